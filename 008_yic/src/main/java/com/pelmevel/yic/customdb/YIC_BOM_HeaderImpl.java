/*
 * Saves a bill-of-materials header with its lines, messages and properties, and renders the header
 * as a ConfiguratorBOM XML element. updateAllObjects writes the header first. It then walks the
 * lines, recursing into child lines and their properties through updateChildLines and
 * updateBOMProperty. Lines not marked Modify or Create are queued, and each queue is deleted with
 * one IN query per table. getBOMXml groups lines by parent key into the bomLineMap field, then
 * descends from the root group to emit nested LineItem elements with property children. The
 * message list feeds both the XML messages and hasErrors.
 */
package com.pelmevel.yic.customdb;

import com.pelmevel.shared.dbclasses.YIC_BOM_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YIC_BOM_LineDBHome;
import com.pelmevel.shared.dbclasses.YIC_BOM_MessageDBHome;
import com.pelmevel.shared.dbclasses.YIC_BOM_PropertyDBHome;
import com.pelmevel.shared.dbi.YIC_BOM_Header;
import com.pelmevel.shared.dbi.YIC_BOM_Line;
import com.pelmevel.shared.dbi.YIC_BOM_Message;
import com.pelmevel.shared.dbi.YIC_BOM_Property;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yic.business.BomLineComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YIC_BOM_HeaderImpl extends YIC_BOM_Header {
	/**
	 * Lines grouped by Parent_Line_Key, with root lines under the null key, which HashMap permits;
	 * built by createBOMLineMap and kept between calls.
	 */
	private  Map<String, ArrayList<YIC_BOM_Line>> bomLineMap = null;
	/**
	 * Update all objects.
	 * 
	 * @param oEnv the environment object
	 * @param bResetObject whether to reset the object from the db
	 */
	public void updateAllObjects(YFSContext oEnv, boolean bResetObject) {

		// Perform a reset from the database if required
		if (bResetObject) {
			// Reset happens before the insert and update so they act on the reset state.
			reset();
		}

		// If this is a new record, insert it
		if (isNewRecord()) {
			// A new record is inserted and then still goes through the update call below.
			YIC_BOM_HeaderDBHome.getInstance().insert(oEnv, this);
		}

		// Perform updates against database
		YIC_BOM_HeaderDBHome.getInstance().update(oEnv, this);
				
		
						
		
		
		// Perform updates against database
		List colBomLineList = getBOMLineList();
		if (colBomLineList != null) {
			Iterator i = colBomLineList.iterator();
			while (i.hasNext()) {
				YIC_BOM_Line oBomLine =	(YIC_BOM_Line)i.next();
				
				// If the item is not marked for modify or create, queue it for deletion
				if ( !YFCObject.equals(oBomLine.getDBAction(),"Modify") &&
					 !YFCObject.equals(oBomLine.getDBAction(),"Create")	) {
					// A line whose DBAction is neither Modify nor Create moves to the deletion
					// queue; removing it through the iterator avoids a
					// ConcurrentModificationException on the live list.
					getDeletedBOMLineList().add(oBomLine);
					i.remove();
					continue;
				}
				
				// With a reset, the line is only reset and nothing is written for it, but its
				// children are still visited below.
				if (bResetObject) {
					oBomLine.reset();
				}
				else {
					if (oBomLine.isNewRecord()) {
						// New lines get this header's key before insert so the row links back to
						// the header.
						oBomLine.setBOM_Header_Key(this.getBOM_Header_Key());
						YIC_BOM_LineDBHome.getInstance().insert(oEnv, oBomLine);
					} else if (oBomLine.hasChanged()) {
						YIC_BOM_LineDBHome.getInstance().update(oEnv, oBomLine);
					}
				}
				
				
				
				// Update the child lines
				updateChildLines(oEnv,bResetObject,oBomLine);
			}
		}

	// Runs after the line loop because updateChildLines also adds child lines to this same queue,
	// so one delete covers every level.
	List colDeletedBomLineList = getDeletedBOMLineList();
	
	
	if (colDeletedBomLineList != null && colDeletedBomLineList.size() >= 1) {
		

		
		// Delete the queued BOM lines.
		PLTQueryBuilder q = (PLTQueryBuilder)(new PLTQueryBuilder());

		q.appendWHERE();
		String[] bomLineKeyList = new String[ colDeletedBomLineList.size() + 1 ];
		int count = 0;
		for (Iterator i = colDeletedBomLineList.iterator(); i.hasNext();) {
			YIC_BOM_Line oBomLine = (YIC_BOM_Line) i.next();
			bomLineKeyList[count++] = oBomLine.getBOM_Line_Key();
			// Each queued line is removed once its key is taken, so a later call does not delete
			// it again.
			i.remove();
		}	
		// All collected keys go into one IN clause on the column resolved for BOMLineKey, so the
		// delete is a single statement.
		q.appendStringForIN(YIC_BOM_LineDBHome.getInstance(), YIC_BOM_LineDBHome.getInstance().getColumnName("BOMLineKey") , bomLineKeyList);	
		YIC_BOM_LineDBHome.getInstance().deleteWithWhere(oEnv, q);
		
		
	
		
	}	


		// Perform updates against database
	List colBOMMessageList = null;
	// Messages are written only when the message list is already loaded; otherwise the null check
	// below skips this step.
	if (isBOMMessageListLoaded()) {
		colBOMMessageList = getBOMMessageList();
	}
	if (colBOMMessageList != null) {
		Iterator i = colBOMMessageList.iterator();
		while (i.hasNext()) {
			YIC_BOM_Message oMsg =	(YIC_BOM_Message)i.next();
			if (bResetObject) {
				oMsg.reset();
			}
			else {
				if (oMsg.isNewRecord()) {
					oMsg.setBOM_Header_Key(this.getBOM_Header_Key());
					YIC_BOM_MessageDBHome.getInstance().insert(oEnv, oMsg);
				} else if (oMsg.hasChanged()) {
					YIC_BOM_MessageDBHome.getInstance().update(oEnv, oMsg);
				}
			}
		}
	}
	
	// This method never adds messages to the deleted-message queue; it only drains whatever the
	// queue holds.
	List colDeletedBomMsgList = getDeletedBOMMessageList();
	if (colDeletedBomMsgList != null && colDeletedBomMsgList.size() >= 1) {
		
		// Delete the queued BOM messages.
		PLTQueryBuilder q = (PLTQueryBuilder)(new PLTQueryBuilder());

		q.appendWHERE();
		String[] bomMsgKeyList = new String[ colDeletedBomMsgList.size() + 1 ];
		int count = 0;
		for (Iterator i = colDeletedBomMsgList.iterator(); i.hasNext();) {
			YIC_BOM_Message oMsg = (YIC_BOM_Message) i.next();
			bomMsgKeyList[count++] = oMsg.getBOM_Message_Key();
			i.remove();
		}	
		q.appendStringForIN(YIC_BOM_MessageDBHome.getInstance(), YIC_BOM_MessageDBHome.getInstance().getColumnName("BOMMessageKey") , bomMsgKeyList);	
		YIC_BOM_MessageDBHome.getInstance().deleteWithWhere(oEnv, q);
		
	}
	
	
	
			// Perform updates against database
	List colBOMPropertyList = null;
	// Header-level properties are written only when loaded and, unlike the per-line properties in
	// updateBOMProperty, are not filtered by DBAction.
	if (isBOMPropertyListLoaded()) {
		colBOMPropertyList = getBOMPropertyList();
		
	}
	if (colBOMPropertyList != null) {
		Iterator i = colBOMPropertyList.iterator();
		while (i.hasNext()) {
			YIC_BOM_Property oProp =	(YIC_BOM_Property)i.next();
			if (bResetObject) {
				oProp.reset();
			}
			else {
				if (oProp.isNewRecord()) {
					oProp.setBOM_Header_Key(this.getBOM_Header_Key());
					YIC_BOM_PropertyDBHome.getInstance().insert(oEnv, oProp);
				} else if (oProp.hasChanged()) {
					YIC_BOM_PropertyDBHome.getInstance().update(oEnv, oProp);
				}
			}
		}
	}
	
	List colDeletedBomPropList = getDeletedBOMPropertyList();
	// Same single IN-clause delete as for lines, keyed by the BOMPropertyKey column.
	if (colDeletedBomPropList != null && colDeletedBomPropList.size() >= 1 ) {
		
		// Delete the queued BOM properties.
		PLTQueryBuilder q = (PLTQueryBuilder)(new PLTQueryBuilder());

		q.appendWHERE();
		String[] bomPropKeyList = new String[ colDeletedBomPropList.size() + 1 ];
		int count = 0;
		for (Iterator i = colDeletedBomPropList.iterator(); i.hasNext();) {
			YIC_BOM_Property oProp = (YIC_BOM_Property) i.next();
			bomPropKeyList[count++] = oProp.getBOM_Property_Key();
			i.remove();
		}	
		q.appendStringForIN(YIC_BOM_PropertyDBHome.getInstance(), YIC_BOM_PropertyDBHome.getInstance().getColumnName("BOMPropertyKey") , bomPropKeyList);	
		YIC_BOM_PropertyDBHome.getInstance().deleteWithWhere(oEnv, q);
		
	
		
	}
	
	}
	/*
 	 * update child tables
 	 */
	private void updateChildLines(YFSContext oEnv , boolean bResetObject,YIC_BOM_Line oBomLine){
		
		// Handles one level of children like the top-level loop: it filters by DBAction into the
		// header's deleted-line queue, then resets or writes each kept child. Next it handles that
		// child's properties and descends depth-first.
		List colChildBomLineList = oBomLine.getChildBOMLineList();
		if (colChildBomLineList != null) {
			Iterator i = colChildBomLineList.iterator();
			while (i.hasNext()) {
				YIC_BOM_Line oChildBomLine =	(YIC_BOM_Line)i.next();
				
				/*	if the line is not marked for modify or create,
				 *  place it in the deletion queue.
				 */
				if ( !YFCObject.equals(oChildBomLine.getDBAction(),"Modify") &&
					 !YFCObject.equals(oChildBomLine.getDBAction(),"Create")	) {
					getDeletedBOMLineList().add(oChildBomLine);
					i.remove();
					continue;
				}
				
				if (bResetObject) {
					oChildBomLine.reset();
				}
				else {
					if (oChildBomLine.isNewRecord()) {
						// Child lines also carry the header key, not only their parent line's key.
						oChildBomLine.setBOM_Header_Key(this.getBOM_Header_Key());
						YIC_BOM_LineDBHome.getInstance().insert(oEnv, oChildBomLine);
					} else if (oChildBomLine.hasChanged()) {
						YIC_BOM_LineDBHome.getInstance().update(oEnv, oChildBomLine);
					}
				}
				
				//	recursively update child tables
				updateBOMProperty(oEnv,bResetObject,oChildBomLine);
				
				// Recursion stops at a child with no children of its own.
				if(!YFCObject.isVoid(oChildBomLine.getChildBOMLineList())){
					updateChildLines(oEnv,bResetObject,oChildBomLine);
				}
				
			}
		}
		
	}
	
	/**
	 * update Property Table
	 */
	
	private void updateBOMProperty(YFSContext oEnv , boolean bResetObject,YIC_BOM_Line oChildBomLine){
		
		// Properties not marked Modify or Create move to that line's own deleted-property queue;
		// the rest are reset, or inserted or updated.
		List colBOMPropertyList = null;
		colBOMPropertyList = oChildBomLine.getBOMPropertyList();

		if (colBOMPropertyList != null) {
			Iterator j = colBOMPropertyList.iterator();
			while (j.hasNext()) {
				YIC_BOM_Property oProp =	(YIC_BOM_Property)j.next();
				
				// if the property is not marked for modify or create, move it to the deletion queue
				if (	!YFCObject.equals(oProp.getDBAction(),"Modify") &&
						!YFCObject.equals(oProp.getDBAction(),"Create") ){
					oChildBomLine.getDeletedBOMPropertyList().add(oProp);
					j.remove();
					continue;
				}
				
			
				
				if (bResetObject) {
					oProp.reset();
				}
				else {
					if (oProp.isNewRecord()) {
						// New properties are stamped with the header key before insert.
						oProp.setBOM_Header_Key(this.getBOM_Header_Key());
						YIC_BOM_PropertyDBHome.getInstance().insert(oEnv, oProp);
					} else if (oProp.hasChanged()) {
						YIC_BOM_PropertyDBHome.getInstance().update(oEnv, oProp);
					}
				}
			}
		}
		
		
// Unlike the header's queues, these properties are deleted one at a time through deleteRecursive
// and dropped from the queue, which is empty afterwards.
List colDeletedBomPropList = oChildBomLine.getDeletedBOMPropertyList();
		
		if (colDeletedBomPropList != null) {
			Iterator j = colDeletedBomPropList.iterator();
			while (j.hasNext()) {
				YIC_BOM_Property oProp =	(YIC_BOM_Property)j.next();
				
			//	Delete the property recursively
				
				oProp.deleteRecursive();
				j.remove();
				
								
			}
		}
		
	}
	

	/**
	 * Returns outElem itself, not the new ConfiguratorBOM child; attributes come first, then
	 * message elements, then the line tree.
	 */
	public YFCElement getBOMXml(YFCElement outElem) {
		YFCElement bomElem = outElem.createChild("ConfiguratorBOM");
		bomElem.setAttribute("ModelName", this.getModelName());
		bomElem.setAttribute("Version", this.getVersion());
		// containerOnly is true only when Container equals Y; any other or void value gives false.
		if(!YFCObject.isVoid(this.getContainer()) && YFCObject.equals(this.getContainer(), "Y"))
		{
			bomElem.setAttribute("containerOnly", "true");
		}
		else
		{
			bomElem.setAttribute("containerOnly", "false");
		}
		if(this.hasErrors())
		{
			bomElem.setAttribute("errors", "true");
		}
		else
		{
			bomElem.setAttribute("errors", "false");
		}

		getMessagesXml(bomElem, this.getBOMMessageList());
		
		// Lines are sorted and grouped first; handleBomLines then starts from the null-key group,
		// the lines with no parent.
		createBOMLineMap(this.getBOMLineList());
		// the map stays null when the BOM has no lines
		if (bomLineMap != null) {
			handleBomLines(bomElem, bomLineMap.get(null));
		}
		return outElem;
	}
	
	/**
	 * True once any message has type error; a null or error-free list gives false.
	 */
	public boolean hasErrors(){
		 if (this.getBOMMessageList() != null) {
				Iterator<YIC_BOM_Message> iter = this.getBOMMessageList().iterator();
				while (iter.hasNext()) {
					YIC_BOM_Message oMsg =	(YIC_BOM_Message)iter.next();
					if(!YFCObject.isVoid(oMsg) && YFCObject.equals("error", oMsg.getMessageType()))
					{
						return true;
					}
				}
				return false;
			}
		 	return false;
			

	}

	/**
	 * The properties of the BOM that belong to the line with the given key.
	 */
	public ArrayList getBOMPropertiesForALine(String bomLineId) {
		// Filters the header's property list by BOM_Line_Key; the result is empty, never null,
		// when nothing matches or the list is null.
		ArrayList<YIC_BOM_Property> lineProps = new ArrayList<YIC_BOM_Property>();
		List<YIC_BOM_Property> propertyList = this.getBOMPropertyList();
		if (propertyList != null) {
			for (YIC_BOM_Property oProp : propertyList) {
				if (YFCObject.equals(bomLineId, oProp.getBOM_Line_Key())) {
					lineProps.add(oProp);
				}
			}
		}
		return lineProps;
	}

	/**
	 * Writes one message element per message, mapping name to item and text to value; a null list
	 * writes nothing.
	 */
	private void getMessagesXml(YFCElement bomElem, List<YIC_BOM_Message> messageList) {		

		if (messageList != null) {
			
			Iterator<YIC_BOM_Message> iter = messageList.iterator();
			while (iter.hasNext()) {
				YIC_BOM_Message oMsg =	(YIC_BOM_Message)iter.next();
				YFCElement msgElem = bomElem.createChild("message");
				
				msgElem.setAttribute("type", oMsg.getMessageType());
				msgElem.setAttribute("item", oMsg.getName());
				msgElem.setAttribute("value", oMsg.getMessage());
			}						
		}
	}
	
	private void createBOMLineMap(List bomLineList){
		if(!YFCObject.isVoid(bomLineList)){
			// Sorting in place with BomLineComparator fixes sibling order. Example: line A with no
			// parent and line B with parent A give the map {null: [A], A: [B]}.
			Collections.sort(bomLineList, new BomLineComparator());
			// The map is created once and kept in the field, so later calls add to the existing
			// groups.
			if(YFCObject.isVoid(bomLineMap))
			{
				bomLineMap = new HashMap<String, ArrayList<YIC_BOM_Line>>();
			}
			Iterator iter = bomLineList.iterator();
			while (iter.hasNext()) {
				YIC_BOM_Line line = (YIC_BOM_Line) iter.next();
				if(YFCObject.isVoid(bomLineMap.get(line.getParent_Line_Key())))
				{
					bomLineMap.put(line.getParent_Line_Key(), new ArrayList<YIC_BOM_Line>());
				}
				ArrayList<YIC_BOM_Line> childBomlineList = bomLineMap.get(line.getParent_Line_Key());
				childBomlineList.add(line);
			}
		}
		
	}
	
	/**
	 * Depth-first: each line's LineItem gets its property children, then its child lines are
	 * nested under it, found by the line's own key.
	 */
	private void handleBomLines(YFCElement parentElem, List bomLineList)
	{
		if(!YFCObject.isVoid(bomLineList)){
			Iterator iter = bomLineList.iterator();
			while (iter.hasNext()) {
				YIC_BOM_Line line = (YIC_BOM_Line) iter.next();
				YFCElement childBOMlineElem = getBOMLineXml(parentElem, line);
				getPropertyXml(line.getBOMPropertyList(), childBOMlineElem);
				if ( !YFCObject.isVoid(bomLineMap.get(line.getBOM_Line_Key()))){
				 handleBomLines(childBOMlineElem, bomLineMap.get(line.getBOM_Line_Key()));
				}
			}
		}
	}
	
	private void getPropertyXml(List propertyList, YFCElement childBOMlineElem) {
		if(!YFCObject.isVoid(propertyList))
		{
			
			Iterator iter = propertyList.iterator();
			while (iter.hasNext()) {
				YIC_BOM_Property prop = (YIC_BOM_Property) iter.next();
				YFCElement propElem = childBOMlineElem.createChild("property");
				
				propElem.setAttribute("name", prop.getProperty_Name());
				propElem.setAttribute("value", prop.getProperty_Value());
				String typeStr = "unknown";
				// Codes 0 to 6 map to String, double, List, int, long, bigdecimal and date; any
				// other code stays unknown.
				if(prop.getProperty_Type().longValue() == 5L)
				{
					typeStr = "bigdecimal";
				}
				else if(prop.getProperty_Type().longValue() == 3L)
				{
					typeStr = "int";
				}
				else if(prop.getProperty_Type().longValue() == 2L)
				{
					typeStr = "List";
				}
				
				else if(prop.getProperty_Type().longValue() == 4L)
				{
					typeStr = "long";
				}
				
				else if(prop.getProperty_Type().longValue() == 1L)
				{
					typeStr = "double";
				}
				
				else if(prop.getProperty_Type().longValue() == 0L )
				{
					typeStr = "String";
				}
				else if(prop.getProperty_Type().longValue() == 6L )
				{
					typeStr = "date";
				}
				propElem.setAttribute("type", typeStr);
			}
		}
		
	}
	

	private YFCElement getBOMLineXml(YFCElement parentElem, YIC_BOM_Line line) {

		YFCElement bomLineElem = parentElem.createChild("LineItem");
		
		String visible;
		if (!YFCObject.isVoid(line.getVisible()) && YFCObject.equals(line.getVisible(), "Y")){
			visible = "true";
		} else {
			visible = "false";
		}
		
		String rulePicked;
		if (!YFCObject.isVoid(line.getRulePick()) && YFCObject.equals(line.getRulePick(), "Y")){
			rulePicked = "true";
		} else {
			rulePicked = "false";
		}
		
		// Quantity is truncated to an int, so 2.5 is written as 2.
		Integer quantity = new Integer(line.getQuantity().intValue());
		String itemId = null;
		// ItemID and ItemKey both get this string, which stays null when ItemId is void.
		if (!YFCObject.isVoid(line.getItemId())){
			itemId = line.getItemId().toString();
		}
		
		bomLineElem.setAttribute("SKU",line.getSKU());
		bomLineElem.setAttribute("UOM", line.getUOM());
		bomLineElem.setAttribute("Name", line.getName());
		bomLineElem.setAttribute("Description", line.getDescription());
		bomLineElem.setAttribute("Quantity", quantity.intValue());
		bomLineElem.setAttribute("Price", line.getPrice().doubleValue());
		bomLineElem.setAttribute("ItemID", itemId);
		bomLineElem.setAttribute("ItemKey", itemId);
		bomLineElem.setAttribute("Visible", visible);
		bomLineElem.setAttribute("RulePicked", rulePicked);
		
		// A void CommerceItemKey is written as an empty attribute rather than left out.
		if(!YFCObject.isVoid(line.getCommerceItemKey())){
			bomLineElem.setAttribute("CommerceItemKey", line.getCommerceItemKey());
		}else{
			bomLineElem.setAttribute("CommerceItemKey", "");
		}
		
		
		// lockprice is set only for Y or N; any other value leaves it absent.
		if(!YFCObject.isVoid(line.getPriceLocked()) && YFCObject.equals(line.getPriceLocked(), "Y")){
			bomLineElem.setAttribute("lockprice", "true");
		}else if(YFCObject.equals(line.getPriceLocked(), "N")){
			bomLineElem.setAttribute("lockprice", "false");
		}
		
		bomLineElem.setAttribute("uevValue", line.getItemValue());
		
		
		
		return bomLineElem;
	}
	

}
