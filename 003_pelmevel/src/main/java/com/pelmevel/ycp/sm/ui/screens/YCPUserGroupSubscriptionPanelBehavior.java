/*
 * Decides which elements in a user group's subscription panel count as already subscribed,
 * matching on node type and key attributes, and asks for child nodes to be imported with them.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPUserGroupSubscriptionPanelBehavior extends
		YCPSubscriptionPanelBehavior {

	/**
	 * A subscribed MasterData element never matches. Transaction matches on TransactionKey,
	 * StatusModificationType on ModificationType, ModificationLevel and ProcessTypeKey together,
	 * and UserGroup on UsergroupId; any other node name or a mismatched key returns false.
	 */
	public boolean isElementSubscribed(YFCElement subscribedElement,
			YFCElement fullElement) {

		if (subscribedElement.getNodeName().equals(
				"MasterData")) {
			return false;
		}
		if (fullElement.getNodeName().equals("Transaction")) {
			if (YFCCommon.equals(subscribedElement
					.getAttribute("TransactionKey"),
					fullElement.getAttribute("TransactionKey"))) {
				return true;
			}
		} else if (YFCCommon.equals(fullElement.getNodeName(),
				"StatusModificationType")) {
			if (YFCCommon.equals(subscribedElement
					.getAttribute("ModificationType"),
					fullElement.getAttribute("ModificationType"))
					&& YFCCommon.equals(subscribedElement
							.getAttribute("ModificationLevel"),
							fullElement.getAttribute("ModificationLevel"))
					&& YFCCommon.equals(subscribedElement.getAttribute("ProcessTypeKey"),
							fullElement.getAttribute("ProcessTypeKey"))) {
				return true;
			}
		} else if (YFCCommon.equals(fullElement.getNodeName(), "UserGroup")) {
			if (YFCCommon.equals(subscribedElement.getAttribute("UsergroupId"),
					fullElement.getAttribute("UsergroupId"))) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Child nodes are always imported along with the subscribed element.
	 */
	protected boolean importChildNodes(){
		return true;
	}
}
