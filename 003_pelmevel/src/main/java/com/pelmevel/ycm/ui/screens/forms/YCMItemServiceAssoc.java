/*
 * Builds the Swing form that edits an item-to-service association, giving each input an XML path
 * under ItemServiceAssoc as its component name, plus client properties keyed with a YFCXMLBinding
 * prefix. init first builds and lays out every component through initComponents, then passes obj
 * to the base panel's init, then trims the screen. It hides the UOM lookup and drops the pricing
 * box. pnlMain stacks the item/UOM block, the capacity box, the pricing box and two empty panels
 * in one column, and the form adds pnlMain as its only child.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Every public field is assigned only inside initComponents, so each one is null until init has
 * run; code that reaches into these fields from outside must wait for init.
 */
@SuppressWarnings("serial")
public class YCMItemServiceAssoc extends YFCPanel {
	public JTextField txtServiceItemCapQtyPer;
	public JPanel pnlRadio;
	public JLabel lblPricingProdQty;
	public JLabel lblServiceTimeOffset;
	public JTextField txtServiceTimeOffset;
	/**
	 * Read-only field named with the ServiceUOM path; it shares pnlMainCont cell (1,1) with
	 * lkpUOM, and once init hides the lookup this is the UOM value the user sees.
	 */
	public JTextField txtUOM;
	/**
	 * Built and laid out like the capacity box, but init removes it from pnlMain, so its fields
	 * never show on screen.
	 */
	public JPanel pnlPricing;
	public JPanel pnlMain;
	public JLabel lblPricingProdQuantity;
	public JLabel lblServiceItemPricQtyPer;
	public JLabel lblUOM;
	public JLabel lblServiceItemCapQuantity;
	public JLabel lblServiceItemPricQuantity;
	public JLabel lblCapProdQty;
	public JCheckBox chkHoldServSchdTillShipped;
	public JPanel pnlMainCont;
	public JPanel pnlServiceTimeOffset;
	public JLabel lblItemID;
	public JPanel pnlCapacity;
	public JRadioButton radServiceTimeOffsetAfter;
	public JTextField txtCapProdQty;
	public JRadioButton radServiceTimeOffsetBefore;
	/**
	 * Bound to the ServiceUOMOld path, not ServiceUOM; init hides it right after the base init
	 * runs.
	 */
	public YCPLookupField lkpUOM;
	public JPanel pnlFiller;
	public JTextField txtServiceItemPricQtyPer;
	public JLabel lblCapProdQuantity;
	public YCPLookupField lkpItemID;
	public JTextField txtPricingProdQty;
	/**
	 * Empty here; it sits in the last row of pnlMain and takes the spare height.
	 */
	public JPanel pnlItemServiceAssocSkill;
	public JLabel lblServiceItemCapQtyPer;

	/**
	 * Builds the components before calling super.init, so every field is non-null when the base
	 * class runs. The two layout changes come last and undo parts of what initComponents built.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
		// GridBagLayout skips invisible components, so txtUOM alone fills cell (1,1) of
		// pnlMainCont.
		lkpUOM.setVisible(false);
		// Removing the box leaves row 2 of pnlMain empty, so the capacity box sits directly above
		// the skill and filler row.
		pnlMain.remove(pnlPricing);
	}

	/**
	 * Creates every component first, then fills one container at a time: labels, lookup settings,
	 * XML names, client properties and a GridBagConstraints for each add. A new constraints object
	 * before each add resets every field to its default (relative gridx/gridy, no fill, zero
	 * weight, zero insets), so any field left unset takes its default rather than a value from the
	 * previous add.
	 */
	private void initComponents() {
		pnlMain = new JPanel();
		pnlMainCont = new JPanel();
		lblItemID = new JLabel();
		lkpItemID = new YCPLookupField();
		lblUOM = new JLabel();
		lkpUOM = new YCPLookupField();
		chkHoldServSchdTillShipped = new JCheckBox();
		txtUOM = new JTextField();
		pnlServiceTimeOffset = new JPanel();
		lblServiceTimeOffset = new JLabel();
		txtServiceTimeOffset = new JTextField();
		pnlRadio = new JPanel();
		radServiceTimeOffsetAfter = new JRadioButton();
		radServiceTimeOffsetBefore = new JRadioButton();
		pnlCapacity = new JPanel();
		txtServiceItemCapQtyPer = new JTextField();
		lblServiceItemCapQtyPer = new JLabel();
		txtCapProdQty = new JTextField();
		lblCapProdQty = new JLabel();
		lblServiceItemCapQuantity = new JLabel();
		lblCapProdQuantity = new JLabel();
		pnlPricing = new JPanel();
		txtServiceItemPricQtyPer = new JTextField();
		lblServiceItemPricQtyPer = new JLabel();
		txtPricingProdQty = new JTextField();
		lblPricingProdQty = new JLabel();
		lblServiceItemPricQuantity = new JLabel();
		lblPricingProdQuantity = new JLabel();
		pnlItemServiceAssocSkill = new JPanel();
		pnlFiller = new JPanel();

		setLayout(new GridBagLayout());

		// The form's preferred size is 550 by 520 pixels; pnlMain stretches to fill whatever size
		// the form gets.
		setPreferredSize(new Dimension(550, 520));
		pnlMain.setLayout(new GridBagLayout());

		pnlMainCont.setLayout(new GridBagLayout());

		pnlMainCont.setBorder(new EtchedBorder());
		lblItemID.setText(getString("Item_ID"));
		// No gridx/gridy is set, but this is the first child of pnlMainCont, so it lands at (0,0),
		// left of lkpItemID.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		pnlMainCont.add(lblItemID, gridBagConstraints);

		// Create-new action and form IDs are set, but the next call disables create-new for this
		// lookup.
		lkpItemID.setCreateNewActionId("YCM00022A01");
		lkpItemID.setCreateNewFormId("YCM00014");
		lkpItemID.setDisableCreateNew(true);
		lkpItemID
				.setLookupCreateElement("<CreateElement>\n       <DynamicAttributes ItemGroupCode=\"@ServiceItemGroupCode\" />\n</CreateElement>");
		// The search element carries a static ItemIDQryType of FLIKE. It also carries dynamic
		// CallingOrganizationCode and ItemGroupCode attributes, whose values are given as
		// @-prefixed names rather than literals.
		lkpItemID
				.setLookupSearchElement("<SearchElement>\n       <StaticAttributes   ItemIDQryType=\"FLIKE\"/>\n       <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\" ItemGroupCode=\"@ServiceItemGroupCode\" />\n</SearchElement>");
		// The component name is the XML path (element ItemServiceAssoc, attribute ServiceItemId)
		// for this field, which the client properties below mark as mandatory and typed ItemID.
		lkpItemID.setName("xml:/ItemServiceAssoc@ServiceItemId");
		lkpItemID.putClientProperty("YFCXMLBinding.isMandatory", "true");
		lkpItemID.putClientProperty("YFCXMLBinding.dataType", "ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.associatedLabel", lblItemID);
		lkpItemID.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
		lkpItemID.putClientProperty("YFCXMLBinding.descriptionAttribute",
				"ItemID");
		// The list path points at an Items list under MasterData, and both the code and the
		// description attribute are ItemID, so the lookup shows the item ID for both.
		lkpItemID.putClientProperty("YFCXMLBinding.listName",
				"xml:/ItemServiceAssoc/MasterData/Items@Item");
		// Raw HashMap keyed by target path. Its one key is ServiceUOM, the same path txtUOM is
		// named with, and it maps to the UnitOfMeasure attribute.
		Map defaultingMap = new HashMap();
		defaultingMap.put("xml:/ItemServiceAssoc@ServiceUOM", "UnitOfMeasure");
		lkpItemID.putClientProperty("YCPLookup.defaultingMap", defaultingMap);
		lkpItemID.setSearchActionId("YCM00002");
		lkpItemID.setSearchFormId("YCM00002");
		lkpItemID.setSupressValidations(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlMainCont.add(lkpItemID, gridBagConstraints);

		lblUOM.setText(getString("UOM"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlMainCont.add(lblUOM, gridBagConstraints);

		// The UOM lookup gets its own create-new IDs, and its create and search elements pass
		// ItemGroupCode and OrganizationCode as dynamic attributes.
		lkpUOM.setCreateNewActionId("YCM00053A01");
		lkpUOM.setCreateNewFormId("YCM00054");
		lkpUOM
				.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes ItemGroupCode=\"@ServiceItemGroupCode\" OrganizationCode=\"@OrganizationCode\"/>\n</CreateElement>");
		lkpUOM
				.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes ItemGroupCode=\"@ServiceItemGroupCode\" OrganizationCode=\"@OrganizationCode\"/>\n</SearchElement>");
		lkpUOM.setName("xml:/ItemServiceAssoc@ServiceUOMOld");
		// Unlike lkpItemID, this lookup uses UnitOfMeasure as the code and Description as the
		// description, from the UOMs list under MasterData.
		lkpUOM.putClientProperty("YFCXMLBinding.listName",
				"xml:/ItemServiceAssoc/MasterData/UOMs@ItemUOMMaster");
		lkpUOM.putClientProperty("YFCXMLBinding.codeAttribute",
				"UnitOfMeasure");
		lkpUOM.putClientProperty("YFCXMLBinding.descriptionAttribute",
				"Description");
		lkpUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblUOM);
		lkpUOM.putClientProperty("YFCXMLBinding.dataType", "UOM");
		lkpUOM.setSearchActionId("YCPPM078");
		lkpUOM.setSearchFormId("YCPPM078");
		lkpUOM.setUseGenericSearch(true);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlMainCont.add(lkpUOM, gridBagConstraints);

		// Placed at gridy 3 spanning both columns. The service time offset panel is added later at
		// gridy 2, so on screen the checkbox appears below it; explicit gridy, not add order, sets
		// the row.
		chkHoldServSchdTillShipped.setText(getString("Hold_Scheduling_Till_Associated_Line_Completes"));
		chkHoldServSchdTillShipped.setName("xml:/ItemServiceAssoc@HoldSchedTillCompletion");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlMainCont.add(chkHoldServSchdTillShipped, gridBagConstraints);

		txtUOM.setEditable(false);
		txtUOM.setText("jTextField1");
		txtUOM.setName("xml:/ItemServiceAssoc@ServiceUOM");
		gridBagConstraints = new GridBagConstraints();
		// Same cell as lkpUOM on purpose; only one of the two is visible after init.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlMainCont.add(txtUOM, gridBagConstraints);

		pnlServiceTimeOffset.setLayout(new GridBagLayout());

		// Inner box with a titled border that holds the offset value field and the Before/After
		// radio row.
		pnlServiceTimeOffset.setBorder(new TitledBorder(
				getString("Service_Time_Offset_Title")));
		lblServiceTimeOffset.setText(getString("Service_Time_Offset"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlServiceTimeOffset.add(lblServiceTimeOffset, gridBagConstraints);

		txtServiceTimeOffset
				.setName("xml:/ItemServiceAssoc@TimeOffsetInMinutesCopy");
		txtServiceTimeOffset.putClientProperty("YFCXMLBinding.associatedLabel",
				lblServiceTimeOffset);
		// The data type is NumberOfHours, as given, while the path attribute is
		// TimeOffsetInMinutesCopy.
		txtServiceTimeOffset.putClientProperty("YFCXMLBinding.dataType",
				"NumberOfHours");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		pnlServiceTimeOffset.add(txtServiceTimeOffset, gridBagConstraints);

		pnlRadio.setLayout(new GridBagLayout());

		radServiceTimeOffsetAfter
				.setText(getString("After_Product_Reaches_Destination"));
		// Both radio buttons use this same name and the SERVICETIMEOFFSET radioGroup; only
		// radioValue, AFTER here and BEFORE on the other, tells them apart.
		radServiceTimeOffsetAfter.setName("xml:/ItemServiceAssoc@ServiceTimeOffsetBeforeAfter");
		radServiceTimeOffsetAfter.putClientProperty("YFCXMLBinding.radioValue", "AFTER");
		radServiceTimeOffsetAfter.putClientProperty("YFCXMLBinding.radioGroup", "SERVICETIMEOFFSET");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRadio.add(radServiceTimeOffsetAfter, gridBagConstraints);

		radServiceTimeOffsetBefore
				.setText(getString("Before_Product_Reaches_Destination"));
		radServiceTimeOffsetBefore.setName("xml:/ItemServiceAssoc@ServiceTimeOffsetBeforeAfter");
		radServiceTimeOffsetBefore.putClientProperty("YFCXMLBinding.radioValue", "BEFORE");
		radServiceTimeOffsetBefore.putClientProperty("YFCXMLBinding.radioGroup", "SERVICETIMEOFFSET");
		// Before is placed at gridx 0 and After at gridx 1, so Before shows on the left even
		// though After is added first.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlRadio.add(radServiceTimeOffsetBefore, gridBagConstraints);

		// The radio row spans two columns and stretches only horizontally; no gridx/gridy is set,
		// so its cell comes from relative placement.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		pnlServiceTimeOffset.add(pnlRadio, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		pnlMainCont.add(pnlServiceTimeOffset, gridBagConstraints);

		// This is the first child of pnlMain, so it takes row 0. The 17-pixel top and side insets
		// match the side margins of the capacity box below it.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(17, 17, 5, 17);
		pnlMain.add(pnlMainCont, gridBagConstraints);

		// Six children are added with relative placement and no gridy, so they form one row in add
		// order. The order is the capacity-quantity field and its label, the product-quantity
		// field and its label, then the two associated labels.
		pnlCapacity.setLayout(new GridBagLayout());

		pnlCapacity.setBorder(new TitledBorder(new EtchedBorder(),
				getString("Capacity")));
		txtServiceItemCapQtyPer.setName("xml:/ItemServiceAssoc@ServiceQuantity");
		txtServiceItemCapQtyPer.putClientProperty("YFCXMLBinding.dataType",
				"NumberOfHours");
		// The associated label is lblServiceItemCapQuantity, added later in the same row, not the
		// lblServiceItemCapQtyPer label placed right after this field.
		txtServiceItemCapQtyPer
				.putClientProperty("YFCXMLBinding.associatedLabel",
						lblServiceItemCapQuantity);
		// Only the two text fields in this row get weightx 1.0, so extra width is split between
		// them and the labels keep their preferred widths.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlCapacity.add(txtServiceItemCapQtyPer, gridBagConstraints);

		lblServiceItemCapQtyPer.setText(getString("Service_Item_Capacity_Quantity_Per"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlCapacity.add(lblServiceItemCapQtyPer, gridBagConstraints);

		txtCapProdQty.setName("xml:/ItemServiceAssoc@ProductQuantity");
		txtCapProdQty.putClientProperty("YFCXMLBinding.dataType",
				"NumberOfHours");
		// Likewise tied to lblCapProdQuantity rather than to lblCapProdQty, which sits beside it.
		txtCapProdQty.putClientProperty("YFCXMLBinding.associatedLabel",
				lblCapProdQuantity);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlCapacity.add(txtCapProdQty, gridBagConstraints);

		lblCapProdQty.setText(getString("Product_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlCapacity.add(lblCapProdQty, gridBagConstraints);

		lblServiceItemCapQuantity.setText(getString("Service_Item_Capacity_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlCapacity.add(lblServiceItemCapQuantity, gridBagConstraints);

		lblCapProdQuantity.setText(getString("Capacity_Product_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlCapacity.add(lblCapProdQuantity, gridBagConstraints);

		// Row 1 of pnlMain has zero top inset, because pnlMainCont above already leaves 5 pixels
		// below itself.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 17, 5, 17);
		pnlMain.add(pnlCapacity, gridBagConstraints);

		pnlPricing.setLayout(new GridBagLayout());

		// Same six-item, single-row layout as the capacity box, with pricing-quantity paths and
		// their own labels.
		pnlPricing.setBorder(new TitledBorder(new EtchedBorder(), getString("Pricing_Qty_is_Derive_based_on_quantity_of_associated_lines")));
		txtServiceItemPricQtyPer.setName("xml:/ItemServiceAssoc@PricingServiceQuantity");
		txtServiceItemPricQtyPer.putClientProperty(
				"YFCXMLBinding.dataType", "NumberOfHours");
		txtServiceItemPricQtyPer.putClientProperty(
				"YFCXMLBinding.associatedLabel", lblServiceItemPricQuantity);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		pnlPricing.add(txtServiceItemPricQtyPer, gridBagConstraints);

		lblServiceItemPricQtyPer.setText(getString("Service_Item_Pricing_Quantity_Per"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlPricing.add(lblServiceItemPricQtyPer, gridBagConstraints);

		txtPricingProdQty.setName("xml:/ItemServiceAssoc@PricingProductQuantity");
		txtPricingProdQty.putClientProperty("YFCXMLBinding.dataType",
				"NumberOfHours");
		txtPricingProdQty.putClientProperty(
				"YFCXMLBinding.associatedLabel", lblPricingProdQuantity);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlPricing.add(txtPricingProdQty, gridBagConstraints);

		lblPricingProdQty.setText(getString("Product_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlPricing.add(lblPricingProdQty, gridBagConstraints);

		lblServiceItemPricQuantity.setText(getString("Service_Item_Pricing_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlPricing.add(lblServiceItemPricQuantity, gridBagConstraints);

		lblPricingProdQuantity.setText(getString("Pricing_Product_Quantity"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);
		pnlPricing.add(lblPricingProdQuantity, gridBagConstraints);

		// Placed at row 2 of pnlMain; init removes it, which empties that row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 17, 5, 17);
		pnlMain.add(pnlPricing, gridBagConstraints);

		pnlItemServiceAssocSkill.setLayout(new GridBagLayout());

		// Both the skill panel and the filler go to cell (0,3) with weighty 1.0, so they overlap
		// in one row that takes all spare height and keeps the rows above at the top.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 17, 17, 17);
		pnlMain.add(pnlItemServiceAssocSkill, gridBagConstraints);

		pnlFiller.setLayout(new GridBagLayout());

		// Unlike the skill panel, the filler has no insets, so in the shared cell it reaches the
		// edges that the skill panel keeps 17 pixels away from.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlMain.add(pnlFiller, gridBagConstraints);

		// pnlMain is the form's only child. Full weight in both directions with BOTH fill makes it
		// take all of the form's space.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(pnlMain, gridBagConstraints);

	}

}
