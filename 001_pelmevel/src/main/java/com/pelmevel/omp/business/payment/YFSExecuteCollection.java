/*
 * Runs payment collection for an order. It resolves the order header from an input document, takes
 * the open authorization and charge records on it, and hands each one to a user exit chosen by
 * payment type group. It then writes the exit's answer back onto the charge record, the payment
 * method, the order header and a new credit card transaction row. The document entry point calls
 * the header-level executeCollection, which filters and sorts the records and calls the per-record
 * executeCollection. The per-record method marks the record INVOKED in a separately committed
 * context, builds the input struct, calls callUserExits, then runs processOutput and
 * updateObjects. The order header object is shared by all these steps: its authorization
 * expiration date is overwritten before the loop and may be put back to the high date afterward.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_PMNT_Trans_Error;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YCPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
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
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionInputStruct;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE;
import com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every method is static, so creating an instance gives no state. The interfaces implemented here
 * are used only as sources of constants.
 */
public class YFSExecuteCollection implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPLiterals
{
	/**
	 * Shared logger for all static methods. Its beginTimer and endTimer calls bracket the main
	 * methods, and each endTimer sits in a finally block where one is used.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSExecuteCollection.class);

	/**
	 * Only logs its own name. Nothing else in the class depends on an instance being created.
	 */
	public YFSExecuteCollection()
	{
		cat.debug("YFSExecuteCollection");
	}

	public final static int _YFSPAYMENTCOLLECTION_H=0;

	/**
	 * Stand-alone run against a fixed context and a one-attribute Order document. The final
	 * rollback discards what went through oEnv. Status updates made by updateChargeTxnUEStatus are
	 * committed in their own context, so the rollback does not undo them.
	 */
	public static void main(String[] args) throws Exception {

		com.pelmevel.yfs.japi.util.YFSInitializer.initialize();

		YFSContext oEnv = new com.pelmevel.ycp.core.YCPContext("sas", "sdsd");

		com.pelmevel.yfc.dom.YFCDocument doc = YFCDocument.parse( "<Order OrderHeaderKey=\"ht4\" />" );

		new YFSExecuteCollection();

		executeCollection(oEnv, doc);

		oEnv.rollback();
	}

    /**
     * YFSExecuteCollection#executeCollection can either process one, or all open
     * charges and authorization records given by criteria in an order header document.
     * Depending on whether or not the caller passes in the Charge Transaction Key
     * (of the record to process) in the inDoc. If no key is passed then all open
     * transactions will be attempted.
     * <br><br>
     * inDoc should be the form:
     * <br><br>
     * {@yfsAPIIOFormatHtml Available XPath}
     * <br><br>
     * @param oEnv The Environment Context, typically derived from ADK Context
     * @param inDoc Input document containing input data
     *               Required Attributes: Either ChargeTransactionKey or OrderHeaderKey (or combo of EnterpriseCode/OrderNo)
     *               Optional Attributes: IgnoreCollectionDate "N"|"Y"
     *                                        - If set, process collections that do not have a reached collection date.
     * <br><br>
     * @return {@yfsAPIIOFormatHtml YFSExecuteCollection.executeCollection.Output}
     * <br><br>
     * @see com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE
     * @see com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE
     * @see com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE
     * @see com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE
     */
	public static YFCDocument executeCollection(YFSContext oEnv, YFCDocument inDoc)
	{
		// Passes a null map, so no secure authentication code reaches any user exit on this path.
		return executeCollection(oEnv, inDoc, null);
	}

	
	/**
     * YFSExecuteCollection#executeCollection can either process one, or all open
     * charges and authorization records given by criteria in an order header document.
     * Depending on whether or not the caller passes in the Charge Transaction Key
     * (of the record to process) in the inDoc. If no key is passed then all open
     * transactions will be attempted.
     * <br><br>
     * inDoc should be the form:
     * <br><br>
     * {@yfsAPIIOFormatHtml Available XPath}
     * <br><br>
     * @param oEnv The Environment Context, typically derived from ADK Context
     * @param inDoc Input document containing input data
     *               Required Attributes: Either ChargeTransactionKey or OrderHeaderKey (or combo of EnterpriseCode/OrderNo)
     *               Optional Attributes: IgnoreCollectionDate "N"|"Y"
     *                                        - If set, process collections that do not have a reached collection date.
     * @param mapPaymentSecureAuthentication The attribute key is PaymentKey, and value is secure authentication code/CVV.	
     * <br><br>
     * @return {@yfsAPIIOFormatHtml YFSExecuteCollection.executeCollection.Output}
     * <br><br>
     * @see com.pelmevel.yfs.japi.ue.YFSCollectionCreditCardUE
     * @see com.pelmevel.yfs.japi.ue.YFSCollectionCustomerAccountUE
     * @see com.pelmevel.yfs.japi.ue.YFSCollectionStoredValueCardUE
     * @see com.pelmevel.yfs.japi.ue.YFSCollectionOthersUE
     */	
	
	public static YFCDocument executeCollection(YFSContext oEnv, YFCDocument inDoc, Map<String,String> mapPaymentSecureAuthentication)
	throws YFCException
	{
		// The matching endTimer is in the finally block, so the timer is closed even when a hold,
		// a not-found record or a user exit failure throws out of this method.
		cat.beginTimer("executeCollection");
		try {
			// If verbose is enabled, print the input to the system log.
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
			}
			YFCElement root = inDoc.getDocumentElement();
	
			// An input document with no root element is rejected at once, with an exception that
			// carries no message code.
			if (root == null)
				throw new YFCException();
	
			// we will not hit the DB if OrderHeaderKey or EnterpriseCode/OrderNo is passed in
			if (!root.hasAttribute("OrderHeaderKey") && !root.hasAttribute("EnterpriseCode") && !root.hasAttribute("OrderNo")) {
				// this will look at a charge transaction key and populate the order header attribute
				populateOrderHeaderAttribute(oEnv, root);
			}
	
			// Fetches the header using whichever of EnterpriseCode, OrderNo and OrderHeaderKey are
			// present on the root, plus DocumentType. When only ChargeTransactionKey was given,
			// the key set by populateOrderHeaderAttribute is what makes this lookup work.
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,
					root.getAttribute( "EnterpriseCode" ),  root.getAttribute( "OrderNo" ),  root.getAttribute( "OrderHeaderKey" ),
					"WAIT", root.getAttribute( "DocumentType" ));
			// An order whose payment status is HOLD is refused before any charge record is read.
			// The exception carries the header key and the status, so the caller can tell which
			// order was blocked.
			if(oOrderHeader!=null && YFCUtils.equals(oOrderHeader.getPayment_Status(), "HOLD"))
			{
				YFCException ex = new YFCException("YFS10290");
				ex.setAttribute("OrderHeaderKey",oOrderHeader.getOrder_Header_Key());
				ex.setAttribute("PaymentStatus",oOrderHeader.getPayment_Status());
				throw ex;
			}
			// The input flag is copied onto the header as an in-memory attribute. The header-level
			// executeCollection reads it from the header object, not from the document, when it
			// decides whether to check transaction dependencies.
			if(root.getBooleanAttribute("IgnoreTransactionDependencies"))
			{
				oOrderHeader.setAttribute("IgnoreTransactionDependencies", Boolean.TRUE);
	
			}
	
			// IgnoreCollectionDate lets records whose collection date is still in the future be
			// processed. ProcessOrderPaymentMode becomes bStopIfNotAuthed, which switches the sort
			// order and stops at the first record that is not fully covered.
			YFS_Charge_Transaction oCharge = executeCollection( oEnv,oOrderHeader,
					root.getAttribute( "ChargeTransactionKey" ), root.getBooleanAttribute( "IgnoreCollectionDate" ), mapPaymentSecureAuthentication,
					root.getBooleanAttribute( "ProcessOrderPaymentMode") );
	
			// outDoc stays null when the header-level call returns no record and dependencies were
			// met. That is the case whenever no ChargeTransactionKey was given, because the
			// header-level method returns null in that mode.
			YFCDocument outDoc = null;
			if (oCharge != null)
			{
				outDoc = YFCDocument.createDocument();
				outDoc.setLocale(oEnv.getYFCLocale());
				YFCElement element = outDoc.createElement( "ExecuteCollection" );
	
				element.setAttribute("AuthorizationID",oCharge.getAuthorization_Id());
				element.setDateAttribute("AuthorizationExpirationDate", oCharge.getAuthorization_Expiration_Date());
	
				// For an authorization the processed figure is the open authorized amount. For
				// example, request 100 and open authorized 60 give ProcessedAmount 60 and
				// FailedAmount 40. A charge uses the credit amount the same way.
				if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION" ) )
				{
					element.setDoubleAttribute("ProcessedAmount", oCharge.getOpen_Authorized_Amount());
					element.setDoubleAttribute("FailedAmount", oCharge.getRequest_Amount() - oCharge.getOpen_Authorized_Amount());
				}
				else if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE"))
				{
					element.setDoubleAttribute("ProcessedAmount", oCharge.getCredit_Amount());
					element.setDoubleAttribute("FailedAmount", oCharge.getRequest_Amount() - oCharge.getCredit_Amount());
				}
	
				//append root to document tree
				outDoc.appendChild( element );
	
			}
			else if(Boolean.TRUE.equals(oOrderHeader.getAttribute("HasUnmetTransactionDependencies")))
			{
				outDoc = YFCDocument.createDocument();
				outDoc.setLocale(oEnv.getYFCLocale());
				YFCElement element = outDoc.createElement( "ExecuteCollection" );
				element.setAttribute("HasUnmetTransactionDependencies","Y");
				outDoc.appendChild( element );
	
			}
			return( outDoc );
		}
		finally{
			cat.endTimer("executeCollection");
		}
	}


	/**
	 * Private method to populate the OrderHeaderKey attribute that the API is expecting, using the
	 * charge transaction key.
	 *
	 * @param oEnv
	 * @param root
	 */
	private static void populateOrderHeaderAttribute( YFSContext oEnv, YFCElement root )
	{
		// Loads the charge record by the key on the root. A missing record raises an exception
		// naming the key. Otherwise the record's order header key is written onto the root, so the
		// header lookup in the caller can find the order.
		YFS_Charge_Transaction oCharge = YFS_Charge_TransactionDBHome.getInstance().selectWithPK(oEnv, root.getAttribute("ChargeTransactionKey"));
		if ( oCharge == null ) {
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("ChargeTransactionKey", root.getAttribute("ChargeTransactionKey"));
			throw ex;
		} else {
			root.setAttribute("OrderHeaderKey", oCharge.getOrder_Header_Key());
		}
	}


	/**
	 * YFSExecuteCollection#executeCollection can either process one, or all open
	 * charges and authorization records given by criteria in an M-level header document.
	 * Depending on whether or not the caller passes a non-null sChargeTransactionKey
	 * (of the record to process) it will either only attempt to process the given <br>
	 * charge transaction record or all active ones.
	 *
	 * @param oEnv
	 *            The Environment Context
	 * @param sChargeTransactionKey
	 *            Primary Key identifier of the payment transaction to be attempted.
	 * @param oOrderHeader
	 *            Header document used to supply info to the UE, as well as container
	 *            of the Payment Transactions.
	 * @param bIgnoreCollectionDate
	 *            Flag as to whether or not the collection date attribute should be used
	 *            to filter out processable transaction records.
	 *
	 * @return The charge transaction record object that was processed OR element returned
	 *         from UE OR if API is collection all records NULL
	 */
	public static YFS_Charge_Transaction executeCollection(YFSContext oEnv,
	                                                       YFS_Order_Header oOrderHeader, String sChargeTransactionKey, boolean bIgnoreCollectionDate)
	{
		// Uses no secure authentication codes and false for bStopIfNotAuthed. Records are
		// therefore sorted with ChargeTransactionSorter, and every eligible record is attempted
		// even when one comes back short.
		return executeCollection(oEnv, oOrderHeader, sChargeTransactionKey, bIgnoreCollectionDate, null, false);
	}

	
	

	/**
	 * YFSExecuteCollection#executeCollection can either process one, or all open
	 * charges and authorization records given by criteria in an M-level header document.
	 * Depending on whether or not the caller passes a non-null sChargeTransactionKey
	 * (of the record to process) it will either only attempt to process the given <br>
	 * charge transaction record or all active ones.
	 *
	 * @param oEnv
	 *            The Environment Context
	 * @param sChargeTransactionKey
	 *            Primary Key identifier of the payment transaction to be attempted.
	 * @param oOrderHeader
	 *            Header document used to supply info to the UE, as well as container
	 *            of the Payment Transactions.
	 * @param bIgnoreCollectionDate
	 *            Flag as to whether or not the collection date attribute should be used
	 *            to filter out processable transaction records.
	 * @param mapPaymentSecureAuthentication Attribute key is Payment Key, and value is payment information. 
	 * @param  bStopIfNotAuthed Stop processing if any one of the payment type gets authorization failure.
	                            
	 *
	 * @return The charge transaction record object that was processed OR element returned
	 *         from UE OR if API is collection all records NULL
	 */
	public static YFS_Charge_Transaction executeCollection(YFSContext oEnv,
	                                                       YFS_Order_Header oOrderHeader, String sChargeTransactionKey, boolean bIgnoreCollectionDate, Map<String,String> mapPaymentSecureAuthentication, boolean bStopIfNotAuthed)
	{
		
		//should payment processing happen
		
		
		String transactionId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_EXECUTION");
		// The hold-type check runs for the order against the transaction id resolved for
		// PAYMENT_EXECUTION, before any dependency check or charge record work.
		YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv, oOrderHeader, transactionId);
		
		// Collection proceeds only if the in-memory IgnoreTransactionDependencies flag is TRUE or
		// the order-level dependency evaluator allows the transaction. Otherwise control falls
		// through to the end, where the header is marked as having unmet dependencies and null is
		// returned.
		if(Boolean.TRUE.equals(oOrderHeader.getAttribute("IgnoreTransactionDependencies")) 
				|| YFSOrderTransactionDependencyEvaluator.canOrderBeProcessedForOrderLevelTransaction(oEnv, transactionId, oOrderHeader, null))
		{
		
		
			// An empty string here means "no particular record", and shouldProcess then accepts
			// any open record. Trimming lets a key that came in with surrounding blanks still
			// match the stored key exactly.
			String ssChargeTransactionKey = "";
			//remove any unwanted blanks sitting around in the given Charge key
			if (!YFCUtils.isVoid(sChargeTransactionKey)) {
				ssChargeTransactionKey = sChargeTransactionKey.trim();
			}
	
			boolean bFound = false;
			List col = oOrderHeader.getChargeTransactionDetailList();
			YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv, oOrderHeader);
	
			// In stop-on-shortfall mode, the payment methods' own charge sequence also weighs in
			// on the order. Otherwise records are ordered by type first (authorizations first),
			// then by creation time.
			if(bStopIfNotAuthed)
				Collections.sort(col,new ProcessOrderPaymentsSorter() );
			else
				Collections.sort(col,new ChargeTransactionSorter() );
	
			YFS_Charge_Transaction oCharge = null;
			YFS_Charge_Transaction oProcessed = null;
	
			// Today's date from the YCP transaction cache. It is the cutoff for collection dates,
			// unless the caller asked to ignore them.
			YFCDate now =((YCPTransactionCache)(oEnv.getTransactionCache("YCP"))).getToday();
	
			// Remembers whether the header carried the high date before overwriting it with the
			// database date. This lets the value be restored below if no record ends up being
			// processed.
			boolean bOrderHadHighAuthDate = YFCDateUtils.EQ(oOrderHeader.getAuthorization_Expiration_Date(), YFCDate.HIGH_DATE, false);
			oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
	
			boolean bAnyChargeProcessed = false;
			for (int i = 0; i < col.size(); i++) {
				oCharge = (YFS_Charge_Transaction) col.get(i);
				
				// The code is looked up by the record's payment key. It stays null when the map is
				// null or empty, or has no entry for that payment.
				String sSecureAuthenticationCode=null ; 
				if( !YFCCommon.isVoid(mapPaymentSecureAuthentication) ) {
					sSecureAuthenticationCode = mapPaymentSecureAuthentication.get( oCharge.getPayment_Key() ) ; 
				}
	
				// A record is eligible when shouldProcess accepts it and either the draft-order
				// ignore rule is off or the record is not a CHARGE. Authorizations on a draft
				// order are therefore still processed when the rule is on.
				if(shouldProcess(ssChargeTransactionKey, oCharge) && (! isChargeIgnoreOnDraftOrder(oEnv, oOrderHeader) ||
						!YFCCommon.equals(oCharge.getCharge_Type(), "CHARGE"))) //Check for draft order flag and rule
				{
					// bFound is set on eligibility, before the collection date and suspend checks.
					// A matching key whose collection date is in the future therefore does not
					// raise the not-found exception below.
					bFound = true;
					oProcessed = oCharge;
					
					// check payment method's attribute "SuspendAnyMoreCharges"
					
					YFS_Payment oPayment = YFS_PaymentDBHome.getInstance().selectWithPK(oEnv, oCharge.getPayment_Key());
					String sSuspendAnyMoreCharges = oPayment.getSuspend_Any_More_Charges();
					double dAmt = oCharge.getRequest_Amount();
		
					// A record is sent when its collection date has been reached (or dates are
					// ignored) and the payment is not suspended with Y. Only the value Y is tested
					// here. Under Y, negative amounts still go through: a request of -20 is
					// processed, a request of 50 is skipped.
					if ( (bIgnoreCollectionDate || YFCDateUtils.LTE(oCharge.getCollection_Date(), now, true))
						&& ( !YFCUtils.equals(sSuspendAnyMoreCharges, "Y" ) || 
						     ( YFCUtils.equals(sSuspendAnyMoreCharges, "Y" ) && dAmt < 0 ) // if amount < zero do process 
						)
					  )
					{
						bAnyChargeProcessed =  executeCollection(oEnv, oOrderHeader, oCharge, sSecureAuthenticationCode)  || bAnyChargeProcessed;
						
						if(bStopIfNotAuthed)
						{
							// Shortfall is the request amount minus what came back: open
							// authorized for authorizations, credit amount for charges. For
							// example, request 100 with credit 100 gives 0 and the loop goes on.
							// Credit 70 gives 30, so the record is marked N and returned at once.
							// That return skips the not-found check, the high-date restore and
							// suspended payment handling.
							double dAmountNotAuthed = oCharge.getRequest_Amount()
							- ( YFCCommon.equals("AUTHORIZATION", oCharge.getCharge_Type()) ? oCharge.getOpen_Authorized_Amount() : oCharge.getCredit_Amount() );
							if(!YFCDoubleUtils.equals(dAmountNotAuthed, 0.0))
							{
								oCharge.setPaymentTransSuccessful("N");
								return oCharge;
							}
							oCharge.setPaymentTransSuccessful("Y");
							
						}
					}
				}
				else
				{
					// Ineligible records get their success flag cleared, so a value left by an
					// earlier pass is not read as a result of this one.
					oCharge.setPaymentTransSuccessful(null);
				}
			}
	
			//if no record found w/ given id 
			if (!YFCUtils.isVoid(ssChargeTransactionKey) && !bFound) {
				YFCException ex = new YFCException("YFS10001");
				ex.setAttribute("Status", "OPEN");
				ex.setAttribute("ChargeTransactionKey", ssChargeTransactionKey);
				throw ex;
			}
	
			//if no change is made revert the high date
			if (!bAnyChargeProcessed && bOrderHadHighAuthDate && !YFCDateUtils.EQ(oOrderHeader.getAuthorization_Expiration_Date(), YFCDate.HIGH_DATE, false)) {
				oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);
				YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrderHeader);
				oOrderHeader.reset(); //made it such we don't have to update twice
			}
	
			// Runs after the loop, so records processed above may have set suspend flags. Any open
			// records left under those payment methods are then closed.
			processSuspendedPaymentMethods(oEnv, oOrderHeader);
	
			// The untrimmed argument decides the return value. With a key, the last eligible
			// record (the matched one) is returned. Without one, the result is always null, even
			// when records were processed.
			if (!YFCUtils.isVoid(sChargeTransactionKey)) {
				return (oProcessed);
			} else {
	
				return (null);
			}
		}
		// Signals the document-level caller, which turns this attribute into
		// HasUnmetTransactionDependencies="Y" in its output.
		oOrderHeader.setAttribute("HasUnmetTransactionDependencies", Boolean.TRUE);
		return null;//order should not be processed
	}

	/**
	 * True only for an OPEN record of type AUTHORIZATION or CHARGE whose key equals the given one.
	 * A void key matches any record. For example, key "A" with an OPEN CHARGE keyed "A" gives
	 * true; a CLOSED one, or one keyed "B", gives false.
	 */
	public static boolean shouldProcess(String ssChargeTransactionKey, YFS_Charge_Transaction oCharge)
	{
		boolean isAuthOrCharge = (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")
				|| YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE"));
		boolean isCorrectKey = (YFCUtils.isVoid(ssChargeTransactionKey) || YFCUtils
				.equals(ssChargeTransactionKey, oCharge.getCharge_Transaction_Key()));
		return isAuthOrCharge && YFCUtils.equals(oCharge.getStatus(), "OPEN") && isCorrectKey;
	}

	/**
	 * Processes a single open charge or authorization record through the
	 * matching user exit and saves the results.
	 *
	 * @param oEnv
	 *            The Environment Context
	 * @param oOrderHeader
	 *            Header document used to supply info to the UE, as well as container
	 *            of the Payment Transactions.
	 * @param oCharge
	 *            The payment transaction to be attempted.
	 * @param sSecureAuthenticationCode
	 *            Secure authentication code passed to the UE, may be null.
	 *
	 * @return true if the user exit returned a result that was processed
	 */
	public static boolean executeCollection(YFSContext oEnv, YFS_Order_Header oOrderHeader,
	                                        YFS_Charge_Transaction oCharge, String sSecureAuthenticationCode) throws YFCException
	{
		// Returns true only when a user exit output was obtained and applied. A false return
		// leaves the record and payment untouched by this call.
		cat.beginTimer("executeCollection");
		try {
			boolean bPreviouslyInvoked = false;

			// A record that is no longer OPEN, for example one closed by an earlier pass, is
			// skipped and counts as not processed.
			if (!YFCUtils.equals("OPEN", oCharge.getStatus())) {
				return( false );
			}
			// Internally handled customer account authorizations skip the INVOKED marking. For
			// other records, INVOKED is committed in its own context before the exit call, so it
			// stays even if the main transaction rolls back. A later run then finds INVOKED and
			// sets bPreviouslyInvoked, which routes the record to the validation exit first.
			boolean bShouldUserExitCalled = shouldUserExitBeCalled(oEnv, oOrderHeader, oCharge);

			if (bShouldUserExitCalled)
			{
				if (!YFCCommon.equals(oCharge.getUser_Exit_Status(), "INVOKED")) {
					try {
						updateChargeTxnUEStatus(oEnv, oCharge, "INVOKED");
					} 
					catch (Exception e) {
						throw new YFCException(e);
					}
				} else {
					bPreviouslyInvoked = true;
				}
			}
			YFSExtnPaymentCollectionInputStruct oInput = getUserExitInputStruct(oEnv, oOrderHeader, oCharge, sSecureAuthenticationCode, bPreviouslyInvoked);
			YFSExtnPaymentCollectionOutputStruct oOutput = callUserExits(oEnv, oOrderHeader, oCharge, oInput);
			// A null output happens when a previously invoked record has no validation exit, or
			// when a lock exception left no output. In both cases nothing is written for this
			// record.
			if (oOutput == null) {
				return( false );
			}
			// Error rows reported by the exit are inserted and attached to the record before the
			// output is applied.
			processPaymentTransactionErrors( oEnv,  oCharge ,  oOutput );

			// processOutput returns null for retry and asynchronous answers. A null result skips
			// the hold event below.
			YFS_Credit_Card_Transaction oCC = processOutput(oEnv, oOrderHeader, oCharge, oInput, oOutput);

			// New payment attributes from the exit are set on the payment before updateObjects, so
			// they are saved in the same pass.
			YFSPaymentCommon.setNewPaymentAttributes(oEnv, oOutput, oCharge.getPayment());

			updateObjects(oEnv, oOrderHeader, oCharge);


			// The hold event is raised only after the updates are saved.
			if(oCC != null) 
			{
				// Uses the same test as isChargeTransactionErrored. The event is raised only after
				// updateObjects has written the header, charge and payment.
				if (!YFCDoubleUtils.equals(oInput.requestAmount, oOutput.authorizationAmount) && oOutput.holdOrderAndRaiseEvent)
				{
					raiseEvent(oEnv, oOrderHeader, oCharge, oInput, oOutput, oCC);
				}

			}

			return( true );
		}
		finally {
			cat.endTimer("executeCollection");
		}
	}

	/**
	 * Writes only objects that report changes, in the order header, charge, payment. Each object
	 * is reset after its update to clear change tracking, so a later call does not write the same
	 * values again.
	 */
	private static void updateObjects(YFSContext oEnv,
	                                  YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge) {
		if(oOrderHeader.hasChanged()){
			YFS_Order_HeaderDBHome.getInstance().update(oEnv, oOrderHeader);
			oOrderHeader.reset();
		}

		if(oCharge.hasChanged()) {
			YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
			oCharge.reset();
		}

		YFS_Payment oPayment = oCharge.getPayment();		
		if(oPayment.hasChanged())
		{
			YFS_PaymentDBHome.getInstance().update(oEnv, oPayment);
			oPayment.reset();
		}
	}

	/**
	 * Builds everything the user exits receive. Amounts come from the charge record, identifiers
	 * from the header, card and account data from the payment (decrypted), and addresses from the
	 * ship-to and bill-to records.
	 */
	private static YFSExtnPaymentCollectionInputStruct getUserExitInputStruct(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, String sSecureAuthenticationCode, boolean bPreviouslyInvoked)
	{
		cat.beginTimer("getUserExitInputStruct");
		YFSExtnPaymentCollectionInputStruct oInput = new YFSExtnPaymentCollectionInputStruct();
		oInput.bPreviouslyInvoked = bPreviouslyInvoked;

		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();

		// The request amount is what is still outstanding. A CHARGE with request 100 and credit 30
		// asks for 70; an AUTHORIZATION subtracts the open authorized amount instead. Other charge
		// types leave requestAmount at its default.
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
		
		// The organization code comes from the header's payment configuration organization, which
		// is separate from the enterprise key set just above.
		oInput.paymentConfigOrganizationCode = oOrderHeader.getPaymentConfigOrg(oEnv).getOrganization_Code();

		oInput.orderNo = oOrderHeader.getOrder_No();
		oInput.documentType = oOrderHeader.getDocument_Type();

		oInput.shipTokey = oOrderHeader.getShip_To_Key();
		// The payment method's own bill-to key wins when it is set. Otherwise the order's bill-to
		// key is used.
		YFS_Payment oPayment = oCharge.getPayment();
		if (oPayment != null && !YFCCommon.isVoid(oPayment.getBill_To_Key())) {
			oInput.billTokey = oPayment.getBill_To_Key();
		} else {
			oInput.billTokey = oOrderHeader.getBill_To_Key();
		}
		oInput.billToId = oOrderHeader.getBill_To_Id();
		oInput.shipToId = oOrderHeader.getShip_To_Id();

		oInput.currency = oOrderHeader.getCurrency();
		oInput.customerPONo = oOrderHeader.getCustomer_Po_No();

        // Each protected field is decrypted only when a stored value exists, so absent fields stay
        // unset on the struct. Expiration date, card name and person names are paired with the
        // display credit card number when decrypting.
        String tempField;
        if (!YFCUtils.isVoid(oPayment.getCredit_Card_No())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "CreditCardNo", "DisplayCreditCardNo", oPayment
              .getDisplay_Credit_Card_No(), oPayment.getCredit_Card_No(), oOrderHeader);
          oInput.creditCardNo = tempField;
        }
        if (!YFCUtils.isVoid(oPayment.getCustomer_Account_No())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "CustomerAccountNo", "DisplayCustomerAccountNo", oPayment
              .getDisplay_Customer_Account_No(), oPayment.getCustomer_Account_No(), oOrderHeader);
          oInput.customerAccountNo = tempField;
        }
        if (!YFCUtils.isVoid(oPayment.getPayment_Reference1())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "PaymentReference1", "DisplayPaymentReference1", oPayment
              .getDisplay_Payment_Reference1(), oPayment.getPayment_Reference1(), oOrderHeader);
          oInput.paymentReference1 = tempField;
        }
        if (!YFCUtils.isVoid(oPayment.getSvc_No())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "SvcNo", "DisplaySvcNo", oPayment.getDisplay_Svc_No(), oPayment
              .getSvc_No(), oOrderHeader);
          oInput.svcNo = tempField;
        }
        if (!YFCUtils.isVoid(oPayment.getCredit_Card_Exp_Date())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "CreditCardExpDate", "DisplayCreditCardNo", oPayment.getDisplay_Credit_Card_No(),
                                                                             oPayment.getCredit_Card_Exp_Date(), oOrderHeader);
          oInput.creditCardExpirationDate = tempField;
        }
        if (!YFCUtils.isVoid(oPayment.getCredit_Card_Name())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "CreditCardName", "DisplayCreditCardNo", oPayment.getDisplay_Credit_Card_No(),
                                                                             oPayment.getCredit_Card_Name(), oOrderHeader);
          oInput.creditCardName = tempField;
        }
        if (!YFCUtils.isVoid(oPayment.getFirst_Name())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "FirstName", "DisplayCreditCardNo", oPayment.getDisplay_Credit_Card_No(),
                                                                             oPayment.getFirst_Name(), oOrderHeader);
          oInput.firstName = tempField;
        }
        if (!YFCUtils.isVoid(oPayment.getMiddle_Name())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "MiddleName", "DisplayCreditCardNo", oPayment.getDisplay_Credit_Card_No(),
                                                                             oPayment.getMiddle_Name(), oOrderHeader);
          oInput.middleName = tempField;
        }
        if (!YFCUtils.isVoid(oPayment.getLast_Name())) {
          tempField = YFSPaymentEncryption.getDecryptedPaymentData(oEnv, "LastName", "DisplayCreditCardNo", oPayment.getDisplay_Credit_Card_No(),
                                                                             oPayment.getLast_Name(), oOrderHeader);
          oInput.lastName = tempField;
        }

		// These payment fields are copied as stored, without the decryption step used above.
		oInput.creditCardType = oPayment.getCredit_Card_Type();

		oInput.paymentReference2 = oPayment.getPayment_Reference2();
		oInput.paymentReference3 = oPayment.getPayment_Reference3();
		oInput.secureAuthenticationCode = sSecureAuthenticationCode;
		oInput.paymentType = oPayment.getPayment_Type();

		// The merchant id comes from the payment rule resolved for this order.
		YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
		oInput.merchantId = oPaymentRule.getMerchant_Id();

		// Ship-to fields are filled only when the order has a ship-to address. Otherwise they keep
		// their defaults.
		YFS_Person_Info oPerInfo = oOrderHeader.getShipToAddress();
		if(oPerInfo != null)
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

		// Bill-to details come from the payment method's own address first, then from the order's
		// bill-to address when the payment has none.
		oPerInfo = oPayment.getPersonInfoBillTo();
		if(oPerInfo == null)
		{
		    oPerInfo = oOrderHeader.getPersonInfoBillTo();
		}
		if(oPerInfo != null)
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
		cat.endTimer("getUserExitInputStruct");
		return oInput;
	}

	/**
	 * Returns the exit's output, or null when a previously invoked record cannot be validated or a
	 * lock exception occurs before any output is set. Other exit failures are rethrown, tagged
	 * with the payment type.
	 */
	private static YFSExtnPaymentCollectionOutputStruct callUserExits(YFSContext oEnv,
	                                                                  YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput)
	{
		cat.debug("Inside callUserExits");
		YFSExtnPaymentCollectionOutputStruct oOutput = null;
		// Passed to every exit proxy's setHandleException before the exit is called.
		boolean bcUserExitBehavior = true;
		try {
			//If user exit was invoked previously then invoke the 
			//YFSValidateInvokedCollectionUE
			if (oInput.bPreviouslyInvoked) {
				oEnv.setUEParam("EnterpriseCode", oOrderHeader
						.getEnterprise_Code());
				YFSValidateInvokedCollectionUE ue = (YFSValidateInvokedCollectionUE) oEnv
						.getUserExit("yfs.ue.validateInvokedCollection.class");
				if (ue == null) {
					cat
							.debug("Previously invoked charge transactions record not being handled: "
									+ oCharge.getCharge_Transaction_Key());
					return null;
				} else {
					oOutput = ue.validateInvokedCollection(oEnv
							.getEnvironment(), oInput);
					if (oOutput.bPreviousInvocationSuccessful)
						return oOutput;
				}
				oInput.bPreviouslyInvoked = false;
			} 
			
			
			// Dispatch is by payment type group: CREDIT_CARD, CUSTOMER_ACCOUNT, STORED_VALUE_CARD,
			// and any other value. When the matching exit is not configured, an exception is
			// thrown carrying the exit name, payment type, group, enterprise, document type and
			// both keys.
			String sPaymentTypeGroup = oCharge.getPayment().getPaymentType().getPayment_Type_Group();

			if (YFCUtils.equals("CREDIT_CARD", sPaymentTypeGroup)) {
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
				((com.pelmevel.omp.api.OMPUserExitProxy)ue).setHandleException( bcUserExitBehavior );
				oOutput = ue.collectionCreditCard(oEnv.getEnvironment(), oInput);
			}
			else if (YFCUtils.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)) {
				// Authorizations on internally maintained customer accounts are handled by the
				// account handler with the outstanding request amount. The authorization id is the
				// charge key plus ".s", so key "K1" becomes "K1.s". Customer account charges still
				// go to the user exit.
				boolean bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge);
				
				//Authorizations on internally maintained customer accounts are handled
				//without calling the user exit.
				
				if(bCustAccountMaintained && YFCCommon.equals(oCharge.getCharge_Type(), "AUTHORIZATION"))
				{
					oOutput = YFSCustomerAccountHandler.handleAuthorizationInternally(oEnv, oOrderHeader, oCharge, oInput.requestAmount);
					oOutput.authorizationId = oCharge.getCharge_Transaction_Key() + ".s";
				}
				else
				{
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
					
					((com.pelmevel.omp.api.OMPUserExitProxy)cue).setHandleException( bcUserExitBehavior );
					oOutput = cue.collectionCustomerAccount(oEnv.getEnvironment(), oInput);
				}
			}
			else if (YFCUtils.equals("STORED_VALUE_CARD", sPaymentTypeGroup)) {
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
				((com.pelmevel.omp.api.OMPUserExitProxy)cue).setHandleException( bcUserExitBehavior );
				oOutput = cue.collectionStoredValueCard(oEnv.getEnvironment(), oInput);
			}
			else 
			{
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
				((com.pelmevel.omp.api.OMPUserExitProxy)collOtherUserExit).setHandleException( bcUserExitBehavior );
				oOutput = collOtherUserExit.collectionOthers(oEnv.getEnvironment(), oInput);
			}

		} catch (YLockException ex) {
			if (!oInput.bPreviouslyInvoked) { //blank out the status in an independent transaction in case of lock exception
				try {
					updateChargeTxnUEStatus(oEnv, oCharge, " ");
				} 
				catch (Exception e) {
					throw new YFCException(e);
				}
			}
		} catch (YFSUserExitException uex) {
			throwCallUserExitsException(oCharge, new YFCException(uex));
		} catch (YFCException yfcEx) {
			throwCallUserExitsException(oCharge, yfcEx);
		}

		// The success counters are bumped by charge type whenever the method reaches this point,
		// including after a handled lock exception.
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();

		if (oCtx != null) {
			if(YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))
				oCtx.addToStatistic("NumChargeTransSuccessfullyProcessed", 1.0);
			else if(YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
				oCtx.addToStatistic("NumAuthTransSuccessfullyProcessed", 1.0);
		}

		return oOutput;
	}

	/**
	 * Adds the method name and payment type to the exception, then always throws it. Callers never
	 * get control back from this method.
	 */
	private static void throwCallUserExitsException(YFS_Charge_Transaction oCharge, YFCException yfcEx)
	{
		yfcEx.setAttribute("YFSExecuteCollection", "executeCollection");
		yfcEx.setAttribute("PaymentType", oCharge.getPayment().getPayment_Type());
		throw yfcEx;
	}

	/**
	 * Applies the exit's answer to the record. Retry and asynchronous answers return null and
	 * leave amounts alone. A normal answer closes the record, updates amounts and returns the new
	 * credit card transaction. A short answer that asks for a hold marks the record ERROR.
	 */
	private static YFS_Credit_Card_Transaction processOutput(YFSContext oEnv,
	                                                         YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge,
	                                                         YFSExtnPaymentCollectionInputStruct oInput, YFSExtnPaymentCollectionOutputStruct oOutput)
	{
		// Clears the user exit status in memory. updateObjects saves this together with the other
		// changes, undoing the INVOKED mark set before the call.
		oCharge.setUser_Exit_Status(" ");


		// A retry or asynchronous answer must not report a processed amount. For example, retry Y
		// with 25 processed throws, with AmountProcessed "25.0" and ASYNCH_REQUEST_PROCESS showing
		// which case applied.
		if(!YFCDoubleUtils.equals(0.0, oOutput.authorizationAmount)
				&&
				(YFCUtils.equals("Y", oOutput.retryFlag) || oOutput.asynchRequestProcess))
		{
			YFCException ex = new YFCException("YFS10188");
			ex.setAttribute("YFSExecuteCollection", "executeCollection");
			if(oOutput.asynchRequestProcess)
				ex.setAttribute( "ASYNCH_REQUEST_PROCESS", "Y");
			else
				ex.setAttribute( "ASYNCH_REQUEST_PROCESS", "N");
			ex.setAttribute("RetryFlag", "Y");
			ex.setAttribute("AmountProcessed", String.valueOf(oOutput.authorizationAmount));
			throw(ex);
		}

		// The exit's execution date is used when given. Otherwise the record is stamped with the
		// database date.
		if(oOutput.executionDate != null)
		{
			oCharge.setExecution_Date(new YFCDate(oOutput.executionDate));
		}
		else
		{
			oCharge.setExecution_Date(oEnv.getDBDate().getYTimestamp());
		}

		// Additional transactions returned by the exit are recorded against this order and payment
		// before the retry and asynchronous checks, so they are saved in every case.
		if(oOutput.recordAdditionalTransactions != null)
		{
			callRecordExternalChargesInternally(oEnv, oOutput, oCharge.getOrder_Header_Key(), oCharge.getPayment_Key());
		}

		// A retry leaves the record OPEN so a later run picks it up. A returned collection date
		// reschedules it and is marked firm.
		if(YFCUtils.equals("Y", oOutput.retryFlag))
		{
			if(oOutput.collectionDate != null)
			{
				oCharge.setCollection_Date(new YFCDate(oOutput.collectionDate));
				oCharge.setIs_Collection_Date_Firm("Y");
			}
			return( null );
		}

		// The asynchronous path closes the record and adds to the requested totals. No amounts are
		// taken as authorized or charged yet.
		if(oOutput.asynchRequestProcess){
			updatesForAsynchProcess(oEnv, oOrderHeader, oCharge, oInput, oOutput);
			return( null );
		}

		YFS_Credit_Card_Transaction oCreditCardTransaction = updateOutputData(oEnv, oOrderHeader, oCharge, oInput, oOutput);

		// ERROR replaces the CLOSED status just set by updateOutputData. A Y or B suspend value
		// from the exit is copied onto the payment method again here.
		if(isChargeTransactionErrored(oInput,oOutput)) {
			oCharge.setStatus("ERROR");

			if (YFCUtils.equals( oOutput.suspendPayment, "Y" ) || YFCUtils.equals( oOutput.suspendPayment, "B" ) )
			{

				YFS_Payment oPayment = oCharge.getPayment();
				oPayment.setSuspend_Any_More_Charges( oOutput.suspendPayment );
			}
		}

		return( oCreditCardTransaction );
	}

	/**
	 * True when the exit returned a different amount than requested and asked for a hold. For
	 * example, request 100, returned 60, hold true gives true; returned 100 gives false whatever
	 * the hold flag.
	 */
	private static boolean isChargeTransactionErrored(YFSExtnPaymentCollectionInputStruct oInput,YFSExtnPaymentCollectionOutputStruct oOutput) {
		return !YFCDoubleUtils.equals(oInput.requestAmount, oOutput.authorizationAmount) && oOutput.holdOrderAndRaiseEvent;
	}

	/**
	 * Reshapes the exit's additional transaction document and records it as external charges on
	 * this order. A document that cannot be built is ignored, with only a debug message.
	 */
	private static void callRecordExternalChargesInternally(YFSContext oEnv, YFSExtnPaymentCollectionOutputStruct oOutput,
	                                                        String ohKey, String payKey)
	{
		//prepare the recordExternalCharges input
		YFCDocument recordExternalChargesInput = YFCDocument.getDocumentFor(oOutput.recordAdditionalTransactions);
		if ( recordExternalChargesInput == null )
		{
			cat.debug("No recordExternalCharges input");
			return;
		}



		//removal of memo from the input and payment method values as it is not required.
		YFCElement recElement = recordExternalChargesInput.getDocumentElement();

		// The Memo child is removed when present, so it is not passed on to recordExternalCharges.
		YFCElement memoElement = recElement.getChildElement("Memo");

		if(memoElement != null)
		{
			recElement.removeChild(memoElement);
		}

		//the order is identified by its key only
		recElement.removeAttribute( "EnterpriseCode" );
		recElement.removeAttribute( "DocumentType" );
		recElement.removeAttribute( "OrderNo" );
		recElement.setAttribute("OrderHeaderKey", ohKey);


		YFCElement paymentMethodElem = recElement.getChildElement( "PaymentMethod" );

		// Every attribute on PaymentMethod is removed, then PaymentKey is set, so the payment is
		// matched only by the key of the payment this record belongs to.
		Iterator attrItr = paymentMethodElem.getAttributes().keySet().iterator();
		while(attrItr.hasNext()){
			paymentMethodElem.removeAttribute((String)attrItr.next());
		}

		paymentMethodElem.setAttribute("PaymentKey", payKey);

		// If verbose is enabled, print the input to the system log.
		if (cat.isEnabledFor(YFCLogLevel.VERBOSE)) {
			cat.verbose("recordExternalChargesInput: " + recordExternalChargesInput);
		}

		YFSPaymentCommon.recordExternalCharges( oEnv, recordExternalChargesInput, true );
	}

	/**
	 * This method is checking to see if for each payment method, there is
	 * an attribute set to suspend any more charges.  If so this method
	 * will mark remaining open charge transactions for that
	 * payment method to "CLOSED" status.
	 *
	 * @param oOrderHeader
	 */
	private static void processSuspendedPaymentMethods(YFSContext oEnv,
	                                                   YFS_Order_Header oOrderHeader)
	{
		// Any suspend value other than N, including blank or null, sends the payment's records to
		// closeOtherOpenChargeTranRecords. That method acts only on B and Y.
		List paymentList =  oOrderHeader.getPaymentMethodList();
		if (paymentList != null) {
			Iterator i = paymentList.iterator();
			while (i.hasNext()) {
				YFS_Payment oPayment = (YFS_Payment) i.next();
				if (!YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N")) {
					//there are remaining charge transactions that need to be closed
					closeOtherOpenChargeTranRecords(oEnv,
							oPayment.getChargeTransactionDetailList(),
							oPayment.getSuspend_Any_More_Charges());
				}
			}
		}
	}

	/**
	 * This method will mark remaining open charge transactions for
	 * a payment method to "CLOSED" status.  The sSuspendAnyMoreCharges
	 * flag determines how we treat Authorizations/Charges
	 *
	 * @param chargeTranList
	 * @param sSuspendAnyMoreCharges - Y-close those with a positive amount, B-close all auths/charges
	 */
	private static void closeOtherOpenChargeTranRecords(YFSContext oEnv,
	                                                    List chargeTranList, String sSuspendAnyMoreCharges)
	{
		// Only OPEN authorizations and charges are looked at. B closes all of them. Y closes only
		// positive request amounts, so a request of 30 closes while -30 stays open, matching the
		// loop above, which still sends negative amounts under Y. Each close is written at once,
		// and the record is reset whether or not it changed.
		if (chargeTranList != null && chargeTranList.size() > 0) {
			Iterator i = chargeTranList.iterator();
			while (  i.hasNext() ) {
				YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction)i.next();
				//treat suspend any more charges consistently across all
				//payment method types
				if ( (YFCUtils.equals(oChargeTran.getStatus(), "OPEN"))
						&& (YFCUtils.equals(oChargeTran.getCharge_Type(), "CHARGE")
								|| YFCUtils.equals(oChargeTran.getCharge_Type(), "AUTHORIZATION")) ) {
					if (YFCUtils.equals(sSuspendAnyMoreCharges, "B")) {
						oChargeTran.setStatus("CLOSED");
						YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTran);
					} else if ( YFCUtils.equals(sSuspendAnyMoreCharges, "Y") ) {
						double dAmt = oChargeTran.getRequest_Amount();
						if ( dAmt > 0 ) { //Any pending positive amount for this payment method is moved to Closed status
							oChargeTran.setStatus("CLOSED");
							YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTran);
						}
					}
					oChargeTran.reset();
				}
			}
		}
	}

	/**
	 * The record is closed without an amount. The outstanding request is added to the payment's
	 * requested total for its type: requested charge 40 plus a 60 request gives 100. The header
	 * payment status shows the request is pending.
	 */
	private static void updatesForAsynchProcess(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput, YFSExtnPaymentCollectionOutputStruct oOutput)
	{
		YFS_Payment oPayment = oCharge.getPayment();
		oCharge.setStatus("CLOSED");
		if(YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))
		{
			double dNewRequestedAmount = oPayment.getRequested_Charge_Amount() + oInput.requestAmount;
			oPayment.setRequested_Charge_Amount(dNewRequestedAmount);

			//set the order header's payment status attribute
			oOrderHeader.setPayment_Status("REQUEST_CHARGE");
		}
		else if( YFCUtils.equals( "AUTHORIZATION", oCharge.getCharge_Type() ) )
		{
			double dNewRequestedAmount = oPayment.getRequested_Auth_Amount() + oInput.requestAmount;
			oPayment.setRequested_Auth_Amount(dNewRequestedAmount);

			//set the order header's payment status attribute
			oOrderHeader.setPayment_Status("REQUESTED_AUTH");
		}
	}

	/**
	 * Closes the record, copies the exit's results onto the charge and payment, adjusts internal
	 * customer account balances, and returns the credit card transaction built from the output.
	 */
	private static YFS_Credit_Card_Transaction updateOutputData(YFSContext oEnv,
	                                                            YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput, YFSExtnPaymentCollectionOutputStruct oOutput)
	{
		oCharge.setStatus("CLOSED");

		YFS_Payment oPayment = oCharge.getPayment();

		// Only Y and B are copied onto the payment method. Any other value leaves the existing
		// suspend flag as it is.
		if (YFCUtils.equals(oOutput.suspendPayment, "Y") ||
				YFCUtils.equals(oOutput.suspendPayment, "B") ) {
			oPayment.setSuspend_Any_More_Charges(oOutput.suspendPayment);
		}

		// A record with no authorization id takes the exit's id, and any reauthorization found in
		// the additional transactions is applied. The expiration date is parsed in the application
		// format.
		if(YFCUtils.isVoid(oCharge.getAuthorization_Id()))
		{
			if (!YFCUtils.isVoid(oOutput.authorizationId))
				oCharge.setAuthorization_Id(oOutput.authorizationId);

			findRecAddtlTransReauthForCharge(oEnv, oCharge, oOutput, isChargeTransactionErrored(oInput, oOutput));

			if (!YFCUtils.isVoid(oOutput.authorizationExpirationDate))
			{
				oCharge.setAuthorization_Expiration_Date(
				  (YFCDate) YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, oOutput.authorizationExpirationDate));
			}
		} 
		else if ( !YFCCommon.equals( oCharge.getAuthorization_Id(), 
				oOutput.authorizationId ) && !YFCCommon.isVoid(oOutput.authorizationId) &&  
				( YFCCommon.equals("CHARGE", oCharge.getCharge_Type() ) && ( oCharge.isExpired() ||  oOutput.recordAdditionalTransactions != null ) ) ) 
		{
			findRecAddtlTransReauthForCharge(oEnv, oCharge, oOutput, isChargeTransactionErrored(oInput, oOutput));
			oCharge.setAuthorization_Id( oOutput.authorizationId );
		}

		String sPaymentTypeGroup = oPayment.getPaymentType().getPayment_Type_Group();
		boolean bCustAccountMaintained = false;
		
		if (YFCUtils.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)) {
			bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge);
		}
		
		if(YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))
		{
			oCharge.setCredit_Amount(oOutput.authorizationAmount);

			// For an internal customer account charge, the balance is reduced by the smaller of
			// the charged amount and max(total authorized - total charged, -open authorized). For
			// example, charged 50, authorized 80, already charged 50, open authorized -10 gives
			// max(30, 10) = 30, then min(50, 30) = 30, so the balance changes by -30.
			if(bCustAccountMaintained && oOutput.authorizationAmount > 0.00)
			{
				double dAmountToBeReduced = oOutput.authorizationAmount;
				double amountAuthorizedOnCard = YFCDoubleUtils.max(oPayment.getTotal_Authorized() - oPayment.getTotal_Charged(), -1.0*oCharge.getOpen_Authorized_Amount()); 
				dAmountToBeReduced = YFCDoubleUtils.min( dAmountToBeReduced, amountAuthorizedOnCard );
				
				YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, -dAmountToBeReduced );
			}
			
			// The payment's total charged is increased directly only when the payment is not
			// registered as a property change listener of the charge.
			if(!oCharge.hasPropertyChangeListener(oPayment))
					oPayment.setTotal_Charged(oPayment.getTotal_Charged() + oOutput.authorizationAmount);
		}
		else if(YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
		{
			oCharge.setOpen_Authorized_Amount(oOutput.authorizationAmount);
			
			// A negative authorization makes the payment recompute its authorization and charge
			// totals, instead of adding to the total authorized.
			if(YFCDoubleUtils.lessThan(oOutput.authorizationAmount, 0.0))
				oPayment.summarizeAuthAndCharges(false);
			else if(!oCharge.hasPropertyChangeListener(oPayment))
					oPayment.setTotal_Authorized(oPayment.getTotal_Authorized() + oOutput.authorizationAmount);
			
			// Internal customer account balances are adjusted by the authorized amount as
			// returned, which can be negative.
			if(bCustAccountMaintained)
			{
				YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, oOutput.authorizationAmount);
			}
		}
		return( updateCreditCardData( oEnv, oCharge, oOutput ) );
	}

	/**
	 * UpdateChargeTxnUEStatus updates the user exit status on the charge transaction record
	 * in a separate context that is committed on its own.
	 *
	 * @param oOldEnv YFSContext
	 * @param oCharge YFS_Charge_Transaction
	 * @param sUEStatus String
	 * @throws Exception any failure is rolled back and rethrown wrapped in a YFCException.
	 */
	private static void updateChargeTxnUEStatus(YFSContext oOldEnv, YFS_Charge_Transaction oCharge, String sUEStatus) throws Exception {
		cat.beginTimer("updateChargeTxnUEStatus");
		YFSContext newCtx = null;
		Object[] pair = null;
		String classMethodName = "YFSExecuteCollection.updateChargeTxnUEStatus";
		try {
			pair= YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oOldEnv, classMethodName);
			newCtx = (YFSContext) pair[0];
			cat.debug("oOldEnv.getDBDate" +oOldEnv.getDBDate());
			cat.debug("oEnv.getDBDate() old "+newCtx.getDBDate());
			newCtx.setDBTime(oOldEnv.getDBDate());
			cat.debug("oEnv.getDBDate() after setting from oOldEnv" +newCtx.getDBDate());
			oCharge.setDBContext(newCtx);
			oCharge.setUser_Exit_Status(sUEStatus);
			YFS_Charge_TransactionDBHome.getInstance().update(newCtx, oCharge);
			newCtx.commit();
			oCharge.setDBContext(oOldEnv);
		} catch (Exception e) {
			if (newCtx != null)
				newCtx.rollback();
			throw new YFCException(e);
		} finally {
			YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
			if (newCtx != null)
				newCtx.close();
			cat.endTimer("updateChargeTxnUEStatus");
		}
	}

	/**
	 * Gathers request, address and credit card transaction fields for the hold event. The card
	 * number here is the payment's stored value, not the decrypted one placed on the input struct.
	 */
	private static YFCDataBuf getDataBufForExecuteCollection(YFSContext oEnv,
	                                                         YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionInputStruct oInput, YFS_Credit_Card_Transaction oCreditCardTransaction)
	{
		cat.beginTimer("getDataBufForExecuteCollection");
		//prepare the data to be passed to the hold event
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
	 * Builds the event data from the input struct and the new credit card transaction, then asks
	 * the payment common code to hold the order with the exit's hold reason and raise the event.
	 */
	private static void raiseEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge,
			YFSExtnPaymentCollectionInputStruct oInput, YFSExtnPaymentCollectionOutputStruct oOutput,YFS_Credit_Card_Transaction oCC)
	{

		YFCDataBuf dataBuf = getDataBufForExecuteCollection(oEnv,oCharge,oInput,oCC);

		YFSPaymentCommon.holdAndRaiseEvent(oEnv, oOrderHeader, oCharge, dataBuf, oOutput.holdReason);
	}


	/**
	 * Copies the exit's transaction details into a new credit card transaction. Times are parsed
	 * in the XML format, and a parse failure is rethrown with the offending value attached. The
	 * row is inserted only when anyRelevantParam accepts it, but the object is returned either
	 * way. It is added to the charge's list only if that list is already loaded.
	 */
	private static YFS_Credit_Card_Transaction updateCreditCardData( YFSContext oEnv,
	                                          YFS_Charge_Transaction oCharge, YFSExtnPaymentCollectionOutputStruct oOutput ) throws YFCException
	{
		YFS_Credit_Card_Transaction oCreditTrans = YFS_Credit_Card_Transaction.newInstance(oEnv);
		oCreditTrans.setCharge_Transaction_Key( oCharge.getCharge_Transaction_Key());
		if (!YFCUtils.isVoid(oOutput.tranRequestTime)) {
			try {
				oCreditTrans.setTran_Request_Time( YFCUtils.StringToTimestamp(YFCUtils.XML_FORMAT, oOutput.tranRequestTime) );
			}
			catch(YFCException ex) {
				ex.setAttribute("YFSExecuteCollection", "InsertCharge");
				ex.setAttribute("TranRequestTime", oOutput.tranRequestTime);
				throw ( ex );
			}
		}
		oCreditTrans.setTran_Type( oOutput.tranType);
		oCreditTrans.setTran_Amount( oOutput.tranAmount );
		oCreditTrans.setTran_Return_Code( oOutput.tranReturnCode);
		oCreditTrans.setTran_Return_Message( oOutput.tranReturnMessage);
		oCreditTrans.setTran_Return_Flag( oOutput.tranReturnFlag);
		oCreditTrans.setRequest_Id( oOutput.requestID);
		oCreditTrans.setInternal_Return_Code( oOutput.internalReturnCode);
		oCreditTrans.setInternal_Return_Flag( oOutput.internalReturnFlag);
		oCreditTrans.setInternal_Return_Message( oOutput.internalReturnMessage);
		oCreditTrans.setAuth_Amount( oOutput.authorizationAmount);
		oCreditTrans.setAuth_Code( oOutput.authCode);
		oCreditTrans.setAuth_Avs( oOutput.authAVS);
		oCreditTrans.setCVV_Auth_Code( oOutput.sCVVAuthCode );
		oCreditTrans.setAuth_Return_Code( oOutput.authReturnCode);
		oCreditTrans.setAuth_Return_Flag( oOutput.authReturnFlag);
		oCreditTrans.setAuth_Return_Message( oOutput.authReturnMessage);
		if (!YFCUtils.isVoid(oOutput.authTime)) {
			try {
				oCreditTrans.setAuth_Time( YFCUtils.StringToTimestamp(YFCUtils.XML_FORMAT, oOutput.authTime) );
			}
			catch(YFCException ex) {
				ex.setAttribute("YFSExecuteCollection", "InsertCharge");
				ex.setAttribute("TranRequestTime", oOutput.authTime);
				throw ( ex );
			}
		}
		if( YFSPaymentCommon.anyRelevantParam(oEnv, oCreditTrans) ) {
			YFS_Credit_Card_TransactionDBHome.getInstance().insert(oEnv, oCreditTrans);
		}
		if(oCharge.isCredit_Card_TransactionListLoaded())
		{
			oCharge.addCredit_Card_Transaction(oCreditTrans);
		}

		return( oCreditTrans );
	}

	
	
	/**
	 * Does nothing when the exit returned no additional transactions. Otherwise it applies the
	 * first PaymentDetails entry that updateMismatchedCharge accepts. If none matches, it throws
	 * the out-of-sync exception marked NoMatch.
	 */
	private static void findRecAddtlTransReauthForCharge(
	  YFSContext oEnv,
	  YFS_Charge_Transaction mismatchedCharge, YFSExtnPaymentCollectionOutputStruct userExitOutput, boolean isChargeTransactionInError)
	{
		if (userExitOutput.recordAdditionalTransactions != null)
		{
			YFCDocument recAddtlTranDoc = YFCDocument.getDocumentFor(userExitOutput.recordAdditionalTransactions);
			YFCNodeList listPayDetails = recAddtlTranDoc.getElementsByTagName("PaymentDetails");

			for (int i = 0; i < listPayDetails.getLength(); i++)
			{
				if (updateMismatchedCharge(
				  oEnv, mismatchedCharge, isChargeTransactionInError, (YFCElement) listPayDetails.item(i), userExitOutput.authorizationId))
					return;
			}
			// Didn't find a record additional transaction for this payment
			throwChargeTransactionResultsOutOfSyncException(mismatchedCharge, null, false);
		}
	}

	/**
	 * Accepts only an AUTHORIZATION entry whose AuthorizationID equals the exit's id. On success,
	 * both expiration date and a positive ProcessedAmount are required. The open authorized amount
	 * becomes the negated reauth amount. Without a payment listener the total is adjusted as well:
	 * total 200, reauth 80, open 50 gives 200 - 80 - 50 = 70.
	 */
	private static boolean updateMismatchedCharge(
	  YFSContext oEnv,
	  YFS_Charge_Transaction mismatchedCharge, boolean isChargeTransactionInError, YFCElement reauthElem, String reauthId)
	{
		if (YFCCommon.equals(reauthElem.getAttribute("ChargeType"), "AUTHORIZATION"))
		{
			if(YFCCommon.equals(reauthElem.getAttribute("AuthorizationID"), reauthId))
			{
				boolean hasReqAttributes = reauthElem.hasAttribute("AuthorizationExpirationDate") && reauthElem.hasAttribute("ProcessedAmount");
				YTimestamp adjustedExprDate = reauthElem.hasAttribute("AuthorizationExpirationDate") ? reauthElem.getYTimestampAttribute("AuthorizationExpirationDate") : oEnv.getDBDate();
				double reauthAmount = reauthElem.getDoubleAttribute("ProcessedAmount",-1.0);

				//success will have details gathered, failure (isChargeTransactionInError) will not require details from reauth
				if(!isChargeTransactionInError && (!hasReqAttributes || YFCDoubleUtils.lessThanEqualTo(reauthAmount,0.0)))
					throwChargeTransactionResultsOutOfSyncException( mismatchedCharge, reauthElem, true );

				mismatchedCharge.setAuthorization_Expiration_Date(adjustedExprDate);
				if(mismatchedCharge.hasPropertyChangeListener(mismatchedCharge.getPayment()))
				{
					mismatchedCharge.setOpen_Authorized_Amount(- reauthAmount);
				}
				else
				{
					mismatchedCharge.getPayment().setTotal_Authorized(mismatchedCharge.getPayment().getTotal_Authorized() - reauthAmount - mismatchedCharge.getOpen_Authorized_Amount());
					mismatchedCharge.setOpen_Authorized_Amount(- reauthAmount);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Always throws. The exception carries the charge's id, key and expiration date, plus either
	 * the found entry's amount and date or Found="NoMatch".
	 */
	private static void throwChargeTransactionResultsOutOfSyncException(YFS_Charge_Transaction mismatchedCharge, YFCElement details, boolean found)
	{
		YFCException ex = new YFCException("OMP711_0003");
		ex.setAttribute("AuthorizationID",mismatchedCharge.getAuthorization_Id());
		ex.setAttribute("ChargeTransactionKey",mismatchedCharge.getCharge_Transaction_Key());
		ex.setAttribute("AuthorizationExpirationDate",mismatchedCharge.getAuthorization_Expiration_Date().toString());

		if (found)
		{
			ex.setAttribute("FoundOpenAuthorizedAmount",details.hasAttribute("ProcessedAmount")?details.getAttribute("ProcessedAmount"):"");
			ex.setAttribute("FoundAuthorizationExpirationDate",details.hasAttribute("AuthorizationExpirationDate")?details.getAttribute("AuthorizationExpirationDate"):"");
		}
		else
		{
			ex.setAttribute("Found","NoMatch");
		}
		throw ex;
	}



	/**
	 * Orders authorizations before charges, then older records first. The type term is ±5 and the
	 * creation-time term only ±1, so type dominates. For example, an authorization against a
	 * charge created later scores -5 - 1 = -6; a charge created earlier against an authorization
	 * scores 5 - 1 = 4. Both put the authorization first.
	 */
	private static class ChargeTransactionSorter implements Comparator
	{
		public ChargeTransactionSorter()
		{
		}

		public int compare(Object o1, Object o2)
		{
			YFS_Charge_Transaction oC1 = ( YFS_Charge_Transaction ) o1;
			YFS_Charge_Transaction oC2 = ( YFS_Charge_Transaction ) o2;
			int result = 0;
			String sChargeType1 = oC1.getCharge_Type();
			String sChargeType2 = oC2.getCharge_Type();
			if ( YFCCommon.equals("AUTHORIZATION", sChargeType1 )  )
			{
				// auths sort before charges
				result = result - 5;

			}
			if ( YFCCommon.equals("AUTHORIZATION", sChargeType2 )  )
			{
				// auths sort before charges
				result = result + 5;
			}
			if( YFCDateUtils.LT( oC1.getCreatets(), oC2.getCreatets(), true ) )
				result--;
			else if(  YFCDateUtils.LT( oC2.getCreatets(), oC1.getCreatets(), true ) )
				result++;
			return result;
		}

	}

	/**
	 * Same type and creation-time scoring as ChargeTransactionSorter, plus twice the
	 * ChargeSequenceSorter result for the two payments when both are present. A sequence result of
	 * -1 or 1 therefore outweighs creation time but not the ±5 type term.
	 */
	private static class ProcessOrderPaymentsSorter implements Comparator
	{
		public ProcessOrderPaymentsSorter()
		{
		}

		public int compare(Object o1, Object o2)
		{
			YFS_Charge_Transaction oC1 = ( YFS_Charge_Transaction ) o1;
			YFS_Charge_Transaction oC2 = ( YFS_Charge_Transaction ) o2;
			int result = 0;
			String sChargeType1 = oC1.getCharge_Type();
			String sChargeType2 = oC2.getCharge_Type();
			if ( YFCCommon.equals("AUTHORIZATION", sChargeType1 )  )
			{
				// auths sort before charges
				result = result - 5;

			}
			if ( YFCCommon.equals("AUTHORIZATION", sChargeType2 )  )
			{
				// auths sort before charges
				result = result + 5;
			}
			if ( oC1.getPayment() != null && oC2.getPayment() != null)
				result = result + ( new ChargeSequenceSorter().compare(oC1.getPayment(), oC2.getPayment()) * 2);

			if( YFCDateUtils.LT( oC1.getCreatets(), oC2.getCreatets(), true ) )
				result--;
			else if(  YFCDateUtils.LT( oC2.getCreatets(), oC1.getCreatets(), true ) )
				result++;
			return result;
		}

	}

	/**
	 * This method determines whether to call user exits.
	 * User exit should not be called for customer account authorizations that
	 * are handled internally.
	 *
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oCharge
	 * @return false for authorizations on internally maintained customer accounts, true otherwise
	 */
	private static boolean shouldUserExitBeCalled(YFSContext oEnv,
	                                              YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge)
	{
		// Only authorizations on internally maintained customer accounts skip the user exit. Every
		// other combination calls it.
		if ( !YFCCommon.equals(oCharge.getCharge_Type(), "AUTHORIZATION") )
			return true;

		String sPaymentTypeGroup = oCharge.getPayment().getPaymentType().getPayment_Type_Group();
		if (YFCUtils.equals("CUSTOMER_ACCOUNT", sPaymentTypeGroup)) {
			boolean bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge);
			if(bCustAccountMaintained)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Each PaymentTransactionError child in the exit output becomes an error row for this record,
	 * inserted immediately. The list is set on the record even when empty, replacing any list from
	 * an earlier call.
	 */
	private static List<YFS_PMNT_Trans_Error> processPaymentTransactionErrors( YFSContext oEnv,  YFS_Charge_Transaction oCharge , YFSExtnPaymentCollectionOutputStruct oOutStruct )
	{

		List<YFS_PMNT_Trans_Error> PMNTTransErrList   = new ArrayList<YFS_PMNT_Trans_Error>() ;

		if( oOutStruct.PaymentTransactionError != null )
		{
			YFCDocument oDoc = YFCDocument.getDocumentFor( oOutStruct.PaymentTransactionError ) ;
			if( oDoc != null && oDoc.getDocumentElement() != null )
			{
				YFCElement root = oDoc.getDocumentElement() ;
				for (Iterator<YFCElement> i = root.getChildren("PaymentTransactionError"); i.hasNext(); )
				{
					// Get user exit returned error from XML

					 YFCElement oElm = i.next();
			
					YFS_PMNT_Trans_Error oPTE = YFS_PMNT_Trans_Error.newInstance( oEnv ) ;
					// Set values
					
					oPTE.setCharge_Transaction_Key( oCharge.getCharge_Transaction_Key() ) ;
					oPTE.setMessage_Type( oElm.getAttribute("MessageType")) ;
					oPTE.setMessage( oElm.getAttribute("Message")) ;
					oPTE.setCharge_Transaction( oCharge );
			
					// Insert the Payment Transaction Error record
					oPTE.insert();
			
			
					PMNTTransErrList.add( oPTE ) ;
					
				}
			}
		}
		
		oCharge.setPMNTTransErrorList( PMNTTransErrList ) ;
		
		return PMNTTransErrList ;
	}
	
	/**
	 * Applies only to orders whose draft flag is Y. The system rule is read for the DEFAULT
	 * enterprise code, and a failure while reading it is treated as the rule being off.
	 */
	public static boolean isChargeIgnoreOnDraftOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	{
	  //Charges on draft orders are skipped when the system rule says so.
		YFCDataBuf ruleBuf ;
		if(YFCCommon.equals(oOrderHeader.getDraft_Order_Flag(), "Y")){
			ruleBuf = new YFCDataBuf();
			ruleBuf.append( "EnterpriseCode","DEFAULT" );
			try{
				//Check for system rule
				if(YFCCommon.equals(YFSRuleManager.getSystemRules(oEnv,ruleBuf, "ORDER", "IGNORE_CHARGE_ON_DRAFT"), "Y"))
					return true;
			}
			catch(YFCException ex){
				return false;
			}
		}
		return false;
	}

}
