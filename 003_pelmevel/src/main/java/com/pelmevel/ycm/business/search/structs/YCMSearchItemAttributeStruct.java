/*
 * Holds one item attribute for catalog search results: its key, its index field name, and a map
 * from each allowed value to the cache key of that value's bit set. The main constructor builds it
 * from an item attribute row and keeps only the values that the facet map allows for the category.
 * getXML reloads the attribute row and renders it with an AssignedValueList. Each listed value has
 * a count, found by intersecting its cached bit set with the result bit set, and values with a
 * zero count are left out. Instances sort by the attribute's sequence number followed by its name,
 * and two instances are equal when their index field names match.
 */
package com.pelmevel.ycm.business.search.structs;

import com.pelmevel.shared.dbclasses.YFS_Item_AttrDBHome;
import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Search_Index;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct;
import com.pelmevel.ycm.business.search.YCMCatalogIndexPricingBuilder;
import com.pelmevel.ycm.business.search.YCMSearchIndexCacheManager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.lucene.util.OpenBitSet;

public class YCMSearchItemAttributeStruct implements Comparable<YCMSearchItemAttributeStruct>
{
	/**
	 * Primary key of the item attribute row; getItemAttribute uses it to reload the row from the
	 * database.
	 */
	String _sItemAttrKey = null;
	String _sIndexFieldName = null;
	String _sCompareTo = null;

	/**
	 * Allowed value mapped to the cache key of its bit set; the LinkedHashMap keeps insertion
	 * order, but getXML sorts the values before it renders them.
	 */
	Map<YSCComputedAttributeAllowedValueStruct, String> _mapValueToCacheKey = null;

    private static YFCLogCategory cat =
        YFCLogCategory.instance(YCMSearchItemAttributeStruct.class);

	private YCMSearchItemAttributeStruct() { // don't use...
	}

	/**
	 * The filtering step needs the sort key to come last and the map to exist first; with a null
	 * mapFacets every value in mapValueToCacheKey is kept.
	 */
	public YCMSearchItemAttributeStruct(YFS_Item_Attr attr, Map<YSCComputedAttributeAllowedValueStruct, String> mapValueToCacheKey, YCMSearchCategoryStruct category, Map<String, Map<String, Collection<String>>> mapFacets)
	{
		_sItemAttrKey = attr.getItem_Attr_Key();
		_sIndexFieldName = generateIndexFieldName(attr);
		_mapValueToCacheKey = new LinkedHashMap<YSCComputedAttributeAllowedValueStruct, String>(mapValueToCacheKey.size());
		
		storeValuesThatBelongToThisCategory(mapValueToCacheKey, category, mapFacets, attr.getMasterAttribute());

		generateCompareToKey(attr);
	}

	/**
	 * Entries are copied into a new map, so a later mergeAllowedValues on the copy leaves other's
	 * map unchanged; the sort key is not copied, so the attribute row is reloaded through ctx to
	 * rebuild it.
	 */
	public YCMSearchItemAttributeStruct(YFSContext ctx, YCMSearchItemAttributeStruct other)
	{
		_sItemAttrKey = other._sItemAttrKey;
		_sIndexFieldName = other._sIndexFieldName;
		_mapValueToCacheKey = new LinkedHashMap<YSCComputedAttributeAllowedValueStruct, String>(other._mapValueToCacheKey.size());

		for (Map.Entry<YSCComputedAttributeAllowedValueStruct, String> entry : other._mapValueToCacheKey.entrySet())
			_mapValueToCacheKey.put(entry.getKey(), entry.getValue());

		generateCompareToKey(getItemAttribute(ctx));
	}

	/**
	 * Sort key: the string from padNumber for the sequence number, followed by the attribute name;
	 * compareTo compares these keys as plain strings.
	 */
	private void generateCompareToKey(YFS_Item_Attr attr)
	{
		_sCompareTo = YCMCatalogIndexPricingBuilder.padNumber(attr.getSequence_No()) + attr.getItem_Attr_Name();
	}

	/**
	 * mapFacets is keyed by category key, then by the master attribute's primary key, to a
	 * collection of values; category must be non-null whenever mapFacets is non-null.
	 */
	private void storeValuesThatBelongToThisCategory(Map<YSCComputedAttributeAllowedValueStruct, String> mapValueToCacheKey, YCMSearchCategoryStruct category, Map<String, Map<String, Collection<String>>> mapFacets, YFS_Attribute attr)
	{
		for (Map.Entry<YSCComputedAttributeAllowedValueStruct, String> entry : mapValueToCacheKey.entrySet())
		{
			if (mapFacets != null)
				if (!hasValueInFacetMap(category.getCategoryKey(), attr.getPrimaryKey(), entry.getKey().sValue, mapFacets))
					continue;

			_mapValueToCacheKey.put(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Returns false when any level of the lookup is missing; for example, a category key that is
	 * absent from mapFacets rejects every value.
	 */
	private static boolean hasValueInFacetMap(String sCategoryKey, String sAttrKey, String sValue, Map<String, Map<String, Collection<String>>> mapFacets)
	{
		Map<String, Collection<String>> mapInner = mapFacets.get(sCategoryKey);
		if (mapInner == null)
			return false;

		Collection<String> col = mapInner.get(sAttrKey);
		if (col == null)
			return false;

		return col.contains(sValue);
	}

	private YFS_Item_Attr getItemAttribute(YFSContext ctx)
	{
		return YFS_Item_AttrDBHome.getInstance().selectWithPK(ctx, _sItemAttrKey);
	}

	public String getItemAttrKey()
	{
		return _sItemAttrKey;
	}

	public String getIndexFieldName()
	{
		return _sIndexFieldName;
	}

	public Collection<String> getCacheKeys()
	{
		return _mapValueToCacheKey.values();
	}

	/**
	 * For example, domain "D", group "G" and name "Color" give "D.G.Color"; this string is the key
	 * for equality, hashing and the provided-filter lookups.
	 */
	private static String generateIndexFieldName(YFS_Item_Attr oItemAttr)
	{
		return oItemAttr.getAttribute_Domain_ID() + "." + oItemAttr.getAttribute_Group_ID() + "." + oItemAttr.getItem_Attr_Name();
	}

	/**
	 * The AssignedValueList child is detached from the template while the attribute's own XML is
	 * built and then appended back, and the loop over the children builds the list separately;
	 * mapProvidedNormalFilter must be non-null when that child exists.
	 */
	public YFCElement getXML(YFSContext ctx, YFS_Search_Index oSearchIndex, YFCDocument outDoc, YFCElement eItemAttributeTemplate, OpenBitSet oResultBitSet, Map mapProvidedNormalFilter, String sCurrency, boolean bShowAll)
	{
		YFCElement elemAssignedValueListTemplate = eItemAttributeTemplate.getChildElement("AssignedValueList");
		if(elemAssignedValueListTemplate != null) {
			eItemAttributeTemplate.removeChild(elemAssignedValueListTemplate);
		}

		YFS_Item_Attr oItemAttr = getItemAttribute(ctx);
		// Set before getXML so the organization code of the search index is available to the
		// rendered element.
		oItemAttr.setAttribute("MasterAttributeOrganizationCode", oSearchIndex.getOrganization_Code());

		YFCElement retVal = oItemAttr.getXML(outDoc, eItemAttributeTemplate, "ItemAttribute");
		writeXML(retVal, "", eItemAttributeTemplate, mapProvidedNormalFilter);
		if(elemAssignedValueListTemplate != null) {
			eItemAttributeTemplate.appendChild(elemAssignedValueListTemplate);
		}
		Iterator i = eItemAttributeTemplate.getChildren();
		while (i.hasNext()){
			YFCElement tmpNode = (YFCElement)i.next();
			String tagName = tmpNode.getTagName();
			if ("AssignedValueList".equals(tagName)) {
				// The values already given as filters for this field come from
				// mapProvidedNormalFilter under the index field name and are cast to a List.
				getAssignedValueListXML(ctx, oSearchIndex, oItemAttr, retVal, tmpNode, oResultBitSet,(List) mapProvidedNormalFilter.get(getIndexFieldName()), sCurrency, bShowAll);
			}
		}

		// Also null when the template has no AssignedValueList, because then no list is ever
		// appended.
		if (retVal.getChildElement("AssignedValueList") == null) // to ensure that there are attribute values with counts greater than 0 before returning this attribute..
			return null;
		return retVal;
	}

	private void writeXML(YFCElement retVal, String sGroupName, YFCElement template, Map mapProvidedNormalFilter)
	{
		// A null template, or one with no attributes, means every attribute is written.
		boolean bIncludeAll = (template == null || template.getAttributes().size() == 0); 
		
		if (bIncludeAll || template.hasAttribute("IndexFieldName"))
			retVal.setAttribute("IndexFieldName", getIndexFieldName());

		if (bIncludeAll || template.hasAttribute("IsProvidedFilter"))
		{
			retVal.setAttribute("IsProvidedFilter", mapProvidedNormalFilter.containsKey(getIndexFieldName()));
		}
	}

	/**
	 * The list is attached to retVal only if at least one value has a positive count;
	 * HasMoreAssignedValues is written only when the template asks for it.
	 */
	private void getAssignedValueListXML(YFSContext ctx, YFS_Search_Index oSearchIndex, YFS_Item_Attr oItemAttr, YFCElement retVal, YFCElement template, OpenBitSet oResultBitSet, List colFilterValues, String sCurrency, boolean bShowAll)
	{
		YFCElement listChild = retVal.getOwnerDocument().createElement("AssignedValueList");
		boolean bHasAssignedValueWithCount = false;

		boolean bHasMoreAllowedValues = false;

		if (_mapValueToCacheKey != null && !_mapValueToCacheKey.isEmpty())
		{
			YFCElement eAssignedValueTemplate = (template == null) ? null : template.getChildElement("AssignedValue", true);
			boolean includeAll = false;
			Map amap = (eAssignedValueTemplate == null) ? null : eAssignedValueTemplate.getAttributes();
			if (amap == null || amap.size() == 0)
				includeAll = true;

			int iAllowedValues = 0;
			// bShowAll removes the cap; otherwise the cap is read from the search index attribute
			// and cast to Integer.
			int iMaxAllowedValues = bShowAll ? Integer.MAX_VALUE : ((Integer) oSearchIndex.getAttribute("NumberOfAssignedValuesToShow")).intValue();

			List<YSCComputedAttributeAllowedValueStruct> listSortedAllowedValues = new ArrayList<YSCComputedAttributeAllowedValueStruct>(_mapValueToCacheKey.keySet());
			Collections.sort(listSortedAllowedValues);
			for (Iterator<YSCComputedAttributeAllowedValueStruct> i = listSortedAllowedValues.iterator(); i.hasNext();)
			{
				// Price-derived values are skipped when a currency is given and it does not end
				// the source ID: with currency "USD", "Price_EUR" is skipped and "Price_USD" is
				// kept; an empty currency keeps all of them.
				YSCComputedAttributeAllowedValueStruct oComputedValue = i.next();
				//If its a price attribute compute, adjust the count only if the currency matches otherwise we have the line item double counted
				if ( !YFCCommon.isVoid(sCurrency) && !YFCCommon.isVoid(oComputedValue.sDerivedFromAttributeID) 
						&& oComputedValue.sDerivedFromAttributeID.startsWith("Price_")
						&& !oComputedValue.sDerivedFromAttributeID.endsWith(sCurrency)
					) 
				{
					cat.debug("Excluding the attribute derived from a Price_<currency> attribute as it doesn' match the provide currency in the input: " + oComputedValue.sDerivedFromAttributeID);
					continue;
				}
				
				long lCount = getCountForComputedValueInBitSet(oResultBitSet, oComputedValue);
				if(cat.isDebugEnabled())
					cat.debug("Count is " + lCount + " for " + "AttributeNane:" + this.getItemAttrKey() + " Value:" + oComputedValue);
				if (lCount > 0)
				{
					// The cap is checked only after a positive count is found, so the flag means
					// at least one more value with a count exists; with a cap of 3, the fourth
					// positive value sets the flag and stops the loop.
					if (iAllowedValues == iMaxAllowedValues)
					{
						bHasMoreAllowedValues = true;
						break;
					}
					iAllowedValues++;

					YFCElement eAssignedValue = oComputedValue.getXML(retVal.getOwnerDocument(), eAssignedValueTemplate, "AssignedValue");
					// includeAll is true whenever eAssignedValueTemplate is null, so hasAttribute
					// is never called on null.
					if (includeAll || eAssignedValueTemplate.hasAttribute("Count"))
						eAssignedValue.setAttribute("Count", lCount);

					if (includeAll || eAssignedValueTemplate.hasAttribute("IsProvidedFilter"))
					{
						boolean bIsProvidedFilter = (colFilterValues != null && colFilterValues.contains(oComputedValue.sValue));
						eAssignedValue.setAttribute("IsProvidedFilter", bIsProvidedFilter);
					}

					// add description of value
					oItemAttr.setAssignedValueDescription(oComputedValue.sValue, eAssignedValue, eAssignedValueTemplate);

					bHasAssignedValueWithCount = true;
					listChild.appendChild(eAssignedValue);
				}
			}
		}
		if (template != null && template.hasAttribute("HasMoreAssignedValues"))
			listChild.setAttribute("HasMoreAssignedValues", bHasMoreAllowedValues);

		if (bHasAssignedValueWithCount)
		{
			retVal.appendChild(listChild);
		}
	}

	/**
	 * Resolves the value to its cache key; a value not in the map passes a null key to the lookup.
	 */
	private long getCountForComputedValueInBitSet(OpenBitSet oResultBitSet, YSCComputedAttributeAllowedValueStruct oComputedValue)
	{
		return getCountForComputedValueInBitSet(oResultBitSet, _mapValueToCacheKey.get(oComputedValue));
	}

	/**
	 * The count is the number of bits set in both the cached set and the result set; a cache miss
	 * counts as 0, and the timer is ended on both paths.
	 */
	private long getCountForComputedValueInBitSet(OpenBitSet oResultBitSet, String sCacheKey)
	{
		cat.beginTimer("getCountForComputedValueInBitSet");
		OpenBitSet other = (OpenBitSet) YCMSearchIndexCacheManager.getInstance().restoreFromCache(sCacheKey);
		if (other != null)
		{
			long lCount = OpenBitSet.intersectionCount(other, oResultBitSet);
			cat.endTimer("getCountForComputedValueInBitSet");
			return lCount;
		}
		else
		{
			cat.endTimer("getCountForComputedValueInBitSet");
			return 0;
		}
	}

	/**
	 * Equality uses only the index field name, which matches hashCode; compareTo uses the sort key
	 * instead.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof YCMSearchItemAttributeStruct)
		{
			YCMSearchItemAttributeStruct other = (YCMSearchItemAttributeStruct) obj;
			return YFCCommon.equals(this.getIndexFieldName(), other.getIndexFieldName());
		}
		else
			return super.equals(obj);
	}

	@Override
	public int hashCode()
	{
		return getIndexFieldName().hashCode();
	}

	@Override
	public String toString()
	{
		return "IndexFieldName:" + getIndexFieldName() + ", Values:" + _mapValueToCacheKey.keySet();
	}

	/**
	 * For a duplicate value the existing cache key wins; new values are appended after the
	 * existing ones in insertion order.
	 */
	public void mergeAllowedValues(YCMSearchItemAttributeStruct struct)
	{
		for (Map.Entry<YSCComputedAttributeAllowedValueStruct, String> entry : struct._mapValueToCacheKey.entrySet())
		{
			if (!_mapValueToCacheKey.containsKey(entry.getKey()))
				_mapValueToCacheKey.put(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public int compareTo(YCMSearchItemAttributeStruct other)
	{
		return _sCompareTo.compareTo(other._sCompareTo);
	}
}
