/*
 * Load status audit records whose XML output is enriched with full status details for the old and
 * new status codes. getXML builds the base element, then calls appendStatusElement for each status
 * the template asks for. That helper resolves the load's process type from its pipeline, reads the
 * matching status record and appends its rendered element.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings("serial")
public class YFS_Load_Status_AuditImpl extends YFS_Load_Status_Audit{

	@SuppressWarnings("unchecked")
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement retVal = super.getXML(doc, template, elementName);
		YFSContext oEnv = (YFSContext) getDBContext();
	
		// With no template both status elements are added; with a template, only those it names as
		// child elements. A void status code adds nothing.
		if (template == null
				|| (template != null && template
						.getChildElement("OldStatus") != null)) {
			if (!YFCObject.isVoid(getOld_Status()))
				appendStatusElement(oEnv, retVal, "OldStatus", getOld_Status(),template);
		}
		if (template == null
				|| (template != null && template
						.getChildElement("NewStatus") != null)) {
			if (!YFCObject.isVoid(getNew_Status()))
				appendStatusElement(oEnv, retVal, "NewStatus", getNew_Status(),template);
		}
		return retVal;
	}
	
	@SuppressWarnings("unchecked")
	private void appendStatusElement(YFSContext oEnv, YFCElement root,
			String sNodeName, String sStatus, YFCElement template) {
		YFCElement eStatusElem = null;
		// The load is read by this audit's load key, and its pipeline gives the process type, so a
		// status code is looked up within that process type.
		YFS_Load oLoad = YDMFactory.getInstance().getLoad(oEnv, getLoad_Key());
		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(
				oEnv, oLoad.getPipeline_Key());
		YFCDocument oDoc = YFCDocument.createDocument(YFS_Status
				.getTableCode());
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("ProcessTypeKey", sProcessType);
		oElem.setAttribute("Status", sStatus);
		// The lookup uses the process type and status code set on the key element; no match leaves
		// the output unchanged.
		YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(
				oEnv, oElem);
		if (oStatus != null) {
			YFCElement oStatusTemplate = null;
			if (template != null) {
				// The template's child of the same name shapes the nested element; without a
				// template it is rendered with a null template.
				oStatusTemplate = template.getChildElement(sNodeName);
			}
			eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate, sNodeName);
			if (eStatusElem != null) {
				root.appendChild(eStatusElem);
			}
		}
	}

}
