/*
 * Empty concrete class whose behavior comes entirely from the history base class it extends.
 */
package com.pelmevel.ydm.customdb.history.impl;

public class YFS_Load_Shipment_Charge_HImpl extends com.pelmevel.ydm.customdb.history.base.YFS_Load_Shipment_Charge_HBase {
}
