package com.pelmevel.ycp.agent.server;

import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import org.w3c.dom.Document;

/**
 * An agent that works for one enterprise, the criteria's EnterpriseCode (getEnterpriseCode).
 */
public abstract class YCPAbstractEnterpriseAgent extends YCPAbstractAgent {

	public abstract List getJobsForEnterprise(YFSEnvironment env, Document criteria, Document lastMessageCreated);

	/**
	 * Every call lists through getJobsForEnterprise, first or not, so the run continues until it
	 * returns null or empty.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		return getJobsForEnterprise(env, criteria, lastMessageCreated);
	}
}
