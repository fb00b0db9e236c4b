package com.pelmevel.ycp.ga.problem;

import com.pelmevel.ycp.ga.variable.YCPGAStrand;

/**
 * Problem that can also supply prepared starting strands.
 */
public interface YCPGAHeuristicHybridProblem extends YCPGAProblem {

    /**
     * Provides a means to seed the population with good solutions
     */
    public YCPGAStrand[] createHeuristicStrands();
}
