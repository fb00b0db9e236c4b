/*
 * Builds a two-tab panel whose tabs hold empty GridBagLayout panels for quantity units and pricing
 * units, each inset by 17 pixels inside a spacer panel. init creates the components, then sets tab
 * titles and icons by index, then calls the superclass init; no component exists before init runs.
 */
package com.pelmevel.ycm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

/**
 * Panel with tabs for an item's quantity UOMs and pricing UOMs.
 */
public class YCMProductItemUOMRules extends YFCPanel {
    public javax.swing.JPanel pnlPricingUOMSpacer;

    public javax.swing.JPanel pnlQtyPanelSpacer;

    public javax.swing.JPanel pnlPricingUOMs;

    public javax.swing.JTabbedPane tbpItemUOMs;

    /**
     * Content panel for tab 0, left empty here; it sits inside pnlQtyPanelSpacer, which is the
     * component actually added to the tab.
     */
    public javax.swing.JPanel pnlQuantityUOMs;

    /**
     * initComponents must precede setTabInfo, which sets titles on tabs 0 and 1 and would fail
     * before those tabs exist.
     */
    @Override
    public void init(Object inputObject) {
        initComponents();
        setTabInfo();
        super.init(inputObject);
    }

    /**
     * Sets the titles and icons for the tabs
     *  
     */
    private void setTabInfo() {
        // Index 0 is the quantity spacer and index 1 the pricing spacer, matching the order of the
        // addTab calls.
        tbpItemUOMs.setTitleAt(0, getString("Quantity_UOMs"));
        tbpItemUOMs.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/quantityuom.gif"));

        tbpItemUOMs.setTitleAt(1, getString("Pricing_UOMs"));
        tbpItemUOMs.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/pricesets.gif"));
    }

    /**
     * Initialize the class.
     */

    private void initComponents() {
        java.awt.GridBagConstraints constraintsItemUOMs;

        tbpItemUOMs = new javax.swing.JTabbedPane();
        pnlQtyPanelSpacer = new javax.swing.JPanel();
        pnlQuantityUOMs = new javax.swing.JPanel();
        pnlPricingUOMSpacer = new javax.swing.JPanel();
        pnlPricingUOMs = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        pnlQtyPanelSpacer.setLayout(new java.awt.GridBagLayout());

        pnlQuantityUOMs.setLayout(new java.awt.GridBagLayout());
        // Each content panel fills its spacer with a 17-pixel margin on every side and weight 1.0
        // both ways, so it takes all the space the tab gives.
        constraintsItemUOMs = new java.awt.GridBagConstraints();
        constraintsItemUOMs.fill = java.awt.GridBagConstraints.BOTH;
        constraintsItemUOMs.insets = new java.awt.Insets(17, 17, 17, 17);
        constraintsItemUOMs.weightx = 1.0;
        constraintsItemUOMs.weighty = 1.0;
        pnlQtyPanelSpacer.add(pnlQuantityUOMs, constraintsItemUOMs);

        tbpItemUOMs.addTab("", null, pnlQtyPanelSpacer, "");

        pnlPricingUOMSpacer.setLayout(new java.awt.GridBagLayout());

        pnlPricingUOMs.setLayout(new java.awt.GridBagLayout());
        constraintsItemUOMs = new java.awt.GridBagConstraints();
        constraintsItemUOMs.fill = java.awt.GridBagConstraints.BOTH;
        constraintsItemUOMs.insets = new java.awt.Insets(17, 17, 17, 17);
        constraintsItemUOMs.weightx = 1.0;
        constraintsItemUOMs.weighty = 1.0;
        pnlPricingUOMSpacer.add(pnlPricingUOMs, constraintsItemUOMs);

        tbpItemUOMs.addTab("", null, pnlPricingUOMSpacer, "");

        constraintsItemUOMs = new java.awt.GridBagConstraints();
        constraintsItemUOMs.fill = java.awt.GridBagConstraints.BOTH;
        // The tab pane fills the whole panel, with a 5-pixel top inset instead of the 17 used on
        // the other sides.
        constraintsItemUOMs.insets = new java.awt.Insets(5, 17, 17, 17);
        constraintsItemUOMs.weightx = 1.0;
        constraintsItemUOMs.weighty = 1.0;
        add(tbpItemUOMs, constraintsItemUOMs);
    }
}
