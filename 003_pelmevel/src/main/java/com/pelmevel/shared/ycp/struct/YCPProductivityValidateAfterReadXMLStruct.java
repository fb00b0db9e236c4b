/*
 * Holds one productivity record, which is null until set. The field has package access, so code in
 * this package can reach it without the accessors.
 */
package com.pelmevel.shared.ycp.struct;

import com.pelmevel.shared.dbi.YFS_Productivity;

public class YCPProductivityValidateAfterReadXMLStruct {

	YFS_Productivity oProdcutivity;

	public YCPProductivityValidateAfterReadXMLStruct() {
	}

	public YFS_Productivity getProdcutivity() {
		return oProdcutivity;
	}

	public void setProdcutivity(YFS_Productivity prodcutivity) {
		oProdcutivity = prodcutivity;
	}

}
