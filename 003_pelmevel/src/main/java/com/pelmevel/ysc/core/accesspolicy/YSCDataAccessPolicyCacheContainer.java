/*
 * Keeps one cache object per transaction context, stored in that context's transaction object
 * slot, holding a string-keyed map of access-policy data and two boolean flags. Callers get it
 * only through getInstance, so every call within the same context shares the same map and flags.
 */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Transaction scoped cache container for the access policy data.
 * 
 *
 */
public class YSCDataAccessPolicyCacheContainer {

	private static final String accessPolicyCacheIdentifier = "AccessPolicyCache";
	
	Map<String, Object> applicationMap = new HashMap<String, Object>();
	
	
	/**
	 * Starts as true, so the old data access logic is selected until a caller sets it to false;
	 * the read flag starts as false.
	 */
	private boolean bUseDataAccessFunc = true;
	private boolean bDataAccessRead=false;
	
	public static YSCDataAccessPolicyCacheContainer getInstance(YFSContext env){
		YSCDataAccessPolicyCacheContainer instance = (YSCDataAccessPolicyCacheContainer) env.getTxnObject(accessPolicyCacheIdentifier);
		
		// No container is stored yet for this context, so one is made and stored under the fixed
		// key for later calls to find.
		if (instance == null) {
			instance = new YSCDataAccessPolicyCacheContainer();
			env.setTxnObject(accessPolicyCacheIdentifier, instance);
		}
		
		return instance;
	}	

	private YSCDataAccessPolicyCacheContainer(){}
	
	public Object get(String key){
		return applicationMap.get(key);
	}
	
	public void put(String key, Object object) {

		applicationMap.put(key, object);
		
	}
	/* Flag holder selecting the old data access logic */
	public void setUseOldDataAccessFunc(boolean bUseDataAccess) {
		bUseDataAccessFunc = bUseDataAccess;		
	}
	public boolean getUseOldDataAccessFunc() {
		return bUseDataAccessFunc;
	}
	/* Flag holder for data access read */
	public void setDataAccessRead(boolean bdataAccessRead) {
		bDataAccessRead = bdataAccessRead;		
	}
	public boolean getDataAccessRead() {
		return bDataAccessRead;
	}
	
}
