/*
 * Two ways of matching items: every item, or any one item.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

public enum ITEM_OPERATOR {
	ALL_ITEMS, ANY_ITEM
}
