/*
 * Raises YFCException errors tagged with the request-user key, change request key, user ID and
 * acting user, so each failure names the row involved.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Change_Request_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Change_Request_UserImpl extends YFS_Change_Request_User {

	/**
	 * Always throws and never returns normally.
	 */
	public void throwException(String sErrorCode) {
		YFCException ex = new YFCException(sErrorCode);
		ex.setAttribute("ChangeRequestUserKey", getChange_Request_User_Key());
		ex.setAttribute("ChangeRequestKey", getChange_Request_Key());
		ex.setAttribute("UserID", getUser_ID());
		ex.setAttribute("Environment User", ((YFSContext) getDBContext()).getUserID());
		throw ex;
	}
}
