/*
 * Builds catalog search index content for items. It turns entity config nodes into Lucene document
 * fields and builds item-selection SQL for full or incremental builds. buildEntity sends each
 * config node under a YFS_ITEM parent to a builder chosen by the node's Name. Reflection helpers
 * fetch related entities through "get" plus the node's RelationshipName. A three-level value map
 * can be saved to and loaded from scicache.dat under the index root. The SQL builders append to a
 * caller-supplied PLTQueryBuilder and return true when an incremental build had to fall back to
 * selecting all items.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbclasses.YFS_Search_IndexDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Search_Index;
import com.pelmevel.shared.dbi.YFS_Search_Index_Trigger;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.search.structs.YCMSearchExternalFieldValueStruct;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * Utility class to parse config files to build the document.
 */
public class YCMCatalogIndexSetBuilderUtility
{

	/**
	 * Static, so it is shared by the static helpers and by every instance.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexItemBuilder.class);

	/**
	 * Set from the constructor's raw Map without a copy, so the caller's map is used directly.
	 */
	private Map<String, Map<String, Collection<String>>> mapFacets = null;

	public YCMCatalogIndexSetBuilderUtility(Map inputFacets)
	{
		mapFacets = inputFacets;
	}


	/**
	 * Given the entity config node, delegates to the matching item builder to add its fields to the document.
	 */
	public Document buildEntity(YFSContext ctx, YFCElement entityNode, Document indexDocument,
								String parentEntityConfigName, YFCEntity oParentEntity, YCPIndexSetBuilder builder,
								String searchIndexTriggerKey, String searchIndexProcessKey, List colSearchIndexFacetList)
	{

		cat.debug("jdoe Building index fields for entity: " + entityNode.getAttribute("Name"));

		// Only item parents are handled. For any other table, or a Name that matches no branch,
		// the document comes back unchanged.
		if (YFCCommon.equals(oParentEntity.getTableName(), "YFS_ITEM"))
		{
			if (YFCCommon.equals(entityNode.getAttribute("Name"), "Item_Attr"))
			{
				// Only this builder receives the facet map and the caller's facet list, so facet
				// data is gathered only for Item_Attr nodes.
				YCMCatalogIndexAddtlAttributeBuilder oAddtlAttributeBuilder = new YCMCatalogIndexAddtlAttributeBuilder(
					searchIndexProcessKey, mapFacets);

				// Each builder returns the document, and that return value replaces indexDocument,
				// so the caller must use the returned document.
				indexDocument = oAddtlAttributeBuilder.addAdditionalAttributesToDoc(ctx, indexDocument, entityNode, builder,
					searchIndexTriggerKey, (YFS_Item) oParentEntity, colSearchIndexFacetList);
			}
			else if (YFCCommon.equals(entityNode.getAttribute("Name"), "Pricelist_Header"))
			{
				YCMCatalogIndexPricingBuilder oPricingBuilder = new YCMCatalogIndexPricingBuilder(searchIndexProcessKey);
				indexDocument = oPricingBuilder.addPricingInfoToDoc(ctx, indexDocument, entityNode, builder, (YFS_Item) oParentEntity,
					parentEntityConfigName);
			}
			else if (YFCCommon.equals(entityNode.getAttribute("Name"), "Asset"))
			{
				YCMCatalogIndexAssetBuilder oAssetBuilder = new YCMCatalogIndexAssetBuilder(searchIndexProcessKey);
				indexDocument = oAssetBuilder.addAssetInfoToDoc(ctx, indexDocument, entityNode, builder, (YFS_Item) oParentEntity,
					parentEntityConfigName);
			}
			else if (YFCCommon.equals(entityNode.getAttribute("Name"), "Category_Item"))
			{
				YCMCatalogIndexCategoryBuilder oCategoryBuilder = new YCMCatalogIndexCategoryBuilder(searchIndexProcessKey);
				indexDocument = oCategoryBuilder.addCategoryInfoToDoc(ctx, indexDocument, entityNode, builder,  (YFS_Item) oParentEntity,
						parentEntityConfigName);
			}
			else if (YFCCommon.equals(entityNode.getAttribute("Name"), "Entitle_Rule_Dtl_Item"))
			{
				cat.debug("jdoe Building index fields for entitybefore YCMCatalogIndexItemEntitlementBuilder:");
				YCMCatalogIndexItemEntitlementBuilder oItemEntitlementBuilder = new YCMCatalogIndexItemEntitlementBuilder(searchIndexProcessKey);
				indexDocument = oItemEntitlementBuilder.addItemEntitlementInfoToDoc(ctx, indexDocument, entityNode, builder,  (YFS_Item) oParentEntity,
						parentEntityConfigName);
			}
		}

		return indexDocument;
	}


	/**
	 * Use Java reflection to invoke method from oParentEntity that will get the list of child elements being referenced.
	 */
	public static List invokeListRelationshipMethod(YFCEntity oParentEntity, YFCElement entityNode)
	{
		List entityList = new ArrayList();

		try
		{
			Class oEntityClass = oParentEntity.getClass();

			Class[] parameters = new Class[0];
			Object[] args = new Object[0];

			cat.debug("Using reflection to execute relationship method get " + entityNode.getAttribute("RelationshipName"));
			// getMethod finds only public no-argument methods, so RelationshipName "ItemAliasList"
			// resolves to getItemAliasList(). A missing method, a failed invoke or a non-List
			// result is rethrown as YCM85_039 with the node's XML attached. A null from the getter
			// is returned as null, not as the empty list.
			Method oMethod = oEntityClass.getMethod("get" + entityNode.getAttribute("RelationshipName"), parameters);
			entityList = (List) oMethod.invoke(oParentEntity, args);
		}
		catch (Exception e)
		{
			YFCException ex = new YFCException(e, "YCM85_039");
			ex.setAttribute("entityNode", entityNode.getString());

			throw ex;
		}
		return entityList;
	}

	/**
	 * For one to one relationships, gets the child element from parent to which the entity is related.
	 */
	public static YFCEntity invokeOneToOneRelationshipMethod(YFCEntity oParentEntity, YFCElement entityNode)
	{
		YFCEntity entity = null;

		try
		{
			Class oEntityClass = oParentEntity.getClass();

			Class[] parameters = new Class[0];
			Object[] args = new Object[0];

			cat.debug("Using reflection to execute relationship method get" + entityNode.getAttribute("RelationshipName"));
			Method oMethod = oEntityClass.getMethod("get" + entityNode.getAttribute("RelationshipName"), parameters);
			// Same lookup as the list variant, but the result is cast to a single YFCEntity. A
			// null from the getter passes straight through.
			entity = (YFCEntity) oMethod.invoke(oParentEntity, args);
		}
		catch (Exception e)
		{
			YFCException ex = new YFCException(e, "YCM85_039");
			ex.setAttribute("entityNode", entityNode.getString());

			throw ex;
		}
		return entity;
	}

	/**
	 * Yields a field only for IsItemSuperseded on a YFS_ITEM entity. For every other attribute or
	 * table it returns null, which callers must allow for.
	 */
	public Field executeCustomLogic(String attributeName, YFCEntity oEntity, YFCElement config, YCPIndexSetBuilder builder,
									String entityName, String searchIndexProcessKey)
	{
		Field field = null;

		if (YFCCommon.equals(oEntity.getTableName(), "YFS_ITEM"))
		{
			YCMCatalogIndexItemBuilder itemBuilder = new YCMCatalogIndexItemBuilder(searchIndexProcessKey);

			if (YFCCommon.equals(attributeName, "IsItemSuperseded"))
			{
				field = itemBuilder.isItemSuperseded((YFS_Item) oEntity, config, builder, entityName);
			}
		}

		return field;
	}

	public Field getExternalIndexField(String sIndexFieldName, YFCEntity oEntity, YFCElement config, YCPIndexSetBuilder builder,
									   String entityName, String sLocaleCode)
	{
		Field field = null;

		if (YFCCommon.equals(oEntity.getTableName(), "YFS_ITEM"))
		{
			YFS_Item oItem = (YFS_Item) oEntity;

			// External values are kept per locale code on the item. With no map, or no list for
			// sLocaleCode, the method returns null.
			Map<String, List<YCMSearchExternalFieldValueStruct>> map = oItem.getAdditionalCatalogIndexInformationListMap();

			if (map == null)
			{
				return field;
			}

			List<YCMSearchExternalFieldValueStruct> col = map.get(sLocaleCode);

			cat.debug("map size =" + map.size());

			if (col != null)
			{
				cat.debug("col size =" + col.size());

				Iterator<YCMSearchExternalFieldValueStruct> i = col.iterator();

				while (i.hasNext())
				{
					YCMSearchExternalFieldValueStruct oStruct = i.next();

					// The first struct whose index field name matches wins. The break means later
					// entries with the same name are ignored.
					if (YFCCommon.equals(sIndexFieldName, oStruct.getIndexFieldName()))
					{
						cat.debug("Creating field for external indexFieldName=" + sIndexFieldName + " sIndexFieldValue="
								  + oStruct.getIndexFieldValue() + " oItem.getitemID = " + oItem.getItem_Id());

						// The index setting comes from the config node's Index attribute, not from
						// the struct.
						field = builder.createIndexField(sIndexFieldName, oStruct.getIndexFieldValue(), true,
														 config.getAttribute("Index"));

						break;
					}
				}
			}
		}

		return field;
	}

	/**
	 * Fills a map of category key to attribute key to a set of values, creating missing levels on
	 * demand. For example, adding ("C1","Color","Red") twice and then ("C1","Color","Blue") leaves
	 * {C1={Color=[Red, Blue]}}. Inner values must be HashSets, or the cast fails.
	 */
	public static void addAttributeToCacheMap(String sCategoryKey, String sAttributeKey, String sValueKey, Map map)
	{
		Map mapInner = (Map) map.get(sCategoryKey);

		if (mapInner == null)
		{
			mapInner = new HashMap();
			map.put(sCategoryKey, mapInner);
		}

		HashSet set = (HashSet) mapInner.get(sAttributeKey);

		if (set == null)
		{
			set = new HashSet();
			mapInner.put(sAttributeKey, set);
		}

		set.add(sValueKey);
	}

	public static HashMap readHashMapFromFile(String sPath)
	{
		// The root property is joined with no separator. With root "/data" and sPath "/idx/run1"
		// the file is "/data/idx/run1/scicache.dat". A path that already starts with "/data" is
		// used as is.
		String sFullFilename = sPath + "/" + "scicache" + ".dat";
		String sPropertyPath = YFSSystem.getProperty("yfs.searchIndex.rootDirectory");

		if ((!YFCCommon.isVoid(sPropertyPath)) && (!sFullFilename.startsWith(sPropertyPath)))
		{
			sFullFilename = sPropertyPath + sFullFilename;
		}

		HashMap mapCur = null;
		ObjectInputStream ois = null;

		try
		{
			FileInputStream fis = new FileInputStream(sFullFilename);
			ois = new ObjectInputStream(fis);
			// Any failure, such as a missing file or an unexpected class in the stream, returns
			// null, so callers must treat null as "no cache".
			mapCur = (HashMap) ois.readObject();
		}
		catch (Exception e)
		{
			if (cat.isDebugEnabled())
				cat.debug(e);

			return null;
		}

		try
		{
			if (ois != null)
			{
				ois.close();
			}

			// The map is returned only if closing also succeeds. A failed close yields null even
			// after a good read.
			return mapCur;
		}
		catch (IOException ioe)
		{
			return null;
		}
	}

	public static void writeHashMapToFile(String sPath, HashMap map)
	{
		// Uses the same name resolution as readHashMapFromFile, so the same sPath reads and writes
		// the same file.
		String sFullFilename = sPath + "/" + "scicache" + ".dat";
		String sPropertyPath = YFSSystem.getProperty("yfs.searchIndex.rootDirectory");

		if ((!YFCCommon.isVoid(sPropertyPath)) && (!sFullFilename.startsWith(sPropertyPath)))
		{
			sFullFilename = sPropertyPath + sFullFilename;
		}

		cat.debug("Writing map to file: " + sFullFilename);

		ObjectOutputStream obj = null;

		try
		{
			FileOutputStream out = null;
			// Append is false, so any earlier cache file is replaced, not extended.
			out = new FileOutputStream(sFullFilename, false);
			obj = new ObjectOutputStream(out);

			obj.writeObject(map);
		}
		catch (IOException ioe)
		{
			// Unlike the read path, which returns null, write failures are thrown as YFCException.
			throw new YFCException(ioe, "UnhandledException");
		}

		try
		{
			if (obj != null)
			{
				obj.close();
			}
		}
		catch (IOException ioe)
		{
			throw new YFCException(ioe, "UnhandledException");
		}
	}

	/**
	 * Deletes depth first: each child is removed before its parent, since a directory can only be
	 * deleted once it is empty. Results of delete are not checked.
	 */
	public static void deleteDirectory(File path)
	{
		if (path.exists())
		{
			File[] files = path.listFiles();

			// listFiles returns null for a plain file or on an I/O error
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					if (files[i].isDirectory())
					{
						deleteDirectory(files[i]);
					}
					else
					{
						files[i].delete();
					}
				}
			}

			path.delete();
		}
	}

	/**
	 * Produces selectStatement + "Where ITEM_KEY in (items in categories of catalogOrgCode with
	 * status 3000 in the given domain)", then requires item status 3000 and group PROD or PS.
	 * whereClause is appended raw, so it must carry its own leading connector such as " AND ...".
	 */
	public static boolean getItemSQLQueryForCategoryDomain(PLTQueryBuilder sSQL, YFSContext ctx, YFS_Search_Index_Trigger oTrigger,
														   String catalogOrgCode, boolean incrementalFlag, String selectStatement, String whereClause,
														   String categoryDomainKey)
	{
		boolean bFlipIncremental = false;

		sSQL.append(selectStatement);
		sSQL.append("Where ITEM_KEY in ");
		sSQL.appendOpenParenthesis();
		sSQL.append("Select YFS_CATEGORY_ITEM.ITEM_KEY FROM YFS_CATEGORY_ITEM, YFS_CATEGORY ");

		PLTQueryBuilder sSubSQL = new PLTQueryBuilder();
		sSubSQL.appendString("YFS_CATEGORY.ORGANIZATION_CODE", "=", catalogOrgCode);
		sSubSQL.appendAND().appendString("YFS_CATEGORY.STATUS", "=", "3000");
		sSubSQL.appendAND().append("YFS_CATEGORY_ITEM.CATEGORY_KEY = YFS_CATEGORY.CATEGORY_KEY ");
		sSubSQL.appendAND().appendString("YFS_CATEGORY.CATEGORY_DOMAIN_KEY", "=", categoryDomainKey);

		if (incrementalFlag)
		{
			// Opens two parentheses, and both are closed further down whichever way the
			// incremental SQL goes.
			sSubSQL.appendAND().append("(YFS_CATEGORY_ITEM.ITEM_KEY in (");
			// A true result means no earlier index was found and nothing was appended. The
			// fallback select then fills the IN list, so every category item qualifies.
			bFlipIncremental = getIncrementalSQL(sSubSQL, ctx, oTrigger, catalogOrgCode);
			// With no previous index the build is full: every category item is taken.
			if (bFlipIncremental)
				sSubSQL.append("Select ITEM_KEY from YFS_CATEGORY_ITEM");
			sSubSQL.appendCloseParenthesis().appendCloseParenthesis();
		}

		sSQL.appendQueryBuilder(sSubSQL);
		sSQL.appendCloseParenthesis();

		sSQL.appendAND().appendString("YFS_ITEM.STATUS", "=", "3000").appendAND()
			.appendStringForIN("YFS_ITEM.ITEM_GROUP_CODE", new String[] {"PROD", "PS"});

		if (!YFCCommon.isVoid(whereClause))
		{
			sSQL.append(whereClause);
		}

		return bFlipIncremental;
	}

	/**
	 * Looks up the search index row for the trigger's Inc_Build_From_Trigger_ID. If found, it
	 * appends a union of item keys changed since that index's start timestamp and returns false.
	 * If not found, it appends nothing and returns true.
	 */
	private static boolean getIncrementalSQL(PLTQueryBuilder sSQL, YFSContext ctx, YFS_Search_Index_Trigger oTrigger,
											 String catalogOrgCode)
	{
		PLTQueryBuilder aWhereClause = new PLTQueryBuilder();
		aWhereClause.appendString("SEARCH_INDEX_TRIGGER_ID", "=", oTrigger.getInc_Build_From_Trigger_ID());

		YFS_Search_Index oSearchIndex = YFS_Search_IndexDBHome.getInstance().selectWithWhere(ctx, aWhereClause);

		YCMSearchIndexPricingManager oPricingMgr = new YCMSearchIndexPricingManager(ctx, catalogOrgCode);
		// These pricing organizations limit the price-list branch of the union.
		List<String> pricingOrgs = new ArrayList<String>(oPricingMgr.getPricingOrgCollection());

		if (oSearchIndex != null)
		{
			// First branch: items of the trigger's organization modified at or after the earlier
			// index's start.
			sSQL.append("Select YFS_ITEM.ITEM_KEY from YFS_ITEM where").appendYTimestamp("YFS_ITEM.MAX_MODIFYTS", ">=",
			oSearchIndex.getStart_Timestamp());
			sSQL.appendAND().appendString("YFS_ITEM.ORGANIZATION_CODE", "=", oTrigger.getOrganization_Code());

			sSQL.append("union ");
			sSQL.append("Select YFS_ITEM.ITEM_KEY from YFS_ITEM, YFS_PRICELIST_VW ");
			sSQL.append("where YFS_ITEM.ITEM_ID = YFS_PRICELIST_VW.ITEM_ID and YFS_ITEM.UOM = YFS_PRICELIST_VW.UOM ");
			sSQL.appendAND().appendStringForIN("YFS_PRICELIST_VW.ORGANIZATION_CODE",
											   (String[]) pricingOrgs.toArray(new String[pricingOrgs.size()]));
			// A price row counts if it was modified since the start. It also counts if its active
			// state changed: inactive at the start and active now, or active at the start and
			// inactive now.
			sSQL.appendAND().appendOpenParenthesis().appendYTimestamp("YFS_PRICELIST_VW.MAX_MODIFYTS", ">=",
			oSearchIndex.getStart_Timestamp()).appendOR();
			sSQL.appendOpenParenthesis().appendOpenParenthesis().appendYTimestamp("START_DATE_ACTIVE", ">",
			oSearchIndex.getStart_Timestamp())
				.appendOR().appendYTimestamp("END_DATE_ACTIVE", "<", oSearchIndex.getStart_Timestamp());
			sSQL.appendCloseParenthesis().appendAND().appendOpenParenthesis()
				.appendYTimestamp("START_DATE_ACTIVE", "<=", ctx.getDBDate())
				.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", ctx.getDBDate());
			sSQL.appendCloseParenthesis().appendCloseParenthesis();

			sSQL.appendOR();

			sSQL.appendOpenParenthesis().appendOpenParenthesis()
				.appendYTimestamp("START_DATE_ACTIVE", "<=", oSearchIndex.getStart_Timestamp())
				.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", oSearchIndex.getStart_Timestamp());
			sSQL.appendCloseParenthesis().appendAND().appendOpenParenthesis()
				.appendYTimestamp("START_DATE_ACTIVE", ">", ctx.getDBDate())
				.appendOR().appendYTimestamp("END_DATE_ACTIVE", "<", ctx.getDBDate());
			sSQL.appendCloseParenthesis().appendCloseParenthesis().appendCloseParenthesis();

			// Last branch: items in categories of the trigger's organization whose category row
			// changed since the start.
			sSQL.append("union ");
			sSQL.append("SELECT YFS_CATEGORY_ITEM.ITEM_KEY FROM YFS_CATEGORY_ITEM, YFS_CATEGORY ");
			sSQL.append("WHERE YFS_CATEGORY_ITEM.CATEGORY_KEY = YFS_CATEGORY.CATEGORY_KEY ");
			sSQL.appendAND().appendString("YFS_CATEGORY.ORGANIZATION_CODE", "=", oTrigger.getOrganization_Code());
			sSQL.appendAND().appendYTimestamp("YFS_CATEGORY.MODIFYTS", ">=", oSearchIndex.getStart_Timestamp());

			return false;
		}
		return true;
	}

	/**
	 * Same contract as the category variant, but the candidates are all items of the catalog
	 * organization rather than category members.
	 */
	public static boolean getItemSQLQueryIncludingAllItems(PLTQueryBuilder sSQL, YFSContext ctx, YFS_Search_Index_Trigger oTrigger,
														   String catalogOrgCode, boolean incrementalFlag, String selectStatement, String whereClause)
	{
		boolean bFlipIncremental = false;
		sSQL.append(selectStatement);
		sSQL.append("Where ITEM_KEY in ");
		sSQL.appendOpenParenthesis();

		if (incrementalFlag)
		{
			// Appends the change union directly inside the IN parenthesis. If no earlier index
			// exists, nothing is appended and the full select below fills the list.
			bFlipIncremental = getIncrementalSQL(sSQL, ctx, oTrigger, catalogOrgCode);
		}
		// Covers both a full build and an incremental build that fell back, so the IN list is
		// never left empty.
		if (!incrementalFlag || bFlipIncremental)
		{
			sSQL.append("Select YFS_ITEM.ITEM_KEY from YFS_ITEM where ");
			sSQL.appendString("YFS_ITEM.ORGANIZATION_CODE", "=", catalogOrgCode);
		}
		sSQL.appendCloseParenthesis();

		sSQL.appendAND().appendStringForIN("YFS_ITEM.ITEM_GROUP_CODE", new String[] {"PROD", "PS"});
		// The organization filter is repeated outside the IN list, so the rows that the
		// incremental union adds for other organizations are dropped here.
		sSQL.appendAND().appendString("YFS_ITEM.ORGANIZATION_CODE", "=", catalogOrgCode);
		if (!YFCCommon.isVoid(whereClause))
		{
			sSQL.append(whereClause);
		}
		return bFlipIncremental;
	}

}
