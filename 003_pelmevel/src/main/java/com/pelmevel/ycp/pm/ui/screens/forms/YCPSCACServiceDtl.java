/*
 * Builds a Swing form for one carrier service record, in which each input is named by an XML path
 * of the form xml:/ScacAndService/@Attribute and tagged with YFCXMLBinding client properties. The
 * constructor creates nothing. init first builds and lays out every component through
 * initComponents, and only then passes the data to the YFCPanel base. The layout nests grid-bag
 * panels inside a main panel that has a filler below it. Those panels are a labelled grid with
 * three lookups, a row of checkboxes, an address-type row and a bordered integration block. Every
 * component is a public field, so each can be reached from outside once init has run.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Holds every form component as a public field. Each one stays null until init runs, because the
 * constructor creates none of them.
 */
public class YCPSCACServiceDtl extends YFCPanel {

  public JLabel lblAddressType;
  public JCheckBox chkCanShipHazmat;
  public JLabel lblDistancePerDay;
  public JLabel lblElecCode;
  public JCheckBox chkHasFreezer;
  public JLabel lblHostCode;
  public JCheckBox chkIntegrateWithCarrierSystemForReturnShipLabel;
  public JCheckBox chkIsAir;

  public JComboBox cmbAddressType;

  public JPanel pnlAddTypeFiller;
  public JPanel pnlAddressType;
  public JPanel pnlCarrSrvcDtl;
  public JPanel pnlCarrSrvcDtlFiller;
  public JPanel pnlChkbox;
  public JPanel pnlIntgLvl;
  public JPanel pnlMain;

  /**
   * Both radio buttons are named for the same IsShipmentLevelIntgReqd attribute and differ only in
   * the radioValue client property: N on the package-level button and Y on the shipment-level one.
   */
  public JRadioButton radPackageLvlIntg;
  public JRadioButton radShipmentLvlIntg;

  public JTextField txtDistancePerDay;
  public JTextField txtElecCode;
  public JTextField txtHostCode;

  public JTextField txtSCACAndService;
  public JTextField txtSrvcDesc;
  public JTextField txtTransitDays;

  public JLabel lblSCACAndService;

  public JLabel lblShipMode;

  public JLabel lblSrvcCode;
  public JLabel lblSrvcDesc;

  public JLabel lblTransitDays;

  /**
   * The service code and ship mode lookups each fill a whole value row. The distance unit lookup
   * shares row 7 with the distance text field.
   */
  public YCPLookupField lkpDistanceUOM;
  public YCPLookupField lkpShipMode;

  public YCPLookupField lkpSrvcCode;

  /**
   * Leaves the panel empty; callers must call init before reading any component field.
   */
  public YCPSCACServiceDtl() {
    super();
  }

  /** {@inheritDoc} */
  @Override
  public void init(Object data) {
    // Components are built before super.init, so the base class receives the data while every
    // public field is already created and attached. Swapping the two calls would hand over the
    // data while all the fields are still null.
    initComponents();
    super.init(data);
  }

  /**
   * Creates all components, then configures and places them row by row in pnlCarrSrvcDtl, nests
   * the sub-panels, and finally adds pnlMain to this panel. Each placement starts from a new
   * GridBagConstraints. Because of that, gridwidth, weights or insets set for one component never
   * carry over to the next.
   */
  private void initComponents() {

    pnlMain = new JPanel();
    pnlCarrSrvcDtl = new JPanel();
    lblSrvcCode = new JLabel();
    lkpSrvcCode = new YCPLookupField();
    lblSCACAndService = new JLabel();
    txtSCACAndService = new JTextField();
    lblSrvcDesc = new JLabel();
    txtSrvcDesc = new JTextField();
    lblElecCode = new JLabel();
    txtElecCode = new JTextField();
    lblHostCode = new JLabel();
    txtHostCode = new JTextField();
    lblShipMode = new JLabel();
    lkpShipMode = new YCPLookupField();
    lblTransitDays = new JLabel();
    txtTransitDays = new JTextField();
    lblDistancePerDay = new JLabel();
    txtDistancePerDay = new JTextField();
    lkpDistanceUOM = new YCPLookupField();
    pnlChkbox = new JPanel();
    chkCanShipHazmat = new JCheckBox();
    chkIsAir = new JCheckBox();
    chkHasFreezer = new JCheckBox();
    pnlIntgLvl = new JPanel();
    radPackageLvlIntg = new JRadioButton();
    radShipmentLvlIntg = new JRadioButton();
    chkIntegrateWithCarrierSystemForReturnShipLabel = new JCheckBox();
    pnlAddressType = new JPanel();
    lblAddressType = new JLabel();
    cmbAddressType = new JComboBox();
    pnlAddTypeFiller = new JPanel();
    pnlCarrSrvcDtlFiller = new JPanel();

    GridBagConstraints gridBagConstraints;

    setLayout(new GridBagLayout());
    // This panel asks for at least 500 by 420 pixels and prefers 500 by 550, while pnlMain and
    // pnlCarrSrvcDtl ask for 500 by 350.
    setMinimumSize(new Dimension(500, 420));
    setPreferredSize(new Dimension(500, 550));

    pnlMain.setLayout(new GridBagLayout());

    pnlMain.setMinimumSize(new Dimension(500, 350));
    pnlMain.setPreferredSize(new Dimension(500, 350));
    pnlCarrSrvcDtl.setLayout(new GridBagLayout());

    pnlCarrSrvcDtl.setMinimumSize(new Dimension(500, 350));
    pnlCarrSrvcDtl.setPreferredSize(new Dimension(500, 350));
    // Label text comes from getString with a resource key, never a literal. Every label, checkbox
    // and radio button below does the same.
    lblSrvcCode.setText(getString("Carrier_Service"));

    // Labels go in column 0 with no weight, so that column is as wide as the widest label and any
    // extra width goes to the value columns. gridx and gridy stay RELATIVE here, which puts this
    // first component at row 0, column 0. Insets read top, left, bottom, right, and value fields
    // get no left inset, so the label's 5 px right inset is the only gap between a label and its
    // value.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlCarrSrvcDtl.add(lblSrvcCode, gridBagConstraints);

    lkpSrvcCode.setCreateNewActionId("YCPPM200A01");
    lkpSrvcCode.setCreateNewFormId("YCPPM201");
    // Makes the lookup a Swing focus cycle root, so Tab traversal inside it cycles among its own
    // child components. Neither of the other lookups sets this.
    lkpSrvcCode.setFocusCycleRoot(true);
    // The create element passes the dynamic attribute OrganizationCode with the text @ScacKey. The
    // search element below uses the name CallingOrganizationCode with the same text. The ship mode
    // and distance unit lookups repeat this pairing.
    lkpSrvcCode
        .setLookupCreateElement("<CreateElement>\n" + "	<DynamicAttributes OrganizationCode=\"@ScacKey\"/>\n"
            + "</CreateElement>\n");
    lkpSrvcCode
        .setLookupSearchElement("<SearchElement>\n" + "	<DynamicAttributes CallingOrganizationCode=\"@ScacKey\"/>\n"
            + "</SearchElement>\n");
    // The name is the XML path this lookup maps to, attribute CarrierServiceKey of ScacAndService.
    // The properties that follow point it at the CarrierService list under
    // MasterData/CarrierServices and name the attributes that hold each entry's code and
    // description.
    lkpSrvcCode.setName("xml:/ScacAndService/@CarrierServiceKey");
    lkpSrvcCode.putClientProperty("YFCXMLBinding.codeAttribute", "CarrierServiceKey");
    lkpSrvcCode.putClientProperty("YFCXMLBinding.listName",
        "xml:/ScacAndService/MasterData/CarrierServices/@CarrierService");
    lkpSrvcCode.putClientProperty("YFCXMLBinding.descriptionAttribute", "CarrierServiceDesc");
    lkpSrvcCode.putClientProperty("YFCXMLBinding.dataType", "Text-100");
    lkpSrvcCode.putClientProperty("YFCXMLBinding.associatedLabel", lblSrvcCode);
    // This lookup, txtSCACAndService and txtSrvcDesc are the only components given isMandatory
    // true.
    lkpSrvcCode.putClientProperty("YFCXMLBinding.isMandatory", "true");

    lkpSrvcCode.setSearchActionId("YCPPM200");
    lkpSrvcCode.setSearchFormId("YCPPM200");
    lkpSrvcCode.setUseGenericSearch(true);
    // gridwidth 2 lets the value span columns 1 and 2, so it lines up with row 7, where the
    // distance field and the unit lookup take those two columns separately. weightx 1.0 gives the
    // value cells the spare width.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
    pnlCarrSrvcDtl.add(lkpSrvcCode, gridBagConstraints);

    lblSCACAndService.setText(getString("SCAC_And_Service"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlCarrSrvcDtl.add(lblSCACAndService, gridBagConstraints);

    txtSCACAndService.setName("xml:/ScacAndService/@ScacAndService");
    txtSCACAndService.putClientProperty("YFCXMLBinding.dataType", "Text-40");
    txtSCACAndService.putClientProperty("YFCXMLBinding.isMandatory", "true");

    txtSCACAndService.putClientProperty("YFCXMLBinding.associatedLabel", lblSCACAndService);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
    pnlCarrSrvcDtl.add(txtSCACAndService, gridBagConstraints);

    lblSrvcDesc.setText(getString("Service_Description"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlCarrSrvcDtl.add(lblSrvcDesc, gridBagConstraints);

    // Text fields carry a length-style dataType such as Text-100, Text-15 or Text-20 and a
    // textFormat of String, and nothing in this class checks them itself.
    txtSrvcDesc.putClientProperty("YFCXMLBinding.isMandatory", "true");
    txtSrvcDesc.putClientProperty("YFCXMLBinding.associatedLabel", lblSrvcDesc);
    txtSrvcDesc.putClientProperty("YFCXMLBinding.textFormat", "String");

    txtSrvcDesc.setName("xml:/ScacAndService/@ScacAndServiceDesc");
    txtSrvcDesc.putClientProperty("YFCXMLBinding.dataType", "Text-100");

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
    pnlCarrSrvcDtl.add(txtSrvcDesc, gridBagConstraints);

    lblElecCode.setText(getString("Electronic_Code"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlCarrSrvcDtl.add(lblElecCode, gridBagConstraints);

    // The electronic and host codes are set explicitly to isMandatory false, unlike the three
    // fields above them.
    txtElecCode.putClientProperty("YFCXMLBinding.isMandatory", "false");
    txtElecCode.putClientProperty("YFCXMLBinding.associatedLabel", lblElecCode);
    txtElecCode.putClientProperty("YFCXMLBinding.textFormat", "String");
    txtElecCode.setName("xml:/ScacAndService/@ElectronicCode");
    txtElecCode.putClientProperty("YFCXMLBinding.dataType", "Text-15");

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
    pnlCarrSrvcDtl.add(txtElecCode, gridBagConstraints);

    lblHostCode.setText(getString("Host_Code"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlCarrSrvcDtl.add(lblHostCode, gridBagConstraints);

    txtHostCode.putClientProperty("YFCXMLBinding.isMandatory", "false");
    txtHostCode.putClientProperty("YFCXMLBinding.associatedLabel", lblHostCode);
    txtHostCode.putClientProperty("YFCXMLBinding.textFormat", "String");
    txtHostCode.setName("xml:/ScacAndService/@HostCode");
    txtHostCode.putClientProperty("YFCXMLBinding.dataType", "Text-20");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
    pnlCarrSrvcDtl.add(txtHostCode, gridBagConstraints);

    lblShipMode.setText(getString("Extended_Ship_Mode"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlCarrSrvcDtl.add(lblShipMode, gridBagConstraints);

    // Create-new ids are set and then disabled with setDisableCreateNew(true). The distance unit
    // lookup also disables it, while the service lookup leaves create-new enabled.
    lkpShipMode.setCreateNewActionId("YCPPM051A01");
    lkpShipMode.setCreateNewFormId("YCPPM048");
    lkpShipMode.setDisableCreateNew(true);
    // Static attributes fix CodeType to SHIPMENT_MODE and the same four Y/N flags in both the
    // create and the search element, so only the organization attribute differs between the two.
    lkpShipMode
        .setLookupCreateElement("<CreateElement>\n        <StaticAttributes CodeType=\"SHIPMENT_MODE\" MeantForEnterprise=\"Y\" MeantForSupplier=\"N\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n"
            + "	<DynamicAttributes OrganizationCode=\"@ScacKey\"/>\n" + "</CreateElement>\n");
    lkpShipMode
        .setLookupSearchElement("<SearchElement>\n        <StaticAttributes CodeType=\"SHIPMENT_MODE\" MeantForEnterprise=\"Y\" MeantForSupplier=\"N\" MeantForInternal=\"Y\" SystemDefinedCode=\"N\"/>\n"
            + "	<DynamicAttributes CallingOrganizationCode=\"@ScacKey\"/>\n" + "</SearchElement>\n");
    lkpShipMode.setName("xml:/ScacAndService/@ShipMode");
    lkpShipMode.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
    lkpShipMode.putClientProperty("YFCXMLBinding.listName", "xml:/ScacAndService/MasterData/ShipmentModes/@CommonCode");
    lkpShipMode.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
    lkpShipMode.putClientProperty("YFCXMLBinding.dataType", "ShipMode");
    lkpShipMode.putClientProperty("YFCXMLBinding.associatedLabel", lblShipMode);
    lkpShipMode.setSearchActionId("YCPPM051");
    lkpShipMode.setSearchFormId("YCPPM051");
    lkpShipMode.setUseGenericSearch(true);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
    pnlCarrSrvcDtl.add(lkpShipMode, gridBagConstraints);

    lblTransitDays.setText(getString("Fixed_Transit_Days"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlCarrSrvcDtl.add(lblTransitDays, gridBagConstraints);

    // Fixed transit days and distance per day have no isMandatory property. They use the data
    // types NumberOfDays and Distance rather than a Text length.
    txtTransitDays.setName("xml:/ScacAndService/@FixedTransitDays");
    txtTransitDays.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
    txtTransitDays.putClientProperty("YFCXMLBinding.associatedLabel", lblTransitDays);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 0, 5);
    pnlCarrSrvcDtl.add(txtTransitDays, gridBagConstraints);

    lblDistancePerDay.setText(getString("Distance_Per_Day"));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    // Row 7 is the last row of the label grid, so its label and both value cells get a 5 px bottom
    // inset that the rows above lack.
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    pnlCarrSrvcDtl.add(lblDistancePerDay, gridBagConstraints);

    txtDistancePerDay.setName("xml:/ScacAndService/@DistancePerDay");
    txtDistancePerDay.putClientProperty("YFCXMLBinding.dataType", "Distance");
    txtDistancePerDay.putClientProperty("YFCXMLBinding.associatedLabel", lblDistancePerDay);

    // No gridwidth is set here, so the distance field takes only column 1 and leaves column 2 for
    // the unit lookup. Both carry weightx 1.0, which gives columns 1 and 2 equal weight, so spare
    // width splits evenly: with 100 spare pixels each column grows by about 50.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    pnlCarrSrvcDtl.add(txtDistancePerDay, gridBagConstraints);

    lkpDistanceUOM.setDisableCreateNew(true);
    lkpDistanceUOM
        .setLookupCreateElement("<CreateElement>\n        <StaticAttributes UomType=\"DISTANCE\" />\n"
            + "	<DynamicAttributes OrganizationCode=\"@ScacKey\"/>\n" + "</CreateElement>\n");
    lkpDistanceUOM
        .setLookupSearchElement("<SearchElement>\n        <StaticAttributes UomType=\"DISTANCE\" />\n"
            + "	<DynamicAttributes CallingOrganizationCode=\"@ScacKey\"/>\n" + "</SearchElement>\n");
    lkpDistanceUOM.setName("xml:/ScacAndService/@DistanceUOM");
    lkpDistanceUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
    lkpDistanceUOM.putClientProperty("YFCXMLBinding.listName", "xml:/ScacAndService/MasterData/DistanceUoms/@Uom");
    lkpDistanceUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");
    lkpDistanceUOM.putClientProperty("YFCXMLBinding.dataType", "UOM");
    // The unit lookup also names lblDistancePerDay as its associated label, so both controls in
    // row 7 refer to one label.
    lkpDistanceUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblDistancePerDay);
    lkpDistanceUOM.setSearchActionId("YCPPM511");
    lkpDistanceUOM.setSearchFormId("YCPPM511");
    lkpDistanceUOM.setUseGenericSearch(true);
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 0, 5, 5);
    pnlCarrSrvcDtl.add(lkpDistanceUOM, gridBagConstraints);

    pnlChkbox.setLayout(new GridBagLayout());

    chkCanShipHazmat.setText(getString("Allow_Shipping_Of_Hazardous_Materials"));
    chkCanShipHazmat.setHorizontalTextPosition(SwingConstants.RIGHT);

    chkCanShipHazmat.setName("xml:/ScacAndService/@CanShipHazmat");
    // Each checkbox has weightx 1.0 and a WEST anchor, so the three share the row equally and each
    // sits at the left of its own cell. Only the second and third get a 5 px left inset to
    // separate them.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    pnlChkbox.add(chkCanShipHazmat, gridBagConstraints);

    chkIsAir.setText(getString("Ship_By_Air"));
    chkIsAir.setName("xml:/ScacAndService/@IsAir");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 0, 0);
    pnlChkbox.add(chkIsAir, gridBagConstraints);

    chkHasFreezer.setText(getString("Has_Freezer"));
    chkHasFreezer.setName("xml:/ScacAndService/@HasFreezer");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 0, 0);
    pnlChkbox.add(chkHasFreezer, gridBagConstraints);

    // The checkbox panel spans all three grid columns in row 8 and has no top or bottom inset.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 5, 0, 5);
    pnlCarrSrvcDtl.add(pnlChkbox, gridBagConstraints);

    pnlIntgLvl.setLayout(new GridBagLayout());

    // The etched border frames the integration block. The 132 by 80 preferred size is only a
    // request; because the block is added with fill BOTH across three columns, its width follows
    // the grid.
    pnlIntgLvl.setBorder(new EtchedBorder());
    pnlIntgLvl.setPreferredSize(new Dimension(132, 80));
    // This button carries radioValue N within radioGroup InternationalShipping, and the next
    // button carries Y in the same group under the same attribute name.
    radPackageLvlIntg.putClientProperty("YFCXMLBinding.radioValue", "N");
    radPackageLvlIntg.putClientProperty("YFCXMLBinding.radioGroup", "InternationalShipping");
    radPackageLvlIntg.setText(getString("Package_Level_Integration"));
    radPackageLvlIntg.setName("xml:/ScacAndService/@IsShipmentLevelIntgReqd");
    radPackageLvlIntg.putClientProperty("YFCXMLBinding.radioValue", "N");
    radPackageLvlIntg.putClientProperty("YFCXMLBinding.radioGroup", "InternationalShipping");

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlIntgLvl.add(radPackageLvlIntg, gridBagConstraints);

    radShipmentLvlIntg.putClientProperty("YFCXMLBinding.radioValue", "Y");
    radShipmentLvlIntg.putClientProperty("YFCXMLBinding.radioGroup", "InternationalShipping");
    radShipmentLvlIntg.setText(getString("Shipment_Level_Integration"));
    radShipmentLvlIntg.setName("xml:/ScacAndService/@IsShipmentLevelIntgReqd");
    radShipmentLvlIntg.putClientProperty("YFCXMLBinding.radioValue", "Y");
    radShipmentLvlIntg.putClientProperty("YFCXMLBinding.radioGroup", "InternationalShipping");

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlIntgLvl.add(radShipmentLvlIntg, gridBagConstraints);

    // The return-label checkbox is the third row inside the bordered block, and its 5 px bottom
    // inset keeps it off the border.
    chkIntegrateWithCarrierSystemForReturnShipLabel
        .setText(getString("Supports_Integration_for_Return_Shipping_Label"));
    chkIntegrateWithCarrierSystemForReturnShipLabel.setName("xml:/ScacAndService/@SupportsIntgForRetLabel");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    pnlIntgLvl.add(chkIntegrateWithCarrierSystemForReturnShipLabel, gridBagConstraints);

    // The integration block goes at gridy 10, below the address-type panel at gridy 9 even though
    // that panel is added later. On screen the order is label grid, checkboxes, address type, then
    // this block.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    pnlCarrSrvcDtl.add(pnlIntgLvl, gridBagConstraints);

    pnlAddressType.setLayout(new GridBagLayout());

    lblAddressType.setHorizontalAlignment(SwingConstants.LEFT);
    lblAddressType.setText(getString("Restrict_Shipping_To_Address_Of_Type"));
    gridBagConstraints = new GridBagConstraints();
    // Label, combo and filler all leave gridx and gridy RELATIVE, so they sit left to right in one
    // row. The label and the combo are anchored NORTHWEST.
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    pnlAddressType.add(lblAddressType, gridBagConstraints);

    // The combo takes its entries from the address-type list under MasterData. Each entry supplies
    // its code from CodeValue and its shown text from CodeShortDescription, and the combo is
    // marked not mandatory.
    cmbAddressType.setName("xml:/ScacAndService/@AddressDeliveryType");
    cmbAddressType.putClientProperty("YFCXMLBinding.listName",
        "xml:/ScacAndService/MasterData/AddressTypes@CommonCode");
    cmbAddressType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
    cmbAddressType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
    cmbAddressType.putClientProperty("YFCXMLBinding.associatedLabel", lblAddressType);
    cmbAddressType.putClientProperty("YFCXMLBinding.dataType","Text-24");
    cmbAddressType.putClientProperty("YFCXMLBinding.isMandatory","false");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    pnlAddressType.add(cmbAddressType, gridBagConstraints);

    // The filler takes all spare width of the address row with weightx 1.0, so the label and combo
    // stay packed at the left at their preferred widths.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    pnlAddressType.add(pnlAddTypeFiller, gridBagConstraints);

    // The address-type panel spans all three columns in row 9 with fill BOTH but no weight of its
    // own, so its width comes from the wider rows around it.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    pnlCarrSrvcDtl.add(pnlAddressType, gridBagConstraints);

    // The detail panel has no vertical weight, so it keeps its own height at the top of pnlMain.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    pnlMain.add(pnlCarrSrvcDtl, gridBagConstraints);

    // The filler below the details has weighty 1.0, so all spare height in pnlMain goes to it and
    // the detail grid stays pinned to the top.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    pnlMain.add(pnlCarrSrvcDtlFiller, gridBagConstraints);

    // pnlMain fills this panel but leaves margins of 17 px left and right and 5 px top and bottom.
    // That gives it 34 px less width and 10 px less height than this panel.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 17, 5, 17);
    add(pnlMain, gridBagConstraints);
  }

}
