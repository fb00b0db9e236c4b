package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.payment.IOMPChargeSummary;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFSPaymentCommon extends YSCPaymentCommon implements
OMPAPILiterals, YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts,
YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {   
    
    private static YFCLogCategory cat =  YFCLogCategory.instance(YFSPaymentCommon.class); 
    
    private static YFS_Charge_Transaction createTransferInChargeTransaction(
            YFSContext oEnv, YFS_Order_Header oTransferToOrder,
            YFS_Order_Header oTransferFromOrder, double dAmount,
            boolean forPlanned, boolean inPerson) {
        YFS_Charge_Transaction oTransferIn = getNewChargeTran(oEnv,
                oTransferToOrder, null, null, "TRANSFER_IN", "CHECKED", "N");
        oTransferIn.setTransfer_From_Oh_Key(oTransferFromOrder
                .getOrder_Header_Key());
        // Transfer-in credits never expire as authorizations.
        oTransferIn.setAuthorization_Expiration_Date(YTimestamp.HIGH_DATE);

        if (inPerson) {
            oTransferIn.setIn_Person("Y");
        }

        // Planned transfers carry the amount as a request amount and are only returned, not
        // inserted; actual transfers carry it as a credit amount and are inserted here.
        if (forPlanned) {
            oTransferIn.setRequest_Amount(dAmount);
        } else {
            oTransferIn.setCredit_Amount(dAmount);
        }

        if (!forPlanned) {
            YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oTransferIn);
        }

        return oTransferIn;
    }

    public static void addTransferAmountsOnExchange(YFSContext oEnv,
            YFS_Order_Invoice oInvoice, YFS_Order_Header paymentOrderHeader,
            double dInvoiceAmount, YFS_Order_Header exchangeOrder,
            YFSChargeSummary<YFS_Order_Header> cSummary, boolean forPlanned) {

        if (!YFCCommon.isVoid(exchangeOrder)) {
            String sDisassociateReturnAndExchange = shouldDisassociatePaymentOfReturnAndExchange(
                    oEnv, exchangeOrder);
            /*
             * No need to do any more if we shouldn't pull the payments of the
             * exchange and advanced PP had already been set on them.
             */
            if ((!exchangeOrder.isExchangeOrderAdvancedPP())
                    || (!YFCCommon.equals(sDisassociateReturnAndExchange, "Y"))) {
                // The exchange header is reloaded so the totals and transfer-in amount read below
                // are current rather than those of the passed-in object.
                exchangeOrder = OMPFactory.getInstance().getOrderHeader(oEnv, exchangeOrder.getOrder_Header_Key(), "", "", null, null);
                // The amount still transferable to the exchange is its total minus what has
                // already been transferred in, capped below at the invoice amount; e.g. total 100,
                // transferred 30, invoice 50 gives min(50, 70) = 50.
                double dTransferAmount = exchangeOrder.getTotal_Amount()
                        - exchangeOrder.getTransferInAmount();
                if (cat.isDebugEnabled()) {
                    cat.debug("logInvoicePaymentCollection: amount needed = min (dInvoiceAmount = "
                                    + dInvoiceAmount
                                    + ", dTransferAmount = "
                                    + dTransferAmount);
                }
                dTransferAmount = YFCDoubleUtils.min(dInvoiceAmount,
                        dTransferAmount);
                // Draft exchange orders only get planned transfers; actual transfer charge
                // transactions are created only once the exchange is no longer a draft.
                if (YFCDoubleUtils.greaterThan(dTransferAmount, 0.00)
                        && (forPlanned || !YFCCommon.equals("Y",
                                exchangeOrder.getDraft_Order_Flag()))) {
                  if(YFCCommon.isVoid(cSummary) && isChargeSummaryCached(exchangeOrder) ) {
                	  cSummary = getCachedChargeSummary(exchangeOrder);
                  }
                    createTransferInAndOutChargeTrans(oEnv, paymentOrderHeader,
                            exchangeOrder, dTransferAmount, cSummary,
                            forPlanned);
                }
                // Pending transfer-in is reduced by the full invoice amount, not the capped
                // transfer amount, and only for actual (not planned) transfers.
                if (!forPlanned) {
                    removeAmountsFromPendingTransferIn(oEnv, oInvoice,
                            exchangeOrder, dInvoiceAmount);
                }
                if (forPlanned) {
                    /*
                     * The updates below are not done for planned transfers
                     */
                    return;
                }

                if (exchangeOrder.isExchangeOrderRegular()
                        || exchangeOrder.isExchangeOrderAdvanced()) {
                    /*
                     * If everything is covered by transfer to in and the whole
                     * payment is attributed to return
                     */
                    if (YFCDoubleUtils.lessThanEqualTo(exchangeOrder
                            .getPending_Transfer_In(), 0.00)) {
                        exchangeOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
                    }
                } else if (exchangeOrder.isExchangeOrderAdvancedPP()) {
                    exchangeOrder.setAuthorization_Expiration_Date(oEnv.getDBDate());
                }
                // Planned runs return above, so the exchange header is only written back for
                // actual transfers.
                exchangeOrder.update();
            }
        }
    }

    private static void removeAmountsFromPendingTransferIn(YFSContext oEnv,
            YFS_Order_Invoice oInvoice, YFS_Order_Header exchangeOrder,
            double dRemoveFromPendingIn) {
        // now we now the transfer has been made, the pending number needs to be
        // adjusted
        // unless the invoice is the last -- in which case just set to 0
        if (cat.isDebugEnabled()) {
            cat.debug("in removeAmountsFromPendingTransferIn: moving "
                            + dRemoveFromPendingIn);
        }

        // The last invoice zeroes pending transfer-in outright, so rounding or earlier mismatches
        // cannot leave a residue.
        if (!YFCCommon.isVoid(oInvoice) && oInvoice.isLastInvoice()) {
            exchangeOrder.setPending_Transfer_In(0.00);
        } else if (YFCDoubleUtils.greaterThan(dRemoveFromPendingIn,
                exchangeOrder.getPending_Transfer_In())) {
            cat.info("WARNING: pending in would have been negative.. is something out of sync?");
            cat.info("    dRemoveFromPendingIn = " + dRemoveFromPendingIn
                    + " / pending in = "
                    + exchangeOrder.getPending_Transfer_In());
            exchangeOrder.setPending_Transfer_In(0.00);
        } else {
            exchangeOrder.setPending_Transfer_In(exchangeOrder
                    .getPending_Transfer_In()
                    - dRemoveFromPendingIn);
        }
    }
    
    public static YFS_Invoice_Collection applyDistributionToDebits(YFSContext oEnv,
            YFS_Charge_Transaction oCreditChargeTran,
            YFS_Charge_Transaction oCharge,
            double dApply,
            IOMPRequestCollection oRequestCollection) throws YFCException{

        cat.beginTimer("applyDistributionToDebits");

        if(cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(oCreditChargeTran) + ":" + YFCLogUtil.toString(oCharge) + ":" + dApply);
        }

        //first, increment distributed amt against this charge transaction
        double dTemp = dApply + oCharge.getDistributed_Amount();
        oCharge.setDistributed_Amount(dTemp);

        //next, handle the invoice
        YFS_Invoice_Collection oInvoiceCollection = null;
        // Only debits tied to an invoice produce an invoice collection; otherwise null is returned
        // after updating the distributed amount alone.
        if(!YFCUtils.isVoid(oCharge.getOrder_Invoice_Key())) {
            oInvoiceCollection = YFS_Invoice_Collection.newInstance(oEnv);
        	// The credit needs a key before the collection rows reference it, so one is generated
        	// here when it has none yet.
        	if (YFCCommon.isVoid(oCreditChargeTran.getCharge_Transaction_Key())) {
                oCreditChargeTran.setCharge_Transaction_Key(
                		YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(oEnv, "applyDistributionToDebits"));      
            }
            
            // An invoice already touched in this request collection is reused, so repeated
            // applications against one invoice add to the same in-memory collected amount instead
            // of reading a stale copy.
            YFS_Order_Invoice oInvoice = oRequestCollection.getInvoiceIfAddedAlready(oCharge.getOrder_Invoice_Key());

            //need to retrieve the invoice
            if(YFCCommon.isVoid(oInvoice)){
                // The invoice is read with an update lock, so concurrent collections against it
                // wait rather than overwrite each other's collected amount.
                oInvoice = YFS_Order_InvoiceDBHome.getInstance().selectWithPKForUpdWait(oEnv,oCharge.getOrder_Invoice_Key());
                
                // A missing invoice for a debit that references one is an error, raised with the
                // invoice and charge transaction keys.
                if(oInvoice == null){
                    YFCDataBuf eb= new YFCDataBuf();
                    eb.append("INVOICE_KEY", oCharge.getOrder_Invoice_Key());

                    eb.append("CHARGE_TRANSACTION_KEY", oCharge.getCharge_Transaction_Key());
                    throw(new YFCException( new YFCErrorDetails("YFS10272",eb.toString() )));
                }
            }
            
            dTemp = oInvoice.getAmount_Collected() + dApply ;
            oInvoice.setAmount_Collected(dTemp);
            oInvoice.setCharge_Transaction_Key(oCreditChargeTran.getCharge_Transaction_Key());
            oRequestCollection.addInvoiceIfNotAdded(oInvoice);
            oInvoiceCollection.setOrder_Invoice_Key(oCharge.getOrder_Invoice_Key());
            oInvoiceCollection.setAmount_Collected(dApply);
            oInvoiceCollection.setCharge_Transaction_Key(oCreditChargeTran.getCharge_Transaction_Key());
            // The collection is linked both ways, to the invoice and to the credit, so either side
            // can find it.
            oInvoice.addInvoiceCollection(oInvoiceCollection);
            oCreditChargeTran.addInvoiceCollection(oInvoiceCollection);
            oInvoiceCollection.setOrderInvoice(oInvoice);
            oInvoiceCollection.setChargeTransaction(oCreditChargeTran);
            
            //oCharge needs to also be mapped to any ctrs which has mappings to the invoice that is being collected against.
            //this is so that if we have credits, and one was altered, and was mapped to 2 debits, and the cr alt for the same
            //invoice was the one mapped to one of the debits, and the cr alt was cancelled for the second invoice, 
            //the distribution phase should remove both collections from the credit..
            //I am creating a new map here, even if there is one already.. and therefore oCharge will not own that map,
            //but it can make sure that _it_ can find the cr alt via it's ctr mapping... the map will be created with the 
            //correct map type.
            oRequestCollection.addChargeTranToInvoiceChargeTranList(oCreditChargeTran.getCharge_Transaction_Key(), oCharge.getOrder_Invoice_Key());
        }
        
        cat.endTimer("applyDistributionToDebits");

        return(oInvoiceCollection);
    }

    
    public static boolean requiresAuth(YFS_Payment_Rule oRule){
       // Financial handling codes: "S" and "N" need no authorization, "A" and "N" need no charge;
       // any other value, null included, needs both.
       if(YFCUtils.equals("S", oRule.getFinancial_Handling_Required()) ||
               YFCUtils.equals("N", oRule.getFinancial_Handling_Required())){
           return(false);
       }
       return(true);
    }
    
    public static boolean requiresCharge(YFS_Payment_Rule oRule){
        if(YFCUtils.equals("A", oRule.getFinancial_Handling_Required()) ||
                YFCUtils.equals("N", oRule.getFinancial_Handling_Required())){
            return(false);
        }
        return(true);
     }

    public static void setPaymentAttributesForOrder(YFSChargeSummary chargeSummary,YFS_Payment_Rule oRule) {
        chargeSummary.setPaymentAttributesForOrder(oRule);
    }

    public static void setPaymentAttributesForOrder(YFSContext oEnv,YFS_Order_Header oOrderHeader) {
        YFS_Payment_Rule oPaymentRule = getPaymentRule(oEnv,oOrderHeader);
        YFSChargeSummary<YFS_Order_Header> chargeSummary = new YFSChargeSummary<YFS_Order_Header>(oEnv, oOrderHeader,true);
        chargeSummary.setPaymentAttributesForOrder(oPaymentRule);
    }
    
    
    public static void throwPaymentModificationException(YFS_Order_Header  oOrder,
            YFS_Payment oPayment, boolean bOtherAttributeChanged, Set changedAttr)
    {
        
        // Only payments with any authorized, charged or requested amount are locked against
        // changes; a payment with all five amounts at zero may be changed freely.
        if ((bOtherAttributeChanged == true) && 
            ((oPayment.getTotal_Authorized() != 0.0) || 
            (oPayment.getRequested_Auth_Amount() != 0.0) || 
            (oPayment.getTotal_Charged() != 0.0) || 
            (oPayment.getRequested_Charge_Amount() != 0.0) || 
            (oPayment.getRequested_Refund_Amount().doubleValue() != 0.0))) 
        {
            // This exception should not be thrown in the following cases: a) If the changeOrder() was invoked for a raw credit card payment to alter Alternate 
            // Refund {the triggered transaction is Generate However the payment attributes 'TotalCharged' value is non-zero, which is not a valid scenario for changing the payment attributes on payment object} 
            // (which would result into modification of paymentType) by SCE while creating raw CCPurchase ExchangeOrder against a "Returns" credit card payment. In this case, the payment type of the order 
            // cannot be modified during alter refund. Hence the exception should not be thrown. or b) If the order is a external object, which is not associated with any person info.
            if (YFCCommon.equals("Y", oOrder
                    .getAttribute("EdgeDeploymentInvokeChangeOrderForPaymentMethod")) && changedAttr.contains("TotalAltRefundedAmount")) {
                    return;
            } else if (oOrder.isExternalObject() && changedAttr.contains("TotalCharged")){
            	// This exception should not be thrown for an External Object as this is getting changed via Event Handlers
            	return;
            } else {
            	// The error lists only the attributes that are not in the freely modifiable
            	// PaymentReference4 to PaymentReference9 range.
            	String sChangedNonModifiablePaymentAttributes = getNonModifiablePaymentAttributes(changedAttr).toString();
                YFCException ex = new YFCException("YFS10458");
                ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
                ex.setAttribute("OrderNo", oOrder.getOrder_No());
                ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
                ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
                ex.setAttribute("Changed Attributes", sChangedNonModifiablePaymentAttributes);
                 
                throw ex;
            }
        }             
    }
    
    public static Set getNonModifiablePaymentAttributes(Set changedAttr) {
    	// The input set is copied, so the caller's set of changed attributes is left untouched.
    	Set nonModifiablePaymentAttributesSet = new HashSet(changedAttr);
    	List modifiableAttributesList = new ArrayList();
    	
    	modifiableAttributesList.add("PaymentReference4");
    	modifiableAttributesList.add("PaymentReference5");
    	modifiableAttributesList.add("PaymentReference6");
    	modifiableAttributesList.add("PaymentReference7");
    	modifiableAttributesList.add("PaymentReference8");
    	modifiableAttributesList.add("PaymentReference9");
    	
    	nonModifiablePaymentAttributesSet.removeAll(modifiableAttributesList);
    	
    	return nonModifiablePaymentAttributesSet;
    }
    
    public static void consolidateChargeTransRecd(YFSContext oEnv, YFS_Order_Header oOrder){
        // Nothing is consolidated unless the order needs a payment update.
        if(!oOrder.paymentUpdateRequired(oEnv)){
            return;
        }
        
        cat.beginTimer("consolidateChargeTransRecd");
        //Consolidate charge transactions
        List<YFS_Charge_Transaction> chrgList = oOrder.getChargeTransactionDetailList();
        double dBookAmt = 0.0;
        double dInPersonBookAmt = 0.0;
        for(Iterator<YFS_Charge_Transaction> i = chrgList.iterator();i.hasNext();){
            YFS_Charge_Transaction oCharge = i.next();
            
            // Booking-type transactions are removed and their book amounts summed, so the order
            // keeps one logged CREATE_ORDER activity instead of many; in-person amounts are logged
            // separately from the rest.
            if(YFCCommon.equals(oCharge.getCharge_Type(),"CREATE_ORDER") ||
                    YFCCommon.equals(oCharge.getCharge_Type(),"ADDITION") ||
                    YFCCommon.equals(oCharge.getCharge_Type(),"CANCEL") ||
                    YFCCommon.equals(oCharge.getCharge_Type(),"CHANGE_PRICE")){
                if (oCharge.isInPerson()) {
                    dInPersonBookAmt += oCharge.getBook_Amount();
                }
                else {
                    dBookAmt += oCharge.getBook_Amount();
                }
                oCharge.setBook_Amount(0.0);
                oCharge.delete();
                // The removed transactions are kept in the deleted list, so they are still deleted
                // when the order is saved.
                oOrder.getDeletedChargeTransactionDetailList().add(oCharge);
                i.remove();
            }
        }
        // A net total of zero, e.g. a create followed by an equal cancel, logs no activity.
        if (!YFCDoubleUtils.equal(dInPersonBookAmt,0.0)) {
            logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", dInPersonBookAmt, "", oOrder.getAuditTxnId(), true);
        }
        if (!YFCDoubleUtils.equal(dBookAmt,0.0)) {
            logPaymentActivity(oEnv, oOrder, "CREATE_ORDER", dBookAmt,"", oOrder.getAuditTxnId(), false);
        }
        cat.endTimer("consolidateChargeTransRecd");
       
    }
    
    public static boolean preventDebitToDebitDist(YFSContext oEnv, YFS_Order_Header oOrderHeader){
        cat.beginTimer("preventDebitToDebitDist");
  
        if(cat.isVerboseEnabled()) {
            if(cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader));
            }
        }
        
        
        try {
            String sValue = oOrderHeader.getOrderRule(oEnv, "PREVENT_INVOICES_PAYING_FOR_EACH_OTHER");
                return(YFCUtils.equals("Y",sValue));
        }finally {
            cat.endTimer("preventDebitToDebitDist");
        }

    }
    
    public static boolean preventConsolidationOfInvoices(YFSContext oEnv, YFS_Order_Header oOrderHeader){
        cat.beginTimer("preventConsolidationOfInvoices");
  
        if(cat.isVerboseEnabled()) {
            if(cat.isVerboseEnabled()) {
                cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader));
            }
        }
        
        
        try {
            // First check for scenario where 'DO_NOT_CONSOL_DEBITS_OR_CREDITS" should not be evaluated because of the payment rules.
            if (oOrderHeader.paymentUpdateRequired(oEnv)) {
                YFS_Payment_Rule paymentRule = getPaymentRule (oEnv, oOrderHeader);
                // With postponed reauthorization on the payment rule, invoices are always allowed
                // to consolidate, whatever the order rule says.
                if (YFCCommon.equals(paymentRule.getPostpone_Reauthorization(), "Y")) {
                    // Do not check for order rule 'DO_NOT_CONSOL_DEBITS_OR_CREDITS' if delayed Auth or Reauth is enabled 
                    cat.debug("Cannot check DO_NOT_CONSOL_DEBITS_OR_CREDITS"
                    		 + " because delayed Authorization or Delayed Reauthorization is enabled on the payment rule");
                    return false;
                }
            }
            
            String sValue = oOrderHeader.getOrderRule(oEnv, "DO_NOT_CONSOL_DEBITS_OR_CREDITS");
                return(YFCUtils.equals("Y",sValue));
        }finally {
            cat.endTimer("preventConsolidationOfInvoices");
        }

    }
    
    
  static boolean forceRefund(YFSContext oEnv,YFS_Order_Header oOrder){
      boolean preventDebitToDebitDist = preventDebitToDebitDist(oEnv,oOrder);
      boolean forceRefund = false;

      if(preventDebitToDebitDist){
          // Refunds are forced only when invoices may not pay for each other and credit memos are
          // allowed to distribute before invoicing.
          forceRefund = YFCCommon.equals("Y", oOrder.getOrderRule(oEnv, "PERMIT_CREDIT_MEMO_DISTRIBUTING_BEFORE_INVOICING"));
      }
      return forceRefund;
  }

    public static void syncronizePaymentRelatedEntities(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        // The push steps run in this order so each one works from entities already refreshed by
        // the step before.
        oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
        oOrderHeader.pushChargeTransactionDetailsToPaymentMethod(oEnv);
        oOrderHeader.pushChargeTransactionRequestsToChargeTransactionDetails(oEnv);
        oOrderHeader.pushChargeTransactionDetailsToChargeTransactionRequests(oEnv);

    }
    
    public static boolean isBCModeForCtrs(){
    	// When the system property is "Y", CTR maps are persisted and the new distributor is
    	// skipped in getCachedChargeSummary.
    	return(YFCCommon.equals(YFSSystem.getProperty("yfs.payment.persistCtrMaps"),"Y"));
    }
    
    public static YFSChargeSummary<YFS_Order_Header> getCachedChargeSummary(YFSContext oEnv,
            YFS_Order_Header oOrderHeader, boolean includeAsync, boolean createAndDistribute) {
        YFSChargeSummary<YFS_Order_Header> chargeSummary = null;
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = null;
        
        // A cached summary short-circuits everything below, so includeAsync and
        // createAndDistribute are ignored once any summary is cached on the header.
        if(!isChargeSummaryCached(oOrderHeader)){
            cat.verbose("Creating a new ChargeSummary");
            chargeSummary = new YFSChargeSummary<YFS_Order_Header>(oEnv, oOrderHeader, includeAsync);
        } else {
            return getCachedChargeSummary(oOrderHeader);
        }
        
        // Distribution runs only when asked for, when the order is not limited to the old
        // distribution, when async data is included and when CTR maps are not persisted; every
        // other case just caches the undistributed summary.
        boolean runNewDistributor = createAndDistribute && !runOldDistributionOnly(oEnv, oOrderHeader);
        if (runNewDistributor && includeAsync && !isBCModeForCtrs()) {
            cat.verbose("Distributing using the new ChargeSummary");
            IOMPPaymentTransactionDistributor<YFSChargeSummary<YFS_Order_Header>> distributor = new OMPPaymentTransactionDynamicDistributor();
            financialState = distributor.initializeDistributor(oEnv, oOrderHeader, chargeSummary, false);
            
            if (cat.isVerboseEnabled()) { 
                // Only on the new-distributor path is the summary not stored on the header
                // directly; the later lookup relies on the distributor (initialized with this
                // summary) leaving its financial state cached there, since the else branch is the
                // only explicit store.
                cat.verbose(financialState.toString());
            }
            
            distributor.distribute(oEnv, financialState, false, null);

            cat.verbose("Additionally, Mapping any CTRs to Invoices which " +
                    "have no auth or charge created for them yet, but are otherwise unlinked.");
            List<IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>>> childStructs = financialState.getChildStructs();
            // After distribution, positive invoices and presettlement requests that still have no
            // auth or charge are mapped to charge transaction requests, and the linked request's
            // maps are copied onto the invoice so the later charge sees them too.
            for (IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> childStruct : childStructs) {
                for (IOMPChargeTransactionMappableGrouping inv : childStruct.getAllPositiveInvoicesAndPresettlementRequests()) {
                    //this method won't map if there is already a mapping to ctr(for auth)
                    OMPChargeTransactionMappingCommon.mapInvoiceToChargeTransactionRequest(childStruct, null, inv);
                    IOMPChargeTransactionMappableGrouping linkedCtr = inv.getLinkedGrouping();
                    // copy the map to credit (for charge)
                    if (linkedCtr != null) {
                        for (YFS_Charge_Transaction_Request_Map map : linkedCtr.getChargeTransactionRequestMapList()) {
                            inv.addChargeTransactionRequestMapping(map);
                        }
                    }
                }
            }
            
            // The custom distribution step replaces financialState, using the in-person setting
            // from the validator of the state produced above.
            financialState = distributor.getCustomDistribution(oEnv, financialState, financialState.getValidator().isInPerson(), null);
        }
        else {
            oOrderHeader.setCachedChargeSummary(chargeSummary);
        }
        
        return chargeSummary;
    }

    static boolean isChargeSummaryCached(YFS_Order_Header oOrderHeader) {
        IOMPChargeSummary<?> chargeSummary = getCachedChargeSummary(oOrderHeader);
        return chargeSummary != null;
    }

    @SuppressWarnings("unchecked")
    private static YFSChargeSummary<YFS_Order_Header> getCachedChargeSummary(YFS_Order_Header oOrderHeader) {
        // The cached object is either a whole distributor financial state, whose root summary is
        // returned, or a bare YFSChargeSummary; anything else, or nothing, yields null.
        Object dataObject = oOrderHeader.getCachedChargeSummary();
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = null;
        YFSChargeSummary<YFS_Order_Header> chargeSummary = null;
        
        if(!YFCCommon.isVoid(dataObject)){
            if(dataObject instanceof IOMPChargeTransactionDistributorData){
                financialState = (IOMPChargeTransactionDistributorData) dataObject;
            }
            if(!YFCCommon.isVoid(financialState)) {
                cat.verbose("Retrieving ChargeSummary from Order Header");
                chargeSummary = (YFSChargeSummary<YFS_Order_Header>) financialState.getRootSummary();
            } else if(dataObject instanceof YFSChargeSummary){
                chargeSummary = (YFSChargeSummary) dataObject;
            }
        }
        return chargeSummary;
    }
    
}
