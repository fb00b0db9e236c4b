package com.pelmevel.ycm.business;

import com.sterlingcommerce.woodstock.util.frame.Manager;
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
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCMCategoryManager extends YFCObject implements YCMErrorCodes {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMCategoryManager.class);

	private void callMassDeleteSqlForAdditionalAttribute(YFSContext oEnv,
			YFS_Category oCurrentCategory, List colItems, List addnlAttributes,
			List colMassAuditRecord, boolean isForItem) {
		cat.beginTimer("callMassDeleteSqlForAdditionalAttribute");
		PLTQueryBuilder oUpdateItemSQL = new PLTQueryBuilder(
				YFS_ItemDBHome.getInstance(), false);
		List colChildCategoriesForInhertingValues = null;
		List colSQL = new ArrayList();
		List colMassAuditForDelete = new ArrayList();
		Iterator iter = addnlAttributes.iterator();
		while (iter.hasNext()) {
			YFS_Additional_Attribute oAddnlAttr = (YFS_Additional_Attribute) iter
					.next();
			// Child categories that inherit this attribute are added to colItems, so the caller's
			// list grows on every attribute and later attributes also see earlier children.
			if (!isForItem && oCurrentCategory != null) {
				colChildCategoriesForInhertingValues = oCurrentCategory
						.getAllChildCategoriesForInheritingValue(oAddnlAttr);
				colItems.addAll(colChildCategoriesForInhertingValues);
			}
			String sAuditID = getMassAuditID(oEnv);
			YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(
					oEnv, "Delete",
					YFS_Additional_Attribute.getTableCode(),
					oAddnlAttr.getAdditional_Attribute_Key(), sAuditID,
					oAddnlAttr.getMyAudit(YFCDocument.createDocument(), "", "",
							true));
			colMassAuditForDelete.add(massAuditRecord);
			// sWhereClause starts with IS_INHERITED = 'Y', so only inherited copies are deleted
			// and values set directly on an item or category stay.
			PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
			sWhereClause.appendWHERE().appendString("IS_INHERITED", "=", "Y")
					.appendAND();
			PLTQueryBuilder sWhereForDelete = new PLTQueryBuilder();
			PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
			sWhere.appendString("NAME", "=", oAddnlAttr.getName());
			sWhere.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
					oAddnlAttr.getAttribute_Group_ID());
			sWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
					oAddnlAttr.getAttribute_Domain_ID());
			// Value columns are matched only when set, so a void value matches every stored value
			// for the same name, group and domain.
			if (!YFCCommon.isVoid(oAddnlAttr.getValue())) {
				sWhere.appendAND().appendString("VALUE", "=",
						oAddnlAttr.getValue());
			}

			if (!YFCCommon.isVoid(oAddnlAttr.getInteger_Value())) {
				sWhere.appendAND().appendLong("INTEGER_VALUE", "=",
						oAddnlAttr.getInteger_Value());
			}

			if (!YFCCommon.isVoid(oAddnlAttr.getDouble_Value())) {
				sWhere.appendAND().appendDouble("DOUBLE_VALUE", "=",
						oAddnlAttr.getDouble_Value());
			}

			sWhereClause.appendQueryBuilder(sWhere);
			sWhereForDelete.appendQueryBuilder(sWhere);
			// All attributes share one update statement, joined by OR inside the EXISTS, so
			// MAX_MODIFYTS is refreshed with a single update.
			if (oUpdateItemSQL.hasQueryAdded()) {
				oUpdateItemSQL.appendOR();
			} else {
				oUpdateItemSQL.append(" update YFS_ITEM set ");
				oUpdateItemSQL.appendYTimestamp(
						"MAX_MODIFYTS",
						"=",
						YTimestamp.newTimestamp(oEnv.getDBDate()
								.getYTimestamp()));
				oUpdateItemSQL
						.append(" where exists ( select 1 from YFS_Additional_Attribute where PARENT_KEY = ITEM_KEY AND ( ");
			}
			oUpdateItemSQL.appendOpenParenthesis()
					.appendString("IS_INHERITED", "=", "Y").appendAND()
					.appendQueryBuilder(sWhere);
			// For items the update statement is never executed; the clause is built only for the
			// category path.
			if (isForItem) {
				sWhereClause.append(" and ");
				oUpdateItemSQL.appendAND();
				if (colItems != null) {
					buildWhereClauseForItem(sWhereClause, colItems,
							"PARENT_KEY");
					buildWhereClauseForItem(oUpdateItemSQL, colItems,
							"PARENT_KEY");
				}
				sWhereClause.append(" and PARENT_TABLE = 'YFS_ITEM'");
				oUpdateItemSQL.append(" and PARENT_TABLE = 'YFS_ITEM'");
				oUpdateItemSQL.appendCloseParenthesis();
			} else {
				PLTQueryBuilder sItemWhereClause = buildItemWhereClause(
						oCurrentCategory,
						colChildCategoriesForInhertingValues);
				if (!YFCCommon.isVoid(sItemWhereClause)) {
					sWhereClause
							.append(" and ( PARENT_KEY IN ( SELECT YFS_ITEM.ITEM_KEY ");
					sWhereClause.appendQueryBuilder(sItemWhereClause);
					appendNotExistsClauseForDelete(sWhereClause,
							sWhereForDelete, oCurrentCategory);
					sWhereClause.append(")");
					sWhereClause.append(" and PARENT_TABLE = 'YFS_ITEM' ");
					oUpdateItemSQL
							.append(" and ( PARENT_KEY IN ( SELECT YFS_ITEM.ITEM_KEY ");
					oUpdateItemSQL.appendQueryBuilder(sItemWhereClause);
					appendNotExistsClauseForDelete(oUpdateItemSQL,
							sWhereForDelete, oCurrentCategory);
					oUpdateItemSQL.append(")");
					oUpdateItemSQL
							.append(" and PARENT_TABLE = 'YFS_ITEM' ) ");
				}
				if (colChildCategoriesForInhertingValues != null
						&& colChildCategoriesForInhertingValues.size() > 0) {
					sWhereClause.appendOR().appendOpenParenthesis();
					buildWhereClauseForCategory(sWhereClause,
							colChildCategoriesForInhertingValues,
							"PARENT_KEY");
					sWhereClause
							.append(" and PARENT_TABLE = 'YFS_CATEGORY' )");
				}
				// Closes the parenthesis that sWhereClause opens only when an item clause was
				// appended; this path relies on buildItemWhereClause returning a non-void clause.
				sWhereClause.append(")");
				oUpdateItemSQL.appendCloseParenthesis();
			}
			// Mass entity change is recorded before the delete is queued, since rows that match
			// after the delete are gone.
			YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv,
					"YFS_ADDITIONAL_ATTRIBUTE", sWhereClause, "DELETE");
			PLTQueryBuilder delete = new PLTQueryBuilder(false);
			delete.append("delete from YFS_Additional_Attribute ");
			colSQL.add(delete.appendQueryBuilder(sWhereClause)
					.getReadableWhereClause(true));
		}
		// The two closing parentheses end the OR group and the EXISTS subquery opened when the
		// statement began.
		if (!isForItem && oUpdateItemSQL.hasQueryAdded()) {
			oUpdateItemSQL.appendCloseParenthesis().appendCloseParenthesis();
			int nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
					oUpdateItemSQL.getReadableWhereClause(true),
					YFS_ItemDBHome.getInstance());
			cat
					.debug("Update MaxModifyTS On Mass Delete : Number of records updated : "
							+ nNumberOfRecs);
		}
		Map entitySQLListMap = new HashMap();
		entitySQLListMap.put(YFS_Additional_AttributeDBHome.getInstance(),
				colSQL);
		// Update counts come back in the same order as colMassAuditForDelete, one per attribute,
		// which lets validateIfMassAuditRequired match each audit record to its delete.
		int[] updateCounts = YSCExecuteSqlUtil.executeBatchSQL(oEnv,
				entitySQLListMap);
		validateIfMassAuditRequired(updateCounts, colMassAuditForDelete, null);
		if (colMassAuditForDelete.size() > 0) {
			colMassAuditRecord.addAll(colMassAuditForDelete);
		}
		cat.endTimer("callMassDeleteSqlForAdditionalAttribute");
	}

	private void appendNotExistsClauseForDelete(PLTQueryBuilder oSQL,
			PLTQueryBuilder sWhere, YFS_Category oCurrentCategory) {
		// Keeps an item's inherited attribute when another category the item belongs to, other
		// than the current one, still carries the same attribute.
		oSQL.append(" and not exists ( ");
		oSQL.append(" select 1 from yfs_additional_attribute ");
		oSQL.appendQueryBuilder(sWhere);
		oSQL.append(" and PARENT_TABLE = 'YFS_CATEGORY'");
		oSQL.append(" and PARENT_KEY IN (");
		oSQL
				.append(" SELECT category_key FROM  YFS_CATEGORY_ITEM WHERE item_key = YFS_ITEM.ITEM_KEY ");
		oSQL.appendAND().appendString("category_key", "<>",
				oCurrentCategory.getCategory_Key());

		oSQL.append(" ) ) ");
	}

	/**
	 * Void values are matched as a single space or IS NULL, the same way appendValues stores them,
	 * so an attribute already inherited by an item is not inserted twice.
	 */
	private PLTQueryBuilder getWhereClauseForNotExists(YFSContext oEnv,
			String name, String value, String attributeGroupId,
			String attributeDomainId, Long integerValue, Double doubleValue) {
		PLTQueryBuilder oWhere = new PLTQueryBuilder();
		oWhere.appendString("NAME", "=", name);
		oWhere.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
				attributeGroupId);
		oWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
				attributeDomainId);
		if (!YFCCommon.isVoid(value)) {
			oWhere.appendAND().appendString("VALUE", "=", value);
		} else {
			oWhere.appendAND().appendString("VALUE", "=", " ");
		}
		if (YFCCommon.isVoid(integerValue)) {
			oWhere.appendAND().append("INTEGER_VALUE IS NULL ");
		} else {
			oWhere.appendAND().appendLong("INTEGER_VALUE", "=", integerValue);
		}
		if (YFCCommon.isVoid(doubleValue)) {
			oWhere.appendAND().append("DOUBLE_VALUE IS NULL ");
		} else {
			oWhere.appendAND().appendDouble("DOUBLE_VALUE", "=", doubleValue);
		}
		return oWhere;
	}

	private void appendNotExistsClauseForInsert(PLTQueryBuilder oSQL,
			PLTQueryBuilder oWhere) {
		oSQL.append(" and not exists ( ");
		oSQL.append(" select 1 from yfs_additional_attribute ");
		oSQL.appendQueryBuilder(oWhere);
		oSQL.append(" and PARENT_TABLE = 'YFS_ITEM' ");
		oSQL.append(" and PARENT_KEY  = YFS_ITEM.ITEM_KEY ");
		oSQL.append(" ) ");
	}

	private void callMassDeleteSqlForItemAttribute(YFSContext oEnv,
			List colItems, List itemAttributes, List colMassAuditRecord) {
		cat.beginTimer("callMassDeleteSqlForItemAttribute");
		List colSQL = new ArrayList();
		Iterator iter = itemAttributes.iterator();
		while (iter.hasNext()) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();
			String sAuditID = getMassAuditID(oEnv);
			YFS_Catalog_Mass_Audit massAuditRecord = createCatalogMassAuditRecord(
					oEnv, "Delete", YFS_Item_Attr.getTableCode(),
					oItemAttr.getItem_Attr_Key(), sAuditID, oItemAttr
							.getMyAudit(YFCDocument.createDocument(), "", "",
									false));
			colMassAuditRecord.add(massAuditRecord);
			PLTQueryBuilder where = new PLTQueryBuilder();
			// colItems holds categories here; only inherited item attributes on those categories
			// are deleted.
			buildWhereClauseForCategory(where, colItems, "CATEGORY_KEY");
			where.appendAND().appendString("IS_INHERITED", "=", "Y");
			where.appendAND().appendString("ITEM_ATTR_NAME", "=",
					oItemAttr.getItem_Attr_Name());
			where.appendAND().appendString("ITEM_ATTR_GROUP_TYPE", "=",
					oItemAttr.getItem_Attr_Group_Type());
			where.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
					oItemAttr.getAttribute_Group_ID());
			where.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
					oItemAttr.getAttribute_Domain_ID());
			YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv,
					"YFS_ITEM_ATTR", where, "DELETE");
			PLTQueryBuilder delete = new PLTQueryBuilder(false);
			delete.append("delete from YFS_Item_Attr ");
			colSQL.add(delete.appendQueryBuilder(where)
					.getReadableWhereClause(true));
		}
		Map entitySQLListMap = new HashMap();
		entitySQLListMap.put(YFS_Item_AttrDBHome.getInstance(), colSQL);
		// Batch results are not checked, so every audit record added above is kept even if its
		// delete removed nothing.
		YSCExecuteSqlUtil.executeBatchSQL(oEnv, entitySQLListMap);
		cat.endTimer("callMassDeleteSqlForItemAttribute");
	}

	private void callMassDeleteAddnlAttributesForDeletedItemAttributes(
			YFSContext oEnv, List deletedItemAttributes,
			YFS_Category oCurrentCategory) {
		cat
				.beginTimer("callMassDeleteAddnlAttributesForDeletedItemAttributes");
		// colCategories holds the children plus the current category, and is used for
		// category-level inherited rows.
		List colCategories = oCurrentCategory
				.getAllChildCategoriesForAuthorizedOrg();
		colCategories.add(oCurrentCategory);
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		Iterator iter = deletedItemAttributes.iterator();
		while (iter.hasNext()) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) iter.next();
			// An empty clause marks the first attribute, which opens the outer parenthesis; later
			// attributes are joined with OR.
			if ("".equals(oWhere.getReadableWhereClause())) {
				oWhere.append(" where ( (");
			} else {
				oWhere.append(" OR (");
			}
			oWhere
					.appendString("NAME", "=", oItemAttr.getItem_Attr_Name());
			oWhere.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=",
					oItemAttr.getAttribute_Group_ID());
			oWhere.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=",
					oItemAttr.getAttribute_Domain_ID());
			oWhere.appendCloseParenthesis();
		}
		// With no deleted attributes the clause stays empty and the statement starts with AND, so
		// callers must pass at least one attribute.
		if (!"".equals(oWhere.getReadableWhereClause())) {
			oWhere.appendCloseParenthesis();
		}
		oWhere.appendAND().appendOpenParenthesis();
		PLTQueryBuilder sItemWhereClause = buildItemWhereClause(
				oCurrentCategory, oCurrentCategory
						.getAllChildCategoriesForAuthorizedOrg());
		if (!YFCCommon.isVoid(sItemWhereClause)) {
			oWhere.append("  ( PARENT_KEY IN ( SELECT YFS_ITEM.ITEM_KEY ");
			oWhere.appendQueryBuilder(sItemWhereClause);
			oWhere.append(")");
			oWhere.appendAND().append(" PARENT_TABLE = 'YFS_ITEM' ");
			oWhere.appendAND().appendString("IS_INHERITED", "=", "Y");
			oWhere.append(")");
		}
		if (colCategories != null && colCategories.size() > 0) {
			if (!YFCCommon.isVoid(sItemWhereClause)) {
				oWhere.appendOR();
			}
			oWhere.appendOpenParenthesis();
			buildWhereClauseForCategory(oWhere, colCategories, "PARENT_KEY");
			// Category rows are deleted here whether or not IS_INHERITED is set, unlike the item
			// rows above.
			oWhere.append(" and PARENT_TABLE = 'YFS_CATEGORY' )");
		}
		oWhere.appendCloseParenthesis();
		// The cache is reset before the bulk delete because rows removed by raw SQL would
		// otherwise still be served from the cache.
		if (Manager.getBooleanProperty("dbclassCache",
				"YFS_ADDITIONAL_ATTRIBUTE.enabled", true)
				&& YFS_Additional_AttributeDBHome.getInstance()
						.isBeingCached()) {
			YFS_Additional_AttributeDBHome.getInstance().resetCache(oEnv);
		}
		YSCEntityChangeMassManageUtil.massManageEntityChange(oEnv,
				"YFS_ADDITIONAL_ATTRIBUTE", oWhere, "DELETE");

		PLTQueryBuilder delete = new PLTQueryBuilder(false);
		delete.append("delete from YFS_Additional_Attribute ");
		YSCExecuteSqlUtil.executeUpdate(oEnv, delete.appendQueryBuilder(oWhere)
				.getReadableWhereClause(true),
				YFS_Additional_AttributeDBHome.getInstance());
		cat
				.endTimer("callMassDeleteAddnlAttributesForDeletedItemAttributes");
	}

	private void appendValues(YFSContext oEnv, PLTQueryBuilder oSQL,
			YFS_Category oCurrentCategory, List colItems, String name,
			String value, String attributeGroupId, String attributeDomainId,
			Long integerValue, Double doubleValue, String sAuditID,
			boolean isForItem) {
		String sPKPrefix = "'"
				+ YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		// The select list order must match the insert column list this prefix is prepended to:
		// generated key, name, value, group, domain, integer, double, inherited flag, audit id,
		// create/modify user, create/modify prog, create/modify timestamps, a literal 0, then
		// parent table and parent key.
		if (oEnv.getDBType() == 3) {
			// The generated key is the schema prefix, a timestamp trimmed of separators, and the
			// next sequence value, so keys stay unique across concurrent inserts within the same
			// second.
			oSQL
					.append("select CONCAT(CONCAT("
							+ sPKPrefix
							+ ",REPLACE(REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),'-',''),'.',''),' ', '')),RTRIM(CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY))), ");
		} else if (oEnv.getDBType() == 1) {
			// When the database type is neither 3 nor 1, no key expression is written and the
			// select list begins with the name literal.
			oSQL.append("select " + sPKPrefix
					+ "||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR"
					+ "(SEQ_YFS_TABLE_KEY.NEXTVAL), ");
		}

		// literals are quoted by hand, so embedded single quotes are doubled
		oSQL.append("'" + String.valueOf(name).replace("'", "''") + "', ");
		if (!YFCCommon.isVoid(value)) {
			oSQL.append("'" + value.replace("'", "''") + "', ");
		} else {
			// A void value is stored as a single space, matching the VALUE = ' ' test in
			// getWhereClauseForNotExists, so the not-exists check finds rows inserted this way.
			oSQL.append("' ', ");
		}
		oSQL.append("'" + String.valueOf(attributeGroupId).replace("'", "''") + "', ").append(
				"'" + String.valueOf(attributeDomainId).replace("'", "''") + "', ");
		// For database type 3 a bare null would be an untyped literal in the select list, so a
		// void value is written as a cast of null instead.
		if (oEnv.getDBType() == 3) {
			if (YFCCommon.isVoid(integerValue)) {
				oSQL.append(" cast(" + integerValue + " as int) , ");
			} else {
				oSQL.append(integerValue + ", ");
			}
			if (YFCCommon.isVoid(doubleValue)) {
				oSQL.append("cast(" + doubleValue + " as int), ");
			} else {
				oSQL.append(doubleValue + ", ");
			}
		} else {
			// A null Long or Double is written by string concatenation as the word null, which the
			// database reads as a SQL NULL.
			oSQL.append(integerValue + ", ").append(doubleValue + ", ");
		}
		oSQL.append(" 'Y' , '" + String.valueOf(sAuditID).replace("'", "''") + "', ");
		oSQL.append("'").append(String.valueOf(oEnv.getUserID()).replace("'", "''"))
				.append("', '").append(
						String.valueOf(oEnv.getUserID()).replace("'", "''")).append("', ");
		oSQL.append("'").append(String.valueOf(oEnv.getProgID()).replace("'", "''"))
				.append("', '").append(
						String.valueOf(oEnv.getProgID()).replace("'", "''")).append("', ");
		oSQL.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(
				", ").append(
				YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(
				", ");
		oSQL.append(" 0, ");

		if (isForItem) {
			oSQL.append("'YFS_ITEM', ITEM_KEY IKEY ");
			oSQL.append("FROM YFS_ITEM  WHERE ");
			if (colItems != null) {
				buildWhereClauseForItem(oSQL, colItems, "ITEM_KEY");
			}
			appendNotExistsClauseForInsert(oSQL, getWhereClauseForNotExists(
					oEnv, name, value, attributeGroupId, attributeDomainId,
					integerValue, doubleValue));
		} else {
			PLTQueryBuilder sItemWhereClause = buildItemWhereClause(
					oCurrentCategory, colItems);
			// For a category, item rows and category rows are unioned into one derived table B, so
			// one insert adds the inherited attribute to both the items and the child categories.
			oSQL.append(" B.* from ( select ");
			oSQL.append("'YFS_ITEM' AS MYCOL , YFS_ITEM.ITEM_KEY IKEY ");
			if (!YFCCommon.isVoid(sItemWhereClause)) {

				oSQL.appendQueryBuilder(sItemWhereClause);
			}
			appendNotExistsClauseForInsert(oSQL, getWhereClauseForNotExists(
					oEnv, name, value, attributeGroupId, attributeDomainId,
					integerValue, doubleValue));
			// With an empty colItems the union is skipped and only item rows are produced;
			// colItems must not be null on this path.
			if (colItems.size() > 0) {
				oSQL.append(" UNION ALL select ");
				oSQL.append("'YFS_CATEGORY' AS MYCOL, CATEGORY_KEY CKEY ");
				oSQL.append("FROM YFS_CATEGORY  WHERE ");
				buildWhereClauseForCategory(oSQL, colItems, "CATEGORY_KEY");
			}
			oSQL.append(" ) B ");
		}
	}
}
