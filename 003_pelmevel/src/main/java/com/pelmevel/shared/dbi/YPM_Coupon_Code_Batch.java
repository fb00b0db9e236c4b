/*
 * Abstract subclass of YPM_Coupon_Code_BatchBase that declares a long seed, anchor index lists and
 * base value setup.
 */
package com.pelmevel.shared.dbi;

import java.util.List;

public abstract class YPM_Coupon_Code_Batch extends com.pelmevel.shared.dbclasses.YPM_Coupon_Code_BatchBase
{
	public abstract void setSeed( long seed );
	public abstract long getSeed();

	public abstract List<Integer> getAnchorIndexes();
	public abstract void setAnchorIndexes( List<Integer> list );
	/**
	 * Takes both an anchor index and a charset index, while containsAnchor takes only a charset
	 * index.
	 */
	public abstract void addAnchor( int anchorIndex, int charsetIndex );
	public abstract boolean containsAnchor( int charsetIndex );
	public abstract List<Integer> getCharsetIndexList(int anchorIndex);
	
	public abstract void setBaseValues();
}
