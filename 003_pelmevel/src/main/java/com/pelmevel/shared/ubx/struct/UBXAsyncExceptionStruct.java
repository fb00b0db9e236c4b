package com.pelmevel.shared.ubx.struct;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;

/**
 * A failure of asynchronous processing as the UBX exception publish extension point is handed
 * it: who ran which transaction, the error, and the key of the record that failed.
 */
public class UBXAsyncExceptionStruct {

	protected String userId;
	protected String transactionId;
	protected YFCException exception;
	protected Map<String, String> passthroughParams;
	/** The event published; the error code of the exception unless a subclass sets another. */
	protected String ubxEventCode;
	/**
	 * Not set by this constructor, so they stay null unless a subclass sets them.
	 */
	protected String keyAttributeName;
	protected String keyAttributeValue;

	public UBXAsyncExceptionStruct(final YFSContext ctx, final String userId, String transactionId, final YFCException ex,
			final Map<String, String> passthroughParams) {
		this.userId = userId;
		this.transactionId = transactionId;
		this.exception = ex;
		this.passthroughParams = passthroughParams;
		// Guarded so a null exception can be passed in; then the event code stays null until a
		// subclass sets one.
		this.ubxEventCode = ex == null ? null : ex.getLastErrorCode();
	}
}
