/*
 * Before saving, copies the element's Description into ShortDescription and sets IsClassification
 * to true. Both values are written on the detail model element rather than on the element passed
 * in.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMClassificationAttribute;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * This class is Behavior class of form YCMClassificationAttribute.
 */
public class YCMClassificationAttributeBehavior extends YCPDetailsBehavior {
	YCMClassificationAttribute myForm = null;

	@Override
	public void beforeSaveActions(YFCElement modelDoc) {
		getDetailModelElement().setAttribute("ShortDescription",
				modelDoc.getAttribute("Description"));
		getDetailModelElement().setAttribute("IsClassification", true);
	}

}
