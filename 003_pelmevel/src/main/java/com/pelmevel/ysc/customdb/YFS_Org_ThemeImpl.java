/*
 * After each update or keyless insert, checks that the owning organization has at most one theme
 * marked default, with "Y" in any case, and throws YSC83_0008 carrying this theme's key otherwise.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Org_Theme;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;

public class YFS_Org_ThemeImpl extends YFS_Org_Theme{
	
	
	public void update () {
		super.update();
		validateUniqueDefaults();

	}
	
	public void insertNoKeyGen () {
		super.insertNoKeyGen();
		validateUniqueDefaults();

	}
	
	private void validateUniqueDefaults(){
		int cnt=0;
		Iterator itr = getOrganization().getOrgThemeList().iterator();
		while (itr.hasNext()) {
			YFS_Org_Theme theme = (YFS_Org_Theme) itr.next();
			if("Y".equalsIgnoreCase(theme.getIs_Default())){
				cnt++;
			}
			// Counting stops at two, since only more than one default matters.
			if(cnt>1)break;
		}
		
		if(cnt>1){
			YFCException err = new YFCException("YSC83_0008");
			err.setAttribute("MatchingOrgThemeKey", getOrg_Theme_Key());
			throw err;
		}
		
	}
	
}
