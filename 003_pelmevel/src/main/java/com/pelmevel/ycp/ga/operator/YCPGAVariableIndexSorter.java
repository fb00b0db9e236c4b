package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAVariable;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Orders variables by where their value sits in a reference strand.
 */
public class YCPGAVariableIndexSorter implements Comparator {

    /**
     * Template - a map of values mapped to position index in the order list. This is used to sort
     * variables based on the order of the values in the list.
     */
    private Map<Object, Integer> orderMap;

    public YCPGAVariableIndexSorter(YCPGAVariable[] order) {
        // - create the order map from the template
        Map<Object, Integer> map = new HashMap<Object, Integer>(order.length);
        for (int i = 0; i < order.length; i++) {
            // A duplicate value keeps the last index seen.
            map.put(order[i].getValue(), i);
        }
        this.orderMap = map;
    }

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object) 
     */
    public int compare(Object first, Object second) {
        return compare((YCPGAVariable) first, (YCPGAVariable) second);
    }

    public int compare(YCPGAVariable first, YCPGAVariable second) {
        Object firstValue = first.getValue();
        Object secondValue = second.getValue();
        // A value absent from the reference gives null here and fails on unboxing.
        int firstIndex = orderMap.get(firstValue).intValue();
        int secondIndex = orderMap.get(secondValue).intValue();
        // Index difference cannot overflow because both indices are non-negative array positions.
        return firstIndex - secondIndex;
    }
}
