/*
 * Holds one public static HashMap from string keys to YTimestamp values, shared by every caller
 * that reads or writes it.
 */
package com.pelmevel.omp.business;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

public class YFSPromisingServerManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSPromisingServerManager.class);
	public static Map <String, YTimestamp> mapDateTime = new HashMap<String, YTimestamp>();
	
}
