package com.pelmevel.interop.services.api;

import com.pelmevel.yfs.japi.YFSException;

/**
 * Resolves an API name to the class and the method that implement it.
 */
public interface ApiRepository {

	/**
	 * Resolves the implementing class of apiName; failures are reported as YFSException.
	 */
	public Class resolveClassName(String apiName) throws YFSException;

	public String resolveMethodName(String apiName) throws YFSException;

	public String getVersion();
}
