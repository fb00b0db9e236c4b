package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Batch_RuleBase;

/**
 * YFS_Batch_Rule(yfs_batch_rule table) DB Class extends YFS_Batch_RuleBase
 * where base class is auto generated.
 */

 public abstract class YFS_Batch_Rule extends YFS_Batch_RuleBase
 {
 }
