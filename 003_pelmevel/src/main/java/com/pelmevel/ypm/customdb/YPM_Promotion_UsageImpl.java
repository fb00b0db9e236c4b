/*
 * Adds no behavior; everything comes from the inherited YPM_Promotion_Usage class.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Promotion_Usage;

public class YPM_Promotion_UsageImpl extends YPM_Promotion_Usage {
}
