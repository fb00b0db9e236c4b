/*
 * Abstract subclass of YCS_Carr_ServiceBase adding no members; needs a concrete subclass.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Carr_Service extends
		com.pelmevel.shared.dbclasses.YCS_Carr_ServiceBase {

}
