/*
 * Abstract subtype of YFS_Search_Index_ProcessBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Search_Index_Process extends
        com.pelmevel.shared.dbclasses.YFS_Search_Index_ProcessBase {
}
