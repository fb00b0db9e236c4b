/*
 * Reads a document type's parameter XML once into cached string fields and answers configuration
 * questions from them. It also resolves workflow process types and transaction ids through
 * YFSWorkFlowManager and the transaction table. readDocument parses only while _root is null, so
 * every later call on the same instance reads the cached values no matter which
 * YFS_Document_Params is passed. One instance therefore holds the settings of the first params
 * object it parsed. Boolean methods mostly return true only when their attribute is exactly "Y".
 * The transaction lookups never touch the XML; they query through the DB context of the object
 * passed in.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbext.YSCDocumentParamsCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Document_Template;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YCPErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YSCDocumentParamsCustomDBUtilImpl implements YSCDocumentParamsCustomDBUtil, YCPErrorCodes, YCPConstants, YFSAPILiterals, YCPWorkFlowConsts {

	/**
	 * Set together with _root by readDocument; a non-null _root means the XML is already parsed
	 * and the fields below are final for this instance.
	 */
	YFCDocument _paramsXML;
	YFCElement _root;
	String _documentType;
	String _inventoryInterface;
	String _inventoryRead;	
	String _scheduleDemandType;
	String _releaseDemandType;
	String _reservation;
	String _payment;
	String _POCreate;
	String _priceDraftOrder;
	String _priceActualOrder;
	String _validateItem;
	String _invoice;
	String _sendMessageToDerivedParent;
	String _orderReservationDemandType;
	String _invoiceProForma;
	String _consolidateToRelease;
	String _createChainedOrder;
	String _createReleaseForProdDel;
	String _templateOrderDocumentType;
	String _applyDefaultTemplate;
	String _complete;
	String _driverDate;
	String _documentClassification;
	String _LogAuditsForDraftOrder;
	String _isTemplateDocument;
	String _DefaultDeliveryMethod;
	String _ChainedDropShipOrderDocType;
	String _ChainedProcurementPurchaseOrderDocType;
	String _ChainedProcurementTransferOrderDocType;
	String _CreateChainedOrdersImmediately;
	String _RefundFulfillmentDocType ;
	String _ReceiveMessageFromDerivedChild;
	
	String _ProcurementPlacedSupplyType;
	
	String _negotiationRule;
	String _validateItemForVas;
	
	/**
	 * Values expected in the InventoryInterfaces attribute: "Both" makes the seller and buyer
	 * inventory checks both true, while "None", any other value or an absent attribute makes both
	 * false.
	 */
	public static final String YFS_INVENTORY_BUY	="Buy";
	public static final String YFS_INVENTORY_SELL = "Sell";
	public static final String YFS_INVENTORY_BOTH = "Both";
	
	public static final String YFS_INVENTORY_NONE = "None";
	
	/**
	 * Reads the isTemplateDocument attribute of ORDER_FULFILLMENT; if that element is missing the
	 * field stays null and the result is false.
	 */
	public boolean isTemplateDocument(YFS_Document_Params obj){
		readDocument(obj);
		
		if(YFCUtils.equals(_isTemplateDocument, "Y"))
		{
			return true;
		}
		return false;
		
		
	}
	
	
	public void readDocument(YFS_Document_Params obj) throws YFCException
	{
		// Lazy, one-time parse; once _root is set, a different params object passed later is
		// ignored.
		if (_root == null)
		{
			// A null or empty params string throws before any field is assigned, so _root stays
			// null and the next call tries to parse again.
			if (YFCUtils.isVoid(obj.getDocument_Params()))
				throw new YFCException("DOCUMENT_NOT_SETUP");
			_paramsXML = YFCDocument.getDocumentFor(obj.getDocument_Params());
			_root = _paramsXML.getDocumentElement();
			// Only the first ORDER_FULFILLMENT element found is used; without one, every field it
			// feeds stays null, so those flag methods return false and those getters return null.
			YFCNodeList nOrderFulfillment = _root.getElementsByTagName("ORDER_FULFILLMENT");
			YFCElement eOrderFulfillment = (YFCElement) nOrderFulfillment.item(0);

			if (eOrderFulfillment != null){
				_inventoryInterface = eOrderFulfillment.getAttribute("InventoryInterfaces");
				_payment 			= eOrderFulfillment.getAttribute("Payment");
				_inventoryRead 		= eOrderFulfillment.getAttribute("InventoryRead");
				_scheduleDemandType = eOrderFulfillment.getAttribute("DemandTypeForSchedule");
				_releaseDemandType	= eOrderFulfillment.getAttribute("DemandTypeForRelease");
				_orderReservationDemandType	=eOrderFulfillment.getAttribute("DemandTypeForOrderReservation");
				_reservation		= eOrderFulfillment.getAttribute("Reservation");
				_POCreate			=eOrderFulfillment.getAttribute("POCreate");
				_priceDraftOrder	=eOrderFulfillment.getAttribute("PriceDraftOrder");
				_priceActualOrder	=eOrderFulfillment.getAttribute("PriceActualOrder");
				_validateItem		=eOrderFulfillment.getAttribute("ValidateItem");
				_consolidateToRelease=eOrderFulfillment.getAttribute("ConsolidateToRelease");
				_createChainedOrder =eOrderFulfillment.getAttribute("CreateChainedOrder");
				_invoice			=eOrderFulfillment.getAttribute("Invoice");
				_invoiceProForma	=eOrderFulfillment.getAttribute("ProFormaInvoice");
				_sendMessageToDerivedParent=eOrderFulfillment.getAttribute("SendMessageToDerivedParent");
				_DefaultDeliveryMethod = eOrderFulfillment.getAttribute("DefaultDeliveryMethod");
				_ChainedDropShipOrderDocType = eOrderFulfillment.getAttribute("ChainedDropShipOrderDocType");
				_ChainedProcurementPurchaseOrderDocType = eOrderFulfillment.getAttribute("ChainedProcurementPurchaseOrderDocType");
				_RefundFulfillmentDocType = eOrderFulfillment.getAttribute("RefundFulfillmentDocType");
				_ChainedProcurementTransferOrderDocType = eOrderFulfillment.getAttribute("ChainedProcurementTransferOrderDocType");
				_CreateChainedOrdersImmediately = eOrderFulfillment.getAttribute("CreateChainedOrdersImmediately");
				// CompletedTransactionId comes from the root element, but it is read only inside
				// this block, so it stays null when ORDER_FULFILLMENT is absent.
				_complete  			= _root.getAttribute("CompletedTransactionId");
				_documentClassification = eOrderFulfillment.getAttribute("DocumentClassification");
				_isTemplateDocument = eOrderFulfillment.getAttribute("isTemplateDocument");
				_templateOrderDocumentType = eOrderFulfillment.getAttribute("TemplateOrderDocumentType");
				_driverDate			=eOrderFulfillment.getAttribute("DriverDate");
				_LogAuditsForDraftOrder=eOrderFulfillment.getAttribute("LogAuditsForDraftOrder");	
				_ProcurementPlacedSupplyType = eOrderFulfillment.getAttribute("ProcurementPlacedSupplyType");
				_createReleaseForProdDel = eOrderFulfillment.getAttribute("CreateShipmentsForProductsBeingDelivered");
				// Defaults to "Y" when the attribute is absent, so receiveMessageFromDerivedChild
				// is true unless the attribute says otherwise, provided ORDER_FULFILLMENT exists.
				_ReceiveMessageFromDerivedChild = eOrderFulfillment.getAttribute("ReceiveMessageFromDerivedChild", "Y");
			}
			
			YFCNodeList nOrderNegotiation = _root.getElementsByTagName("ORDER_NEGOTIATION");
			YFCElement eOrderNegotiation = (YFCElement) nOrderNegotiation.item(0);

			if (eOrderNegotiation != null) {
				_negotiationRule = eOrderNegotiation.getAttribute("NegotiationRule");
			}
			
			// The VAS element carries its own ValidateItem, kept apart from the ORDER_FULFILLMENT
			// one read into _validateItem.
			YFCNodeList nVasWorkOrder = _root.getElementsByTagName("VAS");
			YFCElement eWorkOrder = (YFCElement) nVasWorkOrder.item(0);

			if (eWorkOrder != null) {
				_validateItemForVas = eWorkOrder.getAttribute("ValidateItem");
			}
		}
	}
	
	public String getTemplateOrderDocumentType(YFS_Document_Params obj){
		readDocument(obj);
		return _templateOrderDocumentType;
	}
	
	/**
	 * 
	 * Method gets the Transaction ID of the ORDER_RELEASE_CHANGE transaction
	 * in the fulfillment process of the document type. When several
	 * transactions match, the SYSTEM one is used.
	 */
	public String getOrderReleaseModifyTransactionId(YFS_Document_Params obj) {

		String sTranId = null;
		YFSContext oEnv = (YFSContext) obj.getDBContext();
		String sBaseTransactionId = "ORDER_RELEASE_CHANGE";

		// Resolves the process type key of the ORDER_FULFILLMENT process for this document type;
		// the XML is not consulted.
		String sProcessType = YFSWorkFlowManager.getProcessTypeForDocumentType(oEnv, obj.getDocument_Type(), "ORDER_FULFILLMENT");
		String sBaseTransactionKey = YFSWorkFlowManager.getBaseTransactionKeyForBaseTransactionId(oEnv, sBaseTransactionId);
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("BASE_TRANSACTION_KEY", "=", sBaseTransactionKey);
		oPLT.appendAND().appendString("PROCESS_TYPE_KEY", "=", sProcessType);
		// Fetches every transaction with the ORDER_RELEASE_CHANGE base key and that process type,
		// with no row limit.
		List colTransactions = YFS_TransactionDBHome.getInstance().listWithWhere(oEnv, oPLT, Integer.MAX_VALUE);
		YFS_Transaction oTran = null;
		// Exactly one row is used whatever its type; with zero or several rows the first one whose
		// Trantype is "SYSTEM" is taken. For example, rows typed USER, SYSTEM, SYSTEM give the
		// second row.
		if (colTransactions.size() != 1) {
			Iterator i = colTransactions.iterator();
			while (i.hasNext()) {
				YFS_Transaction oTempTran = (YFS_Transaction) i.next();
				if (YFCUtils.equals(oTempTran.getTrantype(), "SYSTEM")) {
					oTran = oTempTran;
					break;
				}

			}
		}
		else
			oTran = (YFS_Transaction) colTransactions.get(0);

		// Reached with no rows at all, or with several rows none of them SYSTEM; the error carries
		// both keys used in the query.
		if (oTran == null) {
			YFCException ex = new YFCException("YCP0063");
			ex.setAttribute("ProcessTypeKey", sProcessType);
			ex.setAttribute("BaseTransactionKey", sBaseTransactionKey);
			throw ex;
		}
		return oTran.getTranid();

	}
	
	public boolean consolidateToRelease(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		if (YFCUtils.equals(_consolidateToRelease, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean sendMessageToDerivedParent(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_sendMessageToDerivedParent, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean createChainedOrder(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_createChainedOrder, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean invoiceCreationRequired(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_invoice, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean invoiceCreationForProFormaRequired(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_invoiceProForma, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean itemValidationRequired(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_validateItem, "Y"))
			return true;
		else
			return false;
	}

	public boolean itemValidationRequiredForVas(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_validateItemForVas, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean draftOrderPricingRequired(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_priceDraftOrder, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean createReleaseForProductsBeingDelivered(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		// _createReleaseForProdDel holds the "CreateShipmentsForProductsBeingDelivered"
		// attribute of the document params. Returns true when the attribute is "Y"
		// or not set, i.e. false only when it is set to another value.
		if (YFCUtils.isVoid(_createReleaseForProdDel) || YFCUtils.equals(_createReleaseForProdDel, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean actualOrderPricingRequired(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_priceActualOrder, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean sellerInventoryUpdateRequried(YFS_Document_Params obj) throws YFCException {
		
		readDocument(obj);
		
		// "Sell" or "Both" gives true; "Buy" alone gives false.
		if (YFCUtils.equals(_inventoryInterface, YFS_INVENTORY_SELL) || YFCUtils.equals(_inventoryInterface, YFS_INVENTORY_BOTH))
			return true;
		else
			return false;
	}
	
	
    public boolean buyerInventoryUpdateRequried(YFS_Document_Params obj) throws YFCException {
		
		readDocument(obj);
		
		if (YFCUtils.equals(_inventoryInterface, YFS_INVENTORY_BUY) || YFCUtils.equals(_inventoryInterface, YFS_INVENTORY_BOTH))
			return true;
		else
			return false;
	}
    
    public boolean paymentUpdateRequried(YFS_Document_Params obj) throws YFCException {
		
		readDocument(obj);
		
		if (YFCUtils.equals(_payment, "Y"))
			return true;
		else
			return false;
	}
	
	public String getDemandTypeForSchedule(YFS_Document_Params obj) {
		readDocument(obj);
		return _scheduleDemandType;
	}
	
	public String getDemandTypeForRelease(YFS_Document_Params obj) {
		readDocument(obj);
		return _releaseDemandType;
	}
	
	public String getDemandTypeForOrderReservations(YFS_Document_Params obj) {
		readDocument(obj);
		// An empty or absent DemandTypeForOrderReservation falls back to "RSRV_ORDER", unlike the
		// schedule and release demand types, which return the raw value, possibly null.
		if(YFCUtils.isVoid(_orderReservationDemandType))
			return "RSRV_ORDER";
		return _orderReservationDemandType;
	}
	
	public boolean inventoryReadRequired(YFS_Document_Params obj) throws YFCException{
		readDocument(obj);
		if (YFCUtils.equals(_inventoryRead, "Y"))
			return true;
		else
			return false;
					
		
	}
	
	public boolean isReturnDocument(YFS_Document_Params obj) throws YFCException{
		// getDocumentClassification triggers the parse and maps an empty value to "Other", so only
		// an explicit "ReturnOrder" counts as a return.
		if (YFCUtils.equals(getDocumentClassification(obj), "ReturnOrder"))
			return true;
		else
			return false;
					
		
	}
	
	public String getDocumentClassification(YFS_Document_Params obj) throws YFCException{
		readDocument(obj);
		if (YFCUtils.isVoid(_documentClassification))
			return "Other";
		else 
			return _documentClassification;
	}
	
	public boolean reservationRequried(YFS_Document_Params obj) throws YFCException {
		
		readDocument(obj);
		if (YFCUtils.equals(_reservation, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean POCreateRequried(YFS_Document_Params obj) throws YFCException{
		readDocument(obj);
		if (YFCUtils.equals(_POCreate, "Y"))
			return true;
		else
			return false;
	}
	
	public String getOrderNegotiationRule(YFS_Document_Params obj) throws YFCException {
		readDocument(obj);
		return _negotiationRule;
	}
	public String getReleaseNegotiationRule(YFS_Document_Params obj) throws YFCException{
		readDocument(obj);
		// Unlike the order rule, which is read from ORDER_NEGOTIATION, the release rule is the
		// NegotiationRule attribute of the Entity whose EntityType is ORDER_RELEASE under the
		// Negotiation element.
		return getEntityAttribute(obj, "ORDER_RELEASE", "NegotiationRule");
	}
	
	/**
	 * Works from the workflow tables through the DB context and does not parse the XML.
	 */
	public String getFulfillmentProcess(YFS_Document_Params obj) throws YFCException{
		
		YFSContext oEnv = (YFSContext) obj.getDBContext();
		return YFSWorkFlowManager.getProcessTypeForDocumentType(oEnv, obj.getDocument_Type(), "ORDER_FULFILLMENT");
	}

	public String getCompletedTransactionId(YFS_Document_Params obj) {
		readDocument(obj);
		return _complete;

	}
	
	public String getNegotiationTranId(YFS_Document_Params obj, String sEntityType, String sBaseTranId) {
		String sTranId = null;
		YFSContext oEnv = (YFSContext) obj.getDBContext();
		// Only "ORDER" and "ORDER_RELEASE" are mapped, to the ORDER_NEGOTIATION and
		// RELEASE_NEGOTIATION processes; any other entity type returns null.
		if(YFCUtils.equals(sEntityType, "ORDER"))
			sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, obj.getDocument_Type(), "ORDER_NEGOTIATION", sBaseTranId);
		else if(YFCUtils.equals(sEntityType, "ORDER_RELEASE"))
			sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, obj.getDocument_Type(), "RELEASE_NEGOTIATION", sBaseTranId);
		return sTranId;
	}

	public String getNegotiationProcessType(YFS_Document_Params obj, String sEntityType) {
		YFSContext oEnv = (YFSContext) obj.getDBContext();
		String sDocumentType = null;
		// Same entity mapping as getNegotiationTranId; any other entity type returns null.
		if(YFCUtils.equals(sEntityType, "ORDER"))
			sDocumentType = YFSWorkFlowManager.getProcessTypeForDocumentType(oEnv, obj.getDocument_Type(), "ORDER_NEGOTIATION");
		else if(YFCUtils.equals(sEntityType, "ORDER_RELEASE"))
			sDocumentType = YFSWorkFlowManager.getProcessTypeForDocumentType(oEnv, obj.getDocument_Type(), "RELEASE_NEGOTIATION");
		return sDocumentType;
	}
	public String getEntityAttribute(YFS_Document_Params obj,String sEntityType, String sWhichTran){
		// Returned unchanged when no Entity matches, so callers get an empty string rather than
		// null in that case.
		String sTranId = "";

		readDocument(obj);
		// Expects a direct Negotiation child of the root; only its direct children are scanned.
		YFCElement oNeg = _root.getChildElement("Negotiation");
		Iterator oIter = oNeg.getChildren();
		while (oIter.hasNext())	{
			YFCNode n = (YFCNode) oIter.next();
			// Skips any child node that is not an Entity element, such as text nodes between
			// elements.
			if (!n.getNodeName().equals("Entity"))
				continue;

			YFCElement oEntity = (YFCElement) n;
			// The first Entity whose EntityType matches wins; later duplicates are never read.
			if (YFCUtils.equals(oEntity.getAttribute("EntityType"), sEntityType)){
				sTranId = oEntity.getAttribute(sWhichTran);
				break;
			}
		}
	    return sTranId;
	}

	public String getDriverDate(YFS_Document_Params obj) {

		readDocument(obj);
		return _driverDate;

	}
	
	/**
	 * Despite returning a boolean, this reports only whether DefaultDeliveryMethod is exactly "Y".
	 */
	public boolean getDefaultDeliveryMethod(YFS_Document_Params obj) {
		readDocument(obj);
		if (YFCUtils.equals(_DefaultDeliveryMethod, "Y"))
			return true;
		else
			return false;
	}
	
	public String getChainedDropShipOrderDocType(YFS_Document_Params obj) {
		readDocument(obj);
		return _ChainedDropShipOrderDocType;
	}
	
	public String getChainedProcurementPurchaseOrderDocType(YFS_Document_Params obj){
		readDocument(obj);
		return _ChainedProcurementPurchaseOrderDocType;
	}
	
	public String getRefundFulfillmentDocType(YFS_Document_Params obj){
		readDocument(obj);
		return _RefundFulfillmentDocType;
	}
	
	public String getChainedProcurementTransferOrderDocType(YFS_Document_Params obj){
		readDocument(obj);
		return _ChainedProcurementTransferOrderDocType;
	}
	
	public String getProcurementPlacedSupplyType(YFS_Document_Params obj) {
		readDocument(obj);
		return _ProcurementPlacedSupplyType;
	}
	
	public boolean getCreateChainedOrdersImmediately(YFS_Document_Params obj) {
		readDocument(obj);
		if (YFCUtils.equals(_CreateChainedOrdersImmediately, "Y"))
			return true;
		else
			return false;
	}
	
	/**
	 * Queries through the oEnv argument rather than obj's own context, and returns the transaction
	 * key, not the transaction id.
	 */
	public String getTransactionForProcessType(YFS_Document_Params obj,
			YFSContext oEnv, String sBaseProcessType,
			String sBaseTransactionId) {

		// SELECT ... 
		//	FROM YFS_TRANSACTION,YFS_BASE_TRANSACTION YBT,YFS_PROCESS_TYPE YPT
		// WHERE (YPT.DOCUMENT_TYPE = <document type>)
		// AND (YPT.BASE_PROCESS_TYPE = <base process type>)
		// AND (YBT.BASE_TRANSACTION_ID = <base transaction id>)
		// AND (YFS_TRANSACTION.BASE_TRANSACTION_KEY=YBT.TRANSACTION_KEY) 
		// AND (YFS_TRANSACTION.PROCESS_TYPE_KEY = YPT.PROCESS_TYPE_KEY)

		PLTQueryBuilder oPLT = new PLTQueryBuilder(false);
		// Adds the base transaction and process type tables to the query so the conditions below
		// can join them to YFS_TRANSACTION.
		oPLT.append(",YFS_BASE_TRANSACTION YBT,YFS_PROCESS_TYPE YPT");
		oPLT.appendWHERE().append("YPT.").appendString("DOCUMENT_TYPE", "=",
				obj.getDocument_Type());
		oPLT.appendAND().append("YPT.").appendString("BASE_PROCESS_TYPE", "=",
				sBaseProcessType);
		oPLT.appendAND().append("YBT.").appendString("BASE_TRANSACTION_ID", "=",
				sBaseTransactionId);
		// Raw join text; the trailing "AND " here is completed by the condition appended on the
		// next line, so the two appends must stay together and in order.
		oPLT.appendAND().append("YFS_TRANSACTION.BASE_TRANSACTION_KEY=YBT.TRANSACTION_KEY AND ");
		oPLT.append(" YFS_TRANSACTION.PROCESS_TYPE_KEY = YPT.PROCESS_TYPE_KEY ");
		YFS_Transaction aTran = YFS_TransactionDBHome.getInstance().selectWithWhere(oEnv, oPLT);
		return aTran.getTransaction_Key();
	}

	/**
	 * Takes the first template of the requested type from the params' template list and parses its
	 * XML; returns null when none matches. It does not use readDocument or the cached fields.
	 */
	public YFCDocument getTemplate(YFS_Document_Params entity,
			String sTemplateType) {

		YFCDocument template = null;
		Collection col = entity.getDocumentTemplateList();
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Document_Template obj = (YFS_Document_Template) i.next();
			if (YFCUtils.equals(obj.getTemplate_Type(), sTemplateType)) {
				template = YFCDocument.getDocumentFor(obj.getTemplate_XML());
				break;
			}
		}
		return template;
	}

	
	/**
	 * Resolves the transaction id for a base transaction within the document type's
	 * ORDER_FULFILLMENT process.
	 */
	public String getFulfillmentTransactionId(YFS_Document_Params obj, String sBaseTransactionId ){
		YFSContext oEnv = (YFSContext) obj.getDBContext();
		return YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, obj.getDocument_Type(),"ORDER_FULFILLMENT", sBaseTransactionId);
	}
	
	public boolean LogAuditForDraftOrderRequired(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_LogAuditsForDraftOrder, "Y"))
			return true;
		else
			return false;
	}
	
	public boolean receiveMessageFromDerivedChild(YFS_Document_Params obj)  throws YFCException {
		readDocument(obj);
		
		if (YFCUtils.equals(_ReceiveMessageFromDerivedChild, "Y"))
			return true;
		else
			return false;
	}

	@Override
	public YSCDocumentParamsCustomDBUtil getYSCImpl(YFS_Document_Params value) {
		return this;
	}
}
