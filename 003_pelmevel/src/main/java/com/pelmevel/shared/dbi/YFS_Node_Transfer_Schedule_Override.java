/*
 * Abstract entity type that adds no members to YFS_Node_Transfer_Schedule_OverrideBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_Transfer_Schedule_OverrideBase;

public abstract class YFS_Node_Transfer_Schedule_Override extends  YFS_Node_Transfer_Schedule_OverrideBase {
}
