/*
 * Gathers an order together with its qualifying return and exchange orders, found recursively, and
 * requests collection on each. It then loads their checked CHARGE, TRANSFER_IN and TRANSFER_OUT
 * charge transactions in one query, ordered by creation time. From these it builds an output
 * document shaped by the "processOrderCollection" API template. The document holds the base
 * order's XML, an open book amount if the template asks for it, and the transactions split into
 * customer-facing and transfer sections. processOrderCollection drives every step; the protected
 * methods are its stages and can be overridden one at a time.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.customdb.YFS_Order_HeaderImpl;
import com.pelmevel.shared.dbclasses.YFS_Charge_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSProcessOrderCollection {
	/**
	 * Runs the API once against a fixed order header key, prints the result and then calls
	 * rollback on the context after printing.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = new YCPContext("sas", "sdsd");
		YFCDocument doc = YFCDocument.createDocument();
		YFCElement elem = doc.createElement("Order");
		elem.setAttribute("OrderHeaderKey", "20060215175147106256");
		doc.appendChild(elem);

		YFSProcessOrderCollection impl = new YFSProcessOrderCollection();
		YFCDocument oDoc = impl.processOrderCollection(oEnv, doc);
		System.out.println(oDoc.getDocumentElement().toString());
		oEnv.rollback();
	}

	/**
	 * This is the main API entry point. It requests collection for the order
	 * and its derived orders and returns the order tree with its charge
	 * transactions.
	 * 
	 * @param oEnv
	 *            The environment wrapper object in which the implementation of
	 *            this method should run.
	 * @param inDoc
	 *            Input Document identifying the order.
	 * @return Output document as built by createOutputDocument.
	 */
	public YFCDocument processOrderCollection(YFSContext oEnv, YFCDocument inDoc) {
		YFCElement rootNode = inDoc.getDocumentElement();
		String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
		String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
		String sOrderNo = rootNode.getAttribute("OrderNo");
		String sDocType = rootNode.getAttribute("DocumentType");

		YFS_Order_Header baseOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
				sEnterprisecode, sOrderNo, sOrderHeaderKey, "", sDocType);
		// Both return paths of getSubordersOf build a new ArrayList, so adding the base order
		// below works.
		List orders = getSubordersOf(oEnv, baseOrder);

		// Add the base order into the list of orders that will get
		// requestCollection and have charge transactions retrieved.
		orders.add(baseOrder);
		
		// The base order was appended last, so sub-orders have collection requested before the
		// base order does.
		Iterator orderIter = orders.iterator();
		while(orderIter.hasNext())
		{
			YFS_Order_Header nextOrder = (YFS_Order_Header)orderIter.next();
			YFSRequestCollection rc = new YFSRequestCollection();
			rc.requestCollection(oEnv, nextOrder);
		}

		// The charge query runs only after collection has been requested for every order in the
		// list.
		List chargeDetails = getChargeTransactionDetails(oEnv, orders);


		return createOutputDocument(chargeDetails, baseOrder, oEnv);
	}

	protected List getSubordersOf(YFSContext oEnv, YFS_Order_Header baseOrder) {
		// Returns an empty list unless the order has the derived-child flag "Y" or has an exchange
		// order. Otherwise the result holds the direct returns and exchange order plus all of
		// their own sub-orders, found depth first.
		if (!YFCCommon.equals(baseOrder.getHas_Derived_Child(), "Y") &&
			YFCCommon.isVoid(baseOrder.getExchangeOrder()))
		{
			return new ArrayList(0);
		}
		List ordersToCheck = getReturnOrders(oEnv, baseOrder);
		YFS_Order_Header exchOrder = baseOrder.getExchangeOrder();
		if (!YFCCommon.isVoid(exchOrder)) {
			ordersToCheck.add(exchOrder);
		}
		// Recursive results go into a copy, so the list being iterated is never changed during
		// iteration, which would fail with a ConcurrentModificationException.
		List subOrders = new ArrayList(ordersToCheck);

		Iterator orderIterator = ordersToCheck.iterator();
		while (orderIterator.hasNext()) {
			YFS_Order_Header subOrder = (YFS_Order_HeaderImpl) orderIterator.next();
			subOrders.addAll(getSubordersOf(oEnv, subOrder));
		}
		return subOrders;
	}

	protected List getReturnOrders(YFSContext oEnv, YFS_Order_Header baseOrder) {
		List returnOrders = baseOrder.getReturnOrders(oEnv);
		// Keep only the return orders whose lines are all derived from
		// the current order.
		Iterator returnIterator = returnOrders.iterator();
		while (returnIterator.hasNext()) {
			YFS_Order_Header nextReturn = (YFS_Order_Header) returnIterator
					.next();
			boolean removed = false;
			// If any of the lines of this order lists a different base order
			// derived from than the current order remove the order from
			// the list as a candidate for further processing.
			List orderLines = nextReturn.getLines(oEnv, true);
			Iterator lineIterator = orderLines.iterator();
			while (lineIterator.hasNext()) {
				YFS_Order_Line nextLine = (YFS_Order_Line) lineIterator.next();
				// A single line derived from another order disqualifies the whole return. The
				// break stops checking further lines, because the return has already been removed
				// and a second remove on the same element would throw IllegalStateException.
				if (!YFCCommon.equals(nextLine
						.getDerived_From_Order_Header_Key(), baseOrder.getKey())) {
					returnIterator.remove();
					removed = true;
					break;
				}
			}
			// Do not report returns made by the gift recipient.
			if (!removed && YFCCommon.equals("Y", nextReturn.getReturn_By_Gift_Recipient())) {
				returnIterator.remove();
			}
		}
		return returnOrders;
	}

	/**
	 * Builds one query that returns the checked charge transactions of all
	 * the given orders, ordered by creation time.
	 * 
	 * @param oEnv
	 * @param orders
	 * @return the matching charge transactions
	 */
	protected List getChargeTransactionDetails(YFSContext oEnv, List orders) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder(YFS_Charge_TransactionDBHome.getInstance());
		// Only CHECKED transactions of the three charge types are selected.
		oPLT.appendWHERE().appendString("YFS_CHARGE_TRANSACTION.STATUS", "=", "CHECKED");
		oPLT.appendAND().append("YFS_CHARGE_TRANSACTION.CHARGE_TYPE in ").appendOpenParenthesis().append("'").append("CHARGE");
		oPLT.append("', '").append("TRANSFER_IN");
		oPLT.append("', '").append("TRANSFER_OUT").append("'");
		oPLT.appendCloseParenthesis();

		// The key list is never empty, because the caller always includes the base order. For
		// orders with keys A and B the clause reads ORDER_HEADER_KEY in ('A', 'B').
		oPLT.appendAND().append("YFS_CHARGE_TRANSACTION.ORDER_HEADER_KEY in ").appendOpenParenthesis();
		Iterator orderIter = orders.iterator();
		while (orderIter.hasNext()) {
			YFS_Order_Header nextOrder = (YFS_Order_Header) orderIter.next();
			oPLT.append("'").append(nextOrder.getOrder_Header_Key()).append("'");

			// A comma is appended only when another key follows, so none trails the last key.
			if (orderIter.hasNext()) {
				oPLT.append(", ");
			}
		}
		oPLT.appendCloseParenthesis();
		oPLT.appendOrderBy("CREATETS");
		// Passing Integer.MAX_VALUE as the record limit lets all matching transactions come back.
		List chargeDetails = YFS_Charge_TransactionDBHome.getInstance().listEntitiesWithWhereClausePS(oEnv, oPLT, Integer.MAX_VALUE, null);
		return chargeDetails;
	}

	protected YFCDocument createOutputDocument(List chargeDetails, YFS_Order_Header baseOrder, YFSContext oEnv) {
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "processOrderCollection", null, null);
		// Without the template there is nothing to shape the output, so the call fails with
		// YFS10379.
		if (templateDoc == null) {
			throw new YFCException("YFS10379", "requestCollection");
		}

		YFCElement template = templateDoc.getDocumentElement();

		YFCElement orderNode = baseOrder.getXML(outDoc, template);

		if (orderNode == null) {
			throw new YFCException("YFS10013", "Order node missing");
		}
		
		// Add the open book amount should that information be requested
		// by the template
		addOpenBookAmount(orderNode, template, baseOrder, oEnv);

		// The order element becomes the document root. addChargeTransactionDetails appends its
		// sections to that root, so this must happen before appendChargeXML.
		outDoc.appendChild(orderNode);
		
		appendChargeXML(chargeDetails, outDoc, template, oEnv);

		return outDoc;
	}

	protected void addOpenBookAmount(YFCElement orderNode, YFCElement template, YFS_Order_Header baseOrder, YFSContext oEnv) {
		// The summary is computed only when the template has an OpenBookAmount attribute. The
		// amount is debit plus book minus credit, then rounded. For example, debit 100, book 20
		// and credit 30 give 90.
		if (!template.hasAttribute("OpenBookAmount")) {
			return;
		}
		double openBookAmount = 0.0;
		YFSChargeSummary chargeSummary = new YFSChargeSummary(oEnv, baseOrder, true);
		openBookAmount = openBookAmount + chargeSummary.getDebitAmount();
		openBookAmount = openBookAmount + chargeSummary.getBookAmount();
		openBookAmount = openBookAmount - chargeSummary.getCreditAmount();
		openBookAmount = YFCDoubleUtils.roundOffPrice(openBookAmount);

		orderNode.setAttribute("OpenBookAmount", openBookAmount);
	}
	
	protected void appendChargeXML(List chargeDetails, YFCDocument outDoc, YFCElement template, YFSContext oEnv) 
	{
		// Split charge transactions into two lists:
		// customer-facing details and transfer details.

		List customerFacingDetails = new ArrayList();
		List transferDetails = new ArrayList();

		sortChargeDetails(chargeDetails, customerFacingDetails, transferDetails, oEnv);
		
		// Each template child tagged ChargeDetails or TransferDetails yields one section, in
		// template order. Other tags are ignored, and a group the template does not name is left
		// out of the output.
		Iterator i = template.getChildren();
		while (i.hasNext()) {
			YFCElement tmpNode = (YFCElement) i.next();
			String tagName = tmpNode.getTagName();
			if (YFCCommon.equals("ChargeDetails", tagName)) {
				YFCElement detailXML = outDoc.createElement("ChargeDetails");
				addChargeTransactionDetails(outDoc, customerFacingDetails, detailXML, tmpNode);
			}
			else if (YFCCommon.equals("TransferDetails", tagName)) {
				YFCElement detailXML = outDoc.createElement("TransferDetails");
				addChargeTransactionDetails(outDoc, transferDetails, detailXML, tmpNode);
			}
		}
	
	
	}
	
	protected void sortChargeDetails(List chargeDetails,
									 List customerFacingDetails,
									 List transferDetails, YFSContext oEnv)
	{
		Iterator filterIter = chargeDetails.iterator();
		while (filterIter.hasNext()) {
			YFS_Charge_Transaction nextItem = (YFS_Charge_Transaction) filterIter
					.next();
			// Every transaction lands in exactly one list, and both lists keep the creation-time
			// order from the query.
			if (isCustomerFacing(nextItem, oEnv)) {
				customerFacingDetails.add(nextItem);
			} else {
				transferDetails.add(nextItem);
			}
		}
	}

	protected boolean isCustomerFacing(YFS_Charge_Transaction item, YFSContext oEnv) {
		// CHARGE is always customer-facing and TRANSFER_IN never is. Any other type, which the
		// query limits to TRANSFER_OUT, is customer-facing only when the receiving order's purpose
		// is REFUND; a transfer out to a refund order appears under ChargeDetails.
		if (YFCCommon.equals("CHARGE", item.getCharge_Type())) {
			return true;
		}
		if (YFCCommon.equals("TRANSFER_IN", item.getCharge_Type())) {
			return false;
		}
		String toOHK = item.getTransfer_To_Oh_Key();
		YFS_Order_Header transferOrder = YFSSuperOrderManager.getOrderHeader(oEnv, null, null,
				toOHK, "", null);
		if (YFCCommon.equals("REFUND", transferOrder.getOrder_Purpose())) {
			return true;
		}

		return false;
	}

	protected void addChargeTransactionDetails(YFCDocument outDoc,
			List detailsToShow, YFCElement detailXML, 
			YFCElement templateNode) {
		// Each transaction is rendered with the template's ChargeTransactionDetail child as its
		// shape.
		YFCElement templNode = templateNode.getChildElement("ChargeTransactionDetail");
		
		Iterator detailIter = detailsToShow.iterator();
		while (detailIter.hasNext()) {
			YFS_Charge_Transaction charge = (YFS_Charge_Transaction) detailIter
					.next();
			YFCElement chargeXML = charge.getXML(outDoc, templNode);
			detailXML.appendChild(chargeXML);
		}

		// The section is appended even when it has no transactions, so a section the template
		// requests always appears, possibly empty.
		YFCElement outElement = outDoc.getDocumentElement();
		outElement.appendChild(detailXML);
	}
}
