/*
 * Abstract consumption-detail record with start and end timestamps in stored and RP time-zone
 * form. It holds current and adjustable capacity, either overall or for a searched unit of
 * measure, and flags for slot basis, override and supplemental capacity.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;

import java.util.Map;

public abstract class YFS_Res_Pool_Consmptn_Dtls extends
        com.pelmevel.shared.dbclasses.YFS_Res_Pool_Consmptn_DtlsBase {

    public abstract YTimestamp getStartTimestamp();

    public abstract YTimestamp getEndTimestamp();

    public abstract YTimestamp getStartTimestampInRPTimeZone();

    public abstract YTimestamp getEndTimestampInRPTimeZone();

    public abstract double getAdjustCapacity(String aSearchUOM);

    public abstract void setAdjustCapacity(double adjustCapValue,
            String aSearchUOM);

    public abstract double getCurrentCapacity();

    public abstract double getCurrentCapacity(String aSearchUOM);

    public abstract boolean getBooleanIsSlotBased();

    public abstract boolean getBooleanIsCapacityOverridden();

    public abstract boolean isConsideredSupplementalCapacity();

    public abstract void setAdjustCapacityMap(Map adjCapMap);

    /**
     * A public, non-final instance flag that starts false. Any code holding the object may set it,
     * with no synchronization.
     */
    public boolean bIsUpdated = false;

}
