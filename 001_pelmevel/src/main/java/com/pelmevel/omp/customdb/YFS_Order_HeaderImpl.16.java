package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.status.YFSStatusStruct;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_HeaderImpl extends YFS_Order_Header
	implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
	YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface, YCPWorkFlowConsts,
	OMPLiterals, OMPConstants, OMPErrors {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	/**
	 * Keys are order lines and values are lists of YFSStatusStruct, read when the event is built
	 * and cleared after each raiseEvent.
	 */
	private Map orderDateEvent = new HashMap();

	/**
	 * Handles a date type that has no record and whose header date is null by adding a record with
	 * a low-timestamp requested date. synchRequestedOrderDateIfOrderdateIsnotPassed covers the
	 * same four types when the header date is set.
	 */
	private void createOrderDatesIfBothAreNotPassed(List oDateTypeList, List orderDates) {
		if (!oDateTypeList.contains("MIN_SHIPMENT") && getReq_Ship_Date() == null) {
			createDateObjectForDateType(orderDates, "MIN_SHIPMENT", YTimestamp.getLowTimestamp());
		}
		if (!oDateTypeList.contains("MAX_SHIPMENT") && getReq_Cancel_Date() == null) {
			createDateObjectForDateType(orderDates, "MAX_SHIPMENT", YTimestamp.getLowTimestamp());

		}
		if (!oDateTypeList.contains("MAX_DELIVERY") && getReq_Cancel_Date() == null) {
			createDateObjectForDateType(orderDates, "MAX_DELIVERY", YTimestamp.getLowTimestamp());

		}
		if (!oDateTypeList.contains("MIN_DELIVERY") && getReq_Delivery_Date() == null) {
			createDateObjectForDateType(orderDates, "MIN_DELIVERY", YTimestamp.getLowTimestamp());

		}
	}

	/**
	 * Builds a header-level date record: the line and release keys are a single space, and the
	 * actual, expected and committed dates start at the low timestamp. A null requested date also
	 * becomes the low timestamp. The record is only added to the list passed in.
	 */
	private void createDateObjectForDateType(List orderDates, String sDateTypeId, YTimestamp oRequestedDate) {
		YFS_Order_Date orderDate = YFS_Order_Date.newInstance(getDBContext());
		orderDate.setOrder_Header_Key(getOrder_Header_Key());
		orderDate.setOrder_Line_Key(" ");
		orderDate.setOrder_Release_Key(" ");
		orderDate.setDate_Type_Id(sDateTypeId);
		if (oRequestedDate != null) {
			orderDate.setRequested_Date(oRequestedDate);
		} else {
			orderDate.setRequested_Date(YTimestamp.getLowTimestamp());
		}
		orderDate.setActual_Date(YTimestamp.getLowTimestamp());
		orderDate.setExpected_Date(YTimestamp.getLowTimestamp());
		orderDate.setCommitted_Date(YTimestamp.getLowTimestamp());
		orderDates.add(orderDate);
	}

	/**
	 * Maps ReqShipDate to MIN_SHIPMENT, ReqCancelDate to both MAX_SHIPMENT and MAX_DELIVERY, and
	 * ReqDeliveryDate to MIN_DELIVERY. A record is created only for a type that is absent from
	 * oDateTypeList.
	 */
	private void synchRequestedOrderDateIfOrderdateIsnotPassed(List oDateTypeList, List orderDates) {
		if (!oDateTypeList.contains("MIN_SHIPMENT") && getReq_Ship_Date() != null) {
			createDateObjectForDateType(orderDates, "MIN_SHIPMENT", getReq_Ship_Date());
		}
		if (!oDateTypeList.contains("MAX_SHIPMENT") && getReq_Cancel_Date() != null) {
			// a cancel date at the high timestamp is stored as the low timestamp
			if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT", YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_SHIPMENT", getReq_Cancel_Date());
		}
		if (!oDateTypeList.contains("MAX_DELIVERY") && getReq_Cancel_Date() != null) {
			if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
				createDateObjectForDateType(orderDates, "MAX_DELIVERY", YTimestamp.getLowTimestamp());
			else
				createDateObjectForDateType(orderDates, "MAX_DELIVERY", getReq_Cancel_Date());
		}
		if (!oDateTypeList.contains("MIN_DELIVERY") && getReq_Delivery_Date() != null) {
			createDateObjectForDateType(orderDates, "MIN_DELIVERY", getReq_Delivery_Date());
		}
	}

	/**
	 * Keeps the header's requested ship, cancel and delivery dates in step with the order-level
	 * MIN_SHIPMENT, MAX_SHIPMENT, MIN_DELIVERY and MAX_DELIVERY records of an existing order. A
	 * value is copied only when one side changed and the other did not; when both changed, or
	 * neither, nothing is copied.
	 */
	private void synchRequestedDateForExistingRecord() {
		List orderDates = getOrderDateList();
		YFS_Order_Date oMinShipOrderDate = null;
		YFS_Order_Date oMaxShipOrderDate = null;
		YFS_Order_Date oMinDeliveryOrderDate = null;
		YFS_Order_Date oMaxDeliveryOrderDate = null;
		Iterator i = orderDates.iterator();
		// If more than one record has the same type, the last one seen is the one synched.
		while (i.hasNext()) {
			YFS_Order_Date oOrderDate = (YFS_Order_Date) i.next();
			String sDateTypeId = oOrderDate.getDate_Type_Id();
			if (YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT"))
				oMinShipOrderDate = oOrderDate;
			if (YFCUtils.equals(sDateTypeId, "MAX_SHIPMENT"))
				oMaxShipOrderDate = oOrderDate;
			if (YFCUtils.equals(sDateTypeId, "MAX_DELIVERY"))
				oMaxDeliveryOrderDate = oOrderDate;
			if (YFCUtils.equals(sDateTypeId, "MIN_DELIVERY"))
				oMinDeliveryOrderDate = oOrderDate;
		}

		if (oMinShipOrderDate != null) {
			// Only the header changed, so its value is pushed down; a null ship date is stored as
			// the low timestamp.
			if (hasAttributeChanged("", "ReqShipDate")
					&& !oMinShipOrderDate.hasAttributeChanged("",
							"RequestedDate")) { // order date has not changed
				if (getReq_Ship_Date() != null)
					oMinShipOrderDate.setRequested_Date(getReq_Ship_Date());
				else
					oMinShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
			}
			// Only the date record changed, so its value is pulled up. A void or low-timestamp
			// date means no date, so the header date goes back to null.
			if (!hasAttributeChanged("", "ReqShipDate")
					&& oMinShipOrderDate.hasAttributeChanged("",
							"RequestedDate")) {
				if (!YFCCommon.isVoid(oMinShipOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinShipOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(), true))
					super.setReq_Ship_Date(oMinShipOrderDate.getRequested_Date());
				else
					setReq_Ship_Date(null);
			}
		} else {
			// With no MIN_SHIPMENT record, one is created only when the header date changed. A
			// null ship date gives a low-timestamp requested date.
			if (hasAttributeChanged("", "ReqShipDate")) {
				createDateObjectForDateType(orderDates,
						"MIN_SHIPMENT", getReq_Ship_Date());
			}
		}
		// ReqCancelDate feeds both MAX_SHIPMENT and MAX_DELIVERY. New records are created only
		// when neither exists; when just one exists, only that one is updated.
		if (oMaxShipOrderDate == null && oMaxDeliveryOrderDate == null) {
			if (hasAttributeChanged("", "ReqCancelDate")
					&& (oMaxShipOrderDate == null || oMaxDeliveryOrderDate == null)) {
				if(oMaxShipOrderDate == null){
					// a cancel date at the high timestamp is stored as the low timestamp
					if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
						createDateObjectForDateType(orderDates,
								"MAX_SHIPMENT", YTimestamp.getLowTimestamp());
					else
						createDateObjectForDateType(orderDates,
							"MAX_SHIPMENT", getReq_Cancel_Date());
				}
				if(oMaxDeliveryOrderDate == null){
					if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
						createDateObjectForDateType(orderDates,
								"MAX_DELIVERY", YTimestamp.getLowTimestamp());
					else
						createDateObjectForDateType(orderDates,
							"MAX_DELIVERY", getReq_Cancel_Date());
				}
			}
		} else {
			if (oMaxShipOrderDate != null
					&& hasAttributeChanged("",
							"ReqCancelDate")
					&& !oMaxShipOrderDate.hasAttributeChanged("",
							"RequestedDate")) {
				if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
					oMaxShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
				else
					oMaxShipOrderDate.setRequested_Date(getReq_Cancel_Date());
			}
			if (oMaxDeliveryOrderDate != null
					&& hasAttributeChanged("", "ReqCancelDate")
					&& !oMaxDeliveryOrderDate.hasAttributeChanged("",
							"RequestedDate")) {
				if (YFCDateUtils.EQ(getReq_Cancel_Date(), YTimestamp.getHighTimestamp(), true))
					oMaxDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
				else
					oMaxDeliveryOrderDate.setRequested_Date(getReq_Cancel_Date());
			}
			// Only MAX_DELIVERY flows back up to the cancel date. A change made to MAX_SHIPMENT
			// alone is never copied to the header.
			if (oMaxDeliveryOrderDate != null
					&& !hasAttributeChanged("", "ReqCancelDate")
					&& oMaxDeliveryOrderDate.hasAttributeChanged(
							"", "RequestedDate")) {
				// This reverses the cancel-date mapping. A void or low-timestamp MAX_DELIVERY sets
				// the cancel date back to the high timestamp, not to null as happens for the ship
				// and delivery dates.
				if (!YFCCommon.isVoid(oMaxDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMaxDeliveryOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(), true))
					setReq_Cancel_Date(oMaxDeliveryOrderDate.getRequested_Date());
				else
					setReq_Cancel_Date(YTimestamp.getHighTimestamp());
			}
		}
		if (oMinDeliveryOrderDate != null) {
			if (hasAttributeChanged("", "ReqDeliveryDate")
					&& !oMinDeliveryOrderDate.hasAttributeChanged(
							"", "RequestedDate")) {
				if (getReq_Delivery_Date() != null)
					oMinDeliveryOrderDate.setRequested_Date(getReq_Delivery_Date());
				else
					oMinDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
			}
			// Mirrors the ship-date rule: a void or low-timestamp record clears the header
			// delivery date to null.
			if (!hasAttributeChanged("", "ReqDeliveryDate")
					&& oMinDeliveryOrderDate.hasAttributeChanged("",
							"RequestedDate")) {
				if (!YFCCommon.isVoid(oMinDeliveryOrderDate.getRequested_Date()) && !YFCDateUtils.EQ(oMinDeliveryOrderDate.getRequested_Date(),YTimestamp.getLowTimestamp(), true))
					super.setReq_Delivery_Date(oMinDeliveryOrderDate.getRequested_Date());
				else
					setReq_Delivery_Date(null);
			}
		} else {
			if (hasAttributeChanged("", "ReqDeliveryDate")) {
				createDateObjectForDateType(orderDates,
						"MIN_DELIVERY", getReq_Delivery_Date());
			}
		}
	}

	/**
	 * The enterprise code is answered from the enterprise key.
	 */
	@Override
	public String getEnterprise_Code() {
		return getEnterpriseKey();
	}

	public List getRequestLines() {
		return getStatusCollection();
	}

	/**
	 * Does nothing unless the header flag is "Y". After the flag is checked, the collected moves
	 * are cleared and the flag is reset to "N", whether or not the event configuration required
	 * raising the event. This stops the same changes from being published twice.
	 */
	private void raiseEvent() {
		if (!YFCCommon.equals(getAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired"), "Y"))
			return;

		YFSEventManager oEventManager = new YFSEventManager();
		String sTranId = getOrderChangeTransactionId((YFSContext) getDBContext());
		boolean bEventRequired = oEventManager.isRaiseEventReqd((YFSContext) getDBContext(), sTranId,"ON_ORDER_RELEASE_STATUS_CHANGE");
		cat.debug("isEventRequired: " + bEventRequired + ":" + sTranId);
		if (bEventRequired) {
			YFCDocument in = createOutputDoc(sTranId);
			// The document is serialised only when verbose logging is on.
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Event XML:" + in.getString());
			oEventManager.raiseEvent((YFSContext) getDBContext(), getOrderHeaderBuf((YFSContext) getDBContext()), in, sTranId, "ON_ORDER_RELEASE_STATUS_CHANGE", null);
		}
		orderDateEvent.clear();
		setAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired", "N");
	}

	/**
	 * Builds the event document from the template configured for this enterprise and document
	 * type. A missing template raises YFS10379 carrying the transaction and event ids. Lines are
	 * written only for an OrderLines child of the template.
	 */
	private YFCDocument createOutputDoc(String sTranId) {
		Map bufParams = new HashMap();
		bufParams.put("EnterpriseCode", getEnterprise_Key());
		bufParams.put("DocumentType", getDocument_Type());

		YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate((YFSContext) getDBContext(), sTranId, "ON_ORDER_RELEASE_STATUS_CHANGE", bufParams);
		if (templateDoc == null){
			YFCException ex = new YFCException("YFS10379");
			ex.setAttribute("TransactionId", sTranId);
			ex.setAttribute("EventId", "ON_ORDER_RELEASE_STATUS_CHANGE");
			throw ex;
		}

		YFCElement template = templateDoc.getDocumentElement();

		YFCDocument inDoc = YFCDocument.createDocument("Order");
		YFCElement root = inDoc.getDocumentElement();
		getMyXML(root, template);
		if (template == null) {
			getOrderLinesXMLForEventGeneration(root, null);
		} else {
			Iterator i = template.getChildren();
			while (i.hasNext()) {
				YFCElement tmpNode = (YFCElement) i.next();
				String tagName = tmpNode.getTagName();

				if ("OrderLines".equals(tagName)) {
					getOrderLinesXMLForEventGeneration(root, tmpNode);
				}
			}
		}

		return inDoc;

	}

	/**
	 * Writes one OrderLine for each key of orderDateEvent, followed by that line's status moves
	 * when the template names FromOrderReleaseStatuses. Line order follows HashMap iteration, so
	 * it is not fixed.
	 */
	private void getOrderLinesXMLForEventGeneration(YFCElement order, YFCElement template) {
		YFCElement orderLines = order.getOwnerDocument().createElement("OrderLines");
		order.appendChild(orderLines);
		YFCElement OrderLineTemplate = (template == null) ? null : template.getChildElement("OrderLine", true);

		Collection col = orderDateEvent.keySet();
		Iterator i = col.iterator();
		while (i.hasNext()) {
			YFS_Order_Line anObj = (YFS_Order_Line) i.next();
			YFCElement orderLine = anObj.getXML(orderLines.getOwnerDocument(), OrderLineTemplate);
			orderLines.appendChild(orderLine);
			List colStruct = (List) orderDateEvent.get(anObj);
			Iterator iter = OrderLineTemplate.getChildren();
			while (iter.hasNext()) {
				YFCElement tmpNode = (YFCElement) iter.next();
				String tagName = tmpNode.getTagName();

				if ("FromOrderReleaseStatuses".equals(tagName)) {
					getFromOrderReleaseStatusXML(orderLine, tmpNode, colStruct);
				}
			}

		}

	}

	/**
	 * For each move, writes the source status, or an empty element when the move has no source. It
	 * then adds the computed attributes, the source schedule if the template has one, and finally
	 * the targets.
	 */
	private void getFromOrderReleaseStatusXML(YFCElement orderLine, YFCElement template, List colStruct) {
		YFCElement fromOrderReleaseStatuses = orderLine.getOwnerDocument().createElement("FromOrderReleaseStatuses");
		orderLine.appendChild(fromOrderReleaseStatuses);
		YFCElement fromOrderReleaseStatusTemplate = (template == null) ? null : template.getChildElement("FromOrderReleaseStatus", true);
		Iterator i = colStruct.iterator();
		while (i.hasNext()) {
			YFSStatusStruct statusStruct = (YFSStatusStruct) i.next();
			YFS_Order_Release_Status oFromStatus = statusStruct.oFromStatus;
			YFCElement fromOrderReleaseStatus;
			if (oFromStatus == null) {
				fromOrderReleaseStatus = fromOrderReleaseStatuses.getOwnerDocument().createElement("FromOrderReleaseStatus");
			} else {
				fromOrderReleaseStatus = oFromStatus.getXML(fromOrderReleaseStatuses.getOwnerDocument(), fromOrderReleaseStatusTemplate, "FromOrderReleaseStatus");
			}

			getOtherFromReleaseStatusAttributes(statusStruct, fromOrderReleaseStatus, fromOrderReleaseStatusTemplate);

			fromOrderReleaseStatuses.appendChild(fromOrderReleaseStatus);
			Iterator iter = fromOrderReleaseStatusTemplate.getChildren();
			while (iter.hasNext()) {
				YFCElement tmpNode = (YFCElement) iter.next();
				String tagName = tmpNode.getTagName();
				if ("FromOrderLineSchedule".equals(tagName)) {
					YFCElement fromOrderLineSchedule;
					if (oFromStatus != null) {
						fromOrderLineSchedule = oFromStatus.getSchedule().getXML(fromOrderReleaseStatus.getOwnerDocument(), tmpNode, "FromOrderLineSchedule");
					} else {
						fromOrderLineSchedule = fromOrderReleaseStatus.getOwnerDocument().createElement("FromOrderLineSchedule");
					}
					fromOrderReleaseStatus.appendChild(fromOrderLineSchedule);
				}
			}
			getToOrderReleaseStatusesXML(fromOrderReleaseStatus, fromOrderReleaseStatusTemplate, statusStruct.toStatusMap);
		}
	}

	/**
	 * DatesChanged and MovedQty are computed from the move and are added only when the template
	 * names them.
	 */
	private void getOtherFromReleaseStatusAttributes(YFSStatusStruct statusStruct, YFCElement fromOrderReleaseStatus, YFCElement fromOrderReleaseStatusTemplate) {
		if (fromOrderReleaseStatusTemplate == null)
			return;
		if (fromOrderReleaseStatusTemplate.hasAttribute("DatesChanged")) {
			String sDatesChanged = getDatesChanged(statusStruct);
			fromOrderReleaseStatus.setAttribute("DatesChanged", sDatesChanged);
		}
		if (fromOrderReleaseStatusTemplate.hasAttribute("MovedQty")) {
			fromOrderReleaseStatus.setDoubleAttribute("MovedQty", statusStruct.dMoveQty);
		}
	}

	/**
	 * Returns "Y" when a move has a source but no targets, or targets but no source, or when any
	 * target is void. It also returns "Y" when any target's expected ship or delivery date differs
	 * from the source's, with null against a set date counting as a difference. Example: equal
	 * ship dates, source delivery date set, target delivery date null gives "Y".
	 */
	private String getDatesChanged(YFSStatusStruct statusStruct) {
		String sDatesChanged = "N";
		if (statusStruct.oFromStatus == null && statusStruct.toStatusMap.size() > 0)
			return "Y";
		if (statusStruct.oFromStatus != null && statusStruct.toStatusMap.size() == 0)
			return "Y";
		YTimestamp fromESD = statusStruct.oFromStatus.getSchedule().getExpected_Shipment_Date();
		YTimestamp fromEDD = statusStruct.oFromStatus.getSchedule().getExpected_Delivery_Date();
		Iterator iter = statusStruct.toStatusMap.keySet().iterator();
		while (iter.hasNext()) {
			YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status) iter.next();
			if (YFCCommon.isVoid(oToStatus)) {
				return "Y";
			}
			YTimestamp toESD = oToStatus.getSchedule().getExpected_Shipment_Date();
			YTimestamp toEDD = oToStatus.getSchedule().getExpected_Delivery_Date();
			if (fromESD == null && toESD != null)
				return "Y";
			if (fromESD != null && toESD == null)
				return "Y";
			if (fromESD != null && !fromESD.equals(toESD))
				return "Y";
			if (fromEDD == null && toEDD != null)
				return "Y";
			if (fromEDD != null && toEDD == null)
				return "Y";
			if (fromEDD != null && !fromEDD.equals(toEDD))
				return "Y";
		}
		return sDatesChanged;
	}

	/**
	 * The ToOrderReleaseStatuses element is appended whenever the template names it, and it stays
	 * empty when toStatusMap has no entries.
	 */
	private void getToOrderReleaseStatusesXML(YFCElement fromOrderReleaseStatus, YFCElement fromOrderReleaseStatusTemplate, Map toStatusMap) {
		Iterator iter = fromOrderReleaseStatusTemplate.getChildren();
		while (iter.hasNext()) {
			YFCElement tmpNode = (YFCElement) iter.next();
			String tagName = tmpNode.getTagName();
			if ("ToOrderReleaseStatuses".equals(tagName)) {
				YFCElement toOrderReleaseStatuses = fromOrderReleaseStatus.getOwnerDocument().createElement("ToOrderReleaseStatuses");
				if (toStatusMap.size() > 0) {
					getToOrderReleaseStatusXML(toOrderReleaseStatuses, tmpNode, toStatusMap);
				}
				fromOrderReleaseStatus.appendChild(toOrderReleaseStatuses);
			}
		}

	}

}
