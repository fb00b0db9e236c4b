package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Attr_Allowed_Value;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Search_Index_Facet;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * This class builds a lucene index document for the YFS_ITEM_ATTR document based on the configuration provided.
 * 
 * 
 */
public class YCMCatalogIndexAddtlAttributeBuilder {

	// Logging
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexAddtlAttributeBuilder.class);
	private String searchIndexProcessKey;
	// map for storing the associated records for faceting
	// contains cat Id as key and contains each attribute of the category and its
	// values.
	private Map<String, Map<String, Collection<String>>> mapFacets = null;

	/**
	 * The facet map is kept by reference, so the category entries added while filtering land in
	 * the caller's map and build up across every item indexed with this builder.
	 */
	public YCMCatalogIndexAddtlAttributeBuilder(String sProcessKey, Map inputFacets) {
		this.searchIndexProcessKey = sProcessKey;
		this.mapFacets = inputFacets;
	}

	/**
	 * This method adds the additional item attributes to the index document,
	 * both for searching and for filtering
	 * 
	 * @param ctx
	 *            YFS context object
	 * @param indexDocument
	 *            Document that is returned
	 * @param itemAttributeCfg
	 *            Attribute configuration
	 * 
	 * @param builder
	 *            Index set builder
	 * @param searchIndexTriggerKey
	 *            Search Index Trigger key
	 * @param oItem
	 *            item associated with the index document
	 * 
	 * @param colSearchIndexFacetList
	 *            the collection of search index facet entities.
	 *            This is used for adding the unique facets for filtering.
	 * 
	 * @return Lucene index Document object
	 */
	public Document addAdditionalAttributesToDoc(YFSContext ctx, Document indexDocument,
			YFCElement itemAttributeCfg, YCPIndexSetBuilder builder, String searchIndexTriggerKey, YFS_Item oItem,
			List colSearchIndexFacetList) {
		cat.beginTimer("addAdditionalAttributesToDoc");
		// Stores the Template for YFS_Additional_Attribute
		YFCElement assignedValueCfg = itemAttributeCfg.getChildElement("Entity");
		// Create the filter template for getItemAttributeGroupTypesForItem API
		// call (used to retrieve Item Attributes)
		YFCElement eItemGroupTypeListFilter = YFCDocument.createDocument("ItemAttributeGroupTypeList")
				.getDocumentElement();

		// Filter for ASSIGNMENT item attribute
		YFCElement eItemGroupTypeFilter = eItemGroupTypeListFilter.createChild("ItemAttributeGroupType");
		// One filter element serves both passes. The searching pass must run while it still says
		// ASSIGNMENT, because the attribute is overwritten with FOR_FILTER before the filtering
		// pass.
		eItemGroupTypeFilter.setAttribute("ItemAttributeGroupType", "ASSIGNMENT");

		// Call addAdditionalAttributesForSearching
		indexDocument = addAdditionalAttributesForSearching(ctx, oItem, eItemGroupTypeListFilter, assignedValueCfg,
				itemAttributeCfg, builder, indexDocument);

		// Filter for FOR_FILTER item attribute
		eItemGroupTypeFilter.setAttribute("ItemAttributeGroupType", "FOR_FILTER");

		// Call addAdditionalAttributesForFiltering
		indexDocument = addAdditionalAttributesForFiltering(ctx, oItem, eItemGroupTypeListFilter, assignedValueCfg,
				itemAttributeCfg, builder, indexDocument, searchIndexTriggerKey, colSearchIndexFacetList);

		cat.endTimer("addAdditionalAttributesToDoc");
		return indexDocument;
	}

	/**
	 * This method adds the YFS_Item_Attr_Group_Type and all its children to the
	 * index document as facet fields for filtering
	 */
	private Document addAdditionalAttributesForFiltering(YFSContext ctx, YFS_Item oItem,
			YFCElement eItemGroupTypeListFilter, YFCElement assignedValueCfg, YFCElement itemAttributeCfg,
			YCPIndexSetBuilder builder, Document indexDocument, String searchIndexTriggerKey,
			List colSearchIndexFacetList) {
		cat.beginTimer("addAdditionalAttributesForFiltering");

		// Retrieve Item Attributes via the item factory
		List colItemAttrGroupTypeList = YCMFactory.getInstance().getItemFactory()
				.getItemAttributeGroupTypesForItem(ctx, oItem, eItemGroupTypeListFilter);
		Iterator i = colItemAttrGroupTypeList.iterator();
		// {Item: Item Attribute Group Type 1 {1:* Item Attribute Group
		// {1:* Item Attribute} }
		// }
		// [ {..}, {..}, {..n.} ]
		while (i.hasNext()) {
			YFS_Item_Attr_Group_Type oItemAttrGrpType = (YFS_Item_Attr_Group_Type) i.next();

			List colItemAttrGroupList = oItemAttrGrpType.getItem_Attr_GroupList();
			Iterator j = colItemAttrGroupList.iterator();
			// [ {..}, {..}, {..n.} ]
			while (j.hasNext()) {

				YFS_Item_Attr_Group oItemAttrGroup = (YFS_Item_Attr_Group) j.next();
				List colItemAttrList = oItemAttrGroup.getItem_AttrList();

				Field facetField = null;
				// [ {..}, {..}, {..n.} ]
				Iterator k = colItemAttrList.iterator();
				while (k.hasNext()) {
					YFS_Item_Attr oItemAttr = (YFS_Item_Attr) k.next();
					oItemAttr.getMasterAttribute();

					// [ {..}, {..}, {..n.} ]
					List colAssignedValue = oItemAttr.getAssignedValueObjects();
					StringBuffer additAttrValues = new StringBuffer();

					Iterator l = colAssignedValue.iterator();
					while (l.hasNext()) {
						YFS_Additional_Attribute oAddtlAttr = (YFS_Additional_Attribute) l.next();
						String sActualValue = oAddtlAttr.getAssignedValue();
						// add to the category map.
						Iterator<YFS_Category_Item> itrCategoryItemObjects = oItem.getCategory_ItemList().iterator();
						while (itrCategoryItemObjects.hasNext()) {
							YFS_Category_Item oCItem = itrCategoryItemObjects.next();
							this.addCategoryToMap(ctx, oCItem.getCategory_Key(), oItemAttr.getMasterAttribute()
									.getPrimaryKey(), sActualValue, mapFacets);
						}
						// pad numeric values so that they sort correctly
						if (oAddtlAttr.getMasterAttribute() != null
								&& !YFCCommon.isVoid(oAddtlAttr.getMasterAttribute().getData_Type())
								&& (YFCCommon.equals(oAddtlAttr.getMasterAttribute().getData_Type(),
										"DECIMAL") || YFCCommon.equals(oAddtlAttr.getMasterAttribute()
										.getData_Type(), "INTEGER"))) {
							// Both DECIMAL and INTEGER are padded here. The searching pass handles
							// numbers differently: it only rounds DECIMAL values and never pads.
							sActualValue = YCMCatalogIndexPricingBuilder.padNumber(sActualValue);
						}
						additAttrValues.append(sActualValue).append(" ");
						// Empty values get no facet field or facet record, but by this point they
						// have already been added to the category map.
						if (!YFCCommon.isVoid(sActualValue)) {
							// Each value becomes its own same-named field, so an attribute with
							// three values adds three fields to the document.
							indexDocument = this.addFacetField(ctx, oItemAttr, sActualValue.toString().trim(),
									searchIndexTriggerKey, indexDocument, builder, colSearchIndexFacetList);
						}
					}
					// The count includes empty values that were skipped above.
					cat.debug("Added " + colAssignedValue.size() + " attributes to the index for filtering");
				}
			}
		}

		cat.endTimer("addAdditionalAttributesForFiltering");

		return indexDocument;
	}

	/**
	 * @param ctx
	 *            the Context object
	 * @param sCategoryKey
	 *            the Category Key
	 * @param sAttributeKey
	 *            the Attribute Key
	 * @param sValue
	 *            the Value
	 * @param map
	 *            the map
	 */
	private void addCategoryToMap(YFSContext ctx, String sCategoryKey, String sAttributeKey, String sValue, Map map) {
		cat.debug("addCategoryToMap");
		YCMCatalogIndexSetBuilderUtility.addAttributeToCacheMap(sCategoryKey, sAttributeKey, sValue, map);
		// This walks up the parent chain one database select per level, once for every value and
		// item category. It stops only at a category with no parent key, so a cycle in parent keys
		// would recurse without end.
		YFS_Category oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(ctx, sCategoryKey);
		if (!YFCCommon.isVoid(oCategory.getParent_Category_Key())) {
			addCategoryToMap(ctx, oCategory.getParent_Category_Key(), sAttributeKey, sValue, map);
		}

	}

	/**
	 * This method adds the YFS_Item_Attr_Group_Type and all its children to the
	 * index document as a single searchable field
	 */
	private Document addAdditionalAttributesForSearching(YFSContext ctx, YFS_Item oItem,
			YFCElement eItemGroupTypeListFilter, YFCElement assignedValueCfg, YFCElement itemAttributeCfg,
			YCPIndexSetBuilder builder, Document indexDocument) {
		cat.beginTimer("addAdditionalAttributesForSearching");

		StringBuffer fieldValue = new StringBuffer();
		// Only the first attribute configured under itemAttributeCfg is used. Its Store, Index and
		// IndexFieldName settings control the single combined search field.
		YFCElement addtlAttrFieldConfig = (YFCElement) YCMSearchIndexConfigManager.getInstance(ctx,
				this.searchIndexProcessKey)
				.getAttributeList(itemAttributeCfg).next();
		// Retrieve Item Attributes via the item factory
		List colItemAttrGroupTypeList = YCMFactory.getInstance().getItemFactory()
				.getItemAttributeGroupTypesForItem(ctx, oItem, eItemGroupTypeListFilter);
		Iterator i = colItemAttrGroupTypeList.iterator();
		// {Item: Item Attribute Group Type 1 {1:* Item Attribute Group
		// {1:* Item Attribute} }
		// }
		// [ {..}, {..}, {..n.} ]
		while (i.hasNext()) {
			YFS_Item_Attr_Group_Type oItemAttrGrpType = (YFS_Item_Attr_Group_Type) i.next();

			List colItemAttrGroupList = oItemAttrGrpType.getItem_Attr_GroupList();
			Iterator j = colItemAttrGroupList.iterator();
			// [ {..}, {..}, {..n.} ]
			while (j.hasNext()) {

				YFS_Item_Attr_Group oItemAttrGroup = (YFS_Item_Attr_Group) j.next();
				List colItemAttrList = oItemAttrGroup.getItem_AttrList();

				Field facetField = null;
				// [ {..}, {..}, {..n.} ]
				Iterator k = colItemAttrList.iterator();
				while (k.hasNext()) {
					YFS_Item_Attr oItemAttr = (YFS_Item_Attr) k.next();
					oItemAttr.getMasterAttribute();

					// [ {..}, {..}, {..n.} ]
					List colAssignedValue = oItemAttr.getAssignedValueObjects();
					StringBuffer additAttrValues = new StringBuffer();

					Iterator l = colAssignedValue.iterator();
					while (l.hasNext()) {
						YFS_Additional_Attribute oAddtlAttr = (YFS_Additional_Attribute) l.next();
						String sActualValue = oAddtlAttr.getAssignedValue();

						if (oAddtlAttr.getMasterAttribute() != null
								&& !YFCCommon.isVoid(oAddtlAttr.getMasterAttribute().getData_Type())
								&& YFCCommon.equals(oAddtlAttr.getMasterAttribute().getData_Type(),
										"DECIMAL")) {
							// A DECIMAL value that is empty or not numeric is skipped. String.valueOf
							// gives Java double text, so "12" becomes "12.0" and 12000000 becomes
							// "1.2E7".
							if (YFCCommon.isVoid(sActualValue)) {
								continue;
							}
							try {
								double dValue = Double.valueOf(sActualValue);
								double dRounded = YFCDoubleUtils.roundOff(dValue);
								sActualValue = String.valueOf(dRounded);
							} catch (NumberFormatException e) {
								cat.debug("Skipping non-numeric DECIMAL value for searching");
								continue;
							}
						}
						additAttrValues.append(sActualValue).append(" ");

						// For each assigned value, every configured attribute is appended. "Value"
						// takes the possibly rounded value, while the others are read from the
						// record by XML name.
						YFCIterable attribute = YCMSearchIndexConfigManager.getInstance(ctx, this.searchIndexProcessKey).getAttributeList(assignedValueCfg);
						while (attribute.hasNext()) {
							YFCElement attrConfig = (YFCElement) attribute.next();
							String attributeName = attrConfig.getAttribute("XMLName");
							String sValue = null;
							if (YFCCommon.equals(attributeName, "Value")) {
								sValue = sActualValue;
							} else {
								sValue = oAddtlAttr.getAttrForXMLName(attributeName).toString();
							}
							// fieldValue collects every group, attribute and value of the item.
							// The result is one space-separated field, not one field per
							// attribute.
							fieldValue.append(sValue).append(" ");
						}
						// Add the enumerated value to the search index.
						YFS_Attr_Allowed_Value oAttrAllowedValue = oAddtlAttr.getAttrAllowedValue();

						if (oAttrAllowedValue != null) {
							// The allowed-value configuration is the Entity nested inside the
							// assigned-value Entity.
							YFCElement allowedValueCfg = (YFCElement) assignedValueCfg.getChildElement("Entity");
							YFCIterable attribute1 = YCMSearchIndexConfigManager.getInstance(ctx, this.searchIndexProcessKey).getAttributeList(allowedValueCfg);
							while (attribute1.hasNext()) {
								YFCElement attrAVConfig = (YFCElement) attribute1.next();
								String attributeName = attrAVConfig.getAttribute("XMLName");
								// The enumerated value's configured attributes are appended as
								// well, so a search can match either the assigned value or its
								// allowed-value entry.
								fieldValue.append(oAttrAllowedValue.getAttrForXMLName(attributeName).toString()).append(" ");
							}
						}

					}

					cat.debug("Added " + colAssignedValue.size() + " attributes to the index for searching");

				}

			}

		}
		// No field is added when the item has no ASSIGNMENT values, so such documents lack this
		// field altogether.
		if (fieldValue.length() > 0) {
			boolean storeSetting = addtlAttrFieldConfig.getBooleanAttribute("Store", false);
			String indexSetting = addtlAttrFieldConfig.getAttribute("Index");
			indexDocument.add(builder.createIndexField(addtlAttrFieldConfig.getAttribute("IndexFieldName"),
					fieldValue.toString(), storeSetting, indexSetting));
		}

		cat.endTimer("addAdditionalAttributesForSearching");

		return indexDocument;
	}

	/**
	 * @param oItemAttr
	 *            The attribute object
	 * @param additAttrValues
	 *            The attribute value
	 * @param searchIndexTriggerKey
	 *            the trigger key
	 * @param indexDocument
	 * @param builder
	 * @param colSearchIndexFacetList
	 *            The collection of search index facet objects.
	 *            This list is used to upate facets into DB tables.
	 * @param ctx
	 *            The environment data.
	 * @return
	 */
	private Document addFacetField(YFSContext ctx, YFS_Item_Attr oItemAttr, String additAttrValues,
			String searchIndexTriggerKey, Document indexDocument, YCPIndexSetBuilder builder, List colSearchIndexFacetList) {
		// The field name is domain.group.name. For example, domain D, group G and attribute Color
		// give "D.G.Color".
		String fieldName = oItemAttr.getAttribute_Domain_ID() + "." + oItemAttr.getAttribute_Group_ID() + "."
				+ oItemAttr.getItem_Attr_Name();
		// NOT_ANALYZED keeps the trimmed value as one exact term for filtering. It is not stored.
		Field field = builder.createIndexField(fieldName, additAttrValues, false, "NOT_ANALYZED");
		indexDocument.add(field);
		YFS_Search_Index_Facet oIndexFacet = this.createFacetRecord(ctx, oItemAttr, searchIndexTriggerKey);
		// A new record is built for every value, so repeats are skipped only if
		// YFS_Search_Index_Facet equality compares the four fields set in createFacetRecord.
		if (!colSearchIndexFacetList.contains(oIndexFacet)) {
			colSearchIndexFacetList.add(oIndexFacet);
		}
		return indexDocument;
	}

	/**
	 * Creates a YFS_Search_Index_Facet ( search_index_trigger_key, attribute_domain_id,
	 * attribute_group_id, attribute_id) object for the attribute, so that it is
	 * used for faceting at run time.
	 * 
	 * @param ctx
	 *            The environment
	 * @param oItemAttr
	 *            The attribute object
	 * @param searchIndexTriggerKey
	 *            the trigger key
	 * 
	 * @return YFS_Search_Index_Facet object set with all the attributes.
	 */
	private YFS_Search_Index_Facet createFacetRecord(YFSContext ctx, YFS_Item_Attr oItemAttr,
			String searchIndexTriggerKey) {
		YFS_Search_Index_Facet oIndexFacet = YFS_Search_Index_Facet.newInstance(ctx);
		oIndexFacet.setSearch_Index_Trigger_Key(searchIndexTriggerKey);
		oIndexFacet.setAttribute_Domain_Id(oItemAttr.getAttribute_Domain_ID());
		oIndexFacet.setAttribute_Group_ID(oItemAttr.getAttribute_Group_ID());
		oIndexFacet.setAttribute_Id(oItemAttr.getItem_Attr_Name());
		return oIndexFacet;
	}

}
