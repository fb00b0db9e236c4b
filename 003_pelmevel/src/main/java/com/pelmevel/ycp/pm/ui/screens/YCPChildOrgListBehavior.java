package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListUIChangeBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 * Behavior for Child Organization list screen. It extends YCPGenericListUIChangeBehavior 
 * and handles changes to RolesString accordingly
 */
public class YCPChildOrgListBehavior extends YCPGenericListUIChangeBehavior  {

	private YCPGenericList myForm;
		
	YFCElement modelElement = null;

	/**
	 * Overridden, to fill in the Roles attribute of every organization
	 */
	public void getData(YFCDocument doc){
		super.getData(doc);

		// Only direct children named Organization get a Roles attribute; other children such as
		// MasterData are skipped.
		YFCElement elem = getListData().getDocumentElement();
		for(Iterator i = elem.getChildren(); i.hasNext();){
			YFCElement childElem = (YFCElement) i.next();
			if(YFCCommon.equals(childElem.getNodeName(), "Organization")){
				String rolesString = getRolesString(childElem);
				childElem.setAttribute("Roles", rolesString);
			}
		}	
	}

	/***************************************************************
	* This method returns the comma separated RolesString
	* RolesString will contain roleDesc for orgRoles associated with an organization
	****************************************************************/
	
	private String getRolesString(YFCElement elem){
		// Returns an empty string when the organization has no OrgRoleList or none of its roles
		// has a description.
		String rolesString = "";
		
		YFCElement orgRolesElem  = elem.getChildElement("OrgRoleList"); 
		boolean firstTime = true;
		String delimiter = ", ";
		
		if(orgRolesElem != null){
			for(Iterator i = orgRolesElem.getChildren(); i.hasNext();){
				YFCElement childElem = (YFCElement) i.next();
				String roleKey = childElem.getAttribute("RoleKey");
				String roleName = getRoleName(elem, roleKey);
				// Roles without a matching description are dropped, and the delimiter is only
				// added between names that were kept, so "Buyer, Seller" never gets a leading or
				// doubled comma.
				if(! YFCCommon.isVoid(roleName)){
					if(firstTime)
						rolesString = rolesString + roleName;
					else
						rolesString = rolesString + delimiter +  roleName;
					firstTime = false;	
				}
			}
		}
		return rolesString;
	}
	
	
	/***************************************************************
	* This method returns the roleDesc for a given roleKey
	****************************************************************/	
	private String getRoleName(YFCElement elem, String roleKey){
		String roleName = "";
		YFCElement mstrDataElem = getListData().getDocumentElement().getChildElement("MasterData");
		if(mstrDataElem != null){
			YFCElement rolesElem = mstrDataElem.getChildElement("Roles");
			if(rolesElem != null){
				for(Iterator i = rolesElem.getChildren(); i.hasNext();){
					YFCElement childElem = (YFCElement) i.next();
					if(YFCCommon.equals(roleKey, childElem.getAttribute("RoleKey"))){
						roleName = childElem.getAttribute("RoleDescription");
						break;
					}
				}
			}
		}
		return roleName;
	}
		
	/******************************************************
	 * Updates the RolesString before handling the Change operation
	 *******************************************************/
	public void handleChange(YCPUIChangeEvent event) {
		// The Roles text is rebuilt on the changed element before the base class handles it, so
		// the list shows the updated roles.
		updateRolesString(event);
		super.handleChange(event);
	}
	
	/******************************************************
	 * Updates the RolesString before handling the Create operation
	 *******************************************************/
	public void handleCreate(YCPUIChangeEvent event) {
		updateRolesString(event);
		super.handleCreate(event);
	}
	
	/***************************************************************
	* This method updates the RolesString in model element
	****************************************************************/
	private void updateRolesString(YCPUIChangeEvent event){
		YFCElement elem = event.getElement();
		String rolesString = getRolesString(elem);
		elem.setAttribute("Roles", rolesString);
	}

	/**
	 * Overridden, to add an extra event, for selecting one of the organizations
	 */
	public EventHandler[] getEventHandlers() {
		return new EventHandler[]{
				new EventHandler("tblGenericList", "tblGenericListMouseClicked", "mouse","mouseClicked"),
				new EventHandler("btnCreateNew", "btnCreateNewActionPerformed", "action",
						"actionPerformed"), new EventHandler("btnModify",
						"btnModifyActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnSaveAs", "btnSaveAsActionPerformed",
						"action", "actionPerformed"), new EventHandler(
						"btnDelete", "btnDeleteActionPerformed", "action",
						"actionPerformed"), new EventHandler("btnDefault",
						"btnDefaultActionPerformed", "action",
						"actionPerformed"), new EventHandler("btnHierarchy",
						"btnHierarchyActionPerformed", "action",
						"actionPerformed"), 
						new EventHandler(
						"btnAddToRelationship",
						"btnAddToRelationshipActionPerformed", "action",
						"actionPerformed",true), 
						new EventHandler("btnSave",
						"btnSaveActionPerformed", "action", "actionPerformed",true),
			 			new EventHandler(
						"btnSelectOrganization",
						"btnSelectOrganizationActionPerformed", "action",
						"actionPerformed")
				};
	}
	
	public void btnSelectOrganizationActionPerformed(ActionEvent ev)
	throws YFCException {
		performActionFromTemplate("SelectOrganization");
	}

	/***************************************************************
	* This method overrides YCPGenericListBehavior's canElementBeDeleted
	* so that organizations having only the node role cannot be deleted
	****************************************************************/
	public boolean canElementBeDeleted(YFCElement inElement) {
		boolean canBeDeleted = super.canElementBeDeleted(inElement);
		if (!canBeDeleted)
			return canBeDeleted;
		
		// Despite its name, the variable holds the isNodeOnly result: true only when NODE is the
		// sole role.
		boolean isNodeAndOtherRole = isNodeOnly(inElement);
		if(isNodeAndOtherRole)
				return false;
		
		return true;
		
	}	
	
	/***************************************************************
	* This method checks if an organization is only a node or if it it also
	* has other roles
	****************************************************************/	
	private boolean isNodeOnly(YFCElement elem){
		// An organization with no OrgRoleList is not treated as node-only and so stays deletable
		// here.
		boolean isNodeOnly = false, isNode = false, isOtherRole = false;
		
		YFCElement orgRolesElem = elem.getChildElement("OrgRoleList");
		
		if(orgRolesElem != null){
			for(Iterator i = orgRolesElem.getChildren(); i.hasNext();){
				YFCElement childElem = (YFCElement) i.next();
				if(YFCCommon.equals(childElem.getAttribute("RoleKey"), "NODE"))
					isNode = true;
				else 
					isOtherRole = true;
			}
		}
		if(isNode && ! isOtherRole)
			isNodeOnly = true;
		
		return isNodeOnly;
	}
	
	/***************************************************************
	* This method returns the actions enabled when a table row is selected;
	* delete is left out when the selected organization cannot be deleted
	****************************************************************/	

	public String[] getTableRowSelectedActions() {	
		// The same action set as below, minus btnDelete, when the selected row cannot be deleted.
		if(!canElementBeDeleted(getTableSelectedElement())){
			String[] actions = { "btnSelectOrganization", "btnCreateNew",
									"btnModify", "btnSaveAs", "btnHierarchy",
									"btnAddToRelationship", "btnDefault", "btnSave" };
			return actions;
		}
		
		String[] actions = { "btnSelectOrganization", "btnCreateNew",
								"btnModify", "btnSaveAs", "btnDelete", "btnHierarchy",
								"btnAddToRelationship", "btnDefault", "btnSave" };
		return actions;			
	}	
	
	/***************************************************************
	* This method returns the actions enabled for a list screen, 
	* when a row is not selected
	****************************************************************/	
	
	public String[] getNoTableRowSelectedActions() {
		String[] actions = {  "btnSelectOrganization", "btnCreateNew", "btnSave" };
		return actions;
	}
	

	
	/***************************************************************
	* This method decides whether a new form is created when an action is launched
	****************************************************************/	
	public boolean isCreateNewRequired(String entityName, String action,
			String nextScreenType) {
		// Existing forms are reused only for actions on this same entity that are neither
		// CreateNew nor SelectOrganization and do not open a List screen; every other case creates
		// a new form.
		if (
			YFCObject.equals(entityName, getScreenManager().getEntityName()) &&
			!YFCObject.equals(action, "CreateNew") && 
			!YFCObject.equals(nextScreenType, "List") &&
			!YFCObject.equals(action, "SelectOrganization")
		) {
		  return false;
		}
		return true;
	}
	
	
	

}
