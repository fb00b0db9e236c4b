/*
 * Organization lookup search behavior: after the base setData, it disables the role combo on the
 * organization form when the model's DisableRoleDropDown attribute equals Y. Any other value,
 * including an absent one, leaves the combo as it was.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPOrganization;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPOrganizationLookupBehavior
		extends YCPSearchBehavior {
	private static final String YCP_DISABLE_ROLE_DROP_DOWN = "DisableRoleDropDown";

	public void setData() {
		super.setData();
		disableSomeFields(getForm().getModel());
	}

	private void disableSomeFields(YFCElement modelElem) {
		YCPOrganization myForm = (YCPOrganization)getForm();
		if (YFCObject.equals("Y",
				modelElem.getAttribute(YCP_DISABLE_ROLE_DROP_DOWN)))
			myForm.cmbRoles.setEnabled(false);
	}
}
