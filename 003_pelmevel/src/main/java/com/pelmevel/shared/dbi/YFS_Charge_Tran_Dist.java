package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Charge_Tran_DistBase;

/**
 * YFS_Charge_Tran_Dist(yfs_charge_tran_dist table) 
 * DB Class extends YFS_Charge_Tran_DistBase where base class is auto generated. 
 */

public abstract class YFS_Charge_Tran_Dist extends YFS_Charge_Tran_DistBase
{  
}
