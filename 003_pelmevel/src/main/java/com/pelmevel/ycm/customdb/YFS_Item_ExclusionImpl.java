package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Exclusion;

/**
 *
 *
 * This class is a custom implementation of the class YFS_Item_Exclusion
 */

public class YFS_Item_ExclusionImpl extends
        YFS_Item_Exclusion {

}
