package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Implements the additional behavior for a Subscription screen for Item level attributes
 *
 */

public class YCMItemAttributeSubscriptionPanelBehavior extends
		YCPSubscriptionPanelBehavior {

	public YCMItemAttributeSubscriptionPanelBehavior() {
		super();
	}

	/**
	 * Determines if the input element is subscribed based on its ItemAttributeName
	 * 
	 * @param subscribedElement
	 *            the subscribed element
	 * @param fullElement
	 *            the element from the full list
	 * @return true if both elements have the same ItemAttributeName
	 */
	public boolean isElementSubscribed(
			YFCElement subscribedElement, YFCElement fullElement) {
		// The MasterData node in the subscribed list is never an attribute row, so it never counts
		// as subscribed.
		if ( subscribedElement.getNodeName().equals("MasterData") ) {
			return false;
		}
		// Null-safe comparison of the key attributes
		return YFCObject.equals( subscribedElement.getAttribute("ItemAttributeName"), fullElement.getAttribute("ItemAttributeName") );
	}

}
