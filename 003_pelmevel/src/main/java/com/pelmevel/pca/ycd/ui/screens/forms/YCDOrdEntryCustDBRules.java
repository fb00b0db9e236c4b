/*
 * Builds a rules page with a read-only description, a checkbox, a label, and two radio buttons for
 * the customer type. Both radio buttons share one name and one radio group key and differ only in
 * their radioValue client property. A weighted filler takes the leftover height. Children are
 * added out of row order, but each has an explicit grid cell, so the screen shows description,
 * checkbox, label, Consumer, Business and filler from top to bottom. init builds everything before
 * the base init runs.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class YCDOrdEntryCustDBRules extends YFCPanel {
    public JCheckBox cbEnablesearch;
    public JLabel lblTypeToDefault;
    public JPanel pnlFiller;
    public JRadioButton radBusiness;
    public JRadioButton radConsumer;
    public JTextArea txtAddressRuleOption;


    private void initComponents() {
        pnlFiller = new JPanel();
        radBusiness = new JRadioButton();
        radConsumer = new JRadioButton();
        txtAddressRuleOption = new JTextArea();
        cbEnablesearch = new JCheckBox();
        lblTypeToDefault = new JLabel();

        setLayout(new GridBagLayout());

        pnlFiller.setLayout(new GridBagLayout());

        // The filler is added first but placed at row 5. It is the only child with weighty, so all
        // extra height lands below the radio buttons.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 2.0d;
        add(pnlFiller, gridBagConstraints);


        radBusiness.setText(getString("Business"));
        radBusiness.setName("xml:/RulesList@YCD_DEFAULT_CUST_SRCH");
        // Business is tagged 01 and Consumer 02. Both use the name YCD_DEFAULT_CUST_SRCH and the
        // group key CUSTOMER_TYPE, so they are two values of one attribute. Consumer sits at row
        // 3, above Business at row 4.
        radBusiness.putClientProperty("YFCXMLBinding.radioValue", "01");
        radBusiness.putClientProperty("YFCXMLBinding.radioGroup", "CUSTOMER_TYPE");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        // The 20-pixel left inset indents the radio buttons beyond the 10-pixel checkbox and label
        // in rows 1 and 2, placing them under the label.
        gridBagConstraints.insets = new Insets(0, 20, 5, 0);
        add(radBusiness, gridBagConstraints);

        radConsumer.setText(getString("Consumer"));
        radConsumer.setName("xml:/RulesList@YCD_DEFAULT_CUST_SRCH");
        radConsumer.putClientProperty("YFCXMLBinding.radioValue", "02");
        radConsumer.putClientProperty("YFCXMLBinding.radioGroup", "CUSTOMER_TYPE");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(0, 20, 5, 0);
        add(radConsumer, gridBagConstraints);

        // Styled as a label: the panel background, disabled editing, and the button foreground as
        // the disabled text color keep the text readable rather than greyed out.
        txtAddressRuleOption.setBackground((Color) UIManager.getDefaults().get("Panel.background"));
        txtAddressRuleOption.setLineWrap(true);
        txtAddressRuleOption.setText(getString("Customer_Address_Options"));
        txtAddressRuleOption.setWrapStyleWord(true);
        txtAddressRuleOption.setDisabledTextColor((Color) UIManager.getDefaults().get("Button.foreground"));
        txtAddressRuleOption.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // With weightx 1 and fill BOTH the description takes the full width, and word wrapping
        // reflows it as the width changes.
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.insets = new Insets(5, 17, 5, 17);
        add(txtAddressRuleOption, gridBagConstraints);

        cbEnablesearch.setText(getString("Enable_Customer_Type_Search"));
        // The checkbox is bound by name to YCD_DISP_CUST_SRCH_TYPE, a different key from the radio
        // buttons' YCD_DEFAULT_CUST_SRCH.
        cbEnablesearch.setName("xml:/RulesList@YCD_DISP_CUST_SRCH_TYPE");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 5, 0);
        add(cbEnablesearch, gridBagConstraints);

        // This label has no client property tying it to the radio buttons; it only heads them
        // visually in row 2.
        lblTypeToDefault.setText(getString("Customer_Type_To_Default"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 5, 0);
        add(lblTypeToDefault, gridBagConstraints);

    }

    @Override
    public void init(Object obj) {
        // Building the children before super.init means the base class sees every named control
        // already in place.
        initComponents();
        super.init(obj);
    }
}
