/*
 * Extends YFS_Allocation_Rule with an empty body, so every behaviour comes unchanged from the
 * parent class.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Allocation_Rule;

public class YFS_Allocation_RuleImpl extends YFS_Allocation_Rule
{


}
