/*
 * Declares an abstract subclass of YFS_Item_Instruction_CodeBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_Instruction_CodeBase;

public abstract class YFS_Item_Instruction_Code extends
		YFS_Item_Instruction_CodeBase {
}
