/*
 * Removes the PriceSet child, if present, from the element passed to beforeSaveActions; an element
 * without one is left unchanged.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

public class YCPPriceProgDefnBehavior extends YCPDetailsBehavior {

	public void beforeSaveActions(YFCElement elem) {
			YFCElement priceset = elem.getChildElement("PriceSet");
			if(priceset != null) {
				elem.removeChild(priceset);
			}
	}
}
