/*
 * Wraps a lookup form in a panel. The constructor marks the input with UseGenericSearch, has the
 * frame open the form, takes over its title and puts a change listener on it. A create, change or
 * delete that the inner form reports is fired again from this container with the matching mode,
 * and then the container closes.
 */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeEvent;
import com.pelmevel.ycp.ui.screens.util.YCPUIChangeListener;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;

/**
 * Holds the search (or list) form of a lookup: what the user picks there is handed to the
 * container's own listener (its UIChangeListener) and the container closes.
 */
public class YCPLookupContainer extends YFCPanel {

	public YFCPanel pnlLookupForm;

	public YCPLookupContainer(String formId, boolean useGenericSearch, YFCElement input) {
		setLayout(new BorderLayout());
		// The caller's element is changed in place and must not be null.
		input.setAttribute("UseGenericSearch", useGenericSearch);
		pnlLookupForm = YCPUISystem.getFrame().newForm(formId, input);
		setTitle(pnlLookupForm.getTitle());
		pnlLookupForm.putClientProperty("UIChangeListener", new YCPUIChangeListener() {
			public void handleCreate(YCPUIChangeEvent event) {
				pass(event, YCPScreenUtils.CREATE);
			}

			public void handleChange(YCPUIChangeEvent event) {
				pass(event, YCPScreenUtils.CHANGE);
			}

			public void handleDelete(YCPUIChangeEvent event) {
				pass(event, YCPScreenUtils.DELETE);
			}
		});
		add(new com.pelmevel.yfc.ui.YFCPanelContainer(pnlLookupForm), BorderLayout.CENTER);
	}

	/**
	 * The change is fired from this container before it closes. Each of the three events, a delete
	 * included, ends the lookup.
	 */
	private void pass(YCPUIChangeEvent event, int mode) {
		YCPScreenUtils.fireUIChange(this, event.getElement(), mode);
		close();
	}
}
