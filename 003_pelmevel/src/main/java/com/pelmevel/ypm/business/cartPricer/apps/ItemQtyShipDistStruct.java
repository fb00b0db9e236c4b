package com.pelmevel.ypm.business.cartPricer.apps;

/*
 * In order to distribute the adjustment among the
 * lines uniformly, we need to maintain certain info for
 * each matching line, once adjustment is computed:
 * - number of lines that still need to be given a part of the adj
 * - total adjustment that has been done so far
 * - remaining adjustment that still needs to be distributed
 * 
 */

public class ItemQtyShipDistStruct{

	private int remLines;
	private double remAdj;
	private double totalAdj;
	private boolean isInitialized = false;
	
	/**
	 * Fields are set through the setters and the flag is raised last, so isInitialized only
	 * reports true once all three values are in place.
	 */
	public ItemQtyShipDistStruct(int numLines, double remAdj, double totalAdj) {
		setNumLines(numLines);
		setRemAdj(remAdj);
		setTotalAdj(totalAdj);
		isInitialized = true;
	}
	
	public ItemQtyShipDistStruct() {
		
	}
	
	public void initialize(int numLines, double remAdj, double totalAdj) {
		setNumLines(numLines);
		setRemAdj(remAdj);
		setTotalAdj(totalAdj);
		isInitialized = true;
		
	}
	
	public boolean isInitialized() {
		return isInitialized;
	}
	
	public int getNumLines() {
		return remLines;
	}
	public void setNumLines(int numLines) {
		this.remLines = numLines;
	}
	public double getRemAdj() {
		return remAdj;
	}
	public void setRemAdj(double remAdj) {
		this.remAdj = remAdj;
	}
	public boolean isLastLine() {
		// True for the final line and also once the count has reached zero or below, so the caller
		// can give that line whatever remAdj is left.
		return (remLines <= 1);
	}
	/**
	 * Each call takes one line off the count and subtracts its share; totalAdj is left unchanged.
	 */
	public void distribute(double adjAmt) {
		remAdj -= adjAmt;
		remLines--;
	}
	public double getTotalAdj() {
		return totalAdj;
	}
	public void setTotalAdj(double totalAdj) {
		this.totalAdj = totalAdj;
	}
}
