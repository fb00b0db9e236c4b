package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Invtdmddtl_Vw that YFS_Invtdmddtl_VwBase makes for each row.
 */
public class YFS_Invtdmddtl_VwImpl extends YFS_Invtdmddtl_Vw {
}
