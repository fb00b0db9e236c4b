/*
 * Closes an open receipt. The document entry point checks that the root is Receipt with a
 * DocumentType, loads the header through the RECEIPT_COMPLETE transaction, requires it to be open
 * and then calls handleCloseReceipt. The agent overload loads the header by key instead.
 * handleCloseReceipt asks the before-close user exit whether closing is allowed and, when the
 * order is on the system, moves the linked order lines. It then moves the receipt's status, marks
 * it closed and raises ON_RECEIPT_COMPLETE. Agent callers return quietly when the exit refuses or
 * when the order move fails with YFS10131; other callers get the exception.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeCloseReceiptUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.List;

public class YFSCloseReceipt implements YFSAPILiterals, YFSConsts, YFSErrors  {


	private static YFSCloseReceipt _instance = new YFSCloseReceipt();
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSCloseReceipt.class);
	private YFSCloseReceipt() {

	}
	public static YFSCloseReceipt getInstance() {
		return _instance;
	}
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = null;
		oEnv = new YCPContext("sampleuser", "sampleuser");
		YFCDocument doc = null;
		File x = new File("C:/TestData/closereceipt.txt");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		doc.getDocumentElement();
		YFCDocument outDoc = new YFSCloseReceipt().closeReceipt(oEnv,doc);
		// closeReceipt returns no output document
		if (outDoc != null) {
			cat.debug(outDoc.getString());
		}
		oEnv.commit();
	}
	/**
	 * Always returns null; the timer ends in finally, so it is closed even when validation or
	 * closing throws.
	 */
	public YFCDocument closeReceipt(YFSContext oCtx, YFCDocument inDoc) {
		cat.beginTimer("closeReceipt");
		try {
			YFCElement inDocElem;
			// input documents have to be in a specific format. Otherwise, they
			// fail.
			validateInputXML(oCtx, inDoc, "Receipt");
			inDocElem = inDoc.getDocumentElement();
			processCloseReceipt(oCtx, inDocElem);
			return null;
		}
		finally {
			cat.endTimer("closeReceipt");
		}
	}
	/**
	 * Looks the header up by ReceiptHeaderKey alone and passes bCalledFromAgent through, so a
	 * refusal or a YFS10131 move error ends the call without throwing.
	 */
	public void closeReceipt(YFSContext oCtx,YFCDocument inDoc, boolean bCalledFromAgent) {
		YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(oCtx,inDoc.getDocumentElement().getAttribute("ReceiptHeaderKey"),"","","");
		handleCloseReceipt(oCtx, oReceipt, bCalledFromAgent);
	}
	private void processCloseReceipt ( YFSContext oCtx, YFCElement inDocElem) {
		YFS_Receipt_Header oReceipt = null;
		// The RECEIPT_COMPLETE transaction for the input DocumentType is used for the header
		// lookup.
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, inDocElem.getAttribute("DocumentType"), "RECEIPT","RECEIPT_COMPLETE");
		oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx, inDocElem, sTransactionId);
		if (YFCObject.isVoid(oReceipt)) {
			throw new YFCException("YFS10466");
		}
		// A receipt that is not open raises YFS10469 before the user exit is called.
		if (!oReceipt.isOpenReceipt()) {
			throw new YFCException("YFS10469");
		}
		String sOverride = inDocElem.getAttribute("OverrideModificationRules");
		//Now, we have the header, close the receipt
		closeOneReceipt(oCtx, oReceipt, sOverride);
	}
	/**
	 * Runs handleCloseReceipt as a non-agent caller inside its own timer, so every refusal or move
	 * error is thrown.
	 */
	private void closeOneReceipt ( YFSContext oCtx,YFS_Receipt_Header oReceipt, String sOverride) {
		cat.beginTimer("closeOneReceipt");
		try {
			handleCloseReceipt(oCtx, oReceipt, false);
		} finally {
			cat.endTimer("closeOneReceipt");
		}
	}
	/**
	 * Order matters: the exit may set CanReceiptBeClosed to "N", which must be checked before any
	 * status is moved.
	 */
	private void handleCloseReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt, boolean bCalledFromAgent) {
		invokeBeforeCloseReceiptUE(oCtx, oReceipt);
		// Only invokeBeforeCloseReceiptUE sets this attribute here, and only when the exit returns
		// "N".
		if (YFCObject.equals((Object)oReceipt.getAttribute("CanReceiptBeClosed"), "N")) {
			//The UE has refused the close: the agent skips the receipt,
			//other callers get an error.
			if (bCalledFromAgent) {
				cat.debug("Ignoring this receipt as per the UE output " + oReceipt.getReceipt_No());
				return;
			}
			else {
				YFCException yex1 = new YFCException("OMP80_0055");
				yex1.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());
				yex1.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
				throw yex1;
			}
		}
		if (!YFCObject.equals(oReceipt.getShipment().getOrder_Available_On_System(), "N")) {
			// Receipt lines are grouped by getGroupedLineList with status "3950" and moved under
			// the order-fulfillment CLOSE_RECEIPT transaction.
			List oReceiptLineGroupList=YFSSuperReceiptManager.getGroupedLineList(oCtx, oReceipt.getReceiptLineList(), "3950");
			String sOrderTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, oReceipt.getDocument_Type(), "ORDER_FULFILLMENT", "CLOSE_RECEIPT");
			try {
				YFSSuperReceiptManager.invokeMoveStatus(oCtx, oReceiptLineGroupList,sOrderTranId, false);
			}
			catch(YFCException yex)	{
				// An agent caller returns here on YFS10131 before the receipt status changes, so
				// the receipt is not closed; any other error, or a non-agent caller, rethrows.
				if (YFCObject.equals(yex.getAttribute("ErrorCode"),"YFS10131") && bCalledFromAgent) {
					return;
				}
				throw yex;
			}
		}
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, oReceipt.getDocument_Type(), "RECEIPT","RECEIPT_COMPLETE");
		// Now change the receipt status.
		YFSReceiptMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oCtx, oReceipt, sTransactionId);
		// The status move uses base drop status "1500" with events suppressed; ON_RECEIPT_COMPLETE
		// is raised explicitly below.
		new YFSReceiptStatusManager().changeReceiptStatus(oCtx, oMoveStatus,false);
		// Update the receipt to indicate that it is closed.
		YFSSuperReceiptManager.getInstance().updateReceiptToClosed(oCtx, oReceipt);
		//now raise the ON_RECEIPT_COMPLETE event
		YFCDocument oEventDoc = YFSSuperReceiptManager.getEventDocument(oCtx, oReceipt, sTransactionId, "ON_RECEIPT_COMPLETE");
		YFSSuperReceiptManager.handleRaiseEvent(oCtx, oReceipt, sTransactionId, oEventDoc.getDocumentElement(),"ON_RECEIPT_COMPLETE");
	}
	/**
	 * Does nothing when no beforeCloseReceipt exit is configured; when one is configured, its
	 * template must exist or YFS10430 is raised.
	 */
	private void invokeBeforeCloseReceiptUE(YFSContext oCtx, YFS_Receipt_Header oReceipt) {
		//Call the UE with the receipt as the input document; it may mark
		//the receipt as not closable.
		oCtx.setUEParam("DocumentType",oReceipt.getDocument_Type());
		oCtx.setUEParam("EnterpriseCode", oReceipt.getEnterprise_Code());
		YFSBeforeCloseReceiptUE ue = (YFSBeforeCloseReceiptUE)oCtx.getUserExit("yfs.ue.beforeCloseReceipt.class");
		if (ue != null) {
			YFCDocument oRcptDoc = YFCDocument.createDocument();
			//Load the template that needs to be passed to the UE
			YFCDocument tempDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oCtx, "yfs.ue.beforeCloseReceipt.class");
			if (YFCObject.isVoid(tempDoc)) {
				YFCException ex = new YFCException("YFS10430");
				ex.setAttribute("UserExitName", "yfs.ue.beforeCloseReceipt.class");
				throw ex;
			}
			YFCElement tempElem = tempDoc.getDocumentElement();
			// The receipt XML is built against the exit's template and appended only when
			// non-void, so the exit may receive an empty document.
			YFCElement oRcptElem = oReceipt.getXML(oRcptDoc, tempElem);
			cat.debug("oRcptElem is "+oRcptElem);
			if (!YFCObject.isVoid(oRcptElem)) {
				oRcptDoc.appendChild(oRcptElem);
			}
			cat.debug("Input to beforeCloseReceiptUE is "+oRcptDoc);
			try {
				YFCDocument oUEOutDoc = YFCDocument.getDocumentFor(ue.beforeCloseReceipt(oCtx,oRcptDoc.getDocument()));
				cat.debug("beforeCloseReceiptUE output is "+ oUEOutDoc);
				if (oUEOutDoc != null) {
					YFCElement oUEElem = oUEOutDoc.getDocumentElement();
					// See now what the UE has returned.
					if (YFCObject.equals(oUEElem.getAttribute("CanReceiptBeClosed"),"N")) {
						oReceipt.setAttribute("CanReceiptBeClosed", "N");
					}
				}
			}
			catch(YFSUserExitException yex){
				YFCException ex = new YFCException(yex, yex.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.beforeCloseReceipt.class");
				ex.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());
				ex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
				throw ex;
			}
			catch(Exception yex){
				YFCException ex = new YFCException(yex, "YCP0053");
				ex.setAttribute("UserExit", "yfs.ue.beforeCloseReceipt.class");
				ex.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());
				ex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
				throw ex;
			}
		}
	}
	/**
	 * Unlike the start-receipt move, pickup status is validated and the base drop status is
	 * "1500".
	 */
	private YFSReceiptMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId) {
		YFSReceiptMoveStatusStruct oMoveStatus = new YFSReceiptMoveStatusStruct();
		oMoveStatus.bDontExecuteReceiptDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oReceipt = oReceipt;
		oMoveStatus.bDontValidatePickupStatus = false;
		oMoveStatus.sBaseDropStatus = "1500";
		oMoveStatus.sTransactionId = sTransactionId;
		return oMoveStatus;
	}
	/**
	 * Checks run in order: document and root present (YCP0042), root tag equal to rootNodeName
	 * (YCP0042 with expected and found names), then a non-void DocumentType (YCP0046). For
	 * example, a root Shipment fails with expected Receipt and found Shipment.
	 */
	private void validateInputXML(YFSContext oCtx, YFCDocument inDoc, String rootNodeName) {
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0042");
		}
		else if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName)) {
			YFCException yex =new YFCException("YCP0042");
			yex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"),rootNodeName);
			yex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"),
					inDoc.getDocumentElement().getTagName());
			throw yex;
		}
		else if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("DocumentType"))) {
			YFCException yex = new YFCException("YCP0046");
			yex.setAttribute("DocumentType","");
			throw yex;
		}
	}
}
