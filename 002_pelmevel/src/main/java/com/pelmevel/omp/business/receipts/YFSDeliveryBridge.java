/*
 * Moves a shipment container, with every unreceived container nested inside it, from its current
 * shipment to another shipment. It first refuses the move if the source shipment already has a
 * receipt. It then collects the container details, tag serials and per-line moved quantities into
 * three maps. One shipment-change call deletes the containers and lowers line quantities on the
 * source. A second call recreates the lines and containers on the target from copies whose keys
 * are stripped. It also offers helpers that find nested containers, build copy templates, find a
 * container's single item line, check load-level containers and mark a container received.
 */
package com.pelmevel.omp.business.receipts;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSDeliveryBridge {

	/**
	 * Shared logger; every method here checks or writes through it, so debug output of the built
	 * documents depends on its level.
	 */
	public static YFCLogCategory _cat = YFCLogCategory.instance(YFSDeliveryBridge.class);

	/**
	 * Entry point for a move; oShipment is the target and the container's own shipment is the
	 * source.
	 */
	public static void moveContainerToOtherShipment(YFSContext oCtx, YFS_Shipment_Container oContainer, YFS_Shipment oShipment) {
		
		_cat.debug("<<<<<------ In moveContainerToOtherShipment ----->>>>>");
		
		// Only the source shipment is checked for receipts; the target is not looked at here.
		if (isShipmentIncludedInReceipt(oCtx, oContainer.getShipment()))
			throw new YFCException("OMP10036");
		
		// The three maps are filled once by populateRequiredInfo and then only read, so every
		// later step works from the state captured before any change is sent.
		Map oShipmentLineQtyMap = new HashMap();
		Map oContainerDtlMap = new HashMap();
		Map oTagSerialMap = new HashMap();
		
		// Gathering has to finish before processMovingContainer runs, because that method deletes
		// the source containers on the first call it makes.
		populateRequiredInfo(oCtx, oContainer, oContainerDtlMap, oShipmentLineQtyMap, oTagSerialMap);
		processMovingContainer(oCtx, oContainer, oContainerDtlMap, oShipmentLineQtyMap, oTagSerialMap, oShipment);
	}

	/**
	 * Returns true when at least one receipt exists for the shipment's key, document type and
	 * receiving node.
	 */
	private static boolean isShipmentIncludedInReceipt(YFSContext oCtx, YFS_Shipment oShipment) {
		
		YFCDocument inDoc = YFCDocument.createDocument("Receipt");
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
		inDocElem.setAttribute("DocumentType", oShipment.getDocument_Type());
		inDocElem.setAttribute("ReceivingNode", oShipment.getReceiving_Node());
		
		// The transaction id comes from the workflow for this document type, so the receipt search
		// is scoped to the receive-receipt transaction of that type.
		String sTransactionId = YFSWorkFlowManager.getTransactionIdForDocumentType(oCtx, oShipment.getDocument_Type(), "RECEIPT", "RECEIVE_RECEIPT");
		List oReceiptList = YFSFindReceipt.getInstance().findReceipt(oCtx, inDoc, sTransactionId);
		
		// Any match counts; one receipt is enough to block the move.
		if (oReceiptList.size() > 0) {
			return true;
		}
		
		return false;
	}

	/**
	 * Recursively fills the shared maps for a container and its unreceived children: containers to
	 * detail lists, details to tag serial lists, and shipment lines to the total quantity being
	 * moved.
	 */
	private static void populateRequiredInfo(YFSContext oCtx, YFS_Shipment_Container oContainer, Map oContainerDtlMap, Map oShipmentLineQtyMap, Map oTagSerialMap) {
		_cat.debug("<<<<<<----- In populateRequiredInfo ------>>>>>");
		
		List oContainerDetailsList = oContainer.getContainerDetailList();
		// The top container goes in even when it has no details, so it is still deleted and
		// recreated later.
		oContainerDtlMap.put(oContainer, oContainerDetailsList);
		
		for (int i = 0; i < oContainerDetailsList.size(); i++) {
			YFS_Container_Details oContainerDtl = (YFS_Container_Details) oContainerDetailsList.get(i);
			oTagSerialMap.put(oContainerDtl, oContainerDtl.getShipmentTagSerialList());
			YFS_Shipment_Line oShipmentLine = oContainerDtl.getShipmentLine();
			// Quantities from several details on the same line are summed; for example details of
			// 3 and 2 on one line leave 5 in the map.
			if (oShipmentLineQtyMap.containsKey(oShipmentLine)) {
				double dAddQty = oContainerDtl.getQuantity();
				Double oTempQty = (Double) oShipmentLineQtyMap.get(oShipmentLine);
				double dTempQty = oTempQty.doubleValue();
				oShipmentLineQtyMap.put(oShipmentLine, new Double(dTempQty + dAddQty));
			}
			else {
				oShipmentLineQtyMap.put(oShipmentLine, new Double(oContainerDtl.getQuantity()));
			}
		}
		
		// Nested containers that are not yet received are collected as well
		if (YFCObject.equals(oContainer.getHas_Other_Containers(), "Y")) {
			// No shipment object is passed, so the children are read from the database, filtered
			// by parent number, shipment key and IsReceived "N".
			List oShipmentContainerList = getShipmentContainers(oCtx, oContainer.getContainer_No(), null, null, oContainer.getShipment_Key(), "N", null);
			for (int i = 0; i < oShipmentContainerList.size(); i++) {
				YFS_Shipment_Container oTempContainer = (YFS_Shipment_Container) oShipmentContainerList.get(i);
				populateRequiredInfo(oCtx, oTempContainer, oContainerDtlMap, oShipmentLineQtyMap, oTagSerialMap);
			}
		}
	}

	/**
	 * Applies the move in two shipment changes: first the source adjustment, then one target
	 * document that carries both the new lines and the new containers.
	 */
	private static void processMovingContainer(YFSContext oCtx, YFS_Shipment_Container oContainer, Map oContainerDtlMap, Map oShipmentLineQtyMap, Map oTagSerialMap, YFS_Shipment oShipment) {
		_cat.debug("<<<<<<----- In processMovingContainer ------>>>>>");
		
		oContainer.getShipment();
		
		// The source side is changed first, keyed by the container's current shipment key.
		handleShipmentAdjustment(oCtx, oContainerDtlMap, oShipmentLineQtyMap, oContainer.getShipment_Key());
		
		// This document is not sent here; addShipmentLines and addContainer both add children to
		// shipmentElem, and addContainer sends the whole document.
		YFCDocument inputDoc = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale());
		YFCElement shipmentElem = inputDoc.getDocumentElement();
		shipmentElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
		
		addShipmentLines(oCtx, oShipmentLineQtyMap, oShipment, shipmentElem);
		
		// Lines are added before containers in the same document, so the ShipmentLines element
		// comes before Containers.
		addContainer(oCtx, oContainer, oContainerDtlMap, oShipmentLineQtyMap, oTagSerialMap, oShipment, shipmentElem);
	}
	
	/**
	 * Builds one change that marks each collected container detail for deletion and sends it only
	 * if there was at least one detail.
	 */
	private static void removeContainerDetailsFromShipment(YFSContext oCtx, Map oContainerDtlMap, String sShipmentKey) {
		_cat.debug("<<<<<<----- In removeContainerDetails ------>>>>>");
		
		YFCDocument inputDoc = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale());
		YFCElement shipmentElem = inputDoc.getDocumentElement();
		shipmentElem.setAttribute("ShipmentKey", sShipmentKey);
		YFCElement containersElem = shipmentElem.createChild("Containers");
		
		// Stays false when every container has an empty detail list, and then no shipment change
		// is sent.
		boolean bCallShipmentUpdate = false;
		
		Iterator i = oContainerDtlMap.keySet().iterator();
		
		while (i.hasNext()) {
			YFCElement containerElem = containersElem.createChild("Container");
			YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i.next();
			containerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
			List oContainerDtlList = (List) oContainerDtlMap.get(oContainer);
			
			YFCElement containerDtlsElem = null;
			
			// containerDtlsElem stays null only when the list is empty, and then the loop below
			// does not run, so it is never used while null.
			if (oContainerDtlList.size() > 0) {
				containerDtlsElem = containerElem.createChild("ContainerDetails");
			}
			
			for (int j = 0; j < oContainerDtlList.size(); j++) {
				
				bCallShipmentUpdate = true;
				YFCElement containerDtlElem = containerDtlsElem.createChild("ContainerDetail");
				YFS_Container_Details oContainerDtl = (YFS_Container_Details) oContainerDtlList.get(j);
				containerDtlElem.setAttribute("ContainerDetailsKey", oContainerDtl.getContainer_Details_Key());
				containerDtlElem.setAttribute("Action", "Delete");
				
			}
			
		}
		
		// Containers with no details still appear as bare Container elements with only their key
		// and no Action.
		if (bCallShipmentUpdate) {

			if (_cat.isDebugEnabled())
				_cat.debug("Remove Container Details " + shipmentElem);

			YDMFactory.getInstance().getShipmentManager().changeShipment(oCtx, shipmentElem.getOwnerDocument(),false);

		}
	}

	/**
	 * Deleting the collected containers and lowering the line quantities go out in a single
	 * changeShipment call on the source shipment.
	 */
	private static void handleShipmentAdjustment(YFSContext oCtx, Map oContainerDtlMap, Map oShipmentLineQtyMap, String sShipmentKey) {
		_cat.debug("<<<<<<----- In handleShipmentAdjustment ------>>>>>");
		
		YFCDocument inputDoc = YFCDocument.createDocument("Shipment", oCtx.getYFCLocale());
		YFCElement shipmentElem = inputDoc.getDocumentElement();
		shipmentElem.setAttribute("ShipmentKey", sShipmentKey);
		
		// Both helpers add children to the same shipmentElem, so the one document holds Containers
		// and ShipmentLines together.
		removeContainersFromShipment(oCtx, oContainerDtlMap, shipmentElem);
		adjustShipmentLines(oCtx, oShipmentLineQtyMap, shipmentElem);
		
		if (_cat.isDebugEnabled())
			_cat.debug("In handling Shipment Adjustment " + shipmentElem);
		YDMFactory.getInstance().getShipmentManager().changeShipment(oCtx, shipmentElem.getOwnerDocument(),false);
	}

	/**
	 * Adds a Delete entry for every container key in the map, which covers the moved container and
	 * all its gathered children.
	 */
	private static void removeContainersFromShipment(YFSContext oCtx, Map oContainerDtlMap, YFCElement shipmentElem) {
		_cat.debug("<<<<<<----- In removeContainersFromShipment ------>>>>>");
		
		YFCElement containersElem = shipmentElem.createChild("Containers");
		
		Iterator i = oContainerDtlMap.keySet().iterator();
		while (i.hasNext()) {
			YFCElement containerElem = containersElem.createChild("Container");
			YFS_Shipment_Container oContainer = (YFS_Shipment_Container) i.next();
			containerElem.setAttribute("ShipmentContainerKey", oContainer.getShipment_Container_Key());
			containerElem.setAttribute("Action", "Delete");
		}
	}

	/**
	 * For each affected line, writes the line's current quantity minus the moved quantity, keyed
	 * by ShipmentLineKey and ShipmentLineNo.
	 */
	private static void adjustShipmentLines(YFSContext oCtx, Map oShipmentLineQtyMap, YFCElement shipmentElem) {
		_cat.debug("<<<<<<----- In adjustShipmentLines ------>>>>>");
		
		YFCElement shipmentLinesElem = shipmentElem.createChild("ShipmentLines");
		
		Iterator i = oShipmentLineQtyMap.keySet().iterator();
		while (i.hasNext()) {
			YFCElement shipmentLineElem = shipmentLinesElem.createChild("ShipmentLine");
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
			Double oToRemoveQty = (Double) oShipmentLineQtyMap.get(oShipmentLine);
			double dPreviousQty = oShipmentLine.getQuantity();
			// Uses the quantity held on the line object; for example a line of 10 with 4 moved is
			// set to 6, and moving all 10 sets it to 0.
			double dNewQty = dPreviousQty - oToRemoveQty.doubleValue();
			if (_cat.isDebugEnabled())
				_cat.debug("New ShipmentLine and Qty : " + oShipmentLine.getShipment_Line_No() + " : " + dNewQty);
			
			shipmentLineElem.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
			shipmentLineElem.setAttribute("ShipmentLineNo", oShipmentLine.getShipment_Line_No());
			shipmentLineElem.setAttribute("Quantity", dNewQty);			
		}
	}

	/**
	 * Adds one ShipmentLine element per moved line to the target document, matching target lines
	 * by order and line identity rather than by key.
	 */
	private static void addShipmentLines(YFSContext oCtx, Map oShipmentLineQtyMap, YFS_Shipment oShipment, YFCElement shipmentElem) {
		_cat.debug("<<<<<<----- In addShipmentLines ------>>>>>");
		
		// Indexes the target shipment's existing lines by the key from
		// getUniqueKeyForShipmentLine, so a moved line can find its counterpart.
		Map oShipmentLineMap = new HashMap();
		
		List oShipmentLineList = oShipment.getShipmentLineList();
		for (int i = 0; i < oShipmentLineList.size(); i++) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oShipmentLineList.get(i);
			oShipmentLineMap.put(getUniqueKeyForShipmentLine(oShipmentLine), oShipmentLine);
		}
		
		YFCElement shipmentLinesElem = shipmentElem.createChild("ShipmentLines");
		
		Iterator i = oShipmentLineQtyMap.keySet().iterator();

		while (i.hasNext()) {
			YFCElement shipmentLineElem = shipmentLinesElem.createChild("ShipmentLine");
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
			Double oNewQty = (Double) oShipmentLineQtyMap.get(oShipmentLine);
			double dNewQty = oNewQty.doubleValue();
			String sKey = getUniqueKeyForShipmentLine(oShipmentLine);
			// A matching line on the target shipment keeps its quantity on top of the moved one
			if (oShipmentLineMap.containsKey(sKey)) {
				YFS_Shipment_Line oTempShipmentLine = (YFS_Shipment_Line) oShipmentLineMap.get(sKey);
				// For example 5 moved onto a target line already holding 4 gives a Quantity of 9;
				// with no match the Quantity is just 5.
				dNewQty += oTempShipmentLine.getQuantity();
			}
			// A fresh template is built for every line; it limits which of the source line's
			// attributes are copied.
			YFCDocument tempDoc = YFCDocument.createDocument("ShipmentLine");
			YFCElement shipmentLineTemplate = tempDoc.getDocumentElement();
			getShipmentLineTemplate(shipmentLineTemplate);
			shipmentLineElem.setAttributes(oShipmentLine.getXML(tempDoc, shipmentLineTemplate).getAttributes(false));
			shipmentLineElem.setDoubleAttribute("Quantity", dNewQty);
			// With the key and line number removed, the element no longer points at the source
			// line's own record.
			shipmentLineElem.removeAttribute("ShipmentLineKey");
			shipmentLineElem.removeAttribute("ShipmentLineNo");
		}
		
		if (_cat.isDebugEnabled()) {
			_cat.debug("In add Shipment Lines : " + shipmentElem);
		}
	}

	/**
	 * Adds a Create entry to the target document for every collected container, with its details,
	 * shipment line data and tag serials, and then sends the document.
	 */
	private static void addContainer(YFSContext oCtx, YFS_Shipment_Container oContainer, Map oContainerDtlMap, Map oShipmentLineQtyMap, Map oTagSerialMap, YFS_Shipment oShipment, YFCElement shipmentElem) {
		_cat.debug("<<<<<<----- In addContainer ------>>>>>");
		
		YFCElement containersElem = shipmentElem.createChild("Containers");
		// Clearing the parent number on the object before it is serialized makes the moved
		// container top-level on the target; nested containers keep their parent numbers.
		oContainer.setParent_Container_No(null);
		
		String sShipmentKey = oShipment.getShipment_Key();
		
		// The four templates are built once and reused for every container, detail and tag serial
		// below.
		YFCElement shipmentLineTemplate = YFCDocument.createDocument("ShipmentLine").getDocumentElement();
		getShipmentLineTemplate(shipmentLineTemplate);
		
		YFCElement containerTemplate = YFCDocument.createDocument("Container").getDocumentElement();
		getContainerTemplate(containerTemplate);
		
		YFCElement containerDetailsTemplate = YFCDocument.createDocument("ContainerDetail").getDocumentElement();
		getContainerDetailsTemplate(containerDetailsTemplate);
		
		YFCElement shipmentTagSerialTemplate = YFCDocument.createDocument("ShipmentTagSerial").getDocumentElement();
		getShipmentTagSerialTemplate(shipmentTagSerialTemplate);
		
		// Covers the top container and every nested one gathered earlier, since all of them are
		// keys in this map.
		Iterator i = oContainerDtlMap.keySet().iterator();
		
		while (i.hasNext()) {
			
			YFS_Shipment_Container oTmpContainer = (YFS_Shipment_Container) i.next();
			YFCElement containerElem = containersElem.createChild("Container");
			
			// One scratch document per container serves as owner for all getXML calls on that
			// container and its details.
			YFCDocument tDoc = YFCDocument.createDocument();

			containerElem.setAttributes(oTmpContainer.getXML(tDoc, containerTemplate).getAttributes(false));
			
			String sContainerNo = oTmpContainer.getContainer_No();
			
			// The source key is dropped and the target shipment key is set, so the Create applies
			// to the target shipment.
			containerElem.removeAttribute("ShipmentContainerKey");
			containerElem.setAttribute("ShipmentKey", sShipmentKey);
			containerElem.setAttribute("Action", "Create");
			
			// An empty detail list leaves containerDetailsElem null, and the loop below is then
			// skipped.
			List oContainerDetailsList = (List) oContainerDtlMap.get(oTmpContainer);
			YFCElement containerDetailsElem = null;
			
			if (oContainerDetailsList.size() > 0) {
				containerDetailsElem = containerElem.createChild("ContainerDetails");
			}
			
			for (int j = 0; j < oContainerDetailsList.size(); j++) {
				
				YFS_Container_Details oTempContainerDetails = (YFS_Container_Details) oContainerDetailsList.get(j);
				YFCElement containerDetailElem = containerDetailsElem.createChild("ContainerDetail");
				
				containerDetailElem.setAttributes(oTempContainerDetails.getXML(tDoc, containerDetailsTemplate).getAttributes(false));
				// Keys that tie the detail to the source container and source line are removed;
				// the link is made instead through the ContainerNo and ShipmentLine children
				// below.
				containerDetailElem.removeAttribute("ContainerDetailsKey");
				containerDetailElem.removeAttribute("ShipmentContainerKey");
				containerDetailElem.removeAttribute("ShipmentLineKey");
				containerDetailElem.setAttribute("ShipmentKey", sShipmentKey);
				// The container is referenced by number, which the container element above keeps
				// from the source.
				containerDetailElem.createChild("Container").setAttribute("ContainerNo", sContainerNo);
				
				// The detail's line is described by its copied attributes without key, line number
				// or shipment key, matching the line elements built by addShipmentLines.
				YFCElement shipmentLineElem = containerDetailElem.createChild("ShipmentLine");
				shipmentLineElem.setAttributes(oTempContainerDetails.getShipmentLine().getXML(tDoc, shipmentLineTemplate).getAttributes(false));
				shipmentLineElem.removeAttribute("ShipmentKey");
				shipmentLineElem.removeAttribute("ShipmentLineKey");
				shipmentLineElem.removeAttribute("ShipmentLineNo");
				
				// Every detail collected by populateRequiredInfo has an entry here, possibly an
				// empty list, in which case no ShipmentTagSerials element is made.
				if (oTagSerialMap.containsKey(oTempContainerDetails)) {
					
					List oShipmentTagSerialList = (List) oTagSerialMap.get(oTempContainerDetails);
					YFCElement shipmentTagSerialsElem = null;
					
					if (oShipmentTagSerialList.size() > 0) {
						shipmentTagSerialsElem = containerDetailElem.createChild("ShipmentTagSerials");
					}
					
					for (int k = 0; k < oShipmentTagSerialList.size(); k++) {
						YFS_Shipment_Tag_Serial oTempShipmentTagSerial = (YFS_Shipment_Tag_Serial) oShipmentTagSerialList.get(k);
						YFCElement shipmentTagSerialElem = shipmentTagSerialsElem.createChild("ShipmentTagSerial");
						
						shipmentTagSerialElem.setAttributes(oTempShipmentTagSerial.getXML(tDoc, shipmentTagSerialTemplate).getAttributes(false));
						// Keys that point at source records are removed from each serial copy.
						shipmentTagSerialElem.removeAttribute("ShipmentTagSerialKey");
						shipmentTagSerialElem.removeAttribute("ContainerDetailKey");
						shipmentTagSerialElem.removeAttribute("ShipmentLineKey");
					}
				}
				
			}
			
		}
		
		if (_cat.isDebugEnabled())
			_cat.debug("Adding Container Input Element is : " + shipmentElem);
		
		// Sends the whole target document, with the lines from addShipmentLines and the containers
		// built here, in one call.
		YDMFactory.getInstance().getShipmentManager().changeShipment(oCtx, shipmentElem.getOwnerDocument(),false);
	
	}
	
	/**
	 * Builds a match key from order number, release number, prime line, sub line and requested
	 * tag, with the numbers turned into strings.
	 */
	private static String getUniqueKeyForShipmentLine(YFS_Shipment_Line oShipmentLine) {
		
		return (YFSSuperReceiptManager.prepareKey(oShipmentLine.getOrder_No(), Long.toString(oShipmentLine.getRelease_No()), Long.toString(oShipmentLine.getPrime_Line_No()), Long.toString(oShipmentLine.getSub_Line_No()), oShipmentLine.getRequested_Tag_No()));
	}
	
	/**
	 * Lists the child containers of a given parent by number. Each void filter argument matches
	 * any value.
	 */
	public static List getShipmentContainers(YFSContext oCtx, String sParentContainerNo, 
			String sContainerScm, String sContainerType, String sShipmentKey, String sIsReceived, YFS_Shipment oShipment) {

		List oContainerList = null;
		
		// With a shipment object the filter runs in memory over its container list, and
		// sShipmentKey is not used in that mode.
		if (!YFCObject.isVoid(oShipment)) {
			_cat.debug("<<<<<----- Getting Shipment Containers From Shipment Object ----->>>>>");
			oContainerList = new ArrayList();
			List oTempContainerList = oShipment.getContainerList();
			for (int i = 0; i < oTempContainerList.size(); i++) {
				YFS_Shipment_Container oContainer = (YFS_Shipment_Container) oTempContainerList.get(i);
				
				// All four filters must hold; for example a null sIsReceived keeps both received
				// and unreceived children.
				if ((YFCObject.isVoid(sParentContainerNo) || YFCObject.equals(sParentContainerNo, oContainer.getParent_Container_No())) &&
					(YFCObject.isVoid(sContainerScm) || YFCObject.equals(sContainerScm, oContainer.getContainer_Scm())) &&
					(YFCObject.isVoid(sContainerType) || YFCObject.equals(sContainerType, oContainer.getContainer_Type())) &&
					(YFCObject.isVoid(sIsReceived) || YFCObject.equals(sIsReceived, oContainer.getIs_Received()))) {
					oContainerList.add(oContainer);
				}
			}
			return oContainerList;
		}
		
		// Without a shipment object the same values become the attributes of a query element that
		// the database home turns into a where clause.
		_cat.debug("<<<<<----- Getting Shipment Containers From Database ----->>>>>");
		YFCDocument doc = YFCDocument.createDocument("Container");
		YFCElement queryElem = doc.getDocumentElement();
		
		queryElem.setAttribute("ParentContainerNo", sParentContainerNo);
		queryElem.setAttribute("ContainerScm", sContainerScm);
		queryElem.setAttribute("ContainerType", sContainerType);
		queryElem.setAttribute("ShipmentKey", sShipmentKey);
		queryElem.setAttribute("IsReceived", sIsReceived);
		
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
		sWhereClause.appendQueryBuilder(YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(queryElem));
		// The row limit of Integer.MAX_VALUE means every matching row is returned.
		oContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oCtx, sWhereClause, Integer.MAX_VALUE);
		
		return oContainerList;
	}

	/**
	 * Fills the element with every XML attribute name of a shipment line set to empty, then drops
	 * the lock, audit and Action names; a void element is left alone.
	 */
	public static void getShipmentLineTemplate(YFCElement template) {
		if (YFCObject.isVoid(template))
			return;
		Iterator i = YFS_Shipment_Line.getXMLAttributeNames().iterator();
		while (i.hasNext()) {
			String sName = (String) i.next();
			template.setAttribute(sName, "");
		}
		// The removed names are left out of the line template, so the line copies made with it do
		// not carry them.
		template.removeAttribute("Lockid");
		template.removeAttribute("Createts");
		template.removeAttribute("Modifyts");
		template.removeAttribute("Createuserid");
		template.removeAttribute("Modifyuserid");
		template.removeAttribute("Createprogid");
		template.removeAttribute("Modifyprogid");
		template.removeAttribute("Action");
		
		if (_cat.isDebugEnabled())
			_cat.debug("Shipment Line Template: \n" + template);
	}

	/**
	 * Same pattern as the line template, applied to the container attribute names.
	 */
	public static void getContainerTemplate(YFCElement template) {
		if (YFCObject.isVoid(template))
			return;
		Iterator i = YFS_Shipment_Container.getXMLAttributeNames().iterator();
		while (i.hasNext()) {
			String sName = (String) i.next();
			template.setAttribute(sName, "");
		}
		template.removeAttribute("Lockid");
		template.removeAttribute("Createts");
		template.removeAttribute("Modifyts");
		template.removeAttribute("Createuserid");
		template.removeAttribute("Modifyuserid");
		template.removeAttribute("Createprogid");
		template.removeAttribute("Modifyprogid");
		template.removeAttribute("Action");
		
		if (_cat.isDebugEnabled())
			_cat.debug("Container Template: \n" + template);
	}

	/**
	 * Same pattern, applied to the container detail attribute names.
	 */
	public static void getContainerDetailsTemplate(YFCElement template) {
		if (YFCObject.isVoid(template))
			return;
		Iterator i = YFS_Container_Details.getXMLAttributeNames().iterator();
		while (i.hasNext()) {
			String sName = (String) i.next();
			template.setAttribute(sName, "");
		}
		template.removeAttribute("Lockid");
		template.removeAttribute("Createts");
		template.removeAttribute("Modifyts");
		template.removeAttribute("Createuserid");
		template.removeAttribute("Modifyuserid");
		template.removeAttribute("Createprogid");
		template.removeAttribute("Modifyprogid");
		template.removeAttribute("Action");

		if (_cat.isDebugEnabled())
			_cat.debug("Container Details Template: \n" + template);
	}

	/**
	 * Same pattern, applied to the shipment tag serial attribute names.
	 */
	public static void getShipmentTagSerialTemplate(YFCElement template) {
		if (YFCObject.isVoid(template))
			return;
		Iterator i = YFS_Shipment_Tag_Serial.getXMLAttributeNames().iterator();
		while (i.hasNext()) {
			String sName = (String) i.next();
			template.setAttribute(sName, "");
		}
		template.removeAttribute("Lockid");
		template.removeAttribute("Createts");
		template.removeAttribute("Modifyts");
		template.removeAttribute("Createuserid");
		template.removeAttribute("Modifyuserid");
		template.removeAttribute("Createprogid");
		template.removeAttribute("Modifyprogid");
		template.removeAttribute("Action");

		if (_cat.isDebugEnabled())
			_cat.debug("Shipment Tag Serial Template: \n" + template);
	}
	
	/**
	 * Returns a shipment line when every detail in the container and its nested containers has the
	 * same item id, unit of measure and product class; otherwise it returns null.
	 */
	public static YFS_Shipment_Line getLineIfSingleSKUContainer(YFSContext oCtx, YFS_Shipment_Container oContainer) {
		_cat.debug("<<<<<<<<<------ In getLineIfSingleSKUContainer -------->>>>>>>>");
		
		String sItemKey = null;
		YFS_Shipment_Line oShipmentLine = null;
		
		return processContainerForLine(oCtx, oContainer, sItemKey, oShipmentLine);
	}
	
	/**
	 * Walks the container's details, comparing each line's item key with the first one seen, then
	 * recurses into the children with the key and the last line carried along.
	 */
	private static YFS_Shipment_Line processContainerForLine(YFSContext oCtx, YFS_Shipment_Container oContainer, String sItemKey, YFS_Shipment_Line oShipmentLine) {
		
		_cat.debug("<<<<<<<<<------ In processContainerForLine -------->>>>>>>>");
		
		boolean bContinue = true;
		
		List oContainerDetailList = oContainer.getContainerDetailList();
		
		for (int i = 0; i < oContainerDetailList.size(); i++) {
			
			YFS_Container_Details oContainerDtl = (YFS_Container_Details) oContainerDetailList.get(i);
			oShipmentLine = oContainerDtl.getShipmentLine();
			
			// The first detail seen sets the reference key; later details are compared against it.
			if (YFCObject.isVoid(sItemKey)) {
				sItemKey = YFSSuperReceiptManager.prepareKey(oShipmentLine.getItem_Id(), oShipmentLine.getUom(), oShipmentLine.getProduct_Class(), "", "");
			}
			else {
				
				String sTempKey = YFSSuperReceiptManager.prepareKey(oShipmentLine.getItem_Id(), oShipmentLine.getUom(), oShipmentLine.getProduct_Class(), "", "");
				// On a mismatch the line is set to null and the loop stops, so null is what the
				// caller receives.
				if (!YFCObject.equals(sItemKey, sTempKey)) {
					oShipmentLine = null;
					bContinue = false;
					break;
				}
				
			}
			
		}
		
		// A mismatch returns at once without looking at the children.
		if (!bContinue)
			return oShipmentLine;
		
		// Children come from the in-memory shipment with IsReceived unset, so received children
		// count as well.
		if (YFCObject.equals(oContainer.getHas_Other_Containers(), "Y")) {
			List oContainerList = getShipmentContainers(oCtx, oContainer.getContainer_No(), null, null, oContainer.getShipment_Key(), null, oContainer.getShipment());
			for (int i = 0; i < oContainerList.size(); i++) {
				oShipmentLine = processContainerForLine(oCtx, (YFS_Shipment_Container) oContainerList.get(i), sItemKey, oShipmentLine);
				// A null from a child ends the walk; this also happens when the parent and the
				// first child have no details, because the child then returns the null it was
				// given.
				if (YFCObject.isVoid(oShipmentLine))
					return oShipmentLine;
				if (YFCObject.isVoid(sItemKey))
					sItemKey = YFSSuperReceiptManager.prepareKey(oShipmentLine.getItem_Id(), oShipmentLine.getUom(), oShipmentLine.getProduct_Class(), "", "");
			}
		}
		
		// The returned line is the one from the last detail visited; a container with no details
		// and no children returns null.
		return oShipmentLine;
	}
	
	/**
	 * This method does not check whether the shipments are included in a <br/>
	 * receipt.
	 * @param oCtx
	 * @param sContainerScm
	 * @param sContainerType
	 */
	public static void validateForLoadLevelContainer(YFSContext oCtx, String sContainerScm, String sContainerType) {
		_cat.debug(" <<<<<------------- validateForLoadLevelContainer ------->>>>");
		// Builds the query from the container XML name, matching the given SCM and type.
		YFCDocument queryDoc = YFCDocument.createDocument(YFS_Shipment_ContainerDBHome.getInstance().getXMLName());
		YFCElement queryElem = queryDoc.getDocumentElement();
		queryElem.setAttribute("ContainerScm", sContainerScm);
		queryElem.setAttribute("ContainerType", sContainerType);
		
		// Only containers with no shipment key but with a load key match, that is, containers held
		// at load level.
		queryElem.setAttribute("ShipmentKeyQryType", "VOID");
		queryElem.setAttribute("LoadKeyQryType", "NOTVOID");
		
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
		sWhereClause.appendQueryBuilder(YFS_Shipment_ContainerDBHome.getInstance().getWhereClausePS(queryElem));
		// One row is enough to decide, so the fetch is capped at 1.
		List oLoadLevelContainerList = YFS_Shipment_ContainerDBHome.getInstance().listWithWhere(oCtx, sWhereClause, 1);
		
		if (oLoadLevelContainerList.size() > 0) {
			YFCException yex = new YFCException("OMP11023");
			// The attribute name is built from the type; for example a type of "Case" gives
			// "CaseId" holding the SCM.
			yex.setAttribute(sContainerType+"Id", sContainerScm);
			yex.setAttribute("LoadKey", ((YFS_Shipment_Container) oLoadLevelContainerList.get(0)).getLoad_Key());
			throw yex;
		}
	}

	/**
	 * WARNING : This method does not do any checks for shipments.
	 * 
	 * @param oEnv
	 * @param oContainer
	 */
	public static void markContainerReceived(YFSContext oEnv, YFS_Shipment_Container oContainer) {
		// The "Y" flag is what the IsReceived "N" filter in populateRequiredInfo checks, so a
		// container marked here is not carried along by a later move of its parent.
		oContainer.setIs_Received("Y");
		oContainer.update();
	}
}
