package com.pelmevel.ysc.ep;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.YFCEPReadXMLContent;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Fills in defaults on ship nodes that are read from XML.
 */
public class YSCShipNodeEPImpl implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YSCShipNodeEPImpl.class);

	public void contribute(YFSContext env, String extensionPoint, Object context) {
		try {
			cat.beginTimer("YSCShipNodeEPImpl.contribute");

			if (YFCObject.equals(
					"dbclasses.YFS_Ship_Node.AFTER_READ_XML", extensionPoint)) {
				YFCEPReadXMLContent content = (YFCEPReadXMLContent) context;
				YFS_Ship_Node shipNode = (YFS_Ship_Node) (Object) content.entity;
				
				/* Default the Export License Expiration date to the high date if it is a new node
				and the Export License Expiration date is not passed*/
				if (shipNode.isNewRecord() && YFCCommon.isVoid(shipNode.getExport_License_Exp_Date())) {
					shipNode.setExport_License_Exp_Date(YDate.getHighDate());
				} 				
			}
			
		}
		finally {
			cat.endTimer("YSCShipNodeEPImpl.contribute");
		}
	}
}
