/*
 * Abstract price-set record that declares a lookup and a push of item price-set details, both
 * taking a YFSContext.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Price_Set extends com.pelmevel.shared.dbclasses.YFS_Price_SetBase
{
	/**
	 * Returns a raw List; searchByProduct is passed in as a boolean.
	 */
	public abstract java.util.List getItemPriceSetDtls(com.pelmevel.shared.ycp.YFSContext ctx, boolean searchByProduct);
	public abstract void pushItemPriceSetDtls(com.pelmevel.shared.ycp.YFSContext ctx);
}
