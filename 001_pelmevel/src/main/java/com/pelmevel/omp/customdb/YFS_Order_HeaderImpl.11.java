package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSTransitTimeCalculationInterface;
import com.pelmevel.omp.customdbhelper.YFSOrderLineDBOptimizationHelper;
import com.pelmevel.omp.util.OMPErrors;
import com.pelmevel.shared.dbclasses.YFS_Entity_AddressDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Address_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_NotesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Notes_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_DateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_OptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Option_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Relationship_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_Schedule_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_Assoc_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_TableDBHome;
import com.pelmevel.shared.dbclasses.YFS_Reference_Table_HDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Relationship;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Order header that reads its line-level child records in one query per kind, keyed by this
 * header, and hands them out to its lines. Each query picks the live or the history table from
 * isHistory().
 */
public class YFS_Order_HeaderImpl extends YFS_Order_Header implements YFSAPILiterals, YFSConsts, YFSErrors,
		YFSRulesDefn, YFSStatusDefns, YFSTransactionEvents, YFCProcessTypes, YCPAttrModHelper,
		YFSTransitTimeCalculationInterface, YCPWorkFlowConsts, OMPLiterals, OMPConstants, OMPErrors {

	
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Header.class);

	/**
	 * Caches filled on the first get and kept for the life of this object. Null means not yet
	 * read; an empty list means the read found no rows.
	 */
	private List colLineAdditionalAddress = null;
	private List colLineReferences = null;
	private List colLineInstructions = null;
	private List colLineOptions = null;
	private List colLineProdServAssoc = null;
	private List colOrderLineRelationshipList = null;
	private List colSchedules = null;
	private List colKitLineSchedules = null;
	private List colOrderDates = null;
	private List colReqTags = null;
	/**
	 * Lines deleted or removed during processing, gathered here; these are not read from the
	 * database.
	 */
	private List colDeletedOrderLines = null;
	private List colRemovedOrderLines = null;
	private List colLineNotes = null;

	static Map virtualFieldsMap;

	@Override
	public void pushOrderLineRelationshipToOrderLine(YFSContext oEnv, boolean bRefresh) {
		// On refresh every line's relation list is reset first, so the loop below attaches the
		// current relationships anew.
		if (bRefresh) {
			List colOrderLine = getOrderLineList();
			for (int i = 0; i < colOrderLine.size(); i++) {
				YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);
				oLine.resetRelationsList();
			}
		}

		List colOrderLineRelationship = getOrderLineRelationshipList();

		for (int i = 0; i < colOrderLineRelationship.size(); i++) {
			YFS_Order_Line_Relationship oOrderLineRel = (YFS_Order_Line_Relationship) colOrderLineRelationship.get(i);
			// Rows already marked "Delete" are left off both lines.
			if (!YFCCommon.equals(oOrderLineRel.getDBAction(), "Delete")) {
				YFS_Order_Line oParentLine = getOrderLine(oEnv, oOrderLineRel.getParent_Order_Line_Key(), 0, 0);
				// Relationships whose parent or child is not among this order's lines are skipped
				// rather than half-attached.
				YFS_Order_Line oChildLine = getOrderLine(oEnv, oOrderLineRel.getChild_Order_Line_Key(), 0, 0);
				if (oParentLine == null || oChildLine == null) {
					continue;
				}
				oParentLine.addChildOrderLineRelationship(oOrderLineRel);
				oChildLine.addParentOrderLineRelationship(oOrderLineRel);
			}
		}
	}
	
	@Override
	public void pushOptionsToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold options keep them; every other line receives the full
			// header-level list.
			if (!oLine.isOrderLineOptionListLoaded()) {
				oLine.populateOptionsFromHeader(oEnv, getLineOptions(oEnv), false);					
			}
		}		
	}
	
	protected void loadPromotionList() {
		// A new record has nothing stored yet, so it gets an empty list instead of a read.
		if (!isNewRecord()) {
			YFSOrderLineDBOptimizationHelper.pushPromotionsToOrderLine(this);
		} else {
			setPromotionList(new ArrayList<>());
		}
	}
	@Override
	public void pushOrderDatesToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold dates keep them; every other line receives the cached header
			// list, which is not refreshed here.
			if (!oLine.isOrderDateListLoaded()) {
				oLine.populateOrderDatesFromHeader(oEnv, getOrderDates(oEnv, false), false);					
			}
		}		
	}

	@Override
	public void pushSchedulesToOrderLine(YFSContext oEnv) {
		cat.beginTimer("pushSchedulesToOrderLine");
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold schedules keep them; every other line receives the full
			// header-level list.
			if (!oLine.isScheduleListLoaded()) {
				oLine.populateScheduleFromHeader(oEnv, getSchedules(oEnv), false);					
			}
		}		

		// Kit line schedules attach to schedules, so this must run after the schedules are read.
		pushKitLineSchedulesToOrderLineSchedule(oEnv);
		cat.endTimer("pushSchedulesToOrderLine");
	}
	
	
	public void pushKitLineSchedulesToOrderLineSchedule(YFSContext oEnv) {
		cat.beginTimer("pushKitLineSchedulesToOrderLineSchedule");
		List colTmpSch = getSchedules(oEnv);
		YFS_Order_Line_Schedule oSch = null; 
		for (int i = 0; i < colTmpSch.size(); i++) {
			oSch = (YFS_Order_Line_Schedule) colTmpSch.get(i);
			// Schedules that already hold kit details keep them; every other schedule receives the
			// full header-level kit list.
			if (!oSch.isKitDetailListLoaded()) {
				oSch.populateKitLineScheduleFromHeader(oEnv, getKitLineSchedules(oEnv), false);
			}
		}
		cat.endTimer("pushKitLineSchedulesToOrderLineSchedule");
	}
	
	@Override
	public void pushAdditionalAddressToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold additional addresses keep them; every other line receives
			// the full header-level list.
			if (!oLine.isOrderLineAdditionalAddressListLoaded()) {
				oLine.populateAdditionalAddressFromHeader(oEnv, getLineAdditionalAddress(oEnv), false);					
			}
		}		
	}
	
	@Override
	public void pushInvAttRequestedTagToOrderLine(YFSContext oEnv) {
		List colOrderLine = getOrderLineList();
		for (int i = 0; i < colOrderLine.size(); i++) {
			YFS_Order_Line oLine = (YFS_Order_Line) colOrderLine.get(i);			
			// Lines that already hold requested tags keep them; every other line receives the full
			// header-level list.
			if (!oLine.isOrderLineInvAttRequestLoaded()) {
				oLine.populateInvAttRequestedTagFromHeader(oEnv, getInvAttRequestedTags(oEnv), false);					
			}
		}		
	}

	private List getLineReferences(YFSContext oEnv) {
		// Read once; later calls return the cached list even if rows change in the database.
		if (colLineReferences == null) {
			readLineReferences(oEnv);
		}
		return colLineReferences;
	}

	private void readLineReferences(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (isHistory()) {
			// Reference rows point at a line through TABLE_KEY, so they are found through the keys
			// of this header's lines in the matching history table.
			qry.append(" TABLE_NAME = 'YFS_ORDER_LINE' AND TABLE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE_H WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineReferences = YFS_Reference_Table_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			qry.append(" TABLE_NAME = 'YFS_ORDER_LINE' AND TABLE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineReferences = YFS_Reference_TableDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}
	
	@Override
	public List getOrderDates(YFSContext oEnv, boolean bRefresh) {
		// Only order dates can be re-read; passing true replaces the cached list with a fresh
		// read.
		if (colOrderDates == null || bRefresh) {
			readOrderDates(oEnv);
		}
		return colOrderDates;
	}

	private void readOrderDates(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());

		if (isHistory()) {
			colOrderDates = YFS_Order_Date_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colOrderDates = YFS_Order_DateDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}
	
	@Override
	public void addToOrderDatesList(YFS_Order_Date oDate) {
		// colOrderDates stays null until getOrderDates has run, so call that before adding to it.
		colOrderDates.add(oDate);
		
	}

	@Override
	public List getDeletedOrderLines() {
		// Created on first use, so callers never receive null.
		if (colDeletedOrderLines == null)
			colDeletedOrderLines = new ArrayList();
		return colDeletedOrderLines;
	}
	
	@Override
	public void addToDeletedOrderLines(YFS_Order_Line oLine) {
		if (colDeletedOrderLines == null)
			colDeletedOrderLines = new ArrayList();
		this.colDeletedOrderLines.add(oLine);
	}
	
	@Override
	public List getRemovedOrderLines() {
		if (colRemovedOrderLines == null)
			colRemovedOrderLines = new ArrayList();
		return colRemovedOrderLines;
	}
	
	@Override
	public void addToRemovedOrderLines(YFS_Order_Line oLine) {
		if (colRemovedOrderLines == null)
			colRemovedOrderLines = new ArrayList();
		this.colRemovedOrderLines.add(oLine);
	}
	
	@Override
	public void resetRemovedOrderLinesList(){
		// The next get or add starts a new empty list.
		this.colRemovedOrderLines = null;
	}

	private List getLineNotes(YFSContext oEnv) {
		if (colLineNotes == null) {
			readLineNotes(oEnv);
		}
		return colLineNotes;
	}

	private void readLineNotes(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (isHistory()) {
			qry.append(" TABLE_NAME = 'YFS_ORDER_LINE' AND TABLE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE_H WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineNotes = YFS_Notes_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			qry.append(" TABLE_NAME = 'YFS_ORDER_LINE' AND TABLE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineNotes = YFS_NotesDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	private List getLineInstructions(YFSContext oEnv) {
		if (colLineInstructions == null) {
			readLineInstructions(oEnv);
		}
		return colLineInstructions;
	}

	private void readLineInstructions(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Instruction rows point at a line through REFERENCE_KEY instead of TABLE_KEY.
		if (isHistory()) {
			qry.appendString("TABLE_NAME", "=", "YFS_ORDER_LINE");
			qry.appendAND().append(" REFERENCE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE_H WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineInstructions = YFS_Instruction_Detail_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			qry.appendString("TABLE_NAME", "=", "YFS_ORDER_LINE");
			qry.appendAND().append(" REFERENCE_KEY IN ( ");
			qry.append(" SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE WHERE ORDER_HEADER_KEY = '");
			qry.append(this.getOrder_Header_Key()).append("' )");
			colLineInstructions = YFS_Instruction_DetailDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	@Override
	public List getLineOptions(YFSContext oEnv) {
		if (colLineOptions == null) {
			readLineOptions(oEnv);
		}
		return colLineOptions;
	}

	private void readLineOptions(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());

		if (isHistory()) {
			colLineOptions = YFS_Order_Line_Option_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colLineOptions = YFS_Order_Line_OptionDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	public List getOrderLineRelationshipList(YFSContext oEnv) {
		if (colOrderLineRelationshipList == null) {
			readOrderLineRelationship(oEnv);
		}
		return colOrderLineRelationshipList;
	}

	private void readOrderLineRelationship(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		if (isHistory()) {
			colOrderLineRelationshipList = YFS_Order_Line_Relationship_HDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colOrderLineRelationshipList = YFS_Order_Prod_Ser_AssocDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}

	}

	public List getLineProdServAssocList(YFSContext oEnv) {
		if (colLineProdServAssoc == null) {
			readLineProdServAssoc(oEnv);
		}
		return colLineProdServAssoc;
	}

	private void readLineProdServAssoc(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		if (isHistory()) {
			colLineProdServAssoc = YFS_Order_Prod_Ser_Assoc_HDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colLineProdServAssoc = YFS_Order_Prod_Ser_AssocDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}
	
	@Override
	public List getSchedules(YFSContext oEnv) {
		if (colSchedules == null) {
			readSchedules(oEnv);
		}
		return colSchedules;
	}	

	private void readSchedules(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Schedules are read sorted by order line key, so rows for one line come back together.
		String orderBy = " ORDER BY ORDER_LINE_KEY "; 
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		qry.appendOrderBy(orderBy);
		// History headers read from the _H tables, live ones from the live tables.
		if (isHistory()) {
			colSchedules = YFS_Order_Line_Schedule_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colSchedules = YFS_Order_Line_ScheduleDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}
	
	private List getKitLineSchedules(YFSContext oEnv) {
		if (colKitLineSchedules == null) {
			readKitLineSchedules(oEnv);
		}
		return colKitLineSchedules;
	}	

	private void readKitLineSchedules(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		if (isHistory()) {
			// The history branch must select lines from YFS_ORDER_LINE_H, because a history
			// header's lines live in the history table and the live subquery would match none.
			qry.append(" ORDER_LINE_KEY IN ( SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE_H WHERE ORDER_HEADER_KEY = '")
					.append(getOrder_Header_Key()).append("' ) ");
			colKitLineSchedules = YFS_Order_Kit_Line_Schedule_HDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			qry.append(" ORDER_LINE_KEY IN ( SELECT ORDER_LINE_KEY FROM YFS_ORDER_LINE WHERE ORDER_HEADER_KEY = '")
					.append(getOrder_Header_Key()).append("' ) ");
			colKitLineSchedules = YFS_Order_Kit_Line_ScheduleDBHome
					.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	private List getLineAdditionalAddress(YFSContext oEnv) {
		if (colLineAdditionalAddress == null) {
			readLineAdditionalAddress(oEnv);
		}
		return colLineAdditionalAddress;
	}

	private void readLineAdditionalAddress(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		// Additional addresses carry the header key as ENTITY_PARENT_KEY, so no line subquery is
		// needed.
		qry.appendString("ENTITY_TYPE", "=", "YFS_ORDER_LINE");
		qry.appendAND().appendString("ENTITY_PARENT_KEY", "=",
				getOrder_Header_Key());
		if (isHistory()) {
			colLineAdditionalAddress = YFS_Entity_Address_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {

			colLineAdditionalAddress = YFS_Entity_AddressDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}

	}
	
	private List getInvAttRequestedTags(YFSContext oEnv) {
		if (colReqTags == null) {
			readInvAttRequestedTags(oEnv);
		}
		return colReqTags;
	}

	private void readInvAttRequestedTags(YFSContext oEnv) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_HEADER_KEY", "=", getOrder_Header_Key());
		if (isHistory()) {
			colReqTags = YFS_Order_Line_Req_Tag_HDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		} else {
			colReqTags = YFS_Order_Line_Req_TagDBHome.getInstance()
					.listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		}
	}

	/**
	 * Returns true when the override value is "Y" or "true", ignoring case.
	 * 
	 * @return whether the override flag is set
	 */
	@Override
	public boolean getBooleanOverrideFlag() {
		String value = getOverride();
		return "Y".equalsIgnoreCase(value)
				|| "true".equalsIgnoreCase(value);
	}
	
	@Override
	public boolean isVirtualAttribute(String sXMLAttrName) {
		return isVirtual(sXMLAttrName);		
	}
	
	public static boolean isVirtual(String sXMLAttrName) {
		// virtualFieldsMap must be set before the first call. Only the value "Y" makes an
		// attribute virtual.
		String val = (String) virtualFieldsMap.get(sXMLAttrName);
		if (YFCUtils.equals(val, "Y")) {
			return true;
		}
		return false;
	}
	
	@Override
	public YFS_Order_Header copyObject() {
		YFS_Order_Header obj = YFS_Order_Header
				.newInstance((YFSContext) getDBContext());
		obj.copyFrom(this);
		// Key, number and order dates are cleared so the copy does not carry the source order's
		// identity or dates.
		obj.setOrder_Header_Key(null);
		obj.setOrder_No(null);
		obj.setOrder_Date(null);
		obj.setReq_Delivery_Date(null);
		obj.setReq_Ship_Date(null);
		obj.setFlags(true);
		return obj;
	}
}
