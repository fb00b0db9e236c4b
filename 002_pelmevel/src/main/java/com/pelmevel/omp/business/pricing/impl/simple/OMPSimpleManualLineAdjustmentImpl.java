/*
 * Holds one manual line adjustment: an id, per-line and per-unit amounts, a charge category and
 * name, and a reference. It is built either from explicit values or by copying another
 * OMPSimpleManualLineAdjustment. Afterwards only the per-line amount, charge category, charge name
 * and reference can be changed; the id and per-unit amount stay as constructed.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.simple.OMPSimpleManualLineAdjustment;

public class OMPSimpleManualLineAdjustmentImpl implements OMPSimpleManualLineAdjustment {
	private String sAdjustmentID;
	private Double dAdjPerLine;
    private Double dAdjPerUnit;
    private String sChargeCategory;
    private String sChargeName;
    private String sReference;

    /**
     * Stores each argument as given, without checks, so null amounts or names are kept as null.
     */
    public OMPSimpleManualLineAdjustmentImpl(String sAdjID, Double dAdjustPerLine, Double dAdjustPerUnit, String sChargeCat, String sChargeNam, String sRef) {
        super();
        sAdjustmentID = sAdjID;
        dAdjPerLine = dAdjustPerLine;
        dAdjPerUnit = dAdjustPerUnit;
        sChargeCategory = sChargeCat;
        sChargeName = sChargeNam;
        sReference = sRef;
    }

    /**
     * Copies the six values from the source through its getters; afterwards the two objects share
     * only the String and Double values they both point to.
     */
    public OMPSimpleManualLineAdjustmentImpl(OMPSimpleManualLineAdjustment other) {
    	 sAdjustmentID = other.getAdjustment_Id();
         dAdjPerLine = other.getAdjustment_Per_Line();
         dAdjPerUnit = other.getAdjustment_Per_Unit();
         sChargeCategory = other.getCharge_Category();
         sChargeName = other.getCharge_Name();
         sReference = other.getReference();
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
    
    public void setAdjustment_Per_Line(Double adjPerLine) {
    	dAdjPerLine = adjPerLine;
    }
    
    public void setCharge_Category(String chargeCat) {
		sChargeCategory = chargeCat;
    }
    
    public void setCharge_Name(String chargeName) {
		sChargeName = chargeName;
    }
    
    public void setReference(String reference) {
		sReference = reference;
    }

}
