package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Cntr_Buyer_AssocBase;

/**
 * YFS_Cntr_Buyer_Assoc(yfs_cntr_buyer_assoc table) 
 * DB Class extends YFS_Cntr_Buyer_AssocBase where base class is auto generated. 
 */

public abstract class YFS_Cntr_Buyer_Assoc extends YFS_Cntr_Buyer_AssocBase
{  
}
