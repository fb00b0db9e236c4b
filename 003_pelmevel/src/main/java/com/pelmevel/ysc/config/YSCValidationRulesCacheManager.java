/*
 * Keeps an in-memory index of all active validation rules, read from the database across colonies
 * and queried through getValidationRules. A lazily created singleton loads on first use. Each load
 * indexes the rows into a new Table over the cols columns and swaps it into currentTable under
 * writeLock, so lookups continue against the old table while a rebuild reads. Inside an
 * application server, change notifications either clear the singleton in test mode or hand a
 * reload to the default executor.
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
import com.pelmevel.shared.dbclasses.YFS_Validation_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Validation_Rule;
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
 * This class caches the Validation Rule records by ValidationKey (first part of cacheKey). 
 * To not lock up the cache during maintenance operations we use non-blocking semantics by 
 * maintaining a currentTable cache that we update immediately after we get done building
 * a new table. 
 */
public class YSCValidationRulesCacheManager implements CacheChangeListener, ICacheHandler {
   
   private static final YFCLogCategory cat = YFCLogCategory.instance(YSCValidationRulesCacheManager.class);
   private static YSCValidationRulesCacheManager instance = null;
   /**
    * Stays null until a load completes, then is only replaced whole by the swap in
    * cacheValidationRules.
    */
   private volatile Table<YFS_Validation_Rule> currentTable;
   /**
    * Fair, so blocked threads acquire it in arrival order; it is held only for the swap and the
    * first-load check.
    */
   private final ReentrantLock writeLock = new ReentrantLock(true);
   /**
    * Marker written for void attribute values so each column keeps a string in its index slot.
    */
   protected static final String NULL_VALUE = "␟";
   /**
    * Sets the order of values passed to Table.add; here the id column is ValidationRuleID.
    */
   private static final String[] cols = new String[] {"ValidationKey", "OrganizationCode", "DocumentType", "ValidationRuleID", "Channel", "StoreType", "LaneType", "RegionKey"};
   
   public static YSCValidationRulesCacheManager getInstance() {
      return getInstance(null);
   }

   /**
    * Sets instance before the first load so the registerCache call inside that load passes this
    * manager. A throwing load leaves instance set but currentTable null, which waitForIndexSwitch
    * then reloads on the next lookup.
    */
   public static YSCValidationRulesCacheManager getInstance(YFSContext oCtx) {
      if (instance == null) {
   	      instance = new YSCValidationRulesCacheManager();
   	      instance.cacheValidationRules(oCtx);
      }
      return instance;
   }
      
   private YSCValidationRulesCacheManager() {
   }

   public List<Row<YFS_Validation_Rule>> getValidationRules(String query) {
      cat.beginTimer("getValidationRulesFromCache");
      try {
         waitForIndexSwitch();
         return currentTable.get(query);
      } finally {
         cat.endTimer("getValidationRulesFromCache");
      }
   }
   
   private void waitForIndexSwitch() {
      cat.beginTimer("waitForIndexSwitch");
      try {
         // Checked once without the lock for speed and again after locking, so concurrent first
         // callers trigger only one load; cacheValidationRules relocks the same ReentrantLock from
         // this thread without blocking.
         if (currentTable == null) {
            // block 
            writeLock.lock();
            try {
               if (currentTable == null) {
                  cacheValidationRules(null);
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
    * Database reads and indexing finish before the lock is taken, so the lock is held only for the
    * assignment. A context passed in is not closed, but one made here is. Any failure is rethrown
    * as YFCException with the existing table untouched.
    */
   public void cacheValidationRules(YFSContext oCtx) {
      cat.beginTimer("cacheValidationRules");
      try {
         List<YFS_Validation_Rule> validationRules = new ArrayList<YFS_Validation_Rule>();
         boolean closeContext = false;
         if (null == oCtx) {
            oCtx = createContext();
            closeContext = true;
         }
         try {
            cat.verbose("Registering the ValidationRule cache");
            CacheUtil.getInstance().registerCache("VAL_RULES", instance);
            List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
            if (colonyList != null && !colonyList.isEmpty()) {
               // Keeps one colony per MASTER pool id to avoid duplicate rows from colonies that
               // share a pool; with two colonies on the same pool, the one met last is kept. A
               // colony with no MASTER pool is left out.
               HashMap<String, Colony> poolSet = new HashMap<String, Colony>();
               // this is to avoid duplicate entries for keys that overlap between colonies
               for (Colony c : colonyList) { 
                  ColonyPool cp = c.getColonyPool("MASTER");
                  if (cp != null) {
                     poolSet.put(cp.getPoolId(), c);
                  }
               }
               for (Colony colony : poolSet.values()) {
                  // A partition scoped to one colony's ColonyId fact is pushed before its read and
                  // popped after.
                  String partitionID = oCtx.getPoolResolver().pushPartition("OMPValidationRulesCacheManager.loadAllValidationRules");
                  oCtx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
                  validationRules.addAll(readValidationRuleTable(oCtx));
                  oCtx.getPoolResolver().popPartition(partitionID);
               }
            } else {
               validationRules.addAll(readValidationRuleTable(oCtx));
            }
         } catch (Exception e) {
            throw new YFCException(e);
         } finally {
            if (oCtx != null && closeContext) {
               oCtx.close();
            }
         }
         // add items to the new index
         Table<YFS_Validation_Rule> table = new Table<YFS_Validation_Rule>("YFS_Validation_Rule", cols);
         for (YFS_Validation_Rule rule : validationRules) {
            indexValidationRule(table, rule);
         }
         // block for switch
         writeLock.lock();
         try {
            currentTable = table;
         } finally {
            writeLock.unlock();
         }
      } finally {
         cat.endTimer("cacheValidationRules");
      }
   }
      
   /**
    * Runs as the thread-local user under a fixed program id with data security extensions off; a
    * failed construction is logged and yields null.
    */
   private YFSContext createContext() {
      YFSContext oCtx = null;
      cat.debug("Making a connection");
      try {
         oCtx = new YCPContext(YFCThreadLocalRegistry.getInstance().getUserId(), "SC");
         oCtx.setDataSecurityExtensionDisabled(true);
         oCtx.setProgID("OMPValidationRulesCacheManager");
      } catch (Exception ex) {
         cat.warn("OMPValidationRulesCacheManager could not establish a connection.");
         cat.debug(ex);
      }
      return oCtx;
   }

   private void indexValidationRule(Table<YFS_Validation_Rule> table, YFS_Validation_Rule rule) {
      String[] values = new String[cols.length];
      for (int i = 0; i < cols.length; i++) {
         values[i] = resolveValue(rule.getAttrForXMLName(cols[i]));
      }
      table.add(rule, values);
   }

   /**
    * Maps attribute values to lookup strings: void becomes NULL_VALUE, a Number is widened to
    * double (an Integer 3 becomes 3.0), a Date uses formatTimestamp, and others use toString.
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
   
   private List<YFS_Validation_Rule> readValidationRuleTable(YFSContext ctx) {
      cat.beginTimer("readValidationRuleTable");
      try {
         YFS_Validation_RuleDBHome dbHome = YFS_Validation_RuleDBHome.getInstance();
         PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);
                         // Only IsActive = Y filters the read, so rules without a ValidationKey
                         // are cached too; Integer.MAX_VALUE lifts the row limit.
                         clause.appendString(dbHome.getColumnName("IsActive"), "=", "Y");
         List<YFS_Validation_Rule> validationRules = dbHome.listWithWhereWithoutHKFields(ctx, clause, Integer.MAX_VALUE);
         // Clears the DB context on each cached record, since a context created for this load is
         // closed once reading ends.
         for (YFS_Validation_Rule rule : validationRules) {
            rule.setDBContext(null);
         }
         if (cat.isDebugEnabled()) {
            cat.debug("Caching " + validationRules.size() + " Validation Rules");
         }
         return validationRules;
      } finally {
         cat.endTimer("readValidationRuleTable");
      }
   }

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
    * Skipped outside an application server. Test mode just drops instance so it is rebuilt on the
    * next getInstance call; otherwise a refresh callable is submitted so the notifying thread
    * returns at once.
    */
   private void refreshCache() {
      cat.beginTimer("refreshValidationRulesCache");
      try { 
         if (YCPAppSingleTon.isInAppServer()) {
            if (YSCCacheExecutionManager.isTestMode()) {
               cat.verbose("Clearing ValidationRule Cache. Not Reloading due to testmode.");
               instance = null; // to be reloaded on next fetch 
            } else { // make this non-blocking
               cat.verbose("Clearing ValidationRule Cache and Reloading Rules");
               PLTExecutorService service = PLTExecutors.getDefaultExecutor();
               service.submit(new YSCValidationRulesCacheRefreshCallable());
            }
         }
      } finally {
         cat.endTimer("refreshValidationRulesCache");
      }
   }
      
}
