/*
 * Builds a small form with a label and a combo box in one row, plus an empty panel below that
 * takes spare space. The combo's name and client properties carry a rule key, a list path, code
 * and description attribute names, and a data type tag. Controls exist only after init runs, and
 * they are built before the base init is called.
 */
package com.pelmevel.pca.ycd.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class YCDItemDetailsUrl extends YFCPanel {
    public JComboBox cmbCommonCodes;
    public JLabel jLabel1;
    public JPanel jPanel1;
    public JPanel jPanel2;
    public JPanel jPanel3;



    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        cmbCommonCodes = new JComboBox();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();

        setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());
        jLabel1.setText(getString("Asset_type_to_be_used"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // The label and the combo both get weightx 2.0, and jPanel3 gets none, so jPanel1's extra
        // width splits evenly between the two: 60 spare pixels give each one 30.
        gridBagConstraints.weightx = 2.0d;
        gridBagConstraints.weighty = 2.0d;
        jPanel1.add(jLabel1, gridBagConstraints);

        cmbCommonCodes.setName("xml:/RulesList@YCD_ITEM_ASSET_URL");
        // The code only attaches these client properties, naming the list path and the CodeValue
        // and CodeShortDescription attributes; nothing here reads them.
        cmbCommonCodes.putClientProperty("YFCXMLBinding.listName", "xml:/RulesList/MasterData/AssetTypes@CommonCode");
        cmbCommonCodes.putClientProperty("YFCXMLBinding.descriptionAttribute", "CodeShortDescription");
        cmbCommonCodes.putClientProperty("YFCXMLBinding.codeAttribute", "CodeValue");
        cmbCommonCodes.putClientProperty("YFCXMLBinding.associatedLabel", jPanel1);
        cmbCommonCodes.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 2.0d;
        gridBagConstraints.weighty = 2.0d;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        jPanel1.add(cmbCommonCodes, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        // jPanel3 takes default constraints with zero weight, so it gets no share of jPanel1's
        // spare width or height.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel1.add(jPanel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 17, 5, 17);
        // jPanel1 sets no weight, so it does not claim extra height; jPanel2 below takes it.
        add(jPanel1, gridBagConstraints);

        jPanel2.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // jPanel2 is the only outer child with a weight, so all leftover space goes to it and
        // jPanel1 stays at the top.
        gridBagConstraints.weightx = 1.0d;
        gridBagConstraints.weighty = 1.0d;
        add(jPanel2, gridBagConstraints);

    }

    @Override
    public void init(Object obj) {
        // initComponents must run before super.init so that the base class sees the finished
        // controls and not null fields.
        initComponents();
        super.init(obj);
    }
}
