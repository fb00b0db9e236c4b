package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transaction_Violation_ReferenceBase;

/**
 * The protected field lets subclasses keep the validation reference; it starts as null.
 */
public abstract class YFS_Transaction_Violation_Reference extends
		YFS_Transaction_Violation_ReferenceBase {

    //holds the Reference from the validation
	protected YFS_Validation_Reference 
    validationReference = null;

    /**
	 * Returns the Reference from Validation
	 */
	public abstract YFS_Validation_Reference getValidationReference();
	
	 /**
	  * Returns the Reference from the given validation.
	  * @param functionalField
	  */
	 public abstract YFS_Validation_Reference 
     getValidationReference(
	            YFS_Validation functionalField);
	
}
