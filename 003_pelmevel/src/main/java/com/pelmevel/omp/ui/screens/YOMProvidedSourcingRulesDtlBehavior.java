/*
 * Drives a details form for a provided sourcing rule. On setDefaults it resolves the region schema
 * from the model's item group, picks the ship-to radio option (region, node or any node) that
 * matches the saved keys, and sets the seller organization option. The radio handlers then enable
 * or disable the region, ship node and seller organization lookups, and blank the model attributes
 * that the unselected choice would otherwise keep. The shared enableLkpRegion flag is set during
 * the schema step and decides whether choosing a region may enable the region lookup, so the
 * schema must be resolved before the ship-to buttons are set. Before saving, a leftover RegionKey
 * and any Region child elements are dropped from the model.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMProvidedSourcingRulesDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class YOMProvidedSourcingRulesDtlBehavior extends YCPDetailsBehavior implements YCPUIChangeListener {

	YOMProvidedSourcingRulesDtl myForm;
	/**
	 * Each radio handler acts only while this is false.
	 */
	private boolean loading = false;
	/**
	 * Becomes true once the model carries a RegionSchemaKey; nothing in this class sets it back to
	 * false.
	 */
	private boolean enableLkpRegion = false;
	
	/**
	 * The call order matters: the schema step sets enableLkpRegion, which enableCmbNode reads
	 * inside initShipToRadioButtons, and setRegionLookup then disables the region lookup whenever
	 * no schema key exists.
	 */
	public void setDefaults() {
		myForm = (YOMProvidedSourcingRulesDtl) getForm();
		setRegionSchemaForLookup();
		initShipToRadioButtons();
		setRegionLookup();
		setSellerOrgRadioButtons();
		loading = false;
	}
	
	private void setRegionSchemaForLookup() {
		
		String itemGroupCode = getDetailModelElement().getAttribute("ItemGroupCode");
		if(!YFCCommon.isVoid(itemGroupCode)){
			YFCElement modelElement = (YFCElement) getDetailModelElement();
			YFCElement masterDataElem = modelElement.getChildElement("MasterData");
			
			if(masterDataElem!=null){
				YFCElement regionUsageListElem = masterDataElem.getChildElement("RegionUsages");
				if(regionUsageListElem != null){
					
					YFCIterable children = regionUsageListElem.getChildren();
					while (children.hasNext()) {
						  YFCElement regionUsageElem = (YFCElement)children.next();
						  String regionUsageItemGroupCode = regionUsageElem.getAttribute("ItemGroupCode");
						  
						  // Every RegionUsage with the same ItemGroupCode overwrites
						  // RegionSchemaKey, so if several match, the last one in document order
						  // wins; with no match, any key already on the model is left as it is.
						  if(YFCCommon.equals(itemGroupCode, regionUsageItemGroupCode)){
							  String regionSchemaKey = regionUsageElem.getAttribute("RegionSchemaKey");
							  modelElement.setAttribute("RegionSchemaKey", regionSchemaKey);
						  }
						 }
				}
			}
			
						
		}
		
		// Checked after the loop so that a key already present on the model also enables the
		// region lookup, even when there is no item group.
		if(!YFCObject.isVoid(getDetailModelElement().getAttribute("RegionSchemaKey"))){
			enableLkpRegion = true;
		}

		
	}
	
	private void setRegionLookup() {
		String regionSchemaKey = getDetailModelElement().getAttribute("RegionSchemaKey");
		if(YFCCommon.isVoid(regionSchemaKey)){
			myForm.lkpRegion.setEnabled(false);
		}
	}
	
	private void initShipToRadioButtons(){
		// RegionKey is tested first, so a model holding both a RegionKey and a ToNodeKey is shown
		// as REGION, and enableCmbNode(false) then blanks its ToNodeKey.
		if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("RegionKey"))){
			getDetailModelElement().setAttribute("IsNodeOrRegion", "REGION");
			enableCmbNode(false);
		} else if(!YFCCommon.isVoid(getDetailModelElement().getAttribute("ToNodeKey"))){
			getDetailModelElement().setAttribute("IsNodeOrRegion", "NODE");
			enableCmbNode(true);
		} else {
			getDetailModelElement().setAttribute("IsNodeOrRegion", "ANY_NODE");
			useAnyNodePeformed(true);
		}
	}
	
	public EventHandler[] getEventHandlers() {
			
		return new EventHandler[] {
				new EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new EventHandler("radRegion", "useRegion", "action", "actionPerformed"),
				new EventHandler("radNode", "useNode", "action", "actionPerformed"),
				new EventHandler("radSpecificSellerOrg", "useSpecificSellerOrg", "action", "actionPerformed"),
				new EventHandler("radAnySellerOrg", "useAnySellerOrg", "action", "actionPerformed"),
				new EventHandler("radAnyNode", "useAnyNodePeformed", "action", "actionPerformed")
		};
	}
	
	public void handleChange(YCPUIChangeEvent event) {
	}

	public void handleCreate(YCPUIChangeEvent event) {
		
	}

	public void handleDelete(YCPUIChangeEvent event) {
		
	}
	
	public void useAnyNodePeformed(ActionEvent ev) {
		if(!loading) {
			useAnyNodePeformed(true);
			}
	}

	/**
	 * With true, both lookups are disabled and the node key, region name and region lookup value
	 * are blanked; with false, both lookups are only enabled again and nothing is cleared.
	 */
	private void useAnyNodePeformed(boolean allItemsSelected) {
		myForm.lkpRegion.setEnabled(!allItemsSelected);
		myForm.lkpShipNode.setEnabled(!allItemsSelected);
		if(allItemsSelected) {
			getDetailModelElement().setAttribute("ToNodeKey", "");
			getDetailModelElement().setAttribute("RegionKey_RegionName", "");
			myForm.lkpRegion.clearValue();
			}
	}
	
	public void useSpecificSellerOrg(ActionEvent ev) {
		if(!loading) {
			enablelLkpSellerOrg(true);
		}
	}
	
	public void useAnySellerOrg(ActionEvent ev) {
		if(!loading) {
			enablelLkpSellerOrg(false);
		}
	}
	
	/**
	 * Disabling also blanks SellerOrganizationCode, so the any-seller choice does not save a code
	 * picked earlier.
	 */
	private void enablelLkpSellerOrg(boolean enableSellerOrg) {
		myForm.lkpSellerOrg.setEnabled(enableSellerOrg);
		if(!enableSellerOrg) {
			getDetailModelElement().setAttribute("SellerOrganizationCode", "");
		}
	}
	
	private void setSellerOrgRadioButtons() {
		
		String sellerOrg = getDetailModelElement().getAttribute("SellerOrganizationCode");
		// An empty code maps to the any-seller option and locks the lookup; any code maps to the
		// specific-seller option and leaves the lookup as it is.
		if(YFCCommon.isVoid(sellerOrg)) {
			getDetailModelElement().setAttribute("IsSpecificSellerOrg", false);
			enablelLkpSellerOrg(false);
		} else {
			getDetailModelElement().setAttribute("IsSpecificSellerOrg", true);
		}
	}
	
	/**
	 * RegionKey is kept only when the REGION option is chosen. Every child element tagged Region
	 * is then removed from the model; elem itself is not touched.
	 */
	public void beforeSaveActions(YFCElement elem){
		
		YFCElement modelElement = (YFCElement) getDetailModelElement();
				
		if(!YFCObject.equals(getDetailModelElement().getAttribute("IsNodeOrRegion"), "REGION")){
			modelElement.setAttribute("RegionKey", "");
		}
		
		YFCIterable children = modelElement.getChildren();
		YFCElement regionElem = null;
		while (children.hasNext()) {
			regionElem = (YFCElement)children.next();
			if(!regionElem.getTagName().equals("Region"))
				continue;
			modelElement.removeChild(regionElem);
		}
		
	}
	
	public void useRegion(ActionEvent ev) {
		if(!loading) {
			enableCmbNode(false);
		}
	}
	
	public void useNode(ActionEvent ev) {
		if(!loading) {
			enableCmbNode(true);
		}
	}
	
	/**
	 * true selects node mode: the ship node lookup is on, the region lookup is off, and the region
	 * name and lookup value are cleared. false selects region mode: the region lookup is on only
	 * when enableLkpRegion is set, the ship node lookup is off, and ToNodeKey is blanked.
	 */
	private void enableCmbNode(boolean enableCmbNode) {
		if(enableCmbNode) {
			myForm.lkpShipNode.setEnabled(true);
			myForm.lkpRegion.setEnabled(false);
			getDetailModelElement().setAttribute("RegionKey_RegionName", "");
			myForm.lkpRegion.clearValue();
		} else {
			if(enableLkpRegion){
				myForm.lkpRegion.setEnabled(true);
			} else {
				myForm.lkpRegion.setEnabled(false);
			}
			myForm.lkpShipNode.setEnabled(false);
			getDetailModelElement().setAttribute("ToNodeKey", "");
		}
	}

}
