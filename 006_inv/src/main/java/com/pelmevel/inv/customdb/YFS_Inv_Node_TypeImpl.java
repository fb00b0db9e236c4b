package com.pelmevel.inv.customdb;

/**
 * A row of YFS_INV_NODE_TYPE.
 */
public class YFS_Inv_Node_TypeImpl extends com.pelmevel.shared.dbi.YFS_Inv_Node_Type
{
}
