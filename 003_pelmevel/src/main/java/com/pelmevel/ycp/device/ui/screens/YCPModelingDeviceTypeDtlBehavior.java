/*
 * Prepares the device type detail form after the base init runs. A non-null OrganizationCode on
 * the model is copied into CallingOrganizationCode.
 */
package com.pelmevel.ycp.device.ui.screens;

import com.pelmevel.ycp.device.ui.screens.forms.YCPDeviceTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

// Makes the Device Type field read-only once a Device Type is loaded.
public class YCPModelingDeviceTypeDtlBehavior extends YCPDetailsBehavior
{
	private YCPDeviceTypeDtl myForm = null;
	public void init(Object obj)
	{
		super.init(obj);
		
		// The cast yields null if the form is absent, and the editable check below guards against
		// that null.
		myForm = (YCPDeviceTypeDtl)(this.getForm());
		YFCElement rootElement = getForm().getModel();
		if(!(YFCObject.isNull(rootElement.getAttribute("OrganizationCode")))){
			rootElement.setAttribute("CallingOrganizationCode",rootElement.getAttribute("OrganizationCode"));
		}

		// An empty DeviceType counts as absent, so the field stays editable.
		if(!YFCObject.isNull(rootElement.getAttribute("DeviceType")) && (rootElement.getAttribute("DeviceType").length() > 0) && (myForm != null)){
			myForm.txtDeviceType.setEditable(false);
		}
	}
	
}
