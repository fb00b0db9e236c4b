/*
 * Builds a Swing form for sourcing configuration, stacking four titled sections inside one etched
 * panel: forwarding, transfer, multistop transfer and smart sourcing rules. Every input's
 * component name is an XML path under SourcingConfig. Client properties keyed by YFCXMLBinding
 * names add more metadata: code and description attributes, a master-data list path, a data type,
 * a mandatory flag and the label the input belongs to. Nothing is built in the constructor. init
 * builds all widgets first and then hands off to the base class, so the base init always sees a
 * fully populated component tree. Checkbox actions for Use Forwarding go to a private handler in
 * this class.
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
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * A YFCPanel whose visible content exists only after init has run; until then every public
 * component field below is null.
 */
public class YOMPSrcgConfigForwardingDtl extends YFCPanel {
    
    /** Creates new form YOMPSrcgConfigForwardingDtl */
    public YOMPSrcgConfigForwardingDtl() {
    }
    
    /**
     * The order matters: initComponents must run before super.init so any base-class step that
     * inspects child components or their names finds them already added.
     */
    public void init(Object param) {
        initComponents();
        super.init(param);
    }
    
    /**
     * Lays out the form as nested GridBagLayouts, with pnlMain as the single child of this panel.
     * Each add call gets a freshly built GridBagConstraints. GridBagLayout copies the constraints
     * on add, so reassigning the same variable afterwards does not disturb components already
     * placed.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlMain = new JPanel();
        pnlTransferRules = new JPanel();
        chkMinimizeShipments = new JCheckBox();
        lblRelationshipType = new JLabel();
        lkpRelationshipType = new YCPLookupField();
        pnlFiller2 = new JPanel();
        jPanel6 = new JPanel();
        pnlFiller = new JPanel();
        pnlForwardingRules = new JPanel();
        pnlChkUseForwarding = new JPanel();
        chkUseForwarding = new JCheckBox();
        jPanel5 = new JPanel();
        pnlForwardingDtls = new JPanel();
        lblDefaultCarrierServForward = new JLabel();
        lkpDefaultCarrierServForward = new YCPLookupField();
        lkpVolumeUOM = new YCPLookupField();
        lblVolumePerCarton = new JLabel();
        txtVolumePerCarton = new JTextField();
        pnlFiller1 = new JPanel();
        lblLinkToOutboundConstraints = new JLabel();
        btnOutboundConstraints = new JButton();
        lblTransportationConsideration = new JLabel();
        pnlFiller3 = new JPanel();
        pnlMultistopTransferRules = new JPanel();
        pnlSmartSourcingRules = new JPanel();
        chkIsSmartSourcingAllowed = new JCheckBox();
        pnlFiller5 = new JPanel();
        txtNumberOfSmartNodes = new JTextField();
        lblNumberOfSmartNodes = new JLabel();
        lblMultistopRelationshipType = new JLabel();
        lkpMultistopRelationshipType = new YCPLookupField();
        pnlFiller4 = new JPanel();
        txtMaxStopsForMultistopTransfer = new JTextField();
        lblMaxStopsForMultistopTransfer = new JLabel();

        setLayout(new GridBagLayout());

        // Minimum and preferred size of the outer panel are both 500x360, so a parent layout
        // honouring these hints will not shrink it below that.
        setMinimumSize(new Dimension(500, 360));
        setPreferredSize(new Dimension(500, 360));
        pnlMain.setLayout(new GridBagLayout());

        pnlMain.setBorder(BorderFactory.createEtchedBorder());
        pnlMain.setMinimumSize(new Dimension(220, 450));
        pnlMain.setPreferredSize(new Dimension(225, 450));
        // Turning off request-focus keeps a mouse click on the bare panel area from pulling
        // keyboard focus onto the container itself.
        pnlMain.setRequestFocusEnabled(false);
        pnlTransferRules.setLayout(new GridBagLayout());

        pnlTransferRules.setBorder(BorderFactory.createTitledBorder(getString("Transfer_Rules")));
        chkMinimizeShipments.setText(getString("Minimize_Shipments_To_Customer_Thru_Transfers"));
        // setLabel is the older AbstractButton alias of setText, so this repeats the caption
        // already set on the line above; the same pair appears on the other checkboxes.
        chkMinimizeShipments.setLabel(getString("Minimize_Shipments_To_Customer_Thru_Transfers"));
        // The component name is the binding key, an XML path to the attribute this checkbox
        // reflects. Renaming it changes which SourcingConfig attribute is read and written, not
        // just an identifier.
        chkMinimizeShipments.setName("xml:/SourcingConfig/@UseMergingToMinShpNum");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlTransferRules.add(chkMinimizeShipments, gridBagConstraints1);

        lblRelationshipType.setText(getString("Consider_Transfers_When_Following_Relationship_Exists_Between_Shipping_Nodes"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 25, 5, 0);
        pnlTransferRules.add(lblRelationshipType, gridBagConstraints1);

        // Configures the relationship-type lookup: the create-new and search action/form IDs, the
        // XML attribute it binds, and client properties that name the code and description
        // attributes in each master-data list entry. The multistop lookup further down uses the
        // identical configuration except for its bound attribute and label.
        lkpRelationshipType.setCreateNewActionId("YCPPM686A01");
        lkpRelationshipType.setCreateNewFormId("YCPPM687");
        lkpRelationshipType.setName("xml:/SourcingConfig/@RelationshipTypeForMerges");
        lkpRelationshipType.putClientProperty("YFCXMLBinding.codeAttribute", "RelationshipTypeID");
        lkpRelationshipType.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingConfig/MasterData/OrgRelationshipTypes/@OrgRelationshipType");
        lkpRelationshipType.putClientProperty("YFCXMLBinding.descriptionAttribute", "RelationshipTypeDescription");
        lkpRelationshipType.putClientProperty("YFCXMLBinding.dataType", "ID-40");
        // The associated label is passed as the component itself rather than its text, tying this
        // input to lblRelationshipType.
        lkpRelationshipType.putClientProperty("YFCXMLBinding.associatedLabel", lblRelationshipType);
        lkpRelationshipType.setSearchActionId("YCPPM686");
        lkpRelationshipType.setSearchFormId("YCPPM686");
        lkpRelationshipType.setUseGenericSearch(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlTransferRules.add(lkpRelationshipType, gridBagConstraints1);

        // Filler panels get a weight but no content; here weightx and weighty of 1 in column 2
        // absorb spare space so the label and lookup stay packed at the left.
        pnlFiller2.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlTransferRules.add(pnlFiller2, gridBagConstraints1);

        // With default constraints gridx and gridy are RELATIVE, so jPanel6 is positioned relative
        // to the previously added component rather than at a fixed cell, and its weightx of 1
        // takes a share of the extra width.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        pnlTransferRules.add(jPanel6, gridBagConstraints1);

        // Row 1 of pnlMain. The sections are created in a different order from their grid rows:
        // forwarding at row 0, transfer at 1, multistop at 2, smart sourcing at 3 and the filler
        // at 4. Visual order follows gridy, not add order.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlMain.add(pnlTransferRules, gridBagConstraints1);

        pnlFiller.setLayout(new GridBagLayout());

        // The row 4 filler is the only pnlMain child with weighty, so all extra vertical space
        // lands below the four sections and they stay pinned to the top.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlMain.add(pnlFiller, gridBagConstraints1);

        pnlForwardingRules.setLayout(new GridBagLayout());

        pnlForwardingRules.setBorder(BorderFactory.createTitledBorder(getString("Forwarding_Rules")));
        pnlChkUseForwarding.setLayout(new GridBagLayout());

        chkUseForwarding.setText(getString("Use_Forwarding"));
        chkUseForwarding.setLabel(getString("Use_Forwarding"));
        chkUseForwarding.setName("xml:/SourcingConfig/@IsForwardingAllowed");
        // The anonymous listener only forwards the event to chkUseForwardingActionPerformed, so
        // behaviour on toggle is defined entirely by that method.
        chkUseForwarding.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkUseForwardingActionPerformed(evt);
            }
        }
        );

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        pnlChkUseForwarding.add(chkUseForwarding, gridBagConstraints2);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        // jPanel5 follows the checkbox in the same wrapper and carries the horizontal weight,
        // keeping the Use Forwarding checkbox at its preferred width on the left edge.
        pnlChkUseForwarding.add(jPanel5, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlForwardingRules.add(pnlChkUseForwarding, gridBagConstraints1);

        // pnlForwardingDtls is a four-column grid. Row 0 holds the carrier service label and
        // lookup, and row 1 the transportation label alone. Row 2 holds the volume label, text
        // field and UOM lookup in columns 0 to 2, and row 3 the outbound-constraints label and
        // button. A row 4 filler spans all four columns, and a column 3 filler spans rows 0 to 3.
        pnlForwardingDtls.setLayout(new GridBagLayout());

        lblDefaultCarrierServForward.setText(getString("DEFAULT_CARRIER_SERVICE_FOR_FORWARDING"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 25, 0, 0);
        pnlForwardingDtls.add(lblDefaultCarrierServForward, gridBagConstraints2);

        // The create-new action is disabled on this lookup, yet a create element is still
        // configured below, so that XML has effect only if create-new is later re-enabled.
        lkpDefaultCarrierServForward.setDisableCreateNew(true);
        lkpDefaultCarrierServForward.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>\n");
        // The search element supplies CallingOrganizationCode as a dynamic attribute taken from
        // @CallingOrganizationCode. The UOM lookup below writes the same source as a full
        // xml:/SourcingConfig path instead.
        lkpDefaultCarrierServForward.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>\n");
        lkpDefaultCarrierServForward.setName("xml:/SourcingConfig/@DefaultForwardingCarrierSrvc");
        lkpDefaultCarrierServForward.putClientProperty("YFCXMLBinding.codeAttribute", "CarrierServiceCode");
        lkpDefaultCarrierServForward.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingConfig/MasterData/CarrierServices/@CarrierService");
        lkpDefaultCarrierServForward.putClientProperty("YFCXMLBinding.descriptionAttribute", "CarrierServiceDesc");
        lkpDefaultCarrierServForward.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        lkpDefaultCarrierServForward.putClientProperty("YFCXMLBinding.associatedLabel", lblDefaultCarrierServForward);
        lkpDefaultCarrierServForward.setSearchActionId("YCPPM200");
        lkpDefaultCarrierServForward.setSearchFormId("YCPPM200");
        lkpDefaultCarrierServForward.setUseGenericSearch(true);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        pnlForwardingDtls.add(lkpDefaultCarrierServForward, gridBagConstraints2);

        lkpVolumeUOM.setDisableCreateNew(true);
        // The search element fixes UomType to VOLUME as a static attribute, so the search is
        // restricted to volume units in addition to the dynamic organization code.
        lkpVolumeUOM.setLookupSearchElement("<SearchElement>\n\t<StaticAttributes UomType=\"VOLUME\" />\n\t<DynamicAttributes CallingOrganizationCode=\"xml:/SourcingConfig@CallingOrganizationCode\"/>\n</SearchElement>\n");
        lkpVolumeUOM.setName("xml:/SourcingConfig/@AverageVolumeUOM");
        lkpVolumeUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
        lkpVolumeUOM.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingConfig/MasterData/VolumeUoms/@Uom");
        lkpVolumeUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");
        lkpVolumeUOM.putClientProperty("YFCXMLBinding.dataType", "UOM");
        // The UOM lookup shares lblVolumePerCarton as its associated label with
        // txtVolumePerCarton, so both inputs in row 2 refer to the same label.
        lkpVolumeUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblVolumePerCarton);
        lkpVolumeUOM.setSearchActionId("YCPPM076");
        lkpVolumeUOM.setSearchFormId("YCPPM076");
        lkpVolumeUOM.setUseGenericSearch(true);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        pnlForwardingDtls.add(lkpVolumeUOM, gridBagConstraints2);

        lblVolumePerCarton.setText(getString("Assume_Average_Volume_Per_Carton_To_Be"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 25, 0, 0);
        pnlForwardingDtls.add(lblVolumePerCarton, gridBagConstraints2);

        // Starts disabled while marked mandatory below. Nothing in this class enables it, so any
        // enabling depends on code outside this form.
        txtVolumePerCarton.setEnabled(false);
        txtVolumePerCarton.setName("xml:/SourcingConfig/@AverageVolumePerCarton");
        // The Dimension data type here is a YFCXMLBinding type string, unrelated to the
        // java.awt.Dimension class used for sizes in this method.
        txtVolumePerCarton.putClientProperty("YFCXMLBinding.dataType", "Dimension");
        txtVolumePerCarton.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtVolumePerCarton.putClientProperty("YFCXMLBinding.associatedLabel", lblVolumePerCarton);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
        pnlForwardingDtls.add(txtVolumePerCarton, gridBagConstraints2);

        pnlFiller1.setLayout(new GridBagLayout());

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        // gridwidth 4 makes this filler span every column of row 4, and its weighty pushes the
        // forwarding detail rows to the top of their panel.
        gridBagConstraints2.gridwidth = 4;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlForwardingDtls.add(pnlFiller1, gridBagConstraints2);

        lblLinkToOutboundConstraints.setText(getString("Outbound_Constraints"));
        // Minimum, preferred and maximum sizes are all 53x16, so this label's text does not widen
        // column 0; the wider labels above set that column's width, and fill BOTH then stretches
        // the label to it.
        lblLinkToOutboundConstraints.setMaximumSize(new Dimension(53, 16));
        lblLinkToOutboundConstraints.setMinimumSize(new Dimension(53, 16));
        lblLinkToOutboundConstraints.setPreferredSize(new Dimension(53, 16));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 25, 5, 0);
        pnlForwardingDtls.add(lblLinkToOutboundConstraints, gridBagConstraints2);

        // The icon is fetched through getFrame() while components are being built. getFrame()
        // therefore has to return a usable frame by the time init is called.
        btnOutboundConstraints.setIcon(getFrame().getIcon("/com/pelmevel/ycp/ui/icons/modify.gif"));
        btnOutboundConstraints.setToolTipText(getString("Outbound_Constraints"));
        btnOutboundConstraints.setMaximumSize(new Dimension(35, 24));
        btnOutboundConstraints.setMinimumSize(new Dimension(35, 24));
        btnOutboundConstraints.setPreferredSize(new Dimension(35, 24));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 3;
        // Unlike the other inputs, the button has no fill and is anchored WEST. It keeps its fixed
        // 35x24 size at the left of a cell whose weightx still claims spare width.
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        pnlForwardingDtls.add(btnOutboundConstraints, gridBagConstraints2);

        lblTransportationConsideration.setText(getString("Transportation_Considerations_Based_On_Number_Of_Cartons"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 25, 0, 0);
        pnlForwardingDtls.add(lblTransportationConsideration, gridBagConstraints2);

        pnlFiller3.setLayout(new GridBagLayout());

        // gridheight 4 lets this column 3 filler cover rows 0 to 3 and take both horizontal and
        // vertical slack on the right side.
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.gridheight = 4;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlForwardingDtls.add(pnlFiller3, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlForwardingRules.add(pnlForwardingDtls, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        // The forwarding section sits at row 0 with equal 5-pixel insets on all sides. The other
        // sections use a zero top inset, so only the first one gets space above it.
        pnlMain.add(pnlForwardingRules, gridBagConstraints1);

        pnlMultistopTransferRules.setLayout(new GridBagLayout());

        pnlMultistopTransferRules.setBorder(BorderFactory.createTitledBorder(getString("MultiStop_Transfer_Rules")));
        lblMultistopRelationshipType.setText(getString("Consider_MultiStop_Transfers_When_Following_Relationship_Exists_Between_Shipping_Nodes"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 0);
        pnlMultistopTransferRules.add(lblMultistopRelationshipType, gridBagConstraints2);

        // Same action, form, list and attribute settings as lkpRelationshipType. Only the bound
        // XML attribute and the associated label differ, so changes to one lookup's search setup
        // usually apply to both.
        lkpMultistopRelationshipType.setCreateNewActionId("YCPPM686A01");
        lkpMultistopRelationshipType.setCreateNewFormId("YCPPM687");
        lkpMultistopRelationshipType.setName("xml:/SourcingConfig/@RelationshipTypeForMultistopTransfers");
        lkpMultistopRelationshipType.putClientProperty("YFCXMLBinding.codeAttribute", "RelationshipTypeID");
        lkpMultistopRelationshipType.putClientProperty("YFCXMLBinding.listName", "xml:/SourcingConfig/MasterData/OrgRelationshipTypes/@OrgRelationshipType");
        lkpMultistopRelationshipType.putClientProperty("YFCXMLBinding.descriptionAttribute", "RelationshipTypeDescription");
        lkpMultistopRelationshipType.putClientProperty("YFCXMLBinding.dataType", "ID-40");
        lkpMultistopRelationshipType.putClientProperty("YFCXMLBinding.associatedLabel", lblMultistopRelationshipType);
        lkpMultistopRelationshipType.setSearchActionId("YCPPM686");
        lkpMultistopRelationshipType.setSearchFormId("YCPPM686");
        lkpMultistopRelationshipType.setUseGenericSearch(true);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 0);
        pnlMultistopTransferRules.add(lkpMultistopRelationshipType, gridBagConstraints2);

        pnlFiller4.setLayout(new GridBagLayout());

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlMultistopTransferRules.add(pnlFiller4, gridBagConstraints2);

        // Bound with the MaxRecordCount data type and no mandatory flag, unlike the two disabled
        // text fields elsewhere in the form.
        txtMaxStopsForMultistopTransfer.setName("xml:/SourcingConfig/@MaxStopsForMultistopTransfers");
        txtMaxStopsForMultistopTransfer.putClientProperty("YFCXMLBinding.dataType", "MaxRecordCount");
        txtMaxStopsForMultistopTransfer.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxStopsForMultistopTransfer);
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 0);
        pnlMultistopTransferRules.add(txtMaxStopsForMultistopTransfer, gridBagConstraints2);

        // The label is added after its text field. The explicit gridx and gridy still place it in
        // column 0 of row 0, to the left of the field.
        lblMaxStopsForMultistopTransfer.setText(getString("Max_Stops_For_MultiStop_Transfer"));
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 5, 5, 0);
        pnlMultistopTransferRules.add(lblMaxStopsForMultistopTransfer, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlMain.add(pnlMultistopTransferRules, gridBagConstraints1);

        pnlSmartSourcingRules.setLayout(new GridBagLayout());

        // A TitledBorder built directly gives the same kind of border that
        // BorderFactory.createTitledBorder returns for the other three sections.
        pnlSmartSourcingRules.setBorder(new TitledBorder(getString("Smart_Sourcing_Rules")));
        chkIsSmartSourcingAllowed.setText(getString("Is_Smart_Sourcing_Allowed"));
        chkIsSmartSourcingAllowed.setLabel(getString("Is_Smart_Sourcing_Allowed"));
        chkIsSmartSourcingAllowed.setName("xml:/SourcingConfig/@IsSmartSourcingAllowed");
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.insets = new Insets(0, 5, 5, 0);
        pnlSmartSourcingRules.add(chkIsSmartSourcingAllowed, gridBagConstraints4);

        pnlFiller5.setLayout(new GridBagLayout());

        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        pnlSmartSourcingRules.add(pnlFiller5, gridBagConstraints4);

        txtNumberOfSmartNodes.setName("xml:/SourcingConfig/@NumberOfSmartNodes");
        // Like txtVolumePerCarton, this field starts disabled while bound as a mandatory Integer.
        // No code in this class changes its enabled state.
        txtNumberOfSmartNodes.setEnabled(false);
        txtNumberOfSmartNodes.putClientProperty("YFCXMLBinding.dataType", "Integer");
        txtNumberOfSmartNodes.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtNumberOfSmartNodes.putClientProperty("YFCXMLBinding.associatedLabel", lblNumberOfSmartNodes);
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        // ipadx and ipady of 1 add one pixel of internal padding, so GridBag sizes this field one
        // pixel wider and taller than its minimum size.
        gridBagConstraints4.ipadx = 1;
        gridBagConstraints4.ipady = 1;
        gridBagConstraints4.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints4.weightx = 1.0;
        pnlSmartSourcingRules.add(txtNumberOfSmartNodes, gridBagConstraints4);

        lblNumberOfSmartNodes.setText(getString("Number_Of_Smart_Nodes"));
        gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new Insets(5, 25, 0, 0);
        pnlSmartSourcingRules.add(lblNumberOfSmartNodes, gridBagConstraints4);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 3 of pnlMain places smart sourcing between the multistop section at row 2 and the
        // weighted filler at row 4.
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        gridBagConstraints1.weightx = 1.0;
        pnlMain.add(pnlSmartSourcingRules, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // The 15-pixel insets leave a margin around pnlMain, and weights of 1 in both directions
        // let it grow with the outer panel.
        gridBagConstraints1.insets = new Insets(15, 15, 15, 15);
        add(pnlMain, gridBagConstraints1);

    }//GEN-END:initComponents
    
    /**
     * Receives every action event from the Use Forwarding checkbox. The body performs no work, so
     * toggling the checkbox changes only its own selected state.
     */
    private void chkUseForwardingActionPerformed(ActionEvent evt) {
    }
    
    //GEN-BEGIN:variables
    public JButton btnOutboundConstraints;
    /**
     * Public component fields stay null until init runs initComponents. Outside code may read or
     * reconfigure them directly once the form is built.
     */
    public JCheckBox chkIsSmartSourcingAllowed;
    public JCheckBox chkMinimizeShipments;
    public JCheckBox chkUseForwarding;
    /**
     * jPanel5 and jPanel6 are unnamed spacers with no content; only their horizontal weight
     * affects the layout.
     */
    public JPanel jPanel5;
    public JPanel jPanel6;
    public JLabel lblDefaultCarrierServForward;
    public JLabel lblLinkToOutboundConstraints;
    public JLabel lblMaxStopsForMultistopTransfer;
    public JLabel lblNumberOfSmartNodes;
    public JLabel lblMultistopRelationshipType;
    public JLabel lblRelationshipType;
    public JLabel lblTransportationConsideration;
    public JLabel lblVolumePerCarton;
    public YCPLookupField lkpDefaultCarrierServForward;
    public YCPLookupField lkpMultistopRelationshipType;
    public YCPLookupField lkpRelationshipType;
    public YCPLookupField lkpVolumeUOM;
    public JPanel pnlChkUseForwarding;
    /**
     * The pnlFiller fields are empty GridBagLayout panels used only to absorb extra space in their
     * containers, and they never hold inputs.
     */
    public JPanel pnlFiller;
    public JPanel pnlFiller1;
    public JPanel pnlFiller2;
    public JPanel pnlFiller3;
    public JPanel pnlFiller4;
    public JPanel pnlFiller5;
    /**
     * Container for the forwarding detail inputs, placed at row 1 of pnlForwardingRules below the
     * Use Forwarding checkbox wrapper.
     */
    public JPanel pnlForwardingDtls;
    public JPanel pnlForwardingRules;
    public JPanel pnlMain;
    public JPanel pnlMultistopTransferRules;
    public JPanel pnlSmartSourcingRules;
    public JPanel pnlTransferRules;
    /**
     * The three text fields are the only free-text inputs on the form. Their bound attributes come
     * from their component names and their data types from client properties.
     */
    public JTextField txtMaxStopsForMultistopTransfer;
    public JTextField txtNumberOfSmartNodes;
    public JTextField txtVolumePerCarton;
    
}
