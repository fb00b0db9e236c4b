/*
 * Base for the worker side of a reassignment: subclasses turn an accepter into job documents
 * through generate and carry out the work in execute, while pushMessages does nothing here.
 * setInput stores the context and request and may switch the context's user, and
 * setProcessAttributes(out, in) copies colony, user and passthrough data onto outgoing elements.
 * handleFailure is the shared error path: it annotates the exception with the given key values,
 * opens a separate system context to raise the ON_FAILURE event, publish to UBX extensions when
 * enabled, and record a REASSIGN_FAILURE entry, commits that context, and then rethrows.
 */
package com.pelmevel.omp.business.order.manage.reassign;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.interop.services.reprocess.ExceptionHelper;
import com.pelmevel.omp.business.order.manage.reassign.struct.UBXReassignAsyncExceptionStruct;
import com.pelmevel.shared.ubx.util.UBXSharedUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;

public abstract class ReassignProcessor extends YFCObject {

	private static YFCLogCategory	logger	= YFCLogCategory.instance(ReassignProcessor.class);

	protected YFSContext			context	= null;
	protected YFCElement			input	= null;

	/**
	 * Must run before handleFailure or setProcessAttributes, which read context and input; a
	 * non-empty UserId overwrites the context's user.
	 */
	protected void setInput(YFSContext ctx, YFCElement elem) {
		this.context = ctx;
		this.input = elem;

		if (!isVoid(elem.getAttribute("UserId"))) {
			context.setUserID(elem.getAttribute("UserId"));
		}
	}

	public abstract List<Document> generate(final ReassignAccepter reassignAccepter);

	public void pushMessages(List<Document> messages, Properties properties) {
	}

	public abstract void execute() throws Exception;

	/**
	 * ColonyId is copied only when colonies are enabled and inElem has one; UserId comes from the
	 * context, not from inElem.
	 */
	protected void setProcessAttributes(YFCElement outElem, YFCElement inElem) {
		if (ColonyUtil.isEnabled() && !isVoid(inElem.getAttribute("ColonyId"))) {
			outElem.setAttribute("ColonyId", inElem.getAttribute("ColonyId"));
		}

		outElem.setAttribute("UserId", context.getUserID());

		YFCElement passThroughParams = inElem.getChildElement("PassthroughParams");
		if (!isVoid(passThroughParams)) {
			outElem.importNode(passThroughParams);
		}
	}

	/**
	 * A cause that is not a YFCException is wrapped so the exeInfo values can be attached as
	 * attributes. Reporting runs on its own new context, committed there and closed in finally;
	 * any error during reporting is only printed.
	 */
	protected void handleFailure(final Exception e, final Map<String, String> exeInfo) throws Exception {
		YFSContext newctx = null;
		YFCException ex = null;

		if (e instanceof YFCException) {
			ex = (YFCException) e;
		} else {
			ex = new YFCException(e);
		}
		setErrorContextInfo(ex, exeInfo);

		try {
			newctx = new YCPContext(context.getUserId(), context.getProgId());
			newctx.setSystemCall(true);
			// The new context takes the request context's pool facts and user, so events and log
			// entries are recorded under the same user.
			setProcessAttributes(newctx);
			String tranId = "REASSIGN_ORDER_RELEASE.0001";
			raiseEvents(newctx, tranId, ex, exeInfo);
			logException(newctx, tranId, ex);
			newctx.commit();
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (newctx != null) {
				newctx.close();
			}
		}
		// Thrown even when reporting failed, so a caller of handleFailure never gets a normal
		// return.
		throw ex;
	}

	/**
	 * When colonies are enabled, all pool facts are copied so the new context's pool resolver
	 * holds the same facts as the request context.
	 */
	private void setProcessAttributes(YFSContext ctx) {
		if (ColonyUtil.isEnabled()) {
			ctx.getPoolResolver().addAllFacts(this.context.getPoolResolver());
		}
		ctx.setUserID(this.context.getUserID());
	}

	/**
	 * Each exeInfo entry becomes an exception attribute; UserId is set last, so it replaces a
	 * UserId key from the map.
	 */
	private void setErrorContextInfo(YFCException ex, Map<String, String> exeInfo) {
		for (String key : exeInfo.keySet()) {
			ex.setAttribute(key, exeInfo.get(key));
		}
		ex.setAttribute("UserId", context.getUserID());
	}

	/**
	 * The event and the UBX publish sit in separate try blocks, so a failure in one is logged
	 * without stopping the other, and neither escapes to handleFailure.
	 */
	private void raiseEvents(YFSContext ctx, String tranId, YFCException ex, final Map<String, String> exeInfo) {
		try {
			YFSEventManager oEventManager = new YFSEventManager();
			String eventId = "ON_FAILURE";
			// The event document is built and raised only when the event manager reports the event
			// is required for this transaction.
			if (oEventManager.isRaiseEventReqd(ctx, tranId, eventId)) {
				if (logger.isDebugEnabled()) {
					logger.debug("Raising event " + tranId + "." + eventId);
				}
				YFCDocument eventDoc = getEventDocument(ctx, ex, tranId, eventId);
				oEventManager.raiseEvent(ctx, new YFCDataBuf(), eventDoc, tranId, eventId, "");
			}
		} catch (Exception e) {
			logger.error(e);
		}

		try {
			if (UBXSharedUtil.isUBXIntegrationEnabled()) {
				Map<String, String> passthroughParams = null;
				// Passthrough attributes come from the stored request input; null is passed when
				// it has no PassthroughParams child.
				YFCElement passThroughParamElem = input.getChildElement("PassthroughParams");
				if (!isVoid(passThroughParamElem)) {
					passthroughParams = passThroughParamElem.getAttributes();
				}
				UBXReassignAsyncExceptionStruct expStruct = new UBXReassignAsyncExceptionStruct(ctx, context.getUserID(), tranId,
						ex, passthroughParams);

				for (Map.Entry<String, String> entry : exeInfo.entrySet()) {
					expStruct.setKeyAttributeName(entry.getKey());
					expStruct.setKeyAttributeValue(entry.getValue());
				}
				YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, "com.pelmevel.ubx.ep.UBXAsyncExceptionPublishEP", expStruct);
			}

		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * The error is recorded with the exception's full XML, stack trace kept, because
	 * getErrorDocument is called with false.
	 */
	private void logException(YFSContext ctx, String tranId, YFCException ex) {
		if (logger.isDebugEnabled()) {
			logger.debug("Logging REASSIGN_FAILURE");
		}
		ExceptionHelper eHelper = new ExceptionHelper();
		eHelper.handleError(ctx, tranId, "REASSIGN_FAILURE", false, getErrorDocument(ex, false));
	}

	/**
	 * Only attributes named on the template root are filled, each from the exception attribute of
	 * the same name and skipped when empty; for a root with UserId and TransactionId, UserId comes
	 * from the exception and TransactionId is then set to sTransactionId. A missing template
	 * throws YFS10429, which raiseEvents catches and logs.
	 */
	private YFCDocument getEventDocument(YFSContext ctx, YFCException ex, String sTransactionId, String sEventName) {
		YFCDocument sInTemplate = YCPTemplateManager.getInstance().getEventTemplate(ctx, sTransactionId, sEventName, null);
		if (sInTemplate == null) {
			YFCException e = new YFCException("YFS10429");
			e.setAttribute("TransactionId", sTransactionId);
			e.setAttribute("EventId", sEventName);
			throw e;
		}
		YFCElement templateRootNode = sInTemplate.getDocumentElement();

		YFCDocument outDoc = YFCDocument.createDocument(templateRootNode.getNodeName());

		Map<String, String> attrMap = templateRootNode.getAttributes();
		for (Iterator iterator = attrMap.keySet().iterator(); iterator.hasNext();) {
			String attr = (String) iterator.next();
			String value = ex.getAttribute(attr);
			if (!YFCCommon.isVoid(value))
				outDoc.getDocumentElement().setAttribute(attr, value);
		}

		// Filled from the arguments only when the template names them, overriding any value taken
		// from the exception.
		if (attrMap.containsKey("TransactionId"))
			outDoc.getDocumentElement().setAttribute("TransactionId", sTransactionId);
		if (attrMap.containsKey("EventId"))
			outDoc.getDocumentElement().setAttribute("EventId", sEventName);

		// A StackTrace child on the template asks for the exception's printed stack trace as the
		// text of a new StackTrace element.
		if (!YFCCommon.isVoid(templateRootNode.getChildElement("StackTrace"))) {
			java.io.StringWriter sw = new java.io.StringWriter();
			YFCElement el = outDoc.getDocumentElement().createChild("StackTrace");
			java.io.PrintWriter pw = new java.io.PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.close();
			el.setNodeValue(sw.toString());
		}
		return outDoc;
	}

	/**
	 * With removeStackTrace true, the Stack child under the root's Error element is removed when
	 * present; each level is checked, so a missing element leaves the document as it was.
	 */
	private YFCDocument getErrorDocument(YFCException e, boolean removeStackTrace) {
		YFCDocument doc = e.getXML();
		if (removeStackTrace) {
			if (!YFCCommon.isVoid(doc) && !YFCCommon.isVoid(doc.getDocumentElement())) {
				YFCElement oErrorElem = doc.getDocumentElement().getChildElement("Error");
				if (!YFCCommon.isVoid(oErrorElem)) {
					YFCElement stackElem = oErrorElem.getChildElement("Stack");
					if (!YFCCommon.isVoid(stackElem)) {
						oErrorElem.removeChild(stackElem);
					}
				}
			}
		}
		return doc;
	}
}
