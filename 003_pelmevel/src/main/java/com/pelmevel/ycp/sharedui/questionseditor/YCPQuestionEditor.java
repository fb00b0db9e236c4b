package com.pelmevel.ycp.sharedui.questionseditor;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The form of the questions editor: the panel the questions are laid out in.
 */
public class YCPQuestionEditor extends YFCPanel {

	public JPanel pnlRootPanel;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		pnlRootPanel = new JPanel();
		setLayout(new BorderLayout());
		// The root panel sits in a scroll pane filling the centre, so questions taller than the
		// view scroll instead of being cut off.
		add(new JScrollPane(pnlRootPanel), BorderLayout.CENTER);
	}
}
