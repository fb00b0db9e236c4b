package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Option;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.ysc.util.YSCDoubleUtils;
import java.util.Iterator;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator implements
		YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

	@Override
	protected Object doLineChargeActions(YFSContext oEnv,
			Object oPassThrough, YFS_Order_Header oOrderHeader,
			YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance,
			Object parentRetVal, Object startRetVal,
			YFCElement template) {
		cat.debug("<----------------- begin doLineChargeActions -------------------------->");
		
		// If line charge has changed or is a new record
		if (oInstance.hasAttributeSinceCheckPoint("") || oInstance.isNewRecord()){

			// Add the price mod type to an existing line for a new order charge,
			// or for a changed charge whose invoiced values did not change
			if (!oOrderLine.isNewRecord()) {
				// The parentheses follow Java precedence, where && binds tighter than ||. A new
				// charge adds PRICE only when its record type is "ORD". An existing charge adds it
				// only when neither invoiced field changed in this save.
				if (oInstance.isNewRecord() && YFCCommon.equals(oInstance.getRecord_Type(), "ORD") ||
					!oInstance.isNewRecord() &&
					!oInstance.hasAttributeChanged("", "InvoicedExtendedCharge") &&
					!oInstance.hasAttributeChanged("", "InvoicedChargePerLine")) {
					
						// Mod types are added only on existing lines. New lines are not
						// modifications.
						oOrderLine.addModType("PRICE");
					
				}
			}

			// This is set for every changed or new charge, whether or not a mod type was added.
			oOrderLine.setChargeAttrChanged(true);

			YFSOrderLineValidator.getInstance().checkNegativeLineCharges(oInstance);
			boolean bAllowedItemGroup = YFCCommon.equals(
					oOrderLine.getItem_Group_Code(),
					"PROD") || YFCCommon.equals(oOrderLine.getItem_Group_Code(),
							"DS") ||
							YFCCommon.equals(oOrderLine.getItem_Group_Code(),
									"PS");

			// Perform validation for new records
			if (oInstance.isNewRecord()) {

				// Check category/name pair
				YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oInstance
								.getCharge_Category(), oInstance
								.getCharge_Name(), oOrderHeader.getRuleMap(),
						oOrderHeader, oOrderLine);
				
				// Void charges
				YFSOrderValidator.getInstance().checkVoidChargeCategory(oInstance
						.getCharge_Category());

				// Prevent duplicate line charges
				YFSOrderLineValidator.getInstance().checkDuplicateLineCharge(oInstance, oOrderLine
						.getLineChargeList());

				// A new charge with a positive amount, on a line that already has invoiced
				// quantity, cannot be fully covered by later invoices. Only the PROD, DS and PS
				// item groups take part.
				if (bAllowedItemGroup
						&& YFCDoubleUtils.greaterThan(oOrderLine
								.getInvoiced_Qty(), 0) &&
								(YFCDoubleUtils.greaterThan(oInstance.getChargeperunit(),0) ||
										YFCDoubleUtils.greaterThan(oInstance.getChargeperline(),0))
								) {

					// The header flags are shared across all lines of the order. Once true,
					// nothing in this class resets them.
					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setLineChargeConsideredForAdjInv(true);

				}				

				
				
			} else {
				// For a discount, adjust the invoice when the invoiced charge is
				// below the new charge; otherwise when it is above the new charge
				YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv, oInstance
						.getCharge_Category(), oInstance.getCharge_Name(),
						oOrderHeader.getDocument_Type(), oOrderHeader.getEnterprise_Key());
				
				// When no charge name matches the category and name for this document type and
				// enterprise, the discount-versus-charge comparison is skipped entirely.
				if(oChargeName != null){
					if(YFCCommon.equals(oChargeName.getIs_Discount(), "Y")){
						// A discount lowers the total. So when the invoiced discount is smaller
						// than the new one, the customer was overbilled and the invoice needs
						// adjusting.
						if ( YFCDoubleUtils.lessThan(oInstance.getInvoiced_Charge_Per_Line(),oInstance.getChargeperline()))
						{
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setLineChargeConsideredForAdjInv(true);
						}	
					}
					else{
						// For an ordinary charge the direction is reversed: adjust when more was
						// invoiced than the charge now holds.
						if (YFCDoubleUtils.greaterThan(oInstance
								.getInvoiced_Charge_Per_Line(), oInstance
								.getChargeperline())) {
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setLineChargeConsideredForAdjInv(true);
						}	
					}
				}
				
				// When the line is fully invoiced, any change to the per-line charge can no longer
				// land on a future invoice, so the existing invoice must be adjusted.
				if (bAllowedItemGroup
						&& YFCDoubleUtils.equals(oOrderLine
								.getInvoiced_Qty(), oOrderLine
								.getOrdered_Qty()) && oInstance
								.hasAttributeChanged("", "ChargePerLine")) {

					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setLineChargeConsideredForAdjInv(true);

				}
				
				// Any change to the per-unit charge requests an adjustment, whatever the invoiced
				// quantity and whatever the item group.
				if (oInstance.hasAttributeChanged("", "ChargePerUnit")) {
					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setLineChargeConsideredForAdjInv(true);
				}				
			}
		}


		// If the ordered quantity was changed to zero, reset the charge here
		if (YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0)) {

			if (oOrderLine.hasAttributeChanged("", "OrderedQty")) {
				// Both the per-line and per-unit amounts are cleared, so no charge survives on a
				// zero-quantity line.
				oInstance.setChargeperline(0);
				oInstance.setChargeperunit(0);
				
			   	oOrderLine.setChargeAttrChanged(true);
			}
			
		}

		cat.debug("<----------------- end doLineChargeActions -------------------------->");
		return null;
	}

	@Override
	protected Object doLineTaxActions(YFSContext oEnv, Object oPassThrough,
			YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine,
			YFS_Tax_Breakup oTax, Object parentRetVal,
			Object startRetVal, YFCElement template) {
		cat.beginTimer("doLineTaxActions");
		if (cat.isDebugEnabled()) {
			cat.debug("oTax.hasAttributeSinceCheckPoint(): "
					+ oTax.hasAttributeSinceCheckPoint(""));
		}

		// If the tax has changed or is a new record
		if (oTax.hasAttributeSinceCheckPoint("")
				|| oTax.isNewRecord()) {

			// Add the tax mod type to an existing line for a new order tax,
			// or for a changed tax whose invoiced tax did not change
			if (!oOrderLine.isNewRecord() && (
				oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD") ||
				!oTax.isNewRecord() && !oTax.hasAttributeChanged("", "InvoicedTax"))) {
			
				oOrderLine.addModType("TAX");
			}
			oOrderLine.setTaxAttrChanged(true);
			
			YFSOrderValidator.getInstance().checkZeroTax(oTax);
				
			// Perform validation for new records
			if (oTax.isNewRecord()) {

				// A new positive amount or percentage on a line that already has invoiced quantity
				// needs an invoice adjustment.
				if ((YFCDoubleUtils.greaterThan(oTax.getTax(), 0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(),0)) &&
						YFCDoubleUtils.greaterThan(oOrderLine.getInvoiced_Qty(),0)) {

					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setTaxAttrChangedForAdjInv(true);
				}
	
				// Check category/name pair when either is given, except for the price category
				if ((!YFCCommon.isVoid(oTax.getCharge_Category()) || !YFCCommon.isVoid(oTax.getCharge_Name()))
						&& !YFCUtils.equals(oTax.getCharge_Category(), "Price"))
				{	
					YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax
							.getCharge_Category(), oTax.getCharge_Name(),
							oOrderHeader.getRuleMap(), oOrderHeader, oOrderLine);
				}
				
				// Void charges
				YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, false, oOrderHeader);

				// Tax name validation
				YFSOrderValidator.getInstance().checkTaxName(oTax, oOrderHeader, oOrderLine);
				
				// Prevent duplicate taxes
				YFSOrderValidator.getInstance().checkDuplicateTax(oTax, oOrderLine
						.getOrderLineTaxBreakupList());

			} else {
				if(oTax.hasChanged())
				{
					// A fully invoiced line with a positive invoiced quantity always triggers
					// adjustment on a tax change, without recomputing the tax.
					if( YFCDoubleUtils.equals(
								oOrderLine.getInvoiced_Qty(), oOrderLine.getOrdered_Qty()) &&
								YFCDoubleUtils.greaterThan(oOrderLine.getInvoiced_Qty(), 0.0)) {

						oOrderHeader.setConsiderAdjustInvoice(true);
						oOrderHeader.setTaxAttrChangedForAdjInv(true);
					}
					else
					{
						double dInvoicedTax = oTax.getInvoiced_Tax();

						if(cat.isDebugEnabled()) {
							cat.debug("======== dInvoicedTAx : "+dInvoicedTax);
						}


						// Expected tax on what has been invoiced so far, computed as the invoiced
						// line charge times the percentage over 100, then rounded. For example, a
						// charge of 200 at 7.5 percent gives 15.0.
						double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedLineChargeForTax(oEnv, oTax, oOrderLine)*oTax.getTax_Percentage()/100);
						if(cat.isDebugEnabled()){
							cat.debug("======== dNewTax : "+dNewTax);
						}
						// Adjustment is needed when more tax has already been invoiced than the
						// recomputed amount. It is also needed when a line charge in this pass
						// already asked for one, so line charges must be visited before taxes for
						// that flag to count here.
						if(dInvoicedTax > dNewTax || 
								oOrderHeader.getLineChargeConsideredForAdjInv()){
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setTaxAttrChangedForAdjInv(true);
						}																		
					}
				}
			}

		}

		// If the quantity was changed to zero, reset the tax here
		if (YFCDoubleUtils.equals(oOrderLine.getOrdered_Qty(), 0)) {

			// The tax reset is driven by a change to ActualPricingQty, not OrderedQty as the
			// charge reset is. Both conditions must hold together with the zero ordered quantity.
			if (oOrderLine.hasAttributeChanged("", "ActualPricingQty")) {

				cat.debug("setting tax to ZERO");
				oTax.setTax(0);
				oTax.setTax_Percentage(0);

			   	oOrderLine.setTaxAttrChanged(true);
			}

		}

		cat.endTimer("doLineTaxActions");
		return null;

	}

	

	protected boolean draftConfirmationNeedsReprice(YFSContext oEnv,
			YFS_Order_Header oOrder) {

		// Return true if a draft is being confirmed and the document type
		// needs pricing for actual orders but not for draft orders

		if ((oOrder.draftBeingConfirmed() == false)){
			return false;
		}

		YFS_Document_Params oDocParms = oOrder.getDocument(oEnv, false);

		if (oOrder.draftBeingConfirmed() && !oDocParms.draftOrderPricingRequired()
				&& oDocParms.actualOrderPricingRequired()) {
			// If we are actually confirming a draft order
			// that DOES NOT need pricing and an actual order DOES
			// then actual pricing is needed
			return true;
		}

		return false;

	}

	private void doProductServiceAssocActions(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFS_Order_Prod_Ser_Assoc oProdServAssoc

	)

	{
		cat.debug("------------  entered doProductServiceAssocActions --------------------");
		YFS_Order_Line oProductLine = oProdServAssoc.getProductLine();
		YFS_Order_Line oServiceLine = oProdServAssoc.getServiceLine();

		// If this is a new prodServiceAssoc add mod types
		// Set the correct Service_Time_Offset for this prodservassoc.
		// Set the correct Hold_Sched_Till_Completion for this prodservassoc.

		if (oProdServAssoc.isNewRecord ()) {
			// This throws when the product item allows no matching service association. The mod
			// types below are therefore added only for a valid association.
			setAssociationAttributes(oEnv, oProdServAssoc, oProductLine, oServiceLine);
			// DS and PS associations get separate mod types on each side. Lines that are
			// themselves new get none, since they are not modifications.
			if ( YFCCommon.equals(oServiceLine.getItem_Group_Code(), "DS")) {
				if(!oProductLine.isNewRecord()){
					oProductLine.addModType("PROD_CHECK_FOR_DS_PROD_ASSC");
				}

				if(!oServiceLine.isNewRecord()){
					oServiceLine.addModType("DS_CHECK_FOR_DS_PROD_ASSC");
				}
			}
			else   // service line is not DS
			{
				if(!oProductLine.isNewRecord()){
					oProductLine.addModType("PROD_CHECK_FOR_PS_PROD_ASSC");
				}

				if(!oServiceLine.isNewRecord()){
					oServiceLine.addModType("PS_CHECK_FOR_PS_PROD_ASSC");
				}
			}

		}
	}


	private void doProductItemActions(YFSContext oEnv,
			YFS_Order_Header oOrderHeader,
			YFS_Order_Line oServiceLine,
			YFS_Order_Ser_Prod_Item oProdItem) {

		String sModType = "";
		// CREATE and REMOVE are checked independently. An attribute change since the checkpoint
		// adds OTHERS on top of either.
		if(YFCCommon.equals(oProdItem.getAction(), "CREATE")){
			oServiceLine.addModType("ADD_SER_PROD_ITEM");
			cat.debug("sModType [%s]","ADD_SER_PROD_ITEM");
		}

		if(YFCCommon.equals(oProdItem.getAction(), "REMOVE")){
			oServiceLine.addModType("REMOVE_SER_PROD_ITEM");
			cat.debug("sModType [%s]","REMOVE_SER_PROD_ITEM");
		}
		if(oProdItem.hasAttributeSinceCheckPoint("")){
			oServiceLine.addModType("OTHERS");
			cat.debug("sModType [%s]","OTHERS");
		}

	}


	public void setAssociationAttributes(YFSContext oEnv, YFS_Order_Prod_Ser_Assoc oProdServAssoc,
			YFS_Order_Line oProductLine, YFS_Order_Line oServiceLine){
		cat.debug("---------- entered setAssociationAttributes  ----------------");
		YFS_Item oProductItem = oProductLine.getItemDetails(false);
		YFS_Item oServiceItem = oServiceLine.getItemDetails(false);
		boolean isAssociationValid = false;
		
		 // An item without an organization code is not searched. It falls through to the OMP10028
		 // error below.
		 if( !YFCCommon.isVoid(oProductItem.getOrganization_Code() )) {

			// DS associations are listed before PS ones, and the first match wins. The match
			// requires both the service item id and the service unit of measure to be equal.
			List oItemServiceAssocList = oProductItem.getPossibleServiceAssociations(oEnv, "DS");
			oItemServiceAssocList.addAll(oProductItem.getPossibleServiceAssociations(oEnv, "PS"));
			Iterator i = oItemServiceAssocList.iterator();
			while( i.hasNext()) {
				YFS_Item_Service_Assoc oItemServiceAssoc = (YFS_Item_Service_Assoc)  i.next();

				if ((YFCUtils.equals(oItemServiceAssoc.getService_Item_Id(), oServiceItem.getItem_Id() )
							&& YFCUtils.equals(oItemServiceAssoc.getService_UOM(), oServiceItem.getUom() )) ) {
							// The time offset and the hold-till-completion flag are copied from
							// the item-level association onto the order-level one.
							oProdServAssoc.setService_Time_Offset(oItemServiceAssoc.getService_Time_Offset());
							oProdServAssoc.setHold_Sched_Till_Completion(oItemServiceAssoc.getHold_Sched_Till_Completion());
							isAssociationValid = true;
							break;
						}
			   }
		}

		if(!isAssociationValid){
			YFCException ex = new YFCException("OMP10028");
			ex.setAttribute("ItemID", oProductItem.getItem_Id());
			ex.setAttribute("UnitOfMeasure", oProductItem.getUom());
			ex.setAttribute("ServiceItemId", oServiceItem.getItem_Id());
			ex.setAttribute("ServiceUOM", oServiceItem.getUom());
			throw ex;
		}
		
		 cat.debug("------ end setAssociationAttributes ----------- ");
	}

	@Override
	protected void doOrderLineOptionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Line oOrderLine, YFS_Order_Line_Option oOrderLineOption, Object parentRetVal, Object startRetVal, YFCElement eOrderLineOptionTemplate) {
    	YFS_Order_Header oOrderHeader = oOrderLine.getOrder();

         cat.debug(" &&&&&&&&&&&&&&&&  entered doOrderLineOptionActions &&&&&&&&&&&&&&&&&&&&& ");

         YFS_Item oItem = oOrderLineOption.getItemOptionDetails(false);

         // Custom attributes are allowed only on SS option items.
         if(oOrderLineOption.getCustomAttributes() != null && !YFCCommon.equals(oItem.getItem_Group_Code(),"SS")){
        	 YFCException ex = new YFCException("OMP922_001");
        	 ex.setAttribute("ItemID", oOrderLineOption.getItem_Id());
        	 ex.setAttribute("OrganizationCode",oItem.getOrganization_Code());
        	 throw ex;
         }
         else  if(YFCCommon.equals(oItem.getItem_Group_Code(),"SS") &&
        		 ! YFCCommon.equals(oOrderLineOption.getOrderLine().getItem_Group_Code(),"PROD")){


        		 YFCException ex = new YFCException("OMP921_015");
            	 ex.setAttribute("ItemGroupCode", String.valueOf(oOrderLine.getItem_Group_Code()));
            	 ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
            	 ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
            	 ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
            	 throw ex;
         }
         else if(!YFCCommon.equals(oItem.getItem_Group_Code(),"SS") &&
        		YFCCommon.equals(oOrderLineOption.getOrderLine()
 								.getItem_Group_Code(),"PROD")){


        		YFCException ex = new YFCException("OMP10029");
        		ex.setAttribute("ItemGroupCode", String.valueOf(oOrderLine.getItem_Group_Code()));
           	 	ex.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
           	 	ex.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
           	 ex.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
           	throw ex;
         }



          if(oOrderLineOption.isNewRecord()){

 			YFSOrderLineValidator.getInstance().validateLineOptionItem(oEnv, oOrderHeader,oOrderLineOption);
 			YFSOrderLineValidator.getInstance().validateAndSetLineOptionUOM(oEnv, oOrderHeader, oOrderLineOption);
 			oOrderLineOption.getOrderLine().addModType("ADD_OPTION");
         }
         else if(oOrderLineOption.hasChanged()) {
        	 cat.debug("Adding CHANGE_OPTION modification type ");
        	 oOrderLineOption.getOrderLine().addModType("CHANGE_OPTION");
         }

        YFSOrderLineValidator.getInstance().validateandSetLineOptionAction(oEnv, oOrderHeader,oOrderLineOption);

        // A removed option keeps its record, but its quantity is forced to zero before quantity
        // and pricing are recomputed below.
        if(YFCCommon.equals(oOrderLineOption.getAction(),"REMOVE")){
 			   oOrderLineOption.setQuantity(0);
 			}
         // The option quantity is re-derived whenever the parent line's ordered quantity changes,
         // so options follow line quantity edits.
         if(oOrderLineOption.isNewRecord() ||
        		 (oOrderLineOption.getOrderLine().hasAttributeChanged("", "OrderedQty"))){
 			YFSOrderLineValidator.getInstance().validateAndSetLineOptionQuantity( oEnv, oOrderHeader, oOrderLineOption);
         }
         if(oOrderLineOption.isNewRecord() || oOrderLineOption.hasAttributeChanged("","OptionDescription")){
 			YFSOrderLineValidator.getInstance().validateAndSetOptionDescription( oEnv, oOrderHeader, oOrderLineOption);
         }

         if(oOrderLineOption.isNewRecord()){
 			YFSOrderLineValidator.getInstance().setOptionPricingUOM( oEnv, oOrderHeader, oOrderLineOption);
         }

 		if(oOrderLineOption.isNewRecord() || oOrderLineOption.hasAttributeChanged("","Quantity" ))
 			{
 				YFSOrderLineValidator.getInstance().setOptionPricingQuantity(oEnv, oOrderHeader, oOrderLineOption);
 			}

        //If pricing complies to old pricing engine
 		if(OMPPricingUtil.isDeprecatedPricingEngineInUse(oEnv)){

 			// Only a zero unit price is looked up. A price already present on the option is kept
 			// as given.
 			if( YFCDoubleUtils.equals( oOrderLineOption.getUnit_Price(),0)   ) {
 				boolean bActualPriceOrder = OMPPricingUtil.isPriceCalculationRequired(oEnv, oOrderHeader, null);

 				if(bActualPriceOrder) {

 					YFSPrice.determinePriceForLineOption(oEnv,
 												           oOrderHeader,
 												           oOrderLineOption
 												           );
 				}
 			}

 			if(oOrderLineOption.isNewRecord() || oOrderLineOption.hasAttributeChanged("","Quantity" ) ||
 					YFCCommon.equals(oOrderLineOption.getAction(),"CREATE") ||
 					oOrderLineOption.hasAttributeChanged("","UnitPrice"))
 				{

 				double dUnitPrice = oOrderLineOption.getUnit_Price();
 				// The option price is unit price times pricing quantity, rounded by the enterprise
 				// and seller price rules. For example, 2.50 times 3 gives 7.50.
 				double dNewPrice = dUnitPrice*oOrderLineOption.getPricing_Quantity();
 				oOrderLineOption.setOption_Price(YSCDoubleUtils.roundOffPrice(oEnv,oOrderHeader.getEnterprise_Code(),
 						oOrderHeader.getSeller_Organization_Code(),dNewPrice));
 			}

 		}


        cat.debug(" &&&&&&&&&&&&& end doOrderLineOptionActions  &&&&&&&&&&&&&&&&&&&&&&&&&&&");
	}
	
	@Override
	protected void doAdditionalLinePriceActions(
			YFSContext oEnv, Object oPassThrough, 
			YFS_Order_Line oOrderLine, 
			YFS_Additional_Line_Price oALP, 
			Object parentRetVal, 
			Object startRetVal, 
			YFCElement eALPTemplate) {
		
		cat.beginTimer("doAdditionalLinePriceActions");
		// New and changed records add the same mod type. Adding it more than once is expected
		// here.
		if ( oALP.isNewRecord() ) {
			cat.debug("*** AdditionalLinePrice - New Record = %s", 
					Boolean.valueOf(oALP.isNewRecord()));
			oOrderLine.addModType("ADDNL_LINE_PRICE_CHANGE");			
		}
		
		if ( oALP.hasChanged() ) {			
			cat.debug("*** AdditionalLinePrice - Has Changed = %s", 
					Boolean.valueOf(oALP.hasChanged()));
			oOrderLine.addModType("ADDNL_LINE_PRICE_CHANGE");			
		}
		
		// A null old value means the lock flag was not touched, so no mod type is added for it.
		if ( ( oALP.getOldValue("IsPriceLocked") != null ) && 
		     ( oALP.getIs_Price_Locked() != oALP.getOldValue("IsPriceLocked") ) ) {
			cat.debug("*** AdditionalLinePrice - IsPriceLocked = %s", 
					oALP.getIs_Price_Locked());
			oOrderLine.addModType("ADDNL_LINE_PRICE_CHANGE");			
		}
		
		cat.endTimer("doAdditionalLinePriceActions");
	}
}
