package com.pelmevel.shared.omp.promising;

import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * PromiseHeader Proxy used to create the ATP Promising query.
 */

public interface YFSPromiseHeaderProxy {

	/**
	 * A flag to indicate if allocation also should be made.
	 * If checkInventory is true and the inventory was sufficient, then the
	 * supply is allocated.
	 */
	public void setCheckInventory(boolean bCheckInventory);

	/**
	 * Returns the ship-to address used when building the promise query.
	 */
	public YFS_Person_Info getShipToPersonInfo();

	public void setShipToPersonInfo(YFS_Person_Info oShipToPersonInfo);

	/**
	 * Set Organization code for where inventory is to be checked.
	 * 
	 * @param sItemOrganizationCode
	 */
	public void setItemOrganizationCode(String sItemOrganizationCode);

	/**
	 * Returns the organization code whose inventory is checked, which may differ from the
	 * organization code.
	 */
	public String getItemOrganizationCode();

	/**
	 * Set Organization code for where supply calculation and other organization
	 * code references are satisfied.
	 * 
	 * @param sOrganizationCode
	 */
	public void setOrganizationCode(String sOrganizationCode);

	/**
	 * Returns the organization code used for supply calculation, as distinct from the item
	 * organization code.
	 */
	public String getOrganizationCode();

	/**
	 * Add the promise service line proxy to the promise header proxy object.
	 * 
	 * @param oPromiseSrvcLineProxy
	 */
	public void addProxyPromiseLine(YFSPromiseSrvcLineProxy oPromiseSrvcLineProxy);

	/**
	 * Set the context object in the proxy promise header.
	 * 
	 * @param oContext
	 */
	public void setContext(YFSContext oContext);

	/**
	 * Generates the raw XML document and returns the root element.
	 * 
	 * @param oPromiseQuery
	 * @param oPromiseElement
	 *            If element is null, it is generated.
	 */
	public YFCElement getXML(YFCDocument oPromiseQuery,
			YFCElement oPromiseElement);

	/**
	 * Sets the Sourcing type attribute in the Promise header query.
	 * 
	 * @param p_sourcingType
	 */
	public void setSourcingClassification(String p_sourcingType);

	/**
	 * Sets the p_flag in the Promise header query to bypass the minimum
	 * processing time check.
	 * 
	 * @param p_flag
	 */
	public void setConsiderMinProcessingTime(boolean p_flag);

	/**
	 * @return the promise query has capacity checking enabled.
	 */
	public boolean isCheckCapacity();

	/**
	 * Sets the flag to indicate that the promise query should also consider
	 * capacity in the query.
	 * 
	 * @param bCheckCapacity
	 */
	public void setCheckCapacity(boolean bCheckCapacity);

	/**
	 * Initializes a proxy header promise object from the raw input Promise
	 * query xml.
	 * 
	 * @param p_queryXML
	 */
	public void readXML(YFCElement p_queryXML);

	/**
	 * Promising Related capacity mode settings.
	 * 
	 * @param p_flag
	 */
	public void setConsiderSupplementalCapacity(boolean p_flag);

	/**
	 * Promising Related capacity mode settings.
	 * 
	 * @return the supplemental capacity flag
	 */
	public boolean isConsiderSupplementalCapacity();

	/**
	 * This method gets the Entitlement Id of the Customer who placed the order
	 * on a vendor catalog.
	 * 
	 * @return the supervisor id
	 */
	public String getSupervisorId();

	/**
	 * This method sets the Entitlement Id of the Customer who placed
	 * the order on a vendor catalog.
	 * 
	 * @param string
	 */
	public void setSupervisorId(String string);

	/**
	 * A flag to indicate if there is a need to consider the current slot in a
	 * promising query.
	 * 
	 * @param bConsiderCurrentSlot
	 */
	public void setConsiderCurrentSlot(boolean bConsiderCurrentSlot);

	/**
	 * Sets the availablity check flag the promise query
	 * 
	 * @param bIntendToUpdate
	 *            If true, then the promise query is intending to update the
	 *            actual assignments of slot, resourcepool etc..
	 */
	public void setIntendToUpdate(boolean bIntendToUpdate);

	/**
	 * Sets the EnterpriseCode for the header object.
	 * 
	 * @param string
	 */
	public void setEnterpriseCode(String string);

	/**
	 * @param string
	 */
	public void setCustomerId(String string);

	/**
	 * Sets the work order reference for the header object.
	 * 
	 * @param string
	 */
	public void setWorkOrderReference(String string);

	/**
	 * Set the Promising Related capacity mode settings.
	 * 
	 * @param p_sCapacityCheckMode
	 */
	public void setCapacityCheckMode(String p_sCapacityCheckMode);

	/**
	 * Set the minimum notification time in mins.
	 * 
	 * @param lTime
	 */
	public void setMininumNotificationTime(long lTime);

	/**
	 * Returns the minimum notification time in mins.
	 * 
	 */
	public long getMininumNotificationTime();

	/**
	 * Determines if a promising server call is required for the query
	 * represented by this Promise Header proxy object.
	 * 
	 * @param oContext
	 * @return boolean flag to indicate if the promising server call is
	 *         required.
	 */
	public boolean isPromisingServerCallRequired(YFSContext oContext);

	/**
	 * Sets the promise check into a mode where the cached resources are used
	 * and the promise check is made readonly. In this mode no persistence is
	 * done and checkin and checkout scenarios are not supported. No inventory
	 * holding can be created.
	 * 
	 * @param bFlag
	 */
	public void setReadOnlyMode(boolean bFlag);

	/**
	 * Returns the promising rule object used to compute the promising query
	 * criteria used in this object.
	 */
	public YFS_Allocation_Rule getPromisingRule();

}
