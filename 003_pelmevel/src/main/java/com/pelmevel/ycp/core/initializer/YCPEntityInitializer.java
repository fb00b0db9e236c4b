/*
 * Registers the platform's entity APIs at module start. initialize fills a new map, where each
 * entity name maps to a YFCEntityApiImpl that pairs the table's DB home with the class used for
 * its records, and then hands the whole map to YCPEntityApi. invoke and doManage look names up in
 * that shared registry. A name is the part of an API name after its operation, so a call of
 * "listCommonCode" runs the list operation of the "CommonCode" entry. Registering a name again,
 * from this initializer or another module, replaces the earlier entry, because the registry copies
 * entries in with putAll.
 */
package com.pelmevel.ycp.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ConditionDBHome;
import com.pelmevel.shared.dbclasses.YFS_CurrencyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_DepartmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_FlowDBHome;
import com.pelmevel.shared.dbclasses.YFS_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_InboxDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocaleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Monitor_ConsolidationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Monitor_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_RelationshipDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Process_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Status_MilestoneDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_UomDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Common_CodeImpl;
import com.pelmevel.shared.dbi.YFS_ConditionImpl;
import com.pelmevel.shared.dbi.YFS_CurrencyImpl;
import com.pelmevel.shared.dbi.YFS_Data_Security_GroupImpl;
import com.pelmevel.shared.dbi.YFS_DepartmentImpl;
import com.pelmevel.shared.dbi.YFS_Document_ParamsImpl;
import com.pelmevel.shared.dbi.YFS_EnterpriseImpl;
import com.pelmevel.shared.dbi.YFS_EquipmentImpl;
import com.pelmevel.shared.dbi.YFS_Equipment_TypeImpl;
import com.pelmevel.shared.dbi.YFS_FlowImpl;
import com.pelmevel.shared.dbi.YFS_LocaleImpl;
import com.pelmevel.shared.dbi.YFS_Monitor_ConsolidationImpl;
import com.pelmevel.shared.dbi.YFS_Monitor_RuleImpl;
import com.pelmevel.shared.dbi.YFS_Org_EnterpriseImpl;
import com.pelmevel.shared.dbi.YFS_Org_RelationshipImpl;
import com.pelmevel.shared.dbi.YFS_Process_TypeImpl;
import com.pelmevel.shared.dbi.YFS_StatusImpl;
import com.pelmevel.shared.dbi.YFS_Status_MilestoneImpl;
import com.pelmevel.shared.dbi.YFS_TransactionImpl;
import com.pelmevel.shared.dbi.YFS_UomImpl;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.customdb.YFS_CalendarImpl;
import com.pelmevel.ycp.customdb.YFS_Hold_TypeImpl;
import com.pelmevel.ycp.customdb.YFS_InboxImpl;
import com.pelmevel.ycp.customdb.YFS_OrganizationImpl;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeImpl;
import com.pelmevel.ycp.customdb.YFS_Task_QueueImpl;
import com.pelmevel.ycp.customdb.YFS_UserImpl;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers the platform's entity APIs (organizations, ship nodes, calendars, common codes...)
 * so the screens and back ends can call them by entity name (/yantra/entities/Organization/get).
 */
public class YCPEntityInitializer implements YFCModuleInitializer {
	/**
	 * The map is filled completely before registering, so the registry gets every entry in a
	 * single putAll rather than one at a time.
	 */
	public void initialize() {
		Map oMap = new HashMap();
		populateEntityMap(oMap);
		// addEntityApis copies the entries into the registry, so this local map is not kept and
		// later lookups go only to the registry.
		YCPEntityApi.addEntityApis(oMap);
	}

	/**
	 * Each key is the XML name of an entity, and invoke matches it case-sensitively after
	 * stripping the operation prefix: "getShipNode" finds "ShipNode", but "getShipnode" finds
	 * nothing and fails with YFC0004.
	 */
	private void populateEntityMap(Map entityMap) {
		// A single try covers all 27 puts. If a DB home's getInstance or a constructor throws,
		// every put after it is skipped and those entities stay unregistered.
		try {
			// Organization's record class comes from the customdb package, as do those of
			// ShipNode, Calendar, User, HoldType, TaskQueue and Inbox; every other entry uses the
			// shared dbi classes.
			entityMap.put("Organization", new YFCEntityApiImpl(
					YFS_OrganizationDBHome.getInstance(),
					YFS_OrganizationImpl.class));
			entityMap.put("ShipNode", new YFCEntityApiImpl(
					YFS_Ship_NodeDBHome.getInstance(),
					YFS_Ship_NodeImpl.class));
			entityMap.put("Enterprise", new YFCEntityApiImpl(
					YFS_EnterpriseDBHome.getInstance(),
					YFS_EnterpriseImpl.class));
			entityMap.put("OrgEnterprise", new YFCEntityApiImpl(
					YFS_Org_EnterpriseDBHome.getInstance(),
					YFS_Org_EnterpriseImpl.class));
			entityMap.put("OrgRelationship", new YFCEntityApiImpl(
					YFS_Org_RelationshipDBHome.getInstance(),
					YFS_Org_RelationshipImpl.class));
			// YFS_CalendarImpl adds the working-time calculations to the calendar record: whether
			// a day is working, the next working day, and business hours added to or subtracted
			// from a timestamp.
			entityMap.put("Calendar", new YFCEntityApiImpl(
					YFS_CalendarDBHome.getInstance(),
					YFS_CalendarImpl.class));
			entityMap.put("CommonCode", new YFCEntityApiImpl(
					YFS_Common_CodeDBHome.getInstance(),
					YFS_Common_CodeImpl.class));
			entityMap.put("Locale", new YFCEntityApiImpl(
					YFS_LocaleDBHome.getInstance(),
					YFS_LocaleImpl.class));
			entityMap.put("Uom", new YFCEntityApiImpl(
					YFS_UomDBHome.getInstance(),
					YFS_UomImpl.class));
			entityMap.put("User", new YFCEntityApiImpl(
					YFS_UserDBHome.getInstance(),
					YFS_UserImpl.class));
			entityMap.put("HoldType", new YFCEntityApiImpl(
					YFS_Hold_TypeDBHome.getInstance(),
					YFS_Hold_TypeImpl.class));
			entityMap.put("Equipment", new YFCEntityApiImpl(
					YFS_EquipmentDBHome.getInstance(),
					YFS_EquipmentImpl.class));
			entityMap.put("EquipmentType", new YFCEntityApiImpl(
					YFS_Equipment_TypeDBHome.getInstance(),
					YFS_Equipment_TypeImpl.class));
			entityMap.put("ProcessType", new YFCEntityApiImpl(
					YFS_Process_TypeDBHome.getInstance(),
					YFS_Process_TypeImpl.class));
			entityMap.put("Transaction", new YFCEntityApiImpl(
					YFS_TransactionDBHome.getInstance(),
					YFS_TransactionImpl.class));
			entityMap.put("Status", new YFCEntityApiImpl(
					YFS_StatusDBHome.getInstance(),
					YFS_StatusImpl.class));
			entityMap.put("StatusMilestone", new YFCEntityApiImpl(
					YFS_Status_MilestoneDBHome.getInstance(),
					YFS_Status_MilestoneImpl.class));
			entityMap.put("Condition", new YFCEntityApiImpl(
					YFS_ConditionDBHome.getInstance(),
					YFS_ConditionImpl.class));
			entityMap.put("Currency", new YFCEntityApiImpl(
					YFS_CurrencyDBHome.getInstance(),
					YFS_CurrencyImpl.class));
			entityMap.put("Department", new YFCEntityApiImpl(
					YFS_DepartmentDBHome.getInstance(),
					YFS_DepartmentImpl.class));
			entityMap.put("MonitorRule", new YFCEntityApiImpl(
					YFS_Monitor_RuleDBHome.getInstance(),
					YFS_Monitor_RuleImpl.class));
			entityMap.put("MonitorConsolidation", new YFCEntityApiImpl(
					YFS_Monitor_ConsolidationDBHome.getInstance(),
					YFS_Monitor_ConsolidationImpl.class));
			entityMap.put("TaskQueue", new YFCEntityApiImpl(
					YFS_Task_QueueDBHome.getInstance(),
					YFS_Task_QueueImpl.class));
			entityMap.put("Flow", new YFCEntityApiImpl(
					YFS_FlowDBHome.getInstance(),
					YFS_FlowImpl.class));
			entityMap.put("DocumentParams", new YFCEntityApiImpl(
					YFS_Document_ParamsDBHome.getInstance(),
					YFS_Document_ParamsImpl.class));
			entityMap.put("DataSecurityGroup", new YFCEntityApiImpl(
					YFS_Data_Security_GroupDBHome.getInstance(),
					YFS_Data_Security_GroupImpl.class));
			// The keys are all distinct, so the order of these puts does not change what any name
			// resolves to.
			entityMap.put("Inbox", new YFCEntityApiImpl(
					YFS_InboxDBHome.getInstance(),
					YFS_InboxImpl.class));
		} catch (Exception ex) {
			// The failure is only printed to standard error. initialize never sees it and goes on
			// to register whatever entries were put before the failure.
			ex.printStackTrace();
		}
	}
}
