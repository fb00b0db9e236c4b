/*
 * Validates and saves entitlement rule detail records and keeps the search timestamp MAX_MODIFYTS
 * on YFS_ITEM current for items linked to a detail. Update and insertNoKeyGen validate first, then
 * stamp the affected items, then save. Delete stamps every linked item before removing the row,
 * and deleteRecursive also removes child item rows. readXML clears fields left over from a
 * previous source type. readEntitlementRuleDetailItemListXML merges XML children into the item
 * list and stores the removed items in deletedEntitlementRuleDetailItemList, which
 * updateItemTableForSearch reads on the next save.
 */
package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entitlement_Rule_DtlBase;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Entitle_Rule_Dtl_Item;
import com.pelmevel.shared.dbi.YFS_Entitlement_Rule_Dtl;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCTransactionCache;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycm.business.YCMCategoryManager;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Entitlement_Rule_DtlImpl extends YFS_Entitlement_Rule_Dtl
{
    /**
     * Used here only to time readEntitlementRuleDetailItemListXML.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Entitlement_Rule_DtlImpl.class);


    /**
     * Validation throws before any SQL runs; the null action stamps only new or changed items plus
     * those recorded as deleted.
     */
    public void update()
    {
        validateInput();
        updateItemTableForSearch(null);
        super.update();
    }

    /**
     * Validates but does not stamp any YFS_ITEM rows, unlike update and insertNoKeyGen.
     */
    public void updateRecursive()
    {
        validateInput();
        super.updateRecursive();
    }

    public void insertNoKeyGen()
    {
        validateInput();
        updateItemTableForSearch(null);
        super.insertNoKeyGen();
    }

    /**
     * The "DELETE" action stamps every current item, not just changed ones, because all of them
     * lose this detail.
     */
    public void delete()
    {
        updateItemTableForSearch("DELETE");
        super.delete();
    }

    /**
     * The items are stamped through a join on this detail's key before the child rows are deleted;
     * once those rows are gone the subquery would match nothing. The final delete() call stamps
     * items a second time through updateItemTableForSearch.
     */
    public void deleteRecursive()
    {
        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Entitlement_Rule_Dtl.BEFORE_DELETE_RECURSIVE", this);
        validateDelete();
        YFSContext ctx = (YFSContext) getDBContext();
        //Touch the modify timestamp of the items linked to this detail
        {
            PLTQueryBuilder pltUpdateWhere = new PLTQueryBuilder(false);
            pltUpdateWhere.append("update YFS_ITEM set MAX_MODIFYTS = " + YFCCommon.formatTimestampForSQL(ctx, ctx.getDBDate()));
            // The update is limited to item rows that the configuration manager's where clause
            // selects for the rule's organization code.
            pltUpdateWhere.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx,getEntitlementRule().getOrganization_Code(), null, null, null, YFS_ItemDBHome.getInstance()));
            pltUpdateWhere.appendAND().append(" ITEM_KEY IN (");
            pltUpdateWhere.append("select ITEM_KEY from YFS_ITEM, YFS_ENTITLE_RULE_DTL_ITEM where ");
            pltUpdateWhere.append(" YFS_ITEM.ITEM_ID = YFS_ENTITLE_RULE_DTL_ITEM.ITEM_ID and YFS_ITEM.UOM = YFS_ENTITLE_RULE_DTL_ITEM.UOM AND ");
            pltUpdateWhere.appendString("YFS_ENTITLE_RULE_DTL_ITEM.ENTITLEMENT_RULE_DTL_KEY", "=", getEntitlement_Rule_Dtl_Key()).append(")");
            // The readable form of the builder is the full UPDATE statement, which runs as plain
            // SQL against the item table.
            YSCExecuteSqlUtil.executeUpdate((YFSContext) getDBContext(), pltUpdateWhere.getReadableWhereClause(true), YFS_ItemDBHome.getInstance());
        }
        //Delete from Item_Detail Item
        {
            PLTQueryBuilder pltWhere = new PLTQueryBuilder();
            pltWhere.disablePreparedStatement();
            pltWhere.appendString("Entitlement_Rule_Dtl_Key", "=",
                    getEntitlement_Rule_Dtl_Key());
            // Removes every child item row of this detail in one statement before the detail
            // itself goes.
            YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance().deleteWithWhere(getDBContext(), pltWhere);
        }
        // Delete self
        delete();

        YFCExtensionPointRegistry.getInstance().invokeExtensions(getDBContext(), "dbclasses.YFS_Entitlement_Rule_Dtl.AFTER_DELETE_RECURSIVE", this);
    }

    /**
     * The checks run in this order and the first failure throws, so a bad source type is reported
     * before a category or attribute problem.
     */
    private void validateInput()
    {
        validateSourceType();
        validateCategory();
        validateAttributeValue();
    }

    /**
     * A category that is still a new record has no saved row behind it, so the detail is rejected
     * and the exception carries its key.
     */
    private void validateCategory()
    {
        YFS_Category oCategory = getCategory();
        if(oCategory != null && oCategory.isNewRecord())
        {
            String categoryKey = oCategory.getCategory_Key();
            YFCException ex = new YFCException("YCM83_001");
            ex.setAttribute("CategoryKey", categoryKey);
            throw ex;
        }
    }

    /**
     * For source type "03" the item list getter is called only to load the list, so the loaded
     * flag tested below reflects it. Under purpose SELLING only the code itself is checked, and it
     * must be "01". For any other purpose: "01" needs a category, no attribute ID and no loaded
     * list; "02" needs an attribute ID, no category and no loaded list; "03" needs neither, but
     * does need the loaded list; any other value fails. For example, "02" with attribute ID COLOR
     * and no category passes.
     */
    private void validateSourceType()
    {
        String sourceType = getSource_Type();
        String sPurpose = getEntitlementRule().getPurpose();
        if (YFCCommon.equals(getSource_Type(), "03"))
            getEntitlementRuleDetailItemList();

        if(YFCCommon.equals(sPurpose, "SELLING"))
        {
            if(!YFCCommon.equals(sourceType, "01"))
            {
                YFCException ex = new YFCException("YCM83_008");
                ex.setAttribute("SourceType", sourceType);
                throw ex;
            }
        }
        else
        if(YFCCommon.equals(sourceType, "01"))
        {
            if(YFCCommon.isVoid(getCategory()) || !YFCCommon.isVoid(getAttribute_Id()) || EntitlementRuleDetailItemListLoaded)
            {
                YFCException ex = new YFCException("YCM83_002");
                ex.setAttribute("SourceType", sourceType);
                ex.setAttribute("CategoryKey", getCategory_Key());
                throw ex;
            }
        }
        else if(YFCCommon.equals(sourceType, "02"))
        {
            if(!YFCCommon.isVoid(getCategory()) || YFCCommon.isVoid(getAttribute_Id()) || EntitlementRuleDetailItemListLoaded)
            {
                YFCException ex = new YFCException("YCM83_003");
                ex.setAttribute("SourceType", sourceType);
                ex.setAttribute("AttributeID", getAttribute_Id());
                throw ex;
            }
        }
        else if(YFCCommon.equals(sourceType, "03"))
        {
            if(!YFCCommon.isVoid(getCategory()) || !YFCCommon.isVoid(getAttribute_Id()) || !EntitlementRuleDetailItemListLoaded)
            {
                YFCException ex = new YFCException("YCM83_004");
                ex.setAttribute("SourceType", sourceType);
                throw ex;
            }
        }
        else
        {
            YFCException ex = new YFCException("YCM83_005");
            ex.setAttribute("SourceType", sourceType);
            ex.setErrorDescription("Invalid SourceType value");
            throw ex;
        }
    }


    /**
     * The inherited reader is called only when the Category element has a non-void CategoryPath;
     * without one, category XML is ignored here.
     */
    protected void readCategoryXML(YFCElement element, YFS_Entitlement_Rule_DtlBase retVal)
    {
        element.getOwnerDocument();
        String sOrgCode = getEntitlementRule().getOrganization_Code();
        YFCElement CategoryElement = element.getChildElement("Category");
        if(CategoryElement != null)
        {
            String sCategoryPath = CategoryElement.getAttribute("CategoryPath");
            if(!YFCCommon.isVoid(sCategoryPath))
            {
                /**
                 * If categoryKey is not loaded then the categoryPath will be used for loading the category
                 * object. In this case if the Organization Code is not void then it will be converted into
                 * Catalog Organization.
                 */
                if(!this.isCategoryLoaded() && !YFCCommon.isVoid(sOrgCode))
                {
                    YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)getDBContext(), sOrgCode);
                    sOrgCode = oOrg.getCatalog_Organization_Code();
                    // The catalog organization is written back onto the element, so both
                    // readCategoryFromDB and the inherited reader below see it.
                    CategoryElement.setAttribute("OrganizationCode", sOrgCode);
                    YCMCategoryManager oCatMgr = new YCMCategoryManager();
                    setCategory(oCatMgr.readCategoryFromDB((YFSContext) getDBContext(), CategoryElement, false));
                }
                super.readCategoryXML(element, retVal);
            }

        }
    }

    public YFS_Entitlement_Rule_Dtl readXML(YFCElement element)
    {
        YFS_Entitlement_Rule_Dtl oldVal = super.readXML(element);
        String sNewSourceType = getSource_Type();
        // When SourceType did not change, the old value equals the new one and nothing is cleared.
        String sOldSourceType = hasAttributeChanged("", "SourceType")  ? (String) getOldValue("SourceType") : sNewSourceType;
        if(!YFCCommon.equals(sNewSourceType, sOldSourceType))
        {
            // The fields of the previous source type are cleared so that validateSourceType
            // accepts the new one. For example, switching from "02" to "01" nulls the attribute
            // ID, which the "01" rule requires to be void.
            if(YFCCommon.equals(sOldSourceType, "01"))
            {
                setCategory(null);
                setCategory_Key(null);
            }
            else if(YFCCommon.equals(sOldSourceType, "02"))
            {
                setAttribute_Domain_Id(null);
                setAttribute_Group_ID(null);
                setAttribute_Id(null);
                setValue(null);
                setDouble_Value(null);
                setInteger_Value(null);
            }
            else if(YFCCommon.equals(sOldSourceType, "03"))
            {
                // The old items are deleted right away, during reading, not when the detail is
                // later saved. Resetting the loaded flag keeps the "01" and "02" checks from
                // seeing a loaded list.
                List<YFS_Entitle_Rule_Dtl_Item> colDtlItems = getEntitlementRuleDetailItemList();
                for(YFS_Entitle_Rule_Dtl_Item oDtlItem : colDtlItems)
                    oDtlItem.delete();
                setEntitlementRuleDetailItemList(null);
                setEntitlementRuleDetailItemListLoaded(false);
            }
        }
        return oldVal;
    }

    /**
     * Runs only when domain, group and attribute ID are all set. The attribute is looked up in the
     * transaction cache under the rule's catalog organization, and if it is missing YCM85_032 is
     * thrown. Each data type allows only its own value field: TEXT needs Value alone, INTEGER
     * needs Integer_Value alone, DECIMAL needs Double_Value alone, and BOOLEAN needs Value to be Y
     * or N in any case. For example, INTEGER with Integer_Value 5 and Value "5" fails. The
     * attribute's own isAssignedValueValid check comes last.
     */
    private void validateAttributeValue()
    {
        YSCTransactionCache oYSCTransCache = (YSCTransactionCache) ((YFSContext)getDBContext()).getTransactionCache("YSC");
        if(getAttribute_Domain_Id() != null && getAttribute_Group_ID() != null && getAttribute_Id() != null)
        {
            YFS_Attribute oAttribute = oYSCTransCache.getAttribute((YFSContext) getDBContext(), YCMUtils.getCatalogOrganizationCode((YFSContext) getDBContext(), getEntitlementRule().getOrganization_Code()), getAttribute_Domain_Id(), getAttribute_Group_ID(), getAttribute_Id());
            if(oAttribute != null)
            {
                String dataType = oAttribute.getData_Type();
                if("TEXT".equals(dataType) && (YFCCommon.isVoid(getValue()) || !YFCCommon.isVoid(getDouble_Value()) || !YFCCommon.isVoid(getInteger_Value())))
                    throwAttrValidationException("YCM85_033");
                if("BOOLEAN".equals(dataType) && !"Y".equalsIgnoreCase(getValue()) && !"N".equalsIgnoreCase(getValue()))
                    throwAttrValidationException("YCM85_033");
                if("INTEGER".equals(dataType) && (!YFCCommon.isVoid(getValue()) || !YFCCommon.isVoid(getDouble_Value()) || YFCCommon.isVoid(getInteger_Value())))
                    throwAttrValidationException("YCM85_033");
                if("DECIMAL".equals(dataType) && (!YFCCommon.isVoid(getValue()) || YFCCommon.isVoid(getDouble_Value()) || !YFCCommon.isVoid(getInteger_Value())))
                    throwAttrValidationException("YCM85_033");
                if(!oAttribute.isAssignedValueValid((YFSContext) getDBContext(), getValue(), getDouble_Value(), getInteger_Value()))
                    throwAttrValidationException("YCM85_033");
            } else
            {
                throwAttrValidationException("YCM85_032");
            }
        }
    }

    /**
     * Null numeric values become empty strings; a Double_Value of 2.5 is reported as "2.5".
     */
    private void throwAttrValidationException(String sError)
    {
        YFCException ex = new YFCException(sError);
        ex.setAttribute("AttributeDomainID", getAttribute_Domain_Id());
        ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
        ex.setAttribute("AttributeID", getAttribute_Id());
        ex.setAttribute("Value", getValue());
        ex.setAttribute("DoubleValue", getDouble_Value() == null ? "" : Double.toString(getDouble_Value().doubleValue()));
        ex.setAttribute("IntegerValue", getInteger_Value() == null ? "" : Long.toString(getInteger_Value().longValue()));
        throw ex;
    }

    /**
     * Collects the items whose YFS_ITEM rows need a new MAX_MODIFYTS: the deleted items in every
     * case, plus all current items for "DELETE" or only new and changed ones otherwise. These are
     * turned into an OR of item and UOM conditions inside the organization filter. No SQL runs
     * when the list is empty or the built condition has no terms.
     */
    private void updateItemTableForSearch(String sAction)
    {
        List<YFS_Entitle_Rule_Dtl_Item> itemsToUpdateList = new ArrayList<YFS_Entitle_Rule_Dtl_Item>();
        YFS_Entitle_Rule_Dtl_Item oCurrItem;
        // Items dropped by the last XML read are included so that their rows are stamped as well.
        itemsToUpdateList.addAll(getDeletedEntitlementRuleDetailItemList());
        if(sAction == "DELETE")
        {
            itemsToUpdateList.addAll(getEntitlementRuleDetailItemList());
        }
        else
        {
            List<YFS_Entitle_Rule_Dtl_Item> currentItemList = getEntitlementRuleDetailItemList();
            for(Iterator<YFS_Entitle_Rule_Dtl_Item> itr = currentItemList.iterator(); itr.hasNext();)
            {
                oCurrItem = itr.next();
                if (oCurrItem.hasChanged() || oCurrItem.isNewRecord())
                    itemsToUpdateList.add(oCurrItem);
            }
        }
        if(itemsToUpdateList != null && itemsToUpdateList.size() > 0)
        {
            PLTQueryBuilder pltItemWhere;
            // DB type 8 is Derby
            if (getDBContext().getDBType(getDBHomeInstance()) == 8)
                pltItemWhere = getItemUOMWhereClauseDerby(itemsToUpdateList);
            else
                pltItemWhere = getItemUOMWhereClauseNotDerby(itemsToUpdateList);
            if(pltItemWhere.hasQueryAdded())
            {
                YFSContext ctx = (YFSContext) getDBContext();
                PLTQueryBuilder pltWhere = new PLTQueryBuilder(false);
                pltWhere.append("update YFS_ITEM set MAX_MODIFYTS = " + YFCCommon.formatTimestampForSQL(ctx, ctx.getDBDate()));
                pltWhere.appendWHERE().appendQueryBuilder(YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(ctx,getEntitlementRule().getOrganization_Code(), null, null, null, YFS_ItemDBHome.getInstance()));
                pltWhere.appendAND().appendOpenParenthesis();
                pltWhere.appendQueryBuilder(pltItemWhere);
                pltWhere.appendCloseParenthesis();
                YSCExecuteSqlUtil.executeUpdate(ctx, pltWhere.getReadableWhereClause(true), YFS_ItemDBHome.getInstance());
            }
        }
      }

    /**
     * Builds one parenthesised ITEM_ID AND UOM group per item, with OR between groups. The counter
     * leaves out the OR after the last group, so items (A,EACH) and (C,CASE) give two groups
     * joined by a single OR.
     */
    public PLTQueryBuilder getItemUOMWhereClauseNotDerby(List<YFS_Entitle_Rule_Dtl_Item> itemsToUpdateList) {
        YFS_Entitle_Rule_Dtl_Item oEntDtlItem;
        int i = 0;
        PLTQueryBuilder pltItemWhere = new PLTQueryBuilder(false);
        for(Iterator<YFS_Entitle_Rule_Dtl_Item> itr = itemsToUpdateList.iterator(); itr.hasNext(); )
        {
            oEntDtlItem = itr.next();
            pltItemWhere.appendOpenParenthesis();
            pltItemWhere.appendString("ITEM_ID", "=", oEntDtlItem.getItem_Id()).appendAND();
            pltItemWhere.appendString("UOM", "=", oEntDtlItem.getUom());
            pltItemWhere.appendCloseParenthesis();
            i++;
            if(i < itemsToUpdateList.size())
                pltItemWhere.appendOR();
        }
        return pltItemWhere;
    }

    /**
     * Groups item IDs by UOM into one IN list per UOM. Items (A,EACH), (B,EACH) and (C,CASE) give
     * (UOM EACH AND ITEM_ID IN A,B) OR (UOM CASE AND ITEM_ID IN C). The groups follow HashMap key
     * order, which is not fixed.
     */
    public PLTQueryBuilder getItemUOMWhereClauseDerby(List<YFS_Entitle_Rule_Dtl_Item> itemsToUpdateList) {
        PLTQueryBuilder pltItemWhere = new PLTQueryBuilder(false);
        List<String> itemIds;
        YFS_Entitle_Rule_Dtl_Item oEntDtlItem;
        Map<String,List<String>> uomItemIdMap = new HashMap<String, List<String>>();
        for (Iterator<YFS_Entitle_Rule_Dtl_Item> itr = itemsToUpdateList.iterator(); itr.hasNext();)
        {
            oEntDtlItem = itr.next();
            if (uomItemIdMap.containsKey(oEntDtlItem.getUom())) {
                itemIds = uomItemIdMap.get(oEntDtlItem.getUom());
            }else {
                itemIds = new ArrayList<String>();
                uomItemIdMap.put(oEntDtlItem.getUom(), itemIds);
            }
            itemIds.add(oEntDtlItem.getItem_Id());
        }
        Iterator<String> uomItr = uomItemIdMap.keySet().iterator();
        while (uomItr.hasNext()) {
            String uom = uomItr.next();
            pltItemWhere.appendOpenParenthesis();
            pltItemWhere.appendString("UOM", "=", uom).appendAND();
            // Each UOM's list has at least one ID, so toArray returns an array sized to the list
            // rather than the one-slot argument.
            pltItemWhere.appendStringForIN("ITEM_ID", uomItemIdMap.get(uom).toArray(new String[1]));
            pltItemWhere.appendCloseParenthesis();
            if (uomItr.hasNext())
                pltItemWhere.appendOR();
        }
        return pltItemWhere;
    }

    /**
     * Merges the EntitlementRuleDetailItem children into the current item list. The kept and new
     * items become this detail's list, the old-value snapshots go into retVal, and the dropped
     * items are stored for updateItemTableForSearch. With Reset, any existing record that the XML
     * does not mention is dropped. Without Reset, Create always makes a new record and Delete
     * removes matching entries.
     */
    protected void readEntitlementRuleDetailItemListXML(YFCElement element, YFS_Entitlement_Rule_DtlBase retVal)
    {
        cat.beginTimer("readEntitlementRuleDetailItemListXML");
        YFCElement EntitlementRuleDetailItemListElement = element.getChildElement("EntitlementRuleDetailItemList");
        if(EntitlementRuleDetailItemListElement != null)
        {
            boolean resetFlag = EntitlementRuleDetailItemListElement.getBooleanAttribute("Reset");
            List<YFS_Entitle_Rule_Dtl_Item> oldList;
            List<YFS_Entitle_Rule_Dtl_Item> newList;
            List<YFS_Entitle_Rule_Dtl_Item> deletedItems = (resetFlag) ? new ArrayList<YFS_Entitle_Rule_Dtl_Item>() : null;
            newList = new ArrayList<YFS_Entitle_Rule_Dtl_Item>();
            oldList = new ArrayList<YFS_Entitle_Rule_Dtl_Item>();
            Set<Object> oldKeySet = new HashSet<Object>();
            boolean detailItemListLoaded = false;
            // With Reset and no item children, newList starts as the whole current list and the
            // final pass moves every saved record into deletedItems, so the list is emptied.
            if(resetFlag && EntitlementRuleDetailItemListElement.getChildElement("EntitlementRuleDetailItem") == null)
            {
                newList.addAll(getEntitlementRuleDetailItemList());
            } else
            {
                for(Iterator<YFCElement> i = EntitlementRuleDetailItemListElement.getChildren(); i.hasNext();)
                {
                    YFCElement EntitlementRuleDetailItemElement = (YFCElement)i.next();
                    // Every child element gets this detail's key before matching, so lookups and
                    // new records are tied to this detail.
                    EntitlementRuleDetailItemElement.setAttribute("EntitlementRuleDetailKey", getEntitlement_Rule_Dtl_Key());
                    if(EntitlementRuleDetailItemElement.getTagName().equals("EntitlementRuleDetailItem"))
                    {
                        YFS_Entitle_Rule_Dtl_Item EntitlementRuleDetailItem = null;
                        // Look up an existing record unless the element explicitly creates or deletes one
                        if(resetFlag || (!"Create".equals(EntitlementRuleDetailItemElement.getAttribute("Operation")) && !"Delete".equals(EntitlementRuleDetailItemElement.getAttribute("Operation"))))
                        {
                            // The current list is copied in only once, on the first child that
                            // needs a lookup.
                            if(!detailItemListLoaded)
                            {
                                newList.addAll(getEntitlementRuleDetailItemList());
                                detailItemListLoaded = true;
                            }
                            YFS_Entitle_Rule_Dtl_Item temp;
                            for(Iterator<YFS_Entitle_Rule_Dtl_Item> j = newList.iterator(); j.hasNext();)
                            {
                                temp = (YFS_Entitle_Rule_Dtl_Item)j.next();
                                // Only saved records are matched, so an element never pairs with
                                // an item created earlier in this same read.
                                if(!temp.isNewRecord() && temp.equals(EntitlementRuleDetailItemElement))
                                {
                                    EntitlementRuleDetailItem = temp;
                                    break;
                                }
                            }

                        }
                        if(EntitlementRuleDetailItem != null)
                        {
                            // readXML returns the record's old values for retVal, and the key
                            // marks the record as mentioned so the final pass keeps it.
                            oldList.add(EntitlementRuleDetailItem.readXML(EntitlementRuleDetailItemElement));
                            oldKeySet.add(EntitlementRuleDetailItem.getPrimaryKey());
                        } else
                        if(resetFlag || !"Delete".equals(EntitlementRuleDetailItemElement.getAttribute("Operation")))
                        {
                            EntitlementRuleDetailItem = YFS_Entitle_Rule_Dtl_Item.newInstance(getDBContext());
                            EntitlementRuleDetailItem.setEntitlementRuleDetail(this);
                            EntitlementRuleDetailItem.readXML(EntitlementRuleDetailItemElement);
                            newList.add(EntitlementRuleDetailItem);
                        } else
                        {
                            // The deleted item is read from the element alone and never attached
                            // to this detail; the removeAll below drops any list entries equal to
                            // it.
                            YFS_Entitle_Rule_Dtl_Item deletedItem = YFS_Entitle_Rule_Dtl_Item.newInstance(getDBContext());
                            deletedItem.readXML(EntitlementRuleDetailItemElement);
                            if(deletedItems == null)
                                deletedItems = new ArrayList<YFS_Entitle_Rule_Dtl_Item>();
                            deletedItems.add(deletedItem);
                        }
                    }

                }

            }
            if(deletedItems != null)
                newList.removeAll(deletedItems);
            for(Iterator<YFS_Entitle_Rule_Dtl_Item> i = newList.iterator(); i.hasNext();)
            {
                YFS_Entitle_Rule_Dtl_Item temp = (YFS_Entitle_Rule_Dtl_Item)i.next();
                temp.validateYFCEntity("Entitle_Rule_Dtl_Item");
                // A saved record the XML did not mention is moved to deletedItems under Reset;
                // either way it is added to oldList. deletedItems is not null here because Reset
                // created it.
                if(!temp.isNewRecord() && !oldKeySet.contains(temp.getPrimaryKey()))
                {
                    if(resetFlag)
                    {
                        i.remove();
                        deletedItems.add(temp);
                    }
                    oldList.add(temp);
                }
                // Without Reset, any record whose DB action is Delete leaves the list and joins
                // deletedItems.
                if(!resetFlag && "Delete".equals(temp.getDBAction()))
                {
                    i.remove();
                    if(deletedItems == null)
                        deletedItems = new ArrayList<YFS_Entitle_Rule_Dtl_Item>();
                    deletedItems.add(temp);
                }
            }

            // Stays null when nothing was deleted without Reset; the next save's
            // updateItemTableForSearch reads it.
            deletedEntitlementRuleDetailItemList = deletedItems;
            retVal.setEntitlementRuleDetailItemList(oldList);
            setEntitlementRuleDetailItemList(newList);
        }
        cat.endTimer("readEntitlementRuleDetailItemListXML");
    }

}
