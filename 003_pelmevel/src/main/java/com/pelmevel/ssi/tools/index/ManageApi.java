/*
 * Holds a logger and a main method whose body is empty.
 */
package com.pelmevel.ssi.tools.index;

import com.pelmevel.yfc.log.YFCLogCategory;

public class ManageApi {

	private static final YFCLogCategory logger = YFCLogCategory.instance(ManageApi.class);

	public static void main(String[] args) {
	}

}
