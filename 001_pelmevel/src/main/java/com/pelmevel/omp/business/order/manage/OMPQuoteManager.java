/*
 * Creates a new order from a quote. The quote is loaded and checked, turned into new-order XML
 * through a document-type template, and created as an order. The quote then moves to status 1600,
 * its sibling quotes under the same opportunity move to 9000, the opportunity is marked won, and
 * an ON_SUCCESS event is raised. getDerivedDocType must run first in each call, because it fills
 * _transaction and _newDocumentType. Later steps read both fields for the transaction id, the
 * target document type and the default template.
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
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class has methods common to quotes.
 */
public class OMPQuoteManager {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPQuoteManager.class);

	/**
	 * Set by getDerivedDocType. Its tranid drives the pickup-status check, the hold check, the
	 * quote's move to 1600 and the success event, so it is null until that lookup has run.
	 */
	private YFS_Transaction _transaction = null;

	/**
	 * Replaced on each call by the derived document type. It selects the default template in
	 * getNewOrder and becomes the DocumentType of the new order.
	 */
	private String _newDocumentType = "0001";

	public YFCDocument createOrderFromQuote(YFSContext ctx, YFCDocument inDoc) {
		cat.beginTimer("createOrderFromQuote");
		YFCElement elemInput = inDoc.getDocumentElement();
		String sEnterpriseCode = elemInput.getAttribute("EnterpriseCode");
		String sOrderNo = elemInput.getAttribute("OrderNo");
		String sOrderHeaderKey = elemInput.getAttribute("OrderHeaderKey");
		String sDocumentType = elemInput.getAttribute("DocumentType");
		// The header key alone is enough; without it, OrderNo, EnterpriseCode and DocumentType are
		// all required. For example, no key with OrderNo and EnterpriseCode set but DocumentType
		// empty throws YFS10013.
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

		validateInputXML(inDoc);
		String selectMethod = elemInput.getAttribute("SelectMethod");
		// Only a null attribute is replaced by NO_WAIT.
		if (selectMethod == null)
			selectMethod = "NO_WAIT";
		// Get Copy from Order
		YFS_Order_Header oOrder = getCopyFromOrder(ctx, selectMethod,
				sEnterpriseCode, sOrderNo, sOrderHeaderKey, sDocumentType);
		// Has to come before the two checks below, since they read _transaction, which this call
		// sets.
		_newDocumentType = getDerivedDocType(ctx, oOrder);

		quoteCanBeProcessed(ctx, oOrder, _transaction.getTranid());
		YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(ctx, oOrder,
				_transaction.getTranid());

		// Applies the input element to the loaded quote before it is turned into the new-order
		// XML.
		oOrder.readXML(elemInput);

		// Get New Order Input XML
		YFCDocument srcDoc = getNewOrder(ctx, oOrder, inDoc);

		// Edits srcDoc in place, so the document passed to createOrder carries the create action,
		// the quote link and the pricing date.
		processNewOrder(ctx, elemInput, srcDoc, oOrder, sEnterpriseCode,
				sDocumentType);
		YFCDocument outDoc = YFCDocument.createDocument();

		// Create New Order
		YFS_Order_Header oNewOrder = createOrder(ctx, oOrder, srcDoc, outDoc);
		// Process Alternate Quote Changes
		processQuoteChanges(ctx, oOrder, inDoc);

		processOpportunityChanges(ctx, oOrder, elemInput);
		// Invoke Event
		raiseEvents(ctx, oOrder, _transaction.getTranid(),
				"ON_SUCCESS");
		cat.endTimer("createOrderFromQuote");
		// The output is built from the newly created order under the createOrderFromQuote API
		// template, not from the quote.
		return getNewOrder(ctx, oNewOrder, inDoc, true);
	}

	/*
	 * check if the quote has atleast one line that is not the recommended line
	 * else throw an exception
	 */
	protected void quoteCanBeProcessed(YFSContext oEnv,
			YFS_Order_Header oOrder, String sTranId) {
		// The first check rejects a quote whose statuses the transaction cannot pick up
		// (YFS10457). The second counts lines whose type differs from the recommended-line type;
		// if no such type is set, every line counts. Three lines all of the recommended type, or
		// no lines at all, leave count at 0 and throw OMP90_0016.
		String recommendedLineType = oOrder.getLineTypeForRecommendedLines();

		List<YFS_Order_Line> orderLineList = oOrder.getOrderLineList();
		int count = 0;

		// check if the order is in a status the transaction can pick up
		List colOrderStatus = oOrder.getStatusCollection();
		List colPipeLineKeys = YFSOrderStatusManager
				.getUniquePipelineList(colOrderStatus);
		List<YFSPipelineStatusStruct> colPickupStatus = YFSWorkFlowManager
				.getPickupStatus(oEnv, colPipeLineKeys, new ArrayList<>(), 
						sTranId);
		if (!validateStatusCollection(colOrderStatus, colPickupStatus)) {
			YFCException ex = new YFCException("YFS10457");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			ex.setAttribute("TransactionId", sTranId);
			throw ex;
		}
		
		Iterator<YFS_Order_Line> i = orderLineList.iterator();
		while (i.hasNext()) {
			YFS_Order_Line oLine = i.next();

			if (! YFCObject.isVoid(recommendedLineType)) {
				if (!YFCObject.equals(oLine.getLine_Type(), recommendedLineType))
					count++;
			} else {
				count++;
			}

		}

		if (count <= 0) {
			YFCException ex = new YFCException("OMP90_0016");
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			throw ex;
		}
	}

	/**
	 * Creates the order through YFSManageOrder, which also writes its result into outDoc.
	 */
	public YFS_Order_Header createOrder(YFSContext ctx, YFS_Order_Header oOrder,
			YFCDocument inDoc, YFCDocument outDoc) {
		YFS_Order_Header oNewOrder = YFSManageOrder.createOrder(ctx, inDoc,
				outDoc);

		return oNewOrder;
	}

	/**
	 * Does nothing unless the event is configured as required. The event template is resolved with
	 * the order's header buffer, and the order detail XML is built into a fresh document before it
	 * is raised.
	 */
	private void raiseEvents(YFSContext oEnv, YFS_Order_Header oNewOrder, String sTranID, String eventToRaise) {
		YFSEventManager oEventMngr = new YFSEventManager();
		if (oEventMngr.isRaiseEventReqd(oEnv, sTranID, eventToRaise)) {
			YFCDocument tmpEvent = YCPTemplateManager.getInstance()
					.getEventTemplate(oEnv, sTranID, eventToRaise,
							oNewOrder.getOrderHeaderBuf(oEnv));
			YFCDocument docEvent = YFCDocument.createDocument();
			YFSOrderDetail_New.getOrderDetailXML(oEnv, oNewOrder,
					tmpEvent.getDocumentElement(), docEvent);
			oEventMngr.raiseEvent(oEnv, oNewOrder.getOrderHeaderBuf(oEnv), docEvent,
					sTranID, eventToRaise, "");
		}

	}

	/**
	 * Acts only when the quote has an opportunity loaded, moving that opportunity to status
	 * 1000.020 under the OPPORTUNITY_WON transaction. The root element is not read.
	 */
	private void processOpportunityChanges(YFSContext oEnv,
			YFS_Order_Header oQuoteOrder, YFCElement root) {
		if (oQuoteOrder.isOpportunityLoaded()) {
			YFS_Opportunity oOpportunity = oQuoteOrder.getOpportunity();
			OMPOpportunityStatusManager oppStatusMgr = new OMPOpportunityStatusManager();
			oppStatusMgr.changeOpportunityStatus(oEnv,
					"OPPORTUNITY_WON", "1000.020",
					oOpportunity);

		}

	}

	/**
	 * This quote moves to 1600 without an event, since eventToRaise is null. When it has an
	 * opportunity key, every order sharing that key is listed with no row limit. Each one except
	 * this quote is moved to 9000 under ORDER_CHANGE plus the quote's document type, and raises
	 * ON_ORDER_RELEASE_STATUS_CHANGE.
	 */
	private void processQuoteChanges(YFSContext oEnv,
			YFS_Order_Header oQuoteOrder, YFCDocument inDoc) {
		// Move this quote to status 1600
		movestatus(oEnv, oQuoteOrder, _transaction.getTranid(), "1600", null,
				inDoc.getDocumentElement());

		// Move the other quotes of the same opportunity to status 9000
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
		
		oHdrlst = YFS_Order_HeaderDBHome.getInstance()
				.listWithWhere(oEnv, queryBuilder, Integer.MAX_VALUE);
		Iterator<YFS_Order_Header> i = oHdrlst.iterator();

		while (i.hasNext()) {
			YFS_Order_Header oAlternateOrder = i.next();
			if (!YFCObject.equals(oAlternateOrder.getOrder_Header_Key(),
					oQuoteOrder.getOrder_Header_Key()))

				oChgQuoteSts.moveAlternateOrderStatus(oEnv, oAlternateOrder,
						"ORDER_CHANGE" + "."
								+ oQuoteOrder.getDocument_Type(), "9000",
						"ON_ORDER_RELEASE_STATUS_CHANGE", inDoc);

		}
	}

	/**
	 * Applies the status move to the whole order through YFSChangeOrderStatus. It then raises an
	 * event only when eventToRaise is non-empty.
	 */
	public void movestatus(YFSContext oEnv, YFS_Order_Header oOrder,
			String tranid, String baseDropStatus, String eventToRaise,
			YFCElement inElem) {
		YFSChangeOrderStatus ordStatus = getChangeOrderStatus(oOrder, tranid,
				baseDropStatus, inElem);
		ordStatus.invokeMoveStatus(oEnv, ordStatus.handleChangesForEntireOrder(
				oEnv, null));
		if (!YFCObject.isVoid(eventToRaise))
			raiseEvents(oEnv, oOrder, tranid, eventToRaise);
	}

	/**
	 * Builds a status changer set up with the transaction, target drop status, input element and
	 * order, ready for handleChangesForEntireOrder.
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
	 * Throws YFS10242, carrying all four identifiers, when no order matches, so callers never
	 * receive null.
	 */
	private YFS_Order_Header getCopyFromOrder(YFSContext ctx, String selectMethod,
			String sEnterpriseCode, String sOrderNo, String sOrderHeaderKey,
			String sDocumentType) {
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

	private YFCDocument getNewOrder(YFSContext ctx, YFS_Order_Header oOrder, YFCDocument inDoc) {
		return getNewOrder(ctx, oOrder, inDoc, false);
	}

	/**
	 * With neededForOutput set, it uses the createOrderFromQuote API template resolved against
	 * this order's header buffer. Otherwise it uses the DefaultFromQuoteTemplate of
	 * _newDocumentType's document parameters, which requires getDerivedDocType to have run.
	 */
	private YFCDocument getNewOrder(YFSContext ctx, YFS_Order_Header oOrder, YFCDocument inDoc, 
			   boolean neededForOutput) {
		YFCDocument docTemplate = null;
		if (neededForOutput)
			docTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "createOrderFromQuote", inDoc, oOrder.getOrderHeaderBuf(ctx));
		else
			docTemplate = getDerivedDocTypeTemplate(ctx, _newDocumentType);
		return YFSOrderDetail_New.getOrderDetailXML(ctx, oOrder, docTemplate.getDocumentElement());
	}

	private void processNewOrder(YFSContext ctx, YFCElement inElem, YFCDocument srcDoc,
			                     YFS_Order_Header oOrder, String sEnterpriseCode, String sDocumentType) {
		// Without a source document or root there is nothing to change, and the method returns
		// silently.
		if ((srcDoc != null) && (srcDoc.getDocumentElement() != null)) {
			YFCElement srcRoot = srcDoc.getDocumentElement();
			srcRoot.setAttribute("Action", YFSManageOrderUtils.YFS_ACTION_CREATE);
			srcRoot.setAttribute("DefaultCustomerInformation", true);
			srcRoot.setAttribute("DocumentType", _newDocumentType);
			srcRoot.setAttribute("LinkedSourceKey", oOrder.getOrder_Header_Key());
			srcRoot.setAttribute("SourceType", "Quote");

			// NewOrderNo, DraftOrderFlag and ValidateItem are copied only when they are non-empty,
			// so the template's values stay otherwise.
			String newOrderNo = inElem.getAttribute("NewOrderNo");
			if (!YFCObject.isVoid(newOrderNo)) {

				srcRoot.setAttribute("OrderNo", newOrderNo);
			}

			String draftOrderFlag = inElem.getAttribute("DraftOrderFlag");
			if (!YFCObject.isVoid(draftOrderFlag)) {

				srcRoot.setAttribute("DraftOrderFlag", draftOrderFlag);
			}
			String sValidateItem = inElem.getAttribute("ValidateItem");
			if (!YFCObject.isVoid(sValidateItem)) {
				srcRoot.setAttribute("ValidateItem", sValidateItem);
			}

			srcRoot.setAttribute("IsOrderCreatedFromAnotherOrder", "Y");
			

			// Remove Recommended Lines when creating Order from Quote
			String recommendedLineType = oOrder
					.getLineTypeForRecommendedLines();
			YFCElement elemOrderLines = srcRoot.getChildElement("OrderLines",
					true);
			// Any line whose LineType equals the quote's recommended-line type is removed. When no
			// such type is set, all lines are kept.
			if (!YFCObject.isVoid(recommendedLineType)) {
				Iterator<YFCElement> i = elemOrderLines.getChildren();
				while (i.hasNext()) {
					YFCElement elemOrderLine = i.next();
					if (YFCObject.equals(elemOrderLine.getAttribute("LineType"), recommendedLineType))
						elemOrderLines.removeChild(elemOrderLine);
				}
			}

			// Add the pricing date of the quote to the new order
			YFCElement elemOrderDates = srcRoot
					.getChildElement("OrderDates", true);
			// Appends a PRICING_DATE OrderDate holding the quote's pricing date, so the new order
			// is priced as of the quote.
			YFCElement elemPricingDate = elemOrderDates
					.createChild("OrderDate");
			elemPricingDate.setAttribute("DateTypeId",
					"PRICING_DATE");
			elemPricingDate.setAttribute("ActualDate", OMPPricingUtil
					.getPricingDate(ctx, oOrder, null));
		}
	}

	/**
	 * Requires a non-null document with a root named Order. A missing document or root throws
	 * YFS10198, and any other root name throws YFS10013.
	 */
	private void validateInputXML(YFCDocument inDoc) {
		if (inDoc == null) {
			throw new YFCException("YFS10198");
		}
		YFCElement root = inDoc.getDocumentElement();
		if (root == null) {
			throw new YFCException("YFS10198");
		}
		if (!YFCUtils.equals(root.getNodeName(), "Order")) {
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "Order");
			ex.setAttribute("Actually received YFCNode ", root.getNodeName());
			throw ex;
		}
	}

	/**
	 * Asks the quote's document for its fulfillment transaction under base CREATE_ORD_FROM_QUOTE
	 * and loads the transaction row matching both TRANID and base key into _transaction. It throws
	 * YCP0060 when no row exists. An empty derived document type falls back to 0001.
	 */
	private String getDerivedDocType(YFSContext oEnv, YFS_Order_Header oOrder) {
		cat.beginTimer("getDerivedDocType");
		String sTranId = oOrder.getDocument().getFulfillmentTransactionId("CREATE_ORD_FROM_QUOTE");

		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(
				YFS_TransactionDBHome.getInstance());
		queryBuilder.appendString("TRANID", "=", sTranId);
		queryBuilder.appendAND().appendString("BASE_TRANSACTION_KEY", "=", "CREATE_ORD_FROM_QUOTE");
		_transaction = YFS_TransactionDBHome.getInstance()
				.selectWithWhere(oEnv, queryBuilder);

		if (_transaction == null) {
			YFCException ex = new YFCException("YCP0060");
			ex.setAttribute("Tranid", sTranId);
			throw ex;
		}

		String documentType = _transaction.getDerived_Document_Type();
		cat.endTimer("getDerivedDocType");
		// If the document is null, return the default
		if (YFCUtils.isVoid(documentType))
			return "0001";

		return documentType;
	}

	/**
	 * Reads the document parameters for the given type by primary key and returns their
	 * DefaultFromQuoteTemplate.
	 */
	private YFCDocument getDerivedDocTypeTemplate(YFSContext oEnv, String sDocType) {
		cat.beginTimer("getDerivedDocTypeTemplate");

		YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome.getInstance().selectWithPK(oEnv, sDocType);

		cat.endTimer("getDerivedDocTypeTemplate");
		return oDocParams.getTemplate("DefaultFromQuoteTemplate");
	}

	/**
	 * Every status must either start with 9000 or match a pickup entry on both drop status and
	 * pipeline key. For example, 1100 on pipeline P1 passes only if the pickup list holds (P1,
	 * 1100), while 9000.100 always passes. An empty status list returns true.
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
			} else {
				Iterator<YFSPipelineStatusStruct> j = colPipelinePickupStatus.iterator();
				while (j.hasNext()) {
					YFSPipelineStatusStruct oPickup = j.next();
					if (YFCUtils.equals(oPickup.sDropStatus,
							oInputStatus.getStatus())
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
