/*
 * Builds the price program form, with a bordered top section for the name and description fields
 * over a bottom list panel, all inside one main panel. Nothing is built until init, which calls
 * initComponents to create and nest the panels and then calls the superclass init. The labels and
 * fields go into pnlPrimaryInfo, which goes into pnlTop. pnlList goes into pnlBottom, pnlTop and
 * pnlBottom go into pnlMain, and pnlMain goes into this panel. Only the bottom branch takes spare
 * height, so the top section keeps its preferred height while the list grows.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * This class holds the Price Program form. The primary information is on top
 * and the list panel is at the bottom.
 *
 */

public class YCPPriceProg extends YFCPanel {
    // Variables declaration - do not modify
    public JPanel pnlMain;
    /**
     * These fields, like pnlMain, are null until init runs initComponents, and they are public so
     * code outside the class can reach the built components.
     */
    public JPanel pnlTop;
    public JPanel pnlPrimaryInfo;
    public JLabel lblPriceProgName;
    public JTextField txtPriceProgName;
    public JLabel lblDescription;
    public JTextField txtDescription;
    public JPanel pnlFiller;
    public JPanel pnlBottom;
    public JPanel pnlList;

    // End of variables declaration

    /** Creates new form YCPPriceProg */
    public YCPPriceProg() {
    }

    @Override
    public void init(Object obj) {
        initComponents();
        super.init(obj);
    }

    private void initComponents() {

        pnlMain = new JPanel();
        pnlTop = new JPanel();
        pnlPrimaryInfo = new JPanel();
        lblPriceProgName = new JLabel();
        txtPriceProgName = new JTextField();
        lblDescription = new JLabel();
        txtDescription = new JTextField();
        pnlFiller = new JPanel();
        pnlBottom = new JPanel();
        pnlList = new JPanel();

        setLayout(new GridBagLayout());

        // The three numbered constraint variables are plain temporaries. Each is rebuilt with new
        // before use, and GridBagLayout copies constraints on add, so reusing a variable carries
        // no settings from one component to the next.
        GridBagConstraints gridBagConstraints1;
        setPreferredSize(new Dimension(750, 500));
        pnlMain.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints2;
        pnlTop.setLayout(new GridBagLayout());

        pnlTop.setBorder(new EtchedBorder());
        pnlPrimaryInfo.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints3;
        lblPriceProgName.setText(getString("Price_Program_Name"));
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets(5, 5, 0, 0);
        pnlPrimaryInfo.add(lblPriceProgName, gridBagConstraints3);

        txtPriceProgName.setName("xml:/PriceProgram@PriceProgramName");
        txtPriceProgName.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        txtPriceProgName.putClientProperty("YFCXMLBinding.associatedLabel", lblPriceProgName);
        // Only the name is flagged mandatory; the description field below sets no isMandatory
        // property.
        txtPriceProgName.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints3.weightx = 1.0;
        pnlPrimaryInfo.add(txtPriceProgName, gridBagConstraints3);

        lblDescription.setText(getString("Description"));
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 0);
        pnlPrimaryInfo.add(lblDescription, gridBagConstraints3);

        txtDescription.setName("xml:/PriceProgram@PriceProgramDescription");
        txtDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        txtDescription.putClientProperty("YFCXMLBinding.associatedLabel", lblDescription);
        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 1;
        // gridwidth 2 lets the description span two columns, one more than the name field above
        // it.
        gridBagConstraints3.gridwidth = 2;
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints3.weightx = 1.0;
        pnlPrimaryInfo.add(txtDescription, gridBagConstraints3);

        gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.fill = GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0;
        // The filler keeps RELATIVE placement, so it is laid out after the description field, and
        // with weightx 1.0 it shares the spare width with the two text fields.
        pnlPrimaryInfo.add(pnlFiller, gridBagConstraints3);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        // pnlPrimaryInfo is the only child of pnlTop, and GridBagLayout gives the empty row 0 no
        // height, so gridy 1 still puts it at the top.
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(5, 17, 5, 17);
        gridBagConstraints2.weightx = 1.0;
        pnlTop.add(pnlPrimaryInfo, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        gridBagConstraints1.weightx = 1.0;
        pnlMain.add(pnlTop, gridBagConstraints1);

        pnlBottom.setLayout(new GridBagLayout());

        pnlList.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // weighty 1.0 here and on pnlBottom below lets the list take all the extra height. pnlTop
        // has weighty 0, so if pnlMain gains 200 pixels of height, all 200 go to pnlBottom.
        gridBagConstraints1.weighty = 1.0;
        pnlBottom.add(pnlList, gridBagConstraints1);

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        pnlMain.add(pnlBottom, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 17, 17, 17);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        // Top inset 5 and 17 on the other sides, with both weights 1.0 so pnlMain fills this
        // panel.
        add(pnlMain, gridBagConstraints1);

    }

}
