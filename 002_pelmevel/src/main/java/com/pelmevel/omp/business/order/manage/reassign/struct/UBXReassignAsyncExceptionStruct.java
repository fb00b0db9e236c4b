package com.pelmevel.omp.business.order.manage.reassign.struct;

import com.pelmevel.shared.ubx.struct.UBXAsyncExceptionStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

import java.util.Map;

/**
 * UBXReassignAsyncExceptionStruct.
 */
public class UBXReassignAsyncExceptionStruct extends UBXAsyncExceptionStruct {

	/**
	 * Constructor.
	 * 
	 * @param ctx
	 *            context
	 * @param userId
	 *            user id
	 * @param transactionId
	 *            transaction id
	 * @param ex
	 *            YFCException
	 * @param passthroughParams
	 *            pass through parameters.
	 */
	public UBXReassignAsyncExceptionStruct(final YFSContext ctx, final String userId,
			String transactionId, final YFCException ex, final Map<String, String> passthroughParams) {
		// The parent builds the exception record; the setters below can then override the event
		// code and key attribute taken from it.
		super(ctx, userId, transactionId, ex, passthroughParams);
	}

	/**
	 * Sets ubxEventCode.
	 * 
	 * @param ubxEventCode
	 *            ubxEventCode to set
	 */
	public void setUbxEventCode(final String ubxEventCode) {
		// Writes the inherited field directly, replacing whatever value the parent constructor
		// stored.
		this.ubxEventCode = ubxEventCode;
	}

	/**
	 * Sets keyAttributeName.
	 * 
	 * @param keyAttributeName
	 *            keyAttributeName to set
	 */
	public void setKeyAttributeName(final String keyAttributeName) {
		// Set together with setKeyAttributeValue so the name and value describe the same key.
		this.keyAttributeName = keyAttributeName;
	}

	/**
	 * Sets keyAttributeValue.
	 * 
	 * @param keyAttributeValue
	 *            keyAttributeValue to set
	 */
	public void setKeyAttributeValue(final String keyAttributeValue) {
		this.keyAttributeValue = keyAttributeValue;
	}
}
