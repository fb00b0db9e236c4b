/*
 * Reverses the receiving of a receipt. It resolves one receipt from the input XML, works out which
 * receipt lines and quantities to unreceive, moves the matching order quantities back, lowers or
 * deletes the receipt lines and raises an ON_SUCCESS event. Control runs from unreceiveOrder to
 * processUnreceiveOrder, which collects lines from the ReceiptLines element, or through the LPN
 * rules when a container is set, and then calls doOrderUpdates, handleReceiptUpdation and
 * getEventXML in that order. Instance fields carry state between these steps, such as the
 * order-in-system flag, the transaction id, the container and the per-order-line quantity map, so
 * getInstance hands out a fresh instance each time. Extension points may replace the input,
 * container, receipt and several flags along the way.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.catchweight.YFSReceiptCatchWeightHandler;
import com.pelmevel.omp.business.order.discrepancy.YFSTranDiscrHandlerForUnreceive;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSBundleUtils;
import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.omp.business.order.wf.YFSOrderWorkFlowManager;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.struct.OMPDocumentStruct;
import com.pelmevel.shared.omp.struct.OMPIsLinesMandatoryToUnreceiveLPNStruct;
import com.pelmevel.shared.omp.struct.OMPReceiptHeaderForUnreceiveOrderStruct;
import com.pelmevel.shared.omp.struct.OMPUnreceiveContentlessLPNLineStruct;
import com.pelmevel.shared.omp.struct.OMPUnreceiveOrderLocInvReductionStruct;
import com.pelmevel.shared.omp.struct.OMPUnreceiveOrderValidateInputStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageData;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSConsts;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSUnreceiveReceipt  implements  YFSConsts
{
    private static YFCLogCategory _cat = YFCLogCategory.instance(YFSUnreceiveReceipt.class);
	/**
	 * Set in processUnreceiveOrder unless the shipment's Order_Available_On_System is N; it gates
	 * doOrderUpdates and the order validation in updateLineQtyStruct.
	 */
	private boolean _bOrderInSystem = false;
	/**
	 * Set when the shipment's Lines_Entered is Y; read only when the receipt status is 1500, to
	 * decide whether the shipment status is changed.
	 */
	private boolean _bShipmentHasLines = false;
	/**
	 * Set to true only when the LPN path falls back to unreceiving every line of the container;
	 * passed to the location-inventory extension point.
	 */
	private boolean _bCallDestroyLPN = false;
	/**
	 * Takes its value from the beforeUnreceiveOrderGetReceiptHeader extension; when true,
	 * updateLineQtyStruct requires each input InventoryStatus to match the one captured when that
	 * receipt line was first seen.
	 */
	private boolean _bAskForInventoryStatus = false;
	private String _sTransactionId = null;
	private String _sOverrideModRules = null;
	private String _sUnreceivingLocation = null;	
	private YFS_Shipment_Container _oContainer = null;
	/**
	 * Keyed by prepareKey of the order header, release and line keys, and holding the total
	 * quantity to move per order line; recreated at the start of processUnreceiveOrder.
	 */
	private Map _oStatusModMap = null;
	/**
	 * Maps each receipt line to the input element it was first seen with, or to null on the LPN
	 * fallback; handed to the location-inventory extension point.
	 */
	private Map _oInventoryStatusMap = new HashMap();

	/**
	 * Running quantity to unreceive for one order line, with the keys that identify it; built by
	 * updateLineQtyStruct.
	 */
	class OrderQtyStruct
	{
		double dQtyToMove = 0.0;
		String sOrderHeaderKey;
		String sOrderReleaseKey;
		String sOrderLineKey;
	}

	/**
	 * Per receipt line, dUnreceivableQty is the line quantity when the line was first seen and
	 * dUnreceiveQty is the running total requested; their difference becomes the new line quantity
	 * in handleReceiptUpdation.
	 */
	class LineQtyStruct
	{
		double dUnreceiveQty = 0.0;
		double dUnreceivableQty = 0.0;
		String sInventoryStatus;
	}

	/**
	 * One container to mark as not received; map keys join number and type with "||", so the same
	 * number under two types gives two entries.
	 */
	class LPNStruct
	{
		String sLPNNo = "";
		String sLPNType = "";
	}
	private YFSUnreceiveReceipt()
	{

	}
	
	/**
	 * Runs unreceiveOrder against a fixed XML file with a new context and commits; the finally
	 * block rolls back and closes the context whether the run succeeds or fails.
	 */
	public static void main(String[] args) throws Exception {
		YFSContext env=new YCPContext("admin", "admin");
		
		try{
			
		File x=new File("C:/TestData/unreceiveOrder_162890.xml");
		
		FileReader xml=new FileReader(x);
		
		YFCDocument doc=YFCDocument.parse(xml);
		YFSUnreceiveReceipt o1 = new YFSUnreceiveReceipt();
		o1.unreceiveOrder(env, doc);
		
		env.commit();
		}
		finally
		{
			env.rollback();
			env.close();
		}
		
	}
	/**
	 * Returns a new instance on every call because the unreceive state lives in instance fields.
	 */
	public static YFSUnreceiveReceipt getInstance() 
	{
		
		return new YFSUnreceiveReceipt();
	}

	/**
	 * Lets the beforeUnreceiveOrderValidateInput extension replace the input document and
	 * container before anything is read, then resolves the receipt. SuppressSupplyUpdate=Y in the
	 * input is copied onto the receipt header object during processing, where doOrderUpdates reads
	 * it, and is set back to N afterwards. Always returns null.
	 */
	public YFCDocument unreceiveOrder(YFSContext oCtx, YFCDocument inDoc) 
	{
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPUnreceiveOrderValidateInputStruct oStruct = new OMPUnreceiveOrderValidateInputStruct();
		oStruct.setInDoc(inDoc);
		oStruct.setContainer(_oContainer);
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeUnreceiveOrderValidateInput", oStruct);
		// Read back here because the extension may have set a container, which switches processing
		// to the LPN path.
		_oContainer = oStruct.getContainer();
		YFCElement inDocElem = oStruct.getInDoc().getDocumentElement();

		
		//Get the receipt header from the input XML
		YFS_Receipt_Header oReceipt = getReceiptHeaderFromInput(oCtx, inDocElem);

		if(YFCObject.equals(inDocElem.getAttribute("SuppressSupplyUpdate"), "Y"))
			oReceipt.setAttribute("SuppressSupplyUpdate","Y");

		processUnreceiveOrder(oCtx, inDocElem, oReceipt);

		if(YFCObject.equals(inDocElem.getAttribute("SuppressSupplyUpdate"), "Y"))
			oReceipt.setAttribute("SuppressSupplyUpdate","N");
		
		return null;
		
	}

	/**
	 * Runs its steps in a fixed order: a blocking check through an extension, collection of the
	 * lines to unreceive, order updates, the location-inventory extension, container flags,
	 * receipt line updates and the event. Order updates must come before handleReceiptUpdation,
	 * because until then each receipt line's quantity holds the amount to unreceive, which
	 * getMessageData reads; handleReceiptUpdation then overwrites it with the quantity that
	 * remains.
	 */
	private void processUnreceiveOrder(YFSContext oCtx, YFCElement inDocElem, YFS_Receipt_Header oReceipt) 
	{
		_cat.debug("<<<<<<------ In processUnreceiveOrder ----->>>>>");		
		_oStatusModMap = new HashMap();
		YFS_Shipment oShipment = oReceipt.getShipment();
		// Resolves the unreceive receipt transaction for the shipment's document type; it is
		// stored for the receipt status move and the ON_SUCCESS event.
		_sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx,oShipment.getDocument_Type(), "RECEIPT", "UNRECEIVE_RECEIPT");
		YFCElement rcptLinesElem = null;
		rcptLinesElem = inDocElem.getChildElement("ReceiptLines");
		
		// Any value other than an explicit N, including an empty one, counts as the order being on
		// the system.
		if ( !YFCObject.equals(oShipment.getOrder_Available_On_System(), "N") ) 
		{
			_cat.debug("Shipment's Order is on System");
			_bOrderInSystem = true;
		}
		if ( YFCObject.equals(oShipment.getLines_Entered(), "Y") ) 
		{
			_cat.debug("Shipment has lines");
			_bShipmentHasLines = true;
		}
		//Invoke extension point to check if unreceive order processing can be done (like is it blocked)
		OMPDocumentStruct docStruct = new OMPDocumentStruct();
		docStruct.setReceipt(oReceipt);
		YCPExtensionPointRegistry epReg = YCPExtensionPointRegistry.getInstance();
		epReg.invokeExtensions(oCtx,
							"com.pelmevel.omp.ep.beforeProcessReceiveOrderEP",
							docStruct);
		
		// An extension may mark the receipt as not allowed to proceed; the error carries the
		// activity group and enterprise that the extension reports.
		if(!docStruct.isCanProceed()) 
		{
			YFCException e = new YFCException("OMP80_0044");
			e.setAttribute("ActivityGroupId", docStruct.getActivityGroupId());
			e.setAttribute("EnterpriseCode", docStruct.getEnterpriseCode());
			throw e;

		}

		Map oUnreceiveReceiptLineMap = null;
		Map oLPNMap = new HashMap();
		// Without a container, ReceiptLines is mandatory and lines come only from the XML; with
		// one, the container is first put in the LPN map and the LPN rules choose the lines.
		if ( YFCObject.isVoid(_oContainer) ) 
		{
			oUnreceiveReceiptLineMap = getUnreceivingLinesFromXML(oCtx, rcptLinesElem, oReceipt, true, oLPNMap);
		} 
		else 
		{

			LPNStruct oLPNStruct = new LPNStruct();
			oLPNStruct.sLPNNo = _oContainer.getContainer_Scm();
			oLPNStruct.sLPNType = _oContainer.getContainer_Type();
			String sKey = oLPNStruct.sLPNNo + "||" + oLPNStruct.sLPNType;
			oLPNMap.put(sKey, oLPNStruct);
			oUnreceiveReceiptLineMap = getUnreceivingLinesForLPN(oCtx, rcptLinesElem, oReceipt, oLPNMap);
		}

		// The map's receipt-line keys are copied into a list because doOrderUpdates removes lines
		// without an item from the list it receives; the map keeps those lines, so their receipt
		// quantities are still updated.
		List oReceiptLineList = new ArrayList();
		oReceiptLineList.addAll(oUnreceiveReceiptLineMap.keySet());

		if ( oReceiptLineList.size() > 0 ) 
		{
			doOrderUpdates(oCtx, oReceipt, oReceiptLineList);
		}

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPUnreceiveOrderLocInvReductionStruct oStruct = new OMPUnreceiveOrderLocInvReductionStruct();
		oStruct.setCallDestroyLPN(_bCallDestroyLPN);
		oStruct.setContainer(_oContainer);
		oStruct.setInDocElem(inDocElem);
		oStruct.setInventoryStatusMap(_oInventoryStatusMap);
		oStruct.setReceipt(oReceipt);
		oStruct.setUnreceivingLocation(_sUnreceivingLocation);
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeUnreceiveReduceLocationInventory", oStruct);
		
		// The containers reset to not received are those of the given container plus every LPN
		// seen on an unreceived line.
		if ( oLPNMap.size() > 0 ) 
		{
			updateReceivedFlagOnContainers(oCtx, oShipment, oLPNMap);
		}

		handleReceiptUpdation(oCtx, oReceipt, oUnreceiveReceiptLineMap);

		YFCDocument oEventXML = getEventXML(oCtx, oReceipt, oUnreceiveReceiptLineMap, inDocElem);
		// The event is raised only after all order, container and receipt updates, under the
		// unreceive receipt transaction.
		YFSSuperReceiptManager.handleRaiseEvent(oCtx, oReceipt, _sTransactionId, oEventXML.getDocumentElement(), "ON_SUCCESS");
	}

	/**
	 * Builds the ON_SUCCESS event document: input attributes on the root, one ReceiptLine per
	 * input line or per unreceived line, a Shipment element filled from the input and the shipment
	 * record, and the input Audit element when present.
	 */
	private YFCDocument getEventXML(YFSContext oCtx, YFS_Receipt_Header oReceipt, Map oUnreceiveReceiptLineMap, YFCElement inDocElem) 
	{
        _cat.debug("<<<<<<------ In getEventXML - Begin----->>>>>");
        _cat.debug("<<<<<<------ InDoc ----->>>>>"+ inDocElem);
		YFCDocument outDoc = YFCDocument.createDocument("Receipt");
		YFCElement outElem = outDoc.getDocumentElement();
		YFCNode aNode = null;
		outElem.setAttributes(inDocElem.getAttributes());
		YFCElement rcptLinesOutElem = outElem.createChild("ReceiptLines");
		YFCElement rcptLinesElem = inDocElem.getChildElement("ReceiptLines");
		List oUnreceiveReceiptLineList = new ArrayList();
		oUnreceiveReceiptLineList.addAll(oUnreceiveReceiptLineMap.keySet());
		int numOfRcptLines = 0;
		
		// Input lines decide the shape of the output: when present, they are copied and enriched;
		// otherwise the lines are built from the unreceive map.
		if (rcptLinesElem != null) {
			YFCNodeList rcptLinesList = rcptLinesElem.getElementsByTagName("ReceiptLine");
			if (!YFCObject.isVoid(rcptLinesList)) {
				numOfRcptLines = rcptLinesList.getLength();
			}
		}
		if (numOfRcptLines > 0) 
		{
			Iterator i = rcptLinesElem.getChildren();
			
			while (i.hasNext()) 
			{
				YFCElement rcptLineElem = (YFCElement) i.next();
				if ( !YFCObject.isVoid(rcptLineElem) ) 
				{
					// Input lines are matched to unreceived lines only by ReceiptLineKey; a line
					// given only by ReceiptLineNo is copied as sent. The attributes are written
					// onto the input element itself before it is imported.
					String sReceiptLineKey = rcptLineElem.getAttribute("ReceiptLineKey");

					int j = 0;
					while (j < oUnreceiveReceiptLineList.size()) 
					{
						YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oUnreceiveReceiptLineList.get(j);
						if ( !YFCObject.equals(oReceiptLine.getReceipt_Line_Key(), sReceiptLineKey) ) 
						{
							j++;
							continue;
						}

						rcptLineElem.setAttribute("ReceiptLineNo", oReceiptLine.getReceipt_Line_No());
						rcptLineElem.setAttribute("OrderNo", oReceiptLine.getOrder_No());
						rcptLineElem.setAttribute("EnterpriseCode", oReceiptLine.getEnterprise_Key());
						rcptLineElem.setAttribute("ItemID", oReceiptLine.getItem_Id());
						rcptLineElem.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
						rcptLineElem.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
						if ( !YFCObject.isVoid(oReceiptLine.getInventoryStatus()) ) 
						{
							rcptLineElem.setAttribute("InventoryStatus", oReceiptLine.getInventoryStatus());
						}
						break;
					}

					// Every input line element is copied, whether or not it matched an unreceived
					// line.
					aNode = rcptLinesOutElem.importNode(rcptLineElem);
					rcptLinesOutElem.appendChild(aNode);
				}
			}
		} 
		else 
		{
			// With no input lines, as on the LPN fallback, each unreceived line is written from
			// its receipt line and its LineQtyStruct, including the summed UnreceiveQuantity.
			for ( int j = 0; j < oUnreceiveReceiptLineList.size(); j++) 
			{
				YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oUnreceiveReceiptLineList.get(j);
				if ( !YFCObject.isVoid(oReceiptLine) ) 
				{
					YFCElement rcptLineElem = rcptLinesOutElem.createChild("ReceiptLine");
					rcptLineElem.setAttribute("ReceiptLineNo", oReceiptLine.getReceipt_Line_No());
					rcptLineElem.setAttribute("OrderNo", oReceiptLine.getOrder_No());
					rcptLineElem.setAttribute("EnterpriseCode", oReceiptLine.getEnterprise_Key());
					rcptLineElem.setAttribute("ItemID", oReceiptLine.getItem_Id());
					rcptLineElem.setAttribute("UnitOfMeasure", oReceiptLine.getUom());
					rcptLineElem.setAttribute("ProductClass", oReceiptLine.getProduct_Class());
					rcptLineElem.setAttribute("InventoryStatus", oReceiptLine.getInventoryStatus());

					if ( oUnreceiveReceiptLineMap.containsKey(oReceiptLine) ) 
					{
						LineQtyStruct oStruct = (LineQtyStruct) oUnreceiveReceiptLineMap.get(oReceiptLine);
						rcptLineElem.setAttribute("UnreceiveQuantity", oStruct.dUnreceiveQty);
					}
				}
			}
		}

		YFCElement shipmentOutElem = outElem.createChild("Shipment");
		YFCElement shipmentElem = inDocElem.getChildElement("Shipment");
		
		if ( !YFCObject.isVoid(shipmentElem) ) 
		{
			shipmentOutElem.setAttributes(shipmentElem.getAttributes());
		}

		// Values from the shipment record overwrite any same-named attributes copied from the
		// input Shipment element.
		YFS_Shipment oShipment = oReceipt.getShipment();
		if ( !YFCObject.isVoid(oShipment) ) 
		{
			shipmentOutElem.setAttribute("DocumentType", oShipment.getDocument_Type());
			shipmentOutElem.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
			shipmentOutElem.setAttribute("OrderNo", oShipment.getOrder_No());
			shipmentOutElem.setAttribute("ReceivingNode", oShipment.getReceiving_Node());
			shipmentOutElem.setAttribute("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
			shipmentOutElem.setAttribute("BuyerOrganizationCode", oShipment.getBuyer_Organization_Code());
		}
		outElem.importNode(shipmentOutElem);
		YFCElement auditElem = inDocElem.getChildElement("Audit");
		if ( auditElem != null ) 
		{
			outElem.importNode(auditElem);
		}

    _cat.debug("<<<<<<------ Event output  ----->>>>>"+ outElem);
    _cat.debug("<<<<<<------ In getEventXML - End----->>>>>");
		return outDoc;
	}

    /**
     * For each LPN, looks up the shipment's containers with that number and type and sets
     * Is_Received to N on the first one found; an LPN with no match is skipped.
     */
    private void updateReceivedFlagOnContainers(YFSContext oCtx, YFS_Shipment oShipment, Map oLPNMap) 
    {
        Iterator iter = oLPNMap.entrySet().iterator();
        while ( iter.hasNext() ) 
        {
            Map.Entry oEntry = (Map.Entry) iter.next();
            LPNStruct oLPNStruct = (LPNStruct) oEntry.getValue();
            String sContainerScm = oLPNStruct.sLPNNo;
            String sContainerType = oLPNStruct.sLPNType;
            List oContainerList = YFSDeliveryBridge.getShipmentContainers( oCtx, "", sContainerScm, sContainerType, oShipment.getShipment_Key(), "Y", oShipment );
            if ( !YFCObject.isVoid(oContainerList) && (oContainerList.size() > 0) ) 
            {
                YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oContainerList.get(0);
                oContainer.setIs_Received("N");
                oContainer.update();
            }
        }
    }

	/**
	 * Moves the receipt or shipment status back, then writes the new quantity of each unreceived
	 * line and saves the receipt.
	 */
	private void handleReceiptUpdation(YFSContext oCtx, YFS_Receipt_Header oReceipt, Map oUnreceiveReceiptLineMap) 
	{
		_cat.debug("<<<<<<------ In handleReceiptUpdation ----->>>>>");
		boolean bDoStatusChange = false;
		// bDoStatusChange ends true only when the receipt is inspection-pending and every
		// inspection-pending line is unreceived in full; a pending line missing from the map or
		// only partly unreceived stops the loop with false. Example: pending lines A (10 of 10)
		// and B (3 of 5) give false.
		if ( oReceipt.isInspectionPending() ) 
		{
			List oReceiptLineList = oReceipt.getReceiptLineList();
			for ( int i = 0; i < oReceiptLineList.size(); i++ ) 
			{
				YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList.get(i);
				if ( oReceiptLine.isInspectionPending() ) 
				{
					if ( !oUnreceiveReceiptLineMap.containsKey(oReceiptLine) ) 
					{
						bDoStatusChange = false;
						break;
					}
					
					LineQtyStruct oStruct = (LineQtyStruct) oUnreceiveReceiptLineMap.get(oReceiptLine);
					if ( oStruct.dUnreceivableQty != oStruct.dUnreceiveQty ) 
					{
						bDoStatusChange = false;
						break;
					}
					
					bDoStatusChange = true;
				}
			}
		}
		YFSReceiptMoveStatusStruct oMoveStatus = fillMoveStatusStruct(oCtx, oReceipt, oReceipt.getShipment().getDocument_Type());
		// A receipt in status 1500 is not moved itself; when the shipment has lines, the shipment
		// status is dropped to the status taken from its newest audit row. Otherwise the receipt
		// moves towards 1300 when inspection requires it or when the receipt is not already at
		// 1300.
		if ( YFCObject.equals(oReceipt.getStatus(), "1500") ) 
		{
			if ( _bShipmentHasLines ) 
			{
				String sBaseDropStatus = getLastKnownBaseStatusToDrop(oCtx, oReceipt);
				String sTransactionId = "CHANGE_SHIPMENT_STATUS";
				YDMFactory.getInstance().getShipmentStatusManager().changeShipmentStatusForUnreceiveOrder
				(
					oCtx,
					sTransactionId,
					sBaseDropStatus,
					oReceipt.getShipment(),
					false
				);
			}			
		} 
		else if ( bDoStatusChange || !YFCObject.equals(oReceipt.getStatus(), oMoveStatus.sBaseDropStatus) ) 
		{
			new YFSReceiptStatusManager().changeReceiptStatus(oCtx, oMoveStatus, false);
		}

		boolean bReloadReceiptLines = false;
		Iterator i = oUnreceiveReceiptLineMap.entrySet().iterator();
		while (i.hasNext()) 
		{
			Map.Entry oEntry = (Map.Entry) i.next();
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oEntry.getKey();
			LineQtyStruct oStruct = (LineQtyStruct) oEntry.getValue();
			// Serial details are removed for any unreceived line that has a serial number, before
			// its quantity changes.
			if ( !YFCObject.isVoid(oReceiptLine.getSerial_No()) ) 
			{
				YFSSuperReceiptManager.removeSerialInfo(oCtx, oReceiptLine);
			}

			// dUnreceivableQty is the quantity before unreceiving, so the difference is what stays
			// received. Example: 10 received and 4 unreceived gives 6 and an update; 10 and 10
			// gives a delete.
			oReceiptLine.setQuantity(oStruct.dUnreceivableQty - oStruct.dUnreceiveQty);
			
			if ( YFCObject.equals(oStruct.dUnreceivableQty,oStruct.dUnreceiveQty) ) 
			{
				oReceiptLine.delete();
				bReloadReceiptLines = true;
			} 
			else
			{
				oReceiptLine.update();
			}
		}
		// Deleting lines leaves the cached line list stale, so it is flagged as unloaded and read
		// again before updateAllObjects saves the receipt.
		if ( bReloadReceiptLines ) 
		{
			oReceipt.setReceiptLineListLoaded(false);
			oReceipt.getReceiptLineList();
		}
		
		oReceipt.updateAllObjects(oCtx);
	}

	/**
	 * Reads only the newest audit row for the shipment (highest key, limit one, uncommitted read).
	 * It returns that row's old status, or its new status when the old one is empty, and an empty
	 * string when the shipment has no audit rows.
	 */
	private String getLastKnownBaseStatusToDrop(YFSContext ctx, YFS_Receipt_Header receipt) 
	{
		YFCElement queryElem = YFCDocument.createDocument(YFS_Shipment_Status_AuditDBHome.getInstance().getXMLName()).getDocumentElement();
		queryElem.setAttribute("ShipmentKey", receipt.getShipment_Key());
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder().appendQueryBuilder(YFS_Shipment_Status_AuditDBHome.getInstance().getWhereClausePS(queryElem));
		sWhereClause.appendOrderBy(" ORDER BY SHIPMENT_STATUS_AUDIT_KEY DESC ");
		List oShipmentStatusAuditList = YFS_Shipment_Status_AuditDBHome.getInstance().listWithWhereUnCommited(ctx, sWhereClause, 1);
		if ( oShipmentStatusAuditList.size() > 0 ) 
		{
			YFS_Shipment_Status_Audit oStatusAudit = (YFS_Shipment_Status_Audit) oShipmentStatusAuditList.get(0);
			if ( YFCObject.isVoid(oStatusAudit.getOld_Status()) ) 
			{
				 return oStatusAudit.getNew_Status();
			}
			return oStatusAudit.getOld_Status();
		}
		return "";
	}

	/**
	 * Prepares the receipt status move with no receipt database update or events inside the move
	 * and no pickup status check, using 1300 as the base drop status and the unreceive transaction
	 * id.
	 */
	private YFSReceiptMoveStatusStruct fillMoveStatusStruct(YFSContext oCtx, YFS_Receipt_Header oReceipt, String sDocumentType) 
	{
		YFSReceiptMoveStatusStruct oMoveStatus = new YFSReceiptMoveStatusStruct();
		oMoveStatus.bDontExecuteReceiptDBUpdate = true;
		oMoveStatus.bDontRaiseEvents = true;
		oMoveStatus.oReceipt = oReceipt;
		oMoveStatus.bDontValidatePickupStatus = true;
		
		oMoveStatus.sBaseDropStatus = "1300";

		oMoveStatus.sTransactionId = _sTransactionId;

		return oMoveStatus;
	}

	/**
	 * Moves the order quantities behind the unreceived lines back to status 3780 and lowers
	 * received quantities. It is skipped when the shipment's order is not on the system or when no
	 * line has an item.
	 */
	private void doOrderUpdates(YFSContext oCtx, YFS_Receipt_Header oReceipt, List oReceiptLineList) 
	{
		_cat.debug("<<<<<<------ In doOrderUpdates ----->>>>>");
		if ( !_bOrderInSystem ) {
			return;
		}
		YFS_Shipment oShipment = oReceipt.getShipment();

		// Removing an entry shifts later ones down, so i is stepped back to recheck the same
		// index.
		for ( int i = 0; i < oReceiptLineList.size(); i++) 
		{
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList.get(i);
			if ( YFCObject.isVoid(oReceiptLine.getItem_Id()) ) {
				oReceiptLineList.remove(i);
				i--;
			}
		}

		if ( oReceiptLineList.size() == 0 ) {
			return;
		}

		String sBaseTransactionId = "UNRECEIVE_ORDER";
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sBaseDropStatus = "3780";
		
		// The order transaction is resolved for the document type from the UNRECEIVE_ORDER base;
		// 3780 serves as the base drop status both for grouping and for the status moves.
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx,oShipment.getDocument_Type(), sBaseProcessType, sBaseTransactionId);

		Map oOrdersToUpdate = new HashMap();

		//Get the correct receipt line's quantity for catch weight quantity

		YFSReceiptCatchWeightHandler.getInstance()
		            .processCatchWeightForUnReceiveOrder(oCtx, oReceiptLineList, oOrdersToUpdate);

		//Create the highlevel list of message lines as per the receipt data
		YFSOrderMessageData oOrderMessageData = getMessageData(oCtx, oReceiptLineList, sBaseDropStatus, sTransactionId);

		// The discrepancy handler fills these two lists from the message data; the delete list is
		// processed before the add list.
		List delMessageLineList = new ArrayList();
		List addMessageLineList = new ArrayList();

		YFSTranDiscrHandlerForUnreceive.getInstance()
		            .handleTranDiscrepancy(
		               oCtx,
		               oOrderMessageData,
		               oOrdersToUpdate,
		               delMessageLineList,
		               addMessageLineList
		            );

		// Update the received quantity of Bundle Line and its Bundle Components
		List parentLineList = updateOrderLineReceivedQty(oCtx, oOrderMessageData, oOrdersToUpdate);
		// Update the Quantities for Parent Line
		List parentLineMessageList = YFSSuperReceiptManager.getGroupedLineListForBundleParent(
		            oCtx, parentLineList, "3780", true);
		// Bundle parent lines join the add list, so their status moves run in the same pass as the
		// other added lines.
		addMessageLineList.addAll(parentLineMessageList);

		_cat.debug("Del size: "+delMessageLineList.size());
		_cat.debug("Add size: "+addMessageLineList.size());
		// When SuppressSupplyUpdate is Y on the receipt, each affected order header carries it
		// during its status changes and is reset to N right after; the add list below follows the
		// same pattern.
		if ( delMessageLineList.size() > 0 ) 
		{
			if (oReceipt.getAttribute("SuppressSupplyUpdate") != null && YFCObject.equals(oReceipt.getAttribute("SuppressSupplyUpdate"), "Y"))
        		    setSuppressSupplyUpdateOnOrder(oCtx, delMessageLineList);

			doStatusChanges(oCtx, delMessageLineList, oOrderMessageData, sTransactionId, true);

			if (oReceipt.getAttribute("SuppressSupplyUpdate") != null && YFCObject.equals(oReceipt.getAttribute("SuppressSupplyUpdate"), "Y"))
        		    resetSuppressSupplyUpdateOnOrder(oCtx, delMessageLineList);
		}

		if ( addMessageLineList.size() > 0 ) 
		{
			if (oReceipt.getAttribute("SuppressSupplyUpdate") != null && YFCObject.equals(oReceipt.getAttribute("SuppressSupplyUpdate"), "Y"))
                            setSuppressSupplyUpdateOnOrder(oCtx, addMessageLineList);

			doStatusChanges(oCtx, addMessageLineList, oOrderMessageData, sTransactionId, true);

			if (oReceipt.getAttribute("SuppressSupplyUpdate") != null && YFCObject.equals(oReceipt.getAttribute("SuppressSupplyUpdate"), "Y"))
                            resetSuppressSupplyUpdateOnOrder(oCtx, addMessageLineList);
		}
		// All orders gathered in oOrdersToUpdate by the steps above, including the received
		// quantity changes, are handed on here as the last step.
		YFSConsumerUtils.getInstance().doOrderUpdates(oCtx, oOrdersToUpdate);
	}

	/**
	 * Sets SuppressSupplyUpdate=Y on the order header of each message line; a header shared by
	 * several lines is set more than once with the same value.
	 */
	private void setSuppressSupplyUpdateOnOrder(YFSContext oCtx, List MessageLineList)
	{
            YFSOrderMessageLine oOrderMsgLine=null;
            String sOrderHeaderKey=null;
            YFS_Order_Header oOrderHeader = null; 
             
            for(Iterator i=MessageLineList.iterator(); i.hasNext();)
            {
               oOrderMsgLine=(YFSOrderMessageLine)i.next();
               sOrderHeaderKey=oOrderMsgLine.getOrderHeaderKey();
               oOrderHeader=OMPFactory.getInstance().getOrderHeader(oCtx, sOrderHeaderKey, null, null, null, null);
               oOrderHeader.setAttribute("SuppressSupplyUpdate","Y");
            }
	}

	/**
	 * Counterpart of setSuppressSupplyUpdateOnOrder, setting N on the same headers.
	 */
	private void resetSuppressSupplyUpdateOnOrder(YFSContext oCtx, List MessageLineList)
	{
 		YFSOrderMessageLine oOrderMsgLine=null;
        String sOrderHeaderKey=null;
		YFS_Order_Header oOrderHeader = null; 

		for(Iterator i=MessageLineList.iterator(); i.hasNext();)
		{
           	oOrderMsgLine=(YFSOrderMessageLine)i.next();
           	sOrderHeaderKey=oOrderMsgLine.getOrderHeaderKey();
           	oOrderHeader=OMPFactory.getInstance().getOrderHeader(oCtx, sOrderHeaderKey, null, null, null, null);
           	oOrderHeader.setAttribute("SuppressSupplyUpdate","N");
		}
	}


	/**
	 * For each message line on its own, loads the order and line, picks the statuses that may move
	 * and moves the quantity. It then syncs bundle dates, updates inventory with the status
	 * entries gathered, raises the order date event and registers workflow completion. The lists
	 * are new for each line, so one line's inventory and workflow entries never reach another
	 * line's calls.
	 */
	private void doStatusChanges
	(
		YFSContext oCtx,
		List MessageLineList,
		YFSOrderMessageData oOrderMessageData,
		String sTransactionId,
		boolean bUpdateStatusRecord
	)
	{
		YFSOrderMessageLine oOrderMsgLine=null;
		YFS_Order_Header oOrderHeader = null;
		String sOrderHeaderKey=null;
		String sOrderLineKey=null;
		
		for( Iterator i=MessageLineList.iterator(); i.hasNext();)
		{
			oOrderMsgLine=(YFSOrderMessageLine)i.next();
			sOrderHeaderKey=oOrderMsgLine.getOrderHeaderKey();
			oOrderHeader=OMPFactory.getInstance().getOrderHeader(oCtx, sOrderHeaderKey, null, null, null, null);
			sOrderLineKey=oOrderMsgLine.getOrderLineKey();	
			YFS_Order_Line oOrderLine=oOrderHeader.getOrderLine(oCtx, sOrderLineKey, 0L, 0L);
				
			List oValidStatusList=getValidStatusCollection(oCtx, oOrderLine, oOrderMsgLine);
			List oInventoryStatusList=new ArrayList();
			List oWorkFlowMessageLineList=new ArrayList();
			List oPipelineList=new ArrayList();
			
			doStatusUpdates
			(
				oCtx, 
				oOrderHeader, 
				oValidStatusList, 
				oInventoryStatusList, 
				oWorkFlowMessageLineList, 
				sTransactionId, 
				oOrderMsgLine, 
				bUpdateStatusRecord
			);

			YFSSyncDateUtils oSyncDate= new YFSSyncDateUtils();
			oSyncDate.syncDatesForBundleItems(oCtx, oOrderHeader);

			// Inventory is updated with the status entries that the moves added to
			// oInventoryStatusList.
			OMPFactory.getInstance().getInventoryManager().updateInventory(oCtx, oOrderHeader, oInventoryStatusList);
			oOrderHeader.orderdateChangedandRaiseEvent();
			YFSWorkFlowMessageData oWFMessageData=new YFSWorkFlowMessageData();
			_cat.debug("Size Of WorkFlow Line:"+oWorkFlowMessageLineList.size());
			oWFMessageData.setMessageLineList(oWorkFlowMessageLineList);

			YFSOrderWorkFlowManager.registerOrderProcessCompletion
			(												
				oCtx, 
				null,	 
				false, 
				null, 
				oWFMessageData,  
				oPipelineList,	
				false
			);			
		}
	}

	/**
	 * Subtracts each message line's quantity from its order line's received quantity. Example:
	 * received 10 and a message line of 4 leaves 6. Bundle components also record their parent's
	 * order, once per order header key, and setBundleLineReceivedQtys then fills the returned list
	 * of parent lines.
	 */
	private List updateOrderLineReceivedQty(YFSContext oEnv, YFSOrderMessageData oOrderMessageData, Map oOrdersToUpdate) 
	{
	    Map parentLineMap = new HashMap();
	    List oMessageLineList = oOrderMessageData.getMessageLineList();
	    for (Iterator i = oMessageLineList.iterator(); i.hasNext();) 
	    {
	        YFSOrderMessageLine oMessageLine = (YFSOrderMessageLine) i.next();
	        String sOrderLineKey = oMessageLine.getOrderLineKey();
	        String sOrderHeaderKey = oMessageLine.getOrderHeaderKey();
	        YFS_Order_Line oLine = YFSConsumerUtils.getInstance().getOrderLine(oEnv, sOrderLineKey, sOrderHeaderKey, oOrdersToUpdate);
	        oLine.setReceived_Quantity(oLine.getReceived_Quantity() - oMessageLine.getQuantity());

	        if (!YFCCommon.isVoid(oLine.getBundle_Parent_Order_Line_Key())) 
	        {
                    YFS_Order_Line oBundleParentLine = (YFS_Order_Line) oLine.getBundleParentLine();
                    // Keyed by order header, so several components of one order recompute bundle
                    // quantities for that order only once.
                    if (!parentLineMap.containsKey(oBundleParentLine.getOrder_Header_Key())) 
                    	parentLineMap.put(oBundleParentLine.getOrder_Header_Key(), oBundleParentLine.getOrder());
                }
	    }

    List parentLineListForStatus = new ArrayList();
    
    for(Iterator itr = parentLineMap.entrySet().iterator(); itr.hasNext(); )
    {
        Map.Entry oEntry = (Map.Entry) itr.next();
        YFS_Order_Header oOrderHeader = (YFS_Order_Header) oEntry.getValue();
        YFSBundleUtils.setBundleLineReceivedQtys(oEnv, oOrderHeader, parentLineListForStatus, false);
    }

    return parentLineListForStatus;
	}

	/**
	 * Keeps the status records whose AllowValue is 01 and that have either no schedule or a
	 * schedule whose disposition code equals the message line's target disposition code.
	 */
	private List getValidStatusCollection(YFSContext oCtx, YFS_Order_Line oOrderLine, YFSOrderMessageLine oOrderMsgLine)
	{
		List oStatusList=oOrderLine.getStatusCollection();
		List retColStatus=new ArrayList();
		Iterator oIter=oStatusList.iterator();
		
		while(oIter.hasNext())
		{
			YFS_Order_Release_Status oStatus=(YFS_Order_Release_Status)oIter.next();		
			if (YFCObject.equals(oStatus.getAllowValue(),"01"))
			{				
				if (oStatus.getSchedule() ==null ||YFCObject.equals(oStatus.getSchedule().getDisposition_Code(), oOrderMsgLine.getToDispositionCode()))
				{
					retColStatus.add(oStatus);
				}
			}
		}
		return retColStatus;
	}

	/**
	 * Walks the matching status records from the highest status key down, moving quantity until
	 * the message line's quantity is covered. The message line's quantity is reduced in place
	 * after a partial move, so the caller sees the change. Example: quantity 5, the first record
	 * moves 3 and leaves 2; the next moves 2 and the loop stops.
	 */
	private void doStatusUpdates
	(
		YFSContext oCtx, 
		YFS_Order_Header oOrder, 
		List oStatusList, 
		List oInventoryStatusList, 
		List oWorkFlowMessageLineList, 
		String sTransactionId, 
		YFSOrderMessageLine oOrderMsgLine, 
		boolean bUpdateStatusRecord
	) 
	{
		_cat.debug("Sorting oStatusList in descending order by ORSKey.");
	    SortOnORSKeyComparator oComparator = new SortOnORSKeyComparator();
   	    Collections.sort(oStatusList,oComparator);
    
		for(int i=0 ; i<oStatusList.size(); i++)
		{
			YFS_Order_Release_Status oSts = (YFS_Order_Release_Status)oStatusList.get(i);
			// A status record is used only when header, release, line, tag number and disposition
			// code all match the message line. A record with no schedule, which
			// getValidStatusCollection admits, contributes no tag number or disposition code.
			String sKey1 = YFSSuperReceiptManager.prepareKey(oSts.getOrder_Header_Key(),oSts.getOrder_Release_Key(),oSts.getOrder_Line_Key(),oSts.getSchedule() == null ? null : oSts.getSchedule().getTag_Number(),oSts.getSchedule() == null ? null : oSts.getSchedule().getDisposition_Code());
			String sKey2 = YFSSuperReceiptManager.prepareKey(oOrderMsgLine.getOrderHeaderKey(),oOrderMsgLine.getOrderReleaseKey(), oOrderMsgLine.getOrderLineKey(), oOrderMsgLine.getToTagNo(), oOrderMsgLine.getToDispositionCode());
			if (YFCObject.equals(sKey1, sKey2))
			{
				YFS_Order_Line_Schedule oSchedule = oSts.getSchedule();
				_cat.debug("Got Some line for status update");
				YFS_Order_Line oOrderLine = YFSSuperOrderManager.getOrderLine(oCtx,oSts.getOrder_Header_Key(),"","",oSts.getOrder_Line_Key(),"WAIT");
				YFS_Order_Release oRelease = null;
				if (!YFCObject.isVoid(oSts.getOrder_Release_Key()))
				{
					oRelease = YFSSuperOrderManager.getOrderRelease(oCtx,oSts.getOrder_Header_Key(),oSts.getOrder_Release_Key(),"","WAIT");
				}
				
				// The status list holds only valid statuses, so no further check is needed here
	
				YFSMoveStatusStruct oMoveStatusStruct = fillMoveStatusStruct
				(
					oCtx, 
					oOrder, 
					oRelease, 
					oOrderLine, 
					oSchedule, 
					oWorkFlowMessageLineList, 
					oInventoryStatusList, 
					sTransactionId, 
					oOrderMsgLine, 
					bUpdateStatusRecord
				);
			
				// moveStatus returns the quantity actually moved, which can differ from the amount
				// requested; a difference is only logged.
				double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oCtx, oMoveStatusStruct, oSts, oOrderMsgLine.getQuantity());
				if(dMovedQty != oOrderMsgLine.getQuantity())
				{
				    _cat.debug("Quantity To Move != Quantity Moved");
					_cat.debug("QtyToMove : "+ oOrderMsgLine.getQuantity());
					_cat.debug("QtyMoved : "+ dMovedQty);
				}

				// Greater-or-equal stops the walk even when more than requested was moved;
				// otherwise only the remainder is requested from later records.
				if ( YFCDoubleUtils.greaterThanEqualTo(dMovedQty,oOrderMsgLine.getQuantity()) ) 
				{
					break;
				} 
				else 
				{
					oOrderMsgLine.setQuantity(oOrderMsgLine.getQuantity() - dMovedQty);
				}
			}
		}
	}
	/**
	 * Orders status records by Order_Release_Status_Key, descending, so the highest key is tried
	 * first; Collections.sort keeps equal keys in their input order.
	 */
	private class SortOnORSKeyComparator implements Comparator {
		public int compare(Object arg1, Object arg2) 
		{
			String ORSKey1 = ((YFS_Order_Release_Status)arg1).getOrder_Release_Status_Key();
			String ORSKey2 = ((YFS_Order_Release_Status)arg2).getOrder_Release_Status_Key();
			if ( YFCCommon.compareStrings(ORSKey1, ORSKey2) > 0 )
			{
				return -1;
			} 
			else if ( YFCCommon.compareStrings(ORSKey1, ORSKey2) < 0 ) 
			{
				return 1;
			} 
			else 
			{
				return 0;
			}
		}
	}
	/**
	 * Builds the order status move towards 3780 for one status record. It shares the caller's
	 * inventory and workflow lists so that moveStatus can add to them. A schedule with an override
	 * product class gets override attributes with a blank disposition code. When the message
	 * line's target item or UOM is null, both are copied into the override attributes, which are
	 * created if needed.
	 */
	private YFSMoveStatusStruct fillMoveStatusStruct
	(
		YFSContext oCtx, 
		YFS_Order_Header oOrderHeader, 
		YFS_Order_Release oRelease, 
		YFS_Order_Line oOrderLine, 
		YFS_Order_Line_Schedule oSchedule, 
		List oWorkFlowMessageLineList, 
		List oInventoryStatusList, 
		String sTransactionId, 
		YFSOrderMessageLine oOrderMsgLine, 
		boolean bUpdateStatusRecord
	) 
	{
		YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
		oMoveStatusStruct.sTransactionId=sTransactionId;
		oMoveStatusStruct.sToBaseStatus = "3780";
		oMoveStatusStruct.oOrderHeader=oOrderHeader;
		oMoveStatusStruct.oToOrderRelease=oRelease;
		oMoveStatusStruct.oOrderLine=oOrderLine;

		_cat.debug("sReceiptHeaderKey: "+oOrderMsgLine.getReceiptHeaderKey());
		oMoveStatusStruct.sReceiptHeaderKey= oOrderMsgLine.getReceiptHeaderKey();
		oMoveStatusStruct.sReceiptLineKey= oOrderMsgLine.getReceiptLineKey();
		oMoveStatusStruct.colInventoryStatus = oInventoryStatusList;
		oMoveStatusStruct.colWorkFlowMessageLines = oWorkFlowMessageLineList;
		oMoveStatusStruct.dToMoveQty = oOrderMsgLine.getQuantity();
		_cat.debug("Quanity to move is: "+oMoveStatusStruct.dToMoveQty);
		oMoveStatusStruct.bToStatusUpdateRequired = oOrderMsgLine.getToStatusUpdateRequiredFlag();

		if (oSchedule != null && !YFCObject.isVoid(oSchedule.getOverride_Product_Class()))
		{
			YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule.newInstance(oCtx);
			oMoveStatusStruct.oToScheduleOverrideAttributes = oToScheduleAttributes;
			oToScheduleAttributes.setDisposition_Code(" ");
		}
		
		oMoveStatusStruct.bUpdateStatusRecord = bUpdateStatusRecord;
		
		if (oSchedule != null && !YFCObject.isVoid(oSchedule.getOverride_Product_Class()))
		{
			YFS_Order_Line_Schedule oToScheduleAttributes = YFS_Order_Line_Schedule.newInstance(oCtx);
			oMoveStatusStruct.oToScheduleOverrideAttributes = oToScheduleAttributes;
			oToScheduleAttributes.setDisposition_Code(" ");
		}
		
		if ( oOrderMsgLine.getToItemId() == null  || oOrderMsgLine.getToUom() == null ) 
		{
			if ( oMoveStatusStruct.oToScheduleOverrideAttributes == null ) 
			{
				oMoveStatusStruct.oToScheduleOverrideAttributes = YFS_Order_Line_Schedule.newInstance(oCtx);
			}
			
			oMoveStatusStruct.oToScheduleOverrideAttributes.setOverride_Item_Id(oOrderMsgLine.getToItemId());
			oMoveStatusStruct.oToScheduleOverrideAttributes.setOverride_UOM(oOrderMsgLine.getToUom());
		}
		
		return oMoveStatusStruct;
	}


	/**
	 * Groups receipt lines whose order is on the system into message lines, summing their
	 * quantities, which at this point are the amounts to unreceive set by updateLineQtyStruct.
	 * Example: two lines with 2 and 3 for the same order line, tag, disposition and ship-by date
	 * give one message line of 5. Partial moves are allowed, and the message is flagged for
	 * returns when the first message line's order is a return.
	 */
	private YFSOrderMessageData getMessageData(YFSContext oEnv,List oReceiptLines,String sBaseDropStatus,String sBaseTransactionId)
	{
		List messageLineList = new ArrayList();

		for (int i=0;i < oReceiptLines.size();i++)
		{
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line)oReceiptLines.get(i);
			if (oReceiptLine.isOrderAvailableOnSystem())
			{
				YFSOrderMessageLine oMessageLine = getReceiptLineGroup(oReceiptLine, messageLineList, sBaseDropStatus);
				oMessageLine.setQuantity(oMessageLine.getQuantity() + oReceiptLine.getQuantity());
			}
		}
		YFSOrderMessageData oMessageData = new YFSOrderMessageData();
		oMessageData.setMessageLineList(messageLineList);
		oMessageData.setTransactionId(sBaseTransactionId);
		oMessageData.setPartialMoveAllowed(true);
		if ( !YFCObject.isVoid(messageLineList) && (messageLineList.size() > 0) ) 
		{
			YFSOrderMessageLine oMessageLine = (YFSOrderMessageLine) messageLineList.get(0);
			YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oEnv, oMessageLine.getOrderHeaderKey(), null, null, null, null);
			if ( oOrder.isReturn() )
			{
				oMessageData.setForReturns(true);
			}
		}		
		return oMessageData;
	}
	
	/**
	 * This method groups together receipt lines into messagelines based on identical combination of the following attributes:
	 * Order Header Key, Release Key, Order Line Key, Disposition Code, Tag No, Ship By Date and base drop status.
	 * 
	 * @return YFSOrderMessageLine
	 */
	private YFSOrderMessageLine getReceiptLineGroup
	(
		YFS_Receipt_Line oRcptLine, 
		List outList, 
		String status
	) 
	{
		// Linear search, in which the first group equal on all ten compared values is reused.
		for (int i = 0; i < outList.size(); i++) 
		{
			YFSOrderMessageLine oGroup = (YFSOrderMessageLine) outList.get(i);
			if ( YFCObject.equals(oGroup.getOrderHeaderKey(),oRcptLine.getOrder_Header_Key())
				&& YFCObject.equals(oGroup.getOrderReleaseKey(),oRcptLine.getOrder_Release_Key())
				&& YFCObject.equals(oGroup.getOrderLineKey(),oRcptLine.getOrder_Line_Key()) 
				&& YFCObject.equals(oGroup.getFromDispositionCode(),oRcptLine.getDisposition_Code()) 
				&& YFCObject.equals(oGroup.getToDispositionCode(),oRcptLine.getDisposition_Code())
				&& YFCObject.equals(oGroup.getFromTagNo(),oRcptLine.getTag_Number()) 
				&& YFCObject.equals(oGroup.getToTagNo(),oRcptLine.getTag_Number()) 
				&& YFCObject.equals(oGroup.getFromShipByDate(), oRcptLine.getShip_By_Date()) 
				&& YFCObject.equals(oGroup.getToShipByDate(), oRcptLine.getShip_By_Date())
				&& YFCObject.equals(oGroup.getBaseDropStatus(),status) 
				) 
			{
				return oGroup;
			}
		}
		
		// No group matched, so a new one is added. From and to values are set equal for
		// disposition, tag and ship-by date, so a later line joins it only when all of these are
		// the same; the ship-by date also fills the expected ship and delivery dates.
		YFSOrderMessageLine oGroup = new YFSOrderMessageLine();
		oGroup.setOrderHeaderKey(oRcptLine.getOrder_Header_Key());
		oGroup.setOrderReleaseKey(oRcptLine.getOrder_Release_Key());
		oGroup.setOrderLineKey(oRcptLine.getOrder_Line_Key());
		oGroup.setToDispositionCode(oRcptLine.getDisposition_Code());
		oGroup.setFromDispositionCode(oRcptLine.getDisposition_Code());
		
		oGroup.setFromTagNo(oRcptLine.getTag_Number());
		oGroup.setToTagNo(oRcptLine.getTag_Number());
		oGroup.setFromShipByDate(oRcptLine.getShip_By_Date().getYTimestamp());
		oGroup.setToShipByDate(oRcptLine.getShip_By_Date().getYTimestamp());
		oGroup.setToExpectedShipDate(oRcptLine.getShip_By_Date().getYTimestamp());
		oGroup.setToExpectedDeliveryDate(oRcptLine.getShip_By_Date().getYTimestamp());
		if ( !YFCObject.isVoid(oRcptLine.getTag_Number()) ) 
		{
			oGroup.setTagCriteria(oRcptLine);
		}
		oGroup.setExactMatchFromTagNo("Y");
		
		if ( !YFCObject.isVoid(status) ) 
		{
			oGroup.setBaseDropStatus(status);
		}

		outList.add(oGroup);
		return oGroup;
	}

	/**
	 * Returns a HashMap containing all receiptline objects for which unreceiving will be done along with their
	 * corresponding LineQtyStruct objects
	 */
	private Map getUnreceivingLinesFromXML
	(
		YFSContext oCtx,
		YFCElement rcptLinesElem, 
		YFS_Receipt_Header oReceipt, 
		boolean bLinesMandatory, 
		Map oLPNMap
	) 
	{
		// Each ReceiptLine is validated in turn, and the first invalid one throws and stops
		// processing. A line needs a ReceiptLineKey or a non-zero ReceiptLineNo, and either
		// UnreceiveEntireLine=Y or a positive UnreceiveQuantity. With bLinesMandatory, a missing
		// ReceiptLines element throws YFS10477 and an empty result throws YFS10481.
		_cat.debug("<<<<<<------ In getUnreceivingLinesFromXML ----->>>>>");
		if ( YFCObject.isVoid(rcptLinesElem) && bLinesMandatory ) 
		{
			throw new YFCException("YFS10477");
		}

		Map oUnreceiveReceiptLineMap = new HashMap();

		if ( !YFCObject.isVoid(rcptLinesElem) ) 
		{
			Iterator i = rcptLinesElem.getChildren();
			while (i.hasNext()) 
			{
				YFCElement rcptLineElem = (YFCElement) i.next();
				String sLineKey = null;
				sLineKey = rcptLineElem.getAttribute("ReceiptLineKey");

				long nLineNo = 0L;
				double dUnreceiveQty = 0.0;
			    String sLineNo = rcptLineElem.getAttribute("ReceiptLineNo");
			    String sUnreceiveQty = rcptLineElem.getAttribute("UnreceiveQuantity");
			    // A non-numeric ReceiptLineNo is rejected here, with the line's attributes on the
			    // error.
			    if (!YFCObject.isVoid(sLineNo)) 
			    {
			        try 
			        {
			            nLineNo = Long.parseLong(sLineNo);
			        } 
			        catch (Exception ex) 
			        {
			        	YFCException yex = new YFCException("OMP10038");
			        	yex.setAttributes(rcptLineElem.getAttributes());
			        	throw yex;
			        }
			    }

			    String sUnreceiveLine = rcptLineElem.getAttribute("UnreceiveEntireLine");
				// With UnreceiveEntireLine=Y the quantity is not parsed; it is taken from the
				// receipt line further down.
				if ( !YFCObject.equals(sUnreceiveLine,"Y") ) 
				{
			    	try 
			    	{
			    		dUnreceiveQty = Double.parseDouble(sUnreceiveQty);
			    	} 
			    	catch ( Exception ex ) 
			    	{
			    		YFCException yex = new YFCException("YCP0035");
				        yex.setAttribute("UnreceiveQuantity", rcptLineElem.getAttribute("UnreceiveQuantity"));
				        throw yex;
			        }
			
			    	// Zero or negative quantities are rejected with the same error as unparsable
			    	// ones.
			    	if ( YFCDoubleUtils.lessThanEqualTo(dUnreceiveQty,0.0) ) 
			    	{
			    		YFCException yex = new YFCException("YCP0035");
				        yex.setAttribute("UnreceiveQuantity", rcptLineElem.getAttribute("UnreceiveQuantity"));
				        throw yex;
			    	}
				}
				
				_cat.debug("Unreceive Qty: "+dUnreceiveQty + "\tUnreceiveLine: "+ sUnreceiveLine + "\tLineKey: "+ sLineKey +"\tLineNo: "+ nLineNo);
	            // && binds tighter than ||, so this throws when a positive quantity is missing
	            // without UnreceiveEntireLine=Y, or when neither a key nor a line number was
	            // given.
	            if ( ( !YFCObject.equals(sUnreceiveLine,"Y") ) && ( !YFCDoubleUtils.greaterThan(dUnreceiveQty,0.0) ) ||
	            		( YFCObject.isVoid(sLineKey) && YFCObject.equals(nLineNo, 0L) ) ) 
	            {
					YFCException ex = new YFCException("OMP10038");
					ex.setAttribute("ReceiptLineKey", sLineKey);
					ex.setAttribute("ReceiptLineNo", rcptLineElem.getAttribute("ReceiptLineNo"));
					ex.setAttribute("UnreceiveQuantity", rcptLineElem.getAttribute("UnreceiveQuantity"));
					ex.setAttribute("UnreceiveEntireLine", sUnreceiveLine);
					throw ex;
	            }

	            YFS_Receipt_Line oReceiptLine = null;

	            // A key, when present, picks the line, and a non-zero line number must agree with
	            // it; otherwise the line number alone picks the line. Example: key K with line
	            // number 2 fails if line K is number 3.
	            if ( !YFCObject.isVoid(sLineKey) ) 
	            {
	            	oReceiptLine = oReceipt.getReceiptLine(sLineKey);
	            	if ( YFCObject.isVoid(oReceiptLine) || ((!YFCObject.equals(nLineNo, 0L)) &&					
	            			(!YFCObject.equals(oReceiptLine.getReceipt_Line_No(), nLineNo))) ) 
	            	{					
				        YFCException ex = new YFCException("OMP10038");
				        ex.setAttribute("ReceiptLineKey", sLineKey);
				        ex.setAttribute("ReceiptLineNo", rcptLineElem.getAttribute("ReceiptLineNo"));
				        throw ex;
	            	}
	            } 
	            else 
	            {
	            	oReceiptLine = oReceipt.getReceiptLine(nLineNo);
	            	if ( YFCObject.isVoid(oReceiptLine) || ((!YFCObject.isVoid(sLineKey)) &&					
	            			(!YFCObject.equals(oReceiptLine.getReceipt_Line_Key(), sLineKey))) ) 
	            	{					
				        YFCException ex = new YFCException("OMP10038");
				        ex.setAttribute("ReceiptLineKey", sLineKey);
				        ex.setAttribute("ReceiptLineNo", rcptLineElem.getAttribute("ReceiptLineNo"));
				        throw ex;
	            	}
	            }
				
	            // Lines without an item cannot be unreceived through the XML; the error names the
	            // LPN by its type and number.
	            if(YFCObject.isVoid(oReceiptLine.getItem_Id()))
	            {
			        YFCException ex = new YFCException("OMP10038");
			        ex.setAttribute("ReceiptLineKey", sLineKey);
			        ex.setAttribute("ReceiptLineNo", rcptLineElem.getAttribute("ReceiptLineNo"));
			        ex.setAttribute("ItemID", oReceiptLine.getItem_Id());
			        ex.setAttribute(oReceiptLine.getLPN_Type()+"Id", oReceiptLine.getLPN_No());
			        throw ex;
	            }
	            
	            // With a container set, every listed line must carry that container's number as
	            // its LPN.
	            if ( !YFCObject.isVoid(_oContainer) && !YFCObject.equals(_oContainer.getContainer_Scm(), oReceiptLine.getLPN_No()) ) 
	            {
			        YFCException ex = new YFCException("OMP10038");
			        ex.setAttribute("LPNNo", oReceiptLine.getLPN_No());
			        ex.setAttribute(_oContainer.getContainer_Type()+"Id", _oContainer.getContainer_Scm());
			        throw ex;
	            }

	            // Each distinct LPN number and type is recorded once; an empty type becomes "", so
	            // the key is the number followed by ||.
	            if ( !YFCObject.isVoid(oLPNMap) && !YFCObject.isVoid(oReceiptLine.getLPN_No()) ) 
	            {
	            	LPNStruct oLPNStruct = new LPNStruct();
		            oLPNStruct.sLPNNo = oReceiptLine.getLPN_No();
		            oLPNStruct.sLPNType = YFCObject.isVoid(oReceiptLine.getLPN_Type()) ? "" : oReceiptLine.getLPN_Type();
		            String sKey = oLPNStruct.sLPNNo + "||" + oLPNStruct.sLPNType;
		            if ( !oLPNMap.containsKey(sKey) ) 
		            {
		            	oLPNMap.put(sKey,oLPNStruct);
		            }
	            }
	
	            if ( YFCObject.equals(sUnreceiveLine, "Y") ) 
	            {
		            dUnreceiveQty = oReceiptLine.getQuantity();
	            }
	            // Repeated entries for the same receipt line add up inside updateLineQtyStruct.
	            updateLineQtyStruct(oCtx, oReceiptLine, rcptLineElem, dUnreceiveQty, oUnreceiveReceiptLineMap );
			}
		}

		if ( oUnreceiveReceiptLineMap.size() == 0 && bLinesMandatory ) 
		{
			throw new YFCException("YFS10481");
		}
		return oUnreceiveReceiptLineMap;
	}

	/**
	 * Collects the lines to unreceive for a container. Lines from the XML are used when any are
	 * given; one extension decides whether they were required, and another reports whether the
	 * container was received without contents. With no lines given, every receipt line whose LPN
	 * number is in that extension's map is unreceived in full, and the container is flagged for
	 * destruction.
	 */
	private Map getUnreceivingLinesForLPN
	(
		YFSContext oCtx, 
		YFCElement rcptLinesElem, 
		YFS_Receipt_Header oReceipt, 
		Map oLPNMap
	) 
	{
		_cat.debug("<<<<<<------ In getUnreceivingLinesForLPN ----->>>>>");
		boolean bCheckForContentLessLine = false;
		YCPExtensionPointRegistry epRegistry = YCPExtensionPointRegistry.getInstance();
		OMPIsLinesMandatoryToUnreceiveLPNStruct oStruct = new OMPIsLinesMandatoryToUnreceiveLPNStruct();
		oStruct.setContainer(_oContainer);
		oStruct.setReceipt(oReceipt);
		epRegistry.invokeExtensions(oCtx,"com.pelmevel.omp.ep.beforeUnreceiveOrderIsLinesRequiredEP",oStruct);
		boolean bLinesMandatory = oStruct.isLinesMandatory();
		oReceipt = oStruct.getReceipt();
		_oContainer = oStruct.getContainer();
		Map oUnreceiveReceiptLineMap = getUnreceivingLinesFromXML(oCtx, rcptLinesElem, oReceipt, false, oLPNMap);
		
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPUnreceiveContentlessLPNLineStruct struct = new OMPUnreceiveContentlessLPNLineStruct();
		struct.setContainer(_oContainer);
		struct.setReceipt(oReceipt);
		epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeUnreceiveCheckIsReceivedLPNContentless",struct);
		Map oLPNNoMap = struct.getLPNNoMap();
		// For a contentless LPN, lines are not required, and the fallback below rejects any line
		// of the container's type that has an item.
		if ( struct.isReceivedLPNContentLess() )
		{
			bLinesMandatory = false;
			bCheckForContentLessLine = true;
		}

		// Lines are required unless the contentless check lifted the requirement; an empty XML
		// result then throws OMP10053.
		if ( bLinesMandatory && oUnreceiveReceiptLineMap.size() == 0 ) 
		{
			YFCException ex = new YFCException("OMP10053");
			throw ex;
		}

		// Any line given in the XML takes precedence over the container fallback.
		if ( oUnreceiveReceiptLineMap.size() > 0 ) 
		{
			return oUnreceiveReceiptLineMap;
		}

		// The fallback has no input elements, so the inventory status check in
		// updateLineQtyStruct, which reads the element, is turned off.
		_bCallDestroyLPN = true;
		_bAskForInventoryStatus = false;
		int nCount  = 0;
		List oReceiptLineList = oReceipt.getReceiptLineList();
		for ( int i = 0; i < oReceiptLineList.size(); i++ ) 
		{	
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList.get(i);
			if ( oLPNNoMap.containsKey(oReceiptLine.getLPN_No()) ) 
			{
				if ( bCheckForContentLessLine && ( YFCObject.equals( oReceiptLine.getLPN_Type(), _oContainer.getContainer_Type() ) )
						&& ( !YFCObject.isVoid(oReceiptLine.getItem_Id()) ) ) 
				{
					YFCException ex = new YFCException("OMP10053");
					throw ex;
				}

				if ( !YFCObject.isVoid(oReceiptLine.getLPN_No()) ) 
				{
					String sKey = oReceiptLine.getLPN_No() + "||" + oReceiptLine.getLPN_Type();
					if ( !oLPNMap.containsKey(sKey) ) 
					{
						LPNStruct oLPNStruct = new LPNStruct();
						oLPNStruct.sLPNNo = oReceiptLine.getLPN_No();
						oLPNStruct.sLPNType = oReceiptLine.getLPN_Type();
						oLPNMap.put(sKey,oLPNStruct);
					}
				}
				// The line's whole current quantity is unreceived, with no input element.
				updateLineQtyStruct(oCtx, oReceiptLine, null, oReceiptLine.getQuantity(), oUnreceiveReceiptLineMap);
			}
		}		
		return oUnreceiveReceiptLineMap;
	}

	/**
	 * Adds a requested amount to a receipt line's running total and rejects totals above the
	 * quantity received. For lines tied to an order on the system and carrying an item, it
	 * validates the order modification once per order line and sums the quantity to move. Example:
	 * received 10, requests of 6 and then 5 throw OMP10040 on the second, since 11 exceeds 10.
	 */
	private void updateLineQtyStruct
	(	
		YFSContext oCtx, 
		YFS_Receipt_Line oReceiptLine, 
		YFCElement rcptLineElem, 
		double dUnreceiveQty, 
		Map oUnreceiveReceiptLineMap 
	) 
	{
		_cat.debug("<<<<<<------ In updateLineQtyStruct ----->>>>>");
		LineQtyStruct oStruct;
		if ( oUnreceiveReceiptLineMap.containsKey(oReceiptLine) ) 
		{
			oStruct = (LineQtyStruct) oUnreceiveReceiptLineMap.get( oReceiptLine );
		} 
		else 
		{
			oStruct = getLineQtyStruct(oReceiptLine, rcptLineElem);
		}

		// The first-seen InventoryStatus is fixed in LineQtyStruct; a later element for the same
		// line that names a different non-empty status is rejected.
		if ( _bAskForInventoryStatus ) 
		{
			String sInventoryStatus = rcptLineElem.getAttribute("InventoryStatus");
			if ( !YFCObject.isVoid(sInventoryStatus) && !YFCObject.equals(oStruct.sInventoryStatus, sInventoryStatus) ) 
			{
				YFCException yex = new YFCException("OMP10038");
				yex.setAttribute("ReceiptLineNo",oReceiptLine.getReceipt_Line_Key());
				yex.setAttribute("InventoryStatus",sInventoryStatus);
				throw yex;
			}
		}

		oStruct.dUnreceiveQty += dUnreceiveQty;
		_cat.debug("Unreceive Qty: "+ oStruct.dUnreceiveQty);
		if ( oStruct.dUnreceiveQty > oStruct.dUnreceivableQty ) 
		{
			YFCException ex = new YFCException("OMP10040");
			ex.setAttribute("UnreceiveQuantity",Double.toString(oStruct.dUnreceiveQty));
			ex.setAttribute("Quantity",Double.toString(oStruct.dUnreceivableQty));
			throw ex;
		}
		/**
		 * PLEASE NOTE : Order Id may be null if order was not available on system at the time of ASN acknowlegement
		 * Itemid may be null if product was not available on system at the time of ASN acknowlegement.
		 */
		if ( _bOrderInSystem && oReceiptLine.isOrderAvailableOnSystem() && !YFCObject.isVoid(oReceiptLine.getItem_Id()) ) 
		{	
			String sKey = YFSSuperReceiptManager.prepareKey(oReceiptLine.getOrder_Header_Key(),oReceiptLine.getOrder_Release_Key(),oReceiptLine.getOrder_Line_Key(),"","");
			// Validation against the modification rules runs only the first time an order line is
			// seen; later receipt lines for it just add their quantity.
			if(!_oStatusModMap.containsKey(sKey)) 
			{
				OrderQtyStruct oOrderQtyStruct = new OrderQtyStruct();
				YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(oCtx, oReceiptLine.getOrder_Header_Key(),"","",null,"NONE");
				YFS_Order_Line oOrderLine = OMPFactory.getInstance().findLineInReadOrders(oCtx, oReceiptLine.getOrder_Line_Key(), oReceiptLine.getPrime_Line_No(), oReceiptLine.getSub_Line_No(), oReceiptLine.getOrder_Header_Key() ); 
				YFS_Order_Release oRelease = null;
				if ( !YFCObject.isVoid(oReceiptLine.getOrder_Release_Key()) ) 
				{
					oRelease = OMPFactory.getInstance().getOrderRelease(oCtx, oReceiptLine.getOrder_Release_Key(), oReceiptLine.getOrder_Header_Key(),oReceiptLine.getRelease_No(),"NONE");
				}
				YFSSuperReceiptManager.validateOrderModification(oCtx, "UNRECEIVE", oOrder, oRelease, oOrderLine, _sOverrideModRules);
				oOrderQtyStruct.sOrderHeaderKey = oReceiptLine.getOrder_Header_Key();
				oOrderQtyStruct.sOrderReleaseKey = oReceiptLine.getOrder_Release_Key();
				oOrderQtyStruct.sOrderLineKey = oReceiptLine.getOrder_Line_Key();
				oOrderQtyStruct.dQtyToMove = dUnreceiveQty;
				_oStatusModMap.put(sKey, oOrderQtyStruct);
			} 
			else 
			{
				OrderQtyStruct oOrderQtyStruct = (OrderQtyStruct) _oStatusModMap.get(sKey);
				oOrderQtyStruct.dQtyToMove += dUnreceiveQty;
			}
		}
		// The receipt line's quantity is overwritten with the running unreceive total.
		// getMessageData reads it as the amount to move, and handleReceiptUpdation later replaces
		// it with what remains; the original quantity survives only in dUnreceivableQty.
		oUnreceiveReceiptLineMap.put(oReceiptLine,oStruct);
		oReceiptLine.setQuantity(oStruct.dUnreceiveQty);
	}

	/**
	 * Captures the line's current quantity as the most that can be unreceived, so it has to run
	 * before updateLineQtyStruct overwrites that quantity; it also records the input element,
	 * possibly null, in the inventory status map.
	 */
	private LineQtyStruct getLineQtyStruct(YFS_Receipt_Line oReceiptLine, YFCElement rcptLineElem) 
	{
		_cat.debug("<<<<<<------ In getLineQtyStruct ----->>>>>");
		LineQtyStruct oStruct = new LineQtyStruct();
		oStruct.dUnreceivableQty = oReceiptLine.getQuantity();
		if ( !YFCObject.isVoid(rcptLineElem) ) 
		{
			oStruct.sInventoryStatus = rcptLineElem.getAttribute("InventoryStatus");
		}
		_oInventoryStatusMap.put(oReceiptLine,rcptLineElem);
		return oStruct;
	}

	/**
	 * Finds the receipts that match the input and requires exactly one: none throws YFS10466 with
	 * the input attributes, and more than one throws YFS10482. The match is reloaded by its keys,
	 * checked against the modification rules with OverrideModificationRules passed along, and
	 * handed to an extension that may set the container, the unreceiving location and the
	 * inventory status flag, and replace the receipt returned.
	 */
	private YFS_Receipt_Header getReceiptHeaderFromInput(YFSContext oCtx, YFCElement inDocElem) 
	{
		_cat.debug("<<<<<<------ In getReceiptHeaderFromInput ----->>>>>");
		YFS_Receipt_Header oReceipt = null;
		List oReceiptList = YFSFindReceipt.getInstance().findReceipt(oCtx, inDocElem.getOwnerDocument(), true);
		if ( YFCObject.isVoid(oReceiptList) || oReceiptList.size() == 0 ) 
		{
			YFCException yex= new YFCException("YFS10466");
			yex.setAttributes(inDocElem.getAttributes());
			throw yex;
		}
		if ( oReceiptList.size() > 1 ) 
		{
			throw new YFCException("YFS10482");
		} 
		else 
		{
			oReceipt = (YFS_Receipt_Header) oReceiptList.get(0);
			if ( !YFCObject.isVoid(oReceipt) ) 
			{
				oReceipt = OMPFactory.getInstance().getReceiptHeader(oCtx,oReceipt.getReceipt_Header_Key(),oReceipt.getReceipt_No(),oReceipt.getReceivingNode_Key(),oReceipt.getShipment_Key());
			}
			_sOverrideModRules = inDocElem.getAttribute("OverrideModificationRules");
			YFSSuperReceiptManager.validateModification(oCtx,"UNRECEIVE","RECEIPT",oReceipt,_sOverrideModRules);

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			OMPReceiptHeaderForUnreceiveOrderStruct oStruct = new OMPReceiptHeaderForUnreceiveOrderStruct();
			oStruct.setAskForInventoryStatus(_bAskForInventoryStatus);
			oStruct.setReceipt(oReceipt);
			oStruct.setUnreceivingLocation(_sUnreceivingLocation);
			oStruct.setContainer(_oContainer);
			oStruct.setInDocElem(inDocElem);
			epr.invokeExtensions(oCtx, "com.pelmevel.omp.ep.beforeUnreceiveOrderGetReceiptHeader",oStruct);
			inDocElem = oStruct.getInDocElem();
			_bAskForInventoryStatus = oStruct.isAskForInventoryStatus();
			_sUnreceivingLocation = oStruct.getUnreceivingLocation();
			_oContainer = oStruct.getContainer();

			return oStruct.getReceipt();
		}
	}
	

}
