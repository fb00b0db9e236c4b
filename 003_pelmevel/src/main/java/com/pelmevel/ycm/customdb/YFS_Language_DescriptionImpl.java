package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Language_Description;

/**
 * The concrete YFS_Language_Description that YFS_Language_DescriptionBase makes for each row.
 */
public class YFS_Language_DescriptionImpl extends YFS_Language_Description {
}
