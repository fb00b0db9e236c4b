/*
 * Builds a form with one tabbed pane whose single tab holds a second, empty tabbed pane, and
 * setTabs then gives that tab its title and icon. Order matters in init: initComponents must add
 * the tab before setTabs calls setTitleAt and setIconAt on index 0, because both throw
 * IndexOutOfBoundsException on a pane that has no tabs.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

@SuppressWarnings("serial")
public class YCDVersionSpecificCommonCodesReturnOrder extends YFCPanel {
	// Variables declaration - do not modify
	public javax.swing.JTabbedPane pnlCancelReason;
	public javax.swing.JTabbedPane tbpStorePick;
	// End of variables declaration

	@Override
	public void init(Object data) {
		initComponents();
		setTabs();
		super.init(data);
	}

	private void setTabs() {
		this.tbpStorePick.setTitleAt(0, getString("Cancel_Reasons"));
		this.tbpStorePick.setIconAt(0, getIcon("com/pelmevel/pca/ycd/ui/icons/scancellationreasons.gif"));
	}

	/**
	 * This method is called from init to initialize the form.
	 */
	private void initComponents() {
		this.tbpStorePick = new javax.swing.JTabbedPane();
		this.pnlCancelReason = new javax.swing.JTabbedPane();

		setLayout(new java.awt.GridBagLayout());

		this.pnlCancelReason.setName("");
		// The tab is added with an empty title, so its visible title and icon come only from
		// setTabs.
		this.tbpStorePick.addTab("", this.pnlCancelReason);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 17, 17, 17);
		add(this.tbpStorePick, gridBagConstraints);
	}
}
