/*
 * Extends YFS_Item_Node_VelocityBase with two abstract no-argument hooks: pre-insert-or-update
 * work and cache clearing.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Node_VelocityBase;

/**
 * DB class for YFS_Item_Node_Velocity table
 * 
 */
public abstract class YFS_Item_Node_Velocity extends YFS_Item_Node_VelocityBase  {

	public abstract void performPreInsertOrUpdateRoutine() ;

	public abstract void clearCache() ;
}
