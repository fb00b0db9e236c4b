package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Org_Enterprise that YFS_Org_EnterpriseBase makes for each row.
 */
public class YFS_Org_EnterpriseImpl extends YFS_Org_Enterprise {
}
