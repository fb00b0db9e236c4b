/*
 * Extends the response line detail record with only a no-argument constructor.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Response_Line_Dtl;

public class YFS_Response_Line_DtlImpl extends YFS_Response_Line_Dtl {

	public YFS_Response_Line_DtlImpl() {
	}

}
