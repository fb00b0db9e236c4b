package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseSavedChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSavedProdChoice;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVRuleDefn;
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
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSScheduleUpdate implements YFSDatabaseTypes, YFSConsts, YFSAPILiterals, YFSErrors, YFSTransactionEvents, YFSRulesDefn, OMPLiterals, YFSStatusDefns, INVRuleDefn {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSScheduleUpdate.class);
		
	/**
	 * Returns the base status that the demand line is moved to, based upon the
	 * assignment choice and support information provided.
	 *
	 * @param oFromStatus YFS_Order_Release_Status
	 */

 	private static String getBaseDropStatus(final YFSContext oEnv,final YFSSchHeader schHeader, final YFSSchGraphNode graphNode, final YFSPromiseSavedProdChoice choice, final YFSPromiseSavedChoice supportChoice, final YFS_Order_Release_Status oFromStatus) {
		String sBaseDropStatus = "";
		// Read once here and passed to the date comparison below, deciding whether the time of day
		// counts when checking the release date.
		boolean bConsiderTimeDuringRelease = YFCCommon.equals("Y", YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "HUB","RELEASE_ORDER_ON_DATE_TIME"));
		if (choice != null && !YFCUtils.isVoid(choice.getAssignmentKey())) {
			// Reservation-only lines take 1200, or 1140 when the support node requires transfer
			// acceptance. This check wins over every other branch.
			if (graphNode.isOnlyReservationsAllowed() || choice.isReservationOnly()) {
				sBaseDropStatus = "1200";
				//check if shipnode is a Transfer node
				if (supportChoice != null  && !YFCCommon.isVoid(supportChoice.getNodeKey())){
				  //Get ShipNode based on NodeKey
                  YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, supportChoice.getNodeKey());
                  if (oNode != null && "Y".equalsIgnoreCase(oNode.getRequire_Transfer_Acceptance())){
                      sBaseDropStatus = "1140";
                  }
				}
			} else {
				if (supportChoice != null) {
					// Get rule to decide if procurement orders are to be created.
					boolean bCreateProcurementOrders = true;
					// The cast requires the support choice to be a product choice.
					final YFSPromiseSavedProdChoice oProdSupportChoice = (YFSPromiseSavedProdChoice) supportChoice;
					String sValue = YFSRuleManager.getSystemRules(oEnv, new YFCDataBuf(), "ORDER", "CREATE_CHAINED_ORD_SYNCH");
					// Any value but Y, in any case, including no value, selects the 20xx statuses
					// below instead of 21xx.
					if (!"Y".equalsIgnoreCase(sValue)) {
						bCreateProcurementOrders = false;
					}
					String supportType = oProdSupportChoice.getSupportType();
					// A segment change support wins over the purchasing document check.
					if (YFCCommon.equals(supportType,YFSPromiseConsts.YFS_SUPPORT_TYPE_SEG_CHANGE)) {
						if (schHeader.getOrderHeader().getDocument().isReturnDocument()) {
							sBaseDropStatus = "3200";
						}
						else {
							sBaseDropStatus = "1500";
						}
					}
					else if (requiresSeparatePurchasingDocument(oEnv,schHeader, supportChoice)) {
						if(bCreateProcurementOrders)
							sBaseDropStatus= "2130";
						else
							sBaseDropStatus = "2030";
					}
					else {
						if(bCreateProcurementOrders)
							sBaseDropStatus= "2160";
						else
							sBaseDropStatus = "2060";
					}
				}
				else if (graphNode.isProductLine() && YFCCommon.equals(graphNode.getOrderLine().getSegment_Type(),"MTO")
						&& YFCCommon.equals(graphNode.getOrderLine().getKit_Code(),"DPK")) {
					if (!YFCUtils.equals(schHeader.getMode(), "Release") && !schHeader.getOrderHeader().getDocument().isReturnDocument()) {
						sBaseDropStatus = "2140";
					}
					else {
						sBaseDropStatus = "3200";
					}
				} else if (YFCUtils.equals(schHeader.getMode(), "Release")) {
					sBaseDropStatus = "3200";
				} else {
					boolean bCreateChain = needsDropShipChaining(oEnv, schHeader,graphNode,choice);
					if (bCreateChain) {
						sBaseDropStatus = "1600";
					} else if (schHeader.isScheduleAndRelease()) {
						if (!graphNode.getOrderHeader().getDocument().createReleaseForProductsBeingDelivered()
								&& YFCCommon.equals(graphNode.getOrderLine().getDelivery_Method(),"DEL")) {
							sBaseDropStatus = "1500";
						} else if (schHeader.isIgnoreAllocateDate()) {
							sBaseDropStatus = "3200";
						} else {
							YTimestamp dNextReleaseDate = getEarliestReleaseDate(oEnv, choice.getShipStartTS(), choice.getNodeKey(), graphNode.getOrderLine());
							// A release date on or before the database date releases now (3200); a
							// later one waits at 1500.
							if (dNextReleaseDate.lte(oEnv.getDBDate(),bConsiderTimeDuringRelease))
							{
								sBaseDropStatus = "3200";
							}
							else
							{
								sBaseDropStatus = "1500";
							}
						}
					} else {
						sBaseDropStatus = "1500";
					}
				}
			}
		}
		else {
			// Without an assignment key, only product lines are cancelled on backorder; all others
			// take 1300. Every path sets a status, so the result is never empty.
			if (schHeader.isCancelOnBackorder() && graphNode.isProductLine()) {
				sBaseDropStatus = "9000";
			}
			else {
				sBaseDropStatus = "1300";
			}

		}
		return sBaseDropStatus;
	}

	public static YTimestamp getEarliestReleaseDate(final YFSContext oEnv, final YTimestamp dShipDate, final String sShipNode, final YFS_Order_Line oOrderLine){
		long lCalcAdvanced = 0;
		String sATPRuleID = null;
		double dCalcMaxItem=0;
		YFS_Item oItem = oOrderLine.getItemDetails(false);
		if (oItem != null) {
			Double dItemMaxNotifyTime=oItem.getMax_Notification_Time();
			// A missing item value counts as 0.
			dCalcMaxItem = dItemMaxNotifyTime!=null?dItemMaxNotifyTime:0;
			Long lItemAdvanced=oItem.getAdvance_Notification_Time();
			lCalcAdvanced = lItemAdvanced==null?0:oItem.getAdvance_Notification_Time();
			sATPRuleID = oOrderLine.getItemDetails(false).getAtp_Rule();
			if(oOrderLine.getOrderLineOptionList()!=null){
				Iterator<YFS_Order_Line_Option> k = oOrderLine.getOrderLineOptionList().iterator();
				while (k.hasNext()) {
					YFS_Order_Line_Option oOption = k.next();
					if(YFCCommon.equals(oOption.getItemOptionDetails(false).getItem_Group_Code(),"SS")){					
						// Processing time of each SS option is scaled by 24 and added to the max
						// notification time. For example, a processing time of 2 adds 48.
						dCalcMaxItem += 24.0*(oOption.getItemOptionDetails(false).getProcessing_Time()); 
					}
				}
			}
		}
		
		YFCDataBuf ruleBuf = new YFCDataBuf();
		ruleBuf.append("EnterpriseCode",oOrderLine.getOrder().getSellerOrganization().getInventory_Organization_Code());
		if (YFCCommon.isVoid(sATPRuleID)) {
			// If the item has no ATP rule, the default rule of the seller's inventory organization
			// is used.
			sATPRuleID = YFSRuleManager.getSystemRules(oEnv, ruleBuf, "INVENTORY", "ATP_RULE"); // Use the default rule defined for this Enterprise
		}
		if (!YFCCommon.isVoid(sATPRuleID)) {
			// The larger of the item and ATP rule advance notification times wins. For example,
			// item 4 and rule 12 give 12.
			lCalcAdvanced = Math.max(YFSRuleManager.getATPRules(oEnv, ruleBuf, sATPRuleID).getAdvance_Notification_Time(), lCalcAdvanced);
		}

		YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, sShipNode);
		YTimestamp tsMin = oNode.getAdvancedNotificationDate(oEnv, dShipDate, oOrderLine.getActualLevelOfService(), lCalcAdvanced,dCalcMaxItem);

		if (cat.isDebugEnabled()) {
		  cat.debug("Release Date: " + tsMin);
		}

	  return tsMin;
	}

	private static boolean needsDropShipChaining(final YFSContext oEnv, final YFSSchHeader oScheduleHeader, final YFSSchGraphNode graphNode, final YFSPromiseSavedChoice promiseLineAssignment){
		// Chaining requires the document type to allow chained orders. Even then, only product
		// lines not delivered by an associated service line are checked.
		if (!oScheduleHeader.getOrderHeader().getDocument().createChainedOrder()) {
			return false;
		}

		if (graphNode.isProductLine()&& !graphNode.hasSrvcLineAssociatedForDelivery()) {
			return requiresSeparatePurchasingDocument(oEnv, oScheduleHeader, promiseLineAssignment);
		}
		return false;
	}

	private static boolean requiresSeparatePurchasingDocument(YFSContext oEnv, final YFSSchHeader oScheduleHeader, final YFSPromiseSavedChoice promiseLineAssignment) {

		return YFSPromiseUtil.requiresSeparatePurchasingDocument(oEnv,
				promiseLineAssignment.getNodeKey(),
				promiseLineAssignment.getOrganizationCode(),
				oScheduleHeader.getOrderHeader().getSeller_Organization_Code(),
				oScheduleHeader.getOrderHeader().getEnterprise_Key());
	}
	
	static class StatusComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			// A non-status object sorts before a status. Between two statuses, base status 1200
			// comes first, then 1100, then all others, and ties fall back to comparing the full
			// status strings.
			if (!(o1 instanceof YFS_Order_Release_Status) && o2 instanceof YFS_Order_Release_Status) {
				return -1;
			}

			YFS_Order_Release_Status ofirstStatus = (YFS_Order_Release_Status) o1;
			YFS_Order_Release_Status osecondStatus = (YFS_Order_Release_Status) o2;
			String Status1 = ofirstStatus.getStatus();
			String Status2 = osecondStatus.getStatus();

			// get the base status
			String sBaseStatus1 = Status1.substring(0, 4);
			String sBaseStatus2 = Status2.substring(0, 4);

			int iPriority1 = 0;
			int iPriority2 = 0;
			if (YFCUtils.equals(sBaseStatus1, "1200")) {
				iPriority1 = 1;
			} else if (YFCUtils.equals(sBaseStatus1, "1100")) {
				iPriority1 = 2;
			} else {
				iPriority1 = 3;
			}
			if (YFCUtils.equals(sBaseStatus2, "1200")) {
				iPriority2 = 1;
			} else if (YFCUtils.equals(sBaseStatus2, "1100")) {
				iPriority2 = 2;
			} else {
				iPriority2 = 3;
			}

			if (iPriority1 != iPriority2 && iPriority1 < iPriority2) {
				return -1;
			} else if (iPriority1 != iPriority2 && iPriority1 > iPriority2) {
				return 1;
			} else {
				return YFCUtils.compareStrings(Status1, Status2);
			}
		}

	}

 	/**
 	 * Does nothing unless the confirmAssignments user exit is configured; the assignment XML is
 	 * built only in that case.
 	 */
 	private static void confirmAssignments(YFSContext oEnv, YFSSchHeader oScheduleHeader) {
  		YFCDocument assignmentDoc = YFCDocument.createDocument();
  		//set attributes to environment so that they can be fetched in the custom UE
		oEnv.setUEParam("DocumentType", oScheduleHeader.getOrderHeader().getDocument_Type());
		oEnv.setUEParam("EnterpriseCode", oScheduleHeader.getOrderHeader().getEnterprise_Key());
		YFSConfirmAssignmentsUE ue = (YFSConfirmAssignmentsUE)oEnv.getUserExit("yfs.ue.confirmAssignments.class");
		if(ue!=null){

			getAssignmentXML(oEnv,oScheduleHeader,assignmentDoc);
			YFCDocument outDoc = null;
			try {
				outDoc = YFCDocument.getDocumentFor(ue.confirmAssignments(oEnv.getEnvironment(),assignmentDoc.getDocument()) );
			} catch (YFSUserExitException e) {
	
				// The user exit failure is rethrown with the exit name attached.
				YFCException ex = new YFCException(e,e.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.confirmAssignments.class");
				throw ex;
			}
			
			applyExternalConfirmation(oEnv,outDoc,oScheduleHeader);
		}

  		

 	}

 	/**
	 * Builds the input XML for the confirmAssignments user exit from the user exit template,
	 * adding a Schedule element for every promise line of each order line. Order lines without
	 * any schedule are removed.
	 */
 	private static void getAssignmentXML(YFSContext oEnv, YFSSchHeader oScheduleHeader, YFCDocument outXMLDoc) {
 		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "yfs.ue.confirmAssignments.class");
 		if(sInTemplateXML == null) {
 			// A configured user exit without a template fails with YFS10430 instead of sending an
 			// empty document.
 			YFCException ex = new YFCException("YFS10430");
 			ex.setAttribute("UserExitName", "confirmAssignments");
 			throw ex;
 		}

        YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
 		YFCElement orderNode = null;

		orderNode = oScheduleHeader.getOrderHeader().getXML(outXMLDoc, templateRootNode);
		// Attributes are added only when the template asks for them.
		if(templateRootNode.hasAttribute("TransactionId"))
			orderNode.setAttribute("TransactionId", oScheduleHeader.getBaseTransactionId());
		if(templateRootNode.hasAttribute("AllocationRuleID"))
			orderNode.setAttribute("AllocationRuleID", oScheduleHeader.getRuleId());
		outXMLDoc.appendChild(orderNode);



		//get the OrderLine Elements
		YFCElement orderLines = orderNode.getChildElement("OrderLines");
		YFCNodeList orderLineList = orderLines.getElementsByTagName("OrderLine");
 		YFCElement orderLineElement = null;

		List holderList = null;
 		YFSSchPromiseLine oSchPromiseLine = null;
		YFSPromiseSolution oSolution = oScheduleHeader.getBestSolution();
		//remove bundle parent lines
		removeBundleParentLines(oEnv,orderLineList,oScheduleHeader);
		 for(int i=0;i<orderLineList.getLength();i++){

			orderLineElement = (YFCElement)orderLineList.item(i);
			String sOrderLineKey = orderLineElement.getAttribute("OrderLineKey");
			boolean bFound = false;
			Map solutionLineMap = oSolution.getSolutionLineMap();
			List subList = oScheduleHeader.getOrderLineMapElem(sOrderLineKey);

			List lSchPromiseLine = new ArrayList();
			String sItemGroupCode=null;
			for (Iterator k = subList.iterator(); k.hasNext();) {
				String nodeKey = (String) k.next();
				YFSSchGraphNode oNode = (YFSSchGraphNode) oScheduleHeader.getGraph().getNode(nodeKey);
				if(oNode!=null){
				 // The item group code comes from the last graph node found for the order line,
				 // and it decides whether ship nodes are added.
				 sItemGroupCode=oNode.getItemGroupCode();
				 lSchPromiseLine.addAll(oNode.getColPromiseLines());
				}
			}


			if (lSchPromiseLine!=null && lSchPromiseLine.size() > 0) {

				YFCElement templateOLs = templateRootNode.getChildElement("OrderLines");
				YFCElement templateOL = null;
				if(!YFCCommon.isVoid(templateOLs)) {
					templateOL = templateOLs.getChildElement("OrderLine");
				}

				 for (Iterator j = lSchPromiseLine.iterator(); j.hasNext();) {
					oSchPromiseLine = (YFSSchPromiseLine) j.next();
					// Promise lines with no holders in the best solution are skipped and leave
					// bFound unset, so an order line whose promise lines all lack holders is
					// removed below.
					holderList = (List) solutionLineMap.get(oSchPromiseLine);
					if (holderList == null) {
						continue;
					}

					// Open quantity excludes the backordered part. For example, 10 to process with
					// 3 backordered gives 7.
					double dOpen = oSchPromiseLine.getToProcessQty()-oSchPromiseLine.getBackorderedQty();
					double dPrereserved = oSchPromiseLine.getPrereservedQty();
					double dBackordered = oSchPromiseLine.getBackorderedQty();

					if(!YFCCommon.isVoid(templateOL)) {
						if(templateOL.hasAttribute("TotalOpenQty"))
							orderLineElement.setAttribute("TotalOpenQty",orderLineElement.getDoubleAttribute("TotalOpenQty")+ dOpen);
						if(templateOL.hasAttribute("TotalReservedQty"))
							orderLineElement.setAttribute("TotalReservedQty",orderLineElement.getDoubleAttribute("TotalReservedQty")+ dPrereserved);
						if(templateOL.hasAttribute("TotalBackOrderedQty"))
							orderLineElement.setAttribute("TotalBackOrderedQty",orderLineElement.getDoubleAttribute("TotalBackOrderedQty")+ dBackordered);
					}

					bFound = true;

					YFCElement schedulesElement = orderLineElement.getChildElement("Schedules");
					if(schedulesElement==null){
						schedulesElement = orderNode.getOwnerDocument().createElement("Schedules");
						orderLineElement.appendChild(schedulesElement);
					}

					YFCElement scheduleElement = orderNode.getOwnerDocument().createElement("Schedule");
					YFCElement templateSchs = templateOL.getChildElement("Schedules");
					YFCElement templateSch = null;
					if(!YFCCommon.isVoid(templateSchs)) {
						templateSch = templateSchs.getChildElement("Schedule");
					}
					if(!YFCCommon.isVoid(templateSch)) {
						if(templateSch.hasAttribute("TotalOpenQty"))
							scheduleElement.setAttribute("TotalOpenQty",dOpen);
						if(templateSch.hasAttribute("TotalReservedQty"))
					    scheduleElement.setAttribute("TotalReservedQty",dPrereserved);
						if(templateSch.hasAttribute("TotalBackOrderedQty"))
					    scheduleElement.setAttribute("TotalBackOrderedQty",dBackordered);
						if(templateSch.hasAttribute("ScheduleId"))
					    scheduleElement.setAttribute("ScheduleId",oSchPromiseLine.getLineId());
						// Zeros are set first so the attributes exist on every Schedule; only PROD
						// lines overwrite them with the ship node totals below.
						if(templateSch.hasAttribute("TotalAssignedQty"))
						scheduleElement.setAttribute("TotalAssignedQty", 0.0);
						if(templateSch.hasAttribute("TotalQuantityFromUnplannedInventory"))
							scheduleElement.setAttribute("TotalQuantityFromUnplannedInventory", 0.0);
					}
					schedulesElement.appendChild(scheduleElement);
					/**
					 * Ship node details are added only for product lines
					 */
					if(YFCCommon.equals(sItemGroupCode,"PROD")){
						YFCElement shipNodesElement = orderNode.getOwnerDocument().createElement("ShipNodes");
						scheduleElement.appendChild(shipNodesElement);
						Map mapShipNodeData = setShipNodeElement(oEnv,holderList, shipNodesElement, orderNode);
						if(!YFCCommon.isVoid(templateSch)) {
							if(templateSch.hasAttribute("TotalAssignedQty"))
							scheduleElement.setAttribute("TotalAssignedQty", (Double)mapShipNodeData.get("TotalAssignedQty"));
							if(templateSch.hasAttribute("TotalQuantityFromUnplannedInventory"))
								scheduleElement.setAttribute("TotalQuantityFromUnplannedInventory", (Double) mapShipNodeData.get("TotalQuantityFromUnplannedInventory"));
						}
					}
				}
			}

			if (!bFound) {
				orderLines.removeChild(orderLineElement);
				// Stepping back assumes the list closes up after the removal, so the next order
				// line now sits at index i; without it every line after a removed one would be
				// skipped.
				i--;
			}
		}
	 }

 	/**
 	 * To remove bundle parent lines
 	 */
 	private static void removeBundleParentLines(YFSContext oEnv, YFCNodeList orderLineList,YFSSchHeader scheduleHeader){
 		YFCElement orderLineElement = null;
		 for(int i=0;i<orderLineList.getLength();i++){
					orderLineElement = (YFCElement)orderLineList.item(i);
					String sOrderLineKey = orderLineElement.getAttribute("OrderLineKey");
					if(scheduleHeader.getOrderHeader().getOrderLine(oEnv, sOrderLineKey, 0L, 0L).isBundleParent()){
						orderLineElement.getParentElement().removeChild(orderLineElement);
						// Same step-back as in the schedule loop, so adjacent bundle parents are
						// all removed.
						i--;
					}
		 }
 	}

}
