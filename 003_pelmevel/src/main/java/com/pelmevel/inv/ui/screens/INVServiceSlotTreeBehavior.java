/*
 * Drives the service slot group tree. Each ServiceSlot carries a label in ServiceSlotDescWithTime,
 * built from the description followed by the start and end time in parentheses. Labels are rebuilt
 * for every slot when data is set, for the double-clicked slot, for each inserted node and for
 * each child returned by an expansion fetch. The tree offers actions by node type, refuses drag
 * and drop, and Save As first removes every ServiceSlot from the tree model.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPExpandOnDemandTreeBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/**
 *
 * The Class INVServiceSlotTreeBehavior provides the behavior of the service slot tree.
 *
 */
public class INVServiceSlotTreeBehavior extends YCPExpandOnDemandTreeBehavior  {

	/**
	 * Only the list root and slot nodes get actions; any other node name returns null.
	 */
	public String[] getActionsForTreeElement(YFCElement treeNodeElement) {
		String[] actions = null;
		String nodeName = treeNodeElement.getNodeName();
		if (nodeName.equals("ServiceSlotList")) {
			String[] actionNames = {"btnCreateNew"};
			actions=actionNames;
		} else if (nodeName.equals("ServiceSlot")) {
			String[] actionNames = {"btnCreateNew","btnModify","btnDelete"};
			actions=actionNames;
		} 
		return actions;
	}

	public String[] getPersistentTreeActions(){
		return null;
	}

	/**
	 * Both drag checks return false and the drop update returns null, so nodes cannot be moved
	 * within the tree.
	 */
	public boolean nodeCanBeDragged(YFCElement treeElement){
		return false;
	}

	public boolean nodeCanBeDropped(YFCElement droppedElement, int x, int y){
		return false;
	}

	public void setData(){
		// Labels are written into the tree model before the base setData runs.
		createNewLabelAttribute();
		super.setData();
	}
	
	public void processDoubleClick()
	{
		YFCElement elem = (YFCElement) getTree().getLastSelectedPathComponent();
		// Empty selections and non-slot nodes are ignored. For a slot, the label is refreshed
		// after the base double-click handling.
		if(YFCObject.isVoid(elem))
		{
			return;
		}
		if(!YFCObject.equals(elem.getNodeName(),"ServiceSlot")){
			return;
		}
		super.processDoubleClick();
		createNewLabelAttribute(elem);
	}

	public YFCElement updateDragDropOperation (YFCElement draggedElement, YFCElement droppedIntoElement){
		return null;
	}

	public void setDefaults(){
		YFCDocument treeModelDocument = getTreeModelDocument();
		YFCElement treeModelElement = treeModelDocument.getDocumentElement();
		YFCElement inputElem = getInputElement();

		String serviceSlotGroupDesc = inputElem.getAttribute("ServiceSlotGroupDesc");

		// The root label falls back from the description to ServiceSlotGroupId, and then to the
		// localized new-slot text when both are void.
		if(YFCCommon.isVoid(serviceSlotGroupDesc)){
			serviceSlotGroupDesc = inputElem.getAttribute("ServiceSlotGroupId");
			if(YFCObject.isVoid(serviceSlotGroupDesc)){
				serviceSlotGroupDesc = getString("<New_Service_Slot>");
			}
		}
		treeModelElement.setAttribute("ServiceSlotGroupDesc", serviceSlotGroupDesc);
	}
	
	public void createNewLabelAttribute(YFCElement elem){
		String serviceSlotDesc = elem.getAttribute("ServiceSlotDesc");
		String startTime = elem.getAttribute("StartTime");
		String endTime = elem.getAttribute("EndTime");
		// For example, ServiceSlotDesc Morning with StartTime 08:00 and EndTime 12:00 gives
		// "Morning (08:00 - 12:00)".
		serviceSlotDesc = serviceSlotDesc + " (" + startTime + " - "+ endTime+")";
		elem.setAttribute("ServiceSlotDescWithTime",serviceSlotDesc);
	}
	
	public void prepareNodeForInsertIntoTree(YFCElement element)
	{
		String serviceSlotDesc = element.getAttribute("ServiceSlotDesc");
		String startTime = element.getAttribute("StartTime");
		String endTime = element.getAttribute("EndTime");
		serviceSlotDesc = serviceSlotDesc + " (" + startTime + " - "+ endTime+")";
		element.setAttribute("ServiceSlotDescWithTime",serviceSlotDesc);
	}

	public void createNewLabelAttribute(){
		YFCDocument treeModelDocument = getTreeModelDocument();
		YFCElement treeModelElement = treeModelDocument.getDocumentElement();
		YFCNodeList oNodeList = treeModelElement.getElementsByTagName("ServiceSlot");
		int iLength = oNodeList.getLength();
		for (int i=0;i<iLength;i++) {
			YFCElement oNode = (YFCElement)oNodeList.item(i);
			String serviceSlotDesc = oNode.getAttribute("ServiceSlotDesc");
			String startTime = oNode.getAttribute("StartTime");
			String endTime = oNode.getAttribute("EndTime");
			serviceSlotDesc = serviceSlotDesc + " (" + startTime + " - "+ endTime+")";
			oNode.setAttribute("ServiceSlotDescWithTime",serviceSlotDesc);
		}
	}
	public YFCDocument getChildList(YFCDocument document)
			throws YFCException
	{
		YFCDocument outDoc = super.getChildList(document);
		YFCElement modeldoc = outDoc.getDocumentElement();
		// Only direct children of the returned root are labelled, and this happens before the
		// document is handed back.
		for(Iterator iterator = (Iterator) modeldoc.getChildren(); iterator.hasNext();){
			YFCElement slotelem = (YFCElement) iterator.next();
			String serviceSlotDesc = slotelem.getAttribute("ServiceSlotDesc");
			String startTime = slotelem.getAttribute("StartTime");
			String endTime = slotelem.getAttribute("EndTime");
			serviceSlotDesc = serviceSlotDesc + " (" + startTime + " - "+ endTime+")";
			slotelem.setAttribute("ServiceSlotDescWithTime",serviceSlotDesc);
		}
		return outDoc;
	}

	@Override
	public void btnSaveAsActionPerformed(ActionEvent ev) {
		YFCElement treeModelElement = getTreeModelDocument().getDocumentElement();
		// All slots are removed from the tree model, so the base Save As runs on a tree model
		// without any ServiceSlot.
		YFCNodeList oNodeList = treeModelElement.getElementsByTagName("ServiceSlot");
		int iLength = oNodeList.getLength();
		// Removed from the end so the remaining indexes stay valid.
		for (int i=iLength-1;i>=0;i--) {
			YFCElement oNode = (YFCElement)oNodeList.item(i);
			oNode.getParentNode().removeChild(oNode);
		}
		super.btnSaveAsActionPerformed(ev);
	}

	public boolean confirmDeleteAction(){
		// Deleting asks for confirmation with a warning that the child slots are deleted too,
		// instead of the base confirmation text.
		return super.confirmDeleteAction("All_Child_Slots_Will_Also_Be_Deleted_._Are_You_Sure_You_Want_To_Continue");
	}



}
