/*
 * Adds status details to a container status audit's XML. For the old and the new status code, the
 * container's pipeline gives a process type, and the status record keyed by that process type and
 * code is rendered and appended as a child element. The container comes from the loaded relation
 * or, failing that, from a primary-key read. A container without a pipeline yields no status
 * element.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Container_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Container_Status_AuditImpl extends YFS_Container_Status_Audit {
    public YFS_Container_Status_AuditImpl() {
       super();
    }
    
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
    	YFCElement retVal = super.getXML(doc, template, elementName);
    	YFSContext oEnv = (YFSContext)getDBContext();
    	// A child is added only when there is no template or the template names that child, and
    	// the audit carries that status code; for example, a template holding only NewStatus
    	// yields no OldStatus child.
    	if ((template == null || (template != null && template.getChildElement("OldStatus") != null))
    			&& !YFCObject.isVoid(getOld_Status())) {
    		appendStatusElement(oEnv, retVal, "OldStatus", getOld_Status(), template);
    	}
    	if ((template == null || (template != null && template.getChildElement("NewStatus") != null))
    			&& !YFCObject.isVoid(getNew_Status())) {
    		appendStatusElement(oEnv, retVal, "NewStatus", getNew_Status(), template);
    	}
    	return retVal;
    }
	
	private void appendStatusElement(YFSContext oEnv, YFCElement root, String sNodeName, 
    		String sStatus, YFCElement template) {
		YFCElement eStatusElem = null;
    	YFS_Shipment_Container oContainer = getContainer();
    	if (YFCObject.isVoid(oContainer)) {
    	    // Falls back to a database read by container key when the container relation holds
    	    // nothing.
    	    oContainer = YFS_Shipment_ContainerDBHome.getInstance().selectWithPK(oEnv, getContainer_Key());
    	}
    	// Without a pipeline no process type can be found, so the status element is skipped
    	// without error.
    	if (YFCObject.isVoid(oContainer.getPipeline_Key())) {
    		return;
    	}
    	String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, 
    			oContainer.getPipeline_Key());
    	
    	// The lookup key is an element named after the status table code, carrying the process
    	// type and status code attributes.
    	YFCDocument oDoc = YFCDocument.createDocument(YFS_Status.getTableCode());
    	YFCElement oElem = oDoc.getDocumentElement();
    	oElem.setAttribute("ProcessTypeKey", sProcessType);
    	oElem.setAttribute("Status", sStatus);
    	YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(oEnv, oElem);
    	if (oStatus != null) {
    		YFCElement oStatusTemplate = null;
    		
    		if (template!=null) {
    			// The matching child of the caller's template, if any, shapes the status element;
    			// null leaves the status record's getXML to its default.
    			oStatusTemplate = template.getChildElement(sNodeName);
    		}
    		
    		eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate, sNodeName);
    		
    		if (eStatusElem!=null){
    			root.appendChild(eStatusElem);
    		}
    	}
	}
	
}
