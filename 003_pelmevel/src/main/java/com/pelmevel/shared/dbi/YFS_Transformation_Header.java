package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transformation_HeaderBase;

/**
 * This table holds the logical header against which the Transformation fields
 * are placed. A transformation header is a collection of similar transformation
 * fields.
 */
public abstract class YFS_Transformation_Header extends
		YFS_Transformation_HeaderBase {

}
