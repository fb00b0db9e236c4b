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
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds procurement orders (purchase or transfer) chained from a sales order, one line per
 * schedule whose notification date has arrived. Schedules not yet due are reported back through
 * the excluded set and the earliest date.
 */
public class YFSCreateChainedProcurementOrder extends YFSCreateChainedOrder {
	
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSCreateChainedProcurementOrder.class);
	
	/** Pass this constant to the constructor if the procurement is for a PO */
	public static final String PROCUREMENT_TYPE_PO = "PURCHASE_ORDER";

        /** Pass this constant to the constructor if the procurement is for a TransferOrder*/
   	public static final String PROCUREMENT_TYPE_TO = "TRANSFER_ORDER";
	
	/**
	 * Constructor for creating a procurement order. One of
	 * {@link #PROCUREMENT_TYPE_PO}, {@link #PROCUREMENT_TYPE_TO} must be passed
	 * 
	 * @param procurementOrderType
	 */
	public YFSCreateChainedProcurementOrder(String procurementOrderType) {
		// Any other value leaves the linked order type unset.
		if (PROCUREMENT_TYPE_PO.equals(procurementOrderType)) {
			setLinkedOrderType("PROCUREMENT_PURCHASE_ORDER");
		} else if (PROCUREMENT_TYPE_TO.equals(procurementOrderType)) {
		    	setLinkedOrderType("PROCUREMENT_TRANSFER_ORDER");
		}
	}
	
	/**
	 * Stores the earliest date after which the ORS should be considered for
	 * chaining
	 */
	private YTimestamp earliestDateForRemainingLines = null;
	
	/**
	 * Returns the earliest date for remaining ORS. The ORS in question have the
	 * earliest date after which they can be processed.
	 */
	public YTimestamp getEarliestDateForRemainingLines() {
		return earliestDateForRemainingLines;
	}
	
	/**
	 * Stores the earliest possible date for processing the remaining lines i.e.
	 * after which the ORS can be chained/processed.
	 */
	protected void setEarliestDateForRemainingLines(YTimestamp date) {
		// Keeps only the minimum across calls. For example, dates on the 5th then the 3rd leave
		// the 3rd, and a later 7th does not replace it.
		if (earliestDateForRemainingLines == null
				|| date.before(earliestDateForRemainingLines)) {
			earliestDateForRemainingLines = date;
		}
	}
	
	/** Stores the ORS not included for generation of procurement order */
	private Set excludedORS = new HashSet();
	
	/**
	 * Returns the ORS list that were not considered for generation of
	 * procurement order.
	 */
	public Set getExcludedORS() {
		return excludedORS;
	}
	
	/**
	 * Adds the ORS as being excluded from chaining
	 */
	protected void addExcludedORS(YFS_Order_Release_Status oStatus) {
		excludedORS.add(oStatus.getOrder_Release_Status_Key());
	}
	
	protected void addExcludedORS(Collection colStatus) {
		for (Iterator i = colStatus.iterator(); i.hasNext();) {
			addExcludedORS((YFS_Order_Release_Status) i.next());
		}
	}
	
	@Override
	public YFCDocument getChainedOrderDefaultingTemplate(YFSContext oEnv,
			YFS_Order_Header oOrder) {
		// The template root is the order line. Dates, nodes and chained-from keys are blanked
		// because each cloned line sets them itself.
		YFCDocument out = getChainedOrderDefaultingTemplate(oEnv,
				"ProcurementOrderDefaultTemplate", false, oOrder);
		YFCElement eOrderLine = out.getDocumentElement();
		eOrderLine.setAttribute("ReqShipDate", "");
		eOrderLine.setAttribute("ReqDeliveryDate", "");
		eOrderLine.setAttribute("ShipNode", "");
		eOrderLine.setAttribute("ReceivingNode", "");
		eOrderLine.setAttribute("ChainedFromOrderHeaderKey", "");
		eOrderLine.setAttribute("ChainedFromOrderLineKey", "");
		
		return out;
	}
	
	@Override
	protected String getSellerForChainedorder(YFSContext oEnv,
			YFS_Order_Release_Status ors) {
		String sSeller = "";
		YFS_Order_Line_Schedule oSchedule = ors.getSchedule();
		
		YFS_Ship_Node shipNode = null;
		
		// A procure-from node takes precedence, and its owner is the seller. Otherwise the seller
		// is the schedule's source organization.
		if (!YFCCommon.isVoid(oSchedule.getProcure_From_Node())) {
			shipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv,
					oSchedule.getProcure_From_Node());
		}
		
		if (shipNode != null) {
			sSeller = shipNode.getOwner_Key();
		} else {
			sSeller = oSchedule.getSource_From_Organization();
		}
		
		return sSeller;
	}
	
	@Override
	protected Map prepareChainableLineList(YFSContext oEnv, List ordRelStatusList) {
		List chainableLineList = new ArrayList();
		Map lineScheduleMap = formLineScheduleStatusMap(ordRelStatusList);
		Map<String, YFS_Order_Line> mapAlreadyCreatedClonedLines = new HashMap<String, YFS_Order_Line>();
		Map<YFS_Order_Line, YFS_Order_Line> oOriginalChainedLineMap = new HashMap<YFS_Order_Line, YFS_Order_Line>();
		Map<String, List<YFS_Order_Release_Status>> mapSchORS = new HashMap<String, List<YFS_Order_Release_Status>>();
		for (Iterator i = lineScheduleMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String sScheduleKey = (String) entry.getKey();
			List colStatus = (List) entry.getValue();
			// Every status in a group shares the same schedule key, so the first record's line key
			// stands for the whole group. Groups are never empty because formLineScheduleStatusMap
			// creates a list only when it adds to it.
			YFS_Order_Line oLine = originalOrder.getOrderLine(oEnv,
					((YFS_Order_Release_Status) colStatus.get(0)).getOrder_Line_Key(),
					0L, 0L);
			YFS_Order_Line_Schedule oSchedule = oLine.getSchedule(sScheduleKey);
			
			/*
			 * Check if this schedule should be considered for chaining today
			 */
			YTimestamp[] schDates = getShipmentAndDeliveryDatesForSchedule(oEnv,
					originalOrder, oSchedule);
			YTimestamp earliestDate = schDates[2];
			if (cat.isDebugEnabled()) {
				cat.debug("Schedule " + sScheduleKey + " dates calculated- shipts: "
						+ schDates[0] + " deliveryts: " + schDates[1]
						+ " shipts-adv notification time: " + schDates[2]);
				cat.debug("Status records attached: " + colStatus.size());
			}
			// A schedule is deferred only while the DB date is strictly before its earliest date.
			// A null earliest date means it is processed at once.
			if (earliestDate != null && oEnv.getDBDate().before(earliestDate)) {
				/*
				 * This schedule should NOT be considered for chaining now. Set it
				 * as the earliest date if necessary
				 */
				if (cat.isDebugEnabled()) {
					cat.debug("Excluding schedule " + sScheduleKey);
				}
				// Deferred schedules feed the minimum date and the excluded keys, so the caller
				// knows when to retry and which status records were left out.
				setEarliestDateForRemainingLines(earliestDate);
				addExcludedORS(colStatus);
				continue;
			}
			
			// The clone is made into a new line: its key is cleared, and it points back to the
			// original through the chained-from keys.
			YFS_Order_Line cloneLine = (YFS_Order_Line) oLine.clone();
			
			// When a substitute is used, the procurement order is for the fulfilled item, not the
			// ordered one.
			if (oLine.isSubstituteUsed()) {
				/*
				 * Prefill the fulfilled itemid/uom into the cloned line. Create
				 * procure order for fulfilled item
				 */
				cloneLine.setItem_Id(oLine.getFulfilledItemID());
				cloneLine.setUom(oLine.getFulfilledItemUOM());
				cloneLine.setProduct_Class(oLine.getFulfilledItemProductClass());
			}
			cloneLine.setChained_From_Order_Line_Key(oLine.getOrder_Line_Key());
			cloneLine.setChained_From_Order_Header_Key(oLine.getOrder()
					.getOrder_Header_Key());
			cloneLine.setOrder_Line_Key(null);
			cloneLine.setOrder_Header_Key("");
			// The procure-from node ships and the schedule's ship node receives, so the goods move
			// from the procuring node into the sourcing node.
			cloneLine.setShipnode_Key(oSchedule.getProcure_From_Node());
			cloneLine.setReceiving_Node(oSchedule.getShip_Node());
			if (!YFCCommon.isVoid(oSchedule.getShip_Node())) {
				YFS_Ship_Node oNode = YFS_Ship_NodeDBHome.getInstance()
						.selectWithShipNode(oEnv, oSchedule.getShip_Node());
				if (oNode != null) {
					YFS_Person_Info piForLine = YSCFactory.getInstance()
							.getUpdatedPersonInfo(oEnv,
									oNode.getShipNodePersonInfo(),
									cloneLine.getTableName());
					if (piForLine != null) {
						cloneLine.setShip_To_Key(piForLine.getPerson_Info_Key());
					}
				}
			}
			cloneLine.setReq_Ship_Date(schDates[0]);
			cloneLine.setReq_Delivery_Date(schDates[1]);
			// Marks the line so that no reservation check is performed for it.
			cloneLine.setAttribute("ReservationCheckPerformed", "Y"); // No need to perform
																		// reservation
																		// check for this
																		// line
			// Calculate quantity for the line
			double dQty = 0;
			for (Iterator j = colStatus.iterator(); j.hasNext();) {
				dQty += ((YFS_Order_Release_Status) j.next()).getStatus_Quantity();
			}
			cloneLine.setOrdered_Qty(dQty);
			cloneLine.setAttribute("OrderLineScheduleKey", sScheduleKey);
			oOriginalChainedLineMap.put(cloneLine, oLine);
			mapSchORS.put(sScheduleKey, colStatus);
		}
		
		// Lines are collected into chainableLineList only through this call. When every schedule
		// was deferred, the list stays empty.
		if (oOriginalChainedLineMap.size() > 0) {
			updateChainedFromListWithInventoryItems(oEnv, chainableLineList,
					oOriginalChainedLineMap, mapSchORS,
					mapAlreadyCreatedClonedLines);
		}
		
		setLinkableLineList(chainableLineList);
		
		// Returns all groups, deferred ones included. Callers should use getExcludedORS to tell
		// them apart.
		return lineScheduleMap;
	}
	
	/**
	 * Groups release status records by order line schedule key, in no guaranteed order. An empty
	 * input gives an empty map.
	 */
	protected Map formLineScheduleStatusMap(List ordRelStatusList) {
		Map map = new HashMap();
		for (Iterator i = ordRelStatusList.iterator(); i.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			List colStatus = (List) map.get(oStatus.getOrder_Line_Schedule_Key());
			if (colStatus == null) {
				colStatus = new ArrayList();
				map.put(oStatus.getOrder_Line_Schedule_Key(), colStatus);
			}
			colStatus.add(oStatus);
		}
		
		return map;
	}
	
	/**
	 * Calculates the shipment and delivery dates of the schedule and the
	 * earliest date at which the procurement tasks can be created. The latter
	 * is the earlier of the advanced notification dates of the receiving and
	 * shipping nodes.
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @param oSchedule
	 * @return the shipment date, delivery date and earliest processing date at
	 *         three indices respectively
	 */
	private static YTimestamp[] getShipmentAndDeliveryDatesForSchedule(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line_Schedule oSchedule) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		
		oDataBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		
		String sCarrierService = YSCRuleCacheManager.getInstance().getRuleValue(oEnv,
				oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
		
		YCPAddressData oAddressData = YSCFactory
				.getCache(oEnv).getAddressData(oEnv, oSchedule, oOrder
				.getEnterprise_Key(), oSchedule.getProcure_From_Node(),
				oSchedule.getShip_Node(), null, sCarrierService, true, "");
		YFS_Ship_Node oRecvNode = YCPFactory.getInstance().getShipNode(oEnv,
				oSchedule.getShip_Node());
		YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,
				oSchedule.getProcure_From_Node());
		// Item notification times default to zero when the item or either value is missing.
		double dAdvancedNotificationTime = 0;
		double dMaxNotificationTime = 0;
		YFS_Item oItem = oSchedule.getOrderLine().getItemDetails(false);
		if (oItem != null) {
			Long longAdvance = oItem.getAdvance_Notification_Time();
			Double doubleMax = oItem.getMax_Notification_Time();
			if (longAdvance != null) {
				dAdvancedNotificationTime += longAdvance.doubleValue();
			}
			if (doubleMax != null) {
				dMaxNotificationTime += doubleMax.doubleValue();
			}
		}
		boolean bEndOfShift = true;
		// End-of-shift handling follows only the receiving node's flag. Any value other than "Y",
		// null included, turns it off.
		if (!"Y".equals(oRecvNode.getUse_End_Of_Shift_Time())) {
			bEndOfShift = false;
		}
		// The ship date is worked back from the schedule's expected shipment date, so that the
		// goods reach the final node in time.
		YTimestamp tShipDate = YFSTransitTimeAndDateCalculator
				.getLatestShipTSForOnOrBeforeShipTSOfFinalNode(oEnv,
						oAddressData, oSchedule.getExpected_Shipment_Date(),
						bEndOfShift);
		YTimestamp tDeliveryDate = YFSTransitTimeAndDateCalculator
				.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, null,
						null, tShipDate);
		YTimestamp tEarliestDate = null;
		YTimestamp tsRecvNode = oRecvNode
				.getAdvancedNotificationDate(oEnv, tShipDate, oSchedule
						.getOrderLine().getActualLevelOfService(),
						dAdvancedNotificationTime, dMaxNotificationTime);
		YTimestamp tsShipNode = oShipNode
				.getAdvancedNotificationDate(oEnv, tShipDate, oSchedule
						.getOrderLine().getActualLevelOfService(),
						dAdvancedNotificationTime, dMaxNotificationTime);
		// Takes the earlier of the two node dates, so whichever node needs the longer lead time
		// decides when chaining may start. On a tie the ship node's date is used.
		if (tsRecvNode.lt(tsShipNode)) {
			tEarliestDate = tsRecvNode;
		} else {
			tEarliestDate = tsShipNode;
		}
		
		return new YTimestamp[] { tShipDate, tDeliveryDate, tEarliestDate };
	}
	
	@Override
	public void modifyHeadAttributes(YFSContext oEnv, YFCElement headNode, List lineSet) {
		super.modifyHeadAttributes(oEnv, headNode, lineSet);
		// Only the first line is used, on the assumption that all lines in the set share the same
		// receiving node.
		if ((YFCCommon.equals(linkedOrderType, "PROCUREMENT_PURCHASE_ORDER") || YFCCommon
				.equals(linkedOrderType, "PROCUREMENT_TRANSFER_ORDER"))
				&& !lineSet.isEmpty()) {
			/*
			 * If the chained order is a Procurement type then set the intermediate
			 * node as the ship to key
			 */
			YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(0);
			String sAddressKey = "";
			// The ship-to address is the receiving node's address when the line has a receiving
			// node. Otherwise it falls back to the line's own ship-to key.
			if (oLine.getReceiveShipnode() != null) {
				YFS_Person_Info piForLine = YSCFactory.getInstance()
						.getUpdatedPersonInfo(oEnv,
								oLine.getReceiveShipnode()
										.getShipNodePersonInfo(),
								oLine.getTableName());
				if (piForLine != null) {
					sAddressKey = piForLine.getPerson_Info_Key();
				}
			} else {
				sAddressKey = oLine.getShip_To_Key();
			}
			headNode.setAttribute("ShipToKey", sAddressKey);
		}
	}
	
}
