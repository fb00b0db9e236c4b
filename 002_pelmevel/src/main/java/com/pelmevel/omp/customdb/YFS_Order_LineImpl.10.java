package com.pelmevel.omp.customdb;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class YFS_Order_LineImpl extends YFS_Order_Line
    implements YCPAttributeModificationSupport, YCPAttrModHelper,
    YCPTransitCalculationInterface, YSharedAPILiterals {
    /**
     * Logs under the parent class, so these messages appear under YFS_Order_Line.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);

    /**
     * Scores how closely a schedule matches the requested values. Each criterion has its own
     * power-of-two weight, and each weight is larger than all lower weights added together
     * (2+4+8+16+32+64+128 = 254 < 256). So an item ID match alone (256) outranks a schedule that
     * matches everything else (254), and the higher criteria are compared first.
     */
    private int rankScheduleForOverride(YFS_Order_Line_Schedule ols,
        double olsQty, java.lang.String shipNode,
        java.lang.String receivingNode, java.lang.String procureFromNode,
        String orderReleaseKey, String itemID, String uom, String pc,
        Double reqQty) {
        int rank = 0;

        // A missing schedule ranks 0, the same as a schedule that matches nothing, so callers
        // cannot tell the two apart by rank.
        if (ols == null) {
            return rank;
        }

        // score ols based on order quantity vs released quantity
        if ((reqQty != null) && YFCDoubleUtils.equals(olsQty, reqQty.doubleValue())) {
            rank += 1 << 1;
        }

        // score ols based on requested node / ship node / release address
        // values

        if (YFCCommon.equals(ols.getProcure_From_Node(), procureFromNode)) {
            rank += 1 << 2;
        }

        if (YFCCommon.equals(ols.getShip_Node(), shipNode)) {
            rank += 1 << 3;
        }

        if (YFCCommon.equals(ols.getReceiving_Node(), receivingNode)) {
            rank += 1 << 4;
        }

        if (YFCCommon.equals(ols.getOrder_Release_Key(), orderReleaseKey)) {
            // 32 is 1 << 5, the slot between receiving node and product class, so the bit ordering
            // stays intact.
            rank += 32;
        }

        // score ols based on UOM/PC/ItemID values

        if (YFCCommon.equals(ols.getProduct_Class(), pc)) {
            rank += 1 << 6;
        }

        if (YFCCommon.equals(ols.getUom(), uom)) {
            rank += 1 << 7;
        }

        if (YFCCommon.equals(ols.getItem_Id(), itemID)) {
            rank += 1 << 8;
        }

        cat.debug("OLS Override Product rank: " +
            ols.getOrder_Line_Schedule_Key() + ":" + rank);

        return rank;
    }

    private List getDateTypeIdList(List orderDates) {
        List oDateTypeList = new ArrayList();
        YFS_Order_Date orderDate;

        Iterator i = orderDates.iterator();

        while (i.hasNext()) {
            orderDate = (YFS_Order_Date) i.next();
            oDateTypeList.add(orderDate.getDate_Type_Id());
        }

        return oDateTypeList;
    }

    @Override
    public void synchExpectedDate() {
        YFS_Order_Line_Schedule oSchedule;
        YFS_Order_Release_Status oStatus;
        List oExpectedShipmentDate = new ArrayList();
        List oExpectedDeliveryDate = new ArrayList();
        List colOrderReleaseStatus = this.getStatusCollection();
        // Expected dates are taken only from schedules that still have a qualifying release
        // status. If none remain, every min/max below is null and no order date is changed.
        List colOrderReleaseStatusAfterFiltered = filterOutOrderReleaseStatus(colOrderReleaseStatus);
        List colSchedule;
        List orderDates;
        YTimestamp maxShipDate, minShipDate, maxDeliveryDate, minDeliveryDate;
        Set orderScheduleKey = new HashSet();
        //Add op schedule key to set
        for (Iterator i = colOrderReleaseStatusAfterFiltered.iterator();
            i.hasNext();) {
            oStatus = (YFS_Order_Release_Status) i.next();
            orderScheduleKey.add(oStatus.getOrder_Line_Schedule_Key());
        }

        List colAllSchedule = getScheduleList();
        colSchedule = new ArrayList();

        // Iterate over all schedules. Only add schedules that have corresponding
        // order release status items
        for (Iterator i = colAllSchedule.iterator(); i.hasNext();) {
            oSchedule = (YFS_Order_Line_Schedule) i.next();

            if (orderScheduleKey.contains(oSchedule.getOrder_Line_Schedule_Key())) {
                colSchedule.add(oSchedule);
            }
        }

        for (Iterator i = colSchedule.iterator(); i.hasNext();) {
            oSchedule = (YFS_Order_Line_Schedule) i.next();

            oExpectedShipmentDate.add(oSchedule.getExpected_Shipment_Date());
            oExpectedDeliveryDate.add(oSchedule.getExpected_Delivery_Date());
        }

        orderDates = getOrderDateList();
        maxShipDate = maximumOfDate(oExpectedShipmentDate);
        minShipDate = minimumOfDate(oExpectedShipmentDate);
        maxDeliveryDate = maximumOfDate(oExpectedDeliveryDate);
        minDeliveryDate = minimumOfDate(oExpectedDeliveryDate);
        synchDateAtOrderDate(orderDates, maxShipDate, minShipDate,
            maxDeliveryDate, minDeliveryDate);
        // Only records that already have a key are updated here. Date objects that were only added
        // to the list in memory are not saved by this step.
        updateExpectedDateIfRequired(orderDates);
    }

    private List filterOutOrderReleaseStatus(List colOrderReleaseStatus) {
        YFS_Order_Release_Status oStatus;
        List colOrderReleaseStatusNew = new ArrayList();

        for (Iterator i = colOrderReleaseStatus.iterator(); i.hasNext();) {
            oStatus = (YFS_Order_Release_Status) i.next();

            // Keeps only statuses with a positive quantity whose code does not begin with one of
            // the listed prefixes. The match uses startsWith, so any code that extends one of
            // these prefixes is dropped as well.
            if (
                (YFCDoubleUtils.greaterThan(oStatus.getStatus_Quantity(),
                        0.0)) &&
                    !((oStatus.getStatus().startsWith("9000")) ||
                        (oStatus.getStatus().startsWith("9020")) ||
                        (oStatus.getStatus().startsWith("1400")))) {
                colOrderReleaseStatusNew.add(oStatus);
            }
        }

        return colOrderReleaseStatusNew;
    }

    private void updateExpectedDateIfRequired(List orderDates) {
        YFS_Order_Date oOrderDate;
        Iterator i;

        if (orderDates.size() > 0) {
            i = orderDates.iterator();

            while (i.hasNext()) {
                oOrderDate = (YFS_Order_Date) i.next();

                if (oOrderDate.getOrder_Date_Key() != null) {
                    if (oOrderDate.hasAttributeChanged("", "ExpectedDate")) {
                        oOrderDate.update();
                    }
                }
            }
        }
    }

    private void synchDateAtOrderDate(List orderDates, YTimestamp maxShipDate,
        YTimestamp minShipDate, YTimestamp maxDeliveryDate,
        YTimestamp minDeliveryDate) {
        YFS_Order_Date oOrderDate;
        Iterator i = orderDates.iterator();

        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date) i.next();

            // The null-date sentinel is never copied, and an equal value is not set again, so
            // hasAttributeChanged stays false and no needless update follows.
            if ((minShipDate != null) &&
                    YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                        "MIN_SHIPMENT") &&
                    !YFCCommon.equals(minShipDate, YDate.getNullDate()) &&
                    !YFCCommon.equals(minShipDate,
                        oOrderDate.getExpected_Date())) {
                oOrderDate.setExpected_Date(minShipDate);
            }

            if ((maxShipDate != null) &&
                    YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                        "MAX_SHIPMENT") &&
                    !YFCCommon.equals(maxShipDate, YDate.getNullDate()) &&
                    !YFCCommon.equals(maxShipDate,
                        oOrderDate.getExpected_Date())) {
                oOrderDate.setExpected_Date(maxShipDate);
            }

            if ((minDeliveryDate != null) &&
                    YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                        "MIN_DELIVERY") &&
                    !YFCCommon.equals(minDeliveryDate, YDate.getNullDate()) &&
                    !YFCCommon.equals(minDeliveryDate,
                        oOrderDate.getExpected_Date())) {
                oOrderDate.setExpected_Date(minDeliveryDate);
            }

            if ((maxDeliveryDate != null) &&
                    YFCUtils.equals(oOrderDate.getDate_Type_Id(),
                        "MAX_DELIVERY") &&
                    !YFCCommon.equals(maxDeliveryDate, YDate.getNullDate()) &&
                    !YFCCommon.equals(maxDeliveryDate,
                        oOrderDate.getExpected_Date())) {
                oOrderDate.setExpected_Date(maxDeliveryDate);
            }
        }
    }

    /**
     * Returns null for an empty list. On ties GTE keeps the later element. The first element is
     * compared with itself first, which changes nothing.
     */
    private YTimestamp maximumOfDate(List expectedDate) {
        YTimestamp date = null;
        YTimestamp temp;

        if (expectedDate.size() > 0) {
            temp = (YTimestamp) expectedDate.get(0);

            Iterator i = expectedDate.iterator();

            while (i.hasNext()) {
                date = (YTimestamp) i.next();
                temp = YFCDateUtils.GTE(date, temp, true)
                    ? date : temp;
            }

            return temp;
        }

        return null;
    }

    /**
     * Mirror of maximumOfDate: null for an empty list, and LTE keeps the later element on ties.
     */
    private YTimestamp minimumOfDate(List expectedDate) {
        YTimestamp date = null;

        YTimestamp temp;

        if (expectedDate.size() > 0) {
            temp = (YTimestamp) expectedDate.get(0);

            Iterator i = expectedDate.iterator();

            while (i.hasNext()) {
            	date = (YTimestamp) i.next();
            	temp = YFCDateUtils.LTE(date, temp, true)
                    ? date : temp;
            }

            return temp;
        }

        return null;
    }

    private void synchRequestedDate() {
        List orderDates = getOrderDateList();
        YFS_Order_Date oOrderDate;
        // This type list is a snapshot taken before any date objects are created, so records added
        // below do not show up in it.
        List oDateTypeList = getDateTypeIdList(orderDates);
        String sDateTypeId = null;

        Iterator i = orderDates.iterator();

        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date) i.next();
            sDateTypeId = oOrderDate.getDate_Type_Id();

            // The low timestamp on a date record counts as "not requested". It is never copied
            // onto the line, and a value already on the line is never overwritten.
            if ((getReq_Ship_Date() == null) &&
                    YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT") &&
                    !YFCDateUtils.EQ(oOrderDate.getRequested_Date(),
                        YTimestamp.getLowTimestamp(), true)) {
                super.setReq_Ship_Date(oOrderDate.getRequested_Date());
            }

            if ((getReq_Delivery_Date() == null) &&
                    YFCUtils.equals(sDateTypeId, "MIN_DELIVERY") &&
                    !YFCDateUtils.EQ(oOrderDate.getRequested_Date(),
                        YTimestamp.getLowTimestamp(), true)) {
                super.setReq_Delivery_Date(oOrderDate.getRequested_Date());
            }

            // On the line, the cancel date's high timestamp means unset, while on the record the
            // low timestamp means unset. The MAX_DELIVERY record feeds the cancel date, and a void
            // or low value maps back to high.
            if (((getReq_Cancel_Date() == null) ||
                    YFCDateUtils.EQ(getReq_Cancel_Date(),
                        YTimestamp.getHighTimestamp(), true)) &&
                    YFCUtils.equals(sDateTypeId, "MAX_DELIVERY")) {
                if (
                    !YFCCommon.isVoid(oOrderDate.getRequested_Date()) &&
                        !YFCDateUtils.EQ(oOrderDate.getRequested_Date(),
                            YTimestamp.getLowTimestamp(), true)) {
                    super.setReq_Cancel_Date(oOrderDate.getRequested_Date());
                } else {
                    super.setReq_Cancel_Date(YTimestamp.getHighTimestamp());
                }
            }
        }

        // The two helpers test opposite null states of the same line fields, so each missing date
        // type is created at most once even though both read the same stale type list.
        synchRequestedOrderDateIfOrderdateIsnotPassed(oDateTypeList,
            orderDates);
        createOrderDatesIfBothAreNotPassed(oDateTypeList, orderDates);
    }

    /**
     * Creates placeholder records with the low timestamp for missing types whose line field is
     * still null.
     */
    private void createOrderDatesIfBothAreNotPassed(List oDateTypeList,
        List orderDates) {
        if (!oDateTypeList.contains("MIN_SHIPMENT") &&
                (getReq_Ship_Date() == null)) {
            createDateObjectForDateType(orderDates, "MIN_SHIPMENT",
                YTimestamp.getLowTimestamp());
        }

        if (!oDateTypeList.contains("MAX_SHIPMENT") &&
                (getReq_Cancel_Date() == null)) {
            createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                YTimestamp.getLowTimestamp());
        }

        if (!oDateTypeList.contains("MAX_DELIVERY") &&
                (getReq_Cancel_Date() == null)) {
            createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                YTimestamp.getLowTimestamp());
        }

        if (!oDateTypeList.contains("MIN_DELIVERY") &&
                (getReq_Delivery_Date() == null)) {
            createDateObjectForDateType(orderDates, "MIN_DELIVERY",
                YTimestamp.getLowTimestamp());
        }
    }

    private void createDateObjectForDateType(List orderDates,
        String sDateTypeId, YTimestamp oRequestedDate) {
        YFS_Order_Date orderDate;
        orderDate = YFS_Order_Date.newInstance(getDBContext());
        orderDate.setOrder_Header_Key(getOrder_Header_Key());
        orderDate.setOrder_Line_Key(getOrder_Line_Key());
        // Line-level dates carry a single-space release key here.
        orderDate.setOrder_Release_Key(" ");
        orderDate.setDate_Type_Id(sDateTypeId);

        // A null requested date falls back to the low timestamp, so the record never holds null.
        if (oRequestedDate != null) {
            orderDate.setRequested_Date(oRequestedDate);
        } else {
            orderDate.setRequested_Date(YTimestamp.getLowTimestamp());
        }

        orderDate.setActual_Date(YTimestamp.getLowTimestamp());
        orderDate.setExpected_Date(YTimestamp.getLowTimestamp());
        orderDate.setCommitted_Date(YTimestamp.getLowTimestamp());
        // The new record is only appended to the in-memory list and is not saved here.
        orderDates.add(orderDate);
    }

    /**
     * Creates records for missing types from values already set on the line. A high cancel date
     * becomes low on the record, matching the mapping in synchRequestedDate.
     */
    private void synchRequestedOrderDateIfOrderdateIsnotPassed(
        List oDateTypeList, List orderDates) {
        if (!oDateTypeList.contains("MIN_SHIPMENT") &&
                (getReq_Ship_Date() != null)) {
            createDateObjectForDateType(orderDates, "MIN_SHIPMENT",
                getReq_Ship_Date());
        }

        if (!oDateTypeList.contains("MAX_SHIPMENT") &&
                (getReq_Cancel_Date() != null)) {
            if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                        YTimestamp.getHighTimestamp(), true)) {
                createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                    YTimestamp.getLowTimestamp());
            } else {
                createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                    getReq_Cancel_Date());
            }
        }

        if (!oDateTypeList.contains("MAX_DELIVERY") &&
                (getReq_Cancel_Date() != null)) {
            if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                        YTimestamp.getHighTimestamp(), true)) {
                createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                    YTimestamp.getLowTimestamp());
            } else {
                createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                    getReq_Cancel_Date());
            }
        }

        if (!oDateTypeList.contains("MIN_DELIVERY") &&
                (getReq_Delivery_Date() != null)) {
            createDateObjectForDateType(orderDates, "MIN_DELIVERY",
                getReq_Delivery_Date());
        }
    }

    /**
     * Two-way sync for an existing line. If only the line field changed, it is pushed to the
     * record. If only the record changed, it is pulled onto the line. If both changed, neither
     * side is overwritten.
     */
    private void synchRequestedDateForExistingRecord() {
        List orderDates = getOrderDateList();
        Iterator i = null;
        YFS_Order_Date oOrderDate = null;
        YFS_Order_Date oMinShipOrderDate = null;
        YFS_Order_Date oMaxShipOrderDate = null;
        YFS_Order_Date oMinDeliveryOrderDate = null;
        YFS_Order_Date oMaxDeliveryOrderDate = null;
        String sDateTypeId = null;
        i = orderDates.iterator();

        // With duplicate records of a type, the last one in the list wins. The getters below
        // return the first one instead.
        while (i.hasNext()) {
            oOrderDate = (YFS_Order_Date) i.next();
            sDateTypeId = oOrderDate.getDate_Type_Id();

            if (YFCUtils.equals(sDateTypeId, "MIN_SHIPMENT")) {
                oMinShipOrderDate = oOrderDate;
            }

            if (YFCUtils.equals(sDateTypeId, "MAX_SHIPMENT")) {
                oMaxShipOrderDate = oOrderDate;
            }

            if (YFCUtils.equals(sDateTypeId, "MAX_DELIVERY")) {
                oMaxDeliveryOrderDate = oOrderDate;
            }

            if (YFCUtils.equals(sDateTypeId, "MIN_DELIVERY")) {
                oMinDeliveryOrderDate = oOrderDate;
            }
        }

        if (oMinShipOrderDate != null) {
            if (hasAttributeChanged("", "ReqShipDate") &&
                    !oMinShipOrderDate.hasAttributeChanged("", "RequestedDate")) {
                if (getReq_Ship_Date() != null) {
                    oMinShipOrderDate.setRequested_Date(getReq_Ship_Date());
                } else {
                    oMinShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                }
            }

            if (!hasAttributeChanged("", "ReqShipDate") &&
                    oMinShipOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (
                    !YFCCommon.isVoid(oMinShipOrderDate.getRequested_Date()) &&
                        !YFCDateUtils.EQ(oMinShipOrderDate.getRequested_Date(),
                            YTimestamp.getLowTimestamp(), true)) {
                    // The superclass setter is called directly, bypassing any override of it in
                    // this class. A void or low record date clears the line field.
                    super.setReq_Ship_Date(oMinShipOrderDate.getRequested_Date());
                } else {
                    setReq_Ship_Date(null);
                }
            }
        } else if (hasAttributeChanged("", "ReqShipDate")) {
            createDateObjectForDateType(orderDates, "MIN_SHIPMENT",
                getReq_Ship_Date());
        }

        // The cancel date drives both MAX_SHIPMENT and MAX_DELIVERY. Only the MAX_DELIVERY record
        // can push a change back onto the line.
        if (!((oMaxShipOrderDate == null) && (oMaxDeliveryOrderDate == null))) {
            if ((oMaxShipOrderDate != null) &&
                    hasAttributeChanged("", "ReqCancelDate") &&
                    !oMaxShipOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                            YTimestamp.getHighTimestamp(), true)) {
                    oMaxShipOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                } else {
                    oMaxShipOrderDate.setRequested_Date(getReq_Cancel_Date());
                }
            }

            if ((oMaxDeliveryOrderDate != null) &&
                    hasAttributeChanged("", "ReqCancelDate") &&
                    !oMaxDeliveryOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                            YTimestamp.getHighTimestamp(), true)) {
                    oMaxDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                } else {
                    oMaxDeliveryOrderDate.setRequested_Date(getReq_Cancel_Date());
                }
            }

            if ((oMaxDeliveryOrderDate != null) &&
                    !hasAttributeChanged("", "ReqCancelDate") &&
                    oMaxDeliveryOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                // A void or low MAX_DELIVERY date resets the cancel date to the high timestamp,
                // not to null.
                if (!YFCCommon.isVoid(oMaxDeliveryOrderDate.getRequested_Date()) &&
                        !YFCDateUtils.EQ(oMaxDeliveryOrderDate.getRequested_Date(),
                            YTimestamp.getLowTimestamp(), true)) {
                    setReq_Cancel_Date(oMaxDeliveryOrderDate.getRequested_Date());
                } else {
                    setReq_Cancel_Date(YTimestamp.getHighTimestamp());
                }
            }
        } else if (hasAttributeChanged("", "ReqCancelDate")) {
            if ((oMaxShipOrderDate == null) || (oMaxDeliveryOrderDate == null)) {
                if (oMaxShipOrderDate == null) {
                    if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                                YTimestamp.getHighTimestamp(), true)) {
                        createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                            YTimestamp.getLowTimestamp());
                    } else {
                        createDateObjectForDateType(orderDates, "MAX_SHIPMENT",
                            getReq_Cancel_Date());
                    }
                }

                if (oMaxDeliveryOrderDate == null) {
                    if (YFCDateUtils.EQ(getReq_Cancel_Date(),
                                YTimestamp.getHighTimestamp(), true)) {
                        createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                            YTimestamp.getLowTimestamp());
                    } else {
                        createDateObjectForDateType(orderDates, "MAX_DELIVERY",
                            getReq_Cancel_Date());
                    }
                }
            }
        }

        if (oMinDeliveryOrderDate != null) {
            if (hasAttributeChanged("", "ReqDeliveryDate") &&
                    !oMinDeliveryOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (getReq_Delivery_Date() != null) {
                    oMinDeliveryOrderDate.setRequested_Date(getReq_Delivery_Date());
                } else {
                    oMinDeliveryOrderDate.setRequested_Date(YTimestamp.getLowTimestamp());
                }
            }

            if (!hasAttributeChanged("", "ReqDeliveryDate") &&
                    oMinDeliveryOrderDate.hasAttributeChanged("",
                        "RequestedDate")) {
                if (
                    !YFCCommon.isVoid(oMinDeliveryOrderDate.getRequested_Date()) &&
                        !YFCDateUtils.EQ(oMinDeliveryOrderDate.getRequested_Date(),
                            YTimestamp.getLowTimestamp(), true)) {
                    super.setReq_Delivery_Date(oMinDeliveryOrderDate.getRequested_Date());
                } else {
                    setReq_Delivery_Date(null);
                }
            }
        } else if (hasAttributeChanged("", "ReqDeliveryDate")) {
            createDateObjectForDateType(orderDates, "MIN_DELIVERY",
                getReq_Delivery_Date());
        }
    }

    @Override
    public YFS_Order_Line getBundleRootParent() {
        // Walks up bundle parents until it reaches a parent that is not itself a component.
        // Returns null when the line belongs to no bundle.
        if (isBundleComponent() || this.isBundleParent()) {
            YFS_Order_Line parent = null;

            if (this.isBundleParent() && !this.isBundleComponent()) {
                return this;
            } else if (this.isBundleComponent()) {
                parent = this.getBundleParentLine();
                parent = parent.getBundleRootParent();
            }

            return parent;
        } else {
            return null;
        }
    }

	/**
	 * Returns the requested date of the first MIN_SHIPMENT record, or null if there is none.
	 */
	public YTimestamp getReqStartShipDate() {
        YFS_Order_Date oOrderDate;
        List colOrderDate = getOrderDateList();
        Iterator iter = colOrderDate.iterator();

        while (iter.hasNext()) {
            oOrderDate = (YFS_Order_Date) iter.next();

            if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
                return oOrderDate.getRequested_Date();
            }
        }

        return null;
    }

	/**
	 * Returns the requested date of the first MAX_SHIPMENT record, or null if there is none.
	 */
	public YTimestamp getReqEndShipDate() {
        YFS_Order_Date oOrderDate;
        List colOrderDate = getOrderDateList();
        Iterator iter = colOrderDate.iterator();

        while (iter.hasNext()) {
            oOrderDate = (YFS_Order_Date) iter.next();

            if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MAX_SHIPMENT")) {
                return oOrderDate.getRequested_Date();
            }
        }

        return null;
    }

    /**
     * Reads the committed date, not the requested date, of the first MIN_SHIPMENT record. Returns
     * null if there is none.
     */
    public YTimestamp getCommStartShipDate() {
        YFS_Order_Date oOrderDate;
        List colOrderDate = getOrderDateList();
        Iterator iter = colOrderDate.iterator();

        while (iter.hasNext()) {
            oOrderDate = (YFS_Order_Date) iter.next();

            if (YFCCommon.equals(oOrderDate.getDate_Type_Id(), "MIN_SHIPMENT")) {
                return oOrderDate.getCommitted_Date();
            }
        }

        return null;
    }

}
