/*
 * Abstract subclass of YFS_Work_Order_ApptBase that declares capacity consumption, resource pool
 * and service resource access, aggregate service line builders for scheduling and promising
 * proxies, and requested and allocated weight and volume.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.omp.YFSSchHeaderProxy;
import com.pelmevel.shared.omp.YFSSchSrvcLineProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseHeaderProxy;
import com.pelmevel.shared.omp.promising.YFSPromiseSrvcLineProxy;
import com.pelmevel.shared.ycp.YFSContext;

public abstract class YFS_Work_Order_Appt extends com.pelmevel.shared.dbclasses.YFS_Work_Order_ApptBase{

    public abstract YFS_Res_Pool_Consmptn_Dtls getCapacityConsumptionDtls();

    /**
     * Both aggregate methods need the caller's YFSContext together with a header proxy, one from
     * scheduling and one from promising.
     */
    public abstract YFSSchSrvcLineProxy getAggregateServiceLineForAppointment(YFSContext ycpContext, YFSSchHeaderProxy schHdrProxy);

    public abstract YFSPromiseSrvcLineProxy getAggregatePromiseServiceLineForAppointment(YFSContext ycpContext, YFSPromiseHeaderProxy promiseProxy);

    public abstract YFS_Res_Pool getResourcePool();

    public abstract YFS_Service_Resource getServiceResource();

    public abstract void setGeneratedSeqNo();

    public abstract boolean hasImpAttrChanged();

    public abstract double getRequested_Weight();

    public abstract double getRequested_Volume();

    public abstract double getAllocated_Weight();

    public abstract double getAllocated_Volume();

    /**
     * These setters take a boxed Double while the getters above return a primitive double, so a
     * setter accepts null but a getter can never return null.
     */
    public abstract void setAllocated_Weight(Double Allocated_Weight);

    public abstract void setAllocated_Volume(Double Allocated_Volume);

    public abstract void setRequested_Weight(Double Requested_Weight);

    public abstract void setRequested_Volume(Double Requested_Volume);

}
