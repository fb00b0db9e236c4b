/*
 * Adds no behavior; everything comes from the inherited YPM_Shipping_Charge_Item class.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Item;

public class YPM_Shipping_Charge_ItemImpl extends YPM_Shipping_Charge_Item
{

   
}
