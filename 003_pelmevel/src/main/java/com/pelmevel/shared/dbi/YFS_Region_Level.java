/*
 * Abstract subtype of YFS_Region_LevelBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Region_Level extends com.pelmevel.shared.dbclasses.YFS_Region_LevelBase
{
}
