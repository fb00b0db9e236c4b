/*
 * Before a change request assignment row is inserted or updated, checks its user ID by looking the
 * user up through YSCFactory. Any other extension point does nothing beyond the timer calls.
 */
package com.pelmevel.ysc.ep.changeproject;

import com.pelmevel.shared.dbi.YFS_Change_Request_Assignment;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YSCChangeRequestAssignmentEP implements YCPExtension{

	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YSCChangeRequestAssignmentEP.class);
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		cat.beginTimer("YSCBeforeInsertOrUpdateOrDeleteChangeRequestAssignmentEP.contribute");
		// The context is cast to an assignment row for every extension point, so this handler only
		// fits assignment events.
		YFS_Change_Request_Assignment oCRAssignment = (YFS_Change_Request_Assignment)context;

		if(YFCObject.equals("dbclasses.YFS_Change_Request_Assignment.BEFORE_INSERT", extensionPoint))
		{
			callBeforeInsertEP(oEnv, oCRAssignment);
		}
		else if(YFCObject.equals("dbclasses.YFS_Change_Request_Assignment.BEFORE_UPDATE", extensionPoint))
		{
			callBeforeUpdateEP(oEnv,oCRAssignment);
		}
		cat.endTimer("YSCBeforeInsertOrUpdateOrDeleteChangeRequestAssignmentEP.contribute");
	}

	private void callBeforeInsertEP(YFSContext oEnv, YFS_Change_Request_Assignment oCRAssignment) {
		validateUser(oEnv, oCRAssignment);
	}

	private void callBeforeUpdateEP(YFSContext oEnv,YFS_Change_Request_Assignment oCRAssignment) {
		validateUser(oEnv, oCRAssignment);
	}

	private void validateUser(YFSContext oEnv, YFS_Change_Request_Assignment oCRAssignment) {
		// The returned user is discarded. Only the call's own effects matter here, such as any
		// exception it raises.
		YSCFactory.getInstance().getUser(oEnv, oCRAssignment.getUser_ID(), true);		
	}
}
