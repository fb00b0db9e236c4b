/*
 * Builds override selection criteria on the pricing criteria base, starting either from an address
 * or from a customer.
 */
package com.pelmevel.omp.business.overrides;

import com.pelmevel.omp.business.pricing.impl.OMPPricingSelectionCriteriaImpl;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.omp.overrides.OMPSelectionCriteria;

/**
 * Extends OMPPricingSelectionCriteriaImpl
 */
public class OMPOverridesSelectionCriteriaImpl extends
		OMPPricingSelectionCriteriaImpl implements OMPSelectionCriteria {
	public OMPOverridesSelectionCriteriaImpl(YFS_Person_Info address) {
		super(address);
	}

	public OMPOverridesSelectionCriteriaImpl(YFS_Customer oCustomer) {
		// No address is passed to the parent here; the customer's attributes are applied
		// afterwards.
		super(null);

		this.setCustomerAttributes(oCustomer);
	}
}
