/*
 * Before the base setDefaults runs, fills in a description for each ItemAttribute in the detail
 * model that has none, using the frame resource string ITEM_ followed by the attribute name.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelSelectionPopupBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;

public class YCMItemSubscriptionPanelSelectionPopupBehavior  extends
		YCPSubscriptionPanelSelectionPopupBehavior { 

	public void setDefaults() {
		YFCElement inElem = getDetailModelElement();
		// Runs before super.setDefaults so the base behavior sees the filled descriptions.
		AddDisplayDescription(inElem);
		super.setDefaults();						 
	} 

	private void AddDisplayDescription(YFCElement modelElement) {

		YFCNodeList itemAttributes = modelElement.getElementsByTagName("ItemAttribute");

		if(itemAttributes != null) {

			for(int i=0; i<itemAttributes.getLength(); i++) {
				YFCElement child = (YFCElement)itemAttributes.item(i);
				String name = child.getAttribute("ItemAttributeName");
				// The empty default makes an absent description count as void, the same as a blank
				// one.
				String desc = child.getAttribute("ItemAttributeDescription", "");
				if(YFCCommon.isVoid(desc)) {
					child.setAttribute("ItemAttributeDescription",
							YCPUISystem.getFrame().getString("ITEM_"+name));
				}
			}
		}
	}

}
