package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.opportunity.OMPOpportunityManager;
import com.pelmevel.omp.business.opportunity.OMPOpportunityStatusManager;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;

public class YFSOrderValidationIterator extends YFSOrderIterator implements YFSConsts, YFSAPILiterals ,OMPErrorCodes, OMPConstants
{
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

	/**
	 * Runs only when the opportunity may be created or has no primary quote key yet; otherwise the
	 * opportunity is left untouched.
	 */
	private void processOpportunity(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Opportunity oOpportunity, OMPOpportunityManager oppMgr)
	{
		boolean opportunityCreationAllowed = opportunityCreationAllowed(oOpportunity);
		boolean updatePrimaryQuoteOnOpportunity = YFCObject.isVoid(oOpportunity.getPrimary_Quote_Key());
		if(opportunityCreationAllowed || updatePrimaryQuoteOnOpportunity)
		{
			OMPOpportunityStatusManager oppStatusMgr = new OMPOpportunityStatusManager();
			// The order's values are copied onto the opportunity before it is processed, so
			// processing sees the current order data.
			updateOpportunityFromOrder(oOrderHeader, oOpportunity);
			oppMgr.processOpportunity(oEnv, oOpportunity);
			// Only a newly created opportunity is linked back to the order and moved to status
			// 1000.010; the key is read after processOpportunity so it is populated.
			if(opportunityCreationAllowed)
			{
				oOrderHeader.setOpportunity_Key(oOpportunity.getOpportunity_Key());
				oppStatusMgr.changeOpportunityStatus(oEnv, "PROCESS_OPPORTUNITY", "1000.010", oOpportunity);
			}
		}
	}

	@Override
	protected Object doPersonInfoSoldToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        cat.beginTimer("doPersonInfoSoldToActions-Header");
        try{
        if (!oOrderHeader.isPersonInfoSoldToLoaded())
            return null;
        YFS_Person_Info oPI = oOrderHeader.getPersonInfoSoldTo();
        if (oPI != null)
        { 
        	cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        	cat.debug("oPI.hasChanged()" + oPI.hasChanged());
            YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,  oPI, "PersonInfoSoldTo");
            // The update, the SOLDTO modification type and the key reassignment happen only when
            // the person info actually changed.
            if(oPI.hasChanged())
            {
            	oOrderHeader.addModType("SOLDTO");
                YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
                oOrderHeader.setSold_To_Key(oPI.getPerson_Info_Key());
            }
            return null;
        } else
        {
            return null;
        } }finally{
        	cat.endTimer("doPersonInfoSoldToActions-Header");
        }
    }

    @Override
    protected Object doPersonInfoBillToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        cat.beginTimer("doPersonInfoBillToActions");
        try{
        cat.debug(">>>>>>oOrderHeader.isPersonInfoBillToLoaded(): " + oOrderHeader.isPersonInfoBillToLoaded());
        if (!oOrderHeader.isPersonInfoBillToLoaded())
            return null;
        YFS_Person_Info oPI = oOrderHeader.getPersonInfoBillTo();
        if (oPI != null)
        {
        	cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        	cat.debug("oPI.hasChanged()" + oPI.hasChanged());
            YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,  oPI, "PersonInfoBillTo");
            if(oPI.hasChanged())
            {
	            boolean bChanged = true;
	            if(bChanged)
	            {
	            	oOrderHeader.addModType("BILLTO");
	                YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	                oOrderHeader.setBill_To_Key(oPI.getPerson_Info_Key());
	            }
            }
            return null;
        } else
        {
            return null;
        }
        } finally{
        	cat.endTimer("doPersonInfoBillToActions");
        }
    }

    @Override
    protected Object doPersonInfoMarkForActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        if (oOrderHeader.isPersonInfoMarkForLoaded())
        {
            YFS_Person_Info oPI = oOrderHeader.getPersonInfoMarkFor();
            if (oPI == null)
                return null;
            YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,  oPI, "PersonInfoMarkFor");
            if(oPI.hasChanged())
            {
	            boolean bModified = true;
	            oOrderHeader.addModType("MARKFOR");
	            YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	            oOrderHeader.setMark_For_Key(oPI.getPerson_Info_Key());
            }
        }
        return null;
    }

    @Override
    protected Object doPersonInfoContactActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)
    {
        if (oOrderHeader.isPersonInfoContactLoaded())
        {
            YFS_Person_Info oPI = oOrderHeader.getPersonInfoContact();
            if (oPI == null)
                return null;
            YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null,  oPI, "PersonInfoContact");
            if(oPI.hasChanged())
            {
	            oOrderHeader.addModType("CONTACT_INFO");
	            YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
	            oOrderHeader.setContact_Key(oPI.getPerson_Info_Key());
            }
        }
        return null;
    }
    
    @Override
    protected Object doPaymentMethodActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Payment oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	cat.beginTimer("doPaymentMethodActions");
    	cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());
    	cat.debug("oInstance.getPayment_Key(): " + oInstance.getPayment_Key());
        oInstance.getPaymentType();
        // A display value is cleared whenever its source number is empty, so no display value is
        // kept without its number.
        if(YFCUtils.isVoid(oInstance.getCredit_Card_No()))
        	oInstance.setDisplay_Credit_Card_No("");
        if(YFCUtils.isVoid(oInstance.getCustomer_Account_No()))
        	oInstance.setDisplay_Customer_Account_No("");
        if(YFCUtils.isVoid(oInstance.getSvc_No()))
        	oInstance.setDisplay_Svc_No("");
        if(YFCUtils.isVoid(oInstance.getPayment_Reference1()))
        	oInstance.setDisplay_Payment_Reference1("");
        // A key is generated only for a new payment that arrived without one; a caller-supplied
        // key is kept.
        if(oInstance.isNewRecord() && YFS_Payment.isVoid(oInstance.getPayment_Key()))
        {
            String sKey = YFS_PaymentDBHome.getInstance().getUniqueKey(oEnv, YFS_Payment.getTableCode());
            oInstance.setPayment_Key(sKey);
            // When no payment update is needed the authorization never expires (high timestamp);
            // otherwise it expires at the current DB date, which makes it due for processing.
            if(!oOrderHeader.paymentUpdateRequired(oEnv))
            	oOrderHeader.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
            else
            	oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
        }
        // A REMOVE action is checked even when no attribute changed, so removals cannot bypass the
        // change rules.
        if(oInstance.hasChanged() || YFCUtils.equals(oInstance.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE))
          YFSOrderValidator.getInstance().checkIfPaymentChangeAllowed(oEnv, oOrderHeader, oInstance);
        if(isPymtStatusChkRqd(oInstance, oOrderHeader) && oInstance.hasChanged())
        {
        	cat.debug("Payment status check is required.");
        	if (!YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oInstance))
			{
				// Incomplete details flag the payment and ask the order to raise the
				// incomplete-payment event.
				oInstance.setIncomplete_Payment_Type("Y");
				oOrderHeader.setIncompletePaymentInfoRaiseEventFlag(true);
			}
        	else
        	{
        		// Complete details reset the flag to a single space. The status moves to
        		// AWAIT_AUTH unless the order is on HOLD or a status was already set in this call.
        		oInstance.setIncomplete_Payment_Type(" ");
        		if(!YFCUtils.equals("HOLD", oOrderHeader.getPayment_Status()) && !oOrderHeader.isPaymentStatusSet())
        			oOrderHeader.setPayment_Status("AWAIT_AUTH");
        	}
        	oOrderHeader.addModType("PAYMENT_METHOD");
        }
        
        YFSOrderValidator.getInstance().setOneTimePaymentAttributes(oEnv, oOrderHeader, oInstance);
        
        /*
         * Record external charges for each PaymentDetails element of the collection details list,
         * or for the single collection details element.
         */
        if(oInstance.getCollectionDetailsListElement()!=null)
        {
            YFCNodeList eDetailList = oInstance.getCollectionDetailsListElement().getElementsByTagName("PaymentDetails");
            if( eDetailList == null )
            	cat.debug("PaymentDetailsList has no child element");
            else if( eDetailList.getLength() > 0 )
			{
            	cat.debug("Iterating through PaymentDetails elements");
				// One external charge is recorded per PaymentDetails element, all under the
				// order's audit transaction.
				for( int i = 0; i < eDetailList.getLength(); i++ )
				{
					YFCElement eDetail = (YFCElement)eDetailList.item(i);
			        YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oInstance, eDetail, oEnv.getProgID(), oOrderHeader.getAuditTxnId());
				}
			}
        }
        else if(oInstance.getCollectionDetailsElement()!=null)
        {
	        YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oInstance, oInstance.getCollectionDetailsElement(), oEnv.getProgID(), oOrderHeader.getAuditTxnId());
        }        		        
        /*
         * Default the bill-to address for the payment method.
         */
        YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv,oOrderHeader,oInstance);
        cat.endTimer("doPaymentMethodActions");
        return null;
    }
    
    @Override
    protected Object doAnswerSetActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFSAnswerSet oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	if(YCPAnswerSetUtil.hasAnswerSetChanged(oInstance))
    		oOrderHeader.addModType("ANSWER_SET");
    		
    	return null;
    }
    
    /**
     * Returns true when no attribute changed or any changed attribute lies outside the listed
     * payment identifiers. It returns false only when every changed attribute is listed,
     * AllowPaymentMethodInfoOverride is Y and the order is PAID. Example: CreditCardNo and
     * DisplayCreditCardNo changed on a PAID order with override Y gives false; adding any other
     * attribute gives true.
     */
    protected boolean isPymtStatusChkRqd(YFS_Payment oPaymentBase, YFS_Order_Header oOrderHeader)
	{
		boolean retVal = true;
		String[] changedAttrs = oPaymentBase.getChangedAttributes();
		for (int i = 0; changedAttrs != null && i < changedAttrs.length; i++)
		{
			String attr = changedAttrs[i];
			if ("DisplayCreditCardNo".equals(attr)
					|| "CreditCardNo".equals(attr)
					|| "SvcNo".equals(attr)
					|| "DisplaySvcNo".equals(attr)
					|| "CustomerAccountNo".equals(attr)
					|| "DisplayCustomerAccountNo"
							.equals(attr)
					|| "PaymentReference1".equals(attr)
					|| "DisplayPaymentReference1"
							.equals(attr)
					|| "AllowPaymentMethodInfoOverride".equals(attr))
			{
				// A false result here is provisional: a later attribute outside the list still
				// returns true.
				if ("Y"
						.equalsIgnoreCase((String) oPaymentBase
								.getAttribute("AllowPaymentMethodInfoOverride"))
						&& "PAID".equals(oOrderHeader
								.getPayment_Status()))
					retVal = false;
				else
				/*
				 * One among the fields allowed for modification has been
				 * changed, hence do the status check
				 */
				{
					retVal = true;
					break;
				}
			}
			else
				return true; // one among the changed attribute is not allowed
								// for modification, hence no need to look
								// further. Return called and payment status
								// check is required.
		}
		return retVal;

	}
	
	 @Override
	 protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	if (oInstance.isNewRecord() || oInstance.hasChanged())
    		oOrderHeader.addModType("REFERENCES");
    	return null;
    }	
	
	    @Override
	    protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Header_Charges oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
		cat.beginTimer("doHeaderChargeActions");
		cat.debug("<----------------- begin oInstance.hasAttributeSinceCheckPoint(): " + oInstance.hasAttributeSinceCheckPoint(""));
    	// An empty attribute name is passed, so any attribute changed since the checkpoint counts.
    	if(oInstance.hasAttributeSinceCheckPoint("") || oInstance.isNewRecord())
    	{
    		// PRICE is recorded only on an existing order, for a new ORD-type charge or an
    		// existing charge changed by something other than InvoicedChargeAmount, so invoicing
    		// updates alone do not count as a price change.
    		if( !oOrderHeader.isNewRecord() && 
    			((oInstance.isNewRecord() && YFCCommon.equals(oInstance.getRecord_Type(), "ORD") ) || 
    				(!oInstance.isNewRecord() && !oInstance.hasAttributeChanged("", "InvoicedChargeAmount"))) )
    		{
				oOrderHeader.addModType("PRICE");
    		}

    		oOrderHeader.setChargeAttrChanged(true);

    		if(oInstance.isNewRecord())
    		{
		        // A key is generated only when the new charge has none.
		        if(YFS_Header_Charges.isVoid(oInstance.getHeader_Charges_Key()))
        		{
        			String sKey = YFS_Header_ChargesDBHome.getInstance().getUniqueKey(oEnv, YFS_Header_Charges.getTableCode());
        			oInstance.setHeader_Charges_Key(sKey);
        		}
		        YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oInstance.getCharge_Category(), oInstance.getCharge_Name(), oOrderHeader.getRuleMap(), oOrderHeader, null);
		        YFSOrderValidator.getInstance().checkVoidChargeCategory(oInstance.getCharge_Category());
		        YFSOrderValidator.getInstance().checkDuplicateHeaderCharge(oInstance, oOrderHeader.getHeaderChargeList());

                // Only a positive new charge can make the invoice need adjusting.
                if(YFCDoubleUtils.greaterThan(oInstance.getCharge(), 0.0))
                {
                    oOrderHeader.setConsiderAdjustInvoice(true);
                    oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
                }
    		}
    		else //for existing charges
    		{
    			YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv, oInstance.getCharge_Category(), oInstance.getCharge_Name(), oOrderHeader.getDocument_Type(), oOrderHeader.getEnterprise_Key());
    			if(oChargeName != null)
    			{
	    			// For a discount, adjustment is needed when less has been invoiced than the
	    			// charge (invoiced 5, discount 8). For other charges it is needed when more
	    			// has been invoiced than the charge (invoiced 20, charge 15).
	    			if( YFCCommon.equals( oChargeName.getIs_Discount(), "Y" ) )
	    			{
	    				if( YFCDoubleUtils.lessThan(oInstance.getInvoiced_Charge(), oInstance.getCharge()) )
	    				{
	    					oOrderHeader.setConsiderAdjustInvoice(true);
                            oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
	    				}
	    			}
	    			else if(YFCDoubleUtils.greaterThan(oInstance.getInvoiced_Charge(), oInstance.getCharge()))
	    			{
	    				oOrderHeader.setConsiderAdjustInvoice(true);
	    				oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
	    			}
    			}
	    		// Once the order is fully invoiced, any change to ChargeAmount needs an
	    		// adjustment.
	    		if(YFCCommon.equals(oOrderHeader.getInvoice_Complete(),"Y") && oInstance.hasAttributeChanged("", "ChargeAmount"))
	    		{
					oOrderHeader.setConsiderAdjustInvoice(true);
	    			oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
	    		}
    		}
    	}
		cat.endTimer("doHeaderChargeActions");
		return null;
    }

    @Override
    protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oTax, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	cat.beginTimer("doHeaderTaxActions");
    	if(oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord())
    	{
    		// Same rule as header charges: changes to InvoicedTax alone do not record TAX.
    		if( !oOrderHeader.isNewRecord() && 
    			((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(), "ORD") ) || 
    				(!oTax.isNewRecord() && !oTax.hasAttributeChanged("", "InvoicedTax"))) )
    		{             
    			oOrderHeader.addModType("TAX");
    		}

    		oOrderHeader.setTaxAttrChanged(true);

    		// Applies to both new and changed tax lines.
    		YFSOrderValidator.getInstance().checkZeroTax(oTax);

    		if(oTax.isNewRecord())
    		{
                if(YFCDoubleUtils.greaterThan(oTax.getTax(), 0.0) ||
                    YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(), 0.0) )
                {
                    oOrderHeader.setConsiderAdjustInvoice(true);
                    oOrderHeader.setTaxAttrChangedForAdjInv(true);
                }
                //for tax category name pair check
                if( ( !YFCCommon.isVoid( oTax.getCharge_Category() ) || 
                        !YFCCommon.isVoid( oTax.getCharge_Name() ) ) &&
                        !YFCUtils.equals(oTax.getCharge_Category(), "Price") )
                    YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(), oOrderHeader.getRuleMap(), oOrderHeader, null);
                YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, true, oOrderHeader);
                YFSOrderValidator.getInstance().checkTaxName(oTax, oOrderHeader, null);
                YFSOrderValidator.getInstance().checkDuplicateTax(oTax, oOrderHeader.getHeaderTaxBreakupList());
    		}
            else if(oTax.hasChanged())
            {
                if( YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y") )
                {
                    oOrderHeader.setConsiderAdjustInvoice(true);
                    oOrderHeader.setTaxAttrChangedForAdjInv(true);
                }
                else
                {
                    // The tax due is the invoiced header charge times the percentage, rounded.
                    // Example: 200.00 at 7.5 gives 15.00; an invoiced tax of 16.00 then needs an
                    // adjustment.
                    double dInvoicedTax = oTax.getInvoiced_Tax();
                    if (cat.isDebugEnabled())
                    	cat.debug("======== dInvoicedTAx : " + dInvoicedTax);
                    double dNewTax  = 
                        YFCDoubleUtils.roundOff(
                                YFSPrice.getInvoicedHeaderChargeForTax(
                                       oEnv, oTax, oOrderHeader) * oTax.getTax_Percentage()/100.0);
                    if (cat.isDebugEnabled())
                    	cat.debug("======== dNewTax : " + dNewTax);
                    // The header charge flag is set by doHeaderChargeActions, so it affects this
                    // only when charges were handled before taxes for the order.
                    if(dInvoicedTax > dNewTax || oOrderHeader.getHeaderChargeConsideredForAdjInv() ) 
                    {
                        oOrderHeader.setConsiderAdjustInvoice(true);
                        oOrderHeader.setTaxAttrChangedForAdjInv(true);
                    }
                }
            }
        }
		cat.endTimer("doHeaderTaxActions");
		return null;
    }

    @Override
    protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template)
    {
    	// A new instruction records ADD_INSTRUCTION, an existing changed one records
    	// CHANGE_INSTRUCTION; both are validated at order level.
    	if(oInstance.isNewRecord())
    	{
    		oOrderHeader.addModType("ADD_INSTRUCTION");
    		YFSOrderValidator.getInstance().validateInstruction(oEnv,oInstance,"Order");
    	}
    	else if (oInstance.hasChanged())
    	{
    		oOrderHeader.addModType("CHANGE_INSTRUCTION");
    		YFSOrderValidator.getInstance().validateInstruction(oEnv,oInstance,"Order");
    	}
        return null;
    }
    
}
