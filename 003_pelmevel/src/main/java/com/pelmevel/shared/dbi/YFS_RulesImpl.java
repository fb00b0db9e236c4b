package com.pelmevel.shared.dbi;

/**
 * The concrete rule row that YFS_RulesBase makes: one rule value of one organization.
 */
public class YFS_RulesImpl extends YFS_Rules {
}
