package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Validation_ReferenceBase;

/**
 * This table is a repository of references on Greex rule for both Service or
 * Data Capture or custom definable Validations. A reference (eg. Item) is used
 * in a Greex Rule to associate another object model with the key object model
 * (eg. Order).
 */
public abstract class YFS_Validation_Reference extends
		YFS_Validation_ReferenceBase {

}
