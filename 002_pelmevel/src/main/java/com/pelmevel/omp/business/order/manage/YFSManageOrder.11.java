package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSManageOrder extends YFCObject
	implements YFSAPILiterals, YFSConsts, YFSErrors,
				YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,  OMPConstants, YFCProcessTypes
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageOrder.class);

	public static YFSMoveStatusStruct fillMoveStatusStruct( YFSContext oEnv,
																YFS_Order_Header oOrderHeader,
																YFS_Order_Line oOrderLine,
																List colInventoryStatus,
																YFS_Order_Line_Schedule oToScheduleOverride,
																String sTransactionId
															) {
		YFSMoveStatusStruct oMoveStruct	= new YFSMoveStatusStruct();
		oMoveStruct.oOrderHeader	= oOrderHeader;
		oMoveStruct.oOrderLine		= oOrderLine;
		oMoveStruct.colInventoryStatus	= colInventoryStatus;
		oMoveStruct.colWorkFlowMessageLines	= oOrderHeader.getColWorkFlowMessageLine();
		oMoveStruct.sTransactionId	= sTransactionId;
		// While a pending change is open on the order, the status record is not updated by the
		// move.
		if( oOrderHeader.isPendingChangeOnOrder() )
			oMoveStruct.bUpdateStatusRecord = false;
		oMoveStruct.oOvershipFromStatus	= (YFS_Order_Release_Status) oOrderLine.getAttribute("TransactionDescrepancyFromOrderReleaseStatus");

		// When the rule propagates requested dates to the line schedules, the override dates are reset to HIGH_DATE
		boolean synchDates = !"Y".equalsIgnoreCase( oOrderHeader.getOrderRule( oEnv, "PROPAGATE_REQ_DATE_TO_OLS") );
		if( ! synchDates ) {
			// When no override is passed in, the line's own override schedule is used, so that
			// schedule object is changed in place.
			if( YFCCommon.isVoid(oToScheduleOverride) && !YFCCommon.isVoid(oOrderLine) )
				oToScheduleOverride = oOrderLine.getLineOverrideToSchedule();

			if( !YFCCommon.isVoid(oToScheduleOverride) ){
				oToScheduleOverride.setExpected_Shipment_Date ( YFCDate.HIGH_DATE );
				oToScheduleOverride.setExpected_Delivery_Date ( YFCDate.HIGH_DATE );
			}
		}
		oMoveStruct.oToScheduleOverrideAttributes	= oToScheduleOverride;
		oMoveStruct.sFromLevel	= "ORDER_LINE";
		oMoveStruct.sToLevel	= "ORDER_LINE";
		return oMoveStruct;
	}

	private static void propagateAddQuantityUp(
				YFSContext oEnv,
				YFS_Order_Line oLine,
				YFS_Order_Line_Schedule oSchedule,
				double dRequestedQty,
				Collection ensureUpdateForHeaders ) {

		// Propagation to the parent applies only to chained lines and never while the order has a
		// pending change.
		if( !YFCUtils.isVoid(oLine.getChained_From_Order_Line_Key()) && !oLine.getOrder().isPendingChangeOnOrder() ) {
			// New lines propagate only when they are flagged for it; existing lines always
			// propagate.
			if( 	( oLine.isNewRecord()
					 && YFCUtils.equals(oLine.getPropagation_To_Parent_Required(), "Y" )
					)
				||
					( ! oLine.isNewRecord()
					)
			  ) {
				YFS_Order_Header oParentOrder = YFSSuperOrderManager.getOrderHeader( oEnv,
																		null, null,
																		oLine.getChained_From_Order_Header_Key(),
																		(String) oLine.getOrder().getAttribute("SelectMethod"),
																		null
																  );

				YFS_Order_Line oParentLine = YFSSuperOrderManager.getOrderLine( oEnv, oLine.getChained_From_Order_Header_Key(),
																	null,
																	null,
																	oLine.getChained_From_Order_Line_Key(),
																	(String) oLine.getAttribute("SelectMethod")
															  );

				oParentOrder.copyGeneralPropagatingAttributes(oLine.getOrder());
                                if (cat.isDebugEnabled()) {
                                    cat.debug("HEADER KEY:" + oLine.getOrder().getOrder_Header_Key() +
                                                             ":OVERRIDE:" + oLine.getOrder().getOverride());
                                    cat.debug("HEADER KEY:" + oParentOrder.getOrder_Header_Key() + ":OVERRIDE:"
                                              + oParentOrder.getOverride());
                                }

				// The parent's ordered quantity grows by the requested quantity, e.g. 10 plus 4
				// gives 14.
				oParentLine.setOrdered_Qty(oParentLine.getOrdered_Qty() + dRequestedQty);

				YFS_Order_Line_Schedule oNewSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
				// With no source schedule the new schedule starts from a fresh instance with no
				// copied attributes.
				if( oSchedule != null )
					oNewSchedule.copyFrom(oSchedule);
				if( !YFCCommon.equals(oLine.getItem_Group_Code(), "PS")  && !YFCCommon.equals(oLine.getItem_Group_Code(), "DS") )
				{
					oNewSchedule.setOrder_Line_Key( oParentLine.getOrder_Line_Key() );
					oNewSchedule.setOrder_Header_Key( oParentLine.getOrder_Header_Key() );
					// The new schedule is tied to the parent line with schedule number 0 and
					// carries only the quantity delta, linked back to this chained line.
					oNewSchedule.setSchedule_No( 0L);
					oNewSchedule.setChange_In_Quantity( dRequestedQty);
					oNewSchedule.setChained_To_Order_Line_Key( oLine.getOrder_Line_Key() );
				}
				else
				{
					List statusList = oParentLine.getStatusCollection();
					// Only the first status record of the parent line is used; this assumes the
					// parent line has at least one status, otherwise get(0) throws.
					YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)statusList.get(0);
					// For these item group codes the schedule built above is dropped and the
					// existing schedule of that first status is reused, so the change quantity is
					// applied to that schedule rather than to a new one numbered 0.
					oNewSchedule = oStatus.getSchedule();
					oNewSchedule.setChange_In_Quantity( dRequestedQty);
					oNewSchedule.setChained_To_Order_Line_Key( oLine.getOrder_Line_Key() );
				}
				// Nodes are filled only when still empty, so values copied from the source
				// schedule take precedence. For procurement the receiving node becomes the ship
				// node and this line's node becomes the procure-from node.
				if( YFCCommon.equals( oLine.getOrder().getChain_Type(), "PROCURE_TO_SHIP" ) ){
					if( YFCCommon.isVoid( oNewSchedule.getShip_Node()) && !YFCCommon.isVoid(oLine.getReceiving_Node()) )
						oNewSchedule.setShip_Node( oLine.getReceiving_Node() );

					if( YFCCommon.isVoid( oNewSchedule.getProcure_From_Node()) && !YFCCommon.isVoid(oLine.getShipnode_Key()) )
						oNewSchedule.setProcure_From_Node( oLine.getShipnode_Key() );
				}
				else if( YFCCommon.equals( oLine.getOrder().getChain_Type(), "DROP_SHIP" ) ||
							YFCCommon.equals( oLine.getOrder().getChain_Type(), "OTHER" ) ){
					if( YFCCommon.isVoid( oNewSchedule.getShip_Node()) && !YFCCommon.isVoid(oLine.getShipnode_Key()) )
						oNewSchedule.setShip_Node( oLine.getShipnode_Key() );
				}

                                if (cat.isDebugEnabled()) {
                                    cat.debug("$$$$$$$$$$$$$$$$$$$ ADDING For Parent:"
                                              + oParentLine.getOrder_Header_Key() + ":Chain toline key:"
                                              + oNewSchedule.getChained_To_Order_Line_Key());
                                }
				// The parent header key is recorded so the caller can make sure that parent order
				// is updated as well.
				ensureUpdateForHeaders.add( oParentLine.getOrder_Header_Key() );
				List colSchedules = oParentLine.getModifiedScheduleList();
				colSchedules.add( oNewSchedule );
			}
		}
	}

	private static YFCDocument getCancelEventXMLIfRequired(	YFSContext oEnv,
														Map cancelMapAcrossOrders,
														YFS_Order_Header oOrder,
														String sTranId,
														YFS_Order_Audit oOrderAudit )
     {

        if (cat.isDebugEnabled()) {
            cat.
                debug("%%%% getCancelEventXMLIfRequired-oOrder.getOrder_Header_Key(): " +
                      oOrder.getOrder_Header_Key());
            cat.debug("%%%% getCancelEventXMLIfRequired-oOrder.sTranId: " +
                      sTranId);
            cat.
                debug("%%%% getCancelEventXMLIfRequired-oOrder.cancelMapAcrossOrders.size(): " +
                      cancelMapAcrossOrders.size());
            cat.
                debug("%%%% getCancelEventXMLIfRequired-cancelMapAcrossOrders.containsKey(oOrder.getOrder_Header_Key()): " +
                      cancelMapAcrossOrders.
                      containsKey(oOrder.getOrder_Header_Key()));
        }
		// With no cancellation recorded for this order no event document is built.
		if( !cancelMapAcrossOrders.containsKey(oOrder.getOrder_Header_Key()) )
	     {
             cat.debug("%%%% getCancelEventXMLIfRequired-DID NOT FIND KEY");
             return null;
        }

 		Map cancelMapForThisOrder = (Map) cancelMapAcrossOrders.get(oOrder.getOrder_Header_Key());

        boolean bEventRequired = false;


        YFSEventManager oEventManager = new YFSEventManager();
 		// The ON_CANCEL event is built only when the transaction is set to raise it.
 		bEventRequired = oEventManager.isRaiseEventReqd(oEnv,sTranId,"ON_CANCEL");


        if (cat.isDebugEnabled()) {
            cat.debug("%%%%%%%%%% ON CANCEL EVENT for ORDER:" +
                      oOrder.getOrder_Header_Key() + ":REQUIRED:" +
                      bEventRequired + ":Tran:" + sTranId);
        }

 		if( bEventRequired ) {

			Map bufParams = new HashMap();
			bufParams.put("EnterpriseCode", oOrder.getEnterprise_Key());
			bufParams.put("DocumentType", oOrder.getDocument_Type());

			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv,
											sTranId, "ON_CANCEL",
											bufParams);
			// A missing event template is an error (YFS10379) rather than a silent skip.
			if( sInTemplateXML == null ) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("BaseTranid", "ORDER_CHANGE");
				ex.setAttribute("EventId", "ON_CANCEL");
				throw ex;
			}

			YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
			// This also adds an empty OrderLineKey to the line template, which the filtering below
			// needs to read each line's key.
			boolean bTemplateHasLine = templateHasLine(oEnv, templateRootNode);


			YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrder, templateRootNode);

			//now we need to add the audit details if exists.
			if( oOrderAudit != null )
				appendAuditDetails(oEnv, templateRootNode, outDoc, oOrderAudit);


			if( bTemplateHasLine ) {
				YFCElement lineTemplate		= templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
				YFCElement eOrderLines		= outDoc.getDocumentElement().getChildElement("OrderLines");

				//append any deleted lines also to the list.
				List colDeletedOrderLine = oOrder.getDeletedOrderLines();
				// Deleted lines are appended so that they also show in the event; their
				// getOrderLine lookup is what lets them pass the filter.
				if( colDeletedOrderLine != null && colDeletedOrderLine.size() > 0 )
				{
					Iterator i = colDeletedOrderLine.iterator();
					while( i.hasNext() )
					{
						YFS_Order_Line oOrderLine = (YFS_Order_Line) i.next();
						YFCElement child = oOrderLine.getXML(eOrderLines.getOwnerDocument(), lineTemplate, "OrderLine" );
						eOrderLines.appendChild(child);
					}
				}
				massageLinesForCancelEvent(oEnv, templateRootNode, outDoc, oOrder, cancelMapForThisOrder);
 			}

			return outDoc;

		}
		 return null;
	}

	private static void massageLinesForCancelEvent(YFSContext oEnv,
										YFCElement templateRootNode,
										YFCDocument outDoc,
										YFS_Order_Header oOrder,
										Map cancelMapForThisOrder
									) {

		YFCElement eOrder	= outDoc.getDocumentElement();
		YFCElement lineTemplate		= templateRootNode.getChildElement("OrderLines").getChildElement("OrderLine");
		if( eOrder != null ) {
			YFCElement eOrderLines  = eOrder.getChildElement("OrderLines");
			if( eOrderLines != null ) {
				YFCNodeList eLineList   = (YFCNodeList) eOrderLines.getElementsByTagName("OrderLine");
				if( eLineList != null && eLineList.getLength() > 0 ) {
					for( int i = 0; i < eLineList.getLength(); i++){
						YFCElement eLine  = (YFCElement)eLineList.item(i);
						String sLineKey = eLine.getAttribute("OrderLineKey");

							//only if line is cancelled
						if( oOrder.getOrderLine(oEnv, sLineKey, 0, 0) != null && !oOrder.getOrderLine(oEnv, sLineKey, 0, 0).isQuantityCanceled() ) {
							eOrderLines.removeChild(eLine);
							// removeChild shrinks the live node list, so the index is stepped back
							// to avoid skipping the line that moved into this slot.
							i--;
							continue;
						}
						else
						{
							appendStatusBreakup(oEnv, oOrder, eLine, lineTemplate, cancelMapForThisOrder);
						}
					}
				}
			}
		}

	}

	private static void appendStatusBreakup(YFSContext oEnv,
									YFS_Order_Header oOrder,
									YFCElement eLine,
									YFCElement lineTemplate,
									Map cancelMapForThisOrder) {

		String sLineKey = eLine.getAttribute("OrderLineKey");
		oOrder.getOrderLine(oEnv, sLineKey, 0, 0);

		YFCDocument ownerDoc = eLine.getOwnerDocument();
		// The breakup element is added only when the template asks for it; CanceledFrom entries
		// are added only when the template also names that child.
		if( lineTemplate.getChildElement("StatusBreakupForCanceledQty") != null) {
			YFCElement eStatuses = ownerDoc.createElement("StatusBreakupForCanceledQty");
			eLine.appendChild(eStatuses);
			YFCElement statusTemplate = lineTemplate.getChildElement("StatusBreakupForCanceledQty").getChildElement( "CanceledFrom" );
			if( statusTemplate != null) {
				Set statusCol = cancelMapForThisOrder.keySet();
				Iterator i = statusCol.iterator();
				while( i.hasNext() ) {
					YFS_Order_Release_Status oStatus  = (YFS_Order_Release_Status) i.next();
					// The map is keyed by status records of every line on the order, so entries
					// with no status or for another line are skipped.
					if( YFCCommon.isVoid(oStatus.getStatus()) || !YFCUtils.equals(oStatus.getOrder_Line_Key(), eLine.getAttribute("OrderLineKey") ))
						continue;
					YFCElement eStatus = oStatus.getXML(ownerDoc, statusTemplate, "CanceledFrom");
					eStatuses.appendChild(eStatus);
					// Each map value is the cancelled quantity for that status, stored as a
					// Double.
					double bkQty = ((Double)cancelMapForThisOrder.get(oStatus)).doubleValue();
					if( statusTemplate.hasAttribute("Quantity") )
						eStatus.setQtyAttribute("Quantity", bkQty);
				}
			}
		}
	}

	private static boolean templateHasLine(YFSContext oEnv,
									YFCElement templateRootNode
							){
		// Returns true only when the template has both OrderLines and OrderLine elements.
		boolean bTemplateHasLine = false;
		if( templateRootNode != null ) {
			YFCElement eOrderLines	= templateRootNode.getChildElement("OrderLines");
			if( eOrderLines != null ) {
				YFCElement eLine = eOrderLines.getChildElement("OrderLine");
				if( eLine != null ) {
					bTemplateHasLine = true;
					if( !eLine.hasAttribute("OrderLineKey") )
						eLine.setAttribute("OrderLineKey", "");
				}
			}
		}

		return bTemplateHasLine;
	}
	private static void adjustInventoryIfRequired(YFSContext oEnv,
										YFS_Order_Header oOrder,
										YFS_Order_Line oLine,
										List colInventoryStatus
									) {

		// Sorting is required because the loop below relies on compareTo against a struct for this
		// order and line to pick entries in order.
		Collections.sort(colInventoryStatus);
		List colLineInventoryStatus = new ArrayList();
		YFSInventoryStatusStruct lineInvStruct = new YFSInventoryStatusStruct();
		lineInvStruct.setOrder(oOrder);
		lineInvStruct.setOrderLine(oLine);

		Iterator i = colInventoryStatus.iterator();

		while( i.hasNext() ){
			YFSInventoryStatusStruct o = (YFSInventoryStatusStruct) i.next();
			// The list was sorted first, so every struct ordering at or before this line's struct
			// is taken out of the shared list and applied now; the rest stay for later lines.
			if( o.compareTo( lineInvStruct ) <= 0 ) {
				colLineInventoryStatus.add( o );
				// Removing through the iterator is what keeps the caller's list from applying the
				// same inventory change twice.
				i.remove();
			}
		}

		if( colLineInventoryStatus.size() > 0 )
			OMPFactory.getInstance().getInventoryManager().updateInventory(oEnv, oOrder, colLineInventoryStatus);
	}

	private static void validatePreventedFields(YFSContext oEnv, YFS_Order_Header oOrderHeader) {

		cat.debug("---------------------    ENTERED   validatePreventedFields    --------------------");
		// Prevented-field checks run only for existing orders that are not a draft being confirmed
		// and have no line-adjustment processing flag set.
		if( !oOrderHeader.isNewRecord() && !oOrderHeader.draftBeingConfirmed() && oOrderHeader.getIsOrderProcessingRequiredForLineAdjustment() == null ) {
			String changedAttrs[] = oOrderHeader.getChangedAttributes();
			String modTypeName = "";
			for ( int i=0; i<changedAttrs.length; i++ ){
					String name = changedAttrs[i];
				// Internal application changes skip this check; the first prevented header field
				// that changed throws YFS10415 at ORDER level.
				if ( oOrderHeader.isPreventedField(name) && !oOrderHeader.getBooleanInternalAppFlag()){
					YFCException ex = new YFCException("YFS10415");
					ex.setAttribute("Name",name);
					ex.setAttribute("ModificationLevel", "ORDER");
					throw ex;
				}
			}

 			//now check for lines
			if( oOrderHeader.isOrderLineListLoaded() && !oOrderHeader.getBooleanInternalAppFlag()) {
				List oOrderLineList = oOrderHeader.getOrderLineList();
				Iterator i = oOrderLineList.iterator();

				while( i.hasNext() ) {
					YFS_Order_Line oOrderLine = (YFS_Order_Line)i.next();
					if( !oOrderLine.isNewRecord() ){
						String changedLineAttrs[] = oOrderLine.getChangedAttributes();
							for( int j = 0; j < changedLineAttrs.length; j++ ){
								String name = changedLineAttrs[j];
								validateLinePreventedField( oEnv, oOrderHeader, oOrderLine, name );
								// Option checks run again for each changed line attribute; the
								// outcome is the same each time, so only the cost repeats.
								validateLineOptionPreventedField( oEnv, oOrderLine );
							}
					}
				}
			}

		}
    }

    private static void validateLinePreventedField(
                                               YFSContext oEnv,
                                               YFS_Order_Header oOrderHeader,
                                               YFS_Order_Line oLine,
                                               String name){

        if( isPreventedField( oEnv, oOrderHeader, oLine, name ) &&
            oLine.hasAttributeChanged("",name) ){
            // A change to OrderedQty made through a change-release call is allowed even when that
            // field is prevented.
            if (YFCCommon.equals(name, "OrderedQty")
                && oLine.isChangeReleaseCalled()) {
                return;
            }
            YFCException ex = new YFCException("YFS10415");
            ex.setAttribute("Name",name);
            ex.setAttribute("ModificationLevel", "ORDER_LINE");
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
            throw ex;
        }
    }


	private static void validateLineOptionPreventedField(
                                               YFSContext oEnv,
					       YFS_Order_Line oOrderLine
					       ){
		List oOrderLineOptionList = oOrderLine.getOrderLineOptionList();
		Iterator i = oOrderLineOptionList.iterator();
		while( i.hasNext() ){
			YFS_Order_Line_Option oOrderLineOption = (YFS_Order_Line_Option) i.next();
			// Only existing options with changed fields are checked; the first prevented one
			// throws at ORDER_LINE_OPTION level.
			if( !oOrderLineOption.isNewRecord() && oOrderLineOption.getChangedAttributes().length > 0 ){
				String changedAttrs[] = oOrderLineOption.getChangedAttributes();
				for( int j = 0; j < changedAttrs.length; j++ ){
					String name = changedAttrs[j];
					if( oOrderLineOption.isPreventedField( name ) ){
						YFCException ex = new YFCException("YFS10415");
						ex.setAttribute("Name",name);
						ex.setAttribute("ModificationLevel", "ORDER_LINE_OPTION");
						throw ex;
					}
				}
			}
		}
	}

	private static boolean isPreventedField (YFSContext oEnv,
														YFS_Order_Header oOrderHeader,
														YFS_Order_Line oLine,
														String sXMLAttrName){

		Map preventedFieldsMap = oLine.getPreventedFieldsMap();
		String val = (String) preventedFieldsMap.get( sXMLAttrName );

	     // SplitQty may be updated while the line is being split.
        if( YFCUtils.equals(sXMLAttrName,"SplitQty") &&
				YFCUtils.equals(oLine.getAction(), "SPLIT") )
            return false;

		if( YFCUtils.equals(val, "Y" ))
			return true;

		// DRAFT_ALLOW fields can change only on draft orders, and then the draft validator still
		// runs; on other orders they are prevented.
		if( YFCUtils.equals(val, "DRAFT_ALLOW" ) ) {
			if( oOrderHeader != null && "Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag()) ) {
				//do some validation for this case.
				YFSOrderLineValidator.getInstance().validateDraftAllowedFields(oEnv, oOrderHeader, oLine, sXMLAttrName);
				return false;
			}
			else
				return true;
		}

		// PROD_ALLOW fields can change for PROD group lines or lines with zero ordered quantity;
		// otherwise they are prevented only when the item's ordering quantity strategy is PROD.
		if( YFCCommon.equals(val, "PROD_ALLOW" ) ) {
			if( YFCCommon.equals(oLine.getItem_Group_Code(), "PROD" ) )
				return false;
			else if( YFCDoubleUtils.equals(oLine.getOrdered_Qty(), 0.0) )
				return false;
			else {
				YFS_Item oItem = oLine.getItemDetails(false);
				if( oItem != null && YFCCommon.equals(oItem.getOrdering_Quantity_Strategy(), "PROD") )
					return true;
				else
					return false;
			}
		}

		// VAS_DISALLOW: moving a line into MTO or MTC from another type is prevented. Once a line
		// was MTO or MTC, only Segment and SegmentType are locked.
		if( YFCCommon.equals(val, "VAS_DISALLOW" ) ) {
			String sOldValue = "";
			// The earlier value is read when SegmentType changed in this call, so the check sees
			// the type from before the change.
			if( oLine.hasAttributeChanged("","SegmentType" ) )
				sOldValue = (String) oLine.getOldValue("SegmentType");
			else
				sOldValue = oLine.getSegment_Type();
			if( !YFCCommon.equals(sOldValue,"MTO") && !YFCCommon.equals(sOldValue,"MTC") )
			{
				if( YFCCommon.equals(oLine.getSegment_Type(), "MTO") && !YFCCommon.equals(sOldValue,"MTO") )
					return true;
				else if( YFCCommon.equals(oLine.getSegment_Type(), "MTC") && !YFCCommon.equals(sOldValue,"MTC") )
					return true;
				else
					return false;
			}
			else
			{
				if( YFCCommon.equals(sXMLAttrName, "Segment" ) || YFCCommon.equals(sXMLAttrName, "SegmentType" ) )
					return true;
				else
					return false;
			}
		}
		// Values not matched above, including a missing entry, leave the field editable.
		return false;

	}

}
