/*
 * Answers role questions about a user: the supervisor flag, whether the user's organization is a
 * buyer or a seller, the full tree of users below them, whether they count as a consumer or an
 * anonymous user, and whether they hold one fixed override permission. The consumer and anonymous
 * checks share a pattern: each keeps a map from a "loginid::orgcode" key to "Y" or "N" in the data
 * access policy cache container for the context. Later calls with the same context read the map
 * instead of repeating the customer or policy lookup.
 */
package com.pelmevel.ysc.customutil;

import com.pelmevel.shared.dbclasses.YFS_ResourceDBHome;
import com.pelmevel.shared.dbext.YSCUserCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Customer_Contact;
import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Override;
import com.pelmevel.shared.dbi.YFS_Data_Access_Policy_Rules;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Resource;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyCacheContainer;
import com.pelmevel.ysc.core.accesspolicy.YSCDataAccessPolicyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YSCUserCustomDBUtilImpl implements YSCUserCustomDBUtil, YFSAPILiterals, YFSErrors, YFSConsts {

	public boolean isSupervisor(YFS_User oUser) 
	{
		String sIsSupervisor = oUser.getIs_Supervisor();

		if(sIsSupervisor.equalsIgnoreCase("Y")) 
		{
			return true;
		}

		return false;
	}

	/**
	 * The buyer and seller checks read flags on the user's organization, not on the user, so all
	 * users of one organization get the same answer.
	 */
	public boolean isBuyerUser(YFS_User oUser) 
	{
		String sIsBuyerOrg = oUser.getOrganization().getIs_Buyer();

		if(sIsBuyerOrg.equalsIgnoreCase("Y")) 
		{
			return true;
		}

		return false;
	}

	public boolean isSellerUser(YFS_User oUser) 
	{
		String sIsSellerOrg = oUser.getOrganization().getIs_Seller();

		if(sIsSellerOrg.equalsIgnoreCase("Y")) 
		{
			return true;
		}

		return false;
	}
	
	/**
	 * The result holds descendants only, not the user passed in, in depth-first order, with each
	 * child added before its own children. For example, if A has children B and C and B has child
	 * D, the list is [B, D, C].
	 */
	public List getSubUserList(YFS_User oUser)
	{
		List colSubUsers = new ArrayList();
		appendSubUsers(oUser,colSubUsers);
		
		return colSubUsers;
	}

	
	private void appendSubUsers(YFS_User oUser,List colSubUsers)
	{		
		List childrenList = oUser.getChildren();
		Iterator iter = childrenList.iterator();
		
		while(iter.hasNext())
		{
			YFS_User oSubUser = (YFS_User)iter.next();
			colSubUsers.add(oSubUser);
			appendSubUsers(oSubUser,colSubUsers);
		}
	}
	
	/**
	 * The cache key joins login id and organization code, for example "jdoe::ACME", so the same
	 * login in two organizations is cached separately.
	 */
	public boolean isConsumer(YFS_User oUser, YFSContext oEnv) {
		
			boolean isConsumer = false;
			
			// Starts from an empty map when the container holds nothing under "IS_CONSUMER"; that
			// map is stored back further down, so the next call finds it.
			Map<String,String> dsgConsumerMap = new HashMap<String,String>();
			YFS_Organization oUserOrg = oUser.getOrganization();
			String sKey = oUser.getLoginid() + "::" +  oUserOrg.getOrganization_Code();						
			
			YSCDataAccessPolicyCacheContainer dsContainer = YSCDataAccessPolicyCacheContainer
			.getInstance(oEnv);
			Object obj = dsContainer.get("IS_CONSUMER");
			
			if(!YFCCommon.isVoid(obj))
				dsgConsumerMap = (Map<String,String>)obj;
			
			// On a cache hit no lookup is made; only a stored "Y" gives true and a stored "N"
			// gives false.
			if(!YFCCommon.isVoid(dsgConsumerMap.get(sKey)))
			{
				String sIsConsumer = dsgConsumerMap.get(sKey);
				if(YFCCommon.equals(sIsConsumer, "Y"))
				{
					isConsumer = true;
				}
			}
			else
			{
				// On a miss, the customer contact is found by the user's organization code and
				// login id.
				YFS_Customer_Contact oContact = YSCFactory.getInstance().getCustomerContact(
						oEnv, oUserOrg.getOrganization_Code(), oUser.getLoginid());
				if(!YFCCommon.isVoid(oContact))
				{				
					YFS_Customer oCustomer = oContact.getCustomer();					
					YFS_Organization oCustBuyerOrg = oCustomer.getBuyerOrganization();
					// A contact counts as a consumer when its customer has no buyer organization
					// or that organization is not an enterprise.
					if(YFCCommon.isVoid(oCustBuyerOrg) || !oCustBuyerOrg.isEnterprise()) {
						isConsumer = true;
						dsgConsumerMap.put(sKey,"Y");
					}
					else {
						dsgConsumerMap.put(sKey,"N");
					}
				}
				else {
					// A user with no contact is cached as "N", so the lookup is not repeated for
					// that key.
					dsgConsumerMap.put(sKey,"N");
				}
				
				// Puts the whole map back under the same name, which registers it on first use.
				dsContainer.put("IS_CONSUMER", dsgConsumerMap);
			}
			
			return isConsumer;		
	}
	
	public boolean isAnonymousUser(YFS_User oUser, YFSContext oEnv) 
	{
			boolean isAnonymous = false;
			
			Map<String,String> dsgAnonymousUserMap = new HashMap<String,String>();
			YFS_Organization oUserOrg = oUser.getOrganization();
			String sKey = oUser.getLoginid() + "::" +  oUserOrg.getOrganization_Code();						
			
			YSCDataAccessPolicyCacheContainer dsContainer = YSCDataAccessPolicyCacheContainer
			.getInstance(oEnv);
			Object obj = dsContainer.get("IS_ANONYMOUS");
			
			if(!YFCCommon.isVoid(obj))
				dsgAnonymousUserMap = (Map<String,String>)obj;
			
			if(!YFCCommon.isVoid(dsgAnonymousUserMap.get(sKey)))
			{
				String sIsAnonymous = dsgAnonymousUserMap.get(sKey);
				if(YFCCommon.equals(sIsAnonymous, "Y"))
				{
					isAnonymous = true;
				}
			}
			else
			{						
				YFS_Data_Access_Policy_Rules oDataAccess = YSCDataAccessPolicyUtil.getInstance(oEnv).getDataAccessPolicyRules(oEnv);
				
				List UserGroupListList = oUser.getUser_Group_ListList();
				
				// The outer loop runs over every override rule and the inner loop over the user's
				// groups. The break leaves only the inner loop, so a match against any rule's
				// anonymous group key sets the result to true, and later rules cannot reset it.
				Iterator<YFS_Data_Access_Policy_Override> iter = oDataAccess.getDataAccessPolicyOverrideList().iterator();
				while(iter.hasNext())
				{
					YFS_Data_Access_Policy_Override oDataAccessOverrd = iter.next();
					Iterator i = UserGroupListList.iterator();
					while(i.hasNext())
					{
						YFS_User_Group_List oUserGroup = (YFS_User_Group_List)i.next();
						if(YFCCommon.equals(oUserGroup.getUsergroup_Key(), oDataAccessOverrd.getAnonymous_Group_Key()))
						{
							isAnonymous = true;
							break;
						}
					}
				}
				// The computed answer is cached as "Y" or "N" under the same key format used by
				// the consumer check.
				if(isAnonymous)				
					dsgAnonymousUserMap.put(sKey,"Y");
				else
					dsgAnonymousUserMap.put(sKey,"N");
				
				dsContainer.put("IS_ANONYMOUS", dsgAnonymousUserMap);
			}
			return isAnonymous;
	}

	public boolean hasOverridePermissions(YFS_User oUser, YFSContext oEnv) {		
		
		// The permission check uses one resource row, read by a fixed primary key on each call;
		// the answer is whatever the user's hasPermission returns for it.
		YFS_Resource r = YFS_ResourceDBHome.getInstance().selectWithPK(oEnv, "YFSSYS00004O09");
		
		return oUser.hasPermission(r);
	}
}
