/*
 * Processes the payments of one order given as an Order document. The public entry first validates
 * the root and loads the output template. It then opens a separate transaction context, where it
 * runs changeOrder when payment methods or pending changes need it, runs request collection and
 * commits. If any charge transaction of the order still needs processing, it then executes
 * collection with the secure authentication codes taken from the input and synchronises the charge
 * records in the caller's context. Instance fields carry the dependency flag and the
 * authentication-code maps between these steps, so one instance holds the state of a call in
 * progress.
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
import java.util.Map;

public class YFSProcessOrderPayments implements YFSAPILiterals,
		YFSConsts, YFSErrors, OMPLiterals {

	/**
	 * Name of the payment-method list child under Order; also returned by
	 * getPaymentMethodListXMLName.
	 */
	private final static String PAYMENT_METHODS_LIST_ELEMENT = "PaymentMethods";

	/**
	 * Default Logger
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSRequestCollection.class);

	/**
	 * Set when either request collection or execute collection reports
	 * HasUnmetTransactionDependencies; nothing here resets it to false, and it reaches the output
	 * only if the template asks for that attribute.
	 */
	private boolean _hasUnmetDependencies = false;

	/**
	 * Payment key to secure authentication code; filled for payment methods stripped from the
	 * input and, after changeOrder, for those resolved through temporary ids; handed to
	 * executeCollection.
	 */
	private Map<String, String> mapPaymentSecureAuthentication = new HashMap<String, String>();

	/**
	 * Temporary id (as a string) to secure authentication code for payment methods that stay in
	 * the input and go through changeOrder; read back by updatePaymentSecureAuthenticationMap.
	 */
	private Map<String, String> mapTempSecureAuthentication = new HashMap<String, String>();

	public YFSProcessOrderPayments() {
		cat.debug("YFSProcessOrderPayments");
	}

	/**
	 * Processes the payments of an order.
	 * 
	 * @param oEnv
	 *            the environment context
	 * @param inDoc
	 *            an Order document, optionally with PaymentMethods and
	 *            ChargeTransactionDetails
	 * @return the order output built from the processOrderPayments template
	 */
	public YFCDocument processOrderPayments(YFSContext oEnv,
			YFCDocument inDoc) throws YFCException {

		// Fails fast with YFS10363 unless the root element is Order, before any context or
		// template work.
		this.validateInput(inDoc);

		boolean applyPendingChanges = false;

		YFCDocument docAddPayments = null;

		YFCElement documentElement = inDoc.getDocumentElement();

		YFCElement ePaymentMethods = documentElement.getChildElement(PAYMENT_METHODS_LIST_ELEMENT);

		// Set ProcessOrderPaymentMode
		documentElement.setAttribute("ProcessOrderPaymentMode", "Y");

		// The template shapes the final output and also decides whether
		// HasUnmetTransactionDependencies and RemainingAmountToAuth are written.
		YFCDocument templateDoc = YCPTemplateManager.getInstance().getTemplateDocument(oEnv, "processOrderPayments", inDoc);
		
		if (templateDoc == null || templateDoc.getDocumentElement() == null){
			throw new YFCException("YFS10379", "processOrderPayments");
		}
		
		try {
		    // Runs changeOrder and request collection in their own context, which is committed
		    // before this method goes on. That work is persisted apart from the caller's
		    // transaction. The call also edits inDoc in place: it strips or tags PaymentMethod
		    // elements and may add PendingChanges, so every later step sees the edited document.
		    this.requestCollectionInNewBoundary(oEnv, inDoc, applyPendingChanges);
		    } catch (Exception e) {
		        throw new YFCException(e);
		    } 

		Double reducedRemainingAmount = null;
		// Reloads the order through the caller's context and skips execution entirely when no
		// charge transaction needs processing.
		if (shouldContinue(oEnv, inDoc)){
			try{
				YFCDocument outDoc = YFSExecuteCollection.executeCollection(oEnv, inDoc, mapPaymentSecureAuthentication);

				if (outDoc != null && outDoc.getDocumentElement().getBooleanAttribute("HasUnmetTransactionDependencies", false)) {
					_hasUnmetDependencies = true;
				}
				// Returns a reduced RemainingAmountToAuth from synchronisation, or null when
				// nothing was reduced.
				reducedRemainingAmount = updateRecords(oEnv, inDoc);
			} finally {
				// Clears both authentication-code maps even when execution throws, so the codes do
				// not outlive this pass.
				this.mapTempSecureAuthentication.clear();
				this.mapPaymentSecureAuthentication.clear();
			}
		}

		// Built from the caller's context after all updates, so the header reflects the processed
		// charges.
		YFCDocument outDoc = this.getOutputDocument(oEnv, inDoc, templateDoc);
		
		 massageOutputForRemainingAuthAmount(oEnv, outDoc, templateDoc, reducedRemainingAmount);
		
		return outDoc;
	}

	/**
	 * Overrides RemainingAmountToAuth on the output only when a reduced amount exists and both the
	 * output and the template have ChargeTransactionDetails with that attribute listed. For
	 * example, if updateAndSynch returned 25.0, the attribute written by getXML is replaced with
	 * 25.0.
	 */
	private void massageOutputForRemainingAuthAmount(YFSContext oEnv,
			YFCDocument outDoc, YFCDocument templateDoc,
			Double reducedRemainingAmt) {
		
		
		if (reducedRemainingAmt !=null){
			
			YFCElement chargeTransactionsNode = outDoc.getDocumentElement().getChildElement("ChargeTransactionDetails");
			
			YFCElement eleChargeTransTemplate = templateDoc.getDocumentElement().getChildElement("ChargeTransactionDetails");
			
			if (chargeTransactionsNode != null && eleChargeTransTemplate != null && eleChargeTransTemplate.hasAttribute("RemainingAmountToAuth") ){
				if ( cat.isDebugEnabled() ) {
					cat.debug("RemainingAmountToAuth reduced to " + reducedRemainingAmt + ". Reseting the attribute on the output." );
				}
				
				chargeTransactionsNode.setAttribute("RemainingAmountToAuth", reducedRemainingAmt);
			}
		
		}
		
	}

	/**
	 * Loads the header from the Order root attributes and tests its charge transactions in list
	 * order. The loop stops at the first one that shouldProcess accepts. A null document, a null
	 * root or an empty list yields false.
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

			// oEnv, Enterprise, OrderNo, OrderHeaderKey, eOrder, DocumentType
			oOrderHeader = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprisecode, sOrderNo, sOrderHeaderKey, "", rootNode.getAttribute("DocumentType"));

			List chargeList = oOrderHeader.getChargeTransactionDetailList();

			Iterator chargeIterator = chargeList.iterator();

			// Continue as soon as any charge transaction needs processing
			while (chargeIterator.hasNext() && !shouldContinue) {
				YFS_Charge_Transaction nextCharge = (YFS_Charge_Transaction) chargeIterator
						.next();
				shouldContinue = YFSExecuteCollection.shouldProcess(null,
						nextCharge);
			}

		}

		if (cat.isDebugEnabled()) {
			cat.debug("ShouldContinue:" + shouldContinue);
		}
		
		return shouldContinue; 
	}

	/**
	 * Synchronises charge records for the order while the header carries
	 * processOrderPaymentsFlow=Y, then clears that flag; returns null if the header or charge
	 * summary is missing.
	 */
	private Double updateRecords(YFSContext oEnv, YFCDocument inDoc) {
		// Get the order header already working with.
		YFS_Order_Header oOrderHeader = getOrderHeader(oEnv, inDoc);
		Double reducedRemainingAmount = null;
		
		if (oOrderHeader != null) {
			
			// Marks the order as being in the processOrderPayments flow while updating.
			oOrderHeader.setAttribute("processOrderPaymentsFlow", "Y");
			
			YFSRequestCollection oRC = new YFSRequestCollection();
			
			YFSChargeSummary chargeSummary;
			// Reuses a cached charge summary when the header has one; otherwise request collection
			// recomputes it.
			if (YFSPaymentCommon.isChargeSummaryCached(oOrderHeader)) {
				chargeSummary = YFSPaymentCommon
						.getCachedChargeSummary(oEnv, oOrderHeader,
								true, true);
			} else {
				chargeSummary = oRC.getDataForRequestCollection(
						oEnv, oOrderHeader);
			}
			if (chargeSummary != null) {
				// Get the payment rule for the order.
				YFS_Payment_Rule oPaymentRule = YFSPaymentCommon
						.getPaymentRule(oEnv, oOrderHeader);
				// Mapped requests take on their processed amounts before updateAndSynch, which
				// uses the same payment rule to produce the reduced remaining amount.
				oRC.updateMappedRequestsWithProcessedAmounts(oEnv, oOrderHeader, oPaymentRule);
				reducedRemainingAmount = oRC.updateAndSynch(oEnv, oOrderHeader, chargeSummary, oPaymentRule);
			}
			oOrderHeader.setAttribute("processOrderPaymentsFlow", null);
		}
		return reducedRemainingAmount;
	}

	/**
	 * Rejects a null document, a missing root, or a root whose tag is not Order, naming Order as
	 * the expected root on the exception.
	 */
	private void validateInput(YFCDocument oInDoc) {
		if (oInDoc == null || oInDoc.getDocumentElement() == null
				|| !oInDoc.getDocumentElement().getTagName().equals("Order")) {
			YFCException ex = new YFCException("YFS10363");
			ex.setAttribute("Expected Root Node", "Order");
			throw ex;
		}
	}

	/**
	 * Gets a new context from YSCMultiSchemaHelper, whose first pair element is the context. The
	 * method commits on success and rolls back on any exception before wrapping it. The finally
	 * block always removes the partition and closes the context.
	 */
	private void requestCollectionInNewBoundary(YFSContext oOldEnv, YFCDocument inDoc, boolean applyPendingChanges) throws Exception {
	    
	    cat.beginTimer("requestCollectionInNewBoundary");
	    YFSContext newCtx = null;
        Object[] pair = null;
        String classMethodName = "YFSProcessOrderPayments.requestCollectionInNewBoundary";
        try{
	    // get a new transaction context
        pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oOldEnv, classMethodName);
	    
        newCtx = (YFSContext) pair[0];
        
        if(cat.isDebugEnabled()) {
            cat.debug("oOldEnv.getDBDate" + oOldEnv.getDBDate());
            cat.debug("oEnv.getDBDate() old " + newCtx.getDBDate());
        }
	    
	    // Gives the new context the caller's database time so both contexts stamp records with the
	    // same date.
	    newCtx.setDBTime(oOldEnv.getDBDate());
	    
	    if(cat.isDebugEnabled()) {
            cat.debug("Checking for oOldEnv is an instance of "
                    + "ClientVersionSupport : " + oOldEnv.getClass());
            cat.debug("Checking for newCtx is an instance of "
                    + "ClientVersionSupport : " + newCtx.getClass());
        }
	    
	    // Client properties are copied only when both contexts implement ClientVersionSupport.
	    if (oOldEnv instanceof ClientVersionSupport
	            && newCtx instanceof ClientVersionSupport) {
	        if (cat.isDebugEnabled()) {
                cat.debug("Setting the ClientVersionSupport object"
                        + ((ClientVersionSupport) oOldEnv)
                                .getClientProperties());
            }
	        ((ClientVersionSupport) newCtx)
	                .setClientProperties(((ClientVersionSupport) oOldEnv)
	                        .getClientProperties());
	    }
	    if(cat.isDebugEnabled()) {
            cat.debug("oEnv.getDBDate() after setting from oOldEnv" + newCtx.getDBDate());
        }
        
	    YFCDocument outDoc = null;
	    YFCElement rootNode = null;
	    YFS_Order_Header oOrderHeader = null;

	    if (inDoc != null) {
	        rootNode = inDoc.getDocumentElement();
        }

	    if (rootNode != null) {
	        oOrderHeader = YFSSuperOrderManager.getOrderHeader(newCtx, rootNode.getAttribute("EnterpriseCode"),
	                rootNode.getAttribute("OrderNo"),
	                rootNode.getAttribute("OrderHeaderKey"), "",
	                rootNode.getAttribute("DocumentType"));
            // validateAndPrepareForChangeOrderCall is the left operand, so it always runs and
            // edits the input even when pending changes alone trigger changeOrder.
            if (validateAndPrepareForChangeOrderCall(rootNode) || oOrderHeader.hasPendingChanges()) {
                outDoc = YFCDocument.createDocument();
                // Asks changeOrder to apply the header's pending changes by appending
                // PendingChanges with ApplyPendingChanges=Y to the input root.
                if (oOrderHeader.hasPendingChanges()) {
                    YFCElement ePendingChanges = inDoc.createElement("PendingChanges");
                    rootNode.appendChild(ePendingChanges);
                    ePendingChanges.setAttribute("ApplyPendingChanges", "Y");
                }
                // The mode flag is set only around changeOrder and cleared afterwards on the
                // header.
                oOrderHeader.setAttribute("ProcessOrderPaymentMode", "Y");
                
                YFSManageOrder.changeOrder(newCtx, inDoc, outDoc);
                
                oOrderHeader.setAttribute("ProcessOrderPaymentMode", null);
                
                // Must follow changeOrder, because only then do the saved payment methods carry
                // their TempSACID and real payment key.
                updatePaymentSecureAuthenticationMap(oOrderHeader);
                
            }
    
	    }
	    YFSRequestCollection requestCollection = new YFSRequestCollection(); 
	    // Request collection runs whether or not changeOrder ran; the changeOrder output is
	    // discarded here.
	    outDoc = requestCollection.requestCollection(newCtx, inDoc);
        if ((outDoc != null)
		        && (outDoc.getDocumentElement().getBooleanAttribute("HasUnmetTransactionDependencies", false))) {
		    this._hasUnmetDependencies = true;
		}
	    newCtx.commit();
	    } catch(Exception e) {
	        if (newCtx != null) {
	            newCtx.rollback();
	        }
	        throw new YFCException(e);
	    } finally {
            YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair,
                    classMethodName);
	        if (newCtx != null) {
                newCtx.close();
                }
	        cat.endTimer("requestCollectionInNewBoundary");
	        }
		}

	
    /**
     * Serialises the header through the template root into a new document and adds the dependency
     * flag only where the template lists it.
     */
    private YFCDocument getOutputDocument(YFSContext oEnv,
			YFCDocument inDoc, YFCDocument templateDoc) {
		YFS_Order_Header oOrder = null;
		YFCElement root = null;
		YFCElement orderElem = null;

		// Get the order header already working with.
		oOrder = getOrderHeader(oEnv, inDoc);

		root = templateDoc.getDocumentElement();
		YFCDocument retDoc = YFCDocument.createDocument();
		orderElem = oOrder.getXML(retDoc, root);

		if (root.hasAttribute("HasUnmetTransactionDependencies")) {
			orderElem.setAttribute("HasUnmetTransactionDependencies",
					this._hasUnmetDependencies);
		}

		retDoc.appendChild(orderElem);
		return retDoc;
	}

    /**
     * Returns null when the document or its root is null; otherwise looks the header up by
     * enterprise, order number, header key and document type.
     */
    private YFS_Order_Header getOrderHeader(YFSContext oEnv,
            YFCDocument inDoc) {
		YFCElement rootNode = null;
		YFS_Order_Header oOrder = null;

		if (inDoc != null) {
			rootNode = inDoc.getDocumentElement();
        }

		if (rootNode != null) {
			String sOrderHeaderKey = rootNode.getAttribute("OrderHeaderKey");
			String sEnterprisecode = rootNode.getAttribute("EnterpriseCode");
			String sOrderNo = rootNode.getAttribute("OrderNo");

			oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, sEnterprisecode, sOrderNo, sOrderHeaderKey, "", rootNode.getAttribute("DocumentType"));
		}
		return oOrder;
	}

	
    public static String getPaymentMethodListXMLName() {
		return PAYMENT_METHODS_LIST_ELEMENT;
	}

    /**
     * This method returns true if change order call is required after this
     * method. Reason: modified PaymentMethods list must be sent to changeorder
     */
    private boolean validateAndPrepareForChangeOrderCall(YFCElement inElm) {
        YFCElement ePaymentMethods = inElm.getChildElement(PAYMENT_METHODS_LIST_ELEMENT);
		boolean requiredChange = false;
		// Temporary ids start at 1 and increase by one for each PaymentMethod kept for
		// changeOrder.
		int iTempId = 1;
		if (!YFCCommon.isVoid(ePaymentMethods)) {

			Iterator<YFCElement> i = ePaymentMethods.getChildren("PaymentMethod");

			while (i.hasNext()) {

				YFCElement ePaymentMethod = i.next();
				String sPaymentKey = ePaymentMethod.getAttribute("PaymentKey");
				String sSAC = ePaymentMethod.getAttribute("SecureAuthenticationCode");

				// Counts every attribute on the element, so any attribute beyond PaymentKey and
				// SecureAuthenticationCode keeps it in the input.
				int iAttributeSize = ePaymentMethod.getAttributes().keySet().size();

				// if Payment Key and/or SAC are only available in PaymentMethod
				// element
				// Remove that ePaymentMethod and prepare a Map
				if ((iAttributeSize == 2 && !YFCCommon.isVoid(sPaymentKey) && !YFCCommon
						.isVoid(sSAC))
						|| (iAttributeSize == 1 && (!YFCCommon
								.isVoid(sPaymentKey) || !YFCCommon
								.isVoid(sSAC)))) {

					// For example, PaymentKey="P1" and SecureAuthenticationCode="123" alone give
					// two attributes; the map gets P1 to 123 and the element is removed through
					// the iterator without forcing changeOrder.
					mapPaymentSecureAuthentication.put(sPaymentKey, sSAC);
					i.remove();

				}
				// if any Other attribute is available apart from
				// PaymentKey/SAC,
				// then PaymentMethod cannot be removed
				// Prepare a TempID and SAC attribute for Order Update.
				else {

					// A void code is stored as an empty string so the temporary id still has a map
					// entry.
					if (YFCCommon.isVoid(sSAC)) {
						sSAC = "";
					}
					// With PaymentKey, PaymentType and a code, the first such element gets
					// TempSACID=1, the map gets "1" to the code, the code attribute is removed,
					// and changeOrder is required.
					ePaymentMethod.setAttribute("TempSACID", iTempId);
					mapTempSecureAuthentication.put("" + iTempId, sSAC);
					ePaymentMethod
							.removeAttribute("SecureAuthenticationCode");
					requiredChange = true;
					iTempId++;

				}

			}
		}

		return requiredChange;

	}


	/**
	 * For each payment method on the header that has a TempSACID, looks up its code, clears the
	 * temporary id, and stores the code under the real payment key for executeCollection.
	 */
	private void updatePaymentSecureAuthenticationMap(
			YFS_Order_Header oOrder) {

		Iterator<YFS_Payment> i = oOrder.getPaymentMethodList().iterator();

		while (i.hasNext()) {
			YFS_Payment oPaymentMethod = (YFS_Payment) i.next();
			String sSACID = (String) oPaymentMethod.getAttribute("TempSACID");
			if (!YFCCommon.isVoid(sSACID)) {
				String sSecureAuthenticationCode = this.mapTempSecureAuthentication
						.get(sSACID);
				// Clears the temporary id on the payment record once its code has been moved into
				// the payment-key map.
				oPaymentMethod.setAttribute("TempSACID", null);
				this.mapPaymentSecureAuthentication.put(
						oPaymentMethod.getPayment_Key(),
						sSecureAuthenticationCode);
			}
		}

	}

}
