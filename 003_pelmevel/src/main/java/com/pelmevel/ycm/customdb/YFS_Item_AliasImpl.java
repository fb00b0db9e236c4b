package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Alias;

/**
 *
 *
 * This class is a custom implementation of the class YFS_Item_Alias
 */

public class YFS_Item_AliasImpl extends
        YFS_Item_Alias {

}
