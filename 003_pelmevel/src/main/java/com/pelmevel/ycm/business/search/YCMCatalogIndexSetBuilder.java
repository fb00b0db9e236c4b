package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_Index_FacetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Search_Index_TriggerDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Search_Index_Facet;
import com.pelmevel.shared.dbi.YFS_Search_Index_Trigger;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMItemManager;
import com.pelmevel.ycm.japi.ue.YCMGetAdditionalCatalogIndexInformationUE;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;

public class YCMCatalogIndexSetBuilder {
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexSetBuilder.class);
	YFCElement agentMessage;
	HashMap<String, YCPIndexSetBuilder> indexSetBuilders;
	YFCDocument configuration;
	List<String> localeList;
	Boolean incrementalFlag;

	String searchIndexTriggerKey;
	String searchIndexProcessKey;
	String sBaseLocale = null;
	YFS_Search_Index_Trigger oTrigger = null;
	String sFullSearchIndexPath = null;
	List<YCMSearchAttribute> lExternalFields;

	public YCMCatalogIndexSetBuilder(YFSContext ctx, YFCDocument message, List<String> locales) {
		agentMessage = message.getDocumentElement();
		searchIndexProcessKey = agentMessage.getAttribute("SearchIndexProcessKey");
		configuration = YCMSearchIndexConfigManager.getInstance(ctx, searchIndexProcessKey).getCatalogSearchIndexConfiguration();
		this.localeList = locales;

		indexSetBuilders = new HashMap<String, YCPIndexSetBuilder>();
		this.incrementalFlag = agentMessage.getBooleanAttribute("IncrementalBuildFlag", false);

		// Get the search trigger
		oTrigger = YFS_Search_Index_TriggerDBHome.getInstance().selectWithPK(ctx, agentMessage.getAttribute("SearchIndexTriggerKey"));
		searchIndexTriggerKey = oTrigger.getSearch_Index_Trigger_Key();

		// Get the list of external fields and the base path to the IndexSet
		lExternalFields = YCMSearchIndexConfigManager.getInstance(ctx, searchIndexProcessKey).getExternalIndexFieldList();
		// The index set root is the system property followed directly by IndexSetPath with no
		// separator, so IndexSetPath must begin with its own separator. Each locale gets a
		// subdirectory, for example root + IndexSetPath + "/en_US".
		sFullSearchIndexPath = YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + message.getDocumentElement().getAttribute("IndexSetPath");

		// Always create each index set.  Some may not be needed, but we won't know unless we start to build them
		for (int i = 0; i < locales.size(); i++) {
			String locale = locales.get(i).toString();
			String indexSetPath = sFullSearchIndexPath + "/" + locale;

			YCPIndexSetBuilder builder = this.getIndexSetBuilder(ctx, indexSetPath, locale, true);
			if(message.getDocumentElement().getBooleanAttribute("StoreAll")) {
				builder.setStoreAll(true);
			}
			indexSetBuilders.put(locale, builder);
		}
	}

	/**
	 * Get an index set builder for the specified locale  
	 */
	private YCPIndexSetBuilder getIndexSetBuilder(YFSContext ctx, String indexSetPath, String locale, boolean bCreation) {
		return getIndexSetBuilder(ctx, indexSetPath, locale, bCreation, searchIndexProcessKey, configuration.getDocumentElement());
	}

	/**
	 * Get a YCPIndexSetBuilder
	 * @param ctx
	 * @param indexSetPath
	 * @param locale
	 * @param bCreation
	 * @param sProcessKey
	 * @param elemConfiguration
	 * @return
	 */
	public static YCPIndexSetBuilder getIndexSetBuilder(YFSContext ctx, String indexSetPath, String locale, boolean bCreation, String sProcessKey, YFCElement elemConfiguration) {
		YFCElement sysConfig = YCMSearchIndexConfigManager.getInstance(ctx, sProcessKey).getSysConfig(elemConfiguration);
		String analyzerClass = YCMSearchIndexConfigManager.getInstance(ctx, sProcessKey).getAnalyzerClass(ctx, locale);

		// MaxMergeDocs and MergeFactor must both be present in the system configuration; a missing
		// child element fails here before the builder is created.
		int maxMergeDocs = YFCCommon.intfromString(sysConfig.getChildElement("MaxMergeDocs").getAttribute("Value"));
		int mergeFactor =  YFCCommon.intfromString(sysConfig.getChildElement("MergeFactor").getAttribute("Value"));
		YCPIndexSetBuilder builder = new YCPIndexSetBuilder(indexSetPath, analyzerClass, maxMergeDocs, mergeFactor, bCreation);
		return builder;
	}

	/**
	 * Build an index given the supplied parameters.
	 * @param ctx
	 * @param itemKeyQuery
	 */
	public void build(YFSContext ctx, String itemKeyQuery) {
		cat.beginTimer("building index");

		try {

			Document indexDocument = new Document();
			HashMap<String, String> facets = new HashMap<String, String>();
			String minItemKey = agentMessage.getAttribute("MinItemKey");
			String maxItemKey = agentMessage.getAttribute("MaxItemKey");

			// Get itemConfig element
			YFCElement itemConfig = YCMSearchIndexConfigManager.getInstance(ctx, searchIndexProcessKey).getItemConfig();

			YFS_Item oItem = YFS_Item.newInstance();
			YCMCatalogIndexItemBuilder oItemBuilder = new YCMCatalogIndexItemBuilder(searchIndexProcessKey);

			List<YFS_Item> itemList = this.getNextBatchOfItems(ctx, minItemKey, true, maxItemKey, itemKeyQuery);

			List colSearchIndexFacetList = new ArrayList();
			// Batches are fetched by key range: the first batch includes MinItemKey (>=), later
			// batches start strictly after the last key processed (>), so no item is indexed twice
			// and none is skipped between batches.
			while (itemList.size() > 0) {
				// prefetch all related objects, referenced in the itemConfig element
				YCMItemManager.pushRelatedEntitiesToItems(ctx, itemList, true /*includeAttachments*/, false /*includePricelistLines*/, true /*includeItemPrices*/, true
						/*includeBuckets*/, true/*includeBucketPrices*/);

				// Get additional information about an external fields
				if(this.lExternalFields!= null && this.lExternalFields.size() > 0) {
					this.callGetAdditionalCatalogInfoUE(ctx, itemList);
				}
				
				// For each item, iterate through each index.
				for (Iterator i = itemList.iterator(); i.hasNext();) {
					oItem = (YFS_Item) i.next();

					// For each item, process for each locale desired
					for (int locale = 0; locale < localeList.size(); locale++) {
						String sLocaleCode =localeList.get(locale).toString();

						// The base locale uses the default localized fields, other locales use their own
						if (YFCCommon.equals(getBaseLocale(ctx), sLocaleCode)) {
							ctx.setDisplayLocalizedFieldInLocale(null);
						} else {
							ctx.setDisplayLocalizedFieldInLocale(sLocaleCode);
						}

						// Get the proper indexBuilder.  Each locale has its own index directory
						YCPIndexSetBuilder builder = indexSetBuilders.get(sLocaleCode);

						// Now we're ready to generate index
						indexDocument = oItemBuilder.buildItemDoc(ctx, oItem, itemConfig, builder, searchIndexTriggerKey, colSearchIndexFacetList);
						// index document to index 
						builder.addDocumentToIndex(indexDocument);
					}

					// Since we are working the item in each Locale, clear here
					i.remove();
				}
				// Fetch next batch
				itemList = this.getNextBatchOfItems(ctx, (String) oItem.getItem_Key(), false, maxItemKey, itemKeyQuery);

			}

			// Insert search index facets
			this.insertSearchIndexFacets(ctx, colSearchIndexFacetList, oItemBuilder.getFacetMap());

			// Index sets are finalized only after all batches and facet inserts succeed; any
			// exception skips this step and is rethrown as YCM85_038.
			finalizeIndexSets();
		} catch (Exception e) {
			YFCException ex = new YFCException(e, "YCM85_038");
			cat.debug(e.getMessage());
			throw ex;
		} finally {
			cat.endTimer("building index");
		}
	}
	private String getBaseLocale(YFSContext ctx) {
		// The base locale is looked up once and cached for the lifetime of this builder.
		if ( sBaseLocale == null ) {
			sBaseLocale = YSCLocaleCodeUtil.getBaseLocaleCode(ctx);
		}
		return sBaseLocale;
	}
	
	private void finalizeIndexSets() {
		for (int locale = 0; locale < localeList.size(); locale++) {
			indexSetBuilders.get( localeList.get(locale).toString() ).finalizeIndexSet();
		}
	}

	private List<YFS_Item> getNextBatchOfItems(YFSContext ctx, String minItemKey, boolean bIncludeMin, String maxItemKey, String itemKeyQuery) {

		PLTQueryBuilder pltQuery = new PLTQueryBuilder(YFS_ItemDBHome.getInstance(),false);
		pltQuery.append(itemKeyQuery);
	
		// bIncludeMin is true only for the first batch; later calls pass the last processed key,
		// which must not be returned again.
		if (bIncludeMin) {
			pltQuery.appendAND().appendString("ITEM_KEY", ">=", minItemKey);
		} else {
			pltQuery.appendAND().appendString("ITEM_KEY", ">", minItemKey);
		}

		pltQuery.appendAND().appendString("ITEM_KEY", "<=", maxItemKey);
		pltQuery.appendOrderBy("ITEM_KEY");

		// Each batch holds at most 1000 items, and the ordering by ITEM_KEY is required for the
		// paging in build.
		List<YFS_Item> itemList = YFS_ItemDBHome.getInstance().listWithWhere(ctx, pltQuery, 1000);
		return itemList;

	}

	/**
	 * 
	 * @param ctx
	 * @param colSearchIndexFacetList
	 * @param mapFacets
	 */
	private void insertSearchIndexFacets(YFSContext ctx, List colSearchIndexFacetList, Map<String,Map<String, Collection<String>>> mapFacets) {
		cat.beginTimer("insertSearchIndexFacets");

		Iterator l = colSearchIndexFacetList.iterator();
		YFS_Search_Index_Facet oIndexFacet = null;
		while (l.hasNext()) {
			// Record inserts are wrapped in try / catch since another thread may insert the same row.
			// On failure, check again whether the record now exists.
			oIndexFacet = (YFS_Search_Index_Facet) l.next();
			// A duplicate insert by another thread is tolerated: if the insert fails but the row
			// now exists, processing continues; only a failure with no matching row is raised as
			// YCM85_021.
			try {
				if ( !facetRecordExists(ctx, oIndexFacet)) {
					oIndexFacet.insert();
				}
			} catch ( YFCDBException e) {
				cat.warn("Failed inserting facet record.  Record may have been inserted by another thread.  Check again...");
				if ( !facetRecordExists(ctx, oIndexFacet)) {
					// Something else went wrong
					YFCException ex = new YFCException(e, "YCM85_021");
					ex.setAttribute("SearchIndexTriggerKey", oIndexFacet.getSearch_Index_Trigger_Key());
					ex.setAttribute("AttributeDomainID", oIndexFacet.getAttribute_Domain_Id());
					ex.setAttribute("AttributeGroupID", oIndexFacet.getAttribute_Group_ID());
					ex.setAttribute("AttributeID", oIndexFacet.getAttribute_Id());
					throw ex;
				}
			}

		}

		// Serialize the Facet map to disk
		YCMCatalogIndexSetBuilderUtility.writeHashMapToFile(this.sFullSearchIndexPath, (HashMap)mapFacets);
		cat.endTimer("insertSearchIndexFacets");

	}

	private boolean facetRecordExists(YFSContext ctx, YFS_Search_Index_Facet oIndexFacet) {
		// A facet row is identified by trigger key, attribute ID, group ID and domain ID together.
		PLTQueryBuilder query = new PLTQueryBuilder(YFS_Search_Index_FacetDBHome.getInstance(), true);
		query.appendString("SEARCH_INDEX_TRIGGER_KEY", "=", oIndexFacet.getSearch_Index_Trigger_Key());
		query.appendAND().appendString("ATTRIBUTE_ID", "=", oIndexFacet.getAttribute_Id());
		query.appendAND().appendString("ATTRIBUTE_GROUP_ID", "=", oIndexFacet.getAttribute_Group_ID());
		query.appendAND().appendString("ATTRIBUTE_DOMAIN_ID", "=", oIndexFacet.getAttribute_Domain_Id());

		int iCnt = YFS_Search_Index_FacetDBHome.getInstance().countWithWhere(ctx, query);
		if (iCnt > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Get additional catalog info through UE
	 * @param oEnv
	 * @param itemList
	 */
	private void callGetAdditionalCatalogInfoUE(YFSContext oEnv, List<YFS_Item> itemList) {
		cat.beginTimer("callAdditionalCatalogInfoUE");

		try {
			YFCDocument ueDoc = null;

			// Lookup UE user exit class
			oEnv.setUEParam("EnterpriseCode", oTrigger.getOrganization_Code());
			Object oUE = oEnv.getUserExit("ycm.ue.getAdditionalCatalogIndexInformation.class");

			// With no user exit configured, external fields are left unset and indexing continues.
			if (oUE != null) {
				YCMGetAdditionalCatalogIndexInformationUE oGetAdditionalCatalogInfoUE = (YCMGetAdditionalCatalogIndexInformationUE) oUE;

				// The input document is built once per batch and reused for every locale; only its
				// LocaleCode attribute changes between calls.
				YFCDocument inDoc = getUserExitDocument(oEnv, "ycm.ue.getAdditionalCatalogIndexInformation.class", itemList);
				try {
					// Get additional catalog field for each locale
					for (int locale = 0; locale < localeList.size(); locale++) {
						String sLocaleCode = localeList.get(locale).toString();
						inDoc.getDocumentElement().setAttribute("LocaleCode", sLocaleCode);
						ueDoc = YFCDocument.getDocumentFor(oGetAdditionalCatalogInfoUE.getAdditionalCatalogIndexInformation(oEnv.getEnvironment(), inDoc.getDocument()));

						// Set additional catalog field in the list of items
						setAdditionalCatalogInfoForItems(oEnv, itemList, sLocaleCode, ueDoc);
					}
				} catch (YFSUserExitException e) {
					YFCException ex = new YFCException(e, "YCM90_003");
					ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_AGENT_SEARCH_CATALOG_INDEX"));
					throw ex;
				}
			}
		} finally {
			cat.endTimer("callAdditionalCatalogInfoUE");
		}
	}

	/**
	 * Get UE Document
	 * @param oEnv
	 * @param sUserExitName
	 * @param itemList
	 * @return
	 */
	private YFCDocument getUserExitDocument(YFSContext oEnv, String sUserExitName, List<YFS_Item> itemList) {
		cat.debug(" Parameters : " + oEnv + " UserExitName : " + sUserExitName + "ItemList : " + itemList);
		cat.beginTimer("YCMCatalogIndexSetBuilder.getUserExitDocument()");

		try {
			YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv, sUserExitName);

			// If template not found, throw an exception
			if (sInTemplateXML == null) {
				YFCException ex = new YFCException("YFS10430");
				ex.setAttribute("UserExitName", sUserExitName);
				throw ex;
			}

			YFCDocument outDoc = YFCDocument.createDocument();
			YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
			YFCElement eFieldListTemplate = templateRootNode.getChildElement("SearchIndexFieldList");
			YFCElement eItemListTemplate = templateRootNode.getChildElement("ItemList");

			// Remove the SearchField and List template - use freeform to generate the SearchField list and Item list.
			if (eFieldListTemplate != null)
				templateRootNode.removeChild(eFieldListTemplate);
			if (eItemListTemplate != null)
				templateRootNode.removeChild(eItemListTemplate);

			// append search trigger element
			this.appendSearchTrigger(outDoc, templateRootNode);
			// append SearchIndexFieldList
			this.appendSearchFieldList(oEnv, outDoc, eFieldListTemplate);
			// append ItemList
			this.appendSearchItemList(oEnv, outDoc, eItemListTemplate, itemList);

			return outDoc;
		} finally {
			cat.endTimer("YCMCatalogIndexSetBuilder.getUserExitDocument()");
		}

	}

	/**
	 * Append search trigger element
	 * @param outDoc
	 * @param template
	 */
	private void appendSearchTrigger(YFCDocument outDoc, YFCElement template) {
		YFCElement eTriggerElem = oTrigger.getXML(outDoc, template);
		outDoc.appendChild(eTriggerElem);
	}

	/**
	 * Append SearchIndexFieldList element with a list of SearchField in it
	 * @param oEnv
	 * @param outDoc
	 * @param listTemplate
	 */
	private void appendSearchFieldList(YFSContext oEnv, YFCDocument outDoc, YFCElement listTemplate) {
		YFCElement eListElem = outDoc.createElement("SearchIndexFieldList");
		YFCElement template = (listTemplate == null) ? null : listTemplate.getChildElement("SearchField");

		YCMSearchAttribute oSearchAttr = null;
		for (Iterator<YCMSearchAttribute> iter = lExternalFields.iterator(); iter.hasNext();) {
			oSearchAttr = iter.next();
			YFCElement child = oSearchAttr.getXML(eListElem.getOwnerDocument(), template);
			eListElem.appendChild(child);
		}

		// This relies on appendSearchTrigger having already appended the document element.
		outDoc.getDocumentElement().appendChild(eListElem);
	}


	/**
	 * Append ItemList element with a list of Item elements in it
	 * @param oEnv
	 * @param outDoc
	 * @param listTemplate
	 * @param itemList
	 */
	private void appendSearchItemList(YFSContext oEnv, YFCDocument outDoc, YFCElement listTemplate, List<YFS_Item> itemList) {

		YFCElement eListElem = outDoc.createElement("ItemList");
		YFCElement template = (listTemplate == null) ? null : listTemplate.getChildElement("Item");
		YFS_Item oItem = null;
		for (Iterator<YFS_Item> iter = itemList.iterator(); iter.hasNext();) {
			oItem = iter.next();
			YFCElement child = oItem.getXML(eListElem.getOwnerDocument(), template);
			eListElem.appendChild(child);
		}

		outDoc.getDocumentElement().appendChild(eListElem);
	}

	/**
	 * Loop thru the Items in the UE document, find the matching element in the collection and set the additional catalog info
	 * @param oEnv
	 * @param colItems
	 * @param sLocaleCode
	 * @param ueDoc
	 */
	@SuppressWarnings("unchecked")
	private void setAdditionalCatalogInfoForItems(YFSContext oEnv, List<YFS_Item> colItems, String sLocaleCode, YFCDocument ueDoc) {
		if (ueDoc != null && ueDoc.getDocumentElement() != null) {

			// The display locale is set before readXML so localized values from the user exit land
			// in the right locale; the base locale uses the default fields.
			if (YFCCommon.equals(getBaseLocale(oEnv), sLocaleCode)) {
				oEnv.setDisplayLocalizedFieldInLocale(null);
			} else {
				oEnv.setDisplayLocalizedFieldInLocale(sLocaleCode);
			}

			// Iterate over the Item elements of the UE output
			for (Iterator itrItems = ueDoc.getDocumentElement().getChildren(); itrItems.hasNext();) {
				YFCElement eUEItem = (YFCElement) itrItems.next();
				if (!YFCCommon.equals(eUEItem.getNodeName(), "Item")) {
					continue;
				}

				YFS_Item oItem = null;
				// Search for the matching item
				if (colItems.size() > 0) {
					oItem = this.getItemFromList(colItems, eUEItem);
				}

				// If we've found an item.  Set the additional catalog information
				if (oItem != null) {
					// Append locale code so readXML knows which locale to set the value
					eUEItem.setAttribute("LocaleCode", sLocaleCode);
					cat.debug("For item : " + oItem.getItem_Id() + "eUE elem : " +eUEItem.toString());
					oItem.readXML(eUEItem);
				}
			}
		}
	}

	/**
	 * Get YFS_Item object matching eUeItemElem
	 * @param colItems
	 * @param eUeItemElem
	 * @return
	 */
	private YFS_Item getItemFromList(List colItems, YFCElement eUeItemElem) {
		for (Iterator i = colItems.iterator(); i.hasNext();) {
			YFS_Item oItem = (YFS_Item) i.next();
			// The match relies on YFS_Item.equals accepting a YFCElement; an element with no match
			// is ignored.
			if (oItem.equals(eUeItemElem)) {
				return oItem;
			}
		}
		return null;
	}
}
