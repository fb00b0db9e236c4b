package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AttrDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycm.YCMErrorCodes;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YCMCategoryManager extends YFCObject implements YCMErrorCodes {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCategoryManager.class);
	
	private void appendValuesForSqlServer(YFSContext oEnv, PLTQueryBuilder oUpdateMaxModifyTSSQL, PLTQueryBuilder oSQL,
            YFS_Category oCurrentCategory, List colItems, String name,
            String value, String attributeGroupId, String attributeDomainId,
            Long integerValue, Double doubleValue, String sAuditID,boolean isForItem, List colMassAudit, Map massAuditIDMap) 
    {
		PLTQueryBuilder oNewSQL = new PLTQueryBuilder(false);
		String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
		int nNumberOfRecs = -1;
		// A '#' prefix makes this a SQL Server session-local temporary table. The transaction id
		// suffix keeps the name distinct per transaction.
		String tempTableName = "#YFS_ADDNL_ATTR" + oEnv.getTxnID();
		
		
		// One database sequence value reserves a block of 100 keys for the IDENTITY seed. For
		// example, sequence value 42 gives seed 4200, so the rows are numbered 4200, 4201 and so
		// on.
		long startWith = oEnv.getNextDBSeqNo("SEQ_YFS_ADDNL_ATTR_KEY");
		startWith = startWith * 100;
		
		PLTQueryBuilder selectQry = new PLTQueryBuilder(false);
		
		// The IDENTITY column numbers each selected row. Its value becomes the tail of the new
		// ADDNL_ATTR_KEY built further down.
		selectQry.append(" SELECT IDENTITY(INT, ").append(Long.toString(startWith)).append(" , 1) AS ADDNL_ATTR_KEY, ");
		
		if(isForItem) {
			selectQry.append( "'YFS_ITEM' AS MYCOL, ITEM_KEY AS IKEY ");
		    selectQry.append(" INTO ").append(tempTableName);
		    
		    selectQry.append(" FROM YFS_ITEM  WHERE ");
			if (colItems != null) {
				buildWhereClauseForItem(selectQry, colItems, "ITEM_KEY");
			}
			appendNotExistsClauseForInsert(selectQry, getWhereClauseForNotExists(oEnv, name,value, attributeGroupId, attributeDomainId, integerValue, doubleValue));
		} else {
			
			// In the category branch, items are selected through the category or classification
			// filter. The categories in colItems are then added by UNION ALL, so both kinds of
			// owner get the attribute.
			PLTQueryBuilder sItemWhereClause = buildItemWhereClause(oCurrentCategory, colItems);
			
			   selectQry.append(" B.* ");
			   selectQry.append(" INTO ").append(tempTableName);
				
				selectQry.append(" from ( select ");
				selectQry.append( "'YFS_ITEM' AS MYCOL , YFS_ITEM.ITEM_KEY AS IKEY " );
				if (!YFCCommon.isVoid(sItemWhereClause)) {
					selectQry.appendQueryBuilder(sItemWhereClause);
				}
				appendNotExistsClauseForInsert(selectQry, getWhereClauseForNotExists(oEnv, name,value, attributeGroupId, attributeDomainId, integerValue, doubleValue));
				// colItems is dereferenced here, so in the category branch it must not be null.
				if (colItems.size() > 0) {
					selectQry.append(" UNION ALL select ");
					selectQry.append( "'YFS_CATEGORY' AS MYCOL, CATEGORY_KEY AS CKEY ");
					selectQry.append(" FROM YFS_CATEGORY  WHERE ");
					buildWhereClauseForCategory(selectQry, colItems, "CATEGORY_KEY");
				}
				selectQry.append (" ) B ");
		} 
		
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
				selectQry.getReadableWhereClause(true),
				YFS_Additional_AttributeDBHome.getInstance());
		
		// The row count of the SELECT INTO is not used.
		nNumberOfRecs = -1;
		
		// The MAX_MODIFYTS update must run before the insert. Its NOT EXISTS condition picks items
		// that do not yet have this attribute, and after the insert every affected item would have
		// it.
		if(!isForItem) {
			// Update MAX_MODIFYTS of the affected items
			updateMaxModifyTSOnMassUpdate(oEnv,oUpdateMaxModifyTSSQL,oCurrentCategory,colItems,name,value,attributeGroupId,attributeDomainId,integerValue,doubleValue,isForItem);
		}
		if(oUpdateMaxModifyTSSQL.hasQueryAdded()) {
			// This closes the parenthesis that updateMaxModifyTSOnMassUpdate left open after
			// WHERE.
			oUpdateMaxModifyTSSQL.appendCloseParenthesis();
			// The guard skips the statement when the temp table is empty, so nothing is touched
			// when no row qualifies.
			oNewSQL.append(" if exists ( Select * from " + tempTableName  + " ) ");
			oNewSQL.appendQueryBuilder(oUpdateMaxModifyTSSQL);
			
			int nNumberOfRecsUpdated = YSCExecuteSqlUtil.executeUpdate(oEnv,
					oNewSQL.getReadableWhereClause(true),
					YFS_ItemDBHome.getInstance());
			 cat.debug("Update MaxModifyTS On Mass Update : Number of records updated : "+nNumberOfRecsUpdated);
			 oNewSQL.clear();
			 oUpdateMaxModifyTSSQL.clear();
		}
		
		
		oNewSQL.append(" if exists ( Select * from " + tempTableName  + " ) ");
		oNewSQL.appendQueryBuilder(oSQL);
		// The key is the schema prefix, then 13 digits of the current time, then the last 7 digits
		// of the IDENTITY value. Style 121 with separators removed gives 17 digits
		// (yyyymmddhhmissmmm). RIGHT 13 drops the four-digit year. IDENTITY 4200 adds "4200".
		oNewSQL.append("select (" + sPKPrefix + " + RIGHT(replace(replace(replace(replace(CONVERT(varchar, getdate(), 121 ),'-',''),' ',''),':',''),'.',''), 13) + RIGHT(RTRIM(CONVERT(CHAR, ADDNL_ATTR_KEY)),7) ), ");
				oNewSQL.append("'"+ toSqlText(name) + "', ");
				if (!YFCCommon.isVoid(value)) {
					oNewSQL.append("'" + toSqlText(value) + "', ");
				} else {
					// An empty value is stored as a single space, not as NULL.
					oNewSQL.append("\' \', ");
				}
				oNewSQL.append("'" + toSqlText(attributeGroupId) + "', ").append(
						"'" + toSqlText(attributeDomainId) + "', ");
				// For this database type, a void number is written as a cast NULL so the column
				// gets a typed null.
				if (oEnv.getDBType() == 3) {
					if (YFCCommon.isVoid(integerValue)) {
						oNewSQL.append(" cast(" + integerValue + " as int) , ");
					} else {
						oNewSQL.append(integerValue + ", ");
					}

					if (YFCCommon.isVoid(doubleValue)) {
						oNewSQL.append("cast(" + doubleValue + " as int), ");
					} else {
						oNewSQL.append(doubleValue + ", ");
					}
				} else {
					oNewSQL.append(integerValue + ", ").append(
							doubleValue + ", ");
				}
				oNewSQL.append(" 'Y' , '" + toSqlText(sAuditID) + "', ");
				oNewSQL.append("'").append(toSqlText(oEnv.getUserID())).append("', '").append(toSqlText(oEnv.getUserID())).append("', ");
				oNewSQL.append("'").append(toSqlText(oEnv.getProgID())).append("', '").append(toSqlText(oEnv.getProgID())).append("', ");
				oNewSQL.append(YFCCommon.formatTimestampForSQL(oEnv
						.getDBDate())).append(", ").append(
						YFCCommon.formatTimestampForSQL(oEnv.getDBDate()))
						.append(", ");
				oNewSQL.append(" 0, ");
				// The column order must match the insert column list that the caller placed in
				// oSQL.
				oNewSQL.append(" MYCOL, IKEY ");
				oNewSQL.append(" FROM ");
				oNewSQL.append(tempTableName);
		
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
				oNewSQL.getReadableWhereClause(true),
				YFS_Additional_AttributeDBHome.getInstance());
		
		// validate if mass audit is required or not for category/item
		int updateCounts[] = {nNumberOfRecs};
		// The insert count decides whether a mass audit entry is recorded for this change.
		validateIfMassAuditRequired(updateCounts,colMassAudit,massAuditIDMap);

		// The temp table is dropped so a later call in the same session can create it again.
		String dropTable = "DROP TABLE " + tempTableName;
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,dropTable, YFS_Additional_AttributeDBHome.getInstance());
		
		// oSQL is cleared so the caller can reuse it for the next attribute.
		oSQL.clear();
    }

	/**
	 * This adds one item filter to a shared UPDATE of YFS_ITEM.MAX_MODIFYTS. The caller must close
	 * the last parenthesis before running it.
	 */
	private void updateMaxModifyTSOnMassUpdate(YFSContext oEnv, PLTQueryBuilder oSQL, YFS_Category oCurrentCategory, List colItems, String name, String value, String attributeGroupId, String attributeDomainId, Long integerValue, Double doubleValue,
			boolean isForItem) {
		cat.beginTimer("updateMaxModifyTSOnMassUpdate");		
			// The first call writes the UPDATE and opens WHERE (. Each later call closes the
			// previous group and ORs a new one, giving (a) OR (b) OR ... .
			if(oSQL.hasQueryAdded()) {
				oSQL.appendCloseParenthesis().appendOR().appendOpenParenthesis();
			} else {
				oSQL.append(" update YFS_ITEM set ");
				oSQL.appendYTimestamp("MAX_MODIFYTS", "=", YTimestamp.newTimestamp(oEnv.getDBDate().getYTimestamp()));
				oSQL.appendWHERE().appendOpenParenthesis();
			} 
		
		if(isForItem) {
			if (colItems != null) {
				buildWhereClauseForItem(oSQL, colItems, "ITEM_KEY");
			}
			appendNotExistsClauseForInsert(oSQL, getWhereClauseForNotExists(oEnv, name,value, attributeGroupId, attributeDomainId, integerValue, doubleValue));
		} else {
			// The subquery reuses the same FROM/WHERE that selects items for the category.
			oSQL.append(" YFS_ITEM.ITEM_KEY IN ( SELECT YFS_ITEM.ITEM_KEY  ");
			
			oSQL.appendQueryBuilder(buildItemWhereClause(oCurrentCategory, colItems));
			oSQL.appendCloseParenthesis();
			appendNotExistsClauseForInsert(oSQL, getWhereClauseForNotExists(oEnv, name,value, attributeGroupId, attributeDomainId, integerValue, doubleValue));
		} 
		
		cat.endTimer("updateMaxModifyTSOnMassUpdate");
	}

	/**
	 * Returns a FROM plus WHERE fragment, without SELECT, that matches items belonging to the
	 * category or to any of the given child categories.
	 */
	private PLTQueryBuilder buildItemWhereClause(
			YFS_Category oCurrentCategory,
			List colChildCategoriesForInhertingValues) {
		
		PLTQueryBuilder sFinalSelectClause = new PLTQueryBuilder(false);
		PLTQueryBuilder sItemWhereClause = new PLTQueryBuilder(false);
		
		PLTQueryBuilder sSelectFromItem = new PLTQueryBuilder(false);
		sSelectFromItem.append(" FROM  YFS_ITEM ");

		PLTQueryBuilder sSelectFromCatItem = new PLTQueryBuilder(false);
		sSelectFromCatItem.append(" FROM  YFS_CATEGORY_ITEM, YFS_ITEM ");
		
		// For a classification domain, items hold the category id in their own column, named by
		// the domain's attribute. Otherwise membership comes from the YFS_CATEGORY_ITEM join.
		if(YFCCommon.equals("Y", oCurrentCategory.getCategoryDomain().getIs_Classification())) {
			// Base the where clause on the YFS_ITEM table
			sFinalSelectClause = sSelectFromItem;

			
			sItemWhereClause.appendWHERE().appendString("ORGANIZATION_CODE", "=", oCurrentCategory.getOrganization_Code());
			sItemWhereClause.appendAND();
			
			if(!YFCCommon.isVoid(oCurrentCategory.getSub_Cat_Org_Code())) {
				sItemWhereClause.appendString("SUB_CAT_ORG_CODE", "=", oCurrentCategory.getSub_Cat_Org_Code());
				sItemWhereClause.appendAND();
			} else {
				// A missing sub-category organization may be stored as NULL or as a single space,
				// so both forms must match.
				sItemWhereClause.append(" ( SUB_CAT_ORG_CODE IS NULL OR SUB_CAT_ORG_CODE = ' ' ) ");
				sItemWhereClause.appendAND();
			}
			
			List colCateg = new ArrayList();
			
			// Collect the current category and its children, if any
			colCateg.add(oCurrentCategory.getCategory_Id());
			// The child list must not be null. When it is empty, only the current category is
			// matched.
			for(Iterator it = colChildCategoriesForInhertingValues.iterator(); it.hasNext();) {
				YFS_Category oChild = (YFS_Category) it.next();
				colCateg.add(oChild.getCategory_Id());
			}

			String[] arrCateg = (String[]) colCateg.toArray(new String[colCateg.size()]);
			// The IN list uses category ids here, while the join branch uses category keys.
			sItemWhereClause.appendStringForIN(YFS_ItemDBHome.getInstance().getColumnName(oCurrentCategory.getCategoryDomain().getAttribute_Name()), arrCateg);
		} else {
			// The where clause should be based on the YFS_CATEGORY_ITEM table
			sFinalSelectClause = sSelectFromCatItem;
			
			sItemWhereClause.appendWHERE();
			sItemWhereClause.append(" YFS_CATEGORY_ITEM.ITEM_KEY = YFS_ITEM.ITEM_KEY ");
			sItemWhereClause.appendAND();
			sItemWhereClause.append("YFS_ITEM.ORGANIZATION_CODE = '" +toSqlText(oCurrentCategory.getOrganization_Code()) + "' ");
			sItemWhereClause.appendAND();
			
			if(!YFCCommon.isVoid(oCurrentCategory.getSub_Cat_Org_Code())) {
				sItemWhereClause.append(" YFS_ITEM.SUB_CAT_ORG_CODE = '" +toSqlText(oCurrentCategory.getSub_Cat_Org_Code()) + "' ");
				sItemWhereClause.appendAND();
			} else {
				sItemWhereClause.append(" ( YFS_ITEM.SUB_CAT_ORG_CODE IS NULL OR YFS_ITEM.SUB_CAT_ORG_CODE = ' ' ) ");
				sItemWhereClause.appendAND();
			}
			
			List colCategKey = new ArrayList();
			// Collect the current category and its children, if any
			colCategKey.add(oCurrentCategory.getCategory_Key());
			
			for(Iterator it = colChildCategoriesForInhertingValues.iterator(); it.hasNext();) {
				YFS_Category oChild = (YFS_Category) it.next();
				colCategKey.add(oChild.getCategory_Key());
			}
			
			sItemWhereClause.appendStringForIN("CATEGORY_KEY", (String[]) colCategKey.toArray(new String[colCategKey.size()]));
		}
		
		sFinalSelectClause.appendQueryBuilder(sItemWhereClause);
		
		return sFinalSelectClause;
	}


	private void appendValuesForItemAttr(YFSContext oEnv,
			PLTQueryBuilder oSQL, List colChildCategories,
			String groupKey, String name, String desc, String groupType,
			String attributeDomainId, String attributeGroupId, String isKeyAttr, Long seqNo, String sAuditID) {
		
        String sPKPrefix = "\'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "\'";

        // Only these two database types get a generated key expression. Any other type gets no key
        // column in the select.
        if (oEnv.getDBType() == 3) {
            oSQL
                .append("select CONCAT(CONCAT(" + sPKPrefix
                        + ",REPLACE(REPLACE(REPLACE(SUBSTR(CHAR(CURRENT TIMESTAMP),3,18),\'-\',\'\'),\'.\',\'\'),\' \', \'\')),RTRIM(CHAR(NEXTVAL FOR SEQ_YFS_TABLE_KEY))), ");
        } else if (oEnv.getDBType() == 1) {
            oSQL.append("select " + sPKPrefix
                    + "||TO_CHAR(sysdate,'YYMMDDHH24MISS')||TO_CHAR(SEQ_YFS_TABLE_KEY.NEXTVAL), ");
        }
		
		oSQL.append("COALESCE('" + toSqlText(groupKey) + "', ' '), ").append(
				"'" + toSqlText(name) + "', ").append("'" + toSqlText(desc) + "', ").append(" CATEGORY_KEY, ");
		oSQL.append("'" + toSqlText(groupType) + "', ").append(
				"'" + toSqlText(attributeDomainId) + "', ").append(
				"'" + toSqlText(attributeGroupId) + "', ").append("COALESCE('"+ toSqlText(isKeyAttr) + "', ' '), ").append(" 'Y', ");
		oSQL.append(Long.toString(seqNo.longValue())).append(", '" + toSqlText(sAuditID) + "', ");
		oSQL.append("'").append(toSqlText(oEnv.getUserID())).append("', '").append(toSqlText(oEnv.getUserID())).append("', ");
		oSQL.append("'").append(toSqlText(oEnv.getProgID())).append("', '").append(toSqlText(oEnv.getProgID())).append("', ");
		oSQL.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ").append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ");
		oSQL.append(" 0 " );
		oSQL.append("FROM YFS_CATEGORY  WHERE ");
		// One row is produced per category in colChildCategories, with CATEGORY_KEY taken from
		// YFS_CATEGORY.
		buildWhereClauseForCategory(oSQL, colChildCategories, "CATEGORY_KEY");
	}
	
    private void appendValuesForItemAttrSQLServer(YFSContext oEnv,
            PLTQueryBuilder oSQL, List colChildCategories, String groupKey,
            String name, String desc, String groupType,
            String attributeDomainId, String attributeGroupId, String isKeyAttr, Long seqNo, String sAuditID,
            List colMassAudit, Map massAuditIDMap) {
     
    	PLTQueryBuilder oNewSQL = new PLTQueryBuilder(false);
    	String sPKPrefix = "'" + YSCMultiSchemaHelper.getPrimaryKeyPrefix(oEnv) + "'";
    	int nNumberOfRecs = -1;
		String tempTableName = "#YFS_ITEM_ATTR" + oEnv.getTxnID();
		
		
		// The same block-of-100 seeding is used as for additional attributes. For example,
		// sequence 7 gives seed 700.
		long startWith = oEnv.getNextDBSeqNo("SEQ_YFS_ITEM_ATTR_KEY");
		startWith = startWith * 100;
		
	   PLTQueryBuilder selectQry = new PLTQueryBuilder(false);
		
	   selectQry.append(" SELECT IDENTITY(INT, ").append(Long.toString(startWith)).append(" , 1) AS ITEM_ATTR_KEY, ");
	   selectQry.append( " CATEGORY_KEY ");
	   selectQry.append(" INTO ").append(tempTableName);
	    
	   selectQry.append(" FROM YFS_CATEGORY  WHERE ");
	   buildWhereClauseForCategory(selectQry, colChildCategories, "CATEGORY_KEY");
		
		nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
				selectQry.getReadableWhereClause(true),
				YFS_Item_AttrDBHome.getInstance());
	
		try {
	    	nNumberOfRecs = -1;
	    	// The guard skips the insert when no category rows were selected into the temp table.
	    	oNewSQL.append(" if exists ( Select * from " + tempTableName  + " ) ");
			oNewSQL.appendQueryBuilder(oSQL);     
	    	// The key layout matches the one for additional attributes: prefix, 13 time digits,
	    	// and the last 7 digits of ITEM_ATTR_KEY.
	    	oNewSQL.append("select (" + sPKPrefix + " + RIGHT(replace(replace(replace(replace(CONVERT(varchar, getdate(), 121 ),'-',''),' ',''),':',''),'.',''), 13) + RIGHT(RTRIM(CONVERT(CHAR, ITEM_ATTR_KEY)),7) ), ");
			oNewSQL.append("COALESCE('" + toSqlText(groupKey) + "', ' '), ").append(
					"'" + toSqlText(name) + "', ").append("'" + toSqlText(desc) + "', ").append(" CATEGORY_KEY, ");
			oNewSQL.append("'" + toSqlText(groupType) + "', ").append(
					"'" + toSqlText(attributeDomainId) + "', ").append(
					"'" + toSqlText(attributeGroupId) + "', ").append("COALESCE('"+ toSqlText(isKeyAttr) + "', ' '), ").append(" 'Y', ");
			oNewSQL.append(Long.toString(seqNo.longValue())).append(", '" + toSqlText(sAuditID) + "', ");
			oNewSQL.append("'").append(toSqlText(oEnv.getUserID())).append("', '").append(toSqlText(oEnv.getUserID())).append("', ");
			oNewSQL.append("'").append(toSqlText(oEnv.getProgID())).append("', '").append(toSqlText(oEnv.getProgID())).append("', ");
			oNewSQL.append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ").append(YFCCommon.formatTimestampForSQL(oEnv.getDBDate())).append(", ");
			oNewSQL.append(" 0 " );
			oNewSQL.append("FROM ");
			oNewSQL.append(tempTableName);
			
			
			nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,
					oNewSQL.getReadableWhereClause(true),
					YFS_Item_AttrDBHome.getInstance());
			
			int updateCounts[] = {nNumberOfRecs};
			validateIfMassAuditRequired(updateCounts,colMassAudit,massAuditIDMap);
	
			String dropTable = "DROP TABLE " + tempTableName;
			nNumberOfRecs = YSCExecuteSqlUtil.executeUpdate(oEnv,dropTable, YFS_Item_AttrDBHome.getInstance());
				
	    } catch (YFCException ex) {
	    	// A failure in the insert, audit or drop is rethrown as YCM91_003, with the original
	    	// error's XML attached.
	    	YFCException yex = new YFCException("YCM91_003");
			yex.setAttribute("ErrorRelatedMoreInfo", ex.getXML().toString());
	    	throw yex;
	    }
	    
	    oSQL.clear();
    }

	/**
	 * Doubling single quotes keeps values inside SQL string literals. Null comes back as null.
	 */
	private static String toSqlText(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * The elements must be YFS_Item. Each item's key goes into one IN list on colName.
	 */
	private void buildWhereClauseForItem(PLTQueryBuilder oSQL, List colItems,
			String colName) {
		List colItemKey = new ArrayList();
		for (Iterator<YFS_Item> it = colItems.iterator(); it.hasNext();) {
			YFS_Item oItem = it.next();
			String sKey = oItem.getItem_Key();
			colItemKey.add(sKey);
		}
		oSQL.appendStringForIN(colName, (String[]) colItemKey
				.toArray(new String[colItemKey.size()]));
	}
	
	/**
	 * The elements must be YFS_Category. Each category's key goes into one IN list on colName.
	 */
	private void buildWhereClauseForCategory(PLTQueryBuilder oSQL, List colCategories,
			String colName) {
		List colCategKey = new ArrayList();
		for (Iterator<YFS_Category> it = colCategories.iterator(); it.hasNext();) {
			YFS_Category oCategory = it.next();
			String sKey = oCategory.getCategory_Key();
			colCategKey.add(sKey);
		}
		oSQL.appendStringForIN(colName, (String[]) colCategKey
				.toArray(new String[colCategKey.size()]));
	}
}
