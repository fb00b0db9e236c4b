/*
 * Builds a Swing panel holding a two-tab pane, Primary Information and Routing Guide Lines, whose
 * tab panels have GridBagLayout and an etched border but receive no children here. As in the
 * carrier screen, init first calls initComponents, then passes the init value to YFCPanel.init;
 * the public fields stay null until then.
 */
package com.pelmevel.ydm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

/**
 * The main panel to create the Routing Guide screen.
 */
public class YDMRoutingGuideDtl extends YFCPanel {
    
    /* Tab panel */
    public JPanel pnlRoutingGuideDtlMain;
    public JTabbedPane tbpGroupDtlMain;
    public JPanel pnlTab1;
    public JPanel pnlTab2;

    /**
     * Constructor
     */
    public YDMRoutingGuideDtl() {
    }

    public void init(Object initValue) {
        initComponents();
        super.init (initValue);
    }

    /**
     * This method is called from within the init() method to initialize the form.
     */
    private void initComponents() {
        pnlRoutingGuideDtlMain = new JPanel();
        tbpGroupDtlMain = new JTabbedPane();
        pnlTab1 = new JPanel();
        pnlTab2 = new JPanel();

        setLayout(new GridBagLayout());

        // Minimum and preferred size are both 700 by 500, so the parent's layout is asked for at
        // least that area.
        setPreferredSize(new Dimension(700, 500));
        setMinimumSize(new Dimension(700, 500));
        pnlRoutingGuideDtlMain.setLayout(new GridBagLayout());

        pnlTab1.setLayout(new GridBagLayout());

        pnlTab1.setBorder(new EtchedBorder());
        // Tabs are indexed in add order, with Primary_Information at 0 and Routing_Guide_Lines at
        // 1; the titles are resource keys resolved through getString.
        tbpGroupDtlMain.addTab(getString("Primary_Information"), null, pnlTab1, "");

        pnlTab2.setLayout(new GridBagLayout());

        pnlTab2.setBorder(new EtchedBorder());
        tbpGroupDtlMain.addTab(getString("Routing_Guide_Lines"), null, pnlTab2, "");

        // The tabbed pane gets weight 1.0 on both axes and BOTH fill, so it takes all of
        // pnlRoutingGuideDtlMain except the 5, 17, 17, 17 insets.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 17, 17, 17);
        pnlRoutingGuideDtlMain.add(tbpGroupDtlMain, gridBagConstraints1);

        // These constraints leave gridx and gridy RELATIVE; as the only child,
        // pnlRoutingGuideDtlMain fills this panel through its weights of 1.0.
        GridBagConstraints gridBagConstraints;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(pnlRoutingGuideDtlMain, gridBagConstraints);
    }
}
