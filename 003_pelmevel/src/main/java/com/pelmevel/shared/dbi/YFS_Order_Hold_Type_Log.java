/*
 * Abstract entity type that adds no members to YFS_Order_Hold_Type_LogBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Order_Hold_Type_LogBase;

public abstract class YFS_Order_Hold_Type_Log extends  YFS_Order_Hold_Type_LogBase {
}
