/*
 * Holds, as public fields with no behaviour, the inputs for moving a work order's status: the work
 * order and its task queue, the transaction, the base and target drop statuses, flags that switch
 * off steps, and status audit data.
 */
package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

// this is the move status struct for work orders

public class VASWorkOrderMoveStatusStruct {

	public YFS_Work_Order 		 oWorkOrder 		  			= null;
	public String       	     sTaskQKey 				 			= null;
	public YFS_Task_Queue 		 oTaskQueue 		  			= null;
	public String         		 sTransactionId 	 				= null;
	public String      			 sBaseDropStatus 		  			= null;
	public String       		 sDropStatus 			 			= null;
	public List					 colPipelineDropStatusList 	 		= null;
	public boolean        		 bDontExecuteWorkOrderDBUpdate		= false;
	public boolean        		 bDontRaiseEvents 		  			= false;
	public boolean        		 bDontValidatePickupStatus 	 		= false;
	public YFCElement eWorkOrderStatusAuditElem = null;
	/**
	 * Unlike the three flags above, which start false, logging of audit details starts true.
	 */
	public boolean    bLogStatusAuditDetails = true;
	public String sWorkOrderStsAuditKey = null;
	
}
