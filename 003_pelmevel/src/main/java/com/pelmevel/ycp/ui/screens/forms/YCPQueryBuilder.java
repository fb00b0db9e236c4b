package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The form of the query builder: the table of the query's conditions.
 */
public class YCPQueryBuilder extends YFCPanel {

	public JTable tblConditions;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		tblConditions = new JTable();
		setLayout(new BorderLayout());
		// In a scroll pane the table shows its header, and the centre gives it all of the panel's
		// space.
		add(new JScrollPane(tblConditions), BorderLayout.CENTER);
	}
}
