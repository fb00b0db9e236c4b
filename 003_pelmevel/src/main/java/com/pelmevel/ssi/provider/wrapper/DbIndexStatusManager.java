/*
 * Keeps a per-index table row with two flags, one for whether indexing is allowed and one for
 * whether searching is allowed, and reports flag changes to a StatusChangeListener. Construction
 * first reconciles the table with the index list from Utils: it inserts rows for new indexes with
 * both flags "Y" and deletes rows for indexes no longer listed. Readers load the row through the
 * caller's context, compare each flag with the last value this instance saw, and call the listener
 * when it differs. The setters write "N" in a context of their own and commit it, and work on one
 * index name is serialized by locking its interned string.
 */
package com.pelmevel.ssi.provider.wrapper;

import com.pelmevel.shared.dbclasses.YFS_Index_StatusDBHome;
import com.pelmevel.shared.dbi.YFS_Index_Status;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.logging.Notifier;
import com.pelmevel.ssi.utils.Utils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.ysc.util.YSCLogCategory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DbIndexStatusManager{
	private static final YSCLogCategory log = YSCLogCategory.instance(DbIndexStatusManager.class);
	private static final YFS_Index_StatusDBHome dbh = YFS_Index_StatusDBHome.getInstance();
	private static final String INDEX_NAME_COL = dbh.getColumnName("IndexName");
	
	final StatusChangeListener scl;
	
	public DbIndexStatusManager(StatusChangeListener scl) throws Exception{
		this.scl = scl;
		// Runs before any read, so every listed index has a row when it is first checked.
		sync();
	}
	
	private static void deleteStatus(YFSContext ctx, String defunctStatus, Map<String, YFS_Index_Status> map) {
		map.get(defunctStatus).delete();
	}

	private static void createStatus(YFSContext ctx, String indexName) {
		YFS_Index_Status status = YFS_Index_Status.newInstance(ctx);
		status.setIndex_Name(indexName);
		status.setIndex_Working("Y");
		status.setSearch_Working("Y");
		status.insert();
	}

	/**
	 * Example: if a and b are listed and the table holds b and c, a row for a is inserted, c's row
	 * is deleted, and b is kept with its current flags.
	 */
	private static void sync() throws Exception{
		log.debug("starting sync of records available in YFS_INDEX_STATUS table w.r.t. available indexes");
		YFSContext ctx = createContext();
		try{
			List<String> availableIndexes = Utils.getAvailableIndexes(ctx);
			
			List<YFS_Index_Status> statuses = YFS_Index_StatusDBHome.getInstance().listWithWhere(
					ctx, PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere(), 
					Integer.MAX_VALUE, 
					new HashSet<String>(){{
						add("IndexName");
					}});
			
			Map<String, YFS_Index_Status> statusesMap = new HashMap<String, YFS_Index_Status>();
			
			log.debug("available indexes: ", availableIndexes);
			
			for(YFS_Index_Status status : statuses) {
				// If two rows share a name, only the last one stays mapped, so only that one can
				// be deleted.
				statusesMap.put(status.getIndex_Name(), status);
			}
			
			
			log.debug("available records in table: ", statusesMap.keySet());
			
			
			Set<String> newIndices = new HashSet<String>(availableIndexes){{
				removeAll(statusesMap.keySet());
			}};
			
			Set<String> defunctStatuses = new HashSet<String>(statusesMap.keySet()){{
				removeAll(availableIndexes);				
			}};
			
			for(String newIndex : newIndices) {
				log.debug("creating record for index: ", newIndex);
				createStatus(ctx, newIndex);
			}
			
			for(String defunctStatus : defunctStatuses) {
				log.debug("removing defunct record: ", defunctStatus);
				deleteStatus(ctx, defunctStatus, statusesMap);
			}
			
			// One commit covers all inserts and deletes; if any step throws, the commit is skipped
			// and the exception leaves the constructor.
			ctx.commit();
		}finally{
			if(ctx!=null)
				ctx.close();
		}
	}
	
	public boolean isSearchAndIndexWorking(YFCDBContext ctx, String indexName){
		synchronized (indexName.intern()) {
			YFS_Index_Status status = getStatusRecord(ctx, indexName);
			// The && stops early: when search is off, isIndexWorking is not called, so any change
			// in the index flag is noticed only on a later call.
			return isSearchWorking(status) && isIndexWorking(status);
		}
		
	}

	public boolean isSearchWorking(YFCDBContext ctx, String indexName){
		synchronized (indexName.intern()) {
			return isSearchWorking(getStatusRecord(ctx, indexName));
		}
	}
	
	Map<String, Boolean> oldSearchStatus = new ConcurrentHashMap<String, Boolean>();
	private boolean isSearchWorking(YFS_Index_Status status) {
		String index = status.getIndex_Name();
		boolean val = status.isSearchWorking();
		// The first read of an index seeds the cache with the current value, so it never counts as
		// a change.
		boolean oldVal = get(oldSearchStatus, index, val);
		if(oldVal != val) {
			// The listener runs while the index-name lock is held; EventManager resets that
			// action's counters on a false-to-true change.
			scl.notify(Action.SEARCH, index, oldVal, val);
			oldSearchStatus.put(index, val);
		}
		return val;
	}
	
	public boolean isIndexWorking(YFCDBContext ctx, String indexName){
		synchronized (indexName.intern()) {
			return isIndexWorking(getStatusRecord(ctx, indexName));
		}
	}

	Map<String, Boolean> oldIndexStatus = new ConcurrentHashMap<String, Boolean>();
	private boolean isIndexWorking(YFS_Index_Status status){
		String index = status.getIndex_Name();
		boolean val = status.isIndexWorking();
		boolean oldVal = get(oldIndexStatus, index, val);
		if(oldVal != val) {
			scl.notify(Action.INDEX, index, oldVal, val);
			oldIndexStatus.put(index, val);
		}
		return val;
	}

	/**
	 * Only ever clears a flag; no code here sets one back to "Y" except the insert for a new
	 * index.
	 */
	public void setNotWorking(Action a, String indexName) {
		switch (a) {
		case INDEX:
			setIndexNotWorking(indexName);
			break;
		case SEARCH:
			setSearchNotWorking(indexName);
			break;
		}
		
	}

	private void setSearchNotWorking(String indexName) {
		YFSContext ctx = null;
		try{
			ctx = createContext();
			// A fresh context commits at once, so the change does not depend on the caller's
			// transaction; any failure goes to Notifier and is not rethrown.
			YFS_Index_Status status = getStatusRecord(ctx, indexName, true);
			status.setSearch_Working("N");
			status.update();
			ctx.commit();
		}catch(Exception e){
			Notifier.getInstance().notify(ctx, e);
		}finally{
			if(ctx != null)
				ctx.close();
		}
	}

	private void setIndexNotWorking(String indexName) {
		YFSContext ctx = null;
		try{
			ctx = createContext();
			YFS_Index_Status status = getStatusRecord(ctx, indexName, true);
			status.setIndex_Working("N");
			status.update();
			ctx.commit();
		}catch(Exception e){
			Notifier.getInstance().notify(ctx, e);
		}finally{
			if(ctx != null)
				ctx.close();
		}
	}

	private static YFSContext createContext() throws Exception {
		return new YCPContext(DbIndexStatusManager.class.getSimpleName(), DbIndexStatusManager.class.getSimpleName());
	}

	private static YFS_Index_Status getStatusRecord(YFCDBContext ctx, String indexName) {
		return getStatusRecord(ctx, indexName, false);
	}

	private static YFS_Index_Status getStatusRecord(YFCDBContext ctx, String indexName, boolean forUpd) {
		// Matches IndexName by equality; forUpd is passed as both boolean arguments of
		// selectWithWhere.
		return dbh.selectWithWhere(ctx, PLTQueryBuilderHelper.createPLTQueryBuilder().appendString(INDEX_NAME_COL, "=", indexName), forUpd, forUpd);
	}

	/**
	 * Returns the stored value, inserting defaultVal only when the index is absent; the second
	 * check under the lock stops two threads from racing to insert.
	 */
	private static Boolean get(Map<String, Boolean> map, String index, boolean defaultVal) {
		if(!map.containsKey(index)) {
			synchronized (index.intern()) {
				if(!map.containsKey(index)) {
					map.put(index, defaultVal);
				}
			}
		}
		return map.get(index);
	}
}
