/*
 * Builds real-time availability choices from promisable inventory supply and hands them to the
 * inherited node-availability computation. populateNodeAvailabilityMaps fills an inventory request
 * struct through populateInventoryStruct and asks the availability manager for promisable supply.
 * It may append unplanned supply, then wraps each supply in an OMPInventoryChoice through
 * getRTAMChoices. Each choice works out a ship date per monitored delivery method when it is
 * built, probing day by day for resource-pool capacity when capacity is considered, and reports
 * onhand and future quantities net of safety quantities. All choices from one call share one
 * node-to-capacity cache map, which the helper methods fill in per node and extend per day on
 * demand.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.omp.business.promising.YFSPromiseEngineInvReads;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCTimeZone;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.business.YSCEffectivePeriodHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OMPRealTimeAvailabilityMonitorUsingInventory extends
OMPRealTimeAvailabilityMonitorAlgorithm {  

    /**
     * Shared logger for the class; its timers bracket the costly steps (choice building, ship date
     * loading, safety quantity and unplanned inventory calculation) so they can be measured.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPRealTimeAvailabilityMonitorUsingInventory.class);    

    /**
     * One availability choice per promisable supply record: one ship node, one supply, the
     * monitoring criteria and the shared capacity cache. Ship dates are held per delivery method.
     */
    protected class OMPInventoryChoice implements OMPRealTimeChoice {
        private YFSPromiseSupply _Supply = null;
        private YFSContext oEnv = null;
        private String _OrganizationCode = null;
        private YFSMonitorCriteriaStruct _MonCriteria = null;
        /**
         * Capacity cache shared by every choice of one getRTAMChoices call, nested as node key,
         * then resource pool, then day string, then a map of slot availability. Entries added by
         * one choice are seen by the others.
         */
        private Map<String,Map<YFS_Res_Pool,Map<String,Map<String,YFSPromiseResourcePoolAvail>>>> _NodeCapacityCache = null;

        private  OMPInventoryChoice(){
        }

        public OMPInventoryChoice(YFSContext ctx, YFSMonitorCriteriaStruct oMonCriteria, YFSPromiseSupply oSupply, Map<String,Map<YFS_Res_Pool,Map<String,Map<String,YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity,boolean bComputeShipDate) {
            // The order of steps matters: _Supply, _MonCriteria and _NodeCapacityCache must all be
            // set before loadShipDate runs in the loop below, because it reads each of them.
            this();
            oEnv = ctx;
            _Supply = oSupply;
            _OrganizationCode = oMonCriteria.sInvOrgCode;
            // The organization code comes from the criteria's inventory organization if set.
            // Otherwise it falls back to the inventory item's organization, then the item's. It
            // stays void if all three are missing.
            if(YFCCommon.isVoid(_OrganizationCode)){
                if(oMonCriteria.oInvItem!=null)
                    _OrganizationCode = oMonCriteria.oInvItem.getOrganization_Code();
                else if(oMonCriteria.oItem!=null)
                    _OrganizationCode = oMonCriteria.oItem.getOrganization_Code();
            }
            _MonCriteria = oMonCriteria;
            _NodeCapacityCache = mapNodeToResPoolCapacity;
            tsLastShipDate = YTimestamp.newTimestamp( _Supply.getLastShipDate() );
            // Fills shipDateByDeliveryMethod with one entry per monitored delivery method, so
            // later calls to getShipDate and the quantity getters find a date for each method.
            for(String deliveryMethod :_MonCriteria.allDeliveryMethodsToMonitor )
            {
                loadShipDate(bComputeShipDate,deliveryMethod);
            }
        }
        public boolean isDeliverTogetherBundleForPromising() {
            return false;
        }
        private Map<String, Double> totalOnhandSafetyQuantity =
            new HashMap<String, Double>();
            private Map<String, Double> totalFutureSafetyQuantity =
                new HashMap<String, Double>();
                private boolean safetyQuantitiesCalculationDone = false;
                /**
                 * Runs the inherited safety quantity calculation at most once per choice, guarded
                 * by safetyQuantitiesCalculationDone. Repeat calls keep the two
                 * per-delivery-method maps from the first run.
                 */
                public void calculateSafetyQuantitiesForDeliveryMethods(
                        YFSContext ctx, YFSMonitorCriteriaStruct monCriteria){
                    if (!safetyQuantitiesCalculationDone) {
                        cat.beginTimer("calculateSafetyQuantitiesForDeliveryMethods");
                        calculateSafetyQuantities(
                                ctx, this, totalOnhandSafetyQuantity,
                                totalFutureSafetyQuantity, monCriteria);
                        safetyQuantitiesCalculationDone = true;
                        cat.endTimer("calculateSafetyQuantitiesForDeliveryMethods");
                    }
                }

                /**
                 * Returns the live map instances, not copies, so any change a caller makes is seen
                 * by getOnhandQtyForDeliveryMethod and getFutureQtyForDeliveryMethod.
                 */
                public Map<String, Double> getSafetyQuantitiesToBeApplied(boolean onhand) {
                    if (onhand) {
                        return totalOnhandSafetyQuantity;
                    }
                    return totalFutureSafetyQuantity;
                }
                /**
                 * Earliest ship timestamp the node can meet: the next notification-period
                 * timestamp (or now if there is none), plus the larger of the node's and the
                 * item's minimum notification hours.
                 */
                private YTimestamp getMinPossibleShipDate(YFS_Item oItem, YFS_Ship_Node oShipNode){

                    YTimestamp minShipDate = oEnv.getDBDate();
                    YFS_Node_Notification_Period oPeriod = oShipNode.getNodeNotificationPeriod(oEnv, oEnv.getDBDate().getYDate());
                    if(oPeriod!=null){
                        // With a notification period in force today, the start moves to that
                        // period's next timestamp rather than the current database time.
                        minShipDate = YSCEffectivePeriodHelper.getNextTS(oPeriod, "", oEnv.getDBDate(), true);
                    }

                    double minProcessingHours = oShipNode.getMinNotificationTime(oEnv, getOrganizationCode(), null, "");
                    if(oItem!=null){
                        // The item's minimum notification time goes through longValue(), so a
                        // fractional value such as 2.7 counts as 2 hours before it is compared
                        // with the node's value.
                        double  lItemMinNotificationTime = oItem.getMin_Notification_Time()!=null? oItem.getMin_Notification_Time().longValue():0d;
                        minProcessingHours = Math.max(lItemMinNotificationTime, minProcessingHours);
                    }

                    if(oShipNode.getShippingCalendar()!=null){
                        // With a shipping calendar the hours are added as business hours, then
                        // rolled to the next working timestamp.
                        minShipDate = oShipNode.getShippingCalendar().getTSAddingBusinessHours(minShipDate, minProcessingHours, false);
                        minShipDate = oShipNode.getShippingCalendar().getNextWorkingTS(minShipDate, false);
                    }else{
                        // Without a calendar the hours are added as wall-clock seconds. For
                        // example, 4.5 hours gives (long)(4.5*3600) = 16200 seconds.
                        minShipDate = YTimestamp.newTimestamp(minShipDate,(long)(minProcessingHours*3600));
                    }

                    return minShipDate;
                }

                private String getOrganizationCode(){
                    return _OrganizationCode;
                }         
                /**
                 * Works out and stores the ship date for one delivery method. It starts from the
                 * supply's first ship date, or now if that is earlier. When the node has a
                 * resource pool it moves forward to the first day with capacity. When
                 * bComputeShipDate is set it then applies the working calendar and the minimum
                 * notification time.
                 */
                protected void loadShipDate(boolean bComputeShipDate,String deliveryMethod){
                    cat.beginTimer("loadShipDate");

                    // Probing is capped at 30 days, or fewer if the monitoring end date is closer.
                    // For example, an end date 10 days away allows days 0 through 9. If the end
                    // date is today or past, the do-while still probes one day.
                    int numDaysToConsiderCapacity = Math.min(30, YFCDateUtils.diffDays(oEnv.getDBDate(), _MonCriteria.tsEndDate));
                    YTimestamp tsShipDate = YFCDateUtils.LT(_Supply.getFirstShipDate(), oEnv.getDBDate(), true)?oEnv.getDBDate():_Supply.getFirstShipDate().getYTimestamp();

                    // A non-null pool means capacity is considered and the node has at least one
                    // resource pool. Without one, the ship date stays the supply's date and no
                    // capacity is checked.
                    if (getResourcePool(oEnv, _MonCriteria, getNodeKey(), _NodeCapacityCache) != null) {
                        /**
                         * First shipping date on supply object always returns upcoming date without any consideration of capacity.
                         * However, we need date that has capacity left.  We'll call getCapacity enough times to find
                         * something in hte future with non-zero capacity.
                         */
                        double dAvailCapacity = 1;
                        int i = 0;
                        YDate testDate = null;
                        // Each pass checks capacity for tsShipDate's day plus i days. For example,
                        // with zero capacity on day D and D+1 and 5 units on D+2, the passes run
                        // with i=0, 1 and 2 and the loop exits with testDate at D+2.
                        do{
                            testDate = YDate.newDate(tsShipDate.getYDate(), i);
                            dAvailCapacity = getCapacityForSupplyAndDate(oEnv, _MonCriteria, _Supply, testDate, _NodeCapacityCache,deliveryMethod);
                            if(cat.isDebugEnabled()) {
                                cat.debug("Available capacity for node (" + _Supply.getShipnode_Key() +") and date (" + testDate.getString() + ") is " + dAvailCapacity);
                            }
                            i++;
                        }while(YFCDoubleUtils.lessThanEqualTo(dAvailCapacity, 0d) && (i < numDaysToConsiderCapacity));

                        // Capacity still at or below zero after the last probe marks the method as
                        // unshippable with the high timestamp. The quantity getters then return
                        // zero for it.
                        if(YFCDoubleUtils.lessThanEqualTo(dAvailCapacity, 0d)){
                            /*
                             * Indicating there is no capacity for this delivery method with in lead days
                             */
                            cat.debug("No Capacity for Delivery method :%s with in lead days.",deliveryMethod);
                            tsShipDate = YTimestamp.getHighTimestamp();
                        }else if(i > 0){
                            if(cat.isDebugEnabled()) {
                                cat.debug("Shipdate before capacity = %s", tsShipDate.getString());
                                cat.debug("Shipdate after capacity = %s", testDate.getString());
                            }
                            tsShipDate = testDate.getYTimestamp();
                        }
                    }

                    // The high timestamp is skipped so an unshippable method is not turned into a
                    // real date by the calendar or the minimum-notification adjustments.
                    if(bComputeShipDate && !YTimestamp.getHighTimestamp().equals(tsShipDate)){
                        // user happens to wants a shipdate, get the next working time instead of an absolute shipdate
                        YFS_Ship_Node oShipNode = YCPFactory.getInstance().getShipNode(oEnv, _Supply.getShipnode_Key());
                        if(oShipNode.getShippingCalendar()!=null){
                            // When the node's end-of-shift flag is "Y", that flag is passed to the
                            // calendar's next-working-time lookup.
                            tsShipDate =  oShipNode.getShippingCalendar().getNextWorkingTS(tsShipDate, YFCCommon.equals(oShipNode.getUse_End_Of_Shift_Time(), "Y"));
                        }

                        YTimestamp tsMinPossibleShipDate = getMinPossibleShipDate(_MonCriteria.oItem, oShipNode);
                        // The date is never earlier than what the node's notification lead time
                        // allows: a calendar-derived date before the minimum possible ship date is
                        // raised to it.
                        if(YFCDateUtils.LT(tsShipDate, tsMinPossibleShipDate, true)){
                            tsShipDate =  tsMinPossibleShipDate;
                        }
                    }    
                    shipDateByDeliveryMethod.put(deliveryMethod, tsShipDate);
                    if(cat.isDebugEnabled()) {
                        cat.debug("Delivery Method: %s", deliveryMethod);
                        cat.debug("Supply is %s", _Supply, null);
                        cat.debug("ShipDateCalculated as %s", tsShipDate, null);
                    }  
                    cat.endTimer("loadShipDate");
                }        

                public boolean isBackorder() {
                    return false;
                }

                public String getNodeKey() {
                    return _Supply.getShipnode_Key();
                }

                private Double dOnhandQty = null;

                /**
                 * Counts the supply as onhand only if it is onhand supply as of today; otherwise
                 * onhand is 0 and the same quantity is reported by getFutureQty. The value is
                 * cached on first call and not recomputed.
                 */
                public double getOnhandQty() {
                    if(dOnhandQty==null)
                        dOnhandQty = _Supply.isOnhandSupply(oEnv.getDBDate().getYDate())?_Supply.getAvailableQty():0;
                    return dOnhandQty;
                }

                /**
                 * Onhand quantity less the onhand safety quantity for the method. For example,
                 * onhand 50 with safety 5 gives 45. With no safety entry, 0 is subtracted. The
                 * result is not clamped, so a safety quantity above onhand gives a negative value.
                 */
                public double getOnhandQtyForDeliveryMethod(String deliveryMethod, String distributionGroup) {
                    // return zero if there is no shipdate for given delivery method
                    if(YTimestamp.getHighTimestamp().equals(shipDateByDeliveryMethod.get(deliveryMethod)))
                        return 0;

                    double safetyQty = totalOnhandSafetyQuantity.containsKey(deliveryMethod) ?
                            totalOnhandSafetyQuantity.get(deliveryMethod).doubleValue()  : 0.0;
                            return getOnhandQty()-safetyQty;

                }

                private Double dFutureQty = null;
                /**
                 * Mirror of getOnhandQty: non-onhand supply is reported here and onhand supply
                 * gives 0. It is cached on first call.
                 */
                public double getFutureQty() {
                    if(dFutureQty==null)
                        dFutureQty = _Supply.isOnhandSupply(oEnv.getDBDate().getYDate())?0:_Supply.getAvailableQty();
                    return dFutureQty ;
                }   

                /**
                 * Future quantity less the future safety quantity for the method. For example,
                 * future 20 with safety 8 gives 12. It is zero when the method has no reachable
                 * ship date.
                 */
                public double getFutureQtyForDeliveryMethod(String deliveryMethod, String distributionGroup) {
                    // return zero if there is no shipdate for given delivery method
                    if(YTimestamp.getHighTimestamp().equals(shipDateByDeliveryMethod.get(deliveryMethod)))
                        return 0;

                    double safetyQty = totalFutureSafetyQuantity.containsKey(deliveryMethod) ?
                            totalFutureSafetyQuantity.get(deliveryMethod).doubleValue()  : 0.0;
                            return getFutureQty()-safetyQty;
                }

                private Map<String,YTimestamp> shipDateByDeliveryMethod = new HashMap<String,YTimestamp>();
                /**
                 * Loads a date only if no delivery method has been loaded yet. Once the
                 * constructor has filled the map, a method that is not among its keys returns null
                 * here.
                 */
                public YTimestamp getShipDate(String deliveryMethod) {
                    if(shipDateByDeliveryMethod == null || shipDateByDeliveryMethod.size() == 0)
                        loadShipDate(false,deliveryMethod);
                    return shipDateByDeliveryMethod.get(deliveryMethod);
                }

                /**
                 * Taken once from the supply when the choice is built and returned unchanged
                 * afterward.
                 */
                private YTimestamp tsLastShipDate = null;
                public YTimestamp getLastShipDate() {
                    return tsLastShipDate;
                }

                public boolean isAvailableOnhand() {
                    return _Supply.isOnhandSupply(oEnv.getDBDate().getYDate());
                }

                public String toString(){
                    StringBuilder sb = new StringBuilder("RTAMInventoryChoice[");
                    sb.append("ShipNode=").append(getNodeKey());
                    for(String deliveryMethod :_MonCriteria.allDeliveryMethodsToMonitor )
                        sb.append("ShipDate for Delivery method "+ deliveryMethod+"=").append(getShipDate(deliveryMethod).getString()).append(']');
                    sb.append(",OnhandQuantity=").append(getOnhandQty()).
                    append(",FutureQuantity=").append(getFutureQty()).
                    append(']');
                    return sb.toString();
                }

                /**
                 * Only planned supply is reported. Unplanned supply added by addUnplannedInventory
                 * gives an empty list, and planned supply is assumed to be a YFS_Inventory_Supply
                 * for the cast.
                 */
                public List<YFS_Inventory_Supply> getInventorySuppliesConsideredForThisChoice(){
                    List<YFS_Inventory_Supply> retList = new ArrayList<YFS_Inventory_Supply>();
                    if(!_Supply.isUnplannedSupply()){
                        retList.add((YFS_Inventory_Supply)_Supply);
                    }
                    return retList;
                }

                /**
                 * Capacity left in the slot matching a ship timestamp. It returns null when
                 * capacity is not considered, the node has no pools, or no pool fits the delivery
                 * method. It returns 0.0 when the day or slot is not found.
                 */
                public Double getAvailableCapacity(String sDeliveryMethod, YTimestamp tsShipDate) {
                    if (OMPRealTimeAvailabilityMonitorCapacityUtil.isCapacityConsidered(oEnv,
                            _MonCriteria.sInvOrgCode)) {
                        if(!_NodeCapacityCache.containsKey(_Supply.getShipnode_Key()))
                            loadResourcePoolIntoCapacityCache(oEnv, _MonCriteria, _Supply.getShipnode_Key(), _NodeCapacityCache);
                        Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>> mapResPool = _NodeCapacityCache.get(_Supply.getShipnode_Key());
                        if (mapResPool == null) {
                            return null;
                        }
                        YFS_Res_Pool resPool = getValidResourcePool(mapResPool, sDeliveryMethod);
                        if (resPool == null) {
                            cat.verbose("Resource Pool not valid for Delivery Method");
                            return null;
                        }
                        Map<String, YFSPromiseResourcePoolAvail> mapSlotCapacity = getSlotCapacityMap(oEnv, mapResPool, resPool, tsShipDate.getYDate());
                        // A pool without a service slot group has a single slot per day, so its
                        // first value is returned. With a slot group, the slot whose end time
                        // equals the ship timestamp's time is chosen. For example, a 14:00 ship
                        // time picks the slot ending at 14:00.
                        if (YFCCommon.isVoid(resPool.getService_Slot_Group_Id())) {
                            if (mapSlotCapacity != null && !mapSlotCapacity.isEmpty()) {
                            	// There would be only one slot. The capacity of the slot could be shared amongst multiple delivery dates.
                            	return mapSlotCapacity.values().iterator().next().getAvailableQty();      	
                            }
                        } else if (mapSlotCapacity != null) {
                            for(YFSPromiseResourcePoolAvail oAvail : mapSlotCapacity.values()) {
                            	/* If Ship Date found with this slot group, return the available quantity */
                            	if(tsShipDate.getYTime().equals(oAvail.getEndTime())) {
                            		return oAvail.getAvailableQty();
                            	}
                            }
                        }
                        return 0.0;
                    }
                    return null;
                }

                /**
                 * Only the node key is checked against the rule's node list; sDistrRuleID does not
                 * affect the result.
                 */
                public boolean isValidForDG(Collection<String> colNodesInDistLevelDistrRule,String sDistrRuleID){
                    return colNodesInDistLevelDistrRule.contains(getNodeKey());
                }   
    }

    /**
     * Gathers the distinct ship nodes of all supplies and, when capacity is considered, bulk-loads
     * their resource pools into one new cache before any choice is built. Every choice then gets
     * that same cache, so per-node loads inside the choices reuse it.
     */
    protected Collection<OMPRealTimeChoice> getRTAMChoices(YFSContext oEnv, Collection<YFSPromiseSupply> colPromisableSupply, YFSMonitorCriteriaStruct oMonCriteria) {
        cat.beginTimer("getRTAMChoices");
        Collection colRTAMChoices = new ArrayList();
        Map<String,Map<YFS_Res_Pool,Map<String,Map<String,YFSPromiseResourcePoolAvail>>>> mapNodeCapacityCache = new HashMap<String,Map<YFS_Res_Pool,Map<String,Map<String,YFSPromiseResourcePoolAvail>>>>();
        Set<String> setShipNodes = new HashSet<String>();
        // The set removes duplicates, so a node with many supply records is loaded only once.
        for(YFSPromiseSupply oSupply : colPromisableSupply) {
            setShipNodes.add(oSupply.getShipnode_Key());
        }
        boolean ConsiderCapacity = OMPRealTimeAvailabilityMonitorCapacityUtil.isCapacityConsidered(oEnv,oMonCriteria.sInvOrgCode);
        if (ConsiderCapacity){
            OMPRealTimeAvailabilityMonitorCapacityUtil.loadResourcePoolIntoCapacityCache(oEnv, oMonCriteria, setShipNodes, 90, mapNodeCapacityCache);
        }
        for(YFSPromiseSupply oSupply : colPromisableSupply) {				
            // The criteria's bComputeAvailabilityForRTAM flag decides whether each choice applies
            // calendar and minimum-notification adjustments to its ship dates.
            colRTAMChoices.add(new OMPInventoryChoice(oEnv,oMonCriteria, oSupply, mapNodeCapacityCache,oMonCriteria.bComputeAvailabilityForRTAM));
        }
        cat.endTimer("getRTAMChoices");
        return colRTAMChoices;
    }		

    /**
     * Returns the first pool the node's key set iterator yields, or null when capacity is not
     * considered or the node has no pool entry. A node missing from the cache is loaded on demand
     * first.
     */
    protected YFS_Res_Pool getResourcePool(YFSContext ctx,YFSMonitorCriteriaStruct oMonCriteria,String sShipNode,Map<String,Map<YFS_Res_Pool,Map<String,Map<String,YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity)
    {
        if(OMPRealTimeAvailabilityMonitorCapacityUtil.isCapacityConsidered(ctx, oMonCriteria.sInvOrgCode))
        {
            if(!mapNodeToResPoolCapacity.containsKey(sShipNode))
                loadResourcePoolIntoCapacityCache(ctx, oMonCriteria, sShipNode, mapNodeToResPoolCapacity);

            return mapNodeToResPoolCapacity.get(sShipNode)!=null?(YFS_Res_Pool)mapNodeToResPoolCapacity.get(sShipNode).keySet().iterator().next():null;
        }
        return null;
    }

    /**
     * Single-node form of the bulk loader, passing null where getRTAMChoices passes 90. It writes
     * into the caller's map, so later calls see the node and do not reload it.
     */
    private void loadResourcePoolIntoCapacityCache(YFSContext ctx,YFSMonitorCriteriaStruct oMonCriteria,String sShipNode,Map<String,Map<YFS_Res_Pool,Map<String,Map<String,YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity){
        ArrayList list = new ArrayList<String>();
        list.add(sShipNode);
        OMPRealTimeAvailabilityMonitorCapacityUtil.loadResourcePoolIntoCapacityCache(ctx, oMonCriteria, list, null,mapNodeToResPoolCapacity);
    }
    /**
     * Returns one day's slot map for a pool, extending the cache forward when that day is missing.
     * Loading starts the day after the greatest cached day key, or today if none is cached, and
     * runs through the requested day. The result is null if the day is still absent.
     */
    private Map<String, YFSPromiseResourcePoolAvail> getSlotCapacityMap
    (YFSContext ctx, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>> mapResPool, YFS_Res_Pool resPool, YDate tsShipdate) {        
        Map<String, Map<String, YFSPromiseResourcePoolAvail>> mapCapacity = mapResPool.get(resPool);
        if(!mapCapacity.containsKey(tsShipdate.toString())) {
            String sLatest = null;
            // The greatest key is found with YFCCommon.compareStrings, so day keys are ordered by
            // their string form.
            for(String sDateKey:mapCapacity.keySet()) {
                if(YFCCommon.compareStrings(sDateKey, sLatest) > 0) {
                    sLatest = sDateKey;
                }
            }
            YDate dateStart = null;
            if(sLatest==null)
                dateStart = ctx.getDBDate().getYDate();
            else
                dateStart = YDate.newDate(YDate.newDate(sLatest),1);

            if(cat.isDebugEnabled())
                cat.debug("loading capacity into cache map for resource pool (" + resPool.getResource_Pool_Id() + ") from " + dateStart.getString() + " to " + tsShipdate.getString());

            Map<String,Map<String,YFSPromiseResourcePoolAvail>> mapLoadCapacity = resPool.getDaySlotMap(dateStart, tsShipdate, false, true, true, true);
            Iterator<Map.Entry<String, Map<String, YFSPromiseResourcePoolAvail>>> iter = mapLoadCapacity.entrySet().iterator();

            // Merges the newly read days into the cached map, so later requests within the loaded
            // range are answered without another read.
            while(iter.hasNext()) {
                Map.Entry<String, Map<String, YFSPromiseResourcePoolAvail>> entryLoad = iter.next();
                mapCapacity.put(entryLoad.getKey(), entryLoad.getValue());
            }							
        }		
        return mapCapacity.get(tsShipdate.toString());
    }    
    /**
     * Total capacity left on one day for the supply's node and delivery method, in the pool's
     * capacity unit of measure. It returns 0 when the node has no pools or none fits the method,
     * and a node missing from the cache is loaded first.
     */
    protected double getCapacityForSupplyAndDate(YFSContext ctx, YFSMonitorCriteriaStruct oMonCriteria, YFSPromiseSupply oSupply, YDate tsShipdate, Map<String,Map<YFS_Res_Pool,Map<String,Map<String,YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity,String deliveryMethod) {        
        if(!mapNodeToResPoolCapacity.containsKey(oSupply.getShipnode_Key()))
            loadResourcePoolIntoCapacityCache(ctx, oMonCriteria, oSupply.getShipnode_Key(), mapNodeToResPoolCapacity);

        Map<YFS_Res_Pool, Map<String,Map<String,YFSPromiseResourcePoolAvail>>> mapResPool = mapNodeToResPoolCapacity.get(oSupply.getShipnode_Key());
        if (mapResPool == null) {
            return 0;
        }
        YFS_Res_Pool resPool=getValidResourcePool(mapResPool,deliveryMethod);
        if(resPool==null){
        	cat.verbose("Resource Pool not valid for Delivery Method");
            return 0;        	
        }
        // The current database time converted to the pool's time zone, so slot end times are
        // compared in the node's local time.
        YTimestamp nodeshipdate = YFCTimeZone.getTimeZoneTimestamp(ctx.getDBDate().getYTimestamp() ,resPool.getTimezone());
        Map<String,YFSPromiseResourcePoolAvail> mapSlotCapacity = getSlotCapacityMap(ctx, mapResPool, resPool, tsShipdate);
        double dAvailableCapacity = 0;
        if (mapSlotCapacity != null) {
	        Iterator iter = mapSlotCapacity.values().iterator();
	        while(iter.hasNext()) {
	            YFSPromiseResourcePoolAvail oResPoolAvail = (YFSPromiseResourcePoolAvail)iter.next();
	            // Slots that have already ended are skipped. For example, at 14:00 local with
	            // slots ending 12:00 and 18:00, only the 18:00 slot is added.
	            if(nodeshipdate.after (oResPoolAvail.getEndTimestamp())){
	            	continue;
	            }
	            dAvailableCapacity += oResPoolAvail.getAvailableQty(resPool.getCapacity_Uom());
	        }
        }
        return dAvailableCapacity;
    }

    /**
     * Returns the first pool, in iteration order, that accepts the delivery method, or null if
     * none does. A "DEL" method is looked up as "SHP".
     */
    private  YFS_Res_Pool getValidResourcePool(Map<YFS_Res_Pool, Map<String,Map<String,YFSPromiseResourcePoolAvail>>> mapResPool,String deliveryMethod){
        if(YFCObject.equals(deliveryMethod, "DEL")){
            deliveryMethod = "SHP";
        }
        Iterator<YFS_Res_Pool> iter = mapResPool.keySet().iterator();
        while(iter.hasNext()){
            YFS_Res_Pool resPool = iter.next();
            if(resPool.isValidForDeliveryMethod(deliveryMethod))
                return resPool;
        }
        return null;
    }
    
    /**
     * Reads the "SYSTEM" allocation rule for the enterprise and the fixed document type. It throws
     * a YFCException carrying the table, enterprise and rule id when none is found, so callers
     * never get null.
     */
    private YFS_Allocation_Rule getDefaultAllocationRule(YFSContext ctx,
    		String sEnterpriseCode) {
    	YFCDataBuf InBuf = new YFCDataBuf();           
    	InBuf.append("EnterpriseCode", sEnterpriseCode);  
    	InBuf.append("DocumentType","0001");
    	YFS_Allocation_Rule allocateRule = YFSRuleManager.getAllocationRule(ctx,InBuf,"SYSTEM");
    	if(allocateRule==null)
    	{
    		YFCException ex = new YFCException("YFS10309");
    		ex.setAttribute("TableName","YFS_ALLOCATION_RULE");
    		ex.setAttribute("Enterprise", sEnterpriseCode);
    		ex.setAttribute("AllocationRuleID", "SYSTEM");
    		throw ex;
    	}
    	return allocateRule;
    }
   
    
    /**
     * Fills the distribution-rule and node availability maps for the monitored item. For
     * procurement, node keys come from the procure-from nodes; otherwise populateInventoryStruct
     * works them out. Supply is read only when at least one node key exists.
     */
    public void populateNodeAvailabilityMaps(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria,
            Map<String, Map<String, YFSMonitorNodeAvailStruct>> mDistrRuleAvailabilityMap,                                                                                                                    Map<String, YFSMonitorNodeAvailStruct> mNodeAvailabilityMap, 
                                                                                                                    boolean bForProcurement){
    	
    	    Collection<OMPRealTimeChoice> colRTAMChoices = null;
    	    YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
	        if (bForProcurement) {
	            Set colProcureFromNodes = OMPProcurementMonitorUtil
	                        .getInstance().getProcureFromNodes(oEnv,
	                                    oMonCriteria, mDistrRuleAvailabilityMap,
	                                    mNodeAvailabilityMap);
	                // we do not need to call inventory API, absent nodes contain no info
	                // thus we will NOT add scheduling or reservation demands.
	            if (colProcureFromNodes.isEmpty()) {
	                        return;
	                    }
	            // Set before populateInventoryStruct, which only builds node keys itself when
	            // bForProcurement is false.
	            oInv.colShipNodeKeys = new ArrayList();
	            oInv.colShipNodeKeys.addAll(colProcureFromNodes);
	        }
    	
    	    populateInventoryStruct(oEnv,oInv,oMonCriteria,bForProcurement);
           
    	    if(oInv.colShipNodeKeys.size() > 0) {
                // Call Inventory Manager
                oInv.colSupply = INVFactory.getInstance().getAvailabilityManager(oEnv,
                        oInv.sOrganizationCode).getPromisableSupplyList(oEnv, oInv, true);
	            // Runs after the supply read, because it may check whether any real supply came
	            // back, and it appends to the same list that getRTAMChoices consumes.
	            addUnplannedInventory(oEnv, oMonCriteria, oInv);
	                colRTAMChoices = getRTAMChoices(oEnv, oInv.colSupply, oMonCriteria);
	            }
	            else {
	            // With no nodes, an empty choice list is still passed on, so
	            // getNodeAvailabilityMap runs in every case except the early procurement return.
	            colRTAMChoices = Collections.emptyList();	        		                            
            }
            getNodeAvailabilityMap(oEnv, colRTAMChoices, oMonCriteria,
                                                    mDistrRuleAvailabilityMap, mNodeAvailabilityMap,
                                                    bForProcurement);    		            
    	
    }
	
    /**
     * Adds unplanned inventory which becomes available within the specified
     * monitoring end date (monCriteria.tsEndDate)
     * 
     * @param ctx
     * @param oInv
     */
    private void addUnplannedInventory(YFSContext ctx,
                                          YFSMonitorCriteriaStruct oMonCriteria,
                                                                          YFS_INVENTORY_MAIN_STRUCT oInv) {
    	// Only items with the unplanned-inventory flag "Y" get unplanned supply; for any other
    	// item, or with no item, nothing is added.
    	if ((null != oMonCriteria.oItem)
                                                            && YFCCommon.equals("Y",
                                                                                                    oMonCriteria.oItem.getUse_Unplanned_Inv())) {
    		cat.beginTimer("addUnplannedInventory");
            int iLeadTime = ((oMonCriteria.oItem.getLead_Time() == null) ? 0
                                                                                                                            : oMonCriteria.oItem.getLead_Time()
                                                                                                                                                            .intValue());
                                // The first available date is today plus the item's lead time in
                                // days, with a missing lead time counted as 0. For example, lead
                                // time 5 with an end date 7 days away adds supply; with an end
                                // date 3 days away it adds none.
                                YDate tFirstAvailableDate = YDate.newDate(ctx.getDBDate().getYDate(),
                                                                                                                  iLeadTime);
                                if (YFCDateUtils.LTE(tFirstAvailableDate, oMonCriteria.tsEndDate, false)) {
                                    Collection<String> colNodesForUnplannedInventory = oInv.colShipNodeKeys; 
                                    // When this property is true and the inventory read returned
                                    // any supply, the node list is replaced by an empty one, so
                                    // unplanned supply is added only when no node had supply.
                                    if (YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.considerUnplannedOnZeroAvailabilityAcrossNodes", false)) {
                                    	if (oInv.colSupply.size()>0) {
                                            colNodesForUnplannedInventory = Collections.emptyList();
                                    	}
                                    }
                                    // One unplanned supply record per node, all starting on the
                                    // first available date.
                                    for (String sShipNode : colNodesForUnplannedInventory) {
                            oInv.colSupply
                                                                                                        .add(YFSPromiseEngineInvReads.constructUnplannedSupplyForNodeAndDate(sShipNode,
                                                                                                                                                                                                                                                        tFirstAvailableDate,
                                                                                                                                                                                                                                                                                                        null,
                                                                                                                                                                                                                                                                                                                                        null));
                                            }
                                    cat.debug("Nodes having unplanned inventory added (%s): %s",
                                                                                                                Integer.valueOf(colNodesForUnplannedInventory.size()),
                                                                                                                                                                colNodesForUnplannedInventory);
                   }
                                    cat.endTimer("addUnplannedInventory");
       }
                }
    
        /**
         * Fills the inventory request from the criteria and returns the same struct it was given.
         * It needs oInvItem or oItem to be set, because oOrganization is only assigned from one of
         * them and is read below.
         */
        private YFS_INVENTORY_MAIN_STRUCT populateInventoryStruct(YFSContext oEnv,
                YFS_INVENTORY_MAIN_STRUCT oInv, YFSMonitorCriteriaStruct oMonCriteria,
                boolean bForProcurement) {
            oInv.oInventoryItem = oMonCriteria.oInvItem;
            oInv.oItem = oMonCriteria.oItem;
            // The inventory item is preferred over the plain item for the identity fields. With
            // only the plain item, its default product class is used.
            if(oMonCriteria.oInvItem != null) {
                oInv.sInventoryItemKey = oMonCriteria.oInvItem.getInventory_Item_Key();
                oInv.sItemId = oMonCriteria.oInvItem.getItem_Id();
                oInv.sUOM = oMonCriteria.oInvItem.getUom();
                oInv.sProductClass = oMonCriteria.oInvItem.getProduct_Class();
                oInv.sOrganizationCode = oMonCriteria.oInvItem.getOrganization_Code();
                oInv.oOrganization = oMonCriteria.oInvItem.getOrganization();
            } else if (oMonCriteria.oItem != null) {
                oInv.sItemId = oMonCriteria.oItem.getItem_Id();
                oInv.sUOM = oMonCriteria.oItem.getUom();
                oInv.sProductClass = oMonCriteria.oItem.getDefault_Product_Class();
                oInv.sOrganizationCode = oMonCriteria.oItem.getOrganization_Code();
                oInv.oOrganization = oMonCriteria.oItem.getOrganization();
            }
            if (oMonCriteria.oItem != null) {
                oInv.sItemOrganizationCode =
                    oMonCriteria.oItem.getOrganization_Code();
            }
            oInv.bIgnoreUnpromised = false;
            oInv.bIgnorePromised = false;
            oInv.mSegmentMap = new HashMap();
            oInv.sDemandType = oMonCriteria.sDemandType;
            oInv.bCheckInventory = true;
            oInv.bCheckCapacity = true;
            oInv.bLock = false;
            // Check if external availability present for the organization
            if (INVFactory.getInstance().getAvailabilityManager(oEnv,
                    oInv.sOrganizationCode).isAvailabilityExternallyMaintained(oEnv,
                        oInv.sOrganizationCode)) {
                // Do not lock availability if externally maintained
                oInv.bLock = false;
                // When availability is maintained externally, capacity checking is turned off and
                // the external flag is set.
                oInv.bCheckCapacity = false;
                oInv.bExternalAvailability = true;
            }
            // Enterprise code comes from the organization's primary enterprise key. It is needed
            // by the allocation rule lookup below, which throws if no rule exists.
            oInv.sEnterpriseCode = oInv.oOrganization.getPrimary_Enterprise_Key();
            oInv.sOrderReference = null;
            oInv.tRequiredShipDate = oEnv.getDBDate();
            // The requested window runs from now to the monitoring end date.
            oInv.tRequiredCancelDate = oMonCriteria.tsEndDate.getYDate();
            oInv.bConsiderInventoryNodeControl = true;
            
            //Get Allocation rule
            YFS_Allocation_Rule oDefaultSchedulingRule =
                                        getDefaultAllocationRule(oEnv, oInv.sEnterpriseCode);
            
            // When the rule's infinite-inventory-after-lead-time setting is "N", ATP demand is
            // read up to the cancel date and the demand end date is ignored.
            if (YFCCommon.equals(oDefaultSchedulingRule.getAssume_Inf_Inv_After_Lead_Time(), "N")) {
                 oInv.tATPDemandEndDate = oInv.tRequiredCancelDate;
                 oInv.bIgnoreDemandEndDate = true;
            }
            oInv.bReadAvailForIBA = false;

            // Both flags are true only when their system property is exactly "Y"; unset or any
            // other value gives false.
            oInv.bBalShortageAcrossNodes = YFCCommon.equals(YFSSystem.getProperty("yfs.balanceShortageAcrossNodes"),"Y");
            oInv.bConsiderUnassignedDmds = YFCCommon.equals(YFSSystem.getProperty("yfs.considerUnassignedDemands"),"Y");
            
            if (cat.isDebugEnabled()) {
                cat.debug("Balance shortage across nodes? - %s", oInv.bBalShortageAcrossNodes);
                cat.debug("Consider Unassigned Demands also? - %s", oInv.bConsiderUnassignedDmds);
            }  
        // Non-procurement runs build the node list here. Procurement runs keep the list the caller
        // already set.
        if (!bForProcurement) {
            oInv.colShipNodeKeys = new ArrayList();
            
            // A set is used so a node found as both a ship node and a delivery node, or again
            // among the activity nodes, appears only once.
            Set<String> setShipNodes = new HashSet<String>();
            addNodes(oEnv, setShipNodes, oMonCriteria, false);

            // Add any Delivery nodes (seperated from Ship nodes)
            addNodes(oEnv, setShipNodes, oMonCriteria, true);

            // If there are nodes which are not maintained on Availability Monitor and Distribution rule
            // but have active agreement, then we need to monitor that node, irrespective of whether
            // it is returned by Inventory or not
            // So add those nodes directly for monitoring, eventhough they do not turn up in the 
            // available nodes returned by Inventory
            addNodesNotBeingMonitoredButHaveActivity(setShipNodes, oMonCriteria);
            
            // Node keys are copied from the set, so their order follows the set's iteration order,
            // not the order they were added.
            oInv.colShipNodeKeys.addAll(setShipNodes);
            
        }
        return oInv;
    }
}
