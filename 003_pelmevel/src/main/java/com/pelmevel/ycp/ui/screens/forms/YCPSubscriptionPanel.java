/*
 * Builds a two-list chooser. pnlLists splits the form into two equal columns 5 pixels apart, and
 * each column holds a scrolling table. The two move buttons sit at the east edge of the left
 * column, between the two tables.
 */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The form of a subscription panel: the entries not subscribed on the left, the subscribed ones
 * on the right, the buttons that move them between.
 */
public class YCPSubscriptionPanel extends YFCPanel {

	public JPanel pnlLeftTitlePanel;

	public JPanel pnlRightTitlePanel;

	public JTable tblLeft;

	public JTable tblRight;

	public JButton btnMoveRight;

	public JButton btnMoveLeft;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		tblLeft = new JTable();
		tblRight = new JTable();
		pnlLeftTitlePanel = new JPanel(new BorderLayout());
		pnlRightTitlePanel = new JPanel(new BorderLayout());
		btnMoveRight = new JButton(">");
		btnMoveLeft = new JButton("<");
		pnlLeftTitlePanel.add(new JScrollPane(tblLeft), BorderLayout.CENTER);
		pnlRightTitlePanel.add(new JScrollPane(tblRight), BorderLayout.CENTER);
		JPanel pnlButtons = new JPanel(new GridBagLayout());
		// A grid of two rows and one column with a 5-pixel vertical gap makes both buttons the
		// same size. The GridBagLayout of pnlButtons keeps that column at its preferred size,
		// centred vertically.
		JPanel pnlButtonColumn = new JPanel(new GridLayout(2, 1, 0, 5));
		pnlButtonColumn.add(btnMoveRight);
		pnlButtonColumn.add(btnMoveLeft);
		pnlButtons.add(pnlButtonColumn);
		setLayout(new BorderLayout());
		JPanel pnlLists = new JPanel(new GridLayout(1, 2, 5, 0));
		pnlLists.add(pnlLeftTitlePanel);
		pnlLists.add(pnlRightTitlePanel);
		add(pnlLists, BorderLayout.CENTER);
		// Placing the buttons in the EAST region of pnlLeftTitlePanel leaves the rest of that half
		// to the left table's scroll pane.
		pnlLeftTitlePanel.add(pnlButtons, BorderLayout.EAST);
	}
}
