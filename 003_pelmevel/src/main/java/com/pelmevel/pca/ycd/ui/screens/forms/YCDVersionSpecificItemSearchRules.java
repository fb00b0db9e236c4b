/*
 * Builds a form with three parts. A warning strip sits at the top. Below it is a titled group of
 * three radio buttons bound to the rule YCD_ITEM_SEARCH_SCREEN with the values DB, INDEX and
 * DB_AND_INDEX, followed by a checkbox bound to YCD_ITEM_SRCH_CACHED_AVAIL. In init,
 * initComponents runs before super.init, so every field is created before the inherited init
 * receives the data. The form is one GridBagLayout column with rows 0 to 2, and the last row takes
 * all spare height so the controls stay at the top.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;

public class YCDVersionSpecificItemSearchRules extends YFCPanel {

	// Variables declaration - do not modify
	public javax.swing.ButtonGroup buttonGroup1;
	public javax.swing.JCheckBox cbxItemSearchCacheAvailability;
	public javax.swing.JPanel grpitemSearchRules;
	/**
	 * radDatabase, radIndex and radBoth share one component name and one radioGroup property, and
	 * differ only in their radioValue client property.
	 */
	public javax.swing.JRadioButton radBoth;
	public javax.swing.JRadioButton radDatabase;
	public javax.swing.JRadioButton radIndex;
	public javax.swing.JLabel lblWarningIcon;
	public javax.swing.JLabel lblWarningMessage;
	public javax.swing.JPanel warningFillerPanel;
	public javax.swing.JPanel pnlWarning;
	// End of variables declaration

	/**
	 * Init this panel
	 */
	@Override
	public void init(Object data) {
		initComponents();
		super.init(data);
	}

	/**
	 * This method is called from init to initialize the form.
	 */
	private void initComponents() {
		this.buttonGroup1 = new javax.swing.ButtonGroup();
		this.pnlWarning = new javax.swing.JPanel();
		this.lblWarningIcon = new javax.swing.JLabel();
		this.lblWarningMessage = new javax.swing.JLabel();
		this.warningFillerPanel = new javax.swing.JPanel();
		this.grpitemSearchRules = new javax.swing.JPanel();
		this.radDatabase = new javax.swing.JRadioButton();
		this.radIndex = new javax.swing.JRadioButton();
		this.radBoth = new javax.swing.JRadioButton();
		this.cbxItemSearchCacheAvailability = new javax.swing.JCheckBox();

		setLayout(new java.awt.GridBagLayout());

		// Setting the minimum and preferred size to the same 550 by 350 gives layouts that honour
		// these hints a fixed starting size that they should not shrink below.
		setMinimumSize(new java.awt.Dimension(550, 350));
		setPreferredSize(new java.awt.Dimension(550, 350));
		
		this.pnlWarning.setLayout(new java.awt.GridBagLayout());

		this.lblWarningIcon.setText(getString(""));
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		this.pnlWarning.add(this.lblWarningIcon, gridBagConstraints);

		// A font style of 1 is Font.BOLD. The 5-pixel top and bottom insets on the message add the
		// vertical padding that sets the height of the warning row.
		this.lblWarningMessage.setFont(new java.awt.Font("Dialog", 1, 14));
		this.lblWarningMessage.setText(getString("Warning_Msg_No_Rule_Configured"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
		this.pnlWarning.add(this.lblWarningMessage, gridBagConstraints);

		// With no grid position set, RELATIVE places the filler after the message in row 0. Its
		// weightx of 1 takes the spare width, so the icon and message stay at the left.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0D;
		this.pnlWarning.add(this.warningFillerPanel, gridBagConstraints);

		// The warning strip goes in row 0 of the form, and weightx 1 with fill HORIZONTAL
		// stretches it across the full width.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0D;
		add(this.pnlWarning, gridBagConstraints);

		this.grpitemSearchRules.setLayout(new java.awt.GridBagLayout());

		// The titled border frames the three radios as one visible group.
		this.grpitemSearchRules.setBorder(new javax.swing.border.TitledBorder(getString("Configure_Item_Search_Screen")));
		this.radDatabase.setText(getString("YCD_USE_DATABASE_SEARCH"));
		// This name and the YCD_ITEM_SEARCH_SCREEN radioGroup are shared by all three radios. Only
		// radioValue tells them apart: DB here, INDEX on radIndex and DB_AND_INDEX on radBoth.
		this.radDatabase.setName("xml:/RulesList@YCD_ITEM_SEARCH_SCREEN");
		this.radDatabase.putClientProperty("YFCXMLBinding.radioValue", "DB");
		this.radDatabase.putClientProperty("YFCXMLBinding.radioGroup", "YCD_ITEM_SEARCH_SCREEN");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// Only the first radio gets a 3-pixel top inset, which spaces it from the border title;
		// the others use 0 so the options sit close together.
		gridBagConstraints.insets = new java.awt.Insets(3, 17, 2, 17);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		this.grpitemSearchRules.add(this.radDatabase, gridBagConstraints);

		this.radIndex.setText(getString("YCD_USE_INDEX_SEARCH"));
		this.radIndex.putClientProperty("YFCXMLBinding.radioValue", "INDEX");
		this.radIndex.putClientProperty("YFCXMLBinding.radioGroup", "YCD_ITEM_SEARCH_SCREEN");
		this.radIndex.setName("xml:/RulesList@YCD_ITEM_SEARCH_SCREEN");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 17, 2, 17);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		this.grpitemSearchRules.add(this.radIndex, gridBagConstraints);

		this.radBoth.setText(getString("YCD_USE_BOTH_DB_AND_INDEX"));
		this.radBoth.putClientProperty("YFCXMLBinding.radioValue", "DB_AND_INDEX");
		this.radBoth.putClientProperty("YFCXMLBinding.radioGroup", "YCD_ITEM_SEARCH_SCREEN");
		this.radBoth.setName("xml:/RulesList@YCD_ITEM_SEARCH_SCREEN");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(0, 17, 2, 17);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		// Only radBoth sets weightx, but GridBagLayout gives a column the largest weight among its
		// cells. The whole column therefore takes the spare width, and with fill HORIZONTAL every
		// radio stretches with it.
		gridBagConstraints.weightx = 1.0D;
		this.grpitemSearchRules.add(this.radBoth, gridBagConstraints);

		// Row 1 places the group below the warning, and weightx 1 with fill HORIZONTAL stretches
		// it to the width of the form.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(2, 17, 2, 17);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0D;
		add(this.grpitemSearchRules, gridBagConstraints);

		this.cbxItemSearchCacheAvailability.setText(getString("Search_Availability_From_Cache"));
		this.cbxItemSearchCacheAvailability.setName("xml:/RulesList@YCD_ITEM_SRCH_CACHED_AVAIL");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(2, 17, 0, 17);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
		// The checkbox is the only component with a weighty, so its row takes all extra height.
		// Anchor NORTH keeps the checkbox at the top of that row, which keeps the rows above
		// packed against the top of the form.
		gridBagConstraints.weighty = 1.0D;
		add(this.cbxItemSearchCacheAvailability, gridBagConstraints);
		
	}
}
