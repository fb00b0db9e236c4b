package com.pelmevel.interop.client;

/**
 * An environment that knows the host its client calls from.
 */
public interface ClientInfo {

	/**
	 * The address of the host the client calls from.
	 */
	public String getHostIPAddress();
}
