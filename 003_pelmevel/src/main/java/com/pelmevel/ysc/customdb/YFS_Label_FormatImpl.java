/*
 * Adds no behaviour of its own; every member comes from YFS_Label_Format.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Label_Format;

public class YFS_Label_FormatImpl extends YFS_Label_Format {
}
