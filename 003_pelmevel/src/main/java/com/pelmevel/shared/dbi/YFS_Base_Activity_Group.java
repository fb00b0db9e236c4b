/*
 * Abstract subclass of YFS_Base_Activity_GroupBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Base_Activity_Group extends com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupBase {

}
