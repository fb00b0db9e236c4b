/*
 * Builds a Swing form for one routing guide carrier entry: a top group with a priority field, a
 * carrier/service lookup and a break bulk node lookup; below it a minimum weight and volume group
 * with read-only unit fields; then a reserved area and a stretching filler. Nothing is created or
 * laid out until init runs. init calls initComponents to create and place every component, then
 * passes the init value to YFCPanel.init. Inputs are tied to data only through their component
 * names, which are xml:/RoutingGuideDetailCarrier paths, and through client properties keyed
 * YFCXMLBinding; the class itself reads or writes no values.
 */
package com.pelmevel.ydm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/*
 * This is the UI screen for adding Carrier details for Routing Guide Details.
 */
public class YDMRoutingGuideDetailCarrierDtl extends YFCPanel {
    
    /*
     * The main panel to create the Routing Guide Detail screen.
     */
    public JPanel pnlMain;
    
    /* Carrier service pair attributes */
    public JPanel pnlShipViaAttrs;
    /**
     * Top group inputs; each label is also stored as the associatedLabel client property of the
     * input on its row.
     */
    public JLabel lblPriority;
    public JTextField txtPriority;
    public JLabel lblCarrierService;
    public YCPLookupField lkpCarrierService;
    public JLabel lblBreakBulkNode;
    public YCPLookupField lkpBreakBulkNode;
    
    /* Contact address */
    public JPanel pnlContactAddress;
    
    /* Filler panel */
    public JPanel pnlFiller1;
    
    /* Break Bulk Node details */
    public JPanel pnlBreakBulkNode;
    /**
     * The weight and volume inputs each pair with a non-editable unit field placed in the next
     * column.
     */
    public JLabel lblMinWeight;
    public JTextField txtMinWeight;
    public JTextField txtUOMWeight;
    public JLabel lblMinVolume;
    public JTextField txtMinVolume;
    public JTextField txtUOMVolume;
    public JLabel lblTitle;
    
    /* Filler panels */
    public JPanel pnlFiller;
    
    /**
     * Creates new form YDMRoutingGuideDetailCarrierDtl
     */
    public YDMRoutingGuideDetailCarrierDtl() {
    }
    
    /**
     * Components must exist before the superclass init runs, so whatever it does with this panel
     * finds filled fields rather than nulls; a caller that never calls init gets an empty panel
     * whose public fields are all null.
     */
    public void init(Object initValue) {
        initComponents();
        super.init (initValue);
    }
    
    /**
     * This method is called from within the init() method to initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is created before any is configured, so later steps can refer to others,
        // such as passing labels as associatedLabel properties.
        pnlMain = new JPanel();
        pnlShipViaAttrs = new JPanel();
        lblPriority = new JLabel();
        txtPriority = new JTextField();
        lblCarrierService = new JLabel();
        lkpCarrierService = new YCPLookupField();
        lblBreakBulkNode = new JLabel();
        lkpBreakBulkNode = new YCPLookupField();
        pnlContactAddress = new JPanel();
        pnlFiller1 = new JPanel();
        pnlBreakBulkNode = new JPanel();
        lblMinWeight = new JLabel();
        txtMinWeight = new JTextField();
        txtUOMWeight = new JTextField();
        lblMinVolume = new JLabel();
        txtMinVolume = new JTextField();
        txtUOMVolume = new JTextField();
        lblTitle = new JLabel();
        pnlFiller = new JPanel();
        
        setLayout(new GridBagLayout());
        
        pnlMain.setLayout(new GridBagLayout());
        
        // pnlMain asks for 400 by 400 as both minimum and preferred size, and gets no weight in
        // the outer grid, so it stays at that size.
        pnlMain.setMinimumSize(new Dimension(400, 400));
        pnlMain.setPreferredSize(new Dimension(400, 400));
        pnlShipViaAttrs.setLayout(new GridBagLayout());
        
        pnlShipViaAttrs.setBorder(new TitledBorder(""));
        // The 100 by 100 preferred size sets this group's height; its width comes from pnlMain's
        // column, which other rows give weight 1.0, and HORIZONTAL fill stretches the group to
        // that width.
        pnlShipViaAttrs.setMinimumSize(new Dimension(100, 100));
        pnlShipViaAttrs.setPreferredSize(new Dimension(100, 100));
        // Label text is looked up through getString by resource key; this grid puts labels in
        // column 0 and inputs in column 1 on rows 0 to 2.
        lblPriority.setText(getString("Priority"));//NOI18N
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlShipViaAttrs.add(lblPriority, gridBagConstraints1);
        
        // A width of 2 keeps the field's own size from setting column 1's width; the weightx of
        // 1.0 at the add below gives column 1 all spare width in this group, and the lookups on
        // rows 1 and 2 fill that width horizontally.
        txtPriority.setMinimumSize(new Dimension(2, 20));
        // The name is the binding path to the Priority attribute; the client properties mark the
        // value mandatory, give its data type and link the label on the same row.
        txtPriority.setName("xml:/RoutingGuideDetailCarrier@Priority");
        txtPriority.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtPriority.putClientProperty("YFCXMLBinding.dataType", "Count");
        txtPriority.putClientProperty("YFCXMLBinding.codeAttribute", "Priority");
        txtPriority.putClientProperty("YFCXMLBinding.descriptionAttribute", "Priority");
        txtPriority.putClientProperty("YFCXMLBinding.associatedLabel", lblPriority);
        txtPriority.setPreferredSize(new Dimension(2, 20));
        txtPriority.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtPriorityActionPerformed(evt);
            }
        });
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlShipViaAttrs.add(txtPriority, gridBagConstraints1);
        
        lblCarrierService.setText(getString("Carrier_/_Service"));//NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlShipViaAttrs.add(lblCarrierService, gridBagConstraints1);
        
        // The action and form ids are passed to the lookup as given; the create element holds a
        // literal CarrierType in StaticAttributes and an @OwnerOrganizationCode reference in
        // DynamicAttributes.
        lkpCarrierService.setCreateNewActionId("YCPPM594A01");
        lkpCarrierService.setCreateNewFormId("YCPPM103");
        lkpCarrierService.setLookupCreateElement("<CreateElement>\n" +
        "<StaticAttributes CarrierType=\"PARCEL\" />\n" +
        "<DynamicAttributes OrganizationCode=\"@OwnerOrganizationCode\"/>\n" +
        "</CreateElement>");
        // The search element carries the same @OwnerOrganizationCode reference, but under the
        // attribute name CallingOrganizationCode, whereas the create element names it
        // OrganizationCode.
        lkpCarrierService.setLookupSearchElement("<SearchElement>\n" +
        "\t<DynamicAttributes CallingOrganizationCode=\"@OwnerOrganizationCode\"/>\n" +
        "</SearchElement>\n");
        // The bound attribute is ScacAndServiceCode, while codeAttribute, listName and
        // descriptionAttribute refer to ScacAndService entries under MasterData, so renaming one
        // of these paths means checking the others.
        lkpCarrierService.setName("xml:/RoutingGuideDetailCarrier@ScacAndServiceCode");
        lkpCarrierService.putClientProperty("YFCXMLBinding.codeAttribute", "ScacAndService");
        lkpCarrierService.putClientProperty("YFCXMLBinding.listName", "xml:/RoutingGuideDetailCarrier/MasterData/ScacAndServices/@ScacAndService");
        lkpCarrierService.putClientProperty("YFCXMLBinding.descriptionAttribute", "ScacAndServiceDesc");
        lkpCarrierService.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        lkpCarrierService.putClientProperty("YFCXMLBinding.associatedLabel", lblCarrierService);
        lkpCarrierService.setSearchActionId("YCPPM594");
        lkpCarrierService.setSearchFormId("YCPPM594");
        lkpCarrierService.setUseGenericSearch(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlShipViaAttrs.add(lkpCarrierService, gridBagConstraints1);
        
        lblBreakBulkNode.setText(getString("Break_Bulk_Node"));//NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlShipViaAttrs.add(lblBreakBulkNode, gridBagConstraints1);
        
        // Unlike the carrier lookup, this one calls setDisableCreateNew(true) alongside its
        // create-new ids; both its create and search elements pass the @OwnerOrganizationCode
        // reference as OwnerKey.
        lkpBreakBulkNode.setCreateNewActionId("YCPPM088A01");
        lkpBreakBulkNode.setCreateNewFormId("YCPPM089");
        lkpBreakBulkNode.setDisableCreateNew(true);
        lkpBreakBulkNode.setLookupCreateElement("<CreateElement> \n" +
        "\t<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n" +
        "</CreateElement>");
        lkpBreakBulkNode.setLookupSearchElement("<SearchElement> \n" +
        "\t<DynamicAttributes OwnerKey=\"@OwnerOrganizationCode\"/>\n" +
        "</SearchElement>");
        // Bound to BreakBulkNode; its choice list path points at ShipNodes entries, and
        // ShipnodeKey serves as both the code and the description attribute.
        lkpBreakBulkNode.setName("xml:/RoutingGuideDetailCarrier@BreakBulkNode");
        lkpBreakBulkNode.putClientProperty("YFCXMLBinding.codeAttribute", "ShipnodeKey");
        lkpBreakBulkNode.putClientProperty("YFCXMLBinding.listName", "xml:/RoutingGuideDetailCarrier/MasterData/ShipNodes@ShipNode");
        lkpBreakBulkNode.putClientProperty("YFCXMLBinding.descriptionAttribute", "ShipnodeKey");
        lkpBreakBulkNode.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        lkpBreakBulkNode.putClientProperty("YFCXMLBinding.associatedLabel", lblBreakBulkNode);
        lkpBreakBulkNode.setSearchActionId("YCPPM088");
        lkpBreakBulkNode.setSearchFormId("YCPPM088");
        lkpBreakBulkNode.setUseGenericSearch(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlShipViaAttrs.add(lkpBreakBulkNode, gridBagConstraints1);
        
        // pnlShipViaAttrs takes row 0 of pnlMain; the break bulk group is added later at row 1 and
        // the contact area at row 2, so add order differs from row order.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(pnlShipViaAttrs, gridBagConstraints1);
        
        pnlContactAddress.setLayout(new GridBagLayout());
        
        // pnlContactAddress gets no children in this class; it holds a 250 by 120 space in row 2,
        // and weightx 1.0 with HORIZONTAL fill widens it to the column.
        pnlContactAddress.setMinimumSize(new Dimension(250, 120));
        pnlContactAddress.setPreferredSize(new Dimension(250, 120));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(pnlContactAddress, gridBagConstraints1);
        
        pnlFiller1.setLayout(new GridBagLayout());
        
        // With gridy left RELATIVE, the filler lands just below the component added before it,
        // pnlContactAddress, and so becomes row 3; its weights of 1.0 on both axes take the
        // leftover height and keep the other rows at the top.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        pnlMain.add(pnlFiller1, gridBagConstraints1);
        
        pnlBreakBulkNode.setLayout(new GridBagLayout());
        
        pnlBreakBulkNode.setBorder(new TitledBorder(""));
        // Labels in this group have no fill and no weight, so they keep their preferred size and
        // sit centered in column 0.
        lblMinWeight.setText(getString("Minimum_Weight"));//NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlBreakBulkNode.add(lblMinWeight, gridBagConstraints1);
        
        // Minimum weight binds to BBNMinWeight; the unit beside it reads WeightUOM from the
        // ShippingParameters child element and cannot be edited, so only the number is typed here.
        txtMinWeight.setName("xml:/RoutingGuideDetailCarrier@BBNMinWeight");
        txtMinWeight.putClientProperty("YFCXMLBinding.dataType", "Dimension");
        txtMinWeight.putClientProperty("YFCXMLBinding.associatedLabel", lblMinWeight);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlBreakBulkNode.add(txtMinWeight, gridBagConstraints1);
        
        txtUOMWeight.setEditable(false);
        txtUOMWeight.setName("xml:/RoutingGuideDetailCarrier/ShippingParameters@WeightUOM");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // Spare width in this group is split by column weight: column 1 gets 1.0, column 2 gets
        // 0.3, filler column 3 gets 1.5 and column 0 none. For example, 280 extra pixels become
        // 100, 30 and 150.
        gridBagConstraints1.weightx = 0.3;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlBreakBulkNode.add(txtUOMWeight, gridBagConstraints1);
        
        lblMinVolume.setText(getString("Minimum_Volume"));//NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlBreakBulkNode.add(lblMinVolume, gridBagConstraints1);
        
        txtMinVolume.setName("xml:/RoutingGuideDetailCarrier@BBNMinVolume");
        txtMinVolume.putClientProperty("YFCXMLBinding.dataType", "Dimension");
        txtMinVolume.putClientProperty("YFCXMLBinding.associatedLabel", lblMinVolume);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlBreakBulkNode.add(txtMinVolume, gridBagConstraints1);
        
        txtUOMVolume.setEditable(false);
        txtUOMVolume.setName("xml:/RoutingGuideDetailCarrier/ShippingParameters@VolumeUOM");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.3;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlBreakBulkNode.add(txtUOMVolume, gridBagConstraints1);
        
        // The title spans columns 0 and 1 in row 0, above the weight and volume rows, and does not
        // reach the unit column.
        lblTitle.setText(getString("Consolidation_Requirement_for_Break_Bulk_Node"));//NOI18N
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlBreakBulkNode.add(lblTitle, gridBagConstraints1);
        
        // The filler sits in column 3 and spans three rows; its weightx of 1.5 is the largest in
        // the group, so most spare width goes to empty space and the inputs stay narrower.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.5;
        gridBagConstraints1.weighty = 1.0;
        pnlBreakBulkNode.add(pnlFiller, gridBagConstraints1);
        
        // The group takes row 1 of pnlMain, between the carrier group and the contact area, and
        // fills both ways within that cell.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(pnlBreakBulkNode, gridBagConstraints1);
        
        // pnlMain is the only child of this panel; with no weights, GridBagLayout centers the
        // grid, so extra space is left around the form rather than stretching pnlMain.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(10, 17, 17, 17);
        add(pnlMain, gridBagConstraints1);
        
    }//GEN-END:initComponents
    
    private void txtPriorityActionPerformed(ActionEvent evt) {
    }
}
