/*
 * Turns an existing quote into a new order and closes out the quote's alternatives.
 * createOrderFromQuote loads the quote header and finds the transaction based on
 * CREATE_ORD_FROM_QUOTE, which also gives the new document type. It then checks the quote's
 * statuses, holds and lines, and builds the new order's XML from a template. Recommended lines and
 * extension keys are stripped from that XML before the order is created. Afterwards the quote
 * moves to status 1600, other orders with the same opportunity key move to 9000, a loaded
 * opportunity is marked won, and ON_SUCCESS is raised. getDerivedDocType fills the fields
 * _transaction and _newDocumentType, which later steps read, so it must run before them.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.opportunity.OMPOpportunityStatusManager;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.quote.status.OMPChangeQuoteStatus;
import com.pelmevel.omp.business.order.status.YFSChangeOrderStatus;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.pricing.OMPPricingUtil;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Opportunity;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Creates a new order from a quote and marks the quote's opportunity as won.
 */
public class OMPQuoteManager {

	/**
	 * Shared logger, used here only to time the whole call and the two lookup helpers.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPQuoteManager.class);
	/**
	 * Set by getDerivedDocType on each call and stays null before that; every later step that
	 * needs the transaction id calls getTranid on it.
	 */
	private YFS_Transaction _transaction = null;
	/**
	 * Starts as "0001" and is replaced on each call by the derived document type; processNewOrder
	 * stamps it on the new order and the template lookup uses it.
	 */
	private String _newDocumentType = "0001";

	public YFCDocument createOrderFromQuote(YFSContext ctx, YFCDocument inDoc) {

		cat.beginTimer("createOrderFromQuote");

		YFCElement elemInput = inDoc.getDocumentElement();
		String sEnterpriseCode = elemInput.getAttribute("EnterpriseCode");
		String sOrderNo = elemInput.getAttribute("OrderNo");
		String sOrderHeaderKey = elemInput.getAttribute("OrderHeaderKey");
		String sDocumentType = elemInput.getAttribute("DocumentType");

		// An OrderHeaderKey alone is enough to find the quote; without it, OrderNo, EnterpriseCode
		// and DocumentType are all needed. For example, an empty key with OrderNo set but
		// DocumentType empty throws YFS10013.
		if (YFCUtils.isVoid(sOrderHeaderKey)
				&& (YFCUtils.isVoid(sOrderNo)
						|| YFCUtils.isVoid(sEnterpriseCode) || YFCUtils
						.isVoid(sDocumentType))) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			ex.setAttribute("OrderNo", sOrderNo);
			ex.setAttribute("EnterpriseCode", sEnterpriseCode);
			ex.setAttribute("DocumentType", sDocumentType);
			throw ex;
		}

		// Rejects a missing document, a missing root, or a root not named Order.
		validateInputXML(inDoc);

		String selectMethod = elemInput.getAttribute("SelectMethod");
		// Only a null value falls back to NO_WAIT, and the chosen value is passed to the header
		// lookup as its select method.
		if (selectMethod == null) {
			selectMethod = "NO_WAIT";
		}

		YFS_Order_Header oOrder = getCopyFromOrder(ctx, selectMethod,
				sEnterpriseCode, sOrderNo, sOrderHeaderKey, sDocumentType);

		// Must come before the checks below, because it also loads _transaction, whose tran id
		// they use.
		_newDocumentType = getDerivedDocType(ctx, oOrder);

		// Check if Quote can be processed.
		quoteCanBeProcessed(ctx, oOrder, _transaction.getTranid());

		// Uses the same transaction id as the status check, so hold rules are judged against the
		// quote-to-order transaction.
		YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(ctx, oOrder,
				_transaction.getTranid());

		// The input element is read into the loaded quote header before its XML is built, so the
		// source document below is built from the header after that read.
		oOrder.readXML(elemInput);

		// Builds the source XML with the DefaultFromQuoteTemplate of the derived document type,
		// not the API output template.
		YFCDocument srcDoc = getNewOrder(ctx, oOrder, inDoc);

		// Set the attributes to the new Order Doc
		processNewOrder(ctx, elemInput, srcDoc, oOrder, sEnterpriseCode,
				sDocumentType);

		// Empty document handed to order creation to receive its output.
		YFCDocument outDoc = YFCDocument.createDocument();

		YFS_Order_Header oNewOrder = createOrder(ctx, oOrder, srcDoc, outDoc);

		// Process the Quote and related alternate orders to get their status
		// changed.
		processQuoteChanges(ctx, oOrder, inDoc);

		// Process the opportunity
		processOpportunityChanges(ctx, oOrder, elemInput);

		// Raise the success event for the quote
		raiseEvents(ctx, oOrder, _transaction.getTranid(), "ON_SUCCESS");

		cat.endTimer("createOrderFromQuote");

		// The returned XML describes the new order, shaped by the createOrderFromQuote API
		// template rather than the template used to build it.
		return getNewOrder(ctx, oNewOrder, inDoc, true);
	}

	/**
	 * Runs two checks. Every quote status must either start with 9000 or match a pickup status of
	 * its pipeline for this transaction, otherwise YFS10457. At least one line must not be of the
	 * recommended line type, otherwise OMP90_0016. When no recommended type is configured, every
	 * line counts. So a quote whose three lines are all recommended, or that has no lines, fails.
	 */
	protected void quoteCanBeProcessed(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTranId) {

		String recommendedLineType = oOrder.getLineTypeForRecommendedLines();
		List<YFS_Order_Line> orderLineList = oOrder.getOrderLineList();
		int count = 0;
		List colOrderStatus = oOrder.getStatusCollection();
		// Pickup statuses are fetched once for each distinct pipeline that appears in the quote's
		// statuses.
		List colPipeLineKeys = YFSOrderStatusManager
				.getUniquePipelineList(colOrderStatus);
		List<YFSPipelineStatusStruct> colPickupStatus = YFSWorkFlowManager
				.getPickupStatus(oEnv, colPipeLineKeys, sTranId);

		if (!validateStatusCollection(colOrderStatus, colPickupStatus)) {
			YFCException ex = new YFCException("YFS10457");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("TransactionId", sTranId);
			throw ex;
		}

		Iterator<YFS_Order_Line> i = orderLineList.iterator();
		while (i.hasNext()) {
			YFS_Order_Line oLine = i.next();
			if (!YFCObject.isVoid(recommendedLineType)) {
				if (!YFCObject
						.equals(oLine.getLine_Type(), recommendedLineType))
					count++;
			} else {
				count++;
			}
		}

		// count only ever grows, so zero here means no line of the quote can be carried into an
		// order.
		if (count <= 0) {
			YFCException ex = new YFCException("OMP90_0016");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			throw ex;
		}
	}

	/**
	 * Delegates to YFSManageOrder.createOrder with the prepared source XML; the quote header is
	 * not passed on.
	 */
	public YFS_Order_Header createOrder(YFSContext ctx, YFS_Order_Header oOrder,
			YFCDocument inDoc, YFCDocument outDoc) {

		YFS_Order_Header oNewOrder = YFSManageOrder.createOrder(ctx, inDoc,
				outDoc);

		return oNewOrder;
	}

	/**
	 * Raises the event only when the event manager says it is required for this transaction and
	 * event. It then fills the event template's shape with details of the given header and passes
	 * the same header buffer to the template lookup and to the raise.
	 */
	private void raiseEvents(YFSContext oEnv, YFS_Order_Header oNewOrder,
			String sTranID, String eventToRaise) {

		YFSEventManager oEventMngr = new YFSEventManager();
		if (oEventMngr.isRaiseEventReqd(oEnv, sTranID, eventToRaise)) {
			YFCDocument tmpEvent = YCPTemplateManager.getInstance()
					.getEventTemplate(oEnv, sTranID, eventToRaise,
							oNewOrder.getOrderHeaderBuf(oEnv));

			YFCDocument docEvent = YFCDocument.createDocument();
			YFSOrderDetail_New.getOrderDetailXML(oEnv, oNewOrder,
					tmpEvent.getDocumentElement(), docEvent);
			oEventMngr.raiseEvent(oEnv, oNewOrder.getOrderHeaderBuf(oEnv),
					docEvent, sTranID, eventToRaise, "");
		}
	}

	/**
	 * Does nothing unless the quote's opportunity is already loaded; otherwise it asks the
	 * opportunity status manager to apply OPPORTUNITY_WON with the status code shown.
	 */
	private void processOpportunityChanges(YFSContext oEnv,
			YFS_Order_Header oQuoteOrder, YFCElement root) {
		if (oQuoteOrder.isOpportunityLoaded()) {
			YFS_Opportunity oOpportunity = oQuoteOrder.getOpportunity();
			OMPOpportunityStatusManager oppStatusMgr = new OMPOpportunityStatusManager();
			oppStatusMgr.changeOpportunityStatus(oEnv, "OPPORTUNITY_WON",
					"1000.020", oOpportunity);
		}
	}

	/**
	 * The quote is always moved to drop status 1600, with no event. Other orders are moved only
	 * when the quote has an opportunity key. Each of them goes to 9000 under the transaction
	 * ORDER_CHANGE. followed by the quote's document type, so for document type X it is
	 * ORDER_CHANGE.X.
	 */
	private void processQuoteChanges(YFSContext oEnv,
			YFS_Order_Header oQuoteOrder, YFCDocument inDoc) {

		// Move the quote itself to drop status 1600
		movestatus(oEnv, oQuoteOrder, _transaction.getTranid(), "1600", null,
				inDoc.getDocumentElement());

		String opportunityKey = oQuoteOrder.getOpportunity_Key();
		if (YFCObject.isVoid(opportunityKey))
			return;
		YFCDocument templateDoc = YFCDocument.createDocument("Order");
		YFCElement templateElem = templateDoc.getDocumentElement();
		templateElem.setAttribute("OrderHeaderKey", "");
		List<YFS_Order_Header> oHdrlst = null;

		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(
				YFS_Order_HeaderDBHome.getInstance());
		queryBuilder.appendString("OPPORTUNITY_KEY", "=", opportunityKey);
		OMPChangeQuoteStatus oChgQuoteSts = new OMPChangeQuoteStatus();

		// Integer.MAX_VALUE is passed as the row limit, so the list is not capped before the loop.
		oHdrlst = YFS_Order_HeaderDBHome.getInstance().listWithWhere(oEnv,
				queryBuilder, Integer.MAX_VALUE);

		// Move all other orders of the same opportunity to status 9000.
		Iterator<YFS_Order_Header> i = oHdrlst.iterator();
		while (i.hasNext()) {
			YFS_Order_Header oAlternateOrder = i.next();
			// The quote shares its own opportunity key, so it is skipped here to keep its 1600
			// status from being overwritten.
			if (!YFCObject.equals(oAlternateOrder.getOrder_Header_Key(),
					oQuoteOrder.getOrder_Header_Key())) {
				oChgQuoteSts.moveAlternateOrderStatus(oEnv, oAlternateOrder,
						"ORDER_CHANGE." + oQuoteOrder.getDocument_Type(),
						"9000", "ON_ORDER_RELEASE_STATUS_CHANGE", inDoc);
			}
		}
	}

	/**
	 * Computes the changes for the entire order from the configured status mover and applies them.
	 * An event is raised afterwards only when eventToRaise is not empty, which is never the case
	 * for the quote move above.
	 */
	public void movestatus(YFSContext oEnv, YFS_Order_Header oOrder,
			String tranid, String baseDropStatus, String eventToRaise,
			YFCElement inElem) {
		YFSChangeOrderStatus ordStatus = getChangeOrderStatus(oOrder, tranid,
				baseDropStatus, inElem);
		ordStatus.invokeMoveStatus(oEnv,
				ordStatus.handleChangesForEntireOrder(oEnv, null));
		if (!YFCObject.isVoid(eventToRaise))
			raiseEvents(oEnv, oOrder, tranid, eventToRaise);
	}

	/**
	 * Configures a status mover with transaction, drop status, input element and header, without
	 * touching the database.
	 */
	public static YFSChangeOrderStatus getChangeOrderStatus(
			YFS_Order_Header oOrder, String tranid, String baseDropStatus,
			YFCElement inElem) {
		YFSChangeOrderStatus ordStatus = new YFSChangeOrderStatus();
		ordStatus.setTransactionID(tranid);
		ordStatus.setBaseDropStatus(baseDropStatus);
		ordStatus.setInputElement(inElem);
		ordStatus.setOrderHeader(oOrder);
		return ordStatus;
	}

	/**
	 * Throws YFS10242 with all four lookup values when no header matches.
	 */
	private YFS_Order_Header getCopyFromOrder(YFSContext ctx,
			String selectMethod, String sEnterpriseCode, String sOrderNo,
			String sOrderHeaderKey, String sDocumentType) {
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(ctx,
				sEnterpriseCode, sOrderNo, sOrderHeaderKey, selectMethod,
				sDocumentType);

		if (oOrder == null) {
			YFCException ex = new YFCException("YFS10242");
			ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			ex.setAttribute("OrderNo", sOrderNo);
			ex.setAttribute("EnterpriseCode", sEnterpriseCode);
			ex.setAttribute("DocumentType", sDocumentType);
			throw ex;
		}
		return oOrder;
	}

	private YFCDocument getNewOrder(YFSContext ctx, YFS_Order_Header oOrder,
			YFCDocument inDoc) {
		return getNewOrder(ctx, oOrder, inDoc, false);
	}

	/**
	 * With neededForOutput true, the template is the createOrderFromQuote API template; otherwise
	 * it is the derived document type's DefaultFromQuoteTemplate. The same detail builder fills
	 * both.
	 */
	private YFCDocument getNewOrder(YFSContext ctx, YFS_Order_Header oOrder,
			YFCDocument inDoc, boolean neededForOutput) {
		YFCDocument docTemplate = null;
		if (neededForOutput) {
			docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"createOrderFromQuote", inDoc,
					oOrder.getOrderHeaderBuf(ctx));
		} else {
			docTemplate = getDerivedDocTypeTemplate(ctx, _newDocumentType);
		}
		return YFSOrderDetail_New.getOrderDetailXML(ctx, oOrder,
				docTemplate.getDocumentElement());
	}

	/**
	 * Leaves everything unchanged when the source document or its root is null. It marks the XML
	 * as a create of the derived document type, linked to the quote through LinkedSourceKey and
	 * SourceType Quote. NewOrderNo, DraftOrderFlag and ValidateItem are copied only when the input
	 * supplies non-empty values.
	 */
	private void processNewOrder(YFSContext ctx, YFCElement inElem,
			YFCDocument srcDoc, YFS_Order_Header oOrder,
			String sEnterpriseCode, String sDocumentType) {

		if (srcDoc != null && srcDoc.getDocumentElement() != null) {
			YFCElement srcRoot = srcDoc.getDocumentElement();
			srcRoot.setAttribute("Action",
					YFSManageOrderUtils.YFS_ACTION_CREATE);
			srcRoot.setAttribute("DefaultCustomerInformation", true);
			srcRoot.setAttribute("DocumentType", _newDocumentType);
			srcRoot.setAttribute("LinkedSourceKey",
					oOrder.getOrder_Header_Key());
			srcRoot.setAttribute("SourceType", "Quote");
			String newOrderNo = inElem.getAttribute("NewOrderNo");
			if (!YFCObject.isVoid(newOrderNo))
				srcRoot.setAttribute("OrderNo", newOrderNo);
			String draftOrderFlag = inElem.getAttribute("DraftOrderFlag");
			if (!YFCObject.isVoid(draftOrderFlag))
				srcRoot.setAttribute("DraftOrderFlag", draftOrderFlag);
			String sValidateItem = inElem.getAttribute("ValidateItem");
			if (!YFCObject.isVoid(sValidateItem))
				srcRoot.setAttribute("ValidateItem", sValidateItem);
			srcRoot.setAttribute("IsOrderCreatedFromAnotherOrder", "Y");

			// Recommended lines are removed before the pricing date and extension keys are
			// handled, so later steps see only the lines that will be created.
			removeRecommendedLinesAndRelatedData(oOrder, srcRoot);

			YFCElement elemOrderDates = srcRoot.getChildElement(
					"OrderDates", true);
			YFCElement elemPricingDate = elemOrderDates
					.createChild("OrderDate");
			elemPricingDate.setAttribute("DateTypeId", "PRICING_DATE");
			// The pricing date is worked out from the quote header and added as a PRICING_DATE
			// entry under OrderDates.
			elemPricingDate.setAttribute("ActualDate",
					OMPPricingUtil.getPricingDate(ctx, oOrder, null));

			YFCElement customAttrElement = null;
			// Extension keys taken from the quote's header and from each line are removed so the
			// new order is not created with the quote's keys.
			if ((customAttrElement = srcRoot
					.getChildElement("CustomAttributes")) != null)
				customAttrElement.removeAttribute("OrderHeaderExtensionKey");

			YFCElement elemOrderLines = srcRoot.getChildElement(
					"OrderLines", true);
			Iterator<YFCElement> i = elemOrderLines.getChildren();
			while (i.hasNext()) {
				YFCElement elemOrderLine = i.next();
				customAttrElement = null;
				if ((customAttrElement = elemOrderLine
						.getChildElement("CustomAttributes")) != null)
					customAttrElement
							.removeAttribute("OrderLineExtensionKey");
			}
		}
	}

	/**
	 * Works only when a recommended line type is configured. It maps each recommended quote line's
	 * key to its ordered quantity, removes the XML lines whose LineType equals that type, and
	 * hands the map to the two cleanup helpers so they can adjust what refers to the removed
	 * lines.
	 */
	private void removeRecommendedLinesAndRelatedData(YFS_Order_Header oOrder,
			YFCElement srcRoot) {

		String recommendedLineType = oOrder.getLineTypeForRecommendedLines();
		if (!YFCObject.isVoid(recommendedLineType)) {

			HashMap<String, Double> mapRecommendedLinesAndQuantity = new HashMap<String, Double>();

			for (YFS_Order_Line oLine : oOrder.getOrderLineList()) {
				if (YFCCommon.equals(recommendedLineType, oLine.getLine_Type())) {
					mapRecommendedLinesAndQuantity.put(oLine
							.getOrder_Line_Key(), new Double(oLine
							.getOrdered_Qty()));
				}
			}

			YFCElement elemOrderLines = srcRoot.getChildElement(
					"OrderLines", true);
			Iterator<YFCElement> i = elemOrderLines.getChildren();
			while (i.hasNext()) {
				YFCElement elemOrderLine = i.next();
				if (YFCObject.equals(
						elemOrderLine.getAttribute("LineType"),
						recommendedLineType)) {
					elemOrderLines.removeChild(elemOrderLine);
				}
			}

			// Clean up service item references to removed product lines
			OMPCreateOrderFromOtherOrder.cleanupServiceProductAssociations(
					(YFSContext) oOrder.getDBContext(),
					mapRecommendedLinesAndQuantity, oOrder, srcRoot);

			// Clean up order line relationships to removed lines
			OMPCreateOrderFromOtherOrder.cleanupOrderLineRelationships(
					(YFSContext) oOrder.getDBContext(),
					mapRecommendedLinesAndQuantity, oOrder, srcRoot);
		}
	}

	/**
	 * The three failures throw: YFS10198 for a null document or root, and YFS10013 with expected
	 * and actual names for a wrong root.
	 */
	private void validateInputXML(YFCDocument inDoc) {
		if (inDoc == null)
			throw new YFCException("YFS10198");

		YFCElement root = inDoc.getDocumentElement();

		if (root == null)
			throw new YFCException("YFS10198");

		if (!YFCUtils.equals(root.getNodeName(), "Order")) {

			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "Order");
			ex.setAttribute("Actually received YFCNode ", root.getNodeName());
			throw ex;
		}

	}

	/**
	 * Retrieve the Transaction tied to the "CREATE_ORD_FROM_QUOTE" base tran Id
	 * 
	 * @param oEnv
	 * @param oOrder
	 * @return
	 */
	private String getDerivedDocType(YFSContext oEnv, YFS_Order_Header oOrder) {
		// Takes the quote document's fulfillment transaction id for CREATE_ORD_FROM_QUOTE and
		// selects the transaction matching both that id and the base key, storing it in
		// _transaction. No match throws YCP0060. An empty derived document type falls back to
		// "0001".
		cat.beginTimer("getDerivedDocType");
		String sTranId = oOrder.getDocument().getFulfillmentTransactionId(
				"CREATE_ORD_FROM_QUOTE");

		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(
				YFS_TransactionDBHome.getInstance());
		queryBuilder.appendString("TRANID", "=", sTranId);
		queryBuilder.appendAND().appendString("BASE_TRANSACTION_KEY", "=",
				"CREATE_ORD_FROM_QUOTE");

		_transaction = YFS_TransactionDBHome.getInstance().selectWithWhere(
				oEnv, queryBuilder);

		if (_transaction == null) {
			YFCException ex = new YFCException("YCP0060");
			ex.setAttribute("Tranid", sTranId);
			throw ex;
		}

		String documentType = _transaction.getDerived_Document_Type();

		cat.endTimer("getDerivedDocType");

		if (YFCUtils.isVoid(documentType))
			return "0001";

		return documentType;
	}

	/**
	 * This method fetches the default template from the document parameter for
	 * the specified document type.
	 * 
	 * @param oEnv
	 * @param sDocType
	 * @return
	 */
	private YFCDocument getDerivedDocTypeTemplate(YFSContext oEnv,
			String sDocType) {
		cat.beginTimer("getDerivedDocTypeTemplate");
		// Reads the document parameters by document type as primary key and returns their
		// DefaultFromQuoteTemplate.
		YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome
				.getInstance().selectWithPK(oEnv, sDocType);
		cat.endTimer("getDerivedDocTypeTemplate");
		return oDocParams.getTemplate("DefaultFromQuoteTemplate");
	}

	/**
	 * Checks each status in order and returns false at the first one that neither starts with 9000
	 * nor matches a pickup entry on both drop status and pipeline key. For example, status 1100 on
	 * pipeline P passes only if the pickup list has P with 1100. An empty status list returns
	 * true.
	 */
	private static boolean validateStatusCollection(
			List<YFS_Order_Release_Status> colInputStatus,
			List<YFSPipelineStatusStruct> colPipelinePickupStatus) {
		Iterator<YFS_Order_Release_Status> i = colInputStatus.iterator();
		while (i.hasNext()) {
			boolean bFound = false;
			YFS_Order_Release_Status oInputStatus = i.next();
			if (oInputStatus.getStatus().startsWith("9000")) {
				bFound = true;
				continue;
			} else {
				Iterator<YFSPipelineStatusStruct> j = colPipelinePickupStatus
						.iterator();
				while (j.hasNext()) {
					YFSPipelineStatusStruct oPickup = j.next();
					if (YFCUtils.equals(oPickup.sDropStatus, oInputStatus
							.getStatus())
							&& YFCUtils.equals(oPickup.sPipelineKey,
									oInputStatus.getPipeline_Key())) {
						bFound = true;
						break;
					}
				}
			}
			if (!bFound)
				return false;
		}
		return true;
	}
}
