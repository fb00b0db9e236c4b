/*
 * Holds configuration keys and resource paths for the configurator: the Y and N flag text,
 * property-file, repository, rule and item keys, the function-handler property name and the
 * object-map file paths.
 */
package com.pelmevel.shared.yic;

public interface YICConstants {
	final static String YIC_Y = "Y"; 
	final static String YIC_N = "N";
	final static String YIC_PROPERTY_FILES = "YIC_PROPERTY_FILES";
	final static String YIC_MODEL_REPOSITORY = "MODEL_REPOSITORY";
	final static String YIC_RULE_LOCATION = "RULE_LOCATION";
	final static String YIC_ITEM_CFG = "ITEMCFG";
	final static String YIC_DEFAULT = "DEFAULT";
	final static String YIC_FUNCTION_HANDLER = "com.comergent.apps.configurator.main.Configurator.functionHandlers";
	/**
	 * Both object-map constants hold the same relative path, so they name one file.
	 */
	final static String YIC_CONFIG_OBJ_PROPERTIES = "WEB-INF/properties/ObjectMap.properties";
	final static String YIC_BASE_OBJ_PROPERTIES = "WEB-INF/properties/ObjectMap.properties";
	
	
	
}
