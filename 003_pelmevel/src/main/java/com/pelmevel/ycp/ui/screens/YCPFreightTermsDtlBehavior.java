/*
 * Maps the detail model's TransportationPreference code to the on-screen
 * ConsiderBuyersRoutingGuide Y/N flag, and maps it back when saving.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPFreightTermsDtl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPFreightTermsDtlBehavior extends YCPDetailsBehavior{
	
	private YCPFreightTermsDtl myForm = null;
	
	// Defaults the buyer's routing guide flag from the transportation preference.
	public void setDefaults() {
		myForm = (YCPFreightTermsDtl)getForm();

		String transportPreference = getDetailModelElement().getAttribute("TransportationPreference");
		
		// "01" gives "Y"; any other value, including a missing one, gives "N".
		getDetailModelElement().setAttribute("ConsiderBuyersRoutingGuide", YFCObject.equals(transportPreference, "01") ? "Y" : "N");
		
		
	}

	public void beforeSaveActions(YFCElement modelDoc) {
		
		String transportPreference = modelDoc.getAttribute(
				"ConsiderBuyersRoutingGuide");
		// "Y" saves "01" and anything else saves "02", so a stored preference other than 01 or 02
		// comes back as 02 after a save.
		if (YFCObject.equals(transportPreference, "Y")) {
			modelDoc.setAttribute("TransportationPreference", "01");
		} else {
			modelDoc.setAttribute("TransportationPreference", "02");
		}
	}
}
