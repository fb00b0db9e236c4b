/*
 * Finds the one sourcing rule header that applies to the given criteria. getSourcingRuleHeader
 * loads the item to collect its classification values and resolves the ship-to address into
 * regions. It then passes both, with the raw criteria, to getWhereClause, which builds one
 * condition per rule column through the two buildWhereClause helpers. A blank column value is
 * accepted next to each given value, so several headers can match; getCriteriaList then turns the
 * same inputs into prioritised criteria, YCPBestMatch sorts the candidates, and the first is
 * returned. The classification map, keyed ITEM_CLASSIFICATION1, ITEM_CLASSIFICATION2 and so on,
 * links the query and the criteria.
 */
package com.pelmevel.omp.business;

import com.pelmevel.shared.dbclasses.YFS_Sourcing_Rule_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Sourcing_Rule_Header;
import com.pelmevel.shared.omp.YFSSourcingRuleCriteriaStruct;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An Utility that provides methods for getting a sourcing rule 
 * 
 */
public class YFSGetSourcingRule {
	
	/**
	 * Logger whose begin/end timer pair brackets each lookup; its debug output shows the region
	 * schema key and the readable WHERE clause.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFSGetSourcingRule.class);
	/**
	 * Prefix with three uses: map keys are this plus a 1-based index (ITEM_CLASSIFICATION1, ...),
	 * the first classification column is this bare name, and later columns are this plus the index
	 * (ITEM_CLASSIFICATION2, ...).
	 */
	private static final String ITEM_CLASSIFICATION="ITEM_CLASSIFICATION";
	
	/**
	 * This method gets the Sourcing Rule for the given inputs.
	 * 
	 * @param oEnv The YFSContext object 
	 * @param oSRCriteriaStruct The object of type struct that contains sourcing rule header criteria parameters
	 */
	public static YFS_Sourcing_Rule_Header getSourcingRuleHeader(YFSContext oEnv,
			YFSSourcingRuleCriteriaStruct oSRCriteriaStruct)  {
		// The timer is closed in the finally block, so it ends on every return and on the wrapped
		// exception.
		cat.beginTimer("getSourcingRuleHeader");
		try {
			
			String sOrganizationCode = oSRCriteriaStruct.sOrganizationCode;
			List<String> listClassificationPurposeCode = oSRCriteriaStruct.listClassificationPurposeCode;
			int codeListSize = oSRCriteriaStruct.codeListSize;
			String sSellerOrgCode = oSRCriteriaStruct.sSellerOrgCode; 
			String sItemId = oSRCriteriaStruct.sItemId ;
			String sUOM = oSRCriteriaStruct.sUOM;
			String sProductClass = oSRCriteriaStruct.sProductClass;
			String sItemGroupCode = oSRCriteriaStruct.sItemGroupCode;
			String sPurpose = oSRCriteriaStruct.sPurpose;
			String sToNodeKey = oSRCriteriaStruct.sToNodeKey ; 
			// The country only decides whether the region lookup runs; the region cache receives
			// the whole ship-to info object.
			String sShipToCountryCode = oSRCriteriaStruct.oShipToPersonInfo.getCountry();
			String sFulfillmentType = oSRCriteriaStruct.sFulfillmentType;
			String sOrderSourcingClassification = oSRCriteriaStruct.sOrderSourcingClassification;
			String sToNodeTypeID = oSRCriteriaStruct.sNodeTypeID;


			// Both stay null when no item or no region applies; getWhereClause and getCriteriaList
			// treat null as no values, which limits those columns to blank rules.
			Map<String, List> colItemClassificationsMap = null;
			List colRegionList = null;
			// Derive classification values only when Item has been given

			// except for procurement ones, derive all regions that the ship-to address belongs to
			YFS_Item oItem= null ;
			// A void item id skips the item lookup, so no classifications are collected; an id for
			// which no item is returned has the same effect.
			if ( !YFCCommon.isVoid(sItemId) ) {
				oItem = getItemObject(oEnv, sOrganizationCode, sItemId, sUOM) ;
			}
			if (oItem != null) {
				int i = 0 ;
				YCMItemFactory oItemFactory = 
					YCMFactory.getInstance().getItemFactory();
					colItemClassificationsMap = new HashMap<String, List>();
					// A null purpose-code list is replaced by an empty one so the isEmpty and size
					// calls below work; with an empty list the first lookup passes a null purpose
					// code.
					if (listClassificationPurposeCode == null) {
						listClassificationPurposeCode = new ArrayList<String>();
					}
					// The first classification is fetched for every purpose and stored under key
					// ITEM_CLASSIFICATION1 (i is 0); a null result leaves the key absent, which
					// later yields a blank-only condition.
					YCMClassificationPurposeStruct oStruct = oItemFactory.getItemClassificationValues(oEnv, listClassificationPurposeCode.isEmpty() ? null : listClassificationPurposeCode.get(i), oItem) ;
					if (oStruct != null) {
						colItemClassificationsMap.put(ITEM_CLASSIFICATION +(i+1), oStruct.classificationHierarchyList);
					}
				// Only the SOURCING purpose collects the remaining purpose codes; e.g. with three
				// codes, indexes 1 and 2 fill ITEM_CLASSIFICATION2 and ITEM_CLASSIFICATION3, while
				// other purposes keep just the first.
				if (YFCCommon.equals(sPurpose, "SOURCING")) {
					for (i = 1; i < listClassificationPurposeCode.size() ; i++) {
						oStruct = oItemFactory.getItemClassificationValues(oEnv, listClassificationPurposeCode.get(i), oItem) ;
						if (oStruct != null) {
							colItemClassificationsMap.put(ITEM_CLASSIFICATION +(i+1), oStruct.classificationHierarchyList);
						}
					}
				}
			}
			// PROCUREMENT skips regions entirely, leaving colRegionList null so only rules without
			// a region match.
			if (!YFCCommon.equals(sPurpose, "PROCUREMENT") ) {
				String sRegionSchemaKey = YFSRuleManager.getRegionSchemaKey(oEnv,sOrganizationCode, sPurpose, sItemGroupCode) ;
				// If it has been enabled for some region key, then get the regions of interest. 
				if (cat.isDebugEnabled()) {
					cat.debug("*************************** sRegionSchemaKey: " + sRegionSchemaKey);
				}
				// Regions are resolved only when both a ship-to country and a schema key exist;
				// the cache returns a map keyed by schema key, so the list is read back under that
				// same key.
				if (!YFCCommon.isVoid(sShipToCountryCode) && !YFCCommon.isVoid(sRegionSchemaKey)) {
					List colSchemaList = new ArrayList();
					colSchemaList.add(sRegionSchemaKey);
					Map mRegionMap = YSCFactory.getCache(oEnv).getRegionMap(oEnv, oSRCriteriaStruct.oShipToPersonInfo, colSchemaList);
					if (mRegionMap != null){
						colRegionList = (List) mRegionMap.get(sRegionSchemaKey);
					}
				}			
			}

			// codeListSize, not the size of the classification map, decides how many
			// classification columns the query constrains.
			PLTQueryBuilder sWhereClause = getWhereClause(oEnv,
					sOrganizationCode, sPurpose, sSellerOrgCode,
					sOrderSourcingClassification, sItemId, sProductClass,
					colRegionList, codeListSize, colItemClassificationsMap,
					sToNodeKey, sItemGroupCode, sFulfillmentType, sToNodeTypeID);

			if(cat.isDebugEnabled()){
				cat.debug("WhereClause : " + sWhereClause.getReadableWhereClause());
			}
			// then obtain list of Sourcing Rule objects based on the dynamically built WHERE CLAUSE
			List colSourcingHeaderList=YFS_Sourcing_Rule_HeaderDBHome.getInstance().listWithWhere(oEnv,sWhereClause, Integer.MAX_VALUE);

			// The query ran with Integer.MAX_VALUE as its row limit, so every candidate is seen
			// here; no row yields null, exactly one is returned as is, and ranking runs only for
			// two or more.
			if (colSourcingHeaderList.size() <= 0) {
				return null;
			} else if (colSourcingHeaderList.size() == 1) {
				return ((YFS_Sourcing_Rule_Header) colSourcingHeaderList.get(0));
			} else  {
				// more than one sourcing rule were found, use best match logic
				List colCriteriaList = getCriteriaList(sSellerOrgCode,
						sOrderSourcingClassification, sItemId, sProductClass,
						colItemClassificationsMap, sToNodeKey, sToNodeTypeID,
						colRegionList);

				// The criteria are built from the same inputs as the WHERE clause and give each
				// attribute a priority; the code takes the first element of the sorted list.
				YCPBestMatch oBestMatch = new YCPBestMatch();
				oBestMatch.setSourcingMatchEvaluator();
				List sortedList = oBestMatch.getSortedListForBestMatchCriteria(colSourcingHeaderList, colCriteriaList);
				if (sortedList.size() > 0) {
					return (YFS_Sourcing_Rule_Header) sortedList.get(0);
				} else {
					return (YFS_Sourcing_Rule_Header) sortedList.get(0);
				}
			}
		} catch (Exception e) {
			// Any failure from the item, cache or database calls is rethrown wrapped in
			// YFCException, so callers see a single exception type.
			YFCException ex = new YFCException(e);
			throw ex;
		} finally{
			cat.endTimer("getSourcingRuleHeader");
		}
	}

    /**
     * Looks the item up through the item factory with a single-space product class rather than the
     * criteria's product class; the caller checks the result for null.
     */
    private static YFS_Item getItemObject(YFSContext oEnv, String sOrganizationCode, String sItemId, String sUOM) {
		YFS_Item oRetItem = null ;
		YCMItemFactory oItemFact = YCMFactory.getInstance().getItemFactory();
		oRetItem = oItemFact.getItemDetails(oEnv, sOrganizationCode, sItemId, " ", sUOM) ;
        return oRetItem;
   
    }


	/**
	 * Builds the AND-chained WHERE clause. For most optional columns a given value matches that
	 * value or a blank rule, and a missing value matches only blank rules; e.g. item ABC gives
	 * (ITEM_ID = 'ABC' OR ITEM_ID = ' '), no item gives ITEM_ID = ' '.
	 */
	private static PLTQueryBuilder getWhereClause(YFSContext oEnv,
			String sOrganizationCode, String sPurpose, String sSellerOrgCode,
			String sOrderSourcingClassification, String sItemId, String sProductClass,
			List colRegionList, int codeListSize,
			Map<String, List> colItemClassificationsMap,
			String sToNodeKey,  String sItemGroupCode, String sFulfillmentType, String sToNodeTypeID) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		YCPConfigurationManager oConfigMrg = YCPConfigurationManager.getInstance();

		// Starts from the organization-level condition that the configuration manager supplies for
		// the sourcing rule header table; every later condition is appended after it with AND.
		PLTQueryBuilder qryOrgWhereClause = 
			oConfigMrg.getWhereClauseForConfigTablesPS(oEnv, sOrganizationCode, null,null, null,YFS_Sourcing_Rule_HeaderDBHome.getInstance());

		qry.appendQueryBuilder(qryOrgWhereClause);
		// Purpose and item group code are always compared exactly, with no blank alternative.
		qry.appendAND().appendString("PURPOSE","=",sPurpose) ;
		qry.appendAND().appendString("ITEM_GROUP_CODE", "=", sItemGroupCode) ;

		// Unlike the other optional columns, a missing seller organization adds no condition, so
		// rules for any seller stay candidates.
		if(!YFCCommon.isVoid(sSellerOrgCode)) {
			qry.appendAND().appendOpenParenthesis().appendString("SELLER_ORGANIZATION_CODE", "=", sSellerOrgCode);
			qry.appendOR().appendString("SELLER_ORGANIZATION_CODE", "=", " ").appendCloseParenthesis() ;
		}
		
		if(!YFCCommon.isVoid(sOrderSourcingClassification)) {
			qry.appendAND().appendOpenParenthesis().appendString("ORDER_SOURCING_CLASSIFICATION", "=", sOrderSourcingClassification);
			qry.appendOR().appendString("ORDER_SOURCING_CLASSIFICATION", "=", " ").appendCloseParenthesis() ;
		}
		else{
			qry.appendAND().appendString("ORDER_SOURCING_CLASSIFICATION", "=", " ");
		}
		
		// A given fulfillment type has no blank fallback and matches only rules with that exact
		// type.
		if(!YFCCommon.isVoid(sFulfillmentType)) {
			qry.appendAND().appendString("FULFILLMENT_TYPE", "=", sFulfillmentType);
		}
		else{
			qry.appendAND().appendString("FULFILLMENT_TYPE", "=", " ");
		}

		
		
		if(!YFCCommon.isVoid(sItemId)) {
			qry.appendAND().appendOpenParenthesis().appendString("ITEM_ID", "=", sItemId) ;
			qry.appendOR().appendString("ITEM_ID", "=", " ").appendCloseParenthesis() ;
		}
		else{
			qry.appendAND().appendString("ITEM_ID", "=", " ");
		}

		if(!YFCCommon.isVoid(sProductClass)) {
			qry.appendAND().appendOpenParenthesis().appendString("PRODUCT_CLASS", "=", sProductClass);
			qry.appendOR().appendString("PRODUCT_CLASS", "=", " ").appendCloseParenthesis() ;
		}
		else{
			qry.appendAND().appendString("PRODUCT_CLASS", "=", " ");
		}
		if(!YFCCommon.isVoid(sToNodeKey)) {
			qry.appendAND().appendOpenParenthesis().appendString("TO_NODE_KEY", "=", sToNodeKey);
			qry.appendOR().appendString("TO_NODE_KEY", "=", " ").appendCloseParenthesis() ;
		}
		else{
			qry.appendAND().appendString("TO_NODE_KEY", "=", " ");
		}
		
		if(!YFCCommon.isVoid(sToNodeTypeID)) {
			qry.appendAND().appendOpenParenthesis().appendString("NODE_TYPE_ID", "=", sToNodeTypeID);
			qry.appendOR().appendString("NODE_TYPE_ID", "=", " ").appendCloseParenthesis() ;
		}
		else{
			qry.appendAND().appendString("NODE_TYPE_ID", "=", " ");
		}

		// The region fragment begins with its own AND and includes the blank region key next to
		// any resolved regions.
		qry.appendQueryBuilder( buildWhereClauseForListOfRegions(colRegionList));
		int i=0;
		boolean emptyList = false;
		if(colItemClassificationsMap == null){
			emptyList = true;
		}

		// The first column is the bare ITEM_CLASSIFICATION name but reads map key
		// ITEM_CLASSIFICATION1; the loop pairs key ITEM_CLASSIFICATION(i+1) with the column of the
		// same name. E.g. codeListSize 3 constrains ITEM_CLASSIFICATION, ITEM_CLASSIFICATION2 and
		// ITEM_CLASSIFICATION3; a size of 0 or 1 constrains only the first.
		qry.appendQueryBuilder(buildWhereClauseForListOfItemClassification(emptyList ? null : colItemClassificationsMap.get(ITEM_CLASSIFICATION+(i+1)),ITEM_CLASSIFICATION));
		for (i = 1; i < codeListSize; i++ ) {
			qry.appendQueryBuilder(buildWhereClauseForListOfItemClassification(emptyList ? null : colItemClassificationsMap.get(ITEM_CLASSIFICATION+(i+1)),( ITEM_CLASSIFICATION + (i+1))) );
		}
		return qry;
	}
	
	private static PLTQueryBuilder buildWhereClauseForListOfRegions(
			List colRegionList) {
				PLTQueryBuilder qry = new PLTQueryBuilder(false);
				if (colRegionList != null && (!colRegionList.isEmpty())) {
					// One extra slot holds the blank key; e.g. regions R1 and R2 give REGION_KEY
					// IN ('R1','R2',' ').
					String[] arr = new String[colRegionList.size()+1];
					int count = 0;
					Iterator i = colRegionList.iterator();
					while (i.hasNext()) {
						YFS_Region oYr = (YFS_Region) i.next();
						arr[count++] = oYr.getRegion_Key();
					}
					// blank region key matches rules without a region
					arr[count++]=" ";
					qry.appendAND();
					qry.appendStringForIN("REGION_KEY", arr);
				} else {
					// With a null or empty region list, only rules without a region remain
					// candidates.
					qry.appendAND().appendString("REGION_KEY", "=", " ");
				}
				return qry;
			}
	
	/**
	 * Same shape as the region helper, but for the one classification column named by the literal;
	 * the list holds the classification values as strings.
	 */
	private static PLTQueryBuilder buildWhereClauseForListOfItemClassification(
			List colItemClassificationList, String sItemClassificationLiteral) {
				PLTQueryBuilder qry = new PLTQueryBuilder(false);

				if (colItemClassificationList != null
						&& (!colItemClassificationList.isEmpty())) {

					qry.appendAND();
					// The target array is one slot longer than the list, so toArray fills the
					// classification values and the final slot then takes the blank wildcard.
					String[] arr = (String[])
							colItemClassificationList.toArray(new String[colItemClassificationList.size()+1]);
					// When the target array is longer than the list, toArray writes null into the
					// slot after the copied values, and this line replaces that null with the
					// blank.
					arr[arr.length-1] = " ";
					qry.appendStringForIN(sItemClassificationLiteral, arr);
				} else {
					// A null or empty list limits the column to blank rules.
					qry.appendAND().appendString(sItemClassificationLiteral, "=", " ");
				}

				return qry;
			}
	/**
	 * Turns the inputs into best-match criteria with ascending priority numbers: seller 1, order
	 * sourcing classification 2, item 3, product class 4, classifications 5 to 11, to node 12,
	 * node type 13, region 14. An attribute with no input is still added, with no possible values.
	 */
	private static List getCriteriaList(String sSellerOrgCode,String sOrderSourcingClassification,
			String sItemId,String sProductClass, Map<String, List>colItemClassificationsMap,
			String sToNodeKey, String sToNodeTypeID, List colRegionList){
		List colCriteriaList = new ArrayList();
		int priority = 1;

		YCPBestMatchCriteria oSellOrgCriteria = new YCPBestMatchCriteria();
		oSellOrgCriteria.setAttributePriority(priority++);
		oSellOrgCriteria.setAttributeName("SellerOrganizationCode");

		if (!YFCCommon.isVoid(sSellerOrgCode)) {
			oSellOrgCriteria.appendPossibleValues(sSellerOrgCode);
		}
		colCriteriaList.add(oSellOrgCriteria);

		YCPBestMatchCriteria oOSCCriteria = new YCPBestMatchCriteria();
		oOSCCriteria.setAttributePriority(priority++);
		oOSCCriteria.setAttributeName("OrderSourcingClassification");

		if (!YFCCommon.isVoid(sOrderSourcingClassification)) {
			oOSCCriteria.appendPossibleValues(sOrderSourcingClassification);
		}
		colCriteriaList.add(oOSCCriteria);

		YCPBestMatchCriteria oItemIdCriteria = new YCPBestMatchCriteria();
		oItemIdCriteria.setAttributePriority(priority++);
		oItemIdCriteria.setAttributeName("ItemID");

		if (!YFCCommon.isVoid(sItemId)) {
			oItemIdCriteria.appendPossibleValues(sItemId);
		}
		colCriteriaList.add(oItemIdCriteria);

		YCPBestMatchCriteria oPCCriteria = new YCPBestMatchCriteria();
		oPCCriteria.setAttributePriority(priority++);
		oPCCriteria.setAttributeName("ProductClass");

		if (!YFCCommon.isVoid(sProductClass)) {
			oPCCriteria.appendPossibleValues(sProductClass);
		}
		colCriteriaList.add(oPCCriteria);

		/*
		 * Build Criteria list for ItemClassification# 
		 */

		String[] attributeNames =
			{ "ItemClassification", "ItemClassification2", "ItemClassification3",
				"ItemClassification4", "ItemClassification5", "ItemClassification6",
				"ItemClassification7" };
		int attrIndex;
		boolean emptyList=false;
		if(colItemClassificationsMap == null){
			emptyList = true;
		}

		// All seven classification attributes are added regardless of codeListSize; attrIndex
		// reads map key ITEM_CLASSIFICATION(attrIndex+1), so ItemClassification pairs with
		// ITEM_CLASSIFICATION1 and ItemClassification7 with ITEM_CLASSIFICATION7.
		for(attrIndex = 0; attrIndex < attributeNames.length; attrIndex++) {
			YCPBestMatchCriteria oICCriteria = new YCPBestMatchCriteria();
			oICCriteria.setAttributePriority(priority++);
			oICCriteria.setAttributeName(attributeNames[attrIndex]);
			List colItemClassifications = emptyList ? null:colItemClassificationsMap.get(ITEM_CLASSIFICATION+(attrIndex+1));
			if (colItemClassifications != null) {
				// Every value in the stored classification hierarchy list becomes a possible value
				// of this attribute.
				for (int i = 0; i < colItemClassifications.size(); i++) {

					oICCriteria.appendPossibleValues((String) colItemClassifications.get(i));
				}
			}
			colCriteriaList.add(oICCriteria);

		}	

		YCPBestMatchCriteria oToNodeCriteria = new YCPBestMatchCriteria();
		oToNodeCriteria.setAttributePriority(priority++);
		oToNodeCriteria.setAttributeName("ToNodeKey");

		if (!YFCCommon.isVoid(sToNodeKey)) {
			oToNodeCriteria.appendPossibleValues(sToNodeKey);
		}
		colCriteriaList.add(oToNodeCriteria);
		
		YCPBestMatchCriteria oToNodeTypeIDCriteria = new YCPBestMatchCriteria();
		oToNodeTypeIDCriteria.setAttributePriority(priority++);
		oToNodeTypeIDCriteria.setAttributeName("NodeTypeID");

		if (!YFCCommon.isVoid(sToNodeTypeID)) {
			oToNodeTypeIDCriteria.appendPossibleValues(sToNodeTypeID);
		}
		colCriteriaList.add(oToNodeTypeIDCriteria);

		YCPBestMatchCriteria oRegionCriteria = new YCPBestMatchCriteria();
		oRegionCriteria.setAttributePriority(priority++);
		oRegionCriteria.setAttributeName("RegionKey");

		// Possible region values are the resolved region keys only; the blank key that the WHERE
		// clause allows is not added here.
		if (colRegionList != null) {
			for (int i = 0; i < colRegionList.size(); i++) {
				YFS_Region oYr = (YFS_Region) colRegionList.get(i);
				oRegionCriteria.appendPossibleValues(oYr.getRegion_Key());
			}

		}
		colCriteriaList.add(oRegionCriteria);
		
		return colCriteriaList;
	}


}
