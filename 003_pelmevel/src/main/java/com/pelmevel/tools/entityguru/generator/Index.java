package com.pelmevel.tools.entityguru.generator;

/**
 * An index of an entity: Index element with Name, Unique and ForComparisionOnly, its columns as
 * Attribute children naming attributes of the entity.
 */
public class Index {

	private final String name;
	private final boolean unique;
	private final boolean forComparisionOnly;
	/**
	 * Only the references that resolved to attributes of the entity, in XML order.
	 */
	private final Attribute[] attributes;

	Index(String name, boolean unique, boolean forComparisionOnly, Attribute[] attributes) {
		this.name = name;
		this.unique = unique;
		this.forComparisionOnly = forComparisionOnly;
		this.attributes = attributes;
	}

	public boolean isUnique() {
		return unique;
	}

	/**
	 * Whether the index only says which attributes identify a record when records are compared,
	 * without being created in the database.
	 */
	public boolean isForComparisionOnly() {
		return forComparisionOnly;
	}

	public Attribute[] getAttributes() {
		return attributes;
	}

	@Override
	public String toString() {
		return name;
	}
}
