package com.pelmevel.ycp.util;

import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Ranks records against criteria: the records the match evaluator gives marks, best first.
 */
public class YCPBestMatch
{
	private YCPMatchEvaluator oEvaluator = new YCPMatchEvaluatorImpl();

	public void setMatchEvaluator(YCPMatchEvaluator oEvaluator)
	{
		this.oEvaluator = oEvaluator;
	}

	/**
	 * Sourcing rules are ranked by the values of their attributes.
	 */
	public void setSourcingMatchEvaluator()
	{
		this.oEvaluator = new YCPMatchEvaluatorImpl();
	}

	/**
	 * The records (YFCEntity) that match the criteria, the best match first; records with equal
	 * marks keep their order.
	 */
	public List getSortedListForBestMatchCriteria(List colRecords, List colCriteria)
	{
		// The criteria are sorted on a copy, so the caller's list keeps its order; priority 1
		// comes first.
		List sortedCriteria = new ArrayList(colCriteria);
		Collections.sort(sortedCriteria, new Comparator() {
			public int compare(Object o1, Object o2)
			{
				return Integer.compare(((YCPBestMatchCriteria) o1).getAttributePriority(),
						((YCPBestMatchCriteria) o2).getAttributePriority());
			}
		});
		// Keyed by identity, so two records that are equal by equals still keep their own marks.
		final Map<Object, Double> marks = new IdentityHashMap<Object, Double>();
		List sorted = new ArrayList();
		for (Iterator i = colRecords.iterator(); i.hasNext();) {
			YFCEntity oRecord = (YFCEntity) i.next();
			double dMarks = oEvaluator.assignMarks(oRecord, sortedCriteria);
			// A record with 0 marks fails some criterion and is left out.
			if (dMarks > 0) {
				marks.put(oRecord, Double.valueOf(dMarks));
				sorted.add(oRecord);
			}
		}
		// Collections.sort is stable, so records with equal marks stay in input order; o2 before
		// o1 puts the highest marks first.
		Collections.sort(sorted, new Comparator() {
			public int compare(Object o1, Object o2)
			{
				return Double.compare(marks.get(o2).doubleValue(), marks.get(o1).doubleValue());
			}
		});
		return sorted;
	}
}
