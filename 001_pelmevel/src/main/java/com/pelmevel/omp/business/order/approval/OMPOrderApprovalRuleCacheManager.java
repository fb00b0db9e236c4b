/*
 * Supplies the active approval rules for an organization and document type, either from a
 * process-wide cache or by querying the database on every call. When the rule table is cached, the
 * first lookup creates a synchronized map, reloadCache fills it with all active rules grouped
 * under "OrganizationCode|DocumentType", and a loaded flag stops further reloads. A change event
 * from the rule table's DB home clears the map and flag, so the next lookup reloads everything.
 * The map, flag, size and singleton are static, so every instance shares them. The cached path
 * filters only on IS_ACTIVE, while the uncached query also filters by effective dates.
 */
package com.pelmevel.omp.business.order.approval;

import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.omp.approval.OMPOrderApprovalDBStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OMPOrderApprovalRuleCacheManager implements CacheChangeListener {

    private static YFCLogCategory _cat = YFCLogCategory.instance(OMPOrderApprovalRuleCacheManager.class);
    /**
     * Initial capacity for the cache map, read from yfs.cache.size.orderapprovalrulemap with a
     * default of 1000. It is static, so each construction overwrites it.
     */
    private static int intCacheSize;
    /**
     * Key: OrganizationCode|DocumentType
     * Value: OMPOrderApprovalDBStruct
     */
	static Map<String, OMPOrderApprovalDBStruct> _approvalRules;

	private Map<String, OMPOrderApprovalDBStruct> getApprovalRules() {
        return _approvalRules;
    }

    private void setApprovalRules(Map<String, OMPOrderApprovalDBStruct> map) {
        _approvalRules = map;
    }

    private static OMPOrderApprovalRuleCacheManager _instance;

    /**
     * This function is used to get the instance of Singleton class.
     */
    public static OMPOrderApprovalRuleCacheManager getInstance() {
        if (_instance == null) {
        	_instance = new OMPOrderApprovalRuleCacheManager();
        }
        return _instance;
    }

    /**
     * Checks whether OrderApprovalRule is enabled for caching or not.
     */
    private static boolean isApprovalRuleCached() {
        return YFS_Order_Approval_RuleDBHome.getInstance().isBeingCached();
    }

    /**
     * Registers as a listener only when the rule table is cached. The clearCache call here does
     * nothing if the map has not been created yet.
     */
    public OMPOrderApprovalRuleCacheManager() {
        if (isApprovalRuleCached()) {
            _cat.verbose("YFS_Order_Approval_RuleDBHome is registerd with CacheChangeListener");
            YFS_Order_Approval_RuleDBHome.getInstance().registerCacheChangeListener(this);
            String sCacheSize = YFSSystem.getProperty("yfs.cache.size.orderapprovalrulemap");
            intCacheSize = 1000;
            if (!YFCCommon.isVoid(sCacheSize))
               intCacheSize = Integer.parseInt(YFSSystem.getProperty("yfs.cache.size.orderapprovalrulemap"));
            _cat.verbose("Approval Rule Cache size: " + intCacheSize);
            clearCache();
        }
    }

    /**
     * Completely clear all entries from the cache
     */
    private void clearCache() {
        _cat.beginTimer("clearCache");
        // The null guard is needed because only getOrderApprovalRules creates the map.
        if (getApprovalRules() != null) {
            synchronized (getApprovalRules()) {
                // The flag is reset under the map's lock, so a lookup holding that lock sees
                // either a fully loaded map or a cleared one that it must reload.
                setCacheLoaded(false);
                getApprovalRules().clear();
            }
        }
        _cat.endTimer("clearCache");
    }

    /**
     * Callback method for any YFS_Order_Approval_Rule change events
     */
    public void cacheChanged(CacheChangeEvent oEvent) {
        // Any change to the rule table drops the entries for every organization. Rebuilding waits
        // until the next lookup.
        clearCache();
    }

    /**
     * This method queries the YFS_Order_Approval_Rule table and populates the Rules Map. It does
     * All Rules for all Organizations so that we don't have to constantly query the DB
     *
     * @param ctx
     */
    private void reloadCache(YFSContext ctx) {
        // Must run while the caller holds the map's lock, as getOrderApprovalRules does. Entries
        // are not cleared first; put replaces any entry with the same key.
        _cat.beginTimer("reloadCache");
        int totalRules = 0;
        
        Map<String, List<YFS_Order_Approval_Rule>> orgRuleMap = getOrganizationApprovalRuleMap(ctx);
        for (String key : orgRuleMap.keySet()) {
            List<YFS_Order_Approval_Rule> rules = orgRuleMap.get(key);
            OMPOrderApprovalDBStruct orgRules = new OMPOrderApprovalDBStruct();
            orgRules.addRules(rules);
            getApprovalRules().put(key, orgRules);
            // Rules are counted only for the debug message.
            if (_cat.isDebugEnabled())
            	totalRules += rules.size();
        }

        setCacheLoaded(true);

        if (_cat.isDebugEnabled())
        	_cat.verbose("Total Rules Loaded: " + totalRules);
        
        _cat.endTimer("reloadCache");
    }

    /**
     * The function retrieves all active approval rules from all organizations, loads them into
     * map of arraylist keyed by Organization Code + Document Type
     */
    private Map<String, List<YFS_Order_Approval_Rule>> getOrganizationApprovalRuleMap(YFSContext ctx) {
    	
        Map<String, List<YFS_Order_Approval_Rule>> orgRulesMap = new HashMap<String, List<YFS_Order_Approval_Rule>>();

        PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_Approval_RuleDBHome.getInstance());

        query.appendString("IS_ACTIVE", "=", "Y");
        // Integer.MAX_VALUE lifts the row limit, so all active rules of all organizations are read
        // in one query.
        List<?> approvalRules = YFS_Order_Approval_RuleDBHome.getInstance().listWithWhere(ctx, query, Integer.MAX_VALUE);

        for (Object o : approvalRules) {
            YFS_Order_Approval_Rule rule = (YFS_Order_Approval_Rule) o;
            // For example, organization "ORG1" with document type "0001" gives the key
            // "ORG1|0001", which is the same format the lookup builds.
            String sKey = rule.getOrganization_Code() + "|" + rule.getDocument_Type();
            if (!orgRulesMap.containsKey(sKey))
            	orgRulesMap.put(sKey, new ArrayList<YFS_Order_Approval_Rule>());
            orgRulesMap.get(sKey).add(rule);
        }

        return orgRulesMap;

    }

    /**
     * Returns the Approval Rules that are applicable for the Order.
     * Uses caching to minimize the queries to the DB, if configured
     *
     * @param ctx
     * @param sOrganizationCode Document Organization Code
     * @param sDocumentType Document Type
     * @return
     */
    public OMPOrderApprovalDBStruct getOrderApprovalRules(YFSContext ctx, String sOrganizationCode, String sDocumentType) {

        // Inheritance from Parent Org
        YFS_Order_Approval_RuleDBHome dbHome = YFS_Order_Approval_RuleDBHome.getInstance();

        // Resolves which organization's rules apply through inheritance. Only the first
        // organization in the list is used, and an empty list makes get(0) throw.
        YCPOrgConfiguration oOrg = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(ctx,
                sOrganizationCode, null, null, null, dbHome.getTableName(), dbHome.getOrgColumnName(),
                dbHome.getNodeColumnName());
        List<?> orgList = oOrg.getOrgList();
        YFS_Organization org = (YFS_Organization)orgList.get(0);

        if (_cat.isDebugEnabled()) {
        	_cat.debug(sOrganizationCode + " inherits from " + orgList.size() + " Enterprises.");
        	_cat.debug("Picking the first of the list: " + org.getOrganization_Code());
        }

        OMPOrderApprovalDBStruct orgRules = new OMPOrderApprovalDBStruct();

        if (isApprovalRuleCached()) {

            // The class lock makes sure the map is created only once. After that, work is guarded
            // by the map's own lock.
            synchronized (OMPOrderApprovalRuleCacheManager.class) {
                if (getApprovalRules() == null)
                    setApprovalRules(Collections
                            .synchronizedMap(new LinkedHashMap<String, OMPOrderApprovalDBStruct>(intCacheSize)));
            }

            synchronized (getApprovalRules()) {
                // Loading under the map's lock means only one thread reloads, and other threads
                // wait until the entries are present.
                if (!isCacheLoaded()) {
                    reloadCache(ctx);
                }

                String key = org.getOrganization_Code() + "|" + sDocumentType;
                // A key with no rules gets an empty struct stored, and later calls return that
                // same instance. Every caller shares the cached struct objects.
                if (getApprovalRules().get(key) == null) {
                    _cat.verbose("Adding Empty Order Approval Rule Struct: " + key);
                    getApprovalRules().put(key, orgRules);
                } else {
                        orgRules = (OMPOrderApprovalDBStruct)getApprovalRules().get(key);
                }
            }

        } else {

            // Find all the active rules that are valid as of date.
            PLTQueryBuilder query = new PLTQueryBuilder(YFS_Order_Approval_RuleDBHome.getInstance());
            query.appendString("ORGANIZATION_CODE", "=", org.getOrganization_Code());
            query.appendAND();
            query.appendString("DOCUMENT_TYPE", "=", sDocumentType);
            query.appendAND();
            query.appendString("IS_ACTIVE", "=", "Y");
            query.appendAND();
            // Keeps only rules whose effective window strictly contains the database date.
            query.appendYDate("EFFECTIVE_START_DATE", "<", ctx.getDBDate());
            query.appendAND();
            query.appendYDate("EFFECTIVE_END_DATE", ">", ctx.getDBDate());

            _cat.debug("Getting Approval Rules From DB: " + query.getReadableWhereClause());
            List<YFS_Order_Approval_Rule> approvalRules = YFS_Order_Approval_RuleDBHome.getInstance().listWithWhere(ctx, query, Integer.MAX_VALUE);

            orgRules.addRules(approvalRules);

        }
        return orgRules;

    }

    /**
     * Static, like the map, and only meaningful while the map exists.
     */
    private static boolean _cacheLoaded = false;

    private boolean isCacheLoaded() {
        return _cacheLoaded;
    }

    private void setCacheLoaded(boolean b) {
        _cacheLoaded = b;
    }

}
