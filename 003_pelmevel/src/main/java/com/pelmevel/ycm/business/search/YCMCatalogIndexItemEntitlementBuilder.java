/*
 * Adds an item's entitlement rule detail keys to its search index document as one field. The steps
 * run in order. First, getOrganizationList finds the enterprise organizations whose catalog
 * organization is the item's organization. Next, getEntitlementRuleListQuery builds a join that
 * selects rule detail keys matching the item's ID and UOM under rule headers owned by those
 * enterprises, and getEntitlementRuleListForItem runs it over a JDBC statement. Finally, the keys
 * are joined with spaces and indexed under the field configured by the entity node.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_Entitle_Rule_Dtl_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

public class YCMCatalogIndexItemEntitlementBuilder {
	private static YFCLogCategory _cat = YFCLogCategory.instance(YCMCatalogIndexItemEntitlementBuilder.class);
	private String searchIndexProcessKey;
	
	public YCMCatalogIndexItemEntitlementBuilder(String sProcessKey){
		searchIndexProcessKey = sProcessKey;
	}
	
	/**
	 * fieldNamePrefix is extended here with the entity node's Name before being passed on.
	 */
	public Document addItemEntitlementInfoToDoc(YFSContext ctx, Document indexDocument,
			YFCElement entityNode, YCPIndexSetBuilder builder, YFS_Item oItem,
			String fieldNamePrefix) {

		_cat.beginTimer("addItemEntitlementInfoToDoc");

		List entitlementRuleDtlList = getEntitlementRuleListForItem(ctx, oItem);

		// The lookup returns a list, possibly empty, or throws, so this branch is taken every
		// time. An item with no matching rules gets a field whose value is an empty string.
		if (entitlementRuleDtlList != null) {
			StringBuffer entitlementRuleDtlKeyValues = new StringBuffer();
			for (Iterator<String> i = entitlementRuleDtlList.iterator(); i.hasNext();) {
				String keyValue = (String) i.next();
				// Keys are space-separated with a trailing space, so keys K1 and K2 produce "K1 K2
				// ".
				entitlementRuleDtlKeyValues.append(keyValue).append(" ");
			}
			_cat.debug("Added EntitlementRuleDtlKey Values to index : " + entitlementRuleDtlKeyValues);
			indexDocument = addEntitlementRuleDetailKeyValueToDocument(ctx, indexDocument, entityNode, 
					entitlementRuleDtlKeyValues.toString(), builder, fieldNamePrefix + "." + entityNode.getAttribute("Name"));
		}
		_cat.endTimer("addItemEntitlementInfoToDoc");
		return indexDocument;
	}

	/**
	 * @param indexDocument
	 * @param entityNode
	 * @param entitlementRuleDetailKeyValues
	 * @param builder
	 * @return
	 */
	private Document addEntitlementRuleDetailKeyValueToDocument(YFSContext ctx, Document indexDocument,
			YFCElement entityNode, String entitlementRuleDetailKeyValues, YCPIndexSetBuilder builder,
			String fieldNamePrefix) {

		// Only the first Attribute under the entity's Attributes element is used, and it supplies
		// the field name and the Store and Index settings.
		YFCElement EntitlementRuleDetailAttr = entityNode.getChildElement(
				"Attributes").getChildElement("Attribute");
		String entityName = entityNode.getAttribute("Name");
		String xmlName = EntitlementRuleDetailAttr.getAttribute("XMLName");
		
		String sIndexFieldName = EntitlementRuleDetailAttr.getAttribute("IndexFieldName");
		// A void IndexFieldName falls back to the config manager, keyed by entity name and XML
		// name.
		if(YFCCommon.isVoid(sIndexFieldName)){
			sIndexFieldName = YCMSearchIndexConfigManager.getInstance(ctx, searchIndexProcessKey).getIndexFieldNameForAttribute(entityName, xmlName);
		}
		
		boolean storeSetting = EntitlementRuleDetailAttr.getBooleanAttribute(
				"Store", false);
		String indexSetting = EntitlementRuleDetailAttr.getAttribute("Index");

		Field field = builder.createIndexField(
				sIndexFieldName,
				entitlementRuleDetailKeyValues, storeSetting, indexSetting);

		indexDocument.add(field);

		return indexDocument;
	}

	/**
	 * @param ctx
	 * @param oItem
	 * @return
	 */
	private List getEntitlementRuleListForItem(YFSContext ctx, YFS_Item oItem) {

		// The connection comes from the entity's DB home. The statement is closed in finally
		// whatever happens, while the result set is closed only on the normal path.
		List ruleKeyList = new ArrayList();
		YFS_Entitle_Rule_Dtl_ItemDBHome oERDIDBhome = YFS_Entitle_Rule_Dtl_ItemDBHome.getInstance();
		PLTQueryBuilder qBldr = getEntitlementRuleListQuery(ctx, oItem);
		Statement oStmt = null;

		try {
			oStmt = YSCExecuteSqlUtil.getConnectionForEntity(ctx, oERDIDBhome).createStatement();
			_cat.debug("Executing sql : " + qBldr.getReadableWhereClause());
			ResultSet oRS = oStmt.executeQuery(qBldr.getReadableWhereClause(true));
			while (oRS.next()) {
				ruleKeyList.add(oRS.getString(1));
			}
			oRS.close();
			return ruleKeyList;
		} catch (SQLException ex) {
			// SQL errors are rethrown as the platform's database exception, with the readable SQL
			// attached for diagnosis.
			YFCDBException dbex = YFSEntityDBHome.getYFCException(ctx, ex, ctx.getDBType(oERDIDBhome), null);
			dbex.setSqlStatement(qBldr.getReadableWhereClause());
			throw dbex;

		} finally {
			YFSEntityDBHome.closeStatement(oStmt);
		}

	}

	/**
	 * @param ctx
	 * @param oItem
	 * @return
	 */
	private PLTQueryBuilder getEntitlementRuleListQuery(YFSContext ctx, YFS_Item oItem) {
		// The query joins item detail to rule detail to rule header by their keys. It filters on
		// the item's ITEM_ID and UOM and restricts the header's ORGANIZATION_CODE to the
		// enterprise list.
		PLTQueryBuilder qBldr = new PLTQueryBuilder(false);
		qBldr.append(" Select YFS_ENTITLE_RULE_DTL_ITEM.ENTITLEMENT_RULE_DTL_KEY from YFS_ENTITLE_RULE_DTL_ITEM, YFS_ENTITLEMENT_RULE_DTL, YFS_ENTITLEMENT_RULE_HDR where ");
		qBldr.append(" YFS_ENTITLE_RULE_DTL_ITEM.ENTITLEMENT_RULE_DTL_KEY = YFS_ENTITLEMENT_RULE_DTL.ENTITLEMENT_RULE_DTL_KEY ");
		qBldr.appendAND();
		qBldr.append(" YFS_ENTITLEMENT_RULE_DTL.ENTITLEMENT_RULE_HDR_KEY = YFS_ENTITLEMENT_RULE_HDR.ENTITLEMENT_RULE_HDR_KEY ");
		qBldr.appendAND();
		qBldr.appendString("YFS_ENTITLE_RULE_DTL_ITEM.ITEM_ID", "=", oItem
				.getItem_Id());
		qBldr.appendAND();
		qBldr.appendString("YFS_ENTITLE_RULE_DTL_ITEM.UOM", "=", oItem.getUom());
		qBldr.appendAND();
		qBldr.appendStringForIN("YFS_ENTITLEMENT_RULE_HDR.ORGANIZATION_CODE",
				getOrganizationList(ctx, oItem));
		return qBldr;
	}

	/**
	 * @param ctx
	 * @param oItem
	 * @return
	 */
	private String[] getOrganizationList(YFSContext ctx, YFS_Item oItem) {
		List orgCodeList = new ArrayList();
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		// Only organizations flagged IS_ENTERPRISE = 'Y' whose CATALOG_ORGANIZATION_CODE equals
		// the item's organization code are selected.
		pltQryBuilder.appendWHERE().append(" IS_ENTERPRISE = 'Y' ");
		pltQryBuilder.appendAND().appendString(
				"CATALOG_ORGANIZATION_CODE", "=",
				oItem.getOrganization_Code());

		List orgList = YFS_OrganizationDBHome.getInstance().listWithWhere(ctx,
				pltQryBuilder, Integer.MAX_VALUE);

		if (orgList != null && orgList.size() > 0) {
			for (Iterator it = orgList.iterator(); it.hasNext();) {
				YFS_Organization oChild = (YFS_Organization) it.next();
				orgCodeList.add(oChild.getOrganization_Code());
			}
		}
		// When no organization matches, an empty array is returned, which becomes the IN list of
		// the rule query.
		return (String[]) (String[]) orgCodeList
				.toArray(new String[orgCodeList.size()]);
	}

}
