/*
 * Builds the item modification form: a single tabbed pane fills the panel and holds seven pages,
 * from Primary_Info to Containerization. initComponents first creates every public component and
 * binds the named ones to xml: paths under Item. It then places the components on four local
 * GridBagLayout pages and on nested panels, puts the service panels in a second tabbed pane, and
 * adds the tabs last. Row numbers run as one sequence shared by all pages, so each page shows its
 * components in ascending gridy order and the numbers it does not use take no space. init runs all
 * of this before the inherited init.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * The form of the YCM Modify Item screen: the components its behaviour works with.
 */
public class YCMModifyItem extends YFCPanel {

	/**
	 * The five list buttons, with text keys Item_List to Item_List_4, take rows 0 to 4 of the
	 * Containerization page, above the five container category labels.
	 */
	public JButton btnItemList;

	public JButton btnItemList1;

	public JButton btnItemList2;

	public JButton btnItemList3;

	public JButton btnItemList4;

	/**
	 * Bound to IsModelItem and SerializedFlag under Item/PrimaryInformation. Both sit at the top
	 * of Primary_Info, in rows 5 and 6.
	 */
	public JCheckBox chkIsModelItem;

	public JCheckBox chkSerializedFlag;

	/**
	 * The four combo boxes are created with no name, no items and no binding properties.
	 * cmbInfiniteInventory goes to Inventory_Info; the other three go to Primary_Info in rows 8 to
	 * 10.
	 */
	public JComboBox cmbInfiniteInventory;

	public JComboBox cmbKitCode;

	public JComboBox cmbShippingAllowed;

	public JComboBox cmbWIPEntPurposeCFG;

	/**
	 * Five labels with keys Container_Category to Container_Category_4 take rows 11 to 15 of
	 * Containerization. Each spans both columns with no field beside it.
	 */
	public JLabel lblContainerCategory;

	public JLabel lblContainerCategory1;

	public JLabel lblContainerCategory2;

	public JLabel lblContainerCategory3;

	public JLabel lblContainerCategory4;

	/**
	 * Bound to PrimaryInformation@PricingUOM without list client properties; it sits in row 16 of
	 * Primary_Info.
	 */
	public YCPLookupField lkpPricingUOM;

	/**
	 * This method fills only two of these panels: pnlComponents and pnlClassification. Every other
	 * panel is created empty and only placed, so the layout gives it room but nothing here puts
	 * children into it.
	 */
	public JPanel pnlAdditionalFields;

	public JPanel pnlAliasesFields;

	public JPanel pnlAssociations;

	public JPanel pnlBundleFulfillmentMode;

	public JPanel pnlClassification;

	/**
	 * pnlComponents receives pnlComponentsListContainer but is not itself added to any tab or
	 * container in this method. pnlModelChildrenItems is also left out of the component tree.
	 */
	public JPanel pnlComponents;

	public JPanel pnlComponentsListContainer;

	/**
	 * pnlShipping, pnlDelivery and pnlPickUp become the pages of tabs 0, 1 and 3 of
	 * tabAvailableServices.
	 */
	public JPanel pnlDelivery;

	public JPanel pnlExclusionCodes;

	/**
	 * pnlHazmatInformation is nested inside pnlClassification, which becomes the Classification
	 * tab page, so it does not sit on a page of its own.
	 */
	public JPanel pnlHazmatInformation;

	public JPanel pnlItemInstruction;

	public JPanel pnlModelChildrenItems;

	public JPanel pnlPickUp;

	public JPanel pnlShipping;

	public JPanel pnlTagDescriptors;

	public JPanel pnlTagIdentifiers;

	/**
	 * The three TagControlFlag radios share one name and the group key TAG_CONTROL_FLAG, and carry
	 * Y, N and S as their radio values.
	 */
	public JRadioButton radIsTagControlled;

	public JRadioButton radNotTagControlled;

	/**
	 * Six radios with keys Onhand_Pct_1 to 3 and Onhand_Qty_1 to 3. Like the two safety factor
	 * radios below them, they get text only, with no name, radio value or group.
	 */
	public JRadioButton radOnhandPct1;

	public JRadioButton radOnhandPct2;

	public JRadioButton radOnhandPct3;

	public JRadioButton radOnhandQty1;

	public JRadioButton radOnhandQty2;

	public JRadioButton radOnhandQty3;

	public JRadioButton radOnhandSafetyFactorPct;

	public JRadioButton radOnhandSafetyFactorQty;

	public JRadioButton radSometimesTagControlled;

	/**
	 * Return shipping label level: all three share the name ReturnShippingLabelLevel and the group
	 * RETURN_SHIPPING_LABEL_LEVEL, with values N, S and P.
	 */
	public JRadioButton rbRequiresShipLabel_NO;

	public JRadioButton rbRequiresShipLabel_SKU;

	public JRadioButton rbRequiresShipLabel_package;

	/**
	 * The inner tabbed pane with four service tabs; it becomes the page of the outer
	 * Available_Services tab.
	 */
	public JTabbedPane tabAvailableServices;

	/**
	 * The outer tabbed pane, and the only component added directly to this panel.
	 */
	public JTabbedPane tabbedPaneModifyItem;

	public JTextField txtNumSecondarySerials;

	/**
	 * The numbered fields map by path: 1 to ShipSafetyFactor, 2 to PickSafetyFactor, 3 to
	 * DeliverySafetyFactor. Each has a percentage (Pct) field and a quantity (Qty) field, both on
	 * Inventory_Info.
	 */
	public JTextField txtOnhandPct1;

	public JTextField txtOnhandPct2;

	public JTextField txtOnhandPct3;

	public JTextField txtOnhandQty1;

	public JTextField txtOnhandQty2;

	public JTextField txtOnhandQty3;

	/**
	 * Bound under InventoryParameters rather than under the Ship, Pick and Delivery safety factor
	 * elements used by the numbered fields above.
	 */
	public JTextField txtOnhandSafetyFactorPct;

	public JTextField txtOnhandSafetyFactorQty;

	/**
	 * All four dimension fields are bound under Item/WMSItemAttributes and placed on
	 * Container_Attributes. Stacking height maps to the attribute StackHeightIncrease.
	 */
	public JTextField txtPackedHeight;

	public JTextField txtPackedLength;

	public JTextField txtPackedWidth;

	/**
	 * Bound to PrimaryInformation@PricingQuantityConvFactor; it is the last row of Primary_Info.
	 */
	public JTextField txtPricingUOMConvFactor;

	public JTextField txtStackingHeight;

	/**
	 * initComponents must come before super.init(obj), so the inherited init runs with every field
	 * set and the tabbed pane already holding its seven tabs. In the reverse order it would meet
	 * null fields.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Works in three phases: create and bind each field, place each one with its own
	 * GridBagConstraints, then assemble the tabs. The pages are added to tabbedPaneModifyItem only
	 * after they are filled.
	 */
	private void initComponents() {
		btnItemList = new JButton(getString("Item_List"));
		btnItemList1 = new JButton(getString("Item_List_1"));
		btnItemList2 = new JButton(getString("Item_List_2"));
		btnItemList3 = new JButton(getString("Item_List_3"));
		btnItemList4 = new JButton(getString("Item_List_4"));
		chkIsModelItem = new JCheckBox(getString("Is_Model_Item"));
		// A bound component carries its xml: path as its name, in the form
		// Element/Child@Attribute. Unnamed components, such as the combo boxes below, carry no
		// path.
		chkIsModelItem.setName("xml:/Item/PrimaryInformation@IsModelItem");
		chkSerializedFlag = new JCheckBox(getString("Serialized_Flag"));
		chkSerializedFlag.setName("xml:/Item/PrimaryInformation@SerializedFlag");
		cmbInfiniteInventory = new JComboBox();
		cmbKitCode = new JComboBox();
		cmbShippingAllowed = new JComboBox();
		cmbWIPEntPurposeCFG = new JComboBox();
		lblContainerCategory = new JLabel(getString("Container_Category"));
		lblContainerCategory1 = new JLabel(getString("Container_Category_1"));
		lblContainerCategory2 = new JLabel(getString("Container_Category_2"));
		lblContainerCategory3 = new JLabel(getString("Container_Category_3"));
		lblContainerCategory4 = new JLabel(getString("Container_Category_4"));
		lkpPricingUOM = new YCPLookupField();
		lkpPricingUOM.setName("xml:/Item/PrimaryInformation@PricingUOM");
		pnlAdditionalFields = new JPanel();
		pnlAliasesFields = new JPanel();
		pnlAssociations = new JPanel();
		pnlBundleFulfillmentMode = new JPanel();
		pnlClassification = new JPanel();
		pnlComponents = new JPanel();
		pnlComponentsListContainer = new JPanel();
		pnlDelivery = new JPanel();
		pnlExclusionCodes = new JPanel();
		pnlHazmatInformation = new JPanel();
		pnlItemInstruction = new JPanel();
		pnlModelChildrenItems = new JPanel();
		pnlPickUp = new JPanel();
		pnlShipping = new JPanel();
		pnlTagDescriptors = new JPanel();
		pnlTagIdentifiers = new JPanel();
		radIsTagControlled = new JRadioButton(getString("Is_Tag_Controlled"));
		// Y for this button. The other two TagControlFlag buttons repeat this name and group, so
		// radioValue alone tells the three apart.
		radIsTagControlled.setName("xml:/Item/InventoryParameters@TagControlFlag");
		radIsTagControlled.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radIsTagControlled.putClientProperty("YFCXMLBinding.radioGroup", "TAG_CONTROL_FLAG");
		radNotTagControlled = new JRadioButton(getString("Not_Tag_Controlled"));
		radNotTagControlled.setName("xml:/Item/InventoryParameters@TagControlFlag");
		radNotTagControlled.putClientProperty("YFCXMLBinding.radioValue", "N");
		radNotTagControlled.putClientProperty("YFCXMLBinding.radioGroup", "TAG_CONTROL_FLAG");
		radOnhandPct1 = new JRadioButton(getString("Onhand_Pct_1"));
		radOnhandPct2 = new JRadioButton(getString("Onhand_Pct_2"));
		radOnhandPct3 = new JRadioButton(getString("Onhand_Pct_3"));
		radOnhandQty1 = new JRadioButton(getString("Onhand_Qty_1"));
		radOnhandQty2 = new JRadioButton(getString("Onhand_Qty_2"));
		radOnhandQty3 = new JRadioButton(getString("Onhand_Qty_3"));
		radOnhandSafetyFactorPct = new JRadioButton(getString("Onhand_Safety_Factor_Pct"));
		radOnhandSafetyFactorQty = new JRadioButton(getString("Onhand_Safety_Factor_Qty"));
		radSometimesTagControlled = new JRadioButton(getString("Sometimes_Tag_Controlled"));
		radSometimesTagControlled.setName("xml:/Item/InventoryParameters@TagControlFlag");
		radSometimesTagControlled.putClientProperty("YFCXMLBinding.radioValue", "S");
		radSometimesTagControlled.putClientProperty("YFCXMLBinding.radioGroup", "TAG_CONTROL_FLAG");
		rbRequiresShipLabel_NO = new JRadioButton(getString("Requires_Ship_Label_NO"));
		rbRequiresShipLabel_NO.setName("xml:/Item/PrimaryInformation@ReturnShippingLabelLevel");
		rbRequiresShipLabel_NO.putClientProperty("YFCXMLBinding.radioValue", "N");
		rbRequiresShipLabel_NO.putClientProperty("YFCXMLBinding.radioGroup", "RETURN_SHIPPING_LABEL_LEVEL");
		rbRequiresShipLabel_SKU = new JRadioButton(getString("Requires_Ship_Label_SKU"));
		rbRequiresShipLabel_SKU.setName("xml:/Item/PrimaryInformation@ReturnShippingLabelLevel");
		rbRequiresShipLabel_SKU.putClientProperty("YFCXMLBinding.radioValue", "S");
		rbRequiresShipLabel_SKU.putClientProperty("YFCXMLBinding.radioGroup", "RETURN_SHIPPING_LABEL_LEVEL");
		rbRequiresShipLabel_package = new JRadioButton(getString("Requires_Ship_Label_package"));
		rbRequiresShipLabel_package.setName("xml:/Item/PrimaryInformation@ReturnShippingLabelLevel");
		rbRequiresShipLabel_package.putClientProperty("YFCXMLBinding.radioValue", "P");
		rbRequiresShipLabel_package.putClientProperty("YFCXMLBinding.radioGroup", "RETURN_SHIPPING_LABEL_LEVEL");
		tabAvailableServices = new JTabbedPane();
		tabbedPaneModifyItem = new JTabbedPane();
		txtNumSecondarySerials = new JTextField();
		txtNumSecondarySerials.setName("xml:/Item/PrimaryInformation@NumSecondarySerials");
		txtOnhandPct1 = new JTextField();
		// Number 1 is ShipSafetyFactor; number 2 below is PickSafetyFactor and number 3 is
		// DeliverySafetyFactor. The quantity fields use the same numbering.
		txtOnhandPct1.setName("xml:/Item/ShipSafetyFactor@OnhandSafetyFactorPercentage");
		txtOnhandPct2 = new JTextField();
		txtOnhandPct2.setName("xml:/Item/PickSafetyFactor@OnhandSafetyFactorPercentage");
		txtOnhandPct3 = new JTextField();
		txtOnhandPct3.setName("xml:/Item/DeliverySafetyFactor@OnhandSafetyFactorPercentage");
		txtOnhandQty1 = new JTextField();
		txtOnhandQty1.setName("xml:/Item/ShipSafetyFactor@OnhandSafetyFactorQuantity");
		txtOnhandQty2 = new JTextField();
		txtOnhandQty2.setName("xml:/Item/PickSafetyFactor@OnhandSafetyFactorQuantity");
		txtOnhandQty3 = new JTextField();
		txtOnhandQty3.setName("xml:/Item/DeliverySafetyFactor@OnhandSafetyFactorQuantity");
		txtOnhandSafetyFactorPct = new JTextField();
		txtOnhandSafetyFactorPct.setName("xml:/Item/InventoryParameters@OnhandSafetyFactorPercentage");
		txtOnhandSafetyFactorQty = new JTextField();
		txtOnhandSafetyFactorQty.setName("xml:/Item/InventoryParameters@OnhandSafetyFactorQuantity");
		txtPackedHeight = new JTextField();
		txtPackedHeight.setName("xml:/Item/WMSItemAttributes@PackedHeight");
		txtPackedLength = new JTextField();
		txtPackedLength.setName("xml:/Item/WMSItemAttributes@PackedLength");
		txtPackedWidth = new JTextField();
		txtPackedWidth.setName("xml:/Item/WMSItemAttributes@PackedWidth");
		txtPricingUOMConvFactor = new JTextField();
		txtPricingUOMConvFactor.setName("xml:/Item/PrimaryInformation@PricingQuantityConvFactor");
		txtStackingHeight = new JTextField();
		txtStackingHeight.setName("xml:/Item/WMSItemAttributes@StackHeightIncrease");

		// the pages of the tabs the behaviour finds and removes by title
		JPanel primaryInfo = new JPanel(new GridBagLayout());
		// These pages are kept in locals, not fields. Each gets a GridBagLayout so that the
		// GridBagConstraints passed to its add calls take effect.
		JPanel inventoryInfo = new JPanel(new GridBagLayout());
		JPanel containerAttributes = new JPanel(new GridBagLayout());
		JPanel containerization = new JPanel(new GridBagLayout());
		// pnlComponents needs this layout before pnlComponentsListContainer is added with
		// constraints at row 23.
		pnlComponents.setLayout(new GridBagLayout());
		// This panel's own layout ends up with a single cell, holding tabbedPaneModifyItem at row
		// 48.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Each placement builds a new GridBagConstraints, so defaults such as weighty 0 and fill
		// NONE return for every component and nothing carries over from the previous one.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// gridy values form one sequence across all pages, and GridBagLayout gives empty rows no
		// height. On Containerization, rows 0 to 4 and 11 to 15 therefore stack directly: the
		// buttons first, then the labels, with no gap for rows 5 to 10.
		containerization.add(btnItemList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerization.add(btnItemList1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerization.add(btnItemList2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerization.add(btnItemList3, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerization.add(btnItemList4, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Primary_Info uses rows 5, 6, 8, 9, 10, 16, 17, 18, 20, 25, 27, 44, 45, 46, 49 and 61, so
		// this checkbox is its top row.
		primaryInfo.add(chkIsModelItem, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(chkSerializedFlag, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 7 is the lowest row on Inventory_Info, whose other rows are 31 to 43 and 50 to 57,
		// so this combo box heads that page even though it sits between primary-info components
		// here.
		inventoryInfo.add(cmbInfiniteInventory, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(cmbKitCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(cmbShippingAllowed, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(cmbWIPEntPurposeCFG, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Labels continue Containerization at row 11 directly after button row 4, because rows 5
		// to 10 belong to other pages.
		containerization.add(lblContainerCategory, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerization.add(lblContainerCategory1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerization.add(lblContainerCategory2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerization.add(lblContainerCategory3, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerization.add(lblContainerCategory4, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(lkpPricingUOM, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Primary_Info has five rows with weighty 1.0: 17, 18, 20, 25 and 27. Spare page height is
		// shared equally among these panels, so 500 spare pixels give each one 100.
		primaryInfo.add(pnlAdditionalFields, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 18;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(pnlAliasesFields, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(pnlBundleFulfillmentMode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 23;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Placed in pnlComponents, not on a page. Row 23 is its only row there, so the number only
		// fixes its position and the list container fills pnlComponents.
		pnlComponents.add(pnlComponentsListContainer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 25;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(pnlExclusionCodes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 26;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Goes inside pnlClassification, which is added as the Classification page further down.
		pnlClassification.add(pnlHazmatInformation, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 27;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(pnlItemInstruction, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 31;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The two tag panels in rows 31 and 32 are Inventory_Info's only weighted rows, so they
		// split that page's spare height evenly.
		inventoryInfo.add(pnlTagDescriptors, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 32;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(pnlTagIdentifiers, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 33;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The three TagControlFlag radios are not adjacent on the page. Y and N take rows 33 and
		// 34, while S (radSometimesTagControlled) takes row 43, after the safety factor radios in
		// rows 35 to 42.
		inventoryInfo.add(radIsTagControlled, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 34;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radNotTagControlled, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 35;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Rows 35 to 42 run Pct 1 to 3, Qty 1 to 3, then the item-level Pct and Qty radios. The
		// matching text fields follow later, in rows 50 to 57, in the same order.
		inventoryInfo.add(radOnhandPct1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 36;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radOnhandPct2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 37;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radOnhandPct3, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 38;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radOnhandQty1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 39;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radOnhandQty2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 40;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radOnhandQty3, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 41;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radOnhandSafetyFactorPct, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 42;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radOnhandSafetyFactorQty, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 43;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(radSometimesTagControlled, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 44;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The return label level radios N, S and P fill rows 44 to 46 of Primary_Info, between the
		// item instruction panel in row 27 and the secondary serials field in row 49.
		primaryInfo.add(rbRequiresShipLabel_NO, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 45;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(rbRequiresShipLabel_SKU, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 46;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(rbRequiresShipLabel_package, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 48;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// This is the only component added to the panel itself. Row 48 is its sole row, and BOTH
		// with weights of 1.0 lets it take the whole panel.
		this.add(tabbedPaneModifyItem, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 49;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		primaryInfo.add(txtNumSecondarySerials, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 50;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The eight safety factor fields go to Inventory_Info in rows 50 to 57, below every radio
		// on that page.
		inventoryInfo.add(txtOnhandPct1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 51;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(txtOnhandPct2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 52;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(txtOnhandPct3, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 53;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(txtOnhandQty1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 54;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(txtOnhandQty2, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 55;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(txtOnhandQty3, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 56;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(txtOnhandSafetyFactorPct, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 57;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		inventoryInfo.add(txtOnhandSafetyFactorQty, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 58;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Container_Attributes uses rows 58, 59, 60 and 62. Row 61 holds txtPricingUOMConvFactor
		// on Primary_Info and is empty on this page, so stacking height sits directly below packed
		// width.
		containerAttributes.add(txtPackedHeight, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 59;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerAttributes.add(txtPackedLength, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 60;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerAttributes.add(txtPackedWidth, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 61;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 61 is the highest on Primary_Info, so the pricing conversion factor is the bottom
		// row of that page.
		primaryInfo.add(txtPricingUOMConvFactor, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 62;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		containerAttributes.add(txtStackingHeight, gridBagConstraints);
		// Tab 1 holds the delivery services, tab 2 the kitting services (no field of this form),
		// which the behaviour enables by the item's delivery flag and kit code.
		tabAvailableServices.addTab(getString("Shipping"), pnlShipping);
		// Tab positions count from zero: Shipping 0, Delivery 1, Kitting_Service 2, Pickup 3.
		// Inserting or reordering tabs here changes which tab each position refers to.
		tabAvailableServices.addTab(getString("Delivery"), pnlDelivery);
		// JTabbedPane accepts a null component, so the Kitting_Service tab has a title but no
		// page.
		tabAvailableServices.addTab(getString("Kitting_Service"), null);
		tabAvailableServices.addTab(getString("Pickup"), pnlPickUp);
		// The behaviour adds and removes the Components and Children_Items tabs itself.
		tabbedPaneModifyItem.addTab(getString("Primary_Info"), primaryInfo);
		// Outer tab positions are Primary_Info 0, Inventory_Info 1, Classification 2,
		// Available_Services 3, Associations 4, Container_Attributes 5 and Containerization 6. A
		// tab inserted before any of these shifts its position.
		tabbedPaneModifyItem.addTab(getString("Inventory_Info"), inventoryInfo);
		tabbedPaneModifyItem.addTab(getString("Classification"), pnlClassification);
		// This tab's page is itself a tabbed pane, so the shipping, delivery and pickup panels sit
		// two tab levels below the form.
		tabbedPaneModifyItem.addTab(getString("Available_Services"), tabAvailableServices);
		tabbedPaneModifyItem.addTab(getString("Associations"), pnlAssociations);
		tabbedPaneModifyItem.addTab(getString("Container_Attributes"), containerAttributes);
		tabbedPaneModifyItem.addTab(getString("Containerization"), containerization);
	}
}
