/*
 * Holds the mutable result of consuming inventory capacity: unconsumed quantity, capacity
 * availability date, accumulated standard quantity, a standard-availability flag, a checked flag,
 * the consumed resource pool availability and a key. Five of these have setters that fire property
 * change events, carrying the old value, to the promise header registered in the constructor.
 * resetProperty writes such an old value back by property name, so a listener that recorded the
 * events can roll the object back. The key setter and the consumed-pool setter fire no event.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.ycp.solver.YCPSlvAuditSupport;
import com.pelmevel.yfc.date.YTimestamp;

import java.beans.PropertyChangeSupport;

public class OMPPromiseInventoryCapacityConsumption implements YCPSlvAuditSupport {
	private double unConsumedQty = 0;
	private YTimestamp AvailDate = null;

	private double _dStandardQty = 0;
	private boolean availableStandard = false;

	private YFSPromiseResourcePoolAvail oResPoolConsumed = null;

	private String sConsumptionKey = null;
	private boolean bCapacityChecked = false;
	/**
	 * Property names fired through this support must match the cases in resetProperty exactly, or
	 * the default case silently ignores a rollback of that property.
	 */
	private PropertyChangeSupport propSupport = new PropertyChangeSupport(this);

	public OMPPromiseInventoryCapacityConsumption(YFSPromiseHeader oPromiseHeader, YFSPromiseResourcePool oResPool) {
		propSupport.addPropertyChangeListener(oPromiseHeader);
		unConsumedQty = 0;
		AvailDate = null;
		_dStandardQty = 0;
		availableStandard = false;
		oResPoolConsumed = null;
	}

	public String getKey() {
		return sConsumptionKey;
	}

	public void SetKey(String sKey) {
		sConsumptionKey = sKey;
	}

	public YTimestamp getCapacityAvailDate() {
		return AvailDate;
	}

	public void setCapacityChecked(boolean capacityChecked) {
		boolean bOld = bCapacityChecked;
		bCapacityChecked = capacityChecked;
		propSupport.firePropertyChange("CapacityChecked", bOld, bCapacityChecked);
	}

	public void setCapacityAvailDate(YTimestamp date) {
		YTimestamp oldValue = AvailDate;
		AvailDate = date;
		propSupport.firePropertyChange("AvailDate", oldValue, AvailDate);
	}

	public double getUnconsumedQty() {
		return unConsumedQty;
	}

	public void setUnconsumedQty(double unconsumedQty) {
		double oldValue = unConsumedQty;
		unConsumedQty = unconsumedQty;
		propSupport.firePropertyChange("unConsumedQty", oldValue, unConsumedQty);
	}

	public boolean isAvailableStandard() {
		return availableStandard;
	}

	public void setAvailableStandard(boolean newStandard) {
		boolean oldValue = availableStandard;
		availableStandard = newStandard;
		propSupport.firePropertyChange("availableStandard", oldValue, availableStandard);
	}

	/**
	 * Fires with the pre-add total as the old value, so adding 2 to 3 fires old 3.0 and new 5.0,
	 * and resetProperty can then restore 3.0.
	 */
	public void addStandardQty(double dStandardQty) {
		_dStandardQty += dStandardQty;
		propSupport.firePropertyChange("_dStandardQty", _dStandardQty - dStandardQty, _dStandardQty);

	}

	public double getStandardQty() {
		return _dStandardQty;
	}

	public void setResPoolCapacityConsumed(YFSPromiseResourcePoolAvail oAvail) {
		oResPoolConsumed = oAvail;
	}

	public YFSPromiseResourcePoolAvail getResPoolConsumed() {
		return oResPoolConsumed;
	}

	public boolean isCapacityChecked() {
		return bCapacityChecked;
	}

	/**
	 * The casts follow the boxed types that firePropertyChange received: Boolean for the flags,
	 * Double for the quantities and YTimestamp for the date. An unknown name does nothing.
	 */
	public void resetProperty(String sPropertyName, Object oldValue) {
		switch (sPropertyName) {
		case "CapacityChecked":
			bCapacityChecked = (Boolean) oldValue;
			break;
		case "unConsumedQty":
			unConsumedQty = (Double) oldValue;
			break;
		case "AvailDate":
			AvailDate = (YTimestamp) oldValue;
			break;
		case "_dStandardQty":
			_dStandardQty = (Double) oldValue;
			break;
		case "availableStandard":
			availableStandard = (Boolean) oldValue;
			break;
		default:
			break;
		}
	}

}
