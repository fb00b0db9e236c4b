/*
 * Wraps any exception raised while building an elasticsearch search document.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.QuerierException;

public class ESQuerierException extends QuerierException {
	
	private static final long serialVersionUID = 1140582382164204132L;

	public ESQuerierException(Exception e) {
		super(e);
	}
}
