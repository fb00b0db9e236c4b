package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_IBA_Sequence_HeaderBase;

/**
 * <br>
 * Table Name : YFS_IBA_SEQUENCE_HEADER
 **/
 public abstract class YFS_IBA_Sequence_Header extends YFS_IBA_Sequence_HeaderBase
{
	
} //End of YFS_IBA_Sequence_Header class
