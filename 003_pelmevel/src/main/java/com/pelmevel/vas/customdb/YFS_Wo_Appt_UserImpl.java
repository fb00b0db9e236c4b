/*
 * Extends the shared appointment-user record so its XML output can carry the user's Username,
 * looked up by user ID, and its audit references start with the work order key.
 */
package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YFS_Wo_Appt_UserImpl extends
	com.pelmevel.shared.dbi.YFS_Wo_Appt_User {
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {

		YFCElement eRetElem = super.getXML(doc, template, elementName);
		boolean includeAll = false;
		// A null template, or one with no attributes, means every attribute is wanted, so Username
		// is added too.
		Map amap = (template == null) ? null : template.getAttributes();
		if (amap == null || amap.size() == 0)
			includeAll = true;
		if (includeAll || template.hasAttribute("Username")) {
			String sUserId = getUser_ID();
			// Username is set only when a user is found for the stored user ID; otherwise it is
			// left out.
			YFS_User oUser = YFS_UserDBHome.getInstance().selectWithLoginID(
					(YFSContext) getDBContext(), sUserId);
			if (oUser != null) {
				eRetElem.setAttribute("Username", oUser.getUsername());
			}
		}
		return eRetElem;
	}

	public String[] getAuditReferences(){
		String[] auditReferences = super.getAuditReferences();
		// The work order key goes first, ahead of any inherited references.
		String workOrderKey=this.getWork_Order_Appt().getWork_Order_Key();
		List newReferences=new ArrayList();
		newReferences.add(workOrderKey);
		if(auditReferences!=null)
		{
			for(int i=0; i < auditReferences.length;i++)
			{
				newReferences.add(auditReferences[i]);
			}
		}
			return (String[])newReferences.toArray(new String[0]);
	}

}
