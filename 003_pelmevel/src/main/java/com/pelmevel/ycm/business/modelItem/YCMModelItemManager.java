/*
 * Fills model-item XML from the model item's child items, following a template. It only acts when
 * the template reaches an ItemAttribute element, either under ModelOptions/ModelOption or under
 * ModelItemAttributeList. For each child it collects the item attributes of its
 * DISTINCT_ATTRIBUTES attribute group types into a map from child to attribute list; both output
 * writers read that map. ModelOptions gets one ModelOption per child that has attributes.
 * ModelItemAttributeList lists each attribute key once, with the assigned values of all children
 * merged and de-duplicated.
 */
package com.pelmevel.ycm.business.modelItem;

import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Attr;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group;
import com.pelmevel.shared.dbi.YFS_Item_Attr_Group_Type;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YCMModelItemManager {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMModelItemManager.class);
	
	public static final String YCM_MODEL_OPTIONS_ELEM = "ModelOptions";
	public static final String YCM_MODEL_OPTION_ELEM = "ModelOption";
	public static final String YCM_MODEL_ITEM_ATTRIBUTE_LIST_ELEM = "ModelItemAttributeList";

	/**
	 * A null template, or one without an ItemAttribute path, leaves itemElem unchanged and never
	 * loads the child items.
	 */
	public static void handleModelOptions(YFSContext ctx, YFS_Item oItem, YFCElement itemElem, YFCElement template) {
		if(template != null) {
			boolean populateModelElements = populateModelElements(template);
			if(populateModelElements ==  true) {
				List<YFS_Item> childItems = oItem.getChildOfModelItemList();
				
				// Filter on ClassificationPurposeCode.
				YFCElement itemAttrGrpTypeFilter = getItemAttributeGroupTypeFilter(ctx);
				
				// HashMap has no fixed order, so ModelOption and attribute order in the output
				// follows hash order, not the order of childItems.
				Map<YFS_Item, List<YFS_Item_Attr>> modelItemAttrMap = new HashMap<YFS_Item, List<YFS_Item_Attr>>();
				for(YFS_Item childItem : childItems) {
					// The lookup only finds an entry when childItems repeats an item; the repeated
					// item then adds its attributes again to the same list.
					List<YFS_Item_Attr> itemAttrList = modelItemAttrMap.get(childItem);
					if(itemAttrList == null) {
						itemAttrList = new ArrayList<YFS_Item_Attr>();
						modelItemAttrMap.put(childItem, itemAttrList);
					}
					
					// Pass itemAttrGrpTypeFilter to retrieve ItemAttributeGroupType of desired type.
					List<YFS_Item_Attr_Group_Type> itemAttrGrpTypeList = YCMFactory.getInstance().
																			getItemFactory().
																				getItemAttributeGroupTypesForItem(ctx, childItem, itemAttrGrpTypeFilter);
					// An attribute that belongs to several groups is added once per group. Such
					// repeats stay in ModelOption output and are removed only for
					// ModelItemAttributeList.
					handleItemAttrGroupTypeList(ctx, itemAttrGrpTypeList, itemAttrList);
				}
				
				// massageOptions does not change the map, so the two writers can run in either
				// order over the same data.
				massageOptions(ctx, modelItemAttrMap, itemElem, template);
				massageAvailableItemAttributes(ctx, modelItemAttrMap, itemElem, template);
			}
		}
	}

	private static void massageAvailableItemAttributes(YFSContext ctx,
			Map<YFS_Item, List<YFS_Item_Attr>> modelItemAttrMap,
			YFCElement itemElem, YFCElement template) {
		YFCElement availItemAttrsTemplate = template.getChildElement(YCM_MODEL_ITEM_ATTRIBUTE_LIST_ELEM);
		if(availItemAttrsTemplate != null) {
			YFCElement availItemAttrsElem = itemElem.getChildElement(YCM_MODEL_ITEM_ATTRIBUTE_LIST_ELEM, true);
			YFCElement itemAttrTemplate = availItemAttrsTemplate.getChildElement("ItemAttribute");
			if(itemAttrTemplate != null) {
				Map<String, List<YFS_Additional_Attribute>> itemAttrValueMap = new HashMap<String, List<YFS_Additional_Attribute>>();
				// Builds one merged value list for each Item_Attr_Key across all children. For
				// example, if child A has attribute K with Red and child B has K with Blue and
				// Red, K maps to Red and Blue.
				for(YFS_Item oItem : modelItemAttrMap.keySet()) {
					List<YFS_Item_Attr> itemAttrListForItem = modelItemAttrMap.get(oItem);
					for(YFS_Item_Attr oItemAttr : itemAttrListForItem) {
						List<YFS_Additional_Attribute> assignedValueList = oItemAttr.getAssignedValueObjects();
						List<YFS_Additional_Attribute> existingAssignedValueList = itemAttrValueMap.get(oItemAttr.getItem_Attr_Key());
						if(existingAssignedValueList == null) {
							existingAssignedValueList = new ArrayList<YFS_Additional_Attribute>();
							itemAttrValueMap.put(oItemAttr.getItem_Attr_Key(), existingAssignedValueList);
						}
						
						// Matching values are removed from the list returned by
						// getAssignedValueObjects through its iterator, so that list must support
						// removal.
						addNonExistingRecordsToList(assignedValueList, existingAssignedValueList);
					}
				}
				
				handleAvailableItemAttributes(ctx, availItemAttrsElem, itemAttrTemplate,
												modelItemAttrMap, itemAttrValueMap);
			}
		}
	}

	private static void handleAvailableItemAttributes(YFSContext ctx,
			YFCElement availItemAttrsElem, YFCElement itemAttrTemplate,
			Map<YFS_Item, List<YFS_Item_Attr>> modelItemAttrMap,
			Map<String, List<YFS_Additional_Attribute>> itemAttrValueMap) {
		// The AssignedValueList template is detached before any getXML call, and the merged values
		// are appended by hand below.
		YFCElement assignedValueListTemplate = itemAttrTemplate.getChildElement("AssignedValueList");
		YFCElement assignedValueTemplate = null;
		if(assignedValueListTemplate != null) {
			itemAttrTemplate.removeChild(assignedValueListTemplate);
			assignedValueTemplate = assignedValueListTemplate.getChildElement("AssignedValue");
		}
		Set<String> itemAttrsAppended = new HashSet<String>();
		for(YFS_Item oItem : modelItemAttrMap.keySet()) {
			List<YFS_Item_Attr> itemAttrsForItem = modelItemAttrMap.get(oItem);
			for(YFS_Item_Attr itemAttr : itemAttrsForItem) {
				// Only the first occurrence of each key is written, so each attribute appears once
				// whichever child it came from.
				if(itemAttrsAppended.contains(itemAttr.getItem_Attr_Key()) == true) {
					continue;
				}
				itemAttrsAppended.add(itemAttr.getItem_Attr_Key());
				YFCElement itemAttrXML = itemAttr.getXML(availItemAttrsElem.getOwnerDocument(), itemAttrTemplate);
				availItemAttrsElem.appendChild(itemAttrXML);
				if(assignedValueListTemplate != null) {
					YFCElement assignedValueList = itemAttrXML.getChildElement("AssignedValueList", true);
					// Never null here: massageAvailableItemAttributes adds an entry for every key
					// present in the map.
					List<YFS_Additional_Attribute> valueList = itemAttrValueMap.get(itemAttr.getItem_Attr_Key());
					
					if (assignedValueListTemplate.hasAttribute("TotalNumberOfRecords")) {
						// Counts the merged, de-duplicated values, not the values of a single
						// child.
						assignedValueList.setAttribute("TotalNumberOfRecords", valueList.size());
					}
					
					if(assignedValueTemplate != null) {
						for(YFS_Additional_Attribute addnlVal : valueList) {
							YFCElement addnlValXML = addnlVal.getXML(assignedValueList.getOwnerDocument(), assignedValueTemplate);
							itemAttrXML.getChildElement("AssignedValueList", true).appendChild(addnlValXML);
						}
					}
					
				}
			}
		}
	}

	/**
	 * Drops from assignedValueList every value whose key matches one already in
	 * existingAssignedValueList, then appends the rest. Repeats within assignedValueList are
	 * checked only against the existing list, so both copies survive. The cost is the product of
	 * the two list sizes.
	 */
	private static void addNonExistingRecordsToList(List<YFS_Additional_Attribute> assignedValueList,
			List<YFS_Additional_Attribute> existingAssignedValueList) {
		
		for(Iterator<YFS_Additional_Attribute> iter = assignedValueList.iterator(); iter.hasNext();) {
			YFS_Additional_Attribute attr = iter.next();
			String valueKey = getKey(attr);
			boolean remove = false;
			for(YFS_Additional_Attribute existingAttr : existingAssignedValueList) {
				String existingValueKey = getKey(existingAttr);
				if(YFCObject.equals(valueKey, existingValueKey)) {
					remove = true;
					break;
				}
			}
			
			if(remove) {
				iter.remove();
			}
		}
		
		existingAssignedValueList.addAll(assignedValueList);
	}

	private static String getKey(YFS_Additional_Attribute attr) {
		// Two values match only when their value, integer value and double value all render to the
		// same text when joined with '|'.
		return attr.getValue() + "|" +  attr.getInteger_Value() + "|" + attr.getDouble_Value();
	}

	private static void massageOptions(YFSContext ctx,
			Map<YFS_Item, List<YFS_Item_Attr>> modelItemAttrMap,
			YFCElement itemElem, YFCElement template) {
		YFCElement optionsTemplate = template.getChildElement(YCM_MODEL_OPTIONS_ELEM);
		if(optionsTemplate != null) {
			YFCElement optionsElem = itemElem.getChildElement(YCM_MODEL_OPTIONS_ELEM, true);
			if (optionsTemplate.hasAttribute("TotalNumberOfRecords")) {
				// Counts every child item, including those with no attributes, which get no
				// ModelOption; so the total can exceed the number of ModelOption elements.
				optionsElem.setAttribute("TotalNumberOfRecords", modelItemAttrMap.keySet().size());
			}
			YFCElement optionTemplate = optionsTemplate.getChildElement(YCM_MODEL_OPTION_ELEM);
			if(optionTemplate != null) {
				YFCElement itemAttributeTemplate = optionTemplate.getChildElement("ItemAttribute");
				if(itemAttributeTemplate != null) {
					for(YFS_Item oItem : modelItemAttrMap.keySet()) {
						List<YFS_Item_Attr> itemAttrListForItem = modelItemAttrMap.get(oItem);
						YFCElement optionElem = null;
						for(YFS_Item_Attr itemAttr : itemAttrListForItem) {
							// Created lazily, so a child with an empty attribute list adds no
							// empty ModelOption.
							if(optionElem == null) {
								optionElem = optionsElem.createChild(YCM_MODEL_OPTION_ELEM);
							}
							YFCElement itemAttrXML = itemAttr.getXML(optionElem.getOwnerDocument(),
																		itemAttributeTemplate);
							optionElem.appendChild(itemAttrXML);
						}
					}
				}
			}
		}
	}

	private static void handleItemAttrGroupTypeList(
			YFSContext ctx,
			List<YFS_Item_Attr_Group_Type> itemAttrGrpTypeList,
			List<YFS_Item_Attr> itemAttrList) {
		// A null or empty list adds nothing for this child, leaving its entry in the map empty.
		if(itemAttrGrpTypeList == null ||
				itemAttrGrpTypeList.size() == 0) {
			return;
		}
		
		for(YFS_Item_Attr_Group_Type oItemAttrGrpType : itemAttrGrpTypeList) {
			List<YFS_Item_Attr_Group> itemAttrGrpList = oItemAttrGrpType.getItem_Attr_GroupList();
			handleItemAttrGrpList(ctx, itemAttrGrpList, itemAttrList);
		}
	}
	
	private static void handleItemAttrGrpList(YFSContext ctx,
			List<YFS_Item_Attr_Group> itemAttrGrpList,
			List<YFS_Item_Attr> itemAttrList) {
		if(itemAttrGrpList == null || 
				itemAttrGrpList.size() == 0) {
			return;
		}
		
		for(YFS_Item_Attr_Group itemAttrGrp : itemAttrGrpList) {
			List<YFS_Item_Attr> itemAttributeList = itemAttrGrp.getItem_AttrList();
			itemAttrList.addAll(itemAttributeList);
		}
	}

	/**
	 * Returns true when either template path reaches an ItemAttribute element. These are the same
	 * conditions massageOptions and massageAvailableItemAttributes check before writing.
	 */
	private static boolean populateModelElements(YFCElement template) {
		YFCElement optionsTemp = template.getChildElement(YCM_MODEL_OPTIONS_ELEM);
		if(optionsTemp != null) {
			YFCElement optionTemplate = optionsTemp.getChildElement(YCM_MODEL_OPTION_ELEM);
			if(optionTemplate != null) {
				YFCElement itemAttrTemplate = optionTemplate.getChildElement("ItemAttribute");
				if(itemAttrTemplate != null) {
					return true;
				}
			}
		}
		
		YFCElement availableItemAttrsElem = template.getChildElement(YCM_MODEL_ITEM_ATTRIBUTE_LIST_ELEM);
		if(availableItemAttrsElem != null) {
			YFCElement itemAttrTemplate = availableItemAttrsElem.getChildElement("ItemAttribute");
			if(itemAttrTemplate != null) {
				return true;
			}
		}
		return false;
	}
	
	// Create ItemAttributeGroupType filter to retrieve only DISTINCT_ATTRIBUTES.
	private static YFCElement getItemAttributeGroupTypeFilter(YFSContext ctx) {
		// A new filter is built on each call. Its list element is passed as the filter for every
		// child item.
		YFCDocument filterDoc = YFCDocument.createDocument("ItemAttributeGroupTypeList");
		YFCElement filterElem = filterDoc.getDocumentElement();
		YFCElement itemAttrGrpType = filterElem.createChild("ItemAttributeGroupType");
		itemAttrGrpType.setAttribute("ClassificationPurposeCode", "DISTINCT_ATTRIBUTES");
		return filterElem;
	}
}
