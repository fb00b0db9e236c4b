package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cntr_Ret_TrackBase;

/**
 * YFS_Cntr_Ret_Track(yfs_cntr_ret_track table) 
 * DB Class extends YFS_Cntr_Ret_TrackBase where base class is auto generated. 
 */

public abstract class YFS_Cntr_Ret_Track extends YFS_Cntr_Ret_TrackBase
{
}
