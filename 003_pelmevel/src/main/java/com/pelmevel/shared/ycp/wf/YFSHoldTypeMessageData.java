package com.pelmevel.shared.ycp.wf;

import java.util.List;
import java.util.Map;

/**
 * The hold types now on a record, for the hold type workflow: the record (data type and key),
 * its hold types (YFS_Hold_Type) and each hold type's status by name.
 */
public class YFSHoldTypeMessageData
{
	/**
	 * All fields start null, and nothing here creates the list or map, so readers must allow for
	 * null.
	 */
	private String sDataType = null;
	private String sDataKey = null;
	private List colCurrentHoldType = null;
	private Map mapHoldTypeStatus = null;

	public String getDataType()
	{
		return sDataType;
	}

	public void setDataType(String sDataType)
	{
		this.sDataType = sDataType;
	}

	public String getDataKey()
	{
		return sDataKey;
	}

	public void setDataKey(String sDataKey)
	{
		this.sDataKey = sDataKey;
	}

	public List getCurrentHoldTypeList()
	{
		return colCurrentHoldType;
	}

	public void setCurrentHoldTypeList(List colCurrentHoldType)
	{
		this.colCurrentHoldType = colCurrentHoldType;
	}

	public Map getHoldTypeStatusMap()
	{
		return mapHoldTypeStatus;
	}

	/**
	 * The map is kept as passed, not copied.
	 */
	public void setHoldTypeStatusMap(Map mapHoldTypeStatus)
	{
		this.mapHoldTypeStatus = mapHoldTypeStatus;
	}
}
