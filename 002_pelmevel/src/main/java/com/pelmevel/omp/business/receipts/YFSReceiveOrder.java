/*
 * Receives goods against a receipt and pushes the result into receipt, order, inventory and task
 * records. receiveOrder first runs the optional before-receive user exit, then validates the
 * Receipt document, fills defaults, and hands over to processReceiveOrder. processReceiveOrder
 * locks the shipment or order, loads the receipt, collects the receivable lines, then receives
 * either at LPN level (receiveLPN, receiveExpectedLPN and handleContainerReceipt, recursing into
 * child containers) or at line level (receiveSKU). Both paths fill instance lists such as
 * _oReceivingLineList, _oReceivingLPNList, _oReceivableLineList and _oItemLineListMap, which later
 * steps read for order and overage updates, the receipt status change and save, task creation and
 * SIM listeners. That state lives only on the instance and nothing clears it, so each call needs
 * its own object from getInstance.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.catchweight.YFSReceiptCatchWeightHandler;
import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrepancyHandler;
import com.pelmevel.omp.business.order.wf.YFSBundleUtils;
import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.omp.business.sim.OMPSIMReceiveOrderManager;
import com.pelmevel.omp.business.sim.OMPSIMReceiveOrderRestCommitListener;
import com.pelmevel.omp.business.sim.OMPSIMUpdateLocnInvStruct;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.OrderQuantityStruct;
import com.pelmevel.shared.omp.YFSLineToRecvStruct;
import com.pelmevel.shared.omp.struct.OMPActivityDemandValidationStruct;
import com.pelmevel.shared.omp.struct.OMPContentLessStruct;
import com.pelmevel.shared.omp.struct.OMPDocumentStruct;
import com.pelmevel.shared.omp.struct.OMPGenericReceiptDocumentStruct;
import com.pelmevel.shared.omp.struct.OMPInventoryAndReceiptUpdationStruct;
import com.pelmevel.shared.omp.struct.OMPLocationInventoryUpdateStruct;
import com.pelmevel.shared.omp.struct.OMPProcessReceiveOrderItemValidationStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptLineMatchStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptLocationStruct;
import com.pelmevel.shared.omp.struct.OMPReceiveOrderLPNDiversionHandlingStruct;
import com.pelmevel.shared.omp.struct.OMPReceiveOrderStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPCreateAndCompleteTask;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSBeforeReceiveOrderUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the literal, constant and error interfaces only to inherit their constants; all work
 * goes through receiveOrder on an instance made by getInstance.
 */
public class YFSReceiveOrder implements YFSAPILiterals, YFSConsts, YFSErrors {
	
	/**
	 * Shared logger; the begin/end timer pairs that wrap most methods go through it, each endTimer
	 * sitting in a finally block so timers close even when an exception is thrown.
	 */
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSReceiveOrder.class);
	/**
	 * Receipt transaction id, resolved in processReceiveOrder from the document type with RECEIPT
	 * and RECEIVE_RECEIPT; later used for the task type, the move status struct and task creation,
	 * so it must be set before any of those run.
	 */
	private String _sTransactionId = null;
	/**
	 * Order transaction id, set only inside doOrderAndOverageUpdates when the order is on the
	 * system; updateReceipt passes it to updateAllObjects, so it stays null there when no order
	 * updates ran.
	 */
	private String _sOrderTransactionId = null;
	/**
	 * LPN number returned by the validateInputBeforeReceiveOrder extension point; when non-void,
	 * processReceiveOrder takes the LPN path instead of the SKU path.
	 */
	private String _sLPNNo = null;
	private String _sLPNType = null;
	private String _sParentLPNNo = null;
	private String _sParentLPNType = null;
	/**
	 * Close flag from the input-validation extension point, passed to and read back from the LPN
	 * extension points, which may change it.
	 */
	private String _sCloseFlag = null;
	/**
	 * Location stamped on new receipt lines and used for inventory updates: taken from the
	 * validation extension point only when the root has LocationId, otherwise the receipt's
	 * receiving dock; several extension points may replace it.
	 */
	private String _sLocationToUpd = null; 

	/**
	 * True when the shipment's Lines_Entered is "Y"; passed to the line-matching extension point,
	 * which may change it.
	 */
	private boolean _bShipmentHasLines = false;
	/**
	 * True unless the shipment's Order_Available_On_System is exactly "N", so a void value also
	 * counts as the order being on the system; this gates all order updates in
	 * doOrderAndOverageUpdates.
	 */
	private boolean _bOrderInSystem = false;
	/**
	 * True when the shipment allows overage; then updateReceivingQty is skipped and the
	 * discrepancy handler is told not to check overage.
	 */
	private boolean _bAllowOverage = false;
	private boolean _bManuallyEntered = false;
	private boolean _bRaiseLPNEvent = false;
	/**
	 * Set by handleContainerReceipt whenever a container is received without scanning contents;
	 * createReceiptTasks then creates LPN tasks instead of line or header tasks.
	 */
	private boolean _bReceivingContainerWithoutScanningContents = false;
	/**
	 * Taken from the CreateReceiptHeaderTask attribute of the input root; chooses a header-level
	 * task over line-level tasks when contents were scanned.
	 */
	private boolean _bCreateHeaderLevelTask = false;
  private boolean createReceiptHeaderTask() {
		return _bCreateHeaderLevelTask;
	}
	private void setCreateReceiptHeaderTask(boolean bCreateHeaderLevelTask) {
		this._bCreateHeaderLevelTask = bCreateHeaderLevelTask;
	}

  // Allow Receipt of Unexpected Lines(API Override)
	private boolean _bAllowReceiptOfUnexpectedLines = false;

  // Allow Receipt of New Line(Supervisory Override)
	private String _sAllowNewItemReceipt = null;

	/**
	 * Map from a string line key to OrderQuantityStruct, filled and replaced by the
	 * processReceiveOrderEP matching extension point; updateReceivingQty walks it to check
	 * overage.
	 */
	private Map _oShipmentLineMap = new HashMap();
	/**
	 * YFSLineToRecvStruct entries from YFSGetLinesToReceive, possibly reordered for an expected
	 * container; the matching extension point may replace the list.
	 */
	private List _oReceivableLineList = null;
	/**
	 * Kit component structs gathered from every receivable line's KitLines, rebuilt in
	 * updateReceivableLines.
	 */
	private List _oReceivableComponentLineList = null;
	/**
	 * Receipt lines received in this call; task creation, the status check and SIM updates all
	 * read it, and several steps replace or trim it.
	 */
	private List _oReceivingLineList = new ArrayList();
	/**
	 * Zero-quantity, LPN-level receipt lines built by updateContentLessLPNReceipt, later merged
	 * into the receipt by handleContentLessLPNReceipt.
	 */
	private List _oReceivingLPNList = new ArrayList();

	// List of subcomponents of regular order line which is received as components(
  // DO NOT_RECEIVE_PARENT FLAG ON ORDER LINE)
	private List _oComponentLineList = new ArrayList();

	// Map of item-productclass-uom as key and receivable shipmentlines as value
	private Map _oItemLineListMap = new HashMap();

	/**
	 * Stays null until updateLocationInventory fills it; a non-null value at the end of
	 * processReceiveOrder makes it register the SIM commit listeners.
	 */
	private OMPSIMUpdateLocnInvStruct _oSIMInvUpdStruct = null;
	
	// set when the receiving node has real-time DCM integration
	private boolean isSterlingWMSNode = false;

	/**
	 * Each call returns a new object, so the per-call fields start empty; the constructor is
	 * private to force this path.
	 */
	public static YFSReceiveOrder getInstance() {
		return (new YFSReceiveOrder());
	}

	private YFSReceiveOrder() {
	}


	/**
	 * Reads a bundle file from a fixed local path, runs receiveOrder on it and prints the output;
	 * the finally block runs rollback and close on every exit, including the early return from the
	 * catch.
	 */
	public static void main(String args[]) throws Exception {
		YFSContext env = new YCPContext("Test", "Test");
		try {
			File bundleFile = new File("C:/TestData/receiveOrder-bundle.txt");
			FileReader reader = new FileReader(bundleFile);
			YFCDocument doc = YFCDocument.parse(reader);

			YFSReceiveOrder receiveOrder = new YFSReceiveOrder();
			YFCDocument outDoc = receiveOrder.receiveOrder(env, doc);
			System.out.println(outDoc.getString());

			env.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			env.rollback();
			env.close();
		}
	}


	/**
	 * Order matters: the user exit may replace the input document, so validation and defaulting
	 * act on its output; validateInputXML also sets the LPN, location and parent LPN fields that
	 * processing reads.
	 */
	public YFCDocument receiveOrder(YFSContext oCtx, YFCDocument inDoc) {
		_cat.verbose(inDoc.getString());

		// Execute before receive order UE if configured
		YFCDocument massagedInDoc = beforeReceiveOrder(oCtx, inDoc);

		validateInputXML(oCtx, massagedInDoc,"Receipt");

		YFCElement inDocElem = massagedInDoc.getDocumentElement();

		// set defaults for element other than the root if not specified
		massageInputForDefaults(inDocElem);

		return processReceiveOrder(oCtx, inDocElem);
	}
	/*
     * Updates default values for elements if not specified.
     */
	private void massageInputForDefaults(YFCElement inDocElem) {
		// Copies the root ReceivingNode onto the Shipment child only when the child exists and has
		// no ReceivingNode of its own; a missing root value is copied as is.
		YFCElement shipmentElem = inDocElem.getChildElement("Shipment");
		if ( ! YFCObject.isVoid(shipmentElem)){
			if ( YFCObject.isVoid(shipmentElem.getAttribute("ReceivingNode")) ) {
				shipmentElem.setAttribute("ReceivingNode",inDocElem.getAttribute("ReceivingNode"));
			}
		}
	}

	/**
	 * Finds the shipment from ShipmentKey, or else through the receipt header key, to get the
	 * enterprise code that selects the user exit; with no shipment the code is "", and with no
	 * configured exit the input document comes back unchanged.
	 */
	private YFCDocument beforeReceiveOrder(YFSContext oEnv, YFCDocument inXMLDoc) {
		try {
			_cat.beginTimer("beforeReceiveOrder");
			YFCElement root = inXMLDoc.getDocumentElement();

			// save documenttype in env variable so other user exits can refer to it
			String sDocumentType = root.getAttribute("DocumentType");
			// Stores the document type as a UE parameter before the exit lookup, so any user exit
			// run later in this call can read it.
			oEnv.setUEParam("DocumentType", sDocumentType);

			_cat.debug("beforeReceiveOrder <----- begin ---->");

			YFS_Shipment oShipment = null;
			if (YFCObject.isVoid(root.getAttribute("ShipmentKey"))) {
				if (!YFCObject.isVoid(root.getAttribute("ReceiptHeaderKey"))) {
					// get shipment object based on receipt header key
					YFS_Receipt_Header oReceipt = OMPFactory.getCache(oEnv).getReceiptHeader(oEnv, root.
							getAttribute("ReceiptHeaderKey"),
							root.getAttribute("ReceiptNo"),
							root.getAttribute("ReceivingNode"),
							null, false);
					if (!YFCObject.isVoid(oReceipt)) {
						oShipment = oReceipt.getShipment();
					}
				}
			} else {
				oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, root.getAttribute("ShipmentKey"));
			}

			String eCode = "";
			if (!YFCObject.isVoid(oShipment)) {
				eCode = oShipment.getEnterprise_Code();
			}


			if (_cat.isDebugEnabled()) {
				_cat.debug("Enterprise Code for YFSBeforeReceiveOrderUE is : " + eCode);
			}
			// The exit is looked up per enterprise code; the null check below is the only case
			// that skips the exit.
			YFSBeforeReceiveOrderUE ue =  (YFSBeforeReceiveOrderUE) YFSUserExitHelper.getUserExit(oEnv,eCode, "yfs.ue.beforeReceiveOrder.class");

			// if UE is not configured, return
			if ( ue == null) {
				return inXMLDoc;
			}

			// massage input to add any additional UE related information
			massageInputXMLForUE(oEnv, root, oShipment);

			if (_cat.isDebugEnabled()) {
				_cat.debug("<<<<<------ beforeReceiveOrderUE input : " + inXMLDoc.getDocumentElement());
			}

			// The exit works on the raw DOM; its result is wrapped back into a YFCDocument with
			// the input's locale and replaces the input for the rest of the call.
			YFCDocument extDoc = YFCDocument.getDocumentFor(
					ue.beforeReceiveOrder(oEnv.getEnvironment(), inXMLDoc.getDocument()),
					inXMLDoc.getLocale());

			_cat.debug("beforeReceiveOrder <----- end ---->");

			return extDoc;
		}
		catch ( YFSUserExitException e) {
			// Wraps a user exit failure in a YFCException that names the exit class in its
			// UserExit attribute.
			YFCException ex = new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit","yfs.ue.beforeReceiveOrder.class");
			throw ex;
		} finally {
			_cat.endTimer("beforeReceiveOrder");
		}

	}

	/**
	 * Only when the root has ShipmentKey and the shipment was loaded does this copy BOL, document
	 * type, enterprise, order, SCAC, seller and shipment number onto the Shipment child, creating
	 * the child if missing; the receipt-header route adds nothing.
	 */
	private void massageInputXMLForUE(YFSContext env, YFCElement root,
			YFS_Shipment oShipment) {
		try {
			_cat.beginTimer("massageInputXMLForUE");
			if ( !	YFCObject.isVoid(root.getAttribute("ShipmentKey"))) {
				YFCElement eShipment = root.getChildElement("Shipment", true);

				if (oShipment != null) {
					eShipment.setAttribute("BolNo", oShipment.getBol_No());
					eShipment.setAttribute("DocumentType", oShipment.getDocument_Type());
					eShipment.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
					eShipment.setAttribute("OrderNo", oShipment.getOrder_No());
					eShipment.setAttribute("SCAC", oShipment.getScac());
					eShipment.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
					eShipment.setAttribute("ShipmentNo", oShipment.getShipment_No());

				}
			}
		} finally {
			_cat.endTimer("massageInputXMLForUE");
		}
	}

	/**
	 * Main driver: the template, transaction id, lock and receipt load come first, then validation
	 * and extension points, then receivable lines, the LPN or SKU receive, the receipt save,
	 * tasks, the after-receive extension point and SIM listeners, in that fixed order because each
	 * step reads state set by the earlier ones.
	 */
	private YFCDocument processReceiveOrder(YFSContext oCtx, YFCElement inDocElem) {

		try {
			_cat.beginTimer("processReceiveOrder");
			String sDocumentType = inDocElem.getAttribute("DocumentType");
			// Puts any Template child of the input on the context under the same receiveOrder name
			// that the template lookup further down uses.
			setReceiveOrderAPITemplate(oCtx, inDocElem);

			// indicate if receipt header level task needs to be created/completed
			setCreateReceiptHeaderTask(inDocElem.getBooleanAttribute("CreateReceiptHeaderTask"));

			// Must be resolved before the receipt load, which takes it as an argument.
			_sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx,sDocumentType,
					"RECEIPT", "RECEIVE_RECEIPT");

      //Lock the Shipment or order for which you are receiving
			YFSSuperReceiptManager.getInstance().lockShipmentOrOrderForReceipt(oCtx, inDocElem);

			// get receipt object
			YFS_Receipt_Header oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(oCtx, inDocElem, _sTransactionId, true, true);

      // Validate receiving node of receipt with receiving node of shipment
			if(!YFCObject.equals(oReceipt.getReceivingNode_Key(),oReceipt.getShipment().getReceiving_Node())) {
				// A receipt whose receiving node differs from its shipment's is rejected, with
				// both node values on the exception.
				YFCException yex = new YFCException("OMP11022");
				yex.setAttribute(YFS_Receipt_Header.getTableCode() + " " +
						"ReceivingNode",oReceipt.getReceivingNode_Key());
				yex.setAttribute(YFS_Shipment.getTableCode() + " " +
						"ReceivingNode",oReceipt.getShipment().getReceiving_Node());
				throw yex;
			}

      // Invoke extension point before processing; stop if it does not allow proceeding
			OMPDocumentStruct docStruct = new OMPDocumentStruct();
			// The before-process extension point can veto processing by clearing canProceed, which
			// aborts with its activity group and enterprise code.
			docStruct.setReceipt(oReceipt);
			YCPExtensionPointRegistry epReg = YCPExtensionPointRegistry.getInstance();
			epReg.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeProcessReceiveOrderEP", docStruct);
			if (!docStruct.isCanProceed()) {
				YFCException e = new YFCException("OMP80_0044");
				e.setAttribute("ActivityGroupId", docStruct.getActivityGroupId());
				e.setAttribute("EnterpriseCode", docStruct.getEnterpriseCode());
				throw e;
			}

      // set the location to update to the location sent as an update inventory parameter
      // 	if no location update happens, then set it to receiving dock from receipt object
			_sLocationToUpd = (YFCObject.isVoid(_sLocationToUpd))?
					oReceipt.getReceiving_Dock() : _sLocationToUpd;

      // read instructions from the input
			oReceipt.readInstructionsFromXML(inDocElem, oReceipt);

			//Invoke the extension point to match the lines
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			// The matching extension point may return a different receipt and allow-new-item
			// value; both replace the current ones.
			OMPProcessReceiveOrderItemValidationStruct oStruct = new OMPProcessReceiveOrderItemValidationStruct();
      oStruct.setReceipt(oReceipt);
			oStruct.setAllowNewItemReceipt(_sAllowNewItemReceipt);
			epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.matchReceiptLineOnReceiveOrderEP", oStruct);

			oReceipt = oStruct.getReceipt();
			_sAllowNewItemReceipt = oStruct.getAllowNewItemReceipt();

			// Shipment flags are read after the matching extension point, so a SHIPMENT
			// allow-new-item setting on the shipment overrides what the extension point returned.
			YFS_Shipment oShipment = oReceipt.getShipment();

			// setting some flags
			updateFlagsFromShipment(oShipment);

			// Stays empty when no LPN was given or none matched; receiveLPN then treats the
			// scanned LPN as a built container.
			List oContainerList = new ArrayList();
			// check to see if lpn exists in system as an expected lpn
			if (!YFCObject.isVoid(_sLPNNo)) {
				// Looks up containers on this shipment matching the scanned LPN number and type;
				// only the first entry is used later.
				oContainerList = YFSDeliveryBridge.getShipmentContainers(oCtx, null,
						_sLPNNo, _sLPNType, oReceipt.getShipment_Key(), null,oShipment);
			}

			// get receivable lines from shipment
      // 	or order depending on orderinsystem = N
			updateReceivableLines(oCtx, inDocElem, oReceipt, oContainerList);

      // get template
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "receiveOrder" , null, oReceipt.getReceiptKeyDataMap());

      // set the task type for the receipt
			YCPCreateAndCompleteTask oCACT = new YCPCreateAndCompleteTask(oCtx);
			// The task type depends on the receipt and the receipt transaction id; it is stored on
			// the receipt under the task type table code only when one was found.
			String sTaskType = oCACT.getTaskTypeForReceipt(oReceipt, _sTransactionId);
			if (!YFCObject.isVoid(sTaskType)) {
				if (_cat.isDebugEnabled()) {
					_cat.debug("task type associated with the task is :::" + sTaskType);
				}
				oReceipt.setAttribute(YFS_Task_Type.getTableCode(),sTaskType);
			}

			// handling of receive when lpn level scan
			if (!YFCObject.isVoid(_sLPNNo)) {
				// LPN path: receiving the containers fills _oReceivingLPNList, which
				// handleContentLessLPNReceipt then merges into the receipt.
				receiveLPN(oCtx, inDocElem, oReceipt, oContainerList);
        // handle content-less lpn receipt
				handleContentLessLPNReceipt(oCtx, inDocElem, oReceipt);
			} else {
        // handle regular receive at line level
				receiveSKU(oCtx, inDocElem, oReceipt);
			}

      // update receipt and execute creates/saves here
			updateReceipt(oCtx,oReceipt);

      // Creates/Completes the task now that all the receipt data is available
			createReceiptTasks(oCtx, oReceipt);

			// Output of the API comes from this extension point's struct, which receives the
			// receipt, template, LPN details and receiving lines.
			epr = YCPExtensionPointRegistry.getInstance();
			OMPReceiveOrderStruct struct = new OMPReceiveOrderStruct();
			struct.setLpnNo(_sLPNNo);
			struct.setLpnType(_sLPNType);
			struct.setRaiseEvent(_bRaiseLPNEvent);
			struct.setTransactionId(_sTransactionId);
			struct.setReceipt(oReceipt);
			struct.setTemplateDoc(templateDoc);
			struct.setReceivingLineList(_oReceivingLineList);

			// invoke the extension point to allow users to override
			epr.invokeExtensions(oCtx,
					"com.pelmevel.omp.ep.afterReceiveOrder",
					struct);

			// update SIM with receipt information.
			if (_oSIMInvUpdStruct != null) {
				// One listener object is registered both before and after commit, carrying the SIM
				// struct, receiving node and final location.
				_cat.debug("SIM Enabled. Registering listeners for update location inventory.");
				OMPSIMReceiveOrderRestCommitListener oListener =
						new OMPSIMReceiveOrderRestCommitListener(_oSIMInvUpdStruct, oReceipt.getReceivingNode_Key(), _sLocationToUpd);
				oCtx.addPreCommitListener(oListener);
				oCtx.addPostCommitListener(oListener);
			} // SIM

			YFCDocument outDoc = struct.getOutputDoc();
			return outDoc;
		} finally {
			_cat.endTimer("processReceiveOrder");
		}
	}

	// update receipt object and save information in DB. Order updates could have been done already as a part
  // 	of earlier steps
	private void updateReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt) {
		// Raises the receipt's inspection-pending flag when any receiving line is pending with
		// quantity above zero, then changes the receipt status when that happened or the status
		// differs from the base drop status, and finally saves every object.
		try {
			_cat.beginTimer("updateReceipt");
			//Check to see if receipt status change is needed
			boolean bDoStatusChange = false;
			if ( ! oReceipt.isInspectionPending()) {
				for (int i = 0; i < _oReceivingLineList.size(); i++) {
					YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) _oReceivingLineList.get(i);
					// Zero-quantity lines, such as content-less LPN lines, never trigger
					// inspection pending.
					if (oReceiptLine.isInspectionPending() && oReceiptLine.getQuantity() > 0.0) {
						oReceipt.setInspection_Pending_Flag("Y");
						bDoStatusChange = true;
						if (YFCLogUtil.isVerboseEnabled())
							_cat.verbose("Inspection is Pending for receipt");
						break;
					}
				}
			}

			// The move struct asks the status manager not to write the receipt to the database or
			// raise events, so updateAllObjects below does the only save.
			YFSReceiptMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oCtx, oReceipt, oReceipt.getShipment().getDocument_Type());

			// Compares the full status with the four-character base; for a status of 1200 the base
			// is 1300 and the status is changed, for exactly 1400 no change runs unless inspection
			// was just flagged.
			if (bDoStatusChange || !YFCObject.equals(oReceipt.getStatus(), oMoveStatus.sBaseDropStatus)) {
				new YFSReceiptStatusManager().changeReceiptStatus(oCtx, oMoveStatus, false);
			}

			if (_cat.isDebugEnabled()) {
				_cat.debug("Size of receipt line list: " + oReceipt.getReceiptLineList().size());
				_cat.debug("Size of receiving line list: " + _oReceivingLineList.size());
			}

			//final update sql to persist information in DB
			oReceipt.updateAllObjects(oCtx,_sOrderTransactionId);

		} finally {
			_cat.endTimer("updateReceipt");
		}
	}

	// create and complete the tasks for the receipt
	private void createReceiptTasks(YFSContext ctx, YFS_Receipt_Header receipt) {
		// Picks one task style: per-LPN when a container was received without scanning contents, a
		// header task when requested, otherwise per receiving line.
		try {
			_cat.beginTimer("createReceiptTasks");

			//Now create the task using the Create and Complete Task.
			YCPCreateAndCompleteTask oCACT = new YCPCreateAndCompleteTask(ctx);

			if (_bReceivingContainerWithoutScanningContents) {
				oCACT.createAndCompleteTaskForLPN(_sTransactionId, _oReceivingLineList);
			} else {
			  if (createReceiptHeaderTask()) {
					oCACT.createAndCompleteHeaderTask(_sTransactionId, receipt);
				} else {
	  			oCACT.createAndCompleteTask(_sTransactionId, _oReceivingLineList);
				}
			}
		} finally {
			_cat.endTimer("createReceiptTasks");
		}
	}

	// add content-less LPN lines to the receipt when the LPN has no lines yet, and drop the
  // 	content-less line when the LPN has other lines
	private void handleContentLessLPNReceipt(YFSContext oCtx, YFCElement inDocElem, YFS_Receipt_Header oReceipt) {
		// For each LPN-level line, counts receipt lines with the same LPN number and type: with
		// none, the LPN line is added to the receipt and the receiving list; with two or more and
		// one of them item-less, that item-less line is removed and deleted.
		try {
			_cat.beginTimer("handleContentLessLPNReceipt");
			for (int i = 0; i < _oReceivingLPNList.size(); i ++) {
				YFS_Receipt_Line oContainerLine = (YFS_Receipt_Line) _oReceivingLPNList.get(i);
				//Validate Disposition code, if input
				setDispositionCodeFromInput(oCtx, inDocElem, oContainerLine);
				// holder so the content-less line found while counting is returned to the caller
				YFS_Receipt_Line[] oContentLessLine = new YFS_Receipt_Line[1];
				int nLineCountForLPN = getNoOfLinesForLPN(oReceipt, oContainerLine, oContentLessLine);

				if (nLineCountForLPN == 0) {
					oReceipt.addReceiptLine(oContainerLine);
					_oReceivingLineList.add(oContainerLine);
				}

				// Example: an LPN holding one item line plus an earlier content-less line counts
				// 2, so the content-less line is dropped; a count of 1 leaves things alone.
				if (nLineCountForLPN > 1 && !YFCObject.isVoid(oContentLessLine[0])) {
					oReceipt.getReceiptLineList().remove(oContentLessLine[0]);
					oContentLessLine[0].delete();
				}
			}
		}finally {
			_cat.endTimer("handleContentLessLPNReceipt");
		}
	}

	// calculate number of rows in receipt line for the LPN
	private int getNoOfLinesForLPN(YFS_Receipt_Header oReceipt, YFS_Receipt_Line oContainerLine, YFS_Receipt_Line[] oContentLessLine) {
		// Counts lines matching both LPN number and type; when several item-less lines match, the
		// last one seen ends up in the holder.
		try {
			_cat.beginTimer("getNoOfLinesForLPN");
			int nCount = 0;
			List oReceiptLineList = oReceipt.getReceiptLineList();
			for (int i=0; i < oReceiptLineList.size(); i++) {
				YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList.get(i);
				if (YFCObject.equals(oReceiptLine.getLPN_No(), oContainerLine.getLPN_No())
						&&
						YFCObject.equals(oReceiptLine.getLPN_Type(), oContainerLine.getLPN_Type())) {
					nCount++;

					if (YFCObject.isVoid(oReceiptLine.getItem_Id())) {
						oContentLessLine[0] = oReceiptLine;
					}
				}
			}

			return nCount;
		} finally {
			_cat.endTimer("getNoOfLinesForLPN");
		}
	}

	// fills in basic information for the move status struct
	private YFSReceiptMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx, YFS_Receipt_Header oReceipt,
			String sDocumentType) {
		// Builds the move struct for updateReceipt; the receipt status must have at least four
		// characters, since its first four decide the base drop status.
		try {
			_cat.beginTimer("fillMoveStatusStruct");
			YFSReceiptMoveStatusStruct oMoveStatus = new YFSReceiptMoveStatusStruct();
			oMoveStatus.bDontExecuteReceiptDBUpdate = true;
			oMoveStatus.bDontRaiseEvents = true;
			oMoveStatus.oReceipt = oReceipt;
			oMoveStatus.bDontValidatePickupStatus = false;

			// Set the base drop status
			if ( YFCObject.equals(oReceipt.getStatus().substring(0,4), "1400") ) {
				oMoveStatus.sBaseDropStatus = "1400";
			} else {
				oMoveStatus.sBaseDropStatus = "1300";
			}

			oMoveStatus.sTransactionId = _sTransactionId;

			return oMoveStatus;
		} finally {
			_cat.endTimer("fillMoveStatusStruct");
		}
	}

	/**
	 * Only ever sets flags to true or copies a value; a shipment value never clears a flag already
	 * set.
	 */
	private void updateFlagsFromShipment(YFS_Shipment oShipment) {
		try {
			_cat.beginTimer("updateFlagsFromShipment");
			if ( YFCObject.equals(oShipment.getLines_Entered(), "Y") ) {
				_cat.debug("Shipment Has Lines");
				_bShipmentHasLines = true;
			}

			if (!YFCObject.equals(oShipment.getOrder_Available_On_System(),
					"N")) {
				_cat.debug("Shipment's Order is on System");
				_bOrderInSystem = true;
			}

			if ( YFCObject.equals(oShipment.getAllow_Overage(), "Y") ) {
				_cat.debug("Shipment has allow overage flag set");
				_bAllowOverage = true;
			}

			if ( YFCObject.equals(oShipment.getManually_Entered(), "Y") ) {
				_cat.debug("Shipment is manually Entered");
				_bManuallyEntered = true;
			}

			// Only the exact value SHIPMENT is copied; any other shipment value leaves the value
			// from the matching extension point untouched.
			if(YFCObject.equals(oShipment.getAllow_New_Item_Receipt(),"SHIPMENT")) {
				_cat.debug("Supervisory Override : Unexpected Items can be received on a shipment " +
						      "if it exist in order");
				_sAllowNewItemReceipt = oShipment.getAllow_New_Item_Receipt();
			}

		} finally {
			_cat.endTimer("updateFlagsFromShipment");
		}

	}

	// get list of lines that can be received and fill in the struct with info
  // 	plus get information about any components on the lines
	private void updateReceivableLines(YFSContext oCtx, YFCElement inDocElem,
			YFS_Receipt_Header oReceipt, List oContainerList) {
		// Loads receivable lines for the receipt and the input ReceiptLines, puts
		// expected-container lines first, gathers kit components and builds the item lookup map
		// used when receiving containers.
		try {
			_cat.beginTimer("updateReceivableLines");
			YFCElement rcptLinesElem = inDocElem.getChildElement("ReceiptLines");
			YFSGetLinesToRecvStruct oGetLines = new YFSGetLinesToReceive().
			getLinesToReceive(oCtx, oReceipt, rcptLinesElem);

			_oReceivableLineList = oGetLines.linesToRecv;

      // Sort the lines based on container when scanning container across
			if ( oContainerList != null && _cat.isDebugEnabled() ) {
				_cat.debug("oContainerList-> If not Null Then Check for its Size:" +
                   oContainerList.size() );
			}

			// Only the first matching container drives the sort, the same one receiveLPN uses.
			if (oContainerList != null && oContainerList.size() > 0 ) {

				// only the first container is used
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oContainerList.get(0);

        // Do the sequencing
				sortReceiptLinesForExpectedContainer(oContainer);

			}

      // Filter out a list of receivable components
			_oReceivableComponentLineList = new ArrayList();
			// Kit lines of every receivable line go into one flat list that the matching extension
			// point receives.
			if ( ! YFCObject.isVoid(_oReceivableLineList) && _oReceivableLineList.size()>0) {
				for (int i=0; i< _oReceivableLineList.size(); i++) {
					YFSLineToRecvStruct oLineStruct =
							(YFSLineToRecvStruct)_oReceivableLineList.get(i);
					if(_cat.isDebugEnabled()) {
						_cat.debug("Receivable Lines sequence: "+ oLineStruct.sequenceNo);
					}
					if ( ! YFCObject.isVoid(oLineStruct.KitLines) && oLineStruct.KitLines.size() >0) {
						_oReceivableComponentLineList.addAll(oLineStruct.KitLines);
					}
				}
			}

			//Create a Map of Item-Productclass Vs List of Shipment Line for easy lookup
			populateReceivableItemLineListMap(oCtx, _oReceivableLineList);

		} finally {
			_cat.endTimer("updateReceivableLines");
		}
	}

	/**
	 * Tags each receivable line with a sequence and container quantity, then sorts so lines in the
	 * container come first, larger container quantities ahead of smaller.
	 */
	private void sortReceiptLinesForExpectedContainer(YFS_Shipment_Container oContainer) {
		try {
			_cat.beginTimer("sortReceiptLinesForExpectedContainer");

			if (_cat.isDebugEnabled() ) {
				_cat.debug("Getting Lines From Container " + oContainer.getContainer_Scm());
			}
			Map oLineMapForContainer = oContainer.getShipmentLinesForContainer();

			if ( ! YFCObject.isVoid(_oReceivableLineList) && _oReceivableLineList.size()> 0) {
				for (int i=0; i<_oReceivableLineList.size(); i++) {
					YFSLineToRecvStruct oLineStruct =
							(YFSLineToRecvStruct)_oReceivableLineList.get(i);

					// Sort the list to contain expected container lines first
					evaluateStructForContainer(oLineMapForContainer,oLineStruct);
				}

        // Do the sequencing
				Collections.sort(_oReceivableLineList, new Comparator() {
					@Override
					public int compare(Object o1, Object o2) {
						YFSLineToRecvStruct i1 = (YFSLineToRecvStruct) o1;
						YFSLineToRecvStruct i2 = (YFSLineToRecvStruct) o2;

						if (i1.sequenceNo < i2.sequenceNo)
							return -1;
						if (i1.sequenceNo > i2.sequenceNo)
							return 1;

						// If both are having the same sequence then sort
						// them on the basis maximum Qty from Container
						if (i1.ContainerLineQty < i2.ContainerLineQty)
							return 1;
						if (i1.ContainerLineQty > i2.ContainerLineQty)
							return -1;

						return 0;
					}
				});
			}
		} finally {
			_cat.endTimer("sortReceiptLinesForExpectedContainer");
		}
	}

	// check whether this lines belong to passed container. If yes then update struct with relevant information
	private void evaluateStructForContainer(Map oLineMapForContainer,YFSLineToRecvStruct oLineStruct) {
		// Decides whether a receivable line belongs to the container: present in the container's
		// line map with a receivable quantity above zero gives sequence 0 and the container's
		// quantity, otherwise sequence 1 and quantity 0.
		try {
			_cat.beginTimer("evaluateStructForContainer");
			// Raise the available quantity to the unreceived quantity when that is higher
			double dUnreceivedQty = oLineStruct.TotalQuantity -
					oLineStruct.ReceivedQuantity;
			if (_cat.isDebugEnabled() ) {
				_cat.debug("evaluateStructForContainer - dUnreceivedQty: "+ dUnreceivedQty);
			}
			// Example: total 10, received 4, available 2 gives unreceived 6, so available is
			// raised to 6; available is never lowered here.
			if (YFCDoubleUtils.greaterThan(dUnreceivedQty, oLineStruct.AvailableToReceiveQuantity))
				oLineStruct.AvailableToReceiveQuantity = dUnreceivedQty;

			double dRcvbleQty = oLineStruct.AvailableToReceiveQuantity;
			if (_cat.isDebugEnabled() ) {
				_cat.debug("evaluateStructForContainer - dRcvbleQty: "+ dRcvbleQty);
			}
			double dContLineQty = 0.0;

			boolean bQualifies = oLineMapForContainer.containsKey(oLineStruct.ShipmentLineKey);
			String sQtyFromContainerMap;
			if (bQualifies) {
				sQtyFromContainerMap = (String) oLineMapForContainer.get(oLineStruct.ShipmentLineKey);
				// Container map values are quantity strings, parsed as doubles; a non-numeric
				// value throws NumberFormatException.
				dContLineQty = Double.valueOf(sQtyFromContainerMap).doubleValue();
			}

			if (_cat.isDebugEnabled() ) {
				_cat.debug("evaluateStructForContainer - bQualifies: "+ bQualifies);
			}
			if (bQualifies &&
					YFCDoubleUtils.greaterThan(dRcvbleQty,0.0)) {
				oLineStruct.sequenceNo = 0;
				oLineStruct.ContainerLineQty = dContLineQty;

				if (_cat.isDebugEnabled() ) {
					_cat.debug("Container Line: Setting sequence to 0 for line : "
							+ oLineStruct.ShipmentLineNo);
					_cat.debug("Container Line: Setting ContainerLineQty for line : "
							+ oLineStruct.ContainerLineQty);
				}
			} else {
				oLineStruct.sequenceNo = 1;
				oLineStruct.ContainerLineQty = 0.0;
				if (_cat.isDebugEnabled() ) {
					_cat.debug("Shipment Line: Setting sequence to 1 for line : "
							+ oLineStruct.ShipmentLineNo);
				}
			}
		} finally {
			_cat.endTimer("evaluateStructForContainer");
		}
	}

	/**
	 * Groups receivable structs under an ItemID|ProductClass|UnitOfMeasure key, keeping list
	 * order, which after sorting puts expected-container lines first.
	 */
	private void populateReceivableItemLineListMap(YFSContext ctx, List receivableLineList) {
		try {
			_cat.beginTimer("populateReceivableItemLineListMap");
			if (receivableLineList == null || receivableLineList.size() == 0)
				return;

			Iterator oIter = receivableLineList.iterator();
			while(oIter.hasNext()) {
				YFSLineToRecvStruct oLineStruct = (YFSLineToRecvStruct)oIter.next();
				// String concatenation writes a null part as "null";
				// getLineWithAvailableToReceiveQuantity builds the same key the same way, so both
				// must stay identical.
				String sKey = oLineStruct.ItemID + "|"+ oLineStruct.ProductClass + "|"+ oLineStruct.UnitOfMeasure;
				if(_oItemLineListMap.get(sKey) == null) {
					List itemLineList = new ArrayList();
					itemLineList.add(oLineStruct);
					_oItemLineListMap.put(sKey,itemLineList);
				} else {
					List itemLineList = (List)_oItemLineListMap.get(sKey);
					itemLineList.add(oLineStruct);
				}
			}
		} finally {
			_cat.endTimer("populateReceivableItemLineListMap");
		}
	}

	// Receive at SKU level when there is nothing scanned/passed at line level
	private void receiveSKU(YFSContext oCtx, YFCElement inDocElem, YFS_Receipt_Header oReceipt){
		// SKU path: input receipt lines are mandatory, then the receipt is validated, inventory
		// updated without a container, order and overage updates run, and serials updated unless
		// the node has real-time DCM integration.
		try {
			_cat.beginTimer("receiveSKU");
			//this method needs to call get receipt list with required param as true.
			_oReceivingLineList = getReceiptLinesFromXML(oCtx, inDocElem, oReceipt, true, null, null, null);

			YFSSuperReceiptManager.validateReceiptObject(oCtx, oReceipt, false);

			updateLocationInventory(oCtx, oReceipt, _oReceivingLineList, null, null, null);

      // do order and overage updates
			doOrderAndOverageUpdates(oCtx, oReceipt);

			if (!isSterlingWMSNode()) {
				YFSSuperReceiptManager.updateSerialFromReceiptLines(oCtx,_oReceivingLineList);
			}
		} finally {
			_cat.endTimer("receiveSKU");
		}
	}

	/**
	 * Checks overage, strips kit component lines, and when the order is on the system updates
	 * order lines, moves statuses, handles discrepancies and splits parents received as
	 * components; finally appends component lines to the receiving list.
	 */
	private void doOrderAndOverageUpdates(YFSContext oCtx, YFS_Receipt_Header oReceipt){
		try {
			_cat.beginTimer("doOrderAndOverageUpdates");

      // check the overage flag and update receiving quantity accordingly
			_cat.debug("AllowOverage = " + _bAllowOverage);
			_cat.debug("OrderInSystem = " + _bOrderInSystem);

			// Overage percentage is validated per shipment line only when the shipment disallows
			// overage.
			if ( ! _bAllowOverage) {
				updateReceivingQty(oCtx, _oShipmentLineMap, oReceipt);
			}

			// Kit component lines leave the receiving list; the index steps back after each
			// removal so the next element is not skipped.
			for (int i = 0; i < _oReceivingLineList.size(); i++) {
				YFS_Receipt_Line oComponentReceiptLine = (YFS_Receipt_Line)_oReceivingLineList.get(i);
				if(oComponentReceiptLine.isKitComponent()) {
					//Remove the Components from the Receiving Line List
					_oReceivingLineList.remove(oComponentReceiptLine);
					i--;
				}
			}

			if (_bOrderInSystem) {
				// Lines which are received as Component(Explode Container)
				List oReceivedAsCompList = new ArrayList();

				if ( ! YFCObject.isVoid(_oReceivingLineList) && _oReceivingLineList.size()>0 ) {
					for (int i=0; i< _oReceivingLineList.size();i++) {
						YFS_Receipt_Line oReceiptLine =
								(YFS_Receipt_Line)_oReceivingLineList.get(i);
						// Gives every receiving line a generated key if it has none, so each
						// carries a key into grouping and status moves.
						if (YFCObject.isVoid(oReceiptLine.getReceipt_Line_Key()))
							oReceiptLine.setReceipt_Line_Key(YFS_Receipt_LineDBHome.
									getInstance().getUniqueKey(oCtx,
                  YFS_Receipt_LineDBHome.getInstance().getTableName()));
					}
				}

				//Create receiving lines for the parent quantity received as components
				if ( ! YFCObject.isVoid(_oReceivableLineList) && _oReceivableLineList.size()>0) {
					for( int i = 0 ; i < _oReceivableLineList.size(); i++) {
						YFSLineToRecvStruct oLineStruct = (YFSLineToRecvStruct)_oReceivableLineList.get(i);

            // we are constructing new receiving line for parent line here
						if ( ! YFCObject.isVoid(oLineStruct.OrderLineKey) &&
								  oLineStruct.getQtyRcvdAsComponents() > 0.0 ) {
							if ( _cat.isVerboseEnabled())
								_cat.verbose("Parent received Qty is : " + oLineStruct.getQtyRcvdAsComponents());

							//round up the received quantity
							oLineStruct.setQtyRcvdAsComponents(Math.ceil(oLineStruct.getQtyRcvdAsComponents()));

							if ( _cat.isVerboseEnabled())
								_cat.verbose("Parent received Qty (after rounding up) is : " + oLineStruct.getQtyRcvdAsComponents());

							YFS_Receipt_Line oReceiptLine = YFS_Receipt_Line.newInstance(oCtx);
							oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());

							setAttributesFromLine(oReceiptLine, oLineStruct, _bAllowReceiptOfUnexpectedLines);

							oReceiptLine.setReceivedAsComponents(true);
							oReceiptLine.setQuantity(oLineStruct.getQtyRcvdAsComponents());
							_oReceivingLineList.add(oReceiptLine);
							//Add the Line in Receiving List for  Split to Component Processing
							oReceivedAsCompList.add(oReceiptLine);
						}
					}
				}

        // perform catch weight processing here
				Map oOrdersToUpdate = new HashMap();
				// Catch-weight handling may add orders to oOrdersToUpdate, the map every later
				// order step shares and that doOrderUpdates finally saves.
				YFSReceiptCatchWeightHandler.processCatchWeightForReceiveOrder(oCtx,_oReceivingLineList,oOrdersToUpdate);

				List oRcptLineGroupList = YFSSuperReceiptManager.
				getGroupedLineList(oCtx, _oReceivingLineList, "3900");
				// Adds the grouped quantities to order line received quantities and returns bundle
				// parent lines whose messages join the group list before the status move.
				List parentLineList = updateOrderLineReceivedQty(oCtx, oRcptLineGroupList, oOrdersToUpdate);

        // Add the grouped messages for the bundle parent lines
				List parentLineMessageList = YFSSuperReceiptManager.getGroupedLineListForBundleParent(oCtx, parentLineList, "3900");
				oRcptLineGroupList.addAll(parentLineMessageList);

				// The order-fulfillment transaction id is resolved here and kept for
				// updateReceipt's final save.
				_sOrderTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(
						oCtx,oReceipt.getShipment().getDocument_Type(),"ORDER_FULFILLMENT","RECEIVE_ORDER"
				);
				YFSOrderMessageData oOrderMsgData = YFSSuperReceiptManager.invokeMoveStatus(oCtx, oRcptLineGroupList, _sOrderTransactionId,true);

				YFSTranDiscrepancyHandler oTranDiscrHandler = YFSTranDiscrepancyHandler.getInstance();
				// Overage checking is on by default and turned off only when the shipment allows
				// overage.
				oTranDiscrHandler.setShouldCheckOverage(true);

				if(_bAllowOverage) {
					oTranDiscrHandler.setShouldCheckOverage(false);
				}
				oTranDiscrHandler.handleTranDiscrepancy(oCtx,oOrderMsgData,"02",oOrdersToUpdate);

        // do the update
				YFSConsumerUtils.getInstance().doOrderUpdates(oCtx,oOrdersToUpdate);

				// Parent lines received as components are removed after the order updates, so they
				// never reach the receipt save; they still go to handleSplitToComponents through
				// oReceivedAsCompList.
				for (int i = 0; i < _oReceivingLineList.size(); i++) {
					_cat.verbose("Removing Received As Components Lines");
					YFS_Receipt_Line oComponentReceiptLine = (YFS_Receipt_Line)_oReceivingLineList.get(i);
					if(oComponentReceiptLine.isReceivedAsComponents()) {
						//Remove the Components from the Receiving Line List
						_oReceivingLineList.remove(i);
						i--;
					}
				}

				YFSSuperReceiptManager.handleSplitToComponents(oCtx, oReceipt,
						_sOrderTransactionId, oReceivedAsCompList, _oComponentLineList);
			}

			if (_cat.isDebugEnabled()) {
				_cat.debug("Component list size: "  + _oComponentLineList.size());
				_cat.debug("Receiving List size: "  + _oReceivingLineList.size());
			}
			// Component lines are appended whether or not the order is on the system.
			_oReceivingLineList.addAll(_oComponentLineList);
			if (_cat.isDebugEnabled()) {
				_cat.debug("Receiving List size: "  + _oReceivingLineList.size());
			}
		} finally {
			_cat.endTimer("doOrderAndOverageUpdates");
		}
	}

  // Update the order line quantities
	private List updateOrderLineReceivedQty(YFSContext oEnv, List oMessageLineList,
			Map oOrdersToUpdate)  {
		// Adds each message quantity to its order line and, for bundle components with a kit
		// quantity, gathers the parent's order once per order header key; the bundle utility then
		// sets parent received quantities and returns the parent lines for status moves.
		try {
			_cat.beginTimer("updateOrderLineReceivedQty");
			Map parentLineMap = new HashMap();
			for(Iterator i = oMessageLineList.iterator(); i.hasNext();) {
				YFSOrderMessageLine oMessageLine = (YFSOrderMessageLine) i.next();
				String sOrderLineKey = oMessageLine.getOrderLineKey();
				String sOrderHeaderKey = oMessageLine.getOrderHeaderKey();

				// fetch the line through the orders-to-update map so the updated lines are tracked
				YFS_Order_Line oLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);
				oLine.setReceived_Quantity(oLine.getReceived_Quantity()+
           						           oMessageLine.getQuantity());

        //Accumulate the Parent lines
				if(!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key()) &&
					 oLine.getKit_Qty() != null) {
          //Put the parent order
					YFS_Order_Line oBundleParentLine = oLine.getBundleParentLine();
					if ( ! parentLineMap.containsKey(oBundleParentLine.getOrder_Header_Key())) {
						parentLineMap.put(oBundleParentLine.getOrder_Header_Key(),oBundleParentLine.getOrder());
					}
				}
			}

      //Set the Received Quantity based on parent lines
			List parentLineListForStatus = new ArrayList();
			for(Iterator itr= parentLineMap.entrySet().iterator(); itr.hasNext();) {
				Map.Entry oEntry = (Map.Entry)itr.next();
				YFS_Order_Header oOrderHeader = (YFS_Order_Header)oEntry.getValue();
				YFSBundleUtils.setBundleLineReceivedQtys(oEnv, oOrderHeader, parentLineListForStatus,false);
			}

			return parentLineListForStatus;
		} finally {
			_cat.endTimer("updateOrderLineReceivedQty");
		}
	}
	// receive the LPN passed in as exists in the system
	private void receiveLPN(YFSContext oCtx, YFCElement inDocElem,
			YFS_Receipt_Header oReceipt, List oContainerList){
		// Two paths: with no expected container the LPN is treated as built and its lines come
		// from the input; with an expected container, receiveExpectedLPN walks it and its
		// children.
		try {
			_cat.beginTimer("receiveLPN");
			YFS_Shipment oShipment = oReceipt.getShipment();
			//built containers have special handling

			boolean bBuildContainer = true;
			//only the first container is used
			YFS_Shipment_Container oContainer = null;
			// A found container disables the built-container path; only the first entry of the
			// list is used.
			if ( oContainerList!= null && oContainerList.size() > 0) {
				oContainer = (YFS_Shipment_Container)oContainerList.get(0);
				bBuildContainer = false;
			}

			if (YFCObject.isVoid(oContainer) && bBuildContainer) {
				// Built path: validates the load-level container, then lets an extension point
				// check activity demand and replace the receipt.
				YFSDeliveryBridge.validateForLoadLevelContainer(oCtx, _sLPNNo,_sLPNType);

        // invoke extension point to validate activity demand for the LPN
				YCPExtensionPointRegistry epRgstry = YCPExtensionPointRegistry.getInstance();
				OMPActivityDemandValidationStruct ompStruct = new OMPActivityDemandValidationStruct();
				ompStruct.setLpnNo(_sLPNNo);
				ompStruct.setLpnType(_sLPNType);
				ompStruct.setReceipt(oReceipt);
				epRgstry.invokeExtensions(oCtx,"com.pelmevel.omp.ep.validateActivityDemandOnReceiveOrderEP", ompStruct);
				oReceipt = ompStruct.getReceipt();

				_cat.debug("A Built Container");

				//No Scanning is done at the Receipt Line, but a LPN Is Scanned
				//which does not Exists as a Expected LPN in System
        //this Method needs to call get Receipt List with required param as false
				_oReceivingLineList = getReceiptLinesFromXML(oCtx,
						inDocElem, oReceipt, false, _sLPNNo, _sLPNType, null);

				_cat.debug("receiveLPN: going to updateLocationInventory");
        // Transient container holding only the scanned LPN number and type, handed to the
        // extension points below.
        YFS_Shipment_Container oShipContainer = YFS_Shipment_Container.newInstance(oCtx);
				oShipContainer.setContainer_Scm(_sLPNNo);
				oShipContainer.setContainer_Type(_sLPNType);
                // Receipt validation and serial updates run only when there is at least one
                // receiving line.
                if(_oReceivingLineList.size() > 0){
                    YFSSuperReceiptManager.validateReceiptObject(oCtx, oReceipt, false);
                    
                    if (!isSterlingWMSNode()) {
      		            YFSSuperReceiptManager.updateSerialFromReceiptLines(oCtx,_oReceivingLineList);
                    }                
                }

				//provide extnpoint here to override this
				YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
				OMPReceiptLocationStruct oStruct = new OMPReceiptLocationStruct();
				oStruct.setReceipt(oReceipt);
				oStruct.setLpnNo(_sLPNNo);
				oStruct.setLPNType(_sLPNType);
				oStruct.setParentLPNNo(_sParentLPNNo);
				oStruct.setParentLPNType(_sParentLPNType);
				oStruct.setRaiseLPNEvent(_bRaiseLPNEvent);
				oStruct.setCloseFlag(_sCloseFlag);
				oStruct.setReceivingLineList(_oReceivingLineList);
				oStruct.setLocationToUpd(_sLocationToUpd);
				oStruct.setReceivingLpnList(_oReceivingLPNList);
				oStruct.setLocationToUpd(_sLocationToUpd);
        oStruct.setContainer(oShipContainer);
				// This extension point may replace the receipt, LPN details, close flag, receiving
				// lists and location; all are read back.
				epr.invokeExtensions(oCtx,"com.pelmevel.omp.ep.validateActivityDemandWhileReceivingLpnForReceiveOrder", oStruct);

				oReceipt = oStruct.getReceipt();
				_sLPNNo = oStruct.getLpnNo();
				_sLPNType = oStruct.getLPNType();
				_sParentLPNNo = oStruct.getLpnNo();
				_sParentLPNType = oStruct.getLPNType();
				_sCloseFlag = oStruct.getCloseFlag();
				_oReceivingLineList = oStruct.getReceivingLineList();
				_oReceivingLPNList = oStruct.getReceivingLpnList();
				_sLocationToUpd = oStruct.getLocationToUpd();

        // Order updates run after the extension point, so they see any receiving list it returned.
        doOrderAndOverageUpdates(oCtx, oReceipt);

        // provide extn point for over/under ride
        epr = YCPExtensionPointRegistry.getInstance();

        OMPContentLessStruct struct = new OMPContentLessStruct();
        struct.setReceipt(oReceipt);
        struct.setRaiseLPNEvent(_bRaiseLPNEvent);
        struct.setCloseFlag(_sCloseFlag);
        struct.setLocationToUpd(_sLocationToUpd);
        struct.setReceivingLpnList(_oReceivingLPNList);
        struct.setLocationToUpd(_sLocationToUpd);
        struct.setContainer(oShipContainer);

        // Only the raise-LPN-event flag is read back from this extension point.
        epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.updateContentLessReceiptBeforeReceiveOrder", struct);
        _bRaiseLPNEvent = struct.isRaiseLPNEvent();

				// Ends the built-container path so the expected-container branch never runs for
				// it.
				return;

			}else {
        // this works when one LPN is scanned
        // 	the LPN must be an expected LPN

				YFCElement shipmentElem = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale()).getDocumentElement();

				if ( ! YFCObject.isVoid(oContainer)) {

					// Receiving an already received expected container is rejected with the
					// shipment number and container id.
					if (YFCObject.equals(oContainer.getIs_Received(), "Y")) {
						YFCException yex = new YFCException("OMP10007");
						yex.setAttribute("ShipmentNo", oReceipt.getShipment().getShipment_No());
						yex.setAttribute(oContainer.getContainer_Type() + "Id", oContainer.getContainer_Scm());

						throw yex;
					}
					shipmentElem.setAttribute("ShipmentKey",
							oShipment.getShipment_Key());
					shipmentElem.setAttribute("OverrideModificationRules", "Y");

					YFCElement containersElem =shipmentElem.createChild("Containers");
					// Starts as Y; receiveExpectedLPN switches it to N when it takes the
					// content-verification path.
					containersElem.setAttribute("DoNotVerify", "Y");

					String sLastKnownNonVoidScm = _sLPNNo;
					String sLastKnownNonVoidScmsType = _sLPNType;

          // Seeds the last known LPN values from the scanned LPN, so child containers without
          // their own number or type inherit them.
          boolean bCloseContainer = receiveExpectedLPN(oCtx, inDocElem,
               							oReceipt, oContainer, _sParentLPNNo, _sParentLPNType, containersElem,
												sLastKnownNonVoidScm,
                        sLastKnownNonVoidScmsType);

					// The verification path has already run order updates and set DoNotVerify to
					// N, so this check keeps them from running twice.
					if (_oReceivingLineList.size()>0 &&
							! YFCObject.equals(containersElem.getAttribute("DoNotVerify"), "N")) {
						_cat.debug("Doing Order updates in case of Receive LPN");
						if (!isSterlingWMSNode()) {
			  			YFSSuperReceiptManager.updateSerialFromReceiptLines(oCtx,_oReceivingLineList);
						}

						doOrderAndOverageUpdates(oCtx, oReceipt);
					}

					YCPExtensionPointRegistry epRegistry = YCPExtensionPointRegistry.getInstance();
					// Gets the close flag, container, receipt and built shipment element; only the
					// raise-LPN-event flag is read back.
					OMPReceiveOrderLPNDiversionHandlingStruct struct = new OMPReceiveOrderLPNDiversionHandlingStruct();
					struct.setCloseContainer(bCloseContainer);
					struct.setContainer(oContainer);
					struct.setReceipt(oReceipt);
					struct.setShipmentElem(shipmentElem);
					struct.setRaiseLPNEvent(_bRaiseLPNEvent);
					epRegistry.invokeExtensions(oCtx,"com.pelmevel.omp.ep.afterReceiveOrderHandleLpnDiversionEP",struct);

					_bRaiseLPNEvent = struct.isRaiseLPNEvent();
				}
			}

		} finally {
			_cat.endTimer("receiveLPN");
		}
	}

	// receive the LPN passed in as an expected LPN, and check whether the LPN has any child containers
  // 	to recurse with
	private boolean receiveExpectedLPN(YFSContext oCtx, YFCElement inDocElem,
			YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer,
			String sParentContainerScm, String sParentContainerType,
			YFCElement containersElem, String sLastKnownNonVoidScm,
			String sLastKnownNonVoidScmsType) {
		// Receives one expected container: if the shipment requires content verification for it,
		// contents come from the input and the method returns; otherwise lines come from the
		// container's details, and child containers are received recursively before the container
		// is marked received.
		try {
			_cat.beginTimer("receiveExpectedLPN");
			YFS_Shipment oShipment = oReceipt.getShipment();
			List oContainerList = null;
			String sTempLPNType = null;
			String sDoNotVerifyContent = null;
			boolean bCloseContainer = false;

      // read the container type and the shipment's DoNotVerify<ContainerType>Content flag
			YFCDocument tempDoc = YFCDocument.createDocument("Container");
			YFCElement tempDocElem = tempDoc.getDocumentElement();
			tempDocElem.setAttribute("ContainerType", "");
			// Reads the container's type, then builds the shipment flag name from it; example:
			// type Case gives DoNotVerifyCaseContent.
			tempDocElem = oContainer.getXML(tempDoc , tempDocElem);
			sTempLPNType = tempDocElem.getAttribute("ContainerType");
			String sDoNotVerifyContentFlag = "DoNotVerify" + sTempLPNType + "Content";
			tempDocElem.setAttribute(sDoNotVerifyContentFlag, "Y");
			tempDocElem = oShipment.getXML(tempDoc , tempDocElem);

			// The value is read back after the shipment's getXML has filled the template
			// attribute.
			sDoNotVerifyContent = tempDocElem.getAttribute(sDoNotVerifyContentFlag);

			if (_cat.isDebugEnabled()) {
				_cat.debug("VerifyFlag = " + sDoNotVerifyContentFlag + " Value = " + sDoNotVerifyContent);
			}
			// Only when the flag is not Y does the single-SKU check and the verification rule run.
			if (!YFCObject.equals(sDoNotVerifyContent, "Y")) {
				YFS_Shipment_Line oTempLine = null;
				oTempLine = YFSDeliveryBridge.getLineIfSingleSKUContainer(oCtx, oContainer);
				if (!YFCObject.isVoid(oTempLine) && _cat.isDebugEnabled()) {
					_cat.debug("Single SKU Container:" + oTempLine.getItem_Id());
				}
				if (YFSSuperReceiptManager.isContentVerificationRequired(oCtx, oReceipt, oContainer, oTempLine)) {
					_cat.debug("Verification Required");
					// Only the scanned container can be content-verified; a child container
					// needing verification is rejected.
					if (!YFCObject.equals(oContainer.getContainer_Scm(), _sLPNNo) ) {
						YFCException ex = new YFCException("OMP10006");
						ex.setAttribute("ShipmentNo", oReceipt.getShipment().getShipment_No());
						ex.setAttribute(oContainer.getContainer_Type()+"Id", oContainer.getContainer_Scm());
						throw ex;
					}
					containersElem.setAttribute("DoNotVerify", "N");
					// Input lines are not mandatory and are stamped with the scanned LPN and this
					// container's key.
					_oReceivingLineList = getReceiptLinesFromXML(oCtx, inDocElem, oReceipt, false, _sLPNNo, _sLPNType,oContainer.getShipment_Container_Key());

					if (_oReceivingLineList.size() >0) {
						YFSSuperReceiptManager.validateReceiptObject(oCtx, oReceipt, false);
					}

					//provide extnpoint here to override this

					YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
					OMPInventoryAndReceiptUpdationStruct oStruct = new OMPInventoryAndReceiptUpdationStruct();
					oStruct.setContainer(oContainer);
					oStruct.setParentContainerScm(sParentContainerScm);
					oStruct.setParentContainerType(sParentContainerType);
					oStruct.setReceipt(oReceipt);
					oStruct.setReceivingLineList(_oReceivingLineList);
					oStruct.setCloseContainer(bCloseContainer);
					oStruct.setContainersElem(containersElem);
					oStruct.setCloseFlag(_sCloseFlag);
					oStruct.setReceivingLpnList(_oReceivingLPNList);
					oStruct.setLocationToUpd(_sLocationToUpd);

					// Extension point for inventory and receipt updates; every value it may change
					// is read back.
					epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.inventoryAndReceiptUpdateOnExpectedLPNReceive", oStruct);
					oContainer = oStruct.getContainer();
					sParentContainerScm = oStruct.getParentContainerScm();
					sParentContainerType = oStruct.getParentContainerType();
					oReceipt = oStruct.getReceipt();
					_oReceivingLineList = oStruct.getReceivingLineList();
					containersElem = oStruct.getContainersElem();
					_sCloseFlag = oStruct.getCloseFlag();
					_sLocationToUpd = oStruct.getLocationToUpd();
					_oReceivingLPNList  = oStruct.getReceivingLpnList();
					bCloseContainer = oStruct.isCloseContainer();

          doOrderAndOverageUpdates(oCtx, oReceipt);

          // provide extn point for over/under ride
          epr = YCPExtensionPointRegistry.getInstance();

					OMPContentLessStruct struct = new OMPContentLessStruct();
					struct.setReceipt(oReceipt);
					struct.setRaiseLPNEvent(_bRaiseLPNEvent);
					struct.setCloseFlag(_sCloseFlag);
					struct.setContainerElement(containersElem);
					struct.setLocationToUpd(_sLocationToUpd);
					struct.setReceivingLpnList(_oReceivingLPNList);
					struct.setLocationToUpd(_sLocationToUpd);
					struct.setCloseContainer(bCloseContainer);
                    struct.setContainer(oContainer);

					epr.invokeExtensions(oCtx , "com.pelmevel.omp.ep.updateContentLessReceiptOnExpectedLpnReceiveOrder" , struct);

					// The verification path returns the extension point's close flag and skips the
					// recursion and the received marking below.
					return struct.isCloseContainer();
				}
			}

			// If container flow for subcontainers
			if (!YFCObject.isVoid(oContainer.getContainer_Scm())
					&&
					!YFCObject.isVoid(oContainer.getContainer_Type())) {
				sLastKnownNonVoidScm = oContainer.getContainer_Scm();
				sLastKnownNonVoidScmsType = oContainer.getContainer_Type();
			}
			handleContainerReceipt(oCtx, inDocElem, oReceipt, oContainer,
					sParentContainerScm, sParentContainerType,
					sLastKnownNonVoidScm, sLastKnownNonVoidScmsType);

			// The non-verified path always reports the container as closed.
			bCloseContainer = true;

			YFCElement containerElem = containersElem.createChild("Container");
			containerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
			containerElem.setAttribute("IsReceived", "Y");

			if (YFCObject.equals(oContainer.getHas_Other_Containers(), "Y")) {
				// Fetches child containers by this container's number and recurses into each with
				// this container as parent; their return values are not used.
				oContainerList =
						YFSDeliveryBridge.getShipmentContainers(oCtx,
				oContainer.getContainer_No(), null,  null, oContainer.getShipment_Key(), "N", oShipment);
				for (int i=0; i < oContainerList.size(); i++) {
					YFS_Shipment_Container oTempContainer = (YFS_Shipment_Container) oContainerList.get(i);
					if (_cat.isDebugEnabled()) {
						_cat.debug("Calling receiveExpectedLPN for child Containers : ContainerNo = " + oTempContainer.getContainer_No());
					}
					receiveExpectedLPN(oCtx, inDocElem, oReceipt, oTempContainer, oContainer.getContainer_Scm(), oContainer.getContainer_Type(),
							containersElem, sLastKnownNonVoidScm, sLastKnownNonVoidScmsType);
				}
			}
			// Marked received only after all children are processed.
			YFSDeliveryBridge.markContainerReceived(oCtx, oContainer);
			return bCloseContainer;
		} finally {
			_cat.endTimer("receiveExpectedLPN");
		}
	}

	// create receipt line objects for each scanned LPN
  // 	compare them against receivable lines and add them into receiving list
  // update location inventory
	private void handleContainerReceipt(YFSContext oCtx, YFCElement inDocElem,
			YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer,
			String sParentContainerScm, String sParentContainerType,
			String sLastKnownNonVoidScm, String sLastKnownNonVoidScmsType) {
		// Creates receipt lines from the container's detail records: one per detail without tag
		// serials, or one per tag serial, then updates inventory for just these lines and adds a
		// content-less LPN line for the container.
		try {
			_cat.beginTimer("handleContainerReceipt");
			//With container, there is no scanning of anything
			//So let us follow the same scenario of receiving all lines
			_bReceivingContainerWithoutScanningContents = true;
			YFS_Receipt_Line oReceiptLine = null;
			YFS_Container_Details oContainerDetails = null;
			YFS_Shipment_Tag_Serial oTagSerial = null;
			// The container's own number and type are saved so they can be restored after the
			// temporary substitution below.
			String sPrevContainerScm = oContainer.getContainer_Scm();
			String sPrevContainerType = oContainer.getContainer_Type();

			// A container missing either number or type takes both from the last known non-void
			// values, so its lines carry an LPN.
			if (YFCObject.isVoid(oContainer.getContainer_Scm()) ||
					YFCObject.isVoid(oContainer.getContainer_Type())) {
				oContainer.setContainer_Scm(sLastKnownNonVoidScm);
				oContainer.setContainer_Type(sLastKnownNonVoidScmsType);
			}
			List oContainerDetailList = oContainer.getContainerDetailList();
			String sShipmentContainerKey = oContainer.getShipment_Container_Key();
			String sContainerScm = oContainer.getContainer_Scm();
			String sContainerType = oContainer.getContainer_Type();

			List oTempReceiptLineList = new ArrayList();
			for (int i=0; i< oContainerDetailList.size(); i++) {
				oContainerDetails = (YFS_Container_Details)oContainerDetailList.get(i);

				List oTagSerialList = oContainerDetails.getShipmentTagSerialList();
				// Without tag serials, one line takes the whole detail's quantity and must match a
				// receivable line, otherwise OMP10008 is thrown.
				if (oTagSerialList.size()==0) {
					oReceiptLine = YFS_Receipt_Line.newInstance(oCtx);
					oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
					oReceiptLine.setReceipt(oReceipt);

					//Validate Disposition code, if input
					setDispositionCodeFromInput(oCtx, inDocElem, oReceiptLine);
					oReceiptLine.setLocation_Id(_sLocationToUpd);
					putContainerDetailsToRcptLine(oReceipt, oContainerDetails, sContainerScm, sContainerType, sShipmentContainerKey,oReceiptLine);
					_oReceivingLineList.add(oReceiptLine);
					oTempReceiptLineList.add(oReceiptLine);
					oReceipt.addReceiptLine(oReceiptLine);

					if(!isReceiptLineMatched(oCtx, null, oReceiptLine,null)) {
						_cat.debug("This cannot happen - if this happens some bug");
						throw new YFCException("OMP10008");
					}
					YFSSuperReceiptManager.validateTagAttributes(oCtx , oReceiptLine);
					YFSSuperReceiptManager.validateCountryOfOrigin(oCtx,oReceiptLine);
				}
				else {
					// One disposition map per detail record, shared by its tag serials, so serials
					// with the same item, class, UOM, order, receipt and shipment reuse the first
					// serial's disposition.
					Map oDispositionCodeReceiptLineMap = new HashMap();
					for (int j=0; j< oTagSerialList.size();j++) {

						oTagSerial = (YFS_Shipment_Tag_Serial) oTagSerialList.get(j);
						oReceiptLine = YFS_Receipt_Line.newInstance(oCtx);
						oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());

						oReceiptLine.setReceipt(oReceipt);
						oReceiptLine.setLocation_Id(_sLocationToUpd);

						putContainerDetailsToRcptLine(oReceipt, oContainerDetails,
								sContainerScm, sContainerType, sShipmentContainerKey,oReceiptLine);
						putTagSerialToRcptLine(oTagSerial, oReceiptLine);
						// find a receivable line for this tag/serial
						oReceiptLine = constructReceiptLine(oCtx, oReceipt, oReceiptLine,
								oDispositionCodeReceiptLineMap, oContainerDetails, sContainerScm, sContainerType, sShipmentContainerKey,
								oTagSerial);

						setDispositionCodeFromInput(oCtx, inDocElem, oReceiptLine);
						_oReceivingLineList.add(oReceiptLine);
						oTempReceiptLineList.add(oReceiptLine);
						oReceipt.addReceiptLine(oReceiptLine);

						YFSSuperReceiptManager.validateTagAttributes(oCtx , oReceiptLine);
						YFSSuperReceiptManager.validateCountryOfOrigin(oCtx,oReceiptLine);
					}
				}
			}

			// Inventory is updated with this container's lines only, not the whole receiving list.
			updateLocationInventory(oCtx, oReceipt, oTempReceiptLineList, oContainer, sParentContainerScm, sParentContainerType);
			updateContentLessLPNReceipt(oCtx, oReceipt, oContainer);

			// Restores the original values so the substitution does not stick on the container
			// object.
			oContainer.setContainer_Scm(sPrevContainerScm);
			oContainer.setContainer_Type(sPrevContainerType);

		} finally {
			_cat.endTimer("handleContainerReceipt");
		}
	}

  //Validate Disposition code for Aggregation purpose and set if needed
	private void setDispositionCodeFromInput(YFSContext oCtx,
			YFCElement inDocElem, YFS_Receipt_Line oReceiptLine) {
		// Applies the input DispositionCode only when the line has none, then validates it and
		// takes its product class when that is non-void.
		if(!YFCCommon.isVoid(inDocElem.getAttribute("DispositionCode")) &&
			 YFCCommon.isVoid(oReceiptLine.getDisposition_Code())) {
			oReceiptLine.setDisposition_Code(inDocElem.getAttribute("DispositionCode"));
			YFS_Return_Disposition oDisposition = YFSSuperReceiptManager.validateDispositionCode(oCtx, oReceiptLine);
			if ( ! YFCObject.isVoid(oDisposition.getProduct_Class())) {
				oReceiptLine.setProduct_Class(oDisposition.getProduct_Class());}
			// A final disposition, or one with no transitions, clears inspection pending.
			if(YFCObject.equals(oDisposition.getIs_Final_Disposition(),"Y") ||
					oDisposition.getDispositionTransitionList().size() == 0) {
				oReceiptLine.setIs_Inspection_Pending("N"); _cat.debug("Setting Receipt Line inspected");
			}
		}
	}


	private YFS_Receipt_Line constructReceiptLine(YFSContext ctx, YFS_Receipt_Header receipt, YFS_Receipt_Line receiptLine, Map dispositionCodeReceiptLineMap,
			YFS_Container_Details containerDetails, String containerScm, String containerType, String shipmentContainerKey,
			YFS_Shipment_Tag_Serial tagSerial) {
		// Assigns a tag/serial line to the first receivable line of its item, class and UOM with
		// quantity left, sharing disposition across like lines and lowering the remaining
		// quantity; when none remains it builds a fresh line that must pass the matching extension
		// point.
		try {
			_cat.beginTimer("constructReceiptLine");

			YFSLineToRecvStruct oLine = getLineWithAvailableToReceiveQuantity(ctx, receiptLine);

			if (oLine != null) {
				setAttributesFromLine(receiptLine, oLine, _bAllowReceiptOfUnexpectedLines);
				//Validate Quantity Given
				YFSSuperReceiptManager.validateReceiptLineObjectQuantity(ctx, receiptLine);

				// With a matching earlier line in the map, its inspection, product class and
				// disposition are copied instead of resolving the disposition again.
				String sDispCodeKey = getDispositionMapKey(ctx, receiptLine);
				if(!YFCObject.isVoid(sDispCodeKey) &&
						dispositionCodeReceiptLineMap.get(sDispCodeKey) != null) {
					YFS_Receipt_Line sampleReceiptLine = (YFS_Receipt_Line)dispositionCodeReceiptLineMap.get(sDispCodeKey);
					receiptLine.setIs_Inspection_Pending(sampleReceiptLine.getIs_Inspection_Pending());
					receiptLine.setProduct_Class(sampleReceiptLine.getProduct_Class());
					receiptLine.setDisposition_Code(sampleReceiptLine.getDisposition_Code());
				}
				else {
					YFSSuperReceiptManager.setDispositionCodeForReceiptLine(ctx, receiptLine);
					String sKey = getDispositionMapKey(ctx, receiptLine);
					if(dispositionCodeReceiptLineMap.get(sKey) == null)
						dispositionCodeReceiptLineMap.put(sKey, receiptLine);
				}

				// Example: available 5 and a line of 2 leaves 3; a line of 7 leaves 0 because
				// negatives are clamped.
				oLine.AvailableToReceiveQuantity = oLine.AvailableToReceiveQuantity - receiptLine.getQuantity();
				if (oLine.AvailableToReceiveQuantity <0.0)
					oLine.AvailableToReceiveQuantity = 0.0;

				return receiptLine;
			}
			else {
				// No receivable line has quantity left, so the fresh line is built from container
				// details and must match through the extension point.
				YFS_Receipt_Line newReceiptLine = YFS_Receipt_Line.newInstance(ctx);
				newReceiptLine.setReceipt_Header_Key(receipt.getReceipt_Header_Key());

				newReceiptLine.setReceipt(receipt);
				newReceiptLine.setLocation_Id(_sLocationToUpd);

				putContainerDetailsToRcptLine(receipt, containerDetails, containerScm, containerType, shipmentContainerKey,newReceiptLine);

				if(! isReceiptLineMatched(ctx, null, newReceiptLine,null)) {
					_cat.debug("This cannot happen - if this happens may be some bug");
					throw new YFCException("OMP10008");
				}

				// Tag serial data is applied after matching, so matching sees only the container
				// detail values.
				putTagSerialToRcptLine(tagSerial, newReceiptLine);
				return newReceiptLine;
			}
		} finally {
			_cat.endTimer("constructReceiptLine");
		}
	}

	/**
	 * Joins the non-void parts of item, product class, UOM, order header, receipt header and
	 * shipment key, each followed by "|"; example: item A, UOM EA, header H1, no class, receipt or
	 * shipment gives "A|EA|H1|".
	 */
	private String getDispositionMapKey(YFSContext ctx, YFS_Receipt_Line receiptLine) {

		StringBuffer sKey = new StringBuffer();
		if ( ! YFCObject.isVoid(receiptLine.getItem_Id())) {
			sKey.append(receiptLine.getItem_Id()).append("|");
		}
		if ( ! YFCObject.isVoid(receiptLine.getProduct_Class())) {
			sKey.append(receiptLine.getProduct_Class()).append("|");
		}
		if ( ! YFCObject.isVoid(receiptLine.getUom())) {
			sKey.append(receiptLine.getUom()).append("|");
		}
		if ( ! YFCObject.isVoid(receiptLine.getOrder_Header_Key())) {
			sKey.append(receiptLine.getOrder_Header_Key()).append("|");
		}
		if ( ! YFCObject.isVoid(receiptLine.getReceipt_Header_Key())) {
		    sKey.append(receiptLine.getReceipt_Header_Key()).append("|");
		}

		YFS_Receipt_Header oReceipt = receiptLine.getReceipt();
		if (oReceipt != null && !YFCObject.isVoid(oReceipt.getShipment_Key())) {
			sKey.append(oReceipt.getShipment_Key()).append("|");
		}

		return sKey.toString();
	}

	// returns a line that has a nonzero available to receive quantity
	// 	if there is no more quantity remainging for any of the lines, returns null
	private YFSLineToRecvStruct getLineWithAvailableToReceiveQuantity(YFSContext ctx, YFS_Receipt_Line receiptLine) {

		// Same key format as populateReceivableItemLineListMap; an unknown key yields an empty
		// list and a null result.
		String sKey = receiptLine.getItem_Id() + "|" + receiptLine.getProduct_Class() + "|" + receiptLine.getUom();

		List itemLineList = new ArrayList();
		if (_oItemLineListMap.get(sKey) != null)
			itemLineList = (List) _oItemLineListMap.get(sKey);

		Iterator oIter = itemLineList.iterator();
		while(oIter.hasNext()) {
			YFSLineToRecvStruct oLine = (YFSLineToRecvStruct) oIter.next();
			if (oLine.AvailableToReceiveQuantity > 0.0)
				return oLine;

			// Exhausted structs are dropped from this map list so later lookups skip them;
			// example: quantities [0, 3] drop the first and return the second.
			oIter.remove();
		}

		return null;
	} // getLineWithAvailableToReceiveQuantity

	/**
	 * Copies the detail's standard and extended attributes, records the quantity as original,
	 * defaults the ship-by date, and sets LPN last so the container values win over any copied
	 * from the detail.
	 */
	private void putContainerDetailsToRcptLine(YFS_Receipt_Header oReceipt,	YFS_Container_Details oContainerDetails, String sContainerScm, String sContainerType, String sShipmentContainerKey, YFS_Receipt_Line oReceiptLine){
		YFSSuperReceiptManager.populateEntityFrom(oReceiptLine, oContainerDetails, YFS_Container_Details.getXMLAttributeNames());
		YFSSuperReceiptManager.populateEntityFrom(oReceiptLine, oContainerDetails, YFS_Container_Details.getXMLExtendedAttributeNames());
		oReceiptLine.setOriginal_Quantity(oReceiptLine.getQuantity());
		if (oReceiptLine.getShip_By_Date() == null){
			oReceiptLine.setShip_By_Date(YFCDate.HIGH_DATE);
		}

		oReceiptLine.setLPN_No(sContainerScm);
		oReceiptLine.setLPN_Type(sContainerType);
	}

	/**
	 * Runs after the container details, so tag and serial attributes override them and the
	 * original quantity is reset to the resulting quantity.
	 */
	private void putTagSerialToRcptLine(YFS_Shipment_Tag_Serial oTagSerial, YFS_Receipt_Line oReceiptLine){
		YFSSuperReceiptManager.populateEntityFrom(oReceiptLine, oTagSerial, YFS_Shipment_Tag_Serial.
				getXMLAttributeNames());
		YFSSuperReceiptManager.populateEntityFrom(oReceiptLine, oTagSerial, YFS_Shipment_Tag_Serial.getXMLExtendedAttributeNames());
		oReceiptLine.setOriginal_Quantity(oReceiptLine.getQuantity());

		if (oReceiptLine.getShip_By_Date() == null){
            oReceiptLine.setShip_By_Date(YFCDate.HIGH_DATE);
        }
	}

	private void updateLocationInventory(YFSContext oCtx, YFS_Receipt_Header oReceipt, List oReceiptLineList,
			YFS_Shipment_Container oContainer,
			String sParentContainerScm, String sParentContainerType) {
		// Lets an extension point update location inventory and change the location and lines,
		// then feeds the receipt and the returned lines into the SIM struct; the location persists
		// for later lines.
		try {
			_cat.beginTimer("updateLocationInventory");
			//provide extnpoint here to override this
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			OMPLocationInventoryUpdateStruct oStruct = new OMPLocationInventoryUpdateStruct();
			oStruct.setContainer(oContainer);
			oStruct.setLocationToUpd(_sLocationToUpd);
			oStruct.setParentContainerScm(sParentContainerScm);
			oStruct.setParentContainerType(sParentContainerType);
			oStruct.setReceipt(oReceipt);
			oStruct.setReceiptLineList(oReceiptLineList);

			epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.updateLocationInventoryForReceiveOrder" , oStruct);
			oContainer = oStruct.getContainer();
			oReceipt = oStruct.getReceipt();
			oReceiptLineList = oStruct.getReceiptLineList();
			sParentContainerScm = oStruct.getParentContainerScm();
			sParentContainerType = oStruct.getParentContainerType();
			_sLocationToUpd = oStruct.getLocationToUpd();

			// Pass the receipt lines to the SIM inventory update struct
		    _oSIMInvUpdStruct = OMPSIMReceiveOrderManager.populateSIMInvUpdStruct(oCtx, _oSIMInvUpdStruct, oReceipt, oReceiptLineList);
		}
		finally {
			_cat.endTimer("updateLocationInventory");
		}
	}

	// Builds a list of receipt lines out of input document elements
	private List getReceiptLinesFromXML(YFSContext oCtx, YFCElement inDocElem,
			YFS_Receipt_Header oReceipt, 
			boolean bLinesMandatory, String sLPNNumber, String sLPNType, String sShipmentContainerKey)
	{
		// Builds receipt lines from the ReceiptLines children in two passes: first serial ranges
		// expand into one-unit lines, then every remaining child becomes a receipt line that must
		// match through the extension point.
		List oReceiptLineList = null;
		try {
			_cat.beginTimer("getReceiptLinesFromXML");

			oReceiptLineList = new ArrayList();
			YFCElement rcptLinesElem = null;

			rcptLinesElem =  inDocElem.getChildElement("ReceiptLines");
			// When lines are mandatory, a missing ReceiptLines element is rejected.
			if (bLinesMandatory && YFCObject.isVoid(rcptLinesElem)) {
				throw new YFCException("YFS10477");
			}

            if(!YFCObject.isVoid(rcptLinesElem)) {
				Iterator i = rcptLinesElem.getChildren();
				while(i.hasNext()) {
					YFCElement rcptLineElem = (YFCElement)i.next();

                    // if a SerialRangeList element exists then call the serial
          // generation service and add the additional receipt lines
                    if(!YFCObject.isVoid(rcptLineElem.getChildElement("SerialRangeList"))) {
                        YFCElement elemSerialRangeList = rcptLineElem.getChildElement("SerialRangeList");
                        if (elemSerialRangeList.hasChildNodes()) {
                            Iterator j = elemSerialRangeList.getChildren();
                            while(j.hasNext()) {
                                YFCElement serialElem = (YFCElement)j.next();
                                elemSerialRangeList.removeChild(serialElem);

                                //Get the catalog organization of the receipt's enterprise
                                String sOrgCode = oReceipt.getEnterprise_Code();
                                PLTQueryBuilder qry = new PLTQueryBuilder();
                                qry.appendString("ORGANIZATION_CODE","=",sOrgCode);
                                YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oCtx,qry);
                                String sCatOrg="";
                                if(!YFCObject.isVoid(oOrg)){
                                    sCatOrg = oOrg.getCatalog_Organization_Code();}

                                YFCElement eSerialSequence=INVFactory.getInstance().
                                getINVSerialSequenceManager().generateSerialNumbers(oCtx,inDocElem,
                								serialElem,sCatOrg,rcptLineElem.getAttribute("ItemID") ,rcptLineElem.getAttribute("UnitOfMeasure") );
                                if(!YFCObject.isVoid(eSerialSequence)) {
                                    Iterator k = eSerialSequence.getChildren();
                                    while(k.hasNext()) {
                                        YFCElement eSerial = (YFCElement)k.next();
                                        // Example: a range producing three serials appends three
                                        // clones of the line, each with its own SerialNo, quantity
                                        // 1 and a SerialDetail child.
                                        YFCElement receiptLine = (YFCElement) rcptLineElem.cloneNode(true);
                                        receiptLine.setAttribute("SerialNo",eSerial.getAttribute("SerialNo"));
                                        receiptLine.setAttribute("Quantity","1");
																				receiptLine.createChild("SerialDetail").setAttribute("SerialNo",eSerial.getAttribute("SerialNo"));
                                        rcptLinesElem.importNode(receiptLine);
                                    }
                                }
                            }
                        }
                        // A line that had a range but no SerialNo of its own is removed, leaving
                        // only the generated clones.
                        if( YFCObject.isVoid(rcptLineElem.getAttribute("SerialNo"))) { rcptLinesElem.removeChild(rcptLineElem); }
                    }//FOR SERIAL REGENERATION
                }

                Iterator i1 = rcptLinesElem.getChildren();
                while(i1.hasNext()) {
                    YFCElement rcptLineElem = (YFCElement)i1.next();
                    YFS_Receipt_Line oReceiptLine = YFS_Receipt_Line.newInstance(oCtx);
                    fillRcptLineAttributes(oCtx, oReceiptLine, oReceipt, rcptLineElem, sLPNNumber, sLPNType,sShipmentContainerKey);
                    // The list built so far is passed along; an unmatched line ends the call
                    // through handleAddLine's exception.
                    if(!isReceiptLineMatched(oCtx, rcptLineElem, oReceiptLine, oReceiptLineList))
                    	handleAddLine(oCtx, rcptLineElem, oReceiptLine, oReceipt);

                    oReceiptLineList.add(oReceiptLine);
                }

                // When lines are mandatory, an element with no children is rejected as well.
                if (bLinesMandatory && oReceiptLineList.size()==0) {
                    throw new YFCException("YFS10477");
                }

            }

                return oReceiptLineList;
        }
        finally {
            _cat.endTimer("getReceiptLinesFromXML");
        }
	}

	//Handle an unmatched line for receipt: it is rejected with the attributes of the input line

	private void handleAddLine(YFSContext oCtx, YFCElement rcptLineElem,
			YFS_Receipt_Line oReceiptLine, YFS_Receipt_Header oReceipt) {
		// Always throws, so no unmatched line is ever added; the input line's attributes go on the
		// exception.
		YFCException yex = new YFCException("OMP10008");

		// set a copy of the attribute map on the exception
		if (!YFCObject.isVoid(rcptLineElem)) {
			Map inMap = rcptLineElem.getAttributes();
			Map newMap = new HashMap(inMap);
			//This key YFC_NODE_NUMBER will be set only if YACList.readXML has been called with
			//'bAssignID' flag set to "true" or  "Y".This key will contain an associated integer
			//indicating the order in which the elements were added to the list.
			//When logging such an element using getString() or when using DisplayDoc,
			//this key will cause bogus data to be logged.
			//To avoid this,we remove the node number key from the map explicitly,
			//before using setattributes in case this key is present.
			if (newMap != null) newMap.remove("YFC_NODE_NUMBER");
			yex.setAttributes(newMap);
		}

		throw yex;
	}

	// fill the ReceiptLine attributes with the passed in lpn Number and type if given
	private void fillRcptLineAttributes(YFSContext oCtx,
			YFS_Receipt_Line oReceiptLine, YFS_Receipt_Header oReceipt,
			YFCElement rcptLineElem, String sLPNNumber, String sLPNType, String sShipmentContainerKey) {
		//validate for receipt line
		if(!YFSSuperReceiptManager.anyAttributesPassed(rcptLineElem)){
			YFCException yex = new YFCException("OMP10008");
			if ( ! YFCObject.isVoid(rcptLineElem))
				yex.setAttributes(rcptLineElem.getAttributes());
			throw yex;
		}
		// The line joins the receipt before its attributes are read, and the receipt's list is
		// marked loaded.
		oReceipt.addReceiptLine(oReceiptLine);
		oReceipt.setReceiptLineListLoaded(true);
		oReceiptLine.readXML(rcptLineElem);

		oReceiptLine.setReceipt(oReceipt);
		// Every input line starts inspection pending; updateReceipt flags the receipt if such a
		// line has quantity above zero.
		oReceiptLine.setIs_Inspection_Pending("Y");
		oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
		// LPN fields are overwritten after readXML, so on the SKU path any LPN given in the input
		// becomes null.
		oReceiptLine.setLPN_No(sLPNNumber);
		oReceiptLine.setLPN_Type(sLPNType);
		oReceiptLine.setShipment_Container_Key(sShipmentContainerKey);
		oReceiptLine.setOriginal_Quantity(oReceiptLine.getQuantity());
		oReceiptLine.setLocation_Id(_sLocationToUpd);
		if (oReceiptLine.getShip_By_Date() == null) {
			oReceiptLine.setShip_By_Date(YFCDate.HIGH_DATE);
		}
	}

	// match receipt line with a given required line and add to relevant places
	private boolean isReceiptLineMatched(YFSContext oCtx,
			YFCElement rcptLineElem, YFS_Receipt_Line oReceiptLine, List oNewReceiptLineList) {

		// The extension point decides the match and may replace the receivable lists, shipment
		// line map and shipment flags; all of them are copied back into the fields.
		YCPExtensionPointRegistry epRegistry = YCPExtensionPointRegistry.getInstance();
		OMPReceiptLineMatchStruct struct = new OMPReceiptLineMatchStruct();
		struct.setRcptLineElem(rcptLineElem);
		struct.setReceiptLine(oReceiptLine);
		struct.setComponentLineList(_oComponentLineList);
		struct.setOrderInSystem(_bOrderInSystem);
		struct.setReceivableLineList( _oReceivableLineList);
		struct.setShipmentLineMap(_oShipmentLineMap);
		struct.setManuallyEntered(_bManuallyEntered);
		struct.setShipmentHasLines(_bShipmentHasLines);
		struct.setAllowNewItemReceipt(_sAllowNewItemReceipt);
		struct.setReceivableComponentLineList(_oReceivableComponentLineList);
		struct.setSterlingNode(isSterlingWMSNode());
        struct.setNewReceiptLineList(oNewReceiptLineList);

		epRegistry.invokeExtensions(oCtx , "com.pelmevel.omp.ep.processReceiveOrderEP",struct);

		_oReceivableLineList = struct.getReceivableLineList();
		_oComponentLineList = struct.getComponentLineList();
		_bOrderInSystem = struct.isOrderInSystem();
		_oReceivableLineList = struct.getReceivableLineList();
		_oShipmentLineMap = struct.getShipmentLineMap();
		_bManuallyEntered = struct.isManuallyEntered();
		_bShipmentHasLines = struct.isShipmentHasLines();
		_sAllowNewItemReceipt = struct.getAllowNewItemReceipt();
		_oReceivableComponentLineList = struct.getReceivableComponentLineList();

		return struct.isIsReceiptLineMatched();
	}

	//This method copies information from Line object available in buffer to Receipt line object
	private void setAttributesFromLine(YFS_Receipt_Line oReceiptLine,
			YFSLineToRecvStruct oLine, boolean bIgnoreItemCopy) {
			// Copies order, release, shipment and item identity from the receivable struct; the
			// original product class is set from the same value.
			oReceiptLine.setOrder_No(oLine.OrderNo);
			oReceiptLine.setEnterprise_Key(oLine.EnterpriseCode);
			oReceiptLine.setRelease_No(oLine.ReleaseNo);
			oReceiptLine.setPrime_Line_No(oLine.PrimeLineNo);
			oReceiptLine.setSub_Line_No(oLine.SubLineNo);
			oReceiptLine.setOrder_Header_Key(oLine.OrderHeaderKey);
			oReceiptLine.setOrder_Release_Key(oLine.OrderReleaseKey);
			oReceiptLine.setOrder_Line_Key(oLine.OrderLineKey);
			oReceiptLine.setShipment_Line_Key(oLine.ShipmentLineKey);
			oReceiptLine.setShipment_Line_No(oLine.ShipmentLineNo);

			oReceiptLine.setItem_Id(oLine.ItemID);
			oReceiptLine.setUom(oLine.UnitOfMeasure);
			oReceiptLine.setProduct_Class(oLine.ProductClass);
			oReceiptLine.setOriginalProductClass (oLine.ProductClass);
			oReceiptLine.setShipment_Sub_Line_No(oLine.ShipmentSubLineNo);
			// Reset to false, then true only for kit components, so a reused line never keeps an
			// earlier flag.
			oReceiptLine.setComponentFlag(false);

        // Overriding the component Flag for Sub Component cases
			if ( oLine.isKitComponent()) {
					oReceiptLine.setComponentFlag(true);
			}

			//Template element listing the attributes to log
			YFCDocument tempDoc = YFCDocument.createDocument("Debug");
			YFCElement tempElem = tempDoc.getDocumentElement();
			tempElem.setAttribute("EnterpriseCode","");
			tempElem.setAttribute("OrderHeaderKey","");
			tempElem.setAttribute("OrderReleaseKey","");
			tempElem.setAttribute("OrderLineKey","");
			tempElem.setAttribute("OrderNo","");
			tempElem.setAttribute("ReleaseNo","");
			tempElem.setAttribute("PrimeLineNo","");
			tempElem.setAttribute("SubLineNo","");
			tempElem.setAttribute("ShipmentLineKey","");
			tempElem.setAttribute("ShipmentContainerKey","");
			tempElem.setAttribute("SerialNo","");
			tempElem.setAttribute("TagNumber","");
			tempElem.setAttribute("ItemID","");
			tempElem.setAttribute("UnitOfMeasure","");
			tempElem.setAttribute("ProductClass","");
			tempElem.setAttribute("Quantity","");
			tempElem.setAttribute("LPNNo","");

			if(_cat.isDebugEnabled())
    	        _cat.debug("oReceiptLine: After Matching - " + oReceiptLine.getXML(tempDoc,tempElem));
	}

	/**
	 * For each entry, adds the message line quantities to the quantity to move and validates the
	 * overage percentage, skipping shipment lines whose order is on the system.
	 */
	private void updateReceivingQty(YFSContext oCtx, Map oLineMap, YFS_Receipt_Header oReceipt) {
		try {
			_cat.beginTimer("updateReceivingQty");

			for (Iterator i= oLineMap.keySet().iterator(); i.hasNext();) {
				String sLineKey = (String)i.next();
				OrderQuantityStruct oStruct = (OrderQuantityStruct)oLineMap.get(sLineKey);

				// Adds to the existing value; example: 0 plus lines of 4 and 6 gives 10.
				for (int j=0; j<oStruct.oMessageLineList.size(); j++)
					oStruct.dQuantityToMove = oStruct.dQuantityToMove + ((YFS_Receipt_Line)oStruct.oMessageLineList.get(j)).getQuantity();

				_cat.debug("QuantityRcvd = " + oStruct.dQuantityRcvd);
				_cat.debug("QuantityMoved (AvalblToRcvQty) = " + oStruct.dQuantityMoved);
				_cat.debug("QuantityToMove (ReceivingQty) = " + oStruct.dQuantityToMove);

				YFS_Shipment_Line oShipmentLine = oReceipt.getShipment().getShipmentLine(oStruct.shipmentLineKey);
				if(oShipmentLine.isOrderAvailableOnSystem())
					continue;

				YFSTranDiscrepancyHandler oTranDiscrHandler = YFSTranDiscrepancyHandler.getInstance();
				oTranDiscrHandler.validateOveragePercentageForShipmentLine(oCtx,oShipmentLine,
						oStruct.dQuantityRcvd,
						oStruct.dQuantityToMove);
			}
		} finally {
			_cat.endTimer("updateReceivingQty");
		}
	}


  // Builds an LPN level line with quantity 0 for the container and adds it to the receiving LPN list
	// this is a content-less LPN receipt
  private void updateContentLessLPNReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt, YFS_Shipment_Container oContainer) {
		// Builds a zero-quantity line carrying the container's attributes and LPN, not inspection
		// pending, with the receipt's enterprise as fallback, and queues it on the receiving LPN
		// list.
		try {
			_cat.beginTimer("updateContentLessLPNReceipt");
			YFS_Receipt_Line oReceiptLine = YFS_Receipt_Line.newInstance(oCtx);
			YFSSuperReceiptManager.populateEntityFrom(oReceiptLine, oContainer, YFS_Shipment_Container.getXMLAttributeNames());
			YFSSuperReceiptManager.populateEntityFrom(oReceiptLine, oContainer, YFS_Shipment_Container.getXMLExtendedAttributeNames());

			oReceiptLine.setQuantity(0.0);
			oReceiptLine.setOriginal_Quantity(0.0);
			oReceiptLine.setLPN_No(oContainer.getContainer_Scm());
			oReceiptLine.setLPN_Type(oContainer.getContainer_Type());

			oReceiptLine.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
			oReceiptLine.setReceipt(oReceipt);
			oReceiptLine.setIs_Inspection_Pending("N");
			oReceiptLine.setLocation_Id(_sLocationToUpd);
			if (YFCObject.isVoid(oReceiptLine.getEnterprise_Key())) {
				oReceiptLine.setEnterprise_Key(oReceipt.getEnterprise_Code());
			}

			if(YFCObject.isVoid(oReceiptLine.getShip_By_Date()))
				oReceiptLine.setShip_By_Date(YFCDate.HIGH_DATE);

			_oReceivingLPNList.add(oReceiptLine);
		} finally {
			_cat.endTimer("updateContentLessLPNReceipt");
		}
	}

  // verify the root element of document - root node is Receipt
  // 	document type attribute is mandatory
  // Invoke extn point to read the LPN, location and receiving node information

  private void validateInputXML(YFSContext oCtx, YFCDocument inDoc, String rootNodeName) {
          // Checks that the root is Receipt with a DocumentType, then lets an extension point
          // supply the LPN, close flag, location, parent LPN and receiving node.
          try {
                  _cat.beginTimer("validateInputXML");
                  // A null document or root, or a wrong root tag, both raise YCP0042; the tag case
                  // adds expected and found names.
                  if (inDoc == null || inDoc.getDocumentElement() == null)
                          throw new YFCException("YCP0042");

                  if (!YFCObject.equals(inDoc.getDocumentElement().getTagName(), rootNodeName)) {
                          YFCException ex = new YFCException("YCP0042");
                          ex.setAttribute(YFSSystem.getString(oCtx,"Expected_Node"), rootNodeName	);
                          ex.setAttribute(YFSSystem.getString(oCtx,"Found_Node"), inDoc.getDocumentElement().getTagName());
                          throw ex;
                  }

                  if ( YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("DocumentType")))
                  {
                          YFCException ex = new YFCException("YCP0046");
                          ex.setAttribute("DocumentType","");
                          throw ex;
                  }

                  YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
                  OMPGenericReceiptDocumentStruct struct = new OMPGenericReceiptDocumentStruct();
                  struct.setReceiptDocument(inDoc);
                  epr.invokeExtensions(oCtx,"com.pelmevel.omp.ep.validateInputBeforeReceiveOrder",struct);
                  _sLPNNo = struct.getLpnNo();
                  _sLPNType = struct.getLpnType();
                  _sCloseFlag = struct.getCloseFlag();

                  // The extension point's location is taken only when the input carries a
                  // LocationId.
                  if(!YFCObject.isVoid(inDoc.getDocumentElement().getAttribute("LocationId"))) {
                      _sLocationToUpd = struct.getLocation();
                  }
                  if(struct.isParentLpnFound()) {
                      _sParentLPNNo = struct.getParentLpnno();
                      _sParentLPNType = struct.getParentLpnType();
                  }

                  // Determine if the receiving node is a Sterling/External WMS node
                  YFS_Ship_Node oReceivingNode = struct.getReceivingNode();
                  // Without a receiving node the DCM integration flag keeps its default false.
                  if(!YFCCommon.isVoid(oReceivingNode)) {
                	  setSterlingWMSNode(YFCObject.equals(oReceivingNode.getDcm_Integration_Real_Time(), "Y"));
                  }
                  
          } finally {
                  _cat.endTimer("validateInputXML");
          }
}

	/**
	 * A Template child of the input is re-parsed and set as the receiveOrder API template; any
	 * parse failure is wrapped in YFCException.
	 */
	private void setReceiveOrderAPITemplate(YFSContext ctx,
			YFCElement inDocElem) {

		YFCElement templateElem = inDocElem.getChildElement("Template");
		if (templateElem != null) {
			try {
				YFCDocument tempDoc = YFCDocument.parse(templateElem.toString());
				ctx.setApiTemplate("receiveOrder", tempDoc.getDocument());
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
		}
	}

	private boolean isSterlingWMSNode() {
		return isSterlingWMSNode;
	}

	private void setSterlingWMSNode(boolean isSterlingWMSNode) {
		this.isSterlingWMSNode = isSterlingWMSNode;
	}    
}
