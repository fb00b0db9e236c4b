package com.pelmevel.omp.business.payment;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.payment.comparator.ChargeSequenceSorter;
import com.pelmevel.omp.business.payment.comparator.OMPDynamicDistributorChargeTranRequestSorter;
import com.pelmevel.shared.dbi.YFS_Charge_Tran_Dist;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Invoice_Collection;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.payment.IOMPRequestCollection;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class YFSRequestCollection implements IOMPRequestCollection, YFSAPILiterals, YFSConsts, YFSErrors,
		YCPWorkFlowConsts, YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns, YFSDatabaseTypes, OMPConstants,
		YSharedConsts, YSharedAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);

	List<YFS_Invoice_Collection> collections = new ArrayList<YFS_Invoice_Collection>();

	private YFS_Charge_Transaction getChargeTranWithAuthId(YFSContext oEnv, YFS_Order_Header oOrderHeader,
			YFS_Payment oPayment, List<YFS_Charge_Transaction> chargeTran, YFSChargeSummary chargeSummary,
			double thisRequest, boolean bCreateOnline) {

		// Requires a non-empty list. The authorization id and expiration date are taken from the
		// first entry.
		String sAuthId = chargeTran.get(0).getAuthorization_Id();
		YFS_Charge_Transaction oReturnCharge = null;

		YFS_Charge_Transaction posAuth = null;
		double dTotalAuth = 0.0, dTotalNegativeAuth = 0.0;
		IOMPPaymentConfiguration pConf = oPayment.getPaymentConfiguration();

		for (int i = 0; i < chargeTran.size(); i++) {
			YFS_Charge_Transaction oCharge = chargeTran.get(i);
			if (YFCUtils.equals(oCharge.getStatus(), "OPEN") &&

					YFCUtils.equals(oCharge.getCharge_Type(), "AUTHORIZATION") &&

					YFCDoubleUtils.lessThan(oCharge.getRequest_Amount(), 0)) {
				dTotalNegativeAuth += oCharge.getRequest_Amount();
			}

			dTotalAuth += oCharge.getOpen_Authorized_Amount();

			if (YFCDoubleUtils.greaterThan(oCharge.getOpen_Authorized_Amount(), 0)) {

				// The last entry with a positive open authorized amount wins.
				posAuth = oCharge;

			}
			if (YFCUtils.equals(oCharge.getStatus(), "OPEN") &&

					YFCUtils.equals(oCharge.getCharge_Type(), "CHARGE") &&

					"Y".equalsIgnoreCase(pConf.getCharge_Consol_Allowed())

			) {
				// Only with charge consolidation allowed is an existing open charge reused; the
				// last such charge wins. Otherwise a new charge is created below.
				oReturnCharge = oCharge;
			}

		}
		// A net negative total is treated as nothing left to consume.
		dTotalAuth = YFCDoubleUtils.max(dTotalAuth, 0);
		if (oReturnCharge == null) {
			oReturnCharge = createOneCharge(oEnv, oOrderHeader, oPayment, chargeSummary, bCreateOnline);
		}

		boolean bMultipleReq = YFCCommon.equals(pConf
				.getUse_Same_Authorization_Mutliple_Times(), "Y");
		// With the same authorization usable multiple times, only this request is taken off the
		// open amount. Otherwise the whole net open authorization is consumed.
		double reduceOpenAuth = bMultipleReq ? thisRequest
				: (dTotalAuth + dTotalNegativeAuth);
		// Partial reversal applies only when supported and neither multiple use nor charge
		// consolidation is configured.
		boolean isPartialReversal = YFSPaymentCommon.isPartialReversalSupported(pConf)
				&& !bMultipleReq
				&& !YFCCommon.equals(pConf.getCharge_Consol_Allowed(), "Y");
		double toReverse = 0.0;

		if (isPartialReversal) {
			// The net authorization above this request is marked for reversal. With 100
			// authorized, -20 in open negative auths and a request of 50, 30 is reversed and 50
			// consumed.
			toReverse = (dTotalAuth + dTotalNegativeAuth) - thisRequest;
			reduceOpenAuth = thisRequest;

		}
		// no authorization with a positive open amount may exist
		double unusable = posAuth == null ? 0.0 : YFCDoubleUtils.min(posAuth
				.getOpen_Authorized_Amount()
				- reduceOpenAuth, posAuth.getUnusable_Amount());

		if (!YFCCommon.isVoid(posAuth)) {

			if (YFCDoubleUtils.greaterThan(posAuth.getUnusable_Amount(), 0)) {

				posAuth.setUnusable_Amount(unusable);

			} else if (isPartialReversal) {

				posAuth.setUnusable_Amount(toReverse);
			}

		}
		// Never consume more than the total open authorization, which was floored at zero above.
		reduceOpenAuth = YFCDoubleUtils.min(reduceOpenAuth, dTotalAuth);

		oReturnCharge.setAuthorization_Id(sAuthId);
		oReturnCharge.setAuthorization_Expiration_Date(chargeTran.get(0)
				.getAuthorization_Expiration_Date());
		oReturnCharge.setOpen_Authorized_Amount(oReturnCharge
				.getOpen_Authorized_Amount()
				- reduceOpenAuth);

		if ("Y".equalsIgnoreCase(pConf.getCharge_Consol_Allowed())) {

			chargeSummary
					.setPendingAuthFromConsolChargeRequestAmount(chargeSummary
							.getPendingAuthFromConsolChargeRequestAmount()
							+ reduceOpenAuth, posAuth);

		}
		return oReturnCharge;
	}

	private void cancelPendingAuthForCharging(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFS_Payment oPayment,
			double dChargeAmount, boolean bInPerson) {
		if ("Y".equalsIgnoreCase(oPayment.getUnlimited_Charges())) {
			return;
		}

		double dUsedAmount = oPayment.getUsedAmount();
		// Limit still chargeable without touching authorizations. With limit 100, used 30 and
		// unusable 10, it is 60; a charge of 80 needs 20 from authorizations.
		double dAvailableLimit = oPayment.getMax_Charge_Limit() - dUsedAmount
				- oPayment.getUnusableAmount();
		dAvailableLimit = YFCDoubleUtils.max(dAvailableLimit, 0.0);

		double dTransferFromAuth = 0.0;

		List<YFS_Charge_Transaction> colCharges = oPayment.getChargeTransactionDetailList();

		if (YFCDoubleUtils.greaterThan(dChargeAmount - dAvailableLimit, 0)) {
			dTransferFromAuth = dChargeAmount - dAvailableLimit;
			double pendingAuth = 0;
			for (int i = 0; i < colCharges.size(); i++) {
				YFS_Charge_Transaction oCharge = colCharges
						.get(i);
				if (doesChargeTransactionMatchInPersonFilterValue(bInPerson,
						oCharge, true, false)) {
					if (OMPChargeTransactionHelper.isAuthorization(oCharge)
							&& OMPChargeTransactionHelper.isOpen(oCharge)) {
						pendingAuth += oCharge.getRequest_Amount();
					}
				}
			}
			if (YFCDoubleUtils.lessThan(pendingAuth, 0)) {
				pendingAuth = 0;
			}
			// The amount moved from authorizations is capped by the open authorization request
			// amounts matching the in-person filter, and never goes below zero.
			dTransferFromAuth = YFCDoubleUtils.min(pendingAuth,
					dTransferFromAuth);
			dTransferFromAuth = YFCDoubleUtils
					.max(dTransferFromAuth, 0.0);
		}

		// Cancel Unusable Auth Amount around with Open Charge Requests
		for (YFS_Charge_Transaction oCharge : colCharges) {
			if (!doesChargeTransactionMatchInPersonFilterValue(bInPerson,
					oCharge, true, false)) {
				continue;
			}
			if (YFCDoubleUtils.lessThan(dTransferFromAuth, 0)) {
				break;
			}
			if (YFCDoubleUtils.greaterThan(oCharge.getUnusable_Amount(), 0)) {
				dTransferFromAuth = reduceOpenAuth(oPayment, dTransferFromAuth,
						oCharge, true);
			}
		}

		// Cancel Pending Auth Amount with Open Charge Requests
		for (int i = 0; (i < colCharges.size())
				&& YFCDoubleUtils.greaterThan(dTransferFromAuth, 0.0); i++) {
			YFS_Charge_Transaction oCharge = colCharges
					.get(i);
			if (doesChargeTransactionMatchInPersonFilterValue(bInPerson,
					oCharge, true, false)) {
				if (OMPChargeTransactionHelper.isAuthorization(oCharge)
						&& OMPChargeTransactionHelper.isOpen(oCharge))

				{
					dTransferFromAuth = reduceOpenAuth(oPayment,
							dTransferFromAuth, oCharge, false);
				}
			}
		}
	}

	/**
	 * Takes up to the remaining transfer amount from one charge, never a negative amount, and
	 * returns what is still left to transfer.
	 */
	private double reduceOpenAuth(YFS_Payment oPayment,
			double dTransferFromAuth, YFS_Charge_Transaction oCharge,
			boolean forUnusable) {

		double target = forUnusable ? oCharge.getUnusable_Amount()
				: oCharge.getRequest_Amount();

		double thisAmount = YFCDoubleUtils.min(target,
				dTransferFromAuth);
		thisAmount = YFCDoubleUtils.max(thisAmount, 0.0);

		// Auth Amt also reduced
		oCharge.setRequest_Amount(oCharge.getRequest_Amount() - thisAmount);

		if (forUnusable) {
			oCharge.setUnusable_Amount(oCharge.getUnusable_Amount()
					- thisAmount);
		} else {
			// Keeps the unusable amount from exceeding the reduced request amount.
			oCharge.setUnusable_Amount(YFCDoubleUtils.min(oCharge
					.getUnusable_Amount(), oCharge.getRequest_Amount()));
		}
		// The payment's pending auth is adjusted here only when the payment is not a property
		// change listener of this charge.
		if (!oCharge.hasPropertyChangeListener(oPayment)) {
			oPayment.setPendingAuth(oPayment.getPendingAuth() - thisAmount);
		}
		dTransferFromAuth -= thisAmount;

		return dTransferFromAuth;
	}

	private double createAuthorizationRequests(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFSChargeSummary chargeSummary,
			YFS_Payment_Rule oPaymentRule, double dAuthAmount,
			boolean bCreateOnline) {
		return createAuthorizationRequestsPreparation(oEnv, oOrderHeader, chargeSummary, oPaymentRule, dAuthAmount, bCreateOnline, false);
	}

	private double createAuthorizationRequestsPreparation(YFSContext oEnv, YFS_Order_Header oOrderHeader, 
			YFSChargeSummary chargeSummary, YFS_Payment_Rule oPaymentRule, double dAuthAmount, boolean bCreateOnline,
			boolean bCreateChargeAndEarlyExit) {
		cat.beginTimer("YFSRequestCollection.createAuthorizationRequestsPreparation()");
		try {
			List<YFS_Payment> listPayment = oOrderHeader.getPaymentMethodList();
			// Payment methods are sorted in place by charge sequence, which fixes the order in
			// which they are authorized.
			Collections.sort(listPayment, new ChargeSequenceSorter());
			double dAvailableAmountOnRequest = 0.0;
			String lastPaymentKey = null;
			List<YFS_Charge_Transaction_Request> listChargeTransactionRequests;
			if (chargeSummary.isChargeTransactionRequestMode()) {
				listChargeTransactionRequests = oOrderHeader
						.getChargeTransactionRequestList();
				Collections.sort(listChargeTransactionRequests,
						new OMPDynamicDistributorChargeTranRequestSorter());
			} else {
				listChargeTransactionRequests = null;
			}
			// With no charge transaction requests, the regular mode is used even when request mode
			// is on.
			if (YFCCommon.isVoid(listChargeTransactionRequests)) {
				// regular mode
				dAuthAmount = createAuthorizationRequests(oEnv, oOrderHeader, 
						chargeSummary, dAuthAmount, bCreateOnline, bCreateChargeAndEarlyExit, listPayment, lastPaymentKey, null);
			} else {
				// charge transaction request mode
				cat.debug("Creating Authorization Requests in Charge Transaction Request Mode");
				for (YFS_Charge_Transaction_Request charge_Transaction_Request : listChargeTransactionRequests) {
					// Requests with a linked grouping are not authorized here.
					if (!YFCCommon.isObjectVoid(charge_Transaction_Request.getLinkedGrouping())) {
						continue;
					}
					charge_Transaction_Request.setSkippedAmount(0.0);

					dAvailableAmountOnRequest = YFCDoubleUtils.min(dAuthAmount,
							charge_Transaction_Request.getRemainingRequiredChargeTranMapAmount());
					// Subtract only what this request actually authorized: the call returns the
					// part it could not place. With 100 left, a request needing 40 and 10
					// unplaced, 30 is subtracted and 70 remains.
					dAuthAmount -= dAvailableAmountOnRequest
							- createAuthorizationRequests(oEnv, oOrderHeader,
									chargeSummary, dAvailableAmountOnRequest,
									bCreateOnline, bCreateChargeAndEarlyExit, listPayment,
									lastPaymentKey, charge_Transaction_Request);
				}
				// Any remainder is authorized without a request only when the payment rule does
				// not require charge transaction requests.
				if (YFCDoubleUtils.greaterThan(dAuthAmount, 0)
						&& !oPaymentRule.isChargeTransactionRequestsRequired()) {
					// authorize the remainder without a charge transaction request
					dAuthAmount = createAuthorizationRequests(oEnv, oOrderHeader, chargeSummary, 
							dAuthAmount, bCreateOnline, bCreateChargeAndEarlyExit, listPayment, 
							lastPaymentKey, null);
				} 
			}
			// A remainder marks insufficient funds, except in the charge-and-early-exit path.
			if (!bCreateChargeAndEarlyExit) {
				if (YFCDoubleUtils.greaterThan(dAuthAmount, 0.0)) {
					chargeSummary.setRemainingAmount(dAuthAmount);
					chargeSummary.setIsInsufficientFunds(true);
				}
			}
			return dAuthAmount;
		} finally {
			cat.endTimer("YFSRequestCollection.createAuthorizationRequestsPreparation()");
		}
	}

	private double createAuthorizationRequests(YFSContext oEnv, YFS_Order_Header oOrderHeader, 
			YFSChargeSummary chargeSummary, double dAuthAmount, boolean bCreateOnline,
			boolean bCreateChargeAndEarlyExit, List<YFS_Payment> listPayment,
			String lastPaymentKey, YFS_Charge_Transaction_Request chargeTransactionRequest) {
		cat.beginTimer("YFSRequestCollection.createAuthorizationRequests()");
		YFS_Payment oPayment = null;
		double thisAmount = 0.0;
		int i = 0;
		try {
			for (; i < listPayment.size()
					&& YFCDoubleUtils.greaterThan(dAuthAmount, 0); i++) {
				oPayment = listPayment.get(i);
				if (YFCCommon.isVoid(lastPaymentKey)
						|| !YFCCommon.equals(oPayment.getPayment_Key(),
								lastPaymentKey)) {
					// Once a payment differs from lastPaymentKey the key is cleared, so later
					// payments are not skipped.
					lastPaymentKey = null;
					String sSuspendAnyMoreCharges = oPayment
							.getSuspend_Any_More_Charges();
					if (YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oPayment) 
							&& !"Y".equalsIgnoreCase(sSuspendAnyMoreCharges) && !"B".equalsIgnoreCase(sSuspendAnyMoreCharges)) {

						// In the early-exit path, the first eligible payment whose type has
						// Charge_Instead_Of_Auth "N" ends the loop for all remaining payments.
						if (bCreateChargeAndEarlyExit && YFCCommon.equals(oPayment.getPaymentType().getCharge_Instead_Of_Auth(), "N")) {
							break;
						}

						// There are two cases here - Partial Reversals and Open
						// Unusable Auths
						thisAmount = getAvailableAmountForAuthorizing(oEnv, oPayment, dAuthAmount, bCreateOnline);

						// If Partial Reversal is supported, factor the partial
						// reversable amount into the available auth amount.
						if (YFSPaymentCommon.isPartialReversalSupported(oPayment
								.getPaymentConfiguration())
								&& YFCDoubleUtils.greaterThan(oPayment
										.getPartialReversableAmount(), 0)) {
							thisAmount += oPayment.getPartialReversableAmount();

						}

						if (YFCDoubleUtils.greaterThan(thisAmount, 0)) {

							// Unusable amounts on open authorizations cover the amount before any
							// new authorization. With 50 available and 30 unusable, 30 is taken
							// from the unusable amount and only 20 is authorized anew.
							for (YFS_Charge_Transaction oCTran : oPayment.getChargeTransactionDetailList()) {
								if (OMPChargeTransactionHelper.isAuthorization(oCTran)
										&& OMPChargeTransactionHelper.isOpen(oCTran)) {

									double dUnusable = oCTran
											.getUnusable_Amount();
									if (YFCDoubleUtils.equal(dUnusable, 0)) {
										continue;
									}
									if (YFCDoubleUtils.greaterThanEqualTo(dUnusable,
											thisAmount)) {
										dAuthAmount -= thisAmount;
										oCTran.setUnusable_Amount(dUnusable
												- thisAmount);
										thisAmount = 0;
										break;
									} else {
										dAuthAmount -= dUnusable;
										thisAmount -= dUnusable;
										oCTran.setUnusable_Amount(0);
									}
								}
							}
						}

						if (!YFCDoubleUtils.equal(thisAmount, 0)) {
							// createAuthorization's return value is subtracted from the amount
							// still to authorize.
							dAuthAmount -= createAuthorization(oEnv, oOrderHeader, 
									oPayment, chargeSummary, thisAmount, bCreateOnline, chargeTransactionRequest);
						}
					}
				}
			}
			// The payment key is kept only when the whole amount was covered.
			if (YFCDoubleUtils.equal(dAuthAmount, 0) && oPayment != null) {
				lastPaymentKey = oPayment.getPayment_Key();
			}
			return dAuthAmount;
		} finally {
			cat.endTimer("YFSRequestCollection.createAuthorizationRequests()");
		}
	}

	private void raiseInsufficientFundEvent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, double dRemainingAmount) {
		boolean bEventRequired = false;
		String transactionId = oOrderHeader.getDocument()
				.getFulfillmentTransactionId("PAYMENT_COLLECTION");
		YFSEventManager oEventManager = new YFSEventManager();
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, transactionId,
				"INCOMPLETE_PAYMENT_INFORMATION");

		if (bEventRequired) {
			YFCDocument outDoc = getInsufficientFundEventDocument(oEnv,
					oOrderHeader, dRemainingAmount, transactionId);

			oEventManager.raiseEvent(oEnv,
					oOrderHeader.getOrderHeaderBuf(oEnv), outDoc,
					transactionId, "INCOMPLETE_PAYMENT_INFORMATION", "");
		}
	}

	private void raiseOnLiabilityTransferEvent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colCharTranDistributionList) {
		boolean bEventRequired = false;
		String transactionId = oOrderHeader.getDocument()
				.getFulfillmentTransactionId("PAYMENT_COLLECTION");
		YFSEventManager oEventManager = new YFSEventManager();
		bEventRequired = oEventManager.isRaiseEventReqd(oEnv, transactionId,
				"ON_LIABILITY_TRANSFER");

		if (bEventRequired) {
			// Nothing is raised for a null or empty distribution list, even when the event is
			// configured.
			if (colCharTranDistributionList != null
					&& colCharTranDistributionList.size() > 0) {
				YFCDocument outDoc = getOnCollectionRefundEventDocument(oEnv,
						oOrderHeader, colCharTranDistributionList,
						transactionId);

				oEventManager.raiseEvent(oEnv,
						oOrderHeader.getOrderHeaderBuf(oEnv), outDoc,
						transactionId, "ON_LIABILITY_TRANSFER", "");
			}
		}
	}

	private void raiseCollectionsEvent(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {
		boolean bEventRequired = false;

		// The event configuration lookup is skipped when there are no collections.
		bEventRequired = (collections.size() > 0);

		if (bEventRequired) {
			String transactionId = oOrderHeader.getDocument()
					.getFulfillmentTransactionId("PAYMENT_COLLECTION");
			YFSEventManager oEventManager = new YFSEventManager();
			bEventRequired &= oEventManager.isRaiseEventReqd(oEnv,
					transactionId, "ON_INVOICE_COLLECTION");

			if (bEventRequired) {
				YFCDocument outDoc = getCollectionsEventDocument(oEnv,
						oOrderHeader, transactionId);

				oEventManager.raiseEvent(oEnv,
						oOrderHeader.getOrderHeaderBuf(oEnv), outDoc,
						transactionId, "ON_INVOICE_COLLECTION", "");
			}
		}
	}

	private YFCDocument getInsufficientFundEventDocument(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, double dRemainingAmount,
			String transactionId) {

		YFCDocument sInTemplateXML = getEventTemplate(oEnv, oOrderHeader,
				transactionId, "INCOMPLETE_PAYMENT_INFORMATION");

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv,
				oOrderHeader, templateRootNode);
		YFCElement eOrder = outDoc.getDocumentElement();

		// RemainingAmount is written only when the template asks for it. Any value from the order
		// detail is replaced by the rounded amount.
		if (templateRootNode.hasAttribute("RemainingAmount")) {
			if (eOrder.hasAttribute("RemainingAmount")) {
				eOrder.removeAttribute("RemainingAmount");
			}

			eOrder.setAttribute("RemainingAmount", YFCDoubleUtils
					.roundOff(dRemainingAmount));
		}

		return outDoc;
	}

	private YFCDocument getOnCollectionRefundEventDocument(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, List colCharTranDistributionList,
			String transactionId) {

		YFCDocument sInTemplateXML = getEventTemplate(oEnv, oOrderHeader,
				transactionId, "ON_LIABILITY_TRANSFER");

		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		YFCElement templateChargeTranListNode = templateRootNode
				.getChildElement("ChargeTranDistributions");
		// The distributions node is taken off the template root, which changes the template in
		// place, so the order detail is built without it. It is then rebuilt below from the given
		// list.
		if (templateChargeTranListNode != null) {
			templateRootNode.removeChild(templateChargeTranListNode);
		}

		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML(oEnv,
				oOrderHeader, templateRootNode);

		YFCElement eOrder = outDoc.getDocumentElement();

		if (templateChargeTranListNode != null) {
			YFCElement eChargeTranDistList = outDoc
					.createElement("ChargeTranDistributions");

			YFCElement templateChargeTran = templateChargeTranListNode
					.getChildElement("ChargeTranDistribution");
			// With no ChargeTranDistribution child in the template, an empty
			// ChargeTranDistributions element is still appended.
			if (templateChargeTran != null) {
				Iterator itr = colCharTranDistributionList.iterator();
				while (itr.hasNext()) {
					YFS_Charge_Tran_Dist oNext = (YFS_Charge_Tran_Dist) itr
							.next();
					YFCElement eChargeTranDist = oNext.getXML(outDoc,
							templateChargeTran);
					eChargeTranDistList.appendChild(eChargeTranDist);
				}
			}

			eOrder.appendChild(eChargeTranDistList);
		}

		return outDoc;
	}
}
