package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Pricelist_VW that YFS_Pricelist_VWBase makes for each row.
 */
public class YFS_Pricelist_VWImpl extends YFS_Pricelist_VW {
}
