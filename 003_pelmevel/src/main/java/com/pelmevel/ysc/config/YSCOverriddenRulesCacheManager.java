/*
 * Keeps an in-memory index of active order approval rules that have a validation key, read from
 * the database across colonies and queried through getOverriddenRules. A lazily created singleton
 * loads on first use. Each load builds a new Table over the cols columns and swaps it into
 * currentTable under writeLock, so readers keep using the previous table during a rebuild. Inside
 * an application server, change notifications either drop the singleton in test mode or queue a
 * background reload.
 */
package com.pelmevel.ysc.config;

import com.ibm.afc.collections.Row;
import com.ibm.afc.collections.Table;
import com.ibm.sterling.afc.concurrent.PLTExecutorService;
import com.ibm.sterling.afc.concurrent.PLTExecutors;
import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.sterlingcommerce.woodstock.util.frame.cache.ICacheHandler;
import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyPool;
import com.pelmevel.shared.dbclasses.YFS_Order_Approval_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.cache.CacheChangeEvent;
import com.pelmevel.yfc.cache.CacheChangeListener;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCThreadLocalRegistry;
import com.pelmevel.yfc.util.YFCException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/*
 * This class caches the Overridden Rule records by ValidationKey (first part of cacheKey). 
 * To not lock up the cache during maintenance operations we use non-blocking semantics by 
 * maintaining a currentTable cache that we update immediately after we get done building
 * a new table. 
 */
public class YSCOverriddenRulesCacheManager implements CacheChangeListener, ICacheHandler {
   private static final YFCLogCategory cat = YFCLogCategory.instance(YSCOverriddenRulesCacheManager.class);
   private static volatile YSCOverriddenRulesCacheManager instance = null;
   /**
    * Null until a load succeeds, and only ever replaced whole, so a reader holding the old
    * reference still sees a complete table.
    */
   private volatile Table<YFS_Order_Approval_Rule> currentTable;
   /**
    * Fair lock that guards only the reference swap and the first-load check, not the slow database
    * read.
    */
   private final ReentrantLock writeLock = new ReentrantLock(true);
   /**
    * Stands in for void attribute values so every column still gets an indexable string.
    */
   protected static final String NULL_VALUE = "␟";
   private static final String[] cols = new String[] { "ValidationKey", "OrganizationCode", "DocumentType",
            "RuleID", "Channel", "StoreType", "LaneType", "RegionKey" };

   public static YSCOverriddenRulesCacheManager getInstance() {
      return getInstance(null);
   }

   /**
    * Assigns instance before loading so registerCache receives this object rather than null. If
    * that load throws, instance stays set with a null currentTable, and the next
    * getOverriddenRules retries through waitForIndexSwitch.
    */
   public static synchronized YSCOverriddenRulesCacheManager getInstance(YFSContext oCtx) {
      if (instance == null) {
   	      instance = new YSCOverriddenRulesCacheManager();
   	      instance.cacheOverriddenRules(oCtx);
      }
      return instance;
   }
      
   private YSCOverriddenRulesCacheManager() {
   }

   public List<Row<YFS_Order_Approval_Rule>> getOverriddenRules(String query) {
      cat.beginTimer("getOverriddenRulesFromCache");
      try {
         waitForIndexSwitch();
         return currentTable.get(query);
      } finally {
         cat.endTimer("getOverriddenRulesFromCache");
      }
   }

   private void waitForIndexSwitch() {
      cat.beginTimer("waitForIndexSwitch");
      try {
         // Double-checked: the unlocked read skips locking once a table exists, and the recheck
         // under the lock lets only the first waiting thread load. The lock taken again inside
         // cacheOverriddenRules succeeds because ReentrantLock is reentrant.
         if (currentTable == null) {
            // block 
            writeLock.lock();
            try {
               if (currentTable == null) {
                  cacheOverriddenRules(null);
               }
            } finally {
               writeLock.unlock();
            }
         }
      } finally {
         cat.endTimer("waitForIndexSwitch");
      }
   } 
   
   /**
    * Reads all qualifying rules, indexes them into a fresh table outside the lock and publishes it
    * with one reference swap. A caller's context is left open, while one created here is closed.
    * Exceptions are wrapped in YFCException and the previous table stays.
    */
   public void cacheOverriddenRules(YFSContext oCtx) {
      cat.beginTimer("cacheOverriddenRules");
      try {
         List<YFS_Order_Approval_Rule> overriddenRules = new ArrayList<YFS_Order_Approval_Rule>();
         boolean closeContext = false;
         if (null == oCtx) {
            oCtx = createContext();
            closeContext = true;
   		 }
         try {
            cat.verbose("Registering the OverriddenRule cache");
            CacheUtil.getInstance().registerCache("OVER_RULES", instance);
            List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
            if (colonyList != null && !colonyList.isEmpty()) {
               // Keyed by MASTER pool id so colonies sharing a pool are read once: colonies A and
               // B both on pool P1 leave one entry, the later one. Colonies without a MASTER pool
               // are skipped.
               HashMap<String,Colony> poolSet = new HashMap<String,Colony>();
               // this is to avoid duplicate entries for keys that overlap between colonies
               for (Colony c : colonyList) { 
                  ColonyPool cp = c.getColonyPool("MASTER");
                  if (cp != null) {
                     poolSet.put(cp.getPoolId(), c);
                  }
               }
               for (Colony colony : poolSet.values()) {
                  // Each read runs in its own pool-resolver partition carrying that colony's
                  // ColonyId fact, which is popped before the next colony.
                  String partitionID = oCtx.getPoolResolver().pushPartition(
                           "OMPOverriddenRulesCacheManager.loadAllOverriddenRules");
                  oCtx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
                  overriddenRules.addAll(readOverriddenRuleTable(oCtx));
                  oCtx.getPoolResolver().popPartition(partitionID);
               }
            } else {
               overriddenRules.addAll(readOverriddenRuleTable(oCtx));
            }
         } catch (Exception e) {
            throw new YFCException(e);
         } finally {
            if (oCtx != null && closeContext) {
               oCtx.close();
            }
         }
         // add items to the new index
         Table<YFS_Order_Approval_Rule> table = new Table<YFS_Order_Approval_Rule>(
                  "YFS_Order_Approval_Rule", cols);
         for (YFS_Order_Approval_Rule rule : overriddenRules) {
            indexOverriddenRule(table, rule);
         }
         // block for switch
         writeLock.lock();
         try {
            currentTable = table;
         } finally {
            writeLock.unlock();
         }
      } finally {
         cat.endTimer("cacheOverriddenRules");
      }
   }

   /**
    * Creates a context for the thread-local user id with data security extensions disabled; on
    * failure it logs and returns null.
    */
   private YFSContext createContext() {
      YFSContext oCtx = null;
      cat.debug("Making a connection");
      try {

         oCtx = new YCPContext(YFCThreadLocalRegistry.getInstance().getUserId(), "SC");
         oCtx.setDataSecurityExtensionDisabled(true);
         oCtx.setProgID("OMPOverriddenRulesCacheManager");

      } catch (Exception ex) {
         cat.warn("OMPOverriddenRulesCacheManager could not establish a connection.");
         cat.debug(ex);
      }
      return oCtx;
   }

   private void indexOverriddenRule(Table<YFS_Order_Approval_Rule> table,
            YFS_Order_Approval_Rule rule) {
      String[] values = new String[cols.length];
      for (int i = 0; i < cols.length; i++) {
         values[i] = resolveValue(rule.getAttrForXMLName(cols[i]));
      }
      table.add(rule, values);
   }

   /**
    * Converts values to the strings the table matches on: void gives NULL_VALUE, any Number gives
    * its double form (5 gives 5.0), a Date goes through formatTimestamp, and anything else uses
    * toString.
    */
   private String resolveValue(Object value) {
      if (YFCObject.isVoid(value)) {
         return NULL_VALUE;
      } else if (value instanceof Number) {
         return String.valueOf (((Number) value).doubleValue());
      } else if (value instanceof Date) {
         return YFCEntityDBHome.formatTimestamp((Date) value);
      } else {
         return value.toString();
      }
   }

   /**
    * Selects rows with IsActive = Y and a non-void ValidationKey; using Integer.MAX_VALUE as the
    * limit returns every match.
    */
   private List<YFS_Order_Approval_Rule> readOverriddenRuleTable(YFSContext ctx) {
      cat.beginTimer("readOverriddenRuleTable");
      try {
         YFS_Order_Approval_RuleDBHome dbHome = YFS_Order_Approval_RuleDBHome.getInstance();
         PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);
                 clause.appendString(dbHome.getColumnName("IsActive"), "=", "Y");
                 clause.appendAND();
                 clause.appendNotVoid(dbHome.getColumnName("ValidationKey"));
         List<YFS_Order_Approval_Rule> overriddenRules = dbHome.listWithWhereWithoutHKFields(ctx,
                  clause, Integer.MAX_VALUE);
         // Detaches each record from the context, which cacheOverriddenRules may close right after
         // this read.
         for (YFS_Order_Approval_Rule rule : overriddenRules) {
            rule.setDBContext(null);
         }
         if (cat.isDebugEnabled()) {
            cat.debug("Caching " + overriddenRules.size() + " Overridden Rules");
         }
         return overriddenRules;
      } finally {
         cat.endTimer("readOverriddenRuleTable");
      }
   }

   /**
    * The event is ignored; any change reloads everything via refreshCache.
    */
   public void cacheChanged(CacheChangeEvent oEvent) {
      refreshCache();
   }
   
   protected static String[] getColumnNames() {
      return cols;
   }

   @Override
   public void handleCache(String cacheName, Serializable key, Serializable value, String operation) {
      refreshCache();
   }
   
   /**
    * Does nothing outside an application server. In test mode it only nulls instance, so the next
    * getInstance builds and loads a new manager; otherwise it queues a refresh callable so the
    * caller does not wait for the read.
    */
   private void refreshCache() {
      cat.beginTimer("refreshOverriddenRulesCache");
      try { 
         if (YCPAppSingleTon.isInAppServer()) {
            if (YSCCacheExecutionManager.isTestMode()) {
               cat.verbose("Clearing OverriddenRule Cache. Not Reloading yet due to testmode.");
               instance = null; // to be reloaded on next fetch
            } else { // make this non-blocking
               cat.verbose("Clearing OverriddenRule Cache and Reloading Rules"); 
               PLTExecutorService service = PLTExecutors.getDefaultExecutor();
               service.submit(new YSCOverriddenRulesCacheRefreshCallable());
            }
         }
      } finally {
         cat.endTimer("refreshOverriddenRulesCache");
      }
   }
}
