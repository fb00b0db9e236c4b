package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.omp.business.promising.YFSTrial1;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSAcceptOrderLineReservation implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSTrial1.class);
	
	/**
	 * This transaction id is used for hold checks, pick-up statuses, move status, events, audits
	 * and manage-order alike.
	 */
	private static String _sTransactionId = "ACCEPT_RESERVATION";
	
	public static  void main(String args[]) throws Exception {
		String s = " ";
		YFSContext oEnv = new YCPContext("sas", "sdsd");
		File x = new File("c:/TestData/acceptOrderLineReservation.xml");
		FileReader xml = new FileReader(x);
		YFCDocument doc = YFCDocument.parse(xml);
		YFSAcceptOrderLineReservation o = new YFSAcceptOrderLineReservation();
		o.acceptOrderLineReservation(oEnv, doc);
		System.out.println("commit");
	}
	 
	/**
	 * This method accepts (fully or partially) the reservations passed in
	 * as OrderLineStatus elements and backorders the rejected quantity
	 */
	public YFCDocument acceptOrderLineReservation(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		
		// The full input is logged only when verbose logging is on.
		if (YFCLogUtil.isVerboseEnabled() && inDoc != null) cat.verbose(inDoc.toString());
		try {
			
            // Null input and input with no OrderLineStatus elements fail with the same error.
            if(inDoc == null) {
            	throw new YFCException("YFS10013");
            }
            YFCElement root = inDoc.getDocumentElement();
            
            if(root != null) {
            	
            	/**
            	 * From the input XML, get all the OrderLineStatus elements
            	 */
            	YFCNodeList eStatusList = root.getElementsByTagName("OrderLineStatus");
            	
            	
            	// check if any are present
            	if(eStatusList.getLength() == 0) {
            		throw new YFCException("YFS10013");
            	}
            	
            	/**
            	 * Map each @OrderReleaseStatusKey attribute to its status element
            	 */
            	List colReleaseKeys = new ArrayList();
            	Map colStatus = new HashMap();
            	
            	for(int i=0; i<eStatusList.getLength(); i++) {
            		
            		YFCElement eStatus = (YFCElement)eStatusList.item(i);
            		
            		if(eStatus != null) {
            			
            			String sOrdRelStatusKey = eStatus.getAttribute("OrderReleaseStatusKey");
            			
            			// validate if inputted
            			if(YFCCommon.isVoid(sOrdRelStatusKey)) {
            				// Every OrderLineStatus must name its release status key.
            				throw new YFCException("YFS10059");
            			}
            			
            			// throw error if multiple entries of the same release are passed
            			else if(colStatus.containsKey(sOrdRelStatusKey)) {
            				
            				YFCException e = new YFCException("OMP11060");
            				e.setAttribute("OrderReleaseStatusKey", sOrdRelStatusKey);
            				throw e;
            			}
            			
            			colStatus.put(sOrdRelStatusKey, eStatus);
            			
            		} // if(eStatus != null)
            		
            	} // loop thru status elements
            	
            	PLTQueryBuilder sWhere = new PLTQueryBuilder();
            	sWhere.appendQueryBuilder(getWhereClause(colStatus.keySet()));

            	// Fetches every requested release status in one query. Integer.MAX_VALUE removes
            	// the row cap, so a row is never silently dropped before the count check in
            	// validateReleaseKeys.
            	List colReleaseStatus = YFS_Order_Release_StatusDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);

            	// When no rows are found, nothing is updated and no error is raised.
            	if(colReleaseStatus != null && colReleaseStatus.size() >0) {
            		
            		// validate input
            		validateReleaseKeys(colStatus.keySet(), colReleaseStatus);
            		
            		// sort the release status objs. by the order
            		Map colOrders = sortReleaseStatusByOrder(colReleaseStatus);
            		
            		// update each order and lines
            		updateForAllOrders(oEnv, colOrders, colStatus);
            		
            	} // if(colReleaseStatus != null)
            	
            } // if(root != null)         
            
		}
		catch(Exception e) {
			// Every failure, including validation errors already thrown as YFCException, is
			// rethrown wrapped in a new YFCException.
			throw new YFCException(e);
		}
		
		// The method always returns null. Callers get results only through side effects and
		// events.
		return (null);
	}	
	
	private void validateReleaseKeys(Set sKeys,  List colReleaseStatus) {
		
		// Map keys are unique, so when the counts match, every requested key was found. Any
		// difference means at least one key has no row.
		if(sKeys.size() != colReleaseStatus.size()) {
			
			StringBuffer sbInvalidKeys = new StringBuffer();
			
			Iterator itrKey = sKeys.iterator();
			
			while(itrKey.hasNext()) {
				
				String sReleaseStatusKey = (String)itrKey.next();
				
				boolean found = false;
				
				Iterator itrStatus = colReleaseStatus.iterator();
				while(itrStatus.hasNext()) {
					
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)itrStatus.next();
					if(YFCCommon.equals(sReleaseStatusKey, oStatus.getOrder_Release_Status_Key())) {
						
						found=true;
						break; // break for next entry
						
					} // if(YFCCommon.equals(sReleaseStatusKey
					
				} // while(itrStatus.hasNext())
				
				if(!found) {
					// Each missing key is followed by ", ", so two missing keys X and Y are
					// reported as "X, Y, ".
					sbInvalidKeys.append(sReleaseStatusKey + ", ");
				}
				
			} // while(itrKey.hasNext())
			
			// Once the counts differ, this is always thrown.
			YFCException e = new YFCException("OMP11067");
			e.setAttribute("OrderReleaseStatusKeys", sbInvalidKeys.toString());
			throw e;
			
		} // if(sKeys.size() != colReleaseStatus.size())
		
	} // End - validateReleaseKeys
	
	/**
	  * This method is intended to update the release status with
	  * approprite quantities. Also, reduce inventory or update
	  * inventory supply if necessary 
	  * @param oEnv
	  * @param colOrdersAndReleases
	  * @param colStatus
	  */
	private void updateForAllOrders(YFSContext oEnv, Map colOrdersAndReleases, Map colStatus) {
		
		// get the orders
		Set colOrders  = colOrdersAndReleases.keySet();
		
		if(colOrders != null && colOrders.size() >0) {
			
			Iterator itr = colOrders.iterator();
			while(itr.hasNext()) {
				
				String sOrderHeader = (String)itr.next();
				
				// Each order is processed independently. Failure in one order propagates and stops
				// the remaining orders.
				processSingleOrder(oEnv, sOrderHeader, (Set)colOrdersAndReleases.get(sOrderHeader), colStatus);
				
			} // end - while(itr.hasNext())
			
		} // if(colOrders != null && colOrders.size() >0)
			
	} // end - updateForAllOrders
	
	/**
	 * This method maintains a map with key as the order header key
	 * and the value as a set of release status keys. This is needed, because,
	 * an update per order header should be done
	 * @param colReleaseStatus
	 * @return
	 */
	private Map sortReleaseStatusByOrder(List colReleaseStatus) {
		
		// Maps each order header key to the set of its release status keys, so that every order is
		// loaded and updated once.
		Map colOrders = new HashMap();
		
		Iterator itr = colReleaseStatus.iterator();
		
		while(itr.hasNext()) {
			
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)itr.next();

			if(colOrders.containsKey(oStatus.getOrder_Header_Key())) {
				
				// throw error if multiple entries of the same release are passed
    			if(colOrders.containsValue(oStatus)) {
    				
    				YFCException e = new YFCException("OMP11060");
    				e.setAttribute("OrderReleaseStatusKey", oStatus.getOrder_Release_Status_Key());
    				throw e;
    			}
    			
				Set obj = (Set)colOrders.get(oStatus.getOrder_Header_Key());
				obj.add(oStatus.getOrder_Release_Status_Key());
				
			} // end - if(colOrders.containsKey)
			else {
				Set obj = new HashSet();
				obj.add(oStatus.getOrder_Release_Status_Key());
				colOrders.put(oStatus.getOrder_Header_Key(), obj);
			}
			
		} // while(itr.hasNext())
		
		
		return colOrders;
	}	
	
	/**
	 * This method will be used to get all the valid release keys
	 * and create the where clause needed to for the list call
	 * @param colStatusKeys
	 * @return
	 */
	private PLTQueryBuilder getWhereClause(Collection colStatusKeys) {
    	PLTQueryBuilder qry = new PLTQueryBuilder(false);
    	
    	if(colStatusKeys != null) {
    		
    		qry.append(" ORDER_RELEASE_STATUS_KEY IN ( ");
    		
    		Iterator i = colStatusKeys.iterator();
    		while (i.hasNext()) {
    			
    			String sKey = (String)i.next();
    			// escape quotes so that the key stays a literal
    			qry.append("'").append(sKey.replace("'", "''")).append("'");
    			qry.append(", "); 
    		}
    		
    		// Every key is followed by ", ", and the closing ' ' entry absorbs the last comma. For
    		// keys A and B this yields IN ( 'A', 'B', ' ' ).
    		qry.append("' ' ) ");
    	}
    	else {
    		qry.append(" AND ORDER_RELEASE_STATUS_KEY = ' ' ");
    	}
    	
		return qry;
	}	
	
	/**
	 * This method will process a single order and do all the necessary 
	 * updates for that order
	 * @param oEnv
	 * @param sOrderHeader
	 * @param colOrderReleaseStatusKeys
	 * @param colStatusElements
	 */
	private void processSingleOrder(YFSContext oEnv, String sOrderHeader, Set colOrderReleaseStatusKeys, Map colStatusElements) {
		
		List colInventoryStatus = new ArrayList();
		
		// get the entire order
		YFS_Order_Header oOrder = getOrderHeader(oEnv, sOrderHeader);
		
		// check for hold types
		YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv,oOrder,_sTransactionId);
		
		// variables for tracking if a backorder needs to be created
		boolean isBackorder = false;
		
		List colPipeline = new ArrayList();
		
		// get valid Statuses
		List colValidOrderStatus = YFSOrderStatusManager.getPickupStatus(oEnv,oOrder.getOrder_Header_Key(), "", "", "", "ORDER", null, _sTransactionId,colPipeline);
		
		// Every release status of the order is validated, and every affected line is hold-checked,
		// before the loop below moves any quantity. A bad key therefore stops the order before any
		// status changes.
		canOrderLineBeProcessedForHoldTypeAndValidateRelease(oEnv, oOrder, _sTransactionId, colOrderReleaseStatusKeys,colValidOrderStatus);
	
		Iterator itr = colOrderReleaseStatusKeys.iterator();
		while(itr.hasNext()) {
			
			// get the release status obj. associated with this key
			String sOrderReleaseStatusKey = (String)itr.next();
			YFS_Order_Release_Status oReleaseStatus = getOrderReleaseStatus(oEnv,oOrder, sOrderReleaseStatusKey);

			// get the element for this status
			YFCElement eStatus = (YFCElement)colStatusElements.get(sOrderReleaseStatusKey);
			
			// get the accepted quantity form the input
			double dAcceptedQty = eStatus.getDoubleAttribute("Quantity");			
						
			double dStatusQty = oReleaseStatus.getStatus_Quantity(); 
			
			// check for trans uom
			YFCElement oOLTranQtyElem = eStatus.getChildElement("OrderLineTranQuantity");
			// When OrderLineTranQuantity carries a Quantity, the converted value replaces the
			// Quantity attribute. A blank TransactionalUOM is passed to the conversion as a single
			// space.
			if (oOLTranQtyElem != null) {
			    String sTranUOM = oOLTranQtyElem.getAttribute("TransactionalUOM");
			    String sActualValue = oOLTranQtyElem.getAttribute("Quantity");
			    if (YFCCommon.isVoid(sTranUOM)) sTranUOM = " ";
	  
			    if (!YFCCommon.isVoid(sActualValue)) {
				Double dActualValue = new Double(sActualValue);
				YFS_Item oItem = oReleaseStatus.getOrderLine().getItemDetails(false); 
				YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
				Double dTransValue = oQtyConv.convertTranQty(oEnv, dActualValue, oReleaseStatus.getOrderLine(), sTranUOM, oItem );
				
				dAcceptedQty = dTransValue.doubleValue();
				
			    }	
			}
			
			// get the backordered quantity
			double dBackOrderedQty = oReleaseStatus.getStatus_Quantity() - dAcceptedQty;
			
			// check if we need to create backorder
			if(YFCDoubleUtils.greaterThan(dBackOrderedQty, 0) && !isBackorder) {
				isBackorder = true;
			}
				
			// Fetch Reason Text for the blocking of the Source Control for the procureFromNode
			String sReasonText = eStatus.getAttribute("ReasonText");
			
			// Get Procure from Node from the schedules for this Status
			String sProcureFromNode = oReleaseStatus.getSchedule().getProcure_From_Node();			
			
			// move the accepted quantity to 1200 and the rest to backordered (1300)
			moveStatus(oEnv, oReleaseStatus, colInventoryStatus,dAcceptedQty);
			
			// Here in, we are blocking the source control for that Node on which the order line was rejected.
			if(YFCDoubleUtils.greaterThan(dBackOrderedQty, 0))
			blockNodeForOrderLine(oEnv, oOrder, oReleaseStatus.getOrderLine().getOrder_Line_Key(), sProcureFromNode, sReasonText);	
	
			// add Log Audit for free text reason
			
			YFSOrderAuditStruct oOrderAuditStruct = new YFSOrderAuditStruct(); 
		
			oOrderAuditStruct.sAuditTxnId = _sTransactionId;
			oOrderAuditStruct.sReasonText = eStatus.getAttribute("ModificationReasonText"); 
				  
			cat.debug("****************Calling LOG AUDIT***************");
			logAudit(oEnv, oOrderAuditStruct, oReleaseStatus, sProcureFromNode, dAcceptedQty, dBackOrderedQty);
			
			// raise the ON_RESERVATION_ACCEPTANCE event with the
			// accepted and rejected quantities
			raiseEvents(oEnv, eStatus, oReleaseStatus, oOrder, dAcceptedQty, dBackOrderedQty,dStatusQty);
		
		}
	
		// sync see which bundle line should be covered in the backorder
		// we need to do this before the backorder logic
		YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils();
		// Bundle dates are synchronised before the inventory update and before manage-order, so
		// that the backorder sees the synced bundle lines.
		oSyncDate.syncDatesForBundleItems(oEnv, oOrder);
		
		//perform the inventory update
		OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrder, colInventoryStatus);

		// raise the order date change events before the backorder is processed
		oOrder.orderdateChangedandRaiseEvent();		
		
		// check if we need to create backorder process it
		if(isBackorder) {
			callProcessManageOrder(oEnv, oOrder);
		}
		
		// set the next event date so that the order can be picked up by the alert utility at the
		// time when they want to show up/.
		oOrder.setNext_Alert_Ts(oEnv.getDBDate());
		
		// perform header update
		YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrder);
		
		// reset the object - This performs the required memory cleanup without effecting
		// transaction state.
		oOrder.reset();
		
		//	register workflow message
		registerProcessComplextion(oEnv,oOrder,colPipeline);		

	}
	
	
	
	/**
	 * Processes the order through manage order without raising events
	 * @param oEnv
	 * @param oOrder
	 */
	private void callProcessManageOrder (YFSContext oEnv, YFS_Order_Header oOrder) {
		oOrder.setTransactionId(_sTransactionId);
		// Events are suppressed only while manage-order runs on this order, and the flag is set
		// back to true afterwards.
		oOrder.setRaiseEventFlag(false);
		// The order is marked as internal before manage-order processes it.
		oOrder.setInternal_App("Y");
		YFSManageOrder.processManageOrder(oEnv, oOrder);
		oOrder.setRaiseEventFlag(true);
	}	
	
	/**
	 * Register order process completion
	 * @param oEnv
	 * @param oOrder
	 * @param colPipeline
	 */
	private void registerProcessComplextion(YFSContext oEnv,YFS_Order_Header oOrder, List colPipeline ) {
		
		YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
		if(YFCLogUtil.isVerboseEnabled()) cat.debug("Size Of WorkFlow Line:"+oOrder.getColWorkFlowMessageLine().size());
		oWFMessageData.setMessageLineList(oOrder.getColWorkFlowMessageLine());
		YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv,null,false,null,oWFMessageData,colPipeline,false);
	}
	
	/**
	 * This method validates if the OrderReleaseStatusKey can be processed
	 * based on whether the passed in schedule has a procure from node associated
	 * with it and status quantity greater then 0, and whether the release
	 * status is one of the valid pick up statuses
	 * @param oReleaseStatus
	 * @param colPickUpStatus
	 */
	private void validateOrderReleaseStatus(YFS_Order_Release_Status oReleaseStatus, List colPickUpStatus) {
		
		// qty has to be > 0
		if(YFCDoubleUtils.equals(oReleaseStatus.getStatus_Quantity(),0.0)) {
			YFCException e = new YFCException("OMP11061");
			e.setAttribute("OrderReleaseStatusKey", oReleaseStatus.getOrder_Release_Status_Key());
			e.setAttribute("StatusQty", String.valueOf(oReleaseStatus.getStatus_Quantity()));
			throw e;
		}
		
		// make sure the procure node is present
		if(YFCCommon.isVoid(oReleaseStatus.getSchedule().getProcure_From_Node())) {
			YFCException e = new YFCException("OMP11062");
			e.setAttribute("OrderReleaseStatusKey", oReleaseStatus.getOrder_Release_Status_Key());
			e.setAttribute("OrderLineScheduleKey", oReleaseStatus.getSchedule().getOrder_Line_Schedule_Key());
			e.setAttribute("ProcureFromNode", oReleaseStatus.getSchedule().getProcure_From_Node());
			throw e;
		}
		
		// make sure that this release is a valid pick up release
		if(colPickUpStatus != null && colPickUpStatus.size() >0) {

			Iterator itr = colPickUpStatus.iterator();

			while(itr.hasNext()) {
				
				YFS_Order_Release_Status oPickUpStatus = (YFS_Order_Release_Status)itr.next();
				if(YFCCommon.equals(oPickUpStatus.getOrder_Release_Status_Key(), oReleaseStatus.getOrder_Release_Status_Key())) {
					return;
				}
			}

			// throw an error
			YFCException e = new YFCException("OMP11063");
			e.setAttribute("OrderReleaseStatusKey", oReleaseStatus.getOrder_Release_Status_Key());
			e.setAttribute("Status", oReleaseStatus.getStatus());
			throw e;
		}

	}	
	
	private YFS_Order_Header getOrderHeader(YFSContext oEnv, String sOrderHeader) {

		// intialize the variable
		YFS_Order_Header oOrder = null;

		// get the order header
		oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "",sOrderHeader, "NO_WAIT", null);

		// Push down the header level status on to the order line. 
		// This will help us to do any processing based on the 
		// orderline status and is independent of the status on the header
		// This can be done because it is always possible to get back to the 
		// orderheader status from the orderline status
		oOrder.pushStatusRecordToOrderLine(oEnv);
		
		// return
		return oOrder;
	}	
	
	/**
	 * This method is to add a sourcing control entry to an order line so that we 
	 * don't get the same node that rejected this reservation.
	 * @param oEnv
	 * @param oOrder
	 * @param sOrderLineKey
	 * @param sProcureFromNode
	 * @param sReasonText
	 */
	private void blockNodeForOrderLine(YFSContext oEnv,YFS_Order_Header oOrder, String sOrderLineKey, String sProcureFromNode, String sReasonText) {
		
		boolean bFound=false;		
		YFS_Order_Line_Src_Cntrl oSrcCntrl = null;
		
		// get the order Line Object
		YFS_Order_Line oOrderLine = oOrder.getOrderLine(oEnv, sOrderLineKey,0,0);

		List colSrcCntrl = oOrderLine.getOrderLineSourcingCntrlList();
		
		if (colSrcCntrl != null && colSrcCntrl.size() > 0) {
			Iterator itr = colSrcCntrl.iterator();
			while(itr.hasNext()) {
				oSrcCntrl = (YFS_Order_Line_Src_Cntrl)itr.next();
				// This matches the procure from node against each existing control's node key. An
				// existing entry for the node is updated in place, so the line never gets a second
				// control for the same node.
				if (YFCCommon.equals(sProcureFromNode,oSrcCntrl.getNode_Key())) {
					bFound = true;
					break;
				}
			}
		}
		
		if ((oSrcCntrl != null) && (bFound)) {
			oSrcCntrl.setSuppress_Procurement("Y");
			oSrcCntrl.setReason_Text(sReasonText);
		}
		else {
			oSrcCntrl = YFS_Order_Line_Src_Cntrl.newInstance(oEnv);
			oSrcCntrl.setNode_Key(sProcureFromNode);
			oSrcCntrl.setSuppress_Procurement("Y");			
			oSrcCntrl.setReason_Text(sReasonText);
			// add it to the orderLine
			oOrderLine.addOrderLineSourcingCntrl(oSrcCntrl);
			
		}
	}	
	
	/**
	 * This method is intended to raise the ON_RESERVATION_ACCEPTANCE event
	 * @param oEnv
	 * @param eStatus
	 * @param oReleaseStatus
	 * @param oOrder
	 * @param dAcceptedQty
	 * @param dBackorderedQty
	 * @param dStatusQty 
	 */
	private void raiseEvents(YFSContext oEnv,YFCElement eStatus, YFS_Order_Release_Status oReleaseStatus, YFS_Order_Header oOrder, double dAcceptedQty, double dBackorderedQty, double dStatusQty) {
		
		// instantiate an event manager
		YFSEventManager oEvent = new YFSEventManager();

		String sEVENT = "ON_RESERVATION_ACCEPTANCE";
		if (oEvent.isRaiseEventReqd(oEnv, _sTransactionId, sEVENT)) {

			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
			// The event template is chosen per enterprise and document type. A missing template is
			// an error, not a skipped event.
			bufParams.put("DocumentType", oOrder.getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,_sTransactionId, sEVENT, bufParams);
			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", _sTransactionId);
				ex.setAttribute("EventId", sEVENT);
				throw ex;
			}
			YFCDocument eventDoc = YFCDocument.createDocument();

			YFCElement templateElement = templateDoc.getDocumentElement();
			YFCElement eElement = oReleaseStatus.getXML(eventDoc, templateElement);
			eventDoc.appendChild(eElement);
			
			YFCElement root = eventDoc.getDocumentElement();
		    // With no template root, all three quantities are added. Otherwise only the quantities
		    // the template asks for are added.
		    if(templateElement == null || templateElement.hasAttribute("AcceptedQuantity")) {
		    	root.setAttribute("AcceptedQuantity", dAcceptedQty);
		    }
		    if (templateElement == null || templateElement.hasAttribute("RejectedQuantity")) {
		    	root.setAttribute("RejectedQuantity", dBackorderedQty);
		    }
		    if (templateElement == null || templateElement.hasAttribute("RequestedQuantity")) {
		    	// RequestedQuantity is the status quantity read before the move, so it equals
		    	// AcceptedQuantity plus RejectedQuantity.
		    	root.setAttribute("RequestedQuantity",dStatusQty);	
		    }

			oEvent.raiseEvent(oEnv, oReleaseStatus.getOrderLine().getOrderLineBuf(oEnv), eventDoc, _sTransactionId, sEVENT, "");
			
			
		} // end of if (oEvent.isRaiseEventReqd
		
	} // end of raiseEvents(
	
	private void moveStatus(YFSContext oEnv, YFS_Order_Release_Status oStatus, List colInventoryStatus, double dAcceptedQty) {
		
		boolean isBackorder = false;
		double dStatusQty = oStatus.getStatus_Quantity();
		String sToBaseStatus  = "";
		
		// if accepted quantity > status qty, then throw an error
		if(YFCDoubleUtils.greaterThan(dAcceptedQty, dStatusQty)) {
			YFCException e = new YFCException("OMP11064");
			e.setAttribute("OrderReleaseStatusKey", oStatus.getOrder_Release_Status_Key());
			e.setAttribute("StatusQty", String.valueOf(oStatus.getStatus_Quantity()));
			e.setAttribute("AcceptedQuantity", String.valueOf(dAcceptedQty));
			throw e;
		}
		
		//If Accepted qty is eq to status qty move to 1200
		if(YFCDoubleUtils.equals(dAcceptedQty,dStatusQty)) {
			sToBaseStatus = "1200";
		}
		// if accepted quantity < status quantity, then we set a flag for the assoicated line
		else if(YFCDoubleUtils.lessThan(dAcceptedQty, dStatusQty) && YFCDoubleUtils.greaterThan(dAcceptedQty, 0)) {
			
			isBackorder = true;
			
			// a partial acceptance is not allowed if the line must be procured from a single node
			if(isLineShipFromSingleProcurementNode(oEnv,oStatus.getOrderHeader().getEnterprise_Key(),oStatus.getOrderHeader().getDocument_Type())) {
				YFCException e = new YFCException("OMP11065");
	    		e.setAttribute("OrderReleaseStatusKey", oStatus.getOrder_Release_Status_Key());
	    		e.setAttribute("StatusQty", String.valueOf(oStatus.getStatus_Quantity()));
	    		e.setAttribute("AcceptedQuantity", String.valueOf(dAcceptedQty));
				throw e;				
			}
			else {
				sToBaseStatus = "1200";
			}
			
		}
		// if accepted quantity == 0, then we will not do any inventory move status
		else if(YFCDoubleUtils.equals(dAcceptedQty,0.0)) {
			sToBaseStatus = "1300";
			isBackorder = true;
		}
		else {
			// throw an exception - this senario should be trapped when the total rejected
			// quantity < 0
			YFCException e = new YFCException("OMP11066");
    		e.setAttribute("OrderReleaseStatusKey", oStatus.getOrder_Release_Status_Key());
    		e.setAttribute("AcceptedQuantity", String.valueOf(dAcceptedQty));
			throw e;
		}
		
		// if the quantity to move status is 0 then skip move status
		if(!YFCDoubleUtils.equals(dAcceptedQty,0.0)) {
			
			// get the move status struct
			YFSMoveStatusStruct oMoveStatusStruct = getMoveStatusStruct(oEnv, oStatus, colInventoryStatus, sToBaseStatus,false);			
			
			// do the required move status
			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oStatus, dAcceptedQty );
			
		}
		
		// if a backorder is suppose to be created, then do so by
		// transferring quanity from the original release to the back order
		// release.
		if(isBackorder) {
			sToBaseStatus = "1300";
			
			// get the move status struct
			YFSMoveStatusStruct oMoveStatusStruct = getMoveStatusStruct(oEnv, oStatus, colInventoryStatus, sToBaseStatus,true);			
			
			// do the required move status
			YFSMoveStatusManager.getInstance().moveStatus(oEnv, oMoveStatusStruct, oStatus, dStatusQty - dAcceptedQty );
			
		}
			
	} // End - method
	
	/**
	 * To obtain a fully configured move status struct for the performing move status 
	 * operations. This is to help mitigate the various move status senarios that are 
	 * associated with this operation.
	 * @param oEnv
	 * @param oStatus
	 * @param colInventoryStatus
	 * @param sToBaseStatus
	 * @param bBlankShipAndProcureNodes
	 * @return
	 */
	private YFSMoveStatusStruct getMoveStatusStruct(YFSContext oEnv, YFS_Order_Release_Status oStatus, List colInventoryStatus, String sToBaseStatus, boolean bBlankShipAndProcureNodes) {
			
		// construct the move status params
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.sTransactionId = _sTransactionId;
		oMoveStatusStruct.oOrderHeader = oStatus.getOrderHeader();
		oMoveStatusStruct.oOrderLine = oStatus.getOrderLine();
		// No target release is set.
		oMoveStatusStruct.oToOrderRelease = null;
		oMoveStatusStruct.colInventoryStatus = colInventoryStatus;
		oMoveStatusStruct.colWorkFlowMessageLines = oStatus.getOrderHeader().getColWorkFlowMessageLine();
		
		oMoveStatusStruct.sToBaseStatus = sToBaseStatus;
				
		// override the ship and procure from node of the target schedule
		// with the ones from the order line
		if(bBlankShipAndProcureNodes) {
			// A fresh schedule object is used only to carry the override attributes. Its procure
			// and ship nodes come from the order line.
			YFS_Order_Line_Schedule oToSch = YFS_Order_Line_Schedule.newInstance(oEnv);
			oToSch.setProcure_From_Node(oStatus.getOrderLine().getProcure_From_Node());
			oToSch.setShip_Node(oStatus.getOrderLine().getShipnode_Key());
			oMoveStatusStruct.oToScheduleOverrideAttributes = oToSch;
		}
		return oMoveStatusStruct;
		
	} // End - getMoveStatusStruct
		
	/**
	 * This method will be used to find out if a line must be fulfilled from a single procurement node
	 * @param oEnv
	 * @param sEnterpriseKey
	 * @param sDocumentType
	 * @return
	 */
	public boolean isLineShipFromSingleProcurementNode(YFSContext oEnv, String sEnterpriseKey, String sDocumentType) {
		
		String sLineShipFromSingleNode = "";
		
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sEnterpriseKey);
		oDataBuf.append("DocumentType", sDocumentType);
		
		try {
		
			sLineShipFromSingleNode = YFSRuleManager.getSystemRules(
					oEnv, oDataBuf, "ORDER", "USE_SINGLE_PROCUREMENT_NODE_FOR_LINE_FULFILLMENT");
			
		}
		catch (YFCException ex) {
			
			sLineShipFromSingleNode = "N";
			
		}
		
		// Only a value of "Y", in any letter case, turns the rule on. Any other value means false.
		if (sLineShipFromSingleNode.equalsIgnoreCase("Y")) {
			
			return true;
			
		}
		else {
			
			return false;
			
		}
		
	} // end of isLineShipFromSingleProcurementNode(
	
	private YFS_Order_Release_Status getOrderReleaseStatus(
			YFSContext oEnv,YFS_Order_Header oOrder,
			String sOrderReleaseKey) {

		// get status records from the order
		List oList = new ArrayList(oOrder.getStatusCollection());
		// Zero-quantity statuses are searched as well as regular ones. A key that matches neither
		// returns null.
		oList.addAll(oOrder.getZeroQtyStatusCollection());

		// iterate through status looking for requested orderreleasekey
		Iterator itr = oList.iterator();
		while(itr.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)itr.next();
			if(YFCCommon.equals(oStatus.getOrder_Release_Status_Key(), sOrderReleaseKey)) {
				return oStatus;
			}

		}

		// if you came here then you know that the orderreleasekey is invalid.
		// do not throw an exception here. let the calller method take care of this
		return null;	
		
	}  // ENd of function getOrderReleasestatus(-
	
	/**
     * It logs the audit information in the database
     * @param oEnv
     * @param oOrderAuditStruct
     * @param oORS
     * @param sProcureNode
     * @param dAccepted
     * @param dRejected
     * 
     */    
	
  public void logAudit(YFSContext oEnv, YFSOrderAuditStruct oOrderAuditStruct, 
    YFS_Order_Release_Status oORS, String sProcureNode, double dAccepted, double dRejected ) {
    
    YFCDocument auditStatusDoc = YFCDocument.createDocument();
    YFCElement auditDetails = null;
    auditDetails = auditStatusDoc.createElement("OrderAuditDetails");
    YFCElement orderAuditDetail = auditDetails.createChild("OrderAuditDetail");
    orderAuditDetail.setAttribute("AuditType", "ACCEPT_RESERVATION");

    // We need to pass in the schedule key. Right now this is not
    // possible, because we pass in release status key. So for now
    // we pass in ID and Value.
    YFCElement ids = null;
    YFCElement id = null;
    
    ids = orderAuditDetail.createChild("IDs");
    id = ids.createChild("ID");
    id.setAttribute("Name", "ProcureFromNode");
    id.setAttribute("Value", sProcureNode);
    // The Value carries a node, but the data type is borrowed from the schedule's Status
    // attribute.
    id.setAttribute("DataType", YFS_Order_Line_Schedule.getAttributeType("Status").toString());    
    
    YFCElement attributes = orderAuditDetail.createChild("Attributes");
    YFCElement attribute = attributes.createChild("Attribute");
    attribute.setAttribute("Name", "AcceptedQty");
    // Both quantity attributes take their data type from the release status StatusQty column.
    // Accepted and rejected quantities are logged as new values only, with no old value.
    attribute.setAttribute("DataType", YFS_Order_Release_Status.getAttributeType("StatusQty").toString());
    attribute.setAttribute("NewValue", String.valueOf(dAccepted));
    YFCElement attribute1 = attributes.createChild("Attribute");
    attribute1.setAttribute("Name", "RejectedQty");
    attribute1.setAttribute("DataType", YFS_Order_Release_Status.getAttributeType("StatusQty").toString());
    attribute1.setAttribute("NewValue", String.valueOf(dRejected));
    
    YFSOrderAudit.insertAudits(oEnv, oOrderAuditStruct, auditDetails,
    		oORS.getOrder_Header_Key(), oORS.getOrder_Line_Key(), "", "ORDER_LINE", "OTHERS" );
    
  }  
  
  private void canOrderLineBeProcessedForHoldTypeAndValidateRelease(YFSContext oEnv, YFS_Order_Header oOrder, String transactionId, Set colOrderReleaseStatusKeys,List colValidOrderStatus)
	{
		Map orderLineMap = new HashMap();
		Iterator itr = colOrderReleaseStatusKeys.iterator();
		while(itr.hasNext()) 
		{
			String sOrderReleaseStatusKey = (String)itr.next();
			// The same lookup is repeated in processSingleOrder. Both depend on the status
			// collections that getOrderHeader loaded.
			YFS_Order_Release_Status oReleaseStatus = getOrderReleaseStatus(oEnv,oOrder, sOrderReleaseStatusKey);
			// validate the release status object
			validateOrderReleaseStatus(oReleaseStatus, colValidOrderStatus);
			YFS_Order_Line oLine = oReleaseStatus.getOrderLine();
			// A line can carry several release statuses. Keying by order line key makes the hold
			// check run once per line.
			if(!orderLineMap.keySet().contains(oLine.getOrder_Line_Key()))
			{
				orderLineMap.put(oLine.getOrder_Line_Key(),oLine);
			}
		}
		Iterator iter = orderLineMap.keySet().iterator();
			while(iter.hasNext())
			{
				String sOrderLineKey= (String)iter.next();
				YFS_Order_Line oLine = (YFS_Order_Line)orderLineMap.get(sOrderLineKey);
				
				List holdTypeList = YFSOrderHoldTypeUtils.checkHoldTypesForOrderLine(oEnv,oLine,_sTransactionId);
				if(holdTypeList != null && holdTypeList.size() > 0)
				{
					 YFCException ex = new YFCException("OMP80_0029");
                 	 ex.setAttribute("OrderHeaderKey", oLine.getOrder_Header_Key());
                 	 ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
                 	 ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
                 	 ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
                 	 ex.setAttribute("OrderNo", oOrder.getOrder_No());
                 	 ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                 	 ex.setAttribute("TransactionId", transactionId);
                 	 // Only the first hold type that blocks the line is reported.
                 	 ex.setAttribute("HoldType",((YFS_Order_Hold_Type)holdTypeList.get(0)).getHold_Type());
                     throw ex;
				} //END IF
			} //END WHILE
		}
}
