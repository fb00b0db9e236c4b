/*
 * Receives order release reassignment requests as XML documents through two entry points: accept
 * validates a request and returns a reply, and process carries the work out. Both unwrap the
 * environment into a context and the DOM document into its root element before matching.
 * getMatchingAccepter tries five accepter kinds in a fixed order and returns the first match.
 * process tries the release-change and shipment-change processors first and falls back to an
 * accepter's generated work, passing it the properties stored by setProperties.
 */
package com.pelmevel.omp.business.order.manage.reassign.servicecomp;

import com.pelmevel.interop.japi.YIFCustomApi;
import com.pelmevel.omp.business.order.manage.reassign.ReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.ReassignProcessor;
import com.pelmevel.omp.business.order.manage.reassign.accepter.OrderLineReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.accepter.OrderReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.accepter.OrderReleasesReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.accepter.ShipNodeReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.accepter.ShipmentsReassignAccepter;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeReleaseProcessor;
import com.pelmevel.omp.business.order.manage.reassign.processor.ChangeShipmentProcessor;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Properties;

import org.w3c.dom.Document;

/**
 * OrderRelease Reassigner.
 */
public class YFSOrderReleaseReassigner extends YFCObject implements YIFCustomApi {

	private static YFCLogCategory logger = YFCLogCategory.instance(YFSOrderReleaseReassigner.class);
	private Properties properties = null;

	/**
	 * Sets properties.
	 * 
	 * @param prop
	 *            properties
	 */
	public void setProperties(final Properties prop) throws Exception {
		this.properties = prop;
	}

	/**
	 * Returns null instead of throwing when env is another YFSEnvironment implementation, so the
	 * match methods may receive a null context.
	 */
	private YFSContext getContext(YFSEnvironment env) {
		return env instanceof YFSContext ? (YFSContext) env : null;
	}

	public Document accept(YFSEnvironment env, Document document) throws Exception {
		logger.beginTimer("accept");

		try {

			YFSContext ctx = getContext(env);
			YFCElement elem = YFCDocument.getDocumentFor(document).getDocumentElement();

			// The two-argument equals is inherited from YFCObject. A root element with any other
			// name is rejected with the same error code as a request no accepter matches.
			if (!equals("ReassignOrderRelease", elem.getNodeName())) {
				throw new YFCException("YCP0073");
			}

			ReassignAccepter accepter = getMatchingAccepter(ctx, elem);
			if (accepter == null)
				throw new YFCException("YCP0073");

			// Only validation happens here; the agent message from the validation result becomes
			// the API output, and nothing is executed.
			return accepter.validate().getAgentMessage();
		} finally {
			logger.endTimer("accept");
		}
	}

	public void process(YFSEnvironment env, Document document) throws Exception {
		logger.beginTimer("process");

		try {

			YFSContext ctx = getContext(env);
			YFCElement elem = YFCDocument.getDocumentFor(document).getDocumentElement();

			// Processors are tried before accepters, so a document a processor matches never
			// reaches getMatchingAccepter.
			ReassignProcessor processor = ChangeReleaseProcessor.match(ctx, elem);
			if (processor == null)
				processor = ChangeShipmentProcessor.match(ctx, elem);

			if (processor != null) {
				processor.execute();
			} else {
				// Unlike accept, which throws, process returns silently when neither a processor
				// nor an accepter matches.
				ReassignAccepter accepter = getMatchingAccepter(ctx, elem);
				if (accepter != null)
					accepter.generate().execute(properties);
			}
		} finally {
			logger.endTimer("process");
		}
	}

	/**
	 * Package-private and static so the agent class can share the same selection. The first
	 * non-null match wins: an element that both OrderReleasesReassignAccepter and
	 * ShipNodeReassignAccepter would match is handled as an order releases reassignment.
	 */
	static ReassignAccepter getMatchingAccepter(YFSContext ctx, YFCElement elem) {

		ReassignAccepter accepter = OrderReleasesReassignAccepter.match(ctx, elem);
		if (accepter == null) {
			accepter = ShipmentsReassignAccepter.match(ctx, elem);
		}
		if (accepter == null) {
			accepter = OrderLineReassignAccepter.match(ctx, elem);
		}
		if (accepter == null) {
			accepter = OrderReassignAccepter.match(ctx, elem);
		}
		if (accepter == null) {
			accepter = ShipNodeReassignAccepter.match(ctx, elem);
		}
		return accepter;
	}

}
