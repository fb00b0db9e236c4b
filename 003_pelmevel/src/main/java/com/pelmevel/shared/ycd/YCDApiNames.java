/*
 * Interface holding a single constant, the API name string getHoldTypeList.
 */
package com.pelmevel.shared.ycd;

public interface YCDApiNames {

	public static final String GET_HOLD_TYPE_LIST = "getHoldTypeList";
}
