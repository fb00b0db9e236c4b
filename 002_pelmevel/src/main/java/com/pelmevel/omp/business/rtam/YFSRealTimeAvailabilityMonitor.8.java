package com.pelmevel.omp.business.rtam;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDate;
import com.pelmevel.omp.business.promising.dynamicShipDates.OMPDynamicShipDateCalculator;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Inventory_Alert_Detail;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class YFSRealTimeAvailabilityMonitor {

	public static YFCLogCategory cat = YFCLogCategory.instance(YFSRealTimeAvailabilityMonitor.class);

	/**
	 * Compares the quantities in the passed-in Availability Struct with the Monitor Rule associated with it to raise an alert, if any
	 * 
	 * @param oEnv
	 *            The YFSContext object
	 * @param oMonCriteria
	 *            The YFSMonitorCriteriaStruct object
	 * @param oAvailStruct
	 *            The YFSMonitorNodeAvailStruct object having quantity details of a node
	 * @param mFirstDateAvailDateMaxQtyMap
	 *            Map that has the earliest first :available date and the max quantity on that date
	 * @param oInvMonitorRule
	 *            The Inventory Monitor Rule associated with the passed-in Availability Struct
	 * @param deliveryMethod
	 *            The delivery method being monitored
	 */
	private static void monitorInventoryAndRaiseAlert(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria, YFSMonitorNodeAvailStruct oAvailStruct, Map mFirstDateAvailDateMaxQtyMap,
			YFS_Inventory_Monitor_Rules oInvMonitorRule, String deliveryMethod) {
		// Check for the onHand Quantity to find the AlertLevel
		String sLevel = getInventoryLevel(oEnv, oInvMonitorRule, oAvailStruct.getOnhandQuantity(deliveryMethod));
		String sAlertTypeToConsider = "REALTIME_ONHAND";

		// if not found, find for the Future Quantity
		if (YFCCommon.equals(sLevel, "3")) {
			// Unboxing throws NullPointerException if the map has no "QUANTITY" entry, but this
			// line is reached only when the on-hand level is "3".
			double dMaxQty = (Double) mFirstDateAvailDateMaxQtyMap.get("QUANTITY");
			sLevel = getInventoryLevel(oEnv, oInvMonitorRule, dMaxQty);
			sAlertTypeToConsider = "REALTIME_FUTURE_MAX";
		}

		// Check for existence of any InvAlert for this NodeKey or the Distribution Rule
		YFS_Inventory_Alerts oInvAlert =
				OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria, oAvailStruct.sNodeKey, oAvailStruct.sDistributionRuleId, oAvailStruct.sOrgKey,
						deliveryMethod, false);

		// check if RTAM Alert should be raised
		boolean bRaiseAlert = isRTAMAlertToBeRaised(oInvAlert, oMonCriteria, oInvMonitorRule, sLevel, sAlertTypeToConsider);

		// logic to set the threshhold change flag for procurement
		if (YFCCommon.equals(oMonCriteria.sMonitorOption, "1")) {
			// Procurement threshold changes force an event only under monitor option "1".
			if (!bRaiseAlert && oAvailStruct.requiresProcurement(deliveryMethod) && oAvailStruct.bAnyProcurementAvailThresholdChanged) {
				cat.debug("Procurement nodes availability threshold changed, raiseAlert for " + (YFCCommon.isVoid(oAvailStruct.sNodeKey) ? oAvailStruct.sDistributionRuleId : oAvailStruct.sNodeKey));
				bRaiseAlert = true;
			}

			// The threshold-changed flag is cleared only when both the stored level and the stored
			// type match the newly computed ones.
			if (YFCCommon.equals(oInvAlert.getAlert_Level(), sLevel) && YFCCommon.equals(oInvAlert.getAlert_Type(), sAlertTypeToConsider)) {
				oAvailStruct.setAvailThesholdChanged(deliveryMethod, false);
			} else {
				oAvailStruct.setAvailThesholdChanged(deliveryMethod, true);
				cat.debug("Threshold change in " + (YFCCommon.isVoid(oAvailStruct.sNodeKey) ? oAvailStruct.sDistributionRuleId : oAvailStruct.sNodeKey));
			}
		}

		populateInventoryAlert(oEnv, oMonCriteria, oInvMonitorRule, oInvAlert, sLevel, oAvailStruct, mFirstDateAvailDateMaxQtyMap,
				sAlertTypeToConsider, deliveryMethod);

		prepareInventoryAlertForInsertOrUpdate(oEnv, oInvAlert, bRaiseAlert, oMonCriteria, oAvailStruct, deliveryMethod);

		// re-read the existing alert from the cache when locking is in use
		if (isLockRequired() && !oInvAlert.isNewRecord()) {
			// Later steps use the cached instance of an existing alert, not the reference read at
			// the start.
			oInvAlert = OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oMonCriteria, oInvAlert.getShip_Node(), oInvAlert.getDistribution_Rule_Id(),
					oInvAlert.getOrganization_Code(), oInvAlert.getDelivery_Method(), false);
		}

		if (oMonCriteria.bIsAPIMode) {
			oMonCriteria.colAlertsProcessed.add(oInvAlert);
		}

		// defer insertion of the alert if required
		if (bRaiseAlert && !isInsertUpdatePostponed(oMonCriteria, oInvAlert, bRaiseAlert)) {
			oMonCriteria.colAlertsToRaiseEvent.add(oInvAlert);
		}
	}

	/**
	 * Inserts/Updates the Inventory Alert Detail object with the latest contents
	 * 
	 * @param oEnv
	 *            The YFSContext object
	 * @param oInvAlert
	 *            The Inventory Alert object
	 * @param bRaiseAlert
	 *            The indicator to tell if an Event is to be raised
	 * @param oMonCriteria
	 *            The YFSMonitorCriteriaStruct object
	 */
	private static void insertOrUpdateAlertDetails(YFSContext oEnv, YFS_Inventory_Alerts oInvAlert, boolean bRaiseAlert, String deliveryMethod, YFSMonitorNodeAvailStruct oAvailStruct,
			YFSMonitorCriteriaStruct oMonCriteria) {
		Map<String, YFS_Inventory_Alert_Detail> existingAlertDetailMap = new HashMap<String, YFS_Inventory_Alert_Detail>();
		// When the alert was last modified at or before the dynamic ship date cache clear, every
		// existing detail is discarded and rebuilt.
		boolean bReset = YFCDateUtils.LTE(oInvAlert.getModifyts(), OMPDynamicShipDateCalculator.getInstance().getLastCacheClearTimestamp(), true);
		
		Collection<YFS_Inventory_Alert_Detail> colAlertDetailsToRemove = new ArrayList<YFS_Inventory_Alert_Detail>();
		for (Iterator<YFS_Inventory_Alert_Detail> iter = oInvAlert.getInventory_Alert_DetailList().iterator(); iter.hasNext();) {
			YFS_Inventory_Alert_Detail existingAlertDetail = iter.next();
			// Details whose effective-until date is before the database date are removed, and so
			// are all details when a reset applies.
			if (bReset || YFCDateUtils.LT(existingAlertDetail.getEffective_Until_Date(), oEnv.getDBDate(), true)) {
				colAlertDetailsToRemove.add(existingAlertDetail);
			} else {
				// The key is max ship date, effective start and effective until, the same triple
				// that is looked up below.
				existingAlertDetailMap.put(getInventoryAlertDetailUniqueKey(existingAlertDetail.getMax_Ship_Date(), existingAlertDetail.getEffective_Start_Date(),
						existingAlertDetail.getEffective_Until_Date()), existingAlertDetail);
			}
		}
		
		for (YFS_Inventory_Alert_Detail dtl : colAlertDetailsToRemove) {
			OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).removeInventoryAlertDetail(dtl);
		}

		for (OMPDynamicShipDate dynamicShipDate : oAvailStruct.getDynamicShipDates(deliveryMethod)) {
			YFS_Inventory_Alert_Detail alertDetail = existingAlertDetailMap.get(getInventoryAlertDetailUniqueKey(dynamicShipDate.getMaxShipmentDate(), dynamicShipDate.getEffectiveStartDate(),
					dynamicShipDate.getEffectiveUntilDate()));

			// Only ship dates that are not in the past get a new detail. Matched existing details
			// are updated whatever their date.
			if (alertDetail == null && YFCDateUtils.GTE(dynamicShipDate.getMaxShipmentDate(), oEnv.getDBDate(), true)) {
				alertDetail = createNewInventoryAlertDetail(oEnv, oInvAlert, dynamicShipDate.getMaxShipmentDate(), dynamicShipDate.getEffectiveStartDate(), dynamicShipDate.getEffectiveUntilDate());
			}

			if (null != alertDetail) {
				alertDetail.setAvailable_Quantity(dynamicShipDate.getAvailableQuantitiy());
				alertDetail.setProcured_Qty(dynamicShipDate.getProcuredQuantitiy());

				dynamicShipDate.setAlertDetail(alertDetail);
				alertDetail.setAttribute("OMPDynamicShipDate", dynamicShipDate);
				sqldebug(alertDetail);

				// When the alert is postponed, its details are only populated here and not
				// upserted.
				if (!isInsertUpdatePostponed(oMonCriteria, oInvAlert, bRaiseAlert)) {
					OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).upsertInventoryAlertDetail(alertDetail);
				}
			}
		}
	}
	
	/**
	 * Checks whether an Event is to be raised or not
	 * 
	 * @param oInvAlert
	 * @param oMonCriteria
	 * @param oInvMonitorRule
	 * @param sAlertLevel
	 * @param sAlertTypeToCompare
	 * @return true if an event is to be raised
	 */
	private static boolean isRTAMAlertToBeRaised(YFS_Inventory_Alerts oInvAlert, YFSMonitorCriteriaStruct oMonCriteria, YFS_Inventory_Monitor_Rules oInvMonitorRule, String sAlertLevel,
			String sAlertTypeToCompare) {
		boolean bRaiseAlert = !YFCCommon.equals(oInvAlert.getAlert_Level(), sAlertLevel);

		// Levels compare as strings. With a rule value of "2", level "3" always raises, but "10"
		// sorts before "2".
		if (!YFCCommon.isVoid(oInvMonitorRule.getAlways_Raise_Beyond_Level()) && (YFCCommon.compareStrings(oInvMonitorRule.getAlways_Raise_Beyond_Level(), sAlertLevel) <= 0)) {
			bRaiseAlert = true;
		}

		if (!YFCCommon.equals(oInvAlert.getAlert_Type(), sAlertTypeToCompare)) {
			bRaiseAlert = true;
		}

		// Any one of these forces an event whatever the level comparison gave.
		if (oMonCriteria.bAlwaysRaiseEvent || YFCCommon.equals(oMonCriteria.sMonitorOption, "3")
				|| YFCCommon.equals(oMonCriteria.sProcessedFlag, "F")) {
			bRaiseAlert = true;
		}

		return bRaiseAlert;
	}

	/**
	 * Add the passed Distribution Rule object to a Tree Map of all distribution rules as per their priority.
	 * 
	 * @param oMonCriteria
	 * @param oCC
	 * @param oDistRule
	 */
	private static void addDGIDToPriorityTreeMap(YFSMonitorCriteriaStruct oMonCriteria, YFS_Common_Code oCC, YFS_Distribution_Rule oDistRule) {
		// With this property set to "Y", no priorities are recorded, so unassigned quantity is
		// never distributed by priority.
		if (YFCCommon.equals("Y", YFSSystem.getProperty("yfs.considerUnassignedDemands"))) {
			return;
		}

		if (oMonCriteria.mapDistGrpPriority == null) {
			// numeric priorities first in numeric order, then the rest in string order
			oMonCriteria.mapDistGrpPriority = new TreeMap<String, List<YFS_Distribution_Rule>>(new Comparator<String>() {
				public int compare(String o1, String o2) {
					boolean b1isNum = true;
					boolean b2isNum = true;
					int num1 = 0;
					int num2 = 0;
					try {
						num1 = Integer.parseInt(o1);
					} catch (NumberFormatException ex) {
						b1isNum = false;
					}
					try {
						num2 = Integer.parseInt(o2);
					} catch (NumberFormatException ex) {
						b2isNum = false;
					}
					if (b1isNum && b2isNum) {
						return num1 - num2;
					} else if (b1isNum && !b2isNum) {
						return -1;
					} else if (!b1isNum && b2isNum) {
						return 1;
					} else {
						return o1.compareTo(o2);
					}
				}
			});
		}
		// A rule without a Priority attribute is not added and does not turn on prioritizing.
		YFS_Common_Code_Attribute oCCAttr = oCC.getCommonCodeAttribute("Priority");
		String sPriority = (oCCAttr != null) ? oCCAttr.getValue() : null;
		if (!YFCCommon.isVoid(sPriority)) {
			// This flag also makes isInsertUpdatePostponed hold back distribution-group alerts.
			oMonCriteria.bPrioritizeOpenQtyForDG = true;
			List<YFS_Distribution_Rule> lstPrioirtyDG = oMonCriteria.mapDistGrpPriority.get(sPriority);
			if (lstPrioirtyDG == null) {
				lstPrioirtyDG = new ArrayList<YFS_Distribution_Rule>();
				oMonCriteria.mapDistGrpPriority.put(sPriority, lstPrioirtyDG);
			}
			lstPrioirtyDG.add(oDistRule);
		}
	}

	/**
	 * Distribute the unassigned quantity to the distribution group inventory alert in the priority set on the org code.
	 * 
	 * @param oEnv
	 * @param oDistributionGroupMonCriteria
	 */
	private static void distributeUnassignedQtyForPriorityDGInvAlerts(YFSContext oEnv, YFSMonitorCriteriaStruct oDistributionGroupMonCriteria) {
		// Priorities are recorded together with bPrioritizeOpenQtyForDG, so an empty map means
		// nothing was postponed and nothing needs flushing.
		if ((oDistributionGroupMonCriteria.mapDistGrpPriority == null) || (oDistributionGroupMonCriteria.mapDistGrpPriority.isEmpty())) {
			return;
		}
		cat.beginTimer("distributeUnassignedQtyForPriorityDGInvAlerts");
		Map<YFS_Inventory_Alerts, Boolean> lstIsEventReqForAlert = new HashMap<YFS_Inventory_Alerts, Boolean>();
		if (oDistributionGroupMonCriteria.bPrioritizeOpenQtyForDG) {
			YFS_INVENTORY_MAIN_STRUCT oInvMainStruct = createInventoryMainStruct(oDistributionGroupMonCriteria);
			double dQtyToDistribute = INVFactory.getInstance().getAvailabilityManager(oEnv, oDistributionGroupMonCriteria.sInvOrgCode).getOpenQuantityForInventoryStruct(oEnv, oInvMainStruct);
			if (dQtyToDistribute > 0) {
				for (String sDelMethod : oDistributionGroupMonCriteria.deliveryMethodsForInvMonitorRule.get(oDistributionGroupMonCriteria.oInvMonitorRule)) {
					// Each delivery method starts again from the full open quantity.
					double dDelMethodQtyToDistribute = dQtyToDistribute;
					boolean bRestoreMode = false;

					for (String sPriority : oDistributionGroupMonCriteria.mapDistGrpPriority.keySet()) {
						// Sorting by owner key and then rule id gives a fixed distribution order
						// within one priority.
						Collections.sort(oDistributionGroupMonCriteria.mapDistGrpPriority.get(sPriority), new Comparator<YFS_Distribution_Rule>() {
							public int compare(YFS_Distribution_Rule r1, YFS_Distribution_Rule r2) {
								int diff = r1.getOwner_Key().compareTo(r2.getOwner_Key());
								if (diff == 0) {
									diff = r1.getDistribution_Rule_Id().compareTo(r2.getDistribution_Rule_Id());
								}
								return diff;
							}
						});
						for (YFS_Distribution_Rule oDistRule : oDistributionGroupMonCriteria.mapDistGrpPriority.get(sPriority)) {
							YFS_Inventory_Alerts oInvAlert =
									OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).getInventoryAlert(oDistributionGroupMonCriteria, null, oDistRule.getDistribution_Rule_Id(),
											oDistRule.getOwner_Key(), sDelMethod, false);

							// Once the quantity runs out, every later alert, including those of
							// lower priorities, is restored instead of being given quantity.
							if (bRestoreMode) {
								restoreUnassignedQtyForAlert(oDistributionGroupMonCriteria, oInvAlert);
							} else {
								dDelMethodQtyToDistribute = distributeOpenQuantityToPriorityInvAlerts(oDistributionGroupMonCriteria, oDistRule, oInvAlert, dDelMethodQtyToDistribute);
								// A distributed alert has its event flag recomputed below, so its
								// postponed entry is dropped.
								if (oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.containsKey(oInvAlert)) {
									oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.remove(oInvAlert);
								}
								if (dDelMethodQtyToDistribute <= 0) {
									bRestoreMode = true;
								}
							}
							boolean isAlertReq = checkEventAndUpdateDGLevelAlert(oEnv, oDistributionGroupMonCriteria, oInvAlert);
							lstIsEventReqForAlert.put(oInvAlert, isAlertReq);
						}
					}
				}
			}
		}
		// These are postponed alerts that distribution never visited. A void level means the alert
		// was never evaluated.
		if (oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate != null && !oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.isEmpty()) {
			for (YFS_Inventory_Alerts oAlert : oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.keySet()) {
				boolean isAlertReq = oDistributionGroupMonCriteria.mapPostponedAlertsToUpdate.get(oAlert);
				if (YFCCommon.isVoid(oAlert.getAlert_Level())) {
					// first update of the dg alert. So, the alert level needs to be computed.
					isAlertReq = checkEventAndUpdateDGLevelAlert(oEnv, oDistributionGroupMonCriteria, oAlert);
				}
				lstIsEventReqForAlert.put(oAlert, isAlertReq);
			}
		}
		if (!lstIsEventReqForAlert.isEmpty()) {
			for (YFS_Inventory_Alerts oInvAlert : lstIsEventReqForAlert.keySet()) {
				boolean bRaiseAlert = lstIsEventReqForAlert.get(oInvAlert);
				syncUnassignedQtyAndBatchAlertDetails(oEnv, oInvAlert);
				// Passing true for bFlushBatch skips the postponement check, so the alert is
				// written now.
				pushInvAlertToBatchAndUpdInvAPIOutput(oEnv, oInvAlert, bRaiseAlert, oDistributionGroupMonCriteria, oInvAlert.getDelivery_Method(), true);
				if (bRaiseAlert) {
					oDistributionGroupMonCriteria.colAlertsToRaiseEvent.add(oInvAlert);
				}
			}
		}
		cat.endTimer("distributeUnassignedQtyForPriorityDGInvAlerts");
	}

	private static double distributeOpenQuantityToPriorityInvAlerts(YFSMonitorCriteriaStruct oDistributionGroupMonCriteria, YFS_Distribution_Rule oDistRule, YFS_Inventory_Alerts oInvAlert,
			double dStartingQtyToDistribute) {
		// On-hand is consumed before future quantity, and zero or negative amounts are skipped.
		// With 10 to distribute, on-hand 4 and future 8: unassigned on-hand 4, on-hand 0, then
		// unassigned future 6, future 2, and 0 is returned.
		if (oInvAlert.getOnhand_Available_Quantity() > 0.0) {
			double dOnhandQty = oInvAlert.getOnhand_Available_Quantity();
			double dDiff = dStartingQtyToDistribute - dOnhandQty;
			if (dDiff >= 0) {
				oInvAlert.setUnassigned_Onhand_Quantity(dOnhandQty);
				oInvAlert.setOnhand_Available_Quantity(0.0);
				dStartingQtyToDistribute = dDiff;
			} else {
				oInvAlert.setUnassigned_Onhand_Quantity(dStartingQtyToDistribute);
				oInvAlert.setOnhand_Available_Quantity((-dDiff));
				dStartingQtyToDistribute = 0.0;
			}
		}

		// Future quantity is touched only if some quantity is still left after on-hand.
		if (dStartingQtyToDistribute > 0.0 && oInvAlert.getFuture_Available_Quantity() > 0.0) {
			double dFutureQty = oInvAlert.getFuture_Available_Quantity();
			double dDiff = dStartingQtyToDistribute - dFutureQty;
			if (dDiff >= 0.0) {
				oInvAlert.setUnassigned_Future_Quantity(dFutureQty);
				oInvAlert.setFuture_Available_Quantity(0.0);
				dStartingQtyToDistribute = dDiff;
			} else {
				oInvAlert.setUnassigned_Future_Quantity(dStartingQtyToDistribute);
				oInvAlert.setFuture_Available_Quantity(-dDiff);
				dStartingQtyToDistribute = 0.0;
			}
		}
		return dStartingQtyToDistribute;
	}

	private static boolean checkEventAndUpdateDGLevelAlert(YFSContext oEnv, YFSMonitorCriteriaStruct oDistributionGroupMonCriteria, YFS_Inventory_Alerts oAlert) {
		YFS_Inventory_Monitor_Rules oDGInvMonitorRule = oDistributionGroupMonCriteria.oInvMonitorRule;
		String sLevel = getInventoryLevel(oEnv, oDGInvMonitorRule, oAlert.getOnhand_Available_Quantity());
		double dAlertQty = getAlertQuantity(sLevel, oDGInvMonitorRule);
		String sAlertTypeToConsider = "REALTIME_ONHAND";

		// if not found, find for the Future Quantity
		if (YFCCommon.equals(sLevel, "3")) {
			double dMaxQty = oAlert.getFuture_Available_Quantity();
			sLevel = getInventoryLevel(oEnv, oDGInvMonitorRule, dMaxQty);
			sAlertTypeToConsider = "REALTIME_FUTURE_MAX";
		}
		// This must run before the setters below overwrite the alert's level and type.
		boolean isAlertReq = isRTAMAlertToBeRaised(oAlert, oDistributionGroupMonCriteria, oDGInvMonitorRule, sLevel, sAlertTypeToConsider);
		oAlert.setAlert_Raised_On(oEnv.getDBDate());
		oAlert.setAlert_Quantity(dAlertQty);
		oAlert.setAlert_Type(sAlertTypeToConsider);
		oAlert.setAlert_Level(sLevel);
		return isAlertReq;
	}

	private static boolean isInsertUpdatePostponed(YFSMonitorCriteriaStruct oMonCriteria, YFS_Inventory_Alerts oAlert, boolean isEventReq) {
		// Only alerts with no ship node, which are distribution-group alerts, are postponed while
		// prioritizing. The first event flag recorded for an alert is kept.
		if (oMonCriteria.bPrioritizeOpenQtyForDG && YFCCommon.isVoid(oAlert.getShip_Node())) {
			if (oMonCriteria.mapPostponedAlertsToUpdate == null) {
				oMonCriteria.mapPostponedAlertsToUpdate = new HashMap<YFS_Inventory_Alerts, Boolean>();
			}

			if (!oMonCriteria.mapPostponedAlertsToUpdate.containsKey(oAlert)) {
				oMonCriteria.mapPostponedAlertsToUpdate.put(oAlert, isEventReq);
			}
			return true;
		}
		return false;
	}

	private static void pushInvAlertToBatchAndUpdInvAPIOutput(YFSContext oEnv, YFS_Inventory_Alerts oAlert, boolean bRaiseAlert, YFSMonitorCriteriaStruct oMonCriteria, String sDeliveryMethod,
			boolean bFlushBatch) {

		// Without bFlushBatch, a postponable alert is only recorded in the postponed map and not
		// written.
		if (bFlushBatch || !isInsertUpdatePostponed(oMonCriteria, oAlert, bRaiseAlert)) {
			sqldebug(oAlert);
			// An existing record is updated. A new one is batched when alert batching is enabled
			// and inserted directly otherwise.
			if (!oAlert.isNewRecord()) {
				updateInventoryAlert(oEnv, oAlert, bRaiseAlert, oMonCriteria, sDeliveryMethod);
			} else if (OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).isAlertBatchingEnabled()) {
				YFS_Inventory_AlertsDBHome.getInstance().addToBatchForInsert(oEnv, oAlert);
			} else {
				oAlert.insert();
			}
			addNodeLevelAlertToCache(oAlert, oMonCriteria);
		}
	}
}
