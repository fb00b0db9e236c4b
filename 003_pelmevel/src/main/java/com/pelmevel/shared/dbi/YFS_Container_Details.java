/*
 * Extends the generated container record with abstract quantity getters for serialized, tagged,
 * ship-by-date and tag-serial quantities, and service item ID lookups.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsBase;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * YFS_Container_Details(yfs_container table) 
 * DB Class extends YFS_Container_DetailsBase where base class is auto generated. 
 */

public abstract class YFS_Container_Details extends YFS_Container_DetailsBase
{
  public abstract double getSerializedQty();
  public abstract double getTaggedQty();
  public abstract double getShipByDateQty();
  public abstract double getTagSerialQty();
  public abstract String getServiceItemID();
  /**
   * This overload resolves the service item ID from a context, item key, organization code and
   * product class.
   */
  public abstract String getServiceItemID( YFSContext cxt, String itemKey, String organizationCode, String strProductClass );
	  
}
