package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations get the Rules list and return a replacement list of applicable
 * pricing rules.
 */
public interface YPMOverrideGetApplicablePricingRuleListUE {
/**
 * This method is invoked by YPMOverrideGetApplicablePricingPriceRuleList , which in turn is invoked from console 
 * to fetch Applicable Price Rules. The input document is as follows
 * <pre>
 * <Rules>
 	<Rule> 
 		... RuleDef ...
 	</Rule> 
 	<Rule> 
 		... RuleDef ...
 	</Rule> 
	</Rules>
 * </pre>
 * @param env The current transaction Environment
 * @param inDoc Input document 
 * @return A modified output document.
 * @throws YFSUserExitException
 */
	public Document overrideGetApplicablePricingRuleList(
			YFSEnvironment env,
			Document inDoc)
			throws YFSUserExitException;
}
