/*
 * Captures payment details onto an existing order and persists the result. The request document is
 * validated and normalized, and any pending order changes are applied through changeOrder, in a
 * separate committed context when the request asks for a collection. Payment methods are then
 * created, modified, suspended or deleted, and a max charge limit is computed for each. For orders
 * that are not returns, limits are redistributed across payment methods, in-person funds are
 * collected, and retry and call-for-authorization requests are handled. The order is saved and the
 * template-driven output is built last. Per-call state, such as the charge summary, the cashback
 * delta, the funds-available cache and the payment type lookup maps, is kept in instance fields
 * shared by the helper methods. Funds are collected in a separate database context that is
 * committed on its own, with payment values backed up before that work and restored after it.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.interop.client.ClientVersionSupport;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.audit.YFSOrderAudit;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.omp.business.order.manage.YFSOrderValidator;
import com.pelmevel.omp.business.payment.struct.OMPFundsAvailableCache;
import com.pelmevel.omp.business.payment.struct.OMPPaymentMethodGroupingStruct;
import com.pelmevel.omp.business.payment.validation.OMPPaymentValidationCallForAuth;
import com.pelmevel.shared.dbclasses.YFS_Order_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_PaymentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Payment_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Order_Audit;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Payment_Type;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.omp.YFSOrderAuditStruct;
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

/**
 * Instance fields hold state that builds up during one capturePayment call and is read by many
 * helpers, so the order of steps in capturePayment matters: the charge summary is loaded before
 * payment methods are processed, and deltaCashback is complete only once every payment method has
 * passed through processPaymentMethods.
 */
public class OMPCapturePayment {
	/**
	 * Transient attribute key set on each YFS_Payment. It keeps the requested operation after the
	 * element's Operation attribute has been removed, so capturePayment's collection loop and
	 * setMaxChargeLimit can still tell a Collect payment from the others.
	 */
	private static final String CAPTURE_PAYMENT_OPERATION = "CapturePaymentOperation";
	/**
	 * Transient payment attribute holding the amount to charge now. getToChargeAmount falls back
	 * to MaxChargeLimit, or to 0 for deleted or suspended payments, when it is absent.
	 */
	public static final String TO_CHARGE_AMOUNT = "ToChargeAmount";
	/**
	 * Marker set by computeMaxChargeLimit when it has already filled ToChargeAmount for a Collect
	 * payment. setMaxChargeLimit then keeps that value instead of deriving one from the limit
	 * delta, and clears the marker.
	 */
	private static final String TO_CHARGE_AMOUNT_DEFAULTED = "ToChargeAmount_DEFAULTED";
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPCapturePayment.class);
    
	
	
	
	/**
	 * Built on first use by getPaymentTypeAttributeMap. It maps a payment type group to the pair
	 * of attribute names holding the account number and the display account number.
	 */
	private Map<String, String[]> paymentTypeAndAttrMap= null;
		/**
		 * Created on first call to getFundsAvailableCache. The same instance is handed to every
		 * YFSRequestCollection and registered as a property change listener on charge transactions
		 * sent to collection.
		 */
		private IOMPFundsAvailableCache fundsAvailable = null;
	/**
	 * Maps PaymentType to PaymentTypeGroup. It is loaded from the database once, for the payment
	 * configuration organization of the order passed on the first call, and is not reloaded
	 * afterwards.
	 */
	private Map<String, String> paymentTypeGroupMap = null;

	/**
	 * Loaded in capturePayment before payment methods are processed. It is used for the in-person
	 * amount to charge, for the zero-amount-auth decision and for creating charge transactions.
	 * getChargeSummaryCache returns this same instance.
	 */
	private YFSChargeSummary<YFS_Order_Header> chargeSummary;
	/**
	 * Running change in cash back across the request. Kept payments add their new-minus-old cash
	 * back, and deleted or suspended ones subtract theirs. For example, a new payment with 20 cash
	 * back adds 20, and a modified payment going from 20 to 5 adds -15.
	 * postProcessingAllPaymentMethods adds the total to the limit adjustment.
	 */
	private double deltaCashback = 0.0;
	/**
	 * Copied from the request in capturePayment and passed to YFSOrderAudit.insertAudits when
	 * collectFunds logs a payment audit, which happens deep in the call chain. That is why it is a
	 * field and not a parameter.
	 */
	private boolean bMaskPaymentInfoWhenLoggingAudits = false;

	/**
	 * The CapturePayment API collects or updates payment details and tender
	 * amounts for orders. Through the API, you provide details about how to
	 * apply payments to an order. Based on these details, the API captures the
	 * payment details to an order.
	 * 
	 * @param oEnv
	 * @param inDoc
	 */
	public YFCDocument capturePayment(YFSContext oEnv, YFCDocument inDoc) {
		// The outer try-finally ends the capturePayment timer even when validation, collection or
		// saving throws.
		try {
            cat.beginTimer("capturePayment");
			                
			/*--------------------------------------------------------------------
			 * 1. Validate and massage input document.
			 *-------------------------------------------------------------------*/
            boolean useNewCtx = validateAndMassageInputDocument(oEnv,
					inDoc);
			
			/*--------------------------------------------------------------------
			 * 2. Apply pending changes if any.
			 *-------------------------------------------------------------------*/            
            try {
				// useNewCtx comes from validation and is true when the request holds a Collect
				// payment method or a Retry entry. Pending changes are then committed in a
				// separate context before funds are collected. Any failure, including
				// SQLException, is rethrown as YFCException.
				applyPendingChanges(oEnv, useNewCtx, inDoc);
			} catch (Exception e) {				
				throw new YFCException(e);
			}
			
			/*--------------------------------------------------------------------
			 * 3. validation successful, Get order header instance.
			 *-------------------------------------------------------------------*/
			YFCElement inpElem = inDoc.getDocumentElement();           
            // The header is fetched again after pending changes are applied. When a new context
            // was used, its cache entry was cleared, so this call reloads the committed state.
            YFS_Order_Header oOrderHdr = YFSSuperOrderManager.getOrderHeader(oEnv,
                    inpElem.getAttribute("EnterpriseCode"),
                    inpElem.getAttribute("OrderNo"),
                    inpElem.getAttribute("OrderHeaderKey"), "",
                    inpElem.getAttribute("DocumentType"));

            // The caller's override-validation setting is saved here. Validations are turned off
            // while payments are processed, restored before the save, and restored again in the
            // outer finally even if a step throws.
            boolean oldPerformValidations = oOrderHdr.performOverrideValidations();
            
            try
            {
            /*--------------------------------------------------------------------
			 * 4. Init payment method grouping struct
			 *-------------------------------------------------------------------*/
            oOrderHdr.performOverrideValidations(false);
            OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct = new OMPPaymentMethodGroupingStruct(oEnv);            
            oOrderHdr.performOverrideValidations(false);
            // The grouping struct is initialized from the order header before any requested
            // payment method is registered in it, deleted from it or removed from it.
            oPaymentMethodGrpStruct.init(oOrderHdr);
            
            // Loads the charge summary with both flags true and stores it in the field that later
            // helpers read.
            chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv, oOrderHdr, true, true);            
            /*--------------------------------------------------------------------
			 * 6. Process Customer PO no.
			 *-------------------------------------------------------------------*/
            String customerPoNo = inpElem.getAttribute("CustomerPoNo");
            // The PO number is changed only when the request supplies a non-empty value that
            // differs, so an empty CustomerPoNo never clears an existing one.
            if(!YFCCommon.isVoid(customerPoNo) && !YFCCommon.equals(customerPoNo, oOrderHdr.getCustomer_Po_No()))
            {
            	oOrderHdr.setCustomer_Po_No(customerPoNo);
            }

			/*--------------------------------------------------------------------
			 * 7. Process void request before others.
			 *-------------------------------------------------------------------*/
			YFCElement previousChargeTranDetailsElement = inpElem
					.getChildElement("PreviousChargeTransactionDetails");
			// Voids run before payment methods are processed, and their input sets
			// ReduceVoidedAmountFromMaxChargeLimit=Y, so the reduced limits are in place before
			// new limits are computed. The return value is the void input's root element, or null
			// when nothing was voided.
			YFCElement voidedChargeTransactions = processVoidRequests(oEnv,
					previousChargeTranDetailsElement);

			/*--------------------------------------------------------------------
			* 8. ProceedOnZeroAmountAuthFailure
			*-------------------------------------------------------------------*/
			boolean bProcessOnZeroAmountAuthFailure = inpElem.getBooleanAttribute(
					"ProceedOnZeroAmountFailure", false);
			
			/*--------------------------------------------------------------------
			* 8. MaskPaymentInfoWhenLoggingAudits
			*-------------------------------------------------------------------*/
			bMaskPaymentInfoWhenLoggingAudits = inpElem.getBooleanAttribute(
					"MaskPaymentInfoWhenLoggingAudits", false);

			/*--------------------------------------------------------------------
			 * 8. Process all payment methods.
			 *-------------------------------------------------------------------*/			
			List<YFS_Payment> processedPaymentMethodList = processPaymentMethods(
					oEnv, oOrderHdr, inpElem, oPaymentMethodGrpStruct,bProcessOnZeroAmountAuthFailure );
				


			/*--------------------------------------------------------------------
			 * 9. Run all Payment validations for in-memory charge transactions
			 *-------------------------------------------------------------------*/
			processPaymentValidations(oEnv, oOrderHdr,
					processedPaymentMethodList, oPaymentMethodGrpStruct);

			/*--------------------------------------------------------------------
			 * 10. Post processing - distribution and authorization.
			 *-------------------------------------------------------------------*/
			List<YFS_Payment> callForAuthPaymentList = null;
			// Set only when the status modification rules for a payment method change require
			// repricing. In that case the order has already been repriced here, so the final save
			// runs with pricing bypassed and the repricing user exit suppressed.
			boolean skipManagePricing = false;
			
			// Return orders skip repricing, redistribution, collection, retry and call for
			// authorization, so callForAuthPaymentList stays null for them.
			if (!oOrderHdr.isReturn())
			{
				// Only reprice the order when the status modification rules require it.
				// Otherwise, we dont need to bypass pricing
				
			    YFS_Status_Modification_Type oStatusModificationType = YCPStatusModification.getStatusModificationType(oEnv,
						"PAYMENT_METHOD", "ORDER", oOrderHdr.getDocument_Type(),"ORDER_FULFILLMENT");
				// Looks up the PAYMENT_METHOD modification type on ORDER for this document type
				// under ORDER_FULFILLMENT. A missing rule, or Reprice_Order other than Y, leaves
				// pricing alone.
				if (oStatusModificationType != null && YFCCommon.equals(oStatusModificationType.getReprice_Order(),"Y"))
				{
				cat.debug("\tRequires repricing");
				skipManagePricing = true;
				repriceWithoutValidation(oEnv, oOrderHdr);
				}
				// Limits are redistributed after any repricing, so the remaining amount to
				// authorize reflects the new order totals.
				postProcessingAllPaymentMethods(oEnv, oOrderHdr,
						oPaymentMethodGrpStruct);

				
				// collectFunds returns at once for any operation other than Collect. Validation
				// allows at most one Collect (or Retry) per request, so at most one payment here
				// actually charges.
				for(YFS_Payment payment: processedPaymentMethodList)
				{
					collectFunds(oEnv, payment, oPaymentMethodGrpStruct, (String)payment.getAttribute(CAPTURE_PAYMENT_OPERATION), null);
				}

				/*--------------------------------------------------------------------
				 * 11. Handle Retry, and Call for Authorization requests.
				 *-------------------------------------------------------------------*/
				callForAuthPaymentList = processPreviousChargeTransactions(oEnv, oOrderHdr,
						 previousChargeTranDetailsElement,oPaymentMethodGrpStruct);
			}		

			/*--------------------------------------------------------------------
			 * Check whether to carry on the validations
			 *-------------------------------------------------------------------*/
			List<YFS_Payment> offlinePaymentList = addVoidedPaymentToTheList(
					oEnv, oOrderHdr, voidedChargeTransactions,
					processedPaymentMethodList);
			// The offline list holds processed payments plus voided payments not already present.
			// Call-for-auth payments are appended when present. The list is null for returns and
			// when no previous charge transactions were passed.
			if (callForAuthPaymentList!=null)
			{
				offlinePaymentList.addAll(callForAuthPaymentList);
			}
			
			// Offline validations run over the combined list, and their violations decide whether
			// conditional call for authorization is set on the header.
			List<YFS_Transaction_Violation> offlineValidation = YFSPaymentCommon.runOfflineValidations(oEnv, oOrderHdr,
					offlinePaymentList, oPaymentMethodGrpStruct, false);
			
			YFSExecuteCollection.setConditionalCallForAuth(oOrderHdr,
					offlineValidation);
				
			/*--------------------------------------------------------------------
			 * Update Order header, charge transactions, and processed payments.
			 *-------------------------------------------------------------------*/
			Boolean bypassSaved = null;
			String supressRepricingSaved = null;
			try
			{
				// The caller's validation setting is restored before updateAll, so manageOrder
				// validates as the caller configured.
				oOrderHdr.performOverrideValidations(oldPerformValidations);
				
				// The current bypass flag and SuppressRepricingUE value are saved before being
				// forced to true and Y. The finally block puts them back even when updateAll
				// throws.
				if (skipManagePricing)
				{
				bypassSaved = oOrderHdr.bypassPricing();
				supressRepricingSaved = (String)oOrderHdr.getAttribute("SuppressRepricingUE");
				oOrderHdr.setBypassPricing(true);
				oOrderHdr.setAttribute("SuppressRepricingUE","Y");
				
				}
			// Saves every charge transaction, then the order through processManageOrder.
			updateAll(oEnv, oOrderHdr);
			} finally
			{
				if (skipManagePricing)
				{
				// Restores both pricing settings on success and on failure.
				oOrderHdr.setBypassPricing(bypassSaved);
				oOrderHdr.setAttribute("SuppressRepricingUE",supressRepricingSaved);
				}
			}
            
            }
            finally
            {
                // Restores the caller's validation setting even when any step in the inner block
                // throws.
                oOrderHdr.performOverrideValidations(oldPerformValidations);            	
            }
            /*--------------------------------------------------------------------
			 * Set output
			 *-------------------------------------------------------------------*/
			return getOutputDocument(oEnv, oOrderHdr);
		} finally {
            // Runs whether capturePayment returns or throws.
            cat.endTimer("capturePayment");
		}
	}

	/**
	 * For each ChargeTransactionDetail in the void input, looks up the transaction on the order
	 * header and adds its payment to the list unless a payment with the same key is already there.
	 * Entries with no matching transaction or no payment are skipped. The list passed in is
	 * modified and returned, and a null void element returns it unchanged.
	 */
	private List<YFS_Payment> addVoidedPaymentToTheList(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, YFCElement voidedChargeTransactions,
			List<YFS_Payment> returnPaymentMethodList) {
		if (voidedChargeTransactions == null)
			return returnPaymentMethodList;

		Iterator<YFCElement> ite = voidedChargeTransactions.getChildren(
				"ChargeTransactionDetail").iterator();
		while (ite.hasNext()) {
			YFCElement chrgTranElem = ite.next();
			YFS_Charge_Transaction oChargeTran = getChargeTransactionFromOrderHeader(
					oOrderHdr, chrgTranElem.getAttribute("ChargeTransactionKey"));
			if (oChargeTran == null)
				continue;
			YFS_Payment oVoidPayment = oChargeTran.getPayment();
			if (oVoidPayment == null)
				continue;
			if (getPaymentFromList(oVoidPayment.getPayment_Key(),
					returnPaymentMethodList) == null) {
				returnPaymentMethodList.add(oVoidPayment);
			}
		}
		return returnPaymentMethodList;
	}

	/**
	 * Linear search of the header's charge transactions by key. Returns null when none matches.
	 */
	private YFS_Charge_Transaction getChargeTransactionFromOrderHeader(
			YFS_Order_Header oOrderHdr, String sChargeTranKey) {
		Iterator<YFS_Charge_Transaction> ite = oOrderHdr
				.getChargeTransactionDetailList().iterator();
		while (ite.hasNext()) {
			YFS_Charge_Transaction oChargeTran = ite.next();
			if (YFCObject.equals(oChargeTran.getCharge_Transaction_Key(),
					sChargeTranKey)) {
				if (cat.isDebugEnabled())
					cat.debug("Found Charge Transaction with key:"
							+ sChargeTranKey + " from Order Header.");
				return oChargeTran;
			}
		}
		return null;
	}

	/**
	 * Returns the first payment whose key matches, or null.
	 */
	private YFS_Payment getPaymentFromList(String sPaymentKey,
			List<YFS_Payment> paymentMethodList) {
		Iterator<YFS_Payment> ite = paymentMethodList.iterator();
		while (ite.hasNext()) {
			YFS_Payment oPay = ite.next();
			if (YFCObject.equals(oPay.getPayment_Key(), sPaymentKey))
				return oPay;
		}
		return null;
	}

	/**
	 * VALIDATE_PAYMENTS is switched off for the reprice call and back on afterwards, so payment
	 * validations do not run during repricing. Then the order's current modification types are
	 * copied into a fresh set stored as SKIP_MOD_TYPES, which is empty when the header has none.
	 */
	private void repriceWithoutValidation(YFSContext oEnv,
			YFS_Order_Header oOrderHdr) {
		oOrderHdr.setAttribute("VALIDATE_PAYMENTS", false);
		YFSManageOrder.repriceOrder(oEnv, null, null, oOrderHdr, true, false);
		oOrderHdr.setAttribute("VALIDATE_PAYMENTS", true);

		Set<String> skipModTypes = new HashSet<String>();
		Set<String> modTypeSet = oOrderHdr.getModTypeSet();
		if (!YFCCommon.isVoid(modTypeSet))
			skipModTypes.addAll(modTypeSet);
		oOrderHdr.setAttribute("SKIP_MOD_TYPES", skipModTypes);
	}

	/**
	 * Applies the order's pending changes through changeOrder. When useNewCtx is false,
	 * changeOrder runs in the caller's context and nothing is committed here. When it is true, the
	 * work runs in a new context that takes the caller's DB time and client properties and is
	 * committed on its own.
	 */
	@SuppressWarnings("deprecation")
	private void applyPendingChanges(YFSContext origCtx, boolean useNewCtx, YFCDocument inDoc ) 
			throws SQLException {
		String classMethodName = "OMPCapturePayment.applyPendingChanges";
		cat.beginTimer(classMethodName);
		Object []pair = null;
		YFSContext newCtx = null;
		YFSContext ctx = origCtx;
		try{
			YFCElement rootNode = inDoc.getDocumentElement();
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(origCtx,
			      rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"),
			      rootNode.getAttribute("OrderHeaderKey"), "", rootNode.getAttribute("DocumentType"));
			
			// With no pending changes the method returns before any new context is opened, so the
			// finally block has nothing to release.
			if(!oOrderHeader.hasPendingChanges()) {
			    cat.verbose("No pending changes");
			    return;
			}
			if(useNewCtx) {
				cat.verbose("Getting new Context");
				pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(origCtx, classMethodName);
				newCtx = ((YFSContext)pair[0]);
				if(cat.isDebugEnabled()){
					cat.debug("oOldEnv.getDBDate"+origCtx.getDBDate());
					cat.debug("oEnv.getDBDate() old "+newCtx.getDBDate());
				}
				// The new context takes the caller's DB date, so timestamps written in both
				// contexts agree.
				newCtx.setDBTime(origCtx.getDBDate());
				if(cat.isDebugEnabled()){
					cat.debug("Checking for oOldEnv is an instance of "
						+ "ClientVersionSupport : " + origCtx.getClass());
					cat.debug("Checking for newCtx is an instance of "
						+ "ClientVersionSupport : " + newCtx.getClass());
				}
				// Client properties are copied only when both contexts implement
				// ClientVersionSupport.
				if(origCtx instanceof ClientVersionSupport
					&& newCtx instanceof ClientVersionSupport) {
				    if(cat.isDebugEnabled())
					cat.debug("Setting the ClientVersionSupport object" + ((ClientVersionSupport)origCtx).getClientProperties());
				    ((ClientVersionSupport)newCtx).setClientProperties(((ClientVersionSupport)origCtx).getClientProperties());
				}
				if(cat.isDebugEnabled()){
					cat.debug("oEnv.getDBDate() after setting from oOldEnv"+newCtx.getDBDate());
				}
				// Later work uses the new context, and the header is reloaded from it so
				// changeOrder modifies the copy that the commit will write.
				ctx = newCtx;
				// since we will commit pending changes, get the order header from the new context
				oOrderHeader = YFSSuperOrderManager.getOrderHeader(ctx, rootNode.getAttribute("EnterpriseCode"),rootNode.getAttribute("OrderNo"),rootNode.getAttribute("OrderHeaderKey"), "", rootNode.getAttribute("DocumentType"));
			}
			cat.verbose("invoking changeOrder to apply pending changes.");
			YFCDocument outDoc = YFCDocument.createDocument();

			YFCDocument pendingChangesInput = YFCDocument.createDocument("Order");
			pendingChangesInput.getDocumentElement().setAttribute("OrderHeaderKey", oOrderHeader.getPrimaryKey());
			YFCElement ePendingChanges =pendingChangesInput.createElement("PendingChanges");
			pendingChangesInput.getDocumentElement().appendChild(ePendingChanges);
			ePendingChanges.setAttribute("ApplyPendingChanges", "Y");
			// ProcessOrderPaymentMode is set only for the duration of the changeOrder call.
			oOrderHeader.setAttribute("ProcessOrderPaymentMode","Y");
			// Passes an empty output document; the result of changeOrder is not read here.
			YFSManageOrder.changeOrder(ctx, pendingChangesInput, outDoc);
			oOrderHeader.setAttribute("ProcessOrderPaymentMode",null);
			// Only in the new-context case is the header removed from the caller's transaction
			// cache and the new context committed. That removal makes the next getOrderHeader in
			// capturePayment reload the committed order.
			if(!YFCCommon.isVoid(newCtx)) {
				cat.verbose("Removing order header from the old transaction cache becuase we need to reload it");
				OMPTransactionCache oCache = (OMPTransactionCache) origCtx.getTransactionCache("OMP");
				oCache.clear(YFS_Order_Header.getTableCode(), oOrderHeader.getOrder_Header_Key());
				newCtx.commit();
		}
	} 
	catch(Exception e){
		// Only the new context is rolled back, and the caller's context is left as it was. The
		// original exception is wrapped and rethrown.
		if (newCtx != null) {
			newCtx.rollback();
		}
		throw new YFCException(e);
	} finally {
		// The partition is released and the context closed on every path, including the early
		// return for no pending changes, where both are still null.
		if(pair != null) {
			YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
		}
		if (newCtx != null) {
			newCtx.close();
		}
		cat.endTimer(classMethodName);
		}
	}

	/**
	 * Returns null when no previous charge transactions were passed, and otherwise the payments
	 * touched by call-for-authorization entries. A Retry entry collects funds at once for its
	 * matching OPEN transaction. Other operations, such as Void, are ignored here because
	 * processVoidRequests handled them earlier.
	 */
	private List<YFS_Payment> processPreviousChargeTransactions(YFSContext oEnv,
			YFS_Order_Header oOrderHdr,
			YFCElement previousChargeTranDetailsElement, OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct ) {
		if (!YFCCommon.isVoid(previousChargeTranDetailsElement)) {
			List<YFS_Payment> callForAuthPaymentList = new ArrayList<YFS_Payment>();
			YFCIterable<YFCElement> previousChargeTranDetailsList = previousChargeTranDetailsElement.getChildren("ChargeTransactionDetail");

			Iterator<YFCElement> itr = previousChargeTranDetailsList.iterator();
			while (itr.hasNext()) {
				YFCElement ctdElem = itr.next();
				String sOperation = ctdElem.getAttribute("Operation");
				String previousChargeTransactionKey = ctdElem
						.getAttribute("ChargeTransactionKey");

				if (YFCCommon.equals(sOperation, "Retry")) {
					YFS_Charge_Transaction orderHeaderChargeTranDetail = null;
					orderHeaderChargeTranDetail = processRetryRequest(oEnv,
							oOrderHdr, sOperation, previousChargeTransactionKey);
					// processRetryRequest returns null when no OPEN transaction has the key, and
					// the entry is then skipped silently.
					if (!YFCCommon.isVoid(orderHeaderChargeTranDetail)) {
						// Save SAC here.
						orderHeaderChargeTranDetail.setAttribute("SecureAuthenticationCode",
								 ctdElem.getAttribute("SecureAuthenticationCode"));
						// The SecureAuthenticationCode is moved from the request element onto the
						// transaction. executeCollectFunds reads it from there and clears it.
						ctdElem.removeAttribute("SecureAuthenticationCode");
		            	YFS_Payment payment = (YFS_Payment) orderHeaderChargeTranDetail.getPayment();
		            	// A retry charges the payment's whole MaxChargeLimit. collectFunds then
		            	// reuses this transaction through initRetryCollectFunds instead of
		            	// creating a new one.
		            	payment.setAttribute(TO_CHARGE_AMOUNT, payment.getMax_Charge_Limit());
		            	collectFunds(oEnv, payment, oPaymentMethodGrpStruct, "Collect", orderHeaderChargeTranDetail);
					}

				} else if (YFCCommon.equals(sOperation, "CallForAuthorization")) {

					// Each call returns at most one payment, and the lists are concatenated across
					// entries.
					List<YFS_Payment> pmntList = processCallForAuthorizationRequests(
							oEnv, sOperation, previousChargeTransactionKey,
							oOrderHdr, ctdElem,oPaymentMethodGrpStruct);
					callForAuthPaymentList.addAll(pmntList);
				}
			}
			return callForAuthPaymentList;
		}
		return null;
	}

	/**
	 * Returns the first charge transaction on the order with the given key whose status matches
	 * OPEN, or null.
	 */
	private YFS_Charge_Transaction processRetryRequest(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, String sOperation,
			String chargeTransactionKey) {

		YFS_Charge_Transaction retryChargeTransaction = null;
		List<YFS_Charge_Transaction> orderHdrChargeTranDetailsList = oOrderHdr
				.getChargeTransactionDetailList();

		for (YFS_Charge_Transaction orderHdrChargeTran : orderHdrChargeTranDetailsList) {
			if (YFCCommon.equals(orderHdrChargeTran.getCharge_Transaction_Key(),
					chargeTransactionKey)
					&& YFCCommon.equals(orderHdrChargeTran.getStatus(),
							"OPEN", true)) {
				return orderHdrChargeTran;
			}
		}

		return retryChargeTransaction;
	}

	/**
	 * Only the first transaction matching the key is updated, because of the break. It gets the
	 * passed AuthorizationID, Call_For_Auth AUTH_CODE_ACQUIRED and Offline_Status N, and its
	 * call-for-auth validation runs. The result holds that transaction's payment, or is empty when
	 * no key matches.
	 */
	private List<YFS_Payment> processCallForAuthorizationRequests(YFSContext oEnv,
			String sOperation, String chargeTransactionKey,
			YFS_Order_Header oOrderHdr, YFCElement callForAuthChargeTran, OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct) {

		List<YFS_Payment> pmntList = new ArrayList<YFS_Payment>() ;
		List<YFS_Charge_Transaction> orderHdrChargeTranDetailsList = oOrderHdr
				.getChargeTransactionDetailList();

		for (YFS_Charge_Transaction orderHdrChargeTran : orderHdrChargeTranDetailsList) {
			if (!YFCCommon.equals(orderHdrChargeTran.getCharge_Transaction_Key(),
							chargeTransactionKey))
				continue;
			orderHdrChargeTran.setAuthorization_Id(callForAuthChargeTran
					.getAttribute("AuthorizationID"));
			orderHdrChargeTran.setCall_For_Auth("AUTH_CODE_ACQUIRED");
			orderHdrChargeTran.setOffline_Status("N");
			pmntList.add((YFS_Payment) orderHdrChargeTran.getPayment());
			
    		// Run Payment Validations for Call For Auth cases
    		cat.beginTimer("runPaymentValidations");
    		OMPPaymentValidationCallForAuth callForAuthValidation = new OMPPaymentValidationCallForAuth(oEnv, oOrderHdr, null, false);
    		callForAuthValidation.runValidation((YFCEntity) orderHdrChargeTran, oOrderHdr.getEnterprise_Code());
            cat.endTimer("runPaymentValidations");
            
            break;
		}
		return pmntList;
	}

	/**
	 * Copies all attributes of every Void entry into a single ChargeTransactionDetails document,
	 * sets ReduceVoidedAmountFromMaxChargeLimit=Y, and calls the void API once for the batch. The
	 * return value is that document's root, which later identifies voided payments.
	 */
	private YFCElement processVoidRequests(YFSContext ctx,
			YFCElement chargeTransactionList) {
		try{
            cat.beginTimer("processVoidRequests");

		if (chargeTransactionList == null) {
			cat.verbose("Charge Transactions not passed.");
			return null;
		}

		// First Create input Document To Pass To voidChargeTransaction
		YFCDocument voidChargeTranInputDoc = YFCDocument.createDocument("ChargeTransactionDetails");
		YFCElement voidChargeTranInputElem = voidChargeTranInputDoc.getDocumentElement();
		voidChargeTranInputElem.setAttribute("ReduceVoidedAmountFromMaxChargeLimit", "Y");

		Iterator<YFCElement> ite = chargeTransactionList
				.getChildren("ChargeTransactionDetail").iterator();
		while (ite.hasNext()) {
			YFCElement chargeTranElem = ite.next();
			String sOperation = chargeTranElem.getAttribute("Operation");
			if (YFCObject.equals(sOperation, "Void")) {
				voidChargeTranInputElem.createChild("ChargeTransactionDetail").setAttributes(chargeTranElem.getAttributes());
			}
		}

		// Null input and input with no Void entries both return null without calling the void API.
		if (voidChargeTranInputElem.getChildNodes().getLength() <= 0)
			return null;

		cat.verbose("Calling voidChargeTransaction API to process void requests.");
		OMPVoidChargeTransaction oVoid = new OMPVoidChargeTransaction();
		oVoid.voidChargeTransaction(ctx, voidChargeTranInputDoc);
		return voidChargeTranInputDoc.getDocumentElement();
        }finally{
            cat.endTimer("processVoidRequests");
        }
	}
	
	/**
	 * Reads the charge summary's amount to charge filtered to in-person transactions. Zero or
	 * negative results become 0; for example -5 returns 0 and 12.5 returns 12.5.
	 */
	private double getInPersonAmountToCharge(YFSContext oEnv, YFS_Order_Header oOrderHdr)
	{
		String sFilterString = YFSChargeSummary.getFilterKeyString(YFSChargeSummary.Filters.InPerson,"Y");
		double inPersonToChargeAmt = chargeSummary.getAmountToCharge(sFilterString);
		
		if (cat.isVerboseEnabled()) {
			cat.verbose("Method:getInPersonAmountToCharge:inPersonToChargeAmt:"
					+ inPersonToChargeAmt);
		}

		if (inPersonToChargeAmt > 0) {			
			return inPersonToChargeAmt;
		}
		else
			return 0d;
	}

	
	/**
	 * Reshuffles the grouping, then starts from the remaining amount to authorize. When the
	 * summary's total is not negative but the remaining amount is negative, each unsuspended
	 * charge-up-to-available payment with a zero limit adds its available funds. For example, a
	 * remaining amount of -30 and one such payment with 50 available gives +20, and a
	 * deltaCashback of 10 makes the adjustment 30.
	 */
	private void postProcessingAllPaymentMethods(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct)
	{
		cat.beginTimer("postProcessingAllPaymentMethods");
		try{
			oPaymentMethodGrpStruct.reshuffle();
			double amountToAdjust = getRemainingAmountToAuth(oEnv, oOrderHdr);
			
			// This is the same cached summary that getRemainingAmountToAuth used just above.
			YFSChargeSummary cs = getChargeSummaryCache(oEnv, oOrderHdr);
			double amountToAuth = cs.getTotalForRemainingAmountToAuth();

			YFSRequestCollection oRequestCollection = new YFSRequestCollection(getFundsAvailableCache());

			// The possible-payment top-up applies only when too much is authorized (amountToAdjust
			// < 0) while the total remaining is not negative.
			if (amountToAuth >= 0 && amountToAdjust < 0)
			{
				List<YFS_Payment> paymentList = new ArrayList<YFS_Payment>();
				// The loop runs over a copy, so requesting available funds cannot change the list
				// being iterated.
				paymentList.addAll(oOrderHdr.getPaymentMethodList());
				for (YFS_Payment oPayment : paymentList)
				{
					//Skip the payment methods with suspend flag set to Y or B
					if ((YFCCommon.equals("Y", oPayment.getSuspend_Any_More_Charges()))
							|| ("B".equals(oPayment.getSuspend_Any_More_Charges())))
						continue;

					//If it is a possible payment method
					if (YFCCommon.equals(oPayment.getPaymentConfiguration()
							.getCharge_Up_To_Available(), "Y")
							&& YFCDoubleUtils.equal(oPayment.getMax_Charge_Limit(), 0))
					{
						//Get available funds that the possible payment can charge up to
						double maxChargeLimit = oRequestCollection.getAvailableAmountForAuthorizing(oEnv,
								oPayment, Double.MAX_VALUE, false, true, false);

						// The available amount is queried with Double.MAX_VALUE as the requested
						// amount, so it is capped only by the funds reported for the payment.
						amountToAdjust += maxChargeLimit;						
						if (cat.isDebugEnabled()) {
							cat.debug("Possible payment method with Charge_Up_To_Available funds available "+ maxChargeLimit);
							cat.debug("getRemainingAmountToAuth : "+amountToAdjust);
						}
					}

				}
			}	
			
			// The cashback change from this request is added, so payments taking cash back have
			// room beyond the order total.
			oPaymentMethodGrpStruct.adjustMaxChargeLimit(amountToAdjust + deltaCashback, false);	
		}finally{
			cat.endTimer("postProcessingAllPaymentMethods");
		}
	}

	/**
	 * Each charge transaction is inserted or updated before manageOrder runs. Internal_App is Y
	 * only for the duration of processManageOrder. Override validations are switched on
	 * afterwards, and capturePayment's finally then restores the caller's value.
	 */
	private void updateAll(YFSContext ctx, YFS_Order_Header oOrderHeader) {
		cat.beginTimer("updateAll");
		try {
		
			List<YFS_Charge_Transaction> chargeTransactionList = oOrderHeader.getChargeTransactionDetailList();
			for (YFS_Charge_Transaction chargeTransaction : chargeTransactionList) {
				manageEntity((YFCEntity) chargeTransaction);
			}
			 
			    oOrderHeader.setInternal_App("Y");
				YFSManageOrder.processManageOrder(ctx, oOrderHeader);
				oOrderHeader.setInternal_App("N");
				oOrderHeader.performOverrideValidations(true);
				                	
			    		
		}
		finally {			
			cat.endTimer("updateAll");
		}
		
	}

	/**
	 * The output template comes from the capturePayment API configuration with the header's map
	 * parameters. Funds available is fetched for the payments before getOrderDetailXML builds the
	 * output from the header.
	 */
	private YFCDocument getOutputDocument(YFSContext oEnv,
			YFS_Order_Header oOrderHdr) {
		YFCDocument template = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "capturePayment", null, oOrderHdr.getMapParams());

		YFCElement templateElem = template.getDocumentElement();
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		callFundsAvailableForOutDoc(oEnv, oOrderHdr, template);
		YFSOrderDetail_New
				.getOrderDetailXML(oEnv, oOrderHdr, templateElem, outDoc);

		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled()) {
				cat.verbose("capturePayment API output:" + outDoc);
			}
		}

		return outDoc;
	}

	/**
	 * Invokes funds available on all payment methods of the order when the
	 * output template asks for the "FundsAvailable" attribute on a payment
	 * method element, or when there is no template.
	 * 
	 * @param oEnv
	 * @param oOrderHdr
	 * @param template
	 */
	private void callFundsAvailableForOutDoc(YFSContext oEnv,YFS_Order_Header oOrderHdr,YFCDocument template) {
		// A null template counts as asking for funds available. Otherwise the first PaymentMethod
		// element carrying a FundsAvailable attribute is enough.
		boolean invokeGetFundsAvailableForAllPayments = false;
		if (!YFCCommon.isVoid(template)) {
			YFCNodeList<YFCElement> PaymentMethodElementList = template
					.getElementsByTagName("PaymentMethod");
			for (YFCElement element : PaymentMethodElementList) {
				if (element.hasAttribute("FundsAvailable")) {
					invokeGetFundsAvailableForAllPayments = true;
					break;
				}
			}
		} else
			invokeGetFundsAvailableForAllPayments = true;

		if (!invokeGetFundsAvailableForAllPayments) {
			return;
		}
        cat.debug("Invoking FundsAvailable on all payment methods because we will need to display it in the output.");
		// The returned amounts are discarded. Each call goes through the shared cache and sets the
		// calling-API attribute on the payment.
		List<YFS_Payment> paymentMethodList = oOrderHdr.getPaymentMethodList();
		for (YFS_Payment payment : paymentMethodList) {
			getFundsAvailable(oEnv, payment);
		}
	}

	/**
	 * This method will do basic validation of input doc.
	 *         
	 * @param oEnv
	 * @param inDoc
	 */
	private boolean validateAndMassageInputDocument(YFSContext oEnv,
			YFCDocument inDoc) {
		// Returns true when the request has a Collect payment method or a Retry entry, and at most
		// one of them in total is allowed. It also checks that Retry and CallForAuthorization
		// entries name an existing charge transaction, and it normalizes each payment method
		// element in place.
		cat.beginTimer("validateAndMassageInputDocument");
		boolean collectFound = false;
        try{
		// A missing document or root element fails before any lookup.
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0073");
		}

		YFCElement inpElem = inDoc.getDocumentElement();
		YFS_Order_Header oOrderHdr = YFSSuperOrderManager.getOrderHeader(oEnv,
				inpElem.getAttribute("EnterpriseCode"),
				inpElem.getAttribute("OrderNo"),
				inpElem.getAttribute("OrderHeaderKey"), "",
				inpElem.getAttribute("DocumentType"));

		//-- Validate paymentMethod List
		YFCElement paymentMethodListElem = inpElem.getChildElement("PaymentMethods");
		if (!YFCCommon.isVoid(paymentMethodListElem)) {
			YFCIterable<YFCElement> elePaymentMethods = paymentMethodListElem.getChildren("PaymentMethod");

			if(elePaymentMethods.hasNext()){
				Iterator<YFCElement> ite = elePaymentMethods.iterator();
				while (ite.hasNext()) {
					YFCElement paymentMethodElem = ite.next();
					// MaxChargeLimit is removed from each element, so readXML in
					// createOrModifyPaymentMethod cannot overwrite the limit that
					// setMaxChargeLimit computes.
					paymentMethodElem.removeAttribute("MaxChargeLimit");
					
					//Let's do the mass manipulations
					massagePaymentMethod(oEnv, oOrderHdr, paymentMethodElem);
					
					if(YFCCommon.equals(paymentMethodElem.getAttribute("Operation"), 
							"Collect"))
					{							
						// A second Collect payment method throws with that element's identifying
						// attributes.
						if (collectFound)
						{
							YFCException ex = new YFCException("OMP921_0006");
							ex.setAttribute("PaymentKey", paymentMethodElem.getAttribute("PaymentKey"));
							ex.setAttribute("PaymentType", paymentMethodElem.getAttribute("PaymentType"));
							ex.setAttribute("PrimaryAccountNo", paymentMethodElem.getAttribute("PrimaryAccountNo"));
							ex.setAttribute("DisplayPrimaryAccountNo", paymentMethodElem.getAttribute("DisplayPrimaryAccountNo"));
							ex.setAttribute("Operation", paymentMethodElem.getAttribute("Operation"));
							throw ex;
						}
						collectFound = true;	 						
					}
				}
			}
			else
				cat.debug("No Payment Methods passed in the list. Nothing to validate.");

		} else
			cat.debug("Payment Methods are not passed. Nothing to validate.");

		//-- Validate Previous ChargeTransaction List
		YFCElement prevChargeTranDetailListElem = inpElem.getChildElement("PreviousChargeTransactionDetails");
		if (!YFCCommon.isVoid(prevChargeTranDetailListElem)) {
			YFCIterable<YFCElement> chargeTranDetails = prevChargeTranDetailListElem.getChildren("ChargeTransactionDetail");
			
			if(chargeTranDetails.hasNext()){
				Iterator<YFCElement> itr = chargeTranDetails.iterator();
				while (itr.hasNext()) {
					
					YFCElement chargeTranDetailElem = itr.next();
					// collectFound is shared with the payment method loop, so one Collect payment
					// plus one Retry entry also throws.
					if(YFCCommon.equals(chargeTranDetailElem.getAttribute("Operation"),"Retry")){
						if (collectFound)
						{
							YFCException ex = new YFCException("OMP921_0006");
							ex.setAttribute("ChargeTransactionKey", chargeTranDetailElem.getAttribute("ChargeTransactionKey"));					
							ex.setAttribute("Operation", chargeTranDetailElem.getAttribute("Operation"));
							throw ex;
						}
						collectFound = true;							
					}
					if (YFCCommon.equals(chargeTranDetailElem.getAttribute("Operation"),"Retry") 
							|| YFCCommon.equals(chargeTranDetailElem.getAttribute("Operation"),"CallForAuthorization")) {
						// Both Retry and CallForAuthorization entries must match a charge
						// transaction already on the order by key.
						boolean chargeTransactionKeyMatch = false;
						List<YFS_Charge_Transaction> orderHdrChargeTranDetailsList = oOrderHdr.getChargeTransactionDetailList();
						// The key and AuthorizationID checks run inside this loop, so they run
						// only when the order has at least one charge transaction. With none,
						// chargeTransactionKeyMatch stays false and the unmatched-key exception is
						// thrown instead.
						for (YFS_Charge_Transaction orderHdrChargeTran : orderHdrChargeTranDetailsList) {
							if (YFCCommon.isVoid(chargeTranDetailElem.getAttribute("ChargeTransactionKey"))) {
								YFCException ex = new YFCException("YFS10364");
								ex.setAttribute("ChargeTransactionKey", chargeTranDetailElem.getAttribute("ChargeTransactionKey"));					
								ex.setAttribute("Operation", chargeTranDetailElem.getAttribute("Operation"));
								throw ex;
							}
							
							// A CallForAuthorization entry without an AuthorizationID is rejected.
							if (YFCCommon.equals(chargeTranDetailElem.getAttribute("Operation"),"CallForAuthorization") && YFCCommon.isVoid(chargeTranDetailElem.getAttribute("AuthorizationID"))) {
								YFCException ex = new YFCException("YFS10364");
								ex.setAttribute("AuthorizationID", chargeTranDetailElem.getAttribute("ChargeTransactionKey"));					
								ex.setAttribute("Operation", chargeTranDetailElem.getAttribute("Operation"));
								throw ex;
							}
							// do sanity match of charge transaction key
							if (YFCCommon.equals(orderHdrChargeTran.getCharge_Transaction_Key(),chargeTranDetailElem.getAttribute("ChargeTransactionKey"))) {
								chargeTransactionKeyMatch = true;
							}

						}
						// Thrown when no transaction on the order has the given key.
						if (!chargeTransactionKeyMatch) {
							YFCException ex = new YFCException("OMP921_0009");
							ex.setAttribute("ChargeTransactionKey", chargeTranDetailElem.getAttribute("ChargeTransactionKey"));					
							ex.setAttribute("Operation", chargeTranDetailElem.getAttribute("Operation"));
							throw ex;
						}

					}
				}
			}
			else
				cat.debug("No charge transaction details passed in the list. Nothing to validate.");
		} else
			cat.debug("Previous charge transaction details are not passed. Nothing to validate.");
		
		// The caller uses this value to decide whether pending changes are committed in a separate
		// context.
		return collectFound;
        } finally{
            cat.endTimer("validateAndMassageInputDocument");
        }
	}

	/**
	 * 1. Fills OrderHeaderKey on payment method
	 * 2. Resets the suspend flag
	 * 3. Reset the primaryaccount no
	 * 4. Resets the display primary account no
	 * @param oEnv
	 * @param oOrderHdr
	 * @param paymentMethodElem
	 */
	private void massagePaymentMethod(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, YFCElement paymentMethodElem) {

		if(cat.isVerboseEnabled())
			cat.verbose("Massaging Payment Method Elem with PaymentType:"+paymentMethodElem.getAttribute("PaymentType"));
		// Fill in the order header key
		paymentMethodElem.setAttribute("OrderHeaderKey", oOrderHdr
				.getOrder_Header_Key());

		String operation = paymentMethodElem.getAttribute("Operation");

		// ResetSuspensionStatus=Y resets SuspendAnyMoreCharges to N, except when the operation
		// itself suspends or deletes the payment.
		if ((!YFCCommon.equals(operation, "Suspend")
				&& !YFCCommon.equals(operation, "SuspendRefund") && !YFCCommon
					.equals(operation, "Delete"))
				&& paymentMethodElem.getBooleanAttribute(
						"ResetSuspensionStatus", false)) {
			paymentMethodElem.setAttribute("SuspendAnyMoreCharges", "N");
		}

		String sPaymentType = paymentMethodElem.getAttribute("PaymentType");
		String sPrimaryAccountNo = paymentMethodElem
				.getAttribute("PrimaryAccountNo");
		String sDisplayPrimaryAccountNo = paymentMethodElem
				.getAttribute("DisplayPrimaryAccountNo");

		// A null array means the payment type or its group is unknown, and account numbers are
		// then left untouched.
		String[] attrArray = getPaymentTypeIdentitfyingAttributes(oEnv,
				oOrderHdr, sPaymentType);
		if (!YFCCommon.isVoid(attrArray)) {
			// A supplied PrimaryAccountNo is copied into the group's own attribute, for example
			// CreditCardNo for CREDIT_CARD. Without one, PrimaryAccountNo is filled from that
			// attribute. The display number follows the same rule in the next block.
			if (!YFCCommon.isVoid(sPrimaryAccountNo)) {
				paymentMethodElem
						.setAttribute(attrArray[0], sPrimaryAccountNo);
			} else {
				// Check if mapped fields are set and set the
				// PrimaryAccountNo attribs
				paymentMethodElem.setAttribute("PrimaryAccountNo",
						paymentMethodElem.getAttribute(attrArray[0]));
			}

			if (!YFCCommon.isVoid(sDisplayPrimaryAccountNo)) {
				paymentMethodElem.setAttribute(attrArray[1],
						sDisplayPrimaryAccountNo);
			} else {
				// Check if mapped fields are set and set the
				// DisplayPrimaryAccountNo attribs
				paymentMethodElem.setAttribute(
						"DisplayPrimaryAccountNo",
						paymentMethodElem.getAttribute(attrArray[1]));
			}
		}
	}

	/**
	 * The first call loads every payment type for the order's payment configuration organization
	 * into paymentTypeGroupMap. Each call then maps the type to its group and the group to its
	 * attribute pair.
	 */
	private String[] getPaymentTypeIdentitfyingAttributes(YFSContext oEnv, YFS_Order_Header oOrderHdr, String sPaymentType) {
		if (paymentTypeGroupMap == null) {
			cat.debug("Initializing PaymentType --> PaymentTypeGroup Cache.");
			paymentTypeGroupMap = new HashMap<String, String>();

			PLTQueryBuilder pltQb = new PLTQueryBuilder( YFS_Payment_TypeDBHome.getInstance());
			pltQb.appendString("ORGANIZATION_CODE", "=", oOrderHdr.getPaymentConfigOrg(oEnv).getOrganization_Code());

			// Integer.MAX_VALUE as the row limit loads all payment types of the organization.
			List<YFS_Payment_Type> paymentTypeList = YFS_Payment_TypeDBHome.getInstance().listWithWhere(oEnv, pltQb, Integer.MAX_VALUE);

			for (YFS_Payment_Type paymentType : paymentTypeList) {
				paymentTypeGroupMap.put(paymentType.getPayment_Type(),
						paymentType.getPayment_Type_Group());
				if (cat.isDebugEnabled())
					cat.debug("     Caching " + paymentType.getPayment_Type()
							+ " --> " + paymentType.getPayment_Type_Group());
			}
		}

		// Both lookups go through plain HashMap gets, so an unknown type yields a null group and
		// then a null array.
		return (String[]) getPaymentTypeAttributeMap().get(
				paymentTypeGroupMap.get(sPaymentType));
	}

	/**
	 * A fixed map of five payment type groups to their account and display attribute names, built
	 * on first use and kept for the life of the instance.
	 */
	private Map<String, String[]> getPaymentTypeAttributeMap() {
		if (YFCCommon.isVoid(paymentTypeAndAttrMap)) {
			paymentTypeAndAttrMap = new HashMap<String, String[]>();
			paymentTypeAndAttrMap.put("CREDIT_CARD",
					new String[] { "CreditCardNo",
							"DisplayCreditCardNo" });
			paymentTypeAndAttrMap.put(
					"CUSTOMER_ACCOUNT",
					new String[] {
							"CustomerAccountNo",
							"DisplayCustomerAccountNo" });
			paymentTypeAndAttrMap.put(
					"STORED_VALUE_CARD",
					new String[] { "SvcNo",
							"DisplaySvcNo" });
			paymentTypeAndAttrMap.put("OTHER",
					new String[] { "PaymentReference1",
							"DisplayPaymentReference1" });
			paymentTypeAndAttrMap.put("DEBIT_CARD",
					new String[] { "DebitCardNo",
							"DisplayDebitCardNo" });

		}

		return paymentTypeAndAttrMap;
	}

	/**
	 * Handles PaymentMethod elements in document order and returns every payment touched, deleted
	 * ones included. The Operation attribute defaults to Manage and is removed from the element
	 * before readXML, so it is not read as a payment attribute. An empty PaymentMethods element
	 * gives an empty list.
	 */
	private List<YFS_Payment> processPaymentMethods(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, YFCElement inpElem,
			OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct, boolean bProcessOnZeroAmountAuthFailure ) {
		try{
            cat.beginTimer("processPaymentMethods");
		    ArrayList<YFS_Payment> passedPaymentList = new ArrayList<YFS_Payment>() ;
            
		    YFCElement paymentMethodListElem = inpElem.getChildElement("PaymentMethods");
			if (paymentMethodListElem == null) {
				cat.debug("Payment Methods are not passed. Nothing to process.");
				return passedPaymentList;
			}

			Iterator<YFCElement> ite = paymentMethodListElem.getChildren(
					"PaymentMethod").iterator();
			while (ite.hasNext()) {
				YFCElement paymentMethodElem = ite.next();

				if(cat.isVerboseEnabled() && cat.isVerboseEnabled())
					cat.verbose("Processing Payment Method with PaymentKey:"+paymentMethodElem.getAttribute("PaymentKey"));
				
				String sOperation = paymentMethodElem.getAttribute("Operation", "Manage");

				paymentMethodElem.removeAttribute("Operation");

				// Returns the order's existing payment matching the element, or null for a new
				// one.
				YFS_Payment oPayment = (YFS_Payment) YFSPaymentCommon.findPaymentMethod(
						oEnv, oOrderHdr, paymentMethodElem);

				// Handle Delete Operation
				if (YFCCommon.equals(sOperation, "Delete")) {
					// A delete of a payment that cannot be found is reported through the
					// record-not-found path with the request's root element.
					deletePaymentMethod(oEnv, oPayment, oPaymentMethodGrpStruct, inpElem);
					// A deleted payment's cash back leaves the request's cashback change.
					deltaCashback -= getCashBackAmount(oPayment);
					// This marker makes getToChargeAmount return 0 for the payment instead of
					// falling back to its limit.
					oPayment.setAttribute("DeletedOrSuspended", "Y");
					passedPaymentList.add(oPayment);
					continue;
				}

				// Returns the payment, which is created and attached to the header when it did not
				// exist.
				oPayment = createOrModifyPaymentMethod(oEnv, oOrderHdr,
						oPayment, oPaymentMethodGrpStruct, paymentMethodElem,sOperation);
				
				//Save SAC as it has to be removed from the payment method element
				oPayment.setAttribute("SecureAuthenticationCode", paymentMethodElem.getAttribute("SecureAuthenticationCode"));
				paymentMethodElem.removeAttribute("SecureAuthenticationCode");
				
				//Save currency
				oPayment.setAttribute("Currency", paymentMethodElem.getAttribute("Currency"));
				
			//Run the post capture actions and add to the list
			  doPostCapturePaymentActions(oEnv, oPayment, oPaymentMethodGrpStruct, sOperation,bProcessOnZeroAmountAuthFailure);
			  // Every non-delete payment goes into the result after its post-capture actions:
			  // suspended-payment processing, the no-processing charge update and zero-amount
			  // authorization.
			  passedPaymentList.add(oPayment);
			  // Only Collect payments keep the element's EntryType.
			  if(YFCCommon.equals(sOperation, "Collect"))
			  oPayment.setAttribute("EntryType", paymentMethodElem.getAttribute("EntryType"));
			}
			return passedPaymentList;
		}
		finally{
            cat.endTimer("processPaymentMethods");
		}
	}

	/**
	 * Tender limit validations run only when YFSPaymentCommon judges them required for these
	 * payments. Capture validations are then switched off on the order, and the planned refund
	 * amount is validated in every case.
	 */
	private void processPaymentValidations(YFSContext oEnv,
			YFS_Order_Header oOrder, List<YFS_Payment> paymentList, OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct) {
		if (YFSPaymentCommon.isPaymentValidationRequired(oEnv, oOrder, paymentList)) {
			YFSPaymentCommon.runTenderLimitValidations(oEnv, oOrder, oPaymentMethodGrpStruct);
		}
		// No more payment capture validations needed
		oOrder.setDoPaymentCaptureValidations(false);
		YFSPaymentUtils.validatePlannedRefundAmount(oEnv, oOrder);
		
	}

	/**
	 * For a new payment, creates the entity, fills defaults and attaches it to the header; its
	 * cashback change is its full cash back. For an existing one, readXML returns the prior state,
	 * and the change is the new cash back minus the old. The limit, cash back, grouping
	 * registration and the order's authorization expiration date are then updated.
	 */
	private YFS_Payment createOrModifyPaymentMethod(YFSContext oEnv,
			YFS_Order_Header oOrderHdr, YFS_Payment oPayment,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFCElement paymentMethodElem,  String sOperation) {
		double tmpDeltaCashback;
		try {
			cat.beginTimer("createOrModifyPaymentMethod");
			
			/* Handle add payment method */
			if (oPayment == null) {
				cat
						.debug("Creating New Payment Method.");
				oPayment = (YFS_Payment) YFS_Payment.newInstance(oEnv);
				oPayment.setOrder(oOrderHdr);
				oPayment.setOrder_Header_Key(oOrderHdr.getOrder_Header_Key());
				// readXML copies the element's attributes onto the new entity; the key and
				// defaults are filled afterwards only where still empty.
				oPayment.readXML(paymentMethodElem);
				setDefaultAttributes(oEnv, oOrderHdr, oPayment,
						paymentMethodElem);
				tmpDeltaCashback = getCashBackAmount(oPayment);
			}
			/* Handle update payment method... */
			else {
				cat.debug("Modifying Existing Payment Method.");
				oPayment.setOrder(oOrderHdr);
				oPayment.setOrder_Header_Key(oOrderHdr.getOrder_Header_Key());
				// The value returned by readXML is the payment's state before this element was
				// applied, and it is used for the cashback and suspension comparisons.
				YFS_Payment oldEntity = (YFS_Payment) oPayment.readXML(paymentMethodElem);
				tmpDeltaCashback = getCashBackAmount(oPayment);
				tmpDeltaCashback -= getCashBackAmount(oldEntity);
				// When a suspended payment is resumed, the charge summary buckets are refilled for
				// it.
				if (oldEntity.isSuspended() && !oPayment.isSuspended()) {
				  YFSChargeSummary<YFS_Order_Header> chargeSummary = getChargeSummaryCache(oEnv, oOrderHdr);
				  chargeSummary.repopulateBucketsForResumedPaymentMethod(oPayment);
				}
			}
							
			// Stored so that setMaxChargeLimit and the collection loop in capturePayment can read
			// the operation later.
			oPayment.setAttribute(CAPTURE_PAYMENT_OPERATION, sOperation);

			/* Set the suspend flags... */
			boolean isSuspended = setSuspendFlags(oPayment, sOperation);
			// A suspending operation reverses this payment's cashback change and removes the
			// payment from the aggregated grouping. Any other operation adds the change to
			// deltaCashback.
			if (isSuspended) {
				// If the payment method is suspended,
				// remove it from the grouping struct
				deltaCashback -= tmpDeltaCashback;
				oPaymentGrpStruct.removeAggregatedPaymentMethod(oPayment);
				oPayment.setAttribute("DeletedOrSuspended", "Y");
			} else {
				deltaCashback += tmpDeltaCashback;
			}

			// The limit is computed after the suspend flags are set, because setMaxChargeLimit
			// skips suspended payments unless they are Collect or no-processing.
			setMaxChargeLimit(oEnv, oPaymentGrpStruct, oPayment,
					paymentMethodElem, tmpDeltaCashback);
						

			YFSPaymentCommon.validateCashBackAmount(oEnv, oPayment);
			boolean bChargeSequencePassed = !YFCCommon.isVoid(paymentMethodElem
					.getAttribute("ChargeSequence"));
			boolean bRequestedAmountPassed = !YFCCommon
					.isVoid(paymentMethodElem.getAttribute("RequestedAmount"));

			// The struct is told whether ChargeSequence and RequestedAmount were supplied
			// explicitly.
			oPaymentGrpStruct.registerPaymentMethod(oPayment,bChargeSequencePassed, bRequestedAmountPassed);

			// When no payment update is required, the authorization expiration date is pushed to
			// the high timestamp. Otherwise it is set to the current DB date.
			if (!oOrderHdr.paymentUpdateRequired(oEnv)) {
				oOrderHdr.setAuthorization_Expiration_Date(YTimestamp
						.getHighTimestamp());
			} else {
				oOrderHdr.setAuthorization_Expiration_Date(oEnv.getDBDate());
			}

			return oPayment;
		} finally {
			cat.endTimer("createOrModifyPaymentMethod");
		}
	}
	
	/**
	 * A missing cash back amount counts as 0.
	 */
	private double getCashBackAmount(YFS_Payment oPayment){
		return (YFCCommon.isVoid(oPayment.getCash_Back_Amount()))?0:(Double)oPayment.getCash_Back_Amount();
	}

	private void blankOutDisplayAttributes(YFSContext oEnv, YFS_Payment oPayment) {
		if (YFCCommon.isVoid(oPayment.getCredit_Card_No()))
			oPayment.setDisplay_Credit_Card_No("");
				
		if (YFCCommon.isVoid(oPayment.getCustomer_Account_No()))
			oPayment.setDisplay_Customer_Account_No("");

		if (YFCCommon.isVoid(oPayment.getSvc_No()))
			oPayment.setDisplay_Svc_No("");

		if (YFCCommon.isVoid(oPayment.getPayment_Reference1()))
			oPayment.setDisplay_Payment_Reference1("");	

	}

	/**
	 * A payment key is generated only when the element did not supply one. UnlimitedCharges and
	 * SuspendAnyMoreCharges default to N only when the element omits them. The payment is then
	 * added to the order header.
	 */
	private void setDefaultAttributes(YFSContext oEnv,YFS_Order_Header oOrderHdr,YFS_Payment oPayment, YFCElement paymentMethodElem) {
		// Create Payment Key...
		if (YFCCommon.isVoid(oPayment.getPayment_Key())) {
			String sKey = YFS_PaymentDBHome.getInstance().getKey(oEnv, YFS_Payment.getTableCode());
			oPayment.setPayment_Key(sKey);
		}

		// Default unlimited charges flag if not passed
		if (YFCCommon.isVoid(paymentMethodElem
				.getAttribute("UnlimitedCharges"))) {
			oPayment.setUnlimited_Charges("N");
		}

		// Default suspend any more charges flag if not passed
		if (YFCCommon.isVoid(paymentMethodElem
				.getAttribute("SuspendAnyMoreCharges"))) {
			oPayment.setSuspend_Any_More_Charges("N");
		}
				
		// Add payment to order header
		oOrderHdr.addPaymentMethod(oPayment);
	}

	/**
	 * Suspend sets the flag to Y and SuspendRefund to B, and both return true. Any other operation
	 * leaves the flag unchanged and returns false.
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
	 * Works out the payment's new MaxChargeLimit and its ToChargeAmount. Return orders instead get
	 * a zero limit and a planned refund amount. Invalid payment type details and suspended
	 * payments without a Collect or no-processing reason leave the limit unchanged.
	 */
	private void setMaxChargeLimit(YFSContext oEnv,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFS_Payment oPayment, YFCElement paymentMethodElem, double thisDeltaCashback) {
		double dMaxChargeLimit;
		cat.beginTimer("setMaxChargeLimit");
		try {
			// Any value other than N counts as unlimited, including an empty one. After this line
			// the payment is always limited.
			boolean wasUnlimited = !YFCCommon.equals(oPayment.getUnlimited_Charges(), "N");
			oPayment.setUnlimited_Charges("N");
			boolean isCorrection = paymentMethodElem.getBooleanAttribute("IsCorrection", false);
			if (cat.isDebugEnabled())
				cat.debug("Amount being corrected ? " + isCorrection);
			boolean isAmountPassed = !YFCObject.isVoid(paymentMethodElem.getAttribute("RequestedAmount"));
			if (cat.isDebugEnabled())
				cat.debug("Amount being passed ? " + isAmountPassed);
			double dRequestedAmount = paymentMethodElem.getDoubleAttribute("RequestedAmount");
			boolean isReturn = oPayment.getOrder().isReturn();
            boolean isCollect = YFCCommon.equals(oPayment.getAttribute(CAPTURE_PAYMENT_OPERATION), "Collect");
            // A Collect or no-processing payment still has its limit set even when suspended.
            boolean continueToSetLimit = isCollect;
            // A NO_PROCESSING payment also continues to set the limit
            if (OMPPaymentMethodGroupingStruct.PaymentMethodType.NO_PROCESSING.equals(oPaymentGrpStruct.findExistingPayment(oPayment)))
            {
                continueToSetLimit=true;
            }
            // When the type details are invalid, NO_PROCESSINGAmount becomes 0 and IsCorrection is
            // stored, but neither the limit nor ToChargeAmount is changed.
            if(!YFSPaymentCommon.isValidPaymentTypeDetails(oEnv, oPayment)) {
            	cat.verbose("PaymentTypeDetails are not valid - ignoring.");
            	oPayment.setAttribute(OMPPaymentMethodGroupingStruct.PaymentMethodType.NO_PROCESSING + "Amount", 0d);
            	oPayment.setAttribute("IsCorrection", isCorrection);
            	return;
            }
			// Return orders always end with a limit of 0, and a passed RequestedAmount becomes the
			// planned refund amount. A payment suspended with B and no Collect or no-processing
			// reason is left untouched.
			if (isReturn) {
                if (YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(),
						"B") && !continueToSetLimit) {
					cat
							.debug("Not setting MaxChargeLimit because the payment method is suspended.");
					return;
				}
				cat.verbose("Setting Max Charge Limit to zero. Since it a return order, setting PlannedRefundAmount instead.");
				oPayment.setMax_Charge_Limit(0d);

				if (isAmountPassed)
					oPayment.setPlanned_Refund_Amount(dRequestedAmount);

				return;
			}

            // For non-return orders, any suspend flag other than N stops the update unless the
            // payment is Collect or no-processing.
            if (!YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N") && !continueToSetLimit) {
				cat
						.debug("Not setting MaxChargeLimit because the payment method is suspended.");
				return;
			}

			// The baseline for ToChargeAmount. It is 0 for corrections, the current limit
			// otherwise, and max(used, limit) when the payment was unlimited.
			double origMaxChargeLimit = getOriginalMaxChargeLimit(oPayment,
					wasUnlimited, isCorrection);

			dMaxChargeLimit = computeMaxChargeLimit(oEnv, oPaymentGrpStruct, oPayment, dRequestedAmount, wasUnlimited,
					isCorrection, isAmountPassed, isCollect, thisDeltaCashback);
			oPayment.setMax_Charge_Limit(dMaxChargeLimit);
			
			// The secondary amount is first capped by the funds available for authorizing, and the
			// capped value is subtracted below.
			validateSecondaryAmount(oEnv, oPayment);
			double toAuth = (YFCCommon.isVoid(oPayment.getSecondary_Amount())) ? 0
					: oPayment.getSecondary_Amount();
			// ToChargeAmount is the new limit minus the baseline minus the secondary amount. For
			// example, a baseline of 100, a new limit of 150 and a secondary amount of 20 give 30.
			// For a correction to 80 with no secondary amount, the baseline is 0, so it gives 80.
			if (YFCCommon.isVoid((Object) oPayment.getAttribute(TO_CHARGE_AMOUNT_DEFAULTED))) {
				double toCharge = dMaxChargeLimit - origMaxChargeLimit - toAuth;
                if(cat.isDebugEnabled())
    				cat.debug("Setting toCharge as " + toCharge);
				oPayment.setAttribute(TO_CHARGE_AMOUNT, toCharge);
				oPayment.setAttribute("IsCorrection", isCorrection);
			}
			else {
                if(cat.isDebugEnabled())
                	cat.debug("toCharge set in compute as " + oPayment.getAttribute(TO_CHARGE_AMOUNT));
				// The marker is cleared, so a later call on the same payment derives
				// ToChargeAmount again.
				oPayment.setAttribute(TO_CHARGE_AMOUNT_DEFAULTED, null);
			}
			// Clamping happens after ToChargeAmount is derived, so that amount can be negative.
			// For example, a limit of 100 and a non-correction RequestedAmount of -150 give a
			// computed limit of -50 and ToChargeAmount -150, and the stored limit is 0.
			dMaxChargeLimit = YFCDoubleUtils.max(dMaxChargeLimit, 0d);
			oPayment.setMax_Charge_Limit(dMaxChargeLimit);

			if (cat.isDebugEnabled())
				cat.debug("Max Charge Limit set to :"
						+ oPayment.getMax_Charge_Limit() + " for Payment Method "
						+ oPayment.getPayment_Key());
		} finally {
			cat.endTimer("setMaxChargeLimit");
		}
	}

	/**
	 * Replaces the secondary amount with what the request collection allows to be authorized for
	 * it; a missing amount is treated as 0.
	 */
	private void validateSecondaryAmount(YFSContext oEnv, YFS_Payment oPayment) {
		// make sure that the secondary amount is not more than funds available
		double toAuth = (YFCCommon.isVoid(oPayment.getSecondary_Amount())) ? 0
				: oPayment.getSecondary_Amount();
		toAuth = new YFSRequestCollection(getFundsAvailableCache()).getAvailableAmountForAuthorizing(oEnv,
						oPayment, toAuth, false); 
		oPayment.setSecondary_Amount(toAuth);
	}

	/**
	 * Package-visible overload that treats the payment as not Collect and adds no cashback change.
	 */
	double computeMaxChargeLimit(YFSContext oEnv,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFS_Payment oPayment, double dRequestedAmount,
			boolean wasUnlimited, boolean isCorrection, boolean isAmountPassed)
	{
		return computeMaxChargeLimit(oEnv, oPaymentGrpStruct, oPayment, dRequestedAmount,
				wasUnlimited, isCorrection, isAmountPassed, false, 0);	
	}
	
	
	/**
	 * Picks the limit from the correction flag and the payment's grouping type or configuration,
	 * then adds this payment's cashback change. For Collect payments in the remainder branch, it
	 * may also preset ToChargeAmount and set the marker.
	 */
	private double computeMaxChargeLimit(YFSContext oEnv,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFS_Payment oPayment, double dRequestedAmount,
			boolean wasUnlimited, boolean isCorrection, boolean isAmountPassed,
			boolean isCollect, double thisDeltaCashback) {
		double dMaxChargeLimit = 0.0;
		double toAuth = (YFCCommon.isVoid(oPayment.getSecondary_Amount())) ? 0
				: oPayment.getSecondary_Amount();

		// Authorization is required according to the order's payment rule. Charge-instead-of-auth
		// applies only when authorization is required and the payment type sets it to Y.
		boolean authRequired = YFSPaymentCommon.requiresAuth(YFSPaymentCommon
				.getPaymentRule(oEnv, oPayment.getOrder()));
		boolean chargeInsteadOfAuth = authRequired
				&& YFCCommon.equals(oPayment.getPaymentType()
						.getCharge_Instead_Of_Auth(), "Y");
		IOMPPaymentConfiguration oPaymentConfig = (IOMPPaymentConfiguration) oPayment
				.getPaymentConfiguration();
		OMPPaymentMethodGroupingStruct.PaymentMethodType type = oPaymentGrpStruct
				.findExistingPayment(oPayment);

		// Payments that must not authorize lose their secondary amount. For charge-instead-of-auth
		// with a passed amount, it is folded into the request instead; for example, 50 requested
		// with 20 secondary becomes 70 requested and 0 to authorize.
		if (OMPPaymentMethodGroupingStruct.PaymentMethodType.NO_PROCESSING
				.equals(type)
				|| chargeInsteadOfAuth || !authRequired) {
			cat
					.debug("Secondary Amount passed, but this payment method should not authorize");
			// only add this to the requested amount if it passed in first
			if (isAmountPassed && chargeInsteadOfAuth)
				dRequestedAmount += toAuth;

			toAuth = 0;
			oPayment.setSecondary_Amount(0.0);
		}
        if(cat.isDebugEnabled())
			cat.debug("Max Charge Limit before setting :"
						+ oPayment.getMax_Charge_Limit() + " for Payment Method "
					+ oPayment.getPayment_Key());
		// For a correction, RequestedAmount is the final limit, not a delta, and leaving it out
		// throws.
		if (isCorrection) {
			cat
					.verbose("IsCorrection - the amount passed is not a delta addition, but the final amount on Payment Method.");
			if (!isAmountPassed) {
				throwMandatoryParametersForCorrectionError(oPayment,
						isCorrection, false);
			}

			// For charge-up-to-available payments, the limit is min(requested, funds available);
			// the secondary amount is not added in this branch.
			if (OMPPaymentMethodGroupingStruct.PaymentMethodType.CHARGE_UP_TO_AVAILABLE
					.equals(type)) {
				cat.verbose("Charge Up To Availabe - min of passed amount and funds available.");
				dMaxChargeLimit = YFCDoubleUtils.min(dRequestedAmount, getFundsAvailable(
						oEnv, oPayment));
			} else {
				cat
						.verbose("Not Charge Up To Availabe - Max charge limit is the passed amount.");
				// Any other correction sets the limit to the requested amount plus the secondary
				// amount.
				dMaxChargeLimit = dRequestedAmount + toAuth;				
			}

		} else {
			cat
					.verbose("Not a Correction - the amount passed is a delta addition/subtraction to the MaxChargeLimit.");

			if (OMPPaymentMethodGroupingStruct.PaymentMethodType.CHARGE_UP_TO_AVAILABLE
					.equals(type)) {
				// Amount already used, excluding pending charges and authorizations. For example,
				// used 60, pending charge 10 and pending auth 5 give 45, and with 100 available
				// the ceiling is 145.
				double usedAmount = oPayment.getUsedAmount()
						- oPayment.getPendingCharge()- oPayment.getPendingAuth();

				dMaxChargeLimit = usedAmount + getFundsAvailable(oEnv, oPayment);

				// With an amount passed, the limit is the smaller of current + requested +
				// secondary and that ceiling; for example, 80 + 30 + 0 = 110 against 145 gives
				// 110.
				if (isAmountPassed) {
					cat
							.verbose("Charge Up To Availabe - Max charge limit is the "
									+ "minimum of the current limit plus the added amount, and the used amount plus funds available.");
					dMaxChargeLimit = YFCDoubleUtils.min(dRequestedAmount
							+ oPayment.getMax_Charge_Limit() + toAuth,dMaxChargeLimit);
				} else {
					cat
							.verbose("Charge Up To Availabe - Max charge limit is the used amount plus funds available.");
				}
			} else if (YFCObject.equals(oPaymentConfig
					.getNo_Processing_Required(), "Y")) {
				cat
						.verbose("No Processing - Max charge limit is the current limit plus the added amount.");
				// A payment configured as no-processing adds the requested amount to its current
				// limit without the secondary amount. A missing amount is read as whatever
				// getDoubleAttribute returns for an absent attribute.
				dMaxChargeLimit = oPayment.getMax_Charge_Limit()
						+ dRequestedAmount;
			} else if (isAmountPassed) {
				cat
						.verbose("Other - Max charge limit is the current limit plus the added amount.");
				// Other payments with an amount passed add both the requested and the secondary
				// amount to the current limit.
				dMaxChargeLimit = oPayment.getMax_Charge_Limit()
						+ dRequestedAmount + toAuth;
			} else {
				cat
						.verbose("Remainder - Max charge limit is the current limit plus the remaining amount to Auth.");
				// With no amount passed, the limit grows by the order's remaining amount to
				// authorize. A previously unlimited payment starts from 0 instead of its old
				// limit.
				double tmpMax = ((wasUnlimited) ? 0 : oPayment
						.getMax_Charge_Limit());
				// For a Collect payment, ToChargeAmount is preset to its cashback change plus the
				// in-person amount still to charge. The marker stops setMaxChargeLimit from
				// overwriting that value.
				if(isCollect){
					oPayment.setAttribute(TO_CHARGE_AMOUNT, thisDeltaCashback+getInPersonAmountToCharge(oEnv, oPayment.getOrder()));
					oPayment.setAttribute(TO_CHARGE_AMOUNT_DEFAULTED, "Y");
				}
				
				double amountToDefault = getRemainingAmountToAuth(oEnv, oPayment.getOrder());

				if (cat.isDebugEnabled()) {
					cat.debug("Amount of payment already used: "
							+ oPayment.getUsedAmount());
					cat.debug("origMaxChargeLimit plus RemainingAmountToAuth: "
							+ (tmpMax + amountToDefault));
				}
				// The limit never drops below what is already used; for example, limit 40,
				// remaining 60 and used 30 give max(30, 100) = 100.
				dMaxChargeLimit = YFCDoubleUtils.max(oPayment.getUsedAmount(), tmpMax + amountToDefault);
			}
		}

		// Every branch gets this payment's cashback change added to it.
		return dMaxChargeLimit + thisDeltaCashback;
	}

	/**
	 * Baseline limit used to derive ToChargeAmount. It is 0 for corrections and for a void
	 * payment. Otherwise it is the current limit, or max(used, limit) when the payment was
	 * unlimited.
	 */
	static double getOriginalMaxChargeLimit(YFS_Payment oPayment,
			boolean wasUnlimited, boolean isCorrection) {
		double origMaxChargeLimit;
		if (!isCorrection && !YFCCommon.isVoid(oPayment)) {
			if (wasUnlimited)
				origMaxChargeLimit = YFCDoubleUtils.max(oPayment.getUsedAmount(), oPayment.getMax_Charge_Limit());
			else
				origMaxChargeLimit = oPayment.getMax_Charge_Limit();
		} else {
			origMaxChargeLimit = 0;
		}
		return origMaxChargeLimit;
	}

	/**
	 * Always throws, carrying the payment key and Y/N flags for correction and return order.
	 */
	private void throwMandatoryParametersForCorrectionError(
			YFS_Payment oPayment, boolean isCorrection, boolean isReturn) {

		YFCException ex = new YFCException("OMP92_0005");
		ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
		ex.setAttribute("IsCorrection", isCorrection ? "Y" : "N");
		ex.setAttribute("ReturnOrder", isReturn ? "Y" : "N");
		throw ex;
	}

	/**
	 * Sets the calling-API attribute used by the funds-available lookup when it is not already
	 * set: changeOrder when the context's call name matches it ignoring case, otherwise
	 * capturePayment. The amount then comes from the shared cache.
	 */
	private double getFundsAvailable(YFSContext oCtx, YFS_Payment oPayment) {
		getFundsAvailableCache(); // To ensure the cache is initialized
		if(YFCCommon.isVoid(oPayment.getGetFundsAvailableUECallingApi()) && !YFCCommon.isVoid(oCtx.getCallName())){
			if(oCtx.getCallName().equalsIgnoreCase("changeOrder"))
				oPayment.setGetFundsAvailableUECallingApi("changeOrder");
		}
		if(YFCCommon.isVoid(oPayment.getGetFundsAvailableUECallingApi())){
			oPayment.setGetFundsAvailableUECallingApi("capturePayment");
		}
		return getFundsAvailableCache().getFundsAvailable(oCtx, oPayment);
	}


	/**
	 * Lazily creates the cache, and every caller in this class shares it.
	 */
	public IOMPFundsAvailableCache getFundsAvailableCache() {
		if (YFCCommon.isVoid(fundsAvailable))
			fundsAvailable = new OMPFundsAvailableCache();
		return fundsAvailable;
	}

	/**
	 * Returns the field, loading it through YFSPaymentCommon only when it is still void.
	 */
	public YFSChargeSummary<YFS_Order_Header> getChargeSummaryCache(YFSContext oEnv, YFS_Order_Header oOrderHdr) {
		if (YFCCommon.isVoid(chargeSummary))
			chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv, oOrderHdr, true, true);
		return chargeSummary;
	}

	/**
	 * A new request collection is built per call, but it shares the funds cache and charge
	 * summary, so repeated calls see the same cached values.
	 */
	public double getRemainingAmountToAuth(YFSContext oEnv,
			YFS_Order_Header oOrderHdr) {
		// Calculate Remaining Amount to Auth ...
		
		YFSRequestCollection oRequestCollection = new YFSRequestCollection(getFundsAvailableCache());
		double dRemaingAmtToAuth = oRequestCollection
				.calculateRemainingAmountToAuth(oEnv, oOrderHdr, getChargeSummaryCache(oEnv, oOrderHdr));

		if (cat.isDebugEnabled()) {
			cat.debug("Remaining Amount to Auth:" + dRemaingAmtToAuth);
		}
		return dRemaingAmtToAuth;
	}

	/**
	 * A payment that can be deleted is marked REMOVE and suspended with B. It is dropped from the
	 * registered grouping, and its charge transactions are moved to the deleted list and replaced
	 * with an empty one. Otherwise the action is cleared and an N suspend flag becomes Y. In both
	 * cases the payment leaves the aggregated grouping.
	 */
	private void deletePaymentMethod(YFSContext oEnv, YFS_Payment oPayment, OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct, YFCElement inpElem) {
		if (oPayment == null) {
			Entity entity = (Entity) (Object) YFCEntityRepositoryImpl.getInstance().getIEntity(YFS_PaymentDBHome.getInstance().getEntityName());
			YCPEntityApiValidator.throwRecordNotFound(entity, inpElem);
		}

		oPayment.setAction("REMOVE");

		if (YFSPaymentCommon.canPaymentMethodBeDeleted(oEnv, oPayment)) {

			oPayment.setSuspend_Any_More_Charges("B");
			oPaymentMethodGrpStruct.deleteRegisteredPaymentMethod(oPayment);
			List<YFS_Charge_Transaction> chargeTransactionDetailList = oPayment
					.getChargeTransactionDetailList();

			oPayment.setDeletedChargeTransactionDetailList(chargeTransactionDetailList);
			oPayment.setChargeTransactionDetailList(new ArrayList<YFS_Charge_Transaction>());
		} else {
			oPayment.setAction("");
			if (YFCCommon.equals(oPayment.getSuspend_Any_More_Charges(), "N"))
				oPayment.setSuspend_Any_More_Charges("Y");
		}
		// Runs for both outcomes, so a payment that cannot be deleted still stops taking part in
		// aggregation.
		oPaymentMethodGrpStruct.removeAggregatedPaymentMethod(oPayment);

	}

	/**
	 * The order is fixed: suspended-payment processing first, then the no-processing charge
	 * transaction update, then the zero-amount authorization check.
	 */
	private void doPostCapturePaymentActions(YFSContext oEnv, YFS_Payment oPayment, OMPPaymentMethodGroupingStruct oPaymentGrpStruct, String sOperation, boolean bProcessOnZeroAmountAuthFailure) {
		try {
			cat.beginTimer("doPostCapturePaymentActions");

			// Process suspended payment methods.
			YFSPaymentCommon.processSuspendedPaymentMethod(oEnv, oPayment);
			updateChargeTransaction(oEnv, oPaymentGrpStruct, oPayment,
					sOperation);
			doZeroAuthorization(oEnv, oPayment, sOperation, bProcessOnZeroAmountAuthFailure);
		} finally {
			cat.endTimer("doPostCapturePaymentActions");
		}
	}

	/*
	 * Collecting funds is not an atomic action with respect to an order.
	 * Collecting funds occurs immediately and must happen in a separate context
	 * from any transaction that occurs for this order.
	 */
	private void collectFunds(YFSContext oEnv, YFS_Payment oPayment,
			OMPPaymentMethodGroupingStruct oPaymentMethodGrpStruct,
			String sOperation,
			YFS_Charge_Transaction oChargeTransaction) {
		// Nothing is written unless the operation is Collect, the payment is not no-processing,
		// and there is a non-zero charge or a positive secondary amount to authorize. Suspension
		// is checked before a new context is opened.
		String classMethodName = "OMPCapturePayment.collectFunds";
		Object[] pair = null;
		YFSContext oNewCtx = null;
		
		try {
			cat.beginTimer("OMPCapturePayment.collectFunds");
			// Read before any check, so a missing ToChargeAmount falls back to the limit, or to 0
			// for deleted or suspended payments.
			double chargeAmount = getToChargeAmount(oPayment);
			boolean requiresAuth = false;
			if (!YFCCommon.isVoid(oPayment.getSecondary_Amount())
					&&
					oPayment.getSecondary_Amount() > 0d) {
				requiresAuth = true;
			}
			
			// Early returns happen before a context is opened, so the finally block only ends the
			// timer.
			if (!YFCCommon.equals("Collect", sOperation)) {
				cat.debug("FALSE - Operation is not Collect");
				return;
			}

			// No-processing payments were already recorded by updateChargeTransaction during
			// processPaymentMethods.
			if (OMPPaymentMethodGroupingStruct.PaymentMethodType.NO_PROCESSING.equals(oPaymentMethodGrpStruct.findExistingPayment(oPayment))) {
				cat.debug("FALSE - No Processing Payment methods is already processed, no need to collect funds.");
				return;
			}
			// For example, a charge of 0 with a secondary amount of 15 still goes on, but only to
			// create an authorization.
			if (YFCDoubleUtils.equal(chargeAmount, 0d) && !requiresAuth) {
				cat.debug("FALSE - No need to collect zero funds.");
				return;
			}
			if (cat.isDebugEnabled())
				cat.debug(" TRUE - Collecting " + chargeAmount + " in funds...");

			// First check if the payment method can be acted upon...
			checkSuspendFlagForProcessing(oPayment, "Collect");

			// Create a new transaction
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv, "OMPCapturePayment.collectFunds");
			// The new context takes the caller's DB date before any record is written in it.
			oNewCtx = initNewContext(oEnv, pair);
			
			YFS_Charge_Transaction oAuthChargeTransaction = null;
			// The authorization transaction is created before the backup, so the backup struct
			// records it.
			if(requiresAuth){				
				oAuthChargeTransaction = initCollectFunds(oEnv, oNewCtx, oPayment, oAuthChargeTransaction, requiresAuth );
			}

			cat
					.debug("Backing up attributes on normal context and setting internal context on the payment object");
			// Snapshots the limit and ToChargeAmount and moves the payment onto the new context.
			ContextBackupStruct backup = backupCollectFundsObjects(oEnv,oNewCtx,oPayment, oChargeTransaction, oAuthChargeTransaction);
	
			// A retry reuses the given transaction. Otherwise a charge is created only when
			// ToChargeAmount is non-zero, and the result is null when it is zero.
			oChargeTransaction = (oChargeTransaction != null) ? initRetryCollectFunds(oEnv, oNewCtx, oPayment, oChargeTransaction) : initCollectFunds(oEnv, oNewCtx, oPayment, oChargeTransaction, false );
			
			// In the authorization-only case, initCollectFunds did not save the payment, so it is
			// saved here.
			if(oAuthChargeTransaction != null && oChargeTransaction == null){
				manageEntity((YFCEntity) oPayment);
			}
			
			//Order Log and Status Audit must be generated for Collection
			logPaymentAudit(oNewCtx, oPayment);
			// Commits, restores the objects to the caller's context, and then invokes the
			// collection user exit.
			commitAndCollect(oEnv, oPayment, oChargeTransaction, oAuthChargeTransaction, oNewCtx, backup);
		} catch (Exception e) {
			// Only the new context is rolled back. If the rollback itself fails, that failure is
			// rethrown in place of the original exception.
			if (oNewCtx != null) {
				try {
					oNewCtx.rollback();
				} catch (YFCException sqlEx) {
					cat
							.error("Caught an exception, but hit yet another exception attempting to rollback: "
									+ e.getClass().getName());
					YFCException sqlException = new YFCException(sqlEx);				
					throw sqlException;
				}
			}
			throw new YFCException(e);
		} finally {
			// The partition and context are released only when a context was obtained, which the
			// early returns never do.
			if (pair != null) {
				YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(
						pair, "OMPCapturePayment.collectFunds");
				if (oNewCtx != null) {
					oNewCtx.close();
				}
			}
			cat.endTimer("OMPCapturePayment.collectFunds");
		}
	}

	
	/**
	 * Writes a payment audit in the collection context only when the order requires audit logging
	 * and the PAYMENT_METHOD modification type requires an audit. The order's reference and reason
	 * fields fill the audit struct. Rows are inserted only when the payment produced at least one
	 * OrderAuditDetail.
	 */
	private void logPaymentAudit(YFSContext oNewCtx, YFS_Payment oPayment) {
		String sAuditKey = null;
		YFS_Order_Header oOrder = oPayment.getOrder();
		boolean isAuditRequired = YCPStatusModification.isModTypeAuditRequired(oNewCtx, "PAYMENT_METHOD", "ORDER", oOrder.getDocument_Type(), "ORDER_FULFILLMENT");
		if(oOrder.LogAuditRequired() && isAuditRequired){
			// A unique audit key is drawn from the new context, so it belongs to the independent
			// transaction.
			sAuditKey = YFS_Order_AuditDBHome.getInstance().getUniqueKey(oNewCtx, YFS_Order_Audit.getTableCode());
			YFSOrderAuditStruct oOrderAuditStruct = new YFSOrderAuditStruct();
			oOrderAuditStruct.sReference1 = oOrder.getReference1();
			oOrderAuditStruct.sReference2 = oOrder.getReference2();
			oOrderAuditStruct.sReference3 = oOrder.getReference3();
			oOrderAuditStruct.sReference4 = oOrder.getReference4();
			oOrderAuditStruct.sAuditTxnId = oOrder.getAuditTxnId();
			oOrderAuditStruct.sReasonCode = oOrder.getReasonCode();
			oOrderAuditStruct.sReasonText = oOrder.getReasonText();
			oOrderAuditStruct.sOrderAuditKey = sAuditKey;
			
			YFCDocument auditHeaderDoc = YFCDocument.createDocument();
 			YFCElement auditDetails = auditHeaderDoc.createElement("OrderAuditDetails");
 			YFCDocument doc = auditDetails.getOwnerDocument();
			doc.createElement("OrderAuditDetail");
			YFSOrderAudit.appendHangOffAudit(oPayment, "PaymentMethods", auditDetails);	
			YFCNodeList orderAuditList = auditDetails.getElementsByTagName("OrderAuditDetail");
			// Nothing is inserted when appendHangOffAudit added no detail for the payment.
			if(orderAuditList.getLength() > 0){
				YFSOrderAudit.insertAudits(oNewCtx, oOrderAuditStruct, auditDetails, oOrder.getOrder_Header_Key(), "","", "ORDER", "PAYMENT_METHOD", bMaskPaymentInfoWhenLoggingAudits);
			}
			
		}
		
	}

	/**
	 * Commits the collection context first, so the records exist before the user exit is called.
	 * Objects are then restored to the caller's context, and the user exit runs for the
	 * authorization and then the charge. Finally the limit and cash back are reduced by whatever
	 * was requested but not obtained.
	 */
	private void commitAndCollect(YFSContext oEnv, YFS_Payment oPayment,
			YFS_Charge_Transaction oChargeTransaction,
			YFS_Charge_Transaction oAuthChargeTransaction, YFSContext oNewCtx,
			ContextBackupStruct backup) throws SQLException {

		cat.debug("Committing internal Context");
		oNewCtx.commit();

		
		
		/*
		 * Reset all the objects that we worked on. Only at the very end of this
		 * will the order header MaxChargeLimit and ToChargeAmount be
		 * meaningful.
		 */
		cat.debug("Resetting backed up attributes and original context");
		resetCollectFundsObjects(backup, oEnv, oNewCtx, oPayment, oChargeTransaction,oAuthChargeTransaction);

		/*
		 * We finally collect the funds by invoking the collection user exit
		 * for the auth and charge transactions created above.
		 */
		cat.debug("Call executeCollection User Exit invocation.");
		double dReduceMax = 0d;
		double dOriginalCashBack = 0d, dCashBackCollected = 0d;
		
		// The payment's code is read and cleared once and serves as the fallback for both
		// transactions.
		String sPaySAC = getSecureAuthenticationCode(oPayment);
		
		if(!YFCCommon.isVoid(oAuthChargeTransaction)){
			executeCollectFunds(oEnv, oPayment, oAuthChargeTransaction, sPaySAC);
			// Once an authorization is closed, the part not authorized reduces the limit; for
			// example, a request of 50 with 30 authorized reduces it by 20.
			if(!OMPChargeTransactionHelper.isOpen(oAuthChargeTransaction)){
				dReduceMax += (oAuthChargeTransaction.getRequest_Amount() - oAuthChargeTransaction.getOpen_Authorized_Amount());
			}
		}
		
		if (!YFCCommon.isVoid(oChargeTransaction)) {
			// Cash back is recorded before the user exit, and collected is set equal to it. If the
			// charge stays open, the two match and cash back is left alone.
			if(!YFCObject.isVoid(oChargeTransaction.getCash_Back_Amount())){
				dOriginalCashBack = ((Double)oChargeTransaction.getCash_Back_Amount()).doubleValue();
				dCashBackCollected = ((Double)oChargeTransaction.getCash_Back_Amount()).doubleValue();
			}
			executeCollectFunds(oEnv, oPayment, oChargeTransaction, sPaySAC);
			// For a closed charge with request 80 and credit 60, 20 more is deducted; together
			// with the authorization example, a limit of 200 becomes 160. Collected cash back is
			// then whatever remains on the transaction.
			if(!OMPChargeTransactionHelper.isOpen(oChargeTransaction)){
				dReduceMax += (oChargeTransaction.getRequest_Amount() - oChargeTransaction.getCredit_Amount());
				dCashBackCollected = ((YFCObject.isVoid(oChargeTransaction.getCash_Back_Amount())) ? 0 : ((Double)oChargeTransaction.getCash_Back_Amount()).doubleValue());
			}
		}

		/*
		 * Reduce the Max Charge Limit by the amount that was requested
		 * but not collected.
		 */
        if(cat.isDebugEnabled())
			cat.debug("Reducing the max charge limit of Payment "
				+ oPayment.getPrimaryKey() + " by " + dReduceMax);

		// The reduced limit never goes below 0.
		oPayment
				.setMax_Charge_Limit(YFCDoubleUtils.max(0,
						((Double) oPayment.getMax_Charge_Limit()) - dReduceMax));

		// For example, original cash back 20 with 5 collected lowers the payment's cash back by
		// 15; a difference below 0 reduces nothing.
		if (!YFCDoubleUtils.equal(dOriginalCashBack, dCashBackCollected)) {
			double dCashBackNotCollected = YFCDoubleUtils.max(0,
					dOriginalCashBack - dCashBackCollected);
            if(cat.isDebugEnabled())
				cat.debug("Reducing the cash back amount on Payment "
					+ oPayment.getPrimaryKey() + " by "
						+ dCashBackNotCollected);

			oPayment.setCash_Back_Amount(oPayment.getCash_Back_Amount()
					- dCashBackNotCollected);
		}
	}

	/**
	 * The transaction's own code is preferred, and an empty one falls back to the payment's. The
	 * transaction is then marked successful.
	 */
	private void executeCollectFunds(YFSContext oEnv,
			YFS_Payment oPayment,
			YFS_Charge_Transaction newChargeTran, String PaymentSAC) {
		YFS_Order_Header oOrder = oPayment.getOrder();
		String SAC = getSecureAuthenticationCode(newChargeTran);
		if("".equals(SAC))
			SAC = PaymentSAC;
			
		YFSExecuteCollection.invokeCollectionUserExit(oEnv, oOrder, newChargeTran, false, SAC, false);
		YFSExecuteCollection.setPaymentTransactionSuccessful(newChargeTran);
	}

	/**
	 * Reading clears the attribute, so the code is handed on only once and does not stay on the
	 * entity.
	 */
	private String getSecureAuthenticationCode(YFS_Payment oPayment) {
		Object oSAC = oPayment.getAttribute("SecureAuthenticationCode");
		String sSAC = (oSAC == null) ? "" : (String) oSAC;
		oPayment.setAttribute("SecureAuthenticationCode", null);
		return sSAC;
	}
	
	/**
	 * Returns an empty string for a void transaction or a missing code, and clears the attribute
	 * otherwise.
	 */
	private String getSecureAuthenticationCode(YFS_Charge_Transaction oChargeTran) {
		if (YFCCommon.isVoid(oChargeTran))
			return "";
		Object oSAC = oChargeTran.getAttribute("SecureAuthenticationCode");
		String sSAC = (oSAC == null) ? "" : (String) oSAC;
		oChargeTran.setAttribute("SecureAuthenticationCode", null);
		return sSAC;
	}


	/**
	 * With authRequired, creates an AUTHORIZATION transaction for the secondary amount. Otherwise,
	 * creates an in-person charge for ToChargeAmount when that is non-zero and no transaction was
	 * passed. Either transaction is bound to the new context, marked INVOKED, listened to by the
	 * funds cache and saved; null is returned when neither was created.
	 */
	private YFS_Charge_Transaction initCollectFunds(YFSContext oldCtx, YFSContext newCtx, YFS_Payment oPayment, YFS_Charge_Transaction newChargeTran, boolean authRequired){
		double toChargeAmount = getToChargeAmount(oPayment);
		double toAuthAmount = (YFCCommon.isVoid(oPayment.getSecondary_Amount())) ? 0
				: oPayment.getSecondary_Amount();
		
		YFS_Order_Header oOrder = oPayment.getOrder();
		
			if (authRequired) {				
				newChargeTran = YFSPaymentCommon.getNewChargeTran(oldCtx, oOrder, oPayment, chargeSummary, "AUTHORIZATION");
				newChargeTran.setUser_Exit_Status("ONLINE");
				((YFS_Charge_Transaction) newChargeTran).setRequest_Amount(toAuthAmount);
			}
			else if(!YFCDoubleUtils.equal(toChargeAmount, 0d) && YFCCommon.isVoid(newChargeTran))
			{
				// The charge summary is told a charge is now open, and the transaction's request
				// amount is set to ToChargeAmount.
				newChargeTran = YFSPaymentCommon.createOneCharge(oldCtx, oOrder, oPayment, chargeSummary, true, true);
				newChargeTran.setIn_Person("Y");
				chargeSummary.setOpenCharge();
				((YFS_Charge_Transaction) newChargeTran).setRequest_Amount(toChargeAmount);
				// Are we collecting Cash Back?  If so, set it here - 
				// but not if we might charge too much at this point
				double thisCashBackAmount = YFSPaymentCommon.remToChargeCashBackAmount(oPayment);
				// Cash back goes on the charge only when it is non-zero and fits in the charge;
				// for example, 20 against 100 is set, while 120 against 100 is not.
				if (!YFCDoubleUtils.equal(thisCashBackAmount,0d) && YFCDoubleUtils.lessThanEqualTo(thisCashBackAmount, toChargeAmount))
				{					
					((YFS_Charge_Transaction) newChargeTran).setCash_Back_Amount(thisCashBackAmount);
				}
			}		

			if(newChargeTran == null){
				return newChargeTran;
			}
			
			// Binding to the new context makes the save below land in the independent transaction.
			newChargeTran.setDBContext(newCtx);

			((YFS_Charge_Transaction) newChargeTran).setUser_Exit_Status("INVOKED");
			((YFS_Charge_Transaction) newChargeTran).addPropertyChangeListener(getFundsAvailableCache());
		
			// An existing payment is checked for change permission in the new context, since
			// manageOrder has not validated it yet.
			if (!oPayment.isNewRecord()) {
				cat
						.debug("Verifying Payment Method can be modified because we haven't gone through manageOrder...");
				YFSOrderValidator.getInstance().checkIfPaymentChangeAllowed(newCtx, oOrder, oPayment);
			}
			// In the authorization path the payment is not saved here. collectFunds saves it when
			// no charge follows, and otherwise the charge path does.
			if (!authRequired) {
				manageEntity((YFCEntity) oPayment);
			}

			manageEntity((YFCEntity) newChargeTran);
			return ((YFS_Charge_Transaction) newChargeTran);
	}
	
	/**
	 * For a retry, the existing transaction is reused with its request amount set to
	 * ToChargeAmount, which processPreviousChargeTransactions set to the max charge limit. It is
	 * bound to the new context, marked INVOKED and listened to, and then both the payment and the
	 * transaction are saved.
	 */
	private YFS_Charge_Transaction initRetryCollectFunds(YFSContext oldCtx, YFSContext newCtx, YFS_Payment oPayment, YFS_Charge_Transaction oCtd){
		double toChargeAmount = getToChargeAmount(oPayment);

		YFS_Order_Header oOrder = oPayment.getOrder();
		
			
		
			
			oCtd.setDBContext(newCtx);
			oCtd.setRequest_Amount(toChargeAmount);
			
			oCtd.setUser_Exit_Status("INVOKED");
			oCtd.addPropertyChangeListener(getFundsAvailableCache());
		
			if (!oPayment.isNewRecord()) {
				cat.debug("Verifying Payment Method can be modified because we haven't gone through manageOrder...");
				YFSOrderValidator.getInstance().checkIfPaymentChangeAllowed(newCtx, oOrder, oPayment);
			}
			
			manageEntity((YFCEntity) oPayment);
		

		manageEntity((YFCEntity) oCtd);

		return oCtd;
	}
	
	
	/**
	 * New records are inserted and existing ones updated.
	 */
	private void manageEntity(YFCEntity entity){
		if (entity.isNewRecord())
			entity.insert();
		else
			entity.update();
	}

	/**
	 * Snapshot taken before the payment moves to the collection context. It holds the limit and
	 * ToChargeAmount plus the charge and authorization transactions. The limit is restored after
	 * commit, and the ToChargeAmount is reapplied at once.
	 */
	private class ContextBackupStruct {
		private final double maxChargeLimit;
		private final double toChargeAmount;
		private final YFS_Charge_Transaction chargeTranDetail;
		private final YFS_Charge_Transaction authTranDetail;

		double getMaxChargeLimit() {
			return maxChargeLimit;
		}

		double getToChargeAmount() {
			return toChargeAmount;
		}
		
		YFS_Charge_Transaction getChargeTransaction(){
			return chargeTranDetail;
		}
		
		YFS_Charge_Transaction getAuthTransaction(){
			return authTranDetail;
		}

		ContextBackupStruct(YFS_Payment payment, YFS_Charge_Transaction oChargeTransaction, YFS_Charge_Transaction oAuthTransaction) {

			maxChargeLimit = payment.getMax_Charge_Limit();
			// Uses the outer getToChargeAmount, so the limit-or-zero fallback applies when the
			// attribute is unset.
			toChargeAmount = OMPCapturePayment.this.getToChargeAmount(payment);
			chargeTranDetail = oChargeTransaction;
			authTranDetail = oAuthTransaction;
		}
	}

	/**
	 * Takes the snapshot, binds the payment to the collection context and pins ToChargeAmount to
	 * the snapshot value.
	 */
	private ContextBackupStruct backupCollectFundsObjects(YFSContext oldCtx, YFSContext newCtx, YFS_Payment oPayment, YFS_Charge_Transaction oChargeTransaction, YFS_Charge_Transaction oAuthTransaction) {
		ContextBackupStruct contextBackupStruct = new ContextBackupStruct(oPayment, oChargeTransaction, oAuthTransaction);
		/*
		 * Set the internal context on the object so that it will be saved into
		 * the database and also swap the MaxChargeLimit so that the new context
		 * doesn't contain the previous value.
		 */
		oPayment.setDBContext(newCtx);
		// When the entity has an old MaxChargeLimit value, the limit is set back to it before the
		// save in the collection context. Otherwise the current value is set again. The in-memory
		// limit is restored from the snapshot after the commit.
		if(!YFCCommon.isVoid((Object) oPayment.getOldValue("MaxChargeLimit")))
			oPayment.setMax_Charge_Limit((Double) oPayment.getOldValue("MaxChargeLimit"));
		else
			oPayment.setMax_Charge_Limit(oPayment.getMax_Charge_Limit());
		oPayment.setAttribute(TO_CHARGE_AMOUNT, contextBackupStruct.getToChargeAmount());
		return contextBackupStruct;
	}

	/**
	 * Binds the payment and any transactions back to the caller's context and resets them, then
	 * restores the snapshot limit so updateAll saves it there.
	 */
	private void resetCollectFundsObjects(
			ContextBackupStruct contextBackupStruct, YFSContext oldCtx,
			YFSContext newCtx, YFS_Payment oPayment,
			YFS_Charge_Transaction newChargeTran,
			YFS_Charge_Transaction oAuthChargeTransaction) {
		oPayment.setDBContext(oldCtx);
		oPayment.reset();
		if(newChargeTran != null){
			newChargeTran.setDBContext(oldCtx);
			newChargeTran.reset();
		}
		if(!YFCCommon.isVoid(oAuthChargeTransaction)){
			oAuthChargeTransaction.setDBContext(oldCtx);
			oAuthChargeTransaction.reset();
		}
		oPayment.setMax_Charge_Limit(contextBackupStruct.getMaxChargeLimit());
	}

	/**
	 * Returns the context held in pair[0], with its DB time set to the caller's DB date.
	 */
	private YFSContext initNewContext(YFSContext oOldEnv, Object[] pair) {

		YFSContext newCtx = ((YFSContext) pair[0]);
        if(cat.isDebugEnabled())
        {
        	cat.debug("oOldEnv.getDBDate" + oOldEnv.getDBDate());
        	cat.debug("oEnv.getDBDate() old " + newCtx.getDBDate());
        }

		newCtx.setDBTime(oOldEnv.getDBDate());

        if(cat.isDebugEnabled())
        {
        	cat.debug("oEnv.getDBDate() after setting from oOldEnv" + newCtx.getDBDate());
        }
		
		return newCtx;
	}

	/**
	 * When shouldExecuteZeroAmountAuthorization agrees, bill-to defaults are filled and a
	 * zero-amount authorization is run. The outcome is recorded as a charge transaction.
	 * ProceedOnZeroAmountFailure from the request decides whether failures throw or are tolerated.
	 */
	private void doZeroAuthorization(YFSContext oEnv, YFS_Payment oPayment,
			String sOperation, boolean bProceedOnZeroAmountAuthFailure) {
		cat.beginTimer("doZeroAuthorization");
		try {
			if (shouldExecuteZeroAmountAuthorization(oEnv, oPayment, sOperation, chargeSummary)) {
				YFS_Order_Header oOrderHeader = (YFS_Order_Header) oPayment.getOrder();
				cat.debug("Payment Method support ZeroAmountAuth.");
				YFSOrderValidator.getInstance().fillBillToAddressDefaultsForPayment(oEnv, oOrderHeader, oPayment);
				YFSExecutePaymentTransactions oExePayTran = new YFSExecutePaymentTransactions();

				YFCDocument eptOutput;
				// With ProceedOnZeroAmountFailure false, a failing call becomes the zero-auth
				// exception; with it true, the method returns and nothing is recorded.
				try {
					eptOutput = oExePayTran.executePaymentTransactions(oEnv, getInputForExecutePaymentTransactions(oEnv, oPayment));
				} catch (YFCException ex) {
					if(!bProceedOnZeroAmountAuthFailure )
						throwZeroAuthFailure(oEnv, null, ex);					
					return;
				}

				// throwZeroAuthFailure throws only when the output has a failure reason, so a
				// successful output carries on to be recorded.
				if(!bProceedOnZeroAmountAuthFailure )
					throwZeroAuthFailure(oEnv, eptOutput, null);
				YFCElement paymentDtlsElem = getRecordZeroAuthInputDoc(eptOutput);
				if (!YFCCommon.isVoid(paymentDtlsElem)) {
					// A PaymentTransactionFailed output is recorded with status ERROR. Any other
					// failure reason records nothing, and a clean result is recorded as returned.
					if(isZeroAuthErrorStatus(eptOutput)) {
						YFS_Charge_Transaction recordedZeroAuth = YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oPayment, paymentDtlsElem,"","","N", false);
						recordedZeroAuth.setStatus("ERROR");
					} else if (!YFCCommon.isVoid(getXmlFailureReason(eptOutput)))
							return;
					else
						YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oPayment, paymentDtlsElem,"","","N", false);
				}
			}

		}
		finally {
			cat.endTimer("doZeroAuthorization");
		}
	}
	
	/**
	 * Reads PaymentTransactionFailed on the first child of the output root.
	 */
	private boolean isZeroAuthErrorStatus(YFCDocument eptOutput) {
		return YFCCommon.equals(eptOutput.getDocumentElement().getFirstChildElement()
				.getAttribute("PaymentTransactionFailed"), "Y");
	}
	
	
	/**
	 * Copies the first child of the first payment method element, without its children, into a
	 * fresh document. Some attributes are removed, and the copy is marked processed and held
	 * against book. Returns null when the payment method has no child element.
	 */
	private YFCElement getRecordZeroAuthInputDoc(YFCDocument eptOutput) {
		YFCElement outputPaymentMethod = eptOutput.getDocumentElement().getFirstChildElement();
		YFCElement outputPaymentDetails = outputPaymentMethod.getFirstChildElement();
		if (YFCCommon.isVoid(outputPaymentDetails))
			return null;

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

		inputElem.setAttribute("RequestProcessed", "Y");
		inputElem.setAttribute("HoldAgainstBook", "Y");

		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled()) {
				cat.verbose("recordExternalCharges input for NO_PROCESSING payment method: "+ inputElem.toString());
			}
		}

		return inputElem;
	}

	/**
	 * Builds the zero-auth exception. From an output, it is thrown only when a failure reason
	 * exists, carrying the details and any TransactionError code and message. A passed exception
	 * always makes it throw, with the cause's code, description and unique id.
	 */
	private void throwZeroAuthFailure(YFSContext oEnv,
			YFCDocument eptOutput, YFCException exception) {
		boolean shouldThrow = true;
		YFCException zeroAuthEx = new YFCException("OMP92_0004");
		cat.debug("Zero Amount Auth failed");
		if(!YFCCommon.isVoid(eptOutput)) {
			YFCElement outputPaymentMethod = eptOutput.getDocumentElement().getFirstChildElement();
			YFCElement outputPaymentDetails = outputPaymentMethod.getChildElement("PaymentDetails");
			String cause = getXmlFailureReason(eptOutput);
			if (YFCCommon.isVoid(cause)) {
				shouldThrow = false;
			} else
				zeroAuthEx.setAttribute("Cause", cause);
			if (shouldThrow && !YFCCommon.isVoid(outputPaymentDetails)) {
				zeroAuthEx.setAttribute("Details", outputPaymentDetails.toString());
				YFCElement outputTransactionError = outputPaymentMethod.getChildElement("TransactionError");
				if (!YFCCommon.isVoid(outputTransactionError)) {
					zeroAuthEx.setAttribute("CausedByErrorCode", outputTransactionError.getAttribute("ErrorCode"));
					zeroAuthEx.setAttribute("CausedByErrorMessage", outputTransactionError.getAttribute("ErrorRelatedMoreInfo"));
				}
			}
		}
		if (!YFCCommon.isVoid(exception)) {
			shouldThrow = true;
			zeroAuthEx.setAttribute("CausedByErrorCode", exception.getAttribute("ErrorCode"));
			zeroAuthEx.setAttribute("CausedByErrorDescription", exception.getAttribute("ErrorDescription"));
			zeroAuthEx.setAttribute("CausedByErrorUniqueId",exception.getAttribute("ErrorUniqueExceptionId"));
		}
		
		if (shouldThrow)
			throw zeroAuthEx;
			
	}

	/**
	 * The precedence is: a missing PaymentDetails gives NO_DETAILS, a failed transaction gives
	 * ERROR, and RetryFlag=Y gives RETRY. Otherwise the result is null, meaning success.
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
	 * Runs checks in order and returns false at the first that fails: configuration support, not a
	 * return, nothing used, suspend flag N, not Collect, and no prior zero, open or successful
	 * transaction. The payment rule then decides the result.
	 */
	private boolean shouldExecuteZeroAmountAuthorization(YFSContext oEnv, YFS_Payment oPayment, String sOperation, YFSChargeSummary<YFS_Order_Header> cSummary)
	{
		boolean isConfigured = YFCCommon.equals(oPayment.getPaymentConfiguration().getZero_Amount_Authorization_Supported(), "Y");
		if (!isConfigured) {
			cat.verbose("Payment Type does not support Zero Amount Auth: false");
			return false;
		}

		if (oPayment.getOrder().isReturn()) {
			cat.verbose("Order is a return, no need to do a Zero Amount Auth");
			return false;
		}

		if (!YFCDoubleUtils.equal(oPayment.getUsedAmount(), 0d)) {
			cat.verbose("Payment Type has been used, no Zero Amount Auth needed: false");
			return false;
		}

		if (!YFCCommon.equals("N", oPayment.getSuspend_Any_More_Charges())) {
			cat.verbose("Payment is suspended, no Zero Amount Auth needed: false");
			return false;
		}

		if (YFCCommon.equals("Collect", sOperation)) {
			cat.verbose("Operation is Collect, no need to do a Zero Amount Auth");
			return false;
		}

		// Classify the existing charge transactions of this payment method:
		// a processed zero amount authorization, an open transaction, or a
		// successful transaction each make a new Zero Amount Auth unnecessary.
		boolean openFound = false;
		boolean zeroFound = false;
		boolean successFound = false;

		// Each transaction falls into the first matching case. A closed, non-error authorization
		// with zero open amount is a prior zero auth; an open one is pending; an error is ignored;
		// anything else counts as success.
		for (YFS_Charge_Transaction paymentTran : oPayment.getChargeTransactionDetailList()) {
			if (OMPChargeTransactionHelper.isAuthorization(paymentTran)
					&& !OMPChargeTransactionHelper.isOpen(paymentTran)
					&& !OMPChargeTransactionHelper.isError(paymentTran)
					&& YFCDoubleUtils.equal(paymentTran.getOpen_Authorized_Amount(),0d)) {
				// If this has been done before, then we don't need to do it again.
				zeroFound = true;
			}
			else if (OMPChargeTransactionHelper.isOpen(paymentTran)) {
				// If there is an open transaction representing a prior failed attempt, we should assume it will work 
				// the next time and not do another Zero Amount Auth
				openFound = true;
			}
			else if (OMPChargeTransactionHelper.isError(paymentTran)) {
				// If there's an error transaction then we should try again
			}
			else {
				successFound=true;			
			}
		}

		if(zeroFound) {
			cat.verbose("Payment Type has a Zero Amount Auth already, no additional Zero Amount Auth needed: false");
			return false;
		}
		if(openFound) {
			cat.verbose("Payment Type has a pending transaction ready for processing, no Zero Amount Auth needed: false");
			return false;
		}
		if(successFound) {
			cat.verbose("Payment Type already has a successful transaction, no additional Zero Amount Auth needed: false");
			return false;
		}

		YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oPayment.getOrder());
		// Postponed reauthorization with no authorization required before scheduling always asks
		// for a zero-amount auth.
		if (YFCCommon.equals(paymentRule.getPostpone_Reauthorization(), "Y")
				&& YFCCommon.equals(paymentRule.getAuth_Required_Before_Schedule(), "N")) {
			cat.verbose("Payment Type supports Delayed Authorization: true");
			return true;
		} else if (paymentRule.isChargeTransactionRequestsRequired()) {
			
			// When charge transaction requests are required, the book amount is reduced by every
			// request without a linked grouping. For example, a book of 100 with unlinked requests
			// totalling 60 leaves 40, which returns true.
			double ctrTarget = cSummary.getBookAmount();
			if(cat.isVerboseEnabled()) cat.verbose("Payment Type requires Charge Transaction Requests - checking to see if there are CTRs for "
					+ "the book amount on the order: " + ctrTarget);
			for (YFS_Charge_Transaction_Request ctr : oPayment.getOrder().getChargeTransactionRequestList()) {
				// don't include anything that is linked to an existing card
				if(YFCCommon.isObjectVoid(ctr.getLinkedGrouping()))
				{
					ctrTarget -= ctr.getMax_Request_Amount();
				}
			}
			if (YFCDoubleUtils.greaterThan(ctrTarget,0d)) {
				cat.verbose("                                                  - there is some portion of the order that is not covered by CTRs: true");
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
	 * Builds the input for executePaymentTransactions. The root carries the order identifiers, and
	 * a single PaymentMethod is built from the template as an AUTHORIZATION of 0 with the PO and
	 * merchant id. The code and currency are added only when set. Bill-to comes from the payment
	 * and falls back to the order, and ship-to comes from the order.
	 */
	private YFCDocument getInputForExecutePaymentTransactions(YFSContext oEnv,
			YFS_Payment oPayment) {
		YFCDocument exePaymentTranInDoc = YFCDocument.createDocument("PaymentMethods");
		YFCElement paymentMethodsElem = exePaymentTranInDoc.getDocumentElement();

		YFS_Order_Header oOrderHdr = (YFS_Order_Header) oPayment.getOrder();

		paymentMethodsElem.setAttribute("DocumentType", oOrderHdr.getDocument_Type());
		paymentMethodsElem.setAttribute("EnterpriseCode", oOrderHdr.getEnterprise_Key());
		paymentMethodsElem.setAttribute("SellerOrganizationCode",  oOrderHdr.getSeller_Organization_Code());
		paymentMethodsElem.setAttribute("OrderNo", oOrderHdr.getOrder_No());
		paymentMethodsElem.setAttribute("OrderHeaderKey", oOrderHdr.getOrder_Header_Key());

		YFCElement paymentTemplate = getPaymentMethodTemplateForExecutePaymentTransactions();
		// Only attributes named in the template are copied from the payment into the request.
		YFCElement paymentMethodElem = oPayment.getXML(exePaymentTranInDoc, paymentTemplate, "PaymentMethod");
		paymentMethodElem.setAttribute("ChargeType", "AUTHORIZATION");
		paymentMethodElem.setAttribute("RequestAmount", 0L);
		paymentMethodElem.setAttribute("CustomerPONo", oOrderHdr.getCustomer_Po_No());
		paymentMethodElem.setAttribute("MerchantId", YFSPaymentCommon.getPaymentRule(oEnv, oOrderHdr).getMerchant_Id());
		if (paymentTemplate.hasAttribute("SecureAuthenticationCode")
				&& !YFCCommon.isVoid((Object) oPayment.getAttribute("SecureAuthenticationCode")))
			paymentMethodElem.setAttribute("SecureAuthenticationCode",
					(String) oPayment.getAttribute("SecureAuthenticationCode"));
		if (paymentTemplate.hasAttribute("Currency") && !YFCCommon.isVoid((Object) oPayment.getAttribute("Currency")))
			paymentMethodElem.setAttribute("Currency", (String)oPayment.getAttribute("Currency"));

		paymentMethodsElem.appendChild(paymentMethodElem);

		// A void address on the payment falls back to the order's bill-to; appendAddress skips a
		// void address.
		YFS_Person_Info billTo = YFCCommon.isVoid(oPayment.getPersonInfoBillTo()) ? oOrderHdr.getPersonInfoBillTo() : oPayment.getPersonInfoBillTo();
		appendAddress(exePaymentTranInDoc, paymentMethodElem, billTo, "Bill");
		YFS_Person_Info shipTo = oOrderHdr.getShipToAddress();
		appendAddress(exePaymentTranInDoc, paymentMethodElem, shipTo, "Ship");

		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled()) {
				cat.verbose("Input for Zero Amount Auth prepared for Payment Method: " + oPayment.getPayment_Key());
			}
		}

		return exePaymentTranInDoc;
	}

	/**
	 * Appends a PersonInfoBillTo or PersonInfoShipTo child and sets BillToKey or ShipToKey to the
	 * address's primary key. A void address adds nothing.
	 */
	private void appendAddress(YFCDocument exePaymentTranInDoc,
			YFCElement paymentMethodElem, YFS_Person_Info address,
			String addressType) {
		if (!YFCCommon.isVoid(address)) {
			String elementName = "PersonInfo" + addressType + "To";
			String primaryKey = addressType + "ToKey";
			paymentMethodElem.appendChild(address.getXML(exePaymentTranInDoc,
					getAddressTemplateForExecutePaymentTransactions(elementName),
					elementName));
			paymentMethodElem.setAttribute(primaryKey,
					address.getPrimaryKey());
		}
	}

	/**
	 * Fixed attribute list for the zero-auth payment method; each call parses a new element from
	 * it.
	 */
	private YFCElement getPaymentMethodTemplateForExecutePaymentTransactions() {
		String template = "<PaymentMethod "
				+ "BillToKey=\"\" "
				+ "ChargeSequence=\"\" "
				+ "CheckNo=\"\" "
				+ "CheckReference=\"\" "
				+ "CreditCardExpDate=\"\" "
				+ "CreditCardName=\"\" "
				+ "CreditCardNo=\"\" "
				+ "CreditCardType=\"\" "
				+ "Currency=\"\" "
				+ "CustomerAccountNo=\"\" "
				+ "FirstName=\"\" "
				+ "LastName=\"\" "
				+ "MerchantId=\"\" "
				+ "MiddleName=\"\" "
				+ "PaymentReference1=\"\" "
				+ "PaymentReference2=\"\" "
				+ "PaymentReference3=\"\" "
				+ "PaymentReference4=\"\" "
				+ "PaymentReference5=\"\" "
				+ "PaymentReference6=\"\" "
				+ "PaymentReference7=\"\" "
				+ "PaymentReference8=\"\" "
				+ "PaymentReference9=\"\" "
				+ "PaymentType=\"Required\" "
				+ "RequestAmount=\"\" SecureAuthenticationCode=\"\" "
				+ "ShipToKey=\"\" "
				+ "SvcNo=\"\"/>";

		try {
			return YFCDocument.parse(template).getDocumentElement();
		} catch (SAXException | IOException e) {
		}
		return null;
	}

	/**
	 * Fixed attribute list for an address element under the given name, parsed anew on each call.
	 */
	private YFCElement getAddressTemplateForExecutePaymentTransactions(String elementName) {
		String template = "<" + elementName + " "
				+ "AddressLine1=\"\" "
				+ "City=\"\" "
				+ "Country=\"\" "
				+ "DayPhone=\"\" "
				+ "EMailID=\"\" "
				+ "FirstName=\"\" "
				+ "LastName=\"\" "
				+ "PersonID=\"\" "
				+ "State=\"\" "
				+ "ZipCode=\"\"/>";

		try {
			return YFCDocument.parse(template).getDocumentElement();
		} catch (SAXException | IOException e) {
		}
		return null;
	}

	/**
	 * Only for no-processing payments on non-return orders whose MaxChargeLimit changed. The
	 * amount is ToChargeAmount after the suspension check. It updates the newest suitable charge,
	 * or records a new external charge when none fits and the amount is non-zero.
	 */
	private void updateChargeTransaction(YFSContext oEnv,
			OMPPaymentMethodGroupingStruct oPaymentGrpStruct,
			YFS_Payment oPayment, String sOperation) {
		YFS_Order_Header oOrderHeader = (YFS_Order_Header) oPayment.getOrder();
		boolean isCollect = YFCCommon.equals(sOperation, "Collect");
		OMPPaymentMethodGroupingStruct.PaymentMethodType type = oPaymentGrpStruct.findExistingPayment(oPayment);

		if (!OMPPaymentMethodGroupingStruct.PaymentMethodType.NO_PROCESSING
				.equals(type)) {
			cat
					.debug("NoProcessing required is false. No need to update Charge Transaction.");
			return;
		}

		if (oPayment.getOrder().isReturn()) {
			cat.debug("Not supporting No processing collection for returns");
			return;
		}

		if (!oPayment.hasAttributeChanged("", "MaxChargeLimit")) {
			cat
					.debug("MaxChargeLimit is not modified. No need to update Charge Transaction.");
			return;
		}

		// A B suspension always throws here, and a Y suspension throws only for a positive amount.
		double chargeAmount = checkSuspendFlagForProcessing(oPayment, "No_Processing");

		YFS_Charge_Transaction oChargeTran = null;

		// A candidate is a closed, non-error charge held against book whose in-person flag matches
		// the operation: a Collect needs InPerson=Y, and any other operation needs anything but Y.
		Iterator<YFS_Charge_Transaction> ite = oPayment.getChargeTransactionDetailList().iterator();
		while (ite.hasNext()) {
			YFS_Charge_Transaction oExistingChargeTran = ite.next();
			// Find a suitable existing charge transaction
			// if there is a charge
			// and it is not open
			// and it is not an error
			// and it is Hold Against Book
			// and ( it is a Collection and it was In Person, or
			//       it is not a Collection and was NOT In Person)
			if (OMPChargeTransactionHelper.isCharge(oExistingChargeTran)
					&& !OMPChargeTransactionHelper.isOpen
					(oExistingChargeTran)
					&& !OMPChargeTransactionHelper
					.isError(oExistingChargeTran)
					&& YFCCommon.equals(
							oExistingChargeTran.getHold_Against_Book(),
							"Y")
							&& !(isCollect ^ 
									YFCCommon.equals(oExistingChargeTran.getIn_Person(), "Y")))
			{
				// Transactions with a distributed amount are passed over, so only undistributed
				// charges are changed.
				if (YFCDoubleUtils.equal(
						oExistingChargeTran.getDistributed_Amount(), 0d)) {
					if (YFCCommon.isVoid(oChargeTran)) {
						oChargeTran = oExistingChargeTran;
						if (cat.isVerboseEnabled())
							cat
									.verbose("Charge Transaction "
											+ oExistingChargeTran
													.getPrimaryKey()
											+ " found for update.");
					}
					else
						if (oChargeTran.getCreatets().before(oExistingChargeTran.getCreatets())) {
							// Among the candidates, the one with the later create timestamp wins.
							oChargeTran = oExistingChargeTran;
							if (cat.isVerboseEnabled())
								cat
										.verbose("More recent Charge Transaction "
												+ oExistingChargeTran
														.getPrimaryKey()
												+ " found for update.");
						}
					
					cat.verbose("Charge Transaction: IsCollect: " + isCollect +
							"; InPerson: " + 
							oExistingChargeTran.getIn_Person());
				} else {
					if (cat.isVerboseEnabled())
						cat
								.verbose("Charge Transaction "
										+ oExistingChargeTran.getPrimaryKey()
										+ " skipped because it has a non-zero Distributed Amount - too risky to update the credit amount of.");
				}

			}

		}

		if (oChargeTran != null)
		{
			Boolean isCorrection = (Boolean)oPayment.getAttribute("IsCorrection");
			
			// A correction replaces the request and credit amounts, and any other update adds to
			// them; for example, existing 50 plus 20 gives 70, while a correction to 20 gives 20.
			oChargeTran.setRequest_Amount(isCorrection.booleanValue() ? chargeAmount : (chargeAmount + oChargeTran.getRequest_Amount()));
			oChargeTran.setCredit_Amount(isCorrection.booleanValue() ? chargeAmount : (chargeAmount + oChargeTran.getCredit_Amount()));

			/*
			 * If this is a collect, mark the payment transaction as successful
			 * and set the In Person flag.
			 */
			if (isCollect) {			
				// For a Collect, the updated transaction is also marked successful and in-person.
				YFSExecuteCollection.setPaymentTransactionSuccessful(oChargeTran);
				oChargeTran.setIn_Person("Y");
			}
		}
		else
			if (!YFCDoubleUtils.equals(chargeAmount, 0d)) {
				// A new charge is recorded as already processed, and as successful when
				// collecting.
				YFCElement paymentDtlsElem = getRecordExternalChargesXml(oEnv, oPayment, chargeAmount, isCollect);
				YFS_Charge_Transaction recordedCharge = YFSPaymentCommon.recordExternalCharges(oEnv, oOrderHeader, oPayment, paymentDtlsElem,"","","N", false);
				if (isCollect)
				{
					YFSExecuteCollection.setPaymentTransactionSuccessful(recordedCharge);
				}
			}
	}

	/**
	 * Returns ToChargeAmount when the payment may be changed. B always blocks. Y blocks only a
	 * positive amount, so 0 or -10 passes under Y.
	 */
	private double checkSuspendFlagForProcessing(YFS_Payment oPayment,
			String reasonCode) {
		if (YFCCommon.equals("B", oPayment.getSuspend_Any_More_Charges())) {
			cat
					.verbose("Payment is suspended for charge and refund, cannot update");

			throw getSuspendedException(oPayment, reasonCode);
		}

		double chargeAmount = getToChargeAmount(oPayment);

		if (YFCCommon.equals("Y", oPayment.getSuspend_Any_More_Charges())
				&& YFCDoubleUtils.greaterThan(chargeAmount, 0d)) {
			cat.verbose("Payment is suspended for charge, cannot update");

			throw getSuspendedException(oPayment, reasonCode);
		}
		return chargeAmount;
	}

	/**
	 * Builds the suspension exception with the payment key, type, suspend flag and attempted
	 * operation, and leaves throwing to the caller.
	 */
	private YFCException getSuspendedException(YFS_Payment oPayment, String reasonCode) {
		YFCException ex = new YFCException("OMP92_0006");
		ex.setAttribute("PaymentKey", oPayment.getPayment_Key());
		ex.setAttribute("PaymentType", oPayment.getPayment_Type());
		ex.setAttribute("SuspendAnyMoreCharges", oPayment
				.getSuspend_Any_More_Charges());
		ex.setAttribute("AttemptedOperation", reasonCode);
		return ex;
	}

	/**
	 * Returns the ToChargeAmount attribute when set. When it is not, the result is the payment's
	 * MaxChargeLimit, or 0 if it is marked DeletedOrSuspended.
	 */
	private double getToChargeAmount(YFS_Payment oPayment) {
		Double chargeAmount = (Double) oPayment.getAttribute(TO_CHARGE_AMOUNT);
		if (YFCCommon.isVoid(chargeAmount)) {
			if (!YFCCommon.equals(oPayment.getAttribute("DeletedOrSuspended"), "Y")) {
				cat.verbose("Attribute ToChargeAmount is not set, inside method getToChargeAmount()");
				chargeAmount = oPayment.getMax_Charge_Limit();
			} else {
				chargeAmount = 0d;
			}
		}
		return chargeAmount;
	}

	/**
	 * Builds a CHARGE record with the request and processed amounts both set to the charge amount,
	 * held against book, and in-person for a Collect.
	 */
	private YFCElement getRecordExternalChargesXml(YFSContext oEnv, YFS_Payment oPayment,
			double chargeAmount, boolean isCollect) {
		YFCElement paymentDtlsElem = YFCDocument.createDocument("PaymentDetails").getDocumentElement();
		paymentDtlsElem.setAttribute("ChargeType", "CHARGE");
		// The authorization id joins the payment key and a newly generated key, so each recorded
		// charge gets its own id.
		paymentDtlsElem.setAttribute("AuthorizationID",
				oPayment.getPrimaryKey()
						+ "-"
						+ YFS_PaymentDBHome.getInstance().getKey(oEnv,
								YFS_PaymentDBHome.getInstance().getTableCode()));
		paymentDtlsElem.setAttribute("RequestAmount",
				chargeAmount);
		paymentDtlsElem.setAttribute("RequestProcessed", "Y");
		paymentDtlsElem.setAttribute("ProcessedAmount",
				chargeAmount);
		paymentDtlsElem.setAttribute("HoldAgainstBook", "Y");
		if (isCollect)
			paymentDtlsElem.setAttribute("InPerson", "Y");

		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled()) {
				cat
						.verbose("recordExternalCharges input for NO_PROCESSING payment method: "
								+ paymentDtlsElem.toString());
			}
		}

		return paymentDtlsElem;
	}

}
