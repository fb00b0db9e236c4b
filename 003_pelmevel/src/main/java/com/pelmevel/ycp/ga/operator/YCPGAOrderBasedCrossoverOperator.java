/*
 * Order-based crossover. Each child keeps its own parent's variables inside a random index slice.
 * Its other slots take that parent's remaining variables in the order the opposite parent holds
 * them. The sorter looks up every value, so both parents must hold the same set of values.
 */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.util.YCPRandomizer;
import com.pelmevel.ycp.ga.variable.YCPGAVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YCPGAOrderBasedCrossoverOperator extends YCPGAAbstractCrossoverOperator {

    public YCPGAOrderBasedCrossoverOperator() {
    }

    public void loadChildAttrs(YCPGAVariable[] fathersAttrs, YCPGAVariable[] mothersAttrs,
            YCPGAVariable[] child1Attrs, YCPGAVariable[] child2Attrs) {

        int length = fathersAttrs.length;

        int index1 = YCPRandomizer.getRandomNumber(0, length - 1);
        int index2 = YCPRandomizer.getRandomNumber(0, length - 1);

        int minIndex = Math.min(index1, index2);
        int maxIndex = Math.max(index1, index2);

        // variables to be sorted
        List child1Remaining = new ArrayList();
        List child2Remaining = new ArrayList();

        for (int i = 0; i < length; i++) {
            if (i >= minIndex && i <= maxIndex) {
                // copy over directly
                child1Attrs[i] = fathersAttrs[i].duplicate();
                child2Attrs[i] = mothersAttrs[i].duplicate();
            }
            else {
                // to be sorted and filled in
                child1Remaining.add(fathersAttrs[i].duplicate());
                child2Remaining.add(mothersAttrs[i].duplicate());
            }
        }
        // sort the variables, child 1 based upon chromosome of mother and child 2 upon that of father
        Collections.sort(child1Remaining, new YCPGAVariableIndexSorter(mothersAttrs));
        Collections.sort(child2Remaining, new YCPGAVariableIndexSorter(fathersAttrs));

        // now fill in and wraparound...
        for (int i = maxIndex + 1; i < length; i++) {
            child1Attrs[i] = (YCPGAVariable) child1Remaining.remove(0);
            child2Attrs[i] = (YCPGAVariable) child2Remaining.remove(0);
        }

        for (int i = 0; i < minIndex; i++) {
            child1Attrs[i] = (YCPGAVariable) child1Remaining.remove(0);
            child2Attrs[i] = (YCPGAVariable) child2Remaining.remove(0);
        }
    }
}
