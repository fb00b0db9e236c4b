/*
 * Drives the detail form for associating an item. setDefaults hides the organization field and
 * copies the detail model's OrganizationCode onto its Item child. setMode chooses mode 1 only when
 * both effective dates are present. beforeSaveActions defaults an empty Priority to 0, and
 * hasError adds a check that the effective dates are in order after the base validation.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMAddAssociatedItem;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCMAddAssociatedItemBehavior extends YCPDetailsBehavior {

	YCMAddAssociatedItem myForm = null;

	public void setDefaults() {
		myForm = (YCMAddAssociatedItem) getForm();
		myForm.txtOrganizationCode.setVisible(false);
		getDetailModelElement().getChildElement("Item", true).setAttribute(
				"OrganizationCode",
				getDetailModelElement().getAttribute("OrganizationCode"));
	}

	public void setMode(YFCElement inputElement) {
		// If either effective date is missing the mode is 0; if both are present it is 1.
		if (YFCCommon.isVoid(inputElement.getAttribute("EffectiveFrom"))
				|| YFCCommon.isVoid(inputElement.getAttribute("EffectiveTo"))) {
			mode = 0;

		} else {

			mode = 1;
		}
	}

	public void beforeSaveActions(YFCElement elem){
		if (YFCCommon.isVoid(getDetailModelElement().getAttribute("Priority")))
			getDetailModelElement().setAttribute("Priority", 0L);
	}
	

	public boolean hasError() {
		boolean hasError = super.hasError();
		if (hasError)
			return hasError;
		if (isInvalidFromToDates(getDetailModelElement())) {
			hasError= true;
		}
		
		return hasError;

	}

	private boolean isInvalidFromToDates(YFCElement elem) {

		boolean isInvalid = false;
		YDate fromDate = elem.getYDateAttribute("EffectiveFrom");
		YDate toDate = elem.getYDateAttribute("EffectiveTo");

		// On a bad date range, the message is built from a format key and the two localized field
		// labels, shown on the form, and reported back as an error.
		if (YCPScreenUtils.hasErrorFromToDate(fromDate, toDate)) {
			String message = YCPScreenUtils.getFormatedString(
					"arg0_must_not_be_after_arg1", getString("Effective_Date_From"),
					getString("Effective_Date_To"));
			showError(myForm, message);
			isInvalid = true;
		}
		return isInvalid;
	}
}
