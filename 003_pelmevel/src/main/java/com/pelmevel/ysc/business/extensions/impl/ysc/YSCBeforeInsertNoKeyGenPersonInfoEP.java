/*
 * Passes the person info record given as context to the region best-match manager's person-info
 * handling.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.region.YCPRegionBestMatchManager;

public class YSCBeforeInsertNoKeyGenPersonInfoEP implements YCPExtension {

	
	public void contribute(YFSContext env, String extensionPoint, Object context) {
		
		YFS_Person_Info oPersonInfo = (YFS_Person_Info) context;
		YCPRegionBestMatchManager.manageRegionBestMatchForPersonInfoRecd(env, oPersonInfo);
		
	}

}
