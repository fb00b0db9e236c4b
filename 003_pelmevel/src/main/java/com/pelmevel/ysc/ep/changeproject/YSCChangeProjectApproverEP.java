/*
 * Before a change project approver row is inserted or updated, checks its user ID by looking the
 * user up through YSCFactory. Any other extension point does nothing beyond the timer calls.
 */
package com.pelmevel.ysc.ep.changeproject;

import com.pelmevel.shared.dbi.YFS_Change_Project_Approver;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YSCChangeProjectApproverEP implements YCPExtension{

	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YSCChangeProjectApproverEP.class);
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		cat.beginTimer("YSCBeforeInsertOrUpdateOrDeleteChangeProjectApproverEP.contribute");
		// The context is cast to an approver row for every extension point, so this handler only
		// fits approver events.
		YFS_Change_Project_Approver oCPApprover = (YFS_Change_Project_Approver)context;

		if(YFCObject.equals("dbclasses.YFS_Change_Project_Approver.BEFORE_INSERT", extensionPoint))
		{
			callBeforeInsertEP(oEnv, oCPApprover);
		}
		else if(YFCObject.equals("dbclasses.YFS_Change_Project_Approver.BEFORE_UPDATE", extensionPoint))
		{
			callBeforeUpdateEP(oEnv,oCPApprover);
		}
		cat.endTimer("YSCBeforeInsertOrUpdateOrDeleteChangeProjectApproverEP.contribute");
	}

	private void callBeforeInsertEP(YFSContext oEnv, YFS_Change_Project_Approver oCPApprover) {
		validateUser(oEnv, oCPApprover);
	}

	private void callBeforeUpdateEP(YFSContext oEnv, YFS_Change_Project_Approver oCPApprover) {
		validateUser(oEnv, oCPApprover);
	}

	private void validateUser(YFSContext oEnv,YFS_Change_Project_Approver oCPApprover) {
		// The returned user is not kept. Only the call's own effects matter here, such as any
		// exception it raises.
		YSCFactory.getInstance().getUser(oEnv, oCPApprover.getUser_ID(), true);
	}
}
