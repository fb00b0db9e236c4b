package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AttrDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Catalog_Mass_Audit;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.ycm.YCMErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityChangeMassManageUtil;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCSQLUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCMCategoryManager extends YFCObject implements YCMErrorCodes {

    private static YFCLogCategory cat = YFCLogCategory.instance(YCMCategoryManager.class);

    /**
     * Returns the deleted additional attributes of the category that have a master attribute.
     */
    private List getAdditionalAttributeListForDelete(YFS_Category oParentCategory) {
        // Deleted attributes without a master attribute are left out of the result.
        List addnlAttributesForDelete = new ArrayList();
        Iterator iter = oParentCategory.getDeletedAdditional_AttributeList().iterator();
        while (iter.hasNext()) {
            YFS_Additional_Attribute temp = (YFS_Additional_Attribute) iter.next();
            if (temp.getMasterAttribute() != null) {
                addnlAttributesForDelete.add(temp);
            }
        }
        return addnlAttributesForDelete;
    }

    /**
     * Returns the new item attributes of the category; existing ones whose key attribute flag
     * changed are added to getItemAttributeListForUpdate.
     */
    private List getItemAttributeListForInsertOrUpdate(YFS_Category oParentCategory, List getItemAttributeListForUpdate) {
        // The item attributes to update are collected in the list passed in, while the new ones
        // are returned. Unchanged existing attributes appear in neither.
        List itemAttributesForInsert = new ArrayList();
        Iterator iter = oParentCategory.getItem_AttrList().iterator();
        while (iter.hasNext()) {
            YFS_Item_Attr temp = (YFS_Item_Attr) iter.next();
            if (temp.isNewRecord()) {
                itemAttributesForInsert.add(temp);
            } else if (temp.hasAttributeChanged("", "IsKeyAttribute")) {
                getItemAttributeListForUpdate.add(temp);
            }
        }
        return itemAttributesForInsert;
    }

    private void callMassInsertSqlForAdditionalAttribute(YFSContext oEnv,
            YFS_Category oCurrentCategory, List colItems, List addnlAttributes, List colMassAuditRecord,
            Map massAuditIDMap, boolean isForItem, Map<String, List<String>> massAuditIDEntityChangeMap) {
        cat.beginTimer("callMassInsertSqlForAdditionalAttribute");
        PLTQueryBuilder oSQL = new PLTQueryBuilder(false);
        PLTQueryBuilder oUpdateMaxModifyTSSQL = new PLTQueryBuilder(YFS_ItemDBHome.getInstance(), false);

        List colSQL = new ArrayList();
        List colChildCategoriesForInhertingValues = null;
        List colMassAuditForInsert = new ArrayList();

        Iterator iter = addnlAttributes.iterator();
        while (iter.hasNext()) {
            YFS_Additional_Attribute addnlAttr = (YFS_Additional_Attribute) iter.next();
            if (!isForItem && oCurrentCategory != null) {
                // For a category-level change, the child categories that inherit this attribute
                // are added to colItems, the caller's list, so the caller sees every category
                // touched, not only the current one.
                colChildCategoriesForInhertingValues = oCurrentCategory.getAllChildCategoriesForInheritingValue(addnlAttr);
                colItems.addAll(colChildCategoriesForInhertingValues);
            } else {
                // For an item-level change, or when there is no current category, the given list
                // is used as it is.
                colChildCategoriesForInhertingValues = colItems;
            }
            // The check only runs for attributes whose master attribute does not allow multiple
            // values. Skipping it for multi-valued attributes lets items keep differing values.
            if (addnlAttr.getMasterAttribute() != null
                    && !YFCCommon.equals("Y", addnlAttr.getMasterAttribute().getAllow_Multiple_Values())) {
                validateMultipleValuesForItem(oEnv, oCurrentCategory, colChildCategoriesForInhertingValues, addnlAttr);
            }

            // to track the records updated via mass method call
            String sAuditID = getMassAuditID(oEnv);
            YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(oEnv, "Create", YFS_Additional_Attribute.getTableCode(), addnlAttr.getAdditional_Attribute_Key(), sAuditID, addnlAttr.getMyAudit(YFCDocument.createDocument(), "", "", false));
            colMassAuditForInsert.add(massAuditRecord);

            // collects the mass audit ids per entity table code
            if (massAuditIDEntityChangeMap.get(YFS_Additional_Attribute.getTableCode()) == null) {
                massAuditIDEntityChangeMap.put(YFS_Additional_Attribute.getTableCode(), new ArrayList());
            }
            List<String> massAuditIDs = massAuditIDEntityChangeMap.get(YFS_Additional_Attribute.getTableCode());
            massAuditIDs.add(sAuditID);
            // The ID is registered for audit only when the attribute is audited or the system
            // property is "Y". The entity-change map above gets every ID either way.
            if (addnlAttr.isAudited() || YFCCommon.equals("Y", YFSSystem.getProperty("yfs.massaudit.additional.attribute"))) {
                massAuditIDMap.put(sAuditID, YFS_Additional_Attribute.getTableCode());
            }
            oSQL.append("insert into YFS_Additional_Attribute (additional_attribute_key, name, value, attribute_group_id, attribute_domain_id, integer_value, double_value, is_inherited, mass_audit_id, createuserid, modifyuserid, createprogid, modifyprogid, createts, modifyts, lockid, parent_table, parent_key) ");
            // When getDBType() is 2, the ForSqlServer builder is used. It also gets the timestamp
            // builder, the audit list and the audit map.
            if (oEnv.getDBType() == 2) {
                appendValuesForSqlServer(oEnv, oUpdateMaxModifyTSSQL, oSQL, oCurrentCategory,
                        colChildCategoriesForInhertingValues, addnlAttr.getName(), addnlAttr.getValue(),
                        addnlAttr.getAttribute_Group_ID(), addnlAttr.getAttribute_Domain_ID(),
                        addnlAttr.getInteger_Value(), addnlAttr.getDouble_Value(), sAuditID, isForItem, colMassAuditForInsert, massAuditIDMap);
            } else {
                appendValues(oEnv, oSQL, oCurrentCategory, colChildCategoriesForInhertingValues,
                        addnlAttr.getName(), addnlAttr.getValue(), addnlAttr.getAttribute_Group_ID(),
                        addnlAttr.getAttribute_Domain_ID(), addnlAttr.getInteger_Value(), addnlAttr.getDouble_Value(), sAuditID, isForItem);
            }

            if (oSQL.hasQueryAdded())
                colSQL.add(oSQL.getReadableWhereClause(true));
            // Each attribute gets a fresh builder so that its insert goes into the batch as a
            // separate statement instead of being appended to the previous one.
            oSQL = new PLTQueryBuilder(false);
            // Item-level inserts skip the max-modify-timestamp update. It is maintained only when
            // a category change spreads to items.
            if (!isForItem) {
                updateMaxModifyTSOnMassUpdate(oEnv, oUpdateMaxModifyTSSQL, oCurrentCategory,
                        colChildCategoriesForInhertingValues, addnlAttr.getName(), addnlAttr.getValue(),
                        addnlAttr.getAttribute_Group_ID(), addnlAttr.getAttribute_Domain_ID(),
                        addnlAttr.getInteger_Value(), addnlAttr.getDouble_Value(), isForItem);
            }
        }

        if (oUpdateMaxModifyTSSQL.hasQueryAdded()) {
            // The max-modify-timestamp statement is built up across every attribute in the loop
            // and left open, so its closing parenthesis is added once here, just before it runs.
            oUpdateMaxModifyTSSQL.appendCloseParenthesis();
            int nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv, oUpdateMaxModifyTSSQL.getReadableWhereClause(true),
                    YFS_ItemDBHome.getInstance());
            cat.debug("Update MaxModifyTS On Mass Update : Number of records updated : " + nNumberOfRecs);
        }
        
        // All inserts run as one batch. The per-statement update counts are then matched against
        // the audit records collected in the same order.
        if (colSQL.size() > 0) {
            Map entitySQLListMap = new HashMap();
            entitySQLListMap.put(YFS_Additional_AttributeDBHome.getInstance(), colSQL);
            int[] updateCounts = YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap);
            validateIfMassAuditRequired(updateCounts, colMassAuditForInsert, massAuditIDMap);
        }

        // Audit records are handed to the caller only after the batch has run.
        if (colMassAuditForInsert.size() > 0) {
            colMassAuditRecord.addAll(colMassAuditForInsert);
        }

        cat.endTimer("callMassInsertSqlForAdditionalAttribute");
    }

    /**
     * Fails when an item of the affected categories already holds a different value for the
     * single-valued attribute.
     */
    private void validateMultipleValuesForItem(
            YFSContext oEnv,
            YFS_Category oCurrentCategory,
            List colChildCategoriesForInhertingValues,
            YFS_Additional_Attribute oAddnlAttr) {
        cat.debug("Inside validateMultipleValuesForItem()");
        cat.beginTimer("validateMultipleValuesForItem");
        try {
            // The check is skipped only when there is no current category and also no items or
            // categories to check. An empty list with a current category still runs.
            if (oCurrentCategory == null && (colChildCategoriesForInhertingValues == null || colChildCategoriesForInhertingValues.size() < 1))
                return;

            PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
            sWhere.append(" select * from yfs_additional_attribute ");
            sWhere.appendWHERE();
            sWhere.appendString("NAME", "=", oAddnlAttr.getName());
            sWhere.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=", oAddnlAttr.getAttribute_Group_ID());
            sWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=", oAddnlAttr.getAttribute_Domain_ID());
            sWhere.appendAND().appendString("PARENT_TABLE", "=", "YFS_ITEM");
            // Each non-empty value adds a "<>" condition. For example, Value "Red" finds item rows
            // with the same name, group and domain whose value is not "Red". With no value set,
            // every such item row matches.
            if (!YFCCommon.isVoid(oAddnlAttr.getValue())) {
                sWhere.appendAND().appendString("VALUE", "<>", oAddnlAttr.getValue());
            }
            if (!YFCCommon.isVoid(oAddnlAttr.getInteger_Value())) {
                sWhere.appendAND().appendLong("INTEGER_VALUE", "<>", oAddnlAttr.getInteger_Value());
            }
            if (!YFCCommon.isVoid(oAddnlAttr.getDouble_Value())) {
                sWhere.appendAND().appendDouble("DOUBLE_VALUE", "<>", oAddnlAttr.getDouble_Value());
            }
            if (oCurrentCategory != null) {
                PLTQueryBuilder sItemWhereClause = buildItemWhereClause(oCurrentCategory,
                        colChildCategoriesForInhertingValues);
                // If the category yields no item filter, the query is not narrowed by parent key.
                if (!YFCCommon.isVoid(sItemWhereClause)) {
                    sWhere.append(" and  PARENT_KEY IN ( SELECT YFS_ITEM.ITEM_KEY ");
                    sWhere.appendQueryBuilder(sItemWhereClause);
                    sWhere.append(")");
                }
            } else {
                // Without a current category, the list is treated as items and matched on
                // PARENT_KEY directly.
                sWhere.appendAND();
                buildWhereClauseForItem(sWhere, colChildCategoriesForInhertingValues, "PARENT_KEY");
            }
            cat.debug("Executing SQL : " + sWhere.getReadableWhereClause());
            Statement oStmnt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
                    YFS_Additional_AttributeDBHome.getInstance()).createStatement();
            ResultSet oRS = oStmnt.executeQuery(sWhere.getReadableWhereClause(true));
            // One matching row is enough to reject the whole call, so the query stops at the first
            // row.
            if (oRS.next()) {
                YFCException ex = new YFCException("YSC84_0011");
                ex.setAttribute("ErrorRelatedMoreInfo",
                        "This call results in multiple values for an item of one of the categories inheriting this value.");
                ex.setAttribute("ParentTable", oAddnlAttr.getParent_Table());
                ex.setAttribute("ParentKey", oAddnlAttr.getParent_Key());
                ex.setAttribute("Name", oAddnlAttr.getName());
                ex.setAttribute("AttributeGroupID", oAddnlAttr.getAttribute_Group_ID());
                ex.setAttribute("AttributeDomainID", oAddnlAttr.getAttribute_Domain_ID());
                // The category list is attached only when a current category exists.
                if (!YFCCommon.isVoid(oCurrentCategory)) {
                    YFCDocument categoryDoc = createCategoryListDocument(oCurrentCategory,
                            colChildCategoriesForInhertingValues);
                    ex.setAttribute("CategoryList", categoryDoc.getDocumentElement().toString());
                }
                throw ex;

            }
            oRS.close();
            oStmnt.close();
        } catch (SQLException ex) {
            throw new YFCException(ex);
        } finally {
            cat.endTimer("validateMultipleValuesForItem");
        }
    }

    /**
     * Builds a CategoryList document with only CategoryPath and OrganizationCode for each child
     * category and for the current category, for use in error details.
     */
    private YFCDocument createCategoryListDocument(YFS_Category oCurrentCategory, List colChildCategories) {
        YFCDocument retVal = YFCDocument.createDocument("CategoryList");
        YFCDocument template = YFCDocument.createDocument("Category");
        template.getDocumentElement().setAttribute("CategoryPath", "");
        template.getDocumentElement().setAttribute("OrganizationCode", "");
        List<YFS_Category> colCategory = colChildCategories;
        // The current category is added to the list that was passed in, so the caller's list grows
        // by one.
        colCategory.add(oCurrentCategory);
        for (YFS_Category oCat : colCategory) {
            YFCElement child = oCat.getXML(retVal, template.getDocumentElement());
            retVal.getDocumentElement().appendChild(child);
        }
        return retVal;

    }

    /**
     * Inserts each item attribute as one batched insert per attribute, written into every category
     * in colChildCategories. When colMassAuditRecord is null, no audit records are created or
     * validated.
     */
    public void callMassInsertSqlForItemAttribute(YFSContext oEnv,
            List colChildCategories, List itemAttributes, List colMassAuditRecord, Map massAuditIDMap, Map<String, List<String>> massAuditIDEntityChangeMap) {
        cat.beginTimer("callMassInsertSqlForItemAttribute");
        PLTQueryBuilder oSQL = new PLTQueryBuilder(false);

        List colSQL = new ArrayList();
        List colMassAuditForInsert = new ArrayList();
        Iterator iter = itemAttributes.iterator();
        while (iter.hasNext()) {
            YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();

            // to track the records updated via mass method call
            String sAuditID = getMassAuditID(oEnv);
            // A null colMassAuditRecord means the caller does not want audit records, so none are
            // built.
            if (colMassAuditRecord != null) {
                YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(oEnv, "Create",
                    YFS_Item_Attr.getTableCode(), oItemAttr.getItem_Attr_Key(), sAuditID, oItemAttr.getMyAudit(YFCDocument.createDocument(), "", "", false));
                colMassAuditForInsert.add(massAuditRecord);
            }
            // collects the mass audit ids per entity table code
            if (massAuditIDEntityChangeMap.get(YFS_Additional_Attribute.getTableCode()) == null) {
                massAuditIDEntityChangeMap.put(YFS_Additional_Attribute.getTableCode(), new ArrayList());
            }
            List<String> massAuditIDs = massAuditIDEntityChangeMap.get(YFS_Additional_Attribute.getTableCode());
            massAuditIDs.add(sAuditID);
            // A null massAuditIDMap turns off audit-ID registration for this call.
            if (massAuditIDMap != null && (oItemAttr.isAudited() || YFCCommon.equals("Y", YFSSystem.getProperty("yfs.massaudit.item.attribute")))) {
                massAuditIDMap.put(sAuditID, YFS_Item_Attr.getTableCode());
            }
            oSQL.append("insert into YFS_Item_Attr (item_attr_key, item_attr_group_key, item_attr_name, item_attr_description, category_key, item_attr_group_type, attribute_domain_id, attribute_group_id, is_key_attr, is_inherited, sequence_no, mass_audit_id, createuserid, modifyuserid, createprogid, modifyprogid, createts, modifyts, lockid) ");
            // When getDBType() is 2, the SQLServer variant is used and also receives the audit
            // list and map.
            if (oEnv.getDBType() == 2) {
                appendValuesForItemAttrSQLServer(oEnv, oSQL, colChildCategories, oItemAttr.getItem_Attr_Group_Key(),
                        oItemAttr.getItem_Attr_Name(), oItemAttr.getItem_Attr_Description(),
                        oItemAttr.getItem_Attr_Group_Type(), oItemAttr.getAttribute_Domain_ID(),
                        oItemAttr.getAttribute_Group_ID(), oItemAttr.getIs_Key_Attr(),
                        oItemAttr.getSequence_No(), sAuditID, colMassAuditForInsert, massAuditIDMap);
            } else {
                appendValuesForItemAttr(oEnv, oSQL, colChildCategories, oItemAttr.getItem_Attr_Group_Key(),
                        oItemAttr.getItem_Attr_Name(), oItemAttr.getItem_Attr_Description(),
                        oItemAttr.getItem_Attr_Group_Type(), oItemAttr.getAttribute_Domain_ID(),
                        oItemAttr.getAttribute_Group_ID(), oItemAttr.getIs_Key_Attr(),
                        oItemAttr.getSequence_No(), sAuditID);
            }
            if (oSQL.hasQueryAdded())
                colSQL.add(oSQL.getReadableWhereClause(true));
            oSQL = new PLTQueryBuilder(false);
        }
        // Any failure of the batch, including the audit validation, is rethrown as YCM91_003 with
        // the original details in ErrorRelatedMoreInfo.
        try {
            if (colSQL.size() > 0) {
                Map entitySQLListMap = new HashMap();
                entitySQLListMap.put(YFS_Item_AttrDBHome.getInstance(), colSQL);
                int[] updateCounts = YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap);
                if (colMassAuditRecord != null) {
                    validateIfMassAuditRequired(updateCounts, colMassAuditForInsert, massAuditIDMap);
                }
            }
        } catch (Exception ex) {
            YFCException yex = new YFCException("YCM91_003");
            if (ex instanceof YFCException) {
                yex.setAttribute("ErrorRelatedMoreInfo", ((YFCException) ex).getXML().toString());
            } else {
                yex.setAttribute("ErrorRelatedMoreInfo", ex.getMessage());
            }
            throw yex;
        }

        if (colMassAuditRecord != null && colMassAuditForInsert.size() > 0) {
            colMassAuditRecord.addAll(colMassAuditForInsert);
        }

        cat.endTimer("callMassInsertSqlForItemAttribute");
    }

    
    
    
    /**
     * Spreads a change of the key attribute flag to the inherited copies of each item attribute in
     * the child categories found for it. One update statement is batched per attribute.
     */
    public void callMassUpdateSqlForItemAttribute(YFSContext oEnv,
            YFS_Category oCurrentCategory, List itemAttributes, List colMassAuditRecord, Map massAuditIDMap) {
        cat.beginTimer("callMassUpdateSqlForItemAttribute");

        List colSQL = new ArrayList();
        List colMassAuditForUpdate = new ArrayList();
        Iterator iter = itemAttributes.iterator();
        while (iter.hasNext()) {
            YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();

            // to track the records updated via mass method call
            String sAuditID = getMassAuditID(oEnv);
            if (colMassAuditForUpdate != null) {
                YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(oEnv, "Modify", 
                    YFS_Item_Attr.getTableCode(), oItemAttr.getItem_Attr_Key(), sAuditID, oItemAttr.getMyAudit(YFCDocument.createDocument(), "", "", false));
                colMassAuditForUpdate.add(massAuditRecord);
            }
            if (massAuditIDMap != null && (oItemAttr.isAudited() || YFCCommon.equals("Y", YFSSystem.getProperty("yfs.massaudit.item.attribute")))) {
                massAuditIDMap.put(sAuditID, YFS_Item_Attr.getTableCode());
            }
            PLTQueryBuilder update = new PLTQueryBuilder(false);
            update.append("update YFS_Item_Attr set ");
            update.appendString("is_key_attr", "=", oItemAttr.getIs_Key_Attr());
            update.append(", ");

            // The update text is built from the readable clause so the housekeeping columns can be
            // appended as plain SQL after the trailing comma.
            StringBuffer updateQry = new StringBuffer(update.getReadableWhereClause());
            // append the house keeping fields
            updateQry.append(YSCSQLUtils.getUpdateSQLForHouseKeepingFields(oEnv, "YFS_ITEM_ATTR"));

            List colChildCategories = oCurrentCategory.getAllChildCategoriesForUpdateKeyAttribute(oItemAttr);

            PLTQueryBuilder where = new PLTQueryBuilder();
            // Only inherited rows with the same name, group type, group ID and domain ID in those
            // categories are updated. Rows defined locally keep their own flag.
            buildWhereClauseForCategory(where, colChildCategories, "CATEGORY_KEY");
            where.appendAND().appendString("IS_INHERITED", "=", "Y");
            where.appendAND().appendString("ITEM_ATTR_NAME", "=", oItemAttr.getItem_Attr_Name());
            where.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=", oItemAttr.getItem_Attr_Group_Type());
            where.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=", oItemAttr.getAttribute_Group_ID());
            where.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=", oItemAttr.getAttribute_Domain_ID());
            // The entity change is recorded with the same where clause before the update is added
            // to the batch.
            YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv, "YFS_ITEM_ATTR", where, "UPDATE"); 
            updateQry.append(where.getReadableWhereClause(true));

            // A statement is added only when both the set part and the where part hold content, so
            // an update without a filter is never batched.
            if (update.hasQueryAdded() && where.hasQueryAdded())
                colSQL.add(updateQry.toString());
        }
        if (colSQL.size() > 0) {
            Map entitySQLListMap = new HashMap();
            entitySQLListMap.put(YFS_Item_AttrDBHome.getInstance(), colSQL);
            int[] updateCounts = YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap);
            if (colMassAuditForUpdate != null) {
                validateIfMassAuditRequired(updateCounts, colMassAuditForUpdate, massAuditIDMap);
            }
        }
        // Audit records are passed on only if the caller supplied a list and at least one record
        // was made.
        if (colMassAuditRecord != null && colMassAuditForUpdate.size() > 0) {
            colMassAuditRecord.addAll(colMassAuditForUpdate);
        }

        cat.endTimer("callMassUpdateSqlForItemAttribute");
    }
}
