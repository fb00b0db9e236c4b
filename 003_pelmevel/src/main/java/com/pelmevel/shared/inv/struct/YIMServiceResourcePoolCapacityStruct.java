/*
 * Holds capacity details for a service resource: four XML elements, a workday flag, a numeric
 * resource capacity and a date capacity kept as text. Each accessor reads or writes one field with
 * no checks, so elements and the date capacity start null, the capacity 0.0 and the flag false
 * until set.
 */
package com.pelmevel.shared.inv.struct;

import com.pelmevel.yfc.dom.YFCElement;

/**
 * Struct to store the capacity details
 */
public class YIMServiceResourcePoolCapacityStruct {
	private YFCElement serviceResourceElem;
	private YFCElement templateDateElem;
	private YFCElement unAvailableSlotsElem;
	private boolean bTransactInWorkDay;

	public YFCElement getDateElement() {
		return dateElement;
	}

	public void setDateElement(YFCElement dateElement) {
		this.dateElement = dateElement;
	}

	/**
	 * Declared after its accessors, which Java allows; it is the fourth element field, beside the
	 * service resource, template date and unavailable slots elements.
	 */
	private YFCElement dateElement;

	public boolean isTransactInWorkDay() {
		return bTransactInWorkDay;
	}

	/**
	 * The parameter name differs from the field, but this sets bTransactInWorkDay.
	 */
	public void setTransactInWorkDay(boolean bWorkDay) {
		this.bTransactInWorkDay = bWorkDay;
	}

	private double resourceCapacity;
	/**
	 * Kept as a String, unlike resourceCapacity, so callers parse or format it themselves.
	 */
	private String dateCapacity;

	public YFCElement getServiceResourceElem() {
		return serviceResourceElem;
	}

	public void setServiceResourceElem(YFCElement serviceResourceElem) {
		this.serviceResourceElem = serviceResourceElem;
	}

	/**
	 * The accessor pair is named TemplateDateElement while the field is templateDateElem.
	 */
	public YFCElement getTemplateDateElement() {
		return templateDateElem;
	}

	public void setTemplateDateElement(YFCElement templateDateElem) {
		this.templateDateElem = templateDateElem;
	}

	public double getResourceCapacity() {
		return resourceCapacity;
	}

	public void setResourceCapacity(double resourceCapacity) {
		this.resourceCapacity = resourceCapacity;
	}

	public String getDateCapacity() {
		return dateCapacity;
	}

	public void setDateCapacity(String dateCapacity) {
		this.dateCapacity = dateCapacity;
	}

	public YFCElement getUnAvailableSlotsElem() {
		return unAvailableSlotsElem;
	}

	public void setUnAvailableSlotsElem(YFCElement unAvailableSlotsElem) {
		this.unAvailableSlotsElem = unAvailableSlotsElem;
	}
}
