package com.pelmevel.shared.dbi;

/**
 * The concrete YPM_Item_Vw that YPM_Item_VwBase makes for each row.
 */
public class YPM_Item_VwImpl extends YPM_Item_Vw {
}
