package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Carrier_ServiceBase;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

/**
 * YFS_Carrier_Service(yfs_carrier_service table) 
 * DB Class extends YFS_Carrier_ServiceBase where base class is auto generated. 
 */

public abstract class YFS_Carrier_Service extends YFS_Carrier_ServiceBase
{
	
  /**
   * Get next available timestamp for the given uom value
   * @param cxt
   * @param addressData
   * @param now
   * @param uomValue
   */
  public abstract YTimestamp getNextAvailableTSFromCarrierService(YFSContext cxt, YCPAddressData addressData, 
		  																					YTimestamp now, double uomValue);
  
  /**
   * Get previous available timestamp for the given uom value
   * @param cxt
   * @param addressData
   * @param now
   * @param uomValue
   */
  
  public abstract YTimestamp getPrevAvailableTSFromCarrierService(YFSContext cxt, YCPAddressData addressData, 
		  																					YTimestamp now, double uomValue);
  
  /**
   * Get the calendar that need to be used for finding delivery slots using YAN 
   * @return YFS_Calendar to be used
   */
  public abstract YFS_Calendar getDynamicDeliveryCalendar();
  
  /**
   * Get the calendar that need to be used for finding transit times using YAN 
   * @return YFS_Calendar to be used
   */
  public abstract YFS_Calendar getDynamicTransitCalendar();
  
  /**
   * Find the schedule for the given date from Day Of week defintions
   * @param day
   * @return the schedule for the given day
   */
  public abstract YFS_Carrier_Service_Dow getCarrierServiceScheduleForDate (YDate day);
      
    
}
