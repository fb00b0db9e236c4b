/*
 * Stand-in for the configurator service API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * Validates a configured item against its model; made by the context that
 * configures the configurator for a caller.
 */
package com.comergent.api.apps.configService;

import com.comergent.api.apps.configurator.ConfiguratorException;
import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;

public interface ConfiguratorServices {

	/** The configured item as the model validates it, with its errors marked. */
	ILineItemContainer validateBom(ILineItemContainer container, String currency, String customerId, String enterpriseCode,
			String organizationCode, String catalogOrganizationCode, Object configurationDate, boolean ignoreCustomerEntitlements,
			String firingPhase) throws InvalidModelPathException, ConfiguratorException, ConfiguredItemException;
}
