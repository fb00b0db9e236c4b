package com.pelmevel.ydm.business;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YFSMessageMediator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YDMChangeShipmentImpl implements YDMChangeShipment,
		YSharedConsts, YCPConstants {

	private static YFCLogCategory _cat = YFCLogCategory.instance(
			YDMChangeShipmentImpl.class.getName());

	/**
	 * Holds YFSWorkFlowMessageLine values whose quantity sign marks include (positive) or remove
	 * (negative); entries are removed as they are sent.
	 */
	private HashMap _oOrderStatusMap = new HashMap();

	private void callIncludeInOrRemoveFromShipmentAPI(YFSContext oEnv,
			YFS_Shipment oShipment, boolean bCallIncludeInShipment) {

		// Returning here leaves _oOrderStatusMap untouched, so queued lines are neither sent nor
		// cleared.
		if (getDontDoOrderUpdates())
			return;
		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sBaseTransactionId = "";
		String sTransactionId = "";
		String sBaseDropStatus = "";
		boolean bFoundAtleastOneLine = false;

		if (bCallIncludeInShipment)
			sBaseTransactionId = "INCLUDE_SHIPMENT";
		else
			sBaseTransactionId = "REMOVE_SHIPMENT";

		// populate the messagedata with lines from the _oOrderStatusMap.
		Iterator oIter = _oOrderStatusMap.entrySet().iterator();
		while (oIter.hasNext()) {
			_cat.debug("iterating _oOrderStatusMap" + bCallIncludeInShipment);
			Map.Entry oMapEntry = (Map.Entry) oIter.next();

			YFSWorkFlowMessageLine oMessageLine = (YFSWorkFlowMessageLine) oMapEntry
			.getValue();

			// check the quantity - if include quantity <= 0 and remove quantity
			// >=0 skip it
			if (isOverrideReceivingNode())
				oMessageLine.getKeyMap().put("ToReceivingNode",
						oShipment.getReceiving_Node());

			if (bCallIncludeInShipment) {
				if (oMessageLine.getQuantity() <= 0.0)
					continue;

			} else {
				// Entries skipped here, in either direction, stay in _oOrderStatusMap for a later
				// call with the other flag; only lines that are sent are removed.
				if (oMessageLine.getQuantity() >= 0.0)
					continue;

				// A removal is queued with a negative quantity and sent as positive, so -5 goes
				// out as 5; the sign only tells the two directions apart.
				oMessageLine.setQuantity(-1.0 * oMessageLine.getQuantity()); // remove
				// quantity
				// sent as
				// negative

			}
			bFoundAtleastOneLine = true;
			// The lookup uses the same inputs for every line, so every line in one call gets the
			// same transaction id.
			sTransactionId = YDMWorkflowBridge
			.getTransactionIdForDocumentType(oEnv, oShipment
					.getDocument_Type(), sBaseProcessType,
					sBaseTransactionId);

			Map oMessageLineMap = oMessageLine.getKeyMap();
			oMessageLineMap.put("TransactionId", sTransactionId);
			if (bCallIncludeInShipment) {
				sBaseDropStatus = "3350";

				// For the include in shipment case the transaction id is
				// also set on the order header.
				if (oMessageLineMap.containsKey("OrderHeaderKey")) {
					String sOrderHeaderKey = (String) oMessageLineMap
					.get("OrderHeaderKey");
					// The header lookup only runs for a non-void key; a void key leaves the
					// header's transaction id unchanged.
					if (!YFCUtils.isVoid(sOrderHeaderKey)) {

						YFS_Order_Header oOrderHeader = OMPFactory
						.getInstance().getOrderHeader(oEnv,
								sOrderHeaderKey, null, null, null,
								null);

						if (!YFCCommon.isVoid(oOrderHeader))

							oOrderHeader.setTransactionId(sTransactionId);
					}
				}
			} else {

				String sReleaseKey = (String) oMessageLineMap
				.get("OrderReleaseKey");

				// The drop status on removal is picked in this order: back-order flag, then cancel
				// flag, then whether the line has a release key. Changing the order changes which
				// status wins when several flags are set.
				if (getBackOrderRemovedQtyAttr()) {
					sBaseDropStatus = "1300";

					// lookup and set the shipnode and procure from node from
					// the order line
					String sShipNode = "";
					String sProcureNode = "";
					YFS_Order_Line oOrderLine = getOrderLineFromCache(oEnv,
							(String) oMessageLineMap.get("OrderLineKey"));
					if (oOrderLine != null) {
						sShipNode = oOrderLine.getShipnode_Key();
						sProcureNode = oOrderLine.getProcure_From_Node();
					}
					// Both node keys are always put on the message; they stay empty strings when
					// the order line is not found in the cache.
					oMessageLineMap.put("ShipNode", sShipNode);
					oMessageLineMap.put("ProcureFromNode", sProcureNode);

				} else if (getCancelRemovedQtyAttr())
					sBaseDropStatus = "9000";
				else if (!YFCObject.isVoid(sReleaseKey))
					sBaseDropStatus = "3200";
				else
					sBaseDropStatus = "1100";
			}

			oMessageLineMap.put("BaseDropStatus", sBaseDropStatus);

			// add reason codes for order status changes
			addModificationReasonsForOrder(oEnv, oMessageLineMap, oShipment);

			oMessageData.getMessageLineList().add(oMessageLine);

			// clean up the _oOrderStatusMap
			oIter.remove();
		}

		// No message is sent when no line matched the requested direction, so an empty or
		// one-sided map causes no transaction.
		if (bFoundAtleastOneLine) {
			// send the message data to trigger the base transactions
			YFSMessageMediator oMediator = YFSMessageMediator
			.getMediator("99");

			oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType,
					sBaseTransactionId, oMessageData);
		}

	}

	private void addModificationReasonsForOrder(YFSContext oEnv,
			Map oMessageLineMap, YFS_Shipment oShipment) {
		// set the reason code and reason text from the shipment to populate
		// modification reasons
		oMessageLineMap.put("ModificationReasonCode", oShipment
				.getReasonCode());
		oMessageLineMap.put("ModificationReasonText", oShipment
				.getReasonText());

	}

	private void callOrderShipAPI(YFSContext oEnv, YFS_Shipment oShipment) {
		if (getDontDoOrderUpdates())
			return;

		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseTransactionId = "SHIP_SHIPMENT";
		// The transaction id below is looked up for whichever base transaction was chosen here, so
		// this choice must come first.
		if (getCreateConfirmShipAttr())
			sBaseTransactionId = "SHIP_ORDER";
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sTransactionId = YDMWorkflowBridge
		.getTransactionIdForDocumentType(oEnv, oShipment
				.getDocument_Type(), sBaseProcessType,
				sBaseTransactionId);

		YFSWorkFlowMessageLine oMessageLine = new YFSWorkFlowMessageLine();
		Map oMessageLineMap = oMessageLine.getKeyMap();
		oMessageLineMap.put("ShipmentKey", oShipment.getShipment_Key());
		oMessageLineMap.put("TransactionId", sTransactionId);
		oMessageLineMap.put("ShipConfirmationFlag", "Y");

		oMessageData.getMessageLineList().add(oMessageLine);

		// send the message data to trigger the base transaction
		YFSMessageMediator oMediator = YFSMessageMediator
		.getMediator("03");

		oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType,
				sBaseTransactionId, oMessageData);
	}

	private void callOrderUnconfirmShipment(YFSContext oEnv,
			YFS_Shipment oShipment) {

		if (getDontDoOrderUpdates())
			return;

		// set the incomplete flag on the orders of the shipment
		setOrderIncompleteFlagOnOrders(oEnv, oShipment);
		YFSWorkFlowMessageData oMessageData = new YFSWorkFlowMessageData();
		String sBaseTransactionId = "UNSHIP_SHIPMENT";
		String sBaseProcessType = "ORDER_FULFILLMENT";
		String sTransactionId = YDMWorkflowBridge
		.getTransactionIdForDocumentType(oEnv, oShipment
				.getDocument_Type(), sBaseProcessType,
				sBaseTransactionId);

		YFSWorkFlowMessageLine oMessageLine = new YFSWorkFlowMessageLine();
		Map oMessageLineMap = oMessageLine.getKeyMap();
		oMessageLineMap.put("ShipmentKey", oShipment.getShipment_Key());
		oMessageLineMap.put("TransactionId", sTransactionId);
		oMessageLineMap.put("UnshipFlag", "Y");

		oMessageData.getMessageLineList().add(oMessageLine);

		// send the message data to trigger the base transaction
		YFSMessageMediator oMediator = YFSMessageMediator
		.getMediator("03");

		oMediator.sendMessageToBaseTransaction(oEnv, sBaseProcessType,
				sBaseTransactionId, oMessageData);

	}

	/**
	 * This API will create and throw an exception for the specified shipment
	 */
	private void throwErrorForShipment(YFSContext oEnv, YFS_Shipment oShipment,
			String sErrorCode, Map oErrorDetails) {

		// Always throws; the fixed shipment attributes are set first and the caller's details are
		// applied after them.
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ShipmentKey", oShipment
				.getShipment_Key());

		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		oEx.setAttribute("DocumentType", oShipment
				.getDocument_Type());
		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	/**
	 * This API will create and throw an exception for the specified additional
	 * date
	 */
	private void throwErrorForAdditionalDate(YFSContext oEnv,
			YFS_Additional_Date oAdditionalDate, String sErrorCode,
			Map oErrorDetails) {

		YFCException oEx = new YFCException(sErrorCode);
		oEx
		.setAttribute("ReferenceKey", oAdditionalDate
				.getReference_Key());

		oEx.setAttribute("ReferenceType", oAdditionalDate
				.getReference_Type());
		oEx.setAttribute("DateTypeId", oAdditionalDate
				.getDate_Type_Id());
		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	/**
	 * This API will create and throw an exception for the specified shipment
	 * container
	 */
	private void throwErrorForShipmentContainer(YFSContext oEnv,
			YFS_Shipment_Container oShipmentContainer, String sErrorCode,
			Map oErrorDetails) {

		YFS_Shipment oShipment = oShipmentContainer.getShipment();

		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ShipmentKey", oShipment
				.getShipment_Key());

		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		oEx.setAttribute("ShipmentContainerKey",
				oShipmentContainer.getShipment_Container_Key());

		oEx.setAttribute("ContainerNo", oShipmentContainer
				.getContainer_No());

		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	/**
	 * This API will create and throw an exception for the specified container
	 * detail
	 */
	private void throwErrorForContainerDetail(YFSContext oEnv,
			YFS_Container_Details oContainerDetail, String sErrorCode,
			Map oErrorDetails) {

		YFS_Shipment oShipment = oContainerDetail.getShipment();

		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ContainerDetailsKey", oContainerDetail
				.getContainer_Details_Key());
		oEx.setAttribute("ShipmentKey", oShipment
				.getShipment_Key());

		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());

		oEx.setAttribute("ShipmentContainerKey",
				oContainerDetail.getShipment_Container_Key());
		// Container number, order number, line numbers and release number are only added when the
		// detail reports the related record as loaded; the keys are always added.
		if (oContainerDetail.isShipmentContainerLoaded()) {
			YFS_Shipment_Container oShipmentContainer = oContainerDetail
			.getShipmentContainer();
			oEx.setAttribute("ContainerNo", oShipmentContainer
					.getContainer_No());
		}
		oEx.setAttribute("OrderHeaderKey", oContainerDetail
				.getOrder_Header_Key());
		if (oContainerDetail.isOrderHeaderLoaded()) {
			YFS_Order_Header oOrderHeader = getOrderHeaderFromCache(oEnv,
					oContainerDetail.getOrder_Header_Key());
			if (oOrderHeader != null)
				oEx
				.setAttribute("OrderNo", oOrderHeader
						.getOrder_No());
		}
		oEx.setAttribute("OrderLineKey", oContainerDetail
				.getOrder_Line_Key());

		oEx.setAttribute("ItemID", oContainerDetail.getItem_Id());
		if (oContainerDetail.isOrderLineLoaded()) {
			YFS_Order_Line oOrderLine = getOrderLineFromCache(oEnv,
					oContainerDetail.getOrder_Line_Key());
			if (oOrderLine != null) {
				oEx.setAttribute("PrimeLineNo", Long
						.toString(oOrderLine.getPrime_Line_No()));

				oEx.setAttribute("SubLineNo", Long
						.toString(oOrderLine.getSub_Line_No()));
			}
		}
		oEx.setAttribute("OrderReleaseKey", oContainerDetail
				.getOrder_Release_Key());
		if (oContainerDetail.isOrderReleaseLoaded()) {
			YFS_Order_Release oOrderRelease = getOrderReleaseFromCache(oEnv,
					oContainerDetail.getOrder_Release_Key());
			if (oOrderRelease != null)
				oEx.setAttribute("ReleaseNo", Long
						.toString(oOrderRelease.getRelease_No()));
		}
		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	/**
	 * This API will create and throw an exception for the specified shipment
	 * line
	 */
	public void throwErrorForShipmentLine(YFSContext oEnv,
			YFS_Shipment_Line oShipmentLine, String sErrorCode, Map oErrorDetails) {

		YFS_Shipment oShipment = oShipmentLine.getShipment();
		YFCException oEx = new YFCException(sErrorCode);
		oEx.setAttribute("ShipmentLineKey", oShipmentLine
				.getShipment_Line_Key());
		oEx.setAttribute("ShipmentKey", oShipment
				.getShipment_Key());
		oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());

		oEx.setAttribute("ShipmentLineNo", Long
				.toString(oShipmentLine.getShipment_Line_No()));
		oEx.setAttribute("ShipmentSubLineNo", Long
				.toString(oShipmentLine.getShipment_Sub_Line_No()));
		oEx.setAttribute("OrderHeaderKey", oShipmentLine
				.getOrder_Header_Key());
		// OrderNo is added only when the header is loaded and found in the cache; OrderHeaderKey
		// is added in every case.
		if (oShipmentLine.isOrderHeaderLoaded()) {
			YFS_Order_Header oOrderHeader = getOrderHeaderFromCache(oEnv,
					oShipmentLine.getOrder_Header_Key());
			if (oOrderHeader != null)
				oEx
				.setAttribute("OrderNo", oOrderHeader
						.getOrder_No());
		}
		oEx.setAttribute("OrderLineKey", oShipmentLine
				.getOrder_Line_Key());

		oEx.setAttribute("ItemID", oShipmentLine.getItem_Id());

		oEx.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
		if (oShipmentLine.isOrderLineLoaded()) {
			YFS_Order_Line oOrderLine = getOrderLineFromCache(oEnv,
					oShipmentLine.getOrder_Line_Key());
			if (oOrderLine != null) {
				oEx.setAttribute("PrimeLineNo", Long
						.toString(oOrderLine.getPrime_Line_No()));

				oEx.setAttribute("SubLineNo", Long
						.toString(oOrderLine.getSub_Line_No()));
			}
		}
		oEx.setAttribute("OrderReleaseKey", oShipmentLine
				.getOrder_Release_Key());
		if (oShipmentLine.isOrderReleaseLoaded()) {
			YFS_Order_Release oOrderRelease = getOrderReleaseFromCache(oEnv,
					oShipmentLine.getOrder_Release_Key());
			if (oOrderRelease != null)
				oEx.setAttribute("ReleaseNo", Long
						.toString(oOrderRelease.getRelease_No()));
		}
		oEx.setAttributes(oErrorDetails);
		throw (oEx);
	}

	private void conditionallyDisallowCertainModifications(YFSContext oEnv,
			YFS_Shipment oShipment) {

		// if load shipments exist for the shipment, then changing the
		// destination address is not allowed.
		String sOldAddressKey = (String) oShipment
		.getOldValue(getCheckPointId(), "ToAddressKey");
		String sNewAddressKey = oShipment.getTo_Address_Key();

		// Only a change between two non-void address keys is checked; setting an address for the
		// first time or clearing it is not blocked here.
		if (!YFCObject.isVoid(sOldAddressKey)
				&& !YFCObject.isVoid(sNewAddressKey)
				&& !YFCObject.equals(sOldAddressKey, sNewAddressKey)) {
			List oLoadShipment = oShipment.getLoadShipmentList();
			// The change is rejected only when the shipment has at least one load shipment.
			if (oLoadShipment.size() > 0) {
				// throw exception
				throwErrorForShipment(oEnv, oShipment, "YDM00106", null);
			}

		}
	}

	/*
	 * deriveShipmentAttributesFromOrder determines the order header, order
	 * line and order release from the shipment element and fills the
	 * shipment attributes from them.
	 */
	private void deriveShipmentAttributesFromOrder(YFSContext oEnv,
			YFCElement oShipmentElem) {
		// The header is resolved first because the line and release lookups are scoped by it.
		YFS_Order_Header oOrderHeader = getOrderHeaderFromShipmentElement(oEnv,
				oShipmentElem);
		YFS_Order_Line oOrderLine = getOrderLineFromShipmentElement(oEnv,
				oShipmentElem, oOrderHeader);
		YFS_Order_Release oOrderRelease = getOrderReleaseFromShipmentElement(
				oEnv, oShipmentElem, oOrderHeader);

		fillShipmentAttributes(oEnv, oShipmentElem, oOrderHeader, oOrderLine,
				oOrderRelease);
	}

	private YFS_Order_Header getOrderHeaderFromShipmentElement(YFSContext oEnv,
			YFCElement oElem) {
		YFS_Order_Header oOrderHeader = null;
		String sEnterpriseCode = oElem
		.getAttribute("EnterpriseCode");
		oElem.setAttribute("EnterpriseCode", sEnterpriseCode);

		String sOrderHeaderKey = oElem
		.getAttribute("OrderHeaderKey");
		// A non-void OrderHeaderKey takes precedence; otherwise the header is looked up from the
		// element's other attributes.
		if (!YFCObject.isVoid(sOrderHeaderKey)) {
			oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, sOrderHeaderKey);
		} else {
			// get order header from the element's attributes
			oOrderHeader = YDMCacheUtil.getOrderHeader(oEnv, oElem);
		}
		return oOrderHeader;

	}

	private YFS_Order_Line getOrderLineFromShipmentElement(YFSContext oEnv,
			YFCElement oElem, YFS_Order_Header oOrderHeader) {
		YFS_Order_Line oOrderLine = null;
		String sOrderLineKey = oElem
		.getAttribute("OrderLineKey");
		if (!YFCObject.isVoid(sOrderLineKey)) {

			oOrderLine = YDMCacheUtil.getOrderLine(oEnv, sOrderLineKey,
					oOrderHeader);
		} else {

			// Missing line numbers default to 0, and both must be non-zero before a lookup by
			// numbers is tried; otherwise null is returned.
			long lPrimeLineNo = oElem.getLongAttribute("PrimeLineNo",
					0L);
			long lSubLineNo = oElem.getLongAttribute("SubLineNo", 0L);

			if (lPrimeLineNo == 0 || lSubLineNo == 0)
				return null;

			oOrderLine = YDMCacheUtil.getOrderLine(oEnv, oElem, oOrderHeader);

		}
		return oOrderLine;
	}

	private YFS_Order_Release getOrderReleaseFromShipmentElement(
			YFSContext oEnv, YFCElement oElem, YFS_Order_Header oOrderHeader) {
		YFS_Order_Release oOrderRelease = null;
		String sOrderReleaseKey = oElem
		.getAttribute("OrderReleaseKey");
		// Lookup precedence is release key, then a non-zero ReleaseNo, then ShipAdviceNo with
		// ShipNode.
		if (!YFCObject.isVoid(sOrderReleaseKey)) {

			oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv,
					sOrderReleaseKey, oOrderHeader);
		} else {

			long lReleaseNo = oElem.getLongAttribute("ReleaseNo", 0L);

			if (lReleaseNo != 0) {

				oOrderRelease = YDMCacheUtil.getOrderRelease(oEnv, oElem,
						oOrderHeader);

			} else if (!YFCCommon.isVoid(oElem
					.getAttribute("ShipAdviceNo"))) {

				// check for shipadvicenumber
				oOrderRelease = YDMCacheUtil.getOrderReleaseWithShipAdviceNo(
						oEnv, oElem.getAttribute("ShipAdviceNo"),
						oElem.getAttribute("ShipNode"));
				// The found release's key and number are written back onto the element so later
				// steps see them as if they had been supplied.
				if (oOrderRelease != null) {
					oElem.setAttribute("OrderReleaseKey",
							oOrderRelease.getOrder_Release_Key());
					oElem.setAttribute("ReleaseNo", oOrderRelease
							.getRelease_No());
					// OrderHeaderKey is written onto the element only when no header was resolved
					// before, so an existing header key is kept.
					if (oOrderHeader == null) {
						oElem.setAttribute("OrderHeaderKey",
								oOrderRelease.getOrder_Header_Key());
						oOrderHeader = oOrderRelease.getOrderHeader();
					}
				}
			}
		}
		return oOrderRelease;
	}

	/*
	 * deriveShipmentAttributes takes the first shipment line, determines its
	 * order header, order line and order release and fills the shipment
	 * attributes from them.
	 */
	private void deriveShipmentAttributes(YFSContext oEnv,
			YFCElement oShipmentElem) {

		// Just get the first line
		YFCElement elem = getFirstShipmentLineElem(oShipmentElem);
		// A shipment without lines leaves the shipment attributes as they are.
		if (elem == null) {
			return;
		}

		String sEnterpriseCode = oShipmentElem
		.getAttribute("EnterpriseCode");
		// EnterpriseCode is copied onto the line only for the order lookups and removed
		// afterwards, so it does not stay on the line element.
		elem.setAttribute("EnterpriseCode", sEnterpriseCode);

		YFS_Order_Header oOrderHeader = getOrderHeaderFromShipmentElement(oEnv,
				elem);
		YFS_Order_Line oOrderLine = getOrderLineFromShipmentElement(oEnv, elem,
				oOrderHeader);
		YFS_Order_Release oOrderRelease = getOrderReleaseFromShipmentElement(
				oEnv, elem, oOrderHeader);

		elem.removeAttribute("EnterpriseCode");

		// The attributes are filled from the shipment's first line after sorting, and the other
		// lines are not consulted.
		fillShipmentAttributes(oEnv, oShipmentElem, oOrderHeader, oOrderLine,
				oOrderRelease);
	}

	/*
	 * Sort the shipment lines by OrderNo, SubLineNo and PrimeLineNo.
	 */
	private YFCElement sortShipmentLines(YFCElement oListElement) {
		if (oListElement != null) {
			String[] oSortArray = new String[3];
			oSortArray[0] = "OrderNo";
			oSortArray[1] = "SubLineNo";
			oSortArray[2] = "PrimeLineNo";
			// Sorts the children of the element in place and returns the same element; null passes
			// through.
			oListElement.sortChildren(oSortArray, true);
		}
		return oListElement;
	}

	private YFCElement getFirstShipmentLineElem(YFCElement oShipmentElem) {
		YFCElement lines = oShipmentElem.getChildElement("ShipmentLines");
		// Sorting first makes the "first" line the lowest by the sort keys, not the first one in
		// input order.
		lines = sortShipmentLines(lines);
		// Null when the shipment has no ShipmentLines element or no ShipmentLine child.
		if (lines != null)
			return lines.getChildElement("ShipmentLine");
		return null;
	}

}
