/*
 * Builds a Swing form, inside a YFCPanel, for one routing-guide rule. The rule has ship-from and
 * ship-to criteria, weight, volume and handling-unit ranges, a requested carrier service code, and
 * freight-terms and ship-to overrides. Callers go through init, which creates every component
 * before anything touches them, since the public fields stay null until initComponents runs.
 * Editable components carry an xml: path as their Swing name plus YFCXMLBinding client properties
 * that tie them to RoutingGuideDetail attributes and MasterData lists. The built components then
 * reach YFCPanel.init together with the binding object, and the list buttons get their icon last.
 */
package com.pelmevel.ydm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This screen is used to define a routing actions to be taken based on this criteria
 * 
 */
public class YDMRoutingGuideLineDtl extends YFCPanel {

	/**
	 * The order of the three steps matters. initComponents assigns every field and sets its xml:
	 * name and client properties, so the panel is fully built when super.init receives
	 * objBindingData. The icon calls come last because each button field is null until
	 * initComponents assigns it; moving them above would throw NullPointerException.
	 * objBindingData is passed on unchanged, and this method reads nothing from it.
	 */
	public void init(Object objBindingData) {
		initComponents();
		super.init(objBindingData);
		// Each of the twelve JButton fields gets the same modify.gif icon, fetched through the
		// frame returned by YCPUISystem.getFrame(). initComponents never sets text on these
		// buttons, so the icon is all they show. The centre and bottom text positions set earlier
		// only matter if text is added later.
		btnShipFromCountryList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipFromStateList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipFromZipList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipFromNodeList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipFromCityList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipToCityList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipToCountryList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipToStateList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipToZipList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipToNodeList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipToConsolNodeList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
		btnShipToStoreList.setIcon(com.pelmevel.ycp.ui.screens.util.YCPUISystem.getFrame().getIcon ("/com/pelmevel/ycp/ui/icons/modify.gif"));
	}

	/**
	 * Builds the whole component tree in one pass. Every field is instantiated first; then each
	 * container gets a GridBagLayout and its children, and inner panels are filled before being
	 * added to the panel that holds them. The single gridBagConstraints1 variable is pointed at a
	 * fresh object before each add. Unset fields therefore start from the defaults: RELATIVE
	 * position, fill NONE, zero weights, zero insets and anchor CENTER. GridBagLayout copies
	 * constraints when a component is added, so reusing the variable does not disturb earlier
	 * components.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// Creating all objects up front lets later steps refer to any component regardless of
		// where it is placed. For example, the associatedLabel client properties hand a label
		// object to its field.
		pnlShipFrom = new JPanel();
		pnlShipFromNode = new JPanel();
		rbShipFromNode = new JRadioButton();
		pnlShipFromOthers = new JPanel();
		rbShipFromOthers = new JRadioButton();
		pnlFiller2 = new JPanel();
		pnlShipFromNodeValue = new JPanel();
		cmbShipFromNodeQuery = new JComboBox();
		lkpShipFromNode = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		btnShipFromNodeList = new JButton();
		txtShipFromNodeList = new JTextField();
		pnlFiller6 = new JPanel();
		pnlShipFromOthersValue = new JPanel();
		lblShipFromCountry = new JLabel();
		cmbShipFromCountryQuery = new JComboBox();
		lkpShipFromCountry = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		btnShipFromCountryList = new JButton();
		txtShipFromCountryList = new JTextField();
		lblShipFromState = new JLabel();
		cmbShipFromStateQuery = new JComboBox();
		txtShipFromState = new JTextField();
		btnShipFromStateList = new JButton();
		txtShipFromStateList = new JTextField();
		lblShipFromZip = new JLabel();
		cmbShipFromZipQuery = new JComboBox();
		txtShipFromZip = new JTextField();
		btnShipFromZipList = new JButton();
		txtShipFromZipList = new JTextField();
		lblShipFromCity = new JLabel();
		cmbShipFromCityQuery = new JComboBox();
		txtShipFromCity = new JTextField();
		txtShipFromCityList = new JTextField();
		btnShipFromCityList = new JButton();
		pnlShipTo = new JPanel();
		pnlShipToNode = new JPanel();
		rbShipToNode = new JRadioButton();
		pnlShipToRegion = new JPanel();
		rbShipToRegion = new JRadioButton();
		pnlShipToOthers = new JPanel();
		rbShipToOthers = new JRadioButton();
		jPanel1 = new JPanel();
		pnlShipToConsolNode = new JPanel();
		rbShipToConsolNode = new JRadioButton();
		pnlShipToStore = new JPanel();
		rbShipToStore = new JRadioButton();
		pnlShipToNodeValue = new JPanel();
		cmbShipToNodeQuery = new JComboBox();
		lkpShipToNode = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		btnShipToNodeList = new JButton();
		txtShipToNodeList = new JTextField();
		pnlShipToOthersValue = new JPanel();
		lblShipToCountry = new JLabel();
		cmbShipToCountryQuery = new JComboBox();
		lkpShipToCountry = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		btnShipToCountryList = new JButton();
		txtShipToCountryList = new JTextField();
		lblShipToState = new JLabel();
		cmbShipToStateQuery = new JComboBox();
		txtShipToState = new JTextField();
		btnShipToStateList = new JButton();
		txtShipToStateList = new JTextField();
		lblShipToZip = new JLabel();
		cmbShipToZipQuery = new JComboBox();
		txtShipToZip = new JTextField();
		btnShipToZipList = new JButton();
		txtShipToZipList = new JTextField();
		lblShipToCity = new JLabel();
		cmbShipToCityQuery = new JComboBox();
		txtShipToCity = new JTextField();
		txtShipToCityList = new JTextField();
		btnShipToCityList = new JButton();
		pnlShipToRegionValue = new JPanel();
		lkpRegion = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		pnlShipToConsolNodeValue = new JPanel();
		txtShipToConsolNodeList = new JTextField();
		btnShipToConsolNodeList = new JButton();
		lkpShipToConsolNode = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		cmbShipToConsolNodeQuery = new JComboBox();
		pnlShipToStoreValue = new JPanel();
		txtShipToStoreList = new JTextField();
		btnShipToStoreList = new JButton();
		lkpShipToStore = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		cmbShipToStoreQuery = new JComboBox();
		pnlShipmentSize = new JPanel();
		pnlWeight = new JPanel();
		lblMinWeight = new JLabel();
		txtMinWeight = new JTextField();
		txtMinWeightUom = new JTextField();
		lblMaxWeight = new JLabel();
		txtMaxWeight = new JTextField();
		txtMaxWeightUom = new JTextField();
		pnlVolume = new JPanel();
		lblMinVolume = new JLabel();
		txtMinVolume = new JTextField();
		txtMinVolumeUom = new JTextField();
		lblMaxVolume = new JLabel();
		txtMaxVolume = new JTextField();
		txtMaxVolumeUom = new JTextField();
		pnlHandlingUnits = new JPanel();
		lblMinHandlingUnits = new JLabel();
		txtMinHandlingUnits = new JTextField();
		lblMaxHandlingUnits = new JLabel();
		txtMaxHandlingUnits = new JTextField();
		pnlInputCarrierService = new JPanel();
		lblInputCarrierServiceCode = new JLabel();
		lkpInputCarrierServiceCode = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		jPanel6 = new JPanel();
		pnlOutput = new JPanel();
		pnlShipVia = new JPanel();
		pnlOverrides = new JPanel();
		chkFreightTermsOverride = new JCheckBox();
		cmbFreightTermsOverride = new JComboBox();
		chkShipToOverride = new JCheckBox();
		pnlShipToOverride = new JPanel();
		radRevisedShipToNode = new JRadioButton();
		lkpRevisedShipToNode = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		radRevisedShipToConsolNode = new JRadioButton();
		lkpRevisedShipToConsolNode = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		radRevisedShipToStore = new JRadioButton();
		lkpRevisedShipToStore = new com.pelmevel.ycp.ui.screens.forms.YCPLookupField();
		pnlOverridesFiller = new JPanel();
		pnlInputCarrierFiller = new JPanel();

		// The panel's own GridBagLayout stacks five sections in column 0: ship-from at row 0,
		// ship-to at row 1, shipment size at row 3, requested carrier service at row 4 and output
		// at row 5. Row 2 holds nothing, and GridBagLayout gives an empty row no height, so the
		// gap in numbering takes no space.
		setLayout(new GridBagLayout());

		// Minimum and preferred size are both 800 by 700 pixels, so a parent that respects either
		// one gives the form that room. The layout weights set further down decide how any space
		// beyond it is shared.
		setMinimumSize(new Dimension(800, 700));
		setPreferredSize(new Dimension(800, 700));
		pnlShipFrom.setLayout(new GridBagLayout());

		pnlShipFrom.setBorder(BorderFactory.createTitledBorder(getString("When_shipping_from")));
		pnlShipFromNode.setLayout(new GridBagLayout());

		rbShipFromNode.setText(getString("Node"));
		// Both ship-from radios share this xml: name and the SHIP_FROM radioGroup property. They
		// differ only in radioValue, so the one ShipFromSelector attribute maps to two values,
		// NODE and COUNTRY. No ButtonGroup is created in this class; in the code shown, the shared
		// name and client properties are the only link between the two buttons.
		rbShipFromNode.setName("xml:/RoutingGuideDetail/@ShipFromSelector");
		rbShipFromNode.putClientProperty("YFCXMLBinding.radioValue","NODE");
		rbShipFromNode.putClientProperty("YFCXMLBinding.radioGroup","SHIP_FROM");
		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		// The radio is the only child of its wrapper panel, at cell (0,0) with fill NONE. It keeps
		// its preferred size and is centred in whatever space pnlShipFrom gives the wrapper.
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		pnlShipFromNode.add(rbShipFromNode,gridBagConstraints1);

		// pnlShipFrom has three rows. Row 0 holds the node radio wrapper in column 0 and the node
		// value panel in column 1. Row 1 holds the "others" radio wrapper and row 2 the country,
		// state, zip and city panel, each spanning both columns.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		pnlShipFrom.add(pnlShipFromNode,gridBagConstraints1);

		pnlShipFromOthers.setLayout(new GridBagLayout());

		// This button stands for the whole country, state, zip and city block, yet its radioValue
		// is COUNTRY. Choosing any of those four criteria therefore stores COUNTRY in
		// ShipFromSelector.
		rbShipFromOthers.setText(getString("When_ship_from_others"));
		rbShipFromOthers.setName("xml:/RoutingGuideDetail/@ShipFromSelector");
		rbShipFromOthers.putClientProperty("YFCXMLBinding.radioValue","COUNTRY");
		rbShipFromOthers.putClientProperty("YFCXMLBinding.radioGroup","SHIP_FROM");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		pnlShipFromOthers.add(rbShipFromOthers,gridBagConstraints1);

		// pnlFiller2 has fill BOTH and weightx and weighty of 1.0, so it takes all spare space
		// inside pnlShipFromOthers. The radio in column 0 has zero weight, so it stays at its
		// preferred width at the left edge instead of being centred.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnlShipFromOthers.add(pnlFiller2,gridBagConstraints1);

		// gridwidth 2 makes the others row span the radio column and the node value column. fill
		// BOTH stretches the wrapper across that span, but without weightx it claims no extra
		// width of its own.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		pnlShipFrom.add(pnlShipFromOthers,gridBagConstraints1);

		// Node value row: the query-type combo sits in column 1, the node lookup starts in column
		// 2 spanning two columns, the list button is in column 2 and the read-only list field in
		// column 3. Column 0 holds nothing, and an empty GridBagLayout column has zero width.
		pnlShipFromNodeValue.setLayout(new GridBagLayout());

		// The combo and btnShipFromNodeList carry the same action command, so ActionEvents from
		// either report ShipFromNode. Every query combo in this form uses this same
		// QueryTypeMultiSelectList path with QueryType and QueryTypeDesc. Only the name and action
		// command change from one combo to the next.
		cmbShipFromNodeQuery.setActionCommand("ShipFromNode");
		cmbShipFromNodeQuery.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromNodeQuery");
		cmbShipFromNodeQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipFromNodeQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipFromNodeQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		// The 20-pixel left inset indents the ship-from node combo further than the 5 pixels used
		// by the matching ship-to node combo. The top inset of 0 and bottom inset of 5 are shared
		// with the lookup and list field on this row.
		gridBagConstraints1.insets = new Insets(0,20,5,5);
		pnlShipFromNodeValue.add(cmbShipFromNodeQuery,gridBagConstraints1);

		// Search runs through action and form YCPPM088 with generic search on. The same ids and
		// ShipNodes master-data list appear on all seven node, consolidator and store lookups in
		// this form, including the three override lookups. Changing node search behaviour
		// therefore means editing each of them.
		lkpShipFromNode.setCreateNewActionId("YCPPM088A01");
		lkpShipFromNode.setCreateNewFormId("YCPPM089");
		lkpShipFromNode.setDisableCreateNew(true);
		lkpShipFromNode.setLookupCreateElement("");
		lkpShipFromNode.setLookupSearchElement("");
		lkpShipFromNode.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromNode");
		// codeAttribute and descriptionAttribute both name ShipnodeKey, so one attribute of each
		// ShipNode entry serves as both the code and the description text.
		lkpShipFromNode.putClientProperty("YFCXMLBinding.codeAttribute","ShipnodeKey");
		lkpShipFromNode.putClientProperty("YFCXMLBinding.descriptionAttribute","ShipnodeKey");
		lkpShipFromNode.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/ShipNodes@ShipNode");
		lkpShipFromNode.putClientProperty("YFCXMLBinding.dataType","ShipNode");
		lkpShipFromNode.setSearchActionId("YCPPM088");
		lkpShipFromNode.setSearchFormId("YCPPM088");
		lkpShipFromNode.setUseGenericSearch(true);
		// The lookup spans columns 2 and 3 with weightx 1.0 and fill HORIZONTAL. That makes it one
		// of the components that widen when pnlShipFromNodeValue grows.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlShipFromNodeValue.add(lkpShipFromNode,gridBagConstraints1);

		// This styling is repeated for all twelve list buttons. They get a raised bevel border
		// (type 0 is BevelBorder.RAISED) and content-area filling is off, so the look-and-feel
		// skips filling the button body. They are not default-capable, so Enter in the root pane
		// never triggers them, and no focus ring is painted. Text would be centred horizontally (0
		// is SwingConstants.CENTER) and placed under the icon (3 is SwingConstants.BOTTOM), with
		// 2-pixel margins.
		btnShipFromNodeList.setBackground(Color.lightGray);
		btnShipFromNodeList.setActionCommand("ShipFromNode");
		btnShipFromNodeList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipFromNodeList.setContentAreaFilled(false);
		btnShipFromNodeList.setDefaultCapable(false);
		btnShipFromNodeList.setFocusPainted(false);
		btnShipFromNodeList.setHorizontalTextPosition(0);
		btnShipFromNodeList.setMargin(new Insets(2,2,2,2));
		btnShipFromNodeList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlShipFromNodeValue.add(btnShipFromNodeList,gridBagConstraints1);

		// Not editable, so the user cannot type a node list here. The field's content comes
		// through its ShipFromNodeList binding name, while the button beside it carries the same
		// ShipFromNode command as the query combo.
		txtShipFromNodeList.setEditable(false);
		txtShipFromNodeList.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromNodeList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlShipFromNodeValue.add(txtShipFromNodeList,gridBagConstraints1);

		// No gridx or gridy is set, so RELATIVE placement puts pnlFiller6 in row 0 after the last
		// occupied column, which is column 4. Its weightx of 1.0 shares spare width with the
		// weighted lookup and list field on this row.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlShipFromNodeValue.add(pnlFiller6,gridBagConstraints1);

		// The node value panel takes column 1 of pnlShipFrom with weightx 1.0 and fill BOTH.
		// Column 1 therefore absorbs the section's spare width, while the radio column stays
		// narrow.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,5,0,0);
		pnlShipFrom.add(pnlShipFromNodeValue,gridBagConstraints1);

		// The others panel holds four criteria in two rows: country and state on row 0, city and
		// zip on row 1. Each criterion uses a label, a query combo, a value field, a list button
		// and a read-only list field. The first criterion of a row occupies columns 0 to 3 and the
		// second columns 4 to 7.
		pnlShipFromOthersValue.setLayout(new GridBagLayout());

		lblShipFromCountry.setText(getString("Country"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(lblShipFromCountry,gridBagConstraints1);

		cmbShipFromCountryQuery.setActionCommand("ShipFromCountry");
		cmbShipFromCountryQuery.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromCountryQuery");
		cmbShipFromCountryQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipFromCountryQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipFromCountryQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(cmbShipFromCountryQuery,gridBagConstraints1);

		// Countries come from the Countrys@CommonCode master-data list, with CodeValue as code and
		// CodeShortDescription as description. Search uses action and form YCPPM061. The
		// associatedLabel property stores a reference to the lblShipFromCountry component itself,
		// not to its text.
		lkpShipFromCountry.setCreateNewActionId("YCPPM061A01");
		lkpShipFromCountry.setCreateNewFormId("YCPPM048");
		lkpShipFromCountry.setDisableCreateNew(true);
		lkpShipFromCountry.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromCountry");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.codeAttribute","CodeValue");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/Countrys@CommonCode");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.descriptionAttribute","CodeShortDescription");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.dataType","Country");
		lkpShipFromCountry.putClientProperty("YFCXMLBinding.associatedLabel",lblShipFromCountry);
		lkpShipFromCountry.setSearchActionId("YCPPM061");
		lkpShipFromCountry.setSearchFormId("YCPPM061");
		lkpShipFromCountry.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(lkpShipFromCountry,gridBagConstraints1);

		btnShipFromCountryList.setBackground(Color.lightGray);
		btnShipFromCountryList.setActionCommand("ShipFromCountry");
		btnShipFromCountryList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipFromCountryList.setContentAreaFilled(false);
		btnShipFromCountryList.setDefaultCapable(false);
		btnShipFromCountryList.setFocusPainted(false);
		btnShipFromCountryList.setHorizontalTextPosition(0);
		btnShipFromCountryList.setMargin(new Insets(2,2,2,2));
		btnShipFromCountryList.setVerticalTextPosition(3);
		// No fill or weight is set here, unlike btnShipFromNodeList, which fills horizontally.
		// This button therefore keeps its preferred width within its cell.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(btnShipFromCountryList,gridBagConstraints1);

		txtShipFromCountryList.setEditable(false);
		txtShipFromCountryList.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromCountryList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,0,5,5);
		pnlShipFromOthersValue.add(txtShipFromCountryList,gridBagConstraints1);

		// The state label begins the second criterion of row 0 at column 4. The state combo, text
		// field, button and list field then follow in columns 5 to 7.
		lblShipFromState.setText(getString("State"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(lblShipFromState,gridBagConstraints1);

		cmbShipFromStateQuery.setActionCommand("ShipFromState");
		cmbShipFromStateQuery.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromStateQuery");
		cmbShipFromStateQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipFromStateQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipFromStateQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(cmbShipFromStateQuery,gridBagConstraints1);

		// Unlike country, state is a plain text field with no master-data list. The value is
		// whatever the user types, tagged with dataType State, and the same holds for zip and city
		// below.
		txtShipFromState.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromState");
		txtShipFromState.putClientProperty("YFCXMLBinding.dataType","State");
		txtShipFromState.putClientProperty("YFCXMLBinding.associatedLabel",lblShipFromState);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(txtShipFromState,gridBagConstraints1);

		btnShipFromStateList.setBackground(Color.lightGray);
		btnShipFromStateList.setActionCommand("ShipFromState");
		btnShipFromStateList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipFromStateList.setContentAreaFilled(false);
		btnShipFromStateList.setDefaultCapable(false);
		btnShipFromStateList.setFocusPainted(false);
		btnShipFromStateList.setHorizontalTextPosition(0);
		btnShipFromStateList.setMargin(new Insets(2,2,2,2));
		btnShipFromStateList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(btnShipFromStateList,gridBagConstraints1);

		txtShipFromStateList.setEditable(false);
		txtShipFromStateList.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromStateList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(txtShipFromStateList,gridBagConstraints1);

		// Zip takes the right half of row 1, in the same columns 4 to 7 that state uses on row 0,
		// so the zip controls line up under the state controls.
		lblShipFromZip.setText(getString("Zip_Code"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(lblShipFromZip,gridBagConstraints1);

		cmbShipFromZipQuery.setActionCommand("ShipFromZip");
		cmbShipFromZipQuery.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromZipQuery");
		cmbShipFromZipQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipFromZipQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipFromZipQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(cmbShipFromZipQuery,gridBagConstraints1);

		txtShipFromZip.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromZip");
		txtShipFromZip.putClientProperty("YFCXMLBinding.dataType","ZipCode");
		txtShipFromZip.putClientProperty("YFCXMLBinding.associatedLabel",lblShipFromZip);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(txtShipFromZip,gridBagConstraints1);

		btnShipFromZipList.setBackground(Color.lightGray);
		btnShipFromZipList.setActionCommand("ShipFromZip");
		btnShipFromZipList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipFromZipList.setContentAreaFilled(false);
		btnShipFromZipList.setDefaultCapable(false);
		btnShipFromZipList.setFocusPainted(false);
		btnShipFromZipList.setHorizontalTextPosition(0);
		btnShipFromZipList.setMargin(new Insets(2,2,2,2));
		btnShipFromZipList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(btnShipFromZipList,gridBagConstraints1);

		txtShipFromZipList.setEditable(false);
		txtShipFromZipList.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromZipList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(txtShipFromZipList,gridBagConstraints1);

		// City takes the left half of row 1, in columns 0 to 3, under country.
		lblShipFromCity.setText(getString("City"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(lblShipFromCity,gridBagConstraints1);

		cmbShipFromCityQuery.setActionCommand("ShipFromCity");
		cmbShipFromCityQuery.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromCityQuery");
		cmbShipFromCityQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipFromCityQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipFromCityQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(cmbShipFromCityQuery,gridBagConstraints1);

		txtShipFromCity.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromCity");
		txtShipFromCity.putClientProperty("YFCXMLBinding.dataType","City");
		txtShipFromCity.putClientProperty("YFCXMLBinding.associatedLabel",lblShipFromCity);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(txtShipFromCity,gridBagConstraints1);

		// This is the only list field in this panel without weightx, so it gets no share of spare
		// width. The ship-from country, state and zip list fields each have weightx 1.0.
		txtShipFromCityList.setEditable(false);
		txtShipFromCityList.setName("xml:/RoutingGuideDetail/ShipFrom@ShipFromCityList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(txtShipFromCityList,gridBagConstraints1);

		// This button is added after its list field, unlike the other criteria. Add order does not
		// change its place, because gridx and gridy are both set explicitly.
		btnShipFromCityList.setBackground(Color.lightGray);
		btnShipFromCityList.setActionCommand("ShipFromCity");
		btnShipFromCityList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipFromCityList.setContentAreaFilled(false);
		btnShipFromCityList.setDefaultCapable(false);
		btnShipFromCityList.setFocusPainted(false);
		btnShipFromCityList.setHorizontalTextPosition(0);
		btnShipFromCityList.setMargin(new Insets(2,2,2,2));
		btnShipFromCityList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipFromOthersValue.add(btnShipFromCityList,gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlShipFrom.add(pnlShipFromOthersValue,gridBagConstraints1);

		// This constraint has no weightx, but column 0 of the main panel still widens because
		// later sections in that column carry weightx 1.0. fill HORIZONTAL then stretches
		// pnlShipFrom to the column width, minus the 17-pixel insets on each side.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,17,0,17);
		add(pnlShipFrom,gridBagConstraints1);

		// pnlShipTo uses four columns. Row 0 holds the node radio and value in columns 0 and 1 and
		// the region radio and value in columns 2 and 3. Rows 1 and 2 hold the others radio and
		// others values, each spanning all four columns. Row 4 holds the consolidator and store
		// pairs in the same columns as row 0, and row 3 is empty, so it has no height.
		pnlShipTo.setLayout(new GridBagLayout());

		pnlShipTo.setBorder(BorderFactory.createTitledBorder(getString("And_shipping_to")));
		pnlShipToNode.setLayout(new GridBagLayout());

		rbShipToNode.setText(getString("Node"));
		// All five ship-to radios share this xml: name and the SHIP_TO radioGroup property. Their
		// radioValues are NODE, REGION, COUNTRY, CONSOLNODE and STORE, so one ShipToSelector
		// attribute covers five cases.
		rbShipToNode.setName("xml:/RoutingGuideDetail/@ShipToSelector");
		rbShipToNode.putClientProperty("YFCXMLBinding.radioValue","NODE");
		rbShipToNode.putClientProperty("YFCXMLBinding.radioGroup","SHIP_TO");
		// The anonymous listener forwards each action event to the private
		// rbShipToNodeActionPerformed. An inner class may call its outer class's private methods
		// directly.
		rbShipToNode.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					rbShipToNodeActionPerformed(evt);
				}
			});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		pnlShipToNode.add(rbShipToNode,gridBagConstraints1);

		// anchor WEST pins the node radio wrapper to the left of column 0 when that column is
		// wider than the wrapper, for instance because another component in the column is wider.
		// The other radio wrappers in pnlShipTo use the default CENTER.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnlShipTo.add(pnlShipToNode,gridBagConstraints1);

		pnlShipToRegion.setLayout(new GridBagLayout());

		rbShipToRegion.setText(getString("Region"));
		rbShipToRegion.setName("xml:/RoutingGuideDetail/@ShipToSelector");
		rbShipToRegion.putClientProperty("YFCXMLBinding.radioValue","REGION");
		rbShipToRegion.putClientProperty("YFCXMLBinding.radioGroup","SHIP_TO");

		// A bare new GridBagConstraints() puts the only child at (0,0) with no fill. That gives
		// the same result as the explicit gridx and gridy used for the other radios.
		pnlShipToRegion.add(rbShipToRegion,new GridBagConstraints());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		pnlShipTo.add(pnlShipToRegion,gridBagConstraints1);

		pnlShipToOthers.setLayout(new GridBagLayout());

		rbShipToOthers.setText(getString("When_ship_to_others"));
		rbShipToOthers.setName("xml:/RoutingGuideDetail/@ShipToSelector");
		rbShipToOthers.putClientProperty("YFCXMLBinding.radioValue","COUNTRY");
		rbShipToOthers.putClientProperty("YFCXMLBinding.radioGroup","SHIP_TO");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		pnlShipToOthers.add(rbShipToOthers,gridBagConstraints1);

		// jPanel1 plays the same role as pnlFiller2 on the ship-from side. It takes all spare
		// width, so the others radio stays left-aligned in its wrapper.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnlShipToOthers.add(jPanel1,gridBagConstraints1);

		// gridwidth 4 spans all four columns of pnlShipTo. With weightx 1.0 the spanning panel
		// adds no extra column weight, because columns 1 and 3 already carry 1.0 each from the
		// node and region value panels.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlShipTo.add(pnlShipToOthers,gridBagConstraints1);

		pnlShipToConsolNode.setLayout(new GridBagLayout());

		rbShipToConsolNode.setText(getString("Consolidator"));
		rbShipToConsolNode.setName("xml:/RoutingGuideDetail/@ShipToSelector");
		rbShipToConsolNode.putClientProperty("YFCXMLBinding.radioValue","CONSOLNODE");
		rbShipToConsolNode.putClientProperty("YFCXMLBinding.radioGroup","SHIP_TO");
		rbShipToConsolNode.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					rbShipToConsolNodeActionPerformed(evt);
				}
			});

		// Row 4 inside a wrapper with a single child behaves like row 0, since GridBagLayout gives
		// empty rows no height. Only the outer constraints below place the consolidator radio
		// under the others block.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		pnlShipToConsolNode.add(rbShipToConsolNode,gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		pnlShipTo.add(pnlShipToConsolNode,gridBagConstraints1);

		// The store radio gets no action listener. Among the ship-to radios, only the node and
		// consolidator radios have one.
		pnlShipToStore.setLayout(new GridBagLayout());

		rbShipToStore.setText(getString("Store_#"));
		rbShipToStore.setName("xml:/RoutingGuideDetail/@ShipToSelector");
		rbShipToStore.putClientProperty("YFCXMLBinding.radioValue","STORE");
		rbShipToStore.putClientProperty("YFCXMLBinding.radioGroup","SHIP_TO");

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 4;
		pnlShipToStore.add(rbShipToStore,gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 4;
		pnlShipTo.add(pnlShipToStore,gridBagConstraints1);

		// The ship-to node value panel mirrors the ship-from one, with combo, lookup, button and
		// list field in columns 1 to 3. It uses a 5-pixel left inset and has no trailing filler
		// panel.
		pnlShipToNodeValue.setLayout(new GridBagLayout());

		cmbShipToNodeQuery.setActionCommand("ShipToNode");
		cmbShipToNodeQuery.setName("xml:/RoutingGuideDetail/ShipTo@ShipToNodeQuery");
		cmbShipToNodeQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipToNodeQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipToNodeQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlShipToNodeValue.add(cmbShipToNodeQuery,gridBagConstraints1);

		// This lookup is set up like lkpShipFromNode: YCPPM088 search, the ShipNodes list, and
		// ShipnodeKey as both code and description. Only its binding path differs.
		lkpShipToNode.setCreateNewActionId("YCPPM088A01");
		lkpShipToNode.setCreateNewFormId("YCPPM089");
		lkpShipToNode.setDisableCreateNew(true);
		lkpShipToNode.setLookupCreateElement("");
		lkpShipToNode.setLookupSearchElement("");
		lkpShipToNode.setName("xml:/RoutingGuideDetail/ShipTo@ShipToNode");
		lkpShipToNode.putClientProperty("YFCXMLBinding.codeAttribute","ShipnodeKey");
		lkpShipToNode.putClientProperty("YFCXMLBinding.descriptionAttribute","ShipnodeKey");
		lkpShipToNode.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/ShipNodes@ShipNode");
		lkpShipToNode.putClientProperty("YFCXMLBinding.dataType","ShipNode");
		lkpShipToNode.setSearchActionId("YCPPM088");
		lkpShipToNode.setSearchFormId("YCPPM088");
		lkpShipToNode.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlShipToNodeValue.add(lkpShipToNode,gridBagConstraints1);

		btnShipToNodeList.setBackground(Color.lightGray);
		btnShipToNodeList.setActionCommand("ShipToNode");
		btnShipToNodeList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipToNodeList.setContentAreaFilled(false);
		btnShipToNodeList.setDefaultCapable(false);
		btnShipToNodeList.setFocusPainted(false);
		btnShipToNodeList.setHorizontalTextPosition(0);
		btnShipToNodeList.setMargin(new Insets(2,2,2,2));
		btnShipToNodeList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlShipToNodeValue.add(btnShipToNodeList,gridBagConstraints1);

		txtShipToNodeList.setEditable(false);
		txtShipToNodeList.setName("xml:/RoutingGuideDetail/ShipTo@ShipToNodeList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlShipToNodeValue.add(txtShipToNodeList,gridBagConstraints1);

		// Placed at column 1 with weightx 1.0, this panel gives column 1 its weight. The
		// consolidator value panel below, in the same column, stretches to that width through its
		// fill.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,5,0,0);
		pnlShipTo.add(pnlShipToNodeValue,gridBagConstraints1);

		// The ship-to others panel repeats the ship-from others layout: country and state on row
		// 0, city and zip on row 1, columns 0 to 3 and 4 to 7. Each attribute path points to
		// ShipTo instead of ShipFrom.
		pnlShipToOthersValue.setLayout(new GridBagLayout());

		lblShipToCountry.setText(getString("Country"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(lblShipToCountry,gridBagConstraints1);

		cmbShipToCountryQuery.setActionCommand("ShipToCountry");
		cmbShipToCountryQuery.setName("xml:/RoutingGuideDetail/ShipTo@ShipToCountryQuery");
		cmbShipToCountryQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipToCountryQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipToCountryQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(cmbShipToCountryQuery,gridBagConstraints1);

		lkpShipToCountry.setCreateNewActionId("YCPPM061A01");
		lkpShipToCountry.setCreateNewFormId("YCPPM048");
		lkpShipToCountry.setDisableCreateNew(true);
		lkpShipToCountry.setName("xml:/RoutingGuideDetail/ShipTo@ShipToCountry");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.codeAttribute","CodeValue");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/Countrys@CommonCode");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.descriptionAttribute","CodeShortDescription");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.dataType","Country");
		lkpShipToCountry.putClientProperty("YFCXMLBinding.associatedLabel",lblShipToCountry);
		lkpShipToCountry.setSearchActionId("YCPPM061");
		lkpShipToCountry.setSearchFormId("YCPPM061");
		lkpShipToCountry.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(lkpShipToCountry,gridBagConstraints1);

		btnShipToCountryList.setBackground(Color.lightGray);
		btnShipToCountryList.setActionCommand("ShipToCountry");
		btnShipToCountryList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipToCountryList.setContentAreaFilled(false);
		btnShipToCountryList.setDefaultCapable(false);
		btnShipToCountryList.setFocusPainted(false);
		btnShipToCountryList.setHorizontalTextPosition(0);
		btnShipToCountryList.setMargin(new Insets(2,2,2,2));
		btnShipToCountryList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(btnShipToCountryList,gridBagConstraints1);

		txtShipToCountryList.setEditable(false);
		txtShipToCountryList.setName("xml:/RoutingGuideDetail/ShipTo@ShipToCountryList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,0,5,5);
		pnlShipToOthersValue.add(txtShipToCountryList,gridBagConstraints1);

		lblShipToState.setText(getString("State"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(lblShipToState,gridBagConstraints1);

		cmbShipToStateQuery.setActionCommand("ShipToState");
		cmbShipToStateQuery.setName("xml:/RoutingGuideDetail/ShipTo@ShipToStateQuery");
		cmbShipToStateQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipToStateQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipToStateQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(cmbShipToStateQuery,gridBagConstraints1);

		// Unlike txtShipFromState, this field has no weightx. It keeps its preferred width unless
		// another component in columns 6 or 7 gives those columns weight, and txtShipToZip and the
		// state list field do.
		txtShipToState.setName("xml:/RoutingGuideDetail/ShipTo@ShipToState");
		txtShipToState.putClientProperty("YFCXMLBinding.dataType","State");
		txtShipToState.putClientProperty("YFCXMLBinding.associatedLabel",lblShipToState);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(txtShipToState,gridBagConstraints1);

		btnShipToStateList.setBackground(Color.lightGray);
		btnShipToStateList.setActionCommand("ShipToState");
		btnShipToStateList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipToStateList.setContentAreaFilled(false);
		btnShipToStateList.setDefaultCapable(false);
		btnShipToStateList.setFocusPainted(false);
		btnShipToStateList.setHorizontalTextPosition(0);
		btnShipToStateList.setMargin(new Insets(2,2,2,2));
		btnShipToStateList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(btnShipToStateList,gridBagConstraints1);

		txtShipToStateList.setEditable(false);
		txtShipToStateList.setName("xml:/RoutingGuideDetail/ShipTo@ShipToStateList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(txtShipToStateList,gridBagConstraints1);

		lblShipToZip.setText(getString("Zip_Code"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(lblShipToZip,gridBagConstraints1);

		cmbShipToZipQuery.setActionCommand("ShipToZip");
		cmbShipToZipQuery.setName("xml:/RoutingGuideDetail/ShipTo@ShipToZipQuery");
		cmbShipToZipQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipToZipQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipToZipQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(cmbShipToZipQuery,gridBagConstraints1);

		txtShipToZip.setName("xml:/RoutingGuideDetail/ShipTo@ShipToZip");
		txtShipToZip.putClientProperty("YFCXMLBinding.dataType","ZipCode");
		txtShipToZip.putClientProperty("YFCXMLBinding.associatedLabel",lblShipToZip);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(txtShipToZip,gridBagConstraints1);

		btnShipToZipList.setBackground(Color.lightGray);
		btnShipToZipList.setActionCommand("ShipToZip");
		btnShipToZipList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipToZipList.setContentAreaFilled(false);
		btnShipToZipList.setDefaultCapable(false);
		btnShipToZipList.setFocusPainted(false);
		btnShipToZipList.setHorizontalTextPosition(0);
		btnShipToZipList.setMargin(new Insets(2,2,2,2));
		btnShipToZipList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(btnShipToZipList,gridBagConstraints1);

		txtShipToZipList.setEditable(false);
		txtShipToZipList.setName("xml:/RoutingGuideDetail/ShipTo@ShipToZipList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(txtShipToZipList,gridBagConstraints1);

		lblShipToCity.setText(getString("City"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(lblShipToCity,gridBagConstraints1);

		cmbShipToCityQuery.setActionCommand("ShipToCity");
		cmbShipToCityQuery.setName("xml:/RoutingGuideDetail/ShipTo@ShipToCityQuery");
		cmbShipToCityQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipToCityQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipToCityQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(cmbShipToCityQuery,gridBagConstraints1);

		txtShipToCity.setName("xml:/RoutingGuideDetail/ShipTo@ShipToCity");
		txtShipToCity.putClientProperty("YFCXMLBinding.dataType","City");
		txtShipToCity.putClientProperty("YFCXMLBinding.associatedLabel",lblShipToCity);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(txtShipToCity,gridBagConstraints1);

		// Here the city list field has weightx 1.0, unlike txtShipFromCityList. It takes a share
		// of spare width alongside the city text field in column 3.
		txtShipToCityList.setEditable(false);
		txtShipToCityList.setName("xml:/RoutingGuideDetail/ShipTo@ShipToCityList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(txtShipToCityList,gridBagConstraints1);

		btnShipToCityList.setBackground(Color.lightGray);
		btnShipToCityList.setActionCommand("ShipToCity");
		btnShipToCityList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipToCityList.setContentAreaFilled(false);
		btnShipToCityList.setDefaultCapable(false);
		btnShipToCityList.setFocusPainted(false);
		btnShipToCityList.setHorizontalTextPosition(0);
		btnShipToCityList.setMargin(new Insets(2,2,2,2));
		btnShipToCityList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToOthersValue.add(btnShipToCityList,gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlShipTo.add(pnlShipToOthersValue,gridBagConstraints1);

		// The region value holds a single lookup in column 1 with fill BOTH and weightx 1.0.
		// Unlike the node, consolidator and store values, it has no query combo, list button or
		// list field.
		pnlShipToRegionValue.setLayout(new GridBagLayout());

		lkpRegion.setAlwaysUseTextField(true);
		lkpRegion.setDisableCreateNew(true);
		// The search element is an XML template whose DynamicAttributes entry lists five
		// attributes, each written as @Name: CallingOrganizationCode from FreightTermsCallingOrg,
		// plus RegionSchemaKey, RegionSchemaName, Country and ModifyFlag. The newline and spaces
		// in the string only format the XML.
		lkpRegion.setLookupSearchElement("<SearchElement>\n     <DynamicAttributes CallingOrganizationCode=\"@FreightTermsCallingOrg\"  RegionSchemaKey=\"@RegionSchemaKey\" RegionSchemaName=\"@RegionSchemaName\" Country=\"@Country\" ModifyFlag=\"@ModifyFlag\"/>\n</SearchElement>");
		lkpRegion.setName("xml:/RoutingGuideDetail/ShipTo@ShipToRegion");
		lkpRegion.putClientProperty("YFCXMLBinding.codeAttribute","RegionKey");
		lkpRegion.putClientProperty("YFCXMLBinding.descriptionAttribute","RegionName");
		lkpRegion.putClientProperty("YFCXMLBinding.listName","xml:/CountProgram/MasterData/Regions@Region");
		lkpRegion.setSearchActionId("YCP00070");
		lkpRegion.setSearchFormId("YCP00070");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlShipToRegionValue.add(lkpRegion,gridBagConstraints1);

		// The region value panel sits at column 3 with weightx 1.0, matching the node value panel
		// at column 1. Spare width in pnlShipTo is therefore split evenly: 200 spare pixels give
		// 100 to column 1 and 100 to column 3.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,5,0,0);
		pnlShipTo.add(pnlShipToRegionValue,gridBagConstraints1);

		// The children use gridy 2 and columns 1 to 3, but they are the panel's only row and
		// column 0 is empty. They therefore appear as one row starting at the left edge.
		pnlShipToConsolNodeValue.setLayout(new GridBagLayout());

		// The list field is added first and the combo last. This does not change the visible
		// order, since each child's gridx fixes its column: combo at 1, lookup and button at 2,
		// list field at 3.
		txtShipToConsolNodeList.setEditable(false);
		txtShipToConsolNodeList.setName("xml:/RoutingGuideDetail/ShipTo@ShipToConsolNodeList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToConsolNodeValue.add(txtShipToConsolNodeList,gridBagConstraints1);

		btnShipToConsolNodeList.setBackground(Color.lightGray);
		btnShipToConsolNodeList.setActionCommand("ShipToConsolNode");
		btnShipToConsolNodeList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipToConsolNodeList.setContentAreaFilled(false);
		btnShipToConsolNodeList.setDefaultCapable(false);
		btnShipToConsolNodeList.setFocusPainted(false);
		btnShipToConsolNodeList.setHorizontalTextPosition(0);
		btnShipToConsolNodeList.setMargin(new Insets(2,2,2,2));
		btnShipToConsolNodeList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToConsolNodeValue.add(btnShipToConsolNodeList,gridBagConstraints1);

		// The consolidator lookup uses the same ShipNodes list and YCPPM088 search as the node
		// lookups, so any ship node can be picked here.
		lkpShipToConsolNode.setCreateNewActionId("YCPPM088A01");
		lkpShipToConsolNode.setCreateNewFormId("YCPPM089");
		lkpShipToConsolNode.setDisableCreateNew(true);
		lkpShipToConsolNode.setLookupCreateElement("");
		lkpShipToConsolNode.setLookupSearchElement("");
		lkpShipToConsolNode.setName("xml:/RoutingGuideDetail/ShipTo@ShipToConsolNode");
		lkpShipToConsolNode.putClientProperty("YFCXMLBinding.codeAttribute","ShipnodeKey");
		lkpShipToConsolNode.putClientProperty("YFCXMLBinding.descriptionAttribute","ShipnodeKey");
		lkpShipToConsolNode.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/ShipNodes@ShipNode");
		lkpShipToConsolNode.putClientProperty("YFCXMLBinding.dataType","ShipNode");
		lkpShipToConsolNode.setSearchActionId("YCPPM088");
		lkpShipToConsolNode.setSearchFormId("YCPPM088");
		lkpShipToConsolNode.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToConsolNodeValue.add(lkpShipToConsolNode,gridBagConstraints1);

		cmbShipToConsolNodeQuery.setActionCommand("ShipToConsolNode");
		cmbShipToConsolNodeQuery.setName("xml:/RoutingGuideDetail/ShipTo@ShipToConsolNodeQuery");
		cmbShipToConsolNodeQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipToConsolNodeQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipToConsolNodeQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToConsolNodeValue.add(cmbShipToConsolNodeQuery,gridBagConstraints1);

		// The consolidator value panel has fill HORIZONTAL and no weight, so it stretches to the
		// width of column 1. That width comes from the node value panel above it.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		pnlShipTo.add(pnlShipToConsolNodeValue,gridBagConstraints1);

		// The store value panel uses row 2 and columns 5 to 7 internally. Rows 0 and 1 and columns
		// 0 to 4 are empty and have no size, so the controls start at the panel's left edge.
		pnlShipToStoreValue.setLayout(new GridBagLayout());

		txtShipToStoreList.setEditable(false);
		txtShipToStoreList.setName("xml:/RoutingGuideDetail/ShipTo@ShipToStoreList");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 7;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToStoreValue.add(txtShipToStoreList,gridBagConstraints1);

		btnShipToStoreList.setBackground(Color.lightGray);
		btnShipToStoreList.setActionCommand("ShipToStore");
		btnShipToStoreList.setBorder(BorderFactory.createBevelBorder(0));
		btnShipToStoreList.setContentAreaFilled(false);
		btnShipToStoreList.setDefaultCapable(false);
		btnShipToStoreList.setFocusPainted(false);
		btnShipToStoreList.setHorizontalTextPosition(0);
		btnShipToStoreList.setMargin(new Insets(2,2,2,2));
		btnShipToStoreList.setVerticalTextPosition(3);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToStoreValue.add(btnShipToStoreList,gridBagConstraints1);

		lkpShipToStore.setCreateNewActionId("YCPPM088A01");
		lkpShipToStore.setCreateNewFormId("YCPPM089");
		lkpShipToStore.setDisableCreateNew(true);
		// The create and search elements each carry one DynamicAttributes entry mapping OwnerKey
		// to @OwnerOrganizationCode. The store lookup also gets dataType Key, where the ship-to
		// node and consolidator lookups use ShipNode.
		lkpShipToStore.setLookupCreateElement("<CreateElement> \n	<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n</CreateElement>");
		lkpShipToStore.setLookupSearchElement("<SearchElement> \n	<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n</SearchElement>");
		lkpShipToStore.setName("xml:/RoutingGuideDetail/ShipTo@ShipToStore");
		lkpShipToStore.putClientProperty("YFCXMLBinding.dataType","Key");
		lkpShipToStore.putClientProperty("YFCXMLBinding.codeAttribute","ShipnodeKey");
		lkpShipToStore.putClientProperty("YFCXMLBinding.descriptionAttribute","ShipnodeKey");
		lkpShipToStore.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/ShipNodes@ShipNode");
		lkpShipToStore.setSearchActionId("YCPPM088");
		lkpShipToStore.setSearchFormId("YCPPM088");
		lkpShipToStore.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 6;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToStoreValue.add(lkpShipToStore,gridBagConstraints1);

		cmbShipToStoreQuery.setActionCommand("ShipToStore");
		cmbShipToStoreQuery.setName("xml:/RoutingGuideDetail/ShipTo@ShipToStoreQuery");
		cmbShipToStoreQuery.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/QueryTypeMultiSelectList@QueryType");
		cmbShipToStoreQuery.putClientProperty("YFCXMLBinding.codeAttribute","QueryType");
		cmbShipToStoreQuery.putClientProperty("YFCXMLBinding.descriptionAttribute","QueryTypeDesc");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 5;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,0,5);
		pnlShipToStoreValue.add(cmbShipToStoreQuery,gridBagConstraints1);

		// The store value panel sits at (3,4), under the region value. Like the consolidator
		// value, it fills its column's width without adding weight.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		pnlShipTo.add(pnlShipToStoreValue,gridBagConstraints1);

		// The top inset here is 0, where pnlShipFrom uses 5, so the ship-to section sits directly
		// under ship-from. The 17-pixel side insets match the other sections.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,17,0,17);
		add(pnlShipTo,gridBagConstraints1);

		// Weight, volume and handling units sit side by side in columns 0, 1 and 2 of one row.
		// Each has weightx 1.0, so spare width is split in thirds: 300 spare pixels give each
		// panel 100.
		pnlShipmentSize.setLayout(new GridBagLayout());

		pnlWeight.setLayout(new GridBagLayout());

		// The From value goes on row 0 and the To value on row 1. Value fields in column 1 have
		// weight 1.0 and UOM fields in column 2 have 0.4. Of 140 spare pixels, 100 go to the value
		// column and 40 to the UOM column.
		pnlWeight.setBorder(BorderFactory.createTitledBorder(getString("And_weight_is_in_the_range")));
		lblMinWeight.setText(getString("Number_From"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlWeight.add(lblMinWeight,gridBagConstraints1);

		// Min and max weight are tagged with dataType Dimension and linked to their From and To
		// labels. Nothing in this class checks that the minimum is below the maximum.
		txtMinWeight.setName("xml:/RoutingGuideDetail/ShippingParameters@MinWeight");
		txtMinWeight.putClientProperty("YFCXMLBinding.dataType","Dimension");
		txtMinWeight.putClientProperty("YFCXMLBinding.associatedLabel",lblMinWeight);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlWeight.add(txtMinWeight,gridBagConstraints1);

		// Both UOM fields, this one and txtMaxWeightUom, are read-only and bound to the single
		// WeightUOM attribute. They show the same unit, and there is no separate unit for each
		// bound.
		txtMinWeightUom.setEditable(false);
		txtMinWeightUom.setName("xml:/RoutingGuideDetail/ShippingParameters@WeightUOM");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.4;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlWeight.add(txtMinWeightUom,gridBagConstraints1);

		lblMaxWeight.setText(getString("Number_To"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlWeight.add(lblMaxWeight,gridBagConstraints1);

		txtMaxWeight.setName("xml:/RoutingGuideDetail/ShippingParameters@MaxWeight");
		txtMaxWeight.putClientProperty("YFCXMLBinding.dataType","Dimension");
		txtMaxWeight.putClientProperty("YFCXMLBinding.associatedLabel",lblMaxWeight);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlWeight.add(txtMaxWeight,gridBagConstraints1);

		txtMaxWeightUom.setEditable(false);
		txtMaxWeightUom.setName("xml:/RoutingGuideDetail/ShippingParameters@WeightUOM");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.4;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlWeight.add(txtMaxWeightUom,gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlShipmentSize.add(pnlWeight,gridBagConstraints1);

		// The volume panel mirrors the weight panel: From and To values bound to MinVolume and
		// MaxVolume, and two read-only fields sharing the one VolumeUOM attribute.
		pnlVolume.setLayout(new GridBagLayout());

		pnlVolume.setBorder(BorderFactory.createTitledBorder(getString("And_volume_is_in_the_range")));
		lblMinVolume.setText(getString("Number_From"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlVolume.add(lblMinVolume,gridBagConstraints1);

		txtMinVolume.setName("xml:/RoutingGuideDetail/ShippingParameters@MinVolume");
		txtMinVolume.putClientProperty("YFCXMLBinding.dataType","Dimension");
		txtMinVolume.putClientProperty("YFCXMLBinding.associatedLabel",lblMinVolume);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlVolume.add(txtMinVolume,gridBagConstraints1);

		txtMinVolumeUom.setEditable(false);
		txtMinVolumeUom.setName("xml:/RoutingGuideDetail/ShippingParameters@VolumeUOM");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.4;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlVolume.add(txtMinVolumeUom,gridBagConstraints1);

		lblMaxVolume.setText(getString("Number_To"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlVolume.add(lblMaxVolume,gridBagConstraints1);

		txtMaxVolume.setName("xml:/RoutingGuideDetail/ShippingParameters@MaxVolume");
		txtMaxVolume.putClientProperty("YFCXMLBinding.dataType","Dimension");
		txtMaxVolume.putClientProperty("YFCXMLBinding.associatedLabel",lblMaxVolume);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlVolume.add(txtMaxVolume,gridBagConstraints1);

		txtMaxVolumeUom.setEditable(false);
		txtMaxVolumeUom.setName("xml:/RoutingGuideDetail/ShippingParameters@VolumeUOM");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.4;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlVolume.add(txtMaxVolumeUom,gridBagConstraints1);

		// The 5-pixel left inset on the volume and handling-units panels separates them from the
		// panel to their left. The weight panel in column 0 has none.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,5,0,0);
		pnlShipmentSize.add(pnlVolume,gridBagConstraints1);

		// Handling units have no UOM column. The From and To fields are tagged Quantity instead of
		// Dimension and span the panel's weighted column 1.
		pnlHandlingUnits.setLayout(new GridBagLayout());

		pnlHandlingUnits.setBorder(BorderFactory.createTitledBorder(getString("And_handling_units_are_in_the_range")));
		lblMinHandlingUnits.setText(getString("Number_From"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlHandlingUnits.add(lblMinHandlingUnits,gridBagConstraints1);

		txtMinHandlingUnits.setName("xml:/RoutingGuideDetail/ShippingParameters@MinHandlingUnits");
		txtMinHandlingUnits.putClientProperty("YFCXMLBinding.dataType","Quantity");
		txtMinHandlingUnits.putClientProperty("YFCXMLBinding.associatedLabel",lblMinHandlingUnits);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlHandlingUnits.add(txtMinHandlingUnits,gridBagConstraints1);

		lblMaxHandlingUnits.setText(getString("Number_To"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlHandlingUnits.add(lblMaxHandlingUnits,gridBagConstraints1);

		txtMaxHandlingUnits.setName("xml:/RoutingGuideDetail/ShippingParameters@MaxHandlingUnits");
		txtMaxHandlingUnits.putClientProperty("YFCXMLBinding.dataType","Quantity");
		txtMaxHandlingUnits.putClientProperty("YFCXMLBinding.associatedLabel",lblMaxHandlingUnits);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlHandlingUnits.add(txtMaxHandlingUnits,gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,5,0,0);
		pnlShipmentSize.add(pnlHandlingUnits,gridBagConstraints1);

		// The shipment size section goes at row 3 of the main panel with weightx 1.0. This is one
		// of the weights that widens column 0 for every section, including those without weight of
		// their own.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,17,0,17);
		add(pnlShipmentSize,gridBagConstraints1);

		// Label in column 0, lookup in column 1 with weightx 1.0, and jPanel6 placed by RELATIVE
		// into column 2, also with weightx 1.0. Spare width is shared evenly: 200 spare pixels
		// give the lookup 100 and the filler 100.
		pnlInputCarrierService.setLayout(new GridBagLayout());

		pnlInputCarrierService.setBorder(BorderFactory.createTitledBorder(getString("And_if_requested_carrier_service_code_is")));
		lblInputCarrierServiceCode.setText(getString("Carrier_Service_Code"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlInputCarrierService.add(lblInputCarrierServiceCode,gridBagConstraints1);

		lkpInputCarrierServiceCode.setCreateNewActionId("YCPPM200A01");
		lkpInputCarrierServiceCode.setCreateNewFormId("YCPPM201");
		lkpInputCarrierServiceCode.setDisableCreateNew(true);
		// The create element maps OrganizationCode to @FreightTermsCallingOrg, and the search
		// element maps CallingOrganizationCode to the same reference. Search uses action and form
		// YCPPM200, and the bound value is tagged Text-100.
		lkpInputCarrierServiceCode.setLookupCreateElement("<CreateElement>\n	<DynamicAttributes OrganizationCode=\"@FreightTermsCallingOrg\"/>\n</CreateElement>\n");
		lkpInputCarrierServiceCode.setLookupSearchElement("<SearchElement>\n	<DynamicAttributes CallingOrganizationCode=\"@FreightTermsCallingOrg\"/>\n</SearchElement>\n");
		lkpInputCarrierServiceCode.setName("xml:/RoutingGuideDetail/ShippingParameters@InputCarrierServiceCode");
		lkpInputCarrierServiceCode.putClientProperty("YFCXMLBinding.codeAttribute","CarrierServiceCode");
		lkpInputCarrierServiceCode.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/CarrierServices/@CarrierService");
		lkpInputCarrierServiceCode.putClientProperty("YFCXMLBinding.descriptionAttribute","CarrierServiceDesc");
		lkpInputCarrierServiceCode.putClientProperty("YFCXMLBinding.dataType","Text-100");
		lkpInputCarrierServiceCode.putClientProperty("YFCXMLBinding.associatedLabel",lblInputCarrierServiceCode);
		lkpInputCarrierServiceCode.setSearchActionId("YCPPM200");
		lkpInputCarrierServiceCode.setSearchFormId("YCPPM200");
		lkpInputCarrierServiceCode.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,0,5);
		pnlInputCarrierService.add(lkpInputCarrierServiceCode,gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		pnlInputCarrierService.add(jPanel6,gridBagConstraints1);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,17,0,17);
		add(pnlInputCarrierService,gridBagConstraints1);

		// The output section puts the ship-via panel in column 0 and the overrides panel in column
		// 1 of one row. Both have weightx and weighty of 1.0, so extra space is split evenly
		// between them: 100 spare pixels of width give each 50.
		pnlOutput.setLayout(new GridBagLayout());

		pnlShipVia.setLayout(new GridBagLayout());

		// pnlShipVia gets only a layout, a titled border and a fixed 140 by 194 minimum and
		// preferred size; no children are added to it in this class. The overrides panel beside it
		// is 160 by 194.
		pnlShipVia.setBorder(BorderFactory.createTitledBorder(getString("Then_ship_via")));
		pnlShipVia.setMinimumSize(new Dimension(140, 194));
		pnlShipVia.setPreferredSize(new Dimension(140, 194));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnlOutput.add(pnlShipVia,gridBagConstraints1);

		pnlOverrides.setLayout(new GridBagLayout());

		// Overrides rows: freight-terms checkbox and combo on row 0, the ship-to checkbox on row
		// 1, the revised ship-to panel on row 2 spanning both columns, and a weighted filler on
		// row 3.
		pnlOverrides.setBorder(BorderFactory.createTitledBorder(getString("With_overides")));
		pnlOverrides.setMinimumSize(new Dimension(160, 194));
		pnlOverrides.setPreferredSize(new Dimension(160, 194));
		chkFreightTermsOverride.setText(getString("Override_Freight_Terms"));
		// The checkbox is bound to CheckFreightTermsOverride and the combo to FreightTermsOverride
		// as separate attributes. No listener in this class enables or disables the combo from the
		// checkbox.
		chkFreightTermsOverride.setName("xml:/RoutingGuideDetail@CheckFreightTermsOverride");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,0,5);
		pnlOverrides.add(chkFreightTermsOverride,gridBagConstraints1);

		// Freight terms come from the FreightTermss@FreightTerms master-data list, and the
		// FreightTerms attribute serves as both code and description. The bound value is tagged
		// Text-24.
		cmbFreightTermsOverride.setName("xml:/RoutingGuideDetail@FreightTermsOverride");
		cmbFreightTermsOverride.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/FreightTermss@FreightTerms");
		cmbFreightTermsOverride.putClientProperty("YFCXMLBinding.codeAttribute","FreightTerms");
		cmbFreightTermsOverride.putClientProperty("YFCXMLBinding.descriptionAttribute","FreightTerms");
		cmbFreightTermsOverride.putClientProperty("YFCXMLBinding.dataType","Text-24");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,0,5);
		pnlOverrides.add(cmbFreightTermsOverride,gridBagConstraints1);

		chkShipToOverride.setText(getString("Override_Ship_To"));
		chkShipToOverride.setName("xml:/RoutingGuideDetail@CheckShipToOverride");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,0,5);
		pnlOverrides.add(chkShipToOverride,gridBagConstraints1);

		// Three radio and lookup pairs fill rows 0 to 2 inside an etched border. Radios sit in
		// column 0 and lookups in column 1 with weightx 1.0, so only the lookups widen.
		pnlShipToOverride.setLayout(new GridBagLayout());

		pnlShipToOverride.setBorder(BorderFactory.createEtchedBorder());
		radRevisedShipToNode.setText(getString("Node"));
		// The three revised ship-to radios share the name RadioRevisedShipTo and the
		// REVISED_SHIP_TO group. Their radioValues are NODE, CONSOLIDATOR and STORE, so this group
		// is bound separately from ShipToSelector.
		radRevisedShipToNode.setName("xml:/RoutingGuideDetail@RadioRevisedShipTo");
		radRevisedShipToNode.putClientProperty("YFCXMLBinding.radioValue","NODE");
		radRevisedShipToNode.putClientProperty("YFCXMLBinding.radioGroup","REVISED_SHIP_TO");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(5,5,5,5);
		pnlShipToOverride.add(radRevisedShipToNode,gridBagConstraints1);

		// The properties are set in a different order from the ship-to lookups, but the values
		// come out the same as lkpRevisedShipToStore's. These are YCPPM088 search and YCPPM089
		// create ids, the ShipNodes list, dataType ShipNode, and OwnerKey mapped to
		// @OwnerOrganizationCode in both elements.
		lkpRevisedShipToNode.setCreateNewActionId("YCPPM088A01");
		lkpRevisedShipToNode.setSearchActionId("YCPPM088");
		lkpRevisedShipToNode.setUseGenericSearch(true);
		lkpRevisedShipToNode.setName("xml:/RoutingGuideDetail@RevisedShipToNode");
		lkpRevisedShipToNode.putClientProperty("YFCXMLBinding.codeAttribute","ShipnodeKey");
		lkpRevisedShipToNode.putClientProperty("YFCXMLBinding.descriptionAttribute","ShipnodeKey");
		lkpRevisedShipToNode.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/ShipNodes@ShipNode");
		lkpRevisedShipToNode.putClientProperty("YFCXMLBinding.dataType","ShipNode");
		lkpRevisedShipToNode.setDisableCreateNew(true);
		lkpRevisedShipToNode.setLookupSearchElement("<SearchElement> \n	<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n</SearchElement>");
		lkpRevisedShipToNode.setLookupCreateElement("<CreateElement> \n	<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n</CreateElement>");
		lkpRevisedShipToNode.setSearchFormId("YCPPM088");
		lkpRevisedShipToNode.setCreateNewFormId("YCPPM089");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(5,0,5,5);
		pnlShipToOverride.add(lkpRevisedShipToNode,gridBagConstraints1);

		radRevisedShipToConsolNode.setText(getString("Consolidator"));
		radRevisedShipToConsolNode.setName("xml:/RoutingGuideDetail@RadioRevisedShipTo");
		radRevisedShipToConsolNode.putClientProperty("YFCXMLBinding.radioValue","CONSOLIDATOR");
		radRevisedShipToConsolNode.putClientProperty("YFCXMLBinding.radioGroup","REVISED_SHIP_TO");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlShipToOverride.add(radRevisedShipToConsolNode,gridBagConstraints1);

		// The consolidator override lookup is configured identically to lkpRevisedShipToNode and
		// differs only in its binding path, RevisedShipToConsolNode.
		lkpRevisedShipToConsolNode.setCreateNewActionId("YCPPM088A01");
		lkpRevisedShipToConsolNode.setSearchActionId("YCPPM088");
		lkpRevisedShipToConsolNode.setUseGenericSearch(true);
		lkpRevisedShipToConsolNode.setName("xml:/RoutingGuideDetail@RevisedShipToConsolNode");
		lkpRevisedShipToConsolNode.putClientProperty("YFCXMLBinding.codeAttribute","ShipnodeKey");
		lkpRevisedShipToConsolNode.putClientProperty("YFCXMLBinding.descriptionAttribute","ShipnodeKey");
		lkpRevisedShipToConsolNode.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/ShipNodes@ShipNode");
		lkpRevisedShipToConsolNode.putClientProperty("YFCXMLBinding.dataType","ShipNode");
		lkpRevisedShipToConsolNode.setDisableCreateNew(true);
		lkpRevisedShipToConsolNode.setLookupSearchElement("<SearchElement> \n	<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n</SearchElement>");
		lkpRevisedShipToConsolNode.setLookupCreateElement("<CreateElement> \n	<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n</CreateElement>");
		lkpRevisedShipToConsolNode.setSearchFormId("YCPPM088");
		lkpRevisedShipToConsolNode.setCreateNewFormId("YCPPM089");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlShipToOverride.add(lkpRevisedShipToConsolNode,gridBagConstraints1);

		radRevisedShipToStore.setText(getString("Store_#"));
		radRevisedShipToStore.setName("xml:/RoutingGuideDetail@RadioRevisedShipTo");
		radRevisedShipToStore.putClientProperty("YFCXMLBinding.radioValue","STORE");
		radRevisedShipToStore.putClientProperty("YFCXMLBinding.radioGroup","REVISED_SHIP_TO");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0,5,5,5);
		pnlShipToOverride.add(radRevisedShipToStore,gridBagConstraints1);

		lkpRevisedShipToStore.setCreateNewActionId("YCPPM088A01");
		lkpRevisedShipToStore.setCreateNewFormId("YCPPM089");
		lkpRevisedShipToStore.setDisableCreateNew(true);
		lkpRevisedShipToStore.setLookupCreateElement("<CreateElement> \n	<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n</CreateElement>");
		lkpRevisedShipToStore.setLookupSearchElement("<SearchElement> \n	<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n</SearchElement>");
		lkpRevisedShipToStore.setName("xml:/RoutingGuideDetail@RevisedShipToStore");
		lkpRevisedShipToStore.putClientProperty("YFCXMLBinding.codeAttribute","ShipnodeKey");
		lkpRevisedShipToStore.putClientProperty("YFCXMLBinding.descriptionAttribute","ShipnodeKey");
		lkpRevisedShipToStore.putClientProperty("YFCXMLBinding.listName","xml:/RoutingGuideDetail/MasterData/ShipNodes@ShipNode");
		lkpRevisedShipToStore.putClientProperty("YFCXMLBinding.dataType","ShipNode");
		lkpRevisedShipToStore.setSearchActionId("YCPPM088");
		lkpRevisedShipToStore.setSearchFormId("YCPPM088");
		lkpRevisedShipToStore.setUseGenericSearch(true);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(0,0,5,5);
		pnlShipToOverride.add(lkpRevisedShipToStore,gridBagConstraints1);

		// The revised ship-to panel spans both columns of row 2 with a 3-pixel top gap. It fills
		// the width below the two override checkboxes.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(3,5,0,5);
		pnlOverrides.add(pnlShipToOverride,gridBagConstraints1);

		// The filler's weighty of 1.0 takes all vertical slack in the 194-pixel-tall overrides
		// panel. Rows 0 to 2 therefore stay packed at the top instead of spreading out.
		pnlOverridesFiller.setLayout(new GridBagLayout());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		pnlOverrides.add(pnlOverridesFiller,gridBagConstraints1);

		pnlInputCarrierFiller.setLayout(new GridBagLayout());

		// Default constraints use RELATIVE placement, which puts this panel in row 0 after column
		// 1. As an empty GridBagLayout panel with no border, its preferred size is zero, and with
		// no weight it takes no visible room.
		pnlOverrides.add(pnlInputCarrierFiller,new GridBagConstraints());

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0,5,0,0);
		pnlOutput.add(pnlOverrides,gridBagConstraints1);

		// pnlOutput is the only top-level section with weighty, so all extra height of the form
		// goes to the output row. If the five sections need 600 pixels of the 700, the output row
		// grows by about 100.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5,17,5,17);
		add(pnlOutput,gridBagConstraints1);

	}//GEN-END:initComponents

	/**
	 * Called by the anonymous listener on rbShipToNode. Code placed here runs on the event
	 * dispatch thread for each action event from that radio.
	 */
	private void rbShipToNodeActionPerformed(ActionEvent evt)//GEN-FIRST:event_rbShipToNodeActionPerformed
	{//GEN-HEADEREND:event_rbShipToNodeActionPerformed
	}//GEN-LAST:event_rbShipToNodeActionPerformed

	/**
	 * Called by the anonymous listener on rbShipToConsolNode, on the event dispatch thread, for
	 * each action event from that radio.
	 */
	private void rbShipToConsolNodeActionPerformed(ActionEvent evt)//GEN-FIRST:event_rbShipToConsolNodeActionPerformed
	{//GEN-HEADEREND:event_rbShipToConsolNodeActionPerformed
	}//GEN-LAST:event_rbShipToConsolNodeActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public JButton btnShipFromCityList;
    /**
     * All components are public fields, so code outside the class can reach them directly. Each is
     * null until init has run initComponents. The twelve JButton fields here are the list buttons
     * that init gives the modify icon.
     */
    public JButton btnShipFromCountryList;
    public JButton btnShipFromNodeList;
    public JButton btnShipFromStateList;
    public JButton btnShipFromZipList;
    public JButton btnShipToCityList;
    public JButton btnShipToConsolNodeList;
    public JButton btnShipToCountryList;
    public JButton btnShipToNodeList;
    public JButton btnShipToStateList;
    public JButton btnShipToStoreList;
    public JButton btnShipToZipList;
    /**
     * The two override checkboxes are bound to CheckFreightTermsOverride and CheckShipToOverride.
     */
    public JCheckBox chkFreightTermsOverride;
    public JCheckBox chkShipToOverride;
    /**
     * Twelve of these combos are query-type selectors sharing one master-data list.
     * cmbFreightTermsOverride is the only one reading freight terms.
     */
    public JComboBox cmbFreightTermsOverride;
    public JComboBox cmbShipFromCityQuery;
    public JComboBox cmbShipFromCountryQuery;
    public JComboBox cmbShipFromNodeQuery;
    public JComboBox cmbShipFromStateQuery;
    public JComboBox cmbShipFromZipQuery;
    public JComboBox cmbShipToCityQuery;
    public JComboBox cmbShipToConsolNodeQuery;
    public JComboBox cmbShipToCountryQuery;
    public JComboBox cmbShipToNodeQuery;
    public JComboBox cmbShipToStateQuery;
    public JComboBox cmbShipToStoreQuery;
    public JComboBox cmbShipToZipQuery;
    /**
     * jPanel1 and jPanel6 are filler panels with weightx 1.0. They take spare width in the ship-to
     * others row and the carrier service row.
     */
    public JPanel jPanel1;
    public JPanel jPanel6;
    /**
     * Each of these fifteen labels is also stored as the associatedLabel client property of the
     * field or lookup next to it.
     */
    public JLabel lblInputCarrierServiceCode;
    public JLabel lblMaxHandlingUnits;
    public JLabel lblMaxVolume;
    public JLabel lblMaxWeight;
    public JLabel lblMinHandlingUnits;
    public JLabel lblMinVolume;
    public JLabel lblMinWeight;
    public JLabel lblShipFromCity;
    public JLabel lblShipFromCountry;
    public JLabel lblShipFromState;
    public JLabel lblShipFromZip;
    public JLabel lblShipToCity;
    public JLabel lblShipToCountry;
    public JLabel lblShipToState;
    public JLabel lblShipToZip;
    /**
     * The eleven lookups are lkpInputCarrierServiceCode, lkpRegion, the country lookups and the
     * seven node, consolidator and store lookups. The seven share the ShipNodes list and YCPPM088
     * search.
     */
    public YCPLookupField lkpInputCarrierServiceCode;
    public YCPLookupField lkpRegion;
    public YCPLookupField lkpRevisedShipToConsolNode;
    public YCPLookupField lkpRevisedShipToNode;
    public YCPLookupField lkpRevisedShipToStore;
    public YCPLookupField lkpShipFromCountry;
    public YCPLookupField lkpShipFromNode;
    public YCPLookupField lkpShipToConsolNode;
    public YCPLookupField lkpShipToCountry;
    public YCPLookupField lkpShipToNode;
    public YCPLookupField lkpShipToStore;
    /**
     * Panels named Filler or jPanel hold no children and exist only to absorb spare space. The
     * others group sections of the form for layout and borders.
     */
    public JPanel pnlFiller2;
    public JPanel pnlFiller6;
    public JPanel pnlHandlingUnits;
    public JPanel pnlInputCarrierFiller;
    public JPanel pnlInputCarrierService;
    public JPanel pnlOutput;
    public JPanel pnlOverrides;
    public JPanel pnlOverridesFiller;
    public JPanel pnlShipFrom;
    public JPanel pnlShipFromNode;
    public JPanel pnlShipFromNodeValue;
    public JPanel pnlShipFromOthers;
    public JPanel pnlShipFromOthersValue;
    public JPanel pnlShipTo;
    public JPanel pnlShipToConsolNode;
    public JPanel pnlShipToConsolNodeValue;
    public JPanel pnlShipToNode;
    public JPanel pnlShipToNodeValue;
    public JPanel pnlShipToOthers;
    public JPanel pnlShipToOthersValue;
    public JPanel pnlShipToOverride;
    public JPanel pnlShipToRegion;
    public JPanel pnlShipToRegionValue;
    public JPanel pnlShipToStore;
    public JPanel pnlShipToStoreValue;
    public JPanel pnlShipVia;
    public JPanel pnlShipmentSize;
    public JPanel pnlVolume;
    public JPanel pnlWeight;
    /**
     * Ten radios in three binding groups: two for SHIP_FROM, five for SHIP_TO and three for
     * REVISED_SHIP_TO.
     */
    public JRadioButton radRevisedShipToConsolNode;
    public JRadioButton radRevisedShipToNode;
    public JRadioButton radRevisedShipToStore;
    public JRadioButton rbShipFromNode;
    public JRadioButton rbShipFromOthers;
    public JRadioButton rbShipToConsolNode;
    public JRadioButton rbShipToNode;
    public JRadioButton rbShipToOthers;
    public JRadioButton rbShipToRegion;
    public JRadioButton rbShipToStore;
    /**
     * Of the 28 text fields, sixteen are read-only: the twelve list fields and the four UOM
     * fields. The other twelve take typed values for ranges, state, zip and city.
     */
    public JTextField txtMaxHandlingUnits;
    public JTextField txtMaxVolume;
    public JTextField txtMaxVolumeUom;
    public JTextField txtMaxWeight;
    public JTextField txtMaxWeightUom;
    public JTextField txtMinHandlingUnits;
    public JTextField txtMinVolume;
    public JTextField txtMinVolumeUom;
    public JTextField txtMinWeight;
    public JTextField txtMinWeightUom;
    public JTextField txtShipFromCity;
    public JTextField txtShipFromCityList;
    public JTextField txtShipFromCountryList;
    public JTextField txtShipFromNodeList;
    public JTextField txtShipFromState;
    public JTextField txtShipFromStateList;
    public JTextField txtShipFromZip;
    public JTextField txtShipFromZipList;
    public JTextField txtShipToCity;
    public JTextField txtShipToCityList;
    public JTextField txtShipToConsolNodeList;
    public JTextField txtShipToCountryList;
    public JTextField txtShipToNodeList;
    public JTextField txtShipToState;
    public JTextField txtShipToStateList;
    public JTextField txtShipToStoreList;
    public JTextField txtShipToZip;
    public JTextField txtShipToZipList;
    // End of variables declaration//GEN-END:variables

}
