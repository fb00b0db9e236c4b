/*
 * Abstract subclass of YFS_Approval_Rule_AssocBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Approval_Rule_Assoc extends
		com.pelmevel.shared.dbclasses.YFS_Approval_Rule_AssocBase {
}
