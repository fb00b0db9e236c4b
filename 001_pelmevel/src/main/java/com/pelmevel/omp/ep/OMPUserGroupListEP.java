package com.pelmevel.omp.ep;

import com.pelmevel.shared.dbi.YFS_User_Group_List;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

import java.util.List;

/**
 * This class contributes to dbclasses.YFS_User_Group_List.BEFORE_INSERT and
 * dbclasses.YFS_User_Group_List.BEFORE_UPDATE.
 * 
 * The purpose is to check whether the Is Primary flag is set and updates all the other records
 */
public class OMPUserGroupListEP implements YCPExtension {
		
	@Override
	public void contribute(YFSContext oEnv, String extensionPoint, Object context){
		
   		// Predefined database extension points that are called before a record is inserted or updated
		if(YFCObject.equals("dbclasses.YFS_User_Group_List.BEFORE_INSERT", extensionPoint) 
				|| YFCObject.equals("dbclasses.YFS_User_Group_List.BEFORE_UPDATE", extensionPoint)){
			updatePrimaryGroup(oEnv, context);	
		}
	}
	
	private void updatePrimaryGroup(YFSContext oEnv, Object context){
		// Other context types are ignored without any error.
		if (context instanceof YFS_User_Group_List){
			YFS_User_Group_List userGroupList = (YFS_User_Group_List)context;
			// When a record is marked primary, every other group of the same user that is also
			// primary is switched to N and saved immediately. This keeps at most one primary group
			// per user.
			if(YFCObject.equals("Y", userGroupList.getIs_Primary())) {
				List<YFS_User_Group_List> usersGroupList = userGroupList.getUser().getUser_Group_ListList();
				for(YFS_User_Group_List usersUserGroup: usersGroupList){
					// Comparing with equals skips the record being saved, so it is not demoted or
					// saved again inside its own hook.
					if (!userGroupList.equals(usersUserGroup) && YFCObject.equals("Y", usersUserGroup.getIs_Primary())){
						usersUserGroup.setIs_Primary("N");
						usersUserGroup.update();
					}
				}
			}
		}

	}

}
