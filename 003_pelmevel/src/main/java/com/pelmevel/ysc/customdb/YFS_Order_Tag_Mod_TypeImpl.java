/*
 * Adds screen names for the modification level and type to this record's XML. It resolves them
 * with YCPStatusModification from the record's modification type, modification level and process
 * type key.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Tag_Mod_Type;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Order_Tag_Mod_TypeImpl extends YFS_Order_Tag_Mod_Type{

	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);
		YFSContext oEnv = (YFSContext) this.getDBContext();
		
		YFS_Status_Modification_Type oStatusModType = YCPStatusModification.getStatusModificationType(oEnv, this.getModification_Type(), this.getModification_Level(), this.getProcess_Type_Key());
		// With no template both screen names are written; with a template, only those the template
		// names as attributes are written.
		if(template==null || template.hasAttribute("ModificationLevelScreenName")) {
			root.setAttribute("ModificationLevelScreenName", oStatusModType.getModification_Level_Screen_Name());
		}
		
		if(template==null || template.hasAttribute("ModificationTypeScreenName")) {
			root.setAttribute("ModificationTypeScreenName", oStatusModType.getModification_Type_Screen_Name());
		}
		
		
		return root;
	}
}
