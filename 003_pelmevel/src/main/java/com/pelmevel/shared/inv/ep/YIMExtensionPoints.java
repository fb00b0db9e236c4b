/*
 * Declares string constants that act as keys for YIM extension points; as interface fields they
 * are implicitly public, static and final. Any code matching a hook by key needs the exact text,
 * so editing a value stops it matching anything keyed to the old string.
 */
package com.pelmevel.shared.inv.ep;

/**
 * Delivered extension points for the YIM component.
 */
public interface YIMExtensionPoints {
	String YIM_BEFORE_GET_SERIAL_LIST_EP = "com.pelmevel.yim.ep.beforegetSerialList";
	String YIM_BEFORE_GETXML_GLOBAL_SERIAL_NUM_EP = "com.pelmevel.yim.ep.YFS_Global_Serial_Num.beforeGetXml";
	String YIM_AFTER_GETXML_GLOBAL_SERIAL_NUM_EP = "com.pelmevel.yim.ep.YFS_Global_Serial_Num.afterGetXml";
	String YIM_BEFORE_GET_GLOBAL_SERIAL_NUM_EP = "com.pelmevel.yim.ep.beforegetGlobalSerialNum";
	String YIM_VALIDATE_RESOURCE_AFTER_MANAGE_SERVICE_RESOURCE_EP="com.yanytra.ydm.ep.validateResourceAfterManageServiceResource";
	String YIM_AFTER_READXML_GLOBAL_SERIAL_NUM_EP="dbclasses.YFS_Global_Serial_Num.AFTER_READ_XML";
	String YIM_BEFORE_GET_SERIAL_NUMBERS_EP = "com.pelmevel.yim.ep.beforeGetSerialNumbers";
	
}
