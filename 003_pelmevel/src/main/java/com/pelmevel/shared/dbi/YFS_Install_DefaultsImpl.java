package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Install_Defaults that YFS_Install_DefaultsBase makes for each row.
 */
public class YFS_Install_DefaultsImpl extends YFS_Install_Defaults {
}
