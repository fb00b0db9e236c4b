/*
 * Mutable value holder for one additional line price, seeded from a YFS_Additional_Line_Price
 * record plus manual and manual-rule adjustment lists that the caller supplies. The constructor
 * copies the record's key, price type, recurring type and price, and turns its flag strings into
 * booleans. The record itself is not kept, so every getter and setter afterwards works only on the
 * fields of this object.
 */
package com.pelmevel.omp.business.pricing.impl;

import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.omp.pricing.OMPPricingAddnlLinePrice;
import com.pelmevel.shared.ypm.pricing.YPMManualLineAdjustment;
import com.pelmevel.shared.ypm.pricing.YPMManualRuleLineAdjustment;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.List;

public class OMPPricingAddnLinePriceImpl implements OMPPricingAddnlLinePrice {

	private String sLinePriceID;
	private String sPriceTypeName;
	private String sRecurringType;
	private boolean bIsPriceLocked;
	/**
	 * Boxed so that "flag not given" can stay null and remain distinct from false.
	 */
	private Boolean bIsPriceTypeForInfoOnly;
	private Double dPrice;
	/**
	 * These empty defaults are always replaced by the constructor's arguments, so a null argument
	 * leaves the field null.
	 */
	private List<YPMManualLineAdjustment> oManualAdjustmentList = new ArrayList<YPMManualLineAdjustment>();
	private List<YPMManualRuleLineAdjustment> oManualRuleAdjustmentList = new ArrayList<YPMManualRuleLineAdjustment>();
	
	public OMPPricingAddnLinePriceImpl(YFS_Additional_Line_Price oAddnlLinePrice, List<YPMManualLineAdjustment> oManualAdjList,
			List<YPMManualRuleLineAdjustment> oManualRuleAdjList) {
			
		sLinePriceID = oAddnlLinePrice.getAdditional_Line_Price_Key();
		sPriceTypeName = oAddnlLinePrice.getPrice_Type_Name();
		sRecurringType = oAddnlLinePrice.getRecurring_Type();
		dPrice = oAddnlLinePrice.getPrice();
		// Keeps the caller's list references rather than copies, so changes the caller makes later
		// show through the getters.
		oManualAdjustmentList = oManualAdjList;
		oManualRuleAdjustmentList = oManualRuleAdjList;
		// Only a value equal to "Y" locks the price. Any other value, such as "N", gives false.
		bIsPriceLocked = YFCCommon.equals(oAddnlLinePrice.getIs_Price_Locked(), "Y") ? true : false ;
			
		String sIsPriceTypeForInfoOnly = oAddnlLinePrice.getIs_Price_Type_For_Information_Only();
		// Three-state result: a missing flag stays null, "Y" gives true, and any other value, such
		// as "N", gives false.
		bIsPriceTypeForInfoOnly = null == sIsPriceTypeForInfoOnly ? null : YFCCommon.equals(sIsPriceTypeForInfoOnly, "Y") ? true : false;
	}
	
	
	public String getLinePriceID() {
		return sLinePriceID;
	}

	
	public String getPriceTypeName() {
		return sPriceTypeName;
	}

	
	public boolean getIsPriceLocked() {
		return bIsPriceLocked;
	}

	
	public String getRecurringType() {
		return sRecurringType;
	}

	
	public Boolean getIsPriceTypeForInfoOnly() {
		return bIsPriceTypeForInfoOnly;
	}

	
	public Double getPrice() {
		return dPrice;
	}

	
	public List<YPMManualLineAdjustment> getManualAdjustmentList() {
		return oManualAdjustmentList;
	}

	
	public List<YPMManualRuleLineAdjustment> getManualRuleAdjustmentList() {
		return oManualRuleAdjustmentList;
	}
	
	
	/**
	 * The setters overwrite fields without checks and never write back to the source record, so a
	 * null price or type name is accepted.
	 */
	public void setLinePriceID(String sPriceID) {
		sLinePriceID = sPriceID;
	}
	

	public void setPriceTypeName(String sTypeName) {
		sPriceTypeName = sTypeName;
	}
	

	public void setIsPriceLocked(boolean bIsLocked) {
		bIsPriceLocked = bIsLocked;
	}
	

	public void setRecurringType(String sRecurType) {
		sRecurringType = sRecurType;
	}
	

	public void setIsPriceTypeForInfoOnly(Boolean bIsInfoOnly) {
		bIsPriceTypeForInfoOnly = bIsInfoOnly;
	}
	

	public void setPrice(Double dLinePrice) {
		dPrice = dLinePrice;
	}

	
	/**
	 * Pairs with getManualAdjustmentList and replaces the stored list reference without copying
	 * it.
	 */
	public void setManualLineAdjustmentList(List<YPMManualLineAdjustment> oManualAdjList) {
		oManualAdjustmentList = oManualAdjList;
	}
	

	/**
	 * Pairs with getManualRuleAdjustmentList and likewise stores the caller's reference as is.
	 */
	public void setManualRuleLineAdjustmentList(List<YPMManualRuleLineAdjustment> oManualRuleAdjList) {
		oManualRuleAdjustmentList = oManualRuleAdjList;
	}
	
}
