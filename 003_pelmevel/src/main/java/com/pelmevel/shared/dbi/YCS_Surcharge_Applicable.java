/*
 * Abstract subclass of YCS_Surcharge_ApplicableBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Surcharge_Applicable extends
		com.pelmevel.shared.dbclasses.YCS_Surcharge_ApplicableBase {

}
