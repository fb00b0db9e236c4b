package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Enterprise_Colony_MapBase;

/**
 * <br>
 * Table Name : YFS_ENTERPRISE_COLONY_MAP
 **/
 public abstract class YFS_Enterprise_Colony_Map extends YFS_Enterprise_Colony_MapBase
{
	
} //End of YFS_Enterprise_Colony_Map class
