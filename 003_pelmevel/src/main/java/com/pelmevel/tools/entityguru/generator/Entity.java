package com.pelmevel.tools.entityguru.generator;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An entity of the entity XML: an Entity element with Name, TableName, XMLName, TableType, Module,
 * OrgColumnName, Superclass (the entity it extends), LockingEntity (the entity whose record locks
 * its records) and the flags HasHistory, Extensible and HangOff; its children Attributes/Attribute,
 * PrimaryKey (Name, and its Attribute children naming attributes), Indices/Index,
 * SearchIndices/Index and RelationShips/RelationShip or ManyToManyRelationShip.
 */
public class Entity {

	private final YFCElement elem;
	private final EntityRepository repository;
	private final String tableName;
	private final boolean history;
	/**
	 * Keys are upper-cased names, so lookups ignore case; iteration keeps the XML order.
	 */
	private final Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
	private final Map<String, Attribute> attributesByColumn = new LinkedHashMap<String, Attribute>();
	/**
	 * Empty, never null, when there is no PrimaryKey element.
	 */
	private Attribute[] primaryKey = new Attribute[0];
	private final List<Index> indices = new ArrayList<Index>();
	private final Map<String, Index> searchIndexMap = new LinkedHashMap<String, Index>();
	private final List<RelationShip> relationShips = new ArrayList<RelationShip>();
	/** Bidirectional relationships that other entities declare to this one. */
	final List<RelationShip> foreignRelationShips = new ArrayList<RelationShip>();
	/**
	 * Set by EntityRepository.link once every entity is loaded.
	 */
	boolean superclass;
	private Entity historyEntity;

	Entity(YFCElement elem, EntityRepository repository) {
		this(elem, repository, elem.getAttribute("TableName"), false);
		// Attributes must be read first: the primary key and indexes below resolve their names
		// against these maps.
		for (YFCElement attrElem : children(elem, "Attributes", "Attribute")) {
			Attribute attr = new Attribute(attrElem);
			// A later attribute whose name differs only in case replaces the earlier one.
			attributes.put(attr.getName().toUpperCase(), attr);
			if (attr.getColumnName() != null) {
				attributesByColumn.put(attr.getColumnName().toUpperCase(), attr);
			}
		}
		YFCElement pk = elem.getChildElement("PrimaryKey");
		if (pk != null) {
			primaryKey = lookup(pk);
		}
		for (YFCElement indexElem : children(elem, "Indices", "Index")) {
			indices.add(newIndex(indexElem));
		}
		for (YFCElement indexElem : children(elem, "SearchIndices", "Index")) {
			// Keyed by Name as written; a repeated name keeps the last index.
			searchIndexMap.put(indexElem.getAttribute("Name"), newIndex(indexElem));
		}
		YFCElement rels = elem.getChildElement("RelationShips");
		if (rels != null) {
			// Children other than RelationShip and ManyToManyRelationShip are ignored.
			for (YFCElement relElem : rels.getChildren()) {
				if ("ManyToManyRelationShip".equals(relElem.getNodeName())) {
					relationShips.add(new ManyToManyRelationShip(relElem, getName()));
				} else if ("RelationShip".equals(relElem.getNodeName())) {
					relationShips.add(new RelationShip(relElem, getName()));
				}
			}
		}
	}

	/**
	 * Shared by the main entity and its history twin; the public constructor fills the maps
	 * afterwards.
	 */
	private Entity(YFCElement elem, EntityRepository repository, String tableName, boolean history) {
		this.elem = elem;
		this.repository = repository;
		this.tableName = tableName;
		this.history = history;
	}

	private static Iterable<YFCElement> children(YFCElement elem, String list, String name) {
		YFCElement listElem = elem.getChildElement(list);
		return listElem == null ? new ArrayList<YFCElement>() : listElem.getChildren(name);
	}

	private Index newIndex(YFCElement indexElem) {
		return new Index(indexElem.getAttribute("Name"), indexElem.getBooleanAttribute("Unique"),
				indexElem.getBooleanAttribute("ForComparisionOnly"), lookup(indexElem));
	}

	/**
	 * The attributes that the Attribute children of the element name, by Name or else ColumnName.
	 */
	private Attribute[] lookup(YFCElement parent) {
		List<Attribute> found = new ArrayList<Attribute>();
		for (YFCElement ref : parent.getChildren("Attribute")) {
			// Name first, then ColumnName; a reference matching neither is dropped, so the array
			// can be shorter than the children.
			Attribute attr = getAttribute(ref.getAttribute("Name"));
			if (attr == null) {
				attr = getAttributeByColumnName(ref.getAttribute("ColumnName"));
			}
			if (attr != null) {
				found.add(attr);
			}
		}
		return found.toArray(new Attribute[found.size()]);
	}

	private String get(String name) {
		String value = elem.getAttribute(name);
		return value == null || value.length() == 0 ? null : value;
	}

	public String getName() {
		return get("Name");
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * The code that SQL gives the table: its name.
	 */
	public String getTableCode() {
		return tableName;
	}

	public String getXMLName() {
		return get("XMLName");
	}

	String getLockingEntityName() {
		return get("LockingEntity");
	}

	String getTableType() {
		return get("TableType");
	}

	public String getModule() {
		return get("Module");
	}

	/**
	 * The column that holds the organization owning a record.
	 */
	public String getOrgColumnName() {
		return get("OrgColumnName");
	}

	public boolean isHasHistory() {
		// A history entity never has history itself, so there is no TABLE_H_H.
		return !history && elem.getBooleanAttribute("HasHistory");
	}

	/**
	 * The same entity over its history table (TABLE_H).
	 */
	public Entity getHistoryEntity() {
		if (!isHasHistory()) {
			return null;
		}
		// Built once and cached, e.g. table ORDERS gives ORDERS_H; it gets the attributes, key and
		// indexes but no relationships or search indexes.
		if (historyEntity == null) {
			Entity h = new Entity(elem, repository, tableName + "_H", true);
			h.attributes.putAll(attributes);
			h.attributesByColumn.putAll(attributesByColumn);
			// The same array object as the main entity's key.
			h.primaryKey = primaryKey;
			h.indices.addAll(indices);
			historyEntity = h;
		}
		return historyEntity;
	}

	public boolean isExtensible() {
		return elem.getBooleanAttribute("Extensible");
	}

	public boolean isHangOff() {
		return elem.getBooleanAttribute("HangOff");
	}

	public boolean isSubclass() {
		return get("Superclass") != null;
	}

	/**
	 * Whether another entity names this one as its superclass.
	 */
	public boolean isSuperclass() {
		return superclass;
	}

	public Entity getSuperclassEntity() {
		// Null also when Superclass names no loaded entity.
		return isSubclass() ? repository.getEntity(get("Superclass")) : null;
	}

	/**
	 * The attribute of the name, in any case; null when there is none.
	 */
	public Attribute getAttribute(String name) {
		return name == null ? null : attributes.get(name.toUpperCase());
	}

	public Attribute getAttributeByColumnName(String columnName) {
		return columnName == null ? null : attributesByColumn.get(columnName.toUpperCase());
	}

	public Iterator<Attribute> attributeIterator() {
		return attributes.values().iterator();
	}

	/**
	 * The attributes that take part in data security, those with a DataSecurityUsageType.
	 */
	public List getDataSecurityColumns() {
		List<Attribute> columns = new ArrayList<Attribute>();
		for (Attribute attr : attributes.values()) {
			if (attr.getDataSecurityUsageType() != null) {
				columns.add(attr);
			}
		}
		return columns;
	}

	/**
	 * The relationships of the entity flagged DataSecurity.
	 */
	public List getDataSecurityRelationships() {
		List<RelationShip> rels = new ArrayList<RelationShip>();
		for (RelationShip rs : relationShips) {
			if (rs.isDataSecurity()) {
				rels.add(rs);
			}
		}
		return rels;
	}

	public String getPKName() {
		YFCElement pk = elem.getChildElement("PrimaryKey");
		// Null when there is no PrimaryKey element.
		return pk == null ? null : pk.getAttribute("Name");
	}

	public Attribute[] getPrimaryKeyAttributes() {
		return primaryKey;
	}

	/**
	 * The columns of the primary key.
	 */
	public String[] getPrimaryKey() {
		String[] columns = new String[primaryKey.length];
		for (int i = 0; i < columns.length; i++) {
			// Null for a key attribute without ColumnName.
			columns[i] = primaryKey[i].getColumnName();
		}
		return columns;
	}

	public List<Index> getIndices() {
		// The entity's own list, not a copy.
		return indices;
	}

	/**
	 * The search indexes defined on the entity, by name.
	 */
	public Map<String, Index> getSearchIndexMap() {
		return searchIndexMap;
	}

	/**
	 * The relationships the entity declares, then the bidirectional ones other entities declare
	 * to it.
	 */
	public Iterator<RelationShip> relationShipIterator() {
		// A fresh list each call, so callers cannot alter the entity's lists through it.
		List<RelationShip> all = new ArrayList<RelationShip>(relationShips);
		all.addAll(foreignRelationShips);
		return all.iterator();
	}

	/**
	 * As relationShipIterator, followed by the inherited relationships of the superclasses.
	 */
	public Iterator<RelationShip> relationShipsIncludingSuperclassIterator() {
		List<RelationShip> all = new ArrayList<RelationShip>();
		for (Iterator<RelationShip> i = relationShipIterator(); i.hasNext();) {
			all.add(i.next());
		}
		// The sup != this test stops an entity that names itself as its superclass.
		for (Entity sup = getSuperclassEntity(); sup != null && sup != this; sup = sup.getSuperclassEntity()) {
			for (Iterator<RelationShip> i = sup.relationShipIterator(); i.hasNext();) {
				RelationShip rs = i.next();
				// From a superclass only Inherited relationships count, including bidirectional
				// ones that other entities declare to it.
				if (rs.isInherited()) {
					all.add(rs);
				}
			}
		}
		return all.iterator();
	}

	List<RelationShip> getDeclaredRelationShips() {
		return relationShips;
	}

	@Override
	public String toString() {
		return getName();
	}
}
