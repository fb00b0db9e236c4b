package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbi.YFS_Item_Instruction_Code;

/**
 *
 *
 * This class is a custom implementation of the class YFS_Item_Instruction_Code
 */

public class YFS_Item_Instruction_CodeImpl extends
        YFS_Item_Instruction_Code {

}
