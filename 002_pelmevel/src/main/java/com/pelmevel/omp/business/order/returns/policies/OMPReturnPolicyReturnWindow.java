/*
 * Runs the RETURN_WINDOW validation for return lines whose item has a positive return window, and
 * adds the related sales order as a SalesOrder child of the OrderLine input. That sales order is
 * the line's derived-from order or, when the input turns verification off, the order passed in.
 * checkPreCondition and getInputXml test the same sales order condition, so they stay in step.
 */
package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class OMPReturnPolicyReturnWindow extends
		OMPRunReturnPolicyForOrderLines {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(OMPRunReturnPolicyForOrderLines.class);
	}

	/**
	 * Only the single-line constructor can turn this off; the order-wide constructor keeps it
	 * true.
	 */
	private boolean _bVerifyIfReturn = true;
	private YFS_Order_Header salesOrder =null;

	/**
	 * Public constructor
	 * 
	 * @param ctx
	 *            YFSContext object
	 * @param oReturnOrder
	 *            The return order object
	 */
	public OMPReturnPolicyReturnWindow(YFSContext ctx,
			YFS_Order_Header oReturnOrder, boolean isInquiry) {
		super(ctx, "RETURN_WINDOW",
				"RETURNS", oReturnOrder,
				isInquiry);

		cat.debug("Return window return policy initialized.");
	}

	public OMPReturnPolicyReturnWindow(YFSContext ctx,
			OMPReturnPolicyInput input) {
		super(ctx, "RETURN_WINDOW",
				"RETURNS", input.getOrder(), input
						.getOrderLine(), input.getDocType(), input.isInquiry());
		_bVerifyIfReturn = input.verifyIfReturnOrder();
		if(!_bVerifyIfReturn)
			salesOrder = input.getOrder();
		cat.debug("Return window return policy initialized.");
	}

	@Override
	protected boolean checkPreCondition() {
		// Both parts must hold: a source for the sales order (a derived-from key, or verification
		// off) and at least one window set. On a verified run, a line without a derived-from key
		// is skipped even if its item has windows.
		if ((hasAssociatedSalesOrder() || !_bVerifyIfReturn)
				&& areReturnWindowsSet(
						getOrderLine().getItemDetails(false)
								.getReturn_Window(),
						getOrderLine().getItemDetails(false)
								.getMin_Return_Window())) {
			if (cat.isDebugEnabled()) cat.debug("Running the API sequence for OrderLineKey = "
					+ getOrderLine().getOrder_Line_Key());
			return true;
		}
		return false;
	}

	@Override
	protected YFCDocument getInputXml(YFCDocument sInTemplateXML,
			YFCDocument inputDoc) {
		inputDoc = super.getInputXml(sInTemplateXML, inputDoc);

		// If there is a sales order, append it to the input document under
		// OrderLine
		if ((hasAssociatedSalesOrder() || !_bVerifyIfReturn)
				&& sInTemplateXML != null) {
			YFCElement orderLineElem = inputDoc.getDocumentElement();

			// Use the SalesOrder template, or a default one with OrderDate
			YFCElement salesOrderTemplate = sInTemplateXML.getDocumentElement()
					.getChildElement("SalesOrder");
			// Without a SalesOrder child in the template, a minimal template that asks only for
			// OrderDate is built.
			if (YFCCommon.isVoid(salesOrderTemplate)) {
				salesOrderTemplate = YFCDocument.createDocument(
						"SalesOrder")
						.getDocumentElement();
				salesOrderTemplate.setAttribute(
						"OrderDate",
						"");
				if (cat.isVerboseEnabled()) cat.verbose("Defaulting the template as "
						+ "SalesOrder"
						+ " Element is not present in the template. ");
			}
			YFS_Order_Header salesOrderObj = null;
			if(_bVerifyIfReturn)
				salesOrderObj=getAssociatedSalesOrder();
			else
				salesOrderObj = salesOrder ; 
			
			if (!YFCCommon.isVoid(salesOrderObj)) {
				// Append sales order element to OrderLine
				YFCElement salesorderElem = salesOrderObj.getXML(YFCDocument
						.createDocument("SalesOrder"),
						salesOrderTemplate, "SalesOrder");
				// The sales order element is built in its own document, so it is imported into the
				// input document before it is appended under OrderLine.
				orderLineElem.appendChild(orderLineElem.getOwnerDocument()
						.importNode(salesorderElem, true));
			}
		}

		return inputDoc;
	}

	/**
	 * True when either window is a positive number. For example, max null and min 5 gives true,
	 * while both 0 or both null gives false.
	 */
	protected boolean areReturnWindowsSet(Long maxReturnWindow,
			Long minReturnWindow) {
		return (!YFCCommon.isVoid(maxReturnWindow) && maxReturnWindow
				.intValue() > 0)
				|| (!YFCCommon.isVoid(minReturnWindow) && minReturnWindow
						.intValue() > 0);
	}
}
