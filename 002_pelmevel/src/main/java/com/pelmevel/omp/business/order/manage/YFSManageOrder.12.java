package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.bom.OMPOrderBOMManager;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Order_Validation;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSManageOrder extends YFCObject 
												implements YFSAPILiterals, 
												YFSConsts, 
												YFSErrors, 
												YFSTransactionEvents, 
												YFSRulesDefn,
												YFSStatusDefns,
												OMPConstants, YFCProcessTypes{

	private static com.pelmevel.yfc.log.YFCLogCategory cat = YFCLogCategory
	.instance(YFSManageOrder.class);

	private static YFCElement appendUnprocessedLines(YFSContext oEnv, YFS_Order_Header oOrder) {
		YFCDocument outDoc = YFCDocument.createDocument();
		List colLinesNotCreated = oOrder.getLinesNotCreatedList();
		YFCElement eUnprocessedLines = outDoc.createElement("UnprocessedLines");
		YFCElement eLine = null;
		// An empty or null list yields an empty UnprocessedLines element, never null.
		if (colLinesNotCreated != null && colLinesNotCreated.size() > 0) {
			for (Iterator i = colLinesNotCreated.iterator(); i.hasNext();) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				eLine = oOrderLine.getLineElement();
				eUnprocessedLines.importNode(eLine);
			}
		}
		return eUnprocessedLines;
	}

	private static void cleanUpReservationCollections(YFSContext oEnv, YFS_Order_Header oOrder) {
		List colLines = oOrder.getOrderLineList();
		if (colLines != null && colLines.size() > 0) {
			for (Iterator i = colLines.iterator(); i.hasNext();) {
				YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
				// PROD lines drop their reservations: reserved quantity 5 is offset by adding -5,
				// bringing it back to 0.
				if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
					oOrderLine.setAttribute("CannotReserve", "");
					oOrderLine.setReservationStructCollection(null);
					if (YFCDoubleUtils.greaterThan (oOrderLine.getReservedQty(), 0.0))
						oOrderLine.addReservedQty(-1.0 * oOrderLine.getReservedQty());
				}
				else {
					//REVERSE THE ATTRIBUTES SET FOR CAPACITY
					oOrderLine.setAttribute("AssumeCapacityNotExist","");
					oOrderLine.setAttribute("ResourcePoolKey", "");
					oOrderLine.setAttribute("CapacityReference", "");
					oOrderLine.setAttribute("OverrideCapacityCheck", "");
					// Set on the header once per non PROD line; the repeats do no harm.
					oOrder.setAttribute("ForceCapacityAnalysis", "");
					
					
					//RESET THE RULE DEFAULTING ATTRIBUTES
					oOrderLine.setAttribute("IsWorkOrderCreated", "");
					oOrderLine.setAttribute("LineAssociationChanged", "");
					oOrderLine.setAttribute("InvalidApptStatus", "");
				}
			}
		}
		// Runs even when the line list is empty, so unprocessed lines are never carried into the
		// next pass.
		oOrder.setLinesNotCreatedList(null);
	}
	
	
	/**
	 * Marks the sourcing control list of each loaded order line as unloaded
	 * and stamps the order header key on the line.
	 * @param oOrder
	 */
	private static void cleanUpSourcingCntrlList(YFS_Order_Header oOrder){
		if ( oOrder.isOrderLineListLoaded( ) ) {
			for ( Iterator i = oOrder.getOrderLineList( ).iterator( ); i.hasNext( ); ) {
				YFS_Order_Line cobj = (YFS_Order_Line) i.next( );
				// The header key is stamped on every loaded line so that new lines also point to
				// this order.
				cobj.setOrder_Header_Key(oOrder.getOrder_Header_Key());
				// Marking the list unloaded makes the next access reload the sourcing controls
				// rather than reuse a stale list.
				cobj.setOrderLineSourcingCntrlListLoaded(false);
			}			
		}
	}

	/**
	 * Returns the schedule's OldUnreservedQuantity when the from status is a reserve status,
	 * the old schedule cannot be reserved and reservation is not mandatory on the line; otherwise 0.
	 * @param oEnv
	 * @param oSchedule
	 * @param oLine
	 * @param oFromSts
	 * @return
	 */
	private static double getQuantityToUnreserve(YFSContext oEnv, YFS_Order_Line_Schedule oSchedule, YFS_Order_Line oLine, YFS_Order_Release_Status oFromSts) {
		double dQtyToUnReserve =0.0;
		if (!isReserveStatus(oFromSts)) 
			return 0.0;
		// Unreserve only when the old schedule could not be reserved and reservation is optional
		// on the line; a mandatory reservation is never partly released here.
		if (!YFCCommon.isVoid(oFromSts.getSchedule().getAttribute("OldScheduleCannotBeReserved")) && !YFCCommon.equals(oLine.getReservation_Mandatory(), "Y")) {
			String sQty = (String) oSchedule.getAttribute("OldUnreservedQuantity");
			if (!YFCCommon.isVoid(sQty)) {
				// Throws NumberFormatException when the attribute is not a number.
				dQtyToUnReserve = Double.valueOf( sQty ).doubleValue( );
			}
			return dQtyToUnReserve;
		}
		return 0.0;
	}
	
	private static void setAuditKeyOnHoldTypes(YFSContext oEnv, YFS_Order_Header oOrder, String sAuditKey){
		for(Iterator itr = oOrder.getOrderHoldTypeList().iterator();itr.hasNext();){
			YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type)itr.next();
			// Only hold types changed since the last checkpoint are tied to this audit.
			if ( oHoldType.hasAttributeSinceCheckPoint( "" ) ) {
				oHoldType.setOrder_Audit_Key(sAuditKey);
			}
		}
		for(Iterator iter = oOrder.getOrderLineList().iterator(); iter.hasNext();){
		    YFS_Order_Line oLine = (YFS_Order_Line)iter.next();
		    // Skipping unloaded hold type lists avoids loading them from the database just to
		    // stamp the audit key.
		    if (!oLine.isOrderHoldTypeListLoaded())
		        continue;
		    for(Iterator itr1 = oLine.getOrderHoldTypeList().iterator(); itr1.hasNext();){
			    YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type)itr1.next();
			    if ( oHoldType.hasAttributeSinceCheckPoint( "" ) ) {
			        oHoldType.setOrder_Audit_Key(sAuditKey);
			    }
		    }
		}
	}
	private static void defaultSellerOrg(YFSContext oEnv, YFCElement root){
		// Seller, buyer and related values are defaulted by the order validation rules for this
		// enterprise and document type.
		YFS_Order_Validation oOrdValidation = YFSRuleManager.getOrderValidation(oEnv, root.getAttribute("EnterpriseCode"), root.getAttribute("DocumentType"));
		oOrdValidation.defaultSellerBuyerCustomerVendorValuesForOrder(oEnv,root);
	}

	/**
	 * Sets the target status or target base status on the move struct for a line.
	 * Reserved lines go to 1200 (or 1140 when the procure node requires transfer acceptance)
	 * for non draft orders, and to 1050 (or 1040) for draft orders.
	 * Keeps the from status when it already is the target status.
	 * @param oEnv
	 * @param oOrder
	 * @param oLine
	 * @param isReserve
	 * @param oMoveStruct
	 * @param oFromStatus
	 * @return always an empty string
	 */
	public static String getBaseDropStatus(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine, boolean isReserve, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus) {
		String sBaseDropStatus = "";
		if(isReserve){
			// When only the appointment changed, the line stays in its current status instead of
			// moving to the reserve status.
			if (!YFCCommon.isVoid(oFromStatus) && oLine.isInventorySynchRequiredDueToOnlyApptChange("")){
				oMoveStruct.sToStatus =  oFromStatus.getStatus();
			} else if(!"Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag())){
				if(!YFCCommon.isVoid(oLine.getProcure_From_Node())){
					YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, oLine.getProcure_From_Node());
					if ("Y".equalsIgnoreCase(oNode.getRequire_Transfer_Acceptance())) {
						// A from status of 1140 or any sub status of it, for example 1140.10, is
						// kept as is; otherwise only the base status is set and the move decides
						// the sub status.
						if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1140")){
							oMoveStruct.sToStatus = oFromStatus.getStatus(); 
						} else 
							oMoveStruct.sToBaseStatus = "1140";
					} else {
						if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1200")){
							oMoveStruct.sToStatus = oFromStatus.getStatus();
						} else 
							oMoveStruct.sToBaseStatus = "1200";
					}
				} else {
					if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1200")){
						oMoveStruct.sToStatus = oFromStatus.getStatus();
					} else 
						oMoveStruct.sToBaseStatus = "1200";
				}
			} else {
				if(!YFCCommon.isVoid(oLine.getProcure_From_Node())){
					YFS_Ship_Node oNode = YCPFactory.getCache(oEnv).getShipNode(oEnv, oLine.getProcure_From_Node());
					if ("Y".equalsIgnoreCase(oNode.getRequire_Transfer_Acceptance())) { 
						if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1040"))
							oMoveStruct.sToStatus = oFromStatus.getStatus();
						else
							oMoveStruct.sToBaseStatus = "1040";
					} else {
						if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1050"))
							oMoveStruct.sToStatus = oFromStatus.getStatus();
						else
							oMoveStruct.sToBaseStatus = "1050";
					}
				} else {
					if (!YFCCommon.isVoid(oFromStatus) && oFromStatus.getStatus().startsWith("1050"))
						oMoveStruct.sToStatus = oFromStatus.getStatus();
					else					
						oMoveStruct.sToBaseStatus = "1050";
				}
			}
		} else {
			// A new line ordered with zero quantity goes straight to 9000, ahead of every other
			// check.
			if (oLine.isNewRecord() && YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0))
				oMoveStruct.sToBaseStatus = "9000";
			else if( ((!YFCCommon.isVoid(oFromStatus)) && ( oOrder.isQuote() || !isReserveStatus(oFromStatus)))  )
				oMoveStruct.sToStatus = oFromStatus.getStatus(); 
			else if("Y".equalsIgnoreCase(oOrder.getDraft_Order_Flag()))
				oMoveStruct.sToBaseStatus = "1000";
			else if(YFCCommon.equals(oLine.getIntentional_Backorder(), "Y"))
				oMoveStruct.sToBaseStatus = "1300";
			else
				oMoveStruct.sToBaseStatus = "1100";
		}
		// The statuses are only set on oMoveStruct, so the returned string is always empty.
		return sBaseDropStatus;
	}
	
	/**
	 * For each loaded line whose pipeline key changed, moves every status record that is
	 * still in another pipeline into the line's pipeline, then executes the status related batches.
	 * @param oEnv
	 * @param oOrder
	 */	
	private static void handlePipelineChange(YFSContext oEnv, YFS_Order_Header oOrder){
		if (oOrder.isOrderLineListLoaded( )) {
			List colLines = (List) oOrder.getOrderLineList();
			for(Iterator itr = colLines.iterator(); itr.hasNext(); ) {
				YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
				if(oLine.hasAttributeChanged("", "PipelineKey")) {
					List colStatus1 = oLine.getStatusCollection( );
					// Iterate a copy: moveStatus can change the line's status collection, and
					// walking the live list while it changes could fail or skip records.
					List colStatus =new ArrayList();
			        colStatus.addAll(colStatus1);
					for(Iterator i = colStatus.iterator(); i.hasNext(); ) {
						YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
						// Records already in the line's new pipeline need no move.
						if(YFCCommon.equals(oStatus.getPipeline_Key(), oLine.getPipeline_Key()))
							continue;
						YFSMoveStatusStruct oMoveStatusStruct = null;
						YFS_Order_Release oOrderRelease = null;
						oMoveStatusStruct = new YFSMoveStatusStruct();
						String sOperationLevel = null;
						oMoveStatusStruct.oOrderHeader = oOrder;
						oMoveStatusStruct.oOrderLine = oLine;

						// With a pending change on the order the record is not updated in place;
						// the move only goes through the move status manager.
						if(!oOrder.isPendingChangeOnOrder()){
							oMoveStatusStruct.bUpdateStatusRecord = true;
						}

						oMoveStatusStruct.bToStatusUpdateRequired = true;
						oMoveStatusStruct.sFromStatus = oStatus.getStatus();
						// From and to status are the same: only the pipeline changes, to the
						// line's current pipeline key.
						oMoveStatusStruct.sToStatus = oStatus.getStatus();
						oMoveStatusStruct.oToSchedule = oStatus.getSchedule();

						if(!YFCUtils.isVoid(oStatus.getOrder_Release_Key())){
							oMoveStatusStruct.sFromLevel = "ORDER_RELEASE_LINE";
							oMoveStatusStruct.sToLevel = "ORDER_RELEASE_LINE";
							oMoveStatusStruct.oToOrderRelease = oOrder.getOrderRelease(oEnv, oStatus.getOrder_Release_Key(), 0L);
							oMoveStatusStruct.oFromOrderRelease = oMoveStatusStruct.oToOrderRelease;
						} else {
							oMoveStatusStruct.sFromLevel = "ORDER_LINE";
							oMoveStatusStruct.sToLevel = "ORDER_LINE";
						} 
						
						if(!YFCUtils.isVoid(oStatus.getChained_To_Order_Line_Key())){
							YFS_Order_Header chainedOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oStatus.getChained_To_Order_Header_Key(), "", "", null, null);
							oMoveStatusStruct.oChainedToOrderLine = chainedOrder.getOrderLine(oEnv, oStatus.getChained_To_Order_Line_Key(),0L,0L);
						}

						oMoveStatusStruct.colPipeline = new ArrayList();
						oMoveStatusStruct.sPipelineKey = oMoveStatusStruct.oOrderLine.getPipeline_Key();
						oMoveStatusStruct.sTransactionId = oOrder.getTransactionId( );
						oMoveStatusStruct.colWorkFlowMessageLines = oOrder.getColWorkFlowMessageLine();

						oMoveStatusStruct.colInventoryStatus = null;
						// The full status quantity is moved, so the whole record goes to the new
						// pipeline.
						YFSMoveStatusManager.getInstance().moveStatus( oEnv, oMoveStatusStruct, oStatus, oStatus.getStatus_Quantity());
					}
				}
			}
		}
		// Runs even when no line's pipeline changed or the line list is not loaded, so batches
		// queued earlier are also executed here.
		YFSMoveStatusManager.getInstance().executeStatusRelatedBatches(oEnv);
	}
	
	
	/**
	 * Propagates changes on chained lines of this order to the lines they are chained from.
	 * @param oEnv
	 * @param oOrder
	 * @param ensureUpdateForHeaders collects the header keys of the parent orders that were changed
	 */
	private static void propagateChangesToParentOrders(YFSContext oEnv, YFS_Order_Header oOrder, Collection ensureUpdateForHeaders){
		if( !oOrder.isOrderLineListLoaded( ) ) return ;
		//collect the lines chained from another order line
		List chainedLineList = new ArrayList();
		for(Iterator itr = oOrder.getOrderLineList().iterator(); itr.hasNext();){
			YFS_Order_Line oLine = (YFS_Order_Line)itr.next();
			if(!YFCCommon.isVoid(oLine.getChained_From_Order_Line_Key())){
				chainedLineList.add(oLine);
			}
		} 
		
		
		if(chainedLineList.size()>0){
			YFCElement upTemplate = getChainedUpwardPropagationTemplate(oEnv, oOrder);
			// A missing or empty template turns off upward propagation for every chained line of
			// the order.
			if (upTemplate ==null) return;
			for(Iterator c = chainedLineList.iterator();c.hasNext();) {		
				YFS_Order_Line chainedLine = (YFS_Order_Line) c.next();
				// Skip lines where none of the template's attributes changed, so unchanged lines
				// never load their parent order.
				if (!hasChildChanged(upTemplate, chainedLine)) continue ;				
				YFS_Order_Line parentLine = (YFS_Order_Line)YFSSuperOrderManager.getOrderLine(oEnv,null,null,null,chainedLine.getChained_From_Order_Line_Key(),"WAIT");
				propagateChangesToParentOrder( oEnv, chainedLine, parentLine, upTemplate, ensureUpdateForHeaders);
			}
		}
	}
	
	/**
	 * Get template used to propagate change from chained order to order for which it is chained from.
	 * Returns null when there is no template or the template is empty; throws YFS10013 when
	 * the root is not OrderLine.
	 * @param oEnv
	 * @param oChainedOrder
	 * @return
	 */
	private static YFCElement getChainedUpwardPropagationTemplate(YFSContext oEnv, YFS_Order_Header oChainedOrder){
		String templateName = "ChainedOrderUpwardPropagationTemplate";
		YFCDocument template = (YFCDocument)oChainedOrder.getDocumentTemplate(templateName);
		if(template == null) return null;
		YFCElement root = template.getDocumentElement();
		// 1 is the element node type
		if(root.getNodeType() == 1 && YFCUtils.equals(YFSBusinessCommon.getNodeName(root), "OrderLine")){
			YFCElement ele = template.getDocumentElement();
			Map attributesMap = ele.getAttributes();
			YFCElement first = ele.getFirstChildElement();
			// A template with no attributes and no child element carries nothing to propagate, so
			// the caller stops and nothing goes up to the parent.
			if(attributesMap.size()<=0 && first==null) return null;
			if(attributesMap.size()<=0){
				// When only child (Extn) attributes are listed, a placeholder attribute is added
				// so the root is not empty; the chained line's XML is built from this template.
				ele.setAttribute("junkdummytoavoideverything", "");
			}
			return template.getDocumentElement();
		}
		else{
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("TemplateType", templateName);
			ex.setAttribute("DocumentType", oChainedOrder.getDocument_Type());
			ex.setAttribute("Expected Root YFCNode", "OrderLine");
			ex.setAttribute("Actually received YFCNode", YFSBusinessCommon.getNodeName(root));
	        throw ex;
		}		
	}
	

	/**
	 * Copies the chained line's changes onto its parent line and records the parent order for update
	 * @param oEnv
	 * @param chainedLine
	 * @param parentLine
	 * @param propagateUpTemplate
	 * @param ensureUpdateForHeaders
	 */
	private static void propagateChangesToParentOrder(YFSContext oEnv, YFS_Order_Line chainedLine, YFS_Order_Line parentLine, YFCElement propagateUpTemplate, Collection ensureUpdateForHeaders){
		// if child changes are already being propagated then do not loop it
		if (YFCCommon.equals(chainedLine.getAttribute("PropagatingChangesFromChainedChildOrder"), "Y")) return;
		String sSelectMethod = (String)chainedLine.getOrder().getAttribute("SelectMethod");
		YFS_Order_Header oParentOrder = (YFS_Order_Header)YFSSuperOrderManager.getOrderHeader(oEnv,"","",parentLine.getOrder_Header_Key(),sSelectMethod,null);
		// Re-read the parent line through its own loaded order so that the changes land on the
		// instance that order saves.
		parentLine = (YFS_Order_Line) oParentOrder.getOrderLine(oEnv, parentLine.getOrder_Line_Key(),0L,0L);
		// set a flag to indicate if to propagate changes
		boolean bHasToBePropagated = true;
		
		executeParentLineReadXML(oEnv, chainedLine, parentLine, propagateUpTemplate);
		
		// bHasToBePropagated is already true, so this check and the early return below never
		// change the outcome; every parent reached here is flagged and recorded.
		if( parentLine.hasObjectChanged() )
		{
			bHasToBePropagated = true;
		}
		
		if(!bHasToBePropagated ){
			if( cat.isDebugEnabled( ) ) cat.debug( "**********@@@@@@@@@@@@@@@@@*NO NEED TO propagateChangestoParentOrder from chained order:"+ chainedLine.getOrder().getOrder_Header_Key());
			return;
		}
		
		// Flag both sides so that saving the parent does not start propagation back down, and so a
		// second pass over this chained line returns at once.
		chainedLine.setAttribute("PropagatingChangesFromChainedChildOrder", "Y");
		oParentOrder.setAttribute("PropagatingChangesFromChainedChildOrder", "Y");
		
		oParentOrder.copyGeneralPropagatingAttributes(chainedLine.getOrder());
		
		cat.debug("**********@@@@@@@@@@@@@@@@@*propagateChangestoParentOrder:%s", oParentOrder.getOrder_Header_Key( ) );
		// The caller gets only header keys; saving the parent order is its job, and the same key
		// can be added more than once if the collection allows duplicates.
		ensureUpdateForHeaders.add(oParentOrder.getOrder_Header_Key( ));
	}
	
	/**
	 * Reads the chained line's XML, built with the template, into the parent line
	 * @param oEnv
	 * @param chainedLine
	 * @param parentLine
	 * @param template
	 */
	private static void executeParentLineReadXML(YFSContext oEnv, YFS_Order_Line chainedLine, YFS_Order_Line parentLine, YFCElement template){
		YFCDocument inXMLDoc = YFCDocument.createDocument();
		inXMLDoc.setLocale(oEnv.getYFCLocale());
		YFCElement chainedLineXML = chainedLine.getXML(inXMLDoc, template, "OrderLine");
		parentLine.readXML(chainedLineXML);
	}
	
	
	/**
	 * Checks whether any attribute of the template root, or of its first child as an extended
	 * attribute, has changed on the chained line
	 * @param tRoot
	 * @param chainedLine
	 * @return boolean 
	 */
	private static boolean hasChildChanged(YFCElement tRoot, YFS_Order_Line chainedLine){
		Map attributesMap = tRoot.getAttributes();		
		for(Iterator itr = attributesMap.keySet().iterator(); itr.hasNext();){
			String name = (String)itr.next();
			if(chainedLine.hasAttributeChanged("", name)){
				if(cat.isDebugEnabled()){
					cat.debug("Attribute "+name+" changed on line "+chainedLine.getOrder_Line_Key()+" . Hence propagating to parent");
				}
				return true;
			}
		}
		YFCElement first = tRoot.getFirstChildElement();
		if(first==null) return false;
		
		Map extnAttributesMap = first.getAttributes();// Get Extn attributes from here
		for(Iterator itr1 = extnAttributesMap.keySet().iterator(); itr1.hasNext();){			
			String name = (String)itr1.next();
			// Extended attributes are checked under an "Extn_" prefix, so an attribute named Color
			// on the first child is checked as "Extn_Color".
			if(chainedLine.hasAttributeChanged("", "Extn_"+name)){
				if(cat.isDebugEnabled()){
					cat.debug("Attribute "+name+" changed on line "+chainedLine.getOrder_Line_Key()+" . Hence propagating to parent");
				}
				return true;
			}
		}
		return false;
	}
	
	private static void setBundleComponents(YFSContext oEnv, YFS_Order_Header oOrder){
		cat.beginTimer("setBundleComponents");
		List lineList = new ArrayList();
		// Copy first: kit validation and replacement can add component lines while the loop runs.
		lineList.addAll(oOrder.getPotentiallyModifiedLines());
		for(Iterator itr=lineList.iterator();itr.hasNext();){
			YFS_Order_Line oOrderLine = (YFS_Order_Line)itr.next();
			if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")){
				if(oOrderLine.isNewRecord()){
					YFSOrderLineValidator.getInstance().validateAndDefaultLineKits( oEnv, oOrder, oOrderLine );					
				} else if(!YFCCommon.isVoid(oOrderLine.getInputBomXML())) {
					// A replacement BOM is applied when the header sets no adjustment flag, or
					// when the line asks for processing with "Y".
					if(YFCCommon.isVoid(oOrder.getIsOrderProcessingRequiredForLineAdjustment()) 
							|| YFCCommon.equals(oOrderLine.getIsOrderProcessingRequiredForLineAdjustment(), "Y")){
						OMPOrderBOMManager.getInstance().replaceKit(oEnv, oOrder, oOrderLine);
					}
				}
			}
		}
		cat.endTimer("setBundleComponents");
	}

}
