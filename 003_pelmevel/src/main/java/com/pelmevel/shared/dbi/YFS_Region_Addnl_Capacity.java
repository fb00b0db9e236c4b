/*
 * Abstract record for additional region capacity that extends its base class and adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Region_Addnl_Capacity extends com.pelmevel.shared.dbclasses.YFS_Region_Addnl_CapacityBase
{
}
