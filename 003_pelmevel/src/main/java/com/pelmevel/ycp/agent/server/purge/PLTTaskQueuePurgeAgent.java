package com.pelmevel.ycp.agent.server.purge;

import com.pelmevel.ycp.agent.server.YCPTaskQueueAgent;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import org.w3c.dom.Document;

/**
 * A purge agent whose jobs are the due task queue rows of its transaction, listed as a task queue
 * agent lists them.
 */
public abstract class PLTTaskQueuePurgeAgent extends PLTAbstractPurgeAgent {

	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		// The anonymous agent is used only to list jobs; its executeTask does nothing, since a
		// purge agent never runs the task itself.
		YCPTaskQueueAgent tqAgent = new YCPTaskQueueAgent() {
			public void executeTask(YFSEnvironment env, Document executionMessage) {
			}
		};
		return tqAgent.getJobs(env, criteria, lastMessageCreated);
	}
}
