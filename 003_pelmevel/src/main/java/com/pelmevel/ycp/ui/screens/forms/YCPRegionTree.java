/*
 * Extends the tree form with a region path editor pane, a path panel and a second tree, stacked in
 * a GridBagLayout panel. init first builds these components. super.init then runs YCPTree's init,
 * which builds the split pane from YCPTree's own tree and target panel, sets a new BorderLayout on
 * the form, and only then calls the base panel's init.
 */
package com.pelmevel.ycp.ui.screens.forms;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JScrollPane;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JTree;

/**
 * The form of the YCP Region Tree screen: the components its behaviour works with.
 */
public class YCPRegionTree extends YCPTree {

	public JEditorPane epnRegionPath;

	public JPanel pnlRegionPath;

	/**
	 * This field hides YCPTree's treGenericTree. Code holding the object as a YCPTree reaches the
	 * split pane's tree, while this class's code reaches the tree placed in pnlFields.
	 */
	public JTree treGenericTree;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		epnRegionPath = new JEditorPane();
		pnlRegionPath = new JPanel();
		treGenericTree = new JTree();

		javax.swing.JPanel pnlFields = new javax.swing.JPanel(new GridBagLayout());
		// pnlFields is added with the NORTH constraint before YCPTree's init sets a fresh
		// BorderLayout on the form.
		add(pnlFields, java.awt.BorderLayout.NORTH);
		GridBagConstraints gridBagConstraints;
		// The editor pane and the tree are wrapped in scroll panes. All three rows have a weighty
		// of 1.0, so they take equal shares of pnlFields' spare height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlFields.add(new JScrollPane(epnRegionPath), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlFields.add(pnlRegionPath, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		pnlFields.add(new JScrollPane(treGenericTree), gridBagConstraints);
	}
}
