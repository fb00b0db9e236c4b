/*
 * Checks users on save and decides whether a login is allowed. On BEFORE_INSERT or BEFORE_UPDATE,
 * contribute passes the user's delegate list to YCPUserUtils: first for the circular dependency
 * check, then for primary delegate assignment. Any other extension point is handled as a login
 * check with an AllowLoginContext. A customer user whose contact, looked up by primary enterprise
 * key and login id, has AggStatus 30 gets allowLogin set to false.
 */
package com.pelmevel.ysc.ep;

import com.ibm.sterling.Utils;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Delegate;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.customdb.YFS_UserImpl;
import com.pelmevel.ycp.em.server.YCPUserUtils;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.List;

public class YSCUserEPImpl implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCUserEPImpl.class);

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		try {
			cat.beginTimer("YSCUserEPImpl.contribute");
			cat.verbose("BEGIN YSCUserEPImpl.contribute");
			if(YFCCommon.equals("dbclasses.YFS_User.BEFORE_INSERT", extensionPoint) 
					|| YFCCommon.equals("dbclasses.YFS_User.BEFORE_UPDATE", extensionPoint)){
				// Whenever user is being created or modified, check for circular dependency
				// and assign primary delegation to delegate if validations are passed.
				YFS_User oUser = (YFS_User)context;
				List<YFS_User_Delegate> userDelegateList = oUser.getUserDelegateList();
				YCPUserUtils.validateUserDelegateHierarchyCircularDependency(userDelegateList);
				// This runs after the circular check, so a primary delegate is only assigned on a
				// list that passed it.
				YCPUserUtils.validateAndAssignUniquePrimaryDelegate(userDelegateList);
			} else {
				//check for customer contact disabled cases.
				YFS_UserImpl.AllowLoginContext loginContext = (YFS_UserImpl.AllowLoginContext)context;
				
				if (Utils.isTrue(loginContext.user.getIs_Customer())) {
					String sUser = loginContext.user.getLoginid();
					String sEnterpriseCode = loginContext.user.getOrganization().getPrimary_Enterprise_Key();
					
					// A missing contact, or any AggStatus other than 30, leaves allowLogin as it
					// was.
					YFS_Customer_Contact oContact = YSCFactory.getInstance().getCustomerContact(oEnv, sEnterpriseCode, sUser);
					
					if ((null != oContact) && YFCCommon.equals(oContact.getAggStatus(),
							"30")) {
						loginContext.allowLogin = false;
					}
				}			
			}
		} finally {
			cat.endTimer("YSCUserEPImpl.contribute");
		}

	}
}
