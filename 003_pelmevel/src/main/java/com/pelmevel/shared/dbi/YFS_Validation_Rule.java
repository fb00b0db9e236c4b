package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Validation_RuleBase;
import com.pelmevel.shared.ycp.YFSContext;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This table is the detail table for Data Capture or custom Validations. The
 * details of the Greex Rule or Data Capture is stored in this table
 */
public abstract class YFS_Validation_Rule extends YFS_Validation_RuleBase {
  /**
   * Takes the context, so building the rule document may depend on it.
   */
  public abstract Document getGreex_Rule_Doc(YFSContext ctx);

	/**
	 * Returns the data capture node of this rule.
	 */
	public abstract Node getData_Capture(YFSContext ctx);
}
