/*
 * Declares one resource pool availability slot for promising. It exposes node, organization and
 * pool keys, a date with start and end times and timestamps, available quantity and capacity, and
 * links to the resource pool and service slot records. Callers read the availability, assign
 * quantity against it, and change slot attributes through setters. addProblemToSolverVariables
 * takes a java.beans PropertyChangeListener.
 */
package com.pelmevel.shared.omp.promising;

import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Service_Slot;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTime;
import com.pelmevel.yfc.date.YTimestamp;

import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * An interface to implement ResourcePoolAvail objects.
 */

public interface YFSPromiseResourcePoolAvail
{
	
	public String getNode_Key();
	
	public String getOrganization_Code();
	
	public String getResource_Pool_Key();
	
	public double getAvailableQty();
	
	public YTime getStartTime();
	
	public YTime getEndTime();
	
	public YTimestamp getStartTimestamp();
	
	public YTimestamp getEndTimestamp();
	
	public YDate getDate();
	
	public boolean isUnconstrained();
	
	public void assignQty(double p_dblQty);
	
	public void addProblemToSolverVariables(PropertyChangeListener p_listener);
	
	public YFS_Service_Slot getServiceSlot();
	
	public YFS_Res_Pool getResourcePool();
	
	public boolean isWorkingDay();
	
	public double getCapacity(String p_sCapacityType);
	
	public String getCapacityReference();
	
	public List getColServiceRequests();
	
	public void setCapacity(double p_dblCapacity);
	
	public void setStartTime(YTime p_oStartTime);
	
	public void resetTimestamps();
	
	public void setEndTime(YTime p_oEndTime);
	
	public void setDate(YDate p_oDate);
	
	public void setCapacityReference(String p_sCapacityRef);
	
	public void setResourcePool(YFS_Res_Pool p_oResPool);
	
	public void setServiceSlot(YFS_Service_Slot p_oServiceSlot);
	
	public void setType(int p_iType);
	
	public String getKey();
	
	public void setIsPreferred(boolean p_bIsPreffered);
	
	public boolean isPreferred();
	
	/**
	 * Each of getAvailableQty, assignQty and setCapacity also has an overload that takes a
	 * capacity type string. Together with getCapacity, this lets one slot report and consume
	 * quantity per capacity type alongside the untyped forms.
	 */
	public double getAvailableQty(String p_sCapacityType);
	
	public void assignQty(double p_dblQty, String p_sCapacityType);
	
	public void setCapacity(double p_dblCapacity, String p_sCapacityType);
	
	public void setServiceResourceKey(String p_sServiceResourceKey);
	
	public String getServiceResourceKey();
	
	/**
	 * Unlike isPreferred and isUnconstrained, this flag's getter uses the get prefix.
	 */
	public void setHasStartTimeChanged(boolean p_bHasStartTimeChanged);
	
	public boolean getHasStartTimeChanged();
	
}
