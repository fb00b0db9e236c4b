/*
 * Abstract subclass of YFS_Work_Order_ActivityBase that declares modification type bookkeeping,
 * status, an allow value and VAS station getters and setters, leaving all bodies to a subclass.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.Collection;
import java.util.Set;

public abstract class YFS_Work_Order_Activity
    extends
      com.pelmevel.shared.dbclasses.YFS_Work_Order_ActivityBase
{

  /**
   * Returns a raw Collection, so callers must cast its elements themselves.
   */
  public abstract Collection getModifiableAttrSet();

  public abstract Set getModTypeSet();

  public abstract void setModTypeSet(Set modTypeSet);

  public abstract void addModType(String domainModificationType);

  public abstract String getStatus();

  public abstract String getAllowValue();

  public abstract void setAllowValue(String allowValue);

  public abstract String getVASStationId();

  public abstract String getVASStationType();

  public abstract void setVASStationId(String VASStationId);

  public abstract void setVASStationType(String VASStationId);

  public abstract void setVASStationAttributes(YFCElement stationAttrsEle);
}
