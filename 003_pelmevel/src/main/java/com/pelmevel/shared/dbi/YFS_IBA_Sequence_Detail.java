package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_IBA_Sequence_DetailBase;

/**
 * <br>
 * Table Name : YFS_IBA_SEQUENCE_DETAIL
 **/
 public abstract class YFS_IBA_Sequence_Detail extends YFS_IBA_Sequence_DetailBase
{
	
} //End of YFS_IBA_Sequence_Detail class
