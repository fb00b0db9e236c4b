/*
 * Creates chained orders synchronously, while scheduling runs, from the schedule status
 * assignments of one parent order. processChainedOrderSynchronously groups the assignments by the
 * node the chained order is built on and then by base drop status. For each group it sets the
 * shared linkedOrderType, clones and rewrites the parent lines, registers them as the linkable
 * line list, and builds orders through the superclass. linkedOrderType must be set before lines
 * are prepared and templates chosen, because setLineAttributes, getChainedOrderDefaultingTemplate
 * and modifyHeadAttributes all read it. The overridden hooks shape the line and header XML that
 * buildChainedOrder produces.
 */
package com.pelmevel.omp.business.order.ntier;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.business.order.schedule.YFSSchPromiseLine;
import com.pelmevel.omp.business.order.schedule.YFSSchStatusAssignment;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVDetermineActualInventoryItemInputStruct;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// 
// Purpose:
// The Chained Order is created synchronously.
//

public class YFSCreateChainedOrderSynchronously extends YFSCreateChainedOrder

	implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants {
	/**
	 * Shared logger, used for the timer and the debug markers around synchronous processing.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCreateChainedOrderSynchronously.class);


	public YFSCreateChainedOrderSynchronously() {

	}

	/**
	 * Stores the inventory item structures through setInvItemList, after the default constructor
	 * runs.
	 */
	public YFSCreateChainedOrderSynchronously(List<INVDetermineActualInventoryItemInputStruct> invItemStructList) {
		this();
		setInvItemList(invItemStructList);
	}

	/**
	 * A null or empty list does nothing. A YFCException is tagged with YFS10000 and this method's
	 * name, then rethrown; on that path endTimer is skipped.
	 */
	public void createChainedOrderSynchronously(YFSContext oEnv, List colSchStatusAssignment) throws YFCException {
		try {
			cat.beginTimer(" ------------- createChainedOrderSynchronously ----------------- ");
			if (colSchStatusAssignment != null) {
				if (colSchStatusAssignment.size() > 0) {
					processChainedOrderSynchronously(oEnv, colSchStatusAssignment);
				}
			}
		} catch (YFCException ex) {
			ex.setAttribute("YFS10000", "createChainedOrderSynchronously");
			throw ex;
		}
		cat.endTimer(" ------------- createChainedOrderSynchronously ----------------- ");
	}

	/**
	 * The collection passed in is also an output. Extra assignments from split lines are appended
	 * to it, and at the end each assignment that has a chained-to key gets that line loaded onto
	 * it. The final loop runs even when no parent order was found.
	 */
	private void processChainedOrderSynchronously(YFSContext oEnv, List colSchStatusAssignment) {
		cat.debug(" -------------- Begin processChainedOrderSynchronously ----------------");
		YFS_Order_Header oOrder = getOrder(oEnv, colSchStatusAssignment);
		if (oOrder != null) {
			List synchronousChainedOrderList = new ArrayList();
			Map mStatusCollectionByNodeMap = getStatusCollectionByNodeMap(oEnv, colSchStatusAssignment);
			// Example: A (2160, node N1), B (2130, N1) and C (2160, N2) give
			// {N1:{2160:[A],2130:[B]}, N2:{2160:[C]}}, so the inner loop below runs three times
			// and builds orders three times.
			Map mStatusCollectionMap = getStatusCollectionByNodeAndDropStatusMap(oEnv, mStatusCollectionByNodeMap);
			if (mStatusCollectionMap.size() > 0) {
				Set nodeKeySet = mStatusCollectionMap.keySet();
				Iterator i = nodeKeySet.iterator();
				while (i.hasNext()) {
					String sNodekey = (String) (i.next());
					Map mStatusMap = (Map) (mStatusCollectionMap.get(sNodekey));
					Set dropStatusSet = mStatusMap.keySet();
					Iterator j = dropStatusSet.iterator();
					while (j.hasNext()) {
						String sDropStatus = (String) (j.next());
						String sOrderType = getOrderType(oEnv, sDropStatus);
						// Must come before prepareSynchronousChainedLineList and
						// getChainedOrderDefaultingTemplate, which both branch on the linked order
						// type.
						setLinkedOrderType(sOrderType);
						List colStatusAssign = prepareSynchronousChainedLineList(oEnv, (List) (mStatusMap.get(sDropStatus)));
						if (!colStatusAssign.isEmpty()) {
							cat.debug("adding split schedules for inventory Items");
							// The appended assignments are not in mStatusMap, so they only matter
							// to the chained-to resolution loop at the end.
							colSchStatusAssignment.addAll(colStatusAssign);
						}
						// Only the first assignment of the group decides the seller organization,
						// so all lines in one group are assumed to come from the same supporting
						// node.
						YFSSchStatusAssignment oAssignment = (YFSSchStatusAssignment) ((List) (mStatusMap
								.get(sDropStatus))).get(0);
						String sBuyerOrg = originalOrder.getSeller_Organization_Code();
						String sSellerOrg = getSellerOrg(oEnv, oAssignment);
						YFCDocument defaultingTemplate = getChainedOrderDefaultingTemplate(oEnv);
						buildSynchronousOrders(oEnv, synchronousChainedOrderList, defaultingTemplate, sSellerOrg,
								sBuyerOrg);
					}
				}
			}
		}
		// Turns each chained-to key written by reinitLineKeys into a loaded order line on its
		// assignment.
		Iterator j = colSchStatusAssignment.iterator();
		while (j.hasNext()) {
			YFSSchStatusAssignment oAssignment = (YFSSchStatusAssignment) (j.next());
			if (!YFCCommon.isVoid(oAssignment.getChainedToLineKey())) {
				YFS_Order_Line oOrderLine = YFSSuperOrderManager.getOrderLine(oEnv, "", "", "",
						oAssignment.getChainedToLineKey(), "");
				oAssignment.setChainedToLine(oOrderLine);
			}
		}
		cat.debug(" -------------- End processChainedOrderSynchronously ----------------");
	}

	/**
	 * The first assignment that has a promise line decides the parent order, and the loop stops
	 * there. The result is null when no assignment has one, and YFS10242 is thrown when the key
	 * finds no order.
	 */
	private YFS_Order_Header getOrder(YFSContext oEnv, List colSchStatusAssignment) {
		YFS_Order_Header oParentOrder = null;
		Iterator i = colSchStatusAssignment.iterator();
		while (i.hasNext()) {
			YFSSchStatusAssignment oSchAssignment = (YFSSchStatusAssignment) (i.next());
			YFSSchPromiseLine oSchPromiseLine = oSchAssignment.getPromiseLine();
			if (oSchPromiseLine == null) {
				continue;
			}
			YFS_Order_Line oParentOrderLine = (YFS_Order_Line) (oSchPromiseLine.getOrderLine());
			String sOrderHeaderKey = oParentOrderLine.getOrder_Header_Key();
			oParentOrder = (YFS_Order_Header) super.getOrder(oEnv, sOrderHeaderKey, "", "", "",
					"");
			if (oParentOrder == null) {
				YFCException ex = new YFCException("YFS10242"); 
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey); 
				throw ex;
			}
			break;
		}
		return oParentOrder;
	}

	/**
	 * DROP_SHIP uses the chained order template and every other type uses the procurement
	 * template. Any of the three attributes the template lacks is added with an empty value, so
	 * the template always carries all three.
	 */
	public YFCDocument getChainedOrderDefaultingTemplate(YFSContext oEnv) {
		YFCDocument templateDoc = null;
		if (YFCCommon.equals(this.linkedOrderType, "DROP_SHIP")) {
			templateDoc = getDocTemplate(oEnv, "ChainedOrderDefaultTemplate", null); 
		} else {
			templateDoc = getDocTemplate(oEnv, "ProcurementOrderDefaultTemplate", null); 
		}
		YFCElement eLine = templateDoc.getDocumentElement();
		if (!eLine.hasAttribute("OrderedQty")) {
			eLine.setAttribute("OrderedQty", "");
		}
		if (!eLine.hasAttribute("ReceivingNode")) {
			eLine.setAttribute("ReceivingNode", "");
		}
		if (!eLine.hasAttribute("ShipNode")) {
			eLine.setAttribute("ShipNode", "");
		}
		return templateDoc;
	}

	/**
	 * An assignment whose base drop status is exactly "2100" is keyed by its primary choice node,
	 * and any other by its supporting choice node. Assignments with no such choice are left out of
	 * the map.
	 */
	private Map getStatusCollectionByNodeMap(YFSContext oEnv, List colSchStatusAssignment) {
		// Map of Node & List<YFSSchStatusAssignment>
		Map statusCollectionMap = new HashMap();
		Iterator i = colSchStatusAssignment.iterator();
		while (i.hasNext()) {
			YFSSchStatusAssignment oSchStatusAssignment = (YFSSchStatusAssignment) (i.next());
			// we will find out Node on which we will create the chained order.
			YFSPromiseSavedChoice oChoice = null;
			if (YFCCommon.equals(oSchStatusAssignment.getBaseDropStatus(), "2100")) {
				oChoice = oSchStatusAssignment.getPrimaryChoice();
			} else {
				oChoice = oSchStatusAssignment.getSupporingChoice();
			}
			if (oChoice != null) {
				String sNodeKey = oChoice.getNodeKey();
				if (statusCollectionMap.containsKey(sNodeKey) == false) {
					List colSchStatusAssn = new ArrayList();
					colSchStatusAssn.add(oSchStatusAssignment);
					statusCollectionMap.put(sNodeKey, colSchStatusAssn);
				} else {
					List colSchStatusAssn = (List) (statusCollectionMap.get(sNodeKey));
					colSchStatusAssn.add(oSchStatusAssignment);
				}
			}
		}
		return statusCollectionMap;
	}

	/**
	 * Keeps only base drop statuses starting with "2160" or "2130". The inner map is keyed by the
	 * full base drop status string, and a node with no matching assignments still gets an empty
	 * inner map.
	 */
	private Map getStatusCollectionByNodeAndDropStatusMap(YFSContext oEnv, Map mStatusCollectionByNodeMap) {
		Map mStatusCollectionByNodeAndDropStatusMap = new HashMap();
		Set keySet = mStatusCollectionByNodeMap.keySet();
		Iterator i = keySet.iterator();
		while (i.hasNext()) {
			String sNodeKey = (String) (i.next());
			List colStatusAssignment = (List) (mStatusCollectionByNodeMap.get(sNodeKey));
			Map dropStatusMap = new HashMap();
			Iterator j = colStatusAssignment.iterator();
			while (j.hasNext()) {
				YFSSchStatusAssignment oAssignment = (YFSSchStatusAssignment) (j.next());
				if (oAssignment.getBaseDropStatus().startsWith("2160") == false
						&& oAssignment.getBaseDropStatus().startsWith("2130") == false) {
					continue;
				}
				if (dropStatusMap.containsKey(oAssignment.getBaseDropStatus())) {
					List colStatusByDropStatus = (List) (dropStatusMap.get(oAssignment.getBaseDropStatus()));
					colStatusByDropStatus.add(oAssignment);
				} else {
					List colStatusByDropStatus = new ArrayList();
					colStatusByDropStatus.add(oAssignment);
					dropStatusMap.put(oAssignment.getBaseDropStatus(), colStatusByDropStatus);
				}
			}
			mStatusCollectionByNodeAndDropStatusMap.put(sNodeKey, dropStatusMap);
		}
		return mStatusCollectionByNodeAndDropStatusMap;
	}

	/**
	 * Returns only the assignments cloned for extra split lines. The original assignment is reused
	 * for the first split line and updated in place.
	 */
	private List prepareSynchronousChainedLineList(YFSContext oEnv, List schAssignmentList) {
		List<YFSSchStatusAssignment> newAssignments = new ArrayList();
		List<YFS_Order_Line> synchronousChainedLineList = new ArrayList<YFS_Order_Line>();
		Iterator i = schAssignmentList.iterator();
		while (i.hasNext()) {
			YFSSchStatusAssignment oAssignment = (YFSSchStatusAssignment) (i.next());
			YFS_Order_Line oLine = (YFS_Order_Line) (oAssignment.getPromiseLine().getOrderLine());
			// load child data before cloning
			oLine.getOrderLineInstructionList();
			oLine.getOrderLineInvAttRequest();
			// The clone becomes the chained line; the original parent line is kept for the
			// chained-from keys.
			YFS_Order_Line cloneLine = (YFS_Order_Line) oLine.clone();
			cloneLine.getOrderLineInvAttRequest();
			setLineAttributes(oEnv, cloneLine, oAssignment);
			Map mapSchORS = new HashMap();
			List listArr = new ArrayList();

			YFS_Order_Release_Status orderRelStatus = oAssignment.getOrderRelStatus();
			// Caps the quantity to chain at the smaller of the status quantity and the assigned
			// quantity: status 10, assigned 6 gives 6.
			orderRelStatus.setToChainQty(YFCDoubleUtils.min(orderRelStatus.getStatus_Quantity(),
					oAssignment.getAssignedQty()));
			listArr.add(orderRelStatus);
			mapSchORS.put(orderRelStatus.getOrder_Line_Schedule_Key(), listArr);

			List<YFS_Order_Line> splitClonedLines = updateChainedFromListWithInventoryItems(oEnv, synchronousChainedLineList, oLine, cloneLine, mapSchORS);
			if (splitClonedLines != null) {
				YFSSchStatusAssignment oFirstAssignment = null;
				// Every split line after the first needs its own assignment, so it gets a clone,
				// which is collected for the caller to append.
				for (YFS_Order_Line splitClonedLine : splitClonedLines) {
					YFSSchStatusAssignment tmpAssignment;
					if (oFirstAssignment == null) {
						tmpAssignment = oAssignment;
						oFirstAssignment = tmpAssignment;
					} else {
						tmpAssignment = (YFSSchStatusAssignment) oAssignment.clone();
						newAssignments.add(tmpAssignment);
					}

					reinitLineKeys(splitClonedLine, tmpAssignment, oLine);
					//setting item id back in assignment
					tmpAssignment.setItemId(splitClonedLine.getItem_Id());
					tmpAssignment.setUom(splitClonedLine.getUom());
					tmpAssignment.setPc(splitClonedLine.getProduct_Class());
					tmpAssignment.setAssignedQty(splitClonedLine.getOrdered_Qty());
				}
			}
		}//while

		// Hands the lines gathered by updateChainedFromListWithInventoryItems to the superclass
		// for consolidation in buildSynchronousOrders.
		setLinkableLineList(synchronousChainedLineList);
		return newAssignments;
	}

	/**
	 * For DROP_SHIP the chained line ships from the primary choice node. Otherwise it ships from
	 * the supporting node to the primary node as receiving node, with the ship-to address taken
	 * from that node's person info. Both cases take the requested dates from the supporting
	 * choice.
	 */
	private void setLineAttributes(YFSContext oEnv, YFS_Order_Line oLine, YFSSchStatusAssignment oAssignment) {
		YFS_Order_Line oParentLine = oAssignment.getPromiseLine().getOrderLine();
		YFSPromiseSavedChoice oSupportingChoice = oAssignment.getSupporingChoice();
		YFSPromiseSavedChoice oPrimaryChoice = oAssignment.getPrimaryChoice();
		if (YFCCommon.equals(getLinkedOrderType(), "DROP_SHIP")) {
			oLine.setOrdered_Qty(oAssignment.getAssignedQty());
			oLine.setShipnode_Key(oPrimaryChoice.getNodeKey());
		} else {
			oLine.setShipnode_Key(oSupportingChoice.getNodeKey());
			oLine.setOrdered_Qty(oAssignment.getAssignedQty());
			oLine.setReceiving_Node(oPrimaryChoice.getNodeKey());
			YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, oPrimaryChoice.getNodeKey());

			YFS_Person_Info piForLine = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oShipNode.getShipNodePersonInfo(), oLine.getTableName());
			if (piForLine != null) {
				oLine.setShip_To_Key(piForLine.getPerson_Info_Key());
			}
			// Drops the copied ship-to person info, so only the key set above, if any, stands for
			// the address.
			oLine.setPersonInfoShipTo(null);
		}
		oLine.setReq_Delivery_Date(oSupportingChoice.getDeliverStartTS());
		oLine.setReq_Ship_Date(oSupportingChoice.getShipStartTS());

		// Keys are reset before the item fields are copied from the assignment, which may carry a
		// different item than the parent line.
		reinitLineKeys(oLine, oAssignment, oParentLine);
		oLine.setItem_Id(oAssignment.getItemId());
		oLine.setUom(oAssignment.getUom());
		oLine.setProduct_Class(oAssignment.getPc());
	}

	/**
	 * Points the line back at its parent and gives it a fresh line key. The key is kept in the
	 * NewOrderLineKey attribute, so calling this again on the same line object reuses the same
	 * key. The assignment then records that key as its chained-to line.
	 */
	private void reinitLineKeys(YFS_Order_Line oLine, YFSSchStatusAssignment oAssignment, YFS_Order_Line oParentLine) {
		oLine.setChained_From_Order_Line_Key(oParentLine.getOrder_Line_Key());
		oLine.setChained_From_Order_Header_Key(oParentLine.getOrder().getOrder_Header_Key());
		oLine.setOrder_Line_Key("");
		oLine.setOrder_Header_Key("");
		if (!YFCCommon.isVoid((Object) oLine.getAttribute("NewOrderLineKey"))) { 
			oLine.setOrder_Line_Key((String) oLine.getAttribute("NewOrderLineKey")); 
		} else {
			oLine.getOrderLineKeyGenerateIfReq();
			oLine.setAttribute("NewOrderLineKey", oLine.getOrder_Line_Key()); 
		}
		oAssignment.setChainedToLineKey(oLine.getOrder_Line_Key());
	}

	private void buildSynchronousOrders(YFSContext oEnv, List synchronousChainedOrderList,
			YFCDocument defaultingTemplate, String sSellerOrg, String sBuyerOrg) {
		// Groups the registered linkable lines by the consolidation template; each group becomes
		// one chained order.
		Map groupedLineSets = consolidateLines(oEnv, "ChainedOrderConsolidationTemplate"); 
		Collection lineCol = groupedLineSets.values();
		Iterator i = lineCol.iterator();
		while (i.hasNext()) {
			YFCDocument orderDoc = YFCDocument.createDocument();
			// Each order gets its own document carrying the context locale.
			orderDoc.setLocale(oEnv.getYFCLocale());
			List lineSet = (List) (i.next());
			YFS_Order_Header synchronousOrder = buildChainedOrder(oEnv, lineSet, defaultingTemplate, orderDoc,
					sSellerOrg);
			if (synchronousOrder != null) {
				synchronousChainedOrderList.add(synchronousOrder);
			}
		}
		// Empties the linkable lines, so lines of this node and drop status are not consolidated
		// again on the next pass.
		clearLinkableLineList();
	}

	/**
	 * The seller is the owner of the ship node behind the assignment's supporting choice.
	 */
	private String getSellerOrg(YFSContext oEnv, YFSSchStatusAssignment oAssignment) {
		String sSeller = "";
		YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv,
				oAssignment.getSupporingChoice().getNodeKey());
		sSeller = oShipNode.getOwner_Key();
		return sSeller;
	}

	/**
	 * Uses the owner of the parent line's ship node; when that is void, falls back to the
	 * source-from organization of the line schedule.
	 */
	private String getBuyerOrg(YFSContext oEnv, YFSSchStatusAssignment oAssignment) {
		YFS_Order_Line oOrderLine = (YFS_Order_Line) (oAssignment.getPromiseLine().getOrderLine());
		YFS_Ship_Node shipnode = oOrderLine.getShipnode();
		String sBuyerOrg = (shipnode == null) ? null : shipnode.getOwner_Key();
		if (YFCCommon.isVoid(sBuyerOrg)) {
			YFS_Order_Release_Status oStatus = oAssignment.getOrderRelStatus();
			YFS_Order_Line_Schedule oSchedule = YFS_Order_Line_ScheduleDBHome.getInstance().selectWithPK(oEnv,
					oStatus.getOrder_Line_Schedule_Key());
			sBuyerOrg = oSchedule.getSource_From_Organization();
		}
		return sBuyerOrg;
	}

	@Override
	public void modifyLineAttributes(YFSContext oEnv, YFCElement lineNode, YFS_Order_Line oLine) {
		lineNode.setAttribute("ChainedFromOrderLineKey", oLine.getChained_From_Order_Line_Key()); 
		lineNode.setAttribute("ChainedFromOrderHeaderKey", oLine.getChained_From_Order_Header_Key()); 
		lineNode.setAttribute("HoldFlag", "N"); 
		lineNode.setAttribute("HoldReasonCode", ""); 
		lineNode.setAttribute("ReservationCheckPerformed", "Y"); 
		YFS_Order_Line oParentLine = YFSSuperOrderManager.getOrderLine(oEnv, oLine.getChained_From_Order_Header_Key(),
				"", "", oLine.getChained_From_Order_Line_Key(), "");
		if (!YFCCommon.equals(oParentLine.getItem_Id(), oLine.getItem_Id())) {
			YFCElement eItem = lineNode.getChildElement("Item", true);
			eItem.setAttribute("ItemID", oLine.getItem_Id());
			eItem.setAttribute("UnitOfMeasure", oLine.getUom());
			eItem.setAttribute("ProductClass", oLine.getProduct_Class());
			YFCElement eLinePrice = lineNode.getChildElement("LinePriceInfo");
			if (!YFCObject.isNull(eLinePrice)) {
				lineNode.removeChild(eLinePrice);
			}
		}
	}


	/**
	 * Maps a drop status to a linked order type; any other value gives an empty string.
	 */
	private String getOrderType(YFSContext oEnv, String sDropStatus) {
		String retVal = "";
		if (YFCCommon.equals(sDropStatus, "2160")) {
			retVal = "PROCUREMENT_TRANSFER_ORDER";
		} else if (YFCCommon.equals(sDropStatus, "2130")) {
			retVal = "PROCUREMENT_PURCHASE_ORDER";
		} else if (YFCCommon.equals(sDropStatus, "1600")) {
			retVal = "DROP_SHIP";
		}
		return retVal;
	}

	/**
	 * Picks the chained document type configured on the order's document for the linked order
	 * type. YFS10464 is thrown when none is configured or the type is unknown.
	 */
	private String getChainedOrderDocumentType(YFSContext oEnv, YFS_Order_Header oOrder) {
		String sDocType = "";
		String sOrderType = getLinkedOrderType();
		if (YFCCommon.equals(sOrderType, "DROP_SHIP")) {
			sDocType = oOrder.getDocument().getChainedDropShipOrderDocType();
		} else if (YFCCommon.equals(sOrderType, "PROCUREMENT_TRANSFER_ORDER")) {
			sDocType = oOrder.getDocument().getChainedProcurementTransferOrderDocType();
		} else if (YFCCommon.equals(sOrderType, "PROCUREMENT_PURCHASE_ORDER")) {
			sDocType = oOrder.getDocument().getChainedProcurementPurchaseOrderDocType();
		}
		if (YFCUtils.isVoid(sDocType)) {
			YFCException ex = new YFCException("YFS10464");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key()); 
			throw ex;
		}
		return sDocType;
	}

	@Override
	public void modifyHeadAttributes(YFSContext oEnv, YFCElement headNode, List lineSet) {
		if (YFCCommon.equals(linkedOrderType, "PROCUREMENT_TRANSFER_ORDER")) {
			headNode.setAttribute("DocumentType", originalOrder.getDocument().getChainedProcurementTransferOrderDocType());		
		} else {
			headNode.setAttribute("DocumentType", originalOrder.getDocument().getChainedProcurementPurchaseOrderDocType());		
		}
		if (lineSet.get(0) != null) {
			YFS_Order_Line oLine = (YFS_Order_Line) lineSet.get(0);
			String sAddressKey ="";
			if(oLine.getReceiveShipnode()!=null)
			{
				YFS_Person_Info piForOrder = YSCFactory.getInstance().getUpdatedPersonInfo(oEnv, oLine.getReceiveShipnode().getShipNodePersonInfo(), YFS_Order_Header.getTableCode());
				if(piForOrder!=null)
				{
					sAddressKey = piForOrder.getPerson_Info_Key();	

				}
			}
			else
				sAddressKey = oLine.getShip_To_Key();
			
			headNode.setAttribute("ShipToKey",sAddressKey); 
		}
		headNode.setAttribute("EnterpriseCode", originalOrder.getEnterprise_Key()); 
		// The parent order's seller becomes the buyer of the chained order.
		headNode.setAttribute("BuyerOrganizationCode", originalOrder.getSeller_Organization_Code()); 
		headNode.setAttribute("ApplyDefaultTemplate", "Y"); 
		headNode.setAttribute("ReserveInventoryFlag", "Y"); 
		setDate(headNode, lineSet, "ReqCancelDate", "ReqCancelDate");
		headNode.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
	}

	@Override
	protected void prepareChangeOrderHeaderElement(YFCElement headNode, YFCDocument inXML) {
		YFCElement orderHeader = inXML.createElement("Order");
		orderHeader.setAttribute("OrderHeaderKey", headNode.getAttribute("OrderHeaderKey"));
		orderHeader.setAttribute("OrderNo", headNode.getAttribute("OrderNo"));
		orderHeader.setAttribute("EnterpriseCode", headNode.getAttribute("EnterpriseCode"));
		orderHeader.setAttribute("ReserveInventoryFlag", "Y"); 
		inXML.appendChild(orderHeader);
	}
	
	@Override
	protected YTimestamp getShipDateToDetermineActualInventoryItem(final YFSContext ctx, final YFS_Order_Line oLine, final YFS_Order_Release_Status ors)
	{
		return YFSScheduleUpdate.getEarliestReleaseDate(ctx, oLine.getReq_Ship_Date(), oLine.getShipnode_Key(), oLine);
	}

	@Override
	protected String getDemandTypeToDetermineActualInventoryItem() {
		return originalOrder.getDocument().getDemandTypeForSchedule();
	}

}
