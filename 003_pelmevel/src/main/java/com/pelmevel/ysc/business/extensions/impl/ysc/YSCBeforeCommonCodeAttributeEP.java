/*
 * Keeps the region best-match pattern map in step with common code attribute changes. Before an
 * update or a no-key-gen insert, it passes the record with the last argument false. Before a
 * delete, it passes true instead. Any other extension point is ignored.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Common_Code_Attribute;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.region.YCPRegionBestMatchManager;
import com.pelmevel.yfc.util.YFCCommon;

public class YSCBeforeCommonCodeAttributeEP implements YCPExtension {

	
	public void contribute(YFSContext env, String extensionPoint, Object context) {
		
		if(YFCCommon.equals("dbclasses.YFS_Common_Code_Attribute.BEFORE_UPDATE", extensionPoint)||
				YFCCommon.equals("dbclasses.YFS_Common_Code_Attribute.BEFORE_INSERT_NO_KEY_GEN", extensionPoint)){
			YFS_Common_Code_Attribute oCCA = (YFS_Common_Code_Attribute) context;
			YCPRegionBestMatchManager.updateRegexpPatternMap(env, oCCA, false);
		}else if(YFCCommon.equals("dbclasses.YFS_Common_Code_Attribute.BEFORE_DELETE", extensionPoint)){
			YFS_Common_Code_Attribute oCCA = (YFS_Common_Code_Attribute) context;
			YCPRegionBestMatchManager.updateRegexpPatternMap(env, oCCA, true);
		}
		
	}

}
