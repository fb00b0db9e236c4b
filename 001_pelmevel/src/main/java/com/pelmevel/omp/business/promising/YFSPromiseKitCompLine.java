package com.pelmevel.omp.business.promising;

import com.pelmevel.ycp.solver.YCPSlvProblem;

/**
 * A component line of a kit; its quantities follow the parent kit line.
 */
public class YFSPromiseKitCompLine extends YFSPromiseLineImpl {
	private YFSPromiseKitParentLine parentKitLine = null;
	private double kit_Qty = 0.0;

	/**
	 * Creates a new instance of YFSPromiseKitCompLine.
	 * @param problem
	 */
	public YFSPromiseKitCompLine(YCPSlvProblem problem) {
		super(problem);

		// component lines are not added to the selection stack
		setRequiresAdditionToSelectionStack(false);
	}
	
	@Override
	public double getToProcessQty() {
		// Scales by the ratio to the parent. For example, with a kit quantity of 2 and a parent
		// to-process quantity of 5, this gives 10. Both quantities need a parent line to be set
		// first.
		return getKit_Qty() * parentKitLine.getToProcessQty();
	}
	
	@Override
	public double getTotalRequiredQty() {
		return parentKitLine.getTotalRequiredQty() * getKit_Qty();
	}
	
	@Override
	public double getRatioToParent() {
		return getKit_Qty();
	}
	
	/**
	 * use this method to get the parent kit line
	 * 
	 * @return the parent kit line
	 */
	public YFSPromiseKitParentLine getParentKitScheduleLine() {
		return parentKitLine;
	}
	
	/**
	 * use this method to set the parent kit line
	 */
	public void setParentKitLine(YFSPromiseKitParentLine parentKitLine) {
		this.parentKitLine = parentKitLine;
	}
	
	// basic methods
	
	@Override
	public boolean isProcurementAllowed() {
		// Components are never procured on their own.
		return false;
	}
	
	@Override
	public boolean hasSrvcLineAssociatedForDelivery() {
		// Delivery questions are answered by the parent, so a component follows its kit's service
		// line.
		return parentKitLine.hasSrvcLineAssociatedForDelivery();
	}
	
	@Override
	public YFSPromiseSrvcLine getSrvcLineUsedForDelivery() {
		return parentKitLine.getSrvcLineUsedForDelivery();
	}
	
	@Override
	public boolean requiresDelivery() {
		return parentKitLine.requiresDelivery();
	}	
	
	// setter and getters for schedule line
	
	public double getKit_Qty() {
		return kit_Qty;
	}
	public void setKit_Qty(double qty) {
		this.kit_Qty = qty;
	}
}
