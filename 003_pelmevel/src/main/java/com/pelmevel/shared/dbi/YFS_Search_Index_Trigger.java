/*
 * Abstract subtype of YFS_Search_Index_TriggerBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Search_Index_Trigger extends
        com.pelmevel.shared.dbclasses.YFS_Search_Index_TriggerBase {
}
