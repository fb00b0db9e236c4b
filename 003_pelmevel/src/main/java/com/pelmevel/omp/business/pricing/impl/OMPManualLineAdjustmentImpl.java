/*
 * Holds one manual price adjustment for a line as plain mutable values: an adjustment id, an
 * amount per line and per unit, a charge category and name, and a reference. The constructor sets
 * all six at once and each setter replaces one; nothing is validated or computed.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.omp.pricing.OMPManualLineAdjustment;

public	class	OMPManualLineAdjustmentImpl	implements	OMPManualLineAdjustment	{
	
	private String sAdjustmentID ;
	private Double	dAdjPerLine;
	private Double	dAdjPerUnit;
	private String	sChargeCategory;
	private String	sChargeName;
	private String	sReference;
	
	/**
	 * Arguments are stored as given, nulls included; OMPPricingOrderLineImpl builds these from
	 * manual awards with the award amount as the per-line value and null for the per-unit amount
	 * and the reference.
	 */
	public OMPManualLineAdjustmentImpl(String sAdjID, Double dAdjustPerLine,
									   Double dAdjustPerUnit, String sChargeCat,
									   String sChargeNam, String sRef){
		sAdjustmentID = sAdjID;
		dAdjPerLine = dAdjustPerLine;
		dAdjPerUnit = dAdjustPerUnit;
		sChargeCategory = sChargeCat;
		sChargeName = sChargeNam;
		sReference = sRef;
	}

	
	public String getAdjustment_Id() {
		return sAdjustmentID;

	}

	
	public Double getAdjustment_Per_Line() {
		return dAdjPerLine;
	}

	
	public Double getAdjustment_Per_Unit() {
		return dAdjPerUnit;
	}

	
	public String getCharge_Category() {
		return sChargeCategory;
	}

	
	public String getCharge_Name() {
		return sChargeName;
	}

	
	public String getReference() {
		return sReference;
	}

	
	public void setAdjustment_Id(String sAdjustmentId) {
		sAdjustmentID = sAdjustmentId;
	}

	
	public void setAdjustment_Per_Line(Double dAdjustPerLine) {
		dAdjPerLine = dAdjustPerLine;
	}

	
	public void setAdjustment_Per_Unit(Double dAdjustPerUnit) {
		 dAdjPerUnit = dAdjustPerUnit;
	}

	
	public void setCharge_Category(String sChargeCategoryValue) {
		sChargeCategory = sChargeCategoryValue;
	}

	
	public void setCharge_Name(String sChargeNameValue) {
		sChargeName = sChargeNameValue;		
	}

	
	public void setReference(String sReferenceValue) {
		sReference = sReferenceValue;
	}

}
