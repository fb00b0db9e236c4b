package com.pelmevel.shared.dbi;

/**
 * The concrete YPM_Category_Item_Vw that YPM_Category_Item_VwBase makes for each row.
 */
public class YPM_Category_Item_VwImpl extends YPM_Category_Item_Vw {
}
