package com.pelmevel.omp.business.order.get;

import com.ibm.sterling.afc.cassandra.PLTCassandraQueryBuilder;
import com.pelmevel.shared.dbclasses.YFS_Inventory_AlertsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Alerts;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.siv.SIVFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.common.YCPOrgConfiguration;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Adds Availability elements to the item elements of an ordering list. Inventory alerts are
 * matched to those elements through "org|item|uom" strings.
 */
public class YFSItemListForOrdering {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);
    private YFSContext oEnv;
    private YFCElement _root;
    /**
     * Item elements keyed by "org|item|uom", the same strings stored as values of
     * _inventoryItemMap.
     */
    private Map _itemElementsByAttributes = new HashMap<>();
    /**
     * These elements receive availability when no element in _itemElementsByAttributes has the
     * key.
     */
    private HashMap<String, List<YFCElement>> _assocItemElementsForAvlByAttributes = new HashMap<>();
    private Set<String> colItemIdentifier = new HashSet<String>();
    /**
     * The key is an inventory item key or, in the integration path, an alert item identifier. The
     * value is "org|item|uom".
     */
    private Map<String, String> _inventoryItemMap;

    private void getDgAvailabilityAndPopulate(String sCallingOrgCode, List<YFS_Item> colItems, YFCElement eTemplate, boolean integrationRequired) {
        String sDistributionRuleId = _root.getAttribute("DistributionRuleId");
        String sDeliveryMethod = _root.getAttribute("DeliveryMethod");
        List<String> listOrgCodes = new ArrayList<String>();

        // The rule is resolved in this order: input, calling organization default, inventory
        // organization default, then the first organization from the distribution rule
        // configuration. The organization added to listOrgCodes is the calling organization, or
        // the inventory organization once that fallback is reached, even when the rule finally
        // comes from the configuration.
        if(YFCCommon.isVoid(sDistributionRuleId)){
            // distribution rule not passed to the input of API/Service
            sDistributionRuleId = getCallingOrg().getDefault_Distribution_Rule_Id();
            String sOrganization = sCallingOrgCode;

            if(YFCCommon.isVoid(sDistributionRuleId)){
                // fall back to the inventory organization of the calling org
                sOrganization = getCallingOrg().getInventory_Organization_Code();
                sDistributionRuleId = YSCFactory.getInstance().getOrganization(oEnv, 
                            sOrganization, true).getDefault_Distribution_Rule_Id();
            } 

            if(YFCCommon.isVoid(sDistributionRuleId)) {
                // fall back to the organization configuration for distribution rules
                YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sCallingOrgCode, "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
                if (orgConfig != null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0) {
                    YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);
                    sDistributionRuleId = configOrg.getDefault_Distribution_Rule_Id();
                    if(cat.isVerboseEnabled()) {
                        cat.verbose("Inside  org code check using org manager using :" + sDistributionRuleId);
                    }
                }
            }

            if (!YFCCommon.isVoid(sDistributionRuleId)) {
                listOrgCodes.add(sOrganization);
            }
        } else {
            // With a rule in the input, alerts may come from every organization the distribution
            // rule configuration lists. An empty list leaves organization unfiltered.
            YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sCallingOrgCode, "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
            if (orgConfig != null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0) {
                Iterator<YFS_Organization> i =  orgConfig.getOrgList().iterator();
                while(i.hasNext()) {
                    YFS_Organization configOrg = i.next();
                    listOrgCodes.add(configOrg.getOrganization_Code());
                }
            }
        }

        if (integrationRequired) {
            if (cat.isVerboseEnabled()) {
                cat.verbose("IV phase 2.5 enabled");
            }

            // With integration enabled and no rule resolved, no availability is added.
            if (!YFCCommon.isVoid(sDistributionRuleId)) {
                if (cat.isVerboseEnabled()) {
                    cat.verbose("DistributionRuleId :" + sDistributionRuleId);
                }

                String sInvOrg = getCallingOrg().getInventory_Organization_Code();
                for (YFS_Item oItem : colItems) {
                    String sUOM = oItem.getUom() != null ? oItem.getUom() : "";
                    String sPc = oItem.getDefault_Product_Class() != null ? oItem.getDefault_Product_Class() : "";
                    String invItemIdentifier = INVFactory.getInstance().getInventoryAlertItemIdentifier(
                        sInvOrg, oItem.getItem_Id(), sPc, sUOM);
                    // In the integration path the map key is the alert item identifier, built from
                    // inventory organization, item id, product class and UOM, with nulls as empty
                    // strings. Alerts are matched back through getItem_Identifier, and the first
                    // entry for a key wins.
                    if (!_inventoryItemMap.containsKey(invItemIdentifier)) {
                        String sItemAttributes = oItem.getOrganization_Code() + "|" + oItem.getItem_Id() +"|" +sUOM;
                        _inventoryItemMap.put(invItemIdentifier, sItemAttributes);
                    }
                }

                List<YFS_Inventory_Alerts> colAlerts = SIVFactory.getInstance().getIntegrationManager().getNetworkAvailabilityForItems(oEnv, sInvOrg, sDistributionRuleId, sDeliveryMethod, colItems);
                for (YFS_Inventory_Alerts oAlert : colAlerts) {
                    populateAvailabilityElementForItem(oAlert, eTemplate, _inventoryItemMap.get(oAlert.getItem_Identifier()));
                }
            }

        } else {
            // This returns an empty list when no rule was resolved or no inventory items matched.
            List<YFS_Inventory_Alerts> colAlerts = getInventoryAlerts(sCallingOrgCode, colItems, sDistributionRuleId, sDeliveryMethod, listOrgCodes );
            for (YFS_Inventory_Alerts oAlert : colAlerts) {
                populateAvailabilityElementForItem(oAlert, eTemplate);
            }
        }
    }

    private List<YFS_Inventory_Alerts> getInventoryAlerts(String sCallingOrgCode, List<YFS_Item> colItems,
    String sDistributionRuleId, String sDeliveryMethod, List<String> listOrgCodes) {
        // This must run before the virtual item identifier clause is appended. Building the key
        // array is what fills colItemIdentifier, which that clause reads.
        String[] invItemKeyArray = getInventoryItemKeyArray(this.getInventoryItemList(new PLTQueryBuilder(false),colItems));
        List<YFS_Inventory_Alerts> listAlerts = Collections.emptyList();

        if ((invItemKeyArray.length > 0)  && !YFCCommon.isVoid(sDistributionRuleId)) {
            PLTCassandraQueryBuilder oQuery = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
            oQuery.appendStringForIN("INVENTORY_ITEM_KEY", invItemKeyArray);
            if(listOrgCodes.size() >0) {
                oQuery.appendAND().appendStringForIN("ORGANIZATION_CODE",(String[])listOrgCodes.toArray(new String[listOrgCodes.size()]));
            }   
            oQuery.appendAND().appendString("DISTRIBUTION_RULE_ID", "=", sDistributionRuleId);
            OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, oQuery, colItemIdentifier, "IN");
            appendDeliveryMethodWhereClause(oQuery, sDeliveryMethod);
            // Integer.MAX_VALUE means there is no row limit.
            listAlerts = YFS_Inventory_AlertsDBHome.getInstance().listWithWhere(oEnv, oQuery, Integer.MAX_VALUE);
            if(listAlerts.size()==0)
            {
                cat.debug("No records found, so trying for BC.");
                oQuery = new PLTCassandraQueryBuilder(YFS_Inventory_AlertsDBHome.getInstance(), true);
                // This fallback runs only when the exact query found nothing. It reads only alerts
                // with a void ship node, and rule and organization are filtered in memory below
                // rather than in the query.
                oQuery.appendStringForIN("INVENTORY_ITEM_KEY", invItemKeyArray).appendAND().appendVoid("SHIP_NODE");
                if(!YFCCommon.isVoid(_root.getAttribute("DistributionRuleId"))) {
                    sDistributionRuleId = _root.getAttribute("DistributionRuleId");
                    // When the input supplies a rule, the calling organization also becomes an
                    // accepted organization. This adds to the caller's list.
                    listOrgCodes.add(sCallingOrgCode);
                }

                OMPFactory.getInstance().getCassandraManager().appendVirtualItemIdentifier(oEnv, oQuery, colItemIdentifier, "IN");
                appendDeliveryMethodWhereClause(oQuery, sDeliveryMethod);
                listAlerts = YFS_Inventory_AlertsDBHome.getInstance().listWithWhere(oEnv, oQuery, Integer.MAX_VALUE);
                Iterator<YFS_Inventory_Alerts> iter = listAlerts.iterator();
                while(iter.hasNext())
                {
                    YFS_Inventory_Alerts oAlert = iter.next();
                    // && binds tighter than ||, so an alert is kept in three cases: its rule
                    // matches and its organization is in the list, its rule matches and its
                    // organization is void, or both rule and organization are void. Every other
                    // alert is removed.
                    if(YFCCommon.equals(sDistributionRuleId, oAlert.getDistribution_Rule_Id()) && listOrgCodes.contains(oAlert.getOrganization_Code()) ||
                    YFCCommon.equals(sDistributionRuleId, oAlert.getDistribution_Rule_Id()) && YFCCommon.isVoid(oAlert.getOrganization_Code()) ||
                    YFCCommon.isVoid(oAlert.getDistribution_Rule_Id()) && YFCCommon.isVoid(oAlert.getOrganization_Code())) { }
                    else {
                        iter.remove();
                    }
                }
            }
        }
        cat.debug("getInventoryAlerts (%s): %s",listAlerts.size(), listAlerts);
        return listAlerts;
    }

    private void appendDeliveryMethodWhereClause(PLTCassandraQueryBuilder oQuery, String sDeliveryMethod) {
        // This always starts with AND, so the query must already hold a condition. Without a
        // delivery method, rows with SHP or a void delivery method match.
        oQuery.appendAND();
        if (!YFCCommon.isVoid(sDeliveryMethod)) {
            oQuery.appendString("DELIVERY_METHOD", "=", sDeliveryMethod);
        } else {
          oQuery.appendOpenParenthesis().appendString("DELIVERY_METHOD", "=", "SHP").appendOR()
          .appendVoid("DELIVERY_METHOD").appendCloseParenthesis();
        }
    }

    private YFCElement getXMLForInventoryCache(String sCallingOrgCode, List<YFS_Item> colItems, YFCElement ueTemplate) {
        cat.beginTimer("getXMLForInventoryCache");
        try
        {
            // Templates whose root is not InventoryAlerts are rejected, and the exception carries
            // the expected and received root names. The timer still ends in finally when this
            // throws.
            if (!YFCUtils.equals(ueTemplate.getTagName(), "InventoryAlerts"))
            {
                YFCException ex = new YFCException("Invalid xml");
                ex.setAttribute("Expected Root Node", "InventoryAlerts");
                ex.setAttribute("Received Root Node", ueTemplate.getTagName());
                throw ex;
            }
            return createXMLForInventoryCache(sCallingOrgCode, colItems, ueTemplate, false);
        }
        finally {
            cat.endTimer("getXMLForInventoryCache");
        }
    }

    private YFCElement createXMLForInventoryCache(String sCallingOrgCode, List<YFS_Item> colItems, YFCElement ueTemplate, boolean includeAll) {
        cat.beginTimer("createXMLForInventoryCache");
        if (cat.isVerboseEnabled()) {
            cat.verbose("calling org:" + sCallingOrgCode + ":: includeAll:" + includeAll);
        }
        try
        {
            YFCDocument retDoc = YFCDocument.createDocument("InventoryAlerts");
            YFCElement retVal = retDoc.getDocumentElement();

            // With includeAll, every attribute is written whatever the template holds; otherwise
            // only attributes present on the template root are written.
            if (includeAll || ueTemplate.hasAttribute("OrganizationCode"))
            {
                retVal.setAttribute("OrganizationCode", sCallingOrgCode);
            }
            if (includeAll || ueTemplate.hasAttribute("InventoryOrganizationCode"))
            {
                retVal.setAttribute("InventoryOrganizationCode", getCallingOrg().getInventory_Organization_Code());
            }
            if (includeAll || ueTemplate.hasAttribute("AlertLevel"))
            {
                retVal.setAttribute("AlertLevel", "");
            }
            if (includeAll || ueTemplate.hasAttribute("AlertType"))
            {
                retVal.setAttribute("AlertType", "");
            }
            if (includeAll || ueTemplate.hasAttribute("Node"))
            {
                retVal.setAttribute("Node", "");
            }
            if ((includeAll || ueTemplate.hasAttribute("DistributionRuleId")) && !YFCCommon.isVoid(_root.getAttribute("DistributionRuleId")))
            {
                retVal.setAttribute("DistributionRuleId", _root.getAttribute("DistributionRuleId"));
            }
            if (includeAll || ueTemplate.hasAttribute("UseDefaultDistributionRuleId"))
            {
                retVal.setAttribute("UseDefaultDistributionRuleId", "Y");
                // The default rule lookup is skipped when the input already gave a rule or when
                // availability is maintained externally ("Y"). It uses the same fallback order as
                // getDgAvailabilityAndPopulate.
                if (YFCCommon.isVoid(retVal.getAttribute("DistributionRuleId")) && !YFCCommon.equals("Y", YFSRuleManager.isAvailabilityMaintainedExternally(oEnv, sCallingOrgCode)) )
                {
                    String sDistributionRuleId = getCallingOrg().getDefault_Distribution_Rule_Id();
                    if (YFCCommon.isVoid(sDistributionRuleId))
                    {
                        // try getting something from the Inventory Organization
                        sDistributionRuleId = YSCFactory.getInstance().getOrganization(oEnv, 
                            getCallingOrg().getInventory_Organization_Code(), true).getDefault_Distribution_Rule_Id();
                    }

                    if (YFCCommon.isVoid(sDistributionRuleId)) {
                        YCPOrgConfiguration orgConfig = YCPConfigurationManager.getInstance().getOrganizationListWithEntity(oEnv, sCallingOrgCode, "", "", "", "YFS_DISTRIBUTION_RULE", "", "");
                        if (orgConfig != null && orgConfig.getOrgList() != null && orgConfig.getOrgList().size() > 0) {
                            YFS_Organization configOrg = (YFS_Organization) orgConfig.getOrgList().get(0);                        
                            sDistributionRuleId = configOrg.getDefault_Distribution_Rule_Id();
                        }
                    } 
                    if (!YFCCommon.isVoid(sDistributionRuleId))
                    {
                        retVal.setAttribute("DistributionRuleId", sDistributionRuleId);
                        if (cat.isVerboseEnabled())
                        {
                            cat.verbose("using default dg:" + sDistributionRuleId);
                        }
                    }
                }
            }

            if (colItems != null && colItems.size() > 0)
            {
                YFCElement templateInvItems = ueTemplate.getChildElement("InventoryItems");
                YFCElement templateInvItem = templateInvItems == null ? null : templateInvItems.getChildElement("InventoryItem");
                YFCElement eInvItems = retVal.createChild("InventoryItems");
                // With no InventoryItem in the template and includeAll false, an empty
                // InventoryItems element is still returned. Under includeAll, short-circuiting
                // keeps a null templateInvItem from being dereferenced.
                if (includeAll || templateInvItem != null)
                {
                    for (YFS_Item oItem : colItems)
                    {
                        YFCElement eInvItem = eInvItems.createChild("InventoryItem");
                        if (includeAll || templateInvItem.hasAttribute("InventoryItemKey"))
                        {
                            // A null product class is looked up as a single blank, the same blank
                            // getInventoryItemList uses.
                            YFS_Inventory_Item oInventoryItem = INVFactory.getCache(oEnv).getInventoryItem(oEnv, 
                                oItem.getItem_Id(), oItem.getUom(), oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class(), getCallingOrg().getInventory_Organization_Code());
                            if (oInventoryItem != null)
                            {
                                eInvItem.setAttribute("InventoryItemKey", oInventoryItem.getInventory_Item_Key());
                            }
                        }
                        if (includeAll || templateInvItem.hasAttribute("ItemID"))
                        {
                            eInvItem.setAttribute("ItemID", oItem.getItem_Id());
                        }
                        if (includeAll || templateInvItem.hasAttribute("UnitOfMeasure"))
                        {
                            eInvItem.setAttribute("UnitOfMeasure", oItem.getUom());
                        }
                        // Under includeAll the product class is written even when null, as a
                        // blank; otherwise only a non-void one is written.
                        if (includeAll || (templateInvItem.hasAttribute("ProductClass") && !YFCCommon.isVoid(oItem.getDefault_Product_Class())))
                        {
                            eInvItem.setAttribute("ProductClass", oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class());
                        }
                    }
                }
            }
            return retVal;
        }
        finally
        {
            cat.endTimer("createXMLForInventoryCache");
        }
    }

    /**
     * Keys are returned in list order, one per inventory item.
     */
    private String[] getInventoryItemKeyArray(List<YFS_Inventory_Item> colInvItems)
    {
        String[] invItemKeyArray = new String[colInvItems.size()];
        String sCatalogOrg = getCatalogOrganizationCode();
        int i = 0;
        for (YFS_Inventory_Item oInvItem : colInvItems)
        {
            invItemKeyArray[i++] = oInvItem.getInventory_Item_Key();
            // This accumulates across calls and is never cleared here.
            colItemIdentifier.add(oInvItem.getItemIdentifier());
            // The key is the inventory item key, which the two-argument
            // populateAvailabilityElementForItem reads. The value has the form "ORG1|ITEM1|EACH".
            // It uses the catalog organization when an item element already exists for that
            // string, otherwise the organization from the item's details.
            if (!_inventoryItemMap.containsKey(oInvItem.getInventory_Item_Key())) {
                String sItemAttributes = sCatalogOrg + "|" + oInvItem.getItem_Id() + "|" + oInvItem.getUom();
                YFCElement eItem = (YFCElement) _itemElementsByAttributes.get(sItemAttributes);
                YFS_Item oItem = null;
                if (eItem == null) {
                    oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getProduct_Class(), oInvItem.getUom());
                    sItemAttributes = oItem.getOrganization_Code() + "|" + oInvItem.getItem_Id() +"|" +oInvItem.getUom();
                } 
                _inventoryItemMap.put(oInvItem.getInventory_Item_Key(), sItemAttributes);
            }
        }
        return invItemKeyArray;
    }    

    private String _sCatalogOrg = null;

    /**
     * The catalog organization is resolved once and cached: the input OrganizationCode, else the
     * calling organization's catalog organization.
     */
    private String getCatalogOrganizationCode()
    {
        if (_sCatalogOrg == null)
        {
            _sCatalogOrg = _root.getAttribute("OrganizationCode");
            if (YFCCommon.isVoid(_sCatalogOrg)) {
                _sCatalogOrg = getCallingOrg().getCatalog_Organization_Code();
            }
        }
        return _sCatalogOrg;
    }

    /**
     * Selects the inventory items of the calling organization's inventory organization that match
     * the given items by item id, unit of measure and product class. A null product class is matched as a blank.
     *
     * @param builder
     * @param colItems
     * @return
     */
    private List<YFS_Inventory_Item> getInventoryItemList(PLTQueryBuilder builder, List<YFS_Item> colItems)
    {
        builder.append(" WHERE ");
        builder.appendString( YFS_Inventory_ItemDBHome.getInstance().getColumnName("InventoryOrganizationCode"), "=", getCallingOrg().getInventory_Organization_Code());

        boolean isFirst = true;

        for (YFS_Item oItem : colItems) {
            if (isFirst)
            {
                builder.appendAND().appendOpenParenthesis();
                isFirst = false;
            }
            else
            {
                builder.appendOR();
            }
            builder.appendOpenParenthesis();
            builder.appendString(YFS_Inventory_ItemDBHome.getInstance().getColumnName("ItemID"), "=", oItem.getItem_Id());
            builder.appendAND();
            builder.appendString(YFS_Inventory_ItemDBHome.getInstance().getColumnName("UnitOfMeasure"), "=", oItem.getUom());
            builder.appendAND();
            builder.appendString(YFS_Inventory_ItemDBHome.getInstance().getColumnName("ProductClass"), "=", oItem.getDefault_Product_Class() == null ? " " : oItem.getDefault_Product_Class());
            builder.appendCloseParenthesis();
        }

        // The outer parenthesis is opened only at the first item, so it is closed only when at
        // least one item was written. With an empty item list no item filter is added, and every
        // inventory item of the inventory organization matches.
        if (colItems.size() > 0)
        {
            builder.appendCloseParenthesis();
        }

        List<YFS_Inventory_Item> invItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

        return invItemList;
    }

    private void populateAvailabilityElementForItem(YFS_Inventory_Alerts oAlert, YFCElement eTemplate) {
        String sItemAttributes = _inventoryItemMap.get(oAlert.getInventory_Item_Key());
        populateAvailabilityElementForItem(oAlert, eTemplate, sItemAttributes);
    }

    private void populateAvailabilityElementForItem(YFS_Inventory_Alerts oAlert, YFCElement eTemplate, String sItemAttributes) {
        YFCElement eItem = (YFCElement) _itemElementsByAttributes.get(sItemAttributes);
        if (eItem != null) {
            // The availability element is built in the item element's own document so that it can
            // be imported there.
            YFCElement eAvailability = oAlert.getXML(eItem.getOwnerDocument(), eTemplate, "Availability");
            if (eTemplate.hasAttribute("CurrentAvailableQty"))
            {
                eAvailability.setQtyAttribute("CurrentAvailableQty", oAlert.getOnhand_Available_Quantity());
            }
            eItem.importNode(eAvailability);
        } else {
            // No item element for these attributes; populate the associated item elements instead.

            List<YFCElement> assocItemElemList = _assocItemElementsForAvlByAttributes.get(sItemAttributes);
            // Each associated element gets its own copy of the availability, built in that
            // element's document.
            if (assocItemElemList != null && assocItemElemList.size() > 0) {
                for (YFCElement eAssocItem : assocItemElemList) {
                    YFCElement eAvailability = oAlert.getXML(eAssocItem.getOwnerDocument(), eTemplate, "Availability");
                    if (eTemplate.hasAttribute("CurrentAvailableQty"))
                    {
                        eAvailability.setQtyAttribute("CurrentAvailableQty", oAlert.getOnhand_Available_Quantity());
                    }
                    eAssocItem.importNode(eAvailability);
                }
            } else {
                // The availability is dropped when no element exists for the attributes, which
                // includes a null key from an alert that was never mapped.
                if (cat.isDebugEnabled()) {                
                    cat.debug("Have availability for item " + sItemAttributes + " but couldn't find element to set output on.");
                }
            }
        }
    }
}
