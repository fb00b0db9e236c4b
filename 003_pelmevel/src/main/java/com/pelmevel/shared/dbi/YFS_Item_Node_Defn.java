package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnBase;

import java.util.Set;

/**
 * Per-node item settings. The safety factor getters match the ones on YFS_Item and use the same
 * strKey and setKeys inputs.
 */
public abstract class YFS_Item_Node_Defn extends YFS_Item_Node_DefnBase {

	/**
	 * Returns the on hand safety factor quantity
	 * 
	 * @param strKey
	 * @param setKeys
	 * @return
	 */
	public abstract Double getOnhand_Safety_Factor_Qty(String strKey, Set setKeys);

	/**
	 * Returns the on hand safety factor percentage
	 * 
	 * @param strKey
	 * @param setKeys
	 * @return
	 */
	public abstract Double getOnhand_Safety_Factor_Pct(String strKey, Set setKeys);

	/**
	 * Returns the future safety factor percentage
	 * 
	 * @param strKey
	 * @param setKeys
	 * @return
	 */
	public abstract Double getFuture_Safety_Factor_Pct(String strKey, Set setKeys);
}
