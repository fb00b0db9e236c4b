/*
 * Prepares fulfillment-option promise lines from existing order data.
 * getRequiredQtyAndSetValidStatus keeps the line's statuses below 3200, stores them on the line
 * and sums their quantity. fillPreReservedInfoForLine reads that stored list, so it has to run
 * afterwards. It turns reservation-like statuses into supply records and registers other
 * non-promised demand, and the counted quantity becomes the line's pre-reserved quantity. Bundle
 * expansion walks an order line's component lines, builds a child promise line for each kept one
 * from cloned XML, and recurses into nested bundles, appending every child to the caller's list.
 */
package com.pelmevel.omp.business.promising.fulfillmentoption;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.schedule.YFSSchCommon;
import com.pelmevel.omp.business.promising.YFSPromiseAssignmentGeneratorBundleParent;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseSupplyImpl;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFSPromiseFulfillmentOptionCommon {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromiseFulfillmentOptionCommon.class);

	/**
	 * This method fetches the total required quantity for the line, besides filling the valid status list with the status objects below 3200.
	 */
	public static double getRequiredQtyAndSetValidStatus(YFSContext oEnv, YFSPromiseLineFulfillmentOptionImpl promiseLine, YFS_Order_Header oOrderHeader) {

		List<YFS_Order_Release_Status> colStatus = promiseLine.getOrderLine().getStatusCollection();
		List<YFS_Order_Release_Status> colValidStatus = new ArrayList<>();
		YFS_Order_Release_Status oStatus = null;
		double dTotalAvailQty = 0;
		for (int i = 0; i < colStatus.size(); i++) {
			oStatus = (YFS_Order_Release_Status) colStatus.get(i);
			// Status codes are compared as strings. "1500" sorts below "3200" and is kept, while
			// "3200" and "3200.100" are not below it and are dropped.
			if (oStatus.getStatus().compareTo("3200") < 0) {
				colValidStatus.add(oStatus);
				// Example: statuses 1100 (qty 2), 1500 (qty 3) and 3700 (qty 1) return 5, and only
				// the first two go into the valid list.
				dTotalAvailQty += oStatus.getStatus_Quantity();
			}
		}

		promiseLine.setColValidStatusList(colValidStatus);
		return dTotalAvailQty;
	}

	public static void fillPreReservedInfoForLine(YFSPromiseLineFulfillmentOptionImpl promiseLine) {
		YFSContext oEnv = promiseLine.getPromiseHeader().getContext();
		// Expects the valid list to have been set on the line already, for example by
		// getRequiredQtyAndSetValidStatus.
		List<YFS_Order_Release_Status> colStatusList = promiseLine.getColValidStatusList();
		YFS_Order_Release_Status oStatus = null;
		List<YFSPromiseSupplyImpl> colReservations = new ArrayList<>();
		YFSPromiseSupplyImpl oPromiseReservation = null;
		double dPreserved = 0;

		for (int i = 0; i < colStatusList.size(); i++) {
			oStatus = (YFS_Order_Release_Status) colStatusList.get(i);
			// && binds tighter than ||, so this matches a status that starts with 1200, 1050, 1040
			// or 1140, or one from 1500 up to but not including 3700. For example, "2100" matches
			// and "1300" falls through to the demand check.
			if ((oStatus.getStatus().startsWith("1200")) || (oStatus.getStatus().startsWith("1050")) || (oStatus.getStatus().startsWith("1040")) || (oStatus.getStatus().startsWith("1140")) || (oStatus.getStatus().compareTo("1500") >= 0) && (oStatus.getStatus().compareTo("3700") < 0)) {
				oPromiseReservation = createReservationFromLineStatus((YFSPromiseHeaderFulfillmentOption) promiseLine.getPromiseHeader(), promiseLine, oStatus.getSchedule(), oStatus);
				// The quantity is counted even when no supply record comes back, which happens
				// when the schedule has no ship node.
				dPreserved += oStatus.getQuantity();
				if (oPromiseReservation != null) { colReservations.add(oPromiseReservation); }
			} else if (!promiseLine.getPromiseHeader().isIgnoreUnpromised()) {
				// Maps the status to a seller demand type using the order's status inventory
				// types. A void result means the status is skipped and nothing is counted.
				String sDemandType = YFSInventoryManager.getSellerDemandType(oEnv, "", oStatus.getStatus(), null, null, null, oStatus.getOrderHeader().getStatusInventoryTypes(oEnv, false));
				if (!YFCCommon.isVoid(sDemandType)) {
					YFS_Inventory_Demand_Type oType = YFS_Inventory_Demand_TypeDBHome.getInstance().selectWithWhere(oEnv, new PLTQueryBuilder().appendString("DEMAND_TYPE", "=", sDemandType));

					// Only demand that is neither promised nor allocated is recorded as existing
					// demand and added to the pre-reserved quantity.
					if (!YFCCommon.equals("Y", oType.getPromised_Demand()) && !YFCCommon.equals("Y", oType.getAllocated_Demand())) {
						YFSSchCommon.createExistingDemand(oEnv, promiseLine.getPromiseHeader(), oStatus);
						dPreserved += oStatus.getQuantity();
					}
				}
			}
		}

		// The collected reservations are passed with the order line before the list is stored on
		// the promise line, together with the summed quantity.
		YFSSchCommon.generatePromiseReservationsFromLineReservations(colReservations, promiseLine.getOrderLine(), promiseLine);
		promiseLine.setPromiseReservations(colReservations);
		promiseLine.setPreReservedQty(dPreserved);
	}

	private static YFSPromiseSupplyImpl createReservationFromLineStatus(YFSPromiseHeaderFulfillmentOption oPromiseHeader, YFSPromiseLineFulfillmentOptionImpl promiseLine, YFS_Order_Line_Schedule oSchedule, YFS_Order_Release_Status oStatus) {

		// Without a ship node no reservation is built, and the caller then adds nothing to its
		// list.
		if (YFCCommon.isVoid(oSchedule.getShip_Node())) { return null; }

		String sNode = "";
		YDate sReservationDate = null;
		// A procure-from node takes precedence over the ship node as the reservation node. The
		// final flag passed for the reservation date differs between the two cases.
		if (!YFCCommon.isVoid(oSchedule.getProcure_From_Node())) {
			sNode = oSchedule.getProcure_From_Node();
			sReservationDate = YFSSchCommon.getReservationDateForScheduled(oPromiseHeader, oPromiseHeader.getEvalOrder(), oSchedule, false);
		} else {
			sNode = oSchedule.getShip_Node();
			sReservationDate = YFSSchCommon.getReservationDateForScheduled(oPromiseHeader, oPromiseHeader.getEvalOrder(), oSchedule, true);
		}
		YFSPromiseSupplyImpl oReservation = new YFSPromiseSupplyImpl();

		oReservation.setItemID(promiseLine.getItem_Id());
		oReservation.setUom(promiseLine.getUom());
		oReservation.setProduct_Class(promiseLine.getProduct_Class());
		// The reservation carries the status quantity, and its tag attributes are copied from the
		// schedule's XML.
		oReservation.setQuantity(oStatus.getStatus_Quantity());
		oReservation.setShipnode_Key(sNode);
		YFS_Inventory_Tag oTag = YFS_Inventory_Tag.newInstance(null);
		oTag.setAttributes(oSchedule.getXML(YFCDocument.createDocument(), null));
		oReservation.setTag(oTag);
		oReservation.setFirstShipDate(sReservationDate);
		// The last ship date is the high timestamp, so the reservation has no end date.
		oReservation.setLastShipDate(YTimestamp.getHighTimestamp().getYDate());
		oReservation.setOrderLineReference(promiseLine.getLineId());
		if (!YFCCommon.isVoid(oSchedule)) {
			oReservation.setOrderLineResKey(oSchedule.getOrder_Line_Schedule_Key());
		} else {
			oReservation.setOrderLineResKey(promiseLine.getLineId());
		}
		// Marks the supply as coming from an existing reservation on the line.
		oReservation.setAgainstReservation(true);

		return oReservation;
	}

	public static void addBundleComponentRecursivelyForItem(YFSContext oEnv, YFSPromiseHeader header, YFSPromiseLineImpl parentLine, YFS_Item bundleItem, List newList) {

		// Delegates to the inherited expansion on the shared helper, whose overridden factory
		// makes the components fulfillment-option lines.
		OMPPromiseFulfillmentOptionUtil.getInstance().addBundleComponentRecursively(oEnv, header, parentLine, bundleItem, newList, true);
	}

	public static void addBundleComponentRecursivelyForOrderLine(YFSContext oEnv, YFSPromiseHeader header, YFSPromiseLineImpl parentLine, YFS_Order_Line bundleLine, List newList) {
		List<YFS_Order_Line> colComponents = bundleLine.getBundleComponentLineList();

		// A deliver-together bundle parent is taken off the selection stack before its components
		// are added.
		if (parentLine.isDeliverTogetherBundle()) { parentLine.setRequiresAdditionToSelectionStack(false); }
		if ((colComponents != null) && (colComponents.size() > 0)) {
			Iterator itr = colComponents.iterator();
			while (itr.hasNext()) {
				YFS_Order_Line oKitLine = (YFS_Order_Line) itr.next();

				// Only components in item groups "PROD", "DS" and "PS" become promise lines; every
				// other group is skipped.
				if (!YFCCommon.equals(oKitLine.getItem_Group_Code(), "PROD") && !YFCCommon.equals(oKitLine.getItem_Group_Code(), "DS") && !YFCCommon.equals(oKitLine.getItem_Group_Code(), "PS")) {
					if (cat.isDebugEnabled()) {
						cat.debug("Bundle component (" + oKitLine.getItem_Id() + ") is " + oKitLine.getItem_Group_Code() + ", thus skipping.");
					}
					continue;

				}
				YFSPromiseLineFulfillmentOptionImpl oNewLine = createPromiseLineForComponent(header, parentLine, oKitLine);

				// Creates the parent's summary children list lazily, on the first kept component.
				if (parentLine.getSummaryLineChildren() == null) parentLine.setSummaryLineChildren(new ArrayList<>());
				// DS and PS components are capped at a cardinality of 1 and are left out of the
				// summary children. PROD components join the summary children. Every kept
				// component goes into newList.
				if (YFCCommon.equals(oNewLine.getItemGroupCode(), "DS") || YFCCommon.equals(oNewLine.getItemGroupCode(), "PS")) {
					oNewLine.setMaxCardinality(1);
				} else {
					parentLine.getSummaryLineChildren().add(oNewLine);
				}
				newList.add(oNewLine);
				cat.debug("**********New Component Line Generated For Parent Line ID: " + parentLine.getLineId() + "\n" + oNewLine);

				// A component that is itself a bundle is expanded with the new line as parent.
				// Line IDs then nest: for example, parent "L1" gives child "L1::K1", and that
				// child's component gets "L1::K1::K2".
				if (YFCCommon.equals(oKitLine.getKit_Code(), "BUNDLE")) {
					addBundleComponentRecursivelyForOrderLine(oEnv, header, oNewLine, oKitLine, newList);
					oNewLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
					oNewLine.setIsBundleParent(true);
				}
			}
		}
	}

	/**
	 * Builds a component promise line from the parent's XML with the component's item, quantity
	 * and order line keys overlaid. Bundle components are marked as summary lines and kept off the
	 * selection stack.
	 */
	private static YFSPromiseLineFulfillmentOptionImpl createPromiseLineForComponent(YFSPromiseHeader oHeader, YFSPromiseLineImpl oParentLine, YFS_Order_Line oKitLine) {
		YFSPromiseLineFulfillmentOptionImpl promiseLine = new YFSPromiseLineFulfillmentOptionImpl(oHeader);
		promiseLine.setParentBundleLine(oParentLine);

		if (YFCCommon.equals(oKitLine.getKit_Code(), "BUNDLE")) {
			promiseLine.setSummaryLine(true);
			promiseLine.setAssignmentGenerator(YFSPromiseAssignmentGeneratorBundleParent.getInstance());
			promiseLine.setRequiresAdditionToSelectionStack(false);
		}

		promiseLine.setPromiseHeader(oHeader);
		promiseLine.setItemGroupCode(oKitLine.getItem_Group_Code());

		YFCElement eNewLine = null;
		// Cloning the parent's element lets the component inherit the parent's other attributes.
		// Without a parent element, a bare PromiseLine element is used instead.
		if (oParentLine.getElementLine() != null) {
			eNewLine = (YFCElement) oParentLine.getElementLine().cloneNode(true);
		} else {
			eNewLine = YFCDocument.createDocument("PromiseLine").getDocumentElement();
		}

		eNewLine.setAttribute("ItemID", oKitLine.getItem_Id());
		eNewLine.setAttribute("UnitOfMeasure", oKitLine.getUom());
		eNewLine.setAttribute("KitQty", oKitLine.getKit_Qty());
		// RequiredQty is blanked so the parent's value is not carried over into the component.
		eNewLine.setAttribute("RequiredQty", "");
		// Example: parent line "L1" and order line key "K9" give the line ID "L1::K9".
		eNewLine.setAttribute("LineId", oParentLine.getLineId() + "::" + oKitLine.getOrder_Line_Key());
		eNewLine.setAttribute("BundleParentLineId", oParentLine.getLineId());
		YFCElement eNewLineOrderLine = eNewLine.getChildElement("OrderLine", true);
		eNewLineOrderLine.setAttribute("OrderLineKey", oKitLine.getOrder_Line_Key());
		eNewLineOrderLine.setAttribute("PrimeLineNo", oKitLine.getPrime_Line_No());
		eNewLineOrderLine.setAttribute("SubLineNo", oKitLine.getSub_Line_No());
		// readXML fills the promise line from the assembled element, so every attribute must be
		// set before this call.
		promiseLine.readXML(eNewLine);
		return promiseLine;
	}
}
