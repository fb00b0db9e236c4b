/*
 * Rejects a ship node write when the node is outside the current user's accessible nodes, unless
 * data access policy processing is ignored for this context. The accessible list is derived from
 * the node access mode in the policy rules, and a miss throws YCP0433 carrying the ShipNode value.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Rules;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.common.YCPUserAccesibleShipNodesFilter;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.List;

public class YSCAfterInsertCanShipNodeBeUpdatedEP implements YCPExtension
{
	public void contribute(YFSContext env,String extensionPoint, Object context)		
	{
		//Check if we should ignore data access policy processing for this context
		if(YSCDataAccessPolicyUtil.getInstance(env).ignoreDataAccessProcessing(env))
			return;
		YFS_Ship_Node oShipNode = (YFS_Ship_Node) context;
		YFS_Data_Access_Policy_Rules oAccessPolicy = YSCDataAccessPolicyUtil.getInstance(env).getDataAccessPolicyRules(env);
		// Without a user id, the node check is skipped.
		if(!YFCObject.isVoid(env.getUserId()))
		{
			List lstAccessibleNodes = YCPUserAccesibleShipNodesFilter.getDataSecurityNodeList(env,oAccessPolicy.getNode_Access_Mode());
			String sNode = (String) oShipNode.getAttrForXMLName("ShipNode");
			// A null list applies no restriction.
			if(lstAccessibleNodes != null && !lstAccessibleNodes.contains(sNode))
			{
				YFCException ex = new YFCException("YCP0433");
				ex.setAttribute("ShipNode",sNode);
				throw  ex;
			}	
		}
	}	

}
