package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations get an empty input document and may rewrite the list of
 * applicable pricing rule groups shown on the console.
 */
public interface YPMGetApplicablePricingRuleListUE {
/**
 * This method is invoked by YPMGetApplicablePricingRuleList API , which in turn is invoked from console to fetch
 * Applicable Price Rules. The input document is empty. The output document is as follows
 * <pre>
<YPMInboundLoadList>
<YPMInboundLoad>
<Config>
<AppLogic BusinessMessage="Pricing Entry(s) " BusinessMessageType="SEARCH_RESULT" Key="ITEM_PRICE_GROUP" MessageToUser="Item Price List(s)+Item Common Code(s)+Item Attribute(s)" MessageToUser1="Item Price Pricing Rule(s)" MessageToUser2="Order Price Pricing Rule(s)" MessageToUser3="Order Line Price Pricing Rule(s)" MessageToUser4="Order Discount Pricing Rule(s)" MessageToUser5="Order Line Discount Pricing Rule(s)" MessageToUser6="Item Price Type(s)" MessageToUser7="Item Attribute(s)"/>
</Config>
</YPMInboundLoad>
</YPMInboundLoadList>
 * </pre>
 * @param env The current transaction Environment
 * @param inDoc Input document 
 * @return A modified output document.
 * @throws YFSUserExitException
 */
	public Document getApplicablePricingRuleList(
			YFSEnvironment env,
			Document inDoc)
			throws YFSUserExitException;
}
