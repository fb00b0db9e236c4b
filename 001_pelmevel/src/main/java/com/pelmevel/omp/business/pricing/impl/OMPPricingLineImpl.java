/*
 * A plain holder for one pricing line's id, item group code, item id, unit of measure, product
 * class and quantity, set through the constructor or the setters with no checks.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.omp.pricing.OMPPricingLineProxy;

public class OMPPricingLineImpl implements OMPPricingLineProxy {

	public OMPPricingLineImpl() {

	}

	public OMPPricingLineImpl(String sLineID, String sItemGroupCode, String sItemID, String sUOM, String sProductClass,
			double dQty) {

		_sLineID = sLineID;
		_sItemGroupCode = sItemGroupCode;
		_sItemID = sItemID;
		_sUOM = sUOM;
		_sProductClass = sProductClass;
		_dQty = dQty;
	}

	/**
	 * Joins the fields with colons in constructor order, for example "OMPPricingLineImpl:
	 * L1:G1:ITEM1:EACH:PC:2.0".
	 */
	public String toString() {
		return "OMPPricingLineImpl: " + _sLineID + ":" + _sItemGroupCode + ":" + _sItemID + ":" + _sUOM + ":"
		+ _sProductClass + ":" + _dQty;
	}

	// ATTRIBUTES
	private String _sItemID = null;

	// METHODS

	public String getItem_Id() {
		return _sItemID;
	}

	public void setItem_Id(String sItemID) {
		_sItemID = sItemID;
	}

	// ATTRIBUTES

	private String _sLineID = null;

	// METHODS

	public String getLine_Id() {
		return _sLineID;
	}

	public void setLine_Id(String sLineID) {
		_sLineID = sLineID;
	}

	// ATTRIBUTES
	private double _dQty = 0.0;

	// METHODS

	public Double getQuantity() {
		// Autoboxes the primitive field, so this never returns null and gives 0.0 until a quantity
		// is set.
		return _dQty;
	}

	public void setQuantity(double dQty) {
		_dQty = dQty;
	}

	// ATTRIBUTES

	private String _sUOM = null;

	// METHODS

	public String getUom() {
		return _sUOM;
	}

	public void setUom(String sUOM) {
		_sUOM = sUOM;
	}

	// ATTRIBUTES
	private String _sItemGroupCode = null;


	public String getItem_Group_Code() {
		return _sItemGroupCode;
	}

	public void setItem_Group_Code(String itemGroupCode) {
		_sItemGroupCode = itemGroupCode;
	}


	// ATTRIBUTES
	private String _sProductClass = null;


	public String getProduct_Class() {
		return _sProductClass;
	}

	public void setProduct_Class(String productClass) {
		_sProductClass = productClass;
	}

}
