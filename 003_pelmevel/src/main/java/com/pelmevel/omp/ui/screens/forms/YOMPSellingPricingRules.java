/*
 * Builds a Swing form for pricing rule settings: eight checkboxes, two precision text fields and
 * fourteen charge category lookups, grouped into four bordered sections stacked down a
 * GridBagLayout, with a stretching filler below them. init creates and lays out every component
 * through initComponents, and only then passes its argument to the base class init. Each input
 * component gets a name of the form xml:/RulesList@KEY. The precision fields and the lookups also
 * get YFCXMLBinding client properties that name a data type and an associated label, and for
 * lookups a master data list path with code and description attributes. All components are kept in
 * public fields, so other code can reach them directly.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel built entirely in code. The only state is the component fields at the bottom of the
 * class, and the only behaviour is building the component tree and one forwarded checkbox event.
 */
public class YOMPSellingPricingRules extends YFCPanel {

	/**
	 * Entry point for setting the panel up. It takes an opaque object and hands it on to the base
	 * class unchanged, after the local component tree already exists.
	 */
	public void init(Object it) {
		// Must run before super.init. If the two calls were swapped, super.init would run while
		// every component field is still null and the panel still has no children. No named
		// component or client property would be in place for it to see.
		initComponents();
		super.init(it);
	}

	/**
	 * Builds the whole component tree in one pass. It first creates every component into its
	 * field, then configures each component and adds it to its parent panel with explicit grid
	 * coordinates. The section panels are then added to this panel in rows 0 to 3, with a filler
	 * in row 4. It is private and is only called from init, once per call.
	 */
	private void initComponents() {
		// A new GridBagConstraints is created before each add instead of editing one shared
		// instance. This way a setting such as a filler's gridheight of 4 or a weighty of 1.0
		// cannot carry over into the next component's constraints by mistake.
		GridBagConstraints gridBagConstraints;

		// Every component is created before any is configured. This is why the precision text
		// fields can refer to their labels through the associatedLabel client property before the
		// labels are given text or added to a panel. For example, txtTotalPricePrecision refers to
		// lblTotalPricePrecision several statements before that label is set up.
		pnlPricingOrgRules = new JPanel();
		chkDistItemAdjustmentForLines = new JCheckBox();
		pnlMainFiller = new JPanel();
		chkPromotionalPricingForItemPricing = new JCheckBox();
		lblUnitPricePrecision = new JLabel();
		txtUnitPricePrecision = new JTextField();
		txtTotalPricePrecision = new JTextField();
		lblTotalPricePrecision = new JLabel();
		
		// Components for the second section: six checkboxes in a three by two grid plus a filler
		// that takes spare width.
		pnlPricingAdminUIRules = new JPanel();
		chkHideUom = new JCheckBox();
		pnlMainFiller1 = new JPanel();
		chkShowAbsAdjCol = new JCheckBox();
		chkShowPercentAdjCol = new JCheckBox();
		chkShowListPriceEditable = new JCheckBox();
		chkMaintQtyTiers = new JCheckBox();
		chkMaintEffDatePriceListLine = new JCheckBox();

		// pnlPricingRules is an outer titled panel that holds the surcharge panel and the discount
		// panel stacked in two rows. The coupon panel is a separate top-level section, not a child
		// of it.
		pnlPricingRules = new JPanel();
		pnlChargeCategoryForPricingRule = new JPanel();
		lblSurchargeChargeCategoryCombn = new JLabel();
		lkpSurchargeChargeCategoryCombn = new YCPLookupField();
		lblSurchargeChargeCategoryOrdTot = new JLabel();
		lkpSurchargeChargeCategoryOrdTot = new YCPLookupField();
		lblSurchargeChargeCategoryItemQty = new JLabel();
		lkpSurchargeChargeCategoryItemQty = new YCPLookupField();
		lblSurchargeChargeCategoryShipOrdTot = new JLabel();
		lkpSurchargeChargeCategoryShipOrdTot = new YCPLookupField();
		lblChargeCategoryShippingSurcharge = new JLabel();
		lkpChargeCategoryShippingSurcharge = new YCPLookupField();
		// The discount group mirrors the surcharge group pair for pair: five label and lookup
		// pairs, differing only in their texts, flags, list path and bound names.
		pnlDiscountChargeCategoryForPricingRule = new JPanel();
		lblDiscChargeCategoryCombn = new JLabel();
		lkpDiscChargeCategoryCombn = new YCPLookupField();
		lblDiscChargeCategoryOrdTot = new JLabel();
		lkpDiscChargeCategoryOrdTot = new YCPLookupField();
		lblDiscChargeCategoryItemQty = new JLabel();
		lkpDiscChargeCategoryItemQty = new YCPLookupField();
		lblDiscChargeCategoryShipOrdTot = new JLabel();
		lkpDiscChargeCategoryShipOrdTot = new YCPLookupField();
		lblDiscChargeCategoryShippingSurcharge = new JLabel();
		lkpDiscChargeCategoryShippingSurcharge = new YCPLookupField();
		// The coupon group has four label and lookup pairs, with no shipping surcharge pair,
		// unlike the surcharge and discount groups, which have five each.
		pnlChargeCategoryForCoupon = new JPanel();
		lblChargeCategoryCombn = new JLabel();
		lkpChargeCategoryCombn = new YCPLookupField();
		lblChargeCategoryOrdTot = new JLabel();
		lkpChargeCategoryOrdTot = new YCPLookupField();
		lblChargeCategoryItemQty = new JLabel();
		lkpChargeCategoryItemQty = new YCPLookupField();
		lblChargeCategoryShipOrdTot = new JLabel();
		lkpChargeCategoryShipOrdTot = new YCPLookupField();
		// pnlFiller holds no children. It exists only to absorb vertical space in the bottom row
		// of this panel.
		pnlFiller = new JPanel();

		// The outer grid is one column and five rows. Rows 0 to 3 hold the four sections, each
		// with weightx 1.0 so they stretch to the full width. Row 4 holds the filler, which is the
		// only component with weighty, so all extra height goes to it and the sections stay packed
		// at the top.
		setLayout(new GridBagLayout());

		pnlPricingOrgRules.setLayout(new GridBagLayout());

		// This first section gets an untitled etched border, while the other three sections get
		// titled borders whose titles come from getString.
		pnlPricingOrgRules.setBorder(BorderFactory.createEtchedBorder());
		// This checkbox shows the run-promotions-in-getItemPrice text and binds to
		// RUN_RULES_IN_CATALOG_PRICING. Its field name talks about distributing item adjustments,
		// but the text and binding it actually carries are the run-rules ones.
		chkDistItemAdjustmentForLines.setText(getString("Run_Promotions_Pricing_Rules_In_getItemPrice_API"));
		chkDistItemAdjustmentForLines.setName("xml:/RulesList@RUN_RULES_IN_CATALOG_PRICING");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// A gridwidth of 4 lets the long checkbox text span columns 0 to 3, covering both label
		// and field pairs of the precision row below, so the row's column widths are not set by
		// this text alone.
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlPricingOrgRules.add(chkDistItemAdjustmentForLines, gridBagConstraints);

		// The filler sits at column 5, spanning two columns and four rows with weightx 1.0. Spare
		// width is shared between it and the two precision text fields, which also carry weightx
		// 1.0. Column 4 holds nothing.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		pnlPricingOrgRules.add(pnlMainFiller, gridBagConstraints);

		// This checkbox shows the distribute-adjustment text and binds to
		// YPM_DISTRIBUTE_LINE_ADJUSTMENTS, although its field name mentions promotional pricing.
		// Its top inset is 0 because the checkbox above already leaves 5 pixels below itself.
		chkPromotionalPricingForItemPricing.setText(getString("Distribute_Non-uniform_Item_Adjustment_Across_The_Lines_Of_The_Same_Item"));
		chkPromotionalPricingForItemPricing.setName("xml:/RulesList@YPM_DISTRIBUTE_LINE_ADJUSTMENTS");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlPricingOrgRules.add(chkPromotionalPricingForItemPricing, gridBagConstraints);
		
		// Row 2 of the first section is a label and field pair twice: unit price label at column 0
		// and field at 1, total price label at column 2 and field at 3.
		lblUnitPricePrecision.setText(getString("Unit_Price_Precision"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlPricingOrgRules.add(lblUnitPricePrecision, gridBagConstraints);

		txtUnitPricePrecision.setText("jTextField1");
		// The name is a path string into a RulesList element, followed by the rule key as an
		// attribute. This naming pattern is shared by every input on the form.
		txtUnitPricePrecision.setName("xml:/RulesList@PRICING_PRECISION_FOR_AN_UNIT");
		// Both precision fields declare the data type NumberOfDays through the same client
		// property key that the lookups use with ChargeCategory.
		txtUnitPricePrecision.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
		// Links the field to its label object through a client property. Because the label was
		// created earlier in this method, the reference is valid even though the label's text is
		// set afterwards.
		txtUnitPricePrecision.putClientProperty("YFCXMLBinding.associatedLabel", lblUnitPricePrecision);
		// The 30 by 20 preferred size is only a starting point. With fill BOTH and weightx 1.0,
		// the field stretches whenever the panel is wider than the sum of preferred widths.
		txtUnitPricePrecision.setPreferredSize(new Dimension(30, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlPricingOrgRules.add(txtUnitPricePrecision, gridBagConstraints);
		
		txtTotalPricePrecision.setText("jTextField1");
		txtTotalPricePrecision.setName("xml:/RulesList@PRICING_PRECISION_FOR_TOTAL");
		txtTotalPricePrecision.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
		// lblTotalPricePrecision is referenced here before its text is set and before it is added
		// to the panel. This works only because all components were created at the top of the
		// method.
		txtTotalPricePrecision.putClientProperty("YFCXMLBinding.associatedLabel", lblTotalPricePrecision);
		txtTotalPricePrecision.setPreferredSize(new Dimension(30, 20));
		gridBagConstraints = new GridBagConstraints();
		// The total price field is added before its label. Adding out of order does not change the
		// layout, because gridx and gridy fix every cell: the field at column 3 and its label at
		// column 2.
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlPricingOrgRules.add(txtTotalPricePrecision, gridBagConstraints);

		lblTotalPricePrecision.setText(getString("Total_Price_Precision"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlPricingOrgRules.add(lblTotalPricePrecision, gridBagConstraints);
		
		// The first section takes outer row 0. Its insets of 17 on top, left and right and 5 below
		// match the spacing pattern of the sections that follow.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(17, 17, 5, 17);
		add(pnlPricingOrgRules, gridBagConstraints);

		// The second section is a grid of checkboxes, each spanning two columns: three rows in
		// columns 0 and 2, with a filler in column 4.
		pnlPricingAdminUIRules.setLayout(new GridBagLayout());
		
		// This section gets a titled border. The title text, like every visible string in this
		// form, is fetched by key through getString.
		pnlPricingAdminUIRules.setBorder(BorderFactory.createTitledBorder(getString("Rules_For_Business_Center_Application")));
		chkHideUom.setText(getString("Hide_Item_Unit_Of_Measure"));
		chkHideUom.setName("xml:/RulesList@HIDE_UOM_IN_PRICING_ADMIN");
		// chkHideUom is added first but placed in row 2, the last row. The visual order comes from
		// gridy, not from the order of the add calls, so rows can be rearranged by editing gridy
		// alone.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlPricingAdminUIRules.add(chkHideUom, gridBagConstraints);

		chkShowAbsAdjCol.setText(getString("Maintain_Absolute_Adjustment"));
		chkShowAbsAdjCol.setName("xml:/RulesList@SHOW_ABSOLUTE_ADJUSTMENT_COLUMN_IN_PRICING_ADMIN");
		// Row 0 of the second section starts with the absolute adjustment checkbox at column 0 and
		// the percent adjustment checkbox at column 2. The right inset of 0 here sits against the
		// column 2 checkbox's own left inset of 5.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlPricingAdminUIRules.add(chkShowAbsAdjCol, gridBagConstraints);

		chkShowPercentAdjCol.setText(getString("Maintain_Percent_Adjustment"));
		chkShowPercentAdjCol.setName("xml:/RulesList@SHOW_PERCENT_ADJUSTMENT_COLUMN_IN_PRICING_ADMIN");
		// The anonymous listener forwards each action event from this checkbox to
		// chkShowPercentAdjColActionPerformed, which holds whatever reaction a click needs.
		chkShowPercentAdjCol.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				chkShowPercentAdjColActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlPricingAdminUIRules.add(chkShowPercentAdjCol, gridBagConstraints);

		chkShowListPriceEditable.setText(getString("Show_List_Price_Editable"));
		// Disabled and unfocusable, so the user can neither toggle this checkbox nor tab onto it.
		// Its name is still set to a rules path like the other checkboxes.
		chkShowListPriceEditable.setEnabled(false);
		chkShowListPriceEditable.setFocusable(false);
		chkShowListPriceEditable.setName("xml:/RulesList@SHOW_LIST_PRICE_EDITABLE_IN_PRICING_ADMIN");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlPricingAdminUIRules.add(chkShowListPriceEditable, gridBagConstraints);

		chkMaintQtyTiers.setText(getString("Maintain_Quantity_Tiers_On_Price_List_Lines"));
		chkMaintQtyTiers.setName("xml:/RulesList@MAINTAIN_QUANTITY_TIERS_FOR_PRICING_ADMINISTRATION");
		// Row 1, column 2: the quantity tiers checkbox sits to the right of the effective dates
		// checkbox placed at column 0 of the same row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlPricingAdminUIRules.add(chkMaintQtyTiers, gridBagConstraints);

		chkMaintEffDatePriceListLine.setText(getString("Maintain_Effective_Dates_On_Price_List_Lines"));
		chkMaintEffDatePriceListLine.setName("xml:/RulesList@MAINTAIN_EFFECTIVITY_DATES_ON_PRICE_LIST_LINES_ALSO");
		// Row 1, column 0. Together with lines above, the grid is: row 0 absolute and percent
		// adjustments, row 1 effective dates and quantity tiers, row 2 hide unit of measure and
		// list price editable.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlPricingAdminUIRules.add(chkMaintEffDatePriceListLine, gridBagConstraints);

		// The filler at column 4 spans four rows, one more than the three rows used, with weightx
		// 1.0. It is the only component in this section with horizontal weight, so all spare width
		// goes to it and the checkboxes keep their preferred widths at the left.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		pnlPricingAdminUIRules.add(pnlMainFiller1, gridBagConstraints);

		// The second section takes outer row 1, with the same 17, 17, 5, 17 insets as the first.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(17, 17, 5, 17);
		add(pnlPricingAdminUIRules, gridBagConstraints);

		// Holds two child panels in one column: surcharge categories in row 0 and discount
		// categories in row 1. Each child stretches to full width with weightx 1.0.
		pnlPricingRules.setLayout(new GridBagLayout());

		pnlPricingRules.setBorder(BorderFactory.createTitledBorder(getString("Charge_Category_For_Pricing_Rules")));
		pnlChargeCategoryForPricingRule.setLayout(new GridBagLayout());

		// The surcharge panel lays out label and lookup pairs in four columns: labels at columns 0
		// and 2 and lookups at columns 1 and 3. This puts two pairs on each of rows 0 and 1 and a
		// single pair on row 2.
		pnlChargeCategoryForPricingRule.setBorder(BorderFactory
				.createTitledBorder(getString("Charge_Category_To_Be_Used_For_Applying_Surcharge_For_Each_Pricing_Rule_Type")));
		// Each label in these charge category panels has a left inset of 7 and no weight, so it
		// keeps its preferred width while the lookup beside it, with weightx 1.0, takes the spare
		// width.
		lblSurchargeChargeCategoryCombn.setText(getString("Charge_Category_For_Combination"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForPricingRule.add(lblSurchargeChargeCategoryCombn, gridBagConstraints);

		// Every lookup in the form is set up the same way: always shown as a combo box, create-new
		// switched off with blank create action and form ids, and generic search enabled with a
		// fixed search action and form id.
		lkpSurchargeChargeCategoryCombn.setAlwaysUseCombobox(true);
		lkpSurchargeChargeCategoryCombn.setCreateNewActionId("");
		lkpSurchargeChargeCategoryCombn.setCreateNewFormId("");
		lkpSurchargeChargeCategoryCombn.setDisableCreateNew(true);
		// Dynamic attributes name CallingOrganizationCode and DocumentType with an @ prefix, while
		// static attributes fix the flags. Surcharge lookups use IsDiscount N and IsBillable Y.
		// This element uses newlines between tags where the sibling lookups use spaces, which
		// changes only whitespace between elements, not their content.
		lkpSurchargeChargeCategoryCombn
				.setLookupCreateElement("<CreateElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"N\"  IsBillable=\"Y\"/>\n</CreateElement>");
		// The search element carries the same IsBillable Y and IsDiscount N flags as the create
		// element. The attribute order inside the tag differs between siblings, which has no
		// effect on XML attribute meaning.
		lkpSurchargeChargeCategoryCombn
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsBillable=\"Y\" IsDiscount=\"N\" />\n</SearchElement>");
		// Binds to the surcharge charge category for the combination rule type. Each of the five
		// surcharge lookups differs from the others mainly in this name, its label and its grid
		// cell.
		lkpSurchargeChargeCategoryCombn.setName("xml:/RulesList@PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_COMBINATION_TYPE");
		// Surcharge lookups draw their choices from the ChargeCategoryBillables list under
		// RulesList/MasterData. Discount and coupon lookups use ChargeCategoryDiscounts instead.
		lkpSurchargeChargeCategoryCombn
				.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryBillables@ChargeCategory");
		lkpSurchargeChargeCategoryCombn.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		// Each list entry supplies its code from the ChargeCategory attribute and its display text
		// from Description. The data type ChargeCategory matches the code attribute name.
		lkpSurchargeChargeCategoryCombn.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpSurchargeChargeCategoryCombn.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpSurchargeChargeCategoryCombn.putClientProperty("YFCXMLBinding.associatedLabel", lblSurchargeChargeCategoryCombn);
		// All five surcharge lookups share YCPPM145 as search action and form id. Every discount
		// and coupon lookup uses YCPPM143 instead.
		lkpSurchargeChargeCategoryCombn.setSearchActionId("YCPPM145");
		lkpSurchargeChargeCategoryCombn.setSearchFormId("YCPPM145");
		lkpSurchargeChargeCategoryCombn.setUseGenericSearch(true);
		// Cell (1, 0): the lookup sits to the right of its label at (0, 0), with fill BOTH and
		// weightx 1.0 so it grows with the panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForPricingRule.add(lkpSurchargeChargeCategoryCombn, gridBagConstraints);

		// Surcharge order total pair occupies row 1, columns 0 and 1, below the combination pair.
		lblSurchargeChargeCategoryOrdTot.setText(getString("Charge_Category_For_Order_Total"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForPricingRule.add(lblSurchargeChargeCategoryOrdTot, gridBagConstraints);

		// Configured identically to the combination lookup above except for its name and
		// associated label. Any change to shared settings such as the search id has to be repeated
		// on each lookup.
		lkpSurchargeChargeCategoryOrdTot.setAlwaysUseCombobox(true);
		lkpSurchargeChargeCategoryOrdTot.setCreateNewActionId("");
		lkpSurchargeChargeCategoryOrdTot.setCreateNewFormId("");
		lkpSurchargeChargeCategoryOrdTot.setDisableCreateNew(true);
		lkpSurchargeChargeCategoryOrdTot
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"N\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpSurchargeChargeCategoryOrdTot
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsBillable=\"Y\"  IsDiscount=\"N\"/>\n</SearchElement>");
		// Binds to the surcharge charge category for the order total rule type.
		lkpSurchargeChargeCategoryOrdTot
				.setName("xml:/RulesList@PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_ORDER_TOTAL_TYPE");
		lkpSurchargeChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryBillables@ChargeCategory");
		lkpSurchargeChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpSurchargeChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpSurchargeChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpSurchargeChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.associatedLabel", lblSurchargeChargeCategoryOrdTot);
		lkpSurchargeChargeCategoryOrdTot.setSearchActionId("YCPPM145");
		lkpSurchargeChargeCategoryOrdTot.setSearchFormId("YCPPM145");
		lkpSurchargeChargeCategoryOrdTot.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForPricingRule.add(lkpSurchargeChargeCategoryOrdTot, gridBagConstraints);

		// Surcharge item quantity pair sits in row 0, columns 2 and 3, beside the combination
		// pair.
		lblSurchargeChargeCategoryItemQty.setText(getString("Charge_Category_For_Item_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForPricingRule.add(lblSurchargeChargeCategoryItemQty, gridBagConstraints);

		lkpSurchargeChargeCategoryItemQty.setAlwaysUseCombobox(true);
		lkpSurchargeChargeCategoryItemQty.setCreateNewActionId("");
		lkpSurchargeChargeCategoryItemQty.setCreateNewFormId("");
		lkpSurchargeChargeCategoryItemQty.setDisableCreateNew(true);
		lkpSurchargeChargeCategoryItemQty
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"N\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpSurchargeChargeCategoryItemQty
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsBillable=\"Y\"  IsDiscount=\"N\"/>\n</SearchElement>");
		// Binds to the surcharge charge category for the item quantity rule type.
		lkpSurchargeChargeCategoryItemQty
				.setName("xml:/RulesList@PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_ITEM_QUANTITY_TYPE");
		lkpSurchargeChargeCategoryItemQty.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryBillables@ChargeCategory");
		lkpSurchargeChargeCategoryItemQty.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpSurchargeChargeCategoryItemQty.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpSurchargeChargeCategoryItemQty.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpSurchargeChargeCategoryItemQty.putClientProperty("YFCXMLBinding.associatedLabel", lblSurchargeChargeCategoryItemQty);
		lkpSurchargeChargeCategoryItemQty.setSearchActionId("YCPPM145");
		lkpSurchargeChargeCategoryItemQty.setSearchFormId("YCPPM145");
		lkpSurchargeChargeCategoryItemQty.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForPricingRule.add(lkpSurchargeChargeCategoryItemQty, gridBagConstraints);

		// Surcharge ship order total pair sits in row 1, columns 2 and 3, beside the order total
		// pair.
		lblSurchargeChargeCategoryShipOrdTot.setText(getString("Charge_Category_For_Ship_Order_Total"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForPricingRule.add(lblSurchargeChargeCategoryShipOrdTot, gridBagConstraints);

		lkpSurchargeChargeCategoryShipOrdTot.setAlwaysUseCombobox(true);
		lkpSurchargeChargeCategoryShipOrdTot.setCreateNewActionId("");
		lkpSurchargeChargeCategoryShipOrdTot.setCreateNewFormId("");
		lkpSurchargeChargeCategoryShipOrdTot.setDisableCreateNew(true);
		lkpSurchargeChargeCategoryShipOrdTot
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"N\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpSurchargeChargeCategoryShipOrdTot
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsBillable=\"Y\"  IsDiscount=\"N\"/>\n</SearchElement>");
		// Binds to the surcharge charge category for the ship order total rule type.
		lkpSurchargeChargeCategoryShipOrdTot
				.setName("xml:/RulesList@PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		lkpSurchargeChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryBillables@ChargeCategory");
		lkpSurchargeChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpSurchargeChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpSurchargeChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpSurchargeChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.associatedLabel", lblSurchargeChargeCategoryShipOrdTot);
		lkpSurchargeChargeCategoryShipOrdTot.setSearchActionId("YCPPM145");
		lkpSurchargeChargeCategoryShipOrdTot.setSearchFormId("YCPPM145");
		lkpSurchargeChargeCategoryShipOrdTot.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForPricingRule.add(lkpSurchargeChargeCategoryShipOrdTot, gridBagConstraints);

		// The shipping surcharge pair sits alone in row 2, columns 0 and 1, leaving columns 2 and
		// 3 of that row empty.
		lblChargeCategoryShippingSurcharge.setText(getString("Charge_Category_For_Shipping_Surcharge"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForPricingRule.add(lblChargeCategoryShippingSurcharge, gridBagConstraints);

		// Despite lacking the Surcharge prefix of its siblings, this lookup belongs to the
		// surcharge panel, uses the billable, non-discount flags, and binds to the surcharge
		// shipping surcharge rule key.
		lkpChargeCategoryShippingSurcharge.setAlwaysUseCombobox(true);
		lkpChargeCategoryShippingSurcharge.setCreateNewActionId("");
		lkpChargeCategoryShippingSurcharge.setCreateNewFormId("");
		lkpChargeCategoryShippingSurcharge.setDisableCreateNew(true);
		lkpChargeCategoryShippingSurcharge
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"N\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpChargeCategoryShippingSurcharge.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsBillable=\"Y\"  IsDiscount=\"N\"/>\n</SearchElement>");
		lkpChargeCategoryShippingSurcharge.setName("xml:/RulesList@PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE");
		lkpChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryBillables@ChargeCategory");
		lkpChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeCategoryShippingSurcharge);
		lkpChargeCategoryShippingSurcharge.setSearchActionId("YCPPM145");
		lkpChargeCategoryShippingSurcharge.setSearchFormId("YCPPM145");
		lkpChargeCategoryShippingSurcharge.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForPricingRule.add(lkpChargeCategoryShippingSurcharge, gridBagConstraints);

		// Surcharge panel goes in row 0 of pnlPricingRules, with 5-pixel insets on all sides.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlPricingRules.add(pnlChargeCategoryForPricingRule, gridBagConstraints);

		// The discount panel uses the same four-column grid as the surcharge panel and the same
		// cell for each rule type, so the two panels line up row for row.
		pnlDiscountChargeCategoryForPricingRule.setLayout(new GridBagLayout());

		pnlDiscountChargeCategoryForPricingRule.setBorder(BorderFactory
				.createTitledBorder(getString("Charge_Category_To_Be_Used_For_Applying_Discount_For_Each_Pricing_Rule_Type")));
		lblDiscChargeCategoryCombn.setText(getString("Charge_Category_For_Combination"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lblDiscChargeCategoryCombn, gridBagConstraints);

		// Discount lookups flip the static flags to IsDiscount Y with IsBillable Y, in both the
		// create and search elements. This is the one functional difference from the surcharge
		// lookups apart from the list, names and search id.
		lkpDiscChargeCategoryCombn.setAlwaysUseCombobox(true);
		lkpDiscChargeCategoryCombn.setCreateNewActionId("");
		lkpDiscChargeCategoryCombn.setCreateNewFormId("");
		lkpDiscChargeCategoryCombn.setDisableCreateNew(true);
		lkpDiscChargeCategoryCombn
				.setLookupCreateElement("<CreateElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/>\n</CreateElement>");
		lkpDiscChargeCategoryCombn
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/>\n</SearchElement>");
		lkpDiscChargeCategoryCombn.setName("xml:/RulesList@PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_COMBINATION_TYPE");
		// Discount choices come from the ChargeCategoryDiscounts master data list, the same list
		// used by the coupon lookups.
		lkpDiscChargeCategoryCombn
				.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpDiscChargeCategoryCombn.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpDiscChargeCategoryCombn.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpDiscChargeCategoryCombn.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpDiscChargeCategoryCombn.putClientProperty("YFCXMLBinding.associatedLabel", lblDiscChargeCategoryCombn);
		// All five discount lookups use YCPPM143 as search action and form id, the same id pair as
		// the coupon lookups.
		lkpDiscChargeCategoryCombn.setSearchActionId("YCPPM143");
		lkpDiscChargeCategoryCombn.setSearchFormId("YCPPM143");
		lkpDiscChargeCategoryCombn.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lkpDiscChargeCategoryCombn, gridBagConstraints);

		// Discount order total pair: row 1, columns 0 and 1, matching the surcharge panel's order
		// total cell.
		lblDiscChargeCategoryOrdTot.setText(getString("Charge_Category_For_Order_Total"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lblDiscChargeCategoryOrdTot, gridBagConstraints);

		lkpDiscChargeCategoryOrdTot.setAlwaysUseCombobox(true);
		lkpDiscChargeCategoryOrdTot.setCreateNewActionId("");
		lkpDiscChargeCategoryOrdTot.setCreateNewFormId("");
		lkpDiscChargeCategoryOrdTot.setDisableCreateNew(true);
		lkpDiscChargeCategoryOrdTot
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpDiscChargeCategoryOrdTot
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\" IsBillable=\"Y\"/>\n</SearchElement>");
		// Binds to the discount charge category for the order total rule type.
		lkpDiscChargeCategoryOrdTot
				.setName("xml:/RulesList@PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_ORDER_TOTAL_TYPE");
		lkpDiscChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpDiscChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpDiscChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpDiscChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpDiscChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.associatedLabel", lblDiscChargeCategoryOrdTot);
		lkpDiscChargeCategoryOrdTot.setSearchActionId("YCPPM143");
		lkpDiscChargeCategoryOrdTot.setSearchFormId("YCPPM143");
		lkpDiscChargeCategoryOrdTot.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lkpDiscChargeCategoryOrdTot, gridBagConstraints);

		// Discount item quantity pair: row 0, columns 2 and 3.
		lblDiscChargeCategoryItemQty.setText(getString("Charge_Category_For_Item_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lblDiscChargeCategoryItemQty, gridBagConstraints);

		lkpDiscChargeCategoryItemQty.setAlwaysUseCombobox(true);
		lkpDiscChargeCategoryItemQty.setCreateNewActionId("");
		lkpDiscChargeCategoryItemQty.setCreateNewFormId("");
		lkpDiscChargeCategoryItemQty.setDisableCreateNew(true);
		lkpDiscChargeCategoryItemQty
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpDiscChargeCategoryItemQty
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/>\n</SearchElement>");
		// Binds to the discount charge category for the item quantity rule type.
		lkpDiscChargeCategoryItemQty
				.setName("xml:/RulesList@PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_ITEM_QUANTITY_TYPE");
		lkpDiscChargeCategoryItemQty.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpDiscChargeCategoryItemQty.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpDiscChargeCategoryItemQty.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpDiscChargeCategoryItemQty.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpDiscChargeCategoryItemQty.putClientProperty("YFCXMLBinding.associatedLabel", lblDiscChargeCategoryItemQty);
		lkpDiscChargeCategoryItemQty.setSearchActionId("YCPPM143");
		lkpDiscChargeCategoryItemQty.setSearchFormId("YCPPM143");
		lkpDiscChargeCategoryItemQty.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lkpDiscChargeCategoryItemQty, gridBagConstraints);

		// Discount ship order total pair: row 1, columns 2 and 3.
		lblDiscChargeCategoryShipOrdTot.setText(getString("Charge_Category_For_Ship_Order_Total"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lblDiscChargeCategoryShipOrdTot, gridBagConstraints);

		lkpDiscChargeCategoryShipOrdTot.setAlwaysUseCombobox(true);
		lkpDiscChargeCategoryShipOrdTot.setCreateNewActionId("");
		lkpDiscChargeCategoryShipOrdTot.setCreateNewFormId("");
		lkpDiscChargeCategoryShipOrdTot.setDisableCreateNew(true);
		lkpDiscChargeCategoryShipOrdTot
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpDiscChargeCategoryShipOrdTot
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/>\n</SearchElement>");
		// Binds to the discount charge category for the ship order total rule type.
		lkpDiscChargeCategoryShipOrdTot
				.setName("xml:/RulesList@PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		lkpDiscChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpDiscChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpDiscChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpDiscChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpDiscChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.associatedLabel", lblDiscChargeCategoryShipOrdTot);
		lkpDiscChargeCategoryShipOrdTot.setSearchActionId("YCPPM143");
		lkpDiscChargeCategoryShipOrdTot.setSearchFormId("YCPPM143");
		lkpDiscChargeCategoryShipOrdTot.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lkpDiscChargeCategoryShipOrdTot, gridBagConstraints);

		// Discount shipping surcharge pair sits alone in row 2, columns 0 and 1, as in the
		// surcharge panel.
		lblDiscChargeCategoryShippingSurcharge.setText(getString("Charge_Category_For_Shipping_Surcharge"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lblDiscChargeCategoryShippingSurcharge, gridBagConstraints);

		lkpDiscChargeCategoryShippingSurcharge.setAlwaysUseCombobox(true);
		lkpDiscChargeCategoryShippingSurcharge.setCreateNewActionId("");
		lkpDiscChargeCategoryShippingSurcharge.setCreateNewFormId("");
		lkpDiscChargeCategoryShippingSurcharge.setDisableCreateNew(true);
		lkpDiscChargeCategoryShippingSurcharge
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpDiscChargeCategoryShippingSurcharge
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/>\n</SearchElement>");
		// Binds to the discount charge category for the shipping surcharge rule type.
		lkpDiscChargeCategoryShippingSurcharge
				.setName("xml:/RulesList@PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_SHIPPING_SURCHARGE_TYPE");
		lkpDiscChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpDiscChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpDiscChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpDiscChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpDiscChargeCategoryShippingSurcharge.putClientProperty("YFCXMLBinding.associatedLabel", lblDiscChargeCategoryShippingSurcharge);
		lkpDiscChargeCategoryShippingSurcharge.setSearchActionId("YCPPM143");
		lkpDiscChargeCategoryShippingSurcharge.setSearchFormId("YCPPM143");
		lkpDiscChargeCategoryShippingSurcharge.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlDiscountChargeCategoryForPricingRule.add(lkpDiscChargeCategoryShippingSurcharge, gridBagConstraints);

		// Discount panel goes in row 1 of pnlPricingRules, directly under the surcharge panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlPricingRules.add(pnlDiscountChargeCategoryForPricingRule, gridBagConstraints);

		// pnlPricingRules takes outer row 2. Its two child panels therefore appear as one section
		// between the business center rules and the coupon section.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(17, 17, 5, 17);
		add(pnlPricingRules, gridBagConstraints);

		// The coupon panel uses the four-column label and lookup grid but has only two rows and
		// four pairs, with no shipping surcharge entry.
		pnlChargeCategoryForCoupon.setLayout(new GridBagLayout());

		// The coupon lookups reuse the discount setup: IsDiscount Y and IsBillable Y, the
		// ChargeCategoryDiscounts list and search id YCPPM143. They differ only in their COUPON_
		// bound names and grid cells.
		pnlChargeCategoryForCoupon.setBorder(BorderFactory.createTitledBorder(getString("Charge_Category_To_Be_Used_For_Applying_Discount_Coupon_For_Each_Pricing_Rule_Type")));
		lblChargeCategoryCombn.setText(getString("Charge_Category_For_Combination"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForCoupon.add(lblChargeCategoryCombn, gridBagConstraints);

		lkpChargeCategoryCombn.setAlwaysUseCombobox(true);
		lkpChargeCategoryCombn.setCreateNewActionId("");
		lkpChargeCategoryCombn.setCreateNewFormId("");
		lkpChargeCategoryCombn.setDisableCreateNew(true);
		lkpChargeCategoryCombn
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpChargeCategoryCombn
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/>\n</SearchElement>");
		// Binds to the coupon discount charge category for the combination rule type.
		lkpChargeCategoryCombn.setName("xml:/RulesList@COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_COMBINATION_TYPE");
		lkpChargeCategoryCombn.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpChargeCategoryCombn.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpChargeCategoryCombn.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpChargeCategoryCombn.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpChargeCategoryCombn.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeCategoryCombn);
		lkpChargeCategoryCombn.setSearchActionId("YCPPM143");
		lkpChargeCategoryCombn.setSearchFormId("YCPPM143");
		lkpChargeCategoryCombn.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForCoupon.add(lkpChargeCategoryCombn, gridBagConstraints);

		lblChargeCategoryOrdTot.setText(getString("Charge_Category_For_Order_Total"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForCoupon.add(lblChargeCategoryOrdTot, gridBagConstraints);

		lkpChargeCategoryOrdTot.setAlwaysUseCombobox(true);
		lkpChargeCategoryOrdTot.setCreateNewActionId("");
		lkpChargeCategoryOrdTot.setCreateNewFormId("");
		lkpChargeCategoryOrdTot.setDisableCreateNew(true);
		lkpChargeCategoryOrdTot
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpChargeCategoryOrdTot
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\" IsBillable=\"Y\"/>\n</SearchElement>");
		// Binds to the coupon discount charge category for the order total rule type. The pair
		// sits in row 1, columns 0 and 1, like the other panels.
		lkpChargeCategoryOrdTot.setName("xml:/RulesList@COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_ORDER_TOTAL_TYPE");
		lkpChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpChargeCategoryOrdTot.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeCategoryOrdTot);
		lkpChargeCategoryOrdTot.setSearchActionId("YCPPM143");
		lkpChargeCategoryOrdTot.setSearchFormId("YCPPM143");
		lkpChargeCategoryOrdTot.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForCoupon.add(lkpChargeCategoryOrdTot, gridBagConstraints);

		// Here item quantity is placed at row 1, column 2, whereas the surcharge and discount
		// panels put item quantity in row 0. The right-hand pairs of this panel are swapped
		// relative to the two panels above.
		lblChargeCategoryItemQty.setText(getString("Charge_Category_For_Item_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForCoupon.add(lblChargeCategoryItemQty, gridBagConstraints);

		lkpChargeCategoryItemQty.setAlwaysUseCombobox(true);
		lkpChargeCategoryItemQty.setCreateNewActionId("");
		lkpChargeCategoryItemQty.setCreateNewFormId("");
		lkpChargeCategoryItemQty.setDisableCreateNew(true);
		lkpChargeCategoryItemQty
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpChargeCategoryItemQty
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\" IsBillable=\"Y\"/>\n</SearchElement>");
		// Binds to the coupon discount charge category for the item quantity rule type.
		lkpChargeCategoryItemQty.setName("xml:/RulesList@COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_ITEM_QUANTITY_TYPE");
		lkpChargeCategoryItemQty.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpChargeCategoryItemQty.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpChargeCategoryItemQty.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpChargeCategoryItemQty.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpChargeCategoryItemQty.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeCategoryItemQty);
		lkpChargeCategoryItemQty.setSearchActionId("YCPPM143");
		lkpChargeCategoryItemQty.setSearchFormId("YCPPM143");
		lkpChargeCategoryItemQty.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForCoupon.add(lkpChargeCategoryItemQty, gridBagConstraints);

		// Ship order total is placed at row 0, column 2 in the coupon panel, the cell that holds
		// item quantity in the surcharge and discount panels.
		lblChargeCategoryShipOrdTot.setText(getString("Charge_Category_For_Ship_Order_Total"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 7, 5, 5);
		pnlChargeCategoryForCoupon.add(lblChargeCategoryShipOrdTot, gridBagConstraints);

		lkpChargeCategoryShipOrdTot.setAlwaysUseCombobox(true);
		lkpChargeCategoryShipOrdTot.setCreateNewActionId("");
		lkpChargeCategoryShipOrdTot.setCreateNewFormId("");
		lkpChargeCategoryShipOrdTot.setDisableCreateNew(true);
		lkpChargeCategoryShipOrdTot
				.setLookupCreateElement("<CreateElement> <DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" /> <StaticAttributes   IsDiscount=\"Y\"  IsBillable=\"Y\"/> </CreateElement>");
		lkpChargeCategoryShipOrdTot
				.setLookupSearchElement("<SearchElement>\n<DynamicAttributes  CallingOrganizationCode=\"@CallingOrganizationCode\"  DocumentType=\"@DocumentType\" />\n<StaticAttributes   IsDiscount=\"Y\" IsBillable=\"Y\"/>\n</SearchElement>");
		// Binds to the coupon discount charge category for the ship order total rule type.
		lkpChargeCategoryShipOrdTot.setName("xml:/RulesList@COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_SHIP_ORDER_TOTAL_TYPE");
		lkpChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/ChargeCategoryDiscounts@ChargeCategory");
		lkpChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
		lkpChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.codeAttribute", "ChargeCategory");
		lkpChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.dataType", "ChargeCategory");
		lkpChargeCategoryShipOrdTot.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeCategoryShipOrdTot);
		lkpChargeCategoryShipOrdTot.setSearchActionId("YCPPM143");
		lkpChargeCategoryShipOrdTot.setSearchFormId("YCPPM143");
		lkpChargeCategoryShipOrdTot.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlChargeCategoryForCoupon.add(lkpChargeCategoryShipOrdTot, gridBagConstraints);

		// Coupon section takes outer row 3. It is the only section with a bottom inset of 17
		// rather than 5, and the filler below starts with a top inset of 0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.insets = new Insets(17, 17, 17, 17);
		add(pnlChargeCategoryForCoupon, gridBagConstraints);

		// The filler gets its own GridBagLayout but never receives children, so it only takes up
		// space.
		pnlFiller.setLayout(new GridBagLayout());

		// Row 4 is the only outer cell with weighty 1.0. When the panel is taller than its
		// contents, all the extra height lands here instead of spreading the sections apart.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.insets = new Insets(0, 17, 17, 17);
		add(pnlFiller, gridBagConstraints);
	}

	/**
	 * Target of the action listener on chkShowPercentAdjCol. It is called on each click with the
	 * event the listener received.
	 */
	private void chkShowPercentAdjColActionPerformed(java.awt.event.ActionEvent evt) {

	}

	/**
	 * Shows the run-promotions text and is bound to RUN_RULES_IN_CATALOG_PRICING, whatever its
	 * field name says.
	 */
	public JCheckBox chkDistItemAdjustmentForLines;
	public JCheckBox chkHideUom;
	public JCheckBox chkMaintEffDatePriceListLine;
	public JCheckBox chkMaintQtyTiers;
	/**
	 * Shows the distribute-adjustment text and is bound to YPM_DISTRIBUTE_LINE_ADJUSTMENTS.
	 */
	public JCheckBox chkPromotionalPricingForItemPricing;
	public JCheckBox chkShowAbsAdjCol;
	/**
	 * Created disabled and unfocusable in initComponents. Code elsewhere would have to enable it
	 * for a user to change it.
	 */
	public JCheckBox chkShowListPriceEditable;
	public JCheckBox chkShowPercentAdjCol;
	/**
	 * Labels for the coupon section's four lookups.
	 */
	public JLabel lblChargeCategoryCombn;
	public JLabel lblChargeCategoryItemQty;
	public JLabel lblChargeCategoryOrdTot;
	public JLabel lblChargeCategoryShipOrdTot;
	/**
	 * Label for the shipping surcharge lookup of the surcharge section, not of the coupon section,
	 * despite sharing the unprefixed naming of the coupon labels.
	 */
	public JLabel lblChargeCategoryShippingSurcharge;
	/**
	 * Labels for the discount section's five lookups.
	 */
	public JLabel lblDiscChargeCategoryCombn;
	public JLabel lblDiscChargeCategoryItemQty;
	public JLabel lblDiscChargeCategoryOrdTot;
	public JLabel lblDiscChargeCategoryShipOrdTot;
	public JLabel lblDiscChargeCategoryShippingSurcharge;
	/**
	 * Labels for four of the five surcharge lookups. The fifth is
	 * lblChargeCategoryShippingSurcharge.
	 */
	public JLabel lblSurchargeChargeCategoryCombn;
	public JLabel lblSurchargeChargeCategoryItemQty;
	public JLabel lblSurchargeChargeCategoryOrdTot;
	public JLabel lblSurchargeChargeCategoryShipOrdTot;
	/**
	 * Each precision label is referred to by its text field's associatedLabel client property.
	 */
	public JLabel lblTotalPricePrecision;
	public JLabel lblUnitPricePrecision;
	/**
	 * The four coupon lookups, bound to COUPON_DISCOUNT_CHARGE_CATEGORY_FOR_*_TYPE keys.
	 */
	public YCPLookupField lkpChargeCategoryCombn;
	public YCPLookupField lkpChargeCategoryItemQty;
	public YCPLookupField lkpChargeCategoryOrdTot;
	public YCPLookupField lkpChargeCategoryShipOrdTot;
	/**
	 * Surcharge section lookup for the shipping surcharge rule type, bound to the
	 * PRICING_RULE_SURCHARGE key despite its unprefixed name.
	 */
	public YCPLookupField lkpChargeCategoryShippingSurcharge;
	/**
	 * The five discount lookups, bound to PRICING_RULE_DISCOUNT_CHARGE_CATEGORY_FOR_*_TYPE keys.
	 */
	public YCPLookupField lkpDiscChargeCategoryCombn;
	public YCPLookupField lkpDiscChargeCategoryItemQty;
	public YCPLookupField lkpDiscChargeCategoryOrdTot;
	public YCPLookupField lkpDiscChargeCategoryShipOrdTot;
	public YCPLookupField lkpDiscChargeCategoryShippingSurcharge;
	/**
	 * Four of the five surcharge lookups, bound to
	 * PRICING_RULE_SURCHARGE_CHARGE_CATEGORY_FOR_*_TYPE keys.
	 */
	public YCPLookupField lkpSurchargeChargeCategoryCombn;
	public YCPLookupField lkpSurchargeChargeCategoryItemQty;
	public YCPLookupField lkpSurchargeChargeCategoryOrdTot;
	public YCPLookupField lkpSurchargeChargeCategoryShipOrdTot;
	/**
	 * Coupon section, placed directly on this panel in outer row 3.
	 */
	public JPanel pnlChargeCategoryForCoupon;
	/**
	 * Surcharge child of pnlPricingRules, row 0.
	 */
	public JPanel pnlChargeCategoryForPricingRule;
	/**
	 * Discount child of pnlPricingRules, row 1.
	 */
	public JPanel pnlDiscountChargeCategoryForPricingRule;
	/**
	 * Empty outer row 4 filler that takes all spare height.
	 */
	public JPanel pnlFiller;
	/**
	 * Empty filler in the first section, taking spare width next to the precision fields.
	 */
	public JPanel pnlMainFiller;
	/**
	 * Empty filler in the second section, taking all spare width to the right of the checkboxes.
	 */
	public JPanel pnlMainFiller1;
	/**
	 * Second outer section, titled with the business center rules text.
	 */
	public JPanel pnlPricingAdminUIRules;
	/**
	 * First outer section, with an etched border and no title.
	 */
	public JPanel pnlPricingOrgRules;
	/**
	 * Third outer section, holding the surcharge and discount panels.
	 */
	public JPanel pnlPricingRules;
	/**
	 * Bound to PRICING_PRECISION_FOR_TOTAL, at column 3 of the first section's precision row.
	 */
	public JTextField txtTotalPricePrecision;
	/**
	 * Bound to PRICING_PRECISION_FOR_AN_UNIT, at column 1 of the first section's precision row.
	 */
	public JTextField txtUnitPricePrecision;
}
