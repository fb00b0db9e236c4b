package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Equipment_Detail that YFS_Equipment_DetailBase makes for each row.
 */
public class YFS_Equipment_DetailImpl extends YFS_Equipment_Detail {
}
