/*
 * Bundles everything a genetic algorithm run needs from a problem: how strands are created and
 * scored, which operators recombine and mutate them, and the targets and limits that bound
 * evolution.
 */
package com.pelmevel.ycp.ga.problem;

import com.pelmevel.ycp.ga.operator.YCPGACrossoverOperator;
import com.pelmevel.ycp.ga.operator.YCPGAMutationOperator;
import com.pelmevel.ycp.ga.variable.YCPGAStrand;

public interface YCPGAProblem {

    public YCPGAStrand createStrand();

    public double getTargetFitness();
    
    public double getTargetFitnessImprovementThreshold();
       
    public double getFitness(YCPGAStrand strand);
    
    public YCPGACrossoverOperator getCrossoverOperator();
    
    public YCPGAMutationOperator getMutationOperator();
    
    /**
     * Evolution parameters
     */
    public int getMaxGenerationsToEvolve();

    public int getMinGenerationToEvolve();
    
    public int getPopulationSize();
}
