/*
 * Uses the base price type trigger class unchanged, adding nothing.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Trigger;

public class YPM_Pricing_Rule_Price_Type_TriggerImpl extends YPM_Pricing_Rule_Price_Type_Trigger{

}
