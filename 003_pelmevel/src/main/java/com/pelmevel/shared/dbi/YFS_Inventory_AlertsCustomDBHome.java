package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Query pieces of the YFS_INVENTORY_ALERTS table that the availability monitor shares.
 */
public class YFS_Inventory_AlertsCustomDBHome {

	/**
	 * The class has no state, so one shared instance serves every caller.
	 */
	public static final YFS_Inventory_AlertsCustomDBHome instance = new YFS_Inventory_AlertsCustomDBHome();

	/**
	 * Appends "AND" and the delivery method condition; without a delivery method, alerts with SHP
	 * or a void delivery method match.
	 */
	public void appendDeliveryMethodToQuery(PLTQueryBuilder qry, String deliveryMethod) {
		// AND is written first in both branches, so qry must already hold a condition.
		qry.appendAND();
		if (!YFCCommon.isVoid(deliveryMethod)) {
			qry.appendString("DELIVERY_METHOD", "=", deliveryMethod);
		} else {
			// The parentheses keep the OR from binding to the conditions joined earlier by AND.
			qry.appendOpenParenthesis().appendString("DELIVERY_METHOD", "=", "SHP").appendOR()
				.appendVoid("DELIVERY_METHOD").appendCloseParenthesis();
		}
	}
}
