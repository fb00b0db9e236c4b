/*
 * Shows a distribution rule's details with the base defaults, then removes any ItemShipNodes child
 * from the detail model; nothing is removed when that child is absent.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.dom.YFCElement;

@SuppressWarnings("serial")
public class YCPDistributionRuleDtlBehavior extends YCPDetailsBehavior {
	
	public void setDefaults() {
		super.setDefaults();
	  
		// drop ItemShipNodes from the detail model
		YFCElement itemShipNodesElem = getDetailModelElement().getChildElement("ItemShipNodes");
	    if (itemShipNodesElem != null) {
	    	getDetailModelElement().removeChild(itemShipNodesElem);
	    }
	}
}
