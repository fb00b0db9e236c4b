package com.pelmevel.shared.ysc.util;

import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YCPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCEnterpriseColonyStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This helper is to be used for Multi Colony related processing. 
 * For seeing currently how colonies are defined, see getColonyMap() 
 */
public class YSCMultiColonyHelper implements YCPLiterals {

	/**
	 * Key - enterprise, Value - colonyList
	 */
	static Map<String, List<String>> _enterpriseColonyMap = new ConcurrentHashMap<String, List<String>>();
	
	/**
	 * Get the map of orgs and their colonies for a particular enterprise, as provided by
	 * the extension point.
	 * 
	 * @param oEnv
	 * @param enterpriseCode - Primary Enterprise
	 * @return
	 */
	public static Map<String,String> getColonyMap(YFSContext oEnv, String enterpriseCode){
		
		/**
		 * If enterprise is void, an empty map is returned.
		 */
		if (YFCCommon.isVoid(enterpriseCode)) {
			return new HashMap<String,String>();
		}
				
		YSCEnterpriseColonyStruct struct = invokeEPForEnterprise(oEnv, enterpriseCode);
		
		return struct.getOrgColonyMap();		
	}

	
	/**
	 * Returns the colonyList for the enterprise. The colonies come from the extension point and
	 * the enterprise's own colony is always included. The colonyList is cached per enterprise
	 * internally
	 * @param oEnv
	 * @param enterpriseCode
	 * @return
	 */
	public static List<String> getColonies(YFSContext oEnv, String enterpriseCode) {
		
		
		if (YFCCommon.isVoid(enterpriseCode)) {
			return new ArrayList<String>();
		}
		
		// Once cached, the list is returned as is without calling the extension point again until
		// clearColonyMapForEnterprise is called. The same list object is handed to every caller,
		// so changing it changes the cache.
		List<String> cachedList = _enterpriseColonyMap.get(enterpriseCode);
		if (cachedList != null) {
			return	cachedList;
		}
		
		YSCEnterpriseColonyStruct struct = invokeEPForEnterprise(oEnv, enterpriseCode);
			
		// The organization must exist in the cache; a null result fails at the colony lookup
		// below.
		YFS_Organization enterpriseOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv, enterpriseCode);
		
		List<String> colonyList = new ArrayList<String>();
		
		colonyList.addAll(struct.getColonies());
		
		// The enterprise's own assigned colony is appended only when the extension point did not
		// already return it, which keeps the list free of duplicates.
		if (!colonyList.contains(enterpriseOrg.getAssigned_Colony_Id())) {
			colonyList.add(enterpriseOrg.getAssigned_Colony_Id());
		}
		
		// The map is static and concurrent, so callers on several threads can share this
		// cache.
		_enterpriseColonyMap.put(enterpriseCode, colonyList);
		
		return colonyList;
	}
	
	/**
	 * Clears the cached colonyList for the enterprise.
	 * 
	 * @param enterpriseCode
	 */
	public static void clearColonyMapForEnterprise(String enterpriseCode) {
		if (!YFCCommon.isVoid(enterpriseCode)) {
			if (_enterpriseColonyMap.containsKey(enterpriseCode)) {
				_enterpriseColonyMap.remove(enterpriseCode);
			}
		}
	}
	
	/**
	 * Returns list of sharded organizations for this enterprise code
	 * @param oEnv
	 * @param enterpriseCode
	 * @return
	 */
	public static List<String> getShardedOrganizations(YFSContext oEnv, String enterpriseCode) {
		
		if (YFCCommon.isVoid(enterpriseCode)) {
			return new ArrayList<String>();
		}
				
		YSCEnterpriseColonyStruct struct = invokeEPForEnterprise(oEnv, enterpriseCode);
		
		return struct.getShardedOrganizations();
	}
	
	/**
	 * Returns the first colony the extension point provides for the seller organization,
	 * or an empty string if there is none.
	 * 
	 * @param oEnv 
	 * 
	 * @param sellerOrgCode
	 * 
	 */
	public static String getColonyForSellerOrganization(YFSContext oEnv, String sellerOrgCode){
		String colonyId = "";
		
		YSCEnterpriseColonyStruct struct = new YSCEnterpriseColonyStruct();
		struct.setShardedOrganizationCode(sellerOrgCode);
		invokeEP(oEnv, struct);
		
		// The extension point fills the struct; only the first colony is used, and none leaves the
		// result as an empty string.
		if (struct.getColonies().size() > 0) {
			colonyId = (String) struct.getColonies().get(0);
		}
		
		return colonyId;
	}
	
	
	/**
	 * Helper method to invoke EP for the enterprise
	 * @param oEnv
	 * @param enterpriseCode
	 * @return
	 */
	private static YSCEnterpriseColonyStruct invokeEPForEnterprise(YFSContext oEnv, String enterpriseCode){
		YSCEnterpriseColonyStruct struct = new YSCEnterpriseColonyStruct();
		struct.setEnterpriseCode(enterpriseCode);
		invokeEP(oEnv, struct);
		return struct;
	}
	
	/**
	 * Invokes the enterprise colony extension point, which fills the struct
	 * @param oEnv
	 * @param struct
	 */
	private static void invokeEP(YFSContext oEnv, YSCEnterpriseColonyStruct struct){
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		epr.invokeExtensions(oEnv, "enterpriseColonyUtils.getColoniesForEnterprise", struct);
	}
	
	/**
	 * Returns the colony for the primary enterprise the org belongs to
	 * @param oEnv
	 * @param orgCode
	 * @return
	 */
	public static String getColonyForPrimaryEnterprise(YFSContext oEnv, String orgCode){
		String colonyId = "";
		
		YFS_Organization org = YCPFactory.getCache(oEnv).getOrganization(oEnv, orgCode);
		
		// A non-enterprise org takes its colony from its primary enterprise, looked up by
		// Primary_Enterprise_Key.
		if (org.isEnterprise()) {
			colonyId = org.getAssigned_Colony_Id(); 
		}else {
			YFS_Organization enterpriseOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv, org.getPrimary_Enterprise_Key());
			colonyId = enterpriseOrg.getAssigned_Colony_Id();
		}
		
		return colonyId;
	}
	
	
	/**
	 * Returns the NextDBSeqNo from the database. If an enterpriseCode is passed, the sequence is
	 * fetched within a pool partition resolved for that enterprise.

	 * @param oEnv
	 * @param seqName
	 * @param enterpriseCode
	 * @return
	 */
	public static long getNextDBSeqNo(YFSContext oEnv, String seqName, String enterpriseCode) {
		if (!YFCCommon.isVoid(enterpriseCode)) {
            // The partition is pushed before the sequence call so the pool resolver can pick the
            // enterprise's database; the finally block always pops it, even when the call fails.
            final String partitionId = oEnv.getPoolResolver().pushPartition(enterpriseCode + ": " + seqName, true);
            try {
                // The OrganizationCode fact is what lets the resolver route this partition to the
                // enterprise.
                oEnv.getPoolResolver().addFact("OrganizationCode", enterpriseCode);
                long value = oEnv.getNextDBSeqNo(seqName);
                return value;
            } finally {
                oEnv.getPoolResolver().popPartition(partitionId);
            }
        } else {
        	return oEnv.getNextDBSeqNo(seqName);
        }
	}
	
	/**
	 * Returns the NextDBSeqNo of the given length from the database. If an enterpriseCode is passed, the
	 * sequence is fetched within a pool partition resolved for that enterprise.

	 * @param oEnv
	 * @param seqName
	 * @param length
	 * @param enterpriseCode
	 * @return
	 */
	public static long getNextDBSeqNo(YFSContext oEnv, String seqName, int length, String enterpriseCode) {
		if (!YFCCommon.isVoid(enterpriseCode)) {
            // Same partition handling as the overload above, with the length passed through to the
            // sequence call.
            final String partitionId = oEnv.getPoolResolver().pushPartition(enterpriseCode + ": " + seqName, true);
            try {
                oEnv.getPoolResolver().addFact("OrganizationCode", enterpriseCode);
                long value = oEnv.getNextDBSeqNo(seqName, length);
                return value;
            } finally {
                oEnv.getPoolResolver().popPartition(partitionId);
            }
        } else {
        	return oEnv.getNextDBSeqNo(seqName, length);
        }
	}

	/**
	 * Returns colonies for the given enterprise list. It processes across all enterprises
	 * to look for colonies defined for the enterprise and adds them to the list
	 * 
	 * @param ctx
	 * @param enterpriseList
	 * @return
	 */
	public static List<String> getColonies(YFSContext ctx, List<YFS_Enterprise> enterpriseList) {
		List<String> colonyList = new ArrayList<String>();
		
		// A set removes colonies shared between enterprises; the resulting list order is
		// unspecified.
		Set<String> colonyset = new HashSet<String>();
	
		if ( enterpriseList !=null){
			Iterator iter = enterpriseList.iterator();
			while ( iter.hasNext() ) {
				YFS_Enterprise ent = (YFS_Enterprise) iter.next();
				// Colonies from the extension point's org map are merged with each enterprise's
				// own assigned colony.
				colonyset.addAll(getColonyMap(ctx, ent.getEnterprisecode()).values());		
				colonyset.add(ent.getOrganization().getAssigned_Colony_Id());
			}
		
		}
		
		colonyList.addAll(colonyset);
		return colonyList;
	}
	
	/**
	 * Returns a map of colony to the codes of the given enterprises that use that colony.
	 * 
	 * @param ctx
	 * @param enterpriseList
	 * @return
	 */
	public static Map<String, List<String>> getColonyEnterpriseListForEnterprises(YFSContext ctx, List<YFS_Enterprise> enterpriseList) {
		Map<String, List<String>> colonyEntListMap = new HashMap<String, List<String>>();
		
		if (null != enterpriseList) {
			Iterator iter = enterpriseList.iterator();
			while (iter.hasNext()) {
				YFS_Enterprise ent = (YFS_Enterprise) iter.next();
				Set<String> colonyset = new HashSet<String>();
				colonyset.addAll(getColonyMap(ctx, ent.getEnterprisecode()).values());
				colonyset.add(ent.getOrganization().getAssigned_Colony_Id());
				// An enterprise is added once to each distinct colony it uses, because the set
				// drops repeated colonies.
				for (String colonyStr : colonyset) {
					if (!colonyEntListMap.containsKey(colonyStr)) {
						colonyEntListMap.put(colonyStr, new ArrayList<String>());
					}
					colonyEntListMap.get(colonyStr).add(ent.getEnterprisecode());
				}
			}
		}
		return colonyEntListMap;
	}
	
}
