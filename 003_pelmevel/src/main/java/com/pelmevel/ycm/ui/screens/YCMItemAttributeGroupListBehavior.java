package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * YCMItemAttributeGroupListBehavior is a Behavior Class for a generic list
 * showing item Attribute Group in one of the tabs for a give Product Category
 * 
 * This list does not provide for any Quick Add capabilities
 * This list is hardcoded to show all additional operations . It is hardcoded and 
 * does not depend on user acces to show these operations
 */
public class YCMItemAttributeGroupListBehavior extends YCPGenericListBehavior{
	
	YFCElement rootElement = null;
	private String sIsIncluded = null;
	private YFCXMLTableModel oTableModel = null;
	
	public void init(Object inp) throws YFCException {
		super.init(inp);
		// The localized column title is kept so cellValueEdited can recognise the Is Included
		// column by its header.
		sIsIncluded = getString("Is_Included");
		rootElement = this.getListData().getDocumentElement();
		oTableModel = (YFCXMLTableModel)this.getListTable().getModel();
	}

	protected void setListTitle(){
		setListTitle(getListData().getDocumentElement().getAttribute("Description"));
	}

	protected void massageDataFetchedFromGetData ( YFCDocument listData )
	{		
		// Sorting runs before the maximum is taken so row order follows SequenceNo, which the move
		// buttons depend on.
		sortBySequence(listData.getDocumentElement());
		setMaxSequence(listData.getDocumentElement());
	}
	
	/**
	 * getEventHandlers defines additional event handlers in additionla to those defined in
	 * YCPGenericList. In this case, it adds the handlers for Add, Move Up , Move Down etc for behaviour
	 * button action events
	 */
	public EventHandler[] getEventHandlers(){
		return new EventHandler[]{new EventHandler("tblGenericList", "tblGenericListMouseClicked", "mouse",
                "mouseClicked"),
                new EventHandler("btnCreateNew", "btnCreateNewActionPerformed",
                "action",
                "actionPerformed"),
                new EventHandler("btnModify", "btnModifyActionPerformed",
                "action",
                "actionPerformed"),
                new EventHandler("btnDelete", "btnDeleteActionPerformed", "action",
               "actionPerformed"),
                new EventHandler("btnMoveDown", "btnMoveDownActionPerformed", "action",
                "actionPerformed"),
                new EventHandler("btnMoveUp","btnMoveUpActionPerformed", "action",
                "actionPerformed")
		};		
	}
	
	/**
	 * Move Up/Move Down are enabled for rows depending on their sequence number and not on the
	 * order in document. Also, we need to show move up button only if row selected is not at the minimum
	 * sequence number. similarly we need to show move down button only if row selected is not at the maximum
	 * sequence number.
	 */
	public String[] getTableRowSelectedActions() {
		ArrayList actions = null;
		// When everything is inherited, rows can only be opened, not created, deleted or
		// reordered.
		if(getListData().getDocumentElement().getBooleanAttribute("IsInheritingAll")) {
			return new String[] {"btnModify"};
		}		
		else  {
			if (!canElementBeDeleted(getTableSelectedElement())) {
				actions = new ArrayList();
				actions.add("btnCreateNew");
				actions.add("btnModify");
			} else {
				actions = new ArrayList();
				actions.add("btnCreateNew");
				actions.add("btnModify");
				actions.add("btnDelete");
			}
			ArrayList otherActions = getOtherActions(getTableSelectedElement());
			if (otherActions != null) {
				actions.addAll(otherActions);
			}
		}	
		// Never reached with an empty list here, since the branch above always adds at least two
		// actions.
		if(actions.size() == 0) {
			return null;
		} else {
			return (String[])actions.toArray(new String[0]);
		}
	}
	public boolean canElementBeDeleted(YFCElement inElement) {
        if (null == inElement) {
        	return false;
        }
        boolean canBeDeleted;
        canBeDeleted = !scrnMgr.isRecordPermanent(inElement);
        // Inherited or overridden groups are not deleted from this list.
        if(canBeDeleted && inElement.getBooleanAttribute("IsInherited")) {
        	canBeDeleted = false;
        }
        if(canBeDeleted && inElement.getBooleanAttribute("IsOverridden")) {
        	canBeDeleted = false;
        }
        return canBeDeleted;
    }
	private ArrayList getOtherActions(YFCElement element) {
		ArrayList actions = null;
		if( YFCObject.isNull( element ) ){
			return actions;
		}
		if( hasSiblings( element ) ){
			String keyAttribute = "ItemAttributeGroupID";
			
			String key = element.getAttribute( keyAttribute );
			actions = new ArrayList();
			int sequence = element.getIntAttribute( "SequenceNo" );
			int highest = 0;
			int lowest = Integer.MAX_VALUE;
			
			YFCElement parent = element.getParentElement();
			Iterator children = parent.getChildren();
			while( children.hasNext() ){
				YFCElement child = (YFCElement) children.next();
				String childKey = child.getAttribute( keyAttribute );
				// Siblings are matched by ItemAttributeGroupID, so rows sharing an ID are skipped
				// as if they were the selected row.
				if( childKey.equals( key ) ) {
					//skip the same element but process every other element
					continue;
				}
				int childSequence = child.getIntAttribute( "SequenceNo" );
				if( childSequence > highest ){
					highest = childSequence; 
				}

				if( childSequence < lowest ){
					lowest = childSequence;
				}
			}	
			
			// Strictly below every other sequence means first, so only Move Down; above all means
			// last; ties or middle rows get both.
			if( sequence < lowest ){
				actions.add("btnMoveDown");
			}else if( sequence > highest  ){
				actions.add("btnMoveUp");
			}else{
				actions.add("btnMoveDown");
				actions.add("btnMoveUp");				
			}
			
		}
		return actions;
	}
	
	private boolean hasSiblings( YFCElement element ){
		// A lone row gets no move actions.
		if( ( null == element.getPreviousSiblingElement() ) && ( null == element.getNextSiblingElement() ) ){
			return false;
		}
		return true;
	}
	
	public String[] getNoTableRowSelectedActions() {
		String[] actions =  { "btnCreateNew" };
		if(getListData().getDocumentElement().getBooleanAttribute("IsInheritingAll")) {
			actions =  new String[0];
		}
		return actions;
	}
	public String[] getReadOnlyTableRowSelectedActions() {
		String[] actions =  { "btnModify" };
		return actions;
	}
	public void btnMoveUpActionPerformed( ActionEvent evt ) {
		YFCElement selected = getTableSelectedElement();
		if( YFCObject.isNull( selected ) ){
			return;
		}
		
		int sequence = selected.getIntAttribute( "SequenceNo" );
		// Rows are sorted by SequenceNo, so the previous sibling holds the next lower sequence;
		// the two swap numbers.
		YFCElement swap = selected.getPreviousSiblingElement();
		int swapSeq = -1;
		if( swap != null ){
			swapSeq = swap.getIntAttribute( "SequenceNo" );
			swap.setIntAttribute( "SequenceNo", sequence );
		}else{
			//No more change - top of the list
			//make it one less than minimum sequence number but not less than zero
			swapSeq = sequence-1;
			// At the top the sequence is lowered by one but kept at zero or more, e.g. 1 becomes 0
			// and 0 stays 0.
			if( swapSeq < 1 ){
				swapSeq = 0;
			}
		}
		selected.setIntAttribute( "SequenceNo", swapSeq );
		
		//Now move the selected before swap.
		if( swap != null ){
			selected.getParentElement().insertBefore( selected, swap );
		}
	}

	public void btnMoveDownActionPerformed( ActionEvent evt ) {
		YFCElement selected = getTableSelectedElement();
		if( YFCObject.isNull( selected ) ){
			return;
		}
		
		int sequence = selected.getIntAttribute( "SequenceNo" );
		YFCElement swap = selected.getNextSiblingElement();
		int swapSeq = -1;
		if( swap != null ){
			swapSeq = swap.getIntAttribute( "SequenceNo" );
			swap.setIntAttribute( "SequenceNo", sequence );
		}else{
			//No more change - end of the list
			//make it one more than maximum sequence number
			swapSeq = sequence+1;
		}
		selected.setIntAttribute( "SequenceNo", swapSeq );
		// Puts the next sibling before the selected row; nothing moves when there is no next
		// sibling.
		if( swap != null ){
			selected.getParentElement().insertBefore( swap, selected );
		}
	}

	public void doDelete() {
		super.doDelete();
	}
	public void doCreateNew() {
		// MaxSequenceNo is refreshed before creating so the new group's default sequence follows
		// the current last one.
		setMaxSequence(getListData().getDocumentElement());
		refreshInputDoc(getListData());
		super.doCreateNew();
		sortBySequence(getListData().getDocumentElement());
	}
	
	private void setMaxSequence(YFCElement node){
		// Starts at -1 so an empty list gives MaxSequenceNo -1 and the first new group gets 0.
		int max = -1;
		Iterator children = node.getChildren();
		while( children.hasNext() ){
			YFCElement child = (YFCElement)children.next();
			if( !YFCCommon.equals( child.getNodeName(), "ItemAttributeGroup" ) ){
				//Seems not our concern
				continue;
			}
			int sequence = child.getIntAttribute("SequenceNo");
			if( sequence > max ){
				max = sequence;
			}
		}
		node.setIntAttribute("MaxSequenceNo", max);
	}
	
	private void sortBySequence(YFCElement node){
		if(node.hasChildNodes()) {
			node.sortNumericChildren(new String[]{"SequenceNo"});
		}
	}
	public boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue) {
		boolean retVal = super.cellValueEdited(rowElement, row, col, newValue);
		// The IsIncluded attribute is only updated when the superclass accepts the edit.
		if(!retVal) {
			return retVal;
		}
		String sColumnName = oTableModel.getColumnName(col);
		if(sColumnName.equals(sIsIncluded)) {
			rowElement.setAttribute("IsIncluded", newValue);
		}
		return retVal;
	}
}
