/*
 * Builds the cost factor group detail panel as sections stacked vertically. Each input is named
 * with a path into the CostFactorGroupDetail element and tagged with YFCXMLBinding client
 * properties. These give its data type, mandatory flag, associated label, radio group and value,
 * or list source. init must run first: it creates every component through initComponents, calls
 * the inherited init, then hides the blank application-method option. Label text comes from
 * getString keys. A filler row at the bottom takes all extra height, so the sections stay packed
 * at the top.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class YCPCostFactorGrpDtlDetails extends YFCPanel 
{

    // Variables declaration - do not modify
    public JRadioButton radWeight;
    public JPanel pnlCalculationMethod;
    public JLabel lblCostFactorGrpDesc;
    public JPanel pnlCostFactorValues;
    public JTextField txtCostFactorValue;
    public JRadioButton radQuantity;
    public JTextField txtCostFactorGrpDesc;
    public JComboBox cmbCostFactorUOM;
    public JPanel pnlMain;
    public JLabel lblCostFactorValue;
    public JRadioButton radAmount;
    public JLabel lblCostFactorGrpName;
    public JRadioButton radVolume;
    public JLabel lblCostFactorUOM;
    public JRadioButton radPercentage;
    public JPanel pnlApplicationMethod;
    public JTextField txtCostFactorGrpName;
    /**
     * jPanel1, jPanel2 and pnlFiller are never given content; they only take up spare width or
     * height in their grids.
     */
    public JPanel jPanel2;
    public JPanel jPanel1;
    public JPanel pnlFiller;
    public JRadioButton radNone;
    // End of variables declaration

    public void init(Object parent){
        // Components are created before the inherited init runs, so every public field is non-null
        // by the time it executes.
        initComponents();
        super.init(parent);
        // radNone keeps its empty radio value in the APPLICATION_METHOD group but is hidden, so
        // only volume, weight and quantity are visible choices.
        radNone.setVisible(false);
    }
    
    private void initComponents() {
        pnlMain = new JPanel();
        lblCostFactorGrpName = new JLabel();
        txtCostFactorGrpName = new JTextField();
        lblCostFactorGrpDesc = new JLabel();
        txtCostFactorGrpDesc = new JTextField();
        pnlCalculationMethod = new JPanel();
        radPercentage = new JRadioButton();
        radAmount = new JRadioButton();
        jPanel1 = new JPanel();
        pnlApplicationMethod = new JPanel();
        radVolume = new JRadioButton();
        radWeight = new JRadioButton();
        radQuantity = new JRadioButton();
        jPanel2 = new JPanel();
        radNone = new JRadioButton();
        pnlFiller = new JPanel();
        pnlCostFactorValues = new JPanel();
        lblCostFactorValue = new JLabel();
        txtCostFactorValue = new JTextField();
        lblCostFactorUOM = new JLabel();
        cmbCostFactorUOM = new JComboBox();

        setLayout(new GridBagLayout());

        // Preferred size is 740 by 500 pixels and minimum size is 540 by 240. Both are reported to
        // whatever container lays this panel out.
        setPreferredSize(new Dimension(740, 500));
        setMinimumSize(new Dimension(540, 240));
        pnlMain.setLayout(new GridBagLayout());

        lblCostFactorGrpName.setText(getString("Cost_Factor_Name"));
        GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // pnlMain holds one row of four cells at columns 0 to 3: name label, name field,
        // description label, description field.
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);

        pnlMain.add(lblCostFactorGrpName, gridBagConstraints1);

        // The component name is the binding path: element CostFactorGroupDetail, then the
        // attribute after the @, here CostFactorName.
        txtCostFactorGrpName.setName("xml:/CostFactorGroupDetail@CostFactorName");
        txtCostFactorGrpName.putClientProperty("YFCXMLBinding.isMandatory", "true");
        // The label object itself is stored, not its text. It is non-null because every component
        // is created at the top of this method.
        txtCostFactorGrpName.putClientProperty("YFCXMLBinding.associatedLabel", lblCostFactorGrpName);
        txtCostFactorGrpName.putClientProperty("YFCXMLBinding.dataType", "ID-40");

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // Cells after the first label use a left inset of 0, so the 5-pixel right inset of the
        // previous cell alone separates neighbours.
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        gridBagConstraints1.weightx = 0.5;
        pnlMain.add(txtCostFactorGrpName, gridBagConstraints1);

        lblCostFactorGrpDesc.setText(getString("Cost_Factor_Desc"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);

        pnlMain.add(lblCostFactorGrpDesc, gridBagConstraints1);

        txtCostFactorGrpDesc.setName("xml:/CostFactorGroupDetail@CostFactorDescription");
        txtCostFactorGrpDesc.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        txtCostFactorGrpDesc.putClientProperty("YFCXMLBinding.associatedLabel", lblCostFactorGrpDesc);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        // Extra width goes to the name and description columns in a 0.5 to 1.0 ratio. With 300
        // spare pixels, the name field grows about 100 and the description about 200.
        gridBagConstraints1.weightx = 1.0;
        pnlMain.add(txtCostFactorGrpDesc, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        // pnlMain has no gridx or gridy, so as the first component added it takes row 0. Its
        // 17-pixel top and side insets frame the stack, and later sections use a top inset of 0 so
        // they sit directly beneath.
        gridBagConstraints1.insets = new Insets(17, 17, 5, 17);
        gridBagConstraints1.weightx = 1.0;
        add(pnlMain, gridBagConstraints1);

        pnlCalculationMethod.setLayout(new GridBagLayout());

        pnlCalculationMethod.setBorder(new TitledBorder(getString("Cost_Fcator_Calculation_Method")));
        radPercentage.setText(getString("Percentage"));
        // Both calculation-method radios share this path and the CALCULATION_METHOD group key, and
        // differ only in radioValue: 00 here and 01 for radAmount. The action commands PERCENTAGE
        // and AMOUNT are separate strings.
        radPercentage.setName("xml:/CostFactorGroupDetail@CostCalculationMethod");
        radPercentage.putClientProperty("YFCXMLBinding.radioValue", "00");
        radPercentage.putClientProperty("YFCXMLBinding.radioGroup", "CALCULATION_METHOD");
        radPercentage.setActionCommand("PERCENTAGE");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        pnlCalculationMethod.add(radPercentage, gridBagConstraints1);

        radAmount.setText(getString("Amount"));
        radAmount.setName("xml:/CostFactorGroupDetail@CostCalculationMethod");
        radAmount.putClientProperty("YFCXMLBinding.radioValue", "01");
        radAmount.putClientProperty("YFCXMLBinding.radioGroup", "CALCULATION_METHOD");
        radAmount.setActionCommand("AMOUNT");
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        pnlCalculationMethod.add(radAmount, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        // jPanel1 follows the two radios in the same row with weightx 1.0 and takes all spare
        // width, keeping the radios at the left edge.
        pnlCalculationMethod.add(jPanel1, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 17, 5, 17);
        gridBagConstraints1.weightx = 1.0;
        add(pnlCalculationMethod, gridBagConstraints1);

        pnlApplicationMethod.setLayout(new GridBagLayout());

        pnlApplicationMethod.setBorder(new TitledBorder(getString("Cost_Factor_Application_Method")));
        radVolume.setText(getString("Application_Method_Volume"));
        radVolume.setName("xml:/CostFactorGroupDetail@CostApplicationMethod");
        // The application-method radios store the words VOLUME, WEIGHT and QUANTITY as radio
        // values, unlike the two-digit codes of the calculation group.
        radVolume.putClientProperty("YFCXMLBinding.radioValue", "VOLUME");
        radVolume.putClientProperty("YFCXMLBinding.radioGroup", "APPLICATION_METHOD");
        radVolume.setActionCommand("VOLUME");
        gridBagConstraints1 = new GridBagConstraints();
        // Columns start at 1 because column 0 is taken by radNone, which is added further down but
        // placed first in the row.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        pnlApplicationMethod.add(radVolume, gridBagConstraints1);

        radWeight.setText(getString("Application_Method_Weight"));
        radWeight.setName("xml:/CostFactorGroupDetail@CostApplicationMethod");
        radWeight.putClientProperty("YFCXMLBinding.radioValue", "WEIGHT");
        radWeight.putClientProperty("YFCXMLBinding.radioGroup", "APPLICATION_METHOD");
        radWeight.setActionCommand("WEIGHT");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        pnlApplicationMethod.add(radWeight, gridBagConstraints1);

        radQuantity.setText(getString("Application_Method_Quantity"));
        radQuantity.setName("xml:/CostFactorGroupDetail@CostApplicationMethod");
        radQuantity.putClientProperty("YFCXMLBinding.radioValue", "QUANTITY");
        radQuantity.putClientProperty("YFCXMLBinding.radioGroup", "APPLICATION_METHOD");
        radQuantity.setActionCommand("QUANTITY");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        pnlApplicationMethod.add(radQuantity, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // jPanel2 at column 4 absorbs spare width so the visible radios stay left-aligned.
        pnlApplicationMethod.add(jPanel2, gridBagConstraints1);
        
        radNone.setText(getString("Not_Applicable"));
        radNone.setName("xml:/CostFactorGroupDetail@CostApplicationMethod");
        // This radio's value is an empty string, the only application-method option without a word
        // value; init hides it after creation.
        radNone.putClientProperty("YFCXMLBinding.radioValue", "");
        radNone.putClientProperty("YFCXMLBinding.radioGroup", "APPLICATION_METHOD");
        radNone.setActionCommand("NONE");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        pnlApplicationMethod.add(radNone, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Sections are stacked by gridy: main at 0, calculation at 1, application at 2, values at
        // 3 and filler at 4. The values section is added last in code but sits above the filler.
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 17, 5, 17);
        gridBagConstraints1.weightx = 1.0;
        add(pnlApplicationMethod, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // With weighty 1.0 the filler is the only row that takes spare height, so the sections
        // above keep their preferred heights at the top.
        gridBagConstraints1.weighty = 1.0;
        add(pnlFiller, gridBagConstraints1);

        pnlCostFactorValues.setLayout(new GridBagLayout());
        
        lblCostFactorValue.setText(getString("Cost_Factor_Value"));
        // pnlCostFactorValues sets no gridx, so its four cells are laid out left to right in add
        // order: value label, value field, UOM label, UOM combo.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlCostFactorValues.add(lblCostFactorValue, gridBagConstraints1);
        
        txtCostFactorValue.setText("jTextField1");
        txtCostFactorValue.setName("xml:/CostFactorGroupDetail@Value");
        txtCostFactorValue.putClientProperty("YFCXMLBinding.associatedLabel", lblCostFactorValue);
        txtCostFactorValue.putClientProperty("YFCXMLBinding.dataType", "UnitPrice");
        txtCostFactorValue.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        // The value field and the UOM combo both carry weightx 1.0, so they split spare width
        // evenly while the labels keep their natural width.
        gridBagConstraints1.weightx = 1.0;
        pnlCostFactorValues.add(txtCostFactorValue, gridBagConstraints1);
        
        lblCostFactorUOM.setText(getString("Cost_Factor_UOM"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        pnlCostFactorValues.add(lblCostFactorUOM, gridBagConstraints1);
        
        cmbCostFactorUOM.setName("xml:/CostFactorGroupDetail@Uom");
        // listName points at the UOMs under the detail element's own MasterData. codeAttribute and
        // descriptionAttribute name each entry's Uom and UomDescription attributes, while the
        // selection itself is bound to @Uom.
        cmbCostFactorUOM.putClientProperty("YFCXMLBinding.listName", "xml:/CostFactorGroupDetail/MasterData/UOMs@Uom");
        cmbCostFactorUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom");
        cmbCostFactorUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription");
        cmbCostFactorUOM.putClientProperty("YFCXMLBinding.associatedLabel", lblCostFactorUOM);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        gridBagConstraints1.weightx = 1.0;
        pnlCostFactorValues.add(cmbCostFactorUOM, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 3 sits between the application-method section and the filler at row 4, with the same
        // 17-pixel side insets as the other sections.
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 17, 5, 17);
        gridBagConstraints1.weightx = 1.0;
        add(pnlCostFactorValues, gridBagConstraints1);

    }

    

}
