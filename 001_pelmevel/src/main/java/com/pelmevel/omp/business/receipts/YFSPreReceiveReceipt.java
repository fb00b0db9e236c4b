/*
 * Pre-receives one container (LPN) against a receipt for an order or shipment by recording a
 * zero-quantity receipt line for it and completing a task for that step. preReceiveOrder runs a
 * validation extension point, which may replace the input document and supplies the LPN data.
 * processPreReceiveOrder then applies any API template, resolves the PRE_RECEIVE_RECEIPT
 * transaction, locks, fetches the receipt header and defaults the location. preReceiveLPN rejects
 * duplicate or already received LPNs, builds the line, moves the receipt status, saves, creates
 * and completes the task and returns the output of a final extension point. One stateless instance
 * is shared.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.omp.struct.LPNStruct;
import com.pelmevel.shared.omp.struct.OMPPreReceiptLocInventoryUpdateStruct;
import com.pelmevel.shared.omp.struct.OMPPreReceiveHandlingStruct;
import com.pelmevel.shared.omp.struct.OMPPreReceiveOrderValidateInputStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.em.server.YCPCreateAndCompleteTask;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YFSPreReceiveReceipt {
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSPreReceiveReceipt.class);

	private YFSPreReceiveReceipt() {
	}

	private static YFSPreReceiveReceipt _instance = new YFSPreReceiveReceipt();

	public static YFSPreReceiveReceipt getInstance() {
		return _instance;
	}

	/**
	 * Prereceiving an order is similar to what is done in a shipment based
	 * receipt. When an order is prereceived, it creates a receipt and a receipt
	 * line for a task.
	 * 
	 * Completes the task once it's prereceived.
	 */
	public YFCDocument preReceiveOrder(YFSContext oCtx, YFCDocument inDoc) {
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPPreReceiveOrderValidateInputStruct oStruct = new OMPPreReceiveOrderValidateInputStruct();
		oStruct.setInDoc(inDoc);
		// The extension works on oStruct, so the LPN data and the possibly replaced input document
		// must be read back from it after the call, not taken from the original arguments.
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforePreReceiveOrderValidateInput", oStruct);
		LPNStruct oInputLPNStruct = oStruct.getInputLPNStruct();
		inDoc = oStruct.getInDoc();
		YFCElement inDocElem = inDoc.getDocumentElement();
		return processPreReceiveOrder(oCtx, inDocElem, oInputLPNStruct);

	}

	private YFCDocument processPreReceiveOrder(YFSContext oCtx, YFCElement inDocElem, LPNStruct oInputLPNStruct) {
		String sDocumentType = inDocElem.getAttribute("DocumentType");

		// A Template child is parsed and registered as the "preReceiveLPN" API template on the
		// context. A parse failure is rethrown wrapped in YFCException, so the receipt is never
		// touched.
		setPreReceiveOrderAPITemplate(oCtx, inDocElem);

		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, sDocumentType,
				"RECEIPT", "PRE_RECEIVE_RECEIPT");

		// The lock call comes before the receipt header is fetched or created.
		YFSSuperReceiptManager.getInstance().lockShipmentOrOrderForReceipt(oCtx, inDocElem);

		YFS_Receipt_Header oReceipt =  YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx, inDocElem, sTransactionId, true, true);

		// An empty location falls back to the receipt's receiving dock. For example, a blank
		// sLocationToUpd becomes the dock value, which later becomes the receipt line's
		// Location_Id.
		oInputLPNStruct.sLocationToUpd = (YFCObject.isVoid(oInputLPNStruct.sLocationToUpd)) ? oReceipt
				.getReceiving_Dock() : oInputLPNStruct.sLocationToUpd;

		return preReceiveLPN(oCtx, oReceipt, oInputLPNStruct, sTransactionId);

	}

	private void setPreReceiveOrderAPITemplate(YFSContext ctx, YFCElement inDocElem) {
		YFCElement templateElem = inDocElem.getChildElement("Template");
		if (templateElem != null) {
			try {
				YFCDocument tempDoc = YFCDocument.parse(templateElem.toString());
				ctx.setApiTemplate("preReceiveLPN", tempDoc.getDocument());
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
		}
	}

	/**
	 * Does the pre receive of the given lpn & returns the output document
	 * produced by the extension points
	 */
	private YFCDocument preReceiveLPN(YFSContext oCtx, YFS_Receipt_Header oReceipt, LPNStruct oLPNStruct,
			String sTransactionId) {
		List oContainerList = YFSDeliveryBridge.getShipmentContainers(oCtx, "", oLPNStruct.sLPNNo, oLPNStruct.sLPNType,
				oReceipt.getShipment_Key(), "", oReceipt.getShipment());
		YFS_Shipment_Container oContainer = null;

		// This check runs before the container branch, so an LPN number and type already on any
		// receipt line throw OMP10009 even when a shipment container exists for it.
		isLPNPreReceived(oCtx, oReceipt, oLPNStruct.sLPNNo, oLPNStruct.sLPNType);

		// Only the first matching container is used, and it must not be marked received. With no
		// match, the load-level validation runs and a new in-memory container is built from the
		// LPN number and type.
		if (oContainerList.size() > 0) {
			oContainer = (YFS_Shipment_Container) oContainerList.get(0);
			isLPNReceived(oCtx, oReceipt, oContainer, oLPNStruct);
		} else {
			YFSDeliveryBridge.validateForLoadLevelContainer(oCtx, oLPNStruct.sLPNNo, oLPNStruct.sLPNType);
			oContainer = getTheBuiltLPN(oCtx, oReceipt, oLPNStruct);
		}

		YCPExtensionPointRegistry epRegistry = YCPExtensionPointRegistry.getInstance();
		
		OMPPreReceiptLocInventoryUpdateStruct struct = new OMPPreReceiptLocInventoryUpdateStruct();
		struct.setContainer(oContainer);
		struct.setLPNStruct(oLPNStruct);
		struct.setReceipt(oReceipt);
		// Extensions may replace the container, the LPN data or the receipt, so all three are read
		// back before the receipt line is built from them.
		epRegistry.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforePreReceiptUpdateLocInventoryEP", struct);
		
		oLPNStruct = struct.getLPNStruct();
		oContainer = struct.getContainer();
		oReceipt = struct.getReceipt();

		YFS_Receipt_Line oReceiptLine = getReceiptLineForContainer(oCtx, oReceipt, oContainer, oLPNStruct);
		oReceipt.addReceiptLine(oReceiptLine);
		YFSReceiptMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oCtx, oReceipt, sTransactionId);

		// The status change runs only when the receipt is not already at the base drop status
		// "1250". Because the move struct disables the DB update and events, updateAllObjects
		// below is what persists the receipt and its new line.
		if (!YFCObject.equals(oReceipt.getStatus(), oMoveStatus.sBaseDropStatus)) {
			new YFSReceiptStatusManager().changeReceiptStatus(oCtx, oMoveStatus, false);
		}
		
		oReceipt.updateAllObjects(oCtx);

		YCPCreateAndCompleteTask oCACP = new YCPCreateAndCompleteTask(oCtx);
		// The task is created and completed for the same transaction, receipt and new receipt
		// line.
		oCACP.createAndCompleteTask(sTransactionId, oReceipt, oReceiptLine);

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPPreReceiveHandlingStruct oStruct = new OMPPreReceiveHandlingStruct();
		oStruct.setReceipt(oReceipt);
		oStruct.setReceiptLine(oReceiptLine);
		oStruct.setTransactionId(sTransactionId);
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.afterPreReceiveReceiptEP", oStruct);

		// The returned document is whatever the after-pre-receive extensions placed in the struct.
		return oStruct.getOutDoc();
	}

	private YFS_Shipment_Container getTheBuiltLPN(YFSContext oCtx, YFS_Receipt_Header oReceipt, LPNStruct oLPNStruct) {
		YFS_Shipment_Container oContainer = YFS_Shipment_Container.newInstance(oCtx);
		oContainer.setContainer_Scm(oLPNStruct.sLPNNo);
		oContainer.setContainer_Type(oLPNStruct.sLPNType);
		// A built container is marked not received and has no key or shipment data set here. The
		// receipt line takes its other attributes from whatever defaults newInstance gives.
		oContainer.setIs_Received("N");
		return oContainer;
	}

	private boolean isLPNReceived(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer,
			LPNStruct oLPNStruct) {
		if (YFCObject.equals(oContainer.getIs_Received(), "Y")) {
			YFCException yex = new YFCException("OMP10007");
			yex.setAttribute("ShipmentNo", oReceipt.getShipment().getShipment_No());
			// The attribute name is the container type plus "Id". For example, type "Case" with
			// SCM "C1" gives CaseId="C1" alongside ShipmentNo.
			yex.setAttribute(oContainer.getContainer_Type() + "Id", oContainer.getContainer_Scm());
			throw yex;
		}
		return false;
	}

	/**
	 * Throws if the given lpn & type have already been used on a line of the
	 * receipt
	 */
	private boolean isLPNPreReceived(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sLPNNo, String sLPNType) {
		List oReceiptLineList = oReceipt.getReceiptLineList();
		// The receipt's existing lines are scanned one by one, and a line matches only when both
		// its LPN number and its LPN type equal the inputs.
		for (int i = 0; i < oReceiptLineList.size(); i++) {
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList.get(i);
			if (YFCObject.equals(oReceiptLine.getLPN_No(), sLPNNo)
					&& YFCObject.equals(oReceiptLine.getLPN_Type(), sLPNType)) {
				YFCException yex = new YFCException("OMP10009");
				yex.setAttribute("ShipmentNo", oReceipt.getShipment().getShipment_No());
				yex.setAttribute(sLPNType + "Id", sLPNNo);
				throw yex;
			}
		}
		return false;
	}

	private YFS_Receipt_Line getReceiptLineForContainer(YFSContext oCtx, YFS_Receipt_Header oReceipt,
			YFS_Shipment_Container oContainer, LPNStruct oLPNStruct) {
		YFS_Receipt_Line oReceiptLine = YFS_Receipt_Line.newInstance(oCtx);
		// All plain and extended container attributes are copied first, and the lines after that
		// override quantity, inspection flag, LPN identity, header key and location.
		YFSSuperReceiptManager.populateEntityFrom(oReceiptLine, oContainer,
				YFS_Shipment_Container.getXMLAttributeNames());
		YFSSuperReceiptManager.populateEntityFrom(oReceiptLine, oContainer, YFS_Shipment_Container
				.getXMLExtendedAttributeNames());
		// Pre-received lines carry no quantity: both current and original quantity start at 0.0.
		oReceiptLine.setQuantity(0.0);
		oReceiptLine.setOriginal_Quantity(0.0);
		oReceiptLine.setIs_Inspection_Pending("N");
		oReceiptLine.setLPN_No(oContainer.getContainer_Scm());
		oReceiptLine.setLPN_Type(oContainer.getContainer_Type());
		oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
		oReceiptLine.setReceipt(oReceipt);
		oReceiptLine.setLocation_Id(oLPNStruct.sLocationToUpd);
		// Enterprise key and ship-by date are filled only when the container copy left them void,
		// using the receipt's enterprise code and YFCDate.HIGH_DATE.
		if (YFCObject.isVoid(oReceiptLine.getEnterprise_Key()))
			oReceiptLine.setEnterprise_Key(oReceipt.getEnterprise_Code());
		if (YFCObject.isVoid(oReceiptLine.getShip_By_Date()))
			oReceiptLine.setShip_By_Date(YFCDate.HIGH_DATE);
		return oReceiptLine;
	}

	private YFSReceiptMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx, YFS_Receipt_Header oReceipt,
			String sTransactionId) {
		YFSReceiptMoveStatusStruct oMoveStatus = new YFSReceiptMoveStatusStruct();
		// The struct suppresses the DB update and events and names 1250 as the base drop status,
		// which is also the value tested before changeReceiptStatus is called.
		oMoveStatus.bDontExecuteReceiptDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oReceipt = oReceipt;
		oMoveStatus.bDontValidatePickupStatus = false;
		oMoveStatus.sBaseDropStatus = "1250";
		oMoveStatus.sTransactionId = sTransactionId;
		return oMoveStatus;
	}

}
