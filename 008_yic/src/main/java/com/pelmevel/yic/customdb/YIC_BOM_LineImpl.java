/*
 * Subclasses YIC_BOM_Line without adding or overriding any member.
 */
package com.pelmevel.yic.customdb;

import com.pelmevel.shared.dbi.YIC_BOM_Line;

public class YIC_BOM_LineImpl extends YIC_BOM_Line {
}
