/*
 * Builds a print-document detail form with document ID and name text fields, a source chooser, and
 * Active and Schedule Print check boxes, held in an etched-border panel laid out as a two-column
 * GridBag grid. The text fields and the combo box are bound to attributes under xml:/Print through
 * their component name and YFCXMLBinding client properties. The check boxes and the read-only
 * source field carry shorter /@ names. init builds the components first and then calls the
 * inherited init, and the Schedule Print check box sends its action events to a private handler.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class YCPShippingDocumentDtl extends YFCPanel {

    // Variables declaration
    public JPanel pnlShippingDocumentDtl;

    public JLabel lblDocumentID;

    public JTextField txtDocumentID;

    public JLabel lblDocumentName;

    public JTextField txtDocumentName;

    public JLabel lblSource;

    public JComboBox cmbSource;

    public JCheckBox chkTriggerAtEvent;

    public JTextField txtSource;

    public JCheckBox chkActiveFlag;

    public JPanel pnlFiller;

    // Variables declaration end

    public YCPShippingDocumentDtl() {
        super();
    }

    /**
     * Initializes the panel
     * 
     * @param obj
     */
    @Override
    public void init(Object obj) {
        // initComponents must come first so that every component field is non-null when the
        // inherited init runs.
        initComponents();
        super.init(obj);
    }

    /**
     * This method initializes this
     */
    private void initComponents() {
        pnlShippingDocumentDtl = new JPanel();
        lblDocumentID = new JLabel();
        txtDocumentID = new JTextField();
        lblDocumentName = new JLabel();
        txtDocumentName = new JTextField();
        lblSource = new JLabel();
        cmbSource = new JComboBox();
        chkTriggerAtEvent = new JCheckBox();
        txtSource = new JTextField();
        chkActiveFlag = new JCheckBox();
        pnlFiller = new JPanel();
        // 
        // YCPShippingDocumentDtl
        // 
        this.setLayout(new GridBagLayout());
        this.setPreferredSize(new Dimension(450, 270));
        // Minimum size equals preferred size at 450x270, so a parent layout that honors minimum
        // sizes will not squeeze the form below that.
        this.setMinimumSize(new Dimension(450, 270));
        // 
        // pnlShippingDocumentDtl
        // 
        pnlShippingDocumentDtl.setLayout(new GridBagLayout());
        pnlShippingDocumentDtl.setBorder(new EtchedBorder());
        // 
        // lblDocumentID
        // 
        lblDocumentID.setText(getString("Document_ID"));
        // Default RELATIVE positions put this label at (0,0) and the ID field added next at (1,0),
        // the following cell in the same row. Each row uses a 5-pixel top inset and no bottom
        // inset, which leaves rows 5 pixels apart.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlShippingDocumentDtl.add(lblDocumentID, gridBagConstraints);
        // 
        // txtDocumentID
        // 
        txtDocumentID.setName("xml:/Print@PrintType");
        // Document ID and document name are both mandatory; they use the data types Text-40 and
        // Text-100 respectively.
        txtDocumentID.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtDocumentID.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        txtDocumentID.putClientProperty("YFCXMLBinding.associatedLabel", lblDocumentID);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.weightx = 1.0;
        pnlShippingDocumentDtl.add(txtDocumentID, gridBagConstraints);
        // 
        // lblDocumentName
        // 
        lblDocumentName.setText(getString("Document_Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlShippingDocumentDtl.add(lblDocumentName, gridBagConstraints);
        // 
        // txtDocumentName
        // 
        txtDocumentName.setName("xml:/Print@PrintName");
        txtDocumentName.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtDocumentName.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        txtDocumentName.putClientProperty("YFCXMLBinding.associatedLabel", lblDocumentName);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.weightx = 1.0;
        pnlShippingDocumentDtl.add(txtDocumentName, gridBagConstraints);
        // 
        // lblSource
        // 
        lblSource.setText(getString("Source"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlShippingDocumentDtl.add(lblSource, gridBagConstraints);
        // 
        // cmbSource
        // 
        cmbSource.setName("xml:/Print@Origin");
        // Options come from the Sources PrintEvent list under Print/MasterData, with
        // AssociatedDataSource used as both the stored code and the shown description.
        cmbSource.putClientProperty("YFCXMLBinding.listName", "xml:/Print/MasterData/Sources@PrintEvent");
        cmbSource.putClientProperty("YFCXMLBinding.codeAttribute", "AssociatedDataSource");
        cmbSource.putClientProperty("YFCXMLBinding.descriptionAttribute", "AssociatedDataSource");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.weightx = 1.0;
        pnlShippingDocumentDtl.add(cmbSource, gridBagConstraints);
        // 
        // chkTriggerAtEvent
        // 
        chkTriggerAtEvent.setText(getString("Schedule_Print"));
        chkTriggerAtEvent.setName("/@TriggerAtEvent");
        chkTriggerAtEvent.setActionCommand("SchedulePrint");
        // The anonymous listener forwards each action event from the check box to
        // chkTriggerAtEventActionPerformed.
        chkTriggerAtEvent.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                chkTriggerAtEventActionPerformed(e);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Row 3 is the last row and the only one with a 5-pixel bottom inset, which keeps the
        // check boxes off the etched border.
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlShippingDocumentDtl.add(chkTriggerAtEvent, gridBagConstraints);
        // 
        // txtSource
        // 
        txtSource.setEditable(false);
        // txtSource cannot be edited and takes cell (1,2), the same cell as cmbSource, with
        // identical fill, insets and weight, so the two are laid out over each other.
        txtSource.setName("/@Origin");
        txtSource.putClientProperty("YFCXMLBinding.dataType", "Text-15");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        gridBagConstraints.weightx = 1.0;
        pnlShippingDocumentDtl.add(txtSource, gridBagConstraints);
        // 
        // chkActiveFlag
        // 
        chkActiveFlag.setText(getString("Active_Flag"));
        chkActiveFlag.setName("/@ActiveFlag");
        chkActiveFlag.setActionCommand("SchedulePrint");
        gridBagConstraints = new GridBagConstraints();
        // The active flag sits in column 0, beside the schedule check box in column 1, so both
        // share row 3.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        pnlShippingDocumentDtl.add(chkActiveFlag, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // The bordered panel gets 17-pixel margins and weightx 1.0 but no weighty; pnlFiller in
        // row 1 takes the extra height, so the form stays at the top.
        gridBagConstraints.insets = new Insets(17, 17, 17, 17);
        gridBagConstraints.weightx = 1.0D;
        this.add(pnlShippingDocumentDtl, gridBagConstraints);
        // 
        // pnlFiller
        // 
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        this.add(pnlFiller, gridBagConstraints);
    }

    private void chkTriggerAtEventActionPerformed(ActionEvent e) {

    }
}
