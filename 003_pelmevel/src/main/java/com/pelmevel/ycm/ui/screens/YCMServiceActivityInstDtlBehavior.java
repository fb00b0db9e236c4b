/*
 * After the inherited data load, copies ItemKey from the input element onto the detail model
 * element.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;

public class YCMServiceActivityInstDtlBehavior extends YCPDetailsBehavior{

	public void setData(){
		super.setData();
		getDetailModelElement().setAttribute("ItemKey",getInputElement().getAttribute("ItemKey"));
	}
}
