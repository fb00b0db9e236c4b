package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Transaction_Dependency_Grp that YFS_Transaction_Dependency_GrpBase makes for each row.
 */
public class YFS_Transaction_Dependency_GrpImpl extends YFS_Transaction_Dependency_Grp {
}
