/*
 * Capacity helpers for availability monitoring. One fills a caller-owned cache of resource pools
 * for ship nodes not yet cached. The other decides, from a system rule and a system property,
 * whether node capacity is considered at all. The cache is keyed by node key, and each value maps
 * a resource pool to a map that is left empty here for later filling.
 */
package com.pelmevel.omp.business.rtam;

import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVResourcePoolQueryStruct;
import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class OMPRealTimeAvailabilityMonitorCapacityUtil {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(OMPRealTimeAvailabilityMonitorCapacityUtil.class);

	static Collection<YFS_Res_Pool> loadResourcePoolIntoCapacityCache(
			YFSContext ctx, YFSMonitorCriteriaStruct oMonCriteria,
			Collection colShipNode, Integer iMaxDaysToConsider,
			Map<String, Map<YFS_Res_Pool, Map<String, Map<String, YFSPromiseResourcePoolAvail>>>> mapNodeToResPoolCapacity) {
		cat.beginTimer("loadResourcePoolIntoCapacityCache");

		// Copying into a set collapses duplicates and lets the already-cached nodes be removed
		// without touching the caller's collection. For example, with nodes A and B where A is
		// cached, only B is queried.
		Collection<String> colNodesToQuery = new HashSet<String>(colShipNode);
		colNodesToQuery.removeAll(mapNodeToResPoolCapacity.keySet());

		INVResourcePoolQueryStruct queryStruct = new INVResourcePoolQueryStruct();
		YFS_Organization oInventoryOrganization = YCPFactory.getCache(ctx)
				.getOrganization(ctx, oMonCriteria.sInvOrgCode);
		// Capacity is looked up under the inventory organization's capacity organization, while
		// the inventory organization itself is passed as the calling organization.
		queryStruct.setCapacityOrgCode(oInventoryOrganization
				.getCapacity_Organization_Code());
		queryStruct.setCallingOrgCode(oMonCriteria.sInvOrgCode);
		queryStruct.setShipToPersonInfo(null);
		queryStruct.setItemGroupCode("PROD");
		queryStruct.setServiceItemId(oMonCriteria.oInvItem.getItem_Id());
		queryStruct.getNodeKeys().addAll(colNodesToQuery);
		queryStruct.setSupervisorId(null);
		queryStruct.setConsiderNonSupervisedRes(false);
		queryStruct.setPrefetchDataDaysAllowed(iMaxDaysToConsider);
		// load the resource pools of the nodes not cached yet
		Collection<YFS_Res_Pool> colResourcePools = INVFactory.getInstance()
				.getCapacityManager().getResourcePoolList(ctx, queryStruct);

		// The pools cover only the newly queried nodes. Each is registered under its node key with
		// an empty map, and the node entry is created if missing. A queried node that returns no
		// pools gets no entry, so it is queried again on the next call.
		for (YFS_Res_Pool oResPool : colResourcePools) {
			Map mapData = mapNodeToResPoolCapacity
					.get(oResPool.getNode_Key());
			if (mapData == null) {
				mapData = new HashMap();
				mapNodeToResPoolCapacity.put(oResPool.getNode_Key(), mapData);
			}
			mapData.put(oResPool, new HashMap());
		}
		cat.endTimer("loadResourcePoolIntoCapacityCache");
		return colResourcePools;
	}

	static boolean isCapacityConsidered(YFSContext oEnv,
			String sOrganizationCode) {
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("EnterpriseCode", sOrganizationCode);
		String IgnoreCapacity = YFSRuleManager.getSystemRules(oEnv, oDataBuf,
				"INVENTORY", "IGNORE_NODE_CAPACITY_FOR_RTAM");
		if (cat.isDebugEnabled()) {
			cat.debug("IgnoreCapacity for RTAM=%s", IgnoreCapacity);
			cat.debug("yfs.ConsiderCapacityForRTAM=%s", YFSSystem
					.getProperty("yfs.ConsiderCapacityForRTAM"));
		}
		// Capacity counts unless the rule IGNORE_NODE_CAPACITY_FOR_RTAM is Y or the property
		// yfs.ConsiderCapacityForRTAM is N. Either one alone disables it.
		return !(YFCCommon.equals(IgnoreCapacity, "Y") || (YFCCommon.equals(
				YFSSystem.getProperty("yfs.ConsiderCapacityForRTAM"), "N")));
	}

}
