package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSMessageData;

/**
 * The agent class of a transaction that is sent workflow messages: it acts on the records the
 * message concerns within the transaction of the caller.
 */
public interface YFSMessageConsumer
{
	/**
	 * Runs with the caller's context oEnv; an exception thrown here propagates back to whoever
	 * sent the message.
	 */
	public void receiveMessage(YFSContext oEnv, String sTransactionId, YFSMessageData oMessageData);
}
