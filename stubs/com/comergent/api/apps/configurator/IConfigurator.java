/*
 * Stand-in for the configurator API of the product configurator, which no registry serves; only the members
 * pelmevel calls.
 * Gives the configuration models of a catalog.
 */
package com.comergent.api.apps.configurator;

public interface IConfigurator {

	IModelBean getModel(String catalogOrganizationCode, String modelName) throws ConfiguratorException;

	void releaseModel(IModelBean model);
}
