/*
 * Mutable holder bundling a load, a task queue entry and its key, a transaction id, base and
 * target drop statuses, an audit element, a pipeline drop status list and four boolean switches.
 * Every field is public and starts as null or false.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

public class YDMLoadMoveStatusStruct 
{
	public 		YFS_Load 			oLoad 						= null;
	public 		String 				sTaskQKey 					= null;
	public 		YFS_Task_Queue 		oTaskQueue 					= null;
	public 		String 				sTransactionId 				= null;
	public 		String 				sBaseDropStatus 			= null;
	public 		String 				sDropStatus 				= null;
	public 		YFCElement 			eLoadStatusAuditElem 		= null;
	public 		boolean 			bDontExecuteLoadDBUpdate 	= false;
	public 		boolean 			bDontRaiseEvents 			= false;
	public 		boolean 			bDontValidatePickupStatus 	= false;
	public 		boolean 			acceptOutOfSequenceUpdates 	= false;	
	public 		List 				colPipelineDropStatusList 	= null;
}
