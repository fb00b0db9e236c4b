package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Buyer_InstructionBase;

/**
 * YFS_Buyer_Instruction(yfs_buyer_instruction table) DB Class extends YFS_Buyer_InstructionBase
 * where base class is auto generated.
 */

public abstract class YFS_Buyer_Instruction extends YFS_Buyer_InstructionBase
{
}
