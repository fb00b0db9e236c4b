package com.pelmevel.yfc.dblayer;

/**
 * One value bound into a prepared statement: the XML attribute it belongs to, the value and its
 * data type name ("String", "long", "YDate", ...).
 */
public class YFCAttrType
{
	private String name;
	private Object value;
	private String type;

	/**
	 * Nothing is checked, so any field may be null.
	 */
	public YFCAttrType(String name, Object value, String type)
	{
		this.name = name;
		this.value = value;
		this.type = type;
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	public String getType()
	{
		return type;
	}

	/**
	 * Only name and value appear; the type is left out.
	 */
	public String toString()
	{
		return name + "=" + value;
	}
}
