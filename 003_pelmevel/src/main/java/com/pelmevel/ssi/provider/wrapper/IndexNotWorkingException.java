package com.pelmevel.ssi.provider.wrapper;

import com.pelmevel.ssi.provider.ClientException;

/**
 * This signals the fact that the Index Client is not working.<br>
 * Indexing will not happen until the indexes are cleaned up and the issue with the index is resolved.<br>
 */
public class IndexNotWorkingException extends ClientException {
	private static final long serialVersionUID = -4198049422880127517L;

	/**
	 * The message is the reason stored for the critical state.
	 */
	IndexNotWorkingException(String indexStatus) {
		super(indexStatus);
	}
}
