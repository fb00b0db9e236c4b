/*
 * Lays out the Data Sync Queries Detail form as two stacked rows: a query-type combo box on top
 * and a query-builder panel filling the rest. init builds and places both components, then hands
 * off to the superclass init.
 */
package com.pelmevel.ysc.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The form of the YSC Data Sync Queries Detail screen: the components its behaviour works with.
 */
public class YSCDataSyncQueriesDetail extends YFCPanel {

	public JComboBox cmbQueryType;

	public JPanel pnlQueryBuilderMain;

	@Override
	public void init(Object obj) {
		// Runs first so that cmbQueryType and pnlQueryBuilderMain already exist when
		// super.init(obj) runs.
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		cmbQueryType = new JComboBox();
		pnlQueryBuilderMain = new JPanel();
		// The component name holds the path string "xml:/Query@QueryType".
		cmbQueryType.setName("xml:/Query@QueryType");

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 0 spans two columns and stretches only horizontally, so the combo box keeps its
		// natural height.
		this.add(cmbQueryType, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 1 has weighty 1.0 and fill BOTH, so it takes all extra height and width the panel
		// gets.
		this.add(pnlQueryBuilderMain, gridBagConstraints);
	}
}
