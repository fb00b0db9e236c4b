/*
 * Builds a Swing form showing one productivity type's SAM settings. The top block holds the
 * equipment-type lookup, the productivity type, a description, a Yes/No pair for trip-level
 * metrics and an idle-minutes field. Below it sits a one-tab pane with three grids of
 * checkbox-plus-minutes fields. init sets the order: initComponents creates and lays out every
 * component, setTabInfo decorates the single tab, and only then does the input object go to the
 * superclass. Each data-carrying component is named xml:/ProductivityType@Attribute and may carry
 * YFCXMLBinding.* client properties; these are the only links the shown code makes between
 * components and ProductivityType attributes.
 */
package com.pelmevel.ycp.productivity.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;

/**
 * All components are public fields assigned only inside initComponents, so other classes can reach
 * them directly. Before init has run, every one of them is null.
 */
public class YCPEquipmentSAMDefinition extends com.pelmevel.yfc.ui.YFCPanel {

	/**
	 * Deliberately builds nothing. A caller must call init before reading any component field or
	 * showing the panel, because the fields stay null until then.
	 */
	public YCPEquipmentSAMDefinition() {
	}

	/**
	 * Entry point that turns an empty panel into the finished form. The order of the three calls
	 * matters, because each step depends on what the one before it created.
	 */
	public void init(Object inputObject) {
		// Must run first. setTabInfo dereferences tbpProdTypeDtl and reads tab 0, and both exist
		// only after this call, so running setTabInfo earlier would throw a NullPointerException.
		initComponents();
		// Runs after the tab pane has its one tab, so index 0 is valid, and before super.init, so
		// the tab is already titled when the superclass receives the input.
		setTabInfo();
		// Called last, so the superclass receives a panel whose components, names and client
		// properties are all in place.
		super.init(inputObject);
	}

	/**
	 * Decorates the tab that initComponents added with an empty title and no icon. It uses index 0
	 * because that tab is the only one in tbpProdTypeDtl; with no tab present, setIconAt and
	 * setTitleAt would throw IndexOutOfBoundsException.
	 */
	private void setTabInfo(){
		// The icon is fetched through the frame returned by getFrame(), using a classpath-style
		// resource path, rather than loaded here directly.
		tbpProdTypeDtl.setIconAt(0,getFrame().getIcon("/com/pelmevel/ycp/ui/icons/productivity.gif"));
		// Replaces the empty title passed to addTab with the localized text for key
		// SAM_Definition, so the tab reads correctly in the user's language.
		tbpProdTypeDtl.setTitleAt(0,getString("SAM_Definition"));

	}

    /** Initialize the form. */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is constructed before any of them is configured or laid out. Later steps
        // rely on this: txtSAMPerProdBatch stores lblSAMPerProdBatch as its associatedLabel, yet
        // that label is only given text and added afterwards, so the label object must already
        // exist.
        pnlProdTypeDtl = new javax.swing.JPanel();
        pnlMain = new javax.swing.JPanel();
        pnlProdType = new javax.swing.JPanel();
        pnlFiller1 = new javax.swing.JPanel();
        pnlEquipmentProcessType = new javax.swing.JPanel();
        lblEquipmentType = new javax.swing.JLabel();
        lblProdType = new javax.swing.JLabel();
        txtProdType = new javax.swing.JTextField();
        lkpEquipmentType = new YCPLookupField();
        lblEquipTypeDescription = new javax.swing.JLabel();
        txtEquipTypeDescription = new javax.swing.JTextField();
        lblTripLevelMetrics = new javax.swing.JLabel();
        rbTripLevelMetricsYes = new javax.swing.JRadioButton();
        rbTripLevelMetricsNo = new javax.swing.JRadioButton();
        lblMaxIdleTimeBetweenTasks = new javax.swing.JLabel();
        txtMaxIdleTimeBetweenTasks = new javax.swing.JTextField();
        tbpProdTypeDtl = new javax.swing.JTabbedPane();
        pnlSAMDefinition = new javax.swing.JPanel();
        pnlSAMAtttributes = new javax.swing.JPanel();
        pnlSAMGeneralAttributes = new javax.swing.JPanel();
        lblTaskExecution = new javax.swing.JLabel();
        lblPlanning = new javax.swing.JLabel();
        txtSAMPerProdBatchPlanning = new javax.swing.JTextField();
        chkSAMPerProdBatchPlanning = new javax.swing.JCheckBox();
        txtSAMPerProdBatch = new javax.swing.JTextField();
        chkSAMPerProdBatch = new javax.swing.JCheckBox();
        lblSAMPerProdBatch = new javax.swing.JLabel();
        lblSAMPerTask = new javax.swing.JLabel();
        chkSAMPerTask = new javax.swing.JCheckBox();
        txtSAMPerTask = new javax.swing.JTextField();
        chkSAMPerTaskPlanning = new javax.swing.JCheckBox();
        txtSAMPerTaskPlanning = new javax.swing.JTextField();
        pnlFiller3 = new javax.swing.JPanel();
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
        chkSAMPerItem = new javax.swing.JCheckBox();
        txtSAMPerItem = new javax.swing.JTextField();
        chkSAMPerItemPlanning = new javax.swing.JCheckBox();
        txtSAMPerItemPlanning = new javax.swing.JTextField();
        txtSAMPerCasePlanning = new javax.swing.JTextField();
        chkSAMPerCasePlanning = new javax.swing.JCheckBox();
        txtSAMPerCase = new javax.swing.JTextField();
        chkSAMPerCase = new javax.swing.JCheckBox();
        lblSAMPerCase = new javax.swing.JLabel();
        lblSAMPerUnitWeight = new javax.swing.JLabel();
        chkSAMPerUnitWeight = new javax.swing.JCheckBox();
        txtSAMPerUnitWeight = new javax.swing.JTextField();
        chkSAMPerUnitWeightPlanning = new javax.swing.JCheckBox();
        txtSAMPerUnitWeightPlanning = new javax.swing.JTextField();
        txtSAMPerUnitPlanning = new javax.swing.JTextField();
        chkSAMPerUnitPlanning = new javax.swing.JCheckBox();
        txtSAMPerUnit = new javax.swing.JTextField();
        chkSAMPerUnit = new javax.swing.JCheckBox();
        lblSAMPerUnit = new javax.swing.JLabel();
        lblSAMPerPallet = new javax.swing.JLabel();
        chkSAMPerPallet = new javax.swing.JCheckBox();
        txtSAMPerPallet = new javax.swing.JTextField();
        chkSAMPerPalletPlanning = new javax.swing.JCheckBox();
        txtSAMPerPalletPlanning = new javax.swing.JTextField();
        lblTaskExecutionProd = new javax.swing.JLabel();
        lblPlanningProd = new javax.swing.JLabel();
        pnlFiller4 = new javax.swing.JPanel();
        pnlFiller5 = new javax.swing.JPanel();

        // This panel has a single child, pnlProdTypeDtl, added at the very end with fill BOTH and
        // both weights 1.0. That child therefore absorbs all of the panel's size beyond its own
        // preferred size.
        setLayout(new java.awt.GridBagLayout());

        setToolTipText("");
        // The minimum width 453 equals the tab pane's 419 plus the 17-pixel left and right insets
        // it gets inside pnlMain (419 + 17 + 17 = 453). The same 453 is repeated on
        // pnlProdTypeDtl.
        setMinimumSize(new java.awt.Dimension(453, 620));
        setPreferredSize(new java.awt.Dimension(600, 620));
        pnlProdTypeDtl.setLayout(new java.awt.GridBagLayout());

        pnlProdTypeDtl.setBorder(new javax.swing.border.TitledBorder(""));
        pnlProdTypeDtl.setToolTipText("");
        // The height 610 equals pnlMain's 600 plus the 5-pixel top and bottom insets pnlMain
        // receives inside this panel (600 + 5 + 5 = 610). This panel is itself 10 pixels shorter
        // than the outer panel's 620.
        pnlProdTypeDtl.setMinimumSize(new java.awt.Dimension(453, 610));
        pnlProdTypeDtl.setPreferredSize(new java.awt.Dimension(600, 610));
        pnlMain.setLayout(new java.awt.GridBagLayout());

        pnlMain.setToolTipText("");
        // The width 338 leaves room for pnlProdType's 295 plus its 17-pixel insets on each side
        // (295 + 34 = 329). Because preferred and minimum size are fixed here, the layout does not
        // compute pnlMain's size from its children.
        pnlMain.setMinimumSize(new java.awt.Dimension(338, 600));
        pnlMain.setPreferredSize(new java.awt.Dimension(338, 600));
        pnlProdType.setLayout(new java.awt.GridBagLayout());

        pnlProdType.setBorder(new javax.swing.border.EtchedBorder());
        pnlProdType.setToolTipText("");
        pnlProdType.setMinimumSize(new java.awt.Dimension(295, 113));
        pnlProdType.setPreferredSize(new java.awt.Dimension(295, 113));
        // pnlFiller1 has no children and serves only as a stretchable spacer in the header grid.
        pnlFiller1.setLayout(new java.awt.GridBagLayout());

        // One constraints variable is reused, but each component gets a freshly allocated
        // GridBagConstraints. A new instance resets gridwidth to 1, weights to 0, fill to NONE,
        // anchor to CENTER and insets to zero, so settings such as gridwidth 3 here cannot carry
        // over to the next component by accident.
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // The filler sits in row 2 to the right of the No radio button (columns 3 to 5), beside
        // the trip-metrics label and buttons in columns 0 to 2.
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // A weightx of 5.0 is five times the 1.0 of the idle-minutes field in this grid, so spare
        // width in pnlProdType goes mostly to the filler's columns instead of spreading out the
        // Yes and No buttons.
        gridBagConstraints1.weightx = 5.0;
        pnlProdType.add(pnlFiller1, gridBagConstraints1);

        // Inner grid for header row 0. Column 0 holds the equipment label, column 1 the lookup,
        // column 3 the productivity-type label, and columns 4 and 5 the productivity-type field.
        // Column 2 holds nothing, so it collapses to zero width.
        pnlEquipmentProcessType.setLayout(new java.awt.GridBagLayout());

        // Label texts come from getString with resource keys, so the visible captions depend on
        // the loaded bundle rather than on these literals.
        lblEquipmentType.setText(getString("Equipment_Type"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlEquipmentProcessType.add(lblEquipmentType, gridBagConstraints1);

        lblProdType.setText(getString("Productivity_Type"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlEquipmentProcessType.add(lblProdType, gridBagConstraints1);

        // The productivity type is shown but cannot be typed into. Its value has to arrive through
        // the component, for example through the name-based XML path set next.
        txtProdType.setEditable(false);
        // The component name doubles as an XML path: ProductivityType is the element and the part
        // after @ is the attribute this field shows.
        txtProdType.setName("xml:/ProductivityType@ProductivityType");
        // Forwards the field's ActionEvent, fired when Enter is pressed, to
        // txtProdTypeActionPerformed, whose body is empty.
        txtProdType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtProdTypeActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        // gridwidth 2 with weightx 1.0 lets the productivity-type field cover columns 4 and 5 and
        // share spare width with the lookup in column 1, which also has weightx 1.0.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlEquipmentProcessType.add(txtProdType, gridBagConstraints1);

        // The lookup shows EquipmentType. Its client properties record which attribute is the code
        // (EquipmentType), which is the description (Description), and the data type, all under
        // YFCXMLBinding keys.
        lkpEquipmentType.setName("xml:/ProductivityType@EquipmentType");
        lkpEquipmentType.putClientProperty("YFCXMLBinding.codeAttribute", "EquipmentType");
        lkpEquipmentType.putClientProperty("YFCXMLBinding.descriptionAttribute", "Description");
        // The list path points at EquipmentType attributes under
        // ProductivityType/MasterData/EquipmentTypes. The lookup's candidate values are therefore
        // addressed inside the same ProductivityType document the form's fields use.
        lkpEquipmentType.putClientProperty("YFCXMLBinding.listName", "xml:/ProductivityType/MasterData/EquipmentTypes@EquipmentType");
        lkpEquipmentType.putClientProperty("YFCXMLBinding.dataType", "EquipmentType");
        // The associatedLabel property holds the JLabel object itself, not a key. The label must
        // be created before this line, which the constructor block at the top of the method
        // ensures.
        lkpEquipmentType.putClientProperty("YFCXMLBinding.associatedLabel", lblEquipmentType);
        // The mandatory flag is stored as the String "true", not a Boolean. Anything reading this
        // property receives a string.
        lkpEquipmentType.putClientProperty("YFCXMLBinding.isMandatory", "true");

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // Unlike its neighbours, the lookup gets no insets and fills its whole cell. It sits flush
        // between the 5-pixel margins of the labels on either side.
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        pnlEquipmentProcessType.add(lkpEquipmentType, gridBagConstraints1);

        // The whole inner grid becomes row 0 of pnlProdType, spanning all six columns, so its own
        // column layout is independent of the rows below it.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlProdType.add(pnlEquipmentProcessType, gridBagConstraints1);

        lblEquipTypeDescription.setText(getString("Description"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 7, 5, 5);
        pnlProdType.add(lblEquipTypeDescription, gridBagConstraints1);

        // The description is read-only and bound to ProductivityType@Description. Its data type
        // string Text-100 is stored as a client property for whatever consumes YFCXMLBinding
        // settings.
        txtEquipTypeDescription.setEditable(false);
        txtEquipTypeDescription.setName("xml:/ProductivityType@Description");
        txtEquipTypeDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        txtEquipTypeDescription.putClientProperty("YFCXMLBinding.associatedLabel", lblEquipTypeDescription);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // Spanning columns 1 to 5 lets the description stretch under both the lookup and the
        // productivity-type field. Its left inset of 5 matches the label's insets on the same row.
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlProdType.add(txtEquipTypeDescription, gridBagConstraints1);

        lblTripLevelMetrics.setText(getString("Capture_Trip_Level_Metrics"));
        lblTripLevelMetrics.setToolTipText("");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlProdType.add(lblTripLevelMetrics, gridBagConstraints1);

        // Yes starts selected, and both buttons are disabled. Unless other code changes the
        // selection or re-enables them, the user sees Yes and cannot change it here.
        rbTripLevelMetricsYes.setSelected(true);
        rbTripLevelMetricsYes.setText(getString("Yes"));
        rbTripLevelMetricsYes.setToolTipText("");
        // Both buttons carry the same component name, the CaptureTripLevelMetrics attribute. They
        // are told apart by radioValue: Y for this button, N for the other.
        rbTripLevelMetricsYes.setName("xml:/ProductivityType@CaptureTripLevelMetrics");
        rbTripLevelMetricsYes.putClientProperty("YFCXMLBinding.radioValue", "Y");
        // No javax.swing.ButtonGroup is created here. The two buttons are linked only by their
        // shared name and the radioGroup client property value CAPTURE_TRIP_LEVEL_METRICS.
        rbTripLevelMetricsYes.putClientProperty("YFCXMLBinding.radioGroup", "CAPTURE_TRIP_LEVEL_METRICS");
        rbTripLevelMetricsYes.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlProdType.add(rbTripLevelMetricsYes, gridBagConstraints1);

        rbTripLevelMetricsNo.setText(getString("No"));
        rbTripLevelMetricsNo.setName("xml:/ProductivityType@CaptureTripLevelMetrics");
        rbTripLevelMetricsNo.putClientProperty("YFCXMLBinding.radioValue", "N");
        rbTripLevelMetricsNo.putClientProperty("YFCXMLBinding.radioGroup", "CAPTURE_TRIP_LEVEL_METRICS");
        rbTripLevelMetricsNo.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlProdType.add(rbTripLevelMetricsNo, gridBagConstraints1);

        // No fill is set, so this label keeps its preferred size and is centred in column 0 of row
        // 3. This differs from the other header labels, which fill their cells.
        lblMaxIdleTimeBetweenTasks.setText(getString("Allowable_Idle_Minutes_Between_Tasks"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlProdType.add(lblMaxIdleTimeBetweenTasks, gridBagConstraints1);

        // The idle-minutes field is editable, bound to MaxIdleTimeBetweenTasks, and tagged with
        // data type Quantity and the label above as its associated label.
        txtMaxIdleTimeBetweenTasks.setName("xml:/ProductivityType@MaxIdleTimeBetweenTasks");
        txtMaxIdleTimeBetweenTasks.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtMaxIdleTimeBetweenTasks.putClientProperty("YFCXMLBinding.associatedLabel", lblMaxIdleTimeBetweenTasks);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        // gridwidth 2 places the field under both radio buttons (columns 1 and 2). It ends where
        // the filler's columns begin.
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlProdType.add(txtMaxIdleTimeBetweenTasks, gridBagConstraints1);

        // The header block goes in row 0 of pnlMain and stretches only horizontally. It keeps its
        // fixed 113-pixel height, with 17-pixel side margins matching the tab pane below.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(0, 17, 0, 17);
        pnlMain.add(pnlProdType, gridBagConstraints1);

        tbpProdTypeDtl.setToolTipText("");
        // The tab pane gets a fixed size of 419 by 462. These numbers feed the 453-pixel minimum
        // width worked out for the outer panel.
        tbpProdTypeDtl.setMinimumSize(new java.awt.Dimension(419, 462));
        tbpProdTypeDtl.setName("");
        tbpProdTypeDtl.setPreferredSize(new java.awt.Dimension(419, 462));
        // pnlSAMDefinition is the content of the pane's only tab. It holds the attributes block in
        // row 1 and a vertical spacer in row 5.
        pnlSAMDefinition.setLayout(new java.awt.GridBagLayout());

        pnlSAMDefinition.setToolTipText("");
        pnlSAMDefinition.setMinimumSize(new java.awt.Dimension(414, 500));
        pnlSAMDefinition.setName("");
        pnlSAMDefinition.setPreferredSize(new java.awt.Dimension(414, 500));
        pnlSAMAtttributes.setLayout(new java.awt.GridBagLayout());

        pnlSAMAtttributes.setBorder(new javax.swing.border.EtchedBorder());
        pnlSAMAtttributes.setToolTipText("");
        // The width 373 leaves exactly room for the general-attributes panel. EtchedBorder takes 2
        // pixels on each side, leaving 369, which equals 359 plus that panel's 5-pixel left and
        // right insets.
        pnlSAMAtttributes.setMinimumSize(new java.awt.Dimension(373, 450));
        pnlSAMAtttributes.setName("");
        pnlSAMAtttributes.setPreferredSize(new java.awt.Dimension(373, 450));
        // General grid. Column 0 holds row labels, column 1 the task-execution checkboxes, column
        // 2 the task-execution minutes, column 4 the planning checkboxes and column 5 the planning
        // minutes. Column 3 is empty and has zero width.
        pnlSAMGeneralAttributes.setLayout(new java.awt.GridBagLayout());

        pnlSAMGeneralAttributes.setToolTipText("");
        pnlSAMGeneralAttributes.setMinimumSize(new java.awt.Dimension(359, 75));
        pnlSAMGeneralAttributes.setPreferredSize(new java.awt.Dimension(359, 75));
        // The heading is placed in column 2 so it is centred over the task-execution minutes
        // fields. The Planning heading below uses column 5 for the same reason.
        lblTaskExecution.setText(getString("Task_Execution"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 10, 5);
        pnlSAMGeneralAttributes.add(lblTaskExecution, gridBagConstraints1);

        lblPlanning.setText(getString("Planning"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 10, 5);
        pnlSAMGeneralAttributes.add(lblPlanning, gridBagConstraints1);

        // The planning minutes per batch field binds to PlannedMinsPerBatch with data type
        // Quantity. Unlike the task-execution field in the same row, it sets no associatedLabel
        // property.
        txtSAMPerProdBatchPlanning.setName("xml:/ProductivityType@PlannedMinsPerBatch");
        txtSAMPerProdBatchPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMGeneralAttributes.add(txtSAMPerProdBatchPlanning, gridBagConstraints1);

        // Disabled, so the user cannot toggle whether per-batch planning applies. Its checked
        // state can only come from code, for example through the binding name
        // IsPlannedPerBatchAppl.
        chkSAMPerProdBatchPlanning.setName("xml:/ProductivityType@IsPlannedPerBatchAppl");
        chkSAMPerProdBatchPlanning.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlSAMGeneralAttributes.add(chkSAMPerProdBatchPlanning, gridBagConstraints1);

        txtSAMPerProdBatch.setToolTipText("");
        // The task-execution value for a productivity batch binds to AllowedMinsConstant, not an
        // attribute named after batches. Keep this path if the field is renamed.
        txtSAMPerProdBatch.setName("xml:/ProductivityType@AllowedMinsConstant");
        txtSAMPerProdBatch.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        // This points at lblSAMPerProdBatch before that label has text or a place in the grid. It
        // works because the object was created at the top of initComponents.
        txtSAMPerProdBatch.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerProdBatch);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // Column widths in a GridBagLayout take the largest single-cell weightx in that column.
        // This 1.0 makes column 2 stretch, and txtSAMPerTaskPlanning's 1.0 does the same for
        // column 5, so both minutes columns widen together.
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 0);
        pnlSAMGeneralAttributes.add(txtSAMPerProdBatch, gridBagConstraints1);

        chkSAMPerProdBatch.setName("xml:/ProductivityType@IsAllowedMinsConstantAppl");
        chkSAMPerProdBatch.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        // Row 1's checkbox has a zero bottom inset while its text field has 5, so the checkbox is
        // centred in a cell slightly shorter than the field's.
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlSAMGeneralAttributes.add(chkSAMPerProdBatch, gridBagConstraints1);

        lblSAMPerProdBatch.setText(getString("SAM_Per_Productivity_Batch"));
        lblSAMPerProdBatch.setToolTipText("");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        // The anchor is WEST without fill, so the label keeps its preferred width and hugs the
        // left edge of column 0 when that column is wider than the label.
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMGeneralAttributes.add(lblSAMPerProdBatch, gridBagConstraints1);

        // Row 2 (per task) mirrors row 1. It has a label in column 0, a disabled applicability
        // checkbox in column 1, the AllowedMinsPerTask field in column 2, and a disabled planning
        // checkbox plus the PlannedMinsPerTask field in columns 4 and 5.
        lblSAMPerTask.setText(getString("SAM_Per_Task"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMGeneralAttributes.add(lblSAMPerTask, gridBagConstraints1);

        chkSAMPerTask.setName("xml:/ProductivityType@IsAllowedMinsPerTaskAppl");
        chkSAMPerTask.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlSAMGeneralAttributes.add(chkSAMPerTask, gridBagConstraints1);

        txtSAMPerTask.setToolTipText("");
        txtSAMPerTask.setName("xml:/ProductivityType@AllowedMinsPerTask");
        txtSAMPerTask.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerTask.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerTask);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        // No weightx is set here, yet the field still widens with column 2, because
        // txtSAMPerProdBatch already gives that column weight 1.0 and this field fills its cell.
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 0);
        pnlSAMGeneralAttributes.add(txtSAMPerTask, gridBagConstraints1);

        chkSAMPerTaskPlanning.setName("xml:/ProductivityType@IsPlannedPerTaskAppl");
        chkSAMPerTaskPlanning.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 10, 5, 5);
        pnlSAMGeneralAttributes.add(chkSAMPerTaskPlanning, gridBagConstraints1);

        txtSAMPerTaskPlanning.setName("xml:/ProductivityType@PlannedMinsPerTask");
        txtSAMPerTaskPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 0);
        pnlSAMGeneralAttributes.add(txtSAMPerTaskPlanning, gridBagConstraints1);

        // The general block is row 0 of pnlSAMAtttributes. The product block and the location
        // block are added later but placed in rows 1 and 2. Grid position, not add order, decides
        // where each appears.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        pnlSAMAtttributes.add(pnlSAMGeneralAttributes, gridBagConstraints1);

        // Empty spacer in row 3 with weighty 3.0. It is the only component in pnlSAMAtttributes
        // with vertical weight, so all spare height there collects below the location block
        // instead of stretching the three grids.
        pnlFiller3.setLayout(new java.awt.GridBagLayout());

        pnlFiller3.setToolTipText("");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 3.0;
        pnlSAMAtttributes.add(pnlFiller3, gridBagConstraints1);

        // Location grid with two triples per row. Column 0 holds a label, column 1 a disabled
        // checkbox and column 2 minutes; columns 3, 4 and 5 repeat that pattern for the right-hand
        // attribute. Rows 0 to 3 cover source and target location, aisle, level and distance.
        pnlSAMLocationAttributes.setLayout(new java.awt.GridBagLayout());

        // The titled border's caption comes from the resource key Location, so the frame text
        // follows the loaded bundle.
        pnlSAMLocationAttributes.setBorder(new javax.swing.border.TitledBorder(getString("Location")));
        pnlSAMLocationAttributes.setToolTipText("");
        pnlSAMLocationAttributes.setMinimumSize(new java.awt.Dimension(217, 145));
        pnlSAMLocationAttributes.setPreferredSize(new java.awt.Dimension(217, 145));
        lblSAMPerSourceLocation.setText(getString("SAM_Per_Source_Location"));
        lblSAMPerSourceLocation.setAlignmentY(0.0F);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlSAMLocationAttributes.add(lblSAMPerSourceLocation, gridBagConstraints1);

        txtSAMPerSourceLocation.setAlignmentY(0.0F);
        // Each minutes field here binds to an AllowedMinsPer... attribute of ProductivityType. Its
        // name, its associatedLabel and the matching IsAllowedMins...Appl checkbox together
        // describe one attribute.
        txtSAMPerSourceLocation.setName("xml:/ProductivityType@AllowedMinsPerSourceLocn");
        txtSAMPerSourceLocation.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerSourceLocation.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerSourceLocation);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        // The 18-pixel left inset leaves space between the checkbox in column 1 and this field.
        // Every minutes field in this panel and in the product panel uses the same 18.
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
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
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
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlSAMLocationAttributes.add(txtSAMPerTargetAisle, gridBagConstraints1);

        lblSAMPerUnitHorizontalDistance.setText(getString("SAM_Per_Unit_Horizontal_Distance"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        pnlSAMLocationAttributes.add(lblSAMPerUnitHorizontalDistance, gridBagConstraints1);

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
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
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
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 18, 5, 0);
        pnlSAMLocationAttributes.add(txtSAMPerTargetLevel, gridBagConstraints1);

        // The location checkboxes use default constraints (no fill, no insets, centred), so each
        // sits at its preferred size in the middle of its column 1 or column 4 cell.
        chkSAMPerSourceLocation.setName("xml:/ProductivityType@IsAllowedMinsPerSourceLocnAppl");
        chkSAMPerSourceLocation.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        pnlSAMLocationAttributes.add(chkSAMPerSourceLocation, gridBagConstraints1);

        chkSAMPerTargetLocation.setName("xml:/ProductivityType@IsAllowedMinsPerTargetLocnAppl");
        chkSAMPerTargetLocation.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        pnlSAMLocationAttributes.add(chkSAMPerTargetLocation, gridBagConstraints1);

        chkSAMPerUnitHorizontalDistance.setName("xml:/ProductivityType@IsAllowedMinsPerUnitHorizontalDistanceAppl");
        chkSAMPerUnitHorizontalDistance.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        pnlSAMLocationAttributes.add(chkSAMPerUnitHorizontalDistance, gridBagConstraints1);

        chkSAMPerUnitVerticalDistance.setName("xml:/ProductivityType@IsAllowedMinsPerUnitVerticalDistanceAppl");
        chkSAMPerUnitVerticalDistance.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        pnlSAMLocationAttributes.add(chkSAMPerUnitVerticalDistance, gridBagConstraints1);

        chkSAMPerSourceAisle.setName("xml:/ProductivityType@IsAllowedMinsPerSourceAisleAppl");
        chkSAMPerSourceAisle.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        pnlSAMLocationAttributes.add(chkSAMPerSourceAisle, gridBagConstraints1);

        chkSAMPerTargetAisle.setName("xml:/ProductivityType@IsAllowedMinsPerTargetAisleAppl");
        chkSAMPerTargetAisle.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        pnlSAMLocationAttributes.add(chkSAMPerTargetAisle, gridBagConstraints1);

        chkSAMPerSourceLevel.setName("xml:/ProductivityType@IsAllowedMinsPerSourceLevelAppl");
        chkSAMPerSourceLevel.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 2;
        pnlSAMLocationAttributes.add(chkSAMPerSourceLevel, gridBagConstraints1);

        chkSAMPerTargetLevel.setName("xml:/ProductivityType@IsAllowedMinsPerTargetLevelAppl");
        chkSAMPerTargetLevel.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 3;
        pnlSAMLocationAttributes.add(chkSAMPerTargetLevel, gridBagConstraints1);

        // The location block goes in row 2, below the product block in row 1, although it is built
        // first. Swapping these gridy values would swap the two frames on screen.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        pnlSAMAtttributes.add(pnlSAMLocationAttributes, gridBagConstraints1);

        // Product grid. Column 0 holds labels, column 1 task-execution checkboxes, column 2
        // task-execution minutes, column 5 planning checkboxes and column 6 planning minutes.
        // Columns 3 and 4 are empty and collapse, and row 0 holds the headings.
        pnlProductAttributes.setLayout(new java.awt.GridBagLayout());

        pnlProductAttributes.setBorder(new javax.swing.border.TitledBorder(getString("Product")));
        pnlProductAttributes.setToolTipText("");
        pnlProductAttributes.setMinimumSize(new java.awt.Dimension(189, 181));
        pnlProductAttributes.setPreferredSize(new java.awt.Dimension(189, 181));
        // Rows 1 to 5 of this grid follow one pattern, for item, case, unit weight, unit and
        // pallet. Each row pairs AllowedMinsPer... with IsAllowedMinsPer...Appl and
        // PlannedMinsPer... with IsPlannedPer...Appl.
        lblSAMPerItem.setText(getString("SAM_Per_Item"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 4, 0);
        pnlProductAttributes.add(lblSAMPerItem, gridBagConstraints1);

        chkSAMPerItem.setName("xml:/ProductivityType@IsAllowedMinsPerItemAppl");
        chkSAMPerItem.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(1, 10, 4, 0);
        pnlProductAttributes.add(chkSAMPerItem, gridBagConstraints1);

        txtSAMPerItem.setName("xml:/ProductivityType@AllowedMinsPerItem");
        // The task-execution fields in this panel set an associatedLabel and the planning fields
        // do not, the same pattern as in the general panel.
        txtSAMPerItem.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerItem.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerItem);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerItem, gridBagConstraints1);

        // The planning checkbox's 18-pixel left inset, larger than the 10 pixels of the execution
        // checkbox in column 1, separates the planning pair from the execution minutes to its
        // left.
        chkSAMPerItemPlanning.setName("xml:/ProductivityType@IsPlannedPerItemAppl");
        chkSAMPerItemPlanning.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(chkSAMPerItemPlanning, gridBagConstraints1);

        txtSAMPerItemPlanning.setName("xml:/ProductivityType@PlannedMinsPerItem");
        txtSAMPerItemPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerItemPlanning, gridBagConstraints1);

        txtSAMPerCasePlanning.setName("xml:/ProductivityType@PlannedMinsPerCase");
        txtSAMPerCasePlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerCasePlanning, gridBagConstraints1);

        chkSAMPerCasePlanning.setName("xml:/ProductivityType@IsPlannedPerCaseAppl");
        chkSAMPerCasePlanning.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(chkSAMPerCasePlanning, gridBagConstraints1);

        txtSAMPerCase.setName("xml:/ProductivityType@AllowedMinsPerCase");
        txtSAMPerCase.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerCase.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerCase);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerCase, gridBagConstraints1);

        chkSAMPerCase.setName("xml:/ProductivityType@IsAllowedMinsPerCaseAppl");
        chkSAMPerCase.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(1, 10, 4, 0);
        pnlProductAttributes.add(chkSAMPerCase, gridBagConstraints1);

        lblSAMPerCase.setText(getString("SAM_Per_Case"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 4, 0);
        pnlProductAttributes.add(lblSAMPerCase, gridBagConstraints1);

        lblSAMPerUnitWeight.setText(getString("SAM_Per_Unit_Weight"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 4, 0);
        pnlProductAttributes.add(lblSAMPerUnitWeight, gridBagConstraints1);

        chkSAMPerUnitWeight.setName("xml:/ProductivityType@IsAllowedMinsPerUnitWeightAppl");
        chkSAMPerUnitWeight.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(1, 10, 4, 0);
        pnlProductAttributes.add(chkSAMPerUnitWeight, gridBagConstraints1);

        txtSAMPerUnitWeight.setName("xml:/ProductivityType@AllowedMinsPerUnitWeight");
        txtSAMPerUnitWeight.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerUnitWeight.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerUnitWeight);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerUnitWeight, gridBagConstraints1);

        // The unit-weight planning attributes are abbreviated as IsPlannedPerUnitWtAppl and
        // PlannedMinsPerUnitWt, while the execution pair spells out UnitWeight. The exact strings
        // matter for the binding paths.
        chkSAMPerUnitWeightPlanning.setName("xml:/ProductivityType@IsPlannedPerUnitWtAppl");
        chkSAMPerUnitWeightPlanning.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(chkSAMPerUnitWeightPlanning, gridBagConstraints1);

        txtSAMPerUnitWeightPlanning.setName("xml:/ProductivityType@PlannedMinsPerUnitWt");
        txtSAMPerUnitWeightPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerUnitWeightPlanning, gridBagConstraints1);

        txtSAMPerUnitPlanning.setName("xml:/ProductivityType@PlannedMinsPerUnit");
        txtSAMPerUnitPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerUnitPlanning, gridBagConstraints1);

        chkSAMPerUnitPlanning.setName("xml:/ProductivityType@IsPlannedPerUnitAppl");
        chkSAMPerUnitPlanning.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(chkSAMPerUnitPlanning, gridBagConstraints1);

        txtSAMPerUnit.setName("xml:/ProductivityType@AllowedMinsPerUnit");
        txtSAMPerUnit.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerUnit.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerUnit);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerUnit, gridBagConstraints1);

        chkSAMPerUnit.setName("xml:/ProductivityType@IsAllowedMinsPerUnitAppl");
        chkSAMPerUnit.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new java.awt.Insets(1, 10, 4, 0);
        pnlProductAttributes.add(chkSAMPerUnit, gridBagConstraints1);

        lblSAMPerUnit.setText(getString("SAM_Per_Unit"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 4, 0);
        pnlProductAttributes.add(lblSAMPerUnit, gridBagConstraints1);

        lblSAMPerPallet.setText(getString("SAM_Per_Pallet"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 4, 0);
        pnlProductAttributes.add(lblSAMPerPallet, gridBagConstraints1);

        chkSAMPerPallet.setName("xml:/ProductivityType@IsAllowedMinsPerPalletAppl");
        chkSAMPerPallet.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.insets = new java.awt.Insets(1, 10, 4, 0);
        pnlProductAttributes.add(chkSAMPerPallet, gridBagConstraints1);

        txtSAMPerPallet.setName("xml:/ProductivityType@AllowedMinsPerPallet");
        txtSAMPerPallet.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        txtSAMPerPallet.putClientProperty("YFCXMLBinding.associatedLabel", lblSAMPerPallet);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerPallet, gridBagConstraints1);

        chkSAMPerPalletPlanning.setName("xml:/ProductivityType@IsPlannedPerPalletAppl");
        chkSAMPerPalletPlanning.setEnabled(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 5;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(chkSAMPerPalletPlanning, gridBagConstraints1);

        txtSAMPerPalletPlanning.setName("xml:/ProductivityType@PlannedMinsPerPallet");
        txtSAMPerPalletPlanning.putClientProperty("YFCXMLBinding.dataType", "Quantity");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 18, 4, 0);
        pnlProductAttributes.add(txtSAMPerPalletPlanning, gridBagConstraints1);

        // The product panel has its own headings, in columns 2 and 6, because its column positions
        // differ from the general panel's 2 and 5. One shared heading could not line up over both
        // grids.
        lblTaskExecutionProd.setText(getString("Task_Execution"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlProductAttributes.add(lblTaskExecutionProd, gridBagConstraints1);

        lblPlanningProd.setText(getString("Planning"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 6;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        pnlProductAttributes.add(lblPlanningProd, gridBagConstraints1);

        // The product block goes in row 1 of pnlSAMAtttributes, with a 5-pixel left inset and no
        // right inset, whereas the general and location blocks use 5 on both sides.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlSAMAtttributes.add(pnlProductAttributes, gridBagConstraints1);

        // Row 1 with weighty 1.0 versus pnlFiller4's 6.0 in row 5 splits spare height 1:6. For
        // example, 70 spare pixels give 10 to the attributes block and 60 to the filler. Empty
        // rows 0 and 2 to 4 collapse to zero height.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(0, 0, 10, 0);
        pnlSAMDefinition.add(pnlSAMAtttributes, gridBagConstraints1);

        pnlSAMAtttributes.getAccessibleContext().setAccessibleName("");
        // pnlFiller4 holds only pnlFiller5 and is itself a stretchable spacer. Its inner
        // constraints do not affect the outer grid, because only the weighty of 6.0 set on
        // pnlFiller4 below counts there.
        pnlFiller4.setLayout(new java.awt.GridBagLayout());

        pnlFiller4.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints9;
        gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 6;
        gridBagConstraints9.weighty = 2.0;
        gridBagConstraints9.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlFiller4.add(pnlFiller5, gridBagConstraints9);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weighty = 6.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        pnlSAMDefinition.add(pnlFiller4, gridBagConstraints1);

        // This adds the single tab at index 0 with an empty title and no icon. setTabInfo later
        // fills in the title and icon, and relies on this being the first and only tab.
        tbpProdTypeDtl.addTab("", null, pnlSAMDefinition, "null");

        pnlSAMDefinition.getAccessibleContext().setAccessibleName("");
        // The tab pane is row 1 of pnlMain. Fill HORIZONTAL keeps its 462-pixel height while the
        // row absorbs extra vertical space through weighty 1.0, so the pane is centred vertically
        // in any slack.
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
        // pnlMain becomes the only child of pnlProdTypeDtl and fills it in both directions. The
        // 5-pixel top and bottom insets account for the 600 to 610 height difference.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
        pnlProdTypeDtl.add(pnlMain, gridBagConstraints1);

        // No gridx or gridy is set, so the default RELATIVE placement puts pnlProdTypeDtl in the
        // first cell of this panel's grid, where its weights of 1.0 give it all the space.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(pnlProdTypeDtl, gridBagConstraints1);

    }//GEN-END:initComponents

	/**
	 * The body is empty, so pressing Enter in the read-only productivity-type field has no effect
	 * beyond reaching this method.
	 */
	private void txtProdTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtProdTypeActionPerformed
	}//GEN-LAST:event_txtProdTypeActionPerformed
	
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JCheckBox chkSAMPerCase;
    /**
     * There are 22 checkbox fields, one for each minutes text field. Each checkbox's name is the
     * Is...Appl attribute that matches its field's minutes attribute, and all of them are disabled
     * in initComponents.
     */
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
     * Labels carry localized captions. The fifteen lblSAMPer... labels are also referenced as
     * associatedLabel by the task-execution minutes fields.
     */
    public javax.swing.JLabel lblEquipTypeDescription;
    public javax.swing.JLabel lblEquipmentType;
    public javax.swing.JLabel lblMaxIdleTimeBetweenTasks;
    public javax.swing.JLabel lblPlanning;
    public javax.swing.JLabel lblPlanningProd;
    public javax.swing.JLabel lblProdType;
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
     * The only component of the YCPLookupField type. It is marked mandatory through the
     * isMandatory client property and draws its list from the MasterData path.
     */
    public YCPLookupField lkpEquipmentType;
    /**
     * Panels used purely for grouping and layout. The filler panels have no children except
     * pnlFiller4, which holds pnlFiller5, and they exist only to take up spare space.
     */
    public javax.swing.JPanel pnlEquipmentProcessType;
    public javax.swing.JPanel pnlFiller1;
    public javax.swing.JPanel pnlFiller3;
    public javax.swing.JPanel pnlFiller4;
    public javax.swing.JPanel pnlFiller5;
    public javax.swing.JPanel pnlMain;
    public javax.swing.JPanel pnlProdType;
    public javax.swing.JPanel pnlProdTypeDtl;
    public javax.swing.JPanel pnlProductAttributes;
    public javax.swing.JPanel pnlSAMAtttributes;
    public javax.swing.JPanel pnlSAMDefinition;
    public javax.swing.JPanel pnlSAMGeneralAttributes;
    public javax.swing.JPanel pnlSAMLocationAttributes;
    /**
     * Both radio buttons are disabled, share one binding name, and are told apart only by their Y
     * and N radioValue properties.
     */
    public javax.swing.JRadioButton rbTripLevelMetricsNo;
    public javax.swing.JRadioButton rbTripLevelMetricsYes;
    /**
     * The tab pane holds exactly one tab, pnlSAMDefinition, which setTabInfo addresses as index 0.
     */
    public javax.swing.JTabbedPane tbpProdTypeDtl;
    /**
     * Only txtProdType and txtEquipTypeDescription among these text fields are made read-only. The
     * idle-minutes field and all 22 minutes fields stay editable.
     */
    public javax.swing.JTextField txtEquipTypeDescription;
    public javax.swing.JTextField txtMaxIdleTimeBetweenTasks;
    public javax.swing.JTextField txtProdType;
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
    // End of variables declaration//GEN-END:variables
	
}
