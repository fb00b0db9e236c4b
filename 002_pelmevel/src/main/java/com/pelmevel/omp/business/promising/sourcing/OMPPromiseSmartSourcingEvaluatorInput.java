/*
 * Holds one promise line's demand for smart sourcing. It filters inventory alerts against the
 * sourcing rule criteria, then ranks the surviving ship nodes either by distance from the ship-to
 * address or by a computed cost, and gathers the chosen nodes into one set. setInventoryAlerts
 * must run before any calculateAndAdd method, because those iterate the filtered alert list that
 * it creates. The distance and cost rankings share one TreeMap, and a flag records which basis
 * built it, so switching basis rebuilds the map. Ship-to coordinates, node count, inventory item
 * key, sourcing criteria and delivery method are each looked up on first use and then cached.
 */
package com.pelmevel.omp.business.promising.sourcing;

import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseRuleManager;
import com.pelmevel.omp.business.promising.YFSPromiseSourcingCriteria;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Item_Node_Cost;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Detail;
import com.pelmevel.shared.dbi.YFS_Zip_Code_Location;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.promising.YFSPromiseSrcNodeDistance;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

/**
 * 
 * ClassName: OMPPromiseSmartSourcingEvaluatorInput 
 * Description: This class holds the information about the demand - line information, ship to address, contains a copy of the sourcing rule and 
 *              the sorting capabilities based on distance, cost or any other custom factor. 
 */
public class OMPPromiseSmartSourcingEvaluatorInput {
    /**
     * Used both for debug output and for the begin/end timers that wrap each calculation.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(OMPPromiseSmartSourcingEvaluatorInput.class);

    private static Set<String> _ColumnNames = new HashSet<String>();
    static{
        _ColumnNames.add("Node");
        _ColumnNames.add("Latitude");
        _ColumnNames.add("Longitude");
    }

    
    /**
     * The promise line whose ship-to address, item attributes and header drive every lookup in
     * this class.
     */
    private YFSPromiseLine _PromiseLine = null;

    private YFSContext ctx = null;

    /**
     * May be null; getPromiseSourcingCriteria then returns null and setInventoryAlerts applies no
     * criteria-based filtering.
     */
    private YFS_Sourcing_Rule_Detail _SourcingRuleDetail = null;

    private YFSPromiseSourcingCriteria _Criteria = null;

    /**
     * Null until getNumberOfNodesToConsiderForDynamicSourcing first runs; after that it caches the
     * rule manager's count for this object's lifetime.
     */
    private Long lNumberOfDynamicSourcingNodes = null;

    private Long lNumberOfLowAvailabilityNodes = null;

    /**
     * This holds only the shipping nodes under consideration
     */
    private Collection<String> colNodeKeys = new HashSet<String>();

    /**
     * Caller-supplied set of eligible nodes; setInventoryAlerts calls contains and size on it, so
     * it must be non-null by then.
     */
    private Collection<String> colNodeKeysForConsideration = null;

    /**
     * Set even when no coordinates are found, so a failed lookup is not repeated and the getters
     * keep returning null.
     */
    private boolean bLatitudeLongitudeLoaded = false;

    private Double _latitude = null;

    private Double _longitude = null;

    private String sInventoryItemKey = null;

    private String sItemIdentifier = null;

    private String sDeliveryMethod = null;

    /**
     * Null until setInventoryAlerts runs; afterwards it holds only the alerts that passed every
     * filter, in input order.
     */
    private Collection<YFS_Inventory_Alerts> colInventoryAlerts = null;

    // Sorted alerts based on distance or other costs
    private TreeMap<OMPPromiseSmartSourcingEvaluatorSortKey, Collection<String>> mapDistanceOrOtherCostsAlerts = null;

    // True when mapDistanceOrOtherCostsAlerts was built on distance, false when built on other costs.
    private boolean bMapSortedOnDistance = false;

    // This holds all nodes that have inventory.
    private Collection<String> colNodesWithInventory = new HashSet<String>();

    // Do not allow instantiation without passing in the promise line.
    private OMPPromiseSmartSourcingEvaluatorInput() {

    }

    /**
     * Only stores references; no database or cache lookup happens until a lazy getter or
     * setInventoryAlerts is called.
     */
    public OMPPromiseSmartSourcingEvaluatorInput(YFSContext oEnv, YFS_Sourcing_Rule_Detail oDtl,
            YFSPromiseLine oLine, Collection<String> colNodesToConsider) {
        ctx = oEnv;
        _PromiseLine = oLine;
        _SourcingRuleDetail = oDtl;
        this.colNodeKeysForConsideration = colNodesToConsider;
    }

    private void loadShipToLatitudeLongitude() {
        // The flag is set first, so an exception or a miss below still prevents a second lookup
        // attempt.
        bLatitudeLongitudeLoaded = true;

        // If info is not present, get the matching zip code location.
        YFS_Person_Info oShipTo = _PromiseLine.getShipToPersonInfo();
        _latitude = oShipTo.getLatitude();
        _longitude = oShipTo.getLongitude();
        // Only latitude is tested, so a ship-to with a latitude but no longitude keeps a null
        // longitude and gets no zip-code fallback.
        if (_latitude == null) {
            // The zip-code lookup uses the header's context rather than the ctx field passed to
            // the constructor.
            YFS_Zip_Code_Location oZipCode = YFSTransitTimeAndDateCalculator.getZipCodeLocation(
                    getPromiseLine().getPromiseHeader().getContext(), oShipTo);
            if (oZipCode != null) {
                _latitude = oZipCode.getLatitude();
                _longitude = oZipCode.getLongitude();
            }
        }
    }

    private YFSContext getContext() {
        return this.ctx;
    }

    public Double getLatitude() {
        if (!bLatitudeLongitudeLoaded) {
            loadShipToLatitudeLongitude();
        }
        return _latitude;
    }

    public Double getLongitude() {
        if (!bLatitudeLongitudeLoaded) {
            loadShipToLatitudeLongitude();
        }
        return _longitude;
    }

    /**
     * Adds upto the maximum number of required nodes for smart sourcing nodes based on the inventory alerts
     * 
     */
    public Collection<String> calculateAndAddNodesSortedOnInventoryAlerts() {
        cat.beginTimer("calculateNodesSortedOnInventoryAlerts");

        Collection<String> colNodes = new HashSet<String>();

        // Every alert is visited because the loop never breaks, but only the first N alerts in
        // list order are taken.
        int iNodesAdded = 0;
        for (YFS_Inventory_Alerts oAlert : getInventoryAlerts()) {
            // stop if number of nodes are reached.
            if (iNodesAdded++ < getNumberOfNodesToConsiderForDynamicSourcing()) {
                colNodes.add(oAlert.getShip_Node());
            }
        }

        // add to the nodes under consideration
        addNodes(colNodes);

        cat.endTimer("calculateNodesSortedOnInventoryAlerts");
        return colNodes;
    }

    /**
     * Adds upto the maximum number of required nodes for smart sourcing nodes based on the distance
     * 
     */
    public Collection<String> calculateAndAddNodesSortedOnDistance() {
        cat.beginTimer("calculateAndAddNodesSortedOnDistance");

        // This map is shared with calculateAndAddNodesSortedOnOtherCosts. It is rebuilt whenever
        // it was last built on a different sort basis.
        if (mapDistanceOrOtherCostsAlerts == null || !bMapSortedOnDistance) {
            // Builds distance buckets from the filtered alerts, so setInventoryAlerts must already
            // have run.
            loadAlertsForDistances();
        }

        // The node limit is narrowed from long to int and applied to the buckets in ascending
        // distance order.
        Collection<String> colResults = YFSPromiseUtil.getTopNodesFromSortedMap((int) getNumberOfNodesToConsiderForDynamicSourcing(),
                mapDistanceOrOtherCostsAlerts.values());

        if (cat.isDebugEnabled()) {
            cat.debug("Nodes Returned(" + colResults.size() + "): " + colResults);
        }

        addNodes(colResults);

        cat.endTimer("calculateAndAddNodesSortedOnDistance");
        return colResults;
    }

    private void loadAlertsForDistances() {
        cat.beginTimer("loadAlertsForDistances");

        // A fresh map replaces any cost-based map, so the flag and the map contents always agree.
        mapDistanceOrOtherCostsAlerts = new TreeMap<OMPPromiseSmartSourcingEvaluatorSortKey, Collection<String>>();
        bMapSortedOnDistance = true;
        OMPPromiseSmartSourcingEvaluatorSortKey key;
        Collection<String> colAlerts;

        // sort and find the nodes within reach
        for (YFS_Inventory_Alerts oAlert : getInventoryAlerts()) {

        	// add key
            key = new OMPPromiseSmartSourcingEvaluatorSortKey(((YFSPromiseSrcNodeDistance) oAlert).getDistance(
                    getLatitude(), getLongitude()));

            // if there is no collection for this key yet, create one
            colAlerts = mapDistanceOrOtherCostsAlerts.get(key);
            // TreeMap matches keys through compareTo, so nodes at exactly the same distance share
            // one bucket. For example, two nodes both at 12.5 land in a single list in alert
            // order.
            if (colAlerts == null) {
                colAlerts = new ArrayList<String>();
                mapDistanceOrOtherCostsAlerts.put(key, colAlerts);
            }
            // A node with several alerts is added once per alert, so it can appear more than once
            // in its bucket.
            colAlerts.add(oAlert.getShip_Node());
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Map of distance and nodes (" + mapDistanceOrOtherCostsAlerts.size() + "): "
                    + mapDistanceOrOtherCostsAlerts);
        }

        cat.endTimer("loadAlertsForDistances");
    }

    /**
     * Returns the nodes that have inventory.
     * 
     */
    public Collection<String> getNodesWithInventory() {
        return this.colNodesWithInventory;
    }

    /**
     * Nodes accumulate across calls and are never removed, so the distance, cost and alert
     * selections all add to the same set.
     */
    public void addNodes(Collection<String> nodes) {
        if (cat.isDebugEnabled()) {
            cat.debug("Populating " + this + " with the following nodes: " + nodes);
        }
        // add shipping nodes
        colNodeKeys.addAll(nodes);
    }

    /**
     * The count comes from the rule manager for the header's enterprise code and is fetched once.
     */
    public long getNumberOfNodesToConsiderForDynamicSourcing() {
        if (lNumberOfDynamicSourcingNodes == null) {
            lNumberOfDynamicSourcingNodes = Long.valueOf(YFSPromiseRuleManager.getSmartSourcingNodeCount(ctx,
                    _PromiseLine.getPromiseHeader().getEnterpriseCode()));
        }
        return lNumberOfDynamicSourcingNodes.longValue();
    }

    /**
     * Always returns 0 in this code; the field is only ever set to 0.
     */
    public long getNumberOfNodesToConsiderForLowAvailabilitySourcing() {
        if (lNumberOfLowAvailabilityNodes == null) {
            lNumberOfLowAvailabilityNodes = Long.valueOf(0);
        }
        return lNumberOfLowAvailabilityNodes.longValue();
    }

    public YFSPromiseLine getPromiseLine() {
        return _PromiseLine;
    }

    /**
     * Used by the debug message in addNodes to identify which line's input is being populated.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("OMPPromiseDynamicSourcingInput[");
        sb.append("LineId=").append(getPromiseLine().getLineId());
        sb.append(",ItemID=").append(getPromiseLine().getItem_Id());
        sb.append(",UnitOfMeasure=").append(getPromiseLine().getUom());
        sb.append(",ProductClass=").append(getPromiseLine().getProduct_Class());
        sb.append(",ReceivingNode=").append(getPromiseLine().getReceiving_Node());
        sb.append(']');
        return sb.toString();
    }

    public YFS_Sourcing_Rule_Detail getSourcingRuleDetail() {
        return _SourcingRuleDetail;
    }

    /**
     * Returns the live accumulated set, not a copy, so callers see later additions.
     */
    public Collection<String> getShipNodeKeys() {
        return colNodeKeys;
    }
    
    /**
     * Stays null until getInventoryItemKey has run; it becomes an empty string when no inventory
     * item was found.
     */
    public String getItemIdentifier() {
    	return sItemIdentifier;
    }

    /**
     * An empty string marks "no inventory item" so that later calls skip the lookup. The lookup
     * uses the item, UOM and product class of the line under the inventory organization of the
     * header's organization.
     */
    public String getInventoryItemKey() {
        if (sInventoryItemKey == null) {
            YFS_Inventory_Item oInvItem = INVFactory.getCache(ctx).getInventoryItem(
                    ctx,
                    getPromiseLine().getItem_Id(),
                    getPromiseLine().getUom(),
                    getPromiseLine().getProduct_Class(),
                    YSCFactory.getInstance()
                            .getOrganization(getContext(), getPromiseLine().getPromiseHeader().getOrganizationCode(),
                                    true).getInventory_Organization_Code());
            if (oInvItem == null) {
                sInventoryItemKey = "";
                sItemIdentifier = "";
            }
            else {
                sInventoryItemKey = oInvItem.getInventory_Item_Key();
                sItemIdentifier = oInvItem.getItemIdentifier();
            }
        }
        return sInventoryItemKey;
    }

    public void setInventoryAlerts(Collection<YFS_Inventory_Alerts> list) {
        cat.beginTimer("setInventoryAlerts");

        // Both collections are replaced on every call, so results from a previous call are
        // discarded rather than merged.
        colInventoryAlerts = new ArrayList<YFS_Inventory_Alerts>();
        colNodesWithInventory = new HashSet<String>();

        // Get availability criteria from sourcing rule detail
        YDate dateMaxFuture = null;
        YDate dateMaxCapacity = null;
        boolean bOnhandOnly = false;

        // filter those
        YFSPromiseSourcingCriteria criteria = getPromiseSourcingCriteria();
        // With no criteria, alerts are filtered only by node eligibility, delivery method and the
        // Cassandra zero-quantity rule.
        if (criteria != null) {
            Double dFutureInvWindow = criteria.getFutureInventoryWindow();
            // A window of -1 means on-hand only. Any other value becomes a cutoff date offset from
            // the DB date by its integer part; for example, 7.9 passes 7.
            if (dFutureInvWindow != null && !YFCDoubleUtils.equals(dFutureInvWindow.doubleValue(), -1.00)) {
                dateMaxFuture = YDate.newDate(getContext().getDBDate().getYDate(), dFutureInvWindow.intValue());
            }
            else if (dFutureInvWindow != null) {
                // considers onhand only
                bOnhandOnly = true;
            }

            // A capacity cutoff applies only when the rule sets a capacity percentage and both the
            // header and the line request capacity checks.
            if (!YFCCommon.equals(criteria.getAvailableCapacityPercentage(),
                    YFSPromiseConsts.SRC_RULE_DTL_AVAILABLE_CAPACITY_PERCENTAGE_NOT_SET)
                    && getPromiseLine().getPromiseHeader().isCheckCapacity()
                    && getPromiseLine().isCheckNodeCapacity()) {
                int iDays = criteria.getDaysForAvailableCapacityPercentage();
                // Passes iDays - 1 as the offset from now; for example, a 3-day window yields
                // offset 2.
                dateMaxCapacity = getPromiseLine().getPromiseHeader().getDateCache()
                        .getDate(getPromiseLine().getPromiseHeader().getNow().getYDate(), iDays - 1);
            }
        }

        boolean bInventoryCheckOkay;
        if (cat.isDebugEnabled()) {
            cat.debug("PromiseLine (" + getPromiseLine().getLineId() + ") Nodes considered for alerts("
                    + colNodeKeysForConsideration.size() + "): " + colNodeKeysForConsideration);
            cat.debug("Sourcing Rule Detail consider only onhand: " + bOnhandOnly);
            cat.debug("Sourcing Rule Detail future inventory date: " + dateMaxFuture);
            cat.debug("Sourcing Rule Detail capacity date: " + dateMaxCapacity);
        }

        for (YFS_Inventory_Alerts oInventoryAlert : list) {
            // Alerts for nodes outside colNodeKeysForConsideration are silently skipped.
            if (colNodeKeysForConsideration.contains(oInventoryAlert.getShip_Node())) {
                // Ensure delivery method matches.
                if (YFCCommon
                        .equals(oInventoryAlert.getDelivery_Method(), getDeliveryMethod(), true)
                        || (YFCCommon.isVoid(oInventoryAlert.getDelivery_Method()) && YFCCommon.equals(
                                getDeliveryMethod(), "SHP"))) {
                    // Reached when the methods match, or when the alert has no delivery method and
                    // the line's method is SHP. A blank alert method therefore counts only for
                    // shipping.
                    bInventoryCheckOkay = true;
                    // The rules are exclusive and the first match rejects the alert. With
                    // Cassandra enabled, an alert with no on-hand and no future quantity is
                    // dropped regardless of the criteria.
                    if (PLTCassandraUtil.isEnabled() && YFCDoubleUtils.lessThanEqualTo(
                            oInventoryAlert.getOnhand_Available_Quantity(), 0.00)
                            && YFCDoubleUtils.lessThanEqualTo(oInventoryAlert.getFuture_Available_Quantity(), 0.00)) {
                        bInventoryCheckOkay = false;
                    }
                    else if (bOnhandOnly
                            && YFCDoubleUtils.lessThanEqualTo(oInventoryAlert.getOnhand_Available_Quantity(), 0.00)) {
                        // In on-hand-only mode, an alert with zero or negative on-hand quantity is
                        // dropped even if it has future supply.
                        bInventoryCheckOkay = false;
                    }
                    else if (dateMaxFuture != null
                            && YFCDateUtils.GT(oInventoryAlert.getFirst_Future_Available_Date(), dateMaxFuture, false)) {
                        // An alert whose first future availability falls after the
                        // future-inventory cutoff is dropped.
                        bInventoryCheckOkay = false;
                    }

                    // The capacity test keeps the alert when there is no cutoff, or when either
                    // its on-hand date or its first future date is on or before the cutoff.
                    if (bInventoryCheckOkay
                            && (dateMaxCapacity == null
                                    || YFCDateUtils.LTE(oInventoryAlert.getOnhand_Available_Date(), dateMaxCapacity,
                                            false) || YFCDateUtils.LTE(oInventoryAlert.getFirst_Future_Available_Date(),
                                    dateMaxCapacity, false))) {
                        // Both collections are filled together, so colNodesWithInventory holds
                        // exactly the nodes of the alerts that were kept.
                        this.colNodesWithInventory.add(oInventoryAlert.getShip_Node());
						this.colInventoryAlerts.add(oInventoryAlert);
                    }
                    else if (cat.isDebugEnabled() && cat.isDebugEnabled()) {
                        cat.debug("Not considering alert due to sourcing rule detail config. "
                                + oInventoryAlert);
                    }
                }
            }
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Nodes with inventory (" + colNodesWithInventory.size() + "): " + colNodesWithInventory);
        }

        cat.endTimer("setInventoryAlerts");
    }

    /**
     * Built once from the rule detail; returns null whenever no rule detail was given.
     */
    public YFSPromiseSourcingCriteria getPromiseSourcingCriteria() {
        // Returns the criteria
        if (_Criteria == null && _SourcingRuleDetail != null) {
            _Criteria = new YFSPromiseSourcingCriteria(_SourcingRuleDetail);
        }
        return _Criteria;
    }

    public Collection<YFS_Inventory_Alerts> getInventoryAlerts() {
        return colInventoryAlerts;
    }

    /**
     * Replaces the set computed by setInventoryAlerts; a later setInventoryAlerts call replaces
     * this one in turn.
     */
    public void setNodesWithInventory(Collection<String> collection) {
        this.colNodesWithInventory = collection;
    }

    /**
     * Adds upto the maximum number of required nodes for smart sourcing nodes based on the other costs
     * 
     */
    public Collection<String> calculateAndAddNodesSortedOnOtherCosts() {
        cat.beginTimer("calculateAndAddNodesSortedOnOtherCosts");

        // Rebuilds when no map exists or when the current map was built on distance.
        if (mapDistanceOrOtherCostsAlerts == null || bMapSortedOnDistance) {
            loadAlertsForOtherCosts();
        }

        // The limit is checked before each bucket is added, and whole buckets are added. With a
        // limit of 2, buckets {A} then {B, C} produce A, B, C, three nodes. The list can also
        // repeat a node.
        Collection<String> colResults = new ArrayList<String>((int) getNumberOfNodesToConsiderForDynamicSourcing());
        // add nodes in sorted order until maximum number of nodes is reached.
        for (Iterator<Collection<String>> i = mapDistanceOrOtherCostsAlerts.values().iterator(); i.hasNext()
                && (colResults.size() < getNumberOfNodesToConsiderForDynamicSourcing());) {
            colResults.addAll(i.next());
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Nodes Returned(" + colResults.size() + "): " + colResults);
        }

        addNodes(colResults);

        cat.endTimer("calculateAndAddNodesSortedOnOtherCosts");
        return colResults;
    }

    private void loadAlertsForOtherCosts() {
        cat.beginTimer("loadAlertsForOtherCosts");

        mapDistanceOrOtherCostsAlerts = new TreeMap<OMPPromiseSmartSourcingEvaluatorSortKey, Collection<String>>();
        bMapSortedOnDistance = false;
        OMPPromiseSmartSourcingEvaluatorSortKey key;
        Collection<String> colAlerts;
        double dCost;
        YFS_Inventory_Item_Node_Cost oCost;
        double dItemCost;
        YFSPromiseHeader oPromiseHdr = getPromiseLine().getPromiseHeader();

        // Precalculate this since it is not going to change for a
        // promise line.
        double dNodePriorityCostFactor = 0.00;
        // The factor is computed once per line, converted to enterprise currency, and applied only
        // when the evaluator reports that node priority cost is needed.
        if (OMPPromiseSmartSourcingEvaluator.requiresNodePriorityCost(oPromiseHdr)) {
            dNodePriorityCostFactor = YFSPromiseUtil.getCostInEnterpriseCurrency(
                    oPromiseHdr,
                    oPromiseHdr.getNodePriorityCostFactor(),
                    oPromiseHdr.getNodePriorityCostFactorCurrency());
        }

        // sort and find the nodes within reach
        for (YFS_Inventory_Alerts oAlert : getInventoryAlerts()) {
            // A missing estimated cost counts as 0 rather than excluding the alert.
            dCost = (oAlert.getEstimated_Cost() == null ? 0.00 : oAlert.getEstimated_Cost().doubleValue());
            if (cat.isDebugEnabled()) {
                cat.debug("EstimatedCost of " + oAlert.getInventory_Item_Key() + ", " + oAlert.getShip_Node() + " = "
                        + dCost);
            }

            // re-compute the node priority cost
            if (YFCDoubleUtils.greaterThan(dNodePriorityCostFactor, 0.00)) {
                // Adds the weighted priority multiplied by the factor; for example, a weighted
                // priority of 2 with a factor of 1.5 adds 3.
                double dWeightedPriority = YFSPromiseUtil.getWeightedPriority(getPromiseLine(),
                        (YFSPromiseSrcNodeDistance) oAlert, getLatitude(), getLongitude());
                dCost += (dWeightedPriority * dNodePriorityCostFactor);
                if (cat.isDebugEnabled()) {
                    cat.debug("NodePriorityCost = " + (dWeightedPriority * dNodePriorityCostFactor));
                }
            }

            // add or subtract the item node cost depending on whether
            // ItemCostUsed or HandlingCostUsed is set on the promise header.
            if (oPromiseHdr.isUseItemCostOverridden() && (oPromiseHdr.isItemCostUsed() || oPromiseHdr.isHandlingCostUsed())) {
                // The item node cost is used only when the header overrides item cost and uses
                // either item cost or handling cost.
                oCost = INVFactory.getCache(ctx).getInventoryItemNodeCostFromCache(ctx, oAlert.getInventory_Item_Key(),
                        oAlert.getShip_Node(), false);
                // When no node cost record exists, the total stays unchanged.
                if (oCost != null) {
                    dItemCost = YFSPromiseUtil.getCostInEnterpriseCurrency(oPromiseHdr, oCost.getAverage_Cost(),
                            oCost.getCost_Currency());
                    if (cat.isDebugEnabled()) {
                        cat.debug("ItemNodeCost = " + dItemCost);
                    }

                    // With a base cost of 10 and a converted average cost of 4, the total becomes
                    // 14 under item cost or 6 under handling cost.
                    if (oPromiseHdr.isItemCostUsed()) {
                        dCost += dItemCost;
                    }
                    else {
                        dCost -= dItemCost;
                    }
                }
            }

            if (cat.isDebugEnabled()) {
                cat.debug("Total Cost = " + dCost);
            }

            // add key
            key = new OMPPromiseSmartSourcingEvaluatorSortKey(dCost);

            // if there is no collection for this key yet, create one
            colAlerts = mapDistanceOrOtherCostsAlerts.get(key);
            // Nodes with an identical total cost share one bucket, kept in alert order.
            if (colAlerts == null) {
                colAlerts = new ArrayList<String>();
                mapDistanceOrOtherCostsAlerts.put(key, colAlerts);
            }
            colAlerts.add(oAlert.getShip_Node());
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Map of other costs and nodes (" + mapDistanceOrOtherCostsAlerts.size() + "): "
                    + mapDistanceOrOtherCostsAlerts);
        }

        cat.endTimer("loadAlertsForOtherCosts");
    }

    /**
     * Merchandise lines supply their own delivery method; a blank result falls back to SHP, which
     * is then cached.
     */
    public String getDeliveryMethod() {
        if (YFCCommon.isVoid(this.sDeliveryMethod)) {
            if (_PromiseLine.isMerchandiseLine()) {
                this.sDeliveryMethod = ((YFSPromiseProdLine) _PromiseLine).getDeliveryMethod();
            }
            if (YFCCommon.isVoid(this.sDeliveryMethod)) {
                this.sDeliveryMethod = "SHP";
            }
        }
        return sDeliveryMethod;
    }

    /**
     * Ordering and TreeMap key equality both come from Double.compareTo, so -0.0 and 0.0 are
     * distinct keys and NaN sorts after every number.
     */
    private class OMPPromiseSmartSourcingEvaluatorSortKey implements
            Comparable<OMPPromiseSmartSourcingEvaluatorSortKey> {
        private Double dValue = Double.valueOf(0.00);

        public OMPPromiseSmartSourcingEvaluatorSortKey(double distanceOrCost) {
            dValue = Double.valueOf(distanceOrCost);
        }

        public int compareTo(OMPPromiseSmartSourcingEvaluatorSortKey o) {
            return getDoubleVal().compareTo(o.getDoubleVal());
        }

        /**
         * Hashes the wrapped value; TreeMap itself relies only on compareTo.
         */
        public int hashCode() {
            return getDoubleVal().hashCode();
        }

        /**
         * Lets the debug output of the sorted map show each distance or cost value.
         */
        public String toString() {
            return getDoubleVal().toString();
        }

        public Double getDoubleVal() {
            return dValue;
        }
    }
}
