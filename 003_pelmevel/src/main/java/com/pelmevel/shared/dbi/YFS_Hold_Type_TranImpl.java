package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Hold_Type_Tran that YFS_Hold_Type_TranBase makes for each row.
 */
public class YFS_Hold_Type_TranImpl extends YFS_Hold_Type_Tran {
}
