/*
 * Builds a rules page with a wrapped description, a checkbox and a text field that share one row,
 * and a filler below. The checkbox and the text field carry xml:/RulesList@KEY names. All controls
 * are created in init, before the base class's init runs.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class YCDOrdEntryConfigAddItemPage extends YFCPanel {
    public JCheckBox cbDisplayalternetScreen;
    public JPanel pnlFiller;
    public JTextArea taAddItemConfigDesc;
    public JTextField txtOrderLines;


    private void initComponents() {
        taAddItemConfigDesc = new JTextArea();
        cbDisplayalternetScreen = new JCheckBox();
        pnlFiller = new JPanel();
        txtOrderLines = new JTextField();

        setLayout(new GridBagLayout());

        // The text area is made to look like a label. Its background matches the panel's, it is
        // disabled so it cannot be edited, and its disabled text color is set to the button
        // foreground so the text is not shown greyed out.
        taAddItemConfigDesc.setBackground((Color) UIManager.getDefaults().get("Panel.background"));
        taAddItemConfigDesc.setLineWrap(true);
        taAddItemConfigDesc.setText(getString("Add_Item_Config_Desc"));
        // Wrapping at word boundaries breaks long descriptions between words, and fill BOTH with
        // weightx 1 lets the text reflow as the panel widens.
        taAddItemConfigDesc.setWrapStyleWord(true);
        taAddItemConfigDesc.setDisabledTextColor((Color) UIManager.getDefaults().get("Button.foreground"));
        taAddItemConfigDesc.setEnabled(false);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // gridwidth 2 spans both columns, so the description sits over the checkbox in column 0
        // and the text field in column 1.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 17, 5, 17);
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0d;
        add(taAddItemConfigDesc, gridBagConstraints);

        cbDisplayalternetScreen.setText(getString("Enable_Business_Customer_Search"));
        cbDisplayalternetScreen.setName("xml:/RulesList@YCD_SHOW_ADVANCED_ADD_ITEM_PAGE");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 17, 5, 17);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The checkbox and txtOrderLines share row 1 in columns 0 and 1, each with 17-pixel side
        // insets.
        add(cbDisplayalternetScreen, gridBagConstraints);

        pnlFiller.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0d;
        // The filler is the only child with a non-zero weighty, so the exact value 3 does not
        // matter here: it receives all spare height and keeps the rows above at the top.
        gridBagConstraints.weighty = 3.0d;
        add(pnlFiller, gridBagConstraints);

        txtOrderLines.setText("jTextField1");
        txtOrderLines.setName("xml:/RulesList@YCD_MIN_LINES_FOR_ADVANCE_ADD_ITEM");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(5, 17, 5, 17);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(txtOrderLines, gridBagConstraints);

    }

    @Override
    public void init(Object obj) {
        // initComponents has to run first; before it runs every public field is still null when
        // super.init executes.
        initComponents();
        super.init(obj);
    }
}
