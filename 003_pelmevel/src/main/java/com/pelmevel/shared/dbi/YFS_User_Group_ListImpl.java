package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_User_Group_List that YFS_User_Group_ListBase makes for each row.
 */
public class YFS_User_Group_ListImpl extends YFS_User_Group_List {
}
