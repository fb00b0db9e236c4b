/*
 * Builds lists of colony ids for an enterprise from the enterprise-colony map table. The rows are
 * filtered by enterprise code and, optionally, a sharded organization code.
 * getAllColoniesForEnteprise seeds the list with the active colony that ColonyLookup returns for
 * the organization code, then appends the mapped colonies through getColonies. A static set of API
 * names decides API eligibility.
 */
package com.pelmevel.ysc.util;

import com.sterlingcommerce.woodstock.util.frame.colony.mapping.ColonyLookup;
import com.pelmevel.shared.dbclasses.YFS_Enterprise_Colony_MapDBHome;
import com.pelmevel.shared.dbi.YFS_Enterprise_Colony_Map;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCColonyLookupUtils {

	/**
	 * Only key presence is checked, so the "Y" values are never read.
	 */
	static Map<String, String> keyApiMap = new HashMap<>();

	static {
		keyApiMap.put("getOrderList", "Y");
		keyApiMap.put("getShipmentList", "Y");
	}
	
	/*
	 * Method to return list of colonies
	 */
	public static List<String> getColonies(YFCDBContext env, String enterpriseCode, String shardedOrg,
			List<String> colonyList) {

		YFS_Enterprise_Colony_MapDBHome oECMHome = YFS_Enterprise_Colony_MapDBHome
				.getInstance();

		PLTQueryBuilder qry = new PLTQueryBuilder(oECMHome);
		// With a void enterprise code no query runs, and the caller's list comes back unchanged.
		if (!YFCObject.isVoid(enterpriseCode)) {
			qry.appendString(oECMHome.getColumnName("EnterpriseCode"), "=",
					enterpriseCode);
			if (!YFCObject.isVoid(shardedOrg)) {
				qry.appendAND();
				qry.appendString(
						oECMHome.getColumnName("ShardedOrganizationCode"), "=",
						shardedOrg);
			}
			List<YFS_Enterprise_Colony_Map> retList = new ArrayList<YFS_Enterprise_Colony_Map>();
			// Rows come back with the highest SEQUENCE first, and Integer.MAX_VALUE leaves the row
			// count uncapped.
			oECMHome.listWithWhere(env, qry,
					" ORDER BY YFS_ENTERPRISE_COLONY_MAP.SEQUENCE DESC", retList,
					Integer.MAX_VALUE);
			if (!YFCCommon.isVoid(retList)) {
				Iterator<YFS_Enterprise_Colony_Map> itr = retList.iterator();
				while (itr.hasNext()) {
					YFS_Enterprise_Colony_Map oECM = (YFS_Enterprise_Colony_Map) itr
							.next();
					// Appends to the caller's list without removing duplicates, so existing
					// entries stay in front.
					colonyList.add(oECM.getColony_Id());
				}
			}
			return colonyList;
		} else {
			return colonyList;
		}
	}
	
	/*
	 * Method to return boolean if api is to be considered for processing
	 */
	public static boolean isApiEligibleForProcessing(String apiName) {
		if(keyApiMap.containsKey(apiName)){
			return true;
		}
		return false;
	}    
    
    public static List<String> getAllColoniesForEnteprise(YFSContext ctx, String enterpriseCode) {
    	List<String> colonyList = new ArrayList<String>();
        String activeColonyId = ColonyLookup.getInstance().getColonyId(ctx, "OrganizationCode", enterpriseCode);
        // If no active colony is found, the result is empty and the map table is never queried.
        if(!YFCCommon.isVoid(activeColonyId)) {
            colonyList.add(activeColonyId);
            // Passing a null sharded org filters on enterprise only. For example, active colony C1
            // with map rows (sequence 2, C3) and (sequence 1, C2) gives [C1, C3, C2].
            colonyList = getColonies(ctx, enterpriseCode, null, colonyList);
        }
        return colonyList;    	
    }
}
