/*
 * Lays out the item search rule form: a titled group of three radio buttons for the
 * YCD_ITEM_SEARCH_SCREEN rule, then two checkboxes for bar code translation and cached
 * availability, then an empty filler at the bottom. Each input's component name is an
 * xml:/RulesList@ path naming its rule. The radio buttons also carry client properties for their
 * group and value. init creates every child via initComponents before calling the superclass init
 * with the bean, and clicks on radDatabase go to radDatabaseActionPerformed.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

@SuppressWarnings({ "all" })
public class YCDConfigItemSearch extends YFCPanel {

	// Variables declaration - do not modify
	public JCheckBox cbScanBarCode;
	public JCheckBox cbxItemSearchCacheAvailability;
	public JPanel jPanel1;
	public JPanel pnlFiller;
	public JPanel pnlFiller2;
	public JRadioButton radBoth;
	public JRadioButton radDatabase;
	public JRadioButton radIndex;

	// End of variables declaration

	/** Creates new form YCDConfigItemSearch */
	public YCDConfigItemSearch() {
		super();
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		radDatabase = new JRadioButton();
		radIndex = new JRadioButton();
		radBoth = new JRadioButton();
		pnlFiller2 = new JPanel();
		pnlFiller = new JPanel();
		cbScanBarCode = new JCheckBox();
		cbxItemSearchCacheAvailability = new JCheckBox();
		setLayout(new GridBagLayout());
		jPanel1.setLayout(new GridBagLayout());
		jPanel1.setBorder(new TitledBorder(
				getString("Configure_Item_Search_Screen")));

		radDatabase.setText(getString("YCD_USE_DATABASE_SEARCH"));
		// No ButtonGroup is created here. The three radio buttons share one component name and one
		// radioGroup client property, and differ only in radioValue: DB here, INDEX and
		// DB_AND_INDEX on the other two.
		radDatabase.setName("xml:/RulesList@YCD_ITEM_SEARCH_SCREEN");
		radDatabase.putClientProperty("YFCXMLBinding.radioValue", "DB");
		radDatabase.putClientProperty("YFCXMLBinding.radioGroup",
				"YCD_ITEM_SEARCH_SCREEN");
		radDatabase.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				radDatabaseActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 0, 5, 0);
		jPanel1.add(radDatabase, gridBagConstraints);

		radIndex.setText(getString("YCD_USE_INDEX_SEARCH"));
		radIndex.setName("xml:/RulesList@YCD_ITEM_SEARCH_SCREEN");
		radIndex.putClientProperty("YFCXMLBinding.radioValue", "INDEX");
		radIndex.putClientProperty("YFCXMLBinding.radioGroup",
				"YCD_ITEM_SEARCH_SCREEN");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(radIndex, gridBagConstraints);

		radBoth.setText(getString("YCD_USE_BOTH_DB_AND_INDEX"));
		radBoth.setName("xml:/RulesList@YCD_ITEM_SEARCH_SCREEN");
		radBoth.putClientProperty("YFCXMLBinding.radioValue", "DB_AND_INDEX");
		radBoth.putClientProperty("YFCXMLBinding.radioGroup",
				"YCD_ITEM_SEARCH_SCREEN");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(radBoth, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// With both weights at 1, this empty panel takes the spare space inside the titled group.
		jPanel1.add(pnlFiller2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 17, 5, 17);
		// The group has no grid position and is added first, so it lands in row 0. With no weight
		// of its own it keeps its preferred height, but it still widens with column 0, which gets
		// its weight from pnlFiller.
		add(jPanel1, gridBagConstraints);

		pnlFiller.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The filler goes in row 3 even though it is added before the checkboxes. Rows follow
		// gridy, not the order of the calls, so the screen reads: group, bar code checkbox, cache
		// checkbox, filler.
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(pnlFiller, gridBagConstraints);

		cbScanBarCode.setText(getString("Enable_Bar_code_scan"));

		cbScanBarCode.setName("xml:/RulesList@YCD_CALL_TRANSLATE_BAR_CODE_API");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// This checkbox and the next have a zero bottom inset, which keeps the two close together
		// under the group.
		gridBagConstraints.insets = new Insets(5, 17, 0, 17);
		add(cbScanBarCode, gridBagConstraints);

		cbxItemSearchCacheAvailability.setText(getString("Search_Availability_From_Cache"));
		cbxItemSearchCacheAvailability.setName("xml:/RulesList@YCD_ITEM_SRCH_CACHED_AVAIL");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 17, 0, 17);
		add(cbxItemSearchCacheAvailability, gridBagConstraints);

	}

	private void radDatabaseActionPerformed(ActionEvent evt) {
	}

	@Override
	public void init(Object bean) {
		// Children must exist before super.init gets the bean; a repeated init would add a second
		// set, because none are removed.
		initComponents();
		super.init(bean);
	}

}
