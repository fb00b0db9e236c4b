/*
 * Builds a form with one tabbed pane whose single tab wraps an empty GridBagLayout panel, and
 * setTabs then labels that tab with a title and icon. In init, initComponents must create the tab
 * before setTabs addresses index 0, which would otherwise be out of range; both run before
 * super.init receives the data.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

@SuppressWarnings("serial")
public class YCDVersionSpecificCommonCodesSalesOrder extends YFCPanel {
	// Variables declaration - do not modify
	public javax.swing.JPanel pnlCancelReason;
	public javax.swing.JTabbedPane tbpStorePick;
	// End of variables declaration

	@Override
	public void init(Object data) {
		initComponents();
		setTabs();
		super.init(data);
	}

	private void setTabs() {
		this.tbpStorePick.setTitleAt(0, getString("Cancel_Reason"));
		this.tbpStorePick.setIconAt(0, getIcon("com/pelmevel/pca/ycd/ui/icons/scancellationreasons.gif"));
	}

	/**
	 * This method is called from init to initialize the form.
	 */
	private void initComponents() {
		this.tbpStorePick = new javax.swing.JTabbedPane();
		this.pnlCancelReason = new javax.swing.JPanel();

		setLayout(new java.awt.GridBagLayout());

		this.pnlCancelReason.setLayout(new java.awt.GridBagLayout());

		// The tab is added with an empty title, no icon and an empty tooltip, and setTabs fills in
		// the title and icon afterwards.
		this.tbpStorePick.addTab("", null, this.pnlCancelReason, "");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = 1;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(5, 17, 17, 17);
		add(this.tbpStorePick, gridBagConstraints);
	}
}
