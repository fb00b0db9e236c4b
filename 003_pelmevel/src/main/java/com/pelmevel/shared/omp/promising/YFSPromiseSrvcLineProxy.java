package com.pelmevel.shared.omp.promising;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A promise service line proxy.
 */

public interface YFSPromiseSrvcLineProxy {

	/**
	 * This mirrors the service promise line interface, and adds setters and capacity queries keyed
	 * by UOM.
	 */
	YFS_Person_Info getShipToPersonInfo();

	Set getSkillSetList();

	String getItem_Id();

	String getUom();

	String getServiceRequestId();

	double getTotalRequiredQty();

	/**
	 * The prereserved quantity has already been held, so it can be left out of what still has to
	 * be found.
	 */
	double getPrereservedQty();

	YTimestamp getDeliveryStartTS();

	YTimestamp getDeliveryEndTS();

	YTimestamp getReservationStartDate();

	YTimestamp getReservationEndDate();

	String getShipnode_Key();

	String getCapacityReference();

	String getReservationResourcePoolKey();

	/**
	 * This sets the open quantity in the line's own UOM. The overload further down takes a
	 * capacity UOM.
	 */
	void setLineOpenQty(double dblOpenQty);

	void addSkillSetList(Set setSkillSet);

	void setShipToPersonInfo(YFS_Person_Info oShipToPersonInfo);

	void setItem_Id(String sItem_Id);

	void setUom(String sUom);

	/**
	 * When set, the line is added to the selection stack during promising.
	 */
	void setRequiresAdditionToSelectionStack(
			boolean bRequiresAdditionToSelectionStack);

	/**
	 * Method to set max. cardinality for a SPL....
	 * 
	 * @param iMaxCard
	 */
	void setMaxCardinality(int iMaxCard);

	/**
	 * The ResourcePool Key to which the SPL is being assigned.
	 * 
	 * @param p_sAssignedResPoolKey
	 */
	public void setPreAssignedResourcePool(String p_sAssignedResPoolKey);

	/**
	 * Set a flag that decides, whether this query will try to honour the
	 * capacity checks.
	 * 
	 * @param p_bCapacityFlag
	 */
	public void setOverrideCapacity(boolean p_bCapacityFlag);

	/**
	 * Set the capacity consumption details for this request
	 * 
	 * @param p_colPrereservedConsumptionDtls
	 */
	public void setPrereservedConsumptionDtls(
			Collection p_colPrereservedConsumptionDtls);

	/**
	 * Sets this flag if the SPL is already aggregated and should not be added
	 * to the aggregated list.
	 * 
	 * @param bAggregateServiceLine
	 */
	public void setAggregateServiceLine(boolean bAggregateServiceLine);

	/**
	 * This method is used to reset the delivery start timestamp in the SPL and
	 * is used for recalculation of capacity utilization for conflict scenario.
	 * 
	 * @param oStartTimestamp
	 */
	public void setDeliveryStartTS(YTimestamp oStartTimestamp);

	/**
	 * This method is used to reset the delivery end timestamp in the SPL and is
	 * used for recalculation of capacity utilization for conflict scenario.
	 * 
	 * @param oStartTimestamp
	 */
	public void setDeliveryEndTS(YTimestamp oStartTimestamp);

	/**
	 * Sets the capacity reference in the SPL which explicity caused the
	 * conflict.
	 * 
	 * @param sCapacityRef
	 */
	public void setCapacityReference(String sCapacityRef);

	/**
	 * Returns the assigned service slot that has got assigned for this SPL
	 */
	public YFSPromiseResourcePoolAvail getAssignedResourcePoolAvail();

	/**
	 * The setters below give the fields of the line. They take plain strings with no checks shown.
	 */
	public void setItemGroupCode(String string);

	/**
	 * This key is also what getShipnode_Key returns.
	 */
	public void setShipnode_Key(String string);

	public void setFulfillmentType(String string);

	public void setLevel_Of_Service(String string);

	public void setReceiving_Node(String string);

	/**
	 * Uom to be used for capacity consumption.
	 * 
	 * @param string
	 */
	public void setCapacityUOM(String string);

	/**
	 * Set the qty for a capacity consumption type to the request for the reason
	 * code.
	 * 
	 * @param p_dblQty
	 * @param p_sCapacityUOM
	 *            (UOM being used for capacity consumption.
	 */
	public void setLineOpenQty(double p_dblQty, String p_sCapacityUOM);

	/**
	 * Gets the qty for a capacity consumption type to the request for the
	 * reason code.
	 * 
	 * @param p_sCapacityUOM
	 *            (UOM being used for capacity consumption.
	 */
	public double getTotalRequiredQty(String p_sCapacityUOM);

	/**
	 * The prereserved qty for the uom used for capacity consumption
	 * 
	 * @param p_sUomForCapacityConsumption
	 */
	public double getPrereservedQty(String p_sUomForCapacityConsumption);

	/**
	 * Returns the additional capacity uom list.
	 */
	public List getAdditionalCapacityUOMList();

	/** Returns the map of skill vs quantity for a SPL line. */
	public Map getSpecialServiceSkillMap();

}
