/*
 * Resolves which organization a context acts for and checks codes against it: the calling
 * organization comes first, then the organization key of the context user from the user cache,
 * then the literal DEFAULT. validCPOrg accepts a code that matches either of the first two sources
 * or is DEFAULT, and isOrganizationBuyer looks the code up in customer records.
 */
package com.pelmevel.shared.ysc.changedata;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBCacheHome;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

public class YSCDataSyncUtil {
	
    private static YFCLogCategory cat = YFCLogCategory.instance(YSCDataSyncUtil.class.getName());
    /**
     * Returns the calling organization code, else the organization of the context user, else DEFAULT.
     */
    public static String getOrganizationCodeFromContext(YFSContext ctx) {
        String sCallingOrgCode = ctx.getCallingOrganizationCode();

        if (!YFCObject.isVoid(sCallingOrgCode)) {
            cat.debug("YSCDataSyncManager.getOrganizationCodeFromContext (callingOrg): " + sCallingOrgCode);
            return sCallingOrgCode;
        }

        String sUserOrg = getUsersOrganizationFromUserID(ctx, ctx.getUserID());
        if (!YFCObject.isVoid(sUserOrg)) {
            cat.debug("YSCDataSyncManager.getOrganizationCodeFromContext (userOrg): " + sUserOrg);
            return sUserOrg;
        }
        cat.debug("YSCDataSyncManager.getOrganizationCodeFromContext:: DEFAULT");
        // return default
        return "DEFAULT";
    }



    /**
     * Returns the organization key of the passed in user.
     */
    public static String getUsersOrganizationFromUserID(YFSContext ctx, String sLoginid) {
        // get organization associated with a user
    	YFS_User oUser=YSCFactory.getCache(ctx).getUser(ctx, sLoginid, false);
     	// Null when the cache returns no user for the login ID, which
     	// getOrganizationCodeFromContext turns into the DEFAULT fallback.
     	return null == oUser ? null :  oUser.getOrganization_Key();

    }

    public static boolean validCPOrg(YFSContext ctx, String orgCode) {
        // Example: with calling organization A and user organization B, codes A, B and DEFAULT
        // return true and any other code returns false.
        if (!YFCCommon.equals(ctx.getCallingOrganizationCode(), orgCode) &&
        	!YFCCommon.equals(getUsersOrganizationFromUserID(ctx, ctx.getUserID()), orgCode) &&
        	!"DEFAULT".equals(orgCode)) {
		    return false;
		}
        return true;
    }
    
    public static boolean isOrganizationBuyer(YFSContext ctx , String OrganizationCode)
    {
    	PLTQueryBuilder oPLT = new PLTQueryBuilder();
        oPLT.appendString("BUYER_ORGANIZATION_CODE", "=", OrganizationCode);
        
        // True when at least one customer row has this buyer organization code.
        int count =  YFS_CustomerDBCacheHome.getInstance().countWithWhere(ctx, oPLT);
        return count>0;
    }

}
