/*
 * Wraps a YSCViolationStruct by passing its validation, its transaction and delete violations, and
 * its evaluated-record count to the parent constructor.
 */
package com.pelmevel.shared.ypm.pricing;

import com.pelmevel.shared.ysc.struct.YSCViolationStruct;

public class YPMViolationStruct extends YSCViolationStruct
{
	/**
	 * A null argument throws NullPointerException while the super arguments are evaluated.
	 */
	public YPMViolationStruct(YSCViolationStruct oViolationStruct) {
		super(oViolationStruct.getValidation(),
				oViolationStruct.getTransactionViolations(),
				oViolationStruct.getDeleteViolations(),
				oViolationStruct.getRecordsEvaluated());
	}
}
