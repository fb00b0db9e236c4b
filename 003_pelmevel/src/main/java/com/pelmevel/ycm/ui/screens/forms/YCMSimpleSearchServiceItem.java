/*
 * Creates the components of a service item search form and stacks them in a single GridBagLayout
 * column: two buttons, a unit-of-measure lookup field, four empty panels and a split pane. init
 * builds them all before passing control to the YFCPanel init. Only the lookup field gets a
 * component name, the path xml:/Item@UnitOfMeasure; the button captions come from getString keys.
 * Every component spans both columns on its own row, numbered 0 to 7.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * The form of the YCM Simple Search Service Item screen: the components its behaviour works with.
 */
public class YCMSimpleSearchServiceItem extends YFCPanel {

	/**
	 * Both search buttons sit on separate full-width rows that stretch horizontally but keep their
	 * preferred height.
	 */
	public JButton btnAdvancedSearch;

	public JButton btnSimpleSearch;

	public YCPLookupField lkpUOM;

	public JPanel pnlDSOptions;

	public JPanel pnlPSOptions;

	public JPanel pnlQueryBuilder;

	public JPanel pnlSearchInfo;

	/**
	 * Split pane made with the default constructor; initComponents places nothing into either side
	 * of it.
	 */
	public JSplitPane splMain;

	/**
	 * Creating the components before super.init(obj) ensures the public fields are non-null while
	 * the superclass init runs.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	private void initComponents() {
		btnAdvancedSearch = new JButton(getString("Advanced_Search"));
		btnSimpleSearch = new JButton(getString("Simple_Search"));
		lkpUOM = new YCPLookupField();
		lkpUOM.setName("xml:/Item@UnitOfMeasure");
		pnlDSOptions = new JPanel();
		pnlPSOptions = new JPanel();
		pnlQueryBuilder = new JPanel();
		pnlSearchInfo = new JPanel();
		splMain = new JSplitPane();

		// Each component below gets a fresh GridBagConstraints with insets of 5 on top, left and
		// right and 0 at the bottom, so rows are spaced by the top inset alone.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnAdvancedSearch, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnSimpleSearch, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		// Rows 3 to 7 (the four panels and the split pane) each have weighty 1.0 and fill BOTH, so
		// they divide extra height equally: 150 spare pixels give 30 to each of the five.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDSOptions, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlPSOptions, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlQueryBuilder, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSearchInfo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(splMain, gridBagConstraints);
	}
}
