/*
 * Abstract subclass of YCS_Freight_ChargeBase adding no members; needs a concrete subclass.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Freight_Charge extends com.pelmevel.shared.dbclasses.YCS_Freight_ChargeBase {
}
