/*
 * Drives the detail screen for a distribution entry, tying two radio pairs to the detail model.
 * One pair is all items versus one item, stored in ItemType and ItemId. The other is ship node
 * versus external organization, where picking one blanks the other's model value. setDefaults
 * captures the model root, sets starting selections for the mode and only then attaches listeners
 * (mode 0 only), so those selections fire no model updates. Mode 1 locks both pairs; otherwise a
 * specific item from a ship node is preselected. hasError requires exactly one source, and the
 * item name at the node is editable only for a specific item at a ship node.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.pm.ui.screens.forms.YCPDistributionDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

@SuppressWarnings({"serial", "unchecked" })
public class YCPDistributionDtlBehavior extends YCPDetailsBehavior {

    // pointers
    YCPDistributionDtl myForm = null;
    private YFCElement modelRoot = null;
    YFCElement eItemStatusRules = null;
    
    // Makes the all-items and specific-item buttons mutually exclusive; the group is filled in
    // every mode, although listeners are added only in mode 0.
    ButtonGroup grpRadItemType = new ButtonGroup();
    
    ItemListener grpRadItemTypeListener = null;
    
    ItemListener grpSourceTypeListener = null;
     

    public void init(Object bean) {
        // Only setDefaults assigns modelRoot, so the check below is skipped unless setDefaults has
        // already run.
        myForm = (YCPDistributionDtl) getForm();
        super.init(bean);
        
        // applied to "all" but disabled, set "allItems" and "ALL"
        if ( myForm.radAllItems.isSelected() && !myForm.radAllItems.isEnabled() && modelRoot != null &&
        		 YFCObject.equals(modelRoot.getAttribute("ItemType"), "ALL")){
        	modelRoot.setAttribute("ItemId", "ALL");
        }
    }

    private void setupRadioButtons() {
    	grpRadItemType.add(myForm.radAllItems);
    	grpRadItemType.add(myForm.radSpecificItem);
    	
    	// listeners are only attached in mode 0
    	if (getMode() != 0){
    		return;
    	}
    	createListeners()  ;
    	
    	myForm.radAllItems.addItemListener(grpRadItemTypeListener);
    	myForm.radSpecificItem.addItemListener(grpRadItemTypeListener);
    	
    	myForm.radExternalOrg.addItemListener(grpSourceTypeListener);
    	myForm.radShipNode.addItemListener(grpSourceTypeListener);    	
    }
    
    
    public void setDefaults() {
    	modelRoot = getDetailModelDocument().getDocumentElement();
    	// setupScreen runs before setupRadioButtons, so its setSelected calls happen before any
    	// listener exists and cannot rewrite the model.
    	setupScreen();
    	setupRadioButtons();
    	
    	myForm.pnlItemType.setBorder(new TitledBorder(getString("Setup_Selection")));
    	myForm.pnlPrimaryInfo.setBorder(new TitledBorder(getString("Primary_Info")));
    }
    
    
    private void setupScreen(){
    	// Mode 1 follows the stored record: ItemType ALL with no ExternalInventoryOrganization
    	// selects All items and Ship node and makes the item name read-only, while ItemType ITEM
    	// ID with an organization set selects Specific item and External org.
    	if (getMode() == 1){
    		if (YFCObject.equals(modelRoot.getAttribute("ItemType"), "ALL")){
    			modelRoot.setAttribute("ItemId", "ALL"); // so we when load data from popup, itemId will be induced
    			myForm.radAllItems.setSelected(true);
    			
    			// no node specific item name, although we do, and model does
    			myForm.txtItemNameAtShipNode.setEditable(false);
    		}else{
    			myForm.radSpecificItem.setSelected(true);
    		} 
    		
    		if (YFCObject.isVoid(modelRoot.getAttribute("ExternalInventoryOrganization"))){
    			myForm.radShipNode.setSelected(true);
    		}else{
    			myForm.radExternalOrg.setSelected(true);
    		}   		
    		
    		// these fields cannot be modified
    		myForm.radAllItems.setEnabled(false);
    		myForm.radSpecificItem.setEnabled(false);
            myForm.pnlItemType.setEnabled(false);
    		myForm.radShipNode.setEnabled(false);
    		myForm.radExternalOrg.setEnabled(false);
    		
    	}else{
    		// ItemType is preset to ITEM ID so the model matches the preselected Specific item
    		// button.
    		modelRoot.setAttribute("ItemType", "ITEM ID");
			myForm.radAllItems.setSelected(false);
			myForm.radSpecificItem.setSelected(true);
			
			// cannot modify Node
			myForm.radShipNode.setSelected(true);
			myForm.lkpExternalOrg.setEnabled(false);
			myForm.radExternalOrg.setSelected(false);
    	}
    }

    public boolean hasError(){
        // When base validation fails, the source check and its dialog are skipped, so only one
        // failure is reported.
        boolean hasError = super.hasError();
        if (hasError) {
            return hasError;
        }

        hasError = performValidations();
        return hasError;
    }

	/**
	 * Verify that exactly one of ShipNode or external Org is entered
	 * @return true if the validation failed
	 */
	private boolean performValidations() {
		boolean hasError = false;
		String message = null;
		
		YFCElement model = getDetailModelDocument().getDocumentElement();
		// Neither source filled picks the first message and both filled the second; the two
		// conditions exclude each other, so at most one message is chosen.
		if (YFCObject.isVoid(model.getAttribute("SourceFromOrganization")) && YFCObject.isVoid(model.getAttribute("ShipnodeKey"))){
			hasError = true;
			message = "Either_Source_Organization_Or_Source_Ship_Node_Must_Be_Entered";
		}
		
		if (!YFCObject.isVoid(model.getAttribute("SourceFromOrganization")) && !YFCObject.isVoid(model.getAttribute("ShipnodeKey"))){
			hasError = true;
			message = "Both_Source_Organization_And_Source_Ship_Node_Cannot_Be_Entered";
		}
		
		// The message key is localised through getString and shown in an error dialog over the
		// form, and the caller receives true.
		if (hasError){
			YFCPanel form = getForm();
			String string = getString(message);
			getForm().getFrame();
			JOptionPane.showMessageDialog(
					form,
					string,
					YFCFrame.getString("Invalid_Entry"),
					JOptionPane.ERROR_MESSAGE);
		}
		
		return hasError;
	}

	/**
	 * proactively set user rights for master details screen
	 */
	public void disableDetailScreen() {
		
		// if not allowApplyRules 
		if (!getAllowToModify()) {
			
			// disable complete panel
			YCPScreenUtils.disableCompletePanel(getForm());
			
		}
	}

	/**
	 * Create listeners
	 */
    @SuppressWarnings("serial")
	public void createListeners() {
    	// Acts only on the newly selected button, matched by its localised label; the swap runs
    	// only while the opposite lookup is still enabled, so reselecting the current source
    	// clears nothing, and the opposite value is blanked via setTargetAttribute using the
    	// lookup's component name.
    	grpSourceTypeListener = new ItemListener() {
    		public void itemStateChanged(ItemEvent e) {
    			JRadioButton rb = (JRadioButton) e.getSource() ; 
    			YCPDistributionDtl myForm = (YCPDistributionDtl)getForm();
    			
    			if (rb.getText().equals(getString("Source_Ship_Node")) && rb.isSelected()){
    				if (myForm.lkpExternalOrg.isEnabled()){
    					myForm.lkpShipNode.setEnabled(true) ;
        				myForm.lkpExternalOrg.setEnabled(false) ;
        				
        				// update model, reset External Organization
        				YCPDomUtils.setTargetAttribute(getDetailModelDocument().getDocumentElement(), myForm.lkpExternalOrg.getName(), "");
    				}
    			} else if (rb.getText().equals(getString("Source_Organization_For_Inventory_Kept_Externally")) && rb.isSelected()){
    				if (myForm.lkpShipNode.isEnabled()){
    					myForm.lkpShipNode.setEnabled(false) ;
        				myForm.lkpExternalOrg.setEnabled(true) ;

        				// update model, reset ShipNode
        				YCPDomUtils.setTargetAttribute(getDetailModelDocument().getDocumentElement(), myForm.lkpShipNode.getName(), "");
    				}
    			}
    			
    			// Runs on selection and deselection alike, so the item name field follows the
    			// current state of both radio pairs.
    			enableItemNameAtNode();
    		}
    	};	// end grpSourceTypeListener
    	
    	
    	grpRadItemTypeListener = new ItemListener() {
    		public void itemStateChanged(ItemEvent e) {
    			updateData(e);
    			updateScreen(e);
    		}
    		public void updateData(ItemEvent e){
    			JRadioButton rb = (JRadioButton) e.getSource() ; 
                 
                if (rb.getText().equals(getString("Apply_To_All_Items_At_This_Source")) && rb.isSelected()) { 
                    // All items writes ALL to both ItemId and ItemType, whereas Specific item only
                    // sets ItemType to ITEM ID and leaves ItemId as it was, for example still ALL.
                    modelRoot.setAttribute("ItemId", "ALL");
                    modelRoot.setAttribute("ItemType", "ALL");
                } else if (rb.getText().equals(getString("Apply_To_A_Specific_Item_At_This_Source")) && rb.isSelected()) {
                	modelRoot.setAttribute("ItemType", "ITEM ID");
                }
    		}
    		
    		public void updateScreen(ItemEvent e){
    			JRadioButton rb = (JRadioButton) e.getSource() ; 
                 
                if (rb.getText().equals(getString("Apply_To_All_Items_At_This_Source")) && rb.isSelected()) { 
                	
                	// unselect specific item and disable item ID
                	myForm.radSpecificItem.setSelected(false);
                	myForm.lkpItemID.setEnabled(false);	 // will not reset anything
                } else if (rb.getText().equals(getString("Apply_To_A_Specific_Item_At_This_Source")) && rb.isSelected()) {
                	// unselect radAllItems
                	myForm.radAllItems.setSelected(false);
                	myForm.lkpItemID.setEnabled(true);	
                }
                
                enableItemNameAtNode();
        	}    		
    	};	// end grpRadItemTypeListener
    	
	}

	/**
	 * Enable/disable the item name at given node
	 */
	private void enableItemNameAtNode() {
		YCPDistributionDtl myForm = (YCPDistributionDtl)getForm();
		// Example: Specific item plus Ship node makes the field editable; any other combination
		// clears its text and makes it read-only.
		boolean enableItemName = myForm.radSpecificItem.isSelected() && myForm.radShipNode.isSelected();
		
		if (!enableItemName){
			myForm.txtItemNameAtShipNode.setText("");
			myForm.txtItemNameAtShipNode.setEditable(false);
		}else{
			myForm.txtItemNameAtShipNode.setEditable(true);
		}
	}
}
