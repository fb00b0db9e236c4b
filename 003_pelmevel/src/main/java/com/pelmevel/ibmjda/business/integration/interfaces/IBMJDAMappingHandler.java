/*
 * Declares lookups of a string by key in a named map, each taking a caller-supplied default.
 */
package com.pelmevel.ibmjda.business.integration.interfaces;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.Properties;

public interface IBMJDAMappingHandler {
	
	public String getMapValue(String mapName,String key,String defaultValue);
	
	public String getValueForMapKey(String mapName,String key,String defaultValue);
	
	public void setContext(YFSContext context);
	
	public void setProperties(Properties props);
	
	/**
	 * Declared to throw Exception, so callers must handle or propagate it.
	 */
	public void initialize() throws Exception;

}
