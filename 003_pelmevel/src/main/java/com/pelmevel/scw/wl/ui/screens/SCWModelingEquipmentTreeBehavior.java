/*
 * Drives an equipment modeling tree whose top node holds equipment types, each holding equipment
 * entries. Drag and drop is turned off, and the buttons offered depend on the node type and the
 * model's ModifyFlag. Each button builds a small XML request from the selected node and either
 * opens a child form, runs a template action, or posts a delete. Create events coming back are
 * grafted into the tree model, and deletes or modifies change the model in place or reload it from
 * the backend. The element passed to init is kept and reused to rebuild the tree and decide which
 * actions are offered.
 */
package com.pelmevel.scw.wl.ui.screens;

import com.pelmevel.scw.ui.screens.SCWTreeBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPTree;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class SCWModelingEquipmentTreeBehavior extends SCWTreeBehavior {

	/**
	 * Copied from the tree root's ScreenMode in init and stamped onto each element that
	 * handleCreate receives.
	 */
	private String sScreenMode = null;
	private String sNode = null;
	private String sIsStation = null; //The String to be used to determine whether the elements are stations
	
	/**
	 * Read once in init and copied as ModifyFlag into every child request; when false,
	 * DELETE_Pressed returns without doing anything.
	 */
	private boolean modifyFlag = true;  //this flag is used to keep track of whether this screen should be modifiable or not.
	/**
	 * The element given to init; its attributes are the request for reloading the tree, and its
	 * ModifyFlag is read again on each call to getActionsForTreeElement.
	 */
	YFCElement oModelElem= null;
	
	/**
	 * The argument must be a YFCElement. The tree model root is read only after super.init(m) has
	 * run, and its Description is replaced by its localized string before ScreenMode, Node and
	 * IsStation are cached.
	 */
	public void init(Object m) {
		oModelElem = (YFCElement) m;
		modifyFlag = oModelElem.getBooleanAttribute("ModifyFlag");
		super.init(m);
		YFCElement rootElement = getTreeModelDocument().getDocumentElement();
		rootElement.setAttribute("Description", getString(rootElement.getAttribute("Description")));
		sScreenMode = rootElement.getAttribute("ScreenMode");
		sNode = rootElement.getAttribute("Node");
		sIsStation = rootElement.getAttribute("IsStation");
	}
		

    /**
     * All four drag-and-drop hooks refuse or return nothing, so tree nodes cannot be moved.
     */
    public boolean nodeCanBeDropped(YFCElement droppedElement, int dropPosition, int x) {
       return false;
    }

    public boolean nodeCanBeDragged(YFCElement treeElement) {
       return false;
    }

    public YFCElement updateDragDropOperation(YFCElement droppedElement, YFCElement dropTarget) {
        return null;
    }

    public String[] getPersistentTreeActions() {
       return null;
    }

    /**
     * The buttons depend on the node name. EquipmentTypes gets only the create-type button,
     * EquipmentType gets five buttons, and any other node, such as Equipment, gets four. The
     * delete button of each of the last two is dropped when ModifyFlag is false, leaving four and
     * three.
     */
    public String[] getActionsForTreeElement(YFCElement treeNodeElement) {
		if(treeNodeElement.getNodeName().equals("EquipmentTypes")){
			String[] actions = {"btnCreateNewEquipmentType"};
			return actions;
		}
		else if(treeNodeElement.getNodeName().equals("EquipmentType")){
			if (oModelElem.getBooleanAttribute("ModifyFlag")) {
				String[] actions = {"btnCreateNew", "btnModifyEquipType", "btnEquipTypeTaskType", "btnLabelPref", "btnDeleteEquipType"};
				return actions;
			}
			else {
				String[] actions = {"btnCreateNew", "btnModifyEquipType", "btnEquipTypeTaskType", "btnLabelPref"};
				return actions;
			}
		}		
		else{
			if (oModelElem.getBooleanAttribute("ModifyFlag")) {
				String[] actions = {"btnModify", "btnSaveAs", "btnDelete", "btnEquipDeviceAssoc"};
				return actions;
			}
			else {
				String[] actions = {"btnModify", "btnSaveAs", "btnEquipDeviceAssoc"};
				return actions;
			}
		}
	}
		
	
	/**
	 * A double click on an EquipmentType opens the modify-type action with a null event. The
	 * superclass handler then runs for every click, including single clicks and clicks with
	 * nothing selected.
	 */
	public void treGenericTreeMouseClicked(MouseEvent e) {
		YFCElement selectedElement = getSelectedElement();
		if(null != selectedElement){
			if(e.getClickCount() == 2){
				if(selectedElement.getTagName().equals("EquipmentType")){
					btnModifyEquipTypeActionPerformed(null);
				}
			}
		}
		super.treGenericTreeMouseClicked(e);
	}
    
    /**
     * Binds component names to the public method names of this class by event type, so renaming a
     * handler method breaks its button without any compile error.
     */
    public YFCBehavior.EventHandler[] getEventHandlers() {	
    	return new YFCBehavior.EventHandler[] {
        	new YFCBehavior.EventHandler("treGenericTree", "treGenericTreeMouseClicked", "mouse", "mouseClicked"),
        	new YFCBehavior.EventHandler("btnCreateNewEquipmentType","btnCreateNewEquipmentTypeActionPerformed","action","actionPerformed"),
	   		new YFCBehavior.EventHandler("btnCreateNew","btnCreateNewActionPerformed","action","actionPerformed"),			
			new YFCBehavior.EventHandler("btnModify","btnModifyActionPerformed","action","actionPerformed"),
			new YFCBehavior.EventHandler("btnSaveAs","btnSaveAsActionPerformed","action","actionPerformed"),	
			new YFCBehavior.EventHandler("btnDelete","btnDeleteActionPerformed","action","actionPerformed"),
			new YFCBehavior.EventHandler("btnDeleteEquipType","btnDeleteEquipTypeActionPerformed","action","actionPerformed"),
			new YFCBehavior.EventHandler("btnEquipDeviceAssoc","btnEquipDeviceAssocActionPerformed","action","actionPerformed"),			
			new YFCBehavior.EventHandler("btnLabelPref","btnLabelPrefActionPerformed","action","actionPerformed"),
			new YFCBehavior.EventHandler("btnModifyEquipType","btnModifyEquipTypeActionPerformed","action","actionPerformed"),					
			new YFCBehavior.EventHandler("btnEquipTypeTaskType","btnEquipTypeTaskTypeActionPerformed","action","actionPerformed")
        };
    }

	/**
	 * The request carries all attributes of the selected node, which also supplies ContextNodeKey,
	 * minus its display Description, plus the cached ModifyFlag. After the template action runs,
	 * EquipTypeTaskTypes children are stripped from the types under the selection.
	 */
	public void btnCreateNewEquipmentTypeActionPerformed(ActionEvent e) {
		YFCDocument inDoc = YFCDocument.createDocument("EquipmentType");
		YFCElement selectedElement = this.getSelectedElement();
		inDoc.getDocumentElement().setAttribute("ContextNodeKey",this.getSelectedElement().getAttribute("ContextNodeKey"));
		inDoc.getDocumentElement().setAttributes(selectedElement.getAttributes());
		inDoc.getDocumentElement().removeAttribute("Description");
		inDoc.getDocumentElement().setAttribute("ModifyFlag", modifyFlag);
		getForm().getActions();
		performActionFromTemplate("CreateNewEquipmentType",inDoc.getDocumentElement());
		processNewTreeNode(selectedElement);
	}

	/**
	 * Sends only the type key and ModifyFlag. processNewTreeNode changes nothing for an
	 * EquipmentType selection because it only acts on EquipmentTypes, and updateTreeUI then
	 * reloads every type from the backend.
	 */
	public void btnModifyEquipTypeActionPerformed(ActionEvent e) {
		YFCDocument inDoc = YFCDocument.createDocument("EquipmentType");
		YFCElement selectedElement = this.getSelectedElement();
		inDoc.getDocumentElement().setAttribute("EquipmentTypeKey", selectedElement.getAttribute("EquipmentTypeKey"));
		inDoc.getDocumentElement().setAttribute("ModifyFlag", modifyFlag);
		performActionFromTemplate("ModifyEquipType",inDoc.getDocumentElement());
		processNewTreeNode(selectedElement);
		updateTreeUI();
	}
	
	/**
	 * Rebuilds the tree in place. The model element's attributes are posted to the backend's
	 * getEquipmentTreeMetaData method, every child of the current root is removed, and each child
	 * of the returned root is imported.
	 */
	private void updateTreeUI() {
		YFCDocument inDocAPI = YFCDocument.createDocument("EquipmentTypes");
		inDocAPI.getDocumentElement().setAttributes(oModelElem.getAttributes());
		YFCDocument modelDoc = getForm().getFrame().post("com.pelmevel.scw.wl.ui.backend.SCWModelingEquipmentAPI", "getEquipmentTreeMetaData", inDocAPI);
		YFCElement inRoot = this.getTreeModelDocument().getDocumentElement();
		// Remove existing data
		for (Iterator it = (Iterator) inRoot.getChildren(); it.hasNext();) {
			YFCElement child = (YFCElement) it.next();
			inRoot.removeChild(child);
		}
		// Update refreshed data
		YFCElement outRoot = modelDoc.getDocumentElement();
		for (Iterator it = (Iterator) outRoot.getChildren(); it.hasNext();) {
			YFCElement child = (YFCElement) it.next();
			inRoot.importNode(child);
		}
	}
	
	/**
	 * The selected node is cloned before the CreateNew template runs and is reselected afterwards.
	 * The tree model document is then set again, and the existing model object is passed back.
	 */
	public void btnCreateNewActionPerformed(ActionEvent e) {
		
		getScreenManager();
		
		
		YFCDocument inDoc = YFCDocument.createDocument("Equipment");
		YFCElement selectedElement = this.getSelectedElement();
		inDoc.getDocumentElement().setAttribute("ContextNodeKey", getSelectedElement().getAttribute("ContextNodeKey"));
		inDoc.getDocumentElement().setAttribute("EquipmentType",getSelectedElement().getAttribute("EquipmentType"));
		inDoc.getDocumentElement().setAttributes(selectedElement.getAttributes());
		inDoc.getDocumentElement().setAttribute("ModifyFlag", modifyFlag);
		YFCElement selectedElemDupl = (YFCElement) selectedElement.cloneNode(true);
		performActionFromTemplate("CreateNew",inDoc.getDocumentElement());
		setSelectedElement(selectedElemDupl);
		setTreeModelDocument(getTreeModelDocument());
		YCPTree myForm = (YCPTree)getForm();
	}

	/**
	 * Opens form YWMC109 as a dialog on a copy of the selected node's attributes plus ModifyFlag.
	 * The next two handlers do the same with forms YWMC105 and YCPPS104.
	 */
	public void btnEquipDeviceAssocActionPerformed(ActionEvent  e) {
		YFCDocument inDoc = YFCDocument.createDocument("Equipment");
		inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
		inDoc.getDocumentElement().setAttribute("ModifyFlag", modifyFlag);
		YFCPanel form = getForm().getFrame().newForm("YWMC109", inDoc.getDocumentElement());
		YCPScreenUtils.showDialog(getForm(), form);
	}
	
	public void btnEquipTypeTaskTypeActionPerformed(ActionEvent e) {
		YFCDocument inDoc = YFCDocument.createDocument("EquipmentType");
		inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
		inDoc.getDocumentElement().setAttribute("ModifyFlag", modifyFlag);
		YFCPanel form = getForm().getFrame().newForm("YWMC105", inDoc.getDocumentElement());
		YCPScreenUtils.showDialog(getForm(), form);

	}
	
	/**
	 * Unlike the other dialog actions, only EquipmentType and Node are copied from the selection
	 * into a LabelPreference request.
	 */
	public void btnLabelPrefActionPerformed(ActionEvent e) {
		YFCDocument inDoc = YFCDocument.createDocument("LabelPreference");
		inDoc.getDocumentElement().setAttribute("EquipmentType", getSelectedElement().getAttribute("EquipmentType"));
		inDoc.getDocumentElement().setAttribute("Node", getSelectedElement().getAttribute("Node"));
		inDoc.getDocumentElement().setAttribute("ModifyFlag", modifyFlag);
		YFCPanel form = getForm().getFrame().newForm("YCPPS104", inDoc.getDocumentElement());
		YCPScreenUtils.showDialog(getForm(), form);
	}
	
	/**
	 * The delete is posted and the tree updated only when the confirmation returns OK_OPTION. The
	 * request is the selected node's full attribute set, and the second post argument is an empty
	 * string.
	 */
	public void btnDeleteActionPerformed(ActionEvent  e) {
		
		if (showDeleteDialog(false) == JOptionPane.OK_OPTION) {
		YFCDocument inDoc = YFCDocument.createDocument("Equipment");
		inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
		getForm().getFrame().post(
			"/yantra/entities/Equipment/delete"
			,""
			,inDoc);
			refreshAfterDelete(getSelectedElement());
	}
	}
	
	/**
	 * Uses the stronger warning text because removing a type also removes the hierarchy beneath
	 * it, as that text says.
	 */
	public void btnDeleteEquipTypeActionPerformed(ActionEvent  e) {
		if (showDeleteDialog(true) == JOptionPane.OK_OPTION) {
		YFCDocument inDoc = YFCDocument.createDocument("EquipmentType");
		inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
		getForm().getFrame().post(
			"/yantra/entities/EquipmentType/delete"
			,""
			,inDoc);

		refreshAfterDelete(getSelectedElement());		
		}
	}
	
	/**
	 * When the deleted node still has a parent it is just detached. A detached node is found by
	 * key instead. For Equipment with EquipmentKey "E1", every type is scanned and the first child
	 * keyed "E1" is removed from each type; for an EquipmentType, only the first root child with a
	 * matching key is removed. The root is always reassigned as the form model afterwards.
	 */
	public void refreshAfterDelete(YFCElement oSelectedElem){
		
		YFCElement oParentOfSelectedElem=	oSelectedElem.getParentElement();
		String sKey= "";
		YFCElement oRootElement = getTreeModelDocument().getDocumentElement();
		if(!YFCObject.isNull(oParentOfSelectedElem)){
			oParentOfSelectedElem.removeChild(oSelectedElem);
		 }
		else if(YFCObject.equals(oSelectedElem.getNodeName(),"Equipment")){
			sKey= oSelectedElem.getAttribute("EquipmentKey");
			for (Iterator i = (Iterator) oRootElement.getChildren(); i.hasNext();) {
				YFCElement equipTypeElem = (YFCElement) i.next();
				for (Iterator j = (Iterator) equipTypeElem.getChildren(); j.hasNext();) {
					YFCElement equipmentElem = (YFCElement) j.next();
					if(YFCObject.equals(sKey, equipmentElem.getAttribute("EquipmentKey"))){
						equipTypeElem.removeChild(equipmentElem);
						break;
					}					
				}
			}		
		}
		else if(YFCObject.equals(oSelectedElem.getNodeName(), "EquipmentType")){
			sKey= oSelectedElem.getAttribute("EquipmentTypeKey");
			for (Iterator i = (Iterator) oRootElement.getChildren(); i.hasNext();) {
				YFCElement equipTypeElem = (YFCElement) i.next();
				if(YFCObject.equals(sKey, equipTypeElem.getAttribute("EquipmentTypeKey"))){
					oRootElement.removeChild(equipTypeElem);
					break;
				}
			}
		}
		getForm().setModel(oRootElement);			
	}
	
	/**
	 * Acts only when the given node is the EquipmentTypes root. For each type under it, the first
	 * EquipTypeTaskTypes child element, if any, is removed so task-type detail does not appear in
	 * the tree.
	 */
	public void processNewTreeNode(YFCElement selectedElement){
		if(selectedElement.getNodeName().equals("EquipmentTypes")){
			YFCIterable eroot = selectedElement.getChildren();	
			while(((Iterator) eroot).hasNext())	{
				YFCElement elemEquipType = (YFCElement)((Iterator) eroot).next();		
				if(elemEquipType.getChildElement("EquipTypeTaskTypes")!=null)
				{
					YFCNode tmpNode = elemEquipType.getChildElement("EquipTypeTaskTypes");
					elemEquipType.removeChild(tmpNode);
				}
			}
		}
	}
	/**
	 * Sets ScreenMode on the created element, empties its children, and imports it under the tree
	 * root, for a type, or under the result of getParentMenuGroupElem, for equipment. The imported
	 * copy is stored on the sending form as the UIInputElem client property. Elements with any
	 * other name are not imported.
	 */
	public void handleCreate(YCPUIChangeEvent changeEvent) {
		YFCPanel sendingForm = changeEvent.getForm();
		YFCElement eImport = null;
		YFCElement eTreeModelElem = (YFCElement) getTree().getModel().getRoot();
		YFCElement createdElement = changeEvent.getElement();
		createdElement.setAttribute("ScreenMode", sScreenMode);


		//If we are trying to import to the "Equipment Types" context, just import to top. Otherwise, 
		// we need to import to the "EquipmentType" context.
		if(createdElement.getNodeName().equals("EquipmentType"))
		{
			//The Equipment Type here is supposed to be empty. If any child element exists, then we
			//will remove all children
			for(Iterator i = (Iterator) createdElement.getChildren();i.hasNext();){
				YFCElement elemEquipTypeChild = (YFCElement)i.next();							
				createdElement.removeChild(elemEquipTypeChild);
			}

			eImport = (YFCElement)eTreeModelElem.importNode(createdElement);
			sendingForm.putClientProperty("UIInputElem", eImport);
		}
		//If we have to create an equipment, then we should know the type of equipment
		//we are trying to create.
		else if(createdElement.getNodeName().equals("Equipment"))
		{
			YFCElement eParentMenuGroupElem = getParentMenuGroupElem(eTreeModelElem,createdElement);
			if(null != eParentMenuGroupElem)
			{
				//We do not need all operation information. Remove all children.
				for(Iterator i = (Iterator) createdElement.getChildren();i.hasNext();){
					YFCElement elemEquipmentChild = (YFCElement)i.next();							
					createdElement.removeChild(elemEquipmentChild);
				}

				eImport = (YFCElement)eParentMenuGroupElem.importNode(createdElement);
				sendingForm.putClientProperty("UIInputElem", eImport);	
			}
		}	
   }
    /**
     * Returns the type element whose EquipmentType matches the created equipment's. The loop does
     * not stop at a match, so the last match wins. With types FORKLIFT and CART, equipment of type
     * CART returns the CART element; with no match, or a non-Equipment element, the created
     * element itself is returned.
     */
    public YFCElement getParentMenuGroupElem(YFCElement eTreeModelElem, YFCElement createdElement)
    {
        YFCElement elemTemp = createdElement;
        if(createdElement.getNodeName().equals("Equipment"))
        {
            String sEquipType = createdElement.getAttribute("EquipmentType");
            for(Iterator i = (Iterator) eTreeModelElem.getChildren(); i.hasNext();)
            {	
	        	YFCElement elemEquipType = (YFCElement)i.next();	
	        	if(sEquipType.equals(elemEquipType.getAttribute("EquipmentType")))
		        	elemTemp = elemEquipType;        			
            
            }
        }
	return elemTemp;
    }
	/**
	 * showOptionDialog returns the index of the chosen option, so OK, at index 0, equals
	 * JOptionPane.OK_OPTION, which is also 0. Cancel returns 1 and closing the window returns -1,
	 * and neither of these deletes anything.
	 */
	private int showDeleteDialog(boolean isType){
			Object[] options = { getString("OK"), getString("Cancel")};
			String sMessage = getString("Are_you_sure_you_want_to_delete_this_record") ;
			if (isType){
				sMessage = getString("Deleting_this_record_deletes_the_underlying_hierarchy_Proceed_with_the_delete");
			}
			// The chosen message, already localized once, is passed through getString again before
			// it is shown.
			int warn = JOptionPane.showOptionDialog(YCPUISystem.getFrame(),
				getString(sMessage),
				getString("Confirmation"),
				JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
				null, options, options[0]);
			return warn;
		}
		
		/**
		 * Pressing the Delete key does the same thing as the two delete buttons, chosen by node
		 * name. A YFCException raised by a delete is shown on the form instead of propagating.
		 * Like getActionsForTreeElement, this path deletes nothing when ModifyFlag is false.
		 */
		public void DELETE_Pressed() {
			if (!modifyFlag) {
				return;
			}
			try{
				// The checks on node type are separate ifs, not else-if, and each reads the
				// current selection afresh instead of a saved element.
				if (getSelectedElement().getNodeName().equals("Equipment")){
					if (showDeleteDialog(false) == JOptionPane.OK_OPTION) {
					YFCDocument inDoc = YFCDocument.createDocument("Equipment");
					inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
					getForm().getFrame().post(
						"/yantra/entities/Equipment/delete"
						,""
						,inDoc);
						refreshAfterDelete(getSelectedElement());
				}
				}
				if (getSelectedElement().getNodeName().equals("EquipmentType")){
					if (showDeleteDialog(true) == JOptionPane.OK_OPTION){
					YFCDocument inDoc = YFCDocument.createDocument("EquipmentType");
					inDoc.getDocumentElement().setAttributes(getSelectedElement().getAttributes());
					getForm().getFrame().post(
						"/yantra/entities/EquipmentType/delete"
						,""
						,inDoc);
						refreshAfterDelete(getSelectedElement());		
					}
				}
			}
			catch(YFCException yex){
				getForm().displayException(yex);
			}
		}
		
}
