package com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The quantity summed over the lines of one item and unit of measure, with the indexes of those
 * lines.
 */
public class AggregatedQuantityMapValue {

	/**
	 * Null until set, not zero.
	 */
	private Double aggregatedQuantity = null;
	private List<Integer> siblingList = new ArrayList<Integer>();

	public Double getAggregatedQuantity() {
		return aggregatedQuantity;
	}

	public void setAggregatedQuantity(Double aggregatedQuantity) {
		this.aggregatedQuantity = aggregatedQuantity;
	}

	/**
	 * Indexes are kept in call order, and duplicates are not removed.
	 */
	public void addToSiblingList(int lineIndex) {
		siblingList.add(lineIndex);
	}

	public List<Integer> getSiblingList() {
		return siblingList;
	}
}
