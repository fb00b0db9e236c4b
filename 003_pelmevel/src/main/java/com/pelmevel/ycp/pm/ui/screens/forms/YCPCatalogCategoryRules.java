/*
 * Builds a panel whose single tabbed pane holds two tabs, each wrapping an empty list panel with a
 * GridBagLayout, then gives those tabs localized titles and icons. init fixes the order:
 * initComponents creates and adds the tabs, setTabInfo then addresses them by index 0 and 1, and
 * the inherited init runs last, once every component exists. The inner list panels are left empty
 * here and exposed as public fields.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class represents the Category Rules Group Sub section.
 * 
 * 
 */
public class YCPCatalogCategoryRules extends YFCPanel {
    public JPanel pnlCatalogCategoryRules;

    public JTabbedPane tbpCategoryRules;

    public JPanel pnlCategoryStatusesTab;

    public JPanel pnlStatusList;

    public JPanel pnlCategoryAdditionalAttributesTab;

    public JPanel pnlAdditionalAttributeList;

    @Override
    public void init(Object obj) {
        // Must run before setTabInfo, because JTabbedPane.setTitleAt and setIconAt throw
        // IndexOutOfBoundsException for an index that has no tab yet.
        initComponents();
        setTabInfo();
        super.init(obj);
    }

    /**
     * Indices 0 and 1 follow the order of the addTab calls in initComponents, statuses first and
     * additional attributes second. Reordering those calls means changing these indices too.
     */
    private void setTabInfo() {
        //Setting Titles and Icons of the Tabs
        tbpCategoryRules.setTitleAt(0, getString("Category_Statuses"));
        tbpCategoryRules.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/status.gif"));

        tbpCategoryRules.setTitleAt(1, getString("Additional_Attributes"));
        tbpCategoryRules.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/additionalattributes.gif"));
    }

    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        pnlCatalogCategoryRules = new javax.swing.JPanel();
        tbpCategoryRules = new javax.swing.JTabbedPane();
        pnlCategoryStatusesTab = new javax.swing.JPanel();
        pnlStatusList = new javax.swing.JPanel();
        pnlCategoryAdditionalAttributesTab = new javax.swing.JPanel();
        pnlAdditionalAttributeList = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        pnlCatalogCategoryRules.setLayout(new java.awt.GridBagLayout());

        pnlCategoryStatusesTab.setLayout(new java.awt.GridBagLayout());

        pnlStatusList.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // A 17-pixel inset on all four sides keeps the list panel away from the tab border, while
        // fill BOTH with weights of 1.0 lets it take all the space the tab gives it.
        gridBagConstraints.insets = new java.awt.Insets(17, 17, 17, 17);
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;

        pnlCategoryStatusesTab
                .add(pnlStatusList, gridBagConstraints);

        // Added with an empty title because setTabInfo replaces it with a localized string after
        // construction.
        tbpCategoryRules.addTab("", pnlCategoryStatusesTab);

        pnlCategoryAdditionalAttributesTab.setLayout(new java.awt.GridBagLayout());

        pnlAdditionalAttributeList.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(17, 17, 17, 17);
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        pnlCategoryAdditionalAttributesTab.add(pnlAdditionalAttributeList,
                gridBagConstraints);

        tbpCategoryRules.addTab("", pnlCategoryAdditionalAttributesTab);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        pnlCatalogCategoryRules.add(tbpCategoryRules, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The outer panel gets only 5 pixels at the top but 17 on the other sides, while the
        // tabbed pane itself is added with no inset.
        gridBagConstraints.insets = new java.awt.Insets(5, 17, 17, 17);
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        add(pnlCatalogCategoryRules, gridBagConstraints);
    }
}
