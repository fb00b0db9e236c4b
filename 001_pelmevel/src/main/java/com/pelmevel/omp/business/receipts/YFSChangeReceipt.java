/*
 * Applies a Receipt XML document to a receipt: Action CREATE starts a new receipt, and any other
 * action modifies an existing one. changeReceipt runs an input-validation extension point, locks
 * the shipment or order for creates, and hands off to handleChangeReceipt. That method loads the
 * header, applies and checks changes, moves new receipts into a starting status, and handles catch
 * weight when the shipment's order is on the system. It then persists everything and raises the
 * start or change event, and changeReceipt builds the output XML from the resulting header. The
 * singleton keeps no per-call state; everything travels through the context and the receipt
 * header.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.catchweight.YFSReceiptCatchWeightHandler;
import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.omp.struct.OMPReceiptValidatorStruct;
import com.pelmevel.shared.omp.struct.OMPValidateChangeReceiptStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSChangeReceipt implements YFSAPILiterals, YFSConsts, YFSErrors {
	private static YFCLogCategory cat= YFCLogCategory.instance(YFSChangeReceipt.class);
	/**
	 * Eagerly built singleton; the constructor is private, so getInstance is the only way to
	 * obtain it.
	 */
	private static YFSChangeReceipt _instance = new YFSChangeReceipt();

	private YFSChangeReceipt() {
	}
	public static YFSChangeReceipt getInstance() {
		return  _instance;
	}
	/**
	 * The validateInputXmlBeforeChangeReceipt extensions receive the raw input document, with root
	 * name Receipt, before Action is read or anything is locked.
	 */
	public YFCDocument changeReceipt ( YFSContext oCtx, YFCDocument inDoc) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPValidateChangeReceiptStruct struct = new OMPValidateChangeReceiptStruct();
		struct.setReceiptDocument(inDoc);
		struct.setRootNodeName("Receipt");
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.validateInputXmlBeforeChangeReceipt", struct);
		YFCDocument outDoc;
		YFCElement inDocElem;
		String sAction;
		String sApiName = "changeReceipt";
		inDocElem = inDoc.getDocumentElement();
		sAction = inDocElem.getAttribute("Action");
		// sApiName is passed to getReceiptXML, so the output is built under the startReceipt name
		// for creates and changeReceipt otherwise.
		if ("CREATE".equals(sAction))
			sApiName = "startReceipt";
		// lock the shipment or order being received
		if ("CREATE".equals(sAction))
			YFSSuperReceiptManager.getInstance().lockShipmentOrOrderForReceipt(oCtx, inDocElem);
		// For CREATE the lock is taken before handleChangeReceipt reads or creates the header;
		// modifications go straight to it without locking here.
		YFS_Receipt_Header oReceipt = handleChangeReceipt(oCtx, inDocElem);
		cat.debug("Completed the updates... now getting the outputXML");
		outDoc = YFSSuperReceiptManager.getReceiptXML(oCtx, oReceipt, inDocElem, sApiName);
		return outDoc;
	}


	/**
	 * Public, so the change can be applied without building output XML. sOverride stays "N" for
	 * creates; for modifications it comes from OverrideModificationRules and is passed to
	 * updateAllObjects.
	 */
	public YFS_Receipt_Header handleChangeReceipt(YFSContext oCtx, YFCElement inDocElem) {
		List oReceiptList = null;
		YFS_Receipt_Header oReceipt = null;
		String sAction =inDocElem.getAttribute("Action");
		String sDocumentType = inDocElem.getAttribute("DocumentType");
		String sTransactionId = null;
		String sOverride = "N";
		if ("CREATE".equals(sAction)) {
			// The START_RECEIPT transaction for this document type is resolved once and reused for
			// header creation and the later status move.
			sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, sDocumentType, "RECEIPT","START_RECEIPT");
			oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx, inDocElem, sTransactionId);
		}
		else {
			oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx,inDocElem);
			sOverride = inDocElem.getAttribute("OverrideModificationRules");
		}
		// A void header raises YFS10466 on both paths, before any change is applied.
		if (YFCObject.isVoid(oReceipt)) {
			throw new YFCException("YFS10466");
		}
		// Modifications reset the receipt and read the input into it; creations only mark the
		// receipt open with "Y".
		if (!"CREATE".equals(sAction))
			processReceiptModification(oCtx, oReceipt, inDocElem);
		else
			oReceipt.setOpen_Receipt_Flag("Y");
		// Runs on both paths and checks every line's changed attributes.
		validateReceiptLines(oCtx, oReceipt);
		//If create, move the receipt into its starting status
		if ("CREATE".equals(sAction)) {
			// The move-status struct suppresses the receipt DB update and events; updateAllObjects
			// and handleRaiseEvent do those later in this method.
			YFSReceiptMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oCtx, oReceipt, sDocumentType, sTransactionId);
			new YFSReceiptStatusManager().changeReceiptStatus(oCtx, oMoveStatus, false);
			//Now, read all instructions from XML.
			oReceipt.readInstructionsFromXML(inDocElem, oReceipt);
		}
		// Skipped only when Order_Available_On_System is exactly "N"; void or other values
		// proceed. Affected orders are gathered in the map and updated in one doOrderUpdates call.
		if (!YFCObject.equals(oReceipt.getShipment().getOrder_Available_On_System(), "N")) {
			Map oOrdersToUpdate = new HashMap();
			YFSReceiptCatchWeightHandler.processCatchWeightForChangeReceipt(oCtx, oReceipt.getReceiptLineList(), oOrdersToUpdate);
			YFSConsumerUtils.getInstance().doOrderUpdates(oCtx, oOrdersToUpdate);
		}
		oReceipt.updateAllObjects(oCtx, "", sOverride);
		//Now, raise the start receipt or change receipt event
		//before we return
		handleRaiseEvent(oCtx, sAction, oReceipt);
		return oReceipt;
	}
	/**
	 * CREATE raises ON_START_RECEIPT on the START_RECEIPT transaction; any other action raises
	 * ON_SUCCESS on CHANGE_RECEIPT. The document type is taken from the stored header, not the
	 * input.
	 */
	private void handleRaiseEvent(YFSContext oCtx, String sAction, YFS_Receipt_Header oReceipt) {
		String sTransactionId="";
		String sEventName="ON_SUCCESS";
		String sDocumentType = oReceipt.getDocument_Type();
		if ("CREATE".equals(sAction)) {
			sEventName =  "ON_START_RECEIPT";
			sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, sDocumentType, "RECEIPT","START_RECEIPT");
		}
		else {
			sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, sDocumentType, "RECEIPT","CHANGE_RECEIPT");
		}
		cat.verbose("raising " + sEventName + " on transaction " + sTransactionId);
		YFCDocument oEventDoc = YFSSuperReceiptManager.getEventDocument(oCtx, oReceipt, sTransactionId, sEventName);
		YFSSuperReceiptManager.handleRaiseEvent(oCtx, oReceipt, sTransactionId, oEventDoc.getDocumentElement(),sEventName);
		cat.verbose("raised " + sEventName + " event for transaction " + sTransactionId);
	}
	/**
	 * Throws YFS10415, naming the attribute, for the first changed line attribute that is not an
	 * Extn_-prefixed extended attribute, NetWeight, NetWeightUom or TransactionName. For example,
	 * changes ["NetWeight","Extn_Foo"] pass when Foo is an extended attribute, while ["Quantity"]
	 * throws with Name=Quantity.
	 */
	private void validateReceiptLines(YFSContext oCtx, YFS_Receipt_Header oReceipt) {
		List oRcptLines = oReceipt.getReceiptLineList();
		HashSet newExtnAttrs = new HashSet();
		for(int i=0;i<oRcptLines.size();i++) {
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line)oRcptLines.get(i);
			String[] changedAttrs = oRcptLine.getChangedAttributes();
			if (changedAttrs.length > 0) {
				for(int j=0;j<changedAttrs.length;j++) {
					String name = changedAttrs[j];
					Set extnAttrs = YFS_Receipt_Line.getXMLExtendedAttributeNames();
					if (!YFCObject.isVoid(extnAttrs)) {
						Iterator k = extnAttrs.iterator();
						while (k.hasNext()) {
							// Extended attribute names are prefixed with "Extn_" to match
							// changed-attribute names; the HashSet collapses repeats across
							// iterations.
							String newAttrName = "Extn_" + (String) k.next();
							newExtnAttrs.add(newAttrName);
						}
					}
					if (YFCObject.isVoid(newExtnAttrs) || !newExtnAttrs.contains(name)) {
						if(!YFCObject.equals("NetWeight",name) && !YFCObject.equals("NetWeightUom",name) && !YFCObject.equals("TransactionName",name) ) {
							YFCException ex = new YFCException("YFS10415");
							ex.setAttribute("Name",name);
							throw ex;
						}
					}
				}
			}
		}
	}
	/**
	 * Strips the first Shipment element found from the caller's input element before readXML, so
	 * the caller's document is changed.
	 */
	private void processReceiptModification(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFCElement inDocElem) {
		YFCNodeList oNodeList=null;
		oNodeList = inDocElem.getElementsByTagName("Shipment");
		//remove the shipment element
		if ((!YFCObject.isVoid(oNodeList)) && (oNodeList.getLength() > 0)) {
			inDocElem.removeChild(oNodeList.item(0));
		}
		// Header and every line are reset before readXML, so the changed-attribute lists read here
		// and in validateReceiptLines come from this input.
		oReceipt.reset();
		List oRcptLines = oReceipt.getReceiptLineList();
		for(int i=0;i<oRcptLines.size();i++) {
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line)oRcptLines.get(i);
			oRcptLine.reset();
		}
		oReceipt.readXML(inDocElem);
		// Changed attributes are captured before the beforeUpdate extensions run, so changes made
		// by an extension don't decide whether modification rules are checked.
		String[] changedAttrs = oReceipt.getChangedAttributes();
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPReceiptValidatorStruct struct = new OMPReceiptValidatorStruct();
		struct.setReceiptHeader(oReceipt);
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.YFS_Receipt_Header.beforeUpdate", struct);
		// Check if changed Attributes are allowed to be updated, if not allowed throw exception.
		if (changedAttrs.length > 0) {
			// Modification rules are checked only when the header has changed attributes; line
			// changes are checked separately in validateReceiptLines.
			YFSSuperReceiptManager.validateModification(oCtx,"ATTRIBUTE_MODIFICATION","RECEIPT",oReceipt,inDocElem.getAttribute("OverrideModificationRules"));
		}
	}
	/**
	 * For starting a receipt the base drop status is "1200" and pickup status validation is
	 * skipped.
	 */
	private YFSReceiptMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sDocumentType, String sTransactionId) {
		YFSReceiptMoveStatusStruct oMoveStatus = new YFSReceiptMoveStatusStruct();
		oMoveStatus.bDontExecuteReceiptDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oReceipt = oReceipt;
		oMoveStatus.bDontValidatePickupStatus =  true;
		oMoveStatus.sBaseDropStatus = "1200";
		oMoveStatus.sTransactionId = sTransactionId;
		return oMoveStatus;
	}
	/**
	 * Parses a changeReceipt XML file, runs changeReceipt, logs the output at debug level and
	 * commits the context.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext oEnv = null;
		oEnv = new YCPContext("sampleuser", "sampleuser");
		YFCDocument doc = null;
		File x = new File("D:/Orion/OMPlatform/XMLs/changeReceipt.xml");
		FileReader xml = new FileReader(x);
		doc = YFCDocument.parse(xml);
		YFCDocument outDoc = null;
		doc.getDocumentElement();
		YFSChangeReceipt xx = YFSChangeReceipt.getInstance();
		outDoc = xx.changeReceipt(oEnv, doc);
		cat.debug(outDoc.getString());
		oEnv.commit();
	}
}
