package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.invoice.YFSAdjustmentInvoice;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.Iterator;
import java.util.List;

/**
 * Validation pass over an order's child records. It overrides the option and source-control hooks
 * of YFSOrderIterator. Its static helpers raise adjustment invoices and carry charge changes over
 * to return orders.
 */
public class YFSOrderValidationIterator  extends YFSOrderIterator
										implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants 
{
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);
        		
	/**
	 * Method called when a Product-Service Association is created by the user.
	 * The product service association takes some attributes from the ItemServiceAssociation 
	 * that defines the possible service line values for an item
	 * @param oEnv
	 * @param oProdServAssoc
	 * @param oProductLine
	 * @param oServiceLine
	 */
	public void  setAssociationAttributes(YFSContext oEnv, 
	        								YFS_Order_Prod_Ser_Assoc oProdServAssoc,
											YFS_Order_Line oProductLine,
											YFS_Order_Line oServiceLine ) {
		cat.debug("---------- entered setAssociationAttributes  ----------------");
		YFS_Item oProductItem = (YFS_Item) oProductLine.getItemDetails(false);
		YFS_Item oServiceItem = (YFS_Item) oServiceLine.getItemDetails(false);
		
		boolean isAssociationValid = false;
		List oItemServiceAssocList = null;
		
		// If the product item has no organization code, no associations are searched and the error
		// below is always thrown.
		if(!YFCCommon.isVoid(oProductItem.getOrganization_Code())) {
		    //the list of possible delivery and pickup service associations for this item
			oItemServiceAssocList = oProductItem.getPossibleServiceAssociations(oEnv, "DS");
			// Delivery and pickup associations are searched together, so a service item of either
			// kind can match.
			oItemServiceAssocList.addAll(oProductItem.getPossibleServiceAssociations(oEnv, "PS"));
			
			for (Iterator i = oItemServiceAssocList.iterator(); i.hasNext(); ) {
			   YFS_Item_Service_Assoc oItemServiceAssoc = (YFS_Item_Service_Assoc) i.next();
			   // Both the service item id and the UOM must match. The first match supplies the
			   // offset and hold flag.
			   if( YFCUtils.equals(oItemServiceAssoc.getService_Item_Id(), oServiceItem.getItem_Id()) &&
			       YFCUtils.equals(oItemServiceAssoc.getService_UOM(), oServiceItem.getUom()) ) {
				   oProdServAssoc.setService_Time_Offset(oItemServiceAssoc.getService_Time_Offset());
				   oProdServAssoc.setHold_Sched_Till_Completion(oItemServiceAssoc.getHold_Sched_Till_Completion());
				   isAssociationValid = true;
				   break;
				} 
			}
		} 
		
		// Thrown when no item-level association allows this product and service pair.
		if(!isAssociationValid) {
		    YFCException ex = new YFCException("OMP10028");
		    ex.setAttribute("ItemID", oProductItem.getItem_Id());
		    ex.setAttribute("UnitOfMeasure", oProductItem.getUom());
		    ex.setAttribute("ServiceItemId", oServiceItem.getItem_Id());
		    ex.setAttribute("ServiceUOM", oServiceItem.getUom());
		    throw ex;
		}
		
		cat.debug("------ end setAssociationAttributes ----------- ");
	}
   
	/* (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator
	 * #doOrderLineOptionActions(	com.pelmevel.shared.ycp.YFSContext, 
	 * 								java.lang.Object, 
	 * 								com.pelmevel.shared.dbi.YFS_Order_Line, 
	 * 								com.pelmevel.shared.dbi.YFS_Order_Line_Option, 
	 * 								java.lang.Object, 
	 * 								java.lang.Object, 
	 * 								com.pelmevel.yfc.dom.YFCElement)
	 */
	@Override
	protected void doOrderLineOptionActions(YFSContext oEnv, Object oPassThrough, 
											YFS_Order_Line oOrderLine, YFS_Order_Line_Option oOrderLineOption,
											Object parentRetVal, Object startRetVal, YFCElement eOrderLineOptionTemplate) {
	    
	    YFS_Order_Header oOrderHeader = (YFS_Order_Header)oOrderLine.getOrder();
		cat.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineOptionActions &&&&&&&&&&&&&&&&&&&&& ");
		
		//Order Options not allowed on product lines.
        if(YFCCommon.equals(oOrderLineOption.getOrderLine().getItem_Group_Code(), "PROD")){
            // Options are rejected on lines whose item group is PROD.
            YFCException ex = new YFCException("OMP10029");
            ex.setAttribute("ItemGroupCode", String.valueOf(oOrderLine.getItem_Group_Code()));
            ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            throw ex;
        }
        		
		//default and validate the LineOption action
		YFSOrderLineValidator.getInstance().validateandSetLineOptionAction(oEnv, oOrderHeader, oOrderLineOption);
		
	    //REMOVE: Use this when deleting an existing item option.
	    if (YFCCommon.equals(oOrderLineOption.getAction() , "REMOVE" ) ) {
	        // Removal is expressed as a zero quantity; the option record is not deleted here.
	        oOrderLineOption.setQuantity(0.0); 
	    }

	    //new item option
	    if (oOrderLineOption.isNewRecord()) {	    
	        
	        //default the item details: Validate and set the ItemID
	        YFSOrderLineValidator.getInstance().validateLineOptionItem(oEnv, 
                    									oOrderHeader, 
                    									oOrderLineOption);
	        
	        //default the UOM:  Validate and set the Unit of Measure 
	        YFSOrderLineValidator.getInstance().validateAndSetLineOptionUOM(oEnv, oOrderHeader, oOrderLineOption);
	        // Only new options flag the parent line with ADD_OPTION.
	        oOrderLineOption.getOrderLine().addModType("ADD_OPTION");
	    }

	    //default or validate quantity
	    if (oOrderLineOption.isNewRecord() || YFCCommon.equals(oOrderLine.getOrdered_Qty(), 0.0) ) {
	        // Quantity is also re-validated for existing options when the parent line's ordered
	        // quantity is 0.
	        YFSOrderLineValidator.getInstance().validateAndSetLineOptionQuantity(oEnv, oOrderHeader, oOrderLineOption);
	    }
	    
	    //validate/set order line option description
        if (oOrderLineOption.isNewRecord() || 
                oOrderLineOption.hasAttributeChanged("","OptionDescription")) {
            YFSOrderLineValidator.getInstance().validateAndSetOptionDescription(oEnv, oOrderHeader, oOrderLineOption);
        }
	    
        if (oOrderLineOption.isNewRecord()) {		
            // The pricing UOM is set once, at creation, ahead of the pricing quantity below.
            YFSOrderLineValidator.getInstance().setOptionPricingUOM(oEnv, oOrderHeader, oOrderLineOption);
        }
        //set pricing qty, used Option qty
        if (oOrderLineOption.isNewRecord() || 			
            oOrderLineOption.hasAttributeChanged("","Quantity") ) 
        {
            YFSOrderLineValidator.getInstance().setOptionPricingQuantity(oEnv, 
            										oOrderHeader,
            										oOrderLineOption);
        }

	    //set up price related data when deprecated pricing engine is in use
        if (OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)) {
            // A price is looked up only while the unit price is 0, so a supplied nonzero price is
            // kept.
            if(YFCDoubleUtils.equals(oOrderLineOption.getUnit_Price(), 0.0)) {
                //The UnitPrice will be calculated only if this order is an actual priced order. 
                boolean bActualPriceOrder = OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, null);
                if(bActualPriceOrder) {
                    YFSPrice.determinePriceForLineOption( oEnv, oOrderHeader, oOrderLineOption );
                }		
    		}
    	    if(oOrderLineOption.isNewRecord() || 
    	            oOrderLineOption.hasAttributeChanged("","Quantity") ||
    	            YFCCommon.equals(oOrderLineOption.getAction() , "CREATE") ||
    	            oOrderLineOption.hasAttributeChanged("","UnitPrice")) {
                double dUnitPrice = oOrderLineOption.getUnit_Price();
                // Option price is pricing quantity times unit price, for example 3 × 2.50 = 7.50.
                // A price determined just above for a new option is included.
                double dNewPrice = oOrderLineOption.getPricing_Quantity() * dUnitPrice;
                oOrderLineOption .setOption_Price(dNewPrice);
            }  
        }
		
		cat.debug(" &&&&&&&&&&&&& end doOrderLineOptionActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}
	
	/* (non-Javadoc)
	 * @see com.pelmevel.omp.business.order.manage.YFSOrderIterator
	 * 				#doOrderLineSrcCntrlActions(	com.pelmevel.shared.ycp.YFSContext, 
	 * 												java.lang.Object, 
	 * 												com.pelmevel.shared.dbi.YFS_Order_Line, 
	 * 												com.pelmevel.shared.dbi.YFS_Order_Line_Src_Cntrl, 
	 * 												java.lang.Object, 
	 * 												java.lang.Object, 
	 * 												com.pelmevel.yfc.dom.YFCElement)
	 * 
	 */
	@Override
	protected void doOrderLineSrcCntrlActions(YFSContext oEnv, Object oPassThrough, 
											YFS_Order_Line oOrderLine, YFS_Order_Line_Src_Cntrl oOrderLineSrcCntrl,
											Object parentRetVal, Object startRetVal, YFCElement eOrderLineSrcCntrlTemplate){
	    
	    YFS_Order_Header oOrderHeader = (YFS_Order_Header)oOrderLine.getOrder();
		cat.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineSrcCntrlActions &&&&&&&&&&&&&&&&&&&&& ");

		
		// The action is defaulted and validated before the change check, so a changed record
		// always carries a valid action.
		YFSOrderLineValidator.getInstance().validateandSetLineSrcCntrlAction(oEnv, oOrderHeader, oOrderLineSrcCntrl);
		
		if (oOrderLineSrcCntrl.hasChanged()) {
		    cat.debug("*** oOrderLineSrcCntrl Action ***" + oOrderLineSrcCntrl.getAction());
		    cat.debug("*** oOrderLineSrcCntrl hasChanged ***" + oOrderLineSrcCntrl.hasChanged());
			// Only source-control records that actually changed flag the line with SRC_CNTRL.
			oOrderLine.addModType("SRC_CNTRL");
		}
		
		cat.debug(" &&&&&&&&&&&&& end doOrderLineSrcCntrlActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}

    /**
     * Do DBI actions for Service lines
     * @param oEnv
     * @param oOrderHeader
     * @param oOrderLine
     */
    private void doServiceLineActions(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine){

        cat.debug("&&&&&&&&&&&&&&& entered doServiceLineActions  &&&&&&&&&&&&&&&& ");

        //process the product service associations
        List oAssociationList = oOrderLine.getProductLineAssociationList();
        for (Iterator i = oAssociationList.iterator(); i.hasNext(); ) {
            YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) i.next();
            YFS_Order_Line oProductLine = oAssoc.getProductLine();
            
            // Product and service line validation runs only when the association is new. The
            // action is validated for every association.
            if(oAssoc.isNewRecord()) {
                //validate the Product line creating or updating the association
                YFSOrderLineValidator.getInstance().validateProductServiceAssocLines(oEnv, oOrderHeader, oProductLine, oOrderLine);
            }

            //validate the Product-Service Association action
            YFSOrderValidator.getInstance().validateProductServiceAssocAction(oEnv, oOrderHeader, oAssoc);
            doProductServiceAssocActions(oEnv, oOrderHeader, oAssoc);
            
        }
        
        //process the product items
        List oProdItemList = oOrderLine.getProductItemsList();
        for (Iterator i = oProdItemList.iterator(); i.hasNext(); ) {
            YFS_Order_Ser_Prod_Item oProdItem = (YFS_Order_Ser_Prod_Item) i.next();
            
            if(oProdItem.isNewRecord()) {
                //validate the product items of the service line
                YFSOrderLineValidator.getInstance().validateProductItems(oEnv, oOrderHeader, oOrderLine);
            }
            
            //validate the Service Product Items action
            YFSOrderValidator.getInstance().validateServiceProductItemsAction(oEnv, oOrderHeader, oProdItem);
            doProductItemActions(oEnv, oOrderHeader, oOrderLine, oProdItem);
        }
        
        //check if the Order is a Procurement Order
        YFSOrderValidator.getInstance().checkIfOrderIsAProcurementOrder(oEnv, oOrderHeader);  
        YFSOrderValidator.getInstance().checkForReturnOrder(oEnv, oOrderHeader, oOrderLine);
        
        //check if the Service Line qty or UOM has been modified
        if (YFCCommon.equals(oOrderLine.getItem_Group_Code(),"DS")){
            // Only delivery service lines have their quantity and UOM synchronized with their
            // products.
            YFSOrderLineValidator.getInstance().validateAndSynchDeliveryLineParameters(oEnv, oOrderHeader, oOrderLine);
        }
        
        //check if the associated product lines have been modified
        YFSOrderLineValidator.getInstance().setServiceLineAssociationChangedFlag(oEnv, oOrderHeader, oOrderLine);
       
        //Check if Service Line qty needs to be calculated
        boolean bCalculateQuantity = YFSOrderLineValidator.getInstance().checkIfServiceLineQuantityCalculationIsNeeded(oEnv, oOrderHeader, oOrderLine);
        if (bCalculateQuantity) {
            // A calculated quantity takes the place of the quantity-change bookkeeping below.
            YFSOrderLineValidator.getInstance().setOrderedQtyForServiceLine(oEnv, oOrderHeader, oOrderLine);
        } else {
            //for an existing order line, check for quantity change & set the modification type
            if(!oOrderLine.isNewRecord()) {
                if(oOrderLine.hasAttributeChanged("","OrderedQty")) {
                    double oldValue = (Double)oOrderLine.getOldValue("OrderedQty");
                    if(oldValue < oOrderLine.getOrdered_Qty()){
                        // For an increase the line is tagged ADD_QUANTITY. For a decrease it is
                        // tagged CANCEL and the order needs a capacity check. An equal quantity
                        // adds nothing.
                        oOrderLine.addModType("ADD_QUANTITY");
                    } else if(oldValue > oOrderLine.getOrdered_Qty()){
                        oOrderLine.addModType("CANCEL");
                        oOrderLine.getOrder().setAttribute("RequiresCapacityCheck", "Y");
                    }
                }
            }
        }
        
        //re check if ordered qty is calculated correctly for delivery & pickup lines
        if((YFCUtils.equals(oOrderLine.getItem_Group_Code(), "DS") ||
            YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PS")) && !"Y".equals(oOrderLine.getIs_Standalone_Service())) {		
        	// Non-standalone delivery and pickup lines with a quantity above 0 must keep product
        	// associations; zero-quantity lines are exempt.
        	if(YFCDoubleUtils.greaterThan(oOrderLine.getOrdered_Qty(), 0.0)){
        		YFSOrderLineValidator.getInstance().validateServiceLineHasProdAssocs(oEnv, oOrderHeader, oOrderLine);
        	}
        }        
        
        //Check if Service Line is part of a Work Order
        if(!YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key())) {
            // Service lines on a work order get extra attribute checks.
            YFSOrderLineValidator.getInstance().validateServiceLineInWorkOrderAttributes(oEnv, oOrderHeader, oOrderLine);
        }
       
    }

    /**
	 * Determines if any price related adjustment actions need to 
	 * be performed for the price adjustment invoice to be created.
	 * @param oEnv
	 * @param oOrderHeader
	 */
	private static void createAdjustmentInvoiceIfRequired(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
	    // An order counts as invoiced when the header says Invoice_Complete is Y or any existing
	    // line has an invoiced quantity above 0.
	    boolean bCalledFromInvoice = false;
	    boolean bIsOrderInvoiced = false;
	    
	    if(YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y")) {
	        bIsOrderInvoiced = true;
	    }
	    
	    double invoicableQty = 0.0;
	    boolean bHasOrderQtyChanged = false;
	    for(Iterator itr = oOrderHeader.getOrderLineList().iterator() ; itr.hasNext(); ) {
	        YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
	        // This sums the remaining quantity across all lines and decides below whether anything
	        // is still left to invoice.
	        invoicableQty += oLine.getRemainingQty();
	        if(!oLine.isNewRecord()) {
	            if(oLine.hasAttributeChanged("","InvoicedQuantity")) {
	                // A change to InvoicedQuantity means this save comes from invoicing itself, so
	                // no adjustment is raised.
	                bCalledFromInvoice = true;
	                break;
	            }
	            if(YFCDoubleUtils.greaterThan(oLine.getInvoiced_Qty(), 0.0)) {
	                bIsOrderInvoiced = true;
	            }
	        }
	    }
	    // If this method is called from invoice then we should not go forward.
	    if(bCalledFromInvoice) {
	        return;
	    }
	    // Check whether the quantity of any line was canceled or added
	    for(Iterator itr = oOrderHeader.getOrderLineList().iterator() ; itr.hasNext(); ) {
	        YFS_Order_Line oLine = (YFS_Order_Line) itr.next();
	        // This holds true as soon as any line had quantity canceled or added.
	        bHasOrderQtyChanged = oLine.isQuantityCanceled() || oLine.isQuantityAdded("");
	        if(bHasOrderQtyChanged) {
	            break;
	        }
	    }
	    // Adjustments apply only when the header considers adjustment invoices and something has
	    // been invoiced.
	    if(oOrderHeader.getConsiderAdjustInvoice() && bIsOrderInvoiced) {
	        if(oOrderHeader.isPriceChangePostInvoiceAllowed()) {
	            YFSAdjustmentInvoice.createAdjustmentInvoice(oEnv, oOrderHeader, false);
	            handleReturnOrders(oEnv, oOrderHeader);
	        } else {
	            // When post-invoice price changes are not allowed, the change is rejected only if
	            // nothing remains to invoice and no quantity changed. For example, lines with
	            // remaining 0 and 0 give a sum of 0 and raise the error.
	            if( invoicableQty <= 0 && (!bHasOrderQtyChanged)) {
		            YFCException ex = new YFCException("OMP79_0020");
		            ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		            throw ex;
	            }
	           
	        }
	    }
	}
	
	/*
	 * Determines if any charges on the order lines has changed.  If the charges have changed, then the price of the return order to take negative adjustment
	 * needs to be changed.
	 * */
	private static void handleReturnOrders(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
	    cat.debug("Inside handleReturnOrders");
   		
   		// Without a loaded line list, no line was changed in this call, so there are no charges to
   		// carry over.
   		if(!oOrderHeader.isOrderLineListLoaded()) {
   		    return;
   		}
   		List derivedOrderLineList = oOrderHeader.getDerivedOrderLineList();
   		if(derivedOrderLineList.size() <= 0) {
            return;
        } 
   		List lineList = oOrderHeader.getOrderLineList();
   		for(Iterator itr = lineList.iterator(); itr.hasNext(); ) {
   		    YFS_Order_Line oOrderLine = (YFS_Order_Line) itr.next();
   		    if(oOrderLine.chargesChanged()){ // Implies that new charge records have been added or existing ones modified
   		   	    // Only invoiced PROD lines can have derived return lines that need new charges.
   		   	    if(YFCDoubleUtils.lessThanEqualTo(oOrderLine.getInvoiced_Qty(), 0.0)) {
   		   	        continue;
   		   	    }
   		   	    if(!YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD")) {
   		   	        continue;
   		   	    }
   		   	    callChangeOrderForReturnOrder(oEnv, oOrderLine, derivedOrderLineList);
   		    }
   		}
   	}
	
	private static void callChangeOrderForReturnOrder(YFSContext oEnv, YFS_Order_Line oOrderLine, List derivedOrderLineList) { 
	    for(Iterator itr = derivedOrderLineList.iterator();itr.hasNext(); ) {
 		    YFS_Order_Line tempLine = (YFS_Order_Line) itr.next();
 		    // The derived list supplies only keys. Each line is re-read so its order can be
 		    // checked with isReturn.
 		    YFS_Order_Line derivedLine = YFSSuperOrderManager.getOrderLine(oEnv, null, null, null, tempLine.getOrder_Line_Key(), "NO_WAIT");
 		    if(derivedLine.getOrder().isReturn()) {
 		        if(YFCCommon.equals(derivedLine.getDerived_From_Order_Line_Key(), oOrderLine.getOrder_Line_Key())) {
 		            // Return lines whose ordered quantity is fully invoiced are not repriced.
 		            if(!YFCDoubleUtils.equals(derivedLine.getOrdered_Qty(), derivedLine.getInvoiced_Qty()) ) {
 		            	YFCDocument doc = getXMLForChangeOrder(oEnv, derivedLine, oOrderLine);
 		            	if(doc != null) {
	 		                cat.debug("Calling changeOrder");
	 		                // One changeOrder call is made per matching return line, and its
	 		                // output document is discarded.
	 		                YFSManageOrder.changeOrder(oEnv, doc, YFCDocument.createDocument());
 		            	}
 		            }
 		        }
 		    }
 		} 		
	} 
	
	/*
	 * Generate the input XML  for changeOrder API to modify the charges in a return order
	 * */
	private static YFCDocument getXMLForChangeOrder(YFSContext oEnv, YFS_Order_Line derivedLine, YFS_Order_Line oOrderLine) {
	    YFCDocument outDoc = YFCDocument.createDocument("Order");
		YFCElement root = outDoc.getDocumentElement();
		root.setAttribute("OrderHeaderKey", derivedLine.getOrder_Header_Key());
		boolean bHasAnythingChanged = false;
		
		YFCElement lines  = root.createChild("OrderLines");
		YFCElement eLine =lines.createChild("OrderLine");
		eLine.setAttribute("OrderLineKey", derivedLine.getOrder_Line_Key());
		
		if(oOrderLine.hasAttributeChanged("","UnitPrice")) {
		    Double temp = (Double) oOrderLine.getOldValue("","UnitPrice");
		    if(temp != null) {
			    double dOldValue = temp.doubleValue();	    
			    // The new price is copied only while the return line still carries the original
			    // line's old price. For example, old 10.00 and new 8.00 with a return at 10.00
			    // sets the return to 8.00; a return at 9.00 is left alone.
			    if(YFCDoubleUtils.equals(dOldValue, derivedLine.getUnit_Price())) {
					bHasAnythingChanged = true;
					YFCElement ePrice = eLine.createChild("LinePriceInfo");
					ePrice.setAttribute("UnitPrice", oOrderLine.getUnit_Price());
			    }
		    }
		}

		if(oOrderLine.isLineChargeListLoaded()) {
		    boolean chargesAdded = false;
		    YFCElement eCharges = null;
		    for(Iterator itr = oOrderLine.getCharges(oEnv, false).iterator(); itr.hasNext(); ) { 
		        YFS_Line_Charges lineCharge = (YFS_Line_Charges) itr.next();
		        // Charges added in this transaction have no counterpart on the return and are
		        // skipped.
		        if(lineCharge.isNewRecord()) {
		            continue;
		        }
				YFS_Line_Charges returnLineCharge = getReturnLineCharge(oEnv, lineCharge, derivedLine);
				if(returnLineCharge == null) {
				    continue;
				}
		        // LineCharges is created lazily, so lines with no matching return charge get no
		        // empty element.
		        if(!chargesAdded) {
				    eCharges = eLine.createChild("LineCharges");
				    chargesAdded = true;
				}
		        // The LineCharge element is written even when neither amount matches. The document
		        // is still dropped unless some value changed.
		        YFCElement eCharge = eCharges.createChild("LineCharge");
		        eCharge.setAttribute("ChargeCategory", returnLineCharge.getCharge_Category());
		        eCharge.setAttribute("ChargeName", returnLineCharge.getCharge_Name());
		        
		 
			    if(lineCharge.hasAttributeChanged("","ChargePerLine")) {
			        Double temp = (Double) lineCharge.getOldValue("","ChargePerLine");
			        if(temp != null) {
				        double dOldValue = temp.doubleValue();
				        // Same rule as the unit price: the return charge is updated only if it
				        // still equals the original's old ChargePerLine.
				        if(YFCDoubleUtils.equals(dOldValue,returnLineCharge.getChargeperline()) ) {
						    bHasAnythingChanged = true;
						    eCharge.setAttribute("ChargePerLine", lineCharge.getChargeperline());
				        }
			        }
			    }
			    if(lineCharge.hasAttributeChanged("","ChargePerUnit")) {
			        Double temp = (Double) lineCharge.getOldValue("","ChargePerUnit");
			        if(temp != null) {
				        double dOldValue = temp.doubleValue();
				        if(YFCDoubleUtils.equals(dOldValue,returnLineCharge.getChargeperunit()) ) {
						    bHasAnythingChanged = true;
						    eCharge.setAttribute("ChargePerUnit", lineCharge.getChargeperunit());
				        }
			        }
			    }
			    
		    }
		}

		
		// Null tells the caller to skip changeOrder for this return line.
		if(!bHasAnythingChanged) {
		    return null;
		}
		return outDoc;
	}
}
