/*
 * Adds data-security conditions to an API's input element before the API runs, depending on what
 * kind of user is calling. addFilter first decides whether filtering applies to the context at
 * all, and then adds conditions only for getReceiptList when an organization filter is required.
 * The private helpers branch on whether the user is a hub, enterprise or node user, or none of
 * these. They write Or or Intersect conditions into the same element, which is changed in place
 * and returned to the caller.
 */
package com.pelmevel.omp.api;

import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPDataFilter;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.List;

/**
 * Adds data security filters to API input before the APIs are invoked.
 */
public class OMPDataFilter
{

    private static YFCLogCategory cat =
        YFCLogCategory.instance(OMPDataFilter.class);

    /**
     * Entry point when unique filters are to be applied for a specific API.
     * Filtering is only applied when it is required for the context.
     */
    public static YFCElement addFilter(YFSContext ctx, YFCElement input, String apiName)
    {
        // Filtering is skipped unless the context requires it and either the old data-access
        // behaviour is in use or this API is overridden for data access. In every other case the
        // input comes back untouched.
        if (!YCPDataFilter.filterRequired(ctx)
            || !(YSCDataAccessPolicyUtil.getInstance(ctx).useOldDataAccessFunctionality(ctx)
            || YSCDataAccessPolicyUtil.getInstance(ctx).isApiOverridenForDataAccess(ctx)
            ))
        {
            return input;
        }	

        if (cat.isDebugEnabled())
        {
            cat.debug("Adding filter for " + apiName);
        }
        
        // For any other API name, the input is returned without any added conditions.
        if ("getReceiptList".equals(apiName) && YCPDataFilter.requiresOrganizationFilter(ctx))
        {
        	addgetReceiptListFilter(ctx, input);
        }
 
        return input;
    }

    private static void addgetReceiptListFilter(YFSContext ctx, YFCElement retVal)
    {
        // This organization code is used only by the default branch at the end.
        String sOrganization = YCPDataFilter.getFilterOrganizationCode(ctx);

        YFS_User oUser = YCPDataFilter.getUser(ctx);
    
        // Hub users return without any filter being added.
        if (oUser.isHubUser())
        {
            cat.debug("Hub user found...");
            return;
        }
        else if (oUser.isEnterpriseUser())
        {
            cat.debug("Enterprise user found...");
            
            YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);	
            // Enterprise users are limited to their own organization key through an EnterpriseCode
            // expression placed under a new Or node.
            YFCElement orNode = dataSecElm.createChild("Or");
    
            String sEnterpriseKey = oUser.getOrganization_Key();
    
            YCPDataFilter.createExpressionNode(orNode, "EnterpriseCode", sEnterpriseKey);	
        }
        else if (oUser.isNodeUser())
        {
            cat.debug("Node user found...");
            addEnterpriseFilter(ctx, retVal);
        }
        else 
        {
            cat.debug("Non hub/enterprise/node user, default filtering being applied...");
    
            // For users who are neither hub, enterprise nor node users, EnterpriseCode on the
            // Intersect child is set to the filter organization code.
            YFCElement oEle =   retVal.getChildElement("Intersect", true);
    
            oEle.setAttribute("EnterpriseCode", sOrganization);
        }
    }

    private static void addEnterpriseFilter(YFSContext ctx, YFCElement retVal)
    {
        String enterprise = retVal.getAttribute("EnterpriseCode");

        List oList = YCPDataSecurityManager.getInstance().getDataSecurityEnterprises(ctx, ctx.getUserId());

        // No filter is added when the input already names an enterprise that is in the user's
        // data-security enterprise list.
        if (!YFCCommon.isVoid(enterprise) && YCPDataFilter.exists(oList, enterprise))
        {
            cat.debug("Input has enterprise which exists in enterprise list, no additional filtering reqd...");
            return;
        }

        YFS_User oUser = YCPDataFilter.getUser(ctx);

        // A null enterprise list is accepted without filtering only for hub users.
        if ((oList == null) && oUser.isHubUser())
        {
            return;
        }

        cat.debug("Enterprise level filter being applied...");
        

        YFCElement dataSecElm = YCPDataFilter.getDataSecurityElement(retVal);	

        YFCElement orNode = dataSecElm.createChild("Or");

        // Otherwise, one EnterpriseCode condition per listed enterprise goes under a new Or node.
        YCPDataFilter.addEnterpriseElements("EnterpriseCode", orNode, oList);

        if (YFCLogUtil.isVerboseEnabled()) {
	        if (cat.isVerboseEnabled())
	            cat.verbose("getReceiptList Data Security element is " + dataSecElm.getString());
        }
    }
}
