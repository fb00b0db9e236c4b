/*
 * Abstract subclass of YFS_Allocation_RuleBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Allocation_Rule extends
		com.pelmevel.shared.dbclasses.YFS_Allocation_RuleBase {

}
