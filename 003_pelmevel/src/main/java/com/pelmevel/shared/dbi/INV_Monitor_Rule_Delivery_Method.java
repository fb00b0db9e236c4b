package com.pelmevel.shared.dbi;

/**
 * <br>
 * Table Name : INV_MONITOR_RULE_DELIVERY_METHOD
 * One delivery method that an inventory monitor rule monitors.
 **/
public abstract class INV_Monitor_Rule_Delivery_Method extends com.pelmevel.shared.dbclasses.INV_Monitor_Rule_Delivery_MethodBase {
}
