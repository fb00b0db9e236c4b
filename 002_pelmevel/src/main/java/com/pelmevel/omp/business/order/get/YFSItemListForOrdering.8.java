package com.pelmevel.omp.business.order.get;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YFSItemListForOrdering {
	private YFCElement _root = null;
	private YFCElement eTmplItemAttrGroupTypesForComparison = null;
	private YFCElement eTmplItemAttrGroupTypeList = null;
	private YFCElement eTmplItemAttrGroupList = null;
	private YFCElement eTmplItemAttrList = null;
	private YFCElement eTmplItemList = null;
	private YFCElement eTmplAssignedValueList = null;

	/**
	 * Returns false only when the organization's entitlement strategy applies pricing entitlements
	 * and the line has PriceNotSet="Y"; in every other case the item counts as priceable.
	 */
	public static boolean checkItemForPricing(YFSContext oEnv, YFS_Item oItem, YFS_Order_Line oLine, String sOrganizationCode, String sEnterpriseCode) {
		cat.beginTimer("checkItemForPricing");
		boolean bPricing = true;
		if (applyPricingEntitlements(oEnv, sOrganizationCode, sEnterpriseCode)) {
			if (YFCCommon.equals(oLine.getAttribute("PriceNotSet"), "Y")) {
				bPricing = false;
			}
		}
		cat.endTimer("checkItemForPricing");
		return bPricing;

	}

	/**
	 * Merges one item's attribute groups into the nested map: group type, then group, then
	 * attribute, then item and its values. LinkedHashMap keeps the first-seen order at each level,
	 * so the XML lists follow that order.
	 */
	private void aggregateItemAttrsForComparison(LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups, List<YFS_Item_Attr_Group_Type> lItemAttrGroupTypes, YFS_Item oItem, List<YFS_Item> colItems) {
		cat.beginTimer("aggregateItemAttrsForComparison");
		for (YFS_Item_Attr_Group_Type oGroupType : lItemAttrGroupTypes) {
			List<YFS_Item_Attr_Group> lItemAttrGroups = oGroupType.getItem_Attr_GroupList();
			LinkedHashMap<YFS_Item_Attr_Group, LinkedHashMap> mapAttrGroupToAttrs;
			if (!mapAttrGroupTypeToAttrGroups.containsKey(oGroupType)) {
				mapAttrGroupToAttrs = new LinkedHashMap();
			} else {
				mapAttrGroupToAttrs = mapAttrGroupTypeToAttrGroups.get(oGroupType);
			}
			for (YFS_Item_Attr_Group oGroup : lItemAttrGroups) {
				List<YFS_Item_Attr> lItemAttrs = oGroup.getItem_AttrList();
				LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems;
				if (!mapAttrGroupToAttrs.containsKey(oGroup)) {
					mapAttrToItems = new LinkedHashMap();
				} else {
					mapAttrToItems = mapAttrGroupToAttrs.get(oGroup);
				}
				getAttrToItemsMap(lItemAttrs, mapAttrToItems, oItem, colItems);
				mapAttrGroupToAttrs.put(oGroup, mapAttrToItems);
			}
			// A group type with no groups is never added to the map.
			if (mapAttrGroupToAttrs.size() > 0) {
				mapAttrGroupTypeToAttrGroups.put(oGroupType, mapAttrGroupToAttrs);
			}
		}
		cat.endTimer("aggregateItemAttrsForComparison");
	}

	private void getAttrToItemsMap(List<YFS_Item_Attr> lItemAttrs, LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems, YFS_Item oItem, List<YFS_Item> colItems) {
		YFS_Item_Attr oItemAttrInMap;
		boolean bShowKeyItemAttrsOnly = false;
		// Read from the root request element; only "Y" turns on key-attribute-only mode.
		if (YFCCommon.equals(_root.getAttribute("ShowKeyItemAttributesOnly"), "Y")) {
			bShowKeyItemAttrsOnly = true;
		}
		for (YFS_Item_Attr oItemAttr : lItemAttrs) {
			if (!bShowKeyItemAttrsOnly || (bShowKeyItemAttrsOnly && YFCCommon.equals(oItemAttr.getIs_Key_Attr(), "Y"))) {
				oItemAttr.getMasterAttribute();
				List<YFS_Additional_Attribute> lAssignedValues = oItemAttr.getAssignedValueObjects();

				// Looks for an existing key that stands for the same attribute, so matching
				// attributes from different items merge into one comparison row instead of each
				// item adding its own key.
				oItemAttrInMap = containsKey(mapAttrToItems, oItemAttr);
				LinkedHashMap<YFS_Item, List> mapItemToValues;
				// When an attribute is first seen, every item in colItems gets an empty value
				// list, so items without this attribute still appear in its row.
				if (oItemAttrInMap == null) {
					mapItemToValues = new LinkedHashMap();
					List<YFS_Additional_Attribute> assignedValues = new ArrayList();
					for (YFS_Item item : colItems) {
						mapItemToValues.put(item, assignedValues);
					}
					oItemAttrInMap = oItemAttr;
				} else {
					mapItemToValues = mapAttrToItems.get(oItemAttrInMap);
				}
				// This puts the current item's own values in place of any empty list it got above.
				mapItemToValues.put(oItem, lAssignedValues);
				mapAttrToItems.put(oItemAttrInMap, mapItemToValues);
			}
		}
	}

	/**
	 * Needs loadItemAttrGroupTemplates to have run first. eTmplItemAttrGroupTypeList and
	 * eTmplItemAttrGroupList are used here without null checks.
	 */
	private void appendItemAttrGroupTypesXMLForComparison(LinkedHashMap<YFS_Item_Attr_Group_Type, LinkedHashMap> mapAttrGroupTypeToAttrGroups, YFCElement eOutItemList) {
		cat.beginTimer("appendItemAttrGroupTypesXMLForComparison");
		YFCElement eItemAttrGroupTypeList = eOutItemList.createChild("ItemAttributeGroupTypeList");
		for (Map.Entry setItemAttrGroupType : mapAttrGroupTypeToAttrGroups.entrySet()) {
			YFS_Item_Attr_Group_Type oItemAttrGroupType = (YFS_Item_Attr_Group_Type) setItemAttrGroupType.getKey();
			if (eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType") != null) {
				YFCElement eItemAttrGroupType = oItemAttrGroupType.getXML(eOutItemList.getOwnerDocument(), eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType"));
				eItemAttrGroupTypeList.appendChild(eItemAttrGroupType);
				if (eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup") != null) {
					LinkedHashMap<YFS_Item_Attr_Group, LinkedHashMap> mapAttrGroupToAttrs = (LinkedHashMap) setItemAttrGroupType.getValue();
					YFCElement eItemAttrGroupList = eItemAttrGroupType.createChild("ItemAttributeGroupList");
					for (Map.Entry setItemAttrGroup : mapAttrGroupToAttrs.entrySet()) {
						YFS_Item_Attr_Group oItemAttrGroup = (YFS_Item_Attr_Group) setItemAttrGroup.getKey();
						YFCElement eItemAttrGroup = oItemAttrGroup.getXML(eOutItemList.getOwnerDocument(), eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup"));
						eItemAttrGroupList.appendChild(eItemAttrGroup);
						if (eTmplItemAttrList.getChildElement("ItemAttribute") != null) {
							LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems = (LinkedHashMap) setItemAttrGroup.getValue();
							appendItemAttrsXMLForComparison(mapAttrToItems, eItemAttrGroup, eOutItemList);
						}
					}
					if (eTmplItemAttrGroupList.getAttribute("TotalNumberOfRecords") != null) {
						eItemAttrGroupList.setAttribute("TotalNumberOfRecords", mapAttrGroupToAttrs.size());
					}
				}
			}
		}

		if (eTmplItemAttrGroupTypeList.getAttribute("TotalNumberOfRecords") != null) {
			// Counts every group type in the map, including any whose element was not written
			// because the template lacks ItemAttributeGroupType.
			eItemAttrGroupTypeList.setAttribute("TotalNumberOfRecords", mapAttrGroupTypeToAttrGroups.size());
		}
		cat.endTimer("appendItemAttrGroupTypesXMLForComparison");
	}

	private void appendItemAttrsXMLForComparison(LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems, YFCElement eItemAttrGroup, YFCElement eOutItemList) {
		YFCElement eItemAttrList = eItemAttrGroup.createChild("ItemAttributeList");

		boolean bShowAttrWithDiffValuesOnly = false;
		if (YFCCommon.equals(_root.getAttribute("ShowAttributesWithDifferentValuesOnly"), "Y")) {
			bShowAttrWithDiffValuesOnly = true;
		}

		int iAttrsWithSameValues = 0;
		for (Map.Entry setAttr : mapAttrToItems.entrySet()) {

			LinkedHashMap<YFS_Item, List> mapItemToValues = (LinkedHashMap) setAttr.getValue();
			boolean bSameAttrValuesForAllItems = false;
			// The values are compared only when the caller asked for differing attributes;
			// otherwise every attribute is written.
			if (bShowAttrWithDiffValuesOnly) {
				bSameAttrValuesForAllItems = sameAttrValuesForAllItems(mapItemToValues);
			}
			if (!bSameAttrValuesForAllItems) {
				YFS_Item_Attr oItemAttr = (YFS_Item_Attr) setAttr.getKey();
				YFCElement eItemAttr = oItemAttr.getXML(eOutItemList.getOwnerDocument(), eTmplItemAttrList.getChildElement("ItemAttribute"));
				eItemAttrList.appendChild(eItemAttr);

				// eTmplItemList stays null unless the attribute template had an ItemList, so it is
				// checked here.
				if (eTmplItemList != null && eTmplItemList.getChildElement("Item") != null) {
					YFCElement eItemList = eItemAttr.createChild("ItemList");
					for (Map.Entry setItem : mapItemToValues.entrySet()) {
						YFS_Item oItem = (YFS_Item) setItem.getKey();
						YFCElement eItem = oItem.getXML(eOutItemList.getOwnerDocument(), eTmplItemList.getChildElement("Item"));
						eItemList.appendChild(eItem);

						List<YFS_Additional_Attribute> lAssignedValues = (List) setItem.getValue();
						if (eTmplAssignedValueList.getChildElement("AssignedValue") != null) {
							YFCElement eAssignedValueList = eItem.createChild("AssignedValueList");
							for (YFS_Additional_Attribute oAssignedValue : lAssignedValues) {
								YFCElement eAssignedValue = oAssignedValue.getXML(eOutItemList.getOwnerDocument(), eTmplAssignedValueList.getChildElement("AssignedValue"), "AssignedValue");
								oItemAttr.setAssignedValueDescription(oAssignedValue, eAssignedValue, eTmplAssignedValueList.getChildElement("AssignedValue"));
								oItemAttr.setAssignedValueAttributes(oAssignedValue, eAssignedValue, eTmplAssignedValueList.getChildElement("AssignedValue"));
								eAssignedValueList.appendChild(eAssignedValue);
							}
							if (eTmplAssignedValueList.getAttribute("TotalNumberOfRecords") != null) {
								eAssignedValueList.setAttribute("TotalNumberOfRecords", lAssignedValues.size());
							}
						}
					}
					if (eTmplItemList.getAttribute("TotalNumberOfRecords") != null) {
						eItemList.setAttribute("TotalNumberOfRecords", mapItemToValues.size());
					}
				}
			} else {
				iAttrsWithSameValues++;
			}
		}

		if (eTmplItemAttrList.getAttribute("TotalNumberOfRecords") != null) {
			// Skipped rows are taken out of the count. Example: 5 attributes with 2 identical
			// across items gives 3.
			eItemAttrList.setAttribute("TotalNumberOfRecords", mapAttrToItems.size() - iAttrsWithSameValues);
		}
	}

	/**
	 * Returns true when every item's value list matches the first item's list. Order is ignored; a
	 * value matches only when its Value, Double_Value and Integer_Value are all equal. Example:
	 * {Red, Blue} and {Blue, Red} match, but {Red} and {Red, Blue} do not because the sizes
	 * differ. An empty map or a single item also returns true.
	 */
	private boolean sameAttrValuesForAllItems(LinkedHashMap<YFS_Item, List> mapItemToValues) {
		List<YFS_Additional_Attribute> lPrevAssignedValues = null;
		for (Map.Entry setItem : mapItemToValues.entrySet()) {
			List<YFS_Additional_Attribute> lAssignedValues = (List) setItem.getValue();
			if (lPrevAssignedValues == null) {
				lPrevAssignedValues = lAssignedValues;
			} else {
				// Each value is only looked up in the first list, so duplicates are not counted:
				// {A, B} against an earlier {A, A} still matches.
				if (lAssignedValues.size() == lPrevAssignedValues.size()) {
					for (YFS_Additional_Attribute oAssignedValue : lAssignedValues) {
						boolean bContainsValue = false;
						for (YFS_Additional_Attribute oPrevAssignedValue : lPrevAssignedValues) {
							if (YFCCommon.equals(oPrevAssignedValue.getValue(), oAssignedValue.getValue())) {
								if (YFCCommon.equals(oPrevAssignedValue.getDouble_Value(), oAssignedValue.getDouble_Value()) && YFCCommon.equals(oPrevAssignedValue.getInteger_Value(), oAssignedValue.getInteger_Value())) {
									bContainsValue = true;
								}
							}
						}
						if (!bContainsValue) {
							return false;
						}
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Splits the nested output template into one template per level. Each inner list is removed
	 * from its parent, so the parent's getXML does not emit it and the append methods build that
	 * level themselves. A level is only loaded when the level above has its child element;
	 * otherwise its field stays null.
	 */
	private void loadItemAttrGroupTemplates() {
		eTmplItemAttrGroupTypeList = eTmplItemAttrGroupTypesForComparison;
		if (eTmplItemAttrGroupTypeList != null && eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType") != null) {
			YFCElement eTmplItemAttrGroupType = eTmplItemAttrGroupTypeList.getChildElement("ItemAttributeGroupType");
			eTmplItemAttrGroupList = eTmplItemAttrGroupType.getChildElement("ItemAttributeGroupList");
			if (eTmplItemAttrGroupList != null) {
				eTmplItemAttrGroupType.removeChild(eTmplItemAttrGroupList);
			}
		}
		if (eTmplItemAttrGroupList != null && eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup") != null) {
			YFCElement eTmplItemAttrGroup = eTmplItemAttrGroupList.getChildElement("ItemAttributeGroup");
			eTmplItemAttrList = eTmplItemAttrGroup.getChildElement("ItemAttributeList");
			if (eTmplItemAttrList != null) {
				eTmplItemAttrGroup.removeChild(eTmplItemAttrList);
			}
		}
		if (eTmplItemAttrList != null && eTmplItemAttrList.getChildElement("ItemAttribute") != null) {
			YFCElement eTmplItemAttr = eTmplItemAttrList.getChildElement("ItemAttribute");
			eTmplItemList = eTmplItemAttr.getChildElement("ItemList");
			if (eTmplItemList != null) {
				eTmplItemAttr.removeChild(eTmplItemList);
			}
		}
		if (eTmplItemList != null && eTmplItemList.getChildElement("Item") != null) {
			YFCElement eTmplItem = eTmplItemList.getChildElement("Item");
			eTmplAssignedValueList = eTmplItem.getChildElement("AssignedValueList");
			if (eTmplAssignedValueList != null) {
				eTmplItem.removeChild(eTmplAssignedValueList);
			}
		}
	}

	private static boolean applyPricingEntitlements(YFSContext oEnv, String sOrganizationCode, String sEnterpriseCode) {
		String sEntitlementStrategy = YCMFactory.getInstance().getItemFactory().getBuyingEntitlementStrategy(oEnv, YCPFactory.getInstance().getOrganization(oEnv, sOrganizationCode));
		if (cat.isVerboseEnabled()) {
			cat.verbose("Entitlement Strategy is: " + sEntitlementStrategy);
		}
		// Pricing entitlements apply only for strategies "02" and "03"
		if ((sEntitlementStrategy.equals("02") || sEntitlementStrategy.equals("03"))) {
			return true;
		}
		return false;
	}

	private YFS_Item_Attr containsKey(LinkedHashMap<YFS_Item_Attr, LinkedHashMap> mapAttrToItems, YFS_Item_Attr oItemAttrToFind) {
		boolean bShowKeyItemAttrsOnly = false;
		if (YFCCommon.equals(_root.getAttribute("ShowKeyItemAttributesOnly"), "Y")) {
			bShowKeyItemAttrsOnly = true;
		}
		for (Map.Entry setAttr : mapAttrToItems.entrySet()) {
			YFS_Item_Attr oItemAttr = (YFS_Item_Attr) setAttr.getKey();
			if (ifSameMasterAttribute(oItemAttr, oItemAttrToFind)) {
				// In key-only mode, the key-attribute flags must also match for two attributes to
				// merge.
				if (!bShowKeyItemAttrsOnly || (bShowKeyItemAttrsOnly && YFCCommon.equals(oItemAttr.getIs_Key_Attr(), oItemAttrToFind.getIs_Key_Attr()))) {
					return oItemAttr;
				}
			}
		}
		return null;
	}

	/**
	 * Compares master attributes when both have one. If either lacks one, the attributes count as
	 * the same only when name, domain ID and group ID are all equal.
	 */
	private boolean ifSameMasterAttribute(YFS_Item_Attr oItemAttr, YFS_Item_Attr oItemAttrToFind) {
		if ((oItemAttrToFind.getMasterAttribute() != null) && (oItemAttr.getMasterAttribute() != null)) {
			if (oItemAttr.getMasterAttribute().equals(oItemAttrToFind.getMasterAttribute())) {
				return true;
			}
		} else {
			if (YFCCommon.equals(oItemAttrToFind.getItem_Attr_Name(), oItemAttr.getItem_Attr_Name()) && YFCCommon.equals(oItemAttrToFind.getAttribute_Domain_ID(), oItemAttr.getAttribute_Domain_ID()) && YFCCommon.equals(oItemAttrToFind.getAttribute_Group_ID(), oItemAttr.getAttribute_Group_ID())) {
				return true;
			}
		}

		return false;
	}

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSItemListForOrdering.class);
}
