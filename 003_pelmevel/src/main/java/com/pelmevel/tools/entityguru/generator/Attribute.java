package com.pelmevel.tools.entityguru.generator;

import com.pelmevel.yfc.dblayer.dbi.IAttribute;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * One attribute of an entity, read from an Attribute element of the entity XML: Name, ColumnName,
 * XMLName, DataType (the Java type of its value: String, long, double, YTimestamp ...), Nullable,
 * DefaultValue, VirtualDefaultValue, FactName, DataSecurityUsageType and the flags Extended and
 * Virtual.
 */
public class Attribute implements IAttribute {

	private final YFCElement elem;

	Attribute(YFCElement elem) {
		this.elem = elem;
	}

	private String get(String name) {
		String value = elem.getAttribute(name);
		// Empty and absent attributes both read as null, so callers need only test for null.
		return value == null || value.length() == 0 ? null : value;
	}

	public String getName() {
		return get("Name");
	}

	public String getColumnName() {
		return get("ColumnName");
	}

	public String getXMLName() {
		return get("XMLName");
	}

	public String getDataType() {
		return get("DataType");
	}

	public boolean isNullable() {
		return elem.getBooleanAttribute("Nullable");
	}

	public String getDefaultValue() {
		return get("DefaultValue");
	}

	public String getVirtualDefaultValue() {
		return get("VirtualDefaultValue");
	}

	public String getFactName() {
		return get("FactName");
	}

	/**
	 * The data security usages of the column, comma-separated (ORG, BUYER, SELLER, CUSTOMER,
	 * CONTACTID, TEAM ...); null when it takes no part in data security.
	 */
	public String getDataSecurityUsageType() {
		return get("DataSecurityUsageType");
	}

	public boolean isExtended() {
		return elem.getBooleanAttribute("Extended");
	}

	public boolean isVirtual() {
		return elem.getBooleanAttribute("Virtual");
	}

	/**
	 * Whether SQL literals of the column are quoted: all but the numeric types.
	 */
	public boolean isQuoted() {
		// Compared case-sensitively; any type not listed, including null, counts as quoted, e.g.
		// "String" and "YTimestamp" are quoted, "long" is not.
		String type = getDataType();
		return !("long".equals(type) || "Long".equals(type) || "int".equals(type) || "Integer".equals(type) || "double".equals(type)
				|| "Double".equals(type) || "BigDecimal".equals(type) || "float".equals(type));
	}

	@Override
	public String toString() {
		return getName();
	}
}
