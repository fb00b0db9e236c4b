/*
 * Abstract subtype of YFS_Routing_Guide_AttrBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Routing_Guide_Attr extends com.pelmevel.shared.dbclasses.YFS_Routing_Guide_AttrBase
{
}
