/*
 * Abstract subtype of YFS_Response_HdrBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Response_Hdr extends com.pelmevel.shared.dbclasses.YFS_Response_HdrBase
{
}
