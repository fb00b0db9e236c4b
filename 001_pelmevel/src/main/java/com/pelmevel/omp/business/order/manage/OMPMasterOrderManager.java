package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeUtils;
import com.pelmevel.omp.business.order.status.YFSChangeStatus;
import com.pelmevel.omp.business.order.status.YFSOrderStatusManager;
import com.pelmevel.omp.business.order.trandep.YFSOrderTransactionDependencyEvaluator;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * Manager class for Master Orders. The lines of a master order are released
 * in sequences (iterations); each iteration creates a derived order from the
 * lines that are valid for the current sequence.
 *  
 */
public class OMPMasterOrderManager {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPMasterOrderManager.class);

	/**
	 * The transaction used to create orders from the master order.
	 */
	private YFS_Transaction _transaction = null;

	private long _seqNo = 1;

	private YTimestamp _tsNextDate = null;

	private YFCDocument _template = null;

	/**
	 * Creation Reason: Some order lines will not be valid for the current
	 * iteration. This map holds only the lines (with their available quantity)
	 * that will be included in this process. Overall Description: Lines shall
	 * be removed from the map if they will not be added to the derived order
	 * from the master at this time.
	 */
	private Map<String, Double> _mapLinesAndQuantity = new HashMap<String, Double>();
	
	/**
	 * Creation Reason:  Cancels a Master orders for the remaining quantity
	 * Overall Description:  Performs all work on flagging remaining quantity as cancelled.
	 * 
	 * @param ctx
	 * @param elemInput
	 * @return
	 */
	public YFCDocument cancelMasterOrder(YFSContext ctx, YFCElement elemInput) {
		// NO_WAIT is used as the select method when the input does not name one.
		String selectMethod = elemInput.getAttribute("SelectMethod");
		if (selectMethod == null) {
			selectMethod = "NO_WAIT";
		}
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(
				ctx, elemInput.getAttribute("EnterpriseCode"),
				elemInput.getAttribute("OrderNo"), elemInput
						.getAttribute("OrderHeaderKey"), selectMethod,
				elemInput.getAttribute("DocumentType"));
		// The Override flag from the input is set on the order before the cancel logic runs.
		oOrder.setOverride(elemInput.getAttribute("Override"));

		YFCDocument.createDocument();
		cancelMasterOrder(ctx, oOrder, elemInput);
		YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(
				ctx, "cancelMasterOrder", elemInput.getOwnerDocument(),
				oOrder.getOrderHeaderBuf(ctx));
		return YFSOrderDetail_New.getOrderDetailXML(ctx, oOrder, template
				.getDocumentElement());
	}

	/**
	 * Creation Reason:  Cancels a Master orders for the remaining quantity
	 * Overall Description:  Performs all work on flagging remaining quantity as cancelled.
	 * 
	 * @param oEnv
	 * @param oMasterOrder
	 * @param inXML
	 */
	public void cancelMasterOrder(YFSContext oEnv,
			YFS_Order_Header oMasterOrder, YFCElement inXML) {
		cat.beginTimer("cancelMasterOrderInternal");

		// Initialize all the variables needed for this iteration
		initialize(oEnv, oMasterOrder, inXML);

		// process each line and cancel any future iterations
		Collection<YFS_Order_Line> colLinesToStop = determineLinesToStop(oEnv,
				oMasterOrder, inXML);

		// The last sequence already issued is one less than the next iteration number; with no
		// next number yet, 0 is used, so every line with a first iteration of 1 or more counts as
		// never started.
		long lLastSeqNo = ((oMasterOrder.getNext_Iter_Seq_No() != null) ? oMasterOrder
				.getNext_Iter_Seq_No().longValue() - 1
				: 0);

		List msgCompletedList = new ArrayList();
		Set setLineKeysToExclude = new HashSet();

		for (Iterator<YFS_Order_Line> i = colLinesToStop.iterator(); i
				.hasNext();) {
			YFS_Order_Line oLine = i.next();

			// A line whose first iteration is still in the future has never been released, so its
			// ordered quantity is zeroed and its range collapsed onto the last issued sequence.
			// Example: last issued 3, line first 5, and the line ends with ordered quantity 0 and
			// range 3 to 3.
			if (oLine.getFirst_Iter_Seq_No() != null
					&& lLastSeqNo < oLine.getFirst_Iter_Seq_No()) {
				oLine.setOrdered_Qty(0);
				oLine.setFirst_Iter_Seq_No(lLastSeqNo);
				oLine.setLast_Iter_Seq_No(lLastSeqNo);

				setLineKeysToExclude.add(oLine.getOrder_Line_Key());
			} else if (oLine.getLast_Iter_Seq_No() != null
					&& lLastSeqNo >= oLine.getLast_Iter_Seq_No()) {
				// line already stopping, ignore
			} else {
				// stop line where it is
				oLine.setLast_Iter_Seq_No(lLastSeqNo);

				// A line that is running is closed at the last issued sequence and its full
				// ordered quantity is moved to status 3700 through a message line.
				YFSOrderMessageLine oMsgLine = YFSChangeStatus.getInstance()
						.createMessageLine(oEnv, "3700", "",
								oLine.getOrdered_Qty(), true, oLine, null,
								null, null, null);
				msgCompletedList.add(oMsgLine);
				setLineKeysToExclude.add(oLine.getOrder_Line_Key());
			}
		}
		// check to see if all lines are complete. If so and no more iterations,
		// clear the next iteration variables
		if (areAllLinesAtLeastStatus(oMasterOrder, "3700", setLineKeysToExclude)) {
			oMasterOrder.setNext_Iter_Date(null);
		}

		// persist the master order data
		YFSManageOrder.processManageOrder(oEnv, oMasterOrder);

		// record any completed lines
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		oMessageData.setMessageLineList(msgCompletedList);
		oMessageData.setTransactionId(_transaction.getTranid());
		oMessageData.setEntityKey(oMasterOrder.getOrder_Header_Key());

		YFSChangeStatus.getInstance().doStatusChangesAcrossOrders(oEnv,
				oMessageData);

		cat.endTimer("cancelMasterOrderInternal");
	}

	/**
	 * Creation Reason:   Examines the input to determine which lines to include.
	 * Overall Description:  Based on the input XML, this method will determine
	 * which lines need to be operated on. 
	 * 
	 * @param ctx
	 * @param oMasterOrder
	 * @param inXML
	 * @return
	 */
	private Collection<YFS_Order_Line> determineLinesToStop(YFSContext ctx,
			YFS_Order_Header oMasterOrder, YFCElement inXML) {
		YFCElement elemLineList = inXML.getChildElement("OrderLines");
		if (elemLineList == null) {
			return oMasterOrder.getOrderLineList();
		}

		Collection<YFS_Order_Line> colLines = new HashSet<YFS_Order_Line>();
		Collection<String> colKeysAddedToConsideration = new HashSet<String>();

		// Each listed line brings with it its bundle components, its dependent lines and its
		// associated service and delivery lines, so related lines stop together.
		for (Iterator i = elemLineList.getChildren(); i.hasNext();) {
			YFCElement elem = (YFCElement) i.next();
			YFS_Order_Line oLine = oMasterOrder.getOrderLine(ctx, elem
					.getAttribute("OrderLineKey"), elem.getIntAttribute("PrimeLineNo"),
					elem.getIntAttribute("SubLineNo"));
			// An unknown line in the input fails the call instead of being ignored.
			if (oLine == null) {
				YFCException ex = new YFCException("YFS10009");
				setOrderAttributesOnException(oMasterOrder, oLine, ex);
				throw ex;
			}
			colLines.add(oLine);
			colKeysAddedToConsideration.add(oLine.getOrder_Line_Key());

			if (oLine.isBundleParent()) {
				addAllBundleComponentsRecursively(colLines,
						colKeysAddedToConsideration, oLine);
			}
			if (oLine.getDependentLineList().size() > 0) {
				addAllDependentLinesRecursively(colLines,
						colKeysAddedToConsideration, oLine);
			}
			if (oLine.getServiceLineAssociationList().size() > 0) {
				for (Iterator iterServices = oLine
						.getServiceLineAssociationList().iterator(); iterServices
						.hasNext();) {
					YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iterServices
							.next();
					colLines.add(oMasterOrder.getOrderLine(ctx, oAssoc
							.getService_Line_Key(), 0, 0));
				}
			}
			if (oLine.getDeliveryLineAssociationList().size() > 0) {
				for (Iterator iterServices = oLine
						.getDeliveryLineAssociationList().iterator(); iterServices
						.hasNext();) {
					YFS_Order_Prod_Ser_Assoc oAssoc = (YFS_Order_Prod_Ser_Assoc) iterServices
							.next();
					colLines.add(oMasterOrder.getOrderLine(ctx, oAssoc
							.getService_Line_Key(), 0, 0));
				}
			}
		}
		// An OrderLines element with no children is treated as if all lines were requested.
		if (colLines.size() == 0) {
			return oMasterOrder.getOrderLineList();
		} else {
			return colLines;
		}
	}

	/**
	 * Creation Reason:  Discovers all dependent lines with respect to the passed in line.
	 * Overall Description:  Given a line, it will find every *depedent* line.
	 * 
	 * @param colLines
	 * @param colLineKeys
	 * @param oLine
	 */
	private void addAllDependentLinesRecursively(
			Collection<YFS_Order_Line> colLines,
			Collection<String> colLineKeys, YFS_Order_Line oLine) {
		List listDependentLines = oLine.getDependentLineList();
		colLines.addAll(listDependentLines);

		for (Iterator i = listDependentLines.iterator(); i.hasNext();) {
			YFS_Order_Line oDep = (YFS_Order_Line) i.next();
			colLineKeys.add(oDep.getOrder_Line_Key());
			if (oDep.getDependentLineList().size() > 0) {
				addAllDependentLinesRecursively(colLines, colLineKeys, oDep);
			}
		}
	}

	/**
	 * Creation Reason:  Discovers all bundle components recursively of a line.
	 * Overall Description:   Given a line, it will find all child components (recursively)
	 * when the line is a bundle.
	 * 
	 * @param colLines
	 * @param colLineKeys
	 * @param oLine
	 */
	private void addAllBundleComponentsRecursively(
			Collection<YFS_Order_Line> colLines,
			Collection<String> colLineKeys, YFS_Order_Line oLine) {
		List listComponents = oLine.getBundleComponentLineList();
		colLines.addAll(listComponents);

		for (Iterator i = listComponents.iterator(); i.hasNext();) {
			YFS_Order_Line oComp = (YFS_Order_Line) i.next();
			colLineKeys.add(oComp.getOrder_Line_Key());
			if (oComp.isBundleParent()) {
				addAllBundleComponentsRecursively(colLines, colLineKeys, oComp);
			}
		}
	}

	/**
	 * Looks up the master order from the input and creates the derived order
	 * for the current iteration.
	 */
	public YFCDocument createSecondaryOrderFromMaster(YFSContext ctx,
			YFCElement elemInput) {
		cat.beginTimer("createSecondaryOrderFromMaster");

		String selectMethod = elemInput.getAttribute("SelectMethod");
		if (selectMethod == null) {
			selectMethod = "NO_WAIT";
		}
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(
				ctx, elemInput.getAttribute("MasterOrderEnterpriseCode"),
				elemInput.getAttribute("MasterOrderNo"), elemInput
						.getAttribute("MasterOrderHeaderKey"), selectMethod,
				elemInput.getAttribute("MasterOrderDocumentType"));
		oOrder.setOverride(elemInput.getAttribute("Override"));

		YFCDocument outDoc = YFCDocument.createDocument("Orders");
		createSecondaryOrderFromMaster(ctx, oOrder, outDoc
				.getDocumentElement(), elemInput);

		cat.endTimer("createSecondaryOrderFromMaster");
		return outDoc;
	}

	/**
	 * Creates the derived order from the lines of the master order that are
	 * available in the current iteration and updates the master order.
	 */
	public YFS_Order_Header createSecondaryOrderFromMaster(YFSContext oEnv,
			YFS_Order_Header oMasterOrder, YFCElement elemOutput,
			YFCElement rootInput) {
		initialize(oEnv, oMasterOrder, rootInput);
		initializeAvailableQuantity(oEnv, oMasterOrder, rootInput, _transaction
				.getTranid());

		// build create order input
		YFCDocument docTemplate = YCPTemplateManager.getInstance()
				.getAPITemplate(oEnv, "createOrderFromMasterOrder",
						rootInput.getOwnerDocument(),
						oMasterOrder.getOrderHeaderBuf(oEnv));
		YFCElement tempOrder = docTemplate.getDocumentElement().getChildElement(
				"Order");
		YFCDocument createOrderXML = null;
		createOrderXML = makeCreateOrderXML(oEnv, oMasterOrder, rootInput);
		YFS_Order_Header oSecondaryOrder = null;
		long lTotalCreated = 0;

		if (createOrderXML != null) {
			// merge create order input with any override from the rootInput
			mergeCreateOrderXMLWithInputXML(rootInput, createOrderXML
					.getDocumentElement(), oMasterOrder);
			// Create the derived order from the master
			oSecondaryOrder = YFSManageOrder.createOrder(oEnv, createOrderXML,
					YFCDocument.createDocument());
			lTotalCreated++;

			if (tempOrder != null) {
				YFCElement elemOrder = YFSOrderDetail_New.getOrderDetailElement(
						oEnv, oSecondaryOrder, tempOrder, elemOutput
								.getOwnerDocument());
				elemOutput.appendChild(elemOrder);
			}
		}

		// Do all of the accounting work on the master order
		updateMasterOrder(oEnv, oMasterOrder);
		raiseEvents(oEnv, oMasterOrder);

		// Set the counter information on the output if we queried it.
		if (docTemplate.getDocumentElement().hasAttribute(
				"TotalNumberOfRecords")) {
			elemOutput.setAttribute("TotalNumberOfRecords", lTotalCreated);
		}

		return oSecondaryOrder;
	}

	/**
	 * raise the ON_SUCCESS for the master order
	 */
	private void raiseEvents(YFSContext oEnv, YFS_Order_Header masterOrder) {

		YFSEventManager oEventMngr = new YFSEventManager();
		String sTranID = _transaction.getTranid();

		if (oEventMngr.isRaiseEventReqd(oEnv, sTranID, "ON_SUCCESS")) {
			YFCDocument tmpEvent = YCPTemplateManager.getInstance()
					.getEventTemplate(oEnv, sTranID, "ON_SUCCESS",
							masterOrder.getOrderHeaderBuf(oEnv));

			YFCDocument docEvent = YFCDocument.createDocument();
			YFSOrderDetail_New.getOrderDetailXML(oEnv, masterOrder, tmpEvent
					.getDocumentElement(), docEvent);

			oEventMngr.raiseEvent(oEnv, masterOrder.getOrderHeaderBuf(oEnv),
					docEvent, sTranID, "ON_SUCCESS", "");

		}
	}

	/**
	 * Creation Reason: Prepare the create order XML. Overall Description:
	 * Merges the root input into the created XML.
	 */
	private void mergeCreateOrderXMLWithInputXML(YFCElement rootInput,
			YFCElement createOrderXML, YFS_Order_Header oMasterOrder) {
		cat.beginTimer("mergeCreateOrderXMLWithInputXML");

		// Elements from rootInput replace the same-named elements in
		// createOrderXML.
		Iterator i = rootInput.getChildren();
		while (i.hasNext()) {
			// An input child replaces only the first child with the same tag. The input element is
			// then imported, so input values win over the master order's.
			YFCElement inputElement = (YFCElement) i.next();
			if (createOrderXML.getChildElement(inputElement.getTagName()) != null)
				createOrderXML.removeChild(createOrderXML
						.getChildElement(inputElement.getTagName()));
			createOrderXML.importNode(inputElement);
		}

		cat.endTimer("mergeCreateOrderXMLWithInputXML");
	}

	/**
	 * Update the next iteration date on the master order
	 */
	private void updateMasterOrder(YFSContext env, YFS_Order_Header oMasterOrder) {
		cat.beginTimer("updateMasterOrder");

		// record the status changes for the lines used in this sequence
		long lNextSeqNo = _seqNo + 1;
		List msgLineList = new ArrayList();
		for (Iterator i = _mapLinesAndQuantity.keySet().iterator(); i.hasNext();) {
			YFS_Order_Line oLine = oMasterOrder.getOrderLine(env,
					(String) i.next(), 0, 0);
			// A line whose last iteration is the sequence just processed has finished, so its
			// ordered quantity is moved to 3700.
			if (oLine.getLast_Iter_Seq_No() != null
					&& oLine.getLast_Iter_Seq_No() + 1 == lNextSeqNo) {
				YFSOrderMessageLine oMsgLine = YFSChangeStatus.getInstance()
						.createMessageLine(env, "3700",
								"", oLine.getOrdered_Qty(), true, oLine,
								null, null, null, null);
				msgLineList.add(oMsgLine);
			} else if ((oLine.getLast_Iter_Seq_No() != null && oLine
					.getLast_Iter_Seq_No() < lNextSeqNo)
					|| (!YFCDoubleUtils.greaterThan(_mapLinesAndQuantity.get(
							oLine.getOrder_Line_Key()).doubleValue(), 0))) {
				continue;
			} else {
				// All other lines in the map move their ordered quantity to status 1100.
				YFSOrderMessageLine oMsgLine = YFSChangeStatus.getInstance()
						.createMessageLine(env, "1100", "",
								oLine.getOrdered_Qty(), true, oLine, null,
								null, null, null);
				msgLineList.add(oMsgLine);
			}
		}

		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		oMessageData.setMessageLineList(msgLineList);
		oMessageData.setTransactionId(_transaction.getTranid());
		oMessageData.setEntityKey(oMasterOrder.getOrder_Header_Key());

		YFSChangeStatus.getInstance().doStatusChangesAcrossOrders(env,
				oMessageData);

		// The sequence always advances by one, even when no derived order was created.
		oMasterOrder.setNext_Iter_Seq_No(lNextSeqNo);
		// When every line with quantity has reached 3700 there is no next iteration, so the next
		// date is cleared. Otherwise the next date and the alert timestamp are set.
		if (areAllLinesAtLeastStatus(oMasterOrder, "3700", null)) {
			oMasterOrder.setNext_Iter_Date(null);
		} else {
			oMasterOrder.setNext_Iter_Date(_tsNextDate);
			oMasterOrder.setNext_Alert_Ts(env.getDBDate());
		}

		YFSManageOrderUpdate.updateObjects(env, oMasterOrder, false);
		YFSManageOrderUpdate.updateObjects(env, oMasterOrder, true);
		cat.endTimer("updateMasterOrder");
	}

	/**
	 * determine if all statuses with quantity on the order, apart from the
	 * excluded lines, are at least the given status
	 */
	private boolean areAllLinesAtLeastStatus(YFS_Order_Header oOrder,
			String sStatus, Set setLinesToExclude) {
		for (Iterator<YFS_Order_Release_Status> i = oOrder
				.getStatusCollection().iterator(); i.hasNext();) {
			YFS_Order_Release_Status oStatus = i.next();
			if (setLinesToExclude != null
					&& setLinesToExclude.contains(oStatus.getOrder_Line_Key())) {
				continue;
			}
			cat.debug("Status|Qty: " + oStatus.getStatus() + "|"
					+ oStatus.getStatus_Quantity());
			// Status records with zero quantity are ignored, so they never hold an order below the
			// given status.
			if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0)) {
				// Statuses are compared as strings, so this ordering holds only while status codes
				// are written to the same width. Example: "1100" sorts before "3700".
				if (YFCCommon.compareStrings(oStatus.getStatus(), sStatus) < 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * create an input document to create the derived order from the master
	 * order
	 */
	private YFCDocument makeCreateOrderXML(YFSContext env,
			YFS_Order_Header oMasterOrder, YFCElement elemOverrides) {
		cat.beginTimer("makeCreateOrderXML");
		try {
			YFCDocument inputXML = YFCDocument.createDocument();
			// The OrderLines element is removed from the header template so that it is not copied
			// with the header. The line template is kept separately for each line. This changes
			// the shared _template document, so it must be rebuilt by initialize before each use.
			YFCElement elemOrderTemplate = _template.getDocumentElement();
			YFCElement elemOrderLineTemplate = elemOrderTemplate
					.getChildElement("OrderLines").getChildElement("OrderLine");
			elemOrderTemplate.removeChild(elemOrderTemplate
					.getChildElement("OrderLines"));

			YFCElement elemOrderInput = oMasterOrder.getXML(inputXML,
					elemOrderTemplate, "Order");
			elemOrderInput
					.setAttribute("IsOrderCreatedFromAnotherOrder", "Y");
			elemOrderInput.setAttribute("DocumentType", _transaction
					.getDerived_Document_Type());
			// The Template child asks the create call to return only the order header key.
			elemOrderInput.createChild("Template").createChild("Order")
					.setAttribute("OrderHeaderKey", "");
			inputXML.appendChild(elemOrderInput);
			YFCElement elemOrderLineListInput = elemOrderInput.getChildElement(
					"OrderLines", true);

			// add all lines with something available to release
			for (Iterator i = _mapLinesAndQuantity.keySet().iterator(); i
					.hasNext();) {
				YFS_Order_Line oMasterOrderLine = oMasterOrder.getOrderLine(
						env, (String) i.next(), 0, 0);
				YFCElement elemOrderLineInput = oMasterOrderLine.getXML(
						inputXML, elemOrderLineTemplate, "OrderLine");
				elemOrderLineInput.setAttribute("DerivedFromOrderHeaderKey",
						oMasterOrder.getOrder_Header_Key());
				elemOrderLineInput.setAttribute("DerivedFromOrderLineKey",
						oMasterOrderLine.getOrder_Line_Key());
				elemOrderLineListInput.appendChild(elemOrderLineInput);
			}

			// When no line has anything to release, null is returned and no derived order is
			// created, but the master order is still updated.
			if (!elemOrderLineListInput.hasChildNodes()) {
				return null;
			}

			inputXML.getDocumentElement().setAttribute("APIName",
					"createOrderFromMasterOrder");
			cleanupServiceProductAssociations(env, oMasterOrder,
					elemOrderInput);
			return inputXML;
		} finally {
			cat.endTimer("makeCreateOrderXML");
		}
	}

	/**
	 * remove any service-product association whose service line and product
	 * line are not both on the derived order.
	 */
	private void cleanupServiceProductAssociations(YFSContext ctx,
			YFS_Order_Header oMasterOrder, YFCElement inputXML) {
		YFCElement elemAssocs = inputXML
				.getChildElement(YFS_Order_Prod_Ser_AssocDBHome.getInstance()
						.getListXMLName());
		if (elemAssocs == null) {
			return;
		}
		for (Iterator i = elemAssocs.getChildren(); i.hasNext();) {
			YFCElement elemAssoc = (YFCElement) i.next();
			YFCElement elemService = elemAssoc.getChildElement("ServiceLine");
			YFCElement elemProd = elemAssoc.getChildElement("ProductLine");
			YFS_Order_Line oService = oMasterOrder.getOrderLine(ctx, null,
					elemService.getLongAttribute("PrimeLineNo"), elemService
							.getLongAttribute("SubLineNo"));
			YFS_Order_Line oProd = oMasterOrder.getOrderLine(ctx, null,
					elemProd.getLongAttribute("PrimeLineNo"), elemProd
							.getLongAttribute("SubLineNo"));

			// An association is kept only when both its service line and its product line are in
			// the map and so appear on the derived order.
			if (!(_mapLinesAndQuantity.containsKey(oService
					.getOrder_Line_Key()) && _mapLinesAndQuantity
					.containsKey(oProd.getOrder_Line_Key()))) {
				elemAssocs.removeChild(elemAssoc);
			}
		}
	}

	/**
	 * test if an order line is ready for the current sequence
	 */
	private boolean isOrderLineValidForCurrentSequence(YFSContext ctx,
			YFS_Order_Line oMasterOrderLine) {

		if (cat.isDebugEnabled()) {
			cat.debug("OrderLine: " + oMasterOrderLine.getOrder_Line_Key()
					+ "|" + oMasterOrderLine.getLine_Seq_No());
			cat.debug("Sequences: " + oMasterOrderLine.getFirst_Iter_Seq_No()
					+ " to " + oMasterOrderLine.getLast_Iter_Seq_No());
		}

		// A line is usable only while the current sequence lies within its first and last
		// iteration numbers; a null bound leaves that side open. Example: first 2, last 4 makes
		// the line valid for sequences 2, 3 and 4 only.
		if ((oMasterOrderLine.getFirst_Iter_Seq_No() != null && _seqNo < oMasterOrderLine
				.getFirst_Iter_Seq_No())
				|| (oMasterOrderLine.getLast_Iter_Seq_No() != null && _seqNo > oMasterOrderLine
						.getLast_Iter_Seq_No())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * initialize this iteration
	 */
	private void initialize(YFSContext oEnv, YFS_Order_Header oMasterOrder,
			YFCElement root) {
		cat.beginTimer("initialize");
		// With no next iteration number on the master order, the field value is kept, which starts
		// at 1.
		if (oMasterOrder.getNext_Iter_Seq_No() != null) {
			_seqNo = oMasterOrder.getNext_Iter_Seq_No().longValue();
		}
		cat.debug("Current Sequence is " + _seqNo);

		YTimestamp dateNext = root.getYTimestampAttribute("MasterOrderNextIterationDate");
		if (dateNext != null) {
			_tsNextDate = dateNext;
		} else {

			double hrs = (oMasterOrder.getHrs_Before_Next_Iter() != null) ? oMasterOrder
					.getHrs_Before_Next_Iter().doubleValue()
					: 0;

			if (oMasterOrder.getNext_Iter_Date() == null) {
				// The next date is shifted by whole seconds, and any fraction is cut off. Example:
				// 1.5 hours gives 5400 seconds. With no previous next date, the database date is
				// the base.
				_tsNextDate = YTimestamp.newTimestamp(oEnv.getDBDate(), (long) (hrs * 3600));
			} else {
				_tsNextDate = YTimestamp.newTimestamp(oMasterOrder.getNext_Iter_Date(), (long) (hrs * 3600));
			}
		}
		cat.debug("Next Iteration Date will be " + _tsNextDate);

		// retrieve the transaction
		String sTranId = oMasterOrder.getDocument().getFulfillmentTransactionId(
				"CREATE_ORD_FRM_MSTR");
		String sWhere = " WHERE TRANID = '" + sTranId + "' AND "
				+ "BASE_TRANSACTION_KEY = '"
				+ "CREATE_ORD_FRM_MSTR" + "'";
		_transaction = YFS_TransactionDBHome.getInstance().selectWithWhere(
				oEnv, sWhere);
		// Without a transaction based on CREATE_ORD_FRM_MSTR, nothing can be created, so the call
		// fails here.
		if (_transaction == null) {
			YFCException ex = new YFCException("YCP0060");
			ex.setAttribute("Tranid", sTranId);
			throw ex;
		}

		YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome
				.getInstance().selectWithPK(oEnv,
						_transaction.getDerived_Document_Type());
		// The derived document type's parameters supply the template used to build the create
		// order input.
		_template = oDocParams
				.getTemplate("DefaultFromMasterOrderTemplate");
		cat.endTimer("initialize");
	}

	/**
	 * fill the map of lines and the quantity available for them at this time
	 * @param oEnv
	 * @param oMasterOrder
	 * @param root
	 * @param sTranId
	 */
	private void initializeAvailableQuantity(YFSContext oEnv,
			YFS_Order_Header oMasterOrder, YFCElement root, String sTranId) {

		// Hold types at the order level are checked before any line is examined.
		YFSOrderHoldTypeUtils.canOrderBeProcessedForHoldType(oEnv,
				oMasterOrder, _transaction.getTranid());

		cat.debug("Analyzing lines for pickable statuses for transaction "
						+ sTranId);

		// retrieve all the status for this master order and keep only the
		// statuses that can be picked up by the transaction
		List colStatus = oMasterOrder.getStatusCollection();
		List colPipeLineKeys = YFSOrderStatusManager
				.getUniquePipelineList(colStatus);
		List colPipeLinePickupStatus = YFSWorkFlowManager.getPickupStatus(oEnv,
				colPipeLineKeys, null, sTranId);

		colStatus = YFSOrderStatusManager.getValidStatusCollection(colStatus,
				colPipeLinePickupStatus);

		// populate the map using what is left
		for (Iterator iterStatus = colStatus.iterator(); iterStatus.hasNext();) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) iterStatus
					.next();
			// Quantities are summed across all pickable status records of the same line.
			Double dQty = (Double) _mapLinesAndQuantity.get(oStatus
					.getOrder_Line_Key());
			if (dQty == null) {
				dQty = new Double(0);
			}
			dQty = new Double(oStatus.getStatus_Quantity()
					+ dQty.doubleValue());
			_mapLinesAndQuantity.put(oStatus.getOrder_Line_Key(), dQty);
		}

		// determine if transaction dependencies should be honored
		boolean bIgnoreTranDep = YFCCommon.equals(root
				.getAttribute("IgnoreTransactionDependencies"), "Y");

		// examine each line of the master order to determine if it should be
		// included
		// on the derived order
		List listHoldTypes = null;
		for (Iterator iter = oMasterOrder.getOrderLineList().iterator(); iter
				.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			String sOrderLineKey = oLine.getOrder_Line_Key();
			cat.debug("analyzing line from master order: "
							+ sOrderLineKey);

			// see if line is ready to use in this sequence
			if (!isOrderLineValidForCurrentSequence(oEnv, oLine)) {
				cat.debug("Line " + sOrderLineKey + " is not ready for next sequence.");
				_mapLinesAndQuantity.remove(sOrderLineKey);
				continue;
			}

			// verify that all transaction dependencies for this line are
			// honored
			if (!bIgnoreTranDep
					&& !YFSOrderTransactionDependencyEvaluator
							.doesLineMeetDependencies(oEnv, oLine,
									_transaction.getTransaction_Key())) {
				cat.debug("Line " + sOrderLineKey + " doesn't meet transaction depenendcies.");
				YFCException ex = new YFCException("OMP80_0053");
				setOrderAttributesOnException(oMasterOrder, oLine, ex);
				throw ex;
			}

			// verify this line is not currently held
			// If so, then we cannot release it from the current transaction id
			if ((listHoldTypes = YFSOrderHoldTypeUtils
					.checkHoldTypesForOrderLine(oEnv, oLine, _transaction
							.getTranid())).size() > 0) {
				YFCException ex = new YFCException("OMP11037");
				setOrderAttributesOnException(oMasterOrder, oLine, ex);
				YFS_Order_Hold_Type oHold = (YFS_Order_Hold_Type) listHoldTypes
						.get(0);
				ex.setAttribute("HoldType", oHold.getHold_Type());
				ex.setAttribute("TransactionId", sTranId);
				throw ex;
			}

			// verify that the whole ordered quantity is in a pickable status
			if (_mapLinesAndQuantity.get(sOrderLineKey) == null
					|| !YFCDoubleUtils.equals(_mapLinesAndQuantity.get(sOrderLineKey).doubleValue(), oLine.getOrdered_Qty())) {
				cat.debug("Line " + sOrderLineKey + " is not in a pickable status.");
				YFCException ex = new YFCException("YFS10131");
				setOrderAttributesOnException(oMasterOrder, oLine, ex);
				ex.setAttribute("PipelineKey", oLine.getPipeline_Key());
				ex.setAttribute("Tranid", _transaction.getTranid());
				throw ex;
			}
		}
	}

	/**
	 * set variables on the exception object to make it helpful
	 * @param oMasterOrder
	 * @param oLine
	 * @param ex
	 */
	private void setOrderAttributesOnException(YFS_Order_Header oMasterOrder,
			YFS_Order_Line oLine, YFCException ex) {
		// The line may be null when no line was found, and then only the order attributes are set.
		if (oLine != null) {
			ex.setAttribute("OrderLineKey", oLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String
					.valueOf(oLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oLine.getSub_Line_No()));
		}
		ex.setAttribute("OrderHeaderKey", oMasterOrder.getOrder_Header_Key());
		ex.setAttribute("OrderNo", oMasterOrder.getOrder_No());
		ex.setAttribute("DocumentType", oMasterOrder.getDocument_Type());
		ex
				.setAttribute("EnterpriseCode", oMasterOrder
						.getEnterprise_Code());
	}

}
