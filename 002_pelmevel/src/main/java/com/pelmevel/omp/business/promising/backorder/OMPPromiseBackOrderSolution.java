/*
 * Builds a promise solution in which each product and service line of a header gets exactly one
 * saved choice. A merchandise line gets a product choice and any other line a service choice. Each
 * choice takes its quantity from its line. The constructor fills a map from each line to its
 * one-element choice list, and getSavedChoicesForLine answers from that map.
 */
package com.pelmevel.omp.business.promising.backorder;

import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLine;
import com.pelmevel.omp.business.promising.YFSPromiseSolution;
import com.pelmevel.omp.business.promising.YFSPromiseSrvcLine;
import com.pelmevel.shared.omp.promising.YFSExternalPromiseLineInterface;
import com.pelmevel.shared.omp.promising.YFSPromiseSavedChoiceProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class OMPPromiseBackOrderSolution extends YFSPromiseSolution
{
	private Map<YFSExternalPromiseLineInterface, Collection<YFSPromiseSavedChoiceProxy>> mapLinesToSavedChoices = new HashMap<YFSExternalPromiseLineInterface, Collection<YFSPromiseSavedChoiceProxy>>();

	/**
	 * Builds a solution where every line of the header gets an empty (backordered) saved choice.
	 * @param oPromiseHeader
	 */
	public OMPPromiseBackOrderSolution(YFSPromiseHeader oPromiseHeader)
	{
		// The sequence number is one past the header's best solution, so the header must already
		// have a best solution when this is built.
		super(oPromiseHeader.getBestSolution().getSolutionSeqNo()+1);
		
		for (YFSPromiseProdLine oProdLine : (Collection<YFSPromiseProdLine>) oPromiseHeader.getColPromiseProdLine())
			assignEmptySavedChoiceForLine(oProdLine);
		for (YFSPromiseSrvcLine oSrvcLine : (Collection<YFSPromiseSrvcLine>) oPromiseHeader.getColPromiseSrvcLine())
			assignEmptySavedChoiceForLine(oSrvcLine);
	}

	private void assignEmptySavedChoiceForLine(YFSPromiseLine oPromiseLine)
	{
		// The capacity is one because each line holds exactly one choice.
		Collection<YFSPromiseSavedChoiceProxy> col = new ArrayList<YFSPromiseSavedChoiceProxy>(1);

		if (oPromiseLine.isMerchandiseLine())
			col.add(new OMPBackorderSavedProdChoice(oPromiseLine));
		else
			col.add(new OMPBackorderSavedSrvcChoice(oPromiseLine));

		// A line that is passed twice replaces its earlier entry.
		mapLinesToSavedChoices.put(oPromiseLine, col);
	}

	@Override
	public Collection<YFSPromiseSavedChoiceProxy> getSavedChoicesForLine(YFSExternalPromiseLineInterface promiseLine)
	{
		// A line that is not in either header collection gets null from this lookup.
		return mapLinesToSavedChoices.get(promiseLine);
	}
}
