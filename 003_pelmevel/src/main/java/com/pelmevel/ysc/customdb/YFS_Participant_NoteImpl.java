/*
 * Extends note XML with the users who created and last changed the note. Each is added only when
 * the template asks for it and is looked up by login ID.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Participant_Note;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.core.YFSObject;

public class YFS_Participant_NoteImpl extends YFS_Participant_Note{
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);
		return massageStandardGetXML(doc, root, template);
	}
	
	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
		if(template!=null) {
			YFS_User oUser = null;
			YFCElement eTmplUser = template.getChildElement("User");
			if(eTmplUser!=null) {
				oUser = YFS_UserDBHome.getInstance().selectWithLoginID(getDBContext(), this.getCreateuserid());
				if(oUser!=null) {
					YFCElement eUser = oUser.getXML(doc, eTmplUser);
					root.appendChild(eUser);
				}
			}
			eTmplUser = template.getChildElement("LastModifiedByUser");
			if(eTmplUser!=null) {
				// The creator lookup is reused when both user ids match. For example, creator and
				// modifier "u1" lead to one select, while "u1" and "u2" lead to a second. When the
				// template has no User child, oUser is still null here, so the modifier is always
				// fetched.
				if(YFSObject.isVoid(oUser) || !YFSObject.equals(this.getCreateuserid(), this.getModifyuserid())) {
					oUser = YFS_UserDBHome.getInstance().selectWithLoginID(getDBContext(), this.getModifyuserid());
				}
				// A login ID with no user record leaves that child out instead of adding an empty
				// element.
				if(oUser!=null) {
					YFCElement eUser = oUser.getXML(doc, eTmplUser, "LastModifiedByUser");
					root.appendChild(eUser);
				}
			}
		}
		return root;
	}
	
}
