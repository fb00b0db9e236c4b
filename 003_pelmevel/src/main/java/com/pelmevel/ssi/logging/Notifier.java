/*
 * Turns search-engine failures into a raised event and a logged error record. A lazily created
 * singleton's entry points log the exception, tag it with attributes such as IndexName, and pass
 * it to handleFailure. handleFailure opens a separate system-call context, raises
 * SSI_INDEX_NOTIFICATION.ON_FAILURE when that event is configured, records an IndexException
 * through ExceptionHelper and commits. notifyMarkingNotInSync follows the same open, record,
 * commit and close path but records a Warning_Message. Exceptions thrown inside these try blocks
 * are printed, not passed to the caller.
 */
package com.pelmevel.ssi.logging;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.interop.services.reprocess.ExceptionHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.provider.wrapper.Action;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class Notifier
{

	private static final YSCLogCategory logger = YSCLogCategory.instance(Notifier.class);
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully constructed
	 * instance to other threads.
	 */
	private volatile static Notifier instance;

	public static Notifier getInstance()
	{
		if (instance == null)
		{
			synchronized (Notifier.class)
			{
				if (instance == null)
				{
					instance = new Notifier();
				}
			}
		}
		return instance;
	}

	private Notifier()
	{
	}

	/**
	 * indexingFailed, deleteFailed and searchFailed behave identically: they log, take the index
	 * name from the exception's IndexName attribute and hand over to handleFailure.
	 */
	public void indexingFailed(YFSContext ctx, YFCException ex)
	{
		logger.error(ex);
		String index = ex.getAttribute("IndexName");
		handleFailure(ctx, index, ex);
	}

	public void deleteFailed(YFSContext ctx, YFCException ex)
	{
		logger.error(ex);
		String index = ex.getAttribute("IndexName");
		handleFailure(ctx, index, ex);
	}
	
	public void searchFailed(YFSContext ctx, YFCException ex)
	{
		logger.error(ex);
		String index = ex.getAttribute("IndexName");
		handleFailure(ctx, index, ex);
	}

	public void notify(YFSContext ctx, Exception ex)
	{
		logger.error(ex);
		// Wrapped so the generic exception can go through the same YFCException path; no index
		// name is known here, so an empty string is passed.
		YFCException yfcex = new YFCException(ex);
		handleFailure(ctx, "", yfcex);
	}

	public void notifyNotWorking(YFSContext ctx, Action action, String index, String criticalReason)
	{
		logger.warn("Action '", action, "' for index '", index, "' is being disabled for the following reason: ", criticalReason);
		// Only INDEX and SEARCH produce a notification; any other action is just logged as the
		// warning above.
		switch (action)
		{
		case INDEX:
			notifyIndexNotWorking(ctx, index, criticalReason);
			break;
		case SEARCH:
			notifySearchNotWorking(ctx, index, criticalReason);
			break;
		// default : do not notify
		}

	}

	private void notifyIndexNotWorking(YFSContext ctx, String index, String criticalReason)
	{
		YFCException ex = new YFCException("SSI921_1111");
		ex.setAttribute("IndexName", index);
		ex.setAttribute("IndexWorking", "N");
		ex.setAttribute("Reason", criticalReason);
		handleFailure(ctx, index, ex);
	}

	private void notifySearchNotWorking(YFSContext ctx, String index, String criticalReason)
	{
		YFCException ex = new YFCException("SSI921_2222");
		ex.setAttribute("IndexName", index);
		ex.setAttribute("SearchWorking", "N");
		ex.setAttribute("Reason", criticalReason);
		handleFailure(ctx, index, ex);
	}

	/**
	 * Logs a Warning_Message error with the stack trace stripped. The new context is committed
	 * before it is closed.
	 */
	public void notifyMarkingNotInSync(YFSContext ctx, String index, String tenant, String warningCode)
	{
		YFSContext newctx = null;
		try
		{
			// Work happens in a fresh system-call context built from the caller's user and program
			// ids, and only this context is committed and closed here.
			newctx = new YCPContext(ctx.getUserId(), ctx.getProgId());
			newctx.setSystemCall(true);

			if (ColonyUtil.isEnabled())
			{
				newctx.getPoolResolver().addAllFacts(ctx.getPoolResolver());
			}

			ExceptionHelper eHelper = new ExceptionHelper();

			YFCException ex = new YFCException(warningCode);
			ex.setAttribute("EnterpriseCode", tenant);
			ex.setAttribute("IndexName", index);

			// true strips the Error/Stack element before the warning is recorded.
			eHelper.handleError(newctx, "", "Warning_Message", false, this.getYFCDocument(ex, true));
			newctx.commit();
		}
		catch (Exception e)
		{
			// Failures are printed rather than rethrown; commit is skipped when an earlier step
			// throws, and the finally block still closes the context.
			e.printStackTrace();
		}
		finally
		{
			if (newctx != null)
			{
				newctx.close();
			}
		}
	}

	private void handleFailure(YFSContext ctx, String index, YFCException ex)
	{
		YFSContext newctx = null;
		YFCDocument outDoc = null;
		try
		{
			newctx = new YCPContext(ctx.getUserId(), ctx.getProgId());
			newctx.setSystemCall(true);

			if (ColonyUtil.isEnabled())
			{
				newctx.getPoolResolver().addAllFacts(ctx.getPoolResolver());
			}

			YFSEventManager oEventManager = new YFSEventManager();
			String tranId = "SSI_INDEX_NOTIFICATION";
			String eventId = "ON_FAILURE";

			// First try to raise the event
			if (oEventManager.isRaiseEventReqd(newctx, tranId, eventId))
			{
				logger.debug("Raising event " + tranId + "." + eventId);

				YFCDataBuf oBuf = new YFCDataBuf();
				oBuf.append("EnterpriseCode", ex.getAttribute("EnterpriseCode"));

				outDoc = this.getEventDocument(newctx, index, ex, tranId, eventId, oBuf);

				oEventManager.raiseEvent(newctx, oBuf, outDoc, tranId, eventId, "");
			}

			logger.debug("Logging an IndexException");
			ExceptionHelper eHelper = new ExceptionHelper();
			eHelper.handleError(newctx, "", "IndexException", false, this.getYFCDocument(ex, false));
			newctx.commit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (newctx != null)
			{
				newctx.close();
			}
		}
	}

	/**
	 * Builds the event payload from the configured template; a missing template throws YFS10429,
	 * which handleFailure's catch absorbs, so no IndexException is recorded then either. For each
	 * attribute on the template root, the exception's non-void value of that name is copied: root
	 * Alert with IndexName and Reason, exception IndexName=orders and no Reason, gives Alert
	 * IndexName=orders. A StackTrace child in the template adds the printed trace.
	 */
	private YFCDocument getEventDocument(YFSContext ctx, String index,
			YFCException ex, String tranId, String eventId, YFCDataBuf buf)
	{

		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance()
				.getEventTemplate(ctx, tranId, eventId, buf);
		if (sInTemplateXML == null)
		{
			YFCException e = new YFCException("YFS10429");
			e.setAttribute("TransactionId", tranId);
			e.setAttribute("EventId", eventId);
			throw e;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		YFCDocument outDoc = YFCDocument.createDocument(templateRootNode
				.getNodeName());

		Map<String, String> attrMap = templateRootNode.getAttributes();

		for (String attr : attrMap.keySet())
		{
			String value = ex.getAttribute(attr);
			if (!YFCCommon.isVoid(value))
			{
				outDoc.getDocumentElement().setAttribute(attr, value);
			}
		}

		if (!YFCCommon
				.isVoid(templateRootNode
						.getChildElement("StackTrace")))
		{
			StringWriter sw = new StringWriter();
			YFCElement el = outDoc.getDocumentElement().createChild(
					"StackTrace");
			PrintWriter pw = new PrintWriter(sw);
			ex.printStackTrace(pw);
			pw.close();

			el.setNodeValue(sw.toString());
		}
		return outDoc;
	}

	/**
	 * Returns the exception's XML, and when removeStackTrace is set deletes the Stack child of the
	 * root's Error child; each level is checked for void, so a missing element leaves the document
	 * unchanged.
	 */
	private YFCDocument getYFCDocument(YFCException e, boolean removeStackTrace)
	{
		YFCDocument doc = e.getXML();
		if (removeStackTrace)
		{
			if (!YFCCommon.isVoid(doc) && !YFCCommon.isVoid(doc.getDocumentElement()))
			{
				YFCElement oErrorElem = doc.getDocumentElement().getChildElement("Error");
				if (!YFCCommon.isVoid(oErrorElem))
				{
					YFCElement stackElem = oErrorElem.getChildElement("Stack");
					if (!YFCCommon.isVoid(stackElem))
					{
						oErrorElem.removeChild(stackElem);
					}
				}
			}
		}
		return doc;
	}

}
