/*
 * Overrides one getter so that a void quantity-limit-overridden value reads as "N" instead of
 * blank.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Override;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Order_OverrideImpl extends YFS_Order_Override {

    @Override
    public String getQuantity_Limit_Overridden() {
        String val = super.getQuantity_Limit_Overridden();
        // Any value that isVoid rejects maps to "N"; every other stored value passes through
        // unchanged.
        if (YFCCommon.isVoid(val)) {
            return "N";
        } else {
            return val;
        }
    }
}
