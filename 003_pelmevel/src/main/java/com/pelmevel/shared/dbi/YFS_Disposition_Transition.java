package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Disposition_TransitionBase;

/**
 * <br>
 * Table Name : YFS_DISPOSITION_TRANSITION
 **/
 public abstract class YFS_Disposition_Transition extends YFS_Disposition_TransitionBase
{
	
} //End of YFS_Disposition_Transition class
