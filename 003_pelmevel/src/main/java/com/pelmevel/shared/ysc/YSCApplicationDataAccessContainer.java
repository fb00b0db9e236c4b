package com.pelmevel.shared.ysc;

import com.pelmevel.shared.ycp.YFSContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds application data used when access policy is applied.
 * <br>It is kept as the application security context of the environment.
 *
 */
public class YSCApplicationDataAccessContainer implements Serializable {

	private static final long 			serialVersionUID = 1L;
	/**
	 * Values must be Serializable for the container itself to serialize.
	 */
	Map<String, Object>					applicationMap = new HashMap<String, Object>();
	
	private static final String 		accessImplIdentifier = "AccessPolicyAware";
	
	/**
	 * Returns the container stored as the environment's application security context, creating and
	 * storing an empty one on first use so later calls on the same environment share it.
	 */
	public static YSCApplicationDataAccessContainer getInstance(YFSContext oEnv) {
		// The cast throws ClassCastException if another type was stored as the security context.
		YSCApplicationDataAccessContainer dsStruct = (YSCApplicationDataAccessContainer) oEnv.getApplicationSecurityContext();
		if (dsStruct == null) {
			dsStruct = new YSCApplicationDataAccessContainer();
			oEnv.setApplicationSecurityContext(dsStruct);
		}
		return dsStruct;
	}

	
	/**
	 * Returns object associated with a given key
	 */
	public Object get(String key) {
		return this.applicationMap.get(key);
	}
	
	/**
	 * Adds object with the provided key
	 */
	public void put(String key, Object object) {
		this.applicationMap.put(key, object);
	}
	
	/**
	 * Sets the implementation of DataAccessPolicyAware with the current application map
	 */
	public void registerDataAccessPolicyHandler(YSCDataAccessPolicyAware dapInstance) {
		// Stored in the same map as put(), so put("AccessPolicyAware", ...) replaces or corrupts
		// the registered handler.
		applicationMap.put(accessImplIdentifier, dapInstance);
	}
	
	
	/**
	 * Returns null when no handler was registered; the cast fails if the reserved key holds
	 * another type.
	 */
	public YSCDataAccessPolicyAware getDataAccessPolicyHandler() {
		return (YSCDataAccessPolicyAware) applicationMap.get(accessImplIdentifier);
	}
}
