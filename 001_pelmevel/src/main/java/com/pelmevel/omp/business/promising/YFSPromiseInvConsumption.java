/*
 * Holds the result of consuming inventory for one promise: the quantity left unconsumed, product
 * and last availability dates, flags for unplanned and on-hand availability, the quantity
 * reachable through reservations, and the supplies consumed. Plain setters overwrite their fields.
 * The two add methods keep running totals that start at zero, and addSupplyConsumed appends to an
 * ordered list.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.yfc.date.YDate;

import java.util.ArrayList;
import java.util.List;

public class YFSPromiseInvConsumption {

	private   double unconsumedQty;
	private   YDate productAvailDate;
	private   YDate lastAvailDate;
	private   boolean availableFromUnplannedInventory;
	private boolean availableOnhand;
	private double availableQtyThroughReservations;

	/**
	 * These two totals have no setters and change only through their add methods.
	 */
	private  double _dQtyAvailableFromUnplannedInventory;
	private  double _dOnhandQty;
	private List listSuppliesConsumed;

	public YFSPromiseInvConsumption()
	{
		unconsumedQty = 0.0;
		productAvailDate = null;
		lastAvailDate = null;
		availableFromUnplannedInventory = false;
		_dQtyAvailableFromUnplannedInventory =0.0;
		_dOnhandQty = 0.0;
		// Defaults to true, unlike the other flag, so a new instance counts as available on hand
		// until told otherwise.
		availableOnhand = true;
		availableQtyThroughReservations = 0.0;
		listSuppliesConsumed = new ArrayList();
	}

	public YDate getLastAvailDate()
	{
		return lastAvailDate;
	}

	public      YDate getProductAvailDate()
	{
		return productAvailDate;
	}
	public void setLastAvailDate(YDate d)
	{
		lastAvailDate = d;
	}
	public void setProductAvailDate(YDate d)
	{
		productAvailDate = d;
	}

	public double getUnconsumedQty()
	{
		return unconsumedQty;
	}

	public void setUnconsumedQty(double d)
	{
		unconsumedQty = d;
	}

	public boolean isAvailableFromUnplannedInventory() {
		return availableFromUnplannedInventory;
	}

	public void setAvailableFromUnplannedInventory(boolean availableFromUnplannedInventory) {
		this.availableFromUnplannedInventory = availableFromUnplannedInventory;
	}

	public boolean isAvailableOnhand() {
		return availableOnhand;
	}

	public void setAvailableOnhand(boolean availableOnhand) {
		this.availableOnhand = availableOnhand;
	}

	public double getAvailableQtyThroughReservations() {
		return availableQtyThroughReservations;
	}

	public void setAvailableQtyThroughReservations(
			double availableQtyThroughReservations) {
		this.availableQtyThroughReservations = availableQtyThroughReservations;
	}

	public double getQtyAvailableFromUnplannedInventory() {
		return _dQtyAvailableFromUnplannedInventory;
	}

	public void addQtyAvailableFromUnplannedInventory(
			double qtyAvailableFromUnplannedInventory) {
		// Accumulates, so calling this twice with 2.0 and 3.0 leaves 5.0. A negative argument
		// lowers the total.
		_dQtyAvailableFromUnplannedInventory = _dQtyAvailableFromUnplannedInventory + qtyAvailableFromUnplannedInventory;
	}

	public double getOnhandQty() {
		return _dOnhandQty;
	}

	public void addOnhandQty(double onhandQty) {
		_dOnhandQty = _dOnhandQty + onhandQty;
	}

	public void addSupplyConsumed(YFSPromiseSupply oSupply)
	{
		listSuppliesConsumed.add(oSupply);
	}

	public List getSupplies()
	{
		// Returns the internal list itself, so a caller's changes to it alter this object's
		// supplies.
		return listSuppliesConsumed;
	}
}
