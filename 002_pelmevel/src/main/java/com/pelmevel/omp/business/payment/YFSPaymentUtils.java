package com.pelmevel.omp.business.payment;

import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_PMNT_Trans_Error;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.OMPValidatePlannedRefundUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Iterator;
import java.util.List;

/**
 *The YFSPaymentUtils class contains a list of all the utility methods written on the  Payment entities
 */
public class YFSPaymentUtils implements YFSAPILiterals, YFSConsts, YFSErrors {

    private static YFCLogCategory logger = YFCLogCategory.instance(YFSPaymentUtils.class);
    
    /*
     * This method closes the OPEN CHARGE and AUTHORIZATION Charge Transaction records related to a paymentMethod. 
     * This takes the following arg: 1) YFSContext obj 
     * 								 2) paymentMethod obj
     * This does the following: If further charges are suspended and the payment rule postpones
     * 							reauthorization and requires authorization before schedule, it
     * 							puts a flag called recreateAuthorization as Y on the order.
     * 							It then closes the chargeTran records and resolves the
     * 							authorizations for every record that was closed.
     */
    public static void closeOpenChargeTranRecordsOfPaymentMethod(
			YFSContext oEnv, YFS_Payment oPayment) {
		String sSuspend = (String) oPayment.getValue("SuspendAnyMoreCharges");
		List chargeTranList = oPayment.getChargeTransactionDetailList();

		// Nothing is read or changed on an empty or null charge transaction list, so the order's
		// recreate-authorizations flag is also left alone in that case.
		if (chargeTranList != null && chargeTranList.size() > 0) {
			// Only the suspend values "B" and "Y" can flag the order for recreated authorizations;
			// any other value still reaches the loop below, but no record there matches either
			// branch.
			if (YFCCommon.equals("B", sSuspend)
					|| YFCCommon.equals(sSuspend, "Y")) {
				
				YFS_Order_Header oOrder = oPayment.getOrder();
				YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(
						oEnv, oOrder);

				if (YFCCommon.equals("Y", oPaymentRule.getPostpone_Reauthorization())
						&& YFCCommon.equals("Y", oPaymentRule.getAuth_Required_Before_Schedule())) {
					// The flag is set only when it is not set already, so a second payment on the
					// same order does not set it again.
					if (!oOrder.isRecreateAuthorizationsSet()) {
						oOrder.setRecreate_Authorizations("Y");
					}
				}
			}
			
			// Traversing the chargeTran of a paymentMethod and changing all the open chargeTran to closeds.
			for (Iterator i = chargeTranList.iterator(); i.hasNext();) {
				YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction) i
						.next();
				if (YFCUtils.equals(oChargeTran.getStatus(), "OPEN")
						&& (YFCUtils.equals(oChargeTran.getCharge_Type(),
								"CHARGE") || YFCUtils.equals(oChargeTran
								.getCharge_Type(), "AUTHORIZATION"))) {
					boolean hasChanged = false;
					// With "B" every open CHARGE or AUTHORIZATION record is closed whatever its
					// amount, and this check ignores case, unlike the "Y" check below.
					if ("B".equalsIgnoreCase(sSuspend)) {
						oChargeTran.setStatus("CLOSED");
						YFS_Charge_TransactionDBHome.getInstance().update(oEnv,
								oChargeTran);
						hasChanged = true;
					} else if (YFCUtils.equals(sSuspend, "Y")) {
						double dAmt = oChargeTran.getRequest_Amount();
						// With "Y" only records with a positive request amount are closed; records
						// with a zero or negative amount stay OPEN and trigger no auth resolution.
						if (dAmt > 0) {
							oChargeTran.setStatus("CLOSED");
							YFS_Charge_TransactionDBHome.getInstance().update(
									oEnv, oChargeTran);
							hasChanged = true;
						}
					}

					// Auth validation runs once per record that was closed, after its update, so
					// it sees the CLOSED status.
					if (hasChanged) {
						/*
						 * We changed the Status from OPEN to CLOSED which means
						 * that there can be changes in Auths. leveraging the
						 * Api to synch up.
						 */
						YFSPaymentCommon
								.runCallForAuthValidationToResolve(oEnv,
										oChargeTran, oPayment.getOrder());
					}
				}
			}
		}
    }

    /*
     * This method deletes all the Charge Transaction records related to a paymentMethod. 
     * This takes the following arg: 1) YFSContext obj 
     * 								 2) paymentMethod obj
     * 								 3) colHeaderChargeTranList :- charge transaction list of the order header, may be null
     * This does the following: This is used to delete all the chargeTransaction records related to the payment,
     * 						   including the ones marked for deletion, together with their credit card
     * 						   transaction and payment transaction error records.
     */
    public static void deleteChargeTranRecordsOfPaymentMethod(
			YFSContext oEnv, YFS_Payment oPayment, List colHeaderChargeTranList) {
		// Records already marked for deletion go first, through the path that also removes them
		// from the order header's list.
		List<YFS_Charge_Transaction> deletedCtList = oPayment
		.getDeletedChargeTransactionDetailList();
		// Delete the charge transactions marked for deletion
		for (YFS_Charge_Transaction ct : deletedCtList) {
			// This call also removes the record from the order's charge transaction list and marks
			// it deleted, rather than going through the DB home delete used in the loop below.
			YFSPaymentUtils.deleteChargeTransactionOfPaymentMethod(oEnv, ct,
					oPayment);
		}
		List chargeTranList = oPayment.getChargeTransactionDetailList();
		if (chargeTranList != null && chargeTranList.size() > 0) {
			// Child records are deleted before the charge transaction itself, so none of them is
			// left pointing at a removed charge transaction.
			for (int i = 0; i < chargeTranList.size(); i++) {
				YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction) chargeTranList
						.get(i);
				//first delete the Credit Card Tran records
				deleteCreditCardTranRecords(oEnv, oChargeTran);
				//after deletion delete all the pmnt_trans_err records
				deletePMNTTransErrorRecords(oEnv, oChargeTran);
				// This is only required in case it is called from
				// YFS_Order_Header.delete()
				if (colHeaderChargeTranList != null
						&& colHeaderChargeTranList.contains(oChargeTran)) {
					// The record is removed from the caller's header list before the delete, so
					// the caller does not later act on a record that no longer exists.
					colHeaderChargeTranList.remove(oChargeTran);
				}
				//and finally delete the chargeTran Record
				YFS_Charge_TransactionDBHome.getInstance().delete(oEnv, oChargeTran);
			}
		}
    }
    
    /**
	 * For the passed charge transaction, remove it from the the charge
	 * transaction repository
	 * 
	 * @param oEnv
	 * @param oChargeTransaction
	 * @param oPayment
	 */
    public static void  deleteChargeTransactionOfPaymentMethod(YFSContext oEnv, YFS_Charge_Transaction oChargeTransaction, YFS_Payment oPayment) {
    	//Whenever chargeTran records are deleted then all the
		// creditCardTran records as
		// well as the pmntTran_error records should be deleted.
        deleteCreditCardTranRecords(oEnv, oChargeTransaction);
        
        //After deletion delete all the pmnt_trans_err Records
		deletePMNTTransErrorRecords(oEnv, oChargeTransaction);

		// Delete the charge transaction record from the order
		List<YFS_Charge_Transaction> chargeTranListOnOrderHdr = oPayment
				.getOrder().getChargeTransactionDetailList();
		
		// The contains check makes a missing list or a record that is not on the order a no-op
		// instead of an error.
		if (chargeTranListOnOrderHdr != null
				&& chargeTranListOnOrderHdr.contains(oChargeTransaction)) {
			chargeTranListOnOrderHdr.remove(oChargeTransaction);
		}
		
		//and finally mark the charge transactionas deleted 
		oChargeTransaction.delete();
    }

	private static void deleteCreditCardTranRecords(YFSContext oEnv,
			YFS_Charge_Transaction oChargeTran) {
		List creditCardTranList = oChargeTran.getCredit_Card_TransactionList();
		if (creditCardTranList != null && creditCardTranList.size() > 0) {
			// Each credit card transaction is deleted through its DB home, one call per record; an
			// empty or null list deletes nothing.
			for (int i = 0; i < creditCardTranList.size(); i++) {
				YFS_Credit_Card_Transaction oCreditCardTran = (YFS_Credit_Card_Transaction) creditCardTranList
						.get(i);
				YFS_Credit_Card_TransactionDBHome.getInstance().delete(oEnv,
						oCreditCardTran);
			}
		}
	}

	private static void deletePMNTTransErrorRecords(YFSContext oEnv,
			YFS_Charge_Transaction oChargeTran) {
		List<YFS_PMNT_Trans_Error> pmntTransErrist = oChargeTran.getPMNTTransErrorList();
		// The list is used without a null check, so this method expects the charge transaction to
		// always return a list, possibly empty.
		for(Iterator<YFS_PMNT_Trans_Error> i = pmntTransErrist.iterator(); i.hasNext();) {
			YFS_PMNT_Trans_Error oPMNTTransErr = i.next();
			oPMNTTransErr.delete();
		}
	}
    
    /*
     * This method masks the values of the passed Payment attributes. 
     * This takes the following arg: 1) sInput 
     * 								 2) attributeName
     * This does the following: This returns the masked value as a String obj.
     * Note: This has been deprecated.
     */
    @Deprecated
	public static String encryptPaymentInfo(String sInput, String sFieldName) {
    	// The Strategy is Mask 75% of the characters in the field
    	// and leave the remaining 25% untouched
    	char[] aFieldToEncrypt = null;
    	
    	// A void input returns an empty string rather than the input itself.
    	if(!YFCUtils.isVoid(sInput) && !YFCUtils.isVoid(sInput)){

    		if(YFCUtils.equals(sFieldName, "CreditCardNo") ||
    				YFCUtils.equals(sFieldName, "DisplayCreditCardNo") ||
    				YFCUtils.equals(sFieldName, "CustomerAccountNo") ||    
    				YFCUtils.equals(sFieldName, "DisplayCustomerAccountNo") ||
    				YFCUtils.equals(sFieldName, "SvcNo") ||
    				YFCUtils.equals(sFieldName, "DisplaySvcNo") ){

    			//Use 0.75 to mask the leading 75% of the characters
    			int iNoCharToMask = (int) Math.round(.75 * (sInput.length()));
    			aFieldToEncrypt = sInput.toCharArray();

    			for(int i=0; i<iNoCharToMask; i++)
    				aFieldToEncrypt[i] = 'X';

    			return new String(aFieldToEncrypt);

    		} else
    			if(YFCUtils.equals(sFieldName, "PaymentReference1") || 
    					YFCUtils.equals(sFieldName, "DisplayPaymentReference1") ) {

    				// Payment reference 1 is masked in full, keeping only its length.
    				aFieldToEncrypt = sInput.toCharArray();
    				for(int i=0;i<aFieldToEncrypt.length;i++)
    					aFieldToEncrypt[i] = 'X';

    				return new String(aFieldToEncrypt);
    			}
    	} else {
    		return "";
    	}

    	/*
    	 * Other Attributes we do not mask,
    	 * CustomerAccountExpiryDate, CustomerAuthorizationCode,
    	 * CustomerCheckDate, PaymentKey, PaymentReference2,
    	 * PaymentReference3, ProviderName, StoreName
    	 */
    	return sInput;
    }
    
    /*
     * This method returns the paymentRule value for the passed order. 
     * This takes the following arg: 1) YFSContext obj, 
     *								 2) orderHeader obj
     * 								 3) String obj for the attributeName
     * This does the following: It returns the value of the passed attribute passed using ruleSet.
     */
    public static String getPaymentRuleValueForOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader, String rule) {
    	return getPaymentRuleValue(oEnv, oOrderHeader.getRuleMap(), rule);
    }
    
  /*
   * This method returns the paymentRule value for the passed rule map. 
   * This takes the following arg: 1) YFSContext obj, 
   *								 2) YFCDataBuf (the rule map of the order)
   * 								 3) String obj for the attributeName
   * This does the following: It returns the value of the passed attribute passed using ruleSet.
   */
    public static String getPaymentRuleValue(YFSContext oEnv, YFCDataBuf ruleMap, String rule) {
    	return YFSRuleManager.getSystemRules(oEnv, ruleMap, "PAYMENT_COLLECTION", rule);
    }
    
    
   /* 
    * This method calls the omp.ue.validatePlannedRefund userExit to check for any invalid refunds
    * for specifying a planned refund amount.
    * Takes the following arg :- 
    * 1) YFSContext obj
    * 2) oOrderHeader obj:- which holds the modified data.
    * This does the following :- It constructs the input Doc by calling the getXML on Order.
    * If the userExit returns any payments, an exception listing their keys and planned refund amounts is thrown.
    */
    public static void validatePlannedRefundAmount(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
    	// The timer is ended in the finally block, so every return and thrown exception below
    	// still closes it.
    	logger.beginTimer("validatePlannedRefundAmount");
    	try {
    	
    	    // A missing user exit is normal and skips validation entirely.
    	    OMPValidatePlannedRefundUE ue = (OMPValidatePlannedRefundUE)oEnv.getUserExit("omp.ue.validatePlannedRefund.class");
    	
    	    //If not implemented exit this method
    		if (ue == null) return ;
    		
    		logger.debug("OMPValidatePlannedRefundUE implemented");
  
    		
    		//Check if planned_refund_amount has changed for any payment.
    		//If not nothing to check.
    		List<YFS_Payment> paymentList = oOrderHeader.getPaymentMethodList();
    		boolean praChanged = false;
    		for (YFS_Payment payment: paymentList) {
    			// The loop keeps scanning after the first change found; the user exit is called
    			// only when at least one payment's planned refund amount changed.
    			if (payment.hasAttributeChanged("", "PlannedRefundAmount"))
    				praChanged = true;
    		}
    		
    		//We know nothing has been changed
    		if (!praChanged) {
    			logger.debug(" -- Skipping UE: no Planned Refund Amounts changed");
    			return;
    		}
    		
    		logger.debug(" -- Validating Planned Refund Amounts");
    		
    		// Construct Input document for the UE
    		YFCDocument ueInput = YFCDocument.createDocument();
    	
    		// Obtain the Template
            YFCDocument template = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, "omp.ue.validatePlannedRefund.class");
            // Without a user exit template there is no way to build the input document, so this is
            // an error rather than a silent skip.
            if (template == null)
                throw new YFCException("YCP0048",
                		"omp.ue.validatePlannedRefund.class");
            
            // Get an XML using the template
            YFCElement orderElement = oOrderHeader.getXML(ueInput, template.getDocumentElement());
            ueInput.appendChild(orderElement);
           
            // Call the UE and process the returned value
            YFCDocument ueOutput = null;
            try {
            	ueOutput = YFCDocument.getDocumentFor(ue.validatePlannedRefund(oEnv.getEnvironment(), ueInput.getDocument()));
            }
            catch (YFSUserExitException uee) {
            	// The user exit exception is wrapped so callers only need to handle YFCException.
            	throw new YFCException(uee);
            }
            
            //Find all the Invalid Payments And raise Exception
            YFCIterable<YFCElement> invalidPaymentElementIterator = ueOutput.getDocumentElement().getChildren();
            // Any child element in the user exit output means at least one payment is invalid; an
            // output with no children means all payments passed.
            if (invalidPaymentElementIterator.hasNext()) {
            	logger.debug(" -- Preparing Exception...");
            	
            	//Exception
            	YFCException ex = new YFCException("OMP921_014");
            	
            	//Collect the payment Keys and planned refund amounts in comma separated Lists
            	StringBuffer paymentBuf = new StringBuffer();
            	StringBuffer amountBuf = new StringBuffer();
            	
            	for (Iterator<YFCElement> elementItr = invalidPaymentElementIterator.iterator(); elementItr.hasNext(); ) {
            		YFCElement element = elementItr.next();
            		// Returned keys that match no payment on the order add nothing to the message.
            		for (YFS_Payment payment: paymentList)
            			// Compare the PaymentKey
            			if (YFCCommon.equals(element.getAttribute("PaymentKey"),payment.getPrimaryKey()) ) {            				
            				paymentBuf.append(payment.getPrimaryKey());
            				amountBuf.append(payment.getPlanned_Refund_Amount());
            				// The comma depends on whether more returned elements follow, not on
            				// whether a match follows, so an unmatched last element can leave a
            				// trailing comma.
            				if (elementItr.hasNext()) {
                				paymentBuf.append(',');
                				amountBuf.append(',');
            				}
            			}
            	}
            	
            	//Exception Attributes.
            	ex.setAttribute("PaymentKey", paymentBuf.toString());
            	// Keys and amounts are listed in the same order, so the nth amount belongs to the
            	// nth key.
            	ex.setAttribute("PlannedRefundAmount", amountBuf.toString());
            	
            	//throw Exception
            	throw ex;
            } else {
            	logger.debug(" -- No Invalid Payments Returned!");
            }
    	} finally {
    		logger.endTimer("validatePlannedRefundAmount");
    	}

    }
}
