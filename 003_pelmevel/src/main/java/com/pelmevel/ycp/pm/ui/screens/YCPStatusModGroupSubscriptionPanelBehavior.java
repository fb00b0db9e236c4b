/*
 * Treats a subscribed element as matching a full element only when YFCCommon.equals finds their
 * StatusModificationTypeKey attributes equal; no other attribute affects the result.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPStatusModGroupSubscriptionPanelBehavior extends
		YCPSubscriptionPanelBehavior {

	public boolean isElementSubscribed(YFCElement subscribedElement,
			YFCElement fullElement) {
		boolean value = false;

		if (YFCCommon
				.equals(
						subscribedElement.getAttribute("StatusModificationTypeKey"),
						fullElement.getAttribute("StatusModificationTypeKey"))) {
			value = true;
		}

		return value;
	}

}
