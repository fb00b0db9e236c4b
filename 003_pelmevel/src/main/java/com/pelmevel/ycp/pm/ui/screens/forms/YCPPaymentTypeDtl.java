/*
 * Builds the Swing form for editing one payment type: a header block with the type code,
 * description and group, and below it a two-tab pane for charge rules and refund rules. init
 * creates and lays out every component first, then retitles the two tabs, and only then hands the
 * data to the base panel's init, so every named component already exists when the base class
 * receives it. Each input gets a name of the form xml:/PaymentType@Attribute plus YFCXMLBinding
 * client properties such as a data type, a mandatory flag, an associated label or a master-data
 * list path. This class only sets those properties and reads none of them back. It adds no
 * listeners, so nothing here reacts to user input.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * getString, getIcon and init(Object) are inherited, not declared here. Every component field
 * below starts out null and is assigned only in initComponents, so other code must not reach the
 * public fields before init has run.
 */
public class YCPPaymentTypeDtl extends YFCPanel {
    /**
     * Check boxes from both tabs are mixed in this list; where each one appears on screen is
     * decided only by its GridBagConstraints in initComponents.
     */
    public JCheckBox chkAllowAuthToExceedSettleReq;
    public JCheckBox chkChargeConsolidationAllowed;
    public JCheckBox chkChargeInsteadOfAuthorize;
    public JCheckBox chkChargeUpToAvailable;
    public JCheckBox chkDefaultRefundType;
    public JCheckBox chkNoProcessingRequired;
    public JCheckBox chkPartialReversalSupported;
    public JCheckBox chkUseConstraints;
    public JCheckBox chkValidForReturn;
    public JCheckBox chkZeroAmtAuthSupported;
    /**
     * cmbPaymentTypeGroup is the only combo given its items in this class; the other five get none
     * here and carry a YFCXMLBinding.listName path instead.
     */
    public JComboBox cmbAuthReversalStrategy;
    public JComboBox cmbItemUOM;
    public JComboBox cmbPaymentTypeGroup;
    public JComboBox cmbRefundOperator;
    public JComboBox cmbRefundPaymentType;
    public JComboBox cmbUseRefundType;
    /**
     * Label text always comes from getString keys, and several labels are also handed to a field
     * as its YFCXMLBinding.associatedLabel, so one label object serves both as caption and as
     * property value.
     */
    public JLabel lblAuthExpHours;
    public JLabel lblAuthRevHours;
    public JLabel lblAuthReversalStrategy;
    public JLabel lblChargeSequence;
    public JLabel lblConsolidationWindow;
    public JLabel lblDescription;
    public JLabel lblFulfillUsing;
    public JLabel lblPaymentGroup;
    public JLabel lblPaymentType;
    public JLabel lblRefundAccountType;
    public JLabel lblRefundAmount;
    public JLabel lblRefundPaymentType;
    public JLabel lblRefundSequence;
    public JLabel lblUOM;
    /**
     * Lookup for the refund item ID; its search ids, search element and defaulting map are all set
     * in initComponents.
     */
    public YCPLookupField lkpFulfillment;
    /**
     * Every panel whose name contains Filler is left without children and exists only to take up
     * spare width or height through its weights.
     */
    public JPanel pnlCharge;
    public JPanel pnlChargeComponents;
    public JPanel pnlChargeComponentsFillerRight;
    public JPanel pnlChargeCompsFillerBottom;
    public JPanel pnlChargeFiller;
    public JPanel pnlConstraint;
    public JPanel pnlConstraintFillerBottom;
    public JPanel pnlFiller;
    public JPanel pnlPaymentTypes;
    public JPanel pnlRefund;
    public JPanel pnlRefundComponents;
    public JPanel pnlRefundCompsFillerBottom;
    public JPanel pnlRefundCompsFillerRight;
    public JPanel pnlRefundConstraintFillerRight;
    public JPanel pnlRefundFiller;
    public JPanel pnlValidReturns;
    /**
     * Of these five radio buttons, only radRefundSameAccount and radRefundNewAccount get a name
     * and radio properties; the other three get text and a grid position only.
     */
    public JRadioButton radRefundCharge;
    public JRadioButton radRefundNewAccount;
    public JRadioButton radRefundSameAccount;
    public JRadioButton radRefundWait;
    public JRadioButton radRequiresFulfillment;
    /**
     * Holds pnlCharge at index 0 and pnlRefund at index 1, in the order initComponents adds them;
     * setTabs addresses the tabs by those indices.
     */
    public JTabbedPane tbpChargeRefund;
    public JTextField txtAuthExpHours;
    public JTextField txtAuthRevHours;
    public JTextField txtChargeSequence;
    public JTextField txtConsolidationWindow;
    public JTextField txtDescription;
    public JTextField txtPaymentType;
    public JTextField txtRefundAmount;
    public JTextField txtRefundSequence;
    public JTextField txtUOM;

    /**
     * The order of the three calls matters. setTabs needs tab indices 0 and 1, which exist only
     * after initComponents has added both panels; on an empty JTabbedPane, setTitleAt would throw
     * IndexOutOfBoundsException. The base init runs last, once every component already has its
     * name and client properties.
     */
    @Override
    public void init(Object data) {
        initComponents();
        setTabs();
        super.init(data);
    }
    
    /**
     * Replaces the placeholder titles "tab1" and "tab2" that addTab used with localized titles and
     * sets an icon on each tab, both looked up through the inherited getString and getIcon.
     */
    private void setTabs(){        
        tbpChargeRefund.setTitleAt(0, getString("Charge"));
        tbpChargeRefund.setIconAt(0, getIcon("/com/pelmevel/ycp/ui/icons/paymentrules.gif"));
        
        tbpChargeRefund.setTitleAt(1, getString("Refund"));
        tbpChargeRefund.setIconAt(1, getIcon("/com/pelmevel/ycp/ui/icons/returns.gif"));        
    }

    /**
     * Creates every component first, then lays out the outer panel and each nested GridBagLayout
     * panel in turn. The single constraints variable is reassigned to a fresh GridBagConstraints
     * before each add, so no gridx, gridwidth, weight or inset carries over from the previous
     * cell. Reusing and editing the old object would leak those values into the next one. Every
     * fill of 1 is GridBagConstraints.BOTH, so each component stretches to fill its whole cell.
     */
    private void initComponents() {

        pnlFiller = new JPanel();
        tbpChargeRefund = new JTabbedPane();
        pnlCharge = new JPanel();
        pnlChargeComponents = new JPanel();
        lblChargeSequence = new JLabel();
        txtChargeSequence = new JTextField();
        pnlChargeComponentsFillerRight = new JPanel();
        chkChargeInsteadOfAuthorize = new JCheckBox();
        chkChargeUpToAvailable = new JCheckBox();
        chkChargeConsolidationAllowed = new JCheckBox();
        lblConsolidationWindow = new JLabel();
        txtConsolidationWindow = new JTextField();
        chkAllowAuthToExceedSettleReq = new JCheckBox();
        lblAuthExpHours = new JLabel();
        txtAuthExpHours = new JTextField();
        lblAuthRevHours = new JLabel();
        txtAuthRevHours = new JTextField();
        pnlChargeCompsFillerBottom = new JPanel();
        lblAuthReversalStrategy = new JLabel();
        cmbAuthReversalStrategy = new JComboBox();
        chkPartialReversalSupported = new JCheckBox();
        chkZeroAmtAuthSupported = new JCheckBox();
        chkNoProcessingRequired = new JCheckBox();
        pnlChargeFiller = new JPanel();
        pnlRefund = new JPanel();
        pnlRefundFiller = new JPanel();
        pnlValidReturns = new JPanel();
        pnlRefundComponents = new JPanel();
        lblRefundSequence = new JLabel();
        txtRefundSequence = new JTextField();
        chkDefaultRefundType = new JCheckBox();
        lblRefundAccountType = new JLabel();
        cmbRefundPaymentType = new JComboBox();
        pnlRefundCompsFillerRight = new JPanel();
        pnlRefundCompsFillerBottom = new JPanel();
        radRefundSameAccount = new JRadioButton();
        radRefundNewAccount = new JRadioButton();
        pnlConstraint = new JPanel();
        chkUseConstraints = new JCheckBox();
        lblRefundAmount = new JLabel();
        cmbRefundOperator = new JComboBox();
        cmbUseRefundType = new JComboBox();
        txtRefundAmount = new JTextField();
        pnlRefundConstraintFillerRight = new JPanel();
        lblRefundPaymentType = new JLabel();
        pnlConstraintFillerBottom = new JPanel();
        lblFulfillUsing = new JLabel();
        lkpFulfillment = new YCPLookupField();
        cmbItemUOM = new JComboBox();
        lblUOM = new JLabel();
        radRequiresFulfillment = new JRadioButton();
        radRefundCharge = new JRadioButton();
        radRefundWait = new JRadioButton();
        txtUOM = new JTextField();
        chkValidForReturn = new JCheckBox();
        pnlPaymentTypes = new JPanel();
        lblPaymentType = new JLabel();
        lblDescription = new JLabel();
        txtPaymentType = new JTextField();
        txtDescription = new JTextField();
        lblPaymentGroup = new JLabel();
        // Built from an array of the four group constants, which are the combo's only items in
        // this order; a DefaultComboBoxModel made from a non-empty array selects its first item,
        // so the first constant shows until data changes it.
        cmbPaymentTypeGroup = new JComboBox(new String[] { YSharedConsts.YFS_PAYMENT_TYPE_GROUP_CREDIT_CARD,
                YSharedConsts.YFS_PAYMENT_TYPE_GROUP_CUSTOMER_ACCOUNT, YSharedConsts.YFS_PAYMENT_TYPE_GROUP_OTHER,
                YSharedConsts.YFS_PAYMENT_TYPE_GROUP_STORED_VALUE_CARD });

        // The outer grid is one column of three rows: the header block at row 0, the tab pane at
        // row 1 and an empty filler at row 2. Only the filler has a weighty, so all spare height
        // collects below the tabs while the header and tabs keep their preferred heights.
        setLayout(new GridBagLayout());

        // Setting these fixes the panel's preferred and minimum sizes instead of letting the
        // layout compute them from the children.
        setPreferredSize(new Dimension(560, 560));
        setMinimumSize(new Dimension(350, 380));
        pnlFiller.setLayout(new GridBagLayout());

        // pnlFiller's weightx of 1 also gives column 0 a nonzero weight. That is what lets the tab
        // pane, which has no weight of its own, still widen: fill BOTH stretches it to the full
        // column width.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        add(pnlFiller, gridBagConstraints1);

        pnlCharge.setLayout(new GridBagLayout());

        // Charge grid by row: 0 charge sequence; 1 charge instead of authorize; 2 reversal
        // strategy; 3 partial reversal and zero-amount authorization; 4 charge up to available and
        // no processing; 5 consolidation allowed; 6 consolidation wait time; 7 authorizations may
        // exceed settlement; 8 and 9 expiration and reversal hours; 10 bottom filler. Components
        // are added out of row order, so the gridy values decide the visual order, not the add
        // order.
        pnlChargeComponents.setLayout(new GridBagLayout());

        // Left with gridx and gridy at RELATIVE, this first label lands in cell (0,0), and the
        // next two relative adds follow it to (1,0) and (2,0).
        lblChargeSequence.setText(getString("Charge_Sequence"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(lblChargeSequence, gridBagConstraints1);

        // Count is the data type string for both sequence fields, this one and txtRefundSequence
        // on the refund tab.
        txtChargeSequence.setName("xml:/PaymentType@ChargeSequence");
        txtChargeSequence.putClientProperty("YFCXMLBinding.dataType", "Count");
        txtChargeSequence.putClientProperty("YFCXMLBinding.associatedLabel", lblChargeSequence);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(txtChargeSequence, gridBagConstraints1);

        pnlChargeComponentsFillerRight.setLayout(new GridBagLayout());

        // The right filler sits in column 2 and spans rows 0 to 4 with weightx 1. With the weightx
        // of 1 on the column-1 fields, spare width is split evenly between the field column and
        // this empty column; 100 extra pixels give 50 to each.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridheight = 5;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        pnlChargeComponents.add(pnlChargeComponentsFillerRight, gridBagConstraints1);

        chkChargeInsteadOfAuthorize.setText(getString("Charge_Instead_of_Authorize"));
        chkChargeInsteadOfAuthorize.setName("xml:/PaymentType@ChargeInsteadOfAuth");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(chkChargeInsteadOfAuthorize, gridBagConstraints1);

        chkChargeUpToAvailable.setText(getString("Charge_Up_To_Available"));
        chkChargeUpToAvailable.setName("xml:/PaymentType@ChargeUpToAvailable");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(chkChargeUpToAvailable, gridBagConstraints1);

        // A gridwidth of 2 lets the caption run across the label and field columns; at row 5 it
        // stays clear of the right filler, which ends at row 4.
        chkChargeConsolidationAllowed.setText(getString("Charge_Consol_Allowed"));
        chkChargeConsolidationAllowed.setName("xml:/PaymentType@ChargeConsolAllowed");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(chkChargeConsolidationAllowed, gridBagConstraints1);

        // A left inset of 25 instead of the usual 5 indents this label under the consolidation
        // check box in the row above.
        lblConsolidationWindow.setText(getString("Min_Wait_Time_For_Consol"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 25, 5, 0);
        pnlChargeComponents.add(lblConsolidationWindow, gridBagConstraints1);

        // The wait-time field goes in column 1 of row 6, beside its indented label, and takes
        // weightx 1 like the other column-1 fields.
        txtConsolidationWindow.setName("xml:/PaymentType@MinWaitTimeForConsol");
        txtConsolidationWindow.putClientProperty("YFCXMLBinding.dataType", "Integer4WithDecimal2");
        txtConsolidationWindow.putClientProperty("YFCXMLBinding.associatedLabel", lblConsolidationWindow);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(txtConsolidationWindow, gridBagConstraints1);

        // Also spans two columns for its long caption, in row 7 between the consolidation rows and
        // the hour rows.
        chkAllowAuthToExceedSettleReq.setText(getString("Allow_Auth_To_Exceed_Settle_Req"));
        chkAllowAuthToExceedSettleReq
                .setName("xml:/PaymentType@AllowAuthorizationsToExceedSettlementRequest");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(chkAllowAuthToExceedSettleReq, gridBagConstraints1);

        // The hour labels and the reversal-strategy label use a left inset of 7, slightly more
        // than the 5 used by the check boxes.
        lblAuthExpHours.setText(getString("Auth_Exp_Hours"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 7, 5, 0);
        pnlChargeComponents.add(lblAuthExpHours, gridBagConstraints1);

        // Both hour fields use the same NumberOfHours-7 data type string and sit in column 1 of
        // rows 8 and 9.
        txtAuthExpHours.setName("xml:/PaymentType@AuthorizationExpirationHours");
        txtAuthExpHours.putClientProperty("YFCXMLBinding.dataType", "NumberOfHours-7");
        txtAuthExpHours.putClientProperty("YFCXMLBinding.associatedLabel", lblAuthExpHours);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(txtAuthExpHours, gridBagConstraints1);

        lblAuthRevHours.setText(getString("Auth_Rev_Hours"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 7, 5, 0);
        pnlChargeComponents.add(lblAuthRevHours, gridBagConstraints1);

        txtAuthRevHours.setName("xml:/PaymentType@AuthorizationReversalHours");
        txtAuthRevHours.putClientProperty("YFCXMLBinding.dataType", "NumberOfHours-7");
        txtAuthRevHours.putClientProperty("YFCXMLBinding.associatedLabel", lblAuthRevHours);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(txtAuthRevHours, gridBagConstraints1);

        pnlChargeCompsFillerBottom.setLayout(new GridBagLayout());

        // Row 10 spans all three columns with weighty 1, the only vertical weight in this grid, so
        // spare height collects below the hour rows instead of pushing the rows apart.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weighty = 1.0D;
        pnlChargeComponents.add(pnlChargeCompsFillerBottom, gridBagConstraints1);

        lblAuthReversalStrategy.setText(getString("Authorization_Reversal_Strategy"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 7, 5, 0);
        pnlChargeComponents.add(lblAuthReversalStrategy, gridBagConstraints1);

        // The only input on the charge tab flagged as mandatory. Its items come from the listName
        // path, with ComboBoxValue named as the code attribute and Display as the description
        // attribute.
        cmbAuthReversalStrategy.setName("xml:/PaymentType@AuthorizationReversalStrategy");
        cmbAuthReversalStrategy.putClientProperty("YFCXMLBinding.listName",
                "xml:/PaymentType/MasterData/AuthReversalComboBox@ComboBoxValue");
        cmbAuthReversalStrategy.putClientProperty("YFCXMLBinding.codeAttribute", "ComboBoxValue");
        cmbAuthReversalStrategy.putClientProperty("YFCXMLBinding.descriptionAttribute", "Display");
        cmbAuthReversalStrategy.putClientProperty("YFCXMLBinding.associatedLabel", lblAuthReversalStrategy);
        cmbAuthReversalStrategy.putClientProperty("YFCXMLBinding.isMandatory", "true");
        cmbAuthReversalStrategy.putClientProperty("YFCXMLBinding.dataType", "AuthReversalStrategy");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = 1;
        // A right inset of 5 keeps the combo off the right filler in column 2, which is the only
        // charge component with a right margin.
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlChargeComponents.add(cmbAuthReversalStrategy, gridBagConstraints1);

        // Row 3 holds two check boxes side by side, in columns 0 and 1, instead of a label and a
        // field; row 4 repeats the pattern.
        chkPartialReversalSupported.setText(getString("Partial_Reversal_Supported"));
        chkPartialReversalSupported.setName("xml:/PaymentType@PartialReversalSupported");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(chkPartialReversalSupported, gridBagConstraints1);

        chkZeroAmtAuthSupported.setText(getString("Support_Zero_Amount_Authorization"));
        chkZeroAmtAuthSupported.setName("xml:/PaymentType@ZeroAmountAuthorizationSupported");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(chkZeroAmtAuthSupported, gridBagConstraints1);

        chkNoProcessingRequired.setText(getString("Processing_Not_Required"));
        chkNoProcessingRequired.setName("xml:/PaymentType@NoProcessingRequired");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlChargeComponents.add(chkNoProcessingRequired, gridBagConstraints1);

        // The grid goes in cell (0,0) of pnlCharge, and pnlChargeFiller below it also carries
        // weighty 1, so spare tab height is split between them: 200 extra pixels give 100 to each,
        // and the grid's own bottom filler takes up its share.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlCharge.add(pnlChargeComponents, gridBagConstraints1);

        pnlChargeFiller.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
        pnlCharge.add(pnlChargeFiller, gridBagConstraints1);

        // Added first, so it is tab index 0; setTabs later overwrites the "tab1" title.
        tbpChargeRefund.addTab("tab1", pnlCharge);

        // Refund tab grid: row 0 the valid-for-return check box, row 1 the etched block, row 2 the
        // weighted filler that takes all spare height and width.
        pnlRefund.setLayout(new GridBagLayout());

        pnlRefundFiller.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        pnlRefund.add(pnlRefundFiller, gridBagConstraints1);

        // The etched block stacks two sub-grids: the refund settings in cell (0,0) and the titled
        // constraint panel in cell (0,1).
        pnlValidReturns.setLayout(new GridBagLayout());

        pnlValidReturns.setBorder(BorderFactory.createEtchedBorder());
        // Refund grid: row 1 refund sequence, row 2 default for return, row 3 the same or new
        // account radio pair, row 4 the refund-to-account payment type, row 5 bottom filler. Row 0
        // has only the top of the right filler, so columns 0 and 1 of that row stay empty.
        pnlRefundComponents.setLayout(new GridBagLayout());

        lblRefundSequence.setText(getString("Refund_Sequence"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlRefundComponents.add(lblRefundSequence, gridBagConstraints1);

        txtRefundSequence.setName("xml:/PaymentType@RefundSequence");
        txtRefundSequence.putClientProperty("YFCXMLBinding.dataType", "Count");
        txtRefundSequence.putClientProperty("YFCXMLBinding.associatedLabel", lblRefundSequence);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlRefundComponents.add(txtRefundSequence, gridBagConstraints1);

        chkDefaultRefundType.setText(getString("Default_For_Return"));
        chkDefaultRefundType.setName("xml:/PaymentType@DefaultForReturn");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlRefundComponents.add(chkDefaultRefundType, gridBagConstraints1);

        lblRefundAccountType.setText(getString("Refund_to_Account_Payment_Type"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlRefundComponents.add(lblRefundAccountType, gridBagConstraints1);

        // Items come from the RefundPaymentTypes list path, with PaymentType as the code attribute
        // and PaymentTypeDescription as the description attribute; the selection is bound under
        // the NewRefundPaymentType attribute name.
        cmbRefundPaymentType.setName("xml:/PaymentType@NewRefundPaymentType");
        cmbRefundPaymentType.putClientProperty("YFCXMLBinding.listName",
                "xml:/PaymentType/MasterData/RefundPaymentTypes@PaymentType");
        cmbRefundPaymentType.putClientProperty("YFCXMLBinding.codeAttribute", "PaymentType");
        cmbRefundPaymentType.putClientProperty("YFCXMLBinding.descriptionAttribute",
                "PaymentTypeDescription");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlRefundComponents.add(cmbRefundPaymentType, gridBagConstraints1);

        pnlRefundCompsFillerRight.setLayout(new GridBagLayout());

        // Column 2 with weightx 2 against the column-1 fields' weightx 1 splits spare width 1:2;
        // 90 extra pixels give 30 to the fields and 60 to this empty column.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 5;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 2.0D;
        pnlRefundComponents.add(pnlRefundCompsFillerRight, gridBagConstraints1);

        pnlRefundCompsFillerBottom.setLayout(new GridBagLayout());

        // Spans all three columns with weighty 1, so spare height in this grid goes below row 4.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weighty = 1.0D;
        pnlRefundComponents.add(pnlRefundCompsFillerBottom, gridBagConstraints1);

        // Both account radios carry the same name and radioGroup and differ only in radioValue, Y
        // here and N on the next button. This class creates no ButtonGroup, so the shared
        // radioGroup property is the only link between them set here.
        radRefundSameAccount.setText(getString("Refund_to_Same_Account_Number"));
        radRefundSameAccount.setName("xml:/PaymentType@RefundSameAccount");
        radRefundSameAccount.putClientProperty("YFCXMLBinding.radioGroup", "AccountGroup");
        radRefundSameAccount.putClientProperty("YFCXMLBinding.radioValue", "Y");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlRefundComponents.add(radRefundSameAccount, gridBagConstraints1);

        radRefundNewAccount.setText(getString("Refund_to_New_Account"));
        radRefundNewAccount.setName("xml:/PaymentType@RefundSameAccount");
        radRefundNewAccount.putClientProperty("YFCXMLBinding.radioGroup", "AccountGroup");
        radRefundNewAccount.putClientProperty("YFCXMLBinding.radioValue", "N");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlRefundComponents.add(radRefundNewAccount, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlValidReturns.add(pnlRefundComponents, gridBagConstraints1);

        pnlConstraint.setLayout(new GridBagLayout());

        // Constraint grid: row 0 the use-constraints check box; rows 1 and 2 the amount condition
        // and the payment type to use; row 3 the fulfillment radio; row 4 item ID and unit of
        // measure; rows 5 and 6 the other two radios; row 7 bottom filler; column 4 a right filler
        // over rows 0 to 6.
        pnlConstraint.setBorder(BorderFactory
                .createTitledBorder(getString("When_Refunding_to_New_Payment_Method")));
        // Left at RELATIVE, it lands in cell (0,0) and spans columns 0 to 3.
        chkUseConstraints.setText(getString("Use_the_following_Constraints"));
        chkUseConstraints.setName("xml:/PaymentType@HasAltRefundConstraint");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlConstraint.add(chkUseConstraints, gridBagConstraints1);

        // A left inset of 35 indents the condition labels under the check box;
        // lblRefundPaymentType and lblFulfillUsing use the same 35.
        lblRefundAmount.setText(getString("If_Refund_Amount_is"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 35, 5, 0);
        pnlConstraint.add(lblRefundAmount, gridBagConstraints1);

        // Operators come from the Operators list path, with OpCode named as the code attribute and
        // OpValue as the description attribute.
        cmbRefundOperator.setName("xml:/PaymentType@RefundConstraintOperator");
        cmbRefundOperator.putClientProperty("YFCXMLBinding.listName",
                "xml:/PaymentType/MasterData/Operators@Operator");
        cmbRefundOperator.putClientProperty("YFCXMLBinding.codeAttribute", "OpCode");
        cmbRefundOperator.putClientProperty("YFCXMLBinding.descriptionAttribute", "OpValue");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlConstraint.add(cmbRefundOperator, gridBagConstraints1);

        cmbUseRefundType.setName("xml:/PaymentType@RefundConstraintPaymentType");
        cmbUseRefundType.putClientProperty("YFCXMLBinding.listName",
                "xml:/PaymentType/MasterData/RefundConstraintPaymentTypes@PaymentType");
        cmbUseRefundType.putClientProperty("YFCXMLBinding.codeAttribute", "PaymentType");
        cmbUseRefundType.putClientProperty("YFCXMLBinding.descriptionAttribute",
                "PaymentTypeDescription");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlConstraint.add(cmbUseRefundType, gridBagConstraints1);

        // The amount field spans columns 2 and 3 with weightx 2 and is tied to lblRefundAmount, so
        // one label captions both the operator combo and this field.
        txtRefundAmount.setName("xml:/PaymentType@RefundConstraintValue");
        txtRefundAmount.putClientProperty("YFCXMLBinding.dataType", "Money");
        txtRefundAmount.putClientProperty("YFCXMLBinding.associatedLabel", lblRefundAmount);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 2.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlConstraint.add(txtRefundAmount, gridBagConstraints1);

        pnlRefundConstraintFillerRight.setLayout(new GridBagLayout());

        // Right filler for the constraint grid, spanning rows 0 to 6 of column 4 with weightx 1.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 4;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridheight = 7;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        pnlConstraint.add(pnlRefundConstraintFillerRight, gridBagConstraints1);

        lblRefundPaymentType.setText(getString("Use_Refund_Payment_Type"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 35, 5, 0);
        pnlConstraint.add(lblRefundPaymentType, gridBagConstraints1);

        pnlConstraintFillerBottom.setLayout(new GridBagLayout());

        // Spans all five columns at row 7 with weighty 1, taking all spare height in the
        // constraint panel.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.gridwidth = 5;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weighty = 1.0D;
        pnlConstraint.add(pnlConstraintFillerBottom, gridBagConstraints1);

        lblFulfillUsing.setText(getString("Item_ID"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 35, 5, 0);
        pnlConstraint.add(lblFulfillUsing, gridBagConstraints1);

        // The search action id and the search form id are set to the same string.
        lkpFulfillment.setSearchActionId("YCM00002");
        lkpFulfillment.setName("xml:/PaymentType@RefundItemID");
        lkpFulfillment.putClientProperty("YFCXMLBinding.dataType", "ItemID");
        lkpFulfillment.putClientProperty("YFCXMLBinding.codeAttribute", "ItemID");
        lkpFulfillment.putClientProperty("YFCXMLBinding.descriptionAttribute", "ItemID");
        lkpFulfillment.putClientProperty("YFCXMLBinding.listName",
                "xml:/PaymentType/MasterData/Items@Item");
        // The map's only key is the same xml path that cmbItemUOM is named with, and its value is
        // UnitOfMeasure, the attribute cmbItemUOM names as its code attribute. The map is a raw
        // HashMap stored as a client property.
        Map defaultingMap = new HashMap();
        defaultingMap.put("xml:/PaymentType@RefundItemUom", "UnitOfMeasure");
        lkpFulfillment.putClientProperty("YCPLookup.defaultingMap", defaultingMap);
        lkpFulfillment.setDisableCreateNew(true);
        // The search element is an XML string with a fixed ItemGroupCode of PROD under
        // StaticAttributes and a CallingOrganizationCode whose value is written as
        // @CallingOrganizationCode under DynamicAttributes.
        lkpFulfillment
                .setLookupSearchElement("<SearchElement>\n       <StaticAttributes ItemGroupCode=\"PROD\"/>\n       <DynamicAttributes CallingOrganizationCode=\"@CallingOrganizationCode\">\n      </DynamicAttributes>\n</SearchElement>");
        lkpFulfillment.setSearchFormId("YCM00002");
        lkpFulfillment.setSupressValidations(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlConstraint.add(lkpFulfillment, gridBagConstraints1);

        // The unit-of-measure combo goes in column 3 of row 4, to the right of lblUOM in column 2,
        // and its list path gives UnitOfMeasure as both the code and the description attribute.
        cmbItemUOM.setName("xml:/PaymentType@RefundItemUom");
        cmbItemUOM.putClientProperty("YFCXMLBinding.listName",
                "xml:/PaymentType/MasterData/ItemUOMs@ItemUOM");
        cmbItemUOM.putClientProperty("YFCXMLBinding.codeAttribute", "UnitOfMeasure");
        cmbItemUOM.putClientProperty("YFCXMLBinding.descriptionAttribute", "UnitOfMeasure");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlConstraint.add(cmbItemUOM, gridBagConstraints1);

        lblUOM.setText(getString("UOM"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlConstraint.add(lblUOM, gridBagConstraints1);

        // The three radios in rows 3, 5 and 6 each span four columns, framing the item row between
        // the first and the other two.
        radRequiresFulfillment.setText(getString("Create_Refund_Fulfillment_Order_Using"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlConstraint.add(radRequiresFulfillment, gridBagConstraints1);

        radRefundCharge.setText(getString("Create_Refund_Payment_and_Charge_Request"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlConstraint.add(radRefundCharge, gridBagConstraints1);

        radRefundWait.setText(getString("Create_Refund_Payment_and_Wait_for_Payment_Information"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlConstraint.add(radRefundWait, gridBagConstraints1);

        txtUOM.setText("jTextField1");
        txtUOM.setName("xml:/PaymentType@RefundItemUom");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlConstraint.add(txtUOM, gridBagConstraints1);

        // The constraint panel takes weightx 1 in cell (0,1) of the etched block, under the refund
        // settings.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlValidReturns.add(pnlConstraint, gridBagConstraints1);

        // The etched block has no weights here, so it keeps its preferred height; fill BOTH still
        // lets it widen, because pnlRefundFiller gives column 0 a weightx of 1.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlRefund.add(pnlValidReturns, gridBagConstraints1);

        // With both grid coordinates left at RELATIVE and no REMAINDER sizes used in this grid,
        // GridBagLayout puts it in row 0, column 0, so it sits above the etched block even though
        // it is added after it.
        chkValidForReturn.setText(getString("Valid_For_Return"));
        chkValidForReturn.setName("xml:/PaymentType@ValidForReturn");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlRefund.add(chkValidForReturn, gridBagConstraints1);

        // Added second, so it is tab index 1; setTabs later overwrites the "tab2" title.
        tbpChargeRefund.addTab("tab2", pnlRefund);

        // Insets of 17 on the left, right and bottom match the side margins of the header block
        // above.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 17, 17, 17);
        add(tbpChargeRefund, gridBagConstraints1);

        // Header grid: the type label and field, then the group label and combo, on row 0; the
        // description label and field on row 1. The relative adds land on row 0 because this grid
        // sets no REMAINDER sizes, so txtPaymentType goes to (1,0), and lblPaymentGroup and
        // cmbPaymentTypeGroup follow in columns 2 and 3, even though lblDescription was placed in
        // between.
        pnlPaymentTypes.setLayout(new GridBagLayout());

        // The titled border and lblPaymentType use the same Payment_Type key.
        pnlPaymentTypes.setBorder(new TitledBorder(getString("Payment_Type")));
        lblPaymentType.setText(getString("Payment_Type"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlPaymentTypes.add(lblPaymentType, gridBagConstraints1);

        lblDescription.setText(getString("Description"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlPaymentTypes.add(lblDescription, gridBagConstraints1);

        // The type code field is flagged as mandatory, and so are txtDescription and
        // cmbPaymentTypeGroup; together they are the three mandatory header inputs.
        txtPaymentType.setName("xml:/PaymentType@PaymentType");
        txtPaymentType.putClientProperty("YFCXMLBinding.isMandatory", "true");
        txtPaymentType.putClientProperty("YFCXMLBinding.dataType", "Text-20");
        txtPaymentType.putClientProperty("YFCXMLBinding.associatedLabel", lblPaymentType);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlPaymentTypes.add(txtPaymentType, gridBagConstraints1);

        // The description field sits at (1,1) with a bottom inset of 0, the same as its label, so
        // row 1 has no gap under it.
        txtDescription.setName("xml:/PaymentType@PaymentTypeDescription");
        txtDescription.putClientProperty("YFCXMLBinding.dataType", "Text-100");
        txtDescription.putClientProperty("YFCXMLBinding.associatedLabel", lblDescription);
        txtDescription.putClientProperty("YFCXMLBinding.isMandatory", "true");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        pnlPaymentTypes.add(txtDescription, gridBagConstraints1);

        lblPaymentGroup.setText(getString("Payment_Type_Group"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 0);
        pnlPaymentTypes.add(lblPaymentGroup, gridBagConstraints1);

        // Mandatory combo of the payment type groups as plain codes, the selected item being the
        // code the behaviour's handler reads.
        cmbPaymentTypeGroup.setName("xml:/PaymentType@PaymentTypeGroup");
        cmbPaymentTypeGroup.putClientProperty("YFCXMLBinding.associatedLabel", lblPaymentGroup);
        cmbPaymentTypeGroup.putClientProperty("YFCXMLBinding.isMandatory", "true");
        cmbPaymentTypeGroup.putClientProperty("YFCXMLBinding.dataType", "Text-40");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
        pnlPaymentTypes.add(cmbPaymentTypeGroup, gridBagConstraints1);

        // The header block takes the top row of the outer grid with weightx 1 and a top inset of
        // 17.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = 1;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.insets = new Insets(17, 17, 5, 17);
        add(pnlPaymentTypes, gridBagConstraints1);

    }
}
