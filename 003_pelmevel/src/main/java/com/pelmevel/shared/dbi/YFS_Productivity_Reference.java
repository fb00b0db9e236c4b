/*
 * Abstract productivity reference record that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Productivity_Reference extends com.pelmevel.shared.dbclasses.YFS_Productivity_ReferenceBase
{
}
