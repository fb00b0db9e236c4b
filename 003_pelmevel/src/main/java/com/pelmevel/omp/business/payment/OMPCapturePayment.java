/*
 * Captures payment changes for one order in a single call. The input is validated and normalized,
 * pending order changes are applied, and requested voids run. Each listed payment method is then
 * deleted, created or modified, and its max charge limit and ToChargeAmount are recomputed. For
 * non-return orders the code may reprice, spreads the remaining amount to authorize over the
 * payment methods, collects Collect operations in person through a separate committed context, and
 * handles Retry and CallForAuthorization requests. Offline validations run on every touched
 * method, the order is saved through manageOrder, and output follows the capturePayment template.
 * Caches and the running cash-back delta sit in instance fields that are never reset.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.interop.client.ClientVersionSupport;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.payment.struct.OMPFundsAvailableCache;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct.PaymentMethodType;
import com.pelmevel.omp.business.payment.validation.OMPPaymentValidationCallForAuth;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.omp.payment.IOMPFundsAvailableCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.payment.IOMPPaymentConfiguration;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.ycp.core.YCPEntityApiValidator;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

public class OMPCapturePayment {
	/**
	 * Name of the transient payment attribute that stores the operation requested for that method
	 * (Manage, Collect, Suspend and so on). Later steps such as setMaxChargeLimit and the collect
	 * loop in capturePayment read it back from the entity.
	 */
	private static final String CAPTURE_PAYMENT_OPERATION = "CapturePaymentOperation";
	/**
	 * Transient payment attribute holding the amount to collect now. setMaxChargeLimit or
	 * computeMaxChargeLimit set it, and getToChargeAmount, collectFunds and
	 * updateChargeTransaction read it.
	 */
	public static final String TO_CHARGE_AMOUNT = "ToChargeAmount";
	/**
	 * Marker set by computeMaxChargeLimit when it has already defaulted ToChargeAmount for a
	 * Collect. setMaxChargeLimit then leaves that value alone instead of deriving it from the
	 * limit change, and clears the marker.
	 */
	private static final String TO_CHARGE_AMOUNT_DEFAULTED = "ToChargeAmount_DEFAULTED";

	private static YFCLogCategory cat = YFCLogCategory.instance(OMPCapturePayment.class);

	/**
	 * Built lazily. Maps a payment type group to a pair of element names: index 0 holds the
	 * account number attribute and index 1 its display counterpart.
	 */
	private Map<String, String[]> paymentTypeAndAttrMap = null;
	/**
	 * Created on first use. It is also added as a property change listener to every charge
	 * transaction that initCollectFunds prepares.
	 */
	private IOMPFundsAvailableCache fundsAvailable = null;
	/**
	 * Payment type to payment type group. Loaded once from the database for the payment
	 * configuration organization of the first order looked up, and never reloaded afterwards.
	 */
	private Map<String, String> paymentTypeGroupMap = null;
	/**
	 * Assigned at the start of capturePayment and lazily by getChargeSummaryCache. Used for
	 * in-person amounts, remaining amount to authorize, new charge transactions and zero-amount
	 * authorization checks.
	 */
	private YFSChargeSummary<YFS_Order_Header> chargeSummary;
	/**
	 * Net change in cash back over the call. Cash back on new or increased methods is added, and
	 * cash back on deleted or suspended ones is subtracted. postProcessingAllPaymentMethods adds
	 * it to the amount spread across methods.
	 */
	private double deltaCashback = 0.0;

	public YFCDocument capturePayment(YFSContext oEnv, YFCDocument inDoc) {
		try {
			// Timer is ended in the outer finally, so it closes even when validation or processing
			// throws.
			cat.beginTimer("capturePayment");

			// validate and massage input xml
			boolean useNewCtx = validateAndMassageInputDocument(oEnv, inDoc);

			// useNewCtx is true when the input holds a Collect payment method or a Retry charge
			// transaction. In that case the pending changes are applied and committed in a
			// separate context. Any failure here is wrapped in a YFCException.
			try {
				applyPendingChanges(oEnv, useNewCtx, inDoc);
			} catch (Exception ex) {
				throw new YFCException(ex);
			}

			YFCElement inpElem = inDoc.getDocumentElement();

			// Loaded after the pending changes are applied. In the new-context case
			// applyPendingChanges has already removed this header from the original context's OMP
			// transaction cache.
			YFS_Order_Header oOrderHdr = YFSSuperOrderManager.getOrderHeader(oEnv,
					inpElem.getAttribute("EnterpriseCode"), inpElem.getAttribute("OrderNo"),
					inpElem.getAttribute("OrderHeaderKey"), "", inpElem.getAttribute("DocumentType"));

			// The caller's override-validation setting is saved here. It is switched off while
			// payment methods are processed, restored before updateAll, and restored again in the
			// outer finally because updateAll sets it to true.
			boolean oldPerformValidations = oOrderHdr.performOverrideValidations();
			try {
				oOrderHdr.performOverrideValidations(false);

				OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct = new OMPPaymentMethodGroupingStruct(oEnv);
				oOrderHdr.performOverrideValidations(false);
				// The grouping struct is initialised from the header's current payment methods
				// before any input is applied. Later steps register, remove and reshuffle methods
				// in it.
				oPaymentMethodGrpStruct.init(oOrderHdr);

				// Computed with both flags true and kept in the field that the helper methods
				// read. It therefore reflects the order after the pending changes were applied.
				this.chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv, oOrderHdr, true, true);
				String customerPoNo = inpElem.getAttribute("CustomerPoNo");
				// CustomerPoNo is copied to the header only when the input carries a non-empty
				// value that differs from the current one. An empty value leaves the header
				// unchanged.
				if (!YFCCommon.isVoid(customerPoNo)) {
					if (!YFCCommon.equals(customerPoNo, oOrderHdr.getCustomer_Po_No())) {
						oOrderHdr.setCustomer_Po_No(customerPoNo);
					}
				}

				// process void requests
				YFCElement previousChargeTranDetailsElement = inpElem.getChildElement("PreviousChargeTransactionDetails");
				// Voids run before any payment method is touched. The returned element lists the
				// voided details, or is null when none were requested, and is used below to add
				// the voided payments to the validation list.
				YFCElement voidedChargeTransactions = processVoidRequests(oEnv, previousChargeTranDetailsElement);

				// process all payment methods
				boolean bProcessOnZeroAmountAuthFailure = inpElem.getBooleanAttribute(
						"ProceedOnZeroAmountFailure", false);
				// The returned list holds every method named in the input, including deleted and
				// suspended ones, which are marked with DeletedOrSuspended=Y.
				List<YFS_Payment> processedPaymentMethodList = processPaymentMethods(oEnv, oOrderHdr, inpElem,
						oPaymentMethodGrpStruct, bProcessOnZeroAmountAuthFailure);

				// Process payment method specific validations
				processPaymentValidations(oEnv, oOrderHdr, processedPaymentMethodList, oPaymentMethodGrpStruct);

				// process offline validation
				List<YFS_Payment> callForAuthPaymentList = null;

				// Set only when this call repriced the order. updateAll then runs with pricing
				// bypassed and the repricing user exit suppressed, so the order is not priced
				// twice.
				boolean skipManagePricing = false;
				// Return orders skip repricing, limit spreading, collection and previous charge
				// transaction handling. callForAuthPaymentList stays null for them.
				if (!oOrderHdr.isReturn()) {

					// Check if the order requires repricing. If so, reprice it.
					YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification
							.getStatusModificationType(oEnv, "PAYMENT_METHOD", "ORDER", oOrderHdr.getDocument_Type(),
									"ORDER_FULFILLMENT");
					// Repricing happens only when the status modification type for PAYMENT_METHOD
					// on ORDER in ORDER_FULFILLMENT has Reprice_Order set to Y.
					if (oStatusModificationType != null
							&& YFCCommon.equals(oStatusModificationType.getReprice_Order(), "Y")) {
						cat.debug("\tRequires repricing");
						skipManagePricing = true;
						repriceWithoutValidation(oEnv, oOrderHdr);
					}

					// Runs after any repricing, so the remaining amount to authorize that it
					// spreads reflects the new order totals.
					postProcessingAllPaymentMethods(oEnv, oOrderHdr, oPaymentMethodGrpStruct);
					// Each processed method gets a collect attempt using the operation stored on
					// it earlier. collectFunds returns at once for anything but Collect. The null
					// charge transaction lets it create a new one.
					for (Iterator<YFS_Payment> iterator = processedPaymentMethodList.iterator(); iterator.hasNext();) {
						YFS_Payment payment = iterator.next();
						collectFunds(oEnv, payment, oPaymentMethodGrpStruct, (String) payment
								.getAttribute(CAPTURE_PAYMENT_OPERATION), null);
					}
					// Retry and CallForAuthorization requests are handled after the new
					// collections, using the same grouping struct.
					callForAuthPaymentList = processPreviousChargeTransactions(oEnv, oOrderHdr,
							previousChargeTranDetailsElement, oPaymentMethodGrpStruct);
				}
				// The processed list is extended in place with payments owning voided
				// transactions, then with call-for-auth payments. The result is the set of methods
				// that offline validations inspect.
				List<YFS_Payment> offlinePaymentList = addVoidedPaymentToTheList(oEnv, oOrderHdr,
						voidedChargeTransactions, processedPaymentMethodList);
				if (callForAuthPaymentList != null) {
					offlinePaymentList.addAll(callForAuthPaymentList);
				}
				List<YFS_Transaction_Violation> offlineValidation = YFSPaymentCommon
						.runOfflineValidations(oEnv, oOrderHdr, offlinePaymentList, oPaymentMethodGrpStruct, false);
				// The offline violations decide the header's conditional call-for-auth state
				// before it is saved.
				YFSExecuteCollection.setConditionalCallForAuth(oOrderHdr, offlineValidation);

				Boolean bypassSaved = null;
				String supressRepricingSaved = null;
				try {
					// The caller's validation setting is restored before saving, so manageOrder
					// runs with it rather than with the disabled state used above.
					oOrderHdr.performOverrideValidations(oldPerformValidations);
					// The saved bypass and SuppressRepricingUE values are restored in the finally,
					// even if updateAll throws, so the header does not keep the suppression.
					if (skipManagePricing) {
						bypassSaved = oOrderHdr.bypassPricing();
						supressRepricingSaved = (String) oOrderHdr.getAttribute("SuppressRepricingUE");
						oOrderHdr.setBypassPricing(true);
						oOrderHdr.setAttribute("SuppressRepricingUE", "Y");
					}
					updateAll(oEnv, oOrderHdr);
				} finally {
					if (skipManagePricing) {
						oOrderHdr.setBypassPricing(bypassSaved);
						oOrderHdr.setAttribute("SuppressRepricingUE", supressRepricingSaved);
					}
				}
			} finally {
				// updateAll leaves performOverrideValidations set to true, so the original value
				// is put back here on every path.
				oOrderHdr.performOverrideValidations(oldPerformValidations);
			}

			// return pertinent data
			return getOutputDocument(oEnv, oOrderHdr);

		} finally {
			cat.endTimer("capturePayment");
		}
	}

	/**
	 * This method is responsible for composing list of returnPaymentMethodList which will be used by validation
	 * framework as follows : this will add payment methods which were voided as part of capture payment operation to
	 * the input list and returns the modified list.
	 * 
	 * @param oEnv
	 * @param oOrderHdr
	 * @param voidedChargeTransactions
	 * @param returnPaymentMethodList
	 * @return returnPaymentMethodList
	 */
	private List<YFS_Payment> addVoidedPaymentToTheList(YFSContext oEnv, YFS_Order_Header oOrderHdr,
			YFCElement voidedChargeTransactions, List<YFS_Payment> returnPaymentMethodList) {
		// Returns the given list unchanged when no voids were requested. Otherwise the same list
		// object is extended and returned, so the caller's list grows too.
		if (voidedChargeTransactions == null)
			return returnPaymentMethodList;
		Iterator<YFCElement> ite = voidedChargeTransactions.getChildren("ChargeTransactionDetail").iterator();
		while (ite.hasNext()) {
			YFCElement chrgTranElem = ite.next();
			// The voided detail is matched by key against the header's charge transactions. A key
			// not found on the order is skipped.
			YFS_Charge_Transaction oChargeTran = getChargeTransactionFromOrderHeader(oOrderHdr, chrgTranElem
					.getAttribute("ChargeTransactionKey"));
			if (oChargeTran == null)
				continue;
			YFS_Payment oVoidPayment = oChargeTran.getPayment();
			// several voided charge transactions may belong to the same payment
			if (oVoidPayment != null
					&& getPaymentFromList(oVoidPayment.getPayment_Key(), returnPaymentMethodList) == null) {
				returnPaymentMethodList.add(oVoidPayment);
			}
		}
		return returnPaymentMethodList;
	}

	/**
	 * Linear scan over the header's charge transactions. It returns the first transaction whose
	 * key equals sChargeTranKey, or null.
	 */
	private YFS_Charge_Transaction getChargeTransactionFromOrderHeader(YFS_Order_Header oOrderHdr,
			String sChargeTranKey) {
		Iterator<YFS_Charge_Transaction> ite = oOrderHdr.getChargeTransactionDetailList().iterator();
		while (ite.hasNext()) {
			YFS_Charge_Transaction oChargeTran = ite.next();
			if (YFCObject.equals(oChargeTran.getCharge_Transaction_Key(), sChargeTranKey)) {
				cat.debug("Found Charge Transaction with key:" + sChargeTranKey + " from Order Header.");
				return oChargeTran;
			}
		}
		return null;
	}

	/**
	 * Linear scan by payment key. It returns the first match or null, and is used to avoid adding
	 * the same payment twice.
	 */
	private YFS_Payment getPaymentFromList(String sPaymentKey, List<YFS_Payment> paymentMethodList) {
		Iterator<YFS_Payment> ite = paymentMethodList.iterator();
		while (ite.hasNext()) {
			YFS_Payment oPay = ite.next();
			if (YFCObject.equals(oPay.getPayment_Key(), sPaymentKey)) {
				return oPay;
			}
		}
		return null;
	}

	/**
	 * Reprices the order with payment validation turned off through the VALIDATE_PAYMENTS header
	 * attribute, then turns it back on.
	 */
	private void repriceWithoutValidation(YFSContext oEnv, YFS_Order_Header oOrderHdr) {
		oOrderHdr.setAttribute("VALIDATE_PAYMENTS", false);

		YFSManageOrder.repriceOrder(oEnv, null, null, oOrderHdr, true, false);

		oOrderHdr.setAttribute("VALIDATE_PAYMENTS", true);

		// Remember the modification types of the order in the SKIP_MOD_TYPES attribute.
		Set<String> skipModTypes = new HashSet<String>();
		Set<String> modTypeSet = oOrderHdr.getModTypeSet();
		if (!YFCCommon.isVoid(modTypeSet)) {
			skipModTypes.addAll(modTypeSet);
		}

		oOrderHdr.setAttribute("SKIP_MOD_TYPES", skipModTypes);
	}

	/**
	 * Applies the pending changes of the order, in a separate context when useNewCtx is set.
	 *
	 * @param origCtx
	 * @param useNewCtx
	 * @param inDoc
	 * @throws SQLException
	 */
	private void applyPendingChanges(YFSContext origCtx, boolean useNewCtx, YFCDocument inDoc) throws SQLException {
		// When the order has pending changes, this applies them through changeOrder with
		// ApplyPendingChanges=Y. It uses either the caller's context or a fresh one that is
		// committed on its own.
		String classMethodName = "OMPCapturePayment.applyPendingChanges";
		cat.beginTimer(classMethodName);
		Object[] pair = null;
		YFSContext newCtx = null;
		YFSContext ctx = origCtx;
		YFS_Order_Header oOrderHeader = null;
		try {
			YFCElement rootNode;
			rootNode = inDoc.getDocumentElement();
			oOrderHeader = YFSSuperOrderManager.getOrderHeader(origCtx,
					rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"),
					rootNode.getAttribute("OrderHeaderKey"), "", rootNode.getAttribute("DocumentType"));
			// Nothing is opened or committed when there is nothing pending. The finally block then
			// only ends the timer.
			if (!oOrderHeader.hasPendingChanges()) {
				cat.verbose("No pending changes");
				return;
			}
			// The new context takes the original context's DB time. It also gets the client
			// properties when both contexts implement ClientVersionSupport. The header is reloaded
			// through the new context so changeOrder works on that context's copy.
			if (useNewCtx) {
				cat.verbose("Getting new Context");
				pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(origCtx, classMethodName);
				newCtx = (YFSContext) pair[0];
				cat.debug("oOldEnv.getDBDate" + origCtx.getDBDate());
				cat.debug("oEnv.getDBDate() old " + newCtx.getDBDate());
				newCtx.setDBTime(origCtx.getDBDate());
				cat.debug("Checking for oOldEnv is an instance of ClientVersionSupport : " + origCtx.getClass());
				cat.debug("Checking for newCtx is an instance of ClientVersionSupport : " + newCtx.getClass());
				if ((origCtx instanceof ClientVersionSupport) && (newCtx instanceof ClientVersionSupport)) {
					cat.debug("Setting the ClientVersionSupport object"
							+ ((ClientVersionSupport) origCtx).getClientProperties());
					((ClientVersionSupport) newCtx).setClientProperties(((ClientVersionSupport) origCtx)
							.getClientProperties());
				}
				cat.debug("oEnv.getDBDate() after setting from oOldEnv" + newCtx.getDBDate());
				ctx = newCtx;
				oOrderHeader = YFSSuperOrderManager.getOrderHeader(ctx,
						rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"),
						rootNode.getAttribute("OrderHeaderKey"), "", rootNode.getAttribute("DocumentType"));
			}
			cat.verbose("invoking changeOrder to apply pending changes.");
			YFCDocument outDoc = YFCDocument.createDocument();
			// Builds the changeOrder input: an Order element with the header key and a
			// PendingChanges child carrying ApplyPendingChanges=Y.
			YFCDocument pendingChangesInput = YFCDocument.createDocument("Order");
			pendingChangesInput.getDocumentElement().setAttribute("OrderHeaderKey", oOrderHeader.getPrimaryKey());

			YFCElement ePendingChanges = pendingChangesInput.createElement("PendingChanges");
			pendingChangesInput.getDocumentElement().appendChild(ePendingChanges);
			ePendingChanges.setAttribute("ApplyPendingChanges", "Y");
			// ProcessOrderPaymentMode is set on the header only for the duration of the
			// changeOrder call.
			oOrderHeader.setAttribute("ProcessOrderPaymentMode", "Y");
			YFSManageOrder.changeOrder(ctx, pendingChangesInput, outDoc);
			oOrderHeader.setAttribute("ProcessOrderPaymentMode", null);
			// Only in the new-context case is the header removed from the original context's OMP
			// cache and the new context committed. Otherwise the changes stay in the caller's
			// transaction.
			if (!YFCCommon.isVoid(newCtx)) {
				cat.verbose("Removing order header from the old transaction cache becuase we need to reload it");
				OMPTransactionCache oCache = (OMPTransactionCache) origCtx
						.getTransactionCache("OMP");
				oCache.clear(YFS_Order_Header.getTableCode(), oOrderHeader.getOrder_Header_Key());
				newCtx.commit();
			}
		} catch (Exception ex) {
			// On any failure only the separate context is rolled back. The exception is rethrown
			// wrapped in a YFCException.
			if (newCtx != null) {
				newCtx.rollback();
			}
			throw new YFCException(ex);
		} finally {
			// The partition is released and the separate context closed whether or not the call
			// succeeded.
			if (pair != null) {
				YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
			}
			if (newCtx != null) {
				newCtx.close();
			}
			cat.endTimer(classMethodName);
		}
	}

	/**
	 * Returns null when no PreviousChargeTransactionDetails element was passed. Otherwise it
	 * returns the payments touched by CallForAuthorization entries. Retry entries collect funds
	 * directly, and Void entries are ignored because processVoidRequests already handled them.
	 */
	private List<YFS_Payment> processPreviousChargeTransactions(YFSContext oEnv, YFS_Order_Header oOrderHdr,
			YFCElement previousChargeTranDetailsElement, OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct) {
		if (!YFCCommon.isVoid(previousChargeTranDetailsElement)) {
			List<YFS_Payment> callForAuthPaymentList = new ArrayList<YFS_Payment>();
			YFCIterable<YFCElement> previousChargeTranDetailsList = previousChargeTranDetailsElement
					.getChildren("ChargeTransactionDetail");

			for (Iterator<YFCElement> itr = previousChargeTranDetailsList.iterator(); itr.hasNext();) {
				YFCElement ctdElem = (YFCElement) itr.next();
				String sOperation = ctdElem.getAttribute("Operation");
				String previousChargeTransactionKey = ctdElem.getAttribute("ChargeTransactionKey");
				if (YFCCommon.equals(sOperation, "Retry")) {
					YFS_Charge_Transaction orderHeaderChargeTranDetail = null;
					orderHeaderChargeTranDetail = processRetryRequest(oEnv, oOrderHdr, sOperation,
							previousChargeTransactionKey);

					// A Retry only acts when an OPEN charge transaction with that key exists. The
					// SecureAuthenticationCode moves from the input element onto the transaction,
					// which getSecureAuthenticationCode later reads and clears.
					if (!YFCCommon.isVoid(orderHeaderChargeTranDetail)) {
						orderHeaderChargeTranDetail.setAttribute("SecureAuthenticationCode", ctdElem
								.getAttribute("SecureAuthenticationCode"));
						ctdElem.removeAttribute("SecureAuthenticationCode");
						YFS_Payment payment = orderHeaderChargeTranDetail.getPayment();
						// ToChargeAmount is set to the whole max charge limit, and collectFunds
						// reuses this existing transaction instead of creating a new one.
						payment.setAttribute("ToChargeAmount", payment.getMax_Charge_Limit());
						collectFunds(oEnv, payment, oPaymentMethodGrpStruct, "Collect", orderHeaderChargeTranDetail);
					}
				} else if (YFCCommon.equals(sOperation, "CallForAuthorization")) {
					List<YFS_Payment> pmntList = processCallForAuthorizationRequests(oEnv, sOperation,
							previousChargeTransactionKey, oOrderHdr, ctdElem, oPaymentMethodGrpStruct);
					callForAuthPaymentList.addAll(pmntList);
				}
			}

			return callForAuthPaymentList;
		}
		return null;
	}

	/**
	 * Returns the first order charge transaction whose key matches and whose status equals OPEN.
	 * It returns null when none matches.
	 */
	private YFS_Charge_Transaction processRetryRequest(YFSContext oEnv, YFS_Order_Header oOrderHdr, String sOperation,
			String chargeTransactionKey) {
		YFS_Charge_Transaction retryChargeTransaction = null;
		List<YFS_Charge_Transaction> orderHdrChargeTranDetailsList = oOrderHdr.getChargeTransactionDetailList();

		for (YFS_Charge_Transaction orderHdrChargeTran : orderHdrChargeTranDetailsList) {
			if (YFCCommon.equals(orderHdrChargeTran.getCharge_Transaction_Key(), chargeTransactionKey)
					&& YFCCommon.equals(orderHdrChargeTran.getStatus(), "OPEN", true)) {

				return orderHdrChargeTran;
			}
		}

		return retryChargeTransaction;
	}

	/**
	 * Finds the charge transaction with the given key and records the AuthorizationID from the
	 * input, the call-for-auth state AUTH_CODE_ACQUIRED and offline status N. It then runs the
	 * call-for-auth validation on it. The loop stops after the first match, so the list holds at
	 * most one payment.
	 */
	private List<YFS_Payment> processCallForAuthorizationRequests(YFSContext oEnv, String sOperation,
			String chargeTransactionKey, YFS_Order_Header oOrderHdr, YFCElement callForAuthChargeTran,
			OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct) {
		List<YFS_Payment> pmntList = new ArrayList<YFS_Payment>();
		List<YFS_Charge_Transaction> orderHdrChargeTranDetailsList = oOrderHdr.getChargeTransactionDetailList();

		for (YFS_Charge_Transaction orderHdrChargeTran : orderHdrChargeTranDetailsList) {
			if (!YFCCommon.equals(orderHdrChargeTran.getCharge_Transaction_Key(), chargeTransactionKey)) {
				continue;
			}
			orderHdrChargeTran.setAuthorization_Id(callForAuthChargeTran.getAttribute("AuthorizationID")); // AuthorizationID
			orderHdrChargeTran.setCall_For_Auth("AUTH_CODE_ACQUIRED"); // CallForAuth
			orderHdrChargeTran.setOffline_Status("N"); // OfflineStatus
			pmntList.add(orderHdrChargeTran.getPayment());
			cat.beginTimer("runPaymentValidations");
			OMPPaymentValidationCallForAuth callForAuthValidation = new OMPPaymentValidationCallForAuth(oEnv,
					oOrderHdr, null, false);
			callForAuthValidation.runValidation(orderHdrChargeTran);
			cat.endTimer("runPaymentValidations");
			break;
		}
		return pmntList;
	}

	/**
	 * Copies the attributes of every Void detail into a new ChargeTransactionDetails document with
	 * ReduceVoidedAmountFromMaxChargeLimit=Y. It then voids them all in a single call.
	 */
	private YFCElement processVoidRequests(YFSContext ctx, YFCElement chargeTransactionList) {
		try {
			cat.beginTimer("processVoidRequests");
			if (chargeTransactionList == null) {
				cat.verbose("Charge Transactions not passed.");
				return null;
			}
			YFCDocument voidChargeTranInputDoc = YFCDocument.createDocument("ChargeTransactionDetails");
			YFCElement voidChargeTranInputElem = voidChargeTranInputDoc.getDocumentElement();
			voidChargeTranInputElem.setAttribute("ReduceVoidedAmountFromMaxChargeLimit", "Y");
			Iterator<YFCElement> ite = chargeTransactionList.getChildren("ChargeTransactionDetail");
			while (ite.hasNext()) {
				YFCElement chargeTranElem = ite.next();
				String sOperation = chargeTranElem.getAttribute("Operation");
				if (YFCObject.equals(sOperation, "Void")) {
					voidChargeTranInputElem.createChild("ChargeTransactionDetail").setAttributes(
							chargeTranElem.getAttributes());
				}
			}
			// The void API is called only when at least one Void entry was copied. The built
			// document's root is returned so the caller can find the affected payments. Otherwise
			// null is returned.
			if (voidChargeTranInputElem.getChildNodes().getLength() > 0) {
				cat.verbose("Calling voidChargeTransaction API to process void requests.");
				OMPVoidChargeTransaction oVoid = new OMPVoidChargeTransaction();
				oVoid.voidChargeTransaction(ctx, voidChargeTranInputDoc);

				return voidChargeTranInputDoc.getDocumentElement();
			}
		} finally {
			cat.endTimer("processVoidRequests");
		}
		return null;
	}

	/**
	 * Amount still to charge for the in-person bucket of the charge summary, clamped at zero. For
	 * example, -5 gives 0.0 and 12.5 gives 12.5.
	 */
	private double getInPersonAmountToCharge(YFSContext oEnv, YFS_Order_Header oOrderHdr) {
		String sFilterString = YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.InPerson, "Y");
		double inPersonToChargeAmt = this.chargeSummary.getAmountToCharge(sFilterString);
		cat.verbose("Method:getInPersonAmountToCharge:inPersonToChargeAmt:" + inPersonToChargeAmt);
		if (inPersonToChargeAmt > 0.0)
			return inPersonToChargeAmt;
		return 0.0;
	}

	/**
	 * Reshuffles the grouping struct, then spreads the order's remaining amount to authorize, plus
	 * the net cash-back change, over the payment methods through adjustMaxChargeLimit.
	 */
	private void postProcessingAllPaymentMethods(YFSContext oEnv, YFS_Order_Header oOrderHdr,
			OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct) {
		cat.beginTimer("postProcessingAllPaymentMethods");
		try {
			oPaymentMethodGrpStruct.reshuffle();
			double amountToAdjust = getRemainingAmountToAuth(oEnv, oOrderHdr);
			YFSChargeSummary chs = getChargeSummaryCache(oEnv, oOrderHdr);
			double amountToAuth = chs.getTotalForRemainingAmountToAuth();
			YFSRequestCollection oRequestCollection = new YFSRequestCollection(getFundsAvailableCache());
			// When the summary still has a non-negative amount to authorize but the computed
			// remainder is negative, funds available on unsuspended charge-up-to-available methods
			// with zero limit are added back. For example, a remainder of -20 with one such method
			// showing 50 available gives 30.
			if (amountToAuth >= 0.0 && amountToAdjust < 0.0) {
				List<YFS_Payment> paymentList = new ArrayList<YFS_Payment>();
				// Iterates over a copy of the header's payment list rather than the header's own
				// list.
				paymentList.addAll(oOrderHdr.getPaymentMethodList());
				for (Iterator<YFS_Payment> iterator = paymentList.iterator(); iterator.hasNext();) {
					YFS_Payment oPayment = (YFS_Payment) iterator.next();
					if (!"Y".equals(oPayment.getSuspend_Any_More_Charges())
							&& !"B".equals(oPayment.getSuspend_Any_More_Charges())
							&& YFCCommon.equals(oPayment.getPaymentConfiguration().getCharge_Up_To_Available(), "Y")
							&& YFCDoubleUtils.equal(oPayment.getMax_Charge_Limit(), 0.0)) {
						double maxChargeLimit = oRequestCollection.getAvailableAmountForAuthorizing(oEnv, oPayment,
								Double.MAX_VALUE, false, true, false);
						amountToAdjust += maxChargeLimit;
						if (cat.isDebugEnabled()) {
							cat.debug("Possible payment method with "	+ "Charge_Up_To_Available funds available "
									+ maxChargeLimit);
							cat.debug("getRemainingAmountToAuth : " + amountToAdjust);
						}
					}
				}
			}
			oPaymentMethodGrpStruct.adjustMaxChargeLimit(amountToAdjust + deltaCashback, false);
		} finally {
			cat.endTimer("postProcessingAllPaymentMethods");
		}
	}

	/**
	 * Charge transactions are inserted or updated first, then the whole order is saved through
	 * processManageOrder with Internal_App set to Y. Afterwards Internal_App is set back to N and
	 * override validations to true.
	 */
	private void updateAll(final YFSContext oEnv, final YFS_Order_Header oOrderHeader) {
		cat.beginTimer("updateAll");

		try {
			List<YFS_Charge_Transaction> chargeTransactionList = oOrderHeader.getChargeTransactionDetailList();
			for (YFS_Charge_Transaction chargeTransaction : chargeTransactionList) {
				manageEntity(chargeTransaction);
			}
			oOrderHeader.setInternal_App("Y");
			YFSManageOrder.processManageOrder(oEnv, oOrderHeader);
			oOrderHeader.setInternal_App("N");
			oOrderHeader.performOverrideValidations(true);
		} finally {
			cat.endTimer("updateAll");
		}
	}

	/**
	 * Builds the response from the capturePayment API template. Funds available are fetched before
	 * the order detail XML is written, so the cache already holds them when the output is
	 * produced.
	 */
	private YFCDocument getOutputDocument(YFSContext oEnv, YFS_Order_Header oOrderHdr) {
		YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "capturePayment", null,
				oOrderHdr.getMapParams());

		YFCElement templateElem = template.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		callFundsAvailableForOutDoc(oEnv, oOrderHdr, template);

		YFSOrderDetail_New.getOrderDetailXML(oEnv, oOrderHdr, templateElem, outDoc);

		if (cat.isVerboseEnabled()) {
			cat.verbose("capturePayment API output:" + outDoc);
		}
		return outDoc;
	}

	/**
	 * Fetches funds available for every payment method when there is no template, or when any
	 * PaymentMethod element in the template asks for FundsAvailable. The values end up in the
	 * funds-available cache.
	 */
	private void callFundsAvailableForOutDoc(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFCDocument template) {
		boolean invokeGetFundsAvailableForAllPayments = false;
		if (!YFCCommon.isVoid(template)) {
			YFCNodeList<YFCElement> paymentMethodElementList = template.getElementsByTagName("PaymentMethod");

			for (YFCElement element : paymentMethodElementList) {
				if (element.hasAttribute("FundsAvailable")) {
					invokeGetFundsAvailableForAllPayments = true;
					break;
				}
			}

		} else {
			// No template, so funds available may be needed in the output
			invokeGetFundsAvailableForAllPayments = true;

		}

		if (invokeGetFundsAvailableForAllPayments) {
			cat.debug("Invoking FundsAvailable on all payment methods because we will need to display it in the output.");
			List<YFS_Payment> paymentMethodList = oOrderHdr.getPaymentMethodList();
			for (YFS_Payment payment : paymentMethodList) {
				getFundsAvailable(oEnv, payment);
			}
		}

	}

	/**
	 * Checks the input before anything is changed and normalizes each payment method element. It
	 * returns true when one Collect method or one Retry transaction is present. At most one of
	 * these is allowed across both lists combined.
	 */
	private boolean validateAndMassageInputDocument(YFSContext oEnv, YFCDocument inDoc) {
		cat.beginTimer("validateAndMassageInputDocument");
		boolean collectFound = false;
		try {
			// An absent document or root element is rejected with error YCP0073.
			if (inDoc == null || inDoc.getDocumentElement() == null) {
				throw new YFCException("YCP0073");
			}
			YFCElement inpElem = inDoc.getDocumentElement();
			YFS_Order_Header oOrderHdr = YFSSuperOrderManager.getOrderHeader(oEnv,
					inpElem.getAttribute("EnterpriseCode"), inpElem.getAttribute("OrderNo"),
					inpElem.getAttribute("OrderHeaderKey"), "", inpElem.getAttribute("DocumentType"));
			// validate payment methods
			YFCElement paymentMethodListElem = inpElem.getChildElement("PaymentMethods");
			if (!YFCCommon.isVoid(paymentMethodListElem)) {
				YFCIterable<YFCElement> elePaymentMethods = paymentMethodListElem.getChildren("PaymentMethod");
				if (elePaymentMethods.hasNext()) {
					Iterator<YFCElement> ite = elePaymentMethods.iterator();
					while (ite.hasNext()) {
						YFCElement paymentMethodElem = ite.next();
						// MaxChargeLimit is removed from every input method, so the limit always
						// comes from setMaxChargeLimit and never from the request.
						paymentMethodElem.removeAttribute("MaxChargeLimit");
						massagePaymentMethod(oEnv, oOrderHdr, paymentMethodElem);
						// only one Collect is allowed per call
						if (YFCCommon.equals(paymentMethodElem.getAttribute("Operation"), "Collect")) {
							if (collectFound) {
								YFCException ex = new YFCException("OMP921_0006");
								ex.setAttribute("PaymentKey", paymentMethodElem.getAttribute("PaymentKey"));
								ex.setAttribute("PaymentType", paymentMethodElem.getAttribute("PaymentType"));
								ex.setAttribute("PrimaryAccountNo", paymentMethodElem.getAttribute("PrimaryAccountNo"));
								ex.setAttribute("DisplayPrimaryAccountNo", paymentMethodElem
										.getAttribute("DisplayPrimaryAccountNo"));
								ex.setAttribute("Operation", paymentMethodElem.getAttribute("Operation"));
								throw ex;
							}
							collectFound = true;
						}
					}
				} else {
					cat.debug("No Payment Methods passed in the list. Nothing to validate.");
				}
			} else {
				cat.debug("Payment Methods are not passed. Nothing to validate.");
			}
			// validate charge transaction details
			YFCElement prevChargeTranDetailListElem = inpElem.getChildElement("PreviousChargeTransactionDetails");
			if (!YFCCommon.isVoid(prevChargeTranDetailListElem)) {
				YFCIterable<YFCElement> chargeTranDetails = prevChargeTranDetailListElem
						.getChildren("ChargeTransactionDetail");
				if (chargeTranDetails.hasNext()) {
					for (Iterator<YFCElement> itr = chargeTranDetails.iterator(); itr.hasNext();) {
						YFCElement chargeTranDetailElem = itr.next();
						// Retry shares the single-collect rule with Collect. One Collect method
						// plus one Retry entry fails on the Retry.
						if (YFCCommon.equals(chargeTranDetailElem.getAttribute("Operation"), "Retry")) {
							if (collectFound) {
								YFCException ex = new YFCException("OMP921_0006");
								ex.setAttribute("ChargeTransactionKey", chargeTranDetailElem
										.getAttribute("ChargeTransactionKey"));
								ex.setAttribute("Operation", chargeTranDetailElem.getAttribute("Operation"));
								throw ex;
							}
							collectFound = true;
						}

						// Retry and CallForAuthorization entries must name a charge transaction of
						// this order. CallForAuthorization also needs an AuthorizationID. These
						// two checks sit inside the loop over the order's charge transactions, so
						// for an order without any only the no-match error below is raised.
						if (YFCCommon.equals(chargeTranDetailElem.getAttribute("Operation"), "Retry")
								|| YFCCommon.equals(chargeTranDetailElem.getAttribute("Operation"),
										"CallForAuthorization")) {
							boolean chargeTransactionKeyMatch = false;
							List<YFS_Charge_Transaction> orderHdrChargeTranDetailsList = oOrderHdr
									.getChargeTransactionDetailList();
							for (YFS_Charge_Transaction orderHdrChargeTran : orderHdrChargeTranDetailsList) {
								if (YFCCommon.isVoid(chargeTranDetailElem.getAttribute("ChargeTransactionKey"))) {
									YFCException ex = new YFCException("YFS10364");
									ex.setAttribute("ChargeTransactionKey", chargeTranDetailElem
											.getAttribute("ChargeTransactionKey"));
									ex.setAttribute("Operation", chargeTranDetailElem.getAttribute("Operation"));
									throw ex;
								}
								else if ((YFCCommon.equals(chargeTranDetailElem.getAttribute("Operation"),
										"CallForAuthorization"))
										&& ((YFCCommon
												.isVoid(chargeTranDetailElem.getAttribute("AuthorizationID"))))) {
									YFCException ex = new YFCException("YFS10364");
									ex.setAttribute("AuthorizationID", chargeTranDetailElem
											.getAttribute("ChargeTransactionKey"));
									ex.setAttribute("Operation", chargeTranDetailElem.getAttribute("Operation"));
									throw ex;
								}
								if (YFCCommon.equals(orderHdrChargeTran.getCharge_Transaction_Key(),
										chargeTranDetailElem.getAttribute("ChargeTransactionKey"))) {
									chargeTransactionKeyMatch = true;
								}
							}
							// No order charge transaction matched the given key, so error
							// OMP921_0009 is raised with that key and the operation.
							if (!chargeTransactionKeyMatch) {
								YFCException ex = new YFCException("OMP921_0009");
								ex.setAttribute("ChargeTransactionKey", chargeTranDetailElem
										.getAttribute("ChargeTransactionKey"));
								ex.setAttribute("Operation", chargeTranDetailElem.getAttribute("Operation"));
								throw ex;
							}
						}
					}
				} else {
					cat.debug("No charge transaction details passed in the list. Nothing to validate.");
				}
			} else {
				cat.debug("Previous charge transaction details are not passed. Nothing to validate.");
			}
			return collectFound;
		} finally {
			cat.endTimer("validateAndMassageInputDocument");
		}

	}

	/**
	 * Stamps the order key on the element and, on request, resets the suspension flag. It then
	 * keeps the generic PrimaryAccountNo and DisplayPrimaryAccountNo in step with the attributes
	 * specific to the payment type group.
	 */
	private void massagePaymentMethod(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFCElement paymentMethodElem) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("Massaging Payment Method Elem with PaymentType:" + paymentMethodElem.getAttribute("PaymentType")
					+ " PaymentKey:" + paymentMethodElem.getAttribute("PaymentKey"));
		}
		paymentMethodElem.setAttribute("OrderHeaderKey", oOrderHdr.getOrder_Header_Key());
		String operation = paymentMethodElem.getAttribute("Operation");

		// ResetSuspensionStatus=Y clears SuspendAnyMoreCharges to N, unless the operation itself
		// is Suspend, SuspendRefund or Delete.
		if ((!YFCCommon.equals(operation, "Suspend")) && (!YFCCommon.equals(operation, "SuspendRefund"))
				&& (!YFCCommon.equals(operation, "Delete"))
				&& paymentMethodElem.getBooleanAttribute("ResetSuspensionStatus", false)) {
			paymentMethodElem.setAttribute("SuspendAnyMoreCharges", "N");
		}

		String sPaymentType = paymentMethodElem.getAttribute("PaymentType");
		String sPrimaryAccountNo = paymentMethodElem.getAttribute("PrimaryAccountNo");
		String sDisplayPrimaryAccountNo = paymentMethodElem.getAttribute("DisplayPrimaryAccountNo");
		String[] attrArray = getPaymentTypeIdentitfyingAttributes(oEnv, oOrderHdr, sPaymentType);
		// The generic value wins when passed. For example, a CREDIT_CARD group method with
		// PrimaryAccountNo copies it into CreditCardNo, and one without it gets PrimaryAccountNo
		// filled from CreditCardNo. A type whose group is not mapped is left unchanged.
		if (!YFCCommon.isVoid(attrArray)) {
			if (!YFCCommon.isVoid(sPrimaryAccountNo)) {
				paymentMethodElem.setAttribute(attrArray[0], sPrimaryAccountNo);
			} else {
				paymentMethodElem.setAttribute("PrimaryAccountNo", paymentMethodElem.getAttribute(attrArray[0]));
			}
			if (!YFCCommon.isVoid(sDisplayPrimaryAccountNo)) {
				paymentMethodElem.setAttribute(attrArray[1], sDisplayPrimaryAccountNo);
			} else {
				paymentMethodElem.setAttribute("DisplayPrimaryAccountNo", paymentMethodElem.getAttribute(attrArray[1]));
			}
		}
	}

	/**
	 * Resolves the payment type to its group through the cached map, then the group to its
	 * attribute pair. It returns null for an unknown type or a group outside the five mapped ones.
	 */
	private String[] getPaymentTypeIdentitfyingAttributes(YFSContext oEnv, YFS_Order_Header oOrderHdr,
			String sPaymentType) {
		if (paymentTypeGroupMap == null) {
			cat.debug("Initializing PaymentType --> PaymentTypeGroup Cache.");
			paymentTypeGroupMap = new HashMap<String, String>();
			PLTQueryBuilder pltQb = new PLTQueryBuilder(YFS_Payment_TypeDBHome.getInstance());
			pltQb.appendString("ORGANIZATION_CODE", "=", oOrderHdr.getPaymentConfigOrg(oEnv)
					.getOrganization_Code());
			List<YFS_Payment_Type> paymentTypeList = YFS_Payment_TypeDBHome.getInstance().listWithWhere(oEnv, pltQb,
					Integer.MAX_VALUE);
			for (YFS_Payment_Type paymentType : paymentTypeList) {
				paymentTypeGroupMap.put(paymentType.getPayment_Type(), paymentType.getPayment_Type_Group());
				cat.debug("     Caching " + paymentType.getPayment_Type() + " --> "
						+ paymentType.getPayment_Type_Group());
			}
		}

		return getPaymentTypeAttributeMap().get(paymentTypeGroupMap.get(sPaymentType));
	}

	/**
	 * Built once per instance with five groups. Each value holds the account attribute at index 0
	 * and the display attribute at index 1.
	 */
	private Map<String, String[]> getPaymentTypeAttributeMap() {
		if (YFCCommon.isVoid(paymentTypeAndAttrMap)) {
			paymentTypeAndAttrMap = new HashMap<String, String[]>();
			paymentTypeAndAttrMap.put("CREDIT_CARD", new String[] { "CreditCardNo", "DisplayCreditCardNo" });
			paymentTypeAndAttrMap.put("CUSTOMER_ACCOUNT", new String[] { "CustomerAccountNo",
					"DisplayCustomerAccountNo" });
			paymentTypeAndAttrMap.put("STORED_VALUE_CARD", new String[] { "SvcNo", "DisplaySvcNo" });
			paymentTypeAndAttrMap.put("OTHER", new String[] { "PaymentReference1", "DisplayPaymentReference1" });
			paymentTypeAndAttrMap.put("DEBIT_CARD", new String[] { "DebitCardNo", "DisplayDebitCardNo" });
		}
		return paymentTypeAndAttrMap;
	}

	/**
	 * Applies every PaymentMethod element in document order and returns the payment entities in
	 * the same order. It returns an empty list when the PaymentMethods element is absent.
	 */
	private List<YFS_Payment> processPaymentMethods(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFCElement inpElem,
			OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct, boolean bProcessOnZeroAmountAuthFailure) {
		try {
			cat.beginTimer("processPaymentMethods");
			ArrayList<YFS_Payment> passedPaymentList = new ArrayList<YFS_Payment>();
			YFCElement paymentMethodListElem = inpElem.getChildElement("PaymentMethods");
			if (paymentMethodListElem == null) {
				cat.debug("Payment Methods are not passed. Nothing to process.");
				return passedPaymentList;
			}
			Iterator<YFCElement> ite = paymentMethodListElem.getChildren("PaymentMethod").iterator();
			while (ite.hasNext()) {
				YFCElement paymentMethodElem = ite.next();
				if (cat.isVerboseEnabled()) {
					cat.verbose("Processing Payment Method with PaymentType:" + paymentMethodElem.getAttribute("PaymentType")
							+ " PaymentKey:" + paymentMethodElem.getAttribute("PaymentKey"));
				}
				// Operation defaults to Manage. It is removed from the element once read, so the
				// readXML calls below do not see it.
				String sOperation = paymentMethodElem.getAttribute("Operation", "Manage");
				paymentMethodElem.removeAttribute("Operation");
				YFS_Payment oPayment = YFSPaymentCommon.findPaymentMethod(oEnv, oOrderHdr,
						paymentMethodElem);
				// A Delete subtracts the method's cash back from the running delta and marks it
				// DeletedOrSuspended. It skips the create, modify and post-capture steps.
				if (YFCCommon.equals(sOperation, "Delete")) {
					deletePaymentMethod(oEnv, oPayment, oPaymentMethodGrpStruct, inpElem);
					this.deltaCashback -= getCashBackAmount(oPayment);
					oPayment.setAttribute("DeletedOrSuspended", "Y");
					passedPaymentList.add(oPayment);
					continue;
				}

				oPayment = createOrModifyPaymentMethod(oEnv, oOrderHdr, oPayment, oPaymentMethodGrpStruct,
						paymentMethodElem, sOperation);
				// The authentication code is kept only on the entity and removed from the input
				// element. It later travels to the collection or zero-auth request.
				oPayment.setAttribute("SecureAuthenticationCode", paymentMethodElem
						.getAttribute("SecureAuthenticationCode"));
				paymentMethodElem.removeAttribute("SecureAuthenticationCode");

				oPayment.setAttribute("Currency", paymentMethodElem.getAttribute("Currency"));
				doPostCapturePaymentActions(oEnv, oPayment, oPaymentMethodGrpStruct, sOperation,
						bProcessOnZeroAmountAuthFailure);

				passedPaymentList.add(oPayment);
				// EntryType is recorded only for Collect operations.
				if (YFCCommon.equals(sOperation, "Collect")) {
					oPayment.setAttribute("EntryType", paymentMethodElem.getAttribute("EntryType"));
				}
			}
			return passedPaymentList;
		} finally {
			cat.endTimer("processPaymentMethods");
		}
	}

	/**
	 * Tender limit validations run only when the helper decides they are needed for these
	 * payments. Capture validations on the order are then switched off, and the planned refund
	 * amount is checked.
	 */
	private void processPaymentValidations(YFSContext oEnv, YFS_Order_Header oOrder, 
			List<YFS_Payment> paymentList, OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct  ) {

		if(YFSPaymentCommon.isPaymentValidationRequired(oEnv, oOrder, paymentList) )
			YFSPaymentCommon.runTenderLimitValidations(oEnv, oOrder, oPaymentMethodGrpStruct);
		
		oOrder.setDoPaymentCaptureValidations(false);
		YFSPaymentUtils.validatePlannedRefundAmount(oEnv, oOrder);
	}

	/**
	 * Creates a new payment from the element or applies the element to the existing one. It then
	 * updates the cash-back delta, suspension state, max charge limit and grouping registration,
	 * and sets the authorization expiration date.
	 */
	private YFS_Payment createOrModifyPaymentMethod(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFS_Payment oPayment,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct, YFCElement paymentMethodElem, String sOperation) {
		try {
			cat.beginTimer("createOrModifyPaymentMethod");
			double tmpDeltaCashback;
			if (oPayment == null) {
				cat.debug("Creating New Payment Method.");
				oPayment = YFS_Payment.newInstance(oEnv);
				oPayment.setOrder(oOrderHdr);
				oPayment.setOrder_Header_Key(oOrderHdr.getOrder_Header_Key());
				oPayment.readXML(paymentMethodElem);
				setDefaultAttributes(oEnv, oOrderHdr, oPayment, paymentMethodElem);
				// For a new method the whole cash back counts as the change.
				tmpDeltaCashback = getCashBackAmount(oPayment);
			} else {
				cat.debug("Modifying Existing Payment Method.");
				oPayment.setOrder(oOrderHdr);
				oPayment.setOrder_Header_Key(oOrderHdr.getOrder_Header_Key());
				// readXML returns the previous state, so the change in cash back is new minus old.
				// For example, old 10 and new 15 give +5, and old 15 and new 10 give -5.
				YFS_Payment oldEntity = oPayment.readXML(paymentMethodElem);
				tmpDeltaCashback = getCashBackAmount(oPayment);
				// Used for correction
				tmpDeltaCashback -= getCashBackAmount(oldEntity);
				// A method that was suspended and is no longer suspended has its charge summary
				// buckets rebuilt.
				if (oldEntity.isSuspended()) {
					if (!oPayment.isSuspended()) {
						YFSChargeSummary<YFS_Order_Header> chargeSummary = getChargeSummaryCache(oEnv, oOrderHdr);
						chargeSummary.repopulateBucketsForResumedPaymentMethod(oPayment);
					}
				}
			}
			oPayment.setAttribute(CAPTURE_PAYMENT_OPERATION, sOperation);
			boolean isSuspended = setSuspendFlags(oPayment, sOperation);
			// When this call suspends the method, the cash-back change is subtracted instead of
			// added. The method is also dropped from the aggregated grouping and marked
			// DeletedOrSuspended.
			if (isSuspended) {
				this.deltaCashback -= tmpDeltaCashback;
				oPaymentGrpStruct.removeAggregatedPaymentMethod(oPayment);
				oPayment.setAttribute("DeletedOrSuspended", "Y");
			} else {
				this.deltaCashback += tmpDeltaCashback;
			}
			setMaxChargeLimit(oEnv, oPaymentGrpStruct, oPayment, paymentMethodElem, tmpDeltaCashback);
			YFSPaymentCommon.validateCashBackAmount(oEnv, oPayment);
			// The grouping struct is told whether the caller fixed the charge sequence or the
			// amount. It uses this to decide how much of the remaining amount it may still assign.
			boolean bChargeSequencePassed = !YFCCommon.isVoid(paymentMethodElem.getAttribute("ChargeSequence"));
			boolean bRequestedAmountPassed = !YFCCommon.isVoid(paymentMethodElem.getAttribute("RequestedAmount"));
			oPaymentGrpStruct.registerPaymentMethod(oPayment, bChargeSequencePassed, bRequestedAmountPassed);

			// The expiration date becomes the high timestamp when no payment update is required,
			// and the current DB date otherwise.
			if (!oOrderHdr.paymentUpdateRequired(oEnv)) {
				oOrderHdr.setAuthorization_Expiration_Date(YTimestamp.getHighTimestamp());
			} else {
				oOrderHdr.setAuthorization_Expiration_Date(oEnv.getDBDate());
			}

			return oPayment;
		} finally {
			cat.endTimer("createOrModifyPaymentMethod");
		}
	}

	/**
	 * A void cash-back amount counts as 0.0.
	 */
	private double getCashBackAmount(YFS_Payment oPayment) {
		return YFCCommon.isVoid(oPayment.getCash_Back_Amount()) ? 0.0 : oPayment.getCash_Back_Amount();
	}

	/**
	 * Clears each display number whose underlying account number is empty, for credit card,
	 * customer account, stored value card and payment reference 1.
	 */
	private void blankOutDisplayAttributes(YFSContext oEnv, YFS_Payment oPayment) {
		if (YFCCommon.isVoid(oPayment.getCredit_Card_No())) {
			oPayment.setDisplay_Credit_Card_No("");
		}
		if (YFCCommon.isVoid(oPayment.getCustomer_Account_No())) {
			oPayment.setDisplay_Customer_Account_No("");
		}
		if (YFCCommon.isVoid(oPayment.getSvc_No())) {
			oPayment.setDisplay_Svc_No("");
		}

		if (YFCCommon.isVoid(oPayment.getPayment_Reference1())) {
			oPayment.setDisplay_Payment_Reference1("");
		}
	}

	/**
	 * A new payment gets a generated key when none was passed. UnlimitedCharges and
	 * SuspendAnyMoreCharges default to N only when absent from the input. The payment is then
	 * added to the header's payment method list.
	 */
	private void setDefaultAttributes(YFSContext oEnv, YFS_Order_Header oOrderHdr, YFS_Payment oPayment,
			YFCElement paymentMethodElem) {
		if (YFCCommon.isVoid(oPayment.getPayment_Key())) {
			String sKey = YFS_PaymentDBHome.getInstance().getKey(oEnv, YFS_Payment.getTableCode());
			oPayment.setPayment_Key(sKey);
		}
		if (YFCCommon.isVoid(paymentMethodElem.getAttribute("UnlimitedCharges"))) {
			oPayment.setUnlimited_Charges("N");
		}
		if (YFCCommon.isVoid(paymentMethodElem.getAttribute("SuspendAnyMoreCharges"))) {
			oPayment.setSuspend_Any_More_Charges("N");
		}
		oOrderHdr.addPaymentMethod(oPayment);
	}

	/**
	 * Suspend sets the flag to Y (no more charges) and SuspendRefund sets it to B. Any other
	 * operation leaves the flag unchanged and returns false.
	 */
	private boolean setSuspendFlags(YFS_Payment oPayment, String sOperation) {
		boolean isSuspended = false;
		if (YFCCommon.equals(sOperation, "Suspend")) {
			oPayment.setSuspend_Any_More_Charges("Y");
			isSuspended = true;
		} else if (YFCCommon.equals(sOperation, "SuspendRefund")) {
			oPayment.setSuspend_Any_More_Charges("B");
			isSuspended = true;
		}
		return isSuspended;
	}

	/**
	 * Sets the new max charge limit and, unless it was already defaulted, ToChargeAmount as the
	 * difference between the new limit and the baseline. Unlimited charges are always switched
	 * off.
	 */
	private void setMaxChargeLimit(YFSContext oEnv, OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFS_Payment oPayment, YFCElement paymentMethodElem, double thisDeltaCashback) {
		cat.beginTimer("setMaxChargeLimit");
		try {
			// Any UnlimitedCharges value other than N, including a void one, counts as previously
			// unlimited.
			boolean wasUnlimited = !(YFCCommon.equals(oPayment.getUnlimited_Charges(), "N"));
			oPayment.setUnlimited_Charges("N");
			boolean isCorrection = paymentMethodElem.getBooleanAttribute("IsCorrection", false);
			cat.debug("Amount being corrected ? " + isCorrection);
			boolean isAmountPassed = !YFCObject.isVoid(paymentMethodElem.getAttribute("RequestedAmount"));
			cat.debug("Amount being passed ? " + isAmountPassed);
			double dRequestedAmount = paymentMethodElem.getDoubleAttribute("RequestedAmount");

			boolean isReturn = oPayment.getOrder().isReturn();
			boolean isCollect = YFCCommon.equals(oPayment.getAttribute(CAPTURE_PAYMENT_OPERATION), "Collect");
			// Collect operations and NO_PROCESSING methods still get a limit even when suspended.
			boolean continueToSetLimit = isCollect
					|| OMPPaymentMethodGroupingStruct.PaymentMethodType.NO_PROCESSING.equals(oPaymentGrpStruct
							.findExistingPayment(oPayment));

			// When the payment type details are invalid, nothing else is set except a zero
			// NO_PROCESSING amount and the correction flag.
			if (!YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oPayment)) {
				cat.verbose("PaymentTypeDetails are not valid - ignoring.");
				oPayment.setAttribute(OMPPaymentMethodGroupingStruct.PaymentMethodType.NO_PROCESSING + "Amount", 0.0);
				oPayment.setAttribute("IsCorrection", isCorrection);
				return;
			}

			// Return orders keep a zero limit. A passed RequestedAmount becomes the planned refund
			// amount instead, and ToChargeAmount is not set.
			if (isReturn) {
				if (YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "B")) {
					if (!continueToSetLimit) {
						cat.debug("Not setting MaxChargeLimit because the payment method is suspended.");
						return;
					}
				}

				cat.verbose("Setting Max Charge Limit to zero. Since it a return order, setting PlannedRefundAmount instead.");
				oPayment.setMax_Charge_Limit(0.0);
				if (isAmountPassed) {
					oPayment.setPlanned_Refund_Amount(dRequestedAmount);
				}
				return;
			}

			// Outside returns, any suspension flag other than N stops here unless
			// continueToSetLimit holds.
			if (!YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N")) {
				if (!continueToSetLimit) {
					cat.debug("Not setting MaxChargeLimit because the payment method is suspended.");
					return;
				}
			}

			// Baseline for ToChargeAmount: 0 for a correction, otherwise the current limit, or
			// max(used, limit) when it was unlimited.
			double origMaxChargeLimit = getOriginalMaxChargeLimit(oPayment, wasUnlimited, isCorrection);

			double dMaxChargeLimit = computeMaxChargeLimit(oEnv, oPaymentGrpStruct, oPayment, dRequestedAmount,
					wasUnlimited, isCorrection, isAmountPassed, isCollect, thisDeltaCashback);

			double toAuth = YFCCommon.isVoid(Double.valueOf(oPayment.getSecondary_Amount())) ? 0.0 : oPayment
					.getSecondary_Amount();
			// Set the new max charge to the payment method
			oPayment.setMax_Charge_Limit(dMaxChargeLimit);

			// Example: baseline 100, RequestedAmount 50 with no correction, secondary 0 gives a
			// limit of 150 and ToChargeAmount 50. As a correction with 80, the limit is 80 and
			// ToChargeAmount 80.
			if (YFCCommon.isVoid(oPayment.getAttribute(TO_CHARGE_AMOUNT_DEFAULTED))) {
				// Now that we know dMaxChargeLimit, get ToChargeAmount
				double toCharge = (dMaxChargeLimit - origMaxChargeLimit - toAuth);
				cat.debug("Setting toCharge as " + toCharge);
				oPayment.setAttribute(TO_CHARGE_AMOUNT, toCharge);
				oPayment.setAttribute("IsCorrection", isCorrection);
			} else {
				cat.debug("toCharge set in compute as " + oPayment.getAttribute(TO_CHARGE_AMOUNT));
				oPayment.setAttribute(TO_CHARGE_AMOUNT_DEFAULTED, null);
			}
			// Clamping happens after ToChargeAmount is derived, so ToChargeAmount can be negative.
			// For example, baseline 100 and RequestedAmount -150 give ToChargeAmount -150 and a
			// limit of 0.
			dMaxChargeLimit = YFCDoubleUtils.max(dMaxChargeLimit, 0.0);

			oPayment.setMax_Charge_Limit(dMaxChargeLimit);
			cat.debug("Max Charge Limit set to :" + oPayment.getMax_Charge_Limit() + " for Payment Method "
					+ oPayment.getPayment_Key());
		} finally {
			cat.endTimer("setMaxChargeLimit");
		}
	}

	/**
	 * Package-level entry point with no Collect defaulting and no cash-back change added.
	 */
	double computeMaxChargeLimit(YFSContext oEnv, OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFS_Payment oPayment, double dRequestedAmount, boolean wasUnlimited, boolean isCorrection,
			boolean isAmountPassed) {
		return computeMaxChargeLimit(oEnv, oPaymentGrpStruct, oPayment, dRequestedAmount, wasUnlimited, isCorrection,
				isAmountPassed, false, 0.0);
	}

	/**
	 * Compute the new MaxChargeLimit based on the request amount / correction and other aspects of the payment method.
	 *
	 * @param oEnv
	 * @param oPaymentGrpStruct
	 * @param oPayment
	 * @param dRequestedAmount
	 * @param wasUnlimited
	 * @param isCorrection
	 * @param isAmountPassed
	 * @param isCollect
	 * @param thisDeltaCashback
	 * @return The Max Charge Limit to set
	 */
	private double computeMaxChargeLimit(YFSContext oEnv, OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFS_Payment oPayment, double dRequestedAmount, boolean wasUnlimited, boolean isCorrection,
			boolean isAmountPassed, boolean isCollect, double thisDeltaCashback) {
		// The result is the base limit chosen by the correction flag and the grouping type, plus
		// thisDeltaCashback. That delta can be negative when cash back shrank.
		double dMaxChargeLimit = 0;
		double toAuth = YFCCommon.isVoid(Double.valueOf(oPayment.getSecondary_Amount())) ? 0.0 : oPayment
				.getSecondary_Amount();
		IOMPPaymentConfiguration oPaymentConfig = oPayment.getPaymentConfiguration();
		PaymentMethodType type = oPaymentGrpStruct.findExistingPayment(oPayment);

		// For NO_PROCESSING methods or types that charge instead of authorizing, the secondary
		// amount is folded into the requested amount and cleared. For example, requested 30 with
		// secondary 20 becomes requested 50 with secondary 0.
		if (PaymentMethodType.NO_PROCESSING.equals(type)
				|| YFCCommon.equals(oPayment.getPaymentType().getCharge_Instead_Of_Auth(), "Y")) {
			// The amount goes to the main amount, not the secondary amount,
			// since no secondary authorization is done
			cat.debug("Secondary Amount passed, but this payment method should not authorize");
			if (isAmountPassed)
				dRequestedAmount += toAuth;
			toAuth = 0.0;
			oPayment.setSecondary_Amount(0.0);
		}

		cat.debug("Max Charge Limit before setting :" + oPayment.getMax_Charge_Limit() + " for Payment Method "
				+ oPayment.getPayment_Key());

		// set new MaxChargeLimit
		if (isCorrection) {
			cat.verbose("IsCorrection - the amount passed is not a delta addition, but the final amount on Payment Method.");
			// if amount not passed even with correction flag, it is an error
			if (!isAmountPassed) {
				throwMandatoryParametersForCorrectionError(oPayment, isCorrection, false);
			}

			// Example correction on a charge-up-to-available method: requested 80 with 60
			// available gives 60. On other methods it gives requested plus secondary.
			if (PaymentMethodType.CHARGE_UP_TO_AVAILABLE.equals(type)) {
				cat.verbose("Charge Up To Availabe - min of passed amount and funds available.");
				dMaxChargeLimit = YFCDoubleUtils.min(dRequestedAmount, getFundsAvailable(oEnv, oPayment));
			} else {
				cat.verbose("Not Charge Up To Availabe - Max charge limit is the passed amount.");
				dMaxChargeLimit = dRequestedAmount + toAuth;
			}
		} else { // not correction
			cat.verbose("Not a Correction - the amount passed is a delta addition/subtraction to the MaxChargeLimit.");
			if (PaymentMethodType.CHARGE_UP_TO_AVAILABLE.equals(type)) {
				// Used amount excluding pending charges and authorizations, plus funds available.
				// For example, used 40, pending charge 10, pending auth 0 and funds 70 give 100.
				// With current limit 50 and requested 20 the result is min(70, 100) = 70.
				double usedAmount = oPayment.getUsedAmount() - oPayment.getPendingCharge() - oPayment.getPendingAuth();

				dMaxChargeLimit = usedAmount + getFundsAvailable(oEnv, oPayment);
				if (isAmountPassed) {
					cat.verbose("Charge Up To Availabe - Max charge limit is the minimum of the current limit plus the added amount, and the used amount plus funds available.");
					dMaxChargeLimit = YFCDoubleUtils.min((dRequestedAmount + oPayment.getMax_Charge_Limit()),
							dMaxChargeLimit);
				} else {
					cat.verbose("Charge Up To Availabe - Max charge limit is the used amount plus funds available.");
				}
			} else if (YFCObject.equals(oPaymentConfig.getNo_Processing_Required(), "Y")) {
				cat.verbose("No Processing - Max charge limit is the current limit plus the added amount.");
				dMaxChargeLimit = oPayment.getMax_Charge_Limit() + dRequestedAmount;
			} else {
				if (isAmountPassed) {
					cat.verbose("Other - Max charge limit is the current limit plus the added amount.");
					// Other methods add the requested amount and the secondary amount to the
					// current limit.
					dMaxChargeLimit = oPayment.getMax_Charge_Limit() + dRequestedAmount + toAuth;
				} else { // amount not passed
					cat.verbose("Remainder - Max charge limit is the current limit plus the remaining amount to Auth.");
					// wasUnlimited case is where we had unlimited charges before
					// so use 0.
					double tmpMax = wasUnlimited ? 0 : oPayment.getMax_Charge_Limit();
					// Need to default this if we're collecting
					if (isCollect) {
						oPayment.setAttribute(TO_CHARGE_AMOUNT, thisDeltaCashback
								+ getInPersonAmountToCharge(oEnv, oPayment.getOrder()));
						oPayment.setAttribute(TO_CHARGE_AMOUNT_DEFAULTED, "Y");
					}

					// get remaining amount to auth for the order
					double amountToDefault = getRemainingAmountToAuth(oEnv, oPayment.getOrder());
					if (cat.isDebugEnabled()) {
						cat.debug("Amount of payment already used: " + oPayment.getUsedAmount());
						cat.debug("origMaxChargeLimit plus RemainingAmountToAuth: "	+ (tmpMax + amountToDefault));
					}
					// The limit never drops below what is already used. For example, current 100,
					// remaining 25 and used 90 give 125, before the cash-back change is added.
					dMaxChargeLimit = YFCDoubleUtils.max(oPayment.getUsedAmount(), tmpMax + amountToDefault);
				}
			}
		}

		// Set the max charge limit including cashback
		// Note: thisDeltaCashBack could be negative for a correction
		return dMaxChargeLimit + thisDeltaCashback;

	}

	/**
	 * Baseline subtracted from the new limit to get ToChargeAmount. A correction or a void payment
	 * gives 0. A previously unlimited method gives the larger of used amount and limit, for
	 * example used 120 and limit 0 give 120.
	 */
	static double getOriginalMaxChargeLimit(YFS_Payment oPayment, boolean wasUnlimited, boolean isCorrection) {
		double origMaxChargeLimit;
		if (isCorrection || YFCCommon.isVoid(oPayment)) {
			origMaxChargeLimit = 0;
		} else if (wasUnlimited) {
			// with unlimited charges before, take the larger of the used amount and the current limit
			origMaxChargeLimit = YFCDoubleUtils.max(oPayment.getUsedAmount(), oPayment.getMax_Charge_Limit());
		} else {
			origMaxChargeLimit = oPayment.getMax_Charge_Limit();
		}
		return origMaxChargeLimit;
	}

	/**
	 * Always throws error OMP92_0005 with the payment key and Y or N flags for correction and
	 * return order.
	 */
	private void throwMandatoryParametersForCorrectionError(YFS_Payment oPayment, boolean isCorrection,
			boolean isReturn) {
		YFCException ex = new YFCException("OMP92_0005");
		ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
		ex.setAttribute("IsCorrection", isCorrection ? "Y" : "N");
		ex.setAttribute("ReturnOrder", isReturn ? "Y" : "N");
		throw ex;
	}

	/**
	 * Before the lookup, records on the payment which API is asking for funds, if not recorded
	 * yet. That is changeOrder when the context's call name is changeOrder (case ignored),
	 * otherwise capturePayment.
	 */
	private double getFundsAvailable(YFSContext oCtx, YFS_Payment oPayment) {
		getFundsAvailableCache();

		if (YFCCommon.isVoid(oPayment.getGetFundsAvailableUECallingApi())
				&& (!YFCCommon.isVoid(oCtx.getCallName()))) {
			if (oCtx.getCallName().equalsIgnoreCase("changeOrder")) {
				oPayment.setGetFundsAvailableUECallingApi("changeOrder");
			}
		}
		if (YFCCommon.isVoid(oPayment.getGetFundsAvailableUECallingApi())) {
			oPayment.setGetFundsAvailableUECallingApi("capturePayment");
		}
		return getFundsAvailableCache().getFundsAvailable(oCtx, oPayment);
	}

	/**
	 * Lazily creates the per-instance funds-available cache shared by every lookup and by the
	 * request collections.
	 */
	public IOMPFundsAvailableCache getFundsAvailableCache() {
		if (YFCCommon.isVoid(this.fundsAvailable)) {
			this.fundsAvailable = new OMPFundsAvailableCache();
		}
		return this.fundsAvailable;
	}

	/**
	 * Returns the charge summary field, loading it only when it has not been set yet.
	 */
	public YFSChargeSummary<YFS_Order_Header> getChargeSummaryCache(YFSContext oEnv, YFS_Order_Header oOrderHdr) {
		if (YFCCommon.isVoid(this.chargeSummary)) {
			this.chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv, oOrderHdr, true, true);
		}
		return this.chargeSummary;
	}

	/**
	 * A new request collection is built on every call, but it shares the instance's funds cache
	 * and charge summary, so repeated calls see the same cached data.
	 */
	public double getRemainingAmountToAuth(YFSContext oEnv, YFS_Order_Header oOrderHdr) {
		YFSRequestCollection oRequestCollection = new YFSRequestCollection(getFundsAvailableCache());
		double dRemaingAmtToAuth = oRequestCollection.calculateRemainingAmountToAuth(oEnv, oOrderHdr,
				getChargeSummaryCache(oEnv, oOrderHdr));
		cat.debug("Remaining Amount to Auth:" + dRemaingAmtToAuth);
		return dRemaingAmtToAuth;
	}

	/**
	 * Removes the method when the helper allows deletion. Otherwise it keeps the method and blocks
	 * further charges. In both cases the method leaves the aggregated grouping.
	 */
	private void deletePaymentMethod(YFSContext oEnv, YFS_Payment oPayment,
			OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct, YFCElement inpElem) {
		// A payment key that is not on the order raises a record-not-found error built from the
		// input element.
		if (oPayment == null) {
			Entity entity = (Entity) (Object) YFCEntityRepositoryImpl.getInstance().getIEntity(
					YFS_PaymentDBHome.getInstance().getEntityName());
			YCPEntityApiValidator.throwRecordNotFound(entity, inpElem);
		}

		oPayment.setAction("REMOVE");
		// A deletable method is marked REMOVE and suspended with B. Its charge transactions are
		// moved to the deleted list and its own list is emptied.
		if (YFSPaymentCommon.canPaymentMethodBeDeleted(oEnv, oPayment)) {
			oPayment.setSuspend_Any_More_Charges("B");
			oPaymentMethodGrpStruct.deleteRegisteredPaymentMethod(oPayment);
			
			List<YFS_Charge_Transaction> chargeTransactionDetailList = oPayment.getChargeTransactionDetailList();
			oPayment.setDeletedChargeTransactionDetailList(chargeTransactionDetailList);
			
			oPayment.setChargeTransactionDetailList(new ArrayList<YFS_Charge_Transaction>());
		} else {
			// Otherwise the REMOVE action is cleared. The flag changes from N to Y, and an
			// existing Y or B stays as it is.
			oPayment.setAction("");
			if (YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N")) {
				oPayment.setSuspend_Any_More_Charges("Y");
			}
		}
		oPaymentMethodGrpStruct.removeAggregatedPaymentMethod(oPayment);
	}

	/**
	 * Order matters: suspension handling, then the NO_PROCESSING charge transaction update, then
	 * the zero-amount authorization check.
	 */
	private void doPostCapturePaymentActions(YFSContext oEnv, YFS_Payment oPayment,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct, String sOperation, boolean bProcessOnZeroAmountAuthFailure) {
		try {
			cat.beginTimer("doPostCapturePaymentActions");
			YFSPaymentCommon.processSuspendedPaymentMethod(oEnv, oPayment);
			updateChargeTransaction(oEnv, oPaymentGrpStruct, oPayment, sOperation);
			doZeroAuthorization(oEnv, oPayment, sOperation, bProcessOnZeroAmountAuthFailure);
		} finally {
			cat.endTimer("doPostCapturePaymentActions");
		}
	}

	/**
	 * Collects funds in person for one payment. It runs authorization and charge in their own
	 * context, commits it, then invokes the collection user exit with the objects back in the
	 * caller's context.
	 */
	private void collectFunds(YFSContext oEnv, YFS_Payment oPayment,
			OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct, String sOperation,
			YFS_Charge_Transaction oChargeTransaction) {
		final String classMethodName = "OMPCapturePayment.collectFunds";
		Object pair[] = null;
		YFSContext oNewCtx = null;
		try {
			cat.beginTimer(classMethodName);
			final double chargeAmount = getToChargeAmount(oPayment);
			boolean requiresAuth = false;
			// An authorization is needed when the payment carries a positive secondary amount.
			if (!YFCCommon.isVoid(Double.valueOf(oPayment.getSecondary_Amount())) && oPayment.getSecondary_Amount() > 0.0) {
				requiresAuth = true;
			}
			// Early exits: anything but Collect, NO_PROCESSING methods (already recorded by
			// updateChargeTransaction), and a zero charge with no authorization.
			if (!YFCCommon.equals("Collect", sOperation)) {
				cat.debug("FALSE - Operation is not Collect");
				return;
			}
			if (PaymentMethodType.NO_PROCESSING.equals(oPaymentMethodGrpStruct.findExistingPayment(oPayment))) {
				cat.debug("FALSE - No Processing Payment methods is already processed, no need to collect funds.");
				return;
			}
			if (YFCDoubleUtils.equal(chargeAmount, 0.0) && !requiresAuth) {
				cat.debug("FALSE - No need to collect zero funds.");
				return;
			}
			cat.debug(" TRUE - Collecting " + chargeAmount + " in funds...");
			// A method suspended with B always fails here. One suspended with Y fails only when
			// the charge amount is positive.
			checkSuspendFlagForProcessing(oPayment, "Collect");

			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv, classMethodName);
			oNewCtx = initNewContext(oEnv, pair);
			YFS_Charge_Transaction oAuthChargeTransaction = null;
			if (requiresAuth) {
				// The authorization transaction is prepared before the backup, so the snapshot and
				// the later reset cover it as well.
				oAuthChargeTransaction = initCollectFunds(oEnv, oNewCtx, oPayment, oAuthChargeTransaction, requiresAuth);
			}
			cat.debug("Backing up attributes on normal context " +
			"and setting internal context on the payment object");
			ContextBackupStruct backup = backupCollectFundsObjects(oEnv, oNewCtx, oPayment, oChargeTransaction,
					oAuthChargeTransaction);
			oChargeTransaction = initCollectFunds(oEnv, oNewCtx, oPayment, oChargeTransaction, false);
			// With an authorization but no charge transaction (zero charge), initCollectFunds
			// never saved the payment, so it is saved here.
			if (oAuthChargeTransaction != null && oChargeTransaction == null) {
				manageEntity(oPayment);
			}

			commitAndCollect(oEnv, oPayment, oChargeTransaction, oAuthChargeTransaction, oNewCtx, backup);
		} catch (Exception e) {
			// The separate context is rolled back on failure. A rollback that fails throws its own
			// error instead of the original one.
			if (oNewCtx != null) {
				try {
					oNewCtx.rollback();
				} catch (SQLException sqlEx) {
					cat.error("Caught an exception, but hit yet another exception attempting to rollback: "+e.getClass().getName());
					YFCException sqlException = new YFCException(sqlEx);
					throw sqlException;
				}
			}
			throw new YFCException(e);
		} finally {
			// The partition is released and the separate context closed only when it was actually
			// obtained.
			if (pair != null) {
				YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
				if (oNewCtx != null) {
					oNewCtx.close();
				}
			}
			cat.endTimer(classMethodName);
		}
	}

	/**
	 * Commits the separate context before the user exits run, then moves the objects back to the
	 * caller's context. It then runs authorization first and charge second, and trims the limit
	 * and cash back by what was not obtained.
	 */
	private void commitAndCollect(YFSContext oEnv, YFS_Payment oPayment,
			YFS_Charge_Transaction oChargeTransaction, YFS_Charge_Transaction oAuthChargeTransaction,
			YFSContext oNewCtx, ContextBackupStruct backup) throws SQLException {
		cat.debug("Committing internal Context");
		oNewCtx.commit();
		cat.debug("Resetting backed up attributes and original context");
		resetCollectFundsObjects(backup, oEnv, oNewCtx, oPayment, oChargeTransaction, oAuthChargeTransaction);

		cat.debug("Call executeCollection User Exit invocation.");

		// invoke the collection user exit for the authorization and the charge
		double dReduceMax = 0;
		double dOriginalCashBack = 0;
		double dCashBackCollected = 0;

		if (!YFCCommon.isVoid(oAuthChargeTransaction)) {
			this.executeCollectFunds(oEnv, oPayment, oAuthChargeTransaction);
			// A closed authorization lowers the limit by the part not authorized. For example,
			// request 100 with 70 open authorized reduces it by 30.
			if (!OMPChargeTransactionHelper.isOpen(oAuthChargeTransaction)) {
				dReduceMax += oAuthChargeTransaction.getRequest_Amount()
						- oAuthChargeTransaction.getOpen_Authorized_Amount();
			}
		}

		if (!YFCCommon.isVoid(oChargeTransaction)) {
			if (!YFCObject.isVoid(oChargeTransaction.getCash_Back_Amount())) {
				dOriginalCashBack = oChargeTransaction.getCash_Back_Amount();
				dCashBackCollected = oChargeTransaction.getCash_Back_Amount();
			}

			this.executeCollectFunds(oEnv, oPayment, oChargeTransaction);
			// A closed charge lowers the limit by the part not credited. For example, request 100
			// with credit 70 reduces it by 30, so a limit of 200 becomes 170, floored at 0.
			if (!OMPChargeTransactionHelper.isOpen(oChargeTransaction)) {
				// reduce max by the part of the request that was not credited
				dReduceMax += oChargeTransaction.getRequest_Amount() - oChargeTransaction.getCredit_Amount();
				dCashBackCollected = YFCObject.isVoid(oChargeTransaction.getCash_Back_Amount()) ? 0.0
						: oChargeTransaction.getCash_Back_Amount().doubleValue();
			}
		}
		if (cat.isDebugEnabled()) {
			cat.debug("Reducing the max charge limit of Payment " + oPayment.getPrimaryKey() + " by " + dReduceMax);
		}
		
		oPayment.setMax_Charge_Limit(YFCDoubleUtils.max(0.0, oPayment.getMax_Charge_Limit() - dReduceMax));
		
		// Cash back that was not collected is taken off the payment. For example, 20 requested and
		// 5 left on the closed charge reduce the payment's cash back by 15. A charge still open
		// keeps the original amount, so nothing changes.
		if (!YFCDoubleUtils.equal(dOriginalCashBack, dCashBackCollected)) {
			double dCashBackNotCollected = YFCDoubleUtils.max(0.0, dOriginalCashBack - dCashBackCollected);
			// Couldn't collect this much money.
			if (cat.isDebugEnabled()) {
				cat.debug("Reducing the cash back amount on Payment " + oPayment.getPrimaryKey() + " by "
						+ dCashBackNotCollected);
			}
			oPayment.setCash_Back_Amount(oPayment.getCash_Back_Amount() - dCashBackNotCollected);
		}

	}

	/**
	 * Invokes the collection user exit for one transaction with its authentication code, then
	 * marks the transaction successful.
	 */
	private void executeCollectFunds(YFSContext oEnv, YFS_Payment oPayment, YFS_Charge_Transaction newChargeTran) {
		YFS_Order_Header oOrder = oPayment.getOrder();
		String sSAC = getSecureAuthenticationCode(oPayment, newChargeTran);
		YFSExecuteCollection.invokeCollectionUserExit(oEnv, oOrder, newChargeTran, false, sSAC, false);
		YFSExecuteCollection.setPaymentTransactionSuccessful(newChargeTran);
	}

	/**
	 * Prefers the transaction's code over the payment's and falls back to empty. Both attributes
	 * are cleared afterwards, so the code is handed to one user exit call only. A void transaction
	 * returns empty without clearing anything.
	 */
	private String getSecureAuthenticationCode(YFS_Payment oPayment, YFS_Charge_Transaction chargeTran) {
		if (YFCCommon.isVoid(chargeTran)) {
			return "";
		}
		Object oSAC;
		oSAC = chargeTran.getAttribute("SecureAuthenticationCode");
		oSAC = (oSAC == null) ? oPayment.getAttribute("SecureAuthenticationCode") : oSAC;
		String sSAC = (oSAC == null) ? "" : (String) oSAC;
		// remove the SAC from the charge transaction and the payment after reading it
		chargeTran.setAttribute("SecureAuthenticationCode", null);
		oPayment.setAttribute("SecureAuthenticationCode", null);
		return sSAC;
	}

	/**
	 * With authRequired, a new AUTHORIZATION transaction is made for the secondary amount.
	 * Otherwise a new charge is made only for a non-zero ToChargeAmount when none was passed; a
	 * passed transaction such as a retried one is used as is. It returns null when neither
	 * applies.
	 */
	private YFS_Charge_Transaction initCollectFunds(YFSContext oldCtx, YFSContext newCtx, YFS_Payment oPayment,
			YFS_Charge_Transaction newChargeTran, boolean authRequired) {
		double toChargeAmount = getToChargeAmount(oPayment);
		double toAuthAmount = YFCCommon.isVoid(Double.valueOf(oPayment.getSecondary_Amount())) ? 0.0 : oPayment
				.getSecondary_Amount();
		YFS_Order_Header oOrder = oPayment.getOrder();
		if (authRequired) {
			newChargeTran = YFSPaymentCommon.getNewChargeTran(oldCtx, oOrder, oPayment, chargeSummary,
					"AUTHORIZATION");
			newChargeTran.setIn_Person("Y");
			newChargeTran.setUser_Exit_Status("ONLINE");
			newChargeTran.setRequest_Amount(toAuthAmount);
		} else if (!YFCDoubleUtils.equal(toChargeAmount, 0.0) && YFCCommon.isVoid(newChargeTran)) {
			// create a charge only for a non-zero amount and when none was passed
			newChargeTran = YFSPaymentCommon.createOneCharge(oldCtx, oOrder, oPayment, chargeSummary,
					true, true);
			newChargeTran.setIn_Person("Y");
			// Creating the charge updates the charge summary's open-charge state, and the request
			// amount is the full ToChargeAmount.
			chargeSummary.setOpenCharge();
			newChargeTran.setRequest_Amount(toChargeAmount);

			// If there is cash back, determine how much to apply against
			// this toChargeAmount
			double thisCashBackAmount = YFSPaymentCommon.remToChargeCashBackAmount(oPayment);
			// Cash back rides on this charge only when non-zero and not above the charge. For
			// example, charge 50 with cash back 20 carries 20, while cash back 60 carries none.
			if (YFCDoubleUtils.equal(thisCashBackAmount, 0.0)
					|| !(YFCDoubleUtils.lessThanEqualTo(thisCashBackAmount, toChargeAmount))) {
				// No cash back on this charge when there is none left or it exceeds toChargeAmount.
			} else {
				newChargeTran.setCash_Back_Amount(thisCashBackAmount);
			}
		}
		if (newChargeTran == null) {
			return newChargeTran;
		}
		// The transaction is bound to the separate context and marked INVOKED, which overrides
		// ONLINE for authorizations. The funds cache then listens to its changes.
		newChargeTran.setDBContext(newCtx);
		newChargeTran.setUser_Exit_Status("INVOKED");
		newChargeTran.addPropertyChangeListener(this.getFundsAvailableCache());

		// An existing payment is checked in the separate context for whether it may still be
		// changed, before anything is written.
		if (!oPayment.isNewRecord()) {
			cat.debug("Verifying Payment Method can be modified because we haven't gone through manageOrder...");
			YFSOrderValidator.checkIfPaymentChangeAllowed(newCtx, oOrder, oPayment);
		}
		// The payment itself is written only in the charge path. The authorization path leaves
		// that to the later charge call or to collectFunds.
		if (!authRequired) {
			manageEntity(oPayment);
		}
		manageEntity(newChargeTran);
		return newChargeTran;
	}

	/**
	 * Variant for an existing transaction: it sets the request amount to ToChargeAmount, binds it
	 * to the separate context, and writes both payment and transaction.
	 */
	private YFS_Charge_Transaction initRetryCollectFunds(YFSContext oldCtx, YFSContext newCtx, YFS_Payment oPayment,
			YFS_Charge_Transaction oCtd) {
		double toChargeAmount = getToChargeAmount(oPayment);
		YFS_Order_Header oOrder = oPayment.getOrder();
		oCtd.setDBContext(newCtx);
		oCtd.setRequest_Amount(toChargeAmount);
		oCtd.setUser_Exit_Status("INVOKED");
		oCtd.addPropertyChangeListener(this.getFundsAvailableCache());

		if (!oPayment.isNewRecord()) {
			cat.debug("Verifying Payment Method can be modified because we haven't gone through manageOrder...");
			YFSOrderValidator.checkIfPaymentChangeAllowed(newCtx, oOrder, oPayment);
		}
		manageEntity(oPayment);
		manageEntity(oCtd);
		return oCtd;
	}

	/**
	 * Inserts new records and updates existing ones.
	 */
	private void manageEntity(YFCEntity entity) {
		if (entity.isNewRecord()) {
			entity.insert();
		} else {
			entity.update();
		}
	}

	/**
	 * Snapshots the limit and ToChargeAmount, then moves the payment to the separate context.
	 */
	private ContextBackupStruct backupCollectFundsObjects(YFSContext oldCtx, YFSContext newCtx, YFS_Payment oPayment,
			YFS_Charge_Transaction oChargeTransaction, YFS_Charge_Transaction oAuthTransaction) {
		ContextBackupStruct contextBackupStruct = new ContextBackupStruct(oPayment, oChargeTransaction, oAuthTransaction);
		oPayment.setDBContext(newCtx);

		// Reset the Max Charge Limit to its old value, if there is one
		if (!YFCCommon.isVoid((Object) oPayment.getOldValue("MaxChargeLimit"))) {
			oPayment.setMax_Charge_Limit((Double) oPayment.getOldValue("MaxChargeLimit"));
		} else {
			oPayment.setMax_Charge_Limit(oPayment.getMax_Charge_Limit());
		}

		// set the toChargeAmount back to the value kept in the backup struct
		oPayment.setAttribute(TO_CHARGE_AMOUNT, contextBackupStruct.getToChargeAmount());
		return contextBackupStruct;
	}

	/**
	 * Moves the payment and transactions back to the caller's context and resets them. Only then
	 * is the snapshot limit restored, so the reset cannot discard it.
	 */
	@SuppressWarnings("unused")
	private void resetCollectFundsObjects(ContextBackupStruct contextBackupStruct, YFSContext oldCtx,
			YFSContext newCtx, YFS_Payment oPayment, YFS_Charge_Transaction newChargeTran,
			YFS_Charge_Transaction oAuthChargeTransaction) {
		oPayment.setDBContext(oldCtx);
		oPayment.reset();

		if (newChargeTran != null) {
			newChargeTran.setDBContext(oldCtx);
			newChargeTran.reset();
		}
		if (!YFCCommon.isVoid(oAuthChargeTransaction)) {
			oAuthChargeTransaction.setDBContext(oldCtx);
			oAuthChargeTransaction.reset();
		}
		// Restore the MaxChargeLimit value kept in the backup struct.
		oPayment.setMax_Charge_Limit(contextBackupStruct.getMaxChargeLimit());

	}

	/**
	 * Uses the context from the helper's pair and gives it the original context's DB time, so both
	 * contexts stamp the same time.
	 */
	private YFSContext initNewContext(YFSContext oOldEnv, Object[] pair) {
		YFSContext newCtx = (YFSContext) pair[0];
		cat.debug("oOldEnv.getDBDate" + oOldEnv.getDBDate());
		cat.debug("oEnv.getDBDate() old " + newCtx.getDBDate());
		newCtx.setDBTime(oOldEnv.getDBDate());
		cat.debug("oEnv.getDBDate() after setting from oOldEnv" + newCtx.getDBDate());
		return newCtx;
	}

	/**
	 * Sends a zero-amount authorization for an eligible method and records the result as an
	 * external charge. When the proceed flag is set, failures are tolerated and not reported.
	 */
	private void doZeroAuthorization(YFSContext oEnv, YFS_Payment oPayment, String sOperation, boolean bProceedOnZeroAmountAuthFailure) {
		cat.beginTimer("doZeroAuthorization");
		try {
			if (shouldExecuteZeroAmountAuthorization(oEnv, oPayment, sOperation, this.chargeSummary)) {
				final YFS_Order_Header oOrderHeader = oPayment.getOrder();
				cat.debug("Payment Method support ZeroAmountAuth.");
				YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv, oOrderHeader, oPayment);
				YFSExecutePaymentTransactions oExePayTran = new YFSExecutePaymentTransactions();
				YFCDocument eptOutput;
				try {
					eptOutput = oExePayTran.executePaymentTransactions(oEnv,
							getInputForExecutePaymentTransactions(oEnv, oPayment));
				} catch (YFCException ex) {
					if (!bProceedOnZeroAmountAuthFailure) {
						throwZeroAuthFailure(oEnv, null, ex);
					}
					return;
				}
				// Without the proceed flag, an output with any failure reason throws here. Only an
				// output with no failure reason continues.
				if (!bProceedOnZeroAmountAuthFailure) {
					throwZeroAuthFailure(oEnv, eptOutput, null);
				}
				YFCElement paymentDtlsElem = getRecordZeroAuthInputDoc(eptOutput);
				if (!YFCCommon.isVoid(paymentDtlsElem)) {
					// A failed transaction is recorded with status ERROR. A success is recorded
					// normally. A RETRY or NO_DETAILS result is not recorded.
					if (isZeroAuthErrorStatus(eptOutput)) {
						YFS_Charge_Transaction recordedZeroAuth = YFSPaymentCommon.recordExternalCharges(
								oEnv, oOrderHeader, oPayment, paymentDtlsElem, "", "", "N", false);
						// Record the failed request with status ERROR instead of OPEN.
						recordedZeroAuth.setStatus("ERROR");
					} else if (YFCCommon.isVoid(getXmlFailureReason(eptOutput))) {
						YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oPayment,
								paymentDtlsElem, "", "", "N", false);
					}
				}
			}
		} finally {
			cat.endTimer("doZeroAuthorization");
		}
	}

	/**
	 * Looks at the PaymentTransactionFailed attribute on the first child of the output root.
	 */
	private boolean isZeroAuthErrorStatus(YFCDocument eptOutput) {
		return YFCCommon.equals(eptOutput.getDocumentElement().getFirstChildElement()
				.getAttribute("PaymentTransactionFailed"), "Y");
	}

	/**
	 * Copies the first child of the first output payment method without its own children. It
	 * strips the attributes listed below and marks the copy as processed and held against the
	 * book. It returns null when that child is missing.
	 */
	private YFCElement getRecordZeroAuthInputDoc(YFCDocument eptOutput) {
		YFCElement outputPaymentMethod = eptOutput.getDocumentElement().getFirstChildElement();
		YFCElement outputPaymentDetails = outputPaymentMethod.getFirstChildElement();
		if (YFCCommon.isVoid(outputPaymentDetails)) {
			return null;
		}
		YFCDocument inputDoc = YFCDocument.createDocument();
		inputDoc.appendChild(inputDoc.importNode(outputPaymentDetails, false));
		YFCElement inputElem = inputDoc.getDocumentElement();
		inputElem.removeAttribute("DisplayPaymentReference1");
		inputElem.removeAttribute("DisplaySvcNo");
		inputElem.removeAttribute("HoldOrderAndRaiseEvent");
		inputElem.removeAttribute("Reference3");
		inputElem.removeAttribute("RetryFlag");
		inputElem.removeAttribute("SuspendPayment");
		inputElem.removeAttribute("TranAmount");
		// Mark the request as already processed
		inputElem.setAttribute("RequestProcessed", "Y");
		inputElem.setAttribute("HoldAgainstBook", "Y");
		if (cat.isVerboseEnabled()) {
			cat.verbose("recordExternalCharges input for NO_PROCESSING payment method: " + inputElem.toString());
		}
		return inputElem;
	}

	/**
	 * Throws error OMP92_0004 when there is no output, when the output has a failure reason, or
	 * when an exception was passed. For example, an output whose PaymentDetails has RetryFlag=Y
	 * throws with Cause RETRY, while a clean output returns quietly.
	 */
	private void throwZeroAuthFailure(YFSContext oEnv, YFCDocument eptOutput, YFCException exception) {
		boolean shouldThrow = true;
		YFCException zeroAuthEx = new YFCException("OMP92_0004");
		cat.debug("Zero Amount Auth failed");
		if (YFCCommon.isVoid(eptOutput)) {
			shouldThrow = true;
		} else {
			YFCElement outputPaymentMethod = eptOutput.getDocumentElement().getFirstChildElement();
			YFCElement outputPaymentDetails = outputPaymentMethod.getChildElement("PaymentDetails");
			String cause = getXmlFailureReason(eptOutput);
			if (YFCCommon.isVoid(cause)) {
				shouldThrow = false;
			} else {
				zeroAuthEx.setAttribute("Cause", cause);
			}
			// Details and any TransactionError code and message are added only when a failure
			// reason exists and PaymentDetails is present.
			if (shouldThrow && !YFCCommon.isVoid(outputPaymentDetails)) {
				zeroAuthEx.setAttribute("Details", outputPaymentDetails.toString());
				YFCElement outputTransactionError = outputPaymentMethod.getChildElement("TransactionError");
				if (!YFCCommon.isVoid(outputTransactionError)) {
					zeroAuthEx.setAttribute("CausedByErrorCode", outputTransactionError.getAttribute("ErrorCode"));
					zeroAuthEx.setAttribute("CausedByErrorMessage", outputTransactionError
							.getAttribute("ErrorRelatedMoreInfo"));
				}
			}
		}
		if (!YFCCommon.isVoid(exception)) {
			shouldThrow = true;
			zeroAuthEx.setAttribute("CausedByErrorCode", exception.getAttribute("ErrorCode"));
			zeroAuthEx.setAttribute("CausedByErrorDescription", exception.getAttribute("ErrorDescription"));
			zeroAuthEx.setAttribute("CausedByErrorUniqueId", exception.getAttribute("ErrorUniqueExceptionId"));
		}
		if (shouldThrow) {
			throw zeroAuthEx;
		}
	}

	/**
	 * Precedence: a missing PaymentDetails gives NO_DETAILS, then PaymentTransactionFailed=Y gives
	 * ERROR, then RetryFlag=Y gives RETRY. Otherwise it returns null, meaning success.
	 */
	private String getXmlFailureReason(YFCDocument eptOutput) {
		YFCElement outputPaymentMethod = eptOutput.getDocumentElement().getFirstChildElement();
		YFCElement outputPaymentDetails = outputPaymentMethod.getChildElement("PaymentDetails");
		String cause = null;
		if (YFCCommon.isVoid(outputPaymentDetails)) {
			cause = "NO_DETAILS";
		} else if (YFCCommon.equals(outputPaymentMethod.getAttribute("PaymentTransactionFailed"), "Y")) {
			cause = "ERROR";
		} else if (YFCCommon.equals(outputPaymentDetails.getAttribute("RetryFlag"), "Y")) {
			cause = "RETRY";
		}
		return cause;
	}

	/**
	 * True only for a configured, unused, unsuspended method on a non-return order outside
	 * Collect, with no earlier zero, open or successful transaction, and whose payment rule calls
	 * for delayed authorization or has uncovered charge transaction requests.
	 */
	private boolean shouldExecuteZeroAmountAuthorization(YFSContext oEnv, YFS_Payment oPayment, String sOperation, YFSChargeSummary<YFS_Order_Header> cSummary) {
		// Only for payment types configured to support Zero Amount Auth
		boolean isConfigured = YFCCommon.equals(oPayment.getPaymentConfiguration()
				.getZero_Amount_Authorization_Supported(), "Y");
		if (!isConfigured) {
			cat.verbose("Payment Type does not support Zero Amount Auth: false");
			return false;
		}
		// No Zero Amount Auth for returns
		if (oPayment.getOrder().isReturn()) {
			cat.verbose("Order is a return, no need to do a Zero Amount Auth");
			return false;
		}
		// If the Payment Method has already been used, no additional Zero Amount Auth needed
		if (!YFCDoubleUtils.equal(oPayment.getUsedAmount(), 0.0)) {
			cat.verbose("Payment Type has been used, no Zero Amount Auth needed: false");
			return false;
		}
		// No Zero Amount Auth for suspended payment methods
		if (!YFCCommon.equals("N", oPayment.getSuspend_Any_More_Charges())) {
			cat.verbose("Payment is suspended, no Zero Amount Auth needed: false");
			return false;
		}
		// No Zero Amount Auth when collecting
		if (YFCCommon.equals("Collect", sOperation)) {
			cat.verbose("Operation is Collect, no need to do a Zero Amount Auth");
			return false;
		}
		boolean openFound = false;
		boolean zeroFound = false;
		boolean successFound = false;
		// A closed, non-error authorization with zero open amount counts as an earlier zero-amount
		// auth. An open transaction counts as pending. Any other non-error transaction counts as a
		// success. Error transactions count as none of these.
		for (YFS_Charge_Transaction paymentTran : oPayment.getChargeTransactionDetailList()) {
			if (OMPChargeTransactionHelper.isAuthorization(paymentTran)
					&& !OMPChargeTransactionHelper.isOpen(paymentTran)
					&& !OMPChargeTransactionHelper.isError(paymentTran)
					&& YFCDoubleUtils.equal(paymentTran.getOpen_Authorized_Amount(), 0.0)) {
				zeroFound = true;
			} else if (OMPChargeTransactionHelper.isOpen(paymentTran)) {
				openFound = true;
			} else if (!OMPChargeTransactionHelper.isError(paymentTran)) {
				successFound = true;
			}
		}
		// No Zero Amount Auth if there already is one, a pending request or a successful transaction.
		if (zeroFound) {
			cat.verbose("Payment Type has a Zero Amount Auth already, no additional Zero Amount Auth needed: false");
			return false;
		}
		if (openFound) {
			cat.verbose("Payment Type has a pending transaction ready for processing, no Zero Amount Auth needed: false");
			return false;
		}
		if (successFound) {
			cat.verbose("Payment Type already has a successful transaction, no additional Zero Amount Auth needed: false");
			return false;
		}
		// Check the payment rule to see whether a Zero Amount Auth is needed.
		YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oPayment.getOrder());
		// Delayed authorization: reauthorization postponed and no authorization required before
		// scheduling.
		if (YFCCommon.equals(paymentRule.getPostpone_Reauthorization(), "Y")
				&& YFCCommon.equals(paymentRule.getAuth_Required_Before_Schedule(), "N")) {
			// Delayed Authorization
			cat.verbose("Payment Type supports Delayed Authorization: true");
			return true;
		} else if (paymentRule.isChargeTransactionRequestsRequired()) {
			// Needed when the unlinked Charge Transaction Requests do not cover the book amount
			double ctrTarget = cSummary.getBookAmount();
			cat.verbose("Payment Type requires Charge Transaction Requests - checking to see if there are CTRs for the"
					+ " book amount on the order: " + ctrTarget);
			for (YFS_Charge_Transaction_Request ctr : oPayment.getOrder().getChargeTransactionRequestList()) {
				if (YFCCommon.isVoid(ctr.getLinkedGrouping())) {
					ctrTarget -= ctr.getMax_Request_Amount();
				}
			}
			if (YFCDoubleUtils.greaterThan(ctrTarget, 0.0)) {
				cat.verbose("                                                  - there is some portion of the order"
						+ " that is not covered by CTRs: true");
				return true;
			}
			cat.verbose("                                                  - enough CTRs: false");
			return false;
		} else {
			cat.verbose("No Zero Amount Auth Required: false");
			return false;
		}
	}

	/**
	 * Builds the executePaymentTransactions input: a PaymentMethods root with order identifiers
	 * and one PaymentMethod from the fixed template, requesting a zero AUTHORIZATION, plus bill-to
	 * and ship-to addresses.
	 */
	private YFCDocument getInputForExecutePaymentTransactions(YFSContext oEnv, YFS_Payment oPayment) {
		final YFCDocument exePaymentTranInDoc = YFCDocument.createDocument("PaymentMethods");
		final YFCElement paymentMethodsElem = exePaymentTranInDoc.getDocumentElement();

		final YFS_Order_Header oOrderHdr = oPayment.getOrder();
		paymentMethodsElem.setAttribute("DocumentType", oOrderHdr.getDocument_Type());
		paymentMethodsElem.setAttribute("EnterpriseCode", oOrderHdr.getEnterprise_Key());
		paymentMethodsElem.setAttribute("SellerOrganizationCode", oOrderHdr.getSeller_Organization_Code());
		paymentMethodsElem.setAttribute("OrderNo", oOrderHdr.getOrder_No());
		paymentMethodsElem.setAttribute("OrderHeaderKey", oOrderHdr.getOrder_Header_Key());

		final YFCElement paymentTemplate = getPaymentMethodTemplateForExecutePaymentTransactions();
		YFCElement paymentMethodElem = oPayment.getXML(exePaymentTranInDoc, paymentTemplate, "PaymentMethod");

		paymentMethodElem.setAttribute("ChargeType", "AUTHORIZATION");
		paymentMethodElem.setAttribute("RequestAmount", 0L);
		paymentMethodElem.setAttribute("CustomerPONo", oOrderHdr.getCustomer_Po_No());
		paymentMethodElem.setAttribute("MerchantId", YFSPaymentCommon.getPaymentRule(oEnv, oOrderHdr)
				.getMerchant_Id());

		// The authentication code and currency are added only when the template lists them and the
		// payment carries a value.
		if (paymentTemplate.hasAttribute("SecureAuthenticationCode")
				&& !YFCCommon.isVoid(oPayment.getAttribute("SecureAuthenticationCode"))) {
			paymentMethodElem.setAttribute("SecureAuthenticationCode", (String) oPayment
					.getAttribute("SecureAuthenticationCode"));
		}
		if (paymentTemplate.hasAttribute("Currency") && !YFCCommon.isVoid(oPayment.getAttribute("Currency"))) {
			paymentMethodElem.setAttribute("Currency", (String) oPayment.getAttribute("Currency"));
		}

		paymentMethodsElem.appendChild(paymentMethodElem);

		// append a person info bill-to element
		YFS_Person_Info billTo = YFCCommon.isVoid(oPayment.getPersonInfoBillTo()) ? oOrderHdr.getPersonInfoBillTo()
				: oPayment.getPersonInfoBillTo();
		appendAddress(exePaymentTranInDoc, paymentMethodElem, billTo, "Bill");

		// append a person info ship-to element
		YFS_Person_Info shipTo = oOrderHdr.getShipToAddress();
		appendAddress(exePaymentTranInDoc, paymentMethodElem, shipTo, "Ship");

		if (cat.isVerboseEnabled()) {
			cat.verbose("Input for Zero Amount Auth built for Payment Method: " + oPayment.getPayment_Key()
					+ " on Order: " + oOrderHdr.getOrder_Header_Key());
		}
		return exePaymentTranInDoc;
	}

	/**
	 * Appends PersonInfoBillTo or PersonInfoShipTo and sets BillToKey or ShipToKey. A void address
	 * adds nothing.
	 */
	private void appendAddress(final YFCDocument exePaymentTranInDoc, final YFCElement paymentMethodElem,
			final YFS_Person_Info address, final String addressType) {
		if (!YFCCommon.isVoid(address)) {
			String elementName = "PersonInfo" + addressType + "To";
			String primaryKey = addressType + "ToKey";
			paymentMethodElem.appendChild(address.getXML(exePaymentTranInDoc,
					getAddressTemplateForExecutePaymentTransactions(elementName), elementName));
			paymentMethodElem.setAttribute(primaryKey, address.getPrimaryKey());
		}
	}

	private YFCElement getPaymentMethodTemplateForExecutePaymentTransactions() {
		// The template is parsed on every call. A parse failure returns null.
		final String template = "<PaymentMethod BillToKey=\"\" ChargeSequence=\"\" CheckNo=\"\" CheckReference=\"\" CreditCardExpDate=\"\" CreditCardName=\"\" CreditCardNo=\"\" CreditCardType=\"\" Currency=\"\" CustomerAccountNo=\"\" FirstName=\"\" LastName=\"\" MerchantId=\"\" MiddleName=\"\" PaymentReference1=\"\" PaymentReference2=\"\" PaymentReference3=\"\" PaymentReference4=\"\" PaymentReference5=\"\" PaymentReference6=\"\" PaymentReference7=\"\" PaymentReference8=\"\" PaymentReference9=\"\" PaymentType=\"Required\" RequestAmount=\"\" SecureAuthenticationCode=\"\" ShipToKey=\"\" SvcNo=\"\"/>";
		try {
			return YFCDocument.parse(template).getDocumentElement();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return null;
	}

	private YFCElement getAddressTemplateForExecutePaymentTransactions(String elementName) {
		// The element name is spliced into the template so one shape serves both address kinds. A
		// parse failure returns null.
		final String template = "<" + elementName + " AddressLine1=\"\" City=\"\" Country=\"\" DayPhone=\"\" EMailID=\"\" FirstName=\"\" LastName=\"\" PersonID=\"\" State=\"\" ZipCode=\"\"/>";
		try {
			return YFCDocument.parse(template).getDocumentElement();
		} catch (SAXException e) {
		} catch (IOException e) {
		}
		return null;
	}
	
	/**
	 * For NO_PROCESSING methods on non-return orders whose MaxChargeLimit changed, it folds
	 * ToChargeAmount into the latest suitable charge. It records a new external charge when none
	 * is suitable.
	 */
	private void updateChargeTransaction(YFSContext oEnv, OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFS_Payment oPayment, String sOperation) {
		YFS_Order_Header oOrderHeader = oPayment.getOrder();
		boolean isCollect = YFCCommon.equals(sOperation, "Collect");
		PaymentMethodType type = oPaymentGrpStruct.findExistingPayment(oPayment);
		if (!PaymentMethodType.NO_PROCESSING.equals(type)) {
			cat.debug("NoProcessing required is false. No need to update Charge Transaction.");
			return;
		}
		if (oPayment.getOrder().isReturn()) {
			// NO_PROCESSING collection is not supported for returns
			cat.debug("Not supporting No processing collection for returns");
			return;
		}
		if (!oPayment.hasAttributeChanged("", "MaxChargeLimit")) {
			cat.debug("MaxChargeLimit is not modified. No need to update Charge Transaction.");
			return;
		}

		// Suspension is checked first. B always fails, and Y fails for a positive charge.
		double chargeAmount = checkSuspendFlagForProcessing(oPayment, "No_Processing");

		YFS_Charge_Transaction oChargeTran = null;

		for (Iterator<YFS_Charge_Transaction> ite = oPayment.getChargeTransactionDetailList().iterator(); ite
				.hasNext();) {
			YFS_Charge_Transaction oExistingChargeTran = ite.next();
			// only charges are considered
			if (!OMPChargeTransactionHelper.isCharge(oExistingChargeTran)) {
				continue;
			}
			// Filter out open / error transactions
			if (OMPChargeTransactionHelper.isOpen(oExistingChargeTran)
					|| OMPChargeTransactionHelper.isError(oExistingChargeTran)) {
				continue;
			}
			// only charges held against the book
			if (!(YFCCommon.equals(oExistingChargeTran.getHold_Against_Book(), "Y"))) {
				continue;
			}
			// The in-person flag must match the collect operation
			if ((isCollect ^ YFCCommon.equals(oExistingChargeTran.getIn_Person(), "Y"))) {
				continue;
			}
			// protect against updating a distributed charge transaction
			if (!YFCDoubleUtils.equal(oExistingChargeTran.getDistributed_Amount(), 0.0)) {
				cat.verbose("Charge Transaction " + oExistingChargeTran.getPrimaryKey()
						+ " skipped because it has a non-zero Distributed Amount - too risky to update the credit amount of.");
				continue;
			}
			if (YFCCommon.isVoid(oChargeTran)) {
				// Found the charge transaction for NO_PROCESSING
				oChargeTran = oExistingChargeTran;
				cat.verbose("Charge Transaction " + oExistingChargeTran.getPrimaryKey() + " found for update.");
			} else {
				// There may be more than one; keep the most recent one.
				if (oChargeTran.getCreatets().before(oExistingChargeTran.getCreatets())) {
					oChargeTran = oExistingChargeTran;
					cat.verbose("More recent Charge Transaction " + oExistingChargeTran.getPrimaryKey()
							+ " found for update.");
				}
			}
			cat.verbose("Charge Transaction: IsCollect: " + isCollect + "; InPerson: "
					+ oExistingChargeTran.getIn_Person());
		}
		if (oChargeTran != null) {
			// A correction replaces the request and credit amounts, and otherwise adds to them.
			// For example, credit 50 with ToChargeAmount 20 gives 70, or 20 as a correction.
			// IsCorrection is the flag stored by setMaxChargeLimit.
			Boolean isCorrection = (Boolean) oPayment.getAttribute("IsCorrection");
			oChargeTran.setRequest_Amount(isCorrection.booleanValue() ? chargeAmount : chargeAmount
					+ oChargeTran.getRequest_Amount());
			oChargeTran.setCredit_Amount(isCorrection.booleanValue() ? chargeAmount : chargeAmount
					+ oChargeTran.getCredit_Amount());
			if (isCollect) {
				// When collecting, mark the transaction successful and in person.
				YFSExecuteCollection.setPaymentTransactionSuccessful(oChargeTran);
				oChargeTran.setIn_Person("Y");
			}
		} else {
			// The new charge is held against the book and flagged in person on Collect, so a later
			// call can find it through the filters above.
			YFCElement paymentDtlsElem = getRecordExternalChargesXml(oEnv, oPayment, chargeAmount, isCollect);
			YFS_Charge_Transaction recordedCharge = YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oPayment, paymentDtlsElem, "", "", "N", false);
			if (isCollect) {
				YFSExecuteCollection.setPaymentTransactionSuccessful(recordedCharge);
			}
		}
	}

	/**
	 * Returns ToChargeAmount once suspension allows it. A method suspended with Y may still pass
	 * zero or negative amounts, for example a reduction of -10.
	 */
	private double checkSuspendFlagForProcessing(YFS_Payment oPayment, String reasonCode) {
		if (YFCCommon.equals("B", oPayment.getSuspend_Any_More_Charges())) {
			cat.verbose("Payment is suspended for charge and refund, cannot update");
			throw getSuspendedException(oPayment, reasonCode);
		}
		double chargeAmount = getToChargeAmount(oPayment);
		if (YFCCommon.equals("Y", oPayment.getSuspend_Any_More_Charges())) {
			if (YFCDoubleUtils.greaterThan(chargeAmount, 0.0)) {
				cat.verbose("Payment is suspended for charge, cannot update");
				throw getSuspendedException(oPayment, reasonCode);
			}
		}
		return chargeAmount;
	}

	/**
	 * Builds error OMP92_0006 with the payment key, type, suspension flag and the attempted
	 * operation.
	 */
	private YFCException getSuspendedException(YFS_Payment oPayment, String reasonCode) {
		YFCException ex = new YFCException("OMP92_0006");
		ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
		ex.setAttribute("PaymentType", oPayment.getPayment_Type());
		ex.setAttribute("SuspendAnyMoreCharges", oPayment.getSuspend_Any_More_Charges());
		ex.setAttribute("AttemptedOperation", reasonCode);
		return ex;
	}

	/**
	 * A missing ToChargeAmount falls back to 0.0 for deleted or suspended methods, and to the
	 * whole max charge limit, with a warning, for all others.
	 */
	private double getToChargeAmount(YFS_Payment oPayment) {
		Double chargeAmount = (Double) oPayment.getAttribute(TO_CHARGE_AMOUNT);
		if (YFCCommon.isVoid(chargeAmount)) {
			// Value is normally set while the max charge limit is computed.
			if (!YFCCommon.equals(oPayment.getAttribute("DeletedOrSuspended"), "Y")) {
				cat.warn("Attribute ToChargeAmount is not set, inside method getToChargeAmount()");
				chargeAmount = oPayment.getMax_Charge_Limit();
			} else {
				chargeAmount = 0.0;
			}
		}
		return chargeAmount.doubleValue();
	}

	/**
	 * Describes a processed CHARGE for recordExternalCharges, with request and processed amounts
	 * both equal to chargeAmount. The AuthorizationID is the payment key joined by a dash to a
	 * freshly generated key.
	 */
	private YFCElement getRecordExternalChargesXml(YFSContext oEnv, YFS_Payment oPayment, double chargeAmount,
			boolean isCollect) {
		YFCDocument paymentDtlsDoc = YFCDocument.createDocument("PaymentDetails");
		YFCElement paymentDtlsElem = paymentDtlsDoc.getDocumentElement();
		paymentDtlsElem.setAttribute("ChargeType", "CHARGE");
		paymentDtlsElem.setAttribute("AuthorizationID", oPayment.getPrimaryKey() + "-"
				+ YFS_PaymentDBHome.getInstance().getKey(oEnv, YFS_PaymentDBHome.getInstance().getTableCode()));
		paymentDtlsElem.setAttribute("RequestAmount", chargeAmount);
		paymentDtlsElem.setAttribute("RequestProcessed", "Y");
		paymentDtlsElem.setAttribute("ProcessedAmount", chargeAmount);
		paymentDtlsElem.setAttribute("HoldAgainstBook", "Y");
		if (isCollect) {
			paymentDtlsElem.setAttribute("InPerson", "Y");
		}
		if (cat.isVerboseEnabled()) {
			cat.verbose("recordExternalCharges input for NO_PROCESSING payment method: " + paymentDtlsElem.toString());
		}
		return paymentDtlsElem;
	}

	/**
	 * Inner class so it can use the outer getToChargeAmount. It captures the limit and
	 * ToChargeAmount before collectFunds changes them.
	 */
	private class ContextBackupStruct {

		private final double maxChargeLimit;
		private final double toChargeAmount;
		private final YFS_Charge_Transaction chargeTranDetail;
		private final YFS_Charge_Transaction authTranDetail;

		double getMaxChargeLimit() {
			return this.maxChargeLimit;
		}

		double getToChargeAmount() {
			return this.toChargeAmount;
		}

		@SuppressWarnings("unused")
		YFS_Charge_Transaction getChargeTransaction() {
			return this.chargeTranDetail;
		}

		@SuppressWarnings("unused")
		YFS_Charge_Transaction getAuthTransaction() {
			return this.authTranDetail;
		}

		ContextBackupStruct(YFS_Payment payment, YFS_Charge_Transaction oChargeTransaction,
				YFS_Charge_Transaction oAuthTransaction) {
			this.maxChargeLimit = payment.getMax_Charge_Limit();
			// Uses the outer fallback, so a payment without ToChargeAmount snapshots its limit, or
			// 0.0 when deleted or suspended.
			this.toChargeAmount = OMPCapturePayment.this.getToChargeAmount(payment);
			this.chargeTranDetail = oChargeTransaction;
			this.authTranDetail = oAuthTransaction;
		}
	}
}
