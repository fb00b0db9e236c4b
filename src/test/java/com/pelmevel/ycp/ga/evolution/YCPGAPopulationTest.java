package com.pelmevel.ycp.ga.evolution;

import static org.junit.jupiter.api.Assertions.*;

import com.pelmevel.ycp.ga.operator.YCPGACrossoverOperator;
import com.pelmevel.ycp.ga.operator.YCPGAMutationOperator;
import com.pelmevel.ycp.ga.problem.YCPGAProblem;
import com.pelmevel.ycp.ga.variable.YCPGALongVariable;
import com.pelmevel.ycp.ga.variable.YCPGAStrand;
import com.pelmevel.ycp.ga.variable.YCPGAVariable;
import org.junit.jupiter.api.Test;

/** The population's selection of members to drop when it shrinks back to size. */
class YCPGAPopulationTest {

	/** A problem of one variable: 1 and 2 are the least fit, 3 just above them, 4 far above all. */
	private static class Problem implements YCPGAProblem {
		public YCPGAStrand createStrand() { return null; }
		public double getTargetFitness() { return 0; }
		public double getTargetFitnessImprovementThreshold() { return 0; }
		public double getFitness(YCPGAStrand strand) {
			long v = ((Long) strand.getVariableSet()[0].getValue()).longValue();
			return v == 4 ? 1000000 : v == 3 ? -0.999 : -1;
		}
		public YCPGACrossoverOperator getCrossoverOperator() { return null; }
		public YCPGAMutationOperator getMutationOperator() { return null; }
		public int getMaxGenerationsToEvolve() { return 0; }
		public int getMinGenerationToEvolve() { return 0; }
		public int getPopulationSize() { return 2; }
	}

	private static YCPGAStrand strand(long value) {
		return new YCPGAStrand(new YCPGAVariable[] { new YCPGALongVariable(1, 4, Long.valueOf(value)) });
	}

	@Test
	void shrinkingKeepsTheMemberWhoseDeathProbabilityIsNil() {
		// The fittest member holds nearly all the fitness above the minimum, so it is all but never
		// picked to die, whichever members go first.
		for (int trial = 0; trial < 300; trial++) {
			YCPGAPopulation population = new YCPGAPopulation(new Problem());
			for (long v = 1; v <= 4; v++) {
				population.addIndividual(strand(v));
			}
			population.shrink();
			assertEquals(2, population.size());
			assertEquals(Long.valueOf(4), population.getBestStrand().getVariableSet()[0].getValue());
		}
	}
}
