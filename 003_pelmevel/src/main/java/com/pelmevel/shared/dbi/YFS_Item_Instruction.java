/*
 * Declares an abstract subclass of YFS_Item_InstructionBase that adds no members.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_InstructionBase;

public abstract class YFS_Item_Instruction extends YFS_Item_InstructionBase {
}
