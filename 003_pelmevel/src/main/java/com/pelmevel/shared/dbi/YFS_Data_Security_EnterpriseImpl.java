package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Data_Security_Enterprise that YFS_Data_Security_EnterpriseBase makes for each row.
 */
public class YFS_Data_Security_EnterpriseImpl extends YFS_Data_Security_Enterprise {
}
