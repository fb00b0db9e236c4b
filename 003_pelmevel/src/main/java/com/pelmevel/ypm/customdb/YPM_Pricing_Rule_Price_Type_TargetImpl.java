/*
 * Uses the base price type target class unchanged, adding nothing.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Target;

public class YPM_Pricing_Rule_Price_Type_TargetImpl extends YPM_Pricing_Rule_Price_Type_Target{
}
