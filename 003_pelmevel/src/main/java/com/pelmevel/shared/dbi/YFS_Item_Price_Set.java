package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Price_SetBase;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.Map;

/**
 * The class YFS_Item_Price_Set represents record of
 * YFS_Item_Price_Set table.
 */
public abstract class YFS_Item_Price_Set extends
		YFS_Item_Price_SetBase {

	/**
	 * Fills the item price set details into the given map.
	 */
	public abstract void populateItemPriceSetDtls(YFSContext context, Map details);

	/**
	 * Returns a key that uniquely identifies this item price set
	 * 
	 * @return
	 */
	public abstract String getConcatUniqueKey();

}
