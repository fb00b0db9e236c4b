/*
 * Builds a two-row form: a label and text field for the group ID, then a label and text field for
 * the group text, with an empty panel below that takes any spare height. Components are created
 * only when init runs, so the public fields stay null until then. Each text field gets a component
 * name holding an xml: path, plus client properties that link it to its label and give its data
 * type. Only the group text field is also flagged mandatory.
 */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class YCPQuestionGroupDetail extends YFCPanel {
    public JLabel lblGroupText;
    public JLabel lblGroupID;
    public JTextField txtGroupText;
    public JPanel jPanel1;
    public JTextField txtGroupID;




    @Override
    public void init (Object obj){
        // Runs before super.init, so the superclass init finds every field created, named and
        // added rather than null; reversing the two calls would hand it an empty panel.
        initComponents();
        super.init(obj);
    }

    private void initComponents()
    {
        lblGroupID = new JLabel();
        txtGroupID = new JTextField();
        lblGroupText = new JLabel();
        txtGroupText = new JTextField();
        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        setPreferredSize(new Dimension(480, 160));
        lblGroupID.setText(getString("Question_Group_ID"));
        // No gridx or gridy is set here, so both stay RELATIVE: the label lands at column 0, row
        // 0, and the ID field added next the same way goes to its right at column 1.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(17, 17, 5, 5);
        add(lblGroupID, gridBagConstraints1);

        txtGroupID.setName("xml:/Question@QuestionID");
        txtGroupID.putClientProperty("YFCXMLBinding.associatedLabel", lblGroupID);
        txtGroupID.putClientProperty("YFCXMLBinding.dataType", "Text-20");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(17, 0, 5, 17);
        add(txtGroupID, gridBagConstraints1);

        lblGroupText.setText(getString("Question_Group_Text"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 17, 0, 5);
        add(lblGroupText, gridBagConstraints1);

        txtGroupText.setName("xml:/Question@QuestionText");
        txtGroupText.putClientProperty("YFCXMLBinding.dataType", "Text-200");
        txtGroupText.putClientProperty("YFCXMLBinding.associatedLabel", lblGroupText);
        txtGroupText.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 17);
        gridBagConstraints1.weightx = 1.0;
        add(txtGroupText, gridBagConstraints1);

        jPanel1.setLayout(new GridBagLayout());

        // Spanning both columns with weighty 1.0 makes this empty panel take all extra height,
        // which keeps the two rows packed at the top.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 17, 18, 17);
        gridBagConstraints1.weighty = 1.0;
        add(jPanel1, gridBagConstraints1);

    }
}
