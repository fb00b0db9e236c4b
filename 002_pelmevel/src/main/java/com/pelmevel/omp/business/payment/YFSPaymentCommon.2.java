package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.invoice.YFSInvoiceCreation;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUpdate;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Order_InvoiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;
import java.util.List;

public class YFSPaymentCommon extends YSCPaymentCommon implements OMPAPILiterals, YFSAPILiterals, YFSConsts, YFSErrors, YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentCommon.class);
	
	/**
	 *  This method is responsible for recording charges against external payments. These can be offline processed charges.
	 * or authorization information from an external system.
	 * 
	 * @param oEnv the context
	 * @param inDoc an element <RecordExternalCharges/>
	 */
	static void recordExternalCharges(YFSContext oEnv, YFCDocument inDoc, boolean isRecordAdditionalTransactions) throws YFCException {
		cat.beginTimer("recordExternalCharges");
		if ( YFCLogUtil.isVerboseEnabled() ) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(inDoc));
		}
		try {
			
			YFCElement root = inDoc.getDocumentElement();
			if ( root == null ) {
				throw new YFCException();
			}
			
			// The order header is fetched with the WAIT option before any charge is recorded
			// against it.
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, root.getAttribute("EnterpriseCode"),
					root.getAttribute("OrderNo"), root.getAttribute("OrderHeaderKey"), "WAIT", root.getAttribute("DocumentType"));
	
			YFCElement paymentMethod = root.getChildElement("PaymentMethod");
			if ( paymentMethod != null ) {
				YFCElement collectionDetails = paymentMethod.getChildElement("PaymentDetails");
				YFCElement collectionDetailsList = paymentMethod.getChildElement("PaymentDetailsList");

				YFS_Payment oPayment = findOrCreatePayment(oEnv, oOrderHeader, paymentMethod);
				// A non-void EntryType on the request overrides the entry type of a reused payment
				// as well as a new one.
				if(!YFCCommon.isVoid(oPayment)&& !YFCCommon.isVoid(paymentMethod.getAttribute("EntryType")))
				{
					oPayment.setAttribute("EntryType", paymentMethod.getAttribute("EntryType"));
				}
				boolean bCancelPendingAsynchronous = root.getBooleanAttribute("CancelPendingAsynchronous", false);
				
				if ( collectionDetails != null ) {
					recordExternalCharges(oEnv, oOrderHeader, oPayment, collectionDetails, root.getAttribute("TransactionId"), root.getAttribute("AuditTransactionId"), isRecordAdditionalTransactions, root.getAttribute("ReducePendingAsyncronousAmounts"),bCancelPendingAsynchronous);
				}else if (collectionDetailsList != null) {
					// An empty PaymentDetailsList records nothing and raises no error; only a null
					// node list is treated as missing details.
					YFCNodeList eDetailList = collectionDetailsList.getElementsByTagName("PaymentDetails");
					if ( eDetailList == null ){
						throwRecExChrgMissingPaymentDetailsException(root);
					} else if ( eDetailList.getLength() > 0) {
						cat.debug("Iterating through PaymentDetails elements");
						for (int i=0; i < eDetailList.getLength(); i++) {
					    	YFCElement eDetail = (YFCElement)eDetailList.item(i);
							if (cat.isDebugEnabled()){
								cat.debug(" PaymentKey = " + oPayment.getPayment_Key());
								cat.debug(" PaymentDetails = " + eDetail.getString());
							}
							recordExternalCharges(oEnv, oOrderHeader, oPayment, eDetail, root.getAttribute("TransactionId"), root.getAttribute("AuditTransactionId"), isRecordAdditionalTransactions,root.getAttribute("ReducePendingAsyncronousAmounts"),bCancelPendingAsynchronous);

						}
					}
				} else {
					cat.verbose("No PaymentDetails or PaymentDetailsList element found.");
					// Either PaymentDetails or PaymentDetailsList is required whenever a
					// PaymentMethod is sent; PaymentDetails takes precedence when both are
					// present.
					throwRecExChrgMissingPaymentDetailsException(root);
				}
				
				// Validations, the expiration date and the order update run once after all details
				// are recorded, and are skipped entirely when only additional transactions are
				// being recorded.
				if (!isRecordAdditionalTransactions) { 
					processPaymentValidations(oEnv, oOrderHeader);
					
					oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());


					oOrderHeader.update();
					// Order has changed, so update database objects.
					YFSManageOrderUpdate.updateObjects(oEnv, oOrderHeader, true);
				}
			}
			
			YFCElement memo = root.getChildElement("Memo");
	
			// Memos are only processed for a normal call and can be sent with or without a
			// PaymentMethod.
			if ( memo != null && !isRecordAdditionalTransactions ) {
				YFS_Order_Invoice oInvoice = createMemo(oEnv, oOrderHeader, memo);
	
				logPaymentActivity(oEnv, oOrderHeader, "ADJUSTMENTS", oInvoice
						.getTotal_Amount(), oInvoice.getOrder_Invoice_Key(),
						null);
	
				// The memo amount is signed, so a credit memo lowers the running adjustment total;
				// for example 50.0 plus a memo of -20.0 gives 30.0.
				double dNewAmount = oOrderHeader.getTotal_Adjustment_Amount()
						+ oInvoice.getTotal_Amount();
	
				oOrderHeader.setTotal_Adjustment_Amount(dNewAmount);
	
				// Set the attributes on the order.
				oOrderHeader.setReference1(root.getAttribute("ModificationReference1"));
				oOrderHeader.setReference2(root.getAttribute("ModificationReference2"));
				oOrderHeader.setReference3(root.getAttribute("ModificationReference3"));
				oOrderHeader.setReference4(root.getAttribute("ModificationReference4"));
				oOrderHeader.setAuditTxnId(root.getAttribute("AuditTransactionId"));
				oOrderHeader.setReasonCode(root.getAttribute("ModificationReasonCode"));
				oOrderHeader.setReasonText(root.getAttribute("ModificationReasonText"));
	
				// Internal_App is set to Y only around processManageOrder and reset after; if that
				// call throws, the flag stays Y on the header.
				oOrderHeader.setInternal_App("Y");
	
				YFSManageOrder.processManageOrder(oEnv, oOrderHeader);
				
				oOrderHeader.setInternal_App("N");
			}
		} finally {
			cat.endTimer("recordExternalCharges");
		}
	}

	/**
	 * Always throws YFS10364, carrying the order identifiers from the request so the failing order
	 * can be found.
	 */
	private static void throwRecExChrgMissingPaymentDetailsException(YFCElement rootElement) {
		YFCException ex = new YFCException("YFS10364", "/PaymentDetails");
		ex.setAttribute("OrderHeaderKey", rootElement.getAttribute("OrderHeaderKey"));
		ex.setAttribute("EnterpriseCode", rootElement.getAttribute("EnterpriseCode"));
		ex.setAttribute("OrderNo", rootElement.getAttribute("OrderNo"));
		throw ex;
	}
	
	/**
	 * Records an external charge against a payment.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param collectionDetails
	 * @return the charge transaction record that was inserted.
	 */
	public static YFS_Charge_Transaction recordExternalCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, YFCElement collectionDetails, String sTransactionId, String sAuditTransactionId, String sReducePendingAsyncronousAmounts, boolean bCancelPendingAsynchronous) {
		return recordExternalCharges(oEnv, oOrderHeader, oPayment, collectionDetails, sTransactionId, sAuditTransactionId, false, sReducePendingAsyncronousAmounts, bCancelPendingAsynchronous);
	}
	
	/**
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param collectionDetails
	 * @param sAuditTransactionId 
	 * @param sTransactionId 
	 * @param isRecordAdditionalTransactions 
	 * @return
	 */
	static YFS_Charge_Transaction recordExternalCharges(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, YFCElement collectionDetails, String sTransactionId, String sAuditTransactionId, boolean isRecordAdditionalTransactions, String sReducePendingAsyncronousAmounts,boolean bCancelPendingAsynchronous) {

		YFS_Charge_Transaction oCharge = getNewChargeTran(oEnv, oOrderHeader, oPayment, collectionDetails);
		
		// The audit id passed by the caller wins over the one on the details element; a single
		// space is stored when neither is given, so the column is never left empty.
		if ( !YFCCommon.isVoid(sAuditTransactionId) ) {
			oCharge.setAudit_Transaction_Id(sAuditTransactionId);
		} else if ( !YFCCommon.isVoid(collectionDetails.getAttribute("AuditTransactionId")) ) {
			oCharge.setAudit_Transaction_Id(collectionDetails.getAttribute("AuditTransactionId"));
		} else {
			oCharge.setAudit_Transaction_Id(" ");
		}
		
		// A cancel forces the pending-asynchronous reduction on and zeroes the processed amount on
		// the details element itself, so the caller's element is changed and a later caller sees
		// ProcessedAmount 0 and RequestProcessed Y.
		if(bCancelPendingAsynchronous){
			sReducePendingAsyncronousAmounts = "Y";
			if(collectionDetails != null){
				collectionDetails.setAttribute("ProcessedAmount", 0L);
				collectionDetails.setAttribute("RequestProcessed", "Y");
				
			}
		}
		
		// Pending asynchronous amounts are reduced unless the flag is exactly "N"; a null or empty
		// flag counts as yes.
		logAuthorizationAndCharges(oEnv, oOrderHeader, oPayment, oCharge, collectionDetails, sTransactionId, 
				!YFCCommon.equals(sReducePendingAsyncronousAmounts, "N"), isRecordAdditionalTransactions, sReducePendingAsyncronousAmounts,bCancelPendingAsynchronous);

		return oCharge;
	}
	
	/**
	 * This method will take an element, and use the attributes on the element 
	 * to fill in a new charge transaction row.
	 * 
	 *   
	 * @param oEnv
	 * @param oOrderHeader
	 * @param oPayment
	 * @param collectionDetails
	 * @return
	 */
	private static YFS_Charge_Transaction getNewChargeTran(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment, YFCElement collectionDetails) {
		
		YFS_Charge_Transaction oCharge = YFS_Charge_Transaction.newInstance(oEnv);
		
		oCharge.setCharge_Type(collectionDetails.getAttribute("ChargeType"));
		oCharge.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oCharge.setOrder(oOrderHeader);
		oCharge.setPayment_Key(oPayment.getPayment_Key());
		// By default charge transactions will always show up with status = 'OPEN'
		oCharge.setStatus("OPEN");
		
		// Registering the cached summary as a listener keeps the order's charge totals in step as
		// the amounts on this charge are set.
		YFSChargeSummary<YFS_Order_Header> chargeSummary = getCachedChargeSummary(oOrderHeader);
		if (!YFCCommon.isVoid(chargeSummary)){
			oCharge.addPropertyChangeListener(chargeSummary);
		}
		
		// A collection date is marked firm only when the request supplies one.
		if (!YFCUtils.isVoid(collectionDetails.getAttribute("CollectionDate"))) {
			oCharge.setCollection_Date(collectionDetails.getYTimestampAttribute("CollectionDate"));
			oCharge.setIs_Collection_Date_Firm("Y");
		}
		
		oCharge.setCall_For_Auth(collectionDetails.getAttribute("CallForAuthorizationStatus"));
		oCharge.setOffline_Status(collectionDetails.getAttribute("OfflineStatus"));
		
		// Cash back is set only when the attribute is present, so an absent attribute keeps the
		// record's default instead of being read as a number.
		if (collectionDetails.hasAttribute("CashBackAmount")) {
			oCharge.setCash_Back_Amount(collectionDetails.getDoubleAttribute("CashBackAmount"));
		}
		
		// Payment entry type
		oCharge.setPayment_Entry_Type(collectionDetails.getAttribute("PaymentEntryType"));
		oCharge.setIn_Person(collectionDetails.getAttribute("InPerson"));		
		oCharge.setVoid_Transaction(collectionDetails.getAttribute("VoidTransaction"));
		
		oCharge.setHold_Against_Book(collectionDetails.getAttribute("HoldAgainstBook"));
		// Hold against book defaults to Y when the element leaves it empty.
		if(YFCUtils.isVoid(oCharge.getHold_Against_Book())){
			oCharge.setHold_Against_Book("Y");
		}
		
		oCharge.setPayment(oPayment);

		// update the entry type from the payment, if any
		updateEntryTypeOnChargeTran(oCharge, oPayment);
				
		return oCharge;
	}
	
	private static YFS_Order_Invoice createMemo(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFCElement memo) {

		YFS_Order_Invoice oOrderInvoice = YFS_Order_Invoice.newInstance(oEnv);

		oOrderInvoice.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oOrderInvoice.setOrder_No(oOrderHeader.getOrder_No());
		oOrderInvoice.setDocument_Type(oOrderHeader.getDocument_Type());
		oOrderInvoice.setEnterprise_Code(oOrderHeader.getEnterprise_Code());
		oOrderInvoice.setCurrency(oOrderHeader.getCurrency());
		
		double dTransactionAmount = memo.getDoubleAttribute("ChargeAmount");
		// A negative charge amount makes a credit memo; zero and positive make a debit memo. The
		// type must be set before getNextInvoiceNo, which receives it.
		if (YFCDoubleUtils.lessThan(dTransactionAmount, 0.0)) {
			oOrderInvoice.setInvoice_Type("CREDIT_MEMO");
		} else {
			oOrderInvoice.setInvoice_Type("DEBIT_MEMO");
		}

		String sInvoiceNo = YFSInvoiceCreation.getNextInvoiceNo(oEnv, oOrderHeader, "", oOrderInvoice.getInvoice_Type(),
				oOrderInvoice);
		oOrderInvoice.setInvoice_No(sInvoiceNo);

		oOrderInvoice.setTotal_Amount(dTransactionAmount);
		// Hardcoded 00 for status.
		oOrderInvoice.setStatus("00");
		oOrderInvoice.setReference_1(memo.getAttribute("Reference1"));
		
		// Insert stuff into yfs_order_invoice table
		YFS_Order_InvoiceDBHome.getInstance().insert(oEnv, oOrderInvoice);
		
		return oOrderInvoice;
		
	}
	
	/**
	 * Method to set Display attributes of the credit card. 
	 * 
	 * @param oElem
	 *            element of type - PaymentMethod.
	 */
	public static void setDisplayAttributes(YFCElement oElem) {

		// Each display value is derived only when it is empty and the full value is present, so a
		// display value already on the element is never overwritten.
		String displayVal = "";
		String actualVal = "";
		displayVal = oElem.getAttribute("DisplayCreditCardNo");
		actualVal = oElem.getAttribute("CreditCardNo");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplayCreditCardNo", displayVal);
		}
		displayVal = oElem.getAttribute("DisplayDebitCardNo");
		actualVal = oElem.getAttribute("DebitCardNo");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplayDebitCardNo", displayVal);
		}
		displayVal = oElem.getAttribute("DisplayCustomerAccountNo");
		actualVal = oElem.getAttribute("CustomerAccountNo");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplayCustomerAccountNo", displayVal);
		}
		displayVal = oElem.getAttribute("DisplaySvcNo");
		actualVal = oElem.getAttribute("SvcNo");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplaySvcNo", displayVal);
		}
		displayVal = oElem.getAttribute("DisplayPaymentReference1");
		actualVal = oElem.getAttribute("PaymentReference1");
		if (YFCUtils.isVoid(displayVal) && !YFCUtils.isVoid(actualVal)) {
			displayVal = getDisplayValueForPaymentAttribute(actualVal, 4);
			oElem.setAttribute("DisplayPaymentReference1", displayVal);
		}
	}

	/**
	 * Method to extract characters from the given string.
	 * 
	 * @param str
	 *            input string.
	 * @param displayLength
	 *            number of trailing characters to return.
	 * @return
	 */
	public static String getDisplayValueForPaymentAttribute(String str,
			int displayLength) {
		// Returns the last displayLength characters, or the whole string when it is no longer than
		// that; for example "1234567890" with 4 gives "7890". A null string is not handled.
		if (str.length() > displayLength)
			return str.substring(str.length() - displayLength);
		return str;
	}

	/**
	 * Find the payment record represented by the PaymentType, CreditCardNo,
	 * DebitCardNo, etc. on the payment method element. If no payment type
	 * represented by this specific payment exists yet, then insert one and
	 * insert it into the YFS_Payment table.
	 * 
	 * @param oEnv
	 * @param oOrderHeader
	 * @param paymentMethod
	 * @return
	 */
	private static YFS_Payment findOrCreatePayment(YFSContext oEnv, 
			YFS_Order_Header oOrderHeader, YFCElement paymentMethod) {
		
		YFS_Payment oSearch = YFS_Payment.newInstance(oEnv);
		YFS_Payment oPayment = null;
		YFS_Payment oFound = null;
		
		oSearch.setOrder_Header_Key(oOrderHeader.getOrder_Header_Key());
		oSearch.setOrder(oOrderHeader);
		
		// Set up the payment attributes in a VO
		setDisplayAttributes(paymentMethod);
		oSearch.setAttributes(paymentMethod);

		// Walk through the existing payments on the order 
		// looking for one we can use.  If not found, then we need
		// to create a new payment.
		List exisitingPayments = oOrderHeader.getPaymentMethodList();
		for (int i=0; i<exisitingPayments.size(); i++) {
			
			oPayment = (YFS_Payment) exisitingPayments.get(i);
			// Reuse depends on YFS_Payment.equals against a search record built from the same
			// attributes; only the first match is taken, so duplicates on the order are never
			// inserted again by this path.
			if (oPayment.equals(oSearch)) {
				// found it!
				oFound = oPayment;
				break;
			}
		}
		
		// A new payment is added to the order's in-memory list before the insert, so later details
		// in the same request match it instead of creating a second row.
		if (oFound == null) {
			
			// Nothing we could use, so we'll use what we created and insert
			// that into the yfs_payment table so that we can use it again
			// if any more charges or authorizations come in
			oFound = oSearch;
			YFCElement PersonInfoBillToElement = paymentMethod.getChildElement("PersonInfoBillTo");
			
			if ( PersonInfoBillToElement != null ){
				oFound.readPersonInfoBillToXML(paymentMethod);
				YFSManageOrderUpdate.updatePaymentBillTo(oEnv,oFound,false);
			}
			
			// New payments default Unlimited_Charges and Suspend_Any_More_Charges to N when the
			// request leaves them empty.
			if(YFCUtils.isVoid(oFound.getUnlimited_Charges()))
			{
				oFound.setUnlimited_Charges("N");
			}
			
	if(YFCUtils.isVoid(oFound.getSuspend_Any_More_Charges()))
			{
				oFound.setSuspend_Any_More_Charges("N");
			}
			// A payment is stored even when its type details fail validation; it is only flagged
			// as incomplete.
			if(!isValidPaymentTypeDetails(oEnv,oFound))
			{
				oFound.setIncomplete_Payment_Type("Y");
			}
			else
			{
				oFound.setIncomplete_Payment_Type("N");
			}
			oOrderHeader.addPaymentMethod(oFound);
			YFS_PaymentDBHome.getInstance().insert(oEnv, oFound);
			
		}

		// return the found payment method or the one we had created to be
		// inserted
		return oFound;
		
	}
	
	/**
	 * Fill the specific charge bucket depending on the transaction type.
	 * 
	 * @param sTransactionType
	 * @param dTransactionAmount
	 * @param oCharge
	 */
	private static void fillChargeBuckets(String sTransactionType, double dTransactionAmount, YFS_Charge_Transaction oCharge, boolean inPerson) {
		// Booking transactions add to the booked amount; shipment and invoice move the amount from
		// booked to debit by booking its negative. In-person payments mirror each booked change
		// into the postponed amount. Unlisted types leave every bucket unset.
		if (YFCUtils.equals(sTransactionType, "CREATE_ORDER") || 
				YFCUtils.equals(sTransactionType, "CANCEL") || 
				YFCUtils.equals(sTransactionType, "CHANGE_PRICE") || 
				YFCUtils.equals(sTransactionType, "SHIPMENT_ADJUSTMENT") || 
				YFCUtils.equals(sTransactionType, "SPLIT_LINE")||
				YFCUtils.equals(sTransactionType, "ADDITION")) {
			
			// Increase the booked position
			oCharge.setBook_Amount(dTransactionAmount);
			if ( inPerson ) {
				oCharge.setPostponed_Amount(dTransactionAmount);
			}
			
		} else if (YFCUtils.equals(sTransactionType, "SHIPMENT") || 
				YFCUtils.equals(sTransactionType, "ORDER_INVOICE")) {

			// Find the debit amount
			oCharge.setDebit_Amount(dTransactionAmount);
			
			// Find the new booked amount and set it and post poned amount
			oCharge.setBook_Amount(-dTransactionAmount);		
			if ( inPerson ) {
				oCharge.setPostponed_Amount(-dTransactionAmount);
			}
			
		} else if (YFCUtils.equals(sTransactionType, "RETURN")) {
			
			// Find the debit amount and set it
			oCharge.setDebit_Amount(dTransactionAmount);
			
		} else if (YFCUtils.equals(sTransactionType, "ADJUSTMENTS")) {
			
			// Find the debit amount and set it
			oCharge.setDebit_Amount(dTransactionAmount);
			
		} else if (YFCUtils.equals(sTransactionType, "REQUEST_SETTLEMENT") ||
				YFCUtils.equals(sTransactionType, "REFUND_SETTLEMENT")) {
			
			oCharge.setSettled_Amount(dTransactionAmount);
			
		} else if (YFCUtils.equals(sTransactionType, "CASH_BACK")) {
			
			oCharge.setDebit_Amount(dTransactionAmount);
			
		}
	}

	/**
	 * Loads the payment rule that's specified on the order.
	 *   
	 * @param oEnv
	 * @param oOrderHeader
	 * @return the payment rule for this order.
	 */
	@SuppressWarnings("deprecation")
	public static YFS_Payment_Rule loadPaymentRule(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		
		cat.beginTimer("loadPaymentRuleOnOrder");
		
		try {
			
			String paymentRuleId = oOrderHeader.getPayment_Rule_Id();
			
			// Construct YFCDataBuf required for call to YFSRuleManager.getPaymentRule(..)
			YFCDataBuf hdrBuf = new YFCDataBuf();
			hdrBuf.append("SellerOrganizationCode", oOrderHeader.getSeller_Organization_Code());
			// The enterprise key, not the enterprise code, is passed under the EnterpriseCode
			// name.
			hdrBuf.append("EnterpriseCode", oOrderHeader.getEnterprise_Key());
			
			// Check whether the enterprise code is used for payment processing
			String sUseEnterpriseForPaymentProcessing = (String) oOrderHeader.getPaymentConfigOrg(oEnv).getAttribute("USE_ENTERPRISE_CODE_FOR_PAYMENT");
			
			// Load the payment rule
			YFS_Payment_Rule oPaymentRule = YFSRuleManager.getPaymentRule(oEnv, hdrBuf, paymentRuleId, sUseEnterpriseForPaymentProcessing);
			return oPaymentRule;
    			
		} finally {
			cat.endTimer("loadPaymentRuleOnOrder");
		}
		
	}
	
	
	/**
	 * Method to retrieve the payment Rule attached to the given order. 
	 * If the payment Rule is not loaded on the order yet, then loadPaymentRule(..) is invoked
	 * and the result is kept on the order for later calls.
	 * 
	 * @param oEnv
	 *            context
	 * @param oOrderHeader
	 *            order for which payment Rule should be returned.
	 * @return Payment Rule of this order.
	 */
	public static YFS_Payment_Rule getPaymentRule(YFSContext oEnv, YFS_Order_Header oOrderHeader) {
		
		cat.beginTimer("getPaymentTypeRules");
		
		try {
    			
    			// The loaded flag is kept apart from the rule so a null rule is cached too and not
    			// loaded again on every call.
    			if (!oOrderHeader.isPaymentRuleLoaded()) {
    				oOrderHeader.setPaymentRule(loadPaymentRule(oEnv, oOrderHeader));
    				oOrderHeader.setPaymentRuleLoaded(true);
    			}
    			
    			return oOrderHeader.getPaymentRule();			
    			
		} finally {
			cat.endTimer("getPaymentTypeRules");
		}
		
	}
	
		
}
