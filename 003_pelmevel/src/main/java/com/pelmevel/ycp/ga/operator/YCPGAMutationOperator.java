/*
 * Contract for producing a mutated strand from a given child strand.
 */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAStrand;

public interface YCPGAMutationOperator {

    public YCPGAStrand mutate(YCPGAStrand child);
}
