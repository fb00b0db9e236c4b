package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPPaymentTypeDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCCommon;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class YCPPaymentTypeDtlBehavior extends YCPDetailsBehavior {
	YCPPaymentTypeDtl	myForm				= null;
	YFCElement			modelElement		= null;
	ActionListener		refundAccountGroupListener	= null;
	ActionListener		waitOrFulfillListener	    = null;
	ButtonGroup grp = null;

	@Override
	public void setDefaults() {
		// The form and model are cached on the first call, so later calls keep working on the same
		// element the listeners below captured.
		if(myForm == null) {
			myForm = (YCPPaymentTypeDtl)getForm();
		}

		if(modelElement == null) {
			modelElement = getDetailModelElement();
		}

		// Restrict both refund payment type lists to stored value cards and other payment types.
		// The constraint list additionally drops this payment type.
		manipulateRefundPaymentTypes(modelElement.getChildElement("MasterData").getChildElement("RefundPaymentTypes"), null);
		// The payment type itself is dropped only from the constraint list, so a constraint can
		// never point back to the type being edited.
		manipulateRefundPaymentTypes(modelElement.getChildElement("MasterData").getChildElement("RefundConstraintPaymentTypes"), modelElement.getAttribute("PaymentType"));

		// Enable the refund to another payment type
		enableRefundToPaymentType(modelElement.getBooleanAttribute("RefundSameAccount"));
		
		// Listeners are created once; setDefaults can run again, and registering each time would
		// fire the handler several times per click.
		if (refundAccountGroupListener == null)
        {
            refundAccountGroupListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                	// Reads the model rather than the button, so the radio binding must have
                	// updated RefundSameAccount before this listener runs.
                	enableRefundToPaymentType(modelElement.getBooleanAttribute("RefundSameAccount"));
                }
            };
            
            myForm.radRefundSameAccount.addActionListener(refundAccountGroupListener);
            myForm.radRefundNewAccount.addActionListener(refundAccountGroupListener);
        }
		
		// Grouping the three radios makes them mutually exclusive; the group is built once so the
		// buttons are not added twice.
		if (grp == null)
		{
			grp = new ButtonGroup();
			
			grp.add(myForm.radRefundCharge);
			grp.add(myForm.radRefundWait);
			grp.add(myForm.radRequiresFulfillment);
		}
		
		if (waitOrFulfillListener == null)
        {
            waitOrFulfillListener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {

                	// The cast holds because this listener is only registered on the three refund
                	// radio buttons below.
                	JRadioButton rb = (JRadioButton) e.getSource();

                	if (rb == myForm.radRefundCharge)
                	{
                		// Each choice writes both flags, keeping RefundRequiresFulfillment and
                		// AwaitInfoOnNewRefund from both being Y.
                		modelElement.setAttribute("RefundRequiresFulfillment", "N");
                		modelElement.setAttribute("AwaitInfoOnNewRefund", "N");
                		enableFulfillmentPanel(modelElement.getBooleanAttribute("RefundRequiresFulfillment"));
                	}
                	else if (rb == myForm.radRequiresFulfillment)
                	{
                		modelElement.setAttribute("RefundRequiresFulfillment", "Y");
                		modelElement.setAttribute("AwaitInfoOnNewRefund", "N");
                		enableFulfillmentPanel(modelElement.getBooleanAttribute("RefundRequiresFulfillment"));
                	}
                	else if (rb == myForm.radRefundWait)
                	{
                		modelElement.setAttribute("RefundRequiresFulfillment", "N");
                		modelElement.setAttribute("AwaitInfoOnNewRefund", "Y");
                		enableFulfillmentPanel(modelElement.getBooleanAttribute("RefundRequiresFulfillment"));
                	}
                }
            };
            
            myForm.radRefundCharge.addActionListener(waitOrFulfillListener);
            myForm.radRequiresFulfillment.addActionListener(waitOrFulfillListener);
            myForm.radRefundWait.addActionListener(waitOrFulfillListener);
        }
		
		// The model flags decide which radio starts selected; if both are Y, none of the branches
		// matches and the selection is left as it is.
		boolean fulfillmentRequired = modelElement.getBooleanAttribute("RefundRequiresFulfillment");
        boolean waitForPayment = modelElement.getBooleanAttribute("AwaitInfoOnNewRefund");
        
        if (!fulfillmentRequired && !waitForPayment)
        {
        	myForm.radRefundCharge.setSelected(true);
        }
        else if (fulfillmentRequired && !waitForPayment)
        {
        	myForm.radRequiresFulfillment.setSelected(true);
        }
    	else if (!fulfillmentRequired && waitForPayment)
    	{
    		myForm.radRefundWait.setSelected(true);
    	}
           
		// Add the refund constraint operators to the model

		addOperators();

		// Set the enabled state of the components
		activateComponents(getMode());

		// Reset UOM to read-only
		defaultProtectUOM();
		// Enable authorization Reversal Strategy
		enableAuthReversalStrategy(modelElement.getAttribute("PaymentTypeGroup"), modelElement.getBooleanAttribute("ChargeInsteadOfAuth"));

		// Runs last, after the other model changes, so the reversal combo box shows localized
		// text.
		setComboBoxDesc("AuthReversalComboBox");
	}

	/**
	 * Hide the UOM combo box and show a read-only UOM text field instead.
	 */
	private void defaultProtectUOM() {
		// The editable combo box is hidden and its value is shown in a text field that cannot be
		// edited.
		myForm.cmbItemUOM.setVisible(false);
		myForm.txtUOM.setVisible(true);
		myForm.txtUOM.setEditable(false);
	}

	/**
	 * Check the available new refund payment types. Refund to a new account is only available if at least one new payment type
	 * is available.
	 * 
	 * @param paymentTypesList the list of new payment types
	 */
	private boolean enableNewPaymentRefund(YFCElement paymentTypesList) {

		// If any value exists refund to a new account is enabled.

		for (YFCIterable<YFCElement> children = paymentTypesList.getChildren(); children.hasNext();) {

			// One child with a non-empty PaymentType is enough; an empty list, or children whose
			// PaymentType is only blank, gives false.
			YFCElement child = children.next();
			String paymentType = child.getAttribute("PaymentType");
			if (!YFCCommon.isVoid(paymentType)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Keep only stored value card and other payment types in the list. If a payment type to remove is given it is
	 * removed as well; otherwise this payment type is added when it is missing and belongs to one of those groups.
	 * 
	 * @param paymentTypesList the list of payment types to refund to
	 * @param paymentTypeToRemove the payment type to drop from the list, or null
	 */
	private void manipulateRefundPaymentTypes(YFCElement paymentTypesList, String paymentTypeToRemove) {

		// Records whether this payment type already appears among the kept entries, so it is not
		// added a second time.
		boolean inList = false;
		for (YFCIterable<YFCElement> children = paymentTypesList.getChildren(); children.hasNext();) {

			YFCElement paymentType = children.next();

			String paymentTypeGroup = paymentType.getAttribute("PaymentTypeGroup");

			if (("STORED_VALUE_CARD".equals(paymentTypeGroup)) || ("OTHER".equals(paymentTypeGroup))) {

				// A kept child with no PaymentType attribute would fail here, because equals is
				// called on the child's value.
				if (paymentType.getAttribute("PaymentType").equals(modelElement.getAttribute("PaymentType"))) {
					inList = true;
				}

				// If a payment type to remove was passed, remove it
				if (paymentTypeToRemove != null) {
					String paymentTypeStr = paymentType.getAttribute("PaymentType");
					if (paymentTypeToRemove.equals(paymentTypeStr)) {
						// The child is removed while the list is being walked; this relies on the
						// YFC child iterator tolerating removal.
						paymentTypesList.removeChild(paymentType);
					}
				}
			}
			else {
				paymentTypesList.removeChild(paymentType);
			}
		}

		// Only the refund list (no type to remove) gets this payment type added, and only when its
		// own group qualifies.
		if ((paymentTypeToRemove == null) && (inList == false)) {
			if ("STORED_VALUE_CARD".equals(modelElement.getAttribute("PaymentTypeGroup")) || "OTHER".equals(modelElement.getAttribute("PaymentTypeGroup"))) {
				YFCElement self = paymentTypesList.createChild("PaymentType");
				self.setAttribute("PaymentType", modelElement.getAttribute("PaymentType"));
				self.setAttribute("PaymentTypeDescription", modelElement.getAttribute("PaymentTypeDescription"));
			}
		}
	}

	/**
	 * Add the operators to a list that will be used to construct the combobox to select
	 * the appropriate constraint for the refund.
	 */
	private void addOperators() {
		YFCElement masterData = modelElement.getChildElement("MasterData");

		// A new Operators child is created on every call, so repeated setDefaults calls add
		// duplicate operator lists.
		YFCElement operators = masterData.createChild("Operators");

		YFCElement opGreaterThan = operators.createChild("Operator");
		opGreaterThan.setAttribute("OpCode", "GT");
		opGreaterThan.setAttribute("OpValue", getString("Greater_Than"));

		YFCElement opLessThan = operators.createChild("Operator");
		opLessThan.setAttribute("OpCode", "LT");
		opLessThan.setAttribute("OpValue", getString("Less_Than"));

	}

	/**
	 * Set the enabled states of the components on the tab panel.
	 * 
	 */
	private void activateComponents(int mode) {

		// Mode 0 is treated as add mode throughout: tabs and dependent controls stay disabled
		// until the record exists.
		if(mode == 0) {
			// Disable both tabs in add mode.
			myForm.tbpChargeRefund.setEnabledAt(0, false);
			myForm.tbpChargeRefund.setEnabledAt(1, false);

			// Disable the tab components
			enableTabPanelComponents(myForm.tbpChargeRefund, false);
		}

		// Order matters: each helper below may reset model flags that the later helpers then read.
		enablePartialReversalSupported(modelElement.getAttribute("AuthorizationReversalStrategy"));

		// Enable consolidation window
		enableConsolidationWindow(modelElement.getBooleanAttribute("ChargeConsolAllowed"));

		// Enable refund panel
		enableRefundPanel(modelElement.getBooleanAttribute("ValidForReturn"));

		// Refund to another payment type
		enableRefundToPaymentType(modelElement.getBooleanAttribute("RefundSameAccount"));

		// Constraints panel
		enableConstraintsPanel(modelElement.getBooleanAttribute("HasAltRefundConstraint"));

		// Fulfillment panel
		enableFulfillmentPanel(modelElement.getBooleanAttribute("RefundRequiresFulfillment"));

		// Wait for payment
		enableWaitForPayment(modelElement.getBooleanAttribute("AwaitInfoOnNewRefund"));

	}

	/**
	 * Determine whether, if the stored value card has an available balance, that amount is to be charged.
	 * 
	 * @param paymentTypeGroup the payment type group this payment type belongs to
	 */
	private void enableChargeUpToAvailable(String paymentTypeGroup) {
		// Any case other than a stored value card outside add mode forces ChargeUpToAvailable to
		// N, so no stale Y is saved.
		if ((paymentTypeGroup != null) && (paymentTypeGroup.equals("STORED_VALUE_CARD")) && getMode()!= 0) {
			myForm.chkChargeUpToAvailable.setEnabled(true);
		}
		else {
			myForm.chkChargeUpToAvailable.setEnabled(false);
			modelElement.setAttribute("ChargeUpToAvailable", "N");
		}
	}

	/**
	 * Determine whether partial reversal is supported or not.
	 * @param authorizationReversalStrategy the authorization reversal strategy for this payment type
	 */
	private void enablePartialReversalSupported(String authorizationReversalStrategy) {
		// Partial reversal only makes sense with REVERSE_EXCESS; any other strategy clears the
		// flag.
		if ((authorizationReversalStrategy != null) && authorizationReversalStrategy.equals("REVERSE_EXCESS") && getMode()!= 0) {
			myForm.chkPartialReversalSupported.setEnabled(true);
		}
		else {
			modelElement.setAttribute("PartialReversalSupported", "N");
			myForm.chkPartialReversalSupported.setEnabled(false);
		}
	}

	/**
	 * Enable the authorization reversal strategy unless charging instead of authorizing, the payment type group
	 * is missing or a customer account, or the screen is in add mode.
	 * 
	 * @param paymentTypeGroup the payment type group this payment type belongs to
	 * @param selected whether charge instead of authorize is selected
	 */
	private void enableAuthReversalStrategy(String paymentTypeGroup, boolean selected) {
		// When disabled the strategy is forced to NO_REVERSE, which in turn is the only value that
		// allows charge instead of authorize.
		if (!selected && paymentTypeGroup != null && !paymentTypeGroup.equals("CUSTOMER_ACCOUNT") &&
				getMode() != 0) {
			myForm.cmbAuthReversalStrategy.setEnabled(true);
		}
		else {
			myForm.cmbAuthReversalStrategy.setEnabled(false);
			modelElement.setAttribute("AuthorizationReversalStrategy", "NO_REVERSE");
		}
	}

	/**
	 * Enable charge instead of authorize only when the authorization reversal strategy is no reversal.
	 * 
	 * @param authReversalStrategy the authorization reversal strategy for this payment type
	 */
	private void enableChargeInsteadOfAuth(String authReversalStrategy) {
		// Enabled only for NO_REVERSE outside add mode; otherwise the flag is reset to N so the
		// two settings cannot conflict.
		if ((authReversalStrategy != null) && authReversalStrategy.equals("NO_REVERSE") && getMode()!= 0) {
			myForm.chkChargeInsteadOfAuthorize.setEnabled(true);
		}
		else {
			myForm.chkChargeInsteadOfAuthorize.setEnabled(false);
			modelElement.setAttribute("ChargeInsteadOfAuth", "N");
		}
	}

	/**
	 * Set whether a component contained in a panel is enabled to take input or not.
	 * 
	 * @param c the panel whose components are being manipulated
	 * @param enabled whether to enable or disable
	 */
	private void enableTabPanelComponents(Container c, boolean enabled) {
		Component[] comps = c.getComponents();

		// Recurses into nested containers, so every descendant of a panel gets the same state;
		// text fields also lose editability.
		for (int i = 0; i < comps.length; i++) {
			comps[i].setEnabled(enabled);
			if (comps[i] instanceof JTextField) {
				((JTextField) comps[i]).setEditable(enabled);
			}
			if (comps[i] instanceof Container) {
				enableTabPanelComponents((Container) comps[i], enabled);
			}
		}
	}

	/**
	 * The event handlers for this form.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		// The last argument, true, on btnSave differs from the other handlers.
		return new YFCBehavior.EventHandler[] {
				new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed", true),
				new YFCBehavior.EventHandler("chkChargeConsolidationAllowed", "chkChargeConsolidationAllowedActionPerformed", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkValidForReturn", "chkValidForReturnActionPerformed", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("cmbPaymentTypeGroup", "cmbPaymentTypeGroupActionPerformed", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkChargeInsteadOfAuthorize", "chkChargeInsteadOfAuthorizeActionPerformed", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("cmbAuthReversalStrategy", "cmbAuthReversalStrategyActionPerformed", "action", "actionPerformed"),
				new YFCBehavior.EventHandler("chkUseConstraints", "chkUseConstraintsActionPerformed", "action", "actionPerformed")
		};
	}

	/**
	 * Handler that gets called when the wait for payment checkbox is acted on.
	 * @param e the event object that contains the component that triggered the event.
	 */
	public void chkWaitForPaymentActionPerformed(ActionEvent e) {
		// The cast assumes the event always comes from a check box.
		JCheckBox chkBox = (JCheckBox) e.getSource();
		enableWaitForPayment(chkBox.isSelected());
	}

	/**
	 * Determine whether to await the infomation on the new payment type to be completed
	 * or to actually perform the charge.
	 * 
	 * @param enabled - true or false
	 */
	private void enableWaitForPayment(boolean enabled) {

		// Enable panels according to the state of the wait for payment attribute
		if (enabled) {
			// Waiting for payment and requiring fulfillment exclude each other, so fulfillment is
			// turned off and its panel cleared.
			modelElement.setAttribute("RefundRequiresFulfillment", "N");

			// Disable the fulfillment panel
			enableFulfillmentPanel(!enabled);

		}
		else {
			if (modelElement.getBooleanAttribute("ValidForReturn")) {
			}
		}

	}

	/**
	 * Enable or disable the fulfillment panel controls.
	 * 
	 * @param enabled - true or false
	 */
	private void enableFulfillmentPanel(boolean enabled) {
		myForm.lkpFulfillment.setEnabled(enabled);
		myForm.lblFulfillUsing.setEnabled(enabled);
		myForm.lblUOM.setEnabled(enabled);
		myForm.cmbItemUOM.setEnabled(enabled);

		// Disabling clears the fulfillment item so a hidden item is not saved or validated.
		if (!enabled) {
			modelElement.setAttribute("RefundItemID", "");
			modelElement.setAttribute("RefundItemID_ItemID", "");
			modelElement.setAttribute("RefundItemUom", "");
		}
	}

	/**
	 * Handler invoked when the UseConstraints checkbox is acted on.
	 * @param e the event object that contains the component that triggered the event.
	 */
	public void chkUseConstraintsActionPerformed(ActionEvent e) {
		JCheckBox chkBox = (JCheckBox) e.getSource();
		enableConstraintsPanel(chkBox.isSelected());
	}

	/**
	 * Enable/disable the controls under the Constraints panel depending on whether the
	 * HasAltRefundConstraint flag is turned on or off.
	 * 
	 * @param enabled - whether the constraints panel is enabled or not
	 */
	private void enableConstraintsPanel(boolean enabled) {

		myForm.lblRefundAmount.setEnabled(enabled);
		myForm.cmbRefundOperator.setEnabled(enabled);
		myForm.txtRefundAmount.setEnabled(enabled);
		myForm.txtRefundAmount.setEditable(enabled);
		myForm.lblRefundPaymentType.setEnabled(enabled);
		myForm.cmbUseRefundType.setEnabled(enabled);

		if (!enabled) {
			// When off, the constraint values are reset; the amount uses 0.00 rather than empty.
			myForm.pnlConstraint.setEnabled(false);

			// Clear the values in the reset controls.
			modelElement.setAttribute("RefundConstraintOperator", "");
			modelElement.setAttribute("RefundConstraintValue", "0.00");
			modelElement.setAttribute("RefundConstraintPaymentType", "");
		}

		// If the payment type is valid for return and is not refunded to the same account,
		// the constraints checkbox is enabled.
		if (modelElement.getBooleanAttribute("ValidForReturn") && !modelElement.getBooleanAttribute("RefundSameAccount")) {
			myForm.chkUseConstraints.setEnabled(true);
		}
	}

	/**
	 * Based on whether refunds go to the same account, enable the combo box of payment types
	 * that the payment type being processed will be refunded to.
	 * 
	 * @param enabled whether refunds go to the same account
	 */
	private void enableRefundToPaymentType(boolean enabled) {

		// When this flag is set to Y, disable the constraints and fulfillment controls.
		if (enabled) {
			// Refunding to the same account clears the new type, constraints and fulfillment, and
			// selects wait as the default.
			modelElement.setAttribute("NewRefundPaymentType", "");
			modelElement.setAttribute("HasAltRefundConstraint", "N");
			modelElement.setAttribute("RefundRequiresFulfillment", "N");

			// Disable the constraints panel and fulfillment panel controls
			enableConstraintsPanel(modelElement.getBooleanAttribute("HasAltRefundConstraint"));
			enableFulfillmentPanel(modelElement.getBooleanAttribute("RefundRequiresFulfillment"));

			// Default RefundWait to true
			myForm.radRefundWait.setSelected(true);

			//Disable the Contraints tab panel
			enableTabPanelComponents(myForm.pnlConstraint, false);
		}
		else {
			// Enable the Contraints tab panel
			enableTabPanelComponents(myForm.pnlConstraint, true);
			enableConstraintsPanel(modelElement.getBooleanAttribute("HasAltRefundConstraint"));
			enableFulfillmentPanel(modelElement.getBooleanAttribute("RefundRequiresFulfillment"));
		}

		// If no new payment type is available for selection to refund to,
		// disable the panel.  We need this check as in some cases the new payment types may be zero.
		if (!enableNewPaymentRefund(modelElement.getChildElement("MasterData").getChildElement("RefundPaymentTypes"))) {
			myForm.radRefundNewAccount.setEnabled(false);
			myForm.cmbRefundPaymentType.setEnabled(false);
			myForm.lblRefundAccountType.setEnabled(false);
		}
		else {
			myForm.cmbRefundPaymentType.setEnabled(!enabled);
			myForm.lblRefundAccountType.setEnabled(!enabled);
		}

	}

	/**
	 * Handler invoked when the charge consolidation allowed checkbox is acted on.
	 * @param e the event object that contains the component that triggered the event.
	 */
	public void chkChargeConsolidationAllowedActionPerformed(ActionEvent e) {
		JCheckBox chkBox = (JCheckBox) e.getSource();
		enableConsolidationWindow(chkBox.isSelected());
	}

	/**
	 * Enable/disable the consolidation window field depending on the isConsolidationAllowed flag.
	 * 
	 * @param selected whether selected or not
	 */
	private void enableConsolidationWindow(boolean selected) {
		// In add mode the window stays disabled, and MinWaitTimeForConsol is left unchanged.
		if(getMode() == 0) {
			myForm.txtConsolidationWindow.setEnabled(false);
			myForm.txtConsolidationWindow.setEditable(false);
			myForm.lblConsolidationWindow.setEnabled(false);
			return;
		}
		myForm.txtConsolidationWindow.setEnabled(selected);
		myForm.txtConsolidationWindow.setEditable(selected);
		myForm.lblConsolidationWindow.setEnabled(selected);
		if(!selected) {
			// Clearing consolidation resets the window to 0 so a stale wait time is not saved.
			modelElement.setAttribute("MinWaitTimeForConsol", "0");
		}
	}

	/**
	 * Handler for the check box 'is valid for return'.
	 * @param e the event object that contains the component that triggered the event.
	 */
	public void chkValidForReturnActionPerformed(ActionEvent e) {
		JCheckBox chkBox = (JCheckBox) e.getSource();
		enableRefundPanel(chkBox.isSelected());
	}

	/**
	 * Enable/disable the refund panel depending on the isValidForReturn flag
	 * 
	 * @param enabled whether the panel is enabled or not
	 */
	private void enableRefundPanel(boolean enabled) {
		if(!enabled) {
			// The check box lives inside the refund panel, so it is turned back on after the panel
			// is disabled; otherwise it could never be re-checked.
			enableTabPanelComponents(myForm.pnlRefund, false);

			//Reset the panel controls
			resetControls();

			// Enable the ValidForReturn checkbox
			myForm.chkValidForReturn.setEnabled(true);
		}
		else {
			enableTabPanelComponents(myForm.pnlRefund, true);

			// Refund panel
			enableRefundToPaymentType(modelElement.getBooleanAttribute("RefundSameAccount"));

			// Constraints panel
			enableConstraintsPanel(modelElement.getBooleanAttribute("HasAltRefundConstraint"));

			// Fulfillment panel
			enableFulfillmentPanel(modelElement.getBooleanAttribute("RefundRequiresFulfillment"));

			// Wait for payment
			enableWaitForPayment(modelElement.getBooleanAttribute("AwaitInfoOnNewRefund"));
		}
	}

	/**
	 * Reset controls under refund panel, like checkboxes and input fields.
	 * 
	 */
	private void resetControls() {

		// Default the RefundSameAccount to Y
		modelElement.setAttribute("RefundSameAccount", "Y");
		// Each flag is set before its enable helper runs, because the helpers read the flag from
		// the model.
		enableRefundToPaymentType(modelElement.getBooleanAttribute("RefundSameAccount"));

		modelElement.setAttribute("HasAltRefundConstraint", "N");
		enableConstraintsPanel(modelElement.getBooleanAttribute("HasAltRefundConstraint"));

		modelElement.setAttribute("RefundRequiresFulfillment", "N");
		enableFulfillmentPanel(modelElement.getBooleanAttribute("RefundRequiresFulfillment"));
		modelElement.setAttribute("DefaultForReturn", "N");
		modelElement.setAttribute("RefundSequence", "0");
		modelElement.setAttribute("AwaitInfoOnNewRefund", "Y");
		myForm.radRefundWait.setSelected(true);
		enableWaitForPayment(modelElement.getBooleanAttribute("AwaitInfoOnNewRefund"));

	}

	/**
	 * Handler that gets called when the payment type group combo box is updated
	 * @param e the event object that contains the component that triggered the event.
	 */
	public void cmbPaymentTypeGroupActionPerformed(ActionEvent e) {

		// Retrieve the payment type group
		JComboBox cb = (JComboBox) e.getSource();

		// The selected item is cast to String, so this combo box must hold plain strings, unlike
		// the reversal combo box.
		enableAuthReversalStrategy((String) cb.getSelectedItem(), myForm.chkChargeInsteadOfAuthorize.isSelected());
	}

	/**
	 * Handler that gets called when the authorization reversal strategy combo box is updated
	 * @param e the event object that contains the component that triggered the event.
	 */
	public void cmbAuthReversalStrategyActionPerformed(ActionEvent e) {

		// Retrieve the selected authorization reversal strategy
		JComboBox cb = (JComboBox) e.getSource();
		// The reversal combo box holds YFCElement entries; the code value is in their
		// ComboBoxValue attribute.
		YFCElement selectedElem = (YFCElement) cb.getSelectedItem();

		// Charge instead of authorize
		enableChargeInsteadOfAuth(selectedElem.getAttribute("ComboBoxValue"));

		// Partial reversal supported
		enablePartialReversalSupported(selectedElem.getAttribute("ComboBoxValue"));
	}

	/**
	 * Handler that gets called when the charge instead of authorize checkbox is acted on
	 * @param e the event object that contains the component that triggered the event.
	 */
	public void chkChargeInsteadOfAuthorizeActionPerformed(
			ActionEvent e) {
		JCheckBox chkBox = (JCheckBox)e.getSource();
		enableAuthReversalStrategy(modelElement.getAttribute("PaymentTypeGroup"), chkBox.isSelected());
	}

	/**
	 * Method to set the Display field with appropriate description languageMap.
	 * @param childName
	 */
	private void setComboBoxDesc(String childName) {
		// Passing true to getChildElement creates any missing MasterData or child element, so this
		// does not fail on an absent list.
		YFCElement comboBoxValuesElem = getDetailModelElement().getChildElement("MasterData", true).getChildElement(childName, true);
		for(YFCIterable tItr = comboBoxValuesElem.getChildren(); tItr.hasNext();) {
			YFCElement tElem = (YFCElement) tItr.next();
			if(!YFCCommon.isVoid(tElem.getAttribute("Description"))) {
				tElem.setAttribute("Display", getString(tElem.getAttribute("Description")));
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.pelmevel.ycp.ui.screens.YCPDetailsBehavior#hasError()
	 */
	@Override
	public boolean hasError() {
		boolean hasError = super.hasError();
		if(hasError)
		{	
			return hasError;
		}
		
		// Check that the refund settings are complete
		if(modelElement.getBooleanAttribute("ValidForReturn"))
		{
			// Refund checks apply only when the type is valid for return; an unset or empty
			// NewRefundPaymentType fails this check.
			if(!modelElement.getBooleanAttribute("RefundSameAccount") && YFCCommon.isVoid(modelElement.getAttribute("NewRefundPaymentType")))
			{
				showError(getForm(), getString("Refund_Payment_Type_Must_Be_Selected"));
				return true;
			}
			
			if(modelElement.getBooleanAttribute("HasAltRefundConstraint") && 
					("".equals(modelElement.getAttribute("RefundConstraintOperator")) || "".equals(modelElement.getAttribute("RefundConstraintPaymentType"))))
			{
				showError(getForm(), getString("Refund_Constraints_Must_Be_Completed"));
				return true;
			}
			
			// RefundItemID is trimmed, so an item made only of spaces counts as not selected.
			if(modelElement.getBooleanAttribute("RefundRequiresFulfillment") && "".equals(modelElement.getAttribute("RefundItemID").trim()))
			{
				showError(getForm(), getString("Refund_Fulfillment_Must_Be_Selected"));
				return true;
			}
		}
		return hasError;
	}
	
	public void beforeSaveActions(YFCElement detailsElement)
	{
		// The item's unit of measure is copied into the model before saving; an item not found in
		// MasterData leaves RefundItemUom unchanged.
		String itemId = modelElement.getAttribute("RefundItemID");
		if(!"".equals(itemId))
		{
			YFCElement masterData = modelElement.getChildElement("MasterData");
			YFCElement items = masterData.getChildElement("Items");
			for(YFCIterable<YFCElement> children = items.getChildren(); children.hasNext();)
			{
				YFCElement item = children.next();
				
				if (item.getAttribute("ItemID").equals(itemId))
				{
					modelElement.setAttribute("RefundItemUom", item.getAttribute("UnitOfMeasure"));
					break;
				}
			}
		}
	}
}
