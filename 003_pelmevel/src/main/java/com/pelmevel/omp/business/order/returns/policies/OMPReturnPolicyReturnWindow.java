package com.pelmevel.omp.business.order.returns.policies;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

/**
 *****************************************************************************************************************************************
 * This class is used for invoking the below mentioned Return Policies.
 * validation_id(s) :-
 * 1. RETURN_WINDOW
 *****************************************************************************************************************************************
 */

public class OMPReturnPolicyReturnWindow extends
		OMPRunReturnPolicyForOrderLines {

	/**
	 * Logs under the base class category, so this policy's messages appear with the base class
	 * output.
	 */
	private static YFCLogCategory cat = YFCLogCategory
	.instance(OMPRunReturnPolicyForOrderLines.class);
	
	
	private boolean _bVerifyIfReturn = true;
	private YFS_Order_Header salesOrder=null;


	/**
	 * Constructor to be used when provided only the order as a parameter and validation id = RETURN_WINDOW.
	 * 
	 * @param ctx context from where this was invoked.
	 * @param oReturnOrder Order document of the return.
	 */
	public OMPReturnPolicyReturnWindow(YFSContext ctx, YFS_Order_Header oReturnOrder, boolean isInquiry) {
		super(ctx, "RETURN_WINDOW", "RETURNS", oReturnOrder, isInquiry);
		cat.debug("Return window return policy initialized.");
	}
	
	public OMPReturnPolicyReturnWindow(YFSContext ctx, OMPReturnPolicyInput input) {
		super(ctx, "RETURN_WINDOW", "RETURNS", input.getOrder(), input.getOrderLine(), input.getDocType(), input.isInquiry());
		// When the caller does not ask to verify a return order, the given order itself is used as
		// the sales order for the window check.
		_bVerifyIfReturn = input.verifyIfReturnOrder();
		if(_bVerifyIfReturn == false){
			salesOrder=input.getOrder();
		}
		cat.debug("Return window return policy initialized.");
	}
     /**
	*Method to check the precondition before executing Return window
	*return the continueExecution boolean flag
	*/
      @Override
     protected boolean checkPreCondition() {
        // Skips the check when no sales order can be linked while verifying returns, and when
        // neither window is a positive number of days.
        if(
			//If there is no associated sales order and we are verifying
			//if they are a return then skip these as they could be returning something even if they haven't made a purchase.
			(!this.hasAssociatedSalesOrder() && _bVerifyIfReturn) ||
			//If the return window dates are not set don't proceed.
			!areReturnWindowsSet(getOrderLine().getItemDetails(false).getReturn_Window(), getOrderLine().getItemDetails(false).getMin_Return_Window())
		) return false;

		cat.debug("Running the API sequence for OrderLineKey = " + getOrderLine().getOrder_Line_Key());
        return true;
    }
    
      
  	/** 
  	 * This overridden method adds the sales order to the order line element.
  	 *	<b>Template Input</b>
  	 *	<p>
  	 *	See the super's implementation for that. In addition to that add the following to the <b>OrderLine</b> element:
  	 *	<pre>
  	 *			&lt;SalesOrder OrderDate=""/&gt;
  	 *	</pre>
  	 *
  	 *	 <b>Sample Input</b>
  	 *	 <p>
  	 *	<pre> 
  	 *	&lt;OrderLine OrderHeaderKey="2007102511075235100" 	OrderLineKey="2007102511075336100" PrimeLineNo="1" SubLineNo="1" >
  	 *		&lt;Item ItemID="" UnitOfMeasure=""  /&gt;
  	 *		&lt;SalesOrder OrderDate="">
  	 *			&lt;AgreementDate CustomerAgreementId="" CustomerAgreementType=""/&gt;
  	 *		&lt;/SalesOrder&gt;
  	 *   &lt;/OrderLine&gt;
  	 *   </pre>
  	 */
      @Override
    protected YFCDocument getInputXml(YFCDocument sInTemplateXML, YFCDocument inputDoc) {
		inputDoc=super.getInputXml(sInTemplateXML, inputDoc);
        
		// The sales order element is added only with an input template and when a sales order
		// exists or was handed in.
		if(
			//Add the sales order if the line has one or if it was handed in.
			(this.hasAssociatedSalesOrder() || !_bVerifyIfReturn) &&
			//Only when an input template is given.
			sInTemplateXML != null
		){

        YFCElement orderLineElem = inputDoc.getDocumentElement();
        YFCElement salesOrderTemplate = sInTemplateXML.getDocumentElement().getChildElement("SalesOrder");
		//If it's not there then default the template in code.
		if(YFCCommon.isVoid(salesOrderTemplate)){
			salesOrderTemplate = YFCDocument.createDocument("SalesOrder").getDocumentElement();
			salesOrderTemplate.setAttribute("OrderDate","");
			if (cat.isVerboseEnabled()){
				cat.verbose("Defaulting the template as SalesOrder Element is not present in the template. ");
			}
		}

        //Add the sales order
		YFS_Order_Header salesOrderObj = null;
		if(_bVerifyIfReturn) {
			salesOrderObj = this.getAssociatedSalesOrder();
		}else {
			salesOrderObj = salesOrder;
		}
		// With no sales order found, the line element goes out without a SalesOrder child.
		if(!YFCCommon.isVoid(salesOrderObj)){
			YFCElement salesorderElem = (salesOrderObj).getXML(YFCDocument.createDocument("SalesOrder"),salesOrderTemplate,"SalesOrder");
			orderLineElem.appendChild(orderLineElem.getOwnerDocument().importNode(salesorderElem, true));
		}
		}
    
		return inputDoc;
   }
 
	/**
	 * Simple method used to decide if the return window is set or not.
	 * 
	 * @param maxReturnWindow The max number of days within the return can be performed.
	 * @param minReturnWindow The min number of days after which the return can be performed.
	 * @return True if either of the above values is set and greater than zero. False otherwise.
	 */
	protected boolean areReturnWindowsSet(Long maxReturnWindow, Long minReturnWindow){
		// Zero or negative windows count as unset; e.g. max 0 and min 5 is set, both 0 is not.
		return (!YFCCommon.isVoid(maxReturnWindow) && maxReturnWindow.intValue() > 0) || (!YFCCommon.isVoid(minReturnWindow) && minReturnWindow.intValue() > 0);
	}

}
