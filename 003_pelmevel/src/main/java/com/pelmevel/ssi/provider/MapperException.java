/*
 * Checked exception base for mapper failures, always wrapping another exception.
 */
package com.pelmevel.ssi.provider;

public abstract class MapperException extends Exception {
  
	private static final long serialVersionUID = 6700838964241076318L;

	public MapperException (Exception e) {
    super(e);
  }

}
