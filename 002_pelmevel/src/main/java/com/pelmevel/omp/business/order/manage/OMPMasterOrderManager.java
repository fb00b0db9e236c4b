/*
 * Drives recurring orders from a master order through two public entry points: one cancels the
 * remaining iterations of chosen master lines, the other creates one secondary order for the
 * current iteration. Both call initialize first, which loads the current iteration number, the
 * next iteration date, the fulfillment transaction and the line template into fields that every
 * later step reads. Creation then fills _mapLinesAndQuantity with pickable quantities per line and
 * validates every line. It then builds and merges the create-order XML, creates the order,
 * advances the master's iteration number and line statuses, and raises an ON_SUCCESS event.
 * Cancellation picks lines with their bundle components, dependents and associated lines, trims
 * their iteration ranges, persists the master and moves the trimmed lines to status 3700.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances carry per-call state in their fields; initialize sets all of them except the line map,
 * which initializeAvailableQuantity fills and prunes.
 */
public class OMPMasterOrderManager {
    
    /**
     * The category we'll use for logging.
     */
    private static YFCLogCategory cat =
        YFCLogCategory.instance(OMPMasterOrderManager.class);
    
    /** The create-order-from-master transaction being processed. */
    private YFS_Transaction _transaction = null;

    /** The current iteration sequence number of the master order. */
    private long _seqNo = 1;
    
    /** The date on which we should next process this order. */
    private YTimestamp _tsNextDate = null;
    
    /** The template to use when creating the secondary order. */
    private YFCDocument _template = null;
    
    /** map containing lines and quantities. */
    private Map<String, Double> _mapLinesAndQuantity = new HashMap<String, Double>();
    
    /**
     * API entry for cancellation: finds the master order from EnterpriseCode, OrderNo,
     * OrderHeaderKey and DocumentType, runs the internal cancellation, then renders the updated
     * order through the template configured for the cancelMasterOrder API.
     */
    public YFCDocument cancelMasterOrder(YFSContext ctx, YFCElement elemInput) {
        String selectMethod = elemInput.getAttribute("SelectMethod");
        // A missing SelectMethod falls back to NO_WAIT for the header lookup.
        if(selectMethod == null)
        	selectMethod = "NO_WAIT";

        YFS_Order_Header oOrder =
            YFSSuperOrderManager.getOrderHeader(
                ctx,
                elemInput.getAttribute("EnterpriseCode"),
                elemInput.getAttribute("OrderNo"),
                elemInput.getAttribute("OrderHeaderKey"),
                selectMethod,
                elemInput.getAttribute("DocumentType"));
        
        oOrder.setOverride(elemInput.getAttribute("Override"));

        
        YFCDocument docOutput = YFCDocument.createDocument();
        
        cancelMasterOrder(ctx, oOrder, elemInput);
       
       
        // The template is fetched after cancellation, so the returned detail reflects the new
        // iteration ranges and statuses.
        YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(ctx, "cancelMasterOrder", elemInput.getOwnerDocument(), oOrder.getOrderHeaderBuf(ctx));
        return YFSOrderDetail_New.getOrderDetailXML(ctx, oOrder, template.getDocumentElement());
    }
    
    
  /**
   * Cancels the remaining quantity for the given lines in the 
   * master order. If no lines are passed in then all lines are
   * marked as cancelled. 
   * 
   * 
   * @param oEnv
   * @param oMasterOrder
   * @param inXML
   */
   public void cancelMasterOrder(
			YFSContext oEnv,
			YFS_Order_Header oMasterOrder,
			YFCElement inXML)
			
        {
		    cat.beginTimer("cancelMasterOrderInternal");
			
		    // Must run before anything else here, because the status message built below reads the
		    // transaction id that initialize loads.
		    initialize(oEnv, oMasterOrder, inXML);
		
		    // Either the lines named in the input, expanded with related lines, or every line of
		    // the master order.
		    Collection<YFS_Order_Line> colLinesToStop = determineLinesToStop(oEnv, oMasterOrder, inXML);
		    
		    // figure out last available sequence number
		    long lLastSeqNo = (oMasterOrder.getNext_Iter_Seq_No() != null ? oMasterOrder.getNext_Iter_Seq_No().longValue() - 1 : 0);
			
			// lLastSeqNo is the last iteration already created: with Next_Iter_Seq_No 5 it is 4,
			// and with no value it is 0, meaning nothing has run yet.
			List msgCompletedList = new ArrayList();
			
			// Keys of lines changed by this loop. They are skipped in the completion check below
			// because their status rows are not moved to 3700 until doStatusChangesAcrossOrders
			// runs at the end.
			Set setLineKeysToExclude = new HashSet();
			
			Iterator i = colLinesToStop.iterator();
			
			// With lLastSeqNo 4: a line covering 6..9 never started and is zeroed; a line ending
			// at 3 is already finished and left alone; a line covering 2..8 is cut to end at 4 and
			// its ordered quantity is sent to 3700.
			while (i.hasNext()) {
			    YFS_Order_Line oLine = (YFS_Order_Line) i.next();
			    
			    // if line starts after this sequence then cancel the line
			    if ((oLine.getFirst_Iter_Seq_No() != null) && lLastSeqNo < oLine.getFirst_Iter_Seq_No().longValue()) {
			            // A line that never started gets no status message; its quantity is set to
			            // zero and its range collapses to the single value lLastSeqNo.
			            oLine.setOrdered_Qty(0.0);
			            oLine.setFirst_Iter_Seq_No(lLastSeqNo);
			            oLine.setLast_Iter_Seq_No(lLastSeqNo);
			            setLineKeysToExclude.add(oLine.getOrder_Line_Key());
			        continue;
			    }
			    
			    // Lines that already ended stay out of the exclusion set, so their own status rows
			    // still count in the completion check.
			    if ((oLine.getLast_Iter_Seq_No() != null) && lLastSeqNo >= oLine.getLast_Iter_Seq_No().longValue()) {
			        continue;
			    }
			    
			    // if we get here then the line should be cancelled
			    // if the line starts before or with this sequence cancel the rest
			    // of the line
			    
			    // update the master order line
			    oLine.setLast_Iter_Seq_No(lLastSeqNo);
			    
			    // keep track of the lines for message back into WfServer
			    YFSOrderMessageLine oMsgLine = 
			        YFSChangeStatus.getInstance().createMessageLine(
			                oEnv,
			                "3700",
			                "",
			                oLine.getOrdered_Qty(),
			                true,
			                oLine,
			                null,
			                null,
			                null,
			                null);
			    // The message moves the line's whole ordered quantity to status 3700.
			    msgCompletedList.add(oMsgLine);
			    setLineKeysToExclude.add(oLine.getOrder_Line_Key());
			}
			
			// If every remaining status row that holds quantity is already at 3700 or higher, no
			// further iteration is due. The remaining rows are those of lines not touched above.
			if ( areAllLinesAtLeastStatus(oMasterOrder, "3700", setLineKeysToExclude) ) {
			    // for clean up purposes
			    oMasterOrder.setNext_Iter_Date(null);
			}
			
			// persist the changes to the master order and lines
			// use the standard API for correct persistence
			YFSManageOrder.processManageOrder(oEnv, oMasterOrder);

			
			// Built only after the master order has been persisted, so the status changes apply to
			// the saved lines.
			YFSOrderMessageData oMessageData =
			    new YFSOrderMessageData();
			oMessageData.setMessageLineList(msgCompletedList);
			oMessageData.setTransactionId(_transaction.getTranid());
			oMessageData.setEntityKey(oMasterOrder.getOrder_Header_Key());
			
			YFSChangeStatus.getInstance().doStatusChangesAcrossOrders(oEnv, oMessageData);	
			
			cat.endTimer("cancelMasterOrderInternal");
		}

    /**
     * Returns the lines to stop. With no OrderLines element, or an empty one, every master line is
     * returned. Otherwise each OrderLine child is resolved by OrderLineKey or by PrimeLineNo and
     * SubLineNo. A child that matches no line throws YFS10009, which carries the order header
     * attributes only.
     */
    private Collection<YFS_Order_Line> determineLinesToStop(
			YFSContext ctx,
			YFS_Order_Header oMasterOrder,
			YFCElement inXML)
        {
		YFCElement elemLineList =
	        inXML.getChildElement("OrderLines");
	    if (elemLineList == null) {
	        return oMasterOrder.getOrderLineList();
	    }
	    
	    // Held in a HashSet, so adding the same line object again through another path does not
	    // add a second entry.
	    Collection<YFS_Order_Line> colLines = new HashSet<YFS_Order_Line>();
	    
	    Collection<String> colKeysAddedToConsideration = new HashSet<String>();
	    
	    for (Iterator i = elemLineList.getChildren(); i.hasNext();) {
	        YFCElement elem = (YFCElement) i.next();
	    
		    YFS_Order_Line oLine =
		        oMasterOrder.getOrderLine(
		                ctx,
		                elem.getAttribute("OrderLineKey"),
						elem.getIntAttribute("PrimeLineNo"),
		                elem.getIntAttribute("SubLineNo"));
		    
		    if (oLine == null) {
                YFCException ex = new YFCException("YFS10009");
                setOrderAttributesOnException(oMasterOrder, oLine, ex);
                throw ex;
		    }
		    
		    colLines.add(oLine);
		    colKeysAddedToConsideration.add(oLine.getOrder_Line_Key());
		        
		    

		    // Nested bundles are followed to any depth, and so are chains of dependent lines.
		    if (oLine.isBundleParent()) {
		        addAllBundleComponentsRecursively(colLines, colKeysAddedToConsideration, oLine);
		    }
		    if (oLine.getDependentLineList().size() > 0) {
		        addAllDependentLinesRecursively(colLines, colKeysAddedToConsideration, oLine);
		    }
		    
		    // Associated lines are added one level deep only; their own bundles or dependents are
		    // not expanded.
		    if (oLine.getServiceLineAssociationList().size() > 0) {
		        for (
		                Iterator iterServices = oLine.getServiceLineAssociationList().iterator();
		                iterServices.hasNext();
		                )
		        {
		            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iterServices.next();
		            // The associated line is looked up by key alone; the zero prime and sub line
		            // numbers are placeholders when a key is given.
		            colLines.add(oMasterOrder.getOrderLine(ctx, oAssoc.getService_Line_Key(), 0, 0));
		        }
		    }

		    if (oLine.getDeliveryLineAssociationList().size() > 0) {
		        for (
		                Iterator iterServices = oLine.getDeliveryLineAssociationList().iterator();
		                iterServices.hasNext();
		                )
		        {
		            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iterServices.next();
		            // Delivery associations are read through the same service line key accessor as
		            // service associations.
		            colLines.add(oMasterOrder.getOrderLine(ctx, oAssoc.getService_Line_Key(), 0, 0));
		        }
		    }
		}
	    
	    if (colLines.size() == 0) {
	        return oMasterOrder.getOrderLineList();
	    }
	        
	    return colLines;
	}

    /**
     * Adds the direct dependents of oLine, then recurses into each dependent that has dependents
     * of its own, so the whole chain below the line is collected.
     */
    private void addAllDependentLinesRecursively(
            Collection<YFS_Order_Line> colLines,
            Collection<String> colLineKeys,
            YFS_Order_Line oLine) {
        List listDependentLines = oLine.getDependentLineList();
        colLines.addAll(listDependentLines);
        Iterator i = listDependentLines.iterator();
        while (i.hasNext()) {
            YFS_Order_Line oDep = (YFS_Order_Line) i.next();
            colLineKeys.add(oDep.getOrder_Line_Key());
            if ( oDep.getDependentLineList().size() > 0 ) {
                addAllDependentLinesRecursively(colLines, colLineKeys, oDep);
            }
            
        }
    }
    
    /**
     * Adds the direct components of oLine, then recurses into any component that is itself a
     * bundle parent, so every level of a nested bundle is collected.
     */
    private void addAllBundleComponentsRecursively(
			Collection<YFS_Order_Line> colLines,
			Collection<String> colLineKeys,
			YFS_Order_Line oLine) 
	    {
			List listComponents = oLine.getBundleComponentLineList();
			colLines.addAll(listComponents);
		
			Iterator i = listComponents.iterator();
			while (i.hasNext()) {
			    YFS_Order_Line oComp = (YFS_Order_Line) i.next();
			    colLineKeys.add(oComp.getOrder_Line_Key());
			    
			    if (oComp.isBundleParent()) {
		    		addAllBundleComponentsRecursively(colLines, colLineKeys, oComp);
			    }
			}
		}
    
    /**
     * API entry for creation. The master order is located through the MasterOrder-prefixed
     * attributes, and the output root "Orders" receives at most one Order element.
     */
    public YFCDocument createSecondaryOrderFromMaster(YFSContext ctx, YFCElement elemInput) {
        cat.beginTimer("createSecondaryOrderFromMaster");
        
        String selectMethod = elemInput.getAttribute("SelectMethod");
        if(selectMethod == null)
        	selectMethod = "NO_WAIT";
        
        YFS_Order_Header oOrder =
            YFSSuperOrderManager.getOrderHeader(
                ctx,
                elemInput.getAttribute("MasterOrderEnterpriseCode"),
                elemInput.getAttribute("MasterOrderNo"),
                elemInput.getAttribute("MasterOrderHeaderKey"),
                selectMethod,
                elemInput.getAttribute("MasterOrderDocumentType"));
       
        oOrder.setOverride(elemInput.getAttribute("Override"));
        
        YFCDocument outDoc = YFCDocument.createDocument("Orders");
        createSecondaryOrderFromMaster(ctx, oOrder, outDoc.getDocumentElement(), elemInput);
        
        cat.endTimer("createSecondaryOrderFromMaster");
        
        return outDoc;
    }
    
    /**
     * Runs in a fixed order: initialize, then initializeAvailableQuantity, which throws if any
     * line in this iteration is invalid, then XML building and order creation, then the master
     * update and event. Returns null when no line belongs to this iteration; the master is still
     * updated in that case.
     */
    public YFS_Order_Header createSecondaryOrderFromMaster(
            YFSContext oEnv,
            YFS_Order_Header oMasterOrder,
            YFCElement elemOutput,
            YFCElement rootInput) {
        
		initialize(oEnv, oMasterOrder, rootInput);
		
		/**
		 * this call needs to update the internal mapLinesAndQuantity with
		 * the lines and quantities from the master order to be planned.
		 */
		initializeAvailableQuantity(oEnv, oMasterOrder, rootInput, _transaction.getTranid());
		
		
		YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(
		        oEnv,
		        "createOrderFromMasterOrder",
		        rootInput.getOwnerDocument(),
		        oMasterOrder.getOrderHeaderBuf(oEnv));
		// With no Order element in the template, the order is still created, but no detail is
		// added to the output.
		YFCElement tempOrder = docTemplate.getDocumentElement().getChildElement("Order");
		
		YFCDocument createOrderXML = makeCreateOrderXML(oEnv, oMasterOrder, rootInput);
		YFS_Order_Header oSecondaryOrder = null;
		
		long lTotalCreated = 0;
		
		if ( createOrderXML != null ) {
		    // Child elements of the request replace those generated from the master before the
		    // order is created.
		    mergeCreateOrderXMLWithInputXML(rootInput, createOrderXML.getDocumentElement(), oMasterOrder);
		    oSecondaryOrder = YFSManageOrder.createOrder(oEnv, createOrderXML, YFCDocument.createDocument());
		    
		    // lTotalCreated can only be 0 or 1, since at most one order is created per call.
		    lTotalCreated++;
	        if ( tempOrder != null ) {
	            YFCElement elemOrder = YFSOrderDetail_New.getOrderDetailElement(oEnv, oSecondaryOrder, tempOrder, elemOutput.getOwnerDocument());
	            elemOutput.appendChild(elemOrder);
	        }
		} 
		
		// Runs even when no order was created, so the master's iteration number still advances by
		// one.
		updateMasterOrder(oEnv, oMasterOrder);
		
		raiseEvents(oEnv, oMasterOrder);
		
		// update the output doc
		if ( docTemplate.getDocumentElement().hasAttribute("TotalNumberOfRecords")) {
		    // Written only when the API template's root asks for TotalNumberOfRecords.
		    elemOutput.setAttribute("TotalNumberOfRecords", lTotalCreated);
		}
		
		
		return oSecondaryOrder;
		
    }
  
    /**
     * Raises ON_SUCCESS for the fulfillment transaction only when one is configured. The event
     * document describes the master order, not the secondary one, and is shaped by the event
     * template.
     */
    private void raiseEvents(YFSContext oEnv, YFS_Order_Header masterOrder){
    	YFSEventManager oEventMngr = new YFSEventManager();
		String sTranID=_transaction.getTranid();
		
		if (oEventMngr.isRaiseEventReqd(oEnv,sTranID,"ON_SUCCESS")) {
			YFCDocument tmpEvent = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranID, "ON_SUCCESS", masterOrder.getOrderHeaderBuf(oEnv));
			YFCDocument docEvent = YFCDocument.createDocument();
			YFSOrderDetail_New.getOrderDetailXML(oEnv, masterOrder, tmpEvent.getDocumentElement(), docEvent);
			oEventMngr.raiseEvent(oEnv, masterOrder.getOrderHeaderBuf(oEnv), docEvent, sTranID, "ON_SUCCESS", "");
		}
    }
    
    /**
     * Each direct child of the request root replaces the first child with the same tag in the
     * generated order, and the request element is imported in its place. For example, an
     * OrderLines child in the request takes the place of the generated line list entirely.
     * Attributes on the request root itself are not merged.
     */
    private void mergeCreateOrderXMLWithInputXML(
            YFCElement rootInput,
            YFCElement createOrderXML,
            YFS_Order_Header oMasterOrder) {
        
        cat.beginTimer("mergeCreateOrderXMLWithInputXML");
        
        /**
         * These elements will always need to be
         * overridden with values on the request. If not defined
         * on the request, then the values will come from the 
         * master order.
         */
        for (Iterator i = rootInput.getChildren(); i.hasNext();) {
            YFCElement inputElement = (YFCElement) i.next();
            if ( createOrderXML.getChildElement(inputElement.getTagName()) != null ) {
                createOrderXML.removeChild(createOrderXML.getChildElement(inputElement.getTagName()));
            }
            createOrderXML.importNode(inputElement);
        }
        
        cat.endTimer("mergeCreateOrderXMLWithInputXML");
        
    }
    
    /**
     * Updates the master order. Modifies the next sequence number and sets the 
     * next iteration date, and changes the status of the processed lines.
     * 
     * @param env
     * @param oMasterOrder
     */
    private void updateMasterOrder(YFSContext env, YFS_Order_Header oMasterOrder) {
        // lNextSeqNo is the iteration after the one just processed; with _seqNo 3 it is 4.
        cat.beginTimer("updateMasterOrder");
        
        long lNextSeqNo = _seqNo + 1;
		

        List msgLineList = new ArrayList();
        
        // Only lines left in the map are handled, which are the lines valid for this iteration. A
        // line covering 1..3 ends now and goes to 3700. A line covering 1..5, or one with no end,
        // goes to 1100 when its pickable quantity is above zero.
        for (Iterator i = _mapLinesAndQuantity.keySet().iterator(); i.hasNext();) {
            YFS_Order_Line oLine = oMasterOrder.getOrderLine(env, (String) i.next(), 0, 0);
            
            if ((oLine.getLast_Iter_Seq_No() != null) && oLine.getLast_Iter_Seq_No().longValue() + 1 == lNextSeqNo) {
                
                // the line ends with the current iteration: move its full ordered quantity to 3700
                YFSOrderMessageLine oMsgLine =
                    YFSChangeStatus.getInstance().createMessageLine(env,
                            "3700",
                            "",
                            oLine.getOrdered_Qty(),
                            true,
                            oLine,
                            null,
                            null,
                            null,
                            null);
    
				msgLineList.add(oMsgLine);
            }
			else if ( (oLine.getLast_Iter_Seq_No() == null || oLine.getLast_Iter_Seq_No().longValue() >= lNextSeqNo) &&
			        YFCDoubleUtils.greaterThan(_mapLinesAndQuantity.get(oLine.getOrder_Line_Key()).doubleValue(), 0.0) ) {
			    // the line continues in later iterations and has quantity: move its full ordered quantity to 1100
			    YFSOrderMessageLine oMsgLine =
			        YFSChangeStatus.getInstance().createMessageLine(env,
			                "1100",
			                "",
			                oLine.getOrdered_Qty(),
			                true,
			                oLine,
			                null,
			                null,
			                null,
			                null);
			    	
				msgLineList.add(oMsgLine);
			}
        }

		YFSOrderMessageData oMessageData =
		    new YFSOrderMessageData();
		oMessageData.setMessageLineList(msgLineList);
		oMessageData.setTransactionId(_transaction.getTranid());
		oMessageData.setEntityKey(oMasterOrder.getOrder_Header_Key());
		
		YFSChangeStatus.getInstance().doStatusChangesAcrossOrders(env, oMessageData);

		// The next run's initialize reads this value back as _seqNo.
		oMasterOrder.setNext_Iter_Seq_No(lNextSeqNo);
		
		// once every line is at least in status 3700 there is no next iteration
		if ( areAllLinesAtLeastStatus(oMasterOrder, "3700", null) ) {
		    // for clean up purposes
		    oMasterOrder.setNext_Iter_Date(null);
		}
		else {
		    // Still active: the next date computed in initialize is stored and the alert timestamp
		    // is set to the database's current time.
		    oMasterOrder.setNext_Iter_Date(_tsNextDate);
		    oMasterOrder.setNext_Alert_Ts(env.getDBDate());
		}
		
		// Persistence runs after the status changes and header fields are set, so both
		// updateObjects passes include them.
		YFSManageOrderUpdate.updateObjects(env, oMasterOrder, false);
		YFSManageOrderUpdate.updateObjects(env, oMasterOrder, true);
		
        
        cat.endTimer("updateMasterOrder");
        
    }
    
    /**
     * Returns false at the first status row that holds quantity and whose status sorts below
     * sStatus when compared as strings. Rows with zero quantity and rows whose line key is in
     * setLinesToExclude are ignored, and an order with no status rows gives true. For example, a
     * row at 1100 with quantity 2 fails a check against 3700.
     */
    private boolean areAllLinesAtLeastStatus(
			YFS_Order_Header oOrder,
			String sStatus,
			Set setLinesToExclude) {
        
        for (
                Iterator i = oOrder.getStatusCollection().iterator();
                i.hasNext();
                ) {
		    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
		    
		    if ( setLinesToExclude != null && setLinesToExclude.contains(oStatus.getOrder_Line_Key())) {
		        continue;
		    }
		    
		    if (cat.isDebugEnabled()) {
		        cat.debug("Status|Qty: " + oStatus.getStatus() + "|" + oStatus.getStatus_Quantity());
		    }
	
			// we're looking for lines that DID have quantity
		    // and are below the expected status
	
			if (
		        (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)) &&
		            (YFCCommon.compareStrings(oStatus.getStatus(), sStatus) < 0)
		    ) {
			    // we have found a line that is BELOW the expected status
			    return false;
			}
		}
        
        return true;
	}
    
    /**
     * Builds the create-order input from the template loaded by initialize. The header part is
     * rendered from the master order, and one OrderLine is rendered for each key in
     * _mapLinesAndQuantity, marked with the master keys it derives from. Returns null when no line
     * qualifies.
     */
    private YFCDocument makeCreateOrderXML(YFSContext env, YFS_Order_Header oMasterOrder, YFCElement elemOverrides) {
        cat.beginTimer("makeCreateOrderXML");
        try {
            YFCDocument inputXML = YFCDocument.createDocument();
            
            YFCElement elemOrderTemplate = _template.getDocumentElement();
            // The line template is taken first, because the next line removes OrderLines from the
            // template document itself, so the header-level getXML renders no master lines.
            YFCElement elemOrderLineTemplate = elemOrderTemplate.getChildElement("OrderLines").getChildElement("OrderLine");
            elemOrderTemplate.removeChild(elemOrderTemplate.getChildElement("OrderLines"));
            
            
            YFCElement elemOrderInput = oMasterOrder.getXML(inputXML, elemOrderTemplate, "Order");
            elemOrderInput.setAttribute("IsOrderCreatedFromAnotherOrder", "Y");
            // The new order takes the derived document type of the fulfillment transaction, not
            // the master's own type.
            elemOrderInput.setAttribute("DocumentType", _transaction.getDerived_Document_Type());
            elemOrderInput.createChild("Template").createChild("Order").setAttribute("OrderHeaderKey", "");
            inputXML.appendChild(elemOrderInput);
                
    	    YFCElement elemOrderLineListInput = elemOrderInput.getChildElement("OrderLines", true);
    	    
    	    // Lines are added in HashMap iteration order, not by prime line number.
    	    for (Iterator i = _mapLinesAndQuantity.keySet().iterator(); i.hasNext();) {
    	      YFS_Order_Line oMasterOrderLine = oMasterOrder.getOrderLine(env, (String) i.next(), 0, 0);
	                YFCElement elemOrderLineInput = oMasterOrderLine.getXML(inputXML, elemOrderLineTemplate, "OrderLine");
                    elemOrderLineInput.setAttribute("DerivedFromOrderHeaderKey", oMasterOrder.getOrder_Header_Key());
                    elemOrderLineInput.setAttribute("DerivedFromOrderLineKey", oMasterOrderLine.getOrder_Line_Key());
                    elemOrderLineListInput.appendChild(elemOrderLineInput);
	        }
    	    
            // without lines there is no order to create
            if ( !elemOrderLineListInput.hasChildNodes() ) {
                // The caller treats null as "nothing to create for this iteration".
                return null;
	        }
    	    
    	    inputXML.getDocumentElement().setAttribute("APIName", "createOrderFromMasterOrder");
    	    
    	    OMPCreateOrderFromOtherOrder.cleanupServiceProductAssociations(env, _mapLinesAndQuantity, oMasterOrder, elemOrderInput);
    	    

            return inputXML;
            
        }
        finally {
            cat.endTimer("makeCreateOrderXML");
        }
    }

	/**
	 * Checks that the current iteration lies within the line's range, where a null bound leaves
	 * that side open. With _seqNo 4, a line covering 2 to no end is valid, while a line covering
	 * 5..8 or 1..3 is not.
	 */
	private boolean isOrderLineValidForCurrentSequence(
	        YFSContext ctx,
			YFS_Order_Line oMasterOrderLine)
		{
		if (cat.isDebugEnabled()) {
		    cat.debug("OrderLine: " + oMasterOrderLine.getOrder_Line_Key() + "|" + oMasterOrderLine.getLine_Seq_No());
		    cat.debug("Sequences: " + oMasterOrderLine.getFirst_Iter_Seq_No() + " to " + oMasterOrderLine.getLast_Iter_Seq_No());
		}
		
		// the current sequence must lie within the line's first and last iteration
		if ((oMasterOrderLine.getFirst_Iter_Seq_No() != null && _seqNo < oMasterOrderLine.getFirst_Iter_Seq_No().longValue()) ||
		        (oMasterOrderLine.getLast_Iter_Seq_No() != null && _seqNo > oMasterOrderLine.getLast_Iter_Seq_No().longValue())) {
            return false;
		}
		
		return true;
	}

    
	/**
	 * Initializes the api object with internal state: the current sequence
	 * number, the next iteration date, the transaction and the template
	 * used to create the secondary order.
	 * 
	 * @param oEnv
	 * @param oMasterOrder
	 * @param root
	 */
	private void initialize(YFSContext oEnv, YFS_Order_Header oMasterOrder, YFCElement root) {
        // _seqNo stays at its starting value of 1 when the master has no Next_Iter_Seq_No.
        cat.beginTimer("initialize");
        
	    // if the next sequence number is null then this is seq 1
        
        if (oMasterOrder.getNext_Iter_Seq_No() != null) {
			_seqNo = oMasterOrder.getNext_Iter_Seq_No();
		}
	    if (cat.isDebugEnabled()) {
	        cat.debug("Current Sequence is " + _seqNo);
	    }
		
		// if next iteration date is not provided then we need to compute
		// the next iteration date
		YTimestamp dateNext = root.getYTimestampAttribute("MasterOrderNextIterationDate"); 
		// A date on the request always wins. Otherwise Hrs_Before_Next_Iter is added to the stored
		// next iteration date, or to the current database date when there is none. The hours are
		// converted with hrs * 3600 and truncated to a long, so 1.5 hours adds 5400.
		if (dateNext != null) {
			_tsNextDate = dateNext;
		} else {
			double hrs =
		        (oMasterOrder.getHrs_Before_Next_Iter() != null ? oMasterOrder.getHrs_Before_Next_Iter().doubleValue() : 0.0);
			
			if (oMasterOrder.getNext_Iter_Date() == null) {
				// if the next iteration date is null then use the current date...
				_tsNextDate = YTimestamp.newTimestamp(oEnv.getDBDate(), (long) (hrs * 3600));
			} else {
				/**
				 * use the next iteration date that was set during the last
				 * time this master order ran. that way if
				 * things got delayed, you can make them up.
				 */
				_tsNextDate = YTimestamp.newTimestamp(oMasterOrder.getNext_Iter_Date(), (long) (hrs * 3600));
			}
		}
        if (cat.isDebugEnabled()) {
            cat.debug("Next Iteration Date will be " + _tsNextDate);
        }
		
		// The transaction id comes from the master's document type configuration for the base
		// transaction CREATE_ORD_FRM_MSTR. A lookup that finds no transaction throws YCP0060 with
		// that Tranid.
		String sTranId = oMasterOrder.getDocument().getFulfillmentTransactionId("CREATE_ORD_FRM_MSTR");
		
		String sWhere = " WHERE TRANID = '" + sTranId + "' AND BASE_TRANSACTION_KEY = '" + "CREATE_ORD_FRM_MSTR" + "'";
		
		_transaction = YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv, sWhere);
		
		if (_transaction == null) {
            YFCException ex = new YFCException("YCP0060");
		    ex.setAttribute("Tranid", sTranId);
		    throw ex;
		}

	    // The template comes from the document parameters of the derived document type;
	    // makeCreateOrderXML reads it later.
	    YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome.getInstance().selectWithPK(oEnv, _transaction.getDerived_Document_Type());
	    _template = oDocParams.getTemplate("DefaultFromMasterOrderTemplate");
		
		cat.endTimer("initialize");
	}
	
	/**
	 * Fills _mapLinesAndQuantity and validates every master line, so creation is all-or-nothing.
	 * Status rows are kept only when they sit at a pickup status of the transaction in their
	 * pipeline, and their quantities are summed per line key. For example, rows of 2 and 3 give 5.
	 */
	private void initializeAvailableQuantity(
	        YFSContext oEnv,
	        YFS_Order_Header oMasterOrder,
	        YFCElement root,
	        String sTranId) {
	    
	    YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, oMasterOrder, _transaction.getTranid());
		
		if (cat.isDebugEnabled()) {
		    cat.debug("Analyzing lines for pickable statuses for transaction " + sTranId);
		}
		
		List colStatus = oMasterOrder.getStatusCollection();
		List colPipeLineKeys = YFSOrderStatusManager.getUniquePipelineList(colStatus);
		
		List colPipeLinePickupStatus = YFSWorkFlowManager.getPickupStatus(oEnv, colPipeLineKeys, sTranId);
		colStatus = YFSOrderStatusManager.getValidStatusCollection(colStatus, colPipeLinePickupStatus);
		
		Iterator iterStatus = colStatus.iterator();
		while (iterStatus.hasNext()) {
		    YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatus.next();
			
			Double dQty = (Double) _mapLinesAndQuantity.get(oStatus.getOrder_Line_Key());

			if (dQty == null) {
	            dQty = new Double(0.0);	
			} 
			// Quantities accumulate across rows of the same line, because a line can hold quantity
			// in several pickable statuses.
			dQty = new Double(oStatus.getStatus_Quantity() + dQty.doubleValue());
			_mapLinesAndQuantity.put(oStatus.getOrder_Line_Key(), dQty);
		 }
		    
	    /**
	     * Now validate every order line of the master order
	     * against sequence, transaction dependencies, holds and
	     * pickable quantity.
	     */
	    boolean bIgnoreTranDep = 
	        YFCCommon.equals(root.getAttribute("IgnoreTransactionDependencies"), "Y");
	    List listHoldTypes = null;
	    Iterator iter = oMasterOrder.getOrderLineList().iterator();
	    // Each line is checked in turn: it is dropped from the map when it is outside the current
	    // iteration; otherwise it must meet transaction dependencies, have no hold for the
	    // transaction and have pickable quantity equal to its ordered quantity.
	    while (iter.hasNext()) {
	        YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
	        String sOrderLineKey = oLine.getOrder_Line_Key();
	        
		    if (cat.isDebugEnabled()) {
		        cat.debug("analyzing line from master order: " + sOrderLineKey);
		    }

		    /**
		     * is this line valid for current sequence number
		     */
		    if ( !isOrderLineValidForCurrentSequence(oEnv, oLine) ) {
			    if (cat.isDebugEnabled()) {
			        cat.debug("Line " + sOrderLineKey + " is not ready for next sequence.");
			    }
			    
			    // Removing the key keeps the line out of the created order and out of the status
			    // update in updateMasterOrder.
			    _mapLinesAndQuantity.remove(sOrderLineKey);
			    continue;
			}
			
		    // The dependency check is skipped when the request sets IgnoreTransactionDependencies
		    // to Y.
		    if ( !bIgnoreTranDep && !YFSOrderTransactionDependencyEvaluator.doesLineMeetDependencies(oEnv, oLine, _transaction.getTransaction_Key()) ) {
		        if (cat.isDebugEnabled()) {
		            cat.debug("Line " + sOrderLineKey + " doesn't meet transaction depenendcies.");
		        }
	            YFCException ex = new YFCException("OMP80_0053");
	            setOrderAttributesOnException(oMasterOrder, oLine, ex);
	            throw ex;
		    }
		    
			// Only the first blocking hold type is reported on the exception.
			if ((listHoldTypes = YFSOrderHoldTypeUtils.checkHoldTypesForOrderLine(oEnv, oLine, _transaction.getTranid())).size() > 0) {
	            YFCException ex = new YFCException("OMP11037");
	            setOrderAttributesOnException(oMasterOrder, oLine, ex);
	            YFS_Order_Hold_Type oHold = (YFS_Order_Hold_Type) listHoldTypes.get(0);
			    ex.setAttribute("HoldType", oHold.getHold_Type());
			    ex.setAttribute("TransactionId", sTranId);
			    throw ex;
			}

	        
		    // quantities from allocated order lines will be within _mapLinesAndQuantity
			if ((_mapLinesAndQuantity.get(sOrderLineKey) == null || 
                    !YFCDoubleUtils.equals(_mapLinesAndQuantity.get(sOrderLineKey).doubleValue(), oLine.getOrdered_Qty()) ) ) {
			    /**
				  * The pickable quantity of the line must equal its ordered
				  * quantity; otherwise the API is aborted.
				  */
	            if (cat.isDebugEnabled()) {
	                cat.debug("Line " + sOrderLineKey + " is not in a pickable status.");
	            }
				
	            // Thrown when the line has no pickable quantity or the amount differs from its
	            // ordered quantity. For example, an ordered quantity of 5 with only 3 pickable
	            // aborts the whole call.
	            YFCException ex = new YFCException("YFS10131");
	            setOrderAttributesOnException(oMasterOrder, oLine, ex);
	            ex.setAttribute("PipelineKey", oLine.getPipeline_Key());
	            ex.setAttribute("Tranid", _transaction.getTranid());
	            throw ex;
			} 
		}
	    
    }
    
    /**
     * Adds identifying attributes to an error before it is thrown. The line fields are added only
     * when a line is given, and the order header fields are always added.
     */
    private void setOrderAttributesOnException(
            YFS_Order_Header oMasterOrder,
            YFS_Order_Line oLine,
            YFCException ex) {
        
        if ( oLine != null ) {
            ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
            ex.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
        }
        ex.setAttribute("OrderHeaderKey", oMasterOrder.getOrder_Header_Key());
        ex.setAttribute("OrderNo", oMasterOrder.getOrder_No());
        ex.setAttribute("DocumentType", oMasterOrder.getDocument_Type());
        ex.setAttribute("EnterpriseCode", oMasterOrder.getEnterprise_Code());
    }
}
