/*
 * Abstract subclass of YCS_Manifest_Ups_HdrBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Manifest_Ups_Hdr extends
		com.pelmevel.shared.dbclasses.YCS_Manifest_Ups_HdrBase {

}
