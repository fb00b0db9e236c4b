/*
 * Processes the payments of an order given as an Order document. processOrderPayments validates
 * the root, marks the input with ProcessOrderPaymentMode and loads the output template. It then
 * opens a separate context that runs changeOrder when payment methods or pending changes need it,
 * followed by request collection, and commits or rolls back that context as one unit. Back in the
 * caller's context it executes collection and updates and synchronizes charge records, but only if
 * some charge transaction still needs processing. The instance fields carry state between these
 * steps, so each call relies on the maps and flag set during that same call.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.interop.client.ClientVersionSupport;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Processes the payments of an order: payment changes and request collection
 * run in a separate transaction boundary, after which collection is executed
 * and the charge records are updated and synchronized.
 */
public class YFSProcessOrderPayments implements YFSAPILiterals, YFSConsts, YFSErrors,  OMPLiterals {

    private static final String PAYMENT_METHODS_LIST_ELEMENT = "PaymentMethods";
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);
	/**
	 * Set to true when the output of either request collection or execute collection reports
	 * HasUnmetTransactionDependencies; it is only copied to the result when the template asks for
	 * that attribute.
	 */
	private boolean _hasUnmetDependencies = false;

	/**
	 * Payment key to secure authentication code, filled from payment methods removed from the
	 * input and, after changeOrder, from temporary ids; it is handed to executeCollection and
	 * cleared once that step ends.
	 */
	private java.util.Map<String, String> mapPaymentSecureAuthentication = new HashMap<String, String>();
	/**
	 * Temporary id ("1", "2", ...) to secure authentication code for payment methods that go to
	 * changeOrder with the code stripped out.
	 */
	private java.util.Map<String, String> mapTempSecureAuthentication = new HashMap<String, String>();

    public YFSProcessOrderPayments()
    {
        cat.debug("YFSProcessOrderPayments");
    }

    /**
	 * This is the entry point function.
	 * 
	 * @param oEnv
	 *            YFSContext object
	 * @param inDoc
	 *            Input document as specified in the API documentation
	 * 
	 * @return Output document as specified by the API documentation for the API
	 * @throws YFCException
	 */
    public YFCDocument processOrderPayments(YFSContext oEnv, YFCDocument inDoc) throws YFCException
    {
        YFCElement documentElement;
        // validate the input document
        validateInput(inDoc);
        
        boolean applyPendingChanges=false;
        
        YFCDocument docAddPayments=null;

        documentElement = inDoc.getDocumentElement();
        
    	documentElement.getChildElement(PAYMENT_METHODS_LIST_ELEMENT);

    	//add a new input attribute which separates the flow between the processOrderPayment API and other payment related api calls.
        documentElement.setAttribute("ProcessOrderPaymentMode", "Y");

        // fetch the template
        YFCDocument templateDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv, "processOrderPayments",
                inDoc);
        // The template is checked before any payment work, so a missing template fails before the
        // separate context commits anything.
        if (templateDoc == null || templateDoc.getDocumentElement() == null)
        {
            throw new YFCException("YFS10379", "processOrderPayments");
        }

        // add or remove payments in a new boundary
        try
        {
            // Work done here is committed in its own context before execute collection runs in
            // oEnv, so it stays committed even if later steps fail.
            requestCollectionInNewBoundary(oEnv, inDoc, applyPendingChanges);
        }
        catch (Exception e)
        {
            throw new YFCException(e);
        }
        // Stays null unless updateRecords runs and returns a value, in which case the output's
        // RemainingAmountToAuth is left as getXML produced it.
        Double reducedRemaingAmt = null;
		// Execute collection and the record update are skipped entirely when no charge transaction
		// of the order needs processing.
		if (shouldContinue(oEnv, inDoc)) {
            try
            {
                // execute collection
                YFCDocument outDoc = YFSExecuteCollection.executeCollection(oEnv, inDoc, mapPaymentSecureAuthentication);
    			if(outDoc!=null)
    			{
    	        	if(outDoc.getDocumentElement().getBooleanAttribute("HasUnmetTransactionDependencies", false))
    	        	{
    	        		_hasUnmetDependencies = true;
    	        	}
    			}

    	        // Runs only after execute collection, so the mapped requests are updated with
    	        // amounts that collection has just processed.
    	        reducedRemaingAmt = updateRecords(oEnv, inDoc);
            }
            finally {
            	// Cleared in finally so the authentication codes are dropped even when execute
            	// collection or the update throws.
            	mapTempSecureAuthentication.clear();
            	mapPaymentSecureAuthentication.clear();
            }
        }

        // The order is reloaded in the caller's context, so the output reflects the changes
        // committed in the separate context and the updates made here.
        YFCDocument outDoc=  getOutputDocument(oEnv, inDoc, templateDoc);
		massageOutputForRemainingAuthAmount(oEnv, outDoc,templateDoc,reducedRemaingAmt);
        return outDoc;
    }

	/**
	 * Overrides RemainingAmountToAuth on ChargeTransactionDetails only when a reduced amount
	 * exists, the output has that element and the template names the attribute; for example, a
	 * returned 40.0 replaces whatever value getXML wrote.
	 */
	private void massageOutputForRemainingAuthAmount(YFSContext oEnv,
			YFCDocument outDoc, YFCDocument templateDoc, Double reducedRemainingAmt) {
		

		if(reducedRemainingAmt!=null)
		{
			YFCElement chargeTransactionsNode = outDoc.getDocumentElement().getChildElement("ChargeTransactionDetails");
			YFCElement eleChargeTransTemplate = templateDoc.getDocumentElement().getChildElement("ChargeTransactionDetails");
			if(chargeTransactionsNode!=null)
			{
				if(eleChargeTransTemplate!=null)
				{
					if (eleChargeTransTemplate.hasAttribute("RemainingAmountToAuth"))
					{
						cat.debug("RemainingAmountToAuth reduced to " +  reducedRemainingAmt+". Reseting the attribute on the output.");

						chargeTransactionsNode.setAttribute("RemainingAmountToAuth", reducedRemainingAmt);
					}
				}
			}
		}
	}

	/**
	 * Looks up the order by key, enterprise code, order number and document type, synchronizes its
	 * payment entities, then scans its charge transactions. Returns false for a null document or
	 * root, or for an empty charge list.
	 */
	private boolean shouldContinue(YFSContext oEnv, YFCDocument inDoc)
    {
        boolean shouldContinue = false;

        YFCElement rootNode = null;
        YFS_Order_Header oOrderHeader = null;
        if (inDoc != null)
        {
            rootNode = inDoc.getDocumentElement();
        }
        if (rootNode != null)
        {
            String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
            String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
            String sOrderNo = rootNode.getAttribute("OrderNo");
            oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprisecode, sOrderNo, sOrderHeaderKey, "", rootNode.getAttribute("DocumentType"));
            List chargeList = oOrderHeader.getChargeTransactionDetailList();

            //compare and synch to get correct payment data
			YFSPaymentCommon.syncronizePaymentRelatedEntities(oEnv, oOrderHeader);

            java.util.Iterator chargeIterator = chargeList.iterator();

			YFS_Charge_Transaction nextCharge;
			// The loop stops at the first charge for which shouldProcess returns true, so one
			// qualifying charge is enough.
			for (; chargeIterator.hasNext() && !shouldContinue;) {
				nextCharge = (YFS_Charge_Transaction) chargeIterator.next();
			shouldContinue = YFSExecuteCollection.shouldProcess(null, nextCharge);
		}
		}
		cat.debug("ShouldContinue:" + shouldContinue);
			return shouldContinue;
	}

	/**
	 * Marks the header with processOrderPaymentsFlow while the update runs and clears it
	 * afterwards. Returns the amount from updateAndSynch, or null when no header or no charge
	 * summary is found.
	 */
	private Double updateRecords(YFSContext oEnv, YFCDocument inDoc) {
		YFS_Order_Header oOrderHeader;

		oOrderHeader = getOrderHeader(oEnv, inDoc);
		Double reducedRemainingAmount = null;
		if (oOrderHeader != null) {
			oOrderHeader.setAttribute("processOrderPaymentsFlow","Y");
			YFSRequestCollection oRC = new YFSRequestCollection();
        	YFSChargeSummary chargeSummary;

			{
            	// A cached charge summary is reused when present; otherwise request collection
            	// computes one from the order header.
            	if (YFSPaymentCommon.isChargeSummaryCached(oOrderHeader))
            	{
            		chargeSummary = YFSPaymentCommon.getCachedChargeSummary(oEnv,oOrderHeader,true,true);
            	}
            	else
            	{
            		chargeSummary = oRC.getDataForRequestCollection(oEnv,oOrderHeader);
                }
            }
            if (chargeSummary != null)
			{
				// One payment rule serves both steps, and the mapped requests are updated before
				// updateAndSynch so that synchronization works with the processed amounts.
				YFS_Payment_Rule oPaymentRule = YFSPaymentCommon
						.getPaymentRule(oEnv, oOrderHeader);
                // update mapped requests with processed amounts
				oRC.updateMappedRequestsWithProcessedAmounts(oEnv, oOrderHeader,oPaymentRule);
                // synchronize them with processed amounts
				reducedRemainingAmount = oRC.updateAndSynch(oEnv, oOrderHeader, chargeSummary, oPaymentRule);
			}
			oOrderHeader.setAttribute("processOrderPaymentsFlow",null);
		}
		return reducedRemainingAmount;
	}

    /**
     * Throws YFS10363, with the expected root name attached, for a null document, a missing root
     * or any root other than Order.
     */
    private void validateInput(YFCDocument oInDoc)
    {
        // the api processOrderPayments would take Order as the roote tag, so validate that
        if (oInDoc == null || oInDoc.getDocumentElement() == null || !oInDoc.getDocumentElement().getTagName().equals("Order"))
        {
            YFCException ex = new YFCException("YFS10363");
            ex.setAttribute("Expected Root Node", "Order");
            throw ex;
        }
    }

    /**
     * Obtains a new context from the caller's and loads the order in it. It runs changeOrder if
     * needed, then request collection, and commits only if both succeed. On any exception it rolls
     * back and rethrows wrapped; the finally block always removes the partition and closes the
     * context.
     */
    private void requestCollectionInNewBoundary(YFSContext oOldEnv, YFCDocument inDoc, boolean applyPendingChanges) throws Exception
    {
        cat.beginTimer("requestCollectionInNewBoundary");

        //new object
        YFSContext newCtx = null;
        Object[] pair = null;

        String classMethodName = "YFSProcessOrderPayments.requestCollectionInNewBoundary";
        try
        {
            //get new context
       	 pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oOldEnv, classMethodName);
       	newCtx = (YFSContext) pair[0];
            cat.debug("oOldEnv.getDBDate" + oOldEnv.getDBDate());
            cat.debug("oEnv.getDBDate() old " + newCtx.getDBDate());
            // Gives the new context the caller's database date, so both contexts work with the
            // same time.
            newCtx.setDBTime(oOldEnv.getDBDate());
            cat.debug("Checking for oOldEnv is an instance of ClientVersionSupport : " + oOldEnv.getClass());
            cat.debug("Checking for newCtx is an instance of ClientVersionSupport : " + newCtx.getClass());
            // Client properties are copied only when both contexts implement ClientVersionSupport.
            if(oOldEnv instanceof ClientVersionSupport && newCtx instanceof ClientVersionSupport){
            	cat.debug("Setting the ClientVersionSupport object"+((ClientVersionSupport)oOldEnv).getClientProperties());
            	((ClientVersionSupport)newCtx).setClientProperties(((ClientVersionSupport)oOldEnv).getClientProperties());
            }
            cat.debug("oEnv.getDBDate() after setting from oOldEnv" + newCtx.getDBDate());

            YFCElement rootNode = null;
            YFS_Order_Header oOrderHeader = null;
            if (inDoc != null)
            {
                rootNode = inDoc.getDocumentElement();
            }
            if (rootNode != null)
            {
            oOrderHeader = YFSSuperOrderManager.getOrderHeader(newCtx, rootNode.getAttribute("EnterpriseCode"), rootNode.getAttribute("OrderNo"), rootNode.getAttribute(
                    "OrderHeaderKey"), "", rootNode.getAttribute("DocumentType"));

                // changeOrder is called only if payment methods in the input require it
                // or if the order has pending changes

			if(validateAndPrepareForChangeOrderCall(rootNode) || oOrderHeader.hasPendingChanges())
                {
                    YFCDocument outDoc = YFCDocument.createDocument();


                    // Adds PendingChanges with ApplyPendingChanges=Y to the input so that
                    // changeOrder applies the order's pending changes.
                    if (oOrderHeader.hasPendingChanges())
                    {
                        YFCElement ePendingChanges = inDoc.createElement("PendingChanges");
                        rootNode.appendChild( ePendingChanges);
                        ePendingChanges.setAttribute("ApplyPendingChanges" , "Y");
                    }
                    //set temporary status
                    oOrderHeader.setAttribute("ProcessOrderPaymentMode","Y");

                    // ProcessOrderPaymentMode is set on the header only around this call and reset
                    // straight after it.
                    YFSManageOrder.changeOrder(newCtx, inDoc, outDoc);
                    //remove temporary status
                    oOrderHeader.setAttribute("ProcessOrderPaymentMode",null);

                    // Payment methods created by changeOrder carry the TempSACID from the input,
                    // which lets their codes be re-keyed by payment key.
                    updatePaymentSecureAuthenticationMap(oOrderHeader);
                }


            }
			// call request collection


            YFSRequestCollection requestCollection = new YFSRequestCollection();

        	// Request collection runs whether or not changeOrder ran, in the same uncommitted
        	// context.
        	YFCDocument outDoc = requestCollection.requestCollection(newCtx, inDoc);
			if(outDoc!=null)
			{
	        	if(outDoc.getDocumentElement().getBooleanAttribute("HasUnmetTransactionDependencies", false))
	        	{
	        		_hasUnmetDependencies = true;
	        	}
			}


            // A single commit covers changeOrder and request collection, so a failure in either
            // undoes both.
            newCtx.commit();
        }
        catch (Exception e)
        {
            if (newCtx != null)
            {
                newCtx.rollback();
            }
            throw new YFCException(e);
        }
        finally
        {
        	//Remove partition from context for MSC environment
       	 YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair,classMethodName);
            if (newCtx != null)
	{
		newCtx.close();
	}

            cat.endTimer("requestCollectionInNewBoundary");
        }
    }

    /**
     * Builds the output from the order reloaded in oEnv, shaped by the template root.
     * HasUnmetTransactionDependencies is added only when the template root carries it.
     */
    private YFCDocument getOutputDocument(YFSContext oEnv, YFCDocument inDoc, YFCDocument templateDoc)
    {
        YFS_Order_Header oOrder = getOrderHeader(oEnv, inDoc);
        YFCElement root = templateDoc.getDocumentElement();
        YFCDocument retDoc = YFCDocument.createDocument();
        YFCElement orderElem = oOrder.getXML(retDoc, root);
        if(root.hasAttribute("HasUnmetTransactionDependencies")){
        	orderElem.setAttribute("HasUnmetTransactionDependencies", _hasUnmetDependencies);
        }
        retDoc.appendChild(orderElem);

        return retDoc;
    }

    /**
     * Returns null when the document or its root is missing; otherwise it looks up the order by
     * key, enterprise code, order number and document type.
     */
    private YFS_Order_Header getOrderHeader(YFSContext oEnv, YFCDocument inDoc)
    {
        YFCElement rootNode = null;
        YFS_Order_Header oOrder = null;
        if (inDoc != null)
        {
            rootNode = inDoc.getDocumentElement();
        }
        if (rootNode != null)
        {
            String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
            String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
            String sOrderNo = rootNode.getAttribute("OrderNo");
            oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprisecode, sOrderNo, sOrderHeaderKey, "", rootNode.getAttribute("DocumentType"));
        }
        return oOrder;
    }
    
    /**
     * Gets the payment method list xML name.
     * 
     * @return the payment method list xML name
     */
    public static String getPaymentMethodListXMLName()
    {
        // Same literal as PAYMENT_METHODS_LIST_ELEMENT.
        return "PaymentMethods";
    }

    /**
	 * Validate the input that needs to be passed into changeOrder call. Payment
	 * methods carrying only a payment key and/or a secure authentication code
	 * are removed from the input and their codes remembered; the secure
	 * authentication code of the remaining ones is replaced by a temporary id.
	 * 
	 * @param inElm
	 *            XML Element for order
	 * @return a flag to specify whether or not changeOrder call is required
	 */
	private boolean validateAndPrepareForChangeOrderCall(YFCElement inElm) {
		YFCElement ePaymentMethods = inElm
				.getChildElement(PAYMENT_METHODS_LIST_ELEMENT);

		boolean requiredChange = false;
		int iTempId = 1;
		// Without a PaymentMethods element nothing is rewritten, and no changeOrder call is
		// requested for payment methods.
		if (YFCCommon.isVoid(ePaymentMethods)) {
			return false;
		}
		for (Iterator i = ePaymentMethods.getChildren("PaymentMethod"); i.hasNext();) {
			YFCElement ePaymentMethod = (YFCElement) i.next();

			String sPaymentKey = ePaymentMethod
					.getAttribute("PaymentKey");
			String sSAC = ePaymentMethod
					.getAttribute("SecureAuthenticationCode");

			// Counts every attribute on the element. For example, PaymentKey="P1" plus
			// SecureAuthenticationCode="123" gives 2, so the method is removed and P1 maps to 123;
			// adding a third attribute sends the method to changeOrder instead.
			int iAttributeSize = ePaymentMethod.getAttributes().keySet().size();

			// scenario with only paymentKey and sSAC, both not void
			if (iAttributeSize == 2 && !YFCCommon.isVoid(sPaymentKey)
					&& !YFCCommon.isVoid(sSAC)) {
				mapPaymentSecureAuthentication.put(sPaymentKey, sSAC);
				i.remove();
			} else
			// scenario with a single attribute, either paymentKey or sSAC not void
			if (iAttributeSize == 1 && (!YFCCommon.isVoid(sPaymentKey) || !YFCCommon.isVoid(sSAC)) ) {
			
				mapPaymentSecureAuthentication.put(sPaymentKey, sSAC);
				i.remove();
			} else
			// any other payment method goes to changeOrder with a temporary id in place of sSAC
			{
				// A void code is stored as an empty string, so every temporary id maps to a value.
				if (YFCCommon.isVoid(sSAC)) {
					sSAC = "";
				}
				ePaymentMethod.setAttribute("TempSACID", iTempId);
				mapTempSecureAuthentication.put("" + iTempId, sSAC);
				ePaymentMethod
						.removeAttribute("SecureAuthenticationCode");
				requiredChange = true;
				// Ids start at 1 on each call and advance once per payment method kept for
				// changeOrder.
				iTempId++;
			}
		}
		return requiredChange;
	}

	/**
	 * For each payment method on the order that carries a TempSACID, looks up the code remembered
	 * for that id and stores it under the method's payment key for execute collection.
	 */
	private void updatePaymentSecureAuthenticationMap(YFS_Order_Header oOrder) {
		for (Iterator i = oOrder.getPaymentMethodList().iterator(); i.hasNext();) {
			YFS_Payment oPaymentMethod = (YFS_Payment) i.next();

			String sSACID = (String) oPaymentMethod.getAttribute("TempSACID");

			if (!YFCCommon.isVoid(sSACID)) {
				String sSecureAuthenticationCode = mapTempSecureAuthentication
						.get(sSACID);
				oPaymentMethod.setAttribute(sSACID, null);
				mapPaymentSecureAuthentication.put(oPaymentMethod
						.getPayment_Key(), sSecureAuthenticationCode);
			}
		}
	}
    
    }
