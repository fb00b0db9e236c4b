package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.YFSChargeUtils;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.schedule.YFSUnSchedule;
import com.pelmevel.omp.business.order.status.YFSMoveStatusManager;
import com.pelmevel.omp.customdbhelper.YFSGetXMLHelper;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Reference_Table;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiColonyHelper;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFSManageOrderCancellations implements OMPLiterals,
		YFSAPILiterals, YFSConsts, YFSErrors, YFSTransactionEvents,
		YFSStatusDefns, Comparator, OMPConstants {

	/**
	 * Maps a split-from line key to the collection of new lines made from it.
	 */
	Map colNewLinesMap = new HashMap();
	/**
	 * Header key mapped to a map from status entry to cumulative Double quantity. It stays null
	 * until assigned.
	 */
	Map _cancelOrderMap = null;
	List _colUnscheduleInventoryStatus = null;
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFSManageOrderCancellations.class);

	private double unscheduleQty(YFSContext oEnv, YFS_Order_Line oLine,
			YFS_Order_Release_Status oFromSts, double dTotalToCancel) {
		double dToMoveQty = dTotalToCancel;
		YFS_Order_Header oOrder = oLine.getOrder();
		String sTransactionId = oOrder.getUnScheduleTransactionId(oEnv);
		// Lines outside item group PROD move with the create transaction to base status 1100
		// instead of the unschedule transaction and 1310.
		if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
			sTransactionId = oOrder.getCreateTransactionId(oEnv);
		}
		YFSMoveStatusStruct oMoveStruct = YFSManageOrder.fillMoveStatusStruct(
				oEnv, oOrder, oLine, _colUnscheduleInventoryStatus, null,
				sTransactionId);

		oMoveStruct.sToBaseStatus = "1310";
		if (!YFCCommon.equals(oLine.getItem_Group_Code(), "PROD")) {
			oMoveStruct.sToBaseStatus = "1100";
		}

		oMoveStruct.oToScheduleOverrideAttributes = YFSUnSchedule
				.getToScheduleAttributes(oEnv, oLine,
						oFromSts.getSchedule());

		// The caller gets the quantity reported by moveStatus, not the quantity requested.
		double dMovedQty = YFSMoveStatusManager.getInstance().moveStatus(oEnv,
				oMoveStruct, oFromSts, dTotalToCancel);

		// Set only after the move.
		oLine.setAttribute("PropagateForward", "N");
		return dMovedQty;
	}

	/**
	 * Builds an unsaved copy of the entry line, with a substitution template when the override
	 * changes the item. It is added to the order with Action CREATE and, unless the override gives
	 * SubLineNo, a sub line number from SEQ_YFS_SUB_LINE_NO.
	 */
	public YFS_Order_Line getBaseNewLine(YFSContext oEnv,
			YFS_Order_Header oOrder, YFS_Order_Line oEntryLine,
			YFCElement eOverride, String sPropagationUpRequired) {
		YFCDocument outDoc = null;
		YFCElement template = null;
		if ((eOverride != null)
				&& (isItemSusbstituted(oEntryLine, eOverride)))
			template = getSplitLineTemplate(oEnv, oOrder, true);
		else {
			template = getSplitLineTemplate(oEnv, oOrder, false);
		}

		if (cat.isVerboseEnabled()) {
			cat
					.verbose("Template that will be used to extract XML from old line line: "
							+ template);
		}
		// The template has to name ItemGroupCode so the copied XML carries it.
		if (!template.hasAttribute("ItemGroupCode")) {
			template.setAttribute("ItemGroupCode", "");
		}
		outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());

		YFCElement newXML = oEntryLine.getXML(outDoc, template);

		YFSChargeUtils.massageXMLForLineTaxReferences(newXML);
		YFSGetXMLHelper.massageXMLForCustomAttributes(newXML);
		YFCNodeList orderLineOptionList = newXML
				.getElementsByTagName("OrderLineOption");
		int j = 0;
		for (j = 0; j < orderLineOptionList.getLength(); j++) {
			YFSGetXMLHelper
					.massageXMLForCustomAttributes((YFCElement) orderLineOptionList
							.item(j));
		}
		if (cat.isVerboseEnabled()) {
			cat.verbose("XML that will be used to create new line: " + newXML);
		}
		YFS_Order_Line oBaseNewLine = YFS_Order_Line.newInstance(oEnv);
		oBaseNewLine.setOrder_Header_Key(oOrder.getOrder_Header_Key());

		oBaseNewLine.setOrder(oOrder);
		oBaseNewLine.getOrderLineKeyGenerateIfReq();

		oOrder.addOrderLine(oBaseNewLine);

		YFCElement eChildOrderLineRelationships = newXML
				.getChildElement("ChildOrderLineRelationships");
		YFCElement eParentOrderLineRelationships = newXML
				.getChildElement("ParentOrderLineRelationships");

		// Relationships are detached while the line reads the XML and
		// re-attached afterwards so they can be recreated at order level.
		if (eChildOrderLineRelationships != null) {
			newXML.removeChild(eChildOrderLineRelationships);
		}
		if (eParentOrderLineRelationships != null) {
			newXML.removeChild(eParentOrderLineRelationships);
		}

		oBaseNewLine.readXML(newXML);

		if (eChildOrderLineRelationships != null) {
			newXML.appendChild(eChildOrderLineRelationships);
		}
		if (eParentOrderLineRelationships != null) {
			newXML.appendChild(eParentOrderLineRelationships);
		}

		// Split quantity and line total copied from the entry line start again at zero.
		oBaseNewLine.setSplit_Qty(0.0D);
		oBaseNewLine.setLine_Total(0.0D);

		oBaseNewLine.setOrig_Order_Line_Key(oEntryLine.getOrder_Line_Key());

		oBaseNewLine.setChained_From_Order_Line_Key(oEntryLine
				.getChained_From_Order_Line_Key());

		oBaseNewLine.setChained_From_Order_Header_Key(oEntryLine
				.getChained_From_Order_Header_Key());

		// The entry line's sequence number seeds getLineSeqNo, whose result replaces it.
		oBaseNewLine.setLine_Seq_No(oEntryLine.getLine_Seq_No());
		String sSeqNo = getLineSeqNo(oEnv, oBaseNewLine);
		oBaseNewLine.setLine_Seq_No(sSeqNo);
		oBaseNewLine.setOrder(oOrder);
		if (!YFCCommon.isVoid(oEntryLine.getBundle_Parent_Order_Line_Key())) {
			oBaseNewLine.setBundle_Parent_Order_Line_Key(oEntryLine
					.getBundle_Parent_Order_Line_Key());

			// The new line joins the bundle parent's component list along with the parent key.
			oEntryLine.getBundleParentLine()
					.getBundleComponentLineList().add(oBaseNewLine);
		}

		if (eOverride != null) {
			// Attributes that are present but empty are stripped before the override is read.
			fixOverrideXML(eOverride);
			oBaseNewLine.readXML(eOverride);
			YFCElement eLineTranQty = eOverride
					.getChildElement("SplitLineTranQuantity");

			if (eLineTranQty != null) {
				String sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");
				if (YFCCommon.isVoid(sTranUOM)) {
					// An empty transactional UOM becomes a single space. It also becomes the
					// ordering UOM when OrderingUOM is empty.
					sTranUOM = " ";
				}
				String sOrderingUOM = eLineTranQty.getAttribute("OrderingUOM");
				if (YFCCommon.isVoid(sOrderingUOM)) {
					oBaseNewLine.setOrdering_UOM(sTranUOM);
				}

				YFSQtyUomConversion oConv = new YFSQtyUomConversion();
				oConv.setSplitLineInvQtys(oEnv, oBaseNewLine, eOverride);
			}
			// References flagged Copied=Y are dropped from the new line.
			adjustReferences(oBaseNewLine.getOrderLineReferenceList());

			oBaseNewLine.getDriverDate();
			oBaseNewLine.setEarliestDeliveryDate();
			oBaseNewLine.setEarliestShipDate();

			YFSOrderLineValidator.getInstance().synchEarliestShipAndDeliveryDates(
					oEnv, oOrder, oBaseNewLine);
			if (YFCUtils.isVoid(eOverride.getAttribute("SubLineNo"))) {
				oBaseNewLine
						.setSub_Line_No(YSCMultiColonyHelper
								.getNextDBSeqNo(oEnv, "SEQ_YFS_SUB_LINE_NO", 5,
										oOrder.getEnterprise_Code()));
			}
		} else {
			oBaseNewLine.setSub_Line_No(YSCMultiColonyHelper.getNextDBSeqNo(
					oEnv, "SEQ_YFS_SUB_LINE_NO", 5, oOrder
							.getEnterprise_Code()));
		}

		oBaseNewLine.setAction("CREATE");
		oBaseNewLine.setPropagation_To_Parent_Required(sPropagationUpRequired);

		// Keys on the relationship XML have to point at the new line before order-level records
		// are built from them, so these two calls keep this order.
		if ((eChildOrderLineRelationships != null)
				|| (eParentOrderLineRelationships != null)) {
			setNecessaryAttributesOnOrderLineRelationships(oBaseNewLine,
					newXML);
			readOrderLineRelationshipsonOrderlevel(oEnv, newXML, oOrder);
			oOrder.pushOrderLineRelationshipToOrderLine(oEnv, true);
		}

		return oBaseNewLine;
	}

	private void readOrderLineRelationshipsonOrderlevel(YFSContext oEnv,
			YFCElement newXML, YFS_Order_Header oOrder) {
		// One record with DBAction Create is added per relationship element, taking its keys from
		// the attributes set just before.
		YFCNodeList oOrderLineRelationshipList = newXML
				.getElementsByTagName("OrderLineRelationship");
		for (int i = 0; i < oOrderLineRelationshipList.getLength(); i++) {
			YFCElement eOrderLineRel = (YFCElement) oOrderLineRelationshipList
					.item(i);
			YFS_Order_Line_Relationship oRelationship = YFS_Order_Line_Relationship
					.newInstance(oEnv);

			oRelationship.setChild_Order_Line_Key(eOrderLineRel
					.getAttribute("ChildOrderLineKey"));
			oRelationship.setParent_Order_Line_Key(eOrderLineRel
					.getAttribute("ParentOrderLineKey"));
			oRelationship.setOrder_Header_Key(eOrderLineRel
					.getAttribute("OrderHeaderKey"));
			oRelationship.setRelationship_Type(eOrderLineRel
					.getAttribute("RelationshipType"));
			oRelationship.setDBAction("Create");
			oRelationship.setOrder(oOrder);
			oOrder.addOrderLineRelationship(oRelationship);
		}
	}

	private void setNecessaryAttributesOnOrderLineRelationships(
			YFS_Order_Line baseNewLine, YFCElement newXML) {
		YFCNodeList oOrderLineRelationshipList = newXML
				.getElementsByTagName("OrderLineRelationship");
		for (int i = 0; i < oOrderLineRelationshipList.getLength(); i++) {
			YFCElement eOrderLineRel = (YFCElement) oOrderLineRelationshipList
					.item(i);
			// A ParentLine child puts the new line on the child side and a ChildLine child puts it
			// on the parent side. Elements with neither are left unchanged.
			if (eOrderLineRel.getChildElement("ParentLine") != null) {
				eOrderLineRel.setAttribute("ChildOrderLineKey", baseNewLine
						.getOrder_Line_Key());
			} else if (eOrderLineRel.getChildElement("ChildLine") != null)
				eOrderLineRel.setAttribute("ParentOrderLineKey", baseNewLine
						.getOrder_Line_Key());
		}
	}

	/**
	 * Walks every new line in colNewLinesMap and skips null keys.
	 */
	private void adjustSchedules(YFSContext oEnv) {
		Set fromSplitLineKeys = this.colNewLinesMap.keySet();

		cat.debug(">>>>>>>> INSIDE ADJUST SCHEDULES >>>>>>>>>>>>");
		Iterator i = fromSplitLineKeys.iterator();
		while (i.hasNext()) {
			String sKey = (String) i.next();
			if (sKey != null) {
				Collection colNewLines = (Collection) this.colNewLinesMap
						.get(sKey);
				Iterator j = colNewLines.iterator();

				while (j.hasNext()) {
					YFS_Order_Line oNewLine = (YFS_Order_Line) j.next();
					List colModifiedScheduleList = oNewLine
							.getModifiedScheduleList();

					// With no input schedules, the built schedules become the modified list
					// unchanged.
					if (colModifiedScheduleList.size() <= 0) {
						cat
								.debug("######### NO OVERRIDE SCHEDULE RETURNING BUILT LIST ###########");
						colModifiedScheduleList.addAll(oNewLine
								.getBuiltScheduleList());
					} else {
						applyInputSchedule(oEnv, oNewLine);
					}
				}
			}
		}
	}

	/**
	 * Replaces the line's input schedules with schedules merged from its built list.
	 */
	private void applyInputSchedule(YFSContext oEnv, YFS_Order_Line oNewLine) {
		List colBuiltScheduleList = oNewLine.getBuiltScheduleList();

		List colMergedScheduleList = new ArrayList();

		Iterator i = colBuiltScheduleList.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSuggestedSchedule = (YFS_Order_Line_Schedule) i
					.next();

			// Only schedules neither chained nor released are merged with the input.
			if ((YFCUtils.isVoid(oSuggestedSchedule
					.getChained_To_Order_Line_Key()))
					&& (YFCUtils.isVoid(oSuggestedSchedule
							.getOrder_Release_Key()))) {
				if (cat.isDebugEnabled()) {
					cat.debug("^^^^^^^^^^^ MERGING SCHEDULE SUGGESTED:"
							+ oSuggestedSchedule.getTag_Number());
				}
				double dRemainingQty = mergeWithInputSchedule(oEnv, oNewLine,
						oSuggestedSchedule, colMergedScheduleList);

				// Suggested quantity not covered by input is kept under the suggested schedule's
				// own tag.
				if (YFCDoubleUtils.greaterThan(dRemainingQty, 0.0D)) {
					appendToMergedScheduleList(oEnv, colMergedScheduleList,
							oSuggestedSchedule, dRemainingQty);
				}
			} else {
				// Once a built schedule is chained or released, the input schedules are dropped.
				// Later unchained schedules are then kept at their full quantity and nothing is
				// left to validate.
				oNewLine.getModifiedScheduleList().clear();

				appendToMergedScheduleList(oEnv, colMergedScheduleList,
						oSuggestedSchedule, oSuggestedSchedule
								.getChange_In_Quantity());
				if (cat.isDebugEnabled())
					cat.debug("^^^^^^^^^^^ NO NEED TO MERGE ADDING AS IS:"
							+ oSuggestedSchedule.getTag_Number());
			}
		}
		// Any input schedule still above zero asked for more than the built schedules hold, so
		// this throws YFS10377 before the merged list replaces the input.
		validateScheduleListForNewLine(oNewLine, oNewLine
				.getModifiedScheduleList());
		oNewLine.getModifiedScheduleList().clear();

		if (cat.isDebugEnabled()) {
			cat.debug("VVVVVVVVVVVVVVV SIZE OF colMergedScheduleList:"
					+ colMergedScheduleList.size());
		}
		oNewLine.getModifiedScheduleList().addAll(colMergedScheduleList);
	}

	/**
	 * Covers the suggested quantity from the input schedules in list order and mutates both sides.
	 * Suggested 10 with inputs 4 and 8 appends 4, then 6, under each input's tag; the second input
	 * keeps 2 and the method returns 0.
	 */
	private double mergeWithInputSchedule(YFSContext oEnv,
			YFS_Order_Line oNewLine,
			YFS_Order_Line_Schedule oSuggestedSchedule, List colMergedScheduleList) {
		Iterator i = oNewLine.getModifiedScheduleList().iterator();

		// Consumes input schedule quantities until the suggested quantity is covered.
		while ((i.hasNext())
				&& (YFCDoubleUtils.greaterThan(oSuggestedSchedule
						.getChange_In_Quantity(), 0.0D))) {
			YFS_Order_Line_Schedule oInputSchedule = (YFS_Order_Line_Schedule) i
					.next();

			if (YFCDoubleUtils.greaterThanEqualTo(oInputSchedule
					.getChange_In_Quantity(), oSuggestedSchedule
					.getChange_In_Quantity())) {
				appendToMergedScheduleList(oEnv, colMergedScheduleList,
						oInputSchedule, oSuggestedSchedule
								.getChange_In_Quantity());

				oInputSchedule.setChange_In_Quantity(oInputSchedule
						.getChange_In_Quantity()
						- oSuggestedSchedule.getChange_In_Quantity());
				oSuggestedSchedule.setChange_In_Quantity(0.0D);
			} else {
				appendToMergedScheduleList(oEnv, colMergedScheduleList,
						oInputSchedule, oInputSchedule
								.getChange_In_Quantity());

				oSuggestedSchedule.setChange_In_Quantity(oSuggestedSchedule
						.getChange_In_Quantity()
						- oInputSchedule.getChange_In_Quantity());
				oInputSchedule.setChange_In_Quantity(0.0D);
			}
		}
		return oSuggestedSchedule.getChange_In_Quantity();
	}

	private void appendToMergedScheduleList(YFSContext oEnv,
			List colMergedScheduleList, YFS_Order_Line_Schedule oInputSchedule,
			double dQty) {
		boolean bFound = false;
		Iterator i = colMergedScheduleList.iterator();

		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
					.next();

			// Quantities are summed by tag number, so every entry with the same tag gets dQty
			// added.
			if (YFCUtils.equals(oSchedule.getTag_Number(), oInputSchedule
					.getTag_Number())) {
				bFound = true;
				oSchedule.setChange_In_Quantity(oSchedule
						.getChange_In_Quantity()
						+ dQty);
			}
		}
		if (!bFound) {
			// A new entry copies the keys, chaining and release of the source schedule, with
			// Schedule_No 0.
			YFS_Order_Line_Schedule oNewSchedule = YFS_Order_Line_Schedule
					.newInstance(oEnv);

			oNewSchedule.setChange_In_Quantity(dQty);
			oNewSchedule.setTag_Number(oInputSchedule.getTag_Number());
			oNewSchedule.setSchedule_No(0L);
			oNewSchedule.setOrder_Header_Key(oInputSchedule
					.getOrder_Header_Key());
			oNewSchedule.setOrder_Line_Key(oInputSchedule.getOrder_Line_Key());
			if (cat.isDebugEnabled()) {
				cat.debug(" SCHEDULE CHAINED TO LINE KEY:"
						+ oInputSchedule.getChained_To_Order_Line_Key());
			}
			oNewSchedule.setChained_To_Order_Line_Key(oInputSchedule
					.getChained_To_Order_Line_Key());

			oNewSchedule.setOrder_Release_Key(oInputSchedule
					.getOrder_Release_Key());
			colMergedScheduleList.add(oNewSchedule);
		}
	}

	private void validateScheduleListForNewLine(YFS_Order_Line oNewLine,
			List colModifiedSchedules) {
		Iterator i = colModifiedSchedules.iterator();
		while (i.hasNext()) {
			YFS_Order_Line_Schedule oSchedule = (YFS_Order_Line_Schedule) i
					.next();
			if (YFCDoubleUtils.greaterThan(oSchedule.getChange_In_Quantity(),
					0.0D)) {
				// ScheduleQuantity is rounded, while Difference holds the raw value.
				YFCException ex = new YFCException("YFS10377");
				ex.setAttribute("OrderHeaderKey", oNewLine
						.getOrder_Header_Key());
				ex.setAttribute("OrderLineKey", oNewLine.getOrder_Line_Key());
				ex.setAttribute("TagNumber", oSchedule.getTag_Number());
				ex.setAttribute("ScheduleQuantity", String
						.valueOf(YFCDoubleUtils.roundOff(oSchedule
								.getChange_In_Quantity())));
				ex.setAttribute("Difference", String.valueOf(oSchedule
						.getChange_In_Quantity()));

				throw ex;
			}
		}
	}

	private void adjustReferences(List colReferences) {
		Iterator i = colReferences.iterator();
		while (i.hasNext()) {
			YFS_Reference_Table oReference = (YFS_Reference_Table) i.next();
			if (YFCUtils.equals(
					(String) oReference.getAttribute("Copied"), "Y"))
				i.remove();
		}
	}

	/**
	 * Removes these attributes when present but empty, so only non-empty override values reach
	 * readXML.
	 */
	private void fixOverrideXML(YFCElement eLine) {
		if ((eLine.hasAttribute("OrderLineKey"))
				&& (YFCUtils.isVoid(eLine.getAttribute("OrderLineKey")))) {
			eLine.removeAttribute("OrderLineKey");
		}

		if ((eLine.hasAttribute("OrderHeaderKey"))
				&& (YFCUtils.isVoid(eLine.getAttribute("OrderHeaderKey")))) {
			eLine.removeAttribute("OrderHeaderKey");
		}

		if ((eLine.hasAttribute("PrimeLineNo"))
				&& (YFCUtils.isVoid(eLine.getAttribute("PrimeLineNo")))) {
			eLine.removeAttribute("PrimeLineNo");
		}

		if ((eLine.hasAttribute("SubLineNo"))
				&& (YFCUtils.isVoid(eLine.getAttribute("SubLineNo")))) {
			eLine.removeAttribute("SubLineNo");
		}

		if ((eLine.hasAttribute("ReqShipDate"))
				&& (YFCUtils.isVoid(eLine.getAttribute("ReqShipDate")))) {
			eLine.removeAttribute("ReqShipDate");
		}

		if ((eLine.hasAttribute("ReqDeliveryDate"))
				&& (YFCUtils.isVoid(eLine.getAttribute("ReqDeliveryDate")))) {
			eLine.removeAttribute("ReqDeliveryDate");
		}
	}

	private void addObjectToStatusMap(String sOrderHeaderKey,
			YFS_Order_Release_Status oFromSts, double dQty) {
		if (cat.isDebugEnabled()) {
			cat
					.debug("<----------------- addObjectToStatusMap-sOrderHeaderKey: "
							+ sOrderHeaderKey);
			cat.debug("<----------------- addObjectToStatusMap-dQty: " + dQty);
		}
		// _cancelOrderMap must be set before this is called. The inner map is created under
		// sOrderHeaderKey but read under the status's header key, so the two must match or
		// entityMap is null.
		if (!this._cancelOrderMap.containsKey(sOrderHeaderKey)) {
			this._cancelOrderMap.put(sOrderHeaderKey, new HashMap());
			cat
					.debug("<----------------- addObjectToStatusMap-DOES NOT CONTAIN KEY JUST ADDED");
		}
		// Quantities add up per status entry across calls. A null status only registers the
		// header.
		if (oFromSts != null) {
			Map entityMap = (Map) this._cancelOrderMap
					.get(oFromSts.getOrder_Header_Key());
			if (entityMap.containsKey(oFromSts)) {
				double canceledQty = ((Double) entityMap.get(oFromSts))
						.doubleValue()
						+ dQty;
				entityMap.put(oFromSts, new Double(canceledQty));
			} else {
				entityMap.put(oFromSts, new Double(dQty));
			}
		}
	}
}
