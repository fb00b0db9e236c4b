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
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Iterator;
import java.util.List;

public class YFSPaymentUtils implements YFSAPILiterals, YFSConsts, YFSErrors{

	/**
	 * This method closes the open charge and authorization transaction records of the payment
	 * method, depending on its SuspendAnyMoreCharges value.
	 * @param oEnv the environment object
	 * @param oPayment the payment method.
	 */
	public static void closeOpenChargeTranRecordsOfPaymentMethod(YFSContext oEnv,YFS_Payment oPayment)
	{
		// check whether suspendAnyMoreCharges is set to Yes or Both
		String sSuspend = (String) oPayment.getValue("SuspendAnyMoreCharges");

		List chargeTranList = oPayment.getChargeTransactionDetailList();
		if (chargeTranList != null && chargeTranList.size()>0){
			// With B or Y, the order is flagged to recreate authorizations, but only if the
			// payment rule postpones reauthorization and needs an authorization before scheduling.
			// An existing flag is not overwritten.
			if (YFCCommon.equals("B", sSuspend) || YFCCommon.equals(sSuspend, "Y")) {
				YFS_Order_Header oOrder = oPayment.getOrder();
				YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv,oOrder);
				// recreate authorization if required before schedule
				if (YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(),"Y")) {
					if ( YFCCommon.equals(oPaymentRule.getAuth_Required_Before_Schedule(),"Y")) {
						if (!oOrder.isRecreateAuthorizationsSet()) {
							oOrder.setRecreate_Authorizations("Y");
						}
					}
				}
			}
		}
		if (chargeTranList != null && chargeTranList.size()>0){
		// loop through charge transaction records of this payment
		for (Iterator i = chargeTranList.iterator(); i.hasNext();)
		{
			YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction)i.next();
			// close only if status is OPEN and charge type is either AUTHORIZATION or CHARGE
			if (YFCUtils.equals(oChargeTran.getStatus(), "OPEN")
					&& ( YFCUtils.equals(oChargeTran.getCharge_Type(), "CHARGE")
							|| YFCUtils.equals(oChargeTran.getCharge_Type(), "AUTHORIZATION"))) {
				// close all transactions if suspendAnyMoreCharges is set to B
				if ("B".equalsIgnoreCase(sSuspend)) {
					oChargeTran.setStatus("CLOSED");
					YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTran);
				}
				// close all with amounts greater than zero if suspendAnyMoreCharges is set to Y
				else if (YFCUtils.equals(sSuspend, "Y")) {
					double dAmt = oChargeTran.getRequest_Amount();
					// Y closes only positive requests. Zero or negative request amounts, such as
					// refunds, stay OPEN.
					if (dAmt > 0.0 ) {
						oChargeTran.setStatus("CLOSED");
						YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oChargeTran);
					}				
				}
			}
		}
	}
	}

	/**
	 * This method deletes all the charge transaction records of the payment method.
	 * @param oEnv the environment object
	 * @param oPayment the payment method.
	 * @param colHeaderChargeTranList List of YFS_CHARGE_TRANSACTION objects
	 */
	public static void deleteChargeTranRecordsOfPaymentMethod(YFSContext oEnv,YFS_Payment oPayment,
			List colHeaderChargeTranList)
	{
		// charge transaction records of the payment method
		List chargeTranList = oPayment.getChargeTransactionDetailList();

		if (chargeTranList != null && chargeTranList.size()>0) {

			//loop through charge transaction records of the payment method
			for (int i=0;i<chargeTranList.size();i++)
			{
				YFS_Charge_Transaction oChargeTran = (YFS_Charge_Transaction)chargeTranList.get(i);

				//delete all credit card transaction records associated with charge tran record.
				deleteCreditCardTranRecords(oEnv,oChargeTran);

				//delete all PMNT_TRANS_ERROR records associated with this charge transaction record.
				deletePMNTTransErrorRecords(oEnv,oChargeTran);

				// delete charge tran from the list of charge tran records associated with the header
				// and delete the charge tran record
				if (colHeaderChargeTranList != null && colHeaderChargeTranList.contains(oChargeTran)){
					colHeaderChargeTranList.remove(oChargeTran);
				}
				YFS_Charge_TransactionDBHome.getInstance().delete(oEnv, oChargeTran);
			}	
		}
	}

	/**
	 * This method deletes all the credit card transaction records for the charge tran record .
	 * @param oEnv the environment object
	 * @param oChargeTran charge tran record.
	 */
	private static void deleteCreditCardTranRecords(YFSContext oEnv,YFS_Charge_Transaction oChargeTran)
	{
		List creditCardTranList = oChargeTran.getCredit_Card_TransactionList();

		// loop through credit card transaction records of this charge transaction
		if (creditCardTranList != null && creditCardTranList.size()>0){
			for (int i=0;i<creditCardTranList.size();i++)
			{
				YFS_Credit_Card_Transaction oCreditCardTran = (YFS_Credit_Card_Transaction)creditCardTranList.get(i);
				YFS_Credit_Card_TransactionDBHome.getInstance().delete(oEnv, oCreditCardTran);
			}
		}
	}
	/**
	 * This method deletes all the PMNT_TRANS_ERROR records for the charge transaction record.
	 * @param oEnv the environment object
	 * @param oChargeTran charge tran record.
	 */
	private static void deletePMNTTransErrorRecords(YFSContext oEnv,YFS_Charge_Transaction oChargeTran)
	{
		List<YFS_PMNT_Trans_Error> pmntTransErrist = oChargeTran.getPMNTTransErrorList();

		// The list is used without a null check, so getPMNTTransErrorList must return a list, even
		// an empty one.
		for (Iterator<YFS_PMNT_Trans_Error> i = pmntTransErrist.iterator(); i.hasNext();)
		{
			YFS_PMNT_Trans_Error oPMNTTransErr = i.next();
			oPMNTTransErr.delete();
		}
	}
	 /**
	 * Masks a payment attribute value. Card and account numbers get their first three quarters masked,
	 * PaymentReference1 is masked completely, and other attributes are returned unchanged.
	 * @param sInput: input payment attribute value to be masked
	 * @param sFieldName : Payment Attribute Name
	 * @return sOutput : Masked Value for the specified input string \ Same input string
     */

	public static String encryptPaymentInfo(String sInput, String sFieldName) {

		 char[] aFieldToEncrypt  = null;
		 char[] toConvert ={'X'};
		 if (YFCUtils.isVoid(sInput)|| YFCUtils.isVoid(sInput)){
			 return "";
		 }
		 if ((YFCUtils.equals(sFieldName, "CreditCardNo")) || (YFCUtils.equals(sFieldName, "DisplayCreditCardNo")) ||
				 (YFCUtils.equals(sFieldName, "CustomerAccountNo")) ||(YFCUtils.equals(sFieldName, "DisplayCustomerAccountNo"))||
				 (YFCUtils.equals(sFieldName, "SvcNo")) || (YFCUtils.equals(sFieldName, "DisplaySvcNo"))){
			 // Rounds three quarters of the length. For example, 16 digits mask 12 and leave the
			 // last 4. A length of 5 gives round(3.75) = 4, so 4 are masked.
			 int iNoCharToMask = (int)Math.round(0.75 * sInput.length());
			 aFieldToEncrypt = sInput.toCharArray();
			 for (int i= 0; i< iNoCharToMask; i++){
				 aFieldToEncrypt[i] = toConvert[0];
			 }
			 return new String(aFieldToEncrypt);
		 }
		 else if (YFCUtils.equals(sFieldName, "PaymentReference1") ||(YFCUtils.equals(sFieldName, "DisplayPaymentReference1"))){
			    aFieldToEncrypt = sInput.toCharArray();
			 	for (int i= 0; i< aFieldToEncrypt.length; i++){
			 		aFieldToEncrypt[i] = toConvert[0];
			 	}
			 	return new String(aFieldToEncrypt);
		 }
		 return sInput;
	}

}
