/*
 * Builds attribute maps describing an order line or a shipment line, then uses such a map to
 * choose one shipping or receiving preference record. The map builders collect document type,
 * seller, buyer, enterprise, item, line type and item classification, plus vendor and customer
 * classification codes looked up in the database. The lookup methods build a where clause in which
 * each optional column must equal the map's value or be a single space, and load every matching
 * row. With no row they return a new record with a zero over-percentage; with one row they return
 * it; with several they rank the rows by a seven-entry criteria list and take the first. The keys
 * written by the builders must equal the keys read by the where-clause and criteria methods, since
 * they are shared only as string literals.
 */
package com.pelmevel.omp.business.order.discrepancy;

import com.pelmevel.shared.dbclasses.YFS_CustomerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receiving_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipping_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_VendorDBHome;
import com.pelmevel.shared.dbi.YFS_Customer;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Type;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipping_Preference;
import com.pelmevel.shared.dbi.YFS_Vendor;
import com.pelmevel.shared.ycm.YCMClassificationPurposeStruct;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.util.YFSConsts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has only static fields, the logger and the one instance, so a shared instance carries no
 * per-call state and all data passes through arguments and returned maps.
 */
public class YFSGetTransactionPreference implements YFSConsts {
	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSGetTransactionPreference.class);
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static YFSGetTransactionPreference _instance = new YFSGetTransactionPreference();

	/**
	 * Private so that getInstance is the only way to obtain an object.
	 */
	private YFSGetTransactionPreference() {
	}

	public static YFSGetTransactionPreference getInstance() {
		return _instance;
	}

	/**
	 * Produces the input for getShippingPreference from an order and one of its lines. LineType,
	 * ItemClassification, VendorClassification and CustomerClassification are added only when
	 * found; the other five keys are always written, even with null values.
	 */
	public Map makeShippingPreferenceMap(YFSContext oCtx, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		Map preferenceMap = new HashMap();

		preferenceMap.put("DocumentType", oOrder.getDocument_Type());
		preferenceMap.put("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
		preferenceMap.put("BuyerOrganizationCode", oOrder.getBuyer_Organization_Code());
		// The enterprise key goes under EnterpriseCode; the where-clause builders pass it to the
		// configuration manager to resolve whose preference rows are searched.
		preferenceMap.put("EnterpriseCode", oOrder.getEnterprise_Key());
		preferenceMap.put("ItemID", oOrderLine.getItem_Id());

		// LineType is put only when a line type resolves; without it the where clause accepts only
		// rows whose LINE_TYPE is blank.
		YFS_Order_Line_Type oLineType = YFSRuleManager.getInstance().getOrderLineType(oCtx, oOrderLine);
		if (!YFCObject.isVoid(oLineType))
			preferenceMap.put("LineType", oLineType.getLine_Type());

		// Item lookup uses the line's enterprise, item id, product class and UOM. The
		// classification values are stored under ItemClassification and later cast to
		// YCMClassificationPurposeStruct, so another type under that key would fail there.
		YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx, oOrder.getEnterprise_Key(),
				oOrderLine.getItem_Id(), oOrderLine.getProduct_Class(), oOrderLine.getUom());
		// An item returned without an id counts as not found, and no ItemClassification entry is
		// written.
		if (oItem != null && !YFCUtils.isVoid(oItem.getItem_Id())) {
			preferenceMap.put("ItemClassification", YCMFactory.getInstance().getItemFactory()
					.getItemClassificationValues(oCtx, "SHIPPING_PREFERENCE", oItem));
		}

		// Each of these two calls adds at most one distinct key, so their order does not change
		// the map.
		includeVendorPreference(oCtx, oOrder, preferenceMap, oOrder.getSeller_Organization_Code());
		includeCustomerPreference(oCtx, oOrder, preferenceMap, oOrder.getBuyer_Organization_Code());
		return preferenceMap;
	}

	/**
	 * include Vendor preference
	 */
	private void includeVendorPreference(YFSContext oCtx, YFS_Order_Header oOrder, Map preferenceMap, String sOrgName) {
		// Looks the vendor up by the order's vendor id when present, otherwise by the seller
		// organization passed in. If both are void, or no row matches, the map gets no
		// VendorClassification.
		String sVendorId = oOrder.getVendor_ID();
		String sOrg = oOrder.getEnterprise_Key();
		String sDocType = oOrder.getDocument_Type();
		// The enterprise key is mapped through the configuration manager for the vendor table, so
		// the ORGANIZATION_CODE filter may name a different org than the order's enterprise.
		YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
		String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType, YFS_VendorDBHome
				.getInstance());
		if (!YFCObject.isVoid(sVendorId)) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("VENDOR_ID", "=", sVendorId);
			qry.appendAND().appendString("ORGANIZATION_CODE", "=", sActualOrg);
			// selectWithWhere yields a single vendor or null; the stored classification code may
			// itself be void, which the where clause then treats as blank.
			YFS_Vendor oVendor = (YFS_Vendor) YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, qry);
			if (oVendor != null) {
				preferenceMap.put("VendorClassification", oVendor.getVendor_Classification_Code());
			}
		} else if (!YFCObject.isVoid(sOrgName)) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("SELLER_ORGANIZATION_CODE", "=", sOrgName);
			qry.appendAND().appendString("ORGANIZATION_CODE", "=", sActualOrg);
			YFS_Vendor oVendor = (YFS_Vendor) YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, qry);
			if (oVendor != null) {
				preferenceMap.put("VendorClassification", oVendor.getVendor_Classification_Code());
			}
		}
	}

	/**
	 * Mirrors includeVendorPreference for the customer side. The customer id is the bill-to id, or
	 * the ship-to id when the bill-to id is void.
	 */
	private void includeCustomerPreference(YFSContext oCtx, YFS_Order_Header oOrder, Map preferenceMap, String sOrgName) {
		String sCustomerId = oOrder.getBill_To_Id();
		if(YFCObject.isVoid(sCustomerId))
			sCustomerId = oOrder.getShip_To_Id();
		String sOrg = oOrder.getEnterprise_Key();
		// The enterprise organization is read through the context cache. When it names a customer
		// master org, customers are searched under that org instead of the enterprise, and the
		// result is then still mapped by the configuration manager for the customer table.
		YFS_Organization oOrg = YCPFactory.getCache(oCtx).getOrganization(oCtx, sOrg);
		if (!YFCCommon.isVoid(oOrg.getCustomer_Master_Org_Code()))
			sOrg = oOrg.getCustomer_Master_Org_Code();

		String sDocType = oOrder.getDocument_Type();
		YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
		String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType, YFS_CustomerDBHome
				.getInstance());
		if (!YFCObject.isVoid(sCustomerId)) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("CUSTOMER_ID", "=", sCustomerId);
			qry.appendAND().appendString("ORGANIZATION_CODE", "=", sActualOrg);
			YFS_Customer oCustomer = (YFS_Customer) YFS_CustomerDBHome.getInstance().selectWithWhere(oCtx, qry);
			if (oCustomer != null) {
				preferenceMap.put("CustomerClassification", oCustomer.getCustomer_Classification_Code());
			}
		} else if (!YFCObject.isVoid(sOrgName)) {
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("BUYER_ORGANIZATION_CODE", "=", sOrgName);
			qry.appendAND().appendString("ORGANIZATION_CODE", "=", sActualOrg);
			YFS_Customer oCustomer = (YFS_Customer) YFS_CustomerDBHome.getInstance().selectWithWhere(oCtx, qry);
			if (oCustomer != null) {
				preferenceMap.put("CustomerClassification", oCustomer.getCustomer_Classification_Code());
			}
		}
	}

	/**
	 * Same as makeShippingPreferenceMap except that item classification uses the
	 * RECEIVING_PREFERENCE purpose; the map is meant for getReceivingPreference.
	 */
	public Map makeReceivingPreferenceMap(YFSContext oCtx, YFS_Order_Header oOrder, YFS_Order_Line oOrderLine) {
		Map preferenceMap = new HashMap();

		preferenceMap.put("DocumentType", oOrder.getDocument_Type());
		preferenceMap.put("SellerOrganizationCode", oOrder.getSeller_Organization_Code());
		preferenceMap.put("BuyerOrganizationCode", oOrder.getBuyer_Organization_Code());
		preferenceMap.put("EnterpriseCode", oOrder.getEnterprise_Key());
		preferenceMap.put("ItemID", oOrderLine.getItem_Id());

		YFS_Order_Line_Type oLineType = YFSRuleManager.getInstance().getOrderLineType(oCtx, oOrderLine);
		if (!YFCObject.isVoid(oLineType))
			preferenceMap.put("LineType", oLineType.getLine_Type());

		YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx, oOrder.getEnterprise_Key(),
				oOrderLine.getItem_Id(), oOrderLine.getProduct_Class(), oOrderLine.getUom());
		if (oItem != null && !YFCUtils.isVoid(oItem.getItem_Id())) {
			preferenceMap.put("ItemClassification", YCMFactory.getInstance().getItemFactory()
					.getItemClassificationValues(oCtx, "RECEIVING_PREFERENCE", oItem));
		}

		includeVendorPreference(oCtx, oOrder, preferenceMap, oOrder.getSeller_Organization_Code());
		includeCustomerPreference(oCtx, oOrder, preferenceMap, oOrder.getBuyer_Organization_Code());
		return preferenceMap;
	}

	/**
	 * Shipment variant. It writes no LineType key, so the receiving where clause then accepts only
	 * rows whose LINE_TYPE is blank. Enterprise comes from the shipment's enterprise code. Vendor
	 * and customer data come only from the shipment's seller and buyer org codes, never from ids.
	 */
	public Map makeReceivingPreferenceMap(YFSContext oCtx, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine) {
		Map preferenceMap = new HashMap();

		preferenceMap.put("DocumentType", oShipment.getDocument_Type());
		preferenceMap.put("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
		preferenceMap.put("BuyerOrganizationCode", oShipment.getBuyer_Organization_Code());
		preferenceMap.put("EnterpriseCode", oShipment.getEnterprise_Code());
		preferenceMap.put("ItemID", oShipmentLine.getItem_Id());

		YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oCtx,
				oShipment.getEnterprise_Code(), oShipmentLine.getItem_Id(), oShipmentLine.getProduct_Class(),
				oShipmentLine.getUom());
		if (oItem != null && !YFCUtils.isVoid(oItem.getItem_Id())) {
			preferenceMap.put("ItemClassification", YCMFactory.getInstance().getItemFactory()
					.getItemClassificationValues(oCtx, "RECEIVING_PREFERENCE", oItem));
		}

		// include Vendor Preference
		includeSellerPreference(oCtx, oShipment, preferenceMap, oShipment.getSeller_Organization_Code());
		includeBuyerPreference(oCtx, oShipment, preferenceMap, oShipment.getBuyer_Organization_Code());
		return preferenceMap;
	}

	private void includeSellerPreference(YFSContext oCtx, YFS_Shipment oShipment, Map preferenceMap,
			String sSellerOrgName) {
		// There is no vendor-id path here. With a void seller org the method adds nothing and
		// skips the configuration lookup entirely.
		String sOrg = oShipment.getEnterprise_Code();
		String sDocType = oShipment.getDocument_Type();
		if (!YFCObject.isVoid(sSellerOrgName)) {
			YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
			String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType, YFS_VendorDBHome
					.getInstance());
			PLTQueryBuilder qry = new PLTQueryBuilder();
			qry.appendString("SELLER_ORGANIZATION_CODE", "=", sSellerOrgName);
			qry.appendAND().appendString("ORGANIZATION_CODE", "=", sActualOrg);
			YFS_Vendor oVendor = (YFS_Vendor) YFS_VendorDBHome.getInstance().selectWithWhere(oCtx, qry);
			if (oVendor != null) {
				preferenceMap.put("VendorClassification", oVendor.getVendor_Classification_Code());
			}
		}
	}

	private void includeBuyerPreference(YFSContext oCtx, YFS_Shipment oShipment, Map preferenceMap, String sBuyerOrgName) {
		String sOrg = oShipment.getEnterprise_Code();
		String sDocType = oShipment.getDocument_Type();
		if (!YFCObject.isVoid(sBuyerOrgName)) {
			YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
			String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType, YFS_CustomerDBHome
					.getInstance());
			// The customer is fetched through the factory with the resolved org and the buyer org
			// code, rather than through a query builder as in includeCustomerPreference.
			YFS_Customer oCustomer = YSCFactory.getInstance().getCustomer(oCtx, sActualOrg, null, sBuyerOrgName);
			if (oCustomer != null) {
				preferenceMap.put("CustomerClassification", oCustomer.getCustomer_Classification_Code());
			}
		}
	}

	/**
	 * Takes a map from makeShippingPreferenceMap. All rows passing the where clause are loaded,
	 * with a limit of Integer.MAX_VALUE, and how one is chosen depends on how many there are.
	 */
	public YFS_Shipping_Preference getShippingPreference(YFSContext oCtx, Map oInMap) {
		PLTQueryBuilder qry = getShippingPreferenceWhereClause(oCtx, oInMap);
		List oPreferenceDBList = YFS_Shipping_PreferenceDBHome.getInstance().listWithWhere(oCtx, qry,
				Integer.MAX_VALUE);
		// No row gives a new instance with a 0.0 over-ship percentage, so this method never
		// returns null.
		if (oPreferenceDBList.size() == 0) {
			_cat.debug("################## Getting default Receiving Preference ##################### ");
			YFS_Shipping_Preference oShippingPref = YFS_Shipping_Preference.newInstance(oCtx);
			oShippingPref.setOver_Ship_Percentage(0.0);
			return oShippingPref;
		}
		YFS_Shipping_Preference oShippingPref;
		// A single row is returned unranked; the where clause already ensures each optional column
		// is either equal to the map value or blank.
		if (oPreferenceDBList.size() == 1)
			oShippingPref = (YFS_Shipping_Preference) oPreferenceDBList.get(0);
		else {
			// Several rows are ranked. For example, rows with ITEM_ID 'X' and ITEM_ID blank both
			// pass the filter for item X; the criteria list decides between them, and the first
			// sorted element is taken.
			List oCriteriaList = getShippingPreferenceCriteriaList(oInMap);
			YCPBestMatch oBestMatch = new YCPBestMatch();
			List oSortedList = oBestMatch.getSortedListForBestMatchCriteria(oPreferenceDBList, oCriteriaList);
			oShippingPref = (YFS_Shipping_Preference) oSortedList.get(0);
		}
		_cat.debug("#### BestMatched Line Key : " + oShippingPref.getShipping_Preference_Key());
		return oShippingPref;
	}

	/**
	 * Builds an AND of parenthesized groups. Enterprise, after configuration mapping for the
	 * shipping preference table, and document type must match exactly. Each optional column must
	 * equal the map's value or be a single space.
	 */
	private PLTQueryBuilder getShippingPreferenceWhereClause(YFSContext oCtx, Map oInMap) {
		PLTQueryBuilder qry = new PLTQueryBuilder();

		String sOrg = (String) oInMap.get("EnterpriseCode");
		String sDocType = (String) oInMap.get("DocumentType");
		YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
		String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType,
				YFS_Shipping_PreferenceDBHome.getInstance());

		qry.appendOpenParenthesis().appendString("ENTERPRISE_ORG_CODE", "=", sActualOrg).appendCloseParenthesis(); // ENTERPRISE_ORG_CODE
		qry.appendAND().appendOpenParenthesis().appendString("DOCUMENT_TYPE", "=", sDocType).appendCloseParenthesis(); // DOCUMENT_TYPE

		// sValue is reassigned inside each ternary, so each key is read from the map once.
		// LineType "S" gives (LINE_TYPE = 'S' OR LINE_TYPE = ' '). A void LineType gives
		// (LINE_TYPE = ' ' OR LINE_TYPE = ' '), so only blank rows pass.
		String sValue = null;
		// For Nullables we query in this style
		qry.appendAND().appendOpenParenthesis().appendString("LINE_TYPE", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("LineType")) ? " " : sValue);
		// The OR and the close parenthesis keep each column's two alternatives grouped, so the OR
		// does not leak into the surrounding AND chain.
		qry.appendOR().appendString("LINE_TYPE", "=", " ").appendCloseParenthesis(); // LINE_TYPE

		qry.appendAND().appendOpenParenthesis().appendString("VENDOR_CLASSIFICATION", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("VendorClassification")) ? " " : sValue);
		qry.appendOR().appendString("VENDOR_CLASSIFICATION", "=", " ").appendCloseParenthesis(); // VENDOR_CLASSIFICATION

		qry.appendAND().appendOpenParenthesis().appendString("SELLER_ORGANIZATION_CODE", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("SellerOrganizationCode")) ? " " : sValue);
		qry.appendOR().appendString("SELLER_ORGANIZATION_CODE", "=", " ").appendCloseParenthesis(); // SELLER_ORGANIZATION_CODE

		qry.appendAND().appendOpenParenthesis().appendString("CUSTOMER_CLASSIFICATION", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("CustomerClassification")) ? " " : sValue);
		qry.appendOR().appendString("CUSTOMER_CLASSIFICATION", "=", " ").appendCloseParenthesis(); // CUSTOMER_CLASSIFICATION

		qry.appendAND().appendOpenParenthesis().appendString("BUYER_ORGANIZATION_CODE", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("BuyerOrganizationCode")) ? " " : sValue);
		qry.appendOR().appendString("BUYER_ORGANIZATION_CODE", "=", " ").appendCloseParenthesis(); // BUYER_ORGANIZATION_CODE

		qry.appendAND().appendOpenParenthesis().appendString("ITEM_ID", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("ItemID")) ? " " : sValue);
		qry.appendOR().appendString("ITEM_ID", "=", " ").appendCloseParenthesis(); // ITEM_ID

		/**
		 * List of Strings for the ItemClassificationSet
		 */
		List lstItemClassificationValues = new ArrayList();

		// The struct's classificationHierarchyList holds the classification values, each read as a
		// String.
		YCMClassificationPurposeStruct oClassPurposeStruct = (YCMClassificationPurposeStruct) oInMap
				.get("ItemClassification");

		// With no struct, or an empty hierarchy list, no ITEM_CLASSIFICATION condition is added,
		// so rows with any item classification are loaded and left to the ranking step.
		if (oClassPurposeStruct != null) {
			lstItemClassificationValues = oClassPurposeStruct.classificationHierarchyList;
			if (lstItemClassificationValues != null && lstItemClassificationValues.size() > 0) {
				// Produces (ITEM_CLASSIFICATION = c1 OR ... OR ITEM_CLASSIFICATION = cn OR
				// ITEM_CLASSIFICATION = ' '); this open parenthesis pairs with the close after the
				// blank term.
				qry.appendAND().appendOpenParenthesis(); // Don't remove this
				/**
				 * List of all classes will be, have one value as a space also.
				 * Hence there will be always an OR after last
				 */
				for (int j = 0; j < lstItemClassificationValues.size(); j++) {
					String sClass = (String) lstItemClassificationValues.get(j);
					// OR goes only between values, not before the first, because the AND and the
					// open parenthesis already precede the group.
					if (j > 0)
						qry.appendOR();
					qry.appendString("ITEM_CLASSIFICATION", "=", sClass);
				}

				// A hierarchy list ["A","B"] thus yields three alternatives: A, B, or blank.
				qry.appendOR().appendString("ITEM_CLASSIFICATION", "=", " ").appendCloseParenthesis();
			}// ELSE - PUll all the records with spaces , do the match while scoring records
		}
		return qry;
	}

	/**
	 * Builds one criterion per optional attribute, with priority 1 for LineType through 7 for
	 * VendorClassification. Attribute names must equal the map keys. Each criterion lists the
	 * map's value, when not void, before a single space, so a blank-valued row stays a possible
	 * match after a specific one. How the priorities are weighed is up to YCPBestMatch.
	 */
	private List getShippingPreferenceCriteriaList(Map oInMap) {
		List oCriteriaList = new ArrayList();

		YCPBestMatchCriteria oLineTypeCriteria = new YCPBestMatchCriteria();
		oLineTypeCriteria.setAttributePriority(1);
		oLineTypeCriteria.setAttributeName("LineType");
		if (!YFCCommon.isVoid((String) oInMap.get("LineType")))
			oLineTypeCriteria.appendPossibleValues((String) oInMap.get("LineType"));
		// The space is appended even when LineType is void, leaving the blank as the criterion's
		// only value.
		oLineTypeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oLineTypeCriteria);

		YCPBestMatchCriteria oItemIdCriteria = new YCPBestMatchCriteria();
		oItemIdCriteria.setAttributePriority(2);
		oItemIdCriteria.setAttributeName("ItemID");
		if (!YFCCommon.isVoid((String) oInMap.get("ItemID")))
			oItemIdCriteria.appendPossibleValues((String) oInMap.get("ItemID"));
		oItemIdCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oItemIdCriteria);

		YCPBestMatchCriteria oItemClassificationCriteria = new YCPBestMatchCriteria();
		oItemClassificationCriteria.setAttributePriority(3);
		oItemClassificationCriteria.setAttributeName("ItemClassification");
		List lstItemClassificationValues = new ArrayList();
		YCMClassificationPurposeStruct oClassPurposeStruct = (YCMClassificationPurposeStruct) oInMap
				.get("ItemClassification");
		// Hierarchy values are appended in list order, ahead of the blank.
		if (oClassPurposeStruct != null) {
			lstItemClassificationValues = oClassPurposeStruct.classificationHierarchyList;
			if (lstItemClassificationValues != null && lstItemClassificationValues.size() > 0) {
				for (int j = 0; j < lstItemClassificationValues.size(); j++) {
					String sClass = (String) lstItemClassificationValues.get(j);
					oItemClassificationCriteria.appendPossibleValues(sClass);
				}

			}
		}
		// Classifications ["A","B"] give possible values A, B and space; with no struct only the
		// space remains.
		oItemClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oItemClassificationCriteria);

		YCPBestMatchCriteria oBuyerOrgCodeCriteria = new YCPBestMatchCriteria();
		oBuyerOrgCodeCriteria.setAttributePriority(4);
		oBuyerOrgCodeCriteria.setAttributeName("BuyerOrganizationCode");
		if (!YFCCommon.isVoid((String) oInMap.get("BuyerOrganizationCode")))
			oBuyerOrgCodeCriteria.appendPossibleValues((String) oInMap.get("BuyerOrganizationCode"));
		oBuyerOrgCodeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oBuyerOrgCodeCriteria);

		YCPBestMatchCriteria oCustomerClassificationCriteria = new YCPBestMatchCriteria();
		oCustomerClassificationCriteria.setAttributePriority(5);
		oCustomerClassificationCriteria.setAttributeName("CustomerClassification");
		if (!YFCCommon.isVoid((String) oInMap.get("CustomerClassification")))
			oCustomerClassificationCriteria.appendPossibleValues((String) oInMap.get("CustomerClassification"));
		oCustomerClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oCustomerClassificationCriteria);

		YCPBestMatchCriteria oSellerOrgCodeCriteria = new YCPBestMatchCriteria();
		oSellerOrgCodeCriteria.setAttributePriority(6);
		oSellerOrgCodeCriteria.setAttributeName("SellerOrganizationCode");
		if (!YFCCommon.isVoid((String) oInMap.get("SellerOrganizationCode")))
			oSellerOrgCodeCriteria.appendPossibleValues((String) oInMap.get("SellerOrganizationCode"));
		oSellerOrgCodeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oSellerOrgCodeCriteria);

		YCPBestMatchCriteria oVendorClassificationCriteria = new YCPBestMatchCriteria();
		oVendorClassificationCriteria.setAttributePriority(7);
		oVendorClassificationCriteria.setAttributeName("VendorClassification");
		if (!YFCCommon.isVoid((String) oInMap.get("VendorClassification")))
			oVendorClassificationCriteria.appendPossibleValues((String) oInMap.get("VendorClassification"));
		oVendorClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oVendorClassificationCriteria);

		return oCriteriaList;
	}// end of Shipping preference section

	/**
	 * Receiving counterpart of getShippingPreference, with the same count-based choice. The
	 * readable where clause is logged at debug level before the query.
	 */
	public YFS_Receiving_Preference getReceivingPreference(YFSContext oCtx, Map oInMap) {
		PLTQueryBuilder qry = getReceivingPreferenceWhereClause(oCtx, oInMap);
		_cat.debug("######### Receiving Pref WhereClause: " + qry.getReadableWhereClause());
		List oPreferenceDBList = YFS_Receiving_PreferenceDBHome.getInstance().listWithWhere(oCtx, qry,
				Integer.MAX_VALUE);
		// An empty result gives a new record with a 0.0 over-receipt percentage instead of null.
		if (oPreferenceDBList.size() == 0) {
			_cat.debug("################## Getting default Receiving Preference ##################### ");
			YFS_Receiving_Preference oReceivingPref = YFS_Receiving_Preference.newInstance(oCtx);
			oReceivingPref.setOver_Receipt_Percentage(0.0);
			return oReceivingPref;
		}
		YFS_Receiving_Preference oReceivingPref;
		if (oPreferenceDBList.size() == 1)
			oReceivingPref = (YFS_Receiving_Preference) oPreferenceDBList.get(0);
		else {
			// Several rows are ranked with the receiving criteria list, and the first sorted
			// element wins.
			List oCriteriaList = getReceivingPreferenceCriteriaList(oInMap);
			YCPBestMatch oBestMatch = new YCPBestMatch();
			List oSortedList = oBestMatch.getSortedListForBestMatchCriteria(oPreferenceDBList, oCriteriaList);
			oReceivingPref = (YFS_Receiving_Preference) oSortedList.get(0);
		}
		_cat.debug("#### BestMatched Line Key : " + oReceivingPref.getReceiving_Preference_Key());
		return oReceivingPref;
	}

	/**
	 * Uses the same column groups as the shipping clause, with the enterprise resolved for the
	 * receiving preference table. It differs only in the item classification part: without a
	 * struct or with an empty list, only rows whose ITEM_CLASSIFICATION is blank are loaded,
	 * instead of the column being left unfiltered.
	 */
	private PLTQueryBuilder getReceivingPreferenceWhereClause(YFSContext oCtx, Map oInMap) {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		String sOrg = (String) oInMap.get("EnterpriseCode");
		String sDocType = (String) oInMap.get("DocumentType");
		YCPConfigurationManager oConfigManager = new YCPConfigurationManager();
		String sActualOrg = oConfigManager.getCallingOrgCodeWithEntity(oCtx, sOrg, sDocType,
				YFS_Receiving_PreferenceDBHome.getInstance());

		qry.appendOpenParenthesis().appendString("ENTERPRISE_ORG_CODE", "=", sActualOrg).appendCloseParenthesis(); // ENTERPRISE_ORG_CODE
		qry.appendAND().appendOpenParenthesis().appendString("DOCUMENT_TYPE", "=", sDocType).appendCloseParenthesis(); // DOCUMENT_TYPE

		String sValue = null;
		// For Nullables we query in this style
		qry.appendAND().appendOpenParenthesis().appendString("LINE_TYPE", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("LineType")) ? " " : sValue);
		qry.appendOR().appendString("LINE_TYPE", "=", " ").appendCloseParenthesis(); // LINE_TYPE

		qry.appendAND().appendOpenParenthesis().appendString("VENDOR_CLASSIFICATION", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("VendorClassification")) ? " " : sValue);
		qry.appendOR().appendString("VENDOR_CLASSIFICATION", "=", " ").appendCloseParenthesis(); // VENDOR_CLASSIFICATION

		qry.appendAND().appendOpenParenthesis().appendString("SELLER_ORGANIZATION_CODE", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("SellerOrganizationCode")) ? " " : sValue);
		qry.appendOR().appendString("SELLER_ORGANIZATION_CODE", "=", " ").appendCloseParenthesis(); // SELLER_ORGANIZATION_CODE

		qry.appendAND().appendOpenParenthesis().appendString("CUSTOMER_CLASSIFICATION", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("CustomerClassification")) ? " " : sValue);
		qry.appendOR().appendString("CUSTOMER_CLASSIFICATION", "=", " ").appendCloseParenthesis(); // CUSTOMER_CLASSIFICATION

		
		qry.appendAND().appendOpenParenthesis().appendString("BUYER_ORGANIZATION_CODE", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("BuyerOrganizationCode")) ? " " : sValue);
		qry.appendOR().appendString("BUYER_ORGANIZATION_CODE", "=", " ").appendCloseParenthesis(); // BUYER_ORGANIZATION_CODE
		
		qry.appendAND().appendOpenParenthesis().appendString("ITEM_ID", "=",
				YFCCommon.isVoid(sValue = (String) oInMap.get("ItemID")) ? " " : sValue);
		qry.appendOR().appendString("ITEM_ID", "=", " ").appendCloseParenthesis(); // ITEM_ID

		/**
		 * List of Strings for the ItemClassificationSet If not specified then
		 * spaces are passed in the qry
		 */
		List lstItemClassificationValues = new ArrayList();

		YCMClassificationPurposeStruct oClassPurposeStruct = (YCMClassificationPurposeStruct) oInMap
				.get("ItemClassification");

		if (oClassPurposeStruct != null) {
			lstItemClassificationValues = oClassPurposeStruct.classificationHierarchyList;
			if (lstItemClassificationValues != null && lstItemClassificationValues.size() > 0) {
				// Same grouping as the shipping clause: the values joined by OR, plus a blank
				// alternative, inside one pair of parentheses.
				qry.appendAND().appendOpenParenthesis(); // Don't remove this
				/**
				 * List of all classes will be, have one value as a space also.
				 * Hence there will be always an OR after last
				 */
				for (int j = 0; j < lstItemClassificationValues.size(); j++) {
					String sClass = (String) lstItemClassificationValues.get(j);
					if (j > 0)
						qry.appendOR();
					qry.appendString("ITEM_CLASSIFICATION", "=", sClass);
				}

				qry.appendOR().appendString("ITEM_CLASSIFICATION", "=", " ").appendCloseParenthesis();
			} else { // Pull all the records with SPaces
				// A single comparison needs no parentheses. For example, a shipment line whose
				// item has no classification matches only receiving rows with a blank
				// ITEM_CLASSIFICATION.
				qry.appendAND().appendString("ITEM_CLASSIFICATION", "=", " ");
			}
		} else { // Pull all the records with SPaces
			// Reached when the map has no ItemClassification, for instance when the item lookup in
			// a map builder found nothing.
			qry.appendAND().appendString("ITEM_CLASSIFICATION", "=", " ");
		}
		return qry;
	}

	/**
	 * Same content as getShippingPreferenceCriteriaList: priorities 1 to 7 in the same attribute
	 * order, each with the map value (when not void) followed by a blank.
	 */
	private List getReceivingPreferenceCriteriaList(Map oInMap) {
		List oCriteriaList = new ArrayList();

		YCPBestMatchCriteria oLineTypeCriteria = new YCPBestMatchCriteria();
		oLineTypeCriteria.setAttributePriority(1);
		oLineTypeCriteria.setAttributeName("LineType");
		if (!YFCCommon.isVoid((String) oInMap.get("LineType")))
			oLineTypeCriteria.appendPossibleValues((String) oInMap.get("LineType"));
		oLineTypeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oLineTypeCriteria);

		YCPBestMatchCriteria oItemIdCriteria = new YCPBestMatchCriteria();
		oItemIdCriteria.setAttributePriority(2);
		oItemIdCriteria.setAttributeName("ItemID");
		if (!YFCCommon.isVoid((String) oInMap.get("ItemID")))
			oItemIdCriteria.appendPossibleValues((String) oInMap.get("ItemID"));
		oItemIdCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oItemIdCriteria);

		YCPBestMatchCriteria oItemClassificationCriteria = new YCPBestMatchCriteria();
		oItemClassificationCriteria.setAttributePriority(3);
		oItemClassificationCriteria.setAttributeName("ItemClassification");
		List lstItemClassificationValues = new ArrayList();
		YCMClassificationPurposeStruct oClassPurposeStruct = (YCMClassificationPurposeStruct) oInMap
				.get("ItemClassification");
		if (oClassPurposeStruct != null) {
			lstItemClassificationValues = oClassPurposeStruct.classificationHierarchyList;
			if (lstItemClassificationValues != null && lstItemClassificationValues.size() > 0) {
				for (int j = 0; j < lstItemClassificationValues.size(); j++) {
					String sClass = (String) lstItemClassificationValues.get(j);
					oItemClassificationCriteria.appendPossibleValues(sClass);
				}

			}
		}
		// The blank goes last, after any hierarchy values, even when no struct was found.
		oItemClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oItemClassificationCriteria);

		YCPBestMatchCriteria oBuyerOrgCodeCriteria = new YCPBestMatchCriteria();
		oBuyerOrgCodeCriteria.setAttributePriority(4);
		oBuyerOrgCodeCriteria.setAttributeName("BuyerOrganizationCode");
		if (!YFCCommon.isVoid((String) oInMap.get("BuyerOrganizationCode")))
			oBuyerOrgCodeCriteria.appendPossibleValues((String) oInMap.get("BuyerOrganizationCode"));
		oBuyerOrgCodeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oBuyerOrgCodeCriteria);

		YCPBestMatchCriteria oCustomerClassificationCriteria = new YCPBestMatchCriteria();
		oCustomerClassificationCriteria.setAttributePriority(5);
		oCustomerClassificationCriteria.setAttributeName("CustomerClassification");
		if (!YFCCommon.isVoid((String) oInMap.get("CustomerClassification")))
			oCustomerClassificationCriteria.appendPossibleValues((String) oInMap.get("CustomerClassification"));
		oCustomerClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oCustomerClassificationCriteria);

		YCPBestMatchCriteria oSellerOrgCodeCriteria = new YCPBestMatchCriteria();
		oSellerOrgCodeCriteria.setAttributePriority(6);
		oSellerOrgCodeCriteria.setAttributeName("SellerOrganizationCode");
		if (!YFCCommon.isVoid((String) oInMap.get("SellerOrganizationCode")))
			oSellerOrgCodeCriteria.appendPossibleValues((String) oInMap.get("SellerOrganizationCode"));
		oSellerOrgCodeCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oSellerOrgCodeCriteria);

		YCPBestMatchCriteria oVendorClassificationCriteria = new YCPBestMatchCriteria();
		oVendorClassificationCriteria.setAttributePriority(7);
		oVendorClassificationCriteria.setAttributeName("VendorClassification");
		if (!YFCCommon.isVoid((String) oInMap.get("VendorClassification")))
			oVendorClassificationCriteria.appendPossibleValues((String) oInMap.get("VendorClassification"));
		oVendorClassificationCriteria.appendPossibleValues(" ");
		oCriteriaList.add(oVendorClassificationCriteria);
		return oCriteriaList;
	}// end of Receiving preference section

}
