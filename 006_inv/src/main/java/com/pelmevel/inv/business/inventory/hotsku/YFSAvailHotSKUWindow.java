package com.pelmevel.inv.business.inventory.hotsku;

import com.pelmevel.yfc.date.YTimestamp;

/**
 * One tracking window of a hot SKU item: when it started, and the availability requests and
 * abnormal inventory locks counted since.
 */
public class YFSAvailHotSKUWindow {

    /**
     * Null until set. The two counts start at zero with each new instance.
     */
    private YTimestamp windowStartTimestamp = null;
    private int totalRequests = 0;
    private int abnormalLockCount = 0;

    public YTimestamp getWindowStartTimestamp() {
        return this.windowStartTimestamp;
    }

    public void setWindowStartTimestamp(YTimestamp windowStartTimestamp) {
        this.windowStartTimestamp = windowStartTimestamp;
    }

    public int getTotalRequests() {
        return this.totalRequests;
    }

    /**
     * No method here lowers or resets either count, so both only grow for the life of the object.
     */
    public void incrementRequestCount() {
        this.totalRequests++;
    }

    public int getAbnormalLockCount() {
        return this.abnormalLockCount;
    }

    public void incrementAbnormalLockcount() {
        this.abnormalLockCount++;
    }
}
