/*
 * Abstract entity type that adds no members to YFS_Load_Shipment_ChargeBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Load_Shipment_ChargeBase;

@SuppressWarnings("unchecked")
public abstract class YFS_Load_Shipment_Charge extends
        YFS_Load_Shipment_ChargeBase {

}
