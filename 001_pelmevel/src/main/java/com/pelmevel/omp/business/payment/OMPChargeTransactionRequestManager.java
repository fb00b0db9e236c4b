package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.shared.dbclasses.YFS_Charge_Transaction_RequestDBHome;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction_Request_Map;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * This class handles the manage api for Charge Transaction Request.
 * It also handles the mapping of Charge Transaction and Charge Transaction Request
 * 
 */
public class OMPChargeTransactionRequestManager {
	private static YFCLogCategory _cat = YFCLogCategory.instance(OMPChargeTransactionRequestManager.class);
	private static OMPChargeTransactionRequestManager _OMPChargeTransactionRequestManagerInstance = null;	
	
	private OMPChargeTransactionRequestManager() {}
	
	/**
	 * 
	 * @return Singleton Instance of the class
	 */
	public static OMPChargeTransactionRequestManager getInstance() {
		// The instance is created lazily with no synchronization, so concurrent first calls may
		// each build one; the class holds no per-call state.
		if (_OMPChargeTransactionRequestManagerInstance == null){
			_cat.debug("Initializing Singleton Instance of "+ OMPChargeTransactionRequestManager.class.getName());
			_OMPChargeTransactionRequestManagerInstance = new OMPChargeTransactionRequestManager();
		}
		return _OMPChargeTransactionRequestManagerInstance;
    }
    
    /**
     * Deserialization returns the shared instance instead of a new copy, keeping one object in
     * use.
     */
    private Object readResolve() throws ObjectStreamException {
        return _OMPChargeTransactionRequestManagerInstance;
    }
	
	/**
	 * Manages events (save, delete) for the ChargeTransactionRequest elements of the input
	 * and returns the list of ChargeTransactionRequests of the order.
	 */
	public YFCDocument manageChargeTransactionRequest( YFSContext oCtx, YFCDocument inXml, String strTargetAPIName )
	{
	    // Validation runs before the root element is read, so the order lookup below assumes a
	    // document root exists.
	    doBasicValidations(oCtx, inXml, false);
	    
		YFCElement documentElement = inXml.getDocumentElement();
	    
	    // Resolves the order from EnterpriseCode/OrderNo/OrderHeaderKey/DocumentType and stamps
	    // OrderHeaderKey onto the root and each child request.
	    YFS_Order_Header oOrder = setOrderHeaderKey(oCtx, documentElement);
	    // Changing this date marks the order as changed, so the update below runs whenever
	    // requests are enabled.
	    oOrder.setAuthorization_Expiration_Date(oCtx.getDBDate());
	    
        // The output query is built from the order key alone, so it lists every request of the
        // order, not just those in the input.
        YFCDocument inDocForOutput = getInDocumentForOutputXml(oOrder);

		// Fetched before any request is saved, so a missing API template fails the call with
		// nothing written.
		YFCDocument templateDocForOutput = getTemplateDocument(oCtx, inXml, strTargetAPIName,  oOrder);
		
		//Get the payment rule for this order and find out if charge transaction requests
    	// are enabled or not.
	    YFS_Payment_Rule paymentRule = YFSPaymentCommon.getPaymentRule(oCtx, oOrder);
    	if(!(YFCCommon.isVoid(paymentRule))) {
    		if(paymentRule.isChargeTransactionRequestsEnabled()) {
    			
    			//Temporary document
    			YFCDocument templateDocForManage = YFCDocument.createDocument("ChargeTransactionRequest");
    			// An empty key attribute limits the per-request manage output to the key only.
    			templateDocForManage.getDocumentElement().setAttribute("ChargeTransactionRequestKey", "");
   			
    			// The history check sits inside the enabled branch, so history orders are rejected
    			// only when the payment rule enables requests.
    			if ( oOrder.isHistory() )
    			{
			   	        YFCException ex = new YFCException("YFS10003");
			   	        ex.setErrorDescription("History Order not supported");
			   	     throw ex;
    			}
			   	      
    			// Requests are managed one at a time in input order; each may change the order's
    			// payment status before the next.
    			for ( YFCElement chargeTransactionRequestElement : documentElement.getChildren("ChargeTransactionRequest")) {
    				manageOneChargeTransactionRequest(oCtx, strTargetAPIName, oOrder, templateDocForManage, chargeTransactionRequestElement);
    			}
   		        
    			// update the payment status of the order based on the requests
    			if(oOrder.hasChanged())
    			{
    				// Reset after update clears the changed state so the order object can be read
    				// again for the output.
    				oOrder.update();
    				oOrder.reset();
    			}
    		}
    	}
    	
    	// The output list reads from the history entity when the order itself is a history order.
    	YFCDocument outputDoc = getChargeTransactionRequestOutput( oCtx, inDocForOutput, oOrder, oOrder.isHistory(), templateDocForOutput );
    	return outputDoc;
    }
	
	private YFCDocument getInDocumentForOutputXml(YFS_Order_Header oOrder) {
        YFCDocument inDocForOutput = YFCDocument.createDocument("ChargeTransactionRequest");
        inDocForOutput.getDocumentElement().setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
        return inDocForOutput;
	}
	
	/**
	 * Every request except one with Operation="Delete" is set to AWAIT_AUTH before being passed to
	 * the target API.
	 */
	private void manageOneChargeTransactionRequest(YFSContext oCtx, String strTargetAPIName, YFS_Order_Header order_Header, YFCDocument templateDocForManage, YFCElement chargeTransactionRequestElement) {
		/*
		 * The payment status is set unless the request is being deleted
		 */
   		if(chargeTransactionRequestElement.hasAttribute("Operation"))
		{
   			if(!YFCCommon.equals(chargeTransactionRequestElement.getAttribute("Operation"), "Delete"))
   			{
   				processPaymentStatus(chargeTransactionRequestElement, order_Header, oCtx);
   			}
    	}
		else
   			{
   				processPaymentStatus(chargeTransactionRequestElement, order_Header, oCtx);
   			}

		YFCDocument manageInXml  = YFCDocument.createDocument();
		manageInXml.appendChild(manageInXml.importNode(chargeTransactionRequestElement,true));
        YCPEntityApi.getInstance().invoke(oCtx,strTargetAPIName, manageInXml, templateDocForManage.getDocumentElement());
		
	}

	/**
	 * This method is introduced to assign the payment status for the Order
	 */
	private void processPaymentStatus(YFCElement chargeTransactionRequestElement, YFS_Order_Header order_Header, YFSContext ctx) {
		
		// Overwrites any PaymentStatus given in the input.
		chargeTransactionRequestElement.setAttribute("PaymentStatus", "AWAIT_AUTH");
		YFSManageOrderUtils.setPaymentStatusOfOrder(ctx, order_Header, true);
	}

	/**
	 *
	 * This API takes an input document containing OrderHeaderKey/OrderNo and returns the list of ChargeTransactionRequests.
	 */
	public YFCDocument getChargeTransactionRequestList(YFSContext oCtx, YFCDocument inXml, String strTargetAPIName) {
		
		doBasicValidations(oCtx, inXml, false);
		 YFCElement documentElement = inXml.getDocumentElement();
		 documentElement.getAttribute("Operation");
		 // ReadFromHistory picks the history list entity; an absent attribute reads as false.
		 boolean isHistory = documentElement.getBooleanAttribute("ReadFromHistory");
		 YFS_Order_Header oOrder = setOrderHeaderKey(oCtx, documentElement);
				
		YFCDocument templateDoc = getTemplateDocument(oCtx, inXml, strTargetAPIName,  oOrder);
		YFCDocument outputDoc = getChargeTransactionRequestOutput( oCtx, inXml, oOrder, isHistory, templateDoc );
		return outputDoc;
	}

	/**
	 * The list call returns only what the template asks for; root order attributes are then added
	 * from the order header.
	 */
	private YFCDocument getChargeTransactionRequestOutput(YFSContext oCtx, YFCDocument inXml, YFS_Order_Header oOrder, boolean isHistory, YFCDocument templateDoc) {
		String strEntity;
		
		if(isHistory)
		{
			strEntity = "listChargeTransactionRequestH";
		}
		else
		{
			strEntity = "listChargeTransactionRequest";
		}
		
		YFCDocument outputDoc = YCPEntityApi.getInstance().invoke(oCtx, strEntity, inXml, templateDoc.getDocumentElement());
		setRootElementAttributes(outputDoc.getDocumentElement(), oOrder, templateDoc.getDocumentElement() );
		return outputDoc;
	}
	
	/**
	 * Each order attribute is copied to the output root only if the template names it, so the
	 * output keeps to the template's shape.
	 */
	private void setRootElementAttributes(YFCElement rootElement, YFS_Order_Header oOrder, YFCElement templateElement) {
		if(templateElement.hasAttribute("OrderHeaderKey"))
		{
			rootElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
		}
		if(templateElement.hasAttribute("EnterpriseCode"))
		{
			rootElement.setAttribute("EnterpriseCode", oOrder.getEnterprise_Code());
		}
		if(templateElement.hasAttribute("DocumentType"))
		{
			rootElement.setAttribute("DocumentType", oOrder.getDocument_Type());
		}
		if(templateElement.hasAttribute("OrderNo"))
		{
			rootElement.setAttribute("OrderNo", oOrder.getOrder_No());
		}
	}
	
	private YFCDocument getTemplateDocument(YFSContext oCtx, YFCDocument inXml, String strTargetAPIName, YFS_Order_Header oOrder) {
		
	    //Fetching the APITemplate to be used in business method for invoking get service.
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, strTargetAPIName, inXml, oOrder.getMapParams());
        
        if (templateDoc == null)
        {
                YFCException oErr = new YFCException("YFS10379");
                oErr.setAttribute("API", strTargetAPIName);
                throw oErr;  // In case the API does not have a template, throw an exception
        }
        return templateDoc;
	}
	
	/**
	 * Verify that the input document and its root element are present.
	 */
	private void doBasicValidations(YFSContext oCtx, YFCDocument inDoc, boolean manageMode) 
	{
        if(  inDoc.getDocument() == null ||  inDoc.getDocumentElement() == null)
        {
                new YFCException("YFS10013");
        }
        
        inDoc.getDocumentElement();
	}
	
	private YFS_Order_Header setOrderHeaderKey(YFSContext oCtx, YFCElement element)
	{
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oCtx, element.getAttribute("EnterpriseCode"), element.getAttribute("OrderNo"), element.getAttribute("OrderHeaderKey"), "NO_WAIT", element.getAttribute("DocumentType"));
		
					//If ChargeTransReq is passed set the OrderHeaderKey for each of them. 
					if (YFCCommon.equals(element.getNodeName(), YFS_Charge_Transaction_RequestDBHome.getInstance().getListXMLName()))
					{
						for ( YFCElement chargeTransactionRequestElement : element.getChildren() )
			    			chargeTransactionRequestElement.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
					}
						    			
					//If OrderHeaderKey is null, set the attribute to keep it simple futher down the line.
					if(YFCCommon.isVoid(element.getAttribute("OrderHeaderKey")))
					{
						element.setAttribute( "OrderHeaderKey", oOrder.getOrder_Header_Key());
					}
		        
		      return oOrder;
	
	}
	
	/**
	 * This class will do the ordering for the purpose of sorting the list of Paymentstatus.
	 */
    public class OMPChargeTransactionRequestPaymentStatusSorter implements Comparator<String>{

		@Override
		public int compare(String status1, String status2) {
            
			// Equal strings, including two nulls, return 0 before valueOf, which throws for null
			// or unknown statuses.
			if(YFCCommon.equals(status1, status2))
			{
				return 0;
			}
			else
			{
				// Order follows enum declaration: FAILED_AUTH < AWAIT_AUTH < REQUESTED_AUTH <
				// AUTHORIZED.
				int retVal= OMPChargeTransactionRequestOrderedPaymentStatus.valueOf(status1).
										compareTo(OMPChargeTransactionRequestOrderedPaymentStatus.valueOf(status2));
								
				return retVal;
			}

		} // method compare
	}	// Class OMPChargeTransactionRequestPaymentStatusSorter
	
	/**
	 * Returns the minimum of the two payment status. Calculates the minimum of the two enumeratedOrderPaymentStatus
	 * values.
	 */
	public static String getMinRequestPaymentStatus(String status1, String status2)
	{
		// Example: FAILED_AUTH and AUTHORIZED give FAILED_AUTH. On a tie status2 is returned;
		// either status not in the enum throws.
		return OMPChargeTransactionRequestOrderedPaymentStatus.valueOf(status1).compareTo(OMPChargeTransactionRequestOrderedPaymentStatus.valueOf(status2)) < 0
					? status1
					: status2;
	}
	
	/**
	 * Statuses are listed in priority order, highest priority first.
	 */
	public static List<String> getRequestStatusList() {
		List<String> statusList = new ArrayList<String>();
		for(OMPChargeTransactionRequestOrderedPaymentStatus status : OMPChargeTransactionRequestOrderedPaymentStatus.values()) {
			statusList.add(status.toString());
		}
		return statusList;
	}
	
	/**
	 * This enumeration defines the priority of the order status such that 
	 * lower the value of the enuberated payment status more prioity it has.
	 * The priority should be defined in the asc order. 
	 * i.e FAILED_AUTH has the lowest enum value and most priority.
	 */
	private enum OMPChargeTransactionRequestOrderedPaymentStatus
	{	
		FAILED_AUTH("FAILED_AUTH"),
		AWAIT_AUTH("AWAIT_AUTH"),
		REQUESTED_AUTH("REQUESTED_AUTH"),
		AUTHORIZED("AUTHORIZED");
		
		private String status;
		private OMPChargeTransactionRequestOrderedPaymentStatus(String constantStatus){
			status = constantStatus;
		}
		
		@Override
		public String toString(){
			return status;
		}
		
		/**
		 * Returns null when no constant matches; on duplicates the last match would win.
		 */
		public OMPChargeTransactionRequestOrderedPaymentStatus getEnumEquvilent(String status)
		{
			OMPChargeTransactionRequestOrderedPaymentStatus enumEqvilent = null;
			for(OMPChargeTransactionRequestOrderedPaymentStatus enumStatus : values())
			{
				if(YFCCommon.equals(enumStatus.toString(), status))
				{
					enumEqvilent = enumStatus;
				}
			}
			return enumEqvilent;
		}
	}// enum OMPChargeTransactionRequestOrderedPaymentStatus
	
	/**
	 * This method adds the added chargetransaction and chargetransaction request to the list property of each other and add the 
	 * new mapping to the associated request and charge transaction lists with the property.
	 */
	public static YFS_Charge_Transaction_Request_Map createMapping(
			YFSContext oCtx,
			YFS_Charge_Transaction_Request chargeTransactionRequest, 
			YFS_Charge_Transaction charge, YFSChargeSummary summary) {
		YFS_Charge_Transaction_Request_Map mapping = null;
		return manageChargeTranMap(oCtx, mapping, chargeTransactionRequest, charge, summary);
	}

	/**
	 * This method updates the Map with updated value of processed amount
	 */
	public static YFS_Charge_Transaction_Request_Map updateMapping(YFSContext oCtx,
			YFS_Charge_Transaction_Request_Map mapping,
			YFS_Charge_Transaction_Request chargeTransactionRequest, 
			YFS_Charge_Transaction chargeTransaction, YFSChargeSummary summary) {
		// A null request or transaction falls back to the one already held by the mapping.
		return manageChargeTranMap(oCtx, mapping, chargeTransactionRequest == null ? mapping.getChargeTransactionRequest()
				: chargeTransactionRequest, 
				chargeTransaction == null ? mapping.getChargeTransactionDetail() : chargeTransaction, summary);
	}
	
	
	private static YFS_Charge_Transaction_Request_Map manageChargeTranMap(
			YFSContext oCtx,
			YFS_Charge_Transaction_Request_Map mapping,
			YFS_Charge_Transaction_Request chargeTransactionRequest, 
			YFS_Charge_Transaction chargeTransaction, 
			YFSChargeSummary summary) {
		
		// Only a new mapping gets keys, a listener and a request amount; an existing mapping keeps
		// its request amount and only has its processed amount recalculated.
		if (mapping == null ) {
			mapping = YFS_Charge_Transaction_Request_Map.newInstance(oCtx);
			mapping.setCharge_Tran_Request_Key(chargeTransactionRequest.getPrimaryKey());
			//Charge tran key is set only when it is available.
			if (!YFCCommon.isVoid(chargeTransaction.getPrimaryKey()))
			mapping.setCharge_Transaction_Key(chargeTransaction.getPrimaryKey());
			if (summary != null){
				mapping.addPropertyChangeListener(summary);
			}
			
			// Get the unmapped amount of chargetransaction as the request amount.
			mapping.setRequest_Amount(getAmountForMapping(chargeTransactionRequest, chargeTransaction.getUnMappedAmount()));
					
			// The mapping is linked on both sides so each object's list already holds it before
			// any save.
			chargeTransaction.addChargeTransactionRequestMapping(mapping);
			chargeTransactionRequest.addChargeTransactionRequestMapping(mapping);
			
			//If mappedChargeTransactionsList is already loaded in chargetransaction request then it must be updated:
			if(chargeTransactionRequest.isMappedChargeTransactionsListLoaded()){
				// An already loaded list is kept in step here; an unloaded list is left to load
				// later.
				chargeTransactionRequest.getMappedChargeTransactions().add(chargeTransaction);
			}
		}	
		mapping.setChargeTransactionDetail(chargeTransaction);
		mapping.setChargeTransactionRequest(chargeTransactionRequest);
		
		double tmpProcessedAmount = calculateProcessedAmount(chargeTransactionRequest,
				chargeTransaction, mapping);
		mapping.setProcessed_Amount(tmpProcessedAmount);
		return mapping;
	}

	/**
	 * This method can give u processed amount if its called at any time for delete or update of Charge Transaction.
	 */
	private static double calculateProcessedAmount(
			YFS_Charge_Transaction_Request chargeTransactionRequest,
			YFS_Charge_Transaction chargeTransaction,
			YFS_Charge_Transaction_Request_Map mapping) {
		
		/*
		 * Each Request can execute mapped to multiple Open Charge Transaction. So processed amount should be the Min.
		 * 1.	For Credit Charge Transaction, unmapped amount + request amount >= open amount? processed amount = request amount : processed amount < request amount. 
		 *  		Assumption request amount is based on unmapped amount, so unmapped amount + request amount will always = open amount. 
		 * 2.	For Authorization Charge Transaction, Open Amount + Request amount >= Approved Amount ? Processed amount =
		 * 		Approved Amount - Open Amount OR we may have to do  less than("Open Amount" + "Request Amount") and less than (Approved Amount - Open Amount OR auth_amount)
		 */
		
		//Default for Open Mapping. if its in Open state there is no processed amount (either cancelled or did not process the mapping and request is live).
		double tmpProcessedAmount = 0;
		
		// An OPEN or absent transaction leaves the processed amount at 0.
		if (!YFCCommon.isVoid(chargeTransaction) && 
				!YFCCommon.equals(chargeTransaction.getStatus(), "OPEN")) {
			// Example: unmapped 20 + request 50 = 70 against a bucket of 60 gives 60; the request
			// limit then caps it at 50.
			tmpProcessedAmount = 
				YFCDoubleUtils.min(chargeTransaction.getUnMappedAmount() + mapping.getRequest_Amount(),
					chargeTransaction.getProcessedBucketAmount());

			tmpProcessedAmount = getAmountForMapping(chargeTransactionRequest, tmpProcessedAmount);

			// Make sure processed amount is always less than or equal to request amount (Redundant as above
			// method would have already made it so but a safe check up)
			tmpProcessedAmount = YFCDoubleUtils.min(tmpProcessedAmount, mapping.getRequest_Amount());
		}
		return tmpProcessedAmount;
	}

	/**
	 * This method returns the max amount which can be mapped for a Charge Transaction Request
	 *  after deducting the used amount for this request from the MaxRequestAmount. 
	 */
	private static double getAmountForMapping(
			YFS_Charge_Transaction_Request chargeTransactionRequest,
			double amount) {
		// Example: max 100, used 40 leaves 40 more; the result can go negative if used exceeds
		// max.
		double maxAmount = chargeTransactionRequest.getMax_Request_Amount() - chargeTransactionRequest.getUsedAmount();
		return YFCDoubleUtils.min(maxAmount, amount);
	}
	
	/**
	 * This method returns the current ChargeTransaction Amount that will be considered in processed amount. 
	 * Usual rules apply for auth and charge amounts
	 */
	public static double getProcessedBucketAmount(YFS_Charge_Transaction chargeTran) {
		// AUTHORIZATION counts the open authorized amount; every other charge type counts the
		// credit amount.
		return (!YFCCommon.equals(chargeTran.getCharge_Type(), "AUTHORIZATION") ? chargeTran.getCredit_Amount() : chargeTran.getOpen_Authorized_Amount());
	}
}// class ChargeTransactionRequestManager
