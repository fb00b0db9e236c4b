/*
 * Mutable holder that pairs an item entity and a tag entity with a quantity to process.
 */
package com.pelmevel.shared.vas;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFSItemQuantityStruct
{
	public double dQtyToProcess = 0.0;
	public YFCEntity oItemEntity = null;
	public YFCEntity oTagEntity = null;

	public YFSItemQuantityStruct(YFCEntity oEntity,
			double dQtyToProcess, YFCEntity oTagEntity) {
		super();
		// The oEntity argument fills oItemEntity, and this only constructor replaces every field
		// initializer value.
		this.oItemEntity = oEntity;
		this.dQtyToProcess = dQtyToProcess;
		this.oTagEntity = oTagEntity;
	}
	
	
}
