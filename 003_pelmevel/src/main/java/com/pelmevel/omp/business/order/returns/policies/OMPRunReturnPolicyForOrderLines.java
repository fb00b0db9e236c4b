package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.overrides.OMPOrderLineOverrideManager;
import com.pelmevel.shared.dbclasses.YFS_Validation_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCViolationStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract class which allows running an API sequence for every order line for Return Policies.
 */
public abstract class OMPRunReturnPolicyForOrderLines extends OMPOrderLineOverrideManager {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(OMPRunReturnPolicyForOrderLines.class);
	
	/**
	 * Do not use the default constructor.
	 */
	@SuppressWarnings("unused")
	private OMPRunReturnPolicyForOrderLines(){
		// Null arguments only satisfy the super constructor; this private constructor keeps
		// callers on the ones below.
		super((YFSContext)null,(String)null,null,null,null);
	}
	
	/**
	 * Constructor to be used when provided only the order as a parameter.
	 * 
	 * @param ctx context from where this was invoked.
	 * @param validationId The validation id parameters used to pick up the validation event for the
	 * 						 order to be validated for Returns.
	 * @param oReturnOrder Order document of the return.
	 */
	protected OMPRunReturnPolicyForOrderLines(YFSContext ctx, String validationId, String domain, YFS_Order_Header oReturnOrder,boolean bInquiry) {
		super(ctx, validationId, domain, oReturnOrder,null);
		this.setInquiry(bInquiry);
	}
	
	/**
	 * Constructor to be used when provided the order, the order line and the document type.
	 * 
	 * @param ctx context from where this was invoked.
	 * @param validationId The validation id parameters used to pick up the validation event for the
	 * 						 order to be validated for Returns.
	 * @param oReturnOrder Order document of the return.
	 */
	protected OMPRunReturnPolicyForOrderLines(YFSContext ctx, String validationId, String domain, YFS_Order_Header oReturnOrder,YFS_Order_Line oReturnLine, String docType, boolean bInquiry) {
		super(ctx, validationId, domain, oReturnOrder, oReturnLine, docType);
		this.setInquiry(bInquiry);
	}
	
	/**
	 * This returns true.
	 * 
	 *	See the super class' documentation for more information.
	 */
	@Override
	protected boolean shouldValidateBasedOnAction() {
		return true;
	}
	
	/**
	 * In addition to the super class' logic check if there are any rules defined under this validation. 
	 * If there aren't then don't perform any validation.IF there are, return true.
	 */
	@Override
	public boolean isValidationCheckRequired() {
		// The rule count query runs only when the super check passes, and a validation with no
		// rules is treated as not needing a check.
		return super.isValidationCheckRequired() && YFS_Validation_RuleDBHome.getInstance().countWithWhere(getContext(), "WHERE VALIDATION_KEY='" + getValidation().getValidation_Key() +"'") > 0;
	}
	
	/**
	 * Runs the API sequence of the validation once for every line of the order,
	 * using an input built from the validation's input template.
	 */
	public void executePolicy() {
		cat.beginTimer(this.getClass().getName() + ".executePolicy");
		/**
		 * Create an input xml from the input template for this rule
		 * for every order line and call the API sequence with it.
		 */
		if(this.isValidationCheckRequired()){
			YFCDocument sInTemplateXML = this.getValidation().getInputTemplateDocument();

			// Each line is set as the current line before its input is built, because getInputXml
			// and the policy hooks read the current line.
			List orderLineList = (List)this.getOrder().getOrderLineList();
			for (int i = 0; i < orderLineList.size(); i++){
				YFS_Order_Line orderLine = (YFS_Order_Line)orderLineList.get(i);

				this.setOrderLine(orderLine);
				YFCDocument docInputXML = this.getInputXml(sInTemplateXML,null);	
				
				this.callAPISequence(docInputXML);
				// Clears the current line so no later call acts on the last line processed.
				this.setOrderLine( null);
			}
		}

		cat.endTimer(this.getClass().getName() + ".executePolicy");
	}	
	
	/**
	 * Works on whatever line is already current, so a line must be set before calling; violations
	 * go into the given list.
	 */
	public void executePolicyForLine(ArrayList<YSCViolationStruct> violationList){
		YFCDocument sInTemplateXML = this.getValidation().getInputTemplateDocument();
		
		YFCDocument docInputXML = this.getInputXml(sInTemplateXML,null);	
		this.addViolations(docInputXML, violationList);
	}
	/**
	 * Builds the input xml from the current order line using the input template.
	 * If the order is not a return, the OrderDate of the Order element is set
	 * to the current timestamp.
	 * 
	 * <b>Sample Input</b>
	 * <p>
	 * 
	 * <pre>
	 * 	&lt;OrderLine OrderHeaderKey=&quot;2007102511075235100&quot; OrderLineKey=&quot;2007102511075336100&quot; PrimeLineNo=&quot;1&quot; OrderDate=&quot;&quot; SubLineNo=&quot;&quot; &gt;
	 * 		&lt;Item ItemID=&quot;&quot; UnitOfMeasure=&quot;&quot;  /&gt;
	 * 		&lt;HeaderCharges/&gt;
	 *    &lt;/OrderLine&gt;
	 * </pre>
	 * 
	 * @param sInTemplateXML
	 *            The template being used for creating the input. If it is void then blank input is used.
	 * @param inputDoc
	 *            If this has already been created provide it and it will be used instead.
	 * 
	 * @return The input document.
	 */
	@Override
	protected YFCDocument getInputXml(YFCDocument sInTemplateXML, YFCDocument inputDoc) {
		cat.beginTimer("getInputXml");
		// A void document is replaced by a new one so callers may pass null.
		if (YFCObject.isVoid(inputDoc))
			inputDoc = YFCDocument.createDocument();

		if (!YFCCommon.isVoid(sInTemplateXML)) {
			// With no template the document stays empty, and the OrderDate step below finds
			// nothing to change.
			YFCElement orderLineElem = this.getOrderLine().getXML(inputDoc.getOwnerDocument(), sInTemplateXML.getDocumentElement());
			
			inputDoc.appendChild(inputDoc.importNode(orderLineElem, true));
		}

		if (cat.isDebugEnabled())
			cat.debug("Input XML being used: " + inputDoc.getString());

		/**
		 * If the order is a sales order set the order date to today.
		 */
		if (!this.getOrder().isReturn() && inputDoc.getDocumentElement() != null) {
			YFCElement orderElem = inputDoc.getDocumentElement().getChildElement("Order");

			if (!YFCCommon.isVoid(orderElem)){
				orderElem.setAttribute("OrderDate", YTimestamp.newTimestamp());
			}
		}	

		cat.endTimer("getInputXml");
		return inputDoc;
	}
	

	/**
	 * Method to check of the line is associated with a sales order or not.
	 * 
	 * @return True if there is one.
	 */
	protected boolean hasAssociatedSalesOrder(){
		return !YFCCommon.isVoid(this.getOrderLine().getDerived_From_Order_Header_Key());
	}
	
	/**
	 * Simple method to get the order header of the associated sales order if any.
     *
	 * @return The order header document of the associated sales order. Null if there isn't one.
	 */
	protected YFS_Order_Header getAssociatedSalesOrder(){
		if (!hasAssociatedSalesOrder()) return null;

		//If the derived from order is already loaded on the line it is returned.
		//Otherwise the order is retrieved and stored on the line.
                
                YFS_Order_Header oSalesOrder = null;

		// Reuses the sales order cached on the line; otherwise it is fetched once and stored on
		// the line for later calls.
		if (this.getOrderLine().isDerivedFromOrderLoaded()) {
                    oSalesOrder = this.getOrderLine().getDerivedFromOrder();
                    return oSalesOrder;
                }
                
		oSalesOrder = YFSSuperOrderManager.getOrderHeader( this.getContext(), null, null, this.getOrderLine().getDerived_From_Order_Header_Key(), null, null );
                this.getOrderLine().setDerivedFromOrder(oSalesOrder);
                
                return oSalesOrder;
	}

	/**
	 * In case a sales order is involved this returns the order date of the sales order.
	 *
	 * See the super's implementation for more information.
	 */
	@Override
	protected YDate getValidationDate() {
		//If there is an associated sales order then return that's date.
		if(getAssociatedSalesOrder() != null) return getAssociatedSalesOrder().getOrder_Date().getYDate();
		else return super.getValidationDate();
	}

}
