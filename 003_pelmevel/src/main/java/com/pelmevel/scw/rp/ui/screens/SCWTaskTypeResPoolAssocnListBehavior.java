/*
 * Keeps a ResourcePoolIDs summary on task type rows in a list, a comma-joined string of the IDs of
 * the row's linked resource pools. After a create, the string is built from the row's own
 * TaskTypeResourcePools children; after an edit, the pools are read again from the server by
 * TaskTypeKey and the returned record replaces the old row in place with the string attached.
 */
package com.pelmevel.scw.rp.ui.screens;

import com.pelmevel.scw.ui.screens.SCWGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCPanel;

import java.util.Iterator;

/**
 * This list behavior class is used for TASK TYPE RESOURCE POOL ASSOCIATION.
 */
public class SCWTaskTypeResPoolAssocnListBehavior extends
		SCWGenericListBehavior {
	
	
	public void handleCreate(YCPUIChangeEvent ev) {
		super.handleCreate(ev);
		settingResourcePoolId(selectedElement);
	}
	
	public void handleChange(YCPUIChangeEvent ev) {
		// The row index is saved so the same row can be selected again after its node is swapped.
		int selectedRowIndex = myForm.tblGenericList.getSelectedRow();
		YFCPanel sendingForm = ev.getForm();
		YFCElement newRecord = ev.getElement();
		
		YFCElement formElement = (YFCElement) myForm.getModel();
		selectedElement = (YFCElement) sendingForm.getClientProperty("UIInputElem");		          
		String resPoolID = modifyElement(selectedElement);
		if (YFCObject.equals(newRecord.getNodeName(), scrnMgr.getEntityName())) {
			// The edited record belongs to another document, so it is imported first; inserting
			// before the old node and then removing it keeps the row's position, and UIInputElem
			// is pointed at the new node so later changes reach it.
			YFCNode importedNewRecord = formElement.getOwnerDocument()
					.importNode(newRecord, true);
			YFCElement elemImportNode = (YFCElement) importedNewRecord;
			elemImportNode.setAttribute("ResourcePoolIDs", resPoolID);
			formElement.insertBefore(importedNewRecord, selectedElement);
			formElement.removeChild(selectedElement);
			sendingForm.putClientProperty("UIInputElem", importedNewRecord);
			setTotalRecords(0);
			myForm.tblGenericList.changeSelection(selectedRowIndex, 0, false, false);
			selectedElement = getTableSelectedElement();
		}
	}
	
	/**
	 * Each ID goes in front of the string built so far, so pools P1, P2, P3 give "P3,P2,P1", and
	 * no pools give an empty string. It reads from elem but writes to selectedElement, which
	 * handleCreate passes as elem.
	 */
	private void settingResourcePoolId(YFCElement elem) {
		YFCElement eTaskTypeResourcePools = elem.getChildElement("TaskTypeResourcePools");
		String sResPoolId="";
		for(Iterator iter = eTaskTypeResourcePools.getChildren();iter.hasNext();) {
			YFCElement elemTaskTypeResourcePool = (YFCElement) iter.next();
			if(YFCObject.isVoid(sResPoolId)) {
				sResPoolId = elemTaskTypeResourcePool.getChildElement("ResourcePool").getAttribute("ResourcePoolId");
			} else {
				sResPoolId = elemTaskTypeResourcePool.getChildElement("ResourcePool").getAttribute("ResourcePoolId")+","+sResPoolId	;
			}
		}
		selectedElement.setAttribute("ResourcePoolIDs", sResPoolId);	
	}
	
	/**
	 * Lists the task type's pools from the server by TaskTypeKey and joins their IDs in the same
	 * reversed order as settingResourcePoolId.
	 */
	private String modifyElement(YFCElement elem) {
		String sResPoolId="";
		String sTaskTypeKey = elem.getAttribute("TaskTypeKey");
		YFCDocument inputDoc = YFCDocument.createDocument("TaskTypeResourcePool");
		YFCElement inputElem = inputDoc.getDocumentElement();
		inputElem.setAttribute("TaskTypeKey",sTaskTypeKey);
		YFCDocument taskTypeResourcePoolDoc = this.getForm().getFrame().post(
				  "/yantra/entities/TaskTypeResourcePool/list", "", inputDoc);
		YFCElement elemTaskTypeResourcePool = taskTypeResourcePoolDoc.getDocumentElement();
		for(Iterator iter = elemTaskTypeResourcePool.getChildren(); iter.hasNext();) {
			YFCElement elemTaskTypeResPool = (YFCElement) iter.next();
			YFCElement elemResPool = elemTaskTypeResPool.getChildElement("ResourcePool");
			if(YFCObject.isVoid(sResPoolId)) {
				sResPoolId = elemResPool.getAttribute("ResourcePoolId");	
			} else {
				sResPoolId = elemResPool.getAttribute("ResourcePoolId")+","+sResPoolId;
			}
		}
		return sResPoolId;	
	}
	
}
