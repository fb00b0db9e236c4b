package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMDeliverySourcingRulesDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;

/**
 * Implementation behavior for YOMDeliverySourcingRulesDtl.
 * Defines all the behavior details of the delivery sourcing rule details screen.
 */
public class YOMDeliverySourcingRulesDtlBehavior extends YCPDetailsBehavior {

	// Handle to the Visual form
	YOMDeliverySourcingRulesDtl myForm = null;

	/**
	 * Loading flag to suppress radio button events, and whether the region
	 * lookup may be enabled.
	 */
	private boolean loading = false;
	private boolean enableLkpRegion = false;

	/**
	 * Method called to set Default values on screen.
	 */
	public void setDefaults() {
		myForm = (YOMDeliverySourcingRulesDtl) getForm();
		// Must run before initShipToRadioButtons because enableLkpRegion, set here, decides
		// whether the region lookup can be enabled.
		setRegionSchemaForLookup();
		//Set default values for shipTo radio buttons
		initShipToRadioButtons();
		setRegionLookup();
		//Set default values for SellerOrg radio buttons
		setSellerOrgRadioButtons();
		// loading is never set true in this class, so the handlers' guards only take effect if the
		// superclass sets it.
		loading = false;
	}

	/**
	 * Gets the appropriate region schemakey based on the ItemGroup selected and 
	 * sets it as RegionSchemaKey on the model. The schemakey is retrieved from the Region usages.
	 */
	private void setRegionSchemaForLookup(){
		String itemGroupCode = getDetailModelElement().getAttribute("ItemGroupCode");
		if(!YFCCommon.isVoid(itemGroupCode)){
			YFCElement modelElement = getDetailModelElement();
			// Get the root masterdata element in the screen
			YFCElement masterDataElem = modelElement.getChildElement("MasterData");

			if(masterDataElem != null){
				YFCElement regionUsageListElem = masterDataElem.getChildElement("RegionUsages");
				if(regionUsageListElem != null){
					YFCIterable children = regionUsageListElem.getChildren();
					while(children.hasNext()){
						YFCElement regionUsageElem = (YFCElement) children.next();
						String regionUsageItemGroupCode = regionUsageElem.getAttribute("ItemGroupCode");
						// No break, so when several usages match the item group the last one's
						// schema key wins.
						if(YFCCommon.equals(itemGroupCode, regionUsageItemGroupCode)){
							String regionSchemaKey = regionUsageElem.getAttribute("RegionSchemaKey");
							modelElement.setAttribute("RegionSchemaKey", regionSchemaKey);
						}
					}
				}
			}
		}
		// Also true when RegionSchemaKey was already in the model without an item group match.
		if(!YFCObject.isVoid(getDetailModelElement().getAttribute("RegionSchemaKey"))){
			enableLkpRegion = true;
		}
	}
	
	/**
	 * Disables the region lookup when there is no schema key, even if the region radio was chosen
	 * during init.
	 */
	private void setRegionLookup(){
		String regionSchemaKey = getDetailModelElement().getAttribute("RegionSchemaKey");
		if(YFCCommon.isVoid(regionSchemaKey))
		{
			myForm.lkpRegion.setEnabled(false);
		}
	}
	/**
	 * Sets Default values for shipTo Radio Buttons. Checks for region first, 
	 * Node second and AnyNode third in that order.
	 */
	private void initShipToRadioButtons() {//radNode, radRegion , radAnyNode
		// Precedence is region, then node, then any node: a model with both RegionKey and
		// ToNodeKey is shown as region.
		if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("RegionKey"))){
			getDetailModelElement().setAttribute("IsNodeOrRegion", "REGION");
			enableCmbNode(false);
		}else if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("ToNodeKey"))){
			getDetailModelElement().setAttribute("IsNodeOrRegion", "NODE");
			enableCmbNode(true);
		}else{
			//none of the above, so anynode must be selected
			getDetailModelElement().setAttribute("IsNodeOrRegion", "ANY_NODE");
			useAnyNodePeformed(true);
		}
	}

	/**
	 * Event Handlers. btnSave is registered with the synchronous flag set.
	 * useRegion, useNode are for ShipTo radio buttons.
	 * useAnyNodePeformed is to enable/disable shipTo components based on anyNode.
	 * useSpecificSellerOrg, useAnySellerOrg are to enable/disable lkpSellerOrg.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action",
						"actionPerformed", true),
				new YFCBehavior.EventHandler("radRegion","useRegion", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radNode","useNode", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radSpecificSellerOrg","useSpecificSellerOrg", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radAnySellerOrg","useAnySellerOrg", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("radAnyNode","useAnyNodePeformed", "action", "actionPerformed"),
		};
	}

	/**
	 * Event handler for RadioButton radAnyNode. Unless the screen is loading,
	 * calls useAnyNodePeformed.
	 */
	public void useAnyNodePeformed(ActionEvent ev) {
		if (!loading)
			useAnyNodePeformed(true);
	}

	/**
	 * To enable disable the relavant lookups based on AnyNode radiobutton.
	 * @param allItemsSelected. Indicates if AnyNode is selected or not.
	 */
	private void useAnyNodePeformed(boolean allItemsSelected) {
		// disable the lkpregion.
		myForm.lkpRegion.setEnabled(!(allItemsSelected));
		myForm.lkpShipNode.setEnabled(!(allItemsSelected));
		if(allItemsSelected){
			// Clears the node key and region display name, but RegionKey itself is cleared only in
			// beforeSaveActions.
			getDetailModelElement().setAttribute("ToNodeKey", "");
			getDetailModelElement().setAttribute("RegionKey_RegionName", "");
			myForm.lkpRegion.clearValue();
		}
	}

	/**
	 * Event handler for RadioButton radSpecificSellerOrg. Unless the screen is
	 * loading, enables lkpSellerOrg.
	 */
	public void useSpecificSellerOrg(ActionEvent ev) {
		if (!loading)
			enablelLkpSellerOrg(true);
	}

	/**
	 * Event handler for RadioButton radAnySellerOrg. Unless the screen is
	 * loading, disables lkpSellerOrg.
	 */
	public void useAnySellerOrg(ActionEvent ev) {
		if (!loading)
			enablelLkpSellerOrg(false);
	}

	/**
	 * Common method to enable or disable the Lookup control of lkpSellerOrg.
	 * @param enableSellerOrg. Used to decide if the control should be enabled or disabled.
	 */
	private void enablelLkpSellerOrg(boolean enableSellerOrg){
		myForm.lkpSellerOrg.setEnabled(enableSellerOrg);
		//Check if the control is being disabled, then clear the field so that 
		//previously stored value is not reflected on screen.
		if(!enableSellerOrg){
			// Uses an empty string, unlike the vendor screen's single space; IsSpecificSellerOrg
			// is left as it was.
			getDetailModelElement().setAttribute("SellerOrganizationCode", "");
		}
	}
	
	/**
	 * Method used to set default radio buttons loading for Seller Organization.
	 */
	private void setSellerOrgRadioButtons(){
		String sellerOrg = getDetailModelElement().getAttribute("SellerOrganizationCode");
		if(YFCCommon.isVoid(sellerOrg)){
			// IsSpecificSellerOrg only indicates state in the document, with no radio button of
			// that name in the handlers.
			getDetailModelElement().setAttribute("IsSpecificSellerOrg", false);
			//Any SellerOrg rule. Please note that this is not a radio button but a document indicator
			enablelLkpSellerOrg(false);
		}else{
			getDetailModelElement().setAttribute("IsSpecificSellerOrg", true);
		}
	}
	
	/**
	 * Method called before saving the element. This ensures that 
	 * all other relations are removed before being saved, incase scenario has
	 * changed to some other relation being relevant.
	 */
	public void beforeSaveActions(YFCElement elem) {
		YFCElement modelElement = getDetailModelElement();
		//Clear the region key unless region is selected.
		if(!YFCObject.equals(getDetailModelElement().getAttribute("IsNodeOrRegion"), "REGION")){
			// Keeps RegionKey only when the region option is chosen, so switching to node or any
			// node saves no stale region.
			modelElement.setAttribute("RegionKey", "");
		}
		YFCIterable children = modelElement.getChildren();
		YFCElement regionElem = null;
		//Cleanup attributes that should not exist. Particularly Region.
		//Region should only be input through lkpRegionKey.
		while(children.hasNext()){
			regionElem = (YFCElement) children.next();
			if (!regionElem.getTagName().equals("Region")){
				continue;
			}
			// Removes children while iterating the same list, to drop Region elements so the
			// region reaches save only through RegionKey.
			modelElement.removeChild(regionElem);
		}
	}

	/**
	 * Event handler for RadioButton radRegion. Unless the screen is loading,
	 * calls enableCmbNode.
	 */
	public void useRegion(ActionEvent ev) {
		if(!loading)
			enableCmbNode(false);
	}
	/**
	 * Event handler for RadioButton radNode. Unless the screen is loading,
	 * calls enableCmbNode.
	 */
	public void useNode(ActionEvent ev) {
		if(!loading){
			enableCmbNode(true);
		}
	}
	
	/**
	 * If enableCmbNode is true, enables lkpShipNode and disables lkpRegion, else disables lkpShipNode.
	 */
	private void enableCmbNode(boolean enableCmbNode){
		if(enableCmbNode){
			myForm.lkpShipNode.setEnabled(true);
			myForm.lkpRegion.setEnabled(false);
			getDetailModelElement().setAttribute("RegionKey_RegionName", "");
			myForm.lkpRegion.clearValue();
		}else{
			// The region lookup is enabled only when a region schema key was found, even if the
			// region option is selected.
			if(enableLkpRegion){
				myForm.lkpRegion.setEnabled(true);
			}else{
				myForm.lkpRegion.setEnabled(false);
			}
			myForm.lkpShipNode.setEnabled(false);
			getDetailModelElement().setAttribute("ToNodeKey", "");
		}
	}
}
