/*
 * Mutable holder that carries a query filter and a list of activity demands between caller and
 * callee. The list starts as an empty raw ArrayList, and its getter hands out that same live list,
 * so additions made through it change this holder.
 */
package com.pelmevel.shared.vas.struct;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class VASActivityDemandValidatorStruct{

	private PLTQueryBuilder filterClause;
	private List activityDemandList = new ArrayList();
	public PLTQueryBuilder getFilterClause() {
		return filterClause;
	}
	public void setFilterClause(PLTQueryBuilder filterClause) {
		this.filterClause = filterClause;
	}
	public List getActivityDemandList() {
		return activityDemandList;
	}
	public void setActivityDemandList(List activityDemandList) {
		this.activityDemandList = activityDemandList;
	}

}
