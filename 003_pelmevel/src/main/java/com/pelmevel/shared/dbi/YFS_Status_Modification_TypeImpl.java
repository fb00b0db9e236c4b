package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Status_Modification_Type that YFS_Status_Modification_TypeBase makes for each row.
 */
public class YFS_Status_Modification_TypeImpl extends YFS_Status_Modification_Type {
}
