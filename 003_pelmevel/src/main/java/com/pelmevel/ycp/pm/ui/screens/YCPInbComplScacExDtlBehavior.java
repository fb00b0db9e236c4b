package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPInbComplScacExDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ItemEvent;

/**
 * Behavior for the inbound compliance carrier preference detail screen. It extends
 * YCPDetailsBehavior and handles the third party organization checkbox.
 */
public class YCPInbComplScacExDtlBehavior extends YCPDetailsBehavior
{		
		YCPInbComplScacExDtl myForm = null;		
		public void init(Object obj) throws YFCException {		
				super.init(obj);
		}		
		public EventHandler[] getEventHandlers()
		{
				return new EventHandler[] { new EventHandler("btnSave",
								"btnSaveActionPerformed", "action",
								"actionPerformed", true),
								new EventHandler("chkThirdPartyOrg","onStateChangedForchkThirdPartyOrg","item","itemStateChanged")												 


				};
		}
		
		public void setDefaults()
		{			
				myForm=(YCPInbComplScacExDtl)getForm();
				// IsThirdPartyOrg is set from whether a key is present, so the checkbox starts
				// matching the stored data.
				if(YFCCommon.isVoid(getDetailModelElement().getAttribute("ThirdPartyOrganizationKey")))
				{
						getDetailModelElement().setAttribute("IsThirdPartyOrg","N");
				}
				else
				{				
						getDetailModelElement().setAttribute("IsThirdPartyOrg","Y");						
				}
		}
		
		public void onStateChangedForchkThirdPartyOrg(ItemEvent eve)
		{
				myForm=(YCPInbComplScacExDtl)getForm();
				// the lookup is enabled only while the check box is selected;
				// clearing the check box also clears the key.
				if(myForm.chkThirdPartyOrg.isSelected())				
				{
						myForm.lkpThirdPartyOrganisationKey.setEnabled(true);
				}
				else
				{
						// Sets a single space rather than an empty value to clear the key.
						getDetailModelElement().setAttribute("ThirdPartyOrganizationKey", " ");
						myForm.lkpThirdPartyOrganisationKey.setEnabled(false);
				}
		}
/**
 * Requires a ship node for supplier records and an enterprise code for enterprise
 * records before a carrier preference is saved.
 */
public boolean hasError() {
		boolean hasError = super.hasError();
		
		if (!hasError ) {
			// Calling equals on the RecordType attribute throws a NullPointerException if it is
			// missing. myForm is set in setDefaults, which must run before this check.
			if(getDetailModelElement().getAttribute("RecordType").equals("SUPPLIER") && YFCCommon.isVoid(getDetailModelElement().getAttribute("ShipNode"))){
				showError(myForm, getString("Save_Org_Details_With_Role_as_Node_Before_Saving_Carrier_Preference"));
				hasError = true;
			
			}
			else if (getDetailModelElement().getAttribute("RecordType").equals("ENTERPRISE")  && YFCCommon.isVoid(getDetailModelElement().getAttribute("Enterprisecode"))){
					showError(myForm, getString("Save_Org_Details_With_Role_as_Enterprise_Before_Saving_Carrier_Preference"));
					hasError = true;
			}
		}
		return hasError;
	}
		

}
