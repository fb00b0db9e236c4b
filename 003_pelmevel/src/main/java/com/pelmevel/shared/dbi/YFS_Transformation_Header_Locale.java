package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Transformation_Header_LocaleBase;

/**
 * This holds the locale specific information of the header used for the
 * Transformation.
 */
public abstract class YFS_Transformation_Header_Locale extends
		YFS_Transformation_Header_LocaleBase {

}
