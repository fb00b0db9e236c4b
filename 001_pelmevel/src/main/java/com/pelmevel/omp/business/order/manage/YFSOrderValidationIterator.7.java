package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Entity_Address;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Notes;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Ser_Prod_Item;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Special_Service_Ref;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import java.util.List;

/**
 * Per-record hooks of the order iterator; they add mod types to lines and the header, run
 * validators, and request invoice adjustments when invoiced charges or taxes change.
 */
public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals, OMPErrorCodes,OMPConstants 
{
	private static YFCLogCategory cat = YFCLogCategory.instance( YFSOrderValidationIterator.class);

	/**
	 * doNoteActions()
	 * 
	 * <br> When a new note is added, set its tran_id to that of the order and validate it.
	 * <br> A new note on an existing line flags the line with ADD_NOTE.
	 */
	protected Object doNoteActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Notes oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		if(oInstance.isNewRecord())	{
			if (!oOrderLine.isNewRecord() ){
				oOrderLine.addModType( "ADD_NOTE");
			}
			// The tran id is set before validation so the validator sees the note as it will be
			// saved.
			oInstance.setTranid( YFSManageOrderUtils.getTransactionId( oEnv, oOrderHeader));
			YFSOrderValidator.getInstance().validateNote( oEnv, oInstance,"OrderLine");
		}
		return null;
	}

	protected Object doSpecialServiceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Special_Service_Ref oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod ){
		if(oInstance.isNewRecord()){
			if (!oOrderHeader.isNewRecord() )
			{
				oOrderHeader.addModType( "SPECIAL_SERVICE");
			}
			YFSOrderValidator.getInstance().validateSpecialService( oEnv, oOrderHeader, oInstance);
		}else{
			// Removing an existing special service flags the header but is not validated.
			if(YFCCommon.equals(oInstance.getAttribute("Action"), YFSManageOrderUtils.YFS_ACTION_REMOVE)){
				oOrderHeader.addModType( "SPECIAL_SERVICE");
			}
		}
		return null;
	}

	/**
	 * doOrderDateActions()
	 * <br> If a date is added or changed, add CHANGE_ORDER_DATE to the order line
	 */
	protected Object doOrderDateActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Order_Date oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		// Unlike the other handlers, this flags new lines as well as existing ones.
		if(oInstance.isNewRecord() || oInstance.hasChanged()){
			oOrderLine.addModType( "CHANGE_ORDER_DATE" );
		}
		return null;
	}
	protected Object doAdditionalAddressActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Entity_Address oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		if(oInstance.isNewRecord() || oInstance.hasChanged()){
			if (!oOrderLine.isNewRecord() ){
				oOrderLine.addModType( "ADDITIONADDR");
			}
			YFSOrderValidator.getInstance().validateAdditionalAddress( oEnv, oInstance,"OrderLine");
		}
		return null;
	}

	protected Object doReferenceActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Reference_Table oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		if(oInstance.isNewRecord() || oInstance.hasChanged())
		{
			if (!oOrderLine.isNewRecord() ){
				oOrderLine.addModType( "REFERENCES" );
			}
		}
		return null;
	}

	/**
	 *  startInstructions()
	 *  <br> We need the instruction id in ascending sequence. So lets iterate and addto the seq.
	 *  <br> Lets do it in startInstructions 
	 */
	protected Object startInstructions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		// Sequence numbers are filled only for a list that is already loaded, so unloaded
		// instructions are neither fetched nor renumbered.
		if( oOrderLine.isOrderLineInstructionListLoaded() ) {
			List colInstr = oOrderLine.getOrderLineInstructionList();
			YFSOrderValidator.getInstance().fillInstructionSeqNo( oEnv, colInstr );
		}
		return null;
	}

	/**
	 *  startInstructions()
	 *  <br> We need the instruction id in ascending sequence. So lets iterate and addto the seq.
	 *  <br> Lets do it in startInstructions 
	 */
	protected Object startInstructions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		if( oOrderHeader.isOrderInstructionListLoaded() ) {
			List colInstr = oOrderHeader.getOrderInstructionList();
			YFSOrderValidator.getInstance().fillInstructionSeqNo( oEnv, colInstr );
		}
		return null;
	}
	/**
	 *  startNoteList()
	 *  <br> We need the Note id in ascending sequence. So lets iterate and addto the seq.
	 *  <br> Lets do it in startNoteList 
	 */
	protected Object startNoteList( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		if( oOrderLine.isNoteListLoaded() ) {
			List colInstr = oOrderLine.getNoteList();
			YFSOrderValidator.getInstance().fillNoteSeqNo( oEnv, colInstr );
		}
		return null;
	}

	/**
	 *  startNoteList()
	 *  <br> We need the Note id in ascending sequence. So lets iterate and addto the seq.
	 *  <br> Lets do it in startNoteList 
	 */
	protected Object startNoteList( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		if( oOrderHeader.isNoteListLoaded() ) {
			List colInstr = oOrderHeader.getNoteList();
			YFSOrderValidator.getInstance().fillNoteSeqNo( oEnv, colInstr );
		}
		return null;
	}
	/**
	 * doPersonInfoShipToActions()
	 * <br> Skipped for draft orders.
	 * <br> Validates the line ship-to address; if the ship-to person info changed, saves it,
	 * sets Ship_To_Key and, for existing lines, the ship-to id.
	 */
	protected Object doPersonInfoShipToActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod )
	{
		// Draft orders skip even the ship-to address validation, not just the save.
		if( "Y".equalsIgnoreCase(oOrderHeader.getDraft_Order_Flag())){
			return null;
		}

		YFSOrderLineValidator.getInstance().validateLineShipToAddress(oEnv, oOrderHeader, oOrderLine);
		if(oOrderLine.isPersonInfoShipToLoaded()) {

			YFS_Person_Info oPI = oOrderLine.getPersonInfoShipTo();
			if(oPI == null){
				return null;
			}
			// Check if blank ShipTo
			YFSOrderValidator.getInstance().validateIfBlankPersonInfo( oEnv, oOrderHeader, oOrderLine, oPI , "PersonInfoShipTo");
			if( oPI.hasAttributeSinceCheckPoint("") ) {
				oOrderLine.addModType( "SHIPTO" );
				YFS_Person_InfoDBHome.getInstance().update( oEnv, oPI );
				oOrderLine.setShip_To_Key(oPI.getPerson_Info_Key());
				// An existing line gets its ship-to id set only when its receiving node or its
				// ship-to id is void; new lines keep just the Ship_To_Key.
				if( !oOrderLine.isNewRecord() && 
						( YFCCommon.isVoid( oOrderLine.getReceiving_Node() ) || YFCCommon.isVoid( oOrderLine.getShip_To_Id() ) ) ) {
					oOrderLine.setShip_To_Id();
				}
			}
		}
		return null;
	}
	
	protected Object doOrderLineInvAttRequestActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod )
	{
		
		return null;
	}
	/**
	 * doPersonInfoMarkForActions()
	 * <br> Validates the line mark-for person info; on an existing line with changes, saves it and sets Mark_For_Key
	 */
	protected Object doPersonInfoMarkForActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod )
	{
		/*
		 * Start with Line MarkFor
		 */
		if(oOrderLine.isPersonInfoMarkForLoaded()) {

			YFS_Person_Info oPI = oOrderLine.getPersonInfoMarkFor();
			if(oPI == null){
				return null;
			}
			YFSOrderValidator.getInstance().validateIfBlankPersonInfo( oEnv, oOrderHeader, oOrderLine, oPI , "PersonInfoMarkFor");
			/*
			 * Only have to handle updates here
			 */
			if( oPI.hasAttributeSinceCheckPoint("") && !oOrderLine.isNewRecord()) {
				oOrderLine.addModType( "MARKFOR" );
				YFS_Person_InfoDBHome.getInstance().update( oEnv, oPI );
				oOrderLine.setMark_For_Key(oPI.getPerson_Info_Key());
			}
		}
		return null;
	}

	/**
	 * startLineCharges()
	 * <br> If the ordered qty is zero, load the line charges and taxes
	 * from the database so it is known what to delete.
	 */
	protected Object startLineCharges( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, Object oParentReturn, YFCElement oTransMod,  boolean entered )
	{
		// The returned lists are discarded; the calls only load the charges and taxes onto the
		// line so they exist when the line has been dropped to zero.
		if( YFCDoubleUtils.equals( oOrderLine.getOrdered_Qty(), 0.0 )) {
			oOrderLine.getLineChargeList();
			oOrderLine.getOrderLineTaxBreakupList();
		}
		return null;
	}

	/**
	 * doLineChargeActions()
	 * <br> When a line charge is new or changed
	 *         <li> flag PRICE on existing lines and mark the line charges as changed
	 *         <li> check for negative charges
	 * <br> When line charge is new
	 *         <li> check the charge name and category pair, a void category and duplicates
	 *         <li> request an invoice adjustment if the product line is already invoiced
	 * <br> When line charge is modified
	 *         <li> request an invoice adjustment depending on discount and changed charge values
	 * <br> If the ordered qty was changed to zero, the charge is zeroed.
	 */
	protected Object doLineChargeActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Line_Charges oInstance, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		cat.debug("<----------------- begin doLineChargeActions -------------------------->");
		
		if( oInstance.hasAttributeSinceCheckPoint("") || oInstance.isNewRecord()) {
			/*
			 * Flag the line charge change.
			 */
			if(!oOrderLine.isNewRecord() && 

					( (oInstance.isNewRecord() && YFCCommon.equals(oInstance.getRecord_Type(), "ORD") ) || 

							(!oInstance.isNewRecord() && !oInstance.hasAttributeChanged( "", "InvoicedExtendedCharge") &&

									!oInstance.hasAttributeChanged( "", "InvoicedChargePerLine")) 
					)) {

				oOrderLine.addModType( "PRICE");
			}
			// The changed flag is set on new and existing lines alike, even when PRICE is not
			// added.
			oOrderLine.setChargeAttrChanged( true );
			YFSOrderLineValidator.getInstance().checkNegativeLineCharges( oInstance );
			if(oInstance.isNewRecord()) 
			{
			   
				YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv,  oInstance.getCharge_Category(), oInstance.getCharge_Name(), oOrderHeader.getRuleMap(), oOrderHeader, oOrderLine);
				/*
				 * Make sure it is not a void category/name pair
				 */
				YFSOrderValidator.getInstance().checkVoidChargeCategory( oInstance.getCharge_Category()  );
				
				// Duplicates are checked against the line's full charge list, which includes this
				// new charge.
				YFSOrderLineValidator.getInstance().checkDuplicateLineCharge( oInstance, oOrderLine.getLineChargeList());
				/*
				 * If there is some Qty already invoiced for this product and, some charge is added then make a call for adjustInvoice
				 */ 
                if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") &&
                 YFCDoubleUtils.greaterThan( oOrderLine.getInvoiced_Qty(),0.0)&&	
                (YFCDoubleUtils.greaterThan(oInstance.getChargeperunit(), 0.0) ||
                YFCDoubleUtils.greaterThan(oInstance.getChargeperline(), 0.0)))

                {
                  oOrderHeader.setConsiderAdjustInvoice(true);
                  oOrderHeader.setLineChargeConsideredForAdjInv(true);
                }
			}
			else//Update
			{
				/*
				 * For a discount, adjustInvoice is needed if the invoiced charge is less than the charge per line;
				 * otherwise if the invoiced charge is more than the charge per line
				 */
				YFS_Charge_Name oChargeName= YFSCharge.getCharge_Name(oEnv,oInstance.getCharge_Category(),
		    			oInstance.getCharge_Name(),oOrderHeader.getDocument_Type(),
		    			oOrderHeader.getEnterprise_Key());
				// With no matching charge name both discount checks are skipped, but the qty and
				// ChargePerUnit checks below still run.
				if(oChargeName!=null)
				{
					// For a discount, an invoiced amount below the new charge per line means the
					// discount grew, for example 10.0 invoiced and now 15.0; for other charges an
					// invoiced amount above it means the charge dropped, for example 50.0 invoiced
					// and now 40.0.
					if(YFCCommon.equals(oChargeName.getIs_Discount(),"Y"))
					{
						if(YFCDoubleUtils.lessThan(oInstance.getInvoiced_Charge_Per_Line(), oInstance.getChargeperline()))
						{
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setLineChargeConsideredForAdjInv(true);
						}
					}
					else
					{
						if(YFCDoubleUtils.greaterThan(oInstance.getInvoiced_Charge_Per_Line(), oInstance.getChargeperline()))
						{
							oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setLineChargeConsideredForAdjInv(true);
						}
					}
				}
				/*
				 * If the entire Qty for this product has been invoiced and the charge per line changed then make a call for adjustInvoice .
				 */
				if(YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") && 
                  YFCDoubleUtils.equals( oOrderLine.getInvoiced_Qty(), oOrderLine.getOrdered_Qty()) &&
                  oInstance.hasAttributeChanged( "", "ChargePerLine"))
                 {
					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setLineChargeConsideredForAdjInv(true);
				}
				
				// A ChargePerUnit change requests an adjustment whatever the invoiced qty.
				if(oInstance.hasAttributeChanged( "", "ChargePerUnit")){
						oOrderHeader.setConsiderAdjustInvoice(true);
						oOrderHeader.setLineChargeConsideredForAdjInv(true);
				}
			}
		}
		
		// When a product is dropped from the order (ordered qty changed to 0), its charges are zeroed.
		if( YFCDoubleUtils.equals( oOrderLine.getOrdered_Qty(), 0.0 )&&(oOrderLine.hasAttributeChanged("", "OrderedQty"))){
			oInstance.setChargeperline(0.0);
			oInstance.setChargeperunit(0.0);
			oOrderLine.setChargeAttrChanged( true );
		}
		
		cat.debug("<----------------- end doLineChargeActions -------------------------->");
		return null;
	}
	/**
	 * doLineTaxActions()
	 * <br> When a tax is new or changed
	 *         <li> flag TAX on existing lines and mark the line taxes as changed
	 *         <li> check for zero tax
	 * <br> When tax is new
	 *         <li> request an invoice adjustment if the line is already invoiced
	 *         <li> check the charge name and category pair, the tax category, the tax name and duplicates
	 * <br> When tax is modified
	 *         <li> request an invoice adjustment if the line is fully invoiced or the invoiced tax exceeds the new tax
	 * <br> If the ordered qty is zero and the pricing qty changed, the tax is zeroed.
	 */
	
	protected Object doLineTaxActions( YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Order_Line oOrderLine, YFS_Tax_Breakup oTax, Object oParentReturn, Object oTypeLevelReturn, YFCElement oTransMod )
	{
		cat.debug("<----------------- begin doLineTaxActions -------------------------->");
		cat.debug("oTax.hasAttributeSinceCheckPoint(): " + oTax.hasAttributeSinceCheckPoint(""));
		if( oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {
			/*
			 * Flag the line tax change.
			 */
			if(!oOrderLine.isNewRecord() &&	
					( (oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD") ) || 
							(!oTax.isNewRecord() && !oTax.hasAttributeChanged( "", "InvoicedTax"))) )
			{
				oOrderLine.addModType( "TAX");
			}		
			oOrderLine.setTaxAttrChanged( true );
			YFSOrderValidator.getInstance().checkZeroTax( oTax );
			if( oTax.isNewRecord()) {

				/*
				 * If there is some Qty already invoiced for this product and, tax is added then make a call for adjustInvoice
				 */ 
				if( (YFCDoubleUtils.greaterThan( oTax.getTax(), 0.0) ||

						YFCDoubleUtils.greaterThan( oTax.getTax_Percentage(), 0.0) ) && 
						YFCDoubleUtils.greaterThan( oOrderLine.getInvoiced_Qty(), 0.0))
				{
					oOrderHeader.setConsiderAdjustInvoice(true);
					oOrderHeader.setTaxAttrChangedForAdjInv(true);
				}
				
				// The category and name pair is checked only when at least one of them is set and
				// the category is not Price.
				if((!YFCCommon.isVoid(oTax.getCharge_Category()) || !YFCCommon.isVoid(oTax.getCharge_Name()))&& !(YFCUtils.equals(oTax.getCharge_Category(), "Price") ))
					YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(), oOrderHeader.getRuleMap() ,oOrderHeader,oOrderLine);

				/*
				 * Check for valid category
				 */
				YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, false, oOrderHeader );
				/*
				 * Check TAX name
				 */
				YFSOrderValidator.getInstance().checkTaxName( oTax, oOrderHeader, oOrderLine );
				YFSOrderValidator.getInstance().checkDuplicateTax( oTax, oOrderLine.getOrderLineTaxBreakupList() );
			}
			else//Update
			{	
				if(oTax.hasChanged())
				{
					
					// Any change to the tax of a line whose invoiced qty equals its ordered qty
					// requests an adjustment; this equality also holds when both quantities are
					// zero.
					if(YFCDoubleUtils.equals( oOrderLine.getInvoiced_Qty(), oOrderLine.getOrdered_Qty()) )
					{
						oOrderHeader.setConsiderAdjustInvoice(true);
						oOrderHeader.setTaxAttrChangedForAdjInv(true);
					}
					else
					{
						// New tax for line should be greater than the tax invoiced for that line
						double dInvoicedTax = oTax.getInvoiced_Tax();
						if( cat.isDebugEnabled() )
						{
							cat.debug( "======== dInvoicedTAx : " + dInvoicedTax );
						}
						// The recomputed tax is the invoiced line charge times the tax percentage
						// over 100, rounded; for example an invoiced charge of 200.0 at 8.25
						// percent gives 16.5, so an invoiced tax of 20.0 requests an invoice
						// adjustment.
						double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedLineChargeForTax( oEnv, oTax, oOrderLine) * oTax.getTax_Percentage()/100);
						if( cat.isDebugEnabled() )
						{
							cat.debug( "======== dNewTax : " + dNewTax );
						}
						// In this class the line-charge flag is set only in doLineChargeActions,
						// so a tax update forces an adjustment here only if a charge on the same
						// header was flagged before this tax was visited.
						if( dInvoicedTax > dNewTax || oOrderHeader.getLineChargeConsideredForAdjInv())
						{
                          	oOrderHeader.setConsiderAdjustInvoice(true);
							oOrderHeader.setTaxAttrChangedForAdjInv(true);
						}
					}
				}
			}
		}
		// When a product is dropped from the order (ordered qty 0 and pricing qty changed), its taxes are zeroed.
		if( YFCDoubleUtils.equals( oOrderLine.getOrdered_Qty(), 0.0 ) &&(oOrderLine.hasAttributeChanged("", "ActualPricingQty")))
		{
			cat.debug("setting tax to ZERO");
			oTax.setTax(0.0);
			oTax.setTax_Percentage(0.0);
			oOrderLine.setTaxAttrChanged( true );
		}
		cat.debug("<----------------- end doLineTaxActions -------------------------->");
		return null;
	}

	/**
	 * True only when a draft is being confirmed and the document needs pricing for the actual
	 * order but not for the draft.
	 */
	private boolean draftConfirmationNeedsReprice( YFSContext oEnv, YFS_Order_Header oOrder )
	{
		if(!oOrder.draftBeingConfirmed())
		{
			return false;
		}
		//Check if document requires pricing for the actual order but not for the draft
		YFS_Document_Params oDocParms = oOrder.getDocument( oEnv, false);
		if( oOrder.draftBeingConfirmed()  && !oDocParms.draftOrderPricingRequired() && oDocParms.actualOrderPricingRequired())
		{
			return true;
		}
		return false;
	}



	/**
	 * Only new associations are handled; DS service lines and other service lines get different
	 * mod types, and new lines are never flagged.
	 */
	private void doProductServiceAssocActions( YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Order_Prod_Ser_Assoc oProdServAssoc )
	{
		cat.debug("------------  entered doProductServiceAssocActions --------------------");
		YFS_Order_Line oProductLine = oProdServAssoc.getProductLine();
		YFS_Order_Line oServiceLine = oProdServAssoc.getServiceLine();

		if( oProdServAssoc.isNewRecord() )
		{
			setAssociationAttributes( oEnv, oProdServAssoc, oProductLine, oServiceLine);
			if(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "DS")) 
			{
				// Validate for DS Product Assoc
				if(!oProductLine.isNewRecord())
				{
					oProductLine.addModType("PROD_CHECK_FOR_DS_PROD_ASSC");
				}
				if(!oServiceLine.isNewRecord())
				{
					oServiceLine.addModType("DS_CHECK_FOR_DS_PROD_ASSC");
				}
			}else{
				if(!oProductLine.isNewRecord())
				{
					oProductLine.addModType("PROD_CHECK_FOR_PS_PROD_ASSC");
				}
				if(!oServiceLine.isNewRecord())
				{
					oServiceLine.addModType("PS_CHECK_FOR_PS_PROD_ASSC");
				}
			}

		}	
	}

	/**
	 * The three checks are independent, so one product item can add several mod types to the
	 * service line, for example both ADD_SER_PROD_ITEM and OTHERS.
	 */
	private void  doProductItemActions(YFSContext oEnv, YFS_Order_Header oOrderHeader,YFS_Order_Line oServiceLine,YFS_Order_Ser_Prod_Item oProdItem)
	{
		String sModType = "";
		if(YFCCommon.equals(oProdItem.getAction(), "CREATE"))
		{
           oServiceLine.addModType("ADD_SER_PROD_ITEM");	
           cat.debug("sModType [ADD_SER_PROD_ITEM]");
		}
		if(YFCCommon.equals(oProdItem.getAction(), "REMOVE"))
		{
          oServiceLine.addModType("REMOVE_SER_PROD_ITEM");	
          cat.debug("sModType [REMOVE_SER_PROD_ITEM]");
		}
		if(oProdItem.hasAttributeSinceCheckPoint(""))
		{
          oServiceLine.addModType("OTHERS");	
          cat.debug("sModType [OTHERS]");
		}
	}
}
