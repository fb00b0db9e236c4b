/*
 * Behaviour for the option-item detail screen; setDefaults only stores the form cast to its
 * concrete type.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMOptionItemDetails;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;

public class YCMOptionItemDetailsBehavior extends YCPDetailsBehavior{
	
	YCMOptionItemDetails myForm = null;
	
	
	public YCMOptionItemDetailsBehavior() {
	
	}
	
	public void setDefaults(){
		myForm = (YCMOptionItemDetails)this.getForm();
	}
}
