/*
 * Abstract subtype of YFS_Service_ActivityBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Service_Activity extends com.pelmevel.shared.dbclasses.YFS_Service_ActivityBase
{
}
