/*
 * Single-point crossover. Positions before a random cut keep each child's own parent, and
 * positions from the cut onward are swapped between the parents.
 */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAVariable;

public class YCPGASinglePointCrossOverOperator extends YCPGAAbstractCrossoverOperator {


    public YCPGASinglePointCrossOverOperator() {

    }
    public void loadChildAttrs(YCPGAVariable[] fathersAttrs, YCPGAVariable[] mothersAttrs,
            YCPGAVariable[] child1Attrs, YCPGAVariable[] child2Attrs) {

        // The cut runs from 0 to length inclusive. With length 4 and random 0.3 it is round(1.2) =
        // 1, so child 1 is father[0] followed by mother[1..3].
        int index = (int) Math.round(Math.random() * fathersAttrs.length);
        for (int i = 0; i < fathersAttrs.length; i++) {
            if (i < index) {
                child1Attrs[i] = fathersAttrs[i].duplicate();
                child2Attrs[i] = mothersAttrs[i].duplicate();
            }
            else {
                child1Attrs[i] = mothersAttrs[i].duplicate();
                child2Attrs[i] = fathersAttrs[i].duplicate();
            }
        }
    }
}
