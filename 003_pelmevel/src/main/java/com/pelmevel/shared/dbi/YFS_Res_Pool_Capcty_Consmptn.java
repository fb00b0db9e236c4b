/*
 * Abstract consumption record that must expose its start and end as timestamps, both as stored and
 * in the RP time zone, plus a cross-over flag.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.date.YTimestamp;

public abstract class YFS_Res_Pool_Capcty_Consmptn extends
        com.pelmevel.shared.dbclasses.YFS_Res_Pool_Capcty_ConsmptnBase {

    public abstract YTimestamp getStartTimestamp();

    public abstract YTimestamp getEndTimestamp();

    public abstract YTimestamp getStartTimestampInRPTimeZone();

    public abstract YTimestamp getEndTimestampInRPTimeZone();

    public abstract boolean isCrossOver();
}
