package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentUtils;
import com.pelmevel.omp.business.pricing.YFSPrice;
import com.pelmevel.shared.dbclasses.YFS_Header_ChargesDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Reference;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycp.YFSAnswerSet;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.question.YCPAnswerSetUtil;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;
import java.util.Iterator;
import java.util.List;

public class YFSOrderValidationIterator extends YFSOrderIterator
implements YFSConsts, YFSAPILiterals, OMPErrorCodes, OMPConstants {

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSOrderValidationIterator.class);

  @Override
  protected Object doPersonInfoSoldToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template)  {
    cat.beginTimer("doPersonInfoSoldToActions-Header");
    try {
      // A party that was never loaded is skipped, so it is neither validated nor written.
      if (!oOrderHeader.isPersonInfoSoldToLoaded()) return null;

      YFS_Person_Info oPI = oOrderHeader.getPersonInfoSoldTo();
      if (oPI == null) return null;

      if (cat.isDebugEnabled()) {
        cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        cat.debug("oPI.hasChanged()" + oPI.hasChanged());
      }

      // Blank-address validation runs before the update, so an invalid address is never stored.
      YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoSoldTo");

      if (oPI.hasChanged()) {
        oOrderHeader.addModType("SOLDTO");
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

        // The header key is taken from the person info after the update, so the header points at
        // the stored record.
        oOrderHeader.setSold_To_Key(oPI.getPerson_Info_Key());
      }
      return null;
    } finally {
      cat.endTimer("doPersonInfoSoldToActions-Header");
    }

  }

  @Override
  protected Object doPersonInfoBillToActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, Object parentRetVal, YFCElement template) {
    cat.beginTimer("doPersonInfoBillToActions");
    try {
      cat.debug(">>>>>>oOrderHeader.isPersonInfoBillToLoaded(): %s", oOrderHeader.isPersonInfoBillToLoaded());
      if (!oOrderHeader.isPersonInfoBillToLoaded()) return null;

      YFS_Person_Info oPI = oOrderHeader.getPersonInfoBillTo();
      if (oPI == null) return null;

      if (cat.isDebugEnabled()) {
        cat.debug("oPI.getPerson_Info_Key()" + oPI.getPerson_Info_Key());
        cat.debug("oPI.hasChanged()" + oPI.hasChanged());
      }

      YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoBillTo");

      if (oPI.hasChanged()) {

        boolean bChanged = true;
        if (bChanged) {
          oOrderHeader.addModType("BILLTO");
          YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);

          // The header's bill-to key is set from the updated record, as for sold-to.
          oOrderHeader.setBill_To_Key(oPI.getPerson_Info_Key());
        }
      }
      return null;
    } finally {
      cat.endTimer("doPersonInfoBillToActions");
    }

  }

  @Override
  protected Object doPersonInfoMarkForActions(YFSContext oEnv,
                                              Object oPassThrough,
                                              YFS_Order_Header oOrderHeader,
                                              Object parentRetVal,
                                              YFCElement template) {
    if (oOrderHeader.isPersonInfoMarkForLoaded()) {
      YFS_Person_Info oPI = oOrderHeader.getPersonInfoMarkFor();
      if (oPI == null) return null;

      YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoMarkFor");

      if (oPI.hasChanged()) {

        boolean bModified = true;
        oOrderHeader.addModType("MARKFOR");

        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        // The mark-for key is copied onto the header after the update.
        oOrderHeader.setMark_For_Key(oPI.getPerson_Info_Key());
      }
    }
    return null;
  }

  @Override
  protected Object doPersonInfoContactActions(YFSContext oEnv,
                                              Object oPassThrough,
                                              YFS_Order_Header oOrderHeader,
                                              Object parentRetVal,
                                              YFCElement template) {
    if (oOrderHeader.isPersonInfoContactLoaded()) {
      YFS_Person_Info oPI = oOrderHeader.getPersonInfoContact();
      if (oPI == null) return null;

      YFSOrderValidator.getInstance().validateIfBlankPersonInfo(oEnv, oOrderHeader, null, oPI, "PersonInfoContact");

      if (oPI.hasChanged()) {
        oOrderHeader.addModType("CONTACT_INFO");
        YFS_Person_InfoDBHome.getInstance().update(oEnv, oPI);
        // The contact key is copied onto the header after the update.
        oOrderHeader.setContact_Key(oPI.getPerson_Info_Key());
      }
    }
    return null;
  }

  @Override
  protected Object doPaymentMethodActions(YFSContext oEnv,
                                          Object oPassThrough,
                                          YFS_Order_Header oOrderHeader,
                                          YFS_Payment oInstance,
                                          Object parentRetVal,
                                          Object startRetVal,
                                          YFCElement template) {

    cat.beginTimer("doPaymentMethodActions");

    if (cat.isDebugEnabled()) {
      cat.debug("oInstance.hasChanged(): " + oInstance.hasChanged());
      cat.debug("oInstance.getPayment_Key(): " + oInstance.getPayment_Key());
    }

    String sPaymentType = oInstance.getPaymentType();
    // When the source number is blank, its display counterpart is blanked too, so the masked value
    // does not outlive the number it was derived from.
    if (YFCUtils.isVoid(oInstance.getCredit_Card_No())) {
      oInstance.setDisplay_Credit_Card_No("");
    }
    if (YFCUtils.isVoid(oInstance.getCustomer_Account_No())) {
      oInstance.setDisplay_Customer_Account_No("");
    }
    if (YFCUtils.isVoid(oInstance.getSvc_No())) {
      oInstance.setDisplay_Svc_No("");
    }
    if (YFCUtils.isVoid(oInstance.getPayment_Reference1())) {
      oInstance.setDisplay_Payment_Reference1("");
    }
    if (YFCUtils.isVoid(oInstance.getDebit_Card_No())) {
      oInstance.setDisplay_Debit_Card_No("");
    }

    // A payment that arrives with no key gets one before any later step reads it. Orders that need
    // no payment update get the high timestamp as their authorization expiry; otherwise the expiry
    // is set to the current DB date.
    if (oInstance.isNewRecord() && YFS_Payment.isVoid(oInstance.getPayment_Key())) {
      String sKey = YFS_PaymentDBHome.getInstance().getKey(oEnv, YFS_Payment.getTableCode());
      oInstance.setPayment_Key(sKey);
      if(!oOrderHeader.paymentUpdateRequired(oEnv))
      {
    	  oOrderHeader.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
      }
      else
    	  oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
    }

    // A removal is checked even when no attribute changed, because removing a payment is itself a
    // payment change.
    if (oInstance.hasChanged() ||  YFCUtils.equals(oInstance.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE)) {
      YFSOrderValidator.getInstance().checkIfPaymentChangeAllowed(oEnv, oOrderHeader, oInstance);
    }

    YFSPaymentCommon.doPaymentStatusCheck(oEnv, oOrderHeader, oInstance);
    YFSOrderValidator.getInstance().setOneTimePaymentAttributes(oEnv, oOrderHeader, oInstance);

    // Card type is validated only if all of these hold: the payment is not being removed, the
    // order needs a payment update, the record is new or its card or payment type changed, and the
    // USE_PMNT_CARD_TYPE_CONF_LEVEL rule is "Y".
    if(!YFCCommon.equals(oInstance.getAction(),"REMOVE")){
	    if(oOrderHeader.paymentUpdateRequired(oEnv)){
	    	if(oInstance.isNewRecord() || oInstance.hasAttributeChanged("", "CreditCardType") || oInstance.hasAttributeChanged("", "PaymentType")){
	    		String strUseCardType = YFSPaymentUtils.getPaymentRuleValueForOrder(oEnv, oOrderHeader, "USE_PMNT_CARD_TYPE_CONF_LEVEL");
	    		if(YFCCommon.equals(strUseCardType, "Y")){
	    			YSCPaymentCommon.validatePaymentCardType(oEnv, oInstance.getCredit_Card_Type(), oInstance.getPayment_Type(), oOrderHeader.getPaymentConfigOrg(oEnv).getOrganization_Code());
	    		}
	    	}
	    }
    }
    // A collection details list takes precedence over a single collection details element; when
    // both exist, only the list is recorded.
    if (oInstance.getCollectionDetailsListElement() != null ) {
      YFCNodeList eDetailList = oInstance.getCollectionDetailsListElement().getElementsByTagName("PaymentDetails");
      if ( eDetailList == null ) {
        cat.debug("PaymentDetailsList has no child element");
      } else if ( eDetailList.getLength() <= 0) {
        ; // Do nothing
      } else {
        cat.debug("Iterating through PaymentDetails elements");
        // Each PaymentDetails child is recorded as a separate external charge, in document order.
        for (int i = 0;i < eDetailList.getLength(); i++) {
          YFCElement eDetail = (YFCElement)eDetailList.item(i);
          YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oInstance, eDetail, oEnv.getProgID(),
                                                 oOrderHeader.getAuditTxnId(), oInstance.getReducePendingAsyncronousAmounts(),
                                                 false); // don't need to set category
        }
      }
    } else if (oInstance.getCollectionDetailsElement() != null ) {
      YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oInstance, oInstance.getCollectionDetailsElement(),
                                             oEnv.getProgID(), oOrderHeader.getAuditTxnId(),
                                             oInstance.getReducePendingAsyncronousAmounts(),
                                             false); // don't need to set category
    }

    // Fill the bill to address defaults for each payment method
    YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv, oOrderHeader, oInstance);
    cat.endTimer("doPaymentMethodActions");
    return null;
  }

  @Override
  protected Object endPaymentMethods(YFSContext oEnv,
                                     Object oPassThrough,
                                     YFS_Order_Header oOrderHeader,
                                     Object parentRetVal,
                                     YFCElement template) {
    try {
      cat.beginTimer("endPaymentMethods");
      // Recompute the cached charge summary if payment update is required.
      if (oOrderHeader.paymentUpdateRequired(oEnv)) {
        // This runs once after all payment methods, so the charge summary reflects every payment
        // added, changed or removed in this pass.
        YFSPaymentCommon.getCachedChargeSummary(oEnv, oOrderHeader, true, true);
      }
      return null;
    } finally {
      cat.endTimer("endPaymentMethods");
    }
  }

  @Override
  protected Object doAnswerSetActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFSAnswerSet oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

    // The ANSWER_SET mod type is added only when the answer set actually changed.
    if (YCPAnswerSetUtil.hasAnswerSetChanged(oInstance)) {
      oOrderHeader.addModType("ANSWER_SET");
    }
    return null;
  }

  @Override
  protected Object doReferenceActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Reference_Table oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

    //Add the modtype if we are adding or modifying references
    if (oInstance.isNewRecord() || oInstance.hasChanged()) {
      oOrderHeader.addModType("REFERENCES");
    }
    return null;
  }

  @Override
  protected Object doHeaderChargeActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Header_Charges oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

    cat.beginTimer("doHeaderChargeActions");

    if (cat.isDebugEnabled()) {
      cat.debug("<----------------- begin oInstance.hasAttributeSinceCheckPoint(): " + oInstance.hasAttributeSinceCheckPoint(""));
    }

    if (oInstance.hasAttributeSinceCheckPoint("") || oInstance.isNewRecord()) {

    // PRICE is raised only on existing orders. On a new charge it needs record type "ORD". On an
    // existing charge it needs a change that leaves InvoicedChargeAmount untouched, so updates
    // made only by invoicing do not count as price changes.
    if(!oOrderHeader.isNewRecord() && ((oInstance.isNewRecord() && YFCCommon.equals(oInstance.getRecord_Type(), "ORD"))
    			|| (!oInstance.isNewRecord() && !oInstance.hasAttributeChanged("", "InvoicedChargeAmount")))){

      oOrderHeader.addModType("PRICE");

    }

      // This is set for every new or changed charge, including ones that did not raise PRICE.
      oOrderHeader.setChargeAttrChanged(true);

      if (oInstance.isNewRecord()) {
        // A caller-supplied key is kept; a key is generated only when none was given.
        if (YFS_Header_Charges.isVoid(oInstance.getHeader_Charges_Key())) {

          String sKey = YFS_Header_ChargesDBHome.getInstance().getUniqueKey(oEnv, YFS_Header_Charges.getTableCode());
          oInstance.setHeader_Charges_Key(sKey);
        }

        YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv,
                                                              oInstance.getCharge_Category(),
                                                              oInstance.getCharge_Name(),
                                                              oOrderHeader.getRuleMap(),oOrderHeader,
                                                              null);

        YFSOrderValidator.getInstance().checkVoidChargeCategory(oInstance.getCharge_Category());
        YFSOrderValidator.getInstance().checkDuplicateHeaderCharge(oInstance, oOrderHeader.getHeaderChargeList());

        //Any new header charges added should be considered for an AdjustInvoice call
        if (YFCDoubleUtils.greaterThan(oInstance.getCharge(), 0.0)) {
          oOrderHeader.setConsiderAdjustInvoice(true);
        oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
        }
      } else {
        // An existing charge needs an invoice adjustment when the invoiced amount
        // exceeds the new charge (or falls below it for a discount).
        YFS_Charge_Name oChargeName = YFSCharge.getCharge_Name(oEnv, oInstance.getCharge_Category(),oInstance.getCharge_Name(),oOrderHeader.getDocument_Type(),oOrderHeader.getEnterprise_Key());

        // If the charge name cannot be resolved, the discount/non-discount comparison is skipped
        // entirely. The invoice-complete check below still applies.
        if (oChargeName != null)
        {
        // For a discount, the adjustment is needed when the new charge exceeds the invoiced
        // amount. For example, invoiced 10 and charge now 15 means 5 more was discounted than
        // invoiced. For other charges, the adjustment is needed when the invoiced amount exceeds
        // the new charge. For example, invoiced 50 and charge now 40 means 10 was over-invoiced.
        if (YFCCommon.equals(oChargeName.getIs_Discount(),"Y"))
        {
          if (YFCDoubleUtils.lessThan(oInstance.getInvoiced_Charge(), oInstance.getCharge()))
          {
        	  oOrderHeader.setConsiderAdjustInvoice(true);
        	  oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
          }
        }
        else
        {
          if (YFCDoubleUtils.greaterThan(oInstance.getInvoiced_Charge(), oInstance.getCharge()))
          {
        	  oOrderHeader.setConsiderAdjustInvoice(true);
        	  oOrderHeader.setHeaderChargeConsideredForAdjInv(true);
          }
        }
      }

        //Once the invoice is complete, any change to the charge amount needs an invoice adjustment
  			if(YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y") && oInstance.hasAttributeChanged("", "ChargeAmount") )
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
  protected Object doHeaderTaxActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Tax_Breakup oTax, Object parentRetVal, Object startRetVal, YFCElement template) {

    cat.beginTimer("doHeaderTaxActions");

    if (oTax.hasAttributeSinceCheckPoint("") || oTax.isNewRecord()) {

    	// TAX follows the same rule as PRICE for charges: existing orders only, new "ORD" records,
    	// or changes that leave InvoicedTax untouched.
    	if(!oOrderHeader.isNewRecord() && ((oTax.isNewRecord() && YFCCommon.equals(oTax.getRecord_Type(),"ORD"))
        			|| (!oTax.isNewRecord() && !oTax.hasAttributeChanged("", "InvoicedTax"))))
      {
        oOrderHeader.addModType("TAX");
      }

      oOrderHeader.setTaxAttrChanged(true);
      // Every new or changed header tax goes through the zero-tax check, before the new/existing
      // split.
      YFSOrderValidator.getInstance().checkZeroTax(oTax);

      if (oTax.isNewRecord()) {
        // A new tax with a positive amount or percentage is considered for an invoice adjustment.
        // Category/name pairs are checked unless it is a price class.
          if(YFCDoubleUtils.greaterThan(oTax.getTax(),0) || YFCDoubleUtils.greaterThan(oTax.getTax_Percentage(),0))
          {
              oOrderHeader.setConsiderAdjustInvoice(true);
              oOrderHeader.setTaxAttrChangedForAdjInv(true);
          }
        // The category/name pair is checked only when at least one of them is set, and never for
        // the "Price" category.
        if ((!YFCCommon.isVoid(oTax.getCharge_Category()) || (!YFCCommon.isVoid(oTax.getCharge_Name())))  && !(YFCUtils.equals(oTax.getCharge_Category(), "Price")))
        {
            YFSOrderValidator.getInstance().checkCategoryNamePair(oEnv, oTax.getCharge_Category(), oTax.getCharge_Name(),
                                                                  oOrderHeader.getRuleMap(),oOrderHeader,null);

        }

        YFSOrderValidator.getInstance().checkTaxChargeCategory(oEnv, oTax, true,oOrderHeader);
        YFSOrderValidator.getInstance().checkTaxName(oTax,oOrderHeader,null);
        YFSOrderValidator.getInstance().checkDuplicateTax(oTax,oOrderHeader.getHeaderTaxBreakupList());

      } else if (oTax.hasChanged()) {

        // With the invoice complete, any change to an existing tax needs an adjustment, whatever
        // its direction.
        if (YFCCommon.equals(oOrderHeader.getInvoice_Complete(), "Y"))
        {
        	oOrderHeader.setConsiderAdjustInvoice(true);
            oOrderHeader.setTaxAttrChangedForAdjInv(true);
        }
        else
        {
            // Compare the invoiced tax with the tax on the invoiced header charge
        	double dInvoicedTax = oTax.getInvoiced_Tax();
            if(cat.isDebugEnabled()) cat.debug("======== dInvoicedTAx : " + dInvoicedTax);
            // The expected tax is the invoiced header charge times the percentage. For example,
            // 200 invoiced at 5% gives 10.00; an invoiced tax of 12 exceeds that, so an adjustment
            // is needed.
            double dNewTax = YFCDoubleUtils.roundOff(YFSPrice.getInvoicedHeaderChargeForTax(oEnv,oTax,oOrderHeader)*oTax.getTax_Percentage()/100);
            if(cat.isDebugEnabled()) cat.debug("======== dNewTax : " + dNewTax);
            // The header-charge flag is only set if doHeaderChargeActions has already run on this
            // header earlier in the pass.
            if((dInvoicedTax > dNewTax) || oOrderHeader.getHeaderChargeConsideredForAdjInv())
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
  protected Object doInstructionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Instruction_Detail oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

    //New instructions add an ADD_INSTRUCTION modtype, changed ones a CHANGE_INSTRUCTION modtype
    if (oInstance.isNewRecord()) {
      oOrderHeader.addModType("ADD_INSTRUCTION");
      YFSOrderValidator.getInstance().validateInstruction(oEnv,
                                                          oInstance,
                                                          "Order");
    } else if (oInstance.hasChanged()) {
      oOrderHeader.addModType("CHANGE_INSTRUCTION");
      YFSOrderValidator.getInstance().validateInstruction(oEnv,
                                                          oInstance,
                                                          "Order");
    }

    return null;
  }


  @Override
  protected Object doPromotionActions(YFSContext oEnv, Object oPassThrough, YFS_Order_Header oOrderHeader, YFS_Promotion oInstance, Object parentRetVal, Object startRetVal, YFCElement template) {

     //validate the promotion
     YFSOrderValidator.getInstance().validatePromotion(oEnv,oOrderHeader,null,oInstance);


      if (oInstance.isNewRecord() || (oInstance.hasChanged())) {
            oOrderHeader.addModType("CHANGE_PROMOTION");
      }
      // A removed promotion can carry both CHANGE_PROMOTION and REMOVE_PROMOTION when it also has
      // changes.
      if(YFCUtils.equals(oInstance.getAction(),YFSManageOrderUtils.YFS_ACTION_REMOVE))
      	{
      	 oOrderHeader.addModType("REMOVE_PROMOTION");
        }

      doPromotionReferenceAction(oOrderHeader, oInstance.getPromotionReferenceList(), oInstance.getDeletedPromotionReferenceList());

      return null;
  }

  /**
   * Any new or changed reference, or any deleted reference, marks the header with
   * CHANGE_PROMOTION. Null or empty lists add nothing.
   */
  protected void doPromotionReferenceAction(YFS_Order_Header oOrderHeader, List list, List deletedList) {

    if (list != null) {
      Iterator iter = list.iterator();
      while (iter.hasNext()) {
        YFS_Promotion_Reference oRef = (YFS_Promotion_Reference)iter.next();
        if (oRef.isNewRecord() || oRef.hasChanged()) {
          oOrderHeader.addModType("CHANGE_PROMOTION");
        }
      }
    }

    if (deletedList != null && deletedList.size() > 0) {
      oOrderHeader.addModType("CHANGE_PROMOTION");
    }

  }

}
