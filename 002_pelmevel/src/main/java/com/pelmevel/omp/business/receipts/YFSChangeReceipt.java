/*
 * Creates a new receipt or changes an existing one from a Receipt XML element, and returns the
 * resulting receipt as XML. changeReceipt runs an input-validation extension point and, for Action
 * CREATE, locks the shipment or order. It then calls handleChangeReceipt and builds the output
 * XML. For CREATE, handleChangeReceipt loads the header under the START_RECEIPT transaction, marks
 * it open and moves its status. For any other action it loads the stored receipt, re-reads the
 * input into it and checks modification rules. Both paths then validate changed line attributes,
 * apply catch-weight order updates, save with the override flag and raise a start or change event.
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

/**
 * Stateless singleton with no instance fields, so the one shared instance carries no state between
 * calls or threads.
 */
public class YFSChangeReceipt implements YFSAPILiterals, YFSConsts, YFSErrors
{

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSChangeReceipt.class);

	private static YFSChangeReceipt _instance = new YFSChangeReceipt();

	private YFSChangeReceipt()
	{
	}

	public static YFSChangeReceipt getInstance()
	{
		return _instance;
	}
	
	/** 
	 * Public API for Change Receipt
	 * @param oCtx
	 * @param inDoc
	 * @return
	 */
	public YFCDocument changeReceipt(YFSContext oCtx, YFCDocument inDoc)
	{
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPValidateChangeReceiptStruct struct = new OMPValidateChangeReceiptStruct();
		struct.setReceiptDocument(inDoc);
		struct.setRootNodeName("Receipt");
		// The extension point sees the input document before any receipt is loaded or read from
		// it.
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.validateInputXmlBeforeChangeReceipt", struct);
		
		YFCDocument outDoc;
		
		YFCElement inDocElem = inDoc.getDocumentElement();
	
		String sAction = inDocElem.getAttribute("Action");
		String sApiName = "changeReceipt";
		// sApiName is handed to getReceiptXML: "startReceipt" for CREATE and "changeReceipt" for
		// every other Action value, including an empty one.
		if ("CREATE".equals(sAction))
			sApiName = "startReceipt";
		
		// Only CREATE takes this lock here, and it is taken before handleChangeReceipt builds or
		// loads the header.
		if ("CREATE".equals(sAction))
			// lock the order/shipment
			YFSSuperReceiptManager.getInstance().lockShipmentOrOrderForReceipt(oCtx, inDocElem);
		YFS_Receipt_Header oReceipt = handleChangeReceipt(oCtx, inDocElem);
		
		cat.debug("Completed the updates... now getting the outputXML");
		
		// inDocElem is the same element that processReceiptModification may have stripped of its
		// Shipment child, so the output is built from the mutated input.
		outDoc = YFSSuperReceiptManager.getReceiptXML(oCtx, oReceipt, inDocElem, sApiName);

		return outDoc;
	}

	/** 
	 * This method handles the processing required for Change Receipt.
	 *  
	 * @param oCtx
	 * @param inDocElem
	 * @return
	 */
	public YFS_Receipt_Header handleChangeReceipt(YFSContext oCtx, YFCElement inDocElem)
	{
		List oReceiptList = null;
		YFS_Receipt_Header oReceipt = null;
		// determine action
		String sAction = inDocElem.getAttribute("Action");
		String sDocumentType = inDocElem.getAttribute("DocumentType");
		String sTransactionId = null;

		// override should be N always for action = CREATE
		String sOverride = "N";

		if ("CREATE".equals(sAction))
		{
			// The transaction id is resolved only for CREATE and stays null for changes; the only
			// use of it in this method, fillMoveStatusStruct, is also reached only for CREATE.
			sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(
					oCtx, sDocumentType, "RECEIPT", "START_RECEIPT");
			oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx, inDocElem, sTransactionId);
		}
		else
		{
			// get the receipt from DB
			oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx, inDocElem);
			// For changes the override comes from the input and later goes to updateAllObjects;
			// for CREATE it stays "N".
			sOverride = inDocElem.getAttribute("OverrideModificationRules");

		}
		// throw error if receipt is not found
		if (YFCObject.isVoid(oReceipt))
		{
			throw new YFCException("YFS10466");
		}

		if (!"CREATE".equals(sAction))
		{
			// The input is read into the loaded receipt here, before validateReceiptLines, so the
			// line checks see the attributes this input changed.
			processReceiptModification(oCtx, oReceipt, inDocElem);
		}
		else
		{
			oReceipt.setOpen_Receipt_Flag("Y");
		}
		
		// validate the changed receipt line attributes
		validateReceiptLines(oCtx, oReceipt);

		if ("CREATE".equals(sAction))
		{
			// The struct turns off the DB update and event raising inside the status change; this
			// method saves the header later through updateAllObjects and raises the event through
			// handleRaiseEvent.
			YFSReceiptMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oCtx, oReceipt, sDocumentType,sTransactionId);

			// change receipt status
			new YFSReceiptStatusManager().changeReceiptStatus(oCtx, oMoveStatus, false);
			oReceipt.readInstructionsFromXML(inDocElem, oReceipt);
		}
		
		// update orders only if the order available on system flag is not 'N'
		if (!YFCObject.equals(oReceipt.getShipment().getOrder_Available_On_System(), "N"))
		{
			// The catch-weight handler fills this map with the orders to update, and
			// doOrderUpdates then applies them; both steps are skipped when the shipment's
			// Order_Available_On_System is "N".
			Map oOrdersToUpdate = new HashMap();
			YFSReceiptCatchWeightHandler.processCatchWeightForChangeReceipt(oCtx, oReceipt.getReceiptLineList(), oOrdersToUpdate);
			// update Order 
			YFSConsumerUtils.getInstance().doOrderUpdates(oCtx, oOrdersToUpdate);
		}

		// Runs after validation and any order updates, so a validation exception leaves nothing
		// saved by this call.
		oReceipt.updateAllObjects(oCtx, "", sOverride);

		// raise start or change receipt event
		handleRaiseEvent(oCtx, sAction, oReceipt);
		
		return oReceipt;
	}

	/**
	 * CREATE raises ON_START_RECEIPT on the START_RECEIPT transaction; any other action raises
	 * ON_SUCCESS on the CHANGE_RECEIPT transaction. The event document is built for the same
	 * transaction and event name.
	 */
	private void handleRaiseEvent(YFSContext oCtx, String sAction,	YFS_Receipt_Header oReceipt) {
		String sTransactionId = "";
		String sEventName = "ON_SUCCESS";
		String sDocumentType = oReceipt.getDocument_Type();
		if ("CREATE".equals(sAction))
		{
			sEventName = "ON_START_RECEIPT";
			sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, sDocumentType, "RECEIPT", "START_RECEIPT");
		}
		else
		{
			sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, sDocumentType, "RECEIPT", "CHANGE_RECEIPT");
		}
		if (cat.isVerboseEnabled())
			cat.verbose("raising " + sEventName + " on transaction " + sTransactionId);
		
		YFCDocument oEventDoc = YFSSuperReceiptManager.getEventDocument(oCtx, oReceipt, sTransactionId, sEventName);
		YFSSuperReceiptManager.handleRaiseEvent(oCtx, oReceipt, sTransactionId, oEventDoc.getDocumentElement(), sEventName);
		
		if (cat.isVerboseEnabled())
			cat.verbose("raised " + sEventName + " event for transaction " + sTransactionId);
	}

	/**
	 * @param oCtx
	 * @param oReceipt
	 */
	private void validateReceiptLines(YFSContext oCtx, YFS_Receipt_Header oReceipt)
	{
		// for each receipt line check, if the changed attributes are extendable
		// if any of these is not then throw exception
		List oRcptLines = oReceipt.getReceiptLineList();
		// Collects the extended attribute names with an "Extn_" prefix so they match
		// changed-attribute names: extended name "Foo" becomes "Extn_Foo".
		HashSet newExtnAttrs = new HashSet();
		for (int i=0;i<oRcptLines.size();i++)
		{
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line)oRcptLines.get(i);
			String[] changedAttrs = oRcptLine.getChangedAttributes();
			// Lines with no changed attributes are skipped.
			if (changedAttrs.length > 0)
			{
				for (int j=0;j<changedAttrs.length;j++)
				{
					String name = changedAttrs[j];
					
					Set extnAttrs = YFS_Receipt_Line.getXMLExtendedAttributeNames();
					
					if (!YFCObject.isVoid(extnAttrs))
					{
						for (Iterator k = extnAttrs.iterator(); k.hasNext();) {
							String attrName = (String)k.next();
							String newAttrName = "Extn_" + attrName; 
							newExtnAttrs.add(newAttrName);
						}
					}
					// A changed name passes if it is an Extn_ name or one of the four listed
					// names. For example, "Extn_Foo" passes when "Foo" is extended, while "Bar"
					// throws YFS10415 with Name=Bar. The first failing name stops the scan, so
					// later lines are not checked.
					if ((YFCObject.isVoid(newExtnAttrs) || !newExtnAttrs.contains(name))
							&& !YFCObject.equals("NetWeight", name)
							&& !YFCObject.equals("NetWeightUom", name)
							&& !YFCObject.equals("TransactionName", name)
							&& !YFCObject.equals("DispositionLocation", name))
					{
						// this attribute is not extendable, raise not modifiable
						YFCException ex = new YFCException("YFS10415");
						ex.setAttribute("Name", name);
						throw ex;
					}
					
				}
			}
		}
	}

	/**
	 * @param oCtx
	 * @param oReceipt
	 * @param inDocElem
	 */
	private void processReceiptModification(YFSContext oCtx,
			YFS_Receipt_Header oReceipt, YFCElement inDocElem) {
		// remove shipment from document before read
		YFCNodeList oNodeList = null;
		// Only the first Shipment element found is removed. The removal changes the caller's input
		// element, which changeReceipt later reuses for the output.
		oNodeList = inDocElem.getElementsByTagName("Shipment");
		if (!YFCObject.isVoid(oNodeList) && oNodeList.getLength() > 0)
		{
			inDocElem.removeChild(oNodeList.item(0));
		}

		// reset the receipt
		oReceipt.reset();

		// The header and every line are reset before readXML, so the changed-attribute lists read
		// afterwards and in validateReceiptLines follow that reset.
		List oRcptLines = oReceipt.getReceiptLineList();
		for (int i = 0; i < oRcptLines.size(); i++)
		{
			YFS_Receipt_Line oRcptLine = (YFS_Receipt_Line) oRcptLines.get(i);
			oRcptLine.reset();
		}

		// read the XML Document
		oReceipt.readXML(inDocElem);

		// The changed attributes are captured before the beforeUpdate extension runs, so changes
		// an extension makes are not in this array.
		String[] changedAttrs = oReceipt.getChangedAttributes();
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPReceiptValidatorStruct struct = new OMPReceiptValidatorStruct();
		struct.setReceiptHeader(oReceipt);
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.YFS_Receipt_Header.beforeUpdate", struct);
		
		// Modification rules are checked only for header attribute changes; line-only changes are
		// left to validateReceiptLines.
		if (changedAttrs.length > 0)
		{
			// we have changes, validate override and proceed
	        YFSSuperReceiptManager.validateModification(oCtx, "ATTRIBUTE_MODIFICATION", "RECEIPT", oReceipt, inDocElem.getAttribute("OverrideModificationRules"));
		}
	}


	/**
	 * @param oCtx
	 * @param oReceipt
	 * @param sDocumentType
	 * @param sTransactionId 
	 * @return
	 */
	private YFSReceiptMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx,
			YFS_Receipt_Header oReceipt, String sDocumentType, String sTransactionId)
	{
		// Builds the CREATE-time status move: base drop status "1200", pickup status not
		// validated, and receipt DB update and events turned off.
		YFSReceiptMoveStatusStruct oMoveStatus = new YFSReceiptMoveStatusStruct();
		oMoveStatus.bDontExecuteReceiptDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oReceipt = oReceipt;
		oMoveStatus.bDontValidatePickupStatus = true;
		oMoveStatus.sBaseDropStatus = "1200";
		oMoveStatus.sTransactionId = sTransactionId;
		
		return oMoveStatus;
	}

	/**
	 * This is a local tester method
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception
	{
		YFSContext oEnv = null;
		// Runs changeReceipt on an XML file and commits the context.
		oEnv = new YCPContext("testuser", "testuser");

		YFCDocument doc = null;
		File x = new File(
				"D:/Orion/OMPlatform/XMLs/changeReceipt.xml");
		java.io.FileReader xml = new java.io.FileReader(x);
		
		doc = YFCDocument.parse(xml);
		YFCDocument outDoc = null;
		YFCElement inDocElem = doc.getDocumentElement();
		YFSChangeReceipt xx = YFSChangeReceipt.getInstance();

		outDoc = xx.changeReceipt(oEnv, doc);

		cat.debug(outDoc.getString());
		oEnv.commit();
	}
}
