/*
 * Builds a panel holding one tabbed pane of seven tabs, each wrapping an empty list panel laid out
 * with GridBagLayout, then gives each tab a localized title and an icon. init calls initComponents
 * first so that every tab exists, then setTabInfo, which refers to tabs purely by index, and the
 * inherited init last. Tab order comes only from the sequence of addTab calls; the field
 * declarations follow a different order and have no effect on it. The inner panels are left empty
 * here and are reachable through public fields.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This class represents the Item Rules panel. Here the main panel is
 * split across tabs: Item Types, Item Statuses, Alias Types,
 * Additional Attributes, Association Types, Exclusion Codes and
 * Cost Posting Classifications.
 * 
 *  
 */
public class YCPCatalogItemRules extends YFCPanel {

    public JPanel pnlCatalogItemRules;

    public JPanel pnlExclusionCodeList;

    public JPanel pnlPostingClassification;

    public JPanel pnlItemStatusTab;

    public JPanel pnlExclusionCodestab;

    public JPanel pnlAliases;

    public JPanel pnlAssociationTypesTab;

    public JPanel pnlAssociationTypes;

    public JPanel pnlAdditionalAttributes;

    public JPanel pnlItemStatusList;

    public JPanel pnlItemTypesTab;

    public JPanel pnlItemAliasesTab;

    public JPanel pnlPostingClassificationTab;

    public JPanel pnlItemTypes;

    public JPanel pnlItemAdditionalAttributesTab;

    public JTabbedPane tbpCatalogItemRules;

    @Override
    public void init(Object obj) {
        // Swapping this with setTabInfo would make setTitleAt(0, ...) fail with
        // IndexOutOfBoundsException, since the tabbed pane would still have no tabs.
        initComponents();
        setTabInfo();
        // Called last, when every tab already has its component, title and icon.
        super.init(obj);
    }

    /**
     * This method sets the DisplayText and icon preferences to this screen.
     */
    private void setTabInfo() {
        // Setting Titles and Icons of the Tabs
        tbpCatalogItemRules.setTitleAt(0, getString("Item_Types"));
        // Index 0 is the item types tab because pnlItemTypesTab is added first. Each index here
        // through 6 must match the position of the matching addTab call in initComponents.
        tbpCatalogItemRules.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/itemtypes.gif"));

        tbpCatalogItemRules.setTitleAt(1, getString("Item_Statuses"));
        // status.gif is shared with the cost posting classifications tab at index 6, so the two
        // tabs show the same icon.
        tbpCatalogItemRules.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/status.gif"));

        tbpCatalogItemRules.setTitleAt(2, getString("Alias_Types"));
        tbpCatalogItemRules.setIconAt(2, getIcon("/com/pelmevel/ycp/ui/icons/alias.gif"));

        tbpCatalogItemRules.setTitleAt(3, getString("Additional_Attributes"));
        tbpCatalogItemRules.setIconAt(3, getIcon("/com/pelmevel/ycp/ui/icons/additionalattributes.gif"));

        tbpCatalogItemRules.setTitleAt(4, getString("Association_Types"));
        tbpCatalogItemRules.setIconAt(4, getIcon("/com/pelmevel/ycp/ui/icons/associations.gif"));

        tbpCatalogItemRules.setTitleAt(5, getString("Exclusion_Codes"));
        // Exclusion codes sit at index 5, the sixth addTab call, which adds pnlExclusionCodestab.
        tbpCatalogItemRules.setIconAt(5, getIcon("/com/pelmevel/ycp/ui/icons/exclusioncode.gif"));

        tbpCatalogItemRules.setTitleAt(6, getString("Cost_Posting_Classifications"));
        // Index 6 is the last tab, pnlPostingClassificationTab; with seven tabs added, no higher
        // index is valid.
        tbpCatalogItemRules.setIconAt(6, getIcon("/com/pelmevel/ycp/ui/icons/status.gif"));
    }

    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        // Every component is created before any layout or nesting, so the add calls below never
        // receive a null reference.
        pnlCatalogItemRules = new javax.swing.JPanel();
        tbpCatalogItemRules = new javax.swing.JTabbedPane();
        pnlItemTypesTab = new javax.swing.JPanel();
        pnlItemTypes = new javax.swing.JPanel();
        pnlItemStatusTab = new javax.swing.JPanel();
        pnlItemStatusList = new javax.swing.JPanel();
        pnlItemAliasesTab = new javax.swing.JPanel();
        pnlAliases = new javax.swing.JPanel();
        pnlItemAdditionalAttributesTab = new javax.swing.JPanel();
        pnlAdditionalAttributes = new javax.swing.JPanel();
        pnlAssociationTypesTab = new javax.swing.JPanel();
        pnlAssociationTypes = new javax.swing.JPanel();
        pnlExclusionCodestab = new javax.swing.JPanel();
        pnlExclusionCodeList = new javax.swing.JPanel();
        pnlPostingClassificationTab = new javax.swing.JPanel();
        pnlPostingClassification = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        pnlCatalogItemRules.setLayout(new java.awt.GridBagLayout());

        pnlItemTypesTab.setLayout(new java.awt.GridBagLayout());

        pnlItemTypes.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        // 17 pixels on every side separate each list panel from its tab's edge, and fill BOTH with
        // weights of 1.0 lets the list grow with the window. The same constraints are repeated for
        // each of the other six tabs.
        gridBagConstraints.insets = new java.awt.Insets(17, 17, 17, 17);
        pnlItemTypesTab.add(pnlItemTypes, gridBagConstraints);

        // The empty title and tooltip and the null icon are placeholders. setTabInfo later sets
        // the title and icon by index, and the tooltip stays empty.
        tbpCatalogItemRules.addTab("", null, pnlItemTypesTab, "");

        pnlItemStatusTab.setLayout(new java.awt.GridBagLayout());

        pnlItemStatusList.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new java.awt.Insets(17, 17, 17, 17);
        pnlItemStatusTab.add(pnlItemStatusList, gridBagConstraints);

        tbpCatalogItemRules.addTab("", null, pnlItemStatusTab, "");

        pnlItemAliasesTab.setLayout(new java.awt.GridBagLayout());

        pnlAliases.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new java.awt.Insets(17, 17, 17, 17);
        pnlItemAliasesTab.add(pnlAliases, gridBagConstraints);

        tbpCatalogItemRules.addTab("", null, pnlItemAliasesTab, "");

        pnlItemAdditionalAttributesTab.setLayout(new java.awt.GridBagLayout());

        pnlAdditionalAttributes.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new java.awt.Insets(17, 17, 17, 17);
        pnlItemAdditionalAttributesTab.add(pnlAdditionalAttributes,
                gridBagConstraints);

        tbpCatalogItemRules.addTab("", null, pnlItemAdditionalAttributesTab, "");

        pnlAssociationTypesTab.setLayout(new java.awt.GridBagLayout());

        pnlAssociationTypes.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new java.awt.Insets(17, 17, 17, 17);
        pnlAssociationTypesTab.add(pnlAssociationTypes, gridBagConstraints);

        tbpCatalogItemRules.addTab("", null, pnlAssociationTypesTab, "");

        pnlExclusionCodestab.setLayout(new java.awt.GridBagLayout());

        pnlExclusionCodeList.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new java.awt.Insets(17, 17, 17, 17);
        pnlExclusionCodestab.add(pnlExclusionCodeList, gridBagConstraints);

        tbpCatalogItemRules.addTab("", null, pnlExclusionCodestab, "");

        pnlPostingClassificationTab.setLayout(new GridBagLayout());

        pnlPostingClassification.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        pnlPostingClassificationTab.add(pnlPostingClassification,
                gridBagConstraints);

        // Uses the two-argument addTab, unlike the six calls above. It likewise gives a tab with
        // an empty title and no icon, but its tooltip is null rather than an empty string.
        tbpCatalogItemRules.addTab("", pnlPostingClassificationTab);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        // Here the 5-pixel top inset sits between the tabbed pane and pnlCatalogItemRules, and the
        // outer panel is added with no inset. This puts the margins one level deeper than in the
        // category rules form.
        gridBagConstraints.insets = new java.awt.Insets(5, 17, 17, 17);
        pnlCatalogItemRules.add(tbpCatalogItemRules, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        // Fill BOTH with weights of 1.0 makes the rules panel take all the space given to this
        // form.
        add(pnlCatalogItemRules, gridBagConstraints);
    }

}
