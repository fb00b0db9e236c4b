/*
 * Splits received receipt lines during inspection and then updates the orders, inventory, serials
 * and tasks that depend on them. inspectOrder checks the input, then processInspectOrder resolves
 * each FromReceiptLine to a receipt and line, either from a per-call cache or from the database.
 * Each ToReceiptLine child becomes a new receipt line that takes its quantity from the source
 * line. Two maps built during line processing carry the work forward: receipt number to header,
 * and receipt number to a map of source line to its new lines. Receipts are then validated,
 * updated one receipt at a time, checked by an extension point and reported through an ON_SUCCESS
 * event.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.catchweight.YFSReceiptCatchWeightHandler;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.business.order.wf.YFSConsumerUtils;
import com.pelmevel.omp.business.order.wf.YFSSyncDateUtils;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleBase;
import com.pelmevel.shared.dbclasses.YFS_Receipt_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.omp.struct.OMPInspectOrderStruct;
import com.pelmevel.shared.omp.struct.OMPInspectReceiptStruct;
import com.pelmevel.shared.omp.struct.OMPInventoryUpdateStruct;
import com.pelmevel.shared.omp.wf.YFSOrderMessageLine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPCreateAndCompleteTask;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton with no per-call fields; all working data travels through method arguments and local
 * maps, so the one instance can serve every call.
 */
public class YFSInspectOrder implements YFSAPILiterals, YFSConsts, YFSErrors
{
	// Static data members
	private static YFSInspectOrder _instance = new YFSInspectOrder();
    private static YFCLogCategory cat= YFCLogCategory.instance(YFSInspectOrder.class);

	public static YFSInspectOrder getInstance()
	{
		return _instance;
	}
	
	private YFSInspectOrder()
	{}

	/**
	 * Runs inspectOrder once against an XML file read from a fixed path, using a context built
	 * from fixed user ids, and then commits.
	 */
	public static void main(String[] args) throws Exception {

		YFSContext oCtx = null;
		oCtx = new YCPContext("testuser","testuser");
        YFCDocument doc = null;
        File x = new File("D:/Dev/JT/XMLs/inspectOrder.xml");
	    FileReader xml = new FileReader(x);
	    doc = YFCDocument.parse(xml);
		YFSInspectOrder oHndlr = YFSInspectOrder.getInstance();
		oHndlr.inspectOrder(oCtx, doc);
		// Reached only if inspectOrder returns normally; an exception ends main before the commit.
		oCtx.commit();
	}

	//API entry points
	public YFCDocument inspectOrder(YFSContext oCtx, YFCDocument inDoc)
	{
        // The root must be InspectReceipt and must carry DocumentType and a ReceivingNode that
        // exists; otherwise an exception ends the call before any receipt is touched.
        validateInputXML(oCtx, inDoc, "InspectReceipt");

		YFCElement inDocElem = inDoc.getDocumentElement();

        processInspectOrder(oCtx, inDocElem);
		return null;
	}
	
    /**
     * Runs the whole inspection in a fixed order: build the new lines, validate the receipts,
     * apply the updates, run the physical-count extension, then raise the event.
     */
    private void processInspectOrder(
        YFSContext oCtx, 
        YFCElement inDocElem)
    {
		String sDocumentType 				= inDocElem.getAttribute("DocumentType");
		// The transaction id is resolved from the document type together with the RECEIPT and
		// INSPECT_RECEIPT values; it is used later for validation context, tasks, the event
		// template and the event itself.
		String sTransactionId 				= YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, 
                                                        sDocumentType,
	                                                    "RECEIPT","INSPECT_RECEIPT");

		//Local data members
		Map oReceiptMap 					= new HashMap();
        // Keyed by receipt number; each value maps a source receipt line to the list of new lines
        // split from it. It is filled in processInspectionLine and read by handleUpdates and the
        // catch-weight handler.
        Map oLineMap                        = new HashMap();
		
		// TransactionId sits on the input element only while lines are processed and validated. It
		// is removed at the next removeAttribute call, so the element later passed to the
		// inventory extension point no longer carries it.
		inDocElem.setAttribute("TransactionId", sTransactionId);
        processInspectionLines(oCtx, inDocElem, oReceiptMap, oLineMap);

        // Every cached receipt is validated, with the flag true, before any order, inventory or
        // task update starts.
        Iterator i = oReceiptMap.keySet().iterator();
        while (i.hasNext())
        {
            String sReceiptNo = (String)i.next();
            YFS_Receipt_Header oReceipt = (YFS_Receipt_Header)
                oReceiptMap.get(sReceiptNo);

            // An exception thrown here stops the call before handleUpdates saves anything.
            YFSSuperReceiptManager.validateReceiptObject(oCtx, oReceipt, true);
        }
		
        inDocElem.removeAttribute("TransactionId");
        // ShipmentKey is read only after line processing, because getReceiptHeaderFromDB fills it
        // from the receipt when the input lacked it.
        YFS_Shipment oShipment = YDMFactory.getInstance().
            getShipment(oCtx, inDocElem.getAttribute("ShipmentKey"));

        // order, inventory, serial and task updates are done per receipt
        // with all its lines, after the receipts have been validated
        handleUpdates(oCtx, inDocElem, oShipment, oReceiptMap, oLineMap, sTransactionId);
        // The receipt used for the extension point and the event is the first value in HashMap
        // iteration order.
        List oReceiptList = new ArrayList();
        oReceiptList.addAll(oReceiptMap.values());
        YFS_Receipt_Header oRcpt = (YFS_Receipt_Header)oReceiptList.get(0);
        Map sReceiptKeyDataBuf = oRcpt.getReceiptKeyDataMap();

		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        OMPInspectReceiptStruct struct =  new OMPInspectReceiptStruct();
        struct.setShipment(oShipment);
        struct.setOReceipt(oRcpt);
		// The extension can veto through isCanProceed. It runs after handleUpdates has already
		// saved the receipts in this context, so a veto raises the exception after those updates.
		epr.invokeExtensions(oCtx,"com.pelmevel.omp.ep.validatePhysicalCountBeforeInspectReceipt",struct);
        if (struct.isCanProceed() == false)
        {
		    // The exception carries the INSPECTION activity group and the shipment's enterprise
		    // code.
		    YFCException e = new YFCException("OMP80_0044");
		    e.setAttribute("ActivityGroupId", "INSPECTION");
		    e.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
		    throw e;
        }

        // raise the event for the transaction
        YFCDocument outDoc = getReceiptRaiseEventOnSuccessDoc(
            oCtx, sTransactionId, 
            (YFS_Receipt_Header)oReceiptList.get(0),
            sReceiptKeyDataBuf);
        YFCElement oEventElem = outDoc.getDocumentElement();

        YFSSuperReceiptManager.handleRaiseEvent(oCtx, 
            (YFS_Receipt_Header)oReceiptList.get(0), sTransactionId, oEventElem, "ON_SUCCESS");
    }

    /**
     * The event template is looked up by transaction, ON_SUCCESS and the receipt's key data map.
     * It may be null, in which case getReceiptXML falls back to untemplated output.
     */
    private YFCDocument getReceiptRaiseEventOnSuccessDoc(
        YFSContext oCtx, 
        String sTransactionId,
        YFS_Receipt_Header oRcpt,
        Map sReceiptKeyDataBuf)
    {
        YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
        YFCDocument oTemplate = 
        YCPTemplateManager.getInstance().getEventTemplate(
            oCtx, sTransactionId, "ON_SUCCESS", sReceiptKeyDataBuf);

        // The receipt element is created in outDoc and appended as its root, so the returned
        // document holds exactly one receipt.
        YFCElement outDocElem = getReceiptXML(oCtx, oRcpt, outDoc, oTemplate);
        outDoc.appendChild(outDocElem);
        return outDoc;
    }

    /**
     * When a template exists, the receipt XML is shaped by its root element; otherwise getXML gets
     * a null template.
     */
    private YFCElement getReceiptXML(YFSContext oCtx, YFS_Receipt_Header oRcpt, 
        YFCDocument outDoc, YFCDocument oTemplate)
    {
        YFCElement outDocElem = null;
        if (oTemplate != null)
        {
            outDocElem = oRcpt.getXML(
                outDoc, oTemplate.getDocumentElement());
        }
        else
        {
            outDocElem = oRcpt.getXML(outDoc, null);
        }
        return outDocElem;
    }

    /**
     * Applies every update for the inspection: catch-weight order updates once for all receipts,
     * then receipt by receipt the inspection-pending flag, order status moves, the inventory
     * extension, serials, the save and the task.
     */
    private void handleUpdates(
        YFSContext oCtx,
        YFCElement inDocElem,
        YFS_Shipment oShipment,
        Map oReceiptMap,
        Map oLineMap,
        String sTransactionId)
    {
        // Only the exact value N skips catch-weight processing; null or any other value counts as
        // the order being on the system.
        if (YFCObject.equals(oShipment.getOrder_Available_On_System(),
            "N") == false)
        {
            doOrderUpdatesForCatchWeight(oCtx, oLineMap);
        }

        // This list is renewed for each receipt in the loop, so each receipt's status update and
        // task see only its own lines.
        List oInspectedReceiptLineList = new ArrayList();
        // loop on each receipt and all its child receipt lines
        Iterator i = oReceiptMap.keySet().iterator();
        while (i.hasNext())
        {
            String sReceiptNo = (String)i.next();
            YFS_Receipt_Header oReceipt = (YFS_Receipt_Header)
                oReceiptMap.get(sReceiptNo);
            // Every receipt in oReceiptMap also has an entry here, because processInspectionLine
            // adds to both maps for the same receipt unless it throws first.
            Map oFromToLineMap = (HashMap)oLineMap.get(oReceipt.getReceipt_No());

            oInspectedReceiptLineList = new ArrayList();
            List oComponentLineList = new ArrayList();
            // Gathers the new lines from all source lines of this receipt. For example, source A
            // giving [A1, A2] and source B giving [B1] yield a list of three lines.
            Iterator j = oFromToLineMap.keySet().iterator();
            while (j.hasNext())
            {
                YFS_Receipt_Line oFromReceiptLine =
                    (YFS_Receipt_Line) j.next();
                List oToReceiptLineList = (List) oFromToLineMap.get(oFromReceiptLine);
                oInspectedReceiptLineList.addAll(oToReceiptLineList);
            }
            oInspectedReceiptLineList.addAll(oComponentLineList);

            // The header flag is cleared only when it is currently set and a scan of the receipt's
            // line list finds no line still pending. A source line whose quantity reached 0 in
            // modifyAttributes was already set to not pending.
            boolean bIsInspectionPending = false;
            // reset the inspection pending flag on the receipt when none
            // of its lines is pending inspection anymore
            if (oReceipt.isInspectionPending())
            {
                List oReceiptLineList = oReceipt.getReceiptLineList();
                for (int k=0; k<oReceiptLineList.size(); k++)
                {
                    YFS_Receipt_Line oReceiptLine =
                        (YFS_Receipt_Line) oReceiptLineList.get(k);
                    if (oReceiptLine.isInspectionPending())
                    {
                        bIsInspectionPending = true;
                        break;
                    }
                }
            }

            if (bIsInspectionPending == false)
            {
                if (oReceipt.isInspectionPending())
                {
                    oReceipt.setInspection_Pending_Flag("N");
                }
            }

            // Moves order release statuses for this receipt's new lines. It is skipped inside
            // doDispCompleteOrderUpdate when the shipment says the order is not on the system.
            doDispCompleteOrderUpdate(
                oCtx, oReceipt, oShipment, oInspectedReceiptLineList);

			YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
			OMPInventoryUpdateStruct struct =  new OMPInventoryUpdateStruct();
			struct.setReceiptElement(inDocElem);
			struct.setReceiptHeader(oReceipt);
			struct.setReceiptMap(oFromToLineMap);
			struct.setReceiptLineList(oComponentLineList);
			// The inventory extension gets the input element, the receipt and its source-to-new
			// line map for this receipt only.
			epr.invokeExtensions(oCtx,"com.pelmevel.omp.ep.inventoryUpdatesOnInspectOrder",struct);

            
            // Serial records are updated from the same source-to-new map before the receipt is
            // saved.
            YFSSuperReceiptManager.updateSerialFromReceiptLines(
                oCtx, oReceipt, oFromToLineMap);

            cat.verbose("Performing receipt udpate for :" + sReceiptNo + 
                " and ReceiptHeaderKey :" +
                oReceipt.getReceipt_Header_Key());

            // save the entire receipt and its child lines
            oReceipt.updateAllObjects(oCtx);
            
            YCPCreateAndCompleteTask oCACT =
                new YCPCreateAndCompleteTask(oCtx);
            // One task is created and completed per receipt, listing only that receipt's new
            // lines.
            oCACT.createAndCompleteTask(sTransactionId, oReceipt,
                oInspectedReceiptLineList);
        }
    }

    /**
     * The catch-weight handler reads every split line in oLineMap and collects the orders it
     * touches into oOrdersToUpdate. YFSConsumerUtils then applies those order updates in one pass.
     */
    private void doOrderUpdatesForCatchWeight(
        YFSContext oCtx,
        Map oLineMap)
    {
        Map oOrdersToUpdate = new HashMap();

        YFSReceiptCatchWeightHandler.getInstance().processCatchWeightForInspectOrder(
            oCtx,
            oLineMap,
            oOrdersToUpdate);

        YFSConsumerUtils.getInstance().doOrderUpdates(oCtx, oOrdersToUpdate);
    }

    private void doDispCompleteOrderUpdate(
        YFSContext oCtx,
        YFS_Receipt_Header oReceipt,
        YFS_Shipment oShipment,
        List oInspectedReceiptLineList)
    {
        // Exactly N means the order is not on the system, so no status work is done; any other
        // value goes on to the release status updates.
        if (YFCObject.equals(
            oShipment.getOrder_Available_On_System(),
            "N"))
        {
            return;
        }

        doOrderReleaseStatusUpdates(oCtx, oReceipt, oInspectedReceiptLineList);
    }

    /**
     * Walks the ReceiptLines children of the root and hands each element to processInspectionLine,
     * which fills both maps.
     */
    private void processInspectionLines(
        YFSContext oCtx,
        YFCElement inDocElem,
        Map oReceiptMap,
        Map oLineMap)
    {
        YFCElement receiptLines =
            inDocElem.getChildElement("ReceiptLines");
        // With no ReceiptLines element there is nothing to inspect, so YFS10474 is raised.
        if (YFCObject.isVoid(receiptLines))
        {
            // atleast one line must be present for an inspection
            throw new YFCException("YFS10474");
        }
        
        Iterator i = receiptLines.getChildren();
        while (i.hasNext())
        {
            YFCNode aNode = (YFCNode) i.next();
            // Node type 1 is the DOM element node type, so whitespace text and comments between
            // lines are skipped.
            if ((aNode.getNodeType() == 1) == false)
            {
				// non-element nodes are ignored
                continue;
            }

            // process the line/subline for inspection
            processInspectionLine(
                oCtx, inDocElem, (YFCElement)aNode, oReceiptMap, oLineMap);
        }
    }

    /**
     * Handles one FromReceiptLine: it resolves the receipt and the line, registers the line in
     * oLineMap, and passes each ToReceiptLine on to be split off.
     */
    private void processInspectionLine(
        YFSContext oCtx,
        YFCElement inDocElem,
        YFCElement fromReceiptLineElem,
        Map oReceiptMap,
        Map oLineMap)
    {
            // Any element other than FromReceiptLine directly under ReceiptLines is an error here,
            // unlike ToReceiptLines, where unknown elements are skipped.
            if (YFCObject.equals(fromReceiptLineElem.getNodeName(),
                "FromReceiptLine") == false)
            {
                throw new YFCException("YFS10475");
            }
        
            // Either ReceiptHeaderKey or ReceiptNo on the line element identifies the receipt; the
            // key is tried first.
            YFS_Receipt_Header oReceipt = getReceiptHeader(
                oCtx,
                inDocElem,
                fromReceiptLineElem.getAttribute("ReceiptNo"),
                fromReceiptLineElem.getAttribute("ReceiptHeaderKey"),
                oReceiptMap);

            String sLocationToUpdate = YFCObject.isVoid(inDocElem.getAttribute("LocationId")) ?
                oReceipt.getReceiving_Dock() :
            inDocElem.getAttribute("LocationId");
            // get the correct receipt object from this instance
            YFS_Receipt_Line oFromReceiptLine = oReceipt.getReceiptLine(
                  fromReceiptLineElem.getLongAttribute("ReceiptLineNo"));

            if (YFCObject.isVoid(oFromReceiptLine))
            {
                // we did not find the receipt line
                throw new YFCException("YFS10471");
            }      

            // The per-receipt inner map is created on first use and stored at once, so later lines
            // of the same receipt add to it.
            Map oTempMap = null;
            if (oLineMap.containsKey(oReceipt.getReceipt_No()))
            {
                oTempMap = (HashMap)oLineMap.get(oReceipt.getReceipt_No());
            }
            else
            {
                oTempMap = new HashMap();
                oLineMap.put(oReceipt.getReceipt_No(), oTempMap);
            }

            List oNewLineList = null;

            // The map is keyed by the line object, so repeated FromReceiptLine elements share one
            // entry whenever getReceiptLine returns the same instance. Only the first of them sets
            // InventoryStatus and runs the modification check.
            if (oTempMap.containsKey(oFromReceiptLine))
            {
                oNewLineList = (List)oTempMap.get(oFromReceiptLine);
            }
            else
            {
                oFromReceiptLine.setInventoryStatus(fromReceiptLineElem.
                        getAttribute("InventoryStatus"));

                // get the order object before modification
                if (oFromReceiptLine.isOrderAvailableOnSystem() &&
                    YFCObject.isVoid(oFromReceiptLine.getOrder_Header_Key()) == false &&
                    YFCObject.isVoid(oFromReceiptLine.getOrder_Line_Key()) == false)
                {
                    if (YFCLogUtil.isVerboseEnabled())
                    {
                        cat.verbose("Checking for mod type: ");
                    }
                    // The order, line and release are read here, before modifyAttributes changes
                    // quantities, so the modification rules see the state before inspection.
                    YFS_Order_Header oOrder = OMPFactory.getInstance().getOrderHeader(
                            oCtx,
                            oFromReceiptLine.getOrder_Header_Key(),
                            "",
                            "",
                            null,
                            "NONE");

                    YFS_Order_Line oOrderLine = OMPFactory.getInstance().findLineInReadOrders(
                            oCtx,
                            oFromReceiptLine.getOrder_Line_Key(),
                            oFromReceiptLine.getPrime_Line_No(),
                            oFromReceiptLine.getSub_Line_No(),
                            oFromReceiptLine.getOrder_Header_Key());

                    YFS_Order_Release oRelease = null;

                    // A release is looked up only when the line carries a release key; otherwise
                    // null is passed to the modification check.
                    if (YFCObject.isVoid(oFromReceiptLine.getOrder_Release_Key()) == false)
                    {
                        oRelease = OMPFactory.getInstance().
                            getOrderRelease(oCtx, oFromReceiptLine.getOrder_Release_Key(),
                        oFromReceiptLine.getOrder_Header_Key(),
                        oFromReceiptLine.getRelease_No(),
                        "NONE");
                    }

                    // Validates the CHANGE_DISPOSITION modification, using
                    // OverrideModificationRules from the input root to allow overrides.
                    YFSSuperReceiptManager.validateOrderModification(
                        oCtx, "CHANGE_DISPOSITION",
                        oOrder, 
                        oRelease,
                        oOrderLine,
                        inDocElem.getAttribute("OverrideModificationRules"));
                }

                // The list is registered even when the element has no ToReceiptLines, leaving a
                // source line with an empty split list.
                oNewLineList = new ArrayList();
                oTempMap.put(oFromReceiptLine, oNewLineList);
            }

            processTOReceiptLines(
                oCtx,
                inDocElem,
                fromReceiptLineElem,
                oFromReceiptLine,
                oNewLineList);

    }

    /**
     * Splits one source line: each ToReceiptLine element under ToReceiptLines becomes a new line
     * appended to oNewLineList.
     */
    private void processTOReceiptLines(
        YFSContext oCtx,
        YFCElement inDocElem,
        YFCElement fromReceiptLineElem,
        YFS_Receipt_Line oFromReceiptLine,
        List oNewLineList)
    {
        YFCElement toReceiptLinesElem =
            fromReceiptLineElem.getChildElement("ToReceiptLines");

          // With no ToReceiptLines child the method returns without error, and the source line
          // keeps its full quantity.
          if (YFCObject.isVoid(toReceiptLinesElem))
          {
            // no line child present
            return;
          }

          Iterator i = toReceiptLinesElem.getChildren();
          while (i.hasNext())
          {
              YFCNode aNode = (YFCNode) i.next();
              if ((aNode.getNodeType() == 1) == false)
              {
                  // ignore this node if not element node
                  continue;
              }

              // Elements with any other name are skipped silently rather than rejected.
              if (YFCObject.equals(aNode.getNodeName(),
                  "ToReceiptLine") == false)
              {
                  // this is a kind of node that we dont support
                continue;
              }

            YFCElement toReceiptLineElem = (YFCElement) aNode;

            processToReceiptLine(
                oCtx,
                inDocElem,
                toReceiptLineElem,
                fromReceiptLineElem,
                oFromReceiptLine,
                oNewLineList);
          }
    }

    /**
     * Creates one new line from one ToReceiptLine. The order matters: validate the number, copy
     * the source, override from XML, clear the tag, validate tags, set the location, move the
     * quantity, then attach the line.
     */
    private void processToReceiptLine(
        YFSContext oCtx, 
        YFCElement inDocElem,
        YFCElement toReceiptLineElem, 
        YFCElement fromReceiptLineElem,
        YFS_Receipt_Line oFromReceiptLine,
        List oNewLineList)
    {
      // make sure a given line no is not already used on the receipt
      validateNewReciptLine(
          oCtx,
          toReceiptLineElem,
          oFromReceiptLine);
      // The new line starts as a copy of every source value, but disposition code and comments are
      // cleared so they come only from the ToReceiptLine attributes.
      YFS_Receipt_Line oNewReceiptLine = 
                 YFS_Receipt_Line.newInstance(oCtx);

	  // copy the from receipt line values
	  oNewReceiptLine.copyFrom(oFromReceiptLine);
      oNewReceiptLine.setDisposition_Code("");
      oNewReceiptLine.setComments("");

      // override with xml attribute values
	  oNewReceiptLine.readXML(toReceiptLineElem);

      // reset tag number since the new line cannot share the old line's tag
      oNewReceiptLine.setTag_Number("");

      // The tag is cleared after readXML, so even a TagNumber given in the input is dropped before
      // the tag attributes are validated.
      YFSSuperReceiptManager.validateTagAttributes(oCtx, oNewReceiptLine);
      // The new line points to the same header object as its source, so addReceiptLine below adds
      // it to that cached receipt.
      oNewReceiptLine.setReceipt(oFromReceiptLine.getReceipt());
      String sLocationId = inDocElem.getAttribute("LocationId");
      // The root LocationId, when present, wins; otherwise the receipt's receiving dock is used
      // for every new line.
      sLocationId = YFCObject.isVoid(sLocationId) ? 
                    oFromReceiptLine.getReceipt().getReceiving_Dock() : sLocationId;

      oNewReceiptLine.setLocation_Id(sLocationId);

      modifyAttributes(oCtx, oNewReceiptLine, oFromReceiptLine,
                 fromReceiptLineElem, 
                 toReceiptLineElem);
      // The line joins the receipt only after modifyAttributes passes, so a quantity error leaves
      // it off the header.
      oFromReceiptLine.getReceipt().addReceiptLine(oNewReceiptLine);

      oNewLineList.add(oNewReceiptLine);
    }
  
    /**
     * Moves the ToReceiptLine Quantity from the source line to the new line. For example, a source
     * of 10 with to-lines of 4 and 6 drops to 6 and then to 0, which clears its pending flag. A
     * third to-line of 2 would drive it to -2 and raise YFS10472.
     */
    private void modifyAttributes(
        YFSContext oCtx,
        YFS_Receipt_Line oNewReceiptLine, 
        YFS_Receipt_Line oFromReceiptLine,
        YFCElement fromReceiptLineElem, 
        YFCElement toReceiptLineElem)
    {
      double dModificationQty= toReceiptLineElem.getDoubleAttribute("Quantity");
      // The source line is reduced before the checks, so when YFS10472 is raised the source has
      // already been changed in memory.
      oFromReceiptLine.setQuantity(oFromReceiptLine.getQuantity()-dModificationQty);
      if (oFromReceiptLine.getQuantity() == 0)
      {
          oFromReceiptLine.setIs_Inspection_Pending("N");
      }

      oNewReceiptLine.setQuantity(dModificationQty);
	  //The original qty in this case will be same as the current qty
      oNewReceiptLine.setOriginal_Quantity(dModificationQty);
      // The source may fall to exactly 0 but not below.
      if (YFCDoubleUtils.lessThan(oFromReceiptLine.getQuantity(), 0.0))
        {
            throw new YFCException("YFS10472");
        }

      // The new line must hold a positive quantity, so a Quantity of 0 or less is rejected with
      // the same error.
      if (YFCDoubleUtils.lessThanEqualTo(oNewReceiptLine.getQuantity(), 0.0))
        {
            throw new YFCException("YFS10472");
        }

      // default inspected by if not specified in doc
      if (YFCObject.isVoid(oNewReceiptLine.getInspected_By()))
      {
		oNewReceiptLine.setInspected_By(oCtx.getUserId());
      }

      // allocate a new line no if not specified
      if (YFCObject.isVoid(toReceiptLineElem.getAttribute("ReceiptLineNo")))
      {
        oNewReceiptLine.setReceipt_Line_No(0L);
      }

      // override key values
      oNewReceiptLine.setReceipt_Line_Key("");
      oNewReceiptLine.setOrig_Receipt_Line_Key(oFromReceiptLine.getReceipt_Line_Key());

      // The database date is used when the input has no InspectionDate attribute or the date read
      // as null, so a date copied from the source is never kept.
      if (oNewReceiptLine.getInspection_Date() == null ||
          toReceiptLineElem.hasAttribute("InspectionDate") == false)
      {
        oNewReceiptLine.setInspection_Date(oCtx.getDBDate());
      }
    }

    /**
     * Rejects a ReceiptLineNo that already exists on the receipt with YFS10476; with no number
     * given, nothing is checked.
     */
    private void validateNewReciptLine(
        YFSContext oCtx,
        YFCElement toReceiptLineElem,
        YFS_Receipt_Line oFromReceiptLine)
    {
        String sReceiptLineNumber = toReceiptLineElem.getAttribute("ReceiptLineNo");
        if (YFCObject.isVoid(sReceiptLineNumber))
        {
            // we are allocating a new line since not specified in input 
            return;
        }

        long lReceiptLine = toReceiptLineElem.getLongAttribute("ReceiptLineNo");

        // The lookup covers the lines loaded when the receipt was first fetched in
        // getReceiptHeader.
        YFS_Receipt_Header oReceipt = oFromReceiptLine.getReceipt();
        YFS_Receipt_Line oNewReceiptLine = 
            oReceipt.getReceiptLine(lReceiptLine);

        if (oNewReceiptLine != null)
        {
            throw new YFCException("YFS10476");
        }
    }

	/**
	 * Finds a receipt by looking in the cache by key, then in the cache by number, then in the
	 * database. A receipt fetched from the database is cached under its number with all its lines
	 * loaded.
	 */
	private YFS_Receipt_Header getReceiptHeader(
        YFSContext oCtx,
        YFCElement inDocElem,
        String sReceiptNo,
        String sReceiptHeaderKey,
        Map oReceiptMap)
	{
		String receiptNo = null;
		YFS_Receipt_Header oReceipt = null;

		// A key that is given but not cached does not fail here; it falls through to the database
		// lookup below.
		if (!YFCObject.isVoid(sReceiptHeaderKey))
        {
            oReceipt = getReceiptHeaderWithKey(sReceiptHeaderKey, oReceiptMap);
        }
        else if (YFCObject.isVoid(sReceiptNo) == false &&
                 oReceiptMap.containsKey(sReceiptNo))
        {
            oReceipt = (YFS_Receipt_Header)
               oReceiptMap.get(sReceiptNo);
        }
        else if (YFCObject.isVoid(sReceiptNo))
        {
            throw new YFCException("OMP10043");
        }

		if (YFCObject.isVoid(oReceipt))
		{
			oReceipt = getReceiptHeaderFromDB(
                oCtx,
                inDocElem,
                sReceiptNo,
                sReceiptHeaderKey);

            // load all lines of the receipt
            oReceipt.getReceiptLineList();

            // Cached under the number stored on the receipt, which getReceiptHeader also uses when
            // looking a receipt up by number.
            oReceiptMap.put(oReceipt.getReceipt_No(), oReceipt);
		}

        return oReceipt;
	}

    /**
     * Linear scan of the cached receipts by header key. The found flag is needed because oReceipt
     * still holds the last receipt visited when the loop ends without a match.
     */
    private YFS_Receipt_Header getReceiptHeaderWithKey(
        String sReceiptHeaderKey,
        Map oReceiptMap)
    {
        YFS_Receipt_Header oReceipt = null;
        boolean found=false;

        Iterator i = oReceiptMap.values().iterator();
        while (i.hasNext())
        {
            oReceipt = (YFS_Receipt_Header)i.next();
            if (YFCObject.equals(
                oReceipt.getReceipt_Header_Key(),
                sReceiptHeaderKey))
            {
                found = true;
                break;
            }
        }

        if (!found)
        {
            oReceipt = null;
        }

        return oReceipt;
    }

	/**
	 * Builds a Receipt query element and fetches the receipt. It then defaults ShipmentKey on the
	 * input and runs the INSPECT modification check on the receipt.
	 */
	private YFS_Receipt_Header getReceiptHeaderFromDB(
        YFSContext oCtx,
        YFCElement inDocElem,
        String sReceiptNo,
        String sReceiptHeaderKey)
	{
		YFS_Receipt_Header oReceipt = null;
		YFCElement tempInDocElem = YFCDocument.createDocument(
			"Receipt").getDocumentElement();
		// A header key alone identifies the receipt.
		if (!YFCObject.isVoid(sReceiptHeaderKey))
		{
			tempInDocElem.setAttribute("ReceiptHeaderKey", sReceiptHeaderKey);
		}
		else if (YFCObject.isVoid(sReceiptNo) == false &&
			YFCObject.isVoid(inDocElem.getAttribute("ReceivingNode")) == false &&
			YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey")) == false)
		{
			tempInDocElem.setAttribute("ReceiptNo", sReceiptNo);
			tempInDocElem.setAttribute("ReceivingNode", 
				inDocElem.getAttribute("ReceivingNode"));
			tempInDocElem.setAttribute("DocumentType", 
				inDocElem.getAttribute("DocumentType"));
			tempInDocElem.setAttribute("ShipmentKey", 
				inDocElem.getAttribute("ShipmentKey"));
		}
		else
		{
			// look the receipt up by the shipment given in the input
            YFCElement shipmentElem = tempInDocElem.createChild("Shipment");
			shipmentElem.setAttributes(inDocElem.getAttributes());
		}

		oReceipt = YFSSuperReceiptManager.getInstance().getReceiptHeader(
			oCtx,
			tempInDocElem);
		// Without a matching receipt, YFS10466 is raised.
		if (YFCObject.isVoid(oReceipt))
		{
			throw new YFCException("YFS10466");
		}

        // default the shipment key from the receipt
        if (YFCObject.isVoid(inDocElem.getAttribute("ShipmentKey")))
        {
            inDocElem.setAttribute("ShipmentKey", oReceipt.getShipment_Key());
        }

        String sOverride = inDocElem.getAttribute("OverrideModificationRules");
        // Checks that an INSPECT modification is allowed on the receipt, honoring
        // OverrideModificationRules from the input.
        YFSSuperReceiptManager.validateModification(
            oCtx, 
            "INSPECT",
            "RECEIPT", 
            oReceipt, 
            sOverride);
		
		return oReceipt;
	}
	
	private YFS_Order_Release getOrderRelease(
        YFSContext oCtx,
        YFCElement root, 
        YFS_Order_Header oOrder)
    {
		YFS_Order_Release oRelease = null;
		
		String sOrderReleaseKey = root.getAttribute("OrderReleaseKey");
		long lReleaseNo = root.getLongAttribute("ReleaseNo");

		if (oOrder != null)
        {
			oRelease = oOrder.getOrderRelease(oCtx, sOrderReleaseKey, lReleaseNo);
		}
        else
        {
			oRelease = YFSSuperOrderManager.getOrderRelease(
				oCtx, null, sOrderReleaseKey, 
				root.getAttribute("ReleaseNo"), "NONE");
		}

		return oRelease;
	}

	private YFS_Order_Header getOrder(
        YFSContext oCtx,
        YFCElement root)
    {
		String sOrderHeaderKey = root.getAttribute("OrderHeaderKey");
		String sOrderNo = root.getAttribute("OrderNo");
		String sEnterpriseCode = root.getAttribute("EnterpriseCode");

		// nothing to fetch if no order identifier is passed
		if (YFCObject.isVoid(sOrderNo) == true &&
			YFCObject.isVoid(sOrderHeaderKey) == true &&
			YFCObject.isVoid(sEnterpriseCode) == true)
		{
			return null;
		}

		// get the order business object
		YFS_Order_Header oOrder =
			YFSSuperOrderManager.getOrderHeader(oCtx, sEnterpriseCode, sOrderNo,
				sOrderHeaderKey, "WAIT", root.getAttribute("DocumentType"));

		return oOrder;
	}

    /**
     * Checks the input in order: document present, root tag as expected, DocumentType set,
     * ReceivingNode set, and the node found by primary key. The first failure raises an exception.
     */
    private void validateInputXML(
        YFSContext oCtx, 
        YFCDocument inDoc, 
        String rootNodeName)
    {
        if (inDoc == null || (inDoc.getDocumentElement() == null))
		{
			throw new YFCException("YCP0042");
		}

		if (YFCObject.equals(inDoc.getDocumentElement().getTagName(),
            rootNodeName) == false)
        {
			// The mismatch error carries both the expected and the found root tag names.
			YFCException yex = new YFCException("YCP0042");
			yex.setAttribute("Expected", 
                rootNodeName);
			yex.setAttribute("Found", 
                inDoc.getDocumentElement().getTagName());
			throw yex;
        }

        if (YFCObject.isVoid(
            inDoc.getDocumentElement().getAttribute("DocumentType")))
        {
            // YCP0046 carries the name of the missing attribute, DocumentType here and
            // ReceivingNode below.
            YFCException yex = new YFCException("YCP0046");
            yex.setAttribute("DocumentType", "");
            throw yex;
        }

		String sReceivingNode = null;
		sReceivingNode = inDoc.getDocumentElement().getAttribute(
			"ReceivingNode");

		if (YFCObject.isVoid(sReceivingNode))
		{
			YFCException yex = new YFCException("YCP0046");
			yex.setAttribute("ReceivingNode", "");
			throw yex;
		}

		YFS_Ship_Node oReceivingNode =
			YFS_Ship_NodeDBHome.getInstance().selectWithPK(oCtx,
				sReceivingNode);
		if (YFCObject.isVoid(oReceivingNode))
		{
			YFCException yex = new YFCException("YFS10371");
			yex.setAttribute("ReceivingNode", sReceivingNode);
			throw yex;
		}
		
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		OMPInspectOrderStruct struct =  new OMPInspectOrderStruct();
		struct.setReceiptDocument ( inDoc );
		struct.setReceivingNode ( oReceivingNode );
		// beforeInspectOrder runs only after every check has passed, and it receives the input
		// document and the resolved node.
		epr.invokeExtensions(oCtx,"com.pelmevel.omp.ep.beforeInspectOrder",struct);
    }

    /**
     * Update the appropriate status on the order line, order release.
     **/
    private void doOrderReleaseStatusUpdates(
        YFSContext oCtx, 
        YFS_Receipt_Header oReceipt,
        List oReceiptLineList)
    {
        // Keys are assigned before grouping because each grouped message line carries a receipt
        // line key into the move-status struct. The new lines had their keys cleared in
        // modifyAttributes.
        cat.debug("<<<<<<------ In doOrderReleaseStatusUpdates ----->>>>>");
        // assign keys to receipt lines that do not have one yet
		for (int i = 0; i < oReceiptLineList.size(); i++) 
        {
			YFS_Receipt_Line oReceiptLine = (YFS_Receipt_Line) oReceiptLineList.get(i);
			if (YFCObject.isVoid(oReceiptLine.getReceipt_Line_Key())) 
            {
				oReceiptLine.setReceipt_Line_Key(YFS_Receipt_LineDBHome.getInstance().getUniqueKey(oCtx,
					YFS_Receipt_LineDBHome.getInstance().getTableName()));
			}
        }

        // Group the receipt line by order header key, order release key,
        // order line key, tag number, disposition code
        List oRcptLineGrpList = YFSSuperReceiptManager.getGroupedLineList(
			oCtx, oReceiptLineList, ""); 
        cat.debug("oRcptLineGrpList size : "+oRcptLineGrpList.size());
        
        // Each group of lines sharing order, release, line, tag and disposition becomes at most
        // one status move.
        doStatusChanges(oCtx, oRcptLineGrpList);

    }
    
    /**
     * For each line group, reloads the order, filters its status records and moves the matching
     * one. It then syncs bundle dates, updates inventory with the statuses collected for that
     * group and raises the order date event.
     */
    private void doStatusChanges(
        YFSContext oCtx, 
        List MessageLineList)
	{
        
		YFSOrderMessageLine oOrderMsgLine = null;

		Iterator i = MessageLineList.iterator();
		while (i.hasNext())
		{
			oOrderMsgLine = (YFSOrderMessageLine) i.next();
			String sOrderHeaderKey = oOrderMsgLine.getOrderHeaderKey();

			YFS_Order_Header oOrderHeader = 
                OMPFactory.getInstance().getOrderHeader(oCtx, sOrderHeaderKey, null, null, null, null);

			List oValidStatusList = getValidStatusCollection(oCtx, oOrderHeader);
            if(YFCLogUtil.isVerboseEnabled()){
			cat.verbose("oValidStatusList.size() is "+oValidStatusList.size());
            }
			// Fresh collections for each group, so each inventory update only applies the changes
			// from that group.
			Map oConsumptionStructMap = new HashMap();
			List oInventoryStatusList = new ArrayList();
			List oWorkFlowMessageLineList = new ArrayList();
			List colCharges = new ArrayList();
			
			doStatusUpdates(oCtx, oOrderHeader, oValidStatusList, oInventoryStatusList, 
                                    oWorkFlowMessageLineList, oConsumptionStructMap, oOrderMsgLine);

			// sync dates for bundle items once the order data has been updated
			YFSSyncDateUtils oSyncDate = new YFSSyncDateUtils ();
			oSyncDate.syncDatesForBundleItems(oCtx,oOrderHeader);
			OMPFactory.getInstance().getInventoryManager().updateInventory(oCtx, oOrderHeader, oInventoryStatusList);

            oOrderHeader.orderdateChangedandRaiseEvent();
		}
	}
    
    /**
     * Keeps, in their original order, only the status records whose allow value equals "01".
     */
    private List getValidStatusCollection(YFSContext oCtx, YFS_Order_Header oOrder )
    {
        List oStatusList = oOrder.getStatusCollection(); 
        List  retColStatus = new ArrayList();
        
        Iterator oIter = oStatusList.iterator();
            
        while(oIter.hasNext()){
            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status)oIter.next();
            if(YFCObject.equals(oStatus.getAllowValue(),"01"))
                retColStatus.add(oStatus);
            }

        return retColStatus;
    }
    
    /**
     * Builds the same five-part key from a status record and from the message line, and moves only
     * the first record that matches, then returns. When nothing matches, no status changes and the
     * keys are logged at verbose level.
     */
    private void doStatusUpdates(
        YFSContext oCtx,
        YFS_Order_Header oOrder,
        List oStatusList,
        List oInventoryStatusList,
        List oWorkFlowMessageLineList,
        Map oConsumptionStructMap,
        YFSOrderMessageLine oOrderMsgLine)
    {
        for (int i=0; i<oStatusList.size(); i++)
        {
            YFS_Order_Release_Status oSts = (YFS_Order_Release_Status)oStatusList.get(i);
            // The record side takes tag and disposition from its schedule. The message side uses
            // the source (From) tag and disposition, so the match finds the quantity still held
            // under the old disposition.
            String sKey1 = YFSSuperReceiptManager.prepareKey(oSts.getOrder_Header_Key(),
                                                  oSts.getOrder_Release_Key(),
                                                  oSts.getOrder_Line_Key(),
                                                  oSts.getSchedule().getTag_Number(),
                                                  oSts.getSchedule().getDisposition_Code());
            String sKey2 = YFSSuperReceiptManager.prepareKey(oOrderMsgLine.getOrderHeaderKey(),
                                                      oOrderMsgLine.getOrderReleaseKey(),
                                                      oOrderMsgLine.getOrderLineKey(),
                                                      oOrderMsgLine.getFromTagNo(),
                                                      oOrderMsgLine.getFromDispositionCode());
            if(YFCObject.equals(sKey1, sKey2))
            {
                YFS_Order_Line_Schedule oSchedule = oSts.getSchedule();
                YFS_Order_Line oOrderLine = YFSSuperOrderManager.getOrderLine(oCtx, 
                        oSts.getOrder_Header_Key(), "", "", oSts.getOrder_Line_Key(), "WAIT");

                YFS_Order_Release oRelease = null;
                if ((YFCObject.isVoid(oSts.getOrder_Release_Key()) == false))
                {
                    oRelease = YFSSuperOrderManager.getOrderRelease(
                        oCtx, oSts.getOrder_Header_Key(), oSts.getOrder_Release_Key(), "", 
                        "WAIT");
                }
                YFSMoveStatusStruct oMoveStatusStruct = 
                    fillMoveStatusStruct(oCtx,//code to populate various data required
                            oOrder,
                            oRelease,
                            oOrderLine,
                            oSchedule,
                            oSts,
                            oWorkFlowMessageLineList,
                            oInventoryStatusList,
                            oConsumptionStructMap,
                            oOrderMsgLine);
                
                //Call the method to do move status
                double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oCtx, 
                                    oMoveStatusStruct,
                                    oSts,
                                    oOrderMsgLine.getQuantity());
                // A partial move is only logged; the difference between the asked and the moved
                // quantity raises no error.
                if(dMovedQty != oOrderMsgLine.getQuantity())
                {
                    cat.debug("Quantity To Move != Quantity Moved");
                    cat.debug("QtyToMove : "+oOrderMsgLine.getQuantity());
                    cat.debug("QtyMoved : "+dMovedQty);
                }
                return;
            }
            else
            {
                if(YFCLogUtil.isVerboseEnabled()){
                cat.verbose("sKey1 is : "+sKey1);
                cat.verbose("sKey2 is : "+sKey2);
                }
            }
        }
    }

    /**
     * Fills a move that keeps the record's current status, so the base and target status are the
     * same. The change carried by the move is the schedule override holding the new disposition
     * code.
     */
    private YFSMoveStatusStruct fillMoveStatusStruct(
        YFSContext oCtx,
        YFS_Order_Header oOrderHeader,
        YFS_Order_Release oRelease,
        YFS_Order_Line oOrderLine,
        YFS_Order_Line_Schedule oSchedule,
        YFS_Order_Release_Status oSts,
        List oWorkFlowMessageLineList,
        List oInventoryStatusList,
        Map oConsumptionStructMap,
        YFSOrderMessageLine oOrderMsgLine
        )
    {
        if(YFCLogUtil.isVerboseEnabled()){
        cat.verbose("In fillMoveStatusStruct");
        }
        YFSMoveStatusStruct oMoveStatusStruct = new YFSMoveStatusStruct();
        
        oMoveStatusStruct.sToBaseStatus = oSts.getStatus();
        
        oMoveStatusStruct.oOrderHeader = oOrderHeader;
        oMoveStatusStruct.oToOrderRelease = oRelease;
        oMoveStatusStruct.oOrderLine = oOrderLine;
        cat.debug("sReceiptHeaderKey: "+oOrderMsgLine.getReceiptHeaderKey());
        oMoveStatusStruct.sReceiptHeaderKey = oOrderMsgLine.getReceiptHeaderKey();
        oMoveStatusStruct.sReceiptLineKey = oOrderMsgLine.getReceiptLineKey();
        oMoveStatusStruct.colInventoryStatus = oInventoryStatusList;
        oMoveStatusStruct.colWorkFlowMessageLines = oWorkFlowMessageLineList;
        // The quantity to move is the whole group's quantity from the message line.
        oMoveStatusStruct.dToMoveQty = oOrderMsgLine.getQuantity();
        oMoveStatusStruct.sToStatus = oMoveStatusStruct.sToBaseStatus;
        
        cat.debug("sToStatus is ***** "+oMoveStatusStruct.sToStatus);
        cat.debug("Quanity to move is: "+oMoveStatusStruct.dToMoveQty);
        
        // Both flags ask moveStatus to write the status record and the target status.
        oMoveStatusStruct.bUpdateStatusRecord = true;
        oMoveStatusStruct.bToStatusUpdateRequired = true;
        
        // the moved quantity gets the new disposition code
        YFS_Order_Line_Schedule oSch =
	        YFS_Order_Line_ScheduleBase.newInstance(oCtx);
        oSch.setDisposition_Code(oOrderMsgLine.getToDispositionCode());
        oMoveStatusStruct.oToScheduleOverrideAttributes = oSch;
        
        return oMoveStatusStruct;
    }
}
