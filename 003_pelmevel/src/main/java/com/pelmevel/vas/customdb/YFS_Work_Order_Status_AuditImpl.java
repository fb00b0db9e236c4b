/*
 * Builds the XML for one work order status audit record, adding to the inherited getXML output
 * whatever extra parts the template asks for. getXML drives the work: it appends old and new
 * status elements through appendStatusElement, a flattened attribute change list through
 * appendWorkOrderAuditDetailList, and raw Audit records; then it sets the reason code description,
 * transaction name and NewStatusAudit flag. Both audit paths use getAuditRecords, which queries
 * audits by this record's audit transaction key, context id and work order key. A null template
 * asks for every optional part except the two audit lists, which are added only when the template
 * names them.
 */
package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbclasses.YFS_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Status_Audit;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.business.util.VASWorkflowBridge;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.List;

/**
 * Database Impl class for YFS_WORK_ORDER_STATUS_AUDIT
 */
public class YFS_Work_Order_Status_AuditImpl extends YFS_Work_Order_Status_Audit {


	//Adds status details, audit details, the reason code description,
	//the transaction name and the new status audit flag as the template asks.
	@Override
	public YFCElement getXML(YFCDocument yfcDocument, YFCElement template, String nodeKey) {
		YFCElement retVal1 = super.getXML(yfcDocument, template, nodeKey);
		YFSContext oEnv = (YFSContext) getDBContext();
		// A null template counts as asking for the element, but a void status value always skips
		// it.
		if ((template == null || template != null && template.getChildElement("OldStatus") != null) && !YFCObject.isVoid(getOld_Status())){
			appendStatusElement(oEnv, retVal1, "OldStatus", getOld_Status(), template);
		}
		if ((template == null || template != null && template.getChildElement("NewStatus") != null) && !YFCObject.isVoid(getNew_Status())){
			appendStatusElement(oEnv, retVal1, "NewStatus", getNew_Status(), template);
		}
		// Adds nothing unless the template has a WorkOrderAuditDetailList containing a
		// WorkOrderAuditDetail child.
		appendWorkOrderAuditDetailList(oEnv, retVal1, template); 
		if(template!=null && template.getChildElement("Audits")!=null){
			YFCElement tAuditList = template.getChildElement("Audits");
			YFCElement eAudits = retVal1.createChild("Audits");
			// Passing false skips the TableName filter, so audits for every table under this audit
			// transaction and work order are listed; a null result leaves Audits empty.
			List auditObjs = getAuditRecords(false);
			if (auditObjs != null && auditObjs.size() > 0) {
				for (int i=0; i<auditObjs.size(); i++) {
					YFS_Audit yfs_Audit = (YFS_Audit)auditObjs.get(i);
					// just call getXML, since its an object from the DB
					YFCElement auditElement = yfs_Audit.getXML(yfcDocument, tAuditList.getChildElement("Audit"));
					if (auditElement != null) {
						eAudits.appendChild(auditElement);
					}
				}
			}
		}
		//Look up the reason code description among the work order's common codes
		if ((template == null || template.hasAttribute("ReasonCodeDescription")) && !YFCObject.isVoid(getReason_Code()) && !YFCObject.isVoid(getWork_Order_Key())){
			// The work order comes from the VASFactory cache for this context, and the reason code
			// is then resolved against it under code type WORK_ORDER_MOD_RSN.
			YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache((YFSContext) oEnv).getWorkOrder((YFSContext) oEnv, getWork_Order_Key(), false);
			if (!YFCObject.isVoid(oWorkOrder)) {
				YFS_Common_Code oCommonCode = VASWorkflowBridge.getCommonCode((YFSContext) oEnv, oWorkOrder, getReason_Code(), "WORK_ORDER_MOD_RSN");
				if (!YFCObject.isVoid(oCommonCode)) {
					retVal1.setAttribute("ReasonCodeDescription", oCommonCode.getCode_Long_Description());
				}
			}
		}
		//Simple DB lookup on YFS_Transaction based on transaction ID to get transaction name
		if ((template == null || template.hasAttribute("Tranname")) && !YFCObject.isVoid(getTransaction_Id())) {
			YFS_Transaction oTransaction = YFSWorkFlowManager.getTransaction(oEnv, getTransaction_Id());
			if (!YFCObject.isVoid(oTransaction)) {
				retVal1.setAttribute("Tranname", oTransaction.getTranname());
			}
		}
		if ((template == null || template.hasAttribute("NewStatusAudit")) && !YFCObject.isVoid(getWork_Order_Status_Audit_Key())) {
			// Y when the work order reports this record's key as its new audit key, otherwise N.
			if (getWork_Order().hasNewAuditKeyOnWorkOrder(getWork_Order_Status_Audit_Key())) {
				retVal1.setAttribute("NewStatusAudit", "Y");
			} else {
				retVal1.setAttribute("NewStatusAudit", "N");
			}
		}
		return retVal1;
	}

	/**
	 * Finds the status row by the process type of the work order's pipeline plus the status code,
	 * then appends its XML under sNodeName; when no row matches, nothing is appended.
	 */
	private void appendStatusElement (YFSContext oEnv, YFCElement root, String sNodeName, String sStatus, YFCElement template) {
		YFCElement eStatusElem = null;
		YFS_Work_Order oWorkOrder = getWork_Order();
		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, oWorkOrder.getPipeline_Key());

		// The root is named with the status table code, and ProcessTypeKey plus Status are the key
		// that selectWithKey looks up.
		YFCDocument oDoc = YFCDocument.createDocument(YFS_Status.getTableCode());
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("ProcessTypeKey", sProcessType);
		oElem.setAttribute("Status", sStatus);
		YFS_Status oStatus = YFS_StatusDBHome.getInstance().selectWithKey(oEnv, oElem);
		if (oStatus != null) {
			YFCElement oStatusTemplate = null;
	        if (template != null) {
	           oStatusTemplate = template.getChildElement(sNodeName);
	        }
            // Built in root's own document so that appendChild can attach it; the template child
            // with the same node name shapes it.
            eStatusElem = oStatus.getXML(root.getOwnerDocument(), oStatusTemplate, sNodeName);
	        if (eStatusElem != null) {
	            root.appendChild(eStatusElem);
	        }
		}
	}

    /**
     * Returns null when there is no audit transaction key, otherwise every Audit row matching
     * transaction key, context id and Reference1 equal to the work order key, limited to table
     * YFS_WORK_ORDER when the flag is true.
     */
    private List getAuditRecords(boolean bFilterOnWorkOrderAuditType) {
        YFSContext oEnv = (YFSContext) getDBContext();
        String audit_Tran_Key = getAudit_Tran_Key();
        String audit_Context_Id = getAudit_Context_Id();
        YFCDocument auditXML = YFCDocument.createDocument("Audit");
        YFCElement element = auditXML.getDocumentElement();

        // A void key returns null before any query runs, and callers treat null as having no
        // records.
        if (YFCCommon.isVoid(audit_Tran_Key)) {
            return null;
        }

        element.setAttribute("AuditTranKey", audit_Tran_Key);
        element.setAttribute("AuditContextId", audit_Context_Id);
        element.setAttribute("Reference1", getWork_Order_Key());
        if (bFilterOnWorkOrderAuditType) {
        	element.setAttribute("TableName", "YFS_WORK_ORDER");
        }
        PLTQueryBuilder qBldr = getWhereClauseAudit(element);
        // Integer.MAX_VALUE as the row limit means no matching audit is dropped.
        List auditObjs = YFS_AuditDBHome.getInstance().listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        return auditObjs;
    }

    private PLTQueryBuilder getWhereClauseAudit(YFCElement element) {
        PLTQueryBuilder qBldr = YFS_AuditDBHome.getInstance().getWhereClausePS(element);
        qBldr.appendWhereByDefault();
        return qBldr;
    }

    /**
     * Flattens the Attribute changes of this work order's own audits into WorkOrderAuditDetail
     * rows under root; for example, two audits with three changed attributes each give six rows in
     * one list.
     */
    private void appendWorkOrderAuditDetailList(YFSContext oEnv, YFCElement root, YFCElement template) {
    	if (template == null || template.getChildElement("WorkOrderAuditDetailList") == null) {
			return;
		}
		YFCElement tAuditDetailsList = template.getChildElement("WorkOrderAuditDetailList");
		if (tAuditDetailsList != null) {
			YFCElement tAuditDetails = tAuditDetailsList.getChildElement("WorkOrderAuditDetail");
			if (tAuditDetails == null) {
				return;
			}
			// A fixed template is used here, not the caller's, so each audit's XML always carries
			// Name, NewValue and OldValue for its attributes.
			YFCElement tAuditTemplate = getAuditTemplate();
			List auditObjs = getAuditRecords(true);
			if (auditObjs != null && auditObjs.size() > 0) {
				for (int i=0; i<auditObjs.size(); i++) {
					YFS_Audit yfs_Audit = (YFS_Audit)auditObjs.get(i);
					// just call getXML, since its an object from the DB
					YFCElement auditElement = yfs_Audit.getXML(YFCDocument.createDocument("x"), tAuditTemplate);
					if (auditElement != null) {
						massageAuditElement(root, auditElement, tAuditDetails);
					}
				}
			}
		}
	}

    /**
     * Empty attribute values only mark which fields the audit's getXML should fill: Name, NewValue
     * and OldValue under AuditDetail/Attribute.
     */
    private YFCElement getAuditTemplate() {
        YFCDocument doc = YFCDocument.createDocument("Audit");
        YFCElement attrs = doc.getDocumentElement().createChild("AuditDetail");
        YFCElement attr = attrs.createChild("Attribute");
        attr.setAttribute("Name", "");
        attr.setAttribute("NewValue", "");
        attr.setAttribute("OldValue", "");
        return doc.getDocumentElement();
    }
	
    /**
     * Reuses an existing WorkOrderAuditDetailList so that every audit adds rows to one list,
     * creating it on the first call; template attribute AttributeName is filled from the source
     * attribute Name.
     */
    private void massageAuditElement(YFCElement root, YFCElement auditElement, YFCElement tAuditDetails) {
		YFCElement eAuditDetails = root.getChildElement("WorkOrderAuditDetailList");
		if (eAuditDetails == null) {
			eAuditDetails = root.createChild("WorkOrderAuditDetailList");
		}
		YFCNodeList attributeList = auditElement.getElementsByTagName("Attribute");
		if (attributeList != null && attributeList.getLength() > 0) {
			for (int i=0; i<attributeList.getLength(); i++) {
				YFCElement auditAttr = (YFCElement)attributeList.item(i);
				YFCElement eAuditDetail = eAuditDetails.createChild("WorkOrderAuditDetail");
				if (tAuditDetails.hasAttribute("AttributeName")) {
					eAuditDetail.setAttribute("AttributeName", auditAttr.getAttribute("Name"));	
				}
				if (tAuditDetails.hasAttribute("NewValue")) {
					eAuditDetail.setAttribute("NewValue", auditAttr.getAttribute("NewValue"));
				}
				if (tAuditDetails.hasAttribute("OldValue")) {
					eAuditDetail.setAttribute("OldValue", auditAttr.getAttribute("OldValue"));
				}
			}
		}
	}
}
