/*
 * Adds readable old and new status descriptions to the XML output of a task status audit.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Task_Status_Audit;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Task_Status_AuditImpl extends YFS_Task_Status_Audit {

	@Override
	public final YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement eOutXML = super.getXML(doc, template, elementName);

		setStatusDescription(eOutXML, template);

		return eOutXML;
	}

	/**
	 * Each description is added when the template is null or names that attribute; the linked task
	 * turns the stored status code into its description.
	 */
	private void setStatusDescription(YFCElement eOutXML, YFCElement template) {

		if (template == null
				|| template.hasAttribute("OldStatusDescription"))
			eOutXML.setAttribute("OldStatusDescription", getTask()
					.getStatusDescription(getOld_Status()));

		if (template == null
				|| template.hasAttribute("NewStatusDescription"))
			eOutXML.setAttribute("NewStatusDescription", getTask()
					.getStatusDescription(getNew_Status()));

	}

}
