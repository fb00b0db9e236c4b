/*
 * Checked client exception carrying the document references of the batch that failed.
 */
package com.pelmevel.ssi.provider;

import java.util.List;

public abstract class BatchClientException extends GenericClientException {

  private static final long serialVersionUID = -7469443785286496399L;
  final List<DocRef> batch;
  
  public List<DocRef> getBatch() {
    return batch;
  }

  protected BatchClientException(List<DocRef> batch) {
    this(batch, null, null);
  }
  
  /**
   * indexStatus is passed on as the exception message, with no cause.
   */
  public BatchClientException(List<DocRef> batch, String indexStatus) {
    this(batch, indexStatus, null);
  }
  
  protected BatchClientException(List<DocRef> batch, String msg, Exception e) {
    super(msg, e);
    this.batch = batch;
  }
}
