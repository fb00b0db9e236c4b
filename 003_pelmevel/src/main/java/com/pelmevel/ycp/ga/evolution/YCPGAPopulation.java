/*
 * Keeps a fitness-ordered set of strands and advances it one generation at a time using roulette
 * selection, crossover and age-weighted culling. Each strand is wrapped in a StrandHolder that
 * caches its fitness and creation generation. Holders sort by ascending fitness, so first() is the
 * weakest and last() the fittest. One Statistics instance keeps running sums of fitness, age and
 * age times fitness, plus the minimum fitness. These are updated on every add and remove and fully
 * rebuilt at the start of each generation. The sums yield selection probabilities that favour fit
 * strands and death probabilities that favour old, unfit ones, and shrink() uses the latter to
 * bring the size back to the problem's population size.
 */
package com.pelmevel.ycp.ga.evolution;

import com.pelmevel.ycp.ga.problem.YCPGAProblem;
import com.pelmevel.ycp.ga.variable.YCPGAStrand;
import com.pelmevel.ycp.ga.variable.YCPGAVariable;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Holds and manages the Population of strands and its evolution to Next
 * Generations.
 * 
 * Also holds Statistics of the population.
 * 
 */
public class YCPGAPopulation {

	/**
	 * Holds StrandHolder objects. The TreeSet decides identity by compareTo, so a holder that
	 * compares equal to one already present is silently dropped.
	 */
	private SortedSet _population = null; 

	private YCPGAProblem _problem = null;

	private static YFCLogCategory cat = YFCLogCategory.instance(YCPGAPopulation.class);

	public YCPGAPopulation(YCPGAProblem problem) {
		_population = new TreeSet();
		_problem = problem;
	}
	
	public int size() {
		return _population.size();
	}

	/**
	 * Statistics and ages are refreshed first, then populationSize rounds run. Each round takes
	 * two mutated parent copies, crosses them and inserts every child followed by a shrink, so the
	 * size returns to the limit after each insertion and a new child can be culled at once.
	 * Returns the same instance.
	 */
	public YCPGAPopulation evolve() {
		statistics.incrementGeneration();
		
		for (int i=0; i < _problem.getPopulationSize(); i++) {
			YCPGAStrand father = selectParent();
			YCPGAStrand mother = selectParent();
			
			YCPGAStrand[] child = _problem.getCrossoverOperator().cross(father, mother);
			for (int l=0; l<child.length; l++) {
				addIndividual(child[l]);
				shrink();
			}
		}
		return this;
	}

	/**
	 * Culls by the death-probability roulette until the size is at most the problem's population
	 * size, and does nothing if it is already within it.
	 */
	public void shrink() {
		while (size() > _problem.getPopulationSize()) {
			StrandHolder strand = selectScapeGoat();
			removeIndividual(strand);
			strand = null;
		}
	}

	public void addHeuristicSolution(YCPGAStrand strand) {
		StrandHolder heuristic = new StrandHolder(strand);
		// The flag is set before insertion because compareTo reads it. Changing it while the
		// holder sits in the TreeSet would break the set's ordering.
		heuristic.setHeuristic(true);
		addIndividual(heuristic);
	}
	
	public void addIndividual(YCPGAStrand strand) {
		addIndividual(new StrandHolder(strand));
	}
	
	public void addIndividual(StrandHolder strandHolder) {
		// Statistics are updated only when the set actually grew, so a duplicate rejected by the
		// TreeSet leaves the running sums untouched.
		int sizeBefore = _population.size();
		_population.add(strandHolder);
		int sizeAfter = _population.size();
 		if (sizeAfter > sizeBefore) {
			statistics.notifyAddition(strandHolder);
		}
	}
	
	public void removeIndividual(StrandHolder strandHolder) {
		// The holder leaves the set before statistics are notified, because notifyRemoval may read
		// first() to find the new minimum fitness.
		_population.remove(strandHolder);
		statistics.notifyRemoval(strandHolder);
	}

	/**
	 * Accepts raw strands or holders. Elements of any other type are skipped.
	 */
	public void addIndividuals(Collection strands) {
		Iterator i = strands.iterator();
		while (i.hasNext()) {
			Object o = i.next();
			if ( o instanceof YCPGAStrand) {
				addIndividual((YCPGAStrand)o);
			} else if ( o instanceof StrandHolder) {
				addIndividual((StrandHolder)o);
			}
		}
	}
	
	/**
	 * The set sorts ascending, so last() is the highest-fitness holder. On an empty set, last()
	 * throws NoSuchElementException.
	 */
	public YCPGAStrand getBestStrand() {
		StrandHolder strandHolder = (StrandHolder) _population.last();
		if (cat.isInfoEnabled() && strandHolder.heuristic)  {
			cat.info(" This strand is hearistic strand... " );
		}
		return strandHolder._strand;
	}

	public double getAvgFitness() {
		return statistics._sumFitness / _population.size();
	}

	/**
	 * Gives the sign of a double difference. Casting the difference to int would turn 0.4 into 0
	 * and treat unequal fitnesses as ties.
	 */
	private int sign(double x) {
		return x==0? 0 : (x<0? -1 : 1);
	}

	private class Statistics  {
		private double _sumFitness = 0.0;
		private double _sumAge = 0.0;
		private double _sumAgeTimesFitness = 0.0;
		private double _minFitness = 0.0;
		private int currGeneration = 0;
		
		/**
		 * Equals the sum over all holders of (fitness - min), so selection probabilities across
		 * the population add up to 1.
		 */
		private double _selectionProbablityDenominator  = 0.0;
		private double _deathProbablityDenominator = 0.0;
		
		/**
		 * Incrementing first ages every holder by one, so the sums are rebuilt before the
		 * denominators that depend on them.
		 */
		public void incrementGeneration()  {
			currGeneration++;
			computeStatistics();
			updateDeathProbablityDenominator();
			updateSelectionProbablityDenominator();
		}
		
		public int getCurrentGeneration()  {
			return currGeneration;
		}
		
		private void notifyAddition(StrandHolder h) {
			_sumFitness += h._fitness;
			_sumAge += h.getAge();
			_sumAgeTimesFitness += h.getAge() * h._fitness;
			// This only lowers the minimum. From its initial 0.0 it stays 0.0 until
			// computeStatistics resets it to positive infinity and rescans.
			if (_minFitness > h._fitness)  
				_minFitness = h._fitness;
			updateDeathProbablityDenominator();
			updateSelectionProbablityDenominator();			
		}
		
		private void computeStatistics()  {
			this._sumAge = 0.0;
			this._sumAgeTimesFitness = 0.0;
			this._sumFitness = 0.0;
			this._minFitness = Double.POSITIVE_INFINITY;
			
			Iterator i = _population.iterator();
			while (i.hasNext()) {
				StrandHolder h = (StrandHolder) (i.next());
				
				if (h._fitness < this._minFitness)  {
					this._minFitness = h._fitness;
				}
				
				double age =  (double) h.getAge();
				this._sumAge += age;
				this._sumAgeTimesFitness += age * h._fitness;
				this._sumFitness += h._fitness;
			}			
		}
		
		private void notifyRemoval(StrandHolder h) {
			_sumFitness -= h._fitness;
			_sumAge -= h.getAge();
			_sumAgeTimesFitness -= h.getAge() * h._fitness;
			
			// The denominators are refreshed from the new sums whichever strand is removed.
			if (YFCDoubleUtils.lessThan(_minFitness,h._fitness))  {
				// a strand fitter than the minimum leaves the minimum as is
			} else if (YFCDoubleUtils.equals(h._fitness, _minFitness) )  {
				StrandHolder min = ((StrandHolder)(_population.first()));
				statistics._minFitness = min._fitness;
			}
			updateDeathProbablityDenominator();
			updateSelectionProbablityDenominator();					
		}
		
		/**
		 * Example: fitnesses 2, 4 and 6 with minimum 2 give 12 - 3*2 = 6, so the selection
		 * probabilities are 0, 2/6 and 4/6. The weakest holder gets 0.
		 */
		private void updateSelectionProbablityDenominator() {
			_selectionProbablityDenominator = _sumFitness - 
			_population.size() * _minFitness;			
		}

		private double getSelectionProbabiltyDenominator() {
			return _selectionProbablityDenominator;
		}

		/**
		 * Algebraically this is sum(age) - sum(age*selProb) = sum(age*(1 - selProb)). Example:
		 * ages 1, 2 and 3 with selection probabilities 0, 1/3 and 2/3 give 1 + 4/3 + 1 = 10/3,
		 * hence death probabilities 0.3, 0.4 and 0.3.
		 */
		private void updateDeathProbablityDenominator() {
			_deathProbablityDenominator = _sumAge - 1/
			(_sumFitness - _population.size() * _minFitness) *
					( _sumAgeTimesFitness - _minFitness *  _sumAge );
		}
		
		private double getDeathProbabiltyDenominator()  {
			return _deathProbablityDenominator;
		}
		
		public double getSelectionProbabilityOfStrand(StrandHolder h) {
			return  (h._fitness - _minFitness) / getSelectionProbabiltyDenominator();
		}

		/**
		 * Older and less fit holders get higher values, and the values over all holders sum to 1.
		 */
		public double getDeathProbabilityOfStrand(StrandHolder h) {
			return h.getAge() * (1-getSelectionProbabilityOfStrand(h)) / getDeathProbabiltyDenominator();
		}
	} // end class Statistics
	
	private Statistics statistics = new Statistics();

    private class StrandHolder implements Comparable {
		private YCPGAStrand _strand = null;
		private double  _fitness = Double.MIN_VALUE;		
		private int _generationCreated = 0;
		private boolean heuristic = false;
		
		/**
		 * Fitness is evaluated once here and cached, so the holder's sort key does not change
		 * afterwards.
		 */
		public StrandHolder(YCPGAStrand strand) {
			_strand = strand;
			_fitness = _problem.getFitness(_strand);
			_generationCreated = statistics.getCurrentGeneration();
		}
		
		/**
		 * A holder created in the current generation has age 1, so no age is zero.
		 */
		public int getAge() {
			return statistics.getCurrentGeneration() - _generationCreated + 1;
		}
		
		public double getDeathProbability() {
			// Heuristic holders add nothing to the death roulette's running sum, so that sum never
			// stops on them.
			if (isHeuristic()) return 0;
			return statistics.getDeathProbabilityOfStrand(this);
		}		
		
		public double getSelectionProbability() {
			return statistics.getSelectionProbabilityOfStrand(this);
		}
		
		public int compareTo(Object other) {
			return compareTo((StrandHolder)other);
		}

		/**
		 * Orders by fitness, then by variable values, then puts a heuristic holder before a
		 * non-heuristic one. It returns 0 only when all three tie, which the TreeSet treats as a
		 * duplicate.
		 */
		public int compareTo(StrandHolder other)  {
			int ret =  sign(_fitness - other._fitness);
			if (ret ==0) {
				ret = compare(_strand,other._strand);
			}			
			if (ret== 0){
				if (isHeuristic() && !other.isHeuristic())
					ret = -1;
				else if (!isHeuristic() && other.isHeuristic())
					ret =  1;
				else ret = 0;
 			}
			
			return ret;
		}

		/**
		 * A shorter variable set sorts first. Otherwise variables are compared pairwise until a
		 * pair differs.
		 */
		private int compare(YCPGAStrand o1, YCPGAStrand o2)  {
			YCPGAVariable[] v1 = o1.getVariableSet();
			YCPGAVariable[] v2 = o2.getVariableSet();
			int ret = v1.length -  v2.length;
			for (int i=0; i<v1.length&&ret==0; i++)  {
				if (v1[i].getValue() instanceof Comparable)  {
					try {
						ret = ((Comparable)(v1[i].getValue())).compareTo(v2[i].getValue());
					}catch ( RuntimeException e ) {
						ret = 0;
					}
				} 
				// fall back to the textual form when the values did not decide
				ret = ret !=0 ? ret: v1[i].toString().compareTo(v2[i].toString());
			}
			return ret;
		
		}
		

		public String toString() {
			StringBuffer buff = new StringBuffer();
			if (isHeuristic())  {
				buff.append("Heuristic Strand").append(isHeuristic());
			}
			buff.append(_strand);
			buff.append("-Fitness:"+_fitness);
			return buff.toString();
		}

		
	    /**
	     * Compares the heuristic flag and the wrapped strand, not fitness. Membership in the
	     * TreeSet is decided by compareTo instead.
	     */
	    public boolean equals(Object o) {
	    	return this.equals((StrandHolder)o);
	    }
	    
	    public boolean equals(StrandHolder o) {
	    	return 
	    		this.isHeuristic() == o.isHeuristic() &&
	    			 _strand.equals(o._strand);
	    }

		public boolean isHeuristic() {
			return heuristic;
		}

		public void setHeuristic(boolean heuristic) {
			this.heuristic = heuristic;
		}
	}
    
	/**
	 * Roulette wheel over selection probabilities in ascending fitness order. With probabilities
	 * 0, 1/3 and 2/3 and rand 0.5, the running sum goes 0, 1/3, 1, so the third holder is picked.
	 * If the sum never exceeds rand, the last and fittest holder is used. The population must be
	 * non-empty.
	 */
	private YCPGAStrand selectParent(){
		double rand = Math.random();
		
		double sump = 0; /* selection probability accumulation */
		StrandHolder h = null;

		Iterator i = _population.iterator();
		while(i.hasNext()){
			h = (StrandHolder) i.next();
			sump += h.getSelectionProbability();
			if ( rand < sump) return mutate(h._strand);
		}

		return mutate(h._strand);

	}

	/**
	 * The same wheel runs over death probabilities. If the sum never exceeds rand, the last and
	 * fittest holder is returned.
	 */
	private StrandHolder selectScapeGoat() {
		double rand = Math.random();
		
		double sump = 0; /* death probability accumulation */
		StrandHolder h = null;

		Iterator i = _population.iterator();
		while(i.hasNext()){
			h = (StrandHolder) i.next();
			sump +=  h.getDeathProbability();
			if ( rand < sump) return h;
		}
		return h;
	}
	
    private YCPGAStrand mutate(YCPGAStrand strand) {
		// Mutation is applied to strand.duplicate() rather than to the stored strand. That stored
		// strand's holder has a cached fitness and a sorted position.
		return _problem.getMutationOperator().mutate(strand.duplicate());
	}

	public String toString() {
		StringBuffer buff = new StringBuffer("Population:\n");
		Iterator i = _population.iterator();
		while (i.hasNext())
			buff.append(i.next()).append("\n");
		return buff.toString();
	}

	/**
	 * Adds as many fresh strands as the population currently holds, roughly doubling it, then
	 * shrink() culls back to the limit. The loop bound stays fixed because the new strands go into
	 * a separate list until the loop ends.
	 */
	public void kick() {
		List mutants = new ArrayList();
		for (int i=0; i<_population.size(); i++)
			mutants.add(_problem.createStrand());
		addIndividuals(mutants);
		shrink();
	}

}
