/*
 * Holds static maps from index name to entity name and from index name to an attribute data-type
 * map, reached through static methods. The singleton instance carries no state of its own.
 */
package com.pelmevel.ssi.core;

import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

public class SSIEntity {

	private static final YFCLogCategory logger = YFCLogCategory.instance(SSIEntity.class);
	private static SSIEntity instance = new SSIEntity();

	protected SSIEntity() { }

	public static SSIEntity getInstance() { return instance; }

	static Map<String,String> entityMap = new HashMap<String, String>();
	static Map<String,Map<String,String>> IndexAttrDataTypeMap = new HashMap<>();
	
	public static void addEntity(String indexName, String entityName) {
		logger.beginTimer("addEntity");
		try {
			// A second registration for the same index replaces the earlier entity name.
			entityMap.put(indexName, entityName);
		} finally {
			logger.endTimer("addEntity");
		}
	}

	public static void addEntities(Map<String,String> oMap) {
		logger.beginTimer("addEntities");
		try {
			entityMap.putAll(oMap);
		} finally {
			logger.endTimer("addEntities");
		}
	}
	
	public static void populateIndexAttributeDataType(String indexName){
	}
	
	public static Map<String,String> getIndexAttrDataType(String indexName){
		// Returns null when no map is stored for the index.
		if(IndexAttrDataTypeMap.containsKey(indexName)){
			return IndexAttrDataTypeMap.get(indexName);
		}
		return null;
	}

}
