package com.pelmevel.shared.ycp.em;

import com.pelmevel.shared.dbclasses.YFS_InboxDBHome;
import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Lists exceptions (inbox records).
 */
public class YCPInboxUtilManager
{
	/**
	 * The where clause the Inbox input element sets (WHERE by default).
	 */
	public PLTQueryBuilder getExceptionWhereClausePS(YFSContext oEnv, YFCElement input)
	{
		PLTQueryBuilder qry = YFS_InboxDBHome.getInstance().getWhereClausePS(input);
		// An input that sets no condition gives an empty builder, which selects every exception.
		return qry == null ? new PLTQueryBuilder() : qry.appendWhereByDefault();
	}

	/**
	 * The exceptions the condition selects (at most the input's MaximumRecords), each once, as an
	 * InboxList under the API's template.
	 */
	public YFCDocument getExceptionOutputDoc(YFSContext oEnv, String sApiName, YFCDocument inDoc,
			PLTQueryBuilder whereClause, Object oOther)
	{
		// Without MaximumRecords there is no limit. The limit counts rows read, before repeats are
		// dropped, so fewer distinct exceptions may come back.
		int iMax = inDoc.getDocumentElement().getIntAttribute("MaximumRecords", Integer.MAX_VALUE);
		List colInbox = YFS_InboxDBHome.getInstance().listWithWhere(oEnv, whereClause, iMax);
		YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, sApiName, inDoc, null);
		// Without a template, each Inbox element is built with a null template.
		YFCElement eTemplate = oTemplate == null ? null : oTemplate.getDocumentElement().getChildElement("Inbox");
		YFCDocument outDoc = YFCDocument.createDocument("InboxList");
		// a condition that joins another table (an order's lines) reads an exception once per joined row: each is written once
		Set keys = new HashSet();
		for (Iterator i = colInbox.iterator(); i.hasNext();) {
			YFS_Inbox oInbox = (YFS_Inbox) i.next();
			// add returns false for a key already seen.
			if (keys.add(oInbox.getInbox_Key())) {
				outDoc.getDocumentElement().appendChild(oInbox.getXML(outDoc, eTemplate));
			}
		}
		return outDoc;
	}
}
