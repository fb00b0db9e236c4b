/*
 * Builds a small bordered form with two rows, each a label and a text field, for the line type and
 * its description, above an empty filler panel that takes the spare height. The constructor
 * creates nothing. init calls initComponents to build and lay out every component, and only then
 * passes obj to the superclass init. Each text field's name and YFCXMLBinding client properties
 * pair it with its label, a data type and a mandatory flag, for any code that reads those keys.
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
 * This class is a form for the Order Line Type.
 *
 */
public class YCPOrderLineTypeDtl extends YFCPanel {
    /**
     * All component fields stay null after construction and are set only by initComponents, so
     * code that reads them must wait until init has run.
     */
    public JLabel lblLineTypeDescription;
    public JTextField txtLineType;
    public JLabel lblLineType;
    public JPanel pnlFiller;
    public JPanel pnlAttributes;
    public JTextField txtLineTypeDescription;

    /** Creates new form YCPOrderLineTypeDtl */
    public YCPOrderLineTypeDtl() {
    }

    @Override
    public void init(Object obj) {
        // Components are built before super.init so they already exist when the superclass init
        // runs with obj.
        initComponents();
        super.init(obj);
    }

    private void initComponents() {
        pnlAttributes = new JPanel();
        lblLineType = new JLabel();
        txtLineType = new JTextField();
        lblLineTypeDescription = new JLabel();
        txtLineTypeDescription = new JTextField();
        pnlFiller = new JPanel();
        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(400, 200));
        setMinimumSize(new Dimension(249, 100));
        pnlAttributes.setLayout(new GridBagLayout());

        pnlAttributes.setBorder(new EtchedBorder());
        lblLineType.setText(getString("Line_Type"));
        // With gridx and gridy left at RELATIVE, this first label lands in cell (0, 0), and the
        // field added next lands to its right in the same row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlAttributes.add(lblLineType, gridBagConstraints);

        txtLineType.setName("xml:/OrderLineType@LineType");
        txtLineType.putClientProperty("YFCXMLBinding.associatedLabel", lblLineType);
        txtLineType.putClientProperty("YFCXMLBinding.dataType", "LineType");
        txtLineType.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 5, 5);
        // Only the field column has weightx 1.0, so widening the form by, say, 100 pixels gives
        // all 100 to the text fields while the label column keeps its preferred width.
        gridBagConstraints.weightx = 1.0;
        pnlAttributes.add(txtLineType, gridBagConstraints);

        lblLineTypeDescription.setText(getString("Description"));
        gridBagConstraints = new GridBagConstraints();
        // The description row sets gridx 0 and gridy 1 explicitly, because RELATIVE placement
        // would keep adding to the first row after txtLineType.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        pnlAttributes.add(lblLineTypeDescription, gridBagConstraints);

        txtLineTypeDescription.setName("xml:/OrderLineType@LineTypeDesc");
        txtLineTypeDescription.putClientProperty("YFCXMLBinding.associatedLabel", lblLineTypeDescription);
        txtLineTypeDescription.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        // Description is optional, while the line type above is mandatory; both use the same
        // client property keys with string values.
        txtLineTypeDescription.putClientProperty("YFCXMLBinding.isMandatory", "false");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        gridBagConstraints.weightx = 1.0;
        pnlAttributes.add(txtLineTypeDescription, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        add(pnlAttributes, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // Only the filler has weighty 1.0, so all spare height goes to row 1 and the bordered
        // attribute panel stays at its preferred height at the top.
        gridBagConstraints.weighty = 1.0;
        add(pnlFiller, gridBagConstraints);

    }

}
