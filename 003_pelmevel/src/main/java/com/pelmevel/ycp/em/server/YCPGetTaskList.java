package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.List;

/**
 * The getTaskList API: the tasks matching the attributes of the input Task, at most
 * MaximumRecords of them (5000 by default), as Task elements under TaskList, shaped by the
 * Task element of the API's output template (all attributes without one).
 */
public class YCPGetTaskList
{
	private static final int DEFAULT_MAX_RECORDS = 5000;

	public YFCDocument getTaskList(YFSContext oEnv, YFCDocument inDoc)
	{
		YFCElement eInput = inDoc.getDocumentElement();
		YFS_TaskDBHome oHome = YFS_TaskDBHome.getInstance();
		// Without MaximumRecords the list is cut at 5000.
		int iMaxRecords = eInput.getIntAttribute("MaximumRecords", DEFAULT_MAX_RECORDS);
		// The where clause comes from the attributes of the input element.
		List colTasks = oHome.listWithWhere(oEnv, oHome.getWhereClausePS(eInput).appendWhereByDefault(), iMaxRecords);

		YFCDocument docTemplate = YCPTemplateManager.getInstance().getAPITemplate(oEnv, "getTaskList", inDoc, null);
		YFCElement eTaskTemplate = null;
		if (docTemplate != null && docTemplate.getDocumentElement() != null) {
			YFCElement eRoot = docTemplate.getDocumentElement();
			// The template root may be Task itself or hold a Task child. With neither, or no
			// template, the template stays null.
			eTaskTemplate = "Task".equals(eRoot.getTagName()) ? eRoot : eRoot.getChildElement("Task");
		}
		// An empty TaskList when no task matches.
		YFCDocument outDoc = YFCDocument.createDocument("TaskList");
		YFCElement eTaskList = outDoc.getDocumentElement();
		for (Iterator i = colTasks.iterator(); i.hasNext();) {
			eTaskList.appendChild(((YFS_Task) i.next()).getXML(outDoc, eTaskTemplate));
		}
		return outDoc;
	}
}
