/*
 * Keeps the payment rule detail screen's checkboxes, radios and hour fields in step with its
 * detail model. setDefaults unpacks the single FinancialHandlingRequired code (A, S or B) into
 * AuthorizationRequired and SettlementRequired booleans. It also turns the stored
 * PostponeReauthorization and AuthRequiredBeforeSchedule pair into a DelayReauthorization value of
 * Y, M or N, and beforeSaveActions packs all of these back before a save. Listeners, muted by the
 * loading flag while defaults are applied, enable panels and clear fields as the user changes
 * choices. The return holding and refund-from-hold checkboxes are kept mutually exclusive.
 */
package com.pelmevel.ycp.pm.ui.screens;

import com.pelmevel.ycp.pm.ui.screens.forms.YCPPaymentRuleDetail;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class YCPPaymentRuleDetailBehavior extends YCPDetailsBehavior {
	private YCPPaymentRuleDetail myForm = null;
	private ActionListener listener = null;
	private ActionListener reauthListener = null;
	private ActionListener settlementListener = null;
	/**
	 * Set only while setDefaults runs; each listener returns at once while it is true, so action
	 * events fired while defaults are applied do not reset hours or flags.
	 */
	private boolean loading = false;
	
	public void setDefaults() {
		loading = true;
		myForm = (YCPPaymentRuleDetail) getForm();
		// Both flags start false, so a rule with no FinancialHandlingRequired, or with any other
		// code such as N, shows both boxes unchecked.
		getDetailModelElement().setAttribute("AuthorizationRequired", false);
		getDetailModelElement().setAttribute("SettlementRequired", false);
		
		String allowRefund = getDetailModelElement().getAttribute("AllowRefundFromHoldAmount");
		String returnHoldingReqd = getDetailModelElement().getAttribute("DeferredCreditOnReturnRequired");
		// Refund-from-hold takes priority: if both values are Y, only the return holding box is
		// disabled and its value is forced to N.
		if (YFCCommon.equals("Y", allowRefund)) {
			//disabling return holding required check box as AllowRefundFromHoldAmount is Y
			disableReturnHoldingRequired(true);
		} else if (YFCCommon.equals("Y", returnHoldingReqd)) {
			//disabling allow refund from holding amt as return holding required is Y
			disableAllowRefundFromHoldAmount(true);
		}
		if(getDetailModelElement().hasAttribute("FinancialHandlingRequired")){
			String FinancialHandlingReqd =getDetailModelElement().getAttribute("FinancialHandlingRequired");
			if(YFCObject.equals(FinancialHandlingReqd,"A")){
				getDetailModelElement().setAttribute("AuthorizationRequired", true);
			}else if(YFCObject.equals(FinancialHandlingReqd,"S")){
				getDetailModelElement().setAttribute("SettlementRequired", true);
			}else if(YFCObject.equals(FinancialHandlingReqd,"B")){
				getDetailModelElement().setAttribute("AuthorizationRequired", true);
				getDetailModelElement().setAttribute("SettlementRequired", true);
			}
		}
		
		// Order matters here: setReAuthRadioValues must fill DelayReauthorization before
		// setEnableReauthHours reads it, and the N branch there reads the AuthorizationRequired
		// value set above.
		setReAuthRadioValues();
		setEnableReauthHours();
		setEnableIgnoreStatusValue();
		
		// Each listener is created and attached only on the first run, so repeated setDefaults
		// calls add no duplicate handlers.
		if (listener == null) {
			createListener();
			myForm.chkAuthorizationRequired.addActionListener(listener);
		}

		if (settlementListener == null) {
			createSettlementListener();
			myForm.chkSettlementRequired.addActionListener(settlementListener);
		}

		
		if (reauthListener == null) {
			createReauthListener();
			myForm.radDelayAuth.addActionListener(reauthListener);
			myForm.radDelayReauth.addActionListener(reauthListener);
			myForm.radReauthOnExpire.addActionListener(reauthListener);			
		}
		loading = false;
	}

	private void setEnableIgnoreStatusValue() {
		// This only disables the box; it is enabled again only through the settlement listener.
		if (getDetailModelElement().getBooleanAttribute("SettlementRequired")) {
			myForm.chkIgnoreStatusForPurge.setEnabled(false);
		}		
	}

	public void setData() {
		super.setData();
		// After the base class fills the screen, the reauth panel is enabled or disabled to match
		// the authorization checkbox.
		setEnableReAuthPanel(myForm.chkAuthorizationRequired.isSelected());
	}

	private void createReauthListener() {
		reauthListener = new ActionListener(){

			public void actionPerformed(ActionEvent ev) {
				if (loading)return;
				// Switching the reauth radio zeroes the hour fields first; setEnableReauthHours
				// then blanks the pair that belongs to the option not chosen.
				setDefaultTextValues();
				setEnableReauthHours();
			}

		};
	}

	
	private void createListener() {
		listener = new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				if (loading)return;
				setEnableReAuthPanel(myForm.chkAuthorizationRequired.isSelected());
				// Toggling authorization resets the reauth choice to N, which makes
				// setEnableReauthHours lock and blank all four hour fields.
				getDetailModelElement().setAttribute("DelayReauthorization","N");
				setEnableReauthHours();
			}

		};
	}

	private void createSettlementListener(){
		settlementListener = new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				if (loading)return;
				// Unchecking settlement enables the ignore-status box and checking it disables it;
				// in both cases IgnorePaymentStatusForPurge is reset to N.
				setEnableIgnorestatus(!myForm.chkSettlementRequired.isSelected());
			}
		};
	}
	/**
	 * If PostponeReauthorization is false the value is N. If it is true with
	 * AuthRequiredBeforeSchedule, the value is Y and the stored hours go to the ForReauth fields.
	 * If it is true without that flag, the value is M and the hours go to the AuthHours fields.
	 * beforeSaveActions reverses this mapping.
	 */
	private void setReAuthRadioValues() {
		if (getDetailModelElement().getBooleanAttribute("PostponeReauthorization")) {
			if (getDetailModelElement().getBooleanAttribute("AuthRequiredBeforeSchedule")) {
				getDetailModelElement().setAttribute("DelayReauthorization", "Y");
				getDetailModelElement().setAttribute("AuthHoursBeforeShipDateForReauth", getDetailModelElement().getAttribute("ReauthHoursBeforeRelease"));
				getDetailModelElement().setAttribute("AuthHoursBeforeAppointmentForReauth", getDetailModelElement().getAttribute("ReauthHoursBeforeAppointment"));
			}
			else {
				getDetailModelElement().setAttribute("DelayReauthorization", "M");
				getDetailModelElement().setAttribute("AuthHoursBeforeShipDate", getDetailModelElement().getAttribute("ReauthHoursBeforeRelease"));
				getDetailModelElement().setAttribute("AuthHoursBeforeAppointment", getDetailModelElement().getAttribute("ReauthHoursBeforeAppointment"));
			}
		}
		else {
			getDetailModelElement().setAttribute("DelayReauthorization", "N");
		}
	}
		
	private void setEnableReAuthPanel( final boolean enable){
		YCPScreenUtils.setEnableCompletePanel(myForm.pnlReauth,enable);
		// The externally requested auth box is enabled only when the panel is enabled and the
		// choice is N; in every other case it is disabled and its model value is forced to N.
		if(enable && YFCCommon.equals(getDetailModelElement().getAttribute("DelayReauthorization"),"N"))
			myForm.chkExternallyRequestedAuth.setEnabled(enable);
		else{
			myForm.chkExternallyRequestedAuth.setEnabled(false);
			getDetailModelElement().setAttribute("UseChargeTransactionRequestsForAuthorization", "N");
		}
		
	}
	
	private void setEnableIgnorestatus( final boolean enable){
		myForm.chkIgnoreStatusForPurge.setEnabled(enable);
		getDetailModelElement().setAttribute("IgnorePaymentStatusForPurge", "N");		
	}	
	
	private void setDefaultTextValues() {
		// Both stored hour values are zeroed whatever the choice, so a radio switch never carries
		// old hours into the new option.
		getDetailModelElement().setAttribute("ReauthHoursBeforeAppointment", 0L);
		getDetailModelElement().setAttribute("ReauthHoursBeforeRelease", 0L);
		String sDelayReauth = getDetailModelElement().getAttribute("DelayReauthorization");
		if (YFCCommon.equals(sDelayReauth, "Y")) {
			getDetailModelElement().setAttribute("AuthHoursBeforeShipDateForReauth", 0L);
			getDetailModelElement().setAttribute("AuthHoursBeforeAppointmentForReauth", 0L);
		}
		else if(YFCCommon.equals(sDelayReauth, "M")) {
			getDetailModelElement().setAttribute("AuthHoursBeforeShipDate", 0L);
			getDetailModelElement().setAttribute("AuthHoursBeforeAppointment", 0L);
		}
	}
	
	private void setEnableReauthHours() {
		String sDelayReauth = getDetailModelElement().getAttribute("DelayReauthorization");
		// Exactly one pair of hour fields stays editable: Y opens the ForReauth pair, M opens the
		// AuthHours pair, and any other value locks all four. The inactive pairs are blanked in
		// the model so stale hours do not reach beforeSaveActions.
		if (YFCCommon.equals(sDelayReauth, "Y")) {

			myForm.chkExternallyRequestedAuth.setEnabled(false);
			myForm.txtReauthHoursBeforeShipDate.setEditable(true);
			myForm.txtReauthHoursBeforeApptmt.setEditable(true);
			myForm.txtAuthHoursBeforeApptmt.setEditable(false);
			myForm.txtAuthHoursBeforeShipDate.setEditable(false);
			getDetailModelElement().setAttribute("AuthHoursBeforeShipDate", "");
			getDetailModelElement().setAttribute("AuthHoursBeforeAppointment", "");
			getDetailModelElement().setAttribute("UseChargeTransactionRequestsForAuthorization", "N");
		}
		else if (YFCCommon.equals(sDelayReauth, "M")) {

			myForm.chkExternallyRequestedAuth.setEnabled(false);
			myForm.txtAuthHoursBeforeApptmt.setEditable(true);
			myForm.txtAuthHoursBeforeShipDate.setEditable(true);
			myForm.txtReauthHoursBeforeShipDate.setEditable(false);
			myForm.txtReauthHoursBeforeApptmt.setEditable(false);
			getDetailModelElement().setAttribute("AuthHoursBeforeShipDateForReauth", "");
			getDetailModelElement().setAttribute("AuthHoursBeforeAppointmentForReauth", "");
			getDetailModelElement().setAttribute("UseChargeTransactionRequestsForAuthorization", "N");
		}
		else {
			// Only in the N case does the externally requested auth box follow
			// AuthorizationRequired; Y and M always disable it.
			if(!getDetailModelElement().getBooleanAttribute("AuthorizationRequired")){
				myForm.chkExternallyRequestedAuth.setEnabled(false);
				getDetailModelElement().setAttribute("UseChargeTransactionRequestsForAuthorization", "N");
			}else
				myForm.chkExternallyRequestedAuth.setEnabled(true);
			myForm.txtReauthHoursBeforeShipDate.setEditable(false);
			myForm.txtReauthHoursBeforeApptmt.setEditable(false);
			myForm.txtAuthHoursBeforeApptmt.setEditable(false);
			myForm.txtAuthHoursBeforeShipDate.setEditable(false);
			getDetailModelElement().setAttribute("AuthHoursBeforeShipDateForReauth", "");
			getDetailModelElement().setAttribute("AuthHoursBeforeAppointmentForReauth", "");
			getDetailModelElement().setAttribute("AuthHoursBeforeShipDate", "");
			getDetailModelElement().setAttribute("AuthHoursBeforeAppointment", "");
		}
	}

	
	public void beforeSaveActions(YFCElement model) {
		/*
		 * Single field needs to be passed for authorization and settlement, this method will set the 
		 * variable in the input xml so that an update call can be made even by 
		 * editing any one of the check boxes.
		 */
		String FinancialHandlingReqd =null;
		final boolean authReqd = model.getBooleanAttribute("AuthorizationRequired");
		final boolean settleReqd = model.getBooleanAttribute("SettlementRequired");
		
		// For example, authorization checked and settlement unchecked gives A; both give B, only
		// settlement gives S, and neither gives N.
		if (authReqd && settleReqd) {
			FinancialHandlingReqd = "B";
		}
		else if (authReqd) {
			FinancialHandlingReqd = "A";
		}
		else if (settleReqd) {
			FinancialHandlingReqd = "S";
		}
	   else{
		   FinancialHandlingReqd = "N";
	   }
		model.setAttribute("FinancialHandlingRequired", FinancialHandlingReqd);
		
		// PostponeReauthorization is N only for choice N. AuthRequiredBeforeSchedule is N only for
		// M, so choice N also stores Y there, which setReAuthRadioValues ignores because it checks
		// PostponeReauthorization first.
		if (YFCCommon.equals(model.getAttribute("DelayReauthorization"),"N")) {
			model.setAttribute("PostponeReauthorization", "N");
		}
		else{
			model.setAttribute("PostponeReauthorization", "Y");
		}
		if(YFCCommon.equals(model.getAttribute("DelayReauthorization"),"M")) {
			model.setAttribute("AuthRequiredBeforeSchedule","N");
		}
		else {
			model.setAttribute("AuthRequiredBeforeSchedule","Y");
		}
		// The AuthHours field wins over its ForReauth counterpart; if both are void, the stored
		// ReauthHoursBeforeRelease is left unchanged. Appointment hours below follow the same
		// rule.
		if (!YFCCommon.isVoid(model.getAttribute("AuthHoursBeforeShipDate"))) {
			model.setAttribute("ReauthHoursBeforeRelease", model.getAttribute("AuthHoursBeforeShipDate"));
		}
		else if (!YFCCommon.isVoid(model.getAttribute("AuthHoursBeforeShipDateForReauth"))) {
			model.setAttribute("ReauthHoursBeforeRelease", model.getAttribute("AuthHoursBeforeShipDateForReauth"));
		} 
		if(!YFCCommon.isVoid(model.getAttribute("AuthHoursBeforeAppointment"))) {
			model.setAttribute("ReauthHoursBeforeAppointment", model.getAttribute("AuthHoursBeforeAppointment"));			
		}
		else if (!YFCCommon.isVoid(model.getAttribute("AuthHoursBeforeAppointmentForReauth"))) {
			model.setAttribute("ReauthHoursBeforeAppointment", model.getAttribute("AuthHoursBeforeAppointmentForReauth"));
		}
		
	}	
	
  /* added for localized Description
  */
 
		    private void updateInterfaceTypeDisplayDesc() {
		// Each InterfaceTimes master-data entry gets InterfaceTypeDisplayDesc from getString of
		// its InterfaceTypeDesc; nothing happens if the master data or the InterfaceTimes element
		// is absent.
		YFCElement childElem = null;
		YFCElement masterDataElem = getMasterDataElement();
		if (masterDataElem != null) {
			YFCElement interfaceTimesElem = masterDataElem.getChildElement("InterfaceTimes");
			if (interfaceTimesElem != null) {
				YFCIterable<YFCElement> children = interfaceTimesElem
						.getChildren();
				while (children.hasNext()) {
					childElem = (YFCElement) children.next();
					trace("InterfaceTypeDesc" + childElem.getAttribute("InterfaceTypeDesc"));
					childElem.setAttribute("InterfaceTypeDisplayDesc", getString(childElem.getAttribute("InterfaceTypeDesc")));
				}
			}
		}
	}

		public void getData() {
		// The display descriptions are added after the base call, so they are written on the
		// master data as it stands once super.getData returns.
		super.getData();
		updateInterfaceTypeDisplayDesc();
	}


	
	public EventHandler[] getEventHandlers() {
		// Each handler names a component and a method of this class by its string name; renaming
		// either method breaks the binding.
		return new EventHandler[] { new EventHandler("btnSave",
				"btnSaveActionPerformed", "action", "actionPerformed", true),
				new EventHandler("chkReturnHoldingRequired",
						"chkReturnHoldingRequiredPerformed", "action", "actionPerformed"),
			    new EventHandler("chkAllowRefundFromHoldAmount",
						"chkAllowRefundFromHoldAmountPerformed", "action", "actionPerformed")};
	}
	
	public void chkReturnHoldingRequiredPerformed(final java.awt.event.ActionEvent ev) throws YFCException {
		JCheckBox box = null;
		
		box = (JCheckBox) ev.getSource();
		// Checking return holding disables refund-from-hold and sets it to N; unchecking
		// re-enables it without changing its value.
		if (box.isSelected()) {
			//disabling chkAllowRefundFromHoldAmount
			disableAllowRefundFromHoldAmount(true);
		} else {
			disableAllowRefundFromHoldAmount(false);
		}
	}
	
	private void disableAllowRefundFromHoldAmount(boolean disable) {
		// With disable true the box is disabled and its model value forced to N; with false the
		// box is only re-enabled.
		myForm.chkAllowRefundFromHoldAmount.setEnabled(!disable);
		if (disable) {
			getDetailModelElement().setAttribute("AllowRefundFromHoldAmount", "N");
		}
	}

	public void chkAllowRefundFromHoldAmountPerformed(final java.awt.event.ActionEvent ev) throws YFCException {
		JCheckBox box = null;
		box = (JCheckBox) ev.getSource();
		if (box.isSelected()) {
			//disabling chkReturnHoldingRequired check box
			disableReturnHoldingRequired(true);
		} else {
			disableReturnHoldingRequired(false);
		}
	}
	
	private void disableReturnHoldingRequired(boolean disable) {
		myForm.chkReturnHoldingRequired.setEnabled(!disable);
		if (disable) {
			getDetailModelElement().setAttribute("DeferredCreditOnReturnRequired", "N");
		}
	}
}
