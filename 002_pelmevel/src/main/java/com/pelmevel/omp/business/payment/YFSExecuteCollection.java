package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_PMNT_Trans_Error;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogLevel;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YLockException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionDebitCardUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE;
import com.pelmevel.yfs.japi.ue.YFSValidateInvokedCollectionUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every method is static, and the public constructor only writes a debug line. The class
 * implements the literal interfaces only to bring their constants into scope.
 */
public class YFSExecuteCollection implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPLiterals
{

	/**
	 * Name of a transient attribute on a charge transaction. processOutput sets it to "Y" on a
	 * retried charge when the exit reports a conditional call for authorization.
	 * setConditionalCallForAuth later reads it to decide which charges the offline validations
	 * should mark REQUIRES_CALL.
	 */
	private final static String OMP_CONDITIONAL_CALL_FOR_AUTHORIZATION = "ConditionalCallForAuthorization";

    // Logging object
    private static YFCLogCategory cat = YFCLogCategory.instance(YFSExecuteCollection.class);

    public static final int _YFSPAYMENTCOLLECTION_H = 0;

    /**
     * Default Constructor
     */
    
    public YFSExecuteCollection() {
        cat.debug("YFSExecuteCollection");
    }

    /**
     * Same as the three-argument XML entry point, with no secure authentication map, so no charge
     * gets a secure authentication code.
     */
    public static YFCDocument executeCollection(YFSContext oEnv, YFCDocument inDoc)
    {
    	return executeCollection(oEnv, inDoc, null);
    }
    
    /**
     * Entry point that takes an XML document. It resolves the order header from the root
     * attributes and calls the order-level overload. It builds an ExecuteCollection result only
     * when a charge comes back or when the order is waiting on transaction dependencies; in every
     * other case it returns null.
     */
    public static YFCDocument executeCollection(YFSContext oEnv, YFCDocument inDoc, Map<String, String> mapPaymentSecureAuthentication) throws YFCException 
    {
        cat.beginTimer("executeCollection");
        try
        {

            if (YFCLogUtil.isVerboseEnabled())
                cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));

            // An input with no root element is rejected with a bare YFCException before anything
            // is read.
            YFCElement root = inDoc.getDocumentElement();
            if (root == null) {
                throw new YFCException();
            }

            // When none of OrderHeaderKey, EnterpriseCode and OrderNo is given, the order is found
            // through ChargeTransactionKey, which then becomes required.
            if (!root.hasAttribute("OrderHeaderKey") && !root.hasAttribute("EnterpriseCode") && !root.hasAttribute("OrderNo")) {
                populateOrderHeaderAttribute(oEnv, root);
            }

            // The three identifying attributes, the document type and the fixed "WAIT" value go
            // straight to getOrderHeader, so any one of the identifiers can locate the order.
            YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"), root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"),  "WAIT",  root.getAttribute("DocumentType"));
            
            // A HOLD payment status stops the whole request with YFS10290 before any charge is
            // loaded or changed. The order key and the status are attached to the exception.
            if(oOrderHeader != null && YFCUtils.equals(oOrderHeader.getPayment_Status(), "HOLD"))
            {
            	YFCException ex = new YFCException("YFS10290");
            	ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
            	ex.setAttribute("PaymentStatus", oOrderHeader.getPayment_Status());
            	throw ex;
            }

            // The flag rides on the header as a transient attribute because the order-level
            // overload reads it from there to decide whether to skip the transaction dependency
            // check.
            if (root.getBooleanAttribute("IgnoreTransactionDependencies")) {
            	oOrderHeader.setAttribute("IgnoreTransactionDependencies", Boolean.TRUE);
            }
            
            // ProcessOrderPaymentMode becomes bStopIfNotAuthed. It selects
            // ProcessOrderPaymentsSorter and makes the loop return at the first charge that is not
            // fully processed.
            YFS_Charge_Transaction oCharge = executeCollection(oEnv, oOrderHeader, root.getAttribute("ChargeTransactionKey"), root
                    .getBooleanAttribute("IgnoreCollectionDate"), mapPaymentSecureAuthentication, root
                    .getBooleanAttribute("ProcessOrderPaymentMode"));

            YFCDocument outDoc = null;
            if (oCharge != null)
            {
                outDoc = YFCDocument.createDocument();
                outDoc.setLocale(oEnv.getYFCLocale());
                YFCElement element = outDoc.createElement("ExecuteCollection");
                element.setAttribute("AuthorizationID", oCharge.getAuthorization_Id());
                element.setDateAttribute("AuthorizationExpirationDate", oCharge.getAuthorization_Expiration_Date());
                // Worked example: an AUTHORIZATION with request 100 and open authorized 60 reports
                // ProcessedAmount 60 and FailedAmount 40. A CHARGE uses its credit amount in the
                // same way. Any other charge type gets only the authorization ID and expiration
                // date.
                if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION"))
                {
                    element.setDoubleAttribute("ProcessedAmount", oCharge.getOpen_Authorized_Amount());
                    element.setDoubleAttribute("FailedAmount", (oCharge.getRequest_Amount() - oCharge.getOpen_Authorized_Amount()));
                }
                else if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE"))
                {
                    element.setDoubleAttribute("ProcessedAmount", oCharge.getCredit_Amount());
                    element.setDoubleAttribute("FailedAmount", (oCharge.getRequest_Amount() - oCharge.getCredit_Amount()));
                }
                outDoc.appendChild(element);
            }
            // report that the order is waiting on transaction dependencies
            else if (Boolean.TRUE.equals(oOrderHeader.getAttribute("HasUnmetTransactionDependencies")))
            {
                outDoc = YFCDocument.createDocument();
                outDoc.setLocale(oEnv.getYFCLocale());
                YFCElement element = outDoc.createElement("ExecuteCollection");
                element.setAttribute("HasUnmetTransactionDependencies", "Y");
                outDoc.appendChild(element);
            }

            return outDoc;
        }
        finally
        {
            cat.endTimer("executeCollection");
        }
    }
    
    /**
     * Fills OrderHeaderKey on the root from the charge transaction named by ChargeTransactionKey.
     * If no such charge exists, it throws YFS10001 carrying that key.
     */
    private static void populateOrderHeaderAttribute(YFSContext oEnv, YFCElement root) {
        YFS_Charge_Transaction oCharge = YFS_Charge_TransactionDBHome.getInstance().selectWithPK(oEnv,  root.getAttribute("ChargeTransactionKey"));

        if (oCharge == null) {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("ChargeTransactionKey", root.getAttribute("ChargeTransactionKey"));
            throw ex;
        }
        root.setAttribute("OrderHeaderKey", oCharge.getOrder_Header_Key());
    }

    /**
     * Convenience overload with no secure authentication map and without the stop-at-first-failure
     * mode.
     */
    public static YFS_Charge_Transaction executeCollection(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sChargeTransactionKey, boolean bIgnoreCollectionDate) {
    	return executeCollection(oEnv, oOrderHeader, sChargeTransactionKey, bIgnoreCollectionDate, null, false);
    }
    
    /**
     * Order-level driver. It checks holds and dependencies, then sorts the order's charge
     * transactions and processes each eligible one whose collection date has come. Afterwards it
     * runs offline validations, restores the authorization expiration date when needed, and
     * processes suspended payment methods. It returns a charge only when a charge key was
     * requested, or when stop mode hits a charge that failed.
     */
    public static YFS_Charge_Transaction executeCollection(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sChargeTransactionKey, boolean bIgnoreCollectionDate, Map<String, String> mapPaymentSecureAuthentication, boolean bStopIfNotAuthed)
    {
    	// The PAYMENT_EXECUTION fulfillment transaction id feeds both the hold-type check and the
    	// order-level dependency check that follows.
    	String transactionId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_EXECUTION");
        YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, oOrderHeader, transactionId);
        // When dependencies are unmet, the method flags the header and returns null before any
        // charge is synchronized, sorted or touched. The XML entry point turns that flag into
        // HasUnmetTransactionDependencies="Y".
        if (!Boolean.TRUE.equals(oOrderHeader.getAttribute("IgnoreTransactionDependencies")) && 
        		!YFSOrderTransactionDependencyEvaluator.canOrderBeProcessedForOrderLevelTransaction(oEnv, transactionId, oOrderHeader, null))
        {
        	oOrderHeader.setAttribute("HasUnmetTransactionDependencies", Boolean.TRUE);
        	return null;
        }

        // A void key becomes the empty string, which shouldProcess treats as matching every
        // charge. A non-void key is trimmed, so surrounding spaces do not stop it from matching.
        String ssChargeTransactionKey = "";
        if (!YFCUtils.isVoid(sChargeTransactionKey)) {
            ssChargeTransactionKey = sChargeTransactionKey.trim();
        }

        boolean bFound = false;
        // Payment entities are synchronized after the list is fetched and before it is sorted and
        // walked, so the loop reads synchronized charge and payment state.
        List col = oOrderHeader.getChargeTransactionDetailList();
        YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv, oOrderHeader);
        // Stop mode also orders charges through ChargeSequenceSorter on their payments. Otherwise
        // only void status, charge type and creation time decide the order.
        if (bStopIfNotAuthed)
        	Collections.sort(col, new ProcessOrderPaymentsSorter());
        else
        	Collections.sort(col, new ChargeTransactionSorter());

        YFS_Charge_Transaction oCharge = null;

        YFS_Charge_Transaction oProcessed = null;
        
        // "now" comes from the YCP transaction cache and is compared with each charge's collection
        // date to decide whether that charge is due.
        YFCDate now = ((YCPTransactionCache) oEnv.getTransactionCache("YCP")).getToday();
        // Whether the expiration date was HIGH_DATE is recorded before the date is overwritten
        // with the database date, so the HIGH_DATE value can be put back if no charge ends up
        // being processed.
        boolean bOrderHadHighAuthDate = YFCDateUtils.EQ(oOrderHeader.getAuthorization_Expiration_Date(), YFCDate.HIGH_DATE, false);
        oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());

        boolean bAnyChargeProcessed = false;
        for (int i = 0; i < col.size(); i++)
        {
            oCharge = (YFS_Charge_Transaction) col.get(i);
            
            // The secure authentication code is looked up by the charge's payment key. It stays
            // null when the map is null or empty, or when the map has no entry for that payment.
            String sSecureAuthenticationCode = null;
            if(!YFCCommon.isVoid(mapPaymentSecureAuthentication))
            	sSecureAuthenticationCode = mapPaymentSecureAuthentication.get(oCharge.getPayment_Key());

            // A charge is eligible when shouldProcess accepts it, when it is not a CHARGE on a
            // draft order that the IGNORE_CHARGE_ON_DRAFT rule says to ignore, and when no open
            // reversal exists for it. Ineligible charges get their transaction-successful marker
            // cleared to null.
            if (shouldProcess(ssChargeTransactionKey, oCharge)
                    && (!isChargeIgnoreOnDraftOrder(oEnv, oOrderHeader) || !YFCCommon.equals(oCharge.getCharge_Type(), "CHARGE"))
                    && !openReversalExistsForCharge(oEnv,oCharge))
            {
                // oProcessed records the last eligible charge even when that charge is then
                // skipped for its date or suspension, so a requested key still returns its charge.
                bFound = true;
                oProcessed = oCharge;
                // The payment is read by primary key only to get its Suspend_Any_More_Charges
                // flag.
                YFS_Payment oPayment = YFS_PaymentDBHome.getInstance().selectWithPK(oEnv, oCharge.getPayment_Key());
                String sSuspendAnyMoreCharges = oPayment.getSuspend_Any_More_Charges();
                double dAmt = oCharge.getRequest_Amount();
                if (bStopIfNotAuthed) {
                	oCharge.setAttribute("processOrderPaymentsCreated", "Y");
                }
                // The charge runs when it is due (or dates are ignored) and its payment is not
                // suspended with "Y". Refunds are the exception: with "Y", a request of -20 still
                // runs, while a request of 50 is skipped. Any other suspension value, including
                // "B", does not block the charge here.
                if((bIgnoreCollectionDate || YFCDateUtils.LTE(oCharge.getCollection_Date(), now, true)) && 
                		(!YFCUtils.equals(sSuspendAnyMoreCharges, "Y") || 
                		(YFCUtils.equals(sSuspendAnyMoreCharges, "Y") && (dAmt < 0.0)))){                	                	               	
	                
                	// The call comes first in the OR so that it runs for every due charge. Written
                	// the other way round, Java's short-circuit would skip every charge after the
                	// first one that was processed.
                	bAnyChargeProcessed =  executeCollection(oEnv, oOrderHeader, oCharge, sSecureAuthenticationCode) || bAnyChargeProcessed;
                    // In process-order-payments mode, the first charge left with an unauthorized
                    // remainder is returned at once. That skips the offline validations, the key
                    // check, the date restore and the suspended-payment processing that follow the
                    // loop.
                    if (bStopIfNotAuthed)
                    {
                    	YFS_Charge_Transaction failedCharge = setPaymentTransactionSuccessful(oCharge);
	                    if (!YFCCommon.isVoid(failedCharge)) {
	                    	return failedCharge;
	                    }
                    }
                }
            } else {
                oCharge.setPaymentTransSuccessful(null);
            }
        }
        
		// Offline validations run once over the whole order after every charge has been tried.
		// Their violations decide which charges flagged for a conditional call for authorization
		// now require a call.
		List<YFS_Transaction_Violation> offlineValidation = YFSPaymentCommon.runOfflineValidations(oEnv, oOrderHeader, null, null, true);
		setConditionalCallForAuth(oOrderHeader, offlineValidation);
        
        // A specific key was requested but no OPEN authorization or charge with that key passed
        // the eligibility checks, so YFS10001 reports the key with Status OPEN.
        if (!YFCUtils.isVoid(ssChargeTransactionKey) && !bFound) {
            YFCException ex = new YFCException("YFS10001");
            ex.setAttribute("Status", "OPEN");
            ex.setAttribute("ChargeTransactionKey", ssChargeTransactionKey);
            throw ex;
        }

        // restore the high authorization date if no charge was processed
        if (!bAnyChargeProcessed && bOrderHadHighAuthDate && !YFCDateUtils.EQ(oOrderHeader.getAuthorization_Expiration_Date(), YFCDate.HIGH_DATE, false)) {
        	oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE); 
        	// The header is written only when something other than AuthorizationExpirationDate
        	// changed. When that date was the only change, putting HIGH_DATE back makes the header
        	// match what it was, so no write is needed. The header is reset either way.
        	String[] changedAttrs = oOrderHeader.getChangedAttributes();
        	if (changedAttrs.length != 1 || !YFCObject.equals(changedAttrs[0], "AuthorizationExpirationDate"))
        		oOrderHeader.update();
        	oOrderHeader.reset();
        }
        
        // Suspended payment methods are handled last, after every charge result and the header
        // date are settled.
        YFSPaymentCommon.processSuspendedPaymentMethods(oEnv, oOrderHeader);
        // Callers that named a charge key get the last eligible charge back. Callers that did not
        // name one always get null from this point.
        if (!YFCUtils.isVoid(sChargeTransactionKey)){
        	return oProcessed;
        }
        return null;
    }

	/**
	 * For each charge flagged ConditionalCallForAuthorization="Y", scans the OFFLINE_LIMIT
	 * violations. A violation with no PaymentKey reference counts as global and marks the charge
	 * REQUIRES_CALL. Otherwise the charge is marked only when a PaymentKey reference value
	 * contains its payment key, so a value "P1,P2" marks the charges of both P1 and P2. Violations
	 * with other validation IDs are ignored.
	 */
	protected static void setConditionalCallForAuth(YFS_Order_Header oOrderHeader, List<YFS_Transaction_Violation> offlineValidation) {

		List<YFS_Charge_Transaction> ctList = oOrderHeader.getChargeTransactionDetailList();

		for (YFS_Charge_Transaction ct : ctList) {
			String condCallForAuth = (String) ct.getAttribute(OMP_CONDITIONAL_CALL_FOR_AUTHORIZATION);
			if (!"Y".equals(condCallForAuth)) {
				continue;
			}

			for (YFS_Transaction_Violation violation : offlineValidation) {
				if (!YFCCommon.equals(violation.getValidation_ID(), "OFFLINE_LIMIT")) {
					continue;
				}
				List<YFS_Transaction_Violation_Reference> transaction_Violation_ReferenceList = violation
						.getTransaction_Violation_ReferenceList();
				boolean globalViolation = true;
				for (YFS_Transaction_Violation_Reference violation_Reference : transaction_Violation_ReferenceList) {
					if (YFCCommon.equals(violation_Reference.getReference_Name(), "PaymentKey")) {
						globalViolation = false;
						if (!YFCCommon.isVoid(violation_Reference.getReference_Value())
								&& violation_Reference.getReference_Value().contains(ct.getPayment_Key())) {
							ct.setCall_For_Auth("REQUIRES_CALL");
						}
					}
				}
				if (globalViolation) {
					ct.setCall_For_Auth("REQUIRES_CALL");
				}

			}
		}
	}

    /**
     * Reads the asynchRequestProcess attribute. invokeCollectionUserExit sets it to false and
     * updatesForAsynchProcess sets it to true; when the attribute is absent, the result is false.
     */
    static boolean isAsyncRequest(YFS_Charge_Transaction oCharge)
    {
    	boolean asynchRequestProcess = false;
		if (!YFCCommon.isVoid(oCharge.getAttribute("asynchRequestProcess")))
			asynchRequestProcess = (Boolean) oCharge.getAttribute("asynchRequestProcess");
		return asynchRequestProcess;
    }
    
    /*
     * sets the payment transaction status to Y or N, returns the charge transaction if it failed
     */
    static YFS_Charge_Transaction setPaymentTransactionSuccessful(YFS_Charge_Transaction oCharge){
    	// The unprocessed remainder is the request minus the open authorized amount for an
    	// AUTHORIZATION, or minus the credit amount otherwise. A CHARGE with request 100 and
    	// credit 100 leaves 0 and is marked "Y". With credit 70, 30 remains, so the charge is
    	// marked "N" and returned. An asynchronous request is always marked "Y", because its
    	// result arrives later.
    	boolean asynchRequestProcess = isAsyncRequest(oCharge);
        double dAmountNotAuthed = oCharge.getRequest_Amount() - (YFCCommon.equals("AUTHORIZATION", oCharge.getCharge_Type()) ? oCharge.getOpen_Authorized_Amount() : oCharge.getCredit_Amount());
		if (YFCDoubleUtils.equal(dAmountNotAuthed, 0.0) || asynchRequestProcess) {
    		oCharge.setPaymentTransSuccessful("Y");
    		return null;
    	} else {
    		oCharge.setPaymentTransSuccessful("N");
    		return oCharge;
    	}
    }

	/**
	 * Accepts only OPEN AUTHORIZATION or CHARGE transactions that match the requested key, where
	 * an empty key matches all. A void request marked "V" is refused when another open charge on
	 * the same payment, of the same type and marked "S", shares its authorization ID or holds the
	 * negated amount. For example, a "V" request of -50 is refused when an open "S" sibling has a
	 * request of 50.
	 */
	public static boolean shouldProcess(String ssChargeTransactionKey, YFS_Charge_Transaction oCharge) {

		boolean isAuthOrCharge = YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")
				|| YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE");
		if (YFCCommon.equals(oCharge.getVoid_Transaction(), "V")) {
			List<YFS_Charge_Transaction> chargeTranList = oCharge.getOrder().getChargeTransactionDetailList();
			for (YFS_Charge_Transaction chargeTran : chargeTranList) {
				if ((!YFCCommon.equals(chargeTran, oCharge)) && YFCCommon.equals(chargeTran.getVoid_Transaction(), "S")
						&& YFCCommon.equals(chargeTran.getPayment_Key(), oCharge.getPayment_Key())
						&& YFCCommon.equals(chargeTran.getCharge_Type(), oCharge.getCharge_Type())
						&& OMPChargeTransactionHelper.isOpen(chargeTran) && (YFCCommon.equals(chargeTran.getAuthorization_Id(), oCharge.getAuthorization_Id())
								|| YFCCommon.equals(chargeTran.getRequest_Amount(), -oCharge.getRequest_Amount()))) {
					return false;
				}

			}
		}
		boolean isCorrectKey = YFCUtils.isVoid(ssChargeTransactionKey)
				|| YFCUtils.equals(ssChargeTransactionKey, oCharge.getCharge_Transaction_Key());

		return isAuthOrCharge
				&& YFCUtils.equals(oCharge.getStatus(), "OPEN")
				&& isCorrectKey;
	}

    /**
     * Applies only to a CHARGE that already has an authorization ID and whose payment supports
     * partial reversal. It looks up that ID in the payment's authorization summary and returns
     * true when an open AUTHORIZATION under the same ID has a negative request amount. Every other
     * case returns false.
     */
    public static boolean openReversalExistsForCharge(YFSContext oEnv, YFS_Charge_Transaction oCharge){
    	// we need to first make sure there is a reversal
    	if(YFCCommon.equals(oCharge.getCharge_Type(),"CHARGE") 
    			&& !YFCCommon.isVoid(oCharge.getAuthorization_Id()))
    	{
    		if (!(YFSPaymentCommon.isPartialReversalSupported(oCharge)))
    			return false;
    		
    		OMPChargeTransactionAuthIdStruct oStruct = (OMPChargeTransactionAuthIdStruct) 
    				oCharge.getPayment().getAuthorizationIdSummaryMap().get(oCharge.getAuthorization_Id());
    		if(YFCCommon.isVoid(oStruct))
    			return false;
    		Iterator<YFS_Charge_Transaction> ite = oStruct.getChargeTranList().iterator(); 
    		while (ite.hasNext()) {
    			YFS_Charge_Transaction oNext =  ite.next();
    			if(OMPChargeTransactionHelper.isAuthorization(oNext)
    					&& OMPChargeTransactionHelper.isOpen(oNext)
    					&& YFCDoubleUtils.lessThan(oNext.getRequest_Amount(),0d))
    				return true;
    		}
    		return false;
    	} else
    		return false;
    }

    /**
     * Handles one charge. A charge that is not OPEN returns false without calling any exit. Before
     * the exit is called, the charge's user exit status is committed as INVOKED. A charge already
     * marked INVOKED is passed on as previously invoked, so callUserExits checks the earlier call
     * instead of collecting again.
     */
    public static boolean executeCollection(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge,
    		 String sSecureAuthenticationCode) throws YFCException
    {
        cat.beginTimer("executeCollection");
        try
        {
        	boolean bPreviouslyInvoked = false;
            if (!(YFCUtils.equals("OPEN", oCharge.getStatus())))
                return false;
 
            // Only authorizations on internally maintained customer accounts skip the user exit,
            // and with it the INVOKED marking, because callUserExits handles them internally.
            boolean bShouldUserExitCalled = shouldUserExitBeCalled(oEnv, oOrderHeader, oCharge);
            if(bShouldUserExitCalled){
            	if(!YFCCommon.equals(oCharge.getUser_Exit_Status(), "INVOKED")){
                	try {
						// The status is committed in its own context, so it survives even if the
						// surrounding transaction later rolls back after the exit has run. The
						// next run then sees INVOKED.
						updateChargeTxnUEStatus(oEnv, oCharge, "INVOKED");
					} catch (Exception e) {
						throw new YFCException(e);
					}
                } else {
                	bPreviouslyInvoked = true;
                }	
            }
            				
            return invokeCollectionUserExit(oEnv, oOrderHeader, oCharge, true, sSecureAuthenticationCode, bPreviouslyInvoked);
        }
        finally
        {
            cat.endTimer("executeCollection");
        }
    }

	/**
	 * Builds the exit input, calls the exit, records payment errors, applies the output, saves the
	 * changed entities and raises a hold event on a mismatch. It returns false only when
	 * callUserExits returns null: no validation exit exists, a failed earlier invocation had its
	 * void request closed, or the lock branch was taken.
	 */
	final static boolean invokeCollectionUserExit(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, boolean updateObjects, String sSecureAuthenticationCode, boolean bPreviouslyInvoked)
	{
        YFSExtnPaymentCollectionInputStruct oInput = getUserExitInputStruct(oEnv, oOrderHeader, oCharge, sSecureAuthenticationCode, bPreviouslyInvoked);
		// This checks whether the charge's authorization ID starts with VOID_TEMP. In that case,
		// when the exit returns a different ID, every other charge on the order that carries the
		// old VOID_TEMP ID is switched to the new one.
		boolean tmpAuthIdForVoid = oCharge.getAuthorization_Id().startsWith("VOID_TEMP");
        YFSExtnPaymentCollectionOutputStruct oOutput = callUserExits(oEnv, oOrderHeader, oCharge,  oInput);

        if (oOutput == null) {
            return false;
        } else {
            if (tmpAuthIdForVoid && !YFCCommon.equals(oOutput.authorizationId, oCharge.getAuthorization_Id())) 
            	updateVoidAuthID(oEnv,oOutput.authorizationId,oCharge,oOrderHeader);

            // Payment transaction errors are inserted before processOutput, which can still throw
            // YFS10188 for a retry or an asynchronous request.
            processPaymentTransactionErrors(oEnv, oCharge, oOutput);
        	// The asynchronous flag is reset to false for each call, so
        	// setPaymentTransactionSuccessful never reads a value left over from an earlier run.
        	// updatesForAsynchProcess sets it back to true when needed.
        	oCharge.setAttribute("asynchRequestProcess", false);
            YFS_Credit_Card_Transaction oCC = processOutput(oEnv, oOrderHeader, oCharge, oInput, oOutput);

 
            YFSPaymentCommon.setNewPaymentAttributes(oEnv, oOutput, oCharge.getPayment());
            // Every caller in this class passes true, so the header, charge and payment changes
            // are written right after the output is applied.
            if (updateObjects)
                updateObjects(oEnv, oOrderHeader, oCharge);

            // processOutput returns a credit card transaction only on the synchronous, non-retry
            // path. The event is raised when the authorized amount differs from the requested
            // amount and the exit asked to hold the order.
            if (oCC != null && !YFCDoubleUtils.equal(oInput.requestAmount, oOutput.authorizationAmount) && oOutput.holdOrderAndRaiseEvent)
            {
                raiseEvent(oEnv, oOrderHeader, oCharge, oInput, oOutput, oCC);
            }
        }
        return true;
    }
	
	/**
	 * Gives the new authorization ID to every other charge on the order that still carries the old
	 * ID. The charge passed in is left unchanged here.
	 */
	private static void updateVoidAuthID(YFSContext oEnv,String newAuthID, YFS_Charge_Transaction oCharge,YFS_Order_Header oOrderHeader)
	{
		String oldAuthId = oCharge.getAuthorization_Id();

		Iterator<YFS_Charge_Transaction> ite =oOrderHeader.getChargeTransactionDetailList().iterator();
		while(ite.hasNext()){
			YFS_Charge_Transaction oChargeTran = ite.next();
			if(YFCCommon.equals(oChargeTran.getAuthorization_Id(), oldAuthId))
				if(!YFCCommon.equals(oCharge, oChargeTran))
					oChargeTran.setAuthorization_Id(newAuthID);
		}
	}

    /**
     * Writes the header, the charge and the charge's payment, each only when it has changed. Each
     * one is reset after its write, so a later updateObjects call does not write the same changes
     * again.
     */
    private static void updateObjects(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge)
    {
        if (oOrderHeader.hasChanged())
        {
            oOrderHeader.update();
            oOrderHeader.reset();
        }
        
        if (oCharge.hasChanged())
        {
            YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
            oCharge.reset();
        }
        
        YFS_Payment oPayment = oCharge.getPayment();
        if (oPayment.hasChanged())
        {
             YFS_PaymentDBHome.getInstance().update(oEnv, oPayment);
             oPayment.reset();
        }
    }

    /**
     * Builds the user exit input from the charge, its payment and the order. The request amount is
     * what is still outstanding: for an AUTHORIZATION with request 100 and 30 already open, it is
     * 70. For a CHARGE it is the request minus the credit amount. Each of the two types also bumps
     * its own processed-count statistic when a statistics context exists.
     */
    private static YFSExtnPaymentCollectionInputStruct getUserExitInputStruct(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, String sSecureAuthenticationCode, boolean bPreviouslyInvoked)
    {
        cat.beginTimer("getUserExitInputStruct");
        
        YFSExtnPaymentCollectionInputStruct oInput = new YFSExtnPaymentCollectionInputStruct();
        oInput.bPreviouslyInvoked = bPreviouslyInvoked;
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
        if (YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))
        {
            oInput.requestAmount = oCharge.getRequest_Amount() - oCharge.getCredit_Amount();
            if (oCtx != null)
                oCtx.addToStatistic("NumChargeTransProcessed", 1.0);
        }
        else if (YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
        {
            oInput.requestAmount = oCharge.getRequest_Amount() - oCharge.getOpen_Authorized_Amount();
            if (oCtx != null)
                oCtx.addToStatistic("NumAuthTransProcessed", 1.0);
        }
        oInput.chargeType = oCharge.getCharge_Type();
        oInput.authorizationId = oCharge.getAuthorization_Id();
        oInput.chargeTransactionKey = oCharge.getCharge_Transaction_Key();
        oInput.orderHeaderKey = oOrderHeader.getOrder_Header_Key();
        oInput.enterpriseCode = oOrderHeader.getEnterprise_Key();
        oInput.paymentConfigOrganizationCode = oOrderHeader.getPaymentConfigOrg(oEnv).getOrganization_Code() ;
        oInput.orderNo = oOrderHeader.getOrder_No();
        oInput.documentType = oOrderHeader.getDocument_Type();

        oInput.shipTokey = oOrderHeader.getShip_To_Key();
        // bVoidTransaction is true only for the void marker "V". The raw marker is passed as well,
        // so exits can also see other values such as "S" or "R".
        oInput.bVoidTransaction = YFCObject.equals(oCharge.getVoid_Transaction(), "V");
        oInput.voidTransactionStatus = oCharge.getVoid_Transaction();
        oInput.callForAuthorizationStatus = oCharge.getCall_For_Auth();
        YFS_Payment oPayment = oCharge.getPayment();
        // The payment's bill-to key wins when present; otherwise the order's bill-to key is used.
        if (oPayment != null && !YFCCommon.isVoid(oPayment.getBill_To_Key()))
            oInput.billTokey = oPayment.getBill_To_Key();
        else
            oInput.billTokey = oOrderHeader.getBill_To_Key();
        oInput.billToId = oOrderHeader.getBill_To_Id();
        oInput.shipToId = oOrderHeader.getShip_To_Id();
        oInput.currency = oOrderHeader.getCurrency();
        oInput.customerPONo = oOrderHeader.getCustomer_Po_No();

        // Each non-void sensitive payment field goes through
        // YFSPaymentEncryption.getDecryptedPaymentData along with the name and value of its
        // display field. Expiration date, card name and the name fields all use
        // DisplayCreditCardNo as their display field. A void field leaves its struct member unset.
        if (!YFCUtils.isVoid(oPayment.getCredit_Card_No()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "CreditCardNo", "DisplayCreditCardNo",
        		 oPayment.getDisplay_Credit_Card_No(), oPayment.getCredit_Card_No(), oOrderHeader);
        	oInput.creditCardNo = tempField;
        }
        
        if (!YFCUtils.isVoid(oPayment.getCustomer_Account_No()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "CustomerAccountNo", "DisplayCustomerAccountNo",
        		 oPayment.getDisplay_Customer_Account_No(), oPayment.getCustomer_Account_No(), oOrderHeader);
        	oInput.customerAccountNo = tempField;
        }
        
        if (!YFCUtils.isVoid(oPayment.getPayment_Reference1()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "PaymentReference1", "DisplayPaymentReference1",
        		 oPayment.getDisplay_Payment_Reference1(), oPayment.getPayment_Reference1(), oOrderHeader);
        	oInput.paymentReference1 = tempField;
        }
        
        if (!YFCUtils.isVoid(oPayment.getSvc_No()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "SvcNo", "DisplaySvcNo",
        		 oPayment.getDisplay_Svc_No(), oPayment.getSvc_No(), oOrderHeader);
        	oInput.svcNo = tempField;
        }

        if (!YFCUtils.isVoid(oPayment.getCredit_Card_Exp_Date()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "CreditCardExpDate", "DisplayCreditCardNo",
        		 oPayment.getDisplay_Credit_Card_No(), oPayment.getCredit_Card_Exp_Date(), oOrderHeader);
        	oInput.creditCardExpirationDate = tempField;
        }

        if (!YFCUtils.isVoid(oPayment.getCredit_Card_Name()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "CreditCardName", "DisplayCreditCardNo",
        		 oPayment.getDisplay_Credit_Card_No(), oPayment.getCredit_Card_Name(), oOrderHeader);
        	oInput.creditCardName = tempField;
        }

        if (!YFCUtils.isVoid(oPayment.getFirst_Name()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "FirstName", "DisplayCreditCardNo",
        		 oPayment.getDisplay_Credit_Card_No(), oPayment.getFirst_Name(), oOrderHeader);
        	oInput.firstName = tempField;
        }

        if (!YFCUtils.isVoid(oPayment.getMiddle_Name()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "MiddleName", "DisplayCreditCardNo",
        		 oPayment.getDisplay_Credit_Card_No(), oPayment.getMiddle_Name(), oOrderHeader);
        	oInput.middleName = tempField;
        }

        if (!YFCUtils.isVoid(oPayment.getLast_Name()))
        {
        	String tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "LastName", "DisplayCreditCardNo",
        		 oPayment.getDisplay_Credit_Card_No(), oPayment.getLast_Name(), oOrderHeader);
        	oInput.lastName = tempField;
        }

        // These payment fields are copied without going through YFSPaymentEncryption.
        oInput.creditCardType = oPayment.getCredit_Card_Type();
        oInput.debitCardNo = oPayment.getDebit_Card_No();

        oInput.paymentReference2 = oPayment.getPayment_Reference2();
        oInput.paymentReference3 = oPayment.getPayment_Reference3();
        oInput.paymentReference4 = oPayment.getPayment_Reference4();
        oInput.paymentReference5 = oPayment.getPayment_Reference5();
        oInput.paymentReference6 = oPayment.getPayment_Reference6();
        oInput.paymentReference7 = oPayment.getPayment_Reference7();
        oInput.paymentReference8 = oPayment.getPayment_Reference8();
        oInput.paymentReference9 = oPayment.getPayment_Reference9();
        oInput.secureAuthenticationCode = sSecureAuthenticationCode;
        oInput.paymentType = oPayment.getPayment_Type();
        oInput.chequeNo = oPayment.getCheque_No();
        oInput.chequeReference = oPayment.getCheque_Reference();
        oInput.entryType = oCharge.getPayment_Entry_Type();     

        // The merchant ID comes from the payment rule that YFSPaymentCommon resolves for the
        // order.
        YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
        oInput.merchantId = oPaymentRule.getMerchant_Id();

        // Ship-to data comes only from the order's address. Bill-to data prefers the payment's own
        // bill-to person and falls back to the order's.
        YFS_Person_Info oPerInfo = oOrderHeader.getShipToAddress();
        if (oPerInfo != null)
        {
            oInput.shipToAddressLine1 = oPerInfo.getAddress_Line1();
            oInput.shipToCity = oPerInfo.getCity();
            oInput.shipToState = oPerInfo.getState();
            oInput.shipToZipCode = oPerInfo.getZip_Code();
            oInput.shipToCountry = oPerInfo.getCountry();
            oInput.shipToFirstName = oPerInfo.getFirst_Name();
            oInput.shipToLastName = oPerInfo.getLast_Name();
            oInput.shipToEmailId = oPerInfo.getEmailid();
            oInput.shipToDayPhone = oPerInfo.getDay_Phone();
        }
        oPerInfo = oPayment.getPersonInfoBillTo();
        if (oPerInfo == null)
            oPerInfo = oOrderHeader.getPersonInfoBillTo();
        if (oPerInfo != null)
        {
            oInput.billToAddressLine1 = oPerInfo.getAddress_Line1();
            oInput.billToCity = oPerInfo.getCity();
            oInput.billToState = oPerInfo.getState();
            oInput.billToZipCode = oPerInfo.getZip_Code();
            oInput.billToCountry = oPerInfo.getCountry();
            oInput.billToFirstName = oPerInfo.getFirst_Name();
            oInput.billToLastName = oPerInfo.getLast_Name();
            oInput.billToEmailId = oPerInfo.getEmailid();
            oInput.billToDayPhone = oPerInfo.getDay_Phone();
        }

        oInput.paymentKey = oPayment.getPayment_Key();
        // The current authorization amount is the total of the related requests under the same
        // authorization. For a CHARGE whose payment supports partial reversal, the charge's own
        // open authorized amount is subtracted: a total of 100 with 30 open gives 70.
        OMPChargeTransactionAuthIdStruct oAuthIdStruct = OMPChargeTransactionHelper.getRelatedChargeTransactionRequests(oCharge);
        if (oAuthIdStruct != null) {
        	
            oInput.currentAuthorizationAmount = oAuthIdStruct.getTotal();
            if (OMPChargeTransactionHelper.isCharge(oCharge) && YFSPaymentCommon.isPartialReversalSupported(oCharge))
            {
            	oInput.currentAuthorizationAmount -= oCharge.getOpen_Authorized_Amount();
            	
            }
            
            YTimestamp expirationDate = oAuthIdStruct.getExpirationDate();
            if (!YFCCommon.isVoid(expirationDate))
            	oInput.currentAuthorizationExpirationDate = new Date( expirationDate.getTime() );
            
            YFCDocument creditCardTranXml = oAuthIdStruct.getCreditCardTranXml();
            if (!YFCCommon.isVoid(creditCardTranXml))
            	oInput.currentAuthorizationCreditCardTransactions = creditCardTranXml.getDocument();
            
        }
        if(!YFCCommon.isVoid(oCharge.getCash_Back_Amount()))
        	oInput.cashBackAmount = oCharge.getCash_Back_Amount();
        
        // When the payment entity has extended attribute groups, the payment is rendered as a
        // PaymentMethod element through the extension template and passed to the exit as a DOM.
        if(!YFCCommon.isVoid(YFS_Payment.getExtendAttributeGroupMap())){
        	YFCElement eTemplate = YFSBusinessCommon.getExtnTemplate(YFS_PaymentDBHome.getInstance()
					.getXMLName());
        	YFCDocument outDoc  = YFCDocument.createDocument();
	        YFCElement ele = oPayment.getXML(outDoc,eTemplate,"PaymentMethod");
        	outDoc.appendChild(ele);
        	oInput.eleExtendedFields = outDoc.getDocument();	
        }
        
        cat.endTimer("getUserExitInputStruct");
        return oInput;
    }

    /**
     * Picks and calls the exit for the charge. If the payment configuration needs no processing,
     * it returns an output authorizing the charge's full request amount without calling anything.
     * Previously invoked charges go to the validate-invoked exit first. Otherwise the exit is
     * chosen by payment type group, and a missing exit raises YFS10497 with the full context.
     */
    private static YFSExtnPaymentCollectionOutputStruct callUserExits(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge,
    		YFSExtnPaymentCollectionInputStruct oInput)
    {
        cat.debug("Inside callUserExits");
        
        YFSExtnPaymentCollectionOutputStruct oOutput = null;

        if (YFCObject.equals(oCharge.getPayment().getPaymentConfiguration().getNo_Processing_Required(), "Y")) {
        	oOutput = new YFSExtnPaymentCollectionOutputStruct();
        	oOutput.authorizationAmount = oCharge.getRequest_Amount();
        	return oOutput;
        }
        
        // Each collection exit is cast to OMPUserExitProxy and told to handle exceptions; the
        // value is always true here.
        boolean bcUserExitBehavior = true;
        
        boolean chargeSummaryWasCached = oOrderHeader.getCachedChargeSummary() != null;
        
        try
        {        
        	// Earlier-invocation path. When no validation exit is configured, null is returned and
        	// the charge is left untouched for now.
        	if(oInput.bPreviouslyInvoked == true) {
				oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Code());

				YFSValidateInvokedCollectionUE ue = (YFSValidateInvokedCollectionUE) oEnv.getUserExit("yfs.ue.validateInvokedCollection.class");
				if (ue == null) {
					if (cat.isDebugEnabled())
						cat.debug("Previously invoked charge transactions record not being handled: " + oCharge.getCharge_Transaction_Key());
					return null;
				}

				oOutput = ue.validateInvokedCollection(oEnv.getEnvironment(), oInput);

				YFS_Charge_Transaction voidRequest = YFSPaymentCommon.getVoidRequestIfExists(oEnv, oOrderHeader, oCharge);
				// On a confirmed earlier success, any void request takes the negated authorized
				// amount and the returned ID, and the output is used as is. On failure the flag is
				// cleared so the normal exit runs again, unless a void request exists; in that
				// case both the void request and the charge are closed and null is returned.
				if (oOutput.bPreviousInvocationSuccessful) {
					if (voidRequest != null) {
						voidRequest.setRequest_Amount(-oOutput.authorizationAmount);
						voidRequest.setAuthorization_Id(oOutput.authorizationId);
						YFS_Charge_TransactionDBHome.getInstance().update(oEnv, voidRequest);
						voidRequest.reset();
					}
					return oOutput;
				} else {
					oInput.bPreviouslyInvoked = false;
					if (voidRequest != null) {
						// close void request
						voidRequest.setStatus("CLOSED");
						YFS_Charge_TransactionDBHome.getInstance().update(oEnv, voidRequest);
						voidRequest.reset();

						// close charge transaction
						oCharge.setStatus("CLOSED");
						YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
						oCharge.reset();

						return null;
					}
				}
			}

            // Dispatch by payment type group. CREDIT_CARD, DEBIT_CARD, CUSTOMER_ACCOUNT and
            // STORED_VALUE_CARD each have their own exit, and every other group goes to the
            // collectionOthers exit. Each exit gets the order's enterprise code as a user exit
            // parameter first.
            String sPaymentTypeGroup = oCharge.getPayment().getPaymentType().getPayment_Type_Group();
            if (YFCUtils.equals("CREDIT_CARD", sPaymentTypeGroup))
            {
                if (cat.isDebugEnabled())
                    cat.debug("calling user exit for CREDIT_CARD / charge transaction key: " + oCharge.getCharge_Transaction_Key());
                oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Code());

                YFSCollectionCreditCardUE ue = (YFSCollectionCreditCardUE) oEnv.getUserExit("yfs.ue.collectionCreditCard.class");

                if (ue == null)
                {
                    YFCException ex = new YFCException("YFS10497");
                    ex.setAttribute("UserExit", "yfs.ue.collectionCreditCard.class");
                    ex.setAttribute("PaymentType", oCharge.getPayment().getPayment_Type());
                    ex.setAttribute("PaymentTypeGroup", sPaymentTypeGroup);
                    ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                    ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
                    ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                    ex.setAttribute("ChargeTransactionKey", oCharge.getCharge_Transaction_Key());
                    throw ex;
                }
                else
                {
                	((OMPUserExitProxy)ue).setHandleException(bcUserExitBehavior);
                    oOutput = ue.collectionCreditCard(oEnv.getEnvironment(), oInput);
                }
            }
            else if (YFCUtils.equals("DEBIT_CARD", sPaymentTypeGroup))
            {
                if (cat.isDebugEnabled())
                    cat.debug("calling user exit for DEBIT_CARD / charge transaction key: " + oCharge.getCharge_Transaction_Key());
                oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Code());

                YFSCollectionDebitCardUE ue = (YFSCollectionDebitCardUE) oEnv.getUserExit("yfs.ue.collectionDebitCard.class");

                if (ue == null)
                {
                    YFCException ex = new YFCException("YFS10497");
                    ex.setAttribute("UserExit", "yfs.ue.collectionDebitCard.class");
                    ex.setAttribute("PaymentType", oCharge.getPayment().getPayment_Type());
                    ex.setAttribute("PaymentTypeGroup", sPaymentTypeGroup);
                    ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                    ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
                    ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                    ex.setAttribute("ChargeTransactionKey", oCharge.getCharge_Transaction_Key());
                    throw ex;
                }
                else
                {
                	((OMPUserExitProxy)ue).setHandleException(bcUserExitBehavior);
                    oOutput = ue.collectionDebitCard(oEnv.getEnvironment(), oInput);
                }
            }
            else if (YFCUtils.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup))
            {
                // Authorizations on internally maintained customer accounts are handled without
                // any exit. Their authorization ID is the charge key plus ".s", so charge key
                // "CT1" yields "CT1.s".
                boolean bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge.getPayment());
                if (bCustAccountMaintained && YFCCommon.equals(oCharge.getCharge_Type(), "AUTHORIZATION"))
                {
                    oOutput = YFSCustomerAccountHandler.handleAuthorizationInternally(oEnv, oOrderHeader, oCharge, oInput.requestAmount);
                    oOutput.authorizationId = oCharge.getCharge_Transaction_Key() + ".s";
                }
                else
                {
                    if (cat.isDebugEnabled())
                        cat.debug("calling user exit for CUSTOMER_ACCOUNT / charge transaction key: " + oCharge.getCharge_Transaction_Key());
                    oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Code());

                    YFSCollectionCustomerAccountUE cue = (YFSCollectionCustomerAccountUE) oEnv.getUserExit("yfs.ue.collectionCustomerAccount.class");

                    if (cue == null)
                    {
                        YFCException ex = new YFCException("YFS10497");
                        ex.setAttribute("UserExit", "yfs.ue.collectionCustomerAccount.class");
                        ex.setAttribute("PaymentType", oCharge.getPayment().getPayment_Type());
                        ex.setAttribute("PaymentTypeGroup", sPaymentTypeGroup);
                        ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                        ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
                        ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                        ex.setAttribute("ChargeTransactionKey", oCharge.getCharge_Transaction_Key());
                        throw ex;
                    }
                    else
                    {
                    	((OMPUserExitProxy)cue).setHandleException(bcUserExitBehavior);
                        oOutput = cue.collectionCustomerAccount(oEnv.getEnvironment(), oInput);
                    }
                }
            }
            else if (YFCUtils.equals("STORED_VALUE_CARD", sPaymentTypeGroup))
            {
                if (cat.isDebugEnabled())
                    cat.debug("calling user exit for STORED_VALUE_CARD / charge transaction key: " + oCharge.getCharge_Transaction_Key());
                oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Code());

                YFSCollectionStoredValueCardUE cue = (YFSCollectionStoredValueCardUE) oEnv.getUserExit("yfs.ue.collectionStoredValueCard.class");

                if (cue == null)
                {
                    YFCException ex = new YFCException("YFS10497");
                    ex.setAttribute("UserExit", "yfs.ue.collectionStoredValueCard.class");
                    ex.setAttribute("PaymentType", oCharge.getPayment().getPayment_Type());
                    ex.setAttribute("PaymentTypeGroup", sPaymentTypeGroup);
                    ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                    ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
                    ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                    ex.setAttribute("ChargeTransactionKey", oCharge.getCharge_Transaction_Key());
                    throw ex;
                }
                else
                {
                	((OMPUserExitProxy)cue).setHandleException(bcUserExitBehavior);
                    oOutput = cue.collectionStoredValueCard(oEnv.getEnvironment(), oInput);
                }
            }
            else
            {
                if (cat.isDebugEnabled())
                    cat.debug("calling user exit for OTHER / charge transaction key: " + oCharge.getCharge_Transaction_Key());

                oEnv.setUEParam("EnterpriseCode", oOrderHeader.getEnterprise_Code());

                YFSCollectionOthersUE collOtherUserExit = (YFSCollectionOthersUE) oEnv.getUserExit("yfs.ue.collectionOthers.class");

                if (collOtherUserExit == null)
                {

                    YFCException ex = new YFCException("YFS10497");
                    ex.setAttribute("UserExit", "yfs.ue.collectionOthers.class");
                    ex.setAttribute("PaymentType", oCharge.getPayment().getPayment_Type());
                    ex.setAttribute("PaymentTypeGroup", sPaymentTypeGroup);
                    ex.setAttribute("EnterpriseCode", oOrderHeader.getEnterprise_Key());
                    ex.setAttribute("DocumentType", oOrderHeader.getDocument_Type());
                    ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
                    ex.setAttribute("ChargeTransactionKey", oCharge.getCharge_Transaction_Key());
                    throw ex;
                }
                else
                {
                	((OMPUserExitProxy)collOtherUserExit).setHandleException(bcUserExitBehavior);
                    oOutput = collOtherUserExit.collectionOthers(oEnv.getEnvironment(), oInput);
                }
            }
        }
        catch (YLockException ex)
        {
        	// not previously invoked
        	if (oInput.bPreviouslyInvoked == false) {
        		try {
					updateChargeTxnUEStatus(oEnv, oCharge, " ");
				} catch (Exception e) {
					throw new YFCException(e);
				}
        	}
        } catch (YFSUserExitException uex) {
			throwCallUserExitsException(oCharge, new YFCException(uex));
		}
        catch (YFCException yfcEx)
        {
        	throwCallUserExitsException(oCharge, yfcEx);
        }
        
        // Counts a successfully processed charge or authorization by type when a statistics
        // context exists.
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
        if (oCtx != null)
        {
	        if (YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))
	            oCtx.addToStatistic("NumChargeTransSuccessfullyProcessed", 1.0);
	        else if (YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
	            oCtx.addToStatistic("NumAuthTransSuccessfullyProcessed", 1.0);
        }

        return oOutput;
    }

	/**
	 * Adds the method marker and the payment type to the exception and always throws it.
	 */
	private static void throwCallUserExitsException(
			YFS_Charge_Transaction oCharge,
			YFCException yfcEx) {
		yfcEx.setAttribute("YFSExecuteCollection", "executeCollection");
		yfcEx.setAttribute("PaymentType", oCharge.getPayment().getPayment_Type());
		throw yfcEx;
	}

    /**
     * Applies the exit output to the charge. A retry or asynchronous request with a non-zero
     * amount throws YFS10188. A retry with zero amount reschedules the charge and leaves it open.
     * An asynchronous request records the requested amounts. Any other result closes the charge
     * through updateOutputData and may mark it ERROR. Only that last path returns a credit card
     * transaction.
     */
    private static YFS_Credit_Card_Transaction processOutput(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput,
    		YFSExtnPaymentCollectionOutputStruct oOutput)
    {
    	// The user exit status is cleared unless the exit reported both offline status and a
    	// charge that may have occurred. In that case INVOKED stays, so the next run takes the
    	// previously-invoked validation path.
    	if(!oOutput.OfflineStatus || !oOutput.bChargeMayHaveOccurred)
    		oCharge.setUser_Exit_Status(" ");
    	
        // A non-zero amount cannot be combined with a retry or an asynchronous request. An
        // asynchronous result for 25 throws, while one for 0 continues to updatesForAsynchProcess.
        if (!YFCDoubleUtils.equal(0.0,oOutput.authorizationAmount) && (YFCUtils.equals("Y", oOutput.retryFlag) ||oOutput.asynchRequestProcess) )
        {
            YFCException ex = new YFCException("YFS10188");
            ex.setAttribute("YFSExecuteCollection", "executeCollection");
            if (oOutput.asynchRequestProcess)
            	ex.setAttribute("ASYNCH_REQUEST_PROCESS", "Y");
            else
            	ex.setAttribute("ASYNCH_REQUEST_PROCESS", "N"); 
            ex.setAttribute("RetryFlag", "Y");
            ex.setAttribute("AmountProcessed", String.valueOf(oOutput.authorizationAmount));

            throw ex;
        }

        // Only "Y" and "N" are copied, so any other value leaves the charge's Hold_Against_Book
        // unchanged.
        if(YFCUtils.equals(oOutput.HoldAgainstBook, "Y") || YFCUtils.equals(oOutput.HoldAgainstBook, "N")) 
        {
        	oCharge.setHold_Against_Book(oOutput.HoldAgainstBook);
        }
        
        // The execution date is the exit's date when given, otherwise the database date of the
        // current context.
        if (oOutput.executionDate != null) {
    		oCharge.setExecution_Date(new YFCDate(oOutput.executionDate));
    	} else {
    		oCharge.setExecution_Date(oEnv.getDBDate().getYTimestamp());
    	}
        
        // Additional transactions reported by the exit are recorded against this charge's order
        // and payment before the retry or close handling that follows.
        if (oOutput.recordAdditionalTransactions != null) {
        	callRecordExternalChargesInternally(oEnv, oOutput, oCharge.getOrder_Header_Key(), oCharge.getPayment_Key());
        }
        
        // Retry path. The charge stays OPEN, optionally with a firm new collection date. It is
        // either marked as requiring a call, or flagged for the conditional call that
        // setConditionalCallForAuth checks after offline validation.
        if (YFCUtils.equals("Y", oOutput.retryFlag))
        {
            if (oOutput.collectionDate != null)
            {
                oCharge.setCollection_Date(new YFCDate(oOutput.collectionDate));
                oCharge.setIs_Collection_Date_Firm("Y");
            }
            if (oOutput.RequiresCallForAuthorization) {
                oCharge.setCall_For_Auth("REQUIRES_CALL");
            } else if (YFCCommon.equals(oOutput.ConditionalCallForAuthorization, "Y")) {
                oCharge.setAttribute(OMP_CONDITIONAL_CALL_FOR_AUTHORIZATION, "Y");
            }
            
            if(oOutput.OfflineStatus && YFCCommon.equals(oCharge.getIn_Person(), "Y", true)){
            	oCharge.setOffline_Status("Y");
            }
            return null;
        }
        
        // set offline status to null if chargetran happened offline but everything came back fine this time
        if (YFCCommon.equals(oCharge.getIn_Person(), "Y", true) && !oOutput.OfflineStatus) {
        	oCharge.setOffline_Status(null);
        }
        
        // Asynchronous requests are closed with requested amounts only. Synchronous ones get their
        // amounts and totals applied, and a credit card transaction row is built.
        if (oOutput.asynchRequestProcess) {
        	updatesForAsynchProcess(oEnv, oOrderHeader, oCharge, oInput, oOutput);
        } else
        {
        	YFS_Credit_Card_Transaction oCreditCardTransaction = updateOutputData(oEnv, oOrderHeader, oCharge, oInput, oOutput);
        	// updateOutputData has already set CLOSED, so this overrides it with ERROR when the
        	// amounts differ and the exit asked to hold the order. A suspension of "Y" or "B" is
        	// also carried to the payment.
        	if(isChargeTransactionErrored(oInput, oOutput)) {
        		oCharge.setStatus("ERROR");

        		if(YFCCommon.equals(oCharge.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
        			oCharge.setCall_For_Auth("CLOSED");
        		}
        		if(YFCUtils.equals(oOutput.suspendPayment, "Y") || YFCUtils.equals(oOutput.suspendPayment, "B")) {
        			YFS_Payment oPayment = oCharge.getPayment(); 
        			oPayment.setSuspend_Any_More_Charges(oOutput.suspendPayment);
        		}

                // only retry as refund if this is a void request
                if(oOutput.bRetryVoidAsRefund && YFCCommon.equals(oCharge.getVoid_Transaction(), "V" ))
        	    {
        		 oCharge.setVoid_Transaction("R");
        	    }
        		
                
        	} 

        	return oCreditCardTransaction;
        }
        return null;
    }

	/**
	 * True only when the amounts differ and the exit asked to hold. A request of 100 answered with
	 * 60 and a hold is an error; the same mismatch without a hold is not.
	 */
	private static boolean isChargeTransactionErrored(YFSExtnPaymentCollectionInputStruct oInput,
			YFSExtnPaymentCollectionOutputStruct oOutput) {
		return (!YFCDoubleUtils.equal(oInput.requestAmount, oOutput.authorizationAmount))
				&& oOutput.holdOrderAndRaiseEvent;
	}

	/**
	 * Rebuilds the exit's additional-transactions document so that it targets this order and
	 * payment. It drops Memo and the enterprise, document type and order number identifiers, sets
	 * OrderHeaderKey, and replaces every PaymentMethod attribute with the single PaymentKey before
	 * calling recordExternalCharges.
	 */
	private static void callRecordExternalChargesInternally(
			YFSContext oEnv, YFSExtnPaymentCollectionOutputStruct oOutput,
			String ohKey, String payKey) {
		
		YFCDocument recordExternalChargesInput = YFCDocument.getDocumentFor(oOutput.recordAdditionalTransactions);
		if (recordExternalChargesInput == null) {
			cat.debug("No recordExternalCharges input");
		} else {
			YFCElement recElement = recordExternalChargesInput.getDocumentElement();
			YFCElement memoElement = recElement.getChildElement("Memo");
			if(memoElement != null){
				recElement.removeChild(memoElement);
			}
			recElement.removeAttribute("EnterpriseCode");
			recElement.removeAttribute("DocumentType");
			recElement.removeAttribute("OrderNo");
			recElement.setAttribute("OrderHeaderKey", ohKey);
			
			YFCElement paymentMethodElem = recElement.getChildElement("PaymentMethod");
			Iterator attrItr = paymentMethodElem.getAttributes().keySet().iterator();
			while (attrItr.hasNext())
			    paymentMethodElem.removeAttribute((String)attrItr.next());
			
			paymentMethodElem.setAttribute("PaymentKey", payKey);
			
			if(cat.isEnabledFor(YFCLogLevel.VERBOSE)){
				if(cat.isVerboseEnabled())
					cat.verbose("recordExternalChargesInput: " + recordExternalChargesInput);
			}
			
			YFSPaymentCommon.recordExternalCharges(oEnv, recordExternalChargesInput, true);
		}
	}

    /**
     * Marks the charge asynchronous and closes it, then adds the request to the payment's
     * requested totals. A CHARGE of -30 adds 30 to the requested refund amount, and a CHARGE of 40
     * adds 40 to the requested charge amount; both set the order to REQUEST_CHARGE. An
     * AUTHORIZATION adds to the requested auth amount and sets REQUESTED_AUTH.
     */
    private static void updatesForAsynchProcess(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput, YFSExtnPaymentCollectionOutputStruct oOutput) {
    	
    	oCharge.setAttribute("asynchRequestProcess", true);
    	YFS_Payment oPayment = oCharge.getPayment();
    	oCharge.setStatus("CLOSED");
    	if (YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))
    	{
    		if (YFCDoubleUtils.lessThan(oInput.requestAmount, 0.0))
    			oPayment.addRequested_Refund_Amount( -oInput.requestAmount );
    		else
    			oPayment.addRequested_Charge_Amount( oInput.requestAmount );
    		oOrderHeader.setPayment_Status("REQUEST_CHARGE");
    	}
    	else if (YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
    	{
    		oPayment.addRequested_Auth_Amount( oInput.requestAmount );
    		oOrderHeader.setPayment_Status("REQUESTED_AUTH");
    	}

    	if (!YFCCommon.isVoid(oOutput.asyncRequestIdentifier)) {
    		oCharge.setAsync_Request_Identifier(oOutput.asyncRequestIdentifier);
    	}else {
    		// Without an identifier from the exit, the charge's own key serves as the asynchronous
    		// request identifier, so the later response can still be matched to the charge.
    		oCharge.setAsync_Request_Identifier(oCharge.getCharge_Transaction_Key());
    	}
	}

	/**
	 * Records a synchronous result. It settles the authorization ID and expiration, adjusts cash
	 * back, closes the charge, carries the suspension flag, and updates the credit or open
	 * authorized amount, payment totals and any internal customer balance. Finally it builds the
	 * credit card transaction row.
	 */
	private static YFS_Credit_Card_Transaction updateOutputData(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput,
			YFSExtnPaymentCollectionOutputStruct oOutput) {

		if(YFCCommon.equals(oCharge.getCall_For_Auth(), "AUTH_CODE_ACQUIRED")) {
			oCharge.setCall_For_Auth("CLOSED");
		}
		
        YFS_Payment oPayment = oCharge.getPayment();

        // A charge without an authorization ID takes the exit's ID. Additional transactions are
        // then matched against that ID, and the expiration string is parsed in APP_FORMAT.
        if (YFCUtils.isVoid(oCharge.getAuthorization_Id()))
        {
        	if (!YFCUtils.isVoid(oOutput.authorizationId)) {
        		oCharge.setAuthorization_Id(oOutput.authorizationId);
        	}
        	
        	findRecAddtlTransReauthForCharge(oEnv, oCharge, oOutput, isChargeTransactionErrored(oInput, oOutput));
        	
        	if (!YFCUtils.isVoid(oOutput.authorizationExpirationDate)) {
        		oCharge.setAuthorization_Expiration_Date( (YFCDate) YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, oOutput.authorizationExpirationDate) );
        	}
        } else if (!YFCCommon.equals(oCharge.getAuthorization_Id(), oOutput.authorizationId) && !YFCCommon.isVoid(oOutput.authorizationId) && YFCCommon.equals("CHARGE", oCharge.getCharge_Type())
        		&& (oCharge.isExpired()  || oOutput.recordAdditionalTransactions != null)) {
        	
        	findRecAddtlTransReauthForCharge(oEnv, oCharge, oOutput, isChargeTransactionErrored(oInput, oOutput));
        	
        	oCharge.setAuthorization_Id(oOutput.authorizationId);
        }
        
        updateCashBackAmountOnCharge(oCharge, oInput, oOutput);
		

        // The charge is closed here; processOutput may change the status to ERROR right after.
        oCharge.setStatus("CLOSED");
		

        String sPaymentTypeGroup = oPayment.getPaymentType().getPayment_Type_Group();

        boolean bCustAccountMaintained = false;
        
        if(YFCUtils.equals(oOutput.suspendPayment, "Y") || YFCUtils.equals(oOutput.suspendPayment, "B")) {
            oPayment.setSuspend_Any_More_Charges(oOutput.suspendPayment);
        }

        if (YFCUtils.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup))
            bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge.getPayment());

        // For an internally maintained customer account, the balance is reduced by the smaller of
        // the charged amount and the amount authorized on the card. For a charge of 50 with total
        // authorized 200, total charged 170 and open authorized 0, the card figure is max(30, 0) =
        // 30, so the balance moves by -30.
        if (YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))
        {
        	oCharge.setCredit_Amount(oOutput.authorizationAmount);

            if (bCustAccountMaintained && oOutput.authorizationAmount > 0)
            {
                double dAmountToBeReduced = oOutput.authorizationAmount;

                double amountAuthorizedOnCard = YFCDoubleUtils.max(((oPayment.getTotal_Authorized() - oPayment.getTotal_Charged())),(-1 * oCharge.getOpen_Authorized_Amount()));
                dAmountToBeReduced =  YFCDoubleUtils.min(dAmountToBeReduced, amountAuthorizedOnCard);
                YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, -dAmountToBeReduced);
            }  

            // Payment totals are changed here only when the payment is not registered as a
            // listener on the charge. A negative amount such as -40 adds 40 to the refunded total
            // instead of the charged total.
            if (!oCharge.hasPropertyChangeListener(oPayment)) {
            	if (YFCDoubleUtils.lessThan(oOutput.authorizationAmount, 0.0))
            		oPayment.setTotal_Refunded_Amount(oPayment.getTotal_Refunded_Amount() + -oOutput.authorizationAmount);
            	else
            		oPayment.setTotal_Charged(oPayment.getTotal_Charged() + oOutput.authorizationAmount);
            }
        }//chargeTransType check end
        else if (YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
        {
        	// A negative authorization has the payment re-summarize its authorizations and charges
        	// instead of subtracting from the total. A positive one is added to the total unless
        	// the payment listens to the charge.
        	oCharge.setOpen_Authorized_Amount(oOutput.authorizationAmount);

        	if (YFCDoubleUtils.lessThan(oOutput.authorizationAmount, 0.0)) {
              	oPayment.summarizeAuthAndCharges(false);
            } else {
            	if (!oCharge.hasPropertyChangeListener(oPayment)) {
					oPayment.setTotal_Authorized(oPayment.getTotal_Authorized() + oOutput.authorizationAmount);
				}
            }
			if (bCustAccountMaintained) {
				YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, oOutput.authorizationAmount);
			}
        }//authtranstype check end

        return updateCreditCardData(oEnv, oCharge, oOutput);
	}

	/**
	 * Reduces cash back by the shortfall between the requested and authorized amounts. With cash
	 * back 20 and a request of 100, an authorization of 90 leaves 10, and one of 70 leaves 0,
	 * which clears the field to null. An authorization of 110 gives no shortfall, and the 20
	 * stays.
	 */
	private static void updateCashBackAmountOnCharge(YFS_Charge_Transaction charge, YFSExtnPaymentCollectionInputStruct oInput,
			YFSExtnPaymentCollectionOutputStruct oOutput) {
		if (YFCCommon.isVoid(charge.getCash_Back_Amount()))
			return;
		
		if (!YFCDoubleUtils.equal(oInput.requestAmount, oOutput.authorizationAmount)) {
        	double deltaChargeAmt = YFCDoubleUtils.max(0.0, oInput.requestAmount - oOutput.authorizationAmount);
        	double cbAmount = YFCDoubleUtils.max(0.0, (charge.getCash_Back_Amount() - deltaChargeAmt));
        	if (YFCDoubleUtils.equals(cbAmount,0.0))
        		charge.setCash_Back_Amount(null);
        	else
        		charge.setCash_Back_Amount(cbAmount);
        }
	}

	/**
	 * Matches the exit's reported additional transactions against the new authorization. The first
	 * PaymentDetails entry that updateMismatchedCharge accepts ends the search. If none matches,
	 * OMP711_0003 is thrown with Found=NoMatch. Nothing happens when the exit reported no
	 * additional transactions.
	 */
	private static void findRecAddtlTransReauthForCharge(YFSContext oEnv, YFS_Charge_Transaction mismatchedCharge,
			YFSExtnPaymentCollectionOutputStruct userExitOutput,
			boolean isChargeTransactionInError) {
		if (userExitOutput.recordAdditionalTransactions != null) {
        	
        	YFCDocument recAddtlTranDoc = YFCDocument.getDocumentFor(userExitOutput.recordAdditionalTransactions);

        	YFCNodeList listPayDetails = recAddtlTranDoc.getElementsByTagName("PaymentDetails");

        	for (int i=0; i < listPayDetails.getLength(); i++) {
	        	YFCElement reauthElem = (YFCElement)listPayDetails.item(i);
	        	if (updateMismatchedCharge(oEnv, mismatchedCharge, isChargeTransactionInError, reauthElem, userExitOutput.authorizationId))
	        		return;
        	}
        	
        	throwChargeTransactionResultsOutOfSyncException(mismatchedCharge, null, false);
        }
	}

	/**
	 * Matches an AUTHORIZATION entry carrying the new ID. For a non-negative charge, the
	 * reauthorized amount becomes the charge's negated open authorized amount. Without a listener,
	 * total authorized is adjusted by hand: total 200, reauth 80 and old open 0 give 120 and open
	 * -80. A refund charge is accepted without changes when its entry shows a processed request
	 * with a negative request amount and no processed amount.
	 */
	private static boolean updateMismatchedCharge(YFSContext oEnv,
			YFS_Charge_Transaction mismatchedCharge,
			boolean isChargeTransactionInError, YFCElement reauthElem, String reauthId) {
		if (YFCCommon.equals(reauthElem.getAttribute("ChargeType"), "AUTHORIZATION") && 
				YFCCommon.equals(reauthElem.getAttribute("AuthorizationID"), reauthId) &&
				!YFCDoubleUtils.lessThan(mismatchedCharge.getRequest_Amount(), 0d))
		{
			boolean hasReqAttributes = reauthElem.hasAttribute("AuthorizationExpirationDate") && reauthElem.hasAttribute("ProcessedAmount");
			YTimestamp adjustedExprDate = reauthElem.hasAttribute("AuthorizationExpirationDate") ? reauthElem.getYTimestampAttribute("AuthorizationExpirationDate") : oEnv.getDBDate();
			// A missing ProcessedAmount defaults to -1.0, which, like any non-positive amount,
			// fails the check below unless the charge is already in error.
			double reauthAmount = reauthElem.getDoubleAttribute("ProcessedAmount", -1.0);

			// An expired charge has its open authorized amount zeroed first, so the later total
			// adjustment subtracts nothing for the stale authorization.
			if (OMPChargeTransactionHelper.isCharge(mismatchedCharge) && mismatchedCharge.isExpired())
			{
				mismatchedCharge.setOpen_Authorized_Amount(0.0);
			}
			
			if (!isChargeTransactionInError && (!hasReqAttributes || YFCDoubleUtils.lessThanEqualTo(reauthAmount, 0.0)))
			{
				throwChargeTransactionResultsOutOfSyncException(mismatchedCharge, reauthElem, true);
			}

			mismatchedCharge.setAuthorization_Expiration_Date(adjustedExprDate);
			
			if (((YFCEntity)mismatchedCharge).hasPropertyChangeListener(mismatchedCharge.getPayment())) {
				mismatchedCharge.setOpen_Authorized_Amount(-reauthAmount);
			} else {
				mismatchedCharge.getPayment().setTotal_Authorized(mismatchedCharge.getPayment().getTotal_Authorized() - reauthAmount -mismatchedCharge.getOpen_Authorized_Amount() );
				mismatchedCharge.setOpen_Authorized_Amount(-reauthAmount);
			}
			return true;
		}
		else if (YFCCommon.equals(reauthElem.getAttribute("ChargeType"), "AUTHORIZATION") && 
				YFCCommon.equals(reauthElem.getAttribute("AuthorizationID"), reauthId) &&
				YFCDoubleUtils.lessThan(mismatchedCharge.getRequest_Amount(), 0d) &&
				YFCDoubleUtils.equal(reauthElem.getDoubleAttribute("ProcessedAmount", 0.0), 0d) &&
				YFCDoubleUtils.lessThan(reauthElem.getDoubleAttribute("RequestAmount", 0.0),0.0)  &&
				reauthElem.getBooleanAttribute("RequestProcessed", false))
		{
			if (cat.isDebugEnabled()) {
				cat.debug("Trying to record additional return authorization for a refund charge.");
			}
			return true;
		}
		return false;
	}

	/**
	 * Always throws OMP711_0003 with the charge's ID, key and expiration date. When an entry was
	 * found, its processed amount and expiration date are added, using an empty string for a
	 * missing one. Otherwise Found=NoMatch is set.
	 */
	private static void throwChargeTransactionResultsOutOfSyncException(
			YFS_Charge_Transaction mismatchedCharge, YFCElement details, boolean found) {
		YFCException ex = new YFCException("OMP711_0003");
		ex.setAttribute("AuthorizationID", mismatchedCharge.getAuthorization_Id());
		ex.setAttribute("ChargeTransactionKey", mismatchedCharge.getCharge_Transaction_Key());
		ex.setAttribute("AuthorizationExpirationDate", mismatchedCharge.getAuthorization_Expiration_Date().toString());
		if (found) {
			ex.setAttribute("FoundOpenAuthorizedAmount", details.hasAttribute("ProcessedAmount") ? details.getAttribute("ProcessedAmount") : "" );
			ex.setAttribute("FoundAuthorizationExpirationDate", details.hasAttribute("AuthorizationExpirationDate") ? details.getAttribute("AuthorizationExpirationDate") : "" );
		} else {
			ex.setAttribute("Found", "NoMatch");
		}
		throw ex;
	}

	/**
	 * Copies the exit's transaction and authorization details into a new credit card transaction
	 * row. Time strings are parsed in XML_FORMAT, and a parse failure is rethrown tagged with its
	 * value. The row is inserted only when anyRelevantParam says so, added to the charge's list
	 * only when that list is loaded, and returned either way.
	 */
	private static YFS_Credit_Card_Transaction updateCreditCardData(YFSContext oEnv, YFS_Charge_Transaction oCharge,
			YFSExtnPaymentCollectionOutputStruct oOutput) throws YFCException {
		YFS_Credit_Card_Transaction oCreditTrans = YFS_Credit_Card_Transaction.newInstance(oEnv);

        oCreditTrans.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());
        if (!YFCUtils.isVoid(oOutput.tranRequestTime))
        {
            try
            {
                oCreditTrans.setTran_Request_Time(YFCUtils.StringToTimestamp(YFCUtils.XML_FORMAT, oOutput.tranRequestTime));
            }
            catch (YFCException ex)
            {
                ex.setAttribute("YFSExecuteCollection", "InsertCharge");
                ex.setAttribute("TranRequestTime", oOutput.tranRequestTime);
                throw ex;
            }
        }
        oCreditTrans.setTran_Type(oOutput.tranType);
        oCreditTrans.setTran_Amount(oOutput.tranAmount);
        oCreditTrans.setTran_Return_Code(oOutput.tranReturnCode);
        oCreditTrans.setTran_Return_Message(oOutput.tranReturnMessage);
        oCreditTrans.setTran_Return_Flag(oOutput.tranReturnFlag);
        oCreditTrans.setRequest_Id(oOutput.requestID);
        oCreditTrans.setInternal_Return_Code(oOutput.internalReturnCode);
        oCreditTrans.setInternal_Return_Flag(oOutput.internalReturnFlag);
        oCreditTrans.setInternal_Return_Message(oOutput.internalReturnMessage);
        oCreditTrans.setAuth_Amount(oOutput.authorizationAmount);
        oCreditTrans.setAuth_Code(oOutput.authCode);
        oCreditTrans.setAuth_Avs(oOutput.authAVS);
        oCreditTrans.setCVV_Auth_Code(oOutput.sCVVAuthCode);
        oCreditTrans.setAuth_Return_Code(oOutput.authReturnCode);
        oCreditTrans.setAuth_Return_Flag(oOutput.authReturnFlag);
        oCreditTrans.setAuth_Return_Message(oOutput.authReturnMessage);

        if (!YFCUtils.isVoid(oOutput.authTime))
        {
            try
            {
                oCreditTrans.setAuth_Time(YFCUtils.StringToTimestamp(YFCUtils.XML_FORMAT, oOutput.authTime));
            }
            catch (YFCException ex)
            {
                ex.setAttribute("YFSExecuteCollection", "InsertCharge");
                ex.setAttribute("TranRequestTime", oOutput.authTime);
                throw ex;
            }
        }

        if (YFSPaymentCommon.anyRelevantParam(oEnv, oCreditTrans))
            YFS_Credit_Card_TransactionDBHome.getInstance().insert(oEnv, oCreditTrans);

        if (oCharge.isCredit_Card_TransactionListLoaded())
            oCharge.addCredit_Card_Transaction(oCreditTrans);
		return oCreditTrans;
	}

	
    
    /**
     * Writes the user exit status through a fresh context and commits it on its own. The new
     * context takes the old context's database time so that timestamps line up. The charge is
     * pointed at the new context for the write and back afterwards. On failure the new context is
     * rolled back, and the partition is always released and the context closed.
     */
    private static void updateChargeTxnUEStatus(YFSContext oOldEnv, YFS_Charge_Transaction oCharge ,String sUEStatus) throws Exception
    {
        cat.beginTimer("updateChargeTxnUEStatus");
        YFSContext newCtx = null;
        Object[] pair = null;
        String classMethodName = "YFSExecuteCollection.updateChargeTxnUEStatus";
        try
        {
            pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oOldEnv, classMethodName);
            newCtx = (YFSContext) pair[0];
            if (cat.isDebugEnabled()){
            	cat.debug("oOldEnv.getDBDate"+oOldEnv.getDBDate());
        	cat.debug("oEnv.getDBDate() old "+newCtx.getDBDate());
            }
            
            newCtx.setDBTime(oOldEnv.getDBDate());
            
            if (cat.isDebugEnabled())
            	cat.debug("oEnv.getDBDate() after setting from oOldEnv"+newCtx.getDBDate());
            
            oCharge.setDBContext(newCtx);
            oCharge.setUser_Exit_Status(sUEStatus);
            YFS_Charge_TransactionDBHome.getInstance().update(newCtx, oCharge);
            newCtx.commit();
            oCharge.setDBContext(oOldEnv);
        }
        catch (Exception e)
        {
            if (newCtx != null)
                newCtx.rollback();
            throw new YFCException(e);
        }
        finally
        {
            YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
            if (newCtx != null)
                newCtx.close();
            cat.endTimer("updateChargeTxnUEStatus");
        }
    }

    /**
     * Flattens the exit input and the credit card transaction into a name/value buffer for the
     * hold event. The card number comes from the payment entity itself, not from the input struct.
     */
    private static YFCDataBuf getDataBufForExecuteCollection(YFSContext oEnv, YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput, YFS_Credit_Card_Transaction oCreditCardTransaction)
    {
        cat.beginTimer("getDataBufForExecuteCollection");
        YFCDataBuf bufPaymentInput = new YFCDataBuf();
        bufPaymentInput.append("RequestAmount", String.valueOf(oInput.requestAmount));
        bufPaymentInput.append("TransactionType", oInput.chargeType);
        bufPaymentInput.append("AuthorizationID", oInput.authorizationId);
        bufPaymentInput.append("ChargeTransactionKey", oInput.chargeTransactionKey);
        bufPaymentInput.append("OrderHeaderKey", oInput.orderHeaderKey);
        bufPaymentInput.append("EnterpriseCode", oInput.enterpriseCode);
        bufPaymentInput.append("CreditCardType", oInput.creditCardType);
        bufPaymentInput.append("OrderNo", oInput.orderNo);
        bufPaymentInput.append("ShipToKey", oInput.shipTokey);
        bufPaymentInput.append("BillToKey", oInput.billTokey);
        bufPaymentInput.append("BillToID", oInput.billToId);
        bufPaymentInput.append("ShipToID", oInput.shipToId);
        bufPaymentInput.append("Currency", oInput.currency);
        bufPaymentInput.append("CreditCardNo", oCharge.getPayment().getCredit_Card_No());
        bufPaymentInput.append("CreditCardExpDate", oInput.creditCardExpirationDate);
        bufPaymentInput.append("ShipToAddressLine1", oInput.shipToAddressLine1);
        bufPaymentInput.append("ShipTocity", oInput.shipToCity);
        bufPaymentInput.append("ShipToState", oInput.shipToState);
        bufPaymentInput.append("ShipToZipCode", oInput.shipToZipCode);
        bufPaymentInput.append("ShipToCountry", oInput.shipToCountry);
        bufPaymentInput.append("ShipToFirstName", oInput.shipToFirstName);
        bufPaymentInput.append("ShipToLastName", oInput.shipToLastName);
        bufPaymentInput.append("ShipToEMailID", oInput.shipToEmailId);
        bufPaymentInput.append("ShipToDayPhone", oInput.shipToDayPhone);
        bufPaymentInput.append("BillToAddressLine1", oInput.billToAddressLine1);
        bufPaymentInput.append("BillToCity", oInput.billToCity);
        bufPaymentInput.append("BillToState", oInput.billToState);
        bufPaymentInput.append("BillToZipCode", oInput.billToZipCode);
        bufPaymentInput.append("BillToCountry", oInput.billToCountry);
        bufPaymentInput.append("BillToFirstName", oInput.billToFirstName);
        bufPaymentInput.append("BillToLastName", oInput.billToLastName);
        bufPaymentInput.append("BillToEMailID", oInput.billToEmailId);
        bufPaymentInput.append("BillToDayPhone", oInput.billToDayPhone);
        bufPaymentInput.append("TranType", oCreditCardTransaction.getTran_Type());
        bufPaymentInput.append("TranAmount", oCreditCardTransaction.getTran_Amount());
        bufPaymentInput.append("TranRequestTime", oCreditCardTransaction.getTran_Request_Time());
        bufPaymentInput.append("TranReturnCode", oCreditCardTransaction.getTran_Return_Code());
        bufPaymentInput.append("TranReturnMessage", oCreditCardTransaction.getTran_Return_Message());
        bufPaymentInput.append("TranReturnFlag", oCreditCardTransaction.getTran_Return_Flag());
        bufPaymentInput.append("RequestId", oCreditCardTransaction.getRequest_Id());
        bufPaymentInput.append("InternalReturnCode", oCreditCardTransaction.getInternal_Return_Code());
        bufPaymentInput.append("InternalReturnFlag", oCreditCardTransaction.getInternal_Return_Flag());
        bufPaymentInput.append("InternalReturnMessage", oCreditCardTransaction.getInternal_Return_Message());
        bufPaymentInput.append("AuthAmount", oCreditCardTransaction.getAuth_Amount());
        bufPaymentInput.append("AuthCode", oCreditCardTransaction.getAuth_Code());
        bufPaymentInput.append("AuthAvs", oCreditCardTransaction.getAuth_Avs());
        bufPaymentInput.append("AuthReturnCode", oCreditCardTransaction.getAuth_Return_Code());
        bufPaymentInput.append("AuthReturnFlag", oCreditCardTransaction.getAuth_Return_Flag());
        bufPaymentInput.append("AuthReturnMessage", oCreditCardTransaction.getAuth_Return_Message());
        bufPaymentInput.append("AuthTime", oCreditCardTransaction.getAuth_Time());
        cat.endTimer("getDataBufForExecuteCollection");
        return bufPaymentInput;
    }

    /**
     * Holds the order with the exit's hold reason and raises the event through YFSPaymentCommon,
     * using the buffer built above.
     */
    private static void raiseEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput,
    		YFSExtnPaymentCollectionOutputStruct oOutput, YFS_Credit_Card_Transaction oCC)
    {
        YFCDataBuf dataBuf = getDataBufForExecuteCollection(oEnv, oCharge, oInput, oCC);
        YFSPaymentCommon.holdAndRaiseEvent(oEnv, oOrderHeader, oCharge, dataBuf, oOutput.holdReason);
    }

    /**
     * Orders charges by a weighted score: void requests add 10, so they run last; authorizations
     * subtract 5, so they come before charges; the older creation time adds or subtracts 1. A void
     * authorization against a plain charge scores +10 - 5 = +5, so the void still sorts after it.
     */
    private static class ChargeTransactionSorter implements Comparator {

    	@Override
    	public int compare(Object o1, Object o2) {
    		YFS_Charge_Transaction oC1 = (YFS_Charge_Transaction)(YFS_Charge_Transaction)o1;
    		YFS_Charge_Transaction oC2 = (YFS_Charge_Transaction)(YFS_Charge_Transaction)o2;
    		int result = 0;
    		String sChargeType1 = oC1.getCharge_Type();
    		String sChargeType2 = oC2.getCharge_Type();

    		// voids are processed last
    		if (YFCCommon.equals("V", oC1.getVoid_Transaction()))
    			result += 10;
    		if (YFCCommon.equals("V", oC2.getVoid_Transaction()))
    			result -= 10;

    		if (YFCCommon.equals("AUTHORIZATION", sChargeType1))
    			result -= 5;
    		if (YFCCommon.equals("AUTHORIZATION", sChargeType2))
    			result += 5;

    		if (YFCDateUtils.LT(oC1.getCreatets(),oC2.getCreatets(),true))
    			result -= 1;
    		else 
    			if (YFCDateUtils.LT(oC2.getCreatets(),oC1.getCreatets(),true))
    				result += 1;

    		return result;
    	}

    }
    
    /**
     * Uses the same void, authorization and creation-time weights as ChargeTransactionSorter, plus
     * the ChargeSequenceSorter result on the two payments, doubled. A result of 1 or -1 therefore
     * outweighs creation time but not the authorization or void weights. The payment term is
     * skipped when either payment is null.
     */
    private static class ProcessOrderPaymentsSorter implements Comparator {

    	@Override
    	public int compare(Object o1, Object o2) {
    		YFS_Charge_Transaction oC1 = (YFS_Charge_Transaction)(YFS_Charge_Transaction)o1;
    		YFS_Charge_Transaction oC2 = (YFS_Charge_Transaction)(YFS_Charge_Transaction)o2;
    		int result = 0;
    		String sChargeType1 = oC1.getCharge_Type();
    		String sChargeType2 = oC2.getCharge_Type();

    		// voids are processed last
    		if (YFCCommon.equals("V", oC1.getVoid_Transaction()))
    			result += 10;
    		if (YFCCommon.equals("V", oC2.getVoid_Transaction()))
    			result -= 10;

    		if (YFCCommon.equals("AUTHORIZATION", sChargeType1))
    			result -= 5;
    		if (YFCCommon.equals("AUTHORIZATION", sChargeType2))
    			result += 5;

    		if (oC1.getPayment() != null && oC2.getPayment() != null)
    		{
    			result += (new ChargeSequenceSorter().compare(oC1.getPayment(), oC2.getPayment()) * 2);
    		}
    		
    		if (YFCDateUtils.LT(oC1.getCreatets(),oC2.getCreatets(),true))
    			result -= 1;
    		else 
    			if (YFCDateUtils.LT(oC2.getCreatets(),oC1.getCreatets(),true))
    				result += 1;

    		return result;
    	}

    }
    
	/**
	 * Returns false only for an AUTHORIZATION on an internally maintained customer account. Every
	 * other charge type or payment type group goes through an exit and is marked INVOKED first.
	 */
	private static boolean shouldUserExitBeCalled(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Charge_Transaction oCharge) {
		if( !YFCCommon.equals(oCharge.getCharge_Type(), "AUTHORIZATION") ){
			return true;
		}
		String sPaymentTypeGroup = oCharge.getPayment().getPaymentType().getPayment_Type_Group();
		if (YFCUtils.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)){
			boolean bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge.getPayment());
			if(bCustAccountMaintained){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Inserts one error row for each PaymentTransactionError child of the exit's error document,
	 * linked to the charge. The list is then set on the charge, and it is empty when the exit
	 * reported no errors or the document has no root.
	 */
	private static List<YFS_PMNT_Trans_Error> processPaymentTransactionErrors(YFSContext oEnv,
			YFS_Charge_Transaction oCharge,
			YFSExtnPaymentCollectionOutputStruct oOutStruct) {
		List<YFS_PMNT_Trans_Error> PMNTTransErrList = new ArrayList<YFS_PMNT_Trans_Error>();
		if (oOutStruct.PaymentTransactionError != null) {
			final YFCDocument oDoc = YFCDocument
					.getDocumentFor(oOutStruct.PaymentTransactionError);
			if (oDoc != null && oDoc.getDocumentElement() != null) {
				final YFCElement root = oDoc.getDocumentElement();
				final Iterator<YFCElement> i = root
						.getChildren("PaymentTransactionError");
				while (i.hasNext()) {

					YFCElement oElm = i.next();

					YFS_PMNT_Trans_Error oPTE = YFS_PMNT_Trans_Error
							.newInstance(oEnv);
					oPTE.setCharge_Transaction_Key(oCharge
							.getCharge_Transaction_Key());
					oPTE.setMessage_Type(oElm.getAttribute("MessageType"));
					oPTE.setMessage(oElm.getAttribute("Message"));
					oPTE.setCharge_Transaction(oCharge);
					oPTE.insert();
					PMNTTransErrList.add(oPTE);

				}
			}
		}

		oCharge.setPMNTTransErrorList(PMNTTransErrList);
		return PMNTTransErrList;
	}
	
	/**
	 * True only for a draft order when the IGNORE_CHARGE_ON_DRAFT rule, read for the DEFAULT
	 * enterprise, is "Y". A YFCException while reading the rule counts as false, so charges on the
	 * draft are then processed.
	 */
	public static boolean isChargeIgnoreOnDraftOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		if (YFCCommon.equals(oOrderHeader.getDraft_Order_Flag(), "Y")) {
			YFCDataBuf ruleBuf = new YFCDataBuf();
            ruleBuf.append("EnterpriseCode", "DEFAULT");
            try
            {
                if (YFCCommon.equals(YSCRuleCacheManager.getInstance().getRuleValue(oEnv, ruleBuf, "ORDER", "IGNORE_CHARGE_ON_DRAFT"), "Y")) {
                	return true;
                }
            } catch (YFCException e) {
				return false;
			}
		}
		return false;
	}
}
