package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_AssetDBHome;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AliasDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Association;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Alias;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMCategoryInputStruct;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.struct.ItemCategoryStruct;
import com.pelmevel.shared.ypm.struct.ItemDefinitionStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YCMItemManager extends YFCObject implements YCMAPILiterals {
    private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemManager.class);
    /**
     * Keys are the item objects themselves. The category and attribute lists start empty so
     * callers can add to them without null checks.
     */
    private Map<YFS_Item, ItemDefinitionStruct> populateDefinitionMap(List<YFS_Item> colItemList) {
        Map<YFS_Item, ItemDefinitionStruct> oDefinitionMap = new HashMap<YFS_Item, ItemDefinitionStruct>();
        for (YFS_Item oItem : colItemList) {
            ItemDefinitionStruct oDefinition = new ItemDefinitionStruct(new ItemUOMStruct(oItem.getItem_Id(), oItem.getUom()));
            oDefinition.setItemCategoryStructList(new ArrayList<ItemCategoryStruct>());
            oDefinition.setItemAttributeStructList(new ArrayList<>());
            oDefinitionMap.put(oItem, oDefinition);
        }
        return oDefinitionMap;
    }
    private List<YCMCategoryInputStruct> getMatchedCategoryList(YFS_Category_Item obj) {
        YFS_Category oTargetCategory = obj.getCategory();
        List<YCMCategoryInputStruct> m_categoryPath = new ArrayList<YCMCategoryInputStruct>();
        // Walks from the item's own category up to the root, so the first entry is the item's
        // category and the last is the root. getCategory() must be non-null.
        do {
            YCMCategoryInputStruct oStruct = new YCMCategoryInputStruct(oTargetCategory.getCategory_Id(), oTargetCategory.getCategory_Path());
            m_categoryPath.add(oStruct);
            oTargetCategory = oTargetCategory.getParentCategory();
        } while (oTargetCategory != null);
        return m_categoryPath;
    }
    private List<YCMCategoryInputStruct> getMatchedCategoryList(YFS_Category_Item obj, Set<YCMCategoryInputStruct> colCategoryPath) {
        YFS_Category oTargetCategory = obj.getCategory();
        oTargetCategory.getParentCategories();
        List<YCMCategoryInputStruct> oMatchedCategory = new ArrayList<YCMCategoryInputStruct>();
        for (YCMCategoryInputStruct oCategoryStruct : colCategoryPath) {
            // A category matches when its path starts the target's path, or appears anywhere in it
            // followed by "/". For example, a target path "/A/B/C" matches the entries "/A" and
            // "/A/B".
            if (oTargetCategory.getCategory_Path().indexOf(oCategoryStruct.sCategoryPath) == 0 || oTargetCategory.getCategory_Path().indexOf((oCategoryStruct.sCategoryPath + "/")) >= 0) {
                oMatchedCategory.add(oCategoryStruct);
            }
        }
        return oMatchedCategory;
    }
    private List<ItemCategoryStruct> getMatchedCategoryStructList(YFS_Category_Item obj) {
        YFS_Category oTargetCategory = obj.getCategory();
        List<ItemCategoryStruct> m_categoryPath = new ArrayList<ItemCategoryStruct>();
        // Same upward walk as getMatchedCategoryList, building ItemCategoryStruct entries.
        do {
            ItemCategoryStruct oStruct = new ItemCategoryStruct(oTargetCategory.getCategory_Id(), oTargetCategory.getCategory_Path());
            m_categoryPath.add(oStruct);
            oTargetCategory = oTargetCategory.getParentCategory();
        } while (oTargetCategory != null);
        return m_categoryPath;
    }
    private List<YFS_Category> getCategoryList(YFSContext oEnv, List<YCMCategoryInputStruct> colCategoryPath, String sCatalogOrg) {
        PLTQueryBuilder oWhere = new PLTQueryBuilder();
        YFS_CategoryDBHome categoryDBHome = YFS_CategoryDBHome.getInstance();
        oWhere.appendWHERE().appendString((
                            (YFS_CategoryDBHome) categoryDBHome).
                getColumnName("OrganizationCode"), "=", sCatalogOrg);
        // With a null list, every category of the catalog organization is returned.
        if (colCategoryPath != null) {
            oWhere.appendAND().appendOpenParenthesis();
            for (int i = 0; i < colCategoryPath.size(); i++) {
                YCMCategoryInputStruct obj = (YCMCategoryInputStruct) colCategoryPath.get(i);
                oWhere.appendOpenParenthesis();
                oWhere.appendString((
                            (YFS_CategoryDBHome) categoryDBHome).
                        getColumnName("CategoryPath"), "=", obj.sCategoryPath);
                oWhere.appendAND().appendString((
                            (YFS_CategoryDBHome) categoryDBHome).
                        getColumnName("CategoryID"), "=", obj.sCategoryID);
                oWhere.appendAND().appendString((
                            (YFS_CategoryDBHome) categoryDBHome).
                        getColumnName("Status"), "=", "3000");
                oWhere.appendCloseParenthesis();
                // An OR joins the groups but never follows the last one. For example, two entries
                // give "(path1 AND id1 AND status) OR (path2 AND id2 AND status)".
                if (i != (colCategoryPath.size() - 1))
                    oWhere.appendOR();
            }
            oWhere.appendCloseParenthesis();
        }
        List<YFS_Category> oList = YFS_CategoryDBHome.getInstance().listWithWhere(oEnv,
                    oWhere, 0x7fffffff);
        return oList;
    }
    private List<YFS_Category_Item> getCategoryItemList(YFSContext oEnv, Set<String> itemInputList) {
        PLTQueryBuilder oWhere = new PLTQueryBuilder();
        YFS_Category_ItemDBHome categoryItemDBHome = YFS_Category_ItemDBHome.getInstance();
        oWhere.appendWHERE();
        // All category-item links whose ItemKey is in the set, with no row cap.
        oWhere.appendStringForIN((
                            (YFS_Category_ItemDBHome) categoryItemDBHome).
                getColumnName("ItemKey"), (String[]) itemInputList.toArray(new String[(itemInputList.size())]));
        List<YFS_Category_Item> oList = YFS_Category_ItemDBHome.getInstance().listWithWhere(oEnv,
                    oWhere, 0x7fffffff);
        return oList;
    }
    private YFS_Organization getCallingOrganization(YFSContext oEnv, YFCElement inElem) {
        cat.beginTimer("getCallingOrganization");
        YFS_Organization oCallingOrg = null;
        String sCallingOrgCode = null;
        // CallingOrganizationCode takes precedence, and OrganizationCode is the fallback. The
        // result is null when no organization is found.
        if (YFCCommon.isVoid(sCallingOrgCode))
            sCallingOrgCode = inElem.getAttribute("CallingOrganizationCode");
        if (YFCCommon.isVoid(sCallingOrgCode))
            sCallingOrgCode = inElem.getAttribute("OrganizationCode");
        oCallingOrg = YCPFactory.getInstance().getOrganization(oEnv, sCallingOrgCode);
        if (oCallingOrg != null) {
            cat.debug(("Calling Organization: " + oCallingOrg.getOrganization_Code()));
        }
        cat.endTimer("getCallingOrganization");
        return oCallingOrg;
    }
    private void excludeItemsFromPricelist(PLTQueryBuilder oWhere, YFCElement rootItem, YFS_Organization oCallingOrg) {
        cat.beginTimer("excludeItemsFromPricelist");
        String sPriceListName = rootItem.getAttribute("ExcludeItemsInPriceList");
        // The price-list view is matched on the calling org's pricing organization code, not its
        // own code. oCallingOrg must be non-null.
        String sCallingOrgCode = oCallingOrg.getPricing_Organization_Code();
        PLTQueryBuilder oPriceWhere = new PLTQueryBuilder(false);
        oPriceWhere.append("( NOT EXISTS (select YFS_PRICELIST_VW.* FROM YFS_PRICELIST_VW WHERE ");
        oPriceWhere.append("YFS_PRICELIST_VW.").appendString("PRICELIST_NAME", "=", sPriceListName);
        oPriceWhere.appendAND()
                .append("YFS_PRICELIST_VW.")
                .appendString("ORGANIZATION_CODE", "=",
                        sCallingOrgCode);
        // This subquery is correlated on YFS_ITEM.ITEM_ID and UOM, so the outer query must select
        // from YFS_ITEM.
        oPriceWhere.appendAND()
                .append("YFS_ITEM.ITEM_ID = YFS_PRICELIST_VW.ITEM_ID AND YFS_ITEM.UOM = YFS_PRICELIST_VW.UOM) )");
        // If the builder already has conditions, the price-list filter is ANDed to them. Otherwise
        // the filter starts the WHERE clause.
        if (oWhere.getReadableWhereClause()
                .length() > 0) {
            oWhere.appendAND();
            oWhere.appendQueryBuilder(oPriceWhere);
        }
        else {
            oWhere.appendWHERE();
            oWhere.appendQueryBuilder(oPriceWhere);
        }
        cat.endTimer("excludeItemsFromPricelist");
    }
    private void propagateClassifPurpToModelItemChildren(YFSContext oEnv, YFS_Item oItem) {
        if (YFCCommon.equals(oItem.getIs_Model_Item(), "Y")) {
            List<YFS_Item> lChildItems = oItem.getChildOfModelItemList();
            for (YFS_Item oChildItem : lChildItems) {
                modifyChildItemForClassifPurpose(oEnv, oItem, oChildItem);
                // Set the checkpoint before processModifyItem so the child is already marked when
                // it is processed.
                oChildItem.createCheckPoint("CalledmodifyChildItemForClassifPurpose");
                processModifyItem(oEnv, oChildItem, null);
            }
        }
        else {
            // Check if this is a child variant Item
            if (!YFCCommon.isVoid(oItem.getModel())) {
                YFS_Item oModelItem = oItem.getModelItem();
                if (oModelItem != null) {
                    // Only propagate modifications to the child Item if the child hasn't been modified as
                    // a result of a cascaded update through the parent
                    if (oItem.hasChanged() && !oItem.hasCheckPoint("CalledmodifyChildItemForClassifPurpose")) {
                        modifyChildItemForClassifPurpose(oEnv, oModelItem, oItem);
                    }
                }
            }
        }
    }
    private boolean modifyChildItemForClassifPurpose(                                                              YFSContext oEnv,
                                                              YFS_Item oModelItem,
                                                              YFS_Item oChildItem) {
        boolean bUpdateChildItem = false;
        // Nothing is copied unless the model item itself has changed. The result is true only if
        // at least one attribute was copied.
        if (oModelItem.hasChanged()) {
            List<String> lClassifAttrs;
            String inheritClassificationAttributesOnly = YFSSystem.getProperty("yfs.manageItem.InheritClassificationExtnAttributesOnly");
            // Only the value "Y" (any case) selects the organization-specific inheritance list.
            // Any other value, or no value, selects the full classification list.
            if (!YFCCommon.isVoid(inheritClassificationAttributesOnly) && inheritClassificationAttributesOnly.equalsIgnoreCase("Y")) {
                lClassifAttrs = YCMUtils.getItemClassificationAttributesForInheritance(oEnv, oModelItem.getOrganization_Code());
            } else {
                lClassifAttrs = YCMUtils.getItemClassificationAttributes();
            }
            for (String sClassifAttr : lClassifAttrs) {
                // If the model Item classification attribute has changed or the variant has changed
                if ((oModelItem.hasAttributeChanged(null, sClassifAttr))
                    || oChildItem.hasChanged()) {
                    Object oChildAttrValue = oChildItem.getAttrForXMLName(sClassifAttr);
                    // A non-null child value that differs from the model's old value counts as a
                    // customization and is kept. For example, with a model changing from "X" to
                    // "Y", a child holding "X" becomes "Y", a child holding "Z" stays "Z", and a
                    // null child value takes "Y".
                    if (oChildAttrValue != null && !YFCCommon.equals(oModelItem.getOldValue(sClassifAttr), oChildAttrValue)) {
                        // Don't propagate modifications to the child variant Item's classification
                        // since it's been explicitly customized
                        continue;
                    }
                    oChildItem.setAttrForXMLName(sClassifAttr, oModelItem.getAttrForXMLName(sClassifAttr));
                    bUpdateChildItem = true;
                }
            }
        }
        return bUpdateChildItem;
    }
    private void propagateCategoryToModelItemChildren(YFSContext oEnv, YFS_Item oItem, String sAction) {
        // This runs only for a variant whose Model is set, and only when Model has just changed or
        // the action is Create.
        if (!YFCCommon.isVoid(oItem.getModel()) && (oItem.hasAttributeChanged(null, "Model") || "Create".equalsIgnoreCase(sAction))) {
            YFS_Item oModelItem = null;
            oModelItem = oItem.getModelItem();
            if (oModelItem != null) {
                List<YFS_Category> colModelCategories = oModelItem.getCategoryList(); // Catg List of Model Item
                List<YFS_Category> colChildCategories = oItem.getCategoryList(); // Catg List of variant Item
                if (colChildCategories != null) {
                    for (YFS_Category oChildCategory : colChildCategories) {
                        // A variant may only hold categories its model also holds. The first extra
                        // category stops the whole update with YCM91_001.
                        if ((colModelCategories != null) && (!colModelCategories.contains(oChildCategory))) {
                            // Raise Error Item cannot have different Taxonomy/Category than the Taxonomy/Category of the Model Item
                            YFCException ex = new YFCException("YCM91_001");
                            ex.setAttribute("Variant Item ID: ", oModelItem.getItem_Id());
                            ex.setAttribute("Child Item ID: ", oItem.getItem_Id());
                            ex.setAttribute("Category ID: ", oChildCategory.getCategory_Id());
                            ex.setAttribute("Organization Code: ", oItem.getOrganization_Code());
                            throw ex;
                        }
                    }
                }
                // Add the Model Item's categories that the variant Item doesn't have yet
                if (colModelCategories != null) {
                    for (YFS_Category oModelCategory : colModelCategories) {
                        // Model categories are added only when the variant's category list is
                        // non-null.
                        if ((colChildCategories != null) && (!colChildCategories.contains(oModelCategory))) {
                            YCMCategoryManager oCategMgr = new YCMCategoryManager();
                            oCategMgr.propagateCategoryToModelItemChildren(oEnv, oModelCategory, oItem, null);
                        }
                    }
                }
            }
        }
    }
    /**
     * Loads each selected kind of related row for all items with one query per kind, then attaches
     * the rows to the matching items.
     */
    public static void pushRelatedEntitiesToItems(YFSContext oEnv, List<YFS_Item> colItems, boolean bPushCategoryItem,
                                                                           boolean bPushAdditionalAttr, boolean bPushAlias,
                                                                           boolean bPushAsset, boolean bPushIsItemSuperseded) {
        cat.beginTimer("pushRelatedEntitiesToItems");
        try {
            // The early return also keeps the IN queries below from being built with an empty key
            // list.
            if (colItems == null || colItems.isEmpty()) {
                return;
            }
            // create the map of item objects
            Map<String, YFS_Item> mItemMap = getItemMap(oEnv, colItems);
            // Get all item keys
            String[] itemKeys = (String[]) mItemMap.keySet().toArray(new String[mItemMap.size()]);
            // Pushing Category_ItemList to Items
            if (bPushCategoryItem) {
                pushCategoryItemToItems(oEnv, mItemMap, itemKeys);
            }
            // Pushing Additional_AttributeList to Items
            if (bPushAdditionalAttr) {
                pushAdditionalAttrToItems(oEnv, mItemMap, itemKeys);
            }
            if (bPushAlias) {
                pushAliasToItems(oEnv, mItemMap, itemKeys);
            }
            if (bPushAsset) {
                pushAssetToItems(oEnv, mItemMap, itemKeys);
            }
            if (bPushIsItemSuperseded) {
                pushIsItemSupersededToItems(oEnv, mItemMap, itemKeys);
            }
        }
        finally {
            cat.endTimer("pushRelatedEntitiesToItems");
        }
    }
    private static Map getItemMap(YFSContext oEnv, List<YFS_Item> colItems) {
        Map<String, YFS_Item> mItemMap = new HashMap<String, YFS_Item>(colItems.size());
        for (Iterator it = colItems.iterator(); it.hasNext();) {
            YFS_Item oItem = (YFS_Item) it.next();
            mItemMap.put(oItem.getItem_Key(), oItem);
        }
        return mItemMap;
    }
    private static void pushCategoryItemToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        cat.beginTimer("pushCategoryItemToItems");
        YFS_Category_ItemDBHome dbHome = YFS_Category_ItemDBHome.getInstance();
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
        qBldr.appendWHERE();
        qBldr.appendOpenParenthesis();
        // Every returned row carries a key from itemKeys, so the map lookup below finds its item.
        qBldr.appendStringForIN("ITEM_KEY", itemKeys);
        qBldr.appendCloseParenthesis();
        List<YFS_Category_Item> colEntity = dbHome.listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        for (YFS_Category_Item oOb : colEntity) {
            YFS_Item oItem = mItemMap.get(oOb.getItem_Key());
            List colTemp = null;
            // If the item's list is already loaded, the row is appended to it. Otherwise a new
            // list holding only this row is set. Items with no rows keep their list as it was.
            if (oItem.isCategory_ItemListLoaded()) {
                colTemp = oItem.getCategory_ItemList();
            }
            else {
                colTemp = new ArrayList();
            }
            colTemp.add(oOb);
            oItem.setCategory_ItemList(colTemp);
        }
        cat.endTimer("pushCategoryItemToItems");
    }
    private static void pushAdditionalAttrToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        cat.beginTimer("pushAdditionalAttrToItems");
        YFS_Additional_AttributeDBHome dbHome = YFS_Additional_AttributeDBHome.getInstance();
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
        // PARENT_KEY is shared by several parent tables, so PARENT_TABLE limits the rows to those
        // owned by items.
        qBldr.appendWHERE()
                .appendString("PARENT_TABLE", "=",
                        "YFS_ITEM");
        qBldr.appendAND();
        qBldr.appendOpenParenthesis();
        qBldr.appendStringForIN("PARENT_KEY", itemKeys);
        qBldr.appendCloseParenthesis();
        List<YFS_Additional_Attribute> colEntity = dbHome.listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        for (YFS_Additional_Attribute oOb : colEntity) {
            YFS_Item oItem = mItemMap.get(oOb.getParent_Key());
            List colTemp = null;
            if (oItem.isAdditional_AttributeListLoaded()) {
                colTemp = oItem.getAdditional_AttributeList();
            }
            else {
                colTemp = new ArrayList();
            }
            colTemp.add(oOb);
            oItem.setAdditional_AttributeList(colTemp);
        }
        cat.endTimer("pushAdditionalAttrToItems");
    }
    private static void pushAliasToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        cat.beginTimer("pushAliasToItems");
        YFS_Item_AliasDBHome dbHome = YFS_Item_AliasDBHome.getInstance();
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
        qBldr.appendWHERE();
        qBldr.appendOpenParenthesis();
        qBldr.appendStringForIN("ITEM_KEY", itemKeys);
        qBldr.appendCloseParenthesis();
        List<YFS_Item_Alias> colEntity = dbHome.listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        for (YFS_Item_Alias oOb : colEntity) {
            YFS_Item oItem = mItemMap.get(oOb.getItem_Key());
            List colTemp = null;
            if (oItem.isItem_AliasListLoaded()) {
                colTemp = oItem.getItem_AliasList();
            }
            else {
                colTemp = new ArrayList();
            }
            colTemp.add(oOb);
            oItem.setItem_AliasList(colTemp);
        }
        cat.endTimer("pushAliasToItems");
    }
    private static void pushAssetToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        cat.beginTimer("pushAssetToItems");
        YFS_AssetDBHome dbHome = YFS_AssetDBHome.getInstance();
        PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
        // Same PARENT_TABLE restriction as for additional attributes.
        qBldr.appendWHERE()
                .appendString("PARENT_TABLE", "=",
                        "YFS_ITEM");
        qBldr.appendAND();
        qBldr.appendOpenParenthesis();
        qBldr.appendStringForIN("PARENT_KEY", itemKeys);
        qBldr.appendCloseParenthesis();
        List<YFS_Asset> colEntity = dbHome.listWithWhere(oEnv, qBldr, Integer.MAX_VALUE);
        for (YFS_Asset oOb : colEntity) {
            YFS_Item oItem = mItemMap.get(oOb.getParent_Key());
            List colTemp = null;
            if (oItem.isAssetListLoaded()) {
                colTemp = oItem.getAssetList();
            }
            else {
                colTemp = new ArrayList();
            }
            colTemp.add(oOb);
            oItem.setAssetList(colTemp);
        }
        cat.endTimer("pushAssetToItems");
    }
    private static void pushIsItemSupersededToItems(YFSContext oEnv, Map<String, YFS_Item> mItemMap, String[] itemKeys) {
        cat.beginTimer("pushIsItemSupersededToItems");
        YCMAssociationManager oAssocMrg = new YCMAssociationManager();
        // Only "Substitutions" associations are fetched, using the database date rather than the
        // app server clock.
        List<YFS_Association> colEntity = oAssocMrg.getItemAssociationsForMultipleItems(oEnv,
                                                                                                     mItemMap,
                                                                                                     itemKeys,
                                                                                                     "Substitutions",
                                                                                                     oEnv.getDBDate()
                                                                                                         .getYDate(),
                                                                                                     "N");
        // If no association list comes back, every item's Is_Item_Superseded is left untouched.
        // Otherwise each item is set to "Y" or "N".
        if (colEntity != null) {
            Set colItemKeyWithAssoc = new HashSet();
            for (YFS_Association oOb : colEntity) {
                // An item counts as superseded when it is the parent of at least one returned
                // association.
                colItemKeyWithAssoc.add(oOb.getParent_Key());
            }
            // Flag each item by whether it has a substitution association
            Set<String> colAllItem = mItemMap.keySet();
            for(String sItemKey : colAllItem) {
                YFS_Item oItem = mItemMap.get(sItemKey);
                if(colItemKeyWithAssoc.contains(sItemKey)) {
                    oItem.setIs_Item_Superseded("Y");
                }
                else {
                    oItem.setIs_Item_Superseded("N");
                }
            }
        }
        cat.endTimer("pushIsItemSupersededToItems");
    }
    private boolean getCheckInventoryBeforeDeleteFlag(YFCElement itemElement) {
        // The flag defaults to true. Only an explicit "N", in any case, turns the inventory check
        // off.
        if ((!YFCCommon.isVoid(itemElement.getAttribute("CheckInventoryBeforeDelete")))
                && ("N".equalsIgnoreCase(itemElement.getAttribute("CheckInventoryBeforeDelete")))) {
            return false;
        } else {
            return true;
        }
    }
}
