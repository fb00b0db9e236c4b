/*
 * Describes a promise line for a service: where it is performed, an optional pre-assigned resource
 * pool, capacity UOMs and required quantities, and flags the scheduling logic reads.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.dbi.YFS_Person_Info;

import java.util.Collection;
import java.util.List;

public interface YFSPromiseSrvcLine extends YFSPromiseLine {

    public YFS_Person_Info getServiceLocation();

    public String getPreAssignedResourcePool();
    
    public boolean isUnconfirmedApptAllowed();

    public boolean isOverrideCapacity();

    public boolean isAggregateServiceLine();

    public Collection getPrereservedConsumptionDtls();
    
	public String getCapacityUOM();
	
	public double getTotalRequiredQty(String sCapUOM);

    public List getAdditionalCapacityUOMList();
}
