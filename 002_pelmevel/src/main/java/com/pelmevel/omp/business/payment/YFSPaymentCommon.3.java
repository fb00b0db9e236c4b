package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Credit_Card_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;
import java.util.List;

public class YFSPaymentCommon extends YSCPaymentCommon implements
			 OMPAPILiterals, 
		     YFSAPILiterals,
		     YFSConsts,
		     YFSErrors,
		     YCPWorkFlowConsts,
		     YFSTransactionEvents,
		     YFSRulesDefn,
		     YFSStatusDefns,
		     YFSDatabaseTypes {
	

	private static YFCLogCategory cat =  YFCLogCategory.instance(YFSPaymentCommon.class);

	/**
	 * This method reduces the requestedAmounts column on the Payment/updates the charge transaction
	 */
	private static void reduceAsynchAmounts(YFSContext oEnv, YFS_Payment oPayment, YFS_Charge_Transaction oCharge, YFCElement collectionDetails, String sReducePendingAsyncronousAmounts)
	{

		double dProcessedAmount = 0.0;
		double dRequestAmount=0.0; 
		if(collectionDetails != null && collectionDetails.hasAttribute("ProcessedAmount")){
			dProcessedAmount = collectionDetails.getDoubleAttribute("ProcessedAmount");
			dRequestAmount = collectionDetails.getDoubleAttribute("RequestAmount");
		}

		// A zero or missing processed amount means nothing was settled, so the requested columns
		// are left as they are.
		if(YFCDoubleUtils.equal(dProcessedAmount, 0.0))
			return;

		boolean bVetPendingAsync = YFCCommon.equals(sReducePendingAsyncronousAmounts,"Y");

		// if async request id is present then we check if there is any remaining amount for it not yet recorded
		// If not then we don't process it.
		if(collectionDetails.hasAttribute("AsyncRequestIdentifier") && 
				! YFCCommon.isVoid(collectionDetails.getAttribute("AsyncRequestIdentifier"))
				&& bVetPendingAsync){
			double maxAsyncAmountNotRecorded = 
					oPayment.getAsyncRequestIdentifierRemainingAmount(collectionDetails.getAttribute("AsyncRequestIdentifier").trim());
			String asyncId = collectionDetails.getAttribute("AsyncRequestIdentifier").trim();
			oCharge.setFor_Async_Request_Identifier(asyncId);
			if(cat.isDebugEnabled()){
				cat.debug("Max remaining requested amount for AsyncRequestIdentifier : "
						+asyncId+" is : "+maxAsyncAmountNotRecorded);
				cat.debug("Passed ProcessedAmount : "+dProcessedAmount+", RequestAmount : "+dRequestAmount);
				if(Math.abs(maxAsyncAmountNotRecorded) < Math.abs(dProcessedAmount))
					cat.debug("Trying to record excess charges, could cause excess reversal or charges");
			}
			// A zero remaining amount means this response was already fully recorded, or the
			// identifier does not belong to this payment. Applying it again would reduce the
			// requested amounts twice.
			if(maxAsyncAmountNotRecorded == 0.0){
				cat.debug("AsyncRequestIdentifier is passed but its response is either completely recorded / "
						+"check the AsyncRequestIdentifier passed, not found for this payment key.");
				return;
			}
		}

		// Negative processed amount: refund or authorization reversal
		if(YFCDoubleUtils.lessThan(dProcessedAmount,0.0)){
			if(OMPChargeTransactionHelper.isCharge(oCharge)){

				double dReduce;
				if(bVetPendingAsync &&  !YFCDoubleUtils.equal(dRequestAmount, 0.0))
					dReduce =  YFCDoubleUtils.lessThan(dRequestAmount,dProcessedAmount)?dProcessedAmount:dRequestAmount;
				else
					dReduce =  YFCDoubleUtils.lessThan(-(oPayment.getRequested_Refund_Amount()),dProcessedAmount)?dProcessedAmount:-(oPayment.getRequested_Refund_Amount());
				// If the refund being recorded is larger than the refund still outstanding, the
				// excess is taken from the requested charge amount. For example, dReduce = -30
				// with a requested refund of 20 gives extraReduce = 10. The requested charge drops
				// by 10, and dReduce becomes -20, so the requested refund ends at 0 and never goes
				// negative.
				if(YFCDoubleUtils.greaterThan(-dReduce,oPayment.getRequested_Refund_Amount())){
					double extraReduce = (-dReduce-oPayment.getRequested_Refund_Amount());
					oPayment.addRequested_Charge_Amount(-extraReduce);
					dReduce = dReduce+extraReduce;
				}
				oPayment.addRequested_Refund_Amount(dReduce);
			}

			// If it is reverse auth then we need to decrease the authorization amount
			else if(OMPChargeTransactionHelper.isAuthorization(oCharge)){
				double dReduce;
				if(bVetPendingAsync && !YFCDoubleUtils.equal(dRequestAmount, 0.0))
					dReduce =  YFCDoubleUtils.lessThan(dRequestAmount,dProcessedAmount)?dProcessedAmount:dRequestAmount;
				else
					dReduce =  YFCDoubleUtils.lessThan(oPayment.getRequested_Auth_Amount(),dProcessedAmount)?dProcessedAmount:oPayment.getRequested_Auth_Amount();
				oPayment.addRequested_Auth_Amount(-dReduce);
			}		
		}
		// CC Charge
		else{
			if(bVetPendingAsync &&  !YFCDoubleUtils.equal(dRequestAmount, 0.0)){
				if(OMPChargeTransactionHelper.isCharge(oCharge)){
					// For positive amounts, the reduction is the smaller of the request and the
					// processed amount. For example, a request of 100 with 60 processed lowers the
					// requested column by 60.
					double dReduce =  YFCDoubleUtils.greaterThan(dRequestAmount,dProcessedAmount)?dProcessedAmount:dRequestAmount;
					oPayment.addRequested_Charge_Amount(-dReduce);
				}
				else if(OMPChargeTransactionHelper.isAuthorization(oCharge)){
					double dReduce =  YFCDoubleUtils.greaterThan(dRequestAmount,dProcessedAmount)?dProcessedAmount:dRequestAmount;
					oPayment.addRequested_Auth_Amount(-dReduce);
				}
			}
			else if(OMPChargeTransactionHelper.isCharge(oCharge)){
				// The reduction is capped by the requested charge still outstanding, so the column
				// is not pushed below zero by a larger processed amount.
				double dReduce =  YFCDoubleUtils.greaterThan(oPayment.getRequested_Charge_Amount(),dProcessedAmount)?dProcessedAmount:oPayment.getRequested_Charge_Amount();
				oPayment.addRequested_Charge_Amount(-dReduce);
			}
			else if(OMPChargeTransactionHelper.isAuthorization(oCharge)){
				double dReduce =  YFCDoubleUtils.greaterThan(oPayment.getRequested_Auth_Amount(),dProcessedAmount)?dProcessedAmount:oPayment.getRequested_Auth_Amount();
				oPayment.addRequested_Auth_Amount(-dReduce);
			}
		}
	}
	
	private static YFS_Charge_Transaction logAuthorizationAndCharges(
			YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			YFS_Charge_Transaction oCharge, YFCElement collectionDetails,
			String sTransactionId, boolean bReduceAsynch,
			boolean isRecordAdditionalTransactions, String sReducePendingAsyncronousAmounts, boolean bCancelPendingAsynchronous)
	{
		boolean bProcessedFlag = false;

		// The payment type must be valid before any amount is touched. oPayment is null-checked
		// only to build the error attributes.
		if (! YFSPaymentCommon.isValidPaymentTypeDetails(oEnv,oPayment) ) {
			YFCException ex = new YFCException("YFS10320");
			ex.setAttribute("ChargeType", oCharge.getCharge_Type());
			if(oPayment != null)
				ex.setAttribute("PaymentType", oPayment.getPayment_Type());
			throw ex;
		}

		// Only CHARGE and AUTHORIZATION are valid here
		if ( (!YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")) &&
				(!YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")) ) {
			YFCException ex = new YFCException("YFS10156");
			ex.setAttribute("ChargeType", oCharge.getCharge_Type());
			throw ex;
		}
		double dProcessedAmount = 0.0;
		if(collectionDetails != null && collectionDetails.hasAttribute("ProcessedAmount"))
			dProcessedAmount = collectionDetails.getDoubleAttribute("ProcessedAmount");
		if(collectionDetails != null ){
			bProcessedFlag = collectionDetails.getBooleanAttribute("RequestProcessed");
		}
		oCharge.setStatus("OPEN");

		String sPaymentTypeGroup = oPayment.getPaymentType().getPayment_Type_Group();
		boolean bCustAccountMaintained = false;
		double dPaymentTotalCharged = 0.0;
		double dPaymentRequestedCharge = 0.0;
		
		// Check if it Internal customer account
		if ( YFCUtils.equals("CUSTOMER_ACCOUNT",sPaymentTypeGroup) )
		{
			bCustAccountMaintained = YFSCustomerAccountHandler.isCustomerAccountMaintainedInternally(oEnv, oOrderHeader, oCharge.getPayment()); 
			if (bCustAccountMaintained)
			{
				dPaymentTotalCharged =  oPayment.getTotal_Charged();
				dPaymentRequestedCharge = oPayment.getRequested_Charge_Amount();
			}
		}

		// In the cancel path, the charge transaction is closed and the requested columns are
		// reversed instead of reduced. The recording block below is skipped.
		if(bReduceAsynch){
			if(bCancelPendingAsynchronous){
				cat.debug("bCancelPendingAsynchronous is true ");
				oCharge.setStatus("CLOSED");
				CancelPendingAsynchronousAmount( oEnv, oPayment, oCharge, collectionDetails);//Reverse the count of amount from requested amount column

				handleAuthorizationForCancelPendingAsynchronous(oEnv, oPayment, oCharge, collectionDetails);
			}
			else{
				//Reduce asyn charge here itself
				reduceAsynchAmounts( oEnv, oPayment, oCharge,collectionDetails, sReducePendingAsyncronousAmounts);
			}
		}
		if(!bCancelPendingAsynchronous){
			double requestAmount = collectionDetails.getDoubleAttribute("RequestAmount");
			// If nothing was processed and the request is not flagged as processed, only an open
			// charge transaction with its request amount is written, and no credit card
			// transaction. A negative authorization request (a reversal) also keeps its
			// authorization id and expiration date.
			if(YFCDoubleUtils.equal(dProcessedAmount, 0.0) && !bProcessedFlag){ // Record only charge transaction, no credit card transaction
				if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION") && requestAmount<0)
				{
					setAuthorizationInformationOnChargeTran(oCharge, collectionDetails);
					oCharge.setRequest_Amount(requestAmount);
				}
				else
				{
					oCharge.setRequest_Amount(requestAmount);

				}
			}

			else{		// Request Processed
				setAuthorizationInformationOnChargeTran(oCharge, collectionDetails);
				oCharge.setStatus("CLOSED");
				oCharge.setRequest_Amount(requestAmount);
				if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")){
					oCharge.setOpen_Authorized_Amount(dProcessedAmount);
					if(!isRecordAdditionalTransactions){
						// Update the limit if needed to process charges, refunds
						double dAvailable = oPayment.getMax_Charge_Limit() - oPayment.getUsedAmount();
						double dIncrease =  dProcessedAmount - dAvailable;
						dIncrease = YFCDoubleUtils.greaterThan(dIncrease, 0.0)?dIncrease:0.0;
						dIncrease = YFCDoubleUtils.greaterThan(dIncrease,dProcessedAmount)?dProcessedAmount:dIncrease;
						// Payments with unlimited charges keep their limit unchanged.
						if(!YFCUtils.equals(oPayment.getUnlimited_Charges(), "Y"))
							oPayment.setMax_Charge_Limit(oPayment.getMax_Charge_Limit()+dIncrease);
						oPayment.setTotal_Authorized(oPayment.getTotal_Authorized()+dProcessedAmount);
						if (bCustAccountMaintained)
						{
							// update customer account
							YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, dProcessedAmount);
						}
					}
					else{
						oPayment.setTotal_Authorized(oPayment.getTotal_Authorized()+dProcessedAmount);
					}
				}
				else{
					oCharge.setCredit_Amount(dProcessedAmount);
					// Update the customer account if internal customer account is maintained by us
					if (bCustAccountMaintained && dProcessedAmount > 0) // CHARGE
					{
						// Totals read before any reduction are used here, so the customer balance
						// is reduced only by what was covered by authorization or by an earlier
						// charge request. For example, 100 authorized, 70 already charged and 10
						// requested give max(30, 10) = 30, so a 50 charge debits only 30.
						double dAmountToBeReduced = dProcessedAmount;
						// Check the amount authorized on this card
						double amountAuthorizedOnCard = YFCDoubleUtils.max((oPayment.getTotal_Authorized()-dPaymentTotalCharged),dPaymentRequestedCharge);
						// We reduce only the amount what is authorized or request amount not greater than that
						dAmountToBeReduced = YFCDoubleUtils.min(dAmountToBeReduced, amountAuthorizedOnCard);
						if(dAmountToBeReduced > 0.0){
							if(cat.isDebugEnabled())
								cat.debug("Update customer account for CHARGE :"+dAmountToBeReduced);
							YFSCustomerAccountHandler.updateCustomerBalance(oEnv, oOrderHeader, oCharge, -dAmountToBeReduced);
						}
					}
					oPayment.setTotal_Charged(oPayment.getTotal_Charged()+ dProcessedAmount);
				}
			}
		}
		// New records are inserted and also added to any charge transaction lists already loaded
		// in memory, so later reads in the same context see them. Existing records are updated
		// only when additional transactions are not being recorded.
		if (oCharge.isNewRecord())
		{
			YFS_Charge_TransactionDBHome.getInstance().insert(oEnv, oCharge);
			// Add this charge transaction back to order header
			if(oOrderHeader.isChargeTransactionDetailListLoaded() || oOrderHeader.isNewRecord())
				oOrderHeader.addChargeTransactionDetail(oCharge);
			// Add this charge transaction back to payment
			if(oPayment.isChargeTransactionDetailListLoaded())
				oPayment.addChargeTransactionDetail(oCharge);

		} else if(!isRecordAdditionalTransactions){
			YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
		}


		// A credit card transaction is logged only when money moved or the request was flagged as
		// processed, which matches the closed case above.
		if (!YFCDoubleUtils.equal(dProcessedAmount, 0.0) || bProcessedFlag) {
			// log the credit card transaction with the charge
			YFS_Credit_Card_Transaction oCC = populateCreditCardTrans(oEnv, oCharge, collectionDetails);
			if (oCC != null) {
				YFS_Credit_Card_TransactionDBHome.getInstance().insert(oEnv, oCC);
				oCC.reset();
			}
		}

		// When additional transactions are recorded, the payment is not written here. Instead, the
		// charge transaction is added to the loaded list once, and the contains check prevents a
		// duplicate entry.
		if(!isRecordAdditionalTransactions){
			// If the payment structure changed, update
			if (oPayment.hasChanged() && !oPayment.isNewRecord()){
				YFS_PaymentDBHome.getInstance().update(oEnv, oPayment);
				oPayment.reset();
			}
		}
		else if(oPayment.isChargeTransactionDetailListLoaded() && !oPayment.getChargeTransactionDetailList().contains(oCharge))
			oPayment.addChargeTransactionDetail(oCharge);


		oCharge.reset();

		return oCharge;
	}

	private static void handleAuthorizationForCancelPendingAsynchronous(
			YFSContext oEnv, YFS_Payment oPayment,
			YFS_Charge_Transaction oCharge, YFCElement collectionDetails) {

		//Prepare open authorized amount
		boolean bNoUsedAmounts = YFCCommon.equals(oPayment.getPaymentConfiguration().getUse_Same_Authorization_Mutliple_Times(), "Y");
		boolean bAuthNoReverse = YFCCommon.equals(oPayment.getPaymentConfiguration().getAuth_Reversal_Strategy(), "NO_REVERSE");

		double dRequestAmount = 0.0;
		if(collectionDetails != null && collectionDetails.hasAttribute("RequestAmount"))
			dRequestAmount = collectionDetails.getDoubleAttribute("RequestAmount");

		// A zero request amount means there is nothing to restore.
		if(YFCDoubleUtils.equals(dRequestAmount, 0.0))
			return;

		oCharge.setRequest_Amount(dRequestAmount);
		oCharge.setAuthorization_Expiration_Date((YFCDate)collectionDetails.getDateTimeAttribute("AuthorizationExpirationDate"));
		oCharge.setAuthorization_Id(collectionDetails.getAttribute("AuthorizationID"));
		//Case of charge cancellation: restore the open authorized amount from the matching authorization
		if(YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")){
			// Only a cancelled charge with a negative request amount gets its open authorization
			// restored. Positive amounts return without changes.
			if(YFCDoubleUtils.greaterThan(dRequestAmount, 0.0))
				return;
			List<YFS_Charge_Transaction> listChargeTran = oPayment.getChargeTransactionDetailList();
			YFS_Charge_Transaction oFoundAuthRecord = null;
			// The last matching non-charge record wins. It must have the same authorization id and
			// expiration date, and it must not be expired unless the strategy is NO_REVERSE.
			for(YFS_Charge_Transaction charge : listChargeTran){
				if(! YFCUtils.equals(charge.getCharge_Type(),"CHARGE") && ! YFCCommon.isVoid(charge.getAuthorization_Id())
						&& (YFCUtils.equals(charge.getAuthorization_Id(), collectionDetails.getAttribute("AuthorizationID")) &&
								YFCDateUtils.EQ(charge.getAuthorization_Expiration_Date(),collectionDetails.getDateTimeAttribute("AuthorizationExpirationDate"),false))
								&& (bAuthNoReverse || !(charge.isExpired())))
					oFoundAuthRecord = charge;
			}
			//If no usable matching authorization was found, nothing is restored
			if(YFCCommon.isVoid(oFoundAuthRecord))
				return;

			// If the same authorization may be used multiple times, the restored amount is the
			// size of the cancelled request. For example, a request of -40 restores 40. Otherwise,
			// the matched authorization's open amount is copied.
			if(bNoUsedAmounts){
				double reqAmount = -dRequestAmount;
				oCharge.setOpen_Authorized_Amount(reqAmount);
				oPayment.setTotal_Authorized(oPayment.getTotal_Authorized() + reqAmount);
			}
			else{
				oCharge.setOpen_Authorized_Amount(oFoundAuthRecord.getOpen_Authorized_Amount());
				oPayment.setTotal_Authorized(oPayment.getTotal_Authorized() + oFoundAuthRecord.getOpen_Authorized_Amount());
			}
		}
	}
	/**
	 * This method reduces the count from requested amount column when user cancels the operation
	 */
	private static void CancelPendingAsynchronousAmount(YFSContext oEnv, YFS_Payment oPayment, YFS_Charge_Transaction oCharge, YFCElement collectionDetails)
	{
		double dRequestAmount=0.0; 
		if(collectionDetails != null && collectionDetails.hasAttribute("RequestAmount"))
			dRequestAmount = collectionDetails.getDoubleAttribute("RequestAmount");

		if(YFCDoubleUtils.equals(dRequestAmount, 0.0))
			return;

		if(YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE")){
			if(cat.isDebugEnabled())
				cat.debug("CHARGE reduce requested amounts column"+ dRequestAmount);
			// The cancelled request is backed out of the column it was added to. A negative charge
			// request reduces the requested charge amount, and a positive one is subtracted from
			// the requested refund.
			if (dRequestAmount < 0)
				oPayment.addRequested_Charge_Amount(dRequestAmount);
			else
				oPayment.addRequested_Refund_Amount(-dRequestAmount);
		}
		else if (YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION")){
			oPayment.addRequested_Auth_Amount(dRequestAmount);
		}

	}
	
	/**
	 * Copies the authorization id and expiration date onto the charge transaction.
	 */
	private static void setAuthorizationInformationOnChargeTran(YFS_Charge_Transaction oCharge, YFCElement collectionDetails) {

		oCharge.setAuthorization_Id(collectionDetails.getAttribute("AuthorizationID"));
		// The expiration date is set only when present, so an existing date is not cleared.
		if(collectionDetails.hasAttribute("AuthorizationExpirationDate"))
			oCharge.setAuthorization_Expiration_Date(collectionDetails.getYTimestampAttribute("AuthorizationExpirationDate"));
	}

}
