/*
 * Adds payments to an order and collects against them: an Order document has its payment methods
 * applied by a changeOrder, then a request collection runs in a separate transaction that is
 * committed on its own. After that, if any charge transaction of the order qualifies, collection
 * is executed in the caller's context, and mapped requests and the charge summary are
 * synchronised. The result is built from the processOrderPayments template. Secure authentication
 * codes are kept out of the changeOrder input. They are held in two instance maps, re-keyed by
 * payment key once the payments exist, and handed to executeCollection. A flag records unmet
 * transaction dependencies reported by either collection step.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.manage.YFSManageOrder;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Payment;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.util.YFSInitializer;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSProcessOrderPayments implements
		YFSAPILiterals, YFSConsts, YFSErrors, OMPLiterals{

	private static final String PAYMENT_METHODS_LIST_ELEMENT = "PaymentMethods";
       /**
        * Logs under the YFSRequestCollection category, so this class's messages and timers appear
        * there.
        */
       private static YFCLogCategory cat = YFCLogCategory.instance(YFSRequestCollection.class);
       /**
        * Only ever set to true, by requestCollectionInNewBoundary or processOrderPayments when a
        * collection output carries HasUnmetTransactionDependencies; getOutputDocument reads it.
        */
       private boolean _hasUnmetDependencies = false;
	/**
	 * Maps payment key to secure authentication code; filled from key-only payment methods and
	 * after changeOrder from the temporary ids, then passed to executeCollection.
	 */
	private Map<String, String> mapPaymentSecureAuthentication = new HashMap<String, String>();
	/**
	 * Maps temporary id strings ("1", "2", ...) to the code removed from the matching payment
	 * method before changeOrder.
	 */
	private Map<String, String> mapTempSecureAuthentication = new HashMap<String, String>();

	public YFSProcessOrderPayments() {
              cat.debug("YFSProcessOrderPayments");
	}

	/**
	 * Builds a small sample Order input with a PaymentMethods list and prints the output of
	 * processOrderPayments.
	 */
	public static void main(String[] args) throws Exception {


		YFSContext oEnv = null;
		oEnv = new YCPContext("sas", "sdsd");

		YFSInitializer.initialize();

		YFCDocument doc = YFCDocument.createDocument();
		YFCElement elem = doc.createElement("Order");
		elem.setAttribute("OrderNo", "ht4");
		elem.setAttribute("EnterpriseCode", "DEFAULT");
		elem.setAttribute("DocumentType", "0001");
		doc.appendChild(elem);


		YFCElement elem2 = doc.createElement(YFSProcessOrderPayments.getPaymentMethodListXMLName());
		elem.appendChild(elem2);

		elem = elem2;
		elem2 = doc.createElement("PaymentMethod");
		elem.setAttribute("PaymentKey", "34ht4");
		elem.setAttribute("PaymentType", "CREDIT_CARD");
		elem.setAttribute("DocumentType", "0001");
		elem.appendChild(elem2);


		YFCDocument outDoc = (new YFSProcessOrderPayments()).processOrderPayments(oEnv, doc);
		System.out.println(outDoc.getDocumentElement().toString());
	}


	/**
	 * Processes the payments of the order given by the Order input element.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return YFCDocument
	 * @throws com.pelmevel.yfc.util.YFCException
	 */
	public YFCDocument processOrderPayments(
			YFSContext oEnv, YFCDocument inDoc) throws YFCException {
		// Fails with YFS10363 unless the root element is Order.
		validateInput(inDoc);

		boolean applyPendingChanges=false;

		YFCDocument docAddPayments = null;
		YFCElement en = inDoc.getDocumentElement();

		YFCElement ePaymentList = en.getChildElement(PAYMENT_METHODS_LIST_ELEMENT);

		// Marks the input so that later steps reading this document see it is in process order
		// payments mode.
		en.setAttribute("ProcessOrderPaymentMode", "Y");


		// get template and check if it is valid for processOrderPayments api
		YFCDocument templateDoc = YCPTemplateManager
				.getInstance().getTemplateDocument(oEnv,
						"processOrderPayments", inDoc);

		// A missing template is rejected before any database work starts.
		if (templateDoc==null || templateDoc.getDocumentElement()==null) {
			throw new YFCException("YFS10379", "processOrderPayments");
		}


		// This call is done in a new boundary.
		try {
			// This step commits in its own context before collection executes, so its changes
			// persist even if the later steps fail; any failure is rethrown as YFCException.
			requestCollectionInNewBoundary(oEnv, inDoc, applyPendingChanges);

		} catch (Exception re) {
			throw new YFCException(re);
		}

		// if returned true go ahead and execute collection
		if (shouldContinue(oEnv, inDoc)) {
			try {

				YFCDocument outDoc = YFSExecuteCollection.executeCollection(oEnv, inDoc, mapPaymentSecureAuthentication);
                                if(outDoc != null && outDoc.getDocumentElement().getBooleanAttribute("HasUnmetTransactionDependencies", false)){
                                   _hasUnmetDependencies = true;
                                }
				// Update the mapped requests and synchronize the charge summary of the order
				updateRecords(oEnv, inDoc);
			}
			finally {
				// Cleared in finally so codes from this call are not left on the instance, even
				// when executeCollection throws.
				mapTempSecureAuthentication.clear();
				mapPaymentSecureAuthentication.clear();
			}
		}

		// Build the output from the template
		return getOutputDocument(oEnv, inDoc, templateDoc);

	}

	/**
	 * Returns true as soon as one charge transaction of the order passes
	 * YFSExecuteCollection.shouldProcess(null, charge). It returns false when the input has no
	 * root or the order has no qualifying charge.
	 */
	private boolean shouldContinue(YFSContext oEnv, YFCDocument inDoc) {
		boolean shouldContinue = false;
		YFCElement rootNode = null;
		YFS_Order_Header oOrderHeader = null;

		if (inDoc != null) {
			rootNode = inDoc.getDocumentElement();
		}
		if (rootNode != null) {
			String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
			String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
			String sOrderNo = rootNode.getAttribute("OrderNo");

			oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,
					sEnterprisecode, sOrderNo, sOrderHeaderKey, "", rootNode.getAttribute("DocumentType"));

			List chargeList = oOrderHeader.getChargeTransactionDetailList();
			Iterator chargeIterator = chargeList.iterator();
			while(chargeIterator.hasNext() && !shouldContinue){
			  YFS_Charge_Transaction nextCharge = (YFS_Charge_Transaction)chargeIterator.next();
			  shouldContinue = YFSExecuteCollection.shouldProcess(null, nextCharge);
			}
		}

		cat.debug("ShouldContinue:"+shouldContinue);
		return shouldContinue;
	}



	/**
	 * Reloads the order header and asks YFSRequestCollection for its charge summary. Only when one
	 * is returned does it load the payment rule, then update mapped requests with processed
	 * amounts, then synchronise the summary, both steps using the same rule.
	 */
	private void updateRecords(YFSContext oEnv, YFCDocument inDoc) {

		YFCElement rootNode = inDoc.getDocumentElement();
		if (rootNode != null) {
			String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
			String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
			String sOrderNo = rootNode.getAttribute("OrderNo");

			// Get orderheader doc
			YFS_Order_Header oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv,
					sEnterprisecode, sOrderNo, sOrderHeaderKey, "", rootNode.getAttribute("DocumentType"));

			YFSRequestCollection oRC = new YFSRequestCollection();

			YFSChargeSummary chargeSummary = oRC.getDataForRequestCollection(oEnv, oOrderHeader);

			if (chargeSummary != null) {
				YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oEnv, oOrderHeader);
				// Sync the mapped requests with updateMappedRequestsWithProcessedAmounts method
				oRC.updateMappedRequestsWithProcessedAmounts(oEnv, oOrderHeader, oPaymentRule);
				oRC.updateAndSynch(oEnv, oOrderHeader, chargeSummary,oPaymentRule);

			}
		}
	}



    /**
     * Checks that the input document has an Order root element.
     *
     * @param oInDoc
     */

    private void validateInput(YFCDocument oInDoc) {

    	if (null == oInDoc ||
                				null == oInDoc.getDocumentElement() || 
                				!oInDoc.getDocumentElement().getTagName().equals("Order")) {
                				YFCException ex = new YFCException("YFS10363");
                				// Tells the caller which root element was expected.
                				ex.setAttribute("Expected Root Node", "Order");
                				throw ex;
                			}
    }





    /**
	 * This method creates a new context, transfers the DB date from the old
	 * context and performs a changeOrder (when needed) and a RequestCollection
	 * in a new boundary
	 * 
	 * @param oOldEnv
	 * @param inDoc
	 * @throws Exception
	 */
	private void requestCollectionInNewBoundary(YFSContext oOldEnv,
			YFCDocument inDoc, boolean applyPendingChanges) throws Exception {
		// Works in a fresh context from YSCMultiSchemaHelper, whose first pair element is the
		// context. The steps are an optional changeOrder, then request collection, then commit.
		// Any exception rolls back and is rethrown, and finally always releases the partition and
		// closes the context.
		cat.beginTimer("requestCollectionInNewBoundary");
		YFSContext newCtx = null;
		Object[] pair = null;
		String classMethodName = "YFSProcessOrderPayments.requestCollectionInNewBoundary";
		try {
			pair = YSCMultiSchemaHelper.ConnectionHelper
					.getNewContext(oOldEnv, classMethodName);
			newCtx = (YFSContext) pair[0];
                       cat.debug("oOldEnv.getDBDate" + oOldEnv.getDBDate());
                       cat.debug("oEnv.getDBDate() old " + newCtx.getDBDate());
			// Copies the caller's DB time so both contexts work with the same date.
			newCtx.setDBTime(oOldEnv.getDBDate());
                       cat.debug("oEnv.getDBDate() after setting from oOldEnv" + newCtx.getDBDate());


			// Get the Order Header in the new context
			YFCElement rootNode = null;
			YFS_Order_Header oOrderHeader = null;

			if (inDoc != null) {
				rootNode = inDoc.getDocumentElement();
			}
			if (rootNode != null) {
				oOrderHeader = YFSSuperOrderManager.getOrderHeader(newCtx,
						rootNode.getAttribute("EnterpriseCode"),
						rootNode.getAttribute("OrderNo"),
						rootNode.getAttribute("OrderHeaderKey"), "", rootNode.getAttribute("DocumentType"));


				// The payment-method check is the left operand and so always runs, rewriting the
				// input (removing key-only methods, swapping codes for TempSACID) even when
				// pending changes alone trigger the changeOrder.
				if (validateAndPrepareForChangeOrderCall(rootNode) || oOrderHeader.hasPendingChanges())
				{
					// Add payment information
					// Invoke a changeOrder to add the payment information here.
					YFCDocument outDoc = YFCDocument.createDocument();

					if (oOrderHeader.hasPendingChanges()){
						// Asks changeOrder to apply the order's pending changes along with the
						// payment data.
						YFCElement ePendingChanges = inDoc
								.createElement("PendingChanges");
						rootNode.appendChild(ePendingChanges);
						ePendingChanges.setAttribute(
								"ApplyPendingChanges", "Y");
					}

					// Flag the order header as being in process order payments mode during the changeOrder
					oOrderHeader.setAttribute( "ProcessOrderPaymentMode", "Y");

					YFSManageOrder.changeOrder(newCtx, inDoc, outDoc);
					oOrderHeader.setAttribute("ProcessOrderPaymentMode", null);
					// After changeOrder the created payments carry the TempSACID values, which are
					// now turned into payment-key entries.
					updatePaymentSecureAuthenticationMap(oOrderHeader);
				}
			}

			YFSRequestCollection requestCollection = new YFSRequestCollection();
			// Request collection runs in the new context whether or not a changeOrder was made.
			YFCDocument outDoc = requestCollection.requestCollection(newCtx, inDoc);
                        if(outDoc != null && outDoc.getDocumentElement().getBooleanAttribute("HasUnmetTransactionDependencies", false)){
                           _hasUnmetDependencies = true;
                        }       
			// Commits before returning, so the caller's later steps in oEnv see these changes.
			newCtx.commit();

		} catch (Exception e) {

			if (newCtx != null) {
				newCtx.rollback();
			}
			throw new YFCException(e);

		} finally {

			YSCMultiSchemaHelper.ConnectionHelper
					.removePartitionFromContext(pair, classMethodName);

			if (newCtx != null) {
				newCtx.close();
			}

			cat.endTimer("requestCollectionInNewBoundary");
		}
	}



	/**
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @param templateDoc
	 * @return YFCDocument
	 */
	private YFCDocument getOutputDocument(YFSContext oEnv, YFCDocument inDoc, YFCDocument templateDoc) {
		// Read the order header which will be passed as the return doc
		YFS_Order_Header oOrder = getOrderHeader(oEnv, inDoc);

		// The template root drives which order data getXML writes; HasUnmetTransactionDependencies
		// is added only when the template asks for it.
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
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return YFS_Order_Header
	 */
	private YFS_Order_Header getOrderHeader(YFSContext oEnv, YFCDocument inDoc){
		// Returns null when the input document or its root is missing; otherwise loads the header
		// from the root's key, enterprise, order number and document type.
		YFCElement rootNode = null;
		YFS_Order_Header oOrder = null;

		if( inDoc != null ){
			rootNode = inDoc.getDocumentElement();
		}
		if( rootNode != null ){
			String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
			String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
			String sOrderNo = rootNode.getAttribute("OrderNo");

			oOrder = YFSSuperOrderManager.getOrderHeader(oEnv,
					sEnterprisecode, sOrderNo, sOrderHeaderKey, "", rootNode.getAttribute("DocumentType"));
		}
		return oOrder;
	}

	public static String getPaymentMethodListXMLName(){
		return PAYMENT_METHODS_LIST_ELEMENT;
	}

	/**
	 * Determines if changeOrder needs to be called. Payment methods carrying only a
	 * PaymentKey and/or SecureAuthenticationCode are removed from the input and their
	 * codes remembered; the others get a temporary SAC id in place of the code.
	 * @param inElm
	 */
	private boolean validateAndPrepareForChangeOrderCall(YFCElement inElm)
	{
		// Example: a method with only PaymentKey="P1" and SecureAuthenticationCode="X" is stored
		// as P1→X and removed. A method with PaymentType and code "Y" gets TempSACID 1, the temp
		// map gains "1"→"Y", and its code attribute is dropped. The next such method gets
		// TempSACID 2. True is returned when at least one method needs changeOrder.
		YFCElement ePaymentMethods = inElm.getChildElement(PAYMENT_METHODS_LIST_ELEMENT);
		boolean requiredChange = false;
		int iTempId = 1;	

		// Without a PaymentMethods element there is nothing to add, so no changeOrder is needed on
		// this account.
		if(YFCCommon.isVoid(ePaymentMethods))
		{
			return false;
		}

		Iterator<YFCElement> i = ePaymentMethods.getChildren("PaymentMethod");

		while(i.hasNext())
		{
			YFCElement ePaymentMethod = i.next();
			String sPaymentKey = ePaymentMethod.getAttribute("PaymentKey");
			String sSAC = ePaymentMethod.getAttribute("SecureAuthenticationCode");

			// Counts every attribute, so any attribute beyond key and code (for example
			// PaymentType) makes the method one that changeOrder must handle.
			int iAttributeSize = ePaymentMethod.getAttributes().keySet().size();
			if((iAttributeSize == 2 && !YFCCommon.isVoid(sPaymentKey)
					&& !YFCCommon.isVoid(sSAC))
					|| (iAttributeSize == 1
							&& (!YFCCommon.isVoid(sPaymentKey)
									|| !YFCCommon.isVoid(sSAC))))// only key and/or code given, no change needed for this payment method
			{
				mapPaymentSecureAuthentication.put(sPaymentKey, sSAC);
				i.remove();
			}
			else
			{
				if(YFCCommon.isVoid(sSAC))
				{
					// A missing code is stored as an empty string so each TempSACID has a map
					// entry.
					sSAC = "";
				}
				ePaymentMethod.setAttribute("TempSACID", iTempId);
				mapTempSecureAuthentication.put("" + iTempId, sSAC);
				ePaymentMethod.removeAttribute("SecureAuthenticationCode");
				requiredChange = true;
				iTempId = iTempId + 1;
			}

			
		}

		return requiredChange;
	}

	/**
	 * Each payment that carries a TempSACID has its stored code looked up, the temporary attribute
	 * cleared, and the code re-keyed under the payment's Payment_Key. Payments without a TempSACID
	 * are left alone.
	 */
	private void updatePaymentSecureAuthenticationMap(
			YFS_Order_Header oOrder) {
		Iterator<YFS_Payment> i = oOrder.getPaymentMethodList().iterator();
		while(i.hasNext())
		{
			YFS_Payment oPaymentMethod = i.next();
			// Looked up as a string, matching the "" + iTempId keys written during preparation.
			String sSACID = (String) oPaymentMethod.getAttribute("TempSACID");
			if(!YFCCommon.isVoid(sSACID))
			{

				String sSecureAuthenticationCode = mapTempSecureAuthentication.get(sSACID);
				oPaymentMethod.setAttribute("TempSACID", null);
				mapPaymentSecureAuthentication.put(oPaymentMethod.getPayment_Key(), sSecureAuthenticationCode);
			}
		}

	}
}
