package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_User_Exit_Impl that YFS_User_Exit_ImplBase makes for each row.
 */
public class YFS_User_Exit_ImplImpl extends YFS_User_Exit_Impl {
}
