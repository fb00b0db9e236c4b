/*
 * An abstract subclass of YFS_Sync_TargetBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Sync_TargetBase;

public abstract class YFS_Sync_Target extends YFS_Sync_TargetBase {

}
