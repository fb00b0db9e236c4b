package com.pelmevel.omp.business.order.schedule;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSConfirmAssignmentsUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);

	/**
	 * Computes the earliest release date for the given ship date at the given ship node,
	 * based on the line's allocation lead time and the item's maximum notification time.
	 */
	public static YTimestamp getEarliestReleaseDate(YFSContext oEnv,YTimestamp dShipDate, String sShipNode, YFS_Order_Line oOrderLine){
		long lCalcAdvanced =  oOrderLine.getAllocation_Lead_Time();
		double dCalcMaxItem = 0;
		// With no item details, or a null maximum notification time, the item contribution is
		// zero.
		if(oOrderLine.getItemDetails(false) != null){
			Double dItemMaxNotifyTime = oOrderLine.getItemDetails(false).getMax_Notification_Time();
			dCalcMaxItem = dItemMaxNotifyTime!=null ? dItemMaxNotifyTime.doubleValue():0;
		}

		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv,sShipNode);

		// Lead time and notification time are applied against the ship node's own calendar for the
		// line's level of service.
		YTimestamp tsMin = oNode.getAdvancedNotificationDate(oEnv,dShipDate,
							oOrderLine.getActualLevelOfService(),
							lCalcAdvanced, dCalcMaxItem);

		if (cat.isDebugEnabled()) {
			cat.debug("Release Date: " + tsMin);
		}

		return tsMin;
	}
	/**
	 * Configuration specific to drop ship.
	 */
	private static boolean needsDropShipChaining(YFSContext oEnv,YFSSchHeader oScheduleHeader, YFSSchGraphNode graphNode,YFSPromiseSavedChoice promiseLineAssignment){
		// No chaining is done unless the order's document type creates chained orders.
		if(!oScheduleHeader.getOrderHeader().getDocument().createChainedOrder()){
			return false;
		}
		//Only product lines that are not delivered along with a service line are chained
		if(graphNode.isProductLine() && !graphNode.hasSrvcLineAssociatedForDelivery()){
			return requiresSeparatePurchasingDocument(oEnv,oScheduleHeader,promiseLineAssignment);
		}
		return false;
	}
	
	private static boolean requiresSeparatePurchasingDocument(YFSContext oEnv,YFSSchHeader oScheduleHeader,YFSPromiseSavedChoice promiseLineAssignment){
		// The decision uses the assigned node and organization together with the order's seller
		// and enterprise.
		return YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv, promiseLineAssignment.getNodeKey(), promiseLineAssignment.getOrganizationCode(), oScheduleHeader.getOrderHeader().getSeller_Organization_Code(), oScheduleHeader.getOrderHeader().getEnterprise_Key());
	}

	static class StatusComparator implements Comparator{
		@Override
		public int compare(Object o1, Object o2) { 
			// A non-release-status first argument sorts ahead of a release status.
			if(!(o1 instanceof YFS_Order_Release_Status) && (o2 instanceof YFS_Order_Release_Status)){
				return -1;
			}
			
			YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status)(YFS_Order_Release_Status)o1;
			YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status)(YFS_Order_Release_Status)o2;
			
			String Status1 = ofirstStatus.getStatus();
			String Status2 = osecondStatus.getStatus();
			
			// Base status is the first four characters, so every status must be at least four
			// characters long; "1200" sorts first, then "1100", then all others, and equal
			// priorities fall back to comparing the full status strings.
			String sBaseStatus1 = Status1.substring(0,4);
			String sBaseStatus2 = Status2.substring(0,4);
			
			int iPriority1 = 0;
			int iPriority2 = 0;
			
			if (YFCUtils.equals(sBaseStatus1,"1200")){ 
				iPriority1 = 1;
			}else if (YFCUtils.equals(sBaseStatus1,"1100")){
				iPriority1 = 2;
			}else{ 
				iPriority1 = 3;
			}
			
			if (YFCUtils.equals(sBaseStatus2,"1200")){ 
				  iPriority2 = 1;
			}else if (YFCUtils.equals(sBaseStatus2,"1100")){
				  iPriority2 = 2;
			}else{
				iPriority2 = 3;
			}
			
			if (iPriority1 != iPriority2 && iPriority1 < iPriority2){
				return -1;
			}else if (iPriority1 != iPriority2 && iPriority1 > iPriority2){ 
				return 1;
			}else{ 
				return YFCUtils.compareStrings(Status1, Status2);
			}
			
		}
	}

	/*
	 * This method would pass along the allocation result to external allocation
	 * engine to find out the allotted results
	 */
	private static void confirmAssignments(YFSContext oEnv,YFSSchHeader oScheduleHeader) {

		YFCDocument assignmentDoc = YFCDocument.createDocument();
		// These user exit parameters are set before the lookup so that they are available when the
		// implementation is chosen and called.
		oEnv.setUEParam("DocumentType", oScheduleHeader.getOrderHeader().getDocument_Type());
		oEnv.setUEParam("EnterpriseCode", oScheduleHeader.getOrderHeader().getEnterprise_Key());
		YFSConfirmAssignmentsUE ue = (YFSConfirmAssignmentsUE)oEnv.getUserExit("yfs.ue.confirmAssignments.class");
		// The assignment XML is only built when a confirmAssignments user exit is configured;
		// otherwise the allocation stands unchanged.
		if (ue != null) {
			getAssignmentXML(oEnv, oScheduleHeader, assignmentDoc);
			YFCDocument outDoc = null;
			try {
				outDoc = YFCDocument.getDocumentFor(ue.confirmAssignments(oEnv.getEnvironment(), assignmentDoc.getDocument()));
			}catch (YFSUserExitException e) {
				YFCException ex = new YFCException(e, e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.confirmAssignments.class");
				throw ex;
			}
			applyExternalConfirmation(oEnv, outDoc, oScheduleHeader);
		}
	}
	
	private static void getAssignmentXML(YFSContext oEnv,YFSSchHeader oScheduleHeader, YFCDocument outXMLDoc) {

		// A template is required to build the input; without one the call fails with YFS10430.
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.confirmAssignments.class");
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", "confirmAssignments");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCElement orderNode = null;

		orderNode = oScheduleHeader.getOrderHeader().getXML(outXMLDoc, templateRootNode);
		
		// TransactionId and AllocationRuleID are only added when the template root asks for them.
		if (templateRootNode.hasAttribute("TransactionId")) {
			orderNode.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
		}
		if (templateRootNode.hasAttribute("AllocationRuleID")) {
			orderNode.setAttribute("AllocationRuleID", oScheduleHeader.getRuleId());
		}
		outXMLDoc.appendChild(orderNode);
		YFCElement orderLines = orderNode.getChildElement("OrderLines");
		YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");

		YFCElement orderLineElement = null;
		List holderList = null;
		YFSSchPromiseLine oSchPromiseLine = null;
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
		// Bundle parent lines are stripped from the same node list before the loop, so they never
		// receive Schedules.
		removeBundleParentLines(oEnv,orderLineList,oScheduleHeader);
		boolean bFound;
		for (int i=0; i<orderLineList.getLength(); i++) {
			orderLineElement = (YFCElement)orderLineList.item(i);
			String sOrderLineKey = orderLineElement.getAttribute("OrderLineKey");

			bFound = false;
			Map solutionLineMap = oSolution.getSolutionLineMap();
			List subList = oScheduleHeader.getOrderLineMapElem(sOrderLineKey);
			
			List lSchPromiseLine = new ArrayList();
			String sItemGroupCode = null;
			YFSSchGraphNode oNode;
			for (Iterator k = subList.iterator(); k.hasNext();) {
			 	String nodeKey = (String)k.next();
				oNode = (YFSSchGraphNode)oScheduleHeader.getGraph().getNode(nodeKey);
				if(oNode!=null){
					// If several graph nodes map to this line, the item group of the last non-null
					// node decides whether ShipNodes are written.
					sItemGroupCode = oNode.getItemGroupCode();
					lSchPromiseLine.addAll(oNode.getColPromiseLines());						
				}
			}
			
			if(lSchPromiseLine!=null && lSchPromiseLine.size() > 0){
				YFCElement templateOLs = templateRootNode.getChildElement("OrderLines");
				YFCElement templateOL = null;
				if(!YFCCommon.isVoid(templateOLs)) {
					templateOL = (YFCElement)templateOLs.getChildElement("OrderLine");
				}
				
				for(Iterator j = lSchPromiseLine.iterator(); j.hasNext();) {
					oSchPromiseLine = (YFSSchPromiseLine)j.next();
					holderList = (List)solutionLineMap.get(oSchPromiseLine);
					// Open quantity excludes the backordered part, for example 10 to process minus
					// 2 backordered gives 8.
					double dOpen = oSchPromiseLine.getToProcessQty() - oSchPromiseLine.getBackorderedQty();
					double dPrereserved = oSchPromiseLine.getPrereservedQty();
					double dBackordered = oSchPromiseLine.getBackorderedQty();
					if(!YFCCommon.isVoid(templateOL)) {
						if(templateOL.hasAttribute("TotalOpenQty")) {
							// Totals build on the value already produced from the template and add
							// one promise line at a time. For example, promise lines with
							// to-process 10 and backordered 2, and to-process 5 and backordered 0,
							// add 8 + 5 = 13 to TotalOpenQty.
							orderLineElement.setAttribute("TotalOpenQty", orderLineElement.getDoubleAttribute("TotalOpenQty")+ dOpen);
						}
						if(templateOL.hasAttribute("TotalReservedQty")) {
							orderLineElement.setAttribute("TotalReservedQty", orderLineElement.getDoubleAttribute("TotalReservedQty") + dPrereserved);
						}
						if(templateOL.hasAttribute("TotalBackOrderedQty")) {
							orderLineElement.setAttribute("TotalBackOrderedQty", orderLineElement.getDoubleAttribute("TotalBackOrderedQty") + dBackordered);
						}
					}
					
					bFound = true;
					YFCElement schedulesElement = orderLineElement.getChildElement("Schedules");
				
					if(schedulesElement == null){
						schedulesElement = orderNode.getOwnerDocument().createElement("Schedules");
						orderLineElement.appendChild(schedulesElement);
					}
						
					YFCElement scheduleElement = orderNode.getOwnerDocument().createElement("Schedule");

					YFCElement templateSchs = templateOL.getChildElement("Schedules");
					YFCElement templateSch = null;
					if(!YFCCommon.isVoid(templateSchs)) {
						templateSch = (YFCElement)templateSchs.getChildElement("Schedule");
					}

					if(!YFCCommon.isVoid(templateSch)) {
						if(templateSch.hasAttribute("TotalOpenQty")) {
							scheduleElement.setAttribute("TotalOpenQty", dOpen);
						}
						if(templateSch.hasAttribute("TotalReservedQty")) {
							scheduleElement.setAttribute("TotalReservedQty", dPrereserved);
						}
						if(templateSch.hasAttribute("TotalBackOrderedQty")) {
							scheduleElement.setAttribute("TotalBackOrderedQty", dBackordered);
						}
						if(templateSch.hasAttribute("ScheduleId")) {
							// applyExternalConfirmation matches returned schedules to promise
							// lines by this ScheduleId, so rejections only take effect when the
							// template requests it.
							scheduleElement.setAttribute("ScheduleId", oSchPromiseLine.getLineId());
						}
						// Defaults to zero; only PROD schedules replace it with the sum computed
						// from ship nodes.
						if(templateSch.hasAttribute("TotalAssignedQty")) {
							scheduleElement.setAttribute("TotalAssignedQty", 0.0);
						}
						if(templateSch.hasAttribute("TotalQuantityFromUnplannedInventory")) {
							scheduleElement.setAttribute("TotalQuantityFromUnplannedInventory", 0.0);
						}
					}
					
					schedulesElement.appendChild(scheduleElement);
					if(YFCCommon.equals(sItemGroupCode, "PROD")){
						YFCElement shipNodesElement = orderNode.getOwnerDocument().createElement("ShipNodes");
						scheduleElement.appendChild(shipNodesElement);
						
						Map mapShipNodeData = setShipNodeElement(oEnv, holderList, shipNodesElement, orderNode);
						if(!YFCCommon.isVoid(templateSch)) {
							if(templateSch.hasAttribute("TotalAssignedQty")) {
								scheduleElement.setAttribute("TotalAssignedQty", (Double)mapShipNodeData.get("TotalAssignedQty"));
							}
							if(templateSch.hasAttribute("TotalQuantityFromUnplannedInventory")) {
								scheduleElement.setAttribute("TotalQuantityFromUnplannedInventory", (Double)mapShipNodeData.get("TotalQuantityFromUnplannedInventory"));
							}
						}

					}
				}//End for 
			}//End if
			// Order lines with no promise lines in the graph are dropped, so the user exit only
			// sees lines being scheduled.
			if (!bFound) {
				orderLines.removeChild(orderLineElement);
				// The removed element shifts later lines down one index, so i steps back to avoid
				// skipping the next line; the same holds in removeBundleParentLines.
				i--;
			}
			
		} 
		
	}

  	private static void removeBundleParentLines(YFSContext oEnv, YFCNodeList orderLineList, YFSSchHeader scheduleHeader) {

		 YFCElement orderLineElement = null;
   		 for( int i = 0; i < orderLineList.getLength(); i++ ) {
			    orderLineElement = (YFCElement) orderLineList.item( i );
			    String sOrderLineKey = orderLineElement.getAttribute( "OrderLineKey" );
			    boolean bPack =scheduleHeader.getOrderHeader().getOrderLine( oEnv, sOrderLineKey, 0L, 0L ).isBundleParent();
			    if (bPack)
			    {
    		     // bundle parent line, remove this line
       		    orderLineElement.getParentElement().removeChild(orderLineElement );
       		    i--;
  		      }
    		}
    	}

	private static Map setShipNodeElement(YFSContext oEnv, List holderList, YFCElement shipNodesElement, YFCElement orderNode) {
		// Holds the two totals under the same names as the Schedule attributes they fill.
		final Map mapShipNodeData = new HashMap();
		double totalAssignedQty = 0;
		double totalUnplannedQty = 0;

		YFSPromiseSavedProdChoice promiseTreeNodeHolder = null;
		for(int k=0;k < holderList.size(); k++){
			promiseTreeNodeHolder = (YFSPromiseSavedProdChoice)holderList.get(k);  
				// Only holders with an assignment key become ShipNode entries and count toward the
				// totals. For example, assigned quantities of 3 and 4 give a TotalAssignedQty of
				// 7.
				if(!YFCUtils.isVoid(promiseTreeNodeHolder.getAssignmentKey())){
					YFCElement shipNodeElement = orderNode.getOwnerDocument().createElement("ShipNode");					
					shipNodeElement.setAttribute("ShipNode", promiseTreeNodeHolder.getNodeKey());
					shipNodeElement.setAttribute("Organization", promiseTreeNodeHolder.getOrganizationCode());
					shipNodeElement.setAttribute("ShipDate", promiseTreeNodeHolder.getShipStartTS().getYDate());
					shipNodeElement.setAttribute("DeliveryDate", promiseTreeNodeHolder.getDeliverStartTS().getYDate());

					double qtyAssigned = promiseTreeNodeHolder.getQtyAssigned();
					shipNodeElement.setAttribute("AssignedQty", qtyAssigned);
					totalAssignedQty += qtyAssigned;
					
					double qtyUnplanned = promiseTreeNodeHolder.getQuantityFromUnplannedInventory();
					shipNodeElement.setAttribute("QuantityFromUnplannedInventory", qtyUnplanned);
					totalUnplannedQty += qtyUnplanned;
					
					shipNodesElement.appendChild(shipNodeElement);			
				}									

		}
		mapShipNodeData.put("TotalAssignedQty",new Double(totalAssignedQty));
		mapShipNodeData.put("TotalQuantityFromUnplannedInventory",new Double(totalUnplannedQty));
		
		return mapShipNodeData;
	}

	private static void applyExternalConfirmation(YFSContext oEnv,YFCDocument inDoc, YFSSchHeader oScheduleHeader) throws YFCException {
				
		YFCElement rootNode = inDoc.getDocumentElement();

		boolean bAtleastOneLineRejected = false;

		YFCElement orderLines = rootNode.getChildElement("OrderLines");
		YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");

		YFCElement orderLineElement = null;
		YFCElement scheduleLineElement=null;
		
		YFSSchPromiseLine oSchPromiseLine = null;
		
		YFSPromiseSolution oSolution = (YFSPromiseSolution)oScheduleHeader.getBestSolution();

		boolean bProceed;

		Map solutionLineMap = oSolution.getSolutionLineMap();
		
		Set keySet = solutionLineMap.keySet();
	
		for (int i=0; i<orderLineList.getLength(); i++) {
			orderLineElement = (YFCElement) orderLineList.item(i);
		
			YFCElement scheduleLines = orderLineElement.getChildElement("Schedules");
			YFCNodeList scheduleLineList =scheduleLines.getElementsByTagName("Schedule");
			for (int j=0;j<scheduleLineList.getLength();j++){
				scheduleLineElement=(YFCElement)scheduleLineList.item(j);
				String sScheduleLineKey = scheduleLineElement.getAttribute("ScheduleId");
				for (Iterator k = keySet.iterator(); k.hasNext();) {
					oSchPromiseLine = (YFSSchPromiseLine)k.next();
					if (YFCUtils.equals(oSchPromiseLine.getLineId(), sScheduleLineKey)) {
						// Only a RejectAssignment value of "true", in any letter case, counts; a
						// missing or other value leaves the line as assigned.
						bProceed = new Boolean(scheduleLineElement.getAttribute("RejectAssignment")).booleanValue();
						if(bProceed){
							bAtleastOneLineRejected = true;
							// A rejected line is ignored for this run, reported as unavailable and
							// recorded as a validation failure on its graph node.
							oSchPromiseLine.setIgnoreLine(true);
							//Report this as unavailable
							((YFSSchGraphNode)oSchPromiseLine.getGraphNode()).setReportAsUnavailable(true);
							oSchPromiseLine.getGraphNode().addValidationFailures(YFSSchConsts.CONFIRM_ASSIGNMENT_REJECTED);
						}
					}
				}
			}//For j
		}//For i
		
		if (bAtleastOneLineRejected) {
			// Handle the next Schedule Date coming from the Confirm assignment.
			YTimestamp tNextScheduleDate = rootNode.getYTimestampAttribute("NextScheduleDate");
			// Without a date from the user exit, the next processing time is pulled forward to
			// now, but only if none is already set. A date from the user exit always pulls
			// forward.
			if(tNextScheduleDate == null){
				if(oScheduleHeader.getNextProcessingDate() == null){
					oScheduleHeader.pullForwardNextProcessingTS(oScheduleHeader.getNow());
				}
			}else{
				oScheduleHeader.pullForwardNextProcessingTS(tNextScheduleDate);
			}
			
		}
 	}

	private static void raiseOnSuccessEvent(YFSContext oEnv, YFSEventManager oEventManager, YFS_Order_Header oOrder, String sTranId, YFSSchHeader oScheduleHeader) {
		
		String sEventName = "ON_SUCCESS";
		cat.debug("TransactionID: " + sTranId);
		cat.debug("EventName: " + sEventName);
		
		// The event is only built and raised when it is configured for this transaction.
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, sEventName);
		cat.debug("isEventRequired: " + bEventRequired);
		
		if( bEventRequired ) {
			//get the template for the event. and prepare the target xml for this transaction.		 				
			Map bufParams = new HashMap();			
			bufParams.put("EnterpriseCode",oOrder.getEnterprise_Key());
			bufParams.put("DocumentType",oOrder.getDocument_Type());
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
					sTranId, sEventName, bufParams);
			
			// Once the event is required, a missing event template is an error (YFS10379) rather
			// than a silent skip.
			if (templateDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("TransactionId", sTranId);
				ex.setAttribute("EventId", sEventName);
				throw ex;
			}
			
			YFCElement templateRootNode = templateDoc.getDocumentElement();
			
			YFCDocument outDoc = YFCDocument.createDocument();
			//Set the locale on the target document.
			outDoc.setLocale(oEnv.getYFCLocale());
				
			YFSOrderDetail_New.getOrderDetailXML(oEnv,oOrder,templateRootNode,outDoc);
			
			// HasStateChanged is written when the template asks for it, or when the template has
			// no root element.
			if (templateRootNode == null || templateRootNode.hasAttribute("HasStateChanged")) {
			     outDoc.getDocumentElement().setAttribute("HasStateChanged", oScheduleHeader.isAnyStatusChanged());
			}
			
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Event XML:" + outDoc.getString());
			}
			
			// The order header buffer is passed along with the XML so that event handlers get both
			// forms of the order.
			oEventManager.raiseEvent(oEnv, oOrder.getOrderHeaderBuf(oEnv), outDoc, sTranId, sEventName, null);
		}
	}
}
