/*
 * Abstract subtype of YFS_Service_Resource_EfficiencyBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Service_Resource_Efficiency extends com.pelmevel.shared.dbclasses.YFS_Service_Resource_EfficiencyBase
{
}
