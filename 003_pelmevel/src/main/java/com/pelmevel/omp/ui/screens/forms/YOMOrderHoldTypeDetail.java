/*
 * Creates the hold-type form's components, names most input components with an xml:/ path string,
 * adds binding client properties to the combo boxes and radio buttons, then stacks everything one
 * per row in a single GridBagLayout column. The hold type code and description fields come last,
 * placed by addLabelledFields after row 34. init must run before the public fields are used, since
 * it creates them before passing its argument to the superclass. The eight transaction combo boxes
 * share one option list and split into two names, four each. Two radio pairs each map one
 * attribute to Y or N.
 */
package com.pelmevel.omp.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.ui.YFCPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JScrollPane;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The form of the YOM Order Hold Type Detail screen: the components its behaviour works with.
 */
public class YOMOrderHoldTypeDetail extends YFCPanel {

	/**
	 * Created with text from getString and placed on row 0; no name is set on it here.
	 */
	public JButton btnModifyCondition;

	/**
	 * One of the two check boxes left without a component name; chkOnResolvingHold is the other.
	 */
	public JCheckBox chkApplyHoldWhenMod;

	public JCheckBox chkCanResolveOnCancel;

	public JCheckBox chkDraftOrder;

	public JCheckBox chkOnResolvingHold;

	public JCheckBox chkOrderCreate;

	/**
	 * First of eight transaction combo boxes built the same way: each takes its options from the
	 * HoldType/MasterData/Transactions list, with Tranid as code and Tranname as description. The
	 * Pending ones are all named for ProcessTransactionID and the Rejected ones for
	 * RejectTransactionID, so four components share each name.
	 */
	public JComboBox cmbLoadTrnToResolvePendingHolds;

	public JComboBox cmbLoadTrnToResolveRejectedHolds;

	public JComboBox cmbShipTrnToResolvePendingHolds;

	public JComboBox cmbShipTrnToResolveRejectedHolds;

	public JComboBox cmbTrnToResolvePendingHolds;

	public JComboBox cmbTrnToResolveRejectedHolds;

	public JComboBox cmbVASTrnToResolvePendingHolds;

	public JComboBox cmbVASTrnToResolveRejectedHolds;

	public JLabel lblModPreventedForHoldTYpe;

	public JLabel lblTranPreventedForHold;

	/**
	 * Named for ApplyOnResolveOfHoldTypeKey and placed on row 16, below the two labels.
	 */
	public YCPLookupField lkpOnResolvingHold;

	/**
	 * One of seven panels created empty and stretched in both directions, so each takes a share of
	 * spare height alongside the four tables.
	 */
	public JPanel pnlHowCreatedFillerMain;

	public JPanel pnlLoadCreate;

	public JPanel pnlOrderCreate;

	public JPanel pnlResolveUsrGroups;

	public JPanel pnlShipmentCreate;

	public JPanel pnlUsrGroups;

	public JPanel pnlWorkOrderCreate;

	/**
	 * radAllOrders and radCondition get no name and no client properties, unlike the other four
	 * radio buttons.
	 */
	public JRadioButton radAllOrders;

	/**
	 * Pairs with radUsrCanResolveHold through the RESOLVE_USERS group: both are named for
	 * CanAllUsersResolveHoldType, carrying Y here and N there.
	 */
	public JRadioButton radAllUsersResolve;

	/**
	 * Pairs with radUsrCanApplyHold through the APPLY_USERS group, both named for
	 * CanAllUsersCreateHoldType.
	 */
	public JRadioButton radAllUsrCanApplyHold;

	public JRadioButton radCondition;

	public JRadioButton radUsrCanApplyHold;

	public JRadioButton radUsrCanResolveHold;

	/**
	 * The four tables are created unnamed; each is wrapped in a new JScrollPane when added, and
	 * only the table itself is kept in a field.
	 */
	public JTable tblApplyModificationType;

	public JTable tblGrpsCanApplyHolds;

	public JTable tblGrpsCanResolvePengingHolds;

	public JTable tblPreventTransaction;

	/**
	 * Its name points one element deeper than the other names, at the Condition child of HoldType.
	 */
	public JTextField txtConditionValue;

	/**
	 * Together with txtHoldTypeDescription, the only components not placed with explicit
	 * constraints; addLabelledFields places both.
	 */
	public JTextField txtHoldType;

	public JTextField txtHoldTypeDescription;

	/**
	 * initComponents must run before super.init(obj): until then every public field is null, so
	 * anything the superclass init does with them would meet nulls.
	 */
	@Override
	public void init(Object obj) {
		initComponents();
		super.init(obj);
	}

	/**
	 * Creates every component first, then lays them out. Creation follows the alphabetical field
	 * order, but placement depends only on each component's gridx and gridy, not on the order of
	 * the calls.
	 */
	private void initComponents() {
		btnModifyCondition = new JButton(getString("Modify_Condition"));
		chkApplyHoldWhenMod = new JCheckBox(getString("Apply_Hold_When_Mod"));
		chkCanResolveOnCancel = new JCheckBox(getString("Can_Resolve_On_Cancel"));
		// Names take the form xml:/Element@Attribute; components that never get a setName call
		// keep the default null name.
		chkCanResolveOnCancel.setName("xml:/HoldType@CanResolveOnCancel");
		chkDraftOrder = new JCheckBox(getString("Draft_Order"));
		chkDraftOrder.setName("xml:/HoldType@AddOnDraftOrder");
		chkOnResolvingHold = new JCheckBox(getString("On_Resolving_Hold"));
		chkOrderCreate = new JCheckBox(getString("Order_Create"));
		chkOrderCreate.setName("xml:/HoldType@AddOnOrderCreate");
		cmbLoadTrnToResolvePendingHolds = new JComboBox();
		cmbLoadTrnToResolvePendingHolds.setName("xml:/HoldType@ProcessTransactionID");
		// putClientProperty stores these three key-value pairs on the combo box, where
		// getClientProperty can read them back. The same three values repeat on all eight combo
		// boxes, so a change to the list path or its attributes has to be made in eight places.
		cmbLoadTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.listName", "xml:/HoldType/MasterData/Transactions@Transaction");
		cmbLoadTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.codeAttribute", "Tranid");
		cmbLoadTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.descriptionAttribute", "Tranname");
		cmbLoadTrnToResolveRejectedHolds = new JComboBox();
		cmbLoadTrnToResolveRejectedHolds.setName("xml:/HoldType@RejectTransactionID");
		cmbLoadTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.listName", "xml:/HoldType/MasterData/Transactions@Transaction");
		cmbLoadTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.codeAttribute", "Tranid");
		cmbLoadTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.descriptionAttribute", "Tranname");
		cmbShipTrnToResolvePendingHolds = new JComboBox();
		cmbShipTrnToResolvePendingHolds.setName("xml:/HoldType@ProcessTransactionID");
		cmbShipTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.listName", "xml:/HoldType/MasterData/Transactions@Transaction");
		cmbShipTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.codeAttribute", "Tranid");
		cmbShipTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.descriptionAttribute", "Tranname");
		cmbShipTrnToResolveRejectedHolds = new JComboBox();
		cmbShipTrnToResolveRejectedHolds.setName("xml:/HoldType@RejectTransactionID");
		cmbShipTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.listName", "xml:/HoldType/MasterData/Transactions@Transaction");
		cmbShipTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.codeAttribute", "Tranid");
		cmbShipTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.descriptionAttribute", "Tranname");
		cmbTrnToResolvePendingHolds = new JComboBox();
		cmbTrnToResolvePendingHolds.setName("xml:/HoldType@ProcessTransactionID");
		cmbTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.listName", "xml:/HoldType/MasterData/Transactions@Transaction");
		cmbTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.codeAttribute", "Tranid");
		cmbTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.descriptionAttribute", "Tranname");
		cmbTrnToResolveRejectedHolds = new JComboBox();
		cmbTrnToResolveRejectedHolds.setName("xml:/HoldType@RejectTransactionID");
		cmbTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.listName", "xml:/HoldType/MasterData/Transactions@Transaction");
		cmbTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.codeAttribute", "Tranid");
		cmbTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.descriptionAttribute", "Tranname");
		cmbVASTrnToResolvePendingHolds = new JComboBox();
		cmbVASTrnToResolvePendingHolds.setName("xml:/HoldType@ProcessTransactionID");
		cmbVASTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.listName", "xml:/HoldType/MasterData/Transactions@Transaction");
		cmbVASTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.codeAttribute", "Tranid");
		cmbVASTrnToResolvePendingHolds.putClientProperty("YFCXMLBinding.descriptionAttribute", "Tranname");
		cmbVASTrnToResolveRejectedHolds = new JComboBox();
		cmbVASTrnToResolveRejectedHolds.setName("xml:/HoldType@RejectTransactionID");
		cmbVASTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.listName", "xml:/HoldType/MasterData/Transactions@Transaction");
		cmbVASTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.codeAttribute", "Tranid");
		cmbVASTrnToResolveRejectedHolds.putClientProperty("YFCXMLBinding.descriptionAttribute", "Tranname");
		lblModPreventedForHoldTYpe = new JLabel(getString("Mod_Prevented_For_Hold_T_Ype"));
		lblTranPreventedForHold = new JLabel(getString("Tran_Prevented_For_Hold"));
		// Constructed with no arguments; its name is the only thing set on it here.
		lkpOnResolvingHold = new YCPLookupField();
		lkpOnResolvingHold.setName("xml:/HoldType@ApplyOnResolveOfHoldTypeKey");
		pnlHowCreatedFillerMain = new JPanel();
		pnlLoadCreate = new JPanel();
		pnlOrderCreate = new JPanel();
		pnlResolveUsrGroups = new JPanel();
		pnlShipmentCreate = new JPanel();
		pnlUsrGroups = new JPanel();
		pnlWorkOrderCreate = new JPanel();
		radAllOrders = new JRadioButton(getString("All_Orders"));
		radAllUsersResolve = new JRadioButton(getString("All_Users_Resolve"));
		// The Y button of the RESOLVE_USERS group; its N partner, radUsrCanResolveHold, is set up
		// a few lines below under the same name.
		radAllUsersResolve.setName("xml:/HoldType@CanAllUsersResolveHoldType");
		radAllUsersResolve.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radAllUsersResolve.putClientProperty("YFCXMLBinding.radioGroup", "RESOLVE_USERS");
		radAllUsrCanApplyHold = new JRadioButton(getString("All_Usr_Can_Apply_Hold"));
		radAllUsrCanApplyHold.setName("xml:/HoldType@CanAllUsersCreateHoldType");
		radAllUsrCanApplyHold.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radAllUsrCanApplyHold.putClientProperty("YFCXMLBinding.radioGroup", "APPLY_USERS");
		radCondition = new JRadioButton(getString("Condition"));
		// Same name and group as radAllUsrCanApplyHold; only radioValue N differs, and that value
		// is what tells the pair apart.
		radUsrCanApplyHold = new JRadioButton(getString("Usr_Can_Apply_Hold"));
		radUsrCanApplyHold.setName("xml:/HoldType@CanAllUsersCreateHoldType");
		radUsrCanApplyHold.putClientProperty("YFCXMLBinding.radioValue", "N");
		radUsrCanApplyHold.putClientProperty("YFCXMLBinding.radioGroup", "APPLY_USERS");
		radUsrCanResolveHold = new JRadioButton(getString("Usr_Can_Resolve_Hold"));
		radUsrCanResolveHold.setName("xml:/HoldType@CanAllUsersResolveHoldType");
		radUsrCanResolveHold.putClientProperty("YFCXMLBinding.radioValue", "N");
		radUsrCanResolveHold.putClientProperty("YFCXMLBinding.radioGroup", "RESOLVE_USERS");
		// Each table starts with the empty default model a no-argument JTable builds.
		tblApplyModificationType = new JTable();
		tblGrpsCanApplyHolds = new JTable();
		tblGrpsCanResolvePengingHolds = new JTable();
		tblPreventTransaction = new JTable();
		txtConditionValue = new JTextField();
		txtConditionValue.setName("xml:/HoldType/Condition@ConditionValue");
		txtHoldType = new JTextField();
		txtHoldType.setName("xml:/HoldType@HoldType");
		txtHoldTypeDescription = new JTextField();
		txtHoldTypeDescription.setName("xml:/HoldType@HoldTypeDescription");

		// Rows 0 to 34 each hold one component in column 0, spanning two columns; row 35 onward is
		// left to addLabelledFields. Input components and labels fill horizontally with weighty 0,
		// while panels and table scroll panes fill both ways with weighty 1.0.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnModifyCondition, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkApplyHoldWhenMod, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCanResolveOnCancel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkDraftOrder, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOnResolvingHold, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkOrderCreate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbLoadTrnToResolvePendingHolds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbLoadTrnToResolveRejectedHolds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbShipTrnToResolvePendingHolds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbShipTrnToResolveRejectedHolds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbTrnToResolvePendingHolds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbTrnToResolveRejectedHolds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbVASTrnToResolvePendingHolds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbVASTrnToResolveRejectedHolds, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Labels stretch across the row like the inputs; JLabel's default leading alignment keeps
		// the text at the start of the row.
		this.add(lblModPreventedForHoldTYpe, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblTranPreventedForHold, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpOnResolvingHold, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.gridwidth = 2;
		// Rows 17 to 23 give the seven panels weighty 1.0. With the four table rows 30 to 33 that
		// makes eleven weighted rows, so 110 spare pixels give each row 10.
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlHowCreatedFillerMain, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 18;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlLoadCreate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlOrderCreate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlResolveUsrGroups, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 21;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlShipmentCreate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 22;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlUsrGroups, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 23;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlWorkOrderCreate, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 24;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// radAllOrders and radCondition land at rows 24 and 27, between the grouped buttons,
		// because rows follow field order rather than radio group.
		this.add(radAllOrders, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 25;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radAllUsersResolve, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 26;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radAllUsrCanApplyHold, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 27;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCondition, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 28;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radUsrCanApplyHold, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 29;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radUsrCanResolveHold, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 30;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The scroll pane is created inline and not stored; from the table, getParent gives its
		// viewport, and the viewport's parent is this scroll pane.
		this.add(new JScrollPane(tblApplyModificationType), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 31;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(new JScrollPane(tblGrpsCanApplyHolds), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 32;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(new JScrollPane(tblGrpsCanResolvePengingHolds), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 33;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(new JScrollPane(tblPreventTransaction), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 34;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Row 34 is the last row placed with explicit constraints; the addLabelledFields call
		// below is given 35, one past it.
		this.add(txtConditionValue, gridBagConstraints);
		// The hold type's code and description, each beside its label.
		addLabelledFields(35, new String[] { "Hold_Type", "Description" }, new JTextField[] { txtHoldType, txtHoldTypeDescription });
	}
}
