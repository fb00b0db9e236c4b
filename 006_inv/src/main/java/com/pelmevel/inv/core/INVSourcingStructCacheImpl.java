/*
 * Caches sourcing structures per organization and distribution rule in a synchronized map held by
 * one lazily created shared instance. Both lookups first fill in the organization's default
 * distribution rule when none is given, then build a key from the trimmed organization and rule.
 * They count item ship node rows for that rule and owner whose item is not the all-items id. Only
 * when caching is enabled and that count is zero is the map read and, on a miss, filled from
 * YFSItemShipNodeManager; otherwise the call goes to the cache INVFactory returns for the context.
 * Any change event from the item ship node table cache empties the map.
 */
package com.pelmevel.inv.core;

import com.pelmevel.inv.business.YFSItemShipNodeManager;
import com.pelmevel.shared.dbclasses.YFS_Item_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.INVSourcingStructCache;
import com.pelmevel.shared.inv.YFSSourcingStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class INVSourcingStructCacheImpl implements INVSourcingStructCache, CacheChangeListener {

	private static final YFCLogCategory LOG = YFCLogCategory.instance(INVSourcingStructCacheImpl.class);

	private Map<String, YFSSourcingStruct> mapCache = Collections.synchronizedMap(new HashMap<String, YFSSourcingStruct>());

	/**
	 * Stays false for the life of the instance when the item ship node table is not cached, so
	 * every lookup then delegates and the map is never used.
	 */
	private boolean bCachingEnabled = true;
	
	private static INVSourcingStructCacheImpl instance = null;
	
	public static INVSourcingStructCacheImpl getInstance() 
	{
		if (instance == null)
		{
			instance = new INVSourcingStructCacheImpl();
		}
		
		return instance;
	}
	
	public INVSourcingStructCacheImpl() {

		// The map is only kept consistent through change events from the table cache, so caching
		// is turned on only when this object can register for them.
		if (YFS_Item_Ship_NodeDBHome.getInstance().isBeingCached()) {
			YFS_Item_Ship_NodeDBHome.getInstance().registerCacheChangeListener(this);
			LOG.debug("YFS_Item_Ship_Node has been registered with INVStaticMemoryCache.");
		}
		else
		{
			bCachingEnabled = false;
		}

	}

	
	public synchronized YFSSourcingStruct getSourcingStructForDistributionRuleForMonitoring(YFSContext oEnv,String sOrganization,String sDistributionRuleId,
              String sItemId,String sUOM,String sProductClass,String sItemOrganization)
	{
      
      // An empty rule id is replaced by the organization's default rule before the key and the
      // count query are built, so both use the resolved rule.
      if(YFCCommon.isVoid(sDistributionRuleId)) {
         YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv,sOrganization);
         sDistributionRuleId = oOrganization.getDefault_Distribution_Rule_Id();
      }
      
      // The key leaves out item, unit of measure and product class, so one entry serves every item
      // under this organization and rule; for example " DC1 " and "R1" give "DC1R1", and a null
      // part is skipped.
      String sKey = "";
      if(sOrganization!=null) {
         sKey += sOrganization.trim();
      }
      if(sDistributionRuleId!=null) {
         sKey += sDistributionRuleId.trim();
      }      
      
      YFSSourcingStruct oSourcingStruct = null;
      
      PLTQueryBuilder query = new PLTQueryBuilder(YFS_Item_Ship_NodeDBHome.getInstance(), true);
      query.appendString("DISTRIBUTION_RULE_ID", "=", sDistributionRuleId);
      query.appendAND().appendString("OWNER_KEY", "=", sOrganization);
      query.appendAND().appendString("ITEM_ID", "<>", YFSItemShipNodeManager.getALLItemId());
      
      // Only cache when the rule has no item-specific ship node entries
      if(bCachingEnabled && YFS_Item_Ship_NodeDBHome.getInstance().countWithWhere(oEnv, query)==0)
      {
	      oSourcingStruct = getObjectFromCache(sKey);
	      
	      if (oSourcingStruct == null) {
	
	         oSourcingStruct = YFSItemShipNodeManager.
	         getSourcingStructForDistributionRule(oEnv,
	                    sOrganization,sDistributionRuleId,sItemId,
	                        				sUOM,sProductClass,sItemOrganization);
	
	         this.addObjectToCache(sKey, oSourcingStruct);
	      }
      }
      else
      {
    	  // The non-caching path hands the full argument list to the context's cache, so item
    	  // details still reach the lookup.
    	  oSourcingStruct = INVFactory.getCache(oEnv).getSourcingStructForDistributionRuleForMonitoring(oEnv, sOrganization, sDistributionRuleId, 
    			  		sItemId, sUOM, sProductClass, sItemOrganization);
      }
      
      return oSourcingStruct;
		
	}

	@Override
	public YFSSourcingStruct getSourcingStructForOrganization(YFSContext oEnv, String sOrganization,
                    String sDistributionRuleId, String sItemId, String sUOM,
                    String sProductClass, String sItemOrganizationCode) {
	   
	   if(YFCCommon.isVoid(sDistributionRuleId)) {
	      // The default rule here comes from the item organization, not from sOrganization.
	      YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(oEnv, sItemOrganizationCode);
	      sDistributionRuleId = oOrganization.getDefault_Distribution_Rule_Id();
	   }
		
      // The prefix keeps these keys apart from the ones built by the monitoring lookup; for
      // example "DC1" and "R1" give "gSrcStrucOrgDC1R1".
      String sKey = "gSrcStrucOrg";
      if(sItemOrganizationCode!=null) {
         sKey += sItemOrganizationCode.trim();
      }
      if(sDistributionRuleId!=null) {
         sKey += sDistributionRuleId.trim();
      }      
      
      YFSSourcingStruct oSourcingStruct = null;
      
      PLTQueryBuilder query = new PLTQueryBuilder(YFS_Item_Ship_NodeDBHome.getInstance(), true);
      query.appendString("DISTRIBUTION_RULE_ID", "=", sDistributionRuleId);
      query.appendAND().appendString("OWNER_KEY", "=", sItemOrganizationCode);
      query.appendAND().appendString("ITEM_ID", "<>", YFSItemShipNodeManager.getALLItemId());
      
      // Only cache when the rule has no item-specific ship node entries
      if(bCachingEnabled && YFS_Item_Ship_NodeDBHome.getInstance().countWithWhere(oEnv, query)==0)
      {
	      oSourcingStruct = getObjectFromCache(sKey);
	      
	      if (oSourcingStruct == null) {
	
	         oSourcingStruct = YFSItemShipNodeManager.
	         				getSourcingStructForOrganization(oEnv,
	         				   sOrganization,sDistributionRuleId,sItemId,
	                        sUOM,sProductClass,sItemOrganizationCode);
			  
	         // The entry is stored without a null check, and a stored null reads back as a miss,
	         // so it is fetched again next time.
	         this.addObjectToCache(sKey, oSourcingStruct);
	      }      
      }	
      else
      {
    	  oSourcingStruct = INVFactory.getCache(oEnv).getSourcingStructForOrganization(oEnv, sOrganization, 
    			  sDistributionRuleId, sItemId, sUOM, sProductClass, sItemOrganizationCode);
      }
      
      return oSourcingStruct;
	}

	private void addObjectToCache(String sKey, YFSSourcingStruct o) {
		
		mapCache.put(sKey, o);
	}
	
	
	private YFSSourcingStruct getObjectFromCache(String sKey) {
		
		YFSSourcingStruct o = mapCache.get(sKey);
		return o;
	}

	/**
	 * The whole map is dropped rather than the affected keys, because keys do not record which
	 * ship node rows they came from.
	 */
	public void cacheChanged(CacheChangeEvent event) {
	
		mapCache.clear();
	}
		

}
