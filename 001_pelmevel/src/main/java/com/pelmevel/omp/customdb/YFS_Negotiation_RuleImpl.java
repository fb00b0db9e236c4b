/*
 * Uses the inherited negotiation-rule behavior unchanged and adds no members.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Negotiation_Rule;

public class YFS_Negotiation_RuleImpl extends YFS_Negotiation_Rule {

}
