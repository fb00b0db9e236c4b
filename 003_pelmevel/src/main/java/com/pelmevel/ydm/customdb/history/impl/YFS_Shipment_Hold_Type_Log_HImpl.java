/*
 * Adds nothing to its history base class, which supplies every field and method.
 */
package com.pelmevel.ydm.customdb.history.impl;

public class YFS_Shipment_Hold_Type_Log_HImpl extends com.pelmevel.ydm.customdb.history.base.YFS_Shipment_Hold_Type_Log_HBase {
}
