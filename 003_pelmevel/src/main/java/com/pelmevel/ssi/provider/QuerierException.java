/*
 * Checked exception base for querier failures, always wrapping another exception.
 */
package com.pelmevel.ssi.provider;

public abstract class QuerierException extends Exception {
	private static final long serialVersionUID = -4904667848912628797L;

	public QuerierException (Exception e) {
    super(e);
  }

}
