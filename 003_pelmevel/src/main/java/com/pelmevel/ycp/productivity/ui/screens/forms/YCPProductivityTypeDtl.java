/*
 * Builds a Swing form for one productivity type record and names each input so that its value maps
 * to an attribute of a ProductivityType XML element. init first builds every component, then sets
 * the icon and localized title of each of the four tabs that initComponents created, and only then
 * calls the parent panel's init. The top block holds the type code, a description, a Yes/No choice
 * for trip-level metrics and an idle-minutes field. The first tab pairs each minutes field with a
 * checkbox and splits them into task execution and planning columns across general, product and
 * location sections. Every widget is a public field, assigned only during initComponents.
 */
package com.pelmevel.ycp.productivity.ui.screens.forms;

import com.pelmevel.yfc.ui.YFCPanel;

/**
 * The panel for Productivity Type.
 */
@SuppressWarnings("serial")
public class YCPProductivityTypeDtl extends YFCPanel {
    
    /**
     * Order matters here. setTabInfo addresses tabs 0 to 3 by index, and those tabs exist only
     * after initComponents has added them; JTabbedPane throws IndexOutOfBoundsException for an
     * index it does not have. The parent init is called last, so it runs against components that
     * already carry their binding names and client properties.
     */
    @Override
    public void init(Object obj) {
        initComponents();
        setTabInfo();
        // obj is passed through unchanged; this class does not inspect it.
        super.init(obj);
    }
    
    
    /**
     * Replaces the empty titles that initComponents gave the four tabs with text looked up through
     * getString, and gives each tab the same icon, found by resource path through the owning
     * frame. The indexes must follow the addTab order: 0 SAM definition, 1 productivity
     * references, 2 task types, 3 equipment types. Adding, removing or reordering a tab in
     * initComponents shifts these indexes.
     */
    private void setTabInfo() {
        
        // Tab 0 is pnlSAMDefinition, the only tab whose content is built in this class; its title
        // comes from the SAM_Definition key.
        tbpProdTypeDtl.setIconAt(0, getFrame().getIcon("/com/pelmevel/ycp/ui/icons/productivity.gif"));
        tbpProdTypeDtl.setTitleAt(0, getString("SAM_Definition"));
        
        // Tab 1 is pnlProdReference, which gets a GridBagLayout and sizes in initComponents but no
        // child components.
        tbpProdTypeDtl.setIconAt(1, getFrame().getIcon("/com/pelmevel/ycp/ui/icons/productivity.gif"));
        tbpProdTypeDtl.setTitleAt(1, getString("Productivity_References"));
        
        // Tab 2 is pnlTaskType, sized and laid out like pnlProdReference and likewise given no
        // children in this class.
        tbpProdTypeDtl.setIconAt(2, getFrame().getIcon("/com/pelmevel/ycp/ui/icons/productivity.gif"));
        tbpProdTypeDtl.setTitleAt(2, getString("Task_Types"));
        
        // Tab 3 is pnlEquipmentType, the only tab panel given no explicit minimum or preferred
        // size.
        tbpProdTypeDtl.setIconAt(3, getFrame().getIcon("/com/pelmevel/ycp/ui/icons/productivity.gif"));
        tbpProdTypeDtl.setTitleAt(3, getString("Equipment_Types"));
        
    }

    
    /**
     * Creates every widget first, then configures and places them from the inside out. Fields go
     * into section panels, the section panels into pnlSAMAtttributes, that into the first tab, the
     * header block and the tab pane into pnlMain, pnlMain into pnlProdTypeDtl, and that into this
     * panel. Each placement builds a fresh GridBagConstraints, so no setting carries over from the
     * previous component. Any field left unset keeps its GridBagConstraints default: RELATIVE
     * position, no fill, zero weight, zero insets and a centered anchor.
     */
    private void initComponents() {
        // All components are constructed before any layout work. The later add calls and cross
        // references, such as a label passed as a text field's associatedLabel, therefore always
        // find an existing object.
        pnlProdTypeDtl = new javax.swing.JPanel();
        pnlMain = new javax.swing.JPanel();
        pnlProdType = new javax.swing.JPanel();
        lblTripLevelMetrics = new javax.swing.JLabel();
        lblProdTypeDescription = new javax.swing.JLabel();
        lblProdType = new javax.swing.JLabel();
        txtProdType = new javax.swing.JTextField();
        txtProdTypeDescription = new javax.swing.JTextField();
        pnlFiller2 = new javax.swing.JPanel();
        pnlFiller4 = new javax.swing.JPanel();
        rbTripLevelMetricsYes = new javax.swing.JRadioButton();
        rbTripLevelMetricsNo = new javax.swing.JRadioButton();
        lblMaxIdleTimeBetweenTasks = new javax.swing.JLabel();
        txtMaxIdleTimeBetweenTasks = new javax.swing.JTextField();
        // The tabbed pane is created here but gets its four tabs only near the end, once the first
        // tab's content is fully assembled.
        tbpProdTypeDtl = new javax.swing.JTabbedPane();
        pnlSAMDefinition = new javax.swing.JPanel();
        pnlSAMAtttributes = new javax.swing.JPanel();
        pnlSAMGeneralAttributes = new javax.swing.JPanel();
        lblSAMPerProdBatch = new javax.swing.JLabel();
        txtSAMPerProdBatch = new javax.swing.JTextField();
        lblSAMPerTask = new javax.swing.JLabel();
        txtSAMPerTask = new javax.swing.JTextField();
        chkSAMPerProdBatch = new javax.swing.JCheckBox();
        chkSAMPerTask = new javax.swing.JCheckBox();
        chkSAMPerProdBatchPlanning = new javax.swing.JCheckBox();
        txtSAMPerProdBatchPlanning = new javax.swing.JTextField();
        txtSAMPerTaskPlanning = new javax.swing.JTextField();
        chkSAMPerTaskPlanning = new javax.swing.JCheckBox();
        lblTaskExecution = new javax.swing.JLabel();
        lblPlanning = new javax.swing.JLabel();
        pnlSAMLocationAttributes = new javax.swing.JPanel();
        lblSAMPerSourceLocation = new javax.swing.JLabel();
        txtSAMPerSourceLocation = new javax.swing.JTextField();
        lblSAMPerSourceAisle = new javax.swing.JLabel();
        txtSAMPerSourceAisle = new javax.swing.JTextField();
        lblSAMPerTargetLocation = new javax.swing.JLabel();
        txtSAMPerTargetLocation = new javax.swing.JTextField();
        lblSAMPerTargetAisle = new javax.swing.JLabel();
        txtSAMPerTargetAisle = new javax.swing.JTextField();
        lblSAMPerUnitHorizontalDistance = new javax.swing.JLabel();
        txtSAMPerUnitHorizontalDistance = new javax.swing.JTextField();
        lblSAMPerUnitVerticalDistance = new javax.swing.JLabel();
        txtSAMPerUnitVerticalDistance = new javax.swing.JTextField();
        lblSAMPerSourceLevel = new javax.swing.JLabel();
        txtSAMPerSourceLevel = new javax.swing.JTextField();
        lblSAMPerTargetLevel = new javax.swing.JLabel();
        txtSAMPerTargetLevel = new javax.swing.JTextField();
        chkSAMPerSourceLocation = new javax.swing.JCheckBox();
        chkSAMPerTargetLocation = new javax.swing.JCheckBox();
        chkSAMPerUnitHorizontalDistance = new javax.swing.JCheckBox();
        chkSAMPerUnitVerticalDistance = new javax.swing.JCheckBox();
        chkSAMPerSourceAisle = new javax.swing.JCheckBox();
        chkSAMPerTargetAisle = new javax.swing.JCheckBox();
        chkSAMPerSourceLevel = new javax.swing.JCheckBox();
        chkSAMPerTargetLevel = new javax.swing.JCheckBox();
        pnlProductAttributes = new javax.swing.JPanel();
        lblSAMPerItem = new javax.swing.JLabel();
        txtSAMPerItem = new javax.swing.JTextField();
        lblSAMPerCase = new javax.swing.JLabel();
        txtSAMPerCase = new javax.swing.JTextField();
        lblSAMPerUnit = new javax.swing.JLabel();
        txtSAMPerUnit = new javax.swing.JTextField();
        lblSAMPerPallet = new javax.swing.JLabel();
        txtSAMPerPallet = new javax.swing.JTextField();
        lblSAMPerUnitWeight = new javax.swing.JLabel();
        txtSAMPerUnitWeight = new javax.swing.JTextField();
        chkSAMPerItem = new javax.swing.JCheckBox();
        chkSAMPerUnitWeight = new javax.swing.JCheckBox();
        chkSAMPerCase = new javax.swing.JCheckBox();
        chkSAMPerUnit = new javax.swing.JCheckBox();
        chkSAMPerPallet = new javax.swing.JCheckBox();
        txtSAMPerItemPlanning = new javax.swing.JTextField();
        chkSAMPerItemPlanning = new javax.swing.JCheckBox();
        chkSAMPerCasePlanning = new javax.swing.JCheckBox();
        txtSAMPerCasePlanning = new javax.swing.JTextField();
        chkSAMPerUnitWeightPlanning = new javax.swing.JCheckBox();
        txtSAMPerUnitWeightPlanning = new javax.swing.JTextField();
        chkSAMPerUnitPlanning = new javax.swing.JCheckBox();
        txtSAMPerUnitPlanning = new javax.swing.JTextField();
        chkSAMPerPalletPlanning = new javax.swing.JCheckBox();
        txtSAMPerPalletPlanning = new javax.swing.JTextField();
        lblTaskExecutionProd = new javax.swing.JLabel();
        lblPlanningProd = new javax.swing.JLabel();
        pnlFiller3 = new javax.swing.JPanel();
        pnlProdReference = new javax.swing.JPanel();
        pnlTaskType = new javax.swing.JPanel();
        pnlEquipmentType = new javax.swing.JPanel();

        // This panel holds a single child, pnlProdTypeDtl, which fills it in both directions.
        setLayout(new java.awt.GridBagLayout());

        setToolTipText("");
        // The same preferred size (600x600) and minimum size (453x604) are set again on
        // pnlProdTypeDtl below, so the outer panel and its only child report the same bounds.
        setPreferredSize(new java.awt.Dimension(600, 600));
        setMinimumSize(new java.awt.Dimension(453, 604));
        pnlProdTypeDtl.setLayout(new java.awt.GridBagLayout());

        pnlProdTypeDtl.setBorder(new javax.swing.border.TitledBorder(""));
        pnlProdTypeDtl.setToolTipText("");
        pnlProdTypeDtl.setMinimumSize(new java.awt.Dimension(453, 604));
        pnlProdTypeDtl.setPreferredSize(new java.awt.Dimension(600, 600));
        // pnlMain stacks two rows: the header block pnlProdType at gridy 0 and the tabbed pane at
        // gridy 1. Both have 17-pixel left and right insets, so their edges line up.
        pnlMain.setLayout(new java.awt.GridBagLayout());

        pnlMain.setToolTipText("");
        pnlMain.setMinimumSize(new java.awt.Dimension(338, 132));
        pnlMain.setPreferredSize(new java.awt.Dimension(338, 132));
        // pnlProdType is the header grid. Column 0 holds the labels and columns 1 to 5 hold the
        // inputs. Rows 0 to 3 hold the type code, description, trip-level metrics and idle
        // minutes.
        pnlProdType.setLayout(new java.awt.GridBagLayout());

        pnlProdType.setBorder(new javax.swing.border.EtchedBorder());
        pnlProdType.setToolTipText("");
        // Label text is looked up by key through the inherited getString rather than written in as
        // a literal.
        lblTripLevelMetrics.setText(getString("Capture_Trip_Level_Metrics"));
        lblTripLevelMetrics.setToolTipText("");
        // Row 2, column 0. A left inset of 5 and no vertical insets keep this label level with the
        // two radio buttons in columns 1 and 2 of the same row, which use the same 0,5,0,0 insets.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlProdType.add(lblTripLevelMetrics, gridBagConstraints1);

        lblProdTypeDescription.setText(getString("Description"));
        // The description label sits in row 1 even though it is added before the type label;
        // GridBagLayout positions by gridx and gridy, not by the order of add calls.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlProdType.add(lblProdTypeDescription, gridBagConstraints1);

        lblProdType.setText(getString("Productivity_Type"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlProdType.add(lblProdType, gridBagConstraints1);

        // The name is a binding path: element ProductivityType, attribute ProductivityType. This
        // is the only field in the class marked mandatory. Its associatedLabel property points at
        // lblProdType, tying the field to its caption.
        txtProdType.setName("xml:/ProductivityType@ProductivityType");
        txtProdType.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtProdType.putClientProperty("YFCXMLBinding.dataType", "ProductivityType");
        txtProdType.putClientProperty("YFCXMLBinding.associatedLabel", lblProdType);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        // gridwidth 2 spans columns 1 and 2, the same width as the two radio buttons in row 2,
        // while the description field below spans 5 columns.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlProdType.add(txtProdType, gridBagConstraints1);

        // The description binds to the attribute Description and declares the data type Text-100,
        // unlike the Quantity type used by the numeric fields.
        txtProdTypeDescription.setName("xml:/ProductivityType@Description");
        txtProdTypeDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        txtProdTypeDescription.putClientProperty("YFCXMLBinding.associatedLabel", lblProdTypeDescription);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlProdType.add(txtProdTypeDescription, gridBagConstraints1);

        pnlFiller2.setLayout(new java.awt.GridBagLayout());

        // pnlFiller2 is added with no gridx or gridy, so GridBagLayout places it relative to the
        // component added just before it. With weightx 1.0 and no children, it only takes up spare
        // width.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlProdType.add(pnlFiller2, gridBagConstraints1);

        pnlFiller4.setLayout(new java.awt.GridBagLayout());

        // pnlFiller4 spans columns 6 to 9 and rows 0 to 2 with weightx 2.0. When the header
        // widens, it receives a larger share of the extra width than the input columns with weight
        // 1.0, so the inputs grow less than the panel does.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 2.0;
        pnlProdType.add(pnlFiller4, gridBagConstraints1);

        // Yes starts selected, so the form opens with Yes chosen for trip-level metrics.
        rbTripLevelMetricsYes.setSelected(true);
        rbTripLevelMetricsYes.setText(getString("Yes"));
        rbTripLevelMetricsYes.setToolTipText("");
        // Both radio buttons carry the same name and the same radioGroup,
        // CAPTURE_TRIP_LEVEL_METRICS, and differ only in radioValue: Y here and N on the No
        // button. The pair therefore maps to the single attribute CaptureTripLevelMetrics.
        rbTripLevelMetricsYes.setName("xml:/ProductivityType@CaptureTripLevelMetrics");
        rbTripLevelMetricsYes.putClientProperty("YFCXMLBinding.radioValue", "Y");
        rbTripLevelMetricsYes.putClientProperty("YFCXMLBinding.radioGroup", "CAPTURE_TRIP_LEVEL_METRICS");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlProdType.add(rbTripLevelMetricsYes, gridBagConstraints1);

        rbTripLevelMetricsNo.setText(getString("No"));
        // Changing either button's name or radioGroup without changing the other would split the
        // pair across two bindings.
        rbTripLevelMetricsNo.setName("xml:/ProductivityType@CaptureTripLevelMetrics");
        rbTripLevelMetricsNo.putClientProperty("YFCXMLBinding.radioValue", "N");
        rbTripLevelMetricsNo.putClientProperty("YFCXMLBinding.radioGroup", "CAPTURE_TRIP_LEVEL_METRICS");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlProdType.add(rbTripLevelMetricsNo, gridBagConstraints1);

        // Unlike the other header labels, this label has no fill, so it keeps its preferred width
        // and is centered in column 0 by the default anchor.
        lblMaxIdleTimeBetweenTasks.setText(getString("Allowable_Idle_Minutes_Between_Tasks"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlProdType.add(lblMaxIdleTimeBetweenTasks, gridBagConstraints1);

        // The idle minutes bind to MaxIdleTimeBetweenTasks with the Quantity data type, the same
        // type used for every minutes field on the SAM tab.
        txtMaxIdleTimeBetweenTasks.setName("xml:/ProductivityType@MaxIdleTimeBetweenTasks");
        txtMaxIdleTimeBetweenTasks.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtMaxIdleTimeBetweenTasks.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxIdleTimeBetweenTasks);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlProdType.add(txtMaxIdleTimeBetweenTasks, gridBagConstraints1);

        // fill HORIZONTAL with zero weights makes the header block stretch to the width of its
        // column but never take extra height. That column's width is driven by the tabbed pane
        // below it, which has weightx 1.0.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 17, 0, 17);
        pnlMain.add(pnlProdType, gridBagConstraints1);

        // Fixed minimum and preferred sizes of 419x462 give the tabbed pane the same size
        // whichever tab is showing.
        tbpProdTypeDtl.setToolTipText("");
        tbpProdTypeDtl.setMinimumSize(new java.awt.Dimension(419, 462));
        tbpProdTypeDtl.setName("");
        tbpProdTypeDtl.setPreferredSize(new java.awt.Dimension(419, 462));
        // pnlSAMDefinition is the first tab. Its only child is pnlSAMAtttributes, which holds the
        // general, product and location sections.
        pnlSAMDefinition.setLayout(new java.awt.GridBagLayout());

        pnlSAMDefinition.setToolTipText("");
        pnlSAMDefinition.setMinimumSize(new java.awt.Dimension(414, 433));
        pnlSAMDefinition.setName("");
        pnlSAMDefinition.setPreferredSize(new java.awt.Dimension(414, 434));
        // pnlSAMAtttributes is a single column: general attributes at gridy 0, an empty filler at
        // gridy 1, the Product section at gridy 2 and the Location section at gridy 3.
        pnlSAMAtttributes.setLayout(new java.awt.GridBagLayout());

        pnlSAMAtttributes.setBorder(new javax.swing.border.EtchedBorder());
        pnlSAMAtttributes.setToolTipText("");
        pnlSAMAtttributes.setMinimumSize(new java.awt.Dimension(373, 462));
        pnlSAMAtttributes.setName("");
        pnlSAMAtttributes.setPreferredSize(new java.awt.Dimension(469, 462));
        // General section grid: row 0 has the Task_Execution header over column 2 and the Planning
        // header over column 5. Rows 1 (productivity batch) and 2 (task) each place the label,
        // execution checkbox, execution minutes, planning checkbox and planning minutes in columns
        // 0, 1, 2, 4 and 5. Column 3 holds no component.
        pnlSAMGeneralAttributes.setLayout(new java.awt.GridBagLayout());

        pnlSAMGeneralAttributes.setToolTipText("");
        pnlSAMGeneralAttributes.setMinimumSize(new java.awt.Dimension(359, 75));
        pnlSAMGeneralAttributes.setPreferredSize(new java.awt.Dimension(455, 75));
        lblSAMPerProdBatch.setText(getString("SAM_Per_Productivity_Batch"));
        lblSAMPerProdBatch.setToolTipText("");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMGeneralAttributes.add(lblSAMPerProdBatch, gridBagConstraints1);

        txtSAMPerProdBatch.setToolTipText("");
        // Execution minutes per productivity batch bind to AllowedMinsConstant, and the checkbox
        // in column 1 binds IsAllowedMinsConstantAppl. Each of the 22 minutes fields on this tab
        // has a paired checkbox attribute like this one.
        txtSAMPerProdBatch.setName("xml:/ProductivityType@AllowedMinsConstant");
        txtSAMPerProdBatch.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerProdBatch.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerProdBatch);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 0);
        pnlSAMGeneralAttributes.add(txtSAMPerProdBatch, gridBagConstraints1);

        lblSAMPerTask.setText(getString("SAM_Per_Task"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMGeneralAttributes.add(lblSAMPerTask, gridBagConstraints1);

        txtSAMPerTask.setToolTipText("");
        txtSAMPerTask.setName("xml:/ProductivityType@AllowedMinsPerTask");
        txtSAMPerTask.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerTask.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerTask);
        // txtSAMPerTask sets no weightx, yet it still widens with txtSAMPerProdBatch.
        // GridBagLayout gives each column the largest weightx among its components, here 1.0 from
        // the batch field in the same column 2.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 0);
        pnlSAMGeneralAttributes.add(txtSAMPerTask, gridBagConstraints1);

        // The checkboxes get a binding name but no text; the label in column 0 serves as the
        // caption for the whole row.
        chkSAMPerProdBatch.setName("xml:/ProductivityType@IsAllowedMinsConstantAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlSAMGeneralAttributes.add(chkSAMPerProdBatch, gridBagConstraints1);

        chkSAMPerTask.setName("xml:/ProductivityType@IsAllowedMinsPerTaskAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlSAMGeneralAttributes.add(chkSAMPerTask, gridBagConstraints1);

        // The planning checkboxes have a right inset of 5 that the execution checkboxes lack,
        // which separates them from the planning minutes column.
        chkSAMPerProdBatchPlanning.setName("xml:/ProductivityType@IsPlannedPerBatchAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 5);
        pnlSAMGeneralAttributes.add(chkSAMPerProdBatchPlanning, gridBagConstraints1);

        txtSAMPerProdBatchPlanning.setName("xml:/ProductivityType@PlannedMinsPerBatch");
        txtSAMPerProdBatchPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        // A JTextField fires an ActionEvent when Enter is pressed in it; this anonymous listener
        // forwards that event to the private handler declared after initComponents.
        txtSAMPerProdBatchPlanning.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSAMPerProdBatchPlanningActionPerformed(evt);
            }
        });
        // Like txtSAMPerTask, this field has no weightx of its own. It gets its column's stretch
        // from txtSAMPerTaskPlanning, which has weight 1.0 in the same column 5.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMGeneralAttributes.add(txtSAMPerProdBatchPlanning, gridBagConstraints1);

        // Planning minutes per task bind to PlannedMinsPerTask. Their visible captions are the row
        // label in column 0 and the Planning header over column 5.
        txtSAMPerTaskPlanning.setName("xml:/ProductivityType@PlannedMinsPerTask");
        txtSAMPerTaskPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMGeneralAttributes.add(txtSAMPerTaskPlanning, gridBagConstraints1);

        chkSAMPerTaskPlanning.setName("xml:/ProductivityType@IsPlannedPerTaskAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 5);
        pnlSAMGeneralAttributes.add(chkSAMPerTaskPlanning, gridBagConstraints1);

        // Both column headers use insets 0,5,0,5 and no fill, so each is centered over the field
        // column it names.
        lblTaskExecution.setText(getString("Task_Execution"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        pnlSAMGeneralAttributes.add(lblTaskExecution, gridBagConstraints1);

        lblPlanning.setText(getString("Planning"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        pnlSAMGeneralAttributes.add(lblPlanning, gridBagConstraints1);

        // The general section sits in row 0 with a bottom inset of 2, tighter than the 5 used
        // below the Location section.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 2, 5);
        pnlSAMAtttributes.add(pnlSAMGeneralAttributes, gridBagConstraints1);

        // Location section grid: four rows, each holding two sets of label, checkbox and field.
        // The left labels and fields, in columns 0 and 2 with checkboxes in column 1, cover source
        // location, target location, horizontal distance and vertical distance in rows 0 to 3. The
        // right labels and fields, in columns 3 and 6 with checkboxes in column 5, cover source
        // aisle, target aisle, source level and target level. Column 4 holds no component.
        pnlSAMLocationAttributes.setLayout(new java.awt.GridBagLayout());

        // The titled border text comes from getString("Location") and frames this section.
        pnlSAMLocationAttributes.setBorder(new javax.swing.border.TitledBorder(getString("Location")));
        pnlSAMLocationAttributes.setToolTipText("");
        // The minimum and preferred size are both fixed at 217x150. Four rows of fields must fit
        // this height, so adding a row here means revisiting these sizes.
        pnlSAMLocationAttributes.setMinimumSize(new java.awt.Dimension(217, 150));
        pnlSAMLocationAttributes.setPreferredSize(new java.awt.Dimension(217, 150));
        lblSAMPerSourceLocation.setText(getString("SAM_Per_Source_Location"));
        // setAlignmentY(0.0F) matters only to layouts that read component alignment, such as
        // BoxLayout. GridBagLayout positions by its constraints, so this call does not move the
        // label here.
        lblSAMPerSourceLocation.setAlignmentY(0.0F);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlSAMLocationAttributes.add(lblSAMPerSourceLocation, gridBagConstraints1);

        txtSAMPerSourceLocation.setAlignmentY(0.0F);
        // The text fields in this section use a left inset of 18, wider than the 10 on the general
        // section's checkboxes, and a bottom inset of 5 that spaces the rows apart.
        txtSAMPerSourceLocation.setName("xml:/ProductivityType@AllowedMinsPerSourceLocn");
        txtSAMPerSourceLocation.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerSourceLocation.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerSourceLocation);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlSAMLocationAttributes.add(txtSAMPerSourceLocation, gridBagConstraints1);

        lblSAMPerSourceAisle.setText(getString("SAM_Per_Source_Aisle"));
        lblSAMPerSourceAisle.setAlignmentY(0.0F);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMLocationAttributes.add(lblSAMPerSourceAisle, gridBagConstraints1);

        txtSAMPerSourceAisle.setAlignmentY(0.0F);
        txtSAMPerSourceAisle.setName("xml:/ProductivityType@AllowedMinsPerSourceAisle");
        txtSAMPerSourceAisle.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerSourceAisle.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerSourceAisle);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // The right-column fields add a right inset of 5 so they stop short of the border. The
        // left-column fields in column 2 have no right inset, since column 3 follows them.
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 5);
        pnlSAMLocationAttributes.add(txtSAMPerSourceAisle, gridBagConstraints1);

        lblSAMPerTargetLocation.setText(getString("SAM_Per_Target_Location"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlSAMLocationAttributes.add(lblSAMPerTargetLocation, gridBagConstraints1);

        txtSAMPerTargetLocation.setName("xml:/ProductivityType@AllowedMinsPerTargetLocn");
        txtSAMPerTargetLocation.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerTargetLocation.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerTargetLocation);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlSAMLocationAttributes.add(txtSAMPerTargetLocation, gridBagConstraints1);

        lblSAMPerTargetAisle.setText(getString("SAM_Per_Target_Aisle"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlSAMLocationAttributes.add(lblSAMPerTargetAisle, gridBagConstraints1);

        txtSAMPerTargetAisle.setName("xml:/ProductivityType@AllowedMinsPerTargetAisle");
        txtSAMPerTargetAisle.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerTargetAisle.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerTargetAisle);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 5);
        pnlSAMLocationAttributes.add(txtSAMPerTargetAisle, gridBagConstraints1);

        lblSAMPerUnitHorizontalDistance.setText(getString("SAM_Per_Unit_Horizontal_Distance"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlSAMLocationAttributes.add(lblSAMPerUnitHorizontalDistance, gridBagConstraints1);

        // The horizontal and vertical distance minutes bind to
        // AllowedMinsPerUnitHorizontalDistance and AllowedMinsPerUnitVerticalDistance, each with a
        // matching Is...Appl checkbox in column 1.
        txtSAMPerUnitHorizontalDistance.setName("xml:/ProductivityType@AllowedMinsPerUnitHorizontalDistance");
        txtSAMPerUnitHorizontalDistance.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerUnitHorizontalDistance.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerUnitHorizontalDistance);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlSAMLocationAttributes.add(txtSAMPerUnitHorizontalDistance, gridBagConstraints1);

        lblSAMPerUnitVerticalDistance.setText(getString("SAM_Per_Unit_Vertical_Distance"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlSAMLocationAttributes.add(lblSAMPerUnitVerticalDistance, gridBagConstraints1);

        txtSAMPerUnitVerticalDistance.setName("xml:/ProductivityType@AllowedMinsPerUnitVerticalDistance");
        txtSAMPerUnitVerticalDistance.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerUnitVerticalDistance.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerUnitVerticalDistance);
        // The same Enter-key forwarding as on the batch planning field, here sent to the vertical
        // distance handler.
        txtSAMPerUnitVerticalDistance.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSAMPerUnitVerticalDistanceActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlSAMLocationAttributes.add(txtSAMPerUnitVerticalDistance, gridBagConstraints1);

        lblSAMPerSourceLevel.setText(getString("SAM_Per_Source_Level"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
        pnlSAMLocationAttributes.add(lblSAMPerSourceLevel, gridBagConstraints1);

        txtSAMPerSourceLevel.setName("xml:/ProductivityType@AllowedMinsPerSourceLevel");
        txtSAMPerSourceLevel.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerSourceLevel.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerSourceLevel);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 5);
        pnlSAMLocationAttributes.add(txtSAMPerSourceLevel, gridBagConstraints1);

        lblSAMPerTargetLevel.setText(getString("SAM_Per_Target_Level"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlSAMLocationAttributes.add(lblSAMPerTargetLevel, gridBagConstraints1);

        txtSAMPerTargetLevel.setName("xml:/ProductivityType@AllowedMinsPerTargetLevel");
        txtSAMPerTargetLevel.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerTargetLevel.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerTargetLevel);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 5);
        pnlSAMLocationAttributes.add(txtSAMPerTargetLevel, gridBagConstraints1);

        // The location checkboxes set only a position: no insets and no fill, so each sits
        // centered in its cell between its label and its field.
        chkSAMPerSourceLocation.setName("xml:/ProductivityType@IsAllowedMinsPerSourceLocnAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        pnlSAMLocationAttributes.add(chkSAMPerSourceLocation, gridBagConstraints1);

        chkSAMPerTargetLocation.setName("xml:/ProductivityType@IsAllowedMinsPerTargetLocnAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        pnlSAMLocationAttributes.add(chkSAMPerTargetLocation, gridBagConstraints1);

        chkSAMPerUnitHorizontalDistance.setName("xml:/ProductivityType@IsAllowedMinsPerUnitHorizontalDistanceAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        pnlSAMLocationAttributes.add(chkSAMPerUnitHorizontalDistance, gridBagConstraints1);

        chkSAMPerUnitVerticalDistance.setName("xml:/ProductivityType@IsAllowedMinsPerUnitVerticalDistanceAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        pnlSAMLocationAttributes.add(chkSAMPerUnitVerticalDistance, gridBagConstraints1);

        chkSAMPerSourceAisle.setName("xml:/ProductivityType@IsAllowedMinsPerSourceAisleAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        pnlSAMLocationAttributes.add(chkSAMPerSourceAisle, gridBagConstraints1);

        chkSAMPerTargetAisle.setName("xml:/ProductivityType@IsAllowedMinsPerTargetAisleAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        pnlSAMLocationAttributes.add(chkSAMPerTargetAisle, gridBagConstraints1);

        chkSAMPerSourceLevel.setName("xml:/ProductivityType@IsAllowedMinsPerSourceLevelAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 2;
        pnlSAMLocationAttributes.add(chkSAMPerSourceLevel, gridBagConstraints1);

        chkSAMPerTargetLevel.setName("xml:/ProductivityType@IsAllowedMinsPerTargetLevelAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 3;
        pnlSAMLocationAttributes.add(chkSAMPerTargetLevel, gridBagConstraints1);

        // The Location section goes to row 3 of pnlSAMAtttributes, below the Product section at
        // row 2, even though it is added first.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlSAMAtttributes.add(pnlSAMLocationAttributes, gridBagConstraints1);

        // Product section grid: row 0 has the Task_Execution header over column 2 and the Planning
        // header over column 6. Rows 1 to 5 are item, case, unit weight, unit and pallet. Each row
        // has the label, execution checkbox and field in columns 0, 1 and 2, and the planning
        // checkbox and field in columns 5 and 6. Columns 3 and 4 hold no component.
        pnlProductAttributes.setLayout(new java.awt.GridBagLayout());

        pnlProductAttributes.setBorder(new javax.swing.border.TitledBorder(getString("Product")));
        pnlProductAttributes.setToolTipText("");
        lblSAMPerItem.setText(getString("SAM_Per_Item"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlProductAttributes.add(lblSAMPerItem, gridBagConstraints1);

        txtSAMPerItem.setName("xml:/ProductivityType@AllowedMinsPerItem");
        txtSAMPerItem.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerItem.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerItem);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerItem, gridBagConstraints1);

        lblSAMPerCase.setText(getString("SAM_Per_Case"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlProductAttributes.add(lblSAMPerCase, gridBagConstraints1);

        txtSAMPerCase.setName("xml:/ProductivityType@AllowedMinsPerCase");
        txtSAMPerCase.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerCase.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerCase);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerCase, gridBagConstraints1);

        // Per unit sits in row 4 and per unit weight in row 3, so on screen the weight row comes
        // first even though it is declared and added later.
        lblSAMPerUnit.setText(getString("SAM_Per_Unit"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlProductAttributes.add(lblSAMPerUnit, gridBagConstraints1);

        txtSAMPerUnit.setName("xml:/ProductivityType@AllowedMinsPerUnit");
        txtSAMPerUnit.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerUnit.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerUnit);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerUnit, gridBagConstraints1);

        lblSAMPerPallet.setText(getString("SAM_Per_Pallet"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // The pallet label is the only product label with a top inset of 5, which adds space above
        // the last row.
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlProductAttributes.add(lblSAMPerPallet, gridBagConstraints1);

        txtSAMPerPallet.setName("xml:/ProductivityType@AllowedMinsPerPallet");
        txtSAMPerPallet.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerPallet.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerPallet);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerPallet, gridBagConstraints1);

        lblSAMPerUnitWeight.setText(getString("SAM_Per_Unit_Weight"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlProductAttributes.add(lblSAMPerUnitWeight, gridBagConstraints1);

        txtSAMPerUnitWeight.setName("xml:/ProductivityType@AllowedMinsPerUnitWeight");
        txtSAMPerUnitWeight.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerUnitWeight.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerUnitWeight);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerUnitWeight, gridBagConstraints1);

        // The execution checkboxes here use a left inset of 10, like those in the general section.
        // The planning checkboxes in column 5 use 20, plus a bottom inset of 5.
        chkSAMPerItem.setName("xml:/ProductivityType@IsAllowedMinsPerItemAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlProductAttributes.add(chkSAMPerItem, gridBagConstraints1);

        chkSAMPerUnitWeight.setName("xml:/ProductivityType@IsAllowedMinsPerUnitWeightAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlProductAttributes.add(chkSAMPerUnitWeight, gridBagConstraints1);

        chkSAMPerCase.setName("xml:/ProductivityType@IsAllowedMinsPerCaseAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlProductAttributes.add(chkSAMPerCase, gridBagConstraints1);

        chkSAMPerUnit.setName("xml:/ProductivityType@IsAllowedMinsPerUnitAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlProductAttributes.add(chkSAMPerUnit, gridBagConstraints1);

        chkSAMPerPallet.setName("xml:/ProductivityType@IsAllowedMinsPerPalletAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlProductAttributes.add(chkSAMPerPallet, gridBagConstraints1);

        txtSAMPerItemPlanning.setName("xml:/ProductivityType@PlannedMinsPerItem");
        txtSAMPerItemPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerItemPlanning, gridBagConstraints1);

        // IsPlannedPerItemAppl pairs with PlannedMinsPerItem in column 6, mirroring the
        // IsAllowedMinsPerItemAppl and AllowedMinsPerItem pair on the execution side.
        chkSAMPerItemPlanning.setName("xml:/ProductivityType@IsPlannedPerItemAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 5, 0);
        pnlProductAttributes.add(chkSAMPerItemPlanning, gridBagConstraints1);

        chkSAMPerCasePlanning.setName("xml:/ProductivityType@IsPlannedPerCaseAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 5, 0);
        pnlProductAttributes.add(chkSAMPerCasePlanning, gridBagConstraints1);

        txtSAMPerCasePlanning.setName("xml:/ProductivityType@PlannedMinsPerCase");
        txtSAMPerCasePlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerCasePlanning, gridBagConstraints1);

        // The unit weight planning attributes are abbreviated, as IsPlannedPerUnitWtAppl and
        // PlannedMinsPerUnitWt, while the execution side spells out UnitWeight. Each name is the
        // binding path, so keep each spelling as written.
        chkSAMPerUnitWeightPlanning.setName("xml:/ProductivityType@IsPlannedPerUnitWtAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 5, 0);
        pnlProductAttributes.add(chkSAMPerUnitWeightPlanning, gridBagConstraints1);

        txtSAMPerUnitWeightPlanning.setName("xml:/ProductivityType@PlannedMinsPerUnitWt");
        txtSAMPerUnitWeightPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerUnitWeightPlanning, gridBagConstraints1);

        chkSAMPerUnitPlanning.setName("xml:/ProductivityType@IsPlannedPerUnitAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 5, 0);
        pnlProductAttributes.add(chkSAMPerUnitPlanning, gridBagConstraints1);

        txtSAMPerUnitPlanning.setName("xml:/ProductivityType@PlannedMinsPerUnit");
        txtSAMPerUnitPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerUnitPlanning, gridBagConstraints1);

        chkSAMPerPalletPlanning.setName("xml:/ProductivityType@IsPlannedPerPalletAppl");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 5, 0);
        pnlProductAttributes.add(chkSAMPerPalletPlanning, gridBagConstraints1);

        txtSAMPerPalletPlanning.setName("xml:/ProductivityType@PlannedMinsPerPallet");
        txtSAMPerPalletPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        // The same Enter-key forwarding again, here from the pallet planning field to its handler.
        txtSAMPerPalletPlanning.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtSAMPerPalletPlanningActionPerformed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlProductAttributes.add(txtSAMPerPalletPlanning, gridBagConstraints1);

        // A second pair of Task_Execution and Planning headers is needed because this section has
        // its own grid; here the Planning header sits over column 6, not 5.
        lblTaskExecutionProd.setText(getString("Task_Execution"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        pnlProductAttributes.add(lblTaskExecutionProd, gridBagConstraints1);

        lblPlanningProd.setText(getString("Planning"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        pnlProductAttributes.add(lblPlanningProd, gridBagConstraints1);

        // weightx 1.0 with fill BOTH lets the Product section widen with pnlSAMAtttributes, and a
        // top inset of 3 separates it from the filler above.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(3, 5, 5, 5);
        gridBagConstraints1.weightx = 1.0;
        pnlSAMAtttributes.add(pnlProductAttributes, gridBagConstraints1);

        // pnlFiller3 has no children but has weighty 1.0 in row 1, while the three sections have
        // zero vertical weight. If the panel is 100 pixels taller than its contents need, all 100
        // go to row 1. That keeps the general section at the top and pushes Product and Location
        // down together.
        pnlFiller3.setLayout(new java.awt.GridBagLayout());

        pnlFiller3.setToolTipText("");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 1.0;
        pnlSAMAtttributes.add(pnlFiller3, gridBagConstraints1);

        // pnlSAMAtttributes is the only child of pnlSAMDefinition, so the default RELATIVE
        // position puts it in the first cell. Weights of 1.0 in both directions let it take the
        // whole tab.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 5, 0);
        pnlSAMDefinition.add(pnlSAMAtttributes, gridBagConstraints1);

        pnlSAMAtttributes.getAccessibleContext().setAccessibleName("");
        // This four-argument addTab takes a title, icon, component and tip; the title and icon set
        // here for index 0 are replaced later by setTabInfo.
        tbpProdTypeDtl.addTab("", null, pnlSAMDefinition, "null");

        pnlSAMDefinition.getAccessibleContext().setAccessibleName("");
        pnlProdReference.setLayout(new java.awt.GridBagLayout());

        pnlProdReference.setToolTipText("");
        pnlProdReference.setMinimumSize(new java.awt.Dimension(414, 433));
        pnlProdReference.setPreferredSize(new java.awt.Dimension(414, 433));
        // The tabs are added in the order setTabInfo expects: SAM definition, productivity
        // references, task types, equipment types.
        tbpProdTypeDtl.addTab("", pnlProdReference);

        pnlProdReference.getAccessibleContext().setAccessibleName("");
        pnlTaskType.setLayout(new java.awt.GridBagLayout());

        pnlTaskType.setToolTipText("");
        pnlTaskType.setMinimumSize(new java.awt.Dimension(414, 433));
        pnlTaskType.setPreferredSize(new java.awt.Dimension(414, 433));
        tbpProdTypeDtl.addTab("", pnlTaskType);

        pnlTaskType.getAccessibleContext().setAccessibleName("");
        pnlEquipmentType.setLayout(new java.awt.GridBagLayout());

        tbpProdTypeDtl.addTab("", pnlEquipmentType);

        // The tabbed pane fills its row horizontally only. weighty 1.0 gives row 1 all the extra
        // height in pnlMain, but the pane keeps its preferred height of 462 and is centered within
        // that space.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 17, 0, 17);
        pnlMain.add(tbpProdTypeDtl, gridBagConstraints1);

        tbpProdTypeDtl.getAccessibleContext().setAccessibleName("");
        tbpProdTypeDtl.getAccessibleContext().setAccessibleDescription("");
        // pnlMain fills pnlProdTypeDtl, with 5-pixel gaps above and below.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        pnlProdTypeDtl.add(pnlMain, gridBagConstraints1);

        // The last step attaches the assembled tree to this panel, using the default RELATIVE
        // position and full fill and weight.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(pnlProdTypeDtl, gridBagConstraints1);

    }

    /**
     * Receives the Enter-key ActionEvents from txtSAMPerProdBatchPlanning through the listener
     * registered in initComponents.
     */
    private void txtSAMPerProdBatchPlanningActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Receives the Enter-key ActionEvents from txtSAMPerUnitVerticalDistance through the listener
     * registered in initComponents.
     */
    private void txtSAMPerUnitVerticalDistanceActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Receives the Enter-key ActionEvents from txtSAMPerPalletPlanning through the listener
     * registered in initComponents.
     */
    private void txtSAMPerPalletPlanningActionPerformed(java.awt.event.ActionEvent evt) {
    }


    /**
     * The widgets are public, so other classes can read or configure them directly. Each one is
     * null until initComponents runs, so access them only after init. These 22 checkboxes each
     * bind an Is...Appl flag that is paired with one minutes field.
     */
    public javax.swing.JCheckBox chkSAMPerCase;
    public javax.swing.JCheckBox chkSAMPerCasePlanning;
    public javax.swing.JCheckBox chkSAMPerItem;
    public javax.swing.JCheckBox chkSAMPerItemPlanning;
    public javax.swing.JCheckBox chkSAMPerPallet;
    public javax.swing.JCheckBox chkSAMPerPalletPlanning;
    public javax.swing.JCheckBox chkSAMPerProdBatch;
    public javax.swing.JCheckBox chkSAMPerProdBatchPlanning;
    public javax.swing.JCheckBox chkSAMPerSourceAisle;
    public javax.swing.JCheckBox chkSAMPerSourceLevel;
    public javax.swing.JCheckBox chkSAMPerSourceLocation;
    public javax.swing.JCheckBox chkSAMPerTargetAisle;
    public javax.swing.JCheckBox chkSAMPerTargetLevel;
    public javax.swing.JCheckBox chkSAMPerTargetLocation;
    public javax.swing.JCheckBox chkSAMPerTask;
    public javax.swing.JCheckBox chkSAMPerTaskPlanning;
    public javax.swing.JCheckBox chkSAMPerUnit;
    public javax.swing.JCheckBox chkSAMPerUnitHorizontalDistance;
    public javax.swing.JCheckBox chkSAMPerUnitPlanning;
    public javax.swing.JCheckBox chkSAMPerUnitVerticalDistance;
    public javax.swing.JCheckBox chkSAMPerUnitWeight;
    public javax.swing.JCheckBox chkSAMPerUnitWeightPlanning;
    /**
     * Labels: every caption is set in initComponents from a getString key, and many are linked to
     * a field through that field's associatedLabel client property.
     */
    public javax.swing.JLabel lblMaxIdleTimeBetweenTasks;
    public javax.swing.JLabel lblPlanning;
    public javax.swing.JLabel lblPlanningProd;
    public javax.swing.JLabel lblProdType;
    public javax.swing.JLabel lblProdTypeDescription;
    public javax.swing.JLabel lblSAMPerCase;
    public javax.swing.JLabel lblSAMPerItem;
    public javax.swing.JLabel lblSAMPerPallet;
    public javax.swing.JLabel lblSAMPerProdBatch;
    public javax.swing.JLabel lblSAMPerSourceAisle;
    public javax.swing.JLabel lblSAMPerSourceLevel;
    public javax.swing.JLabel lblSAMPerSourceLocation;
    public javax.swing.JLabel lblSAMPerTargetAisle;
    public javax.swing.JLabel lblSAMPerTargetLevel;
    public javax.swing.JLabel lblSAMPerTargetLocation;
    public javax.swing.JLabel lblSAMPerTask;
    public javax.swing.JLabel lblSAMPerUnit;
    public javax.swing.JLabel lblSAMPerUnitHorizontalDistance;
    public javax.swing.JLabel lblSAMPerUnitVerticalDistance;
    public javax.swing.JLabel lblSAMPerUnitWeight;
    public javax.swing.JLabel lblTaskExecution;
    public javax.swing.JLabel lblTaskExecutionProd;
    public javax.swing.JLabel lblTripLevelMetrics;
    /**
     * Panels: pnlFiller2, pnlFiller3 and pnlFiller4 have no children and only take up spare space
     * in their grids. The four tab panels are pnlSAMDefinition, pnlProdReference, pnlTaskType and
     * pnlEquipmentType.
     */
    public javax.swing.JPanel pnlEquipmentType;
    public javax.swing.JPanel pnlFiller2;
    public javax.swing.JPanel pnlFiller3;
    public javax.swing.JPanel pnlFiller4;
    public javax.swing.JPanel pnlMain;
    public javax.swing.JPanel pnlProdReference;
    public javax.swing.JPanel pnlProdType;
    public javax.swing.JPanel pnlProdTypeDtl;
    public javax.swing.JPanel pnlProductAttributes;
    public javax.swing.JPanel pnlSAMAtttributes;
    public javax.swing.JPanel pnlSAMDefinition;
    public javax.swing.JPanel pnlSAMGeneralAttributes;
    public javax.swing.JPanel pnlSAMLocationAttributes;
    public javax.swing.JPanel pnlTaskType;
    /**
     * The radio pair for CaptureTripLevelMetrics, told apart by radioValue Y and N.
     */
    public javax.swing.JRadioButton rbTripLevelMetricsNo;
    public javax.swing.JRadioButton rbTripLevelMetricsYes;
    /**
     * setTabInfo addresses tab indexes 0 to 3 of this pane directly.
     */
    public javax.swing.JTabbedPane tbpProdTypeDtl;
    /**
     * Text fields: three in the header block and the rest on the SAM tab. The SAM fields split
     * into execution fields bound to AllowedMins... attributes and planning fields bound to
     * PlannedMins... attributes.
     */
    public javax.swing.JTextField txtMaxIdleTimeBetweenTasks;
    public javax.swing.JTextField txtProdType;
    public javax.swing.JTextField txtProdTypeDescription;
    public javax.swing.JTextField txtSAMPerCase;
    public javax.swing.JTextField txtSAMPerCasePlanning;
    public javax.swing.JTextField txtSAMPerItem;
    public javax.swing.JTextField txtSAMPerItemPlanning;
    public javax.swing.JTextField txtSAMPerPallet;
    public javax.swing.JTextField txtSAMPerPalletPlanning;
    public javax.swing.JTextField txtSAMPerProdBatch;
    public javax.swing.JTextField txtSAMPerProdBatchPlanning;
    public javax.swing.JTextField txtSAMPerSourceAisle;
    public javax.swing.JTextField txtSAMPerSourceLevel;
    public javax.swing.JTextField txtSAMPerSourceLocation;
    public javax.swing.JTextField txtSAMPerTargetAisle;
    public javax.swing.JTextField txtSAMPerTargetLevel;
    public javax.swing.JTextField txtSAMPerTargetLocation;
    public javax.swing.JTextField txtSAMPerTask;
    public javax.swing.JTextField txtSAMPerTaskPlanning;
    public javax.swing.JTextField txtSAMPerUnit;
    public javax.swing.JTextField txtSAMPerUnitHorizontalDistance;
    public javax.swing.JTextField txtSAMPerUnitPlanning;
    public javax.swing.JTextField txtSAMPerUnitVerticalDistance;
    public javax.swing.JTextField txtSAMPerUnitWeight;
    public javax.swing.JTextField txtSAMPerUnitWeightPlanning;
    
}
