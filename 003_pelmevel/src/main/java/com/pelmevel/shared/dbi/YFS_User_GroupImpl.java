package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_User_Group that YFS_User_GroupBase makes for each row.
 */
public class YFS_User_GroupImpl extends YFS_User_Group {
}
