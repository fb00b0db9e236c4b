package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * The form of a tree screen: the tree on the left, the panel the forms of its nodes may be shown
 * in on the right.
 */
public class YCPTree extends YFCPanel {

	public JTree treGenericTree;

	public JPanel pnlTarget;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		treGenericTree = new JTree();
		// Clears the sample model that JTree() creates, so the tree shows nothing until a model is
		// set.
		treGenericTree.setModel(null);
		pnlTarget = new JPanel(new BorderLayout());
		setLayout(new BorderLayout());
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(treGenericTree), pnlTarget), BorderLayout.CENTER);
	}

	/** The panel beside the tree. */
	public JPanel getTargetPanel() {
		return pnlTarget;
	}
}
