package com.pelmevel.omp.business.order.get;

import com.pelmevel.omp.business.promising.YFSPromiseUtil;
import com.pelmevel.omp.business.rtam.YFSMonitorCriteriaStruct;
import com.pelmevel.omp.business.rtam.YFSRealTimeAvailabilityMonitor;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSObject;

import java.util.Iterator;
import java.util.Map;

public class OMPMonitorItemAvailabilityManager extends YFSObject {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(OMPMonitorItemAvailabilityManager.class.getName());
	
	/**
	 * Monitors the availability of the item given in the input and returns the processed inventory alerts.
	 * @param oEnv
	 * @param inputDoc
	 * @return the inventory alerts document
	 */
	public static YFCDocument manageMonitorItemAvailability(YFSContext oEnv,YFCDocument inputDoc){

		YFCElement inRootElem = inputDoc.getDocumentElement();
		
		//Input may not have the Organization Code but a Calling Organization Code.
		//When this is so, the inventory organization of the calling organization is used.
		if (!YFCCommon.isVoid(inRootElem.getAttribute("CallingOrganizationCode")) &&
				YFCCommon.isVoid(inRootElem.getAttribute("OrganizationCode"))){
			
			YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, 
					inRootElem.getAttribute("CallingOrganizationCode"));
			
			if (!YFCCommon.isVoid(org.getInventory_Organization_Code())){
				inRootElem.setAttribute("OrganizationCode", org.getInventory_Organization_Code());
			}
		}
		
		YFSMonitorCriteriaStruct oMonCriteria = new YFSMonitorCriteriaStruct();
		
		populateMonitorCriteria(oEnv,oMonCriteria,inRootElem);
		
		//Re-read the inventory item so that the latest copy of the inventory item data is used
		oMonCriteria.oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithPK(oEnv,oMonCriteria.sInvItemKey);

		if(oMonCriteria.oInvItem!=null){
			oMonCriteria.oItem = YCMFactory.getInstance().getItemFactory()
			.getItemDetails(oEnv, oMonCriteria.oInvItem.getOrganization_Code(), oMonCriteria.oInvItem.getItem_Id(),
					oMonCriteria.oInvItem.getProduct_Class(),oMonCriteria.oInvItem.getUom());
			}
		
		//Monitor only when the item has a monitor rule or a default monitor rule is defined
		boolean bNeedsMonitoring = needsMonitoring(oEnv,oMonCriteria);
		
		// Any failure inside the monitor is rethrown wrapped as a YFCException.
		if (bNeedsMonitoring){
			try {
				YFSRealTimeAvailabilityMonitor.executeMonitor(oEnv, oMonCriteria);
			} catch (Exception ex) {
				throw new YFCException(ex);
			}
		}
		
		// The output is built even when no monitoring ran. It then lists whatever
		// colAlertsProcessed already holds.
		YFCDocument outDoc = getOutputXML(oEnv, oMonCriteria,inRootElem); 
		return outDoc;
		
	}
	
	private static YFCDocument getOutputXML(YFSContext ctx,
			YFSMonitorCriteriaStruct oMonCriteria, YFCElement elemInputRoot){
		cat.beginTimer("getOutputXML");
		YFS_Inventory_Alerts oInvAlert = null;
		YFCElement outAlertList = null;
		YFCElement outAlert = null;
		YFCElement tempElem = null;
		// The InventoryAlert child of the "monitorItemAvailability" template shapes each alert.
		// Without a template, alertTemplateElem stays null.
		tempElem = YCPTemplateManager.getInstance().setEntityTemplate(ctx, 
				"monitorItemAvailability", elemInputRoot.getOwnerDocument(), "monitorItemAvailability");
		YFCElement alertTemplateElem=null;
		if (!YFCObject.isVoid(tempElem)){
			alertTemplateElem = tempElem.getChildElement("InventoryAlert");
		}
		YFCDocument docOutput = YFCDocument.createDocument("InventoryAlerts");
		outAlertList = docOutput.getDocumentElement();
		
		Iterator i = oMonCriteria.colAlertsProcessed.iterator();
		while (i.hasNext()){
			oInvAlert = (YFS_Inventory_Alerts)i.next();
			outAlert = getInventoryAlertXML(ctx, oInvAlert, oMonCriteria, docOutput, alertTemplateElem);
			outAlertList.appendChild(outAlert);
		}
		cat.endTimer("getOutputXML");
		return docOutput;
	}
	
	private static YFCElement getInventoryAlertXML(YFSContext oEnv,
			YFS_Inventory_Alerts oAlert,YFSMonitorCriteriaStruct oMonCriteria, 
			YFCDocument docOutput, YFCElement tmpAlert){
		YFS_Item oItem = oMonCriteria.oItem;
		YFS_Inventory_Item oInvItem = null;
		
		YFCElement eRoot = oAlert.getXML(docOutput,tmpAlert,"InventoryAlert");
		
		oInvItem = oMonCriteria.oInvItem;
		YFCElement tmpItem = null;
		if (null != tmpAlert)
			tmpItem = tmpAlert.getChildElement("Item");
		
		// The Item element is added only when the template asks for Item. With no template, the
		// condition passes but the later check on tmpItem still skips the element.
		if(tmpAlert == null || tmpItem!=null)
		{
		
		//If the item object is still null, re-create it using the data in the
		//inventory item before using it to generate the XML.
		if ((oItem == null) && (oInvItem!=null)){
			oItem = YCMFactory.getInstance().getItemFactory()
			.getItemDetails(oEnv, oInvItem.getOrganization_Code(), oInvItem.getItem_Id(),
					oInvItem.getProduct_Class(),oInvItem.getUom());
		}
		
		if ((oItem!=null) && (tmpItem !=null)){
        	YFCElement eItemElem = oItem.getXML(docOutput,tmpItem,"Item");
    		boolean includeAll2=false; 
    		Map amap2 = null==tmpItem ? null : tmpItem.getAttributes();
    		// An Item template with no attributes means all attributes are wanted, so ProductClass
    		// is included too.
    		if(null==amap2 || amap2.size()==0)
    			includeAll2=true;
    		
    		//Set ProductClass as a attribute if required
    		if(includeAll2 || tmpItem.hasAttribute("ProductClass")) 
    		{
    			if(null!=oInvItem){
    				// ProductClass is taken from the inventory item rather than the item record.
    				eItemElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
    			}
    		}       	
			eRoot.appendChild(eItemElem);        		
		}
		}		
		return eRoot;
	}
	
	
	private static boolean needsMonitoring(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria){
		YFS_Item oItem = oMonCriteria.oItem;
		boolean bNeedsMonitoring = true; //By Default, Monitor Item shall be called
		
		// With no item record, monitoring depends on an organization-level default rule. With an
		// item, monitoring happens unless both its monitor rules are void.
		if (oItem==null){
			bNeedsMonitoring = isDefaultMonitorRuleDefined(oEnv,oMonCriteria);
		}
		else if( (YFCUtils.isVoid(oItem.getInventory_Monitor_Rule())) && (YFCUtils.isVoid(oItem.getNode_Level_Inv_Monitor_Rule())) ){
			cat.debug("needsMonitoring: false => No monitor rule on item.");
			bNeedsMonitoring = false;
		}
		if (cat.isDebugEnabled()) {
			cat.debug("needsMonitoring: " + bNeedsMonitoring);
		}
		return bNeedsMonitoring;
	}

	private static boolean isDefaultMonitorRuleDefined(YFSContext oEnv, YFSMonitorCriteriaStruct oMonCriteria){
		//Last Resort, Check if there is a default monitor rule defined
		//Initialize the Databuf and add the organization code of the inventory item
		YFCDataBuf oDataBuf = new YFCDataBuf();
		oDataBuf.append("OrganizationCode",oMonCriteria.sInvOrgCode);
		
		
		//Initialize rule variables
		String sRuleID = null;
		String sNodeLevelRuleID = null;
		// Rules are looked up for the inventory item's organization. Either the default rule or
		// the node-level default is enough to monitor.
		sRuleID = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,"ORDER", "DEFAULT_INV_MON_RULE");
		sNodeLevelRuleID= YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf,"ORDER", "DEFAULT_NODE_LEVEL_INV_MON_RULE");
		
		if( (YFCCommon.isVoid(sRuleID)) && (YFCCommon.isVoid(sNodeLevelRuleID))){
			cat.debug("needsMonitoring: false => Item not found and no default monitor rule defined.");
			return false;
		}
		
		return true;
		
	}
	
	private static void populateMonitorCriteria(YFSContext oEnv, 
			YFSMonitorCriteriaStruct oMonCriteria, YFCElement eRoot){
		
		String sOrganizationCode ="";
		String sItemId = eRoot.getAttribute("ItemID");
		String sUOM = eRoot.getAttribute("UnitOfMeasure");
		String sProductClass = eRoot.getAttribute("ProductClass");
		
		//The Organization Code input is always assumed to be the inventory Organization Code
		sOrganizationCode = eRoot.getAttribute("OrganizationCode");
		
		// Error YFS10364 is thrown when ItemID or OrganizationCode is void. UOM and ProductClass
		// are not checked here.
		if ((YFCCommon.isVoid(sItemId)) || (YFCCommon.isVoid(sOrganizationCode))){
			YFCException ex = new YFCException("YFS10364");
			ex.setAttribute("OrganizationCode",sOrganizationCode);
			ex.setAttribute("ItemID", sItemId);
			throw ex;
		}
		
 		YFS_Inventory_Item oInvItem = null;
 		oInvItem = getInventoryItem(oEnv, sItemId, sUOM, sProductClass, sOrganizationCode);	
		//If Inventory Item is not found, then add a new entry to YFS_INVENTORY_ITEM.
		if (oInvItem == null){
			// A missing inventory item is created, so this API can insert a YFS_INVENTORY_ITEM
			// row.
			oInvItem = INVFactory.getInstance().getInventoryUpdate(oEnv, sOrganizationCode)
				.insertInventoryItem(oEnv, sOrganizationCode,sItemId,sUOM,sProductClass);
		}

		//Get the sourcing configuration organization of the inventory item's organization
					YFS_Organization oOrg = null;
				oOrg = YFSPromiseUtil.getConfigOrganizationForSourcing(oEnv, oInvItem.getOrganization(), null);
				
				oMonCriteria.sSourcingConfigOrgCode = oOrg.getOrganization_Code();

		if (!YFCObject.isVoid(oInvItem)){
			oMonCriteria.sInvItemKey = oInvItem.getInventory_Item_Key();
			oMonCriteria.sInvOrgCode = oInvItem.getOrganization_Code();
			oMonCriteria.oInvItem = oInvItem;
			// The identifier joins the trimmed ItemID, UOM, ProductClass and OrganizationCode with
			// no separator, e.g. "A1"+"EA"+"GOOD"+"ORG" becomes "A1EAGOODORG".
			oMonCriteria.sItemIdentifier = oMonCriteria.oInvItem.getItem_Id().trim() + oMonCriteria.oInvItem.getUom().trim() +
			oMonCriteria.oInvItem.getProduct_Class().trim() + oMonCriteria.oInvItem.getOrganization_Code().trim();
		}
		
		//This call of monitor comes from the API
		oMonCriteria.bIsAPIMode = true;
		
		//The APIs use option 3
		oMonCriteria.sMonitorOption = "3";
		
		oMonCriteria.sDemandType = eRoot.getAttribute("DemandType");
	
		//Override the distribution rules with the one in the input
		oMonCriteria.overriddenDistributionRuleId =  eRoot.getAttribute("DistributionRuleId");
		// The same DistributionRuleId input overrides both the distribution rule and the
		// node-level distribution rule.
		oMonCriteria.sOverriddenNodeLevelDistributionRuleId=  eRoot.getAttribute("DistributionRuleId");
		oMonCriteria.bAlwaysRaiseEvent = eRoot.getBooleanAttribute("RaiseEventOnAllAvailabilityChanges");

	}
	
	private static YFS_Inventory_Item getInventoryItem(YFSContext oEnv, String sItemId, 
			String sUOM, String sProductClass, String sOrganizationCode){
		YFS_Inventory_Item oInvItem = null;
		//Get a bldr
 		PLTQueryBuilder bldr = getInventoryItemWhereClause(sItemId, sUOM, sProductClass, 
 				sOrganizationCode);
		oInvItem = YFS_Inventory_ItemDBHome.getInstance().selectWithWhere(oEnv, bldr);
		return oInvItem;
	}
	
	private static PLTQueryBuilder getInventoryItemWhereClause(String sItemId, 
			String sUOM, String sProductClass, String sOrganizationCode){
		//Create a where clause and return the same
		PLTQueryBuilder bldr = new PLTQueryBuilder(YFS_Inventory_ItemDBHome.getInstance());
		// Every key column is matched with equality on the fixDBString form of the input, so
		// ItemID, UOM, ProductClass and OrganizationCode must all match.
		bldr.appendString(
				"ITEM_ID", "=",
				YFS_Inventory_ItemDBHome.fixDBString(sItemId));
		bldr.appendAND().appendString(
				"UOM", "=",
				YFS_Inventory_ItemDBHome.fixDBString(sUOM));
		bldr.appendAND().appendString(
				"PRODUCT_CLASS", "=",
				YFS_Inventory_ItemDBHome.fixDBString(sProductClass));		
		bldr.appendAND().appendString(
				"ORGANIZATION_CODE", "=",
				YFS_Inventory_ItemDBHome.fixDBString(sOrganizationCode));		 
		return bldr;
	}
	private static String SRC_CONFIG="YFS_SOURCING_CONFIG";
}
