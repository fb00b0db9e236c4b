package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvProblem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The summary line of a kit; its children are the component lines.
 */
public class YFSPromiseKitParentLine extends YFSPromiseLineImpl {

	public YFSPromiseKitParentLine(YCPSlvProblem problem) {
		super(problem);
		// Marks this line as a summary line; the component lines are stored as its summary
		// children.
		setSummaryLine(true);
	}
	
	/**
	 * use this method to get all the components bound to this kit
	 * 
	 * @return the component lines
	 */
	public Collection getComponentSchedules() {
		return getSummaryLineChildren();
	}

	/**
	 * use this method to set all the components bound to this kit
	 */
	public void setComponentSchedules(Collection componentSchedules) {
		setSummaryLineChildren(componentSchedules);
	}
	
	/**
	 * This method adds a schedule line for a given component to this kit
	 * 
	 * @param compLine
	 */
	public void addComponentScheduleLine(YFSPromiseKitCompLine compLine) {
		// The children list is created on the first add, so an empty kit may hold null rather than
		// an empty list.
		if(getSummaryLineChildren() == null) {
			setSummaryLineChildren(new ArrayList());
		}
		getSummaryLineChildren().add(compLine);
	}
	
	
	
}
