/*
 * Blocks deletion of a user task type while user transaction constraints still point at it.
 * dependencyExists chains three queries: it finds the data security group for this record's group
 * id and organization code, lists the users in that group, then looks for constraint rows assigned
 * to any of those users' login ids with this task type. The superclass delete runs only when that
 * chain finds nothing; otherwise YCP0159 is thrown.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Data_Security_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbclasses.YFS_User_Tran_ConstraintsDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Task_Type;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCErrorDetails;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_User_Task_TypeImpl extends YFS_User_Task_Type{
	@Override
	public void delete()
	{
		if(!this.dependencyExists())
		{
			super.delete();
		}
		else
		{
			// Thrown instead of deleting when at least one matching constraint row exists, so the
			// record stays in place.
			YFCErrorDetails oError = new YFCErrorDetails("YCP0159",
					"Cannot delete User Task Type.  There are User Tran Constraints associated with the user group");
            throw new YFCException(oError);
		}

	}
	
	/**
	 * checks for any dependency
	 * @return
	 */
	private boolean dependencyExists()
	{
		String taskType = this.getTask_Type();
		// A null task type is compared as an empty string in the final query.
		taskType=(taskType==null)?"":taskType;
		String dataSecurityGpId = this.getData_Security_Group_Id();
		String organizationCode = this.getOrganization_Code();
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
	    oPLT.appendWHERE().appendString("DATA_SECURITY_GROUP_ID", "=", dataSecurityGpId);
	    oPLT.appendAND().appendString("ORGANIZATION_CODE", "=", organizationCode);
	    YFS_Data_Security_Group oDataSecurityGroup = YFS_Data_Security_GroupDBHome.getInstance().selectWithWhere(this.getDBContext(), oPLT);
	    boolean retVal = false;
	    // With no matching security group there are no users to check, so no dependency is
	    // reported.
	    if(this.isVoid(oDataSecurityGroup))
	    {
	    	return retVal;
	    }
	    PLTQueryBuilder oPLT2 = new PLTQueryBuilder();
	    oPLT2.appendWHERE().appendString("DATA_SECURITY_GROUP_ID", "=", oDataSecurityGroup.getData_Security_Group_Id());
		// The group's organization code is matched against the ORGANIZATION_KEY column of the user
		// table.
		oPLT2.appendAND().appendString("ORGANIZATION_KEY", "=", oDataSecurityGroup.getOrganization_Code());
		List uList = YFS_UserDBHome.getInstance().listWithWhere(this.getDBContext(), oPLT2, Integer.MAX_VALUE);
		
		if(uList.isEmpty())
		{
			return retVal;
		}
		//if the output is not empty, you have a list of user objects; collect their login ids
		Iterator userListIter= uList.iterator();
		List lUserList = new ArrayList();
		while(userListIter.hasNext())
		{
			YFS_User oUser = (YFS_User)userListIter.next();
			String oUserId = oUser.getLoginid();
			lUserList.add(oUserId);
		}
		if(!lUserList.isEmpty())
		{
			PLTQueryBuilder oPLT3 = new PLTQueryBuilder();
			// A single IN query covers every collected login id; for example, users a and b give
			// one lookup for constraints assigned to either of them.
			oPLT3.appendWHERE().appendStringForIN("ASSIGNED_TO_USER_ID", (String[])lUserList.toArray(new String[lUserList.size()]));
			oPLT3.appendAND().appendString("TASK_TYPE", "=", taskType);
			List userList = YFS_User_Tran_ConstraintsDBHome.getInstance().listWithWhere(this.getDBContext(), oPLT3, Integer.MAX_VALUE);

			if(!userList.isEmpty())
			{
				retVal = true;
			}
		}
		return retVal;

	}


}
