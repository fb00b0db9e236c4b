/*
 * Describes one supply choice at a node: its onhand and future quantities, ship dates,
 * per-delivery-method quantities, safety quantities, capacity and distribution-group validity. The
 * availability monitor reads these to build per-date availability entries.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 *   
 * A supply choice considered while calculating the inventory to be made available for OMP.
 */
public interface OMPRealTimeChoice
{

	public abstract boolean isAvailableOnhand();

	public abstract boolean isBackorder();

	public abstract String getNodeKey();

	public abstract double getOnhandQty();

	public abstract double getFutureQty();

	public abstract YTimestamp getShipDate(String deliveryMethod);

	public abstract YTimestamp getLastShipDate();

	/**
	 * When this returns true, addAvailToAvailStruct casts the choice to
	 * OMPPromisingRealTimeChoice, so only that type may return true.
	 */
	public abstract boolean isDeliverTogetherBundleForPromising();

	public abstract void calculateSafetyQuantitiesForDeliveryMethods(YFSContext oEnv, YFSMonitorCriteriaStruct monitorCriteria);

	public abstract Map<String, Double> getSafetyQuantitiesToBeApplied(boolean isOnhandQuantity);

	public abstract List<YFS_Inventory_Supply> getInventorySuppliesConsideredForThisChoice();

	/**
	 * addAvailToAvailStruct passes a null distribution group except for deliver-together bundle
	 * choices.
	 */
	public abstract double getOnhandQtyForDeliveryMethod(String deliveryMethod, String distributionGroup);

	public abstract double getFutureQtyForDeliveryMethod(String deliveryMethod, String distributionGroup);

	/**
	 * Returns the available capacity for delivery method and ship date.
	 */
	public abstract Double getAvailableCapacity(String sDeliveryMethod, YTimestamp tsShip);

	public abstract boolean isValidForDG(Collection<String> colNodesInDistLevelDistrRule, String sDistrRuleID);
}
