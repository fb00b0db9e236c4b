package com.pelmevel.ypm.business.extensions.impl.common;

import java.util.Set;

/**
 * An assignment (of a pricelist or a pricing rule) to customers: by the customer directly, or by
 * the customer attributes it names.
 */
public interface YPMAssignmentEntity {

	/**
	 * The customer attributes the assignment can be made by.
	 */
	public Set<String> getDynamicAssignmentAttributes();

	/**
	 * The attributes that name a customer directly.
	 */
	public Set<String> getDirectAssignmentAttributes();

	/**
	 * True when the assignment names no customer and no customer attribute, so it holds for all.
	 */
	public boolean assignedToEveryone();
}
