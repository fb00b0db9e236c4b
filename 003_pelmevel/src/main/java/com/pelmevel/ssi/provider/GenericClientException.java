package com.pelmevel.ssi.provider;

import com.pelmevel.ssi.utils.Utils;

// Note this is not sealed.
// If you the underlying client has a bounded list of exceptions,
// then you can extend on this.
public abstract class GenericClientException extends Exception {

  

  private static final long serialVersionUID = -6396975032132324802L;

  public GenericClientException() {
    super();
  }

  public GenericClientException(String string) {
    super(string);
  }

  public GenericClientException(String message, Throwable cause) {
    super(message, cause);
  }

  public GenericClientException(Throwable cause) {
    super(cause);
  }
  
  /**
   * Follows the cause chain to the deepest cause, which is useful when a provider wraps exceptions
   * several times.
   */
  public Throwable getInnermostCause() {
    return Utils.getInnermostCause(this);
  }

}
