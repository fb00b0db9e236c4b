package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Carrier_Service_DowBase;
import com.pelmevel.shared.ysc.util.YSCEffectivePeriod;

/**
 * YFS_Carrier_Service_Dow(yfs_carrier_service_dow table) DB Class extends
 * YFS_Carrier_Service_DowBase where base class is auto generated.
 */
public abstract class YFS_Carrier_Service_Dow
    extends YFS_Carrier_Service_DowBase
    implements YSCEffectivePeriod,
    Comparable {

  /**
   * Effective period type values accepted by generateAndAppendCalendarEffectivePeriod; delivery
   * and transfer schedules are built from the same day-of-week rows.
   */
  public static final String EFFECTIVE_PERIOD_TYPE_DELIVERY = "DELIVERY";
  /**
   * Keep these strings in step with whatever values the implementing class compares against.
   */
  public static final String EFFECTIVE_PERIOD_TYPE_TRANSFER = "TRANSFER";

  /**
   * Creates an Effective Calendar for the given effective period type. This will be appended to the calendar 
   * @param effectivePeriodType The type of Effective Period
   * @param calendar to which the newly generated one has to be appended
   * @return the newly created effective period object
   */
  public abstract YFS_Calendar_Shift_Eff_Perd
      generateAndAppendCalendarEffectivePeriod(String effectivePeriodType,
      YFS_Calendar calendar);

}
