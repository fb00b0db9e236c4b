/*
 * Abstract subtype of YFS_Ship_ConstraintsBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Ship_Constraints extends com.pelmevel.shared.dbclasses.YFS_Ship_ConstraintsBase
{
}
