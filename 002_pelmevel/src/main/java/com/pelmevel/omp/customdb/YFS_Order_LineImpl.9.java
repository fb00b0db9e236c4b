package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line_Tran_Comp;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface, YSharedAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);
	/** Status objects of this line, set through <code>setLineStatus</code>. */
	private List colLineStatus = null;

	public void setLineStatus(List col) {

		colLineStatus = col;
	}

	/**
	 * Returns the ship-to customer of this line, or <code>null</code> if the line
	 * has no ship-to id or no order. Test for <code>null</code> before accessing it.
	 */
	public YFS_Customer getCustomer() {

		YFS_Customer oCustomer = null;
		String sCustomerId = getShip_To_Id();
		if (!YFCObject.isVoid(sCustomerId) && getOrder() != null) {
			oCustomer =
				YSCFactory.getInstance().getCustomer((YFSContext) getDBContext(), getOrder().getEnterprise_Key(), sCustomerId, null);
		}
		return oCustomer;
	}

	public boolean isScheduledButNotDelivered(YFSContext oEnv) {

		List colStatus = getStatusCollection();

		Iterator i = colStatus.iterator();
		while (i.hasNext()) {
			YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
			if (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(), 0.0)) {
				// Statuses compare as strings, so a positive quantity in ["3200", "3700") counts.
				// For example, "3350.10" counts, while "3700.01" sorts after "3700" and does not.
				if ((YFCCommon.compareStrings(oStatus.getStatus(), "3200") > -1)
					&& (!(oStatus.getStatus().startsWith("9000")))
					&& (YFCCommon.compareStrings(oStatus.getStatus(), "3700") < 0)) {
					return true;
				}
			}
		}
		return false;
	}

	public YFS_Order_Line_Tran_Comp getOrderLineCompTran(String tranKey) {

		List tranCompleteList = getOrderLineTranCompleteList();

		for (Iterator itr = tranCompleteList.iterator(); itr.hasNext();) {
			YFS_Order_Line_Tran_Comp obj = (YFS_Order_Line_Tran_Comp) itr.next();
			if (YFCCommon.equals(obj.getTransaction_Key(), tranKey)) {
				return obj;
			}
		}
		return null;
	}

			
	//Bundling 

	private YFCElement eBundleInfo = null;

	public YFCElement getBundleInfo() {
		return eBundleInfo;
	}

	public void setBundleInfo(YFCElement e) {
		eBundleInfo = e;
	}

	public YFS_Order_Line getBundleParentLine() {

		if ((!isBundleParentLineLoaded()) && (!YFCCommon.isVoid(getBundle_Parent_Order_Line_Key()))) {
			setBundleParentLine(
				(YFS_Order_Line) (getOrder().getOrderLine((YFSContext) getDBContext(), getBundle_Parent_Order_Line_Key(), 0L, 0L)));
		}

		return super.getBundleParentLine();
	}

	/**
	 * Gets the list of component lines for this bundle line
	 */
	public List getBundleComponentLineList() {

		// Non-parents get a new empty list that is not cached.
		if (!isBundleParent()) {
			return new ArrayList();
		}

		if (!isBundleComponentLineListLoaded()) {
			ArrayList bundleComponents = new ArrayList();
			for (Iterator itrLines = getOrder().getOrderLineList().iterator(); itrLines.hasNext();) {
				YFS_Order_Line oComponentLine = (YFS_Order_Line) itrLines.next();
				if (getOrder_Line_Key().equals(oComponentLine.getBundle_Parent_Order_Line_Key())) {
					bundleComponents.add(oComponentLine);
					// Each found component is linked back to this line, so its parent lookup needs
					// no reload.
					oComponentLine.setBundleParentLine(this);
				}
			}
			setBundleComponentLineList(bundleComponents);
		}

		return super.getBundleComponentLineList();
	}

	private boolean _isBundleParentFlagLoaded = false;
	private boolean _isBundleParent = false;

	public boolean isBundleParent() {
		// The order pushes the flag to all its lines. If this line's setter is not called, false
		// is returned and the push is retried on the next call.
		if (!_isBundleParentFlagLoaded) {
			getOrder().pushBundleParentFlagToLines(false);
		}

		return _isBundleParent;
	}

	public void setIsBundleParent(boolean isBundleParent) {
		_isBundleParentFlagLoaded = true;
		_isBundleParent = isBundleParent;
	}

	public boolean isBundleComponent() {
		return (!YFCObject.isVoid(getBundle_Parent_Order_Line_Key()));
	}

	/**
	 * Returns the substituted item ID for the order line. If the line does
	 * not have a single substituted item, this returns the item id on the line.
	 */
	@Deprecated
	public String getFulfilledItemID() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if (olsh != null) {
			return olsh.getOverride_Item_Id();
		}
		return getItem_Id();
	}

	@Deprecated
	public String getFulfilledItemUOM() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		// A substitute schedule without a UOM yields "" rather than the line's UOM.
		if (olsh != null) {
			if (!YFCObject.isNull(olsh.getOverride_UOM()))
				return olsh.getOverride_UOM();
			else
				return "";

		}
		return getUom();
	}

	private List parentLineList = null;

	public List getBundleParentToRoot(YFSContext oEnv) {
		// The list is cached, ordered from the immediate parent up to the root, and built only for
		// bundle components.
		if (parentLineList == null) {
			if (!isBundleComponent()) {
				parentLineList = new ArrayList();
				return parentLineList;
			}
			parentLineList = new ArrayList();
			loadBundleParentRecursively(oEnv, parentLineList, this);
		}
		return parentLineList;
	}
	private void loadBundleParentRecursively(YFSContext oEnv, List parentLineList, YFS_Order_Line line) {
		parentLineList.add(line.getBundleParentLine());
		if (line.getBundleParentLine().isBundleComponent()) {
			loadBundleParentRecursively(oEnv, parentLineList, line.getBundleParentLine());
		}
	}

	private YFS_Order_Line chainedFromLine = null;

	public YFS_Order_Line getChainedFromOrderLine() {

		if (YFCCommon.isVoid(getChained_From_Order_Line_Key())) {
			return null;
		}

		// Only a found line is cached; a null result is looked up again on the next call.
		if (chainedFromLine != null) {
			return chainedFromLine;
		}

		chainedFromLine =
			YFSSuperOrderManager.getOrderLine(
				(YFSContext) getDBContext(),
				null,
				null,
				null,
				getChained_From_Order_Line_Key(),
				"NO_WAIT"
		);
		return chainedFromLine;
	}

	protected void loadOrderLineReservationList() {
		// Persisted lines get reservations through the order, which loads them for all its lines.
		if (!isNewRecord()) {
			// load from parent if we're linked to a persistent order header
			getOrder().pushOrderLineReservationsToLines((YFSContext) getDBContext());
		} else if (OrderLineReservationList == null) {
			// create empty collection if this is a new record
			setOrderLineReservationList(new ArrayList());
		}
	}

	protected void readOrderLineReservationsXML(YFCElement element, YFS_Order_LineBase retVal) {
		// read OrderLineReservationList element
		YFCElement OrderLineReservationListElement = element.getChildElement("OrderLineReservations");
		if (null != OrderLineReservationListElement) {
			// implement Reset attribute
			boolean resetFlag = OrderLineReservationListElement.getBooleanAttribute("Reset");
			List newList = getOrderLineReservationList();
			List oldList = new ArrayList();
			// Reset zeroes existing reservations but keeps them in the list. Matching input then
			// consolidates into them, and the rest stay at zero.
			if (resetFlag) {
				// zero the quantity of all existing reservations
				for (Iterator i = newList.iterator(); i.hasNext();) {
					((YFS_Order_Line_Reservation) i.next()).setQuantity(0.0);
				}
			}
			// Now add any new reservations from the input and consolidate quantities 
			for (Iterator i = (OrderLineReservationListElement.getChildren()); i.hasNext(); ) {
				YFCElement OrderLineReservationElement =
					(YFCElement) i.next();
				// set attributes unknown to the input but known to us 
				OrderLineReservationElement.setAttribute("OrderHeaderKey", getOrder_Header_Key());
				OrderLineReservationElement.setAttribute("OrderLineKey", getOrder_Line_Key());
				// create a list element
				if (OrderLineReservationElement.getTagName().equals("OrderLineReservation")) {
					YFS_Order_Line_Reservation OrderLineReservation =
						(YFS_Order_Line_Reservation) YFS_Order_Line_Reservation.newInstance(getDBContext());
					OrderLineReservation.readXML(OrderLineReservationElement);
					// add foreign key object links
					OrderLineReservation.setOrderLine(this);
					OrderLineReservation.setOrder(getOrder());
					// reset allocated quantity
					OrderLineReservation.setAllocated_Quantity(0.0);
					// add to new list and consolidate
					addOrConsolidateOrderLineReservation(newList, OrderLineReservation);
				}
			}
			// retVal is given an empty list; the merged reservations stay on this line.
			retVal.setOrderLineReservationList(oldList);
			// save updated list back to memory
			setOrderLineReservationList(newList);

			// register new reservations with the order
			for (Iterator iter = newList.iterator(); iter.hasNext();) {
				YFS_Order_Line_Reservation olr = (YFS_Order_Line_Reservation) iter.next();
				// Only new reservations are registered with the order; existing ones are already
				// known to it.
				if (olr.isNewRecord()) {
					getOrder().addOrderLineReservation(olr);
				}
			}
		}
	}

	/**
	 * Centralized logic for consolidation of order line reservations when an object is added to the contained collection. If availability
	 * is maintained externally, we just append to the collection without attempting any in memory consolidation. Otherwise, we do a search
	 * on the current collection and merge if possible. If there is no matching record, we add it to the collection, while maintaining the order.
	 * @param l new List
	 * @param oRsv new OrderLineReservation
	 */
	public static void addOrConsolidateOrderLineReservation(List l, YFS_Order_Line_Reservation oRsv) {

		String externallAvailabilityRule =
			YFSRuleManager.isAvailabilityMaintainedExternally(
				(YFSContext) oRsv.getDBContext(),
				oRsv.getOrder().getEnterprise_Code());
		// Availability counts as external when the enterprise rule returns "Y" or the system
		// property "<EnterpriseCode>.IsAvailabilityExternal" is "Y". In that case reservations are
		// only appended, so the list is not kept sorted and nothing is merged.
		boolean bAvailaExternal = 
			(YFCCommon.equals(
							YFSRuleManager.isAvailabilityMaintainedExternally(
									(YFSContext)oRsv.getDBContext(), 
									oRsv.getOrder().getEnterprise_Code()), "Y")
					||	YFCCommon.equals(
							YFSSystem.getProperty(oRsv.getOrder().getEnterprise_Code() + "."+"IsAvailabilityExternal"), 
							"Y"));
		if(!bAvailaExternal){
			externallAvailabilityRule = "N";
		}
			
		if (bAvailaExternal) {
			l.add(oRsv);
		} else {
			// Collections.binarySearch needs the list sorted by the reservations' own compareTo.
			// Inserting at -index - 1 keeps that order; for example, a return of -3 inserts at
			// position 2, so later searches on the same list stay valid.
			int index = Collections.binarySearch(l, oRsv);
			if (index >= 0) {
				YFS_Order_Line_Reservation ExistingOrderLineReservation = (YFS_Order_Line_Reservation) l.get(index);
				ExistingOrderLineReservation.consolidateWith(oRsv);
			} else {
				l.add(-index - 1, oRsv);
			}
		}
	}

	/**
 	 * Returns the quantity that was added in this modification.
 	 */
	public double getAddedQty() {
		if (isNewRecord()) {
			return getOrdered_Qty();
		} else if (hasAttributeChanged("", "OrderedQty")) {

			Double d = (Double) getOldValue("", "OrderedQty");
			// Only an increase counts: old 5 and new 8 gives 3, while a decrease gives 0.
			if (d != null && d < getOrdered_Qty()) {
				return (getOrdered_Qty() - d);
			}
		}

		return 0.0;
	}

	private boolean isLineValidForOrderLineReservations() {
		return "PROD".equals(getItem_Group_Code()) && (!isBundleParent());
	}

	public void pullOrderLineReservationsFromBundle(boolean bSpecificOnly) {
		// Only PROD lines that are bundle components and not bundle parents draw on parent
		// reservations.
		if ((!YFCCommon.isVoid(getBundle_Parent_Order_Line_Key())) && isLineValidForOrderLineReservations()) {
			double qty = getQtyAvailableFromReservations(bSpecificOnly);
			// Example: ordered 10 with 4 already covered leaves 6 needed. Splits are taken until
			// that reaches zero.
			double dQtyNeeded = getOrdered_Qty() - qty;
			if (cat.isVerboseEnabled()) {
				cat.verbose(
					"pullOrderLineReservationsFromBundle, line " + getOrder_Line_Key() + " qty needed " + dQtyNeeded);
			}

			if (dQtyNeeded > 0) {
				List parents = getBundleParentToRoot((YFSContext) this.getDBContext());
				// Parents are visited from the nearest up to the root. A parent's reservations are
				// drawn on only while quantity is still needed.
				for (Iterator itrParents = parents.iterator(); itrParents.hasNext() && dQtyNeeded > 0;) {
					// get a parent with a reservation list
					YFS_Order_Line oParent = (YFS_Order_Line) itrParents.next();
					for (Iterator itrRsv = oParent.getOrderLineReservationList().iterator();
						itrRsv.hasNext() && dQtyNeeded > 0;
						) {
						YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) itrRsv.next();
						if (oRsv.getQuantity() <= 0)
							continue;

						// determine if the reservation matches
						boolean bIsMatch;
						if (bSpecificOnly) {
							bIsMatch = oRsv.compareTo(this) == 0;
						} else {
							// compare ignore specific
							bIsMatch = oRsv.compareItem(this) == 0;
						}
						// split as many as needed by this instance
						YFS_Order_Line_Reservation oNewRsv = null;
						if (bIsMatch && dQtyNeeded > 0) {
							oNewRsv = oRsv.splitQty(dQtyNeeded);
						}
						if (oNewRsv != null) {
							// The split's actual quantity is subtracted, since it may be less than
							// what was asked.
							dQtyNeeded = dQtyNeeded - oNewRsv.getQuantity();
							// Attach the new reservation to this line
							oNewRsv.setOrder_Line_Key(getOrder_Line_Key());
							oNewRsv.setOrderLine(this);
							oNewRsv.setOrder(this.getOrder());

							// Make sure the new reservation is on the
							// OrderLineReservationList of
							// the parent order.
							getOrder().addOrderLineReservation(oNewRsv);

							if (cat.isDebugEnabled()) {
								cat.debug(
									"Pulled reservation from OLK " + oParent.getOrder_Line_Key() + ": " + oNewRsv);
							}

							// Consolidate this reservation with existing
							// reservations (splitting can have created dups)
							YFS_Order_LineImpl.addOrConsolidateOrderLineReservation(getOrderLineReservationList(), oNewRsv);
						}
					}
				}
			}
		}
	}

	private double getQtyAvailableFromReservations(boolean bSpecificOnly) {
		// add up all statuses >= 1200 (1050 for draft orders) from OrderReleaseStatus
		double qty = 0.0;
		if (!isNewRecord()) {
			String sStatusTarget = "1200";
			if ("Y".equals(getOrder().getDraft_Order_Flag()))
				sStatusTarget = "1050";

			for (Iterator i = getValidStatusCollection(true).iterator(); i.hasNext();) {
				YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
				String sStatus = oStatus.getStatus();
				// Statuses are compared as strings against the target. For example, "1300" counts,
				// but "1400.10", "9000" and "9020.5" are excluded by prefix.
				if (sStatus != null
					&& sStatus.compareTo(sStatusTarget) >= 0
					&& !sStatus.startsWith("1400")
					&& !sStatus.startsWith("9000")
					&& !sStatus.startsWith("9020"))
					qty += oStatus.getStatus_Quantity();
			}
		}

		// add up all Order Line Reservations for this line
		for (Iterator i = getOrderLineReservationList().iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			if (bSpecificOnly) {
				if (oRsv.compareTo(this) == 0)
					qty += oRsv.getQuantity();
			} else {
				// ignore lot numbers, etc.
				if (oRsv.compareItem(this) == 0) {
					qty += oRsv.getQuantity();
				}
			}
		}

		return qty;
	}

	public boolean needsReservationForAlternateItem() {

		// An unloaded list returns false instead of triggering a load. Exact double comparison
		// means any difference between allocated and reserved quantity counts.
		if (!isOrderLineReservationListLoaded()) {
			return false;
		}

		// Check any existing reservations
		for (Iterator i = getOrderLineReservationList().iterator(); i.hasNext();) {
			YFS_Order_Line_Reservation oRsv = (YFS_Order_Line_Reservation) i.next();
			// ignore lot numbers, etc.
			if (oRsv.compareItem(this) != 0) {
				// Only reservations for an item other than this line's are considered here.
				if (oRsv.getAllocatedQuantity() != oRsv.getQuantity())
					return true;
			}
		}

		return false;
	}

	public double getReshippedQuantity() {
		double dReshippedQty = 0.0;
		for (Iterator i = getOrder().getOrderLineList().iterator(); i.hasNext();) {
			YFS_Order_Line oChild = (YFS_Order_Line) i.next();
			// Sums the ordered quantity of every line on the order whose reship parent is this
			// line.
			if (YFCCommon.equals(oChild.getReship_Parent_Line_Key(), getOrder_Line_Key())) {
				dReshippedQty = dReshippedQty + oChild.getOrdered_Qty();
			}
		}
		return dReshippedQty;
	}

	private String sOverallStatus = null;

	public String getOverall_Status() {

		// The order may run the overall-status user exit, which is expected to fill this value
		// through the setter. It can still be null.
		getOrder().callGetOverallStatusUEIfReq(false);
		return sOverallStatus;

	}

	public void setOverall_Status(String sOverallStatus) {
		this.sOverallStatus = sOverallStatus;
	}

	public YFS_Order_Header getChainedFromOrder() {

		if (!isChainedFromOrderLoaded()) {
			if (YFCCommon.isVoid(getChained_From_Order_Header_Key())) {
				setChainedFromOrder(null);
			} else {
				setChainedFromOrder(
					OMPFactory.getInstance().getOrderHeader(
						(YFSContext) getDBContext(),
						getChained_From_Order_Header_Key(),
						null,
						null,
						null,
						null));
			}
		}

		return chainedFromOrder;
	}

	public String getFulfilledItemProductClass() {
		YFS_Order_Line_Schedule olsh = getScheduleWithOverridenItem();
		if (olsh != null) {
			// An override without a product class falls back to the line's product class.
			if (!YFCCommon.isVoid(olsh.getOverride_Product_Class()))
				return olsh.getOverride_Product_Class();
			else
				return getProduct_Class();
		}
		return getProduct_Class();
	}

	private YFS_Order_Line_Schedule getScheduleWithOverridenItem() {
		Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems = getSchedulesBasedOnPickableStatus(null, false);
		return getScheduleWithOverridenItem(schedulesWithOverridenItems);
	}

	private YFS_Order_Line_Schedule getScheduleWithOverridenItem(Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems) {
		YFS_Order_Line_Schedule overrideOls = null;
		// Returns a schedule only when all schedules agree on override item, UOM and product
		// class. It returns null for an empty map or any disagreement. Among agreeing schedules,
		// which one comes back depends on HashMap order.
		for (YFS_Order_Line_Schedule ols : schedulesWithOverridenItems.keySet()) {

			if (overrideOls == null) {
				overrideOls = ols;
			} else {
				if (!YFCCommon.equals(overrideOls.getOverride_Item_Id(), ols.getOverride_Item_Id())
					|| !YFCCommon.equals(overrideOls.getOverride_UOM(), ols.getOverride_UOM())
					|| !YFCCommon.equals(overrideOls.getOverride_Product_Class(), ols.getOverride_Product_Class())) {
					return null;
				}
			}
		}
		return overrideOls;
	}

	private Map<YFS_Order_Line_Schedule, Double> getSchedulesBasedOnPickableStatus(
		List<YFSPipelineStatusStruct> allowedStatuses,
		boolean bConsiderAllSchedules) {
			cat.beginTimer("getSchedulesWithOverridenItems");
			try {
				Map<YFS_Order_Line_Schedule, Double> overrideSchedules = new HashMap<YFS_Order_Line_Schedule, Double>();

				List colStatus = new ArrayList();
				colStatus = getStatusCollection();
				getValidStatusCollection(colStatus, true);
				// sum the quantities per schedule for statuses in the allowed list,
				// or >= 1500 when no list is given.
				boolean statusMatch = false;
				for (int i = 0; i < colStatus.size(); i++) {
					YFS_Order_Release_Status oOrdStat = (YFS_Order_Release_Status) colStatus.get(i);
					// to check if the present drop status of order line is in the
			// pickable status list or not.
					statusMatch = false;
					// A null or empty allowedStatuses means any status at or above "1500" by
					// string comparison. Otherwise both the drop status and the pipeline key must
					// match.
					if (allowedStatuses != null && allowedStatuses.size() != 0) {
						for (YFSPipelineStatusStruct statusStruct : allowedStatuses) {
							if ( YFCCommon.equals(statusStruct.sDropStatus, oOrdStat.getStatus()) && YFCCommon.equals(statusStruct.sPipelineKey, oOrdStat.getPipeline_Key())) {
								statusMatch = true;
								break;
							}
						}
					} else {
						statusMatch = (oOrdStat.getStatus().compareTo("1500") >= 0);
					}
					if (statusMatch && oOrdStat.getStatus_Quantity() > 0) {
						YFS_Order_Line_Schedule olschedule =
							getSchedule(oOrdStat.getOrder_Line_Schedule_Key());
						// With bConsiderAllSchedules false, only schedules carrying an override
						// item are collected. Quantities from several statuses on one schedule are
						// summed.
						if (!YFCCommon.isVoid(olschedule)
							&& (bConsiderAllSchedules || !YFCCommon.isVoid(olschedule.getOverride_Item_Id()))) {
							if (overrideSchedules.containsKey(olschedule)) {
								overrideSchedules.put(
									olschedule,
									overrideSchedules.get(olschedule).doubleValue() + oOrdStat.getStatus_Quantity());
							} else {
								overrideSchedules.put(olschedule, oOrdStat.getStatus_Quantity());
							}
						}
					}
				}
				return overrideSchedules;
			} finally {
				cat.endTimer("getSchedulesWithOverridenItems");
			}
	}

	public boolean isSubstituteUsed() {
		if (getFulfilledItemID().equals(getItem_Id())) {
			return false;
		} else {
			return true;
		}
	}

	public YFS_Order_Line_Schedule getBestMatchingScheduleForItemAttrs(
		List<YFS_Order_Line_Schedule> ignoreList,
		String shipNode,
		String receivingNode,
		String procureFromNode,
		String itemID,
		String uom,
		String pc,
		String orderReleaseKey,
		Double qty,
		List<YFSPipelineStatusStruct> allowedStatuses) {
			cat.beginTimer("getBestMatchingScheduleForItemAttrs");
			try {
				// ignoreList is required because this method reads it and may add to it. A null
				// list fails with YFS10364.
				if (ignoreList == null) {
					YFCException ex = new YFCException("YFS10364");
					ex.setAttribute("Required parameter for method missing [null]", "ignoreList");
					throw ex;
				}
				Map<YFS_Order_Line_Schedule, Double> schedulesWithOverridenItems = getSchedulesBasedOnPickableStatus(allowedStatuses, true);
				cat.verbose("override schedules: " + schedulesWithOverridenItems.size());
				if (schedulesWithOverridenItems.size() == 0) {
					return null;
				} else {
					YFS_Order_Line_Schedule bestMatch = getScheduleWithOverridenItem(schedulesWithOverridenItems);
					// When every candidate shares one override item, UOM and product class, that
					// schedule is returned without ranking, unless it is already ignored.
					if (bestMatch != null && !ignoreList.contains(bestMatch)) {
						cat.verbose("Found only one match");
						return bestMatch;
					} else {
						bestMatch = null;
						int bestRank = 0;
						// Only a rank above zero can win. On equal ranks the first entry seen is
						// kept, and HashMap iteration order decides which one that is.
						for (Map.Entry<YFS_Order_Line_Schedule, Double> potentialMatch : schedulesWithOverridenItems.entrySet()) {
							if (ignoreList.contains(potentialMatch.getKey())) {
								continue;
							}
							int potentialMatchRank =
								rankScheduleForOverride(
									potentialMatch.getKey(),
									potentialMatch.getValue().doubleValue(),
									shipNode,
									receivingNode,
									procureFromNode,
									orderReleaseKey,
									itemID,
									uom,
									pc,
									qty);
							if (potentialMatchRank > bestRank) {
								bestRank = potentialMatchRank;
								bestMatch = potentialMatch.getKey();
							}
						}
						// The chosen schedule is added to the caller's ignoreList, so repeated
						// calls with the same list return different schedules. The single-match
						// return above does not add to the list.
						if (bestMatch != null) {
							ignoreList.add(bestMatch);
						}
						return bestMatch;
					}
				}
			} finally {
				cat.endTimer("getBestMatchingScheduleForItemAttrs");
			}
	}
}
