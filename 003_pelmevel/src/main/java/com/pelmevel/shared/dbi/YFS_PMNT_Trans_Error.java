package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_PMNT_Trans_ErrorBase;

/**
 * Manages YFS_PMNT_TRANS_ERROR items.
 */
public abstract class YFS_PMNT_Trans_Error extends
		YFS_PMNT_Trans_ErrorBase {

}
