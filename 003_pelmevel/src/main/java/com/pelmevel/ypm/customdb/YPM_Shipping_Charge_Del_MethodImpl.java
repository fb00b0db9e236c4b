/*
 * Adds no behavior; everything comes from the inherited YPM_Shipping_Charge_Del_Method class.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Del_Method;

public class YPM_Shipping_Charge_Del_MethodImpl extends
		YPM_Shipping_Charge_Del_Method {

}
