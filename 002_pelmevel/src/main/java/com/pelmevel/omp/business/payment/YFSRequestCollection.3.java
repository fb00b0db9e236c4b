package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.payment.comparator.ChargeTransactionChargeBeforeAuthSorter;
import com.pelmevel.omp.business.payment.struct.OMPFundsAvailableCache;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Maps charge transactions to charge transaction requests, and brings an order's payment state up
 * to date before saving it and raising events.
 */
public class YFSRequestCollection
    implements
        IOMPRequestCollection,
        YFSAPILiterals,
        YFSConsts,
        YFSErrors,
        YCPWorkFlowConsts,
        YFSTransactionEvents,
        YFSRulesDefn,
        YFSStatusDefns,
        YFSDatabaseTypes,
        OMPConstants,
        YSharedConsts,
        YSharedAPILiterals {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);

    private IOMPFundsAvailableCache oFundsAvailabality = null;

    private Set<YFS_Charge_Transaction> newMapsForExistingChargeTransactionsSet = null;
    
	public boolean ranLogic = false;

    /**
     * These are the charge types that can be mapped to requests.
     */
    private static final List<String> CHARGE_TRANS_STATUSES_TO_MAP = Arrays.asList(new String[]{
        "AUTHORIZATION",
        "CHARGE",
        "TRANSFER_IN",
        "TRANSFER_OUT"
    });    
    
    
	void updateMappedRequestsWithProcessedAmounts(
		YFSContext oCtx,
		YFS_Order_Header orderHeader,
		YFS_Payment_Rule paymentRule) {
		cat.beginTimer("YFSRequestCollection.updateMappedRequestsWithProcessedAmounts()");
		try {
			// Nothing happens unless the payment rule enables charge transaction requests.
			if(!paymentRule.isChargeTransactionRequestsEnabled()) {
				return;
			}
			List<YFS_Charge_Transaction_Request> requestList =
				orderHeader.getChargeTransactionRequestList();
			// The returned list is sorted in place before it is walked.
			Collections.sort(requestList, new com.pelmevel.omp.business.payment.comparator.OMPChargeTransactionRequestSorter());
			for(YFS_Charge_Transaction_Request request : requestList) {
				List<YFS_Charge_Transaction_Request_Map> requestMapList =
					request.getChargeTransactionRequestMappingList();
				for(YFS_Charge_Transaction_Request_Map request_Map : requestMapList) {
					
					 // Update the map record when the processed amount is missing
					 // or still below the request amount.
					if(YFCCommon.isVoid(request_Map.getProcessed_Amount())
							|| YFCDoubleUtils.greaterThan(request_Map.getRequest_Amount() - request_Map.getProcessed_Amount(), 0)){
					
					if (cat.isVerboseEnabled()){
						if(cat.isVerboseEnabled()) {
							cat
								.verbose("updating map: "
									+ request_Map.getPrimaryKey()
									+ "::CrgTran:"
									+ request_Map.getCharge_Transaction_Key()
									+ "::Request:"
									+ request_Map.getCharge_Tran_Request_Key());
						}
					}

					 OMPChargeTransactionRequestManager.updateMapping(oCtx, request_Map, request, null, null);
				}
				}
			}
		} finally {
			cat.endTimer("YFSRequestCollection.updateMappedRequestsWithProcessedAmounts()");
		}
	}
	
    
    public void initializeFundsAvailableMap() {
        // The cache is created only once, and later calls keep the existing one.
        if(oFundsAvailabality == null) {
            oFundsAvailabality = new OMPFundsAvailableCache();
        }
    }
    

    private void mapUnmappedChargeTransactionsToRequests(
        YFSContext oCtx,
        YFS_Order_Header orderHeader,
        YFS_Payment_Rule paymentRule,
        YFSChargeSummary rqColData) {
        
        cat.beginTimer("YFSRequestCollection.mapUnmappedChargeTransactionsToRequests()");
        try{
            if(!paymentRule.isChargeTransactionRequestsEnabled()) {
                return;
            }
            List<YFS_Charge_Transaction> mappableChargeTransactions = new ArrayList<YFS_Charge_Transaction>();
            
            for(YFS_Charge_Transaction chargeTran : orderHeader.getChargeTransactionDetailList()) {
             if(!chargeTran.isValidForMapping()){
                 if(cat.isVerboseEnabled()){
                   cat.verbose("chargeTransaction : "+chargeTran+" : is not valid");
                 }
                 continue;
             }
             // Only authorization, charge and transfer types that still have an unmapped amount
             // qualify.
             if(!CHARGE_TRANS_STATUSES_TO_MAP.contains(chargeTran.getCharge_Type())
             || YFCDoubleUtils.lessThanEqualTo(chargeTran.getUnMappedAmount(), 0))
                continue;
             
             // Authorizations with a negative current value, or that have expired, are skipped.
             if(OMPChargeTransactionHelper.isAuthorization(chargeTran) 
                 && (YFCDoubleUtils.lessThan(OMPChargeTransactionHelper.getCurrentValue(chargeTran), 0)
                   || chargeTran.isExpired())){
               
                 if(cat.isVerboseEnabled()){
                   cat.verbose("chargeTransaction : "+chargeTran+" : has is not valid for mapping ");
                   cat.verbose("chargeTran.isExpired() : "+chargeTran.isExpired());
                 }
                 continue;
             }
                chargeTran.getChargeTransactionRequestMappingList();
                // A transaction is skipped when its open authorized, credit and request amounts
                // are all zero or less, or when its linked payment has used nothing.
                if((YFCDoubleUtils.lessThanEqualTo(chargeTran.getOpen_Authorized_Amount(), 0)
                && YFCDoubleUtils.lessThanEqualTo(chargeTran.getCredit_Amount(), 0)
                && YFCDoubleUtils.lessThanEqualTo(chargeTran.getRequest_Amount(), 0))
                || (!YFCCommon.isVoid(chargeTran.getPayment())
                    && YFCDoubleUtils.lessThanEqualTo(chargeTran.getPayment().getUsedAmount(), 0))
                )
                    continue;
                    
                mappableChargeTransactions.add(chargeTran);
            }
            // Charge records are mapped before authorization records.
            Collections.sort(mappableChargeTransactions,new ChargeTransactionChargeBeforeAuthSorter());
            
            // One iterator serves all requests, so a transaction left partly unmapped by one
            // request goes on to fund the next request, in the sorted order of both lists.
            Iterator<YFS_Charge_Transaction> itr = mappableChargeTransactions.iterator();
            YFS_Charge_Transaction mappingTransaction = itr.hasNext() ?  itr.next() : null;
            if(mappingTransaction == null) {
            	
                cat.verbose("No unmapped Charge Transactions found.");
                
                return;
            }
    
            // The set is created once and kept across calls. It gathers every transaction that
            // received a new map.
            if(newMapsForExistingChargeTransactionsSet == null){
                newMapsForExistingChargeTransactionsSet = new HashSet<YFS_Charge_Transaction>();
            }
            List<YFS_Charge_Transaction_Request> chargeTransactionRequestList = orderHeader.getChargeTransactionRequestList();
            Collections.sort(chargeTransactionRequestList, new com.pelmevel.omp.business.payment.comparator.OMPChargeTransactionRequestSorter());
                
            if(cat.isDebugEnabled()){
                cat.debug("Mappable Unmapped ChargeTransactions: "+mappableChargeTransactions.size());
            }
            
            
                boolean breakloop = false;
                for(YFS_Charge_Transaction_Request charge_Transaction_Request:chargeTransactionRequestList) {
                    if(cat.isVerboseEnabled()){
                      if(cat.isVerboseEnabled()){
                        cat.verbose("Request:"+charge_Transaction_Request.getPrimaryKey()
                            +"//usedAmount:"+charge_Transaction_Request.getUsedAmount()
                            +"\\\\Left on this ChargeTran: "+mappingTransaction.getUnMappedAmount()
                            );
                      }
                    }
                    // This is the room left on the request. For example, a maximum of 100 with 30
                    // used leaves 70 to map, and nothing is mapped when the room is zero or less.
                    double mapAmount = (charge_Transaction_Request.getMax_Request_Amount() - charge_Transaction_Request.getUsedAmount());
                    // Each pass either moves on to the next mappable transaction or maps the
                    // current one to this request. The loop ends only when the request has no room
                    // left or the transactions run out, so it depends on createMapping raising the
                    // request's used amount or lowering the transaction's unmapped amount.
                    while(true){
                        if(YFCDoubleUtils.lessThanEqualTo(mappingTransaction.getUnMappedAmount(),0)){
                            if(itr.hasNext()){
                                mappingTransaction = itr.next();
                                continue;
                            }
                            breakloop = true;
                        }else{
                            if(YFCDoubleUtils.greaterThan(mapAmount, 0)){
                                OMPChargeTransactionRequestManager.createMapping(oCtx, charge_Transaction_Request, 
                                    mappingTransaction, rqColData.getChargeSummaryForGrouping(charge_Transaction_Request));
                                newMapsForExistingChargeTransactionsSet.add(mappingTransaction);
                            }
                            // The room is recomputed after mapping. If some is still left, the
                            // same request is tried again against the next transaction.
                            mapAmount = (charge_Transaction_Request.getMax_Request_Amount() - charge_Transaction_Request.getUsedAmount());
                            if(YFCDoubleUtils.greaterThan(mapAmount, 0))
                                continue;
                        }
                        // Running out of transactions ends the whole method, and the later
                        // requests stay unmapped.
                        if(breakloop)
                            return;
                        break;
                    }
                }
            } finally {
                cat.endTimer("YFSRequestCollection.mapUnmappedChargeTransactionsToRequests()");
            }
    }
    

    public YFSChargeSummary getDataForRequestCollection(
        YFSContext oEnv,
        YFS_Order_Header oOrderHeader) {
        // When no payment update is needed, the authorization is set never to expire. Only records
        // already in the database are written, and null is returned instead of a summary.
        if(!oOrderHeader.paymentUpdateRequired(oEnv)) {
            oOrderHeader.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
            if(!oOrderHeader.isNewRecord()) {
                oOrderHeader.update();
                oOrderHeader.reset();
            }
            return null;
        }
        String transactionId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_COLLECTION");
        // The hold type check runs before any summary is built.
        YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, oOrderHeader, transactionId);
        return new YFSChargeSummary<YFS_Order_Header>(oEnv, oOrderHeader, true);
    }


    public Double updateAndSynch(
        YFSContext oEnv,
        YFS_Order_Header oOrderHeader,
        YFSChargeSummary chargeSummary,
        YFS_Payment_Rule oPaymentRule) {
       // The defaults are: not online, no prior distributor state, rerun distribution, and process
       // the remaining amount.
       return updateAndSynch(oEnv, oOrderHeader, chargeSummary, oPaymentRule, false, null, true, true);
    }


    public Double updateAndSynch(
        YFSContext oEnv,
        YFS_Order_Header oOrderHeader,
        YFSChargeSummary chargeSummary,
        YFS_Payment_Rule oPaymentRule,
        boolean createOnline,
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState,
        boolean rerunDistribution,
        boolean remainingAmountProcessingReq) {
        
            Double reducedRemainingAmount = null;


            ranLogic = true;
            
            closeRecsForOrder(oEnv, oOrderHeader);
            resetChargeCollectionDates(oEnv, oOrderHeader, chargeSummary);
            
            // When no distributor state is passed in, the cached summary is reused if one exists.
            // Either way, distribution then runs here.
            if(YFCCommon.isVoid( financialState )){
    
                // Add all the previously processed (credits) to credits already applied, 
                // so after calling distribute, they won't be reprocessed
                    if (YFSPaymentCommon.isChargeSummaryCached(oOrderHeader)) {
                Object obj = oOrderHeader.getCachedChargeSummary();
                if(obj instanceof IOMPChargeTransactionDistributorData){
                    financialState = (IOMPChargeTransactionDistributorData)obj;
                    chargeSummary = (YFSChargeSummary)financialState.getRootSummary();
                }  

                        
                    }
            
        
                List<YFS_Charge_Transaction> ctList = oOrderHeader.getChargeTransactionDetailList();
                // Only closed authorizations and charges flagged processOrderPaymentsCreated are
                // handled here.
                for(YFS_Charge_Transaction ct : ctList){
                    if( OMPChargeTransactionHelper.isAuthorization(ct)
                    || OMPChargeTransactionHelper.isCharge(ct)){
                        if(!OMPChargeTransactionHelper.isOpen(ct)){
                            if(YFCCommon.equals(ct.getAttribute("processOrderPaymentsCreated"),"Y")){
                                List<YFS_Charge_Transaction_Request_Map> ctrmList = ct.getChargeTransactionRequestMappingList();
                                double value = OMPChargeTransactionHelper.getCurrentValue(ct);
                                for(YFS_Charge_Transaction_Request_Map map : ctrmList){
                                    // The transaction's value is spread over its maps in order,
                                    // each taking at most its request amount. With a current value
                                    // of 80 and two maps of 50, the first gets 50 and the second
                                    // gets 30.
                                    double processedAmount = YFCDoubleUtils.min(value,map.getRequest_Amount());
                                    map.setProcessed_Amount(processedAmount);
                                    YFS_Order_Invoice orderInvoice = map.getOrderInvoice();
                                    if(!YFCCommon.isVoid(orderInvoice) && OMPChargeTransactionHelper.isCredit(ct)){
                                        YFS_Charge_Transaction debit = OMPChargeTransactionHelper.getChargeTransactionForInvoice(orderInvoice);
                                        if(!YFCCommon.isVoid(debit)){
                                            // A credit tied to an invoice that has a debit
                                            // transaction gets its distributed amount lowered by
                                            // what was processed. The pairing is recorded so
                                            // distribute does not apply it again.
                                            ct.setDistributed_Amount(-processedAmount+ct.getDistributed_Amount());
                                            addInvoiceCollectionToList(oEnv, chargeSummary, processedAmount , ct, debit);
                                        }
                                    }
                                    value=value-map.getRequest_Amount();
                                }
                            }
                        }
                    }
                }
                
                
                // Distribute may return null, and then the summary already held is kept.
                financialState = distribute(oEnv,oOrderHeader, chargeSummary, oPaymentRule, createOnline, financialState);
                
                if(!YFCCommon.isVoid(financialState)){
                    chargeSummary = (YFSChargeSummary)financialState.getRootSummary();
                }
                
                adjustForNegativeInvoices(oEnv,oOrderHeader, chargeSummary, createOnline, financialState, false);
                
            }else if(rerunDistribution){
                distributeCredit(oEnv, oOrderHeader, chargeSummary, financialState, createOnline, false);
            }else{
                
                adjustForNegativeInvoices(oEnv,oOrderHeader, chargeSummary, createOnline,financialState, false);
            }

            YFSPaymentCommon.setPaymentAttributesForOrder(chargeSummary, oPaymentRule);
            if(chargeSummary.isOrderReauthorized()) {
                // Future authorizations are recreated only when the flag was Y, and the flag is
                // reset to N on both branches.
                if(YFCCommon.equals(oOrderHeader.getRecreate_Authorizations(), "Y")) {
                    oOrderHeader.setRecreate_Authorizations("N");
                    cat.debug("Order needed Auth before Creating Future Auths.  Recreating FUTURE_AUTHs");
                    YFSDummyAuthorizationManager.createFutureAuths(oEnv, oOrderHeader, true);
                }else{
                    cat.debug("Order needed Auth before Creating Future Auths.  This is a new Order, there is no need to recreate FUTURE_AUTHs");
                    oOrderHeader.setRecreate_Authorizations("N");
                }
            }else{
                cat.debug("Deleting only expired FUTURE_AUTHs");
                chargeSummary.deleteFutureAuths();//only deletes expired FUTURE_AUTH
            }
            
            if (remainingAmountProcessingReq) {
                // ranLogic is false only while the remaining amount to authorize is calculated,
                // and it is set back to true afterwards.
                ranLogic = false;
                double remainingAmt = calculateRemainingAmountToAuth(oEnv, oOrderHeader, chargeSummary);
                if (YFCDoubleUtils.greaterThan(remainingAmt, 0)) {
                    reducedRemainingAmount = getReducedRemainingAuthAmountRequired(oEnv, oOrderHeader, remainingAmt);
                    // The result stays null when nothing was reduced, when nothing remains to
                    // authorize, or when remaining amount processing was not asked for.
                    if(YFCDoubleUtils.equals(reducedRemainingAmount.doubleValue(), remainingAmt)) {
						reducedRemainingAmount = null;
					}
                }
                ranLogic = true;
            }
            
            // Objects are saved before any event is raised.
            updateObjects(oEnv, oOrderHeader, financialState);
            if(chargeSummary.isInsufficientFunds()) {
                raiseInsufficientFundEvent(oEnv, oOrderHeader, chargeSummary.getRemainingAmount());
            }
            raiseCollectionsEvent(oEnv, oOrderHeader);
            
            return reducedRemainingAmount;
        }

	

    private double getReducedRemainingAuthAmountRequired(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            double remainingAmtToAuth) {
        return getReducedRemainingAuthAmountRequired(oEnv, oOrderHeader, remainingAmtToAuth, true);
    }


    private double getReducedRemainingAuthAmountRequired(YFSContext oEnv, YFS_Order_Header oOrderHeader,
            double remainingAmtToAuth, boolean needsOrderUpdate) {
        //Look for unusable amounts on authorizations and recalculate the remaining auth amount
        cat.debug("RemainingAmountToAuth of "+ remainingAmtToAuth +" found. Processing ChargeTransactions to check for unusable amounts referring to pending auths or reversals that were not created");
        
        double reducedRemainingAmtToAuth = remainingAmtToAuth;
        List chargeList = oOrderHeader.getChargeTransactionDetailList();
        Iterator chargeIterator = chargeList.iterator();
        while(chargeIterator.hasNext()) {
            YFS_Charge_Transaction nextCharge = (YFS_Charge_Transaction) chargeIterator.next();
            if(OMPChargeTransactionHelper.isAuthorization(nextCharge) && YFCDoubleUtils.greaterThan(nextCharge.getUnusable_Amount(),0.00)) {
                // Every authorization's unusable amount lowers the total. With 100 remaining and
                // unusable amounts of 30 and 80, the result is -10, which is then clamped to 0.
                reducedRemainingAmtToAuth -= nextCharge.getUnusable_Amount();
                cat.debug("RemainingAmountToAuth reduced by unusable amount "+ nextCharge.getUnusable_Amount() + " on authorization "+ nextCharge.getCharge_Transaction_Key()+", ReqAmnt " + nextCharge.getRequest_Amount());
            }
        }
        //Need to update if the amounts are not equal
        if(!YFCDoubleUtils.equals(reducedRemainingAmtToAuth, 
                        remainingAmtToAuth)) {
            if(cat.isDebugEnabled())
				cat.debug("RemainingAmountToAuth initial value was "+remainingAmtToAuth+" but reduced to "+ reducedRemainingAmtToAuth);
            //never go below 0
            reducedRemainingAmtToAuth = YFCDoubleUtils.max(reducedRemainingAmtToAuth, 0.00);
            //update the header's expiration date only when requested
            if(needsOrderUpdate) {
                YTimestamp currDate = oEnv.getDBDate();
                oOrderHeader.setAuthorization_Expiration_Date(currDate);
            }
        }
        return reducedRemainingAmtToAuth;
    }

	private YFCDocument formAPIOutput(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        YFCDocument outDoc = null;
        // A null header gives a null document.
        if(oOrderHeader != null) {
            YFCDocument template = null;
            Map oBuf = new HashMap();
            oBuf.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
            oBuf.put("DocumentType", oOrderHeader.getDocument_Type());
            template = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "requestCollection", null, oBuf);
            // A missing template for the enterprise and document type is an error.
            if(template == null) {
				throw new YFCException("YFS10379", "requestCollection");
			}
            outDoc = YFCDocument.createDocument();
            outDoc.setLocale(oEnv.getYFCLocale());
            YFCElement templateRootNode = template.getDocumentElement();
            
            YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode, outDoc);
            // The flag is written only when the template asks for it. Any value other than Boolean
            // TRUE gives N.
            if (templateRootNode.hasAttribute("HasUnmetTransactionDependencies")) {
            	if (Boolean.TRUE.equals(oOrderHeader.getAttribute("HasUnmetTransactionDependencies")))
            		outDoc.getDocumentElement().setAttribute("HasUnmetTransactionDependencies", "Y");
            	else
            		outDoc.getDocumentElement().setAttribute("HasUnmetTransactionDependencies", "N");
            }
        }
        return outDoc;
    }


    public void distributeExistingCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
        YFSChargeSummary chargeSummary = new YFSChargeSummary<YFS_Order_Header>(oEnv, oOrderHeader, true);
        // No payment rule is passed here, and negative invoices are adjusted with the flag set to
        // true, unlike in updateAndSynch.
        IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState = distribute(oEnv,oOrderHeader,chargeSummary, null, false, null);
        if(!YFCCommon.isVoid( financialState ) ){
            chargeSummary = (YFSChargeSummary)financialState.getRootSummary();
        }
        adjustForNegativeInvoices(oEnv,oOrderHeader, chargeSummary, false, financialState, true);
        updateObjects(oEnv, oOrderHeader, financialState);
        raiseCollectionsEvent(oEnv, oOrderHeader);
    }
}
