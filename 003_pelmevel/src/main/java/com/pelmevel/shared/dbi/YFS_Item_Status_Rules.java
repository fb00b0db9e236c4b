package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Status_RulesBase;

/**
 * The class YFS_Item_Status_Rules represents record of
 * YFS_Item_Status_Rules table.
 */
public abstract class YFS_Item_Status_Rules extends
		YFS_Item_Status_RulesBase {

}
