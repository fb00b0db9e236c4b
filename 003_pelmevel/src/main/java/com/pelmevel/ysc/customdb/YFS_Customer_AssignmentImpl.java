/*
 * Keeps a customer assignment record in step with an event. After each insert, update or delete,
 * it asks the event manager whether CUSTOMER_DEFINITION / ON_ASSIGNMENTS_CHANGE must be raised. If
 * so, it builds the event document from getXML, driven by the configured event template. getXML
 * adds the customer's organization code and, when the template asks, the matching assignment
 * lookups. getCustomerAssignmentBuf supplies the key/value data passed with the event.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Customer_Assignment_LookupDBHome;
import com.pelmevel.shared.dbi.YFS_Customer_Assignment;
import com.pelmevel.shared.dbi.YFS_Customer_Assignment_Lookup;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Customer_AssignmentImpl extends
		YFS_Customer_Assignment {	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Customer_AssignmentImpl.class);	
	/**
	 * Reused across calls: each getCustomerAssignmentBuf call overwrites the same six keys and
	 * returns this same map instead of building a new one.
	 */
	Map oMap = new HashMap();
	
	/**
	 * Call raise event after delete
	 */
	public void delete(){
		super.delete();
		// Runs only after super.delete() returns, so the event follows the completed row change;
		// an exception from handleRaiseEvent propagates to the caller, as it does for update and
		// insert.
		handleRaiseEvent((YFSContext)getDBContext(), "CUSTOMER_DEFINITION", "ON_ASSIGNMENTS_CHANGE");
	}
	
	/** 
	 * Override Update to put an Event 
	 */
	public void update(){
		super.update();
		handleRaiseEvent((YFSContext)getDBContext(), "CUSTOMER_DEFINITION", "ON_ASSIGNMENTS_CHANGE");
	}
	
	/** 
	 * Override Insert to put an Event 
	 */
	public void insert(){
		super.insert();
		handleRaiseEvent((YFSContext)getDBContext(), "CUSTOMER_DEFINITION", "ON_ASSIGNMENTS_CHANGE");
	}
	
	/**
	 * Override getXML()
	 * 
	 * YCD attribute support
	 * 	- CustomerOrganizationCode - CustomerAssignment.Customer.OrganizationCode
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template) {
		YFCElement elem = super.getXML(doc, template);
		
		// A void template means the attribute is always added; with a template, it is added only
		// when the template names CustomerOrganizationCode.
		if (YFCCommon.isVoid(template) || template.hasAttribute("CustomerOrganizationCode")) {
			elem.setAttribute("CustomerOrganizationCode", getCustomer().getOrganization_Code());
		}		
		
		appendCustomerAssignmentLookup(elem, template);
		return elem;
	}

	/**
	 * 
	 * YCD attribute support:
	 * 	- CustomerAssignmentLookup - CustomerAssignment.CustomerAssignmentLookup
	 * @param template 
	 */
	private void appendCustomerAssignmentLookup(YFCElement elem,
			YFCElement template) {
		// Unlike CustomerOrganizationCode, lookups are added only when a template is given and
		// contains a CustomerAssignmentLookup child, so a null template skips them. That child
		// also serves as the template for each lookup's own XML.
		YFCElement lookupElem = YFCCommon.isVoid(template) ? null : template.getChildElement("CustomerAssignmentLookup");
		if (YFCCommon.isVoid(lookupElem)) {
			return;
		}
		
		// Limit lookups to assignments set up for the Assignment's Team or User
		//	
		// (TEAM_ID = AssignmentTeamID or USER_ID = AssignmentUserID) and ORGANIZATION_CODE = AssignmentOrgCode
		PLTQueryBuilder lookupQry = new PLTQueryBuilder();
		lookupQry.appendOpenParenthesis();
		// With no team the OR branch is left out, giving (USER_ID = u) AND ORGANIZATION_CODE = o.
		if (!YFCCommon.isVoid(getTeam())) {
			lookupQry.appendString("TEAM_ID", "=", getTeam().getData_Security_Group_Id());
			lookupQry.appendOR();
		}
		lookupQry.appendString("USER_ID", "=", getUser_Id());
		lookupQry.appendCloseParenthesis();
		lookupQry.appendAND();
		lookupQry.appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
		
		List<YFS_Customer_Assignment_Lookup> lAssignmentLookup = YFS_Customer_Assignment_LookupDBHome.getInstance().listWithWhere(getDBContext(), lookupQry, Integer.MAX_VALUE);
		
		// The list element is created only when at least one lookup matched, so no empty
		// CustomerAssignmentLookupList is written.
		if (!YFCCommon.isVoid(lAssignmentLookup)) {
			YFCElement lookupListElem = elem.createChild("CustomerAssignmentLookupList");
			
			for (Iterator<YFS_Customer_Assignment_Lookup> it = lAssignmentLookup.iterator(); it.hasNext();) {
				YFS_Customer_Assignment_Lookup lookup = it.next();
				YFCElement newElem = lookup.getXML(lookupListElem.getOwnerDocument(), lookupElem, "CustomerAssignmentLookup");
				lookupListElem.appendChild(newElem);
			}
		}
	}

	public Map getCustomerAssignmentBuf() {

		oMap.put("CustomerID", getCustomer().getCustomer_ID());
		oMap.put("CustomerType", getCustomer().getCustomer_Type());
		oMap.put("CustomerKey", getCustomer_Key());
		oMap.put("OrganizationCode", getOrganization_Code());
		// EnterpriseCode carries the same value as OrganizationCode.
		oMap.put("EnterpriseCode", getOrganization_Code());
		oMap.put("CustomerOrganizationCode", getCustomer().getOrganization_Code());
		
		return oMap;
	}

	private void handleRaiseEvent(YFSContext oCtx, String sTransactionId, String eventName) {
		cat.debug("Calling Raise event for Customer Assignments....");
		
		YFSEventManager oEventManager = new YFSEventManager();

		// Returns before building any XML when no event is configured for this transaction and
		// event name.
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oCtx, sTransactionId, eventName);
		if (!bEventRequired)
			return;

		YFCDataBuf oBuf = new YFCDataBuf();

		oBuf.append("EnterpriseCode", this.getOrganization_Code());

		// The buffer's EnterpriseCode selects the template; a null template throws YFS10429
		// carrying the event name and transaction ID.
		YFCDocument oDoc = YCPTemplateManager.getInstance().getEventTemplate(oCtx,sTransactionId, eventName, oBuf);
		
		YFCElement oElem = null;
		
		if (oDoc == null) {
			YFCException ex = new YFCException("YFS10429");
			ex.setAttribute("EventName", eventName);
			ex.setAttribute("TransactionId", sTransactionId);
			throw ex;
		} else
			oElem = oDoc.getDocumentElement();
		
		YFCDocument eventDoc = YFCDocument.createDocument();
		// The template's root element decides which attributes getXML writes, so the event payload
		// follows the configured template.
		YFCElement oCustAssignElem = this.getXML(eventDoc, oElem);
		eventDoc.appendChild(oCustAssignElem);
		
		oEventManager.raiseEvent(oCtx, this.getCustomerAssignmentBuf(), eventDoc, sTransactionId, eventName, null);
	}
	
}
