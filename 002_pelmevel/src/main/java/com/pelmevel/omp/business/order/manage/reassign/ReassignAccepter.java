/*
 * Holds the state of one reassignment request and turns it into queue messages. setInput reads the
 * request element, recording the generate flag, the source node and the user, and keeps the
 * request's document as the message; subclasses may replace that message through setMessage.
 * generate(accepter) asks the attached processor for job documents only when generation was
 * requested and a processor is set, and execute hands those jobs back to the same processor.
 * getMessage and getAgentMessage both apply process attributes to a new document and throw if no
 * message is set.
 */
package com.pelmevel.omp.business.order.manage.reassign;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;
import java.util.Properties;

import org.w3c.dom.Document;

public abstract class ReassignAccepter extends YFCObject {

	private static YFCLogCategory			logger				= YFCLogCategory.instance(ReassignAccepter.class);

	protected YFSContext					context				= null;
	protected YFCElement					input				= null;

	private String							reassignFromNode	= null;
	/**
	 * True only when the input carried GenerateMessages="Y"; it gates both generate(accepter) and
	 * getJobs.
	 */
	private boolean							generate			= false;
	private ReassignProcessor				reassignProcessor	= null;
	protected Document						message				= null;
	/**
	 * Filled by generate(accepter) and null until then, which lets execute skip pushing.
	 */
	private List<Document>					jobs				= null;

	/**
	 * Must run before the other methods here, since they read context, input or message set in
	 * this method. A non-empty UserId on the input overwrites the user on the shared context, so
	 * later context.getUserID calls return it.
	 */
	protected void setInput(YFSContext ctx, YFCElement elem) {
		this.context = ctx;
		this.input = elem;

		if (elem.hasAttribute("GenerateMessages") && equals("Y", elem.getAttribute("GenerateMessages"))) {
			generate = true;
		}

		if (!isVoid(elem.getAttribute("ReassignFromNode"))) {
			this.reassignFromNode = elem.getAttribute("ReassignFromNode");
		}

		if (!isVoid(elem.getAttribute("UserId"))) {
			context.setUserID(elem.getAttribute("UserId"));
		}

		// Defaults the outgoing message to the raw request document; setMessage may replace it
		// later.
		message = elem.getOwnerDocument().getDocument();
	}

	/**
	 * A void doc leaves the current message untouched. PassthroughParams is copied from the stored
	 * input, so setInput must have run first.
	 */
	protected void setMessage(YFCDocument doc) {
		if (!isVoid(doc)) {
			YFCElement passThroughParams = input.getChildElement("PassthroughParams");
			if (!isVoid(passThroughParams)) {
				final YFCElement messageElem = doc.getDocumentElement();
				messageElem.importNode(passThroughParams);
			}
			message = doc.getDocument();
		}
	}

	protected YFCElement getInput() {
		return this.input;
	}

	public String getReassignFromNode() {
		return this.reassignFromNode;
	}

	/**
	 * Works on a clone, so the stamped attributes never reach the stored message and repeated
	 * calls each start from the same source.
	 */
	public Document getMessage() {

		if (isVoid(message)) {
			throw new RuntimeException();
		}

		YFCDocument messageDoc = cloneDocument(YFCDocument.getDocumentFor(message));
		YFCElement messageElem = messageDoc.getDocumentElement();
		setProcessAttributes(messageElem);
		if (logger.isDebugEnabled()) {
			logger.debug("Message to the queue : " + messageDoc);
		}

		return messageDoc.getDocument();
	}

	/**
	 * When generate is false the element gets GenerateMessages="Y"; otherwise that attribute is
	 * left as it already stands. UserId is written every time, from whatever user the context
	 * holds.
	 */
	private void setProcessAttributes(YFCElement messageElem) {
		if (!generate) {
			messageElem.setAttribute("GenerateMessages", "Y");
		}
		if (!isVoid(reassignFromNode)) {
			messageElem.setAttribute("ReassignFromNode", reassignFromNode);
		}
		if (ColonyUtil.isEnabled()) {
			messageElem.setAttribute("ColonyId", context.getPoolResolver().getColonyId());
		}
		messageElem.setAttribute("UserId", context.getUserID());
	}

	/**
	 * Root attributes of the stored message become attributes of MessageXml and each of its child
	 * nodes is imported beneath it. Action is then set to Get and process attributes are applied
	 * last, so they override same-named values copied from the message.
	 */
	public Document getAgentMessage() {
		if (isVoid(message)) {
			throw new RuntimeException();
		}
		YFCDocument messageDoc = YFCDocument.createDocument("Message");
		YFCElement messageElem = messageDoc.getDocumentElement();
		messageElem.setAttribute("FlowName", "REASSIGN_ORDER_RELEASE.0001");
		messageElem.setAttribute("TransactionKey", "REASSIGN_ORD_REL.0001");
		YFCElement agentDetailsElem = messageElem.createChild("AgentDetails");
		YFCElement messageXmlElem = agentDetailsElem.createChild("MessageXml");

		YFCElement orignalMessageElem = YFCDocument.getDocumentFor(message).getDocumentElement();
		messageXmlElem.setAttributes(orignalMessageElem.getAttributes());

		for (YFCNode child = orignalMessageElem.getFirstChild(); child != null; child = child.getNextSibling()) {
			messageXmlElem.importNode(child);
		}
		messageXmlElem.setAttribute("Action", "Get");
		setProcessAttributes(messageXmlElem);

		if (logger.isDebugEnabled()) {
			logger.debug("Agent Message to the queue : " + messageDoc);
		}

		return messageDoc.getDocument();
	}

	/**
	 * Returns null with a warning when generation was not requested; when it was, the result is
	 * still null until generate(accepter) has run with a processor set.
	 */
	public List<Document> getJobs() {
		if (generate) {
			return jobs;
		}
		logger.warn("getJobs is called before generating the jobs");
		return null;
	}

	public void setReassignProcessor(ReassignProcessor processor) {
		this.reassignProcessor = processor;
	}

	public abstract ReassignAccepter validate();

	public abstract ReassignAccepter generate();

	/**
	 * The processor's result replaces any earlier job list; nothing happens without the generate
	 * flag or a processor.
	 */
	protected void generate(ReassignAccepter accepter) {
		if (generate && reassignProcessor != null) {
			this.jobs = reassignProcessor.generate(accepter);
		}
	}

	/**
	 * Does nothing unless a processor is set and jobs were produced; an empty list is still passed
	 * on.
	 */
	public void execute(Properties properties) {
		if (reassignProcessor != null && jobs != null)
			this.reassignProcessor.pushMessages(jobs, properties);
	}

	/**
	 * Clone a document
	 * 
	 * @param doc
	 * @return doc
	 */
	static final YFCDocument cloneDocument(YFCDocument doc) {
		// A null input yields null; otherwise the root element is deep-imported into a fresh
		// document, so the copy's nodes are separate from the source's.
		if (doc == null) {
			return null;
		}
		YFCDocument retdoc = YFCDocument.createDocument();
		retdoc.appendChild(retdoc.importNode(doc.getDocumentElement(), true));
		return retdoc;
	}

}
