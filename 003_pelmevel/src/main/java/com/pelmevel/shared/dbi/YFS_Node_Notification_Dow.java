/*
 * Abstract entity type on YFS_Node_Notification_DowBase that adds one shared static string field.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Node_Notification_DowBase;

public abstract class YFS_Node_Notification_Dow extends
        YFS_Node_Notification_DowBase {
    
    public static String IS_VALID_ATTRIBUTE = ""; //$NON-NLS-1$
}
