/*
 * Works out which category hierarchy an item belongs to for a classification purpose. A purpose
 * record for the catalog organization names an item attribute. That attribute's value on the item
 * is a category ID, looked up in the classification category domain tied to the same attribute.
 * The matched category can be walked up to the nearest ancestor whose class item attribute holds a
 * value for a requested attribute name. Its path is then split into a list of ancestors. Finished
 * results go into the context's cache under a composite key, and lookups made during one call are
 * memoized in a HashMap that travels with the item.
 */
package com.pelmevel.ycm.business;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Class_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class YCMItemClassificationManager {

	/**
	 * Shared logger, used for verbose traces and for the timers that bracket the public entry
	 * points.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemClassificationManager.class);

	/**
	 * This will return a list of all classifications up the hierarchy.
	 */

	public YCMClassificationPurposeStruct getItemClassificationValues(YFSContext oEnv, String sPurposeCode,
			YFS_Item itemObj) {
		// Passes no attribute name, so the category found by ID is used as is, with no walk to an
		// ancestor.
		return getItemClassificationValues(oEnv, sPurposeCode, itemObj, null);
	}

	/**
	 * Returns null when a new item has no organization, when no purpose is configured, or when the
	 * item has no value in the configured attribute; otherwise the hierarchy lookup builds the
	 * result.
	 */
	public YCMClassificationPurposeStruct getItemClassificationValues(YFSContext oEnv, String sPurposeCode,
			YFS_Item itemObj, String sAttrName) {
		try {
			cat.beginTimer("getItemClassificationValues");
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sPurposeCode + ":"
						+ YFCLogUtil.toString(itemObj));
			}
			String sCatalogOrg = itemObj.getOrganization_Code();
			// A void organization on a record that is not new gets past this check and reaches
			// getClassificationPurposeSQL, which throws YCM0002.
			if (YFCCommon.isVoid(sCatalogOrg) && itemObj.isNewRecord()) {
				return null;
			}
			String sItemAttributeXMLName = getClassificationAttributeForPurpose(oEnv, sCatalogOrg, sPurposeCode);

			if (YFCUtils.isVoid(sItemAttributeXMLName)) {
				return null;
			}
			String sClassificationValue = getClassificationValueFromItemObject(itemObj, sItemAttributeXMLName);
			cat.verbose("inside getItemClassificationValues ItemAttributeXMLName :" + sItemAttributeXMLName
					+ " ClassificationValue : " + sClassificationValue);

			if (YFCUtils.isVoid(sClassificationValue)) {
				return null;
			}

			// The memo map is stored on the item under MapQueryKey and fetched from there, so the
			// hierarchy lookup fills the map the item holds.
			HashMap queryMap = new HashMap();
			itemObj.setAttribute("MapQueryKey", queryMap);
			return getClassificationHierarchyData(oEnv, sCatalogOrg, sItemAttributeXMLName, sClassificationValue,
					sAttrName, (HashMap) itemObj.getAttribute("MapQueryKey"));
		} finally {
			cat.endTimer("getItemClassificationValues");
		}
	}

	/**
	 * This operation returns the item attribute and the category domain that
	 * are configured for the classification purpose.
	 */
	public YCMClassificationPurposeStruct getClassificationForPurpose(YFSContext oEnv, String sOrg,
			String sPurposeCode) {
		try {
			cat.beginTimer("getClassificationForPurpose");
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + sPurposeCode + ":" + sOrg);
			}
			// Purposes and domains are keyed by the catalog organization, so the caller's
			// organization is resolved to it first; an unknown organization raises YCM0019.
			YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(oEnv, sOrg);

			if (oOrg == null) {
				YFCException ex = new YFCException("YCM0019");
				ex.setAttribute("OrganizationCode", sOrg);
				throw ex;
			}
			String sCatalogOrg = oOrg.getCatalog_Organization_Code();

			String sItemAttributeXMLName = getClassificationAttributeForPurpose(oEnv, sCatalogOrg, sPurposeCode);

			if (YFCUtils.isVoid(sItemAttributeXMLName)) {
				return null;
			}

			YCMClassificationPurposeStruct oClassPurposeStruct = null;

			YFS_Category_Domain oCategoryDomain = getCategoryDomainObject(oEnv, sCatalogOrg, sItemAttributeXMLName);
			// Only the attribute name and domain are filled, with no hierarchy; null results when
			// no classification domain exists for the attribute.
			if (oCategoryDomain != null) {
				oClassPurposeStruct = new YCMClassificationPurposeStruct();
				oClassPurposeStruct.sItemXMLAttributeName = sItemAttributeXMLName;
				oClassPurposeStruct.sCategoryDomain = oCategoryDomain.getCategory_Domain();
				oClassPurposeStruct.sCategoryDomainKey = oCategoryDomain.getCategory_Domain_Key();
			}
			return oClassPurposeStruct;
		} finally {
			cat.endTimer("getClassificationForPurpose");
		}
	}

	/**
	 * Walks from the given category toward the root until it finds one whose class item attribute
	 * has a non-void value for sAttrName, and returns that category. The input comes back
	 * unchanged when no attribute name is given or the category is null. A category with no class
	 * item attribute ends the walk and is returned. Passing the root returns null. Each parent is
	 * selected by primary key and kept in queryMap under its category key.
	 */
	private static YFS_Category getValidCategoryForClassificationAttribute(YFSContext oEnv, YFS_Category oCategory,
			String sAttrName, HashMap queryMap) {
		if (YFCCommon.isVoid(sAttrName) || oCategory == null) {
			return oCategory;
		}
		YFS_Class_Item_Attr oClassItemAttr = null;
		while (true) {
			oClassItemAttr = oCategory.getClass_Item_Attr();
			if (oClassItemAttr != null) {
				Object sValue = oClassItemAttr.getAttrForXMLName(sAttrName);
				if (!YFCCommon.isVoid(sValue)) {
					return oCategory;
				}
				String sParentCategoryKey = oCategory.getParent_Category_Key();
				if (!YFCCommon.isVoid(sParentCategoryKey)) {
					if (queryMap.containsKey(sParentCategoryKey)) {
						oCategory = (YFS_Category) queryMap.get(sParentCategoryKey);
					} else {
						oCategory = YFS_CategoryDBHome.getInstance().selectWithPK(oEnv, sParentCategoryKey);
						queryMap.put(oCategory.getCategory_Key(), oCategory);
					}
				} else {
					oCategory = null;
				}
			}
			if (oClassItemAttr == null || oCategory == null) {
				break;
			}
		}
		return oCategory;
	}

	/**
	 * Checks the context cache first, under a key that joins attribute name, value, catalog org
	 * and attribute name with colons, for example "Type:SHIRT:ORG1:null" when no attribute name is
	 * given. When no domain or category is found, an empty struct is returned rather than null and
	 * nothing is cached, so the next call queries again.
	 */
	public static YCMClassificationPurposeStruct getClassificationHierarchyData(YFSContext oEnv, String sCatalogOrg,
			String sItemAttributeXMLName, String sClassificationValue, String sAttrName, HashMap queryMap) {
		YCMClassificationPurposeStruct oClassPurposeStruct = null;
		String sClassPurposeStructKey = sItemAttributeXMLName + ":" + sClassificationValue + ":" + sCatalogOrg + ":"
				+ sAttrName;
		oClassPurposeStruct = YCMFactory.getInstance().getCache(oEnv)
				.getClassificationPurposeStruct(sClassPurposeStructKey);
		if (oClassPurposeStruct != null) {
			cat.verbose("Found ClassificationPurposeStruct with key -> " + sClassPurposeStructKey);
			return oClassPurposeStruct;
		}

		List classificationHierarchyList = new ArrayList();
		oClassPurposeStruct = new YCMClassificationPurposeStruct();
		YFS_Category_Domain oCategoryDomain = getCategoryDomainObject(oEnv, sCatalogOrg, sItemAttributeXMLName);

		if (oCategoryDomain != null) {
			YFS_Category oCategory = null;
			// queryMap holds three kinds of keys: org:domainKey:value for the category found by
			// ID, a bare category key for each fetched category, and categoryKey:attrName or
			// NULLKEY:attrName for the result of an ancestor walk.
			if (queryMap.containsKey(
					sCatalogOrg + ":" + oCategoryDomain.getCategory_Domain_Key() + ":" + sClassificationValue)) {
				oCategory = (YFS_Category) queryMap
						.get(sCatalogOrg + ":" + oCategoryDomain.getCategory_Domain_Key() + ":" + sClassificationValue);
			} else {
				oCategory = getCategoryObject(oEnv, sCatalogOrg, oCategoryDomain.getCategory_Domain_Key(),
						sClassificationValue);
				queryMap.put(sCatalogOrg + ":" + oCategoryDomain.getCategory_Domain_Key() + ":" + sClassificationValue,
						oCategory);
			}
			if (oCategory != null) {
				queryMap.put(oCategory.getCategory_Key(), oCategory);
				if (queryMap.containsKey(oCategory.getCategory_Key() + ":" + sAttrName)) {
					oCategory = (YFS_Category) queryMap.get(oCategory.getCategory_Key() + ":" + sAttrName);
				} else if (queryMap.containsKey("NULLKEY" + ":" + sAttrName)) {
					oCategory = (YFS_Category) queryMap.get("NULLKEY" + ":" + sAttrName);
				} else {
					oCategory = getValidCategoryForClassificationAttribute(oEnv, oCategory, sAttrName, queryMap);
					if (oCategory != null) {
						queryMap.put(oCategory.getCategory_Key() + ":" + sAttrName, oCategory);
					} else {
						queryMap.put("NULLKEY" + ":" + sAttrName, oCategory);
					}
				}
			}
			if (oCategory != null) {
				String sCategoryPath = oCategory.getCategory_Path();
				// Returns a list of Categories in which the itemobj is
				// classified.
				StringTokenizer tokenizer = new StringTokenizer(sCategoryPath, "/");
				// Tokens are split on '/'. The first is dropped and the rest reversed, so a path
				// "A/B/C/D" yields [D, C, B], nearest category first.
				if (tokenizer.hasMoreTokens()) {
					tokenizer.nextToken();// ignore the first token.
				}
				while (tokenizer.hasMoreTokens()) {
					classificationHierarchyList.add((tokenizer.nextToken()));
				}
				Collections.reverse(classificationHierarchyList);
				oClassPurposeStruct.classificationHierarchyList = classificationHierarchyList;
				oClassPurposeStruct.sCategoryDomainKey = oCategoryDomain.getCategory_Domain_Key();
				oClassPurposeStruct.sCategoryDomain = oCategoryDomain.getCategory_Domain();
				oClassPurposeStruct.sItemXMLAttributeName = sItemAttributeXMLName;
				oClassPurposeStruct.sCategoryPath = sCategoryPath;
				oClassPurposeStruct.sCategoryKey = oCategory.getCategory_Key();

				YFS_Class_Item_Attr oClassItemAttr = oCategory.getClass_Item_Attr();
				if (oClassItemAttr != null) {
					oClassPurposeStruct.sClassificationItemAttrKey = oClassItemAttr.getClass_Item_Attr_Key();
					oClassPurposeStruct.oClassificationItemAttr = oClassItemAttr;
				}
				cat.verbose("Caching ClassificationPurposeStruct with key -> " + sClassPurposeStructKey);
				YCMFactory.getInstance().getCache(oEnv).setClassificationPurposeStruct(oClassPurposeStruct,
						sClassPurposeStructKey);
			}
		}
		return oClassPurposeStruct;
	}

	public static YFS_Category getCategoryObject(YFSContext oEnv, String sCatalogOrg, String sCategoryDomainKey,
			String sClassificationValue) {
		// The organization is first mapped to a catalog organization code. The category is then
		// selected by org, domain key and CATEGORY_ID as a single record.
		sCatalogOrg = YCMUtils.getCatalogOrganizationCode(oEnv, sCatalogOrg);
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sCatalogOrg);
		pltQryBuilder.appendAND().appendString("CATEGORY_DOMAIN_KEY", "=", sCategoryDomainKey);
		pltQryBuilder.appendAND().appendString("CATEGORY_ID", "=", sClassificationValue);
		YFS_Category oCategory = YFS_CategoryDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
		return oCategory;
	}

	/**
	 * Only a domain flagged IS_CLASSIFICATION = Y for this org and attribute counts; callers treat
	 * null as no classification.
	 */
	private static YFS_Category_Domain getCategoryDomainObject(YFSContext oEnv, String sCatalogOrg,
			String sItemAttributeXMLName) {
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sCatalogOrg);
		pltQryBuilder.appendAND().appendString("ATTRIBUTE_NAME", "=", sItemAttributeXMLName);
		pltQryBuilder.appendAND().appendString("IS_CLASSIFICATION", "=", "Y");
		YFS_Category_Domain oCategoryDomain = YFS_Category_DomainDBHome.getInstance().selectWithWhere(oEnv,
				pltQryBuilder);
		return oCategoryDomain;
	}

	private static String getClassificationValueFromItemObject(YFS_Item ItemObj, String sItemAttributeXMLName) {
		// get the attribute in the Item Object.
		String sClassificationValue = null;
		if (ItemObj != null) {
			// The value read by XML name is cast to String, so the configured attribute must hold
			// a string.
			sClassificationValue = (String) ItemObj.getAttrForXMLName(sItemAttributeXMLName);
		}
		return sClassificationValue;
	}

	/**
	 * Returns null when no purpose record matches; a void org or purpose code throws YCM0002
	 * before any query runs.
	 */
	public static String getClassificationAttributeForPurpose(YFSContext oEnv, String sCatalogOrg,
			String sPurposeCode) {
		YFS_Classification_Purpose oYFSClassificationPurpose = selectClassificationPurposeRecord(oEnv, sCatalogOrg,
				sPurposeCode);

		if (oYFSClassificationPurpose == null) {
			return null;
		}
		return oYFSClassificationPurpose.getAttribute_Name();
	}

	private static YFS_Classification_Purpose selectClassificationPurposeRecord(YFSContext oEnv, String sCatalogOrg,
			String sPurposeCode) {
		PLTQueryBuilder pltQryBuilder = getClassificationPurposeSQL(sCatalogOrg, sPurposeCode);
		YFS_Classification_Purpose oClassificationPurpose = null;
		// The select runs only when the builder's readable where clause is non-empty; otherwise
		// null is returned, as if no purpose matched.
		if (!YFCCommon.equals(pltQryBuilder.getReadableWhereClause(), "")) {
			oClassificationPurpose = YFS_Classification_PurposeDBHome.getInstance().selectWithWhere(oEnv,
					pltQryBuilder);
		}
		return oClassificationPurpose;
	}

	private static PLTQueryBuilder getClassificationPurposeSQL(String sCatalogOrg, String sPurposeCode) {
		// the below fields are mandatory fields as the generation of query
		// depends on these fields.
		if (YFCCommon.isVoid(sPurposeCode) || YFCCommon.isVoid(sCatalogOrg)) {
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("ClassificationPurposeCode", sPurposeCode);
			ex.setAttribute("OrganizationCode", sCatalogOrg);
			throw ex;
		}
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("CLASSIFICATION_PURPOSE_CODE", "=", sPurposeCode);
		pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", sCatalogOrg);
		return pltQryBuilder;
	}

	/**
	 * Lists every purpose of the org with no row limit (Integer.MAX_VALUE), and returns an empty
	 * list rather than null when no where clause was built.
	 */
	public List getAllClassificationAttributesForOrg(YFSContext oEnv, String sCatalogOrg) {
		PLTQueryBuilder pltQryBuilder = getClassificationPurposeSQL(sCatalogOrg);
		if (!YFCCommon.equals(pltQryBuilder.getReadableWhereClause(), "")) {
			return YFS_Classification_PurposeDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder,
					Integer.MAX_VALUE);
		} else {
			return new ArrayList();
		}
	}

	/**
	 * In this org-only overload the YCM0002 error carries only the organization code.
	 */
	private static PLTQueryBuilder getClassificationPurposeSQL(String sCatalogOrg) {
		// the below fields are mandatory fields as the generation of query
		// depends on these fields.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();

		if (YFCCommon.isVoid(sCatalogOrg)) {
			YFCException ex = new YFCException("YCM0002");
			ex.setAttribute("OrganizationCode", sCatalogOrg);
			throw ex;
		}
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", sCatalogOrg);
		return pltQryBuilder;
	}

}
