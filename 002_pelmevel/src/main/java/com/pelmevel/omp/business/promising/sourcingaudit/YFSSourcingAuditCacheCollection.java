package com.pelmevel.omp.business.promising.sourcingaudit;

import com.ibm.icu.util.Calendar;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide holder of promise audits keyed by promise header reference until each is complete
 * and handed out for publishing.
 */
public class YFSSourcingAuditCacheCollection {
	
	private static YFSSourcingAuditCacheCollection instance =null;
	
	/**
	 * Created lazily on first call.
	 */
	public static YFSSourcingAuditCacheCollection getInstance() {
		if(instance==null)
			instance = new YFSSourcingAuditCacheCollection();
		return instance;
	}

	//Cache map.
	Map<String, YFSSourcingAuditPromise>  mapSourcingAudit  = new HashMap<String, YFSSourcingAuditPromise>();
	
	public Map<String, YFSSourcingAuditPromise> getMapSourcingAudit() {
		return mapSourcingAudit;
	}
	
	/**
	 * A second audit for the same header reference replaces the first.
	 */
	public synchronized void addSourcingAudit(String sPromiseHeaderReference, YFSSourcingAuditPromise promiseAudit){
			mapSourcingAudit.put(sPromiseHeaderReference, promiseAudit);
	}
	
	public boolean isEmpty(){
		return mapSourcingAudit.isEmpty();
	}
	
	/**
	 * @return Audit record from the collection if the data collection is complete.
	 */
	public synchronized YFSSourcingAuditPromise extractFirstPromiseAudit(){
		
		// Walks the entries in HashMap order and returns the first complete audit; incomplete
		// entries passed on the way are removed if stale, and void ones are removed.
		for(Iterator<Map.Entry<String, YFSSourcingAuditPromise>>  it = mapSourcingAudit.entrySet().iterator(); it.hasNext();){
			
			Map.Entry<String, YFSSourcingAuditPromise>  mainEntry = it.next();
			
			if(mainEntry.getValue()!=null){				
				YFSSourcingAuditPromise promiseAudit = mainEntry.getValue();				
				if(!YFCCommon.isVoid(promiseAudit)){					
					
					//Entry is ready to be published.
					if(promiseAudit.isDataCaptureComplete()){
						// Removed before returning so the same audit is never handed out twice.
						it.remove();
						return promiseAudit;
					}
					else if(isStaleRecord(promiseAudit)){
						//Old entry.  Need to remove it from the map.
						it.remove();
					} 				
					
				}
				else {
					// Invalid entry.  remove it.
					it.remove();
				}//else audit null?
				
			}//If No Null				
		}//for loop
		
		// Null when no entry is complete, including when the map is empty.
		return null;
	}
	
	
	private boolean  isStaleRecord(YFSSourcingAuditPromise promiseAudit){
		
		YTimestamp auditCreationTS = YTimestamp.newTimestamp(promiseAudit.getCreationTS());
		YTimestamp currentTS = YTimestamp.newTimestamp();
		 			
		// Interval read on each check, default 5 minutes; an audit created at 10:00 becomes stale
		// once the time passes 10:05.
		Long lIntervalMinutes = YFCConfigurator.getInstance().getLongProperty("yfs.sourcing.audit.publisher.interval.minutes", 5l);
		addMinutes(auditCreationTS, lIntervalMinutes); 

		//Once the configured interval has passed since creation, the record is stale and should be removed.
		if(auditCreationTS.before(currentTS)){
			return true;
		}
		
		return false;
	}
	

	/**
	 * Modifies the given timestamp in place; the interval is truncated to int minutes.
	 */
	private  void addMinutes(YTimestamp auditCreationTS, Long lIntervalMinutes){
	   Calendar c = Calendar.getInstance();
	   c.setTime(auditCreationTS);
	   c.add(Calendar.MINUTE, lIntervalMinutes.intValue());
	   
	   auditCreationTS.setTime(c.getTime().getTime());
	}
}
