/*
 * Builds a panel holding one tabbed pane with two tabs, each wrapping an empty GridBagLayout list
 * panel inside a 17 pixel margin. init runs initComponents, which adds both tabs with blank
 * titles. It then runs setTabs, which fills in localized titles and icons by tab index, and only
 * then the superclass init. The indexes in setTabs depend on the order of the addTab calls, so
 * reordering or inserting a tab means changing both methods.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * It holds the tabs required for the Payment collection Form.
 *
 */
public class YCPPaymentCollectionDtl extends YFCPanel {
    /**
     * These fields are null until init runs initComponents.
     */
    public ButtonGroup buttonGroup1;
    public JPanel pnlChargeDefinition;
    public JPanel pnlChargeDefinitionList;
    public JPanel pnlTaxName;
    public JPanel pnlTaxNamesList;
    public JTabbedPane tbpFinancial;

    /** Creates new form YCPPaymentCollectionDtl */
    public YCPPaymentCollectionDtl() {
    }

    @Override
    public void init(Object obj) {
        initComponents();
        // setTabs must follow initComponents, because before it tbpFinancial is null, and
        // setTitleAt throws IndexOutOfBoundsException for an index that has no tab yet.
        setTabs();
        super.init(obj);
    }

    /**
     * set tab names and tab icon.
     */
    private void setTabs() {
        // Index 0 is the charge definition tab, the first one added in initComponents, and index 1
        // is the tax name tab added after it.
        tbpFinancial.setTitleAt(0, getString("Charge_Definitions"));
        tbpFinancial.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/chargecategory.gif"));

        tbpFinancial.setTitleAt(1, getString("Tax_Names"));
        tbpFinancial.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/taxnames.gif"));
    }

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        tbpFinancial = new JTabbedPane();
        pnlChargeDefinition = new JPanel();
        pnlChargeDefinitionList = new JPanel();
        pnlTaxName = new JPanel();
        pnlTaxNamesList = new JPanel();
        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(450, 175));
        pnlChargeDefinition.setLayout(new GridBagLayout());

        pnlChargeDefinitionList.setLayout(new GridBagLayout());

        // The list panel is the only child and has weights of 1.0, so it fills the whole tab
        // except for the 17 pixel inset on every side.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        pnlChargeDefinition.add(pnlChargeDefinitionList, gridBagConstraints);

        // Title and tooltip start empty here, and setTabs replaces the title and sets the icon
        // afterwards.
        tbpFinancial.addTab("", null, pnlChargeDefinition, "");
        pnlTaxName.setLayout(new GridBagLayout());

        pnlTaxNamesList.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        pnlTaxName.add(pnlTaxNamesList, gridBagConstraints);

        tbpFinancial.addTab("", null, pnlTaxName, "");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 17, 17, 17);
        add(tbpFinancial, gridBagConstraints);

    }

}
