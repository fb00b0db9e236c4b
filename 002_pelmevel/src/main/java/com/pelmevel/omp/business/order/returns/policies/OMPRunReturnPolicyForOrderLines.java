/*
 * Provides the shared run logic for return policies, each a validation named by an id and a
 * domain. executePolicy points the current line at each order line in turn, builds an OrderLine
 * input document from the validation's template and calls the validation's API sequence.
 * executePolicyForLine instead builds one document for the line fixed at construction and collects
 * violations. Subclasses narrow the lines through checkPreCondition and may extend getInputXml.
 */
package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.overrides.OMPOrderLineOverrideManager;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

public abstract class OMPRunReturnPolicyForOrderLines extends
		OMPOrderLineOverrideManager {

	private static YFCLogCategory cat;

	static {
		cat = YFCLogCategory.instance(OMPRunReturnPolicyForOrderLines.class);
	}

	/**
	 * Private constructor to be used internally
	 */
	private OMPRunReturnPolicyForOrderLines() {
		super(null, (String) null, null, null, null);
	}

	/**
	 * Protected constructor to be used by sub-classes
	 */
	protected OMPRunReturnPolicyForOrderLines(YFSContext ctx,
			String validationId, String domain, YFS_Order_Header oReturnOrder,
			boolean bInquiry) {
		// Order-wide form: no line is fixed here; executePolicy sets one on each pass of its loop.
		super(ctx, validationId, domain, oReturnOrder, null);

		// Set the inquiry indicator
		setInquiry(bInquiry);
	}

	protected OMPRunReturnPolicyForOrderLines(YFSContext ctx,
			String validationId, String domain, 
				YFS_Order_Header oReturnOrder, 
				YFS_Order_Line oReturnLine, 
				String docType, boolean bInquiry) {

		super(ctx, validationId, domain, oReturnOrder, oReturnLine, docType);

		// Set the inquiry indicator
		setInquiry(bInquiry);
	}

	/**
	 * Runs the validation api sequence of the policy for every line of the
	 * order
	 */
	public void executePolicy() {
		cat.beginTimer(this.getClass().getName() + ".executePolicy");
		if (isValidationCheckRequired()) {

			// Get the input template for the Validation rule
			YFCDocument sInTemplateXML = getValidation()
					.getInputTemplateDocument(getOrder().getEnterprise_Code());

			// Start a loop across all lines to create an input document
			List orderLineList = getOrder().getOrderLineList();
			for (int i = 0; i < orderLineList.size(); i++) {
				YFS_Order_Line orderLine = (YFS_Order_Line) orderLineList
						.get(i);
				// Must be set before getInputXml is called, because getInputXml reads the current
				// line.
				setOrderLine(orderLine);

				// Create an input document based in input template specified
				YFCDocument docInputXML = getInputXml(sInTemplateXML, null);

				// Run the validation api sequence
				callAPISequence(docInputXML);
				// Cleared after each line so the object does not keep pointing at a line between
				// passes or once the loop ends.
				setOrderLine(null);
			}

		}
		
		cat.endTimer(this.getClass().getName() + ".executePolicy");
	}

	/**
	 * Uses the line set at construction and, unlike executePolicy, has no
	 * isValidationCheckRequired gate. Violations are appended to the caller's list, so one list
	 * can gather the results of several policies in turn.
	 */
	public void executePolicyForLine(ArrayList<YSCViolationStruct> violationList) {
		YFCDocument sInTemplateXML = getValidation().getInputTemplateDocument(
				getOrder().getEnterprise_Code());
		YFCDocument docInputXML = getInputXml(sInTemplateXML, null);
		addViolations(docInputXML, violationList);
	}

	@Override
	protected boolean shouldValidateBasedOnAction() {
		// To always run the checkPreCondition()
		return true;
	}

	protected YFCDocument getInputXml(YFCDocument sInTemplateXML,
			YFCDocument inputDoc) {
		cat.beginTimer("getInputXml");
		if (YFCObject.isVoid(inputDoc)) {
			inputDoc = YFCDocument.createDocument();
		}

		// Without a template the document stays empty. With one, the line's XML is built from the
		// template root and imported into inputDoc.
		if (!YFCCommon.isVoid(sInTemplateXML)) {
			YFCElement orderLineElem = getOrderLine().getXML(
					inputDoc.getOwnerDocument(),
					sInTemplateXML.getDocumentElement());
			inputDoc.appendChild(inputDoc.importNode(orderLineElem, true));
		}

		if (cat.isDebugEnabled()) cat.debug("Input XML being used: " + inputDoc.getString());

		cat.endTimer("getInputXml");

		return inputDoc;
	}

	protected boolean hasAssociatedSalesOrder() {
		return !YFCCommon.isVoid(getOrderLine()
				.getDerived_From_Order_Header_Key());
	}

	protected YFS_Order_Header getAssociatedSalesOrder() {
		if (!hasAssociatedSalesOrder())
			return null;
		// A derived-from order already loaded on the line is reused; otherwise it is fetched by
		// its header key and stored back on the line.
		if (getOrderLine().isDerivedFromOrderLoaded()) {
			return getOrderLine().getDerivedFromOrder();
		}

		YFS_Order_Header oSalesOrder = YFSSuperOrderManager
				.getOrderHeader(
						getContext(), 
						null, 
						null, 
						getOrderLine().getDerived_From_Order_Header_Key(),
						null, 
						null);

		getOrderLine().setDerivedFromOrder(oSalesOrder);
		return oSalesOrder;
	}

	@Override
	protected YDate getValidationDate() {
		// With a derived-from sales order, its order date becomes the validation date; otherwise
		// the parent's date is used.
		if( getAssociatedSalesOrder() != null )
			return getAssociatedSalesOrder().getOrder_Date().getYDate();
		else 
			return super.getValidationDate();
	}

}
