package com.pelmevel.omp.business.rtam;
import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.omp.business.order.OMPLandedCostCalculator;
import com.pelmevel.omp.business.order.YFSTransitTimeAndDateCalculator;
import com.pelmevel.omp.business.promising.YFSPromiseRuleManager;
import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Monitor_Rules;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Sourcing_Config;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Static helpers that fill, persist and publish inventory alerts for the real-time availability
 * monitor.
 */
public class YFSRealTimeAvailabilityMonitor {

	public static YFCLogCategory cat = YFCLogCategory
			.instance(YFSRealTimeAvailabilityMonitor.class);

	private static void populateInventoryAlert(YFSContext oEnv,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFS_Inventory_Monitor_Rules oInvMonitorRule,
			YFS_Inventory_Alerts oInvAlert, String sPresentLevel,
			YFSMonitorNodeAvailStruct oAvailStruct, Map mFutureDateQty,
			String sAlertType, String deliveryMethod) {

		double dQty = getAlertQuantity(sPresentLevel, oInvMonitorRule);
		double dQtyToDistribute = 0.0;
		// The open quantity is looked up only for a blank ship node (distribution group level)
		// with a known item. In every other case it stays 0.0.
		if (YFCCommon.isVoid(oInvAlert.getShip_Node())
				&& oMonCriteria.oItem != null) {
			dQtyToDistribute = INVFactory
					.getInstance().getAvailabilityManager(oEnv,
							oMonCriteria.sInvOrgCode)
					.getOpenQuantityForInventoryStruct(oEnv,
							createInventoryMainStruct(oMonCriteria));
		}
		// The alert type and level are written for node-level alerts, or when open quantity is not
		// prioritized, or when it is and nothing is open to distribute. Otherwise the existing
		// type and level are kept, but the quantity and date fields below are still refreshed.
		// Since && binds before ||, the last clause reduces to a test for zero open quantity.
		if (!YFCCommon.isVoid(oInvAlert.getShip_Node())
				|| !oMonCriteria.bPrioritizeOpenQtyForDG
				|| oMonCriteria.bPrioritizeOpenQtyForDG
						&& YFCCommon.equals(dQtyToDistribute, 0.0)) {
			oInvAlert.setAlert_Type(sAlertType);
			oInvAlert.setAlert_Level(sPresentLevel);
		}
		oInvAlert.setAlert_Quantity(dQty);
		oInvAlert.setAlert_Raised_On(oEnv.getDBDate());
		oInvAlert.setDelivery_Method(deliveryMethod);
		// On-hand quantity is capped at the user-defined infinite quantity. With a cap of 1000, an
		// on-hand of 1500 is stored as 1000.
		double dMaxOnhandAvailQty = YFCDoubleUtils.greaterThan(
				oAvailStruct.getOnhandQuantity(deliveryMethod),
				YFSPromiseUtil.getUserDefinedInfiniteInventoryQty()) ? YFSPromiseUtil
				.getUserDefinedInfiniteInventoryQty() : oAvailStruct
				.getOnhandQuantity(deliveryMethod);
		oInvAlert.setOnhand_Available_Quantity(dMaxOnhandAvailQty);
		Map mFirstDateAvailDateMaxQtyMapOnhand = getEarliestDateMaxQty(oAvailStruct
				.getOnhandDateQuantity(deliveryMethod));
		oInvAlert.setOnhand_Available_Date((YDate) mFirstDateAvailDateMaxQtyMapOnhand
				.get("FIRST_AVAIL_DATE"));
		oInvAlert.setFirst_Future_Available_Date((YDate) mFutureDateQty
				.get("FIRST_AVAIL_DATE"));
		oInvAlert
				.setFuture_Available_Date((YDate) mFutureDateQty.get("DATE"));
		// The map must hold a non-null QUANTITY, because unboxing a missing value throws.
		double dFutureQty = (Double) mFutureDateQty.get("QUANTITY");
		if (YFCDoubleUtils.greaterThan(dFutureQty,
				YFSPromiseUtil.getUserDefinedInfiniteInventoryQty())) {
			dFutureQty = YFSPromiseUtil.getUserDefinedInfiniteInventoryQty();
		}
		oInvAlert.setFuture_Available_Quantity(dFutureQty);
		// A void availability document clears any previously stored info.
		if (!YFCObject.isVoid(oAvailStruct
				.getCompleteDateQuantityDocument(deliveryMethod))) {
			oInvAlert.setAvailability_Info(oAvailStruct
					.getCompleteDateQuantityDocument(deliveryMethod).toString());
		} else {
			oInvAlert.setAvailability_Info(null);
		}

		// Cost and coordinates are set only for node-level alerts. Group-level alerts keep
		// whatever values they already had.
		if (!YFCCommon.isVoid(oInvAlert.getShip_Node())) {
			YFS_Sourcing_Config oSourcingConfig = YFSPromiseRuleManager
					.getSourcingConfig(oEnv, oMonCriteria.sInvOrgCode);
			if (oSourcingConfig != null
					&& YFCCommon.equals(
							oSourcingConfig.getIs_Smart_Sourcing_Allowed(), "Y")) {
				if (YFCCommon.equals(oSourcingConfig.getUse_Landed_Cost(), "Y")) {
					// The cost is the sum of the enabled components, each priced for a quantity of
					// 1. If landed cost is on but no component applies, the cost is 0.0 rather
					// than null.
					double dCost = 0.0;
					if (cat.isDebugEnabled()){
						cat.debug("CostingForAlert " + oInvAlert);
					}
					if (YFCCommon.equals(oSourcingConfig.getUse_Item_Cost(),"Y")) {
						double dInvCost = OMPLandedCostCalculator.getItemCost(oEnv, oMonCriteria.sInvOrgCode, oMonCriteria.oInvItem.getItem_Id(),
								oMonCriteria.oInvItem.getUom(), oMonCriteria.oInvItem.getProduct_Class(), oInvAlert.getShip_Node(), 1.0);

						if (cat.isDebugEnabled()){
							cat.debug("InventoryCost=" + dInvCost);
						}
						dCost += dInvCost;
					}
					if (YFCCommon.equals(oSourcingConfig.getUse_Handling_Cost(),"Y")) {
						double dHandlingCost = OMPLandedCostCalculator.getOutboundHandlingCost(oEnv, oMonCriteria.sInvOrgCode, oInvAlert.getShip_Node(), 1L, 1L, 1.0, oMonCriteria.oItem == null?0.0:oMonCriteria.oItem.getUnit_Weight(), oMonCriteria.oItem == null?"":oMonCriteria.oItem.getUnit_Weight_Uom());

						if (cat.isDebugEnabled()){
							cat.debug("HandlingCost=" + dHandlingCost);
						}
						dCost += dHandlingCost;
					}
					if (INVFactory.getInstance().getAvailabilityManager(oEnv, oMonCriteria.sInvOrgCode).isItemVelocityTracked(oEnv,oMonCriteria.sInvOrgCode)) {
						Double dHrsOfSupplyCostfactor = oSourcingConfig.getHours_Of_Supply_Cost_Factor();
						double dHrsOfSupplyCost = OMPLandedCostCalculator.getHoursOfSupplyCost(oEnv,oMonCriteria.sInvOrgCode, oMonCriteria.oInvItem,oInvAlert.getOnhand_Available_Quantity(), oInvAlert.getShip_Node(),dHrsOfSupplyCostfactor, oSourcingConfig.getNode_Prty_Cst_Fctr_Crrncy(), 1.0);
						if (cat.isDebugEnabled()){
							cat.debug("HoursOfSupplyCost=" + dHrsOfSupplyCost);
						}
						dCost += dHrsOfSupplyCost;
					}
					oInvAlert.setEstimated_Cost(dCost);
				} else {
					oInvAlert.setEstimated_Cost(null);
				}
				double[] arrLatLong = YFSTransitTimeAndDateCalculator.getShipNodeLatitudeAndLongitude(oEnv, oInvAlert.getShip_Node());
				// A coordinate of exactly 0.0 is treated as unknown and stored as null.
				oInvAlert.setLatitude(YFCDoubleUtils.equals(arrLatLong[0], 0.0) ? null : Double.valueOf(arrLatLong[0]));
				oInvAlert.setLongitude(YFCDoubleUtils.equals(arrLatLong[1], 0.0) ? null : Double.valueOf(arrLatLong[1]));
			} else {
				oInvAlert.setEstimated_Cost(null);
				oInvAlert.setLatitude(null);
				oInvAlert.setLongitude(null);
			}
		}
		if (!YFCCommon.isVoid(oInvMonitorRule.getConsider_Procurement_At_Level())) {
			oInvAlert.setProcured_Qty(oAvailStruct.getProcuredQuantity(deliveryMethod));
			// Lead time is recorded only for monitor option "3". Procured quantity is recorded for
			// any option once the rule names a procurement level.
			if (YFCCommon.equals(oMonCriteria.sMonitorOption, "3")){
				oInvAlert.setProcurement_Lead_Time(oAvailStruct.getProcurementLeadTime(deliveryMethod));
			}
		}
	}

	public static void prepareInventoryAlertForInsertOrUpdate(YFSContext oEnv,
			YFS_Inventory_Alerts oAlert, boolean bRaiseAlert,
			YFSMonitorCriteriaStruct oMonCriteria,
			YFSMonitorNodeAvailStruct oAvailStruct, String deliveryMethod) {
		String sOverridenDistributionRuleId = oAvailStruct.sDistributionRuleId;
		// When a status list is given, an item whose status is not among the comma-separated,
		// trimmed entries leaves the alert untouched. oItem must be non-null here.
		if (!YFCCommon.isVoid(oMonCriteria.sItemStatuses)) {
			List colStatusList = new ArrayList();
			StringTokenizer token = new StringTokenizer(
					oMonCriteria.sItemStatuses, ",");
			String sTemp = null;
			while (token.hasMoreTokens()) {
				sTemp = token.nextToken();
				colStatusList.add(sTemp.trim());
			}
			if (!colStatusList.contains(oMonCriteria.oItem.getStatus())) {
				return;
			}
		}

		// A blank key means the alert is new. With batching, a key is taken up front so the row
		// can go into the batch, and nothing is inserted here. Without batching, the row is
		// inserted at once and cached per node.
		if (YFCCommon.isVoid(oAlert.getInventory_Alert_Key())) {
			YFS_Inventory_Alerts oDBAlert;
			try {
				if (OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).isAlertBatchingEnabled()) {
					oAlert.setInventory_Alert_Key(YFS_Inventory_AlertsDBHome
							.getInstance().getKey(oMonCriteria.oInvItem.getDBContext(),
											YFS_Inventory_AlertsDBHome.getInstance().getTableName()));
					
					insertOrUpdateAlertDetails(oEnv, oAlert, bRaiseAlert, deliveryMethod,oAvailStruct,oMonCriteria);
					pushInvAlertToBatchAndUpdInvAPIOutput(oEnv, oAlert, bRaiseAlert, oMonCriteria, deliveryMethod, false);
				} else {
					oAlert.insert();
					insertOrUpdateAlertDetails(oEnv, oAlert, bRaiseAlert, deliveryMethod,oAvailStruct,oMonCriteria);
					addNodeLevelAlertToCache(oAlert, oMonCriteria);
				}
			} catch (YFCDBException e) {
				cat.error(e.toString());
				oDBAlert = OMPInventoryAlertTransactionCacheManagerImpl
						.getInstance(oEnv)
						.getInventoryAlert(oMonCriteria, oAlert.getShip_Node(),
								sOverridenDistributionRuleId,
								oAlert.getOrganization_Code(), deliveryMethod,
								true);
				if (oDBAlert.isNewRecord()) {
					throw e;
				}
				insertOrUpdateAlertDetails(oEnv,oAlert, bRaiseAlert, deliveryMethod,oAvailStruct,oMonCriteria);
				pushInvAlertToBatchAndUpdInvAPIOutput(oEnv, oAlert, bRaiseAlert, oMonCriteria, deliveryMethod, false);
			}
		} else {
			insertOrUpdateAlertDetails(oEnv, oAlert, bRaiseAlert, deliveryMethod,oAvailStruct,oMonCriteria);
			pushInvAlertToBatchAndUpdInvAPIOutput(oEnv, oAlert, bRaiseAlert, oMonCriteria, deliveryMethod, false);
		}
	}

	/**
	 * The cache maps node to delivery method to alert, so a later alert for the same node and
	 * method replaces the earlier one. Nothing is cached for null criteria or a blank node.
	 */
	private static void addNodeLevelAlertToCache(YFS_Inventory_Alerts oAlert,YFSMonitorCriteriaStruct oMonCriteria) {
		if (oMonCriteria != null && !YFCObject.isVoid(oAlert.getShip_Node())) {
			String node = oAlert.getShip_Node();
			
			if (!oMonCriteria.nodeInventoryAlertCache.containsKey(node)) {
				oMonCriteria.nodeInventoryAlertCache.put(node, new HashMap<String,YFS_Inventory_Alerts>());
			}
			oMonCriteria.nodeInventoryAlertCache.get(node).put(oAlert.getDelivery_Method(), oAlert);
		}
	}

	/**
	 * Batched writes are not executed here, so this logs the table, insert or update with its key,
	 * and each changed attribute.
	 */
	private static void sqldebug(YFCEntity entity) {
		if (cat.isSqldebugEnabled()) {
			StringBuilder sb = new StringBuilder (entity.getTableName());
			sb.append(entity.isNewRecord() ? ".insert" :".update PK=").append(entity.getPrimaryKey()).append('[');
			for (String sAttr: entity.getChangedAttributes()) {
				sb.append(sAttr).append('=').append((Object) entity.getAttrForXMLName(sAttr)).append(',');
			}
			sb.append(']');
			cat.sqldebug(sb.toString());
		}
	}

	/**
	 * Sets the attributes on the Inventory Alert entity and updates or adds the alert for batching
	 * @param oEnv
	 * @param oAlert
	 * @param bRaiseAlert
	 * @param oMonCriteria 
	 * @param deliveryMethod 
	 */
	private static void updateInventoryAlert(YFSContext oEnv, YFS_Inventory_Alerts oAlert, boolean bRaiseAlert, YFSMonitorCriteriaStruct oMonCriteria, String deliveryMethod) {
		YFS_Inventory_Alerts oDBAlert = null;
		// With locking, the row is re-read under a lock, falling back to a select-for-update by
		// key. Without locking, the passed entity itself is updated.
		if (isLockRequired()) {
			oDBAlert = getInventoryAlertFormDBWithLock(oEnv, oAlert, deliveryMethod);
			if (oDBAlert == null) {
				oDBAlert = YFS_Inventory_AlertsDBHome.getInstance().selectWithPKForUpdWait(oEnv, oAlert.getInventory_Alert_Key());
			}
		} else {
			oDBAlert = oAlert;
		}

		// Fails with the item, node, level and type so the missing alert can be identified.
		if (oDBAlert == null) {
			YFCException ex = new YFCException("Inventory Alert not found");
			ex.setAttribute("InventoryItemKey", oAlert.getInventory_Item_Key());
			ex.setAttribute("ShipNode", oAlert.getShip_Node());
			ex.setAttribute("AlertLevel", oAlert.getAlert_Level());
			ex.setAttribute("AlertType", oAlert.getAlert_Type());
			throw ex;
		}
		oDBAlert.setAlert_Type(oAlert.getAlert_Type());
		oDBAlert.setAlert_Level(oAlert.getAlert_Level());
		oDBAlert.setAlert_Action(oAlert.getAlert_Action());
		oDBAlert.setAlert_Quantity(oAlert.getAlert_Quantity());
		oDBAlert.setOnhand_Available_Date(oAlert.getOnhand_Available_Date());
		// The same infinite-quantity cap as in populateInventoryAlert is applied again to the
		// incoming value.
		double dMaxOnhandAvailableQty = YFCDoubleUtils.greaterThan(oAlert.getOnhand_Available_Quantity(), YFSPromiseUtil.getUserDefinedInfiniteInventoryQty()) ? YFSPromiseUtil
                                .getUserDefinedInfiniteInventoryQty() : oAlert.getOnhand_Available_Quantity();
		oDBAlert.setOnhand_Available_Quantity(dMaxOnhandAvailableQty);
		oDBAlert.setFirst_Future_Available_Date(oAlert.getFirst_Future_Available_Date());
		oDBAlert.setFuture_Available_Date(oAlert.getFuture_Available_Date());
		oDBAlert.setDistribution_Rule_Id(oAlert.getDistribution_Rule_Id());
		oDBAlert.setIs_Default_Distribution_Group(oAlert.getIs_Default_Distribution_Group());
		double dFutureQty = oAlert.getFuture_Available_Quantity();
		if (YFCDoubleUtils.greaterThan(dFutureQty , YFSPromiseUtil
				.getUserDefinedInfiniteInventoryQty())) {
			dFutureQty = YFSPromiseUtil
					.getUserDefinedInfiniteInventoryQty();
		}
		oDBAlert.setFuture_Available_Quantity(dFutureQty);
		oDBAlert.setAvailability_Info(oAlert.getAvailability_Info());
		oDBAlert.setEstimated_Cost(oAlert.getEstimated_Cost());
		oDBAlert.setLatitude(oAlert.getLatitude());
		oDBAlert.setLongitude(oAlert.getLongitude());
		oDBAlert.setProcured_Qty(oAlert.getProcured_Qty());		
		oDBAlert.setProcurement_Lead_Time(oAlert.getProcurement_Lead_Time());	
		oDBAlert.setUnassigned_Onhand_Quantity(oAlert.getUnassigned_Onhand_Quantity());
		oDBAlert.setUnassigned_Future_Quantity(oAlert.getUnassigned_Future_Quantity());
		
		// The raised-on date changes only when an alert is raised. It is set on oAlert as well so
		// the caller sees the same date.
		if (bRaiseAlert) {
			oAlert.setAlert_Raised_On(oEnv.getDBDate());
			oDBAlert.setAlert_Raised_On(oAlert.getAlert_Raised_On()); 
		}
		if (OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).isAlertBatchingEnabled()) {
			YFS_Inventory_AlertsDBHome.getInstance().addToBatch(oEnv, oDBAlert);
			sqldebug(oDBAlert);
		} else {
			oDBAlert.update();
		}
		// The cache is refreshed on both the batch and the direct-update paths.
		OMPInventoryAlertTransactionCacheManagerImpl.getInstance(oEnv).replaceInventoryAlertInCache(oDBAlert);
	}

	/**
	 * Tells whether inventory alerts are to be locked in the database before they are updated.
	 * @return
	 */
	static boolean isLockRequired() {
		// Locking needs Cassandra to be disabled and yfs.rtam.lockAlerts to be true; the property
		// defaults to false.
		return !PLTCassandraUtil.isEnabled() && YFCConfigurator.getInstance().getBooleanProperty("yfs.rtam.lockAlerts", false);
	}

	/**
	 * The list event is preferred over the single-change event, and "NONE" is used when neither is
	 * subscribed. The mode and its template are resolved once per criteria and kept there. With
	 * null criteria the mode is recomputed on every call and no template is loaded.
	 */
	public static String getEventMode(YFSContext oEnv,	YFSMonitorCriteriaStruct oMonCriteria) {
		String sEventMode = oMonCriteria == null ? null : oMonCriteria.sEventMode;
		if (sEventMode == null) {
			YFSEventManager oEventMgr = new YFSEventManager();
			if (oEventMgr.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR","REALTIME_AVAILABILITY_CHANGE_LIST")) {
				sEventMode = "REALTIME_AVAILABILITY_CHANGE_LIST";
			} else if (oEventMgr.isRaiseEventReqd(oEnv, "REALTIME_ATP_MONITOR","REALTIME_AVAILABILITY_CHANGE")) {
				sEventMode = "REALTIME_AVAILABILITY_CHANGE";
			} else {
				sEventMode = "NONE";
			}
			if (oMonCriteria != null) {
				oMonCriteria.sEventMode = sEventMode;
				if (!YFCCommon.equals(oMonCriteria.sEventMode, "NONE")) {
					YFCDocument templateDoc = YCPTemplateManager.getInstance().getEventTemplate(
							oEnv,
							"REALTIME_ATP_MONITOR",
							oMonCriteria.sEventMode,
							new HashMap<String, String>());

					// A subscribed event without a template is an error and is not skipped
					// silently.
					if (templateDoc == null) {
						YFCException ex = new YFCException("YFS10379");
						ex.setAttribute("TransactionId", "REALTIME_ATP_MONITOR");
						ex.setAttribute("EventId", oMonCriteria.sEventMode);
						throw ex;
					}
					oMonCriteria.elemEventTemplate = templateDoc.getDocumentElement();
				}
			}
		}
		return sEventMode;
	}

	public static void raiseAlert(YFSContext oEnv, YFS_Inventory_Alerts oAlert, YFSMonitorCriteriaStruct oMonCriteria) {
		YFS_Inventory_Item oInvItem = oMonCriteria == null ? null : oMonCriteria.oInvItem;
		
		
		Map mPublishMap = new HashMap();
		// A missing inventory item is loaded by the alert's key and stored back on the criteria
		// for later calls.
		if (oInvItem == null && !YFCCommon.isVoid(oAlert.getInventory_Item_Key())) {
			// load the inventory item from the cache by the alert's key
			oInvItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, oAlert.getInventory_Item_Key());
			if (oMonCriteria != null) {
				oMonCriteria.oInvItem = oInvItem;
			}
		}
		if (oInvItem != null) {
			mPublishMap.put("EnterpriseCode", oInvItem.getOrganization_Code());
		}
		if (YFCCommon.equals(getEventMode(oEnv, oMonCriteria), "REALTIME_AVAILABILITY_CHANGE_LIST")) {
			YFCElement templateInvItem = getEventTemplate(oEnv, oMonCriteria);

			YFCDocument outDoc = prepareXMLForAvailabilityChangeListAlert(oEnv, oAlert, oMonCriteria, oInvItem, templateInvItem, null);
			YFCElement templateInventoryAlertList = templateInvItem.getChildElement("AvailabilityChanges");
			YFCElement templateInventoryAlert = templateInventoryAlertList == null ? null
					: templateInventoryAlertList.getChildElement("AvailabilityChange");
			// The list event is raised here only when there are no criteria. With criteria, this
			// call only builds the document.
			if (templateInventoryAlert != null  && oMonCriteria == null) {
				new YFSEventManager()
						.raiseEvent(oEnv, mPublishMap, outDoc, "REALTIME_ATP_MONITOR",
								"REALTIME_AVAILABILITY_CHANGE_LIST", null);
			}
		} else if (YFCCommon.equals(getEventMode(oEnv, oMonCriteria), "REALTIME_AVAILABILITY_CHANGE")) {
			// Without criteria, the single-change event is still published, with an empty monitor
			// option and criteria id.
			YFS_Item oItem = oMonCriteria == null ? null : oMonCriteria.oItem;
			String sMonitorOption = oMonCriteria == null ? "" : oMonCriteria.sMonitorOption;
			String sAgentCriteriaId = oMonCriteria == null ? "" : oMonCriteria.sAgentCriteriaId;

			YFCElement templateInventoryAlert = getEventTemplate(oEnv, oMonCriteria);
			YFCElement ePublishElem = getPublishXML(oEnv, YFCDocument.createDocument(), oAlert, oInvItem, oItem, sMonitorOption, sAgentCriteriaId, templateInventoryAlert);
			new YFSEventManager().raiseEvent(oEnv, mPublishMap, YCPUtils.getNewDocumentFor(ePublishElem), "REALTIME_ATP_MONITOR", "REALTIME_AVAILABILITY_CHANGE", null);
		}
	}
	
}
