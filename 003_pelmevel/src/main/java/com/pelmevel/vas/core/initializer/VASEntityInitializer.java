/*
 * Registers work-order related entity APIs with the platform when the module initializes.
 * initialize builds a fresh map naming twelve entities. Each name maps to a YFCEntityApiImpl that
 * pairs a table's DB home singleton with its custom implementation class. The whole map is then
 * passed to YCPEntityApi.addEntityApis in a single call.
 */
package com.pelmevel.vas.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_Inbound_Vas_ComplianceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Wo_Service_Supervisor_DetmnDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Activity_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Alloc_ConsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_ApptDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_ComponentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Component_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Service_ToolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Status_AuditDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.vas.customdb.YFS_Inbound_Vas_ComplianceImpl;
import com.pelmevel.vas.customdb.YFS_Wo_Service_Supervisor_DetmnImpl;
import com.pelmevel.vas.customdb.YFS_Work_OrderImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_ActivityImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_Activity_DtlImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_Alloc_ConsImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_ApptImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_ComponentImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_Component_TagImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_Service_ToolImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_Status_AuditImpl;
import com.pelmevel.vas.customdb.YFS_Work_Order_TagImpl;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;

import java.util.HashMap;
import java.util.Map;

public class VASEntityInitializer implements YFCModuleInitializer {
	public void initialize() {
		// Raw HashMap whose keys are the entity names and whose values are the API objects;
		// putting the same name twice would keep only the last value.
		Map oMap = new HashMap();
		populateEntityMap(oMap);
		// Runs even if populating failed part way, in which case only the entries put before the
		// failure are registered.
		YCPEntityApi.addEntityApis(oMap);
		
	}

	/**
	 * Fills the caller's map in place and returns nothing, so the caller must pass a mutable map.
	 */
	private void populateEntityMap(Map entityMap) {
		try {
			// The order of the puts does not affect lookups in a HashMap, but an exception stops
			// every put after it.
			entityMap.put("WorkOrderActivityDtl",
					new YFCEntityApiImpl(
							YFS_Work_Order_Activity_DtlDBHome.getInstance(),
							YFS_Work_Order_Activity_DtlImpl.class));
			entityMap.put("WorkOrderActivity",
					new YFCEntityApiImpl(
							YFS_Work_Order_ActivityDBHome.getInstance(),
							YFS_Work_Order_ActivityImpl.class));
			entityMap.put("WorkOrderAllocCons", new YFCEntityApiImpl(
					YFS_Work_Order_Alloc_ConsDBHome.getInstance(),
					YFS_Work_Order_Alloc_ConsImpl.class));
			entityMap.put("WorkOrderComponentTags", new YFCEntityApiImpl(
					YFS_Work_Order_Component_TagDBHome.getInstance(),
					YFS_Work_Order_Component_TagImpl.class));
			entityMap.put("WorkOrderComponent", new YFCEntityApiImpl(
					YFS_Work_Order_ComponentDBHome.getInstance(),
					YFS_Work_Order_ComponentImpl.class));
			entityMap.put("WorkOrderStatusAudit", new YFCEntityApiImpl(
					YFS_Work_Order_Status_AuditDBHome.getInstance(),
					YFS_Work_Order_Status_AuditImpl.class));
			entityMap.put("WorkOrderTag", new YFCEntityApiImpl(
					YFS_Work_Order_TagDBHome.getInstance(),
					YFS_Work_Order_TagImpl.class));
			// Uses the same live-table home singleton that the work-order transaction cache reads
			// from.
			entityMap.put("WorkOrder", new YFCEntityApiImpl(
					YFS_Work_OrderDBHome.getInstance(),
					YFS_Work_OrderImpl.class));
			entityMap.put("WorkOrderAppointment", new YFCEntityApiImpl(
					YFS_Work_Order_ApptDBHome.getInstance(),
					YFS_Work_Order_ApptImpl.class));
			entityMap.put("InboundVasCompliance", new YFCEntityApiImpl(
					YFS_Inbound_Vas_ComplianceDBHome.getInstance(),
					YFS_Inbound_Vas_ComplianceImpl.class));
			entityMap.put("WorkOrderServiceTool", new YFCEntityApiImpl(
					YFS_Work_Order_Service_ToolDBHome.getInstance(),
					YFS_Work_Order_Service_ToolImpl.class));
			entityMap.put("WoServiceSupervisorDetmn", new YFCEntityApiImpl(
					YFS_Wo_Service_Supervisor_DetmnDBHome.getInstance(),
					YFS_Wo_Service_Supervisor_DetmnImpl.class));

		} catch (Exception ex) {
			// Any exception thrown while building an entry is printed and swallowed, so
			// initialization never fails from here, but the entries after the failing one are
			// never added.
			ex.printStackTrace();
		}

	}
}
