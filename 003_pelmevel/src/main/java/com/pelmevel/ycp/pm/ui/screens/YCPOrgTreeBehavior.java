/*
 * Behavior for the organization tree screen. setData sorts every level of the tree document by
 * OrganizationCode before the base tree uses it, and getActionsForTreeElement picks the buttons
 * for each node. Only Organization nodes can be dragged or dropped onto. An accepted drop is
 * posted as an organization modify request. Inserted nodes are filled with their sub-organizations
 * from a hierarchy call. playsOnlyNodeRole is shared by the action check and the drop check.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.tree.TreePath;

public class YCPOrgTreeBehavior extends YCPTreeBehavior {

	public void setData() throws YFCException {
		YFCDocument treeDoc = getTreeModelDocument();
		YFCElement actionData = treeDoc.getDocumentElement();
		// Sorting comes before setTreeModelDocument and super.setData so the tree is built from
		// the ordered document.
		sortChildrenRecursively(actionData);
		setTreeModelDocument(treeDoc);
		super.setData();
	}

	private void sortChildrenRecursively(YFCElement elem) {
		if (elem == null)
			return;
		// Each element's own children are sorted before recursing into them, so every depth ends
		// up ordered by OrganizationCode.
		sortChildrenInElement(elem);
		YFCElement childElem = null;
		for (Iterator i = elem.getChildren(); i.hasNext();) {
			childElem = (YFCElement) i.next();
			sortChildrenRecursively(childElem);
		}
	}

	private void sortChildrenInElement(YFCElement elem) {
			String sortSeqAttrs[] = new String[1];
			sortSeqAttrs[0] = "OrganizationCode";
			elem.sortChildren(sortSeqAttrs,true);
	}

	public String[] getActionsForTreeElement(YFCElement treeNodeElement) {

		String actions[] = new String[1];
		actions[0] = "";
			// Any node that is not an Organization gets null. If modifying is not allowed, or the
			// organization plays only the node role, just Modify is offered. A root with a void
			// ParentOrganizationCode also gets Create New, and any other organization gets Create
			// New and Delete as well.
			if ( YFCObject.equals(
				treeNodeElement.getNodeName(),
				"Organization")) {
				if (!getAllowToModify()) {
					String orgActions[] = { "btnModify"};
					actions = orgActions;
				} else if (playsOnlyNodeRole(treeNodeElement)) {
					String orgActions[] = { "btnModify"};
					actions = orgActions;
				} else {
					if (YFCCommon.isVoid(treeNodeElement.getAttribute("ParentOrganizationCode"))) {
						String orgActions[] = { "btnCreateNew", "btnModify"};
						actions = orgActions;				
					}
					else {
						String orgActions[] = { "btnCreateNew", "btnModify", "btnDelete"};
						actions = orgActions;				
					}				
				}
				return actions;
			} else
				return null;
	}

	/**
	 * True only when OrgRoleList holds a NODE role and no SELLER or BUYER role; other role keys
	 * are ignored. For example, NODE alone gives true, NODE plus BUYER gives false, and a missing
	 * list gives false.
	 */
	private boolean playsOnlyNodeRole(YFCElement elem) {
		boolean playsNodeRole = false, playsOtherRole = false;
		YFCElement orgRoleList = elem.getChildElement("OrgRoleList");
		if (orgRoleList != null) {
			for (Iterator i = orgRoleList.getChildren(); i.hasNext();) {
				YFCElement childElem = (YFCElement) i.next();
				if (YFCCommon.equals(childElem.getAttribute("RoleKey"), "NODE")) {
					playsNodeRole = true;
				} else if (YFCCommon.equals(childElem.getAttribute("RoleKey"),
						"SELLER")
						|| YFCCommon.equals(
								childElem.getAttribute("RoleKey"), "BUYER")) {
					playsOtherRole = true;
				}
			}
		}
		if (playsNodeRole && !playsOtherRole)
			return true;
		else
			return false;
	}

	public String[] getPersistentTreeActions() {
		return null;
	}

	public void btnCreateNewActionPerformed(ActionEvent ev) {
		YFCElement newElement = null;
		// With nothing selected, the new element is created in the tree root's document and gets
		// no parent link. Otherwise the selected element's primary key is copied into the
		// relationship attribute, provided the key is present and a relationship attribute is
		// configured.
		if (YFCObject.isNull(getSelectedElement()))
			newElement = ((YFCElement) getTree().getModel().getRoot())
					.getOwnerDocument().createElement(
							getScreenManager().getEntityName());
		else {
			newElement = getSelectedElement().getOwnerDocument().createElement(
					getScreenManager().getEntityName());
			if (getSelectedElement().hasAttribute(
					getScreenManager().getPrimaryKeyAttribute())
					&& !YFCObject.isNull(getScreenManager()
							.getRelationshipAttribute())) {
				newElement.setAttribute(getScreenManager()
						.getRelationshipAttribute(), getSelectedElement()
						.getAttribute(
								getScreenManager().getPrimaryKeyAttribute()));
			}
		}
		// Every new element is stamped with YCPUISystem's organization code before the CreateNew
		// template action runs.
		newElement.setAttribute("CreatorOrganizationKey", YCPUISystem.getOrganizationCode());
		performActionFromTemplate("CreateNew", newElement);		
	}

	public boolean nodeCanBeDropped(YFCElement droppedElement, int x, int y) {
		boolean canBeDropped = false;
		// If there is no path under the pointer, or either the dragged node or the target is not
		// an Organization, the result stays false.
		TreePath treePath = getTree().getPathForLocation(x, y);
		if (!YFCObject.isVoid(treePath)
				&& YFCObject.equals(droppedElement.getNodeName(),
						"Organization")) {
			YFCElement droppedIntoElement = (YFCElement) treePath
					.getLastPathComponent();
			if(YFCObject.equals(droppedIntoElement.getNodeName(),"Organization")){
				// The drop is refused when the target lies under the dragged organization, using
				// the message passed here. A target that plays only the node role is refused with
				// its own frame message.
				if (!elementIsParentOfElement(droppedElement,
						droppedIntoElement,
								getString("Cannot_move_organization_The_destination_organization_is_a_subordinate_of_the_source_organization")))
					canBeDropped = true;
				else
					canBeDropped = false;
						if(canBeDropped){
							if(!playsOnlyNodeRole(droppedIntoElement))
								canBeDropped = true;							
							else{
								getForm().getFrame().setMessage(
										getString("Destination_Organization_Plays_The_Role_of_a_Node._Adding_Child_Organizations_Not_Allowed"));
								canBeDropped = false;
							}
						}
			}
		}
		if (canBeDropped)
			getForm().getFrame().setMessage(
					getString("Done"));
		return canBeDropped;
	}

	public boolean nodeCanBeDragged(YFCElement treeElement) {
		if (YFCObject.equals(treeElement.getNodeName(), "Organization"))
			return true;
		return false;
	}	

	public YFCElement updateDragDropOperation(YFCElement draggedElement,YFCElement droppedIntoElement) {
		if(droppedIntoElement.hasAttribute("OrganizationKey"))
			draggedElement.setAttribute("ParentOrganizationCode", droppedIntoElement.getAttribute("OrganizationKey"));
		else
			draggedElement.setAttribute("OrganizationKey", " ");
		// The dragged element is deep-copied into a fresh document and posted to the organization
		// modify endpoint, and the root of the response is returned.
		YFCDocument updateInputDoc = YFCDocument.createDocument();
		YFCElement updateRoot = updateInputDoc.importNode(draggedElement, true);
		updateInputDoc.appendChild(updateRoot);
		YFCDocument updatedOrganizationDoc = getForm().getFrame().post(
				"/yantra/entities/Organization/modify", "", updateInputDoc);
		return updatedOrganizationDoc.getDocumentElement();
	}

	public boolean isAddtoRelationshipAction() {
		return true;
	}
	
	public void prepareNodeForInsertIntoTree(YFCElement element) {
		YFCDocument inputDoc = YFCDocument.createDocument();
		YFCElement inputRoot = inputDoc.importNode(element,true);
		inputDoc.appendChild(inputRoot);
		// Only Organization children of the returned root are imported and appended, so the node
		// arrives with its sub-organizations. A null response leaves the element unchanged.
		YFCDocument outDoc = getForm().getFrame().post("com.pelmevel.ycp.pm.ui.backend.YCPOrgDetailsAPI", "getOrganizationHierarchy", inputDoc);
		if(outDoc!=null){
			YFCElement outElem = outDoc.getDocumentElement();
			YFCElement childElem = null;
			for (Iterator i = outElem.getChildren(); i.hasNext();) {
				childElem = (YFCElement) i.next();
				if(YFCCommon.equals(childElem.getNodeName(), "Organization"))
					element.appendChild(element.importNode(childElem));
			}
		}
	}

}
