/*
 * Represents the quantity of an order line schedule that sits in one status of an order release,
 * and lazily links that record to its schedule, order line, order release and order header. The
 * related records are reached through the order header: lines, releases and schedules are looked
 * up from it by key, and some are also cached in public fields that read and populate methods
 * fill. It builds an audit element when the status quantity has changed and enriches the standard
 * XML output with a status description, schedule nodes, dates, schedule details and ship node
 * details. It also keeps running quantities for moves, changes and chaining between lines.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.YFSInventoryManager;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Demand_Type;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFS_Order_Release_StatusImpl extends YFS_Order_Release_Status
		implements YCPStatusBase, OMPAPILiterals {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Release_Status.class);

	/**
	 * Quantity being moved; set and read through the accessors below and not otherwise used in
	 * this class.
	 */
	double dMoveQty = 0;
	/**
	 * Running total of quantity changes; it grows with each setChangedQty call and is never reset
	 * here.
	 */
	private double dChangedQty = 0;

	String sAllowValue; // temp place to store allow values for status changes
	YFS_Order_Line_Schedule oSchedule = null;
	public YFS_Order_Header oOrderHeader = null;
	public YFS_Order_Release oOrderRelease = null;
	public YFS_Order_Line oOrderLine = null;

	private YFSPipelineStatusStruct statusStruct = null;

	public double getMoveQty() {
		return dMoveQty;
	}

	public void setMoveQty(double dQty) {
		dMoveQty = dQty;
	}

	public double getChangedQty() {
		return dChangedQty;
	}

	/**
	 * Adds to the total rather than replacing it, so calls with 2 and then 3 leave the changed
	 * quantity at 5.
	 */
	public void setChangedQty(double dQty) {
		dChangedQty += dQty;
	}

	/**
	 * Built once on first use, so the pipeline key and drop status are captured then and later
	 * status changes are not reflected in the cached struct.
	 */
	public YFSPipelineStatusStruct getYFSPipelineStatusStruct() {
		if (statusStruct == null) {
			statusStruct = new YFSPipelineStatusStruct();
			statusStruct.sPipelineKey = getPipeline_Key();
			statusStruct.sDropStatus = getStatus();
		}
		return statusStruct;
	}

	public String getAllowValue() {
		return sAllowValue;
	}

	public void setAllowValue(String sValue) {
		sAllowValue = sValue;
	}

	/**
	 * Reloads only when asked to refresh or when nothing is cached; with no schedule key a new
	 * empty schedule instance is used, so the field is not left null.
	 */
	public void readSchedule(YFSContext oEnv, boolean bRefresh) throws YFCException {
		if (bRefresh || oSchedule == null) {
			if (!YFCUtils.isVoid(getOrder_Line_Schedule_Key()))
				oSchedule = getSchedule();
			else
				oSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
		}
	}

	public YFS_Order_Line_Schedule getSchedule(YFSContext oEnv, boolean bRefresh) throws YFCException {
		readSchedule(oEnv, bRefresh);
		return oSchedule;
	}

	/**
	 * When the schedule is not loaded yet, the order line is found through the order header by
	 * line key and its schedule is picked by this record's schedule key; if the line is not found,
	 * nothing is set before the superclass value is returned.
	 */
	public YFS_Order_Line_Schedule getSchedule() {
		cat.debug("Inside getSchedule");

		if (!isScheduleLoaded()) {
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Order_Line_Schedule oSch = null;
			YFS_Order_Line oLine = getOrderHeader().getOrderLine(oEnv, this.getOrder_Line_Key(), 0L, 0L);

			if (oLine != null) {
				oSch = oLine.getSchedule(this.getOrder_Line_Schedule_Key());
				setSchedule(oSch);
			}
		}

		return super.getSchedule();
	}

	public String getFulfillmentProcessType(YFSContext oEnv) throws YFCException {
		readOrderHeader(oEnv, false);
		if (oOrderHeader != null)
			return oOrderHeader.getFulfillmentProcessType(oEnv);
		else
			return null;
	}

	/**
	 * Caches the header in a field and fails with error YFS10145, carrying the table name and
	 * header key, when no header can be found.
	 */
	public void readOrderHeader(YFSContext oEnv, boolean bRefresh) throws YFCException {
		if (bRefresh || oOrderHeader == null) {
			oOrderHeader = getOrderHeader();
			if (oOrderHeader == null) {
				YFCException ex = new YFCException();
				YFCDataBuf oDataBuf = new YFCDataBuf();
				oDataBuf.append("TABLE_NAME", "YFS_ORDER_HEADER");
				oDataBuf.append("Order_Header_key", getOrder_Header_Key());
				YFCErrorDetails oErr = new YFCErrorDetails("YFS10145", oDataBuf.toString());
				throw ex.addError(oErr);
			}
		}
	}

	public YFS_Order_Release getOrderRelease(YFSContext oEnv, boolean bRefresh) throws YFCException {
		readOrderRelease(oEnv, bRefresh);
		return oOrderRelease;
	}

	/**
	 * Loads from the order header only when a release key is present; without a key the superclass
	 * value is returned unchanged.
	 */
	public YFS_Order_Release getOrderRelease() {
		cat.debug("Inside getOrderRelease");

		if (!isOrderReleaseLoaded() && !YFCUtils.isVoid(getOrder_Release_Key())) {
			YFSContext oEnv = (YFSContext) getDBContext();
			YFS_Order_Release oRls = null;
			oRls = getOrderHeader().getOrderRelease(oEnv, getOrder_Release_Key(), 0L);
			if (oRls != null)
				setOrderRelease(oRls);
		}

		return super.getOrderRelease();
	}

	/**
	 * Fills the cached release field from the lazily loaded release; it can still be null when the
	 * record has no release key.
	 */
	public void readOrderRelease(YFSContext oEnv, boolean bRefresh) throws YFCException {
		if (bRefresh || oOrderRelease == null) {
			oOrderRelease = getOrderRelease();
		}
	}

	/**
	 * Picks the first release in the list whose key matches this record's release key; if none
	 * matches, the cached field keeps its previous value.
	 */
	public void populateOrderRelease(YFSContext oEnv, List colOrderRelease) throws YFCException {
		for (int i = 0; i < colOrderRelease.size(); i++) {
			YFS_Order_Release oTempRelease = (YFS_Order_Release) colOrderRelease.get(i);
			if (YFCUtils.equals(oTempRelease.getOrder_Release_Key(), getOrder_Release_Key())) {
				oOrderRelease = oTempRelease;
				break;
			}
		}
	}

	public YFS_Order_Line getOrderLine(YFSContext oEnv, boolean bRefresh) throws YFCException {
		readOrderLine(oEnv, bRefresh);
		return oOrderLine;
	}

	public void readOrderLine(YFSContext oEnv, boolean bRefresh) throws YFCException {
		if (bRefresh || oOrderLine == null) {
			oOrderLine = getOrderLine();
		}
	}

	/**
	 * Same matching rule as for releases: the first line with an equal line key wins, and no match
	 * leaves the cache unchanged.
	 */
	public void populateOrderLine(YFSContext oEnv, List colOrderLine) throws YFCException {
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oTempLine = (YFS_Order_Line) colOrderLine.get(i);
			if (YFCUtils.equals(oTempLine.getOrder_Line_Key(), getOrder_Line_Key())) {
				oOrderLine = oTempLine;
				break;
			}
		}
	}

	public YFCElement getAuditXML(YFCDocument auditDoc, String sAuditType) {
		YFCElement orderAuditDetail = getMyAuditXML(auditDoc, sAuditType);

		return orderAuditDetail;
	}

	/**
	 * Quantities keyed by linked line key, created on first access and dropped by
	 * clearPendingChainedLineList so the next access starts with an empty map.
	 */
	HashMap<String, Double> pendingChainedLineList = null;

	public Map<String, Double> getPendingChainedLineList() {
		loadPendingChainedLineList();
		return pendingChainedLineList;
	}

	/**
	 * A repeated line key replaces the earlier quantity instead of adding to it.
	 */
	public void addPendingChainedLine(String linkedLineKey, Double dQty) {
		loadPendingChainedLineList();
		pendingChainedLineList.put(linkedLineKey, dQty);
	}

	private void loadPendingChainedLineList() {
		if (pendingChainedLineList == null) {
			pendingChainedLineList = new HashMap<String, Double>();
		}
	}

	public void clearPendingChainedLineList() {
		pendingChainedLineList = null;
	}

	/**
	 * Returns null when the status quantity equals the recorded old value, so callers add an audit
	 * entry only for quantity changes.
	 */
	private YFCElement getMyAuditXML(YFCDocument auditDoc, String sAuditType) {

		double dOldQty = 0;
		// A missing old value counts as 0, so a record with a non-zero quantity and no recorded
		// old value is audited.
		Double temp = (Double) getOldValue("StatusQty");
		if (temp != null)
			dOldQty = temp.doubleValue();

		if (!YFCDoubleUtils.equals(dOldQty, getStatus_Quantity())) {
			YFCElement orderAuditDetail = auditDoc.createElement("OrderAuditDetail");
			orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType", sAuditType);

			// Add '<ID>'s first
			YFCElement ids = null;
			YFCElement id = null;
			ids = orderAuditDetail.createChild("IDs");

			id = ids.createChild("ID");
			id.setAttribute("Name", "Status");
			id.setAttribute("Value", getStatus());
			id.setAttribute("DataType", getAttributeType("Status").toString());

			YFS_Order_Line_Schedule oSchedule = getSchedule();
			if (oSchedule != null) {
				// Dates equal to the high date are left out of the IDs.
				if (!YFCDateUtils.EQ(oSchedule.getExpected_Shipment_Date(), YFCDate.HIGH_DATE, true)) {
					id = ids.createChild("ID");
					id.setAttribute("Name", "ExpectedShipmentDate");
					id.setAttribute("Value", oSchedule.getExpected_Shipment_Date());
					id.setAttribute("DataType", YFS_Order_Line_Schedule.getAttributeType("ExpectedShipmentDate").toString());
				}

				if (!YFCDateUtils.EQ(oSchedule.getExpected_Delivery_Date(), YFCDate.HIGH_DATE, true)) {
					id = ids.createChild("ID");
					id.setAttribute("Name", "ExpectedDeliveryDate");
					id.setAttribute("Value", oSchedule.getExpected_Delivery_Date());
					id.setAttribute("DataType", YFS_Order_Line_Schedule.getAttributeType("ExpectedDeliveryDate").toString());
				}
				if (!YFCUtils.isVoid(oSchedule.getTag_Number())) {
					id = ids.createChild("ID");
					id.setAttribute("Name", "TagNumber");
					id.setAttribute("Value", oSchedule.getTag_Number());
					id.setAttribute("DataType", YFS_Order_Line_Schedule.getAttributeType("TagNumber").toString());
				}
			}
			// Add Attributes

			YFCElement attributes = orderAuditDetail.createChild("Attributes");
			YFCElement attribute = attributes.createChild("Attribute");
			attribute.setAttribute("Name", "Quantity");
			attribute.setAttribute("DataType", getAttributeType("StatusQty").toString());

			double dNewValue = getStatus_Quantity();
			double dOldValue = dNewValue - getChangedQty();

			// OldValue comes from the recorded old StatusQty; for old 10 and new 7 the attribute
			// holds OldValue "10.0" and NewValue "7.0".
			attribute.setAttribute("OldValue", String.valueOf(dOldQty));
			attribute.setAttribute("NewValue", String.valueOf(dNewValue));

			attribute.setAttribute("ModificationType", "CHANGE_SCHEDULE");

			return orderAuditDetail;
		}
		return null;
	}

	/**
	 * The generated XML is produced first and then extended by massageStandardGetXML.
	 */
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		// call generated get XML code
		YFCElement root = super.getXML(doc, template, elementName);

		return this.massageStandardGetXML(doc, root, template);
	}

	/*
	 * Appends status description, schedule node and date details, the schedule
	 * details and the ship node to the standard XML.
	 */

	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
		cat.beginTimer("oOrderReleaseStatus:massageStandardGetXML");
		// Each section below is gated by the template: a null template includes everything,
		// otherwise only the attributes or children the template names.
		if (template == null || template.hasAttribute("StatusDescription")) {
			// The description is looked up by the header's fulfillment process type and this
			// status; when no status record is found, the raw status code is written instead.
			YFS_Status oStatus = YCPFactory.getInstance().getStatus(
					(YFSContext) this.getDBContext(), getOrderHeader().getFulfillmentProcessType((YFSContext) getDBContext()),
					this.getStatus());
			if (oStatus != null)
				root.setAttribute("StatusDescription", oStatus.getDescription());
			else
				root.setAttribute("StatusDescription", this.getStatus());
		}

		YFS_Order_Line_Schedule obj = this.getSchedule();

		if (template == null || template.hasAttribute("ShipNode"))
			if (obj != null && !YFCObject.isVoid(obj.getShip_Node()))
				root.setAttribute("ShipNode", obj.getShip_Node());

		if (template == null || template.hasAttribute("ProcureFromNode"))
			if (obj != null && obj.getProcure_From_Node() != null)
				root.setAttribute("ProcureFromNode", obj.getProcure_From_Node());

		if (template == null || template.hasAttribute("ReceivingNode"))
			if (obj != null && obj.getReceiving_Node() != null)
				root.setAttribute("ReceivingNode", obj.getReceiving_Node());

		if (template == null || template.hasAttribute("MergeNode"))
			if (obj != null && obj.getMerge_Node() != null)
				root.setAttribute("MergeNode", obj.getMerge_Node());

		if (template == null || template.hasAttribute("ExpectedDeliveryDate"))
			if (obj != null)
				root.setAttribute("ExpectedDeliveryDate", obj.getExpected_Delivery_Date());
		if (template == null || template.hasAttribute("ExpectedShipmentDate"))
			if (obj != null)
				root.setAttribute("ExpectedShipmentDate", obj.getExpected_Shipment_Date());

		if (template == null || template.hasAttribute("AvailableFromUnplannedInventory")) {
			// Any value other than "Y", including a missing one, is written as "N".
			if (YFCCommon.equals((String) this.getAttribute("AvailableFromUnplannedInventory"),
					"Y")) {
				root.setAttribute("AvailableFromUnplannedInventory",
						"Y");
			} else {
				root.setAttribute("AvailableFromUnplannedInventory",
						"N");
			}
		}
		// The schedule is appended as a Details child, using the template's Details element as its
		// template when a template is given.
		if (template == null || template.getChildElement("Details") != null)
			if (obj != null) {
				YFCElement schedule = obj.getXML(root.getOwnerDocument(),
						template == null ? null : template.getChildElement("Details"), "Details");
				root.appendChild(schedule);
			}

		YFSContext oEnv = (YFSContext) getDBContext();
		YFSQtyUomConversion oConv = new YFSQtyUomConversion();
		// Quantity and unit of measure conversion is applied to the built element before the ship
		// node details are added.
		oConv.convertStatus(oEnv, this, root, template);

		// Unlike the sections above, ship node details are added only when a template is given and
		// it has a ShipNode child.
		if (template != null) {
			YFCElement shipNodeTemplate = null;
			shipNodeTemplate = template.getChildElement("ShipNode");
			if (obj != null && !YFCObject.isVoid(obj.getShip_Node())) {
				String shipNodeKey = obj.getShip_Node();
				if (shipNodeTemplate != null && !YFCObject.isVoid(shipNodeKey) && oEnv != null && doc != null) {
					YFCElement shipNodeXML = getShipNodeXML(oEnv, doc, shipNodeTemplate, shipNodeKey);
					if (shipNodeXML != null)
						root.appendChild(shipNodeXML);
				}
			}
		}

		cat.endTimer("oOrderReleaseStatus:massageStandardGetXML");
		return root;
	}

	/**
	 * Uses the schedule's expected shipment date unless it falls on the same day as 2500-01-01,
	 * which is treated as unset. In that case it falls back to the release's requested ship date
	 * when a release exists, else to the line's requested ship date.
	 */
	public YFCDate getExpected_Shipment_Date(YFSContext oEnv) {
		// Called for its side effect of filling the cached schedule field that the following lines
		// read.
		getSchedule(oEnv, false);
		YFCDate tDate = null;

		if (oSchedule != null && oSchedule.getExpected_Shipment_Date() != null) {
			int iDiffDays = (YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000")
					.diffDays(oSchedule.getExpected_Shipment_Date()));

			if (iDiffDays != 0) {
				tDate = oSchedule.getExpected_Shipment_Date();
			}
		}
		if (tDate == null) {
			if (getOrderRelease() != null) {
				tDate = getOrderRelease(oEnv, false).getReq_Ship_Date();
			} else {
				tDate = getOrderLine(oEnv, false).getReq_Ship_Date();
			}
		}
		return tDate;
	}

	/**
	 * Loads the header by its key through the order manager and stores it as this record's header.
	 */
	protected void loadorderHeader() {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		YFS_Order_Header oOrder = YFSSuperOrderManager.getOrderHeader(oEnv, "", "", this.getOrder_Header_Key(), "WAIT",
				"");
		setOrderHeader(oOrder);
	}

	/**
	 * Not cached here: each call looks the line up again through the order header by line key.
	 */
	public YFS_Order_Line getOrderLine() {
		YFSContext oEnv = (YFSContext) this.getDBContext();
		YFS_Order_Line oLine = this.getOrderHeader().getOrderLine(oEnv, this.getOrder_Line_Key(), 0L, 0L);
		return oLine;
	}

	/**
	 * An override on the schedule wins; otherwise the order line's value is used. Product class
	 * and unit of measure below follow the same rule.
	 */
	public String getItem_Id() {
		if (!YFCObject.isVoid(this.getSchedule().getOverride_Item_Id()))
			return this.getSchedule().getOverride_Item_Id();
		return this.getOrderLine().getItem_Id();
	}

	public String getProduct_Class() {
		if (!YFCObject.isVoid(this.getSchedule().getOverride_Product_Class()))
			return this.getSchedule().getOverride_Product_Class();
		return this.getOrderLine().getProduct_Class();
	}

	public String getUom() {
		if (!YFCObject.isVoid(this.getSchedule().getOverride_UOM()))
			return this.getSchedule().getOverride_UOM();
		return this.getOrderLine().getUom();
	}

	public String getKit_Code() {
		return this.getOrderLine().getKit_Code();
	}

	public String getCountry_Of_Origin() {
		return this.getOrderLine().getCountry_Of_Origin();
	}

	public String getSegment() {
		return this.getOrderLine().getSegment();
	}

	public String getSegment_Type() {
		return this.getOrderLine().getSegment_Type();
	}

	// ~ Interface declarations for YCPStatusBase.
	// ////////////////////////////////////

	public double getQuantity() {
		return this.getStatus_Quantity();
	}

	Double toChainQty = null;

	/**
	 * Defaults to the status quantity until a chain quantity has been set.
	 */
	public double getToChainQty() {
		return YFCCommon.isVoid(toChainQty) ? this.getStatus_Quantity() : toChainQty.doubleValue();
	}

	public void setToChainQty(double quantity) {
		toChainQty = quantity;
	}

	/**
	 * Returns null when no ship node exists for the key, and the caller then appends nothing.
	 */
	private YFCElement getShipNodeXML(YFSContext oEnv, YFCDocument doc, YFCElement shipNodeTemplate,
			String shipNodeKey) {
		YFS_Ship_Node oShipNode = YSCFactory.getInstance().getShipNode(oEnv, shipNodeKey);
		if (oShipNode != null)
			return oShipNode.getXML(doc, shipNodeTemplate);
		return null;
	}

	/**
	 * Finds the seller demand type for this status using the header's status inventory types. It
	 * returns true only when that demand type exists and its promised demand flag is "Y".
	 */
	public boolean isPromiseDemandType() {
		String demandType = YFSInventoryManager.getSellerDemandType((YFSContext) this.getDBContext(), "",
				this.getStatus(), null, null, null, this.getOrderHeader().getStatusInventoryTypes((YFSContext) this.getDBContext(), false));
		if (!YFCUtils.isVoid(demandType)) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("DEMAND_TYPE", "=", demandType);
			YFS_Inventory_Demand_Type type = YFS_Inventory_Demand_TypeDBHome.getInstance()
					.selectWithWhere((YFSContext) this.getDBContext(), qry);
			if (type != null && YFCCommon.equals(type.getPromised_Demand(), "Y")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Related records are printed in full only when already loaded; otherwise just their keys are
	 * printed, so building the string does not load them.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("OrderStatus").append('[');
		sb.append("Status").append('=').append(this.getStatus()).append(';').append("StatusQty").append('=')
				.append(this.getStatus_Quantity());
		sb.append(';');
		if (this.isOrderReleaseLoaded() && this.getOrderRelease() != null) {
			sb.append(this.getOrderRelease().toString());
		} else {
			sb.append("OrderReleaseKey").append('=').append(this.getOrder_Release_Key());
		}
		sb.append(';');
		if (this.isOrderLineLoaded() && this.getOrderLine() != null) {
			sb.append(this.getOrderLine().toString());
		} else {
			sb.append("OrderLineKey").append('=').append(this.getOrder_Line_Key());
		}
		sb.append(';');
		if (this.isOrderHeaderLoaded() && this.getOrderHeader() != null) {
			sb.append(this.getOrderHeader().toString());
		} else {
			sb.append("OrderHeaderKey").append('=').append(this.getOrder_Header_Key());
		}
		sb.append(']');
		return sb.toString();
	}

}
