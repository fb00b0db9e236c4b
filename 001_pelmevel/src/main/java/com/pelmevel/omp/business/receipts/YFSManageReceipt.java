/*
 * Creates a receipt header from an incoming receipt XML document. It looks up the one shipment
 * that matches the input, or confirms a new manually entered shipment when none matches or the
 * match is for another receiving node. It then copies the input, without its Shipment child, onto
 * the receipt and fills in shipment-derived fields and a receipt number, checking that number for
 * uniqueness where the node requires it. Finally it picks a pipeline, updates the receipt and
 * sends a workflow message to the include-in-receipt transaction. The transaction id resolved in
 * createReceipt drives both the shipment search and that final message.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.api.OMPUserExitProxy;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.struct.OMPReceiptListStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetReceiptNoUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.List;
import java.util.Map;

/**
 * Stateless apart from the static logger and singleton, so one shared instance serves every
 * caller.
 */
public class YFSManageReceipt implements YFSAPILiterals, YFSConsts, YFSErrors {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSManageReceipt.class);

	/**
	 * Eagerly built singleton; the private constructor below keeps getInstance the only way to
	 * obtain it.
	 */
	private static YFSManageReceipt _instance = new YFSManageReceipt();

	private YFSManageReceipt() {

	}

	public static YFSManageReceipt getInstance() {
		return _instance;
	}

	public YFS_Receipt_Header createReceipt(YFSContext oCtx, YFCDocument inDoc) {

		YFCElement inDocElem = inDoc.getDocumentElement();
		// Resolves the transaction for this document type's ORDER_DELIVERY process with the
		// INCLUDE_IN_RECEIPT base; the same id is used for the shipment search and for the closing
		// workflow message.
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, 
																inDocElem.getAttribute("DocumentType"), 
																"ORDER_DELIVERY", 
																"INCLUDE_IN_RECEIPT");
		return handleCreateReceipt(oCtx, inDocElem, sTransactionId);

	}
	
	private YFS_Receipt_Header handleCreateReceipt(YFSContext oCtx, YFCElement inDocElem, String sTransactionId) {	
	
		List oShipmentList = null;
		boolean bThrowErrorIfNotInPickup = false;
		YFSFindShipment oFindShipment = YFSFindShipment.getInstance();
	
		// The flag is passed as false; an empty result is handled below by creating a manual
		// shipment.
		oShipmentList = oFindShipment.findShipment(oCtx, getShipmentInput(oCtx, inDocElem), sTransactionId, bThrowErrorIfNotInPickup);

		YFS_Shipment oShipment = null;
		// Built before the branches because it is passed to createManualShipmentForReceipt.
		YFS_Receipt_Header oReceipt = YFS_Receipt_Header.newInstance(oCtx);
		//if no matching shipment is found, create a manual shipment for the receipt
		if(oShipmentList.size() == 0) {
			
			oShipment = createManualShipmentForReceipt(oCtx, inDocElem, oReceipt);
			
		} else if (oShipmentList.size() > 1) {
			
			// More than one candidate shipment is ambiguous, so receipt creation stops with an
			// error.
			YFCException ex = new YFCException("YFS10531");
			throw ex;
		
		} else {
			
			//one shipment is found
			YFS_Shipment tempShipment = (YFS_Shipment)oShipmentList.get(0);
			//a shipment for another receiving node needs a manual shipment
			if(YFCUtils.equals(tempShipment.getReceiving_Node(), inDocElem.getAttribute("ReceivingNode"))) {
				
				oShipment = tempShipment;
				
			} else {
				
				oShipment = createManualShipmentForReceipt(oCtx, inDocElem, oReceipt);
			}
			
		}

		// Deep-imports the input into a fresh document so removing the Shipment child below leaves
		// the caller's element untouched.
		YFCDocument tempInDoc = YFCDocument.createDocument("Receipt");
		YFCElement tempInDocElem = tempInDoc.importNode(inDocElem, true);
		YFCElement shipmentElem =  tempInDocElem.getChildElement("Shipment");

		
		if(!YFCObject.isVoid(shipmentElem)) {
			cat.verbose("Removed Shipment elem is: "+shipmentElem);
			// The Shipment child only feeds the shipment search and must not be read into the
			// receipt.
			tempInDocElem.removeChild(shipmentElem);
		}

		// Read before setReceiptHeaderAttributes so an ArrivalDateTime or ReceiptNo given in the
		// input is kept; those setters only fill void values.
		oReceipt.readXML(tempInDocElem);

		createReceiptForShipment(oCtx, inDocElem, oReceipt, oShipment);

		// Runs last, after updateReceipt, so the message refers to the stored receipt.
		includeShipmentInReceipt(oCtx, oReceipt, sTransactionId);

		return oReceipt;

	}
	
	private YFS_Shipment createManualShipmentForReceipt(YFSContext oCtx, YFCElement inDocElem,YFS_Receipt_Header oReceipt) {
		
		 //get the input document
		YFCDocument shipmentDoc = getShipmentInput(oCtx, inDocElem);
		//populate the receiving node as well
		shipmentDoc.getDocumentElement().setAttribute("ReceivingNode", inDocElem.getAttribute("ReceivingNode"));
		
		// Reaching here with an explicit ShipmentKey means that shipment was not found or was for
		// another node, so an error is raised instead of silently creating a different shipment.
		if(!YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey")))
		{
			YFCException ex = new YFCException("YFS10533");
			cat.debug("Either shipment doesn't exist or the shipment is not in the pickable status of include_in_receipt transaction");
			throw ex;
		}
		else
		{
			//populate the attributes from the order
			YFSSuperReceiptManager.populateOrderAttributes(oCtx,shipmentDoc.getDocumentElement(), false);
			
			String sOrderHeaderKey = shipmentDoc.getDocumentElement().getAttribute("OrderHeaderKey");
		
			// The order header is required; a missing order fails with its key attached to the
			// exception.
			YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oCtx,sOrderHeaderKey,null,null,null,"NONE");
	        
	        //Throw an exception if the order does not exist
	        if (oOrder == null) {
	            YFCException oEx = new YFCException("YFS10126");
	            oEx.setAttribute("OrderHeaderKey", sOrderHeaderKey);
	            throw oEx;
	        }
	        
	        // The release is optional and only loaded when the order attributes supplied a release
	        // key.
	        YFS_Order_Release oRelease = null;
	        if(!YFCObject.isVoid(shipmentDoc.getDocumentElement().getAttribute("OrderReleaseKey")))
				oRelease = OMPFactory.getInstance().getOrderRelease(oCtx,shipmentDoc.getDocumentElement().getAttribute("OrderReleaseKey"), 
																	shipmentDoc.getDocumentElement().getAttribute("OrderHeaderKey"), 
																	0L, 
																	"NONE");

	       // For return orders the goods come from the customer, so the shipment's from address is
	       // the order's ship-to, replaced by the release's ship-to when one is set.
	       if(oOrder.isReturn())
	       {
		       shipmentDoc.getDocumentElement().setAttribute("FromAddressKey",oOrder.getShip_To_Key());
		       if(!YFCObject.isVoid(oRelease) && ! YFCObject.isVoid(oRelease.getShip_To_Key()))
		           shipmentDoc.getDocumentElement().setAttribute("FromAddressKey",oRelease.getShip_To_Key());
		           
		           // A separate check, not nested under the previous if: a release receiving node
		           // becomes the shipment's ShipNode.
		           if(!YFCObject.isVoid(oRelease) && ! YFCObject.isVoid(oRelease.getReceiving_Node()))
		           shipmentDoc.getDocumentElement().setAttribute("ShipNode",oRelease.getReceiving_Node());
	       }
	
		cat.debug("For Debugging");
		YDMChangeShipment oShipmentManager = 	YDMFactory.getInstance().getShipmentManager();		
		// These flags mark the shipment as confirmed, single-order, order on system and manually
		// entered; IsSingleOrder and OrderAvailableOnSystem are the fields lockObjectForReceipt
		// tests when choosing what to lock.
		shipmentDoc.getDocumentElement().setAttribute("ConfirmShip","Y");
		shipmentDoc.getDocumentElement().setAttribute("IsSingleOrder", "Y");		
		shipmentDoc.getDocumentElement().setAttribute("OrderAvailableOnSystem", "Y");
		shipmentDoc.getDocumentElement().setAttribute("ManuallyEntered", "Y");
		
		// Output template asking for ShipmentKey, which is read back from the confirmShipment
		// result below.
		shipmentDoc.getDocumentElement().createChild("Template").setAttribute("ShipmentKey", "");
		cat.debug("Shipment Input: "+shipmentDoc.getDocumentElement());
		YFCDocument tempDoc = oShipmentManager.confirmShipment(oCtx, shipmentDoc, true);
		cat.debug("Shipment Output: "+tempDoc.getDocumentElement());
		// Reloads the confirmed shipment by key; if it cannot be loaded the receipt cannot be
		// linked and an error is thrown.
		YFS_Shipment oShipment = YDMFactory.getInstance().getShipment(oCtx, tempDoc.getDocumentElement().getAttribute("ShipmentKey"));
		if(YFCObject.isVoid(oShipment))
		{
			YFCException ex = new YFCException("YFS10112");
			throw ex;
		}
		
		return oShipment;
	}
		}	

	/**
	 * Attributes are set first, then the pipeline is chosen, then updateReceipt stores the header.
	 */
	private void createReceiptForShipment(YFSContext oCtx, YFCElement inDocElem, YFS_Receipt_Header oReceipt, YFS_Shipment oShipment) {

		setReceiptHeaderAttributes(oCtx, inDocElem, oReceipt, oShipment);
		determinePipelineForReceipt(oCtx, inDocElem, oReceipt);
		oReceipt.updateReceipt(oCtx);

	}

	/*
	 * populates the internal Receipt Header object with attributes
	 */
	private void setReceiptHeaderAttributes(YFSContext oCtx, YFCElement inDocElem, YFS_Receipt_Header oReceipt, YFS_Shipment oShipment) {

		// set shipment-related attributes
		oReceipt.setShipment(oShipment);
		oReceipt.setShipment_Key(oShipment.getShipment_Key());
		oReceipt.setInspection_Pending_Flag("N");
		cat.debug("shipmentkey: "+oReceipt.getShipment_Key());
		// Defaults the arrival time to the database date only when the input gave none.
		if (YFCObject.isVoid(oReceipt.getArrival_Date_Time())) {
			oReceipt.setArrival_Date_Time(oCtx.getDBDate());
		}

		// Enterprise and document type always come from the shipment, overriding anything read
		// from the input.
		oReceipt.setEnterprise_Code(oShipment.getEnterprise_Code());
		oReceipt.setDocument_Type(oShipment.getDocument_Type());

		// populate the Receipt No by invoking the User Exit
		if (YFCObject.isVoid(oReceipt.getReceipt_No())) {
			String sReceiptNo = getReceiptNo(oCtx, oReceipt, oShipment);
			// if we could not find a receipt number from the user exit,
			// throw an exception
			if (YFCObject.isVoid(sReceiptNo)) {
				YFCException yex = new YFCException("OMP10014");
				throw yex;
			} else {
				oReceipt.setReceipt_No(sReceiptNo);
			}
		}
		
		// Runs whether the number came from the input or the user exit.
		validateReceiptNoForUniqueness(oCtx,oReceipt, oShipment);

	}

	private String getReceiptNo(YFSContext oCtx, YFS_Receipt_Header oReceipt,	YFS_Shipment oShipment) {

		String sReceiptNo = null;
		try {
			cat.beginTimer("getReceiptNo");
			// Parameters let the context choose the user exit implementation for this document
			// type and enterprise.
			oCtx.setUEParam("DocumentType",oReceipt.getDocument_Type());
			oCtx.setUEParam("EnterpriseCode",oReceipt.getEnterprise_Code());
			YFSGetReceiptNoUE oUserExit = (YFSGetReceiptNoUE) oCtx.getUserExit("yfs.ue.getReceiptNo.class");


			// With no exit configured the method returns null, which setReceiptHeaderAttributes
			// turns into an error.
			if (!YFCObject.isVoid(oUserExit)) {

				OMPUserExitProxy proxy = (OMPUserExitProxy) oUserExit;
				proxy.setDefaultErrorCode("OMP10015");

				// obtain the user exit template
				YFCDocument oTplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oCtx, "yfs.ue.getReceiptNo.class");

				// throw an exception if the template was not found
				if (oTplDoc == null) {
					// The exit's input is shaped by its template, so a missing template is an
					// error; because this YFCException is thrown inside the try, the catch below
					// also tags it with ShipmentNo.
					YFCException oEx = new YFCException("YCP0048");
					oEx.setAttribute("Template", "yfs.ue.getReceiptNo.class");
					throw oEx;
				}

				// get the document element from the template
				YFCElement oTplRoot = oTplDoc.getDocumentElement();

				// create a document for User Exit
				YFCDocument userExitDoc = YFCDocument.createDocument();

				// obtain the XML repersentation of the Receipt Header
				// object according to the template
				YFCElement userExitDocElem = oReceipt.getXML(userExitDoc, oTplRoot);

				// set the root node of the User Exit document to the Receipt
				// Header document
				userExitDoc.appendChild(userExitDocElem);

				cat.debug("<<<<<------ GetReceiptNoUE input : "+	userExitDoc.getDocumentElement());
				// invoke the User Exit and get the return value
				sReceiptNo = oUserExit.getReceiptNo(oCtx.getEnvironment(),	userExitDoc.getDocument());

			}

		} catch (YFSUserExitException ex) {

			// User exit failures are wrapped in a YFCException naming the exit.
			YFCException yex = new YFCException(ex, ex.getMessage());
			yex.setAttribute("UserExit", "yfs.ue.getReceiptNo.class");
			throw yex;

		} catch (YFCException yex) {

			yex.setAttribute("ShipmentNo", oShipment.getShipment_No());
			throw yex;

		} finally {

			// Ends the timer on every path, including the error paths above.
			cat.endTimer("getReceiptNo");
		}

		return sReceiptNo;
	}
	
	private void validateReceiptNoForUniqueness(YFSContext oCtx, YFS_Receipt_Header oReceipt,YFS_Shipment oShipment)
	{
		//for nodes integrated with DCM in real time, check if the receipt number is unique for the receiving node
		boolean isNodeIntegratedWithDCM = false;
		// Only nodes flagged for real-time DCM integration get the uniqueness check and the
		// extension call.
		isNodeIntegratedWithDCM = YFCObject.equals(oReceipt.getReceivingNode().getDcm_Integration_Real_Time(), "Y");
		if(isNodeIntegratedWithDCM)
		{
			// Lock first so concurrent receipt creations for the same scope run the duplicate
			// query one at a time.
			lockObjectForReceipt(oCtx, oReceipt, oShipment);
			YFCElement queryElem = YFCDocument.createDocument("Receipt").getDocumentElement();
			queryElem.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
			queryElem.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
			cat.debug("<--queryElem--->"+queryElem);
			// The new receipt is not yet stored, since updateReceipt runs later, so any match is a
			// different receipt with the same number at this node.
			List oReceiptList = YFSFindReceipt.getInstance().findReceipt(oCtx,queryElem.getOwnerDocument(),true);
			if(oReceiptList.size() > 0)
			{
				YFCException yex = new YFCException("OMP10045");
				yex.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
				yex.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
				yex.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
				throw yex;
			}
			
			//Start: User Extension Point for onCreateReceipt 
			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			// When the extension runs, no duplicate was found, so the list it receives is always
			// empty.
			OMPReceiptListStruct struct = new OMPReceiptListStruct();
			struct.setReceiptList(oReceiptList);
			struct.setReceiptHeader(oReceipt);
			epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.onCreateReceipt", struct);	
			//End: User Extension Point for onCreateReceipt 
			
		}		
	}

	/**
	 * Chooses the narrowest lock: the shipment when lines were entered; otherwise the order
	 * release or header for single-order shipments whose order is on the system; otherwise the
	 * receiving node row. If neither order key is set in the middle case, nothing is locked.
	 */
	private void lockObjectForReceipt(YFSContext ctx,YFS_Receipt_Header receipt,YFS_Shipment shipment)
	{
		//check if it if derived from order or from release....then lock the release or header first 
		
		if(YFCObject.equals("Y", shipment.getLines_Entered()))
		{
			//lock this shipment only and not the node 
			YDMFactory.getCache(ctx).getShipment(ctx, shipment.getShipment_Key(),true);
		}
		else if(YFCObject.equals("Y", shipment.getIs_Single_Order()) && YFCObject.equals("Y", shipment.getOrder_Available_On_System()))
		{
			if(!YFCObject.isVoid(shipment.getOrder_Release_Key()))
				OMPFactory.getCache(ctx).getOrderRelease(ctx, shipment.getOrder_Release_Key(),"", 0L, "WAIT");
			else if(!YFCObject.isVoid(shipment.getOrder_Header_Key()))
				OMPFactory.getCache(ctx).getOrderHeader(ctx, shipment.getOrder_Header_Key(),"","","", "WAIT");
		}
		else
		{
			//lock the node table
			YFS_Ship_NodeDBHome.getInstance().selectWithPKForUpdWait(ctx, receipt.getReceivingNode_Key());
		}
	}

	/*
	 * decides and sets the appropriate pipeline to handle the receipt
	 */
	private void determinePipelineForReceipt(YFSContext oCtx, YFCElement inDocElem, YFS_Receipt_Header oReceipt) {

		// Uses the input's DocumentType, not the receipt's, which was copied from the shipment.
		String sDocumentType = inDocElem.getAttribute("DocumentType");
		Map oMap = oReceipt.getReceiptKeyDataMap();
		String sProcessTypeKey = YFSWorkFlowManager.getProcessTypeForDocumentType(oCtx, sDocumentType, "RECEIPT");
		YFCDataBuf oBuf = new YFCDataBuf(oMap);
		// The pipeline is chosen from the receipt's key data under the RECEIPT process type for
		// that document type.
		String sPipelineKey = YFSWorkFlowManager.determinePipeline(oCtx, sProcessTypeKey, oBuf);
		oReceipt.setPipeline_Key(sPipelineKey);
	}

	/*
	 * returns the input for the findShipment API
	 */
	private YFCDocument getShipmentInput(YFSContext oCtx, YFCElement inDocElem) {

		// Builds the findShipment input from the input's Shipment child, then overrides it from
		// the root element.
		YFCDocument oDoc = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale());
		YFCElement oElem = oDoc.getDocumentElement();

		YFCElement inShipmentElem = inDocElem.getChildElement("Shipment");
		if (!YFCObject.isVoid(inShipmentElem)) {
			oElem.setAttributes(inShipmentElem.getAttributes());
		}

		// Root values win: a child ShipmentKey S1 with a root ShipmentKey S2 yields S2; a void
		// root ShipmentKey keeps S1.
		oElem.setAttribute("DocumentType", inDocElem.getAttribute("DocumentType"));

		if (!YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey"))) {
			oElem.setAttribute("ShipmentKey", inDocElem.getAttribute("ShipmentKey"));
		}

		cat.debug("Shipment Input : " + oElem);
		return oDoc;
	}

	private void includeShipmentInReceipt(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sTransactionId) {

		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		// The message carries only the receipt header key; the transaction looks the receipt up
		// from it.
		oMessageData.setEntityKey(oReceipt.getReceipt_Header_Key());

		YFSMessageMediator oMediator = YFSMessageMediator.getMediator(YFSMessageMediator.YFS_RECEIPT_TO_SHIPMENT_LISTENER_TYPE);
		oMediator.sendMessageToTransaction(oCtx, sTransactionId, oMessageData);

	}

}
