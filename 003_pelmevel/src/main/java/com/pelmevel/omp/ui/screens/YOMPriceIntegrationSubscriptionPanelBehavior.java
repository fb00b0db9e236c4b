/*
 * Customizes a subscription panel for pricing. init puts titled borders on the two side panels,
 * and each element is flagged before the parent subscribes or unsubscribes it. Subscribing sets
 * RepriceOrder to Y, unsubscribing sets it to a single space, and both set ModifiedElement to Y.
 * resetList always returns false.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPSubscriptionPanelBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPSubscriptionPanel;
import com.pelmevel.yfc.dom.YFCElement;

import javax.swing.border.TitledBorder;

public class YOMPriceIntegrationSubscriptionPanelBehavior extends YCPSubscriptionPanelBehavior {

	private YCPSubscriptionPanel mySubscriptionPanelForm = null;

	public void init(Object obj) {
		super.init(obj);
		mySubscriptionPanelForm = (YCPSubscriptionPanel) (Object) getForm();
		mySubscriptionPanelForm.pnlLeftTitlePanel.setBorder(new TitledBorder(getString("Modification_Types")));
		mySubscriptionPanelForm.pnlRightTitlePanel.setBorder(new TitledBorder(getString("Modifications_Impacting_Pricing")));
	}

	protected void subscribeElement(YFCElement inElement) {
		resetElement(inElement, "Y");
		super.subscribeElement(inElement);
	}

	protected void unsubscribeElement(YFCElement inElement) {
		resetElement(inElement, " ");
		super.unsubscribeElement(inElement);
	}

	private void resetElement(YFCElement inElement, String reprice) {
		inElement.setAttribute("RepriceOrder", reprice);
		inElement.setAttribute("ModifiedElement", "Y");
	}

	protected boolean resetList() {
		return false;
	}
}
