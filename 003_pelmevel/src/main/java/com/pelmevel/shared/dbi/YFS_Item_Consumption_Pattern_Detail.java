/*
 * Declares an abstract subclass of YFS_Item_Consumption_Pattern_DetailBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Consumption_Pattern_DetailBase;

public abstract class YFS_Item_Consumption_Pattern_Detail extends
		YFS_Item_Consumption_Pattern_DetailBase {
}
