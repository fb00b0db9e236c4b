/*
 * Abstract subclass of YCS_SurchargesBase adding no members; needs a concrete subclass.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Surcharges extends	com.pelmevel.shared.dbclasses.YCS_SurchargesBase {
}
