package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations may change the details document for the pricing rule named by
 * Config KeyName.
 */
public interface YPMGetPricingRuleDetailsUE {
	/**
	 * This method is invoked by YPMGetPricingRuleDetails API which in turn is 
	 * invoked from console to fetch the details of a rule. The input document is as follows
	 * <pre>
	    <YPMInboundLoadList>
	    <YPMInboundLoad>
	        <Config KeyName="PRICE_LIST_LINE_KEY"/>
	    </YPMInboundLoad>
	    </YPMInboundLoadList>
	 * </pre>
	 * @param env The current transaction Environment
	 * @param inDoc Input document.
	 * @return A modified output document.
	 * @throws YFSUserExitException
	 */
	public Document getPricingRuleDetails(YFSEnvironment env,
			Document inDoc) throws YFSUserExitException;
}
