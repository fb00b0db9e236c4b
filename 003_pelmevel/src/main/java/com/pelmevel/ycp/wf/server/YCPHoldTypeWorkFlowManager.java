package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSHoldTypeMessageData;
import com.pelmevel.yfc.core.YFCObject;

import java.util.Iterator;

/**
 * The hold type side of the workflow: a hold that is created (status 1100) gets a task for its
 * hold type's processing transaction, a rejected one (1200) a task for its reject transaction.
 */
public class YCPHoldTypeWorkFlowManager
{
	public static void registerHoldTypeChanges(YFSContext oEnv, YFSHoldTypeMessageData oMessageData)
	{
		// Without a hold type list or a data key there is nothing to create a task for.
		if (oMessageData.getCurrentHoldTypeList() == null || YFCObject.isVoid(oMessageData.getDataKey())) {
			return;
		}
		for (Iterator i = oMessageData.getCurrentHoldTypeList().iterator(); i.hasNext();) {
			YFS_Hold_Type oHoldType = (YFS_Hold_Type) i.next();
			// Without a status map every status is null, and no hold gets a transaction.
			String sStatus = oMessageData.getHoldTypeStatusMap() == null ? null
					: (String) oMessageData.getHoldTypeStatusMap().get(oHoldType.getHold_Type());
			// A status other than 1100 or 1200 leaves the transaction id null.
			String sTransactionId = null;
			if (YFCObject.equals(sStatus, "1100")) {
				sTransactionId = oHoldType.getProcess_Transaction_Id();
			} else if (YFCObject.equals(sStatus, "1200")) {
				sTransactionId = oHoldType.getReject_Transaction_Id();
			}
			YFS_Transaction oTran = YFSWorkFlowManager.getTransaction(oEnv, sTransactionId);
			if (oTran == null) {
				continue;
			}
			// The transaction's own task queue key type wins; otherwise the message's data type is
			// used.
			String sDataType = YFCObject.isVoid(oTran.getTask_Q_Key_Type()) ? oMessageData.getDataType()
					: oTran.getTask_Q_Key_Type();
			YFSWorkFlowManager.createTask(oEnv, oTran.getTransaction_Key(), oMessageData.getDataKey(), sDataType);
		}
	}

	/**
	 * Saves the task as changed by the caller (its hold flag), keeping it open.
	 */
	public static void updateOldTask(YFSContext oEnv, YFS_Task_Queue oTaskQueue)
	{
		// Only updates the record; the task's status is whatever the caller left on it.
		YFS_Task_QueueDBHome.getInstance().update(oEnv, oTaskQueue);
	}
}
