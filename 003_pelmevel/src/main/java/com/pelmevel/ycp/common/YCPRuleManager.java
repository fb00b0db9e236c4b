package com.pelmevel.ycp.common;

import com.pelmevel.yfs.common.YFSRuleManager;

/**
 * Manager class for all OMS business rules.
 */
public class YCPRuleManager extends YFSRuleManager {

}
