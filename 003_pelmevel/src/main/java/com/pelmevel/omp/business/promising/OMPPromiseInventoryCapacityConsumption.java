/*
 * Tracks one resource pool's capacity consumption during promising: the unconsumed quantity, the
 * availability date, the standard quantity, the availability flag and the pool availability record
 * consumed. Setters for the tracked fields fire property changes to the promise header registered
 * in the constructor. resetProperty lets that listener restore a field from the old value it
 * received, so each fired name must match a switch case.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.shared.omp.promising.YFSPromiseResourcePoolAvail;
import com.pelmevel.ycp.solver.YCPSlvAuditSupport;
import com.pelmevel.yfc.date.YDate;

import java.beans.PropertyChangeSupport;

public class OMPPromiseInventoryCapacityConsumption implements
		YCPSlvAuditSupport {

	private double unConsumedQty;

	private YDate AvailDate;

	private double _dStandardQty;

	private boolean availableStandard;

	private YFSPromiseResourcePoolAvail oResPoolConsumed;

	private YFSPromiseResourcePool oResourcePool;

	private String sConsumptionKey;
	
	private PropertyChangeSupport propSupport ;
	
	/**
	 * The header is the only listener, so it receives every change event this object fires.
	 */
	public OMPPromiseInventoryCapacityConsumption(YFSPromiseHeader oPromiseHeader, YFSPromiseResourcePool oResPool) {
		propSupport = new PropertyChangeSupport(this);
		propSupport.addPropertyChangeListener(oPromiseHeader);
		unConsumedQty = 0;
		AvailDate = null;
		_dStandardQty = 0;
		availableStandard = false;
		oResPoolConsumed = null;
		sConsumptionKey = null;
		oResourcePool = oResPool;
	}

	public String getKey() {
		return sConsumptionKey;
	}

	/**
	 * The key is not tracked, so a change to it fires no event and cannot be reset.
	 */
	public void SetKey(String sKey) {
		sConsumptionKey = sKey;
	}

	public YDate getCapacityAvailDate() {
		return AvailDate;
	}

	public void setCapacityAvailDate(YDate date) {
		YDate old = AvailDate;
		AvailDate = date;
		propSupport.firePropertyChange("AvailDate", old, AvailDate);
	}

	public double getUnconsumedQty() {
		return unConsumedQty;
	}

	public void setUnconsumedQty(double d) {
		double old = unConsumedQty;
		unConsumedQty = d;
		propSupport.firePropertyChange("unConsumedQty", old, unConsumedQty);
	}

	public boolean isAvailableStandard() {
		return availableStandard;
	}

	public void setAvailableStandard(boolean newStandard) {
		boolean old = availableStandard;
		availableStandard = newStandard;
		propSupport.firePropertyChange("availableStandard", old, availableStandard);
	}
	
	/**
	 * The old value is rebuilt as the new total minus the amount added; a total of 4 plus 3 fires
	 * 4 → 7. Adding 0 fires nothing, because equal old and new values are not reported.
	 */
	public void addStandardQty(double dStandardQty) {
		_dStandardQty = _dStandardQty + dStandardQty;
		propSupport.firePropertyChange("_dStandardQty", _dStandardQty-dStandardQty,_dStandardQty);
		
	}
	
	public double getStandardQty() {
		return _dStandardQty;
	}
	
	/**
	 * Not tracked, so it is not restored by resetProperty.
	 */
	public void setResPoolCapacityConsumed(YFSPromiseResourcePoolAvail oAvail) {
		oResPoolConsumed = oAvail;
	}

	public YFSPromiseResourcePoolAvail getResPoolConsumed() {
		return oResPoolConsumed;
	}

	// restores a tracked field to its previous value, by property name
	@Override
	public void resetProperty(String sPropertyName, Object oldValue) {
		// Names not listed are ignored. oldValue is unboxed, so it must be a Double, YDate or
		// Boolean matching the field.
		switch (sPropertyName) {
		case "unConsumedQty":
			unConsumedQty = (double) oldValue;
			break;
		case "AvailDate":
			AvailDate = (YDate) oldValue;
			break;
		case "_dStandardQty":
			_dStandardQty = (double) oldValue;
			break;
		case "availableStandard":
			availableStandard = (boolean) oldValue;
			break;
		}
	}
}
