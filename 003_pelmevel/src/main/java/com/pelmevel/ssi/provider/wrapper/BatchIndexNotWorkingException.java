package com.pelmevel.ssi.provider.wrapper;

import com.pelmevel.ssi.provider.BatchClientException;
import com.pelmevel.ssi.provider.DocRef;

import java.util.List;

/**
 * This signals the fact that the BatchClient is not working.<br>
 * Indexing will not happen until the indexes are cleaned up and the issue with the index is resolved.<br>
 * The batch documents can be fetched via the getBatch method.
 * @see #getBatch()
 */
public class BatchIndexNotWorkingException extends BatchClientException {

	private static final long serialVersionUID = 3822054083818842009L;

	/**
	 * The batch already pulled from the client is kept so the caller can still reach those
	 * documents.
	 */
	public BatchIndexNotWorkingException(List<DocRef> alreadyFetchedBatch, String indexStatus) {
		super(alreadyFetchedBatch, indexStatus);
	}
}
