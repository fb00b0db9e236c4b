/*
 * Subclasses the transformation header record without adding or overriding any behavior.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Transformation_Header;

public class YFS_Transformation_HeaderImpl extends YFS_Transformation_Header
{
}
