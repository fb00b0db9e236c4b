/*
 * Builds a carrier service detail form. Each input widget is named with an
 * "xml:/CarrierService..." path and tagged with "YFCXMLBinding.*" client properties. These give
 * its data type, mandatory flag and associated label, and for the two lookups also the code,
 * description and master-data list attributes. Nothing is built until init runs: init first calls
 * initComponents to create and lay out every widget, and only then hands control to the inherited
 * init. The widgets sit in a bordered grid panel stacked above a second panel, and all are kept in
 * public fields so other code can reach them after init.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Panel subclass whose constructor does nothing, so every field below stays null until init is
 * called.
 */
public class YCPCarrierServicesDtl extends YFCPanel {

    /**
     * Creates new form YCPCarrierServicesDtl
     */
    public YCPCarrierServicesDtl() {
    }


    /**
     * Builds the components before calling the inherited init, so every field is already created,
     * named and carrying its binding properties when super.init runs; with the order swapped, the
     * fields would still be null during that call.
     */
    @Override
    public void init(Object initObject) {
        initComponents();
        super.init(initObject);
    }


    /**
     * This method is called from init to build and lay out the form.
     */
    private void initComponents() {
        // All components are created before any is configured, because later steps refer to
        // widgets set up further down; for example, txtMaxTransitDays names lblMaxTransitDays as
        // its associated label before that label gets its text.
        pnlCarrierServices       = new JPanel();
        lblCarrierServiceCode    = new JLabel();
        txtCarrierServiceCode    = new JTextField();
        lblCarrierServiceDescription = new JLabel();
        txtCarrierServiceDescription = new JTextField();
        lblTransitDays           = new JLabel();
        txtTransitDays           = new JTextField();
        lblDistancePerDay        = new JLabel();
        txtDistancePerDay        = new JTextField();
        lkpDistanceUOM           = new YCPLookupField();
        lblCarrierType           = new JLabel();
        lkpCarrierType           = new YCPLookupField();
        txtMaxTransitDays        = new JTextField();
        lblMaxTransitDays        = new JLabel();
        chkUsedForOrdering       = new JCheckBox();
        txtMaxNonTransitDays     = new JTextField();
        lblMaxNonTransitDaysPrefix = new JLabel();
        lblMaxNonTransitDaysSuffix = new JLabel();
        pnlDeliverySchedule      = new JPanel();

        // The outer grid holds only two children: the carrier panel at the default position and
        // the second panel at row 1 beneath it.
        setLayout(new GridBagLayout());

        // Minimum and preferred size match, so the form asks for 475 by 560 pixels; the two
        // stacked panels request 235 plus 225 in height, plus 5-pixel insets above and below each,
        // 480 in total.
        setMinimumSize(new Dimension(475, 560));
        setPreferredSize(new Dimension(475, 560));
        pnlCarrierServices.setLayout(new GridBagLayout());

        // Etched border around the inner grid. For rows 0 to 5, columns 0–1 carry labels and
        // columns 2–3 carry inputs; row 6 holds the checkbox and row 7 a three-part line.
        pnlCarrierServices.setBorder(new EtchedBorder());
        pnlCarrierServices.setMinimumSize(new Dimension(142, 235));
        pnlCarrierServices.setPreferredSize(new Dimension(142, 235));
        lblCarrierServiceCode.setText(getString("Carrier_Service_Code"));
        // Row 0 leaves gridx and gridy at their RELATIVE defaults, so the label lands at column 0
        // spanning two columns and the next component added continues on the same row at column 2.
        // Labels in rows 0 and 1 have weightx 0.1 against 1.0 for the inputs, so extra width goes
        // mainly to the input columns; labels use a zero right inset, inputs 5.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints1.weightx = 0.1;
        pnlCarrierServices.add(lblCarrierServiceCode, gridBagConstraints1);

        // The code field is the only widget here flagged mandatory; its dataType "Text-40" and the
        // associatedLabel link pair it with the label just added.
        txtCarrierServiceCode.setName("xml:/CarrierService@CarrierServiceCode");
        txtCarrierServiceCode.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        txtCarrierServiceCode.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtCarrierServiceCode.putClientProperty("YFCXMLBinding.associatedLabel", lblCarrierServiceCode);
        // A fresh constraints object per add keeps settings from the previous component, such as
        // weightx or gridwidth, from carrying over to the next one.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlCarrierServices.add(txtCarrierServiceCode, gridBagConstraints1);

        lblCarrierServiceDescription.setText(getString("Carrier_Service_Description"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints1.weightx = 0.1;
        pnlCarrierServices.add(lblCarrierServiceDescription, gridBagConstraints1);

        // The description field sets only a dataType of "Text-100" and, unlike the other inputs,
        // names no associated label.
        txtCarrierServiceDescription.setName("xml:/CarrierService@CarrierServiceDesc");
        txtCarrierServiceDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints1.weightx = 1.0;
        pnlCarrierServices.add(txtCarrierServiceDescription, gridBagConstraints1);

        lblTransitDays.setText(getString("Minimum_Transit_Days"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        pnlCarrierServices.add(lblTransitDays, gridBagConstraints1);

        // Minimum transit days, maximum transit days and the non-transit day count all use the
        // "NumberOfDays" data type.
        txtTransitDays.setName("xml:/CarrierService/@FixedTransitDays");
        txtTransitDays.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtTransitDays.putClientProperty("YFCXMLBinding.associatedLabel", lblTransitDays);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints1.weightx = 1.0;
        pnlCarrierServices.add(txtTransitDays, gridBagConstraints1);

        lblDistancePerDay.setText(getString("Distance_Per_Day"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        pnlCarrierServices.add(lblDistancePerDay, gridBagConstraints1);

        txtDistancePerDay.setName("xml:/CarrierService/@DistancePerDay");
        txtDistancePerDay.putClientProperty("YFCXMLBinding.dataType", "Distance");
        txtDistancePerDay.putClientProperty("YFCXMLBinding.associatedLabel", lblDistancePerDay);
        // Row 3 splits the input area: the distance value takes column 2 alone, with no right
        // inset, and the unit lookup takes column 3, so the number and its unit sit side by side.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints1.weightx = 1.0;
        pnlCarrierServices.add(txtDistancePerDay, gridBagConstraints1);

        // Creating new units is switched off, and both the create and search elements fix the
        // static attribute UomType="DISTANCE", so this lookup works with distance units only.
        lkpDistanceUOM.setDisableCreateNew(true);
        lkpDistanceUOM.setLookupCreateElement(
                "<CreateElement>\n" +
                "        <StaticAttributes UomType=\"DISTANCE\" />\n" +
                "</CreateElement>\n" );
        lkpDistanceUOM.setLookupSearchElement(
                "<SearchElement>\n" +
                "        <StaticAttributes UomType=\"DISTANCE\" />\n" +
                "</SearchElement>\n" );
        // The lookup binds the selected unit's Uom code to DistanceUOM, reads its choices from the
        // DistanceUoms list under MasterData in the same document, and shows UomDescription as
        // text. It shares lblDistancePerDay with the value field and is explicitly marked not
        // mandatory.
        lkpDistanceUOM.setName("xml:/CarrierService/@DistanceUOM");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.listName", "xml:/CarrierService/MasterData/DistanceUoms/@Uom");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.dataType", "UOM");
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblDistancePerDay);
        lkpDistanceUOM.putClientProperty("YFCXMLBinding.isMandatory", "false");
        lkpDistanceUOM.setSearchActionId("YCPPM511");
        lkpDistanceUOM.setSearchFormId("YCPPM511");
        lkpDistanceUOM.setUseGenericSearch(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints1.weightx = 1.0;
        pnlCarrierServices.add(lkpDistanceUOM, gridBagConstraints1);

        lblCarrierType.setText(getString("Carrier_Type"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        pnlCarrierServices.add(lblCarrierType, gridBagConstraints1);

        lkpCarrierType.setCreateNewActionId("YCPPM051A01");
        lkpCarrierType.setCreateNewFormId("YCPPM048");
        lkpCarrierType.setDisableCreateNew(true);
        // The search element fixes CodeType="SHIPMENT_MODE". The binding stores the chosen
        // CodeValue in CarrierType, draws its choices from the ShipmentModes CommonCode list under
        // MasterData, and displays CodeShortDescription.
        lkpCarrierType.setLookupSearchElement(
                "<SearchElement>\n" +
                "        <StaticAttributes CodeType=\"SHIPMENT_MODE\"/>\n" +
                "</SearchElement>\n" );
        lkpCarrierType.setName("xml:/CarrierService/@CarrierType");
        lkpCarrierType.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        lkpCarrierType.putClientProperty("YFCXMLBinding.listName", "xml:/CarrierService/MasterData/ShipmentModes/@CommonCode");
        lkpCarrierType.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
        lkpCarrierType.putClientProperty("YFCXMLBinding.dataType", "ShipMode");
        lkpCarrierType.putClientProperty("YFCXMLBinding.associatedLabel", lblCarrierType);
        lkpCarrierType.setSearchActionId("YCPPM051");
        lkpCarrierType.setSearchFormId("YCPPM051");
        lkpCarrierType.setUseGenericSearch(true);
        // The carrier type lookup spans both input columns of row 5 with weightx 1.0 but, unlike
        // the text fields in the same columns, has no right inset.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        gridBagConstraints1.weightx = 1.0;
        pnlCarrierServices.add(lkpCarrierType, gridBagConstraints1);

        // Row 4 is added before its label; since both set gridx and gridy explicitly, the order of
        // adding does not affect placement. This puts maximum transit days directly below the
        // minimum days row.
        txtMaxTransitDays.setName("xml:/CarrierService/@MaximumTransitDays");
        txtMaxTransitDays.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtMaxTransitDays.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxTransitDays);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlCarrierServices.add(txtMaxTransitDays, gridBagConstraints1);

        lblMaxTransitDays.setText(getString("Maximum_Transit_Days"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        pnlCarrierServices.add(lblMaxTransitDays, gridBagConstraints1);

        // The checkbox spans all four columns of row 6 and is bound to UsedForOrdering without a
        // dataType property.
        chkUsedForOrdering.setText(getString("Used_For_Ordering"));
        chkUsedForOrdering.setName("xml:/CarrierService/@UsedForOrdering");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
        pnlCarrierServices.add(chkUsedForOrdering, gridBagConstraints1);

        // Row 7 reads as a sentence: the prefix label in column 0, a narrow 50 by 20 number field
        // in column 1 and the suffix label in column 2. Its bottom inset of 5 leaves a margin
        // under the last row of the bordered panel.
        txtMaxNonTransitDays.setMinimumSize(new Dimension(50, 20));
        txtMaxNonTransitDays.setPreferredSize(new Dimension(50, 20));
        txtMaxNonTransitDays.setName("xml:/CarrierService/@MaximumNontransitDays");
        txtMaxNonTransitDays.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        // The associated label for this field is the suffix label, not the prefix.
        txtMaxNonTransitDays.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxNonTransitDaysSuffix);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlCarrierServices.add(txtMaxNonTransitDays, gridBagConstraints1);

        lblMaxNonTransitDaysPrefix.setText(getString("Maximum_Non_Transit_Days_Prefix"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
        pnlCarrierServices.add(lblMaxNonTransitDaysPrefix, gridBagConstraints1);

        lblMaxNonTransitDaysSuffix.setText(getString("Maximum_Non_Transit_Days_Suffix"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 0);
        pnlCarrierServices.add(lblMaxNonTransitDaysSuffix, gridBagConstraints1);

        // Default gridx and gridy put the carrier panel first in the outer grid, at row 0; it
        // fills horizontally with weightx 1.0.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(pnlCarrierServices, gridBagConstraints1);

        // Only a grid layout and a 253 by 225 size request are set on the second panel here; it
        // stays reachable through its public field.
        pnlDeliverySchedule.setLayout(new GridBagLayout());

        pnlDeliverySchedule.setMinimumSize(new Dimension(253, 225));
        pnlDeliverySchedule.setPreferredSize(new Dimension(253, 225));
        // Neither outer child sets weighty, so extra height goes to neither panel and
        // GridBagLayout keeps the pair centered vertically.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        add(pnlDeliverySchedule, gridBagConstraints1);

    }

    /**
     * Public fields, assigned only inside initComponents, so each is null before init and refers
     * to the live widget afterwards.
     */
    public JLabel lblTransitDays;
    public YCPLookupField lkpDistanceUOM;
    public JLabel lblMaxNonTransitDaysPrefix;
    public JTextField txtCarrierServiceCode;
    public JCheckBox chkUsedForOrdering;
    public JTextField txtMaxNonTransitDays;
    public JTextField txtCarrierServiceDescription;
    public JTextField txtMaxTransitDays;
    public JLabel lblCarrierServiceCode;
    public JTextField txtTransitDays;
    public JLabel lblDistancePerDay;
    public JLabel lblCarrierType;
    public JLabel lblCarrierServiceDescription;
    public YCPLookupField lkpCarrierType;
    public JLabel lblMaxTransitDays;
    public JTextField txtDistancePerDay;
    public JPanel pnlDeliverySchedule;
    public JLabel lblMaxNonTransitDaysSuffix;
    public JPanel pnlCarrierServices;
}
