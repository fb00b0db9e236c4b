package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Carrier_Service_OverrideBase;

/**
 * YFS_Carrier_Service_Override(yfs_carrier_service_override table) 
 * DB Class extends YFS_Carrier_Service_OverrideBase where base class is auto generated. 
 */

public abstract class YFS_Carrier_Service_Override extends YFS_Carrier_Service_OverrideBase
{
   
  /**
   * Can this override be applied based on the effective period type. We would
   * have missed an override if the field value has not been set in comparison
   * to override to be applied.
   * 
   * @param type - the effective period type
   * @return true if the override can be applied for the type
   */
  public abstract boolean canPerformEffectivePeriodType (String type);
	
}
