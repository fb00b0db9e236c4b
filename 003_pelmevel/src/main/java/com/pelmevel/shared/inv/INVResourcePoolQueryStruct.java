package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Collects criteria for a resource pool query. The collection getters return the live sets and
 * map, so callers may add to them directly.
 */
public class INVResourcePoolQueryStruct {

	/**
	 * Node and provider keys are held in HashSets, so a key added twice is kept once and iteration
	 * order is not fixed.
	 */
	private Collection nodeKeys = new HashSet();
	private Collection providerOrgKeys = new HashSet();
	private String serviceItemId = null;
	private String serviceItemIdQryType = null;
	private Set serviceSkills = new HashSet();
	private String supervisorId = null;
	/**
	 * Defaults to false unless set through setConsiderNonSupervisedRes.
	 */
	private boolean considerNonSupervisedRes = false;
	private String itemGroupCode = null;
	private String capacityOrgCode = null;
	private String callingOrgCode = null;
	private String baseWhereClause = null;
	private YFS_Person_Info oShipToPersonInfo;
	/**
	 * Uses Integer rather than int so that null can mean no value was set.
	 */
	private Integer iPrefetchDataDays = null;


	private Map regionObjMap = new HashMap();

	private Set schemaSet = new HashSet();

	/**
	 * Integer.MAX_VALUE is the default, so the record count is unbounded until setMaxRecords is
	 * called.
	 */
	private int maxRecords = Integer.MAX_VALUE;
	private String capacityUom = null;

	/**
	 * @return Returns the callingOrgCode.
	 */
	public String getCallingOrgCode() {
		return callingOrgCode;
	}
	/**
	 * @return Returns the capacityOrgCode.
	 */
	public String getCapacityOrgCode() {
		return capacityOrgCode;
	}
	/**
	 * @return Returns the oShipToPersonInfo.
	 */
	public YFS_Person_Info getShipToPersonInfo() {
		return oShipToPersonInfo;
	}
	/**
	 * @return Returns the itemGroupCode.
	 */
	public String getItemGroupCode() {
		return itemGroupCode;
	}
	/**
	 * @param callingOrgCode The callingOrgCode to set.
	 */
	public void setCallingOrgCode(String callingOrgCode) {
		this.callingOrgCode = callingOrgCode;
	}
	/**
	 * @param capacityOrgCode The capacityOrgCode to set.
	 */
	public void setCapacityOrgCode(String capacityOrgCode) {
		this.capacityOrgCode = capacityOrgCode;
	}
	/**
	 * @param oShipToPersonInfo The oShipToPersonInfo to set.
	 */
	public void setShipToPersonInfo(YFS_Person_Info oShipToPersonInfo) {
		this.oShipToPersonInfo = oShipToPersonInfo;
	}
	/**
	 * @param itemGroupCode The itemGroupCode to set.
	 */
	public void setItemGroupCode(String itemGroupCode) {
		this.itemGroupCode = itemGroupCode;
	}
	/**
	 * @return Returns the nodeKeys.
	 */
	public Collection getNodeKeys() {
		return nodeKeys;
	}
	/**
	 * @return Returns the providerOrgKeys.
	 */
	public Collection getProviderOrgKeys() {
		return providerOrgKeys;
	}
	/**
	 * @return Returns the schemaSet.
	 */
	public Set getSchemaSet() {
		return schemaSet;
	}
	/**
	 * @return Returns the serviceItemId.
	 */
	public String getServiceItemId() {
		return serviceItemId;
	}
	/**
	 * @param serviceItemId The serviceItemId to set.
	 */
	public void setServiceItemId(String serviceItemId) {
		this.serviceItemId = serviceItemId;
	}
	/**
	 * @return Returns the regionObjMap.
	 */
	public Map getRegionObjMap() {
		return regionObjMap;
	}
	/**
	 * @param regionObjMap1 The regionObjMap to set.
	 */
	public void setRegionObjMap(Map regionObjMap1) {
		// Replaces the map object itself rather than copying entries, so later changes to the
		// passed map show up here.
		regionObjMap = regionObjMap1;
	}
	/**
	 * @return Returns the baseWhereClause.
	 */
	public String getBaseWhereClause() {
		return baseWhereClause;
	}
	/**
	 * @param baseWhereClause2 The baseWhereClause to set.
	 */
	public void setBaseWhereClause(String baseWhereClause2) {
		baseWhereClause = baseWhereClause2;
	}
	/**
	 * @return Returns the maxRecords.
	 */
	public int getMaxRecords() {
		return maxRecords;
	}
	/**
	 * @param maxRecords2 The maxRecords to set.
	 */
	public void setMaxRecords(int maxRecords2) {
		maxRecords = maxRecords2;
	}
	
	/**
	 * schemaSet is a HashSet, so adding the same schema key twice has no effect.
	 */
	public void addSchemaKey(String sRegionSchemaKey) {
		schemaSet.add(sRegionSchemaKey);
	}

	public Set getServiceSkills() {
		return serviceSkills;
	}

	public void addServiceSkills(String serviceSkill) {
		serviceSkills.add(serviceSkill);
	}

	/**
	 * Merges into the existing skills rather than replacing them; a null set would throw
	 * NullPointerException from addAll.
	 */
	public void addServiceSkills(Set skills) {
		serviceSkills.addAll(skills);
	}
	/**
	 * @return Returns the serviceItemIdQryType.
	 */
	public String getServiceItemIdQryType() {
		return serviceItemIdQryType;
	}
	/**
	 * @param serviceItemIdQryType The serviceItemIdQryType to set.
	 */
	public void setServiceItemIdQryType(String serviceItemIdQryType) {
		this.serviceItemIdQryType = serviceItemIdQryType;
	}
	/**
	 * @return Returns the capacityUom.
	 */
	public String getCapacityUom() {
		return capacityUom;
	}
	/**
	 * @param capacityUom The capacityUom to set.
	 */
	public void setCapacityUom(String capacityUom) {
		this.capacityUom = capacityUom;
	}
	/**
	 * @return Returns the supervisorId.
	 */
	public String getSupervisorId() {
		return supervisorId;
	}
	/**
	 * @param supervisorId The supervisorId to set.
	 */
	public void setSupervisorId(String supervisorId) {
		this.supervisorId = supervisorId;
	}
	/**
	 * @return Returns the considerNonSupervisedRes.
	 */
	public boolean getConsiderNonSupervisedRes() {
		return considerNonSupervisedRes;
	}
	/**
	 * @param considerNonSupervisedRes The considerNonSupervisedRes to set.
	 */
	public void setConsiderNonSupervisedRes(boolean considerNonSupervisedRes) {
		this.considerNonSupervisedRes = considerNonSupervisedRes;
	}
	
	public void setPrefetchDataDaysAllowed(Integer iPrefetchDataDaysAllowed)
	{
		iPrefetchDataDays = iPrefetchDataDaysAllowed;
	}
	
	public Integer getPrefetchDataDaysAllowed()
	{
		return iPrefetchDataDays;
	}

	// Category
	private static YFCLogCategory cat = YFCLogCategory.instance(INVResourcePoolQueryStruct.class);

	/**
	 * Whether the caller means to update the capacity it reads.
	 */
	private boolean bUpdateMode = false;

	public void setUpdateMode(boolean bUpdateMode) {
		this.bUpdateMode = bUpdateMode;
	}
}
