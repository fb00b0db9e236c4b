/*
 * Builds procurement orders, either purchase or transfer, that are chained from an original
 * order's release-status records. prepareChainableLineList groups those records by line schedule
 * and computes ship, delivery and notification dates for each schedule. A schedule whose earliest
 * notification date is still in the future is held back: its status keys go into excludedORS and
 * its date feeds earliestDateForRemainingLines. Nothing in this class clears either field, so they
 * accumulate over the instance's life. Every other schedule becomes a cloned line with summed
 * quantity and swapped nodes, stored via setLinkableLineList, and modifyHeadAttributes later
 * derives the header ShipToKey from the first line.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSCreateChainedProcurementOrder
    extends YFSCreateChainedOrder
{
    
    /**
     * Logger used only for the debug traces of schedule dates and exclusions in
     * prepareChainableLineList.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateChainedProcurementOrder.class);

    public static final String PROCUREMENT_TYPE_PO = "PURCHASE_ORDER";
    public static final String PROCUREMENT_TYPE_TO = "TRANSFER_ORDER";

    /**
     * Any argument other than the two constants, null included, calls no setter, so the linked
     * order type stays whatever the superclass holds; the constant-first equals keeps null from
     * throwing.
     */
    public YFSCreateChainedProcurementOrder( String procurementOrderType )
    {
        if (PROCUREMENT_TYPE_PO.equals(procurementOrderType)) setLinkedOrderType("PROCUREMENT_PURCHASE_ORDER");
        else if (PROCUREMENT_TYPE_TO.equals(procurementOrderType)) setLinkedOrderType("PROCUREMENT_TRANSFER_ORDER");
    }
    
    
    /**
     * Minimum notification date among excluded schedules; it stays null until the first exclusion.
     */
    private YTimestamp earliestDateForRemainingLines = null;
    public YTimestamp getEarliestDateForRemainingLines() {return earliestDateForRemainingLines;}
    protected void setEarliestDateForRemainingLines(YTimestamp date) {
        // Keeps only the smallest date: with a stored 10:00, a new 08:00 replaces it and a later
        // 09:00 is ignored.
        if ((earliestDateForRemainingLines == null) || date.before(earliestDateForRemainingLines)) earliestDateForRemainingLines = date;
    }

    /**
     * Holds Order_Release_Status_Key strings, not the status records themselves.
     */
    private Set excludedORS = new HashSet();
    public Set getExcludedORS() {return excludedORS;}
    protected void addExcludedORS(YFS_Order_Release_Status oStatus) {this.excludedORS.add(oStatus.getOrder_Release_Status_Key());}
    /**
     * Raw collection: every element must be a YFS_Order_Release_Status, or the cast throws.
     */
    protected void addExcludedORS(Collection colStatus) {
        for (Iterator i = colStatus.iterator(); i.hasNext(); ) addExcludedORS((YFS_Order_Release_Status)i.next());
    }

    public YFCDocument getChainedOrderDefaultingTemplate( YFSContext oEnv, YFS_Order_Header oOrder )
    {
        // The template is loaded under the name ProcurementOrderDefaultTemplate with the boolean
        // flag off.
        YFCDocument out = getChainedOrderDefaultingTemplate(oEnv, "ProcurementOrderDefaultTemplate", false, oOrder);

        // The six attributes below are blanked on the root element, so the template supplies no
        // value for dates, nodes or chained-from keys; prepareChainableLineList sets the
        // line-level equivalents per schedule.
        YFCElement eOrderLine = out.getDocumentElement();
        eOrderLine.setAttribute("ReqShipDate", "");
        eOrderLine.setAttribute("ReqDeliveryDate", "");
        eOrderLine.setAttribute("ShipNode", "");
        eOrderLine.setAttribute("ReceivingNode", "");
        eOrderLine.setAttribute("ChainedFromOrderHeaderKey", "");
        eOrderLine.setAttribute("ChainedFromOrderLineKey", "");
        
        return out;
    }
    

    /**
     * The seller is the owner of the procure-from node when that key is non-void and the node row
     * is found; otherwise it falls back to the schedule's source-from organization.
     */
    protected String getSellerForChainedorder( YFSContext oEnv, YFS_Order_Release_Status ors )
    {
        String sSeller = "";
        YFS_Order_Line_Schedule oSchedule = ors.getSchedule();
        YFS_Ship_Node shipNode = null;
        if (!YFCCommon.isVoid(oSchedule.getProcure_From_Node()) )
        {
            shipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, oSchedule.getProcure_From_Node());
        }

        if (shipNode != null)
        {
            sSeller = shipNode.getOwner_Key();
        }
        else
        {
            sSeller = oSchedule.getSource_From_Organization();
        }

        return sSeller;
    }
    

    /**
     * Form a list of ORS records for linking together, aggregating the ORS records
     * by the schedule that each ORS record links to.
     * This thus creates a list of YFS_Order_Line objects, one per schedule, to be used as chainable lines.
     *  
     * This also populates the 'linkableLineList' field within this instance.
     * 
     * @param ordRelStatusList an (input) list of YFS_Order_Release_Status records to link together.
     * @return the map of schedule key to the list of ORS records for that schedule
     */
    protected Map prepareChainableLineList( YFSContext oEnv, List ordRelStatusList )
    {
        List chainableLineList = new ArrayList();


        /*
         * Form a map by schedule key, that contains all of the relevant status-records
         */
        Map lineScheduleMap = formLineScheduleStatusMap(ordRelStatusList);

        /*
         * loop through the schedule keys of interest, adding each schedule into chainableLineList as appropriate
         */
        Iterator i = lineScheduleMap.entrySet().iterator();
        while ( i.hasNext() )
        {
            Map.Entry entry = (Map.Entry)i.next();
            String sScheduleKey = (String) entry.getKey();
            List colStatus    = (List) entry.getValue();

            // The line is looked up through the first record only; every record in the group
            // shares one schedule key, which is assumed to belong to a single line.
            YFS_Order_Line oLine = originalOrder.getOrderLine(oEnv, ((YFS_Order_Release_Status) colStatus.get(0)).getOrder_Line_Key(),0L,0L);
            YFS_Order_Line_Schedule oSchedule = oLine.getSchedule(sScheduleKey);

            /*
             * calculate the Shipment, Delivery and Advanced notification datetimes for this line schedule.
             */
            YTimestamp[] schDates = getShipmentAndDeliveryDatesForSchedule(oEnv, originalOrder, oSchedule);
            // Index 2 holds the earlier of the receiving and shipping nodes' advance notification
            // dates.
            YTimestamp earliestDate = schDates[2];

            if (cat.isDebugEnabled())
            {
            	cat.debug("Schedule "+sScheduleKey+" dates calculated-"
                +" shipts: "+schDates[0]
                +" deliveryts: "+schDates[1]
                +" shipts-adv notification time: "+schDates[2]);
                cat.debug("Status records attached: "+colStatus.size());
            }   
            // A schedule is held back when the database clock is still before that date, e.g. now
            // 09:00 and earliest 11:00; earliestDateForRemainingLines then becomes 11:00 if
            // nothing earlier is stored. A null date never excludes.
            if ( (earliestDate != null) && (oEnv.getDBDate().before(earliestDate)) )
            {
                cat.debug("Excluding schedule "+sScheduleKey);
                /*
                 * Add these status records to the exclusion list, so that they can 
                 * be grabbed later.
                 */
                setEarliestDateForRemainingLines(earliestDate);
                addExcludedORS(colStatus);
                // Skipping here means excluded records produce no cloned line and are never added
                // to chainableLineList.
                continue;
            }

            /*
             * Clone a line instance for this schedule, and populate into it, the needed information
             */
            YFS_Order_Line cloneLine = (YFS_Order_Line) oLine.clone();
            
            // When a substitute was used, the chained line orders the fulfilled item, UOM and
            // product class instead of the ordered ones.
            if(oLine.isSubstituteUsed())
            {
                cloneLine.setItem_Id(oLine.getFulfilledItemID());
                cloneLine.setUom(oLine.getFulfilledItemUOM());
                cloneLine.setProduct_Class(oLine.getFulfilledItemProductClass());
            }
            
            cloneLine.setChained_From_Order_Line_Key(oLine.getOrder_Line_Key());
            cloneLine.setChained_From_Order_Header_Key(oLine.getOrder().getOrder_Header_Key());
            // Clearing both keys leaves the clone without the original line's and header's
            // identities; the chained-from keys set just above keep the link back to them.
            cloneLine.setOrder_Line_Key("");
            cloneLine.setOrder_Header_Key("");
            // Direction is swapped for procurement: the procure-from node ships and the schedule's
            // ship node becomes the receiving node.
            cloneLine.setShipnode_Key(oSchedule.getProcure_From_Node());
            cloneLine.setReceiving_Node(oSchedule.getShip_Node());
            
            // Ship-to comes from the receiving node's person info; if the node or its info is
            // missing, the clone keeps the ship-to key copied from the original line.
            if ( !YFCCommon.isVoid(oSchedule.getShip_Node()) )
            {
                YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance().selectWithShipNode(oEnv, oSchedule.getShip_Node());
                if ( oNode != null)
                {
                    YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oNode.getShipNodePersonInfo(), cloneLine.getTableName());
                    if ( piForLine != null )
                    {
                        cloneLine.setShip_To_Key(piForLine.getPerson_Info_Key());    
                    }
                }
            }
            cloneLine.setReq_Ship_Date(schDates[0]);
            cloneLine.setReq_Delivery_Date(schDates[1]);
            cloneLine.setAttribute("ReservationCheckPerformed", "Y");

            /*
             * form ordered qty by totaling up the quantities in each of the status records for this collection
             */
            double dQty = 0.0;
            // Quantity is the sum over the group, e.g. records of 2, 5 and 1 give an ordered
            // quantity of 8.
            for (Iterator j = colStatus.iterator(); j.hasNext(); )
            {
                YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) j.next();
                dQty += oStatus.getStatus_Quantity();
            }
            cloneLine.setOrdered_Qty(dQty);

            /*
             * Record the schedule key on the clone
             */
            cloneLine.setAttribute("OrderLineScheduleKey", sScheduleKey);
            
            /*
             * And finally, map this cloned line into the correct spot in the chainedFromList so that its
             * inventory requirements get resolved
             */
            Map<String, List<YFS_Order_Release_Status>> mapSchORS = new HashMap<String, List<YFS_Order_Release_Status>>();
            mapSchORS.put(sScheduleKey, colStatus);
            updateChainedFromListWithInventoryItems( oEnv, chainableLineList, oLine, cloneLine, mapSchORS );
        }
        
        /*
         * and populate the chainableLineList into this instance.
         */
        setLinkableLineList(chainableLineList);

        // The returned map still contains the excluded schedules; only chainableLineList omits
        // them.
        return lineScheduleMap;
    }


    /**
     * Builds a map keyed off of schedule key, whose values are list collections of ORS records
     * @param ordRelStatusList the YFS_Order_Release_Status records to group
     * @return the map of schedule key to the list of ORS records for that schedule
     */
    protected Map formLineScheduleStatusMap( List ordRelStatusList )
    {
        /*
         * assemble up the schedule-based map of YFS_Order_Release_Status records
         */
        Map map = new HashMap();
        // Record order inside each list follows the input list, but HashMap gives no order across
        // schedule keys.
        for (Iterator i = ordRelStatusList.iterator(); i.hasNext(); )
        {
        	YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();

        	List colStatus    = (List) map.get( oStatus.getOrder_Line_Schedule_Key() );
    
        	if (colStatus == null)
        	{
        		colStatus = new ArrayList();
        		// A null schedule key is accepted by HashMap and groups all such records together.
        		map.put( oStatus.getOrder_Line_Schedule_Key(), colStatus);
        	}
    
        	colStatus.add(oStatus);
        }
        return map;
    }
    

    /**
     * Returns {ship date, delivery date, earliest notification date} for the schedule, using
     * transit data between the procure-from node and the ship node.
     */
    private static YTimestamp[] getShipmentAndDeliveryDatesForSchedule( YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line_Schedule oSchedule )
    {
        YFCDataBuf oDataBuf = new YFCDataBuf();
        oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Key() );
        // The carrier service comes from the enterprise's DEFAULT_CARRIER_SERVICE_FOR_TRANSFER
        // system rule and feeds the address lookup below.
        String sCarrierService = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
        YCPAddressData oAddressData = YSCFactory.getCache(oEnv).getAddressData( 
                   oEnv, 
                   oSchedule, 
                   oOrder.getEnterprise_Key(),
                   oSchedule.getProcure_From_Node(), 
                   oSchedule.getShip_Node(), 
                   null, 
                   sCarrierService, 
                   true);
        YFS_Ship_Node    oRecvNode = YCPFactory.getInstance().getShipNode(oEnv, oSchedule.getShip_Node() );
        YFS_Ship_Node    oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oSchedule.getProcure_From_Node() );

        // Both times default to 0 when the item or the value on it is null.
        double dAdvancedNotificationTime = 0.0;
        double dMaxNotificationTime = 0.0;
        YFS_Item oItem = oSchedule.getOrderLine().getItemDetails(false);
        if ( oItem != null )
        {
        	Long longAdvance=oItem.getAdvance_Notification_Time();
        	Double doubleMax=oItem.getMax_Notification_Time();
        	if (longAdvance != null) {
				dAdvancedNotificationTime += longAdvance.doubleValue();
			}
			if (doubleMax != null) {
				dMaxNotificationTime += doubleMax;
			}
        }
        
        boolean bEndOfShift = true;
        // End-of-shift timing applies only when the receiving node's flag is exactly "Y"; null or
        // any other value turns it off.
        if (!"Y".equals(oRecvNode.getUse_End_Of_Shift_Time()))
            bEndOfShift = false;

        // Ship date is derived from the schedule's expected shipment date through the address and
        // transit data. The delivery date is then computed from that ship date.
        YTimestamp tShipDate = 
            YFSTransitTimeAndDateCalculator.getLatestShipTSForOnOrBeforeShipTSOfFinalNode( oEnv, oAddressData, oSchedule.getExpected_Shipment_Date(), bEndOfShift);
        
        YTimestamp tDeliveryDate = 
            YFSTransitTimeAndDateCalculator.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, null,null,tShipDate);
        
        YTimestamp tEarliestDate = null;
        YTimestamp tsRecvNode = oRecvNode.getAdvancedNotificationDate(oEnv, tShipDate, oSchedule.getOrderLine().getActualLevelOfService(), dAdvancedNotificationTime, dMaxNotificationTime);
        YTimestamp tsShipNode = oShipNode.getAdvancedNotificationDate(oEnv, tShipDate, oSchedule.getOrderLine().getActualLevelOfService(), dAdvancedNotificationTime, dMaxNotificationTime);
        // On a tie, lt is false, so the shipping node's date is used; e.g. receiving 08:00 and
        // shipping 09:00 gives 08:00.
        if (tsRecvNode.lt(tsShipNode)) tEarliestDate = tsRecvNode;
        else tEarliestDate = tsShipNode;

        return new YTimestamp[] {tShipDate, tDeliveryDate, tEarliestDate};
    }


    /**
     * The header ShipToKey is set only for the two procurement link types and only when the line
     * list is non-empty.
     */
    public void modifyHeadAttributes(YFSContext oEnv, YFCElement headNode, List lineSet) {
        super.modifyHeadAttributes(oEnv, headNode, lineSet);

        if (
            (
             YFCCommon.equals(linkedOrderType, "PROCUREMENT_PURCHASE_ORDER") ||
             YFCCommon.equals(linkedOrderType, "PROCUREMENT_TRANSFER_ORDER")
            ) 
            && !lineSet.isEmpty()
        ) {
          YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(0);
          String sAddressKey = "";
          // If the first line's receiving node exists but yields no person info, an empty
          // ShipToKey is written; without a receiving node, the line's own ship-to key is used.
          if(oLine.getReceiveShipnode() != null){
            YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oLine.getReceiveShipnode().getShipNodePersonInfo(), oLine.getTableName());
            if ( piForLine != null )
            {
              sAddressKey = piForLine.getPerson_Info_Key();
            }
          } else {
            sAddressKey = oLine.getShip_To_Key();
          }
          headNode.setAttribute("ShipToKey", sAddressKey);
        }

    }

}
