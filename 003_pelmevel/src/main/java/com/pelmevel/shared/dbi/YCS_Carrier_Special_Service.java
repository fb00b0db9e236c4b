/*
 * Abstract subclass of YCS_Carrier_Special_ServiceBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Carrier_Special_Service extends com.pelmevel.shared.dbclasses.YCS_Carrier_Special_ServiceBase {
}
