package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Base_Config_Grp_Defn that YFS_Base_Config_Grp_DefnBase makes for each row.
 */
public class YFS_Base_Config_Grp_DefnImpl extends YFS_Base_Config_Grp_Defn {
}
