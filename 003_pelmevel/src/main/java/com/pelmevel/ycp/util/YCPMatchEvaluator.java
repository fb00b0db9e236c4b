package com.pelmevel.ycp.util;

import com.pelmevel.yfc.dblayer.YFCEntity;

import java.util.List;

/**
 * Scores a record against criteria sorted by priority; 0 when it does not match.
 */
public interface YCPMatchEvaluator
{
	/**
	 * Marks are compared as numbers; any value above 0 counts as a match.
	 */
	public double assignMarks(YFCEntity oEntity, List sortedCriteriaList);
}
