package com.pelmevel.ycp.japi.ue;

import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.yfs.japi.YFSUserExitException;

import org.w3c.dom.Document;

/**
 * User Exit to perform customizations before YCPTask gets cancelled
 * <br/>
 * Use this user exit in order to perform any customizations before a YCPTask gets cancelled .
 * <br/>
 * 
 */
public interface YCPBeforeCancelTaskUE {
	
	/**<pre>
	 * InputXML is:
		
		This is the input XML document passed as input to cancelTask YCP API
		
		&lt;Task Action="CANCEL" TaskNo="26"&gt;
		  &lt;AllocationRuleResult AllocationRuleID="Auto-Assign" InventoryCustodianType="01"/&gt;
		  &lt;MORuleResult DestinationNode="" DestinationOrganizationCode="" TransferPriority=""/&gt;
		  &lt;SchedulingRuleResult ScheduledStartTime="" ScheduledStartDate="" SchedulingRuleID=""/&gt;
		&lt;/Task&gt;

	</pre>*/
	/**
	 * Implementation of beforeCancelTask method
	 *
	 *
	 * @param env 
	 * @param inputXML 
	 * @throws com.pelmevel.yfs.japi.YFSUserExitException
	 *
	 */

	/**<pre>
	 * OutputXML is:

		Return any document. This document is currently thrown away
	 * @throws YFSUserExitException

	</pre>*/

	public Document beforeCancelTask(YFSEnvironment env, Document inputXML) throws YFSUserExitException;
}
