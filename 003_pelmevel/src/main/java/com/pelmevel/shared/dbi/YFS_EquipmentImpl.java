package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Equipment that YFS_EquipmentBase makes for each row.
 */
public class YFS_EquipmentImpl extends YFS_Equipment {
}
