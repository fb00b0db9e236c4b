package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Language_DescriptionBase;

/**
 * The class YFS_Language_Description represents record of
 * YFS_Language_Description table.
 */
public abstract class YFS_Language_Description extends YFS_Language_DescriptionBase {
	
}
