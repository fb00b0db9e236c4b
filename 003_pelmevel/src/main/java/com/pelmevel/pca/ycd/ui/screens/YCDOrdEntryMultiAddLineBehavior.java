/*
 * Controls when alternate items are shown on the multi-line add screen and whether the
 * order-line-count field can be edited. setDefaults caches the form, then selectDefault reads
 * YCD_SHOW_ADVANCED_ADD_ITEM_PAGE, enables or disables the field, and writes a localized
 * description. After that, one shared listener is attached to the three display radios and the
 * field. Choosing the "never" or "always" radio disables the field, and choosing the conditional
 * radio enables it.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdEntryMultiAddLine;
import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;

import java.awt.event.ActionListener;

public class YCDOrdEntryMultiAddLineBehavior extends YCPSimpleBehavior {

	private YCDOrdEntryMultiAddLine myForm = null;
	/**
	 * Shared by the three radios and the order-line field; the null check in setListener attaches
	 * it only once.
	 */
	private ActionListener cbListener = null;



	public void setDefaults(YFCElement elem) {

		myForm = (YCDOrdEntryMultiAddLine) getForm();

		selectDefault(elem);
		setListener();
		// Runs after setListener, so the field ends up referring to a new listener instance rather
		// than the one already attached.
		createListener();
	}

	public void init(Object obj) {
		super.init(obj);
	}

	private void setListener() {

		if (null == cbListener) {
			createListener();
			myForm.allowDisplay.addActionListener(cbListener);
			myForm.conditionalAllowDisplay.addActionListener(cbListener);
			myForm.neverAllowDisplay.addActionListener(cbListener);
			myForm.orderLineNumber.addActionListener(cbListener);

		}

	}

	private void createListener() {
		cbListener = new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				getForm().getModel();

				// The source is compared with each radio. An event from orderLineNumber matches
				// none of them, so it changes nothing.
				Object sourceObj = e.getSource();

				if (YFCObject.equals(sourceObj, myForm.neverAllowDisplay)) {
					enableOrderLineField(false);
				} else if (YFCObject.equals(sourceObj, myForm.allowDisplay)) {
					enableOrderLineField(false);
				} else if (YFCObject.equals(sourceObj, myForm.conditionalAllowDisplay)) {
					enableOrderLineField(true);
				}
			}
		};

	}

	public void selectDefault(YFCElement modelElem) {
		String orderLineNum = modelElem
				.getAttribute("YCD_MIN_LINES_FOR_ADVANCE_ADD_ITEM");
		String advancedItemPage = modelElem
				.getAttribute("YCD_SHOW_ADVANCED_ADD_ITEM_PAGE");

		// Value "3" means never and "1" means always; both lock the order-line field.
		if (YFCObject.equals(advancedItemPage, "3")) {
			enableOrderLineField(false);
			modelElem.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY",
					YFCFrame.getString("Never_Display_Alternate_Item"));
		} else if (YFCObject.equals(advancedItemPage, "1")) {
			enableOrderLineField(false);
			modelElem.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY",
					YFCFrame.getString("Always_Display_Alternate_Item"));
		} else {
			enableOrderLineField(true);
			modelElem.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY",
					YFCFrame.getString("Conditional_Display_Alternate_Item")
							+ orderLineNum);
		}

	}

	protected void enableOrderLineField(boolean enable) {
		if (enable) {
			myForm.orderLineNumber.setEnabled(true);
		} else {
			myForm.orderLineNumber.setEnabled(false);
		}

	}

	/**
	 * Uses the same mapping as selectDefault, but only an explicit "2" produces the conditional
	 * text. Any other value leaves YCD_ALTERNATE_ITEM_DISPLAY as it was, and no control is
	 * touched.
	 */
	protected void putSummaryPlaceHolder(YFCElement elem) {

		String advancedItemPage = elem
				.getAttribute("YCD_SHOW_ADVANCED_ADD_ITEM_PAGE");
		String orderLineNum = elem
				.getAttribute("YCD_MIN_LINES_FOR_ADVANCE_ADD_ITEM");

		if (YFCObject.equals(advancedItemPage, "3")) {
			elem.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY", YFCFrame
					.getString("Never_Display_Alternate_Item"));
		} else if (YFCObject.equals(advancedItemPage, "1")) {
			elem.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY", YFCFrame
					.getString("Always_Display_Alternate_Item"));
		} else if (YFCObject.equals(advancedItemPage, "2")) {
			elem
					.setAttribute("YCD_ALTERNATE_ITEM_DISPLAY",
							YFCFrame
									.getString("Conditional_Display_Alternate_Item")
									+ orderLineNum);
		}

	}

}
