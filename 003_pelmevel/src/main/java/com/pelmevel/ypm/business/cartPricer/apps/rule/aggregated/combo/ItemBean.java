/*
 * Models one cart item keyed by item ID and UOM, with its qty and the properties attached through
 * associateProperty. belongsTo tests those properties against a rule criteria's property groups.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import com.pelmevel.yfc.util.YFCKeyedObject;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Represents any item, an unique Item ID and unit-of-measure combination, to be
 * priced using an aggregated quantity promotion rule
 * 
 */
public class ItemBean implements YFCKeyedObject {

	public ItemBean(String itemId, String uom, double qty) {
		this.itemId = itemId;
		this.uom = uom;
		// Qty is left out of the key, so equals and hashCode treat two beans of the same item and
		// UOM as equal whatever their qty.
		this.key = itemId + "|" + uom;
		this.qty = qty;
	}

	public String getItemId() {
		return itemId;
	}

	public String getUom() {
		return uom;
	}

	public Object getKey() {
		return key;
	}

	public double getQty() {
		return qty;
	}

	public void associateProperty(ItemProperty property) {
		itemProperties.add(property);
	}

	/**
	 * Matches when the item holds every property of at least one group: groups {A,B} then {C}
	 * against an item with only C fail the first group at A and break, then pass the second and
	 * return true.
	 */
	public boolean belongsTo(RuleCriteria criteria) {
		boolean belongsTo = false;
		Iterator<ItemPropertyGroup> groupIter = criteria.iterator();
		while (groupIter.hasNext()) {
			ItemPropertyGroup group = groupIter.next();
			Iterator<ItemProperty> propertyIter = group.iterator();
			while (propertyIter.hasNext()) {
				ItemProperty itemProperty = propertyIter.next();
				belongsTo = itemProperties.contains(itemProperty);
				if (belongsTo == false) {
					break;
				}
			}
			if (belongsTo == true) {
				return belongsTo;
			}
		}
		return belongsTo;
	}

	@Override
	public boolean equals(Object obj) {
		return key.equals(((ItemBean) obj).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}

	private String itemId;
	private String uom;
	private String key;
	private double qty;
	private HashSet<ItemProperty> itemProperties = new HashSet<ItemProperty>();
}
