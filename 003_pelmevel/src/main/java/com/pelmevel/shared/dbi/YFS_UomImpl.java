package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Uom that YFS_UomBase makes for each row.
 */
public class YFS_UomImpl extends YFS_Uom {
}
