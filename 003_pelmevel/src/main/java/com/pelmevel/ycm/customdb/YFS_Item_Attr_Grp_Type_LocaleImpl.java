package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Attr_Grp_Type_Locale;

/**
 *
 *
 * This class is a custom implementation of the class YFS_Item_Attr_Grp_Type_Locale
 */

public class YFS_Item_Attr_Grp_Type_LocaleImpl extends
        YFS_Item_Attr_Grp_Type_Locale {

}
