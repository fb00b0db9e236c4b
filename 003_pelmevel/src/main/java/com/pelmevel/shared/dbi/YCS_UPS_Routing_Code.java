/*
 * Abstract subclass of YCS_UPS_Routing_CodeBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_UPS_Routing_Code extends
		com.pelmevel.shared.dbclasses.YCS_UPS_Routing_CodeBase {
}
