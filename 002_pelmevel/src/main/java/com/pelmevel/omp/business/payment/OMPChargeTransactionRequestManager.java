/*
 * Validates, creates, updates and lists an order's charge transaction requests, and ranks request
 * payment statuses. manageChargeTransactionRequest first validates the input and loads the order
 * through setOrderHeaderKey, which also writes the order key onto the request elements. It then
 * sets each non-Delete request to AWAIT_AUTH, passes each request on to the entity API, saves the
 * order and returns a fresh listing. getChargeTransactionRequestList shares the same loading,
 * template and output steps but reads from history when ReadFromHistory is set. The private enum
 * ranks payment statuses from FAILED_AUTH lowest to AUTHORIZED highest, and both the comparator
 * and getMinRequestPaymentStatus use that ranking.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_RequestDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OMPChargeTransactionRequestManager {

	private static YFCLogCategory _cat =  YFCLogCategory.instance(OMPChargeTransactionRequestManager.class);
	/**
	 * Shared instance; it stays null until the first getInstance call creates it.
	 */
	private static OMPChargeTransactionRequestManager _OMPChargeTransactionRequestManagerInstance = null;

	//Private constructor to prevent instantiation of class by any other class
	private OMPChargeTransactionRequestManager() {
	}

	//Global access point for singleton instantiation
	public static OMPChargeTransactionRequestManager getInstance() {
		if (_OMPChargeTransactionRequestManagerInstance == null) {
	            _cat.debug("Initializing Singleton Instance of " + OMPChargeTransactionRequestManager.class.getName());
	        	_OMPChargeTransactionRequestManagerInstance = new OMPChargeTransactionRequestManager();
	    }
	    return _OMPChargeTransactionRequestManagerInstance;
	}

	//Resolves deserialized copies to the singleton instance
	private Object readResolve() throws ObjectStreamException {
	    return _OMPChargeTransactionRequestManagerInstance;
	}

	/**
	 * The input root names the order (key, or enterprise code with order number and document type)
	 * and holds ChargeTransactionRequest children, each passed separately to apiName; the returned
	 * document is a listing of all the order's requests, not only those sent.
	 */
	public YFCDocument manageChargeTransactionRequest(YFSContext oCtx, YFCDocument inXml, String apiName) {
		doBasicValidations(oCtx, inXml, false);
		YFCElement docElement = inXml.getDocumentElement();
		YFS_Order_Header oOrder = setOrderHeaderKey(oCtx, docElement);
		// The order is written further down only when hasChanged reports changes, so this stamp is
		// saved through that update.
		oOrder.setAuthorization_Expiration_Date(oCtx.getDBDate());
		// Captured before the loop so the final listing asks only by OrderHeaderKey and returns
		// every request on the order.
		YFCDocument inDocForOutput = getInDocumentForOutputXml(oOrder);
		YFCDocument templateDocForOutput = getTemplateDocument(oCtx, inXml, apiName, oOrder);
		// The manage call only needs the key back, and its result is not used.
		YFCDocument templateDocForManage = YFCDocument.createDocument("ChargeTransactionRequest");
		templateDocForManage.getDocumentElement().setAttribute("ChargeTransactionRequestKey", "");
		// Checked before any request is processed, so a history order fails with nothing changed.
		if (oOrder.isHistory()) {
			YFCException ex = new YFCException("YFS10003");
			ex.setErrorDescription("History Order not supported");
			throw ex;
		}
		for (YFCElement requestElement : docElement.getChildren("ChargeTransactionRequest")) {
			manageOneChargeTransactionRequest(oCtx, apiName, oOrder, templateDocForManage, requestElement);
		}
		// Saves the payment status and expiration changes made to the order during the loop in one
		// update, then resets its change tracking.
		if(oOrder.hasChanged()){
			oOrder.update();
			oOrder.reset();
		}
		// Marks the request list loaded in setOrderHeaderKey as no longer loaded, because the loop
		// may have changed the requests behind it.
		oOrder.setChargeTransactionRequestListLoaded(false);
		// isHistory is always false here because history orders were rejected above, so the
		// non-history list API is used.
		YFCDocument outputDoc = getChargeTransactionRequestOutput(oCtx, inDocForOutput, oOrder, oOrder.isHistory(),
				templateDocForOutput);
		return outputDoc;
	}

	private YFCDocument getInDocumentForOutputXml(YFS_Order_Header oOrder) {
		YFCDocument inDocForOutput = YFCDocument.createDocument("ChargeTransactionRequest");
		inDocForOutput.getDocumentElement().setAttribute("OrderHeaderKey",
				oOrder.getOrder_Header_Key());
		return inDocForOutput;
	}

	/**
	 * Requests with no Operation or any Operation other than Delete get their status reset first;
	 * Delete requests go straight to the API.
	 */
	private void manageOneChargeTransactionRequest(YFSContext oCtx, String apiName,
			YFS_Order_Header order_Header, YFCDocument templateDocForManage,
			YFCElement requestElement) {
		if(requestElement.hasAttribute("Operation")){
			if(!YFCCommon.equals(requestElement.getAttribute("Operation"), "Delete")){
				processPaymentStatus(requestElement, order_Header, oCtx);
			}
		}else{
			processPaymentStatus(requestElement, order_Header, oCtx);
		}
		// Deep-copies the request into its own document so the API receives the request as the
		// root, including the PaymentStatus just set.
		YFCDocument manageInXml = YFCDocument.createDocument();
		manageInXml.appendChild(manageInXml.importNode(requestElement, true));
		YCPEntityApi.getInstance().invoke(oCtx, apiName, manageInXml,
				templateDocForManage.getDocumentElement());
	}

	/**
	 * Overwrites any PaymentStatus sent by the caller and then recalculates the order's payment
	 * status on the order header.
	 */
	private void processPaymentStatus(YFCElement requestElement, YFS_Order_Header order_Header, YFSContext ctx) {
		requestElement.setAttribute("PaymentStatus", "AWAIT_AUTH");
		YFSManageOrderUtils.setPaymentStatusOfOrder(ctx, order_Header, true, true);

	}

	/**
	 * The listing criteria are the caller's input, with OrderHeaderKey filled in by
	 * setOrderHeaderKey when it was blank.
	 */
	public YFCDocument getChargeTransactionRequestList(YFSContext oCtx, YFCDocument inXml, String apiName) {
		doBasicValidations(oCtx, inXml, false);
		YFCElement docElement = inXml.getDocumentElement();
		docElement.getAttribute("Operation");
		boolean isHistory = docElement.getBooleanAttribute("ReadFromHistory");
		YFS_Order_Header oOrder = setOrderHeaderKey(oCtx, docElement);
		YFCDocument templateDoc = getTemplateDocument(oCtx, inXml, apiName, oOrder);
		YFCDocument outputDoc = getChargeTransactionRequestOutput(oCtx, inXml, oOrder, isHistory, templateDoc);
		return outputDoc;
	}

	/**
	 * isHistory picks listChargeTransactionRequestH over listChargeTransactionRequest; the order's
	 * own fields are then added to the result root.
	 */
	private YFCDocument getChargeTransactionRequestOutput(YFSContext oCtx, YFCDocument inXml,
			YFS_Order_Header oOrder, boolean isHistory, YFCDocument templateDoc) {
		String apiName;
		if (isHistory) {
			apiName = "listChargeTransactionRequestH";
		} else {
			apiName = "listChargeTransactionRequest";
		}
		YFCDocument outputDoc = YCPEntityApi.getInstance().invoke(oCtx, apiName, inXml,
				templateDoc.getDocumentElement());
		setRootElementAttributes(outputDoc.getDocumentElement(), oOrder, templateDoc.getDocumentElement());
		return outputDoc;
	}

	/**
	 * Copies order fields only when the template root asks for them, e.g. a template root carrying
	 * OrderNo and nothing else gets just the order number.
	 */
	private void setRootElementAttributes(YFCElement rootElement, YFS_Order_Header oOrder,
			YFCElement templateElement) {
		if (templateElement.hasAttribute("OrderHeaderKey")) {
			rootElement.setAttribute("OrderHeaderKey",
					oOrder.getOrder_Header_Key());
		}
		if (templateElement.hasAttribute("EnterpriseCode")) {
			rootElement.setAttribute("EnterpriseCode",
					oOrder.getEnterprise_Code());
		}
		if (templateElement.hasAttribute("DocumentType")) {
			rootElement.setAttribute("DocumentType", oOrder.getDocument_Type());
		}
		if (templateElement.hasAttribute("OrderNo")) {
			rootElement.setAttribute("OrderNo", oOrder.getOrder_No());
		}
	}

	/**
	 * Looks up the API's output template using the input and the order's map parameters; a missing
	 * template raises an error naming the API.
	 */
	private YFCDocument getTemplateDocument(YFSContext oCtx, YFCDocument inXml, String apiName,
			YFS_Order_Header oOrder) {
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName,
				inXml, oOrder.getMapParams());
		if (templateDoc == null) {
			YFCException oErr = new YFCException("YFS10379");
			oErr.setAttribute("API", apiName);
			throw oErr;
		}
		return templateDoc;
	}

	/**
	 * Rejects an input with no document or no root element.
	 */
	private void doBasicValidations(YFSContext oCtx, YFCDocument inDoc, boolean manageMode) {
		if (inDoc.getDocument() == null || inDoc.getDocumentElement() == null) {
			throw new YFCException("YFS10013");
		}
		inDoc.getDocumentElement();
	}

	/**
	 * Finds the order from the root's identifiers without waiting on locks, then makes sure the
	 * root and, for a list root, each child carry its key.
	 */
	private YFS_Order_Header setOrderHeaderKey(YFSContext oCtx, YFCElement element) {
		YFS_Order_Header oOrder= YFSSuperOrderManager.getOrderHeader(oCtx,
		          		element.getAttribute("EnterpriseCode"), element.getAttribute("OrderNo"),
		          		element.getAttribute("OrderHeaderKey"), "NO_WAIT",
		          		element.getAttribute("DocumentType"));
		// When the root is the request entity's list element, the order key is written onto every
		// child, overwriting any key a child carried.
		if (YFCCommon.equals(element.getNodeName(), YFS_Charge_Transaction_RequestDBHome
				.getInstance().getListXMLName())) {
			for (YFCElement chargeTransactionRequestElement : element.getChildren()) {
				chargeTransactionRequestElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			}
		}
		// Fills the root key only when it is blank, so a key the caller sent is left as it is.
		if (YFCCommon.isVoid(element.getAttribute("OrderHeaderKey"))) {
			element.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
		}
		// Called for its effect on the order; the returned list is not used here.
		oOrder.getChargeTransactionRequestList();
		return oOrder;
	}
	/**
	 * Orders status strings by their rank in the enum, e.g. AWAIT_AUTH before AUTHORIZED. Equal
	 * strings, including two nulls, return 0 without lookup. Any other unknown value makes valueOf
	 * throw. As an inner class it needs an enclosing manager instance to be created.
	 */
	public class OMPChargeTransactionRequestPaymentStatusSorter implements Comparator<String> {

		@Override
		public int compare(String paymentStatus1, String paymentStatus2) {
			if(YFCCommon.equals(paymentStatus1, paymentStatus2)){
				return 0;
			}
			return OMPChargeTransactionRequestOrderedPaymentStatus.valueOf(paymentStatus1).compareTo(
					OMPChargeTransactionRequestOrderedPaymentStatus.valueOf(paymentStatus2));
		}

	}

	/**
	 * Returns the lower-ranked status, e.g. FAILED_AUTH for FAILED_AUTH and REQUESTED_AUTH; equal
	 * inputs return the second. Unknown or null statuses make valueOf throw.
	 */
	public static String getMinRequestPaymentStatus(String paymentStatus1, String paymentStatus2) {
		return OMPChargeTransactionRequestOrderedPaymentStatus.valueOf(paymentStatus1).compareTo(
				OMPChargeTransactionRequestOrderedPaymentStatus.valueOf(paymentStatus2)) < 0 ? paymentStatus1
				: paymentStatus2;
	}

	/**
	 * Declaration order is the ranking used by compareTo, so reordering constants changes the
	 * sorter, the minimum and getRequestStatusList. Each constant's string equals its name, which
	 * lets valueOf accept status strings.
	 */
	private static enum OMPChargeTransactionRequestOrderedPaymentStatus {
		FAILED_AUTH("FAILED_AUTH"),
		AWAIT_AUTH("AWAIT_AUTH"),
		REQUESTED_AUTH("REQUESTED_AUTH"),
		AUTHORIZED("AUTHORIZED");

		private String status;

		private OMPChargeTransactionRequestOrderedPaymentStatus(String constantStatus) {
			this.status = constantStatus;
		}

		@Override
		public String toString() {
			return status;
		}

		/**
		 * Scans every constant and returns the one whose string equals the argument, or null when
		 * none does, so unlike valueOf it never throws.
		 */
		public OMPChargeTransactionRequestOrderedPaymentStatus getEnumEquvilent(String paymentStatus) {
			OMPChargeTransactionRequestOrderedPaymentStatus match = null;
			for (OMPChargeTransactionRequestOrderedPaymentStatus status : OMPChargeTransactionRequestOrderedPaymentStatus
					.values()) {
				if (YFCCommon.equals(status.toString(), paymentStatus)) {
					match = status;
				}
			}
			return match;
		}
	}

	/**
	 * Builds a new list on each call, in rank order from lowest to highest.
	 */
	public static List<String> getRequestStatusList() {
		List<String> statusList = new ArrayList<String>();
		for (OMPChargeTransactionRequestOrderedPaymentStatus status : OMPChargeTransactionRequestOrderedPaymentStatus
				.values()) {
			statusList.add(status.toString());
		}
		return statusList;
	}

	/**
	 * Delegates to the shared mapping code, passing the negation of the BC mode flag.
	 */
	@Deprecated
	public static YFS_Charge_Transaction_Request_Map createMapping(YFSContext oCtx,
			YFS_Charge_Transaction_Request chargeTransactionRequest, YFS_Charge_Transaction charge,
			YFSChargeSummary summary) {
		return OMPChargeTransactionMappingCommon.createMapping(oCtx, summary,
				!YFSPaymentCommon.isBCModeForCtrs(), chargeTransactionRequest, charge);
	}

	@Deprecated
	public static YFS_Charge_Transaction_Request_Map updateMapping(YFSContext oCtx,
			YFS_Charge_Transaction_Request_Map mapping,
			YFS_Charge_Transaction_Request chargeTransactionRequest,
			YFS_Charge_Transaction chargeTransaction, YFSChargeSummary summary) {
		return OMPChargeTransactionMappingCommon.updateMapping(oCtx, summary,
				!YFSPaymentCommon.isBCModeForCtrs(), mapping, chargeTransactionRequest,
				chargeTransaction);
	}

	/**
	 * A null mapping causes a new mapping row to be created and registered on both the request and
	 * the transaction. Whether new or existing, the mapping is then relinked to both objects and
	 * its processed amount is recalculated.
	 */
	@Deprecated
	private static YFS_Charge_Transaction_Request_Map manageChargeTranMap(YFSContext oCtx,
			YFS_Charge_Transaction_Request_Map mapping,
			YFS_Charge_Transaction_Request chargeTransactionRequest,
			YFS_Charge_Transaction chargeTransaction, YFSChargeSummary summary) {
		if (mapping == null) {
			mapping = YFS_Charge_Transaction_Request_Map.newInstance(oCtx);
			mapping.setCharge_Tran_Request_Key(chargeTransactionRequest.getPrimaryKey());
			// The transaction key is set only when the transaction already has one.
			if (!YFCCommon.isVoid(chargeTransaction.getPrimaryKey())) {
				mapping.setCharge_Transaction_Key(chargeTransaction.getPrimaryKey());
			}
			if (summary != null) {
				mapping.addPropertyChangeListener(summary);
			}
			// The requested amount is the transaction's unmapped amount capped by what the request
			// still allows, e.g. unmapped 80 with max 100 and used 40 gives 60.
			mapping.setRequest_Amount(getAmountForMapping(chargeTransactionRequest,
					chargeTransaction.getUnMappedAmount()));
			chargeTransaction.addChargeTransactionRequestMapping(mapping);
			chargeTransactionRequest.addChargeTransactionRequestMapping(mapping);
			// Adds the transaction only to a list that is already loaded, so this step never
			// triggers a load.
			if (chargeTransactionRequest.isMappedChargeTransactionsListLoaded()) {
				chargeTransactionRequest.getMappedChargeTransactions().add(chargeTransaction);
			}
		}
		mapping.setChargeTransactionDetail(chargeTransaction);
		mapping.setChargeTransactionRequest(chargeTransactionRequest);
		double tmpProcessedAmount = calculateProcessedAmount(chargeTransactionRequest,
				chargeTransaction, mapping);
		mapping.setProcessed_Amount(tmpProcessedAmount);
		return mapping;
	}

	/**
	 * Returns 0 for a void transaction or one still OPEN. Otherwise the bucket amount is capped by
	 * unmapped plus already requested, then by the request's remainder, then by the mapping's
	 * request amount. For example, unmapped 20, request amount 50, bucket 60, max 100 and used 30
	 * give min(70, 60) = 60, then 60, then 50.
	 */
	@Deprecated
	private static double calculateProcessedAmount(
			YFS_Charge_Transaction_Request chargeTransactionRequest,
			YFS_Charge_Transaction chargeTransaction,
			YFS_Charge_Transaction_Request_Map mapping) {
		double tmpProcessedAmount = 0.0;
		if (!YFCCommon.isVoid(chargeTransaction)
				&& !YFCCommon.equals(chargeTransaction.getStatus(),
						"OPEN")) {
			tmpProcessedAmount = YFCDoubleUtils.min(chargeTransaction.getUnMappedAmount()
					+ mapping.getRequest_Amount(), chargeTransaction.getProcessedBucketAmount());
			tmpProcessedAmount = getAmountForMapping(chargeTransactionRequest, tmpProcessedAmount);
			tmpProcessedAmount = YFCDoubleUtils.min(tmpProcessedAmount,
					mapping.getRequest_Amount());
		}
		return tmpProcessedAmount;
	}

	/**
	 * Limits an amount to max request amount minus used amount, e.g. max 100, used 40 and amount
	 * 80 give 60.
	 */
	@Deprecated
	private static double getAmountForMapping(
			YFS_Charge_Transaction_Request chargeTransactionRequest, double amount) {
		return YFCDoubleUtils.min(chargeTransactionRequest.getMax_Request_Amount()
				- chargeTransactionRequest.getUsedAmount(), amount);
	}

	@Deprecated
	public static double getProcessedBucketAmount(YFS_Charge_Transaction chargeTran) {
		return OMPChargeTransactionHelper.getProcessedAmount(chargeTran);
	}
}
