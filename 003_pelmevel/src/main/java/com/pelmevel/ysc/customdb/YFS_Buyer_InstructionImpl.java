package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Buyer_Instruction;

/**
 * A buyer instruction row (YFS_BUYER_INSTRUCTION); all it does comes from YFS_Buyer_InstructionBase.
 */
public class YFS_Buyer_InstructionImpl extends YFS_Buyer_Instruction {
}
