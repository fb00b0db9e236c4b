/*
 * Works out a delivery lead time for an order, or for one of its lines. It first puts the document
 * type and enterprise on the context as user-exit parameters. If a getDeliveryLeadTime user exit
 * is configured, the code builds a GetDeliveryLeadTime request from the order or line and reads
 * DeliveryLeadTime from the exit's reply. Otherwise it falls back to the order rule
 * DELIVERY_LEAD_TIME.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCDocumentTypes;
import com.pelmevel.util.YFCProcessTypes;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetDeliveryLeadTimeUE;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;

/**
 * This class encapsulates business level extension points. These extension
 * points are granular and specific in nature.
 */

public class YFSBusinessUserExit
	implements YFSAPILiterals, YFSConsts, YFSErrors, YFSRulesDefn, YFSStatusDefns,
							YFSTransactionEvents, YFCProcessTypes, YFCDocumentTypes
{

	// ...GetDeliveryLeadTime ...
	static public int getDeliveryLeadTime(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine)
	{
		try{
			// These parameters are set on every call, even when no user exit turns out to be
			// configured.
			oEnv.setUEParam("DocumentType", oOrder.getDocument_Type());
			oEnv.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
			YFCDocument outDoc = null;
			int leadTime = 0;
			
			// Invoke UserExit 
			YFSGetDeliveryLeadTimeUE ue= (YFSGetDeliveryLeadTimeUE) 
					oEnv.getUserExit("yfs.ue.getDeliveryLeadTime.class");
			if (ue == null)
				leadTime = doDefaultProcessing(oEnv, oOrder, oLine);
			else{
				// The request document is built only on the user-exit path; the default path never
				// needs it.
				YFCDocument inDoc = formInXML(oEnv, oOrder, oLine);
				outDoc= YFCDocument.getDocumentFor(ue.getDeliveryLeadTime(
						oEnv.getEnvironment(), inDoc.getDocument()));
				YFCElement root=outDoc.getDocumentElement();
				leadTime = root.getIntAttribute("DeliveryLeadTime");
				
			}
			return leadTime;
		}
		catch(YFSUserExitException e)
		{
			// Only user-exit failures are wrapped here, tagged with the exit's name so the error
			// shows which extension failed. Other runtime exceptions propagate unchanged.
			YFCException ex=new YFCException(e,e.getMessage());
			ex.setAttribute("UserExit","yfs.ue.getDeliveryLeadTime.class");
			throw ex;
		}
	}

	static YFCDocument formInXML(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine){
			YFCDocument inDoc=YFCDocument.createDocument("GetDeliveryLeadTime");
			YFCElement root=inDoc.getDocumentElement();
			root.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
			root.setAttribute("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
			
			// Each line date prefers the requested value and falls back to the earliest date.
			// Example: a line with no requested ship date but an earliest ship date sends that
			// earliest date as ReqShipDate.
			if(oLine!=null)
			{
				//Set these dates on the input doc only if client has not set it as part of APICall
				if(!YFCCommon.isVoid(oLine.getReq_Ship_Date()))
				{
					root.setAttribute("ReqShipDate", oLine.getReq_Ship_Date());
				}
				else if(oLine.getEarliest_Ship_Date()!=null)
				{
					root.setAttribute("ReqShipDate", oLine.getEarliest_Ship_Date());
				}
				if(!YFCCommon.isVoid(oLine.getReq_Delivery_Date()))
				{
					root.setAttribute("ReqDeliveryDate", oLine.getReq_Delivery_Date());
				}
				else if(oLine.getEarliest_Delivery_Date()!=null)
				{
					root.setAttribute("ReqDeliveryDate", oLine.getEarliest_Delivery_Date());
				}
				root.setAttribute("ShipNode", oLine.getShipnode_Key());
		
			}
			else{
				// Without a line, only the header's requested dates are sent. There is no
				// earliest-date fallback and no ShipNode.
				if(!YFCCommon.isVoid(oOrder.getReq_Ship_Date()))
				{
					root.setAttribute("ReqShipDate", oOrder.getReq_Ship_Date());
				}
				if(!YFCCommon.isVoid(oOrder.getReq_Delivery_Date()))
				{
					 root.setAttribute("ReqDeliveryDate", oOrder.getReq_Delivery_Date());
				}
	
			}
			return inDoc;
	} 
	
	static int doDefaultProcessing(YFSContext oEnv, YFS_Order_Header oOrder, YFS_Order_Line oLine){
	
		int iLeadTime = 0;
        try {
				// Only a YFCException from the rule lookup gives 0. A rule value that is not a
				// whole number makes parseInt throw NumberFormatException, which leaves this
				// method.
				iLeadTime = Integer.parseInt(oOrder.getOrderRule(oEnv, 
							"DELIVERY_LEAD_TIME"));
        } catch (YFCException ex) {
            iLeadTime = 0;
        } 
      
        return iLeadTime;
	
	}
}
