/*
 * Stops a LEVEL_OF_SERVICE common code from being deleted while a node notification still refers
 * to its value. The extension context is cast to the common code. Node notifications are queried
 * for a LEVEL_OF_SERVICE column equal to the code value. Codes of other types pass with no query.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_Node_NotificationDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Node_Notification;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YSCValidateBeforeDeleteCommonCodeEP implements YCPExtension {

	@Override
	public void contribute(YFSContext env, String extensionPoint,
			Object context) {
		YFS_Common_Code oCommonCode = (YFS_Common_Code) context;
		if (YFCCommon.equals("LEVEL_OF_SERVICE",
				oCommonCode.getCode_Type())) {
			PLTQueryBuilder oPLT = new PLTQueryBuilder();
			oPLT.appendWHERE().appendString("LEVEL_OF_SERVICE", "=",
					oCommonCode.getCode_Value());
			// The query returns at most one record. Only whether it exists matters, and its key is
			// copied into the error so the caller can see which notification blocks the delete.
			YFS_Node_Notification oNotification = YFS_Node_NotificationDBHome.getInstance().selectWithWhere(env, oPLT);
			if (oNotification != null) {
				YFCException ex = new YFCException("YSC82_0004");
				ex.setAttribute("CodeValue", oCommonCode.getCode_Value());
				ex.setAttribute("CodeShortDescription", oCommonCode.getCode_Short_Description());
				ex.setAttribute("NodeNotificationKey", oNotification.getNode_Notification_Key());
				throw ex;
			}
		}
	}

}
