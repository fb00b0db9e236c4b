/*
 * Builds a form panel whose inputs are Swing components bound to attributes under
 * InboundVasCompliance through their component name and YFCXMLBinding client properties. The
 * inputs are an enterprise lookup, a read-only item classification field, a compliance service
 * item lookup and a run quantity field. init calls initComponents first to create and lay out
 * every component, then passes the object to the inherited init, so the fields already exist by
 * then. Components sit in pnlMain in a two-column GridBag grid, with labels in column 0 and inputs
 * in column 1, and pnlFiller below takes the spare height. The enterprise lookup names the service
 * item lookup as its dependent field.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class YCPPMVASCompliance extends YFCPanel {

    // Variables declaration
    public JLabel lblRunQty;

    public JTextField txtRunQty;

    public JLabel lblEnterprise;

    public YCPLookupField lkpComplianceServiceItem;

    public JPanel pnlMain;

    public JTextField txtClassification;

    public JLabel lblItemClassification;

    /**
     * Master lookup for the enterprise code; its YCPLookup.dependentFields client property holds
     * lkpComplianceServiceItem.
     */
    public YCPLookupField lkpEnterprise;

    public JLabel lblComplianceServiceItemID;

    public JPanel pnlFiller;

    // Variables declaration end

    public YCPPMVASCompliance() {
        super();
    }

    /**
     * Initializes the panel
     * 
     * @param obj
     */
    @Override
    public void init(Object obj) {
        // Components must be built before super.init runs; reversing the order would reach the
        // inherited init with every component field still null.
        initComponents();
        super.init(obj);
    }

    /**
     * This method initializes this
     */
    private void initComponents() {
        pnlMain = new JPanel();
        lblEnterprise = new JLabel();
        lblItemClassification = new JLabel();
        lblComplianceServiceItemID = new JLabel();
        lkpEnterprise = new YCPLookupField();
        lkpComplianceServiceItem = new YCPLookupField();
        txtClassification = new JTextField();
        lblRunQty = new JLabel();
        txtRunQty = new JTextField();
        pnlFiller = new JPanel();
        // 
        // YCPPMVASCompliance
        // 
        this.setLayout(new GridBagLayout());
        // Preferred size is 400x220; the outer GridBag gives any extra height to pnlFiller, not to
        // pnlMain.
        this.setPreferredSize(new Dimension(400, 220));
        // 
        // pnlMain
        // 
        pnlMain.setLayout(new GridBagLayout());
        // 
        // lblEnterprise
        // 
        lblEnterprise.setText(getString("Enterprise_Code"));
        // Default gridx and gridy are RELATIVE, so this first component lands in cell (0,0). Its
        // top inset of 5 opens the form; later rows use a top inset of 0 and rely on the 5-pixel
        // bottom inset of the row above, which gives a steady 5-pixel gap between rows.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(lblEnterprise, gridBagConstraints);
        // 
        // lblItemClassification
        // 
        lblItemClassification.setText(getString("Item_Classification"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMain.add(lblItemClassification, gridBagConstraints);
        // 
        // lblComplianceServiceItemID
        // 
        lblComplianceServiceItemID.setText(getString("Compliance_Service"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMain.add(lblComplianceServiceItemID, gridBagConstraints);
        // 
        // lkpEnterprise
        // 
        lkpEnterprise.setSearchActionId("YCPPM001");
        lkpEnterprise.setAlwaysUseCombobox(true);
        lkpEnterprise.setName("xml:/InboundVasCompliance@EnterpriseCode");
        lkpEnterprise.putClientProperty("YFCXMLBinding.listName", "xml:/InboundVasCompliance/MasterData/EnterpriseOrganizations@Organization");
        lkpEnterprise.putClientProperty("YFCXMLBinding.codeAttribute", "OrganizationCode");
        lkpEnterprise.putClientProperty("YFCXMLBinding.descriptionAttribute", "OrganizationCode");
        lkpEnterprise.putClientProperty("YFCXMLBinding.associatedLabel", lblEnterprise);
        lkpEnterprise.putClientProperty("YFCXMLBinding.dataType", "OrgCode");
        lkpEnterprise.putClientProperty("YFCXMLBinding.isMandatory", "true");
        // The dependent-field list stores the lkpComplianceServiceItem object created at the top
        // of this method; that object must be instantiated before this point, or a null entry
        // would be stored.
        ArrayList fieldArray = new ArrayList();
        fieldArray.add(lkpComplianceServiceItem);
        lkpEnterprise.putClientProperty("YCPLookup.dependentFields", fieldArray);
        lkpEnterprise.setDisableCreateNew(true);
        lkpEnterprise.setLookupSearchElement("<SearchElement>\n<StaticAttributes>\n<OrgRoleList><OrgRole RoleKey=\"ENTERPRISE\" /></OrgRoleList>\n</StaticAttributes>\n</SearchElement>\n");
        lkpEnterprise.setSearchFormId("YCPPM001");
        // Marks this lookup as a master field, which fits its role as owner of the dependent list
        // above.
        lkpEnterprise.setMasterField(true);
        gridBagConstraints = new GridBagConstraints();
        // Column 1, row 0, with no weightx of its own; column 1 still stretches because later
        // inputs in that column carry weightx 1.0, and GridBag weights a column by the largest
        // weight among its components.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        pnlMain.add(lkpEnterprise, gridBagConstraints);
        // 
        // lkpComplianceServiceItem
        // 
        lkpComplianceServiceItem.setCreateNewActionId("YCM00110A01");
        lkpComplianceServiceItem.setSearchActionId("YCM00110");
        lkpComplianceServiceItem.setUseGenericSearch(true);
        // Bound to ServiceItemID; values are offered from the ComplianceServices Item list, and
        // ItemID is used as both the code and the description.
        lkpComplianceServiceItem.setName("xml:/InboundVasCompliance@ServiceItemID");
        lkpComplianceServiceItem.putClientProperty("YFCXMLBinding.isMandatory", "true");
        lkpComplianceServiceItem.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        lkpComplianceServiceItem.putClientProperty("YFCXMLBinding.associatedLabel", lblComplianceServiceItemID);
        lkpComplianceServiceItem.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        lkpComplianceServiceItem.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpComplianceServiceItem.putClientProperty("YFCXMLBinding.listName", "xml:/InboundVasCompliance/MasterData/ComplianceServices@Item");
        lkpComplianceServiceItem.setDisableCreateNew(true);
        // The search element passes a static ItemGroupCode of COMPL plus a dynamic
        // CallingOrganizationCode from @OrganizationCode; the create element below takes both
        // CallingOrganizationCode and Organization from @EnterpriseCode instead.
        lkpComplianceServiceItem.setLookupSearchElement("<SearchElement>\n      <DynamicAttributes CallingOrganizationCode=\"@OrganizationCode\"/>\n\t<StaticAttributes ItemGroupCode=\"COMPL\"/>\n</SearchElement>");
        lkpComplianceServiceItem.setLookupCreateElement("<CreateElement>\n       <DynamicAttributes CallingOrganizationCode=\"@EnterpriseCode\"  Organization=\"@EnterpriseCode\"/>\n\t<StaticAttributes ItemGroupCode=\"COMPL\"/>\n</CreateElement>");
        lkpComplianceServiceItem.setSearchFormId("YCM00110");
        lkpComplianceServiceItem.setCreateNewFormId("YCM00114");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // Placed in row 2 even though it is configured right after the enterprise lookup; rows
        // follow gridy, not the order of add calls, so the classification field added next still
        // appears above it in row 1.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlMain.add(lkpComplianceServiceItem, gridBagConstraints);
        // 
        // txtClassification
        // 
        txtClassification.setText("jTextField1");
        txtClassification.setName("xml:/InboundVasCompliance@ItemClassification");
        txtClassification.putClientProperty("YFCXMLBinding.associatedLabel", lblItemClassification);
        txtClassification.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        // Disabled, so the classification shows the bound value but cannot be typed into; it
        // carries no mandatory flag.
        txtClassification.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        // The right inset is 7 here and on the run quantity field, against 5 on the two lookups,
        // so the text fields end 2 pixels further from the edge.
        gridBagConstraints.insets = new Insets(0, 0, 5, 7);
        pnlMain.add(txtClassification, gridBagConstraints);
        // 
        // lblRunQty
        // 
        lblRunQty.setText(getString("Run_Quantity"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlMain.add(lblRunQty, gridBagConstraints);
        // 
        // txtRunQty
        // 
        txtRunQty.setText("jTextField1");
        txtRunQty.setName("xml:/InboundVasCompliance@RunQuantity");
        txtRunQty.putClientProperty("YFCXMLBinding.associatedLabel", lblRunQty);
        // Run quantity uses the Quantity data type and, unlike the two lookups, is not flagged
        // mandatory.
        txtRunQty.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 7);
        pnlMain.add(txtRunQty, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        // The default RELATIVE position puts pnlMain in cell (0,0) of this panel with a 17-pixel
        // margin on every side. It has weightx 1.0 but no weighty, so it widens with the panel and
        // keeps its preferred height.
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        this.add(pnlMain, gridBagConstraints);
        // 
        // pnlFiller
        // 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        // This empty filler in row 1 is the only component with weighty, so all extra vertical
        // space goes to it and pnlMain stays pinned to the top.
        gridBagConstraints.weighty = 1.0D;
        this.add(pnlFiller, gridBagConstraints);
    }
}
