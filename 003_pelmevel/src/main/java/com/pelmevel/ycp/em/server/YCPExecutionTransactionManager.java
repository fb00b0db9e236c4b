package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * What the task execution of the current transaction shares: the root task, the first task
 * created or completed, of which the other tasks of the transaction are part.
 */
public class YCPExecutionTransactionManager
{
	private static final String TXN_OBJECT = YCPExecutionTransactionManager.class.getName();

	/**
	 * Null until a task of the transaction sets it.
	 */
	private String sRootTaskId = null;

	/**
	 * The manager of the context's transaction.
	 */
	public static YCPExecutionTransactionManager getInstance(YFSContext oEnv)
	{
		// One manager per transaction object of the context, made on first call. Later calls in
		// the same transaction share the root task.
		YCPExecutionTransactionManager oManager = (YCPExecutionTransactionManager) oEnv.getTxnObject(TXN_OBJECT);
		if (oManager == null) {
			oManager = new YCPExecutionTransactionManager();
			oEnv.setTxnObject(TXN_OBJECT, oManager);
		}
		return oManager;
	}

	public String getRootTaskId()
	{
		return sRootTaskId;
	}

	public void setRootTaskId(String sRootTaskId)
	{
		this.sRootTaskId = sRootTaskId;
	}
}
