package com.pelmevel.shared.dbi;

/**
 * The concrete row that INV_Monitor_Rule_Delivery_MethodBase makes: one delivery method of an
 * inventory monitor rule.
 */
public class INV_Monitor_Rule_Delivery_MethodImpl extends INV_Monitor_Rule_Delivery_Method {
}
