/*
 * Drives the routing guide line detail screen by keeping the form's widgets and the detail model
 * element in step. It covers ship-from and ship-to address criteria, the revised ship-to override
 * and shipping parameter limits. Initialization and each accepted save run setFormFields and then
 * setScreenDefaults, which read the model to pick a radio mode for each side and to show either a
 * single-value widget or a list summary for each attribute. Handlers registered in
 * getEventHandlers rewrite model attributes and the Value elements under RoutingGuideAttrs,
 * marking them Create or Delete. List popups report back through handleChange, which merges their
 * values and rebuilds the summary text.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideLineDtl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class YDMRoutingGuideLineDtlBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	/**
	 * Cached detail form. It is assigned in init before setFormFields runs, because every
	 * widget-toggling helper dereferences it. Several handlers assign it again from getForm()
	 * before using it.
	 */
	YDMRoutingGuideLineDtl myForm = null;
	/**
	 * Starts false, so item events raised before the first setData completes are ignored as well.
	 * setData lowers it for the duration of each reload and raises it afterwards.
	 */
	boolean classLoaded = false; //To suppress firings of events occurring during initialization.

	/**
	 * Opaque copy of the look and feel's editable text field background, taken once when the class
	 * loads. recursiveEnable paints enabled text fields with it.
	 */
	private static Color editableColor = new Color(UIManager.getColor("TextField.background").getRGB());
    /**
     * Opaque copy of the inactive text field background, taken once when the class loads and used
     * by recursiveEnable for disabled text fields. Class initialization depends on the look and
     * feel defining both keys, because getRGB is called on the returned color.
     */
    private static Color readonlyColor = new Color(UIManager.getColor("TextField.inactiveBackground").getRGB());

	/**
	 * Runs the base initialization first so that getForm and getDetailModelElement are available.
	 * It then sets widget visibility from the query operators and, last, picks the radio modes
	 * from the loaded values.
	 */
	public void init(Object initData) {
		super.init(initData);
		myForm = (YDMRoutingGuideLineDtl)getForm();

		// Must follow the myForm assignment above, since each helper it calls reaches into the
		// form's fields.
		setFormFields();
		setScreenDefaults();
	}
	
	/**
	 * Applies the screen defaults, including the default radio button selections.
	 */
	public void setDefaults() throws YFCException {
		// Re-derives only the radio modes and panel enablement from the model; the list and
		// single-value widget visibility set by setFormFields is left as it is.
		setScreenDefaults();
	}
	
	/**
     * Used to disable/enable the Panels , Combo Box's e.t.c...
     *
     * @param cmp
     * @param enableFlag
     */
 
    private static void recursiveEnable(Container cmp, boolean enableFlag)
        {
        	// Walks the whole subtree depth-first. Each Swing component is a Container, so the
        	// recursion reaches every nested panel, combo and text field before the child itself
        	// is switched.
        	for (int i = 0; i < cmp.getComponentCount(); i++) {
				Component child = cmp.getComponent(i);
				if (child instanceof Container)
					recursiveEnable((Container) child, enableFlag);
			
			
        	// Each child is switched individually, because disabling a parent Container does not
        	// by itself disable the components inside it.
        	child.setEnabled(enableFlag);
        	
        	// Change the background color of text fields
        	if(child instanceof JTextField){
        		// Enabled text fields get the editable background and disabled ones the inactive
        		// background, so a disabled panel also looks read-only.
        		child.setBackground(enableFlag ? editableColor : readonlyColor);
        	}
        }
        	
        // The root container is switched last, after all of its descendants.
        cmp.setEnabled(enableFlag);
    }
    

    /**
     * Chooses the ship-from and ship-to radio modes from whichever address attributes the model
     * already holds. It writes the matching ShipFromSelector and ShipToSelector values, then
     * enables only the selected panel on each side. Precondition: the model has ShipFrom and
     * ShipTo children, since both are dereferenced without a null check.
     */
    private void setScreenDefaults() {
		myForm = (YDMRoutingGuideLineDtl) getForm();
		// Detail model element, which the screen binding and these handlers share.
		YFCElement actionData = getDetailModelElement();
		// Disable FromAddress fields or To Address fields or both supplied upon 
		// whether Node is present or not
		YFCElement shipFromElem = actionData.getChildElement("ShipFrom");
		YFCElement shipToElem = actionData.getChildElement("ShipTo");
		// Ship-from rule: a node value or node list wins and gives NODE. Failing that, any
		// country, city, zip or state value or list gives COUNTRY. A side with no values at all
		// also defaults to NODE.
		if(YFCObject.isVoid(shipFromElem.getAttribute("ShipFromNode")) && YFCObject.isVoid(shipFromElem.getAttribute("ShipFromNodeList")) ) {
			// Example: with ShipFromNode empty and only ShipFromCity set to a value, this
			// condition is false and the else branch selects COUNTRY. With every one of these
			// eight attributes void, NODE is chosen.
			if(YFCObject.isVoid(shipFromElem.getAttribute("ShipFromCountry")) && YFCObject.isVoid(shipFromElem.getAttribute("ShipFromCountryList"))
					&& YFCObject.isVoid(shipFromElem.getAttribute("ShipFromCity")) && YFCObject.isVoid(shipFromElem.getAttribute("ShipFromCityList"))
					&& YFCObject.isVoid(shipFromElem.getAttribute("ShipFromZip")) && YFCObject.isVoid(shipFromElem.getAttribute("ShipFromZipList"))
					&& YFCObject.isVoid(shipFromElem.getAttribute("ShipFromState")) && YFCObject.isVoid(shipFromElem.getAttribute("ShipFromStateList"))	) {
				// No ship-from criteria are present, so the node mode is the default; the node
				// panel is enabled and the other-address panel is disabled.
				actionData.setAttribute("ShipFromSelector", "NODE");
				System.out.println("None is present");
				myForm.rbShipFromNode.setSelected(true);
				myForm.rbShipFromOthers.setSelected(false);
				recursiveEnable(myForm.pnlShipFromNodeValue, true);
				recursiveEnable(myForm.pnlShipFromOthersValue,false);
			} else {		
				 System.out.println("ShipFromCountry is present");
				 actionData.setAttribute("ShipFromSelector", "COUNTRY");
				 myForm.rbShipFromOthers.setSelected(true);
				 recursiveEnable(myForm.pnlShipFromNodeValue,false);
				 recursiveEnable(myForm.pnlShipFromOthersValue, true);
			}
		} else {
			// The node is present, so NODE is chosen even if country, city, zip or state values
			// also exist.
			actionData.setAttribute("ShipFromSelector", "NODE");
			System.out.println("ShipFromNode is present");
			// Mirrors the node value into ShipFromNode_ShipnodeKey; the same copy is done for each
			// ship-to node kind and for the revised ship-to nodes in setRevisedShipTo.
			shipFromElem.setAttribute("ShipFromNode_ShipnodeKey", shipFromElem.getAttribute("ShipFromNode"));
			myForm.rbShipFromNode.setSelected(true);
			recursiveEnable(myForm.pnlShipFromNodeValue, true);
			recursiveEnable(myForm.pnlShipFromOthersValue,false);											
		}	
		// Ship-to precedence: a node or node list gives NODE; otherwise any country, city, zip or
		// state value or list gives COUNTRY; otherwise Region, then ConsolNode, then Store is
		// checked in that order; with none of these present, NODE is the default. ShipToRegion is
		// not part of the address check, so a record with both a region and a city ends up in
		// COUNTRY mode.
		if(YFCObject.isVoid(shipToElem.getAttribute("ShipToNode")) && YFCObject.isVoid(shipToElem.getAttribute("ShipToNodeList")) ) 
		{
			// Example: ShipToRegion set and every address attribute void gives REGION. If
			// ShipToState is also set, this condition fails and COUNTRY is chosen instead.
			if(YFCObject.isVoid(shipToElem.getAttribute("ShipToCountry")) && YFCObject.isVoid(shipToElem.getAttribute("ShipToCountryList"))
					&& YFCObject.isVoid(shipToElem.getAttribute("ShipToCity")) && YFCObject.isVoid(shipToElem.getAttribute("ShipToCityList"))
					&& YFCObject.isVoid(shipToElem.getAttribute("ShipToZip")) && YFCObject.isVoid(shipToElem.getAttribute("ShipToZipList"))
					&& YFCObject.isVoid(shipToElem.getAttribute("ShipToState")) && YFCObject.isVoid(shipToElem.getAttribute("ShipToStateList"))) 
			{
				
				// Check the region value first
				if(!YFCObject.isVoid(shipToElem.getAttribute("ShipToRegion")))
				{
					System.out.println("ShipToRegion is present");
					actionData.setAttribute("ShipToSelector", "REGION");
					myForm.rbShipToRegion.setSelected(true);
					recursiveEnable(myForm.pnlShipToRegionValue, true);
					recursiveEnable(myForm.pnlShipToNodeValue,false);
					recursiveEnable(myForm.pnlShipToOthersValue, false);
					recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
					recursiveEnable(myForm.pnlShipToStoreValue, false);
					
				}
	
				else if ( !YFCObject.isVoid(shipToElem.getAttribute("ShipToConsolNode")))
				{
					System.out.println("ShipToConsolNode is present");
					// The selector written here is "CONSOLNODE". The radio handler writes
					// the same value for the same choice.
					actionData.setAttribute("ShipToSelector", "CONSOLNODE");
					// Copies the consolidator node into its ShipnodeKey companion before the radio
					// is selected, matching what is done for the plain node and the store.
					shipToElem.setAttribute("ShipToConsolNode_ShipnodeKey", shipToElem.getAttribute("ShipToConsolNode"));
					myForm.rbShipToConsolNode.setSelected(true);
					recursiveEnable(myForm.pnlShipToConsolNodeValue, true);
					recursiveEnable(myForm.pnlShipToNodeValue,false);
					recursiveEnable(myForm.pnlShipToOthersValue, false);
					recursiveEnable(myForm.pnlShipToRegionValue, false);
					recursiveEnable(myForm.pnlShipToStoreValue, false);
				}
				else if(!YFCObject.isVoid(shipToElem.getAttribute("ShipToStore")))
				{		
					System.out.println("ShipToStore is present");
					actionData.setAttribute("ShipToSelector", "STORE");
					shipToElem.setAttribute("ShipToStore_ShipnodeKey", shipToElem.getAttribute("ShipToStore"));
					myForm.rbShipToStore.setSelected(true);
					recursiveEnable(myForm.pnlShipToStoreValue, true);
					recursiveEnable(myForm.pnlShipToNodeValue,false);
					recursiveEnable(myForm.pnlShipToOthersValue, false);
					recursiveEnable(myForm.pnlShipToRegionValue, false);
					recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
				}
				else
				{
				// Nothing at all is set on the ship-to side, so the plain node mode is the default
				// and the other four panels are disabled.
				actionData.setAttribute("ShipToSelector", "NODE");
				System.out.println("ShipTo None is present"); 
								
				myForm.rbShipToNode.setSelected(true);
				recursiveEnable(myForm.pnlShipToNodeValue, true);
				recursiveEnable(myForm.pnlShipToOthersValue,false);
				recursiveEnable(myForm.pnlShipToRegionValue,false);
				recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
				recursiveEnable(myForm.pnlShipToStoreValue, false);
				}
			} else {		
				 System.out.println("ShipToCountry is present");
				 actionData.setAttribute("ShipToSelector", "COUNTRY");
				 myForm.rbShipToOthers.setSelected(true);
				 recursiveEnable(myForm.pnlShipToOthersValue, true);
				 recursiveEnable(myForm.pnlShipToNodeValue,false);
				 recursiveEnable(myForm.pnlShipToRegionValue,false);
				 recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
				 recursiveEnable(myForm.pnlShipToStoreValue, false);
			}
		} 
		else {
			// A node or node list takes priority over every other ship-to attribute, including
			// region, consolidator and store.
			System.out.println("ShipToNode is present");
			actionData.setAttribute("ShipToSelector", "NODE");
			// Mirrors ShipToNode into ShipToNode_ShipnodeKey; if only a node list is present, the
			// copied value is whatever ShipToNode holds.
			shipToElem.setAttribute("ShipToNode_ShipnodeKey", shipToElem.getAttribute("ShipToNode"));
			myForm.rbShipToNode.setSelected(true);
			recursiveEnable(myForm.pnlShipToNodeValue, true);
			recursiveEnable(myForm.pnlShipToOthersValue,false);											
			recursiveEnable(myForm.pnlShipToRegionValue,false);
			recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
			recursiveEnable(myForm.pnlShipToStoreValue, false);
		}		
		
		// Set region default values
		setRegionDefaults(); 
	}
	
    /**
     * Wraps the base reload so that combo item events fired while the model is pushed into the
     * widgets do not reset attribute values.
     */
    public void setData() throws YFCException {
        // Lowered before super.setData so that cmbAttrQueryChanged returns immediately for events
        // raised by the reload itself.
        classLoaded = false;
        super.setData();
        // Raised only after a normal return; if super.setData throws, the flag stays false and
        // combo changes keep being ignored.
        classLoaded = true;
    }

	/**
	 * Binds form components by name to handler methods of this class. Each entry gives the
	 * component name, the handler method name, the listener type and the listener method. All
	 * attribute query combos share cmbAttrQueryChanged and all list buttons share
	 * btnAttrListClicked; those two handlers tell the sources apart only by each component's
	 * action command, which must equal the model attribute name, such as ShipToCity.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("cmbShipFromCountryQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipFromStateQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipFromCityQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipFromZipQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipFromNodeQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipToCountryQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipToStateQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipToCityQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipToZipQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipToNodeQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipToConsolNodeQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("cmbShipToStoreQuery", "cmbAttrQueryChanged", "item", "itemStateChanged"),
				new YFCBehavior.EventHandler("btnShipFromCountryList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipFromStateList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipFromCityList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipFromZipList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipFromNodeList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipToCountryList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipToStateList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipToCityList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipToRegionList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipToZipList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipToNodeList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipToConsolNodeList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("btnShipToStoreList", "btnAttrListClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkFreightTermsOverride", "chkFreightTermsOverrideClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkShipToOverride", "chkShipToOverrideClicked", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radRevisedShipToNode", "radRevisedShipToChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radRevisedShipToConsolNode", "radRevisedShipToChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radRevisedShipToStore", "radRevisedShipToChanged", "action", "actionPerformed"),
				//Radio button selections
				new YFCBehavior.EventHandler("rbShipFromNode", "rbFromSelectionChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("rbShipToNode", "rbToSelectionChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("rbShipToOthers", "rbToSelectionChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("rbShipFromOthers", "rbFromSelectionChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("rbShipToRegion", "rbToSelectionChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("rbShipToConsolNode", "rbToSelectionChanged", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("rbShipToStore", "rbToSelectionChanged", "action", "actionPerformed")				
		};
	}
	
	// Handles the ship-to address selection
	public void rbToSelectionChanged(ActionEvent ev) { 
		// Each branch below writes the chosen ShipToSelector and enables its own panel. It then
		// blanks the values, lists and list summaries of the other modes, resets their query
		// operators to EQ, and deselects and disables the other four radios. The model and the UI
		// are left with one consistent ship-to mode.
		myForm = (YDMRoutingGuideLineDtl) getForm();
		YFCElement actionData = getDetailModelElement(); 
		YFCElement shipToElem = actionData.getChildElement("ShipTo");
		System.out.println(" shipToElem ******"+shipToElem);
		System.out.println("Inside Act List");
		// The branches are tested in a fixed order, so if more than one radio reports selected,
		// the first in the order node, others, region, consolidator, store wins.
		if(myForm.rbShipToNode.isSelected()) 
		{						
			actionData.setAttribute("ShipToSelector", "NODE");
			System.out.println("Action : ShipToNode selected");
			recursiveEnable(myForm.pnlShipToNodeValue, true);
			// Switching to node mode discards every address, region, consolidator and store
			// criterion, so stale values are not saved alongside the node.
			shipToElem.setAttribute("ShipToCountry", "");
			shipToElem.setAttribute("ShipToCountry_CodeShortDescription", "");
			myForm.lkpShipToCountry.clearValue();
			shipToElem.setAttribute("ShipToState", "");
			shipToElem.setAttribute("ShipToCity", "");
			shipToElem.setAttribute("ShipToZip", "");
			shipToElem.setAttribute("ShipToConsolNode", "");
			shipToElem.setAttribute("ShipToStore", "");
			shipToElem.setAttribute("ShipToRegion", "");
			shipToElem.setAttribute("ShipToCountryList", "");
			shipToElem.setAttribute("ShipToStateList", "");
			shipToElem.setAttribute("ShipToCityList", "");
			shipToElem.setAttribute("ShipToZipList", "");
			shipToElem.setAttribute("ShipToConsolNodeList", "");
			shipToElem.setAttribute("ShipToStoreList", "");
			shipToElem.setAttribute("ShipToCountryQueryAndList", "");
			shipToElem.setAttribute("ShipToStateQueryAndList", "");
			shipToElem.setAttribute("ShipToCityQueryAndList", "");
			shipToElem.setAttribute("ShipToZipQueryAndList", "");
			shipToElem.setAttribute("ShipToConsolNodeQueryAndList", "");
			shipToElem.setAttribute("ShipToStoreQueryAndList", "");
			// Operators go back to EQ, which makes setFormFields show the single-value widgets
			// rather than list buttons when the screen is next refreshed.
			shipToElem.setAttribute("ShipToCountryQuery", "EQ");
			shipToElem.setAttribute("ShipToStateQuery", "EQ");
			shipToElem.setAttribute("ShipToCityQuery", "EQ");
			shipToElem.setAttribute("ShipToZipQuery", "EQ");
			shipToElem.setAttribute("ShipToConsolNodeQuery", "EQ");
			shipToElem.setAttribute("ShipToStoreQuery", "EQ");						
			// The other radios are deselected explicitly, and each one's panel is disabled with
			// it.
			myForm.rbShipToOthers.setSelected(false);
			recursiveEnable(myForm.pnlShipToOthersValue, false);
			
			
			// Toggle other radio button - Ship To region
			myForm.rbShipToRegion.setSelected(false);
			recursiveEnable(myForm.pnlShipToRegionValue, false);
			
			// Toggle other radio button - Ship To Console node
			myForm.rbShipToConsolNode.setSelected(false);
			recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
			
			// Toggle other radio button - Ship To Store
			myForm.rbShipToStore.setSelected(false);
			recursiveEnable(myForm.pnlShipToStoreValue, false);		
			
		}
		else if(myForm.rbShipToOthers.isSelected()) {				
			// Other-address mode keeps the country, state, city and zip values and lists; only the
			// node, region, consolidator and store criteria are cleared.
			actionData.setAttribute("ShipToSelector", "COUNTRY");
			System.out.println("Action : ShipToOthers selected");
			recursiveEnable(myForm.pnlShipToOthersValue, true);									
			// Blanking ShipToNode here matters because setScreenDefaults gives a non-void node
			// priority over every other ship-to criterion on the next load.
			shipToElem.setAttribute("ShipToNode", "");
			shipToElem.setAttribute("ShipToRegion", "");
			shipToElem.setAttribute("ShipToNodeList", "");
			shipToElem.setAttribute("ShipToNodeQueryAndList", "");
			shipToElem.setAttribute("ShipToNodeQuery", "EQ");
			shipToElem.setAttribute("ShipToConsolNode", "");
			shipToElem.setAttribute("ShipToStore", "");
			shipToElem.setAttribute("ShipToConsolNodeList", "");
			shipToElem.setAttribute("ShipToStoreList", "");
			shipToElem.setAttribute("ShipToConsolNodeQueryAndList", "");
			shipToElem.setAttribute("ShipToStoreQueryAndList", "");
			shipToElem.setAttribute("ShipToConsolNodeQuery", "EQ");
			shipToElem.setAttribute("ShipToStoreQuery", "EQ");
			
			myForm.rbShipToNode.setSelected(false);		
			recursiveEnable(myForm.pnlShipToNodeValue, false);	
			
			// Toggle other radio button - Ship To region
			myForm.rbShipToRegion.setSelected(false);
			recursiveEnable(myForm.pnlShipToRegionValue, false);
			
			// Toggle other radio button - Ship To Console node
			myForm.rbShipToConsolNode.setSelected(false);
			recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
			
			// Toggle other radio button - Ship To Store
			myForm.rbShipToStore.setSelected(false);
			recursiveEnable(myForm.pnlShipToStoreValue, false);	
		}
		else if(myForm.rbShipToRegion.isSelected())
		{			
			// Region mode clears every other ship-to criterion, including the node and its list,
			// because setScreenDefaults only picks REGION when all of them are void.
			actionData.setAttribute("ShipToSelector", "REGION");
			System.out.println("Action : ShipToRegion selected");
			recursiveEnable(myForm.pnlShipToRegionValue, true);
			shipToElem.setAttribute("ShipToCountry", "");
			myForm.lkpShipToCountry.clearValue();
			shipToElem.setAttribute("ShipToCountry_CodeShortDescription", "");
			shipToElem.setAttribute("ShipToState", "");
			shipToElem.setAttribute("ShipToCity", "");
			shipToElem.setAttribute("ShipToZip", "");
			shipToElem.setAttribute("ShipToConsolNode", "");
			shipToElem.setAttribute("ShipToStore", "");
			shipToElem.setAttribute("ShipToNode", "");
			shipToElem.setAttribute("ShipToNodeList", "");
			shipToElem.setAttribute("ShipToCountryList", "");
			shipToElem.setAttribute("ShipToStateList", "");
			shipToElem.setAttribute("ShipToCityList", "");
			shipToElem.setAttribute("ShipToZipList", "");
			shipToElem.setAttribute("ShipToConsolNodeList", "");
			shipToElem.setAttribute("ShipToStoreList", "");
			shipToElem.setAttribute("ShipToNodeQueryAndList", "");
			shipToElem.setAttribute("ShipToCountryQueryAndList", "");
			shipToElem.setAttribute("ShipToStateQueryAndList", "");
			shipToElem.setAttribute("ShipToCityQueryAndList", "");
			shipToElem.setAttribute("ShipToZipQueryAndList", "");
			shipToElem.setAttribute("ShipToConsolNodeQueryAndList", "");
			shipToElem.setAttribute("ShipToStoreQueryAndList", "");
			shipToElem.setAttribute("ShipToCountryQuery", "EQ");
			shipToElem.setAttribute("ShipToStateQuery", "EQ");
			shipToElem.setAttribute("ShipToCityQuery", "EQ");
			shipToElem.setAttribute("ShipToZipQuery", "EQ");
			shipToElem.setAttribute("ShipToConsolNodeQuery", "EQ");
			shipToElem.setAttribute("ShipToStoreQuery", "EQ");	
			shipToElem.setAttribute("ShipToNodeQuery", "EQ");
			
			myForm.rbShipToOthers.setSelected(false);
			recursiveEnable(myForm.pnlShipToOthersValue, false);									
			myForm.rbShipToNode.setSelected(false);		
			recursiveEnable(myForm.pnlShipToNodeValue, false);
			myForm.rbShipToConsolNode.setSelected(false);
			recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
			myForm.rbShipToStore.setSelected(false);
			recursiveEnable(myForm.pnlShipToStoreValue, false);	
		}
		else if(myForm.rbShipToConsolNode.isSelected())
		{
			// Consolidator mode clears everything except the consolidator value, list and
			// operator, which the user edits in the enabled panel.
			actionData.setAttribute("ShipToSelector", "CONSOLNODE");
			System.out.println("Action : ShipToConsoleNode selected");
			recursiveEnable(myForm.pnlShipToConsolNodeValue, true);	
			shipToElem.setAttribute("ShipToRegion", "");
			shipToElem.setAttribute("ShipToCountry", "");
			myForm.lkpShipToCountry.clearValue();
			shipToElem.setAttribute("ShipToCountry_CodeShortDescription", "");
			shipToElem.setAttribute("ShipToState", "");
			shipToElem.setAttribute("ShipToCity", "");
			shipToElem.setAttribute("ShipToZip", "");		
			shipToElem.setAttribute("ShipToStore", "");
			shipToElem.setAttribute("ShipToNode", "");
			shipToElem.setAttribute("ShipToNodeList", "");
			shipToElem.setAttribute("ShipToCountryList", "");
			shipToElem.setAttribute("ShipToStateList", "");
			shipToElem.setAttribute("ShipToCityList", "");
			shipToElem.setAttribute("ShipToZipList", "");
			shipToElem.setAttribute("ShipToStoreList", "");
			shipToElem.setAttribute("ShipToNodeQueryAndList", "");
			shipToElem.setAttribute("ShipToCountryQueryAndList", "");
			shipToElem.setAttribute("ShipToStateQueryAndList", "");
			shipToElem.setAttribute("ShipToCityQueryAndList", "");
			shipToElem.setAttribute("ShipToZipQueryAndList", "");
			shipToElem.setAttribute("ShipToStoreQueryAndList", "");
			shipToElem.setAttribute("ShipToCountryQuery", "EQ");
			shipToElem.setAttribute("ShipToStateQuery", "EQ");
			shipToElem.setAttribute("ShipToCityQuery", "EQ");
			shipToElem.setAttribute("ShipToZipQuery", "EQ");
			shipToElem.setAttribute("ShipToStoreQuery", "EQ");	
			shipToElem.setAttribute("ShipToNodeQuery", "EQ");
			
			myForm.rbShipToOthers.setSelected(false);
			recursiveEnable(myForm.pnlShipToOthersValue, false);									
			myForm.rbShipToNode.setSelected(false);		
			recursiveEnable(myForm.pnlShipToNodeValue, false);
			myForm.rbShipToStore.setSelected(false);	
			recursiveEnable(myForm.pnlShipToStoreValue, false);
			myForm.rbShipToRegion.setSelected(false);	
			recursiveEnable(myForm.pnlShipToRegionValue, false);
		}
		else if(myForm.rbShipToStore.isSelected())
		{		
			// Store mode clears everything except the store value, list and operator.
			actionData.setAttribute("ShipToSelector", "STORE");
			System.out.println("Action : ShipToStore selected");
			recursiveEnable(myForm.pnlShipToStoreValue, true);
			shipToElem.setAttribute("ShipToRegion", "");
			shipToElem.setAttribute("ShipToCountry", "");
			myForm.lkpShipToCountry.clearValue();
			shipToElem.setAttribute("ShipToCountry_CodeShortDescription", "");
			shipToElem.setAttribute("ShipToState", "");
			shipToElem.setAttribute("ShipToCity", "");
			shipToElem.setAttribute("ShipToZip", "");		
			shipToElem.setAttribute("ShipToConsolNode", "");
			shipToElem.setAttribute("ShipToNode", "");
			shipToElem.setAttribute("ShipToNodeList", "");
			shipToElem.setAttribute("ShipToCountryList", "");
			shipToElem.setAttribute("ShipToStateList", "");
			shipToElem.setAttribute("ShipToCityList", "");
			shipToElem.setAttribute("ShipToZipList", "");
			shipToElem.setAttribute("ShipToConsolNodeList", "");
			shipToElem.setAttribute("ShipToNodeQueryAndList", "");
			shipToElem.setAttribute("ShipToCountryQueryAndList", "");
			shipToElem.setAttribute("ShipToStateQueryAndList", "");
			shipToElem.setAttribute("ShipToCityQueryAndList", "");
			shipToElem.setAttribute("ShipToZipQueryAndList", "");
			shipToElem.setAttribute("ShipToConsolNodeQueryAndList", "");
			shipToElem.setAttribute("ShipToCountryQuery", "EQ");
			shipToElem.setAttribute("ShipToStateQuery", "EQ");
			shipToElem.setAttribute("ShipToCityQuery", "EQ");
			shipToElem.setAttribute("ShipToZipQuery", "EQ");
			shipToElem.setAttribute("ShipToConsolNodeQuery", "EQ");
			shipToElem.setAttribute("ShipToNodeQuery", "EQ");
			
			myForm.rbShipToOthers.setSelected(false);
			recursiveEnable(myForm.pnlShipToOthersValue, false);									
			myForm.rbShipToNode.setSelected(false);		
			recursiveEnable(myForm.pnlShipToNodeValue, false);
			myForm.rbShipToConsolNode.setSelected(false);
			recursiveEnable(myForm.pnlShipToConsolNodeValue, false);
			myForm.rbShipToRegion.setSelected(false);	
			recursiveEnable(myForm.pnlShipToRegionValue, false);
		}	
		
		// Runs after every branch, so the region radio and lookup are disabled again whenever the
		// model has no region schema key.
		setRegionDefaults();
	}
	
	
	// Handles the ship-from address selection
	public void rbFromSelectionChanged(ActionEvent ev) { 
		
			// Two-way ship-from switch. It writes ShipFromSelector and enables the chosen panel,
			// blanks the other mode's values, lists and summaries and resets its operators to EQ.
			// It disables the other panel; neither radio is deselected here.
			myForm = (YDMRoutingGuideLineDtl) getForm();
			YFCElement actionData = getDetailModelElement(); 
			YFCElement shipFromElem = actionData.getChildElement("ShipFrom");
			System.out.println("Inside From Act List");
			// If neither radio reports selected, nothing is changed.
			if(myForm.rbShipFromNode.isSelected()) 
			{						
				actionData.setAttribute("ShipFromSelector", "NODE");
				System.out.println("Action : ShipFromNode selected");
				recursiveEnable(myForm.pnlShipFromNodeValue, true);
				shipFromElem.setAttribute("ShipFromCountry", "");
				myForm.lkpShipFromCountry.clearValue();
				shipFromElem.setAttribute("ShipFromCountry_CodeShortDescription", "");
				shipFromElem.setAttribute("ShipFromState", "");
				shipFromElem.setAttribute("ShipFromCity", "");
				shipFromElem.setAttribute("ShipFromZip", "");
				shipFromElem.setAttribute("ShipFromCountryList", "");
				shipFromElem.setAttribute("ShipFromStateList", "");
				shipFromElem.setAttribute("ShipFromCityList", "");
				shipFromElem.setAttribute("ShipFromZipList", "");
				shipFromElem.setAttribute("ShipFromCountryQueryAndList", "");
				shipFromElem.setAttribute("ShipFromStateQueryAndList", "");
				shipFromElem.setAttribute("ShipFromCityQueryAndList", "");
				shipFromElem.setAttribute("ShipFromZipQueryAndList", "");
				shipFromElem.setAttribute("ShipFromCountryQuery", "EQ");
				shipFromElem.setAttribute("ShipFromStateQuery", "EQ");
				shipFromElem.setAttribute("ShipFromCityQuery", "EQ");
				shipFromElem.setAttribute("ShipFromZipQuery", "EQ");						
				recursiveEnable(myForm.pnlShipFromOthersValue, false);
			}
			else if(myForm.rbShipFromOthers.isSelected()) 
			{				
				// Other-address mode keeps country, state, city and zip, and discards only the
				// node value, list and operator.
				actionData.setAttribute("ShipFromSelector", "COUNTRY");
				System.out.println("Action : ShipFromOthers selected");
				recursiveEnable(myForm.pnlShipFromOthersValue, true);									
				shipFromElem.setAttribute("ShipFromNode", "");
				shipFromElem.setAttribute("ShipFromNodeList", "");
				shipFromElem.setAttribute("ShipFromNodeQueryAndList", "");
				shipFromElem.setAttribute("ShipFromNodeQuery", "EQ");					
				
				recursiveEnable(myForm.pnlShipFromNodeValue, false);			
			}	
	}
	
	
	/**
	 * Reacts to a change of an attribute's query operator. It blanks the attribute's single value
	 * and list summary and marks its stored list values for deletion through updateAttrValues. It
	 * then re-runs the matching visibility helper so that the single-value widget or the list
	 * button shows. Swing raises one item event for the deselected item and one for the selected
	 * item, so this normally runs twice; the second pass finds Create values already removed and
	 * Delete values skipped.
	 */
	public void cmbAttrQueryChanged(ItemEvent ev) {

		if(!classLoaded) {//Firing during on start up of the screen, no implementation required.
			return;
		}
		
		// The combo's action command carries the model attribute name, for example ShipToCity, and
		// everything below is keyed on it.
		JComboBox box = (JComboBox)ev.getSource();
		String attrName = box.getActionCommand();
		YFCElement actionData = getDetailModelElement();
		// The attribute name decides whether the ShipFrom or the ShipTo child is edited; see
		// getAttrNodeName.
		YFCElement attrNodeElem = actionData.getChildElement(getAttrNodeName(attrName));
		
		// Set the pair field value to ""
		attrNodeElem.setAttribute(attrName, "");
		attrNodeElem.setAttribute(attrName + "List", "");
		String attrNameQuery = attrNodeElem.getAttribute(attrName + "Query");
		
		// Must run before the visibility helper below so that the RoutingGuideAttr element exists
		// with its new Include flag.
		updateAttrValues(attrName);

		// Only attributes that have a query combo are dispatched; a name matching none of these
		// branches gets no visibility refresh.
		if(YFCObject.equals(attrName, "ShipFromCountry")) {
			setShipFromCountry();
		} 
		else if(YFCObject.equals(attrName, "ShipFromState")) {
			setShipFromState();
		}
		else if(YFCObject.equals(attrName, "ShipFromCity")) {
			setShipFromCity();
		}		
		else if(YFCObject.equals(attrName, "ShipFromZip")) {
			setShipFromZip();
		}
		else if(YFCObject.equals(attrName, "ShipFromNode")) {
			setShipFromNode(); 
		} 
		else if(YFCObject.equals(attrName, "ShipToCountry")) {
			setShipToCountry(); 
		} 
		else if(YFCObject.equals(attrName, "ShipToState")) {
			setShipToState();
		} 
		else if(YFCObject.equals(attrName, "ShipToCity")) {
			setShipToCity();
		} 
		else if(YFCObject.equals(attrName, "ShipToZip")) {
			setShipToZip();
		}
		else if(YFCObject.equals(attrName, "ShipToNode")) {
			setShipToNode();
		}
		else if(YFCObject.equals(attrName, "ShipToConsolNode")) {
			setShipToConsolNode();
		}
		else if(YFCObject.equals(attrName, "ShipToStore")) {
			setShipToStore();
		}
	}

	/**
	 * Opens the list-editing popup for one attribute. The list button's action command names the
	 * attribute.
	 */
	public void btnAttrListClicked(ActionEvent ev) {

		// The button's action command must equal the model attribute name, since it is used to
		// find or create the RoutingGuideAttr element and to pick the popup form.
		JButton button = (JButton)ev.getSource();
		String attrName = button.getActionCommand();				
		YFCElement actionData = getDetailModelElement();
		// The container element is created on first use, so a screen loaded without any list
		// attributes still works.
		YFCElement rgAttrsElem = actionData.getChildElement("RoutingGuideAttrs");		
		if(rgAttrsElem == null) {
			rgAttrsElem = actionData.createChild("RoutingGuideAttrs");
		}		
		// Linear search for the RoutingGuideAttr whose AttrName matches; children with other tag
		// names are skipped.
		Iterator rgAttrIter = rgAttrsElem.getChildren();
		YFCElement rgAttrElem = null;
		boolean recFound = false;
		while(rgAttrIter.hasNext()) {
			rgAttrElem = (YFCElement)rgAttrIter.next();
			if(!rgAttrElem.getTagName().equals("RoutingGuideAttr")) {
				continue;
			}
			if(rgAttrElem.getAttribute("AttrName").equals(attrName)) {
				recFound = true;
				break;
			}
		}
		// A new attribute element gets its Include flag from the current operator: ISIN gives Y
		// and ISNOTIN gives N; any other operator leaves Include unset.
		if(!recFound) {
			rgAttrElem = rgAttrsElem.createChild("RoutingGuideAttr");
			rgAttrElem.setAttribute("AttrName", attrName);
			YFCElement attrNodeElem = actionData.getChildElement(getAttrNodeName(attrName));
			String attrNameQuery = attrNodeElem.getAttribute(attrName + "Query");
			if(YFCObject.equals(attrNameQuery, "ISIN")) {
				rgAttrElem.setAttribute("Include", "Y");
			} else if(YFCObject.equals(attrNameQuery, "ISNOTIN")) {
				rgAttrElem.setAttribute("Include", "N");
			}
		}

		//Create a clone of RoutingGuideAttr element, so that original element is not altered
		YFCElement popupAttrElem = (YFCElement)rgAttrElem.cloneNode(true);
		// The popup works on a deep clone, so cancelling it leaves the model untouched. The clone
		// also receives the organization and freight terms organization from the model root.
		popupAttrElem.setAttribute("OrganizationCode", actionData.getAttribute("OrganizationCode"));
		popupAttrElem.setAttribute("FreightTermsCallingOrg", actionData.getAttribute("FreightTermsCallingOrg"));
		// Values already marked Delete are stripped from the clone only, so the popup shows just
		// the live entries while the model keeps the deletes for the save.
		Iterator popupValueIter = popupAttrElem.getChildren();
		YFCElement popupValueElem = null;

		//Remove all the Value elements in the cloned/copy element which are marked as "Delete", so that those
		//doesn't show up in the list in the popup
		while(popupValueIter.hasNext()) {
			popupValueElem = (YFCElement)popupValueIter.next();
			if(!popupValueElem.getTagName().equals("Value")) {
				continue;
			}
			if(YFCObject.equals(popupValueElem.getAttribute("Action"), "Delete")) {
				popupAttrElem.removeChild(popupValueElem);
			}
		}
		
		// The popup form is chosen by getPopupFormName, and the clone is handed to it both as its
		// input and as the UIInputElem client property.
		YCPGenericList popupEditableList = (YCPGenericList)newForm(getPopupFormName(attrName), popupAttrElem);
		popupEditableList.putClientProperty("UIInputElem", popupAttrElem);
		// Registers this behavior as the change listener, so the popup's result comes back through
		// handleChange, which expects the RoutingGuideAttr element created or found above to still
		// exist.
		popupEditableList.putClientProperty("UIChangeListener", this);
		YCPUISystem.getFrame().showDialog(popupEditableList);
	}

	/**
	 * Keeps the freight terms override combo in step with its check box.
	 */
	public void chkFreightTermsOverrideClicked(ActionEvent ev)
	{
		YFCElement actionData = getDetailModelElement();
		// Reads the check box value through its bound model attribute rather than from the
		// component.
		boolean chkFreightTermsOverride = actionData.getBooleanAttribute("CheckFreightTermsOverride");
		if(!chkFreightTermsOverride)
		{
			actionData.setAttribute("FreightTermsOverride", "");
		}
		setFreightTermsOverride();
		
	}
	
	/**
	 * When the ship-to override check box is cleared, all three revised ship-to values are blanked
	 * and the override panel is hidden; when it is checked, the panel is shown.
	 */
	public void chkShipToOverrideClicked(ActionEvent ev)
	{
		YFCElement actionData = getDetailModelElement();
		boolean checkShipToOverride = actionData.getBooleanAttribute("CheckShipToOverride");
		
		// All three revised targets are blanked, so an unticked override never saves a leftover
		// node, consolidator or store.
		if(!checkShipToOverride)
		{
			actionData.setAttribute("RevisedShipToNode", "");
			actionData.setAttribute("RevisedShipToConsolNode", "");
			actionData.setAttribute("RevisedShipToStore", "");
		}
		setShipToOverride();
	}
	
	/**
	 * Keeps exactly one revised ship-to target. The radio value NODE keeps the node, CONSOLIDATOR
	 * keeps the consolidator node, and any other value keeps the store; the other two are blanked
	 * before setRevisedShipTo re-enables the matching lookup.
	 */
	public void radRevisedShipToChanged(ActionEvent ev)
	{
		YFCElement actionData = getDetailModelElement();
		// Depends on setRevisedShipTo, run from setFormFields during init, having stored NODE when
		// the attribute was void, because equals is called on this value directly.
		String radioRevisedShipTo = actionData.getAttribute("RadioRevisedShipTo");
		if(radioRevisedShipTo.equals("NODE"))
		{
			actionData.setAttribute("RevisedShipToConsolNode", "");
			actionData.setAttribute("RevisedShipToStore", "");
		}
		else if(radioRevisedShipTo.equals("CONSOLIDATOR"))
		{
			actionData.setAttribute("RevisedShipToNode", "");
			actionData.setAttribute("RevisedShipToStore", "");
		}
		else
		{
			actionData.setAttribute("RevisedShipToNode", "");
			actionData.setAttribute("RevisedShipToConsolNode", "");
		}
		setRevisedShipTo();
	}
	
	/**
	 * Save sequence: copy region schema details into the model, stop if the form reports errors,
	 * and drop attribute elements with no children. It then validates the shipping parameter
	 * min/max pairs, delegates to the base save and refreshes the widgets from the saved model.
	 */
	public void btnSaveActionPerformed(ActionEvent ev) {
		// Set the region details before saving
		setRegionDefaults();
		
		// hasError is checked after setRegionDefaults, so the region attributes copied there are
		// in place before the form is checked.
		if(hasError()) {
			return;
		}
		// The model element is fetched after hasError has passed and before the empty attribute
		// elements are removed.
		YFCElement actionData = getDetailModelElement();
		YFCElement rgAttrsElem = actionData.getChildElement("RoutingGuideAttrs");
		if(rgAttrsElem != null) {
			Iterator rgAttrIter = rgAttrsElem.getChildren();
			YFCElement rgAttrElem = null;
			while(rgAttrIter.hasNext()) {
				rgAttrElem = (YFCElement)rgAttrIter.next();
				if(!rgAttrElem.getTagName().equals("RoutingGuideAttr")) {
					continue;
				}
				// Only an element with no children at all is dropped. An attribute whose values
				// are all marked Delete is kept, so the deletes still reach the save.
				Iterator rgValueIter = rgAttrElem.getChildren();
				if(!rgValueIter.hasNext()) {
					//Attribute element is empty, without any values. Remove that Attribute element
					rgAttrsElem.removeChild(rgAttrElem);
				}
			}
		}

		// A failed min/max check shows its error popup and skips the save and the refresh.
		if(canSave(actionData)) {
			super.btnSaveActionPerformed(ev);
			// Widget visibility and radio modes are re-derived because the base save may have
			// replaced the model with the saved data.
			setFormFields();
			setScreenDefaults();
		}
	}

	/**
	 * Without a ShippingParameters child there is nothing to check, so the save is allowed.
	 */
	private boolean canSave(YFCElement actionData) {
		YFCElement shippingParametersElem = actionData.getChildElement("ShippingParameters");
		if(shippingParametersElem == null) {
			return true;
		}
		return validateShippingParameters(shippingParametersElem);		
	}

	/**
	 * Checks weight, volume and handling units in that order and stops at the first failure, so at
	 * most one error popup appears for each save.
	 */
	private boolean validateShippingParameters(YFCElement shippingParametersElem) {

		if(!validateForMode(1, shippingParametersElem)) {
			return false;
		}
		
		if(!validateForMode(2, shippingParametersElem)) {
			return false;
		}
		
		if(!validateForMode(3, shippingParametersElem)) {
			return false;
		}
		
		return true;
	}
	

	/**
	 * Shows the error popup for the given mode rather than throwing. Mode 1 uses the weight
	 * message, 2 the volume message and 3 the units message; any other mode shows nothing.
	 */
	private void throwError(int mode) {
		String sResourceKey = "";		
		// The resource key is resolved with getString and shown in the form's frame.
		switch(mode) {		
			case 1:
				sResourceKey = "Weight_To_should_be_greater_than_or_equal_to_Weight_From";
				getForm().getFrame().popupError(getString(sResourceKey));
				break;
				
			case 2:		
				sResourceKey = "Volume_To_should_be_greater_than_or_equal_to_Volume_From";
				getForm().getFrame().popupError(getString(sResourceKey));
				break;
		
			case 3:
				sResourceKey = "Units_To_should_be_greater_than_or_equal_to_Units_From";
				getForm().getFrame().popupError(getString(sResourceKey));
				break;
				
			default:
				break;
		}		
	}
	
	/**
	 * Validates one min/max pair. Both bounds present: the minimum must not exceed the maximum.
	 * Only the minimum present: it must not be above zero. A missing minimum passes whatever the
	 * maximum is.
	 */
	private boolean validateForMode(int mode, YFCElement shippingParametersElem) {
		boolean bValid = true;
		
		switch(mode) {
		
		// Example: MinWeight 5 with MaxWeight 3 fails; MinWeight 5 with MaxWeight empty fails;
		// MinWeight 0 with MaxWeight empty passes; MinWeight empty with MaxWeight 3 passes;
		// MinWeight 4 with MaxWeight 4 passes.
		case 1:
			//Weight
			if(!YFCObject.isVoid(shippingParametersElem.getAttribute("MinWeight")) && !YFCObject.isVoid(shippingParametersElem.getAttribute("MaxWeight"))) {
				// The void checks above come first, so getDoubleAttribute is only reached for
				// attributes that hold a value.
				bValid = isMinAndMaxQtyValid(shippingParametersElem.getDoubleAttribute("MinWeight"), shippingParametersElem.getDoubleAttribute("MaxWeight"), mode);
			} else if(!YFCObject.isVoid(shippingParametersElem.getAttribute("MinWeight")) && YFCObject.isVoid(shippingParametersElem.getAttribute("MaxWeight"))) {
				// A minimum with no maximum passes only when it is zero or less.
				if(shippingParametersElem.getDoubleAttribute("MinWeight") > 0) {
					throwError(mode);
					bValid = false;
				}
			}
			break;
			
		case 2:
			//Volume
			if(!YFCObject.isVoid(shippingParametersElem.getAttribute("MinVolume")) && !YFCObject.isVoid(shippingParametersElem.getAttribute("MaxVolume"))) {
				bValid = isMinAndMaxQtyValid(shippingParametersElem.getDoubleAttribute("MinVolume"), shippingParametersElem.getDoubleAttribute("MaxVolume"), mode);
			} else if(!YFCObject.isVoid(shippingParametersElem.getAttribute("MinVolume")) && YFCObject.isVoid(shippingParametersElem.getAttribute("MaxVolume"))) {
				if(shippingParametersElem.getDoubleAttribute("MinVolume") > 0) {
					throwError(mode);
					bValid = false;
				}
			}

			break;
			
		case 3:		
			//Units
			if(!YFCObject.isVoid(shippingParametersElem.getAttribute("MinHandlingUnits")) && !YFCObject.isVoid(shippingParametersElem.getAttribute("MaxHandlingUnits"))) {
				bValid = isMinAndMaxQtyValid(shippingParametersElem.getDoubleAttribute("MinHandlingUnits"), shippingParametersElem.getDoubleAttribute("MaxHandlingUnits"), mode);			
			} else if(!YFCObject.isVoid(shippingParametersElem.getAttribute("MinHandlingUnits")) && YFCObject.isVoid(shippingParametersElem.getAttribute("MaxHandlingUnits"))) {
				if(shippingParametersElem.getDoubleAttribute("MinHandlingUnits") > 0) {
					throwError(mode);
					bValid = false;
				}
			}
			break;
		
		default:
			break;
		}

		return bValid;
	}
	
	/**
	 * Equal bounds are valid; the popup is shown only when the minimum is strictly greater than
	 * the maximum.
	 */
	private boolean isMinAndMaxQtyValid(double dMinQty, double dMaxQty, int mode) {
		if(dMinQty > dMaxQty) {
			throwError(mode);
		}
		// Repeats the comparison above, so the returned result always matches whether the popup
		// was shown.
		return !(dMinQty > dMaxQty);
	}

	/**
	 * Refreshes every attribute's widgets from its query operator, then the freight terms and
	 * ship-to override widgets. The order matters only for setRevisedShipTo, which may write its
	 * NODE default into the model.
	 */
	private void setFormFields() {
		setShipFromCountry();
		setShipFromState();
		setShipFromCity();
		setShipFromZip();
		setShipFromNode();
		setShipToCountry();
		setShipToState();
		setShipToCity();
		setShipToZip();
		setShipToNode();
		setShipToConsolNode();
		setShipToStore();
		setFreightTermsOverride();
		setShipToOverride();
		setRevisedShipTo();
	}

	/**
	 * Operator handling shared by all the attribute helpers below. ISIN and ISNOTIN hide the
	 * single-value widget and show the list button and the summary text field. Any other operator
	 * shows the single-value widget, and only EQ allows input into it.
	 */
	private void setShipFromCountry() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipFrom");
		String attrNameQuery = attrNodeElem.getAttribute("ShipFromCountryQuery");
		// Both list operators share one layout; the difference between them is kept in the
		// RoutingGuideAttr Include flag, not in the widgets.
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.lkpShipFromCountry.setVisible(false);
			myForm.btnShipFromCountryList.setVisible(true);
			myForm.txtShipFromCountryList.setVisible(true);
		} else {
			myForm.lkpShipFromCountry.setVisible(true);
			myForm.btnShipFromCountryList.setVisible(false);
			myForm.txtShipFromCountryList.setVisible(false);
			// Lookups are switched with setEnabled, while the plain text fields in the state, city
			// and zip helpers use setEditable.
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.lkpShipFromCountry.setEnabled(true);
			} else {
				myForm.lkpShipFromCountry.setEnabled(false);
			}
		}
	}

	/**
	 * Same operator rule as setShipFromCountry, applied to the ship-from state text field, which
	 * becomes read-only rather than disabled for operators other than EQ.
	 */
	private void setShipFromState() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipFrom");
		String attrNameQuery = attrNodeElem.getAttribute("ShipFromStateQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.txtShipFromState.setVisible(false);
			myForm.btnShipFromStateList.setVisible(true);
			myForm.txtShipFromStateList.setVisible(true);
		} else {
			myForm.txtShipFromState.setVisible(true);
			myForm.btnShipFromStateList.setVisible(false);
			myForm.txtShipFromStateList.setVisible(false);
			// Editable only for EQ; any other non-list operator keeps the field visible but
			// read-only.
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.txtShipFromState.setEditable(true);
			} else {
				myForm.txtShipFromState.setEditable(false);
			}
		}
	}
	
	private void setShipFromCity() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipFrom");
		String attrNameQuery = attrNodeElem.getAttribute("ShipFromCityQuery");
		System.out.println("Inside setShipFromCity :"+attrNodeElem);
		System.out.println("Inside setShipFromCity :"+attrNameQuery);
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.txtShipFromCity.setVisible(false);
			myForm.btnShipFromCityList.setVisible(true);
			myForm.txtShipFromCityList.setVisible(true);
		} else {
			myForm.txtShipFromCity.setVisible(true);
			myForm.btnShipFromCityList.setVisible(false);
			myForm.txtShipFromCityList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.txtShipFromCity.setEditable(true);
			} else {
				myForm.txtShipFromCity.setEditable(false);
			}
		}
	}

	
	/**
	 * Same operator rule for the ship-to city text field and its list button and summary.
	 */
	private void setShipToCity() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipTo");
		String attrNameQuery = attrNodeElem.getAttribute("ShipToCityQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.txtShipToCity.setVisible(false);
			myForm.btnShipToCityList.setVisible(true);
			myForm.txtShipToCityList.setVisible(true);
		} else {
			myForm.txtShipToCity.setVisible(true);
			myForm.btnShipToCityList.setVisible(false);
			myForm.txtShipToCityList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.txtShipToCity.setEditable(true);
			} else {
				myForm.txtShipToCity.setEditable(false);
			}
		}
	}
	
	
	private void setShipFromZip() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipFrom");
		String attrNameQuery = attrNodeElem.getAttribute("ShipFromZipQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.txtShipFromZip.setVisible(false);
			myForm.btnShipFromZipList.setVisible(true);
			myForm.txtShipFromZipList.setVisible(true);
		} else {
			myForm.txtShipFromZip.setVisible(true);
			myForm.btnShipFromZipList.setVisible(false);
			myForm.txtShipFromZipList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.txtShipFromZip.setEditable(true);
			} else {
				myForm.txtShipFromZip.setEditable(false);
			}
		}
	}

	/**
	 * Same operator rule for the ship-from node lookup, which is enabled only for EQ.
	 */
	private void setShipFromNode() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipFrom");
		String attrNameQuery = attrNodeElem.getAttribute("ShipFromNodeQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.lkpShipFromNode.setVisible(false);
			myForm.btnShipFromNodeList.setVisible(true);
			myForm.txtShipFromNodeList.setVisible(true);
		} else {
			myForm.lkpShipFromNode.setVisible(true);
			myForm.btnShipFromNodeList.setVisible(false);
			myForm.txtShipFromNodeList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.lkpShipFromNode.setEnabled(true);
			} else {
				myForm.lkpShipFromNode.setEnabled(false);
			}
		}
	}

	/**
	 * Same operator rule for the ship-to country lookup; rbToSelectionChanged clears this lookup's
	 * value when it switches away from other-address mode.
	 */
	private void setShipToCountry() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipTo");
		String attrNameQuery = attrNodeElem.getAttribute("ShipToCountryQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.lkpShipToCountry.setVisible(false);
			myForm.btnShipToCountryList.setVisible(true);
			myForm.txtShipToCountryList.setVisible(true);
		} else {
			myForm.lkpShipToCountry.setVisible(true);
			myForm.btnShipToCountryList.setVisible(false);
			myForm.txtShipToCountryList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.lkpShipToCountry.setEnabled(true);
			} else {
				myForm.lkpShipToCountry.setEnabled(false);
			}
		}
	}

	
	private void setShipToState() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipTo");
		String attrNameQuery = attrNodeElem.getAttribute("ShipToStateQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.txtShipToState.setVisible(false);
			myForm.btnShipToStateList.setVisible(true);
			myForm.txtShipToStateList.setVisible(true);
		} else {
			myForm.txtShipToState.setVisible(true);
			myForm.btnShipToStateList.setVisible(false);
			myForm.txtShipToStateList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.txtShipToState.setEditable(true);
			} else {
				myForm.txtShipToState.setEditable(false);
			}
		}
	}
	
	/**
	 * Same operator rule for the ship-to zip text field; its list summary shows zip ranges as
	 * start-end pairs, built by rebuildAttrList.
	 */
	private void setShipToZip() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipTo");
		String attrNameQuery = attrNodeElem.getAttribute("ShipToZipQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.txtShipToZip.setVisible(false);
			myForm.btnShipToZipList.setVisible(true);
			myForm.txtShipToZipList.setVisible(true);
		} else {
			myForm.txtShipToZip.setVisible(true);
			myForm.btnShipToZipList.setVisible(false);
			myForm.txtShipToZipList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.txtShipToZip.setEditable(true);
			} else {
				myForm.txtShipToZip.setEditable(false);
			}
		}
	}

	private void setShipToNode() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipTo");
		String attrNameQuery = attrNodeElem.getAttribute("ShipToNodeQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.lkpShipToNode.setVisible(false);
			myForm.btnShipToNodeList.setVisible(true);
			myForm.txtShipToNodeList.setVisible(true);
		} else {
			myForm.lkpShipToNode.setVisible(true);
			myForm.btnShipToNodeList.setVisible(false);
			myForm.txtShipToNodeList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.lkpShipToNode.setEnabled(true);
			} else {
				myForm.lkpShipToNode.setEnabled(false);
			}
		}
	}

	/**
	 * Same operator rule for the ship-to consolidator node lookup and its list button.
	 */
	private void setShipToConsolNode() {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipTo");
		String attrNameQuery = attrNodeElem.getAttribute("ShipToConsolNodeQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.lkpShipToConsolNode.setVisible(false);
			myForm.btnShipToConsolNodeList.setVisible(true);
			myForm.txtShipToConsolNodeList.setVisible(true);
		} else {
			myForm.lkpShipToConsolNode.setVisible(true);
			myForm.btnShipToConsolNodeList.setVisible(false);
			myForm.txtShipToConsolNodeList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.lkpShipToConsolNode.setEnabled(true);
			} else {
				myForm.lkpShipToConsolNode.setEnabled(false);
			}
		}
	}
	
	/**
	 * Same operator rule for the ship-to store lookup and its list button.
	 */
	private void setShipToStore(){
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement("ShipTo");
		String attrNameQuery = attrNodeElem.getAttribute("ShipToStoreQuery");
		if(YFCObject.equals(attrNameQuery, "ISIN") || YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			myForm.lkpShipToStore.setVisible(false);
			myForm.btnShipToStoreList.setVisible(true);
			myForm.txtShipToStoreList.setVisible(true);
		} else {
			myForm.lkpShipToStore.setVisible(true);
			myForm.btnShipToStoreList.setVisible(false);
			myForm.txtShipToStoreList.setVisible(false);
			if(YFCObject.equals(attrNameQuery, "EQ")) {
				myForm.lkpShipToStore.setEnabled(true);
			} else {
				myForm.lkpShipToStore.setEnabled(false);
			}
		}		
	}
	
	/**
	 * The freight terms override combo is usable only while the check box's bound attribute is
	 * true.
	 */
	private void setFreightTermsOverride()	{
		YFCElement actionData = getDetailModelElement();
		boolean chkFreightTermsOverride = actionData.getBooleanAttribute("CheckFreightTermsOverride");
		
		if(chkFreightTermsOverride)
		{
			myForm.cmbFreightTermsOverride.setEnabled(true);
		}
		else
		{
			myForm.cmbFreightTermsOverride.setEnabled(false);
		}
	}
	
	/**
	 * The whole override panel is shown or hidden with the check box; the values inside it are
	 * blanked by chkShipToOverrideClicked, not here.
	 */
	public void setShipToOverride()	{
		YFCElement actionData = getDetailModelElement();
		boolean checkShipToOverride = actionData.getBooleanAttribute("CheckShipToOverride");
		
		if(checkShipToOverride) {
			myForm.pnlShipToOverride.setVisible(true);
		} else {
			myForm.pnlShipToOverride.setVisible(false);
		}
	}
	
	/**
	 * Enables exactly one of the three revised ship-to lookups from the RadioRevisedShipTo value
	 * and copies that target into its ShipnodeKey companion. NODE selects the node, CONSOLIDATOR
	 * the consolidator node, and any other value the store.
	 */
	public void setRevisedShipTo() {
		YFCElement actionData = getDetailModelElement();
		String radioRevisedShipTo = actionData.getAttribute("RadioRevisedShipTo");
		// A void radio value is written back as NODE, so the model and the enabled lookup agree
		// from the first load onward.
		if(YFCObject.isVoid(radioRevisedShipTo))
		{
			actionData.setAttribute("RadioRevisedShipTo","NODE");
			radioRevisedShipTo = "NODE";
		}
		// Example: a value of CONSOLIDATOR copies RevisedShipToConsolNode into
		// RevisedShipToConsolNode_ShipnodeKey and enables only the consolidator lookup.
		if(radioRevisedShipTo.equals("NODE")) {
			actionData.setAttribute("RevisedShipToNode_ShipnodeKey", actionData.getAttribute("RevisedShipToNode"));
			myForm.lkpRevisedShipToNode.setEnabled(true);
			myForm.lkpRevisedShipToConsolNode.setEnabled(false);
			myForm.lkpRevisedShipToStore.setEnabled(false);
		} else if (radioRevisedShipTo.equals("CONSOLIDATOR")) {
			actionData.setAttribute("RevisedShipToConsolNode_ShipnodeKey", actionData.getAttribute("RevisedShipToConsolNode"));
			myForm.lkpRevisedShipToNode.setEnabled(false);
			myForm.lkpRevisedShipToConsolNode.setEnabled(true);
			myForm.lkpRevisedShipToStore.setEnabled(false);
		} else {
			actionData.setAttribute("RevisedShipToStore_ShipnodeKey", actionData.getAttribute("RevisedShipToStore"));
			myForm.lkpRevisedShipToNode.setEnabled(false);
			myForm.lkpRevisedShipToConsolNode.setEnabled(false);
			myForm.lkpRevisedShipToStore.setEnabled(true);
		}
	}
	
	/**
	 * Merges the list returned by the popup into the model's RoutingGuideAttr for the same
	 * attribute. Existing values the popup kept are matched; values it dropped are removed if they
	 * are new or else marked Delete; values it added are copied in. The list is then sorted,
	 * adjacent duplicates are removed and the summary text is rebuilt.
	 */
	public void handleChange(YCPUIChangeEvent event) {
		// An event without an element makes no change.
		if(YFCCommon.isVoid(event.getElement())) {
			return;
		}

		// The returned element carries the AttrName set in btnAttrListClicked, which is used to
		// find the model element it was cloned from.
		YFCElement popupAttrElem = (YFCElement)event.getElement();
		String attrName = popupAttrElem.getAttribute("AttrName");
		YFCElement actionData = getDetailModelElement();
		YFCElement rgAttrsElem = actionData.getChildElement("RoutingGuideAttrs");
		// Relies on btnAttrListClicked having created RoutingGuideAttrs and the matching
		// RoutingGuideAttr before the popup opened.
		Iterator rgAttrIter = rgAttrsElem.getChildren();
		YFCElement rgAttrElem = null;
		while(rgAttrIter.hasNext()) {
			rgAttrElem = (YFCElement)rgAttrIter.next();
			if(!rgAttrElem.getTagName().equals("RoutingGuideAttr")) {
				continue;
			}
			if(rgAttrElem.getAttribute("AttrName").equals(attrName)) {
				break;
			}
		}

		// MasterData under the popup element is dropped before the values are compared and copied.
		YFCElement masterData = popupAttrElem.getChildElement("MasterData");
		if(masterData != null) {
			popupAttrElem.removeChild(masterData);
		}
		
		//For each existing Value element, mark the matching popup Value element as Processed; existing values
		//missing from the popup are removed or marked for delete
		Iterator rgValueIter = rgAttrElem.getChildren();
		// Each live model value is paired with at most one popup value. Example: the model holds
		// saved A and new B marked Create, and the popup returns A and C. A is matched and its
		// popup copy flagged Processed, B is removed outright, and C is imported in the next loop.
		YFCElement rgValueElem = null;
		while(rgValueIter.hasNext()) {
			rgValueElem = (YFCElement)rgValueIter.next();
			if(!rgValueElem.getTagName().equals("Value")) {
				continue;
			}
			// Values already marked Delete were hidden from the popup, so they are neither matched
			// nor deleted again.
			if(YFCObject.equals(rgValueElem.getAttribute("Action"), "Delete")) {
				continue;
			}
		
			
			// Compare by value and by zip code range
			String rgValue = rgValueElem.getAttribute("Value");
			// Zip attributes are identified by their range, so Value, StartZip and EndZip must all
			// match for two entries to count as the same.
			String rgStartZip = rgValueElem.getAttribute("StartZip");
			String rgEndZip = rgValueElem.getAttribute("EndZip");
			
			Iterator popupValueIter = popupAttrElem.getChildren();
			YFCElement popupValueElem = null;
			String popupValue = "";
			String popupStartZip = "";
			String popupEndZip = "";
			// Reset for each model value; it stays false when no unprocessed popup entry matches.
			boolean recFoundInPopup = false;
			
			while(popupValueIter.hasNext()) {
				popupValueElem = (YFCElement)popupValueIter.next();
				if(!popupValueElem.getTagName().equals("Value")) {
					continue;
				}
				popupValue = popupValueElem.getAttribute("Value");
				popupStartZip = popupValueElem.getAttribute("StartZip");
				popupEndZip = popupValueElem.getAttribute("EndZip");
				
				// The Processed check lets one popup entry satisfy only one model entry. If the
				// model holds A twice and the popup returns A once, the second A falls through to
				// deletion.
				if(YFCObject.equals(rgValue, popupValue) && YFCObject.equals(rgStartZip, popupStartZip) && YFCObject.equals(rgEndZip, popupEndZip) && !YFCObject.equals(popupValueElem.getAttribute("Processed"), "Y")) {
					popupValueElem.setAttribute("Processed", "Y");
					recFoundInPopup = true;
					break;
				}
				
			}
 
			// Deletion is only recorded for values that already exist outside this screen; values
			// marked Create were never saved, so they are simply removed.
			if(!recFoundInPopup) {
				if(YFCObject.equals(rgValueElem.getAttribute("Action"), "Create")) {
					rgAttrElem.removeChild(rgValueElem);
				} else {
					rgValueElem.setAttribute("Action", "Delete");
				}
			}
		}

		// The unprocessed records in popupAttrElem do not currently exist in the rgAttrsElem. Copy
		// those records to rgAttrsElem.
		Iterator popupValueIter = popupAttrElem.getChildren();
		YFCElement popupValueElem = null;
		// Popup values not flagged Processed had no counterpart in the model and are imported as
		// deep clones into the attribute element.
		while(popupValueIter.hasNext()) {
			popupValueElem = (YFCElement)popupValueIter.next();
			if(!popupValueElem.getTagName().equals("Value")) {
				continue;
			}
			// Entries flagged Processed already have a model counterpart and are skipped.
			if(YFCObject.equals(popupValueElem.getAttribute("Processed"), "Y")) {
				//Skip the records which already exist.
				continue;
			}
			//Copy the Value element to rgAttrsElem.
			rgAttrElem.importNode(popupValueElem.cloneNode(true));
		}
		
		// Sort based on Attribute Value
		if(!(attrName.equals("ShipFromZip")||attrName.equals("ShipToZip"))) {			
			// Non-zip attributes are ordered by Value, which puts equal values next to each other
			// for the duplicate pass below.
			String[] sortSeqAttrs = {"Value"};
			rgAttrElem.sortChildren(sortSeqAttrs, true);
		}
		else {					
			// Zip attributes are ordered by StartZip and then EndZip, since their Value may not
			// identify the range.
			String[] sortSeqAttrs = {"StartZip","EndZip"};
			rgAttrElem.sortChildren(sortSeqAttrs, true);
		}

		// Now the rgAttrsElem contains all the records from popup, however there are still chances of records
		// being duplicated. Remove the duplicate records
		String prevValue = "";
		// Duplicate removal compares each live entry only with the previous live entry, which
		// relies on the sort above. Example: X, X, Y leaves X, Y.
		String prevStartZip = "";
		String prevEndZip = "";
		
		String currValue = "";
		String currStartZip="";
		String currEndZip="";
		
		// The first live entry is never removed; it only seeds the values to compare against.
		boolean firstRecord = true;
		YFCElement elem = null;
		Iterator i = rgAttrElem.getChildren();
		while(i.hasNext()) {
			elem = (YFCElement)i.next();
			// Entries marked Delete are skipped and do not become the previous entry, so a deleted
			// X between two live Xs does not keep the second one.
			if(YFCObject.equals(elem.getAttribute("Action"), "Delete")) {
				continue;
			}
			
			currValue = elem.getAttribute("Value");
			currStartZip = elem.getAttribute("StartZip");
			currEndZip = elem.getAttribute("EndZip");
			
			if(firstRecord) {
				prevValue = currValue;
				prevStartZip = currStartZip;
				prevEndZip = currEndZip;
				firstRecord = false;
				continue;
			}
			// Two neighbours with the same value and range are duplicates, and the later one is
			// removed.
			if(YFCObject.equals(currValue, prevValue)&&YFCObject.equals(prevStartZip, currStartZip)&&YFCObject.equals(prevEndZip, currEndZip)) {
				rgAttrElem.removeChild(elem);
				continue;
			}
			prevValue = currValue;
			prevStartZip = currStartZip;
			prevEndZip = currEndZip;
		}
		
		// The summary text and its Include prefix are rebuilt from the merged list.
		rebuildAttrList(attrName, rgAttrElem);
	}

	/**
	 * Empty: popup results are handled only in handleChange.
	 */
	public void handleCreate(YCPUIChangeEvent event) {
	}
	
	/**
	 * Empty: deletions made in the popup are reconciled in handleChange instead.
	 */
	public void handleDelete(YCPUIChangeEvent event) {
	}
	
	/**
	 * Writes two summary attributes for an attribute's list: <attrName>List holds up to three live
	 * values joined by commas, and <attrName>QueryAndList holds the same text, wrapped as Not
	 * in(...) when Include is N.
	 */
	private void rebuildAttrList(String attrName, YFCElement rgAttrElem) {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement(getAttrNodeName(attrName));
		Iterator rgValueIter = rgAttrElem.getChildren();
		YFCElement rgValueElem = null;
		// Example: live values a, b, c and d give "a,b,c ..."; with Include N the second attribute
		// becomes "Not in(a,b,c ...)".
		String attrValueList = "";
		String attrValueQuery = "";
		String strComma = "";
		
		// Counts only live Value children; entries marked Delete and non-Value children do not use
		// one of the three visible slots.
		int valueCount = 0;
		while(rgValueIter.hasNext()) {
			rgValueElem = (YFCElement)rgValueIter.next();
			if(!rgValueElem.getTagName().equals("Value")) {
				continue;
			}
			if(YFCObject.equals(rgValueElem.getAttribute("Action"), "Delete")) {
				continue;
			}
			valueCount++;
			// The fourth live value only triggers the ellipsis and ends the loop; it is never
			// printed.
			if(valueCount > 3) {
				attrValueList = attrValueList + " ...";
				break;
			}
			
			String strValue = "";
			// Zip entries are shown as their range instead of Value; a void bound prints as empty,
			// so a range with no EndZip such as StartZip 10001 appears as "10001-".
			if(!(attrName.equals("ShipFromZip") || attrName.equals("ShipToZip")))
			{
				strValue = rgValueElem.getAttribute("Value");
			}
			else
			{
				String startZip="";
				String endZip="";
				
				if(!YFCObject.isVoid(rgValueElem.getAttribute("StartZip")))
				{
					startZip = rgValueElem.getAttribute("StartZip");
				}
				if(!YFCObject.isVoid(rgValueElem.getAttribute("EndZip")))
				{
					endZip = rgValueElem.getAttribute("EndZip");
				}
				// Example: StartZip 10001 and EndZip 10099 give 10001-10099.
				strValue = startZip + "-" + endZip;
			}
			attrValueList = attrValueList + strComma + strValue;
			strComma = ",";						
		}
		// The list summary attribute on the ShipFrom or ShipTo child is overwritten on each
		// rebuild.
		attrNodeElem.setAttribute(attrName + "List", attrValueList);

		String attrValueQueryAndList = "";
		// Only N produces the Not in form; Y or a missing Include flag leaves the plain list.
		if(YFCObject.equals(rgAttrElem.getAttribute("Include"), "N")) {
			attrValueQueryAndList = "Not in(" + attrValueList + ")";
		} else {
			attrValueQueryAndList = attrValueList;
		}
		// The query-and-list summary attribute is overwritten on each rebuild.
		attrNodeElem.setAttribute(attrName + "QueryAndList", attrValueQueryAndList);
	}
	
	/**
	 * Prepares an attribute's stored list for a new query operator. It finds or creates the
	 * attribute's RoutingGuideAttr, updates Include from the operator, and empties the live list:
	 * values marked Create are removed and all other live values are marked Delete.
	 */
	private void updateAttrValues(String attrName) {
		YFCElement actionData = getDetailModelElement();
		YFCElement attrNodeElem = actionData.getChildElement(getAttrNodeName(attrName));
		// The operator is read from the model when this runs.
		String attrNameQuery = attrNodeElem.getAttribute(attrName + "Query");
		YFCElement rgAttrsElem = actionData.getChildElement("RoutingGuideAttrs");
		if(rgAttrsElem == null) {
			rgAttrsElem = actionData.createChild("RoutingGuideAttrs");
		}		
		Iterator rgAttrIter = rgAttrsElem.getChildren();
		YFCElement rgAttrElem = null;
		boolean recFound = false;
		while(rgAttrIter.hasNext()) {
			rgAttrElem = (YFCElement)rgAttrIter.next();
			if(!rgAttrElem.getTagName().equals("RoutingGuideAttr")) {
				continue;
			}
			if(rgAttrElem.getAttribute("AttrName").equals(attrName)) {
				recFound = true;
				break;
			}
		}
		// A missing attribute element is created so that Include can be recorded even before any
		// list value exists.
		if(!recFound) {
			rgAttrElem = rgAttrsElem.createChild("RoutingGuideAttr");
			rgAttrElem.setAttribute("AttrName", attrName);
		}

		
		// ISIN sets Include to Y and ISNOTIN to N; any other operator leaves an existing Include
		// value unchanged.
		if(YFCObject.equals(attrNameQuery, "ISIN")) {
			rgAttrElem.setAttribute("Include", "Y");
		} else if(YFCObject.equals(attrNameQuery, "ISNOTIN")) {
			rgAttrElem.setAttribute("Include", "N");
		}
		//Remove newly created Value elements from rgAttrElem and mark the remaining ones as Delete
		Iterator rgValueIter = rgAttrElem.getChildren();
		YFCElement rgValueElem = null;
		// Every live value is retired, so changing the operator always starts an empty list;
		// deletions of saved values reach the save as Delete marks.
		while(rgValueIter.hasNext()) {
			rgValueElem = (YFCElement)rgValueIter.next();
			if(!rgValueElem.getTagName().equals("Value")) {
				continue;
			}
			if(YFCObject.equals(rgValueElem.getAttribute("Action"), "Delete")) {
				continue;
			}
			if(YFCObject.equals(rgValueElem.getAttribute("Action"), "Create")) {
				rgAttrElem.removeChild(rgValueElem);
			} else {
				rgValueElem.setAttribute("Action", "Delete");
			}
		}
	}

	
	/**
	 * Maps an attribute name to the model child holding its value, operator and summaries:
	 * ShipFrom for the five ship-from names, and ShipTo for the eight ship-to names, including
	 * region, consolidator and store.
	 */
	private String getAttrNodeName(String attrName) {
		String attrNode = "";
		
		// Matching is exact and case-sensitive.
		if(attrName.equals("ShipFromCountry") || attrName.equals("ShipFromState") || attrName.equals("ShipFromZip") || attrName.equals("ShipFromNode") || attrName.equals("ShipFromCity")) 
		{
			attrNode = "ShipFrom";
		} 
		else if(attrName.equals("ShipToCountry") || attrName.equals("ShipToState") || attrName.equals("ShipToZip") || attrName.equals("ShipToNode") || attrName.equals("ShipToConsolNode") || attrName.equals("ShipToStore") 
				|| attrName.equals("ShipToCity") || attrName.equals("ShipToRegion")) 
		{
			attrNode = "ShipTo";
		}
		// Names outside both groups yield an empty node name.
		return attrNode;
	}

	/**
	 * Chooses the popup form for an attribute's list. Ship-from and ship-to versions of the same
	 * attribute share a form, and node, consolidator node and store all use the same node list
	 * form. Names not covered by these pairs yield an empty form name.
	 */
	private String getPopupFormName(String attrName) {
		String formName = "";
		// Country attributes on both sides open the same popup form.
		if(attrName.equals("ShipFromCountry") || attrName.equals("ShipToCountry")) {
			formName = "YDM00109";
		} else if(attrName.equals("ShipFromState") || attrName.equals("ShipToState")) {
			formName = "YDM00110";
		} 
		else if(attrName.equals("ShipFromCity") || attrName.equals("ShipToCity")) {
			formName = "YDM00121";
		} 
		else if(attrName.equals("ShipFromZip") || attrName.equals("ShipToZip")) {
			formName = "YDM00111";
		} else if(attrName.equals("ShipFromNode") || attrName.equals("ShipToNode")) {
			// Ship-from and ship-to node attributes share this form with the consolidator and
			// store attributes below.
			formName = "YDM00112";
		} 
		else if(attrName.equals("ShipFromConsolNode") || attrName.equals("ShipToConsolNode")) {
			formName = "YDM00112";
		} 
		else if(attrName.equals("ShipFromStore") || attrName.equals("ShipToStore")) {
			formName = "YDM00112";
		}
		
		// The chosen name goes straight to newForm in btnAttrListClicked.
		return formName;
	}
	
	/**
	 * Copies region schema details from the first RegionUsage under MasterData/RegionUsages onto
	 * the model root, then disables region selection when no schema key results. Called at the end
	 * of setScreenDefaults, after each ship-to radio change and at the start of each save.
	 */
	private void setRegionDefaults()
	{
		// Typing in the region lookup's text field is always disabled, on every call.
		myForm.lkpRegion.txtLookup.setEnabled(false);
		
		YFCElement modelElem = getDetailModelElement();		
		// Each level of MasterData/RegionUsages/RegionUsage/RegionSchema may be absent; copying
		// stops at the first missing level and leaves existing model values as they are.
		YFCElement masterData = modelElem.getChildElement("MasterData");
		
		if(!YFCObject.isVoid(masterData))
		{
			YFCElement regionUsageElement = masterData.getChildElement("RegionUsages");
			
			if(!YFCObject.isVoid(regionUsageElement))
			{
				// Only the first RegionUsage child is used.
				YFCElement regionElement = regionUsageElement.getChildElement("RegionUsage");
				
				if(!YFCObject.isVoid(regionElement))
				{
					// The schema key is overwritten whenever a RegionUsage exists, even if its own
					// key is void.
					modelElem.setAttribute("RegionSchemaKey", regionElement.getAttribute("RegionSchemaKey"));
					YFCElement regionSchemaElem = regionElement.getChildElement("RegionSchema");
					
					if(!YFCObject.isVoid(regionSchemaElem))
					{
						// Country and RegionSchemaName are copied only when the usage has a
						// RegionSchema child.
						modelElem.setAttribute("Country", regionSchemaElem.getAttribute("Country"));
						modelElem.setAttribute("RegionSchemaName", regionSchemaElem.getAttribute("RegionSchemaName"));
					}	
				}
			}
		}	
		//Disable the region selection when no region schema key is present.
		
		if(YFCObject.isVoid(modelElem.getAttribute("RegionSchemaKey")))
		{
		
			// The region radio and lookup are only ever disabled here; nothing in this method
			// enables them again.
			myForm.rbShipToRegion.setEnabled(false);
			myForm.lkpRegion.setEnabled(false);
		}
		
		
	}
	
}
