/*
 * Handles two point-of-sale transactions on an existing order: recording a sale and voiding a sale
 * after the fact. Each takes an Order XML document and returns an empty Order document. Both entry
 * points strip blank key attributes, detach the PaymentMethods element, load the order header and
 * merge the remaining XML into it. They then record each payment method as an external charge, one
 * at a time, and save the order through the manage-order path. Recording a sale confirms a draft
 * order first and clears the voided state. Voiding rejects drafts, sets an automatic cancel date
 * from a system rule when none exists, and raises one of two events depending on whether any line
 * has a release status in the scheduled range.
 */
package com.pelmevel.omp.business.order.manage;

import com.pelmevel.omp.business.order.YFSConfirmDraftOrder;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.get.YFSOrderDetail_New;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.Iterator;
import java.util.List;

public class YFSPOSOrder implements YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents, YFSStatusDefns, OMPLiterals, OMPErrorCodes {
	
	/**
	 * Logger shared by both entry points, used only to time recordSale and postVoidSale.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPOSOrder.class);
	/**
	 * Manages Record Sale transaction
	 * 
	 * @param inDoc
	 *            inDoc is expected in the following format.
	 *            <Order OrderHeaderKey="" OrderNo="" EnterpriseCode="" DocumentType="" SelectMethod="">
	 *               <PaymentMethods>
	 *                  <PaymentMethod PaymentMethod="" PaymentReference="" MaxChargeLimit="" SvcRequestId="" PaymentAmount="" EntryType="" AuthExpirationDate="" PaymentProcessorName="" DisplayPaymentAmount=""/>
	 *               </PaymentMethods>
	 *            </Order>
	 * 
	 * @throws YFCException
	 * @return An empty Order document.
	 */

	public static YFCDocument recordSale ( YFSContext oEnv , YFCDocument inDoc ) throws YFCException {

		cat.beginTimer("recordSale");
		// Nothing is ever added to this document, so callers receive only an empty Order root.
		YFCDocument oOutDoc = YFCDocument.createDocument("Order");
		YFCElement root = inDoc.getDocumentElement();
		//Sanity check
		validateInputXML(root);
		// Attributes that are present but void are removed, so the lookup in readOrder and the
		// later readXML treat them as absent rather than as values.
		if (root.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(root.getAttribute("OrderHeaderKey"))){
			root.removeAttribute("OrderHeaderKey");
		}
		if (root.hasAttribute("OrderNo") && YFCUtils.isVoid(root.getAttribute("OrderNo"))){
			root.removeAttribute("OrderNo");
		}
		if (root.hasAttribute("EnterpriseCode") && YFCUtils.isVoid(root.getAttribute("EnterpriseCode"))){
			root.removeAttribute("EnterpriseCode");
		}
		if (root.hasAttribute("DocumentType") && YFCUtils.isVoid(root.getAttribute("DocumentType"))){
			root.removeAttribute("DocumentType");
		}
		//remove the PaymentMethods element to prevent handling of payment methods through core
		//order management framework.
		YFCElement paymentMethods = root.getChildElement("PaymentMethods");
		// The element is detached before readXML, so the header never sees the payment methods,
		// but the detached element is kept and passed to recordExternalCharges later.
		if (paymentMethods != null){
			root.removeChild(paymentMethods);
		}
		//Read Order
		YFS_Order_Header oOrder = readOrder( oEnv, root ) ;
		// The order must be loaded first, using the keys on root; readXML then applies the input
		// attributes on top of the loaded header for this call.
		oOrder.readXML(root);

		try{
			//Handle Draft Order
			if (YFCCommon.equals(oOrder.getDraft_Order_Flag(),"Y")){
				// A draft is confirmed before payments and the order change, and the
				// being-confirmed flag is cleared once confirmation returns.
				confirmDraftOrder(oEnv, oOrder);
				oOrder.setDraftBeingConfirmed(false);
			}
			//Handle Payment
			if (paymentMethods != null){
				recordExternalCharges(oEnv, oOrder, root, paymentMethods);
			}
			//Order Change
			changeOrder(oEnv, oOrder, false);
		}finally {
			// Runs in finally, so the timer is closed even when confirmation, payment recording or
			// the change throws.
			cat.endTimer("recordSale");
		}
		return oOutDoc;
	}

	/**
	 * A null root fails with YFS10363; a root not named Order fails with YFS10013, carrying both
	 * the expected and the received node names.
	 */
	private static void validateInputXML(YFCElement root){
		if (root == null){
			throw new YFCException("YFS10363");
		}
		if (!YFCUtils.equals(root.getNodeName(), "Order")){
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root YFCNode ", "Order");
			ex.setAttribute("Actually received YFCNode ", root.getNodeName());
			throw ex;
		}
	}

	private static YFS_Order_Header readOrder(YFSContext oEnv, YFCElement root) {

		YFS_Order_Header oOrder = null;
		String selectMethod = root.getAttribute("SelectMethod");
		// NO_WAIT is used only when getAttribute returns null; any other value is passed through
		// unchanged.
		if ( selectMethod == null )
		{
			selectMethod = "NO_WAIT";
		}
		oOrder = YFSSuperOrderManager.getOrderHeader
		( oEnv ,
				root.getAttribute("EnterpriseCode") ,
				root.getAttribute("OrderNo") ,
				root.getAttribute("OrderHeaderKey") ,
				selectMethod ,
				root.getAttribute("DocumentType") ) ;
		return oOrder;

	}


	private static void confirmDraftOrder(YFSContext oEnv, YFS_Order_Header oOrder) {
		new YFSConfirmDraftOrder();
		YFSConfirmDraftOrder.draftOrderConfirmation(oEnv, oOrder);
	}

	private static void changeOrder ( YFSContext oEnv, YFS_Order_Header oOrder, boolean bPostSaleVoid) {

		// For a sale, the order is marked not voided and the cancel date is cleared. For a void,
		// it is marked voided and a cancel date is set only if none exists yet, so an existing
		// deadline is kept.
		if (!bPostSaleVoid){
			oOrder.setSale_Voided("N");
			oOrder.setAuto_Cancel_Date(YTimestamp.getNullTimestamp());
		}else{
			oOrder.setSale_Voided("Y");
			if (YFCCommon.isVoid(oOrder.getAuto_Cancel_Date())){
				// Cancellation window rule is in hours
				double dPostVoidSaleCancelationWindow = getDefaultPostVoidSaleCancelationWindow(oEnv, oOrder.getRuleMap());
				YTimestamp oCurrentTime = oEnv.getDBDate();
				// The window in hours is turned into seconds before being added to the database
				// time. For example, a rule value of 2.5 gives 2.5 * 3600 = 9000 seconds, and the
				// int cast drops any fractional second. The default of 0 makes the cancel date
				// equal to the current database time.
				oOrder.setAuto_Cancel_Date(YTimestamp.newTimestamp(oCurrentTime, (int) (dPostVoidSaleCancelationWindow * 60 * 60 )));
			}
		}
		// The transaction id and the internal-app flag are set on the header before
		// processManageOrder saves it, so the save runs as the order change transaction.
		oOrder.setTransactionId(oOrder.getOrderChangeTransactionId(oEnv));
		oOrder.setInternal_App("Y");
		new YFSManageOrder();
		YFSManageOrder.processManageOrder(oEnv, oOrder);
	}

	/**
	 * Returns the POST_VOID_SALE_CANCELLATION_WINDOW system rule as hours. If the rule lookup
	 * throws a YFCException, it falls back to 0.
	 */
	private static double getDefaultPostVoidSaleCancelationWindow(YFSContext oEnv, YFCDataBuf oDataBuf){
		String postVoidSaleCancelationWindow = "0";
		double dPostVoidSaleCancelationWindow = 0.00;
		try{
			postVoidSaleCancelationWindow = YFSRuleManager.getSystemRules(oEnv, oDataBuf,"ORDER","POST_VOID_SALE_CANCELLATION_WINDOW");
			dPostVoidSaleCancelationWindow = Double.parseDouble(postVoidSaleCancelationWindow);
		}catch(YFCException ex){
			dPostVoidSaleCancelationWindow = 0.00;
		}
		return dPostVoidSaleCancelationWindow;
	}

	private static void recordExternalCharges(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement root, YFCElement paymentMethods) {
		//Now, iterate over the PaymentMethods
		YFCDocument oInDoc = YFCDocument.createDocument("RecordExternalCharges");
		YFCElement inRoot = oInDoc.getDocumentElement();
		setReferenceAttribs(inRoot, root);
		YFCNodeList paymentMethodList = paymentMethods.getElementsByTagName("PaymentMethod");
		// The payment methods are recorded one per call, in document order, each through its own
		// YFSPaymentCommon.recordExternalCharges call.
		for (int i = 0; i < paymentMethodList.getLength(); i++) {
			YFCElement paymentMethod = (YFCElement) paymentMethodList.item(i);
			processOnePaymentMethod(oEnv, inRoot, paymentMethod);
		}

	}

	private static void setReferenceAttribs(YFCElement inRoot, YFCElement root) {
		inRoot.setAttribute("EnterpriseCode", root.getAttribute("EnterpriseCode"));
		inRoot.setAttribute("OrderNo", root.getAttribute("OrderNo"));
		inRoot.setAttribute("OrderHeaderKey", root.getAttribute("OrderHeaderKey"));
		inRoot.setAttribute("AuditTransactionId", root.getAttribute("AuditTransactionId"));

		inRoot.setAttribute("ModificationReasonCode", root.getAttribute("ModificationReasonCode"));
		inRoot.setAttribute("ModificationReasonText", root.getAttribute("ModificationReasonText"));

		inRoot.setAttribute("ModificationReference1", root.getAttribute("ModificationReference1"));
		inRoot.setAttribute("ModificationReference2", root.getAttribute("ModificationReference2"));
		inRoot.setAttribute("ModificationReference3", root.getAttribute("ModificationReference3"));
		inRoot.setAttribute("ModificationReference4", root.getAttribute("ModificationReference4"));
	}

	private static void processOnePaymentMethod(YFSContext oEnv,
			YFCElement inRoot, YFCElement paymentMethod) {
		// The PaymentMethod left from the previous call is removed, so each call sends exactly
		// one. For example, with two methods, the second call sees only the second method.
		YFCElement oldPaymentMethod = inRoot.getChildElement("PaymentMethod");
		if (oldPaymentMethod != null){
			inRoot.removeChild(oldPaymentMethod);
		}
		inRoot.importNode(paymentMethod);
		// The whole owner document is passed, so the reference attributes set in
		// setReferenceAttribs go with every payment method.
		YFSPaymentCommon.recordExternalCharges(oEnv, inRoot.getOwnerDocument());

	}


	/**
	 * Manages Post Void Sale transaction
	 * 
	 * @param inDoc
	 *            inDoc is expected in the following format.
	 *            <Order OrderHeaderKey="" OrderNo="" EnterpriseCode="" DocumentType="" SelectMethod="">
	 *               <PaymentMethods>
	 *                  <PaymentMethod PaymentMethod="" PaymentReference="" MaxChargeLimit="" SvcRequestId="" PaymentAmount="" EntryType="" AuthExpirationDate="" PaymentProcessorName="" DisplayPaymentAmount=""/>
	 *               </PaymentMethods>
	 *            </Order>
	 * 
	 * @throws YFCException
	 * @return An empty Order document.
	 */

	public static YFCDocument postVoidSale ( YFSContext oEnv , YFCDocument inDoc ) throws YFCException {

		cat.beginTimer("postVoidSale");
		YFCDocument oOutDoc = YFCDocument.createDocument("Order");
		YFCElement root = inDoc.getDocumentElement();
		//Sanity check
		validateInputXML(root);
		if (root.hasAttribute("OrderHeaderKey") && YFCUtils.isVoid(root.getAttribute("OrderHeaderKey"))){
			root.removeAttribute("OrderHeaderKey");
		}
		if (root.hasAttribute("OrderNo") && YFCUtils.isVoid(root.getAttribute("OrderNo"))){
			root.removeAttribute("OrderNo");
		}
		if (root.hasAttribute("EnterpriseCode") && YFCUtils.isVoid(root.getAttribute("EnterpriseCode"))){
			root.removeAttribute("EnterpriseCode");
		}
		if (root.hasAttribute("DocumentType") && YFCUtils.isVoid(root.getAttribute("DocumentType"))){
			root.removeAttribute("DocumentType");
		}
		//remove the PaymentMethods element to prevent handling of payment methods through core
		//order management framework.
		YFCElement paymentMethods = root.getChildElement("PaymentMethods");
		if (paymentMethods != null){
			root.removeChild(paymentMethods);
		}
		//Read Order
		YFS_Order_Header oOrder = readOrder( oEnv, root ) ;
		oOrder.readXML(root);
		// Drafts are rejected before any payment is recorded, and the order number, enterprise and
		// header key are attached to the error.
		if (YFCCommon.equals(oOrder.getDraft_Order_Flag(),"Y")){
			//Cannot do Post Void Sale on a draft order
			YFCException ex = new YFCException("OMP11037_55SP1");
			ex.setAttribute("OrderNo", oOrder.getOrder_No());
			ex.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			ex.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
			throw ex;
		}//Change Order
		try{
			if (paymentMethods != null){
				// Payments are recorded even when the order is already voided. Only the change and
				// the events are skipped then, so a repeated void neither resets the cancel date
				// nor raises the events again.
				recordExternalCharges(oEnv, oOrder, root, paymentMethods);
			}
			if (!YFCCommon.equals(oOrder.getSale_Voided(), "Y")){
				changeOrder(oEnv, oOrder, true);
				//raise events
				raisePostVoidSaleEvents(oEnv, oOrder, root); 
			}
		}catch(YFCException ex){
			// The exception is rethrown unchanged, and the finally block still ends the timer.
			throw ex;
		}finally{
			cat.endTimer("postVoidSale");
		}
		return oOutDoc;
	}

	private static void raisePostVoidSaleEvents(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement root){

		// ON_POST_VOID_SALE_AFTER_SCHEDULE is raised when any line has a scheduled-range status,
		// and ON_POST_VOID_SALE otherwise.
		if (hasAnyScheduleLines(oEnv, oOrder)){
			raisePostVoidSaleEvent(oEnv, oOrder, root, "ON_POST_VOID_SALE_AFTER_SCHEDULE");
		}else{
			raisePostVoidSaleEvent(oEnv, oOrder, root, "ON_POST_VOID_SALE");
		}
	}

	/**
	 * This method goes through the release statuses of the order lines
	 * to determine if at least a single line has a base status between 1500 and 3700.
	 * @param oEnv
	 * @param oOrder
	 * @return true if such a line status is found
	 */
	private static boolean hasAnyScheduleLines(YFSContext oEnv, YFS_Order_Header oOrder){

		boolean bHasScheduleLines = false;
		List colOrderLine = oOrder.getOrderLineList();
		// The outer loop stops at the first line found with a matching status, and the inner break
		// leaves that line's statuses early.
		for (int i = 0; i < colOrderLine.size() && !bHasScheduleLines; i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
			List colLineStatus = oLine.getStatusCollection();
			Iterator statusIter = colLineStatus.iterator();
			while (statusIter.hasNext()) {
				YFS_Order_Release_Status releaseStatus = (YFS_Order_Release_Status) statusIter.next();
				//Skip statuses 1400 and 9000
				if (releaseStatus.getStatus().startsWith("1400") || releaseStatus.getStatus().startsWith("9000")){
					continue;
				}
				// The base status is the first four characters, compared as strings, so each
				// status is assumed to be at least four characters long. For example, 3700.100
				// gives 3700, which is in range, while 3800 is not.
				String sBaseStatus = releaseStatus.getStatus().substring(0,4);
				if ((sBaseStatus.compareTo("1500")>=0) && (sBaseStatus.compareTo("3700")<=0)){
					bHasScheduleLines = true;
					break;
				}																	
			}
		}

		return bHasScheduleLines;
	}

	private static void raisePostVoidSaleEvent(YFSContext oEnv, YFS_Order_Header oOrder, YFCElement root, String sEventId) {

		YFSEventManager oEventManager = new YFSEventManager();
		String sTranId = oOrder.getOrderChangeTransactionId(oEnv);
		// The event document is built only when the event manager reports the event as required
		// for this transaction, so no template lookup happens otherwise.
		boolean bEventRequired = oEventManager.isRaiseEventReqd
			( oEnv, sTranId, sEventId );
		if (bEventRequired){
			YFCDocument eventDoc = getEventDocument(oEnv,oOrder, sTranId, sEventId );
			oEventManager.raiseEvent( oEnv, oOrder.getOrderHeaderBuf(oEnv), 
				eventDoc,
				sTranId, sEventId, null);
		}
	}

	/**
	 * Builds the event payload: the event template is found by transaction, event, enterprise and
	 * document type, and the order detail is rendered with that template's root. A missing
	 * template fails with YFS10429, naming the event and the transaction.
	 */
	private static YFCDocument getEventDocument ( YFSContext oEnv, YFS_Order_Header oOrder, String sTranId, String sEventName ){

		YFCDataBuf oBuf = new YFCDataBuf();

			oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventName,oBuf );

		if (sInTemplateXML == null){
			YFCException ex = new YFCException("YFS10429");
			ex.setAttribute("EventName",sEventName);
			ex.setAttribute("TransactionId", sTranId);
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
		YFCDocument outDoc = YFSOrderDetail_New.getOrderDetailXML ( oEnv , oOrder , templateRootNode );

		return outDoc;
	}

}
