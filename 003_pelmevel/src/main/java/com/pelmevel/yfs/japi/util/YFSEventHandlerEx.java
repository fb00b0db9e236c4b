package com.pelmevel.yfs.japi.util;

import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.Map;

/**
 * A handler of a raised event: the transaction and action that raised it, the key data, the event
 * data of the given data type, the ship node and the handler's parameters; false when the event was
 * not handled.
 */
public interface YFSEventHandlerEx {
	/**
	 * Throwing passes the failure to the raising code. Returning false only reports the event as
	 * not handled.
	 */
	public boolean handleEvent(YFSEnvironment env, String sTranID, String sActionCode, Map keyData, int iDataType,
			Object data, String sShipNode, String[] params) throws Exception;
}
