/*
 * Decides on each call whether two parent strands are recombined or just carried forward as
 * copies, then wraps the resulting variable arrays in two new strands. Subclasses supply only
 * loadChildAttrs, which must fill every slot of both preallocated child arrays.
 */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAStrand;
import com.pelmevel.ycp.ga.variable.YCPGAVariable;

import java.lang.reflect.Array;

public abstract class YCPGAAbstractCrossoverOperator implements YCPGACrossoverOperator {

    /**
     * Compared with Math.random() using <=, so 0.99 recombines about 99 pairs in 100, a value of
     * 1.0 or more always recombines, and a negative value never does.
     */
    private double crossoverProbability = 0.99;

    public double getCrossoverProbability() {
        return crossoverProbability;
    }

    public void setCrossoverProbability(double crossoverProbability) {
        this.crossoverProbability = crossoverProbability;
    }

    public YCPGAStrand[] cross(YCPGAStrand father, YCPGAStrand mother) {
        boolean bRetainParents = true;

        // Should we cross or just carry the parents to the next generation
        if (Math.random() <= this.getCrossoverProbability()) {
            bRetainParents = false;
        }

        // params
        YCPGAVariable[] fathersAttrs = father.getVariableSet();
        YCPGAVariable[] mothersAttrs = mother.getVariableSet();

        // children
        Class gaVarClass = fathersAttrs[0].getClass();
        // Both arrays are typed by the runtime class of the father's first variable. The father
        // therefore needs at least one variable, and every variable stored in either child must be
        // of that class.
        YCPGAVariable[] child1Attrs = (YCPGAVariable[]) Array.newInstance(gaVarClass,
                fathersAttrs.length);
        YCPGAVariable[] child2Attrs = (YCPGAVariable[]) Array.newInstance(gaVarClass,
                mothersAttrs.length);

        if (bRetainParents) {
            // the children are copies of the parents, not the parent variables themselves
            for (int i = 0; i < fathersAttrs.length; i++) {
                child1Attrs[i] = fathersAttrs[i].duplicate();
                child2Attrs[i] = mothersAttrs[i].duplicate();
            }
        }
        else {
            loadChildAttrs(fathersAttrs, mothersAttrs, child1Attrs, child2Attrs);
        }
        return new YCPGAStrand[] { new YCPGAStrand(child1Attrs), new YCPGAStrand(child2Attrs) };
    }

    public abstract void loadChildAttrs(YCPGAVariable[] fathersAttrs, YCPGAVariable[] mothersAttrs,
            YCPGAVariable[] child1Attrs, YCPGAVariable[] child2Attrs);

}
