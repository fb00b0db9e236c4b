/*
 * Before an organization is saved, this code rewrites the incoming organization XML in place and
 * checks its ship node needs. For "Modify" and "Manage", each ScacAndService entry is resolved to
 * a ScacAndServiceKey, and the descriptive attributes are stripped once a matching row is found.
 * For every operation, CarrierPreferences and ProNoDataList children marked Action="Delete" lose
 * their matching database row and are removed from the XML. Last, a ProNoDataList needs a ship
 * node. An existing organization needs a ship node row keyed by its organization key, and a new
 * one needs a Node child element; otherwise an exception is thrown.
 */
package com.pelmevel.ysc.core.initializer;

import com.pelmevel.shared.dbclasses.YFS_Pro_No_DataDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_And_ServiceDBHome;
import com.pelmevel.shared.dbclasses.YFS_SCAC_ExDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Pro_No_Data;
import com.pelmevel.shared.dbi.YFS_SCAC_And_Service;
import com.pelmevel.shared.dbi.YFS_SCAC_Ex;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.ycp.pm.server.YCPOrganizationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.Iterator;

/**
 * Plugged into the organization manager as its extender, so the only entry point here is the
 * pre-manage hook below.
 */
public class YSCOrganizationManagerExtender  implements  YCPOrganizationManager.OrgManagerExtender, YFSErrors{
	/**
	 * Returns nothing and works only by mutating rootNode, deleting rows, or throwing; sOperation
	 * is matched exactly against "Modify", "Manage" and "Create".
	 */
	public void preManageOrganization(YFCDBContext oCtx,YFS_Organization oOrg, YFCElement rootNode, String sOperation) {
		if (YFCObject.equals(sOperation,"Modify") || YFCObject.equals(sOperation,"Manage")){
			YFCElement elScacAndServiceList = rootNode.getChildElement("ScacAndServiceList");
			if (elScacAndServiceList != null){
				Iterator itr = elScacAndServiceList.getChildren();
				while(itr.hasNext()){
					YFCElement elScacAndService = (YFCElement) itr.next();
					// With a key given, the other three attributes are dropped only if the key
					// matches a row; an unknown key leaves the element untouched.
					if (elScacAndService.hasAttribute("ScacAndServiceKey")){
						YFS_SCAC_And_Service oScacAndService = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithPK(oCtx,elScacAndService.getAttribute("ScacAndServiceKey"));
						if (oScacAndService != null){
							if (elScacAndService.hasAttribute("ScacAndService")){
								elScacAndService.removeAttribute("ScacAndService");
							}
							if (elScacAndService.hasAttribute("CarrierServiceKey")){
								elScacAndService.removeAttribute("CarrierServiceKey");
							}
							if (elScacAndService.hasAttribute("ScacKey")){
								elScacAndService.removeAttribute("ScacKey");
							}
						}
					}else{
						// Resolution order is the ScacAndService code first, then the
						// CarrierServiceKey plus ScacKey pair; if neither matches, the element is
						// left as sent. Example: ScacAndService="X" has no row, and
						// CarrierServiceKey="C1" with ScacKey="S1" matches row key "K"; the
						// element ends as ScacAndServiceKey="K" only.
						if (elScacAndService.hasAttribute("ScacAndService")){
							PLTQueryBuilder oPLT = new PLTQueryBuilder();
							oPLT.appendWHERE().appendString("SCAC_AND_SERVICE", "=", elScacAndService.getAttribute("ScacAndService"));
							YFS_SCAC_And_Service oScacAndServ = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithWhere(oCtx,oPLT);
							if (oScacAndServ != null) {
								elScacAndService.setAttribute("ScacAndServiceKey",oScacAndServ.getScac_And_Service_Key());
								if (elScacAndService.hasAttribute("ScacAndService")){
									elScacAndService.removeAttribute("ScacAndService");
								}
								if (elScacAndService.hasAttribute("CarrierServiceKey") ){
									elScacAndService.removeAttribute("CarrierServiceKey");
								}
								if (elScacAndService.hasAttribute("ScacKey")  ){
									elScacAndService.removeAttribute("ScacKey");
								}
							}else{
								if (elScacAndService.hasAttribute("CarrierServiceKey") && elScacAndService.hasAttribute("ScacKey")){
									PLTQueryBuilder oPLT2 = new PLTQueryBuilder();
									oPLT2.appendWHERE().appendString("CARRIER_SERVICE_KEY", "=", elScacAndService.getAttribute("CarrierServiceKey"));
									oPLT2.appendAND().appendString("SCAC_KEY", "=", elScacAndService.getAttribute("ScacKey"));
									YFS_SCAC_And_Service oScacServ = YFS_SCAC_And_ServiceDBHome.getInstance().selectWithWhere(oCtx,oPLT2);
									if (oScacServ != null){
										elScacAndService.setAttribute("ScacAndServiceKey",oScacServ.getScac_And_Service_Key());
										if (elScacAndService.hasAttribute("ScacAndService")){
											elScacAndService.removeAttribute("ScacAndService");
										}
										if (elScacAndService.hasAttribute("CarrierServiceKey")){
											elScacAndService.removeAttribute("CarrierServiceKey");
										}
										if (elScacAndService.hasAttribute("ScacKey")){
											elScacAndService.removeAttribute("ScacKey");
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Delete handling runs for every operation, not only Modify or Manage, and identifies the
		// row by enterprise, SCAC, record key and record type together.
		YFCElement carrierPreference = rootNode.getChildElement("CarrierPreferences");
		if(!YFCObject.isVoid(carrierPreference))
		{
			Iterator itr = carrierPreference.getChildren();
			while(itr.hasNext())
			{
				YFCElement scacexElement = (YFCElement) itr.next();
				if(YFCObject.equals(scacexElement.getAttribute("Action"),"Delete"))
				{
					PLTQueryBuilder oPLT = new PLTQueryBuilder();
					oPLT.appendWHERE().appendString("ENTERPRISE_KEY","=",scacexElement.getAttribute("EnterpriseKey"));					
					oPLT.appendAND().appendString("SCAC_KEY","=",scacexElement.getAttribute("ScacKey"));
					oPLT.appendAND().appendString("RECORD_KEY","=",scacexElement.getAttribute("RecordKey"));
					oPLT.appendAND().appendString("RECORD_TYPE","=",scacexElement.getAttribute("RecordType"));
					YFS_SCAC_Ex scacex = YFS_SCAC_ExDBHome.getInstance().selectWithWhere(oCtx, oPLT);
					// A missing row is not an error; the XML child is removed either way, so it is
					// never passed on for saving.
					if (!YFCObject.isVoid(scacex))
					{
						scacex.delete();
					}
					
					carrierPreference.removeChild(scacexElement);
				
					
				}
			}
			
		}
		
		

		// Same delete pattern for ProNoData rows, matched on generation scheme, SCAC and the Node
		// attribute as NODE_KEY.
		YFCElement ltlCarrierPreference = rootNode.getChildElement("ProNoDataList");
		if(!YFCObject.isVoid(ltlCarrierPreference))
		{
			Iterator itr = ltlCarrierPreference.getChildren();
			while(itr.hasNext())
			{
				
				YFCElement proNoDataElement = (YFCElement) itr.next();
				if(YFCObject.equals(proNoDataElement.getAttribute("Action"),"Delete"))
				{
					PLTQueryBuilder oPLT = new PLTQueryBuilder();
					oPLT.appendWHERE().appendString("GENERATION_SCHEME","=",proNoDataElement.getAttribute("GenerationScheme"));					
					oPLT.appendAND().appendString("SCAC","=",proNoDataElement.getAttribute("Scac"));
					oPLT.appendAND().appendString("NODE_KEY","=",proNoDataElement.getAttribute("Node"));
					
					YFS_Pro_No_Data proNoData = YFS_Pro_No_DataDBHome.getInstance().selectWithWhere(oCtx, oPLT);
					if (!YFCObject.isVoid(proNoData))
					{
						proNoData.delete();
					}
					
					ltlCarrierPreference.removeChild(proNoDataElement);				
					
				}
			}
			
		}
		
		// "Manage" counts as an update only when an organization already exists; with oOrg null it
		// falls to the create branch below.
		if((YFCObject.equals(sOperation,"Modify") || (YFCObject.equals(sOperation,"Manage") && oOrg != null )))
		{
			
		
			// The test is on the list element, not its children, so a list whose entries were all
			// deleted above still needs the ship node.
			YFCElement elemProNoData = rootNode.getChildElement("ProNoDataList");
			if(elemProNoData != null)
			{
				// The ship node is looked up with the organization key as its primary key, so
				// ProNoData needs a ship node row sharing that key.
				YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oCtx, oOrg.getOrganization_Key());
				if(oShipNode == null)
				{
					YFCDataBuf buff = new YFCDataBuf();
					buff.append("Table", "YFS_Ship_Node");
					buff.append("Pro_No_Data:NodeKey",oOrg.getOrganization_Key());
					// Error YFS10145 carries the table name and the node key that was not found.
					throw new YFCException("YFS10145", buff.toString());
					
				}
			}
			
		
		}else if(YFCObject.equals(sOperation,"Create") || (YFCObject.equals(sOperation,"Manage") && oOrg == null ) )
		{
			
			YFCElement childElem = rootNode.getChildElement("CarrierPreferences");
			if(childElem != null)
			{
				// This flag is set only for new organizations; existing ones go through the ship
				// node row check above instead.
				childElem.setAttribute("IgnoreShipnodeValidationForSCACEx","Y");
			}
			
			YFCElement elemProNoData = rootNode.getChildElement("ProNoDataList");
			if(elemProNoData != null)
			{
				// A new organization has no ship node row yet, so ProNoData is allowed only when
				// the same input also defines a Node child; otherwise YFS10048 names the
				// organization.
				YFCElement elemNode = rootNode.getChildElement("Node");
	            
				if(elemNode  == null)
				{
					YFCException ex = new YFCException("YFS10048");
					ex.setAttribute("Organization", rootNode.getAttribute("Organization"));
					throw ex;
				}
				
			}
		}	
	}	
}
