package com.pelmevel.interop.client;

import java.util.Map;

/**
 * An environment that carries the properties of the client that made it.
 */
public interface ClientVersionSupport {

	/**
	 * Raw Map: keys and values are whatever the client put in.
	 */
	public Map getClientProperties();

	public void setClientProperties(Map clientProperties);
}
