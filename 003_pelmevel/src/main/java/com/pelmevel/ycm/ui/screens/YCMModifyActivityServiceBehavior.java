/*
 * Sets up the activity-service detail screen from the ItemGroupCode attribute of the detail model,
 * and trims that model around saves. setDefaults first stores the form cast to its concrete type,
 * because showGroupCodeSpecificFields reads that field. It then writes the title and
 * ItemGroupCodeDesc, and shows or hides the fields that depend on the group. Before a save, the
 * children of the first ItemOptionList element are dropped; after a save, the MasterData child is
 * removed from the element passed in.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMModifyActivityService;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YCMModifyActivityServiceBehavior extends YCPDetailsBehavior {
	
	private YCMModifyActivityService myForm = null;
	
	public YCMModifyActivityServiceBehavior() {
		
	}
	
	public void setDefaults() {
		myForm = (YCMModifyActivityService) this.getForm();
		setItemGroupDesc();
		this.showGroupCodeSpecificFields();
	}
	
	private void showGroupCodeSpecificFields() {
		// Run quantity applies only to KIT; every other code, DKIT included, hides both the label
		// and the field.
		if (this.getItemGroupCode().equals("KIT")) {
			this.myForm.lblRunQuantity.setVisible(true);
			this.myForm.txtRunQuantity.setVisible(true);
		} else {
			this.myForm.lblRunQuantity.setVisible(false);
			this.myForm.txtRunQuantity.setVisible(false);
		}
		// The segment-change checkbox is shown only for COMPL.
		if (this.getItemGroupCode().equals("COMPL")) {
			this.myForm.chkInvolvesSegmentChange.setVisible(true);
		} else {
			this.myForm.chkInvolvesSegmentChange.setVisible(false);
		}
		
	}

	private void setItemGroupDesc() {
		// For a code other than KIT, DKIT, COMPL or INVC, the title is left unchanged but
		// ItemGroupCodeDesc is still written with a null value.
		String itemGroupCodeDesc = null;
		if (this.getItemGroupCode().equals("KIT")) {
			itemGroupCodeDesc = this.getString("Kitting_Service");
			this.getForm().setTitle(this.getString("Kitting_Service_Details"));
		}
		else if (this.getItemGroupCode().equals("DKIT")) {
			itemGroupCodeDesc = this.getString("Dekitting_Service");
			this.getForm().setTitle(this.getString("Dekitting_Service_Details"));
		}
		else if (this.getItemGroupCode().equals("COMPL")) {
			itemGroupCodeDesc = this.getString("Compliance_Service");
			this.getForm().setTitle(this.getString("Compliance_Service_Details"));
		}
		else if (this.getItemGroupCode().equals("INVC")) {
			itemGroupCodeDesc = this.getString("Inventory_Change_Service");
			this.getForm().setTitle(this.getString("Inventory_Change_Service_Details"));
		}
		this.getDetailModelElement().setAttribute("ItemGroupCodeDesc", itemGroupCodeDesc);
	}
	
	private String getItemGroupCode() {
		return this.getDetailModelElement().getAttribute("ItemGroupCode");
	}

	public void beforeSaveActions(YFCElement modelElem) {
		removeRelationshipElements(modelElem, "ItemOptionList");
	}
	
	public void afterSaveActions(YFCElement elem) {
		YFCElement newMstrDataElem = elem.getChildElement("MasterData");
		if (newMstrDataElem != null) 
			elem.removeChild(newMstrDataElem);
	}

	/**
	 * Empties the first element with the given tag found anywhere under modelElem but keeps the
	 * element itself; if there is no such element, nothing changes.
	 */
	private void removeRelationshipElements(YFCElement modelElem, String nodeName){
		YFCElement elem = (YFCElement) modelElem.getElementsByTagName(nodeName).item(0);
		if (!YFCCommon.isVoid(elem)) {
			Iterator it = elem.getChildren();
			while (it.hasNext()) {
				elem.removeChild((YFCElement)it.next());
			}
		}
	}

	 public void setUniqueKeyAndTitle() {
        super.setUniqueKeyAndTitle();
        // Appends the group code to the key set by the superclass, so a key K for group KIT
        // becomes K-KIT and the same item under two groups gets two keys.
        this.getForm().setUniqueKey(this.getForm().getUniqueKey()+ "-" + this.getItemGroupCode());  
	 }
}
