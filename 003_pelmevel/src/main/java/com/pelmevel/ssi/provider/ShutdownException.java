/*
 * Unchecked exception with a fixed message saying the search engine client was shut down.
 */
package com.pelmevel.ssi.provider;

public class ShutdownException extends RuntimeException {
  
	private static final long serialVersionUID = 4007126513561562685L;

	public ShutdownException () {
    super("The search engine client has been shutdown");
  }

}
