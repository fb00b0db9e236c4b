/*
 * Partially mapped crossover. Child 1 takes the mother's variables in a random slice and child 2
 * takes the father's. Each variable displaced from the slice is moved to a slot found by following
 * the slice's value mapping. All slots still empty take the child's own parent's variables. Both
 * parents must contain equal variables, because the index maps are keyed on the variables
 * themselves.
 */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.util.YCPRandomizer;
import com.pelmevel.ycp.ga.variable.YCPGAVariable;

import java.util.HashMap;
import java.util.Map;

public class YCPGAPMXCrossoverOperator extends YCPGAAbstractCrossoverOperator {

    public YCPGAPMXCrossoverOperator() {
    }

    public void loadChildAttrs(YCPGAVariable[] fathersAttrs, YCPGAVariable[] mothersAttrs,
            YCPGAVariable[] child1Attrs, YCPGAVariable[] child2Attrs) {

        int length = fathersAttrs.length;

        // position of each variable in the parents
        Map fatherIndexMap = new HashMap();
        Map motherIndexMap = new HashMap();

        for (int i = 0; i < length; i++) {
            fatherIndexMap.put(fathersAttrs[i], new Integer(i));
            motherIndexMap.put(mothersAttrs[i], new Integer(i));

            // make sure these are clean of any garbage
            child1Attrs[i] = null;
            child2Attrs[i] = null;
        }

        int index1 = YCPRandomizer.getRandomNumber(0, length - 1);
        int index2 = YCPRandomizer.getRandomNumber(0, length - 1);

        int minIndex = Math.min(index1, index2);
        int maxIndex = Math.max(index1, index2);

        for (int i = minIndex; i <= maxIndex; i++) {
            // first child
            child1Attrs[i] = mothersAttrs[i].duplicate();
            int fatherGeneInMothersAttrs = ((Integer) motherIndexMap.get(fathersAttrs[i])).intValue();
            // If the father's variable also lies in the mother's slice, it is already in child 1
            // and needs no placement.
            if (fatherGeneInMothersAttrs < minIndex || fatherGeneInMothersAttrs > maxIndex) {
                // The displaced father gene goes where the mother's slice value sat in the father;
                // while that spot lies inside the slice, the mapping chain is followed.
                int oldIndexInFathersAttrs = ((Integer) fatherIndexMap.get(mothersAttrs[i])).intValue();
                // Example: father [A B C D E], mother [B C A E D], slice 0..1. Father's A lies
                // outside the mother's slice. Mother's B sits at father index 1, which is inside
                // the slice, so the chain moves on to mother's C at father index 2. A is placed
                // there, and the final child 1 is [B C A D E].
                while (oldIndexInFathersAttrs >= minIndex && oldIndexInFathersAttrs <= maxIndex) {
                    oldIndexInFathersAttrs = ((Integer) fatherIndexMap.get(mothersAttrs[oldIndexInFathersAttrs])).intValue();
                }
                child1Attrs[oldIndexInFathersAttrs] = fathersAttrs[i];
            }

            // second child
            child2Attrs[i] = fathersAttrs[i].duplicate();
            int motherGeneInFathersAttrs = ((Integer) fatherIndexMap.get(mothersAttrs[i])).intValue();
            if (motherGeneInFathersAttrs < minIndex || motherGeneInFathersAttrs > maxIndex) {
                int oldIndexInMothersAttrs = ((Integer) motherIndexMap.get(fathersAttrs[i])).intValue();
                while (oldIndexInMothersAttrs >= minIndex && oldIndexInMothersAttrs <= maxIndex) {
                    oldIndexInMothersAttrs = ((Integer) motherIndexMap.get(fathersAttrs[oldIndexInMothersAttrs])).intValue();
                }
                child2Attrs[oldIndexInMothersAttrs] = mothersAttrs[i];
            }
        }
        // Every slot not set by the slice or by a placement gets the variable from the same
        // position in its own parent.
        for (int i = 0; i < length; i++) {
            if (child1Attrs[i] == null) {
                child1Attrs[i] = fathersAttrs[i].duplicate();
            }
            if (child2Attrs[i] == null) {
                child2Attrs[i] = mothersAttrs[i].duplicate();
            }
        }
    }
}
