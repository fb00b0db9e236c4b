/*
 * Abstract entity type that adds no members to YFS_Negotiation_RuleBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Negotiation_RuleBase;

public abstract class YFS_Negotiation_Rule extends YFS_Negotiation_RuleBase {

}
