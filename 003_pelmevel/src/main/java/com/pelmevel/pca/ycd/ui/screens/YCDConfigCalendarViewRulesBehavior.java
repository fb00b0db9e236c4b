/*
 * Drives the calendar view rules screen. It loads rule values into the detail model and keeps the
 * preview image and the editable state of the weeks and maximum-days fields in step with the radio
 * buttons and check box. It also validates the entries before they are accepted. init wires each
 * listener once, and two of the creation methods also apply the stored rule values straight away,
 * so myForm must already be set by setDefaults by then. hasError runs the base check, then the
 * capacity check, then the week-window check, and stops at the first failure after showing a modal
 * message for it.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDConfigCalendarViewRules;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.ycp.ui.screens.YCPBusinessRulesDtlBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.util.YFCUIUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** 
* Behavior class for the calendar view rules screen
 */

public class YCDConfigCalendarViewRulesBehavior extends
	YCPBusinessRulesDtlBehavior {
    /**
     * Cast from getForm() in setDefaults; every listener and message method reads its controls, so
     * it is null until setDefaults runs.
     */
    YCDConfigCalendarViewRules myForm = null;

    /**
     * While true, all three listeners return at once and leave fields and image untouched.
     */
    private boolean isLoading = false;
    /**
     * Each listener stays null until created; the null checks in the init helpers use this so each
     * is created and registered only once, even if init runs again.
     */
    ActionListener changeImgListener = null;
    ActionListener capacityFieldListener = null;
    ActionListener radioBttnWeeklyListener = null;

    public boolean isFormModelRequired() {
	return true;
    }

    @Override
    public void init(Object obj) {
	super.init(obj);
	showImages();
	enableDisableNoOFWeeks();
	configureCapacityView();
    }

    private void enableDisableNoOFWeeks() {
	// radWeekly gets this listener as well as the image listener added in showImages, so one click
	// both toggles the weeks field and refreshes the image.
	if (YFCObject.isNull(radioBttnWeeklyListener)) {
	    createRadioBttnWeeklyViewListener();
	    myForm.radWeekly.addActionListener(radioBttnWeeklyListener);

	}

    }

    private void showImages() {
	if (YFCObject.isNull(changeImgListener)) {
	    // createListener also sets the first image from the model, so the preview is right before
	    // any button is clicked; all four view radios share this one listener.
	    createListener();
	    myForm.radDayFirst.addActionListener(changeImgListener);
	    myForm.radSlotFirst.addActionListener(changeImgListener);
	    myForm.radMonthly.addActionListener(changeImgListener);
	    myForm.radWeekly.addActionListener(changeImgListener);
	}
    }

    private void configureCapacityView() {
	if (YFCObject.isNull(capacityFieldListener)) {
	    // createCapFieldListener also sets the check box and field state from the stored
	    // maximum-days value.
	    createCapFieldListener();
	    myForm.cbLimitUser.addActionListener(capacityFieldListener);
	}
    }

    public void createListener() {

	changeImgListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (isLoading)
		    return;
		applyImage(e);
	    }
	};
	// Sets the starting image from the stored YCD_CALENDAR_SLOT_FIRST and
	// YCD_CALENDAR_MONTHLY_VIEW values, since no action event has fired yet.
	applyImage();
    }

    public void createRadioBttnWeeklyViewListener() {
	radioBttnWeeklyListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (isLoading)
		    return;
		// Weekly view makes the weeks field editable; any other view empties both the field and
		// YCD_CALENDAR_WEEK_WINDOW in the model, so an old week count is not kept alongside
		// another view.
		if (myForm.radWeekly.isSelected()) {
		    myForm.txtWeeksNumber.setEditable(true);
		    System.out.println("Inside listener value true");
		} else {
		    myForm.txtWeeksNumber.setText("");
		    myForm.txtWeeksNumber.setEditable(false);
		    YFCElement modelElem = myForm.getModel();
		    modelElem.setAttribute("YCD_CALENDAR_WEEK_WINDOW", "");
		    System.out.println("Inside listener value false");
		}
		myForm.txtWeeksNumber.repaint();
	    }

	};
    }

    public void createCapFieldListener() {

	capacityFieldListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		if (isLoading)
		    return;
		// Checked lets max days be typed; unchecked empties the field and YCD_CAPACITY_MAX_DAYS in
		// the model and locks the field, and validateCapacityRule then skips the value.
		if (myForm.cbLimitUser.isSelected()) {
		    myForm.txtMaxDays.setEditable(true);
		} else {
		    myForm.txtMaxDays.setText("");
		    myForm.txtMaxDays.setEditable(false);
		    YFCElement modelElem = myForm.getModel();
		    modelElem.setAttribute("YCD_CAPACITY_MAX_DAYS", "");
		}
	    }

	};
	// Initial state comes from the stored value: an empty string unchecks the box and locks the
	// field, any other value checks the box and leaves the field editable.
	YFCElement modelElem = myForm.getModel();
	String maxRuleValue = modelElem.getAttribute("YCD_CAPACITY_MAX_DAYS");

	if (YFCObject.equals("", maxRuleValue)) {

	    myForm.cbLimitUser.setSelected(false);
	    myForm.txtMaxDays.setEditable(false);
	} else {
	    myForm.cbLimitUser.setSelected(true);
	}
    }

    public void setDefaults() {
	// The listener setup in init dereferences myForm, so this assignment has to happen before it.
	myForm = (YCDConfigCalendarViewRules) getForm();
	YFCElement elem = getDetailModelElement();

	// Turns the Rules children into attributes on the same element, named by RuleSetFieldName and
	// holding RuleSetValue, which is how the other methods can read values such as
	// YCD_CALENDAR_WEEK_WINDOW with getAttribute.
	YCPDomUtils.convertElementsIntoAttributes(elem, elem,
		"RuleSetFieldName", false, "RuleSetValue", false);
    }

    public YFCDocument createInputDocument() {
	// Request listing the five rule names this screen loads; each Rules child carries only
	// RuleSetFieldName.
	YFCDocument doc = YFCDocument.createDocument("RulesList");
	YFCElement elem = doc.getDocumentElement();
	YFCElement child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_CALENDAR_MONTHLY_VIEW");
	child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_CALENDAR_WEEK_WINDOW");
	child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_CALENDAR_SLOT_FIRST");
	child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_CAPACITY_MAX_DAYS");
	child = elem.createChild("Rules");
	child.setAttribute("RuleSetFieldName", "YCD_DEFAULTING_DAY_VIEW");
	return doc;
    }

    @Override
    public boolean hasError() {
	boolean hasError = false;
	YFCElement elem = getDetailModelElement();
	String weekWindowValue = elem.getAttribute("YCD_CALENDAR_WEEK_WINDOW");
	String calendarDisplay = elem.getAttribute("YCD_CALENDAR_MONTHLY_VIEW");
	int value = 0;

	// Base validation runs first, and a failure there returns before this screen shows any dialog
	// of its own.
	hasError = super.hasError();
	if (hasError) {
	    return hasError;
	}
	
	// Capacity is checked before the week window, so a capacity error hides any week-window error
	// until it is corrected.
	hasError = validateCapacityRule();
	
	if (hasError) {
	    return hasError;
	}
	
	// Monthly view clears the week window; otherwise it must be between 1 and 5
	if (YFCObject.equals("Y", calendarDisplay)) {
	    // The clear goes into the detail model element itself, not just the text field.
	    elem.setAttribute("YCD_CALENDAR_WEEK_WINDOW","");
	    hasError = false;
	} else {
	    // Example: with weekly view, '3' passes, '0' or '6' fail the 1 to 5 range and 'two' fails
	    // parsing, and these show the range message, while an empty value shows the mandatory
	    // message.
	    if (YFCObject.isVoid(weekWindowValue)) {
		hasError = true;
		showMandatoryError();
	    } else {
		try {
		    value = Integer.parseInt(weekWindowValue);
		    if (value < 1 || value > 5) {
			hasError = true;
			showRangeError();
		    }
		} catch (NumberFormatException nfException) {
		    hasError = true;
		    showRangeError();
		}
	    }
	}
	return hasError;
    }

    private boolean validateCapacityRule() {
	boolean hasError = false;
	YFCElement elem = getDetailModelElement();
	String capacityDays = elem.getAttribute("YCD_CAPACITY_MAX_DAYS");
	int value = 0;
	// Checked only when the limit box is ticked: '365' passes, '1000' or 'abc' show the 1 to 999
	// range message, and an empty value shows the mandatory message.
	if (myForm.cbLimitUser.isSelected()) {
	    if (YFCObject.isVoid(capacityDays)) {
		hasError = true;
		showCapMandatoryError();
	    } else {
		try {
		    value = Integer.parseInt(capacityDays);
		    if (value < 1 || value > 999) {
			hasError = true;
			showCapacityRangeError();
		    }
		} catch (NumberFormatException nfException) {
		    hasError = true;
		    showCapacityRangeError();
		}
	    }
	} 
	return hasError;
    }

    private void showCapacityRangeError() {

	try {
	    // invokeAndWait runs the dialog on the Swing event thread and blocks until it is closed,
	    // after which focus moves to the maximum-days field. A YFCException passes through
	    // unchanged; any other exception, such as an interrupted wait, is wrapped in one.
	    SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    JOptionPane.showMessageDialog(myForm,
			    getNumberErrorMessage("Maximum_Capacity_Days", 1,
				    999), YFCFrame
				    .getString("Invalid_Entry"),
			    JOptionPane.ERROR_MESSAGE);
		    myForm.txtMaxDays.requestFocus();
		}
	    });
	} catch (YFCException yex) {
	    throw yex;
	} catch (Exception ex) {
	    throw new YFCException(ex);
	}

    }

    private void showCapMandatoryError() {

	try {
	    // Same dialog pattern, with the mandatory message for the maximum-days field.
	    SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    JOptionPane.showMessageDialog(myForm,
			    getMandatoryMessage("Maximum_Capacity_Days"),
			    YFCFrame.getString("Invalid_Entry"),
			    JOptionPane.ERROR_MESSAGE);
		    myForm.txtMaxDays.requestFocus();
		}
	    });
	} catch (YFCException yex) {
	    throw yex;
	} catch (Exception ex) {
	    throw new YFCException(ex);
	}

    }

    private String getNumberErrorMessage(String label, int range1, int range2) {
	String resource = "NUMBER_ErrorMessage_between";
	// Fill-in values are the localized label and both bounds formatted for the default locale, for
	// example 1 and 999 for capacity.
	String sLabel = getString(label);
	String sRange1 = getLocalizedFromNative(new Integer(range1));
	String sRange2 = getLocalizedFromNative(new Integer(range2));

	String[] values = { sLabel, sRange1, sRange2 };
	try {
	    // If formatting throws, the resource key itself is returned as the message text.
	    resource = YFCUIUtils.getFormattedString(resource, values);
	} catch (Exception ex) {
	    // Use unformatted string
	}
	return resource;
    }

    private String getMandatoryMessage(String label) {
	String sLabel = getString(label);
	String resource = "Mandatory_ErrorMessage";
	try {
	    // On failure the caller gets the key Mandatory_ErrorMessage as the text.
	    resource = YFCUIUtils.getFormattedString(resource, sLabel);
	} catch (Exception ex) {
	    // Use unformatted string
	}
	return resource;
    }

    private void showMandatoryError() {

	try {
	    // Mandatory message for the weeks field; focus then returns to txtWeeksNumber.
	    SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    JOptionPane.showMessageDialog(myForm,
			    getMandatoryMessage("Value_For_Display_Weeks"),
			    YFCFrame.getString("Invalid_Entry"),
			    JOptionPane.ERROR_MESSAGE);
		    myForm.txtWeeksNumber.requestFocus();
		}
	    });
	} catch (YFCException yex) {
	    throw yex;
	} catch (Exception ex) {
	    throw new YFCException(ex);
	}

    }

    private void showRangeError() {

	try {
	    // Range message with bounds 1 and 5 for the weeks field.
	    SwingUtilities.invokeAndWait(new Runnable() {
		public void run() {
		    JOptionPane.showMessageDialog(myForm,
			    getNumberErrorMessage("Value_For_Display_Weeks", 1,
				    5), YFCFrame.getString("Invalid_Entry"),
			    JOptionPane.ERROR_MESSAGE);
		    myForm.txtWeeksNumber.requestFocus();
		}
	    });
	} catch (YFCException yex) {
	    throw yex;
	} catch (Exception ex) {
	    throw new YFCException(ex);
	}

    }

    private NumberFormat getNumberFormat(YFCLocale locale) {
	NumberFormat nf = null;
	// With no locale, US English number formatting is used; integer-only parsing is set on either
	// formatter.
	if (locale == null) {
	    nf = NumberFormat.getInstance(new Locale("en", "US"));
	} else {
	    nf = NumberFormat.getInstance(locale.getLocale());
	}
	nf.setParseIntegerOnly(true);
	return nf;
    }

    private String getLocalizedFromNative(Object o) {
	YFCLocale locale = YFCLocale.getDefaultLocale();
	try {
	    NumberFormat nf = getNumberFormat(locale);
	    // Any formatting failure yields null, which then goes into the message values.
	    return nf.format(o);
	} catch (Exception ex) {
	    return null;
	}
    }

    // applies relevant image onchange of rules
    private void applyImage(ActionEvent e) {
	// Picks one of four previews from the current buttons: slot first with monthly gives
	// monthly-slotfirst.gif, and day first with weekly gives weekly-dayfirst.gif. The event itself
	// is not read.
	if (myForm.radSlotFirst.isSelected()) {
	    if (myForm.radMonthly.isSelected()) {
		myForm.lblImage
			.setIcon(myForm
				.getIcon("com/pelmevel/pca/ycd/ui/icons/monthly-slotfirst.gif"));
	    } else {
		myForm.lblImage
			.setIcon(myForm
				.getIcon("com/pelmevel/pca/ycd/ui/icons/weekly-slotfirst.gif"));
	    }
	} else {
	    if (myForm.radMonthly.isSelected()) {
		myForm.lblImage
			.setIcon(myForm
				.getIcon("com/pelmevel/pca/ycd/ui/icons/monthly-dayfirst.gif"));
	    } else {
		myForm.lblImage
			.setIcon(myForm
				.getIcon("com/pelmevel/pca/ycd/ui/icons/weekly-dayfirst.gif"));
	    }
	}

	myForm.lblImage.repaint();
    }

    // applies relevant image from the stored rule values
    private void applyImage() {
	YFCElement modelElem = myForm.getModel();
	String calSlotView = modelElem.getAttribute("YCD_CALENDAR_SLOT_FIRST");
	String calDisplay = modelElem.getAttribute("YCD_CALENDAR_MONTHLY_VIEW");

	// Same four-way choice from the stored values: only 'Y' counts as slot first or monthly, so an
	// empty or absent value gives the day-first or weekly image.
	if (YFCObject.equals(calSlotView, "Y")) {
	    if (YFCObject.equals(calDisplay, "Y")) {

		myForm.lblImage
			.setIcon(myForm
				.getIcon("com/pelmevel/pca/ycd/ui/icons/monthly-slotfirst.gif"));
	    } else {
		myForm.lblImage
			.setIcon(myForm
				.getIcon("com/pelmevel/pca/ycd/ui/icons/weekly-slotfirst.gif"));
	    }
	} else {
	    if (YFCObject.equals(calDisplay, "Y")) {
		myForm.lblImage
			.setIcon(myForm
				.getIcon("com/pelmevel/pca/ycd/ui/icons/monthly-dayfirst.gif"));
	    } else {
		myForm.lblImage
			.setIcon(myForm
				.getIcon("com/pelmevel/pca/ycd/ui/icons/weekly-dayfirst.gif"));
	    }
	}

	myForm.lblImage.repaint();
    }
}
