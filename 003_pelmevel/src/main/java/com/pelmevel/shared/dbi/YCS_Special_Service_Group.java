/*
 * Abstract subclass of YCS_Special_Service_GroupBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YCS_Special_Service_Group extends
		com.pelmevel.shared.dbclasses.YCS_Special_Service_GroupBase {

}
