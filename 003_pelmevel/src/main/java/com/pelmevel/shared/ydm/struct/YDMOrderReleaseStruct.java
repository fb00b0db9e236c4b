package com.pelmevel.shared.ydm.struct;

import com.pelmevel.shared.dbi.YFS_Order_Release;

/**
 * Wraps one order release reference, null until set.
 */
public class YDMOrderReleaseStruct {
    private YFS_Order_Release orderRelease = null;

    /**
     * @return Returns the orderRelease.
     */
    public YFS_Order_Release getOrderRelease() {
        return orderRelease;
    }
    /**
     * @param orderRelease The orderRelease to set.
     */
    public void setOrderRelease( YFS_Order_Release orderRelease ) {
        this.orderRelease = orderRelease;
    }
}
