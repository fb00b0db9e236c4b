/*
 * Sets up the inventory module when the framework calls initialize. It builds a map from entity
 * name to an entity API object, hands that map to YCPEntityApi, then registers extension-point
 * handlers with the shared YCPExtensionPointRegistry. Each map value pairs a database home
 * singleton, read at the moment the entry is built, with the Impl class for that entity. Any swap
 * of a home must therefore happen before its entry is built, as the Cassandra check does for
 * alerts. A static flag makes later calls return at once, and it is set only after every step
 * succeeds, so a failure leaves the module open to another attempt.
 */
package com.pelmevel.inv.core.initializer;

import com.ibm.sterling.afc.cassandra.PLTCassandraUtil;
import com.pelmevel.inv.business.inventory.activity.INVNetDemandChangesOnAPICompleteEPImpl;
import com.pelmevel.inv.business.resourcepool.INVNetCapacityChangeEPImpl;
import com.pelmevel.inv.customdb.YFS_Atp_RulesImpl;
import com.pelmevel.inv.customdb.YFS_Classification_Consumption_Pattern_DetailImpl;
import com.pelmevel.inv.customdb.YFS_Classification_Consumption_Pattern_HeaderImpl;
import com.pelmevel.inv.customdb.YFS_Cost_Factor_GroupImpl;
import com.pelmevel.inv.customdb.YFS_Cost_Factor_Group_DtlImpl;
import com.pelmevel.inv.customdb.YFS_Distribution_RuleImpl;
import com.pelmevel.inv.customdb.YFS_Global_Serial_NumImpl;
import com.pelmevel.inv.customdb.YFS_Inv_Avail_Safety_FactorImpl;
import com.pelmevel.inv.customdb.YFS_Inv_Node_TypeImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_ActivityImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_AlertsImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_AuditImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_ConsiderationsImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_Demand_TypeImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_Monitor_RulesImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_Node_ControlImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_Ownership_Transfer_RecordImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_ReservationImpl;
import com.pelmevel.inv.customdb.YFS_Inventory_Supply_TypeImpl;
import com.pelmevel.inv.customdb.YFS_Item_Consumption_Pattern_DetailImpl;
import com.pelmevel.inv.customdb.YFS_Item_Consumption_Pattern_HeaderImpl;
import com.pelmevel.inv.customdb.YFS_Item_Node_VelocityImpl;
import com.pelmevel.inv.customdb.YFS_Item_Node_Velocity_DumpImpl;
import com.pelmevel.inv.customdb.YFS_Item_Ship_NodeImpl;
import com.pelmevel.inv.customdb.YFS_Item_Status_RulesImpl;
import com.pelmevel.inv.customdb.YFS_Res_PoolImpl;
import com.pelmevel.inv.customdb.YFS_Res_Pool_AttrImpl;
import com.pelmevel.inv.customdb.YFS_Res_Pool_Capcty_OverrideImpl;
import com.pelmevel.inv.customdb.YFS_Res_Pool_Dow_CapctyImpl;
import com.pelmevel.inv.customdb.YFS_Res_Pool_ItemImpl;
import com.pelmevel.inv.customdb.YFS_Res_Pool_RegionImpl;
import com.pelmevel.inv.customdb.YFS_Res_Pool_Service_SkillImpl;
import com.pelmevel.inv.customdb.YFS_Service_ResourceImpl;
import com.pelmevel.inv.customdb.YFS_Service_Resource_EfficiencyImpl;
import com.pelmevel.inv.customdb.YFS_Service_Resource_UserImpl;
import com.pelmevel.inv.customdb.YFS_Service_SlotImpl;
import com.pelmevel.inv.customdb.YFS_Service_Slot_GroupImpl;
import com.pelmevel.inv.customdb.YFS_Status_Inventory_TypesImpl;
import com.pelmevel.shared.dbclasses.INV_Inventory_AvailabilityCassandraHome;
import com.pelmevel.shared.dbclasses.YFS_Atp_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_Consumption_Pattern_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_Consumption_Pattern_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Cost_Factor_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Cost_Factor_Group_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inv_Avail_Safety_FactorDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inv_Node_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ConsiderationsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Demand_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Monitor_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Node_ControlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Ownership_Transfer_RecordDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ReservationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_Supply_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Consumption_Pattern_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Consumption_Pattern_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_VelocityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_Velocity_DumpDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Status_RulesDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Capcty_OverrideDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Dow_CapctyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_RegionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_Pool_Service_SkillDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ResourceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Resource_EfficiencyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Resource_UserDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_SlotDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Slot_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_Inventory_TypesDBHome;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.HashMap;
import java.util.Map;

/**
 * Module initializer whose initialize runs its work only once: the first full run registers
 * everything and later runs return at once.
 */
public class INVEntityInitializer implements YFCModuleInitializer {
	
	/**
	 * Static, so it is shared by every instance of this class; a second initializer object also
	 * skips the work once any one has finished.
	 */
	private static boolean _initialized = false;

	@Override
	public void initialize() {
		// Returning here keeps the extension handlers from being registered a second time when
		// initialize is called again after success.
		if(_initialized) return;
		// Raw HashMap keyed by entity name String, with YFCEntityApiImpl values; its iteration
		// order is not the order of the puts.
		Map oMap = new HashMap<>();
		// If populateEntityMap fails partway, it rethrows, so a partly filled map is never
		// registered below.
		populateEntityMap(oMap);
		// The entity APIs are published before any extension point is registered. If registry
		// lookup or registration below throws, these entities stay added while the flag stays
		// false, and a retry passes a new map to addEntityApis.
		YCPEntityApi.addEntityApis(oMap);
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		// The same handler class is registered under two names, the API-output hook and the
		// before-commit hook, with a separate instance for each.
		epr.registerExtension("YCP_HANDLE_API_OUTPUT_EP", new INVNetDemandChangesOnAPICompleteEPImpl());
		epr.registerExtension("YFSContext.BEFORE_COMMIT", new INVNetDemandChangesOnAPICompleteEPImpl());
		// Capacity change handling is opt-in. The property is read under exactly this name, and
		// when it is absent the default false skips the registration.
		if (YFCConfigurator.getInstance().getBooleanProperty("yfs.persitCapacityAdjustments", false)) {
			// Registered under the same before-commit name as the demand handler and after it in
			// call order, so with the property on, that name is given two handlers.
			epr.registerExtension("YFSContext.BEFORE_COMMIT", new INVNetCapacityChangeEPImpl());
		}
		// Set last so that any exception thrown above leaves it false and initialize can run
		// again.
		_initialized = true;
	}

	/**
	 * Fills aMap with entity name → YFCEntityApiImpl, each pairing a DB home singleton with its
	 * Impl class. Any exception is printed and rethrown, so the caller never receives a partial map.
	 */
	private void populateEntityMap(Map aMap) {
		// The try covers the Cassandra check as well as every put, so a failure in either goes
		// through the same catch.
		try {
			// When Cassandra is enabled, the alerts home singleton is replaced before the
			// InventoryAlerts entry reads it. Moving this after that put would bind the entry to
			// the home that was current before.
			if (PLTCassandraUtil.isEnabled())
				YFS_Inventory_AlertsDBHome.setInstance(new INV_Inventory_AvailabilityCassandraHome());

			// Each entry calls getInstance on its home at this point, so the entity API is given
			// whatever home object is current now.
			aMap.put("InventoryAlerts", new YFCEntityApiImpl(YFS_Inventory_AlertsDBHome.getInstance(), YFS_Inventory_AlertsImpl.class));
			aMap.put("AtpRules", new YFCEntityApiImpl(YFS_Atp_RulesDBHome.getInstance(), YFS_Atp_RulesImpl.class));
			aMap.put("DistributionRule", new YFCEntityApiImpl(YFS_Distribution_RuleDBHome.getInstance(), YFS_Distribution_RuleImpl.class));
			aMap.put("InventoryAudit", new YFCEntityApiImpl(YFS_Inventory_AuditDBHome.getInstance(), YFS_Inventory_AuditImpl.class));
			aMap.put("InventoryConsiderations", new YFCEntityApiImpl(YFS_Inventory_ConsiderationsDBHome.getInstance(), YFS_Inventory_ConsiderationsImpl.class));
			aMap.put("InventoryDemandType", new YFCEntityApiImpl(YFS_Inventory_Demand_TypeDBHome.getInstance(), YFS_Inventory_Demand_TypeImpl.class));
			aMap.put("InventoryMonitorRules", new YFCEntityApiImpl(YFS_Inventory_Monitor_RulesDBHome.getInstance(),YFS_Inventory_Monitor_RulesImpl.class));
			aMap.put("InventorySupplyType", new YFCEntityApiImpl(YFS_Inventory_Supply_TypeDBHome.getInstance(),YFS_Inventory_Supply_TypeImpl.class));
			aMap.put("ItemShipNode", new YFCEntityApiImpl(YFS_Item_Ship_NodeDBHome.getInstance(), YFS_Item_Ship_NodeImpl.class));
			aMap.put("ItemStatusRules", new YFCEntityApiImpl(YFS_Item_Status_RulesDBHome.getInstance(),YFS_Item_Status_RulesImpl.class));
			aMap.put("StatusInventoryTypes", new YFCEntityApiImpl(YFS_Status_Inventory_TypesDBHome.getInstance(), YFS_Status_Inventory_TypesImpl.class));
			aMap.put("ResourcePool", new YFCEntityApiImpl(YFS_Res_PoolDBHome.getInstance(), YFS_Res_PoolImpl.class));
			aMap.put("ResourcePoolAttribute", new YFCEntityApiImpl(YFS_Res_Pool_AttrDBHome.getInstance(), YFS_Res_Pool_AttrImpl.class));
			aMap.put("ResPoolItem", new YFCEntityApiImpl(YFS_Res_Pool_ItemDBHome.getInstance(), YFS_Res_Pool_ItemImpl.class));
			aMap.put("ResPoolRegion", new YFCEntityApiImpl(YFS_Res_Pool_RegionDBHome.getInstance(),YFS_Res_Pool_RegionImpl.class));
			// The key, not the class name, is the entity name stored in the map; here Serial maps
			// to the Global_Serial_Num home and Impl.
			aMap.put("Serial", new YFCEntityApiImpl(YFS_Global_Serial_NumDBHome.getInstance(), YFS_Global_Serial_NumImpl.class));
			aMap.put("ServiceSlotGroup", new YFCEntityApiImpl(YFS_Service_Slot_GroupDBHome.getInstance(), YFS_Service_Slot_GroupImpl.class));
			aMap.put("ServiceSlot", new YFCEntityApiImpl(YFS_Service_SlotDBHome.getInstance(), YFS_Service_SlotImpl.class));
			aMap.put("ServiceResourceEfficiency", new YFCEntityApiImpl(YFS_Service_Resource_EfficiencyDBHome.getInstance(),YFS_Service_Resource_EfficiencyImpl.class));
			aMap.put("InventoryNodeControl", new YFCEntityApiImpl(YFS_Inventory_Node_ControlDBHome.getInstance(), YFS_Inventory_Node_ControlImpl.class));
			aMap.put("ResPoolServiceSkill", new YFCEntityApiImpl(YFS_Res_Pool_Service_SkillDBHome.getInstance(), YFS_Res_Pool_Service_SkillImpl.class));
			aMap.put("CostFactorGroup", new YFCEntityApiImpl(YFS_Cost_Factor_GroupDBHome.getInstance(), YFS_Cost_Factor_GroupImpl.class));
			aMap.put("CostFactorGroupDetail", new YFCEntityApiImpl(YFS_Cost_Factor_Group_DtlDBHome.getInstance(), YFS_Cost_Factor_Group_DtlImpl.class));
			aMap.put("InventoryActivity", new YFCEntityApiImpl(YFS_Inventory_ActivityDBHome.getInstance(), YFS_Inventory_ActivityImpl.class));
			aMap.put("ServiceResource", new YFCEntityApiImpl(YFS_Service_ResourceDBHome.getInstance(), YFS_Service_ResourceImpl.class));
			aMap.put("ServiceResourceUser", new YFCEntityApiImpl(YFS_Service_Resource_UserDBHome.getInstance(), YFS_Service_Resource_UserImpl.class));
			aMap.put("InvAvailSafetyFactor", new YFCEntityApiImpl(YFS_Inv_Avail_Safety_FactorDBHome.getInstance(), YFS_Inv_Avail_Safety_FactorImpl.class));
			aMap.put("InventoryNodeType", new YFCEntityApiImpl(YFS_Inv_Node_TypeDBHome.getInstance(), YFS_Inv_Node_TypeImpl.class));
			// InvAvailSafetyFactor is also put a few lines above with the same home and class;
			// HashMap.put replaces the earlier value, so the map holds one entry for that name.
			aMap.put("InvAvailSafetyFactor", new YFCEntityApiImpl(YFS_Inv_Avail_Safety_FactorDBHome.getInstance(), YFS_Inv_Avail_Safety_FactorImpl.class));
			aMap.put("InventoryReservation", new YFCEntityApiImpl(YFS_Inventory_ReservationDBHome.getInstance(), YFS_Inventory_ReservationImpl.class));
			// CapacityOverride and CapacityPerSlot map to the Res_Pool_Capcty_Override and
			// Res_Pool_Dow_Capcty homes respectively; the keys do not follow the class names.
			aMap.put("CapacityOverride", new YFCEntityApiImpl(YFS_Res_Pool_Capcty_OverrideDBHome.getInstance(), YFS_Res_Pool_Capcty_OverrideImpl.class));
			aMap.put("CapacityPerSlot", new YFCEntityApiImpl(YFS_Res_Pool_Dow_CapctyDBHome.getInstance(), YFS_Res_Pool_Dow_CapctyImpl.class));
			aMap.put("InventoryOwnershipTransferRecord", new YFCEntityApiImpl(YFS_Inventory_Ownership_Transfer_RecordDBHome.getInstance(), YFS_Inventory_Ownership_Transfer_RecordImpl.class));
			aMap.put("ItemConsumptionPatternHeader", new YFCEntityApiImpl(YFS_Item_Consumption_Pattern_HeaderDBHome.getInstance(), YFS_Item_Consumption_Pattern_HeaderImpl.class));
			aMap.put("ItemConsumptionPatternDetail", new YFCEntityApiImpl(YFS_Item_Consumption_Pattern_DetailDBHome.getInstance(), YFS_Item_Consumption_Pattern_DetailImpl.class));
			aMap.put("ClassificationConsumptionPatternHeader", new YFCEntityApiImpl(YFS_Classification_Consumption_Pattern_HeaderDBHome.getInstance(), YFS_Classification_Consumption_Pattern_HeaderImpl.class));
			aMap.put("ClassificationConsumptionPatternDetail", new YFCEntityApiImpl(YFS_Classification_Consumption_Pattern_DetailDBHome.getInstance(), YFS_Classification_Consumption_Pattern_DetailImpl.class));
			// For distinct keys the order of these puts has no effect on the result; only a
			// repeated key depends on order, where the last put wins.
			aMap.put("ItemNodeVelocityDump", new YFCEntityApiImpl(YFS_Item_Node_Velocity_DumpDBHome.getInstance(), YFS_Item_Node_Velocity_DumpImpl.class));
			aMap.put("ItemNodeVelocity", new YFCEntityApiImpl(YFS_Item_Node_VelocityDBHome.getInstance(), YFS_Item_Node_VelocityImpl.class));

		} catch (Exception e) {
			// The stack trace goes to stderr and the failure is passed on, so initialization stops
			// and a later call can try again.
			e.printStackTrace();
			// Callers see an unchecked exception whose cause is the original, even when the
			// original was already unchecked.
			throw new RuntimeException(e);
		}
	}

}
