package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPStageRolloutUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * An agent: it lists its jobs (getJobs) from its criteria, then executes each one (executeJob).
 * Each job commits on its own; a job that fails is rolled back and handed to handlePostRollback.
 * The jobs are listed again, with the last message listed, until no job is left or a job that
 * failed is listed again. A message of the first criteria that holds all of its attributes and more
 * (the order monitor's status messages, a node's statistics message) is criteria of its own: its
 * jobs are listed and executed from it before the next message.
 */
public abstract class YCPAbstractAgent {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPAbstractAgent.class);

	private String apiName;
	private YFCElement criteria;

	/**
	 * The agent criteria id the agent runs with.
	 */
	public String getApiName() {
		return apiName;
	}

	/**
	 * The enterprise of the criteria.
	 */
	protected String getEnterpriseCode() {
		// This is null until run has set the criteria.
		return criteria == null ? null : criteria.getAttribute("EnterpriseCode");
	}

	/**
	 * The jobs of an agent that lists them all at once.
	 */
	public List getJobs(YFSEnvironment env, Document criteria) throws Exception {
		// A null list counts as no jobs, so the run stops at once.
		return null;
	}

	/**
	 * The next jobs after the last message listed (null the first time). An agent that lists its
	 * jobs all at once is asked once.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception {
		// Only the first call, whose lastMessageCreated is null, lists anything; the second call
		// returns null, which ends the run.
		return lastMessageCreated == null ? getJobs(env, criteria) : null;
	}

	public abstract void executeJob(YFSEnvironment env, Document executionMessage) throws Exception;

	/**
	 * The number of jobs the criteria has waiting; an agent that does not count them has none.
	 */
	public long getPendingJobCount(YFSContext ctx, YFCElement criteria) {
		return 0;
	}

	/**
	 * Called, in a new transaction, after a job failed and was rolled back.
	 */
	public void handlePostRollback(YFSEnvironment env, Document executionMessage) {
	}

	/**
	 * The jobs are listed without waiting on uncommitted work of other transactions.
	 */
	protected void setIsolationLevelForGetJobs(YFSEnvironment env) {
		// env must be a YFSContext; run passes its context.
		YFCEntityDBHome.setIsolationLevelUncommited((YFSContext) env);
	}

	/**
	 * What a job locks on: its message.
	 */
	protected String getLockParameters(Document inMessage) {
		// The whole message text is the lock, so two jobs share a lock only if their messages are
		// identical.
		return YFCDocument.getDocumentFor(inMessage).getString();
	}

	protected String getLockParameters(YFSEnvironment env, Document inMessage) {
		return getLockParameters(inMessage);
	}

	/**
	 * The lock parameters with the rollout version this process runs, when there is one.
	 */
	protected String appendRolloutVersion(String lockParameters) {
		String rolloutVersion = YCPStageRolloutUtils.getRolloutVersion();
		// With rollout version 7 this gives "<lock>|RolloutVersion=7".
		return YFCCommon.isVoid(rolloutVersion) ? lockParameters : lockParameters + "|RolloutVersion=" + rolloutVersion;
	}

	/**
	 * Restricts the query to the records of the rollout version this process runs, when there is
	 * one; bAppendAND joins the condition to what the query already holds.
	 */
	protected void appendRolloutVersionToQueryBuilder(YFCElement criteria, PLTQueryBuilder qry, boolean bAppendAND) {
		appendRolloutVersionToQueryBuilder(criteria, qry, bAppendAND, "ROLLOUT_VERSION");
	}

	protected void appendRolloutVersionToQueryBuilder(Map criteria, PLTQueryBuilder qry, boolean bAppendAND) {
		// The map is not read; the call behaves like the element form.
		appendRolloutVersionToQueryBuilder(null, qry, bAppendAND, "ROLLOUT_VERSION");
	}

	protected void appendRolloutVersionToQueryBuilder(YFCElement criteria, PLTQueryBuilder qry, boolean bAppendAND, String column) {
		String rolloutVersion = YCPStageRolloutUtils.getRolloutVersion();
		if (YFCCommon.isVoid(rolloutVersion)) {
			return;
		}
		if (bAppendAND) {
			qry.appendAND();
		}
		// The rollout version must parse as a long, or a NumberFormatException is thrown.
		qry.appendLong(column, "=", Long.parseLong(rolloutVersion));
	}

	/**
	 * Runs the agent for the criteria: lists and executes its jobs until none is left, or until
	 * the jobs listed hand back one that failed in this run. The thread runs under the group
	 * AGENTS, with the criteria id as the name of its API.
	 */
	void run(YFSContext ctx, String criteriaId, Document criteriaDoc) throws Exception {
		this.apiName = criteriaId;
		this.criteria = YFCDocument.getDocumentFor(criteriaDoc).getDocumentElement();
		// The registry entries are removed in the finally block, in reverse order, even when the
		// run throws.
		YFCLogRegistry.add("AGENTS", criteriaId);
		YFCLogRegistry.add("API", criteriaId);
		try {
			runJobs(ctx, criteriaDoc, true);
		} finally {
			YFCLogRegistry.remove("API", criteriaId);
			YFCLogRegistry.remove("AGENTS", criteriaId);
		}
	}

	private void runJobs(YFSContext ctx, Document criteriaDoc, boolean first) throws Exception {
		Map criteriaAttrs = YFCDocument.getDocumentFor(criteriaDoc).getDocumentElement().getAttributes();
		// Each level of runJobs keeps its own set, so a failure in a nested run does not stop the
		// outer one.
		Set<String> failedJobs = new HashSet<String>();
		Document lastMessage = null;
		while (true) {
			// The caller's isolation state is restored even if getJobs throws, so the jobs run at
			// the context's own level.
			Object isolationLevel = ctx.getIsolationLevelState();
			List jobs;
			try {
				setIsolationLevelForGetJobs(ctx);
				jobs = getJobs(ctx, criteriaDoc, lastMessage);
			} finally {
				ctx.resetIsolationLevelState(isolationLevel);
			}
			// This commit ends the listing transaction before any job starts.
			ctx.commit();
			if (jobs == null || jobs.isEmpty()) {
				break;
			}
			for (Iterator i = jobs.iterator(); i.hasNext();) {
				Document job = (Document) i.next();
				Map jobAttrs = YFCDocument.getDocumentFor(job).getDocumentElement().getAttributes();
				// Only top-level jobs are checked, and only the attribute names are compared, not
				// their values. For example, criteria {EnterpriseCode, TransactionKey} and a job
				// {EnterpriseCode, TransactionKey, NodeKey} give a nested run.
				if (first && !criteriaAttrs.isEmpty() && jobAttrs.size() > criteriaAttrs.size()
						&& jobAttrs.keySet().containsAll(criteriaAttrs.keySet())) {
					runJobs(ctx, job, false);
					lastMessage = job;
					continue;
				}
				String jobText = YFCDocument.getDocumentFor(job).getString();
				// Jobs are identified by their full text. This returns rather than breaks, which
				// ends this level; the enclosing level keeps going.
				if (failedJobs.contains(jobText)) {
					return;
				}
				try {
					executeJob(ctx, job);
					ctx.commit();
				} catch (Exception ex) {
					cat.error("Job failed: " + jobText, ex);
					failedJobs.add(jobText);
					// The rollback discards the job's uncommitted work. The hook's work is then
					// committed, and if the hook throws, the exception leaves run.
					ctx.rollback();
					handlePostRollback(ctx, job);
					ctx.commit();
				}
				// Failed jobs also become the last message, so the next listing moves past them.
				lastMessage = job;
			}
		}
	}
}
