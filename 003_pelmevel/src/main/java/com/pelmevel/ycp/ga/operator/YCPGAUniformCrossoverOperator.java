/*
 * Uniform crossover. At each position, with even odds, the children either keep their own parents'
 * variables or swap them.
 */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAVariable;

public class YCPGAUniformCrossoverOperator extends YCPGAAbstractCrossoverOperator{


    public YCPGAUniformCrossoverOperator() {

    }
    public void loadChildAttrs(YCPGAVariable[] fathersAttrs, YCPGAVariable[] mothersAttrs,
            YCPGAVariable[] child1Attrs, YCPGAVariable[] child2Attrs) {

        double random = 0;

        for (int i = 0; i < fathersAttrs.length; i++) {

            random = Math.random();

            // Both children are filled at the same position on each pass, so together they always
            // hold both parents' variables for that slot.
            if (random < 0.5) {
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
