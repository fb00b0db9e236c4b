/*
 * Adds OldStatus and NewStatus child elements to a shipment status audit's XML. Each child is
 * rendered from the status row that its code names. The row is looked up by the process type of
 * the shipment's pipeline together with the status code.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Shipment_Status_AuditImpl extends YFS_Shipment_Status_Audit {

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName)
	{
       	YFCElement retVal = super.getXML(doc, template, elementName);

		YFSContext oEnv = (YFSContext)getDBContext();

    	// A status child is added only when the template is null or has that child, and only when
    	// the status code is non-void. For example, a template holding only NewStatus gives no
    	// OldStatus element.
    	if(template == null || (template != null && template.getChildElement("OldStatus") != null))
		{
			if(!YFCObject.isVoid(getOld_Status()))
			{
				appendStatusElement(oEnv, retVal, "OldStatus", getOld_Status(), template);
			}
		}

		if(template == null || (template != null && template.getChildElement("NewStatus") != null))
		{
			if(!YFCObject.isVoid(getNew_Status()))
			{
				appendStatusElement(oEnv, retVal, "NewStatus", getNew_Status(), template);
			}
		}
	return retVal;
	}

	private void appendStatusElement(YFSContext oEnv,
									 YFCElement root,
									 String sNodeName,
									 String sStatus,
									 YFCElement template)
	{
		YFCElement eStatusElem = null;
		YFS_Shipment oShipment = getShipment();

		// Status rows are keyed by process type, so the shipment's pipeline decides which row a
		// given status code resolves to.
		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, oShipment.getPipeline_Key());

		YFCDocument oDoc = YFCDocument.createDocument(YFS_Status.getTableCode());

		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("ProcessTypeKey", sProcessType);
		oElem.setAttribute("Status", sStatus);
			
		YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(oEnv, oElem);

		if(oStatus != null)
		{
			YFCElement oStatusTemplate = null;
			if(template != null)
			{
				// The matching template child shapes the status element; with no template, null is
				// passed.
				oStatusTemplate = template.getChildElement(sNodeName);
			}

			eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate, sNodeName);
			// Nothing is appended when no status row is found or when the rendered element is
			// null.
			if(eStatusElem != null) 
	      		root.appendChild(eStatusElem);
		}
	}

}
