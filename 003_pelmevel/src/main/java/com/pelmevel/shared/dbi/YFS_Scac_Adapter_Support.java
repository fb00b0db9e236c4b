/*
 * Abstract subtype of YFS_Scac_Adapter_SupportBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Scac_Adapter_Support extends com.pelmevel.shared.dbclasses.YFS_Scac_Adapter_SupportBase
{
}
