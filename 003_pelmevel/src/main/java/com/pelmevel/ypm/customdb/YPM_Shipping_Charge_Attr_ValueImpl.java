/*
 * Adds no behavior; everything comes from the inherited YPM_Shipping_Charge_Attr_Value class.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Attr_Value;

public class YPM_Shipping_Charge_Attr_ValueImpl extends
        YPM_Shipping_Charge_Attr_Value
{

}
