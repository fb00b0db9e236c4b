package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Status_Inv_Selection that YFS_Status_Inv_SelectionBase makes for each row.
 */
public class YFS_Status_Inv_SelectionImpl extends YFS_Status_Inv_Selection {
}
