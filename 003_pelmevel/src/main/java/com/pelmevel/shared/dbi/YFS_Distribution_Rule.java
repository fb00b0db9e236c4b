package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleBase;

/**
 * <br>
 * Table Name : YFS_DISTRIBUTION_RULE
 **/
 public abstract class YFS_Distribution_Rule extends YFS_Distribution_RuleBase
{
	/**
	 * Declared abstract here, so each subclass must supply its own delete.
	 */
	public abstract void delete();
	
} //End of YFS_Distribution_Rule class
