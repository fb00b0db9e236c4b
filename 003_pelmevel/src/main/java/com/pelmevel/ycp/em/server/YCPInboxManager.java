package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_InboxDBHome;
import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The exceptions (inbox records) raised on the records of the application, and their
 * resolution.
 */
public class YCPInboxManager
{
	/**
	 * Maps the keys of an inbox record to the key data the application raises and resolves
	 * exceptions with, and back.
	 */
	public interface InboxExtender
	{
		public void inboxToKeyData(YFS_Inbox yfsInbox, YFCDataBuf sKeyData);

		public void keyDataToInbox(YFCDataBuf sKeyData, YFCElement eRoot);
	}

	/**
	 * Copy-on-write, so an extender can be added while resolveException iterates the list.
	 */
	private static final List<InboxExtender> extenders = new CopyOnWriteArrayList<InboxExtender>();

	public static void addExtender(InboxExtender extender)
	{
		extenders.add(extender);
	}

	/**
	 * Resolves the open exceptions the key data names (its pairs, such as OrderHeaderKey and
	 * ExceptionType, are attributes of the inbox record; the extenders map the others).
	 */
	public static void resolveException(YFSContext oEnv, YFCDataBuf oKeyData)
	{
		// Only a filter for the query; it is never stored.
		YFCElement eInbox = YFCDocument.createDocument("Inbox").getDocumentElement();
		for (Iterator i = oKeyData.entrySet().iterator(); i.hasNext();) {
			Map.Entry oEntry = (Map.Entry) i.next();
			// Null values are left out instead of becoming attributes.
			if (oEntry.getValue() != null) {
				eInbox.setAttribute((String) oEntry.getKey(), oEntry.getValue().toString());
			}
		}
		// The extenders run after the plain copy, so they can add or overwrite attributes.
		for (InboxExtender extender : extenders) {
			extender.keyDataToInbox(oKeyData, eInbox);
		}
		resolveExceptions(oEnv, eInbox);
	}

	/**
	 * Resolves the open exceptions the Inbox element of the ResolutionDetails names.
	 */
	public static void resolveException(YFSContext oEnv, YFCDocument inDoc)
	{
		// Without an Inbox element nothing is resolved.
		YFCElement eInbox = inDoc.getDocumentElement().getChildElement("Inbox");
		if (eInbox != null) {
			resolveExceptions(oEnv, eInbox);
		}
	}

	private static void resolveExceptions(YFSContext oEnv, YFCElement eInbox)
	{
		PLTQueryBuilder qry = YFS_InboxDBHome.getInstance().getWhereClausePS(eInbox);
		// With no condition from the key, the query would match every active record, so nothing is
		// closed.
		if (qry == null || !qry.hasQueryAdded()) {
			return;
		}
		// Only active records are matched, so records already closed keep their Closed_On.
		qry.appendWhereByDefault().appendAND().appendString("ACTIVE_FLAG", "=", "Y");
		// Every match is closed, with no record limit.
		List colInbox = YFS_InboxDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		for (Iterator i = colInbox.iterator(); i.hasNext();) {
			YFS_Inbox oInbox = (YFS_Inbox) i.next();
			oInbox.setStatus("CLOSED");
			oInbox.setActive_Flag("N");
			oInbox.setClosed_On(oEnv.getDBDate());
			YFS_InboxDBHome.getInstance().update(oEnv, oInbox);
		}
	}
}
