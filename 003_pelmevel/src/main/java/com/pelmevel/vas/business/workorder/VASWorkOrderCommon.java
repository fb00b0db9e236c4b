/*
 * Static helpers that prepare and maintain a work order and its child records while it is created
 * or changed. massageXmlSrvcLines rewrites the input XML for service and delivery lines from the
 * order lines they point to. The other methods work on the in-memory YFS_Work_Order graph of
 * service lines, product delivery lines, appointments, appointment users and instructions: they
 * derive quantities, dates, amounts, item group, complexity, supervisor and planning flags, and
 * they decide cancel or confirm. The appointment methods share the "INV" transaction cache:
 * capacity is moved off an order line's consumption onto an appointment and given back when an
 * appointment is cancelled. Some steps depend on others, for example setWOAppointments and
 * handleAppointmentChange both finish by recomputing the work order dates from the appointment
 * list they have just changed.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wo_Service_Supervisor_DetmnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_ApptDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Prod_DelDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Service_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.shared.dbi.YFS_Service_Resource_User;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_Wo_Appt_User;
import com.pelmevel.shared.dbi.YFS_Wo_Service_Supervisor_Detmn;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Appt;
import com.pelmevel.shared.dbi.YFS_Work_Order_Prod_Del;
import com.pelmevel.shared.dbi.YFS_Work_Order_Service_Line;
import com.pelmevel.shared.inv.INVTransactionCache;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.vas.VASLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.vas.business.util.VASWorkOrderStatusModify;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Declares no fields, so every method works only on the context and objects passed to it; the
 * VASLiterals interface is implemented only to bring its constants into scope.
 */
public class VASWorkOrderCommon implements VASLiterals {
	

	/**
	 * Removes delivery lines from workorder if all the service lines for that product order have been removed
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void removeProdLinesIfAllServiceLinesRemoved(
			YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// Keys come from the service lines still in the live list, so the set holds the orders
		// that still have at least one service line on this work order.
		Set setOrderHeaderKeys = getUniqueOrderHeaderKeysForServiceLines(oWorkOrder.getWorkOrderServiceLineList());
		
		// An empty set would make every delivery line look orphaned; returning here means a work
		// order with no service lines keeps all of its delivery lines.
		if(setOrderHeaderKeys.size() == 0) {
			// dont remove prodlines if no service lines exist on workorder
			return;
		}
		
		// An explicit Iterator is used so that iterProds.remove() can drop lines during the walk
		// without a ConcurrentModificationException.
		Iterator iterProds = oWorkOrder.getWorkOrderProdDelList().iterator();
		while(iterProds.hasNext()) {
			YFS_Work_Order_Prod_Del oProd = (YFS_Work_Order_Prod_Del) iterProds.next();
			// Example: service lines reference orders A and B and a delivery line belongs to order
			// C; C is not in the set, so that delivery line is removed.
			if(!setOrderHeaderKeys.contains(oProd.getOrder_Header_Key())) {
				// if no common orderheaderkeys...it implies all service lines for this product order are deleted
				// so delete product requirement line
				if (oProd.isNewRecord()) {
					// A delivery line that is not yet saved cannot be removed here,
					// hence throw an exception.
					YFCException ex = createWorkOrderException(
							oWorkOrder, "VAS711_0076");
					// The exception is built with work order context and then given the delivery
					// line's identifiers before it is thrown.
					ex.setAttribute("OrderLineKey", oProd.getOrder_Line_Key());
					ex.setAttribute("LineNo", Long.toString(oProd.getLine_No()));
					ex.setAttribute("WorkOrderProdDeliveryKey", oProd.getWork_Order_Prod_Del_Key());
					throw ex;
				}
				// Remove the line
				oWorkOrder.getDeletedWorkOrderProdDelList().add(oProd);
				// The line is first recorded on the deleted delivery list, the same list
				// processAlerts checks, and only then taken out of the live list.
				iterProds.remove();
			}
		}
	}

	/**
	 * Utility function to get the unique set of order header keys for all service lines in WO
	 * @param oServiceLineList
	 * @return Set
	 */
	private static Set getUniqueOrderHeaderKeysForServiceLines(List oServiceLineList) {
		// A HashSet keeps each order header key once, however many service lines share it.
		Set setReturn = new HashSet();
		Iterator iter = oServiceLineList.iterator();
		while(iter.hasNext()) {
			YFS_Work_Order_Service_Line oSrvc = (YFS_Work_Order_Service_Line) iter.next();
			setReturn.add(oSrvc.getOrder_Header_Key());
		}
		return setReturn;
	}

	/**
	 * This method performs following operations:
	 * 1. If the Order Line set is other than CREATE, it would remove Order Line reference
	 * 
	 * 2. For CREATE the ORDER LINE reference is copied
	 * 		a. If Primary Key is specified, then Order Line is loaded by Primary Key
	 * 		b. Otherwise, prime line no, sub line no and orderheaderkey is used
	 * 
	 * @param inDocElem
	 * @param oOrderHeader
	 */
	public static void massageXmlSrvcLines(YFSContext oEnv, YFCElement inDocElem,
			YFS_Order_Header oOrderHeader) {
		// Must run before anything else reads the root element, because the check removes the
		// generateWorkOrderCall flag; a second call on the same element would return false.
		boolean bIsGenerateWorkOrderCall = isMethodCalledFromGenerateWorkOrder(inDocElem);
		YFCElement eleSrvcLines = inDocElem
				.getChildElement(YFS_Work_Order_Service_LineDBHome
						.getInstance().getListXMLName());
		// The rule is looked up per enterprise and document type taken from the root element, and
		// it decides whether a caller may supply CauseAppointmentChange.
		boolean bCauseApptChgSystemDefined = YFSRuleManager.isCauseApptChangeSystemDefined(oEnv, inDocElem.getAttribute("EnterpriseCode"), inDocElem.getAttribute("DocumentType"));
		if (eleSrvcLines != null) {
			// Each child of the service line list element is visited; only children whose tag
			// matches the service line XML name are rewritten from order lines.
			for (Iterator iter = (Iterator) eleSrvcLines.getChildren(); iter.hasNext();) {
				YFCElement eleSrvcLine = (YFCElement) iter.next();
				if (eleSrvcLine.getTagName().equals(
						YFS_Work_Order_Service_LineDBHome.getInstance()
								.getXMLName())) {
					// A missing Action or "Create" means a new line, so it is filled from its
					// order line; any other action drops the nested OrderLine element so it is not
					// applied to an existing line.
					if(YFCCommon.isVoid(eleSrvcLine.getAttribute("Action")) || YFCCommon.equals(eleSrvcLine.getAttribute("Action"),"Create")) {
						copyOrderLineAttr(oEnv, eleSrvcLine, inDocElem, oOrderHeader , bIsGenerateWorkOrderCall);
					} else {
						YFCElement ordLineElem = eleSrvcLine.getChildElement(YFS_Order_LineDBHome.getInstance().getXMLName());
						if(ordLineElem != null) {
							eleSrvcLine.removeChild(ordLineElem);
						}
					}
					
				}
				// If not a generate work order call and CauseApptChngSystemDefined, this should not be set by user
				// Else ignore this.
				if(!bIsGenerateWorkOrderCall && bCauseApptChgSystemDefined) {
					if(eleSrvcLine.hasAttribute("CauseAppointmentChange")) {
						eleSrvcLine.removeAttribute("CauseAppointmentChange");
					}
				}
			}
		}
		
		// The same variable is reused for the product delivery list, which gets the same
		// create-or-strip treatment as the service lines.
		eleSrvcLines = inDocElem.getChildElement(YFS_Work_Order_Prod_DelDBHome.getInstance().getListXMLName());
		if (eleSrvcLines != null) {
			for(Iterator iter = (Iterator) eleSrvcLines.getChildren(); iter.hasNext();) {
				YFCElement eleSrvcLine = (YFCElement)iter.next();
				if(eleSrvcLine.getTagName().equals(YFS_Work_Order_Prod_DelDBHome.getInstance().getXMLName())) {
					if(YFCCommon.isVoid(eleSrvcLine.getAttribute("Action")) || YFCCommon.equals(eleSrvcLine.getAttribute("Action"),"Create")) {
						copyOrderLineAttr(oEnv, eleSrvcLine, inDocElem, oOrderHeader, bIsGenerateWorkOrderCall);
					} else {
						YFCElement ordLineElem = eleSrvcLine.getChildElement(YFS_Order_LineDBHome.getInstance().getXMLName());
						if(ordLineElem != null) {
							eleSrvcLine.removeChild(ordLineElem);
						}
					}
					// If not a generate work order call and CauseApptChngSystemDefined, this should not be set by user
					// Else ignore this.
					if(!bIsGenerateWorkOrderCall && bCauseApptChgSystemDefined) {
						if(eleSrvcLine.hasAttribute("CauseAppointmentChange")) {
							eleSrvcLine.removeAttribute("CauseAppointmentChange");
						}
					}
				}
			}
		}

		
	}
	
	/**
	 * Returns whether the input is flagged as a generate work order call, and removes the flag.
	 * @param inDocElem
	 * @return
	 */
	private static boolean isMethodCalledFromGenerateWorkOrder(YFCElement inDocElem) {
		// Only the presence of the attribute counts; its value is never read.
		if(inDocElem.hasAttribute("generateWorkOrderCall")) {
			inDocElem.removeAttribute("generateWorkOrderCall");
			return true;
		}
		return false;
	}


	/**
	 * Fills a service or delivery line element from the order line named in its nested OrderLine
	 * element, then removes that element; it does nothing when no nested OrderLine is present.
	 */
	private static void copyOrderLineAttr(YFSContext oEnv, YFCElement oElem, YFCElement oRootElem, 
			YFS_Order_Header oOrderHeader, boolean isGenerateWorkOrderCall) {
		YFCElement eOrderLine = oElem.getChildElement(YFS_Order_LineDBHome.getInstance().getXMLName());
		YFS_Order_Line oOrderLine = null;
		if(eOrderLine != null ) {
			// The line may be identified by OrderLineKey, by PrimeLineNo with SubLineNo, or, in a
			// generate work order call, by the order alone.
			String sLineKey=eOrderLine.getAttribute("OrderLineKey");
			String sPrimeLineNo=eOrderLine.getAttribute("PrimeLineNo");
			String sSubLineNo=eOrderLine.getAttribute("SubLineNo");
			// In a generate work order call without line identifiers, only
			// the order header key is copied
			String sOrderHeaderKey = "";
			String sOrderNo = "";
			String sEnterpriseCode = "";
			String sDocumentType = "";
			// In a generate work order call with no line identifiers, only the order header key is
			// set on the element and the method returns early, leaving the nested OrderLine in
			// place.
			if(isGenerateWorkOrderCall && YFCObject.isVoid(sLineKey) && YFCObject.isVoid(sPrimeLineNo) && YFCObject.isVoid(sSubLineNo)) {
				YFCElement eOrder = eOrderLine.getChildElement("Order");
				if(eOrder == null) {
					return;
				}
				sOrderHeaderKey = eOrder.getAttribute("OrderHeaderKey");
				sOrderNo = eOrder.getAttribute("OrderNo");
				sEnterpriseCode = eOrder.getAttribute("EnterpriseCode");
				sDocumentType = eOrder.getAttribute("DocumentType");
				YFS_Order_Header oOrder = null;
				// Without a header key the order is loaded by enterprise, order number and
				// document type, and its key is used.
				if(YFCCommon.isVoid(sOrderHeaderKey)) {
					oOrder = OMPFactory.getInstance().getOrderHeader(oEnv,sOrderHeaderKey, sEnterpriseCode, sOrderNo, sDocumentType,"NO_WAIT");
					sOrderHeaderKey = oOrder.getOrder_Header_Key();
				}
				oElem.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				return;
			}
			// Every remaining path needs the work order's order header to resolve or check the
			// line, so a missing header fails with YFS10003.
			if(oOrderHeader == null) {
				YFCException yex = new YFCException("YFS10003");
				throw yex;
			}
			// When an Order element is given, the line is looked up in whichever of the header,
			// its return order or its exchange order matches those attributes; if none matches,
			// YFS10003 is thrown with the given values.
			YFCElement eOrder = eOrderLine.getChildElement("Order");
			if(eOrder != null ) {
				sOrderHeaderKey = eOrder.getAttribute("OrderHeaderKey");
				sOrderNo = eOrder.getAttribute("OrderNo");
				sEnterpriseCode = eOrder.getAttribute("EnterpriseCode");
				sDocumentType = eOrder.getAttribute("DocumentType");
				YFS_Order_Header oReturnOrder = (YFS_Order_Header) oOrderHeader.getReturnOrderForExchange();
				YFS_Order_Header oExchangeOrder = (YFS_Order_Header) oOrderHeader.getExchangeOrder();
				if(areOrderAttributesSame(oOrderHeader, sOrderHeaderKey, sOrderNo, sEnterpriseCode, sDocumentType)) {
					oOrderLine = OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv,
						oOrderHeader.getOrder_Header_Key(), sPrimeLineNo,sSubLineNo,sLineKey, "NONE");
				} else if(oReturnOrder != null && areOrderAttributesSame(oReturnOrder, sOrderHeaderKey, sOrderNo, sEnterpriseCode, sDocumentType)) {
					oOrderLine = OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv,
						oReturnOrder.getOrder_Header_Key(), sPrimeLineNo,sSubLineNo,sLineKey, "NONE");
				} else if(oExchangeOrder != null && areOrderAttributesSame(oExchangeOrder, sOrderHeaderKey, sOrderNo, sEnterpriseCode, sDocumentType)) {
					oOrderLine = OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv,
						oExchangeOrder.getOrder_Header_Key(), sPrimeLineNo,sSubLineNo,sLineKey, "NONE");
				} else {
					YFCException yex = new YFCException("YFS10003");
					yex.setAttribute("OrderNo",sOrderNo);
					yex.setAttribute("OrderHeaderKey",sOrderHeaderKey);
					yex.setAttribute("EnterpriseCode",sEnterpriseCode);
					yex.setAttribute("DocumentType",sDocumentType);
					throw yex;
				}
			} else if (!YFCCommon.isVoid(sLineKey)) {
				validateLineKey(sLineKey, oOrderHeader);
				oOrderLine = OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv,
						"",sPrimeLineNo,sSubLineNo,sLineKey, "NONE");
			} else {
				// Without an Order element or line key, the line is found by prime and sub line
				// number within the work order's own header.
				oOrderLine = OMPFactory.getInstance().getOrderManager().getOrderLine(oEnv,
						oOrderHeader.getOrder_Header_Key(),sPrimeLineNo,sSubLineNo,sLineKey, "NONE");
			}
			// The line is rejected when it is not found, when it already has any current work
			// order key outside a generate call, or when nothing is left to deliver; for example
			// ordered 5 and shipped 5 gives 0, so YFS10009 is thrown.
			if(oOrderLine == null || (!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()) 
					&& !isGenerateWorkOrderCall ) || (oOrderLine.getOrdered_Qty() - oOrderLine.getShipped_Quantity() <= 0))
			{// Null means line not found. Order_Line_Key present on another
				//  workorder means error
				YFCException yex = new YFCException("YFS10009");
				yex.setAttribute("OrderLineKey",sLineKey);
				yex.setAttribute("PrimeLineNo",sPrimeLineNo);
				yex.setAttribute("SubLineNo",sSubLineNo);
				throw yex;
			}
			// Product lines need only what is still unshipped, for example ordered 5 less shipped
			// 2 gives 3; other item groups need the full ordered quantity.
			if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),
					"PROD")) {
				oElem.setAttribute("QuantityRequired",
						(oOrderLine.getOrdered_Qty() - oOrderLine
								.getShipped_Quantity()));
			} else {
				oElem.setAttribute("QuantityRequired", oOrderLine
						.getOrdered_Qty());
			}
			// The element gets flat attributes from the loaded line, including the fulfilled
			// item's ID, UOM and product class.
			oElem.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());		
			oElem.setAttribute("ItemGroupCode", oOrderLine.getItem_Group_Code());
			oElem.setAttribute("Uom", oOrderLine.getFulfilledItemUOM());
			oElem.setAttribute("ItemID", oOrderLine.getFulfilledItemID());
			oElem.setAttribute("ProductClass", oOrderLine.getFulfilledItemProductClass());
			oElem.setAttribute("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
			// Removing the nested OrderLine leaves only the copied attributes on the element.
			oElem.removeChild(eOrderLine);
			
		}
	}



	/**
	 * @param oOrderHeader
	 * @param sOrderHeaderKey
	 * @param sOrderNo
	 * @param sEnterpriseCode
	 * @param sDocumentType
	 * @return
	 */
	private static boolean areOrderAttributesSame(YFS_Order_Header oOrderHeader, String sOrderHeaderKey, String sOrderNo,
			String sEnterpriseCode, String sDocumentType) {
		// A match is either the same header key, or the same order number, enterprise and document
		// type together. For example, a different key but matching number, enterprise and type
		// still counts. The enterprise code is compared with the header's enterprise key.
		return YFCCommon.equals(sOrderHeaderKey, oOrderHeader.getOrder_Header_Key()) ||
			(YFCCommon.equals(sOrderNo, oOrderHeader.getOrder_No())
				&& YFCCommon.equals(sEnterpriseCode, oOrderHeader.getEnterprise_Key())
				&& YFCCommon.equals(sDocumentType, oOrderHeader.getDocument_Type()));
	}


	private static void validateLineKey(String sLineKey, YFS_Order_Header oOrderHeader) {
		// Checks the order's own lines first, then its return order's lines when it is an exchange
		// order, then its exchange order's lines when it is a return, and stops as soon as a match
		// is found.
		boolean belongsToOrder = false;
		List oOrderLineList = oOrderHeader.getOrderLineList();
		belongsToOrder = doesOrderLineKeyMatch(
				sLineKey, oOrderLineList);
		if(oOrderHeader.isExchangeOrder() && !belongsToOrder && !YFCCommon.isVoid(oOrderHeader.getReturnOrderForExchange())) {
			List oReturnOrderLineList = oOrderHeader.getReturnOrderForExchange().getOrderLineList();
			belongsToOrder = doesOrderLineKeyMatch(
					sLineKey, oReturnOrderLineList);
		}
		if (oOrderHeader.isReturn() && !belongsToOrder && !YFCCommon.isVoid(oOrderHeader.getExchangeOrder())) {
			List oExchangeOrderLineList = oOrderHeader.getExchangeOrder().getOrderLineList();
			belongsToOrder = doesOrderLineKeyMatch(sLineKey,
					oExchangeOrderLineList);
		}
		
		// YFS10009 is raised only after every applicable order has been searched.
		if(!belongsToOrder) {
			// only throw exception if the order line key belongs to none of the order,
			// its return order or its exchange order
			YFCException yex = new YFCException("YFS10009");
			yex.setAttribute("OrderLineKey",sLineKey);
			throw yex;
		}
	}


	/** 
	 * @param sLineKey
	 * @param oOrderLineList
	 * @return
	 */
	private static boolean doesOrderLineKeyMatch(String sLineKey,
			List oOrderLineList) {
		// A plain linear scan; an empty list returns false.
		if(oOrderLineList.size() > 0) {
			Iterator iter = oOrderLineList.iterator();
			while(iter.hasNext()) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) iter.next();
				if(YFCCommon.equals(sLineKey, oOrderLine.getOrder_Line_Key())) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Sets Planning Complete to "Y" where applicable
	 * @param oWorkOrder
	 */
	public static void handlePlanning(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// Auto-completes planning only when the caller did not set the flag: it must not already
		// be "Y", the work order must not need multiple appointments, and allocated must reach
		// requested. For example, allocated 4 against requested 4 sets "Y", while 3 against 4
		// leaves it unchanged.
		if (!hasAttributeChanged(oWorkOrder, "IsPlanningComplete")) {
			if (!YFCCommon.equals(oWorkOrder.getIs_Planning_Complete(), "Y")
					&& !YFCCommon.equals(oWorkOrder.getIs_Multi_Appt_Required(),
							"Y")
					&& YFCDoubleUtils.greaterThanEqualTo(oWorkOrder.getQuantity_Allocated()
							, oWorkOrder.getQuantity_Requested())) {
				oWorkOrder.setIs_Planning_Complete("Y");
			}
			// Returning here means the check below runs only when IsPlanningComplete was changed
			// explicitly.
			return ;
		} 
		else if (YFCCommon.equals(oWorkOrder.getIs_Planning_Complete(), "Y") &&
				oWorkOrder.getQuantity_Allocated() <= 0) {
			// Planning Complete cannot happen if Allocated Capacity is 0
			throw createWorkOrderException(oWorkOrder, "VAS00053");
		}
	}

	/**
	 * Returns whether all product lines are in a status equal to or greater than reserved
	 * @param oWorkOrder
	 */
	private static boolean getProductsReserved(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		for (Iterator oIter = oWorkOrder.getWorkOrderProdDelList().iterator();oIter.hasNext();) {
			YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) oIter.next();
			for (Iterator iter = oProdDel.getOrderLine().getStatusCollection().iterator();iter.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iter.next();
				if(!oStatus.getStatus().startsWith("1400") && !oStatus.getStatus().startsWith("9000")
						&& YFCCommon.compareStrings(oStatus.getStatus(), "1200") < 0) {
						return false;
				} 
			}
		}
		return true;
	}

	/**
	 * Checks if a particular attribute has been changed.
	 * @param oEntity
	 * @return boolean
	 */
	public static boolean hasAttributeChanged(YFCEntity oEntity,
			String sAttribute) {
		// Compares against the names in getChangedAttributes, which use the XML attribute spelling
		// such as "IsPlanningComplete"; an empty array gives false.
		String[] aChangedAttributes = oEntity.getChangedAttributes();
		boolean bChangedFlag = false;
		for (int iIter = 0; iIter < aChangedAttributes.length; iIter++) {
			if (YFCObject.equals(aChangedAttributes[iIter], sAttribute)) {
				bChangedFlag = true;
				break;
			}
		}
		return bChangedFlag;
	}

	/**
	 * Util method to create a work order exception in the standard work order way
	 * @param oWorkOrder
	 * @param sErrorCode
	 * @return
	 */
	public static YFCException createWorkOrderException(
			YFS_Work_Order oWorkOrder, String sErrorCode) {
		// With a null work order, the exception carries only the error code.
		YFCException yex = new YFCException(sErrorCode);
		if(oWorkOrder != null) {
			yex.setAttribute("WorkOrderNo", oWorkOrder
					.getWork_Order_No());
			yex.setAttribute("DocumentType", oWorkOrder
					.getDocument_Type());
			yex.setAttribute("EnterpriseCode", oWorkOrder
					.getEnterprise_Code());
			yex.setAttribute("NodeKey", oWorkOrder.getNode_Key());
			yex.setAttribute("ServiceItemGroupCode", oWorkOrder
					.getService_Item_Group_Code());
			// Order header and order line details are added only when the work order has them
			// loaded, so callers get as much context as exists.
			if(oWorkOrder.getOrderHeader() != null) {
				yex.setAttribute("OrderHeaderKey", oWorkOrder.getOrderHeader().getOrder_Header_Key());
				yex.setAttribute("OrderEnterpriseCode", oWorkOrder.getOrderHeader().getEnterprise_Key());
				yex.setAttribute("OrderDocumentType", oWorkOrder.getOrderHeader().getDocument_Type());
				yex.setAttribute("OrderNo", oWorkOrder.getOrderHeader().getOrder_No());
			}
			if(oWorkOrder.getOrderLine() != null) {
				yex.setAttribute("OrderLineKey", oWorkOrder.getOrderLine().getOrder_Line_Key());
				yex.setAttribute("PrimeLineNo", String.valueOf(oWorkOrder.getOrderLine().getPrime_Line_No()));
				yex.setAttribute("SubLineNo", String.valueOf(oWorkOrder.getOrderLine().getSub_Line_No()));
			}
		}
		// The exception is returned, not thrown, so callers can add attributes such as LineNo
		// before throwing it.
		return yex;
	}
	

	public static void setWOAppointments(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// Only PS or DS work orders take appointments over from order lines, and only for service
		// lines that are new in this transaction.
		if(oWorkOrder.isServiceItemGroupEitherPSOrDS() ) {
			List oServiceLineList =  oWorkOrder.getWorkOrderServiceLineList();
			for(Iterator iter = oServiceLineList.iterator();iter.hasNext();) {
				YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
				if(oServiceLine.isNewRecord()) {
					copyApptToWO(oEnv,oWorkOrder,oServiceLine);
				}
			}
		}
		List oApptList = oWorkOrder.getWorkOrderAppointmentList();
		// For a single-appointment work order, more than one open appointment that is not being
		// cancelled fails with VAS00051. Otherwise the first open appointment gets the work
		// order's requested quantity.
		if(!getBoolean(oWorkOrder.getIs_Multi_Appt_Required())) {
			if(isMoreThanOneOpen(oEnv,oApptList)){
				throw createWorkOrderException(oWorkOrder, "VAS00051");
			}
			for(Iterator i=oApptList.iterator();i.hasNext();) {
				YFS_Work_Order_Appt oAppointment = (YFS_Work_Order_Appt) i.next();
				if(YFCCommon.equals(oAppointment.getAppt_Status(), "OPEN")) {
					oAppointment.setRequested_Quantity(oWorkOrder.getQuantity_Requested());
					break;
				}
			}	
		}
		// Dates are recomputed after the appointment list may have gained entries from
		// copyApptToWO.
		setWODates(oEnv,oWorkOrder);
	}
	
	/**
	 * Sets the work order's promised window to the earliest start and latest end among OPEN and
	 * COMPLETE appointments; other service item groups are left untouched.
	 */
	private static void setWODates(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		if(oWorkOrder.isServiceItemGroupEitherPSOrDS()) {
		List oApptList = oWorkOrder.getWorkOrderAppointmentList();
		// The start begins at the high timestamp and the end at the low one, so any real
		// appointment date replaces them.
		YTimestamp dtStart = YTimestamp.getHighTimestamp();
		YTimestamp dtEnd = YTimestamp.getLowTimestamp();
	
		for(Iterator iter=oApptList.iterator();iter.hasNext();) {
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) iter.next();
			// Example: OPEN appointments from 09:00 to 11:00 and from 13:00 to 15:00 give the work
			// order 09:00 to 15:00; CANCELED appointments do not count.
			if(YFCObject.equals(oAppt.getAppt_Status(), "OPEN") || YFCObject.equals(oAppt.getAppt_Status(), "COMPLETE")) {
				if(dtStart.gt(oAppt.getPromised_Appt_Start_Date(), false)) {
					dtStart = oAppt.getPromised_Appt_Start_Date();
				}
				if(dtEnd.lt(oAppt.getPromised_Appt_End_Date(), false)) {
					dtEnd = oAppt.getPromised_Appt_End_Date();
				}
			}
		}
		// clear the dates when no open or complete appointment gave a value
		if(!YFCCommon.equals(dtStart, YTimestamp.getHighTimestamp())) {
			// A start still equal to the high timestamp means no appointment qualified.
			oWorkOrder.setPromised_Appt_Start_Date(dtStart);
		} else {
			oWorkOrder.setPromised_Appt_Start_Date(null);
		}
		if(!YFCCommon.equals(dtEnd, YTimestamp.getLowTimestamp())) {
			oWorkOrder.setPromised_Appt_End_Date(dtEnd);
		} else {
			oWorkOrder.setPromised_Appt_End_Date(null);
		}
		}
	}


	/**
	 * Moves the capacity an order line holds in the INV transaction cache onto this work order's
	 * appointments, either joining a matching appointment or creating a new OPEN one. The order
	 * line's cached consumption is then reduced by the same amount.
	 */
	private static void copyApptToWO(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			YFS_Work_Order_Service_Line oServiceLine) {
		
		List oApptList = oWorkOrder.getWorkOrderAppointmentList();
		YFS_Order_Line oLine = (YFS_Order_Line) oServiceLine.getOrderLine();
		INVTransactionCache oCache = (INVTransactionCache)oEnv.getTransactionCache("INV");
		// If the order line holds no cached consumption there is nothing to transfer and the
		// method does nothing.
		YFS_Res_Pool_Consmptn_Dtls oConsumptionDtls = oCache.getResPoolConsmptnDtlsForOrderLine(oEnv, oLine.getOrder_Line_Key());
		if(oConsumptionDtls != null) {
			// Only lines in the work order's own service item group are put on appointments, but
			// the final reduction of the order line's consumption runs for every line that has
			// consumption.
			if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), oWorkOrder.getService_Item_Group_Code())) {
				// A work order already tied to a node may only take capacity from a resource pool
				// at that node; otherwise VAS00049 is thrown with the line number.
				if(!YFCCommon.isVoid(oWorkOrder.getNode_Key()) &&
					!YFCCommon.equals(oWorkOrder.getNode_Key(),oConsumptionDtls.getResPoolCapctyConsmptn().getResourcePool().getNode_Key()) ) {
					YFCException ex = createWorkOrderException(oWorkOrder,
							"VAS00049");
					ex.setAttribute("LineNo", Long.toString(oServiceLine.getLine_No()));
					throw ex;
				}
				//Try to map this to existing appt
				boolean bFoundAppt = false;
				// The loop does not stop at the first match, so every appointment whose
				// consumption matches the same pool, resource, date and time window takes the
				// line's capacity.
				for(Iterator iter = oApptList.iterator();iter.hasNext();) {
					YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) iter.next();
					YFS_Res_Pool_Consmptn_Dtls oApptConsumptionDtls = oAppt.getCapacityConsumptionDtls();
					if(oApptConsumptionDtls != null) {
						if(checkIfSimilar(oApptConsumptionDtls, oConsumptionDtls)) {
							// Builds a map from each capacity UOM of the pool to the line's
							// current capacity in that UOM, then adds it to the appointment's
							// cached consumption.
							Map mConsmptnDtlsMap = new HashMap();
							for(Iterator j=oConsumptionDtls.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();j.hasNext();) {
								String sCurrentUom = (String) j.next();
								mConsmptnDtlsMap.put(sCurrentUom, new Double(oConsumptionDtls.getCurrentCapacity(sCurrentUom)));
							}
							oCache.adjustCachedResPoolConsmptnDtls(oEnv, oApptConsumptionDtls, mConsmptnDtlsMap);
							// Example: an appointment allocated 2 that matches a line consuming
							// 1.5 ends with allocated and requested quantity of 3.5.
							oAppt.setAllocated_Quantity(oAppt.getAllocated_Quantity() + oConsumptionDtls.getCurrentCapacity());
							oAppt.setRequested_Quantity(oAppt.getRequested_Quantity() + oConsumptionDtls.getCurrentCapacity());
							String sWeightUOM = oWorkOrder.getWeight_Uom();
							String sVolumeUOM = oWorkOrder.getVolume_Uom();
							// Weight and volume are added only when the work order has that UOM
							// set; otherwise they stay unchanged.
							if(!YFCObject.isVoid(sWeightUOM)) {
							oAppt.setRequested_Weight(new Double(oAppt.getRequested_Weight() + oConsumptionDtls.getCurrentCapacity(sWeightUOM)));
							oAppt.setAllocated_Weight(new Double(oAppt.getAllocated_Weight() + oConsumptionDtls.getCurrentCapacity(sWeightUOM)));
							}
							if(!YFCObject.isVoid(sVolumeUOM)) {
							oAppt.setRequested_Volume(new Double(oAppt.getRequested_Volume() + oConsumptionDtls.getCurrentCapacity(sVolumeUOM)));
							oAppt.setAllocated_Volume(new Double(oAppt.getAllocated_Volume() + oConsumptionDtls.getCurrentCapacity(sVolumeUOM)));
							}
							bFoundAppt = true;
						}
					}
				}
				if(!bFoundAppt) {
					// With no matching appointment, a new OPEN appointment is built with the order
					// line's promised window, a generated sequence and a new unique key, and is
					// added to the work order's list.
					YFS_Work_Order_Appt oAppt = YFS_Work_Order_Appt.newInstance(oEnv);
					oAppt.setPromised_Appt_End_Date(oLine.getPromised_Appt_End_Date());
					oAppt.setPromised_Appt_Start_Date(oLine.getPromised_Appt_Start_Date());
					oAppt.setIs_Slot_Based(oConsumptionDtls.getIs_Slot_Based());
					oAppt.setWork_Order(oWorkOrder);
					oAppt.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
					oAppt.setGeneratedSeqNo();
					oAppt.setAppt_Status("OPEN");
					oAppt.setWork_Order_Appt_Key(YFS_Work_Order_ApptDBHome.getInstance().getUniqueKey(oEnv, YFS_Work_Order_Appt.getTableCode()));
					oApptList.add(oAppt);

					// Fetches the cached consumption entry for the new appointment, keyed by the
					// order line's pool, resource, date, times and reservation plus the work order
					// and appointment identifiers, so the capacity can be booked against it.
					YFS_Res_Pool_Consmptn_Dtls oNewConsumptionDtls = oCache.getResPoolConsmptnDtlsFromCachedList(oEnv,
							oConsumptionDtls.getResPoolCapctyConsmptn().getResource_Pool_Key(),
							oConsumptionDtls.getResPoolCapctyConsmptn().getService_Resource_ID(), oConsumptionDtls.getResPoolCapctyConsmptn().getService_Resource_Key(),
							oConsumptionDtls.getResPoolCapctyConsmptn().getConsumption_Date(), oConsumptionDtls.getResPoolCapctyConsmptn().getStart_Time(),
							oConsumptionDtls.getResPoolCapctyConsmptn().getEnd_Time(),oConsumptionDtls.getReservation_ID(),
							"", "", "", 
							oWorkOrder.getWork_Order_Key(), oAppt.getAppt_Seq(), oAppt.getWork_Order_Appt_Key(), getBoolean(oConsumptionDtls.getIs_Slot_Based()), getBoolean(oConsumptionDtls.getCapacity_Overridden()));


					Map mConsmptnDtlsMap = new HashMap();
					for(Iterator j=oConsumptionDtls.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();j.hasNext();) {
						String sCurrentUom = (String) j.next();
						mConsmptnDtlsMap.put(sCurrentUom, new Double(oConsumptionDtls.getCurrentCapacity(sCurrentUom)));
					}
					// The line's capacity per UOM is added to the new appointment's cached entry.
					oCache.adjustCachedResPoolConsmptnDtls(oEnv, oNewConsumptionDtls, mConsmptnDtlsMap);


					// A new appointment starts with requested and allocated equal to the line's
					// capacity, not added to any earlier value.
					oAppt.setRequested_Quantity(oConsumptionDtls.getCurrentCapacity());
					oAppt.setAllocated_Quantity(oConsumptionDtls.getCurrentCapacity());
					String sWeightUOM = oWorkOrder.getWeight_Uom();
					String sVolumeUOM = oWorkOrder.getVolume_Uom();
					if(!YFCObject.isVoid(sWeightUOM)) {
						oAppt.setRequested_Weight(new Double(oConsumptionDtls.getCurrentCapacity(sWeightUOM)));
						oAppt.setAllocated_Weight(new Double(oConsumptionDtls.getCurrentCapacity(sWeightUOM)));
					}
					if(!YFCObject.isVoid(sVolumeUOM)) {
						oAppt.setRequested_Volume(new Double(oConsumptionDtls.getCurrentCapacity(sVolumeUOM)));
						oAppt.setAllocated_Volume(new Double(oConsumptionDtls.getCurrentCapacity(sVolumeUOM)));
					}
					// Marks that this appointment came from an order line's reserved capacity.
					oAppt.setAttribute("APPT_TRANSFERED_FROM_ORDER_LINE", "Y");
					// transfer info from consumption details to appointment
					oAppt.setResource_Pool_Id(oConsumptionDtls.getResPoolCapctyConsmptn().getResourcePool().getResource_Pool_Id());
					// The resource pool and service resource come from the line's reservation, so
					// both are flagged "N" for the firm predefined settings.
					oAppt.setIs_Firm_Predef_Res_Pool("N");
					if(oConsumptionDtls.getResPoolCapctyConsmptn().getServiceResource() != null) {
						oAppt.setService_Resource_Id(oConsumptionDtls.getResPoolCapctyConsmptn().getServiceResource().getService_Resource_ID());
						oAppt.setIs_Firm_Predef_Srv_Res("N");
					}
					// The provider organization is filled from the pool only when the work order
					// has none.
					if(YFCCommon.isVoid(oWorkOrder.getProvider_Organization_Code())) {
						oWorkOrder.setProvider_Organization_Code(oConsumptionDtls.getResPoolCapctyConsmptn().getResourcePool().getProvider_Organization_Code());
					}
				}
			}
			
			// adjust the orderline's consumption details(subtract this quantity from the cached object)
			// only then this object will not be picked up for workorders when another appmnt need to be picked up
			Map mConsmptnDtlsMap = new HashMap();
			// Each UOM gets the negated capacity, for example 2.0 becomes -2.0, so the cached
			// entry for the order line drops by what was just moved.
			for(Iterator j=oConsumptionDtls.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();j.hasNext();) {
				String sCurrentUom = (String) j.next();
				mConsmptnDtlsMap.put(sCurrentUom, new Double(-1.0 * oConsumptionDtls.getCurrentCapacity(sCurrentUom)));
			}
			oCache.adjustCachedResPoolConsmptnDtls(oEnv, oConsumptionDtls, mConsmptnDtlsMap);
		}
	}


	/**
	 * Two consumptions match when slot-based flag, resource pool key, service resource ID,
	 * consumption date, start time and end time are all equal; the reservation ID is not compared.
	 */
	private static boolean checkIfSimilar(
			YFS_Res_Pool_Consmptn_Dtls o1, YFS_Res_Pool_Consmptn_Dtls o2) {
		boolean bRetVal = false;
		if(	YFCCommon.equals(o1.getIs_Slot_Based(), o2.getIs_Slot_Based() ) &&
				YFCCommon.equals(o1.getResPoolCapctyConsmptn().getResource_Pool_Key(), o2.getResPoolCapctyConsmptn().getResource_Pool_Key() ) &&
				YFCCommon.equals(o1.getResPoolCapctyConsmptn().getService_Resource_ID(), o2.getResPoolCapctyConsmptn().getService_Resource_ID() ) &&
				YFCCommon.equals(o1.getResPoolCapctyConsmptn().getConsumption_Date(), o2.getResPoolCapctyConsmptn().getConsumption_Date() ) &&
				YFCCommon.equals(o1.getResPoolCapctyConsmptn().getStart_Time(), o2.getResPoolCapctyConsmptn().getStart_Time() ) &&
				YFCCommon.equals(o1.getResPoolCapctyConsmptn().getEnd_Time(), o2.getResPoolCapctyConsmptn().getEnd_Time() ))
		{
			bRetVal = true;
		}
		return bRetVal;
	}


	/**
	 * @param oWorkOrder
	 */
	public static void confirmOrCancelIfRequired(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// Products count as done when every delivery line's delivered quantity reaches its
		// required quantity; an empty list counts as done.
		boolean bProductsDone = true;
		boolean bNoServices = true;
		boolean bServicesDone = true;
		List oProdLineList = oWorkOrder.getWorkOrderProdDelList();
		for(Iterator iter=oProdLineList.iterator();iter.hasNext();) {
			YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) iter.next();
			if(YFCDoubleUtils.lessThan(oProdLine.getQuantity_Delivered(), oProdLine.getQuantity_Required())) {
				bProductsDone = false;
				break;
			}
		}
		List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
		for(Iterator iter=oServiceLineList.iterator();iter.hasNext();) {
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			// Service lines with no required quantity are ignored. On a PS work order, non-PS
			// lines are skipped as well.
			if(oServiceLine.getQuantity_Required() > 0) {
				// for a PS workorder, ignore service lines which are not PS
				if( YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(), "PS") &&
					!YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS")) {
					continue;
				}
				bNoServices = false;
				// Only PS lines and standalone DS lines must be complete; other DS lines count as
				// a service but never block confirmation.
				if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "PS")
						|| (YFCCommon.equals(oServiceLine.getItem_Group_Code(), "DS")
								&& "Y".equals(oServiceLine.getOrderLine().getIs_Standalone_Service()))){
					if(!getBoolean(oServiceLine.getIs_Complete())) {
						bServicesDone = false;
						break;
					}
				}
			}
		}
		// If no lines with quantity are left on the exchange order side,
		// the workorder is switched to the return order.
		if(oWorkOrder.doesWorkOrderHaveExchangeAndReturnOrders() && switchOrderHeader(oWorkOrder)) {
			YFS_Order_Header oReturnOrder = (YFS_Order_Header) oWorkOrder.getOrderHeader().getReturnOrderForExchange();
			if(!YFCCommon.isVoid(oReturnOrder)) {
				oWorkOrder.setOrder_Header_Key(oReturnOrder.getOrder_Header_Key());
				oWorkOrder.setOrderHeader(oReturnOrder);
			}
		}
		// No counted service line cancels the work order. Otherwise it is confirmed once products
		// and services are done, unless its status already starts with 1400. Example: all delivery
		// lines delivered and every PS line complete leads to confirmation.
		if(bNoServices) {
			new VASCancelWorkOrder().cancelWorkOrder(oEnv,oWorkOrder,0);
		} else if(bProductsDone && bServicesDone && !oWorkOrder.getStatus().startsWith("1400")){
			new VASConfirmWorkOrder().confirmWorkOrder(oEnv,oWorkOrder,null);
		}
	}




	/**
	 * Returns false as soon as a line on the work order's current order header still has a
	 * positive required quantity; with no such line, including when both lists are empty, it
	 * returns true.
	 */
	private static boolean switchOrderHeader(YFS_Work_Order oWorkOrder) {
		List oServiceLineList = getServiceLineListForExchangeOrder(oWorkOrder, oWorkOrder.getWorkOrderServiceLineList());
		for(Iterator iter=oServiceLineList.iterator();iter.hasNext();) {
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			if(YFCDoubleUtils.greaterThan(oServiceLine.getQuantity_Required(), 0)) {
				return false;
			}
		}
		List oProdLineList = oWorkOrder.getWorkOrderProdDelList(oWorkOrder.getOrder_Header_Key());
		for(Iterator itr=oProdLineList.iterator();itr.hasNext();) {
			YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) itr.next();
			if(YFCDoubleUtils.greaterThan(oProdLine.getQuantity_Required(), 0)) {
				return false;
			}
		}
		return true;
	}


	/**
	 * @param oServiceLineList
	 * @return
	 */
	private static List getServiceLineListForExchangeOrder(YFS_Work_Order oWorkOrder,
			List oServiceLineList) {
		// Keeps only the service lines whose order header key equals the work order's current
		// header key.
		List oList = new ArrayList();
		for(Iterator iter=oServiceLineList.iterator();iter.hasNext();) {
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			if(YFCCommon.equals(oServiceLine.getOrder_Header_Key(), oWorkOrder.getOrder_Header_Key())) {
				oList.add(oServiceLine);
			}
		}
		return oList;
	}


	/**
	 * @param oWorkOrder
	 */
	public static void setItemGroupCode(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
		if(oServiceLineList != null) {
			// The first line with quantity or marked complete sets the code, and a later
			// qualifying line may replace it only while the code is still DS. For example DS then
			// PS gives PS, and PS then DS stays PS.
			String sItemGroupCode = "";			
			for(Iterator iter = oServiceLineList.iterator();iter.hasNext();) {
				YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
				if((YFCCommon.isVoid(sItemGroupCode) || sItemGroupCode.equals("DS")) &&
						((oServiceLine.getQuantity_Required() > 0) || getBoolean(oServiceLine.getIs_Complete())))
					{
						sItemGroupCode = oServiceLine.getItem_Group_Code();
					}
			}
			// If no line qualifies, the work order keeps its existing item group code.
			if(!YFCCommon.isVoid(sItemGroupCode)){
				oWorkOrder.setService_Item_Group_Code(sItemGroupCode);
			}
		}
	}


	/**
	 * Sets Capacity Allocated for Multi Appointment Work Order, after cancellation of appointment. 
	 * @param oWorkOrder
	 */
	public static void handleAppointmentChange(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		List oApptList = oWorkOrder.getWorkOrderAppointmentList();
		double dAllocatedCapacity = 0;
		double dAllocatedWeight = 0;
		double dAllocatedVolume = 0;
		// Cancelled appointments give their capacity back to the INV cache and are zeroed, so they
		// add nothing to the totals. For example, appointments allocated 2 and 3 with the second
		// cancelled leave the work order at 2.
		for(Iterator iter=oApptList.iterator();iter.hasNext();) {
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) iter.next();		
			if(YFCObject.equals(oAppt.getAction(), "Cancel")) {
				// release the capacity held in the cached consumption details, if this appointment has any
				YFS_Res_Pool_Consmptn_Dtls oConsumptionDtls = oAppt.getCapacityConsumptionDtls();
				if(oConsumptionDtls != null) {
					INVTransactionCache oCache = (INVTransactionCache)oEnv.getTransactionCache("INV");
					Map mConsmptnDtlsMap = new HashMap();
					for(Iterator j=oConsumptionDtls.getResPoolCapctyConsmptn().getResourcePool().getCapacityUOMList().iterator();j.hasNext();) {
						String sCurrentUom = (String) j.next();
						mConsmptnDtlsMap.put(sCurrentUom, new Double(-1.0 * oConsumptionDtls.getCurrentCapacity(sCurrentUom)));
					}
					oCache.adjustCachedResPoolConsmptnDtls(oEnv, oConsumptionDtls, mConsmptnDtlsMap);
				}
				oAppt.setAllocated_Quantity(0);
				oAppt.setAllocated_Volume(new Double(0));
				oAppt.setAllocated_Weight(new Double(0));
			} 
			// Totals are summed over every appointment after any cancellation has zeroed it.
			dAllocatedCapacity += oAppt.getAllocated_Quantity();
			dAllocatedVolume += oAppt.getAllocated_Volume() ;
			dAllocatedWeight += oAppt.getAllocated_Weight() ;
			// The status becomes CANCELED only after the capacity is released; for a work order
			// whose status starts with 1100, the change must also pass the CHANGE_APPOINTMENT
			// modification check, using the work order's OverrideModificationRules attribute.
			if(YFCObject.equals(oAppt.getAction(), "Cancel")) {
				oAppt.setAppt_Status("CANCELED");
				if(oWorkOrder.getStatus().startsWith("1100")) {
					VASWorkOrderStatusModify.validateModification(oEnv, "CHANGE_APPOINTMENT", oWorkOrder, (String)oWorkOrder.getAttribute("OverrideModificationRules"));	
				}
			}
				
		}
		oWorkOrder.setQuantity_Allocated(dAllocatedCapacity);
		// Weight and volume totals are written only when the work order has that UOM.
		if(!YFCObject.isVoid(oWorkOrder.getVolume_Uom())) {
			oWorkOrder.setAllocated_Volume(dAllocatedVolume);
		}
		if(!YFCObject.isVoid(oWorkOrder.getWeight_Uom())) {
			oWorkOrder.setAllocated_Weight(dAllocatedWeight);
		}
		// Recomputing the dates last excludes the appointments just marked CANCELED.
		setWODates(oEnv, oWorkOrder);
	}


	/**
	 * Returns true for "Y" and lower case "y"
	 * @param sVal
	 * @return
	 */
	public static boolean getBoolean(String sVal){
		boolean bRetVal = false;
		// Null or any other value gives false.
		if(YFCCommon.equals(sVal, "Y")||YFCCommon.equals(sVal, "y")){
			bRetVal = true;
		} 
		return bRetVal;
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void processAlerts(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		String sValidatePlanning = oWorkOrder.getIs_Planning_Complete();
		// Continues only when planning is already complete and IsPlanningComplete was not changed
		// in this call; every later check sets the same transient ValidatePlanning attribute to
		// "Y" and returns.
		if (!getBoolean(sValidatePlanning) || ((getBoolean(oWorkOrder.getIs_Planning_Complete()) &&
				hasAttributeChanged(oWorkOrder, "IsPlanningComplete")))) {
			return;
		}
		
		// Most triggers count only for complex work orders: a changed service location, added or
		// deleted service or delivery lines, changed associations or a changed requested quantity.
		if(hasAttributeChanged(oWorkOrder, "ServiceLocationAddressKey") && 
				oWorkOrder.isComplexWO()) {
			oWorkOrder.setAttribute("ValidatePlanning", "Y");
			return;
		}
		
		List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
		for(Iterator iter = oServiceLineList.iterator();iter.hasNext();) {
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			if(oServiceLine.isNewRecord() && oWorkOrder.isComplexWO()) {
				oWorkOrder.setAttribute("ValidatePlanning", "Y");
				return;
			} 
		}
		
		List oDelServiceLineList = oWorkOrder.getDeletedWorkOrderServiceLineList();
		if(oDelServiceLineList.size() > 0 && oWorkOrder.isComplexWO()) {
			oWorkOrder.setAttribute("ValidatePlanning", "Y");
			return;
		}
		
		List oProdLineList = oWorkOrder.getWorkOrderProdDelList();
		for(Iterator iter = oProdLineList.iterator();iter.hasNext();) {
			YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) iter.next();
			if(oProdLine.isNewRecord()&& oWorkOrder.isComplexWO()) {
				oWorkOrder.setAttribute("ValidatePlanning", "Y");
				return;
			} 
		}
		oProdLineList = oWorkOrder.getDeletedWorkOrderProdDelList();
		if(oProdLineList.size() > 0 && oWorkOrder.isComplexWO()) {
			oWorkOrder.setAttribute("ValidatePlanning", "Y");
			return;
		}
		
		List oApptList = oWorkOrder.getWorkOrderAppointmentList();

		// An appointment flagged with its own ValidatePlanning attribute triggers validation even
		// for a work order that is not complex.
		for(Iterator iter=oApptList.iterator();iter.hasNext();) {
			YFS_Work_Order_Appt oAppt = (YFS_Work_Order_Appt) iter.next();	
			if(getBoolean((String)oAppt.getAttribute("ValidatePlanning"))) {
				oWorkOrder.setAttribute("ValidatePlanning", "Y");
				return;
			} 
		}
		
		if(oWorkOrder.hasAssociationChanged()&&
				oWorkOrder.isComplexWO()) {
			oWorkOrder.setAttribute("ValidatePlanning", "Y");
			return;
		}
		
		if(hasAttributeChanged(oWorkOrder, "QuantityRequested")
				&& oWorkOrder.isComplexWO()) {
			oWorkOrder.setAttribute("ValidatePlanning", "Y");
			return;
		}
		
	}


	/**
	 * @param sToStatus
	 * @param sFromStatus
	 * @return
	 */
	public static boolean isStatusEqual(String sToStatus, String sFromStatus) {

		// A null or void status on either side gives false.
		if (YFCUtils.isVoid(sFromStatus) || YFCUtils.isVoid(sToStatus)) {
			return false;
		}
		
		// The from status must be at least four characters long, or substring throws
		// StringIndexOutOfBoundsException. Example: from "1100.10" gives "1100", and to "1100.20"
		// starts with it, so the result is true.
		String sBaseFromStatus =  sFromStatus.substring(0,4);
		if(sToStatus.startsWith(sBaseFromStatus)) {
			return true;
		}
		
		return false;
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void pullAssociatedProdLinesForDS(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// An override flag of "Y" tells this method to leave the product lines alone.
		if(getBoolean(oWorkOrder.getOverrideProductsToBeDelivered())) {
			return;
		}
		List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
		for(Iterator iter = oServiceLineList.iterator();iter.hasNext();) {
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			// Only new DS service lines pull in their associated product lines, so lines already
			// on the work order are not checked again.
			if(YFCCommon.equals(oServiceLine.getItem_Group_Code(),"DS")
					&& oServiceLine.isNewRecord()) {
				List colAssociatedList = oServiceLine.getOrderLine().getProductLineAssociationList();
				for(Iterator i=colAssociatedList.iterator();i.hasNext();) {
					YFS_Order_Prod_Ser_Assoc oProdSerAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
					YFS_Order_Line oProductLine = oProdSerAssoc.getProductLine();
					// A product line already on this work order is skipped. An unassigned line
					// with quantity left to ship is added. Any other line, whether on a different
					// work order or fully shipped, fails with YFS10009.
					if(!YFCCommon.equals(oProductLine.getCurrent_Work_Order_Key(),
							oWorkOrder.getWork_Order_Key())) {
						if(YFCCommon.isVoid(oProductLine.getCurrent_Work_Order_Key())
							&& (oProductLine.getOrdered_Qty() - oProductLine.getShipped_Quantity()) > 0){
							checkNAddProdLinetoWO(oEnv,oWorkOrder,oProductLine);
						} else {
							YFCException ex = createWorkOrderException(oWorkOrder, "YFS10009");
							ex.setAttribute("CurrentWorkOrderKey", oProductLine.getCurrent_Work_Order_Key());
							ex.setAttribute("OrderLineKey", oProductLine.getOrder_Line_Key());
							ex.setAttribute("PrimeLineNo", Long.toString(oProductLine.getPrime_Line_No()));
							ex.setAttribute("SubLineNo", Long.toString(oProductLine.getSub_Line_No()));
							throw ex;
						}
					}
				}
			}
		}
		
	}
	
	
	/**
	 * @param oEnv
	 * @param oWorkOrder
	 * @param oProductLine
	 */
	private static void addBundleComponents(YFSContext oEnv, YFS_Work_Order oWorkOrder,
			YFS_Order_Line oProductLine) {
		// Walks bundle components recursively: non-product components are skipped, nested bundle
		// parents are walked, and leaf components are added only when unassigned with quantity
		// left. Unlike pullAssociatedProdLinesForDS, components that do not qualify are skipped
		// without an error.
		List colCompLine = oProductLine.getBundleComponentLineList();

		for(Iterator iter=colCompLine.iterator();iter.hasNext();) {
			YFS_Order_Line compLine = (YFS_Order_Line) iter.next();
			if(!YFCCommon.equals(compLine.getItem_Group_Code(), "PROD")) {
				continue;
			}
			if(compLine.isBundleParent()) {
				addBundleComponents(oEnv, oWorkOrder, compLine);
			} else {
				if(!YFCCommon.equals(compLine.getCurrent_Work_Order_Key(), oWorkOrder.getWork_Order_Key()) &&
						YFCCommon.isVoid(compLine.getCurrent_Work_Order_Key())
					&& (compLine.getOrdered_Qty() - compLine.getShipped_Quantity()) > 0){
					checkNAddProdLinetoWO(oEnv, oWorkOrder, compLine);
				}
			}
		}
	}


	private static void checkNAddProdLinetoWO(YFSContext oEnv,
			YFS_Work_Order oWorkOrder, YFS_Order_Line oProductLine) {
		// Adding is skipped when a delivery line for the same order line key already exists, which
		// keeps repeated calls from duplicating lines.
		for (Iterator oIter = oWorkOrder.getWorkOrderProdDelList().iterator();oIter.hasNext();) {
			YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) oIter.next();
			if(YFCCommon.equals(oProdDel.getOrderLine().getOrder_Line_Key(),
					oProductLine.getOrder_Line_Key())) {
				return;
			}
		}
		// The new delivery line requires what is left to ship, for example ordered 10 less shipped
		// 4 gives 6, and is linked to both the work order and the order line.
		YFS_Work_Order_Prod_Del newProdDel = YFS_Work_Order_Prod_Del.newInstance(oEnv);
		newProdDel.setQuantity_Required(oProductLine.getOrdered_Qty()
				- oProductLine.getShipped_Quantity());
		newProdDel.setOrder_Header_Key(oProductLine.getOrder_Header_Key());
		newProdDel.setOrder_Line_Key(oProductLine.getOrder_Line_Key());
		newProdDel.setUom(oProductLine.getFulfilledItemUOM());
		newProdDel.setItem_ID(oProductLine.getFulfilledItemID());
		newProdDel.setProduct_Class(oProductLine.getFulfilledItemProductClass());
		newProdDel.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
		newProdDel.setWork_Order(oWorkOrder);
		newProdDel.setOrderLine(oProductLine);
		newProdDel.setGeneratedLineNo();
		oWorkOrder.addWorkOrderProdDel(newProdDel);
	}


	/**
	 * @param oWorkOrder
	 */
	public static void changeOrderLineStatusToDelivered(YFSContext oEnv, YFS_Work_Order oWorkOrder) {

		// Sends one message line keyed by the work order key to the DELIVER_ORDER transaction of
		// the ORDER_FULFILLMENT process.
		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseTransactionId = "DELIVER_ORDER";
		String sBaseProcessType = "ORDER_FULFILLMENT";
		YFSWorkFlowMessageLine oMessageLine = new YFSWorkFlowMessageLine();
		Map oMessageLineMap = oMessageLine.getKeyMap();
		oMessageLineMap.put("WorkOrderKey", oWorkOrder.getWork_Order_Key());
		oMessageLineMap.put("NotInvokedFromListener", "Y");
		oMessageData.getMessageLineList().add(oMessageLine);
		YFSMessageMediator oMediator = YFSMessageMediator.getMediator("08");
		// The order header carries the work order key only while the message is sent, and is reset
		// to an empty string afterwards.
		oWorkOrder.getOrderHeader().setPropagatingFromWorkOrderKey(oWorkOrder.getWork_Order_Key());
		oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType, sBaseTransactionId, oMessageData);
		oWorkOrder.getOrderHeader().setPropagatingFromWorkOrderKey("");
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void handleInstructions(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// Only a loaded instruction list is processed; new instructions are tied to this work
		// order by reference key and table code.
		if(oWorkOrder.isInstructionListLoaded()){
			List oWOInstrList = oWorkOrder.getInstructionList();
			for(int i=0;i<oWOInstrList.size();i++){
				YFS_Instruction_Detail oInstr = (YFS_Instruction_Detail) oWOInstrList.get(i);
				if(oInstr.isNewRecord()){
					// A new instruction without a positive sequence number gets one above the
					// current highest. Example: existing sequences 1 and 3 give 4 to the first new
					// one, and the next new one then gets 5, since the scan sees the value just
					// set.
					if(oInstr.getSequence_No() <= 0){
						oInstr.setSequence_No(getNextInstructionSeqNo(oEnv,oWorkOrder));
					}
					oInstr.setReference_Key(oWorkOrder.getWork_Order_Key());
					oInstr.setTable_Name(YFS_Work_Order.getTableCode());
				}
			}
		}
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 * @return
	 */
	private static long getNextInstructionSeqNo(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// Starts at 0, so an empty list gives sequence 1.
		long maxSeqNo = 0;
		
		List colInstr = (List) oWorkOrder.getInstructionList();
		for (Iterator i = colInstr.iterator(); i.hasNext();) {
			YFS_Instruction_Detail obj = (YFS_Instruction_Detail) i.next();
			maxSeqNo = (obj.getSequence_No() > maxSeqNo ? obj.getSequence_No()
					: maxSeqNo);
		}
		maxSeqNo = maxSeqNo + 1;
		return maxSeqNo;
	}
	

	/**
	 * @param oEnv
	 * @param oApptList
	 * @return
	 */
	public static boolean isMoreThanOneOpen(YFSContext oEnv, List oApptList) {
		// Counts OPEN appointments that are not being cancelled and returns as soon as a second is
		// found; an empty list gives false.
		int iCount = 0;

		for(Iterator i=oApptList.iterator();i.hasNext();) {
			YFS_Work_Order_Appt oAppointment = (YFS_Work_Order_Appt) i.next();
			if(YFCCommon.equals(oAppointment.getAppt_Status(), "OPEN") 
					&& !YFCCommon.equals(oAppointment.getAction(),"Cancel")) {
				if(++iCount > 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This API returns true when more than 1 appointment objects exist
	 * which are either Open or Complete, not counting appointments being cancelled
	 * 
	 * @param oEnv
	 * @param oApptList
	 * @return boolean
	 */
	public static boolean isMoreThanOneOpenOrComplete(YFSContext oEnv, List oApptList) {
		// Same count as isMoreThanOneOpen, but COMPLETE appointments are counted as well.
		int iCount = 0;

		for(Iterator i=oApptList.iterator();i.hasNext();) {
			YFS_Work_Order_Appt oAppointment = (YFS_Work_Order_Appt) i.next();
			if((YFCCommon.equals(oAppointment.getAppt_Status(), "OPEN") 
					||YFCCommon.equals(oAppointment.getAppt_Status(), "COMPLETE"))
						&& !YFCCommon.equals(oAppointment.getAction(),"Cancel")) {
				if(++iCount > 1) {
					return true;
				}
			}
		}
		return false;
	}

	
	/**
	 * Sets service complexity at highest of the service lines
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void computeAndSetServiceLevel(YFSContext oEnv, YFS_Work_Order oWorkOrder){
		// -1 means no line qualified; only lines in the work order's service item group whose item
		// has a service type count. Example: levels 2, 5 and 3 give 5.
		long lMaxComplexity = -1;
		List colSrvLines = oWorkOrder.getWorkOrderServiceLineList();
		if(colSrvLines != null && colSrvLines.size() > 0) {
			for (Iterator itr = colSrvLines.iterator(); itr.hasNext();) {
				YFS_Work_Order_Service_Line oLine = (YFS_Work_Order_Service_Line) itr.next();
				YFS_Item oItem = oLine.getOrderLine().getItemDetails(true);
				if(YFCCommon.equals(oWorkOrder.getService_Item_Group_Code(), oLine.getItem_Group_Code())&&
						oItem.getServiceType() != null) {
					 long lLineComplexity = oItem.getServiceType().getService_Complexity_Level();
					 lMaxComplexity = (lMaxComplexity < lLineComplexity ? lLineComplexity : lMaxComplexity);
				}
			}
		}
		// With no qualifying line, the work order's existing complexity level is kept.
		if(lMaxComplexity > -1) {
			oWorkOrder.setService_Complexity_Level(lMaxComplexity);
		}

	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void setSupervisor(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// A supervisor already set is never replaced. The lookup first uses node and seller, then
		// falls back to the row for the node whose seller code holds a single space.
		if(YFCUtils.isVoid(oWorkOrder.getService_Supervisor_Id())) {
			String sNode = oWorkOrder.getNode_Key();
			String sSeller = oWorkOrder.getSeller_Organization_Code();
			PLTQueryBuilder qBldr = getWhereClauseWoServiceSupervisorDetmnWithSeller(sNode, sSeller);
			YFS_Wo_Service_Supervisor_Detmn oDetmn = YFS_Wo_Service_Supervisor_DetmnDBHome.getInstance().selectWithWhere(oEnv, qBldr);
			if(oDetmn != null) {
				oWorkOrder.setService_Supervisor_Id(oDetmn.getService_Supervisor_Id());
			} else {
				PLTQueryBuilder qBldrNoSeller = getWhereClauseWoServiceSupervisorDetmnWithoutSeller(sNode);
				YFS_Wo_Service_Supervisor_Detmn oDetmn1 = YFS_Wo_Service_Supervisor_DetmnDBHome.getInstance().selectWithWhere(oEnv, qBldrNoSeller);
				if(oDetmn1 != null){
					oWorkOrder.setService_Supervisor_Id(oDetmn1.getService_Supervisor_Id());
				}
			}
		}
	}
	
	/**
	 * @param sNode
	 * @return
	 */
	private static PLTQueryBuilder getWhereClauseWoServiceSupervisorDetmnWithoutSeller(String sNode) {
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Wo_Service_Supervisor_DetmnDBHome.getInstance());
		qBldr.appendString("NODE_KEY", "=", sNode);
		qBldr.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", " ");
		return qBldr;
	}


	/**
	 * @param sNode
	 * @param sSeller
	 * @return
	 */
	private static PLTQueryBuilder getWhereClauseWoServiceSupervisorDetmnWithSeller(
			String sNode, String sSeller) {
		PLTQueryBuilder qBldr = new PLTQueryBuilder(YFS_Wo_Service_Supervisor_DetmnDBHome.getInstance());
		qBldr.appendString("NODE_KEY", "=", sNode);
		qBldr.appendAND().appendString("SELLER_ORGANIZATION_CODE", "=", sSeller);
		return qBldr;
	}

	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void computeAndSetAmountOnWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder) {

		List prodLineList = oWorkOrder.getWorkOrderProdDelList();
		YFS_Work_Order_Prod_Del oProdDel = null;
		double serviceAmount = 0;
		double productAmount = 0;
		double productAmountForReturn =  0;
		double productAmountForExchange =  0;
		// With both exchange and return orders, delivery lines on the return order and all other
		// lines are summed apart, and the larger sum is used. Example: return 40 and exchange 55
		// give 55.
		if(oWorkOrder.doesWorkOrderHaveExchangeAndReturnOrders()) {
			for (Iterator iter = prodLineList.iterator(); iter.hasNext();) {
				oProdDel = (YFS_Work_Order_Prod_Del) iter.next();
				if(!YFCCommon.isVoid(oProdDel.getOrder_Header_Key()) &&
						!YFCCommon.isVoid(((YFS_Order_Header) oWorkOrder.getOrderHeader()).getReturnOrderForExchange()) &&
						YFCCommon.equals(oProdDel.getOrder_Header_Key(),
								((YFS_Order_Header) oWorkOrder.getOrderHeader()).getReturnOrderForExchange().getOrder_Header_Key())) {
					productAmountForReturn += getProductAmount(oProdDel);	
				} else {
					productAmountForExchange += getProductAmount(oProdDel);
				}
			}
			productAmount = YFCDoubleUtils.max(productAmountForReturn, productAmountForExchange);
		} else {
			for (Iterator itr = prodLineList.iterator(); itr.hasNext();) {
				oProdDel = (YFS_Work_Order_Prod_Del) itr.next();
				productAmount += getProductAmount(oProdDel);
			}
		}

		List serviceLineList = oWorkOrder.getWorkOrderServiceLineList();
		YFS_Work_Order_Service_Line oServiceDel = null;
		for (Iterator itr = serviceLineList.iterator(); itr.hasNext();) {
			oServiceDel = (YFS_Work_Order_Service_Line) itr.next();
			// Each service line is charged its share of the order line total, rounded to two
			// places. Example: 2 of 4 ordered on a line totalling 100 gives 50.00. Lines with no
			// required or ordered quantity add nothing.
			if(YFCDoubleUtils.greaterThan(oServiceDel.getQuantity_Required(), 0)) {
				YFS_Order_Line oOrderLine = oServiceDel.getOrderLine();
				if(oOrderLine.getOrdered_Qty() > 0) {
					serviceAmount += YFCDoubleUtils.roundOff((oServiceDel.getQuantity_Required() * oOrderLine.getLine_Total() /
						oOrderLine.getOrdered_Qty()), 2);
				}
			}
		}
		oWorkOrder.setService_Amount(serviceAmount);
		oWorkOrder.setProduct_Amount(productAmount);
	}


	/**
	 * @param oProdDel
	 * @return
	 */
	private static double getProductAmount(YFS_Work_Order_Prod_Del oProdDel) {
		// Uses the same proration as the service amount; no required quantity, or an ordered
		// quantity of zero, gives 0.
		if(YFCDoubleUtils.greaterThan(oProdDel.getQuantity_Required(), 0)) {
			YFS_Order_Line oOrderLine = oProdDel.getOrderLine();
			double dRetVal = 0;
			if(oOrderLine.getOrdered_Qty() > 0 ) {
				dRetVal = YFCDoubleUtils.roundOff((oProdDel.getQuantity_Required() * oOrderLine.getLine_Total() /
						oOrderLine.getOrdered_Qty()), 2);
			}
			return dRetVal;
		}
		return 0;
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void setResourceUsers(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		List oApptList = oWorkOrder.getWorkOrderAppointmentList();
		YFS_Work_Order_Appt oAppt = null; 
		for (Iterator itr = oApptList.iterator(); itr.hasNext();) {
			oAppt = (YFS_Work_Order_Appt) itr.next();
			List oApptUserList = oAppt.getWorkOrderAppointmentUserList();
			List oDelApptUserList = oAppt.getDeletedWorkOrderAppointmentUserList();

			// For a new or changed appointment, every current user is first marked overridden.
			// Users of the appointment's service resource are then set back to "N", taken back
			// from the deleted list, or newly created, so only users outside the resource stay
			// overridden.
			if(oAppt.hasChanged() || oAppt.isNewRecord()) {
				YFS_Wo_Appt_User oApptUser = null;
				for (Iterator usrItr = oApptUserList.iterator(); usrItr.hasNext();) {
					oApptUser = (YFS_Wo_Appt_User) usrItr.next();
					oApptUser.setOverridden_Flag("Y");
				}
				YFS_Service_Resource oSrvcRsr = oAppt.getServiceResource();
				if(oSrvcRsr != null) {
					List oSrvcUsrList = oSrvcRsr.getServiceResourceUserList();
					YFS_Service_Resource_User oSrvcUser = null;
					for (Iterator SrvcUsrItr = oSrvcUsrList.iterator(); SrvcUsrItr.hasNext();) {
						oSrvcUser = (YFS_Service_Resource_User) SrvcUsrItr.next();
						// check whether this user is already in oApptUserList
						boolean bFound = false;
						for (Iterator usrItr = oApptUserList.iterator(); usrItr.hasNext();) {
							oApptUser = (YFS_Wo_Appt_User) usrItr.next();
							if(YFCCommon.equals(oSrvcUser.getUser_ID(), oApptUser.getUser_ID())){
								oApptUser.setOverridden_Flag("N");
								bFound = true;
								break;	
							}
						}
						if(!bFound && oDelApptUserList != null && oDelApptUserList.size() > 0) {
							oApptUser = null;
							for (Iterator usrItr = oDelApptUserList.iterator(); usrItr.hasNext();) {
								oApptUser = (YFS_Wo_Appt_User) usrItr.next();
								if(YFCCommon.equals(oSrvcUser.getUser_ID(), oApptUser.getUser_ID())){
									oApptUser.setOverridden_Flag("N");
									bFound = true;
									break;
								}
							}
							// The break leaves oApptUser pointing at the matching deleted user,
							// which is moved from the deleted list back onto the appointment.
							if(bFound && !YFCObject.isVoid(oApptUser)) {
								oDelApptUserList.remove(oApptUser);
								oAppt.addWorkOrderAppointmentUser(oApptUser);
							}
						}
						// A resource user not found on the appointment or in its deleted list is
						// added as a new appointment user with the default flag.
						if(!bFound) {
							YFS_Wo_Appt_User oNewUser = YFS_Wo_Appt_User.newInstance(oEnv);
							oNewUser.setUser_ID(oSrvcUser.getUser_ID());
							oNewUser.setWork_Order_Appt_Key(oAppt.getWork_Order_Appt_Key());
							oNewUser.setWork_Order_Appt(oAppt);
							oAppt.addWorkOrderAppointmentUser(oNewUser);
						}
					}
				}
			} else {
				// unchanged appointment: users added directly are overrides
				for (Iterator usrItr = oApptUserList.iterator(); usrItr.hasNext();) {
					YFS_Wo_Appt_User oApptUser = (YFS_Wo_Appt_User) usrItr.next();
					if(oApptUser.isNewRecord()) {
						oApptUser.setOverridden_Flag("Y");
					}
				}
			}
			// Validate that new or changed users belong to the workorder's node
			for (Iterator usrItr = oApptUserList.iterator(); usrItr.hasNext();) {
				YFS_Wo_Appt_User oApptUser = (YFS_Wo_Appt_User) usrItr.next();
				if(oApptUser.isNewRecord() || oApptUser.hasChanged()) {
					String sUserId = oApptUser.getUser_ID(); 
					YFS_User oUser = YFS_UserDBHome.getInstance().selectWithLoginID(oEnv, sUserId);
					if(oUser == null || !YFCCommon.equals(oUser.getOrganization_Key(), oWorkOrder.getNode_Key())) {
						YFCException ex = createWorkOrderException(oWorkOrder,"YCP0084");
						ex.setAttribute("UserId", sUserId);
						throw ex;
					}
				}
			}
		}
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void cleanModTypeSet(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// Clears the modification types on the work order, clears them on its loaded activities
		// and resets its loaded appointments; only lists already marked loaded are walked.
		oWorkOrder.setModTypeSet(null);
		if(oWorkOrder.isWorkOrderActivityListLoaded()) {
			for(Iterator oIter = oWorkOrder.getWorkOrderActivityList().iterator();oIter.hasNext();) {				
				YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oIter.next();
				oWorkOrderActivity.setModTypeSet(null);
			}
		}
		if(oWorkOrder.isWorkOrderAppointmentListLoaded()) {
			for(Iterator oIter = oWorkOrder.getWorkOrderAppointmentList().iterator();oIter.hasNext();) {				
				YFS_Work_Order_Appt oWorkOrderAppt = (YFS_Work_Order_Appt) oIter.next();
				oWorkOrderAppt.reset();
			}
		}
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void cleanWOApptAction(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		// Clearing the action means later reads, such as the "Cancel" checks in isMoreThanOneOpen
		// and handleAppointmentChange, no longer see this transaction's request.
		List oAppointmentList = oWorkOrder.getWorkOrderAppointmentList();
		if(oAppointmentList != null && oAppointmentList.size() != 0) {
			for(Iterator i=oAppointmentList.iterator();i.hasNext();) {
				YFS_Work_Order_Appt oAppointment = (YFS_Work_Order_Appt) i.next();
				oAppointment.setAction(null);
			}
		}		
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void explodeBundleComponents(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		// Iterates over a copy because addBundleComponents adds lines to the live list, which
		// would break an iterator over that list.
		List prodDelList = new ArrayList();
		prodDelList.addAll(oWorkOrder.getWorkOrderProdDelList());
		for(Iterator i = prodDelList.iterator();i.hasNext();) {
			YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) i.next();
			if(oProdDel.getOrderLine().isBundleParent()) {
				addBundleComponents(oEnv, oWorkOrder, oProdDel.getOrderLine());
			}
		}
		// A second pass over the live list then removes the bundle parent lines, leaving only
		// their components; unlike removeProdLinesIfAllServiceLinesRemoved, they are not put on
		// the deleted list.
		for(Iterator i = oWorkOrder.getWorkOrderProdDelList().iterator();i.hasNext();) {
			YFS_Work_Order_Prod_Del oProdDel = (YFS_Work_Order_Prod_Del) i.next();
			if(oProdDel.getOrderLine().isBundleParent()) {
				i.remove();
			}
		}
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void syncWorkOrderKeyToOrderLine(YFSContext oEnv,
			YFS_Work_Order oWorkOrder) {
		List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
		for(Iterator iter = oServiceLineList.iterator();iter.hasNext();){
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			// Only order lines without a current work order are claimed, so a line already tied to
			// another work order keeps its key.
			if( !YFCCommon.isVoid(oServiceLine.getOrderLine()) && 
					YFCCommon.isVoid(oServiceLine.getOrderLine().getCurrent_Work_Order_Key())) {
				oServiceLine.getOrderLine().setCurrent_Work_Order_Key(oWorkOrder.getWork_Order_Key());
			}
		}
		List oProdLineList = oWorkOrder.getWorkOrderProdDelList();
		for(Iterator iter = oProdLineList.iterator();iter.hasNext();){
			YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) iter.next();
			if( !YFCCommon.isVoid(oProdLine.getOrderLine()) && 
					YFCCommon.isVoid(oProdLine.getOrderLine().getCurrent_Work_Order_Key())) {
				// Product lines claimed here also get the delivery method "DEL".
				oProdLine.getOrderLine().setCurrent_Work_Order_Key(oWorkOrder.getWork_Order_Key());
				oProdLine.getOrderLine().setDelivery_Method("DEL");
			}	
		}
	}


	/**
	 * Returns whether the installation rule allows switching the work order's service item group.
	 * @param oEnv
	 * @param oWorkOrder
	 * @return
	 */
	public static boolean isItemGroupCodeSwitchAllowed(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", oWorkOrder.getEnterprise_Code());
		oDataBuf.append("EnterpriseCode",oWorkOrder.getEnterprise_Code() );
		// The rule is looked up for the work order's enterprise under the INSTALLATION group.
		String sRuleValue = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, "INSTALLATION", "ALLOW_WORK_ORDER_SERVICE_ITEM_GROUP_SWITCH");
		// Only an exact "Y" allows the switch; unlike getBoolean, a lower case "y" does not.
		if(!YFCCommon.equals("Y", sRuleValue)){
			return false;
		} 
		return true;
	}


	/**
	 * @param oWorkOrder
	 */
	public static void switchOrderHeaderIfRequired(YFS_Work_Order oWorkOrder) {
		YFS_Order_Header oOrderHeader = (YFS_Order_Header) oWorkOrder.getOrderHeader();
		// A return order header moves to its exchange order when any work order line, whatever its
		// quantity, belongs to that exchange order.
		if(oOrderHeader !=null && oOrderHeader.isReturn()) {
			YFS_Order_Header oExchangeOrder = (YFS_Order_Header) oOrderHeader.getExchangeOrder();
			if(oExchangeOrder != null && doesWorkOrderHaveExchangeOrderLines(oWorkOrder, oExchangeOrder.getOrder_Header_Key())) {
				oWorkOrder.setOrder_Header_Key(oExchangeOrder.getOrder_Header_Key());
				oWorkOrder.setOrder_No(oExchangeOrder.getOrder_No());
				oWorkOrder.setOrderHeader(oExchangeOrder);
				
			}
		}
		// An exchange order header moves back to its return order once every line with positive
		// quantity and an order key belongs to the return order.
		if(oOrderHeader != null && oOrderHeader.isExchangeOrder()) {
			YFS_Order_Header oReturnOrder = (YFS_Order_Header) oOrderHeader.getReturnOrderForExchange();
			if(oReturnOrder != null && onlyReturnOrderLinesLeft(oWorkOrder, oReturnOrder.getOrder_Header_Key())) {
				oWorkOrder.setOrder_Header_Key(oReturnOrder.getOrder_Header_Key());
				oWorkOrder.setOrder_No(oReturnOrder.getOrder_No());
				oWorkOrder.setOrderHeader(oReturnOrder);
				
			}
		}
	}


	/**
	 * @param sReturnOrderHeaderKey 
	 * @param oWorkOrder
	 */
	public static boolean onlyReturnOrderLinesLeft(YFS_Work_Order oWorkOrder,
			String sReturnOrderHeaderKey) {
		List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
		for(Iterator iter = oServiceLineList.iterator();iter.hasNext();){
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			// Lines with no required quantity or no order header key are ignored. Example: a
			// delivery line of 1 on the exchange order makes the result false, while a
			// zero-quantity one does not.
			if(oServiceLine.getQuantity_Required() > 0 &&
					!YFCCommon.isVoid(oServiceLine.getOrder_Header_Key()) &&
					!YFCCommon.equals(oServiceLine.getOrder_Header_Key(), sReturnOrderHeaderKey)
					) {
				return false;
			}
		}
		List oProdLineList = oWorkOrder.getWorkOrderProdDelList();
		for(Iterator iter = oProdLineList.iterator();iter.hasNext();){
			YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) iter.next();
			if(oProdLine.getQuantity_Required() > 0 &&
					!YFCCommon.isVoid(oProdLine.getOrder_Header_Key()) &&
					!YFCCommon.equals(oProdLine.getOrder_Header_Key(), sReturnOrderHeaderKey)
					) {
				return false;
			}	
		}
		return true;
	}


	/**
	 * @param oWorkOrder
	 * @param sExchangeOrderHeaderKey
	 * @return
	 */
	private static boolean doesWorkOrderHaveExchangeOrderLines(
			YFS_Work_Order oWorkOrder, String sExchangeOrderHeaderKey) {
		List oServiceLineList = oWorkOrder.getWorkOrderServiceLineList();
		for(Iterator iter = oServiceLineList.iterator();iter.hasNext();){
			YFS_Work_Order_Service_Line oServiceLine = (YFS_Work_Order_Service_Line) iter.next();
			// Any line on the given order counts, whatever its required quantity; a null key
			// matches nothing because void keys are skipped.
			if(!YFCCommon.isVoid(oServiceLine.getOrder_Header_Key()) &&
					YFCCommon.equals(oServiceLine.getOrder_Header_Key(), sExchangeOrderHeaderKey)
					) {
				return true;
			}
		}
		List oProdLineList = oWorkOrder.getWorkOrderProdDelList();
		for(Iterator iter = oProdLineList.iterator();iter.hasNext();){
			YFS_Work_Order_Prod_Del oProdLine = (YFS_Work_Order_Prod_Del) iter.next();
			if(!YFCCommon.isVoid(oProdLine.getOrder_Header_Key()) &&
					YFCCommon.equals(oProdLine.getOrder_Header_Key(), sExchangeOrderHeaderKey)
					) {
				return true;
			}	
		}
		return false;
	}


	/**
	 * @param oEnv
	 * @param oWorkOrder
	 */
	public static void setLevelOfServiceForWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder) {
		String sGroupCode = oWorkOrder.getService_Item_Group_Code();
		// With service lines loaded, the level comes from the first line in the work order's
		// service item group; if none matches, the level is left as it is and the delivery lines
		// are not used.
		if(oWorkOrder.isWorkOrderServiceLineListLoaded() && oWorkOrder.getWorkOrderServiceLineList().size() > 0){
			for (Iterator iter = oWorkOrder.getWorkOrderServiceLineList().iterator(); iter.hasNext();) {
				YFS_Work_Order_Service_Line oSrvc = (YFS_Work_Order_Service_Line) iter.next();
				if(YFCCommon.equals(sGroupCode, oSrvc.getItem_Group_Code())) { 
					oWorkOrder.setLevel_Of_Service(oSrvc.getOrderLine().getActualLevelOfService());
					break;
				}
			}
		} else if(oWorkOrder.isWorkOrderProdDelListLoaded() && oWorkOrder.getWorkOrderProdDelList().size() > 0){
			YFS_Order_Line oLine = ((YFS_Work_Order_Prod_Del)
					oWorkOrder.getWorkOrderProdDelList().get(0)).getOrderLine();
			oWorkOrder.setLevel_Of_Service(oLine.getActualLevelOfService());
		}
	}

}
