/*
 * A Swing panel for a value-added-services station that loads a work order from the server as
 * posted XML, shows its activities, components, quantities and timestamps through name-based XML
 * bindings, and confirms either one activity or the whole order. On start it posts an initialize
 * request that fills the location combo, then a work-order-info request, and merges the returned
 * elements into the VAS model before the bindings are refreshed. A scanned bar code is posted with
 * the helper and context state, and the reply replaces that state and the work order in the model.
 * Save builds a WorkOrder document from the helper keys, the selected location and the model,
 * opening serial, tag and expiration popups for items that need them. The shared callAPI flag
 * carries any validation or popup failure back up the chain so the confirm post is skipped.
 */
package com.pelmevel.vas.exui.ui.screens;

import static com.pelmevel.yfc.core.YFCObject.isVoid;

import com.ibm.icu.text.SimpleDateFormat;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.exui.YFCXUIPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCLocale;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The panel works on one model whose root is a VAS element; its children WorkOrder, Equipments,
 * CommonCodeList and SelectedActivityInstructions are swapped in and out by name, and setModel is
 * called after each change so bound widgets pick it up.
 */
public class VASStation extends YFCXUIPanel {
	/**
	 * The WorkOrder child of the model as last cached by collectWorkOrderInfo. Activity, component
	 * and confirmation helpers read attributes and child lists from it directly, so they need a
	 * work order to have been loaded first.
	 */
	private YFCElement oWorkOrder = null;

	/**
	 * Shared instance from VASStationHelper.getInstance holding node, work order and enterprise
	 * keys, container ids, required flags, item id, unit of measure and the inventory update
	 * activity. Its getXML output goes into every request, and a scan reply can replace it
	 * wholesale through setXML.
	 */
	private VASStationHelper vasStationHelper = null;

	boolean isExpectedCase = false;

	boolean isCaseReceivedPreviously = false;

	YFCDocument oBarCodeAPIOutDoc = null;

	/**
	 * Element passed to init; its NodeKey, WorkOrderKey, EnterpriseCode and WorkOrderNo attributes
	 * seed the helper before start runs.
	 */
	YFCElement oHeaderInfo = null;

	/**
	 * Session state sent with every request: eligible activity, first-time flag, scanned text and
	 * error flag. A bar-code reply replaces it from its VASStationContext part.
	 */
	VASStationContext vasStationContext = null;

	/**
	 * Tag control codes compared with an item's TagControlFlag and with the TagCapturedInInventory
	 * attribute of a getNodeItemDetails reply. Y and S both lead to a tag popup, Y making the tag
	 * attributes mandatory; N is the default for components that have no item details.
	 */
	String sNOT_TAG_CTRL = "N";

	String sSOME_TIME_TAG_CTRL = "S";

	String sTAG_CTRL = "Y";

	/**
	 * Last InventoryTagValues element produced by a tag or expiration popup. When set it is
	 * imported into the item element handed to the next popup, and callExpDatePopup returns it as
	 * its result.
	 */
	YFCElement oTagValues = null;

	/**
	 * Row of the chosen activity in tblActivities, or -1 when none; Save confirms that activity
	 * when it is 0 or more and the whole work order otherwise.
	 */
	int selectedActivityNumber = -1;

	/**
	 * Go/no-go flag shared across validation, serial, tag and kit steps. Each confirmation sets it
	 * to true first; any failing step clears it, and callers test it after each step so no confirm
	 * post is made once it is false.
	 */
	boolean callAPI = true;

	/**
	 * Installed on tblActivities by the constructor in single-selection mode, so at most one
	 * activity row is selected at a time.
	 */
	DefaultListSelectionModel listSelectionModel = null;

	/**
	 * Locale from the LocaleCode applet parameter; getCurrentDateAndTime takes its date, time and
	 * timestamp patterns to format the server time.
	 */
	YFCLocale locale = null;

	/**
	 * Server date and time formatted with the locale patterns, copied into both the start and end
	 * timestamp fields and into the model.
	 */
	String todaysDate = "";

	String currentTime = "";

	/**
	 * Raw replies of the work-order-info, initialize and bar-code posts. Each reply root holds one
	 * child per server call, such as getWorkOrderDetails or getEquipmentList, read with
	 * getAPIOutputFromRepos.
	 */
	private YFCDocument outDocWorkOrderInfo = null;

	private YFCDocument outDocStart = null;

	private YFCDocument outDocScannedData = null;

	static final String sDateLookUpIcon = "/console/icons/calendar.gif";

	static final String sTimeLookUpIcon = "/console/icons/clock.gif";

	/**
	 * Serial number of the most recent SerialDetail captured for the parent item.
	 * getComponentHeader and getSerializedComponentDetails stamp it as ParentSerialNo on component
	 * entries, so the parent's serials must be captured before its components.
	 */
	String parentSerialNo = "";
	
	/**
	 * Builds the widgets, then wraps each content panel with its title panel and localized title
	 * through initInnerPanel. The helper and context are created here because init and start both
	 * use them, and the activity table gets a single-selection model.
	 */
	public VASStation() {
		initComponents();
		// Runs after initComponents so the table built here replaces the one initComponents placed
		// in scrlActivityInfo.
		createActivityInstructionTable();
		initInnerPanel(pnlWorkOrderMainIP, pnlTitle1, getString("Work_Order"));
		initInnerPanel(pnlWorkOrderItemMainIP, pnlTitle5, getString("Work_Order_Item_Data"));
		initInnerPanel(pnlWorkOrderQtyMainIP, pnlTitle6, getString("Quantity"));
		initInnerPanel(pnlActivitiesIP, pnlTitle4, getString("Activities"));
		initInnerPanel(pnlWorkOrderContainerMainIP, pnlTitle8, getString("Container_/_Serial_#"));
		initInnerPanel(pnlActivityInfoIP, pnlTitle2,getString("Activity_Instructions"));
		initInnerPanel(pnlWorkOrderInfoIP, pnlTitle3, getString("Work_Order_Components"));
		vasStationHelper = VASStationHelper.getInstance();
		vasStationContext = new VASStationContext();
		listSelectionModel = new DefaultListSelectionModel();
		listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblActivities.setSelectionModel(listSelectionModel);
	}

	private void createActivityInstructionTable() {
		tblActivityInfo = new JTable();
        tblActivityInfo.setAutoCreateColumnsFromModel(false);
        TableColumn column = new TableColumn(0);
        String columnText = getString("Instruction_Text");
        column.setHeaderValue(columnText);
        column.setPreferredWidth(900);
        tblActivityInfo.addColumn(column);
        column = new TableColumn(1);
        columnText = getString("Instruction_Usage");
        column.setHeaderValue(columnText);
		column.setPreferredWidth(100);
        tblActivityInfo.addColumn(column);
        tblActivityInfo.setModel(new DefaultTableModel(
        			new Object[][] {{"/@InstructionText", "/@InstructionUsage"}},
                    new String[] {"Instruction_Text", "Instruction_Usage"}) {
                                                                                // Both instruction columns are read-only.
                                                                                boolean[] canEdit = new boolean[] { false, false };

                                                                                public boolean isCellEditable(
                                                                                                              int rowIndex,
                                                                                                              int columnIndex) {
                                                                                                  return canEdit[columnIndex];
                                                                                }

                                              });
        tblActivityInfo.setName("");
        tblActivityInfo.setRowSelectionAllowed(false);
        tblActivityInfo.setRequestFocusEnabled(false);
        tblActivityInfo.setRowHeight(20);
        tblActivityInfo.setShowHorizontalLines(false);
        scrlActivityInfo.setViewportView(tblActivityInfo);
	}

	/**
	 * Seeds the helper from the header element. The other keys are read only when NodeKey is
	 * present. canReset records whether a work order number arrived: with one, Reset reloads that
	 * order through resetOutDoc; without one, Reset clears the screen through doReSet.
	 */
	public void init(Object obj) {
		super.init(obj);
		oHeaderInfo = (YFCElement) obj;
		if(oHeaderInfo !=null && !YFCObject.isVoid(oHeaderInfo.getAttribute("NodeKey"))) {
			vasStationHelper.setNodeKey(oHeaderInfo.getAttribute("NodeKey"));
			if(!YFCObject.isVoid(oHeaderInfo.getAttribute("WorkOrderKey"))) {
				vasStationHelper.setWorkOrderKey(oHeaderInfo.getAttribute("WorkOrderKey"));
			}
			if(!YFCObject.isVoid(oHeaderInfo.getAttribute("EnterpriseCode"))) {
				vasStationHelper.setEnterpriseCode(oHeaderInfo.getAttribute("EnterpriseCode"));
			}
			if(!YFCObject.isVoid(oHeaderInfo.getAttribute("WorkOrderNo"))) {
				vasStationHelper.setWorkOrderNo(oHeaderInfo.getAttribute("WorkOrderNo"));
				canReset = false;
			}
			else {
				canReset = true;
			}
		}
	}
	
	/**
	 * Defers the whole load to the Swing event thread. The model is replaced by a fresh empty VAS
	 * element and activity selection is cleared, and firstTime is set so the first populate picks
	 * an activity by itself.
	 */
	public void start() {
		super.start();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				YFCDocument vas = YFCDocument.createDocument("VAS");
				setModel(vas.getDocumentElement());
				vasStationContext.setEligibleActivity("");
				activitySelected = false;
				selectedActivityNumber = -1;
				callAPI = true;
				vasStationContext.setFirstTime(true);
				removeElementFormModel("WorkOrder");
				removeElementFormModel("CommonCodeList");
				// getData must run before setData: setData only populates when the posts have put
				// a WorkOrder element into the model.
				getData();
				setData();
				// Runs after setData; it creates an empty WorkOrder child when none was loaded, so
				// the bindings and later lookups of WorkOrder in the model find one.
				reInitializeDateTimeQty();
				initialFocus();
			}
		});
	}
	
	/**
	 * Posts the helper and context XML to the initialize action; its getEquipmentList output fills
	 * the location combo. getWorkOrderInfo runs even when the initialize post returns null.
	 */
	private void getData() {
		YFCDocument oInDoc = YFCDocument.createDocument("VAS");
		YFCElement oVASElement = oInDoc.getDocumentElement();
		oVASElement.importNode(vasStationHelper.getXML());
		oVASElement.importNode(vasStationContext.getXML());
		
		String sPath = "vas/vasstation/detail/exuivas_initialize";
		sPath.trim();
		// The post target joins the inherited base and action URLs, and sPath names the
		// server-side action.
		outDocStart = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);

		if ((outDocStart != null)
				&& (outDocStart != null)) {
			getVASStationLocationXML();
			setLocationValue();
		}
		getWorkOrderInfo();	
	}

	/**
	 * Posts for work order details only when the order can be identified: a work order key, or a
	 * node key together with a work order number. For example, empty WorkOrderKey with NodeKey N1
	 * and WorkOrderNo W1 posts, while NodeKey alone does not. A non-null reply marks the session
	 * as not opened through the menu and merges the order details and service code into the model
	 * and the item details into oItemsMap.
	 */
	private void getWorkOrderInfo() {
		if(!YFCObject.isVoid(vasStationHelper.getWorkOrderKey()) || (!YFCObject.isVoid(vasStationHelper.getNodeKey()) && !YFCObject.isVoid(vasStationHelper.getWorkOrderNo()))) {
			YFCDocument oInDoc = YFCDocument.createDocument("VAS");
			YFCElement oVASElement = oInDoc.getDocumentElement();
			oVASElement.importNode(vasStationHelper.getXML());
			oVASElement.importNode(vasStationContext.getXML());
			
			String sPath = "vas/vasstation/detail/exuivas_workOrderInfo";
			sPath.trim();
			outDocWorkOrderInfo = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
		}
		if (outDocWorkOrderInfo != null) {
			vasStationContext.setIsVasStationThroughMenu(false);
			getWorkOrderInfoXML(outDocWorkOrderInfo);
			getServiceItemCodeXML(outDocWorkOrderInfo);
			getItemDetailsXML(outDocWorkOrderInfo);
		}
	}

	/**
	 * Populates the screen only when a WorkOrder element is in the model, that is, after a details
	 * merge found one.
	 */
	private void setData() {
		if (getModel().getChildElement("WorkOrder") != null) {
			getWorkOrderDetailsAndPopulate();
		}
	}
	
	/**
	 * Replaces any existing WorkOrder child with the getWorkOrderDetails output, so the model
	 * never holds two work orders.
	 */
	private void getWorkOrderInfoXML(YFCDocument outDoc) {
		YFCElement oOutElement = getAPIOutputFromRepos(outDoc,
				"getWorkOrderDetails", "WorkOrder");
		if (!YFCObject.isVoid(oOutElement) && !YFCObject.isVoid(oOutElement)) {
			removeElementFormModel("WorkOrder");
			getModel().importNode(oOutElement);
		}
	}
	
	/**
	 * Reads LocationId from the Equipment element selected in cmbLocation; returns an empty string
	 * when nothing is selected.
	 */
	private String getVASStationLocation() {
		String sLocationId = "";
		YFCElement eqpElement = (YFCElement) cmbLocation.getSelectedItem();
		if (eqpElement != null) {
			sLocationId = eqpElement.getAttribute("LocationId");
		}
		return sLocationId;
	}
	
	/**
	 * Returns the EquipmentId of the selected Equipment, sent as StationId; empty when nothing is
	 * selected.
	 */
	private String getVASStation() {
		String sStationId = "";
		YFCElement eqpElement = (YFCElement) cmbLocation.getSelectedItem();
		if (eqpElement != null) {
			sStationId = eqpElement.getAttribute("EquipmentId");
		}
		return sStationId;
	}
	
	/**
	 * Returns the EquipmentType of the selected Equipment, sent as StationType; empty when nothing
	 * is selected.
	 */
	private String getVASStationType() {
		String sStationType = "";
		YFCElement eqpElement = (YFCElement) cmbLocation.getSelectedItem();
		if (eqpElement != null) {
			sStationType = eqpElement.getAttribute("EquipmentType");
		}
		return sStationType;
	}
	
	/**
	 * Clears the three container attributes on the VAS root first, so the bound read-only fields
	 * txtCaseID, txtPalletID and txtSerialtxt show only what the latest scan made available. Case
	 * and pallet ids each trigger a match check against the work order, and setModel pushes the
	 * values to the fields.
	 */
	private void addLPNDetails() {
		getModel().setAttribute("CaseId", "");
		getModel().setAttribute("PalletId", "");
		getModel().setAttribute("SerialNo", "");
		
		if(vasStationHelper.getCaseIdAvailable()) {
			getModel().setAttribute("CaseId", vasStationHelper.getCaseId());			
			checkScannedLPN();
		}
		
		if(vasStationHelper.getPalletIdAvailable()) {
			getModel().setAttribute("PalletId", vasStationHelper.getPalletId());
			checkScannedLPN();
		}
		
		if(vasStationHelper.getSerialNoAvailable()) {
			getModel().setAttribute("SerialNo", vasStationHelper.getSerialNo());
		}
		setModel(getModel());
	}
	
	/**
	 * Compares the last scanned text with the work order's CaseId, or with its PalletId when
	 * CaseId is empty. It only warns, and only when both values are non-empty and differ: scanned
	 * C1 against CaseId C2 shows the mismatch message, while an order with neither id shows
	 * nothing.
	 */
	private void checkScannedLPN() {
		String sScannedText = "";
		String sWorkOrderLPN = "";
		if(!YFCObject.isVoid(vasStationContext)) {
			sScannedText = vasStationContext.getScannedText();
		}
		
		if(!YFCObject.isVoid(oWorkOrder)) {
			sWorkOrderLPN = oWorkOrder.getAttribute("CaseId");
			if(YFCObject.isVoid(sWorkOrderLPN)) {
				sWorkOrderLPN = oWorkOrder.getAttribute("PalletId");
			}
		}
		if(!YFCObject.isVoid(sScannedText) && !YFCObject.isVoid(sWorkOrderLPN) && !YFCObject.equals(sScannedText, sWorkOrderLPN)) {
			showErrorMessage(getString("Scanned_CaseId_/_PalletId_Does_Not_Match_Work_Order_CaseId_/_PalletId"));
		}		
	}

	/**
	 * Item details keyed by ItemID and unit of measure joined with a colon, for example
	 * ITEM1:EACH. The parent item is looked up with the helper's item id and unit, components with
	 * their ItemID and Uom. Entries are only added or overwritten, so details from earlier replies
	 * stay in the map.
	 */
	HashMap oItemsMap = new HashMap();
	/**
	 * Each child of ItemDetails is stored under its key; a later child with the same ItemID and
	 * UnitOfMeasure overwrites an earlier one.
	 */
	private void setUpTheMap(YFCElement oItemDetailsElement) {
		if(oItemDetailsElement!=null) {
			for (Iterator iter = oItemDetailsElement.getChildren(); iter
					.hasNext();) {
				YFCElement oItemElement = (YFCElement) iter.next();
				String sKey = oItemElement.getAttribute("ItemID") + ":" + oItemElement.getAttribute("UnitOfMeasure");
				oItemsMap.put(sKey, oItemElement);
			}
		}
	}
	
	/**
	 * Item details go to oItemsMap, not the model; the removal only drops an ItemDetails child
	 * already in the model.
	 */
	private void getItemDetailsXML(YFCDocument outDoc) {
		YFCElement oOutElement = getAPIOutputFromRepos(outDoc,
				"getItemDetails", "ItemDetails");
		if (!YFCObject.isVoid(oOutElement) && !YFCObject.isVoid(oOutElement)) {
			removeElementFormModel("ItemDetails");
			setUpTheMap(oOutElement);
		}
	}
	
	/**
	 * The CommonCodeList is shown through txtItemServiceId, and callSerialPopup sends its first
	 * CommonCode's CodeValue as ServiceItemGroup.
	 */
	private void getServiceItemCodeXML(YFCDocument outDoc) {
		YFCElement oOutElement = getAPIOutputFromRepos(outDoc,
				"getCommonCodeList", "CommonCodeList");
		if (!YFCObject.isVoid(oOutElement) && !YFCObject.isVoid(oOutElement)) {
			removeElementFormModel("CommonCodeList");
			getModel().importNode(oOutElement);	
		}
	}
	
	/**
	 * Copies the getEquipmentList output into the model as Equipments; setLocationValue then adds
	 * LocationId to each entry and binds the combo to the list.
	 */
	private void getVASStationLocationXML() {
		YFCElement oOutElement = getAPIOutputFromRepos(outDocStart,
				"getEquipmentList", "Equipments");
		if (!YFCObject.isVoid(oOutElement) && !YFCObject.isVoid(oOutElement)) {
			removeElementFormModel("Equipments");
			getModel().importNode(oOutElement);
			setModel(getModel());
		}
	}
	
	/**
	 * This method returns the output element of the API output doc's particular
	 * API element. Input is API output doc,API Name and API root element name
	 * 
	 * @return oOutElement
	 */
	
	private YFCElement getAPIOutputFromRepos(YFCDocument oProcessDoc,
			String apiName, String apiRootElementName) {
		// The reply layout is root, then a child named after the server call, then the element
		// named after that call's root, for example getEquipmentList then Equipments. Returns null
		// when the document or the call child is missing.
		if (oProcessDoc != null) {
			YFCElement oRootNode = oProcessDoc.getDocumentElement();
			if (oRootNode.getChildElement(apiName) != null) {
				return oRootNode.getChildElement(apiName).getChildElement(
						apiRootElementName);
			}
		}
		return null;
	}
	
	/**
	 * This method calls the translator with the default in XML to get current
	 * date time.
	 * 
	 */
	private void getCurrentDateAndTime() {
		String currentDateTime = "";
		YFCDocument inDoc = YFCDocument.createDocument("CurrentDateTime");
		String sPath = "vas/vasstation/detail/currentDateTime";
		YFCDocument outDoc = post(getBaseUrl() + getActionUrl(), sPath, inDoc);
		if (outDoc != null) {
			// Locale patterns come from the LocaleCode applet parameter, so the displayed date and
			// time follow the user's locale rather than the server's.
			String localeCode = getAppletParam("LocaleCode");
			locale = YFCLocale.getYFCLocale(localeCode);
			currentDateTime = outDoc.getDocumentElement().getAttribute(
					"CurrentDateTime");
			SimpleDateFormat dateFormat = new SimpleDateFormat(locale
					.getDateFormat());
			SimpleDateFormat timeFormat = new SimpleDateFormat(locale
					.getTimeFormat());
			try {
				// The server value is parsed with the date pattern and reformatted to get the date
				// part, then parsed again with the full timestamp pattern so its time part can be
				// formatted. If either parse fails, callAPI is cleared, an error is shown and
				// focus goes to the quantity field; the date and time fields keep their previous
				// values.
				todaysDate = dateFormat.format(dateFormat
						.parse(currentDateTime));
				dateFormat = new SimpleDateFormat(locale.getTimestampFormat());
				currentTime = timeFormat.format(dateFormat
						.parse(currentDateTime));
			} catch (ParseException e) {
				callAPI = false;
			}
			if(!callAPI) {
				showErrorMessage(getString("Invalid_Date_Or_Time"));
				setFocus(txtQty);
			}
		}
	}
	/**
	 * Collects the work order from the model, fills the helper with its keys and
	 * selects the activity to work on.
	 */

	private void getWorkOrderDetailsAndPopulate() {
		// Clears the stored row before collecting, so setActivityDetails treats any selected row
		// as a change. On the first load an empty service item group code or PS goes to
		// setActivityDetails, which follows the table selection; any other group auto-selects
		// through setActivitiesForFirstTime. firstTime is then cleared so later calls always go
		// through setActivityDetails.
		selectedActivityNumber = -1;
		collectWorkOrderInfo();
		populateVasStationHelper();
		setModel(getModel());
		if(vasStationContext.getFirstTime()) {
			String serviceItemGroupCode = oWorkOrder.getAttribute("ServiceItemGroupCode");
			if(isVoid(serviceItemGroupCode) || serviceItemGroupCode.equalsIgnoreCase("PS"))
				setActivityDetails();
			else
				setActivitiesForFirstTime();
			vasStationContext.setFirstTime(false);
		}
		else {
			setActivityDetails();
		}
	}
	
	/**
	 * Copies non-empty work order attributes into the helper; empty ones leave the helper's
	 * earlier value in place. A PalletId, CaseId or SerialNo on the order marks that container as
	 * required, and the inventory update activity falls back to the last activity by sequence
	 * number.
	 */
	private void populateVasStationHelper() {
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("EnterpriseCode"))) {
			vasStationHelper.setEnterpriseCode(oWorkOrder.getAttribute("EnterpriseCode"));
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("WorkOrderNo"))) {
			vasStationHelper.setWorkOrderNo(oWorkOrder.getAttribute("WorkOrderNo"));
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("NodeKey"))) {
			vasStationHelper.setNodeKey(oWorkOrder.getAttribute("NodeKey"));
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("WorkOrderKey"))) {
			vasStationHelper.setWorkOrderKey(oWorkOrder.getAttribute("WorkOrderKey"));
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("PalletId"))) {
			vasStationHelper.setIsPalletIdRequired(true);
			vasStationHelper.setPalletId(oWorkOrder.getAttribute("PalletId"));
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("CaseId"))) {
			vasStationHelper.setIsCaseIdRequired(true);
			vasStationHelper.setCaseId(oWorkOrder.getAttribute("CaseId"));
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("SerialNo"))) {
			vasStationHelper.setIsSerialNoRequired(true);
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("InvUpdateActivityCode"))) {
			vasStationHelper.setInventoryUpdateActivity(oWorkOrder.getAttribute("InvUpdateActivityCode"));
		}
		else {
			vasStationHelper.setInventoryUpdateActivity(getLastWorkOrderActivity());
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("ItemID"))) {
			vasStationHelper.setItemId(oWorkOrder.getAttribute("ItemID"));
		}
		if(!YFCObject.isVoid(oWorkOrder.getAttribute("Uom"))) {
			vasStationHelper.setUnitOfMeasure(oWorkOrder.getAttribute("Uom"));
		}
	}
	
	/**
	 * Keeps the code of the activity with the largest ActivitySeqNo above 0; ties keep the first
	 * one met. For example seq 10 PACK, 20 LABEL, 20 SHIP gives LABEL. Returns an empty string
	 * when there are no activities or no sequence number above 0.
	 */
	private String getLastWorkOrderActivity() {
		String returnActivity = "";
		int returnActivitySeqNo = 0;
		YFCElement workOrderActivities = oWorkOrder.getChildElement("WorkOrderActivities");
		if(workOrderActivities != null) {
			for (Iterator iter = workOrderActivities.getChildren(); iter
					.hasNext();) {
				YFCElement oActivity = (YFCElement) iter.next();
				if(oActivity != null) {
					if(oActivity.getIntAttribute("ActivitySeqNo")>returnActivitySeqNo) {
						returnActivitySeqNo = oActivity.getIntAttribute("ActivitySeqNo");
						returnActivity = oActivity.getAttribute("ActivityCode");
					}
				}
			}
		}
		return returnActivity;
	}
	

	/**
	 * Called for API call for WorkOrder Confirmation.
	 */

	private void confirmWorkOrder() {
		// Validation runs first and may clear callAPI; the confirm post is made only while it is
		// still true.
		callAPI = true;
		validateQuantityBuildForWorkOrder();
		YFCDocument returnDoc = null;
		if (callAPI) {
			YFCDocument oOutDoc = createOutDocForWorkOrder();
			if (oOutDoc != null) {
				returnDoc = invokeAPI("confirmWorkOrder", oOutDoc);
			}
		}

		// A non-null reply refreshes the shown quantities through updateModel and calls the page
		// script makeRefreshTrue.
		if (returnDoc != null) {
			invokeJS("makeRefreshTrue");
			updateModel(returnDoc);
		}
	}
	
	/**
	 * Only checks that ActivityQuantityBuild reads as a number; a NumberFormatException while
	 * reading it clears callAPI, shows the message and returns focus to the quantity field.
	 */
	private void validateQuantityBuildForWorkOrder() {
		try {
			getModel().getChildElement("WorkOrder").getDoubleAttribute(
			"ActivityQuantityBuild");
		} catch(NumberFormatException e) {
			callAPI = false;
		}
		if (!callAPI) {
			showErrorMessage(getString("Quantity_Build_Should_Be_Valid_Number"));
			setFocus(txtQty);
		}
	}
	
	/**
	 * Whole-order confirmation carries only the keys, the build quantity as a Double string (3
	 * becomes 3.0) and the selected location, station and station type; no serials, tags or
	 * components are gathered.
	 */
	private YFCDocument createOutDocForWorkOrder() {
		YFCDocument oOutDoc = null;
		oOutDoc = YFCDocument.createDocument("WorkOrder");
		YFCElement oOutDocElem = oOutDoc.getDocumentElement();
		
		oOutDocElem.setAttribute("WorkOrderKey", vasStationHelper.getWorkOrderKey());
		oOutDocElem.setAttribute("EnterpriseCode", vasStationHelper.getEnterpriseCode());
		oOutDocElem.setAttribute("NodeKey", vasStationHelper.getNodeKey());
		oOutDocElem.setAttribute("WorkOrderNo", vasStationHelper.getWorkOrderNo());
		String buildQuantity = new Double(getModel().getChildElement("WorkOrder").getDoubleAttribute("ActivityQuantityBuild")).toString();
		oOutDocElem.setAttribute("QuantityBeingConfirmed", buildQuantity);
		oOutDocElem.setAttribute("LocationId", getVASStationLocation());
		oOutDocElem.setAttribute("StationId", getVASStation());
		oOutDocElem.setAttribute("StationType", getVASStationType());
		
		return oOutDoc;
	}
	
	/**
	 * Called for API call for Activity Confirmation
	 */
	private void confirmWorkOrderActivity() {
		// callAPI is forced true and retested after each step; createOutDocForActivity can clear
		// it and return null when a check or popup fails, which skips the post.
		callAPI = true;
		if(callAPI) {
			validateQuantityBuildForActivity();
		}
		if(callAPI) {
			YFCDocument returnDoc = null;
			if(callAPI)
			{
				YFCDocument oOutDoc = createOutDocForActivity();
				if (oOutDoc != null) {
					returnDoc = invokeAPI("confirmWorkOrderActivity", oOutDoc);
				}
				if (returnDoc != null) {
					invokeJS("makeRefreshTrue");
					updateModel(returnDoc);
				}
			}
		}
	}
	
	/**
	 * Same numeric check as for the whole order, used before an activity confirmation.
	 */
	private void validateQuantityBuildForActivity() {
		try {
			getModel().getChildElement("WorkOrder").getDoubleAttribute(
			"ActivityQuantityBuild");
		} catch(NumberFormatException e) {
			callAPI = false;
		}
		if (!callAPI) {
			showErrorMessage(getString("Quantity_Build_Should_Be_Valid_Number"));
			setFocus(txtQty);
		}
	}
	
	/**
	 * Sequence number of the first activity whose code matches, or 0 when none matches.
	 */
	private int getSeqNoForInventoryUpdateActivity(YFCElement workOrderActivities, String inventoryUpdateActivity) {
		for (Iterator iter = workOrderActivities.getChildren(); iter
				.hasNext();) {
			YFCElement workOrderActivity = (YFCElement) iter.next();
			if (YFCObject.equals(inventoryUpdateActivity, workOrderActivity.getAttribute("ActivityCode"))) {
				return workOrderActivity.getIntAttribute("ActivitySeqNo");
			}
		}
		return 0;
	}
	
	/**
	 * True when the eligible activity's sequence number is at or after the inventory update
	 * activity's. With the update activity at 20, an eligible activity at 30 gives true and one at
	 * 10 gives false. When the update activity is not found its sequence counts as 0, so any
	 * eligible activity with a non-negative sequence passes. Needs a WorkOrderActivities child on
	 * oWorkOrder.
	 */
	private boolean isPostInvUpdActivity(String eligibleActivity, String inventoryUpdateActivity) {
		if(getModel()!=null) {
			YFCElement workOrderActivities = oWorkOrder
			.getChildElement("WorkOrderActivities");
			int iInvUpdActivitySeqNo = getSeqNoForInventoryUpdateActivity(workOrderActivities, inventoryUpdateActivity);
			for (Iterator iter = workOrderActivities.getChildren(); iter
					.hasNext();) {
				YFCElement workOrderActivity = (YFCElement) iter.next();
				if (YFCObject.equals(eligibleActivity, workOrderActivity.getAttribute("ActivityCode"))) {
					if(workOrderActivity.getIntAttribute("ActivitySeqNo")>=iInvUpdActivitySeqNo)
						return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds the activity confirmation: keys on the root, and one WorkOrderActivityDtl child for
	 * the eligible activity carrying location, containers, serial, tag and expiration data,
	 * components, quantity and the four timestamp fields. It returns null with callAPI cleared
	 * whenever a check or popup step fails, so the caller skips the post.
	 */
	private YFCDocument createOutDocForActivity() {
		YFCDocument oOutDoc = null;
		oOutDoc = YFCDocument.createDocument("WorkOrder");
		YFCElement oOutDocElem = oOutDoc.getDocumentElement();
		
		oOutDocElem.setAttribute("WorkOrderKey", vasStationHelper.getWorkOrderKey());
		oOutDocElem.setAttribute("EnterpriseCode", vasStationHelper.getEnterpriseCode());
		oOutDocElem.setAttribute("NodeKey", vasStationHelper.getNodeKey());
		oOutDocElem.setAttribute("WorkOrderNo", vasStationHelper.getWorkOrderNo());
		
		YFCElement oOutDocChildElem = oOutDocElem.createChild("WorkOrderActivityDtl");
		oOutDocChildElem.setAttribute("ActivityCode", vasStationContext.getEligibleActivity());
		String activityLocation = "";
		YFCElement elem = (YFCElement)cmbLocation.getSelectedItem();
		// Quantity limits are checked before any popup, so a bad quantity never opens a dialog.
		if(!validateBuildQuantity()) {
			setFocus(txtQty);
			callAPI = false;
			return null;
		}
		if(elem != null)
			activityLocation = elem.getAttribute("LocationId");

		// An empty ActivityLocationId is written explicitly when no location is selected.
		if(!isVoid(activityLocation))
			oOutDocChildElem.setAttribute("ActivityLocationId", activityLocation);
		else
			oOutDocChildElem.setAttribute("ActivityLocationId", "");
		oOutDocElem.setAttribute("LocationId", activityLocation);
		oOutDocElem.setAttribute("StationId", getVASStation());
		oOutDocElem.setAttribute("StationType", getVASStationType());
		
		oOutDocChildElem.setAttribute("CaseId", vasStationHelper.getCaseId());
		oOutDocChildElem.setAttribute("PalletId", vasStationHelper.getPalletId());
		// Container check: proceeds when neither pallet nor case is required, or when either one
		// has been scanned. For example, a required case with nothing scanned shows the
		// mandatory-container message, returns focus to the scan field and returns null.
		if(!(vasStationHelper.getIsPalletIdRequired() || vasStationHelper.getIsCaseIdRequired()) || (vasStationHelper.getPalletIdAvailable() || vasStationHelper.getCaseIdAvailable())) {
			// Serial, tag and component capture happens only for the inventory update activity or
			// an activity sequenced after it; earlier activities confirm only quantity and times.
			if(YFCObject.equals(vasStationContext.getEligibleActivity(), vasStationHelper.getInventoryUpdateActivity()) || isPostInvUpdActivity(vasStationContext.getEligibleActivity(), vasStationHelper.getInventoryUpdateActivity())) {
				boolean isSerialized = false;
				String isTagControlled = "";
				boolean isTimeSensitive = false;
				YFCElement outElemItemStatus = null;
				String strKey = "";
				// Parent item details come from oItemsMap under the helper's item id and unit;
				// without them the serialized, tag and time-sensitive flags stay off.
				if(!YFCObject.isVoid(vasStationHelper.getItemId()) && !YFCObject.isVoid(vasStationHelper.getUnitOfMeasure())) {
					strKey = vasStationHelper.getItemId() + ":" + vasStationHelper.getUnitOfMeasure();
					if(oItemsMap.get(strKey) != null)
						outElemItemStatus = (YFCElement)oItemsMap.get(strKey);
				}
				if(outElemItemStatus != null) {
					// For the parent item isSerialTracked is called with true, so it answers from
					// SerialCapturedInReceiving.
					isSerialized = isSerialTracked(outElemItemStatus, true);
					isTagControlled = isTagControlledItem(outElemItemStatus);
					isTimeSensitive = isTimeSensitiveItem(outElemItemStatus);
				}
				boolean areComponentsSerialTracked = false;
				areComponentsSerialTracked = checkItemSerialTracked();
				// A non-serialized parent whose components are serial tracked must be built one at
				// a time: quantity 2 is rejected here, quantity 1 passes. The check reads the text
				// field, not the model.
				if( ! isSerialized && areComponentsSerialTracked && Double.parseDouble(txtQty.getText())!= 1) {
					showErrorMessage(getString("Serialized_Item_Build_Qty_Component_Check"));
					setFocus(txtQty);
					callAPI = false;
					return null;
				}
				// Popups are needed when the parent is tag controlled (Y or S), serialized or time
				// sensitive; otherwise components are gathered without parent popups.
				if(YFCObject.equals(sTAG_CTRL, isTagControlled)|| YFCObject.equals(sSOME_TIME_TAG_CTRL, isTagControlled)  || isSerialized || isTimeSensitive) {
					// Serialized parent with serial-tracked components and quantity above 1: one
					// serial popup per kit. RemainingKits holds the total and ScannedKits the kit
					// index, both passed into the popup input, and all kits write into one shared
					// WorkOrderComponents element so their components accumulate.
					if(isSerialized && areComponentsSerialTracked && Integer.parseInt(txtQty.getText())>1) {
						// one serial popup per kit being built
						outElemItemStatus.setAttribute("RemainingKits",txtQty.getText());
						for(int i=0; i<Integer.parseInt(txtQty.getText()); i++) {
							// A failed kit stops the loop and resets the screen, clearing it when
							// init had no work order number and reloading the order otherwise. The
							// test sits at the top of the loop, so a failure in the last kit is
							// caught by the callAPI test after this branch.
							if(!callAPI) {
								if(canReset) {
									doReSet();
								}
								else {
									resetOutDoc();
								}
								break;
							}
							outElemItemStatus.setAttribute("ScannedKits",i);
							getSerialDetails(oWorkOrder, oOutDocChildElem, outElemItemStatus, isSerialized, isTagControlled, isTimeSensitive);
							YFCElement  oOutDocChildComponentsElem = oOutDocChildElem.getChildElement("WorkOrderComponents", true);
							getComponentDetails(oWorkOrder, oOutDocChildComponentsElem, parentSerialKey, oOutDocChildElem);
						}
					}
					else {
						// Single build: one serial popup for the whole quantity, then the
						// components in a newly created element.
						getSerialDetails(oWorkOrder, oOutDocChildElem, outElemItemStatus, isSerialized, isTagControlled, isTimeSensitive);
						YFCElement  oOutDocChildComponentsElem = oOutDocChildElem.createChild("WorkOrderComponents");
						getComponentDetails(oWorkOrder, oOutDocChildComponentsElem, parentSerialKey, oOutDocChildElem);
					}
					if( !callAPI ) {
						return null;
					}
				}
				else {
					YFCElement  oOutDocChildComponentsElem = oOutDocChildElem.createChild("WorkOrderComponents");
					getComponentDetails(oWorkOrder, oOutDocChildComponentsElem, parentSerialKey, oOutDocChildElem);
				}
			}

			// The model's build quantity, as a Double string such as 2.0, is only a fallback; a
			// QuantityBeingConfirmed already on the detail element is kept.
			String buildQuantity = new Double(getModel().getChildElement("WorkOrder").getDoubleAttribute("ActivityQuantityBuild")).toString();
			
			if(YFCObject.isVoid(oOutDocChildElem.getAttribute("QuantityBeingConfirmed")))
				oOutDocChildElem.setAttribute("QuantityBeingConfirmed", buildQuantity);
			// Timestamps are taken from the text fields as typed, not from the model.
			oOutDocChildElem.setAttribute("StartDate", txtStartTimeStampDate.getText());
			oOutDocChildElem.setAttribute("StartTime", txtStartTimeStampTime.getText());
			oOutDocChildElem.setAttribute("EndDate", txtEndTimeStampDate.getText());
			oOutDocChildElem.setAttribute("EndTime", txtEndTimeStampTime.getText());
		}
		else {
			showErrorMessage(getString("Container_Details_Are_Mandatory_For_Confirming_The_Activity"));
			setFocus(txtScan);
			callAPI = false;
			return null;
		}
		return oOutDoc;
	}
	
	/**
	 * Limits apply only when QuantityRequested is above 0: the build must be above 0 and no more
	 * than ActivityQuantityRemaining. With requested 10 and remaining 4, build 0 fails, 5 fails
	 * and 4 passes; with requested 0 any build passes.
	 */
	private boolean validateBuildQuantity() {
		double quantityBuild = 0;
		double quantityRequested = 0;
		double quantityRemaining = 0;
		
		quantityBuild = getModel().getChildElement("WorkOrder").getDoubleAttribute(
				"ActivityQuantityBuild");
		quantityRequested = getModel().getChildElement("WorkOrder").getDoubleAttribute(
				"QuantityRequested");
		quantityRemaining = getModel().getChildElement("WorkOrder").getDoubleAttribute(
				"ActivityQuantityRemaining");
		
		if (quantityRequested > 0) {
			if (quantityBuild <= 0) {
				showErrorMessage(getString("Quantity_Build_Cannot_Be_Zero"));
				return false;
			} else {				
				if (quantityBuild > quantityRemaining) {
					showErrorMessage(getString("Quantity_Build_Cannot_Be_Greater_Than_Quantity_Remaining"));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Copies one named secondary serial attribute onto the target, skipping it when empty.
	 */
	private void setSecondarySerial(YFCElement serial,
			YFCElement oOutSerialDetail, String secondarySerialNumber) {
		String secondarySerial= oOutSerialDetail.getAttribute(secondarySerialNumber);
		if(!isVoid(secondarySerial))
			serial.setAttribute(secondarySerialNumber,secondarySerial);
		
	}
	
	/**
	 * Copies SecondarySerial1 through SecondarySerial9; empty ones are left off the target rather
	 * than written as blanks.
	 */
	private void getSecondarySerialNumbers(YFCElement serial,
			YFCElement oOutSerialDetail) {
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial1")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial1");
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial2")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial2");
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial3")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial3");
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial4")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial4");
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial5")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial5");
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial6")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial6");
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial7")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial7");
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial8")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial8");
		if(!isVoid(oOutSerialDetail.getAttribute("SecondarySerial9")))
			setSecondarySerial(serial, oOutSerialDetail, "SecondarySerial9");
	}

	String parentSerialKey = "";
	
	/**
	 * For a serialized item, opens the serial popup and copies its result into the detail element
	 * in one of three shapes; then, for the inventory update activity only, opens the tag and
	 * expiration popups. An incomplete serial set shows an error, clears callAPI and returns
	 * before the tag step.
	 */
	private void getSerialDetails(YFCElement oInDocChildElem, YFCElement oOutDocChildElem, YFCElement outDocItemStatus, boolean isSerialized, String isTagControlled, boolean isTimeSensitive) {
		YFCElement serial = null;
		if(isSerialized) {
			boolean areComponentsSerialTracked = false;
			areComponentsSerialTracked = checkItemSerialTracked();
			String quantityBuilt = txtQty.getText();
			boolean bHideRangeEntryButton = false;
			// With serial-tracked components each popup captures one serial, so the count is
			// forced to 1, and for multi-kit builds the range entry button is hidden. For example
			// quantity 3 with tracked components gives three popups of one serial each, driven by
			// the caller's kit loop.
			if(areComponentsSerialTracked && Integer.parseInt(quantityBuilt)>1) {
				bHideRangeEntryButton = true;
			}
			if(areComponentsSerialTracked) {
				quantityBuilt = "1";
			}
				YFCElement oOutElemSerial = callSerialPopup(outDocItemStatus, oInDocChildElem.getAttribute("ItemID"), oWorkOrder.getAttribute("Uom"), oWorkOrder.getAttribute("EnterpriseCode"), isSerialized, quantityBuilt, oWorkOrder.getAttribute("SerialNo"), false, bHideRangeEntryButton);
			if(oOutElemSerial != null) {
				if(!validateSerialNumbers(outDocItemStatus, oOutElemSerial, quantityBuilt)) {
					showErrorMessage(YCPScreenUtils.getFormatedString(getString("Required_Serial_For_The_Item_arg0_Not_Provided"), oInDocChildElem.getAttribute("ItemID")));
					this.callAPI = false;
					return;
				}
				// Range result: each range gets the item id and unit of measure, and the whole
				// popup element is imported under the detail.
				if(oOutElemSerial.getElementsByTagName("SerialRangeList").getLength()>0) {
					if(!YFCObject.isVoid(oOutElemSerial.getChildElement("SerialRangeList")) && !YFCObject.isVoid(oOutElemSerial.getChildElement("SerialRangeList").getChildNodes())) {
						YFCElement eSerialRangeList = oOutElemSerial.getChildElement("SerialRangeList");
						for (Iterator iter = eSerialRangeList.getChildren(); iter
								.hasNext();) {
							YFCElement serialRange = (YFCElement) iter.next();
							serialRange
							.setAttribute("ItemID", oInDocChildElem.getAttribute("ItemID"));
							serialRange
							.setAttribute("UnitOfMeasure", oInDocChildElem.getAttribute("Uom"));
						}
					}
					oOutDocChildElem.importNode(oOutElemSerial);
				}
				else if(oOutElemSerial.getElementsByTagName("SerialDetail").getLength()>0){
					if(!YFCObject.isVoid(oOutElemSerial.getChildNodes())) {
						for (Iterator iter = oOutElemSerial.getChildren(); iter.hasNext();) {
							YFCElement serialDetail = (YFCElement) iter.next();
							if(YFCObject.equals(serialDetail.getNodeName(), "SerialDetail") && serialDetail!=null){
								YFCElement oOutDocSerialList = oOutDocChildElem.getChildElement("SerialList", true);
								serial = oOutDocSerialList.createChild("SerialDetail");
								serial.setAttribute("SerialNo",serialDetail.getAttribute("SerialNo"));
								parentSerialNo = serialDetail.getAttribute("SerialNo");
								serial.setAttribute("QuantityBeingConfirmed","1");
								serial.setAttribute("Quantity", "1");
								getSecondarySerialNumbers(serial,serialDetail);
								if(!YFCObject.isVoid(serialDetail.getChildElement("TagDetail"))) {
									YFCElement tag = oOutDocChildElem.createChild("WorkOrderTag");
									tag.setAttributes(serialDetail.getChildElement("TagDetail").getAttributes());
								}
							}
						}
					}
				}
				else{
					// Single result: the serial number goes on the detail element itself, and only
					// the secondary serials go on a new SerialDetail child; parentSerialNo is not
					// updated here.
					YFCElement oOutSerialDetail = oOutElemSerial.getChildElement("SerialDetail");
					if(oOutSerialDetail!=null) {
						oOutDocChildElem.setAttribute("SerialNo",oOutSerialDetail.getAttribute("SerialNo"));
						serial = oOutDocChildElem.createChild("SerialDetail");
						getSecondarySerialNumbers(serial,oOutSerialDetail);
						if(!YFCObject.isVoid(oOutSerialDetail.getChildElement("TagDetail"))) {
						    YFCElement tag = oOutDocChildElem.createChild("WorkOrderTag");
							tag.setAttributes(oOutSerialDetail.getChildElement("TagDetail").getAttributes());
						}
					}
				}
			}
		}
		// Tag and expiration capture only for the inventory update activity; a WorkOrderTag
		// already written from the serial popup makes the tag popup unnecessary.
		if(YFCObject.equals(vasStationContext.getEligibleActivity(), vasStationHelper.getInventoryUpdateActivity())) {
	      if( ( YFCObject.equals(sTAG_CTRL, isTagControlled) || YFCObject.equals(sSOME_TIME_TAG_CTRL, isTagControlled) ) && YFCObject.isVoid(oOutDocChildElem.getChildElement("WorkOrderTag"))){
				YFCElement  oOutTagElem = callTagPopup(outDocItemStatus, isTagControlled);
				if(oOutTagElem != null) {
					YFCElement workOrderTag = oOutDocChildElem.createChild("WorkOrderTag");
					// Tag values go on the WorkOrderTag with any Extn child copied alongside, and
					// InventoryTagValues is then removed from the popup output.
					workOrderTag
					.setAttributes(oOutTagElem.getChildElement("InventoryTagValues").getAttributes());
					if(!YFCObject.isVoid(oOutTagElem.getChildElement("InventoryTagValues"))) {
						YFCElement eInventoryTagValues = oOutTagElem.getChildElement("InventoryTagValues");
						if(!YFCObject.isVoid(eInventoryTagValues.getChildElement("Extn"))) {
							YFCElement extnElm = workOrderTag.createChild("Extn");
							extnElm.setAttributes(eInventoryTagValues.getChildElement("Extn").getAttributes());
						}
					}
					oOutTagElem.removeChild(oOutTagElem.getChildElement("InventoryTagValues"));
				}
			}
	      // callExpDatePopup returns the shared oTagValues, so when the form gives no output the
	      // ShipByDate comes from the last captured values, if any.
	      if(isTimeSensitive) {
				YFCElement itemShipByDateElem = callExpDatePopup(outDocItemStatus);
				if(itemShipByDateElem != null)
					oOutDocChildElem.setAttribute("ShipByDate", itemShipByDateElem.getAttribute("ShipByDate"));
			}
		}
	}

	/**
	 * Walks the popup children one per unit of quantity: each needs a SerialNo and every secondary
	 * serial up to NumSecondarySerials from PrimaryInformation. A SerialRangeList child ends the
	 * check as valid, and fewer children than units fails. For quantity 2 with one secondary, two
	 * SerialDetail children each holding SerialNo and SecondarySerial1 pass, while a single child
	 * fails.
	 */
	private boolean validateSerialNumbers(YFCElement outDocItemStatus, YFCElement oOutElemSerial, String quantity) {
		YFCElement primaryInformation = outDocItemStatus.getChildElement("PrimaryInformation");
		int numSecondarySerials = primaryInformation.getIntAttribute("NumSecondarySerials");
		Iterator i = oOutElemSerial.getChildren();
		if (i != null) {
			for(double index = 1; index<=Double.parseDouble(quantity); index++) {
				if (!i.hasNext()) {
					return false;
				} 
				YFCElement oOutCurrentSerialDetail = (YFCElement) i.next();
				if (isVoid(oOutCurrentSerialDetail.getAttribute("SerialNo")) && !YFCObject.equals(oOutCurrentSerialDetail.getNodeName(), "SerialRangeList")) {
					return false;
				}
				if(YFCObject.equals(oOutCurrentSerialDetail.getNodeName(), "SerialRangeList")) {
					return true;
				}
				for(int j=1; j<=numSecondarySerials; j++) {
					String currentSecondarySerial = "SecondarySerial" + j;
					if (isVoid(oOutCurrentSerialDetail.getAttribute(currentSecondarySerial))) {
						return false;
					}
				}
			}

			return true;
		}
		return false;
	}

	/**
	 * Opens form YVSE001EX02 with the item marked FromVAS and any previous tag values, then stores
	 * the form's InventoryTagValues in oTagValues. The method returns oTagValues, which is where
	 * the caller reads ShipByDate.
	 */
	private YFCElement callExpDatePopup(YFCElement oItemElem) {

		YFCElement oTagEntryOutElem = null;
		YFCXUIPanel pnlExpirationDateEntry = getForm("YVSE001EX02");
		if (oTagValues != null) {
			setTagValues(oItemElem);
		}
		oItemElem.setAttribute("FromVAS", "Y");
		pnlExpirationDateEntry.init(oItemElem);

		showDialog(pnlExpirationDateEntry, 350, 200, 4, 450);
		if (pnlExpirationDateEntry.getFormOutput() != null) {
			oTagEntryOutElem = (YFCElement) pnlExpirationDateEntry.getFormOutput();
			oTagValues = oTagEntryOutElem
					.getChildElement("InventoryTagValues");
		}

		return oTagValues;
	}

	/**
	 * True when any component that has item details is serial tracked in shipping (isSerialTracked
	 * with false). Each such component costs a getNodeItemDetails post, and the loop does not stop
	 * at the first hit.
	 */
	private boolean checkItemSerialTracked() {
		YFCElement workOrderComponents = oWorkOrder.getChildElement("WorkOrderComponents");
		boolean returnValue = false;
		if(workOrderComponents != null) {
			for (Iterator iter = workOrderComponents.getChildren(); iter.hasNext();) {
				YFCElement workOrderComponent = (YFCElement) iter.next();
				String componentItemId = workOrderComponent.getAttribute("ItemID");
				String uom = workOrderComponent.getAttribute("Uom");
				if(!YFCObject.isVoid(componentItemId) && !YFCObject.isVoid(uom)) {
					String itemKey = componentItemId + ":" + uom;
					if(oItemsMap.get(itemKey) != null) {
						YFCElement outElemComponentStatus = (YFCElement)oItemsMap.get(itemKey);
						if(outElemComponentStatus != null)
						{
							if(isSerialTracked(outElemComponentStatus, false))
								returnValue = true;
						}
					}
				}
			}
		}
		return returnValue;
	}
	/**
	 * For each component with ItemID, Uom and an entry in oItemsMap: serialized components go
	 * through the serial popup, others through tag and expiration capture only, and for the COMPL
	 * group components take over the parent's serial, ship-by date and tag instead. Components
	 * without details are skipped. After a failure clears callAPI the loop stops once the current
	 * component is done.
	 */
	private void getComponentDetails(YFCElement oWorkOrder, YFCElement oOutDocChildComponentsElem, String parentSerialKey, YFCElement oOutDocChildElem) {
		YFCElement workOrderComponents = oWorkOrder.getChildElement("WorkOrderComponents");
		
		if(workOrderComponents != null) {
		
			for (Iterator iter = workOrderComponents.getChildren(); iter
					.hasNext();) {
				YFCElement workOrderComponent = (YFCElement) iter.next();
				String componentItemId = workOrderComponent.getAttribute("ItemID");
				String uom = workOrderComponent.getAttribute("Uom");
				boolean isComponentSerialized = false;
				String isComponentTagControlled = sNOT_TAG_CTRL;
				boolean isComponentTimeSensitive = false;
				if(!YFCObject.isVoid(componentItemId) && !YFCObject.isVoid(uom)) {
					String itemKey = componentItemId + ":" + uom;
					if(oItemsMap.get(itemKey) != null) {
						YFCElement outElemItemStatus = (YFCElement)oItemsMap.get(itemKey);
						if(outElemItemStatus != null) {
							isComponentSerialized = isSerialTracked(outElemItemStatus, false);
							isComponentTagControlled = isTagControlledItem(outElemItemStatus);
							isComponentTimeSensitive = isTimeSensitiveItem(outElemItemStatus);
						}
						// for the COMPL group the components take over the parent's details
						String serviceItemGroupCode = oWorkOrder.getAttribute("ServiceItemGroupCode");
						if(!serviceItemGroupCode.equalsIgnoreCase("COMPL")) {
							if(isComponentSerialized) {
								getSerializedComponentDetails(workOrderComponent, oOutDocChildComponentsElem, outElemItemStatus, isComponentSerialized, isComponentTagControlled, isComponentTimeSensitive);
							}
							else {
								getNonSerializedComponentDetails(workOrderComponent,oOutDocChildComponentsElem, outElemItemStatus, false, isComponentTagControlled, isComponentTimeSensitive);
							}
						}
						else {
							replicateParentAttributesToChild(workOrderComponent, oOutDocChildComponentsElem, oOutDocChildElem);
						}
					}
				}
				if(!callAPI)
					return;
			}
		}
	}
	
	/**
	 * Copies ShipByDate, SerialNo, the first SerialDetail and the WorkOrderTag of the parent
	 * detail onto a new component entry, the tag becoming WorkOrderComponentTag. It only sees what
	 * the parent step already wrote, so it must run after getSerialDetails.
	 */
	private void replicateParentAttributesToChild(
			YFCElement workOrderComponent,
			YFCElement oOutDocChildComponentsElem, YFCElement oOutDocChildElem) {
		YFCElement oOutDocComponentElem = getComponentHeader(oOutDocChildComponentsElem, workOrderComponent);
		oOutDocComponentElem.setAttribute("ShipByDate", oOutDocChildElem.getAttribute("ShipByDate"));
		oOutDocComponentElem.setAttribute("SerialNo", oOutDocChildElem.getAttribute("SerialNo"));
		YFCElement parentSerialDetails = oOutDocChildElem.getChildElement("SerialDetail");
		if (parentSerialDetails != null) {
			YFCElement workOrderComponentSerialDetails = oOutDocComponentElem
					.createChild("SerialDetail");
			workOrderComponentSerialDetails.setAttributes(parentSerialDetails.getAttributes());
		}
		YFCElement parentTagDetails = oOutDocChildElem.getChildElement("WorkOrderTag");
		if (parentTagDetails != null) {
			YFCElement workOrderComponentTagDetails = oOutDocComponentElem
					.createChild("WorkOrderComponentTag");
			workOrderComponentTagDetails.setAttributes(parentTagDetails.getAttributes());
		}
	}

	/**
	 * Opens one serial popup for the component's ComponentQuantity, validates the result, then
	 * writes one WorkOrderComponent entry per serial.
	 */
	private void getSerializedComponentDetails(YFCElement workOrderComponent, YFCElement oOutDocChildComponentsElem, YFCElement outDocComponentStatus, boolean isComponentSerialized, String isComponentTagControlled, boolean isComponentTimeSensitive) {
		YFCElement oOutElemSerial = null;
		
		if (oOutElemSerial == null) { 
			oOutElemSerial = callSerialPopup(outDocComponentStatus, workOrderComponent.getAttribute("ItemID"), workOrderComponent.getAttribute("Uom"), oWorkOrder.getAttribute("EnterpriseCode"), isComponentSerialized, workOrderComponent.getAttribute("ComponentQuantity"), "", true, false);
		}
		if (oOutElemSerial != null) { 
			if(!validateSerialNumbers(outDocComponentStatus, oOutElemSerial, workOrderComponent.getAttribute("ComponentQuantity"))) {
				showErrorMessage(YCPScreenUtils.getFormatedString(getString("Required_Serial_For_The_Item_arg0_Not_Provided"), workOrderComponent.getAttribute("ItemID")));
				this.callAPI = false;
				return;
			}
			Iterator i = oOutElemSerial.getChildren(); 
			YFCDocument oOutDocComponentTagDoc = YFCDocument.createDocument("ComponentTag");
			YFCElement oOutDocComponentTagElem = oOutDocComponentTagDoc.getDocumentElement();
			String shipByDate = "";
			if (i != null) {
				// Loops ComponentQuantity times over the popup children; a child with a blank
				// serial that is not a range is skipped but still uses up a slot, and a short
				// child list simply adds fewer entries.
				for(double index = 1; index<=Double.parseDouble(workOrderComponent.getAttribute("ComponentQuantity")); index++) {
					if (i.hasNext()) {
						YFCElement oOutCurrentSerialDetail = (YFCElement) i.next();
						if (isVoid(oOutCurrentSerialDetail.getAttribute("SerialNo")) && !YFCObject.equals(oOutCurrentSerialDetail.getNodeName(), "SerialRangeList")) {
							continue;
						}
						YFCElement oOutDocComponentElem = getComponentHeader(oOutDocChildComponentsElem, workOrderComponent);
						oOutDocComponentElem.setAttribute("SerialNo", oOutCurrentSerialDetail.getAttribute("SerialNo"));
						oOutDocComponentElem.setAttribute("ParentSerialNo", parentSerialNo);
						// RecordFound is carried only when true; getComponentTagDetails skips its
						// popups for such entries.
						if(oOutCurrentSerialDetail.getBooleanAttribute("RecordFound")) {
						 oOutDocComponentElem.setAttribute("RecordFound",oOutCurrentSerialDetail.getBooleanAttribute("RecordFound"));
						}
						YFCElement serialDetail = oOutDocComponentElem.createChild("SerialDetail");
						getSecondarySerialNumbers(serialDetail, oOutCurrentSerialDetail);
						// A range child is imported whole under the entry's SerialDetail.
						if(YFCObject.equals(oOutCurrentSerialDetail.getNodeName(), "SerialRangeList"))
							serialDetail.importNode(oOutCurrentSerialDetail);
						else {
							// Tag source, in order: a tag returned with the serial; for the first
							// serial, the tag and expiration popups, whose result is remembered;
							// for later serials, a copy of that remembered tag and ship-by date.
							// So quantity 3 without returned tags opens popups for serial 1 and
							// copies them for serials 2 and 3.
							YFCElement tagElemFromTranslator = oOutCurrentSerialDetail.getChildElement("TagDetail");
							if (tagElemFromTranslator != null) {
								YFCElement tagDetail = oOutDocComponentElem.createChild("WorkOrderComponentTag");
								tagDetail.setAttributes(tagElemFromTranslator.getAttributes());
								if (!YFCObject.isVoid(tagElemFromTranslator.getChildElement("Extn")))
									tagDetail.importNode(tagElemFromTranslator.getChildElement("Extn"));
							}
							else if(index == 1d) {
								getComponentTagDetails(workOrderComponent,
										oOutDocComponentElem, outDocComponentStatus, isComponentSerialized,
										isComponentTagControlled, isComponentTimeSensitive);
								if(oOutDocComponentElem.getChildElement("WorkOrderComponentTag")!=null) {
									oOutDocComponentTagElem.setAttributes(oOutDocComponentElem.getChildElement("WorkOrderComponentTag").getAttributes());
									shipByDate = oOutDocComponentElem.getAttribute("ShipByDate");
								}
							}
							else {
								YFCElement workOrderTag = oOutDocComponentElem
								.createChild("WorkOrderComponentTag");
								if(oOutDocComponentElem!=null) {
									workOrderTag.setAttributes(oOutDocComponentTagElem.getAttributes());
									oOutDocComponentElem.setAttribute("ShipByDate", shipByDate);
								}
							}
						}
					}
				}
				
			}
		}
	
	}

	/**
	 * For the inventory update activity only, and only when the entry has no RecordFound: opens
	 * the tag popup for Y or S components and the expiration popup for time-sensitive ones,
	 * writing a WorkOrderComponentTag and ShipByDate onto the entry.
	 */
	private void getComponentTagDetails(YFCElement oInDocChildElem, YFCElement oOutDocComponentElem, YFCElement outDocItemStatus, boolean isSerialized, String isTagControlled, boolean isTimeSensitive) {
		if(YFCObject.equals(vasStationContext.getEligibleActivity(), vasStationHelper.getInventoryUpdateActivity())) {
			if((YFCObject.equals(sTAG_CTRL, isTagControlled) || YFCObject.equals(sSOME_TIME_TAG_CTRL, isTagControlled)) && !oOutDocComponentElem.getBooleanAttribute("RecordFound")){
				YFCElement  oOutTagElem = callTagPopup(outDocItemStatus, isTagControlled);
				if(oOutTagElem != null) {
					YFCElement workOrderTag = oOutDocComponentElem.createChild("WorkOrderComponentTag");
					workOrderTag
					.setAttributes(oOutTagElem.getChildElement(
							"InventoryTagValues").getAttributes());
					oOutTagElem.removeChild(oOutTagElem.getChildElement("InventoryTagValues"));
				}
			}
			if(isTimeSensitive && !oOutDocComponentElem.getBooleanAttribute("RecordFound")) {
				// Needs callExpDatePopup to return a non-null element, either from this form or
				// from earlier captured values.
				YFCElement itemShipByDateElem = callExpDatePopup(outDocItemStatus);
				oOutDocComponentElem.setAttribute("ShipByDate", itemShipByDateElem.getAttribute("ShipByDate"));
			}
		}
	}

	/**
	 * One entry per component line regardless of its quantity, with tag and expiration data only.
	 */
	private void getNonSerializedComponentDetails(YFCElement workOrderComponent,YFCElement oOutDocChildComponentsElem, YFCElement outDocComponentStatus, boolean isComponentSerialized, String isComponentTagControlled, boolean isComponentTimeSensitive) {
		YFCElement oOutDocComponentElem = getComponentHeader(oOutDocChildComponentsElem, workOrderComponent);
		getComponentTagDetails(workOrderComponent, oOutDocComponentElem, outDocComponentStatus, isComponentSerialized, isComponentTagControlled, isComponentTimeSensitive);
	}
	
	/**
	 * Appends a new WorkOrderComponent with the source component's identifying attributes and,
	 * when set, the current parentSerialNo; each call adds a fresh entry.
	 */
	private YFCElement getComponentHeader(
			YFCElement oOutDocChildComponentsElem,
			YFCElement workOrderComponent) {
		YFCElement oOutDocComponentElem = oOutDocChildComponentsElem.createChild("WorkOrderComponent");
		oOutDocComponentElem.setAttribute("ItemID", workOrderComponent.getAttribute("ItemID"));
		oOutDocComponentElem.setAttribute("ProductClass", workOrderComponent.getAttribute("ProductClass"));
		oOutDocComponentElem.setAttribute("Uom", workOrderComponent.getAttribute("Uom"));
		oOutDocComponentElem.setAttribute("WorkOrderComponentKey", workOrderComponent.getAttribute("WorkOrderComponentKey"));
		if(!YFCObject.isVoid(parentSerialNo))
			oOutDocComponentElem.setAttribute("ParentSerialNo", parentSerialNo);
		return oOutDocComponentElem;
	}
	
	/**
	 * Returns TagControlFlag from InventoryParameters, or an empty string when the item or its
	 * parameters are missing, which matches none of the Y, S or N codes.
	 */
	private String isTagControlledItem(YFCElement oItemElem) {
		String returnString = "";
		if(!YFCObject.isVoid(oItemElem)) {
			YFCElement oItemInventoryParam = oItemElem.getChildElement("InventoryParameters");
			if(!YFCObject.isVoid(oItemInventoryParam)) {
				returnString = oItemInventoryParam.getAttribute("TagControlFlag");
			}
		}
		return returnString;
	}

	/**
	 * TimeSensitive from InventoryParameters; false when the item or its parameters are missing.
	 */
	private boolean isTimeSensitiveItem(YFCElement oItemElem) {
		if(!YFCObject.isVoid(oItemElem)) {
			YFCElement oItemInventoryParam = oItemElem.getChildElement("InventoryParameters");
			if(!YFCObject.isVoid(oItemInventoryParam)) {
				return oItemInventoryParam.getBooleanAttribute("TimeSensitive");
			}
			else
				return false;
		}
		else
			return false;
	}
	
	/**
	 * Sets FromPack, the order's service item group code and the node on the item element itself,
	 * posts an imported copy as getNodeItemDetails, and reads PrimaryInformation from the reply:
	 * SerialCapturedInReceiving for the parent kit item, SerialCapturedInShipping for components.
	 * Since the element usually comes from oItemsMap, the added attributes stay on it for later
	 * popups.
	 */
	private boolean isSerialTracked (YFCElement oItemElem, boolean bIsKitItem) {
		oItemElem.setAttribute("FromPack", "Y");
		String serviceItemGroupCode = oWorkOrder.getAttribute("ServiceItemGroupCode");
		oItemElem.setAttribute("ServiceItemGroupCode", serviceItemGroupCode);
		oItemElem.setAttribute("Node", vasStationHelper.getNodeKey());
		YFCDocument inDoc = YFCDocument.createDocument();
		YFCNode oNode = inDoc.importNode(oItemElem,true);
		inDoc.appendChild(oNode);
		YFCDocument getNodeItemOutDoc = invokeAPI("getNodeItemDetails", inDoc);
		YFCElement eItemOutput = getNodeItemOutDoc.getDocumentElement();
		boolean bIsSerialCapturedInShipping = eItemOutput.getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInShipping");
		boolean bIsSerialCapturedInReceiving = eItemOutput.getChildElement("PrimaryInformation").getBooleanAttribute("SerialCapturedInReceiving");
		if(bIsKitItem)
			return bIsSerialCapturedInReceiving;
		else
			return bIsSerialCapturedInShipping;		
	}
	
	/**
	 * Finds the eligible activity in the reply, ignoring case, and recomputes remaining as
	 * requested minus completed, so requested 10 with 7 completed shows 3. The build quantity goes
	 * back to 0, and the cached activity is updated so a later reselection shows the new completed
	 * amount.
	 */
	private void updateModel(YFCDocument returnDoc) {	
		YFCElement returnElem = returnDoc.getDocumentElement();
		YFCElement returnWorkOrderActivities = returnElem
				.getChildElement("WorkOrderActivities");
		for (Iterator i = returnWorkOrderActivities.getChildren(); i.hasNext();) {
			YFCElement returnWorkOrderActivity = (YFCElement) i.next();
			if (YFCCommon.equalsIgnoreCase(vasStationContext.getEligibleActivity(),
					returnWorkOrderActivity.getAttribute("ActivityCode"))) {
				double activityQuantityCompleted = returnWorkOrderActivity
						.getDoubleAttribute("QuantityComplete");
				double quantityRequested = oWorkOrder
						.getDoubleAttribute("QuantityRequested");
				double qtyRemaining = quantityRequested - activityQuantityCompleted;
				getModel().getChildElement("WorkOrder").setAttribute(
						"ActivityQuantityCompleted", activityQuantityCompleted);
				getModel().getChildElement("WorkOrder").setAttribute(
						"ActivityQuantityRemaining", qtyRemaining);
				getModel().getChildElement("WorkOrder").setAttribute(
						"ActivityQuantityBuild", "0");
				updateWorkOrderQtyCompleted(activityQuantityCompleted);
			}
		}
	}
	
    /**
     * Writes the completed amount onto the matching activity of oWorkOrder, the element
     * setActivityRelatedInfo reads.
     */
    private void updateWorkOrderQtyCompleted(double activityQuantityCompleted) {
		YFCElement oWorkOrderActivities = oWorkOrder
				.getChildElement("WorkOrderActivities");
		for (Iterator iter = oWorkOrderActivities.getChildren(); iter
				.hasNext();) {
			YFCElement oWorkOrderActivity = (YFCElement) iter.next();
			if (YFCCommon.equalsIgnoreCase(vasStationContext.getEligibleActivity(),
					oWorkOrderActivity.getAttribute("ActivityCode"))) {
                oWorkOrderActivity.setDoubleAttribute("QuantityComplete", activityQuantityCompleted);
			}
		}
	}
	/**
	 * Resets the quantity field to 0, defaults empty completed and remaining quantities to 0,
	 * fetches the server time and writes it into both start and end fields and the model. The
	 * first lookup creates WorkOrder when missing, so the later plain lookups find it.
	 */
	private void reInitializeDateTimeQty() {
		String value = "0";
		txtQty.setText(value);
		if(isVoid(getModel().getChildElement("WorkOrder", true).getAttribute("ActivityQuantityCompleted")))
			getModel().getChildElement("WorkOrder").setAttribute("ActivityQuantityCompleted", 0L);
		if(isVoid(getModel().getChildElement("WorkOrder").getAttribute("ActivityQuantityRemaining")))
			getModel().getChildElement("WorkOrder").setAttribute("ActivityQuantityRemaining", 0L);
		getCurrentDateAndTime();
		txtStartTimeStampDate.setText(todaysDate);
		txtStartTimeStampTime.setText(currentTime);
		txtEndTimeStampDate.setText(todaysDate);
		txtEndTimeStampTime.setText(currentTime);
		getModel().getChildElement("WorkOrder").setAttribute(
				"StartTimeStampDate", todaysDate);
		getModel().getChildElement("WorkOrder").setAttribute(
				"StartTimeStampTime", currentTime);
		getModel().getChildElement("WorkOrder").setAttribute(
				"EndTimeStampDate", todaysDate);
		getModel().getChildElement("WorkOrder").setAttribute(
				"EndTimeStampTime", currentTime);
		getModel().getChildElement("WorkOrder").setAttribute(
				"ActivityQuantityBuild", "0");
	}

	/**
	 * Clears the scanned container details and reloads the current work order.
	 */
	private void resetOutDoc() {
		if (!YFCCommon.isVoid(getModel())) {
			getModel().setAttribute("CaseId", "");
			getModel().setAttribute("PalletId", "");
			getModel().setAttribute("SerialNo", "");
		}
		// firstTime and an empty eligible activity make getWorkOrderDetailsAndPopulate choose the
		// activity afresh.
		vasStationContext.setFirstTime(true);
		vasStationContext.setEligibleActivity("");
		// Expects the combo to hold at least one location, since it is reset to the first entry.
		cmbLocation.setSelectedIndex(0);
		getWorkOrderDetailsAndPopulate();
		reInitializeDateTimeQty();
		setFocus(txtScan);
	}

	/**
	 * This method does the following : Set the initial focus at the bar code
	 * scanner field
	 */
	private void initialFocus() {
		setFocus(txtScan);
	}

	/**
	 * This method sets location value from xml.
	 */
	private void setLocationValue() {
		// Copies each Equipment's first EquipmentDetail LocationId onto the Equipment itself so
		// the combo can show and return it. The combo is bound only when at least one Equipment
		// exists: its name is the selected-value path, listName the option list, and both code and
		// description use LocationId.
		if (getModel() != null) {
			YFCElement oEquipmentsElement = getModel().getChildElement(
					"Equipments");
			if (!YFCObject.isVoid(oEquipmentsElement)) {
				for (Iterator iter = oEquipmentsElement.getChildren(); iter
						.hasNext();) {
					YFCElement oEquipmentElement = (YFCElement) iter.next();
					if (oEquipmentElement != null) {

						YFCElement oEquipmentDetails = oEquipmentElement
								.getChildElement("EquipmentDetails");
						if (oEquipmentDetails != null) {
							YFCElement oEquipmentDetail = oEquipmentDetails
									.getChildElement("EquipmentDetail");
							if (oEquipmentDetail != null) {

								oEquipmentElement.setAttribute("LocationId",
										oEquipmentDetail
												.getAttribute("LocationId"));
							}
						}
					}
				}
				if(!YFCObject.isVoid(oEquipmentsElement.getChildElement("Equipment"))) {
					removeElementFormModel("Equipments");
					getModel().importNode(oEquipmentsElement);
					cmbLocation
						.setName("xml://VAS/Container/@LocationId");
					cmbLocation.putClientProperty(
							"YFCXMLBinding.isMandatory", "false");
					cmbLocation.putClientProperty("YFCXMLBinding.codeAttribute",
							"LocationId");
					cmbLocation.putClientProperty(
							"YFCXMLBinding.descriptionAttribute", "LocationId");
					cmbLocation.putClientProperty("YFCXMLBinding.listName",
						"xml://VAS/Equipments/@Equipment");
				setModel(getModel());
				}
			}
		}

	}

	/**
	 * Posts the given input document to the VAS station action named by sAction
	 * and returns its output document.
	 */
	private YFCDocument invokeAPI(String sAction, YFCDocument inDoc) {

		String sPath = "vas/vasstation/detail/" + sAction;
		sPath.trim();
		return post(getBaseUrl() + getActionUrl(), sPath, inDoc);
	}
	
	/**
	 * This method collects the work order info present in the input xml.
	 */
	private void collectWorkOrderInfo() {

		// Caches the model's WorkOrder and attaches the table binding names only once a work order
		// exists, so empty screens bind no rows.
		oWorkOrder = this.getModel().getChildElement("WorkOrder");
		if (oWorkOrder != null) {
			tblActivities.setName("xml://VAS/WorkOrder/WorkOrderActivities/@WorkOrderActivity");
			tbllWorkOrder.setName("xml://VAS/WorkOrder/WorkOrderComponents/@WorkOrderComponent");
			tblActivityInfo.setName("xml://VAS/SelectedActivityInstructions/@Instruction");
			setSegment(oWorkOrder);
		}

	}
	
	private void setSegment(YFCElement oWorkOrder) {
		String segment = oWorkOrder.getAttribute("Segment");
		String orderLineKey = oWorkOrder.getAttribute("OrderLineKey");		

		txtSegment.setName("xml://VAS/WorkOrder/@Segment");
		
		if (!isVoid(segment) && !isVoid(orderLineKey)) {
			if (segment.trim().equals(orderLineKey.trim())) {
				YFCElement orderLine = oWorkOrder.getChildElement("OrderLine");
				if (orderLine != null) {
					YFCElement order = orderLine.getChildElement("Order");
					if (order != null) {
						txtSegment.setName("xml://VAS/WorkOrder/OrderLine/Order/@OrderNo");	
					}
				}
			}
		}
	}
	
	/**
	 * Requires a PrimaryInformation child on the item element.
	 */
	private int noOfSecSerials(YFCElement oItemElem) {
		return oItemElem.getChildElement("PrimaryInformation").getIntAttribute("NumSecondarySerials");
	}
	
	/**
	 * 300 pixels plus 10 per secondary serial beyond the first: 0 or 1 secondary serials give 300,
	 * 4 give 330.
	 */
	private int serialPopUpHeight(YFCElement oItemElem) {
		int iHeight = 300;
		int iNoOfSecSerial = noOfSecSerials(oItemElem);
		for(int i=0; i<iNoOfSecSerial - 1 ; i++) {
			iHeight += 10;
		}
		return iHeight;
	}
	
	/**
	 * This method calls the input form YVSE001EX03 and obtains an output XML
	 * 
	 * @return oOutElemSerial
	 */
	private YFCElement callSerialPopup(YFCElement oItemElem, String ItemID, String UnitOfMeasure, String Enterprise, boolean bSerialTracked, String numberOfSerialsToScan, String serialNo, boolean bComponentsSerialTracked, boolean bHideRangeEntryButton) {
		YFCElement oSerialElem = null;
		YFCDocument oSerialList = YFCDocument.createDocument("SerialDetail");
		oSerialElem = oSerialList.getDocumentElement();
		// A non-tracked item gets an empty SerialDetail element back without a dialog.
		if (!bSerialTracked) {
			return oSerialElem;
		}
		YFCXUIPanel pnlSerialEntry = getForm("YVSE001EX03");
		oSerialElem.setAttribute("ItemID", ItemID);
		oSerialElem.setAttribute("UnitOfMeasure", UnitOfMeasure);
		oSerialElem.setAttribute("FromPack", "Y");
		oSerialElem.setIntAttribute("NumSecondarySerials", noOfSecSerials(oItemElem));
		oSerialElem.setAttribute("CallingOrganizationCode", Enterprise);
		oSerialElem.setAttribute("Node", vasStationHelper.getNodeKey());
		oSerialElem.setAttribute("LocationId", getVASStationLocation());

		oSerialElem.setAttribute("Node", vasStationHelper.getNodeKey());
		oSerialElem.setAttribute("HideRangeEntryButton", bHideRangeEntryButton);
		
		// The parent kit is recognized by its ItemID matching the item field on screen.
		if(YFCObject.equals(oItemElem.getAttribute("ItemID"), this.txtItem.getText())){
			// Parent Item
			oSerialElem.setAttribute("IsParentKitItem", "Y");
		}
		// Needs a CommonCodeList with a CommonCode in the model; its CodeValue goes to the form as
		// ServiceItemGroup.
		oSerialElem.setAttribute("ServiceItemGroup", getModel().getChildElement("CommonCodeList").getChildElement("CommonCode").getAttribute("CodeValue"));	
		oSerialElem.setAttribute("IsSerialized", "Y");
		oSerialElem.setAttribute("NumberOfSerialsToScan", numberOfSerialsToScan);
		// RemainingKits and ScannedKits are set on the item element only by the multi-kit loop;
		// otherwise they pass on whatever the element holds.
		oSerialElem.setAttribute("RemainingKits",oItemElem.getAttribute("RemainingKits"));
		oSerialElem.setAttribute("ScannedKits",oItemElem.getAttribute("ScannedKits"));
		if(!isVoid(serialNo))
			oSerialElem.setAttribute("RequestedSerialNo",serialNo);
		
		// When the form produces no output the request element is returned; having no serial
		// children, it fails validateSerialNumbers for any positive count.
		pnlSerialEntry.init(this.getCopy(oSerialList.getDocumentElement()));
		showDialog(pnlSerialEntry, 350, serialPopUpHeight(oItemElem), 4, 450);
		if (pnlSerialEntry.getFormOutput() != null) {
			oSerialElem = (YFCElement) pnlSerialEntry.getFormOutput();
		}
		return oSerialElem;
	}

	/**
	 * This method calls the input form YVSE001EX01 and obtains an output XML
	 * 
	 * @return oTagExpEntryOutElem
	 */
	private YFCElement callTagPopup(YFCElement oItemElem, String sTagControlled) {

		// Re-checks tag control with getNodeItemDetails, reading TagCapturedInInventory with the
		// passed flag as its default. Only Y or S opens form YVSE001EX01, with IsTagAttrMandatory
		// Y or N; otherwise null is returned. The form's InventoryTagValues is kept in oTagValues
		// for later popups.
		YFCElement oTagExpEntryOutElem = null;
		oItemElem.setAttribute("FromPack", "Y");
		String serviceItemGroupCode = oWorkOrder.getAttribute("ServiceItemGroupCode");
		oItemElem.setAttribute("ServiceItemGroupCode", serviceItemGroupCode);
		oItemElem.setAttribute("Node", vasStationHelper.getNodeKey());
		YFCDocument inDoc = YFCDocument.createDocument();
		YFCNode oNode = inDoc.importNode(oItemElem,true);
		inDoc.appendChild(oNode);
		YFCDocument getNodeItemOutDoc = invokeAPI("getNodeItemDetails", inDoc);
		if(!YFCObject.isVoid(getNodeItemOutDoc)) {
			YFCElement outElem = getNodeItemOutDoc.getDocumentElement();
			sTagControlled = outElem.getAttribute("TagCapturedInInventory", sTagControlled);
		}	
		if (YFCObject.equals(sTagControlled, sTAG_CTRL)|| YFCObject.equals(sTagControlled, sSOME_TIME_TAG_CTRL)) {
			YFCXUIPanel pnlTagEntry = getForm("YVSE001EX01");
			if (oTagValues != null) {
				setTagValues(oItemElem);

			}
			if(YFCObject.equals(sTagControlled, sTAG_CTRL))
				oItemElem.setAttribute("IsTagAttrMandatory", "Y");
			else
				oItemElem.setAttribute("IsTagAttrMandatory", "N");
			// Any InventoryTagValues child is removed from the item before the form is
			// initialised.
			if(oItemElem.getChildElement("InventoryTagValues")!=null) {
				oItemElem.removeChild(oItemElem.getChildElement("InventoryTagValues"));
			}
			pnlTagEntry.init(oItemElem);
			showDialog(pnlTagEntry, 350, 350, 4, 450);
			if (pnlTagEntry.getFormOutput() != null) {
				oTagExpEntryOutElem = (YFCElement) pnlTagEntry.getFormOutput();
				oTagValues = oTagExpEntryOutElem
						.getChildElement("InventoryTagValues");
			}

		} else {
			return null;
		}
		return oTagExpEntryOutElem;

	}

	/**
	 * This sets tag values.
	 */
	private void setTagValues(YFCElement oItemElem) {
		// Replaces the item's InventoryTagValues child with oTagValues, which must be non-null.
		if(oItemElem.getChildElement("InventoryTagValues")!=null) {
			oItemElem.removeChild(oItemElem.getChildElement("InventoryTagValues"));
		}
		oItemElem.importNode(oTagValues);
	}

	/**
	 * This method is called from the constructor to initialize the form.
	 */
	private void initComponents() {

		pnlWorkOrderMainIP = new JPanel();
		pnlWorkOrder = new JPanel();
		lblWorkOrderNo = new JLabel();
		lblEnterprise = new JLabel();
		lblItemServiceId = new JLabel();
		txtWorkOrderNo = new JTextField();
		txtEnterprise = new JTextField();
		txtItemServiceId = new JTextField();
		lblScan = new JLabel();
		txtScan = new JTextField();
		lblLocation = new JLabel();
		cmbLocation = new JComboBox();
		pnlTitle1 = new JPanel();
		tb1 = new JToolBar();
		btnSave = new JButton();
		btnRefresh = new JButton();
		pnlInnerPanelMain = new JPanel();
		pnlWorkOrderItemMainIP = new JPanel();
		pnlTitle5 = new JPanel();
		pnlWorkOrderItem = new JPanel();
		lblItem = new JLabel();
		lblUOM = new JLabel();
		lblPC = new JLabel();
		lblServiceItemID = new JLabel();
		lblSegmentType = new JLabel();
		lblSegment = new JLabel();
		txtItem = new JTextField();
		txtUOM = new JTextField();
		txtPC = new JTextField();
		txtServiceItemID = new JTextField();
		txtSegmentType = new JTextField();
		txtSegment = new JTextField();
		pnlWorkOrderQtyMainIP = new JPanel();
		pnlTitle6 = new JPanel();
		pnlWorkOrderQty = new JPanel();
		lblQtyCompleted = new JLabel();
		lblQtyPending = new JLabel();
		lblQty = new JLabel();
		txtQtyCompleted = new JTextField();
		txtQtyPending = new JTextField();
		txtQty = new JTextField();
		lblDate = new JLabel();
		lblTime = new JLabel();
		lblStartTimeStamp = new JLabel();
		txtStartTimeStampDate = new JTextField();
		txtStartTimeStampTime = new JTextField();
		lblEndTimeStamp = new JLabel();
		txtEndTimeStampDate = new JTextField();
		txtEndTimeStampTime = new JTextField();
		lblStartDateLookUp = new JLabel();
		lblEndDateLookUp = new JLabel();
		lblStartTimeLookUp = new JLabel();
		lblEndTimeLookUp = new JLabel();
		pnlActivitiesIP = new JPanel();
		pnlTitle4 = new JPanel();
		pnlActivities = new JPanel();
		scrlActivities = new JScrollPane();
		tblActivities = new JTable();
		pnlActivityInfoIP = new JPanel();
		pnlTitle2 = new JPanel();
		pnlActivity = new JPanel();
		pnlRecord = new JPanel();
		scrlActivityInfo = new JScrollPane();
		tblActivityInfo = new JTable();
		pnlWorkOrderInfoIP = new JPanel();
		pnlWorkOrderInfo = new JPanel();
		scrlWorkOrderInfo = new JScrollPane();
		tbllWorkOrder = new JTable();
		pnlTitle3 = new JPanel();
		pnlWorkOrderContainerMainIP = new JPanel();
		pnlWorkOrderContainer = new JPanel();
		lblPalletID = new JLabel();
		lblCaseID = new JLabel();
		lblSerialNo = new JLabel();
		txtPalletID = new JTextField();
		txtCaseID = new JTextField();
		txtSerialtxt = new JTextField();
		pnlFiller2 = new JPanel();
		pnlTitle8 = new JPanel();

		// The panel is a grid of rows: work order header at 0, the item, quantity and activities
		// strip at 1, containers and components at 2, instructions at 3.
		setLayout(new GridBagLayout());

		setPreferredSize(new java.awt.Dimension(850, 800));
		pnlWorkOrderMainIP.setLayout(new BorderLayout());

		pnlWorkOrder.setLayout(new GridBagLayout());

		lblWorkOrderNo.setHorizontalAlignment(SwingConstants.RIGHT);
		lblWorkOrderNo.setText(getString("Work_Order_#"));
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrder.add(lblWorkOrderNo, gridBagConstraints_1);

		lblEnterprise.setText(getString("Enterprise"));
		lblEnterprise.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 2;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrder.add(lblEnterprise, gridBagConstraints_1);

		lblItemServiceId.setText(getString("Service_Item_Group_Code"));
		lblItemServiceId.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 4;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrder.add(lblItemServiceId, gridBagConstraints_1);

		txtWorkOrderNo.setName("xml://VAS/WorkOrder/@WorkOrderNo");
		txtWorkOrderNo.setMinimumSize(new Dimension(0, 21));
		txtWorkOrderNo.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrder.add(txtWorkOrderNo, gridBagConstraints_1);

		txtEnterprise.setName("xml://VAS/WorkOrder/@EnterpriseCode");
		txtEnterprise.setMinimumSize(new Dimension(0, 21));
		txtEnterprise.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 3;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrder.add(txtEnterprise, gridBagConstraints_1);

		txtItemServiceId.setName("xml://VAS/CommonCodeList/CommonCode/@CodeShortDescription");
		txtItemServiceId.setMinimumSize(new Dimension(0, 21));
		txtItemServiceId.setEnabled(false);
		txtItemServiceId.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtItemServiceIdActionPerformed(evt);
			}
		});

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 5;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrder.add(txtItemServiceId, gridBagConstraints_1);

		lblScan.setText(getString("Scan"));
		lblScan.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(5, 5, 5, 5);
		pnlWorkOrder.add(lblScan, gridBagConstraints_1);

		txtScan.setPreferredSize(new Dimension(0, 21));
		// Leaving the scan field is what triggers bar-code processing through txtScanFocusLost;
		// the focus-gained and key handlers do nothing.
		txtScan
				.addFocusListener(new FocusAdapter() {
					public void focusGained(FocusEvent evt) {
						txtScanFocusGained(evt);
					}

					public void focusLost(FocusEvent evt) {
						txtScanFocusLost(evt);
					}
				});
		txtScan.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				txtScanKeyPressed(evt);
			}
		});

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(5, 0, 5, 5);
		pnlWorkOrder.add(txtScan, gridBagConstraints_1);

		lblLocation.setText(getString("Location"));
		lblLocation.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 2;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(5, 0, 5, 5);
		pnlWorkOrder.add(lblLocation, gridBagConstraints_1);

		cmbLocation.setPreferredSize(new Dimension(0, 22));
		cmbLocation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbLocationActionPerformed(evt);
			}
		});
		// Focus on the combo is sent back to the scan field until a work order is loaded.
		cmbLocation.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				cmbLocationFocusGained(evt);
			}

			public void focusLost(FocusEvent evt) {
				cmbLocationFocusLost(evt);
			}
		});
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(5, 0, 5, 5);
		pnlWorkOrder.add(cmbLocation, gridBagConstraints_1);

		pnlWorkOrderMainIP.add(pnlWorkOrder, BorderLayout.CENTER);

		pnlTitle1.setLayout(new BorderLayout());

		pnlTitle1.setPreferredSize(new Dimension(0, 0));
		pnlTitle1.setMinimumSize(new Dimension(0, 0));
		btnSave.setText(getString("Save_Mnemonic"));
		btnSave.putClientProperty("YFC-ActionButton", "true");
		// Save confirms the selected activity, or the whole order when no activity row is
		// selected.
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onSaveActionPerformed(evt);
			}
		});

		tb1.add(btnSave);

		btnRefresh.setText(getString("Reset_Mnemonic"));
		btnRefresh.putClientProperty("YFC-ActionButton", "true");
		// Reset clears the screen or reloads the order depending on canReset.
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				onResetActionPerformed(evt);
			}
		});

		tb1.add(btnRefresh);

		pnlTitle1.add(tb1, BorderLayout.EAST);

		pnlWorkOrderMainIP.add(pnlTitle1, BorderLayout.NORTH);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.gridwidth = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(5, 5, 5, 5);
		add(pnlWorkOrderMainIP, gridBagConstraints_1);

		pnlInnerPanelMain.setLayout(new GridBagLayout());

		pnlWorkOrderItemMainIP.setLayout(new BorderLayout());

		pnlTitle5.setLayout(new BorderLayout());

		pnlWorkOrderItemMainIP.add(pnlTitle5, BorderLayout.NORTH);

		pnlWorkOrderItem.setLayout(new GridBagLayout());

		lblItem.setText(getString("Item_ID"));
		lblItem.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(5, 5, 5, 5);
		pnlWorkOrderItem.add(lblItem, gridBagConstraints_1);

		lblUOM.setText(getString("Unit_Of_Measure"));
		lblUOM.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderItem.add(lblUOM, gridBagConstraints_1);

		lblPC.setText(getString("Product_Class"));
		lblPC.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderItem.add(lblPC, gridBagConstraints_1);

		lblServiceItemID.setText(getString("Service_Item_ID"));
		lblServiceItemID.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 3;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderItem.add(lblServiceItemID, gridBagConstraints_1);

		lblSegmentType.setText(getString("Segment_Type"));
		lblSegmentType.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 4;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderItem.add(lblSegmentType, gridBagConstraints_1);

		lblSegment.setText(getString("Segment"));
		lblSegment.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 5;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderItem.add(lblSegment, gridBagConstraints_1);

		txtItem.setPreferredSize(new Dimension(0, 21));
		txtItem.setName("xml://VAS/WorkOrder/@ItemID");
		txtItem.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(5, 0, 5, 5);
		pnlWorkOrderItem.add(txtItem, gridBagConstraints_1);

		txtUOM.setPreferredSize(new Dimension(0, 21));
		txtUOM.setName("xml://VAS/WorkOrder/@Uom");
		txtUOM.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderItem.add(txtUOM, gridBagConstraints_1);

		txtPC.setPreferredSize(new Dimension(0, 21));
		txtPC.setName("xml://VAS/WorkOrder/@ProductClass");
		txtPC.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderItem.add(txtPC, gridBagConstraints_1);

		txtServiceItemID.setPreferredSize(new Dimension(0, 21));
		txtServiceItemID.setName("xml://VAS/WorkOrder/@ServiceItemID");
		txtServiceItemID.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 3;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderItem.add(txtServiceItemID, gridBagConstraints_1);

		txtSegmentType.setPreferredSize(new Dimension(0, 21));
		txtSegmentType.setName("xml://VAS/WorkOrder/@SegmentType");
		txtSegmentType.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 4;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderItem.add(txtSegmentType, gridBagConstraints_1);

		txtSegment.setPreferredSize(new Dimension(0, 21));
		txtSegment.setName("xml://VAS/WorkOrder/@Segment");
		txtSegment.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 5;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderItem.add(txtSegment, gridBagConstraints_1);

		pnlWorkOrderItemMainIP.add(pnlWorkOrderItem, BorderLayout.CENTER);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 0);
		pnlInnerPanelMain.add(pnlWorkOrderItemMainIP, gridBagConstraints_1);

		pnlWorkOrderQtyMainIP.setLayout(new BorderLayout());

		pnlTitle6.setLayout(new BorderLayout());

		pnlWorkOrderQtyMainIP.add(pnlTitle6, BorderLayout.NORTH);

		pnlWorkOrderQty.setLayout(new GridBagLayout());

		pnlWorkOrderQty.setMinimumSize(new Dimension(92, 83));
		pnlWorkOrderQty.setPreferredSize(new Dimension(92, 83));
		lblQtyCompleted.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQtyCompleted.setText(getString("Qty_Completed"));
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(5, 5, 5, 5);
		pnlWorkOrderQty.add(lblQtyCompleted, gridBagConstraints_1);

		lblQtyPending.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQtyPending.setText(getString("Qty_Remaining"));
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderQty.add(lblQtyPending, gridBagConstraints_1);

		lblQty.setHorizontalAlignment(SwingConstants.RIGHT);
		lblQty.setText(getString("Qty_To_Process") );
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderQty.add(lblQty, gridBagConstraints_1);

		txtQtyCompleted.setName("xml://VAS/WorkOrder/@ActivityQuantityCompleted");
		txtQtyCompleted.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtQtyCompleted.setPreferredSize(new Dimension(0, 21));
		txtQtyCompleted.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(5, 0, 5, 5);
		pnlWorkOrderQty.add(txtQtyCompleted, gridBagConstraints_1);

		txtQtyPending.setPreferredSize(new Dimension(0, 21));
		txtQtyPending.setName("xml://VAS/WorkOrder/@ActivityQuantityRemaining");
		txtQtyPending.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtQtyPending.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(txtQtyPending, gridBagConstraints_1);

		// Bound to ActivityQuantityBuild, the value validated and confirmed;
		// createOutDocForActivity and getSerialDetails also parse its text directly as the build
		// count.
		txtQty.setName("xml://VAS/WorkOrder/@ActivityQuantityBuild");
		txtQty.putClientProperty("YFCXMLBinding.dataType", "Quantity");
		txtQty.setPreferredSize(new Dimension(0, 21));
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(txtQty, gridBagConstraints_1);

		lblDate.setText(getString("Date") );
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 4;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderQty.add(lblDate, gridBagConstraints_1);

		lblTime.setText(getString("Time") );
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 3;
		gridBagConstraints_1.gridy = 4;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderQty.add(lblTime, gridBagConstraints_1);

		lblStartTimeStamp.setText(getString("Start_Time_Stamp"));
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 5;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderQty.add(lblStartTimeStamp, gridBagConstraints_1);

		txtStartTimeStampDate.setPreferredSize(new Dimension(0, 21));
		txtStartTimeStampDate.setName("xml://VAS/WorkOrder/@StartTimeStampDate");
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 5;
		gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(txtStartTimeStampDate, gridBagConstraints_1);

		txtStartTimeStampTime.setPreferredSize(new Dimension(0, 21));
		txtStartTimeStampTime.setName("xml://VAS/WorkOrder/@StartTimeStampTime");
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 3;
		gridBagConstraints_1.gridy = 5;
		gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(txtStartTimeStampTime, gridBagConstraints_1);

		lblEndTimeStamp.setText(getString("End_Time_Stamp") );

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 6;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderQty.add(lblEndTimeStamp, gridBagConstraints_1);

		txtEndTimeStampDate.setPreferredSize(new Dimension(0, 21));
		txtEndTimeStampDate.setName("xml://VAS/WorkOrder/@EndTimeStampDate");
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 6;
		gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(txtEndTimeStampDate, gridBagConstraints_1);

		txtEndTimeStampTime.setPreferredSize(new Dimension(0, 21));
		txtEndTimeStampTime.setName("xml://VAS/WorkOrder/@EndTimeStampTime");
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 3;
		gridBagConstraints_1.gridy = 6;
		gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(txtEndTimeStampTime, gridBagConstraints_1);

		lblStartDateLookUp.setIcon(getIcon("/console/icons/calendar.gif"));
		lblStartDateLookUp.setToolTipText(getString("Calendar"));
		lblStartDateLookUp.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblStartDateLookUpMouseClicked(evt);
			}
		});

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 2;
		gridBagConstraints_1.gridy = 5;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(lblStartDateLookUp, gridBagConstraints_1);

		lblEndDateLookUp.setIcon(getIcon("/console/icons/calendar.gif"));
		lblEndDateLookUp.setToolTipText(getString("Calendar") );
		lblEndDateLookUp.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblEndDateLookUpMouseClicked(evt);
			}
		});

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 2;
		gridBagConstraints_1.gridy = 6;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(lblEndDateLookUp, gridBagConstraints_1);

		lblStartTimeLookUp.setIcon(getIcon("/console/icons/clock.gif"));
		lblStartTimeLookUp.setToolTipText(getString("Time_Lookup"));
		lblStartTimeLookUp.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblStartTimeLookUpMouseClicked(evt);
			}
		});

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 4;
		gridBagConstraints_1.gridy = 5;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(lblStartTimeLookUp, gridBagConstraints_1);

		lblEndTimeLookUp.setIcon(getIcon("/console/icons/clock.gif"));
		lblEndTimeLookUp.setToolTipText(getString("Time_Lookup"));
		lblEndTimeLookUp.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				lblEndTimeLookUpMouseClicked(evt);
			}
		});

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 4;
		gridBagConstraints_1.gridy = 6;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderQty.add(lblEndTimeLookUp, gridBagConstraints_1);

		pnlWorkOrderQtyMainIP.add(pnlWorkOrderQty, BorderLayout.CENTER);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 3;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.5;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 0);
		pnlInnerPanelMain.add(pnlWorkOrderQtyMainIP, gridBagConstraints_1);

		pnlActivitiesIP.setLayout(new BorderLayout());

		pnlTitle4.setLayout(new BorderLayout());

		pnlActivitiesIP.add(pnlTitle4, BorderLayout.NORTH);

		pnlActivities.setLayout(new GridBagLayout());

		scrlActivities.setBackground(new Color(255, 255, 255));
		// One column of activity codes; setActivityDetails takes the eligible activity from the
		// selected cell.
		tblActivities.setModel(new DefaultTableModel(new Object[][] { {
				"/@ActivityCode", } }, new String[] { "Activities", }) {
			boolean[] canEdit = new boolean[] { false };
			
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		tblActivities.setSelectionBackground(new Color(137, 142, 255));
		tblActivities.setShowHorizontalLines(false);
		// Each release toggles activity selection through setActivityDetails.
		tblActivities.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent evt) {
				tblActivitiesMouseReleased(evt);
			}
		});

		scrlActivities.setViewportView(tblActivities);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.gridwidth = 3;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.weighty = 1.0;
		pnlActivities.add(scrlActivities, gridBagConstraints_1);

		pnlActivitiesIP.add(pnlActivities, BorderLayout.CENTER);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 2;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.weighty = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 0);
		pnlInnerPanelMain.add(pnlActivitiesIP, gridBagConstraints_1);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.gridwidth = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		add(pnlInnerPanelMain, gridBagConstraints_1);

		pnlActivityInfoIP.setLayout(new BorderLayout());

		pnlActivityInfoIP.setMinimumSize(new Dimension(119, 93));
		pnlTitle2.setLayout(new BorderLayout());

		pnlActivityInfoIP.add(pnlTitle2, BorderLayout.NORTH);

		pnlActivity.setLayout(new GridBagLayout());

		pnlRecord.setLayout(new BorderLayout());

		pnlRecord.setPreferredSize(new Dimension(20, 20));
		scrlActivityInfo.setBorder(null);
		scrlActivityInfo.setBackground(new Color(255, 255, 255));
		scrlActivityInfo.setPreferredSize(new Dimension(20, 20));
		scrlActivityInfo.setMinimumSize(new Dimension(20, 20));
		// This model and table are replaced by createActivityInstructionTable, which the
		// constructor runs right after this method.
		tblActivityInfo.setModel(new DefaultTableModel(new Object[][] {
			{ "/@InstructionText", "/@InstructionUsage" } }, new String[] {
				"Instruction_Text", "Instruction_Usage" }) {
			boolean[] canEdit = new boolean[] { false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}

		});
		tblActivityInfo.setMinimumSize(new Dimension(20, 20));
		tblActivityInfo.setPreferredSize(new Dimension(0, 20));
		tblActivityInfo.setShowHorizontalLines(false);
		scrlActivityInfo.setViewportView(tblActivityInfo);

		pnlRecord.add(scrlActivityInfo, BorderLayout.CENTER);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridwidth = GridBagConstraints.RELATIVE;
		gridBagConstraints_1.gridheight = GridBagConstraints.RELATIVE;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.weighty = 1.0;
		pnlActivity.add(pnlRecord, gridBagConstraints_1);

		pnlActivityInfoIP.add(pnlActivity, BorderLayout.CENTER);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 3;
		gridBagConstraints_1.gridwidth = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		add(pnlActivityInfoIP, gridBagConstraints_1);

		pnlWorkOrderInfoIP.setLayout(new GridBagLayout());

		pnlWorkOrderInfoIP.setPreferredSize(new Dimension(546, 408));
		pnlWorkOrderInfo.setLayout(new BorderLayout());

		scrlWorkOrderInfo.setBackground(new Color(255, 255, 255));
		// Columns show each component's ItemID, the Description from its Item/PrimaryInformation
		// and its ComponentQuantity.
		tbllWorkOrder.setModel(new DefaultTableModel(new Object[][] {
			{ "/@ItemID", "/Item/PrimaryInformation/@Description",
					"/@ComponentQuantity" , },{"ItemID" , null , "Quantity" }}, new String[] { "Item", "Description",
				"Quantity", }) {
			boolean[] canEdit = new boolean[] { false, false, false };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});

		tbllWorkOrder.setName("");
		tbllWorkOrder.setRequestFocusEnabled(false);
		tbllWorkOrder.setRowSelectionAllowed(false);
		tbllWorkOrder.setShowHorizontalLines(false);
		scrlWorkOrderInfo.setViewportView(tbllWorkOrder);

		pnlWorkOrderInfo.add(scrlWorkOrderInfo, BorderLayout.CENTER);

		pnlTitle3.setLayout(new BorderLayout());

		pnlWorkOrderInfo.add(pnlTitle3, BorderLayout.NORTH);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.gridheight = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 3.0;
		gridBagConstraints_1.weighty = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 5, 0, 0);
		pnlWorkOrderInfoIP.add(pnlWorkOrderInfo, gridBagConstraints_1);

		pnlWorkOrderContainerMainIP.setLayout(new BorderLayout());

		pnlWorkOrderContainer.setLayout(new GridBagLayout());

		lblPalletID.setText(getString("Pallet_ID") );
		lblPalletID.setHorizontalAlignment(SwingConstants.RIGHT);

		pnlWorkOrderContainer.add(lblPalletID, new GridBagConstraints());

		lblCaseID.setText(getString("Case_ID") );
		lblCaseID.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderContainer.add(lblCaseID, gridBagConstraints_1);

		lblSerialNo.setText(getString("Serial_#") );
		lblSerialNo.setHorizontalAlignment(SwingConstants.RIGHT);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		pnlWorkOrderContainer.add(lblSerialNo, gridBagConstraints_1);

		txtPalletID.setPreferredSize(new Dimension(0, 21));
		// Container fields are bound to attributes on the VAS root, which addLPNDetails fills
		// after a scan.
		txtPalletID.setName("xml://VAS/@PalletId");
		txtPalletID.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(5, 0, 5, 5);
		pnlWorkOrderContainer.add(txtPalletID, gridBagConstraints_1);

		txtCaseID.setPreferredSize(new Dimension(0, 21));
		txtCaseID.setName("xml://VAS/@CaseId");
		txtCaseID.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 1;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderContainer.add(txtCaseID, gridBagConstraints_1);

		txtSerialtxt.setPreferredSize(new Dimension(0, 21));
		txtSerialtxt.setName("xml://VAS/@SerialNo");
		txtSerialtxt.setEnabled(false);
		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 1;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 0, 5, 5);
		pnlWorkOrderContainer.add(txtSerialtxt, gridBagConstraints_1);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 3;
		gridBagConstraints_1.gridwidth = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.weighty = 1.0;
		pnlWorkOrderContainer.add(pnlFiller2, gridBagConstraints_1);

		pnlWorkOrderContainerMainIP.add(pnlWorkOrderContainer, BorderLayout.CENTER);

		pnlTitle8.setPreferredSize(new Dimension(0, 0));
		pnlTitle8.setMinimumSize(new Dimension(0, 0));
		pnlWorkOrderContainerMainIP.add(pnlTitle8, BorderLayout.NORTH);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 0;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.weighty = 1.0;
		pnlWorkOrderInfoIP.add(pnlWorkOrderContainerMainIP, gridBagConstraints_1);

		gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.gridwidth = 2;
		gridBagConstraints_1.fill = GridBagConstraints.BOTH;
		gridBagConstraints_1.weightx = 1.0;
		gridBagConstraints_1.insets = new Insets(0, 5, 5, 5);
		add(pnlWorkOrderInfoIP, gridBagConstraints_1);
	}

	/**
	 * Needs a WorkOrder element in the model, which start provides through
	 * reInitializeDateTimeQty.
	 */
	private void cmbLocationFocusGained(FocusEvent evt) {
		if(YFCObject.isVoid(getModel().getChildElement("WorkOrder").getAttribute("WorkOrderNo"))) {
			setFocus(txtScan);
		}
	}

	/**
	 * Without a work order, focus returns to the scan field; with one, focus is held on the combo
	 * while the selected Equipment has no LocationId, which needs an item to be selected.
	 */
	private void cmbLocationFocusLost(FocusEvent evt) {
		if(YFCObject.isVoid(getModel().getChildElement("WorkOrder").getAttribute("WorkOrderNo"))) {
			setFocus(txtScan);
		}
		else if(YFCObject.isVoid(((YFCElement)cmbLocation.getSelectedItem()).getAttribute("LocationId"))) {
				setFocus(cmbLocation);
		}
	}

	/**
	 * The time comes from the page script getTimeFrmTimer; a null result leaves the field
	 * unchanged, and focus moves to the field either way.
	 */
	private void lblEndTimeLookUpMouseClicked(MouseEvent evt) {
		String sTime = getTimeFrmTimer();
		if (sTime != null) {
			txtEndTimeStampTime.setText(sTime);
		}
		setFocus(txtEndTimeStampTime);
	}

	private void lblStartTimeLookUpMouseClicked(MouseEvent evt) {
		String sTime = getTimeFrmTimer();
		if (sTime != null) {
			txtStartTimeStampTime.setText(sTime);
		}
		setFocus(txtStartTimeStampTime);
	}

	private String getTimeFrmTimer() {
		String sTime = invokeJS("getTimeFrmTimer");
		return sTime;
	}

	/**
	 * The date comes from the page script getDateFrmCalendar; a null result leaves the field
	 * unchanged, and focus moves to the field either way.
	 */
	private void lblEndDateLookUpMouseClicked(MouseEvent evt) {
		String sDate = getDateFrmCalendar();
		if (sDate != null) {
			txtEndTimeStampDate.setText(sDate);
		}
		setFocus(txtEndTimeStampDate);
	}

	private String getDateFrmCalendar() {
		String sDate = invokeJS("getDateFrmCalendar");
		return sDate;
	}

	private void lblStartDateLookUpMouseClicked(MouseEvent evt) {
		String sDate = getDateFrmCalendar();
		if (sDate != null) {
			txtStartTimeStampDate.setText(sDate);
		}
		setFocus(txtStartTimeStampDate);
	}

	private void txtScanKeyPressed(KeyEvent evt) {
	}

	private void txtScanFocusGained(FocusEvent evt) {
	}
	
	/**
	 * Full clear: drops the work order, service code and instructions from the model and empties
	 * the container fields, keeping the Equipments list for the combo. reInitializeDateTimeQty
	 * then recreates an empty WorkOrder with zeroed quantities and fresh timestamps.
	 */
	private void doReSet() {
		if(!YFCCommon.isVoid(getModel())) {
			getModel().setAttribute("CaseId", "");
			getModel().setAttribute("PalletId", "");
			getModel().setAttribute("SerialNo", "");
		}	
		removeElementFormModel("WorkOrder");
		removeElementFormModel("CommonCodeList"); // ServiceItemGroupCode
		removeElementFormModel("SelectedActivityInstructions");
		setModel(getModel());
		cmbLocation.setSelectedIndex(0);
		reInitializeDateTimeQty();
		setFocus(txtScan);
	}

	/**
	 * Set by init: true when no work order number was passed in, so Reset clears rather than
	 * reloads.
	 */
	boolean canReset = false;
	private void onResetActionPerformed(ActionEvent evt) {
		if(canReset) {
			doReSet();
		}
		else {
			resetOutDoc();
		}
	}

	private void txtItemServiceIdActionPerformed(ActionEvent evt) {
	}

	private void onSaveActionPerformed(ActionEvent evt) {
		if (selectedActivityNumber >= 0) {
			confirmWorkOrderActivity();
		} else {
			confirmWorkOrder();
		}
	}

	private void cmbLocationActionPerformed(ActionEvent evt) {
	}

	private void tblActivitiesMouseReleased(MouseEvent evt) {
		setActivityDetails();
	}

	/**
	 * Selects an activity on first load: the one matching a known eligible activity, otherwise the
	 * first whose remaining quantity (requested minus its completed) is above 0, which then
	 * becomes the eligible activity. With requested 5 and activities A done 5 and B done 2, B is
	 * chosen at row 1 with 3 remaining.
	 */
	private void setActivitiesForFirstTime() {
		if(getModel() != null) {
			YFCElement workOrderActivities = oWorkOrder
					.getChildElement("WorkOrderActivities");
			boolean activityNotSelected = true;
			int numberOfActivities = 0;
			removeElementFormModel("SelectedActivityInstructions");
			for (Iterator iter = workOrderActivities.getChildren(); iter
					.hasNext();) {
				YFCElement workOrderActivity = (YFCElement) iter.next();
				if(activityNotSelected) {
					double activityQuantityCompleted = workOrderActivity
							.getDoubleAttribute("QuantityComplete");
					double quantityRequested = oWorkOrder
							.getDoubleAttribute("QuantityRequested");
					double qtyRemaining = quantityRequested - activityQuantityCompleted;
					
					if(!isVoid(vasStationContext.getEligibleActivity())) {
						// an eligible activity is already known, select it
						if (YFCCommon.equalsIgnoreCase(
								vasStationContext.getEligibleActivity(),
								workOrderActivity.getAttribute("ActivityCode"))) {
							selectedActivityNumber = numberOfActivities;
							activityNotSelected = false;
							setActivityRelatedInfo(workOrderActivity);
						}
					}
					else {
						// otherwise select the first activity having qty remaining > 0
						if(qtyRemaining>0) {
							selectedActivityNumber = numberOfActivities;
							activityNotSelected = false;
							vasStationContext.setEligibleActivity(workOrderActivity.getAttribute("ActivityCode"));
							setActivityRelatedInfo(workOrderActivity);
						}
					}
				}
				numberOfActivities++;
  			}
			// In single-selection mode only the second index counts, so the chosen row is
			// selected; when nothing matched the index is -1 and the selection is left as it was.
			listSelectionModel.setSelectionInterval(0,
					selectedActivityNumber);
			tblActivities.requestFocus();
			setModel(getModel());
			tblActivities
					.getSelectionModel()
					.setLeadSelectionIndex(
							numberOfActivities);
		}
	}

	/**
	 * Shows the activity's completed and remaining quantities (remaining as a Double string such
	 * as 3.0), restores timestamps and build quantity from the cached order, and rebuilds
	 * SelectedActivityInstructions for the instruction table. Needs a
	 * WorkOrderActivityInstructions child on the activity.
	 */
	private void setActivityRelatedInfo(YFCElement workOrderActivity) {
		double activityQuantityCompleted = workOrderActivity
		.getDoubleAttribute("QuantityComplete");
		double quantityRequested = oWorkOrder
		.getDoubleAttribute("QuantityRequested");
		double qtyRemaining = quantityRequested - activityQuantityCompleted;
		String activityQuantityRemaining = new Double(qtyRemaining).toString();
		
		getModel().getChildElement("WorkOrder").setAttribute(
				"ActivityQuantityCompleted", activityQuantityCompleted);
		getModel().getChildElement("WorkOrder").setAttribute(
				"ActivityQuantityRemaining", activityQuantityRemaining);
		
		retainOldAttributes();
		YFCElement workOrderActivityInstructions = workOrderActivity
				.getChildElement("WorkOrderActivityInstructions");
		if (workOrderActivityInstructions.hasChildNodes()) {
			YFCDocument newWorkOrderInstructionDoc = YFCDocument.createDocument("SelectedActivityInstructions");
			YFCElement newWorkOrderInstructionElem = newWorkOrderInstructionDoc.getDocumentElement();
			
			for (Iterator iter1 = workOrderActivityInstructions.getChildren(); iter1
			.hasNext();) {
				YFCElement newWorkOrderInstruction = newWorkOrderInstructionElem.createChild("Instruction");
				YFCElement instruction = (YFCElement) iter1.next();
				newWorkOrderInstruction.setAttribute("InstructionText",instruction.getAttribute("InstructionText"));
				newWorkOrderInstruction.setAttribute("InstructionType",instruction.getAttribute("InstructionType"));
				newWorkOrderInstruction.setAttribute("InstructionURL",instruction.getAttribute("InstructionURL"));
				newWorkOrderInstruction.setAttribute("InstructionUsage",instruction.getAttribute("InstructionUsage"));
				newWorkOrderInstruction.setAttribute("SequenceNo",instruction.getAttribute("SequenceNo"));
			}
			getModel().importNode(newWorkOrderInstructionElem);
		}
	}

	/**
	 * Toggles selection: a row different from the stored one becomes selected, its cell value
	 * becomes the eligible activity and its details load; the same row again clears the selection,
	 * the eligible activity and the shown quantities. Stored -1 and a click on row 2 selects it; a
	 * second click on row 2 deselects it.
	 */
	private void setActivityDetails() {
		if(getModel() != null) {
			YFCElement workOrderActivities = oWorkOrder
					.getChildElement("WorkOrderActivities");
			int numberOfActivities = 0;
			removeElementFormModel("SelectedActivityInstructions");
			int selectedRow = tblActivities.getSelectedRow();
			int selectedColumn = tblActivities.getSelectedColumn();
			if(selectedActivityNumber != selectedRow) {
				selectedActivityNumber = selectedRow;
				activitySelected = true;
				vasStationContext.setEligibleActivity((String) tblActivities.getValueAt(selectedRow, selectedColumn));
				for (Iterator iter = workOrderActivities.getChildren(); iter
						.hasNext();) {
					numberOfActivities++;
					YFCElement workOrderActivity = (YFCElement) iter.next();
					if (selectedRow >= 0 && selectedColumn >= 0)
							 {
						if (YFCCommon.equalsIgnoreCase(
								vasStationContext.getEligibleActivity(),
								workOrderActivity.getAttribute("ActivityCode"))) {
							setActivityRelatedInfo(workOrderActivity);
						}
					}
				}
			}
			else {
				selectedActivityNumber = -1;
				activitySelected = false;
				vasStationContext.setEligibleActivity("");
				getModel().getChildElement("WorkOrder").setAttribute(
						"ActivityQuantityCompleted", 0L);
				getModel().getChildElement("WorkOrder").setAttribute(
						"ActivityQuantityRemaining", 0L);
				retainOldAttributes();
			}
			tblActivities.requestFocus();
			setModel(getModel());
			tblActivities.getSelectionModel().setLeadSelectionIndex(numberOfActivities);
			// With no activity selected, the table selection and its lead index are cleared so no
			// row stays highlighted.
			if(selectedActivityNumber < 0)
			{
				tblActivities.getSelectionModel().clearSelection();
				tblActivities.getSelectionModel().setLeadSelectionIndex(-1);
			}
		}
	}

	/**
	 * Copies the timestamp and build attributes from oWorkOrder onto the model's WorkOrder
	 * element.
	 */
	private void retainOldAttributes() {
		getModel().getChildElement("WorkOrder").setAttribute(
				"StartTimeStampDate", oWorkOrder.getAttribute("StartTimeStampDate"));
		getModel().getChildElement("WorkOrder").setAttribute(
				"StartTimeStampTime", oWorkOrder.getAttribute("StartTimeStampTime"));
		getModel().getChildElement("WorkOrder").setAttribute(
				"EndTimeStampDate", oWorkOrder.getAttribute("EndTimeStampDate"));
		getModel().getChildElement("WorkOrder").setAttribute(
				"EndTimeStampTime", oWorkOrder.getAttribute("EndTimeStampTime"));
		getModel().getChildElement("WorkOrder").setAttribute(
				"ActivityQuantityBuild", oWorkOrder.getAttribute("ActivityQuantityBuild"));
	}

	/**
	 * Removes the first child with the given name from the model root; does nothing when there is
	 * none.
	 */
	private void removeElementFormModel(String sElemName) {
		if(getModel().getChildElement(sElemName) != null) {
			getModel().removeChild(getModel().getChildElement(sElemName));
		}
	}
	boolean activitySelected = false;
		
	/**
	 * Processing starts when the scan field loses focus with text in it: the field is emptied, the
	 * text becomes the context's scanned text, and unless the panel reports an error it is posted
	 * for translation, after which checkToProceed decides where focus goes.
	 */
	private void txtScanFocusLost(FocusEvent evt) {
		String scannedInfo = txtScan.getText();
		if (!isVoid(txtScan.getText())) {
			txtScan.setText("");
			vasStationContext.setScannedText(scannedInfo);
			if(hasError()) {
				return;
			}
			translateBarCodeScanned();
			checkToProceed();
		}
	}

	/**
	 * Posts helper and context with the scanned text. The reply's context is applied first and its
	 * error flag decides the path: without error the helper is replaced, container ids shown and
	 * work order, service code and item details merged; with error a message is shown. setData and
	 * the date reset run either way.
	 */
	private void translateBarCodeScanned() {
			YFCDocument oInDoc = YFCDocument.createDocument("VAS");
			YFCElement oVASElement = oInDoc.getDocumentElement();
			oVASElement.importNode(vasStationHelper.getXML());
			oVASElement.importNode(vasStationContext.getXML());
			
			String sPath = "vas/vasstation/detail/exuivas_processBarCode";
			sPath.trim();
			outDocScannedData = post(getBaseUrl() + getActionUrl(), sPath, oInDoc);
			
			if(outDocScannedData != null) {
			}
			
			if (outDocScannedData != null) {
				getVASStationContextXML();
				if(!vasStationContext.getErrorField()) {
					getVASStationHelperXML();
					addLPNDetails();
					getWorkOrderInfoXML(outDocScannedData);
					getServiceItemCodeXML(outDocScannedData);
					getItemDetailsXML(outDocScannedData);
				}
				else {
					showErrorMessage(getString("Scanned_Work_Order_Cannot_Be_Confirmed"));
					// The error flag is cleared locally so it is not sent back with the next
					// request.
					vasStationContext.setErrorField(false);
					setFocus(txtScan);
				}
			}
			setData();
			// firstTime is set only after setData, so this populate used the flag from the reply
			// and the next one, such as a reset reload, selects its activity afresh.
			vasStationContext.setFirstTime(true);
			reInitializeDateTimeQty();
		}
	
	/**
	 * Replaces the whole context from the reply's VASStationContext element when present.
	 */
	private void getVASStationContextXML() {
		YFCElement oOutElement = getAPIOutputFromRepos(outDocScannedData,
				"VASStationContext", "VASStationContext");
		if (!YFCObject.isVoid(oOutElement)) {
			vasStationContext.setXML(oOutElement);
		}
	}
	
	/**
	 * Replaces the whole helper from the reply's VASStationHelper/WorkOrder element when present.
	 */
	private void getVASStationHelperXML() {
		YFCElement oOutElement = getAPIOutputFromRepos(outDocScannedData,
				"VASStationHelper", "WorkOrder");
		if (!YFCObject.isVoid(oOutElement)) {
			vasStationHelper.setXML(oOutElement);
		}
	}
	
	/**
	 * Returns focus to the scan field while the order is not identified or a required pallet or
	 * case id is still empty. Because && binds tighter than ||, the first test means an empty
	 * WorkOrderKey, or both NodeKey and WorkOrderNo empty. The helper getters must return non-null
	 * strings.
	 */
	private void checkToProceed() {
		if((vasStationHelper.getWorkOrderKey().trim().equals(""))||(vasStationHelper.getNodeKey().trim().equals("")) && vasStationHelper.getWorkOrderNo().trim().equals("")) {
			setFocus(txtScan);
		}
		if((vasStationHelper.getIsPalletIdRequired()) && (vasStationHelper.getPalletId().trim().equals(""))) {
			setFocus(txtScan);			
		}
		if((vasStationHelper.getIsCaseIdRequired()) && (vasStationHelper.getCaseId().trim().equals(""))) {
			setFocus(txtScan);
		}
	}
	
	// Variables declaration - do not modify
	//Buttons
	public JButton btnRefresh;
	public JButton btnSave;
	//Combo Boxes
	public JComboBox cmbLocation;
	//Labels
	public JLabel lblCaseID;
	public JLabel lblDate;
	public JLabel lblEndDateLookUp;
	public JLabel lblEndTimeLookUp;
	public JLabel lblEndTimeStamp;
	public JLabel lblEnterprise;
	public JLabel lblItem;
	public JLabel lblItemServiceId;
	public JLabel lblLocation;
	public JLabel lblPC;
	public JLabel lblPalletID;
	public JLabel lblQty;
	public JLabel lblQtyCompleted;
	public JLabel lblQtyPending;
	public JLabel lblScan;
	public JLabel lblSegment;
	public JLabel lblSegmentType;
	public JLabel lblSerialNo;
	public JLabel lblServiceItemID;
	public JLabel lblStartDateLookUp;
	public JLabel lblStartTimeLookUp;
	public JLabel lblStartTimeStamp;
	public JLabel lblTime;
	public JLabel lblUOM;
	public JLabel lblWorkOrderNo;
	//Panels
	public JPanel pnlActivities;
	public JPanel pnlActivitiesIP;
	public JPanel pnlActivity;
	public JPanel pnlActivityInfoIP;
	public JPanel pnlFiller2;
    public JPanel pnlInnerPanelMain;
    public JPanel pnlRecord;
	public JPanel pnlTitle1;
	public JPanel pnlTitle2;
	public JPanel pnlTitle3;
	public JPanel pnlTitle4;
	public JPanel pnlTitle5;
	public JPanel pnlTitle6;
	public JPanel pnlTitle8;
	public JPanel pnlWorkOrder;
	public JPanel pnlWorkOrderContainer;
	public JPanel pnlWorkOrderContainerMainIP;
	public JPanel pnlWorkOrderInfo;
	public JPanel pnlWorkOrderInfoIP;
	public JPanel pnlWorkOrderItem;
	public JPanel pnlWorkOrderItemMainIP;
	public JPanel pnlWorkOrderMainIP;
	public JPanel pnlWorkOrderQty;
	public JPanel pnlWorkOrderQtyMainIP;
	//Scroll panes
	public JScrollPane scrlActivities;
	public JScrollPane scrlActivityInfo;
	public JScrollPane scrlWorkOrderInfo;
	//Tool Bars
	public JToolBar tb1;
	//Tables
	public JTable tblActivityInfo;
	/**
	 * Rows follow WorkOrderActivities once collectWorkOrderInfo names the table; the selected row
	 * index is kept in selectedActivityNumber.
	 */
	public JTable tblActivities;
	public JTable tbllWorkOrder;
	//Text fields
	public JTextField txtCaseID;
	public JTextField txtEnterprise;
	public JTextField txtItem;
	public JTextField txtItemServiceId;
	public JTextField txtPC;
	public JTextField txtPalletID;
	public JTextField txtQty;
	public JTextField txtQtyCompleted;
	public JTextField txtQtyPending;
	public JTextField txtScan;
	public JTextField txtSegment;
	public JTextField txtSegmentType;
	public JTextField txtSerialtxt;
	public JTextField txtServiceItemID;
	public JTextField txtEndTimeStampDate;
	public JTextField txtEndTimeStampTime;
	public JTextField txtStartTimeStampDate;
	public JTextField txtStartTimeStampTime;
	public JTextField txtUOM;
	public JTextField txtWorkOrderNo;
	// End of variables declaration
}
