/*
 * Configures the device subtype detail screen after the parent init. It locks the DeviceType combo
 * and the subtype text when they are already set, clears the bottom panel for non-printers and
 * mirrors OrganizationCode into CallingOrganizationCode.
 */
package com.pelmevel.ycp.device.ui.screens;

import com.pelmevel.ycp.device.ui.screens.forms.YCPDeviceSubTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPModelingDeviceSubTypeDtlBehavior extends YCPDetailsBehavior {
    private YCPDeviceSubTypeDtl myForm = null;


    @Override
    public void init(Object obj) {
		super.init(obj);
		YFCElement oModelElem = (YFCElement) obj;
		myForm = (YCPDeviceSubTypeDtl) getForm();
		if (oModelElem.hasAttribute("DeviceType")) {
			if (oModelElem.getAttribute("DeviceType").length() > 0
					&& myForm != null) {
				myForm.cmbDeviceType.setEnabled(false);
			}
			if (oModelElem.hasAttribute("DeviceSubType") && oModelElem.getAttribute("DeviceSubType").length() > 0 && myForm != null) {
				myForm.txtDeviceSubType.setEditable(false);
			}
			// Only a DeviceType of exactly "Printer" keeps the bottom panel, and the check runs
			// only when DeviceType is present.
			if (!oModelElem.getAttribute("DeviceType").equals("Printer")){
				myForm.pnlBottom.removeAll();				
			}
		}
		// Register the Organization Code
		YFCElement rootElement = (YFCElement) getForm().getModel();
		if (!YFCObject.isNull(rootElement
				.getAttribute("OrganizationCode"))) {
			rootElement.setAttribute("CallingOrganizationCode", rootElement
					.getAttribute("OrganizationCode"));
		}
    }


}
