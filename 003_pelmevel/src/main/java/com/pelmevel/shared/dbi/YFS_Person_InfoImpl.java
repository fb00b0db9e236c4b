package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * The concrete person info (a name, address and contact record) that YFS_Person_InfoBase makes
 * for each row.
 */
public class YFS_Person_InfoImpl extends YFS_Person_Info {

	/**
	 * A new record with the same values and no key.
	 */
	public YFS_Person_Info copyObject() {
		YFS_Person_Info obj = YFS_Person_Info.newInstance(getDBContext());
		obj.copyFrom(this);
		// Clearing the key keeps the copy from carrying this row's identity; copyFrom brings over
		// every other value.
		obj.setPerson_Info_Key(null);
		return obj;
	}

	public String getIsCommercialAddress() {
		return getIs_Commercial_Address();
	}

	/**
	 * The values of the record by XML name, housekeeping fields left out.
	 */
	public Map<String, String> getPersonInfoMap() {
		Map<String, String> map = new HashMap<String, String>();
		for (Object o : getDBHomeInstance().getAttributes()) {
			YFCEntityDBHome.Attribute attr = (YFCEntityDBHome.Attribute) o;
			Object value = getAttrForXMLName(attr.getName());
			// Null values and housekeeping fields are left out, so a missing entry means no value,
			// and every kept value is turned into a string.
			if (value != null && !isHouseKeepingField(attr.getName())) {
				map.put(attr.getName(), String.valueOf(value));
			}
		}
		return map;
	}

	/**
	 * True when no field but the key holds a value.
	 */
	public boolean isBlank() {
		for (Map.Entry<String, String> e : getPersonInfoMap().entrySet()) {
			// The key is skipped, so a record that holds only its key still counts as blank.
			if (!"PersonInfoKey".equals(e.getKey()) && !YFCCommon.isVoid(e.getValue())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * There is one database, so the pool is not kept.
	 */
	public void setResolvedPool(Object oPool) {
	}
}
