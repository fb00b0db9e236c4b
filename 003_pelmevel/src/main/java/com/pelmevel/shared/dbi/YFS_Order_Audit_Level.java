/*
 * Abstract entity type that adds no members to YFS_Order_Audit_LevelBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Audit_LevelBase;

public abstract class YFS_Order_Audit_Level extends
        YFS_Order_Audit_LevelBase {
    
}
