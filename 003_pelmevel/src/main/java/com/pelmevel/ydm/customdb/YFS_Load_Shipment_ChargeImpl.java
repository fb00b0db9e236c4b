/*
 * Load shipment charge records; only adds a constructor that calls the parent's constructor.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Load_Shipment_Charge;

@SuppressWarnings("serial")
public class YFS_Load_Shipment_ChargeImpl extends YFS_Load_Shipment_Charge {

	public YFS_Load_Shipment_ChargeImpl() {
		super();
	}

}
