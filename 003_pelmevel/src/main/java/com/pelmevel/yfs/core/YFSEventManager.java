package com.pelmevel.yfs.core;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.Map;

/**
 * Raises the events of a transaction: the handlers of an event are the extensions registered
 * for the extension point "event.TRANSACTION_ID.EVENT_ID", and each receives the Event.
 */
public class YFSEventManager
{
	/**
	 * What the handlers of an event receive.
	 */
	public static class Event
	{
		/**
		 * Holds a Map or a YFCDataBuf, and document holds a YFCDocument or a YFCDataBuf, depending
		 * on which overload raised the event.
		 */
		public final Object keyData;
		public final Object document;
		public final String transactionId;
		public final String eventId;
		public final String actionData;

		Event(Object keyData, Object document, String transactionId, String eventId, String actionData)
		{
			this.keyData = keyData;
			this.document = document;
			this.transactionId = transactionId;
			this.eventId = eventId;
			this.actionData = actionData;
		}
	}

	public static String getExtensionPoint(String transactionId, String eventId)
	{
		// Transaction T and event E give "event.T.E"; a null id appears as "null" in the name.
		return "event." + transactionId + "." + eventId;
	}

	/**
	 * Whether anything handles the event, so the caller can skip building its document.
	 */
	public boolean isRaiseEventReqd(YFSContext ctx, String transactionId, String eventId)
	{
		return YFCExtensionPointRegistry.getInstance().isImplemented(getExtensionPoint(transactionId, eventId));
	}

	public boolean raiseEvent(YFSContext ctx, Map keyData, YFCDocument document, String transactionId, String eventId, String actionData)
	{
		// The raiseEvent forms raise even with a null document.
		return raise(ctx, keyData, document, transactionId, eventId, actionData);
	}

	public boolean raiseEvent(YFSContext ctx, YFCDataBuf keyData, YFCDocument document, String transactionId, String eventId, String actionData)
	{
		return raise(ctx, keyData, document, transactionId, eventId, actionData);
	}

	public boolean raiseEvent(YFSContext ctx, YFCDataBuf keyData, YFCDataBuf document, String transactionId, String eventId, String actionData)
	{
		return raise(ctx, keyData, document, transactionId, eventId, actionData);
	}

	/**
	 * Runs the handlers of the event with the document; bRaiseAlways runs them even when the
	 * document is null.
	 */
	public boolean doActionXML(YFSContext ctx, Map keyData, YFCDocument document, String transactionId, String eventId, String actionData, boolean bRaiseAlways)
	{
		// Without a document, bRaiseAlways false returns false and no handler lookup is made.
		if (document == null && !bRaiseAlways) {
			return false;
		}
		return raise(ctx, keyData, document, transactionId, eventId, actionData);
	}

	/**
	 * As doActionXML, with the data as name and value pairs.
	 */
	public boolean doAction(YFSContext ctx, YFCDataBuf keyData, YFCDataBuf data, String transactionId, String eventId, String actionData, boolean bRaiseAlways)
	{
		if (data == null && !bRaiseAlways) {
			return false;
		}
		return raise(ctx, keyData, data, transactionId, eventId, actionData);
	}

	/**
	 * Returns false when no handler is registered for the event.
	 */
	private boolean raise(YFSContext ctx, Object keyData, Object document, String transactionId, String eventId, String actionData)
	{
		String point = getExtensionPoint(transactionId, eventId);
		// The lookup comes first, so the result tells callers whether any handler was registered.
		if (!YFCExtensionPointRegistry.getInstance().isImplemented(point)) {
			return false;
		}
		YFCExtensionPointRegistry.getInstance().invokeExtensions(ctx, point, new Event(keyData, document, transactionId, eventId, actionData));
		return true;
	}
}
