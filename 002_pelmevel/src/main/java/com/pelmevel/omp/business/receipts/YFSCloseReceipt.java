/*
 * Closes an open receipt, either through the API or from an agent. The API closeReceipt checks the
 * root element and DocumentType and loads the receipt under the RECEIPT_COMPLETE transaction. It
 * rejects receipts that are not open and stores InspectionPending in a thread-local before calling
 * handleCloseReceipt. The agent overload loads the receipt by ReceiptHeaderKey alone and clears
 * the thread-local. handleCloseReceipt asks a before-close user exit whether closing is allowed,
 * and moves order status unless the shipment's Order_Available_On_System is "N". It then changes
 * the receipt status, clears inspection flags if asked, marks the receipt closed, raises
 * ON_RECEIPT_COMPLETE and registers SIM commit listeners. On the agent path a veto or a YFS10131
 * move-status error ends the call quietly instead of throwing.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.sim.OMPSIMCloseReceiptRestCommitListener;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.sim.YCPSIMApiManager;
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

/**
 * Singleton; the only per-call state is the thread-local InspectionPending value, so concurrent
 * calls on different threads do not share it.
 */
public class YFSCloseReceipt implements YFSAPILiterals, YFSConsts, YFSErrors {
	private static YFSCloseReceipt _instance = new YFSCloseReceipt();
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSCloseReceipt.class);
	/**
	 * InspectionPending from the current thread's API input, read by updateInspectionPending. It is
	 * reset at the start of each API call and each agent call. The agent path does not set it.
	 */
	private static final ThreadLocal<String> insptPendHolder = new ThreadLocal<String>();

	private YFSCloseReceipt() {
	}

	public static YFSCloseReceipt getInstance() {
		return _instance;
	}

	/**
	 * This is a local tester method
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Runs closeReceipt on an XML file and commits the context.
		YFSContext oEnv = null;
		oEnv = new YCPContext("testuser", "testuser");

		YFCDocument doc = null;
		File x = new File("C:/TestData/closereceipt.txt");
		java.io.FileReader xml = new java.io.FileReader(x);
		doc = YFCDocument.parse(xml);
		YFCDocument outDoc = null;
		YFCElement inDocElem = doc.getDocumentElement();
		YFSCloseReceipt xx = new YFSCloseReceipt();

		outDoc = xx.closeReceipt(oEnv, doc);

		cat.debug(outDoc.getString());
		oEnv.commit();
	}

	/**
	 * Public API for Close Receipt
	 * 
	 * @param oCtx
	 * @param inDoc
	 * @return
	 */
	public YFCDocument closeReceipt(YFSContext oCtx, YFCDocument inDoc) {
		// The timer ends in the finally block, so it is closed even when validation or closing
		// throws.
		cat.beginTimer("closeReceipt");
		try {
			// validate input xml
			validateInputXML(oCtx, inDoc, "Receipt");

			YFCElement inDocElem = inDoc.getDocumentElement();
			processCloseReceipt(oCtx, inDocElem);
		} finally {
			cat.endTimer("closeReceipt");
		}
		// Every successful API call returns null rather than an output document.
		return null;
	}

	/**
	 * Agent entry point: it skips validateInputXML and the open-receipt check, and hands
	 * bCalledFromAgent through so that vetoes and YFS10131 errors return quietly.
	 */
	public void closeReceipt(YFSContext oCtx, YFCDocument inDoc,
			boolean bCalledFromAgent) {
		YFS_Receipt_Header oReceipt = OMPFactory.getInstance()
				.getReceiptHeader(
						oCtx,
						inDoc.getDocumentElement().getAttribute(
								"ReceiptHeaderKey"), "", "", "");
		// Clearing the thread-local drops any value left on this thread by an earlier call, so
		// updateInspectionPending reads null here and leaves every flag unchanged.
		insptPendHolder.remove();
		handleCloseReceipt(oCtx, oReceipt, bCalledFromAgent);

	}

	/**
	 * This method handles the processing required for Close Receipt.
	 * 
	 * @param oCtx
	 * @param inDocElem
	 */
	private void processCloseReceipt(YFSContext oCtx, YFCElement inDocElem) {
		YFS_Receipt_Header oReceipt = null;
		// The thread-local is cleared before any check can throw, so a value from an earlier call
		// on this thread never carries into this one.
		insptPendHolder.remove();
		// determine transaction
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(
				oCtx, inDocElem.getAttribute("DocumentType"), "RECEIPT",
				"RECEIPT_COMPLETE");
		oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(
				oCtx, inDocElem, sTransactionId);
		// throw error if receipt is not found
		if (YFCObject.isVoid(oReceipt)) {
			throw new YFCException("YFS10466");
		}

		// confirm that the receipt that is being asked to be closed an open
		// receipt.
		if (!oReceipt.isOpenReceipt()) {
			throw new YFCException("YFS10469");
		}

		String sOverride = inDocElem.getAttribute("OverrideModificationRules");
		// Set only after the receipt is found and confirmed open; updateInspectionPending reads it
		// later on the same thread.
		insptPendHolder.set(inDocElem.getAttribute("InspectionPending"));

		closeOneReceipt(oCtx, oReceipt, sOverride);

	}

	
	private void closeOneReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt,
			String sOverride) {
		cat.beginTimer("closeOneReceipt");
		try {

			// The API path always passes false, so a user-exit veto or a YFS10131 move-status
			// error is thrown to the caller.
			handleCloseReceipt(oCtx, oReceipt, false);
		} finally {
			cat.endTimer("closeOneReceipt");
		}
	}
	
	private void handleCloseReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt,
			boolean bCalledFromAgent) {
		
		// invoke pre ue
		invokeBeforeCloseReceiptUE(oCtx, oReceipt);
		
		// check if auto close should be overridden or not
		if (YFCObject.equals((Object) oReceipt.getAttribute("CanReceiptBeClosed"),
				"N")) {
			// if the receipt cannot be closed and if this was called from
			// agent, simply return, no need to raise not closeable
			if (bCalledFromAgent) {
				if (cat.isDebugEnabled()) {
					cat.debug("Ignoring this receipt as per the UE output "
							+ oReceipt.getReceipt_No());
				}
				return;
			}
			// API callers get OMP80_0055 carrying the enterprise code and receipt number.
			YFCException yex1 = new YFCException("OMP80_0055");
			yex1.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());
			yex1.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
			throw yex1;
		}

		// call moveStatus only if the order available on system flag is not 'N'
		if (!YFCObject.equals(oReceipt.getShipment().getOrder_Available_On_System(), "N"))
		{
			// Receipt lines are grouped for status "3950" and moved under the ORDER_FULFILLMENT
			// CLOSE_RECEIPT transaction for the document type.
			List oReceiptLineGroupList = YFSSuperReceiptManager.getGroupedLineList(
					oCtx, oReceipt.getReceiptLineList(),
					"3950");
			String sOrderTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx,
					oReceipt.getDocument_Type(),
					"ORDER_FULFILLMENT", "CLOSE_RECEIPT");
	
			try {
				YFSSuperReceiptManager.invokeMoveStatus(oCtx,
						oReceiptLineGroupList, sOrderTranId, false);
			} catch (YFCException yex) {
				// For the agent, YFS10131 ends the call before the receipt status changes, so that
				// receipt stays open. Any other code, or any code on the API path, is rethrown.
				if (YFCObject.equals(yex.getAttribute("ErrorCode"), "YFS10131")
						&& bCalledFromAgent) {
					return;
				} else {
					throw yex;
				}
			}
		}

		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(
				oCtx, oReceipt.getDocument_Type(), "RECEIPT",
				"RECEIPT_COMPLETE");
		// Base drop status is "1500", and unlike the change-receipt move the pickup status is
		// validated.
		YFSReceiptMoveStatusStruct oMoveStatus = fillMoveStatusStruct(
				oCtx, oReceipt, sTransactionId);

		// change receipt status
		new YFSReceiptStatusManager().changeReceiptStatus(oCtx, oMoveStatus,
				false);

		// clear the inspection pending flags if the input asks for N
		updateInspectionPending(oCtx, oReceipt);

		// set the close receipt flag and save everything
		YFSSuperReceiptManager.getInstance().updateReceiptToClosed(oCtx, oReceipt);

		// raise events
		YFCDocument oEventDoc = YFSSuperReceiptManager.getEventDocument(oCtx,
				oReceipt, sTransactionId, "ON_RECEIPT_COMPLETE");
		// The event goes out only after the status change and the closed update, under the
		// RECEIPT_COMPLETE transaction.
		YFSSuperReceiptManager.handleRaiseEvent(oCtx, oReceipt, sTransactionId,
				oEventDoc.getDocumentElement(), "ON_RECEIPT_COMPLETE");

		if (YCPSIMApiManager.getInstance().isSIMEnabled(oCtx,
				oReceipt.getReceivingNode(), oReceipt.getReceivingNode_Key())) {
			cat.debug("SIM Enabled. Registering listeners for generate putaway on closeReeipt.");
			// One listener object is registered for both the pre-commit and post-commit hooks. Its
			// work runs when the context commits, not inside this method.
			OMPSIMCloseReceiptRestCommitListener oListener = new OMPSIMCloseReceiptRestCommitListener(oReceipt);
			oCtx.addPreCommitListener(oListener);
			oCtx.addPostCommitListener(oListener);
		}

	}
	
	private void updateInspectionPending(YFSContext oCtx,
			YFS_Receipt_Header oReceipt) {
		// Null on the agent path or when the input had no InspectionPending. Only an exact "N"
		// clears the flags; "Y" or empty changes nothing.
		String isRcptHdrInsptPend = insptPendHolder.get();
		cat.debug("Receipt Header Inspection Pending"+isRcptHdrInsptPend);
		if (YFCObject.equals(isRcptHdrInsptPend,"N")) {
			List oReceiptLineList = oReceipt.getReceiptLineList();
			for (int i = 0; i < oReceiptLineList.size(); i++) {
				YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oReceiptLineList.get(i);
				oReceiptLine.setIs_Inspection_Pending("N");
				// Each line is updated on its own, while the header flag is only set in memory
				// here.
				oReceiptLine.update();							
			}
			oReceipt.setInspection_Pending_Flag("N");
		}
	}

	private void invokeBeforeCloseReceiptUE(YFSContext oCtx,
			YFS_Receipt_Header oReceipt) {
		// The UE parameters are set on the context even when no user exit is configured.
		oCtx.setUEParam("DocumentType", oReceipt.getDocument_Type());
		oCtx.setUEParam("EnterpriseCode", oReceipt.getEnterprise_Code());
		YFSBeforeCloseReceiptUE ue = (YFSBeforeCloseReceiptUE) oCtx
				.getUserExit("yfs.ue.beforeCloseReceipt.class");
		// When no user exit is configured, the receipt keeps whatever CanReceiptBeClosed value it
		// already has.
		if (ue != null) {
			YFCDocument oRcptDoc = YFCDocument.createDocument();
			YFCDocument tempDoc = YCPTemplateManager.getInstance()
					.getUserExitTemplate(oCtx, "yfs.ue.beforeCloseReceipt.class");
			// Once a user exit exists, its template is required; without one the call fails with
			// YFS10430 before the exit is invoked.
			if (YFCObject.isVoid(tempDoc)) {
				// template not found. throw error
				YFCException ex = new YFCException("YFS10430");
				ex.setAttribute("UserExitName", "yfs.ue.beforeCloseReceipt.class");
				throw ex;
			}

			YFCElement tempElem = tempDoc.getDocumentElement();
			YFCElement oRcptElem = oReceipt.getXML(oRcptDoc, tempElem);
			if (cat.isDebugEnabled()) {
				cat.debug("oRcptElem is " + oRcptElem);
			}
			// If the template yields no element, the user exit receives an empty document.
			if (!YFCObject.isVoid(oRcptElem)) {
				oRcptDoc.appendChild(oRcptElem);
			}

			if (cat.isDebugEnabled()) {
				cat.debug("Input to beforeCloseReceiptUE is " + oRcptDoc);
			}

			try {
				YFCDocument oUEOutDoc = YFCDocument.getDocumentFor(ue
						.beforeCloseReceipt(oCtx, oRcptDoc.getDocument()));
				if (cat.isDebugEnabled()) {
					cat.debug("beforeCloseReceiptUE output is "
							+ oUEOutDoc);
				}
				// Only an output of "N" is copied onto the receipt. A null output or any other
				// value leaves the attribute as it was.
				if (oUEOutDoc != null) {
					YFCElement oUEElem = oUEOutDoc.getDocumentElement();

					// if the output is N, set the cannot be closed flag
					if (YFCObject.equals(oUEElem
							.getAttribute("CanReceiptBeClosed"), "N")) {
						oReceipt.setAttribute("CanReceiptBeClosed", "N");
					}
				}
			} catch (YFSUserExitException yex) {
				// The YFSUserExitException catch comes before the generic one, so exit-raised
				// errors keep their own message while any other exception is wrapped as YCP0053.
				YFCException ex = new YFCException(yex, yex.getMessage());
				ex.setAttribute("UserExit", "yfs.ue.beforeCloseReceipt.class");
				ex.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());
				ex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
				throw ex;
			} catch (Exception yex) {
				YFCException ex = new YFCException(yex, "YCP0053");
				ex.setAttribute("UserExit", "yfs.ue.beforeCloseReceipt.class");

				ex.setAttribute("OrganizationCode", oReceipt.getEnterprise_Code());
				ex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());

				throw ex;
			}
		}
	}
	/**
	 * @param oCtx
	 * @param oReceipt
	 * @param sTransactionId
	 * @return
	 */
	private YFSReceiptMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx,
			YFS_Receipt_Header oReceipt, String sTransactionId) {
		YFSReceiptMoveStatusStruct oMoveStatus = new YFSReceiptMoveStatusStruct();
		oMoveStatus.bDontExecuteReceiptDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oReceipt = oReceipt;
		// Pickup status is validated here, whereas the change-receipt struct turns this off.
		oMoveStatus.bDontValidatePickupStatus = false;
		oMoveStatus.sBaseDropStatus = "1500";
		oMoveStatus.sTransactionId = sTransactionId;

		return oMoveStatus;
	}

	/**
	 * validate the input xml as per the expected specification
	 * 
	 * @param oCtx
	 * @param inDoc
	 * @param rootNodeName
	 */
	private void validateInputXML(YFSContext oCtx, YFCDocument inDoc,
			String rootNodeName) {
		// The checks run in order (document present, root tag matches, DocumentType set) and only
		// the first failure is thrown.
		if (inDoc == null || inDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0042");
		} else if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(),
				rootNodeName)) {
			// expecting a rootNodeName, however got something else
			YFCException yex = new YFCException("YCP0042");

			// The expected and found attribute names come from YFSSystem.getString lookups rather
			// than literal names.
			yex.setAttribute(YFSSystem.getString(oCtx, "Expected_Node"),
					rootNodeName);
			yex.setAttribute(YFSSystem.getString(oCtx, "Found_Node"), inDoc
					.getDocumentElement().getTagName());

			throw yex;
		} else if (YFCObject.isVoid(inDoc.getDocumentElement().getAttribute(
				"DocumentType"))) {
			// document type not found
			YFCException yex = new YFCException("YCP0046");
			// The DocumentType error is reported with an empty DocumentType attribute.
			yex.setAttribute("DocumentType", "");

			throw yex;
		}
	}

}
