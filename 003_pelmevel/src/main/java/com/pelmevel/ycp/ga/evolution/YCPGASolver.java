/*
 * Runs the genetic search: seeds a population, evolves it generation by generation and returns its
 * fittest strand. solve() records the best strand and the average fitness before each evolve call.
 * canStop() compares the current population with the entry minGenerationToEvolve generations back
 * to detect stagnation. The run also ends on a time limit for time-constrained problems, on
 * reaching or nearing the target fitness, or at the generation cap. On stagnation the population
 * is kicked with fresh strands while numKicksLeft is positive, and only then does the search stop.
 */
package com.pelmevel.ycp.ga.evolution;

import com.pelmevel.ycp.ga.problem.YCPGAHeuristicHybridProblem;
import com.pelmevel.ycp.ga.problem.YCPGAProblem;
import com.pelmevel.ycp.ga.problem.YCPGATimeConstrainedProblem;
import com.pelmevel.ycp.ga.variable.YCPGAStrand;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Controls the Evolution to Next Generation of Population.
 * 
 */
public class YCPGASolver {

	private YCPGAProblem _problem ;
	private static YFCLogCategory cat = YFCLogCategory.instance(YCPGASolver.class);

	/**
	 * Read from a system property when the solver is created. A case-insensitive Y enables console
	 * output, and the default is N.
	 */
	private boolean printIntermediateResults = 
		System.getProperty("ga.verbose.intermidiate.results","N").equalsIgnoreCase("Y");

	public YCPGASolver(YCPGAProblem problem) {
		_problem = problem;
	}

	public YCPGAStrand solve() {
		long startTime = System.currentTimeMillis();
		YCPGAPopulation  population = new YCPGAPopulation(_problem);
		for (int i=0; i<_problem.getPopulationSize(); i++) 
			population.addIndividual(_problem.createStrand());

		// Heuristic strands are added after the random ones, so the population can exceed the
		// limit until the first evolve shrinks it.
		if (_problem instanceof YCPGAHeuristicHybridProblem ) {
			YCPGAStrand[] strand =  ((YCPGAHeuristicHybridProblem) _problem).createHeuristicStrands();
			for (int i=0; i<strand.length; i++)  {
				population.addHeuristicSolution(strand[i]);
			}
		}
		
		if (this.printIntermediateResults) {
			System.out.println("Max Population Size" + _problem.getPopulationSize());
		}

		List bestHistoricalStrands = new ArrayList(_problem.getMaxGenerationsToEvolve());
		List historicalFitnessAverage = new ArrayList(_problem.getMaxGenerationsToEvolve());
		// History is appended before evolving, so entry j holds the state after j evolutions.
		// After k generations, the entry at size - minGen is exactly minGen generations old.
		for (int generationIndex=0; generationIndex < _problem.getMaxGenerationsToEvolve(); generationIndex++) {
			bestHistoricalStrands.add(population.getBestStrand());
			historicalFitnessAverage.add(new Double(population.getAvgFitness())); 
		    population = population.evolve();
			YCPGAStrand strand = population.getBestStrand();
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("\n---------------------------------------------------------------");
				cat.debug("\nPopSize:" + population.size() + " Gen #" + generationIndex );
				cat.debug("\nAvgFitness   :" + population.getAvgFitness());
				cat.debug("\nBest Fitness :" + _problem.getFitness(strand));
				cat.debug("\nBest Strand  :" + strand);
				cat.debug("\n--------------------------------------------------------------"); 
			}
			if (this.printIntermediateResults) {
				System.out.println("---------------------------------------------------------------");
				System.out.println("PopSize:" + population.size() + " Gen #" + generationIndex );
				System.out.println("AvgFitness   :" + population.getAvgFitness());
				System.out.println("Best Fitness :" + _problem.getFitness(strand));
				System.out.println("Best Strand  :" + strand);
				System.out.println("--------------------------------------------------------------"); 
			}
			if (canStop(population,  bestHistoricalStrands, historicalFitnessAverage,startTime)) break;
		}
		return population.getBestStrand();
	}
	
	/**
	 * An average rise from 0 to the threshold inclusive means stagnation, while a drop or a larger
	 * rise counts as room to improve. Example: with threshold 0.5, averages 10.0 then 10.3 give
	 * 0.3, so the result is false.
	 */
	private boolean hasScopeForAverageFitnessImprovement(List historicalFitnessAverage, double currentAverage) {
		int minGen = _problem.getMinGenerationToEvolve();
		int historySize = historicalFitnessAverage.size();
		Double fitnessBeforeNGeneration = (Double) historicalFitnessAverage.get(historySize - minGen);
		double improvement = currentAverage - fitnessBeforeNGeneration.doubleValue();
		if (  improvement >= 0 && 
		     improvement <= _problem.getTargetFitnessImprovementThreshold()) 
			return false;
		return true;
	}
	
	private boolean hasScopeForBestFitnessImprovement(List bestHistoricalStrands, 
																	YCPGAStrand currentBest) {
		// Applies the same test as the average check, using the fitness of the best strand then
		// and now.
		double currentFitness = _problem.getFitness(currentBest);
		int minGen = _problem.getMinGenerationToEvolve();
		int historySize = bestHistoricalStrands.size();

		YCPGAStrand aFitStrandNGenerationsAgo = (YCPGAStrand)bestHistoricalStrands.get(historySize - minGen);
		double improvement = currentFitness - _problem.getFitness(aFitStrandNGenerationsAgo);
		if (improvement >= 0 && 
		     improvement <= _problem.getTargetFitnessImprovementThreshold()) {
			return false;
		}
		return true;
	}
	
	private boolean canStop(YCPGAPopulation newpopulation,
						List bestHistoricalStrands,
						List historicalFitnessAverage,
						long startTime)  {
		// Example: 1.5 minutes becomes 90000 ms. Elapsed time runs from the start of solve,
		// seeding included.
		if (_problem instanceof YCPGATimeConstrainedProblem) {
			double maxTimeInMinutes = ((YCPGATimeConstrainedProblem) 
					_problem).getMaximumTimeInMinutesToRun();
			double maxTimeInMilliseconds = maxTimeInMinutes * 60 * 1000;
			long currentTimeElapsed = System.currentTimeMillis() - startTime;
			if (currentTimeElapsed >= maxTimeInMilliseconds) {
				return true;
			}	
		}
		YCPGAStrand newsolution = newpopulation.getBestStrand();
		if (_problem.getFitness(newsolution) >= _problem.getTargetFitness()) 
			return true;
		
		// Example: target 100, threshold 0.5 and best 99.6 give 0.4, so the search stops.
		if (_problem.getTargetFitness() -  _problem.getFitness(newsolution) <=
				 _problem.getTargetFitnessImprovementThreshold())
			return true;

		// Both histories must hold minGenerationToEvolve entries so the look-back index in the
		// scope checks is not negative.
		if ( historicalFitnessAverage.size() < _problem.getMinGenerationToEvolve()) 
			return false;

		if ( bestHistoricalStrands.size() < _problem.getMinGenerationToEvolve()) 
			return false;
		
		// Stagnation is declared only when both the average and the best fitness have stalled.
		if (hasScopeForAverageFitnessImprovement(historicalFitnessAverage, newpopulation.getAvgFitness())) 
			return false;
		
		if (hasScopeForBestFitnessImprovement(bestHistoricalStrands, newsolution)) 
			return false;
				
		// A kick replaces the stop. The counter is instance state that solve does not reset, so a
		// reused solver starts with whatever kicks remain.
		if (getNumKicksLeft() > 0) {
			numKicksLeft--;
			cat.debug("Population kicked");
			if (this.printIntermediateResults) {
				// size - 1 equals the current generationIndex.
				System.out.println("Population Kicked! at generation " + (bestHistoricalStrands.size()-1));
			}
			newpopulation.kick();
			return false;
		}
		return true;
	}

	/**
	 * Defaults to three kicks; setNumKicksLeft can change it before solve.
	 */
	private int numKicksLeft = 3;

	public int getNumKicksLeft() {
		return numKicksLeft;
	}

	public void setNumKicksLeft(int numKicksLeft) {
		this.numKicksLeft = numKicksLeft;
	}
	
}
