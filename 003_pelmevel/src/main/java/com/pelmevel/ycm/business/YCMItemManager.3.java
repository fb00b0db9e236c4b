package com.pelmevel.ycm.business;

import com.sterlingcommerce.woodstock.util.frame.colony.ColonyUtil;
import com.pelmevel.shared.dbclasses.YFS_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Category_DomainDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Service_AssocDBHome;
import com.pelmevel.shared.dbi.YFS_Category_Domain;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.entitlement.YFSEntitlementManager;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogRegistry;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the WHERE clause for item list queries from the input Item element, its child filter
 * elements and the calling organization's entitlements.
 */
public class YCMItemManager extends YFCObject implements YCMAPILiterals {

	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemManager.class);

	/**
	 * Build the Where clause for all queries.
	 * 
	 * @param oEnv
	 *            The connection object
	 * @param rootItem
	 *            The element passed in from the client.
	 */
	private PLTQueryBuilder getItemListWhereClause(YFSContext oEnv,
			YFCElement rootItem) {
		cat.beginTimer("getItemListWhereClause");
		try {
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ YFCLogUtil.toString(rootItem));

			boolean bConsiderAdditionalWhereClauses = false;

			// Any API whose name starts with searchCatalogIndex skips selling and buying
			// entitlements, the status filter, the sold-separately filter and everything after the
			// early return below.
			if (!YFCLogRegistry.getCurrentApi().startsWith("searchCatalogIndex")) {
				bConsiderAdditionalWhereClauses = true;
			} else {
				bConsiderAdditionalWhereClauses = false;
			}		

			PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
			PLTQueryBuilder sBuy = new PLTQueryBuilder(false);
			PLTQueryBuilder sSell = new PLTQueryBuilder(false);

			if (rootItem.getChildElement("CategoryFilter") != null) {
				PLTQueryBuilder sCategoryClause = getCategoryFilterClause(oEnv, rootItem.getChildElement("CategoryFilter"));
				// The category clause already begins with its own WHERE, so it is appended as is.
				// It is appended first, while oWhere is still empty, which keeps the later
				// AND/WHERE choices correct.
				if (!(equals(sCategoryClause.getReadableWhereClause(), ""))) {
					oWhere.appendQueryBuilder(sCategoryClause);
				}
			}

			YFS_Organization oCallingOrg = getCallingOrganization(oEnv, rootItem);
			// Entitlements apply only when the calling organization is known
			if (bConsiderAdditionalWhereClauses && (oCallingOrg != null)) {
				// Selling entitlements are skipped when the caller is its own catalog
				// organization.
				if (!YFCCommon.equals(oCallingOrg.getOrganization_Code(), oCallingOrg.getCatalog_Organization_Code())) {
					if (YFCLogManager.verboseEnabled)
						cat.verbose("Applying Selling Entitlements");
					PLTQueryBuilder oSellingEntlWhere = new PLTQueryBuilder(false);
					oSellingEntlWhere = YFSEntitlementManager.getEntitlementWhereClause(oEnv, null, oCallingOrg
							.getOrganization_Code(), "SELLING", null, false, rootItem
							.getYTimestampAttribute("EntitlementDate"));
					if (oSellingEntlWhere != null) {
						cat.verbose("sSellingEntitlementWhere: "
								+ oSellingEntlWhere.getReadableWhereClause());
						// An item passes if it belongs to a category the selling entitlement
						// allows, or if its SUB_CAT_ORG_CODE is the caller's own code.
						sSell.append(" ((YFS_ITEM.ITEM_KEY IN (SELECT ITEM_KEY FROM YFS_CATEGORY_ITEM WHERE ").appendQueryBuilder(oSellingEntlWhere);
						sSell.append(")) OR YFS_ITEM.ITEM_KEY IN (SELECT ITEM_KEY FROM YFS_ITEM WHERE ");
						sSell.appendString("SUB_CAT_ORG_CODE", "=", oCallingOrg.getOrganization_Code()).append("))");
						if (!(equals(oWhere.getReadableWhereClause(), ""))) {
							oWhere.appendAND().appendQueryBuilder(sSell);
						} else {
							oWhere.appendWHERE().appendQueryBuilder(sSell);
						}
					} else
						cat.verbose("sSellingEntitlementWhere: null");
				}

				// Buying entitlements apply only when an item ID is given, directly or inside a
				// complex query, and IsForOrdering is "Y".
				if ((!YFCCommon.isVoid(rootItem.getAttribute("ItemID")) || YCMUtils
						.existsItemIDInComplexQuery(rootItem))
						&& YFCCommon.equals(rootItem.getAttribute("IsForOrdering"), "Y")) {
					if (YFCLogManager.verboseEnabled)
						cat.verbose("Applying Buying Entitlements");
					String sEntitlementStrategy = YFSEntitlementManager.getBuyingEntitlementStrategy(oEnv, oCallingOrg);
					if (YFCLogManager.verboseEnabled)
						cat .verbose("Entitlement Strategy is: "+ sEntitlementStrategy);
					
					// Only strategies "01" and "03" add a buying clause. Any other value leaves
					// sBuy as the empty builder, so the null return below cannot happen.
					if (sEntitlementStrategy.equals("01")   
							|| sEntitlementStrategy.equals("03")) {
						sBuy = YFSEntitlementManager.getEntitlementWhereClause( oEnv, rootItem, oCallingOrg.getOrganization_Code(), "BUYING", null, false,rootItem.getYTimestampAttribute("EntitlementDate"));
						if (sBuy != null) {

							cat.verbose("sBuyingEntitlementWhere: " + sBuy.getReadableWhereClause());
							if (!(equals(oWhere.getReadableWhereClause(), ""))) {
								oWhere.appendAND().appendQueryBuilder(sBuy);
							} else {
								oWhere.appendWHERE().appendQueryBuilder(sBuy);
							}
						} else{
							cat.verbose("sBuyingEntitlementWhere: null");
						}
					}
				}
			}

			// Returns null instead of a clause only when buying strategy "01" or "03" produced no
			// entitlement clause. sBuy otherwise stays the non-null builder created above, so
			// callers have to tell a null result apart from an empty one.
			if (sBuy == null) {
				if (YFCLogManager.verboseEnabled)
					cat
							.verbose("No entitlement rules found... returning null");
				return null;
			}
			// Every piece from here on follows one rule: it is prefixed with AND when oWhere
			// already has text, with WHERE when oWhere is empty, and skipped when the piece itself
			// is empty.
			if (bConsiderAdditionalWhereClauses) {
				PLTQueryBuilder sStatusWhere = getStatusWhereClause(oEnv, rootItem);
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sStatusWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sStatusWhere);
					}
				} else {
					if (!(equals(sStatusWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sStatusWhere);
					}
				}
			}
			
			String sModel = "";
			YFCElement eClassificationCodes = rootItem.getChildElement("ClassificationCodes");
			if (eClassificationCodes != null){
				// Removing Model edits the caller's input element, so the attribute is gone from
				// ClassificationCodes after this call. It has to be removed before
				// getWhereClausePS reads the element.
				if (eClassificationCodes.getAttribute("Model") != null){
					sModel = (eClassificationCodes.getAttribute("Model"));
					// We want to check Model against MODEL attribute only.
					eClassificationCodes.removeAttribute("Model");
				}
			}
			
			PLTQueryBuilder sItemWhere = YFS_ItemDBHome.getInstance().getWhereClausePS(rootItem);
		
		
			/* If item search criteria contains "model" search with value of the model 
			* attribute along with the other conditions.
			*/
			if (!YFCCommon.isVoid(sModel)) {
				// Wrapped in parentheses so the model check combines with the generated item
				// conditions as a single term.
				sItemWhere.appendAND().appendOpenParenthesis().appendString("MODEL", "=", sModel).appendCloseParenthesis();
			}
			
			// Unless IgnoreIsSoldSeparately is "Y", only items with
			// IS_SOLD_SEPARATELY = Y or not set are searched.
			if (bConsiderAdditionalWhereClauses && !YFCCommon.equals(rootItem.getAttribute("IgnoreIsSoldSeparately"), "Y")) {
		        if (!sItemWhere.getReadableWhereClause().equals("")) {
		          sItemWhere.appendAND();
		        }
				// The parentheses keep the OR from binding to the other item conditions. The
				// result is A AND (IS_SOLD_SEPARATELY = 'Y' OR IS_SOLD_SEPARATELY is null), not A
				// AND ... = 'Y' OR ... is null.
				sItemWhere.appendOpenParenthesis().appendString("IS_SOLD_SEPARATELY", "=", "Y");
				sItemWhere.appendOR().append("IS_SOLD_SEPARATELY is null").appendCloseParenthesis();
			}

			if (!(equals(oWhere.getReadableWhereClause(), ""))) {
				if (!(equals(sItemWhere.getReadableWhereClause(), ""))) {
					oWhere.appendAND().appendQueryBuilder(sItemWhere);
				}
			} else {
				if (!(equals(sItemWhere.getReadableWhereClause(), ""))) {
					oWhere.appendWHERE().appendQueryBuilder(sItemWhere);
				}
			}
			

			// searchCatalogIndex calls stop here. The alias, safety factor, attribute, exclusion,
			// language, locale, component, inventory tag, paging, model-child, effective date,
			// service and price list filters never apply to them.
			if (!bConsiderAdditionalWhereClauses) {
				return oWhere;
			}

			if (rootItem.getChildElement("ItemAliasList") != null) {
				PLTQueryBuilder sAliasListWhere = getAliasListWhereClause(oEnv, rootItem.getChildElement("ItemAliasList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sAliasListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sAliasListWhere);
					}
				} else {
					if (!(equals(sAliasListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sAliasListWhere);
					}
				}
			}
			if (rootItem.getChildElement("SafetyFactorDefinitions") != null) {
				PLTQueryBuilder sSafetyFactorDefnListWhere = getSafetyFactorDefinitionsWhereClause( oEnv, rootItem.getChildElement("SafetyFactorDefinitions"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sSafetyFactorDefnListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sSafetyFactorDefnListWhere);
					}
				} else {
					if (!(equals(sSafetyFactorDefnListWhere
							.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(
								sSafetyFactorDefnListWhere);
					}
				}
			}
			if (rootItem.getChildElement("AdditionalAttributeList") != null) {
				PLTQueryBuilder sAddAttributeListWhere = getAddAttributeListWhereClause(oEnv, rootItem.getChildElement("AdditionalAttributeList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sAddAttributeListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sAddAttributeListWhere);
					}
				} else {
					if (!(equals(sAddAttributeListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sAddAttributeListWhere);
					}
				}
			}
			if (rootItem.getChildElement("ItemExclusionList") != null) {
				PLTQueryBuilder sExclusionListWhere = getExclusionListWhereClause(oEnv, rootItem.getChildElement("ItemExclusionList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sExclusionListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sExclusionListWhere);
					}
				} else {
					if (!(equals(sExclusionListWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sExclusionListWhere);
					}
				}
			}

			if (rootItem.getChildElement("LanguageDescriptionList") != null) {
				PLTQueryBuilder sLanguageClause = getLanguageDescriptionListWhereClause(oEnv, rootItem.getChildElement("LanguageDescriptionList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sLanguageClause.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sLanguageClause);
					}
				} else {
					if (!(equals(sLanguageClause.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sLanguageClause);
					}
				}
			}

			if (rootItem.getChildElement("ItemLocaleList") != null) {
				PLTQueryBuilder sItemLocaleClause = getLocaleListWhereClause(oEnv, rootItem.getChildElement("ItemLocaleList"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sItemLocaleClause.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sItemLocaleClause);
					}
				} else {
					if (!(equals(sItemLocaleClause.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sItemLocaleClause);
					}
				}
			}

			if (rootItem.getChildElement("Components") != null) {
				PLTQueryBuilder sComponentClause = getComponentsWhereClause(oEnv, rootItem.getChildElement("Components"), rootItem.getAttribute("OrganizationCode"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sComponentClause.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sComponentClause);
					}
				} else {
					if (!(equals(sComponentClause.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sComponentClause);
					}
				}
			}
			if (rootItem.getChildElement("InventoryTagAttributes") != null) {
				PLTQueryBuilder sInventoryTagAttrsClause = getInventoryTagAttributesWhereClause(
						oEnv, rootItem
								.getChildElement("InventoryTagAttributes"));
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sInventoryTagAttrsClause
							.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(
								sInventoryTagAttrsClause);
					}
				} else {
					if (!(equals(sInventoryTagAttrsClause
							.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(
								sInventoryTagAttrsClause);
					}
				}
			}
			
			// An absent StartItemKey adds nothing. Otherwise results continue after the start
			// item's ITEM_ID and UOM pair.
			String sItemStartKey = rootItem.getAttribute("StartItemKey");
			if (sItemStartKey != null) {
				PLTQueryBuilder sNextItemWhere = getNextItemWhereClause(oEnv,sItemStartKey);
				if (!(equals(oWhere.getReadableWhereClause(), ""))) {
					if (!(equals(sNextItemWhere.getReadableWhereClause(), ""))) {
						oWhere.appendAND().appendQueryBuilder(sNextItemWhere);
					}
				} else {
					if (!(equals(sNextItemWhere.getReadableWhereClause(), ""))) {
						oWhere.appendWHERE().appendQueryBuilder(sNextItemWhere);
					}
				}

			}

			// MODEL IS NULL keeps only items that have no model value.
			if (YFCCommon.equals(rootItem.getAttribute("ExcludeChildItemsOfModelItems"), "Y")) {
				String sExcludeChildItemWhere = " MODEL IS NULL ";
				if (oWhere.getReadableWhereClause().length() > 0) {
					oWhere.appendAND().append(sExcludeChildItemWhere);
				} else {
					oWhere.appendWHERE().append(sExcludeChildItemWhere);
				}
			}
			
			// get eligible items if set.
			if (rootItem.getAttribute("IgnoreInvalidItems", "N").equals("Y")) {
				if (oWhere.getReadableWhereClause().length() > 0) {
					oWhere.appendAND(); 
					oWhere.appendQueryBuilder(getEffectiveDateWhereClause(oEnv, rootItem));
				} else {
					oWhere.appendWHERE();
					oWhere.appendQueryBuilder(getEffectiveDateWhereClause(oEnv, rootItem));
				}
			}

			if (!YFCCommon.isVoid(rootItem.getChildElement("ItemServiceAssoc"))) {
				YFCElement elemItemSrvcAssoc = rootItem.getChildElement("ItemServiceAssoc");
				PLTQueryBuilder sWhere = YFS_Item_Service_AssocDBHome.getInstance().getWhereClausePS(elemItemSrvcAssoc);
				if (sWhere.hasQueryAdded()) {
					if (!equals(oWhere.getReadableWhereClause(), "")) {
						oWhere.appendAND();
					} else {
						oWhere.appendWHERE();
					}
					// A correlated EXISTS: an item matches when at least one service association
					// row meets the given criteria. Nothing is added when those criteria yield no
					// condition.
					oWhere.append(" EXISTS ( SELECT 1 FROM YFS_ITEM_SERVICE_ASSOC ");
					oWhere.appendWHERE().appendQueryBuilder(sWhere);
					oWhere.append(" AND YFS_ITEM_SERVICE_ASSOC.ITEM_KEY = YFS_ITEM.ITEM_KEY )");
				}
			}

			// exclude items that are for restricted pricelists
			if (rootItem.hasAttribute("ExcludeItemsInPriceList")
					&& oCallingOrg != null) {
				excludeItemsFromPricelist(oWhere, rootItem, oCallingOrg);
			}

			return oWhere;
		} finally {
			// The timer is closed in finally so that every return path, including the null one,
			// stops it.
			cat.endTimer("getItemListWhereClause");
		}
	}

	/**
	 * This method will add the category filter to the WHERE clause.
	 * 
	 * @param oEnv
	 *            The connection object
	 * @param categoryFilterNode
	 *            The CategoryFilter element
	 */
	private PLTQueryBuilder getCategoryFilterClause(YFSContext oEnv,
			YFCElement categoryFilterNode) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(categoryFilterNode));
		String sOrganizationCode = "";
		String sCategoryPath = "";
		String sCategoryPathQueryType = "";

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

		sOrganizationCode = categoryFilterNode.getAttribute("OrganizationCode");
		sCategoryPath = categoryFilterNode.getAttribute("CategoryPath");
		sCategoryPathQueryType = categoryFilterNode.getAttribute("CategoryPathQryType");

		// With neither OrganizationCode nor CategoryPath, the builder stays empty and the caller
		// adds no category filter.
		if (sOrganizationCode != null || sCategoryPath != null) {
			oWhere.append(" WHERE YFS_ITEM.ITEM_KEY IN ( SELECT  YFS_CATEGORY_ITEM.ITEM_KEY FROM YFS_CATEGORY_ITEM WHERE YFS_ITEM.ITEM_KEY = YFS_CATEGORY_ITEM.ITEM_KEY ");			
			//create the second level subquery -- get the category_key
			oWhere.append(" AND YFS_CATEGORY_ITEM.CATEGORY_KEY IN ( SELECT YFS_CATEGORY.CATEGORY_KEY FROM YFS_CATEGORY ");
			// With ColonyUtil enabled, domain keys come from a separate query instead of a join
			// with YFS_CATEGORY_DOMAIN here.
			if (!ColonyUtil.isEnabled()) {
				oWhere.append(", YFS_CATEGORY_DOMAIN ");
			}
			oWhere.append(" WHERE YFS_CATEGORY_ITEM.CATEGORY_KEY = YFS_CATEGORY.CATEGORY_KEY  ");
			oWhere.appendAND();

			String[] categoryKeys = null;
			if (ColonyUtil.isEnabled()) {
				categoryKeys = getEligibleCategoryDomainKeys(oEnv,
						sOrganizationCode);
				// With no eligible domain, the always-false 1 = 2 makes the filter match no items
				// instead of leaving categories unrestricted.
				if (categoryKeys.length == 0) {
					oWhere.append(" 1 = 2 ");
				} else if (categoryKeys.length > 0) {
					PLTQueryBuilder whereClauseForIn = new PLTQueryBuilder(
							false);
					whereClauseForIn.appendStringForIN(
							YFS_CategoryDBHome.getInstance(),
							"CATEGORY_DOMAIN_KEY", categoryKeys);
					// The IN list is built with a bare column name. Its first CATEGORY_DOMAIN_KEY
					// is then prefixed with YFS_CATEGORY so it binds to the inner table.
					String sWhereClauseForIn = whereClauseForIn
							.getReadableWhereClause().replaceFirst(
									"CATEGORY_DOMAIN_KEY",
									"YFS_CATEGORY.CATEGORY_DOMAIN_KEY");
					oWhere.append(sWhereClauseForIn);
				}

			} else {
				oWhere.append(" YFS_CATEGORY.CATEGORY_DOMAIN_KEY = YFS_CATEGORY_DOMAIN.CATEGORY_DOMAIN_KEY ");
				if (sOrganizationCode != null) {
					oWhere.appendAND().append("YFS_CATEGORY_DOMAIN.").appendString("ORGANIZATION_CODE", "=",			sOrganizationCode);
				}
			}

			if (sCategoryPath != null) {
				PLTQueryBuilder sClause = YCMUtils.buildQryString(sCategoryPathQueryType, "CATEGORY_PATH", sCategoryPath);
				oWhere.appendAND().append("YFS_CATEGORY.").appendQueryBuilder(sClause);
			}

			// Closes both subqueries opened above.
			oWhere.append(" ) ) ");
		}

		return oWhere;
	}	

	
	private String[] getEligibleCategoryDomainKeys(YFSContext oEnv,
			String sOrganizationCode) {
		PLTQueryBuilder catDomWC = new PLTQueryBuilder(false);
		// With a void organization code, no WHERE is added and every category domain is returned.
		if (!isVoid(sOrganizationCode))
			catDomWC.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrganizationCode);

		List<String> catDomKeys = new ArrayList<String>();
		// Integer.MAX_VALUE places no practical cap on the number of domains read.
		java.util.List<YFS_Category_Domain> catDomainList = YFS_Category_DomainDBHome.getInstance().listWithWhere(oEnv, catDomWC, Integer.MAX_VALUE);
		for (YFS_Category_Domain catDomain : catDomainList) {
			catDomKeys.add(catDomain.getCategory_Domain_Key());
		}
		return catDomKeys.toArray(new String[catDomKeys.size()]);
	}

	
	/**
	 * This method will construct the where clause to get the next available
	 * item.
	 * 
	 * @param oEnv
	 *            connection object
	 * @param sItemStartKey
	 *            the item start key passed by the client
	 * @return the where clause to match for the next item to fetch
	 */
	private PLTQueryBuilder getNextItemWhereClause(YFSContext oEnv,
			String sItemStartKey) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ sItemStartKey);
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		YFS_Item oItem = YFS_Item.newInstance(oEnv);
		// Paging continues after the start item, keyed on ITEM_ID and then UOM.
		String sUniqueKeyList[] = {"ITEM_ID", "UOM"};
		oItem = YFS_ItemDBHome.getInstance().selectWithPK(oEnv, sItemStartKey);
		// A start key that matches no item leaves the clause empty, so no paging restriction
		// applies.
		if (oItem != null) {
			Map map = new HashMap();
			map.put("ITEM_ID", oItem.getItem_Id());
			map.put("UOM", oItem.getUom());
			oWhere.append(YCMUtils.getNextWhereClause(oEnv, map, sUniqueKeyList));
		}
		return oWhere;
	}

	/**
	 * This method will check to see if the user has set the getUnpublishedItems
	 * flag. If not, then it will return only the published items to the user.
	 * 
	 * @param oEnv
	 *            The connection object
	 * @param rootItemNode
	 *            The Item input element
	 */
	private PLTQueryBuilder getStatusWhereClause(YFSContext oEnv,
			YFCElement rootItemNode) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(rootItemNode));

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		String sGetUnPublished = "";
		String sStatus = "";
		YFCElement primaryInfoNode = null;

		sGetUnPublished = rootItemNode.getAttribute("GetUnpublishedItems");
		YFCNodeList primaryInfoNodeList = rootItemNode
				.getElementsByTagName("PrimaryInformation");

		// getElementsByTagName searches the whole subtree, and only the first PrimaryInformation
		// found is read.
		if (primaryInfoNodeList.getLength() > 0) {
			primaryInfoNode = (YFCElement) primaryInfoNodeList.item(0);
			sStatus = primaryInfoNode.getAttribute("Status");
		}

		// A caller-given Status adds nothing here. Without one, STATUS = 3000 is required unless
		// GetUnpublishedItems is "Y".
		if (isVoid(sStatus)) {
			if (!equals(sGetUnPublished, "Y"))
				oWhere.appendString("YFS_ITEM.STATUS", "=", "3000");
		}
		return oWhere;

	}

}
