/*
 * Per-document-type settings read from a YFS_DOCUMENT_PARAMS row. Boolean switches cover steps
 * such as reservation, pricing, invoicing, inventory updates and item validation. String lookups
 * return document types, transaction ids, demand types and rule names. A few lookups take an
 * entity type or a base transaction id and return the value for that input. The nested
 * TemplateDocumentEP carries the params and a changeable answer into an extension point.
 */
package com.pelmevel.shared.dbi;

/**
 * Abstract contract for the YFS_DOCUMENT_PARAMS entity: the columns come from YFS_Document_ParamsBase, the
 * members below are implemented by the implementation class.
 */
public abstract class YFS_Document_Params extends com.pelmevel.shared.dbclasses.YFS_Document_ParamsBase {

	public abstract boolean LogAuditForDraftOrderRequired();
	public abstract boolean POCreateRequried();
	public abstract boolean actualOrderPricingRequired();
	public abstract boolean buyerInventoryUpdateRequried();
	public abstract boolean consolidateToRelease();
	public abstract boolean createChainedOrder();
	public abstract boolean createReleaseForProductsBeingDelivered();
	public abstract boolean draftOrderPricingRequired();
	public abstract String getChainedDropShipOrderDocType();
	public abstract String getChainedProcurementPurchaseOrderDocType();
	public abstract String getChainedProcurementTransferOrderDocType();
	public abstract String getCompletedTransactionId();
	/**
	 * Returns a boolean even though its name begins with get.
	 */
	public abstract boolean getDefaultDeliveryMethod();
	public abstract String getDemandTypeForOrderReservations();
	public abstract String getDemandTypeForRelease();
	public abstract String getDemandTypeForSchedule();
	public abstract String getDocumentClassification();
	public abstract String getDriverDate();
	public abstract String getFulfillmentProcess();
	/**
	 * Maps the given base transaction id to the transaction id used for fulfillment under these
	 * params.
	 */
	public abstract String getFulfillmentTransactionId(String sBaseTransactionId);
	public abstract String getNegotiationProcessType(String sEntityType);
	/**
	 * Needs both the entity type and the base transaction id; getNegotiationProcessType needs only
	 * the entity type.
	 */
	public abstract String getNegotiationTranId(String sEntityType, String sBaseTranId);
	public abstract String getOrderNegotiationRule();
	public abstract String getOrderReleaseModifyTransactionId();
	public abstract String getProcurementPlacedSupplyType();
	public abstract String getRefundFulfillmentDocType();
	public abstract String getReleaseNegotiationRule();
	/**
	 * Returns a YFCDocument chosen by the template type string passed in.
	 */
	public abstract com.pelmevel.yfc.dom.YFCDocument getTemplate(String sTemplateType);
	public abstract String getTemplateOrderDocumentType();
	public abstract boolean inventoryReadRequired();
	public abstract boolean invoiceCreationForProFormaRequired();
	public abstract boolean invoiceCreationRequired();
	public abstract boolean isReturnDocument();
	public abstract boolean isTemplateDocument();
	public abstract boolean itemValidationRequired();
	public abstract boolean itemValidationRequiredForVas();
	public abstract boolean paymentUpdateRequried();
	public abstract boolean receiveMessageFromDerivedChild();
	public abstract boolean reservationRequried();
	public abstract boolean sellerInventoryUpdateRequried();
	public abstract boolean sendMessageToDerivedParent();
	/**
	 * The document type rules of these params (YSCDocumentParamsCustomDBUtilImpl).
	 */
	public abstract com.pelmevel.shared.dbext.YSCDocumentParamsCustomDBUtil getYSCImpl();

	/**
	 * What the "YFS_Document_Params.IS_TEMPLATE_DOCUMENT" extension point is handed: the params and
	 * the answer, which an extension sets to true.
	 */
	public static class TemplateDocumentEP {
		/**
		 * Public and not final, so an extension can read or replace the params it was handed.
		 */
		public YFS_Document_Params entity;
		/**
		 * Stays false, the Java default, until an extension sets it, because the constructor
		 * leaves it alone.
		 */
		public boolean isTemplateDocument;

		/**
		 * Sets only entity; isTemplateDocument starts false.
		 */
		public TemplateDocumentEP(YFS_Document_Params entity) {
			this.entity = entity;
		}
	}
}
