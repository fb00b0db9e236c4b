/*
 * Narrows the enterprise list of a colony filter context to enterprises in the context's colony.
 * Each enterprise's code is mapped to a colony id through ColonyConfig under "OrganizationCode"
 * and compared with the context's colonyId. The kept enterprises go into a new list, in their
 * original order, which replaces the context's list.
 */
package com.pelmevel.ysc.ep;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyConfig;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyEnterpriseFilterContext;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

public class YSCAgentColonyFilterEP implements YCPExtension 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCAgentColonyFilterEP.class);

	@SuppressWarnings("unchecked")
	@Override
	public void contribute(YFSContext ctx, String extensionPoint,
			Object objcontext) {
		ColonyEnterpriseFilterContext context = (ColonyEnterpriseFilterContext) objcontext;

		// A new list is built instead of removing from the one being iterated, with capacity for
		// the case where every enterprise is kept.
		List<YFS_Enterprise> ret = new ArrayList<YFS_Enterprise>(context.enterpriseList.size());
		
		// loop through each enterprise and make sure that it is in the same colony
		for(Object entobj: context.enterpriseList)
		{
			YFS_Enterprise oEnterprise = (YFS_Enterprise) entobj;
			
			String enterpriseColony = ColonyConfig.getInstance().getColonyIdMapping(ctx, "OrganizationCode", oEnterprise.getEnterprisecode());
		
			if(!YFCCommon.equals(context.colonyId, enterpriseColony))
			{
				// The verbose check avoids building the log string when verbose logging is off.
				if(cat.isVerboseEnabled())
					cat.verbose(	"Ignoring enterprise " + oEnterprise.getEnterprisecode() + 
									", Colony " + enterpriseColony + 
									", Expected " + context.colonyId);
				
				continue;
			}
			
			ret.add(oEnterprise);
		}
		
		// Callers see the filtered list only through this assignment back onto the shared context
		// object.
		context.enterpriseList = ret;
	}	
}
