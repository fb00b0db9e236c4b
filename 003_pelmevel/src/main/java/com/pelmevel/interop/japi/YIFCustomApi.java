package com.pelmevel.interop.japi;

import java.util.Properties;

/**
 * A class a flow calls as one of its steps. The flow hands it the properties configured for the
 * step before calling its method.
 */
public interface YIFCustomApi {

	/**
	 * The flow calls this before the step's method, so the properties are there when it runs.
	 */
	public void setProperties(Properties properties) throws Exception;
}
