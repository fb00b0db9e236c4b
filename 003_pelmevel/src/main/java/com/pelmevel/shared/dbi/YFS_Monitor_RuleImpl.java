package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Monitor_Rule that YFS_Monitor_RuleBase makes for each row.
 */
public class YFS_Monitor_RuleImpl extends YFS_Monitor_Rule {
}
