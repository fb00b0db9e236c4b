package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Batch_Rule;

/**
 * A batch rule row (YFS_BATCH_RULE); all it does comes from YFS_Batch_RuleBase.
 */
public class YFS_Batch_RuleImpl extends YFS_Batch_Rule {
}
