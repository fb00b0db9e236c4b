/*
 * Contract for producing child strands from a father and a mother.
 */
package com.pelmevel.ycp.ga.operator;

import com.pelmevel.ycp.ga.variable.YCPGAStrand;

public interface YCPGACrossoverOperator {

    public YCPGAStrand[] cross(YCPGAStrand father, YCPGAStrand mother );

}
