/*
 * Extends the pick list record with one method returning its key and number in a new map keyed by
 * attribute name.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Pick_List;

import java.util.HashMap;
import java.util.Map;

public class YFS_Pick_ListImpl extends YFS_Pick_List {

	public Map getPickListKeyDataMap() {
		Map pickListKeyDataMap = new HashMap();
		
		pickListKeyDataMap.put("PickListKey", getPick_List_Key());
		pickListKeyDataMap.put("PickListNo", getPick_List_No());
		
		return pickListKeyDataMap;
	}
}
