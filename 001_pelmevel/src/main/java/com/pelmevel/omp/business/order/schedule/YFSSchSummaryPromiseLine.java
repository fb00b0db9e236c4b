/*
 * Turns a product promise line into a summary line for a group of child schedule promise lines. It
 * stores and returns those children through the superclass summary-children accessors and is
 * flagged as not needing addition to the selection stack.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.ycp.solver.YCPSlvProblem;

import java.util.Collection;

public class YFSSchSummaryPromiseLine extends YFSSchProdPromiseLine {
	
	
	public YFSSchSummaryPromiseLine(YCPSlvProblem ycpSlvProblem) {
		super(ycpSlvProblem);
		setSummaryLine(true);
		setRequiresAdditionToSelectionStack(false);
	}
	
	public Collection getSchedulePromiseLines() {
		return getSummaryLineChildren();
	}
	
	public void setSchedulePromiseLines(Collection schedulePromiseLines) {
		setSummaryLineChildren(schedulePromiseLines);
	}
}
