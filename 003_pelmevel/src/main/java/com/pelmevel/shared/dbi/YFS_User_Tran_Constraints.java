package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_User_Tran_ConstraintsBase;

/**
 * This table has the system constraints imposed on a user with respect to
 * each task type.
 */
public abstract class YFS_User_Tran_Constraints extends
		YFS_User_Tran_ConstraintsBase {

}
