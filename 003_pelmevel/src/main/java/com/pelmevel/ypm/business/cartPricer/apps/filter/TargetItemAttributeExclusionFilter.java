/*
 * Removes from the caller's item set every item covered by the rule's excluded target attribute
 * values, and returns the items it removed. When the rule supplies a non-empty precomputed set of
 * excluded items for identical trigger and target attribute values, that set is removed and
 * returned as is. Otherwise each group of excluded values is resolved through the target
 * attribute-to-product map, so only items carrying every value of a group are removed. filter
 * discards the returned set, while getFilteredItems hands it back; in both cases the caller's set
 * is changed in place.
 */
package com.pelmevel.ypm.business.cartPricer.apps.filter;

import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.ypm.struct.ItemAttributeStruct;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.ypm.business.cartPricer.api.IGetFilter;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TargetItemAttributeExclusionFilter extends BaseFilter implements IGetFilter {

    @SuppressWarnings("unused")
    private final static YFCLogCategory _cat =
        YFCLogCategory.instance(TargetItemAttributeExclusionFilter.class);

    public TargetItemAttributeExclusionFilter(YPM_Pricing_Rule dbRule,
        IPricingState state) {
        super(dbRule, state);
    }

    public void filter(Set<ItemUOMStruct> oFilteredItemList) {
        getFilteredItems(oFilteredItemList);
    }

    /**
     * The result is null for a null input or a rule with no excluded values, the set the rule
     * handed out on the shortcut path, and otherwise a new set built here that may be empty.
     */
    public Set<ItemUOMStruct> getFilteredItems(Set<ItemUOMStruct> oFilteredItemList) {
        if (oFilteredItemList == null) {
            return oFilteredItemList;
        }
        Map<ItemAttributeStruct, List<ItemUOMStruct>> ftrProdMap;
        ItemAttributeStruct oDummyAttr;
        Set<ItemUOMStruct> filteredItems = null;
        HashSet<ItemUOMStruct> groupFeatureItems;
        if (m_dbRule.getExcludedTargetAttributeValueMap().size() > 0) {
            Set<ItemUOMStruct> excludedAttributeValueItemsList =
              m_dbRule.getExcludedItemsForIdenticalTriggerTargetAttributeValue();
              // The precomputed set takes priority: when it is non-empty, the groups are not
              // evaluated at all.
              if(!YFCObject.isVoid(excludedAttributeValueItemsList)){
                  oFilteredItemList.removeAll(excludedAttributeValueItemsList);
                  return excludedAttributeValueItemsList;
              } else {
                  ftrProdMap = getTargetAttributeProductMap();
                  filteredItems = new HashSet<ItemUOMStruct>();
                  List<YPM_Pricing_Rule_Target_Attribute_Value> targetAttrList = null;

                  // Values within a group are ANDed and groups are ORed. Example: a group with A
                  // (items x,y) and B (items y,z) removes only y; a second group with C (item w)
                  // also removes w, so the result is {y, w}.
                  for (Long groupId : m_dbRule.getExcludedTargetAttributeValueMap()
                                              .keySet()) {
                      targetAttrList =
                              m_dbRule.getExcludedTargetAttributeValueMap().get(groupId);
                      groupFeatureItems = null;

                      for (YPM_Pricing_Rule_Target_Attribute_Value targetAttrValue : targetAttrList) {
                          oDummyAttr = targetAttrValue.getItemAttributeStruct();
                          // A value with no mapped items empties the group, since no item can
                          // then match all of its values.
                          if(YFCCommon.isVoid(ftrProdMap.get(oDummyAttr))){
                              groupFeatureItems = new HashSet<ItemUOMStruct>();
                              break;
                          } else {
                              // The first value seeds the group by copying its list, so the
                              // retainAll below never alters the lists held in the map.
                              if (groupFeatureItems == null) {
                                  groupFeatureItems = new HashSet<ItemUOMStruct>();
                                  groupFeatureItems.addAll(ftrProdMap.get(oDummyAttr));
                              } else {
                                  groupFeatureItems.retainAll(ftrProdMap.get(oDummyAttr));
                              }
                              // An empty intersection cannot grow again, so the remaining values
                              // of the group are skipped.
                              if (groupFeatureItems.size() == 0) {
                                  break;
                              }
                          }

                      }
                    // A group with no values stays null, and an emptied group removes nothing.
                    if (groupFeatureItems != null) {
                        oFilteredItemList.removeAll(groupFeatureItems);
                        filteredItems.addAll(groupFeatureItems);
                    }
                  }
              }
        }
        return filteredItems;
    }
}
