/*
 * Abstract subtype of YFS_Region_UsageBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Region_Usage extends com.pelmevel.shared.dbclasses.YFS_Region_UsageBase
{
}
