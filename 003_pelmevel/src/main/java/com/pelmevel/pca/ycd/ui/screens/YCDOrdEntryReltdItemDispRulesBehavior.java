/*
 * Keeps the Related_Items_Descrp text in line with the related-items display flag. setDefaults
 * writes the text from the incoming model and then wires one listener to the panel and popup
 * radios. On each click the listener writes the text again from the form's current model.
 */
package com.pelmevel.pca.ycd.ui.screens;

import com.pelmevel.pca.ycd.ui.screens.forms.YCDOrdEntryReltdItemDispRules;
import com.pelmevel.ycp.ui.screens.YCPSimpleBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;

import java.awt.event.ActionListener;

public class YCDOrdEntryReltdItemDispRulesBehavior extends YCPSimpleBehavior {

	private YCDOrdEntryReltdItemDispRules myForm = null;

	/**
	 * Null until the first setDefaults; the check in setListener keeps the radios from receiving a
	 * second copy.
	 */
	private ActionListener dispTypeListener = null;

	public void setDefaults(YFCElement elem) {

		myForm = (YCDOrdEntryReltdItemDispRules) getForm();

		putSummaryPlaceHolder(elem.getAttribute("YCD_SHOW_RELITEMS_POPUP"),
				elem);

		setListener();
		// Runs after setListener, so the field ends up referring to a new listener instance rather
		// than the one already attached.
		createListener();
	}

	private void setListener() {
		if (null == dispTypeListener) {
			createListener();
			myForm.radPanel.addActionListener(dispTypeListener);
			myForm.radPopup.addActionListener(dispTypeListener);

		}
	}

	private void createListener() {
		dispTypeListener = new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				setSummaryPlaceHolder();
			}
		};

	}

	private void setSummaryPlaceHolder() {
		YFCElement elem = getForm().getModel();
		putSummaryPlaceHolder(elem.getAttribute("YCD_SHOW_RELITEMS_POPUP"),
				elem);

	}

	private void putSummaryPlaceHolder(String dispType, YFCElement elem) {

		// "Y" maps to the popup label and "N" to the panel label. Any other value leaves
		// Related_Items_Descrp unchanged.
		if ("Y".equals(dispType)) {
			elem.setAttribute("Related_Items_Descrp", YFCFrame
					.getString("A_Popup"));
		} else if ("N".equals(dispType)) {
			elem.setAttribute("Related_Items_Descrp", YFCFrame
					.getString("A_Panel"));
		}
	}
}
