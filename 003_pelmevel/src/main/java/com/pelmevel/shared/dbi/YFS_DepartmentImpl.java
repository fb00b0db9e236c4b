package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Department that YFS_DepartmentBase makes for each row.
 */
public class YFS_DepartmentImpl extends YFS_Department {
}
