/*
 * Moves an archived order back into the live order tables, along with every order and shipment
 * linked to it. The order comes from the history tables or, when it is not archived, from the
 * getOrderExternally user exit, which may also supply linked orders under RelatedOrders.
 * restoreOrder finds the starting order and hands it to restoreOrderToRegularTable. processOrder
 * and getShipmentDetails then grow the shared _colOrder and _colShipment lists by following
 * exchange, return, master-order and shipment links, recursing until no unprocessed entry is left.
 * Orders are written first, then workflow completion is registered for their release statuses,
 * then shipments are written. External orders go through the shard extension point rather than the
 * internal_ methods.
 */
package com.pelmevel.omp.business.order.restore;

import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OMPTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetOrderExternallyUE;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;

/**
 * Keeps state between calls, so one instance is meant for a single restore run: _colOrder is never
 * emptied, while _colShipment is replaced after each restoreOrderToRegularTable pass.
 */
public class YFSRestoreManager implements YFSErrors, YFSAPILiterals, YFSConsts {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSRestoreManager.class);

	/**
	 * Every order found so far in this run, at most one entry per key, because each add is guarded
	 * by getOrder. Entries stay after they are restored, and their bRestored flag keeps later
	 * passes from writing them a second time.
	 */
	private List<YFS_HIST_ORDER> _colOrder;

	/**
	 * Shipments gathered for the current pass, at most one per shipment key, because each add is
	 * guarded by getShipment. The list is swapped for a new empty one once the pass has restored
	 * its shipments.
	 */
	private List<YFS_HIST_SHIPMENT> _colShipment;

	/**
	 * Queue of Order elements taken from a user-exit RelatedOrders section and waiting to be
	 * restored; restoreRelatedOrder drains it.
	 */
	private List<YFCElement> relatedOrders;

	/**
	 * One coordinator instance is shared with the shipment and helper restorers built in the
	 * constructor, so all three write through the same object.
	 */
	private YFSRestoreCoordinator restoreCoordinator;
	private YFSRestoreShipments restoreShipments;
	private YFSRestoreHelper restoreHelper;

	public YFSRestoreManager() {
		_colOrder = new ArrayList<YFS_HIST_ORDER>();
		_colShipment = new ArrayList<YFS_HIST_SHIPMENT>();
		relatedOrders = new ArrayList<YFCElement>();
		restoreCoordinator = new YFSRestoreCoordinator();
		restoreShipments = new YFSRestoreShipments(restoreCoordinator);
		restoreHelper = new YFSRestoreHelper(restoreCoordinator);
	}

	/**
	 * Builds the RestoreOrder request the user exit receives, with the four lookup values set as
	 * attributes of the root element.
	 */
	private Document createUEInput(String sEnterpriseCode, String sOrderNo,
			String sOrderHeaderKey, String sDocumentType) {

		cat.beginTimer("createUEInput");
		try {
			YFCDocument doc = YFCDocument.createDocument("RestoreOrder");
			YFCElement restoreOrderEle = doc.getDocumentElement();

			restoreOrderEle.setAttribute("EnterpriseCode", sEnterpriseCode);
			restoreOrderEle.setAttribute("OrderHeaderKey", sOrderHeaderKey);
			restoreOrderEle.setAttribute("OrderNo", sOrderNo);
			restoreOrderEle.setAttribute("DocumentType", sDocumentType);
			return doc.getDocument();
		} finally {
			cat.endTimer("createUEInput");
		}
	}

	/**
	 * Returns null when no class is configured for the getOrderExternally user exit, so callers
	 * must treat null as "order not available externally". A YFSUserExitException from the exit is
	 * rethrown wrapped in a YFCException, so callers only deal with one exception type.
	 */
	private YFCDocument invokeGetOrderExternallyUE(YFSContext oEnv,
			String sEnterpriseCode, String sOrderNo, String sOrderHeaderKey,
			String sDocumentType) throws YFCException {

		cat.beginTimer("invokeGetOrderExternallyUE");

		Document ueInput = createUEInput(sEnterpriseCode, sOrderNo,
				sOrderHeaderKey, sDocumentType);

		try {
			YFSGetOrderExternallyUE getOrderExternallyUE = (YFSGetOrderExternallyUE) oEnv
					.getUserExit("yfs.ue.getOrderExternally.class");

			if (YFCCommon.isVoid(getOrderExternallyUE)) {
				return null;
			}
			return YFCDocument.getDocumentFor(getOrderExternallyUE
					.getOrderExternally(oEnv.getEnvironment(), ueInput));

		} catch (YFSUserExitException uee) {
			YFCException ex = new YFCException(uee);
			throw ex;
		} finally {
			cat.endTimer("invokeGetOrderExternallyUE");
		}
	}

	/**
	 * Throws YFS10003, carrying the found key, when the order is already in the live header table.
	 * With a query it reuses the enterprise/order-number filter that restoreOrder built; without
	 * one it looks the key up by primary key.
	 */
	private void validateOrderAlreadyExists(YFSContext oEnv,
			PLTQueryBuilder qry, String sOrderHeaderKey) {

		cat.beginTimer("validateOrderAlreadyExists");

		try {

			YFS_Order_Header oOrderHeader = null;

			if (qry == null) {
				oOrderHeader = YFS_Order_HeaderDBHome
						.getInstance().selectWithPKForUpdWait(oEnv,
								sOrderHeaderKey);
			} else {
				oOrderHeader = YFS_Order_HeaderDBHome
						.getInstance().selectWithWhere(oEnv, qry, true, true);
			}

			if (!YFCCommon.isVoid(oOrderHeader)) {
				cat
						.debug("%%%%%%%% ORDER IS ALREADY IN TRANSACTIONAL TABLES:"
								+ oOrderHeader.getOrder_Header_Key());
				YFCException ex = new YFCException("YFS10003");
				ex.setAttribute("OrderHeaderKey", oOrderHeader
						.getOrder_Header_Key());
				throw ex;
			}
		} finally {
			cat.endTimer("validateOrderAlreadyExists");
		}
	}

	/**
	 * Finds the starting order and restores it together with everything linked to it; sOut is only
	 * logged. When sOrderHeaderKey is empty the lookup uses the enterprise code and order number
	 * instead. YFS10003 is thrown when the order is already live, or when neither the history
	 * table nor the user exit yields it.
	 */
	public void restoreOrder(YFSContext oEnv, String sEnterpriseCode,
			String sOrderNo, String sOrderHeaderKey, String sDocumentType,
			StringHolder sOut) throws YFCException {

		cat.beginTimer("restoreOrder");

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + sEnterpriseCode + ":" + sOrderNo + ":"
					+ sOrderHeaderKey + ":" + sOut);
		}

		try {

			YFS_Order_Header oOrderHeader = null;
			YFCElement root = null;
			PLTQueryBuilder qry = null;
			// The enterprise code goes into the ENTERPRISE_KEY column, and the same query object
			// is passed to validateOrderAlreadyExists below, so both tables are searched with the
			// same filter.
			if (YFCUtils.isVoid(sOrderHeaderKey)) {
				qry = new PLTQueryBuilder();
				qry.appendString("ENTERPRISE_KEY", "=", sEnterpriseCode);
				qry.appendAND().appendString("ORDER_NO", "=", sOrderNo);
				oOrderHeader = YFS_Order_Header_HDBHome
						.getInstance().selectWithWhere(oEnv, qry, true, true);
			} else {
				oOrderHeader = YFS_Order_Header_HDBHome
						.getInstance().selectWithPKForUpdWait(oEnv,
								sOrderHeaderKey);
			}

			// A history hit leaves root null, and that null makes internal_restoreOrderTables copy
			// every section from the history tables instead of from XML.
			if (!YFCCommon.isVoid(oOrderHeader)) {
				cat.debug("%%%%%%%% GOT ORDER FROM HISTORY TABLE:"
						+ oOrderHeader.getOrder_Header_Key());
			} else {
				// Make sure that the order does not exist in the regular table
				validateOrderAlreadyExists(oEnv, qry, sOrderHeaderKey);

				// Reached only when the order is in neither table, so the user exit becomes the
				// last source. Its document is read into a new header entity, and root keeps the
				// XML so the child sections are restored from it.
				YFCDocument doc = invokeGetOrderExternallyUE(oEnv,
						sEnterpriseCode, sOrderNo, sOrderHeaderKey,
						sDocumentType);
				if (!YFCCommon.isVoid(doc)) {
					root = doc.getDocumentElement();
					// Related orders are restored before the main order, because
					// handleRelatedOrdersElement runs restoreRelatedOrder at once for every Order
					// element it collects.
					handleRelatedOrdersElement(oEnv, root
							.getChildElement("RelatedOrders"));
					oOrderHeader = YFS_Order_Header.newInstance(oEnv);
					oOrderHeader.basicReadXML(root, true);
					cat.debug("%%%%%%%% GOT ORDER FROM UE:"
							+ oOrderHeader.getOrder_Header_Key());
				}
			}
			if (oOrderHeader == null) {
				YFCException ex = new YFCException("YFS10003");
				ex.setAttribute("OrderHeaderKey", sOrderHeaderKey);
				ex.setAttribute("EnterpriseCode", sEnterpriseCode);
				ex.setAttribute("OrderNo", sOrderNo);
				throw ex;
			}
			restoreOrderToRegularTable(oEnv, oOrderHeader, root);
		} finally {
			cat.endTimer("restoreOrder");
		}
	}

	/**
	 * Queues each Order child of a RelatedOrders element and restores them at once. A missing
	 * element, or one with no Order children, is a no-op. Also called from processOrder for orders
	 * that arrive through the user exit.
	 */
	void handleRelatedOrdersElement(YFSContext oEnv,
			YFCElement relatedOrdersElement) {
		cat.beginTimer("handleRelatedOrdersElement");

		try {

			if (YFCCommon.isVoid(relatedOrdersElement)) {
				return;
			}

			if (YFCCommon.isVoid(relatedOrdersElement.getChildren("Order"))) {
				return;
			}

			for (Iterator iterator = relatedOrdersElement.getChildren("Order")
					.iterator(); iterator.hasNext();) {
				YFCElement orderElement = (YFCElement) iterator.next();
				relatedOrders.add(orderElement);
			}
			restoreRelatedOrder(oEnv);
		} finally {
			cat.endTimer("handleRelatedOrdersElement");
		}
	}

	/**
	 * Each queued element becomes a header entity through basicReadXML and is restored as a full
	 * pass of its own, keeping the element as its XML source. Orders already in _colOrder from
	 * earlier passes are skipped when orders are written, because their bRestored flag is already
	 * set.
	 */
	private void restoreRelatedOrder(YFSContext oEnv) {
		cat.beginTimer("restoreRelatedOrder");
		try {
			// The pending orders are taken out of the list before they are restored, so a second
			// call restores only the orders it added.
			List<YFCElement> pendingOrders = new ArrayList<YFCElement>(relatedOrders);
			relatedOrders.clear();
			for (Iterator iterator = pendingOrders.iterator(); iterator
					.hasNext();) {
				YFCElement document = (YFCElement) iterator.next();
				cat.verbose("Restoring order: "
						+ document.getAttribute("OrderHeaderKey"));

				YFS_Order_Header oOrderHeader = YFS_Order_Header
						.newInstance(oEnv);
				oOrderHeader.basicReadXML(document, true);
				restoreOrderToRegularTable(oEnv, oOrderHeader, document);
			}
		} finally {
			cat.endTimer("restoreRelatedOrder");
		}
	}

	/**
	 * Runs one restore pass. It registers the order, discovers everything linked to it, writes
	 * every order not yet restored, registers workflow completion, and then writes the pass's
	 * shipments. orderXML may be null, in which case sections come from the history tables.
	 */
	private void restoreOrderToRegularTable(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement orderXML)
			throws YFCException {

		cat.beginTimer("restoreOrderToRegularTable");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + oOrderHeader.getOrder_Header_Key());
		}

		try {
			YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
			oOrder.sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
			oOrder.orderXML = orderXML;
			oOrder.oOrder = oOrderHeader;
			_colOrder.add(oOrder);

			// processOrder collects the order's shipments into _colShipment and, through them,
			// further orders into _colOrder, recursing as it goes. It must run before the restore
			// loops below so that they see the full set.
			processOrder(oEnv, oOrder);

			// Related orders found here are added only when they have a key and are not already
			// tracked. For a return order whose line derives from order S, the list holds S twice:
			// plain, then flagged checkIfMasterOrder. Only the first is added, and the second is
			// dropped because getOrder(S) now finds it.
			List<YFS_HIST_ORDER> colRelatedOrders = getRelatedOrders(oEnv,
					oOrderHeader);

			for (YFS_HIST_ORDER oRelOrder : colRelatedOrders) {
				if ((!YFCCommon.isVoid(oRelOrder.sOrderHeaderKey))
						&& (getOrder(oRelOrder.sOrderHeaderKey) == null)) {
					_colOrder.add(oRelOrder);
					processOrder(oEnv, oRelOrder);
				}
			}

			// Restore the Orders first
			for (YFS_HIST_ORDER itrOrder : _colOrder) {
				if (!itrOrder.bRestored) {
					if (itrOrder.getOrderHeader(oEnv).isExternalOrder())
						OMPFactory.getInstance().getOrderShardExtensionPoint()
								.restoreOrderTables(oEnv,
										itrOrder.getOrderHeader(oEnv),
										itrOrder.orderXML);
					else
						internal_restoreOrderTables(oEnv, itrOrder
								.getOrderHeader(oEnv), itrOrder.orderXML);
					itrOrder.bRestored = true;
				}
			}
			// Runs after the order loop and before the shipment loop, so it sees every order
			// written in this pass.
			registerProcessCompletion(oEnv, _colOrder);

			// Now restore the shipments
			for (YFS_HIST_SHIPMENT itrShipment : _colShipment) {
				{
					// Shipments found in the live shipment line table are already live and are
					// skipped. Only EXTERNAL (taken from order XML) and HISTORY entries are
					// written. The owning order's external flag picks the shard extension point or
					// the internal path.
					if (itrShipment.source != YFS_Source.TRANSACTIONAL) {
						if (itrShipment.oHistOrder != null
								&& itrShipment.oHistOrder.getOrderHeader(oEnv)
										.isExternalOrder()) {
							OMPFactory
									.getInstance()
									.getOrderShardExtensionPoint()
									.restoreShipmentTables(
											oEnv,
											(YFCEntity) itrShipment.oHistOrder
													.getOrderHeader(oEnv),
											itrShipment.sShipmentKey,
											itrShipment.oHistOrder.sOrderHeaderKey,
											itrShipment.shipmentXML);
						} else {
							internal_restoreShipmentTables(oEnv,
									itrShipment.sShipmentKey,
									itrShipment.oHistOrder.sOrderHeaderKey,
									itrShipment.shipmentXML);
						}
					}
				}
			}

			// Starts the next pass with an empty shipment list, so shipments of later
			// related-order passes are not written again.
			_colShipment = new ArrayList<YFS_HIST_SHIPMENT>();
		} finally {
			cat.endTimer("restoreOrderToRegularTable");
		}
	}

	/**
	 * Restores the header and each child section of one order. For each section the rule is the
	 * same: when root has that section's element, the rows come from the entity lists that
	 * basicReadXML filled from the XML. Otherwise the section is copied from the history tables
	 * through sMasterWhere or the order header key. With root null, every section comes from
	 * history. Work orders are only restored from XML. Any YFCException has its stack trace
	 * printed and is rethrown unchanged.
	 */
	public void internal_restoreOrderTables(YFSContext oEnv,
			YFS_Order_Header oOrderHeader, YFCElement root)
			throws YFCException {

		cat.beginTimer("internal_restoreOrderTables");

		try {

			String sOrderHeaderKey = oOrderHeader.getOrder_Header_Key();
			PLTQueryBuilder sMasterWhere = new PLTQueryBuilder().appendString(
					"ORDER_HEADER_KEY", "=", sOrderHeaderKey);
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + sOrderHeaderKey);
			}

			// The header goes first, then the child sections in the fixed order below, and the
			// index entry is written last.
			if (YFCCommon.isVoid(root))
				restoreHelper.restoreOrderHeader(oEnv, sMasterWhere);
			else
				restoreHelper.restoreOrderHeader(oEnv, oOrderHeader, root);

			if ((root != null)
					&& (root.getChildElement("WorkOrders") != null)) {
				restoreWorkOrder(oEnv, sOrderHeaderKey, root
						.getChildElement("WorkOrders"));
			}

			if ((root != null)
					&& (root.getChildElement("CustomAttributes") != null))
				restoreCoordinator.restore(oEnv, (YFCEntity) oOrderHeader
						.getCustomAttributes());
			else {
				restoreHelper.restoreCustomHeaderAttributes(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("StopDeliveryRequests") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getStopDeliveryRequestList());
			else {
				restoreHelper.restoreStopDeliveryRequests(oEnv, sMasterWhere);
			}

			if ((root != null) && (root.getChildElement("OrderLines") != null)) {
				// Order lines always go through the helper. The OrderLines element is passed when
				// present and null otherwise, so the helper decides between XML and history
				// itself.
				restoreHelper.restoreOrderLines(oEnv, sMasterWhere, oOrderHeader, root.getChildElement("OrderLines"));
			} else {
				restoreHelper.restoreOrderLines(oEnv, sMasterWhere, oOrderHeader, null);
			}

			// Unlike the other sections, this test uses getElementsByTagName rather than
			// getChildElement.
			if ((root != null)
					&& (root.getElementsByTagName("ChargeTransactionDetails") != null))
				restoreHelper.restoreChargeTransaction(oEnv, oOrderHeader
						.getChargeTransactionDetailList());
			else {
				restoreHelper.restoreChargeTransaction(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("ChargeTransactionRequestList") != null))
				restoreHelper.restoreChargeTransactionRequest(oEnv, oOrderHeader
						.getChargeTransactionRequestList());
			else {
				restoreHelper.restoreChargeTransactionRequest(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("ChargeTranDistributions") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getChargeTranDistributionList());
			else {
				restoreHelper.restoreChargeTranDist(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("OrderReleases") != null))
				restoreHelper.restoreOrderRelease(oEnv, sOrderHeaderKey, root
						.getChildElement("OrderReleases"));
			else {
				restoreHelper.restoreOrderRelease(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("OrderInvoiceList") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getOrderInvoiceList());
			else {
				restoreHelper.restoreOrderInvoice(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("OrderAudits") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getOrderAuditList());
			else {
				restoreHelper.restoreOrderAudit(oEnv, sMasterWhere);
			}

			if ((root != null) && (root.getChildElement("References") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader.getReferences(
						oEnv, false));
			else {
				restoreHelper.restoreReferenceTable(oEnv, sOrderHeaderKey);
			}

			if ((root != null)
					&& (root.getChildElement("Instructions") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader.getInstructions(
						oEnv, false));
			else {
				restoreHelper.restoreInstruction(oEnv, sOrderHeaderKey);
			}

			if ((root != null)
					&& (root.getChildElement("AdditionalAddresses") != null))
				restoreHelper.restoreEntityAddress(oEnv, root
						.getChildElement("AdditionalAddresses"));
			else {
				restoreHelper.restoreEntityAddress(oEnv, sOrderHeaderKey);
			}

			if ((root != null)
					&& (root.getChildElement("HeaderCharges") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getHeaderChargeList());
			else {
				// The true flag separates order-level header charges from the shipment-level call
				// in internal_restoreShipmentTables, which passes false.
				restoreHelper.restoreHeaderCharges(oEnv, sOrderHeaderKey, true);
			}

			if ((root != null)
					&& (root.getChildElement("HeaderTaxes") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getHeaderTaxBreakupList());
			else {
				restoreHelper.restoreTaxBreakups(oEnv, sOrderHeaderKey);
			}

			if ((root != null)
					&& (root.getChildElement("Notes") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader.getNoteList());
			else {
				restoreHelper.restoreNotes(oEnv, sOrderHeaderKey);
			}

			if ((root != null)
					&& (root.getChildElement("PaymentMethods") != null))
				restoreHelper.restorePayment(oEnv, oOrderHeader,
						root.getChildElement("PaymentMethods"));
			else {
				restoreHelper.restorePayment(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("ProductServiceAssocs") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getProductServiceAssocList());
			else {
				restoreHelper.restoreOrderProdSerAssocs(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("OrderLineRelationships") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getOrderLineRelationshipList());
			else {
				restoreHelper.restoreOrderLineRelationships(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("ReceivingDescripancies") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getReceivingDescripancyList());
			else {
				restoreHelper.restoreOrderReceivingDescrepancy(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("OrderHoldTypes") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getOrderHoldTypeList());
			else {
				restoreHelper.restoreOrderHoldTypes(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("OrderOverrides") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getOrderOverrideList());
			else {
				restoreHelper.restoreOrderOverride(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("Promotions") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getPromotionList());
			else {
				restoreHelper.restorePromotions(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("Awards") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getAwardList());
			else {
				restoreHelper.restoreAwards(oEnv, sMasterWhere);
			}

			if ((root != null)
					&& (root.getChildElement("OrderTags") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader.getOrderTagList());
			else {
				restoreHelper.restoreOrderTags(oEnv, sMasterWhere);
			}			
			
			if ((root != null)
					&& (root.getChildElement("AnswerSets") != null))
				restoreHelper.restoreAnswerSet(oEnv, root.getChildElement("AnswerSets"));
			else {
				restoreHelper.restoreAnswerSet(oEnv, sOrderHeaderKey);
			}

			if ((root != null)
					&& (root
							.getChildElement("OrderSearchConditions") != null))
				restoreCoordinator.restore(oEnv, oOrderHeader
						.getOrderSearchConditionList());
			else {
				restoreHelper.restoreOrderSearchCondition(oEnv, sOrderHeaderKey);
			}

			// Runs after every section so the index is written for the order once its tables are
			// in place.
			restoreHelper.restoreOrderToIndex(oEnv, oOrderHeader);

		} catch (YFCException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			cat.endTimer("internal_restoreOrderTables");
		}
	}

	/**
	 * Restores each WorkOrder child through a fresh YFSRestoreWorkOrders instance that shares this
	 * manager's coordinator. A PersonInfo child, when present, is read into its own entity and
	 * attached to the work order before it is written.
	 */
	private void restoreWorkOrder(YFSContext oEnv, String sOrderHeaderKey,
								  YFCElement workOrdersElement) {
		cat.beginTimer("restoreWorkOrder-Order-YFCElement");
		try {
			if (YFCCommon.isVoid(workOrdersElement)) {
				return;
			}

			YFSRestoreWorkOrders restoreWorkOrders = new YFSRestoreWorkOrders(restoreCoordinator);
			for (YFCElement workOrderElement : workOrdersElement.getChildren("WorkOrder")) {
				YFS_Work_Order workOrder = YFS_Work_Order.newInstance(oEnv);
				workOrder.readXML(workOrderElement);
				// When the work order XML has no OrderHeaderKey, the order's key is stored through
				// setOrder_Header_Key.
				if (YFCCommon.isVoid(workOrderElement.getAttribute("OrderHeaderKey"))) {
					workOrder.setOrder_Header_Key(sOrderHeaderKey);
				}
				YFCElement personInfoElement = workOrderElement.getChildElement("PersonInfo");
				if (!YFCCommon.isVoid(personInfoElement)) {
					YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
					personInfo.readXML(personInfoElement);
					workOrder.setPersonInfo(personInfo);
				}
				restoreWorkOrders.restoreWorkOrderTables(oEnv, workOrder);
			}

		} finally {
			cat.endTimer("restoreWorkOrder-Order-YFCElement");
		}
	}

	/**
	 * Restores one shipment and its child tables. With shipmentElement the shipment entity comes
	 * back from restoreShipment and its lists feed the XML-backed sections. Without it, every
	 * section is copied from history by SHIPMENT_KEY, and receipt lines by ORDER_HEADER_KEY.
	 */
	public void internal_restoreShipmentTables(YFSContext oEnv,
			String sShipmentKey, String sOrderHeaderKey,
			YFCElement shipmentElement) throws YFCException {

		cat.beginTimer("internal_restoreShipmentTables");
		try {
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + sShipmentKey);
			}

			// This blank instance is kept only when no XML is given; then the XML-only branches
			// below that read its lists are never taken.
			YFS_Shipment shipment = YFS_Shipment.newInstance(oEnv);

			cat.debug("Processing shipment:" + sShipmentKey);
			PLTQueryBuilder sShipmentKeyWhere = new PLTQueryBuilder()
					.appendString("SHIPMENT_KEY", "=", sShipmentKey);

			if (YFCCommon.isVoid(shipmentElement))
				restoreShipments.restoreShipment(oEnv,
						sShipmentKeyWhere);
			else {
				shipment = restoreShipments.restoreShipment(oEnv,
						shipmentElement);
			}

			// Line request tags are only restored on the history path; the XML path restores just
			// the ShipmentLines element against the restored shipment.
			if (YFCCommon.isVoid(shipmentElement)) {
				restoreShipments
						.restoreShipmentLine(oEnv, sShipmentKeyWhere);
				restoreShipments.restoreShipmentLineReqTag(oEnv,
						sShipmentKeyWhere);
			} else {
				restoreShipments.restoreShipmentLine(oEnv, shipmentElement.getChildElement("ShipmentLines"), shipment);
			}

			// With a Containers element, containers come from the shipment entity's list;
			// otherwise both containers and their details are copied from history.
			if ((shipmentElement != null)
					&& (shipmentElement.getChildElement("Containers") != null)) {
				restoreShipments.restoreShipmentContainer(oEnv,
						shipment.getContainerList());
			} else {
				restoreShipments.restoreShipmentContainer(oEnv,
						sShipmentKeyWhere);
				restoreShipments.restoreContainerDetails(oEnv,
						sShipmentKeyWhere);
			}
			if ((shipmentElement != null)
					&& (shipmentElement.getChildElement("Instructions") != null)) {
				restoreCoordinator.restore(oEnv, shipment
						.getShipmentInstructionList());
			} else {
				restoreShipments.restoreInstruction(oEnv, sShipmentKey);
			}

			if ((shipmentElement != null)
					&& (shipmentElement.getChildElement("AdditionalDates") != null)) {
				restoreCoordinator.restore(oEnv, shipment
						.getAdditionalDateList());
			} else {
				restoreShipments.restoreAdditionalDates(oEnv, sShipmentKey);
			}

			if ((shipmentElement != null)
					&& (shipmentElement.getChildElement("ShipmentStatusAudits") != null)) {
				restoreCoordinator.restore(oEnv, shipment
						.getShipmentStatusAuditList());
			} else {
				restoreShipments.restoreShipmentStatusAudit(oEnv,
						sShipmentKeyWhere);
			}

			// With XML, receipts are restored from the Receipts element under the restored
			// shipment's key, and no receipt lines are copied. Without XML, receipt headers come
			// by shipment key and receipt lines by the owning order's key.
			if (!YFCCommon.isVoid(shipmentElement)) {
				restoreShipments.restoreReceiptHeader(oEnv, shipment
						.getShipment_Key(), shipmentElement.getChildElement("Receipts"));
			} else {
				restoreShipments.restoreReceiptHeader(oEnv,
						sShipmentKeyWhere);

				PLTQueryBuilder sOrderHeaderKeyWhere = new PLTQueryBuilder()
						.appendString("ORDER_HEADER_KEY", "=", sOrderHeaderKey);
				restoreShipments.restoreReceiptLine(oEnv,
						sOrderHeaderKeyWhere);
			}

			// Charges and tax breakups are always restored by shipment key, whether or not XML was
			// supplied.
			restoreShipments.restoreHeaderCharges(oEnv,
					sShipmentKey, false);

			restoreHelper.restoreTaxBreakups(oEnv,
					sShipmentKey);
		} finally {
			cat.endTimer("internal_restoreShipmentTables");
		}
	}
	
	/**
	 * Builds candidate orders linked to this one without checking whether they are already
	 * tracked. An exchange order adds its return order, flagged to process its lines. A return
	 * document adds the parent of each line. Every order then adds each line's derived-from order,
	 * flagged to be kept only if it turns out to be a master order.
	 */
	private List<YFS_HIST_ORDER> getRelatedOrders(YFSContext oEnv,
			YFS_Order_Header oOrderHeader) {

		cat.beginTimer("getRelatedOrders");

		try {

			List<YFS_HIST_ORDER> colRelatedOrders = new ArrayList<YFS_HIST_ORDER>();

			if ((oOrderHeader.isExchangeOrder())
					&& (!YFCCommon.isVoid(oOrderHeader
							.getReturn_Oh_Key_For_Exchange()))) {
				cat.debug("Order " + oOrderHeader.getOrder_Header_Key()
						+ " is an exchange order. Adding the Return "
						+ oOrderHeader.getReturn_Oh_Key_For_Exchange()
						+ " to be processed.");
				YFS_HIST_ORDER oRetOrder = new YFS_HIST_ORDER();
				oRetOrder.sOrderHeaderKey = oOrderHeader
						.getReturn_Oh_Key_For_Exchange();
				oRetOrder.processOrderLinesForReturn = true;
				colRelatedOrders.add(oRetOrder);
			}
			// For a return order, add the parent orders of its lines
			if (oOrderHeader.getDocument().isReturnDocument()) {
				cat
						.debug("Order "
								+ oOrderHeader.getOrder_Header_Key()
								+ " is a return order. restoring parent");
				List<YFS_Order_Line> colRetLineList = oOrderHeader
						.getOrderLineList();
				for (Iterator<YFS_Order_Line> iterator = colRetLineList
						.iterator(); iterator.hasNext();) {
					YFS_Order_Line oRetLine = iterator.next();
					if (!YFCCommon.isVoid(oRetLine
							.getDerived_From_Order_Header_Key())) {
						YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
						cat
								.debug("Adding parent order of the return "
										+ oRetLine
												.getDerived_From_Order_Header_Key());
						oOrder.sOrderHeaderKey = oRetLine
								.getDerived_From_Order_Header_Key();
						colRelatedOrders.add(oOrder);
					}
				}
			}

			// Runs for every order, returns included. Each line with a derived-from key yields an
			// entry that processOrder later drops unless that order's document classification is
			// MasterOrder.
			List<YFS_Order_Line> colOrderLineList = oOrderHeader
					.getOrderLineList();
			for (Iterator<YFS_Order_Line> iterator = colOrderLineList
					.iterator(); iterator.hasNext();) {
				YFS_Order_Line oOrderLine = iterator.next();

				if (!YFCCommon.isVoid(oOrderLine
						.getDerived_From_Order_Header_Key())) {
					YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
					cat.debug("Adding master order of the sales order "
							+ oOrderLine.getDerived_From_Order_Header_Key());
					oOrder.sOrderHeaderKey = oOrderLine
							.getDerived_From_Order_Header_Key();
					oOrder.checkIfMasterOrder = true;
					colRelatedOrders.add(oOrder);
				}
			}

			return colRelatedOrders;
		} finally {
			cat.endTimer("getRelatedOrders");
		}
	}

	/**
	 * Loads one tracked order and pulls in its shipments and, through them, more orders, recursing
	 * over _colOrder. bProcessed is set before any work, so an order reached again through
	 * recursion returns at once; this stops the otherwise circular shipment-to-order-to-shipment
	 * walk.
	 */
	private void processOrder(YFSContext oEnv, YFS_HIST_ORDER oOrder)
			throws YFCException {

		cat.beginTimer("processOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oOrder));
		}

		try {
			if (oOrder.bProcessed) {
				return;
			}
			oOrder.bProcessed = true;

			// History is checked first. A miss that is found in the live table returns early,
			// because the order is already live and has nothing to contribute here.
			YFS_Order_Header temp = (YFS_Order_Header) YFS_Order_Header_HDBHome
					.getInstance().selectEntityWithPK(oEnv,
							oOrder.sOrderHeaderKey);
			if (temp == null) {

				temp = (YFS_Order_Header) YFS_Order_HeaderDBHome.getInstance()
						.selectEntityWithPK(oEnv, oOrder.sOrderHeaderKey);
				if (temp != null)
					return;

				// An order in neither table can only come from XML. If none was attached, the user
				// exit is asked using the key alone.
				if (oOrder.orderXML == null) {
					if (!oOrder.bRestored) {
						// When no user exit is configured or it returns nothing, orderXML stays
						// null and the warning below is logged.
						YFCDocument ueDoc = invokeGetOrderExternallyUE(oEnv, "",
								"", oOrder.sOrderHeaderKey, "");
						if (ueDoc != null)
							oOrder.orderXML = ueDoc.getDocumentElement();
					}

					if (YFCCommon.isVoid(oOrder.orderXML)) {
						cat.debug("WARNNING: Order header key "
								+ oOrder.sOrderHeaderKey + " was not found.");
						return;
					}
					// An order the user exit did not return has been skipped above.
					handleRelatedOrdersElement(oEnv, oOrder.orderXML
							.getChildElement("RelatedOrders"));
				}
			}

			YFS_Order_Header orderHeader = oOrder.getOrderHeader(oEnv);
			// A candidate added only as a possible master order is dropped here unless its
			// document classification is exactly "MasterOrder". Its shipments are then never
			// collected.
			if (oOrder.checkIfMasterOrder
					&& !YFCCommon.equals(orderHeader.getDocument()
							.getDocumentClassification(), "MasterOrder")) {
				return; // Do not process this order if we are looking for master
						// order and if this order is not a master order
			}

			// For the return of an exchange order, add the parent orders of its lines
			if (oOrder.processOrderLinesForReturn) {
				List<YFS_Order_Line> colRetLineList = orderHeader
						.getOrderLineList();
				for (Iterator<YFS_Order_Line> iterator = colRetLineList
						.iterator(); iterator.hasNext();) {
					YFS_Order_Line oRetLine = iterator.next();
					if ((!YFCCommon.isVoid(oRetLine
							.getDerived_From_Order_Header_Key()))
							&& (getOrder(oRetLine
									.getDerived_From_Order_Header_Key()) == null)) {

						YFS_HIST_ORDER derivedOrder = new YFS_HIST_ORDER();

						cat
								.debug("Adding parent order of the return "
										+ oRetLine
												.getDerived_From_Order_Header_Key());
						derivedOrder.sOrderHeaderKey = oRetLine
								.getDerived_From_Order_Header_Key();

						if ((!YFCCommon.isVoid(oOrder.sOrderHeaderKey))
								&& (getOrder(derivedOrder.sOrderHeaderKey) == null)) {
							_colOrder.add(derivedOrder);
						}
					}
				}
			}
			// Now, try to process the order
			getShipmentKeys(oEnv, oOrder);

			// Index loops are used because recursive processOrder calls append to both lists while
			// they are walked. Entries added during the walk are still visited, and the walk ends
			// once every shipment has bProcessed set.
			for (int i = 0; i < _colShipment.size(); i++) {
				YFS_HIST_SHIPMENT oShipment = _colShipment.get(i);
				if (!oShipment.bProcessed) {
					oShipment.bProcessed = true;

					// Shipments of an external order are marked processed but trigger no further
					// order processing.
					if (orderHeader.isExternalOrder())
						continue; // Orders of an external order's shipments are not processed

					// Process the orders associated with the shipment
					for (int j = 0; j < _colOrder.size(); j++) {
						processOrder(oEnv, _colOrder.get(j));
					}
				}
			}
		} finally {
			cat.endTimer("processOrder");
		}
	}

	/**
	 * Wraps any exception from getShipmentDetails, YFCException included, into a new YFCException
	 * and tags it with the method name, so callers always see a YFCException.
	 */
	private void getShipmentKeys(YFSContext oEnv, YFS_HIST_ORDER oHistOrder)
			throws YFCException {

		cat.beginTimer("getShipmentKeys");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + oHistOrder);
		}

		try {
			getShipmentDetails(oEnv, oHistOrder);
		} catch (Exception ex) {
			YFCException yex = new YFCException(ex);
			yex.setAttribute("YFSRestoreManager ", ".getShipmentDetails");
			throw yex;
		} finally {
			cat.endTimer("getShipmentKeys");
		}
	}

	/**
	 * Lists every shipment line of the order from either the history or the live shipment line
	 * table. Integer.MAX_VALUE as the row limit means no practical cap.
	 */
	public List<YFS_Shipment_Line> internal_getShipmentLineList(YFSContext ctx,
			YFS_Order_Header oOrderHeader, boolean bReadFromHistory) {

		cat.beginTimer("internal_getShipmentLineList");

		try {

			YFS_Shipment_LineDBHome dbHome = bReadFromHistory ? YFS_Shipment_Line_HDBHome
					.getInstance()
					: YFS_Shipment_LineDBHome.getInstance();

			PLTQueryBuilder sWhere = new PLTQueryBuilder(dbHome, true);

			sWhere.appendString("ORDER_HEADER_KEY", "=", oOrderHeader
					.getOrder_Header_Key());

			return dbHome.listWithWhere(ctx, sWhere,
					Integer.MAX_VALUE);
		} finally {
			cat.endTimer("internal_getShipmentLineList");
		}
	}

	/**
	 * Registers shipments found under OrderLines/OrderLine/Shipments/Shipment in the order XML as
	 * EXTERNAL, keeping the Shipment element as their XML source. Missing OrderLines, Shipments or
	 * shipment line lists are skipped without error.
	 */
	private void extractShipments(YFSContext oEnv, YFCElement orderElement, YFS_HIST_ORDER oHistOrder) {

		cat.beginTimer("extractShipments");

		try {

			YFCElement OrderLinesElement = orderElement.getChildElement("OrderLines");

			if (OrderLinesElement == null) {
				return;
			}

			for (YFCElement orderLineElement : OrderLinesElement.getChildren("OrderLine")) {
				YFCElement shipmentsElement = orderLineElement.getChildElement("Shipments");

				if (shipmentsElement == null) {
					continue;
				}

				for (YFCElement shipmentElement : shipmentsElement.getChildren("Shipment")) {
					YFS_Shipment shipment = YFS_Shipment.newInstance(oEnv);
					shipment.readXML(shipmentElement);

					List<YFS_Shipment_Line> tmpList = shipment.getShipmentLineList();
					if (tmpList == null) {
						continue;
					}
					// The shipment key is read from each shipment line, and only the first line of
					// an untracked key creates an entry. If a Shipment element has three lines all
					// carrying key K, one entry is created for K and the other two lines are
					// ignored.
					for (Iterator iterX = tmpList.iterator(); iterX.hasNext();) {
						YFS_Shipment_Line oTmpShpLinel = (YFS_Shipment_Line) iterX.next();
						String sShipmentKey = oTmpShpLinel.getShipment_Key();
						if (getShipment(sShipmentKey) == null) {
							YFS_HIST_SHIPMENT oShipment = new YFS_HIST_SHIPMENT();
							oShipment.sShipmentKey = sShipmentKey;
							oShipment.source = YFS_Source.EXTERNAL;
							oShipment.oHistOrder = oHistOrder;
                            oShipment.shipmentXML = shipmentElement;
							if (cat.isVerboseEnabled()) {
								cat.verbose("From XML, Adding shipment "
										+ sShipmentKey);
							}
							_colShipment.add(oShipment);
							// Orders named on the same shipment's lines are tracked too, so their
							// tables get restored in this run.
							populate_colOrderFromShipment(shipmentElement);
						}
					}
				}
			}

		} finally {
			cat.endTimer("extractShipments");
		}

	}

	/**
	 * Collects the order's shipments from three sources, in this order: XML, then history shipment
	 * lines, then live shipment lines. Because every add is guarded by getShipment, the first
	 * source to report a key fixes its source tag. A key found both in history and in the live
	 * table is therefore tagged HISTORY and gets written. An order with an empty key is ignored.
	 */
	private void getShipmentDetails(YFSContext oEnv, YFS_HIST_ORDER oHistOrder) throws YFCException {

		cat.beginTimer("getShipmentDetails");

		try {

			if (!YFCUtils.isVoid(oHistOrder.sOrderHeaderKey)) {

				List<YFS_Shipment_Line> tmpList1 = null;
				List<YFS_Shipment_Line> tmpList2 = null;

				if (!YFCCommon.isVoid(oHistOrder.orderXML)) {
					extractShipments(oEnv, oHistOrder.orderXML, oHistOrder);
				}

				if (oHistOrder.getOrderHeader(oEnv).isExternalOrder()) {
					tmpList1 = OMPFactory.getInstance()
							.getOrderShardExtensionPoint().getShipmentLineList(
									oEnv, oHistOrder.getOrderHeader(oEnv),
									true);
					tmpList2 = OMPFactory.getInstance()
							.getOrderShardExtensionPoint().getShipmentLineList(
									oEnv, oHistOrder.getOrderHeader(oEnv),
									false);
				} else {
					tmpList1 = internal_getShipmentLineList(oEnv, oHistOrder
							.getOrderHeader(oEnv), true);
					tmpList2 = internal_getShipmentLineList(oEnv, oHistOrder
							.getOrderHeader(oEnv), false);
				}
				/* For a given order, all the related shipments must get restored */
				List<YFS_Order_Header> colOrderHeader = new ArrayList<YFS_Order_Header>();

				// For each new history shipment, the orders linked to it through container details
				// are added to _colOrder.
				if (tmpList1.size() > 0) {
					int i;
					for (i = 0; i < tmpList1.size(); i++) {
						YFS_Shipment_Line oTmpShpLinel = tmpList1
								.get(i);
						String sShipmentKey = oTmpShpLinel.getShipment_Key();
						if (getShipment(sShipmentKey) == null) {
							YFS_HIST_SHIPMENT oShipment = new YFS_HIST_SHIPMENT();
							oShipment.sShipmentKey = sShipmentKey;
							oShipment.source = YFS_Source.HISTORY;
							oShipment.oHistOrder = oHistOrder;
							if (cat.isVerboseEnabled()) {
								cat.verbose("From history, Adding shipment "
										+ sShipmentKey);
							}
							_colShipment.add(oShipment);
							colOrderHeader = getOrdersForShipmentFromHistory(
									oEnv, sShipmentKey);
							populate_colOrderFromShipment(YFS_Source.HISTORY,
									colOrderHeader);
						}
					}
				}
				// New live shipments are tagged TRANSACTIONAL, which the restore loop skips. Their
				// linked orders are still tracked so those orders get restored.
				if (tmpList2.size() > 0) {
					int i;
					for (i = 0; i < tmpList2.size(); i++) {
						YFS_Shipment_Line oTmpShpLine2 = tmpList2
								.get(i);
						String sShipmentKey = oTmpShpLine2.getShipment_Key();
						if (getShipment(sShipmentKey) == null) {
							YFS_HIST_SHIPMENT oShipment = new YFS_HIST_SHIPMENT();
							oShipment.sShipmentKey = sShipmentKey;
							oShipment.source = YFS_Source.TRANSACTIONAL;
							oShipment.oHistOrder = oHistOrder;
							if (cat.isVerboseEnabled()) {
								cat
										.verbose("From transactional, Adding shipment "
												+ sShipmentKey);
							}
							_colShipment.add(oShipment);
							colOrderHeader = getOrdersForShipmentFromRegular(
									oEnv, sShipmentKey);
							populate_colOrderFromShipment(
									YFS_Source.TRANSACTIONAL, colOrderHeader);
						}
					}
				}
			}
		} finally {
			cat.endTimer("getShipmentDetails");
		}
	}

	/**
	 * Adds the OrderHeaderKey of each ShipmentLine under the shipment's ShipmentLines element as a
	 * new tracked order. Empty keys and keys already in _colOrder are skipped; a null or line-less
	 * element adds nothing.
	 */
	private void populate_colOrderFromShipment(YFCElement shipmentXML) {
		cat.beginTimer("populate_colOrderFromShipment");
		try {
			YFCElement shipmentLinesElement = null;
			if (!YFCCommon.isVoid(shipmentXML) && !YFCCommon.isVoid(shipmentXML.getChildElement("ShipmentLines"))) {
				shipmentLinesElement = shipmentXML.getChildElement("ShipmentLines");
			}
			if (!YFCCommon.isVoid(shipmentLinesElement)) {
				for (YFCElement shipmentLineElement : shipmentLinesElement.getChildren("ShipmentLine")) {
					YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
					oOrder.sOrderHeaderKey = shipmentLineElement.getAttribute("OrderHeaderKey");
					if ((!YFCCommon.isVoid(oOrder.sOrderHeaderKey))
							&& (getOrder(oOrder.sOrderHeaderKey) == null)) {
						_colOrder.add(oOrder);
					}
				}
			}
		} finally {
			cat.endTimer("populate_colOrderFromShipment");
		}
	}

	/**
	 * Adds each listed header's key to _colOrder unless it is empty or already tracked. The new
	 * entries start with no XML and unprocessed, so processOrder loads them later.
	 */
	private void populate_colOrderFromShipment(YFS_Source shipmentSource,
			List<YFS_Order_Header> colOrderHeader) {
		cat.beginTimer("populate_colOrderFromShipment");

		try {
			Iterator iterX = colOrderHeader.iterator();

			while (iterX.hasNext()) {
				YFS_Order_Header itrOrder = (YFS_Order_Header) iterX.next();

				YFS_HIST_ORDER temp = getOrder(itrOrder.getOrder_Header_Key());
				if (temp == null) {
					YFS_HIST_ORDER oOrder = new YFS_HIST_ORDER();
					oOrder.sOrderHeaderKey = itrOrder.getOrder_Header_Key();
					if ((!YFCCommon.isVoid(oOrder.sOrderHeaderKey))
							&& (getOrder(oOrder.sOrderHeaderKey) == null)) {
						_colOrder.add(oOrder);
					}
				}
			}
		} finally {
			cat.endTimer("populate_colOrderFromShipment");
		}
	}

	/**
	 * Finds the orders that own container detail rows for the shipment in the history container
	 * table, capped at 99999 rows. The key is embedded in the SQL text as a quoted literal rather
	 * than bound as a parameter.
	 */
	List<YFS_Order_Header> getOrdersForShipmentFromHistory(YFSContext oEnv,
			String sShipmentHKey) throws YFCException {

		cat.beginTimer("getOrdersForShipmentFromHistory");

		try {

			/* This shall return the list of orders belonging to a SHIPMENT */

			// Quotes in the key are doubled so it stays a single SQL literal
			String sEscapedKey = sShipmentHKey == null ? null : sShipmentHKey.replace("'", "''");

			PLTQueryBuilder sWhereClause = new PLTQueryBuilder(false);

			sWhereClause
					.append(
							" WHERE ORDER_HEADER_KEY IN ( SELECT DISTINCT YFS_CONTAINER_DETAILS_H.ORDER_HEADER_KEY ").append(
							" FROM YFS_CONTAINER_DETAILS_H").append(
							" WHERE YFS_CONTAINER_DETAILS_H.SHIPMENT_KEY = '")
					.append(sEscapedKey).append("' )");

			List<YFS_Order_Header> colOrderHeader = YFS_Order_Header_HDBHome
					.getInstance().listWithWhere(oEnv, sWhereClause, 99999);

			return colOrderHeader;
		} finally {
			cat.endTimer("getOrdersForShipmentFromHistory");
		}

	}

	/**
	 * Lists headers through the same history header home as getOrdersForShipmentFromHistory,
	 * keeping those whose key appears in YFS_CONTAINER_DETAILS rows for the shipment, capped at
	 * 99999 rows.
	 */
	List<YFS_Order_Header> getOrdersForShipmentFromRegular(YFSContext oEnv,
			String sShipmentHKey) throws YFCException {

		cat.beginTimer("getOrdersForShipmentFromRegular");

		try {

			/* This shall return the list of orders belonging to a SHIPMENT */

			// Quotes in the key are doubled so it stays a single SQL literal
			String sEscapedKey = sShipmentHKey == null ? null : sShipmentHKey.replace("'", "''");

			PLTQueryBuilder sWhereClause = new PLTQueryBuilder();

			sWhereClause.append(" ORDER_HEADER_KEY IN ( ");
			sWhereClause.append(" SELECT DISTINCT YFS_CONTAINER_DETAILS.ORDER_HEADER_KEY ");
			sWhereClause.append(" FROM YFS_CONTAINER_DETAILS ");
			sWhereClause.append(" WHERE YFS_CONTAINER_DETAILS.SHIPMENT_KEY = ");
			sWhereClause.append("'");
			sWhereClause.append(sEscapedKey);
			sWhereClause.append("' )");

			List<YFS_Order_Header> colOrderHeader = YFS_Order_Header_HDBHome
					.getInstance().listWithWhere(oEnv, sWhereClause, 99999);

			return colOrderHeader;
		} finally {
			cat.endTimer("getOrdersForShipmentFromRegular");
		}

	}

	/**
	 * Linear search of _colOrder by key, returning the first match or null. Every add to _colOrder
	 * goes through this check, so the cost grows with the square of the number of orders.
	 */
	private YFS_HIST_ORDER getOrder(String sOrderKey) throws YFCException {

		cat.beginTimer("getOrder");
		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + sOrderKey);
		}

		try {
			YFS_HIST_ORDER temp;
			Iterator iter = _colOrder.iterator();
			while (iter.hasNext()) {
				temp = (YFS_HIST_ORDER) iter.next();
				if (YFCUtils.equals(temp.sOrderHeaderKey, sOrderKey)) {
					return temp;
				}
			}
		} finally {
			cat.endTimer("getOrder");
		}
		return null;
	}

	/**
	 * Linear search of _colShipment by key, returning the first match or null. It only sees the
	 * current pass's shipments, because the list is replaced after each pass.
	 */
	private YFS_HIST_SHIPMENT getShipment(String sShipmentKey) {

		cat.beginTimer("getShipment");

		if (cat.isVerboseEnabled()) {
			cat.verbose("Parameters:" + sShipmentKey);
		}

		try {
			YFS_HIST_SHIPMENT temp;

			Iterator iter = _colShipment.iterator();
			while (iter.hasNext()) {
				temp = (YFS_HIST_SHIPMENT) iter.next();
				if (YFCUtils.equals(temp.sShipmentKey, sShipmentKey))
					return temp;
			}
		} finally {
			cat.endTimer("getShipment");
		}
		return null;
	}

	/**
	 * Sends one workflow completion message covering every release status of every order in
	 * _colOrder. The colOrder parameter is only logged; the loop reads the field.
	 */
	private void registerProcessCompletion(YFSContext oEnv, List colOrder) {

		cat.beginTimer("registerProcessCompletion");

		try {

			List<YFSWorkFlowMessageLine> colWorkFlowMessageLine = new ArrayList<YFSWorkFlowMessageLine>();

			YFS_Order_Header oOrder;
			YFS_Order_Release_Status oStatus;

			cat.debug("Inside registerProcessCompletion Passed:"
					+ colOrder.size() + ":Global:" + _colOrder.size());

			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(colOrder));
			}

			for (YFS_HIST_ORDER itrOrder : _colOrder) {
				String sOrderHeaderKey = itrOrder.sOrderHeaderKey;

				// Invalidate the cached order header
				((OMPTransactionCache) oEnv.getTransactionCache("OMP")).clear(
						YFS_Order_Header.getTableCode(), sOrderHeaderKey);

				oOrder = itrOrder.getOrderHeader(oEnv);

				@SuppressWarnings("unchecked")
				List<YFS_Order_Release_Status> colStatus = oOrder
						.getStatusCollection();

				// An order with no status collection adds no message lines. An empty collection is
				// only logged and also adds none.
				if (colStatus == null) {
					cat.debug("STATUS NULLLLLLLLLL");
					continue;
				}
				if (colStatus.size() <= 0) {
					cat.debug("SIZE 000000000000000000");
				}
				// One message line per status, holding its drop status, pipeline key and a key map
				// of OrderHeaderKey plus that status's OrderLineKey. For example, an order with
				// two status rows on different lines yields two message lines that share the
				// header key.
				for (int i = 0; i < colStatus.size(); i++) {
					oStatus = (YFS_Order_Release_Status) colStatus.get(i);

					HashMap<String,String> mapKeys = new HashMap<String,String>();

					YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();

					oWFMessageLine.setDropStatus(oStatus.getStatus());
					oWFMessageLine.setPipelineKey(oStatus.getPipeline_Key());
					mapKeys.put("OrderHeaderKey", sOrderHeaderKey);
					mapKeys.put("OrderLineKey", oStatus.getOrder_Line_Key());
					oWFMessageLine.setKeyMap(mapKeys);
					colWorkFlowMessageLine.add(oWFMessageLine);
				}
			}

			YFSWorkFlowMessageData oWFMessageData = new YFSWorkFlowMessageData();
			oWFMessageData.setMessageLineList(colWorkFlowMessageLine);

			// Called even when no message lines were built, so it may run with an empty list.
			YFSOrderWorkFlowManager.registerOrderProcessCompletion(oEnv, null,
					false, null, oWFMessageData, true);
		} finally {
			cat.endTimer("registerProcessCompletion");
		}

	}

	/**
	 * Restores a single order by header key inside a new context. Commit happens only after
	 * restoreOrder returns, so a failure leaves nothing committed, and the context is closed in
	 * every case.
	 */
	public void main(String[] args) throws Exception {
		YFCDataBuf argBuf = new YFCDataBuf();

		if (args.length == 1) {
			argBuf.append(args[0]);
		}
		YFSContext ctx = null;
		try {
			ctx = new YCPContext("admin", "password");

			YFSInitializer.initialize();

			YFSRestoreManager test = new YFSRestoreManager();
			test
					.restoreOrder(ctx, null, null, "20071109100529332172", null,
							null);
			System.out.println("Successful...");
			ctx.commit();
		} finally {
			if (ctx != null) {
				ctx.close();
			}
		}
	}


}
