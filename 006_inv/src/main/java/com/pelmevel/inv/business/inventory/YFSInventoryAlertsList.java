/*
 * Lists inventory alerts grouped by inventory item, reading an "InventoryAlerts" request element
 * and returning an "InventoryItemList" document shaped by the configured API template.
 * getInventoryAlertsList stores the request root in a field. processInventoryAlertsList then
 * validates the request, which also resolves the organization codes into fields. It then loads the
 * template, queries alert rows with a where clause built from the request, and renders items and
 * their alerts. Per-call state lives in instance fields, so validateInputDocument must run before
 * getTemplateElement and getWhereClause, which read sInvorgCode and sOrgCode.
 */
package com.pelmevel.inv.business.inventory;

import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFSInventoryAlertsList implements
												YFSAPILiterals,
												YFSConsts,
												YFSErrors,
												YFSDatabaseTypes {
	/**
	 * Logger used for method timers and debug output; each beginTimer is paired with endTimer in a
	 * finally block.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSInventoryAlertsList.class);

	/**
	 * Request root for the current call; read by nearly every private method, so it must be set
	 * before processing starts.
	 */
	private YFCElement _rootNode = null;
	private int maximumNumberOfRecords = 0;
	private Map<String, YFS_Inventory_Item> oInventoryItemMap=null;
	/**
	 * Inventory organization code resolved by getOrganizationCode; written to the output root and
	 * used to scope the item lookup.
	 */
	String sInvorgCode=null;
	/**
	 * OrganizationCode taken from the request; when non-void it takes precedence over sInvorgCode
	 * as the enterprise for template lookup and as the calling organization for distribution rule
	 * filters.
	 */
	String sOrgCode="";
	/**
	 * Set from the request's UseDefaultDistributionRuleId while the where clause is built; only
	 * consulted when neither Node nor DistributionRuleId is given.
	 */
	boolean bUseDefaultDG=false;
	

	/**
	 * Main worker method of this class. Does the following
	 * 
	 * 1) Process the input XML
	 * 2) Retrieve any data from RDBMS
	 * 3) Create the output XML & return
	 */
	public YFCDocument getInventoryAlertsList(YFSContext oEnv, YFCDocument inDoc) {
		YFCDocument oDoc = null;
		// If the input has no document element, nothing is validated or queried and null is
		// returned.
		_rootNode = inDoc.getDocumentElement();

		if (_rootNode != null)
			oDoc = processInventoryAlertsList(oEnv);

		return oDoc;
	}

	private YFCDocument processInventoryAlertsList(YFSContext oEnv) {
		cat.beginTimer("processInventoryAlertsList");
		try{
			// Validation must come first: it throws on a bad request and fills sInvorgCode and
			// sOrgCode, which the template lookup and query depend on.
			validateInputDocument(oEnv);
			//create the output Doc
			YFCDocument oDoc = YFCDocument.createDocument("InventoryItemList");
			oDoc.setLocale(oEnv.getYFCLocale());

			YFCElement templateElement = getTemplateElement(oEnv);
			// A template root with no attributes means "output everything", and includeAll is then
			// passed down to every nested level.
			boolean includeAll = false;
			Map amap = (templateElement == null ? null : templateElement.getAttributes());
			if( (amap == null) || (amap.size() == 0) )
				includeAll = true;

			// Rows come back ordered by INVENTORY_ALERT_KEY and capped by MaximumRecords (500 when
			// zero).
			List<YFS_Inventory_Alerts> invAlertList = readInventoryAlertsFromDb(oEnv);
			getInventoryAlertsListXML(oEnv, oDoc, invAlertList, templateElement, includeAll);

			return oDoc;
		}finally{
			cat.endTimer("processInventoryAlertsList");
		}
	}
	private void getInventoryAlertsListXML(YFSContext oEnv, YFCDocument oDoc, List invAlertList, YFCElement templateElement, boolean includeAll) {
		cat.beginTimer("getInventoryAlertsListXML");
		int iInvItemCount = 0;
		YFCElement eItemList = oDoc.getDocumentElement();
		
		// InventoryOrganizationCode is written unconditionally, whatever the template asks for.
		eItemList.setAttribute("InventoryOrganizationCode", sInvorgCode);

		// A provisional count of 0 is written so the attribute is present even when no alerts
		// match; it is overwritten with the real count at the end.
		if( includeAll || templateElement.hasAttribute("TotalInventoryItemList") )
			eItemList.setAttribute("TotalInventoryItemList", iInvItemCount);

		// On an empty result the method returns here, so OrganizationCode and the final count are
		// not written.
		if(invAlertList.size()==0)
			return;

		YFCElement templateInvItem = (templateElement == null ? null : templateElement.getChildElement("InventoryItem"));
		// Stops when the template requests neither items nor the root attributes that need the
		// grouping below. If only TotalInventoryItemList or OrganizationCode is requested,
		// grouping still runs so the count can be computed.
		if ( (templateInvItem == null) && (!includeAll)
				&& !templateElement.hasAttribute("TotalInventoryItemList")
				&& !templateElement.hasAttribute("OrganizationCode") )
			return;
			
		cat.debug("Total inventory alerts: " + invAlertList.size());
		String sLastInventoryAlertsKey=null;
		// Alerts are grouped under the item object returned by the cache, so grouping relies on
		// that object's equals and hashCode. Because this is a HashMap, item output order is not
		// the database order.
		Map<YFS_Inventory_Item, List<YFS_Inventory_Alerts>> oInvAlertsMap=new HashMap<YFS_Inventory_Item, List<YFS_Inventory_Alerts>>();
		List<YFS_Inventory_Alerts> colInvAlerts=new ArrayList<YFS_Inventory_Alerts>();
		for(int i=0; i<invAlertList.size(); i++){
			YFS_Inventory_Alerts oInvAlerts=(YFS_Inventory_Alerts) invAlertList.get(i);

			YFS_Inventory_Item oInvItem=INVFactory.getCache(oEnv).getInventoryItem(oEnv, oInvAlerts.getInventory_Item_Key());
			if(oInvAlertsMap.containsKey(oInvItem)==false){
				colInvAlerts=new ArrayList<YFS_Inventory_Alerts>();
				colInvAlerts.add(oInvAlerts);
				oInvAlertsMap.put(oInvItem, colInvAlerts);
			}
			else
				
				oInvAlertsMap.get(oInvItem).add(oInvAlerts);
			// Since rows are ordered by INVENTORY_ALERT_KEY, this captures the largest alert key
			// in the fetched batch. The same value is later written on every InventoryAlertsList.
			if(i==invAlertList.size()-1)
				sLastInventoryAlertsKey=oInvAlerts.getInventory_Alert_Key();
		}
		cat.debug("LastInventoryAlertKey: "+ sLastInventoryAlertsKey);

		String sInvItemKey = null;
		YFCElement eInvItem = null, eAlertsList = null, eAlerts = null;
		// True when includeAll is set or the InventoryItem template element exists with no
		// attributes.
		boolean includeInvItemAll = includeAll(templateInvItem, includeAll);
		if (includeInvItemAll || templateInvItem != null) {
			Iterator<YFS_Inventory_Item> j=oInvAlertsMap.keySet().iterator();
			while(j.hasNext()){
				YFS_Inventory_Item oInv=(YFS_Inventory_Item)j.next();
				iInvItemCount++;
				YFCElement templateAlertsList	=	null;
				if (!YFCCommon.equals(oInv.getInventory_Item_Key(), sInvItemKey)) {
					eInvItem = eItemList.createChild("InventoryItem");
					if (includeInvItemAll || templateInvItem.hasAttribute("InventoryItemKey"))
						eInvItem.setAttribute("InventoryItemKey", oInv.getInventory_Item_Key());
					if (includeInvItemAll || templateInvItem.hasAttribute("ItemID"))
						eInvItem.setAttribute("ItemID", oInv.getItem_Id());
					if (includeInvItemAll || templateInvItem.hasAttribute("UnitOfMeasure"))
						eInvItem.setAttribute("UnitOfMeasure", oInv.getUom());
					if (includeInvItemAll || templateInvItem.hasAttribute("ProductClass"))
						eInvItem.setAttribute("ProductClass", oInv.getProduct_Class());

					templateAlertsList	=	(
					templateInvItem == null ? null : templateInvItem
					.getChildElement("InventoryAlertsList"));
					// Without an InventoryAlertsList template, and unless all output is requested,
					// the item element is emitted with its attributes only and no alerts.
					if ((templateAlertsList == null) && (!includeInvItemAll))
					continue;

					eAlertsList = eInvItem.createChild("InventoryAlertsList");

					boolean includeAlertsAll = includeAll(templateAlertsList, includeInvItemAll);
					if (includeAlertsAll || ((templateAlertsList != null) && templateAlertsList.hasAttribute("LastInventoryAlertKey")))
						eAlertsList.setAttribute("LastInventoryAlertKey", sLastInventoryAlertsKey);
				}
				// When includeInvItemAll holds and no InventoryAlerts template exists, alerts are
				// still rendered with a null template passed to getXML.
				YFCElement templateAlert	= (templateAlertsList == null ? null :templateAlertsList.getChildElement("InventoryAlerts"));

				if ((templateAlert == null) && (!includeInvItemAll))
				continue;
		
				Iterator<YFS_Inventory_Alerts> k=oInvAlertsMap.get(oInv).iterator(); 
				while(k.hasNext()){
					YFS_Inventory_Alerts oAlerts=(YFS_Inventory_Alerts)k.next();
					// Each alert renders its own element into the output document according to the
					// alert template. It is appended to the alerts list created for the current
					// item.
					eAlerts = oAlerts.getXML(oDoc.getOwnerDocument(),templateAlert);
					
					//Append the Alerts element
					eAlertsList.appendChild(eAlerts);
				}
				
			}
		}

		// The count is the number of distinct items, not alerts: 5 alerts spread over 2 items
		// gives TotalInventoryItemList="2".
		if (includeAll || ((templateElement != null) && templateElement.hasAttribute("TotalInventoryItemList")))
			eItemList.setAttribute("TotalInventoryItemList", oInvAlertsMap != null ? oInvAlertsMap.size() : 0l);
		// Copied from the request as given, not the resolved inventory organization.
		if (includeAll || ((templateElement != null) && templateElement.hasAttribute("OrganizationCode")))
			eItemList.setAttribute("OrganizationCode", _rootNode.getAttribute("OrganizationCode"));
	}

	/**
	 * Fetches the API output template, using OrganizationCode as EnterpriseCode when present,
	 * otherwise the resolved inventory organization. Any result whose root is not
	 * InventoryItemList raises YFS10379, so this method never returns null.
	 */
	private YFCElement getTemplateElement(YFSContext oEnv) {
		String apiName = "getInventoryAlertsList";
		
		//Construct the YFCDataBuf parameters required with the template manager
		YFCDataBuf bufParams = new YFCDataBuf();
		if(!YFCCommon.isVoid(sOrgCode))
			bufParams.append("EnterpriseCode", sOrgCode);
		else
			bufParams.append("EnterpriseCode",sInvorgCode);

		//Get the required template document from the manager
		YFCDocument tplDoc = YCPTemplateManager.getInstance().getAPITemplate(oEnv, apiName, _rootNode.getOwnerDocument(), bufParams);

		//Verify if template is not null and has proper root node.
		if ((tplDoc != null) && (tplDoc.getDocumentElement() != null)
				&& YFCUtils.equals(tplDoc.getDocumentElement().getTagName(),
						"InventoryItemList")) {
			YFCElement tplRoot = tplDoc.getDocumentElement();
			return tplRoot;
		} else {
			throw new YFCException("YFS10379", apiName);
		}
	}
	/**
	 * Runs the alert query built by getWhereClause, ordered by INVENTORY_ALERT_KEY, with the limit
	 * from getMaxRecs.
	 */
	private List<YFS_Inventory_Alerts> readInventoryAlertsFromDb(YFSContext oEnv) {
		cat.beginTimer("readInventoryAlertsFromDb");
		
		try{
			PLTQueryBuilder bldr = getWhereClause(oEnv);
			int maxRecs = getMaxRecs();

			List<YFS_Inventory_Alerts> oList = new ArrayList<YFS_Inventory_Alerts>();
			YFS_Inventory_AlertsDBHome.getInstance().listWithWhere(oEnv, bldr,"INVENTORY_ALERT_KEY", oList, maxRecs);
			return oList;
		}finally{
			cat.endTimer("readInventoryAlertsFromDb");
		}
	}

	/**
	 * Works on a copy of the request root with InventoryOrganizationCode replaced by the resolved
	 * code, and Node and DistributionRuleId removed because they are handled separately below.
	 * Sets bUseDefaultDG as a side effect.
	 */
	private PLTQueryBuilder getWhereClause(YFSContext oEnv) {
		YFCDocument tempDoc = YFCDocument.createDocument(_rootNode.getTagName());
		YFCElement root = tempDoc.getDocumentElement();
		root.setAttributes(_rootNode.getAttributes(true));
		root.setAttribute("InventoryOrganizationCode", sInvorgCode);
		String sNode = _rootNode.getAttribute("Node");
		String sDistributionRuleId = _rootNode.getAttribute("DistributionRuleId");
		String sCallingOrgCode=  YFCCommon.isVoid(sOrgCode) ? sInvorgCode : sOrgCode;
		bUseDefaultDG = root.getBooleanAttribute("UseDefaultDistributionRuleId");
		if(root.hasAttribute("Node")){
			root.removeAttribute("Node");
		}
		if(root.hasAttribute("DistributionRuleId")){
			root.removeAttribute("DistributionRuleId");
		}
		
		
		YFCElement eInvItems = _rootNode.getChildElement("InventoryItems");
		
		PLTQueryBuilder oQuery = new PLTQueryBuilder(YFS_Inventory_AlertsDBHome
				.getInstance());
		// A constant true condition lets every later filter be added with a leading AND.
		oQuery.append("1=1");
		List<YFS_Inventory_Item> invItemList=new ArrayList<YFS_Inventory_Item>();
		List<String> invKeyList=new ArrayList<String>();
		if (eInvItems != null && eInvItems.getChildNodes().getLength() > 0){
			invItemList=getInventoryItemList(oEnv, sInvorgCode, eInvItems, invItemList);	
			// Items were requested but none exist, so an always-false condition returns no alerts
			// instead of all of them.
			if(invItemList.size()==0){
				oQuery.appendAND().append("1=2");
				return oQuery;
			}
			Iterator<YFS_Inventory_Item> j=invItemList.iterator();
			while(j.hasNext()){
				YFS_Inventory_Item oInv=(YFS_Inventory_Item)j.next();
				invKeyList.add(oInv.getInventory_Item_Key());
			}	
		}
		
		if(invKeyList!=null && invKeyList.size()>0)
			oQuery.appendAND().appendStringForIN(
					YFS_Inventory_AlertsDBHome.getInstance().getColumnName(
							"InventoryItemKey"), invKeyList
							.toArray(new String[invKeyList.size()]));
		// An attribute that is present but empty is matched against a single-space value rather
		// than skipped; an absent attribute adds no filter.
		if(root.hasAttribute("AlertType")){
			if (YFCCommon.isVoid(root.getAttribute("AlertType")))
				oQuery.appendAND().appendString("ALERT_TYPE", "=", " ");
			else
				oQuery.appendAND().appendString("ALERT_TYPE", "=",
					root.getAttribute("AlertType"));
		}
		if(root.hasAttribute("AlertLevel")){
			if (YFCCommon.isVoid(root.getAttribute("AlertLevel")))
				oQuery.appendAND().appendString("ALERT_LEVEL", "=", " ");
			else
				oQuery.appendAND().appendString("ALERT_LEVEL", "=",
						root.getAttribute("AlertLevel"));
		}
		
			//if Node is provided in the call, then get the Inventory Alerts for that Node,
			//else filter by DistributionRuleId or the default distribution rule
			if(!YFCCommon.isVoid(sNode)){
				oQuery.appendAND().appendString(YFS_Inventory_AlertsDBHome.getInstance().getColumnName("Node"), "=", sNode);
			} else if(!YFCCommon.isVoid(sDistributionRuleId)){
				// Rule-level alerts are selected by a blank node and the given rule id.
				oQuery.appendAND().appendString(YFS_Inventory_AlertsDBHome.getInstance().getColumnName("Node"), "=", " ");
				oQuery.appendAND().appendString(YFS_Inventory_AlertsDBHome.getInstance().getColumnName("DistributionRuleId"), "=", sDistributionRuleId);
				//Filter Organization based on distributionrule enterpriselist
				oQuery.appendAND().appendOpenParenthesis().appendVoid(YFS_Inventory_AlertsDBHome
					.getInstance().getColumnName("OrganizationCode"));
				
				YCPOrgConfiguration orgConfig=YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sCallingOrgCode, "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
				if (orgConfig != null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0) {
					List<String> orgList=new ArrayList<String>();
					Iterator<YFS_Organization> i=orgConfig.getOrgList().iterator();
					while(i.hasNext()){
						YFS_Organization configOrg=(YFS_Organization)i.next();
						orgList.add(configOrg.getOrganization_Code());
					}
				
					oQuery.appendOR();
					oQuery.appendStringForIN(YFS_Inventory_AlertsDBHome.getInstance().getColumnName("OrganizationCode"),orgList.toArray(new String[orgList.size()]));
					
				}
				oQuery.appendCloseParenthesis();
			}else if (bUseDefaultDG) {
				// Selects blank-node alerts whose rule is void or, when the calling organization
				// defines one, equals its default distribution rule.
				oQuery.appendAND().appendString(YFS_Inventory_AlertsDBHome.getInstance().getColumnName("Node"), "=", " ");
				oQuery.appendAND().appendOpenParenthesis().appendVoid(YFS_Inventory_AlertsDBHome
						.getInstance().getColumnName("DistributionRuleId"));
				String sDefaultDG = YSCFactory.getInstance().getOrganization(oEnv, sCallingOrgCode, true).getDefault_Distribution_Rule_Id();
				if (!YFCCommon.isVoid(sDefaultDG))
					oQuery.appendOR().appendString(YFS_Inventory_AlertsDBHome.getInstance().getColumnName("DistributionRuleId"),
													"=", sDefaultDG);
					
				oQuery.appendCloseParenthesis();
			}
		return oQuery;
	}
	/**
	 * Finds inventory items matching the request's item children in the given organization,
	 * producing WHERE org = X AND ((c1) OR (c2) ...). Each child uses its InventoryItemKey when
	 * set; otherwise ItemID AND UnitOfMeasure AND ProductClass, each only if non-void. For
	 * example, a child with ItemID A and UnitOfMeasure EACH gives (ITEM_ID = A AND UOM = EACH).
	 */
	private List<YFS_Inventory_Item> getInventoryItemList(YFSContext oEnv,
		String sInvOrgCode, YFCElement ItemList,List<YFS_Inventory_Item> invItemList) {
			cat.beginTimer("getInventoryItemList");
			try{
				PLTQueryBuilder builder = new PLTQueryBuilder(false);
				builder.append(" WHERE ");
				builder.appendString(
					YFS_Inventory_ItemDBHome.getInstance().getColumnName("InventoryOrganizationCode"),
									"=", sInvOrgCode);
				boolean isFirst = true;
				for (YFCElement eItem : ItemList.getChildren()) {
					if (isFirst) {
						builder.appendAND().appendOpenParenthesis();
						isFirst = false;
					} else
						builder.appendOR();
					builder.appendOpenParenthesis();
					if (!YFCCommon.isVoid(eItem
							.getAttribute("InventoryItemKey"))) {
						builder.appendString(
									YFS_Inventory_ItemDBHome
											.getInstance().getColumnName("InventoryItemKey"), "=",
									eItem.getAttribute("InventoryItemKey"));
					} else {
												
						if (!YFCCommon.isVoid(eItem.getAttribute("ItemID"))) {
							builder.appendString(
									YFS_Inventory_ItemDBHome.getInstance().getColumnName("ItemID"),
									"=", eItem.getAttribute("ItemID"));
						}
						if (!YFCCommon.isVoid(eItem.getAttribute("UnitOfMeasure"))) {
										
							// The leading AND assumes an ItemID condition precedes it.
							// validateInputDocument requires ItemID or InventoryItemKey on each
							// InventoryItem child.
							builder.appendAND();
							builder.appendString(
									YFS_Inventory_ItemDBHome
											.getInstance().getColumnName("UnitOfMeasure"), "=",
									eItem.getAttribute("UnitOfMeasure"));
						}
						if (!YFCCommon.isVoid(eItem.getAttribute("ProductClass"))) {
							builder.appendAND();
							builder.appendString(
									YFS_Inventory_ItemDBHome
											.getInstance().getColumnName("ProductClass"), "=",
									eItem.getAttribute("ProductClass"));
						}
					}
					builder.appendCloseParenthesis();
				}
				// The outer parenthesis is closed only if the loop opened it, so a childless
				// element leaves just the organization filter.
				if (!isFirst)
					builder.appendCloseParenthesis();

				// Matching items are added to the caller's list without a row limit.
				YFS_Inventory_ItemDBHome.getInstance().listWithWhere(oEnv,
						builder, invItemList, Integer.MAX_VALUE);
				return invItemList;
			}finally{
				cat.endTimer("getInventoryItemList");
			}
	
	}

	/**
	 * A MaximumRecords value of 0 becomes 500; any other value is used as given.
	 */
	private int getMaxRecs() {
		int maxRecs = _rootNode.getIntAttribute("MaximumRecords");
		if (maxRecs == 0)
			maxRecs = 500;
		return maxRecs;
	}
	/**
	 * A given InventoryOrganizationCode is only checked to exist and is returned unchanged.
	 * Otherwise the organization named by OrganizationCode is loaded and its inventory
	 * organization is returned. A missing organization raises YFS10395 naming the attribute that
	 * failed.
	 */
	private String getOrganizationCode(YFSContext oEnv) {
		String invOrgCode=_rootNode.getAttribute("InventoryOrganizationCode");
		if(YFCUtils.isVoid(invOrgCode)){
			String orgCode=_rootNode.getAttribute("OrganizationCode");
			if(!YFCUtils.isVoid(orgCode)){
				YFS_Organization oOrg=YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, orgCode);
				if(oOrg==null){
					YFCException ex=new YFCException("YFS10395");
					ex.setAttribute("OrganizationCode", orgCode);
					throw ex;
				}
				invOrgCode=oOrg.getInventory_Organization_Code();
			}
		}else{
			YFS_Organization oOrg=YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, invOrgCode);
			if(oOrg==null){
				YFCException ex=new YFCException("YFS10395");
				ex.setAttribute("InventoryOrganizationCode", invOrgCode);
				throw ex;
			}
		}
		return invOrgCode;
	}



	
	/**
	 * Requires an InventoryAlerts element root and at least one of InventoryOrganizationCode or
	 * OrganizationCode, raising YFS10013 or YFS10435 otherwise. It then resolves the organization
	 * fields and requires ItemID or InventoryItemKey on each InventoryItem child, raising
	 * YFS10460.
	 */
	private void validateInputDocument(YFSContext oEnv) {
		// node type 1 is an element node
		if(_rootNode.getNodeType() != 1 || !YFCUtils.equals(_rootNode.getTagName(),"InventoryAlerts")){ 
			YFCException ex = new YFCException("YFS10013");
			ex.setAttribute("Expected Root Node", "InventoryAlerts");
			ex.setAttribute("Received Root Node", _rootNode.getTagName());
			throw ex;
		}
		if(YFCUtils.isVoid(_rootNode.getAttribute("InventoryOrganizationCode"))&& YFCUtils.isVoid(_rootNode.getAttribute("OrganizationCode"))){
			YFCException ex = new YFCException("YFS10435");	
			ex.setAttribute("InventoryOrganizationCode", _rootNode.getAttribute("InventoryOrganizationCode"));
			ex.setAttribute("OrganizationCode", _rootNode.getAttribute("OrganizationCode"));
			throw ex;
		}
		
		sInvorgCode=getOrganizationCode(oEnv);
		sOrgCode=_rootNode.getAttribute("OrganizationCode");
		YFCElement eInventoryItems=_rootNode.getChildElement("InventoryItems");
		if(eInventoryItems!=null && eInventoryItems.getElementsByTagName("InventoryItem")!=null){
			for(YFCElement childNode :eInventoryItems.getChildren("InventoryItem")){
				if (childNode.getNodeType() != 1
					|| !YFCUtils.equals(
					childNode.getNodeName(), "InventoryItem")) {
						YFCException ex = new YFCException("YFS10013");
						ex.setAttribute("Expected Root Node ", "InventoryItem");
						ex.setAttribute(" Actually received Node ",
										childNode.getNodeName());
						throw ex;
				}
				if((YFCUtils.isVoid(childNode.getAttribute("ItemID")))&& (YFCUtils.isVoid(childNode.getAttribute("InventoryItemKey")))){
					YFCException ex = new YFCException("YFS10460");
					ex.setAttribute("ItemID", childNode.getAttribute("ItemID"));
					ex.setAttribute("InventoryItemKey", childNode.getAttribute("InventoryItemKey"));
					throw ex;
				}	
			}
		}
		
	}

	/**
	 * Returns true when the parent level already includes everything, or when elem exists with no
	 * attributes. For example, (null, false) gives false, and an attribute-less element with false
	 * gives true.
	 */
	private boolean includeAll(YFCElement elem, boolean include) {
		boolean includeAll = false;

		if (include) {
			return	!includeAll;	// if set to ALL then ...
		} else {
			if (elem != null) {
				Map amap = elem.getAttributes();
				if (amap.size() == 0)
					includeAll = true;
			}
		}

		return	includeAll;
	}

}
