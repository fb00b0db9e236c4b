/*
 * Abstract subclass of YCS_Manifest_Ups_DtlBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Manifest_Ups_Dtl extends
		com.pelmevel.shared.dbclasses.YCS_Manifest_Ups_DtlBase {

}
