/*
 * Drives a region list screen: it binds components to handler methods, offers row actions
 * depending on whether the selected record is permanent, and opens a selected region either in a
 * lookup opened as not editable or in a region form dialog. Both explore paths register this
 * behavior under the opened form's UIChangeListener client property. handleChange and handleCreate
 * record what is reported in the shared fields, and the explore methods read those fields after
 * the form call returns. A recorded hyperlink opens another lookup or dialog recursively, while a
 * created region closes the enclosing panel.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupContainer;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior.EventHandler;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.event.ActionEvent;

public class YCPRegionListBehavior extends YCPGenericListBehavior {

	/**
	 * Set by handleCreate; exploreRegion reads and clears it after its dialog call returns, then
	 * closes the enclosing panel.
	 */
	boolean regionCreated=false;
	/**
	 * Set by handleChange; exploreRegion clears it before showing its dialog and again before
	 * following the recorded element, so each click is followed once.
	 */
	boolean hyperlinkClicked=false;
	/**
	 * Last element reported through handleChange; exploreRegionLookup nulls it before showing a
	 * lookup so a value left from an earlier form is not acted on.
	 */
	YFCElement hyperlinkElement=null;

	// List of all event handlers
	public EventHandler[] getEventHandlers() {
		// Each entry names a component and the public method on this class that handles it; the
		// table gets a mouseClicked binding, every button an actionPerformed one.
		return new EventHandler[] { new EventHandler("tblGenericList",
				"tblGenericListMouseClicked", "mouse", "mouseClicked"),
				new EventHandler("btnCreateNew", "btnCreateNewActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnModify", "btnModifyActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnSaveAs", "btnSaveAsActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnDelete", "btnDeleteActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnDefault", "btnDefaultActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnHierarchy", "btnHierarchyActionPerformed",
						"action", "actionPerformed"),
				new EventHandler("btnAddToRelationship",
						"btnAddToRelationshipActionPerformed", "action", "actionPerformed",true),
				new EventHandler("btnSave", "btnSaveActionPerformed", "action",
						"actionPerformed",true),
				new EventHandler("btnExploreRegion",
						"btnExploreRegionActionPerformed", "action",
						"actionPerformed"),
				new EventHandler("btnLookupExploreRegion",
						"btnLookupExploreRegionActionPerformed", "action",
						"actionPerformed") };
	}

	public String[] getTableRowSelectedActions() {
		// The two lists are the same except that the non-permanent one adds btnDelete.
		if (scrnMgr.isRecordPermanent(getTableSelectedElement())) {
			// Delete is not offered for permanent records
			String[] actions = { "btnExploreRegion", "btnCreateNew",
					"btnModify", "btnSaveAs", 
					"btnHierarchy", "btnAddToRelationship", "btnDefault",
					"btnSave", "btnLookupExploreRegion" };
			return actions;
		} else {
			String[] actions = { "btnExploreRegion", "btnCreateNew",
					"btnModify", "btnSaveAs", "btnDelete", 
					"btnHierarchy", "btnAddToRelationship", "btnDefault",
					"btnSave", "btnLookupExploreRegion" };

			return actions;
		}
	}

	public void btnLookupExploreRegionActionPerformed(ActionEvent ev) {
		exploreRegionLookup(getTableSelectedElement());
	}

	/**
	 * Opens the selected region in a lookup and follows any hyperlink
	 * clicked inside it.
	 */
	public void exploreRegionLookup(YFCElement selElement) {
		// Marks the caller's element itself, so the flag stays on it after the lookup closes.
		selElement.setAttribute("IsLookup", "Y");


		// for a lookup - it should be not editable
		YCPLookupContainer lookupForm = new YCPLookupContainer(
				"YCPPM382", false, selElement);
		lookupForm.putClientProperty("UIChangeListener", this);
		hyperlinkElement=null;
		showForm(lookupForm,
				2);
		if(hyperlinkElement !=null){			
			String isHyperlink=hyperlinkElement.getAttribute("IsHyperlink");
			// Reset to N before acting, so the same element is not treated as a hyperlink again if
			// it is reported later.
			hyperlinkElement.setAttribute("IsHyperlink", "N");
			if(YFCObject.equals(isHyperlink, "Y")){				
				// Opens a nested lookup for the linked element; this repeats for as long as each
				// lookup reports another hyperlink.
				exploreRegionLookup(hyperlinkElement);
			}else{
				YFCPanel parentPanel=getParentYFCPanel(getForm().getParent());
				// Walks two panels up from this form's parent; if the first level is missing, the
				// target stays null.
				YFCPanel lookupContainerPanel = null==parentPanel ? null : getParentYFCPanel(parentPanel.getParent());
				YCPScreenUtils.fireUIChange(lookupContainerPanel, hyperlinkElement, 1);
				// Closes the outer panel only when the element has no OpenedWithinALookup value.
				if(null!=lookupContainerPanel && YFCObject.isVoid(hyperlinkElement.getAttribute("OpenedWithinALookup"))){
					lookupContainerPanel.close();
				}
			}
		}
	}

	public void btnExploreRegionActionPerformed(ActionEvent ev) {
		exploreRegion(getTableSelectedElement());
	}

	private void exploreRegion(YFCElement selElement) {
		// Get the Input Element for this List control
		YFCElement listInputElem = getListInputDoc().getDocumentElement();
		String resourcePoolKey = listInputElem.getAttribute("ResourcePoolKey");
		// Copies the list input's ResourcePoolKey onto the selected element so the form built from
		// it carries the same pool.
		selElement.setAttribute("ResourcePoolKey", resourcePoolKey);

		YFCPanel newForm = newForm("YCP00074",
				selElement);
		newForm.putClientProperty("UIChangeListener", this);
		newForm.putClientProperty("UIInputElem", selElement);
		hyperlinkClicked=false;
		YCPScreenUtils.showDialog(getForm(), newForm);
		
		if(hyperlinkClicked){
			hyperlinkClicked=false;
			// Example: a hyperlink clicked inside the dialog leaves hyperlinkClicked true and the
			// linked element stored, so a fresh dialog opens for that element; the flag is cleared
			// first so the nested call starts clean.
			exploreRegion(hyperlinkElement);
		}
		if(regionCreated){
			regionCreated=false;
			YFCPanel parentPanel=getParentYFCPanel(getForm().getParent());
			if(null!=parentPanel){
				// Closes the panel enclosing this list once a region was reported as created from
				// the dialog.
				getParentYFCPanel(getForm().getParent()).close();
			}
		}

	}
	
	public void handleCreate(YCPUIChangeEvent event)
	{		
		regionCreated=true;
		YFCElement regionElement=event.getElement();
		// Forwards the created element to this behavior's own listeners with change code 0.
		YCPScreenUtils.fireUIChange(this, regionElement, 0);
	}
	
	public void handleChange(YCPUIChangeEvent event)
	{	
		hyperlinkClicked=true;
		hyperlinkElement =event.getElement();
	}
}
