package com.pelmevel.ssi.provider.elasticsearch;

/**
 * Typed {@link ESClientException} signifying errors in configuration
 * details for ElasticSearch server.
 *
 */
public class ESClientConfigurationException extends ESClientException {
	
	/**
	 * Raised when the cluster connection details are unusable, as distinct from runtime client
	 * errors.
	 */
	private static final long serialVersionUID = 8809326824672406725L;

	public ESClientConfigurationException(String string) {
		super(string);
	}

	public ESClientConfigurationException(Throwable ex) {
		super(ex);
	}

	/**
	 * Keeps the underlying cause so the original configuration error stays visible in logs.
	 */
	public ESClientConfigurationException(String string, Throwable ex) {
		super(string, ex);
	}
}
