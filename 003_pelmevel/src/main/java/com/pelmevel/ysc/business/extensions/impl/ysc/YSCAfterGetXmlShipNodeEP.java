/*
 * Adds the ship node's notification period for the database's current date to the node's generated
 * XML when the template contains a CurrentNodeNotificationPeriod element. contribute unpacks the
 * YFCEPGetXMLContent context and delegates to afterGetXML.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Node_Notification_Period;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YSCAfterGetXmlShipNodeEP implements YCPExtension {

	public void contribute(YFSContext env,String extensionPoint, Object context)
	{
		YFCEPGetXMLContent oObj = (YFCEPGetXMLContent) context;
		afterGetXML(env,(YFS_Ship_Node)oObj.entity, oObj.doc,oObj.template, oObj.retVal);
	}
	
	private void afterGetXML(YFSContext oEnv, 
            				YFS_Ship_Node oNode,
            				YFCDocument docRet, 
            				YFCElement template, 
            				YFCElement elemRet)
	{
		YFCElement tmpCurrentNodeNotification = (template==null)?null:template.getChildElement("CurrentNodeNotificationPeriod");
		if(tmpCurrentNodeNotification!=null)
		{
			YFS_Node_Notification_Period oCurrent = oNode.getNodeNotificationPeriod(oEnv,oEnv.getDBDate().getYDate());
			// A record flagged as new is not appended, so in that case the output has no
			// CurrentNodeNotificationPeriod element.
			if(!oCurrent.isNewRecord())
				elemRet.appendChild(oCurrent.getXML(docRet,tmpCurrentNodeNotification,"CurrentNodeNotificationPeriod"));
		}
	}	
}
