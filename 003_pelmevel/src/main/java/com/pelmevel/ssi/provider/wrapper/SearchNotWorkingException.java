package com.pelmevel.ssi.provider.wrapper;

import com.pelmevel.ssi.provider.ClientException;

/**
 * This signals the fact that the SearchClient or Querier is not working.<br>
 * Searching will not happen until the indexes are cleaned up and the issue with the index is resolved.<br>
 */
public class SearchNotWorkingException extends ClientException {
	private static final long serialVersionUID = -8905464989242600619L;

	/**
	 * Carries the reason search was refused.
	 */
	SearchNotWorkingException(String message) {
		super(message);
	}
	SearchNotWorkingException(String searchStatus, Throwable cause) {
		super(searchStatus, cause);
	}
}
