package com.pelmevel.yfc.util;

/**
 * Marks an object identified by a key of its own.
 */
public interface YFCKeyedObject {

	/**
	 * The key that identifies this object; each implementation decides what it is.
	 */
	public Object getKey();
}
