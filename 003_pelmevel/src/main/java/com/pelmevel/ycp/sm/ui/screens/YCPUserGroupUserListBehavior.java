/*
 * Lists the users of a user group, treating a row as owned when its User child's OrganizationKey
 * equals the calling organization; modification proceeds only for owned rows.
 */
package com.pelmevel.ycp.sm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListExtensionBehavior;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPUserGroupUserListBehavior extends YCPGenericListExtensionBehavior{

	public String getOrganizationAttribute(){
		return "OrganizationKey";
	}
	public  String[] getReadOnlyTableRowSelectedActions() {
		String[] actions = {"btnCreateNew"};
		return actions;
  	}
	/**
	 * Modification is only allowed when the selected row's user belongs
	 * to the calling organization.
	 */
	public void doModify(){
		if(!isOwner(getTableSelectedElement())){
			return;
		}
		super.doModify();
	}
	/**
	 * Returns false when the row has no User child. The attribute compared comes from
	 * getOrganizationAttribute, so both methods use the same name.
	 */
	public boolean isOwner(YFCElement rowElem){
		
		boolean status=false;
		YFCElement elem =null;
		elem = rowElem.getChildElement("User");
		if(elem!=null && YFCCommon.equals(getCallingOrganizationCode(),elem.getAttribute(getOrganizationAttribute()))){
			status=true;
		}
		return status;
		
	}
	
}
