/*
 * Abstract subtype of YFS_Service_TypeBase that adds no members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Service_Type extends com.pelmevel.shared.dbclasses.YFS_Service_TypeBase
{
}
