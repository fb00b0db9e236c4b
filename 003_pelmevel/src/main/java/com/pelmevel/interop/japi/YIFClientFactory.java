package com.pelmevel.interop.japi;

import com.pelmevel.interop.client.YIFLocalApi;

import java.util.Map;

/**
 * Hands out the API client. The APIs run in this process, so the client is the local one.
 */
public class YIFClientFactory {

	private static final YIFClientFactory instance = new YIFClientFactory();

	/**
	 * One client shared by every caller of the factory.
	 */
	private final YIFApi localApi = new YIFLocalApi();

	private YIFClientFactory() {
	}

	public static YIFClientFactory getInstance() {
		return instance;
	}

	public YIFApi getLocalApi() throws YIFClientCreationException {
		return localApi;
	}

	/**
	 * Same client as getLocalApi.
	 */
	public YIFApi getApi() throws YIFClientCreationException {
		return getLocalApi();
	}

	/**
	 * The client for the APIs of another server (an endpoint). This build has no transport to
	 * other servers, so the endpoint is refused.
	 */
	public YIFApi getApi(String endpoint, Map properties) throws YIFClientCreationException {
		// Always throws, whatever the endpoint and properties.
		throw new YIFClientCreationException("No client for endpoint " + endpoint + ": only the local APIs run here");
	}
}
