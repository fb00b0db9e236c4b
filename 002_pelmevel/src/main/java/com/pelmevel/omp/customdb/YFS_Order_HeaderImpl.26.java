package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.payment.YFSPaymentCommon;
import com.pelmevel.omp.business.pricing.PromotionAwardMapImpl;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Reservation;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.inv.struct.INVDateNodeEligibilityStruct;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ysc.YSCTemplateBasedHasChanged;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import com.pelmevel.ysc.business.YSCTemplateBasedHasChangedCommonUtil;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends YFS_Order_Header
        implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
        YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper, YFSTransitTimeCalculationInterface,
        YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

    int numExistingLines = 0;

    @Override
    protected void loadOrderLineList() {
        super.loadOrderLineList();
        // Records how many lines the order had when its line list was loaded.
        numExistingLines = getOrderLineList().size();
    }

    @Override
    public boolean hasChanged(YFCElement elem, String sCheckPointID) {
        // A null element always reports no change.
        return elem != null && YSCTemplateBasedHasChangedCommonUtil.hasChanged(this, elem, sCheckPointID);
    }

    private static Set<String> setUniqueXMLGroupNames;

    public Collection<String> getUniqueXMLGroupNames() {
        // This cache is static, so the first instance to call this fills it for every order
        // header. Only String values of the attribute group map are kept.
        if (setUniqueXMLGroupNames == null) {
            Set temp = new HashSet<>(getAttributeGroupMap().values());
            Iterator iter = temp.iterator();
            while (iter.hasNext()) {
                Object o = iter.next();
                if (o instanceof String) continue;
                iter.remove();
            }
            setUniqueXMLGroupNames = temp;
        }
        return setUniqueXMLGroupNames;
    }

    public Collection<String> getRelatedTemplateBasedHasChangedXMLNames() {
        return Collections.EMPTY_SET;
    }

    public Collection<YSCTemplateBasedHasChanged> getRelatedTemplateBasedHasChangedForXMLName(String sXMLName) {
        return Collections.EMPTY_SET;
    }

    PromotionAwardMapImpl promotionAwardMap = null;

    @Override
    public PromotionAwardMapImpl getPromotionAwardMap() {
        if (null == promotionAwardMap) {
            promotionAwardMap = new PromotionAwardMapImpl();
        }
        return promotionAwardMap;
    }

    public boolean isDelayedSyncRequired() {
        // The order rule is read only for large orders.
        return isLargeOrder() && YFCCommon.equals("Y", getOrderRule(getContext(), "DELAY_LARGE_ORDER_INDEX"));
    }

    private YFS_Payment_Rule paymentRule = null;
    private boolean paymentRuleLoaded = false;

    @Override
    public void setPaymentRule(YFS_Payment_Rule rule) {
        this.paymentRule = rule;
    }

    @Override
    public YFS_Payment_Rule getPaymentRule() {
        // The loaded flag is set even when the rule comes back null, so a missing rule is not
        // fetched again.
        if (!paymentRuleLoaded) {

            setPaymentRule(YFSPaymentCommon.loadPaymentRule(getContext(), this));
            setPaymentRuleLoaded(true);
        }

        return this.paymentRule;
    }

    @Override
    public void setPaymentRuleLoaded(boolean ruleLoaded) {
        this.paymentRuleLoaded = ruleLoaded;
    }

    @Override
    public boolean isPaymentRuleLoaded() {
        return paymentRuleLoaded;
    }

    @Override
    public void setPayment_Rule_Id(String aValue) {
        super.setPayment_Rule_Id(aValue);
        // A new rule id makes the cached rule stale, so the next getPaymentRule reloads it.
        paymentRuleLoaded = false;
    }

    private boolean dateNodeCombinationsLoaded = false;
    private Map<String,INVDateNodeEligibilityStruct> lineDateNodeEligilibityStructMap = null;


    public Map<String,INVDateNodeEligibilityStruct> getDateNodeCombinationsEligibleForResourcePoolConsumption() {


        // Returns the cached result until resetCapacityConsumptionDeterminationData clears the
        // flag.
        if (dateNodeCombinationsLoaded) return lineDateNodeEligilibityStructMap;

        cat.beginTimer("loadDateNodeCombinationsEligibleForResourcePoolConsumption");

        lineDateNodeEligilibityStructMap = new HashMap<>();
        for (YFS_Order_Line line : getOrderLineList()) {

            INVDateNodeEligibilityStruct struct = new INVDateNodeEligibilityStruct();
            struct.orderLineKey = line.getOrder_Line_Key();
            struct.deliveryMethod = line.getDelivery_Method();
            struct.dateNodeKeysEligibleForResourcePoolConsumption =
                    getLineLevelDateNodeCombinationsEligibleForResourcePoolConsumption(line);
            // The reservation map is built once from every line of the order, so each line's map
            // also gets the order-wide reservation pairs, not only its own.
            struct.dateNodeKeysEligibleForResourcePoolConsumption.putAll(getReservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption());
            struct.releaseLogicalKey = YFSScheduleUpdate.getReleaseLogicalKey(getContext(), line);
            lineDateNodeEligilibityStructMap.put(line.getOrder_Line_Key(), struct);
        }

        cat.endTimer("loadDateNodeCombinationsEligibleForResourcePoolConsumption");

        dateNodeCombinationsLoaded = true;
        return lineDateNodeEligilibityStructMap;
    }

    @Override
    public void resetCapacityConsumptionDeterminationData() {
        // The reservation cache is cleared as well, so the next load rebuilds both the line-level
        // and the reservation-based pairs.
        dateNodeCombinationsLoaded = false;
        reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption = null;
    }

    private Map<String, String> getLineLevelDateNodeCombinationsEligibleForResourcePoolConsumption(
                                            YFS_Order_Line line) {
        List colStatus = line.getStatusCollection();
        String[]eligibleStatuses={
                "1200",
                "1500",
                "3200",
                "3350"
        };

        Map<String,Map<String,Double>> quantityForDateNodeComboForEachStatus = new HashMap<>();

        for (Iterator i=colStatus.iterator();i.hasNext();) {

            YFS_Order_Release_Status oStatus = (YFS_Order_Release_Status) i.next();
            String status = getMatchingStatus(oStatus.getStatus(), eligibleStatuses);
            // Skips statuses outside the eligible list and statuses not tied to a schedule.
            if (YFCObject.isVoid(status) || YFCObject.isVoid(oStatus.getOrder_Line_Schedule_Key())) continue;



            YFS_Order_Line_Schedule oSchedule = getOrderLineSchedule(oStatus.getOrder_Line_Schedule_Key());
            // A schedule with no expected ship date or no ship node cannot form a date/node key,
            // so it is skipped.
            if (oSchedule == null || oSchedule.getExpected_Shipment_Date() == null ||
                    YFCObject.isVoid(oSchedule.getShip_Node())) continue;


            YDate date = oSchedule.getExpected_Shipment_Date().getYDate();
            date.removeTimeComponent();


            // The key is the day's date string followed by the node, with no separator. Because
            // the time is stripped first, all schedules on the same day and node share one key.
            String key = date.toString() + oSchedule.getShip_Node();
            double dQty = oStatus.getStatus_Quantity();

            if ( !quantityForDateNodeComboForEachStatus.containsKey(status) )   quantityForDateNodeComboForEachStatus.put(status, new HashMap<>());
            Map<String,Double> dateNodeQuantityMap = quantityForDateNodeComboForEachStatus.get(status);
            if (!dateNodeQuantityMap.containsKey(key)) dateNodeQuantityMap.put(key, 0.0);
            dateNodeQuantityMap.put(key, dateNodeQuantityMap.get(key)+dQty);
        }

        Map<String,String> retMap = new HashMap<>();
        for (String status : quantityForDateNodeComboForEachStatus.keySet()) {
            Map<String,Double> dateNodeQuantityMap = quantityForDateNodeComboForEachStatus.get(status);
            for (String dateNodeKey : dateNodeQuantityMap.keySet()) {
                // A date/node pair qualifies only if its quantity, summed within one status, is
                // above zero. For example, +5 and -5 under the same status net to 0 and are left
                // out.
                if (dateNodeQuantityMap.get(dateNodeKey)  > 0) {
                    retMap.put(dateNodeKey,"");
                }
            }
        }

        return retMap;

    }



    private Map<String, YFS_Order_Line_Schedule> scheduleKeyMap = new HashMap<>();
    private YFS_Order_Line_Schedule getOrderLineSchedule(String orderLineScheduleKey) {
        // Uses containsKey rather than a null check, so a key with no schedule row is cached as
        // null and not looked up again for the life of this object.
        if (!scheduleKeyMap.containsKey(orderLineScheduleKey)) {
            scheduleKeyMap.put(orderLineScheduleKey,
                    YFS_Order_Line_ScheduleDBHome.getInstance().selectWithPK(getContext(), orderLineScheduleKey));
        }
        return scheduleKeyMap.get(orderLineScheduleKey);
    }

    private Map<String,String> reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption = null;

    private Map<String,String> getReservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption() {

        if (reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption !=null) {
            return reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption;
        }

        reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption = new HashMap<>();

        for (YFS_Order_Line orderLine : getOrderLineList()) {

            for (YFS_Order_Line_Reservation res : orderLine.getOrderLineReservationList()) {
                // Only reservations with positive quantity that are promised demand and have both
                // a requested date and a node produce a pair.
                if (!YFCDoubleUtils.greaterThan(res.getQuantity(), 0.0) || !res.isPromisedDemand() ||
                        res.getReq_Reservation_Date()==null || YFCObject.isVoid(res.getNode_Key())) continue;

                YDate date = res.getReq_Reservation_Date().getYDate();
                date.removeTimeComponent();

                reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption.put(date.toString() + res.getNode_Key(),"");
            }

        }
        return reservationBasedDateNodeCombinationsEligibleForResourcePoolConsumption;
    }


    /**
     * Prefix match, so a sub-status such as "1500.100" counts as "1500". The first entry that
     * matches wins, so the order of the eligible list matters.
     */
    private String getMatchingStatus(String status, String[] eligibleStatuses) {
        for (String s : eligibleStatuses) {
            if (status.startsWith(s))
                return s;
        }
        return null;
    }

    private Boolean meetsMoveStatusPreconds = null;
    @Override
    public boolean meetsMoveStatusPreconds() {
        // Worked out once per instance. The payment rule is read only when a payment update is
        // required, because of the short-circuit.
        if(null == meetsMoveStatusPreconds){
            meetsMoveStatusPreconds =
                    this.paymentUpdateRequired(getContext())
                    && YFCCommon.equals(YFSPaymentCommon.getPaymentRule(getContext(), this).getPostpone_Reauthorization(), "Y");
        }
        return meetsMoveStatusPreconds;
    }

    protected void getOrderStatusesXML(YFCElement retVal, YFCElement template) {
    }
    private Set<YFS_Order_Line> modifiedLinesNotPassedToPricing = null;
}
