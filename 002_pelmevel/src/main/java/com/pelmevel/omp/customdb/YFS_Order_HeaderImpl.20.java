package com.pelmevel.omp.customdb;
import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.business.order.status.YFSStatusStruct;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Order_LineBase;
import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMChangeShipment;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.SCIndexedEntityList;
import com.pelmevel.yfc.dblayer.SCIndexedEntityListImpl;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_HeaderImpl extends com.pelmevel.shared.dbi.YFS_Order_Header implements YFSAPILiterals,
		YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
		YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	private SCIndexedEntityList<YFS_Order_Hold_Type> MasterOrderHoldTypeList = null;

	/**
	 * Both stay null until their first add.
	 */
	private Set colSynchShipmentLinesForOrderLines = null;
	private Map changeShipmentObjUsedInLineSyncMap = null;

	YFS_Allocation_Rule allocateRule = null;

	private boolean bTrackingPotentiallyModifiedLines = false;

	private Collection<YFS_Order_Line> colOutputDeletedLines = new HashSet<YFS_Order_Line>();
	private Collection<YFS_Order_Line> colOutputAlteredNewLines = new HashSet<YFS_Order_Line>();
	private Collection<YFS_Order_Line> colPotentialModifiedLines = new LinkedHashSet<YFS_Order_Line>();

	private boolean bMasterOrderHoldTypeListLoaded = false;

	private void getFromOrderReleaseStatusXML(YFCElement orderLine, YFCElement template, List colStruct) {
		YFCElement fromOrderReleaseStatuses = orderLine.getOwnerDocument()
				.createElement("FromOrderReleaseStatuses");
		orderLine.appendChild(fromOrderReleaseStatuses);
		YFCElement fromOrderReleaseStatusTemplate = (template == null) ? null : template.getChildElement(
				"FromOrderReleaseStatus", true);

		Iterator i = colStruct.iterator();
		while (i.hasNext()) {
			YFSStatusStruct statusStruct = (YFSStatusStruct) i.next();
			YFS_Order_Release_Status oFromStatus = statusStruct.oFromStatus;
			YFCElement fromOrderReleaseStatus;
			// A struct without a from status still gets an empty FromOrderReleaseStatus element,
			// so its to statuses have a parent.
			if (oFromStatus == null) {
				fromOrderReleaseStatus = fromOrderReleaseStatuses
						.getOwnerDocument()
						.createElement("FromOrderReleaseStatus");
			} else {
				fromOrderReleaseStatus = oFromStatus.getXML(fromOrderReleaseStatuses
						.getOwnerDocument(), fromOrderReleaseStatusTemplate,
						"FromOrderReleaseStatus");
			}
			getOtherFromReleaseStatusAttributes(statusStruct, fromOrderReleaseStatus, 
					fromOrderReleaseStatusTemplate);
			fromOrderReleaseStatuses.appendChild(fromOrderReleaseStatus);

			Iterator iter = fromOrderReleaseStatusTemplate.getChildren();
			while (iter.hasNext()) {
				YFCElement tmpNode = (YFCElement) iter.next();
				String tagName = tmpNode.getTagName();
				if ("FromOrderLineSchedule".equals(tagName)) {
					YFCElement fromOrderLineSchedule;
					if (oFromStatus != null) {
						fromOrderLineSchedule = oFromStatus.getSchedule().getXML(
								fromOrderReleaseStatus.getOwnerDocument(), tmpNode,
								"FromOrderLineSchedule");
					} else {
						fromOrderLineSchedule = fromOrderReleaseStatus
								.getOwnerDocument()
								.createElement("FromOrderLineSchedule");
					}
					fromOrderReleaseStatus.appendChild(fromOrderLineSchedule);
				}
			}
			// Each from-status element carries its own ToOrderReleaseStatuses, built from that
			// struct's map alone.
			getToOrderReleaseStatusesXML(fromOrderReleaseStatus,
					fromOrderReleaseStatusTemplate, statusStruct.toStatusMap);

		}
	}

	private void getOtherFromReleaseStatusAttributes(YFSStatusStruct statusStruct,
			YFCElement fromOrderReleaseStatus,
			YFCElement fromOrderReleaseStatusTemplate) {
		// Without a template, neither DatesChanged nor MovedQty is written.
		if (fromOrderReleaseStatusTemplate == null) {
			return;
		}
		if (fromOrderReleaseStatusTemplate.hasAttribute("DatesChanged")) {
			String sDatesChanged = getDatesChanged(statusStruct);
			fromOrderReleaseStatus.setAttribute("DatesChanged", sDatesChanged);
		}
		if (fromOrderReleaseStatusTemplate.hasAttribute("MovedQty")) {
			fromOrderReleaseStatus.setDoubleAttribute("MovedQty", statusStruct.dMoveQty);
		}
	}

	private String getDatesChanged(YFSStatusStruct statusStruct) {
		String sDatesChanged = "N";

		// Returns "Y" when a from status has no to statuses, or the reverse. It also returns "Y"
		// when any to status's expected shipment or delivery date differs from the from status's,
		// with null against a set date counting as a change. Example: from ESD and EDD both equal
		// every to status's ESD and EDD, giving "N".
		if (statusStruct.oFromStatus == null && statusStruct.toStatusMap.size() > 0) {
			return "Y";
		}
		if (statusStruct.oFromStatus != null && statusStruct.toStatusMap.size() == 0) {
			return "Y";
		}

		YTimestamp fromESD = statusStruct.oFromStatus.getSchedule().getExpected_Shipment_Date();
		YTimestamp fromEDD = statusStruct.oFromStatus.getSchedule().getExpected_Delivery_Date();

		Iterator iter = statusStruct.toStatusMap.keySet().iterator();
		while (iter.hasNext()) {
			YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status) iter.next();
			// A void key among the target statuses counts as a date change.
			if (YFCCommon.isVoid(oToStatus)) {
				return "Y";
			}

			YTimestamp toESD = oToStatus.getSchedule().getExpected_Shipment_Date();
			YTimestamp toEDD = oToStatus.getSchedule().getExpected_Delivery_Date();

			if (fromESD == null && toESD != null) {
				return "Y";
			}
			if (fromESD != null && toESD == null) {
				return "Y";
			}
			// Both dates null falls through as unchanged; equals is only reached once both sides
			// are known to be set.
			if (fromESD != null && !fromESD.equals(toESD)) {
				return "Y";
			}

			if (fromEDD == null && toEDD != null) {
				return "Y";
			}
			if (fromEDD != null && toEDD == null) {
				return "Y";
			}
			if (fromEDD != null && !fromEDD.equals(toEDD)) {
				return "Y";
			}
		}
		return sDatesChanged;
	}

	private void getToOrderReleaseStatusesXML(YFCElement fromOrderReleaseStatus,
			YFCElement fromOrderReleaseStatusTemplate, Map toStatusMap) {
		Iterator iter = fromOrderReleaseStatusTemplate.getChildren();
		while (iter.hasNext()) {
			YFCElement tmpNode = (YFCElement) iter.next();
			String tagName = tmpNode.getTagName();
			if ("ToOrderReleaseStatuses".equals(tagName)) {
				YFCElement toOrderReleaseStatuses = fromOrderReleaseStatus
						.getOwnerDocument()
						.createElement("ToOrderReleaseStatuses");
				// An empty map still yields an empty ToOrderReleaseStatuses element whenever the
				// template names it.
				if (toStatusMap.size() > 0) {
					getToOrderReleaseStatusXML(toOrderReleaseStatuses,
							tmpNode, toStatusMap);
				}
				fromOrderReleaseStatus.appendChild(toOrderReleaseStatuses);
			}
		}
	}

	private void getToOrderReleaseStatusXML(YFCElement toOrderReleaseStatuses,
			YFCElement toOrderReleaseStatusesTemplate, Map toStatusMap) {
		Iterator i = toStatusMap.keySet().iterator();
		while (i.hasNext()) {
			YFCElement toOrderReleaseStatusTemplate = (toOrderReleaseStatusesTemplate == null) ? null
					:
					toOrderReleaseStatusesTemplate.getChildElement(
							"ToOrderReleaseStatus", true);
			YFS_Order_Release_Status oToStatus = (YFS_Order_Release_Status) i.next();
			// Null keys produce no ToOrderReleaseStatus element, although getDatesChanged reports
			// them as a change.
			if (oToStatus == null) {
				continue;
			}
			YFCElement toOrderReleaseStatus = oToStatus.getXML(toOrderReleaseStatuses
					.getOwnerDocument(), toOrderReleaseStatusTemplate,
					"ToOrderReleaseStatus");
			if (toOrderReleaseStatusTemplate != null
					&& toOrderReleaseStatusTemplate.hasAttribute("MovedQty")) {
				// The map's values are cast to Double, so every value must be a Double moved
				// quantity keyed by its target status.
				toOrderReleaseStatus.setQtyAttribute("MovedQty", (Double) toStatusMap
						.get(oToStatus));
			}
			toOrderReleaseStatuses.appendChild(toOrderReleaseStatus);

			Iterator iter = toOrderReleaseStatusTemplate.getChildren();
			while (iter.hasNext()) {
				YFCElement tmpNode = (YFCElement) iter.next();
				String tagName = tmpNode.getTagName();
				if ("ToOrderLineSchedule".equals(tagName)) {
					YFCElement toOrderLineSchedule = oToStatus
							.getSchedule()
							.getXML(
									toOrderReleaseStatus.getOwnerDocument(),
									tmpNode, "ToOrderLineSchedule");
					toOrderReleaseStatus.appendChild(toOrderLineSchedule);
				}
			}
		}
	}

	public YFCDate getRequestThresholdDate() {
		return super.getReq_Delivery_Date();
	}

	/**
	 * Rounded on every read; the stored amount is left as is.
	 */
	public double getTotal_Amount() {
		return YFCDoubleUtils.roundOff(super.getTotal_Amount());
	}

	/**
	 * The rule is looked up once and cached, and a blank rule id falls back to "SYSTEM". Later
	 * changes to enterprise, document type or rule id do not refresh it.
	 */
	public YFS_Allocation_Rule getAllocationRule() {
		if (allocateRule == null) {
			String sRuleID = getAllocation_Rule_Id();
			if (YFCCommon.isVoid(sRuleID)) {
				sRuleID = "SYSTEM";
			}
			YFCDataBuf InBuf = new YFCDataBuf();
			InBuf.append("EnterpriseCode", getEnterprise_Code());
			InBuf.append("DocumentType", getDocument_Type());
			allocateRule = YFSRuleManager.getAllocationRule((YFSContext) getDBContext(),
					InBuf, sRuleID);
		}
		return allocateRule;
	}

	/**
	 * For a new order, lines without a department take the header's. For an existing order, new
	 * lines without one take the header's. Existing lines the caller left alone follow a header
	 * change only if they held the header's old value, and are then queued for shipment-line sync.
	 */
	private void synchDepartmentCode() {
		if (isNewRecord()) {
			if (!YFCCommon.isVoid(getDepartment_Code())) {
				for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
					YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
					if (YFCCommon.isVoid(oLine.getDepartment_Code())) {
						oLine.setDepartment_Code(getDepartment_Code());
					}
				}
			}
		} else {
			for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
				YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
				if (oLine.isNewRecord() &&
						YFCCommon.isVoid(oLine.getDepartment_Code()) &&
						!YFCCommon.isVoid(getDepartment_Code())) {
					oLine.setDepartment_Code(getDepartment_Code());
				} else if (
						!oLine.isNewRecord() &&
						hasAttributeChanged("", "DepartmentCode") &&
						!oLine.hasAttributeChanged("", "DepartmentCode") &&
						YFCCommon.equals(getOldValue("DepartmentCode"), oLine.
						getDepartment_Code())) {
					// The line still had the header's old department, so it follows the header's change
					oLine.setDepartment_Code(getDepartment_Code());
					addOrderLinesToBeSynchedWithShipmentLines(oLine);

				}
			}
		}
	}

	/**
	 * Keys are stored rather than lines, so adding a line twice keeps one entry. The set stays
	 * null until the first add, so the getter can return null.
	 */
	public void addOrderLinesToBeSynchedWithShipmentLines(YFS_Order_Line oOrderLine) {
		if (colSynchShipmentLinesForOrderLines == null) {
			colSynchShipmentLinesForOrderLines = new HashSet();
		}
		colSynchShipmentLinesForOrderLines.add(oOrderLine.getOrder_Line_Key());
	}

	public Set getOrderLinesToBeSynchedWithShipmentLines() {
		return colSynchShipmentLinesForOrderLines;
	}

	/**
	 * One change object per shipment key; a later put replaces the earlier one. The map is null
	 * until the first put.
	 */
	public void addChangeShipmentObjUsedInLineSync(
			String sShipmentKey,
			YDMChangeShipment oChangeShipment) {
		if (changeShipmentObjUsedInLineSyncMap == null) {
			changeShipmentObjUsedInLineSyncMap = new HashMap();
		}
		changeShipmentObjUsedInLineSyncMap.put(sShipmentKey, oChangeShipment);
	}

	public Map getChangeShipmentObjUsedInLineSyncMap() {
		return changeShipmentObjUsedInLineSyncMap;
	}

	/**
	 * A new order with any relationships counts as changed. For an existing order only a loaded
	 * list is examined, so an unloaded list reports false.
	 */
	public boolean isOrderLineRelationshipChanged() {
		if (isNewRecord() && getOrderLineRelationshipList().size() > 0)
		{
			return true;
		}
		else
		{
			if (isOrderLineRelationshipListLoaded())
			{
				YFS_Order_Line_Relationship oOrderLineRel;
				for (Iterator itr = getOrderLineRelationshipList().iterator(); itr.hasNext(); )
				{
					oOrderLineRel = (YFS_Order_Line_Relationship) itr.next();
					if (oOrderLineRel.isNewRecord())
					{
						return true;
					}
				}


			}
		}
		return false;
	}

	/**
	 * Lines are filled before the header, and each only when its own hold list is not loaded yet,
	 * so holds already present are not overwritten. All of them draw on one master list, loaded
	 * once.
	 */
	public void pushOrderHolds(YFSContext oEnv) {
		for (Iterator iter = getOrderLineList().iterator(); iter.hasNext();) {
			YFS_Order_Line oLine = (YFS_Order_Line) iter.next();
			if (!oLine.isOrderHoldTypeListLoaded()) {
				oLine.populateOrderHoldsFromHeader(oEnv, getMasterOrderHoldTypeList(), false);
			}
		}
		if (!isOrderHoldTypeListLoaded()) {
			populateOrderHoldsFromHeader(oEnv, getMasterOrderHoldTypeList(), false);
		}
	}

	/**
	 * Keeps only header-level holds, those with a blank order line key, and points each at this
	 * header. bRefresh forces a rebuild of an already loaded list.
	 */
	private void populateOrderHoldsFromHeader(YFSContext oEnv, List colHeaderRecord, boolean bRefresh) {
		if (bRefresh || !isOrderHoldTypeListLoaded()) {
			List col = new ArrayList();
			for (int i = 0; i < colHeaderRecord.size(); i++) {
				YFS_Order_Hold_Type oHeaderRecord = (YFS_Order_Hold_Type) colHeaderRecord
						.get(i);
				if (YFCUtils.isVoid(oHeaderRecord.getOrder_Line_Key())) {
					oHeaderRecord.setOrderHeader(this);
					col.add(oHeaderRecord);
				}
			}
			setOrderHoldTypeList(col);
		}
	}

	private List getMasterOrderHoldTypeList() {
		if (!bMasterOrderHoldTypeListLoaded) {
			loadMasterOrderHoldTypeList();
		}
		return MasterOrderHoldTypeList;
	}

	/**
	 * An existing order reads every hold type for its header with no row limit, indexed by
	 * OrderLineKey. A new order has no stored rows and gets an empty indexed list. The loaded flag
	 * makes this run once per object.
	 */
	protected void loadMasterOrderHoldTypeList() {
		Set<String> columnsToIndex = new HashSet<String>();
		columnsToIndex.add("OrderLineKey");
		if (!isNewRecord()) {
			PLTQueryBuilder whereClause = new PLTQueryBuilder();
			whereClause.appendString("ORDER_HEADER_KEY", "=",
					getOrder_Header_Key());

			MasterOrderHoldTypeList = getEntityDBHome(YFS_Order_Hold_Type.getTableCode())
					.indexedListWithWhere(getDBContext(),
							whereClause, Integer.MAX_VALUE, null, columnsToIndex);
			Iterator i = MasterOrderHoldTypeList.iterator();
			while (i.hasNext()) {
				YFS_Order_Hold_Type o = (YFS_Order_Hold_Type) i.next();
				o.setOrderHeader(this);
			}
		}
		// Also covers a null returned by the query.
		if (MasterOrderHoldTypeList == null) {
			MasterOrderHoldTypeList = new SCIndexedEntityListImpl();
			MasterOrderHoldTypeList.setColumnsToIndex(columnsToIndex);
		}
		bMasterOrderHoldTypeListLoaded = true;
	}

	protected String getMasterOrderHoldTypeListWhereClause() {
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(" WHERE ");
		sbuf.append("YFS_ORDER_HOLD_TYPE.ORDER_HEADER_KEY=  ?");

		return sbuf.toString();
	}

	protected void getOrderLinesXML(YFCElement retVal, YFCElement template) {
		// Everything is included when there is no template or it has no attributes.
		boolean bIncludeAll = (template == null ||
				!template.hasAttributes());

		YFCElement OrderLine = null;
		YFCElement listChild = retVal.getOwnerDocument().createElement(
				"OrderLines");
		retVal.appendChild(listChild);

		OrderLine = (template == null) ? null : template.getChildElement("OrderLine", false);

		// With no OrderLine template and the lines not yet loaded, only a count query runs, so the
		// lines are never loaded just to be counted.
		if (OrderLine == null && !isOrderLineListLoaded()) {
			if (bIncludeAll || template.hasAttribute("TotalNumberOfRecords")) {
				PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_LineDBHome.getInstance(), true);
				query.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
				listChild.setAttribute("TotalNumberOfRecords", YFS_Order_LineDBHome
						.getInstance().countWithWhere(getDBContext(), query));
			}
		} else {
			Collection col = getOrderLineList();
			int iTotalNumberOfRecords = 0;
			YFS_Order_LineBase anObj;
			for (Iterator i = col.iterator(); i.hasNext();) {
				anObj = (YFS_Order_LineBase) i.next();
				// Lines flagged "N" are neither counted nor written, and keep their flag. Every
				// other line has the flag cleared after it is rendered, so the flag governs one
				// rendering only.
				if(YFCCommon.equals(anObj.getAttribute("CheckHoldTypesFlagOnOrderLine") , "N")){
					continue;
				}
				iTotalNumberOfRecords++;
				if (!YFCCommon.isVoid(OrderLine)) {
					YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
							OrderLine, "OrderLine");
					listChild.appendChild(child);
				}
				anObj.setAttribute("CheckHoldTypesFlagOnOrderLine", null);
			}
			// Unlike the unloaded branch, a template without attributes gets no count here; it
			// must name TotalNumberOfRecords.
			if (template == null || template.hasAttribute("TotalNumberOfRecords")) {
				listChild.setAttribute("TotalNumberOfRecords", iTotalNumberOfRecords);
			}
		}
	}

	/**
	 * Returns a copy, so callers can change the list without touching the tracked lines.
	 */
	public List<YFS_Order_Line> getModifiedOrderLines() {
		List<YFS_Order_Line> colAlteredOrderLines = new ArrayList<YFS_Order_Line>();
		if (colOutputAlteredNewLines == null) {
			colOutputAlteredNewLines = new ArrayList<YFS_Order_Line>();
		}

		for (YFS_Order_Line line : colOutputAlteredNewLines) {
			colAlteredOrderLines.add(line);
		}

		return colAlteredOrderLines;
	}

	public boolean addDeletedLineForOutput(YFS_Order_Line oLine) {
		return colOutputDeletedLines.add(oLine);
	}

	public boolean addNewLineForOutput(YFS_Order_Line oLine) {
		return colOutputAlteredNewLines.add(oLine);
	}

	/**
	 * New and modified lines share one set, so a line added by both calls appears once.
	 */
	public boolean addModifiedLineForOutput(YFS_Order_Line oLine) {
		return colOutputAlteredNewLines.add(oLine);
	}

	/**
	 * Writes each section only when the template names it. The count is written when that element
	 * has no attributes or asks for it, and lines only when it has an OrderLine child.
	 */
	private void getModifiedOrderLinesXML(YFCElement parentXML, YFCElement parentTemplate) {

		if (parentTemplate != null) {
			YFCElement modLinesTemplate = parentTemplate.getChildElement("ModifiedOrderLines");
			if (modLinesTemplate != null) {
				YFCElement modLinesOut = parentXML.createChild("ModifiedOrderLines");
				if (!modLinesTemplate.hasAttributes() ||
						modLinesTemplate.hasAttribute("TotalNumberOfRecords")) {
					modLinesOut.setAttribute("TotalNumberOfRecords", colOutputAlteredNewLines.size());
				}
				YFCElement modLineTemplate = modLinesTemplate.getChildElement("OrderLine");
				if (modLineTemplate != null) {
					for (YFS_Order_Line line : colOutputAlteredNewLines) {
						modLinesOut.appendChild(line.getXML(modLinesOut
								.getOwnerDocument(), modLineTemplate, "OrderLine"));
					}
				}
			}

			YFCElement templateDeletedLineList = parentTemplate
					.getChildElement("DeletedOrderLines");
			if (templateDeletedLineList != null) {
				YFCElement outDeletedLines = parentXML
						.createChild("DeletedOrderLines");
				if (!templateDeletedLineList.hasAttributes() ||
						templateDeletedLineList.hasAttribute("TotalNumberOfRecords"))
				{
					outDeletedLines.setAttribute("TotalNumberOfRecords", colOutputDeletedLines.size());
				}
				YFCElement templateDeletedOrderLine = templateDeletedLineList
						.getChildElement("OrderLine");
				if (templateDeletedOrderLine != null) {
					for (YFS_Order_Line line : colOutputDeletedLines) {
						outDeletedLines.appendChild(line
								.getXML(outDeletedLines.getOwnerDocument(),
										templateDeletedOrderLine, "OrderLine"));
					}
				}
			}
		}
	}

	/**
	 * Starts fresh collections. Potentially modified lines and the tracking flag are left as they
	 * are.
	 */
	public void resetOutputLines() {
		colOutputAlteredNewLines = new HashSet<YFS_Order_Line>();
		colOutputDeletedLines = new HashSet<YFS_Order_Line>();
	}

	/**
	 * Insertion order is kept and duplicates are ignored, returning false. Lines are added
	 * whatever the tracking flag says.
	 */
	public boolean addPotentiallyModifiedLine(YFS_Order_Line oOrderLine) {

		if (cat.isDebugEnabled()) {
			cat.debug("addPotentiallyModifiedLine: " + oOrderLine);
			cat.debug("PotentiallyModifiedLine size before: " + colPotentialModifiedLines.size());
		}

		return colPotentialModifiedLines.add(oOrderLine);
	}

	public void trackPotentiallyModifiedLines(boolean b) {
		bTrackingPotentiallyModifiedLines = b;
	}

}
