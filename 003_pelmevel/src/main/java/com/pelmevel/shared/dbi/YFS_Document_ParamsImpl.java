/*
 * Answers the document-type rules an order flow asks about, such as pricing, reservations, chained
 * and return document types and templates, for one params row. Nearly every query forwards to a
 * helper object held by the row and passes the row itself, so the helper reads this row's data.
 * The helper is made on the first query and reused for the rest. Only isTemplateDocument asks
 * registered extensions instead of the helper.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbext.YSCDocumentParamsCustomDBUtil;
import com.pelmevel.ysc.customutil.YSCDocumentParamsCustomDBUtilImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

/**
 * The concrete document params that YFS_Document_ParamsBase makes for each row. The rules come
 * from the params XML of the row, read by one YSCDocumentParamsCustomDBUtilImpl per entity.
 */
public class YFS_Document_ParamsImpl extends YFS_Document_Params {

	/**
	 * Null until the first query. getYSCImpl fills it, so read it through getYSCImpl or ysc()
	 * rather than directly, or the first access may see null.
	 */
	private YSCDocumentParamsCustomDBUtilImpl yscImpl = null;

	/**
	 * Makes the helper lazily, once per params object. Later calls return the same instance, so
	 * all queries on this row share it.
	 */
	public YSCDocumentParamsCustomDBUtil getYSCImpl() {
		if (yscImpl == null) {
			yscImpl = new YSCDocumentParamsCustomDBUtilImpl();
		}
		return yscImpl;
	}

	/**
	 * Typed shortcut used by the forwarding methods. The cast holds because getYSCImpl hands back
	 * this field, which is declared as the concrete helper type.
	 */
	private YSCDocumentParamsCustomDBUtilImpl ysc() {
		return (YSCDocumentParamsCustomDBUtilImpl) getYSCImpl();
	}

	/**
	 * Each query below passes this, so its answer depends on this row's own params, not on which
	 * row first made the helper.
	 */
	public boolean LogAuditForDraftOrderRequired() {
		return ysc().LogAuditForDraftOrderRequired(this);
	}

	public boolean POCreateRequried() {
		return ysc().POCreateRequried(this);
	}

	public boolean actualOrderPricingRequired() {
		return ysc().actualOrderPricingRequired(this);
	}

	public boolean buyerInventoryUpdateRequried() {
		return ysc().buyerInventoryUpdateRequried(this);
	}

	public boolean consolidateToRelease() {
		return ysc().consolidateToRelease(this);
	}

	public boolean createChainedOrder() {
		return ysc().createChainedOrder(this);
	}

	public boolean createReleaseForProductsBeingDelivered() {
		return ysc().createReleaseForProductsBeingDelivered(this);
	}

	public boolean draftOrderPricingRequired() {
		return ysc().draftOrderPricingRequired(this);
	}

	public String getChainedDropShipOrderDocType() {
		return ysc().getChainedDropShipOrderDocType(this);
	}

	public String getChainedProcurementPurchaseOrderDocType() {
		return ysc().getChainedProcurementPurchaseOrderDocType(this);
	}

	public String getChainedProcurementTransferOrderDocType() {
		return ysc().getChainedProcurementTransferOrderDocType(this);
	}

	public String getCompletedTransactionId() {
		return ysc().getCompletedTransactionId(this);
	}

	public boolean getDefaultDeliveryMethod() {
		return ysc().getDefaultDeliveryMethod(this);
	}

	public String getDemandTypeForOrderReservations() {
		return ysc().getDemandTypeForOrderReservations(this);
	}

	public String getDemandTypeForRelease() {
		return ysc().getDemandTypeForRelease(this);
	}

	public String getDemandTypeForSchedule() {
		return ysc().getDemandTypeForSchedule(this);
	}

	public String getDocumentClassification() {
		return ysc().getDocumentClassification(this);
	}

	public String getDriverDate() {
		return ysc().getDriverDate(this);
	}

	public String getFulfillmentProcess() {
		return ysc().getFulfillmentProcess(this);
	}

	/**
	 * The base transaction id goes to the helper unchanged, together with this row, and the result
	 * comes from the helper.
	 */
	public String getFulfillmentTransactionId(String sBaseTransactionId) {
		return ysc().getFulfillmentTransactionId(this, sBaseTransactionId);
	}

	/**
	 * The entity type is passed through so the helper can answer per entity for the same row.
	 * getNegotiationTranId takes the same type plus a base transaction id.
	 */
	public String getNegotiationProcessType(String sEntityType) {
		return ysc().getNegotiationProcessType(this, sEntityType);
	}

	public String getNegotiationTranId(String sEntityType, String sBaseTranId) {
		return ysc().getNegotiationTranId(this, sEntityType, sBaseTranId);
	}

	public String getOrderNegotiationRule() {
		return ysc().getOrderNegotiationRule(this);
	}

	public String getOrderReleaseModifyTransactionId() {
		return ysc().getOrderReleaseModifyTransactionId(this);
	}

	public String getProcurementPlacedSupplyType() {
		return ysc().getProcurementPlacedSupplyType(this);
	}

	public String getRefundFulfillmentDocType() {
		return ysc().getRefundFulfillmentDocType(this);
	}

	public String getReleaseNegotiationRule() {
		return ysc().getReleaseNegotiationRule(this);
	}

	/**
	 * Unlike the other queries this returns a document. sTemplateType is handed to the helper
	 * together with this row.
	 */
	public YFCDocument getTemplate(String sTemplateType) {
		return ysc().getTemplate(this, sTemplateType);
	}

	public String getTemplateOrderDocumentType() {
		return ysc().getTemplateOrderDocumentType(this);
	}

	public boolean inventoryReadRequired() {
		return ysc().inventoryReadRequired(this);
	}

	public boolean invoiceCreationForProFormaRequired() {
		return ysc().invoiceCreationForProFormaRequired(this);
	}

	public boolean invoiceCreationRequired() {
		return ysc().invoiceCreationRequired(this);
	}

	public boolean isReturnDocument() {
		return ysc().isReturnDocument(this);
	}

	/**
	 * Asks the extensions at "YFS_Document_Params.IS_TEMPLATE_DOCUMENT"; false when none says so.
	 */
	public boolean isTemplateDocument() {
		// A new ep is made for each call, so an answer set during one call never carries into the
		// next.
		TemplateDocumentEP ep = new TemplateDocumentEP(this);
		// Extensions run with the row's own DB context. The answer is read from ep only after this
		// call returns, so an extension must set it during the call.
		YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "YFS_Document_Params.IS_TEMPLATE_DOCUMENT", ep);
		return ep.isTemplateDocument;
	}

	public boolean itemValidationRequired() {
		return ysc().itemValidationRequired(this);
	}

	public boolean itemValidationRequiredForVas() {
		return ysc().itemValidationRequiredForVas(this);
	}

	public boolean paymentUpdateRequried() {
		return ysc().paymentUpdateRequried(this);
	}

	public boolean receiveMessageFromDerivedChild() {
		return ysc().receiveMessageFromDerivedChild(this);
	}

	public boolean reservationRequried() {
		return ysc().reservationRequried(this);
	}

	public boolean sellerInventoryUpdateRequried() {
		return ysc().sellerInventoryUpdateRequried(this);
	}

	public boolean sendMessageToDerivedParent() {
		return ysc().sendMessageToDerivedParent(this);
	}
}
