/*
 * Finds and deletes inventory rows that no longer hold stock or are no longer needed:
 * zero-quantity supplies and demands, unreferenced tags, empty or expired reservations, stale node
 * controls, old velocity data, processed allocation triggers and idle inventory items.
 * getPurgeJobs runs a fixed chain of stages. Each stage lists one table ordered by its key,
 * resumes after the key in the previous call's last message, and turns rows into small Inventory
 * documents; the trigger and velocity stages instead emit one timestamp document each. purge takes
 * one such document and does one of three things: it re-checks or locks the row and deletes it, it
 * bulk-deletes by timestamp, or it deletes an item with its dependents once seventeen tables show
 * no blocking row. getPendingJobCount sums counts built from similar criteria, and the enterprise
 * code, lead days and purge-until date come from the inherited agent.
 */
package com.pelmevel.inv.agent.yfspurge;

import com.pelmevel.inv.business.inventory.YFSAvailabilityManagerImpl;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_IBA_TriggerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_AddnlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Item_Node_CostDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_MatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Node_ControlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Ownership_Transfer_RecordDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Pending_AdjDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ReceiptDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ReservationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_AddnlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_TempDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_VelocityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_Velocity_DumpDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Node_Control;
import com.pelmevel.shared.dbi.YFS_Inventory_Reservation;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item_Node_Velocity;
import com.pelmevel.shared.dbi.YFS_Item_Node_Velocity_Dump;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSAvailabilityManager;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.dblaypgm.YFSDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;

/**
 * The framework purge agent calls getPurgeJobs to produce job documents, purge to handle one
 * document at a time, and getPendingJobCount for a backlog figure. Both fields are static and are
 * set once in the static initializer, so no per-instance state is kept between calls.
 */
public class YFSInventoryPurgeAgent extends YCPAbstractPurgeAgent {
    /**
     * Shared logger used for method timers, verbose parameter dumps and debug counts of deleted
     * rows.
     */
    private static YFCLogCategory cat;
    /**
     * Tables that can block an inventory item's purge, checked in list order by
     * isInvItemEligibleForPurge. Each entry needs a matching branch in getWhereClauseForSelect;
     * without one the cleared builder carries no condition for that table.
     */
    private static List<YFCEntityDBHome> colEntitiesToCheckForInvItemPurge;

    /**
     * Adds purgeable supply rows to oList, asking the database for iNumTasksToBuffer rows. The
     * ship-node filter may then drop some, so fewer can be added. oCritElem is only logged.
     */
    private void createInventorySupplyMessages(final YFSContext oEnv, final YFCElement oCritElem, final YFCElement oLastMessageElem, final int iNumTasksToBuffer, final List oList) {
        YFSInventoryPurgeAgent.cat.beginTimer("createInventorySupplyMessages");
        if (YFCLogManager.verboseEnabled) {
            YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCritElem) + ":" + YFCLogUtil.toString(oLastMessageElem) + ":" + iNumTasksToBuffer + ":" + YFCLogUtil.toString(oList));
        }
        try {
            // A zero or negative budget means earlier stages filled the buffer, so no query is run
            // at all.
            if (iNumTasksToBuffer <= 0) {
                return;
            }
            final PLTQueryBuilder qBldr = this.getInventorySupplyListWC(oLastMessageElem);
            // Rows come back in INVENTORY_SUPPLY_KEY order, so the last one kept becomes the
            // resume point carried in the next call's last message.
            final List aInventorySupplyList = YFS_Inventory_SupplyDBHome.getInstance().listWithWhere((YFSContext)oEnv, qBldr, iNumTasksToBuffer);
            // The inventory-type check needs the ship node record, so it runs here in Java instead
            // of in the SQL; only matching supplies reach oList.
            this.applyFilterForShipNodeInventoryType(oEnv, aInventorySupplyList, oList);
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createInventorySupplyMessages");
        }
    }
    
    /**
     * Builds the clause for the next supply batch: quantity 0, any type but INFO, an existing item
     * row, optionally the agent's organization, and keys after the last one sent. Ordering by key
     * with a greater-than bound pages through the table; if the last message held key K500, the
     * batch starts at the first key above K500.
     */
    PLTQueryBuilder getInventorySupplyListWC(final YFCElement oLastMessageElem) {
        String sTableKey = null;
        // On the first call there is no last message, so sTableKey stays null and isVoid drops the
        // key bound, starting at the lowest key.
        if (oLastMessageElem != null) {
            sTableKey = oLastMessageElem.getAttribute("InventorySupplyKey");
        }

        // create query:
        final PLTQueryBuilder qBldr = new PLTQueryBuilder();
        qBldr.append(" QUANTITY = 0 ");

        if (!YFCUtils.isVoid(sTableKey)) {
            qBldr.appendAND().appendString("INVENTORY_SUPPLY_KEY", ">", sTableKey);
        }
        
        // exclude supplies of type INFO
        qBldr.append(" AND YFS_INVENTORY_SUPPLY.SUPPLY_TYPE <> 'INFO' ");

        // ensure that only inventory supplys that are associated to a organization code, specified
        // in the inventory item are returned:
        qBldr.append(" AND EXISTS (SELECT INVENTORY_ITEM_KEY FROM YFS_INVENTORY_ITEM B WHERE ");
        qBldr.append(" YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY = B.INVENTORY_ITEM_KEY");

        // The organization condition is written inside the EXISTS subquery, so it is tested
        // against the item row. With no enterprise code it is left out and any existing item
        // qualifies.
        if (!YFCObject.isVoid(this.getEnterpriseCode())) {
            qBldr.appendAND().appendString("ORGANIZATION_CODE", "=", this.getEnterpriseCode());
        }
        // Closes the EXISTS subquery opened above; the organization condition must be appended
        // before this parenthesis to stay inside it.
        qBldr.append(") ");

        qBldr.appendOrderBy("INVENTORY_SUPPLY_KEY");

        return qBldr;
    }
    
    /**
     * Copies into list only the supplies whose ship node exists and whose inventory type equals
     * the supply's availability type. Supplies with no ship node key, or whose node is not found,
     * are left out. Null or empty input adds nothing. getPendingJobCount uses the same filter, so
     * its supply count follows the same rule as listing.
     */
    private void applyFilterForShipNodeInventoryType(final YFSContext env, final List inventorySupplyList, final List list) {
        if (inventorySupplyList != null && inventorySupplyList.size() > 0) {
            final Iterator iter = inventorySupplyList.iterator();
            while (iter.hasNext()) {
                final YFS_Inventory_Supply oInventorySupply = (YFS_Inventory_Supply)iter.next();
                // A void ship node key skips the node lookup entirely and leaves the supply out.
                if (!YFCObject.isVoid(oInventorySupply.getShipnode_Key())) {
                    final YFS_Ship_Node aShipNode = YCPFactory.getInstance().getShipNode(env, oInventorySupply.getShipnode_Key());
                    if (aShipNode != null && YFCObject.equals(aShipNode.getInventorytype(), oInventorySupply.getAvailability_Type())) {
                        list.add(oInventorySupply);
                    }
                }
            }
        }
    }
    
    /**
     * Appends up to iNumTasksToBuffer demand rows chosen by getInventoryDemandListWC directly into
     * oList; no further filtering is done in Java.
     */
    private void createInventoryDemandMessages(final YFSContext oEnv, final YFCElement oCritElem, final YFCElement oLastMessageElem, final int iNumTasksToBuffer, final List oList) {
        YFSInventoryPurgeAgent.cat.beginTimer("createInventoryDemandMessages");
        if (YFCLogManager.verboseEnabled) {
            YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCritElem) + ":" + YFCLogUtil.toString(oLastMessageElem) + ":" + iNumTasksToBuffer + ":" + YFCLogUtil.toString(oList));
        }
        try {
            // Empty budget: the buffer is already full, so the demand query is skipped.
            if (iNumTasksToBuffer <= 0) {
                return;
            }
            final PLTQueryBuilder bldr = this.getInventoryDemandListWC(oLastMessageElem);
            YFS_Inventory_DemandDBHome.getInstance().listWithWhere((YFSContext)oEnv, bldr, oList, iNumTasksToBuffer);
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createInventoryDemandMessages");
        }
    }
    
    /**
     * Builds the demand batch clause: quantity zero or below, key after the last one sent, an item
     * of the agent's organization, and no detail row for the demand while a matching
     * additional-demand row exists. The builder is bound to the demand table, and rows are ordered
     * by demand key for paging.
     */
    PLTQueryBuilder getInventoryDemandListWC(final YFCElement oLastMessageElem) {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_DemandDBHome.getInstance());
        
        String sTableKey = null;
        if (oLastMessageElem != null) {
            sTableKey = oLastMessageElem.getAttribute("InventoryDemandKey");
        }

        //create query:
        qBldr.append(" QUANTITY <= 0 ");
        
        if (!YFCUtils.isVoid(sTableKey)) {
            qBldr.appendAND().appendString("INVENTORY_DEMAND_KEY", ">", sTableKey);
        }

        // The EXISTS opened here is closed by the text of the sub-builder below. The current table
        // is switched to the item table before the organization condition is written.
        qBldr.appendAND().append(" EXISTS (select inventory_item_key from yfs_inventory_item B where ");
        qBldr.setCurrentTable(YFS_Inventory_Item.getTableCode());
        
        final PLTQueryBuilder qBldrSub = new PLTQueryBuilder();
        // Unlike the supply clause, the organization condition is appended here without first
        // checking for an empty enterprise code.
        qBldrSub.appendString("organization_code", "=", getEnterpriseCode());
        qBldrSub.append(" and YFS_INVENTORY_DEMAND.inventory_item_key = B.inventory_item_key)");
        qBldr.appendQueryBuilder(qBldrSub);

        // Excludes the demand only when it has at least one detail row and an additional-demand
        // row agrees with it on eleven columns: item, tag, demand type, ship date, cancel date,
        // reference, reference type, ship node, segment, owner and segment type. If either part is
        // missing, NOT EXISTS is true and the demand stays eligible.
        qBldr.append(" AND NOT EXISTS (SELECT INVENTORY_DEMAND_KEY FROM YFS_INVENTORY_DEMAND_DTLS DTLS");
        qBldr.append(" WHERE YFS_INVENTORY_DEMAND.INVENTORY_DEMAND_KEY = DTLS.INVENTORY_DEMAND_KEY");
        qBldr.append(" AND EXISTS (SELECT 1 FROM YFS_INVENTORY_DEMAND_ADDNL ADDNL");
        qBldr.append(" WHERE YFS_INVENTORY_DEMAND.INVENTORY_ITEM_KEY = ADDNL.INVENTORY_ITEM_KEY ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.INVENTORY_TAG_KEY = ADDNL.INVENTORY_TAG_KEY ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.DEMAND_TYPE = ADDNL.DEMAND_TYPE ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.DEMAND_SHIP_DATE = ADDNL.DEMAND_SHIP_DATE ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.DEMAND_CANCEL_DATE = ADDNL.DEMAND_CANCEL_DATE ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.DEMAND_REFERENCE = ADDNL.DEMAND_REFERENCE ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.DEMAND_REFERENCE_TYPE = ADDNL.DEMAND_REFERENCE_TYPE ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.SHIPNODE_KEY = ADDNL.SHIPNODE_KEY ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.SEGMENT = ADDNL.SEGMENT ");
        qBldr.append(" AND YFS_INVENTORY_DEMAND.OWNER_KEY = ADDNL.OWNER_KEY ");
        // The two closing parentheses end the inner EXISTS and then the outer NOT EXISTS.
        qBldr.append(" AND YFS_INVENTORY_DEMAND.SEGMENT_TYPE = ADDNL.SEGMENT_TYPE))");
        
        qBldr.appendOrderBy("INVENTORY_DEMAND_KEY");

        return qBldr;
    }
    
    /**
     * Reads the tag resume key itself and passes only the string to the clause builder, where the
     * supply and demand stages hand over the whole element.
     */
    private void createInventoryTagMessages(final YFSContext oEnv, final YFCElement oCritElem, final YFCElement oLastMessageElem, final int iNumTasksToBuffer, final List oList) {
        YFSInventoryPurgeAgent.cat.beginTimer("createInventoryTagMessages");
        if (YFCLogManager.verboseEnabled) {
            YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCritElem) + ":" + YFCLogUtil.toString(oLastMessageElem) + ":" + iNumTasksToBuffer + ":" + YFCLogUtil.toString(oList));
        }
        try {
            // Empty budget: nothing is queried and oList is left unchanged.
            if (iNumTasksToBuffer <= 0) {
                return;
            }
            String sTableKey = null;
            if (oLastMessageElem != null) {
                sTableKey = oLastMessageElem.getAttribute("InventoryTagKey");
            }
            final PLTQueryBuilder bldr = this.getInventoryTagListWC(sTableKey);
            // Fills oList with at most iNumTasksToBuffer tags in tag key order.
            YFS_Inventory_TagDBHome.getInstance().listWithWhere((YFSContext)oEnv, bldr, oList, iNumTasksToBuffer);
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createInventoryTagMessages");
        }
    }
    
    /**
     * Selects tags that no supply row and no demand row point to, after the last key, whose item
     * belongs to the agent's organization, ordered by tag key. Both NOT EXISTS tests match on
     * INVENTORY_TAG_KEY, so a tag referenced by even one supply or demand row is never listed.
     */
    PLTQueryBuilder getInventoryTagListWC(final String sTableKey) {
        // create query:
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_TagDBHome.getInstance());
        
        // The trailing AND joins the two NOT EXISTS tests; the optional key bound below brings its
        // own AND.
        qBldr.append(" NOT EXISTS (SELECT INVENTORY_TAG_KEY FROM YFS_INVENTORY_SUPPLY  WHERE YFS_INVENTORY_SUPPLY.INVENTORY_TAG_KEY = YFS_INVENTORY_TAG.INVENTORY_TAG_KEY) AND");
        qBldr.append(" NOT EXISTS (SELECT INVENTORY_TAG_KEY FROM YFS_INVENTORY_DEMAND WHERE YFS_INVENTORY_DEMAND.INVENTORY_TAG_KEY = YFS_INVENTORY_TAG.INVENTORY_TAG_KEY ) ");
        
        if (!YFCUtils.isVoid(sTableKey)) {
            qBldr.appendAND().appendString("INVENTORY_TAG_KEY", ">", sTableKey);
        }

        // ensure that only tags that are associated to a organization code, specified
        // in the inventory item are returned:
        qBldr.append(" AND EXISTS (select inventory_item_key from yfs_inventory_item B where ");
        // The current table is the item table while the organization condition is written, and
        // goes back to the tag table before the correlation and ORDER BY are added.
        qBldr.setCurrentTable(YFS_Inventory_Item.getTableCode());
        
        qBldr.appendString("organization_code", "=", getEnterpriseCode());
        qBldr.setCurrentTable(YFS_Inventory_Tag.getTableCode());
        qBldr.append(" and YFS_INVENTORY_TAG.inventory_item_key = B.inventory_item_key)");
        qBldr.appendOrderBy("INVENTORY_TAG_KEY");
        return qBldr;
    }
    
    /**
     * Lists reservations that are empty or whose ship date falls before the lead date, resuming
     * after the last reservation key sent.
     */
    private void createInventoryReservationMessages(final YFSContext oEnv, final YFCElement oCritElem, final YFCElement oLastMessageElem, final int iNumTasksToBuffer, final List oList) {
        YFSInventoryPurgeAgent.cat.beginTimer("createInventoryReservationMessages");
        try {

            if (YFCLogManager.verboseEnabled) {
                YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCritElem) + ":" + YFCLogUtil.toString(oLastMessageElem) + ":" + iNumTasksToBuffer + ":" + YFCLogUtil.toString(oList));
            }
            // Empty budget: returns before computing the lead date or querying.
            if (iNumTasksToBuffer <= 0) {
                return;
            }
            String sTableKey = null;
            if (oLastMessageElem != null) {
                sTableKey = oLastMessageElem.getAttribute("InventoryReservationKey");
            }
            // The lead date is the database date offset by minus getLeadDays(); with 30 lead days
            // the offset is -30. A reservation shipping before that date qualifies even with
            // quantity left.
            final YDate oLeadDate = YDate.newDate(oEnv.getDBDate().getYDate(), -1 * getLeadDays());
            final PLTQueryBuilder bldr = this.getInventoryReservationListWC(sTableKey, oLeadDate); 
            // Fills oList with at most iNumTasksToBuffer reservations in key order.
            YFS_Inventory_ReservationDBHome.getInstance().listWithWhere((YFSContext)oEnv, bldr, oList, iNumTasksToBuffer);
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createInventoryReservationMessages");
        }
    }
    
    /**
     * Reservations with zero quantity or a ship date before the lead date. The key and
     * organization conditions follow with AND, after the parenthesized OR.
     */
    PLTQueryBuilder getInventoryReservationListWC(final String sTableKey, final YDate oLeadDate) {
        // create query:
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_ReservationDBHome.getInstance());
        // The parentheses keep the OR from absorbing the conditions that follow; without them a
        // zero-quantity row would match regardless of key bound or organization.
        qBldr.appendOpenParenthesis().append(" QUANTITY = 0 ");
        qBldr.appendOR().appendYDate("YFS_INVENTORY_RESERVATION.SHIP_DATE", "<", oLeadDate);
        qBldr.appendCloseParenthesis();

        if (!YFCUtils.isVoid(sTableKey)) {
            qBldr.appendAND().appendString("INVENTORY_RESERVATION_KEY", ">", sTableKey);
        }

        // ensure that only reservations that are associated to a organization code, specified
        // in the inventory item are returned:
        qBldr.append(" AND EXISTS (SELECT INVENTORY_ITEM_KEY  from YFS_INVENTORY_ITEM B where ");
        // The current table switches to the item table while the organization column is written,
        // then back to the reservation table for the correlation and ORDER BY.
        qBldr.setCurrentTable(YFS_Inventory_Item.getTableCode());
        qBldr.appendString("ORGANIZATION_CODE", "=", getEnterpriseCode());

        qBldr.setCurrentTable(YFS_Inventory_Reservation.getTableCode());

        qBldr.append(" and YFS_INVENTORY_RESERVATION.INVENTORY_ITEM_KEY = B.INVENTORY_ITEM_KEY)");

        qBldr.appendOrderBy("INVENTORY_RESERVATION_KEY");

        return qBldr;
    }
    
    /**
     * Lists node control rows whose incorrect-till date has passed the purge-until date, using the
     * clause shared with the pending count.
     */
    private void createInventoryNodeControlMessages(final YFSContext oEnv, final YFCElement oCritElem, final YFCElement oLastMessageElem, final int iNumTasksToBuffer, final List oList) {
        YFSInventoryPurgeAgent.cat.beginTimer("createInventoryNodeControlMessages");
        try {
            if (YFCLogManager.verboseEnabled) {
                YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCritElem) + ":" + YFCLogUtil.toString(oLastMessageElem) + ":" + iNumTasksToBuffer + ":" + YFCLogUtil.toString(oList));
            }
            // Empty budget: no node control query is run.
            if (iNumTasksToBuffer <= 0) {
                return;
            }
            String sTableKey = null;
            if (oLastMessageElem != null) {
                sTableKey = oLastMessageElem.getAttribute("InventoryNodeControlKey");
            }
            final PLTQueryBuilder qBldr = this.getInventoryNodeControlListWC((YFSContext)oEnv, sTableKey);
            // Fills oList with at most iNumTasksToBuffer node control rows in key order.
            YFS_Inventory_Node_ControlDBHome.getInstance().listWithWhere((YFSContext)oEnv, qBldr, oList, iNumTasksToBuffer);
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createInventoryNodeControlMessages");
        }
    }
    
    /**
     * List form of the node control clause: passes the key column as ORDER BY so batches page by
     * key.
     */
    PLTQueryBuilder getInventoryNodeControlListWC(final YFSContext oEnv, final String sTableKey) {
        return this.formNodeControlPurgeWhereClause(oEnv, sTableKey, "INVENTORY_NODE_CONTROL_KEY");
    }
    
    /**
     * Shared by listing and by getPendingJobCount. The conditions are INV_PIC_INCORRECT_TILL_DATE
     * before the purge-until timestamp, optionally a key after sLastTableKey, and
     * ORGANIZATION_CODE equal to the enterprise code. Passing null for both strings, as the count
     * does, drops the key bound and the ORDER BY.
     */
    private PLTQueryBuilder formNodeControlPurgeWhereClause(final YFSContext oEnv, final String sLastTableKey, final String sOrderByClause) {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_Node_ControlDBHome.getInstance());
        qBldr.appendYTimestamp("INV_PIC_INCORRECT_TILL_DATE", "<", this.getPurgeUntilDate(oEnv).getYTimestamp());
        if (!YFCUtils.isVoid(sLastTableKey)) {
            qBldr.appendAND().appendString("INVENTORY_NODE_CONTROL_KEY", ">", sLastTableKey);
        }
        qBldr.appendAND().appendString("ORGANIZATION_CODE", "=", this.getEnterpriseCode());
        if (!YFCUtils.isVoid(sOrderByClause)) {
            qBldr.appendOrderBy(sOrderByClause);
        }
        return qBldr;
    }
    
    /**
     * Lists velocity dump rows whose window ended on or before the purge-until date, resuming
     * after the last dump key sent.
     */
    private void createItemNodeVelocityDumpMessages(final YFSContext oEnv, final YFCElement oCritElem, final YFCElement oLastMessageElem, final int iNumTasksToBuffer, final List oList) {
        YFSInventoryPurgeAgent.cat.beginTimer("createItemNodeVelocityDumpMessages");
        try {
            if (YFCLogManager.verboseEnabled) {
                YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oCritElem) + ":" + YFCLogUtil.toString(oLastMessageElem) + ":" + iNumTasksToBuffer + ":" + YFCLogUtil.toString(oList));
            }
            // Empty budget, which also occurs when a trigger document took the last slot: no dump
            // rows are listed.
            if (iNumTasksToBuffer <= 0) {
                return;
            }
            String sTableKey = null;
            if (oLastMessageElem != null) {
                sTableKey = oLastMessageElem.getAttribute("ItemNodeVelocityDumpKey");
            }
            final PLTQueryBuilder qBldr = this.getItemNodeVelocityDumpListWC((YFSContext)oEnv, sTableKey);
            // Fills oList with at most iNumTasksToBuffer dump rows in key order.
            YFS_Item_Node_Velocity_DumpDBHome.getInstance().listWithWhere((YFSContext)oEnv, qBldr, oList, iNumTasksToBuffer);
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createItemNodeVelocityDumpMessages");
        }
    }
    
    PLTQueryBuilder getItemNodeVelocityDumpListWC(final YFSContext oEnv, final String sTableKey) {
        return this.formItemNodeVelocityDumpPurgeWhereClause(oEnv, sTableKey, "ITEM_NODE_VELOCITY_DUMP_KEY");
    }
    
    /**
     * No organization condition is added, so dump rows of every organization qualify. WINDOW_END
     * uses <=, so a window ending exactly at the purge-until timestamp is included.
     */
    private PLTQueryBuilder formItemNodeVelocityDumpPurgeWhereClause(final YFSContext oEnv, final String sLastTableKey, final String sOrderByClause) {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Item_Node_Velocity_DumpDBHome.getInstance());
        qBldr.appendYTimestamp("WINDOW_END", "<=", this.getPurgeUntilDate(oEnv).getYTimestamp());
        if (!YFCUtils.isVoid(sLastTableKey)) {
            qBldr.appendAND().appendString("ITEM_NODE_VELOCITY_DUMP_KEY", ">", sLastTableKey);
        }
        if (!YFCUtils.isVoid(sOrderByClause)) {
            qBldr.appendOrderBy(sOrderByClause);
        }
        return qBldr;
    }
    
    /**
     * Handles one job document. The first chain checks the key attributes in the order supply,
     * reservation, demand, tag, node control, velocity dump, velocity, takes the first one present
     * and reads that row again. If the row is gone or no longer qualifies, the method returns
     * without deleting; otherwise it calls PrgCallUE with the table code and key. The second chain
     * then bulk-deletes by timestamp, purges an item with its dependents, or purges the row
     * selected above.
     */
    public void purge(final YFSEnvironment env, final Document executionMessage) {
        YFSInventoryPurgeAgent.cat.beginTimer("purge");
        try {
            if (YFCLogManager.verboseEnabled) {
                YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
            }
            // The statistics context may be null, so every counter update below is guarded.
            final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
            final YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
            Object o = null;
            String sTableKey = null;
            // One empty builder is shared by the branches; each where-clause helper clears it
            // before filling it.
            final PLTQueryBuilder bldr = new PLTQueryBuilder();
            if (oExecMessageElem.hasAttribute("InventorySupplyKey")) {
                sTableKey = oExecMessageElem.getAttribute("InventorySupplyKey");
                // Re-applies the zero-quantity test along with the key, so a supply that gained
                // quantity after it was listed selects nothing and is left alone.
                this.getInventorySupplyWhereClause(oExecMessageElem, bldr);
                o = YFS_Inventory_SupplyDBHome.getInstance().selectWithWhere((YFSContext)env, bldr, true, true);
                if (o == null) {
                    return;
                }
                PrgCallUE((YFSContext)env, YFS_Inventory_Supply.getTableCode(), sTableKey);
            }
            else if (oExecMessageElem.hasAttribute("InventoryReservationKey")) {
                sTableKey = oExecMessageElem.getAttribute("InventoryReservationKey");
                // Re-checks zero quantity or ship date before the lead date, with the lead date
                // computed again from the current database date.
                this.getInventoryReservationWhereClause(env, oExecMessageElem, bldr);
                o = YFS_Inventory_ReservationDBHome.getInstance().selectWithWhere((YFSContext)env, bldr, true, true);
                if (o == null) {
                    return;
                }
                PrgCallUE((YFSContext)env, YFS_Inventory_Reservation.getTableCode(), sTableKey);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryReservationsPurged", 1.0);
                }
            }
            else if (oExecMessageElem.hasAttribute("InventoryDemandKey")) {
                sTableKey = oExecMessageElem.getAttribute("InventoryDemandKey");
                // Re-checks that the demand still has quantity 0 before it is deleted.
                this.getInventoryDemandWhereClause(bldr, oExecMessageElem);
                o = YFS_Inventory_DemandDBHome.getInstance().selectWithWhere((YFSContext)env, bldr, true, true);
                if (o == null) {
                    return;
                }
                PrgCallUE((YFSContext)env, YFS_Inventory_Demand.getTableCode(), sTableKey);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryDemandsPurged", 1.0);
                }
            }
            else if (oExecMessageElem.hasAttribute("InventoryTagKey")) {
                sTableKey = oExecMessageElem.getAttribute("InventoryTagKey");
                // Re-checks that no supply or demand row references the tag any more.
                this.getInventoryTagWhereClause(bldr, oExecMessageElem);
                o = YFS_Inventory_TagDBHome.getInstance().selectWithWhere((YFSContext)env, bldr, true, true);
                if (o == null) {
                    return;
                }
                PrgCallUE((YFSContext)env, YFS_Inventory_Tag.getTableCode(), sTableKey);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryTagsPurged", 1.0);
                }
            }
            else if (oExecMessageElem.hasAttribute("InventoryNodeControlKey")) {
                sTableKey = oExecMessageElem.getAttribute("InventoryNodeControlKey");
                // lock the node control record for update once its found
                o = YFS_Inventory_Node_ControlDBHome.getInstance().selectWithPKForUpdWait((YFSContext)env, sTableKey);
                // Node control, velocity dump and velocity rows are only locked by primary key;
                // their date criteria are not checked again here.
                if (o == null) {
                    return;
                }
                PrgCallUE((YFSContext)env, YFS_Inventory_Node_Control.getTableCode(), sTableKey);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryNodeControlsPurged", 1.0);
                }
            }
            else if (oExecMessageElem.hasAttribute("ItemNodeVelocityDumpKey")) {
                sTableKey = oExecMessageElem.getAttribute("ItemNodeVelocityDumpKey");
                // lock the velocity dump record for update once its found
                o = YFS_Item_Node_Velocity_DumpDBHome.getInstance().selectWithPKForUpdWait((YFSContext)env, sTableKey);
                if (o == null) {
                    return;
                }
                PrgCallUE((YFSContext)env, YFS_Item_Node_Velocity_Dump.getTableCode(), sTableKey);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumItemNodeVelocityDumpsPurged", 1.0);
                }
            }
            else if (oExecMessageElem.hasAttribute("ItemNodeVelocityKey")) {
                sTableKey = oExecMessageElem.getAttribute("ItemNodeVelocityKey");
                // lock the velocity record for update once its found
                o = YFS_Item_Node_VelocityDBHome.getInstance().selectWithPKForUpdWait((YFSContext)env, sTableKey);
                if (o == null) {
                    return;
                }
                PrgCallUE((YFSContext)env, YFS_Item_Node_Velocity.getTableCode(), sTableKey);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumItemNodeVelocitiesPurged", 1.0);
                }
            }
            
            // Trigger and velocity documents carry no row key, so none of the branches above ran
            // and o is still null. These two paths delete in bulk and never use o.
            if (oExecMessageElem.hasAttribute("LastIBAProcessedTimestamp")) {
                purgeIBATrigger((YFSContext)env, oExecMessageElem.getYTimestampAttribute("LastIBAProcessedTimestamp"));
            }
            else if (oExecMessageElem.hasAttribute("VelocityDate")) {
                purgeItemNodeVelocity((YFSContext)env, oExecMessageElem.getYTimestampAttribute("VelocityDate"));
            }
            else {
                // An item document also leaves o null; purgeInventoryItem loads, checks and
                // deletes the item itself.
                if (oExecMessageElem.hasAttribute("InventoryItemKey")) {
                    purgeInventoryItem((YFSContext)env,oExecMessageElem.getAttribute("InventoryItemKey"));
                } else {
                    // Reached for row documents after a row was found above; the inherited purge
                    // receives that selected entity.
                    purge((YFSContext)env, (YFCEntity)o);
                    if (o instanceof YFS_Inventory_Reservation) {
                        // The demand adjustment must run before the event. raiseReservationEvent
                        // sets the in-memory reservation quantity to 0, and updateReservedDemand
                        // skips a reservation whose quantity is not above 0.
                        updateReservedDemand((YFSContext)env, (YFS_Inventory_Reservation)o);
                    }
                    if (oExecMessageElem.hasAttribute("InventoryReservationKey")) {
                        raiseReservationEvent((YFSContext)env, (YFS_Inventory_Reservation)o);
                    }
                }
            }
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("purge");
        }
    }
    
    /**
     * Releases the demand that a purged reservation still held. Only reservations with quantity
     * above zero matter, which are those purged for an old ship date. The item row supplies item
     * id, UOM and product class, and the main structure is built for the reservation's segment,
     * ship node, ship date and owner. adjustDemand then receives minus the quantity, so a
     * reservation of 5 units lowers that demand by 5.
     */
    private void updateReservedDemand(final YFSContext oEnv, final YFS_Inventory_Reservation oInvRes) {
        if (YFCDoubleUtils.greaterThan(oInvRes.getQuantity(), 0.0)) {
            final YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
            final YFSInventoryUpdate oUpd = INVFactory.getInstance().getInventoryUpdate();
            final YFS_Inventory_Item oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, oInvRes.getInventory_Item_Key());
            // Without the item row the inventory structure cannot be built, so no demand is
            // changed.
            if (oInvItem == null) {
                return;
            }
            final YFS_INVENTORY_MAIN_STRUCT oInv = oAvailMgr.getInvMainStruct(oEnv, oInvItem.getItem_Id(), oInvItem.getUom(), oInvItem.getProduct_Class(), oInvRes.getSegment(), null, oInvRes.getShipnode_Key(), oInvRes.getShip_Date(), oInvRes.getOwner_Key(), null, oInvRes.getOwner_Key(), null);
            oInv.sDemandType = oInvRes.getDemand_Type();
            // A reservation with no demand type is treated as RESERVED demand, both here and in
            // raiseReservationEvent.
            if (YFCCommon.isVoid(oInv.sDemandType)) {
                oInv.sDemandType = "RESERVED";
            }
            oInv.sInventoryItemKey = oInvRes.getInventory_Item_Key();
            oInv.sInventoryTagKey = oInvRes.getInventory_Tag_Key();
            oInv.tRequiredShipDate = oInvRes.getShip_Date();
            oInv.dRequiredQty = oInvRes.getQuantity();
            if (YFCDoubleUtils.greaterThan(oInv.dRequiredQty, 0.0)) {
                oInv.oNewDemand = oAvailMgr.constructDemandFromInput(oEnv, oInv, oInv.sDemandType);
                oUpd.adjustDemand(oEnv, oInv, oInv.oNewDemand, -1.0 * oInv.dRequiredQty);
            }
        }
    }
    
    /**
     * Builds the per-row recheck for a reservation: the given key AND (QUANTITY = 0 OR ship date
     * before the lead date). bldr is cleared first, so anything left in it is dropped.
     */
    PLTQueryBuilder getInventoryReservationWhereClause(final YFSEnvironment env, final YFCElement oExecMessageElem, final PLTQueryBuilder bldr) {
        final StringHolder sWhereClause = new StringHolder();
        sWhereClause.value = " WHERE INVENTORY_RESERVATION_KEY = '" + oExecMessageElem.getAttribute("InventoryReservationKey") + "'";
        final YDate oLeadDate = YDate.newDate(((YFSContext)env).getDBDate().getYDate(), -1 * this.getLeadDays());
        sWhereClause.value = sWhereClause.value + " AND (QUANTITY = 0 OR YFS_INVENTORY_RESERVATION.SHIP_DATE < " + YFCCommon.formatTimestampForSQL(oLeadDate) + " )";
        bldr.clear();
        bldr.appendString("INVENTORY_RESERVATION_KEY", "=", oExecMessageElem.getAttribute("InventoryReservationKey"));
        bldr.appendAND().appendOpenParenthesis();
        bldr.appendInteger("QUANTITY", "=", 0);
        bldr.appendOR().append(" YFS_INVENTORY_RESERVATION.").appendYDate("SHIP_DATE", "<", oLeadDate);
        bldr.appendCloseParenthesis();
        return bldr;
    }
    
    /**
     * Builds the per-row recheck for a supply: the given key AND QUANTITY = 0, written into the
     * cleared bldr.
     */
    PLTQueryBuilder getInventorySupplyWhereClause(final YFCElement oExecMessageElem, final PLTQueryBuilder bldr) {
        final StringHolder sWhereClause = new StringHolder();
        sWhereClause.value = " WHERE INVENTORY_SUPPLY_KEY = '" + oExecMessageElem.getAttribute("InventorySupplyKey") + "'" + " AND QUANTITY = 0";
        
        bldr.clear();
        bldr.appendString("INVENTORY_SUPPLY_KEY", "=", oExecMessageElem.getAttribute("InventorySupplyKey"));
        bldr.appendAND();
        bldr.appendInteger("QUANTITY", "=", 0);
        return bldr;
    }
    
    /**
     * Builds the per-row recheck for a tag: the given key, and that key not among the union of tag
     * keys from supply and demand rows carrying the same key. Any such supply or demand row puts
     * the key in the union and makes the select return nothing.
     */
    PLTQueryBuilder getInventoryTagWhereClause(final PLTQueryBuilder bldr, final YFCElement oExecMessageElem) {
        bldr.clear();
        bldr.appendString("INVENTORY_TAG_KEY", "=", oExecMessageElem.getAttribute("InventoryTagKey"));
        bldr.appendAND().append(" INVENTORY_TAG_KEY NOT IN( SELECT INVENTORY_TAG_KEY FROM YFS_INVENTORY_SUPPLY WHERE ");
        bldr.appendString("INVENTORY_TAG_KEY", "=", oExecMessageElem.getAttribute("InventoryTagKey"));
        bldr.append(" UNION ");
        bldr.append(" SELECT INVENTORY_TAG_KEY FROM YFS_INVENTORY_DEMAND WHERE ");
        bldr.appendString("INVENTORY_TAG_KEY", "=", oExecMessageElem.getAttribute("InventoryTagKey"));
        bldr.append(" ) ");
        return bldr;
    }
    
    /**
     * Builds the per-row recheck for a demand: the given key AND QUANTITY exactly 0.
     */
    PLTQueryBuilder getInventoryDemandWhereClause(final PLTQueryBuilder bldr, final YFCElement oExecMessageElem) {
        bldr.clear();
        bldr.appendString("INVENTORY_DEMAND_KEY", "=", oExecMessageElem.getAttribute("InventoryDemandKey"));
        bldr.appendAND().appendInteger("QUANTITY", "=", 0);
        return bldr;
    }
    
    /**
     * Deletes, in one statement, every trigger with IBA_REQUIRED and IBA_RUN_REQUIRED both N and a
     * last processed timestamp at or before the given one. No organization condition is added
     * here. The message carries the latest qualifying timestamp found by createIBATriggerMessage,
     * and <= makes that row part of the delete. The deleted count is logged and added to
     * statistics.
     */
    private static void purgeIBATrigger(final YFSContext oEnv, final YTimestamp oLastIBAProcessedTS) {
        YFSInventoryPurgeAgent.cat.beginTimer("purgeIBATrigger");
        if (YFCLogManager.verboseEnabled) {
            YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + oLastIBAProcessedTS.getString());
        }
        final PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
        pltQueryBuilder.appendString("IBA_REQUIRED", "=", "N");
        pltQueryBuilder.appendAND();
        pltQueryBuilder.appendString("IBA_RUN_REQUIRED", "=", "N");
        pltQueryBuilder.appendAND();
        pltQueryBuilder.appendYTimestamp("LAST_IBA_PROCESSED_TS", "<=", oLastIBAProcessedTS);
        if (YFSInventoryPurgeAgent.cat.isDebugEnabled()) {
            YFSInventoryPurgeAgent.cat.debug("Query fired :" + pltQueryBuilder.getReadableWhereClause());
        }
        final int iRetVal = YFS_IBA_TriggerDBHome.getInstance().deleteWithWhere(oEnv, pltQueryBuilder);
        YFSInventoryPurgeAgent.cat.debug("Number of IBA Triggers deleted: " + iRetVal);
        final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
        if (oCtx != null) {
            oCtx.addToStatistic("NumItemBasedAllocationTriggersPurged", (double)iRetVal);
        }
        YFSInventoryPurgeAgent.cat.endTimer("purgeIBATrigger");
    }
    
    /**
     * Deletes, in one statement and for every organization, all velocity rows dated at or before
     * the given timestamp, then adds the deleted count to statistics.
     */
    private static void purgeItemNodeVelocity(final YFSContext oEnv, final YTimestamp oLastVelocityTS) {
        YFSInventoryPurgeAgent.cat.beginTimer("purgeItemNodeVelocity");
        if (YFCLogManager.verboseEnabled) {
            YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + oLastVelocityTS.getString());
        }
        final PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
        pltQueryBuilder.appendYTimestamp("VELOCITY_DATE", "<=", oLastVelocityTS);
        if (YFSInventoryPurgeAgent.cat.isDebugEnabled()) {
            YFSInventoryPurgeAgent.cat.debug("Query fired :" + pltQueryBuilder.getReadableWhereClause());
        }
        final int iRetVal = YFS_Item_Node_VelocityDBHome.getInstance().deleteWithWhere(oEnv, pltQueryBuilder);
        YFSInventoryPurgeAgent.cat.debug("Number of Velocities deleted: " + iRetVal);
        final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
        if (oCtx != null) {
            oCtx.addToStatistic("NumItemNodeVelocitiesPurged", (double)iRetVal);
        }
        YFSInventoryPurgeAgent.cat.endTimer("purgeItemNodeVelocity");
    }
    
    /**
     * Fills one buffer of job documents: up to NumRecordsToBuffer entity documents, default 5000,
     * plus at most one trigger and one velocity document. Stages run in a fixed order: supply,
     * reservation, demand, tag, node control, IBA trigger, velocity dump, velocity, item. A stage
     * runs while room is left and the last message is absent or came from that stage or an earlier
     * one. The matching stage resumes after its key, and later stages start from their first key.
     * Returns null when nothing qualifies.
     */
    public List getPurgeJobs(final YFSEnvironment env, final Document criteria, final Document lastMessageCreated) {
        YFSInventoryPurgeAgent.cat.beginTimer("getPurgeJobs");
        try {
            if (YFCLogManager.verboseEnabled) {
                YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));
            }
            final List colPurge = new ArrayList();
            YFCDocument oIBATriggerDoc = null;
            YFCDocument oVelocityTriggerDoc = null;
            List oDocList = null;
            final YFCElement oCritElem = YFCDocument.getDocumentFor(criteria).getDocumentElement();
            // This is the budget for the whole call; each stage asks only for what remains. With
            // 5000 and 3200 supplies already buffered, reservations get 1800.
            final int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
            YFCElement oLastMessageElem = null;
//          user specified the organization_code/enterprise code in agent in criteria.
            if (lastMessageCreated == null && !isInventoryOrg((YFSContext)env, this.getEnterpriseCode())) {
                return null;
            }
            // A last message whose root carries only VelocityDate matches none of the stage
            // conditions below, so such a call builds nothing and returns null.
            if (lastMessageCreated != null) {
                oLastMessageElem = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            }
            // Each condition lists the key attributes of this stage and of every earlier one. A
            // last message from the demand stage therefore skips supply and reservation, resumes
            // demand after its key, and lets tag and later stages start fresh.
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey"))) {
                this.createInventorySupplyMessages((YFSContext)env, oCritElem, oLastMessageElem, iNumTasksToBuffer - colPurge.size(), colPurge);
            }
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey") || oLastMessageElem.hasAttribute("InventoryReservationKey"))) {
                this.createInventoryReservationMessages((YFSContext)env, oCritElem, oLastMessageElem, iNumTasksToBuffer - colPurge.size(), colPurge);
            }
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey") || oLastMessageElem.hasAttribute("InventoryReservationKey") || oLastMessageElem.hasAttribute("InventoryDemandKey"))) {
                this.createInventoryDemandMessages((YFSContext)env, oCritElem, oLastMessageElem, iNumTasksToBuffer - colPurge.size(), colPurge);
            }
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey") || oLastMessageElem.hasAttribute("InventoryReservationKey") || oLastMessageElem.hasAttribute("InventoryDemandKey") || oLastMessageElem.hasAttribute("InventoryTagKey"))) {
                this.createInventoryTagMessages((YFSContext)env, oCritElem, oLastMessageElem, iNumTasksToBuffer - colPurge.size(), colPurge);
            }
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey") || oLastMessageElem.hasAttribute("InventoryReservationKey") || oLastMessageElem.hasAttribute("InventoryDemandKey") || oLastMessageElem.hasAttribute("InventoryTagKey") || oLastMessageElem.hasAttribute("InventoryNodeControlKey"))) {
                this.createInventoryNodeControlMessages((YFSContext)env, oCritElem, oLastMessageElem, iNumTasksToBuffer - colPurge.size(), colPurge);
            }
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey") || oLastMessageElem.hasAttribute("InventoryReservationKey") || oLastMessageElem.hasAttribute("InventoryDemandKey") || oLastMessageElem.hasAttribute("InventoryTagKey") || oLastMessageElem.hasAttribute("InventoryNodeControlKey") || oLastMessageElem.hasAttribute("LastIBAProcessedTimestamp"))) {
                // The trigger stage returns a single document instead of filling colPurge, so
                // colPurge.size() does not change. Later stages subtract one from their budget
                // when that document exists.
                oIBATriggerDoc = this.createIBATriggerMessage((YFSContext)env, oLastMessageElem, iNumTasksToBuffer - colPurge.size());
            }
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey") || oLastMessageElem.hasAttribute("InventoryReservationKey") || oLastMessageElem.hasAttribute("InventoryDemandKey") || oLastMessageElem.hasAttribute("InventoryTagKey") || oLastMessageElem.hasAttribute("InventoryNodeControlKey") || oLastMessageElem.hasAttribute("LastIBAProcessedTimestamp") || oLastMessageElem.hasAttribute("ItemNodeVelocityDumpKey"))) {
                // Example: a budget of 5000 with 4990 entities buffered and a trigger document
                // present gives 5000 - 4990 - 1 = 9 velocity dump rows.
                final int count = iNumTasksToBuffer - colPurge.size() - ((oIBATriggerDoc == null) ? 0 : 1);
                this.createItemNodeVelocityDumpMessages((YFSContext)env, oCritElem, oLastMessageElem, count, colPurge);
            }
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey") || oLastMessageElem.hasAttribute("InventoryReservationKey") || oLastMessageElem.hasAttribute("InventoryDemandKey") || oLastMessageElem.hasAttribute("InventoryTagKey") || oLastMessageElem.hasAttribute("InventoryNodeControlKey") || oLastMessageElem.hasAttribute("LastIBAProcessedTimestamp") || oLastMessageElem.hasAttribute("ItemNodeVelocityDumpKey") || oLastMessageElem.hasAttribute("ItemNodeVelocityKey"))) {
                final int count = iNumTasksToBuffer - colPurge.size() - ((oIBATriggerDoc == null) ? 0 : 1);
                // Like the trigger stage, this yields at most one timestamp document, kept outside
                // colPurge.
                oVelocityTriggerDoc = this.createItemNodeVelocityMessage((YFSContext)env, oLastMessageElem, iNumTasksToBuffer - colPurge.size() - ((oIBATriggerDoc == null) ? 0 : 1));
            }
            // This condition names the keys of the earlier stages up to the trigger timestamp,
            // plus the item key, but not the velocity dump or velocity keys. It does not run when
            // the last message carries only one of those.
            if (colPurge.size() < iNumTasksToBuffer && (lastMessageCreated == null || oLastMessageElem.hasAttribute("InventorySupplyKey") || oLastMessageElem.hasAttribute("InventoryReservationKey") || oLastMessageElem.hasAttribute("InventoryDemandKey") || oLastMessageElem.hasAttribute("InventoryTagKey") || oLastMessageElem.hasAttribute("InventoryNodeControlKey") || oLastMessageElem.hasAttribute("LastIBAProcessedTimestamp") || oLastMessageElem.hasAttribute("InventoryItemKey"))) {
                final int count = iNumTasksToBuffer - colPurge.size() - ((oIBATriggerDoc == null) ? 0 : 1);
                this.createInventoryItemMessages((YFSContext)env, oLastMessageElem, count, colPurge);
            }
            // Each buffered entity becomes its own Inventory document carrying only its key
            // attribute, in buffer order; purge later routes on that attribute.
            if (colPurge.size() > 0) {
                oDocList = new ArrayList(colPurge.size());
                final Iterator i = colPurge.iterator();
                while (i.hasNext()) {
                    final YFCDocument oDoc = YFCDocument.createDocument("Inventory");
                    final YFCElement root = oDoc.getDocumentElement();
                    final Object oObj = i.next();
                    if (YFS_Inventory_Supply.class.isInstance(oObj)) {
                        root.setAttribute("InventorySupplyKey", ((YFS_Inventory_Supply)oObj).getInventory_Supply_Key());
                    }
                    else if (YFS_Inventory_Reservation.class.isInstance(oObj)) {
                        root.setAttribute("InventoryReservationKey", ((YFS_Inventory_Reservation)oObj).getInventory_Reservation_Key());
                    }
                    else if (YFS_Inventory_Demand.class.isInstance(oObj)) {
                        root.setAttribute("InventoryDemandKey", ((YFS_Inventory_Demand)oObj).getInventory_Demand_Key());
                    }
                    else if (YFS_Inventory_Tag.class.isInstance(oObj)) {
                        root.setAttribute("InventoryTagKey", ((YFS_Inventory_Tag)oObj).getInventory_Tag_Key());
                    }
                    else if (YFS_Inventory_Node_Control.class.isInstance(oObj)) {
                        root.setAttribute("InventoryNodeControlKey", ((YFS_Inventory_Node_Control)oObj).getInventory_Node_Control_Key());
                    }
                    else if (YFS_Item_Node_Velocity_Dump.class.isInstance(oObj)) {
                        root.setAttribute("ItemNodeVelocityDumpKey", ((YFS_Item_Node_Velocity_Dump)oObj).getItem_Node_Velocity_Dump_Key());
                    }
                    else if (YFS_Item_Node_Velocity.class.isInstance(oObj)) {
                        root.setAttribute("ItemNodeVelocityKey", ((YFS_Item_Node_Velocity)oObj).getItem_Node_Velocity_Key());
                    }
                    else if (YFS_Inventory_Item.class.isInstance(oObj)) {
                        root.setAttribute("InventoryItemKey", ((YFS_Inventory_Item)oObj).getInventory_Item_Key());
                    }
                    oDocList.add(oDoc.getDocument());
                }
            }
            // Trigger and velocity documents are added after all entity documents, so when either
            // is present one of them ends the list.
            if (oIBATriggerDoc != null) {
                if (oDocList == null) {
                    oDocList = new ArrayList(1);
                }
                oDocList.add(oIBATriggerDoc.getDocument());
            }
            if (oVelocityTriggerDoc != null) {
                if (oDocList == null) {
                    oDocList = new ArrayList(1);
                }
                oDocList.add(oVelocityTriggerDoc.getDocument());
            }
            return oDocList;
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("getPurgeJobs");
        }
    }

    /**
     * Finds the latest LAST_IBA_PROCESSED_TS among triggers with both flags N and a timestamp
     * before the purge-until date, optionally limited to the agent's organization and to
     * timestamps after the one in the last message. That value is wrapped in an IBATrigger
     * document. Returns null when no room is left or no timestamp qualifies.
     */
    private YFCDocument createIBATriggerMessage(final YFSContext oEnv, final YFCElement oLastMessageElem, final int iNumTasksToBuffer) {
        YFSInventoryPurgeAgent.cat.beginTimer("createIBATriggerMessage");
        try {
            YFCDocument oDoc = null;
            if (YFCLogManager.verboseEnabled) {
                YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + iNumTasksToBuffer);
            }
            YTimestamp oLastMsgLastIBAProcessedTS = null;
            if (oLastMessageElem != null) {
                oLastMsgLastIBAProcessedTS = oLastMessageElem.getYTimestampAttribute("LastIBAProcessedTimestamp");
            }
            // The builder holds a complete SELECT rather than a where clause, and its text is run
            // directly over JDBC on the trigger table's connection below.
            final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_IBA_TriggerDBHome.getInstance(), false);
            qBldr.append("SELECT MAX(LAST_IBA_PROCESSED_TS) AS MAX_LAST_PROCESSED_TS");
            qBldr.append(" FROM YFS_IBA_TRIGGER");
            qBldr.append(" WHERE IBA_REQUIRED = 'N' AND YFS_IBA_TRIGGER.IBA_RUN_REQUIRED = 'N' ");
            qBldr.appendAND().appendYTimestamp("YFS_IBA_TRIGGER.LAST_IBA_PROCESSED_TS", "<", this.getPurgeUntilDate(oEnv).getYTimestamp());
            if (!YFCCommon.isVoid(this.getEnterpriseCode())) {
                qBldr.appendAND().appendString("ORGANIZATION_CODE", "=", this.getEnterpriseCode());
            }
            // On a later call the previous timestamp is a lower bound; the earlier delete used <=,
            // so only newer triggers can still qualify.
            if (!YFCCommon.isVoid(oLastMsgLastIBAProcessedTS)) {
                qBldr.appendAND().appendYTimestamp("LAST_IBA_PROCESSED_TS", ">", oLastMsgLastIBAProcessedTS);
            }
            Statement stmt = null;
            try {
                stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_IBA_TriggerDBHome.getInstance()).createStatement();
                YFSInventoryPurgeAgent.cat.sqldebug("Executing: " + qBldr.getReadableWhereClause());
                final ResultSet rs = stmt.executeQuery(qBldr.getReadableWhereClause(true));
                while (rs.next()) {
                    // MAX returns one row, NULL when nothing qualifies. A document is built only
                    // when a budget of at least one remains and the converted timestamp is not
                    // null.
                    if (iNumTasksToBuffer >= 1) {
                        final YTimestamp oTS = YTimestamp.newTimestamp(rs.getTimestamp("MAX_LAST_PROCESSED_TS"));
                        if (oTS != null) {
                            oDoc = YFCDocument.createDocument("IBATrigger");
                            final YFCElement root = oDoc.getDocumentElement();
                            root.setAttribute("LastIBAProcessedTimestamp", oTS.getString());
                        }
                    }
                }
                rs.close();
            }
            catch (Exception ex) {
                // Any SQL failure is rethrown wrapped in YFCException; the finally block closes
                // the statement either way.
                throw new YFCException(ex);
            }
            finally {
                YFSDBHome.closeStatement(stmt);
            }
            return oDoc;
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createIBATriggerMessage");
        }
    }
    
    /**
     * Works like createIBATriggerMessage: the latest VELOCITY_DATE before the purge-until date and
     * after the previous message's date becomes one ItemNodeVelocity document with a VelocityDate
     * attribute. No organization condition is applied, and null is returned when nothing qualifies
     * or no room is left.
     */
    private YFCDocument createItemNodeVelocityMessage(final YFSContext oEnv, final YFCElement oLastMessageElem, final int iNumTasksToBuffer) {
        YFSInventoryPurgeAgent.cat.beginTimer("createItemNodeVelocityMessage");
        try {
            YFCDocument oDoc = null;
            if (YFCLogManager.verboseEnabled) {
                YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + iNumTasksToBuffer);
            }
            YTimestamp oLastVelocityProcessed = null;
            if (oLastMessageElem != null) {
                oLastVelocityProcessed = oLastMessageElem.getYTimestampAttribute("VelocityDate");
            }
            final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Item_Node_VelocityDBHome.getInstance(), false);
            qBldr.append("SELECT MAX(VELOCITY_DATE) AS MAX_VELOCITY_DATE");
            qBldr.append(" FROM YFS_ITEM_NODE_VELOCITY");
            // The upper bound here is strict, while purgeItemNodeVelocity deletes with <=; the
            // maximum found is still inside that delete.
            qBldr.appendWHERE().appendYDate("YFS_ITEM_NODE_VELOCITY.VELOCITY_DATE", "<", this.getPurgeUntilDate(oEnv).getYTimestamp());
            if (!YFCCommon.isVoid(oLastVelocityProcessed)) {
                qBldr.appendAND().appendYTimestamp("VELOCITY_DATE", ">", oLastVelocityProcessed);
            }
            Statement stmt = null;
            try {
                stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_Item_Node_VelocityDBHome.getInstance()).createStatement();
                YFSInventoryPurgeAgent.cat.sqldebug("Executing: " + qBldr.getReadableWhereClause());
                final ResultSet rs = stmt.executeQuery(qBldr.getReadableWhereClause(true));
                while (rs.next()) {
                    // The loop reads the single MAX row; the budget check means a call with no
                    // room left returns null even when velocities qualify.
                    if (iNumTasksToBuffer >= 1) {
                        final YTimestamp oTS = YTimestamp.newTimestamp(rs.getTimestamp("MAX_VELOCITY_DATE"));
                        if (oTS != null) {
                            oDoc = YFCDocument.createDocument("ItemNodeVelocity");
                            final YFCElement root = oDoc.getDocumentElement();
                            root.setAttribute("VelocityDate", oTS.getString());
                        }
                    }
                }
                rs.close();
            }
            catch (Exception ex) {
                throw new YFCException(ex);
            }
            finally {
                YFSDBHome.closeStatement(stmt);
            }
            return oDoc;
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createItemNodeVelocityMessage");
        }
    }
    
    /**
     * Returns true only when the organization row exists and names itself as its inventory
     * organization; an unknown code gives false.
     */
    private static boolean isInventoryOrg(final YFSContext oEnv, final String sOrgCode) {
        YFSInventoryPurgeAgent.cat.beginTimer("isInventoryOrg");
        if (YFCLogManager.verboseEnabled) {
            YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sOrgCode);
        }
        try {
            final YFS_Organization oOrg = (YFS_Organization)YFS_OrganizationDBHome.getInstance().selectWithPK((YFSContext)oEnv, sOrgCode);
            if (oOrg == null || !YFCUtils.equals(sOrgCode, oOrg.getInventory_Organization_Code())) {
                return false;
            }
            return true;
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("isInventoryOrg");
        }
    }
    
    /**
     * Sums the backlog over six sources: filtered supplies, demands, tags, reservations, node
     * controls and IBA triggers, each through its count clause. Velocity data and inventory items
     * are not counted. Except for node control, these clauses carry no organization condition, and
     * none carries a resume key.
     */
    public long getPendingJobCount(final YFSContext ctx, final YFCElement elemCriteria) {
        YFSInventoryPurgeAgent.cat.beginTimer("getPendingJobCount");
        long lRetVal = 0L;
//      1. Inventory Supply
        PLTQueryBuilder qBldr = this.getInventorySupplyWC();
        // Supplies are listed, not counted, because the ship-node inventory-type filter runs in
        // Java. Integer.MAX_VALUE lifts the row limit, so every candidate supply is loaded.
        final List aInventorySupplyList = YFS_Inventory_SupplyDBHome.getInstance().listWithWhere((YFSContext)ctx, qBldr, Integer.MAX_VALUE);
        final List aList = new ArrayList();
        this.applyFilterForShipNodeInventoryType(ctx, aInventorySupplyList, aList);
        lRetVal += aList.size();
        
//      2. Inventory Demand
        qBldr.clear();
        qBldr = this.getInventoryDemandCountWC();
        lRetVal += YFS_Inventory_DemandDBHome.getInstance().countWithWhere((YFSContext)ctx, qBldr);
        
//      3. Inventory Tags
        qBldr.clear();
        qBldr = this.getInventoryTagCountWC();
        lRetVal += YFS_Inventory_TagDBHome.getInstance().countWithWhere((YFSContext)ctx, qBldr);
        
//      4. Inventory Reservations
        final YDate oLeadDate = YDate.newDate(ctx.getDBDate().getYDate(), -1 * this.getLeadDays());
        qBldr.clear();
        qBldr = this.getInventoryReservationCountWC(oLeadDate);
        lRetVal += YFS_Inventory_ReservationDBHome.getInstance().countWithWhere((YFSContext)ctx, qBldr);
        
//      5. Node Control Records
        qBldr.clear();
        // Null key and null ORDER BY give the plain date-and-organization condition for counting.
        qBldr = this.formNodeControlPurgeWhereClause(ctx, null, null);
        lRetVal += YFS_Inventory_Node_ControlDBHome.getInstance().countWithWhere((YFSContext)ctx, qBldr);
        
//      6. IBA triggers
        qBldr.clear();
        qBldr = this.getIBATriggerCountWC(oLeadDate);
        lRetVal += YFS_IBA_TriggerDBHome.getInstance().countWithWhere((YFSContext)ctx, qBldr);
        
        YFSInventoryPurgeAgent.cat.endTimer("getPendingJobCount");
        return lRetVal;
    }
    
    /**
     * Count clause for triggers with both flags N, last processed before the lead date rather than
     * the purge-until date used when listing.
     */
    PLTQueryBuilder getIBATriggerCountWC(final YDate oLeadDate) {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_IBA_TriggerDBHome.getInstance());
        qBldr.append(" YFS_IBA_TRIGGER.IBA_REQUIRED = 'N' AND YFS_IBA_TRIGGER.IBA_RUN_REQUIRED = 'N' ");
        qBldr.appendAND().appendYTimestamp("YFS_IBA_TRIGGER.LAST_IBA_PROCESSED_TS", "<", oLeadDate.getYTimestamp());
        return qBldr;
    }
    
    /**
     * Count clause for reservations built from quantity 0, ship date before the lead date and a
     * correlated item-exists test, with no key bound or organization condition.
     */
    PLTQueryBuilder getInventoryReservationCountWC(final YDate oLeadDate) {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_ReservationDBHome.getInstance());
        qBldr.append(" QUANTITY = 0 ");
        qBldr.appendOR().appendYDate("YFS_INVENTORY_RESERVATION.SHIP_DATE", "<", oLeadDate);
        qBldr.append(" AND EXISTS (select inventory_item_key from yfs_inventory_item B where ");
        qBldr.append(" YFS_INVENTORY_RESERVATION.inventory_item_key = B.inventory_item_key)");
        return qBldr;
    }
    
    /**
     * Count clause for tags with no supply and no demand row for the same item key, and an
     * existing item row.
     */
    PLTQueryBuilder getInventoryTagCountWC() {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_TagDBHome.getInstance());
        qBldr.append(" NOT EXISTS (SELECT INVENTORY_TAG_KEY FROM YFS_INVENTORY_SUPPLY  WHERE YFS_INVENTORY_SUPPLY.INVENTORY_ITEM_KEY = YFS_INVENTORY_TAG.INVENTORY_ITEM_KEY) AND ");
        qBldr.append(" NOT EXISTS (SELECT INVENTORY_TAG_KEY FROM YFS_INVENTORY_DEMAND WHERE YFS_INVENTORY_DEMAND.INVENTORY_ITEM_KEY = YFS_INVENTORY_TAG.INVENTORY_ITEM_KEY ) ");
        qBldr.append(" AND EXISTS (select inventory_item_key from yfs_inventory_item B where ");
        qBldr.append(" YFS_INVENTORY_TAG.inventory_item_key = B.inventory_item_key)");
        return qBldr;
    }
    
    /**
     * Count clause for demands with quantity exactly 0 and an existing item row.
     */
    PLTQueryBuilder getInventoryDemandCountWC() {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_DemandDBHome.getInstance());
        qBldr.append(" QUANTITY = 0 ");
        qBldr.append(" AND EXISTS (select inventory_item_key from yfs_inventory_item B where");
        qBldr.append(" YFS_INVENTORY_DEMAND.inventory_item_key = B.inventory_item_key)");
        return qBldr;
    }
    
    /**
     * Count clause for supplies with quantity 0, an existing item row and a type other than INFO;
     * the caller still applies the ship-node filter.
     */
    PLTQueryBuilder getInventorySupplyWC() {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_SupplyDBHome.getInstance());
        qBldr.append(" QUANTITY = 0 ");
        qBldr.append(" AND EXISTS (select inventory_item_key from yfs_inventory_item B where");
        qBldr.append(" YFS_INVENTORY_SUPPLY.inventory_item_key = B.inventory_item_key)");

        // Exclude type INFO from the purge agent.
        qBldr.append(" AND SUPPLY_TYPE <> 'INFO' ");

        return qBldr;
    }
    
    /**
     * Raises the reservation change for a purged reservation, but only when the event manager
     * reports that INVENTORY_CHANGE / RESERVATION_CHANGE is required. It builds the same main
     * structure as updateReservedDemand and adds the tag row when a tag key is set, plus the
     * owning organization. It then hands the reservation and minus its old quantity to
     * putRsrvDataToMapOrRaiseEvent. Without the item row it returns without raising anything.
     */
    private void raiseReservationEvent(final YFSContext oEnv, final YFS_Inventory_Reservation oInvRes) {
        final YFSEventManager oEventManager = new YFSEventManager();
        if (oEventManager.isRaiseEventReqd(oEnv, "INVENTORY_CHANGE", "RESERVATION_CHANGE")) {
            // construct the input for raising reservation event
            final YFSAvailabilityManager oAvailMgr = INVFactory.getInstance().getAvailabilityManager();
            final YFS_Inventory_Item oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv, oInvRes.getInventory_Item_Key());
            if (oInvItem == null) {
                return;
            }
            final YFS_INVENTORY_MAIN_STRUCT oInv = oAvailMgr.getInvMainStruct(oEnv, oInvItem.getItem_Id(), oInvItem.getUom(), oInvItem.getProduct_Class(), oInvRes.getSegment(), null, oInvRes.getShipnode_Key(), oInvRes.getShip_Date(), oInvRes.getOwner_Key(), null, oInvRes.getOwner_Key(), null);
            oInv.sDemandType = oInvRes.getDemand_Type();
            if (YFCCommon.isVoid(oInv.sDemandType)) {
                oInv.sDemandType = "RESERVED";
            }
            oInv.sInventoryItemKey = oInvRes.getInventory_Item_Key();
            oInv.sInventoryTagKey = oInvRes.getInventory_Tag_Key();
            // The tag row is loaded only when the reservation has a tag key; otherwise oTag is not
            // set here.
            if (!YFCCommon.isVoid(oInvRes.getInventory_Tag_Key())) {
                oInv.oTag = YFS_Inventory_TagDBHome.getInstance().selectWithPK(oEnv, oInvRes.getInventory_Tag_Key());
            }
            oInv.tRequiredShipDate = oInvRes.getShip_Date();
            oInv.dRequiredQty = oInvRes.getQuantity();
            // The old quantity is copied into dRequiredQty first, so the reservation object
            // reaches putRsrvDataToMapOrRaiseEvent with quantity 0 and a change of minus that
            // amount; a reservation of 4 goes in as 0 with -4.
            oInvRes.setQuantity(0.0);
            
            oInv.oOrganization = oAvailMgr.getOrganization(oEnv, oInv, oInvRes.getOwner_Key());
            
            YFSAvailabilityManagerImpl.getInstance().putRsrvDataToMapOrRaiseEvent(oEnv, oInv, oInvRes, -1.0 * oInv.dRequiredQty, null);
        }
    }
    
    /**
     * Last stage of getPurgeJobs: lists inventory items that have not been modified since the
     * purge-until date, resuming after the last item key sent.
     */
    private void createInventoryItemMessages(final YFSContext oEnv, final YFCElement oLastMessageElem, final int iNumTasksToBuffer, final List oList) {
        YFSInventoryPurgeAgent.cat.beginTimer("createInventoryItemMessages");
        if (YFSInventoryPurgeAgent.cat.isVerboseEnabled()) {
            YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oLastMessageElem) + ":" + iNumTasksToBuffer + ":" + YFCLogUtil.toString(oList));
        }
        try {
            // Empty budget: no item query is run.
            if (iNumTasksToBuffer <= 0) {
                return;
            }
            String sTableKey = null;
            if (oLastMessageElem != null) {
                sTableKey = oLastMessageElem.getAttribute("InventoryItemKey");
            }
            final PLTQueryBuilder qBldr = this.getInventoryItemListWC(oEnv, sTableKey);
            YFS_Inventory_ItemDBHome.getInstance().listWithWhere((YFSContext)oEnv, qBldr, oList, iNumTasksToBuffer);
        }
        finally {
            YFSInventoryPurgeAgent.cat.endTimer("createInventoryItemMessages");
        }
    }
    
    /**
     * Selects items with MODIFYTS before the purge-until timestamp, after the last key, optionally
     * of the agent's organization, ordered by key. An item found ineligible gets a fresh MODIFYTS
     * in purgeInventoryItem, which keeps it out of later batches until it ages past the date
     * again.
     */
    private PLTQueryBuilder getInventoryItemListWC(final YFSContext oEnv, final String sTableKey) {
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Inventory_ItemDBHome.getInstance());
        qBldr.appendYTimestamp("MODIFYTS", "<", this.getPurgeUntilDate(oEnv).getYTimestamp());
        if (!YFCUtils.isVoid(sTableKey)) {
            qBldr.appendAND().appendString("INVENTORY_ITEM_KEY", ">", sTableKey);
        }
//      user specified the organization_code/enterprise code in agent in criteria.
        if (!YFCObject.isVoid(this.getEnterpriseCode())) {
            qBldr.appendAND().appendString("ORGANIZATION_CODE", "=", this.getEnterpriseCode());
        }
        qBldr.appendOrderBy("INVENTORY_ITEM_KEY");

        return qBldr;
    }
    
    /**
     * Loads the item through the inventory cache with a lock. If no blocking row exists, the item
     * is deleted with its dependents; otherwise MODIFYTS is stamped with the database date and the
     * item is updated. A missing item does nothing. Dependents are deleted in the order activity,
     * alerts, pending adjustments, node cost, match, shipment, receipt, each count going to its
     * own statistic, and the item row comes last.
     */
    private void purgeInventoryItem(final YFSContext oEnv, final String sInvItemKey) {
        YFSInventoryPurgeAgent.cat.beginTimer("purgeInventoryItem");
        if (YFSInventoryPurgeAgent.cat.isVerboseEnabled()) {
            YFSInventoryPurgeAgent.cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sInvItemKey);
        }
        final YFS_Inventory_Item oInvItem = INVFactory.getCache(oEnv).getInventoryItemWithLock(oEnv, sInvItemKey, true);
        if (oInvItem != null) {
            if (isInvItemEligibleForPurge(oEnv, oInvItem)) {
                PrgCallUE(oEnv, YFS_Inventory_Item.getTableCode(), sInvItemKey);
                final YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
                // One builder is reused for all seven deletes; getWhereClauseForDelete clears it
                // and binds it to each table in turn.
                final PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder(true);
                YFCEntityDBHome oDBHome = YFS_Inventory_ActivityDBHome.getInstance();
                getWhereClauseForDelete(sInvItemKey, pltQueryBuilder, oDBHome);
                int iRetVal = ((YFS_Inventory_ActivityDBHome)oDBHome).deleteWithWhere(oEnv, pltQueryBuilder);
                YFSInventoryPurgeAgent.cat.debug("Number of records deleted in YFS_Inventory_Activity : " + iRetVal);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryActivitiesPurged", (double)iRetVal);
                }
                
                oDBHome = YFS_Inventory_AlertsDBHome.getInstance();
                getWhereClauseForDelete(sInvItemKey, pltQueryBuilder, oDBHome);
                iRetVal = ((YFS_Inventory_AlertsDBHome)oDBHome).deleteWithWhere(oEnv, pltQueryBuilder);
                YFSInventoryPurgeAgent.cat.debug("Number of records deleted in YFS_Inventory_Alerts : " + iRetVal);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryAlertsPurged", (double)iRetVal);
                }
                
                // Eligibility already showed that no pending adjustment with a STATUS other than
                // 02 remains, so this delete removes only the remaining ones.
                oDBHome = YFS_Inventory_Pending_AdjDBHome.getInstance();
                getWhereClauseForDelete(sInvItemKey, pltQueryBuilder, oDBHome);
                iRetVal = ((YFS_Inventory_Pending_AdjDBHome)oDBHome).deleteWithWhere(oEnv, pltQueryBuilder);
                YFSInventoryPurgeAgent.cat.debug("Number of records deleted in YFS_Inventory_Pending_Adj : " + iRetVal);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryPendingAdjustmentsPurged", (double)iRetVal);
                }
                
                oDBHome = YFS_Inventory_Item_Node_CostDBHome.getInstance();
                getWhereClauseForDelete(sInvItemKey, pltQueryBuilder, oDBHome);
                iRetVal = ((YFS_Inventory_Item_Node_CostDBHome)oDBHome).deleteWithWhere(oEnv, pltQueryBuilder);
                YFSInventoryPurgeAgent.cat.debug("Number of records deleted in YFS_Inventory_Item_Node_Cost : " + iRetVal);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryItemNodeCostsPurged", (double)iRetVal);
                }
                
                // Match rows are found through subqueries over this item's shipment and receipt
                // rows, so they must be deleted before those rows; deleted afterwards, the
                // subqueries would find no keys and the matches would stay.
                oDBHome = YFS_Inventory_MatchDBHome.getInstance();
                getWhereClauseForDelete(sInvItemKey, pltQueryBuilder, oDBHome);
                iRetVal = ((YFS_Inventory_MatchDBHome)oDBHome).deleteWithWhere(oEnv, pltQueryBuilder);
                YFSInventoryPurgeAgent.cat.debug("Number of records deleted in YFS_Inventory_Match : " + iRetVal);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryMatchesPurged", (double)iRetVal);
                }
                
                oDBHome = YFS_Inventory_ShipmentDBHome.getInstance();
                getWhereClauseForDelete(sInvItemKey, pltQueryBuilder, oDBHome);
                iRetVal = ((YFS_Inventory_ShipmentDBHome)oDBHome).deleteWithWhere(oEnv, pltQueryBuilder);
                YFSInventoryPurgeAgent.cat.debug("Number of records deleted in YFS_Inventory_Shipment : " + iRetVal);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryShipmentsPurged", (double)iRetVal);
                }
                
                oDBHome = YFS_Inventory_ReceiptDBHome.getInstance();
                getWhereClauseForDelete(sInvItemKey, pltQueryBuilder, oDBHome);
                iRetVal = ((YFS_Inventory_ReceiptDBHome)oDBHome).deleteWithWhere(oEnv, pltQueryBuilder);
                YFSInventoryPurgeAgent.cat.debug("Number of records deleted in YFS_Inventory_Receipt : " + iRetVal);
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryReceiptsPurged", (double)iRetVal);
                }
                
                if (oCtx != null) {
                    oCtx.addToStatistic("NumInventoryItemsPurged", 1.0);
                }
                // The item row goes last, after every dependent table has been cleared for its
                // key.
                purge(oEnv, oInvItem);
            }
            else {
                // Touching MODIFYTS puts the item past the purge-until cut-off of
                // getInventoryItemListWC, so it is not picked again straight away.
                oInvItem.setModifyts(oEnv.getDBDate());
                oInvItem.update();
            }
        }
        YFSInventoryPurgeAgent.cat.endTimer("purgeInventoryItem");
    }
    
    /**
     * Runs one select per table in colEntitiesToCheckForInvItemPurge and stops at the first table
     * that returns a row, logging its name. Returns true only when all seventeen selects come back
     * empty.
     */
    private static boolean isInvItemEligibleForPurge(final YFSContext oEnv, final YFS_Inventory_Item oInvItem) {
        YFSInventoryPurgeAgent.cat.beginTimer("isInvItemEligibleForPurge");
        final PLTQueryBuilder qBldr = new PLTQueryBuilder(true);

        // The single builder is refilled for each table by getWhereClauseForSelect, which clears
        // and rebinds it first.
        for (final YFCEntityDBHome oDBHome : YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge) {
            getWhereClauseForSelect(oInvItem, qBldr, oDBHome);
            if (oDBHome.selectEntityWithWhereClause(oEnv, qBldr, false, false, null) != null) {
                if (YFSInventoryPurgeAgent.cat.isDebugEnabled()) {
                    YFSInventoryPurgeAgent.cat.debug("Inventory item related record exists in " + oDBHome.getTableName());
                }
                YFSInventoryPurgeAgent.cat.endTimer("isInvItemEligibleForPurge");
                return false;
            }
        }
        YFSInventoryPurgeAgent.cat.endTimer("isInvItemEligibleForPurge");
        return true;
    }
    
    /**
     * Builds the blocking-row test for one table. Supply, demand, reservation, tag, serial and
     * velocity tables match on the item key. Node control and IBA trigger match on item id, UOM,
     * product class and organization. Ownership transfer rows match the item on either the from side or
     * the to side. The builder is cleared first, so it can be reused across tables.
     */
    public static void getWhereClauseForSelect(final YFS_Inventory_Item oInvItem, final PLTQueryBuilder qBldr, final YFCEntityDBHome oDBHome) {
        qBldr.clear();
        qBldr.setCurrentDBHome(oDBHome);

        // Tables keyed directly by the item key block the purge on any row at all for this item.
        if (oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_SUPPLY") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_SUPPLY_ADDNL") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_SUPPLY_TEMP") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_DEMAND") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_DEMAND_ADDNL") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_RESERVATION") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_TAG") || oDBHome.getTableName().equalsIgnoreCase("YFS_GLOBAL_SERIAL_NUM") || oDBHome.getTableName().equalsIgnoreCase("YFS_ITEM_NODE_VELOCITY") || oDBHome.getTableName().equalsIgnoreCase("YFS_ITEM_NODE_VELOCITY_DUMP")) {
            qBldr.appendString("INVENTORY_ITEM_KEY", "=", oInvItem.getInventory_Item_Key());
        }
        if (oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_NODE_CONTROL") || oDBHome.getTableName().equalsIgnoreCase("YFS_IBA_TRIGGER")) {
            qBldr.appendString("ITEM_ID", "=", oInvItem.getItem_Id());
            qBldr.appendAND().appendString("UOM", "=", oInvItem.getUom());
            qBldr.appendAND().appendString("PRODUCT_CLASS", "=", oInvItem.getProduct_Class());
            qBldr.appendAND().appendString("ORGANIZATION_CODE", "=", oInvItem.getOrganization_Code());
        }
        if (oDBHome.getTableName().equalsIgnoreCase("YFS_INV_OWN_TRANSFER_RCD")) {
            qBldr.appendString("PRODUCT_CLASS", "=", oInvItem.getProduct_Class());
            qBldr.appendAND().appendOpenParenthesis();
                qBldr.appendOpenParenthesis().appendString("FROM_ITEM_ID", "=", oInvItem.getItem_Id());
                qBldr.appendAND().appendString("FROM_UOM", "=", oInvItem.getUom());
                qBldr.appendAND().appendString("FROM_ORGANIZATION_CODE", "=", oInvItem.getOrganization_Code());
                qBldr.appendCloseParenthesis().appendOR();
                qBldr.appendOpenParenthesis().appendString("TO_ITEM_ID", "=", oInvItem.getItem_Id());
                qBldr.appendAND().appendString("TO_UOM", "=", oInvItem.getUom());
                qBldr.appendAND().appendString("TO_ORGANIZATION_CODE", "=", oInvItem.getOrganization_Code());
                qBldr.appendCloseParenthesis();
            qBldr.appendCloseParenthesis();
        }
        // Pending adjustments block unless their STATUS is 02.
        if (oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_PENDING_ADJ")) {
            qBldr.appendString("INVENTORY_ITEM_KEY", "=", oInvItem.getInventory_Item_Key());
            qBldr.appendAND().appendString("STATUS", "<>", "02");
        }
        // Shipments and receipts block while their posted quantity is still below their quantity;
        // fully posted rows do not block and are deleted later.
        if (oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_SHIPMENT") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_RECEIPT")) {
            qBldr.appendString("INVENTORY_ITEM_KEY", "=", oInvItem.getInventory_Item_Key());
            qBldr.appendAND().append(" POSTED_QUANTITY < QUANTITY ");
        }
        // A match row blocks when its STATUS is not 02, its shipment key is among this item's
        // shipments and its receipt key is among this item's receipts.
        if (oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_MATCH")) {
            qBldr.appendString("STATUS", "<>", "02").appendAND();

            final PLTQueryBuilder shpInnerQry = new PLTQueryBuilder(YFS_Inventory_ShipmentDBHome.getInstance(), false);
            shpInnerQry.append(" SELECT INVENTORY_SHIPMENT_KEY FROM YFS_INVENTORY_SHIPMENT WHERE ");
            shpInnerQry.appendString("INVENTORY_ITEM_KEY", "=", oInvItem.getInventory_Item_Key());
            qBldr.append("INVENTORY_SHIPMENT_KEY IN ").appendOpenParenthesis().appendQueryBuilder(shpInnerQry).appendCloseParenthesis().appendAND();

            final PLTQueryBuilder rcptInnerQry = new PLTQueryBuilder(YFS_Inventory_ReceiptDBHome.getInstance(), false);
            rcptInnerQry.append(" SELECT INVENTORY_RECEIPT_KEY FROM YFS_INVENTORY_RECEIPT WHERE ");
            rcptInnerQry.appendString("INVENTORY_ITEM_KEY", "=", oInvItem.getInventory_Item_Key());
            qBldr.append(" INVENTORY_RECEIPT_KEY IN ").appendOpenParenthesis().appendQueryBuilder(rcptInnerQry).appendCloseParenthesis();
        }
    }

    /**
     * Builds the delete condition for one dependent table: the item key for activity, alerts,
     * pending adjustments, shipment, receipt and node cost, and shipment and receipt key
     * subqueries for match. The builder is cleared and rebound first, so one instance serves every
     * table.
     */
    public static void getWhereClauseForDelete(final String sInvItemKey, final PLTQueryBuilder qBldr, final YFCEntityDBHome oDBHome) {
        qBldr.clear();
        qBldr.setCurrentDBHome(oDBHome);

        if (oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_ACTIVITY") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_ALERTS") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_PENDING_ADJ") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_SHIPMENT") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_RECEIPT") || oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_ITEM_NOD_COST")) {
            qBldr.appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey);
        }
        // Match rows have no item key column here, so they are reached through this item's
        // shipment and receipt keys; both subqueries must still find rows when this runs.
        if (oDBHome.getTableName().equalsIgnoreCase("YFS_INVENTORY_MATCH")) {
            final PLTQueryBuilder shpInnerQry = new PLTQueryBuilder(YFS_Inventory_ShipmentDBHome.getInstance(), false);
            shpInnerQry.append(" SELECT INVENTORY_SHIPMENT_KEY FROM YFS_INVENTORY_SHIPMENT WHERE ");
            shpInnerQry.appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey);
            qBldr.append("INVENTORY_SHIPMENT_KEY IN ").appendOpenParenthesis().appendQueryBuilder(shpInnerQry).appendCloseParenthesis().appendAND();

            final PLTQueryBuilder rcptInnerQry = new PLTQueryBuilder(YFS_Inventory_ReceiptDBHome.getInstance(), false);
            rcptInnerQry.append(" SELECT INVENTORY_RECEIPT_KEY FROM YFS_INVENTORY_RECEIPT WHERE ");
            rcptInnerQry.appendString("INVENTORY_ITEM_KEY", "=", sInvItemKey);
            qBldr.append(" INVENTORY_RECEIPT_KEY IN ").appendOpenParenthesis().appendQueryBuilder(rcptInnerQry).appendCloseParenthesis();
        }
    }
    
    static {
        // Runs once at class load. The list is only filled here, and every agent instance shares
        // it.
        YFSInventoryPurgeAgent.cat = YFCLogCategory.instance(YFSInventoryPurgeAgent.class);
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge = new ArrayList<YFCEntityDBHome>();
        // The order here is the order of the eligibility checks; the first table that returns a
        // row ends the check and is the one logged.
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_SupplyDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_Supply_AddnlDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_Supply_TempDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_DemandDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_Demand_AddnlDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_ReservationDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_TagDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_Node_ControlDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Global_Serial_NumDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_Ownership_Transfer_RecordDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Item_Node_VelocityDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Item_Node_Velocity_DumpDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_IBA_TriggerDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_Pending_AdjDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_ShipmentDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_ReceiptDBHome.getInstance());
        YFSInventoryPurgeAgent.colEntitiesToCheckForInvItemPurge.add(YFS_Inventory_MatchDBHome.getInstance());
    }
}
