/*
 * Builds a fixed Swing form for one EnterpriseNodeType record. It holds a node type lookup and a
 * currency lookup, then titled inbound and outbound handling cost boxes. Each box has per-shipment
 * and per-line money fields, a pair of radio buttons, matching per-unit and per-unit-weight money
 * fields and a weight unit combo box. No constructor builds anything: init creates and lays out
 * every widget through initComponents and only then passes obj to YFCPanel.init. Each input
 * carries a path of the form xml:/EnterpriseNodeType@Attribute as its component name, plus client
 * properties under YFCXMLBinding keys; the class itself never reads or writes a field value.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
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

/**
 * Every widget is a public field so code outside the class can reach it, but each stays null until
 * init has run, because only initComponents assigns them.
 */
public class YOMEnterpriseNodeTypeDtl extends YFCPanel {

	//Variables declaration
	public JComboBox cbOutboundWeightUOM;
	public JComboBox cbProcurementWeightUOM;
	/**
	 * jPanel1 and jPanel2 are the inner grids of the inbound and outbound boxes; jPanel3 never
	 * gets children and only soaks up spare height at the bottom of the form.
	 */
	public JPanel jPanel1;
	public JPanel jPanel2;
	public JPanel jPanel3;
	public JLabel lblCurrency;
	public JLabel lblNodeType;
	public JLabel lblOutboundHandlingCostPerShipment;
	public JLabel lblOutboundHandlingCostPerShipmentLine;
	public JLabel lblOutboundHandlingCostPerUnit;
	public JLabel lblOutboundHandlingCostPerUnitWeight;
	public JLabel lblPerLine1;
	public JLabel lblPerShipment1;
	public JLabel lblProcurementHandlingCostPerUnit;
	public JLabel lblProcurementHandlingCostPerUnitWeight;
	/**
	 * The two lookups are the only inputs whose YFCXMLBinding.isMandatory is set to true; every
	 * cost field and both combos set it to false.
	 */
	public YCPLookupField lkpCurrency;
	public YCPLookupField lkpNodeType;
	public JPanel pnlEnterpriseNodeType;
	public JPanel pnlInboundHandlingCost;
	public JPanel pnlOutboundHandlingCost;
	/**
	 * Within the radInbound pair and within the rbOutbound pair, both buttons share one component
	 * name and one radioGroup key and differ only in radioValue.
	 */
	public JRadioButton radInboundHandlingCostPerUnit;
	public JRadioButton radInboundHandlingCostPerUnitWeight;
	public JRadioButton rbOutboundHandlingCostPerUnit;
	public JRadioButton rbOutboundHandlingCostPerUnitWeight;
	/**
	 * The txtProcurement fields sit in the inbound box and bind to Procurement attributes, while
	 * the txtOutbound fields sit in the outbound box and bind to Outbound attributes.
	 */
	public JTextField txtOutboundHandlingCostPerShipment;
	public JTextField txtOutboundHandlingCostPerShipmentLine;
	public JTextField txtOutboundHandlingCostPerUnit;
	public JTextField txtOutboundHandlingCostPerUnitWeight;
	public JTextField txtProcurementHandlingCostPerShipment;
	public JTextField txtProcurementHandlingCostPerShipmentLine;
	public JTextField txtProcurementHandlingCostPerUnit;
	public JTextField txtProcurementHandlingCostPerUnitWeight;

    @Override
    public void init(Object obj) {
        // Widgets must exist before super.init, so that YFCPanel.init runs on a panel whose
        // children, names and binding properties are already in place. A second call to init would
        // create and add a second full set of children beside the first.
        initComponents();
        super.init(obj);
    }
    
    /**
     * Builds the tree bottom-up: each inner panel is filled before it is added to its parent, and
     * pnlEnterpriseNodeType is added to this panel last. One GridBagConstraints variable is
     * reused, but a fresh object is assigned before every add. Any setting not written explicitly
     * therefore keeps the GridBagConstraints default, and nothing carries over from the previous
     * component.
     */
    private void initComponents() {

        // All widgets are created up front because later steps refer across them. For example,
        // txtProcurementHandlingCostPerUnit stores lblProcurementHandlingCostPerUnit as its
        // associatedLabel before that label is added to any panel.
        pnlEnterpriseNodeType = new JPanel();
        pnlInboundHandlingCost = new JPanel();
        lblPerShipment1 = new JLabel();
        lblPerLine1 = new JLabel();
        txtProcurementHandlingCostPerShipment = new JTextField();
        txtProcurementHandlingCostPerShipmentLine = new JTextField();
        jPanel1 = new JPanel();
        radInboundHandlingCostPerUnit = new JRadioButton();
        radInboundHandlingCostPerUnitWeight = new JRadioButton();
        txtProcurementHandlingCostPerUnit = new JTextField();
        txtProcurementHandlingCostPerUnitWeight = new JTextField();
        cbProcurementWeightUOM = new JComboBox<>();
        lblProcurementHandlingCostPerUnit = new JLabel();
        lblProcurementHandlingCostPerUnitWeight = new JLabel();
        pnlOutboundHandlingCost = new JPanel();
        lblOutboundHandlingCostPerShipment = new JLabel();
        lblOutboundHandlingCostPerShipmentLine = new JLabel();
        txtOutboundHandlingCostPerShipment = new JTextField();
        txtOutboundHandlingCostPerShipmentLine = new JTextField();
        jPanel2 = new JPanel();
        rbOutboundHandlingCostPerUnit = new JRadioButton();
        rbOutboundHandlingCostPerUnitWeight = new JRadioButton();
        txtOutboundHandlingCostPerUnit = new JTextField();
        txtOutboundHandlingCostPerUnitWeight = new JTextField();
        cbOutboundWeightUOM = new JComboBox<>();
        lblOutboundHandlingCostPerUnit = new JLabel();
        lblOutboundHandlingCostPerUnitWeight = new JLabel();
        lkpNodeType = new YCPLookupField();
        lkpCurrency = new YCPLookupField();
        lblNodeType = new JLabel();
        lblCurrency = new JLabel();
        jPanel3 = new JPanel();

        // This panel's own grid has a single cell, which ends up holding pnlEnterpriseNodeType.
        setLayout(new GridBagLayout());

        // Minimum and preferred size are both 350 by 450, so a parent that shrinks the form toward
        // its minimum stops at the same size it would prefer.
        setMinimumSize(new Dimension(350, 450));
        setPreferredSize(new Dimension(350, 450));
        // pnlEnterpriseNodeType grid: column 0 holds captions and column 1 inputs. Rows 0 and 1
        // are node type and currency, row 2 the inbound box, row 3 the outbound box and row 4 an
        // empty filler. The three lower rows each span both columns.
        pnlEnterpriseNodeType.setLayout(new GridBagLayout());

        pnlInboundHandlingCost.setLayout(new GridBagLayout());

        // Inbound box grid: rows 0 and 1 hold the per-shipment and per-line caption/field pairs,
        // and row 2 holds jPanel1 across both columns. Captions and the border title come from
        // getString keys rather than literal text.
        pnlInboundHandlingCost.setBorder(new TitledBorder(getString("Inbound_Handling_Cost")));
        lblPerShipment1.setText(getString("Per_Shipment"));
        // No gridx or gridy is set here, so both stay RELATIVE and the cell follows from add
        // order; moving this add call can move the label.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlInboundHandlingCost.add(lblPerShipment1, gridBagConstraints);

        lblPerLine1.setText(getString("Per_Line"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlInboundHandlingCost.add(lblPerLine1, gridBagConstraints);

        // The component name holds the bound path, element EnterpriseNodeType and the attribute
        // after the @ sign. The other properties mark the value as Money, not mandatory, and tie
        // the field to its caption lblPerShipment1.
        txtProcurementHandlingCostPerShipment.setName("xml:/EnterpriseNodeType@ProcurementHandlingCostPerShipment"); // NOI18N
        txtProcurementHandlingCostPerShipment.putClientProperty("YFCXMLBinding.dataType", "Money"); // NOI18N
        txtProcurementHandlingCostPerShipment.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        txtProcurementHandlingCostPerShipment.putClientProperty("YFCXMLBinding.associatedLabel", lblPerShipment1); // NOI18N
        // Again no grid position is given, so this field is placed by add order. Its weightx of
        // 1.0 lets the field column take spare width while the caption column keeps its natural
        // size.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlInboundHandlingCost.add(txtProcurementHandlingCostPerShipment, gridBagConstraints);

        // Same pattern as the per-shipment field, but placed explicitly at column 1, row 1, beside
        // lblPerLine1.
        txtProcurementHandlingCostPerShipmentLine.setName("xml:/EnterpriseNodeType@ProcurementHandlingCostPerShipmentLine"); // NOI18N
        txtProcurementHandlingCostPerShipmentLine.putClientProperty("YFCXMLBinding.dataType", "Money"); // NOI18N
        txtProcurementHandlingCostPerShipmentLine.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        txtProcurementHandlingCostPerShipmentLine.putClientProperty("YFCXMLBinding.associatedLabel", lblPerLine1); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlInboundHandlingCost.add(txtProcurementHandlingCostPerShipmentLine, gridBagConstraints);

        // jPanel1 grid: column 0 holds the two radio buttons and column 1 the matching money
        // fields. Column 2 holds the weight unit combo in row 1 only, so the per-unit row leaves
        // that cell empty.
        jPanel1.setLayout(new GridBagLayout());

        radInboundHandlingCostPerUnit.setText(getString("Per_Unit"));
        // Both inbound buttons use the same name, so both point at the one InboundHandlingType
        // attribute. Which button is chosen is told apart only by radioValue, 01 here and 02 on
        // the next button, under the shared radioGroup key INBOUND_HANDLING_COST.
        radInboundHandlingCostPerUnit.setName("xml:/EnterpriseNodeType@InboundHandlingType"); // NOI18N
        radInboundHandlingCostPerUnit.putClientProperty("YFCXMLBinding.radioValue", "01"); // NOI18N
        radInboundHandlingCostPerUnit.putClientProperty("YFCXMLBinding.radioGroup", "INBOUND_HANDLING_COST"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel1.add(radInboundHandlingCostPerUnit, gridBagConstraints);

        radInboundHandlingCostPerUnitWeight.setText(getString("Per_Unit_Weight"));
        radInboundHandlingCostPerUnitWeight.setName("xml:/EnterpriseNodeType@InboundHandlingType"); // NOI18N
        radInboundHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.radioValue", "02"); // NOI18N
        radInboundHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.radioGroup", "INBOUND_HANDLING_COST"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The 5-pixel top inset on row 1 spaces the second radio row from the first; row 0 has
        // none.
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel1.add(radInboundHandlingCostPerUnitWeight, gridBagConstraints);

        txtProcurementHandlingCostPerUnit.setName("xml:/EnterpriseNodeType@ProcurementHandlingCostPerUnit"); // NOI18N
        txtProcurementHandlingCostPerUnit.putClientProperty("YFCXMLBinding.dataType", "Money"); // NOI18N
        txtProcurementHandlingCostPerUnit.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        txtProcurementHandlingCostPerUnit.putClientProperty("YFCXMLBinding.associatedLabel", lblProcurementHandlingCostPerUnit); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        // A top inset of 0 keeps this field level with the row 0 radio button, which also has no
        // top inset, while row 1 items all use 5.
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel1.add(txtProcurementHandlingCostPerUnit, gridBagConstraints);

        txtProcurementHandlingCostPerUnitWeight.setName("xml:/EnterpriseNodeType@ProcurementHandlingCostPerUnitWeight"); // NOI18N
        txtProcurementHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.dataType", "Money"); // NOI18N
        txtProcurementHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        txtProcurementHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.associatedLabel", lblProcurementHandlingCostPerUnitWeight); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel1.add(txtProcurementHandlingCostPerUnitWeight, gridBagConstraints);

        // The selected code binds to ProcurementWeightUOM, while the choices come from listName, a
        // path under MasterData. codeAttribute names the attribute of each list entry taken as the
        // stored code, and descriptionAttribute the one used as text. The outbound combo uses the
        // same list path.
        cbProcurementWeightUOM.setName("xml:/EnterpriseNodeType@ProcurementWeightUOM"); // NOI18N
        cbProcurementWeightUOM.putClientProperty("YFCXMLBinding.listName", "xml:/EnterpriseNodeType/MasterData/WeightUOMs@Uom"); // NOI18N
        cbProcurementWeightUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom"); // NOI18N
        cbProcurementWeightUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription"); // NOI18N
        cbProcurementWeightUOM.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel1.add(cbProcurementWeightUOM, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel1.add(lblProcurementHandlingCostPerUnit, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel1.add(lblProcurementHandlingCostPerUnitWeight, gridBagConstraints);

        // jPanel1 spans both columns of the inbound box and fills its cell both ways, with a
        // 5-pixel inset on every side.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlInboundHandlingCost.add(jPanel1, gridBagConstraints);

        // The inbound box goes to row 2 of pnlEnterpriseNodeType even though rows 0 and 1 are
        // added later. Explicit gridx and gridy place by coordinate, not by add order, so this
        // order has no visual effect.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        pnlEnterpriseNodeType.add(pnlInboundHandlingCost, gridBagConstraints);

        // The outbound box repeats the inbound layout cell for cell and binds to Outbound
        // attributes. Its shipment captions set no WEST anchor, and jPanel2 sets no anchor or
        // weightx, unlike their inbound counterparts.
        pnlOutboundHandlingCost.setLayout(new GridBagLayout());

        pnlOutboundHandlingCost.setBorder(new TitledBorder(getString("Outbound_Handling_Cost")));
        lblOutboundHandlingCostPerShipment.setText(getString("Per_Shipment"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlOutboundHandlingCost.add(lblOutboundHandlingCostPerShipment, gridBagConstraints);

        lblOutboundHandlingCostPerShipmentLine.setText(getString("Per_Line"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        pnlOutboundHandlingCost.add(lblOutboundHandlingCostPerShipmentLine, gridBagConstraints);

        txtOutboundHandlingCostPerShipment.setName("xml:/EnterpriseNodeType@OutboundHandlingCostPerShipment"); // NOI18N
        txtOutboundHandlingCostPerShipment.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        txtOutboundHandlingCostPerShipment.putClientProperty("YFCXMLBinding.dataType", "Money"); // NOI18N
        txtOutboundHandlingCostPerShipment.putClientProperty("YFCXMLBinding.associatedLabel", lblOutboundHandlingCostPerShipment); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlOutboundHandlingCost.add(txtOutboundHandlingCostPerShipment, gridBagConstraints);

        txtOutboundHandlingCostPerShipmentLine.setName("xml:/EnterpriseNodeType@OutboundHandlingCostPerShipmentLine"); // NOI18N
        txtOutboundHandlingCostPerShipmentLine.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        txtOutboundHandlingCostPerShipmentLine.putClientProperty("YFCXMLBinding.dataType", "Money"); // NOI18N
        txtOutboundHandlingCostPerShipmentLine.putClientProperty("YFCXMLBinding.associatedLabel", lblOutboundHandlingCostPerShipmentLine); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        pnlOutboundHandlingCost.add(txtOutboundHandlingCostPerShipmentLine, gridBagConstraints);

        jPanel2.setLayout(new GridBagLayout());

        rbOutboundHandlingCostPerUnit.setText(getString("Per_Unit"));
        // Same scheme as the inbound pair: a shared name for OutboundHandlingType, radioValue 01
        // and 02, and group key OUTBOUND_HANDLING_COST, which keeps this pair apart from
        // INBOUND_HANDLING_COST.
        rbOutboundHandlingCostPerUnit.setName("xml:/EnterpriseNodeType@OutboundHandlingType"); // NOI18N
        rbOutboundHandlingCostPerUnit.putClientProperty("YFCXMLBinding.radioValue", "01"); // NOI18N
        rbOutboundHandlingCostPerUnit.putClientProperty("YFCXMLBinding.radioGroup", "OUTBOUND_HANDLING_COST"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel2.add(rbOutboundHandlingCostPerUnit, gridBagConstraints);

        rbOutboundHandlingCostPerUnitWeight.setText(getString("Per_Unit_Weight"));
        rbOutboundHandlingCostPerUnitWeight.setName("xml:/EnterpriseNodeType@OutboundHandlingType"); // NOI18N
        rbOutboundHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.radioValue", "02"); // NOI18N
        rbOutboundHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.radioGroup", "OUTBOUND_HANDLING_COST"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel2.add(rbOutboundHandlingCostPerUnitWeight, gridBagConstraints);

        txtOutboundHandlingCostPerUnit.setName("xml:/EnterpriseNodeType@OutboundHandlingCostPerUnit"); // NOI18N
        txtOutboundHandlingCostPerUnit.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        txtOutboundHandlingCostPerUnit.putClientProperty("YFCXMLBinding.dataType", "Money"); // NOI18N
        txtOutboundHandlingCostPerUnit.putClientProperty("YFCXMLBinding.associatedLabel", lblOutboundHandlingCostPerUnit); // NOI18N
        // With no grid position, this field is placed by add order after the two radio buttons,
        // whereas its inbound counterpart sets column 1, row 0 explicitly.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        jPanel2.add(txtOutboundHandlingCostPerUnit, gridBagConstraints);

        txtOutboundHandlingCostPerUnitWeight.setName("xml:/EnterpriseNodeType@OutboundHandlingCostPerUnitWeight"); // NOI18N
        txtOutboundHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        txtOutboundHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.dataType", "Money"); // NOI18N
        txtOutboundHandlingCostPerUnitWeight.putClientProperty("YFCXMLBinding.associatedLabel", lblOutboundHandlingCostPerUnitWeight); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel2.add(txtOutboundHandlingCostPerUnitWeight, gridBagConstraints);

        cbOutboundWeightUOM.setName("xml:/EnterpriseNodeType@OutboundWeightUOM"); // NOI18N
        cbOutboundWeightUOM.putClientProperty("YFCXMLBinding.listName", "xml:/EnterpriseNodeType/MasterData/WeightUOMs@Uom"); // NOI18N
        cbOutboundWeightUOM.putClientProperty("YFCXMLBinding.codeAttribute", "Uom"); // NOI18N
        cbOutboundWeightUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UomDescription"); // NOI18N
        cbOutboundWeightUOM.putClientProperty("YFCXMLBinding.isMandatory", "false"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel2.add(cbOutboundWeightUOM, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        jPanel2.add(lblOutboundHandlingCostPerUnit, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        jPanel2.add(lblOutboundHandlingCostPerUnitWeight, gridBagConstraints);

        // jPanel2 fills row 2 of the outbound box across both columns; the box itself then goes to
        // row 3 of the parent grid, with weightx 1.0 like the inbound box.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlOutboundHandlingCost.add(jPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        pnlEnterpriseNodeType.add(pnlOutboundHandlingCost, gridBagConstraints);

        // The node type lookup binds NodeTypeID and is mandatory, with its list drawn from
        // MasterData/NodeTypes. The create-new and search identifiers are passed to YCPLookupField
        // as they stand. It is the only lookup here that turns on generic search.
        lkpNodeType.setCreateNewActionId("YCPPM684A01");
        lkpNodeType.setCreateNewFormId("YCPPM685");
        lkpNodeType.setName("xml:/EnterpriseNodeType@NodeTypeID");
        lkpNodeType.putClientProperty("YFCXMLBinding.listName", "xml:/EnterpriseNodeType/MasterData/NodeTypes@NodeType");
        lkpNodeType.putClientProperty("YFCXMLBinding.codeAttribute", "NodeTypeID");
        lkpNodeType.putClientProperty("YFCXMLBinding.descriptionAttribute", "NodeTypeDescription");
        lkpNodeType.putClientProperty("YFCXMLBinding.associatedLabel", lblNodeType);
        lkpNodeType.putClientProperty("YFCXMLBinding.isMandatory", "true");
        lkpNodeType.setSearchActionId("YCPPM684");
        lkpNodeType.setSearchFormId("YCPPM684");
        lkpNodeType.setUseGenericSearch(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlEnterpriseNodeType.add(lkpNodeType, gridBagConstraints);

        // Unlike the node type lookup, this one also sets create and search element templates.
        // These are small XML strings whose attribute values hold the token
        // @CallingOrganizationCode rather than fixed values.
        lkpCurrency.setCreateNewActionId("YCPPM031A01");
        lkpCurrency.setCreateNewFormId("YCPPM058");
        lkpCurrency.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes OrganizationCode=\"@CallingOrganizationCode\"/>\n</CreateElement>");
        lkpCurrency.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\"/>\n</SearchElement>");
        lkpCurrency.setName("xml:/EnterpriseNodeType@Currency");
        lkpCurrency.putClientProperty("YFCXMLBinding.listName", "xml:/EnterpriseNodeType/MasterData/Currencys@Currency");
        lkpCurrency.putClientProperty("YFCXMLBinding.codeAttribute", "Currency");
        lkpCurrency.putClientProperty("YFCXMLBinding.descriptionAttribute", "CurrencyDescription");
        lkpCurrency.putClientProperty("YFCXMLBinding.associatedLabel", lblCurrency);
        lkpCurrency.putClientProperty("YFCXMLBinding.isMandatory", "true");
        lkpCurrency.setSearchActionId("YCPPM031");
        lkpCurrency.setSearchFormId("YCPPM031");
        // Placed at column 1, row 1, directly under the node type lookup; the bottom inset leaves
        // 5 pixels below each lookup row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        pnlEnterpriseNodeType.add(lkpCurrency, gridBagConstraints);

        // Lookup captions sit in column 0 of rows 0 and 1, with a 5-pixel right inset that
        // separates them from the inputs in column 1.
        lblNodeType.setText(getString("Node_Type"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlEnterpriseNodeType.add(lblNodeType, gridBagConstraints);

        lblCurrency.setText(getString("Currency"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 5, 5);
        pnlEnterpriseNodeType.add(lblCurrency, gridBagConstraints);

        // jPanel3 has no children and is the only cell in this grid with weighty. All height
        // beyond what rows 0 to 3 need therefore goes to row 4, keeping the inputs packed at the
        // top. For example, if the inner panel gets 150 pixels more than its rows need, all 150
        // land in this empty row.
        jPanel3.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        pnlEnterpriseNodeType.add(jPanel3, gridBagConstraints);

        // pnlEnterpriseNodeType fills this panel both ways, with insets of 5 at the top and 17 on
        // the other three sides. At the preferred width of 350, the side insets take 34 pixels,
        // leaving 316 for the content.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new Insets(5, 17, 17, 17);
        add(pnlEnterpriseNodeType, gridBagConstraints);
    }

}
