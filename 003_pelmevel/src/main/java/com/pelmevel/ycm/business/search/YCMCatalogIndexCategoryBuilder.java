package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.ycp.business.search.YCPSearchIndexQueryManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * This class builds a lucene index document for the YFS_CATEGORY document based on the configuration provided.
 * 
 */
public class YCMCatalogIndexCategoryBuilder {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexCategoryBuilder.class);

	private String searchIndexProcessKey;

	public YCMCatalogIndexCategoryBuilder(String sProcessKey) {
		this.searchIndexProcessKey = sProcessKey;
	}

	/**
	 * This method adds the Category path to the index document
	 * 
	 * @param ctx
	 *            YFS context object
	 * @param indexDocument
	 *            Document that is returned
	 * @param entityNode
	 *            Category entity configuration
	 * @param builder
	 *            Index set builder
	 * @param oItem
	 *            item associated with the index document
	 * @param fieldNamePrefix
	 *            Prefix to be used for index fields
	 * @return Lucene index document object
	 */
	public Document addCategoryInfoToDoc(YFSContext ctx, Document indexDocument, YFCElement entityNode, YCPIndexSetBuilder builder, YFS_Item oItem, String fieldNamePrefix) {
		cat.beginTimer("addCategoryInfoToDoc");

		List<YFS_Category_Item> categoryItemList = YCMCatalogIndexSetBuilderUtility.invokeListRelationshipMethod(oItem, entityNode);
		
		YFCElement categoryConfig = entityNode.getChildElement("Entity");
		// For example, prefix P, entity Name E and child Entity Name C give "P.E.C". Each
		// configured attribute then adds its own XMLName.
		fieldNamePrefix = fieldNamePrefix + "." + entityNode.getAttribute("Name")	+ "." + categoryConfig.getAttribute("Name");

		// iterating through configuration
		YFCIterable j = YCMSearchIndexConfigManager.getInstance(ctx, this.searchIndexProcessKey).getAttributeList(categoryConfig);
		while (j.hasNext()) {
			// There is one field per configured attribute, joining that attribute's values across
			// all of the item's categories.
			StringBuffer categoryAttrValue = new StringBuffer();
			YFCElement categoryConfigElem = (YFCElement) j.next();

			// Getting the Entity (Category) for the attribute.
			Iterator<YFS_Category_Item> i = categoryItemList.iterator();
			while (i.hasNext()) {
				YFS_Category_Item oCatItem = (YFS_Category_Item) i.next();

				// Get the Category associated with the item
				YFS_Category oCategory = (YFS_Category) YCMCatalogIndexSetBuilderUtility.invokeOneToOneRelationshipMethod(oCatItem, categoryConfig);
				// Only categories whose status equals "3000" contribute. Others are left out of
				// the path.
				if (YFCCommon.equals("3000", oCategory.getStatus())) {
					// Appending the attribute value of the category to the indexDocument
					categoryAttrValue.append(oCategory.getAttrForXMLName(categoryConfigElem.getAttribute("XMLName"))).append("/ ");
				}
			}
			// index settings for the field
			boolean storeSetting = categoryConfigElem.getBooleanAttribute("Store", false);
			String indexSetting = categoryConfigElem.getAttribute("Index");

			// Default field name, used when no IndexFieldName is configured
			String fieldName = fieldNamePrefix + "." + categoryConfigElem.getAttribute("XMLName");

			// trim removes only whitespace, so "A/ B/ " becomes "A/ B/" with the final slash still
			// there before slash replacement.
			String sFixedCategoryPath = YCPSearchIndexQueryManager.replaceSlashForParsing(categoryAttrValue.toString().trim());
			cat.debug("CategoryPath is " + sFixedCategoryPath);

			// The field is added even when no category qualified, in which case its value is
			// empty. IndexFieldName, when configured, replaces the derived name.
			Field field = builder.createIndexField(categoryConfigElem.getAttribute("IndexFieldName", fieldName), sFixedCategoryPath, storeSetting, indexSetting);

			indexDocument.add(field);
		}

		cat.endTimer("addCategoryInfoToDoc");

		return indexDocument;
	}
}
