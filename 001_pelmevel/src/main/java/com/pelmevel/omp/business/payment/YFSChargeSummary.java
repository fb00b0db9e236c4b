/*
 * Builds a payment ledger for an order, or for one charge transaction request, by summing its
 * non-voided charge transactions into totals such as book, auth, pending auth, credit, debit and
 * settle. It then uses those totals to work out how much still needs authorizing or charging and
 * which payment status to set. The public constructors build an order-level summary. When the
 * payment rule enables requests, that summary also builds one child summary per request and adds
 * each child's capped figures into request totals, which the "remaining amount" getters then use.
 * Each counted charge transaction gets this summary as a property-change listener, so later amount
 * changes adjust the totals in place, and request summaries also push their changes into the
 * parent. setPaymentAttributesForOrder applies the status rules, first to every request summary
 * and then to the order.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.payment.IOMPPaymentStatusManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;

public class YFSChargeSummary implements PropertyChangeListener
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSChargeSummary.class);
	private double credit = 0.0;
	private double debit = 0.0;
	private double book = 0.0;
	/**
	 * Sum of the child request summaries' book amounts in request mode, capped at the order's own
	 * book by capRequestTotals.
	 */
	private double totalChargeTransactionRequestedBookAmount = 0.0;
	private double auth = 0.0;
	/**
	 * Sum over requests of min(book, auth + credit), capped at the order's auth total.
	 */
	private double totalChargeTransactionAuthAmount = 0.0;
	/**
	 * Open authorized amount on FUTURE_AUTH transactions, kept apart from auth and subtracted
	 * separately when deciding what still needs authorizing.
	 */
	private double dummyAuth = 0.0;
	private double settle = 0.0;
	/**
	 * The part of pendingCharge that comes from CHARGE transactions carrying an authorization id.
	 */
	private double pendingChargeFromAuth = 0.0;
	private double pendingAuth = 0.0;
	private double totalChargeTransactionPendingAuthAmount = 0.0;
	private double pendingCharge = 0.0;
	private double deferredCredit = 0.0;
	private double transferIn = 0.0;
	private double transferOut = 0.0;
	/**
	 * Uncovered request amount on consolidated charges whose open auth is negative, treated like
	 * extra pending auth.
	 */
	private double pendingAuthFromConsolChargeRequest = 0.0;
	/**
	 * Only stored and returned through its accessors; no calculation here reads it.
	 */
	private double dRemainingAmount = 0.0;
	/**
	 * Earliest expiration among counted authorizations, pulled earlier by the order's safety
	 * margin; the high timestamp means nothing expires.
	 */
	private YTimestamp nextRecheckDate = null;
	/**
	 * Undistributed negative credits and debits, gathered only when forced refunds apply at order
	 * level.
	 */
	private double negativePendingCreditsDebits = 0.0;
	
	YFS_Order_Header _oOrder = null;
	YFSContext _oEnv = null;
	private boolean insufficientFunds = false;
	/**
	 * Starts true and becomes false once an OPEN CHARGE transaction is seen or setOpenCharge is
	 * called; the first PAID rule requires it to stay true.
	 */
	private boolean allChargesClosed = true;
	/**
	 * Created only for order-level summaries; request summaries leave it null.
	 */
	private OMPReverseAuthorizationManager reverseAuthManager;
	/**
	 * FUTURE_AUTH transactions skipped as expired or because reauthorization was requested;
	 * deleteFutureAuths removes them and sets this to null.
	 */
	private List<YFS_Charge_Transaction> deletableFutureAuths = null;
	
	/**
	 * Null for the order-level summary, and the owning request for a child summary;
	 * isForChargeTransactionRequest tests exactly this.
	 */
	private YFS_Charge_Transaction_Request _oChargeTranRequest = null;
	private Map<YFS_Charge_Transaction_Request, YFSChargeSummary> mapChargeTransactionRequestChargeSummaries = new HashMap<>();
	/**
	 * Null at order level; a request summary writes its deltas and its insufficient-funds flag
	 * into this parent.
	 */
	private YFSChargeSummary parentChargeSummary = null;
	
	private boolean useChargeTransactionRequests = false;
	/**
	 * Once the running minimum reaches one of these, updateMinRequestPaymentStatus keeps it
	 * regardless of later requests.
	 */
	private static final String[] PROTECTED_MIN_PAYMENT_STATUSES = {"AWAIT_PAY_INFO", "FAILED_CHARGE"};

	//Not to be used
	@Deprecated
	@SuppressWarnings("unused")
	private YFSChargeSummary()
	{
	}

	/**
	 * Order-level summary that builds request summaries whenever the payment rule enables them.
	 */
	public YFSChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean bSynch)
	{
		this(oEnv, oOrderHeader, null, null, true, bSynch);
	}
	
	public YFSChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader, boolean buildRequestSummaries, boolean bSynch)
	{
		this(oEnv, oOrderHeader, null, null, buildRequestSummaries, bSynch);
	}

	/**
	 * Shared by both kinds of summary: a null request gives an order summary, otherwise a request
	 * summary whose creator is the order summary.
	 */
	private YFSChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFSChargeSummary creator, YFS_Charge_Transaction_Request request, boolean buildRequestSummaries, boolean bSynch)
	{
		String timerTraceString = "Creating charge summary for " + ((request == null) ? "ORDER " + oOrderHeader.getOrder_Header_Key(): "REQUEST " + request.getCharge_Tran_Request_Key());
		cat.beginTimer(timerTraceString);
		try{
			_oOrder = oOrderHeader;
			_oEnv = oEnv;
			parentChargeSummary = creator;
			
			// Only the order level synchronizes payment entities and owns a reverse-auth manager.
			if(request == null){
				YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv, _oOrder);
				reverseAuthManager = new OMPReverseAuthorizationManager(this);
			}
			
			deletableFutureAuths = new ArrayList<YFS_Charge_Transaction>();
			// When no payment update is required, request mode stays off and only the order's
			// transactions are summed.
			if(_oOrder.paymentUpdateRequired(oEnv))
			{
				if(request == null){
					// Request summaries are skipped for advanced exchange orders that use deferred
					// credit.
					if (!_oOrder.isExchangeOrderAdvanced() || !YFSChargeUtils.useDeferredCredit())
					{
						/*
						 * NOTE: We only want to view this info in the fashion provided by the logic in this class.
						 * If you need a different view, then you need to create a different instance.
						 */
						cat.debug("Creating ChargeSummary for Order: " +  _oOrder.getOrder_Header_Key());
						if(buildRequestSummaries && YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader).isChargeTransactionRequestsEnabled()){
							List<YFS_Charge_Transaction_Request> chargeTransactionRequestList = _oOrder.getChargeTransactionRequestList();
							useChargeTransactionRequests = true;
							if(chargeTransactionRequestList.size() > 0){
								Collections.sort(chargeTransactionRequestList, new OMPChargeTransactionRequestSorter());
								mapChargeTransactionRequestChargeSummaries = new HashMap<YFS_Charge_Transaction_Request, YFSChargeSummary>();
								for(YFS_Charge_Transaction_Request charge_Transaction_Request : chargeTransactionRequestList)
								{
									// Children are built with bSynch false, so asynchronous
									// payment amounts are not added inside them here.
									YFSChargeSummary requestSummary = new YFSChargeSummary(oEnv, oOrderHeader, this, charge_Transaction_Request, buildRequestSummaries, false);
									totalChargeTransactionRequestedBookAmount += requestSummary.getBookAmount();
									// Each request adds at most its own book; for example book 50,
									// auth 40 and credit 20 add min(50, 60) = 50.
									totalChargeTransactionAuthAmount += YFCDoubleUtils.min(requestSummary.getBookAmount(), requestSummary.getAuthAmount() + requestSummary.getCreditAmount());
									totalChargeTransactionPendingAuthAmount += YFCDoubleUtils.min(requestSummary.getBookAmount(), requestSummary.getPendingAuthAmount() + requestSummary.getPendingChargeAmount());
									mapChargeTransactionRequestChargeSummaries.put(charge_Transaction_Request, requestSummary);
								}
							}
						}
					}
					// Child summaries must exist before getOrderAmounts runs, which reads this
					// field to pick the transaction list and book source.
					_oChargeTranRequest = null;
				}else{
					cat.debug("Creating ChargeSummary for Charge Transaction Request: " + request.getCharge_Tran_Request_Key());
					useChargeTransactionRequests = true;
					_oChargeTranRequest = request;
				}
			}
			// Sums the transactions into the fields; request totals are capped only afterwards,
			// once the order's book, auth and pending auth are known.
			getOrderAmounts();
			if(request == null){
				//TODO: Confirm this logic is desired.  Idea is to track total number of auth / requested_auth per request before an oversubscribe would occur, and limiting auth until oversubscribe is allowed or using alt payments
				capRequestTotals();
			}
			if(bSynch)
			{
				// Adds requested amounts held on the payment methods, then caps settle at book;
				// for example book 80 and settle 100 give settle 80.
				addAsynchAmounts();
				settle = YFCDoubleUtils.min(settle, book);
			}
		}finally{
			
			cat.endTimer(timerTraceString);
		}
	}

	//Track total open amount across requests, but don't allow more authorizations than currently open on the Order's books
	private void capRequestTotals()
	{
		// For example an order book of 100 with requests totalling 120 leaves 100. propertyChange
		// in a child calls this again on the parent after each update.
		totalChargeTransactionRequestedBookAmount = YFCDoubleUtils.min(book, totalChargeTransactionRequestedBookAmount);
		totalChargeTransactionPendingAuthAmount = YFCDoubleUtils.min(pendingAuth, totalChargeTransactionPendingAuthAmount);
		totalChargeTransactionAuthAmount = YFCDoubleUtils.min(auth, totalChargeTransactionAuthAmount);
	}
	
	public YFSChargeSummary getChargeSummaryForRequest(YFS_Charge_Transaction_Request request)
	{
		// Returns null for a request that has no child summary, and always null outside request
		// mode.
		return mapChargeTransactionRequestChargeSummaries.get(request);
	}

	public IOMPPaymentStatusManager getChargeSummaryTarget()
	{
		// Status updates go to the request for a child summary and to the order otherwise.
		return (isForChargeTransactionRequest()) ? _oChargeTranRequest : _oOrder;
	}

	@Override
	public void propertyChange(PropertyChangeEvent ev)
	{
		// Request-map events only matter to a request summary; the order-level summary ignores
		// them.
		if(ev.getSource() instanceof YFS_Charge_Transaction_Request_Map){
			if(_oChargeTranRequest == null)
				return;
			
			YFS_Charge_Transaction_Request_Map source = (YFS_Charge_Transaction_Request_Map)ev.getSource();
			if(YFCCommon.equals(ev.getPropertyName(), "RequestAmount") || YFCCommon.equals(ev.getPropertyName(), "ProcessedAmount")){
				// A missing old or new value counts as zero.
				double oldValue = ((Double)ev.getOldValue() == null ? 0.0 : (Double)ev.getOldValue());
				double newValue = ((Double)ev.getNewValue() == null ? 0.0 : (Double)ev.getNewValue());
				double delta = newValue - oldValue;
				if(YFCCommon.equals(ev.getPropertyName(), "RequestAmount")){
					// Increases are limited to the headroom between book and pendingAuth; with
					// book 100, pendingAuth 80 and delta 50, only 20 is added. Decreases pass
					// through unchanged.
					delta = YFCDoubleUtils.min(YFCDoubleUtils.max(getBookAmount() - pendingAuth, 0.0) , delta);
					pendingAuth += delta;
					parentChargeSummary.totalChargeTransactionPendingAuthAmount += delta;
				}
				
				if(YFCCommon.equals(ev.getPropertyName(), "ProcessedAmount")){
					delta = YFCDoubleUtils.min(YFCDoubleUtils.max(getBookAmount() - auth, 0.0), delta);
					auth += delta;
					parentChargeSummary.totalChargeTransactionAuthAmount += delta;
				}
				parentChargeSummary.capRequestTotals();
			}
			
		}else if(    YFCUtils.equals(ev.getPropertyName(), "OpenAuthorizedAmount")
			      || YFCUtils.equals(ev.getPropertyName(), "RequestAmount")
			      || YFCUtils.equals(ev.getPropertyName(), "DebitAmount")
			      || YFCUtils.equals(ev.getPropertyName(), "CreditAmount")
			      || YFCUtils.equals(ev.getPropertyName(), "SettledAmount")
			)
		{
			// Any other source firing these properties is cast to a charge transaction, so the
			// values must be non-null Doubles.
			double oldValue = (Double)ev.getOldValue();
			double newValue = (Double)ev.getNewValue();
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction)ev.getSource();

			//Voided transactions are ignored
			if(YFCCommon.equals("VOIDED", oCharge.getStatus()) ){
				return;
			}

			double delta = (newValue - oldValue);
			// Open auth on FUTURE_AUTH goes to dummyAuth and all other types go to auth, matching
			// how getOrderAmounts split them.
			if(YFCUtils.equals(ev.getPropertyName(), "OpenAuthorizedAmount")){
				if(YFCCommon.equals(oCharge.getCharge_Type(), "FUTURE_AUTH"))
				{
					dummyAuth += delta;
				}else{
					auth += delta;
				}
			}else if(YFCUtils.equals(ev.getPropertyName(), "RequestAmount")){
				// Request amounts count only for AUTHORIZATION and CHARGE types; for other types
				// the change is ignored.
				if(YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")) {
					pendingAuth += delta;
				}else if(YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")){
					pendingCharge += delta;
					if (!YFCUtils.isVoid(oCharge.getAuthorization_Id()))
					{
						pendingChargeFromAuth += delta;
					}
					
				}

			}else if ( YFCUtils.equals(ev.getPropertyName(), "CreditAmount")){
				if (YFCUtils.equals(oCharge.getCharge_Type(), "TRANSFER_IN"))
				{
					transferIn += delta;
				}
				else if (YFCUtils.equals(oCharge.getCharge_Type(), "TRANSFER_OUT"))
				{
					transferOut += delta;
				}
				else if (YFCCommon.equals("DEFERRED_CREDIT", oCharge.getCharge_Type())) {
					deferredCredit += delta;
				}
				// Every credit change hits the credit total, as well as any transfer or deferred
				// bucket chosen above.
				credit += delta;
			}
			
			else if ( YFCUtils.equals(ev.getPropertyName(), "DebitAmount"))
			{
				debit += delta;
			}
			else if ( YFCUtils.equals(ev.getPropertyName(), "SettledAmount"))
			{
				settle += delta;
			}
		}
	}

	public double getAmountToCharge()
	{
		// For example debit 100, settle 0, credit 30 and pendingCharge 20 give 50.
		return (debit + settle - credit - pendingCharge);
	}

	public double getAmountToAuth()
	{
		return getAmountToAuth(true);
	}
	double getRemainingPaymentMethodAmount()
	{
		// For example book 100, pendingAuth 10, auth 60 and nothing else give 30. Negative auth
		// and consolidated amounts count as zero.
		double dPaymentNeeded = getBookForRemainingAmount() + debit;
		dPaymentNeeded -= (
				getPendingAuthForRemainingAmount() +
				YFCDoubleUtils.max(getAuthForRemainingAmount(), 0.0) + 
				YFCDoubleUtils.max(pendingAuthFromConsolChargeRequest, 0.0) + 
				credit + 
				pendingCharge
			 );
		
		// A positive pending transfer-in already covers part of the need when the order is a kind
		// that waits for one.
		if(doesOrderHavePendingTransferIn() && YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0)) {
		        dPaymentNeeded -= _oOrder.getPending_Transfer_In();
		}
		
		return dPaymentNeeded;
	}
	
	boolean doesOrderHavePendingTransferIn()
	{
		// True for regular exchange orders, and for advanced ones only when deferred credit is not
		// used.
		return  _oOrder.isExchangeOrderRegular() ||
				(_oOrder.isExchangeOrderAdvanced() && !YFSChargeUtils.useDeferredCredit());
	}

	double getAmountToAuth(boolean bIncludeFutureAuthInTotal)
	{
		// For example book 100, settle 20, pendingAuth 10 and auth 30 give 40, and a FUTURE_AUTH
		// of 15 lowers that to 25.
		double dCreateAuthAmt = getBookForRemainingAmount()
			- settle
			- getPendingAuthForRemainingAmount()
			- YFCDoubleUtils.max(getAuthForRemainingAmount(), 0.0)
 			- YFCDoubleUtils.max(pendingAuthFromConsolChargeRequest, 0.0);

		if(bIncludeFutureAuthInTotal)
		{
			dCreateAuthAmt -= dummyAuth;
		}
		
		// Surplus credit over charges, plus any pending transfer-in, also reduces the auth need;
		// debit 0, settle 20, credit 30 gives 10 and turns 25 into 15.
		double dExtraCharges = - getAmountToCharge();
		if(doesOrderHavePendingTransferIn() && YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0)) {
		        dExtraCharges += _oOrder.getPending_Transfer_In();
		}
		if( YFCDoubleUtils.greaterThan(dExtraCharges, 0.0))
		{
			dCreateAuthAmt -= dExtraCharges;
		}

		return dCreateAuthAmt;
	}

	private double getAuthForRemainingAmount()
	{
		// Only the order-level summary in request mode uses request totals; request summaries and
		// non-request orders use their own amounts.
		if(isChargeTransactionRequestMode() && !isForChargeTransactionRequest()){
			return totalChargeTransactionAuthAmount;
		}
		return auth;
	}

	private double getPendingAuthForRemainingAmount()
	{
		if(isChargeTransactionRequestMode() && !isForChargeTransactionRequest()){
			return totalChargeTransactionPendingAuthAmount;
		}
		return pendingAuth;
	}
	
	private double getBookForRemainingAmount()
	{
		if(isChargeTransactionRequestMode() && !isForChargeTransactionRequest()){
			return totalChargeTransactionRequestedBookAmount;
		}
		return book;
	}

	private void getOrderAmounts()
	{
		// A request summary reads only its mapped transactions, while the order summary reads
		// every transaction on the order.
		List<YFS_Charge_Transaction> colCharge = (isForChargeTransactionRequest() ? _oChargeTranRequest.getMappedChargeTransactions() :_oOrder.getChargeTransactionDetailList());

		cat.verbose("# Charge Transactions" + (isForChargeTransactionRequest() ? " for Request " + _oChargeTranRequest.getPrimaryKey() :" for Order " + _oOrder.getPrimaryKey()) + ": " + colCharge.size());
		// Starting at the high timestamp lets any real expiration date replace it.
		nextRecheckDate = YTimestamp.getHighTimestamp();
		boolean preventDebitToDebitDist = YFSPaymentCommon.preventDebitToDebitDist(_oEnv, _oOrder);
		boolean forceRefund = false;
		// Forced refunds require both the debit-to-debit prevention and the credit-memo rule set
		// to "Y"; the rule defaults to "N".
		if (preventDebitToDebitDist) {
			StringHolder ruleValue = new StringHolder("N");
			YFSRuleManager.getSystemRules(_oEnv, _oOrder.getRuleMap(), "PAYMENT_COLLECTION", "PERMIT_CREDIT_MEMO_DISTRIBUTING_BEFORE_INVOICING", ruleValue);
			forceRefund = YFCCommon.equals("Y", ruleValue.value);
		}
		boolean deleteAllDummyAuths = _oOrder.isRecreateAuthorizationsSet();
		
		if(!isChargeTransactionRequestMode()){
			if(deleteAllDummyAuths)
				cat.debug("Removing all existing FUTURE_AUTHs from summary");
			else
				cat.debug("Removing all expired FUTURE_AUTHs from summary");
		}
		
		boolean expiredFutureAuthsToRemove = false;
		if(isForChargeTransactionRequest()){
			// A request's book is its maximum request amount, which is why transaction books are
			// added only at order level.
			book = _oChargeTranRequest.getMax_Request_Amount();
		}

		for(int i = 0; i < colCharge.size(); i++)
		{
			YFS_Charge_Transaction oCharge = (YFS_Charge_Transaction) (colCharge.get(i));
			
			//Voided transactions are ignored
			if(YFCCommon.equals("VOIDED", oCharge.getStatus()) ){
				continue;
			}
			
				// Amounts are filtered by the request; at order level the request passed here is
				// null.
				double filteredAuthAmount = oCharge.getOpen_Authorized_Amount(_oChargeTranRequest);
				double filteredCreditAmount = oCharge.getCredit_Amount(_oChargeTranRequest);
				
				// Outside request mode, expired FUTURE_AUTHs, or every FUTURE_AUTH when
				// reauthorization is requested, are queued for deletion and skipped entirely: no
				// listener, no book, no totals.
				if(!isChargeTransactionRequestMode() && YFCCommon.equals(oCharge.getCharge_Type(), "FUTURE_AUTH"))
				{
					if(deleteAllDummyAuths || oCharge.isExpired()){
						deletableFutureAuths.add(oCharge) ;
						expiredFutureAuthsToRemove = true;
						continue;
					}
					dummyAuth += filteredAuthAmount;
					if(YFCDateUtils.LT(oCharge.getAuthorization_Expiration_Date(), nextRecheckDate, true))
					{
						nextRecheckDate = oCharge.getAuthorization_Expiration_Date();
					}
				}
				// Registered before the totals are added, so later amount changes on this
				// transaction reach propertyChange.
				oCharge.addPropertyChangeListener(this);
				
				if(!isForChargeTransactionRequest()){
					book += oCharge.getBook_Amount();
					getReverseAuthManager().registerAuthOrCharge(oCharge);
				}
				credit += filteredCreditAmount;
				debit +=  oCharge.getDebit_Amount();
				settle += oCharge.getSettled_Amount();
				if(forceRefund && !isForChargeTransactionRequest())
				{
					if(YFCDoubleUtils.lessThan(filteredCreditAmount, 0.0))
					{	
						// For example credit -50 with 20 distributed adds -30.
						double undistributedCredit = filteredCreditAmount + oCharge.getDistributed_Amount();
						negativePendingCreditsDebits += undistributedCredit;
					}
					
					if(YFCDoubleUtils.lessThan(oCharge.getDebit_Amount(), 0.0))
					{
						double undistributedDebit = oCharge.getDebit_Amount() - oCharge.getDistributed_Amount();
						negativePendingCreditsDebits += undistributedDebit;
					}
				}
				
				if (YFCUtils.equals("AUTHORIZATION", oCharge.getCharge_Type()))
				{
					// An OPEN authorization's request amount is skipped only when it is expired,
					// has an authorization id and has no positive request amount.
					if (
						YFCUtils.equals("OPEN", oCharge.getStatus())
						&& (
						    YFCDoubleUtils.greaterThan( oCharge.getRequest_Amount(), 0.0)
						    || !oCharge.isExpired()
						    || YFCCommon.isVoid(oCharge.getAuthorization_Id())
						    )
				        )
					{
						pendingAuth += oCharge.getRequest_Amount();
					}

					// Only unexpired, non-zero open auths count, and their expiry can move the
					// recheck date earlier.
					if (
						!YFCDoubleUtils.equals(filteredAuthAmount, 0.0) &&
					    !oCharge.isExpired()
					   )
					{
						auth += filteredAuthAmount;
						if(YFCDateUtils.LT(oCharge.getAuthorization_Expiration_Date(), nextRecheckDate, true))
						{
							nextRecheckDate = oCharge.getAuthorization_Expiration_Date();
						}
					}
				}
				else if (YFCUtils.equals("CHARGE", oCharge.getCharge_Type()))
				{
					YFS_Payment oPayment = oCharge.getPayment();
					
					if ( ! oCharge.isExpired() )
					{
						auth += filteredAuthAmount;
					}
					
					if (YFCUtils.equals("OPEN", oCharge.getStatus()))
					{
						// What an OPEN charge still awaits is its request amount less what has
						// already been credited against it.
						double pendingCredits = oCharge.getRequest_Amount() - filteredCreditAmount;
						pendingCharge += pendingCredits;
						allChargesClosed = false;

						if (!YFCUtils.isVoid(oCharge.getAuthorization_Id()))
						{
							pendingChargeFromAuth += pendingCredits;
						}
						
						if("Y".equalsIgnoreCase(oPayment.getPaymentType().getCharge_Consol_Allowed()) 
		    				&& YFCDoubleUtils.lessThan(filteredAuthAmount, 0.0) 
		    				&& YFCDoubleUtils.greaterThan(oCharge.getRequest_Amount(), 0.0) )
		    			{
							// For example a request of 30 against an open auth of -50 gives d =
							// 20, which is added only when positive.
							double d = -1.0 * (oCharge.getRequest_Amount() + filteredAuthAmount);
		    				if(YFCDoubleUtils.greaterThan(d, 0.0))
		    				{
		    					pendingAuthFromConsolChargeRequest += d;
		    				}
		    			}
					}
				}
				else if (YFCUtils.equals( oCharge.getCharge_Type(), "TRANSFER_IN" ))
				{
					transferIn += filteredCreditAmount;
				}
				else if (YFCUtils.equals( oCharge.getCharge_Type(), "TRANSFER_OUT" ))
				{
					// Transfer-out credits are subtracted here, so a negative credit amount raises
					// transferOut.
					transferOut -= filteredCreditAmount;
				}
				else if (YFCCommon.equals(oCharge.getCharge_Type(), "DEFERRED_CREDIT"))
				{
					deferredCredit += filteredCreditAmount;
				}
		}
		if(YFCDateUtils.LT(nextRecheckDate, YTimestamp.getHighTimestamp(), true))
		{
			// A margin of 2 days shifts the recheck date by -172800 seconds; the high timestamp is
			// left unchanged.
			int iSafeDays = _oOrder.getSafetyMarginForExpiry();
			if(iSafeDays > 0)
			{
				nextRecheckDate = YTimestamp.newTimestamp(nextRecheckDate, -1 * iSafeDays * 24 * 3600);
			}
		}
	}


	private void addAsynchAmounts()
	{
		List payment = _oOrder.getPaymentMethodList();
		{
			// Every payment method on the order is read, even for a request summary.
			for (int i=0; i<payment.size(); i++)
			{
				YFS_Payment oPayment = (YFS_Payment)payment.get(i);
				// Refreshes the payment's requested auth and charge amounts before they are read.
				oPayment.summarizeAuthAndCharges();
				pendingAuth += oPayment.getRequested_Auth_Amount();
				if(isForChargeTransactionRequest()){
					// A request summary also feeds its parent, whose total is not re-capped at
					// this point.
					parentChargeSummary.totalChargeTransactionPendingAuthAmount += oPayment.getRequested_Auth_Amount();
				}
				
				pendingCharge += oPayment.getRequested_Charge_Amount();
			}
		}
	}

	public void setPaymentAttributesForOrder(YFS_Payment_Rule oPaymentRule){
		// Status for a request is set through the order summary's call, never directly.
		if(isForChargeTransactionRequest()){
			cat.warn("setPaymentAttributesForOrder called for YFS_Charge_Transaction_Request.");
			return;
		}
		
		setPaymentAttributes(oPaymentRule, _oOrder);
	}
	/**
	 * Later setPayment_Status calls override earlier ones, so the order of these rules decides the
	 * final status.
	 */
	protected void setPaymentAttributes(YFS_Payment_Rule oPaymentRule, IOMPPaymentStatusManager oPayableObject){
		boolean isRequest = (oPayableObject instanceof YFS_Charge_Transaction_Request);
		cat.beginTimer("YFSChargeSummary.setPaymentAttributes: " + (isRequest ? "Request" : "Order"));
		
		// Captured before any change, so the failed-status checks below see the status the object
		// had on entry.
		String sTmpPaymentStatus = oPayableObject.getPayment_Status();
		if(!isRequest && isChargeTransactionRequestMode()){
			String minRequestPaymentStatus = "AUTHORIZED";
			// The order's current status seeds the minimum only if it is a request status;
			// otherwise the seed is AUTHORIZED.
			minRequestPaymentStatus = updateMinRequestPaymentStatus(minRequestPaymentStatus, (OMPChargeTransactionRequestManager.getRequestStatusList().contains(sTmpPaymentStatus)) ? sTmpPaymentStatus : "AUTHORIZED");
			cat.verbose("Order's PaymentStatus before Processing Requests: " + minRequestPaymentStatus);
			for(YFS_Charge_Transaction_Request request : ((YFS_Order_Header)oPayableObject).getChargeTransactionRequestList())
			{
				// Requests without a child summary keep their stored status and still count toward
				// the minimum.
				if(!YFCCommon.isVoid(getChargeSummaryForRequest(request))){
					getChargeSummaryForRequest(request).setPaymentAttributes(oPaymentRule, request);
				}
				minRequestPaymentStatus = updateMinRequestPaymentStatus(minRequestPaymentStatus, request.getPayment_Status());
			}
			cat.verbose("Order's PaymentStatus after Processing Requests: " + minRequestPaymentStatus);
			
			//TODO: Set up request status priority.  Ie which of SCHD and AWAIT_PAY has higher priority?
			if(!YFCCommon.equals(minRequestPaymentStatus, _oOrder.getPayment_Status()))
			{
				_oOrder.setPayment_Status(minRequestPaymentStatus);
			}	
		}
		
		if(!isRequest){
			// While a transfer-in is pending on an exchange order, the recheck date is pushed to
			// the high timestamp.
			if((_oOrder.isExchangeOrderRegular() || _oOrder.isExchangeOrderAdvanced()) 
					&& YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0)) {
			    	//No recheck while a transfer in is pending
				_oOrder.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
			} else {
				_oOrder.setAuthorization_Expiration_Date(nextRecheckDate);
			}
		}	

		if(insufficientFunds)
		{
			// A short request waits for authorization, while a short order waits for payment
			// information.
			if(isRequest){
				oPayableObject.setPayment_Status("AWAIT_AUTH");
				parentChargeSummary.insufficientFunds = true;
			}else{
				oPayableObject.setPayment_Status("AWAIT_PAY_INFO");
				
			}
		}

		// Outstanding pending auth means AWAIT_AUTH, unless the object entered in a requested or
		// failed state or has insufficient funds.
		if
			(
				YFCDoubleUtils.greaterThan( getPendingAuthForRemainingAmount(), 0.0)
			 && !insufficientFunds
			 && !(YFCUtils.equals(sTmpPaymentStatus,"REQUESTED_AUTH"))
			 && !(YFCUtils.equals(sTmpPaymentStatus,"FAILED_AUTH"))
			 && !(YFCUtils.equals(sTmpPaymentStatus,"FAILED_CHARGE"))
			 && YFSPaymentCommon.requiresAuth(oPaymentRule)
			)
		{
			oPayableObject.setPayment_Status("AWAIT_AUTH");
		}

		// For example book 100, auth 50 and settle 20 leave 30 needing authorization.
		double needsAuthFor = getBookForRemainingAmount()
			- getAuthForRemainingAmount()
			- pendingChargeFromAuth
			- settle 
			- pendingAuthFromConsolChargeRequest;

		// Credit beyond debit and settle is spare money that lowers the need; a negative surplus
		// is treated as zero.
		double dExtraChargeAvailable = credit - debit - settle;
		if(_oOrder.isExchangeOrderAdvanced() && !YFSChargeUtils.useDeferredCredit()) {
			dExtraChargeAvailable += _oOrder.getPending_Transfer_In();
        }
        needsAuthFor -= YFCDoubleUtils.max(0.0, dExtraChargeAvailable);

		// With postponed reauthorization, FUTURE_AUTHs that do not cover the need leave the object
		// waiting.
		if(
			 YFCDoubleUtils.lessThan( dummyAuth, needsAuthFor )
			 && YFCCommon.equals( oPaymentRule.getPostpone_Reauthorization(), "Y" )
			)
		{
            oPayableObject.setPayment_Status("AWAIT_AUTH");
		}

		needsAuthFor -= dummyAuth;

		cat.debug("NeedsAuthFor:" + needsAuthFor + ":chargeSummary.book:" + getBookForRemainingAmount() + ":chargeSummary.auth:" + getAuthForRemainingAmount() + ":dExtraChargeAvailable:" + dExtraChargeAvailable + ":chargeSummary.pendingChargeFromAuth:" + pendingChargeFromAuth + ":chargeSummary.FutureAuth:" + dummyAuth);

		// Regular exchange orders with a pending transfer-in stay in AWAIT_AUTH unless the need
		// before FUTURE_AUTHs is already zero.
		boolean bDelayScheduleForRegularExchangeOrder = _oOrder.isExchangeOrderRegular()
		        									&& YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0);
		
		
		if (YFCDoubleUtils.lessThanEqualTo(needsAuthFor, 0.0))
		{
			if ( bDelayScheduleForRegularExchangeOrder 
					&& YFCDoubleUtils.greaterThan(needsAuthFor + dummyAuth, 0.0) ) {
				oPayableObject.setPayment_Status("AWAIT_AUTH");
			} else {
				oPayableObject.setPayment_Status("AUTHORIZED");
			}
		} else if(bDelayScheduleForRegularExchangeOrder) {
		    	oPayableObject.setPayment_Status("AWAIT_AUTH");
		}

		// When the rule needs no authorization, AUTHORIZED overrides every earlier choice.
		if (!YFSPaymentCommon.requiresAuth(oPaymentRule))
		{
				// This sets the status of the order or request being processed.
				oPayableObject.setPayment_Status("AUTHORIZED");
		}

		if(!isRequest){
			// Nothing left on the books: invoiced, waiting on a requested charge, or waiting for
			// payment information when funds ran short.
			if ( YFCDoubleUtils.lessThanEqualTo(book, 0.0))
			{
				if(YFSPaymentCommon.requiresCharge(oPaymentRule) && insufficientFunds)
				{
					oPayableObject.setPayment_Status("AWAIT_PAY_INFO");
				}else if(!prioritizeInvoicedOverRequestedCharge()){
					
					//Look for payment methods still waiting on a requested charge
					List paymentMethodList = _oOrder.getPaymentMethodList();
					boolean pendingPayments = false;
					// A payment method still accepting charges with a positive requested charge
					// keeps the order in REQUEST_CHARGE.
					if(!YFCCommon.isVoid(paymentMethodList)){
						for(YFS_Payment o : (List<YFS_Payment>)paymentMethodList){
							if(
									YFCCommon.equals(o.getSuspend_Any_More_Charges(), "N") && 
									YFCDoubleUtils.greaterThan(o.getRequested_Charge_Amount(), 0.0)
							  )
							{
								cat.debug("Order has payment methods with pending requested charge amount.");
								pendingPayments = true;
								break;
							} 
						}
					}
					
					if(pendingPayments){
						_oOrder.setPayment_Status("REQUEST_CHARGE");
					}else{
						_oOrder.setPayment_Status("INVOICED");
					}
				} else {
					oPayableObject.setPayment_Status("INVOICED");
				}
			}

			// PAID needs a zero or negative book, balanced debit and credit, no pending auth or
			// charge, no deferred credit, no FUTURE_AUTH, no open charges, and for advanced
			// exchanges no pending transfer-in.
			if (YFCDoubleUtils.greaterThanEqualTo(0.0, book)
				&& YFCDoubleUtils.equals(debit, credit)
				&& (!_oOrder.isExchangeOrderAdvanced() || !YFCDoubleUtils.greaterThan(_oOrder.getPending_Transfer_In(), 0.0))
				&& 	YFCDoubleUtils.equals(pendingAuth, 0.0)
				&& 	YFCDoubleUtils.equals(pendingCharge, 0.0)
				&& 	YFCDoubleUtils.greaterThanEqualTo(0.0, deferredCredit )
				&&	YFCDoubleUtils.lessThanEqualTo(dummyAuth, 0.0)
				&& allChargesClosed

			   )
			{
				oPayableObject.setPayment_Status("PAID");
			}
			// When no charge is required, an empty book without FUTURE_AUTHs is enough for PAID.
			if ( YFCDoubleUtils.lessThanEqualTo(book, 0.0)
					&& !YFSPaymentCommon.requiresCharge(oPaymentRule)
					&& YFCDoubleUtils.lessThanEqualTo(dummyAuth, 0.0))
			{
				oPayableObject.setPayment_Status("PAID");
			}
		}

		// Leaving a failed state resolves the order's CHARGE_FAILED exception.
		if( (YFCUtils.equals(sTmpPaymentStatus,"FAILED_CHARGE") || YFCUtils.equals(sTmpPaymentStatus,"FAILED_AUTH"))
		   	&& !YFCUtils.equals(oPayableObject.getPayment_Status(),"FAILED_CHARGE")
		   	&& !YFCUtils.equals(oPayableObject.getPayment_Status(),"FAILED_AUTH")
		  )
		{
			YFSPaymentCommon.resolvePaymentException(_oEnv, _oOrder, "CHARGE_FAILED");
		}
		oPayableObject.setIsPaymentStatusSet(true);
		cat.endTimer("YFSChargeSummary.setPaymentAttributes: " + (isRequest ? "Request" : "Order"));
	}

	public OMPReverseAuthorizationManager getReverseAuthManager()
	{
		return reverseAuthManager;
	}

	void addPendingReverseAuthAmount(double delta)
	{
		// A reverse authorization lowers the pending auth by the same amount.
		pendingAuth -= delta;
	}


	/**
	 * Returns whether an order with nothing left on the books is set to
	 * INVOICED directly instead of checking for pending requested charges.
	 * Defaults to true when the rule cannot be read.
	 * 
	 * @return
	 */
	private boolean prioritizeInvoicedOverRequestedCharge() {
		// Defaults to "Y", so a failed rule lookup still yields true.
		StringHolder ruleValue = new StringHolder("Y");
		try {
			YFSRuleManager.getSystemRules(_oEnv, _oOrder.getRuleMap(), "PAYMENT_COLLECTION", "PRIORITIZE_INVOICED_OVER_ASYNC_REQUEST", ruleValue);
		} catch (Exception e) {
			cat.debug("PERMIT_CREDIT_MEMO_DISTRIBUTING_BEFORE_INVOICING not found.  Using default logic");
		}
		return (YFCCommon.equals(ruleValue.value, "Y"));
	}


	private String updateMinRequestPaymentStatus(String previousMinumumPaymentStatus, String requestPaymentStatus)
	{
		// A protected status already reached is kept without consulting the request manager.
		for(String protectedStatus : PROTECTED_MIN_PAYMENT_STATUSES){
			if(YFCCommon.equals(previousMinumumPaymentStatus, protectedStatus)){
				return previousMinumumPaymentStatus;
			}
		}
		return OMPChargeTransactionRequestManager.getMinRequestPaymentStatus(previousMinumumPaymentStatus, requestPaymentStatus);
	}

	public boolean isOrderReauthorized()
	{
		// True only when reauthorization was requested, nothing is left to authorize, no auth is
		// pending and the order is AUTHORIZED.
		boolean b =
			    _oOrder.isRecreateAuthorizationsSet()
			&& YFCDoubleUtils.lessThanEqualTo(getAmountToAuth(), 0.0)
			&& YFCDoubleUtils.equals(getPendingAuthAmount(), 0.0)
			&& YFCCommon.equals(_oOrder.getPayment_Status(), "AUTHORIZED")
		;
		// The verbose message works out each condition again, so it does extra work only when
		// verbose logging is on.
		if (cat.isVerboseEnabled()) {
			StringBuilder sBldr = new StringBuilder();
			sBldr.append("Does RqCol need to recreate Future_Auths? ");
			sBldr.append(_oOrder.isRecreateAuthorizationsSet()); //recreate is true
			sBldr.append(YFCDoubleUtils.lessThanEqualTo(getAmountToAuth(), 0.0)); //nothing left to auth
			sBldr.append(YFCDoubleUtils.equals(getPendingAuthAmount(), 0.0)); //pending auth amt = 0
			sBldr.append(YFCCommon.equals(_oOrder.getPayment_Status(), "AUTHORIZED")); //payment status = auth
			sBldr.append("=");
			sBldr.append(b); 
			cat.verbose(sBldr.toString());
		}

		return b;

	}

	public void deleteFutureAuths()
	{
		if (YFCCommon.isVoid(deletableFutureAuths))
			return;

		// The transactions leave the order's list before the dummy authorizations are deleted.
		_oOrder.getChargeTransactionDetailList().removeAll(deletableFutureAuths);
		YFSDummyAuthorizationManager.deleteDummyAuthsFromList(_oOrder, deletableFutureAuths);
		// Nulling the list makes a second call return at the isVoid check.
		deletableFutureAuths = null;
	}

	public boolean isChargeTransactionRequestMode(){
		return useChargeTransactionRequests;
	}
	
	public boolean isForChargeTransactionRequest(){
		return !YFCCommon.isVoid(_oChargeTranRequest);
	}
	
	public double getCreditAmount()
	{
		return credit;
	}

	public double getDebitAmount()
	{
		return debit;
	}

	public double getBookAmount()
	{
		return book;
	}

	public double getAuthAmount()
	{
		return auth;
	}

	public double getDummyAuthAmount()
	{
		return dummyAuth;
	}
	
	public double getSettleAmount()
	{
		return settle;
	}

	public double getPendingChargeFromAuthAmount()
	{
		return pendingChargeFromAuth;
	}

	public double getPendingAuthAmount()
	{
		return pendingAuth;
	}

	public double getPendingChargeAmount()
	{
		return pendingCharge;
	}

	public double getDeferredCreditAmount()
	{
		return deferredCredit;
	}

	public double getTransferInAmount()
	{
		return transferIn;
	}

	public double getTransferOutAmount()
	{
		return transferOut;
	}

	public double getNegativePendingDebitCredit()
	{
		return negativePendingCreditsDebits;
	}
	
	public double getPendingAuthFromConsolChargeRequestAmount()
	{
		return pendingAuthFromConsolChargeRequest;
	}

	public void setPendingAuthFromConsolChargeRequestAmount(double d)
	{
		pendingAuthFromConsolChargeRequest = d;
	}
	public double getRemainingAmount()
	{
		return dRemainingAmount;
	}

	public void setRemainingAmount(double d)
	{
		dRemainingAmount = d;
	}

	public boolean isInsufficientFunds()
	{
		return insufficientFunds;
	}

	public void setIsInsufficientFunds(boolean b)
	{
		this.insufficientFunds = b;
	}

	protected void setOpenCharge() {
		// Blocks the first PAID rule in setPaymentAttributes the same way an open charge does.
		allChargesClosed = false;
		
	}

}
