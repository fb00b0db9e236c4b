/*
 * Stand-in for the multi-schema (colony) support of the maker's platform, which no registry
 * serves; only the members pelmevel calls. Holds whether a pool resolver may derive the table
 * type of a table from the configuration.
 */
package com.sterlingcommerce.woodstock.util.frame.colony;

public class PoolResolverFactory {

	private static final PoolResolverFactory instance = new PoolResolverFactory();

	private volatile boolean tableTypeResolution = true;

	private PoolResolverFactory() {
	}

	public static PoolResolverFactory getInstance() {
		return instance;
	}

	public void enableTableTypeResolution(boolean enable) {
		tableTypeResolution = enable;
	}

	public boolean isTableTypeResolutionEnabled() {
		return tableTypeResolution;
	}
}
