/*
 * Exception for a failed elasticsearch batch; its constructors pass the affected document
 * references, and optionally a message and cause, straight to BatchClientException.
 */
package com.pelmevel.ssi.provider.elasticsearch;

import com.pelmevel.ssi.provider.BatchClientException;
import com.pelmevel.ssi.provider.DocRef;

import java.util.List;

public class ESBatchIndexException extends BatchClientException {
    private static final long serialVersionUID = 4316168339821774317L;

    public ESBatchIndexException(List<DocRef> batch, String msg, Exception ex) {
        super(batch, msg, ex);
    }

    public ESBatchIndexException(List<DocRef> batch) {
        super(batch);
    }
}
