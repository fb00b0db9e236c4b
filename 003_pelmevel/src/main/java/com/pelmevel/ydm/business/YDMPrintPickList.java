/*
 * Creates a pick list for a ship node and document type and attaches eligible shipments to it.
 * printPickList first validates the PickList input; this also copies ShipNode and DocumentType
 * onto its Shipment child. It then resolves the PRINT_PICK_LIST transaction for the document type
 * and queries shipments that match the Shipment element, are not closed, have no pick list number
 * and are in a status and pipeline picked up by that transaction. A new pick list row is inserted,
 * up to the requested number of shipments get its number and a status change, and one success
 * event is raised before the output document is built from the pick list.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Pipeline_Pickup_TranDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Pick_List;
import com.pelmevel.shared.dbi.YFS_Pipeline_Pickup_Tran;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YDMPrintPickList {

	private static YFCLogCategory cat = YFCLogCategory.instance(YDMPrintPickList.class.getName());

	public YFCDocument printPickList(YFSContext oEnv, YFCDocument inDoc) {

		YFCDocument outDoc = null;

		YFCElement inDocElem = inDoc.getDocumentElement();

		validateInDocAndSetDefaults(oEnv, inDocElem);

		String sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv,
		        inDocElem.getAttribute("DocumentType"), "ORDER_DELIVERY", "PRINT_PICK_LIST");

		if (cat.isDebugEnabled()) {
			cat.debug(" TransactionId is " + sTransactionId);
		}

		// NumberOfShipments defaults to 0, which means no limit: the query then fetches every
		// eligible shipment instead of a capped number.
		int requestedShipmentCount = inDocElem.getIntAttribute("NumberOfShipments", 0);
		List colShipments = getEligibleShipmentsForPrintingPickLists(oEnv, inDocElem.getChildElement("Shipment"),
		        sTransactionId, requestedShipmentCount);

		int eligibleShipmentCount = colShipments.size();

		// Finding nothing is an error, not an empty pick list; the input's attributes are copied
		// onto the exception so they travel with it.
		if (eligibleShipmentCount <= 0) {
			YFCException ex = new YFCException("YDM00109");
			ex.setAttributes(inDocElem.getAttributes());
			throw ex;
		}

		if (cat.isDebugEnabled()) {
			cat.debug(" Number of Shipments requested to be included in PickList" + requestedShipmentCount);
			cat.debug(" Number of Shipments found eligible for PickList Print" + eligibleShipmentCount);
		}
		// Caps the count at what was found and turns 0 into everything found: requesting 5 with 3
		// eligible gives 3, and requesting 0 with 7 eligible gives 7.
		if (requestedShipmentCount > eligibleShipmentCount || requestedShipmentCount == 0) {
			requestedShipmentCount = eligibleShipmentCount;
		}

		YFS_Pick_List oPickList = processPrintPickListUpdates(oEnv, inDocElem, colShipments, sTransactionId,
		        requestedShipmentCount);

		// Resets the shipment-list loaded flag after shipments were attached through addShipment,
		// before the event and the output document are produced from the pick list.
		oPickList.setShipmentListLoaded(false);

		// Per-shipment events were switched off during the status changes, so this is the single
		// event raised for the whole pick list.
		YDMWorkflowBridge.raiseOnSuccessEventForPickList(oEnv, sTransactionId, oPickList);
		outDoc = YDMWorkflowBridge.getPickListOutDoc(oEnv, "printPickList", oPickList);

		return outDoc;

	}

	/**
	 * Inserts the pick list first so its number exists, then walks the eligible list until
	 * requestedShipmentCount shipments are attached; printPickList has already capped that count
	 * at the list size.
	 */
	private YFS_Pick_List processPrintPickListUpdates(YFSContext oEnv, YFCElement inDocElem, List colShipments,
	        String sTransactionId, int requestedShipmentCount) {

		YFS_Pick_List oPickList = createNewPickList(oEnv, inDocElem);
		int shipmentsInPickList = 0;

		for (Iterator it = colShipments.iterator(); it.hasNext() && shipmentsInPickList < requestedShipmentCount;) {
			YFS_Shipment oShipment = (YFS_Shipment) it.next();
			// Swaps the queried row for the instance held in the YDMFactory cache under the same
			// key, so the pick list number and status change are applied to the cached object
			// rather than to the query result.
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oShipment.getShipment_Key());
			// The number is set before the status change, so the shipment already carries it when
			// changeShipmentStatus runs.
			oShipment.setPick_List_No(oPickList.getPick_List_No());
			performOneShipmentUpdates(oEnv, oShipment, sTransactionId);
			oPickList.addShipment(oShipment);
			shipmentsInPickList++;
		}

		return oPickList;

	}

	/**
	 * Moves one shipment through the status change for the given transaction with event raising
	 * switched off and pickup-status validation skipped; the shipments were chosen by the pipeline
	 * pickup status filter in the query.
	 */
	private void performOneShipmentUpdates(YFSContext oEnv, YFS_Shipment oShipment, String sTransactionId) {

		if (cat.isDebugEnabled()) {
			cat.debug(" Beginning update operations for Shipment with Key = " + oShipment.getShipment_Key());
		}

		YFCDocument outDoc = null;

		YDMShipmentMoveStatusStruct oMoveStatusStruct = new YDMShipmentMoveStatusStruct();
		oMoveStatusStruct.oShipment = oShipment;
		oMoveStatusStruct.bDontRaiseEvents = true;
		oMoveStatusStruct.bDontValidatePickupStatus = true;
		oMoveStatusStruct.sTransactionId = sTransactionId;

		YDMShipmentStatusManager shipStsMgr = new YDMShipmentStatusManager();
		shipStsMgr.changeShipmentStatus(oEnv, oMoveStatusStruct, false);

		if (cat.isDebugEnabled()) {
			cat.debug(" End of update operations for Shipment with Key = " + oShipment.getShipment_Key());
		}

	}

	/**
	 * Builds the pick list from the input PickList element itself, so that element is modified:
	 * protected attributes are removed and a generated PickListNo is written back onto it.
	 */
	private YFS_Pick_List createNewPickList(YFSContext oEnv, YFCElement pickListElm) {

		YFS_Pick_List oPickList = YFS_Pick_List.newInstance(oEnv);
		removeNonModifiablePickListAttributes(pickListElm);
		// A PickListNo supplied by the caller is kept as is; only an absent or void value draws
		// the next number from the SEQ_YFS_PICK_LIST_NO database sequence.
		String sPickListNumber = pickListElm.getAttribute("PickListNo", "");

		if (YFCObject.isVoid(sPickListNumber)) {
			long iPickListNumber = oEnv.getNextDBSeqNo("SEQ_YFS_PICK_LIST_NO", 40);
			sPickListNumber = Long.toString(iPickListNumber);
			if (cat.isDebugEnabled()) {
				cat.debug(" Next Pick List Number Obtained " + sPickListNumber);
			}
			pickListElm.setAttribute("PickListNo", sPickListNumber);
		}

		oPickList.setAttributes(pickListElm);
		oPickList.insert();

		return oPickList;
	}

	/**
	 * Strips the key, date and print count so callers cannot set them through the input.
	 */
	private void removeNonModifiablePickListAttributes(YFCElement pickListElm) {
		pickListElm.removeAttribute("PickListKey");
		pickListElm.removeAttribute("PickListDate");
		pickListElm.removeAttribute("PrintCount");
	}

	/**
	 * Root must be a PickList element; ShipNode and DocumentType must both be present and must
	 * exist in the database.
	 */
	private void validateInDocAndSetDefaults(YFSContext oEnv, YFCElement inDocElem) {
		if (inDocElem == null || !inDocElem.getTagName().equals("PickList")) {
			throw new YFCException("YDM00007");
		}

		validateShipNode(oEnv, inDocElem.getAttribute("ShipNode"));
		validateDocumentType(oEnv, inDocElem.getAttribute("DocumentType"));

		// Obtains the Shipment child, with true requesting creation when it is missing. Copying
		// ShipNode and DocumentType onto it makes them part of the shipment query's conditions.
		YFCElement shipmentElm = inDocElem.getChildElement("Shipment", true);
		shipmentElm.setAttribute("DocumentType", inDocElem.getAttribute("DocumentType"));
		shipmentElm.setAttribute("ShipNode", inDocElem.getAttribute("ShipNode"));
	}

	/**
	 * A void document type and a type with no DocumentParams row raise different errors; the row
	 * is selected by key from a one-attribute DocumentParams element.
	 */
	private void validateDocumentType(YFSContext oEnv, String sDocumentType) {

		if (YFCObject.isVoid(sDocumentType)) {
			throw new YFCException("YDM00013");
		} else {

			YFCDocument inDoc = YFCDocument.createDocument("DocumentParams");
			inDoc.getDocumentElement().setAttribute("DocumentType", sDocumentType);

			YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome.getInstance().selectWithKey(oEnv,
			        inDoc.getDocumentElement());

			if (YFCObject.isNull(oDocParams)) {
				YFCException ex = new YFCException("YCP0029");
				ex.setAttribute("DocumentType", sDocumentType);
				throw ex;
			}
		}

	}

	/**
	 * Same pattern as the document type check: void and unknown ship nodes raise different errors.
	 */
	private void validateShipNode(YFSContext oEnv, String sShipNode) {

		if (YFCObject.isVoid(sShipNode)) {
			throw new YFCException("YDM00084");
		} else {

			YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
			inDoc.getDocumentElement().setAttribute("ShipNode", sShipNode);

			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithKey(oEnv, inDoc.getDocumentElement());

			if (YFCObject.isNull(oShipNode)) {
				YFCException ex = new YFCException("YDM00085");
				ex.setAttribute("ShipNode", sShipNode);
				throw ex;
			}
		}

	}

	/**
	 * A requested count of 0 passes Integer.MAX_VALUE as the row limit; otherwise the requested
	 * count itself is passed as the limit.
	 */
	private List getEligibleShipmentsForPrintingPickLists(YFSContext oEnv, YFCElement shipElm, String sTransactionId,
	        int requestedShipmentCount) {

		PLTQueryBuilder builder = getEligibleShipmentWhereClause(oEnv, shipElm, sTransactionId);
		if (cat.isDebugEnabled()) {
			cat.debug(" Final WhereClause For Fetching Shipments is \n " + builder.getReadableWhereClause());
		}

		List colShipments = null;
		if (requestedShipmentCount == 0) {
			colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		} else {
			colShipments = YFS_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, requestedShipmentCount);
		}
		return colShipments;

	}

	/**
	 * Package-visible. Mutates shipElm so the generic where clause adds ShipmentClosedFlag not
	 * equal to Y and PickListNo null. This excludes closed shipments and shipments already on a
	 * pick list; the pipeline pickup condition is appended afterwards.
	 */
	PLTQueryBuilder getEligibleShipmentWhereClause(YFSContext oEnv, YFCElement shipElm, String sTransactionId) {

		shipElm.setAttribute("ShipmentClosedFlagQryType", "NE");
		shipElm.setAttribute("ShipmentClosedFlag", "Y");
		shipElm.setAttribute("PickListNoQryType", "ISNULL");

		PLTQueryBuilder shipmentBuilder = new PLTQueryBuilder();
		shipmentBuilder.appendQueryBuilder(YFS_ShipmentDBHome.getInstance().getWhereClausePS(shipElm));
		appendWhereClauseForStatusAndPipelineKey(oEnv, sTransactionId, shipmentBuilder);
		if (cat.isDebugEnabled()) {
			cat.debug(" Shipment - Pipeline Pick up WhereClause " + shipmentBuilder.getReadableWhereClause());
		}

		return shipmentBuilder;
	}

	/**
	 * Reads every pipeline pickup row for the transaction key and, for rows (S1, P1) and (S2, P2),
	 * appends AND ((Status = S1 AND PipelineKey = P1) OR (Status = S2 AND PipelineKey = P2)). With
	 * no rows nothing is appended, so the shipment query then has no status or pipeline
	 * restriction.
	 */
	private PLTQueryBuilder appendWhereClauseForStatusAndPipelineKey(YFSContext env, String transactionId,
	        PLTQueryBuilder shipmentBuilder) {
		String sTransactionKey = YDMWorkflowBridge.getTransactionKeyForTransactionId(env, transactionId);

		PLTQueryBuilder pltQryBuilder1 = new PLTQueryBuilder();
		pltQryBuilder1.appendString(YFS_Pipeline_Pickup_TranDBHome.getInstance().getColumnName("TransactionKey"), "=",
		        sTransactionKey);
		List oPipePickTranList = YFS_Pipeline_Pickup_TranDBHome.getInstance().listWithWhere(env, pltQryBuilder1,
		        Integer.MAX_VALUE);
		if (oPipePickTranList != null && oPipePickTranList.size() > 0) {
			shipmentBuilder.appendAND().appendOpenParenthesis();
			Iterator iter = oPipePickTranList.iterator();
			while (iter.hasNext()) {
				YFS_Pipeline_Pickup_Tran oPipePickTran = (YFS_Pipeline_Pickup_Tran) iter.next();
				shipmentBuilder.appendOpenParenthesis();
				shipmentBuilder.appendString(YFS_ShipmentDBHome.getInstance().getColumnName("Status"), "=",
				        oPipePickTran.getStatus());
				shipmentBuilder.appendAND();
				shipmentBuilder.appendString(YFS_ShipmentDBHome.getInstance().getColumnName("PipelineKey"), "=",
				        oPipePickTran.getPipeline_Key());

				shipmentBuilder.appendCloseParenthesis();
				// OR goes only between groups, never after the last one.
				if (iter.hasNext()) {
					shipmentBuilder.appendOR();
				}
			}
			shipmentBuilder.appendCloseParenthesis();
		}
		return shipmentBuilder;
	}

}
