package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPTreeBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPTree;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;

import javax.swing.JTree;

/**
 * Behavior class for SC_YCM_Associations_Tree
 *
 */
public class YCMAssociationsTreeBehavior extends YCPTreeBehavior	{
		/**
		 * These hold the category and type of the screen now open, so choosing the same pair again
		 * does not reload the target panel.
		 */
		String prevAssociationCategory = "";
		String prevAssociationType = "";
		YCPTree myForm=null;
		
	    public void setDefaults()
	    {
	    	myForm = (YCPTree)getForm();
	    	expandAll(getTree());
	    }
	    
	    /**
	    * Expand all the nodes in the Tree
	    */
	    private void expandAll(JTree tree) {
	        int row = 0;
	        // The row count is read again on every pass, because expanding a row adds its children
	        // as rows and they are then expanded too.
	        while (row < tree.getRowCount()) {
	            tree.expandRow(row);
	            row++;
	        }
	    }
	       
	    public YFCBehavior.EventHandler[] getEventHandlers()
	    {
	      return new YFCBehavior.EventHandler[] {
	        new YFCBehavior.EventHandler("treGenericTree", "treGenericTreeMouseClicked", "mouse", "mouseClicked"),    		
	        new YFCBehavior.EventHandler("treGenericTree", "treeExpansionPerformed", "treeExpansion", "treeExpanded", true),       
	        new YFCBehavior.EventHandler("treGenericTree", "treeWillExpandPerformed", "treeWillExpand", "treeWillExpand"),
	        new YFCBehavior.EventHandler("btnModify", "btnModifyActionPerformed", "action", "actionPerformed"),
	      };
	    }
	    
	    /**
	     * To modify selected association Item/Query  
	     */
	    public String[] getActionsForTreeElement(YFCElement treeNodeElement)
	    {       
	        ArrayList actionArray = new ArrayList();
	        
	        String nodeName = treeNodeElement.getNodeName();
	
	    	// Only Items and Queries nodes offer the modify action; every other node gets an empty
	    	// array.
	    	if(YFCCommon.equals(nodeName, "Items")
	    	|| YFCCommon.equals(nodeName, "Queries")) {
	    		actionArray.add("btnModify");
	    	}
	        
	        String[] actions = (String[]) actionArray.toArray(new String[0]);       
	        return actions;
	    }
	    	
	    /**
	    * @return null, there are no persistent tree actions.
	    */
		public String[] getPersistentTreeActions()
	    {
	    	return null;
	    }	 
	    
	    
	    /**
	     * Method to check if a node can be dropped into another node.
	     * @return false as no drag drop is supported in this tree.
	    */
	    public boolean nodeCanBeDropped(YFCElement droppedElement,  int x, int y) {
			return false;
	    }
	    
	    /**
	    * Method to check if a node can be dragged.
	    *  @return false as no drag/drop is supported in this tree.
	    */
	    public boolean nodeCanBeDragged(YFCElement treeElement) {
	    	return false;
	    }
	    
	    /**
	    * Method to compute UI status based on drag/drop.
	    * @return null as no drag/drop is supported in this tree.
	    */
	    public YFCElement updateDragDropOperation(YFCElement draggedElement, YFCElement droppedIntoElement)  {
			return null;
	    }
		   
	   private boolean isPreviousList(String associationCategory, String associationType){
		// Both the category and the type must match. At the start both fields are empty, so a node
		// with empty values for both counts as already shown.
		if(	YFCCommon.equals(prevAssociationCategory, associationCategory) &&
			YFCCommon.equals(prevAssociationType, associationType)
	   ) {
			return true;
		}
		return false;
	   }
	   
	   /*
	   * To launch the item or query modify screen
	   */ 
	   public void doModify()	{
	   
			YFCElement eSelected = getSelectedElement();
		
			if(eSelected == null) {
				return; // no row
			}
		
			String associationCategory = eSelected.getAttribute("AssociationCategory");
			String associationType = eSelected.getAttribute("AssociationType");
			// When modifying is not allowed, the element is marked with ModifyFlag N before it is
			// passed to the modify screen.
			if(!getAllowToModify()) {
				eSelected.setAttribute("ModifyFlag", "N");
			}

			if( !isPreviousList(associationCategory, associationType) ){
				// The old screen is cleared before the new one is placed in the shared target
				// panel.
				myForm.getTargetPanel().removeAll();	
		
				String action="ModifyItem";
				// The Queries category opens the query screen, and every other category opens the
				// item screen.
				if(YFCCommon.equals(associationCategory, "Queries")) {
					action = "ModifyQuery";
				}
				performActionFromTemplate(action, eSelected);
			
				// These are saved only after the action is started, so they always describe the
				// screen last launched.
				prevAssociationCategory = eSelected.getAttribute("AssociationCategory");
				prevAssociationType = eSelected.getAttribute("AssociationType");
			}
		}	
		   
		/**
		* For getting the modification true
		*/
		public boolean isActionInputOverridden() {
			return true;
		}
}
