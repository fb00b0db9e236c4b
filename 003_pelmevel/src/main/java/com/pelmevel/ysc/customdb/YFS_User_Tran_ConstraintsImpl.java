package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_User_Tran_Constraints;

/**
 * Adds nothing to the generated constraints class and keeps its default behavior.
 */
public class YFS_User_Tran_ConstraintsImpl extends YFS_User_Tran_Constraints{
}
