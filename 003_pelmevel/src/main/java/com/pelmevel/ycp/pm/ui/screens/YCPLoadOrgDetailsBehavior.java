/*
 * Runs a dialog that picks an organization through a lookup field. The input element's Label
 * decides the dialog's label text and title, and whether the lookup lists node enterprises or
 * organizations. setDefaults stores that label in a field before initLookupFieldProperties reads
 * it. OK fires a UI change with the form model and closes only when validation passes; Cancel
 * closes without firing.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPLoadOrgDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;

public class YCPLoadOrgDetailsBehavior extends YCPDetailsBehavior {

	private YCPLoadOrgDetails myForm = null;
	String label = "";
	
	/**
	 * Maps the OK and Cancel buttons' action events to the two handler methods below by name.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		return (new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnOK", "btnOKActionPerformed", // $NON-NLS-2$ //$NON-NLS-1$
						"action", // $NON-NLS-1$
						"actionPerformed", true),
				new YFCBehavior.EventHandler("btnCancel", // $NON-NLS-1$
						"btnCancelActionPerformed", // $NON-NLS-1$
						"action", "actionPerformed")
		});
	}
	
	public void btnOKActionPerformed(ActionEvent ev) throws YFCException {
		
		// The && short-circuits, so the form's hasError runs only after the lookup validates. On
		// either failure nothing is fired and the dialog stays open.
		if(validateSingleLookup(myForm.lkpOrganization) && (!this.getForm().hasError())) {
				YCPScreenUtils.fireUIChange(this, getForm().getModel(), getMode());
				getForm().close();
		}
	}
	
	public void btnCancelActionPerformed(ActionEvent ev) throws YFCException {
		getForm().close();
	}
	
	public void setDefaults() {
		myForm = (YCPLoadOrgDetails) getForm();
		// Must be read before initLookupFieldProperties, which branches on this field.
		label = getInputElement().getAttribute("Label");
		// The title is changed only together with the label, using the input's DetailTitle key.
		if (!YFCCommon.isVoid(label)) {
			myForm.lblOrganization.setText(getString(label));
			myForm.setTitle((getString(getInputElement().getAttribute("DetailTitle"))));
		}
		
		initLookupFieldProperties();

	}
	
	private void initLookupFieldProperties() {
		
		// Defaults used by every case except the Enterprise label: the organization list, keyed
		// and described by OrganizationCode.
		String listName = "xml:/Platform/MasterData/Organizations@Organization";
		String codeAttribute = "OrganizationCode";
		String descriptionAttribute = "OrganizationCode";
		String searchElementString = "<SearchElement><SpecialAttributes CreatorOrganizationKey='OrganizationCode'/></SearchElement>";
		
		// The Enterprise label takes precedence over the EntepriseOnlyFilter flag. It switches to
		// the node's enterprise list and filters by the NodeKey attribute.
		if(YFCCommon.equals(label,"Enterprise")) {
			listName = "xml:/Platform/MasterData/NodeEnterprises@NodeEnterprise";
			codeAttribute = "EnterpriseCode";
			descriptionAttribute = "EnterpriseCode";
			searchElementString = "<SearchElement><DynamicAttributes NodeKey='@NodeKey'/></SearchElement>";
		}
		else if(getInputElement().getBooleanAttribute("EntepriseOnlyFilter")) {
			// Keeps the organization list but adds a static filter to the ENTERPRISE role.
			searchElementString = "<SearchElement><SpecialAttributes CreatorOrganizationKey='OrganizationCode'/>" +
									"<StaticAttributes EntepriseOnlyFilter='Y'><OrgRoleList><OrgRole RoleKey='ENTERPRISE' /></OrgRoleList></StaticAttributes></SearchElement>";
		}
		
		// Init Lookup field properties
		myForm.lkpOrganization.putClientProperty(
				"YFCXMLBinding.listName", listName); //$NON-NLS-1$
		myForm.lkpOrganization.putClientProperty(
				"YFCXMLBinding.codeAttribute", codeAttribute); //$NON-NLS-1$
		
		myForm.lkpOrganization.putClientProperty(
				"YFCXMLBinding.descriptionAttribute", //$NON-NLS-1$
				descriptionAttribute); 
		myForm.lkpOrganization
				.setLookupSearchElement(searchElementString); 
		
	}
	
}
