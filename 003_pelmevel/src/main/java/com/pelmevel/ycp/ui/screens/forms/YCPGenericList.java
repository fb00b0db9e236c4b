package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * The form of a list screen: the table of its rows and the number of rows below it.
 */
public class YCPGenericList extends YFCPanel {

	public JTable tblGenericList;

	public JLabel lblTotalRecords;

	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		tblGenericList = new JTable();
		lblTotalRecords = new JLabel();
		setLayout(new BorderLayout());
		// Only one row can be selected at a time. Because of the row sorter, view row indexes can
		// differ from model indexes once the user sorts.
		tblGenericList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblGenericList.setAutoCreateRowSorter(true);
		add(new JScrollPane(tblGenericList), BorderLayout.CENTER);
		add(lblTotalRecords, BorderLayout.SOUTH);
	}
}
