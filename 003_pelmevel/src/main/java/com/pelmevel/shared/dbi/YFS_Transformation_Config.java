package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transformation_ConfigBase;

/**
 * This holds the information with respect to the configuration of each header
 * in a Transformation.
 */
public abstract class YFS_Transformation_Config extends
		YFS_Transformation_ConfigBase {

}
