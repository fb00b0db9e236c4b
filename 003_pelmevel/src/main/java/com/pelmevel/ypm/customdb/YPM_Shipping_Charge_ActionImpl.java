/*
 * Adds no behavior; everything comes from the inherited YPM_Shipping_Charge_Action class.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Action;

public class YPM_Shipping_Charge_ActionImpl extends YPM_Shipping_Charge_Action
{

 
}
