/*
 * Exposes order, invoice, payment, pricing, scheduling, sourcing and inventory operations as
 * public methods that take an environment plus an XML request and return an XML reply. Most public
 * methods wrap the DOM input in a YFCDocument, turn the environment into a YFSContext with
 * getContext, and make one delegate call. The delegate is a business class, the document manager
 * from YFSDocumentFactory, or the generic YCPEntityApi invoker. Most methods time their work under
 * a fixed name and close the timer in a finally block. A few string and map overloads build the
 * request XML themselves and forward it to the same delegates as their Document twins. Private
 * helpers check the caller's organization, resolve derived keys and defaults, and make sure a
 * transfer relationship exists before a delegate runs.
 */
package com.pelmevel.omp.api;

import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSDataFilter;
import com.pelmevel.omp.business.YFSGetTransitionsForDisposition;
import com.pelmevel.omp.business.rtam.YFSRealTimeAvailabilityMonitor;
import com.pelmevel.omp.business.YFSTransactionSummary;
import com.pelmevel.omp.business.document.YFSDocumentFactory;
import com.pelmevel.omp.business.document.YFSDocumentManager;
import com.pelmevel.omp.business.opportunity.OMPOpportunityManager;
import com.pelmevel.omp.business.opportunity.OMPOpportunityStatusManager;
import com.pelmevel.omp.business.order.OMPValidateItemForOrdering;
import com.pelmevel.omp.business.order.carrierservice.OMPGetCarrierServiceOptionsForOrdering;
import com.pelmevel.omp.business.order.get.OMPMonitorItemAvailabilityManager;
import com.pelmevel.omp.business.order.get.YFSExceptionListForOrder;
import com.pelmevel.omp.business.order.get.YFSGetAdditionalDeliveryServicesForOrder;
import com.pelmevel.omp.business.order.get.YFSGetAdditionalOptionsForLine;
import com.pelmevel.omp.business.order.get.YFSGetAdditionalProductLinesForDelivery;
import com.pelmevel.omp.business.order.get.YFSGetAdditionalServicesForLine;
import com.pelmevel.omp.business.order.get.YFSGetApplicablePricingRulesForOrder;
import com.pelmevel.omp.business.order.get.YFSGetLineConstraints;
import com.pelmevel.omp.business.order.get.YFSGetPriceListForOrdering;
import com.pelmevel.omp.business.order.get.YFSGetSalesOrderDetails;
import com.pelmevel.omp.business.order.get.YFSGetTagListForOrdering;
import com.pelmevel.omp.business.order.get.YFSItemListForOrdering;
import com.pelmevel.omp.business.order.get.YFSOrderAuditDetail;
import com.pelmevel.omp.business.order.get.YFSOrderAuditList;
import com.pelmevel.omp.business.order.get.YFSOrderInvoiceDetail;
import com.pelmevel.omp.business.order.get.YFSShipmentListForOrder;
import com.pelmevel.omp.business.order.holdtype.YFSOrderHoldTypeManager;
import com.pelmevel.omp.business.order.invoice.YFSCreateDiscrBasedAdjustmentInvoice;
import com.pelmevel.omp.business.order.invoice.YFSInvoiceManager;
import com.pelmevel.omp.business.order.invoice.YFSManageInvoice;
import com.pelmevel.omp.business.order.invoice.YFSOrderInvoiceCreation;
import com.pelmevel.omp.business.order.invoice.YFSRecordInvoiceCreation;
import com.pelmevel.omp.business.order.invoice.YFSVoidInvoice;
import com.pelmevel.omp.business.order.manage.OMPManageStopDeliveryRequest;
import com.pelmevel.omp.business.order.manage.OMPMasterOrderManager;
import com.pelmevel.omp.business.order.manage.OMPQuoteManager;
import com.pelmevel.omp.business.order.manage.YFSAcceptOrderLineReservation;
import com.pelmevel.omp.business.order.manage.YFSAddLineToOrder;
import com.pelmevel.omp.business.order.manage.YFSChangeOrderSchedule;
import com.pelmevel.omp.business.order.manage.YFSDeleteOrder;
import com.pelmevel.omp.business.order.manage.YFSImportOrder;
import com.pelmevel.omp.business.order.manage.YFSPOSOrder;
import com.pelmevel.omp.business.order.manage.YFSReshipOrder;
import com.pelmevel.omp.business.order.manage.YFSShortOrder;
import com.pelmevel.omp.business.order.manage.YFSSplitLine;
import com.pelmevel.omp.business.order.ntier.YFSCompleteServiceLine;
import com.pelmevel.omp.business.order.quote.status.OMPChangeQuoteStatus;
import com.pelmevel.omp.business.order.restore.YFSRestoreManager;
import com.pelmevel.omp.business.order.schedule.YFSReleaseUpdate;
import com.pelmevel.omp.business.order.schedule.YFSSchedule;
import com.pelmevel.omp.business.order.schedule.YFSScheduleManual;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.order.schedule.YFSUnSchedule;
import com.pelmevel.omp.business.order.send.YFSSendReturnReleaseToDCS;
import com.pelmevel.omp.business.order.status.YFSChangeOrderStatus;
import com.pelmevel.omp.business.order.workorder.YFSWorkOrderGenerator;
import com.pelmevel.omp.business.participant.OMPGetSurroundingNodeList;
import com.pelmevel.omp.business.payment.OMPCapturePayment;
import com.pelmevel.omp.business.payment.OMPChargeTransactionRequestManager;
import com.pelmevel.omp.business.payment.YFSCustomerAccountHandler;
import com.pelmevel.omp.business.payment.YFSExecuteCollection;
import com.pelmevel.omp.business.payment.YFSExecutePaymentTransactions;
import com.pelmevel.omp.business.payment.YFSGetPaymentList;
import com.pelmevel.omp.business.payment.YFSManageChargeCategory;
import com.pelmevel.omp.business.payment.YFSManageChargeName;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.payment.YFSPaymentEncryption;
import com.pelmevel.omp.business.payment.YFSProcessOrderCollection;
import com.pelmevel.omp.business.payment.YFSProcessOrderPayments;
import com.pelmevel.omp.business.payment.YFSRequestCollection;
import com.pelmevel.omp.business.pricing.YFSComputePriceForItem;
import com.pelmevel.omp.business.pricing.YFSGetPriceProgramDetails;
import com.pelmevel.omp.business.pricing.YFSGetPriceSetDetails;
import com.pelmevel.omp.business.pricing.YFSManageItemPriceSet;
import com.pelmevel.omp.business.pricing.YFSManagePriceProgram;
import com.pelmevel.omp.business.pricing.YFSManagePriceSet;
import com.pelmevel.omp.business.pricing.YFSPriceProgramManager;
import com.pelmevel.omp.business.promising.YFSPromiseFindInventory;
import com.pelmevel.omp.business.promising.availability.OMPPromiseAvailability;
import com.pelmevel.omp.business.promising.fulfillmentoption.YFSPromiseFulfillmentOption;
import com.pelmevel.omp.business.promising.reservation.YFSFindAndReserveInventory;
import com.pelmevel.omp.business.promising.storeavail.YFSPromiseStoreAvailability;
import com.pelmevel.omp.business.rules.OMPNodeTransferScheduleOverrideManager;
import com.pelmevel.omp.customdb.YFS_Order_ValidationImpl;
import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Process_Type;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCDocumentTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSExecuteCollectionReturnValue;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;

/**
 * Holds no request state of its own. The _docImpl field is overwritten from YFSDocumentFactory
 * right before each use, so a value left over from an earlier call is never read.
 */
public class YFSApiImpl implements YFSConsts, YFSAPILiterals, YFCDocumentTypes,
		YFSErrors {
	/**
	 * One logger shared by every instance. Within each method the beginTimer and endTimer calls
	 * use the same fixed name, so they pair up in the timing output.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSApiImpl.class
			.getName());
	/**
	 * Document manager used by the order-document methods. Each of them reassigns it from the
	 * factory before calling it, so nothing outside those methods should expect it to be set.
	 */
	private YFSDocumentManager _docImpl = null;

	/**
	 * String-level wrapper: parses the request XML, runs the Document overload of getOrderList,
	 * which adds the data filter and queries the document manager, and serializes the reply back
	 * to a string. The Document overload opens its own getOrderList timer, so the two timers nest.
	 */
	public String getOrderList(YFSEnvironment env, String inXML) {
		cat.beginTimer("getOrderList");//start timer part of trace
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + inXML);//logs env and input to log file for complete code
		}

		try {
			// try block is merely to release (in the finally block, we release
			// the timer)
			Document outDoc = getOrderList(env, YFCDocument.getDocumentFor(inXML).getDocument());//createcomplete yfcdocument object from string and getstring xml value of doc
			return YFCDocument.getDocumentFor(outDoc).getString();

		} finally {
			cat.endTimer("getOrderList");
		}
	}
	
 /********************************* API to createorder  ***********************************/
	
	 public String createOrder(YFSEnvironment env, String inXML) {
	        // String-level wrapper of createOrder. The parsed request goes through the Document
	        // overload, which defaults the document type and checks the caller's organization
	        // before anything is created, and the reply is serialized. Both levels time under
	        // createOrder, so the timers nest.
	        cat.beginTimer("createOrder");//start timer part of trace
	        if(YFCLogManager.verboseEnabled)
	        {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + inXML);//logs env and input to log file for complete code
	        }

	        try {
	            Document outDoc = createOrder(env, YFCDocument.getDocumentFor(inXML).getDocument());//createcomplete yfcdocument object from string and getstring xml value of doc
	            return YFCDocument.getDocumentFor(outDoc).getString();
	        }
	        finally {
	            cat.endTimer("createOrder");
	        }
	    }
	 

	 /************************** API to execute payment collection **************
	  *  
	  */
	    public YFSExecuteCollectionReturnValue executeCollection(YFSEnvironment env, String chargeTransactionKey) {
	        
	    	// Builds a one-attribute ExecuteCollection request from the charge transaction key and
	    	// runs the collection through YFSExecuteCollection. It then copies four reply
	    	// attributes into a YFSExecuteCollectionReturnValue for callers that want typed fields
	    	// instead of XML.
	    	cat.beginTimer("executeCollection");
	        
	    	if (YFCLogManager.verboseEnabled) {
	            cat.verbose("Parameters:" + YFCLogUtil.toString(env)
	                    + ":" + chargeTransactionKey);
	        }

	        try {
	        	
	            // The request root is named ExecuteCollection and carries only
	            // ChargeTransactionKey, so no other input reaches the collection logic from this
	            // overload.
	            YFCDocument doc = YFCDocument.createDocument();
	            YFCElement element = doc.createElement("ExecuteCollection");
	            doc.appendChild(element);
	            element.setAttribute("ChargeTransactionKey", chargeTransactionKey);
	            YFCDocument outDoc = YFSExecuteCollection.executeCollection(getContext(env), doc);
	            YFCElement outRoot = outDoc.getDocumentElement();
	            YFSExecuteCollectionReturnValue executeCollectionReturn = new YFSExecuteCollectionReturnValue();
	            
	            // The expiry date is copied only when the attribute exists and is non-blank, so a
	            // reply without it leaves authorizationExpiryDate at its default instead of
	            // parsing an empty value.
	            if(outRoot.hasAttribute("AuthorizationExpirationDate") && !YFCUtils.isVoid(outRoot.getAttribute("AuthorizationExpirationDate")))
	            {
	                executeCollectionReturn.authorizationExpiryDate = outRoot.getDateAttribute("AuthorizationExpirationDate");
	            }
	                
	            executeCollectionReturn.authorizationId = outRoot.getAttribute("AuthorizationID");
	            // Both amounts are read as doubles. For example, a reply with
	            // ProcessedAmount="40.00" and FailedAmount="10.00" yields processedAmount 40.0 and
	            // failedAmount 10.0.
	            executeCollectionReturn.failedAmount = outRoot.getDoubleAttribute("FailedAmount");
	            executeCollectionReturn.processedAmount = outRoot.getDoubleAttribute("ProcessedAmount");
	            return executeCollectionReturn;
	            
	        }
	        finally {
	            cat.endTimer("executeCollection");
	        }
	    }

	    
	    /****************************************************************	     
	    API to record the payment details of a collection
	   ********************************************************************/
	    
	    public void recordCollection(YFSEnvironment env, String chargeTransactionKey, String authorizationId, Date authorizationExpiryDate, double processedAmount,
	        String paymentReference1, String paymentReference2, String paymentReference3, String paymentReference4, String paymentReference5, Map paymentDetails) {
	       
	    	// Map-based overload: turns the individual collection results into a RecordCollection
	    	// document and hands it to YFSPaymentCommon.recordCollection, the same routine the
	    	// Document overload calls. paymentDetails must not be null, because its entries are
	    	// read directly and copied onto the PaymentDetails element.
	    	cat.beginTimer("recordCollection");
	        
	    	if (YFCLogManager.verboseEnabled) {
	            cat.verbose(
	                "Parameters:" + YFCLogUtil.toString(env) + ":" +
	                chargeTransactionKey + ":" +
	                authorizationId + ":" +
	                YFCLogUtil.toString(authorizationExpiryDate) + ":" +
	                processedAmount + ":" +
	                paymentReference1 + ":" +
	                paymentReference2 + ":" +
	                paymentReference3 + ":" +
	                paymentReference4 + ":" +
	                paymentReference5 + ":" +
	                YFCLogUtil.toString(paymentDetails)
	            );
	        
	    	}

	        try {
	            YFCDocument doc = YFCDocument.createDocument();
	            YFCElement element = doc.createElement("RecordCollection");
	            doc.appendChild(element);
	            element.setAttribute("ChargeTransactionKey", chargeTransactionKey);
	            // bHoldOrderAndRaiseEvent is taken from the details map but written on the root,
	            // next to the charge transaction key, not inside PaymentDetails.
	            element.setAttribute("bHoldOrderAndRaiseEvent", (String)paymentDetails.get("bHoldOrderAndRaiseEvent"));
	            element.setAttribute("sHoldReason", (String)paymentDetails.get("bHoldReason"));
	            YFCElement paymentDetailsElement = element.createChild("PaymentDetails");
	            // setAttributes copies every map entry onto PaymentDetails, and only then is
	            // ProcessedAmount set from the parameter. The explicit argument therefore
	            // overrides any ProcessedAmount key in the map: a map holding ProcessedAmount=5
	            // with processedAmount 20.0 ends with the parameter's 20.
	            paymentDetailsElement.setAttributes(paymentDetails);
	            paymentDetailsElement.setAttribute("ProcessedAmount", processedAmount);

	            // Optional values are added only when supplied. A null expiry date or a blank
	            // authorizationId leaves the attribute off instead of writing an empty value.
	            if(authorizationExpiryDate != null)
	                paymentDetailsElement.setAttribute("AuthorizationExpirationDate", new YFCDate(authorizationExpiryDate));

	            if(!YFCUtils.isVoid(authorizationId))
	                paymentDetailsElement.setAttribute("AuthorizationID", authorizationId);

	            YFSPaymentCommon.recordCollection(getContext(env), doc);

	        }
	        finally {
	            cat.endTimer("recordCollection");
	        }
	    }
	
	    /**
	     * Map-based overload: getDocumentForRecordExternalCharges turns the flat map into the
	     * RecordExternalCharges XML shape. The result goes to the same
	     * YFSPaymentCommon.recordExternalCharges routine that the Document overload uses.
	     */
	    public void recordExternalCharges(YFSEnvironment env, Map map)
	{
	   cat.beginTimer("recordExternalCharges");
	    if (YFCLogManager.verboseEnabled)
	        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(map)).toString());
	    try
	    {
	        YFCDocument doc = getDocumentForRecordExternalCharges(getContext(env), map);
	        YFSPaymentCommon.recordExternalCharges(getContext(env), doc);
	    }
	    finally
	    {
	        cat.endTimer("recordExternalCharges");
	    }
	}

    /**
     * Builds the RecordExternalCharges request from the string values in the map. Every value is
     * cast to String, so a non-string value fails with ClassCastException. Header fields are
     * always written, and a missing key passes null to setAttribute.
     */
    private YFCDocument getDocumentForRecordExternalCharges(YFSContext oEnv, Map map)
    {
        YFCDocument doc = YFCDocument.createDocument();
        YFCElement element = doc.createElement("RecordExternalCharges");
        doc.appendChild(element);
        element.setAttribute("EnterpriseCode", (String)map.get("EnterpriseCode"));
        element.setAttribute("OrderHeaderKey", (String)map.get("OrderHeaderKey"));
        element.setAttribute("OrderNo", (String)map.get("OrderNo"));
        element.setAttribute("ModificationReference1", (String)map.get("ModificationReference1"));
        element.setAttribute("ModificationReference2", (String)map.get("ModificationReference2"));
        element.setAttribute("ModificationReference3", (String)map.get("ModificationReference3"));
        element.setAttribute("ModificationReference4", (String)map.get("ModificationReference4"));
        element.setAttribute("ModificationReasonCode", (String)map.get("ModificationReasonCode"));
        element.setAttribute("ModificationReasonText", (String)map.get("ModificationReasonText"));
        // containsKey is used rather than a null check, so a key present with a null value still
        // reaches setAttribute, while an absent key leaves the attribute out entirely.
        if(map.containsKey("TransactionId"))
            element.setAttribute("TransactionId", (String)map.get("TransactionId"));
        if(map.containsKey("AuditTransactionId"))
            element.setAttribute("AuditTransactionId", (String)map.get("AuditTransactionId"));
        String sChargeType = (String)map.get("ChargeType");
        // AUTHORIZATION and CHARGE both produce a PaymentMethod with nested PaymentDetails.
        // ADJUSTMENTS produces only a Memo carrying ChargeAmount. Any other ChargeType, including
        // a missing one, adds neither child, so only the header attributes are sent.
        if(YFCUtils.equals(sChargeType, "AUTHORIZATION") || YFCUtils.equals(sChargeType, "CHARGE"))
        {
            YFCElement paymentElement = element.createChild("PaymentMethod");
            paymentElement.setAttribute("PaymentType", (String)map.get("PaymentType"));
            paymentElement.setAttribute("CreditCardExpirationDate", (String)map.get("CreditCardExpirationDate"));
            paymentElement.setAttribute("CreditCardName", (String)map.get("CreditCardName"));
            paymentElement.setAttribute("CreditCardNo", (String)map.get("CreditCardNo"));
            paymentElement.setAttribute("CreditCardType", (String)map.get("CreditCardType"));
            paymentElement.setAttribute("CustomerAccountNo", (String)map.get("CustomerAccountNo"));
            paymentElement.setAttribute("CustomerPONo", (String)map.get("CustomerPONo"));
            paymentElement.setAttribute("PaymentReference1", (String)map.get("PaymentReference1"));
            paymentElement.setAttribute("PaymentReference2", (String)map.get("PaymentReference2"));
            paymentElement.setAttribute("PaymentReference3", (String)map.get("PaymentReference3"));
            YFCElement paymentDetails = paymentElement.createChild("PaymentDetails");
            paymentDetails.setAttribute("ChargeType", (String)map.get("ChargeType"));
            paymentDetails.setAttribute("AuthorizationID", (String)map.get("AuthorizationID"));
            paymentDetails.setAttribute("CollectionStatus", (String)map.get("CollectionStatus"));
            // Map keys are renamed on the way in: AuthorizedAmount becomes ProcessedAmount and
            // ChargeAmount becomes RequestedAmount. For example, {ChargeType=CHARGE,
            // AuthorizedAmount=25, ChargeAmount=30} gives ProcessedAmount="25" and
            // RequestedAmount="30" under PaymentDetails.
            paymentDetails.setAttribute("ProcessedAmount", (String)map.get("AuthorizedAmount"));
            paymentDetails.setAttribute("RequestedAmount", (String)map.get("ChargeAmount"));
            if(map.containsKey("AuthorizationExpirationDate"))
                paymentDetails.setAttribute("AuthorizationExpirationDate", (String)map.get("AuthorizationExpirationDate"));
        } else
        if(YFCUtils.equals(sChargeType, "ADJUSTMENTS"))
        {
            YFCElement memo = element.createChild("Memo");
            memo.setAttribute("ChargeAmount", (String)map.get("ChargeAmount"));
        }
        return doc;
    }

    public Document getExceptionListForOrder(YFSEnvironment env, Document inDoc)
    {
        cat.beginTimer("getExceptionListForOrder");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            // Applies the getExceptionListForOrder data filter only when the request has a root.
            // An empty request skips filtering here instead of throwing, unlike the list methods
            // below.
            if(root != null)
                root = YFSDataFilter.addFilter(getContext(env), root, "getExceptionListForOrder");
            // The exception list itself comes from the static YFSExceptionListForOrder routine,
            // which receives a fresh wrapper over the same input DOM.
            YFCDocument outDoc = YFSExceptionListForOrder.getExceptionListForOrder(getContext(env), YFCDocument.getDocumentFor(inDoc));
            Document document = outDoc.getDocument();
            return document;
        }
        finally
        {
            cat.endTimer("getExceptionListForOrder");
        }
    }

    /**
     * Map-based overload: the whole map becomes a YFCDataBuf for
     * YFSInvoiceManager.updateMasterInvoiceNo. The Document overload, by contrast, copies only
     * InvoiceNo and MasterInvoiceNo into its buffer.
     */
    public void updateMasterInvoiceNo(YFSEnvironment env, Map inMap)
    {
        cat.beginTimer("updateMasterInvoiceNo");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inMap)).toString());
        YFSInvoiceManager oInvoiceManager;
        YFCDataBuf sInBuf;
        try
        {
            oInvoiceManager = new YFSInvoiceManager();
            sInBuf = new YFCDataBuf(inMap);
            oInvoiceManager.updateMasterInvoiceNo(getContext(env), sInBuf);
        }
        finally
        {
            cat.endTimer("updateMasterInvoiceNo");
        }
    }

    public void doAction(YFSEnvironment env, String sKeyData, Map inDataBuf, String transactionId, String actionCode, String shipString, boolean commit)
    {
    	
               if(YFCLogManager.verboseEnabled)
           cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(sKeyData).append(":").append(YFCLogUtil.toString(inDataBuf)).append(":").append(transactionId).append(":").append(actionCode).append(":").append(shipString).append(":").append(commit).toString());
    }

    /**
     * Narrows the public environment type to the YFSContext that the delegates take. Any other
     * YFSEnvironment implementation yields null, and that null is handed on to the delegate as the
     * context.
     */
    private YFSContext getContext(YFSEnvironment env)
    {
        if(env instanceof YFSContext)
            return (YFSContext)env;
        else
            return null;
    }
    
   /************* Convert cardNo into EncryptedCardNo ***************/

    public String getEncryptedCreditCardNumber(YFSEnvironment env, String creditCardNo)
    {
        // Encrypts a clear card number as a CREDIT_CARD payment value through
        // YFSPaymentEncryption. Only the environment is written to the verbose log, so the card
        // number itself is not logged by this method.
        cat.beginTimer("getEncryptedCreditCardNumber");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).toString());
        try
        {
            return YFSPaymentEncryption.getEncryptedPaymentData(getContext(env), "CREDIT_CARD", creditCardNo,null);
        }
        finally
        {
            cat.endTimer("getEncryptedCreditCardNumber");
        }
    }
    
    /************* Convert EncryptedCardNo into cardNo ***************/

    public String getDecryptedCreditCardNumber(YFSEnvironment env, String encryptedCCNo, String displayFlag)
    {
        // Reverses getEncryptedCreditCardNumber through
        // YFSPaymentEncryption.getDecryptedPaymentData and returns the clear value as a plain
        // string.
        cat.beginTimer("getDecryptedCreditCardNumber");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(encryptedCCNo).append(":").append(displayFlag).toString());
        try
        {
            return YFSPaymentEncryption.getDecryptedPaymentData(getContext(env), encryptedCCNo, null);
        }
        finally
        {
            cat.endTimer("getDecryptedCreditCardNumber");
        }
    }

    public String restoreOrder(YFSEnvironment env, String enterpriseCode, String orderNo, String orderHdrKey)
    {
        // Restores one order, identified by enterprise, order number and header key, through
        // YFSRestoreManager, which writes its XML reply into the holder. The value is read after
        // the finally block. A restore that writes nothing returns the holder's initial null.
        cat.beginTimer("restoreOrder");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(enterpriseCode).append(":").append(orderNo).append(":").append(orderHdrKey).toString());
        // The restore output is collected through the holder and returned as a string.
        StringHolder outDoc = new StringHolder();
        try
        {
            YFSRestoreManager oRestoreMgr = new YFSRestoreManager();
            oRestoreMgr.restoreOrder(getContext(env), enterpriseCode, orderNo, orderHdrKey, outDoc);
        }
        finally
        {
            cat.endTimer("restoreOrder");
        } 
        return outDoc.value;
    }

    public Document getOrderDetails(YFSEnvironment env, Document inDoc)
    {
        // Requires a root element and otherwise throws a YFCException with no code. The order
        // detail is then read by the document manager fetched from the factory for this call.
        cat.beginTimer("APIImpl:getOrderDetails");
        try
        {
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
                throw new YFCException();
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.getDocumentDetail(getContext(env), inDoc);
            return document;
        }
        finally
        {
            cat.endTimer("APIImpl:getOrderDetails");
        }
    }

    public Document getOrderLineDetails(YFSEnvironment env, Document inDoc)
    {
        // Same root check and manager lookup as getOrderDetails, but the manager returns the
        // detail of an order line.
        cat.beginTimer("APIImpl:getOrderLineDetails");
        try
        {
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
                throw new YFCException();
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.getDocumentLineDetail(getContext(env), inDoc);
            return document;
        }
        finally
        {
            cat.endTimer("APIImpl:getOrderLineDetails");
        }
    }

    public Document getOrderReleaseDetails(YFSEnvironment env, Document inDoc)
    {
        // Same root check and manager lookup as getOrderDetails, but the manager returns the
        // detail of an order release.
        cat.beginTimer("APIImpl:getOrderReleaseDetails");
        try
        {
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
                throw new YFCException();
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.getDocumentReleaseDetail(getContext(env), inDoc);
            return document;
        }
        finally
        {
            cat.endTimer("APIImpl:getOrderReleaseDetails");
        }
    }
    /*********************** get OrderList API Implementation  ************/

    public Document getOrderList(YFSEnvironment env, Document inDoc){
    	
    	// Document-level order list: rejects an input without a root, adds the getOrderList data
    	// filter for the calling user, then lists orders through the document manager.
    	cat.beginTimer("getOrderList");
    	
    	if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        
        try{
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();//Main root element is retrieved from input document
           
            if(root == null) //If no root is found, there is no document being processed
                throw new YFCException();
            // addFilter may hand back a different element, so the query is built from the returned
            // root's owner document rather than from inDoc, and whatever filter it adds is part of
            // what gets listed.
            root = YFSDataFilter.addFilter(getContext(env), root,"getOrderList");
            
            _docImpl = YFSDocumentFactory.getDocumentManager();
            return _docImpl.getDocumentList(getContext(env),root.getOwnerDocument().getDocument());	
        }
        finally{
            cat.endTimer("getOrderList");
        }
    }
    /**************** Shipmentlistfor order API  **************/
    public Document getShipmentListForOrder(YFSEnvironment env, Document inDoc)
    {
        // Delegates to the static YFSShipmentListForOrder.getShipmentList. The DOM conversion
        // happens after the finally block and passes a null result through as null.
        cat.beginTimer("getShipmentListForOrder");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        YFCDocument outXMLDoc = null;
        try
        {
            outXMLDoc = YFSShipmentListForOrder.getShipmentList(getContext(env), YFCDocument.getDocumentFor(inDoc));
        }
        finally
        {
            cat.endTimer("getShipmentListForOrder");
        }
        if(outXMLDoc == null)
            return null;
        else
            return outXMLDoc.getDocument();
    }

    public Document getOrderLineList(YFSEnvironment env, Document inDoc)
    {
        try
        {
            // The timer opens inside the try, so the finally still closes it when the root check
            // throws.
            cat.beginTimer("APIImpl:getOrderLineList");
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
                throw new YFCException();
            // Same filter-then-list sequence as getOrderList, but filtered under the
            // getOrderLineList key, and the manager returns order lines.
            root = YFSDataFilter.addFilter(getContext(env), root, "getOrderLineList");
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.getDocumentLineList(getContext(env),root.getOwnerDocument().getDocument());
            return document;
        }
        finally
        {
            cat.endTimer("APIImpl:getOrderLineList");
        }
    }

    public Document getTagListForOrdering(YFSEnvironment env, Document inDoc)
    {
        try
        {
            cat.beginTimer("APIImpl:getTagListForOrdering");
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            // Only checks that a root exists. No data filter is added before
            // YFSGetTagListForOrdering runs, unlike the order and line lists.
            if(root == null)
                throw new YFCException();
            YFCDocument outDoc = YFSGetTagListForOrdering.getTagListForOrdering(getContext(env), YFCDocument.getDocumentFor(inDoc));
            Document document = outDoc.getDocument();
            return document;
        }
        finally
        {
            cat.endTimer("APIImpl:getTagListForOrdering");
        }
    }

    public Document getOrderInvoiceList(YFSEnvironment env, Document inDoc)
    {
        try
        {
            cat.beginTimer("APIImpl:getOrderInvoiceList");
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
                throw new YFCException();
            // Filtered under the getOrderInvoiceList key, and invoices are listed from the
            // filtered root's owner document so the added filter takes part in the query.
            root = YFSDataFilter.addFilter(getContext(env), root, "getOrderInvoiceList");
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.getDocumentInvoiceList(getContext(env),root.getOwnerDocument().getDocument());
            return document;
        }
        finally
        {
            cat.endTimer("APIImpl:getOrderInvoiceList");
        }
    }

    public Document getOrderReleaseList(YFSEnvironment env, Document inDoc)
    {
        try
        {
            cat.beginTimer("APIImpl:getOrderReleaseList");
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
                throw new YFCException();
            // Adds the getOrderReleaseList data filter before releases are listed through the
            // document manager.
            root = YFSDataFilter.addFilter(getContext(env), root, "getOrderReleaseList");
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.getDocumentReleaseList(getContext(env), inDoc);
            return document;
        }
        finally
        {
            cat.endTimer("APIImpl:getOrderReleaseList");
        }
    }

    public Document createOrder(YFSEnvironment env, Document inDoc)
    { 	
        // Creates an order. The input must have a root, a blank DocumentType is defaulted, and the
        // caller's organization is checked before the document manager creates anything.
        cat.beginTimer("createOrder");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
 
            if(root == null){
                throw new YFCException();
                }
            
       			// The default "0001" is written only when DocumentType is blank, so an explicit
       			// value given by the caller passes through untouched.
       			if(YFCUtils.isVoid(root.getAttribute("DocumentType"))){
       			root.setAttribute("DocumentType", "0001");
       			}
            
            // Runs before create, so an organization-restricted user whose organization is neither
            // an allowed enterprise, the buyer nor the seller gets YFS10504 and no order is
            // written.
            validateUserOrganization(getContext(env), root);
            
            _docImpl = YFSDocumentFactory.getDocumentManager();
            
            Document document = _docImpl.create(getContext(env),inDoc);
            return document;
        }
        finally
        {
            cat.endTimer("createOrder");
        }
    }

    public Document createOrderInvoice(YFSEnvironment env, Document inDoc)
    {
        // A new YFSOrderInvoiceCreation is made for each call. Its reply is unwrapped after the
        // timer closes, and a null reply is returned as null instead of being dereferenced.
        cat.beginTimer("createOrderInvoice");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        YFCDocument outDoc = null;
        try
        {
            YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
            YFSOrderInvoiceCreation oInvoiceCreation = new YFSOrderInvoiceCreation();
            outDoc = oInvoiceCreation.createOrderInvoice(getContext(env), inYFCDoc);
        }
        finally
        {
            cat.endTimer("createOrderInvoice");
        }
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }

    public Document voidInvoice(YFSEnvironment env, Document inDoc)
    {
        // Same null-tolerant pattern as createOrderInvoice, with the work done by a new
        // YFSVoidInvoice.
        cat.beginTimer("voidInvoice");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        YFCDocument outDoc = null;
        try
        {
            YFCDocument inYFCDoc = YFCDocument.getDocumentFor(inDoc);
            YFSVoidInvoice oVoidInvoice = new YFSVoidInvoice();
            outDoc = oVoidInvoice.voidInvoice(getContext(env), inYFCDoc);
        }
        finally
        {
            cat.endTimer("voidInvoice");
        }
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }

    private Method getMethodFor(String apiName)
    {

        cat.beginTimer("getMethodFor");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(apiName).toString());
        try
        {
            Method methods[] = getClass().getDeclaredMethods();
            // the API variant whose second parameter is a DOM document
            for(int i = 0; i < methods.length; i++)
                if(methods[i].getName().equals(apiName) && methods[i].getParameterTypes()[1] == org.w3c.dom.Document.class)
                    return methods[i];

        }
        finally
        {
            cat.endTimer("getMethodFor");
        }
        return null;
    }

    private String getStringForFirstChild(YFCElement el)
        throws IOException
    {
        cat.beginTimer("getStringForFirstChild");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(el)).toString());
        try
        {
            YFCElement child = null;
            for(YFCNode n = el.getFirstChild(); n != null; n = n.getNextSibling())
                if(n.getNodeType() == 1)
                {
                    child = (YFCElement)n;
                    break;
                }

            if(child == null)
                return null;
            return child.getString();
        }
        finally
        {
            cat.endTimer("getStringForFirstChild");
        }
    }

    private void addReturnVal(YFCElement returnRoot, String apiName, String retVal)
    {
        cat.beginTimer("addReturnVal");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(returnRoot)).append(":").append(apiName).append(":").append(retVal).toString());
        try
        {
            if(YFCUtils.isVoid(retVal))
                return;
            YFCDocument tdoc = YFCDocument.getDocumentFor(retVal);
            YFCElement el = tdoc.getDocumentElement();
            YFCDocument returnDoc = returnRoot.getOwnerDocument();
            el = returnDoc.importNode(el, true);
            returnRoot.appendChild(el);
        }
        finally
        {
            cat.endTimer("addReturnVal");
        }
    }
    
//**************************************************************************
//****************getCarrierServiceList For order...*************************

public Document getCarrierServiceList(YFSEnvironment env, Document inDoc)
{
    // Straight delegation to the static YFSBusinessCommon.getCarrierServiceList with the wrapped
    // input, returning its DOM reply.
    cat.beginTimer("getCarrierServiceList");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFCDocument outDoc = YFSBusinessCommon.getCarrierServiceList(getContext(env), YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getCarrierServiceList");
    }
}

/****************getCarrierServiceOptionsForOrdering**************************/

public Document getCarrierServiceOptionsForOrdering(YFSEnvironment env, Document inDoc) 
     {
         // Creates an OMPGetCarrierServiceOptionsForOrdering for each call and returns its reply
         // document.
         cat.beginTimer("getCarrierServiceOptionsForOrdering");
         if(YFCLogManager.verboseEnabled)
                 cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
         try
         {
                 OMPGetCarrierServiceOptionsForOrdering o = new OMPGetCarrierServiceOptionsForOrdering();
                 YFCDocument outDoc = o.getCarrierServiceOptionsForOrdering(getContext(env),YFCDocument.getDocumentFor(inDoc));
                 return outDoc.getDocument();
         }
         finally
         {
         cat.endTimer("getCarrierServiceOptionsForOrdering");
         }
 }



//******* Update master invoice number for an invoice ******************/
public Document updateMasterInvoiceNo(YFSEnvironment env, Document inDoc)
    {
    	// Document overload: copies only InvoiceNo and MasterInvoiceNo from the root into a data
    	// buffer, so any other root attribute is ignored, and returns null on success. A document
    	// without a root is rejected with YFS10013.
    	cat.beginTimer("updateMasterInvoiceNo");
    	if(YFCLogManager.verboseEnabled)
    	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        if(root == null)
        	throw new YFCException("YFS10013");
        YFCDataBuf inBuffer = new YFCDataBuf();
        // For example, a root with InvoiceNo="I1" and MasterInvoiceNo="M1" produces a buffer
        // holding exactly those two entries for the invoice manager.
        inBuffer.append("InvoiceNo", root.getAttribute("InvoiceNo"));
        inBuffer.append("MasterInvoiceNo", root.getAttribute("MasterInvoiceNo"));
        YFSInvoiceManager oInvoiceManager;
        try
        {
        	oInvoiceManager = new YFSInvoiceManager();
        	oInvoiceManager.updateMasterInvoiceNo(getContext(env), inBuffer);
        	return null;
        }finally
        {
            cat.endTimer("updateMasterInvoiceNo");
        }
    }
    

public Document recordExternalCharges(YFSEnvironment env, Document inDoc)
    {
    	// Document overload: passes the caller's XML unchanged to
    	// YFSPaymentCommon.recordExternalCharges and returns null. The map overload builds this
    	// same XML from a map first.
    	cat.beginTimer("recordExternalCharges");
    	if(YFCLogManager.verboseEnabled)
    	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    	try
        {
    		YFSPaymentCommon.recordExternalCharges(getContext(env), YFCDocument.getDocumentFor(inDoc));
        	return null;
        }finally
        {
        	cat.endTimer("recordExternalCharges");
        }
    		
    }
public Document recordCollection(YFSEnvironment env, Document inDoc)
{
	// Document overload: the caller supplies the full RecordCollection XML that the map overload
	// otherwise builds, and the method returns null on success.
	cat.beginTimer("recordCollection");
	if(YFCLogManager.verboseEnabled)
	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
	YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
    try
    {
    	YFSPaymentCommon.recordCollection(getContext(env), doc);
    	return null;
    	
    }finally
    {
    	cat.endTimer("recordCollection");
    }
    
}

public Document executeCollection(YFSEnvironment env, Document inDoc)
{
	// Document overload of executeCollection: returns the collection reply as XML, or null when
	// there is none. The string overload instead copies selected reply fields into a return
	// object.
	cat.beginTimer("executeCollection");
	if(YFCLogManager.verboseEnabled)
	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
	YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
	try{
		
		YFCDocument retDoc = YFSExecuteCollection.executeCollection(getContext(env), doc);
		 if(retDoc == null)
		        return null;
		return retDoc.getDocument();
	}
	finally
	{
		 cat.endTimer("executeCollection");
	}
    
}

public Document processOrderPayments(YFSEnvironment env, Document inDoc)
{
    // A new YFSProcessOrderPayments is created for each call. The reply is unwrapped after the
    // timer closes, and a null reply stays null.
    cat.beginTimer("APIImpl:processOrderPayments");
    YFCDocument outXMLDoc = null;
    try
    {
        YFSProcessOrderPayments oProcessOrderPayments = new YFSProcessOrderPayments();
        outXMLDoc = oProcessOrderPayments.processOrderPayments(getContext(env), YFCDocument.getDocumentFor(inDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:processOrderPayments");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}

public Document processOrderCollection(YFSEnvironment env, Document inDoc)
{
    // Same shape as processOrderPayments, with a new YFSProcessOrderCollection.
    cat.beginTimer("APIImpl:processOrderCollection");
    YFCDocument outXMLDoc = null;
    try
    {
        YFSProcessOrderCollection oProcessOrderCollection = new YFSProcessOrderCollection();
        outXMLDoc = oProcessOrderCollection.processOrderCollection(getContext(env), YFCDocument.getDocumentFor(inDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:processOrderCollection");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}

public Document restoreOrder(YFSEnvironment env, Document inDoc)
{
   cat.beginTimer("restoreOrder");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    // Root attributes supply the restore keys. The header key is read from OrderHeaderKey and
    // falls back to OrderHdrKey when that is blank: a root with EnterpriseCode="E" and
    // OrderHdrKey="K1" restores with key K1.
    YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
    if(root == null)
        throw new YFCException();
    String sEnterpriseCode = root.getAttribute("EnterpriseCode");
    String sOrderNo = root.getAttribute("OrderNo");
    String sOrderHdrKey = root.getAttribute("OrderHeaderKey");
    if(YFCUtils.isVoid(sOrderHdrKey))
        sOrderHdrKey = root.getAttribute("OrderHdrKey");
    try
    {
        StringHolder sOut = new StringHolder();
        YFSRestoreManager oRestoreMgr = new YFSRestoreManager();
        oRestoreMgr.restoreOrder(getContext(env), sEnterpriseCode, sOrderNo, sOrderHdrKey, sOut);
        YFCDocument retDoc = null;
        // An empty restore output returns null instead of parsing a blank string into a document.
        if(YFCUtils.isVoid(sOut.value))
            return null;
        retDoc = YFCDocument.getDocumentFor(sOut.value);
        return retDoc.getDocument();
    }
    finally
    {
        cat.endTimer("restoreOrder");
    }
}

public Document getDecryptedCreditCardNumber(YFSEnvironment env, Document inDoc)
{
        // Reads EncryptedCCNo from the root, decrypts it, and returns it as the DecryptedCCNo
        // attribute of a new GetDecryptedCreditCardNumber document.
        cat.beginTimer("getDecryptedCreditCardNumber");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement(); 
            if(root == null)
                throw new YFCException();
            String sEncryptedCCNo = root.getAttribute("EncryptedCCNo");
            String sDecryptedCCNo = YFSPaymentEncryption.getDecryptedPaymentData(getContext(env), sEncryptedCCNo, null);
            YFCDocument retDoc = YFCDocument.createDocument("GetDecryptedCreditCardNumber");
            YFCElement retRoot = retDoc.getDocumentElement();
            retRoot.setAttribute("DecryptedCCNo", sDecryptedCCNo);
            return retDoc.getDocument();
        }
        finally
        {
            cat.endTimer("getDecryptedCreditCardNumber");
        }
    }

public Document getEncryptedCreditCardNumber(YFSEnvironment env, Document inDoc)
{
    // Reads CreditCardNo, encrypts it as a CREDIT_CARD value, and returns it as EncryptedCCNo on a
    // new GetEncryptedCreditCardNumber document. Only the environment is logged, keeping the clear
    // number out of the verbose log.
    cat.beginTimer("getEncryptedCreditCardNumber");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).toString());
	 
    try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        if(root == null)
            throw new YFCException();
        String sCreditCardNo = root.getAttribute("CreditCardNo");
         root.getAttribute("EnterpriseCode");
        String sEncryptedCCNo = YFSPaymentEncryption.getEncryptedPaymentData(getContext(env), "CREDIT_CARD", sCreditCardNo, null);
        YFCDocument retDoc = YFCDocument.createDocument("GetEncryptedCreditCardNumber");
        YFCElement retRoot = retDoc.getDocumentElement();
        retRoot.setAttribute("EncryptedCCNo", sEncryptedCCNo);
        Document document =  retDoc.getDocument();
        return document;
    }
    catch(Exception ex)
    {
        // Any Exception raised inside, including a YFCException, is wrapped in a new YFCException,
        // so callers of this overload see that one type with the original as its cause.
        throw new YFCException(ex);
    }
    finally
    {
        cat.endTimer("getEncryptedCreditCardNumber");
    }
    }

public Document changeOrderStatus(YFSEnvironment env, Document inXMLDoc)
{
    // A new YFSChangeOrderStatus does the status change, and its reply is unwrapped after the
    // timer has closed.
    cat.beginTimer("APIImpl:changeOrderStatus");
    YFCDocument outXMLDoc = null;
    try
    {
        YFSChangeOrderStatus oChangeOrderStatus = new YFSChangeOrderStatus();
        outXMLDoc = oChangeOrderStatus.changeOrderStatus(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:changeOrderStatus");
    }
    return outXMLDoc.getDocument();
}

public Document changeOrderSchedule(YFSEnvironment env, Document inXMLDoc)
{
    // A new YFSChangeOrderSchedule does the schedule change, and its reply is unwrapped after the
    // timer has closed.
    cat.beginTimer("APIImpl:changeOrderSchedule");
    YFCDocument outXMLDoc = null;
    try
    {
        YFSChangeOrderSchedule oChangeOrderSchedule = new YFSChangeOrderSchedule();
        outXMLDoc = oChangeOrderSchedule.changeOrderSchedule(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:changeOrderSchedule");
    }
    return outXMLDoc.getDocument();
}

public Document getOrderLineStatusList(YFSEnvironment env, Document inDoc)
{
    // A missing root is rejected with code YFS10013, the same code updateMasterInvoiceNo uses,
    // before line statuses are listed through the document manager.
    cat.beginTimer("APIImpl:getOrderLineStatusList");
    try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        if(root == null)
        {
            YFCException yex = new YFCException("YFS10013");
            throw yex;
        }else{
            _docImpl = YFSDocumentFactory.getDocumentManager();
            return _docImpl.getDocumentLineStatusList(getContext(env), inDoc);
        }
    }
    finally
    {
        cat.endTimer("APIImpl:getOrderLineStatusList");
    }
}

public Document changeOrder(YFSEnvironment env, Document inDoc)
{
    // Requires a root, then applies the change through changeDocument on a freshly fetched
    // document manager.
    cat.beginTimer("APIImpl:changeOrder");
     try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        
        if(root == null)
        {
            throw new YFCException();
        }else{
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.changeDocument(getContext(env), inDoc);
            return document;
        } 
     }
    finally
    {
        cat.endTimer("APIImpl:changeOrder");
    }
}

public Document changeRelease(YFSEnvironment env, Document inDoc)
{
    // Same pattern as changeOrder, but the manager's changeDocumentRelease applies the change to a
    // release.
    cat.beginTimer("APIImpl:changeRelease");
     try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        
        if(root == null)
        {
            throw new YFCException();
        }else{
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.changeDocumentRelease(getContext(env), inDoc);
            return document;
        } 
     }
    finally
    {
        cat.endTimer("APIImpl:changeRelease");
    }
}
public Document changeOrderInvoice(YFSEnvironment env, Document inDoc)
{
    // Unlike the document-manager methods, invoice changes go to a new YFSManageInvoice with the
    // wrapped YFCDocument, after the same root check.
    cat.beginTimer("APIImpl:changeOrderInvoice");
     
    try
    {
        YFCDocument oDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement root = oDoc.getDocumentElement();
        if(root == null)
                    throw new YFCException();
        YFSManageInvoice oChange = new YFSManageInvoice();
        YFCDocument outDoc = oChange.changeOrderInvoice(getContext(env), oDoc);
        
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("APIImpl:changeOrderInvoice");
    }
}

public Document recordInvoiceCreation(YFSEnvironment env, Document inDoc)
{
    // Requires a root, then records the invoice through a new YFSRecordInvoiceCreation and returns
    // its reply.
    cat.beginTimer("APIImpl:recordInvoiceCreation");
     
    try
    {
        YFCDocument oDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement root = oDoc.getDocumentElement();
        if(root == null)
                    throw new YFCException();
        YFSRecordInvoiceCreation oChange = new YFSRecordInvoiceCreation();
        YFCDocument outDoc = oChange.recordInvoiceCreation(getContext(env), oDoc);
        
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("APIImpl:recordInvoiceCreation");
    }
}

public Document confirmDraftOrder(YFSEnvironment env, Document inDoc)
{
    // Requires a root, then hands the draft order to the document manager's confirmDraftOrder.
    cat.beginTimer("APIImpl:confirmDraftOrder");
     
    try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
         
        if(root == null)
        {
            throw new YFCException();
        }else{
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.confirmDraftOrder(getContext(env), inDoc);
            return document;
        } 
    }
    finally
    {
        cat.endTimer("APIImpl:confirmDraftOrder");
    }
}
    
public Document getOrderAuditList(YFSEnvironment env, Document inDoc)
{
    // Delegates to a new YFSOrderAuditList, and the document it returns is the one sent back.
    cat.beginTimer("APIImpl:getOrderAuditList");
    try
    {
    	 YFCDocument outDoc = YFCDocument.createDocument();
         outDoc.setLocale(getContext(env).getYFCLocale());
        YFSOrderAuditList oOrderAuditList = new YFSOrderAuditList();
        outDoc = oOrderAuditList.getOrderAuditList(getContext(env), YFCDocument.getDocumentFor(inDoc));

        Document document = outDoc.getDocument();
        return document;
    }
    finally
    {
        cat.endTimer("APIImpl:getOrderAuditList");
    }
}

public Document getOrderAuditDetails(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("APIImpl:getOrderAuditDetails");
    // Requires a root, then delegates to the static YFSOrderAuditDetail.getOrderAuditDetails.
    YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();  
    if(root == null)
    {
        throw new YFCException();
    }else{
        try
        {
            YFCDocument outDoc = null;
            outDoc = YFSOrderAuditDetail.getOrderAuditDetails(getContext(env), YFCDocument.getDocumentFor(inDoc));
        
            return outDoc.getDocument();
        }
        finally
        {
            cat.endTimer("APIImpl:getOrderAuditDetails");
        }
    }
}


public Document getPaymentList(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("APIImpl:getPaymentList");
    // Requires a root, then lists payments through a new YFSGetPaymentList.
    YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();  
    if(root == null)
    {
        throw new YFCException();
    }else{
        try
        {
            YFCDocument outDoc = null;
            YFSGetPaymentList impl = new YFSGetPaymentList();

            outDoc = impl.getPaymentList(getContext(env), YFCDocument.getDocumentFor(inDoc));
        
            return outDoc.getDocument();
        }
        finally
        {
            cat.endTimer("APIImpl:getPaymentList");
        }
    }
}



public Document splitLine(YFSEnvironment env, Document inXMLDoc)
{
    // Static YFSSplitLine.splitLine does the split, and a null result is returned as null.
    cat.beginTimer("APIImpl:splitLine");
    YFCDocument outXMLDoc = null;
    try
    {
        outXMLDoc = YFSSplitLine.splitLine(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:splitLine");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}


public Document getOrderInvoiceDetails(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("APIImpl:getOrderInvoiceDetails");
    // Requires a root, then reads the invoice detail through a new YFSOrderInvoiceDetail.
    YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
    if(root == null)
    {
        throw new YFCException();
    }else{
        try
        {
            YFCDocument retDoc = null; 
            retDoc = (new YFSOrderInvoiceDetail()).getOrderInvoiceDetails(getContext(env),  YFCDocument.getDocumentFor(inDoc));
            
            return retDoc.getDocument();
        }
        finally
        {
            cat.endTimer("APIImpl:getOrderInvoiceDetails");
        }
    }
}

public Document copyOrder(YFSEnvironment env, Document inDoc)
{
    // Requires a root, then copies the order through the document manager.
    cat.beginTimer("APIImpl:copyOrder");
     
    try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        
        if(root == null)
        {
            throw new YFCException();
        }else{
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.copyOrder(getContext(env), inDoc);
            return document;
        } 
    }
    finally
    {
        cat.endTimer("APIImpl:copyOrder");
    }
}


public Document createChainedOrder(YFSEnvironment env, Document inDoc)
{
     // Requires a root, then lets the document manager create the chained order described by the
     // input.
     cat.beginTimer("APIImpl:createChainedOrder");
     
    try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
         
        if(root == null)
        {
            throw new YFCException();
        }else{
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.createChainedOrder(getContext(env), inDoc);
            return document;
        } 
    }
    finally
    {
        cat.endTimer("APIImpl:createChainedOrder");
    }
}
public Document createDerivedOrder(YFSEnvironment env, Document inDoc)
{
     // Requires a root, then lets the document manager create the derived order described by the
     // input.
     cat.beginTimer("APIImpl:createDerivedOrder");
     
    try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
         
        if(root == null)
        {
            throw new YFCException();
        }else{
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.createDerivedOrder(getContext(env), inDoc);
            return document;
        } 
    }
    finally
    {
        cat.endTimer("APIImpl:createDerivedOrder");
    }
}

public Document sendOrder(YFSEnvironment env, Document inDoc)
{
     // Requires a root, then sends the order through the document manager.
     cat.beginTimer("APIImpl:sendOrder");
     
    try
    {
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        
        if(root == null)
        {
            throw new YFCException();
        }else{
            _docImpl = YFSDocumentFactory.getDocumentManager();
            Document document = _docImpl.sendOrder(getContext(env), inDoc);
            return document;
        } 
    }
    finally
    {
        cat.endTimer("APIImpl:sendOrder");
    }
}

public Document getPossibleSchedules(YFSEnvironment env, Document inXMLDoc)
{
    // A new YFSSchedule computes the possible schedules through getPossibleSchedule, and a null
    // result maps to null.
    cat.beginTimer("APIImpl:getPossibleSchedules");
    YFCDocument outXMLDoc = null;
    try
    {
        outXMLDoc = (new YFSSchedule()).getPossibleSchedule(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:getPossibleSchedules");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}

public Document findInventory(YFSEnvironment env, Document inXMLDoc)
{
    // Inventory search goes to the static YFSPromiseFindInventory.findInventory, and a null result
    // maps to null.
    cat.beginTimer("APIImpl:findInventory");
    YFCDocument outXMLDoc = null;
    try
    {
        outXMLDoc = YFSPromiseFindInventory.findInventory(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:findInventory");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}

public Document scheduleOrder(YFSEnvironment env, Document inXMLDoc)
{
    // Scheduling goes to the static YFSScheduleUpdate.scheduleOrder, and a null result maps to
    // null.
    cat.beginTimer("APIImpl:scheduleOrder");
    YFCDocument outXMLDoc = null;
    try
    {
        outXMLDoc = YFSScheduleUpdate.scheduleOrder(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:scheduleOrder");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}

public Document reworkQuote(YFSEnvironment env, Document inXMLDoc)
{
	// reworkQuote, sendBuyerResponse and presentToBuyer all go through a new OMPChangeQuoteStatus
	// each call and differ only in which of its methods they call.
	cat.beginTimer("APIImpl:reworkQuote");
	YFCDocument outXMLDoc = null;
	try
	{
		OMPChangeQuoteStatus changeQuoteStatus =  new OMPChangeQuoteStatus();
		outXMLDoc = changeQuoteStatus.reworkQuote(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
	}
	finally
	{
		cat.endTimer("APIImpl:reworkQuote");
	}
	if(outXMLDoc == null)
		return null;
	else
		return outXMLDoc.getDocument();
}

public Document sendBuyerResponse(YFSEnvironment env, Document inXMLDoc)
{
	cat.beginTimer("APIImpl:sendBuyerResponse");
	YFCDocument outXMLDoc = null;
	try
	{
		OMPChangeQuoteStatus changeQuoteStatus =  new OMPChangeQuoteStatus();
		outXMLDoc = changeQuoteStatus.sendBuyerResponse(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
	}
	finally
	{
		cat.endTimer("APIImpl:sendBuyerResponse");
	}
	if(outXMLDoc == null)
		return null;
	else
		return outXMLDoc.getDocument();
}


public Document presentToBuyer(YFSEnvironment env, Document inXMLDoc)
{
	cat.beginTimer("APIImpl:presentToBuyer");
	YFCDocument outXMLDoc = null;
	try
	{
		OMPChangeQuoteStatus changeQuoteStatus =  new OMPChangeQuoteStatus();
		outXMLDoc = changeQuoteStatus.presentToBuyer(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
	}
	finally
	{
		cat.endTimer("APIImpl:presentToBuyer");
	}
	if(outXMLDoc == null)
		return null;
	else
		return outXMLDoc.getDocument();
}

public Document releaseOrder(YFSEnvironment env, Document inXMLDoc)
{
    // Release goes to the static YFSReleaseUpdate.releaseOrder, and a null result maps to null.
    cat.beginTimer("APIImpl:releaseOrder");
    YFCDocument outXMLDoc = null;
    try
    {
        outXMLDoc = YFSReleaseUpdate.releaseOrder(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:releaseOrder");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}

public Document unScheduleOrder(YFSEnvironment env, Document inXMLDoc)
{
    // YFSUnSchedule is reached through getInstance rather than constructed, unlike most delegates
    // in this class.
    cat.beginTimer("APIImpl:unScheduleOrder");
    YFCDocument outXMLDoc = null;
    try
    {
        outXMLDoc = (YFSUnSchedule.getInstance()).unScheduleOrder(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:unScheduleOrder");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}

public Document scheduleOrderLines(YFSEnvironment env, Document inXMLDoc)
{
    // Line-level scheduling maps to YFSScheduleManual.manualScheduleOrder, and a null result maps
    // to null.
    cat.beginTimer("APIImpl:scheduleOrderLines");
    YFCDocument outXMLDoc = null;
    try
    {
        outXMLDoc = YFSScheduleManual.manualScheduleOrder(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    }
    finally
    {
        cat.endTimer("APIImpl:scheduleOrderLines");
    }
    if(outXMLDoc == null)
        return null;
    else
        return outXMLDoc.getDocument();
}

/**
 * Rejects an order whose organizations lie outside the caller's reach. It returns quietly when no
 * organization filter applies or when any of the permitted matches holds.
 */
private void validateUserOrganization(YFSContext oEnv, YFCElement root)
    {
        cat.debug("UserOrg:" + YCPDataFilter.getFilterOrganizationCode(oEnv));
        // A user who needs no organization filter may create orders for any organization, so the
        // check ends at once.
        if(!YCPDataFilter.requiresOrganizationFilter(oEnv))
        {
            return;
        } else
        {
            String sOrg = YCPDataFilter.getFilterOrganizationCode(oEnv);
            boolean bOrgIsEnterprise = isOrgInEnterpriseListForUser(oEnv, root.getAttribute("EnterpriseCode"));
            // The order passes if EnterpriseCode is among the user's data-security enterprises, or
            // if the user's organization is the buyer or the seller. A user of org S creating an
            // order with EnterpriseCode E, Buyer B and Seller S passes on the seller match even
            // when E is not listed. With Seller T instead, it throws YFS10504.
            if(!bOrgIsEnterprise && !sOrg.equals(root.getAttribute("BuyerOrganizationCode")) && !sOrg.equals(root.getAttribute("SellerOrganizationCode")))
            {
                // The exception carries the user's organization and all three order organizations,
                // so a caller can report every value that was compared.
                YFCException ex = new YFCException("YFS10504");
                ex.setAttribute("UserOrganization", sOrg);
                ex.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
                ex.setAttribute("SellerOrganizationCode", root.getAttribute("SellerOrganizationCode"));
                ex.setAttribute("BuyerOrganizationCode", root.getAttribute("BuyerOrganizationCode"));
                throw ex;
            } else
            {
                return;
            }
        }
    }
    
    /**
     * Returns true when the security manager gives no enterprise list for the user, treating that
     * as unrestricted. Otherwise it scans the list for an exact YFCCommon.equals match, so a
     * non-null empty list returns false.
     */
    private boolean isOrgInEnterpriseListForUser(YFSContext oEnv, String sEnterprise)
    {
        YCPDataSecurityManager oMgr = YCPDataSecurityManager.getInstance();
        List oList = oMgr.getDataSecurityEnterprises(oEnv, oEnv.getUserId());
        if(oList == null)
        {
            return true;
        } else
        {
            Iterator i = oList.iterator();
            do
            {
                if(!i.hasNext())
                    break;
                String sOrg = (String)i.next();
                if(YFCCommon.equals(sOrg, sEnterprise))
                    return true;
            } while(true);
            return false;
        }
    }
    
    public Document requestCollection(YFSEnvironment env, Document inXMLDoc)
    {
    	// A new YFSRequestCollection handles the request, and a null reply is returned as null.
    	cat.beginTimer("APIImpl:requestCollection");
    	
    	YFCDocument outXMLDoc = null;
    	try
    	{
    		 YFSRequestCollection oRequestCollection = new YFSRequestCollection();
    		outXMLDoc = oRequestCollection.requestCollection(getContext(env), YFCDocument.getDocumentFor(inXMLDoc));
    	}
        finally
	    {
	        cat.endTimer("APIImpl:requestCollection");
	    }
	    if(outXMLDoc == null)
	        return null;
	    else
	        return outXMLDoc.getDocument();
    	
    	
    }
    
    public Document importOrder(YFSEnvironment env, Document inDoc)
    {
    	// A new YFSImportOrder imports the order, and its reply document is returned.
    	cat.beginTimer("importOrder");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());

        try{
        YFSImportOrder oImportOrder = new YFSImportOrder();
        YFCDocument outDoc = oImportOrder.importOrder(getContext(env), YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
        }
        
        finally
        {
            cat.endTimer("importOrder");
        }
        
        
    }
    public Document getChargeCategoryList(YFSEnvironment env, Document inDoc)
    {
        // Generic entity pattern: setEntityTemplate ties the public name getChargeCategoryList to
        // the entity operation listChargeCategory, then invoke runs that operation on the same
        // input. The two calls must name the same operation.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getChargeCategoryList", inpDoc, "listChargeCategory");
       
        
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listChargeCategory", inpDoc);
        
        return outDoc.getDocument();
    }
    
    public Document getChargeNameList(YFSEnvironment env, Document inDoc)
    {
        // Lists charge names through the entity API. processChargeNameList may then add a derived
        // ChargeCategoryAndName attribute to each returned element.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getChargeNameList", inpDoc, "listChargeName");
        
        
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listChargeName", inpDoc);
        processChargeNameList(ctx, inpDoc, outDoc.getDocumentElement());
        
        return outDoc.getDocument();
    }
   
    /**
     * Reads the getChargeNameList output template and adds ChargeCategoryAndName only when the
     * template asks for it. The request can be on a ChargeName root or on the root's ChargeName
     * child. Without a template root, or without that attribute in the template, the listed output
     * is left as it is.
     */
    private void processChargeNameList(YFSContext ctx, YFCDocument inDoc, YFCElement elem)
    {
        YFCElement childElem = null;
        boolean bCharge = false;
        YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getChargeNameList", inDoc,null);
        YFCElement root = template.getDocumentElement();
        if(root == null)
            return;
        if(YFCCommon.equals(root.getNodeName(), "ChargeName"))
        {
            YFCElement ele = root;
            if(root.hasAttribute("ChargeCategoryAndName"))
                bCharge = true;
            else
                return;
        } else
        {
            YFCElement ele = root.getChildElement("ChargeName");
            if(ele.hasAttribute("ChargeCategoryAndName"))
                bCharge = true;
            else
                return;
        }
        if(!bCharge)
            return;
        // Every child of the list root gets category and name joined by a slash, or just the
        // category when ChargeName is blank. ChargeCategory=DISCOUNT with ChargeName=COUPON gives
        // "DISCOUNT/COUPON", and with an empty ChargeName gives "DISCOUNT".
        for(Iterator i = elem.getChildren(); i.hasNext(); )
        {
            childElem = (YFCElement)i.next();
            if(YFCCommon.isVoid(childElem.getAttribute("ChargeName")))
                childElem.setAttribute("ChargeCategoryAndName", childElem.getAttribute("ChargeCategory"));
            else
                childElem.setAttribute("ChargeCategoryAndName", (new StringBuilder()).append(childElem.getAttribute("ChargeCategory")).append("/").append(childElem.getAttribute("ChargeName")).toString());
        }

    }
    
    public Document getPaymentRuleList(YFSEnvironment env, Document inDoc) {
        // Entity list of payment rules: the template for getPaymentRuleList is set for
        // listPaymentRule, and that same operation is invoked.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPaymentRuleList", inpDoc, "listPaymentRule");
        // call api
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPaymentRule", inpDoc);
        return outDoc.getDocument();
        }
    public Document getPaymentStatusList(YFSEnvironment env, Document inDoc){
    	
    	// Builds the payment status list in code instead of querying. The input is read only for
    	// its locale, which is used to translate each description.
    	YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
    	YFCDocument outDoc = YFCDocument.createDocument("PaymentStatusList");
    	YFCElement qryList = outDoc.getDocumentElement();
    	
    	// Twelve PaymentStatus entries are appended in this fixed order. ManualChangeAllowed is Y
    	// only for AWAIT_AUTH, AUTHORIZED, HOLD and RELEASE_HOLD, and N for the other eight.
    	YFCElement qry1 = outDoc.createElement("PaymentStatus");
    	qry1.setAttribute("CodeType", "AWAIT_PAY_INFO");
    	qry1.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Await_Payment_Information"));
    	qry1.setAttribute("ManualChangeAllowed", "N");	
    	qryList.appendChild(qry1);
    	
    	YFCElement qry2 = outDoc.createElement("PaymentStatus");
    	qry2.setAttribute("CodeType", "AWAIT_AUTH");
    	qry2.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Await_Authorization"));
    	qry2.setAttribute("ManualChangeAllowed", "Y");
    	qryList.appendChild(qry2);
    	
    	YFCElement qry3 = outDoc.createElement("PaymentStatus");
    	qry3.setAttribute("CodeType", "REQUESTED_AUTH");
    	qry3.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Requested_Authorization"));	
    	qry3.setAttribute("ManualChangeAllowed", "N");
    	qryList.appendChild(qry3);    	
    	
    	YFCElement qry4 = outDoc.createElement("PaymentStatus");
    	qry4.setAttribute("CodeType", "REQUEST_CHARGE");
    	qry4.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Request_Charge"));
    	qry4.setAttribute("ManualChangeAllowed", "N");
    	qryList.appendChild(qry4);    
    	
    	YFCElement qry5 = outDoc.createElement("PaymentStatus");
    	qry5.setAttribute("CodeType", "AUTHORIZED");
    	qry5.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Authorized"));
    	qry5.setAttribute("ManualChangeAllowed", "Y");
    	qryList.appendChild(qry5);    	
    	
    	YFCElement qry6 = outDoc.createElement("PaymentStatus");
    	qry6.setAttribute("CodeType", "INVOICED");
    	qry6.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Invoiced"));
    	qry6.setAttribute("ManualChangeAllowed", "N");
    	qryList.appendChild(qry6);    
    	
    	YFCElement qry7 = outDoc.createElement("PaymentStatus");
    	qry7.setAttribute("CodeType", "PAID");
    	qry7.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Paid"));
    	qry7.setAttribute("ManualChangeAllowed", "N");
    	qryList.appendChild(qry7);    	
    	
    	YFCElement qry8 = outDoc.createElement("PaymentStatus");
    	qry8.setAttribute("CodeType", "FAILED_AUTH");
    	qry8.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Failed_Authorization"));
    	qry8.setAttribute("ManualChangeAllowed", "N");
    	qryList.appendChild(qry8);    	
    	
    	YFCElement qry9 = outDoc.createElement("PaymentStatus");
    	qry9.setAttribute("CodeType", "FAILED_CHARGE");
    	qry9.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Failed_Charge"));
    	qry9.setAttribute("ManualChangeAllowed", "N");
    	qryList.appendChild(qry9);    	
    	
    	YFCElement qry10 = outDoc.createElement("PaymentStatus");
    	qry10.setAttribute("CodeType", "HOLD");
    	qry10.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Hold"));
    	qry10.setAttribute("ManualChangeAllowed", "Y");
    	qryList.appendChild(qry10);    	
    	
    	YFCElement qry11 = outDoc.createElement("PaymentStatus");
    	qry11.setAttribute("CodeType", "RELEASE_HOLD");
    	qry11.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Release_Hold"));
    	qry11.setAttribute("ManualChangeAllowed", "Y");
    	qryList.appendChild(qry11);    	
    	
    	YFCElement qry12 = outDoc.createElement("PaymentStatus");
    	qry12.setAttribute("CodeType", "NOT_APPLICABLE");
    	qry12.setAttribute("Description", YFSSystem.getString(inpDoc.getLocale(), "Not_Applicable"));
    	qry12.setAttribute("ManualChangeAllowed", "N");
    	qryList.appendChild(qry12);    	
        return outDoc.getDocument();
        }

    public Document getPaymentTypeList(YFSEnvironment env, Document inDoc) {
        // Entity list of payment types through listPaymentType, with the getPaymentTypeList
        // template set first.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPaymentTypeList", inpDoc, "listPaymentType");
       
        
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPaymentType", inpDoc);
        return outDoc.getDocument();
        }

    public Document getPriceProgramList(YFSEnvironment env, Document inDoc) {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement rootNode = inpDoc.getDocumentElement();
        // The root goes through YFSPriceProgramManager.indocBC before the template and list calls,
        // so any change it makes to the root is part of the listPriceProgram query.
        YFSPriceProgramManager oManage = new YFSPriceProgramManager();
        oManage.indocBC(rootNode);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPriceProgramList", inpDoc, "listPriceProgram");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPriceProgram", inpDoc);
        return outDoc.getDocument();
    }
    
    public Document createPriceProgram(YFSEnvironment env, Document inDoc) {
    cat.beginTimer("createPriceProgram");
        YFSContext ctx = getContext(env);
        YFSManagePriceProgram oPp = new YFSManagePriceProgram();
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // validateRootNode runs first, so an invalid root fails before the entity template is set
        // or any price program is created.
        oPp.validateRootNode(inpDoc.getDocumentElement());
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createPriceProgram", inpDoc, "createPriceProgram");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createPriceProgram", inpDoc);
    cat.endTimer("createPriceProgram");
        return outDoc.getDocument();
    }

    public Document changePriceProgram(YFSEnvironment env, Document inDoc) {
    cat.beginTimer("changePriceProgram");
        YFSContext ctx = getContext(env);
        YFSManagePriceProgram oPp = new YFSManagePriceProgram();
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // Same check as createPriceProgram, but the public change maps to the modifyPriceProgram
        // entity operation.
        oPp.validateRootNode(inpDoc.getDocumentElement());
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "changePriceProgram", inpDoc, "modifyPriceProgram");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyPriceProgram", inpDoc);
    cat.endTimer("changePriceProgram");
        return outDoc.getDocument();
    }

    public Document getPriceProgramDetails(YFSEnvironment env, Document inDoc) {
    cat.beginTimer("getPriceProgramDetails");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
            // A new YFSGetPriceProgramDetails builds the detail reply from the wrapped input.
            YFSContext ctx = getContext(env);
            YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFSGetPriceProgramDetails oPp = new YFSGetPriceProgramDetails();
            YFCDocument outDoc = oPp.getPriceProgramDetails(ctx, inpDoc);
            Document document = outDoc.getDocument();
            return document;
        }
        finally
        {
            cat.endTimer("getPriceProgramDetails");
        }
    }

    public Document deletePriceProgram(YFSEnvironment env, Document inDoc) {
        // The reply of the deletePriceProgram entity call is discarded, and the method always
        // returns null.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deletePriceProgram", inpDoc, "deletePriceProgram");
        YCPEntityApi.getInstance().invoke(ctx, "deletePriceProgram", inpDoc);
        return null;
    }

    public Document getPriceSetList(YFSEnvironment env, Document inDoc) {
        // Entity list of price sets through listPriceSet, with the getPriceSetList template set
        // first.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPriceSetList", inpDoc, "listPriceSet");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPriceSet", inpDoc);
        return outDoc.getDocument();
    }

    public Document getPriceSetDetails(YFSEnvironment env, Document inDoc) {
    cat.beginTimer("getPriceSetDetails");
        if(YFCLogManager.verboseEnabled){
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        }
        try{
            // A new YFSGetPriceSetDetails builds the detail reply from the wrapped input.
            YFSContext ctx = getContext(env);
            YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFSGetPriceSetDetails oPp = new YFSGetPriceSetDetails();
            YFCDocument outDoc = oPp.getPriceSetDetails(ctx, inpDoc);
            Document document = outDoc.getDocument();
            return document;
        }
    finally
    {
        cat.endTimer("getPriceSetDetails");
    }
    }

    public Document createPriceSet(YFSEnvironment env, Document inDoc) {
    cat.beginTimer("createPriceSet");
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFSManagePriceSet oPp = new YFSManagePriceSet();
        // validateRootNode here receives the context and the API name createPriceSet along with
        // the root. The price-program check takes only the root.
        oPp.validateRootNode(ctx, inpDoc.getDocumentElement(), "createPriceSet");
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "createPriceSet", inpDoc, "createPriceSet");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "createPriceSet", inpDoc);
    cat.endTimer("createPriceSet");
        return outDoc.getDocument();
    }

    public Document changePriceSet(YFSEnvironment env, Document inDoc) {
    cat.beginTimer("changePriceSet");
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFSManagePriceSet oPp = new YFSManagePriceSet();
        // Same check as createPriceSet, but named changePriceSet, and the modifyPriceSet entity
        // operation does the update.
        oPp.validateRootNode(ctx, inpDoc.getDocumentElement(), "changePriceSet");
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "changePriceSet", inpDoc, "modifyPriceSet");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyPriceSet", inpDoc);
    cat.endTimer("changePriceSet");
        return outDoc.getDocument();
    }
    
    public Document manageItemPriceSet(YFSEnvironment env, Document inDoc) {
    cat.beginTimer("manageItemPriceSet");
        if(YFCLogManager.verboseEnabled){
        	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        }
        try{
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFSManageItemPriceSet oPp = new YFSManageItemPriceSet();
        // The root is validated under the manageItemPriceSet name. The call then uses the invoke
        // overload that takes an explicit null element template, and a null reply is returned as
        // null.
        oPp.validateRootNode(ctx,inpDoc.getDocumentElement(), "manageItemPriceSet");
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageItemPriceSet", inpDoc, "manageItemPriceSet");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageItemPriceSet", inpDoc, (YFCElement) null);
        if ( (outDoc == null) ) { return null;}
        return outDoc.getDocument();
    }
        finally
        {
            cat.endTimer("manageItemPriceSet");
        }
    }

    public Document deletePriceSet(YFSEnvironment env, Document inDoc) {
        // Sets the deletePriceSet template, runs the entity delete, and always returns null.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deletePriceSet", inpDoc, "deletePriceSet");
        YCPEntityApi.getInstance().invoke(ctx, "deletePriceSet", inpDoc);
        return null;
    }

    public Document computePriceForItem(YFSEnvironment env, Document inDoc) {
    // The timer name ComputePriceForItem is capitalized, unlike the method name, so that spelling
    // is what appears in timing output. A new YFSComputePriceForItem does the pricing.
    cat.beginTimer("ComputePriceForItem");
        if(YFCLogManager.verboseEnabled){
        	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        }
        try{
            YFSContext ctx = getContext(env);
            YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFSComputePriceForItem oPp = new YFSComputePriceForItem();
            YFCDocument outDoc = oPp.computePriceForItem(ctx, inpDoc);
            Document document = outDoc.getDocument();
            return document;
        }
    finally
    {
        cat.endTimer("ComputePriceForItem");
    }
    }

public Document getAllocationRuleList(YFSEnvironment env, Document inDoc) {
	
			
	// Entity list of allocation rules through listAllocationRule, with the getAllocationRuleList
	// template set first.
	YFSContext ctx = getContext(env);
    YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);			
    YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getAllocationRuleList", inpDoc, "listAllocationRule");
    		
    
    YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listAllocationRule", inpDoc);
    
	return outDoc.getDocument();

	
	
}	



public Document getReturnDispositionList(YFSEnvironment env, Document inDoc) {
			
	// Entity list of return dispositions through listReturnDisposition, with the
	// getReturnDispositionList template set first.
	YFSContext ctx = getContext(env);
	YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);			
	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getReturnDispositionList", inpDoc, "listReturnDisposition");
    		
	YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listReturnDisposition", inpDoc);
	
	return outDoc.getDocument();

	
	
}


public Document getOrderLineTypeList(YFSEnvironment env, Document inDoc) {
			
	// Entity list of order line types through listOrderLineType, with the getOrderLineTypeList
	// template set first.
	YFSContext ctx = getContext(env);
	YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);			
	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getOrderLineTypeList", inpDoc, "listOrderLineType");
    		
	YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listOrderLineType", inpDoc);
    
	return outDoc.getDocument();

	
	
}	



public Document getAdditionalOptionsForLine(YFSEnvironment env, Document inDoc)
{
        cat.beginTimer("APIImpl:getAdditionalOptionsForLine");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
            // This root check and the static delegate call are the same pattern used by the three
            // additional-service and product-line methods that follow.
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
            {
            	throw new YFCException();
            }
            else
            {
            	YFCDocument outDoc = YFSGetAdditionalOptionsForLine.getAdditionalOptionsForLine(getContext(env), YFCDocument.getDocumentFor(inDoc));
            	return outDoc.getDocument();
            }
        }
        finally
        {
            cat.endTimer("APIImpl:getAdditionalOptionsForLine");
        }
}

public Document getAdditionalServicesForLine(YFSEnvironment env, Document inDoc)
{
        cat.beginTimer("APIImpl:getAdditionalServicesForLine");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
           // Requires a root, then asks the static YFSGetAdditionalServicesForLine for the
           // services of the line.
           YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
            {
            	throw new YFCException();
            }
        else
        {
            YFCDocument outDoc = YFSGetAdditionalServicesForLine.getAdditionalServicesForLine(getContext(env), YFCDocument.getDocumentFor(inDoc));
            return outDoc.getDocument();
        }
}
finally
{
            cat.endTimer("APIImpl:getAdditionalServicesForLine");
}
}

public Document getAdditionalDeliveryServicesForOrder(YFSEnvironment env, Document inDoc)
{
       cat.beginTimer("APIImpl:getAdditionalDeliveryServicesForOrder");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
            // Requires a root, then asks the static YFSGetAdditionalDeliveryServicesForOrder for
            // delivery services of the order.
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
            {
           	throw new YFCException();
            }
            else
            {
            	YFCDocument outDoc = YFSGetAdditionalDeliveryServicesForOrder.getAdditionalDeliveryServicesForOrder(getContext(env), YFCDocument.getDocumentFor(inDoc));
            	return outDoc.getDocument();
            }
        }
    finally
     {
        cat.endTimer("APIImpl:getAdditionalDeliveryServicesForOrder");
     }
}

public Document getAdditionalProductLinesForDelivery(YFSEnvironment env, Document inDoc)
{
        cat.beginTimer("APIImpl:getAdditionalProductLinesForDelivery");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
            // Requires a root, then asks the static YFSGetAdditionalProductLinesForDelivery for
            // the product lines of the delivery.
            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
            if(root == null)
            {
            	throw new YFCException();
            }else
            {
            	YFCDocument outDoc = YFSGetAdditionalProductLinesForDelivery.getAdditionalProductLinesForDelivery(getContext(env), YFCDocument.getDocumentFor(inDoc));
            	return outDoc.getDocument();
            }
        }
        finally
        {
        	cat.endTimer("APIImpl:getAdditionalProductLinesForDelivery");
        }
}


public Document getLineConstraints(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("APIImpl:getLineConstraints");
     
    try
    {
        // Requires a root, then reads the constraints through a new YFSGetLineConstraints.
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
         
        if(root == null)
        {
            throw new YFCException();
        }else{
            YFSGetLineConstraints oGet = new YFSGetLineConstraints();
            YFCDocument outDoc = oGet.getLineConstraints(getContext(env), YFCDocument.getDocumentFor(inDoc));
            return outDoc.getDocument();
        } 
    }
    finally
    {
        cat.endTimer("APIImpl:getLineConstraints");
    }
}

public Document addLineToOrder(YFSEnvironment env, Document inDoc)
{
	  cat.beginTimer("APIImpl:addLineToOrder");
	        if(YFCLogManager.verboseEnabled)
	            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
	        try
	        {
	            // Requires a root, then adds the line through the static
	            // YFSAddLineToOrder.addLineToOrder and returns the reply.
	            YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
	            if(root == null)
	            {
	            	throw new YFCException();
	            }
	            else
	            {
	                YFCDocument outDoc = YFSAddLineToOrder.addLineToOrder(getContext(env), YFCDocument.getDocumentFor(inDoc));
	                return outDoc.getDocument();
	            }
	        }
	finally
	{
	        cat.endTimer("APIImpl:addLineToOrder");
	}
}




public Document getSellerAndBuyerForOrder(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getSellerAndBuyerForOrder");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // The seller and buyer are resolved by YFS_Order_ValidationImpl from the customdb package
        // rather than by a business-layer class.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCDocument outDoc = YFS_Order_ValidationImpl.getSellerAndBuyerForOrder(ctx, inpDoc);
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getSellerAndBuyerForOrder");
    }
}


public Document shortOrder(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("shortOrder");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // The short operation goes to the static YFSShortOrder.shortOrder and its reply is
        // returned.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCDocument outDoc = YFSShortOrder.shortOrder(ctx, inpDoc);
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("shortOrder");
    }
}


public Document createDiscrBasedAdjustmentInvoice(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("createDiscrBasedAdjustmentInvoice");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // The adjustment invoice is created by the static YFSCreateDiscrBasedAdjustmentInvoice
        // routine.
        YFCDocument outDoc = YFSCreateDiscrBasedAdjustmentInvoice.createDiscrBasedAdjustmentInvoice(getContext(env), YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("createDiscrBasedAdjustmentInvoice");
    }
}


public Document getTransitionsForDisposition(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getTransitionsForDisposition");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // YFSGetTransitionsForDisposition is a singleton reached through getInstance, and a null
        // reply is returned as null.
        YFCDocument outDoc = YFSGetTransitionsForDisposition.getInstance().getTransitionsForDisposition(ctx, inpDoc);
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getTransitionsForDisposition");
    }
}

public Document deleteOrder(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("deleteOrder");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // Deletion goes to the static YFSDeleteOrder.deleteOrder, and a null reply is returned as
        // null.
        YFCDocument outDoc = YFSDeleteOrder.deleteOrder(ctx, inpDoc);
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("deleteOrder");
    }
}


public Document getTransactionSummary(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getTransactionSummary");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        
        // A new YFSTransactionSummary builds the summary from the wrapped input.
        YFSTransactionSummary oTranSummary = new YFSTransactionSummary();
        YFCDocument outDoc = oTranSummary.getTransactionSummary(ctx, inpDoc);
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getTransactionSummary");
    }
}

public Document getSourcingRuleList(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getSourcingRuleList");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // Entity list of sourcing rule headers: the getSourcingRuleList template is set for
        // listSourcingRuleHeader, and that operation is invoked.
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getSourcingRuleList", inpDoc, "listSourcingRuleHeader");
        // call api
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listSourcingRuleHeader", inpDoc);
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getSourcingRuleList");
    }
}



public Document manageSourcingRule(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("manageSourcingRule");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument outDoc = null;
        
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement root = inpDoc.getDocumentElement();
        // Operation decides between creating and modifying a sourcing rule header. A blank value
        // is resolved from whether the rule already exists.
        String sAction = root.getAttribute("Operation");
        
        // An explicit Operation must be Create or Modify. Any other non-blank value throws
        // YFS10411 before any lookup is made.
        if(!YFCCommon.isVoid(sAction)) {
        	if(!YFCCommon.equals(sAction, "Create") && !YFCCommon.equals(sAction, "Modify")) {
        		YFCException ex = new YFCException("YFS10411");
        		ex.setAttribute("Operation", sAction);
                throw ex;
        	}
        }
        
        YFCDocument oSRDoc = null;
        // Looks up the existing header with the same input first. Whether it comes back null
        // decides both the default operation and the conflict checks below.
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageSourcingRule", inpDoc, "getSourcingRuleHeader");
        oSRDoc = YCPEntityApi.getInstance().invoke(ctx, "getSourcingRuleHeader", inpDoc);
        
        // A blank Operation becomes Modify when the rule exists and Create when it does not, so a
        // blank request acts as an upsert.
        if(YFCCommon.isVoid(sAction)) {
        	if(oSRDoc != null) {
        		sAction = "Modify";
        	} else {
        		sAction = "Create";
        	}
        }
        
        // An explicit operation that contradicts the lookup throws YFS10190: Modify of a missing
        // rule, or Create of an existing one. For example, Operation=Create with a matching rule
        // present fails with "Sourcing Rule already exists."
        if(oSRDoc == null && YFCCommon.equals(sAction, "Modify")) {
        	YFCException ex = new YFCException("YFS10190", "Sourcing Rule does not exist.");
        	ex.setAttribute("Operation", sAction);
        	throw ex;
        }
        
        if(oSRDoc != null && YFCCommon.equals(sAction, "Create")) {
        	YFCException ex = new YFCException("YFS10190", "Sourcing Rule already exists.");
        	ex.setAttribute("Operation", sAction);
        	throw ex;
        }
        
        // By now sAction is Create or Modify, so exactly one branch sets outDoc, and each sets the
        // template for its own entity operation before invoking it.
        if(YFCCommon.equals(sAction, "Create")) {
        	YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageSourcingRule", inpDoc, "createSourcingRuleHeader");
	        outDoc = YCPEntityApi.getInstance().invoke(ctx, "createSourcingRuleHeader", inpDoc);
	    } else if (YFCCommon.equals(sAction, "Modify")) {
	        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageSourcingRule", inpDoc, "modifySourcingRuleHeader");
	        outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifySourcingRuleHeader", inpDoc);
	    }
	        
        return outDoc.getDocument();
	}
    finally
    {
        cat.endTimer("manageSourcingRule");
    }
}

public Document deleteSourcingRule(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("deleteSourcingRule");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // Sets the deleteSourcingRule template for deleteSourcingRuleHeader, runs the delete, and
        // always returns null.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "deleteSourcingRule", inpDoc, "deleteSourcingRuleHeader");
        // call api
        YCPEntityApi.getInstance().invoke(ctx, "deleteSourcingRuleHeader", inpDoc);
        return null;
    }
    finally
    {
        cat.endTimer("deleteSourcingRule");
    }
}


public Document manageNodeTransferScheduleOverride(YFSEnvironment oEnv, Document inDoc)
{
      cat.beginTimer("manageNodeTransferScheduleOverride");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(oEnv)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
        try
        {
            // The override handling is done by the static OMPNodeTransferScheduleOverrideManager,
            // and its reply is returned.
            YFSContext ctx = getContext(oEnv);
            YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
            YFCDocument outDoc = null;
            outDoc = OMPNodeTransferScheduleOverrideManager.manageNodeTransferScheduleOverride(ctx, inpDoc);
            return outDoc.getDocument();
        }
        finally
        {
            cat.endTimer("manageNodeTransferScheduleOverride");
        }
}

public Document manageNodeTransferSchedule(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("manageNodeTransferSchedule");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement root = inpDoc.getDocumentElement();
        // Validation runs before any lookup, so blank nodes or an unknown Operation are rejected
        // before the entity API is touched.
        validateNodeTransferSchedule(env, root);
        String sOperation = root.getAttribute("Operation");
        YFCDocument outDoc = null;
        // Only a blank Operation triggers the existence lookup, whose result picks Modify or
        // Create. An explicit Create or Modify skips the lookup, so there is no duplicate or
        // missing-row check here like the one in manageSourcingRule.
        if(YFCCommon.isVoid(sOperation))
        {
            YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageNodeTransferSchedule", inpDoc, "getNodeTransferSchedule");
            outDoc = YCPEntityApi.getInstance().invoke(ctx, "getNodeTransferSchedule", inpDoc);
            if(outDoc != null)
                sOperation = "Modify";
            else
                sOperation = "Create";
        }
        if(YFCCommon.equals(sOperation, "Create"))
        {
            YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageNodeTransferSchedule", inpDoc, "createNodeTransferSchedule");
            // The transfer relationship between the two nodes is found or inserted before the
            // schedule row is created.
            createRelationshipTransfer(ctx, root);
            outDoc = YCPEntityApi.getInstance().invoke(ctx, "createNodeTransferSchedule", inpDoc);
        } else
        if(YFCCommon.equals(sOperation, "Modify"))
        {
            YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageNodeTransferSchedule", inpDoc, "modifyNodeTransferSchedule");
            outDoc = YCPEntityApi.getInstance().invoke(ctx, "modifyNodeTransferSchedule", inpDoc);
        }
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("manageNodeTransferSchedule");
    }
}

public Document manageInventoryAlerts(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("manageInventoryAlerts");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument outDoc = null;
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // An absent document or root returns null before any template or validation work.
        if(YFCObject.isVoid(inpDoc) || YFCObject.isVoid(inpDoc.getDocumentElement()))
            return null;
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageInventoryAlerts", inpDoc, "manageInventoryAlerts");
        // IsDefaultDistributionGroup is forced to N on every request, overriding whatever the
        // caller sent.
        inpDoc.getDocumentElement().setAttribute("IsDefaultDistributionGroup", "N");
        // A blank DistributionRuleId fails with YFS10364, and the exception reports the alert key
        // and the rule id from the input.
        if(!validateInputXML(inpDoc))
        {
            YFCException e = new YFCException("YFS10364");
            e.setAttribute("InventoryAlertKey", inpDoc.getDocumentElement().getAttribute("InventoryAlertKey"));
            e.setAttribute("DistributionRuleId", inpDoc.getDocumentElement().getAttribute("DistributionRuleId"));
            throw e;
        }
        cat.debug("Input to the Api :: " + inpDoc.getString());
        outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageInventoryAlerts", inpDoc);
        // A Delete operation returns null even when the entity call produced output, so no alert
        // is raised for deletions.
        if(YFCObject.equals(inpDoc.getDocumentElement().getAttribute("Operation"), "Delete"))
            outDoc = null;
        if(outDoc == null)
        {
            return null;
        } else
        {
            // For other operations the saved alert is read back into a YFS_Inventory_Alerts record
            // and passed to YFSRealTimeAvailabilityMonitor.raiseAlert.
            YFS_Inventory_Alerts oInvAlert = YFS_Inventory_Alerts.newInstance(getContext(env));
            oInvAlert.readXML(outDoc.getDocumentElement());
            YFSRealTimeAvailabilityMonitor.raiseAlert(getContext(env), oInvAlert, null);
            return outDoc.getDocument();
        }
    }
    finally
    {
        cat.endTimer("manageInventoryAlerts");
    }
}

public Document monitorItemAvailability(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("monitorItemAvailability");
    // Starts from an empty InventoryAlerts document, so an empty input returns that empty list
    // rather than null. Otherwise the manager's reply replaces it, and a null reply becomes null.
    YFCDocument outDoc = YFCDocument.createDocument("InventoryAlerts");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFSContext ctx = getContext(env);
        if(!YFCObject.isVoid(inpDoc) && !YFCObject.isVoid(inpDoc.getDocumentElement()))
            outDoc = OMPMonitorItemAvailabilityManager.manageMonitorItemAvailability(ctx, inpDoc);
    }
    finally
    {
        cat.endTimer("monitorItemAvailability");
    }
    if(outDoc != null)
        return outDoc.getDocument();
    else
        return null;
}

/**
 * Accepts an alert request only when DistributionRuleId is non-blank, and checks nothing else. The
 * caller has already made sure a root exists.
 */
private boolean validateInputXML(YFCDocument inpDoc)
{
    YFCElement root = inpDoc.getDocumentElement();
    if(YFCCommon.isVoid(root.getAttribute("DistributionRuleId")))
        return false;
    else
        return true;
}

/**
 * Makes sure a TRANSFER relationship exists between FromNode and ToNode before a schedule is
 * created. A null root does nothing.
 */
private void createRelationshipTransfer(YFSContext ctx, YFCElement root)
{
    if(root != null) {
    	String sFromNode = root.getAttribute("FromNode");
	    String sToNode = root.getAttribute("ToNode");
	    
	    // a transfer relationship in either direction counts as existing
	    PLTQueryBuilder qry = new PLTQueryBuilder();
	    // The query matches a row in either direction, (FROM=from AND TO=to) OR (FROM=to AND
	    // TO=from), and fetches at most one row, because only existence matters.
	    qry.appendOpenParenthesis().appendString("FROM_ORG_CODE","=",sFromNode);
	    qry.appendAND().appendString("TO_ORG_CODE","=",sToNode).appendCloseParenthesis();
	    qry.appendOR().appendOpenParenthesis().appendString("FROM_ORG_CODE","=",sToNode);
	    qry.appendAND().appendString("TO_ORG_CODE","=",sFromNode).appendCloseParenthesis();
	    List colRels = YFS_Org_RelationshipDBHome.getInstance().listWithWhere(ctx, qry, 1);
	    // A new row is inserted only when neither direction exists, and it always runs from
	    // FromNode to ToNode. With nodes A and B and an existing B-to-A row, nothing is inserted.
	    if(colRels.size() < 1) {
	    	YFS_Org_Relationship oRel = YFS_Org_Relationship.newInstance(ctx);
		    oRel.setFrom_Org_Code(sFromNode);
		    oRel.setTo_Org_Code(sToNode);
		    oRel.setRelationship_Type_ID("TRANSFER");
		    oRel.insert();
	    }
    }
}

public Document deleteNodeTransferSchedule(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("deleteNodeTransferSchedule");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // Invokes the deleteNodeTransferSchedule entity operation without setting a template
        // first, and always returns null.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPEntityApi.getInstance().invoke(ctx, "deleteNodeTransferSchedule", inpDoc);
        return null;
    }
    finally
    {
        cat.endTimer("deleteNodeTransferSchedule");
    }
}

public Document getNodeTransferScheduleList(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getNodeTransferScheduleList");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // Entity list of node transfer schedules through listNodeTransferSchedule, with its
        // template set first.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getNodeTransferScheduleList", inpDoc, "listNodeTransferSchedule");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listNodeTransferSchedule", inpDoc);
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getNodeTransferScheduleList");
    }
}

private void validateNodeTransferSchedule(YFSEnvironment env, YFCElement root)
{
    // Each non-blank node is looked up through YCPFactory.getShipNode. The returned node is not
    // kept, so the call matters only for what the lookup itself does.
    YFSContext oEnv = getContext(env);
    String sToNode = root.getAttribute("ToNode");
    if(!YFCCommon.isVoid(sToNode))
        YCPFactory.getInstance().getShipNode(oEnv, sToNode);
    String sFromNode = root.getAttribute("FromNode");
    if(!YFCCommon.isVoid(sFromNode))
        YCPFactory.getInstance().getShipNode(oEnv, sFromNode);
    // At least one of FromNode and ToNode must be given. Both blank throws YFS10190 with both
    // values attached.
    if(YFCCommon.isVoid(sToNode) && YFCCommon.isVoid(sFromNode))
    {
        YFCException ex = new YFCException("YFS10190", "Both FromNode and ToNode cannot be blanks.");
        ex.setAttribute("FromNode", sFromNode);
        ex.setAttribute("ToNode", sToNode);
        throw ex;
    }
    String sOperation = root.getAttribute("Operation");
    // A blank Operation is allowed here and resolved later by manageNodeTransferSchedule.
    // Otherwise only Create or Modify pass, and anything else throws YFS10411.
    if(YFCCommon.isVoid(sOperation))
        return;
    if(!YFCCommon.equals(sOperation, "Create") && !YFCCommon.equals(sOperation, "Modify"))
    {
        YFCException ex = new YFCException("YFS10411");
        ex.setAttribute("Operation", sOperation);
        throw ex;
    } else
    {
        return;
    }
}

public Document recordSale(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("recordSale");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // Point-of-sale recording goes to the static YFSPOSOrder.recordSale, and a null reply is
        // returned as null.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCDocument outDoc = YFSPOSOrder.recordSale(ctx, inpDoc);
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("recordSale");
    }
}

public Document postVoidSale(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("postVoidSale");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // The void of a recorded sale also goes through YFSPOSOrder, and a null reply is returned
        // as null.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCDocument outDoc = YFSPOSOrder.postVoidSale(ctx, inpDoc);
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("postVoidSale");
    }
}

public Document getStoreAvailability(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getStoreAvailability");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // Store availability comes from the static YFSPromiseStoreAvailability routine, and a null
        // reply is returned as null.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCDocument outDoc = YFSPromiseStoreAvailability.getStoreAvailability(ctx, inpDoc);
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getStoreAvailability");
    }
}

public Document checkHoldTypesForOrder(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("checkHoldTypesForOrder");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        // Hold types are checked by the static YFSOrderHoldTypeManager.checkHoldTypesForOrder, and
        // a null reply is returned as null.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCDocument outDoc = YFSOrderHoldTypeManager.checkHoldTypesForOrder(ctx, inpDoc);
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("checkHoldTypesForOrder");
    }
}

public Document acceptOrderLineReservation(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("acceptOrderLineReservation");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        
        // A new YFSAcceptOrderLineReservation accepts the reservation, and a null reply is
        // returned as null.
        YFSAcceptOrderLineReservation o = new YFSAcceptOrderLineReservation();
        YFCDocument outDoc = o.acceptOrderLineReservation(ctx, inpDoc);
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("acceptOrderLineReservation");
    }
}


public Document sendReturnReleaseToDCS(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("sendReturnReleaseToDCS");
    if(YFCLogManager.verboseEnabled)
    	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        
        // Requires a root, then runs the send for its effect only. The method returns null
        // whenever the send completes.
        if(root == null){
           throw new YFCException();
        }else{
        YFSSendReturnReleaseToDCS oSendReturnReleaseToDCS = new YFSSendReturnReleaseToDCS();
       
        oSendReturnReleaseToDCS.sendReturnReleaseToDCS(ctx, inpDoc);
        return null;
        }
    }
    finally
    {
        cat.endTimer("sendReturnReleaseToDCS");
    }
}


public Document reserveAvailableInventory(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("reserveAvailableInventory");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
        
        // Requires a root, then reserves stock through a new YFSFindAndReserveInventory and
        // returns its reply.
        if(root == null){
           throw new YFCException();
        }else{
        
        YFSFindAndReserveInventory obj = new YFSFindAndReserveInventory();
        
        YFCDocument outDoc = obj.reserveAvailableInventory(ctx, inpDoc);
        return outDoc.getDocument();
        }
    }
    finally
    {
        cat.endTimer("reserveAvailableInventory");
    }
}


public Document repriceOrder(YFSEnvironment env, Document inDoc){
	cat.beginTimer("repriceOrder");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
	try{
	    getContext(env);
	    YFCDocument.getDocumentFor(inDoc);
	    YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
	    // Requires a root, then reprices the order through the document manager fetched for this
	    // call.
	    if(root == null){
	       throw new YFCException();
	    }else{
	        _docImpl = YFSDocumentFactory.getDocumentManager();
	        Document document = _docImpl.repriceOrder(getContext(env), inDoc);
	        return document;
	}
	
	}
	finally
	{
		cat.endTimer("repriceOrder");
	}
	}

public Document getItemListForOrdering(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getItemListForOrdering");
    if(YFCLogManager.verboseEnabled)
    	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        // The orderable item list comes from the static YFSItemListForOrdering routine.
        YFCDocument outDoc = YFSItemListForOrdering.getItemListForOrdering(ctx, YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getItemListForOrdering");
    }
}

public Document getSalesOrderDetails(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getSalesOrderDetails");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        // Sales order details come from the static YFSGetSalesOrderDetails routine.
        YFCDocument outDoc = YFSGetSalesOrderDetails.getSalesOrderDetails(ctx, YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getSalesOrderDetails");
    }
}

public Document generateWorkOrder(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("generateWorkOrder");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        // The work order is produced by the static YFSWorkOrderGenerator.generateWorkOrder.
        YFCDocument outDoc = YFSWorkOrderGenerator.generateWorkOrder(ctx, YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("generateWorkOrder");
    }
}

public Document getFulfillmentOptionsForLines(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getFulfillmentOptionsForLines");
    if(YFCLogManager.verboseEnabled)
        
    	cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        // Fulfillment options per line come from the static YFSPromiseFulfillmentOption routine.
        YFCDocument outDoc = YFSPromiseFulfillmentOption.getFulfillmentOptionsForLines(ctx, YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getFulfillmentOptionsForLines");
    }
}

public Document validateReship(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("validateReship");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        // validateReship and reshipOrderLines both use YFSReshipOrder, the first to check a reship
        // request and the second to carry it out.
        YFCDocument outDoc = YFSReshipOrder.validateReship(ctx, YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("validateReship");
    }
}

public Document reshipOrderLines(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("reshipOrderLines");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument outDoc = YFSReshipOrder.reshipOrderLines(ctx, YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("reshipOrderLines");
    }
}



public Document completeServiceLine(YFSEnvironment env, Document inDoc){
	cat.beginTimer("completeServiceLine");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
	try{
	    YFSContext ctx = getContext(env);
	    YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
	    YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
	    // Requires a root, then completes the service line through a new YFSCompleteServiceLine.
	    if(root == null){
	       throw new YFCException();
	    }else{
	    YFSCompleteServiceLine obj = new YFSCompleteServiceLine();
	       
	    YFCDocument outDoc = obj.completeServiceLine(ctx, inpDoc);
	        return outDoc.getDocument(); 
	    }
	}
	finally
	{
		cat.endTimer("completeServiceLine");
	}
	}


public Document manageItemBasedAllocationTrigger(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("manageItemBasedAllocationTrigger");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // The template is set and invoked under the single name manageItemBasedAllocationTrigger,
        // with an explicit null element template. A null reply is returned as null.
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageItemBasedAllocationTrigger", inpDoc, "manageItemBasedAllocationTrigger");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageItemBasedAllocationTrigger", inpDoc, (YFCElement) null );
        if ( (outDoc == null) ) { return null;}
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("manageItemBasedAllocationTrigger");
    }
}




public Document manageChargeCategory(YFSEnvironment env, Document inDoc)

{
	 cat.beginTimer("manageChargeCategory");
	 
	 if(YFCLogManager.verboseEnabled)
       cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
   
	 try
	 {
		
		 YFSContext ctx = getContext(env);
		 
		 // A new YFSManageChargeCategory handles each request, and its reply is returned.
		 YFSManageChargeCategory omanageChargeCategory= new  YFSManageChargeCategory ();
		 	 
	     YFCDocument outDoc = omanageChargeCategory.manageChargeCategory (ctx, YFCDocument.getDocumentFor(inDoc));
	    
	     return outDoc.getDocument();
	 }
	 finally
	 {
		 cat.endTimer("manageChargeCategory");
	    
	 }
	 
	
}

public Document manageChargeName(YFSEnvironment env, Document inDoc)

{
	 cat.beginTimer("manageChargeName");
	 
	 if(YFCLogManager.verboseEnabled)
       cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
   
	 try
	 {
		 YFSContext ctx = getContext(env);
		 
		 // A new YFSManageChargeName handles each request, and its reply is returned.
		 YFSManageChargeName omanageChargeName= new  YFSManageChargeName ();  
		 
	     YFCDocument outDoc = omanageChargeName.manageChargeName(ctx , YFCDocument.getDocumentFor(inDoc));
	    
	     return outDoc.getDocument();
	 }
	 
	 finally
	 {
		 cat.endTimer("manageChargeName");
	    
	 }
}




public Document getSurroundingNodeList(YFSEnvironment oEnv, Document inXMLDoc)
{
     cat.beginTimer("getSurroundingNodeList");
      if(YFCLogManager.verboseEnabled)
          cat.verbose((new StringBuilder()).append("getSurroundingNodeList:").append(YFCLogUtil.toString(oEnv)).append(":").append(YFCLogUtil.toString(inXMLDoc)).toString());
      try
      {
          YFSContext ctx = getContext(oEnv);
          YFCDocument inpDoc = YFCDocument.getDocumentFor(inXMLDoc);
          // A new OMPGetSurroundingNodeList computes the list, and a null reply is returned as
          // null.
          OMPGetSurroundingNodeList obj = new OMPGetSurroundingNodeList();
          YFCDocument outDoc = obj.getSurroundingNodeList(ctx, inpDoc);
          if(outDoc == null)
              return null;
          else
              return outDoc.getDocument();
      }
      finally
      {
          cat.endTimer("getSurroundingNodeList");
      }
  }


public Document getPriceListForOrdering(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getPriceListForOrdering");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        // The price list comes from the static YFSGetPriceListForOrdering routine.
        YFCDocument outDoc = YFSGetPriceListForOrdering.getPriceListForOrdering(ctx, YFCDocument.getDocumentFor(inDoc));
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getPriceListForOrdering");
    }
}


public Document manageStopDeliveryRequest(YFSEnvironment env, Document inXML) {
            cat.beginTimer("manageStopDeliveryRequest");
            if(YFCLogManager.verboseEnabled)
                  cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inXML)).toString());
            YFSContext ctx = getContext(env);
            // A new OMPManageStopDeliveryRequest handles the request and returns the reply
            // document.
            YFCDocument docOutput = (new OMPManageStopDeliveryRequest()).manageStopDeliveryRequest(ctx, YFCDocument.getDocumentFor(inXML));
            cat.endTimer("manageStopDeliveryRequest");
            return docOutput.getDocument();
}


public Document getStopDeliveryRequestList(YFSEnvironment oEnv, Document docInput){
	cat.beginTimer("getStopDeliveryRequestList");
	  YFCDocument input = YFCDocument.getDocumentFor(docInput);

	YFSContext oCtx = getContext(oEnv);

	// The getStopDeliveryRequestList API template is required, because its root is passed as the
	// element template of the listStopDeliveryRequest call. A null template throws YFS10379 naming
	// the API.
	YFCDocument tmpStopDeliveryRequestHeader = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "getStopDeliveryRequestList", input, null);

	if(tmpStopDeliveryRequestHeader == null) {
		YFCException oErr = new YFCException("YFS10379");
		oErr.setAttribute("API", "getStopDeliveryRequestList");
		throw oErr;
	}

	YFCDocument docOutput = YCPEntityApi.getInstance().invoke(oCtx, "listStopDeliveryRequest", input,
			tmpStopDeliveryRequestHeader.getDocumentElement());
	cat.endTimer("getStopDeliveryRequestList");
	return docOutput.getDocument();
}

public Document getStopDeliveryRequestDetails(YFSEnvironment oEnv, Document docInput){
	cat.beginTimer("getStopDeliveryRequestDetails");
	  YFCDocument input = YFCDocument.getDocumentFor(docInput);

	YFSContext oCtx = getContext(oEnv);

	// Same template requirement as the list method, here for getStopDeliveryRequestDetails with
	// the getStopDeliveryRequest entity operation.
	YFCDocument tmpStopDeliveryRequestHeader = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "getStopDeliveryRequestDetails", input, null);

	if(tmpStopDeliveryRequestHeader == null) {
		YFCException oErr = new YFCException("YFS10379");
		oErr.setAttribute("API", "getStopDeliveryRequestDetails");
		throw oErr;
	}

	YFCDocument docOutput = YCPEntityApi.getInstance().invoke(oCtx, "getStopDeliveryRequest", input,
			tmpStopDeliveryRequestHeader.getDocumentElement());

	// A missing request raises YCP0045 carrying every input root attribute, so the error shows the
	// keys that were searched.
	if(docOutput  == null) {
		YFCException ex = new YFCException("YCP0045");
		ex.setAttributes(input.getDocumentElement().getAttributes());
		throw ex;
	}
	  
	cat.endTimer("getStopDeliveryRequestDetails");
	return docOutput.getDocument();
 }

public Document triggerRequestCollection(YFSEnvironment oEnv, Document docInput){
	cat.beginTimer("triggerRequestCollection");
	YFCDocument input = YFCDocument.getDocumentFor(docInput);

	YFSContext oCtx = getContext(oEnv);

	// The root element, not the document, goes to
	// YFSCustomerAccountHandler.triggerRequestCollection.
	YFCDocument docOutput = YFSCustomerAccountHandler.triggerRequestCollection(oCtx, input.getDocumentElement());

	cat.endTimer("triggerRequestCollection");
	return docOutput.getDocument();
}

public Document executePaymentTransactions(YFSEnvironment oEnv, Document docInput)

{
	cat.beginTimer("executePaymentTransactions");
	YFCDocument input = YFCDocument.getDocumentFor(docInput);

	YFSContext oCtx = getContext(oEnv);

	Document output =null;
	
	try
	{
		
	// A void input document throws YFS10363 before YFSExecutePaymentTransactions runs.
	if(YFCCommon.isVoid(input))
		{
		
			throw new YFCException("YFS10363");
		
		}
	
	output = (new YFSExecutePaymentTransactions()).executePaymentTransactions(oCtx, input).getDocument();
	
	}
	catch(YFCException e)
	{ 
		// The stack trace is printed and the same exception object is rethrown, so callers still
		// receive the original error.
		e.printStackTrace();
		throw e;
		
	}

	cat.endTimer("executePaymentTransactions");
	return output;
}

public Document manageStatusInventoryTypes(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("manageStatusInventoryTypes");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // setProcessTypeKeyForManage fills in ProcessTypeKey and DocumentType and sets two flags
        // before the template and entity call, so the manage operation sees the resolved values.
        setProcessTypeKeyForManage(ctx, inpDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "manageStatusInventoryTypes", inpDoc, "manageStatusInventoryTypes");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "manageStatusInventoryTypes", inpDoc);
        
		// A Delete operation returns null whatever the entity call returned.
		if( !YFCObject.isVoid(inpDoc) &&
    			!YFCObject.isVoid(inpDoc.getDocumentElement()) &&
				YFCObject.equals(inpDoc.getDocumentElement().getAttribute("Operation"),"Delete"))
					outDoc = null;
        if(outDoc == null)
            return null;
        else
            return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("manageStatusInventoryTypes");
    }
}

public Document createOrderFromMasterOrder(YFSEnvironment oEnv, Document docInput)
{
	// Only the root element is passed to OMPMasterOrderManager.createSecondaryOrderFromMaster. No
	// timer or logging wraps this call.
	YFCDocument xmlInput = YFCDocument.getDocumentFor(docInput);
        
        YFSContext oCtx = getContext(oEnv);
        OMPMasterOrderManager oInstance = new OMPMasterOrderManager();
   		
   		YFCDocument outputXML = oInstance.createSecondaryOrderFromMaster(oCtx,xmlInput.getDocumentElement());
        
   		return outputXML.getDocument();
}

public Document createOrderFromQuote(YFSEnvironment oEnv, Document docInput)
	{
		
		
		// A new OMPQuoteManager creates the order from the quote using the wrapped input document.
		YFCDocument xmlInput = YFCDocument.getDocumentFor(docInput);
		YFSContext oCtx = getContext(oEnv);
		OMPQuoteManager oInstance = new OMPQuoteManager();
		YFCDocument outputXML = oInstance.createOrderFromQuote(oCtx,xmlInput);
        return outputXML.getDocument();
		
		
	}

public Document getStatusInventoryTypesList(YFSEnvironment env, Document inDoc)
{
    cat.beginTimer("getStatusInventoryTypesList");
    if(YFCLogManager.verboseEnabled)
        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
    try
    {
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        // For list queries, setProcessTypeKeyForList resolves ProcessTypeKey first, and then the
        // listStatusInventoryTypes entity operation runs.
        setProcessTypeKeyForList(ctx, inpDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getStatusInventoryTypesList", inpDoc, "listStatusInventoryTypes");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listStatusInventoryTypes", inpDoc);
        return outDoc.getDocument();
    }
    finally
    {
        cat.endTimer("getStatusInventoryTypesList");
    }
}


public Document getChargeTransactionRequestList(YFSEnvironment env, Document inDoc)
{
	// The public API name is passed to the charge transaction manager together with the input.
	String apiName ="getChargeTransactionRequestList";

	cat.beginTimer("getChargeTransactionRequestList");
	if(YFCLogManager.verboseEnabled)
		cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());

	try
	{
		YFCDocument outDoc = OMPChargeTransactionRequestManager.getInstance().getChargeTransactionRequestList(getContext(env),
		YFCDocument.getDocumentFor(inDoc),apiName);
		return outDoc.getDocument();
	 }
	  finally
	 {
		 cat.endTimer("getChargeTransactionRequestList");
	}
}

public Document manageChargeTransactionRequest(YFSEnvironment env, Document inDoc)
{
	// The manage call passes its own API name to the same OMPChargeTransactionRequestManager
	// singleton that lists requests.
	String apiName ="manageChargeTransactionRequest";
	
	 cat.beginTimer("manageChargeTransactionRequest");
	if(YFCLogManager.verboseEnabled)
	  cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());

	try{
	YFCDocument outDoc = OMPChargeTransactionRequestManager.getInstance().manageChargeTransactionRequest(getContext(env), YFCDocument.getDocumentFor(inDoc),apiName);
	return outDoc.getDocument();
}
finally{
	cat.endTimer("manageChargeTransactionRequest");
}
}

/**
 * Resolves the process type for a manage request and stamps two flags on the root. A void document
 * or root is left untouched.
 */
private void setProcessTypeKeyForManage(YFSContext oCtx, YFCDocument inDoc)
{
    if(!YFCObject.isVoid(inDoc))
    {
        YFCElement eRootElem = inDoc.getDocumentElement();
        if(!YFCObject.isVoid(eRootElem))
        {
            String sProcessTypeKey = eRootElem.getAttribute("ProcessTypeKey");
            String sBaseProcessType = eRootElem.getAttribute("BaseProcessType");
            String sDocumentType = eRootElem.getAttribute("DocumentType");
            String sProcessType = eRootElem.getAttribute("ProcessType");
            // Resolves the process type when the key is blank but ProcessType, or both
            // BaseProcessType and DocumentType, are given. It also resolves it when the key is
            // given but DocumentType is blank. ProcessTypeKey="" with BaseProcessType=B and
            // DocumentType=D triggers the lookup, while ProcessTypeKey=K with DocumentType=D does
            // not.
            if(YFCObject.isVoid(sProcessTypeKey) && (!YFCObject.isVoid(sProcessType) || !YFCObject.isVoid(sBaseProcessType) && !YFCObject.isVoid(sDocumentType)) || !YFCObject.isVoid(sProcessTypeKey) && YFCObject.isVoid(sDocumentType))
            {
                // The row is selected using the root element itself as the key source. A found row
                // supplies ProcessTypeKey and, only if it is still blank, DocumentType.
                YFS_Process_Type processType = YFS_Process_TypeDBHome.getInstance().selectWithKey(oCtx, eRootElem);
                if(!YFCObject.isVoid(processType))
                {
                    eRootElem.setAttribute("ProcessTypeKey", processType.getProcess_Type_Key());
                    if(YFCObject.isVoid(sDocumentType))
                        eRootElem.setAttribute("DocumentType", processType.getDocument_Type());
                }
            }
            // These two flags are set on every non-void root, whether or not a lookup happened.
            eRootElem.setAttribute("HasChainedParent", "N");
            eRootElem.setAttribute("isInvokedByAPI", "Y");
        }
    }
}

/**
 * For list queries the lookup is skipped when StatusInventoryTypesKey is given. It only ever sets
 * ProcessTypeKey, never DocumentType, and unlike the manage variant it adds no flags.
 */
private void setProcessTypeKeyForList(YFSContext oCtx, YFCDocument inDoc)
{
    if(!YFCObject.isVoid(inDoc))
    {
        YFCElement eRootElem = inDoc.getDocumentElement();
        if(!YFCObject.isVoid(eRootElem) && YFCObject.isVoid(eRootElem.getAttribute("StatusInventoryTypesKey")))
        {
            String sProcessTypeKey = eRootElem.getAttribute("ProcessTypeKey");
            String sBaseProcessType = eRootElem.getAttribute("BaseProcessType");
            String sDocumentType = eRootElem.getAttribute("DocumentType");
            String sProcessType = eRootElem.getAttribute("ProcessType");
            if(YFCObject.isVoid(sProcessTypeKey) && (!YFCObject.isVoid(sProcessType) || !YFCObject.isVoid(sBaseProcessType) && !YFCObject.isVoid(sDocumentType)))
            {
                YFS_Process_Type processType = YFS_Process_TypeDBHome.getInstance().selectWithKey(oCtx, eRootElem);
                if(!YFCObject.isVoid(processType))
                    eRootElem.setAttribute("ProcessTypeKey", processType.getProcess_Type_Key());
            }
        }
    }
}

public Document validateItemForOrdering(YFSEnvironment env, Document inDoc)
    {
         cat.beginTimer("validateItemForOrdering");
         if(YFCLogManager.verboseEnabled)
     	        cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(env)).append(":").append(YFCLogUtil.toString(inDoc)).toString());
     		  // A new OMPValidateItemForOrdering checks the item, and a null reply is returned as
     		  // null.
     		  YFCDocument doc = YFCDocument.getDocumentFor(inDoc);
     		  try
     		  {
     		         OMPValidateItemForOrdering mgr = new OMPValidateItemForOrdering();
     		         YFCDocument retDoc = mgr.validateItemForOrdering(getContext(env),doc);
     		         if(retDoc == null)
     		             return null;
     		         else
     		             return retDoc.getDocument();
     		  }
     		  finally
     		  {
     		         cat.endTimer("validateItemForOrdering");
     		  }
    }


public Document cancelMasterOrder(YFSEnvironment oEnv, Document docInput)
{


    // Only the root element goes to OMPMasterOrderManager.cancelMasterOrder, and its reply is
    // returned.
    YFCDocument xmlInput = YFCDocument.getDocumentFor(docInput);
    
    YFSContext ctx = getContext(oEnv);
    OMPMasterOrderManager oInstance = new OMPMasterOrderManager();
        
    YFCDocument outputXML = oInstance.cancelMasterOrder(ctx,xmlInput.getDocumentElement());
    
    return outputXML.getDocument();
}

public Document manageOpportunity(YFSEnvironment oEnv, Document docInput)
{
      cat.beginTimer("manageOpportunity");
        if(YFCLogManager.verboseEnabled)
            cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(oEnv)).append(":").append(YFCLogUtil.toString(docInput)).toString());
        try
        {
            // The opportunity manager already returns a DOM document, so its reply is returned
            // without unwrapping.
            OMPOpportunityManager oOppMgr = new OMPOpportunityManager();
            Document outDoc = oOppMgr.manageOpportunity(getContext(oEnv), YFCDocument.getDocumentFor(docInput));
            return outDoc;
        }
        finally
        {
            cat.endTimer("manageOpportunity");
        }
    
}

public Document changeOpportunityStatus(YFSEnvironment oEnv, Document docInput)
{
             
     cat.beginTimer("changeOpportunityStatus");
         if(YFCLogManager.verboseEnabled)
             cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(oEnv)).append(":").append(YFCLogUtil.toString(docInput)).toString());
         try
         {
               // Status changes go through a new OMPOpportunityStatusManager, which returns a DOM
               // document directly.
               OMPOpportunityStatusManager oOPPStatMgr = new OMPOpportunityStatusManager();
             Document outDoc = oOPPStatMgr.changeOpportunityStatus(getContext(oEnv), YFCDocument.getDocumentFor(docInput));
             return outDoc;
         }
         finally
         {
             cat.endTimer("changeOpportunityStatus");
         }
     
  
}

public Document getOpportunityList(YFSEnvironment oEnv, Document docInput)
{
     cat.beginTimer("getOpportunityList");
       if(YFCLogManager.verboseEnabled)
           cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(oEnv)).append(":").append(YFCLogUtil.toString(docInput)).toString());
       try
       {
           // Listing reuses OMPOpportunityManager, which returns the DOM document directly.
           OMPOpportunityManager oOppMgr = new OMPOpportunityManager();
           Document outDoc = oOppMgr.getOpportunityList(getContext(oEnv), YFCDocument.getDocumentFor(docInput));
           return outDoc;
       }
       finally
       {
           cat.endTimer("getOpportunityList");
       }
      
}

public Document getOpportunityDetails(YFSEnvironment oEnv, Document docInput)
{
     cat.beginTimer("getOpportunityDetails");
      if(YFCLogManager.verboseEnabled)
          cat.verbose((new StringBuilder()).append("Parameters:").append(YFCLogUtil.toString(oEnv)).append(":").append(YFCLogUtil.toString(docInput)).toString());
      try
      {
          // Detail lookup reuses OMPOpportunityManager, which returns the DOM document directly.
          OMPOpportunityManager oOppMgr = new OMPOpportunityManager();
          Document outDoc = oOppMgr.getOpportunityDetails(getContext(oEnv), YFCDocument.getDocumentFor(docInput));
          return outDoc;
      }
      finally
      {
          cat.endTimer("getOpportunityDetails");
      }
   
}

	   
/**
 * get available inventory
 */
public Document getAvailableInventory(YFSEnvironment oEnv, Document input)
{
    // Builds buffer parameters from the request, fetches the getAvailableInventory template with
    // them, and passes the template root to the OMPPromiseAvailability singleton.
    YFCDocument docInput = YFCDocument.getDocumentFor(input);

    YFSContext ctx = getContext(oEnv);

    Map mapBufParams = getBufParamsFromInputXML(ctx, docInput.getDocumentElement());

    // The template lookup receives the map from getBufParamsFromInputXML alongside the input. A
    // null template throws YFS10379 naming getAvailableInventory.
    YFCDocument template = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getAvailableInventory", docInput, mapBufParams);

    if(template == null) {
         YFCException ex = new YFCException("YFS10379");
         ex.setAttribute("API", "getAvailableInventory");
         throw ex;
    }

    YFCDocument docOut = OMPPromiseAvailability.getInstance().getAvailableInventory(ctx, docInput, template.getDocumentElement());

    return docOut.getDocument();
}
/**
 * Builds the parameter map for the template lookup with at most two keys, ENTERPRISE and
 * DocumentType.
 */
private Map getBufParamsFromInputXML(YFSContext ctx, YFCElement root)
{

    Map mapBufParams = new HashMap();

    // An explicit ENTERPRISE attribute wins. Otherwise CallingOrganizationCode, or
    // OrganizationCode when that is blank, is resolved to its organization's primary enterprise
    // key. OrganizationCode=STORE1 whose primary enterprise is ENT gives ENTERPRISE=ENT, while an
    // organization the factory cannot find leaves ENTERPRISE out.
    if(root.hasAttribute("ENTERPRISE"))
        mapBufParams.put("ENTERPRISE", root.getAttribute("ENTERPRISE"));
    else
    if(root.hasAttribute("CallingOrganizationCode") || root.hasAttribute("OrganizationCode"))
    {
        String sOrg = root.getAttribute("CallingOrganizationCode");
        if(YFCCommon.isVoid(sOrg))
            sOrg = root.getAttribute("OrganizationCode");
        if(!YFCCommon.isVoid(sOrg))
        {
            YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(ctx, sOrg);
            if(oOrg != null)
                mapBufParams.put("ENTERPRISE", oOrg.getPrimary_Enterprise_Key());
        }
    }
    // DocumentType is always put, even when the attribute is blank.
    mapBufParams.put("DocumentType", root.getAttribute("DocumentType"));

    return mapBufParams;
}

	public org.w3c.dom.Document getApplicablePricingRulesForOrder(YFSEnvironment env,
			org.w3c.dom.Document inDoc) {
		// Requires a root, and passes the root element rather than the document to
		// YFSGetApplicablePricingRulesForOrder. Its DOM reply is returned directly.
		cat.beginTimer("APIImpl:getApplicablePricingRulesForOrder");
		try {
			YFCElement root = YFCDocument.getDocumentFor(inDoc).getDocumentElement();
			YFSContext ctx = getContext(env);
			if (root == null) {
				throw new YFCException();
			}
			YFSGetApplicablePricingRulesForOrder apiInst = new YFSGetApplicablePricingRulesForOrder();
			org.w3c.dom.Document outDoc = apiInst.getApplicablePricingRulesForOrder(ctx, root);
			return outDoc;
		}

		finally {
			cat.endTimer("APIImpl:getApplicablePricingRulesForOrder");
		}
	}

	public Document getOrderHoldTypeList(YFSEnvironment env, Document inDoc) {
		cat.beginTimer("getOrderHoldTypeList");
		if (cat.isVerboseEnabled()) {
			if (cat.isVerboseEnabled()) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ 
							YFCLogUtil.toString(inDoc));
			}
		}
		
		// The API template's root becomes the element template of the listOrderHoldType entity
		// call, instead of being set through setEntityTemplate as the other lists do.
		YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
		YFSContext ctx = getContext(env);
		YFCDocument entityTemplate = YCPTemplateManager.getInstance().getAPITemplate(ctx, "getOrderHoldTypeList", inpDoc, null);
		
		final YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, 
				"listOrderHoldType",inpDoc, entityTemplate.getDocumentElement()); 

		cat.endTimer("getOrderHoldTypeList");
		return outDoc.getDocument();
	}

	public Document capturePayment(final YFSEnvironment env, final Document inDoc) {
		
		cat.beginTimer("capturePayment");
		
		try {
			// A null input throws YCP0073 before anything else. The environment is cast directly
			// to YFSContext instead of going through getContext, so a different environment type
			// raises ClassCastException at that cast.
			if (inDoc == null) {
				throw new YFCException("YCP0073");
			}
			if (cat.isVerboseEnabled()) {
				if (cat.isVerboseEnabled()) {
					cat.verbose("Parameters:" + YFCLogUtil.toString(env) +":"+ YFCLogUtil.toString(inDoc));
				}
			}
			
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			OMPCapturePayment oCapturePayment = new OMPCapturePayment();
			
			YFCDocument outDoc = oCapturePayment.capturePayment((YFSContext)env, inpDoc);
			
			return outDoc.getDocument();
		}
		finally {
			cat.endTimer("capturePayment");
		}		
	}

    public Document getPaymentCardTypeList(YFSEnvironment env, Document inDoc)
    {
        // Entity list of payment card types through listPaymentCardType, with the
        // getPaymentCardTypeList template set first.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPaymentCardTypeList", inpDoc, "listPaymentCardType");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPaymentCardType", inpDoc);
        return outDoc.getDocument();
    }

    public Document getPaymentCardTypeDetails(YFSEnvironment env, Document inDoc)
    {
        // Entity detail of one payment card type through getPaymentCardType, with the
        // getPaymentCardTypeDetails template set first.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "getPaymentCardTypeDetails", inpDoc, "getPaymentCardType");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getPaymentCardType", inpDoc);
        return outDoc.getDocument();
    }

    public Document managePaymentCardType(YFSEnvironment env, Document inDoc)
    {
        // The template and entity call both use managePaymentCardType, and the reply is returned
        // without a null check.
        YFSContext ctx = getContext(env);
        YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
        YCPTemplateManager.getInstance().setEntityTemplate(ctx, "managePaymentCardType", inpDoc, "managePaymentCardType");
        YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "managePaymentCardType", inpDoc);
        return outDoc.getDocument();
    }

}
