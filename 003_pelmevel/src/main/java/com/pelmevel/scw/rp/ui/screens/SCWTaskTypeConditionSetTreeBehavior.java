/*
 * Drives a Swing tree of condition sets and their conditions. getData keeps the input document,
 * indexes each set element by ConditionSetName in groupMap and drops the MasterData child. setData
 * then lifts each condition out of its wrapper element so it sits directly under its set, sorts
 * both levels by SequenceNo and expands every row. Buttons offered per node type open templates
 * through performActionFromTemplate, and edits come back through handleChange and handleCreate,
 * which update the model, re-sort and re-expand. Deletes ask for confirmation, post a delete
 * request to the server and then remove the node from the local model; drag and drop is turned
 * off.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPTree;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;

public class SCWTaskTypeConditionSetTreeBehavior extends YCPTreeBehavior
	implements YCPUIChangeListener {
	// HashMap to persist references to group elements
	private HashMap groupMap = new HashMap();
	/**
	 * Document last passed to getData; performActionFromTemplate reads ModifyFlag from its root,
	 * so getData must run before any template action.
	 */
	YFCDocument inputDoc = null;

	/**
	 * Maps the selected node's name to the buttons it offers: PlannedTaskConditionSets gets
	 * create, a set gets modify, delete and add-condition, a condition gets modify, delete and
	 * save-as; any other name gives null.
	 */
	public String[] getActionsForTreeElement(YFCElement treeNodeElement) {

		String[] actions = null;
		String nodeName = treeNodeElement.getNodeName();
		if (nodeName.equals("PlannedTaskConditionSets")) {
			String[] actionNames = { "btnCreateNew"};

			actions = actionNames;
		} else if (nodeName.equals("PlannedTaskConditionSet")) {
			String[] actionNames = {  "btnModifyConditionSet","btnDeleteConditionSet",
					"btnCreateCondition" };
			actions = actionNames;
		} else if (nodeName.equals("PlannedTaskCondition")) {
			String[] actionNames = { "btnModify", "btnDelete", "btnSaveAs" };
			actions = actionNames;
		}
		return actions;
	}

	public void setData() {
		super.setData();
		
		// sort nodes by seq no
		YCPTree myForm = (YCPTree) getForm();
 
		YFCElement modelElement = myForm.getModel();
		// Flattening must come before sorting: sortNodesBySeq reaches only two levels, so
		// conditions still inside their wrapper elements would stay unsorted.
		modifyModel(modelElement);
		sortNodesBySeq(modelElement);
		expandAll(myForm.treGenericTree);

	}

	/**
	 * Rewrites the model in place below the given root: under each set, every child wrapper is
	 * detached and its children are appended to the set, each first getting ConditionName copied
	 * from its Condition child. Example: Set > Conditions > (C1, C2) becomes Set > (C1, C2). Each
	 * condition needs a Condition child for the attribute lookup.
	 */
	private void modifyModel(YFCElement elem) {

		for (Iterator iter = elem.getChildren(); iter.hasNext();) {
			YFCElement elemPlannedTaskConditionSet = (YFCElement) iter.next();
			for (Iterator iterator = elemPlannedTaskConditionSet.getChildren(); iterator.hasNext();) {
				YFCElement ePlannedTaskConditions = (YFCElement) iterator.next();
				elemPlannedTaskConditionSet.removeChild(ePlannedTaskConditions);
				for (Iterator iterator2 = ePlannedTaskConditions.getChildren(); iterator2.hasNext();) {
					YFCElement ePlannedTaskCondition = (YFCElement) iterator2.next();
					ePlannedTaskCondition.setAttribute("ConditionName", ePlannedTaskCondition.getChildElement("Condition").getAttribute("ConditionName"));
					elemPlannedTaskConditionSet.appendChild(ePlannedTaskCondition);
				}
			}	
		}
	}

	private void expandAll(JTree tree) {
		// getRowCount is read again on each pass; expanding a row adds its children as rows below
		// it, so the loop reaches and expands those too, opening every level.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}

	/**
	 * This methods overrides the getData() behavior so that only those data
	 * elements are sent down to the form that are relevant
	 */
	public void getData(YFCDocument inDoc) {
		inputDoc = inDoc;
		super.getData(inDoc);
		YFCDocument plannedTaskTypeConditionSetDoc = getTreeModelDocument();
		plannedTaskTypeConditionSetDoc.getDocumentElement().setAttribute("Description", getString("Condition_Sets"));
		YFCNode masterDataNode = plannedTaskTypeConditionSetDoc.getDocumentElement().getChildElement(
				"MasterData");

		// initialize map with existing groups
		for (Iterator iter = plannedTaskTypeConditionSetDoc.getDocumentElement().getChildren(); iter.hasNext();) {
			YFCElement groupElement = (YFCElement) iter.next();
			if (isTraceOn()) {
				trace("considering element: " + groupElement.getString());
			}
			if (!YFCObject.equals(groupElement.getTagName(), "MasterData")) {
				// Every root child except MasterData is indexed by ConditionSetName; a repeated
				// name keeps the last element, since HashMap.put replaces the earlier one.
				getGroupMap().put(groupElement.getAttribute("ConditionSetName"), groupElement);
			}

		}
		// Dropped after indexing so MasterData never shows as a tree node.
		plannedTaskTypeConditionSetDoc.getDocumentElement().removeChild(masterDataNode);
	}

	/**
	 * Only copies ConditionName when the inserted node is a condition, which mirrors what
	 * modifyModel does for loaded nodes.
	 */
	public void prepareNodeForInsertIntoTree(YFCElement element) {
		if(element.getNodeName().equals("PlannedTaskCondition"))
		{
			element.setAttribute("ConditionName", element.getChildElement("Condition").getAttribute("ConditionName"));
		}
		
	}

	public void performActionFromTemplate(String action,
			YFCElement actionElement) {
		YFCElement currentlySelectedTreeElem = getSelectedElement();
		// The template receives the selected tree node, not actionElement; ModifyFlag from the
		// input document's root is set on that node before it is passed on.
		currentlySelectedTreeElem.setAttribute("ModifyFlag", inputDoc.getDocumentElement().getBooleanAttribute("ModifyFlag"));
		super.performActionFromTemplate(action, currentlySelectedTreeElem);

	}
	
	
	/**
	 * This method returns the array of tree actions that must always be enabled
	 * regardless of the current state of the tree
	 */
	public String[] getPersistentTreeActions() {
		return null;
	}
		
	//	     ***********************************************
	//	     ** DRAG AND DROP SOLUTION **
	//	     ***********************************************
	
	/**
	 * This method should return true/false depending on whether or not the
	 * given tree element is allowed to be dragged
	 */
	public boolean nodeCanBeDragged(YFCElement treeElement) {
		return false;
	}
	
	
	/**
	 * This method returns true/false depending on whether or not the given
	 * droppedElement can be dropped at the given position
	 */
	public boolean nodeCanBeDropped(YFCElement droppedElement, int x,
			int y) {
		return false;

	}
	
	/**
	 * Drag and drop is not supported, so there is nothing to update
	 */
	public YFCElement updateDragDropOperation(YFCElement draggedElement,
			YFCElement droppedIntoElement) {
		return null;
	}
	
	public HashMap getGroupMap() {
		return groupMap;
	}

	/**
	 * Set by handleChange to the element the sending form was opened with; the modify handlers
	 * clear it before an action and read it afterwards to learn whether an edit came back.
	 */
	YFCElement originalElement = null;
	/**
	 * Merges a form's changed attributes onto the element stored as its UIInputElem client
	 * property and, for a condition, refreshes ConditionName from the Condition child as
	 * modifyModel does. With no such property nothing is merged, but the tree is still re-sorted,
	 * since a changed SequenceNo can move a node, and re-expanded.
	 */
	public void handleChange(YCPUIChangeEvent event) {

		YFCPanel sendingForm = event.getForm();
		YFCElement changedElement = event.getElement();
		originalElement = (YFCElement) sendingForm.getClientProperty("UIInputElem");
		if (!YFCObject.isNull(originalElement)){		
			originalElement.setAttributes(changedElement
			.getAttributes());
			if(YFCObject.equals(originalElement.getNodeName(), "PlannedTaskCondition")){
				originalElement.setAttribute("ConditionName", changedElement.getChildElement("Condition", true).getAttribute("ConditionName"));
			}
			
		}		
		sortNodesBySeq(getTreeModelDocument().getDocumentElement());
		YCPTree myForm = (YCPTree) getForm();
		expandAll(myForm.treGenericTree);

	}
	
	public void handleCreate(YCPUIChangeEvent event) {
		super.handleCreate(event);
		// Re-sorting places the newly added node at its SequenceNo position; expanding keeps it
		// visible.
		sortNodesBySeq(getTreeModelDocument().getDocumentElement());
		YCPTree myForm = (YCPTree) getForm();
		expandAll(myForm.treGenericTree);
	}
	
	
	public EventHandler[] getEventHandlers() {

		// Each entry binds a component name to the handler method named here; btnCreateCondition
		// is bound to btnCreateNewConditionActionPerformed, so both names must change together.
		return new EventHandler[] {
				new EventHandler("treGenericTree", "treGenericTreeMouseClicked",
						"mouse", "mouseClicked"),
				new EventHandler("btnDeleteConditionSet", "btnDeleteConditionSetActionPerformed", "action", "actionPerformed"),		
				new EventHandler("btnCreateNew", "btnCreateNewActionPerformed", "action",
						"actionPerformed"),	
				new EventHandler("btnModify", "btnModifyActionPerformed", "action",
						"actionPerformed"),				
				new EventHandler("btnSaveAs", "btnSaveAsActionPerformed", "action",
						"actionPerformed"),				
				new EventHandler("btnCreateCondition", "btnCreateNewConditionActionPerformed", "action",
						"actionPerformed"),
				new EventHandler("btnModifyConditionSet", "btnModifyConditionSetActionPerformed", "action", "actionPerformed"),
				new EventHandler("btnDelete", "btnDeleteActionPerformed", "action", "actionPerformed")
				};
	
	}

	/**
	 * Opens the create-condition template for the selected set with its NodeKey and
	 * PlannedTaskConditionSetKey. The set's attributes map is read before the action and set on
	 * the selected node again afterwards, then the current model document is passed back to
	 * setTreeModelDocument.
	 */
	public void btnCreateNewConditionActionPerformed(ActionEvent ev) {
		YFCDocument inDoc = YFCDocument.createDocument("PlannedTaskCondition");
		YFCElement selectedElement = getSelectedElement();
		Map selectedAttrs = selectedElement.getAttributes();
		inDoc.getDocumentElement().setAttribute("NodeKey",getSelectedElement().getAttribute("NodeKey"));
		inDoc.getDocumentElement().setAttribute("PlannedTaskConditionSetKey",getSelectedElement().getAttribute("PlannedTaskConditionSetKey"));
		performActionFromTemplate("CreateNewCondition", inDoc.getDocumentElement());
		this.getSelectedElement().setAttributes(selectedAttrs);
		setTreeModelDocument(getTreeModelDocument());

	}
	
	public void btnModifyConditionSetActionPerformed(ActionEvent ev) {
		YFCDocument inDoc = YFCDocument.createDocument("PlannedTaskConditionSet");
		inDoc.getDocumentElement().setAttribute("NodeKey",getSelectedElement().getAttribute("NodeKey"));
		inDoc.getDocumentElement().setAttribute("PlannedTaskConditionSetKey",getSelectedElement().getAttribute("PlannedTaskConditionSetKey"));
		originalElement = null;
		performActionFromTemplate("ModifyConditionSet", inDoc.getDocumentElement());
		// originalElement is cleared first, so only an element handleChange saw during this
		// action is reapplied.
		if(!YFCObject.isVoid(originalElement)){
		this.getSelectedElement().setAttributes(originalElement.getAttributes());
		}
		setTreeModelDocument(getTreeModelDocument());
	}
	
	/**
	 * Same flow as the condition-set modify, but the condition is identified by its own key plus
	 * its set's key.
	 */
	public void btnModifyActionPerformed(ActionEvent ev){
		YFCDocument inDoc = YFCDocument.createDocument("PlannedTaskCondition");
		inDoc.getDocumentElement().setAttribute("NodeKey",getSelectedElement().getAttribute("NodeKey"));
		inDoc.getDocumentElement().setAttribute("PlannedTaskConditionKey",getSelectedElement().getAttribute("PlannedTaskConditionKey"));
		inDoc.getDocumentElement().setAttribute("PlannedTaskConditionSetKey",getSelectedElement().getAttribute("PlannedTaskConditionSetKey"));
		originalElement = null;
		performActionFromTemplate("Modify", inDoc.getDocumentElement());
		if(!YFCObject.isVoid(originalElement)){
			this.getSelectedElement().setAttributes(originalElement.getAttributes());
			}
		setTreeModelDocument(getTreeModelDocument());
	}
	
	public void btnDeleteActionPerformed(ActionEvent ev){
		int nResult = showDeleteDialog(false);
		// showOptionDialog returns the pressed button's index, so 0 is OK; Cancel gives 1 and
		// closing the dialog gives -1, both leaving server and tree untouched.
		if (nResult == 0) {
			YFCDocument inDoc = YFCDocument.createDocument("PlannedTaskCondition");
			inDoc.getDocumentElement().setAttributes(
					getSelectedElement().getAttributes());

			this.getForm().getFrame().post(
					"/yantra/entities/PlannedTaskCondition/delete", "", inDoc);
			// The local node is removed only after the server post returns.
			refreshAfterDelete(getSelectedElement());
		}
	}
	
	public void btnDeleteConditionSetActionPerformed(ActionEvent ev) {
		int nResult = showDeleteDialog(true);
		if (nResult == 0) {
			YFCDocument inDoc = YFCDocument.createDocument("PlannedTaskConditionSet");
			inDoc.getDocumentElement().setAttributes(
					getSelectedElement().getAttributes());

			this.getForm().getFrame().post(
					"/yantra/entities/PlannedTaskConditionSet/delete", "", inDoc);
			refreshAfterDelete(getSelectedElement());
		}
	}
	
	/**
	 * Shows a modal OK/Cancel warning with OK preselected and returns the index of the button
	 * pressed; isType true swaps in the message that the hierarchy underneath is deleted too.
	 */
	private int showDeleteDialog(boolean isType){

		Object[] options = { getString("OK"),
				getString("Cancel") };
		String sMessage = getString("Are_you_sure_you_want_to_delete_this_record");
		if(isType){
			sMessage =getString("Deleting_this_record_deletes_the_underlying_hierarchy_Proceed_with_the_delete"); 
		}
		int warn = JOptionPane.showOptionDialog(YCPUISystem.getFrame(),
				getString(sMessage), getString("Confirmation"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[0]);
		return warn;
	}
	
	/**
	 * Runs the same confirm, post and refresh steps as the two delete buttons, chosen by the
	 * selected node's name; other node types do nothing. A YFCException from a request is shown on
	 * the form instead of propagating.
	 */
	public void DELETE_Pressed() {
		try {
			if (this.getSelectedElement().getNodeName().equals("PlannedTaskConditionSet")) {
				int nResult = showDeleteDialog(true);
				if (nResult == 0) {
					YFCDocument inDoc = YFCDocument.createDocument("PlannedTaskConditionSet");
					inDoc.getDocumentElement().setAttributes(
							getSelectedElement().getAttributes());

					this.getForm().getFrame().post(
							"/yantra/entities/PlannedTaskConditionSet/delete", "", inDoc);
					refreshAfterDelete(getSelectedElement());
				}
			}
			if (this.getSelectedElement().getNodeName().equals("PlannedTaskCondition")) {
				int nResult = showDeleteDialog(false);
				if (nResult == 0) {
					YFCDocument inDoc = YFCDocument.createDocument("PlannedTaskCondition");
					inDoc.getDocumentElement().setAttributes(
							getSelectedElement().getAttributes());

					this.getForm().getFrame().post(
							"/yantra/entities/PlannedTaskCondition/delete", "", inDoc);
					refreshAfterDelete(getSelectedElement());
				}
			}
		} catch (YFCException yex){
			this.getForm().displayException(yex);
		}
	}
			
			
	/**
	 * A node still attached is detached from its parent; otherwise it is found by key, a condition
	 * among every set's children and a set among the root's children. The root is then set as the
	 * form model again so the view reflects the removal.
	 */
	public void refreshAfterDelete(YFCElement oSelectedElem)
	{
		YFCElement oParentOfSelectedElem = oSelectedElem.getParentElement();
		String sKey ="";
		YFCElement root = getTreeModelDocument().getDocumentElement();
		if((!YFCObject.isNull(oParentOfSelectedElem))){
			oParentOfSelectedElem.removeChild(oSelectedElem);
		}
		else if (YFCObject.equals(oSelectedElem.getNodeName(), "PlannedTaskCondition")){
			sKey = oSelectedElem.getAttribute("PlannedTaskConditionKey");
			for (Iterator iter = root.getChildren(); iter.hasNext();) {
				YFCElement plannedTaskConditionElem = (YFCElement) iter.next();
				for (Iterator iter2 = plannedTaskConditionElem.getChildren(); iter2.hasNext();) {
					YFCElement plannedTaskElem = (YFCElement) iter2.next();
					if(YFCObject.equals(sKey, plannedTaskElem.getAttribute("PlannedTaskConditionKey"))){
						plannedTaskConditionElem.removeChild(plannedTaskElem);
						// break ends only the inner loop, so the scan continues through the
						// remaining sets.
						break;
					}
				}
			}
		}
		else if (YFCObject.equals(oSelectedElem.getNodeName(), "PlannedTaskConditionSet")){
			sKey = oSelectedElem.getAttribute("PlannedTaskConditionSetKey");
			for (Iterator iter = root.getChildren(); iter.hasNext();) {
				YFCElement plannedTaskConditionSetElem = (YFCElement) iter.next();
				if(YFCObject.equals(sKey, plannedTaskConditionSetElem.getAttribute("PlannedTaskConditionSetKey"))){
					root.removeChild(plannedTaskConditionSetElem);
					break;
				}
			}
		}
		this.getForm().setModel(root);
		
	}
	/**
	 * Sort condition set and condition nodes based on sequence number
	 * 
	 * @param elem
	 *            Root Element of this tree behavior
	 * @return The root node
	 */
	private YFCElement sortNodesBySeq(YFCElement elem) {

		// Sorts the root's children on SequenceNo and then each child's children, two levels only,
		// matching sets and conditions after modifyModel; a null root is returned unchanged.
		final String[] sSortStr = { "SequenceNo" };
		if (elem != null) {
			elem.sortNumericChildren(sSortStr, true);
			for (Iterator itr = elem.getChildren(); itr.hasNext();) {
				YFCElement ePlannedTaskCondition = (YFCElement) itr
						.next();
				ePlannedTaskCondition.sortNumericChildren(sSortStr, true);
			}
		}
		return elem;
	}

}
