/*
 * Turns operation outcomes into per-index health. Each registered outcome goes into that index's
 * EventStats, and when an action turns critical it clears that action's flag through
 * DbIndexStatusManager and sends a notice with the reason. As that manager's listener, it resets
 * an action's counters when the action's flag comes back on.
 */
package com.pelmevel.ssi.provider.wrapper;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ssi.logging.Notifier;
import com.pelmevel.yfc.dblayer.YFCDBContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventManager implements StatusChangeListener{

	final DbIndexStatusManager dbstatus;
	
	public EventManager() throws Exception{
		dbstatus = new DbIndexStatusManager(this);
	}
	
	public void registerEvent(YFCDBContext ctx, String index, Action a,
			Event e, int eventCount) {
		EventStats stats = getEventStats(index);
		stats.registerEvent(a, e, eventCount);
		if(stats.isCritical(a)){
			dbstatus.setNotWorking(a, index);
			// The cast requires ctx to be a YFSContext. While the reason stays set, each further
			// event for that action writes the flag and notifies again.
			Notifier.getInstance().notifyNotWorking((YFSContext)ctx, a, index, stats.getCriticalReason(a));
		}
	}

	Map<String, EventStats> statsMap = new ConcurrentHashMap<String, EventStats>();
	private EventStats getEventStats(String index) {
		if(!statsMap.containsKey(index)){
			synchronized (index.intern()) {
				if(!statsMap.containsKey(index)){
					statsMap.put(index, new EventStats(index));
				}
			}
		}
		return statsMap.get(index);
	}

	public boolean shouldSearch(YFCDBContext ctx, String index){
		// Search also needs the index flag on, not only its own.
		return dbstatus.isSearchAndIndexWorking(ctx, index);
	}

	public boolean shouldIndex(YFCDBContext ctx, String index) {
		return dbstatus.isIndexWorking(ctx, index);
	}

	public boolean isIndexWorking(YFCDBContext ctx, String index) {
		return dbstatus.isIndexWorking(ctx, index);
	}

	public boolean isSearchWorking(YFCDBContext ctx, String index) {
		return dbstatus.isSearchWorking(ctx, index);
	}

	public String getProblemString(Action a, String index) {
		return getEventStats(index).getCriticalReason(a);
	}

	public void registerEvent(YFCDBContext ctx, String index, Action a, Event e) {
		registerEvent(ctx, index, a, e, 1);
	}

	public void notify(Action a, String index, boolean oldvalue, boolean newvalue) {
		if(!oldvalue && newvalue){
			// remove anything that is stored that can make this working false back
			EventStats stats = getEventStats(index);
			// Without this reset, the stored critical reason would clear the flag again on the
			// next event.
			stats.reset(a);
		}
	}
	
}
