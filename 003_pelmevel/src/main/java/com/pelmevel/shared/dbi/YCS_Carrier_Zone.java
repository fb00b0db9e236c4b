/*
 * Abstract subclass of YCS_Carrier_ZoneBase adding no members; needs a concrete subclass.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Carrier_Zone extends com.pelmevel.shared.dbclasses.YCS_Carrier_ZoneBase {

}
