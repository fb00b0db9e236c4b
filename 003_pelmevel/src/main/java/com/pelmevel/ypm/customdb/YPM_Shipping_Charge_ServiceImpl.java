/*
 * Subclasses YPM_Shipping_Charge_Service without adding any members, so all of its behavior is
 * inherited from that class.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Service;

public class YPM_Shipping_Charge_ServiceImpl extends
			YPM_Shipping_Charge_Service {
}
