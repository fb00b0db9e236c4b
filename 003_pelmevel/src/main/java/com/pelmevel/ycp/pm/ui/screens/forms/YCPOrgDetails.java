/*
 * Builds the organization detail form: buttons, check boxes, radio buttons, combo boxes, lookups,
 * text fields, panels, tabbed panes and an enterprise table, with most inputs named by an
 * xml:/Organization path, laid out in a two-column GridBagLayout. It then moves many of these
 * components into tab pages. Swing takes a component out of its old parent when it is added
 * elsewhere, so only the components that are not moved stay in the main grid. init builds all of
 * this before the inherited init receives obj, and setModel rebuilds the enterprise table from the
 * model's EnterpriseOrgList element.
 */
package com.pelmevel.ycp.pm.ui.screens.forms;

import com.pelmevel.ycp.ui.screens.forms.YCPLookupField;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JScrollPane;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * The form of the YCP Org Details screen: the components its behaviour works with.
 */
public class YCPOrgDetails extends YFCPanel {

	/**
	 * The four buttons get only their localized text; this form attaches no listener to them, and
	 * each one takes its own full-width row of the main grid.
	 */
	public JButton btnEntParticipantAdd;

	public JButton btnEntParticipantRemove;

	public JButton btnFieldChooser;

	public JButton btnRegionUsage;

	/**
	 * Eleven chk fields in all. Eight of them get an xml name.
	 * chkAllowInventoryOperationsWhilePhysicalCount, chkExcludeSerialCaptureForTransfers and
	 * chkInbound get none, and of the eleven only the physical-count one and chkInbound are later
	 * moved into node tab pages.
	 */
	public JCheckBox chkAllowInventoryOperationsWhilePhysicalCount;

	public JCheckBox chkCapacityKeptExternally;

	public JCheckBox chkCustomerMaintainedExternally;

	public JCheckBox chkExcludeSerialCaptureForTransfers;

	public JCheckBox chkInbound;

	public JCheckBox chkInventoryKeptExternally;

	public JCheckBox chkSupplyDemandKeptExternally;

	public JCheckBox chkSupplyKeptExternally;

	/**
	 * Carries the same SupplyKeptExternally name as chkSupplyKeptExternally, so two check boxes in
	 * the main grid refer to one attribute.
	 */
	public JCheckBox chkSupplyKeptExternally1;

	public JCheckBox chkSysIntgForDomesticReqd;

	public JCheckBox chkSysIntgForIntlReqd;

	/**
	 * Created with no items. Only cmbAssignedColonyId, cmbDefaultPaymentRule,
	 * cmbDefaultPriceProgramKey and cmbPrimaryEnterprise get an xml name; the packing, receiving
	 * and shipping boxes get none in this form.
	 */
	public JComboBox cmbAssignedColonyId;

	public JComboBox cmbDefaultPaymentRule;

	public JComboBox cmbDefaultPriceProgramKey;

	public JComboBox cmbPacking;

	public JComboBox cmbPrimaryEnterprise;

	public JComboBox cmbReceiving;

	public JComboBox cmbShipping;

	/**
	 * A JCheckBox, named for the organization's PaymentProcessingReqd attribute, in its own
	 * full-width row of the main grid.
	 */
	public JCheckBox isPaymentProcessingReqd;

	/**
	 * There are only three labels, one for each label-and-field row of the main grid: colony id
	 * beside its combo box, default price program beside its combo box, and carrier adapter beside
	 * its lookup.
	 */
	public JLabel lblAssignedColonyId;

	public JLabel lblCarrierAdapterImpl;

	public JLabel lblDefaultPriceProgramKey;

	/**
	 * The eleven lookups are YCPLookupField instances created with no arguments. Ten get an xml
	 * name and the carrier adapter one gets none. This one is named for the Node element's
	 * InterfaceSubType and ends up last but one on the Primary_Info node page.
	 */
	public YCPLookupField lkpActionName;

	public YCPLookupField lkpCapacityOrganization;

	public YCPLookupField lkpCarrierAdapterImpl;

	public YCPLookupField lkpCatalogOrganization;

	public YCPLookupField lkpCreatorOrgCode;

	public YCPLookupField lkpCustomerOrganization;

	/**
	 * Named for InheritConfigFromEnterprise. Like the parent, creator, inventory and store-config
	 * lookups, it is never moved into a tab and stays in the main grid.
	 */
	public YCPLookupField lkpInheritConfigFromEnt;

	public YCPLookupField lkpInventoryOrganization;

	public YCPLookupField lkpParentOrganization;

	public YCPLookupField lkpPricingOrganization;

	public YCPLookupField lkpStoreConfigOrganization;

	/**
	 * Panels are created empty and unnamed. Those passed to tab, or added as a page or container,
	 * end up inside a tab, and the rest keep their main-grid rows with equal vertical weight.
	 */
	public JPanel pnlActDoNotMixInCase;

	public JPanel pnlActDoNotMixInPallet;

	public JPanel pnlAdvancedAttributes;

	public JPanel pnlBuyerAttributes;

	public JPanel pnlBuyerDocs;

	public JPanel pnlCalendarList;

	public JPanel pnlCanShipToNodeTypes;

	public JPanel pnlCarrierAdapter;

	public JPanel pnlCarrierAttributes;

	public JPanel pnlCarrierDocs;

	public JPanel pnlChildOrgInfo;

	public JPanel pnlConsumableInvOrg;

	public JPanel pnlDepartmentsList;

	public JPanel pnlDoNotMix;

	public JPanel pnlDoNotMixInLoad;

	public JPanel pnlDockSchdl;

	public JPanel pnlEnterpriseAttributes;

	public JPanel pnlEnterpriseParticipants;

	public JPanel pnlEspTerms;

	public JPanel pnlInvAdjRsn;

	public JPanel pnlInventoryInfo;

	public JPanel pnlInventoryNodeInfo;

	public JPanel pnlInventoryRelationship;

	public JPanel pnlNodeAttributes;

	public JPanel pnlNodeTagCaptureInfo;

	public JPanel pnlOrganizationThemeAttributes;

	public JPanel pnlParticipation;

	public JPanel pnlPhysicalCount;

	public JPanel pnlRoleCheckBoxes;

	public JPanel pnlSellerAttributes;

	public JPanel pnlSellerDocs;

	public JPanel pnlSerialInfo;

	public JPanel pnlValueAddedServices;

	public JPopupMenu popAttributes;

	/**
	 * Radio buttons come in groups that share one xml name. Each member keeps the attribute value
	 * it stands for in its YFCXMLBinding.radioValue client property, for example Y for
	 * radCanShipToAllNodeTypes and N for radCanShipToSpecificNodeTypes.
	 */
	public JRadioButton radCanShipToAllNodeTypes;

	public JRadioButton radCanShipToSpecificNodeTypes;

	public JRadioButton radCapacityOrgIs;

	public JRadioButton radCatalogDefinedBy;

	public JRadioButton radCustomerDefinedBy;

	public JRadioButton radDCS;

	public JRadioButton radDCSIntegrated;

	public JRadioButton radDontTrackInventory;

	public JRadioButton radEvents;

	public JRadioButton radInventoryMaintained;

	public JRadioButton radInventoryOrgIs;

	public JRadioButton radNotPublished;

	public JRadioButton radOrgDefinesCatalog;

	public JRadioButton radOrgDefinesCustomer;

	public JRadioButton radOrgDefinesPricing;

	public JRadioButton radOrgDefinesStoreConfig;

	public JRadioButton radOrgIsCapacityOrg;

	public JRadioButton radOrgIsInventoryOrg;

	public JRadioButton radPortal;

	public JRadioButton radPricingDefinedBy;

	public JRadioButton radReceiving;

	public JRadioButton radReturns;

	/**
	 * The three SCM buttons get no xml name or radio value in this form, and none of them is moved
	 * into a tab.
	 */
	public JRadioButton radSCMAppliedOnCases;

	public JRadioButton radSCMAppliedOnShippingUnit;

	public JRadioButton radSCMNotApplied;

	public JRadioButton radStoreConfigDefinedBy;

	public JRadioButton radTagNone;

	public JRadioButton radTagReceive;

	public JRadioButton radTagReceiveInv;

	public JRadioButton radTrackInventory;

	/**
	 * Keeps JTable's default empty model until setModel installs one built from the
	 * EnterpriseOrgList element; it is shown through a JScrollPane that no field holds.
	 */
	public JTable tblEnterpriseList;

	/**
	 * Gets the Inventory, Capacity, Customer, Catalog and Pricing pages, and ends up inside
	 * pnlAdvancedAttributes rather than in its own main-grid row.
	 */
	public JTabbedPane tbpAdvancedTabAttr;

	/**
	 * Gets no pages in this form; it becomes the Communication page of the main tabbed pane.
	 */
	public JTabbedPane tbpDocuments;

	/**
	 * Holds the node pages in a fixed order, Primary_Info at index 0 through Calendars at index 7,
	 * and ends up inside pnlNodeAttributes.
	 */
	public JTabbedPane tbpNodeDtlTabAttr;

	/**
	 * The only tabbed pane that stays in the main grid; its pages are Roles_And_Participation,
	 * Communication, Child_Organizations and Departments, in that order.
	 */
	public JTabbedPane tbpOrgDetailsMainPanel;

	/**
	 * Gets no pages in this form; it becomes the last component on the Roles_And_Participation
	 * page, so it takes that page's spare height.
	 */
	public JTabbedPane tbpRoleAttributes;

	/**
	 * Text fields start empty. BolPrefix and DefaultDeclaredValue are Node attributes, and the
	 * other three fields are named for Organization attributes.
	 */
	public JTextField txtBOLPrefix;

	public JTextField txtDefaultDeclareValue;

	public JTextField txtEnterpriseName;

	public JTextField txtOrganizationCode;

	public JTextField txtUCCPrefix;

	@Override
	public void init(Object obj) {
		// Must run first: every public field is null until initComponents assigns it, so swapping
		// the calls would let the inherited init run before any component exists.
		initComponents();
		super.init(obj);
	}

	/**
	 * Works in four passes whose order matters: create every component, set names and radio
	 * values, add each one to the main grid, then move many of them into tab pages and tabbed
	 * panes. A Swing component has one parent, so the last container it is added to wins. If the
	 * tab-building block were moved above the grid adds, those adds would pull the components back
	 * out of their tabs and into the main grid.
	 */
	private void initComponents() {
		// Each caption is looked up by resource key through getString while the form is built, and
		// the constructor sets it once.
		btnEntParticipantAdd = new JButton(getString("Ent_Participant_Add"));
		btnEntParticipantRemove = new JButton(getString("Ent_Participant_Remove"));
		btnFieldChooser = new JButton(getString("Field_Chooser"));
		btnRegionUsage = new JButton(getString("Region_Usage"));
		chkAllowInventoryOperationsWhilePhysicalCount = new JCheckBox(getString("Allow_Inventory_Operations_While_Physical_Count"));
		chkCapacityKeptExternally = new JCheckBox(getString("Capacity_Kept_Externally"));
		chkCustomerMaintainedExternally = new JCheckBox(getString("Customer_Maintained_Externally"));
		chkExcludeSerialCaptureForTransfers = new JCheckBox(getString("Exclude_Serial_Capture_For_Transfers"));
		chkInbound = new JCheckBox(getString("Inbound"));
		chkInventoryKeptExternally = new JCheckBox(getString("Inventory_Kept_Externally"));
		chkSupplyDemandKeptExternally = new JCheckBox(getString("Supply_Demand_Kept_Externally"));
		chkSupplyKeptExternally = new JCheckBox(getString("Supply_Kept_Externally"));
		chkSupplyKeptExternally1 = new JCheckBox(getString("Supply_Kept_Externally_1"));
		chkSysIntgForDomesticReqd = new JCheckBox(getString("Sys_Intg_For_Domestic_Reqd"));
		chkSysIntgForIntlReqd = new JCheckBox(getString("Sys_Intg_For_Intl_Reqd"));
		// The combo boxes are plain JComboBox instances with no items and no selection; any list
		// of choices has to be supplied outside this form.
		cmbAssignedColonyId = new JComboBox();
		cmbDefaultPaymentRule = new JComboBox();
		cmbDefaultPriceProgramKey = new JComboBox();
		cmbPacking = new JComboBox();
		cmbPrimaryEnterprise = new JComboBox();
		cmbReceiving = new JComboBox();
		cmbShipping = new JComboBox();
		isPaymentProcessingReqd = new JCheckBox(getString("Payment_Processing_Reqd"));
		lblAssignedColonyId = new JLabel(getString("Assigned_Colony_Id"));
		lblCarrierAdapterImpl = new JLabel(getString("Carrier_Adapter_Impl"));
		lblDefaultPriceProgramKey = new JLabel(getString("Default_Price_Program_Key"));
		lkpActionName = new YCPLookupField();
		lkpCapacityOrganization = new YCPLookupField();
		lkpCarrierAdapterImpl = new YCPLookupField();
		lkpCatalogOrganization = new YCPLookupField();
		lkpCreatorOrgCode = new YCPLookupField();
		lkpCustomerOrganization = new YCPLookupField();
		lkpInheritConfigFromEnt = new YCPLookupField();
		lkpInventoryOrganization = new YCPLookupField();
		lkpParentOrganization = new YCPLookupField();
		lkpPricingOrganization = new YCPLookupField();
		lkpStoreConfigOrganization = new YCPLookupField();
		pnlActDoNotMixInCase = new JPanel();
		pnlActDoNotMixInPallet = new JPanel();
		pnlAdvancedAttributes = new JPanel();
		pnlBuyerAttributes = new JPanel();
		pnlBuyerDocs = new JPanel();
		pnlCalendarList = new JPanel();
		pnlCanShipToNodeTypes = new JPanel();
		pnlCarrierAdapter = new JPanel();
		pnlCarrierAttributes = new JPanel();
		pnlCarrierDocs = new JPanel();
		pnlChildOrgInfo = new JPanel();
		pnlConsumableInvOrg = new JPanel();
		pnlDepartmentsList = new JPanel();
		pnlDoNotMix = new JPanel();
		pnlDoNotMixInLoad = new JPanel();
		pnlDockSchdl = new JPanel();
		pnlEnterpriseAttributes = new JPanel();
		pnlEnterpriseParticipants = new JPanel();
		pnlEspTerms = new JPanel();
		pnlInvAdjRsn = new JPanel();
		pnlInventoryInfo = new JPanel();
		pnlInventoryNodeInfo = new JPanel();
		pnlInventoryRelationship = new JPanel();
		pnlNodeAttributes = new JPanel();
		pnlNodeTagCaptureInfo = new JPanel();
		pnlOrganizationThemeAttributes = new JPanel();
		pnlParticipation = new JPanel();
		pnlPhysicalCount = new JPanel();
		pnlRoleCheckBoxes = new JPanel();
		pnlSellerAttributes = new JPanel();
		pnlSellerDocs = new JPanel();
		pnlSerialInfo = new JPanel();
		pnlValueAddedServices = new JPanel();
		popAttributes = new JPopupMenu();
		// Radio buttons get only captions here. This form creates no ButtonGroup; what ties each
		// group together in this code is the shared name and the distinct radio values set further
		// down.
		radCanShipToAllNodeTypes = new JRadioButton(getString("Can_Ship_To_All_Node_Types"));
		radCanShipToSpecificNodeTypes = new JRadioButton(getString("Can_Ship_To_Specific_Node_Types"));
		radCapacityOrgIs = new JRadioButton(getString("Capacity_Org_Is"));
		radCatalogDefinedBy = new JRadioButton(getString("Catalog_Defined_By"));
		radCustomerDefinedBy = new JRadioButton(getString("Customer_Defined_By"));
		radDCS = new JRadioButton(getString("DCS"));
		radDCSIntegrated = new JRadioButton(getString("DCS_Integrated"));
		radDontTrackInventory = new JRadioButton(getString("Dont_Track_Inventory"));
		radEvents = new JRadioButton(getString("Events"));
		radInventoryMaintained = new JRadioButton(getString("Inventory_Maintained"));
		radInventoryOrgIs = new JRadioButton(getString("Inventory_Org_Is"));
		radNotPublished = new JRadioButton(getString("Not_Published"));
		radOrgDefinesCatalog = new JRadioButton(getString("Org_Defines_Catalog"));
		radOrgDefinesCustomer = new JRadioButton(getString("Org_Defines_Customer"));
		radOrgDefinesPricing = new JRadioButton(getString("Org_Defines_Pricing"));
		radOrgDefinesStoreConfig = new JRadioButton(getString("Org_Defines_Store_Config"));
		radOrgIsCapacityOrg = new JRadioButton(getString("Org_Is_Capacity_Org"));
		radOrgIsInventoryOrg = new JRadioButton(getString("Org_Is_Inventory_Org"));
		radPortal = new JRadioButton(getString("Portal"));
		radPricingDefinedBy = new JRadioButton(getString("Pricing_Defined_By"));
		radReceiving = new JRadioButton(getString("Receiving"));
		radReturns = new JRadioButton(getString("Returns"));
		radSCMAppliedOnCases = new JRadioButton(getString("SCM_Applied_On_Cases"));
		radSCMAppliedOnShippingUnit = new JRadioButton(getString("SCM_Applied_On_Shipping_Unit"));
		radSCMNotApplied = new JRadioButton(getString("SCM_Not_Applied"));
		radStoreConfigDefinedBy = new JRadioButton(getString("Store_Config_Defined_By"));
		radTagNone = new JRadioButton(getString("Tag_None"));
		radTagReceive = new JRadioButton(getString("Tag_Receive"));
		radTagReceiveInv = new JRadioButton(getString("Tag_Receive_Inv"));
		radTrackInventory = new JRadioButton(getString("Track_Inventory"));
		// The table is never added on its own. It goes into the main grid wrapped in a new
		// JScrollPane, which also gives it a column header.
		tblEnterpriseList = new JTable();
		tbpAdvancedTabAttr = new JTabbedPane();
		tbpDocuments = new JTabbedPane();
		tbpNodeDtlTabAttr = new JTabbedPane();
		// All five tabbed panes start with no pages; the main, advanced and node ones get their
		// pages at the end of this method.
		tbpOrgDetailsMainPanel = new JTabbedPane();
		tbpRoleAttributes = new JTabbedPane();
		// Text fields start empty with JTextField's default column count of zero, so their width
		// in the grid comes from the horizontal fill, not from a set number of columns.
		txtBOLPrefix = new JTextField();
		txtDefaultDeclareValue = new JTextField();
		txtEnterpriseName = new JTextField();
		txtOrganizationCode = new JTextField();
		txtUCCPrefix = new JTextField();
		// From here on, each bound component gets a name of the form
		// xml:/Organization[/Child]@Attribute, giving the element and attribute it stands for.
		// Components left without a name, such as the buttons, labels, panels and cmbPacking,
		// carry no such path.
		chkCapacityKeptExternally.setName("xml:/Organization@CapacityKeptExternally");
		chkCustomerMaintainedExternally.setName("xml:/Organization@CustomerMaintainedExternally");
		chkInventoryKeptExternally.setName("xml:/Organization@InventoryKeptExternally");
		chkSupplyDemandKeptExternally.setName("xml:/Organization@SupplyDemandKeptExternally");
		chkSupplyKeptExternally.setName("xml:/Organization@SupplyKeptExternally");
		// Same path as the line above, so two check boxes name one attribute.
		chkSupplyKeptExternally1.setName("xml:/Organization@SupplyKeptExternally");
		// These two name attributes of a Scac child of Organization, not of Organization itself.
		chkSysIntgForDomesticReqd.setName("xml:/Organization/Scac@SystemIntgForDomesticReqd");
		chkSysIntgForIntlReqd.setName("xml:/Organization/Scac@SystemIntgForIntlReqd");
		cmbAssignedColonyId.setName("xml:/Organization@AssignedColonyId");
		cmbDefaultPaymentRule.setName("xml:/Organization@DefaultPaymentRuleId");
		cmbDefaultPriceProgramKey.setName("xml:/Organization@DefaultPriceProgramKey");
		cmbPrimaryEnterprise.setName("xml:/Organization@PrimaryEnterpriseKey");
		isPaymentProcessingReqd.setName("xml:/Organization@PaymentProcessingReqd");
		// Node attributes start here and recur below: InterfaceSubType, CanShipToAllNodes,
		// InterfaceType, InventoryTracked, SerialTrackedReceiving, NodeTagCaptureLevel, BolPrefix
		// and DefaultDeclaredValue all sit on a Node child of Organization.
		lkpActionName.setName("xml:/Organization/Node@InterfaceSubType");
		lkpCapacityOrganization.setName("xml:/Organization@CapacityOrganizationCode");
		lkpCatalogOrganization.setName("xml:/Organization@CatalogOrganizationCode");
		// Unlike most lookups here, which are named for an attribute ending in OrganizationCode,
		// the creator lookup is named for CreatorOrganizationKey.
		lkpCreatorOrgCode.setName("xml:/Organization@CreatorOrganizationKey");
		lkpCustomerOrganization.setName("xml:/Organization@CustomerMasterOrganizationCode");
		lkpInheritConfigFromEnt.setName("xml:/Organization@InheritConfigFromEnterprise");
		lkpInventoryOrganization.setName("xml:/Organization@InventoryOrganizationCode");
		lkpParentOrganization.setName("xml:/Organization@ParentOrganizationCode");
		lkpPricingOrganization.setName("xml:/Organization@PricingOrganizationCode");
		lkpStoreConfigOrganization.setName("xml:/Organization@StoreConfigOrganizationCode");
		// Each two-button group shares one name and differs only in its radio value: the first
		// button of a pair carries Y and the second N. Keep the values exactly as written, because
		// the value, not the button, is what a pair stands for in the attribute.
		radCanShipToAllNodeTypes.setName("xml:/Organization/Node@CanShipToAllNodes");
		radCanShipToAllNodeTypes.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radCanShipToSpecificNodeTypes.setName("xml:/Organization/Node@CanShipToAllNodes");
		radCanShipToSpecificNodeTypes.putClientProperty("YFCXMLBinding.radioValue", "N");
		// For HasOwnCapacity the Y button is radOrgIsCapacityOrg and the N button is
		// radCapacityOrgIs; the Capacity page puts them above lkpCapacityOrganization. The
		// catalog, customer, pricing, store-config and inventory-org pairs that follow use the
		// same Y and N scheme.
		radOrgIsCapacityOrg.setName("xml:/Organization@HasOwnCapacity");
		radOrgIsCapacityOrg.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radCapacityOrgIs.setName("xml:/Organization@HasOwnCapacity");
		radCapacityOrgIs.putClientProperty("YFCXMLBinding.radioValue", "N");
		radOrgDefinesCatalog.setName("xml:/Organization@DefinesOwnCatalog");
		radOrgDefinesCatalog.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radCatalogDefinedBy.setName("xml:/Organization@DefinesOwnCatalog");
		radCatalogDefinedBy.putClientProperty("YFCXMLBinding.radioValue", "N");
		radOrgDefinesCustomer.setName("xml:/Organization@DefinesOwnCustomer");
		radOrgDefinesCustomer.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radCustomerDefinedBy.setName("xml:/Organization@DefinesOwnCustomer");
		radCustomerDefinedBy.putClientProperty("YFCXMLBinding.radioValue", "N");
		radOrgDefinesPricing.setName("xml:/Organization@DefinesOwnPricing");
		radOrgDefinesPricing.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radPricingDefinedBy.setName("xml:/Organization@DefinesOwnPricing");
		radPricingDefinedBy.putClientProperty("YFCXMLBinding.radioValue", "N");
		radOrgDefinesStoreConfig.setName("xml:/Organization@DefinesOwnStoreConfig");
		radOrgDefinesStoreConfig.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radStoreConfigDefinedBy.setName("xml:/Organization@DefinesOwnStoreConfig");
		radStoreConfigDefinedBy.putClientProperty("YFCXMLBinding.radioValue", "N");
		radOrgIsInventoryOrg.setName("xml:/Organization@HasOwnInventory");
		radOrgIsInventoryOrg.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radInventoryOrgIs.setName("xml:/Organization@HasOwnInventory");
		radInventoryOrgIs.putClientProperty("YFCXMLBinding.radioValue", "N");
		// Four buttons share the InterfaceType name, each with its own radio value. Unlike the
		// yes/no pairs, this group has four members, and all four sit together at the top of the
		// Primary_Info node page.
		radEvents.setName("xml:/Organization/Node@InterfaceType");
		radEvents.putClientProperty("YFCXMLBinding.radioValue", "EVENTS");
		radDCS.setName("xml:/Organization/Node@InterfaceType");
		radDCS.putClientProperty("YFCXMLBinding.radioValue", "WMS_YANTRA");
		radDCSIntegrated.setName("xml:/Organization/Node@InterfaceType");
		radDCSIntegrated.putClientProperty("YFCXMLBinding.radioValue", "INTEGRATED_WMS");
		radPortal.setName("xml:/Organization/Node@InterfaceType");
		radPortal.putClientProperty("YFCXMLBinding.radioValue", "YFX");
		// InventoryTracked is a Y/N pair, radTrackInventory and radDontTrackInventory, which the
		// node's Inventory page places under pnlInventoryNodeInfo.
		radTrackInventory.setName("xml:/Organization/Node@InventoryTracked");
		radTrackInventory.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radDontTrackInventory.setName("xml:/Organization/Node@InventoryTracked");
		radDontTrackInventory.putClientProperty("YFCXMLBinding.radioValue", "N");
		// InventoryPublished is an Organization attribute, not a Node one. radInventoryMaintained
		// carries Y and radNotPublished carries N, and neither is moved into a tab, so both stay
		// in the main grid.
		radInventoryMaintained.setName("xml:/Organization@InventoryPublished");
		radInventoryMaintained.putClientProperty("YFCXMLBinding.radioValue", "Y");
		radNotPublished.setName("xml:/Organization@InventoryPublished");
		radNotPublished.putClientProperty("YFCXMLBinding.radioValue", "N");
		// Only radReturns is named for SerialTrackedReceiving, with value RET. radReceiving shares
		// the Receiving node page with it but gets no name or radio value here.
		radReturns.setName("xml:/Organization/Node@SerialTrackedReceiving");
		radReturns.putClientProperty("YFCXMLBinding.radioValue", "RET");
		// Three buttons share NodeTagCaptureLevel with values NONE, RCV and INV, and they appear
		// in that order on the Tag_Capture node page above pnlNodeTagCaptureInfo.
		radTagNone.setName("xml:/Organization/Node@NodeTagCaptureLevel");
		radTagNone.putClientProperty("YFCXMLBinding.radioValue", "NONE");
		radTagReceive.setName("xml:/Organization/Node@NodeTagCaptureLevel");
		radTagReceive.putClientProperty("YFCXMLBinding.radioValue", "RCV");
		radTagReceiveInv.setName("xml:/Organization/Node@NodeTagCaptureLevel");
		radTagReceiveInv.putClientProperty("YFCXMLBinding.radioValue", "INV");
		// The text fields are named last. txtEnterpriseName is tied to OrganizationName and
		// txtOrganizationCode to OrganizationCode.
		txtBOLPrefix.setName("xml:/Organization/Node@BolPrefix");
		txtDefaultDeclareValue.setName("xml:/Organization/Node@DefaultDeclaredValue");
		txtEnterpriseName.setName("xml:/Organization@OrganizationName");
		txtOrganizationCode.setName("xml:/Organization@OrganizationCode");
		txtUCCPrefix.setName("xml:/Organization@UCCPrefix");

		// The main grid has two columns. Most rows span both with gridwidth 2, while three rows
		// split into a west-anchored label in column 0 and a field in column 1. Rows are numbered
		// 0 to 107 in the order of the adds below, so a component inserted in the middle needs the
		// gridy of every later row raised by one.
		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints;
		// Each row gets a fresh GridBagConstraints, so no setting carries over from the row
		// before, such as the weighty of 1.0 used by panel rows. Full-width rows like this one set
		// only fill HORIZONTAL and weightx 1.0, so they keep their natural height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnEntParticipantAdd, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnEntParticipantRemove, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnFieldChooser, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(btnRegionUsage, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkAllowInventoryOperationsWhilePhysicalCount, gridBagConstraints);
		// Rows 4 to 14 hold the eleven chk check boxes in field order, each across both columns at
		// its natural height.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCapacityKeptExternally, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkCustomerMaintainedExternally, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkExcludeSerialCaptureForTransfers, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkInbound, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkInventoryKeptExternally, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSupplyDemandKeptExternally, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSupplyKeptExternally, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSupplyKeptExternally1, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 13;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSysIntgForDomesticReqd, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 14;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(chkSysIntgForIntlReqd, gridBagConstraints);
		// Row 15 is the first of three label-and-field rows. The label has no fill or weight and
		// sits at the west edge of column 0, and the field beside it in column 1 has weightx 1.0.
		// Because the full-width rows add no extra weight to column 0, all spare width goes to
		// column 1.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblAssignedColonyId, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbAssignedColonyId, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbDefaultPaymentRule, gridBagConstraints);
		// Row 17 pairs lblDefaultPriceProgramKey with cmbDefaultPriceProgramKey in the same
		// two-column way, while cmbDefaultPaymentRule in row 16 spans both columns with no label
		// of its own.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblDefaultPriceProgramKey, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 17;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbDefaultPriceProgramKey, gridBagConstraints);
		// cmbPacking, cmbPrimaryEnterprise, cmbReceiving and cmbShipping fill rows 18 to 21. Of
		// these, only cmbPrimaryEnterprise has an xml name, PrimaryEnterpriseKey.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 18;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbPacking, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbPrimaryEnterprise, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbReceiving, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 21;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(cmbShipping, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 22;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(isPaymentProcessingReqd, gridBagConstraints);
		// lkpActionName and lkpCapacityOrganization are placed in rows 23 and 24 here, but they
		// are later moved onto the Primary_Info and Capacity pages, which leaves these rows empty.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 23;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpActionName, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 24;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCapacityOrganization, gridBagConstraints);
		// Row 25 is the last label-and-field pair, pairing the carrier adapter label with the
		// lookup that has no xml name.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 25;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lblCarrierAdapterImpl, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 25;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCarrierAdapterImpl, gridBagConstraints);
		// Rows 26 to 33 hold the remaining lookups. The catalog, customer and pricing ones later
		// move into advanced pages, while the creator, inherit, inventory, parent and store-config
		// ones stay here.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 26;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCatalogOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 27;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCreatorOrgCode, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 28;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpCustomerOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 29;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpInheritConfigFromEnt, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 30;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpInventoryOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 31;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpParentOrganization, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 32;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpPricingOrganization, gridBagConstraints);
		// lkpStoreConfigOrganization and the two store-config radio buttons are never moved into a
		// tab; the advanced tabbed pane has no store-config page, so they stay in the main grid.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 33;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(lkpStoreConfigOrganization, gridBagConstraints);
		// Rows 34 to 66 hold the 33 panels, each with fill BOTH and weighty 1.0. The tab block
		// moves 17 of them away, leaving 16. With the enterprise table and the main tabbed pane,
		// that gives 18 rows of equal weight, so 360 px of spare height gives each of them 20 px.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 34;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlActDoNotMixInCase, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 35;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlActDoNotMixInPallet, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 36;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// pnlAdvancedAttributes keeps this row and later receives tbpAdvancedTabAttr, so the
		// advanced pages appear here rather than in row 98.
		this.add(pnlAdvancedAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 37;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlBuyerAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 38;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlBuyerDocs, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 39;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCalendarList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 40;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCanShipToNodeTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 41;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCarrierAdapter, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 42;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCarrierAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 43;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlCarrierDocs, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 44;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlChildOrgInfo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 45;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlConsumableInvOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 46;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDepartmentsList, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 47;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDoNotMix, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 48;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDoNotMixInLoad, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 49;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlDockSchdl, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 50;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlEnterpriseAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 51;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlEnterpriseParticipants, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 52;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlEspTerms, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 53;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlInvAdjRsn, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 54;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlInventoryInfo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 55;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlInventoryNodeInfo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 56;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlInventoryRelationship, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 57;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// pnlNodeAttributes keeps this row and later receives tbpNodeDtlTabAttr, so the eight node
		// pages appear here.
		this.add(pnlNodeAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 58;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlNodeTagCaptureInfo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 59;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlOrganizationThemeAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 60;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlParticipation, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 61;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlPhysicalCount, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 62;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlRoleCheckBoxes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 63;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSellerAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 64;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSellerDocs, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 65;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlSerialInfo, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 66;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(pnlValueAddedServices, gridBagConstraints);
		// Rows 67 to 96 hold the 30 radio buttons, full width and at natural height. Later, 21 of
		// them are moved into tab pages, and the 9 that stay are the inventory-published,
		// inventory-org, store-config and SCM buttons. A row left empty adds no height, because
		// the 5 px insets belong to the component and not to the row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 67;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCanShipToAllNodeTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 68;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCanShipToSpecificNodeTypes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 69;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCapacityOrgIs, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 70;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCatalogDefinedBy, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 71;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radCustomerDefinedBy, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 72;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDCS, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 73;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDCSIntegrated, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 74;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radDontTrackInventory, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 75;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radEvents, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 76;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radInventoryMaintained, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 77;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radInventoryOrgIs, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 78;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radNotPublished, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 79;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radOrgDefinesCatalog, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 80;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radOrgDefinesCustomer, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 81;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radOrgDefinesPricing, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 82;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radOrgDefinesStoreConfig, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 83;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radOrgIsCapacityOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 84;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radOrgIsInventoryOrg, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 85;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radPortal, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 86;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radPricingDefinedBy, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 87;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radReceiving, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 88;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radReturns, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 89;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radSCMAppliedOnCases, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 90;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radSCMAppliedOnShippingUnit, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 91;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radSCMNotApplied, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 92;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radStoreConfigDefinedBy, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 93;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radTagNone, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 94;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radTagReceive, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 95;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radTagReceiveInv, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 96;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(radTrackInventory, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 97;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The JScrollPane lets the table scroll once its rows outgrow the space, and it gives
		// JTable a column header to place its header in. The wrapper is created inline and not
		// stored.
		this.add(new JScrollPane(tblEnterpriseList), gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 98;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// Placed in row 98 for now: adding it to pnlAdvancedAttributes further down takes it out
		// of this grid again.
		this.add(tbpAdvancedTabAttr, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 99;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// tbpDocuments also leaves its row when it becomes the Communication page of the main
		// tabbed pane.
		this.add(tbpDocuments, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 100;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// tbpNodeDtlTabAttr leaves row 100 when it is added to pnlNodeAttributes.
		this.add(tbpNodeDtlTabAttr, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 101;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// tbpOrgDetailsMainPanel keeps row 101 and, with weighty 1.0, shares spare height equally
		// with the other remaining panel rows.
		this.add(tbpOrgDetailsMainPanel, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 102;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// tbpRoleAttributes leaves row 102 when tab puts it last on the Roles_And_Participation
		// page.
		this.add(tbpRoleAttributes, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 103;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		// The text field rows end the grid; txtOrganizationCode comes in row 107 after
		// txtUCCPrefix, so it is the bottom field.
		this.add(txtBOLPrefix, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 104;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtDefaultDeclareValue, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 105;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtEnterpriseName, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 106;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtUCCPrefix, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 107;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		this.add(txtOrganizationCode, gridBagConstraints);

		// The tabs the behaviour finds by their titles (main, advanced) and by their places (of the
		// node's, 3 and 4 want the node's ShipNode, 7 its ShipnodeKey); it fills the role attribute
		// and document tabs itself.
		tbpOrgDetailsMainPanel.addTab(getString("Roles_And_Participation"), tab(pnlRoleCheckBoxes, pnlParticipation, tbpRoleAttributes));
		// Adding a component as a page moves it just as tab does: tbpDocuments, pnlChildOrgInfo
		// and pnlDepartmentsList become pages 1 to 3, and their main-grid rows are left empty.
		tbpOrgDetailsMainPanel.addTab(getString("Communication"), tbpDocuments);
		tbpOrgDetailsMainPanel.addTab(getString("Child_Organizations"), pnlChildOrgInfo);
		tbpOrgDetailsMainPanel.addTab(getString("Departments"), pnlDepartmentsList);
		// The Inventory page stacks the three inventory panels, and pnlConsumableInvOrg, being
		// last, takes the page's spare height.
		tbpAdvancedTabAttr.addTab(getString("Inventory"), tab(pnlInventoryInfo, pnlInventoryRelationship, pnlConsumableInvOrg));
		// On the Capacity, Customer, Catalog and Pricing pages the last component is a lookup
		// field, so under tab's rule the lookup is what stretches into the page's spare height
		// below its Y/N pair.
		tbpAdvancedTabAttr.addTab(getString("Capacity"), tab(radOrgIsCapacityOrg, radCapacityOrgIs, lkpCapacityOrganization));
		tbpAdvancedTabAttr.addTab(getString("Customer"), tab(radOrgDefinesCustomer, radCustomerDefinedBy, lkpCustomerOrganization));
		tbpAdvancedTabAttr.addTab(getString("Catalog"), tab(radOrgDefinesCatalog, radCatalogDefinedBy, lkpCatalogOrganization));
		tbpAdvancedTabAttr.addTab(getString("Pricing"), tab(radOrgDefinesPricing, radPricingDefinedBy, lkpPricingOrganization));
		// In a BorderLayout, a plain add puts the tabbed pane in the centre, where it fills
		// pnlAdvancedAttributes; the add also removes it from main-grid row 98.
		pnlAdvancedAttributes.setLayout(new java.awt.BorderLayout());
		pnlAdvancedAttributes.add(tbpAdvancedTabAttr);
		// The behaviour finds node pages by place, so their order is part of that contract. In
		// order they are Primary_Info, Inventory, Shipping, Receiving, Tag_Capture,
		// Physical_Count, Value_Added_Services and Calendars, indices 0 to 7, and inserting or
		// removing a page shifts every later index. On Primary_Info, pnlDockSchdl is last and
		// takes the spare height.
		tbpNodeDtlTabAttr.addTab(getString("Primary_Info"), tab(radEvents, radDCS, radDCSIntegrated, radPortal, lkpActionName, pnlDockSchdl));
		// On the node's Inventory page the last component is radDontTrackInventory, so that radio
		// button is what tab stretches.
		tbpNodeDtlTabAttr.addTab(getString("Inventory"), tab(pnlInventoryNodeInfo, radTrackInventory, radDontTrackInventory));
		// Shipping stacks the CanShipToAllNodes pair above pnlCanShipToNodeTypes and pnlDoNotMix,
		// and pnlDoNotMix, being last, takes the spare height. pnlDoNotMixInLoad and the two
		// pnlActDoNotMix panels stay in the main grid.
		tbpNodeDtlTabAttr.addTab(getString("Shipping"), tab(radCanShipToAllNodeTypes, radCanShipToSpecificNodeTypes, pnlCanShipToNodeTypes, pnlDoNotMix));
		tbpNodeDtlTabAttr.addTab(getString("Receiving"), tab(chkInbound, radReceiving, radReturns, pnlSerialInfo));
		tbpNodeDtlTabAttr.addTab(getString("Tag_Capture"), tab(radTagNone, radTagReceive, radTagReceiveInv, pnlNodeTagCaptureInfo));
		// chkAllowInventoryOperationsWhilePhysicalCount sits between the two physical-count
		// panels, and pnlInvAdjRsn, being last, stretches.
		tbpNodeDtlTabAttr.addTab(getString("Physical_Count"), tab(pnlPhysicalCount, chkAllowInventoryOperationsWhilePhysicalCount, pnlInvAdjRsn));
		// Value_Added_Services and Calendars are single panels rather than pages built by tab, so
		// each fills its whole page without tab's stacking.
		tbpNodeDtlTabAttr.addTab(getString("Value_Added_Services"), pnlValueAddedServices);
		tbpNodeDtlTabAttr.addTab(getString("Calendars"), pnlCalendarList);
		// Same centre placement as for the advanced pages: the node tabbed pane fills
		// pnlNodeAttributes and leaves row 100 of the main grid.
		pnlNodeAttributes.setLayout(new java.awt.BorderLayout());
		pnlNodeAttributes.add(tbpNodeDtlTabAttr);
	}

	/** Shows the model, the enterprise table its participation (EnterpriseOrgList), each enterprise's code first. */
	public void setModel(YFCElement model) {
		// Every model, null included, is passed unchanged to the inherited setModel before the
		// enterprise table is touched.
		super.setModel(model);
		// A new YFCXMLTableModel replaces the old one on every call. Because JTable by default
		// rebuilds its columns from a new model, column widths and the selection reset. With a
		// null model, null is passed as the element instead of calling getChildElement, which
		// would throw. The attribute names and the headings are given as matching arrays, so a
		// further column needs an entry at the same position in both.
		tblEnterpriseList.setModel(new YFCXMLTableModel(model == null ? null : model.getChildElement("EnterpriseOrgList", true), "OrgEnterprise",
				new String[] { "EnterpriseOrganizationKey" }, new String[] { getString("Enterprise_Code") }));
	}

	/** A tab's panel: the components one under the other. */
	private static JPanel tab(java.awt.Component... components) {
		// The panel has its own GridBagLayout with one column, putting one component per row in
		// argument order.
		JPanel tab = new JPanel(new GridBagLayout());
		// With no arguments the loop never runs and the panel comes back empty. Adding each
		// component here takes it out of whatever container held it, which is how the main grid
		// loses every component passed to tab.
		for (int i = 0; i < components.length; i++) {
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = i;
			c.fill = GridBagConstraints.BOTH;
			c.weightx = 1.0;
			// Only the last row gets weighty 1.0, so it takes all the spare height while the rows
			// above keep their natural height at the top. For three components the weights are 0,
			// 0 and 1.0; for Primary_Info's six, only pnlDockSchdl grows.
			c.weighty = i == components.length - 1 ? 1.0 : 0.0;
			c.anchor = GridBagConstraints.NORTHWEST;
			// Uses the same 5 px top, left and right insets as the main grid, so spacing on the
			// tab pages matches the rest of the form.
			c.insets = new Insets(5, 5, 0, 5);
			tab.add(components[i], c);
		}
		return tab;
	}
}
