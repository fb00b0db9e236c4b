package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Carrier_Adapter_ImplBase;

/**
 * YFS_Carrier_Adapter_Impl(yfs_carrier_adapter_impl table) 
 * DB Class extends YFS_Carrier_Adapter_ImplBase where base class is auto generated. 
 */

public abstract class YFS_Carrier_Adapter_Impl extends YFS_Carrier_Adapter_ImplBase
{
}
