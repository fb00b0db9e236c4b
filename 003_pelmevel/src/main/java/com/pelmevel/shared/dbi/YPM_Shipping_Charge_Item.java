/*
 * Empty abstract subclass; all members come from YPM_Shipping_Charge_ItemBase.
 */
package com.pelmevel.shared.dbi;

public abstract class YPM_Shipping_Charge_Item extends
		com.pelmevel.shared.dbclasses.YPM_Shipping_Charge_ItemBase {

}
