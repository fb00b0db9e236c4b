/*
 * Decides, for one task queue record, whether a shipment has met its ESP criteria and moves the
 * shipment's status to match. performEspEvaluation first checks that the shipment's status lies in
 * the pickup statuses of the task's transaction. It then works out an available date by taking a
 * minimum notification time off the must-ship-before date; that time comes from the ship node by
 * level of service and, for the default level, from the shipment's items. Next it reads the ESP
 * terms through YDMEspEvaluatorUtils and converts their weight and volume thresholds into the
 * shipment's UOMs before comparing. Either outcome changes the status through the shared status
 * manager and registers completion of the task.
 */
package com.pelmevel.ydm.business.shipment;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Esp_Terms;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ydm.business.YDMItemUtils;
import com.pelmevel.ydm.business.YDMShipmentMoveStatusStruct;
import com.pelmevel.ydm.business.YDMShipmentStatusManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.Iterator;
import java.util.Map;

public class YDMEspEvaluator {
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMEspEvaluator.class.getName());

	/**
	 * One status manager per evaluator, used by both the criteria-met and criteria-not-met
	 * branches.
	 */
	private YDMShipmentStatusManager shipStsMgr = new YDMShipmentStatusManager();

	/**
	 * When oShipment is null nothing runs, so no status change and no completion is registered for
	 * the task.
	 */
	public void performEspEvaluation(YFSContext oEnv, YFS_Shipment oShipment,
			YFS_Task_Queue oTq) {
		String sTranId = YFSWorkFlowManager.getTransactionIdForTransactionKey(
				oEnv, oTq.getTransaction_Key());
		YDMShipmentMoveStatusStruct oMoveStatusStruct = null;
		UOMHelper oUomHelper = new UOMHelper();

		YFCDate currentDate = oEnv.getDBDate();
		YTimestamp tAvailableDate = null;
		YFCDate mustShipBeforeDate = null;
		int iMinNotificationTime = 0;
		double dVolumeThreshold = 0.0, dWeightThreshold = 0.0;
		double dShipmentWeight = 0.0, dShipmentVolume = 0.0, dVal = 0.0;
		// Uoms for the above variables
		String sVolumeThresholdUom = "", sWeightThresholdUom = "", sShipmentVolumeUom = "", sShipmentWeightUom = "";
		String sNode = "";

		if (oShipment != null) {

			boolean bProceedWithWaveUpdates = YFSWorkFlowManager
					.isStatusInPipelinePickupTran(oEnv,
							oShipment.getPipeline_Key(), sTranId, oShipment
									.getStatus());
			// A shipment whose status is not a pickup status for this transaction closes the task
			// without any status change.
			if (!bProceedWithWaveUpdates) {

				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false,
						null, null, null, false);
				return;
			}

			mustShipBeforeDate = oShipment.getMust_Ship_Before_Date(); // the Must Ship Before Date for the Shipment
			// Shipment.MustShipBeforeDate needs to be decreased by the Min Notification Time
			tAvailableDate = oShipment.getMust_Ship_Before_Date();
			sNode = oShipment.getShipnode_Key(); // the current ship node of the shipment
			dShipmentWeight = oShipment.getTotal_Weight();
			dShipmentVolume = oShipment.getTotal_Volume();
			sShipmentVolumeUom = oShipment.getTotal_Volume_Uom();
			sShipmentWeightUom = oShipment.getTotal_Weight_Uom();
			cat.debug("Inside performEspEvaluation:Shipment Volume is  "
					+ dShipmentVolume);
			cat.debug("Inside performEspEvaluation:Shipment Volume UOM is "
					+ sShipmentVolumeUom);

			cat.debug("Inside performEspEvaluation:Shipment Weight is  "
					+ dShipmentWeight);
			cat.debug("Inside performEspEvaluation:Shipment Weight UOM is "
					+ sShipmentWeightUom);
			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
					.selectWithPK(oEnv, sNode); // read the ShipNode from the DB
			String sLevelOfService = oShipment.getLevel_Of_Service();

			if (oShipNode != null) {
				Map mapMinNotifications = oShipNode
						.getMinNotificationTimeMap(oEnv, oShipment
								.getEnterprise_Code(), oShipment
								.getOrder_Header_Key(), currentDate.getYDate());
				// fall back to the default entry when the level of service has none
				if (YFCCommon.isVoid(sLevelOfService)
						|| !mapMinNotifications.containsKey(sLevelOfService)) {
					sLevelOfService = "";
				}

				// The map value is a Long narrowed to int. The entry keyed by "" serves as the
				// default whenever the shipment's level of service is void or has no entry of its
				// own.
				iMinNotificationTime = (int) ((Long) mapMinNotifications
						.get(sLevelOfService)).intValue();
			}

			// Item notification times count only for the default level of service, and the larger
			// value wins: a node default of 4 with items at 2 and 6 gives 6.
			if (YFCCommon.equals(sLevelOfService, "")) {
				int iMinNotificationTimeForItems = getMinNotificationTimeForItems(
						oEnv, oShipment);
				iMinNotificationTime = Math.max(iMinNotificationTime,
						iMinNotificationTimeForItems);
			}

			cat.debug("Inside performEspEvaluation:Current time is "
					+ currentDate.toString());
			cat
					.debug("Inside performEspEvaluation:Must Ship Before Date BEFORE decreasing by Min Notification time is "
							+ mustShipBeforeDate.toString());
			// Get the working calendar defined on the ship node
			YFS_Calendar oShippingCalendar = oShipNode != null ? oShipNode.getShippingCalendar() : null;
			// With a shipping calendar the time is taken off through the calendar's business
			// hours. Without one it is taken off in plain hours, so a must-ship-before time of
			// 10:00 with 4 hours gives 06:00.
			if (oShippingCalendar != null) {

				tAvailableDate = oShippingCalendar
						.getTSSubtractingBusinessHours(tAvailableDate,
								iMinNotificationTime);
			} else {
				YFCDateUtils.addHours(tAvailableDate, -1
						* iMinNotificationTime);
			}
			cat
					.debug("Inside performEspEvaluation:Must Ship Before Date AFTER decreasing by Min Notification time is "
							+ mustShipBeforeDate.toString());

			YFS_Esp_Terms oEspTerms = YDMEspEvaluatorUtils.fetchESPTerms(oEnv,oShipment.getEnterprise_Code(),oShipment.getBuyer_Organization_Code(),oShipment.getSeller_Organization_Code(),oShipment.getFreight_Terms());
			// With no ESP terms found, both thresholds stay 0 and only the available date can meet
			// the criteria.
			if (oEspTerms !=null) {
				dVolumeThreshold = oEspTerms.getVolume_Threshold();
				dWeightThreshold = oEspTerms.getWeight_Threshold();
				sVolumeThresholdUom = oEspTerms.getVolume_Threshold_Uom();
				sWeightThresholdUom = oEspTerms.getWeight_Threshold_Uom();
			}
			cat.debug("Inside performEspEvaluation:Volume Threshold is  "
					+ dVolumeThreshold);
			cat.debug("Inside performEspEvaluation:Volume Threshold UOM is "
					+ sVolumeThresholdUom);

			cat.debug("Inside performEspEvaluation:Weight Threshold is  "
					+ dWeightThreshold);
			cat.debug("Inside performEspEvaluation:Weight Threshold UOM is "
					+ sWeightThresholdUom);
			// convert the thresholds to the UOMs of the shipment before comparison
			if (!YFCObject.isVoid(sShipmentVolumeUom)
					&& !YFCObject.isVoid(sVolumeThresholdUom)
					&& !YFCCommon.equals(sShipmentVolumeUom, sVolumeThresholdUom))
				dVolumeThreshold = oUomHelper.convertUOM(sVolumeThresholdUom,
						sShipmentVolumeUom, dVolumeThreshold, oEnv);
			// A conversion runs only when both UOMs are set and differ; otherwise the threshold is
			// compared as read.
			if (!YFCObject.isVoid(sShipmentWeightUom)
					&& !YFCObject.isVoid(sWeightThresholdUom)
					&& !YFCCommon.equals(sShipmentWeightUom, sWeightThresholdUom))
				dWeightThreshold = oUomHelper.convertUOM(sWeightThresholdUom,
						sShipmentWeightUom, dWeightThreshold, oEnv);
			// ESP criteria are met when a threshold is reached or the available date has passed
			if ((dWeightThreshold > 0D && dShipmentWeight >= dWeightThreshold)
					|| (dVolumeThreshold > 0D && dShipmentVolume >= dVolumeThreshold)
					|| YFCDateUtils
							.LTE(tAvailableDate, currentDate, true)) {

				// Criteria met: a converted weight threshold of 500 with a shipment weight of 520
				// qualifies, and a threshold of 0 turns that check off. An available date of 06:00
				// against a current time of 07:00 also qualifies. The shipment moves with base
				// drop status 1100.30, events are raised and the task completes with a false flag.
				oMoveStatusStruct = new YDMShipmentMoveStatusStruct();
				oMoveStatusStruct.oShipment    = oShipment;
				oMoveStatusStruct.bDontRaiseEvents = false; 
				oMoveStatusStruct.bDontValidatePickupStatus = false;
				oMoveStatusStruct.sTransactionId = sTranId; 
				oMoveStatusStruct.bDontExecuteShipmentDBUpdate  = false;
				oMoveStatusStruct.sBaseDropStatus = "1100.30";
				shipStsMgr.changeShipmentStatus(oEnv, oMoveStatusStruct,false);
				
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, false,
						null, null, null, false);
			} else {

				// Criteria not met: the shipment moves with base drop status 1100.20 and events
				// suppressed. The task is registered with a true flag and the computed available
				// date.
				oMoveStatusStruct = new YDMShipmentMoveStatusStruct();
				oMoveStatusStruct.oShipment    = oShipment;
				oMoveStatusStruct.bDontRaiseEvents = true; 
				oMoveStatusStruct.bDontValidatePickupStatus = false;
				oMoveStatusStruct.sTransactionId = sTranId; 
				oMoveStatusStruct.bDontExecuteShipmentDBUpdate  = false;
				oMoveStatusStruct.sBaseDropStatus = "1100.20";
				shipStsMgr.changeShipmentStatus(oEnv, oMoveStatusStruct,false);
				
				YFSWorkFlowManager.registerProcessCompletion(oEnv, oTq, true,
						tAvailableDate, null, null, false);
			}
		}
	}

	/**
	 * Returns the largest Min_Notification_Time over the items of the shipment's lines, skipping
	 * items that have none. The result is 0 when there are no lines or no item sets a time.
	 */
	private int getMinNotificationTimeForItems(YFSContext oEnv,
			YFS_Shipment oShipment) {
		int iMaxofMinNotificationTime = 0;
		Iterator oIter = oShipment.getShipmentLineList().iterator();
		while (oIter.hasNext()) {
			YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oIter.next();

			YFS_Item oItem = YDMItemUtils.getItem(oEnv, oShipmentLine,
					oShipment);
			if (oItem.getMin_Notification_Time() != null) {

				iMaxofMinNotificationTime = Math.max(
						iMaxofMinNotificationTime, oItem
								.getMin_Notification_Time().intValue());
			}

		}
		return iMaxofMinNotificationTime;
	}

}
