package com.pelmevel.ypm.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User exit hook. Implementations may change the output when a rule is loaded; the rule definition
 * comes as escaped XML in the Config XML attribute.
 */
public interface YPMLoadCustomPricingRulesUE {
	/**
	 * This method is invoked by YPMLoadCustomPricingRules API which invoked to load a pricing rule into 
	 * the system. The input document is as follows:
	 * <pre>
	 <YPMInboundLoadList>
	    <YPMInboundLoad>
	        <Config Application="PRICE_LIST" RuleName="export_sample" XML="&lt;Rule&gt;&lt;RulePrice App-name=&quot;PMR&quot; InboundStyle=&quot;SOAP&quot; OutboundStyle=&quot;SOAP&quot; RuleName=&quot;export_sample&quot;&gt; :-)&lt;/RulePrice&gt;&lt;RuleLanguage App-name=&quot;PMR&quot;&gt; JSP &lt;/RuleLanguage&gt;&lt;RuleType App-name=&quot;PMR&quot;&gt; STANDARD &lt;/RuleType&gt;&lt;RuleActionProcessing App-name=&quot;PMR&quot; Applicable=&quot;true&quot; ProcessClassName=&quot;com.pelmevel.pmr.beans.PMAction&quot;/&gt;&lt;/Rule&gt;"/>
	    </YPMInboundLoad>
	</YPMInboundLoadList>
	 * </pre>
	 * Any changes to the output xml can be made in this call.
	 * @param env The current transaction Environment
	 * @param inDoc Input document 
	 * @return A modified output document.
	 * @throws YFSUserExitException
	 */
	public Document loadCustomPricingRules(YFSEnvironment env, Document inDoc)
			throws YFSUserExitException;
}
