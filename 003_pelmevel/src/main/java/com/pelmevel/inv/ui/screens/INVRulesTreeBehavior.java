/*
 * Returns the base modify-details element after copying attributes from the selected tree element
 * into it through inheritAttributes, skipped when either element is null.
 */
package com.pelmevel.inv.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPApplicationRulesTreeBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class INVRulesTreeBehavior extends YCPApplicationRulesTreeBehavior {		

	
	protected YFCElement getModifyDetailsElement(YFCElement elemSelected, String formName)
	{
		YFCElement elem = super.getModifyDetailsElement(elemSelected, formName);
		if (elemSelected != null && elem != null)
		{
			inheritAttributes(elem, elemSelected);
		}
		return elem;
	}
	
}
