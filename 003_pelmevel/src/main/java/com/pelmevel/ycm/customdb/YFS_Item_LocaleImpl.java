package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Locale;

/**
 *
 *
 * This class is a custom implementation of the class YFS_Item_Locale
 */

public class YFS_Item_LocaleImpl extends
        YFS_Item_Locale {

}
