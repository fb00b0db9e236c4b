/*
 * Builds a fixed-size form of gift-option rule controls: a bordered group holding a heading, three
 * checkboxes and two radio buttons indented beneath them, a second bordered group with one
 * checkbox, and an empty filler that absorbs leftover height. Each input gets a name of the form
 * xml:/RulesList@KEY, and the radio buttons also carry a value and a group key as client
 * properties. The code here only attaches these tags and reads or writes no values itself. No
 * child exists until init runs, because init builds the whole tree before it calls the base class.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public class YCDGiftOptionsRules extends YFCPanel {
    /**
     * Every control is a public field that stays null until init calls initComponents, so outside
     * code must not reach into them earlier.
     */
    public JCheckBox cbAllowforDelivery;
    public JCheckBox cbAllowforPickup;
    public JCheckBox cbAllowforShipment;
    public JCheckBox jCheckBox1;
    public JPanel jPanel1;
    public JLabel lblGiftOptions;
    public JLabel lblGiftOptionsForWorkOrder;
    public JPanel pnlFiller;
    public JPanel pnlGiftOptionsRule;
    public JPanel pnlMain;
    public JRadioButton radOrderLineLevel;
    public JRadioButton radWOLevel;


    @Override
    public void init(Object obj) {
        // Children are built first so that the base init, called next, finds every control already
        // named and placed. Swapping the two calls would hand it a panel with no children.
        initComponents();
        super.init(obj);
    }

    private void initComponents() {
        pnlMain = new JPanel();
        pnlGiftOptionsRule = new JPanel();
        lblGiftOptions = new JLabel();
        cbAllowforShipment = new JCheckBox();
        cbAllowforPickup = new JCheckBox();
        cbAllowforDelivery = new JCheckBox();
        lblGiftOptionsForWorkOrder = new JLabel();
        radWOLevel = new JRadioButton();
        radOrderLineLevel = new JRadioButton();
        jPanel1 = new JPanel();
        jCheckBox1 = new JCheckBox();
        pnlFiller = new JPanel();

        setLayout(new GridBagLayout());

        // The outer panel and pnlMain both pin minimum and preferred size to 135 by 255 pixels, so
        // a parent lays this form out from that size rather than from what the children ask for.
        setMinimumSize(new Dimension(135, 255));
        setPreferredSize(new Dimension(135, 255));
        pnlMain.setLayout(new GridBagLayout());

        pnlMain.setMinimumSize(new Dimension(135, 255));
        pnlMain.setPreferredSize(new Dimension(135, 255));
        pnlGiftOptionsRule.setLayout(new GridBagLayout());

        // The etched border draws a frame around the heading, the three checkboxes and the
        // delivery sub-options, marking them as one group.
        pnlGiftOptionsRule.setBorder(new EtchedBorder());
        pnlGiftOptionsRule.setAlignmentX(1.0F);
        pnlGiftOptionsRule.setMinimumSize(new Dimension(108, 108));
        lblGiftOptions.setText(getString("Display_Gift_Option"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0d;
        // The heading has no grid position, so it uses the default cell; the rows below set gridy
        // 1 to 6 explicitly.
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlGiftOptionsRule.add(lblGiftOptions, gridBagConstraints1);

        cbAllowforShipment.setText(getString("Shipment_Item"));
        cbAllowforShipment.setName("xml:/RulesList@YCD_ENABLE_GIFT_SHIPMENT");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0d;
        // Left insets step from 5 to 10 to 20. The heading sits at 5, the three checkboxes at 10,
        // and the delivery label and radio buttons from row 4 down at 20, which indents them under
        // the delivery checkbox.
        gridBagConstraints1.insets = new Insets(0, 10, 5, 0);
        pnlGiftOptionsRule.add(cbAllowforShipment, gridBagConstraints1);

        cbAllowforPickup.setText(getString("Pickup_Item"));
        cbAllowforPickup.setName("xml:/RulesList@YCD_ENABLE_GIFT_PICKUP");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0d;
        gridBagConstraints1.insets = new Insets(0, 10, 5, 0);
        pnlGiftOptionsRule.add(cbAllowforPickup, gridBagConstraints1);

        cbAllowforDelivery.setText(getString("Delivery_Item"));
        cbAllowforDelivery.setName("xml:/RulesList@YCD_ENABLE_GIFT_DEL");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0d;
        gridBagConstraints1.insets = new Insets(0, 10, 5, 0);
        pnlGiftOptionsRule.add(cbAllowforDelivery, gridBagConstraints1);

        lblGiftOptionsForWorkOrder.setText(getString("Gift_Level_for_delivery_items"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0d;
        gridBagConstraints1.insets = new Insets(0, 20, 5, 0);
        pnlGiftOptionsRule.add(lblGiftOptionsForWorkOrder, gridBagConstraints1);

        radWOLevel.setText(getString("Gift_At_WO_Level"));
        radWOLevel.setName("xml:/RulesList@YCD_GIFT_OPTIONS_FOR_DELIVERY");
        // Both radio buttons share one name and one radioGroup key and differ only in radioValue,
        // WO here and OL below, so they stand for two values of the same rule attribute.
        radWOLevel.putClientProperty("YFCXMLBinding.radioValue", "WO");
        radWOLevel.putClientProperty("YFCXMLBinding.radioGroup", "YCD_GIFT_OPTIONS_FOR_DELIVERY");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        // ipadx adds 100 pixels to this button's minimum width; one that needs 90 pixels asks for
        // 190. That also widens column 0, which the other rows fill.
        gridBagConstraints1.ipadx = 100;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 20, 5, 0);
        pnlGiftOptionsRule.add(radWOLevel, gridBagConstraints1);

        radOrderLineLevel.setText(getString("Gift_At_Line_Level"));
        radOrderLineLevel.setName("xml:/RulesList@YCD_GIFT_OPTIONS_FOR_DELIVERY");
        radOrderLineLevel.putClientProperty("YFCXMLBinding.radioValue", "OL");
        radOrderLineLevel.putClientProperty("YFCXMLBinding.radioGroup", "YCD_GIFT_OPTIONS_FOR_DELIVERY");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        // This button sets fill but has no weight or padding, so it takes only the column width
        // that the wider rows set.
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 20, 5, 0);
        pnlGiftOptionsRule.add(radOrderLineLevel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0d;
        gridBagConstraints1.insets = new Insets(5, 17, 5, 17);
        // The rule group has no explicit row, unlike the later children at rows 2 and 3. weightx 1
        // stretches it across pnlMain, and 17-pixel side insets keep it off the edges.
        pnlMain.add(pnlGiftOptionsRule, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setBorder(new EtchedBorder());
        jCheckBox1.setText(getString("Allow_gift_wrapping_of_items"));
        jCheckBox1.setName("xml:/RulesList@YCD_ALLOW_GIFT_WRAP");
        gridBagConstraints1 = new GridBagConstraints();
        // gridy 1 with no gridx places the checkbox in jPanel1's only occupied cell, so the row
        // number has no visible effect.
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0d;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        jPanel1.add(jCheckBox1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(3, 17, 3, 17);
        // jPanel1 has no weight, so it keeps its own height and gains width only from the shared
        // column.
        pnlMain.add(jPanel1, gridBagConstraints1);

        pnlFiller.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0d;
        // The filler is the only child of pnlMain with a non-zero weighty, so all spare height
        // goes to it and both bordered groups stay packed at the top.
        gridBagConstraints1.weighty = 1.0d;
        pnlMain.add(pnlFiller, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0d;
        gridBagConstraints1.weighty = 1.0d;
        // pnlMain fills the outer panel and takes all of its extra space through both weights of
        // 1.
        add(pnlMain, gridBagConstraints1);

    }
}
