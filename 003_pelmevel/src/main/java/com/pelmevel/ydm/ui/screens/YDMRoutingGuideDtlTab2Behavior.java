/*
 * Second routing guide detail tab: on init it runs the search superclass setup and keeps a typed
 * handle to its form.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSearchBehavior;
import com.pelmevel.ydm.ui.screens.forms.YDMRoutingGuideDtlTab2;

public class YDMRoutingGuideDtlTab2Behavior extends YCPSearchBehavior {

	YDMRoutingGuideDtlTab2 myForm = null;
	boolean loaded = false;

	public void init(Object obj)
	{
		super.init(obj);
		myForm  = (YDMRoutingGuideDtlTab2)getForm();
		getForm().getModel();
	}
}
