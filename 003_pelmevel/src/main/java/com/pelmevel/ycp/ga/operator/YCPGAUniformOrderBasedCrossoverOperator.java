/*
 * Uniform order-based crossover. A random template picks the positions each child keeps from its
 * own parent. The other positions take that parent's remaining variables in the order the opposite
 * parent holds them. Both parents must hold the same set of values for the sorter lookups.
 */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAVariable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YCPGAUniformOrderBasedCrossoverOperator extends YCPGAAbstractCrossoverOperator {

    /**
     * Each position is true with even odds. loadChildAttrs keeps true positions in place and
     * reorders the rest.
     */
    public boolean[] getCrossOverTemplate(int length) {
        boolean[] template = new boolean[length];
        for (int i = 0; i < template.length; i++) {
            if (Math.random() < 0.5) {
                template[i] = true;
            }
            else {
                template[i] = false;
            }
        }
        return template;
    }

    public void loadChildAttrs(YCPGAVariable[] fathersAttrs, YCPGAVariable[] mothersAttrs,
            YCPGAVariable[] child1Attrs, YCPGAVariable[] child2Attrs) {

        boolean[] template = getCrossOverTemplate(fathersAttrs.length);

        // variables to be sorted
        List child1Remaining = new ArrayList();
        List child2Remaining = new ArrayList();

        for (int i = 0; i < template.length; i++) {
            if (template[i]) {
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

        // now fill in the remaining positions
        for (int i = 0; i < template.length; i++) {
            if (!template[i]) {
                child1Attrs[i] = (YCPGAVariable) child1Remaining.remove(0);
                child2Attrs[i] = (YCPGAVariable) child2Remaining.remove(0);
            }
        }
    }

}
