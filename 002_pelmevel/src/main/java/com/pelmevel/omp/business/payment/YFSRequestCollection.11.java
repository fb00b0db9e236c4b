package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.business.payment.struct.OMPFundsAvailableCache;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionDistributorData;
import com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.omp.payment.OMPChargeTransactionAuthIdStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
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
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps per-run state (collections, invoices, funds cache, charge-transaction set) that
 * resetRequestCollectionInstance replaces.
 */
public class YFSRequestCollection implements IOMPRequestCollection, YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants, YSharedConsts, YSharedAPILiterals {

	private enum DistributionBranches{
		NO_CROSS_CHANNEL,ONLY_CROSS_CHANNEL, BOTH
	}
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);
	private IOMPFundsAvailableCache oFundsAvailabality = null;
	private Set<YFS_Charge_Transaction> newMapsForExistingChargeTransactionsSet = null;
	List<YFS_Invoice_Collection> collections = new ArrayList<YFS_Invoice_Collection>();
	List<YFS_Order_Invoice> colInvoice = new ArrayList<YFS_Order_Invoice>();

	public boolean ranLogic = false;



	/**
	 * Computes the largest negative amount that can be distributed from debit to debit:
	 * the smaller in magnitude of the total undistributed negative debit and the total
	 * undistributed positive debit of the matching, non-voided charge transactions.
	 *  
	 * @param colChargeTransaction
	 */
	private double getDebitToDebitCreationLimit(List<YFS_Charge_Transaction> colChargeTransaction, Boolean forInPerson){
		double dTotalUndistributedPositiveAmount = 0.0;
		double dTotalUndistributedNegativeAmount = 0.0;
		for (YFS_Charge_Transaction oCharge : colChargeTransaction){
			// Passing bCredit=false and bDebit=true means a null filter keeps only charges that
			// are not in person.
			if (YFCCommon.equals(oCharge.getStatus(), "VOIDED") || doesChargeTransactionMatchInPersonFilterValue(forInPerson, oCharge,false,true) == false){
				continue;
			}
			//CASE 1 : +ve DEBIT; CASE 2 : -ve DEBIT
			double tmpAmount = oCharge.getDebit_Amount() - oCharge.getDistributed_Amount();
			if (YFCDoubleUtils.greaterThan(tmpAmount, 0.0))
			{
				//here tmpAmount > 0.0 -- CASE 1
				dTotalUndistributedPositiveAmount += tmpAmount;
			}
			else{
				//here tmpAmount <= 0.0  -- CASE 2
				dTotalUndistributedNegativeAmount += tmpAmount;
			}
		}		

		//Return max negative value possible for example -1.00 or -3.00
		return YFCDoubleUtils.max(dTotalUndistributedNegativeAmount, -dTotalUndistributedPositiveAmount);
	}

	private void findAndApplyDebitToDebit(YFSContext oEnv, YFSChargeSummary chargeSummary, List colChargeTransaction, YFS_Charge_Transaction oChgTran, double dNegativeAmount, IOMPChargeTransactionDistributorData<YFSChargeSummary<YFS_Order_Header>> financialState, 
			Boolean forInPerson, boolean forCashback)
	{
		for(int j = 0; j < colChargeTransaction.size(); j++){
			YFS_Charge_Transaction oChgTran2 = (YFS_Charge_Transaction) colChargeTransaction.get(j);

			if(	YFCDoubleUtils.greaterThan(oChgTran2.getDebit_Amount(),0.0)  /** i.e. oChgTran2 > 0*/
					&& YFCDoubleUtils.greaterThan(oChgTran2.getDebit_Amount(),oChgTran2.getDistributed_Amount()) 
					&& !YFCCommon.equals(oChgTran2.getStatus(), "VOIDED")
					&& (!forCashback || OMPChargeTransactionHelper.isCashBack(oChgTran2))
					&& (forCashback || !OMPChargeTransactionHelper.isCashBack(oChgTran2))
					&& (!forCashback || YFCCommon.equals(oChgTran.getPayment_Key(), oChgTran2.getPayment_Key()))
					&& doesChargeTransactionMatchInPersonFilterValue(forInPerson, oChgTran2,false,true))
			{
				double dApplyAmount = 0.0;
				double dPositiveAmount = oChgTran2.getDebit_Amount() - oChgTran2.getDistributed_Amount();                  
				// Applies whichever is smaller in magnitude. For example, a remaining negative of
				// -5.00 against 3.00 undistributed positive applies -3.00, leaving -2.00 for the
				// next positive debit.
				if(YFCDoubleUtils.greaterThanEqualTo(dPositiveAmount , -1* dNegativeAmount))
				{
					dApplyAmount = dNegativeAmount;
				}
				else
				{
					dApplyAmount = -1* dPositiveAmount;
				}

				// When both sides are cash-back, one distribution record of the positive amount is
				// written and no invoice collection is made. The source's distributed amount moves
				// down and the target's moves up by the same amount.
				if (OMPChargeTransactionHelper.isCashBack(oChgTran2) && OMPChargeTransactionHelper.isCashBack(oChgTran)){
					createChargeTranDistribution(oEnv, oChgTran.getOrder(), oChgTran, oChgTran2, (-1)* dApplyAmount);
					oChgTran.addChargeTransactionDistributionTotal(dApplyAmount);
					oChgTran2.addChargeTransactionDistributionTotal(dApplyAmount);
					oChgTran.setDistributed_Amount(oChgTran.getDistributed_Amount()+dApplyAmount);
					oChgTran2.setDistributed_Amount(oChgTran2.getDistributed_Amount()+(-1)*dApplyAmount);
				}
				else
				{
					// A cash-back side only has its distributed amount adjusted. A non-cash-back
					// side gets an invoice collection against the other transaction.
					if (OMPChargeTransactionHelper.isCashBack(oChgTran)){
						oChgTran.setDistributed_Amount(oChgTran.getDistributed_Amount()+dApplyAmount);
					}
					else{
						addInvoiceCollection(oEnv, chargeSummary, financialState, dApplyAmount, oChgTran2, oChgTran,forInPerson);
					}
					if (OMPChargeTransactionHelper.isCashBack(oChgTran2)){
						oChgTran2.setDistributed_Amount(oChgTran2.getDistributed_Amount()+(-1)*dApplyAmount);
					}
					else{
						addInvoiceCollection(oEnv, chargeSummary, financialState, (-1)*dApplyAmount, oChgTran, oChgTran2,forInPerson);
					}
				}
				dNegativeAmount += (-1)* dApplyAmount; //Note minus since dApplyAmount is a -ve number
			}               
		}
	}
	
	void closeRecsForOrder(YFSContext oEnv, YFS_Order_Header oOrderHeader)
	throws YFCException {

		cat.beginTimer("closeRecsForOrder");
		for (Iterator i = oOrderHeader.getChargeTransactionDetailList()
				.iterator(); i.hasNext();) {
			YFS_Charge_Transaction itrChgTran = (YFS_Charge_Transaction) i
					.next();

			// Charges and authorizations move to CHECKED when closed, or when open with a zero
			// request amount. Any other type moves to CHECKED unless it is voided.
			if (YFCUtils.equals("CHARGE", itrChgTran.getCharge_Type()) || YFCUtils.equals("AUTHORIZATION", itrChgTran.getCharge_Type())) {
				if (YFCUtils.equals("OPEN", itrChgTran.getStatus())
						&& YFCDoubleUtils.equal(itrChgTran
								.getRequest_Amount(), 0.00)) {
					itrChgTran.setStatus("CHECKED");
				}
				if (YFCUtils.equals("CHARGE", itrChgTran.getCharge_Type()) && YFCUtils.equals("OPEN", itrChgTran.getStatus())) {
					if (YFCDoubleUtils.equal(itrChgTran.getRequest_Amount(), 0.00)) {
						itrChgTran.setStatus("CHECKED");
					}
				}
				if (YFCUtils.equals("CLOSED", itrChgTran.getStatus())) {
					itrChgTran.setStatus("CHECKED");
				}
			} else {
				if (YFCUtils.equals(itrChgTran.getStatus(), "VOIDED")) {
					//DO NOTHING
				}
				else {
					itrChgTran.setStatus("CHECKED");
				}
			}
		}
		cat.endTimer("closeRecsForOrder");
	}

	public void closeOrder(YFSContext oEnv, 
			YFS_Order_Header oOrderHeader) throws YFCException {
		try{
			cat.beginTimer("closeOrder");
			//Ensure that there is no payment activity pending for this order
			if(!oOrderHeader.paymentUpdateRequired(oEnv)){
				// No payment update required. Return.
				return;
			}
			//Ensure that all the payment related properties are synced up
			YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv,oOrderHeader);

			YFSChargeSummary chargeSummary = new YFSChargeSummary(oEnv,oOrderHeader,false);
			// The whole book amount is logged negated. For example, 25.00 booked is logged as
			// -25.00 shipment adjustment.
			if (!YFCDoubleUtils.equal(chargeSummary.getBookAmount(), 0.00)) {
				//Record entire charges as shipment activity
				YFSPaymentCommon.logPaymentActivity(oEnv, oOrderHeader,
						"SHIPMENT_ADJUSTMENT", -chargeSummary.getBookAmount(),
						"", "");
			}
		}
		finally{
			cat.endTimer("closeOrder");
		}
	}

	/**
	 * This method will internally call the UE to get the value from there 
	 * @param oCtx
	 * @param oPayment
	 */
	private double getFundsAvailableFromUE(YFSContext oCtx, YFS_Payment oPayment){
		double dFundsAvailable =0.00D;
		// Yields 0.00 when the cache or the payment is void. The cache stays null until
		// resetRequestCollectionInstance creates one.
		if(!YFCCommon.isVoid(oFundsAvailabality) && !YFCCommon.isVoid(oPayment))
			dFundsAvailable = oFundsAvailabality.getFundsAvailable(oCtx, oPayment);

		return dFundsAvailable;		
	}

	/**
	 * Arrays.binarySearch is used on both status arrays, so each must stay in ascending
	 * alphabetical order; an entry added out of order may not be found.
	 */
	private static String[] Hold_Payment_Status = { "AWAIT_AUTH","FAILED_AUTH"};
	private static String[] Resolve_Hold_Payment_Status = { "AUTHORIZED", "INVOICED", "PAID" };
	private static final List<String> CHARGE_TRANS_STATUSES_TO_MAP = 
		Arrays.asList(new String[] {"AUTHORIZATION", "CHARGE", "TRANSFER_IN", "TRANSFER_OUT"});

	private YFSRefundManager refundManager;

	private boolean resolveCustomerAccountHold(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		String oldStatus = (String) oOrderHeader.getOldValue("", "PaymentStatus");
		String newStatus = oOrderHeader.getPayment_Status();
		cat.debug("resolveCustomerAccountHold : old status is : "+oldStatus+": new status is : "+newStatus);
		// No old value recorded means there is no transition to examine.
		if(oldStatus == null) {
			return false;
		}
		// Only a move from a hold status to a resolving status lifts the hold. Just the first hold
		// whose type matches the rule is set to 1300.
		if(((Arrays.binarySearch(Hold_Payment_Status, oldStatus) >= 0) && (Arrays.binarySearch(Resolve_Hold_Payment_Status, newStatus) >= 0))) {
			// Resolve the customer account hold
			String holdType = oOrderHeader.getOrderRule(oEnv,"USE_HOLD_TYPE_CUSTOMER_ACCOUNT");
			cat.debug("resolveCustomerAccountHold : Hold type defined in rule USE_HOLD_TYPE_CUSTOMER_ACCOUNT  is : "+holdType);
			for (Iterator holdItr = oOrderHeader.getOrderHoldTypeList().iterator();holdItr.hasNext();) {
				YFS_Order_Hold_Type oHoldType = (YFS_Order_Hold_Type)holdItr.next();
				if(YFCCommon.equals(oHoldType.getHold_Type(),holdType)) {
					oHoldType.setStatus("1300");
					cat.debug("resolveCustomerAccountHold : Rule's holdtype and order's holdtype is equal.");
					return true;
				}				
			}
		}		
		return false;
	}

	private List<AuthIdExpiryDate> getAuthIdListSortedByAuthExpiryDate(Map<String, OMPChargeTransactionAuthIdStruct> oMap)
	{
		List<AuthIdExpiryDate> col = new ArrayList<AuthIdExpiryDate>();
		Set keySet = oMap.keySet();
		if(!YFCCommon.isVoid(keySet))
		{			
			for(Iterator itr=keySet.iterator();itr.hasNext();)
			{
				String key = (String)itr.next();				
				List<YFS_Charge_Transaction> chargeTran = oMap.get(key).getChargeTranList();
				// The expiry date of the first charge transaction stands for the whole
				// authorization id, so each id's list must be non-empty.
				AuthIdExpiryDate obj= new AuthIdExpiryDate(key,chargeTran.get(0).getAuthorization_Expiration_Date());
				col.add(obj);
			}
			
			//Sort the Auth Id List w.r.t their Auth Expiry date
			Collections.sort(col, new Comparator<AuthIdExpiryDate>() {
				@Override
				public int compare(AuthIdExpiryDate c1, AuthIdExpiryDate c2){	
					if(!YFCCommon.isVoid(c1.authExpiryDate) && !YFCCommon.isVoid(c2.authExpiryDate)
							&& !c1.authExpiryDate.gt(c2.authExpiryDate)){
						if(c1.authExpiryDate.lt(c2.authExpiryDate)){
							return -1;
						}
						return 0;
					}
					return 1;
				}
			});
		}  
		return col;
	}
	private class AuthIdExpiryDate{
		public String authId="";
		public YTimestamp authExpiryDate=null;
		
		public AuthIdExpiryDate(String sAuthId, YTimestamp tAuthExpiryDate)
		{
			this.authId=sAuthId;
			this.authExpiryDate=tAuthExpiryDate;
		}
	}
	
	/**
	 * Determines an appropriate charge transaction, adds the given amount to its request amount
	 * and ALSO updates the charge summary (you may wish to make a copy before calling).
	 *
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param bCreateOnline => Must be TRUE to create a new transaction if required
	 */
	private YFS_Charge_Transaction modifyChargeAndChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, List<YFS_Charge_Transaction> chargeTranList, YFSChargeSummary chargeSummary, double dMaxUsableAmount, boolean bCreateOnline, boolean bInPerson)
	{
		return modifyChargeAndChargeSummary(oEnv, oOrderHeader, oPayment, chargeTranList, chargeSummary, dMaxUsableAmount, bCreateOnline, null, bInPerson);
	}

	private YFS_Charge_Transaction modifyChargeAndChargeSummary(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment, List<YFS_Charge_Transaction> chargeTranList, YFSChargeSummary chargeSummary, double dMaxUsableAmount, boolean bCreateOnline, OMPChargeTransactionAuthIdStruct relatedChargeTransactionRequests, boolean bInPerson)
	{
		YFS_Charge_Transaction oCharge=getChargeTranWithAuthId(oEnv, oOrderHeader, oPayment,chargeTranList,chargeSummary, dMaxUsableAmount, bCreateOnline);
		// Related requests are looked up only when the charge has an authorization id and the
		// caller passed none.
		if (!YFCCommon.isVoid(oCharge.getAuthorization_Id()) && YFCCommon.isVoid(relatedChargeTransactionRequests)) {
			relatedChargeTransactionRequests = OMPChargeTransactionHelper.getRelatedChargeTransactionRequests(oCharge);
		}
		setChargeTranProcessingDate(oEnv,oOrderHeader,oPayment,oCharge,chargeSummary,chargeTranList);
		
		// The in-person flag is only ever set here, never cleared.
		if(bInPerson){
			oCharge.setIn_Person("Y");
		}
		oCharge.setRequest_Amount((oCharge.getRequest_Amount() + dMaxUsableAmount));
		
		//Reduce the pending consolidation amount only when charge consolidation is allowed
		if("Y".equalsIgnoreCase(oPayment.getPaymentConfiguration().getCharge_Consol_Allowed())) {
			// Keeps the summary in step with the request amount. For example, a pending 100.00
			// with 40.00 usable leaves 60.00.
			chargeSummary.setPendingAuthFromConsolChargeRequestAmount((chargeSummary.getPendingAuthFromConsolChargeRequestAmount() - dMaxUsableAmount),oCharge);
		}
		
		if (!YFCCommon.isVoid(relatedChargeTransactionRequests)) {
			relatedChargeTransactionRequests.registerChargeTransaction(oCharge);
		}
		return oCharge;
	}

	/**
	 * It simply iterates through the list of provided payments to see if any of them has non-zero charge pending
	 * @param colExisitingPayments
	 */
	private boolean hasNonZeroChargePending(List colExisitingPayments){
		if(!YFCCommon.isVoid(colExisitingPayments))
		{
			for(int i=0; i<colExisitingPayments.size();i++){
				YFS_Payment oPayment = (YFS_Payment)colExisitingPayments.get(i);
				// Exact comparison with zero, with no tolerance. A null or empty list gives false.
				if(oPayment.getRequested_Charge_Amount() != 0.00 || oPayment.getRequested_Refund_Amount() != 0.00){
					return true;
				}
			}
		}
		return false;
	}

	private boolean doesChargeTransactionMatchInPersonFilterValue(Boolean bInPersonFilterValue, YFS_Charge_Transaction oChrgTran, boolean bCredit, boolean bDebit)
	{
		// With no filter, in-person charges match when bCredit is set and others match when bDebit
		// is set, so setting both matches every charge. With a filter, the charge's in-person flag
		// must equal it.
		if(bInPersonFilterValue == null)
		{
			if(bCredit && OMPChargeTransactionHelper.isInPerson(oChrgTran))
			{
				return true;
			}
			if(bDebit && !OMPChargeTransactionHelper.isInPerson(oChrgTran))
			{
				return true;
			}
			return false;
		}
		return (bInPersonFilterValue && OMPChargeTransactionHelper.isInPerson(oChrgTran)) || (!bInPersonFilterValue && (!OMPChargeTransactionHelper.isInPerson(oChrgTran)));

	}
	
	
	  /**
	   * Resets the state of this request collection.
	   */
	  public void resetRequestCollectionInstance()
	  {
		cat.beginTimer("resetRequestCollectionInstance");
	    // New lists are assigned rather than cleared, so lists obtained before the reset keep
	    // their contents.
	    collections = new ArrayList<YFS_Invoice_Collection>();
	    colInvoice = new ArrayList<YFS_Order_Invoice>();
	    oFundsAvailabality = new OMPFundsAvailableCache();
	    newMapsForExistingChargeTransactionsSet = null;
		ranLogic = false;
		cat.endTimer("resetRequestCollectionInstance");	    
	  }
	  
	  /**
	   * Calculates the (negative) amount of open refund charges for given order
	   */
	  private double getOpenRefundChargeAmount(YFS_Order_Header oOrderHeader,
	      boolean addAsync)
	  {
	    double dAmount = 0.0;

	    for (YFS_Charge_Transaction oCharge : oOrderHeader.getChargeTransactionDetailList())
	    {
	      // Counts only persisted open negative charges; charges created in this run are left out.
	      if (YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")
	          && YFCUtils.equals(oCharge.getStatus(), "OPEN")
	          && YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0.0)
	          && oCharge.isNewRecord() == false)
	      {
	        dAmount += oCharge.getRequest_Amount();
	        cat.debug("Adding unused open non-new negative charge: "
	            + oCharge.getRequest_Amount() + ", PaymentKey: "
	            + oCharge.getPayment_Key());
	      }
	    }
	    
	    // Requested refunds are positive on the payment and are subtracted here. For example, an
	    // open charge of -10.00 plus a 5.00 requested refund gives -15.00.
	    if (addAsync)
	    {
		    for (YFS_Payment oPayment : oOrderHeader.getPaymentMethodList())
		    {
				if (!YFCCommon.isVoid(oPayment.getRequested_Refund_Amount())
						&& YFCDoubleUtils.greaterThan(
								oPayment.getRequested_Refund_Amount(), 0.0))
				{
					dAmount += (-oPayment.getRequested_Refund_Amount());
					cat.debug("Adding async closed refund charges: " + oPayment.getRequested_Refund_Amount() 
							+ ", PaymentKey: " + oPayment.getPayment_Key());
				}
		    }
	    }
	
	    return dAmount;
	  }
}
