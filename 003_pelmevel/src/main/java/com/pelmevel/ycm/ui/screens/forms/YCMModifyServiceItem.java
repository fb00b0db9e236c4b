/*
 * Creates the Swing components of a form for modifying a service item and lays them out in one
 * GridBagLayout of twelve rows and two columns. init builds every component first and then hands
 * over to the YFCPanel init. Each input component gets a component name of the form
 * "xml:/Item/...@Attribute". That covers the three check boxes, the lookup field and the three
 * text fields, while the two labels and five panels get none. Rows 0 to 9 each hold one component
 * spanning both columns, and rows 10 and 11 pair a label in column 0 with a text field in column
 * 1.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The form of the YCM Modify Service Item screen: the components its behaviour works with.
 */
public class YCMModifyServiceItem extends YFCPanel {

	public JCheckBox chkIsReturnServiceDS;

	public JCheckBox chkIsReturnServicePS;

	public JCheckBox chkIsStandAloneService;

	public JLabel lblFixedPricingUnits;

	public JLabel lblMinNotificationTime;

	/**
	 * Lookup field for the pricing unit of measure; it sits on row 3, stretches horizontally and
	 * keeps its preferred height.
	 */
	public YCPLookupField lkpPricingUOM;

	/**
	 * The five pnl panels are created empty in initComponents and are the only rows given vertical
	 * weight, so they take the height the form gains when enlarged.
	 */
	public JPanel pnlAdditionalFields;

	public JPanel pnlAliasesFields;

	public JPanel pnlAssociations;

	public JPanel pnlExclusionCodes;

	public JPanel pnlOptionList;

	public JTextField txtCapPerOrdQty;

	public JTextField txtFixedPricingUnits;

	public JTextField txtMinNotificationTime;

	/**
	 * Components are created before super.init(obj) so that every public field is already non-null
	 * while the superclass init runs; swapping the two calls would leave them null during that
	 * call.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Each component is created, its caption or component name set, and then it is added with a
	 * fresh GridBagConstraints, so no constraint value leaks from one component to the next.
	 */
	private void initComponents() {
		chkIsReturnServiceDS = new JCheckBox(getString("Is_Return_Service_DS"));
		chkIsReturnServiceDS.setName("xml:/Item/PrimaryInformation@IsReturnService");
		chkIsReturnServicePS = new JCheckBox(getString("Is_Return_Service_PS"));
		// This box is given the same name string as chkIsReturnServiceDS, so the name alone does
		// not tell the two apart; only their caption keys differ.
		chkIsReturnServicePS.setName("xml:/Item/PrimaryInformation@IsReturnService");
		chkIsStandAloneService = new JCheckBox(getString("Is_Stand_Alone_Service"));
		chkIsStandAloneService.setName("xml:/Item/PrimaryInformation@IsStandaloneService");
		// Neither label gets a component name, only a caption from getString; they serve as
		// captions for the text fields on rows 10 and 11.
		lblFixedPricingUnits = new JLabel(getString("Fixed_Pricing_Units"));
		lblMinNotificationTime = new JLabel(getString("Min_Notification_Time"));
		lkpPricingUOM = new YCPLookupField();
		lkpPricingUOM.setName("xml:/Item/PrimaryInformation@PricingUOM");
		pnlAdditionalFields = new JPanel();
		pnlAliasesFields = new JPanel();
		pnlAssociations = new JPanel();
		pnlExclusionCodes = new JPanel();
		pnlOptionList = new JPanel();
		txtCapPerOrdQty = new JTextField();
		txtCapPerOrdQty.setName("xml:/Item/PrimaryInformation@CapacityPerOrderedQty");
		txtFixedPricingUnits = new JTextField();
		txtFixedPricingUnits.setName("xml:/Item/PrimaryInformation@FixedPricingQtyPerLine");
		txtMinNotificationTime = new JTextField();
		txtMinNotificationTime.setName("xml:/Item/InventoryParameters@MinNotificationTime");

		// Every component added below uses insets of 5 on top, left and right and 0 at the bottom,
		// so consecutive rows are separated only by the 5-pixel top inset of the lower row.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIsReturnServiceDS, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIsReturnServicePS, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkIsStandAloneService, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpPricingUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		// Fill BOTH with weighty 1.0 on rows 4 to 8 lets the five panels grow in both directions;
		// extra height is split by weight, so 100 spare pixels give each panel 20.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlAdditionalFields, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlAliasesFields, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlAssociations, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlExclusionCodes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlOptionList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		// The capacity field goes back to horizontal fill with no weighty, so like rows 0 to 3 it
		// keeps its preferred height when the form is resized.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtCapPerOrdQty, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		// With no gridwidth, fill or weight, the label keeps its preferred size and hugs the west
		// edge of column 0, whose width follows the wider of the two labels.
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblFixedPricingUnits, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		// The text field in column 1 carries weightx 1.0 and fills horizontally, so it takes all
		// spare width on this row while the label beside it stays fixed.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtFixedPricingUnits, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblMinNotificationTime, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtMinNotificationTime, gridBagConstraints);
	}
}
