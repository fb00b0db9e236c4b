/*
 * Kit parent schedule line, marked as a summary line when constructed, whose component lines are
 * kept in the inherited summary-children collection.
 */
package com.pelmevel.omp.business.order.schedule;

import com.pelmevel.ycp.solver.YCPSlvProblem;

import java.util.ArrayList;
import java.util.Collection;

public class YFSSchKitParentPromiseLine extends YFSSchProdPromiseLine {
	
	public YFSSchKitParentPromiseLine(YCPSlvProblem oSlvPrb) {
		super(oSlvPrb);
		this.setSummaryLine(true);
	}
	
	public Collection getComponentSchedules(){
		return getSummaryLineChildren();
	}		

	public void setComponentSchedules(Collection oComponentColl){
		setSummaryLineChildren(oComponentColl);
	}
	
	/**
	 * Creates the list on the first add, so components can be added without calling
	 * setComponentSchedules first; duplicates are not checked.
	 */
	public void addComponentScheduleLine(YFSSchKitCompPromiseLine compSchedule){
		if(getSummaryLineChildren()==null) {
			setSummaryLineChildren(new ArrayList());			
		}
		getSummaryLineChildren().add(compSchedule);
	}	
}
