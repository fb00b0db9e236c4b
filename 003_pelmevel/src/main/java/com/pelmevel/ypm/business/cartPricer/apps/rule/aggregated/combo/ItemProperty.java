package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

/**
 * One property (an item, a category or an attribute value) that an item has and a rule criteria
 * asks for. Two properties are the same when their type and value match; the reference only
 * names the rule condition for the violation messages.
 */
public class ItemProperty {

	public ItemProperty(String type, String value, String reference) {
		this.type = type;
		this.value = value;
		this.reference = reference;
	}

	public String getReference() {
		return reference;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ItemProperty)) {
			return false;
		}
		ItemProperty other = (ItemProperty) obj;
		// The reference is left out, so properties from different conditions compare equal and
		// merge in sets. A null type or value throws here.
		return type.equals(other.type) && value.equals(other.value);
	}

	@Override
	public int hashCode() {
		// The hash is built from the same two fields as equals, keeping the two consistent.
		return type.hashCode() * 31 + value.hashCode();
	}

	@Override
	public String toString() {
		return type + ":" + value + " (" + reference + ")";
	}

	private String type;
	private String value;
	private String reference;
}
