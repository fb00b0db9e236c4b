/*
 * Turns one catalog item into a Lucene document, driven by search-index configuration selected by
 * the process key. For each configured attribute, the field name comes from the config's
 * IndexFieldName or a config-manager fallback. The value comes from the item's own or extended
 * column, from an external-value lookup, or from custom logic in YCMCatalogIndexSetBuilderUtility.
 * Each configured child entity is then folded into the document by that same utility. The facet
 * map is per instance and is handed to every utility created, so it is shared across all
 * buildItemDoc calls on one builder.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

public class YCMCatalogIndexItemBuilder {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexItemBuilder.class);
	private String searchIndexProcessKey;

	/**
	 * Shared with each utility this instance creates, so whatever the utility records persists
	 * across buildItemDoc calls and can be read back through getFacetMap.
	 */
	private Map<String, Map<String, Collection<String>>> mapFacets = new HashMap<String, Map<String, Collection<String>>>();

	public YCMCatalogIndexItemBuilder(String sProcessKey) {
		searchIndexProcessKey = sProcessKey;
	}

	public Document buildItemDoc(YFSContext ctx, YFS_Item oItem, YFCElement entityConfig, YCPIndexSetBuilder builder,
			String searchIndexTriggerKey, List colSearchIndexFacetList) {

		// The timer key is built from item key, organization, item ID and UOM. endTimer must
		// receive the identical string for the timing to pair up.
		cat.beginTimer("buildItemDoc:" + oItem.getItem_Key() + ":" + oItem.getOrganization_Code() + ":" + oItem.getItem_Id() + ":" + oItem.getUom());
		cat.debug("Processing Item " + oItem.getItem_Key() + " - " + oItem.getItem_Id() + ":" + oItem.getUom());

		String entityName = entityConfig.getAttribute("Name");
		Document indexDocument = new Document();
		YCMCatalogIndexSetBuilderUtility oBuilderUtility = new YCMCatalogIndexSetBuilderUtility(
				mapFacets);

			YFCIterable itemAttribute = YCMSearchIndexConfigManager.getInstance(ctx, searchIndexProcessKey).getAttributeList(entityConfig);
			while (itemAttribute.hasNext()) {
				YFCElement attrConfig = (YFCElement) itemAttribute.next();
				String attributeName = attrConfig.getAttribute("XMLName");
				Field field = null;

				String sIndexFieldName = attrConfig.getAttribute("IndexFieldName");

				// An attribute config without an explicit IndexFieldName gets its name from the
				// config manager, keyed by entity name and XML name.
				if (YFCCommon.isVoid(sIndexFieldName)) {
					sIndexFieldName = YCMSearchIndexConfigManager.getInstance(
							ctx, searchIndexProcessKey)
							.getIndexFieldNameForAttribute(entityName,
									attributeName);
				}

				// Attributes that the item table knows, either standard or extended, are read
				// straight off the item. Anything else must come from an external lookup or custom
				// logic.
				if (YFS_Item.getXMLAttributeNames().contains(attributeName)
						|| (YFS_Item.getXMLExtendedAttributeNames() != null && YFS_Item
								.getXMLExtendedAttributeNames().contains(
										attributeName))) {

					cat.debug("Creating field for " + attributeName
							+ " as indexFieldName=" + sIndexFieldName);

					// If neither the plain value nor the "Extn_"-prefixed value is set, the
					// literal string "null" is indexed. Such items stay searchable as that value
					// instead of having the field omitted.
					String fieldValue = "null";
					if (!YFCCommon.isVoid((Object) oItem.getAttrForXMLName(attributeName))) {
						fieldValue = oItem.getAttrForXMLName(attributeName)
								.toString();
					} else if (YFS_Item.getXMLExtendedAttributeNames() != null
							&& !YFCCommon.isVoid((Object) oItem
									.getAttrForXMLName("Extn_" + attributeName))) {
						fieldValue = oItem.getAttrForXMLName("Extn_" + attributeName)
								.toString();
					} 

					field = builder
							.createIndexField(sIndexFieldName, fieldValue,
									attrConfig
											.getBooleanAttribute("Store", false),
									attrConfig.getAttribute("Index"));
				} else {
					// When an external value is requested, the display-localized-field locale is
					// used if the context has one; otherwise the base locale is used.
					if (attrConfig.getBooleanAttribute("GetExternalValue") == true) {
						cat.debug("Calling method to get value for External Index Field : "
										+ sIndexFieldName);
						field = oBuilderUtility.getExternalIndexField(
								sIndexFieldName, oItem, attrConfig, builder,
								entityName,
								ctx.getDisplayLocalizedFieldInLocale() == null ? 
										YSCLocaleCodeUtil.getBaseLocaleCode(ctx) : ctx.getDisplayLocalizedFieldInLocale());
					} else {
						cat.debug("Calling method to get value for "
								+ attributeName);
						field = oBuilderUtility
								.executeCustomLogic(attributeName, oItem,
										attrConfig, builder, entityName,
										searchIndexProcessKey);
					}
				}

				// Either helper may return null, and the field is then skipped rather than added.
				if (field != null) {
					indexDocument.add(field);
				}
			}

			// The for-loop's update step does the work: each configured entity element is passed
			// to buildEntity, and the document it returns replaces indexDocument.
			for (Iterator entityNode = YCMSearchIndexConfigManager.getInstance(ctx, searchIndexProcessKey).getEntityList(
					entityConfig); entityNode.hasNext(); indexDocument = oBuilderUtility
					.buildEntity(ctx, (YFCElement) entityNode.next(),
							indexDocument, entityName, oItem, builder,
							searchIndexTriggerKey, searchIndexProcessKey, colSearchIndexFacetList));
		cat.endTimer("buildItemDoc:" + oItem.getItem_Key() + ":" + oItem.getOrganization_Code() + ":" + oItem.getItem_Id() + ":" + oItem.getUom());
		return indexDocument;

	}

	/**
	 * @Description: method to index field for "is_item_superseded" attribute.
	 * 
	 * @param oItem
	 * @param config
	 * @param builder
	 * @param entityName
	 * @return indexField
	 */

	public Field isItemSuperseded(YFS_Item oItem, YFCElement config,
			YCPIndexSetBuilder builder, String entityName) {
		String isItemSupersededValue = oItem.getIs_Item_Superseded();
		// The field name is the entity name plus ".IsItemSuperseded", so for entity "Item" it
		// becomes "Item.IsItemSuperseded". Store defaults to false.
		Field field = builder.createIndexField(entityName
				+ "." + "IsItemSuperseded", isItemSupersededValue, config
				.getBooleanAttribute("Store", false), config
				.getAttribute("Index"));
		return field;
	}
	
	/**
	 * @return the facetMap
	 */
	public Map<String, Map<String, Collection<String>>> getFacetMap() {
		return mapFacets;
	}

}
