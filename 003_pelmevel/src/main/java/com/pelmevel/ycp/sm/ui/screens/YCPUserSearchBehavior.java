/*
 * Sets up the user search screen. It disables the data security group lookup when the search
 * model's ManageTeam holds a value other than Y; an absent or empty value leaves the lookup
 * enabled.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.sm.ui.screens.forms.YCPUserSearch;
import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPUserSearchBehavior extends YCPSearchBehavior {

	private YCPUserSearch myForm = null;
	
	public void setData(){
		super.setData();
		myForm = (YCPUserSearch)getForm();
		
		String manageTeams = getModelForSearch().getAttribute("ManageTeam");	
			
		if(!YFCCommon.isVoid(manageTeams) && !(YFCCommon.equals(manageTeams, "Y")))
			 myForm.lkpDataSecurityGroup.setEnabled(false);
		
	}	
}
