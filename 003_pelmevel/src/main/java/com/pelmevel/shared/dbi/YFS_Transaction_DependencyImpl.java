package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Transaction_Dependency that YFS_Transaction_DependencyBase makes for each row.
 */
public class YFS_Transaction_DependencyImpl extends YFS_Transaction_Dependency {
}
