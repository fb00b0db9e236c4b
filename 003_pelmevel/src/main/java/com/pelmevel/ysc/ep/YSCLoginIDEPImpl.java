/*
 * Fills in and validates a user's login identifiers before the user is saved. The enterprise code
 * is defaulted first, and the display user ID and login ID are each copied from the other when one
 * is missing. A generated login ID depends on the GLOBAL_USER rule: when the rule is N, the
 * enterprise's org suffix is appended, and an over-long result is replaced by a database sequence
 * number. On the insert extension point the display user ID must be unique, and a blank user name
 * is finally built from the contact person's names.
 */
package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class YSCLoginIDEPImpl implements YCPExtension 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCLoginIDEPImpl.class);
	/**
	 * Limit used for generated login IDs, and for display user IDs that are taken directly as
	 * login IDs when the GLOBAL_USER rule is not N.
	 */
	private static final int MaxLoginIDSize = 40;
	
	public YSCLoginIDEPImpl() {
	}

	/** 
	*
	* generate Login ID from Display User ID if not provided.
	*/
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// The timer is closed in the finally block so it ends even when a validation exception is
		// thrown.
		cat.beginTimer("YSCLoginIDEPImpl.contribute");
		try 
		{
			YFS_User oUser = (YFS_User)context;
			YFCDataBuf buff = new YFCDataBuf();
			String isGlobalUser = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, buff, "GLOBAL_USER", "IS_GLOBAL_USER" );
			// Called before any validation because it writes the defaulted enterprise code back
			// onto the user, and validateLoginID later queries on that code.
			String enterpriseCode = getEnterpriseCode(oUser);
			String loginID = oUser.getLoginid();
			
			if ( YFCCommon.isVoid( oUser.getDisplay_User_ID() )
				 && !YFCCommon.isVoid(loginID)) 
			{
				oUser.setDisplay_User_ID(loginID);
			}
		
			// if loginID is not provided then generate from displayUserID
			String displayUserID = oUser.getDisplay_User_ID();
			if ( YFCCommon.isVoid(loginID)
				&& !YFCCommon.isVoid(displayUserID) ) 
			{
				String sLoginId = displayUserID;
				// The comparison is against N exactly. Any other rule value, including a blank
				// one, takes the else branch and keeps the display user ID unchanged.
				if (YFCCommon.equals("N", isGlobalUser)) {
					String enterpriseSuffix = YCPFactory.getInstance().getOrganization(oEnv, enterpriseCode).getOrg_Suffix();
					if (YFCCommon.isVoid(enterpriseSuffix)) {
						YFCException ex = new YFCException("YFS10364");
						ex.setAttribute("UserKey", oUser.getUser_Key());
						ex.setAttribute("OrganizationSuffix", enterpriseSuffix);
						ex.setAttribute("DisplayUserID", displayUserID);
						ex.setAttribute("EnterpriseCode", enterpriseCode);
						ex.setAttribute("IS_GLOBAL_USER", isGlobalUser);
						throw ex;
					}
				
					// For example, display ID jsmith with suffix EU gives jsmith_EU, which is nine
					// characters and kept as is; a 45-character result would be swapped for the
					// next sequence number.
					sLoginId = generateLoginID(oEnv, sLoginId+"_"+enterpriseSuffix);
				}
				else
				{
					if (displayUserID.length() > MaxLoginIDSize ) {
						// throw exception if displayUserID exceeds MaxLoginIDSize characters
						YFCException ex = new YFCException("YFS91_0001");
						ex.setAttribute("DisplayUserID", displayUserID);
						ex.setAttribute("MaxAllowedSize", "" + MaxLoginIDSize);
						throw ex;
					}
				}
				
				oUser.setLoginid(sLoginId);
				
			}
			
			// Duplicate checking runs only for this insert extension point; every other extension
			// point skips it.
			if(YFCCommon.equals(extensionPoint, "dbclasses.YFS_User.BEFORE_INSERT_NO_KEY_GEN")){
				validateLoginID(oEnv, extensionPoint, oUser, isGlobalUser);
			}
			
			defaultUserName(oEnv, oUser);
		}
		finally {
			cat.endTimer("YSCLoginIDEPImpl.contribute");
		}
		
	}
	
	private void validateLoginID(YFSContext oEnv, String extensionPoint, YFS_User oUser, String isGlobalUser)
	{
		// Global users need a display user ID that is unique across every user; otherwise it only
		// needs to be unique within the user's enterprise code.
		boolean isInvalidUser = false;
		if ("Y".equalsIgnoreCase(isGlobalUser)) {
		    PLTQueryBuilder oQuery = new PLTQueryBuilder();
		    oQuery.appendWHERE();
		    oQuery.appendString("DISPLAY_USER_ID", "=",oUser.getDisplay_User_ID());
		    List userList = YFS_UserDBHome.getInstance().listWithWhere(oEnv, oQuery, Integer.MAX_VALUE);
		    // Even a single matching row marks the new user as a duplicate.
		    if (userList.size() > 0) {
		      isInvalidUser = true;
		    }
		} else {
			PLTQueryBuilder oQuery = new PLTQueryBuilder();
		    oQuery.appendWHERE();
		    oQuery.appendString("ENTERPRISE_CODE", "=",oUser.getEnterprise_Code());
		    oQuery.appendAND();	    
		    oQuery.appendString("DISPLAY_USER_ID", "=",oUser.getDisplay_User_ID());
		    List userList = YFS_UserDBHome.getInstance().listWithWhere(oEnv, oQuery, Integer.MAX_VALUE);
		    if (userList.size() > 0) {
		      isInvalidUser = true;
		    }
		}
			
	    if (isInvalidUser) {
	      YFCException ex = new YFCException("YFS83_0009");
	      ex.setAttribute("UserKey", oUser.getUser_Key());
	      ex.setAttribute("Loginid", oUser.getLoginid());
	      ex.setAttribute("DisplayUserID", oUser.getDisplay_User_ID());
	      ex.setAttribute("EnterpriseCode", oUser.getEnterprise_Code());
	      ex.setAttribute("IS_GLOBAL_USER",isGlobalUser);

	      throw ex;
	    }
	}
	
	private void defaultUserName(YFSContext oEnv, YFS_User oUser) {
		// Runs only when no user name was given and a contact person is attached; otherwise the
		// user name is left as it is.
		if(YFCCommon.isVoid(oUser.getUsername())) {
			String firstName = "";
			String lastName = "";
			
			YFS_Person_Info oUserContactPersonInfo = oUser.getContactPersonInfo();
			if(!YFCCommon.isVoid(oUserContactPersonInfo)) {
				if (!YFCCommon.isVoid(oUserContactPersonInfo.getFirst_Name()))
					firstName = oUserContactPersonInfo.getFirst_Name();
				
				if (!YFCCommon.isVoid(oUserContactPersonInfo.getLast_Name()))
					lastName = oUserContactPersonInfo.getLast_Name();
				
				// Over 50 characters including the space, the first name is cut to its initial,
				// e.g. "J. Smith"; an empty first name is left as is.
				if(firstName.length() > 0 && ((firstName.length() + lastName.length()) + 1) > 50) {
					oUser.setUsername((firstName.substring(0, 1) + ". " + lastName));
				} else {
					oUser.setUsername((firstName + " " + lastName));
				}
			}
		}
	}
	
	/**
	 * Get Enterprise Code from User
	 * @param oUser
	 * @return the enterprise code, defaulted on the user if it was missing
	 */
	private String getEnterpriseCode(YFS_User oUser)
	{
		String enterpriseCode = oUser.getEnterprise_Code();
		
		// If neither an enterprise code nor an organization is set, DEFAULT is used. If only the
		// organization is set, its primary enterprise key becomes the code. Either way the chosen
		// code is stored on the user.
		if ( YFCCommon.isVoid(enterpriseCode) 
				&& YFCCommon.isVoid(oUser.getOrganization()) ) {
			enterpriseCode = "DEFAULT";
			oUser.setEnterprise_Code(enterpriseCode);
		} else {
			if ( YFCCommon.isVoid(enterpriseCode)) {
				enterpriseCode = oUser.getOrganization().getPrimary_Enterprise_Key(); 
				oUser.setEnterprise_Code(enterpriseCode);
			}
		}
		
		return enterpriseCode;
	}
	
	// if LoginID length is greater than MaxLoginIDSize then use sequence to generate the loginID else
	// return loginIDInput.
	private String generateLoginID(YFSContext oEnv, String loginIDInput)
	{
		// The sequence is used only when the input is strictly longer than MaxLoginIDSize, so an
		// input of exactly 40 characters is returned unchanged.
		if ( loginIDInput.length() > MaxLoginIDSize )
		{
			cat.debug("generateLoginID: loginIDInput greater than 50 characters, value = " + loginIDInput);
			
			long lID = oEnv.getNextDBSeqNo("SEQ_YFS_LOGIN_ID");
										
			cat.debug("generateLoginID: new loginID = "+ String.valueOf(lID));
											
			return String.valueOf(lID);
		}
		else {
			return loginIDInput;
		}
	}

}
