/*
 * Adds no behavior; everything comes from the inherited YPM_Shipping_Charge_Destination class.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbi.YPM_Shipping_Charge_Destination;

public class YPM_Shipping_Charge_DestinationImpl extends
        YPM_Shipping_Charge_Destination
{

}
