/*
 * Abstract subclass of YFS_Base_Ship_ConstraintsBase adding no members of its own.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Base_Ship_Constraints extends com.pelmevel.shared.dbclasses.YFS_Base_Ship_ConstraintsBase {
}
