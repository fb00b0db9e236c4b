package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_CarrierBase;

/**
 * YFS_Carrier(yfs_carrier table) 
 * DB Class extends YFS_CarrierBase where base class is auto generated. 
 */

public abstract class YFS_Carrier extends YFS_CarrierBase
{
}
