package com.pelmevel.tools.entityguru.generator;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A relationship that an entity (the child, getEntityName) declares to its foreign (parent)
 * entity, read from a RelationShip element: Name, ForeignEntity, Type (Bidirectional or not),
 * Cardinality (OneToOne, OneToMany ...), XMLName, ChildName, ChildXMLName, ChildListXMLName,
 * SearchIndexNames (comma-separated), the flags HangOff, Virtual, BlobReference, Inherited (the
 * entity's subclasses have it too) and DataSecurity, and the joined columns as Attribute children
 * with Name (attribute of the child) and ParentName (attribute of the parent, or a literal value
 * when the parent has no such attribute).
 */
public class RelationShip {

	/**
	 * One joined column pair.
	 */
	public static class ColumnMap {
		private final String name;
		private final String parentName;

		ColumnMap(String name, String parentName) {
			this.name = name;
			this.parentName = parentName;
		}

		public String getName() {
			return name;
		}

		public String getParentName() {
			return parentName;
		}
	}

	private final YFCElement elem;
	private final String entityName;
	private final ColumnMap[] colMap;

	RelationShip(YFCElement elem, String entityName) {
		this.elem = elem;
		this.entityName = entityName;
		List<ColumnMap> columns = new ArrayList<ColumnMap>();
		for (YFCElement column : elem.getChildren("Attribute")) {
			// ParentName is kept as written, so a literal value passes through unchanged.
			columns.add(new ColumnMap(column.getAttribute("Name"), column.getAttribute("ParentName")));
		}
		colMap = columns.toArray(new ColumnMap[columns.size()]);
	}

	String get(String name) {
		String value = elem.getAttribute(name);
		// Empty and missing attributes read alike as null.
		return value == null || value.length() == 0 ? null : value;
	}

	public String getName() {
		return get("Name");
	}

	/**
	 * The entity that declares the relationship.
	 */
	public String getEntityName() {
		return entityName;
	}

	public String getForeignEntity() {
		return get("ForeignEntity");
	}

	public String getType() {
		return get("Type");
	}

	public String getCardinality() {
		return get("Cardinality");
	}

	public String getXMLName() {
		return get("XMLName");
	}

	/**
	 * The entity name of the child side; the declaring entity unless ChildName says otherwise.
	 */
	public String getChildName() {
		String childName = get("ChildName");
		// Falls back to the declaring entity, so it is null only when that name is.
		return childName == null ? entityName : childName;
	}

	public String getChildXMLName() {
		return get("ChildXMLName");
	}

	public String getChildListXMLName() {
		return get("ChildListXMLName");
	}

	/**
	 * The search indexes whose documents take the child in; null when none.
	 */
	public List<String> getSearchIndexNames() {
		String names = get("SearchIndexNames");
		// Spaces around commas are dropped but not at the ends: "A, B ,C" gives [A, B, C], " A"
		// stays " A". The list is fixed-size.
		return names == null ? null : Arrays.asList(names.split("\\s*,\\s*"));
	}

	public boolean isHangOff() {
		return elem.getBooleanAttribute("HangOff");
	}

	public boolean isVirtual() {
		return elem.getBooleanAttribute("Virtual");
	}

	public boolean isBlobReference() {
		return elem.getBooleanAttribute("BlobReference");
	}

	public boolean isInherited() {
		return elem.getBooleanAttribute("Inherited");
	}

	boolean isDataSecurity() {
		return elem.getBooleanAttribute("DataSecurity");
	}

	public ColumnMap[] getColMap() {
		return colMap;
	}

	@Override
	public String toString() {
		return entityName + "->" + getForeignEntity() + " (" + getName() + ")";
	}
}
