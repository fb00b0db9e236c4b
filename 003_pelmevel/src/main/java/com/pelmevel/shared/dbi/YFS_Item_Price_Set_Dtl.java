/*
 * Declares an abstract subclass of YFS_Item_Price_Set_DtlBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Price_Set_DtlBase;

public abstract class YFS_Item_Price_Set_Dtl extends
		YFS_Item_Price_Set_DtlBase {
}
