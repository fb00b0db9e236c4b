/*
 * Abstract record mapping promotion awards to references, which extends its base class and adds no
 * members.
 */
package com.pelmevel.shared.dbi;

public abstract class YFS_Promotion_Award_Reference_Mapping extends com.pelmevel.shared.dbclasses.YFS_Promotion_Award_Reference_MappingBase
{
}
