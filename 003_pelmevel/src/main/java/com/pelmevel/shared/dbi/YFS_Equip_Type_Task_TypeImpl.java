package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Equip_Type_Task_Type that YFS_Equip_Type_Task_TypeBase makes for each row.
 */
public class YFS_Equip_Type_Task_TypeImpl extends YFS_Equip_Type_Task_Type {
}
