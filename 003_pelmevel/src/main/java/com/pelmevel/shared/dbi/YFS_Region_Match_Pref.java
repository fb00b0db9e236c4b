/*
 * Abstract subtype of YFS_Region_Match_PrefBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Region_Match_Pref extends com.pelmevel.shared.dbclasses.YFS_Region_Match_PrefBase
{
}
