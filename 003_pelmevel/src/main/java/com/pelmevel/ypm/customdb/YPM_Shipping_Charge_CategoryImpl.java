/*
 * Adds no behavior; everything comes from the inherited YPM_Shipping_Charge_Category class.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Category;

public class YPM_Shipping_Charge_CategoryImpl extends
        YPM_Shipping_Charge_Category
{

}
