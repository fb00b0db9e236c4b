/*
 * Drives a list screen of item attributes held as one flat XML element whose children carry a
 * SequenceNo. Fetched data is sorted by SequenceNo, and the move buttons swap sequence numbers
 * with a neighbouring node and reorder the nodes to match. Which buttons a selected row enables
 * depends on where its sequence sits among its siblings. The add/remove button opens a
 * subscription popup with this behavior registered as its listener, and handleChange merges the
 * popup's selection back into the list document, renumbers it and sets the model again.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

/*
 * List behavior for item attributes: lets the user pick attributes through a
 * subscription popup and reorder them by sequence number.
*/

public class YCMItemAttributeListBehavior extends YCPGenericListBehavior{

  /**
   * The title comes from the Description attribute on the root of the list document.
   */
  protected void setListTitle() {
	setListTitle(getListData().getDocumentElement().getAttribute("Description"));  
  }
  
  /**
   * Sorting here puts the rows in SequenceNo order, so the adjacent sibling node that the move
   * handlers swap with is also the adjacent row on screen.
   */
  protected void massageDataFetchedFromGetData(YFCDocument listData) {
	 // Assuming that list data is single level XML	  
	sortBySequence(listData.getDocumentElement()); 
  }  
  
  /**
   * Each entry binds a component name to a handler method on this class, giving the listener type
   * and the listener method that triggers it.
   */
  public YFCBehavior.EventHandler[] getEventHandlers() {
	return new YFCBehavior.EventHandler[] {new YFCBehavior.EventHandler("tblGenericList",
		"tblGenericListMouseClicked", "mouse",
		"mouseClicked"), new YFCBehavior.EventHandler("btnMoveDown",
		"btnMoveDownActionPerformed", "action",
		"actionPerformed"), new YFCBehavior.EventHandler(
		"btnMoveUp", "btnMoveUpActionPerformed",
		"action", "actionPerformed"), 
		new YFCBehavior.EventHandler("btnAddRemove", "btnAddRemoveActionPerformed",
				"action", "actionPerformed")};			
	}	
  
	public void btnAddRemoveActionPerformed(ActionEvent ev)             
    throws YFCException                                              
	{   
		// Invoking subscribe popup
		
		YFCElement inputElem = getListData().getDocumentElement();
		// The list root itself is the popup input, so these attributes are written onto the list
		// data root.
		inputElem.setAttribute("SubscriptionFormToOpen", "YCM00104");
		inputElem.setAttribute("MasterListRootNodeName", "ItemAttributes");
		
  		YFCPanel popupSubscriptionList = 
  			YCPUISystem.getFrame().newForm("YCM00103", inputElem);

		// Storing this behavior as UIChangeListener is what lets the popup report its selection
		// back through handleChange and handleCreate.
		popupSubscriptionList.putClientProperty("UIInputElem", 
			inputElem);
		popupSubscriptionList.putClientProperty("UIChangeListener", 
			this);
		YCPUISystem.getFrame().showDialog(popupSubscriptionList);
	  	
      
	}   	

    /**
     * Swaps SequenceNo with the previous sibling element and moves the node in front of it. For
     * example, if the selected row has 3 and the previous row has 2, the selected row becomes 2
     * and the previous row becomes 3. With no previous sibling, the sequence drops by one but
     * never below 0 (1 gives 0, 0 stays 0).
     */
    public void btnMoveUpActionPerformed(ActionEvent e) {                                                                
    	YFCElement selected = getTableSelectedElement();
    	if( YFCObject.isNull(selected) ) {
    		return;
    	}
    	// Read before any write because the neighbour is given this value.
    	int sequence = selected.getIntAttribute("SequenceNo");
    	YFCElement swap = selected.getPreviousSiblingElement();
    	int swapSeq = -1;
    	if(swap != null) {                                          
    		swapSeq = swap.getIntAttribute("SequenceNo");                                   
    		swap.setIntAttribute("SequenceNo", sequence);                              
    	}                                                           
    	else {
    		swapSeq =  sequence - 1;                       
    		if(swapSeq < 1)                                         
    			swapSeq = 0;                                        
    	}
    	selected.setIntAttribute("SequenceNo", swapSeq);          
    	
    	// Moves the selected node in front of its previous sibling; at the top nothing moves.
    	if(swap != null)
    		selected.getParentElement().insertBefore(selected, swap);
    }                                                               
    
    /**
     * Mirror of the move-up handler. If the selected row has 2 and the next row has 3, the
     * selected row becomes 3 and the next row becomes 2. With no next sibling, the sequence simply
     * grows by one.
     */
    public void btnMoveDownActionPerformed(ActionEvent e) {                                                                
    	YFCElement selected = getTableSelectedElement();
    	if( YFCObject.isNull(selected) ) {
    		return;
    	}
    	int sequence = selected.getIntAttribute("SequenceNo");
    	YFCElement swap = selected.getNextSiblingElement();
    	int swapSeq = -1;
    	if(swap != null) {                                          
    		swapSeq = swap.getIntAttribute("SequenceNo");                                   
    		swap.setIntAttribute("SequenceNo", sequence);                              
    	}                                                           
    	else {
    		swapSeq =  sequence + 1;                       
    	}                                                           
    	selected.setIntAttribute("SequenceNo", swapSeq);          
    	
    	// Puts the next sibling in front of the selected node, which moves the selection down one
    	// place; at the end nothing moves.
    	if(swap != null)
    		selected.getParentElement().insertBefore(swap, selected);
    }                                                               
  
  
	/**
	 * btnAddRemove is always first; the move buttons that fit the selected row's position are
	 * appended after it.
	 */
	public String[] getTableRowSelectedActions() {		

		ArrayList actions = new ArrayList();
		actions.add("btnAddRemove");
		ArrayList otherActions = getOtherActions(getTableSelectedElement());
		if( otherActions != null ) {
			actions.addAll(otherActions);
		}
		if (actions.size() == 0) {
			return null;
		} else {
			return (String[]) actions.toArray(new String[0]);
		}
	}
	  
	  /**
	   * Returns null for no element or an element with no siblings, which means no move buttons.
	   * Otherwise it compares the row's SequenceNo with the lowest and highest of the other
	   * siblings. With siblings 0, 1 and 2, selecting 0 gives only btnMoveDown, selecting 2 gives
	   * only btnMoveUp, and selecting 1 gives both.
	   */
	  private ArrayList getOtherActions(YFCElement element) {
		  
		  ArrayList actions = null;

		  if( YFCObject.isNull(element) ) {
			  return actions;
		  }
		  
		  if( hasSiblings(element) ) {
			  
			  String keyAttribute = "ItemAttributeName";
			  String key = element.getAttribute(keyAttribute);
			  actions = new ArrayList();
			  int sequence = element.getIntAttribute("SequenceNo");
			  // These starting values let the first compared child replace both bounds.
			  int highest = 0, lowest = Integer.MAX_VALUE;
			  
			  YFCElement parent = element.getParentElement();
			  for( Iterator i = parent.getChildren(); i.hasNext();) {
				  YFCElement child = (YFCElement)i.next();
				  String childKey = child.getAttribute(keyAttribute);
				  // Children with the selected row's ItemAttributeName are skipped, so the row is
				  // not compared against its own sequence.
				  if( childKey.equals(key) ) {
					  continue;
				  }
				  int childSequence = child.getIntAttribute("SequenceNo");
				  if( childSequence > highest ){
					  highest = childSequence;
				  }
				  if( childSequence < lowest ){
					  lowest = childSequence;
				  }
			  }
			  if( sequence < lowest ) {
				  actions.add("btnMoveDown");
			  }
			  else if( sequence > highest ) {
				  actions.add("btnMoveUp");
			  }
			  else {
				  actions.add("btnMoveDown");
				  actions.add("btnMoveUp");
			  }
		  }
		  return actions;
	  }
	  
	  /**
	   * True when at least one sibling element exists before or after the element.
	   */
	  private boolean hasSiblings(YFCElement element) {
		  if( element.getPreviousSiblingElement() == null &&
			  element.getNextSiblingElement() == null)
		  	return false;
		  return true;
	  }
	  
	  /**
	   * With no row selected, only add/remove is offered.
	   */
	  public String[] getNoTableRowSelectedActions() {

		String[] actions = { "btnAddRemove" };
		return actions;
	  }
	  
		/**
		 * The event element holds the chosen attributes plus a MasterData child, which is removed
		 * first so it is not matched as an attribute. Current rows whose ItemAttributeName is
		 * absent from the selection are removed. Matched entries are dropped from the selection,
		 * so only new attributes remain to be appended. Reset becomes true whenever anything is
		 * added or removed.
		 */
		public void handleChange(YCPUIChangeEvent event) {
			boolean reset = false;
			String elementNodeNameForWhichPopIsOpened = (String) event.getForm().getClientProperty("ElementNodeNameForWhichPopIsOpened");
			//For item level attributes
			YFCElement newElem = event.getElement();
			newElem.removeChild(newElem.getChildElement("MasterData", true));
			YFCElement currentList = getListData().getDocumentElement();
			// Each removal subtracts one and each appended node adds one. For example, two removed
			// and three added give 1, which is the value passed to setTotalRecords.
			int count = 0;
			Iterator iter = currentList.getChildren();
			while(iter.hasNext()) {
				YFCElement itemAttr = (YFCElement) iter.next();
				boolean found = false;
				Iterator it = newElem.getChildren();
				while(it.hasNext()) {
					YFCElement newItemAttr = (YFCElement) it.next();
					if( YFCCommon.equals(itemAttr.getAttribute("ItemAttributeName"), newItemAttr.getAttribute("ItemAttributeName") )) {
						found = true;
						// Dropping matched entries leaves only new attributes for the append loop
						// below.
						newElem.removeChild(newItemAttr);
					}
				}
				if( !found ) {
					currentList.removeChild(itemAttr);
					count--;
					reset = true;
				}
			}
			for(Iterator it = newElem.getChildren(); it.hasNext();) {
				YFCElement child = (YFCElement)it.next();
				// importNode is needed because the child belongs to the event's document, not the
				// list document.
				currentList.appendChild(currentList.importNode(child));
				++count;
				reset = true;
			}
			setTotalRecords(count);
			// With reset true, the ItemAttribute children are renumbered 0, 1, 2 and so on in
			// document order, so sequences stay contiguous after additions and removals.
			setMaxSequence(currentList, "ItemAttribute", true);
			getListData().getDocumentElement().setAttribute("Reset", reset);
			setModel(getListData().getDocumentElement());
		}

		/**
		 * Creation is handled exactly like a change.
		 */
		public void handleCreate(YCPUIChangeEvent event) {
			handleChange(event);
		}

		public void handleDelete(YCPUIChangeEvent event) {
		}
		
		/**
		 * Only children named childNodeName are counted. With reset, three such children become 0,
		 * 1 and 2, and MaxSequenceNo becomes 2. Without reset, existing values are only scanned.
		 * With no matching child, MaxSequenceNo is -1.
		 */
		private void setMaxSequence(YFCElement node, String childNodeName, boolean reset) {

			int max = -1;
			int currentSeq = 0;
			for(Iterator i = node.getChildren(); i.hasNext();) {
				YFCElement child = (YFCElement) i.next();
				if( !YFCCommon.equals(child.getNodeName(), childNodeName) ) {
					continue;
				}
				if( reset ) {
					child.setIntAttribute("SequenceNo", currentSeq);
					++currentSeq;
				}
				int sequence = child.getIntAttribute("SequenceNo");
				if( sequence > max) {
					max = sequence;
				}
			}
			node.setIntAttribute("MaxSequenceNo", max);
		}

	/**
	 * Sorts children numerically by SequenceNo; an element with no children is left alone.
	 */
	private void sortBySequence(YFCElement node) {
		if (node.hasChildNodes()) {
			node.sortNumericChildren(
					new String[] { "SequenceNo" });
		}
	}
}
