/*
 * Builds a Swing form for one node transfer schedule: an effective date range, a transfer cost
 * factor with its currency, a default transit-day count, and a grid of seven ship-day checkboxes,
 * each paired with a read-only override transit-day field. initComponents creates and lays out
 * every component in one pass, and init runs it before handing its argument to the superclass
 * init. Each input gets a name of the form xml:/NodeTransferSchedule@Attribute and client
 * properties for data type, associated label and, in some cases, a mandatory flag. This class only
 * attaches that metadata and never reads it back. All components are public fields, so other code
 * can reach them directly after init.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPCalendarCombo;
import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * getString is called without a qualifier and is not defined here, so it comes from the YFCPanel
 * hierarchy. Every visible caption on the form is fetched through it by key rather than written as
 * literal text.
 */
public class YOMPTransferScheduleDetail extends YFCPanel {

	/**
	 * Builds the component tree first and only then passes o to the superclass init, so at that
	 * point every named component is already in place. Swapping the two calls would give the
	 * superclass a panel without any of the components added below. Calling init a second time
	 * would run initComponents again, add a second pnlMain and filler to this panel, and repoint
	 * every field at the new components.
	 */
	public void init(Object o) {
		initComponents();
		super.init(o);
	}    
    /**
     * Creates every component, then configures and places them container by container: pnlShipTo,
     * pnlDays and pnlShippedOn inside pnlTransferSchedule, then pnlShipDateOverrides,
     * pnlOverrideFiller and pnlCost inside pnlMain, and finally pnlMain and its filler inside this
     * panel. Each constraints variable gets a new GridBagConstraints before every use, so no
     * setting leaks from one component to the next. The numbers in gridBagConstraints1 to 6 carry
     * no meaning.
     */
    private void initComponents() {

        // All fields are assigned here before any is configured. The ship-day checkboxes further
        // down store references to the transit text fields under a client property, and those
        // references are only valid if the fields already exist at that point.
        pnlMain = new JPanel();
        pnlShipTo = new JPanel();
        lblEffectiveFrom = new JLabel();
        lblEffectiveTo = new JLabel();
        lkpEffectiveFrom = new YCPCalendarCombo();
        lkpEffectiveTo = new YCPCalendarCombo();
        pnlTransferSchedule = new JPanel();
        pnlDays = new JPanel();
        lblTransitDays = new JLabel();
        txtTransitDays = new JTextField();
        pnlShippedOn = new JPanel();
        chkSunday = new JCheckBox();
        chkMonday = new JCheckBox();
        chkTuesday = new JCheckBox();
        chkWednesday = new JCheckBox();
        chkThursday = new JCheckBox();
        chkFriday = new JCheckBox();
        chkSaturday = new JCheckBox();
        txtSundayTransit = new JTextField();
        txtMondayTransit = new JTextField();
        txtTuesdayTransit = new JTextField();
        txtWednesdayTransit = new JTextField();
        txtThursdayTransit = new JTextField();
        txtFridayTransit = new JTextField();
        txtSaturdayTransit = new JTextField();
        lblSundayOverride = new JLabel();
        lblMondayOverride = new JLabel();
        lblTuesdayOverride = new JLabel();
        lblWednesdayOverride = new JLabel();
        lblThursdayOverride = new JLabel();
        lblFridayOverride = new JLabel();
        lblSaturdayOverride = new JLabel();
        lblDayHeader = new JLabel();
        lblOverrideTransitHeader = new JLabel();
        lblDayHeader1 = new JLabel();
        lblOverrideTransitHeader1 = new JLabel();
        pnlFiller = new JPanel();
        pnlShipDateOverrides = new JPanel();
        pnlOverrideFiller = new JPanel();
        pnlCost = new JPanel();
        lblTranSchCostPerUnit = new JLabel();
        txtTranSchCostPerUnit = new JTextField();
        lblCostFactorCurrency = new JLabel();
        lkpCostFactorCurrency = new YCPLookupField();
        pnlMainFiller = new JPanel();

        // This panel has two rows: pnlMain in row 0 and pnlMainFiller in row 1.
        setLayout(new GridBagLayout());

        // Minimum and preferred size are both 570 by 570, while pnlMain asks for a height of 540
        // plus insets of 5 above and 5 below. That leaves 570 - (540 + 10) = 20 pixels of height,
        // which goes to the filler row.
        setMinimumSize(new Dimension(570, 570));
        setPreferredSize(new Dimension(570, 570));
        pnlMain.setLayout(new GridBagLayout());

        pnlMain.setMinimumSize(new Dimension(570, 540));
        pnlMain.setPreferredSize(new Dimension(570, 540));
        // pnlShipTo holds the date range on a single row: the From label in column 0, its calendar
        // in 1, the To label in 2 and its calendar in 3. Only the calendars have weightx, so extra
        // width is split between them while the labels keep their preferred width.
        pnlShipTo.setLayout(new GridBagLayout());

        lblEffectiveFrom.setText(getString("Effective_From_Date"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlShipTo.add(lblEffectiveFrom, gridBagConstraints1);

        lblEffectiveTo.setText(getString("Effective_To_Date"));
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlShipTo.add(lblEffectiveTo, gridBagConstraints1);

        // The only link between this calendar and its attribute is the name string, a path ending
        // in @EffectiveFromDate. Renaming the attribute means changing this literal; the Date data
        // type and the associated label are attached beside it as client properties.
        lkpEffectiveFrom.setName("xml:/NodeTransferSchedule@EffectiveFromDate");
        lkpEffectiveFrom.putClientProperty("YFCXMLBinding.dataType", "Date");
        lkpEffectiveFrom.putClientProperty("YFCXMLBinding.associatedLabel", lblEffectiveFrom);
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlShipTo.add(lkpEffectiveFrom, gridBagConstraints1);
        lkpEffectiveTo.setName("xml:/NodeTransferSchedule@EffectiveToDate");
        lkpEffectiveTo.putClientProperty("YFCXMLBinding.dataType", "Date");
        lkpEffectiveTo.putClientProperty("YFCXMLBinding.associatedLabel", lblEffectiveTo);
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        pnlShipTo.add(lkpEffectiveTo, gridBagConstraints1);

        // No gridx or gridy is set, so both stay RELATIVE. As the first component added to
        // pnlMain, it lands in column 0, row 0, and gridwidth 2 makes it span columns 0 and 1.
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(pnlShipTo, gridBagConstraints1);

        // pnlTransferSchedule puts pnlDays in row 2 and pnlShippedOn in row 3. Rows 0 and 1 hold
        // nothing, and GridBagLayout gives empty rows no height, so the two panels sit directly
        // one above the other.
        pnlTransferSchedule.setLayout(new GridBagLayout());

        pnlDays.setLayout(new GridBagLayout());

        // The etched border sets the default transit-days row apart from the titled per-day grid
        // below it.
        pnlDays.setBorder(new EtchedBorder());
        lblTransitDays.setText(getString("Default_Transit_Days"));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();

        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new Insets(5, 5, 5, 5);
        pnlDays.add(lblTransitDays, gridBagConstraints6);

        // The default field uses the NumberOfDays data type, the same type set on each per-day
        // override field.
        txtTransitDays.setName("xml:/NodeTransferSchedule@TransitDays");
        txtTransitDays.putClientProperty("YFCXMLBinding.associatedLabel", lblTransitDays);
        txtTransitDays.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        // Left inset 0 places the field right after its label; the label's own right inset of 5
        // provides the gap.
        gridBagConstraints1.insets = new Insets(5, 0, 5, 5);
        pnlDays.add(txtTransitDays, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlTransferSchedule.add(pnlDays, gridBagConstraints1);

        // pnlShippedOn is a six-column grid. Columns 0 to 2 hold checkbox, override field and
        // override label for Sunday, Tuesday, Thursday and Saturday in rows 1 to 4. Columns 3 to 5
        // hold the same three for Monday, Wednesday and Friday in rows 1 to 3. For example,
        // Friday's checkbox is at column 3 row 3, its field at column 4 row 3 and its label at
        // column 5 row 3. Row 0 holds headers and row 5 a filler.
        pnlShippedOn.setLayout(new GridBagLayout());

        pnlShippedOn.setBorder(new TitledBorder(getString("Shipped_On")));
        // Each ship-day checkbox carries a reference to its override transit-days field
        chkSunday.setText(getString("Long_Sunday"));
        chkSunday.setName("xml:/NodeTransferSchedule@SundayShip");
        // The field stored under this key must belong to the same day as the checkbox. Nothing
        // else in this class pairs a day with its override field, so a mismatch here would
        // silently tie Sunday to another day's field.
        chkSunday.putClientProperty("SHIP_TRANSIT_DAYS_TEXT", txtSundayTransit);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        pnlShippedOn.add(chkSunday, gridBagConstraints2);

        chkMonday.setText(getString("Long_Monday"));
        chkMonday.setName("xml:/NodeTransferSchedule@MondayShip");
        chkMonday.putClientProperty("SHIP_TRANSIT_DAYS_TEXT", txtMondayTransit);
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        pnlShippedOn.add(chkMonday, gridBagConstraints2);

        chkTuesday.setText(getString("Long_Tuesday"));
        chkTuesday.setName("xml:/NodeTransferSchedule@TuesdayShip");
        chkTuesday.putClientProperty("SHIP_TRANSIT_DAYS_TEXT", txtTuesdayTransit);
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        pnlShippedOn.add(chkTuesday, gridBagConstraints2);

        chkWednesday.setText(getString("Long_Wednesday"));
        chkWednesday.setName("xml:/NodeTransferSchedule@WednesdayShip");
        chkWednesday.putClientProperty("SHIP_TRANSIT_DAYS_TEXT", txtWednesdayTransit);
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        pnlShippedOn.add(chkWednesday, gridBagConstraints2);

        chkThursday.setText(getString("Long_Thursday"));
        chkThursday.setName("xml:/NodeTransferSchedule@ThursdayShip");
        chkThursday.putClientProperty("SHIP_TRANSIT_DAYS_TEXT", txtThursdayTransit);
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        pnlShippedOn.add(chkThursday, gridBagConstraints2);

        chkFriday.setText(getString("Long_Friday"));
        chkFriday.setName("xml:/NodeTransferSchedule@FridayShip");
        chkFriday.putClientProperty("SHIP_TRANSIT_DAYS_TEXT", txtFridayTransit);
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 3;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 5);
        pnlShippedOn.add(chkFriday, gridBagConstraints2);

        chkSaturday.setText(getString("Long_Saturday"));
        chkSaturday.setName("xml:/NodeTransferSchedule@SaturdayShip");
        chkSaturday.putClientProperty("SHIP_TRANSIT_DAYS_TEXT", txtSaturdayTransit);
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        // Saturday is the last checkbox in column 0, so its bottom inset is 0 instead of 5.
        gridBagConstraints2.insets = new Insets(0, 5, 0, 5);
        pnlShippedOn.add(chkSaturday, gridBagConstraints2);

        // Every override field starts non-editable, and nothing in this class turns editing on.
        // Each is marked not mandatory and typed NumberOfDays. ATTRIBUTE_NAME repeats the
        // attribute part of the component name, here SundayTransitDays, as a bare string, so the
        // two must be kept in step when renaming.
        txtSundayTransit.setEditable(false);
        txtSundayTransit.setName("xml:/NodeTransferSchedule@SundayTransitDays");
        txtSundayTransit.putClientProperty("YFCXMLBinding.associatedLabel", lblSundayOverride);
        txtSundayTransit.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSundayTransit.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtSundayTransit.putClientProperty("ATTRIBUTE_NAME", "SundayTransitDays");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlShippedOn.add(txtSundayTransit, gridBagConstraints1);

        txtMondayTransit.setEditable(false);
        txtMondayTransit.setName("xml:/NodeTransferSchedule@MondayTransitDays");
        txtMondayTransit.putClientProperty("YFCXMLBinding.associatedLabel", lblMondayOverride);
        txtMondayTransit.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtMondayTransit.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtMondayTransit.putClientProperty("ATTRIBUTE_NAME", "MondayTransitDays");
        gridBagConstraints1 = new GridBagConstraints();

        // GridBagLayout weights a column by the largest weightx among its components. Column 4
        // therefore takes extra width through Monday's field alone, even though Wednesday's and
        // Friday's fields carry none.
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlShippedOn.add(txtMondayTransit, gridBagConstraints1);

        txtTuesdayTransit.setEditable(false);
        txtTuesdayTransit.setName("xml:/NodeTransferSchedule@TuesdayTransitDays");
        txtTuesdayTransit.putClientProperty("YFCXMLBinding.associatedLabel", lblTuesdayOverride);
        txtTuesdayTransit.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtTuesdayTransit.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtTuesdayTransit.putClientProperty("ATTRIBUTE_NAME", "TuesdayTransitDays");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlShippedOn.add(txtTuesdayTransit, gridBagConstraints1);

        txtWednesdayTransit.setEditable(false);
        txtWednesdayTransit.setName("xml:/NodeTransferSchedule@WednesdayTransitDays");
        txtWednesdayTransit.putClientProperty("YFCXMLBinding.associatedLabel", lblWednesdayOverride);
        txtWednesdayTransit.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtWednesdayTransit.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtWednesdayTransit.putClientProperty("ATTRIBUTE_NAME", "WednesdayTransitDays");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlShippedOn.add(txtWednesdayTransit, gridBagConstraints1);

        txtThursdayTransit.setEditable(false);
        txtThursdayTransit.setName("xml:/NodeTransferSchedule@ThursdayTransitDays");
        txtThursdayTransit.putClientProperty("YFCXMLBinding.associatedLabel", lblThursdayOverride);
        txtThursdayTransit.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtThursdayTransit.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtThursdayTransit.putClientProperty("ATTRIBUTE_NAME", "ThursdayTransitDays");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlShippedOn.add(txtThursdayTransit, gridBagConstraints1);

        txtFridayTransit.setEditable(false);
        txtFridayTransit.setName("xml:/NodeTransferSchedule@FridayTransitDays");
        txtFridayTransit.putClientProperty("YFCXMLBinding.associatedLabel", lblFridayOverride);
        txtFridayTransit.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtFridayTransit.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtFridayTransit.putClientProperty("ATTRIBUTE_NAME", "FridayTransitDays");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlShippedOn.add(txtFridayTransit, gridBagConstraints1);

        txtSaturdayTransit.setEditable(false);
        txtSaturdayTransit.setName("xml:/NodeTransferSchedule@SaturdayTransitDays");
        txtSaturdayTransit.putClientProperty("YFCXMLBinding.associatedLabel", lblSaturdayOverride);
        txtSaturdayTransit.putClientProperty("YFCXMLBinding.isMandatory", "false");
        txtSaturdayTransit.putClientProperty("YFCXMLBinding.dataType", "NumberOfDays");
        txtSaturdayTransit.putClientProperty("ATTRIBUTE_NAME", "SaturdayTransitDays");
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0D;
        // With no insets set, Saturday's field, the last one in column 1, has no bottom gap,
        // matching the zero bottom inset on its checkbox.
        pnlShippedOn.add(txtSaturdayTransit, gridBagConstraints1);

        // Each override label sits to the right of its field, in column 2 or 5, and is also
        // registered on that field as its associated label. Moving or replacing either one means
        // updating both places.
        lblSundayOverride.setText(getString("Override_Transit_Days_Sunday"));
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        pnlShippedOn.add(lblSundayOverride, gridBagConstraints2);

        lblMondayOverride.setText(getString("Override_Transit_Days_Monday"));
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 5;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        pnlShippedOn.add(lblMondayOverride, gridBagConstraints2);

        lblTuesdayOverride.setText(getString("Override_Transit_Days_Tuesday"));
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        pnlShippedOn.add(lblTuesdayOverride, gridBagConstraints2);

        lblWednesdayOverride.setText(getString("Override_Transit_Days_Wednesday"));
        lblWednesdayOverride.setToolTipText("");
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 5;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        pnlShippedOn.add(lblWednesdayOverride, gridBagConstraints2);

        lblThursdayOverride.setText(getString("Override_Transit_Days_Thursday"));
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        pnlShippedOn.add(lblThursdayOverride, gridBagConstraints2);

        lblFridayOverride.setText(getString("Override_Transit_Days_Friday"));
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 5;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        pnlShippedOn.add(lblFridayOverride, gridBagConstraints2);

        lblSaturdayOverride.setText(getString("Override_Transit_Days_Saturday"));
        gridBagConstraints2 = new GridBagConstraints();

        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 4;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        pnlShippedOn.add(lblSaturdayOverride, gridBagConstraints2);

        // The header row repeats for each half of the grid: Day_Of_Week over columns 0 and 3, and
        // Override_Transit_Days over columns 1 and 4. Columns 2 and 5 have no header.
        lblDayHeader.setText(getString("Day_Of_Week"));
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlShippedOn.add(lblDayHeader, gridBagConstraints1);

        lblOverrideTransitHeader.setText(getString("Override_Transit_Days"));
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlShippedOn.add(lblOverrideTransitHeader, gridBagConstraints1);

        lblDayHeader1.setText(getString("Day_Of_Week"));
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlShippedOn.add(lblDayHeader1, gridBagConstraints1);

        lblOverrideTransitHeader1.setText(getString("Override_Transit_Days"));
        gridBagConstraints1 = new GridBagConstraints();

        // gridx and gridy stay RELATIVE, so this header lands in row 0 just past the rightmost
        // cell already used in that row. lblDayHeader1 holds column 3, so this goes to column 4,
        // above Monday's field. Adding another row 0 component before this call would shift it to
        // the right.
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
        pnlShippedOn.add(lblOverrideTransitHeader1, gridBagConstraints1);

        // pnlFiller spans all six columns of row 5 with both weights at 1. Leftover height inside
        // pnlShippedOn collects there, which keeps the day rows packed at the top.
        pnlFiller.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();

        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 5;
        gridBagConstraints3.gridwidth = 6;
        gridBagConstraints3.weightx = 1.0D;
        gridBagConstraints3.weighty = 1.0D;
        pnlShippedOn.add(pnlFiller, gridBagConstraints3);

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        // pnlShippedOn is the only child of pnlTransferSchedule with weighty, so any extra height
        // that pnlTransferSchedule receives goes to the day grid, not to pnlDays.
        pnlTransferSchedule.add(pnlShippedOn, gridBagConstraints1);

        // pnlTransferSchedule takes row 2 of pnlMain across columns 0 and 1, below pnlShipTo in
        // row 0 and pnlCost in row 1.
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(pnlTransferSchedule, gridBagConstraints1);

        pnlShipDateOverrides.setLayout(new GridBagLayout());

        // pnlShipDateOverrides is given no children in this class. It only reserves 325 by 150
        // pixels in row 4 of pnlMain.
        pnlShipDateOverrides.setMinimumSize(new Dimension(325, 150));
        pnlShipDateOverrides.setPreferredSize(new Dimension(325, 150));
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlMain.add(pnlShipDateOverrides, gridBagConstraints1);

        // With zero minimum and preferred size but weights of 1, this panel adds nothing visible
        // and only takes spare space in pnlMain's grid.
        pnlOverrideFiller.setMinimumSize(new Dimension(0, 0));
        pnlOverrideFiller.setPreferredSize(new Dimension(0, 0));
        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        pnlMain.add(pnlOverrideFiller, gridBagConstraints1);

        // pnlCost holds a single row: cost label, a cost field typed Decimal, the currency label
        // and the currency lookup. The field and the lookup both carry weightx 1, so they share
        // extra width equally.
        pnlCost.setLayout(new GridBagLayout());

        pnlCost.setBorder(new TitledBorder(getString("Transfer_Cost")));
        lblTranSchCostPerUnit.setText(getString("Transfer_Cost_Factor_Per_Unit"));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();

        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        pnlCost.add(lblTranSchCostPerUnit, gridBagConstraints4);

        txtTranSchCostPerUnit.setName("xml:/NodeTransferSchedule@TranSchCostPerUnit");
        txtTranSchCostPerUnit.putClientProperty("YFCXMLBinding.associatedLabel", lblTranSchCostPerUnit);
        txtTranSchCostPerUnit.putClientProperty("YFCXMLBinding.dataType", "Decimal");
        gridBagConstraints4 = new GridBagConstraints();

        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.weightx = 1.0D;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        pnlCost.add(txtTranSchCostPerUnit, gridBagConstraints4);

        lblCostFactorCurrency.setText(getString("Currency"));
        gridBagConstraints4 = new GridBagConstraints();

        gridBagConstraints4.gridx = 2;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        pnlCost.add(lblCostFactorCurrency, gridBagConstraints4);
        // Both the create element and the search element are XML snippets that pass
        // CallingOrganizationCode with the value @EnterpriseKey. The action and form ids are plain
        // literals that this class passes on without interpreting.
        lkpCostFactorCurrency.setCreateNewActionId("YCPPM031A01");
        lkpCostFactorCurrency.setCreateNewFormId("YCPPM058");
        lkpCostFactorCurrency.setLookupCreateElement("<CreateElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@EnterpriseKey\"/>\n</CreateElement>");
        lkpCostFactorCurrency.setLookupSearchElement("<SearchElement>\n\t<DynamicAttributes CallingOrganizationCode=\"@EnterpriseKey\"/>\n</SearchElement>");
        lkpCostFactorCurrency.setName("xml:/NodeTransferSchedule/@CostFactorCurrency");
        // The lookup's choices come from a Currencys list path under MasterData, with Currency as
        // the code attribute and CurrencyDescription as the text shown. Its value is marked not
        // mandatory.
        lkpCostFactorCurrency.putClientProperty("YFCXMLBinding.listName", "xml:/NodeTransferSchedule/MasterData/Currencys@Currency");
        lkpCostFactorCurrency.putClientProperty("YFCXMLBinding.codeAttribute", "Currency");
        lkpCostFactorCurrency.putClientProperty("YFCXMLBinding.descriptionAttribute", "CurrencyDescription");
        lkpCostFactorCurrency.putClientProperty("YFCXMLBinding.dataType", "Currency");
        lkpCostFactorCurrency.putClientProperty("YFCXMLBinding.associatedLabel", lblCostFactorCurrency);
        lkpCostFactorCurrency.putClientProperty("YFCXMLBinding.isMandatory", "false");
        lkpCostFactorCurrency.setSearchActionId("YCPPM031");
        lkpCostFactorCurrency.setSearchFormId("YCPPM031");
        lkpCostFactorCurrency.setUseGenericSearch(true);
        gridBagConstraints4 = new GridBagConstraints();

        gridBagConstraints4.gridx = 3;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0D;
        gridBagConstraints4.insets = new Insets(5, 5, 5, 5);
        pnlCost.add(lkpCostFactorCurrency, gridBagConstraints4);

        gridBagConstraints1 = new GridBagConstraints();

        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        // pnlCost is added after the transfer schedule and override panels, yet its explicit gridy
        // of 1 places it second. Vertical order in pnlMain comes from gridy, not add order: dates,
        // cost, transit days and ship days, then the override area in row 4.
        pnlMain.add(pnlCost, gridBagConstraints1);

        // Position stays RELATIVE here, so pnlMain, the first child of this panel, lands at column
        // 0, row 0. Its weighty stays 0, so it keeps its own height.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(pnlMain, gridBagConstraints);

        pnlMainFiller.setMinimumSize(new Dimension(0, 0));
        pnlMainFiller.setPreferredSize(new Dimension(0, 0));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();

        // pnlMainFiller is the only child of this panel with weighty. All extra height therefore
        // goes to row 1, and pnlMain stays at the top.
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.weightx = 1.0D;
        gridBagConstraints5.weighty = 1.0D;
        add(pnlMainFiller, gridBagConstraints5);
    }
    
    
    /**
     * Every component field is assigned only in initComponents, which this class calls only from
     * init, so each field is null until init has run.
     */
    public JCheckBox chkFriday;
    public JCheckBox chkMonday;
    public JCheckBox chkSaturday;
    public JCheckBox chkSunday;
    public JCheckBox chkThursday;
    public JCheckBox chkTuesday;
    public JCheckBox chkWednesday;
    public JLabel lblCostFactorCurrency;
    public JLabel lblDayHeader;
    public JLabel lblDayHeader1;
    public JLabel lblEffectiveFrom;
    public JLabel lblEffectiveTo;
    public JLabel lblFridayOverride;
    public JLabel lblMondayOverride;
    public JLabel lblOverrideTransitHeader;
    public JLabel lblOverrideTransitHeader1;
    public JLabel lblSaturdayOverride;
    public JLabel lblSundayOverride;
    public JLabel lblThursdayOverride;
    public JLabel lblTranSchCostPerUnit;
    public JLabel lblTransitDays;
    public JLabel lblTuesdayOverride;
    public JLabel lblWednesdayOverride;
    public YCPLookupField lkpCostFactorCurrency;
    public YCPCalendarCombo lkpEffectiveFrom;
    public YCPCalendarCombo lkpEffectiveTo;
    public JPanel pnlCost;
    public JPanel pnlDays;
    public JPanel pnlFiller;
    public JPanel pnlMain;
    public JPanel pnlMainFiller;
    public JPanel pnlOverrideFiller;
    public JPanel pnlShipDateOverrides;
    public JPanel pnlShipTo;
    public JPanel pnlShippedOn;
    public JPanel pnlTransferSchedule;
    public JTextField txtFridayTransit;
    public JTextField txtMondayTransit;
    public JTextField txtSaturdayTransit;
    public JTextField txtSundayTransit;
    public JTextField txtThursdayTransit;
    public JTextField txtTranSchCostPerUnit;
    public JTextField txtTransitDays;
    public JTextField txtTuesdayTransit;
    public JTextField txtWednesdayTransit;
}
