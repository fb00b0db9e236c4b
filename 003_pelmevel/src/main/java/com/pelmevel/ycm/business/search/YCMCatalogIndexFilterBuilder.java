/*
 * Builds the Lucene filter for a catalog search from the request element. It combines an optional
 * caller-supplied entitlement filter, one filter per child of the "Filters" element, and a
 * category filter into a single AND through one shared filter manager. Each attribute filter is
 * checked by validateFilterElement and then built according to its Type: a term for Normal, a
 * padded numeric range for Range, or a pricelist-backed query for PriceRange. For the category
 * filter, a CategoryPath attribute takes precedence over a CategoryList element. When no part
 * applies, the result is null instead of an empty conjunction.
 */
package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbi.YFS_Attribute;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.ycp.business.search.YCPSearchIndexFilterManager;
import com.pelmevel.ycp.business.search.YCPSearchIndexQueryManager;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.business.locale.YSCLocaleCodeUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.search.Filter;
import org.apache.lucene.search.Query;

public class YCMCatalogIndexFilterBuilder {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCMCatalogIndexFilterBuilder.class);

	/**
	 * Stateless helper shared by every static method here; each of them funnels its term, range,
	 * query and AND filters through this one instance.
	 */
	private static YCPSearchIndexFilterManager oFilterManager = new YCPSearchIndexFilterManager();

	public static Filter buildFilter(YFSContext ctx, String sLocaleCode,
			YFS_Organization org, YFCElement inelem, Filter entitlementFilter) {
		// Parts are collected in a fixed order: entitlement, then attribute filters, then
		// category. Any part that comes back null is simply left out.
		List<Filter> filters = new ArrayList<Filter>();

		// add entitlement filter
		if (entitlementFilter != null) {
			filters.add(entitlementFilter);
		}

		// add search filters
		Filter attributeFilter = buildAttributeFilter(sLocaleCode, ctx,
				org, inelem);
		if (attributeFilter != null)
			filters.add(attributeFilter);

		// add category filter
		Filter categoryFilter = buildCategoryFilter(ctx, sLocaleCode,
				inelem.getAttribute("CategoryPath"),
				inelem.getChildElement("CategoryList"));
		if (categoryFilter != null) {
			filters.add(categoryFilter);
		}

		Filter finalFilter = null;
		// With no parts at all, null is returned, so callers must treat null as "no filtering".
		if (filters.size() > 0) {
			finalFilter = oFilterManager.andFilters(filters);
		}

		cat.debug(finalFilter);

		return finalFilter;
	}

	private static Filter buildAttributeFilter(String locale,
			YFSContext ctx, YFS_Organization org, YFCElement inElem) {

		List<Filter> filters = new ArrayList<Filter>();
		Filter filter = null;
		Filter finalFilter = null;

		// first get the filters element
		YFCElement filtersElement = inElem.getChildElement("Filters");
		// Only the PriceRange branch reads this element, for the pricing date, customer and
		// currency. It is fetched before the early return even though Normal and Range filters
		// never use it.
		YFCElement itemElement = inElem.getChildElement("Item", true);

		if (filtersElement == null) {
			return null;
		}

		// iterate through the child elements of filter element
		for (Iterator<YFCElement> i = filtersElement.getChildren(); i
				.hasNext();) {
			YFCElement filterElem = i.next();

			validateFilterElement(filterElem);

			// A filter with no Type is handled exactly like Type="Normal".
			if (YFCCommon.equals(filterElem.getAttribute("Type"),
					"Normal")
					|| filterElem.getAttribute("Type") == null) {

				YCMSearchIndexConfigManager oConfigMgr = YCMSearchIndexConfigManager.getInstance(ctx);

				// The attribute definition is looked up by index field name within the catalog
				// organization, only to learn its data type.
				YFS_Attribute oAttr = oConfigMgr
						.getYfsAttributeForIndexFieldName(ctx,
								org.getCatalog_Organization_Code(), filterElem
										.getAttribute("IndexFieldName"));

				String sValue = filterElem.getAttribute("Value");

				// if the attribute is a numeric field, the value has to be
				// padded.
				if (oAttr != null
						&& (YFCCommon.equals(oAttr.getData_Type(),
								YCMConstants.YCM_ATTRIBUTE_DATA_TYPE_DECIMAL) || YFCCommon
								.equals(oAttr.getData_Type(),
										YCMConstants.YCM_ATTRIBUTE_DATA_TYPE_INTEGER))) {
					// Decimal and integer attribute values go through padNumber, the same helper
					// the range branches use, before the term is built. A Normal filter on an
					// unknown field or a text attribute keeps its raw Value.
					sValue = YCMCatalogIndexPricingBuilder
							.padNumber(sValue);
				}

				filter = oFilterManager.getTermFilter(filterElem
						.getAttribute("IndexFieldName"), sValue);
			} else if (YFCCommon.equals(filterElem.getAttribute("Type"),
					"Range")) {

				// pad the numbers and construct range filter.
				Double dFrom = filterElem
						.getDoubleAttribute("From", 0.0);
				Double dTo = filterElem.getDoubleAttribute("To",
								YCMConstants.YCM_SEARCH_INDEX_NUMBER_MAX.doubleValue());

				filter = oFilterManager.getRangeFilter(filterElem
						.getAttribute("IndexFieldName"),
						YCMCatalogIndexPricingBuilder.padNumber(dFrom),
						YCMCatalogIndexPricingBuilder.padNumber(dTo),
						true);
			} else if (YFCCommon.equals(filterElem.getAttribute("Type"),
					"PriceRange")) {

				YCMSearchIndexPricingManager oPricingMgr = new YCMSearchIndexPricingManager(
						ctx, org.getOrganization_Code());

				// With no PricingDate on Item, the pricing date falls back to the database's
				// current date.
				YTimestamp tsPricingDate = itemElement
						.getYTimestampAttribute("PricingDate");
				if (tsPricingDate == null) {
					tsPricingDate = ctx.getDBDate();
				}

				String sPricingOrg = org.getPricing_Organization_Code();

				YFS_Customer oCustomer = YFSEntitlementManager.getCustomer(ctx,
						itemElement);

				YFS_Person_Info oPersonInfo = YFSEntitlementManager
						.getPersonInfo(itemElement, oCustomer);

				String sCurrency = itemElement.getAttribute("Currency");

				// When Currency is void, the default currency for the pricing organization and
				// customer is written back onto the Item element. Later readers of that same
				// element therefore see the derived value.
				if (YFCCommon.isVoid(sCurrency)) {
					sCurrency = YSCLocaleCodeUtil.getDefaultCurrency(ctx,
							sPricingOrg, oCustomer);
					itemElement.setAttribute("Currency", sCurrency);
				}

				Double dFrom = filterElem
						.getDoubleAttribute("From", 0.0);
				Double dTo = filterElem.getDoubleAttribute("To",
								YCMConstants.YCM_SEARCH_INDEX_NUMBER_MAX.doubleValue());

				// The query spans every pricelist assigned to the customer, limited to prices
				// between From and To in the chosen currency on the pricing date.
				Query oQuery = oPricingMgr
						.getRangeQueryForAllPricelistsAssignedToCustomer(
								locale, sPricingOrg, tsPricingDate,
								sCurrency, oPersonInfo, oCustomer, dFrom, dTo);

				filter = oFilterManager.getQueryFilter(oQuery);
			} else {
				// Any other Type is rejected with YCM85_017. Every attribute of the offending
				// element is copied onto the exception for diagnosis.
				YFCException ex = new YFCException("YCM85_017");
				for (Iterator<String> iterAttributes = filterElem
						.getAttributes().keySet().iterator(); iterAttributes
						.hasNext();) {
					String sAttr = iterAttributes.next();
					ex.setAttribute(sAttr, filterElem
							.getAttribute(sAttr));
				}

				throw ex;
			}

			filters.add(filter);
		}

		if (filters.size() > 0) {
			finalFilter = oFilterManager.andFilters(filters);
		}

		return finalFilter;
	}

	/**
	 * Runs for every filter element, whatever its Type. It rejects a missing IndexFieldName unless
	 * the Type is PriceRange, and a void Value when the Type is Normal. It also rejects From
	 * greater than To, with missing bounds taking the same defaults as the builder: From=50 with
	 * To=10 throws YCM85_031, while From=50 with no To passes because To defaults to the maximum.
	 * Because the range check is not limited by Type, a Normal filter that carries From and To is
	 * checked as well.
	 */
	private static void validateFilterElement(YFCElement filterElem) {
		if (filterElem.getAttribute("IndexFieldName") == null
				&& !YFCCommon.equals(filterElem.getAttribute("Type"),
						"PriceRange")) {
			throw new YFCException("YCM85_020");
		}

		if (YFCCommon.isVoid(filterElem.getAttribute("Value"))
				&& YFCCommon.equals(filterElem.getAttribute("Type"),
						"Normal")) {
			YFCException ex = new YFCException("YCM85_018");
			ex.setAttribute("IndexFieldName", filterElem
					.getAttribute("IndexFieldName"));
			ex.setAttribute("Type", filterElem.getAttribute("Type"));

			throw ex;
		}

		Double dFrom = filterElem.getDoubleAttribute("From", 0.0);
		Double dTo = filterElem.getDoubleAttribute("To",
				YCMConstants.YCM_SEARCH_INDEX_NUMBER_MAX.doubleValue());

		if (dFrom == null && dTo == null) {
			YFCException ex = new YFCException("YCM85_018");
			ex.setAttribute("IndexFieldName", filterElem
					.getAttribute("IndexFieldName"));
			ex.setAttribute("To", YFCCommon.stringfromDouble(dTo));
			ex.setAttribute("From", YFCCommon.stringfromDouble(dFrom));
			throw ex;
		}

		if (dFrom > dTo) {
			YFCException ex = new YFCException("YCM85_031");
			ex.setAttribute("From", YFCCommon.stringfromDouble(dFrom));
			ex.setAttribute("To", YFCCommon.stringfromDouble(dTo));
			throw ex;
		}
	}

	/**
	 * The CategoryPath attribute wins whenever it is non-void, and any CategoryList is then
	 * ignored. With neither present, null is returned.
	 */
	private static Filter buildCategoryFilter(YFSContext ctx,
			String sLocaleCode, String categoryPath,
			YFCElement categoryListElement) {

		Filter filter = null;
		if (!YFCCommon.isVoid(categoryPath)) {
			filter = buildCategoryFilter(ctx, sLocaleCode,
					categoryPath);
		} else if (categoryListElement != null) {
			filter = buildCategoryFilter(ctx, sLocaleCode,
					categoryListElement);
		}

		return filter;
	}

	/**
	 * The path is trimmed and given a trailing slash before slash replacement, so " Tools/Drills "
	 * is parsed as "Tools/Drills/". The query always targets the CatalogSearch.CategoryPath index
	 * field.
	 */
	public static Filter buildCategoryFilter(YFSContext ctx,
			String sLocaleCode, String categoryPath) {

		YCPSearchIndexQueryManager mgrQuery = new YCMCatalogIndexQueryManager(
				ctx, sLocaleCode);
		String sFixedCategoryPath = YCMCatalogIndexQueryManager
				.replaceSlashForParsing(categoryPath.trim() + "/");
		Query query = mgrQuery.createQuery(
				"CatalogSearch.CategoryPath",
				sFixedCategoryPath);
		return oFilterManager.getQueryFilter(query);
	}

	/**
	 * Every Path child becomes its own category query filter, and all of them are ANDed. A
	 * document must therefore match every listed path, not just one of them.
	 */
	private static Filter buildCategoryFilter(YFSContext ctx,
			String sLocaleCode, YFCElement categoryListElement) {

		YCPSearchIndexQueryManager mgrQuery = new YCMCatalogIndexQueryManager(
				ctx, sLocaleCode);

		Filter finalFilter = null;
		List<Filter> filters = new ArrayList<Filter>();

		// iterate through the category path list and create query for each.
		for (Iterator<YFCElement> i = categoryListElement
				.getChildren(); i.hasNext();) {
			YFCElement categoryFilterElem = i.next();
			String sFixedCategoryPath = YCMCatalogIndexQueryManager
					.replaceSlashForParsing(categoryFilterElem.getAttribute("Path")
							.trim()
							+ "/");
			Query query = mgrQuery.createQuery(
					"CatalogSearch.CategoryPath",
					sFixedCategoryPath);
			filters.add(oFilterManager.getQueryFilter(query));
		}

		finalFilter = oFilterManager.andFilters(filters);

		return finalFilter;
	}

}
