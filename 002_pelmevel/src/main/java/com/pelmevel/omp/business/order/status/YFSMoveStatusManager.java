/*
 * Moves quantity of one order line between order release status records and keeps schedules,
 * workflow messages and order flags in step. moveStatus sends external orders to the order shard
 * extension point and all others to internal_moveStatus, which calls moveQty. moveQty resolves the
 * target schedule, then the target status code from the workflow drop status, then the target
 * status record, and shifts the quantity with updateStatus. All per-call state travels in the
 * YFSMoveStatusStruct, which the code both reads and writes (sToStatus, oFromORS, oToORS and its
 * collections). Status and schedule writes go through addToBatch calls, which
 * executeStatusRelatedBatches flushes.
 */
package com.pelmevel.omp.business.order.status;

import com.pelmevel.omp.business.order.YFSSuperOrderManager;
import com.pelmevel.omp.business.order.wf.YFSOrderMessageKitLine;
import com.pelmevel.omp.business.payment.YFSDummyAuthorizationManager;
import com.pelmevel.shared.dbclasses.YFS_Order_Line_ScheduleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Order_Release_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.shared.inv.YFSInventoryStatusStruct;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.omp.YFSMoveStatusManagerInterface;
import com.pelmevel.shared.omp.YFSMoveStatusStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.em.server.YCPInboxManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class moves status of a given order line from old status to
 * new status. All records, including quantity, schedules, etc. that are
 * involved in the status change are changed and carried forward.
 *
 */
public class YFSMoveStatusManager
implements
			YFSMoveStatusManagerInterface,
			YFSAPILiterals,
			YFSConsts,
			YFSErrors,
			YFSTransactionEvents,
			YFSRulesDefn,
			YFSStatusDefns,
			YFSDatabaseTypes,
			OMPConstants,
			OMPErrorCodes {
	
	/**
	 * Logger shared by every call; internal_moveStatus also begins and ends its moveStatus timer
	 * through it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSMoveStatusManager.class);
	/**
	 * The class keeps no instance fields, so this one eagerly built instance serves all callers;
	 * per-call data lives in the move struct passed to each method.
	 */
	private static YFSMoveStatusManager _instance = new YFSMoveStatusManager();

	/**
	 * Returns instance of this service.
	 */
	public static YFSMoveStatusManager getInstance() {
		return _instance;
	}

	/**
	 * Returns quantity of order line moved from old status to new status. This
	 * returned quantity can be less than the move quantity passed into this
	 * method.
	 */
	public double moveStatus(
	YFSContext oEnv,
	YFSMoveStatusStruct oMoveStruct,
	YFS_Order_Release_Status oFromStatus,
	double dToMoveQty) {
		// A header marked as external hands the whole move to the order shard extension point, and
		// none of the code below runs. A null header falls through to internal_moveStatus, which
		// then rejects it with YFS10129.
		if(null!=oMoveStruct.oOrderHeader && oMoveStruct.oOrderHeader.isExternalOrder()){
			return OMPFactory.getInstance().getOrderShardExtensionPoint().moveStatus(oEnv, oMoveStruct, oFromStatus, dToMoveQty);
		}else{
			return internal_moveStatus(oEnv, oMoveStruct, oFromStatus, dToMoveQty);
		}
	}
	
	/**
	 * Validates, moves, checks and records milestones, in that order, and returns the quantity
	 * actually moved, which moveQty caps at the from record's quantity.
	 */
	public double internal_moveStatus(
	YFSContext oEnv,
	YFSMoveStatusStruct oMoveStruct,
	YFS_Order_Release_Status oFromStatus,
	double dToMoveQty) {
		// The timer is ended on both the error exit and the normal exit below.
		cat.beginTimer("moveStatus");
		double dQtyMoved = 0;
		//Required fields check
		if (oMoveStruct.oOrderHeader == null
		|| oMoveStruct.oOrderLine == null) {
			// Both header and line are required; the error data names YFSOrderStatusManager and
			// moveStatus as the place that failed.
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("YFSOrderStatusManager", "moveStatus");
			YFCErrorDetails oError =
			new YFCErrorDetails("YFS10129", oDataBuf.toString());
			cat.endTimer("moveStatus");
			throw new YFCException(oError);
		} else {
			// now move quantity
			dQtyMoved = moveQty(oEnv, oMoveStruct, oFromStatus, dToMoveQty);

			// Only a positive moved quantity sets RecalculateOverallStatusAttribute on the header;
			// a zero move leaves whatever value the header already holds.
			if (YFCDoubleUtils.greaterThan(dQtyMoved, (double)0)) {
				// If there is some change in quantity then overall status should be recalculated
				cat.debug("OverallStatus attribute must be recalculated.");
				oMoveStruct.oOrderHeader.setAttribute(
				"RecalculateOverallStatusAttribute",
				new Boolean(true));
			}

			// DS and PS lines may not have more than one open status record
			validateServiceQty(oEnv, oMoveStruct , oFromStatus, dToMoveQty);
			
			// Generating milestone records
			YFSStatusMileStoneCreator milestoneCreator = new YFSStatusMileStoneCreator();
			// The milestone creator reads the oFromORS and oToORS that moveQty stores in the move
			// struct, so it has to run after moveQty. validateServiceQty runs before it and can
			// throw, in which case no milestones are made.
			milestoneCreator.processMilestoneRecords(oEnv, oMoveStruct);
			
			cat.endTimer("moveStatus");
			return dQtyMoved;
		}
	}

	/**
	 * For lines whose item group code is DS or PS, counts status records on the line whose status
	 * does not start with 9000 and whose quantity is not zero, and throws OMP11069 as soon as a
	 * second one is seen. It runs after the move, so it checks the result. Example: records at
	 * 1100 with quantity 2 and at 9000 with 5 pass; adding a record at 1500 with quantity 1 makes
	 * the count 2 and throws. Other item groups are not checked.
	 */
	private void validateServiceQty(
	YFSContext env,
	YFSMoveStatusStruct moveStruct,
	YFS_Order_Release_Status fromStatus,
	double toMoveQty){

	 	YFS_Order_Line oLine = moveStruct.oOrderLine;
		if(oLine!=null && (YFCCommon.equals(oLine.getItem_Group_Code(),"DS") ||
			 		YFCCommon.equals(oLine.getItem_Group_Code(),"PS"))){

				List colStatus = oLine.getStatusCollection();
				int iNum = 0;
				Iterator itr = colStatus.iterator();
				while(itr.hasNext()){
					YFS_Order_Release_Status oORS = (YFS_Order_Release_Status)itr.next();
					if(!oORS.getStatus().startsWith("9000") &&
						!YFCDoubleUtils.equals(oORS.getStatus_Quantity() , 0)){
						iNum += 1;	
					}
					
					if (iNum > 1) {
						YFCDataBuf oDataBuf = new YFCDataBuf();
						oDataBuf.append("YFSOrderStatusManager", "moveStatus");
						YFCErrorDetails oError =
							new YFCErrorDetails("OMP11069", oDataBuf.toString());
						throw new YFCException(oError);
					}
				}
		}
	}
	
	/**
	 * When bToStatusUpdateRequired is set it resolves the target schedule, status code and status
	 * record, in that order, since each step feeds the next: the schedule goes into the rule
	 * condition buffer and into the record match. It then caps the quantity, applies it to the
	 * records, builds inventory and workflow data, raises events and sets header flags for date
	 * sync, future authorizations and release status events. The capped quantity is returned.
	 */
	private double moveQty(
	YFSContext oEnv,
	YFSMoveStatusStruct oMoveStruct,
	YFS_Order_Release_Status oFromStatus,
	double dToMoveQty)
	{
		double dMoveQty = 0;
		String sToStatus = null;
		YFS_Order_Line_Schedule oToSchedule = null;
		YFS_Order_Release_Status oToStatus = null;

		/* start move status process */
		/* get valid to status and schedule */
		if(oMoveStruct.bToStatusUpdateRequired)
		{
			// Stores the capped quantity on the from record so getToSchedule can hand it to the
			// schedule update as dQuantityToMoveForStatusChange. Example: asking for 10 from a
			// record holding 4 stores 4; asking for 3 stores 3.
			if( oFromStatus != null ) {
				double dQuantityToMove;
				dQuantityToMove = YFCDoubleUtils.greaterThan(dToMoveQty, oFromStatus.getStatus_Quantity()) ?
						oFromStatus.getStatus_Quantity() : dToMoveQty;
						
				oFromStatus.setAttribute(
					"QuantityToMoveForStatusChange" ,
					new Double (dQuantityToMove));
			}

			oToSchedule = getToSchedule(oEnv, oMoveStruct, oFromStatus);
			if (cat.isDebugEnabled()) {
				cat.debug(">>>>>>>>>>>>> oToSchedule: " + oToSchedule.getOrder_Line_Schedule_Key());
			}
			sToStatus = getToStatus(oEnv, oMoveStruct, oFromStatus, oToSchedule);
			if (cat.isDebugEnabled()) {
				cat.debug(">>>>>>>>>>>>> sToStatus: " + sToStatus);
			}
			oToStatus = getMoveToStatusStruct(oEnv, oMoveStruct, oFromStatus, oToSchedule, sToStatus);
			if (cat.isDebugEnabled()) {
				cat.debug(">>>>>>>>>>>>> oToStatus: " + oToStatus);
			}
		}

		/* validate quantity */
		if ( oFromStatus != null ) {
			// Same cap as above, repeated because this path also runs when no to-status was
			// resolved. With no from record the full requested quantity is moved, uncapped.
			dMoveQty = YFCDoubleUtils.greaterThan(dToMoveQty, oFromStatus.getStatus_Quantity()) ?
					 oFromStatus.getStatus_Quantity() : dToMoveQty;
		} else {
			dMoveQty = dToMoveQty;
		}
		
		/* move quantity */
		if((oToStatus != null) && (oFromStatus != null)) {
			// only move quantity if they are status struct are different
			if (! oToStatus.equals(oFromStatus)) {
				cat.debug("Updating...");
				// Adds the quantity to the target before taking it from the source; the two calls
				// change the records by equal and opposite amounts, so the line's total over its
				// records stays the same. Example: moving 4 from a record of 6 to a record of 1
				// leaves 2 and 5.
				updateStatus(oEnv,oMoveStruct,oToStatus,dMoveQty);
				updateStatus(oEnv,oMoveStruct,oFromStatus,-dMoveQty);
			} else if (oMoveStruct.bUpdateStatusRecord) {
				cat.debug("******* Just to update ModifyTs");
				// since status struct is of same group it would mean
				// that user is trying to modify some field on 'to or from'
				// status.
				oFromStatus.setModifyts(oEnv.getDBDate());
				// The target resolved to the same record as the source, so no quantity moves; only
				// the modify timestamp is refreshed and the record, which is the from record
				// itself, is queued for update.
				YFS_Order_Release_StatusDBHome.getInstance().addToBatch(
				oEnv,
				oToStatus);
				oMoveStruct.oOrderHeader.addModifiedLineForOutput(oMoveStruct.oOrderLine);
			}
		}
		else if(oFromStatus != null) {
			cat.debug("Updating...");
			 // No target record, which happens when bToStatusUpdateRequired is false: the quantity
			 // is only taken off the from record.
			 updateStatus(oEnv,oMoveStruct,oFromStatus,-dMoveQty);
		}
		else if(oToStatus != null) {
			cat.debug("Updating...");
			// No source record: the quantity is added to the target with nothing subtracted, so
			// the line's total over its records grows.
			updateStatus(oEnv,oMoveStruct,oToStatus,dMoveQty);
		}

		/* make entry inventory status struct */
		if
		(
			(oMoveStruct.colInventoryStatus != null) ||
			(oMoveStruct.colWorkFlowMessageLines != null)
		)
		{
			cat.debug("***********GETTING INVENTORY STRUCT*************");
			// An overship from status, when given, replaces the from record only for the inventory
			// and workflow data; the quantity move above has already used the real from record.
			YFS_Order_Release_Status oInvStatusFromStatus = oFromStatus;
			if (oMoveStruct.oOvershipFromStatus != null) {
				oInvStatusFromStatus = oMoveStruct.oOvershipFromStatus;
				if (cat.isDebugEnabled()) {
					cat.debug("Overship using from status " + oInvStatusFromStatus.getStatus());
				}
			}
			YFSInventoryStatusStruct oInventoryStatus =
			getInventoryStatusStruct(oEnv, oMoveStruct, oInvStatusFromStatus, oToStatus, dMoveQty);
			// add data to workflow iteration message
			if (oMoveStruct.colWorkFlowMessageLines != null) {
			// Workflow message lines are added for every item group, unlike the inventory entry
			// below, which is kept only for PROD lines.
			buildWorkFlowMessageLines(oEnv, oMoveStruct, oInventoryStatus);
			}
			// make entry of every change to inventory status
			if ((oMoveStruct.colInventoryStatus != null) 
				&& YFCCommon.equals(oMoveStruct.oOrderLine.getItem_Group_Code(), "PROD")){
					oMoveStruct.colInventoryStatus.add(oInventoryStatus);
	  		}
		}

		// Events are raised with the target record, which is null when no to-status was resolved.
		OMPManageStatusChangeEvents.getInstance().raiseEvents(oEnv, oToStatus, oMoveStruct.sTransactionId);

		// for milestone records generation
		oMoveStruct.oFromORS = oFromStatus;
		// Kept on the struct for processMilestoneRecords, which internal_moveStatus calls after
		// this method returns.
		oMoveStruct.oToORS = oToStatus;
		// Flag the bundle root parent for schedule date sync
		if(isBundleDateSyncRequired(oToStatus, oFromStatus, oMoveStruct)){
			YFS_Order_Header oOrder = oMoveStruct.oOrderHeader;
			// The flag goes on the order and the bundle root parent only when the line has a root
			// parent; otherwise nothing is flagged.
			YFS_Order_Line oRootParent =  oMoveStruct.oOrderLine.getBundleRootParent();
			if(null!=oRootParent){
				oOrder.setAttribute("SyncScheduleDateRequired", "Y");
				oRootParent.setAttribute("SyncScheduleDateRequired", "Y");
			}
		}
		
		// Trigger order date sync on status change
		if(isOrderDateSyncRequired(oToStatus, oFromStatus, oMoveStruct)){
			// Setting YFS_DISPLAY_FUTURE_AUTHS here as well means the future authorization group
			// check further down is skipped for this move, since that check requires the flag not
			// yet be Y.
			oMoveStruct.oOrderHeader.setAttribute("OrderDateSyncRequired", "Y");
			oMoveStruct.oOrderHeader.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "Y");
		} 

		if(isOrderReleaseStatusChangeEventRequired(oToStatus, oFromStatus, oMoveStruct)){
			// Records the move in the header's order date event map before flagging the release
			// status change event.
			populateStatusStruct(oMoveStruct.oOrderLine, oToStatus, oFromStatus, oMoveStruct.oOrderHeader.getOrderDateEvent(), dMoveQty);
			oMoveStruct.oOrderHeader.setAttribute("ON_ORDER_RELEASE_STATUS_CHANGE_EventRequired", "Y");

			//Status change event should also trigger calculate future authorization group on a status change across the identified future authorization group status regions 
			if(oToStatus != null && oFromStatus != null && oMoveStruct.oOrderHeader.meetsMoveStatusPreconds()
					&& !YFCCommon.equals((String)oMoveStruct.oOrderHeader.getAttribute("YFS_DISPLAY_FUTURE_AUTHS"), "Y")) {
						
				// Flags future authorizations when the move crosses between simple status groups,
				// or stays inside PRE_SCHEDULE. Because && binds tighter than ||, the test reads
				// as not the same group, or the same group and that group is PRE_SCHEDULE. It runs
				// only with both records present and the header meeting its move status
				// preconditions.
				YFSDummyAuthorizationManager.authGroup fromStatusFutureAuthGrp = YFSDummyAuthorizationManager.getSimpleStatusGroup(oFromStatus);
				boolean sameFutureAuthGrp = YFCCommon.equals(fromStatusFutureAuthGrp, YFSDummyAuthorizationManager.getSimpleStatusGroup(oToStatus));
				if(!sameFutureAuthGrp || sameFutureAuthGrp && YFSDummyAuthorizationManager.authGroup.PRE_SCHEDULE.equals(fromStatusFutureAuthGrp)) {
					oMoveStruct.oOrderHeader.setAttribute("YFS_DISPLAY_FUTURE_AUTHS", "Y");
				}
				
			}
		}
		

		return dMoveQty;
	}

	/**
	 * A code already in oMoveStruct.sToStatus is returned as is. Otherwise the workflow drop
	 * status is looked up from the from status (empty when there is no from record), the
	 * transaction, the target base status, a condition buffer built with the target schedule, and
	 * the line's pipeline. The result is stored back in sToStatus, so later moves with the same
	 * struct reuse it without another lookup.
	 */
	private String getToStatus(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct,
			YFS_Order_Release_Status oFromStatus, YFS_Order_Line_Schedule oToSchedule) {
		YFSPipelineStatusStruct oPipelineStatus = null;
		String sFromStatus="";
		String sToStatus="";
		/* get status */
		if(oMoveStruct.bToStatusUpdateRequired)
		{
			if(oFromStatus==null)
				sFromStatus="";
			else
				sFromStatus = oFromStatus.getStatus();
		}
		if(YFCObject.isVoid(oMoveStruct.sToStatus))
		{
			oPipelineStatus = YFSWorkFlowManager.getDropStatus(
				oEnv,
				sFromStatus,
				oMoveStruct.sTransactionId,
				oMoveStruct.sToBaseStatus,
				getConditionBuf(oEnv, oMoveStruct, oToSchedule),
				oMoveStruct.oOrderLine.getPipeline_Key(),
				new ArrayList());
			sToStatus = oPipelineStatus.sDropStatus;
			
			/*For DS and PS lines without a from status, reuse the existing status record
			when it starts with the drop status*/
			if((YFCCommon.equals(oMoveStruct.oOrderLine.getItem_Group_Code(), "DS") 
				|| YFCCommon.equals(oMoveStruct.oOrderLine.getItem_Group_Code(),"PS")) && oFromStatus == null){
				// DS and PS lines without a from record reuse the first status record's full code
				// when the drop status is its prefix, so the target code matches that record.
				// Example: drop status 1100 and a first record at 1100.01 give 1100.01; a first
				// record at 1500 leaves 1100.
				List colStatus = oMoveStruct.oOrderLine.getStatusCollection();
				if (colStatus != null && colStatus.size() != 0 && ((YFS_Order_Release_Status)colStatus.get(0)).getStatus().startsWith(sToStatus)) {
					sToStatus = ((YFS_Order_Release_Status)colStatus.get(0)).getStatus();
				}
			}
			oMoveStruct.sToStatus = sToStatus;
		}
		else if(!YFCObject.isVoid(oMoveStruct.sToStatus))
		{
			sToStatus = oMoveStruct.sToStatus;
		}
		return sToStatus;
	}

	
	/**
	 * Picks the target schedule along four paths: a schedule passed in the struct is used as is;
	 * kit message lines make a new line schedule with kit component schedules; override attributes
	 * build a schedule from the from schedule or a default and apply the overrides; otherwise the
	 * from schedule is reused, or a default one is made and passed through
	 * getAndUpdateScheduleRecord. Every path ends with the line's PAD attribute copied onto the
	 * result when it differs.
	 */
	private YFS_Order_Line_Schedule getToSchedule(YFSContext oEnv, YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus){
		YFS_Order_Line_Schedule oToSchedule = null;
		if (oMoveStruct.oToSchedule == null) // schedule not passed
		{
			YFS_Order_Line_Schedule overrideSched = oMoveStruct.oToScheduleOverrideAttributes;
			// create a new schedule only if schedule override attributes
			// is passed
			if
			(
				oMoveStruct.colOrderMessageKitLines != null &&
				oMoveStruct.colOrderMessageKitLines.size() > 0
			)
			{
				// Kit lines take precedence over override attributes; with kit lines the override
				// schedule is not applied at all.
				oToSchedule = addKitSchedules(oEnv, oMoveStruct);
			}
			else if(overrideSched!=null)
			{
				cat.debug("(((((((((((((SCHEDULE OVERRIDE ****************");
				//If the schedule record is not obtained from the Schedule override attributes, we see if we can use
				//the from schedule. If so, we set the Schedule_No and the Order_Line_Schedule_Key to blank so that
				//the getAndUpdateScheduleRecord method creates a new record based on it.
				if( oFromStatus != null && !hasScheduleWithLineReqTag(oEnv, oMoveStruct, oFromStatus) )
				{
					//Schedule key pointer must not be copied to the new instance. Therefore,
					//create a new instance and then perform copyFrom.
					oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
					if (cat.isDebugEnabled()) {
						cat.debug("New OLS created for Status " + oFromStatus);
					}
					oToSchedule.copyFrom(oFromStatus.getSchedule());
					
					// For a target base status starting with 1300 the copied product availability
					// date is dropped; the override and PAD logic further down decides the date.
					if(oMoveStruct.sToBaseStatus!=null && oMoveStruct.sToBaseStatus.startsWith("1300")){
						oToSchedule.setProduct_Availability_Date(null);
					}
					
					oToSchedule.setSchedule_No(0);
					oToSchedule.setOrder_Line_Schedule_Key("");
				}

				//If the above is not possible, then we use the default schedule record.
				if(YFCCommon.isVoid(oToSchedule))
				{
					// The default schedule takes the from schedule's procure-from node and PAD
					// only where its own are empty, so values drawn from the release or line win.
					oToSchedule = getDefaultScheduleFromLineOrRelease(oEnv, oMoveStruct);
					
					//from the from schedule record copy over the procure from node and the PAD(product_avail_date).
					if ( oFromStatus != null && !YFCCommon.isVoid(oFromStatus.getSchedule())  ) {
						if( YFCCommon.isVoid(oToSchedule.getProcure_From_Node()) ) {
							oToSchedule.setProcure_From_Node(oFromStatus.getSchedule().getProcure_From_Node());
						}
						if (YFCCommon.isVoid(oToSchedule.getProduct_Availability_Date())) {
							oToSchedule.setProduct_Availability_Date(oFromStatus.getSchedule().getProduct_Availability_Date());
						}
					}
				}

				// override attributes
				Iterator iterAttributesToOverride = overrideAttributeSet.iterator();
				// Copies each attribute named in overrideAttributeSet from the override schedule
				// when shouldOverride allows it, for example a differing ShipNode or LotNumber.
				while(iterAttributesToOverride.hasNext())
				{
					String sXmlName = (String)iterAttributesToOverride.next();
					if(shouldOverride(sXmlName, overrideSched, oToSchedule))
					{
						oToSchedule.setAttrForXMLName(sXmlName,overrideSched.getAttrForXMLName(sXmlName));
					}
				}

				// An override product class is copied when given; otherwise it is cleared. The
				// disposition block below can replace either result.
				if(!YFCCommon.isVoid(overrideSched.getOverride_Product_Class()))
				{
					oToSchedule.setOverride_Product_Class(
					overrideSched.getOverride_Product_Class());
				}
				// otherwise clear the override product class
				else
				{
					// The interim value makes the field pass through a different value before it
					// is cleared, the same set-then-reset touch that updateStatus uses on its
					// fields.
					oToSchedule.setOverride_Product_Class("x");
					oToSchedule.setOverride_Product_Class("");
				}

				if(!YFCCommon.isVoid(overrideSched.getDisposition_Code()))
				{
					// A disposition code also recomputes the override product class from the
					// disposition setup, falling back to the line's product class. Without one,
					// both fields are cleared, and the product class ends as null rather than the
					// empty string set above.
					oToSchedule.setDisposition_Code(
					overrideSched.getDisposition_Code());
					oToSchedule.setOverride_Product_Class(
								getOverrideProductClass(oEnv, oMoveStruct,
									oToSchedule.getDisposition_Code()));
				}
				else
				{
					oToSchedule.setDisposition_Code("x");
					oToSchedule.setDisposition_Code("");
					oToSchedule.setOverride_Product_Class("x");
					oToSchedule.setOverride_Product_Class(null);
				}

				if(!YFCCommon.isVoid(overrideSched.getOverride_Item_Id()))
				{
					// Item id and UOM are overridden or cleared independently, so an override item
					// id without an override UOM leaves the UOM null.
					oToSchedule.setOverride_Item_Id(overrideSched.getOverride_Item_Id());
				}
				else
				{
					oToSchedule.setOverride_Item_Id("x");
					oToSchedule.setOverride_Item_Id(null);
				}

				if(!YFCCommon.isVoid(overrideSched.getOverride_UOM()))
				{
					oToSchedule.setOverride_UOM(overrideSched.getOverride_UOM());
				}
				else
				{
					oToSchedule.setOverride_UOM("x");
					oToSchedule.setOverride_UOM(null);
				}

				// copy the tag controlled extended attributes from the override schedule
				Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
				Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
				YFS_Item oItem = oMoveStruct.oOrderLine.getItemDetails(false);
				if(oItem!=null)
				{
					YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
					if(oItemTag!=null)
					{
						if(colItemTagExtnAttrNames!=null && colItemTagExtnAttrNames.size()>0)
						{
							Iterator itemTagAttrIter = colItemTagExtnAttrNames.iterator();
							while(itemTagAttrIter.hasNext())
							{
								String sName = (String)itemTagAttrIter.next();
								String sValue = (String)oItemTag.getAttrForXMLName("Extn_"+sName);
								if(YFCCommon.equals(sValue , "01") ||
									YFCCommon.equals(sValue , "02"))
								{
									if(colScheduleExtnAttrNames!=null && colScheduleExtnAttrNames.contains(sName))
									{
										if(overrideSched.getAttrForXMLName("Extn_"+sName)!=null)
											oToSchedule.setAttrForXMLName(
											"Extn_"+sName,overrideSched.getAttrForXMLName("Extn_"+sName));
									}
								}
							}
						}
					}
				}

				// Transient flags for getAndUpdateScheduleRecord: sMovingToBakOrderStatus for a
				// 1300 base status, and the quantity stored by moveQty. The from record's copy is
				// emptied once handed over.
				if(oMoveStruct.sToBaseStatus!=null && oMoveStruct.sToBaseStatus.startsWith("1300")){
					oToSchedule.setAttribute("sMovingToBakOrderStatus", "Y");
				}
				
				if ( oFromStatus != null ) {
					oToSchedule.setAttribute(
						"dQuantityToMoveForStatusChange" ,
						oFromStatus.getAttribute("QuantityToMoveForStatusChange"));
					oFromStatus.setAttribute("QuantityToMoveForStatusChange", "");
				}

				// Its result replaces oToSchedule, so the rest of this block and the status record
				// work on the schedule it returns; the two transient attributes are blanked right
				// after.
				oToSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv,
							oMoveStruct.oOrderLine,
							oToSchedule);

				oToSchedule.setAttribute("sMovingToBakOrderStatus", "");
				oToSchedule.setAttribute("dQuantityToMoveForStatusChange", "");
				
				// updating the Extn_ attributes
				boolean updateExtnAttributes = false;
				// For purchase orders, extended schedule attributes that are not item tag
				// attributes and that shouldOverride accepts are copied when changed on the
				// override schedule or listed as override attributes. updateExtnAttributes becomes
				// true for any attribute passing the outer test, even one not copied, which can
				// queue the schedule below even when the PAD is unchanged.
				if(colScheduleExtnAttrNames!=null && colScheduleExtnAttrNames.size()>0)
				{
					Iterator scheduleExtnAttrIter = colScheduleExtnAttrNames.iterator();
					while(scheduleExtnAttrIter.hasNext())
					{
						String sName = (String)scheduleExtnAttrIter.next();

						// For purchase orders, override the extn fields that
						// differ from the override attributes, as long as the
						// attribute does not belong to the item tag.
						if(	oMoveStruct.oOrderHeader.isPurchaseOrder() &&
							( null == colItemTagExtnAttrNames || ( null != colItemTagExtnAttrNames &&
							!colItemTagExtnAttrNames.contains(sName) )) &&
							shouldOverride("Extn_"+sName, overrideSched, oToSchedule))
						{
							if( overrideSched.hasAttributeChanged("", "Extn_"+sName) ||
								overrideSched.getListOverrideExtnAttrs().contains(sName) ){
								oToSchedule.setAttrForXMLName(
									"Extn_"+sName,
									overrideSched.getAttrForXMLName("Extn_"+sName));
							}
							updateExtnAttributes = true;
						}
					}
				}

				// Moving to backorder with a different PAD always updates the PAD;
				// otherwise the schedule is only saved if the PAD or extn attributes changed.
				if (YFCCommon.isVoid(overrideSched.getProduct_Availability_Date()) 
					&& YFCCommon.isVoid (oToSchedule.getProduct_Availability_Date())
					|| YFCDateUtils.EQ(oToSchedule.getProduct_Availability_Date(),
							 overrideSched.getProduct_Availability_Date() ,
							 true)
					|| oMoveStruct.sToBaseStatus == null
					|| (oMoveStruct.sToBaseStatus!=null && oMoveStruct.sToBaseStatus.startsWith("1300") == false)) {

					// Reached unless the target base status starts with 1300 and the two PADs
					// differ; in that case the else branch always sets and queues the PAD. Here
					// the PAD is updated only when shouldOverride accepts it and it differs, and
					// the write is queued only when no change is pending on the order. Example: a
					// null base status with equal PADs goes on to the extension attribute check.
					if(shouldOverride("ProductAvailabilityDate", overrideSched, oToSchedule)
					&& !YFCDateUtils.EQ(oToSchedule.getProduct_Availability_Date(),
							 overrideSched.getProduct_Availability_Date() ,
							 true))
					{
						oToSchedule.setProduct_Availability_Date(
						overrideSched.getProduct_Availability_Date());
						
						if (!oMoveStruct.oOrderHeader.isPendingChangeOnOrder()) {
	  		  				if (cat.isDebugEnabled()) {
	  		  					cat.debug("OLS Updated with ScheduleNo=%s, OLSKey=%s, OrderLineKey=%s, and changedAttributes=%s",oToSchedule.getSchedule_No(),oToSchedule.getOrder_Line_Schedule_Key(),oToSchedule.getOrder_Line_Key(),oToSchedule.getChangedAttributes());
							}
	  		  				
							YFS_Order_Line_ScheduleDBHome.getInstance().addToBatch(
									oEnv,
									oToSchedule);
							oMoveStruct.oOrderHeader.addModifiedLineForOutput(oMoveStruct.oOrderLine);
						}
					} else if (updateExtnAttributes) {
							YFS_Order_Line_ScheduleDBHome.getInstance().addToBatch(
									oEnv,
									oToSchedule);
							oMoveStruct.oOrderHeader.addModifiedLineForOutput(oMoveStruct.oOrderLine);
					}
				} else {
					// Example for this branch: base status 1300, override PAD one date and
					// schedule PAD another; the override PAD is set and the schedule queued even
					// when a change is pending on the order.
					oToSchedule.setProduct_Availability_Date(
							overrideSched.getProduct_Availability_Date());
					YFS_Order_Line_ScheduleDBHome.getInstance().addToBatch(
							oEnv,
							oToSchedule);
					oMoveStruct.oOrderHeader.addModifiedLineForOutput(oMoveStruct.oOrderLine);
				}
			}
			else
			{
				cat.debug("(((((((((((((SCHEDULE NOT OVERRIDE ****************");
				// Reuses the from schedule unchanged unless there is no from record or the target
				// base status starts with 1300; in those cases a default schedule is built and
				// passed through getAndUpdateScheduleRecord.
				if(oFromStatus != null 
						 && (oMoveStruct.sToBaseStatus == null 
								 ||(oMoveStruct.sToBaseStatus!=null && oMoveStruct.sToBaseStatus.startsWith("1300") == false)))
					oToSchedule = oFromStatus.getSchedule();
				else
				{
					//call default with getschedule
					oToSchedule = getDefaultScheduleFromLineOrRelease(oEnv, oMoveStruct);
					oToSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv,
							oMoveStruct.oOrderLine,
							oToSchedule);
				}
			}
		}
		else //schedule passed
		{
			// A caller-supplied schedule is taken as is, with no override, kit or default
			// handling.
			oToSchedule = oMoveStruct.oToSchedule;
		}
		
		// Propagate the PAD set on the line to the schedule.
		if(!YFCCommon.isVoid(oMoveStruct.oOrderLine.getAttribute("PAD")) && !YFCCommon.equals(oToSchedule.getProdAvailabilityDate(), oMoveStruct.oOrderLine.getAttribute("PAD"))){
			oToSchedule.setProduct_Availability_Date((YDate)oMoveStruct.oOrderLine.getAttribute("PAD"));
			if (!oMoveStruct.oOrderHeader.isPendingChangeOnOrder()) {
				YFS_Order_Line_ScheduleDBHome.getInstance().addToBatch(oEnv, oToSchedule);
				oMoveStruct.oOrderHeader.addModifiedLineForOutput(oMoveStruct.oOrderLine);
			}
		}
		return oToSchedule;
	}

	// Schedule attributes that are copied from the override schedule
	// when they differ.
	private static Set overrideAttributeSet = new HashSet();
	static{
		// Filled once at class load; the entries are XML attribute names as read and written by
		// getAttrForXMLName and setAttrForXMLName in getToSchedule.
		overrideAttributeSet.add(
			"ExpectedShipmentDate");
		overrideAttributeSet.add(
			"ExpectedDeliveryDate");
		overrideAttributeSet.add(
			"PromisedApptStartDate");
		overrideAttributeSet.add(
			"PromisedApptEndDate");
		overrideAttributeSet.add(
			"TagNumber");
		overrideAttributeSet.add(
			"LotNumber");
		overrideAttributeSet.add(
			"RevisionNo");
		overrideAttributeSet.add(
			"BatchNo");
		overrideAttributeSet.add("ShipByDate");
		overrideAttributeSet.add(
			"ShipNode");
		overrideAttributeSet.add(
			"ReceivingNode");
		overrideAttributeSet.add(
			"MergeNode");
		overrideAttributeSet.add(
			"ProcureFromNode");
	}

	/**
	 * Returns whether the override schedule's value for an attribute should replace the
	 * original's. Example: an existing override record with ShipNode N2 against N1 gives true; a
	 * new override record on which ShipNode was never changed gives false whatever the values;
	 * both values void gives false.
	 */
	private boolean shouldOverride(
	String sXmlName,
	YFS_Order_Line_Schedule overrideSched,
	YFS_Order_Line_Schedule origSched)
	{
		// Extn_ attributes are overridden only when listed as override
		// extn attributes on the override schedule.
		if(sXmlName.startsWith("Extn_") && overrideSched.getListOverrideExtnAttrs()!=null){
			// Strips everything up to the first underscore, so Extn_Color becomes Color, and the
			// answer then depends only on that name being listed. When the list is null, Extn_
			// names fall through to the value comparison below.
			String sExtnName = sXmlName.substring(sXmlName.indexOf("_") + 1);
			return overrideSched.getListOverrideExtnAttrs().contains(sExtnName);
		}
		// x1 = origSched.getAttrForXMLName(sXmlName)
		// x2 = overrideSched.getAttrForXMLName(sXmlName)
		// x1 = x2 = null then we should not override the attribute
		// x1 != x2 (one of them can be null) then we should override the
		// 		attribute
		// x1 == x2 then it should not override
		// A new override schedule only overrides the attributes that were
		// actually set on it. bRequireOverride

		Object overrideVal = overrideSched.getAttrForXMLName(sXmlName);
		Object origVal = origSched.getAttrForXMLName(sXmlName);

		boolean bothVoid = YFCCommon.isVoid(overrideVal) && YFCCommon.isVoid(origVal);
		// Existing override records are compared on value alone; new ones also need the attribute
		// to have been changed on them.
		boolean bRequireOverride = !overrideSched.isNewRecord() ? true : overrideSched.hasAttributeChanged("", sXmlName);
		return bRequireOverride && !bothVoid && !YFCCommon.equals(origVal, overrideVal);
	}



	/*
	 * Checks whether the from schedule still matches the old requested tag
	 * values of the line. Returns false when there is no schedule or request
	 * tag, when lot, batch and revision all differ, or when a tag controlled
	 * extended attribute differs.
	 */
	private boolean hasScheduleWithLineReqTag(
	YFSContext oEnv,
	YFSMoveStatusStruct oMoveStruct,
	YFS_Order_Release_Status oFromStatus)
	{
		// Compares against the request tag's old values, the values before the current change on
		// the line. One matching field among lot, batch and revision is enough to pass the first
		// test. Example: same lot with a different batch and revision passes; all three different
		// returns false.
		YFS_Order_Line_Schedule oSchedule = oFromStatus.getSchedule();
		YFS_Order_Line_Req_Tag oOLRTag = oMoveStruct.oOrderLine.getOrderLineInvAttRequest();
		//if any is null then no need to create new record from from_schedule
		if (oSchedule == null || oOLRTag == null)
		{
			return false;
		}
		else if
		(
			(!YFCCommon.equals(
			oSchedule.getLot_Number(),
			(String)oOLRTag.getOldValue("LotNumber"))) &&

			(!YFCCommon.equals(
			oSchedule.getBatch_No(),
			(String)oOLRTag.getOldValue("BatchNo"))) &&

			(!YFCCommon.equals(
			oSchedule.getRevision_No(),
			(String)oOLRTag.getOldValue("RevisionNo")))
		)
		{
			return false;
		}
		// we also need to ensure that Extn_ fields in request
		// tag tally with the ones in the schedule
		Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
		Set colLineReqTagExtnAttrNames = YFS_Order_Line_Req_Tag.getXMLExtendedAttributeNames();

		// Extended attributes are compared only for item tag values 01 or 02, only when the
		// attribute exists on both the schedule and the request tag, and only when the old request
		// value is not void; a missing item or item tag skips the check and returns true.
		if(
			colScheduleExtnAttrNames!=null && colScheduleExtnAttrNames.size()>0 &&
			colLineReqTagExtnAttrNames!=null && colLineReqTagExtnAttrNames.size()>0)
		{
			YFS_Item oItem = oMoveStruct.oOrderLine.getItemDetails(false);
			if(oItem!=null)
			{
				YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
				if(oItemTag!=null)
				{
					Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
					if(colItemTagExtnAttrNames!=null && colItemTagExtnAttrNames.size()>0)
					{
						Iterator itemTagAttrIter = colItemTagExtnAttrNames.iterator();
						while(itemTagAttrIter.hasNext())
						{
							String sName = (String)itemTagAttrIter.next();
							String sValue = (String)oItemTag.getAttrForXMLName("Extn_"+sName);
							if(YFCCommon.equals(sValue , "01") ||
								YFCCommon.equals(sValue , "02"))
							{
								Object oOldValue = oOLRTag.getOldValue("Extn_"+sName);
								if(colScheduleExtnAttrNames.contains(sName)  && colLineReqTagExtnAttrNames.contains(sName))
								{
									if(!YFCCommon.isVoid(oOldValue))
									{
										if(!YFCCommon.equals(
												oSchedule.getAttrForXMLName("Extn_"+sName),
												oOldValue))
										{
											return false;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Builds a new line schedule numbered after the line's existing ones, with the ship node of
	 * the target release when there is one, and passes it through getAndUpdateScheduleRecord
	 * before making kit component schedules, because each component schedule stores the key of the
	 * returned line schedule.
	 */
	private YFS_Order_Line_Schedule addKitSchedules(
	YFSContext oEnv,
	YFSMoveStatusStruct oMoveStruct)
	{
		YFS_Order_Kit_Line_Schedule oSchedule = null;
		YFS_Order_Line_Schedule oLineSchedule = getNewSchedule(oEnv,oMoveStruct);
		if(oMoveStruct.oToOrderRelease !=null)
	  		oLineSchedule.setShip_Node(oMoveStruct.oToOrderRelease.getShipnode_Key());
		oLineSchedule = YFSSuperOrderManager.getAndUpdateScheduleRecord(oEnv,
  					oMoveStruct.oOrderLine,
  					oLineSchedule);

		Iterator kitLineIter = oMoveStruct.colOrderMessageKitLines.iterator();
		while(kitLineIter.hasNext())
		{
			YFSOrderMessageKitLine oOrderMessageKitLine = (YFSOrderMessageKitLine)kitLineIter.next();
			createKitComponentSchedule(
						oEnv,
						oOrderMessageKitLine,
						oMoveStruct.oOrderLine,
						oLineSchedule.getOrder_Line_Schedule_Key());
		}
		return oLineSchedule;
	}

	//create a new line schedule but don't save
	private YFS_Order_Line_Schedule getNewSchedule(YFSContext oEnv,YFSMoveStatusStruct oMoveStruct)
	{
		// Counts all schedules of the line, with no row limit, and numbers the new one count plus
		// one. Example: three existing schedules give Schedule_No 4. Nothing is saved here.
		PLTQueryBuilder qry = new PLTQueryBuilder().
						appendString(
							"ORDER_LINE_KEY",
							"=",
							oMoveStruct.oOrderLine.getOrder_Line_Key());
		List colLines = YFS_Order_Line_ScheduleDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
		int iSize = colLines.size();
		YFS_Order_Line_Schedule oSchedule = getDefaultScheduleFromLineOrRelease(oEnv,oMoveStruct);
		oSchedule.setSchedule_No(iSize+1);
		return oSchedule;
	}

	private YFS_Order_Kit_Line_Schedule createKitComponentSchedule(
			YFSContext oEnv,
			YFSOrderMessageKitLine oOrderMessageKitLine,
			YFS_Order_Line oOrderLine,
			String sLineScheduleKey)
	{
		// Builds a kit component schedule tied to the line schedule key and the matching kit line,
		// takes tag number, ship-by date and quantity from the kit message line, and returns what
		// getAndUpdateKitScheduleRecord gives back.
		YFS_Order_Kit_Line_Schedule oSchedule = YFS_Order_Kit_Line_Schedule.newInstance(oEnv);

		oSchedule.setOrder_Line_Schedule_Key(sLineScheduleKey);
		oSchedule.setOrder_Kit_Line_Key(getOrderKitLineKey(oEnv, oOrderMessageKitLine, oOrderLine));
		oSchedule.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());

		oSchedule.setTag_Number(oOrderMessageKitLine.getTagNo());
		oSchedule.setShip_By_Date(oOrderMessageKitLine.getShipByDate());
		oSchedule.setQuantity(oOrderMessageKitLine.getQuantity());
		oSchedule = YFSSuperOrderManager.getAndUpdateKitScheduleRecord(oEnv,oSchedule);
		return oSchedule;
	}

	private String getOrderKitLineKey(
			YFSContext oEnv,
			YFSOrderMessageKitLine oOrderMessageKitLine,
			YFS_Order_Line oOrderLine)
	{
		// Finds the kit line by building a probe with line key, item id, product class and UOM and
		// calling indexOf on the line's kit line list, which compares through the entity's equals.
		// Each kit message line must match a kit line on the order line for a key to be returned.
		YFS_Order_Kit_Line oOrderKitLine = YFS_Order_Kit_Line.newInstance(oEnv);
		oOrderKitLine.setOrder_Line_Key(oOrderLine.getOrder_Line_Key());
		oOrderKitLine.setItem_Id(
			oOrderMessageKitLine.getItemId());
		oOrderKitLine.setProduct_Class(
			oOrderMessageKitLine.getProductClass());
		oOrderKitLine.setUom(
			oOrderMessageKitLine.getUOM());
		// look up the matching kit line among the line's kit lines
		List oKitComponentsList = oOrderLine.getKitLineList();
		int iIndex = oKitComponentsList.indexOf(oOrderKitLine);
		oOrderKitLine = (YFS_Order_Kit_Line)oKitComponentsList.get(iIndex);
		return oOrderKitLine.getOrder_Kit_Line_Key();
	}

	/**
	 * Picks the product class for a disposition: the line's product class when the code is void,
	 * else the class in the disposition setup read from the order's rule map, falling back to the
	 * line's class when the setup has none.
	 */
	public String getOverrideProductClass(
	YFSContext oEnv,
	YFSMoveStatusStruct oMoveStruct,
	String dispositionCode) {
		String productClass = null;
		if (YFCObject.isVoid(dispositionCode)) {
	  		// If no disposition code then return the product class of the line.
	  		return oMoveStruct.oOrderLine.getProduct_Class();
		} else {
			// If disposition code is passed then lookup the disposition.
			YFS_Return_Disposition oDisp =
			 	YFSRuleManager.getDispositionSetup(
				oEnv,
				oMoveStruct.oOrderHeader.getRuleMap(),
				dispositionCode);
			productClass = oDisp.getProduct_Class();
			// If disposition code does not have a product class then
			// return product class of the line.
			if (YFCObject.isVoid(productClass)) {
				productClass = oMoveStruct.oOrderLine.getProduct_Class();
			}
		}
		return productClass;
	}

	/**
	 * Gets a new or existing status struct for move between one status and other.
	 */
	private YFS_Order_Release_Status getMoveToStatusStruct(
			YFSContext oEnv,
			YFSMoveStatusStruct oMoveStruct,
			YFS_Order_Release_Status oFromStatus,
			YFS_Order_Line_Schedule oToSchedule,
			String sToStatus)
	{
		// Looks for a matching record first among the line's non-zero records, then among its zero
		// quantity records, moving a zero one back into the live lists, and only then creates a
		// new record. A new record is linked to the line and target release here but not queued
		// here; updateStatus inserts it because it is still a new record.
		YFS_Order_Release_Status statusRec = null;
		YFS_Order_Release_Status found = null;
		YFS_Order_Line_Schedule oSch = null;
		//see if we have similar status struct
		List colOverAllStatus = oMoveStruct.oOrderLine.getStatusCollection();

		if(cat.isDebugEnabled())
			cat.debug("&&&&&&&&&&&Size:" + colOverAllStatus.size());
		found=checkExistingStatus(oMoveStruct, oToSchedule, sToStatus,colOverAllStatus);

		//if the record has not been found in the usual list of statuses then there is a chance
		//that the same might be having 0 quantities.
		if(found==null)	{
			found = checkExistingStatus(oMoveStruct, oToSchedule, sToStatus,
					oMoveStruct.oOrderLine.getZeroQtyStatusCollection());
			// if the record is found in the 0 qty list it must be removed
			// from the zero qty collection and the entry must be made under
			// the status collection
			if(found!=null)
				handleZeroToNonZeroChange(oMoveStruct,found);
		}

		//no status found lets create new status record
		if (found == null) {
			found = YFS_Order_Release_Status.newInstance(oEnv);
			found.setOrder_Header_Key(oMoveStruct.oOrderHeader.getOrder_Header_Key());
			found.setOrder_Line_Key(oMoveStruct.oOrderLine.getOrder_Line_Key());
			if(oMoveStruct.oToOrderRelease!=null)
				found.setOrder_Release_Key(oMoveStruct.oToOrderRelease.getOrder_Release_Key());
			else {
				// Release and chained keys go through an interim value before null, the same touch
				// pattern used elsewhere in this class.
				found.setOrder_Release_Key("x");
				found.setOrder_Release_Key(null);
			}
			if(oMoveStruct.oChainedToOrderLine != null) {
				found.setChained_To_Order_Line_Key(oMoveStruct.oChainedToOrderLine.getOrder_Line_Key());
				found.setChained_To_Order_Header_Key(oMoveStruct.oChainedToOrderLine.getOrder_Header_Key());
			}
			else {
	  			found.setChained_To_Order_Line_Key("x");
				found.setChained_To_Order_Header_Key("x");
				found.setChained_To_Order_Line_Key(null);
				found.setChained_To_Order_Header_Key(null);
			}
			// Both the schedule key and the schedule object are set; checkExistingStatus compares
			// the object on later moves.
			found.setOrder_Line_Schedule_Key(oToSchedule.getOrder_Line_Schedule_Key());
			found.setPipeline_Key(oMoveStruct.oOrderLine.getPipeline_Key());
			found.setStatus(sToStatus);
			found.setSchedule(oToSchedule);
			oMoveStruct.oOrderLine.addNewStatusRec(found);
			if(oMoveStruct.oToOrderRelease!=null)
				oMoveStruct.oToOrderRelease.addNewStatusRec(found);
		}
		return found;
	}

	//this is to handle the zero to non zero qty change
	private void handleZeroToNonZeroChange(
			YFSMoveStatusStruct oMoveStruct,
			YFS_Order_Release_Status found){
			//this method will move the status record from the zero quantity list to
			//the non zero quantity list
			oMoveStruct.oOrderLine.moveFromZeroToNonZeroQty(found);
			// The line moves the record itself; the from release drops it from its zero list and
			// the target release adds it as a live record. Either release may be null and is then
			// skipped.
			if(oMoveStruct.oFromOrderRelease!=null)
				oMoveStruct.oFromOrderRelease.removeFromZeroQtyCollection(found);
			if(oMoveStruct.oToOrderRelease!=null)
				oMoveStruct.oToOrderRelease.addNewStatusRec(found);
	}

	/**
	 * Returns the first record matching release key, chained line key, status code, schedule and
	 * pipeline key, or null. A null target release or chained line matches any value, so without a
	 * target release records of any release can match. Example: target status 1100 on release R1
	 * with the same schedule and pipeline skips a record at 1100 on release R2.
	 */
	private YFS_Order_Release_Status checkExistingStatus(YFSMoveStatusStruct oMoveStruct,
														YFS_Order_Line_Schedule oToSchedule,
														String sToStatus,List colStatus)
	{
		YFS_Order_Release_Status found = null;
		for(int index = 0; index < colStatus.size() ; index++) {
			YFS_Order_Release_Status status =
			(YFS_Order_Release_Status) colStatus.get(index);
			//now compare the attributes
			//1. compare order_Release_Key
			//2. compare as Chained_To_Order_Line_Key
			//3. Compare the to_status
			//4. Compare the schedule
			if ((  oMoveStruct.oToOrderRelease == null ||
							YFCObject.equals(status.getOrder_Release_Key(),
							oMoveStruct.oToOrderRelease.getOrder_Release_Key()))
				&&
				(oMoveStruct.oChainedToOrderLine == null ||
				YFCObject.equals(status.getChained_To_Order_Line_Key(),
				oMoveStruct.oChainedToOrderLine.getOrder_Line_Key()))
				&& (YFCObject.equals(sToStatus, status.getStatus()))) {

					if(cat.isDebugEnabled()){
						cat.debug(
							"--------------ReleaseStatusKey:" +
								status.getOrder_Release_Status_Key());

						cat.debug(
							"--------------ScheduleKey:" +
							status.getOrder_Line_Schedule_Key());
					}
					//check scheduleKey
					YFS_Order_Line_Schedule oSch = status.getSchedule();
					//the pipeline key is compared as well, since it can vary
					//for lines chained from a previous line.
					if (oSch.equals(oToSchedule)
						&& (
							oMoveStruct.oOrderLine == null ||
							( YFCObject.equals(
									status.getPipeline_Key(),
									oMoveStruct.oOrderLine.getPipeline_Key()))))
					{
						found = status;
						break;
					}
			}
		}
		return found;
	}

	private YFS_Order_Line_Schedule getDefaultScheduleFromLineOrRelease(
																YFSContext oEnv,
																YFSMoveStatusStruct oMoveStruct){

	  	// Builds an unsaved schedule numbered 0 for the line. Nodes and expected dates come from
	  	// the target release when one exists and from the line otherwise; appointment dates come
	  	// from the release's work order only for DEL releases that have one, and from the line in
	  	// the other case. A key is drawn from the schedule key generator up front, then the line's
	  	// requested tag values are added.
	  	YFS_Order_Line_Schedule oToSchedule = YFS_Order_Line_Schedule.newInstance(oEnv);
		if (cat.isDebugEnabled()) {
			cat.debug("New OLS created for Line " + oMoveStruct.oOrderLine);
		}
	  	oToSchedule.setSchedule_No(0);
	  	oToSchedule.setOrder_Header_Key(oMoveStruct.oOrderHeader.getOrder_Header_Key());
	  	oToSchedule.setOrder_Line_Key(oMoveStruct.oOrderLine.getOrder_Line_Key());
		if(oMoveStruct.oToOrderRelease != null) {
			oToSchedule.setShip_Node(oMoveStruct.oToOrderRelease.getShipnode_Key());
			oToSchedule.setReceiving_Node(oMoveStruct.oToOrderRelease.getReceiving_Node());
			oToSchedule.setMerge_Node(oMoveStruct.oToOrderRelease.getMerge_Node());
			oToSchedule.setProcure_From_Node(oMoveStruct.oOrderLine.getProcure_From_Node());
			oToSchedule.setExpected_Delivery_Date(oMoveStruct.oToOrderRelease.getReq_Delivery_Date());
			oToSchedule.setExpected_Shipment_Date(oMoveStruct.oToOrderRelease.getReq_Ship_Date());

			//if the release is a delivery release and its workorder exists
			//then the workorder appointment dates are populated on the schedule
			if(YFCCommon.equals(oMoveStruct.oToOrderRelease.getDelivery_Method(), "DEL") 
			&&  oMoveStruct.oToOrderRelease.getWorkOrderAppointment() != null ){
					oToSchedule.setPromised_Appt_Start_Date(oMoveStruct.oToOrderRelease.getWorkOrderAppointment().getPromised_Appt_Start_Date());					
					oToSchedule.setPromised_Appt_End_Date(oMoveStruct.oToOrderRelease.getWorkOrderAppointment().getPromised_Appt_End_Date());						
			}
		}else {
			oToSchedule.setShip_Node(oMoveStruct.oOrderLine.getShipnode_Key());
			oToSchedule.setReceiving_Node(oMoveStruct.oOrderLine.getReceiving_Node());
			oToSchedule.setProcure_From_Node(oMoveStruct.oOrderLine.getProcure_From_Node());
			oToSchedule.setMerge_Node(oMoveStruct.oOrderLine.getMerge_Node());
			oToSchedule.setExpected_Delivery_Date(oMoveStruct.oOrderLine.getEarliest_Delivery_Date());
			oToSchedule.setExpected_Shipment_Date(oMoveStruct.oOrderLine.getEarliest_Ship_Date());
			oToSchedule.setPromised_Appt_Start_Date(oMoveStruct.oOrderLine.getPromised_Appt_Start_Date());					
			oToSchedule.setPromised_Appt_End_Date(oMoveStruct.oOrderLine.getPromised_Appt_End_Date());				
		}
		
		// A promised appointment start date on the line overrides the
		// expected shipment and delivery dates.
		if (!YFCCommon.isVoid(oMoveStruct.oOrderLine.getPromised_Appt_Start_Date())){
			// Applies after either branch, so it also replaces expected dates taken from the
			// release.
			oToSchedule.setExpected_Shipment_Date(oMoveStruct.oOrderLine.getPromised_Appt_Start_Date());
			oToSchedule.setExpected_Delivery_Date(oMoveStruct.oOrderLine.getPromised_Appt_Start_Date());
		} 
		
		oToSchedule.setOrder_Line_Schedule_Key(YFS_Order_Line_ScheduleDBHome.getInstance().getKey(oEnv,YFS_Order_Line_Schedule.getTableCode()));

		//now basic line attributes are set lets now attach tag information to the schedule

		setTagAttrOnDefaultSchedule(oEnv,oMoveStruct,oToSchedule);
		return oToSchedule;
	}

	private void setTagAttrOnDefaultSchedule(
										YFSContext oEnv,
										YFSMoveStatusStruct oMoveStruct,
										YFS_Order_Line_Schedule oToSchedule)
	{
		// Copies tag number, lot, revision and batch from the line's inventory request tag when
		// they are not void, then extended attributes for item tag values 01 or 02 that both the
		// schedule and the request tag define. Unlike the override copy in getToSchedule, these
		// extended values are copied even when the request value is null.
		YFS_Order_Line oOrderLine = oMoveStruct.oOrderLine;
		YFS_Order_Line_Req_Tag oOrderLineTag = oOrderLine.getOrderLineInvAttRequest();
		if(oOrderLineTag!=null)
		{
			if(!YFCCommon.isVoid(oOrderLineTag.getTag_Number()))
				oToSchedule.setTag_Number(oOrderLineTag.getTag_Number());
			if(!YFCCommon.isVoid(oOrderLineTag.getLot_Number()))
				oToSchedule.setLot_Number(oOrderLineTag.getLot_Number());
			if(!YFCCommon.isVoid(oOrderLineTag.getRevision_No()))
				oToSchedule.setRevision_No(oOrderLineTag.getRevision_No());
			if(!YFCCommon.isVoid(oOrderLineTag.getBatch_No()))
				oToSchedule.setBatch_No(oOrderLineTag.getBatch_No());

			Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();
			Set colLineReqTagExtnAttrNames = YFS_Order_Line_Req_Tag.getXMLExtendedAttributeNames();

			YFS_Item oItem = oOrderLine.getItemDetails(false);

			if(oItem!=null)
			{
				YFS_Item_Tag oItemTag = oItem.getInventoryTagAttributes();
				if(oItemTag!=null)
				{
					Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
					if(colItemTagExtnAttrNames!=null && colItemTagExtnAttrNames.size()>0)
					{
						Iterator itemTagAttrIter = colItemTagExtnAttrNames.iterator();
						while(itemTagAttrIter.hasNext())
						{
							String sName = (String)itemTagAttrIter.next();
							String sValue = (String)oItemTag.getAttrForXMLName("Extn_"+sName);
							if(YFCCommon.equals(sValue ,"01") ||
										YFCCommon.equals(sValue ,"02"))
							{
										if(colScheduleExtnAttrNames!=null && colLineReqTagExtnAttrNames != null)
										{
											if(colScheduleExtnAttrNames.contains(sName) && colLineReqTagExtnAttrNames.contains(sName))
											{
												oToSchedule.setAttrForXMLName(
												"Extn_"+sName,
												oOrderLineTag.getAttrForXMLName("Extn_"+sName));
											}
										}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Applies a signed change to a record. Status quantity always changes by it; total quantity
	 * grows only on positive changes. Example: quantity 5 and total 8 with a change of -3 give 2
	 * and 8; with +3 they give 8 and 11. Zero handling runs for every change, while writes, the
	 * header lists and the returnable quantity reset happen only when bUpdateStatusRecord is set.
	 */
	private void updateStatus(
		YFSContext oEnv,
		YFSMoveStatusStruct oMoveStruct,
		YFS_Order_Release_Status oStatus,
		double dChangeQty){
		// Applies to existing records only and only when bUpdateStatusRecord is set; the check
		// reads the quantity before the change is added.
		if(oMoveStruct.bUpdateStatusRecord && oStatus.isNewRecord() == false ) {
			// set the status date only when the quantity goes from 0 to some
			// other value
			if (YFCDoubleUtils.equals(oStatus.getStatus_Quantity(), 0.0) &&
					( !YFCDoubleUtils.equals(dChangeQty, 0.0)) )
				oStatus.setStatus_Date(oEnv.getDBDate());
		}

		if (cat.isDebugEnabled()) {
			cat.debug("Moving To/From Status :"+oStatus);
			cat.debug("Change in status quantity :"+dChangeQty);
		}
		oStatus.setStatus_Quantity(
		oStatus.getStatus_Quantity()+ dChangeQty);

		// Total quantity is only increased by positive changes.
		if (YFCDoubleUtils.greaterThan(dChangeQty, (double)0)) {
			oStatus.setTotal_Quantity(
			oStatus.getTotal_Quantity()+ dChangeQty);
		}
		handleZeroQtyChange(oMoveStruct, oStatus);

		if(oMoveStruct.bUpdateStatusRecord) {
			// New records are queued for insert; existing ones are touched and queued for update.
			if(oStatus.isNewRecord()) {
				YFS_Order_Release_StatusDBHome.getInstance().
														addToBatchForInsert(oEnv,(YFCEntity) oStatus);
			}
			else {
							//to set both ModifyProgName and ModifyUserId to ""
				oStatus.setModifyts(
						YTimestamp.newTimestamp(
						oEnv.getDBDate(),
						-1));
				// Modify program and user ids are blanked together with the modify timestamp,
				// which is set from the DB date with an offset of -1.
				oStatus.setModifyprogid("");
				oStatus.setModifyuserid("");

							//below code is to touch the BaseDo object so that the data in the
							//database are 'up to date'
							//in future if there are more attributes added to status. we need to
							//add similar code for them.
				oStatus.setTotal_Quantity(oStatus.getTotal_Quantity()+1);
				oStatus.setTotal_Quantity(oStatus.getTotal_Quantity()-1);
				// The status date is touched the same way as the total quantity: set to a shifted
				// DB date and restored, so its stored value does not change.
				YTimestamp oldDate = oStatus.getStatus_Date();
				oStatus.setStatus_Date(YTimestamp.newTimestamp(
						oEnv.getDBDate(),1));
				oStatus.setStatus_Date(oldDate);
				YFS_Order_Release_StatusDBHome.getInstance().addToBatch(oEnv, oStatus);
			}
			oMoveStruct.oOrderHeader.addModifiedLineForOutput(oMoveStruct.oOrderLine);
			// keep the status record in the header's status list up to date
			if(!YFCCommon.isVoid(oMoveStruct.oOrderHeader))
			{
				List ordRelStatusList = oMoveStruct.oOrderHeader.getOrderStatusList();
				// Swaps the header's equal entry for this instance so the header list holds the
				// updated object; a record missing from the list is not added.
				int index = ordRelStatusList.indexOf(oStatus);
				if(index != -1)
					ordRelStatusList.set(index, oStatus);
			}
			oMoveStruct.oOrderLine.setReturnableQuantity(-1);
		}
	}

	private void handleZeroQtyChange(
		YFSMoveStatusStruct oMoveStruct,
		YFS_Order_Release_Status oStatus){
			// if oStatus's qty has got zeroed then the same should
		// be removed from the mainscreen collection and added to the
		// ZeroStatusQtyCollection

			// in oLine the oStatus is either pulled from nonzero list or
			// from the zero status list. Hence we can safely add it to the
			// zeroqty collection
			oMoveStruct.oOrderLine.moveToZeroStatusQty(oStatus);
			// Only the line and the from release are updated here; the target release list is not
			// changed by this method.
			if(oMoveStruct.oFromOrderRelease!=null)
				oMoveStruct.oFromOrderRelease.moveToZeroStatusQty(oStatus);
	}

	/**
	 * Builds the inventory status struct describing the move of quantity
	 * from the from status to the to status.
	 */
	private YFSInventoryStatusStruct getInventoryStatusStruct(
		YFSContext oEnv,
		YFSMoveStatusStruct oMoveStruct,
		YFS_Order_Release_Status oFromStatus,
		YFS_Order_Release_Status oToStatus,
		double dMoveQty){
		// Fills the from side from the from record and the to side from the target record, using
		// the from schedule as the to schedule when there is no target. Item and UOM come from a
		// schedule's override item when set, else from the line. Dates that are missing or equal
		// to the high date fall back to release or line dates.
		YFSInventoryStatusStruct oInventoryStatus = new YFSInventoryStatusStruct();
		if(oFromStatus != null) {
			oInventoryStatus.sFromOrderStatus = oFromStatus.getStatus();
			oInventoryStatus.sFromOrderReleaseKey = oFromStatus.getOrder_Release_Key();
			oInventoryStatus.setFromSchedule(
				oInventoryStatus.new YFSInventoryLineSchedule(oFromStatus.getSchedule()));
			oInventoryStatus.sFromChainedToLinedKey = oFromStatus.getChained_To_Order_Line_Key();
		}
		if(oToStatus != null) {
			oInventoryStatus.sToOrderStatus = oToStatus.getStatus();
			oInventoryStatus.sToOrderReleaseKey = oToStatus.getOrder_Release_Key();
			oInventoryStatus.sToChainedToLinedKey = oToStatus.getChained_To_Order_Line_Key();
		}
		oInventoryStatus.dQty = dMoveQty;
		oInventoryStatus.setOrder(oMoveStruct.oOrderHeader);
		oInventoryStatus.setOrderLine(oMoveStruct.oOrderLine);
		oInventoryStatus.sReceiptHeaderKey = oMoveStruct.sReceiptHeaderKey;
		oInventoryStatus.sReceiptLineKey = oMoveStruct.sReceiptLineKey;
		oInventoryStatus.sShipmentHeaderKey = oMoveStruct.sShipmentHeaderKey;
		oInventoryStatus.sShipmentLineKey = oMoveStruct.sShipmentLineKey;
		if(oToStatus != null) {
			oInventoryStatus.setToSchedule(
				oInventoryStatus.new YFSInventoryLineSchedule(oToStatus.getSchedule()));
		} else {
			oInventoryStatus.setToSchedule(oInventoryStatus.getFromSchedule());
		}

		// dates equal to this high date are treated as not set
		YFCDate highDate = YFCUtils.StringToTimestamp(YFCUtils.APP_FORMAT, "25000101000000");

		if(oInventoryStatus.getFromSchedule() != null) {
			oInventoryStatus.tFromShipDate = oInventoryStatus.getFromSchedule().expectedShipmentDate.getYDate();
			oInventoryStatus.tFromDeliveryDate = oInventoryStatus.getFromSchedule().expectedDeliveryDate.getYDate();
			oInventoryStatus.sFromShipNode = oInventoryStatus.getFromSchedule().shipNode;
			oInventoryStatus.sFromReceiveNode = oInventoryStatus.getFromSchedule().receivingNode;
			oInventoryStatus.sFromProcureFromNode = oInventoryStatus.getFromSchedule().procureFromNode;
			if(oInventoryStatus.getFromSchedule().productAvailabilityDate != null)
				oInventoryStatus.tFromProdAvailDate = oInventoryStatus.getFromSchedule().productAvailabilityDate.getYDate();
			oInventoryStatus.sMoveFromProductClass = oInventoryStatus.getFromSchedule().overrideProductClass;
			if(!YFCCommon.isVoid(oInventoryStatus.getFromSchedule().overrideItemId)) {
				oInventoryStatus.sMoveFromItemId = oInventoryStatus.getFromSchedule().overrideItemId;
				oInventoryStatus.sMoveFromUOM = oInventoryStatus.getFromSchedule().overrideUOM;
			} else {
				oInventoryStatus.sMoveFromItemId = oInventoryStatus.oOrderLine.getItem_Id();
				oInventoryStatus.sMoveFromUOM = oInventoryStatus.oOrderLine.getUom();
			}
		}
		if(oInventoryStatus.getToSchedule() != null) {
			oInventoryStatus.tToShipDate = oInventoryStatus.getToSchedule().expectedShipmentDate.getYDate();
			oInventoryStatus.tToDeliveryDate = oInventoryStatus.getToSchedule().expectedDeliveryDate.getYDate();
			oInventoryStatus.sToShipNode = oInventoryStatus.getToSchedule().shipNode;
			oInventoryStatus.sToReceiveNode = oInventoryStatus.getToSchedule().receivingNode;
			oInventoryStatus.sToProcureFromNode = oInventoryStatus.getToSchedule().procureFromNode;
			if(!YFCCommon.isVoid(oInventoryStatus.getToSchedule().productAvailabilityDate))
				oInventoryStatus.tToProdAvailDate = oInventoryStatus.getToSchedule().productAvailabilityDate.getYDate();
			oInventoryStatus.sMoveToProductClass = oInventoryStatus.getToSchedule().overrideProductClass;
			if(!YFCCommon.isVoid(oInventoryStatus.getToSchedule().overrideItemId)) {
				oInventoryStatus.sMoveToItemId = oInventoryStatus.getToSchedule().overrideItemId;
				oInventoryStatus.sMoveToUOM = oInventoryStatus.getToSchedule().overrideUOM;
			} else {
				oInventoryStatus.sMoveToItemId = oInventoryStatus.oOrderLine.getItem_Id();
				oInventoryStatus.sMoveToUOM = oInventoryStatus.oOrderLine.getUom();
			}
			oInventoryStatus.setTagCriteria(oMoveStruct.tagCriteriaHolder);
		}
		// A product class set on the move struct wins over the target schedule's override product
		// class.
		if(!YFCObject.isVoid(oMoveStruct.sMoveToProductClass))
			oInventoryStatus.sMoveToProductClass = oMoveStruct.sMoveToProductClass;

		// fall back to the release or line dates when the schedule dates are not set
		if(oInventoryStatus.tFromShipDate == null
			|| oInventoryStatus.tFromShipDate.diffDays(highDate) == 0) {
			// For the from side, the release's old requested date, the value before the current
			// change, comes first, then its current one; without a from release the line's old
			// requested date, then its earliest date. Example: a release whose ReqShipDate was
			// just changed yields the earlier value.
			if(oMoveStruct.oFromOrderRelease != null) {
				if(oMoveStruct.oFromOrderRelease.getOldValue("", "ReqShipDate") != null) {
					YTimestamp oldDate = (YTimestamp)oMoveStruct.oFromOrderRelease.getOldValue("", "ReqShipDate");
					oInventoryStatus.tFromShipDate = oldDate.getYDate();
				} else {
					oInventoryStatus.tFromShipDate = oMoveStruct.oFromOrderRelease.getReq_Ship_Date().getYDate();
				}
			} else if(oMoveStruct.oOrderLine.getOldValue("", "ReqShipDate") != null) {
				YTimestamp oldDate = (YTimestamp)oMoveStruct.oOrderLine.getOldValue("", "ReqShipDate");
				oInventoryStatus.tFromShipDate = oldDate.getYDate();
			} else {
				oInventoryStatus.tFromShipDate = oMoveStruct.oOrderLine.getEarliest_Ship_Date().getYDate();
			}
		}
		if(oInventoryStatus.tFromDeliveryDate == null
			|| oInventoryStatus.tFromDeliveryDate.diffDays(highDate) == 0) {
			if(oMoveStruct.oFromOrderRelease != null) {
				if(oMoveStruct.oFromOrderRelease.getOldValue("", "ReqDeliveryDate") != null) {
					YTimestamp oldDate = (YTimestamp)oMoveStruct.oFromOrderRelease.getOldValue("", "ReqDeliveryDate");
					oInventoryStatus.tFromDeliveryDate = oldDate.getYDate();
				} else {
					oInventoryStatus.tFromDeliveryDate = oMoveStruct.oFromOrderRelease.getReq_Delivery_Date().getYDate();
				}
			} else if(oMoveStruct.oOrderLine.getOldValue("", "ReqDeliveryDate") != null) {
				YTimestamp oldDate = (YTimestamp)oMoveStruct.oOrderLine.getOldValue("", "ReqDeliveryDate");
				oInventoryStatus.tFromDeliveryDate = oldDate.getYDate();
			} else {
				oInventoryStatus.tFromDeliveryDate = oMoveStruct.oOrderLine.getEarliest_Delivery_Date().getYDate();
			}
		}
		if(oInventoryStatus.tToShipDate == null
			|| oInventoryStatus.tToShipDate.diffDays(highDate) == 0) {
			// The to side uses only current values: the target release's requested dates, else the
			// line's earliest dates.
			if(oMoveStruct.oToOrderRelease != null)
				oInventoryStatus.tToShipDate = oMoveStruct.oToOrderRelease.getReq_Ship_Date().getYDate();
			else
				oInventoryStatus.tToShipDate = oMoveStruct.oOrderLine.getEarliest_Ship_Date().getYDate();
		}
		if(oInventoryStatus.tToDeliveryDate == null
			|| oInventoryStatus.tToDeliveryDate.diffDays(highDate) == 0) {
			if(oMoveStruct.oToOrderRelease != null)
				oInventoryStatus.tToDeliveryDate = oMoveStruct.oToOrderRelease.getReq_Delivery_Date().getYDate();
			else
				oInventoryStatus.tToDeliveryDate = oMoveStruct.oOrderLine.getEarliest_Delivery_Date().getYDate();
		}
		// Marks the struct when kit message lines were passed with the move.
		if(oMoveStruct.colOrderMessageKitLines != null && oMoveStruct.colOrderMessageKitLines.size() > 0)
			oInventoryStatus.bKitsPassed = true;
		return oInventoryStatus;
	}

	/**
	 * Gets appropriate conditional buffer for current move.
	 * The conditional variables include:
	 * <ul>
	 * <li>Order Header</li>
	 * <li>Order Lines</li>
	 * <li>Order Line Schedule</li>
	 * <li>Order Release</li>
	 * </ul>
	 *
	 */
	public static YFCDataBuf getConditionBuf(
		YFSContext oEnv,
		YFS_Order_Header oOrder,
		YFS_Order_Release oOrderRelease,
		YFS_Order_Line oOrderLine,
		YFS_Order_Line_Schedule oToSchedule) {
		// Starts from the header buffer and loads the line into the same buffer; the schedule is
		// added only when given and the release only when its key is not void.
		YFCDataBuf oBuf = oOrder.getOrderHeaderBuf(oEnv);
		oOrderLine.loadOrderLineBuf(oEnv, oBuf);
		if (oToSchedule != null) {
			oToSchedule.getOrderLineScheduleBuf(oEnv, oBuf);
		}
		if (oOrderRelease != null && !YFCObject.isVoid(oOrderRelease.getOrder_Release_Key())) {
			oOrderRelease.getOrderReleaseBuf(oEnv, oBuf);
		}
		return oBuf;
	}

	/**
	 * Returns conditional buffer object for use in rules engine.
	 */
	public YFCDataBuf getConditionBuf(
	YFSContext oEnv,
	YFSMoveStatusStruct oMoveStatus,
	YFS_Order_Line_Schedule oToSchedule) {
	  // Uses the target release of the move, so the workflow conditions see the release the
	  // quantity moves into.
	  return getConditionBuf(
	  	oEnv,
		oMoveStatus.oOrderHeader,
		oMoveStatus.oToOrderRelease,
		oMoveStatus.oOrderLine,
		oToSchedule);
   }

	// If quantity is moved from some status to 1300 then there is
	// chance that a back order exception is already created. If this is
	// the case we want to resolve the exception
	private void resolveException(YFSContext oEnv,YFSMoveStatusStruct oMoveStruct, YFS_Order_Release_Status oFromStatus){
		// Resolves the order's ON_BACKORDER exception only when the from status contains 1300 and
		// no quantity is left in line records whose status contains 1300. Example: moving the last
		// 2 units out of a record at 1300 leaves 0 and resolves it; 1 unit left in another 1300
		// record keeps it open.
		String sFromStatus;
		if(oFromStatus == null)
			sFromStatus="";
		else
			sFromStatus = oFromStatus.getStatus();
		double qtyInStatus = getQtyForStatus(oMoveStruct.oOrderLine.getStatusCollection(), "1300");
		if(qtyInStatus == 0 && bStatusEqualTo(sFromStatus, "1300")) {
			resolveBackOrderException(
				oEnv, oMoveStruct.oOrderLine.getOrder_Header_Key(),
				"OrderHeaderKey",
				"ON_BACKORDER");
		}
	}

	private void resolveBackOrderException(
	YFSContext oEnv,
	String sKey,
	String sKeyName,
	String sException) throws YFCException {
		// Builds the resolve request from the key name and value, the exception type and
		// AutoResolved Y, and hands it to the inbox manager.
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append(sKeyName,sKey);
		oBuf.append(
		"ExceptionType",
		sException);
		oBuf.append("AutoResolved","Y");

		YCPInboxManager.resolveException(oEnv, oBuf);
	}

	private double getQtyForStatus(List colFromStatus, String sFromStatus)
	{
		// Sums the quantity of every record whose status contains the given code; an empty list
		// gives 0. Example: records at 1300 with 2 and at 1300.01 with 3 give 5 for 1300.
		double qty=0.0;
		Iterator statusIter = colFromStatus.iterator();
		while(statusIter.hasNext())
		{
			YFS_Order_Release_Status releaseStatus = (YFS_Order_Release_Status)statusIter.next();
			if(bStatusEqualTo(releaseStatus.getStatus(), sFromStatus))
				qty+= releaseStatus.getStatus_Quantity();
		}
		return qty;
	}

	private boolean bStatusEqualTo(String toStatus, String fromStatus) throws YFCException{

		// Substring test, not equality: true when the second code occurs anywhere in the first,
		// for example 1300.01 against 1300.
		if(toStatus.indexOf(fromStatus) == -1)
			return false;
		return true;
	}

	/**
	 * Adds a workflow message line for the inventory status change, unless
	 * the move stays within the same 9000 status.
	 */
	private static void buildWorkFlowMessageLines(
	YFSContext oEnv,
	YFSMoveStatusStruct oMoveStruct,
	YFSInventoryStatusStruct inventoryStatus) {
		YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();

		// Returns without adding a line when the from and target codes are equal and start with
		// 9000. The line is built from the inventory struct, so an overship from status and the
		// fallback schedules feed it.
		if( !YFCObject.isVoid(inventoryStatus.sFromOrderStatus) && !YFCObject.isVoid(inventoryStatus.sToOrderStatus) &&
					YFCUtils.equals(inventoryStatus.sFromOrderStatus, inventoryStatus.sToOrderStatus) &&
					inventoryStatus.sFromOrderStatus.startsWith("9000") ) {
			return;
		}
		oWFMessageLine = getWorkFlowMessageLine(
				oEnv,
				inventoryStatus.oOrderLine,
				oMoveStruct.oToOrderRelease,
				inventoryStatus.sFromOrderStatus,
				inventoryStatus.sToOrderStatus,
				inventoryStatus.dQty,
				inventoryStatus.getFromSchedule(),
				inventoryStatus.getToSchedule());
		oMoveStruct.colWorkFlowMessageLines.add(oWFMessageLine);
	}

	/**
	 * Builds a workflow message line for the given quantity move, with the
	 * line keys and the from and to schedule attributes in its key map.
	 */
	public static YFSWorkFlowMessageLine getWorkFlowMessageLine(
	YFSContext oEnv,
	YFS_Order_Line oOrderLine,
	YFS_Order_Release oToOrderRelease,
	String sFromStatus,
	String sDropStatus,
	double dQty,
	YFSInventoryStatusStruct.YFSInventoryLineSchedule oFromSchedule,
	YFSInventoryStatusStruct.YFSInventoryLineSchedule oToSchedule) {

		// Carries quantity, drop status, from status and pipeline, plus a key map of order, line,
		// chained and derived keys. Lines being removed, suppressing derived line updates or
		// derived from an external order get NoPropagationToDerivedfromLine Y; the external case
		// also gets DerivedFromExternalOrder Y.
		YFSWorkFlowMessageLine oWFMessageLine = new YFSWorkFlowMessageLine();
		oWFMessageLine.setQuantity(dQty);
		oWFMessageLine.setDropStatus(sDropStatus);
		oWFMessageLine.setFromStatus(sFromStatus);
		oWFMessageLine.setPipelineKey(oOrderLine.getPipeline_Key());

		HashMap mapKeys = new HashMap();
		if(YFCCommon.equals(oOrderLine.getAction() , "REMOVE" ) ||
				oOrderLine.getSuppressDerivedFromLineUpdate() ||
				YFCCommon.equals(oOrderLine.getDerived_From_External_Order(),"Y")){
			mapKeys.put("NoPropagationToDerivedfromLine","Y");	  		
			if(YFCCommon.equals(oOrderLine.getDerived_From_External_Order(),"Y")){
				mapKeys.put("DerivedFromExternalOrder","Y");
			}
		}		
		
		mapKeys.put("OrderHeaderKey", oOrderLine.getOrder_Header_Key());
		mapKeys.put("OrderLineKey", oOrderLine.getOrder_Line_Key());
		mapKeys.put("ChainedFromOrderLineKey", oOrderLine.getChained_From_Order_Line_Key());
		mapKeys.put("ChainedFromOrderHeaderKey", oOrderLine.getChained_From_Order_Header_Key());

		mapKeys.put(
				"DerivedFromOrderLineKey",
				oOrderLine.getDerived_From_Order_Line_Key());

		mapKeys.put(
			"DerivedFromOrderReleaseKey",
			oOrderLine.getDerived_From_Order_Release_Key());

		mapKeys.put(
			"DerivedFromOrderHeaderKey",
			oOrderLine.getDerived_From_Order_Header_Key());

		if (oToOrderRelease != null) {
			mapKeys.put("OrderReleaseKey", oToOrderRelease.getOrder_Release_Key());
		}

		// From schedule values go in together with ExactMatchFromTagNo Y; without a from schedule
		// neither is set.
		if(oFromSchedule!=null)
		{
			mapKeys.put(
				"FromTagNo",oFromSchedule.tagNumber);
			mapKeys.put(
				"FromShipByDate",oFromSchedule.shipByDate);
			mapKeys.put(
				"FromShipNode",oFromSchedule.shipNode);
			mapKeys.put(
				"FromReceivingNode",oFromSchedule.receivingNode);
			mapKeys.put(
				"FromMergeNode",oFromSchedule.mergeNode);
			mapKeys.put(
				"FromProcureFromNode",oFromSchedule.procureFromNode);
			mapKeys.put(
				"FromItemId",oFromSchedule.overrideItemId);
			mapKeys.put(
				"FromUOM",oFromSchedule.overrideUOM);
			mapKeys.put(
				"FromDispositionCode",oFromSchedule.dispositionCode);
			mapKeys.put(
				"FromExpectedShipDate",oFromSchedule.expectedShipmentDate);
			mapKeys.put(
				"FromExpectedDeliveryDate",oFromSchedule.expectedDeliveryDate);
			mapKeys.put("ExactMatchFromTagNo","Y");
		}

		// When FromItemId is void, whether there was no from schedule or it had no override item,
		// the line's item and UOM are used. The to side has no such fallback.
		if(YFCCommon.isVoid(mapKeys.get("FromItemId")) ) {
			mapKeys.put("FromItemId", oOrderLine.getItem_Id());
			mapKeys.put("FromUOM", oOrderLine.getUom());
		}
		if(oToSchedule!=null)
		{
			mapKeys.put("ToTagNo",oToSchedule.tagNumber);
			mapKeys.put("ToShipByDate",oToSchedule.shipByDate);
			mapKeys.put("ToShipNode",oToSchedule.shipNode);
			mapKeys.put("ToReceivingNode",oToSchedule.receivingNode);
			mapKeys.put("ToMergeNode",oToSchedule.mergeNode);
			mapKeys.put("ToProcureFromNode",oToSchedule.procureFromNode);
			mapKeys.put("ToItemId",oToSchedule.overrideItemId);
			mapKeys.put("ToUOM",oToSchedule.overrideUOM);
			mapKeys.put(
				"ToDispositionCode",oToSchedule.dispositionCode);
			mapKeys.put(
				"ToExpectedShipDate",oToSchedule.expectedShipmentDate);
			mapKeys.put(
				"ToExpectedDeliveryDate",oToSchedule.expectedDeliveryDate);
		}
		oWFMessageLine.setKeyMap(mapKeys);
		return oWFMessageLine;
	}

	/**
	 * Checks if the schedule dates of the bundle need to be synced.
	 */
	private boolean isBundleDateSyncRequired(YFS_Order_Release_Status oToStatus, YFS_Order_Release_Status oFromStatus, YFSMoveStatusStruct oMoveStruct){
		// True for a bundle component line when a record was added or removed, the schedule key
		// changed, or the target status starts with 9000. Example: quantity moved between records
		// at 1100 and 1500 on the same schedule gives false; moving it to a 9000 record on that
		// schedule gives true.
		if(oMoveStruct.oOrderLine == null)
			return false;
		if(!oMoveStruct.oOrderLine.isBundleComponent() && !oMoveStruct.oOrderLine.isBundleComponent())
			return false;
		if(oFromStatus == null && oToStatus!=null )
			return true;
		if(oToStatus == null && oFromStatus!=null )
			return true;
		if(oFromStatus!= null && oToStatus!=null && !YFCUtils.equals(oFromStatus.getOrder_Line_Schedule_Key(),oToStatus.getOrder_Line_Schedule_Key()))
			return true;
		if(oToStatus.getStatus().startsWith("9000"))
			return true;

		return false;
	}
	
	/**
	 * Same tests as the bundle check, applied to any line.
	 */
	private boolean isOrderDateSyncRequired(YFS_Order_Release_Status oToStatus, YFS_Order_Release_Status oFromStatus, YFSMoveStatusStruct oMoveStruct){
		if(oMoveStruct.oOrderLine == null)
			return false;
		if(oFromStatus == null && oToStatus!=null )
			return true;
		if(oToStatus == null && oFromStatus!=null )
			return true;
		if(oFromStatus!= null && oToStatus!=null && !YFCUtils.equals(oFromStatus.getOrder_Line_Schedule_Key(),oToStatus.getOrder_Line_Schedule_Key()))
			return true;
		if(oToStatus.getStatus().startsWith("9000"))
			return true;

		return false;
	}

	/**
	 * True when a record was added or removed, or when the two records differ by status key; a
	 * move within one record gives false.
	 */
	private boolean isOrderReleaseStatusChangeEventRequired(YFS_Order_Release_Status oToStatus, YFS_Order_Release_Status oFromStatus, YFSMoveStatusStruct oMoveStruct){
		if(oMoveStruct.oOrderLine == null)
			return false;
		if(oFromStatus == null && oToStatus!=null )
			return true;
		if(oToStatus == null && oFromStatus!=null )
			return true;
		if(oFromStatus!= null && oToStatus!=null && !YFCUtils.equals(oFromStatus.getOrder_Release_Status_Key(),oToStatus.getOrder_Release_Status_Key()))
			return true;
		return false;
	}
	
	/**
	 * Keeps, per line in the order date event map, a list of structs keyed by from record. A later
	 * move from the same from record adds to its quantity and maps the target record to the
	 * running total. Example: 2 then 3 units from record F to targets T1 and T2 give dMoveQty 5,
	 * with T1 mapped to 2 and T2 to 5. A null from record always starts a new struct.
	 */
	private void populateStatusStruct(YFS_Order_Line oLine, YFS_Order_Release_Status toStatus, YFS_Order_Release_Status fromStatus, Map orderDateEvent, double dMoveQty){
		if(orderDateEvent.containsKey(oLine)){
			List statusStructList = (List)orderDateEvent.get(oLine);
			boolean fromStatusExist = false;
			Iterator iter = statusStructList.iterator();
			while(iter.hasNext()){
				YFSStatusStruct oStatusStruct = (YFSStatusStruct)iter.next();
				if(oStatusStruct.oFromStatus != null && fromStatus != null && YFCCommon.equals(oStatusStruct.oFromStatus.getOrder_Release_Status_Key(), fromStatus.getOrder_Release_Status_Key())) {
					oStatusStruct.dMoveQty += dMoveQty;
					oStatusStruct.toStatusMap.put(toStatus,  new Double(oStatusStruct.dMoveQty));
					fromStatusExist = true;
				}
			}
			if(!fromStatusExist) {
				YFSStatusStruct oStatusStruct = new YFSStatusStruct();
				oStatusStruct.dMoveQty = dMoveQty;
				oStatusStruct.oFromStatus = fromStatus;
				oStatusStruct.toStatusMap.put(toStatus,  new Double(dMoveQty));
				statusStructList.add(oStatusStruct);
			}
		} else {
			YFSStatusStruct oStatusStruct = new YFSStatusStruct();
			oStatusStruct.dMoveQty = dMoveQty;
			oStatusStruct.oFromStatus = fromStatus;
			oStatusStruct.toStatusMap.put(toStatus,  new Double(dMoveQty));
			List statusStructList = new ArrayList();
			statusStructList.add(oStatusStruct);
			orderDateEvent.put(oLine, statusStructList);
		}
	}
	
	public void executeStatusRelatedBatches(YFSContext ctx){
		// Flushes the status batch before the schedule batch; the writes queued in this class
		// through addToBatch and addToBatchForInsert are sent here.
		YFS_Order_Release_StatusDBHome.getInstance().executeBatch(ctx);
		YFS_Order_Line_ScheduleDBHome.getInstance().executeBatch(ctx);
	}
}
