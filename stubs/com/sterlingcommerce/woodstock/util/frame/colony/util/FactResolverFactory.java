/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Gives the resolver that takes the pool facts of an
 * entity's input.
 */
package com.sterlingcommerce.woodstock.util.frame.colony.util;

import com.pelmevel.yfc.dom.YFCElement;
import com.sterlingcommerce.woodstock.util.frame.colony.PoolNameResolver;

public class FactResolverFactory {

	private static final FactResolverFactory instance = new FactResolverFactory();

	private final FactResolver resolver = new FactResolver();

	private FactResolverFactory() {
	}

	public static FactResolverFactory getInstance() {
		return instance;
	}

	public FactResolver getFactResolver() {
		return resolver;
	}

	public static class FactResolver {

		/** Takes the colony and organization of the input as facts of the resolver. */
		public void resolveFactsForEntity(PoolNameResolver poolResolver, String entityName, YFCElement input) {
			if (poolResolver == null || input == null)
				return;
			String colonyId = input.getAttribute("ColonyId");
			if (colonyId != null && colonyId.length() > 0)
				poolResolver.addFact("ColonyId", colonyId);
			String org = input.getAttribute("OrganizationCode");
			if (org == null || org.length() == 0)
				org = input.getAttribute("EnterpriseCode");
			if (org != null && org.length() > 0)
				poolResolver.addFact("OrganizationCode", org);
		}
	}
}
