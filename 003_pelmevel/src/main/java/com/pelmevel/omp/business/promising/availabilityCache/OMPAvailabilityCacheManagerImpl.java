/*
 * Maintains and reads a store of per-item availability-change alert records.
 * importAvailabilityCache resolves the inventory item from the input root and copies its
 * attributes onto each AvailabilityChange child. It then loads or creates the matching alert,
 * saves it, optionally builds consolidated output XML, and raises a real-time event.
 * getAvailabilityCache reads a header of lines and loads every line's alerts in one query grouped
 * by InventoryItemKey. When the template asks for ship node availabilities, it then prunes
 * ship-node alerts by distance and by top-N nodes. The single shared instance keeps no per-call
 * state; the only shared fields are static constants and the index column set.
 */
package com.pelmevel.omp.business.promising.availabilityCache;

import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.omp.business.YFSRealTimeAvailabilityMonitor;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMonitorCriteriaStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OMPAvailabilityCacheManagerImpl
{
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPAvailabilityCacheManagerImpl.class);
    /**
     * Passed to indexedListWithWhere so fetched alerts can be looked up by InventoryItemKey when
     * they are handed out to lines in assignAlertsToLines.
     */
    private static Set<String> setAlertColumnsToIndex = new HashSet<String>();
    public final static String ELEMENT_Availability = "AvailabilityChange";
    public final static String ELEMENT_AvailabilityList = "AvailabilityChanges";

    static
    {
        setAlertColumnsToIndex.add("InventoryItemKey");
    }

    private static OMPAvailabilityCacheManagerImpl _instance = null;

    /**
     * Lazily creates the single instance on first call; the private constructor below prevents
     * other instances.
     */
    public static OMPAvailabilityCacheManagerImpl getInstance()
    {
        if (_instance == null)
        {
            _instance = new OMPAvailabilityCacheManagerImpl();
        }
        return _instance;
    }

    private OMPAvailabilityCacheManagerImpl()
    {
    }

    /**
     * The input root identifies the inventory item and holds an AvailabilityChanges list. The
     * returned document is the struct's docConsolidatedAvailabilityChange, which this method fills
     * only through prepareXMLForAvailabilityChangeListAlert, and that is called only when the
     * template has AvailabilityChanges/AvailabilityChange.
     */
    public YFCDocument importAvailabilityCache(YFSContext oCtx, YFCDocument docInput, YFCDocument docTemplate)
    {
        YFCElement elmInvItem = docInput.getDocumentElement();
        YFCElement elmAvailLst = elmInvItem.getChildElement(ELEMENT_AvailabilityList);

        YFS_Inventory_AlertsDBHome oInvAlrtDBHome = YFS_Inventory_AlertsDBHome.getInstance();
        YFCDocument outDoc = null;
        ArrayList lstAvailChgAlerts = new ArrayList();
        
        YFCElement templateInventoryItem = docTemplate.getDocumentElement();
        YFCElement templateAvailabilityList = templateInventoryItem.getChildElement(ELEMENT_AvailabilityList);
        // Null when the template lacks the list element; in that case no per-alert output XML is
        // prepared in the loop.
        YFCElement templateAvailability = YFCCommon.isVoid(templateAvailabilityList) ? null : templateAvailabilityList.getChildElement(ELEMENT_Availability);
        // Besides returning the record, this writes the resolved ItemID, organization, product
        // class, UOM and key back onto elmInvItem. That is why the attribute copy inside the loop
        // gives each change element full item identifiers.
        YFS_Inventory_Item oInvItem = getInventoryItemObject(oCtx, elmInvItem);
        YFSMonitorCriteriaStruct oMonCriteriaStruct = new YFSMonitorCriteriaStruct();
        oMonCriteriaStruct.oInvItem = oInvItem;
        oMonCriteriaStruct.oItem = null;
        YFCElement templateItem = templateInventoryItem.getChildElement("Item");
        if (oInvItem != null && !YFCCommon.isVoid(templateItem))
        {
            // Item details are fetched only when the template asks for Item output
            oMonCriteriaStruct.oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx, oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getProduct_Class(), oInvItem.getUom());
        }
        oMonCriteriaStruct.sMonitorOption = null;
        oMonCriteriaStruct.sAgentCriteriaId = null;
        // If no inventory item record was resolved, the raw input root is handed to the monitor as
        // the item output; otherwise null is passed.
        YFCElement preprocessedInvItemOutput = oInvItem == null ? elmInvItem : null;
        for (YFCElement elmAvail : elmAvailLst.getChildren(ELEMENT_Availability))
        {
            // Copying the root attributes first means the key lookup and readXML below see the
            // item identifiers together with the change's own attributes.
            elmAvail.setAttributes(elmInvItem.getAttributes());
            // Returns an existing record or a new instance; throws YFS10423 for any Operation
            // other than Manage or empty.
            YFS_Inventory_Alerts oInvAlrt = getInventoryAlertFromDB(oCtx, elmAvail);
            oInvAlrt.readXML(elmAvail);
            // New records are inserted. Existing records are written only if readXML changed a
            // value; unchanged records are not written at all.
            if (oInvAlrt.isNewRecord())
            {
                // With Cassandra enabled, each record is written immediately. Otherwise it is
                // queued on the DB home batch and only persisted by executeBatch after the loop.
                if (PLTCassandraUtil.isEnabled())
                {
                    oInvAlrt.insert();
                }
                else
                {
                    oInvAlrtDBHome.addToBatchForInsert(oCtx, oInvAlrt);
                }
            }
            else if (oInvAlrt.hasChanged())
            {
                if (PLTCassandraUtil.isEnabled())
                {
                    oInvAlrt.update();
                }
                else
                    {
                    oInvAlrtDBHome.addToBatch(oCtx, oInvAlrt);
                    }
            }
            if (templateAvailability != null)
            {
                YFSRealTimeAvailabilityMonitor.prepareXMLForAvailabilityChangeListAlert(oCtx,
                                                                                        oInvAlrt,
                                                                                        oMonCriteriaStruct,
                                                                                        oInvItem,
                                                                                        templateInventoryItem,
                                                                                        preprocessedInvItemOutput);
            }
        }
        // Flushes the queued relational inserts and updates. It must run after the loop and before
        // the event is raised so the event reflects saved data.
        oInvAlrtDBHome.executeBatch(oCtx, YFS_Inventory_Alerts.newInstance(oCtx));
        outDoc = oMonCriteriaStruct.docConsolidatedAvailabilityChange;
        // The event needs the organization code for EnterpriseCode, so it is raised only when an
        // inventory item record was resolved.
        if (oInvItem != null)
        {
            YFSEventManager oEventMgr = new YFSEventManager();
            if (oEventMgr.isRaiseEventReqd(oCtx,
                                           "REALTIME_ATP_MONITOR",
                                           "REALTIME_AVAILABILITY_CHANGE_LIST"))
            {

                Map<String, String> mPublishMap = new HashMap<String, String>();
                mPublishMap.put("EnterpriseCode", oInvItem.getOrganization_Code());
                oEventMgr.raiseEvent(oCtx,
                                     mPublishMap,
                                     outDoc,
                                     "REALTIME_ATP_MONITOR",
                                     "REALTIME_AVAILABILITY_CHANGE_LIST",
                                     null);
            }
        }
        return outDoc;
    }

    /**
     * Resolution rules: when InventoryItemKey is given, the item is looked up by key. A missing
     * record then throws YFS10363 only if ItemID or InventoryOrganizationCode is empty; otherwise
     * null is returned with no further lookup. Without a key, ItemID and InventoryOrganizationCode
     * are required (YFS10363 otherwise), and lookup uses ItemID, UOM, product class and
     * organization. For example, input with only a key that resolves gains ItemID,
     * InventoryOrganizationCode, ProductClass and UnitOfMeasure on the element.
     */
    private static YFS_Inventory_Item getInventoryItemObject(YFSContext oCtx, YFCElement elmInventoryItem)
    {
        YFS_Inventory_Item oInvItem = null;
        String sInvItemKey = elmInventoryItem.getAttribute("InventoryItemKey");
        if (!YFCCommon.isVoid(sInvItemKey))
        {
            oInvItem = INVFactory.getCache(oCtx).getInventoryItem(oCtx, sInvItemKey);
            if (oInvItem == null && (YFCCommon.isVoid(elmInventoryItem.getAttribute("ItemID")) || YFCCommon.isVoid(elmInventoryItem.getAttribute("InventoryOrganizationCode"))))
            {
                YFCException ex = new YFCException("YFS10363");
                ex.setAttribute("InventoryItemKey", elmInventoryItem.getAttribute("InventoryItemKey"));
                ex.setAttribute("ItemID", elmInventoryItem.getAttribute("ItemID"));
                ex.setAttribute("InventoryOrganizationCode", elmInventoryItem.getAttribute("InventoryOrganizationCode"));
                ex.setAttribute("UnitOfMeasure", elmInventoryItem.getAttribute("UnitOfMeasure"));
                ex.setAttribute("ProductClass", elmInventoryItem.getAttribute("ProductClass"));
                throw ex;
            }
        }
        else
        {
            if (YFCCommon.isVoid(elmInventoryItem.getAttribute("ItemID")) || YFCCommon.isVoid(elmInventoryItem.getAttribute("InventoryOrganizationCode")))
            {
                YFCException ex = new YFCException("YFS10363");
                ex.setAttribute("InventoryItemKey", elmInventoryItem.getAttribute("InventoryItemKey"));
                ex.setAttribute("ItemID", elmInventoryItem.getAttribute("ItemID"));
                ex.setAttribute("InventoryOrganizationCode", elmInventoryItem.getAttribute("InventoryOrganizationCode"));
                ex.setAttribute("UnitOfMeasure", elmInventoryItem.getAttribute("UnitOfMeasure"));
                ex.setAttribute("ProductClass", elmInventoryItem.getAttribute("ProductClass"));
                throw ex;
            }
            oInvItem =
                INVFactory.getCache(oCtx).getInventoryItem(oCtx,
                                                           elmInventoryItem.getAttribute("ItemID"),
                                                           elmInventoryItem.getAttribute("UnitOfMeasure"),
                                                           elmInventoryItem.getAttribute("ProductClass"),
                                                           elmInventoryItem.getAttribute("InventoryOrganizationCode"));
        }
        // Writes back canonical values, overriding whatever the caller sent for these five
        // attributes.
        if (!YFCCommon.isVoid(oInvItem))
        {
            elmInventoryItem.setAttribute("ItemID", oInvItem.getItem_Id());
            elmInventoryItem.setAttribute("InventoryOrganizationCode", oInvItem.getOrganization_Code());
            elmInventoryItem.setAttribute("ProductClass", oInvItem.getProduct_Class());
            elmInventoryItem.setAttribute("UnitOfMeasure", oInvItem.getUom());
            elmInventoryItem.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
        }
        return oInvItem;
    }

    /**
     * Manage or an empty Operation selects by the key attributes on the element and falls back to
     * a new instance when none exists. Delete and every other value throw YFS10423 carrying the
     * Operation value.
     */
    private YFS_Inventory_Alerts getInventoryAlertFromDB(YFSContext oCtx, YFCElement elmAvailability)
    {
        String sOperation = elmAvailability.getAttribute("Operation");
        YFS_Inventory_Alerts oInvAlrt = null;
        if ("Manage".equals(sOperation) || YFCCommon.isVoid(sOperation))
        {
            oInvAlrt = YFS_Inventory_AlertsDBHome.getInstance().selectWithKey(oCtx, elmAvailability);
            if (oInvAlrt == null)
                oInvAlrt = YFS_Inventory_Alerts.newInstance(oCtx);
        }
        else if ("Delete".equals(sOperation))
        {
            YFCException ex = new YFCException("YFS10423");
            ex.setAttribute("Operation", sOperation);
            throw ex;
        }
        else
        {
            YFCException ex = new YFCException("YFS10423");
            ex.setAttribute("Operation", sOperation);
            throw ex;
        }
        return oInvAlrt;
    }

    /**
     * Steps run in fixed order: read the header and lines, attach alerts, optionally prune, then
     * render the output through the template.
     */
    public YFCDocument getAvailabilityCache(YFSContext oEnv, YFCDocument docInput, YFCDocument docTemplate)
    {
        YFCElement elemAvailability = docInput.getDocumentElement();
        cat.beginTimer("initialize");
        OMPAvailabilityCacheHeader oHeader = new OMPAvailabilityCacheHeader(oEnv);
        oHeader.readXML(oEnv, elemAvailability);
        cat.endTimer("initialize");

        assignAlertsToLines(oHeader);
        // Both filters run only when the template requests ShipNodeAvailabilities; otherwise lines
        // keep all their alerts regardless of distance or node ranking.
        if (doesTemplateHaveShipNodeAvailability(docTemplate))
        {
            // Distance pruning runs before top-N pruning, so when both are set an alert must pass
            // both to survive.
            if (oHeader.getDistanceToConsider() != null)
            {
                removeAlertsNotMatchingDistance(oHeader);
            }
            if (oHeader.getNumberOfClosestNodesToConsider() != null)
            {
                removeAlertsNotInTheTop(oHeader);
            }
        }
        cat.beginTimer("createOutput");
        YFCDocument docOutput = YFCDocument.createDocument();
        YFCElement elemOut = oHeader.getXML(docOutput, docTemplate.getDocumentElement());
        docOutput.appendChild(elemOut);
        cat.endTimer("createOutput");
        return docOutput;
    }

    /**
     * For each line, drops ship-node alerts whose ship node is not in the line's getTopNodes
     * collection. It removes through the iterator so the collection returned by getShipNodeAlerts
     * can shrink during the loop.
     */
    private void removeAlertsNotInTheTop(OMPAvailabilityCacheHeader oHeader)
    {
        cat.beginTimer("removeAlertsNotInTheTop");
        for (OMPAvailabilityCacheLine oLine : oHeader.getLines())
        {
            Collection<String> colNodes = oLine.getTopNodes();
            Iterator<YFS_Inventory_Alerts> iter = oLine.getShipNodeAlerts().iterator();
            while (iter.hasNext())
            {
                YFS_Inventory_Alerts oAlert = iter.next();
                if (!colNodes.contains(oAlert.getShip_Node()))
                {
                    iter.remove();
                }
            }
        }
        cat.endTimer("removeAlertsNotInTheTop");
    }

    /**
     * An alert is removed only when its distance is strictly greater than the limit. For example,
     * with a 50-mile limit, an alert at 50 miles stays and one at 50.1 is dropped.
     */
    private void removeAlertsNotMatchingDistance(OMPAvailabilityCacheHeader oHeader)
    {
        cat.beginTimer("removeAlertsNotMatchingDistance");
        for (OMPAvailabilityCacheLine oLine : oHeader.getLines())
        {
            Iterator<YFS_Inventory_Alerts> iterAlerts = oLine.getShipNodeAlerts().iterator();
            while (iterAlerts.hasNext())
            {
                YFS_Inventory_Alerts oNodeAlert = iterAlerts.next();
                if (YFCDoubleUtils.greaterThan(oLine.getDistanceInMiles(oNodeAlert), oHeader.getDistanceToConsiderInMiles()))
                {
                    iterAlerts.remove();
                }
            }
        }
        cat.endTimer("removeAlertsNotMatchingDistance");
    }

    /**
     * Checks the path Lines/Line/ShipNodeAvailabilities, looking only at the first Line child; any
     * missing level yields false.
     */
    private boolean doesTemplateHaveShipNodeAvailability(YFCDocument docTemplate)
    {
        YFCElement elemLineList = docTemplate.getDocumentElement().getChildElement("Lines");
        if (elemLineList == null)
            return false;
        YFCElement elemLine = elemLineList.getChildElement("Line");
        if (elemLine == null)
            return false;
        YFCElement elemShipNodeAvailabilityList = elemLine.getChildElement("ShipNodeAvailabilities");
        return elemShipNodeAvailabilityList != null;
    }

    /**
     * Collects distinct inventory item keys and item identifiers across all lines and fetches
     * alerts in one query. When no line has a key, nothing is queried, and lines without a key
     * never receive alerts.
     */
    private void assignAlertsToLines(OMPAvailabilityCacheHeader oHeader)
    {
        cat.beginTimer("assignAlertsToLines");
        Set<String> setInventoryItemKeys = new HashSet<String>();
        Set<String> setItemIdentifiers = new HashSet<String>();
        for (OMPAvailabilityCacheLine oLine : oHeader.getLines())
        {
            if (!YFCCommon.isVoid(oLine.getInventoryItemKey()))
            {
                setInventoryItemKeys.add(oLine.getInventoryItemKey());
            }
            if (!YFCCommon.isVoid(oLine.getItemIdentifier()))
            {
                setItemIdentifiers.add(oLine.getItemIdentifier());
            }
        }
        if (setInventoryItemKeys.size() > 0)
        {
            PLTCassandraQueryBuilder query = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
            query.appendStringForIN("INVENTORY_ITEM_KEY", setInventoryItemKeys.toArray(new String[0]));
            // The available-only condition is added to the query only when Cassandra is disabled.
            // A row passes if onhand > 0 or future > 0; for example, onhand 0 with future 5 is
            // kept, while both at 0 is excluded.
            if (oHeader.considerOnlyAvailableAlerts() && !PLTCassandraUtil.isEnabled())
            {
                query.appendAND().appendOpenParenthesis().appendDouble("ONHAND_AVAILABLE_QUANTITY", ">", 0.0D)
                    .appendOR().appendDouble("FUTURE_AVAILABLE_QUANTITY", ">", 0.0D).appendCloseParenthesis();
            }
            // Adds the collected item identifiers as an IN condition on the same query.
            OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oHeader.getContext(), query,
                setItemIdentifiers, "IN");

            // Integer.MAX_VALUE leaves the row count uncapped; results are indexed by
            // InventoryItemKey for the per-line lookup below.
            SCIndexedEntityList<YFS_Inventory_Alerts> colAlerts =
                YFS_Inventory_AlertsDBHome.getInstance().indexedListWithWhere(oHeader.getContext(), query, Integer.MAX_VALUE,
                    null, setAlertColumnsToIndex);
            for (OMPAvailabilityCacheLine oLine : oHeader.getLines())
            {
                if (!YFCCommon.isVoid(oLine.getInventoryItemKey()))
                {
                    // Lines sharing the same key each receive the same group of alerts from the
                    // index.
                    oLine.addAllAlerts(colAlerts.getList("InventoryItemKey", oLine
                        .getInventoryItemKey()));
                }
            }
        }
        cat.endTimer("assignAlertsToLines");
    }
}
