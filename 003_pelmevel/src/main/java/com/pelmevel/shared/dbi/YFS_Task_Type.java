package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeBase;

/**
 * A generic object of a function or task that is performed in a Warehouse.
 * Some usual tasks are Replenish, Pick, stage etc.
 */
public abstract class YFS_Task_Type extends YFS_Task_TypeBase {

	/**
	 * Redeclared abstract over the base accessor, so each concrete subclass must supply its own.
	 */
	@Override
	public abstract YFS_Productivity_Type getProductivityType();

	/**
	 * Maps a reference key to a batch location key; how that is done is left to the subclass.
	 */
	public abstract String getBatchLocationReferenceKey(String referenceKey);


}
