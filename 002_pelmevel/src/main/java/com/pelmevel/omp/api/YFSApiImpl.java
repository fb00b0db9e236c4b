/*
 * Exposes order, payment, pricing, promising, sourcing and configuration APIs as public methods.
 * Each takes a YFSEnvironment plus an input and hands the work to a business class. Most methods
 * follow one shape: log the parameters when verbose logging is on, start a named timer, wrap the
 * DOM input in a YFCDocument, get the YFSContext through getContext, call a business class or the
 * generic entity API, unwrap the result, and end the timer, usually in a finally block.
 * Entity-backed methods call YCPTemplateManager.setEntityTemplate or getAPITemplate before
 * YCPEntityApi.invoke for the same entity. String and Map overloads only build or parse documents
 * around the same business calls. Shared state is limited to the static logger and the _docImpl
 * field, which each document-manager API reassigns right before using it.
 */
package com.pelmevel.omp.api;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSDataFilter;
import com.pelmevel.omp.business.YFSGetTransitionsForDisposition;
import com.pelmevel.omp.business.YFSTransactionSummary;
import com.pelmevel.omp.business.document.YFSDocumentFactory;
import com.pelmevel.omp.business.document.YFSDocumentManager;
import com.pelmevel.omp.business.opportunity.OMPOpportunityManager;
import com.pelmevel.omp.business.opportunity.OMPOpportunityStatusManager;
import com.pelmevel.omp.business.order.OMPValidateItemForOrdering;
import com.pelmevel.omp.business.order.carrierservice.OMPGetCarrierServiceOptionsForOrdering;
import com.pelmevel.omp.business.order.get.OMPMonitorItemAvailabilityManager;
import com.pelmevel.omp.business.order.get.YFSExceptionListForOrder;
import com.pelmevel.omp.business.order.get.YFSGetAdditionalDeliveryServicesForOrder;
import com.pelmevel.omp.business.order.get.YFSGetAdditionalOptionsForLine;
import com.pelmevel.omp.business.order.get.YFSGetAdditionalProductLinesForDelivery;
import com.pelmevel.omp.business.order.get.YFSGetAdditionalServicesForLine;
import com.pelmevel.omp.business.order.get.YFSGetApplicablePricingRulesForOrder;
import com.pelmevel.omp.business.order.get.YFSGetLineConstraints;
import com.pelmevel.omp.business.order.get.YFSGetPriceListForOrdering;
import com.pelmevel.omp.business.order.get.YFSGetSalesOrderDetails;
import com.pelmevel.omp.business.order.get.YFSGetTagListForOrdering;
import com.pelmevel.omp.business.order.get.YFSItemListForOrdering;
import com.pelmevel.omp.business.order.get.YFSOrderAuditDetail;
import com.pelmevel.omp.business.order.get.YFSOrderAuditList;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceDetail;
import com.pelmevel.omp.business.order.get.YFSShipmentListForOrder;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeManager;
import com.pelmevel.omp.business.order.invoice.YFSCreateDiscrBasedAdjustmentInvoice;
import com.pelmevel.omp.business.order.invoice.YFSInvoiceManager;
import com.pelmevel.omp.business.order.invoice.YFSManageInvoice;
import com.pelmevel.omp.business.order.invoice.YFSOrderInvoiceCreation;
import com.pelmevel.omp.business.order.invoice.YFSRecordInvoiceCreation;
import com.pelmevel.omp.business.order.invoice.YFSVoidInvoice;
import com.pelmevel.omp.business.order.manage.OMPManageStopDeliveryRequest;
import com.pelmevel.omp.business.order.manage.OMPMasterOrderManager;
import com.pelmevel.omp.business.order.manage.OMPQuoteManager;
import com.pelmevel.omp.business.order.manage.YFSAcceptOrderLineReservation;
import com.pelmevel.omp.business.order.manage.YFSAddLineToOrder;
import com.pelmevel.omp.business.order.manage.YFSChangeOrderSchedule;
import com.pelmevel.omp.business.order.manage.YFSDeleteOrder;
import com.pelmevel.omp.business.order.manage.YFSImportOrder;
import com.pelmevel.omp.business.order.manage.YFSPOSOrder;
import com.pelmevel.omp.business.order.manage.YFSReshipOrder;
import com.pelmevel.omp.business.order.manage.YFSShortOrder;
import com.pelmevel.omp.business.order.manage.YFSSplitLine;
import com.pelmevel.omp.business.order.ntier.YFSCompleteServiceLine;
import com.pelmevel.omp.business.order.ordertransactioncomplete.OMPOrderTransactionComplete;
import com.pelmevel.omp.business.order.quote.status.OMPChangeQuoteStatus;
import com.pelmevel.omp.business.order.restore.YFSRestoreManager;
import com.pelmevel.omp.business.order.schedule.YFSReleaseUpdate;
import com.pelmevel.omp.business.order.schedule.YFSSchedule;
import com.pelmevel.omp.business.order.schedule.YFSScheduleManual;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.order.schedule.YFSUnSchedule;
import com.pelmevel.omp.business.order.send.YFSSendReturnReleaseToDCS;
import com.pelmevel.omp.business.order.status.YFSChangeOrderStatus;
import com.pelmevel.omp.business.order.workorder.YFSWorkOrderGenerator;
import com.pelmevel.omp.business.participant.OMPGetSurroundingNodeList;
import com.pelmevel.omp.business.payment.OMPCapturePayment;
import com.pelmevel.omp.business.payment.OMPChargeTransactionRequestManager;
import com.pelmevel.omp.business.payment.OMPGetChargeTransactionList;
import com.pelmevel.omp.business.payment.OMPReturnPaymentManager;
import com.pelmevel.omp.business.payment.OMPVoidChargeTransaction;
import com.pelmevel.omp.business.payment.YFSCustomerAccountHandler;
import com.pelmevel.omp.business.payment.YFSExecuteCollection;
import com.pelmevel.omp.business.payment.YFSExecutePaymentTransactions;
import com.pelmevel.omp.business.payment.YFSGetPaymentList;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentEncryption;
import com.pelmevel.omp.business.payment.YFSProcessOrderCollection;
import com.pelmevel.omp.business.payment.YFSProcessOrderPayments;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.business.pricing.YFSComputePriceForItem;
import com.pelmevel.omp.business.pricing.YFSGetPriceProgramDetails;
import com.pelmevel.omp.business.pricing.YFSGetPriceSetDetails;
import com.pelmevel.omp.business.pricing.YFSManageItemPriceSet;
import com.pelmevel.omp.business.pricing.YFSManagePriceProgram;
import com.pelmevel.omp.business.pricing.YFSManagePriceSet;
import com.pelmevel.omp.business.pricing.YFSPriceProgramManager;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.availability.OMPPromiseAvailability;
import com.pelmevel.omp.business.promising.fulfillmentoption.YFSPromiseFulfillmentOption;
import com.pelmevel.omp.business.promising.reservation.YFSFindAndReserveInventory;
import com.pelmevel.omp.business.promising.storeavail.YFSPromiseStoreAvailability;
import com.pelmevel.omp.business.rtam.YFSRealTimeAvailabilityMonitor;
import com.pelmevel.omp.business.rules.OMPNodeTransferScheduleOverrideManager;
import com.pelmevel.omp.customdb.YFS_Order_ValidationImpl;
import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCDocumentTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExecuteCollectionReturnValue;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;

/**
 * Implementation of the order management APIs. Most APIs take and return
 * DOM documents; a few have String or Map based variants.
 */
public class YFSApiImpl 
			   implements YFSConsts,
						  YFSAPILiterals,
						  YFCDocumentTypes,YFSErrors{

	/**
	 * Static logger shared by every instance. Besides verbose parameter logging it carries the
	 * per-API timers: each beginTimer is paired with an endTimer under the same name, mostly
	 * inside finally so the timer is closed even when the call throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSApiImpl.class
			.getName());

	/**
	 * Holds the manager from YFSDocumentFactory.getDocumentManager(). The order, line, release,
	 * invoice, copy and reprice APIs each assign it right before they use it, so no call depends
	 * on a value left by an earlier call.
	 */
	private YFSDocumentManager _docImpl = null;

	/**
	 * Converts the input XML string into a Document, calls the Document
	 * based getOrderList and returns the output as a string.
	 */
	public String getOrderList(YFSEnvironment env, String inXML) {
		// The Document overload called below begins and ends its own timer, also named
		// getOrderList, so that timer runs nested inside this one.
		cat.beginTimer("getOrderList");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + inXML);
		}
		try {
			// The string is parsed into a DOM and passed to the Document overload, which applies
			// the data filter and lists orders; the output DOM is then serialized back to a string
			// for the caller.
			Document outDoc = getOrderList(env, YFCDocument.getDocumentFor(
					inXML).getDocument());
			return YFCDocument.getDocumentFor(outDoc).getString();
		} finally {
			cat.endTimer("getOrderList");
		}
	}

	/**
	 * Converts the input XML string into a Document, calls the Document
	 * based createOrder and returns the output as a string.
	 */
	public String createOrder(YFSEnvironment env, String inXML) {
		// All defaulting and checking (DocumentType 0001, the user organization check, the
		// LargeOrderApiName marker) happens in the Document overload; this variant only converts
		// between string and DOM around it.
		cat.beginTimer("createOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + inXML);
		}
		try {
			Document outDoc = createOrder(env, YFCDocument.getDocumentFor(
					inXML).getDocument());
			return YFCDocument.getDocumentFor(outDoc).getString();
		} finally {
			cat.endTimer("createOrder");
		}
	}

	/**
	 * Builds an ExecuteCollection input that carries only ChargeTransactionKey and runs the same
	 * collection logic as the Document overload. Instead of returning the output document, it
	 * copies four attributes of the output root into a YFSExecuteCollectionReturnValue.
	 */
	public YFSExecuteCollectionReturnValue executeCollection(YFSEnvironment env,
			String chargeTransactionKey) {
		cat.beginTimer("executeCollection");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ chargeTransactionKey);
		}
		try {
			YFCDocument doc = YFCDocument.createDocument();
			YFCElement element = doc.createElement("ExecuteCollection");
			doc.appendChild(element);
			element.setAttribute("ChargeTransactionKey", chargeTransactionKey);
			YFCDocument outDoc = YFSExecuteCollection.executeCollection(getContext(env), doc);
			YFCElement outRoot = outDoc.getDocumentElement();
			YFSExecuteCollectionReturnValue executeCollectionReturn = new YFSExecuteCollectionReturnValue();
			// The expiration date is read only when the attribute exists and is not empty.
			// Otherwise authorizationExpiryDate keeps the return value object's default, so
			// callers must expect that field to be unset.
			if(outRoot.hasAttribute("AuthorizationExpirationDate")&&!YFCUtils.isVoid(outRoot.getAttribute("AuthorizationExpirationDate"))){
				executeCollectionReturn.authorizationExpiryDate = outRoot.getDateAttribute("AuthorizationExpirationDate");
			}
			executeCollectionReturn.authorizationId = outRoot.getAttribute("AuthorizationID");
			// The two amounts are read as doubles from the output root; for example
			// ProcessedAmount="100.50" becomes 100.5 in processedAmount.
			executeCollectionReturn.failedAmount = outRoot.getDoubleAttribute("FailedAmount");
			executeCollectionReturn.processedAmount = outRoot.getDoubleAttribute("ProcessedAmount");
			return executeCollectionReturn;
		} finally {
			cat.endTimer("executeCollection");
		}
	}

	/**
	 * Builds a RecordCollection document from the arguments and records it through
	 * YFSPaymentCommon.recordCollection. paymentDetails must be non-null, because its entries are
	 * read before anything checks it.
	 */
	public void recordCollection(YFSEnvironment env,
			String chargeTransactionKey, String authorizationId,
			Date authorizationExpiryDate, double processedAmount,
			String paymentReference1, String paymentReference2,
			String paymentReference3, String paymentReference4,
			String paymentReference5, Map paymentDetails) {
		cat.beginTimer("recordCollection");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					chargeTransactionKey +":"+ authorizationId +":"+ 
					YFCLogUtil.toString(authorizationExpiryDate) +":"+ processedAmount +":"+ 
					paymentReference1 +":"+ paymentReference2 +":"+ paymentReference3 +":"+ 
					paymentReference4 +":"+ paymentReference5 +":"+ 
					YFCLogUtil.toString(paymentDetails));
		}
		try {
			YFCDocument doc = YFCDocument.createDocument();
			YFCElement element = doc.createElement("RecordCollection");
			doc.appendChild(element);
			
			element.setAttribute("ChargeTransactionKey", chargeTransactionKey);
			// The hold flag and reason for the root come from the paymentDetails keys
			// bHoldOrderAndRaiseEvent and bHoldReason. A missing key passes a null value to
			// setAttribute.
			element.setAttribute("bHoldOrderAndRaiseEvent", (String)paymentDetails.get("bHoldOrderAndRaiseEvent"));
			element.setAttribute("sHoldReason", (String)paymentDetails.get("bHoldReason"));
			
			YFCElement paymentDetailsElement = element.createChild("PaymentDetails");
			
			// Every map entry becomes a PaymentDetails attribute first, including the two hold
			// keys, and the explicit attributes set afterwards overwrite any entry of the same
			// name. Example: a map holding ProcessedAmount="5" with a processedAmount argument of
			// 10.0 ends with ProcessedAmount taken from 10.0.
			paymentDetailsElement.setAttributes(paymentDetails);
			paymentDetailsElement.setAttribute("ProcessedAmount", processedAmount);
			// A null expiry date or an empty authorizationId leaves that attribute as the map
			// supplied it, because the map's entries were already applied above; only non-empty
			// arguments override them.
			if(authorizationExpiryDate != null){
				paymentDetailsElement.setAttribute("AuthorizationExpirationDate", new YFCDate(authorizationExpiryDate));
			}
			if (!YFCUtils.isVoid(authorizationId)) {
				paymentDetailsElement.setAttribute("AuthorizationID",
						authorizationId);
			}
			YFSPaymentCommon.recordCollection(getContext(env), doc);
		} finally {
			cat.endTimer("recordCollection");
		}
	}

	/**
	 * Turns the map into a RecordExternalCharges document through
	 * getDocumentForRecordExternalCharges and records it. The Document overload instead passes the
	 * caller's document straight through without this translation.
	 */
	public void recordExternalCharges(YFSEnvironment env, Map map) {
		cat.beginTimer("recordExternalCharges");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(map));
		}
		try {

			YFCDocument doc = getDocumentForRecordExternalCharges(
					getContext(env), map);
			YFSPaymentCommon.recordExternalCharges(getContext(env), doc);
		} finally {
			cat.endTimer("recordExternalCharges");
		}
	}

	/**
	 * Translates a flat map of strings into the nested RecordExternalCharges layout: header
	 * attributes on the root, then either a PaymentMethod with PaymentDetails for authorizations
	 * and charges, or a Memo for adjustments. Values are cast to String, so any of these keys
	 * holding another type raises a ClassCastException.
	 */
	private YFCDocument getDocumentForRecordExternalCharges(YFSContext oEnv,
			Map map) {
		YFCDocument doc = YFCDocument.createDocument();
		YFCElement element = doc.createElement("RecordExternalCharges");
		doc.appendChild(element);
		// Header keys are copied without a presence check; a key missing from the map yields a
		// null value passed to setAttribute.
		element.setAttribute("EnterpriseCode", (String) map.get("EnterpriseCode"));
		element.setAttribute("OrderHeaderKey", (String) map.get("OrderHeaderKey"));
		element.setAttribute("OrderNo", (String) map.get("OrderNo"));
		element.setAttribute("ModificationReference1", (String) map.get("ModificationReference1"));
		element.setAttribute("ModificationReference2", (String) map.get("ModificationReference2"));
		element.setAttribute("ModificationReference3", (String) map.get("ModificationReference3"));
		element.setAttribute("ModificationReference4", (String) map.get("ModificationReference4"));
		element.setAttribute("ModificationReasonCode", (String) map.get("ModificationReasonCode"));
		element.setAttribute("ModificationReasonText", (String) map.get("ModificationReasonText"));
		// These two ids are copied only when their key is present, so callers can leave them out
		// entirely instead of sending a null.
		if (map.containsKey("TransactionId")) {
			element.setAttribute("TransactionId", (String) map.get("TransactionId"));
		}
		if (map.containsKey("AuditTransactionId")) {
			element.setAttribute("AuditTransactionId", (String) map.get("AuditTransactionId"));
		}
		String sChargeType = (String) map.get("ChargeType");

		// ChargeType picks the child element. "AUTHORIZATION" or "CHARGE" adds PaymentMethod with
		// PaymentDetails, "ADJUSTMENTS" adds a Memo, and any other value, including null, produces
		// a root carrying header attributes only.
		if (YFCUtils.equals(sChargeType, "AUTHORIZATION")
				|| YFCUtils.equals(sChargeType, "CHARGE")) {

			YFCElement paymentElement = element.createChild("PaymentMethod");
			paymentElement.setAttribute("PaymentType", (String) map.get("PaymentType"));
			paymentElement.setAttribute("CreditCardExpirationDate", (String) map.get("CreditCardExpirationDate"));
			paymentElement.setAttribute("CreditCardName", (String) map.get("CreditCardName"));
			paymentElement.setAttribute("CreditCardNo", (String) map.get("CreditCardNo"));

			paymentElement.setAttribute("CreditCardType", (String) map.get("CreditCardType"));
			paymentElement.setAttribute("CustomerAccountNo", (String) map.get("CustomerAccountNo"));
			paymentElement.setAttribute("CustomerPONo", (String) map.get("CustomerPONo"));
			paymentElement.setAttribute("PaymentReference1", (String) map.get("PaymentReference1"));
			paymentElement.setAttribute("PaymentReference2", (String) map.get("PaymentReference2"));
			paymentElement.setAttribute("PaymentReference3", (String) map.get("PaymentReference3"));

			YFCElement paymentDetails = paymentElement.createChild("PaymentDetails");
			paymentDetails.setAttribute("ChargeType", (String) map.get("ChargeType"));
			paymentDetails.setAttribute("AuthorizationID", (String) map.get("AuthorizationID"));
			paymentDetails.setAttribute("CollectionStatus", (String) map.get("CollectionStatus"));
			// The amounts are renamed on the way in: the map's AuthorizedAmount becomes
			// ProcessedAmount and ChargeAmount becomes RequestedAmount. Example: ChargeType
			// CHARGE, AuthorizedAmount "40", ChargeAmount "40" gives PaymentDetails
			// ProcessedAmount="40" RequestedAmount="40".
			paymentDetails.setAttribute("ProcessedAmount", (String) map.get("AuthorizedAmount"));
			paymentDetails.setAttribute("RequestedAmount", (String) map.get("ChargeAmount"));

			// Unlike the other PaymentDetails values, the expiration date is copied only when its
			// key is present rather than set to null when absent.
			if (map.containsKey("AuthorizationExpirationDate")) {
				paymentDetails.setAttribute("AuthorizationExpirationDate", (String) map.get("AuthorizationExpirationDate"));
			}

		} else if (YFCUtils.equals(sChargeType, "ADJUSTMENTS")) {
			// Adjustments carry only ChargeAmount on a Memo child; the payment method keys in the
			// map are ignored on this path.
			YFCElement memo = element.createChild("Memo");
			memo.setAttribute("ChargeAmount", (String) map.get("ChargeAmount"));
		}
		return doc;
	}

	/**
	 * Applies the getExceptionListForOrder data filter to the input root and then delegates to the
	 * static YFSExceptionListForOrder.getExceptionListForOrder.
	 */
	public org.w3c.dom.Document getExceptionListForOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("getExceptionListForOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			// Unlike most APIs here, an input without a root element is not rejected: the filter
			// step is skipped and the document still goes to YFSExceptionListForOrder.
			if (root != null) {
				root = YFSDataFilter.addFilter(getContext(env), root,
						"getExceptionListForOrder");
			}
			YFCDocument outDoc = YFSExceptionListForOrder
					.getExceptionListForOrder(getContext(env), YFCDocument
							.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("getExceptionListForOrder");
		}
	}

	/**
	 * Wraps the whole map in a YFCDataBuf and hands it to a new YFSInvoiceManager. The Document
	 * overload instead copies just InvoiceNo and MasterInvoiceNo into its buffer.
	 */
	public void updateMasterInvoiceNo(YFSEnvironment env, Map inMap) {
		cat.beginTimer("updateMasterInvoiceNo");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inMap));
		}
		try {
			YFSInvoiceManager oInvoiceManager = new YFSInvoiceManager();
			YFCDataBuf sInBuf = new YFCDataBuf(inMap);
			oInvoiceManager.updateMasterInvoiceNo(getContext(env), sInBuf);

		} finally {
			cat.endTimer("updateMasterInvoiceNo");
		}
	}

	/**
	 * Only logs its parameters; performs no action.
	 */
	public void doAction(YFSEnvironment env, String sKeyData, Map inDataBuf,
			String transactionId, String actionCode, String shipString, boolean commit) {
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ sKeyData +":"+ YFCLogUtil.toString(inDataBuf) +":"+
					transactionId +":"+ actionCode +":"+shipString +":"+ commit);
		}
	}

	/**
	 * Returns env itself when it is a YFSContext and null otherwise. Business calls receive that
	 * null as their context, and methods that call a method on the result directly, such as
	 * createOrder, changeOrder and confirmDraftOrder, throw a NullPointerException when env is
	 * another YFSEnvironment type.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		if (env instanceof YFSContext) {
			return (YFSContext) env;
		}
		return null;
	}

	/**
	 * Encrypts the given credit card number.
	 * 
	 * @param creditCardNo
	 * @return String
	 */
	public String getEncryptedCreditCardNumber(YFSEnvironment env,
			String creditCardNo) {
		// Only env goes to the verbose log; the card number is left out of it.
		cat.beginTimer("getEncryptedCreditCardNumber");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env));
		}
		try {
			// Encrypts as payment type CREDIT_CARD with a null fourth argument, the same call the
			// Document overload makes with the root's CreditCardNo.
			return YFSPaymentEncryption.getEncryptedPaymentData(getContext(env),
					"CREDIT_CARD", creditCardNo, null);

		} finally {
			cat.endTimer("getEncryptedCreditCardNumber");
		}
	}

	/**
	 * Decrypts the given encrypted credit card number.
	 * 
	 * @param encryptedCCNo
	 * @param displayFlag
	 * @return String
	 */
	public String getDecryptedCreditCardNumber(YFSEnvironment env,
			String encryptedCCNo, String displayFlag) {
		cat.beginTimer("getDecryptedCreditCardNumber");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ encryptedCCNo +":"+ displayFlag);
		}
		try {
			// Decrypts with a null third argument; the Document overload makes the same call with
			// the root's EncryptedCCNo attribute.
			return YFSPaymentEncryption.getDecryptedPaymentData(getContext(env), encryptedCCNo, null);

		} finally {
			cat.endTimer("getDecryptedCreditCardNumber");
		}
	}

	public String restoreOrder(YFSEnvironment env, String enterpriseCode,
			String orderNo, String orderHdrKey) {
		cat.beginTimer("restoreOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ enterpriseCode
					+":"+ orderNo +":"+ orderHdrKey);
		}
		StringHolder outDoc = new StringHolder();
		try {
			YFSRestoreManager oRestoreMgr = null;
			oRestoreMgr = new YFSRestoreManager();
			// The document type is passed as an empty string here, whereas the Document overload
			// passes the input's DocumentType attribute.
			oRestoreMgr.restoreOrder(getContext(env), enterpriseCode,
					orderNo, orderHdrKey,/*documentType*/"", outDoc);
		} finally {
			cat.endTimer("restoreOrder");
		}
		return null;
	}

	/**
	 * Rejects an input without a root element with a YFCException, then asks the document manager
	 * for the order detail. getOrderLineDetails and getOrderReleaseDetails below follow the same
	 * steps with their own manager method.
	 */
	public org.w3c.dom.Document getOrderDetails(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getOrderDetails");
		try {

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.getDocumentDetail(getContext(env),inDoc);

		} finally {
			cat.endTimer("APIImpl:getOrderDetails");
		}
	}

	/**
	 * Same shape as getOrderDetails, forwarding inDoc to the manager's getDocumentLineDetail.
	 */
	public org.w3c.dom.Document getOrderLineDetails(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getOrderLineDetails");
		try {

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.getDocumentLineDetail(getContext(env), inDoc);

		} finally {
			cat.endTimer("APIImpl:getOrderLineDetails");
		}
	}

	/**
	 * Same shape as getOrderDetails, forwarding inDoc to the manager's getDocumentReleaseDetail.
	 */
	public org.w3c.dom.Document getOrderReleaseDetails(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getOrderReleaseDetails");
		try {

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.getDocumentReleaseDetail(getContext(env), inDoc);

		} finally {
			cat.endTimer("APIImpl:getOrderReleaseDetails");
		}
	}

	/**
	 * Will return the list of orders.
	 */
	public org.w3c.dom.Document getOrderList(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {

		cat.beginTimer("getOrderList");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			// An input without a root element fails with a plain YFCException before any filter or
			// query runs.
			if (root == null) {
				throw new YFCException();
			}
			// The root returned by addFilter is used from here on, and its owner document is what
			// reaches getDocumentList, so the list query runs on the filtered input rather than on
			// the raw one.
			root=YFSDataFilter.addFilter(getContext(env),root,"getOrderList");
			
			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.getDocumentList(getContext(env),root.getOwnerDocument().getDocument());
		} finally {
			cat.endTimer("getOrderList");
		}
	}

	public org.w3c.dom.Document getShipmentListForOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {

		cat.beginTimer("getShipmentListForOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		YFCDocument outXMLDoc = null;
		try {
			// A null result from YFSShipmentListForOrder is passed back as null instead of being
			// unwrapped; no root check or data filter is applied on this path.
			outXMLDoc = YFSShipmentListForOrder.getShipmentList(
					getContext(env), YFCDocument.getDocumentFor(inDoc));

		}

		finally {
			cat.endTimer("getShipmentListForOrder");
		}
		if (outXMLDoc == null) {
			return null;
		}
		return outXMLDoc.getDocument();

	}

	public org.w3c.dom.Document getOrderLineList(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		try {
			// Same path as getOrderList: reject an input without a root, apply the
			// getOrderLineList data filter, then list through the document manager using the
			// filtered root's owner document.
			cat.beginTimer("APIImpl:getOrderLineList");

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			root=YFSDataFilter.addFilter(getContext(env),root,"getOrderLineList");
			
			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.getDocumentLineList(getContext(env),root.getOwnerDocument().getDocument());

		}

		finally {
			cat.endTimer("APIImpl:getOrderLineList");
		}

	}

	public org.w3c.dom.Document getTagListForOrdering(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		try {
			// Only checks that a root exists before delegating to YFSGetTagListForOrdering; no
			// data filter is applied.
			cat.beginTimer("APIImpl:getTagListForOrdering");

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			YFCDocument outDoc = YFSGetTagListForOrdering
					.getTagListForOrdering(getContext(env),
							YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}

		finally {
			cat.endTimer("APIImpl:getTagListForOrdering");
		}

	}

	public org.w3c.dom.Document getOrderInvoiceList(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		try {
			cat.beginTimer("APIImpl:getOrderInvoiceList");

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
			.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			
			// Filters the input under the getOrderInvoiceList name and lists invoices through the
			// document manager from the filtered root's owner document.
			root=YFSDataFilter.addFilter(getContext(env),root,"getOrderInvoiceList");
			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.getDocumentInvoiceList(getContext(env), root.getOwnerDocument().getDocument());
			
		}

		finally {
			cat.endTimer("APIImpl:getOrderInvoiceList");
		}

	}

	public org.w3c.dom.Document getOrderReleaseList(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {

		try {
			cat.beginTimer("APIImpl:getOrderReleaseList");

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			// Applies the getOrderReleaseList filter to the root; the manager's
			// getDocumentReleaseList then receives inDoc.
			root=YFSDataFilter.addFilter(getContext(env),root,"getOrderReleaseList");
			
			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.getDocumentReleaseList(getContext(env),inDoc);

		}

		finally {
			cat.endTimer("APIImpl:getOrderReleaseList");
		}

	}

	/**
	 * Creates the order document in the database.
	 */
	public org.w3c.dom.Document createOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("createOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		try {
			// Records createOrder as the LargeOrderApiName transaction object before anything
			// else; getContext(env) must not be null at this point.
			getContext(env).setTxnObject("LargeOrderApiName","createOrder");
			
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			// An input without DocumentType is treated as document type "0001". Example: <Order
			// EnterpriseCode="E1"/> continues as <Order EnterpriseCode="E1" DocumentType="0001"/>.
			if (YFCUtils.isVoid(root.getAttribute("DocumentType"))) {
				root.setAttribute("DocumentType","0001");
			}
			// The organization check runs before the document manager is called, so a user outside
			// the order's enterprise, buyer and seller fails with YFS10504 before any create logic
			// runs.
			validateUserOrganization(getContext(env),root);
			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.create(getContext(env), inDoc);

		} finally {
			cat.endTimer("createOrder");
		}
	}
	
	/**
	 * Creates the order invoice for an order.
	 */
	public org.w3c.dom.Document createOrderInvoice(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("createOrderInvoice");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		YFCDocument outDoc = null;
		try {
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			// A new YFSOrderInvoiceCreation is made for each call; a null result is returned as
			// null after the timer has ended.
			YFSOrderInvoiceCreation oInvoiceCreation = new YFSOrderInvoiceCreation();
		    outDoc = oInvoiceCreation.createOrderInvoice(getContext(env), inYFCDoc);
	
		} finally {
			cat.endTimer("createOrderInvoice");
		}
		if (outDoc == null){
			return null;
		}
		return outDoc.getDocument();
	}

	/**
	 * Voids an order invoice.
	 */
	public org.w3c.dom.Document voidInvoice(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("voidInvoice");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		YFCDocument outDoc = null;
		try {
			YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
			// A new YFSVoidInvoice is made for each call; a null result is returned as null,
			// otherwise the output DOM.
			YFSVoidInvoice oVoidInvoice = new YFSVoidInvoice();
		    outDoc = oVoidInvoice.voidInvoice(getContext(env), inYFCDoc);
	
		} finally {
			cat.endTimer("voidInvoice");
		}
		if (outDoc == null){
			return null;
		}
		return outDoc.getDocument();
	}

	/**
	 * Finds the declared method with the given name whose second parameter
	 * is a Document.
	 * 
	 * @param apiName
	 * @return
	 */
	private Method getMethodFor(String apiName) {
		cat.beginTimer("getMethodFor");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + apiName);
		}

		try {
			// Scans only the methods declared by the runtime class and returns the one named
			// apiName whose second parameter is a DOM Document. Example: for "getOrderList" the
			// String overload is passed over and the Document overload returned; a name with no
			// such overload gives null.
			Method[] methods = this.getClass().getDeclaredMethods();	
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(apiName)) {
					// The second parameter type is indexed directly, so every declared method with
					// a matching name must take at least two parameters, or an
					// ArrayIndexOutOfBoundsException is thrown.
					if (methods[i].getParameterTypes()[1] == org.w3c.dom.Document.class) {
						return methods[i];
					}
				}
			}
			return null;
		}

		finally {
			cat.endTimer("getMethodFor");
		}
	}

	/**
	 * @param el
	 * @return
	 * @throws IOException
	 */
	private String getStringForFirstChild(YFCElement el) throws IOException {
		cat.beginTimer("getStringForFirstChild");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(el));
		}
	
		try {

			YFCElement child = null;
			// Walks the children in document order and stops at the first element node, skipping
			// text, comment and other node types. No element child returns null; otherwise the
			// child's serialized XML is returned.
			for (YFCNode n = el.getFirstChild(); n != null; n = n
					.getNextSibling()) {
				if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
					child = (YFCElement) n;
					break;
				}
			}
			if (child == null) {
				return null;
			}
			return child.getString();
		} finally {
			cat.endTimer("getStringForFirstChild");
		}
	}

	/**
	 * Parses retVal and appends its root element to returnRoot.
	 * 
	 * @param returnRoot
	 * @param apiName
	 * @param retVal
	 */
	private void addReturnVal(YFCElement returnRoot, String apiName,
			String retVal) {
		cat.beginTimer("addReturnVal");

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(returnRoot) +":"+ 
					apiName +":"+ retVal);
		}
		try {
			// A null or empty retVal adds nothing to returnRoot.
			if (YFCUtils.isVoid(retVal)) {
				return;
			}
			YFCDocument tdoc = YFCDocument.getDocumentFor(retVal);
			YFCElement el = tdoc.getDocumentElement();
			YFCDocument returnDoc = returnRoot.getOwnerDocument();
			// The parsed root belongs to a different document, so it is deep-imported into
			// returnRoot's owner document first; DOM does not allow appending a node owned by
			// another document.
			el = returnDoc.importNode(el, true);
			
			returnRoot.appendChild(el);
		} finally {
			cat.endTimer("addReturnVal");
		}
	}

	public org.w3c.dom.Document getCarrierServiceList(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {

		cat.beginTimer("getCarrierServiceList");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		try {

			// Delegates to the static YFSBusinessCommon.getCarrierServiceList with no root check
			// or filter, and unwraps its output.
			YFCDocument outDoc = YFSBusinessCommon.getCarrierServiceList(
					getContext(env), YFCDocument.getDocumentFor(inDoc));
         	return outDoc.getDocument();
		} finally {
			cat.endTimer("getCarrierServiceList");
		}
	}

	public org.w3c.dom.Document getCarrierServiceOptionsForOrdering(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {

		cat.beginTimer("getCarrierServiceOptionsForOrdering");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		try {

			// A new OMPGetCarrierServiceOptionsForOrdering is created for each call and its output
			// unwrapped.
			OMPGetCarrierServiceOptionsForOrdering o=new OMPGetCarrierServiceOptionsForOrdering();
			YFCDocument outDoc = o.getCarrierServiceOptionsForOrdering(
					getContext(env), YFCDocument.getDocumentFor(inDoc));
         	return outDoc.getDocument();
		} finally {
			cat.endTimer("getCarrierServiceOptionsForOrdering");
		}
	}

	public org.w3c.dom.Document updateMasterInvoiceNo(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("updateMasterInvoiceNo");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		// The root check sits before the try, so an input without a root throws YFS10013 straight
		// away.
		YFCElement root = YFCDocument.getDocumentFor(inDoc)
				.getDocumentElement();
		if (root == null) {
			throw new YFCException("YFS10013");
		}
		// Only InvoiceNo and MasterInvoiceNo are copied into the buffer; other root attributes are
		// ignored, and the method returns null once the update is done.
		YFCDataBuf inBuffer = new YFCDataBuf();
		inBuffer.append("InvoiceNo", root.getAttribute("InvoiceNo"));
		inBuffer
				.append("MasterInvoiceNo", root.getAttribute("MasterInvoiceNo"));
		YFSInvoiceManager oInvoiceManager;
		try {

			oInvoiceManager = new YFSInvoiceManager();
			oInvoiceManager.updateMasterInvoiceNo(getContext(env), inBuffer);

		} finally {
			cat.endTimer("updateMasterInvoiceNo");
		}
		return null;
	}

	public org.w3c.dom.Document recordExternalCharges(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("recordExternalCharges");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		try {
			// Hands the caller's document to YFSPaymentCommon.recordExternalCharges unchanged and
			// returns null; the map translation of the other overload is not applied here.
			YFSPaymentCommon.recordExternalCharges(getContext(env), YFCDocument
					.getDocumentFor(inDoc));
			return null;
		} finally {
			cat.endTimer("recordExternalCharges");
		}

	}

	public org.w3c.dom.Document recordCollection(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("recordCollection");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
		try {
			// Records the collection exactly as described by the input document and returns null
			// when it completes.
			YFSPaymentCommon.recordCollection(getContext(env), doc);
			return null;
		} finally {
			cat.endTimer("recordCollection");
		}

	}

	public org.w3c.dom.Document executeCollection(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("executeCollection");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
		try {
			// Returns the full output document, or null when the collection call returns null,
			// rather than the four fields the String overload extracts.
			YFCDocument retDoc = YFSExecuteCollection.executeCollection(getContext(env),
					doc);
			if (retDoc == null) {
				return null;
			}
			return retDoc.getDocument();

		} finally {
			cat.endTimer("executeCollection");
		}
	}

	public org.w3c.dom.Document processOrderPayments(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:processOrderPayments");
		YFCDocument outXMLDoc = null;
		try {
			// A new YFSProcessOrderPayments is made for each call; its output, or null, is
			// returned after the timer has ended.
			YFSProcessOrderPayments oProcessOrderPayments = new YFSProcessOrderPayments();
			 outXMLDoc = oProcessOrderPayments.processOrderPayments(getContext(env), YFCDocument
					.getDocumentFor(inDoc));
			
		
		}
		finally {
			cat.endTimer("APIImpl:processOrderPayments");
		}
		if (outXMLDoc == null) {
			return null;
		}
return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document processOrderCollection(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:processOrderCollection");
		YFCDocument outXMLDoc = null;
		try {
			 // A new YFSProcessOrderCollection is made for each call; its output, or null, is
			 // returned after the timer has ended.
			 YFSProcessOrderCollection oProcessOrderCollection = new YFSProcessOrderCollection();
			 outXMLDoc = oProcessOrderCollection.processOrderCollection(getContext(env), YFCDocument
					.getDocumentFor(inDoc));
			
		
		}
		finally {
			cat.endTimer("APIImpl:processOrderCollection");
		}
		if (outXMLDoc == null) {
			return null;
		}
return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document restoreOrder(
			YFSEnvironment env, org.w3c.dom.Document inDoc) {
		cat.beginTimer("restoreOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		YFCElement root = YFCDocument.getDocumentFor(inDoc)
				.getDocumentElement();
		if (root == null) {
			throw new YFCException();
		}
		// Reads the order identity from the root; YFSRestoreManager writes its output XML into the
		// StringHolder passed last.
		String sEnterpriseCode = root.getAttribute("EnterpriseCode");
		String sOrderNo = root.getAttribute("OrderNo");
		String sOrderHdrKey = root.getAttribute("OrderHeaderKey");
		String sDocumentType = root.getAttribute("DocumentType");

		// OrderHdrKey is accepted as an alternate attribute name and is used only when
		// OrderHeaderKey is empty.
		if (YFCUtils.isVoid(sOrderHdrKey)) {
			sOrderHdrKey = root.getAttribute("OrderHdrKey");
		}

		YFSRestoreManager oRestoreMgr;
		try {
			StringHolder sOut = new StringHolder();
			oRestoreMgr = new YFSRestoreManager();
			oRestoreMgr.restoreOrder(getContext(env), sEnterpriseCode,
					sOrderNo, sOrderHdrKey, sDocumentType, sOut);
			YFCDocument retDoc = null;
			// An empty holder value means no output and is returned as null; otherwise the string
			// is parsed into the returned DOM.
			if (YFCUtils.isVoid(sOut.value)) {
				return null;
			}
			retDoc = YFCDocument.getDocumentFor(sOut.value);
			return retDoc.getDocument();
		} finally {
			cat.endTimer("restoreOrder");
		}

	}

	public org.w3c.dom.Document getDecryptedCreditCardNumber(
			YFSEnvironment env, org.w3c.dom.Document inDoc) {
		cat.beginTimer("getDecryptedCreditCardNumber");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString(inDoc));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			// Decrypts the root's EncryptedCCNo and returns it as DecryptedCCNo on a new
			// GetDecryptedCreditCardNumber document.
			String sEncryptedCCNo = root.getAttribute("EncryptedCCNo");
			String sDecryptedCCNo = YFSPaymentEncryption
					.getDecryptedPaymentData(getContext(env), sEncryptedCCNo, null);
			YFCDocument retDoc = YFCDocument
					.createDocument("GetDecryptedCreditCardNumber");
			YFCElement retRoot = retDoc.getDocumentElement();
			retRoot.setAttribute("DecryptedCCNo", sDecryptedCCNo);
			return retDoc.getDocument();
		} finally {
			cat.endTimer("getDecryptedCreditCardNumber");
		}

	}

	public org.w3c.dom.Document getEncryptedCreditCardNumber(
			YFSEnvironment env, org.w3c.dom.Document inDoc) {
		cat.beginTimer("getEncryptedCreditCardNumber");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			// Reads CreditCardNo from the root, encrypts it as CREDIT_CARD and returns it as
			// EncryptedCCNo on a new GetEncryptedCreditCardNumber document.
			String sCreditCardNo = root.getAttribute("CreditCardNo");
			root.getAttribute("EnterpriseCode");
			String sEncryptedCCNo = YFSPaymentEncryption.getEncryptedPaymentData(getContext(env),
					"CREDIT_CARD", sCreditCardNo, null);
			YFCDocument retDoc = YFCDocument
					.createDocument("GetEncryptedCreditCardNumber");
			YFCElement retRoot = retDoc.getDocumentElement();
			retRoot.setAttribute("EncryptedCCNo", sEncryptedCCNo);
			return retDoc.getDocument();

		} catch (Exception ex) {
			// Any exception from the block, including the YFCException thrown for a missing root,
			// is rethrown wrapped in a new YFCException.
			throw new YFCException (ex);
		} finally {
			cat.endTimer("getEncryptedCreditCardNumber");
		}
	}

	public org.w3c.dom.Document changeOrderStatus(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:changeOrderStatus");
		YFCDocument outXMLDoc = null;
		try {
			YFSChangeOrderStatus oChangeOrderStatus = new YFSChangeOrderStatus();
			// Delegates to a new YFSChangeOrderStatus and unwraps its output with no null check,
			// so the business call has to return a document.
			outXMLDoc = oChangeOrderStatus.changeOrderStatus(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
		}
		finally {
			cat.endTimer("APIImpl:changeOrderStatus");
		}
return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document changeOrderSchedule(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:changeOrderSchedule");
		YFCDocument outXMLDoc = null;
		try {
			YFSChangeOrderSchedule oChangeOrderSchedule = new YFSChangeOrderSchedule();
			// Delegates to a new YFSChangeOrderSchedule and unwraps its output with no null check,
			// so the business call has to return a document.
			outXMLDoc = oChangeOrderSchedule.changeOrderSchedule(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
		}
		finally {
			cat.endTimer("APIImpl:changeOrderSchedule");
		}
return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document getOrderLineStatusList(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getOrderLineStatusList");
		try {

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			// An input without a root fails with error code YFS10013 rather than the bare
			// YFCException most methods here use.
			if (root == null) {
				YFCException yex = new YFCException("YFS10013");
				throw yex;
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.getDocumentLineStatusList(getContext(env),inDoc);

		} finally {
			cat.endTimer("APIImpl:getOrderLineStatusList");
		}
	}

	public org.w3c.dom.Document changeOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:changeOrder");
		try {
			// changeOrder is recorded as LargeOrderApiName before the root check, the same marker
			// createOrder and confirmDraftOrder set for their own names.
			getContext(env).setTxnObject("LargeOrderApiName","changeOrder");
		
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
			.getDocumentElement();
	if (root == null) {
		throw new YFCException();
	}

	_docImpl = YFSDocumentFactory.getDocumentManager();
	return _docImpl.changeDocument(getContext(env), inDoc);
		} finally {
			cat.endTimer("APIImpl:changeOrder");
		}
	}

	public org.w3c.dom.Document changeRelease(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:changeRelease");
		try {

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			// Requires a root, then forwards inDoc to the manager's changeDocumentRelease.
			if (root == null) {
				throw new YFCException();
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.changeDocumentRelease(getContext(env), inDoc);

		} finally {
			cat.endTimer("APIImpl:changeRelease");
		}
	}

	public org.w3c.dom.Document changeOrderInvoice(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:changeOrderInvoice");
		try {
			YFCDocument oDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = oDoc.getDocumentElement();
			// Requires a root, then updates through a new YFSManageInvoice; recordInvoiceCreation
			// below follows the same steps with YFSRecordInvoiceCreation.
			if (root == null) {
				throw new YFCException();
			}
			YFSManageInvoice oChange = new YFSManageInvoice();
			YFCDocument outDoc = oChange.changeOrderInvoice(getContext(env), oDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("APIImpl:changeOrderInvoice");
		}
	}
	
	public org.w3c.dom.Document recordInvoiceCreation(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:recordInvoiceCreation");
		try {
			YFCDocument oDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = oDoc.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			YFSRecordInvoiceCreation oChange = new YFSRecordInvoiceCreation();
			YFCDocument outDoc = oChange.recordInvoiceCreation(getContext(env), oDoc);
			return outDoc.getDocument();
		} finally {
			cat.endTimer("APIImpl:recordInvoiceCreation");
		}
	}

	public org.w3c.dom.Document confirmDraftOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:confirmDraftOrder");
		try {
			
			// Marks the transaction as confirmDraftOrder for LargeOrderApiName before the input is
			// checked.
			getContext(env).setTxnObject("LargeOrderApiName","confirmDraftOrder");
			
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.confirmDraftOrder(getContext(env),inDoc);

		} finally {
			cat.endTimer("APIImpl:confirmDraftOrder");
		}
	}

	public org.w3c.dom.Document getOrderAuditList(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		try {
			cat.beginTimer("APIImpl:getOrderAuditList");
			YFCDocument outDoc = YFCDocument.createDocument();
			outDoc.setLocale(getContext(env).getYFCLocale());
			// No root check is made; the result is whatever YFSOrderAuditList.getOrderAuditList
			// returns for the wrapped input.
			YFSOrderAuditList oOrderAuditList = new YFSOrderAuditList();
			outDoc = oOrderAuditList.getOrderAuditList(getContext(env),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();

		} finally {
			cat.endTimer("APIImpl:getOrderAuditList");
		}
	}

	public org.w3c.dom.Document getOrderAuditDetails(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getOrderAuditDetails");
		YFCElement root = YFCDocument.getDocumentFor(inDoc)
				.getDocumentElement();
		// The root check comes before the try, so an input without a root throws YFCException
		// before the audit lookup.
		if (root == null) {
			throw new YFCException();
		}
		try {
			YFCDocument outDoc = null;
			outDoc = YFSOrderAuditDetail.getOrderAuditDetails(getContext(env),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("APIImpl:getOrderAuditDetails");
		}
	}

	public org.w3c.dom.Document getPaymentList(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getPaymentList");
		YFCElement root = YFCDocument.getDocumentFor(inDoc)
				.getDocumentElement();
		// Requires a root element, then reads payments through a new YFSGetPaymentList and unwraps
		// its output.
		if (root == null) {
			throw new YFCException();
		}
		try {
			YFCDocument outDoc = null;
			YFSGetPaymentList impl = new YFSGetPaymentList();
			outDoc = impl.getPaymentList(getContext(env), YFCDocument
					.getDocumentFor(inDoc));
			return outDoc.getDocument();
		} finally {
			cat.endTimer("APIImpl:getPaymentList");
		}
	}

	public org.w3c.dom.Document splitLine(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:splitLine");
		YFCDocument outXMLDoc = null;
		try {

			// Splits through the static YFSSplitLine.splitLine; a null result is returned as null.
			outXMLDoc = YFSSplitLine.splitLine(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
		} finally {
			cat.endTimer("APIImpl:splitLine");
		}
		if (outXMLDoc == null) {
			return null;
		}
return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document getOrderInvoiceDetails(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getOrderInvoiceDetails");
		YFCElement root = YFCDocument.getDocumentFor(inDoc)
				.getDocumentElement();
		// Requires a root element, then reads the invoice through a new YFSOrderInvoiceDetail and
		// unwraps its output.
		if (root == null) {
			throw new YFCException();
		}
		try {
			YFCDocument retDoc = null;
			YFSOrderInvoiceDetail oOrderInvoiceDetail = new YFSOrderInvoiceDetail();
			retDoc = oOrderInvoiceDetail.getOrderInvoiceDetails(getContext(env), YFCDocument
					.getDocumentFor(inDoc));
			return retDoc.getDocument();
		} finally {
			cat.endTimer("APIImpl:getOrderInvoiceDetails");
		}
	}

	public org.w3c.dom.Document copyOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:copyOrder");
		try {

			// copyOrder, createChainedOrder, createDerivedOrder and sendOrder share one shape:
			// reject an input without a root, fetch the document manager into _docImpl and forward
			// inDoc to the manager method of the same name.
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.copyOrder(getContext(env),inDoc);

		} finally {
			cat.endTimer("APIImpl:copyOrder");
		}
	}
	
	public org.w3c.dom.Document createChainedOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:createChainedOrder");
		try {

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.createChainedOrder(getContext(env),inDoc);

		} finally {
			cat.endTimer("APIImpl:createChainedOrder");
		}
	}
	
	public org.w3c.dom.Document createDerivedOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:createDerivedOrder");
		try {

			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}

			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.createDerivedOrder(getContext(env),inDoc);

		} finally {
			cat.endTimer("APIImpl:createDerivedOrder");
		}
	}
	
	public org.w3c.dom.Document sendOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:sendOrder");
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
			      .getDocumentElement();
	        if (root == null) {
	            throw new YFCException();
	        }
			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.sendOrder(getContext(env),inDoc);
		} finally {
			cat.endTimer("APIImpl:sendOrder");
		}
	}

	public org.w3c.dom.Document getPossibleSchedules(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:getPossibleSchedules");
		YFCDocument outXMLDoc = null;
		try {
			// A new YFSSchedule computes the possible schedules through getPossibleSchedule; a
			// null result is returned as null.
			YFSSchedule oSchedule = new YFSSchedule();
			outXMLDoc = oSchedule.getPossibleSchedule(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
		}
		finally {
			cat.endTimer("APIImpl:getPossibleSchedules");
		}
		if (outXMLDoc == null) {
			return null;
		}
         return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document findInventory(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:findInventory");
		YFCDocument outXMLDoc = null;
		try {
			// Calls the static YFSPromiseFindInventory.findInventory; a null result is returned as
			// null.
			outXMLDoc = YFSPromiseFindInventory.findInventory(getContext(env), YFCDocument
							.getDocumentFor(inXMLDoc));
		}

		finally {
			cat.endTimer("APIImpl:findInventory");
		}
		if (outXMLDoc == null) {
			return null;
		}
         return outXMLDoc.getDocument();

	}
	
	public org.w3c.dom.Document scheduleOrder(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:scheduleOrder");
		YFCDocument outXMLDoc = null;
		try {
			// Scheduling goes through the static YFSScheduleUpdate.scheduleOrder, whereas
			// scheduleOrderLines below uses YFSScheduleManual.manualScheduleOrder and
			// unScheduleOrder uses the YFSUnSchedule instance.
			outXMLDoc = YFSScheduleUpdate.scheduleOrder(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
			}
		finally {
			cat.endTimer("APIImpl:scheduleOrder");
		}
		if (outXMLDoc == null) {
			return null;
		}
return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document reworkQuote(YFSEnvironment env, org.w3c.dom.Document inXMLDoc) {

		cat.beginTimer("APIImpl:reworkQuote");
		YFCDocument outXMLDoc = null;
		try {
			// reworkQuote, sendBuyerResponse and presentToBuyer each create a fresh
			// OMPChangeQuoteStatus and call its method of the same name; a null result is returned
			// as null.
			OMPChangeQuoteStatus changeQuoteStatus = new OMPChangeQuoteStatus();
			outXMLDoc = changeQuoteStatus.reworkQuote(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
			}
		finally {
			cat.endTimer("APIImpl:reworkQuote");
		}
		if (outXMLDoc == null) {
			return null;
		}
		return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document sendBuyerResponse(YFSEnvironment env, org.w3c.dom.Document inXMLDoc) {

		cat.beginTimer("APIImpl:sendBuyerResponse");
		YFCDocument outXMLDoc = null;
		try {
			OMPChangeQuoteStatus changeQuoteStatus = new OMPChangeQuoteStatus();
			outXMLDoc = changeQuoteStatus.sendBuyerResponse(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
			}
		finally {
			cat.endTimer("APIImpl:sendBuyerResponse");
		}
		if (outXMLDoc == null) {
			return null;
		}
		return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document presentToBuyer(YFSEnvironment env, org.w3c.dom.Document inXMLDoc) {

		cat.beginTimer("APIImpl:presentToBuyer");
		YFCDocument outXMLDoc = null;
		try {
			OMPChangeQuoteStatus changeQuoteStatus = new OMPChangeQuoteStatus();
			outXMLDoc = changeQuoteStatus.presentToBuyer(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
			}
		finally {
			cat.endTimer("APIImpl:presentToBuyer");
		}
		if (outXMLDoc == null) {
			return null;
		}
		return outXMLDoc.getDocument();
	}

	public org.w3c.dom.Document releaseOrder(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:releaseOrder");
		YFCDocument outXMLDoc = null;
		try {
			// Releases through the static YFSReleaseUpdate.releaseOrder; a null result is returned
			// as null.
			outXMLDoc = YFSReleaseUpdate.releaseOrder(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
		}
		finally {
			cat.endTimer("APIImpl:releaseOrder");
		}
		if (outXMLDoc == null) {
			return null;
		}
return outXMLDoc.getDocument();
	}
	
	public org.w3c.dom.Document unScheduleOrder(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:unScheduleOrder");
		YFCDocument outXMLDoc = null;
		try {

			// YFSUnSchedule is reached through getInstance() rather than constructed for each
			// call.
			outXMLDoc = YFSUnSchedule.getInstance().unScheduleOrder(
					getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
		} finally {
			cat.endTimer("APIImpl:unScheduleOrder");
		}
		if (outXMLDoc == null) {
			return null;
		}
return outXMLDoc.getDocument();
	}
	
	public org.w3c.dom.Document scheduleOrderLines(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:scheduleOrderLines");
		YFCDocument outXMLDoc = null;
		try {
			// Manual line scheduling goes through the static
			// YFSScheduleManual.manualScheduleOrder; a null result is returned as null.
			outXMLDoc = YFSScheduleManual.manualScheduleOrder(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
		}
		finally {
			cat.endTimer("APIImpl:scheduleOrderLines");
		}
		if (outXMLDoc == null) {
			return null;
		}
return outXMLDoc.getDocument();
	}
	

	private void validateUserOrganization(YFSContext oEnv,YFCElement root)
	{
		// Runs only when YCPDataFilter says the context needs an organization filter. The order
		// passes if its EnterpriseCode is in the user's data-security enterprise list, or if the
		// user's filter organization equals the BuyerOrganizationCode or SellerOrganizationCode;
		// otherwise YFS10504 is thrown carrying all four codes.
		if(cat.isDebugEnabled())
		{ 
			cat.debug("UserOrg:" + YCPDataFilter.getFilterOrganizationCode(oEnv));
		}
		if(YCPDataFilter.requiresOrganizationFilter(oEnv)){
			String sOrg = YCPDataFilter.getFilterOrganizationCode(oEnv);
			// Example: filter organization ORG1 with enterprise list [ENT1] and an order with
			// EnterpriseCode ENT2 and buyer ORG1 passes on the buyer match; the same order with
			// buyer and seller both ORG9 fails with YFS10504.
			boolean bOrgIsEnterprise = isOrgInEnterpriseListForUser(oEnv,root.getAttribute("EnterpriseCode"));
			if (!bOrgIsEnterprise &&
					!sOrg.equals(root.getAttribute("BuyerOrganizationCode")) &&
					!sOrg.equals(root.getAttribute("SellerOrganizationCode")))
			{
				YFCException ex = new YFCException("YFS10504");
				ex.setAttribute("UserOrganization", sOrg);
				ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
				ex.setAttribute("SellerOrganizationCode", root.getAttribute("SellerOrganizationCode"));
				ex.setAttribute("BuyerOrganizationCode", root.getAttribute("BuyerOrganizationCode"));
				throw ex;
			}
		}
	}

	private boolean isOrgInEnterpriseListForUser(YFSContext oEnv,String sEnterprise)
	{
		// Fetches the data-security enterprises for the context's user id and reports whether
		// sEnterprise is one of them.
		List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(oEnv,oEnv.getUserId());
		// A null list means no enterprise restriction and counts as a match; an empty list matches
		// nothing, so the method returns false.
		if (oList == null){
			return true;
		}
		Iterator i = oList.iterator();
		while (i.hasNext())
		{
			String sOrg = (String)(i.next());
			if (YFCCommon.equals(sOrg,sEnterprise)){
				return true;
			}
		}	
		return false;
	}
	
	public org.w3c.dom.Document requestCollection(YFSEnvironment env,
			org.w3c.dom.Document inXMLDoc) {
		cat.beginTimer("APIImpl:requestCollection");
		YFCDocument outXMLDoc = null;
		try {

			YFSRequestCollection oRequestCollection = new YFSRequestCollection();
			// A new YFSRequestCollection handles the request; a null result is returned as null.
			outXMLDoc = oRequestCollection.requestCollection(getContext(env), YFCDocument
					.getDocumentFor(inXMLDoc));
		}
		finally {
			cat.endTimer("APIImpl:requestCollection");
		}
		if (outXMLDoc == null) {
			return null;
		}
return outXMLDoc.getDocument();
	}
	public org.w3c.dom.Document importOrder(YFSEnvironment env, org.w3c.dom.Document inDoc) {
		cat.beginTimer("importOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
					YFCLogUtil.toString( inDoc));
		}
		try {
			// A new YFSImportOrder handles the import; its output is unwrapped with no null check.
			YFSImportOrder oImportOrder = new YFSImportOrder ();
			YFCDocument outDoc = oImportOrder.importOrder(getContext(env),
					YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("importOrder");
		}
	}
	
	public org.w3c.dom.Document getPaymentRuleList(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Plain entity-backed list: setEntityTemplate links the getPaymentRuleList API to the
		// listPaymentRule entity on the context, and invoke for that entity follows. Every
		// entity-backed method here keeps this order of the two calls.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPaymentRuleList", inpDoc, "listPaymentRule");
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPaymentRule",inpDoc);
		return outDoc.getDocument();
	} 
	
	public org.w3c.dom.Document getPaymentStatusList(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		// Builds a fixed list of twelve payment status codes. The input is used only for its
		// locale, which picks the localized Description of each code through YFSSystem.getString.
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		
		final YFCDocument outDoc = YFCDocument.createDocument("PaymentStatusList");
		final YFCElement qryList = outDoc.getDocumentElement();
		YFCElement qry1 = outDoc.createElement("PaymentStatus");
		qry1.setAttribute("CodeType","AWAIT_PAY_INFO");
		qry1.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Await_Payment_Information"));
		// ManualChangeAllowed is Y only for AWAIT_AUTH, AUTHORIZED, HOLD and RELEASE_HOLD; the
		// other eight codes carry N.
		qry1.setAttribute("ManualChangeAllowed","N");
		qryList.appendChild(qry1);
		
		YFCElement qry2 = outDoc.createElement("PaymentStatus");
		qry2.setAttribute("CodeType","AWAIT_AUTH");
		qry2.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Await_Authorization"));
		qry2.setAttribute("ManualChangeAllowed","Y");
		qryList.appendChild(qry2);
		
		YFCElement qry3 = outDoc.createElement("PaymentStatus");
		qry3.setAttribute("CodeType","REQUESTED_AUTH");
		qry3.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Requested_Authorization"));
		qry3.setAttribute("ManualChangeAllowed","N");
		qryList.appendChild(qry3);
		
		YFCElement qry4 = outDoc.createElement("PaymentStatus");
		qry4.setAttribute("CodeType","REQUEST_CHARGE");
		qry4.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Request_Charge"));
		qry4.setAttribute("ManualChangeAllowed","N");
		qryList.appendChild(qry4);
		
		YFCElement qry5 = outDoc.createElement("PaymentStatus");
		qry5.setAttribute("CodeType","AUTHORIZED");
		qry5.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Authorized"));
		qry5.setAttribute("ManualChangeAllowed","Y");
		qryList.appendChild(qry5);
		
		YFCElement qry6 = outDoc.createElement("PaymentStatus");
		qry6.setAttribute("CodeType","INVOICED");
		qry6.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Invoiced"));
		qry6.setAttribute("ManualChangeAllowed","N");
		qryList.appendChild(qry6);
		
		YFCElement qry7 = outDoc.createElement("PaymentStatus");
		qry7.setAttribute("CodeType","PAID");
		qry7.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Paid"));
		qry7.setAttribute("ManualChangeAllowed","N");
		qryList.appendChild(qry7);
		
		YFCElement qry8 = outDoc.createElement("PaymentStatus");
		qry8.setAttribute("CodeType","FAILED_AUTH");
		qry8.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Failed_Authorization"));
		qry8.setAttribute("ManualChangeAllowed","N");
		qryList.appendChild(qry8);
		
		YFCElement qry9 = outDoc.createElement("PaymentStatus");
		qry9.setAttribute("CodeType","FAILED_CHARGE");
		qry9.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Failed_Charge"));
		qry9.setAttribute("ManualChangeAllowed","N");
		qryList.appendChild(qry9);
		
		YFCElement qry10 = outDoc.createElement("PaymentStatus");
		qry10.setAttribute("CodeType","HOLD");
		qry10.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Hold"));
		qry10.setAttribute("ManualChangeAllowed","Y");
		qryList.appendChild(qry10);
		
		YFCElement qry11 = outDoc.createElement("PaymentStatus");
		qry11.setAttribute("CodeType","RELEASE_HOLD");
		qry11.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Release_Hold"));
		qry11.setAttribute("ManualChangeAllowed","Y");
		qryList.appendChild(qry11);
		
		YFCElement qry12 = outDoc.createElement("PaymentStatus");
		qry12.setAttribute("CodeType","NOT_APPLICABLE");
		qry12.setAttribute("Description",YFSSystem.getString(inpDoc.getLocale(),"Not_Applicable"));
		qry12.setAttribute("ManualChangeAllowed","N");
		qryList.appendChild(qry12);
		
		// Elements are appended in a fixed order, so callers always get the codes from
		// AWAIT_PAY_INFO through NOT_APPLICABLE in that sequence.
		return outDoc.getDocument();
	} 
	public org.w3c.dom.Document getPriceProgramList(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		final YFCElement rootNode = inpDoc.getDocumentElement();
		final YFSPriceProgramManager oManage = new YFSPriceProgramManager();
		// The root is passed to YFSPriceProgramManager.indocBC before the template is set, so the
		// listPriceProgram entity receives the root after that call.
		oManage.indocBC(rootNode);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPriceProgramList", inpDoc, "listPriceProgram");
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPriceProgram",inpDoc);
		return outDoc.getDocument();
	} 
	
	public org.w3c.dom.Document createPriceProgram(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		cat.beginTimer("createPriceProgram");
		
		final YFSContext ctx = getContext(env);
		final YFSManagePriceProgram oPp = new YFSManagePriceProgram();
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Validates the root with YFSManagePriceProgram.validateRootNode before the create entity
		// runs; a validation failure stops before invoke.
		oPp.validateRootNode(inpDoc.getDocumentElement());
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createPriceProgram", inpDoc, "createPriceProgram");
	    final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createPriceProgram",inpDoc);
		
	    cat.endTimer("createPriceProgram");
		return outDoc.getDocument();
	} 
	
	public org.w3c.dom.Document changePriceProgram(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		cat.beginTimer("changePriceProgram");

		final YFSContext ctx = getContext(env);
		final YFSManagePriceProgram oPp = new YFSManagePriceProgram();
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		
		// Validates the root the same way as createPriceProgram, then modifies through the
		// modifyPriceProgram entity.
		oPp.validateRootNode(inpDoc.getDocumentElement());
		
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "changePriceProgram", inpDoc, "modifyPriceProgram");
	    final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyPriceProgram",inpDoc);
		
	    cat.endTimer("changePriceProgram");
		return outDoc.getDocument();
	} 

	
	public org.w3c.dom.Document getPriceProgramDetails(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		cat.beginTimer("getPriceProgramDetails");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}

		try {
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			final YFSGetPriceProgramDetails oPp = new YFSGetPriceProgramDetails();
			// Reads the program through a new YFSGetPriceProgramDetails and unwraps its output.
			final YFCDocument outDoc = oPp.getPriceProgramDetails(ctx, inpDoc);
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getPriceProgramDetails");
		}		 
	}
	public org.w3c.dom.Document deletePriceProgram(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deletePriceProgram", inpDoc, "deletePriceProgram");
		// Deletes through the deletePriceProgram entity and returns null once it completes.
		YCPEntityApi.getInstance().invoke(ctx, "deletePriceProgram",inpDoc);
		return null;
	}
	
	public org.w3c.dom.Document getPriceSetList(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Plain entity list: template for getPriceSetList, then the listPriceSet entity.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPriceSetList", inpDoc, "listPriceSet");
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPriceSet",inpDoc);
		return outDoc.getDocument();
	} 
	
	public org.w3c.dom.Document getPriceSetDetails(YFSEnvironment env, org.w3c.dom.Document inDoc) {
		cat.beginTimer("getPriceSetDetails");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}

		try {
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			final YFSGetPriceSetDetails oPp = new YFSGetPriceSetDetails();
			// Reads the price set through a new YFSGetPriceSetDetails and unwraps its output.
			final YFCDocument outDoc = oPp.getPriceSetDetails(ctx, inpDoc);
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getPriceSetDetails");
		}
		
	}
	
	public org.w3c.dom.Document createPriceSet(YFSEnvironment env, org.w3c.dom.Document inDoc) {
		cat.beginTimer("createPriceSet");
				
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		 
		final YFSManagePriceSet oPp = new YFSManagePriceSet();
		// validateRootNode receives the API name createPriceSet; changePriceSet passes its own
		// name to the same validator.
		oPp.validateRootNode(ctx, inpDoc.getDocumentElement(), "createPriceSet");
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createPriceSet", inpDoc, "createPriceSet");
	    final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createPriceSet",inpDoc);
		
	    cat.endTimer("createPriceSet");
		return outDoc.getDocument();
	} 
	
	public org.w3c.dom.Document changePriceSet(YFSEnvironment env, org.w3c.dom.Document inDoc) {

		cat.beginTimer("changePriceSet");
		
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		 
		final YFSManagePriceSet oPp = new YFSManagePriceSet();
		oPp.validateRootNode(ctx, inpDoc.getDocumentElement(), "changePriceSet");
		
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "changePriceSet", inpDoc, "modifyPriceSet");
	    YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyPriceSet",inpDoc);
		
		// The modify output is not returned directly: it is passed back into getPriceSetDetails
		// with the API name changePriceSet, and that result is what the caller receives.
		YFSGetPriceSetDetails oPd = new YFSGetPriceSetDetails();
		outDoc = oPd.getPriceSetDetails(ctx, outDoc, "changePriceSet");
		
	    cat.endTimer("changePriceSet");
	    
		return outDoc.getDocument();
	} 
	
	public org.w3c.dom.Document manageItemPriceSet(final YFSEnvironment env, final org.w3c.dom.Document inDoc){

		cat.beginTimer("manageItemPriceSet");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
			YFCLogUtil.toString(inDoc));
		}
		try{
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			final YFSManageItemPriceSet oPp = new YFSManageItemPriceSet();
			// The root is validated under the manageItemPriceSet name before the template is set.
			oPp.validateRootNode(ctx, inpDoc.getDocumentElement(), "manageItemPriceSet");

			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageItemPriceSet", inpDoc, "manageItemPriceSet");
		    // Invoked with an explicit null template element; a null output is returned as null.
		    final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageItemPriceSet",inpDoc, (YFCElement) null);
		   
		    if (outDoc == null) {
				return null;
			}
		    return outDoc.getDocument();
		}
		finally {
			cat.endTimer("manageItemPriceSet");
		}
	}
		

	
	public org.w3c.dom.Document deletePriceSet(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deletePriceSet", inpDoc, "deletePriceSet");
		// Deletes through the deletePriceSet entity and returns null once it completes.
		YCPEntityApi.getInstance().invoke(ctx, "deletePriceSet",inpDoc);
		return null;
	}
	
	public org.w3c.dom.Document computePriceForItem(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		// The timer runs under the name ComputePriceForItem; pricing itself is done by a new
		// YFSComputePriceForItem.
		cat.beginTimer("ComputePriceForItem");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}

		try {
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			final YFSComputePriceForItem oPp = new YFSComputePriceForItem();
			final YFCDocument outDoc = oPp.computePriceForItem(ctx, inpDoc);
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("ComputePriceForItem");
		}
	}
	

	public org.w3c.dom.Document getAllocationRuleList(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// getAllocationRuleList, getReturnDispositionList and getOrderLineTypeList are plain
		// entity lists: set the template for the API, then invoke the list entity with the same
		// input.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getAllocationRuleList", inpDoc, "listAllocationRule");
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listAllocationRule",inpDoc);
		return outDoc.getDocument();
	} 
	
	public org.w3c.dom.Document getReturnDispositionList(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getReturnDispositionList", inpDoc, "listReturnDisposition");
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listReturnDisposition",inpDoc);
		return outDoc.getDocument();
	}

	public org.w3c.dom.Document getOrderLineTypeList(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getOrderLineTypeList", inpDoc, "listOrderLineType");
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listOrderLineType",inpDoc);
		return outDoc.getDocument();
	}	

	/**
	 * Returns the additional options available for an order line.
	 */
	public org.w3c.dom.Document getAdditionalOptionsForLine(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getAdditionalOptionsForLine");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			// Each of the four additional-options APIs below rejects an input without a root and
			// then calls a static helper of the same name, unwrapping its output.
			if (root == null) {
				throw new YFCException();
			}
			YFCDocument outDoc = YFSGetAdditionalOptionsForLine
					.getAdditionalOptionsForLine(getContext(env), YFCDocument
							.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}

		finally {
			cat.endTimer("APIImpl:getAdditionalOptionsForLine");
		}

	}
	
	/**
	 * Returns the additional services available for an order line.
	 */
	public org.w3c.dom.Document getAdditionalServicesForLine(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getAdditionalServicesForLine");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			YFCDocument outDoc = YFSGetAdditionalServicesForLine
					.getAdditionalServicesForLine(getContext(env), YFCDocument
							.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}

		finally {
			cat.endTimer("APIImpl:getAdditionalServicesForLine");
		}

	}
	
	public org.w3c.dom.Document getAdditionalDeliveryServicesForOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getAdditionalDeliveryServicesForOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			YFCDocument outDoc = YFSGetAdditionalDeliveryServicesForOrder
					.getAdditionalDeliveryServicesForOrder(getContext(env), YFCDocument
							.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}

		finally {
			cat.endTimer("APIImpl:getAdditionalDeliveryServicesForOrder");
		}

	}
	public org.w3c.dom.Document getAdditionalProductLinesForDelivery(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getAdditionalProductLinesForDelivery");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			YFCDocument outDoc = YFSGetAdditionalProductLinesForDelivery
					.getAdditionalProductLinesForDelivery(getContext(env),
							YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}

		finally {
			cat.endTimer("APIImpl:getAdditionalProductLinesForDelivery");
		}

	}
	
	public org.w3c.dom.Document getLineConstraints  (YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getLineConstraints");
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			// Requires a root, then uses a new YFSGetLineConstraints; no verbose parameter logging
			// is done here.
			YFSGetLineConstraints oGet = new YFSGetLineConstraints();
			YFCDocument outDoc = oGet
			.getLineConstraints(getContext(env), YFCDocument
					.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("APIImpl:getLineConstraints");
		}
	}
	
	public org.w3c.dom.Document addLineToOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:addLineToOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc)
					.getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			// Requires a root, then adds the line through the static
			// YFSAddLineToOrder.addLineToOrder.
			YFCDocument outDoc = YFSAddLineToOrder.
			addLineToOrder(getContext(env), YFCDocument
					.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("APIImpl:addLineToOrder");
		}
	}
	
	public org.w3c.dom.Document getSellerAndBuyerForOrder(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		cat.beginTimer("getSellerAndBuyerForOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}

		try {			
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Seller and buyer are resolved by the static
			// YFS_Order_ValidationImpl.getSellerAndBuyerForOrder.
			final YFCDocument outDoc = YFS_Order_ValidationImpl.
			getSellerAndBuyerForOrder(ctx, inpDoc);
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getSellerAndBuyerForOrder");
		}		 
	}
	
	public org.w3c.dom.Document shortOrder(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		cat.beginTimer("shortOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}

		try {
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Shorts the order through the static YFSShortOrder.shortOrder and unwraps the result.
			final YFCDocument outDoc = YFSShortOrder.shortOrder(ctx, inpDoc);
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("shortOrder");
		}		 
	}
	
	public org.w3c.dom.Document createDiscrBasedAdjustmentInvoice(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		cat.beginTimer("createDiscrBasedAdjustmentInvoice");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}

		try {
			// Creates the adjustment invoice through the static
			// YFSCreateDiscrBasedAdjustmentInvoice method and unwraps the result.
			final YFCDocument outDoc = YFSCreateDiscrBasedAdjustmentInvoice.
			createDiscrBasedAdjustmentInvoice(getContext(env), YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("createDiscrBasedAdjustmentInvoice");
		}
	}
	
	 public Document getTransitionsForDisposition(final YFSEnvironment env, final Document inDoc) {
		cat.beginTimer("getTransitionsForDisposition");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}

		try {
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// YFSGetTransitionsForDisposition is reached through getInstance(); a null result is
			// returned as null.
			final YFCDocument outDoc = YFSGetTransitionsForDisposition.getInstance().getTransitionsForDisposition(ctx, inpDoc);
			if(outDoc == null){
				return null;
			}
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getTransitionsForDisposition");
		}		 
	} 
	 
	 public Document deleteOrder(final YFSEnvironment env, final Document inDoc) {
		cat.beginTimer("deleteOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}

		try {
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			// Deletes through the static YFSDeleteOrder.deleteOrder; a null result is returned as
			// null.
			final YFCDocument outDoc = YFSDeleteOrder.deleteOrder(ctx, inpDoc);
			if(outDoc == null){
				return null;
			}
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("deleteOrder");
		}		 
	} 
	 public Document getTransactionSummary(final YFSEnvironment env, final Document inDoc) {
			cat.beginTimer("getTransactionSummary");
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
			}

			try {
				final YFSContext ctx = getContext(env);
				final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
				// A new YFSTransactionSummary builds the summary; its output is unwrapped.
				final YFSTransactionSummary oTranSummary = new YFSTransactionSummary();
				final YFCDocument outDoc = oTranSummary.getTransactionSummary(ctx, inpDoc);
				return outDoc.getDocument();
			}
			finally {
				cat.endTimer("getTransactionSummary");
			}		 
	 }
	 
	  public Document getSourcingRuleList(YFSEnvironment env, Document inDoc) {
	        cat.beginTimer("getSourcingRuleList");
	        if (cat.isVerboseEnabled()) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
	        }

	        try {
	            final YFSContext ctx = getContext(env);
	            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

	            // Lists sourcing rules through the listSourcingRuleHeader entity under the
	            // getSourcingRuleList template.
	            YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getSourcingRuleList", inpDoc, "listSourcingRuleHeader");
	            final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listSourcingRuleHeader",inpDoc);
	            return outDoc.getDocument();
	        }
	        finally {
	            cat.endTimer("getSourcingRuleList");
	        }
	    }

	  
	    public Document manageSourcingRule(YFSEnvironment env, Document inDoc) {
	        cat.beginTimer("manageSourcingRule");
	        if (cat.isVerboseEnabled()) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
	        }

	        try {
	            final YFSContext ctx = getContext(env);
	            YFCDocument outDoc = null;
	            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	            final YFCElement root = inpDoc.getDocumentElement();
	            // Creates or modifies a sourcing rule header. Operation must be empty, Create or
	            // Modify; the current header is read through getSourcingRuleHeader, an empty
	            // Operation is settled from that read, and contradictory requests are rejected
	            // before the create or modify entity runs.
	            String sAction = root.getAttribute("Operation");
	           
	            // Any other Operation, for example "Delete", fails with YFS10411 carrying the
	            // given value; deletion has its own API.
	            if (!(YFCCommon.isVoid(sAction) || YFCCommon.equals(sAction, "Create") || YFCCommon.equals(sAction, "Modify"))) {
	            	YFCException ex = new YFCException("YFS10411");
	            	ex.setAttribute("Operation", sAction);
	            	throw ex;
	            }
	            
	            YFCDocument oSRDoc = null;
	            // The existence read runs even when Operation is given, because both conflict
	            // checks below depend on it.
	            YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageSourcingRule", inpDoc, "getSourcingRuleHeader");
	            oSRDoc = YCPEntityApi.getInstance().invoke(ctx, "getSourcingRuleHeader",inpDoc);

	            // Without an explicit operation, modify an existing rule or create a new one
	            if (YFCCommon.isVoid(sAction)) {
	            	if (oSRDoc != null) {
	            		sAction = "Modify";
	            	} else {
	            		sAction = "Create";
	            	}
	            }

	            // Modify of a missing rule and Create of an existing one both raise YFS10190 with
	            // a message. Example: Operation Create while getSourcingRuleHeader returns a
	            // document fails with "Sourcing Rule already exists.".
	            if (oSRDoc == null && YFCCommon.equals(sAction, "Modify")) {
	                final YFCException ex = new YFCException("YFS10190", "Sourcing Rule does not exist.");
	                ex.setAttribute("Operation", sAction);
	                throw ex;
	            }

	            if (oSRDoc != null && YFCCommon.equals(sAction, "Create")) {
	                final YFCException ex = new YFCException("YFS10190", "Sourcing Rule already exists.");
	                ex.setAttribute("Operation", sAction);
	                throw ex;
	            }

	            // After the checks sAction is exactly Create or Modify, so one of these branches
	            // always sets outDoc; each sets its own entity template before invoking.
	            if (YFCCommon.equals(sAction, "Create")) {
	            	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageSourcingRule", inpDoc, "createSourcingRuleHeader");
	            	outDoc = YCPEntityApi.getInstance().invoke(ctx, "createSourcingRuleHeader",inpDoc);
	            } else if (YFCCommon.equals(sAction, "Modify")) {
	            	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageSourcingRule", inpDoc, "modifySourcingRuleHeader");
	            	outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifySourcingRuleHeader",inpDoc);
	            }
	            return outDoc.getDocument();
	        }
	        finally {
	            cat.endTimer("manageSourcingRule");
	        }
	    }

	    public Document deleteSourcingRule(YFSEnvironment env, Document inDoc) {
	        cat.beginTimer("deleteSourcingRule");
	        if (cat.isVerboseEnabled()) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
	        }

	        try {
	            final YFSContext ctx = getContext(env);
	            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	            // Deletes through the deleteSourcingRuleHeader entity and returns null once it
	            // completes.
	            YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteSourcingRule", inpDoc, "deleteSourcingRuleHeader");
	            YCPEntityApi.getInstance().invoke(ctx, "deleteSourcingRuleHeader",inpDoc);
	            return null;
	        }
	        finally {
	            cat.endTimer("deleteSourcingRule");
	        }
	    }
	    
	    public Document manageNodeTransferScheduleOverride(YFSEnvironment oEnv, Document inDoc) {
	        cat.beginTimer("manageNodeTransferScheduleOverride");
	        if (cat.isVerboseEnabled()) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) +":"+ YFCLogUtil.toString(inDoc));
	        }
	        try {
	            final YFSContext ctx = getContext(oEnv);
	            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

	            YFCDocument outDoc = null;
	            // Delegates to the static OMPNodeTransferScheduleOverrideManager and unwraps its
	            // output.
	            outDoc = OMPNodeTransferScheduleOverrideManager.manageNodeTransferScheduleOverride(ctx, inpDoc);
	            return outDoc.getDocument();
	        }
	        finally {
	            cat.endTimer("manageNodeTransferScheduleOverride");
	        }
	    }
	   	    
	    public Document manageNodeTransferSchedule(YFSEnvironment env, Document inDoc) {
	        cat.beginTimer("manageNodeTransferSchedule");
	        if (cat.isVerboseEnabled()) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
	        }
	        try {
	            final YFSContext ctx = getContext(env);
	            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	            final YFCElement root = inpDoc.getDocumentElement();
	            // Checks the nodes and Operation first, then settles an empty Operation by reading
	            // the existing schedule, and for Create makes sure a TRANSFER relationship links
	            // the two nodes before inserting.
	            validateNodeTransferSchedule(env, root);
	            String sOperation = root.getAttribute("Operation");
	            YFCDocument outDoc = null;
	            
	            // With no Operation the getNodeTransferSchedule read decides: a result means
	            // Modify, none means Create. An explicit Create or Modify skips this read, so no
	            // existence check is made for it.
	            if (YFCCommon.isVoid(sOperation)) {
	            	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageNodeTransferSchedule", inpDoc, "getNodeTransferSchedule");
	            	outDoc = YCPEntityApi.getInstance().invoke(ctx, "getNodeTransferSchedule",inpDoc);
	            	if (outDoc != null) {
	            		sOperation = "Modify";
	            	} else {
	            		sOperation = "Create";
	            	}
	            }
	            if (YFCCommon.equals(sOperation, "Create")) {
	            	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageNodeTransferSchedule", inpDoc, "createNodeTransferSchedule");
	            	// The relationship is created before the schedule insert, both through the
	            	// same context.
	            	createRelationshipTransfer(ctx, root);
	            	outDoc = YCPEntityApi.getInstance().invoke(ctx, "createNodeTransferSchedule",inpDoc);
	            } else if (YFCCommon.equals(sOperation, "Modify")) {
	            	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageNodeTransferSchedule", inpDoc, "modifyNodeTransferSchedule");
	            	outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyNodeTransferSchedule",inpDoc);
	            }
	            return outDoc.getDocument();
	        }
	        finally {
	            cat.endTimer("manageNodeTransferSchedule");
	        }
	    }
	    
	    /**
	     * This API is deprecated.
	     * @param env
	     * @param inDoc
	     * @return
	     */
	    @Deprecated
	    public Document manageInventoryAlerts(YFSEnvironment env, Document inDoc) {
	        cat.beginTimer("manageInventoryAlerts");
	        if (cat.isVerboseEnabled()) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
	        }
	        try {
				final YFSContext ctx = getContext(env);
	            YFCDocument outDoc = null;
	            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

	            // Work happens only when the input has a root; the template is set, then
	            // IsDefaultDistributionGroup is forced to N before the input is checked.
	            if (!(YFCObject.isVoid(inpDoc) || (YFCObject.isVoid(inpDoc
						.getDocumentElement())))) {
	            	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageInventoryAlerts", inpDoc, "manageInventoryAlerts");
	            	
					inpDoc.getDocumentElement().setAttribute(
							"IsDefaultDistributionGroup", "N");

					// DistributionRuleId is required; without it YFS10364 is thrown with the alert
					// key and rule id from the input.
					if (validateInputXML(inpDoc)) {
						if(cat.isDebugEnabled())
						{
							cat.debug("Input to the Api :: "+ inpDoc.getString());
						}
		            	outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageInventoryAlerts",inpDoc);
					} else {
						final YFCException e = new YFCException("YFS10364");
						e.setAttribute("InventoryAlertKey", inpDoc
								.getDocumentElement().getAttribute(
										"InventoryAlertKey"));
						e.setAttribute("DistributionRuleId", inpDoc
								.getDocumentElement().getAttribute(
										"DistributionRuleId"));
						throw e;
					}
				}

				// A Delete operation returns null and raises no alert, even though the entity call
				// has already run.
				if (YFCObject.equals(inpDoc.getDocumentElement().getAttribute(
						"Operation"), "Delete")) {
					outDoc = null;
				}

				if (outDoc == null) {
					return null;
				}

				// For other operations the output root is loaded into a YFS_Inventory_Alerts
				// record and passed to YFSRealTimeAvailabilityMonitor.raiseAlert before the
				// document is returned.
				final YFS_Inventory_Alerts oInvAlert = YFS_Inventory_Alerts
						.newInstance(getContext(env));
				oInvAlert.readXML(outDoc.getDocumentElement());
				YFSRealTimeAvailabilityMonitor.raiseAlert(getContext(env), oInvAlert, null);
	            return outDoc.getDocument();
	        }
	        finally {
	            cat.endTimer("manageInventoryAlerts");
	        }
	    }
	    
	    public Document monitorItemAvailability(YFSEnvironment env, Document inDoc) {
	        cat.beginTimer("monitorItemAvailability");
	        // Starts with an empty InventoryAlerts document, which is returned unchanged when the
	        // input has no root; otherwise the manager's output replaces it, and a null from the
	        // manager makes the method return null.
	        YFCDocument	outDoc 	= YFCDocument.createDocument("InventoryAlerts");
	        if (cat.isVerboseEnabled()) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
	        }
	        try {
	        	final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	        	final YFSContext ctx = getContext(env);
	            if (!(YFCObject.isVoid(inpDoc) || (YFCObject.isVoid(inpDoc
						.getDocumentElement())))) {
	            	outDoc = OMPMonitorItemAvailabilityManager.manageMonitorItemAvailability(ctx, inpDoc);
				}
	        }
	        finally {
	            cat.endTimer("monitorItemAvailability");
	        }
	        
	        if(outDoc != null){
	        	return outDoc.getDocument();
	        }

	        return null;

	    }
	
	private boolean validateInputXML(YFCDocument inpDoc) {
		final YFCElement root = inpDoc.getDocumentElement();
		// The input is valid exactly when its root carries a non-empty DistributionRuleId.
		if ( YFCCommon.isVoid(root.getAttribute("DistributionRuleId"))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Creates a TRANSFER relationship between the from and to nodes unless
	 * a relationship already exists in either direction.
	 */
	private void createRelationshipTransfer(YFSContext ctx, YFCElement root) {
		// Only a non-null root is handled. The query matches the pair in either direction,
		// (FROM=from AND TO=to) OR (FROM=to AND TO=from). Example: FromNode N1 and ToNode N2 with
		// an existing N2 to N1 row inserts nothing; with no row in either direction a new N1 to N2
		// TRANSFER relationship is inserted.
		if (root != null) {
        	String sFromNode = root.getAttribute("FromNode");
        	String sToNode = root.getAttribute("ToNode");
        	PLTQueryBuilder qry = new PLTQueryBuilder();

        	qry.appendOpenParenthesis().appendString("FROM_ORG_CODE", "=", sFromNode);
        	qry.appendAND().appendString("TO_ORG_CODE", "=", sToNode).appendCloseParenthesis();

        	qry.appendOR().appendOpenParenthesis().appendString("FROM_ORG_CODE", "=", sToNode);
        	qry.appendAND().appendString("TO_ORG_CODE", "=", sFromNode).appendCloseParenthesis();

        	// Only whether any row exists matters, so the list is capped at one row.
        	final List colRels = YFS_Org_RelationshipDBHome.getInstance().listWithWhere(ctx, qry, 1);
        	if (colRels.size() < 1) {
        		YFS_Org_Relationship oRel = YFS_Org_Relationship.newInstance(ctx);
        		oRel.setFrom_Org_Code(sFromNode);
        		oRel.setTo_Org_Code(sToNode);
				oRel.setRelationship_Type_ID("TRANSFER");
				oRel.insert();
			}
        }
	}

	public Document deleteNodeTransferSchedule(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("deleteNodeTransferSchedule");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
           
            // Invokes the deleteNodeTransferSchedule entity without setting a template first and
            // returns null once it completes.
            YCPEntityApi.getInstance().invoke(ctx, "deleteNodeTransferSchedule",inpDoc);
            return null;
        }
        finally {
            cat.endTimer("deleteNodeTransferSchedule");
        }
    }
	
    public Document getNodeTransferScheduleList(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("getNodeTransferScheduleList");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            // Older attribute names are rewritten before the template is set, so the list entity
            // only sees the Time-based names.
            massageInputDocForBC(inpDoc);
            YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getNodeTransferScheduleList", inpDoc, "listNodeTransferSchedule");
            final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listNodeTransferSchedule",inpDoc);
            return outDoc.getDocument();
        }
        finally {
            cat.endTimer("getNodeTransferScheduleList");
        }
    }
    
    private void massageInputDocForBC(YFCDocument inDoc) {
    	// Decides once, from the root, whether TransitUnitOfMeasure was given, and applies that
    	// flag to the root and every descendant; a null document is left alone.
    	if(inDoc != null) {
    		YFCElement inElem = inDoc.getDocumentElement();
    		
    		// The flag is true whenever the attribute is present, even with an empty value.
    		boolean bTransitUOMSpecified = inElem.hasAttribute("TransitUnitOfMeasure") || !YFCCommon.isVoid(inElem.getAttribute("TransitUnitOfMeasure")); 
    		
    		massageInputDocForBC(inElem, bTransitUOMSpecified);
    	}
    }
    
    /**
     * Rewrites the older *Days attributes (and Exp names) of the element and its
     * children to their *Time equivalents; fails if a transit unit of measure
     * was also given.
     */
    private void massageInputDocForBC(YFCElement inElem, boolean bTransitUOMSpecified) {
    	Map<String, String> mapAttributes = inElem.getAttributes();
    	for(Map.Entry<String, String> entry : mapAttributes.entrySet()) {
    		// Any attribute whose name contains Days is an older name: with a transit unit of
    		// measure given it is rejected with OMP950_0001 naming the attribute, otherwise it is
    		// renamed below.
    		if(entry.getKey().contains("Days")) {
				if (bTransitUOMSpecified) {
					YFCException ex = new YFCException("OMP950_0001");
					ex.setAttribute("Attribute", entry.getKey());
					throw ex;
				} else {
					// The four transit-days names map to DefaultTransitTime names by replacing the
					// first TransitDays. Example: FromTransitDays="2" becomes
					// FromDefaultTransitTime="2", and TransitDaysQryType becomes
					// DefaultTransitTimeQryType.
					if (YFCCommon.equals(entry.getKey(),"TransitDays") || YFCCommon.equals(entry.getKey(),"TransitDaysQryType") || YFCCommon.equals(entry.getKey(),"FromTransitDays") || YFCCommon.equals(entry.getKey(),"ToTransitDays")) {
						String sAttr = entry.getKey();
						String val = entry.getValue();
						inElem.removeAttribute(sAttr);
						inElem.setAttribute(sAttr.replaceFirst("TransitDays", "DefaultTransitTime"), val);
					} else if (entry.getKey().contains("Days")) {
						// Other names swap their first Days for Time and keep their value; for
						// example an attribute PrepDays="3" becomes PrepTime="3".
						String sAttr = entry.getKey();
						String val = entry.getValue();
						inElem.removeAttribute(sAttr);
						inElem.setAttribute(sAttr.replaceFirst("Days", "Time"), val);
					}
				}
			} else if (YFCCommon.equals(inElem.getTagName(), "Exp")
					&& YFCCommon.equals(entry.getKey(), "Name")) {
				// Inside Exp elements the value of Name, not the attribute name, holds the old
				// name, so the same renaming is applied to that value: Name="TransitDays" becomes
				// Name="DefaultTransitTime" and Name="PrepDays" becomes Name="PrepTime".
				String val = entry.getValue();
				if (!YFCCommon.isVoid(val)
						&& (YFCCommon.equals(val, "TransitDays") || val
								.contains("Days"))) {
					// With a unit of measure given, the error reports the attribute as Name, the
					// Exp attribute that held the old value.
					if (bTransitUOMSpecified) {
						YFCException ex = new YFCException("OMP950_0001");
						ex.setAttribute("Attribute", entry.getKey());
						throw ex;
					} else {
						if (YFCCommon.equals(val, "TransitDays")) {
							inElem.setAttribute("Name", val.replaceFirst(
									"TransitDays", "DefaultTransitTime"));
						} else if (val.contains("Days")) {
							inElem.setAttribute("Name", val.replaceFirst(
									"Days", "Time"));
						}

					}
				}
			}
    	}
    	
    	// The element's own attributes are handled first, then each child element is processed
    	// with the same flag, so the whole tree is rewritten depth first.
    	for(Iterator i = inElem.getChildren(); i.hasNext();) {
			YFCElement childNode = (YFCElement)i.next();
			massageInputDocForBC(childNode, bTransitUOMSpecified);
		}
    	return;
    }
    
	private void validateNodeTransferSchedule(YFSEnvironment env, YFCElement root) {
		// Looks up each non-empty ToNode and FromNode through YCPFactory.getShipNode, then
		// requires at least one of them and restricts Operation to empty, Create or Modify,
		// raising YFS10411 otherwise.
		YFSContext oEnv = getContext(env);
		String sToNode = root.getAttribute("ToNode");
		
		if (!YFCCommon.isVoid(sToNode)) {
			YCPFactory.getInstance().getShipNode(oEnv, sToNode);
		}
		
		String sFromNode = root.getAttribute("FromNode");
		if (!YFCCommon.isVoid(sFromNode)) {
			YCPFactory.getInstance().getShipNode(oEnv, sFromNode);
		}
		
		// Both nodes blank raises YFS10190 with the two values; one blank node is allowed.
		if (YFCCommon.isVoid(sToNode) && YFCCommon.isVoid(sFromNode)) {
			YFCException ex = new YFCException("YFS10190", "Both FromNode and ToNode cannot be blanks.");
			ex.setAttribute("FromNode", sFromNode);
			ex.setAttribute("ToNode", sToNode);
			throw ex;
		}
		
		String sOperation = root.getAttribute("Operation");
		if (!(YFCCommon.isVoid(sOperation) || YFCCommon.equals(sOperation, "Create") || YFCCommon.equals(sOperation, "Modify"))) {
			YFCException ex = new YFCException("YFS10411");
	    	ex.setAttribute("Operation", sOperation);
	    	throw ex;
		}
	}
	
	public Document recordSale(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("recordSale");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            // recordSale and postVoidSale delegate to the static YFSPOSOrder methods of the same
            // name and return null when those do.
            YFCDocument outDoc = YFSPOSOrder.recordSale(ctx, inpDoc);
            if (outDoc == null) {
				return null;
			}
            return outDoc.getDocument();
        }
        finally {
            cat.endTimer("recordSale");
        }
    }

	public Document postVoidSale(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("postVoidSale");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCDocument outDoc = YFSPOSOrder.postVoidSale(ctx, inpDoc);
            if (outDoc == null) {
				return null;
			}
            return outDoc.getDocument();
        }
        finally {
            cat.endTimer("postVoidSale");
        }
    }


	public Document getStoreAvailability(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("getStoreAvailability");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            // Store availability comes from the static
            // YFSPromiseStoreAvailability.getStoreAvailability; a null result is returned as null.
            YFCDocument outDoc = YFSPromiseStoreAvailability.getStoreAvailability(ctx, inpDoc);
            if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
        }
        finally {
            cat.endTimer("getStoreAvailability");
        }
    }
	
	public Document checkHoldTypesForOrder(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("checkHoldTypesForOrder");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            // Hold types are checked by the static YFSOrderHoldTypeManager.checkHoldTypesForOrder;
            // a null result is returned as null.
            YFCDocument outDoc = YFSOrderHoldTypeManager.checkHoldTypesForOrder(ctx, inpDoc);
            if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
        }
        finally {
            cat.endTimer("checkHoldTypesForOrder");
        }
    }
	
	public Document acceptOrderLineReservation(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("acceptOrderLineReservation");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            
            YFSAcceptOrderLineReservation o=new YFSAcceptOrderLineReservation();
            // A new YFSAcceptOrderLineReservation accepts the reservation; a null result is
            // returned as null.
            final YFCDocument outDoc = o.acceptOrderLineReservation(ctx, inpDoc);

            if (outDoc == null) {
				return null;
			}
            return outDoc.getDocument();
        }
        finally {
            cat.endTimer("acceptOrderLineReservation");
        }
    }
	
	public Document sendReturnReleaseToDCS(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("sendReturnReleaseToDCS");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
    		// Requires a root, sends the return release through a new YFSSendReturnReleaseToDCS
    		// and returns null once it completes.
    		if (root == null) {
    			throw new YFCException();
    		}
			YFSSendReturnReleaseToDCS oSendReturnReleaseToDCS = new YFSSendReturnReleaseToDCS();
			oSendReturnReleaseToDCS.sendReturnReleaseToDCS(ctx, inpDoc);
            
            return null;
        }
        finally {
            cat.endTimer("sendReturnReleaseToDCS");
        }
    }
	
	public Document reserveAvailableInventory (YFSEnvironment env, Document inDoc) {
        cat.beginTimer("reserveAvailableInventory");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
    		if (root == null) {
    			throw new YFCException();
    		}
			// Requires a root, then reserves through a new YFSFindAndReserveInventory and unwraps
			// its output.
			YFSFindAndReserveInventory obj = new YFSFindAndReserveInventory();
			final YFCDocument outDoc =  obj.reserveAvailableInventory(ctx, inpDoc);
			return outDoc.getDocument();
        }
        finally {
            cat.endTimer("reserveAvailableInventory");
        }
    }
	
	public Document repriceOrder(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("repriceOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			if (root == null) {
				throw new YFCException();
			}
			// Requires a root, then forwards inDoc to the document manager's repriceOrder.
			_docImpl = YFSDocumentFactory.getDocumentManager();
			return _docImpl.repriceOrder(getContext(env),inDoc);
		} finally {
			cat.endTimer("repriceOrder");
		}
	}
	
	public org.w3c.dom.Document getItemListForOrdering(YFSEnvironment env, org.w3c.dom.Document inDoc){
		cat.beginTimer("getItemListForOrdering");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try{
			YFSContext ctx = getContext(env);
			// getItemListForOrdering through reshipOrderLines below each pass the wrapped input to
			// one static helper and unwrap its output with no null check.
			YFCDocument outDoc = YFSItemListForOrdering.
				getItemListForOrdering(ctx, YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getItemListForOrdering");
		}
	}
	
	public org.w3c.dom.Document getSalesOrderDetails  (YFSEnvironment env, org.w3c.dom.Document inDoc) {
		cat.beginTimer("getSalesOrderDetails");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = YFSGetSalesOrderDetails.
					getSalesOrderDetails(ctx,  YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getSalesOrderDetails");
		}	
	}
	
	public org.w3c.dom.Document generateWorkOrder  (YFSEnvironment env, org.w3c.dom.Document inDoc) {
		cat.beginTimer("generateWorkOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = YFSWorkOrderGenerator.
					generateWorkOrder(ctx,  YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("generateWorkOrder");
		}
	}
	
	public org.w3c.dom.Document getFulfillmentOptionsForLines(YFSEnvironment env, org.w3c.dom.Document inDoc){
		cat.beginTimer("getFulfillmentOptionsForLines");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try{
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = YFSPromiseFulfillmentOption.
				getFulfillmentOptionsForLines(ctx, YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getFulfillmentOptionsForLines");
		}
	}
	
	public org.w3c.dom.Document validateReship(YFSEnvironment env, org.w3c.dom.Document inDoc){
		cat.beginTimer("validateReship");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try{
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = YFSReshipOrder.
				validateReship(ctx, YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("validateReship");
		}
	}
	
	public org.w3c.dom.Document reshipOrderLines(YFSEnvironment env, org.w3c.dom.Document inDoc){
		cat.beginTimer("reshipOrderLines");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try{
			YFSContext ctx = getContext(env);
			YFCDocument outDoc = YFSReshipOrder.
				reshipOrderLines(ctx, YFCDocument.getDocumentFor(inDoc));
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("reshipOrderLines");
		}
	}
	
	public Document completeServiceLine(YFSEnvironment env, Document inDoc) {
        cat.beginTimer("completeServiceLine");
        if (cat.isVerboseEnabled()) {
            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
        }
        try {
            final YFSContext ctx = getContext(env);
            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
    		if (root == null) {
    			throw new YFCException();
    		}
			// Requires a root, then completes the line through a new YFSCompleteServiceLine and
			// unwraps its output.
			YFSCompleteServiceLine obj = new YFSCompleteServiceLine();
			final YFCDocument outDoc =  obj.completeServiceLine(ctx, inpDoc);
			return outDoc.getDocument();
        }
        finally {
            cat.endTimer("completeServiceLine");
        }
	}
	
	    public Document manageItemBasedAllocationTrigger(YFSEnvironment env, Document inDoc) {
	        cat.beginTimer("manageItemBasedAllocationTrigger");
	        if (cat.isVerboseEnabled()) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
	        }
	        try {
	            final YFSContext ctx = getContext(env);
	            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	            YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageItemBasedAllocationTrigger", inpDoc, "manageItemBasedAllocationTrigger");
	            // Invoked with an explicit null template element; a null output is returned as
	            // null.
	            final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageItemBasedAllocationTrigger",inpDoc, (YFCElement) null);
	            if (outDoc == null) {
					return null;
				}
	            return outDoc.getDocument();
	        }
	        finally {
	            cat.endTimer("manageItemBasedAllocationTrigger");
	        }
	    }
	    
	    public org.w3c.dom.Document getSurroundingNodeList  (YFSEnvironment oEnv, org.w3c.dom.Document inXMLDoc)
	    {
	        cat.beginTimer("getSurroundingNodeList");
	        if (cat.isVerboseEnabled()){
	            cat.verbose("getSurroundingNodeList:"+ YFCLogUtil.toString(oEnv) +":"+ YFCLogUtil.toString(inXMLDoc));
	        }
	        try {
	            final YFSContext ctx = getContext(oEnv);
	            final YFCDocument inpDoc = YFCDocument.getDocumentFor(inXMLDoc);
	           
	            // A new OMPGetSurroundingNodeList finds the nodes; a null result is returned as
	            // null.
	            OMPGetSurroundingNodeList obj=new OMPGetSurroundingNodeList();
	            YFCDocument outDoc =  obj.getSurroundingNodeList(ctx, inpDoc);
	            if (outDoc == null) 
	                return null;
	            return outDoc.getDocument();
	        }finally{
	            cat.endTimer("getSurroundingNodeList");
	        }
	        
	    }
	    public org.w3c.dom.Document getPriceListForOrdering(YFSEnvironment env, org.w3c.dom.Document inDoc){
			cat.beginTimer("getPriceListForOrdering");
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
			}
			try{
				YFSContext ctx = getContext(env);
				// Price list comes from the static
				// YFSGetPriceListForOrdering.getPriceListForOrdering and is unwrapped.
				YFCDocument outDoc = YFSGetPriceListForOrdering.
					getPriceListForOrdering(ctx, YFCDocument.getDocumentFor(inDoc));
				return outDoc.getDocument();
			}
			finally {
				cat.endTimer("getPriceListForOrdering");
			}
		}
  /**
   * Manages a stop delivery request.
   * @param env    Environment
   * @param inXML  Input document
   * @return       Output document
   **/
  public Document manageStopDeliveryRequest(YFSEnvironment env, Document inXML){
	  cat.beginTimer("manageStopDeliveryRequest");
      if (cat.isVerboseEnabled()) {
          cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inXML));
      }      
      YFSContext ctx=getContext(env);
      // A new OMPManageStopDeliveryRequest handles the request for the context from getContext;
      // its output is unwrapped with no null check.
      YFCDocument docOutput=new OMPManageStopDeliveryRequest().manageStopDeliveryRequest(ctx, YFCDocument.getDocumentFor(inXML));
      cat.endTimer("manageStopDeliveryRequest");
      return docOutput.getDocument();
  }
  
	/**
	 * Returns the list of stop delivery requests matching the input.
	 *
	 * @param oEnv                 Environment Context
	 * @param docInput             Search criteria.
	 * 
	 * @return                     The list of stop delivery requests.
	 */
	public Document getStopDeliveryRequestList(YFSEnvironment oEnv,
			Document docInput) {
		cat.beginTimer("getStopDeliveryRequestList");

		YFCDocument input = YFCDocument.getDocumentFor(docInput);

		YFSContext oCtx = getContext(oEnv);
		// getAPITemplate must yield a template for getStopDeliveryRequestList; without one
		// YFS10379 is raised naming the API. The list entity listStopDeliveryRequest is then
		// invoked with the template's root.
		YFCDocument tmpStopDeliveryRequestHeader = YCPTemplateManager
				.getInstance().getAPITemplate(oCtx,
						"getStopDeliveryRequestList", input, null);
		if (tmpStopDeliveryRequestHeader == null) {
			YFCException oErr = new YFCException("YFS10379");
			oErr.setAttribute("API", "getStopDeliveryRequestList");
			throw oErr;
		}

		YFCDocument docOutput = YCPEntityApi.getInstance().invoke(oCtx,
				"listStopDeliveryRequest", input,
				tmpStopDeliveryRequestHeader.getDocumentElement());
		cat.endTimer("getStopDeliveryRequestList");
		return docOutput.getDocument();
	}
	
  /**
   * Returns the details of a stop delivery request.
   * 
   * @param oEnv                 Environment Context
   * @param docInput             Identifies the stop delivery request.
   * 
   * @return                     The stop delivery request details.
   */

	public Document getStopDeliveryRequestDetails(YFSEnvironment oEnv,
			Document docInput) {
		cat.beginTimer("getStopDeliveryRequestDetails");

		YFCDocument input = YFCDocument.getDocumentFor(docInput);

		// Getting application context
		YFSContext oCtx = getContext(oEnv);

		// The details API needs its own template too; without one YFS10379 names
		// getStopDeliveryRequestDetails, and the getStopDeliveryRequest entity is invoked with the
		// template's root.
		YFCDocument tmpStopDeliveryRequestHeader = YCPTemplateManager
				.getInstance().getAPITemplate(oCtx,
						"getStopDeliveryRequestDetails", input, null);
		if (tmpStopDeliveryRequestHeader == null) {
			// No template matches the given criteria, raising an
			// exception.
			YFCException oErr = new YFCException("YFS10379");
			oErr.setAttribute("API", "getStopDeliveryRequestDetails");
			throw oErr;
		}

		YFCDocument docOutput = YCPEntityApi.getInstance().invoke(oCtx,
				"getStopDeliveryRequest", input,
				tmpStopDeliveryRequestHeader.getDocumentElement());
		if (docOutput == null) {
			// Document not found, throw an exception.
			YFCException ex = new YFCException("YCP0045");
			// The not-found error YCP0045 carries every attribute of the input root, so the caller
			// sees which keys were searched.
			ex.setAttributes(input.getDocumentElement().getAttributes());
			throw ex;
		}
		cat.endTimer("getStopDeliveryRequestDetails");
		return docOutput.getDocument();

	}
	  /**
	   * Triggers a request collection for the given input.
	   * 
	   * @param oEnv                 Environment Context
	   * @param docInput             Input document.
	   * 
	   */
	public Document triggerRequestCollection(YFSEnvironment oEnv,
			Document docInput) {
		cat.beginTimer("triggerRequestCollection");

		YFCDocument input = YFCDocument.getDocumentFor(docInput);
		YFSContext oCtx = getContext(oEnv);
		// Passes only the input's root element to
		// YFSCustomerAccountHandler.triggerRequestCollection and unwraps the result.
		YFCDocument docOutput = YFSCustomerAccountHandler
				.triggerRequestCollection(oCtx, input.getDocumentElement());
		cat.endTimer("triggerRequestCollection");
		return docOutput.getDocument();
	}

	/**
	 * Executes payment transactions for the given input.
	 * 
	 * @param oEnv
	 *            Environment Context
	 * @param docInput
	 *            Input document.
	 * 
	 */
	public Document executePaymentTransactions(YFSEnvironment oEnv,
			Document docInput) {
		cat.beginTimer("executePaymentTransactions");
		YFCDocument input = YFCDocument.getDocumentFor(docInput);
		// Getting application context
		YFSContext oCtx = getContext(oEnv);
		Document output = null;
		try {
			// A void input is rejected with YFS10363 before any payment transaction runs.
			if (YFCCommon.isVoid(input)) {
				throw new YFCException("YFS10363");
			}
			output = new YFSExecutePaymentTransactions()
					.executePaymentTransactions(oCtx, input).getDocument();
		} catch (YFCException e) {
			// A YFCException from this block has its stack trace printed and is rethrown
			// unchanged; other exception types pass through without the print.
			e.printStackTrace();
			throw e;
		}

		cat.endTimer("executePaymentTransactions");
		return output;
	}
	
	public org.w3c.dom.Document manageStatusInventoryTypes(final YFSEnvironment env, final org.w3c.dom.Document inDoc){
		cat.beginTimer("manageStatusInventoryTypes");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
			YFCLogUtil.toString(inDoc));
		}
		try{
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			
			// Process type resolution and the API markers are applied to the input before the
			// template is set and the entity runs.
			setProcessTypeKeyForManage(ctx, inpDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageStatusInventoryTypes", inpDoc, "manageStatusInventoryTypes");
			
		    final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageStatusInventoryTypes",inpDoc);

		    // Delete returns null after the entity call has run; other operations return the
		    // entity output, or null when there is none.
		    if(!(YFCObject.isVoid(inpDoc)||(YFCObject.isVoid(inpDoc.getDocumentElement())))){
				if(YFCObject.equals(inpDoc.getDocumentElement().getAttribute("Operation"), "Delete")){
					return null;
				}
			}
		    
		    if (outDoc == null) {
				return null;
			}
		    return outDoc.getDocument();
		}
		finally {
			cat.endTimer("manageStatusInventoryTypes");
		}
	}
	

	/**
	 * Creates a secondary order from a master order.
	 * 
	 * @param oEnv Enterprise Environment.
	 * @param docInput Input XML
	 * @return Response of the API.
	 */
	public Document createOrderFromMasterOrder(YFSEnvironment oEnv, Document docInput) {
		YFCDocument xmlInput = YFCDocument.getDocumentFor(docInput);
		YFSContext oCtx = getContext(oEnv);

		OMPMasterOrderManager oInstance = new OMPMasterOrderManager();
		// Passes the input's root element to OMPMasterOrderManager.createSecondaryOrderFromMaster;
		// cancelMasterOrder below uses the same manager's cancelMasterOrder.
		YFCDocument outputXML = oInstance.
				createSecondaryOrderFromMaster(oCtx, xmlInput.getDocumentElement());

		return outputXML.getDocument();
	}
	
	
	/**
	 * This will create order from quote
	 * 
	 * @param oEnv Enterprise Environment.
	 * @param docInput Input XML
	 * @return Response of the API.
	 */
	public Document createOrderFromQuote(YFSEnvironment oEnv, Document docInput) {
		YFCDocument xmlInput = YFCDocument.getDocumentFor(docInput);
		YFSContext oCtx = getContext(oEnv);

		OMPQuoteManager oInstance = new OMPQuoteManager();
		// Passes the whole input document to a new OMPQuoteManager and unwraps the created order.
		YFCDocument outputXML = oInstance.
				createOrderFromQuote(oCtx, xmlInput);

		return outputXML.getDocument();
	}
	
	
	public org.w3c.dom.Document getStatusInventoryTypesList(final YFSEnvironment env, final org.w3c.dom.Document inDoc){
		cat.beginTimer("getStatusInventoryTypesList");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
			YFCLogUtil.toString(inDoc));
		}
		try{
			final YFSContext ctx = getContext(env);
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			// Only the ProcessTypeKey is filled in for lists; unlike the manage path no
			// DocumentType or API markers are added.
			setProcessTypeKeyForList(ctx, inpDoc);
			YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getStatusInventoryTypesList", inpDoc, "listStatusInventoryTypes");
			
		    final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listStatusInventoryTypes",inpDoc);
		    
		    return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getStatusInventoryTypesList");
		}
	}
	
	public Document getChargeTransactionRequestList(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final String apiName = "getChargeTransactionRequestList";
		cat.beginTimer("getChargeTransactionRequestList");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			// The API name is passed as the third argument; manageChargeTransactionRequest below
			// passes its own name to the same singleton manager.
			final YFCDocument outDoc = OMPChargeTransactionRequestManager.getInstance().getChargeTransactionRequestList(getContext(env), 
					YFCDocument.getDocumentFor(inDoc), apiName);
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getChargeTransactionRequestList");
		}
	}
	
	public Document manageChargeTransactionRequest(final YFSEnvironment env, final org.w3c.dom.Document inDoc) {
		final String apiName = "manageChargeTransactionRequest";
		cat.beginTimer("manageChargeTransactionRequest");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			final YFCDocument outDoc = OMPChargeTransactionRequestManager.getInstance().manageChargeTransactionRequest(getContext(env), 
					YFCDocument.getDocumentFor(inDoc), apiName);
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("manageChargeTransactionRequest");
		}
	}
	
	/**
	 * Sets the ProcessTypeKey (and the DocumentType, if missing) on the input
	 * root from the matching process type, and marks the input as invoked by
	 * an API.
	 * 
	 * @param oCtx
	 * @param inDoc
	 */
	private void setProcessTypeKeyForManage(YFSContext oCtx, YFCDocument inDoc) {
		if(!YFCObject.isVoid(inDoc)){
			// Fills in ProcessTypeKey, and DocumentType when missing, from a YFS_Process_Type
			// looked up with the root, then marks the input as invoked by an API. A void document
			// or root is left unchanged.
			YFCElement eRootElem = inDoc.getDocumentElement();
			if(!YFCObject.isVoid(eRootElem)){
			
				String sProcessTypeKey = eRootElem.getAttribute("ProcessTypeKey");
				String sBaseProcessType = eRootElem.getAttribute("BaseProcessType");
				String sDocumentType = eRootElem.getAttribute("DocumentType");
				String sProcessType = eRootElem.getAttribute("ProcessType");
				
				// A lookup happens in two cases: no ProcessTypeKey but either ProcessType or both
				// BaseProcessType and DocumentType, or a ProcessTypeKey without DocumentType.
				// Example: ProcessTypeKey="K1" with no DocumentType looks up K1 and copies its
				// document type; BaseProcessType alone with no key triggers no lookup.
				if((YFCObject.isVoid(sProcessTypeKey) && 
						(!YFCObject.isVoid(sProcessType) ||
								(!YFCObject.isVoid(sBaseProcessType) && !YFCObject.isVoid(sDocumentType)))) ||
					(!YFCObject.isVoid(sProcessTypeKey) && YFCObject.isVoid(sDocumentType))){
					//look up the process type for the given input
					YFS_Process_Type processType = YFS_Process_TypeDBHome.getInstance().selectWithKey(oCtx, eRootElem);
					
					if(!YFCObject.isVoid(processType)){
						//set the ProcessTypeKey in the input XML
						eRootElem.setAttribute("ProcessTypeKey",processType.getProcess_Type_Key());
						
						//take the DocumentType from the process type when the input has none
						if(YFCObject.isVoid(sDocumentType)){						
							eRootElem.setAttribute("DocumentType",processType.getDocument_Type());
						}
					}						
				}
				
				// These two markers are set on every non-empty root, whether or not a lookup
				// happened.
				eRootElem.setAttribute("HasChainedParent","N");
				eRootElem.setAttribute("isInvokedByAPI","Y");
			}
		}
	}
	
	/**
	 * Sets the ProcessTypeKey on the input root from the matching process
	 * type when no StatusInventoryTypesKey or ProcessTypeKey is given.
	 * 
	 * @param oCtx
	 * @param inDoc
	 */
	private void setProcessTypeKeyForList(YFSContext oCtx, YFCDocument inDoc) {
		
		if(!YFCObject.isVoid(inDoc)){
			YFCElement eRootElem = inDoc.getDocumentElement();
			if(!YFCObject.isVoid(eRootElem)){
				// When StatusInventoryTypesKey is given the root is left unchanged.
				if(YFCObject.isVoid(eRootElem.getAttribute("StatusInventoryTypesKey"))){
					String sProcessTypeKey = eRootElem.getAttribute("ProcessTypeKey");
					String sBaseProcessType = eRootElem.getAttribute("BaseProcessType");
					String sDocumentType = eRootElem.getAttribute("DocumentType");
					String sProcessType = eRootElem.getAttribute("ProcessType");
					
					// Only the first lookup case of the manage path applies here: no
					// ProcessTypeKey, with ProcessType or with both BaseProcessType and
					// DocumentType.
					if(YFCObject.isVoid(sProcessTypeKey) && (!YFCObject.isVoid(sProcessType) ||
						(!YFCObject.isVoid(sBaseProcessType) && !YFCObject.isVoid(sDocumentType)))){
						//look up the process type for the given input
						YFS_Process_Type processType = YFS_Process_TypeDBHome.getInstance().selectWithKey(oCtx, eRootElem);
						if(!YFCObject.isVoid(processType)){
							//set the ProcessTypeKey in the input XML
							eRootElem.setAttribute("ProcessTypeKey",processType.getProcess_Type_Key());
						}
						
					}
				}
			}
		}
	}
	
	public Document validateItemForOrdering(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("validateItemForOrdering");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
						YFCLogUtil.toString(inDoc));
		}
		YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
		
		try {			
			OMPValidateItemForOrdering mgr = new OMPValidateItemForOrdering();
			// A new OMPValidateItemForOrdering checks the item; a null result is returned as null.
			YFCDocument retDoc = mgr.validateItemForOrdering(getContext(env), doc);
			
			if(retDoc == null){
				return null;
			}
			return retDoc.getDocument();			
		}
		finally {
			cat.endTimer("validateItemForOrdering");
		}		
	}
	

	public Document cancelMasterOrder(YFSEnvironment oEnv, Document docInput) {
		YFCDocument xmlInput = YFCDocument.getDocumentFor(docInput);
		YFSContext ctx = getContext(oEnv);

		OMPMasterOrderManager oInstance = new OMPMasterOrderManager();
		// Passes the input's root element to OMPMasterOrderManager.cancelMasterOrder and unwraps
		// the result.
		YFCDocument outputXML = oInstance.
				cancelMasterOrder(ctx, xmlInput.getDocumentElement());

		return outputXML.getDocument();
	}

	
	/**
	 * Creates or modifies an opportunity.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document manageOpportunity(YFSEnvironment oEnv,Document docInput){	
		cat.beginTimer("manageOpportunity");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) +":"+ 
						YFCLogUtil.toString(docInput));
		}		
		try{
			// manageOpportunity, getOpportunityList and getOpportunityDetails use a fresh
			// OMPOpportunityManager, whose methods already return a DOM, so nothing is unwrapped.
			OMPOpportunityManager oOppMgr = new OMPOpportunityManager();			
			Document outDoc = oOppMgr.manageOpportunity(getContext(oEnv),YFCDocument.getDocumentFor(docInput));			
			return outDoc;
		}finally{
			cat.endTimer("manageOpportunity");
		}	
	}
	
	public Document changeOpportunityStatus(YFSEnvironment oEnv,Document docInput){
		cat.beginTimer("changeOpportunityStatus");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) +":"+ 
						YFCLogUtil.toString(docInput));
		}		
		try{
			// Status changes go through a new OMPOpportunityStatusManager, which returns a DOM
			// directly.
			OMPOpportunityStatusManager oOPPStatMgr = new OMPOpportunityStatusManager();			
			org.w3c.dom.Document outDoc = oOPPStatMgr.changeOpportunityStatus(getContext(oEnv),YFCDocument.getDocumentFor(docInput));			
			return outDoc;
		}finally{
			cat.endTimer("changeOpportunityStatus");
		}		
	}
	
	public Document getOpportunityList(YFSEnvironment oEnv,Document docInput){
		cat.beginTimer("getOpportunityList");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) +":"+ 
						YFCLogUtil.toString(docInput));
		}		
		try{
			OMPOpportunityManager oOppMgr = new OMPOpportunityManager();			
			Document outDoc = oOppMgr.getOpportunityList(getContext(oEnv),YFCDocument.getDocumentFor(docInput));			
			return outDoc;
		}finally{
			cat.endTimer("getOpportunityList");
		}
	}
	
	public Document getOpportunityDetails(YFSEnvironment oEnv,Document docInput){
		cat.beginTimer("getOpportunityDetails");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) +":"+ 
						YFCLogUtil.toString(docInput));
		}		
		try{
			OMPOpportunityManager oOppMgr = new OMPOpportunityManager();			
			Document outDoc = oOppMgr.getOpportunityDetails(getContext(oEnv),YFCDocument.getDocumentFor(docInput));			
			return outDoc;
		}finally{
			cat.endTimer("getOpportunityDetails");
		}
	}

	public Document getAvailableInventory(YFSEnvironment oEnv, Document input) {
		YFCDocument docInput = YFCDocument.getDocumentFor(input);
		YFSContext ctx = getContext(oEnv);
		// Builds buffer parameters from the root, requests the getAvailableInventory template with
		// them, and fails with YFS10379 when none is found; the template root is then passed to
		// OMPPromiseAvailability.
		Map mapBufParams = getBufParamsFromInputXML(ctx, docInput.getDocumentElement());
		YFCDocument template =
			YCPTemplateManager.getInstance().getAPITemplate(
				ctx, "getAvailableInventory", docInput, mapBufParams);

		if (template == null) {
			final YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("API", "getAvailableInventory");
			throw ex;
		}
		final YFCDocument docOut =
			OMPPromiseAvailability.getInstance().getAvailableInventory(
				ctx,
				docInput,
				template.getDocumentElement());
		return docOut.getDocument();
	}

	public org.w3c.dom.Document getApplicablePricingRulesForOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		cat.beginTimer("APIImpl:getApplicablePricingRulesForOrder");
		try {
			// Passes the root element, not the document, to a new
			// YFSGetApplicablePricingRulesForOrder and returns its DOM directly.
			YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFSContext ctx = getContext(env);
			if (root == null) {
				throw new YFCException();
			}
			YFSGetApplicablePricingRulesForOrder apiInst = new YFSGetApplicablePricingRulesForOrder();
			org.w3c.dom.Document outDoc = apiInst.getApplicablePricingRulesForOrder(ctx, root);
			return outDoc;
		}

		finally {
			cat.endTimer("APIImpl:getApplicablePricingRulesForOrder");
		}
	}
	
	/**
	 * Build Map for Entity retrieval
	 * @param ctx
	 * @param root
	 * @return
	 */
	@Deprecated
	private Map getBufParamsFromInputXML(final YFSContext ctx, final YFCElement root) {
		final Map mapBufParams = new HashMap();
		// ENTERPRISE comes from the root: an explicit ENTERPRISE attribute wins; otherwise
		// CallingOrganizationCode, or OrganizationCode when that is empty, is resolved to the
		// organization's primary enterprise key.
		if (root.hasAttribute("ENTERPRISE")) {
			mapBufParams.put(
				"ENTERPRISE",
				root.getAttribute("ENTERPRISE"));
		} else if (
			root.hasAttribute("CallingOrganizationCode")
				|| root.hasAttribute("OrganizationCode")) {
			String sOrg =
				root.getAttribute("CallingOrganizationCode");
			// Example: an empty CallingOrganizationCode with OrganizationCode ORG1 resolves ORG1;
			// if that organization is found its primary enterprise key becomes ENTERPRISE, if not
			// the key is left out of the map.
			if (YFCCommon.isVoid(sOrg)) {
				sOrg =
					root.getAttribute("OrganizationCode");
			}
			if (!YFCCommon.isVoid(sOrg)) {
				final YFS_Organization oOrg =
					YCPFactory.getInstance().getOrganization(
						ctx,
						sOrg);
				if (oOrg != null) {
					mapBufParams.put(
						"ENTERPRISE",
						oOrg.getPrimary_Enterprise_Key());
				}
			}
		}
		// DocumentType is always put, even when the root has no such attribute.
		mapBufParams.put(
			"DocumentType",
			root.getAttribute("DocumentType"));
		return mapBufParams;
	}

	public Document getOrderHoldTypeList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getOrderHoldTypeList");
		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
							YFCLogUtil.toString(inDoc));
			}
		}
		
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFSContext ctx = getContext(env);
		// The getOrderHoldTypeList template's root is passed to the listOrderHoldType entity, so
		// entityTemplate must not be null here.
		YFCDocument entityTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getOrderHoldTypeList", inpDoc, null);
		
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, 
				"listOrderHoldType",inpDoc, entityTemplate.getDocumentElement()); 

		cat.endTimer("getOrderHoldTypeList");
		return outDoc.getDocument();
	}

	public Document capturePayment(final YFSEnvironment env, final Document inDoc) {
		
		cat.beginTimer("capturePayment");
		
		try {
			// A null input fails with YCP0073 before anything is logged or parsed.
			if (inDoc == null) {
				throw new YFCException("YCP0073");
			}
			if (cat.isVerboseEnabled()) {
				if (cat.isVerboseEnabled()) {
					cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
				}
			}
			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			OMPCapturePayment oCapturePayment = new OMPCapturePayment();
			
			// env is cast straight to YFSContext rather than going through getContext, so a
			// different YFSEnvironment type causes a ClassCastException.
			YFCDocument outDoc = oCapturePayment.capturePayment((YFSContext)env, inpDoc);
			
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("capturePayment");
		}		
	}

	public Document getChargeTransactionList(final YFSEnvironment env, final Document inDoc) {
		
		cat.beginTimer("getChargeTransactionList");
		
		try {
			// Same shape as capturePayment: null input raises YCP0073, env is cast to YFSContext,
			// and a new OMPGetChargeTransactionList builds the list.
			if (inDoc == null) {
				throw new YFCException("YCP0073");
			}
			if (cat.isVerboseEnabled()) {
				if (cat.isVerboseEnabled()) {
					cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
				}
			}
			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			OMPGetChargeTransactionList oGetChargeTranList = new OMPGetChargeTransactionList();
			
			YFCDocument outDoc = oGetChargeTranList.getChargeTransactionList((YFSContext)env, inpDoc);
			
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getChargeTransactionList");
		}		
	}
	
	public Document voidChargeTransaction(final YFSEnvironment env, final Document inDoc) {
		
		cat.beginTimer("voidChargeTransaction");
		
		try {
			// Same shape as capturePayment, voiding through a new OMPVoidChargeTransaction.
			if (inDoc == null) {
				throw new YFCException("YCP0073");
			}
			if (cat.isVerboseEnabled()) {
				if (cat.isVerboseEnabled()) {
					cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
				}
			}
			
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			final OMPVoidChargeTransaction oVoidChargeTran = new OMPVoidChargeTransaction();
			
			final YFCDocument outDoc = oVoidChargeTran.voidChargeTransaction((YFSContext)env, inpDoc);
			
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("voidChargeTransaction");
		}		
	}
  
    public Document computeRefundPayments(final YFSEnvironment env, final Document inDoc) {
		
		// The timer is recorded under computeReturnPayments; the context comes from getContext,
		// unlike the three payment APIs above that cast env.
		cat.beginTimer("computeReturnPayments");
		
		try {
			if (inDoc == null) {
				throw new YFCException("YCP0073");
			}
			if (cat.isVerboseEnabled()) {
				if (cat.isVerboseEnabled()) {
					cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
				}
			}
			
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			final OMPReturnPaymentManager retPayManager = new OMPReturnPaymentManager();
			
			final YFCDocument outDoc = retPayManager.computeReturnPayments(getContext(env), inpDoc);
			
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("computeReturnPayments");
		}		
	}
    
    public Document getOrderInvoiceDetailList(final YFSEnvironment env, final Document inDoc) {
		cat.beginTimer("getOrderInvoiceDetailList");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
		}
		try {
			YFCDocument	inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFSContext	oCtx = getContext(env);	
			YFCDocument outDoc = null;
			// The template is requested before the input null check; a missing template raises
			// YFS10379 naming getOrderInvoiceDetailList.
			YFCDocument	tmpDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "getOrderInvoiceDetailList", inpDoc, null);
	        
	        if (inpDoc == null) {
	    		YFCException ex = new YFCException("YFS10363");
	    		ex.setAttribute("Input XML","");
	    		throw ex;
	    	}
			if (tmpDoc == null) {
				YFCException ex = new YFCException("YFS10379");
				ex.setAttribute("API", "getOrderInvoiceDetailList");
				throw ex;
			}
			// IsHistory picks the entity: false reads listOrderInvoiceDetail, true reads
			// listOrderInvoiceDetailH, both with the same template root.
			if (!(inpDoc.getDocumentElement().getBooleanAttribute("IsHistory"))) {
				outDoc = YCPEntityApi.getInstance().invoke(oCtx, "listOrderInvoiceDetail",inpDoc, tmpDoc.getDocumentElement());
			} else {
				outDoc = YCPEntityApi.getInstance().invoke(oCtx, "listOrderInvoiceDetailH",inpDoc, tmpDoc.getDocumentElement());
			}
			if (outDoc == null) {
				return null;
			}
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("getOrderInvoiceDetailList");
		}
	}
    
    public Document checkOrderTransactionComplete(final YFSEnvironment env, final Document inDoc) {
		
		cat.beginTimer("checkOrderTransactionComplete");
		
		try {
			// Same shape as capturePayment: null input raises YCP0073, env is cast to YFSContext,
			// and a new OMPOrderTransactionComplete does the check.
			if (inDoc == null) {
				throw new YFCException("YCP0073");
			}
			if (cat.isVerboseEnabled()) {
				if (cat.isVerboseEnabled()) {
					cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
				}
			}
			
			final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			final OMPOrderTransactionComplete  oOrderTranComp = new OMPOrderTransactionComplete();
			
			final YFCDocument  outDoc = oOrderTranComp.checkOrderTransactionComplete((YFSContext)env, inpDoc);
			
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("checkOrderTransactionComplete");
		}		
	}
    
    public Document manageReturnDisposition (YFSEnvironment env, Document inDoc){
    	final YFSContext ctx = getContext(env);
		final YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		// Plain entity call: template for manageReturnDisposition, then the entity of the same
		// name, with its output unwrapped.
		YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageReturnDisposition", inpDoc, 
				"manageReturnDisposition");
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageReturnDisposition",
				inpDoc);
		return outDoc.getDocument();
    }

}
