package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.payment.struct.OMPReverseAuthorizationStruct;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.omp.payment.IOMPChargeTransactionMappableGrouping;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentMethod;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSExtnPaymentCollectionOutputStruct;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.payment.YSCPaymentCommon;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFSPaymentCommon extends YSCPaymentCommon implements OMPAPILiterals, YFSAPILiterals, YFSConsts, YFSErrors,
   YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPaymentCommon.class);

	/**
	 * Builds or updates the reversal of struct's authorization and returns it. It returns null
	 * when unusedOnly is true and no amount qualifies. When unusedOnly is true only the unusable
	 * amount is reversed; otherwise the full open authorized amount is reversed.
	 */
	static YFS_Charge_Transaction createReverseAuthTransaction(YFSContext oCtx,
			YFSChargeSummary<YFS_Order_Header> cSummary, OMPReverseAuthorizationStruct struct,
			boolean unusedOnly) {
		YFS_Charge_Transaction authToReverse = struct.getAuthorization();
		if (cat.isVerboseEnabled()) {
			cat.verbose("Creating a reversal of authorization for " + authToReverse.getPrimaryKey());
		}
		YFS_Payment payment = authToReverse.getPayment();
		boolean partialReversalSupported = isPartialReversalSupported(authToReverse);
		Double revAuthAmnt = null;
		if (unusedOnly) {
			// An unused-only reversal is built only when the whole open amount is unusable or the
			// processor accepts partial reversals. Otherwise revAuthAmnt stays null and no
			// transaction is created.
			if (YFCDoubleUtils.equal(authToReverse.getUnusable_Amount(), authToReverse.getOpen_Authorized_Amount())
					|| partialReversalSupported) {
				// Reversal amounts are stored negative. For example, an unusable amount of 40.0
				// gives a request of -40.0, and the unusable amount is then cleared so the same
				// 40.0 is not reversed twice.
				revAuthAmnt = -authToReverse.getUnusable_Amount();
				authToReverse.setUnusable_Amount(0d);
			}
		} else {
			//Reverse all of the open authorized amount. When partial reversal is supported, the
			//authorization transactions in the list that have a non-positive request amount
			//are reversed as well.
			revAuthAmnt = -authToReverse.getOpen_Authorized_Amount();
			if (partialReversalSupported) {
				for (YFS_Charge_Transaction cTran : struct.getChargeTranList()) {
					if (OMPChargeTransactionHelper.isAuthorization(cTran)
							&& YFCDoubleUtils.lessThanEqualTo(cTran.getRequest_Amount(), 0d)) {
						// Subtracting a request amount that is zero or below makes the total more
						// negative. For example, an open amount of 100.0 plus an authorization in
						// the list at -25.0 gives -100.0 - (-25.0) = -75.0.
						revAuthAmnt = revAuthAmnt - cTran.getRequest_Amount();
					}
				}
			}
		}
		// Null means neither branch built an amount, so there is nothing to reverse.
		if (revAuthAmnt == null) {
			return null;
		}
		YFS_Charge_Transaction reverseAuthorization = null;
		if (partialReversalSupported) {
			// Aggregate into an existing open reversal of the same authorization, if any
			List<YFS_Charge_Transaction> cTranList = payment.getChargeTransactionDetailList();
			for (YFS_Charge_Transaction cTran : cTranList) {
				// An existing reversal is a different OPEN authorization row with the same
				// Authorization_Id and a request amount of zero or below. The key check keeps the
				// authorization being reversed from matching itself.
				if (OMPChargeTransactionHelper.isAuthorization(cTran)
						&& !YFCCommon.equals(cTran.getCharge_Transaction_Key(), authToReverse
								.getCharge_Transaction_Key())
						&& (YFCCommon.equals(cTran.getAuthorization_Id(), authToReverse.getAuthorization_Id())
								&& YFCCommon.equals(cTran.getStatus(), "OPEN") && YFCDoubleUtils
										.lessThanEqualTo(cTran.getRequest_Amount(), 0d))) {
					reverseAuthorization = cTran;
					break;
				}
			}
		}
		if (reverseAuthorization == null) {
			reverseAuthorization = getNewChargeTran(oCtx, authToReverse.getOrder(), payment, cSummary,
					"AUTHORIZATION", "OPEN", authToReverse.getHold_Against_Book());
			// The charge transaction key is assigned up front when the new row has none, so
			// request mappings made below can refer to it before it is saved.
			if (YFCCommon.isVoid(reverseAuthorization.getPrimaryKey())) {
				reverseAuthorization.setCharge_Transaction_Key(YFS_Charge_TransactionDBHome.getInstance().getUniqueKey(
						oCtx, YFS_Charge_Transaction.getTableCode()));
			}
			reverseAuthorization.setAuthorization_Id(authToReverse.getAuthorization_Id());
			reverseAuthorization.setAuthorization_Expiration_Date(authToReverse.getAuthorization_Expiration_Date());
			reverseAuthorization.setRequest_Amount(revAuthAmnt);
		} else {
			// Both amounts are at or below zero here, so adding them makes the open reversal
			// larger. For example, -30.0 + -20.0 gives -50.0.
			reverseAuthorization.setRequest_Amount(reverseAuthorization.getRequest_Amount() + revAuthAmnt);
		}
		// When the reversal is expired it will not reach the processor, so its negative amount is
		// taken back out of the payment's pending authorization (subtracting a negative raises it)
		// and recorded on the summary as a pending reverse-auth amount for the original
		// authorization.
		if (reverseAuthorization.isExpired(true)) {
			payment.setPendingAuth(payment.getPendingAuth() - revAuthAmnt);
			cSummary.addPendingReverseAuthAmount(revAuthAmnt, authToReverse);
		}
		// Per-grouping request mappings are copied to the reversal only when partial reversal is
		// not supported. In the aggregated case they are not copied.
		if (!partialReversalSupported) {
			List<YFS_Charge_Transaction_Request_Map> mappingList = authToReverse
					.getChargeTransactionRequestMappingList();
			for (YFS_Charge_Transaction_Request_Map map : mappingList) {
				IOMPChargeTransactionMappableGrouping mappedGroup = map.getMappedGroup();
				YFS_Charge_Transaction_Request_Map reversalMap = OMPChargeTransactionMappingCommon.createMapping(oCtx,
						reverseAuthorization.isExpired() ? null : cSummary.getChargeSummaryForGrouping(mappedGroup),
						!isBCModeForCtrs(), map.getMappedGroup(), reverseAuthorization);
				if (reverseAuthorization.isExpired()) {
					reversalMap.addPropertyChangeListener(cSummary);
				}
			}
		}
		return reverseAuthorization;
	}

	/**
	 * Builds a credit card transaction from the collection XML. It returns null when the XML
	 * carries none of the return, auth or reference fields that anyRelevantParam checks.
	 * RequestAmount and ProcessedAmount override the tran and auth amounts, and the charge's type
	 * fills in Tran_Type only when the XML left it empty.
	 */
	static YFS_Credit_Card_Transaction populateCreditCardTrans(YFSContext oEnv, YFS_Charge_Transaction oCharge,
			YFCElement collectionDetails) {

		cat.beginTimer("populateCreditCardTrans");
		try {
			YFS_Credit_Card_Transaction oCreditTrans = YFS_Credit_Card_Transaction.newInstance(oEnv);
			oCreditTrans.readXML(collectionDetails);
			if (!anyRelevantParam(oEnv, oCreditTrans)) {
				return null;
			}
			if (collectionDetails.hasAttribute("RequestAmount")) {
				oCreditTrans.setTran_Amount(collectionDetails.getDoubleAttribute("RequestAmount"));
			}
			if (collectionDetails.hasAttribute("ProcessedAmount")) {
				oCreditTrans.setAuth_Amount(collectionDetails.getDoubleAttribute("ProcessedAmount"));
			}
			if (!YFCCommon.isVoid(oCharge)) {
				oCreditTrans.setCharge_Transaction_Key(oCharge.getCharge_Transaction_Key());
				if (YFCUtils.isVoid(oCreditTrans.getTran_Type()))
					oCreditTrans.setTran_Type(oCharge.getCharge_Type());
			}
			return oCreditTrans;
		} finally {
			cat.endTimer("populateCreditCardTrans");
		}
	}

	/**
	 * Records the result of an external collection for one OPEN charge transaction and closes it,
	 * or marks it ERROR when bHoldOrderAndRaiseEvent is true. It throws YFS10001 when the key is
	 * unknown and YFS10235 when the charge is not OPEN.
	 */
	public static void recordCollection(YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		// Find the Charge Transaction
		cat.beginTimer("recordCollection");

		YFCElement root = inDoc.getDocumentElement();
		YFS_Charge_Transaction oTmpCharge = YFS_Charge_TransactionDBHome.getInstance().selectWithPK(oEnv,
				root.getAttribute("ChargeTransactionKey"));
		YFS_Charge_Transaction oCharge = null;
		YFS_Order_Header oOrderHeader = null;
		if (oTmpCharge != null) {
			// The order is loaded with a WAIT lock, and the charge is looked up again from that
			// order's own list. This makes the changes below act on the locked order's instances
			// rather than on the standalone row selected above.
			oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, null, null, oTmpCharge.getOrder_Header_Key(),
					"WAIT", null); // Lock while recording collection.
			List col = oOrderHeader.getChargeTransactionDetailList();
			for (int i = 0; i < col.size(); i++) {
				oTmpCharge = (YFS_Charge_Transaction) col.get(i);
				if (oTmpCharge != null
						&& YFCUtils.equals(root.getAttribute("ChargeTransactionKey"), oTmpCharge
								.getCharge_Transaction_Key())) {
					oCharge = oTmpCharge;
					break;
				}
			}
		}
		if (oCharge == null) {
			YFCException ex = new YFCException("YFS10001");
			ex.setAttribute("ChargeTransactionKey", root.getAttribute("ChargeTransactionKey"));
			throw ex;
		}

		if (!YFCUtils.equals("OPEN", oCharge.getStatus())) {
			YFCException ex = new YFCException("YFS10235");
			ex.setAttribute("ChargeTransactionKey", root.getAttribute("ChargeTransactionKey"));
			ex.setAttribute("Status ", oCharge.getStatus());
			ex.setAttribute("Explanation", YFSSystem.getString(oEnv,
					"Only_Open_Charge_Records_can_be_processed_through_this_API"));
			throw ex;
		}
		oOrderHeader.pushPaymentMethodsToPaymentCollectionDetails(oEnv);
		YFS_Payment oPayment = oCharge.getPayment();
		YFCElement collectionDetails = root.getChildElement("PaymentDetails");

		YFSExtnPaymentCollectionOutputStruct newPaymentValues = getNewPaymentAttributes(collectionDetails);

		setNewPaymentAttributes(oEnv, newPaymentValues, oPayment);
		String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_EXECUTION");
		logAuthorizationAndCharges(oEnv, oOrderHeader, oPayment, oCharge, collectionDetails, sTranId, false, false, "",
				false);

		// Setting the authorization expiration date to the current database date makes the order
		// due again for payment processing.
		oOrderHeader.setAuthorization_Expiration_Date(oEnv.getDBDate());
		oOrderHeader.update();
		oOrderHeader.reset();

		// Mark the charge transaction as closed
		oCharge.setStatus("CLOSED");
		if (root.hasAttribute("ExecutionDate"))
			oCharge.setExecution_Date((YFCDate) root.getDateAttribute("ExecutionDate"));
		else
			oCharge.setExecution_Date(oEnv.getDBDate().getYTimestamp());

		boolean bHoldOrderAndRaiseEvent = false;
		if (root.hasAttribute("bHoldOrderAndRaiseEvent")) {
			bHoldOrderAndRaiseEvent = root.getBooleanAttribute("bHoldOrderAndRaiseEvent");
			String sHoldReason = root.getAttribute("sHoldReason");
			if (bHoldOrderAndRaiseEvent) {
				// ERROR replaces the CLOSED status set above, so a failed collection is not
				// treated as completed.
				oCharge.setStatus("ERROR");
				YFCDataBuf dataBuf = getDataBufForRecordCollection(oEnv, root);
				holdAndRaiseEvent(oEnv, oOrderHeader, oCharge, dataBuf, sHoldReason);
			}
		}

		// The charge is saved only if something changed, and reset() clears the change tracking
		// after the update.
		if (oCharge.hasChanged()) {
			YFS_Charge_TransactionDBHome.getInstance().update(oEnv, oCharge);
			oCharge.reset();
		}
		cat.endTimer("recordCollection");
	}

	private static YFCDataBuf getDataBufForRecordCollection(YFSContext oEnv, YFCElement root) {
		YFCElement paymentDetails = root.getChildElement("PaymentDetails");
		YFCDataBuf oBuf = new YFCDataBuf();
		if (paymentDetails != null)
			oBuf.append(paymentDetails.getAttributes());
		oBuf.append("bHoldOrderAndRaiseEvent", root.getAttribute("bHoldOrderAndRaiseEvent"));
		oBuf.append("sHoldReason", root.getAttribute("sHoldReason"));
		return oBuf;
	}

	/**
	 * Marks the order FAILED_CHARGE for charge transactions and FAILED_AUTH otherwise, puts the
	 * order on hold, and raises CHARGE_FAILED. It also raises CHARGE_FAILED_XML when that event is
	 * configured.
	 */
	public static void holdAndRaiseEvent(YFSContext oEnv, YFS_Order_Header oOrderHeader, YFS_Charge_Transaction oCharge,
			YFCDataBuf dataBuf, String sHoldReason) {
		if ("CHARGE".equals(oCharge.getCharge_Type())) {
			oOrderHeader.setPayment_Status("FAILED_CHARGE");
		} else {
			oOrderHeader.setPayment_Status("FAILED_AUTH");
		}
		YFS_Payment oPayment = oCharge.getPayment();
		// The expiration date is pushed to HIGH_DATE only when there is no payment or when the
		// payment's Suspend_Any_More_Charges is N.
		if (oPayment == null || YFCUtils.equals(oPayment.getSuspend_Any_More_Charges(), "N"))
			oOrderHeader.setAuthorization_Expiration_Date(YFCDate.HIGH_DATE);
		String sTranId = oOrderHeader.getDocument().getFulfillmentTransactionId("PAYMENT_EXECUTION");
		putOrderOnHold(oEnv, oOrderHeader, sHoldReason, sTranId);
		YFSEventManager oEventMgr = new YFSEventManager();
		YFCDataBuf sKeyData = oOrderHeader.getOrderHeaderBuf(oEnv);
		try {
			// raise event
			oEventMgr.raiseEvent(oEnv, sKeyData, dataBuf, sTranId, "CHARGE_FAILED", "");
			boolean bXMLEventRequired = false;
			bXMLEventRequired = oEventMgr.isRaiseEventReqd(oEnv, sTranId, "CHARGE_FAILED_XML");
			if (bXMLEventRequired) {
				YFCDocument outDoc = getEventDocument(oEnv, oOrderHeader, sTranId);
				oEventMgr.raiseEvent(oEnv, oOrderHeader.getOrderHeaderBuf(oEnv), outDoc, sTranId, "CHARGE_FAILED_XML", "");
			}
		} catch (YFCException ex) {
			// Add additional info to exception
			ex.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
			// The exception is rethrown with the order key added, so the caller can tell which
			// order failed.
			throw ex;
		}
	}

	/**
	 * Places the order on hold. If the order rule USE_OLD_HOLD_FUNCTIONALITY
	 * is Y, the hold_flag and hold_reason_code on the order header are used;
	 * otherwise the hold type is applied to the order.
	 * @param oEnv
	 * @param oOrderHeader
	 * @param holdType
	 * @param sTranId
	 */
	public static void putOrderOnHold(YFSContext oEnv, YFS_Order_Header oOrderHeader, String holdType, String sTranId) {
		
		String sUseOldHold = oOrderHeader.getOrderRule(oEnv, "USE_OLD_HOLD_FUNCTIONALITY");
		if (YFCCommon.equals(sUseOldHold, "Y")) {
			oOrderHeader.setHold_Reason_Code(holdType);
			oOrderHeader.setHold_Flag("Y");
		} else {
			setOrderHoldType(oEnv, oOrderHeader, holdType, sTranId);
		}
		// bypass validation on update
		oOrderHeader.setOverride("Y");
		oOrderHeader.update();
		oOrderHeader.reset();
	}

	/**
	 * Returns N for anything that is not an advanced exchange order. Otherwise it returns the
	 * enterprise's DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE rule value.
	 */
	public static String shouldDisassociatePaymentOfReturnAndExchange(YFSContext oEnv, YFS_Order_Header exchangeOrder) {
		if (!exchangeOrder.isExchangeOrderAdvancedPP())
			return "N";

		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", exchangeOrder.getEnterprise_Code());
		String sDisassociateReturnAndExchange = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER",
				"DISASSOCIATE_PAYMENT_OF_RETURN_AND_EXCHANGE");
		return sDisassociateReturnAndExchange;
	}

	private static YFCDocument getEventDocument(YFSContext oEnv, YFS_Order_Header oOrderHeader, String transactionId) {
		YFCDocument sInTemplateXML;
		YFCElement templateRootNode;
		YFCDocument outDoc;
		Map bufParams = new HashMap();
		bufParams.put("EnterpriseCode", oOrderHeader.getEnterprise_Key());
		bufParams.put("DocumentType", oOrderHeader.getDocument_Type());
		// Get the output template for that particular event id.
		sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, transactionId, "CHARGE_FAILED_XML",
				bufParams);
		// If no template is configured, throw error
		if (sInTemplateXML == null) {
			// CHARGE_FAILED_XML has no document without a configured template, so the missing
			// template is raised as an error rather than sending an empty event.
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", transactionId);
			ex.setAttribute("EventId", "CHARGE_FAILED_XML");
			throw ex;
		}
		templateRootNode = sInTemplateXML.getDocumentElement();

		outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHeader, templateRootNode);
		return outDoc;
	}

	private static boolean isValidTranType(String sTranType) {
		return (YFCUtils.equals("CREATE_ORDER", sTranType) || YFCUtils.equals("CANCEL", sTranType)
				|| YFCUtils.equals("SHIPMENT", sTranType) || YFCUtils.equals("ADDITION", sTranType)
				|| YFCUtils.equals("CHANGE_PAY_METHOD", sTranType)
				|| YFCUtils.equals("AUTHORIZATION", sTranType) || YFCUtils.equals("CHARGE", sTranType)
				|| YFCUtils.equals("CHANGE_PRICE", sTranType) || YFCUtils.equals("RETURN", sTranType)
				|| YFCUtils.equals("ADJUSTMENTS", sTranType)
				|| YFCUtils.equals("SHIPMENT_ADJUSTMENT", sTranType)
				|| YFCUtils.equals("SPLIT_LINE", sTranType) || YFCUtils.equals("ORDER_INVOICE", sTranType)
				|| YFCUtils.equals("REQUEST_SETTLEMENT", sTranType)
				|| YFCUtils.equals("REFUND_SETTLEMENT", sTranType) || YFCUtils.equals("FUTURE_AUTH", sTranType) || YFCUtils
				.equals("CASH_BACK", sTranType));
	}

	/***************************************************************************
	 * Function to check if the collection status is valid
	 * 
	 */
	private static boolean isValidCollStat(String sCollStat) {
		// A void collection status also counts as valid.
		return (YFCUtils.equals("NONE", sCollStat) || YFCUtils.equals("CHARGED", sCollStat)
				|| YFCUtils.equals("AUTHORIZED", sCollStat) || YFCUtils.isVoid(sCollStat));
	}

	/***************************************************************************
	 * Function to check if the YFS_Credit_Card_Transaction has any
	 * information which can be persisted in the database
	 * 
	 */
	public static boolean anyRelevantParam(YFSContext oEnv, YFS_Credit_Card_Transaction oCreditTrans) {
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oCreditTrans));
		// Returns false only when every listed return, auth and reference field is void. A single
		// populated field is enough to persist the record.
		if (YFCUtils.isVoid(oCreditTrans.getTran_Return_Code()) && YFCUtils.isVoid(oCreditTrans.getTran_Return_Message())
				&& YFCUtils.isVoid(oCreditTrans.getTran_Return_Flag()) && YFCUtils.isVoid(oCreditTrans.getRequest_Id())
				&& YFCUtils.isVoid(oCreditTrans.getInternal_Return_Code())
				&& YFCUtils.isVoid(oCreditTrans.getInternal_Return_Flag())
				&& YFCUtils.isVoid(oCreditTrans.getInternal_Return_Message())
				&& YFCUtils.isVoid(oCreditTrans.getAuth_Code()) && YFCUtils.isVoid(oCreditTrans.getAuth_Avs())
				&& YFCUtils.isVoid(oCreditTrans.getAuth_Return_Code())
				&& YFCUtils.isVoid(oCreditTrans.getAuth_Return_Flag())
				&& YFCUtils.isVoid(oCreditTrans.getAuth_Return_Message())
				&& YFCUtils.isVoid(oCreditTrans.getReference1())
				&& YFCUtils.isVoid(oCreditTrans.getReference2())) {
			return false;
		}
		return true;
	}

	/**
	 * Each payment type group requires its own identifying number. Any group not listed falls back
	 * to requiring Payment_Reference1, and a null payment method is invalid.
	 */
	public static boolean isValidPaymentTypeDetails(YFSContext oEnv, IOMPPaymentMethod oPayment) {
		if (oPayment == null) {
			return false;
		}
		String paymentTypeGroup = oPayment.getPayment_Type_Group();
		if (YFCUtils.equals("CREDIT_CARD", paymentTypeGroup)) {
			if (YFCUtils.isVoid(oPayment.getCredit_Card_No())) {
				return false;
			}
		} else if (YFCUtils.equals("CUSTOMER_ACCOUNT", paymentTypeGroup)) {
			if (YFCUtils.isVoid(oPayment.getCustomer_Account_No())) {
				return false;
			}
		} else if (YFCUtils.equals("STORED_VALUE_CARD", paymentTypeGroup)) {
			if (YFCUtils.isVoid(oPayment.getSvc_No())) {
				return false;
			}
		} else if (YFCUtils.equals("DEBIT_CARD", paymentTypeGroup)) {
			if (YFCUtils.isVoid(oPayment.getDebit_Card_No())) {
				return false;
			}
		} else if (YFCUtils.isVoid(oPayment.getPayment_Reference1())) {
			return false;
		}
		return true;
	}

	/**
	 * Always reports the payment type details of the order as valid.
	 * @param oOrderHeader
	 * @return true
	 */
	public static boolean isValidPaymentTypeDetails(YFS_Order_Header oOrderHeader) {
		String paymentType = "";
		return true;
	}

	/**
	 * Invokes common code exception resolution API for resolving payment
	 * exceptions for the order.
	 * 
	 * @param oEnv
	 *            environment object
	 * @param oOrderHeader
	 *            order header corresponding to exception
	 * @param sExceptionType
	 *            the type of exception
	 * @throws YFCException
	 * 
	 */
	public static void resolvePaymentException(YFSContext oEnv, YFS_Order_Header oOrderHeader, String sExceptionType)
			throws YFCException {
		cat.beginTimer("resolvePaymentException");
		if (cat.isVerboseEnabled())
			cat.verbose("Parameters:" + YFCLogUtil.toString(oOrderHeader) + ":" + sExceptionType);
		YFCDocument XMLDoc = YFCDocument.createDocument();
		YFCElement resolveExceptionNode = XMLDoc.createElement("ResolutionDetails");
		XMLDoc.appendChild(resolveExceptionNode);
		resolveExceptionNode.setAttribute("AutoResolvedFlag", "Y");

		YFCElement exceptionNode = XMLDoc.createElement("Inbox");
		resolveExceptionNode.appendChild(exceptionNode);
		exceptionNode.setAttribute("OrderHeaderKey", oOrderHeader.getOrder_Header_Key());
		exceptionNode.setAttribute("ExceptionType", sExceptionType);
		YCPInboxManager.resolveException(oEnv, XMLDoc);
		cat.endTimer("resolvePaymentException");
	}
}
