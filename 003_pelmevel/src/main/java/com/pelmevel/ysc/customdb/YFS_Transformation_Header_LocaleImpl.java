/*
 * Subclasses the transformation header locale record, adding no members or overrides.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Transformation_Header_Locale;

public class YFS_Transformation_Header_LocaleImpl extends YFS_Transformation_Header_Locale{
}
