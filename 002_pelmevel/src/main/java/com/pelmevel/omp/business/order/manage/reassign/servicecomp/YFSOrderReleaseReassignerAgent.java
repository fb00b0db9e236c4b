/*
 * Runs order release reassignment as a batch agent. getJobs turns a criteria document into job
 * messages, and executeJob runs each message. getJobs reuses the accepter selection from
 * YFSOrderReleaseReassigner and asks the matched accepter's generated object for its job list.
 * executeJob tries only the release-change and shipment-change processors, so a job message must
 * match one of them to have any effect.
 */
package com.pelmevel.omp.business.order.manage.reassign.servicecomp;

import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.ReassignProcessor;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeReleaseProcessor;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeShipmentProcessor;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * OrderRelease Reassigner Agent.
 */
public class YFSOrderReleaseReassignerAgent extends YCPAbstractAgent {

	private static YFCLogCategory logger = YFCLogCategory.instance(YFSOrderReleaseReassignerAgent.class);

	private YFSContext getContext(YFSEnvironment env) {
		return env instanceof YFSContext ? (YFSContext) env : null;
	}

	@Override
	public void executeJob(YFSEnvironment env, Document document) throws Exception {

		try {
			// The timer starts inside the try, so the endTimer call in finally is paired with it
			// on every path, including a thrown exception.
			logger.beginTimer("executeJob");

			YFSContext ctx = getContext(env);
			YFCDocument doc = YFCDocument.getDocumentFor(document);
			YFCElement elem = doc.getDocumentElement();

			if (logger.isDebugEnabled())
				logger.debug("executeJob message is " + elem);

			ReassignProcessor processor = ChangeReleaseProcessor.match(ctx, elem);
			if (processor == null)
				processor = ChangeShipmentProcessor.match(ctx, elem);

			// A job message that matches neither processor is skipped without an error or a log
			// entry.
			if (processor != null)
				processor.execute();
		} finally {
			logger.endTimer("executeJob");
		}
	}

	@Override
	public List getJobs(YFSEnvironment env, Document document, Document lastMessageCreated) throws Exception {

		try {
			logger.beginTimer("getJobs");

			YFSContext ctx = getContext(env);
			YFCElement elem = YFCDocument.getDocumentFor(document).getDocumentElement();
			if (logger.isDebugEnabled())
				logger.debug("getJobs criteria: " + elem);
			// A non-null lastMessageCreated means this run has already produced its batch.
			// Returning an empty list tells the agent there is no more work, so jobs are generated
			// only once per run.
			if (!YFCObject.isNull(lastMessageCreated)) {
				logger.debug("One run of the Agent is completed");
				return new ArrayList();
			}

			ReassignAccepter accepter = YFSOrderReleaseReassigner.getMatchingAccepter(ctx, elem);

			// A criteria document that no accepter matches yields null here, not an empty list.
			if (accepter == null)
				return null;

			return accepter.generate().getJobs();
		} finally {
			logger.endTimer("getJobs");
		}
	}

}
