/*
 * Describes one validation evaluation by its key fields, namely validation, domain, person info,
 * rule ID, seller and enterprise organization codes, document type, store type, lane type, channel
 * and evaluation date, and carries two rule lists cached for that key. Every key setter calls
 * clearAllRules, so changing any key field drops both caches and a later reader sees null until
 * new lists are set. equals and hashCode use only the key fields, so two structs for the same key
 * compare equal whatever rules they hold.
 */
package com.pelmevel.shared.ysc.struct;

import com.ibm.afc.collections.Row;
import com.pelmevel.shared.dbi.YFS_Order_Approval_Rule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.shared.dbi.YFS_Validation_Domain;
import com.pelmevel.shared.dbi.YFS_Validation_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YDate;

import java.util.List;

/**
 * Data transfer Object for validation configuration.
 * All criteria necessary to identify the current validation
 */
public class YSCValidationStruct {
	
	/**
	 * The eleven fields from here through oEvaluationDate form the key compared by equals and
	 * hashed by hashCode; each has a setter that also clears the cached rules.
	 */
	private YFS_Validation oValidation;
	private YFS_Validation_Domain oValidationDomain;
	private YFS_Person_Info oPersonInfo;
	private String sRuleID;
	private String sSellerOrgCode;	
	private String sEntOrgCode;
	private String sDocType;
	
	// Fields set by appContext
	private String sStoreType;
	private String sLaneType;
	private String sChannel;
	
	private YDate oEvaluationDate;
	
	/** The validation rules. */
	private List<Row<YFS_Validation_Rule>> colValidationRules;
	
	/** The overridden rules. */
	private List<Row<YFS_Order_Approval_Rule>> colOverriddenRules;

	/**
	 * oCtx is read only here and not kept: store type, lane type and channel come from its app
	 * context map under the keys StoreType, LaneType and Channel, each cast to String, so a value
	 * of another type makes construction fail with a ClassCastException.
	 */
	public YSCValidationStruct(
		YFSContext oCtx,
		YFS_Validation oValidation, 
		YFS_Validation_Domain oValidationDomain,
		YFS_Person_Info oPersonInfo,
		String sRuleID, 
		String sSellerOrgCode,
		String sEntOrgCode, 
		String sDocType,
		YDate oEvaluationDate) {
		
		super();
		
		setValidation(oValidation);
		setValidationDomain(oValidationDomain);
		setPersonInfo(oPersonInfo);
		setRuleID(sRuleID);
		setSellerOrgCode(sSellerOrgCode);
		setEnterpriseOrgCode(sEntOrgCode);
		setDocType(sDocType);
		
		setStoreType((String)oCtx.getAppContextInfoMap().get("StoreType"));
		setLaneType((String)oCtx.getAppContextInfoMap().get("LaneType"));
		setChannel((String)oCtx.getAppContextInfoMap().get("Channel"));
		
		setEvaluationDate(oEvaluationDate);
		
		// Both caches end up null, the state that getValidationRules and getOverriddenRules report
		// when no list has been loaded for this key.
		this.colValidationRules = null;
		this.colOverriddenRules = null;
	}
	
	/**
	 * Replacing a key field drops both caches, because a list cached for the previous key would
	 * otherwise be returned for the new one.
	 */
	public void setValidation(YFS_Validation oValidation) {
		this.oValidation = oValidation;
		clearAllRules();
	}
	public YFS_Validation getValidation() {
		return oValidation;
	}

	public void setValidationDomain(YFS_Validation_Domain oValidationDomain) {
		this.oValidationDomain = oValidationDomain;
		clearAllRules();
	}
	public YFS_Validation_Domain getValidationDomain() {
		return oValidationDomain;
	}

	public void setPersonInfo(YFS_Person_Info oPersonInfo) {
		this.oPersonInfo = oPersonInfo;
		clearAllRules();
	}
	
	public YFS_Person_Info getPersonInfo() {
		return oPersonInfo;
	}
	public void setRuleID(String sRuleID) {
		this.sRuleID = sRuleID;
		clearAllRules();
	}
	public String getRuleID() {
		return sRuleID;
	}
	
	public void setSellerOrgCode(String sOrgCode) {
		sSellerOrgCode	= sOrgCode;
		clearAllRules();
	}
	public String getSellerOrgCode() {
		return sSellerOrgCode;
	}
	public void setEnterpriseOrgCode(String sOrgCode) {
		sEntOrgCode = sOrgCode;
		clearAllRules();
	}
	public String getEnterpriseOrgCode() {
		return sEntOrgCode;
	}
	public void setDocType(String sDocType) {
		this.sDocType = sDocType;
		clearAllRules();
	}
	public String getDocType() {
		return sDocType;
	}
	
	// appContext setters
	public void setStoreType(String sStoreType) {
		this.sStoreType = sStoreType;
		clearAllRules();
	}
	public String getStoreType() {
		return sStoreType;
	}
	public void setLaneType(String sLaneType) {
		this.sLaneType = sLaneType;
		clearAllRules();
	}
	public String getLaneType() {
		return sLaneType;
	}
	public void setChannel(String sChannel) {
		this.sChannel = sChannel;
		clearAllRules();
	}
	public String getChannel() {
		return sChannel;
	}
	
	/**
	 * @param oEvaluationDate
	 */
	public void setEvaluationDate(YDate oEvaluationDate) {
		this.oEvaluationDate = oEvaluationDate;
		clearAllRules();
	}
	public YDate getEvaluationDate() {
		return oEvaluationDate;
	}
	
	/**
	 * Returns null until setValidationRules is called, and again after any key setter or clear
	 * method runs, so callers must check for null before using the list.
	 */
	public List<Row<YFS_Validation_Rule>> getValidationRules() {
		return colValidationRules;
	}
	/**
	 * Stores the given list reference as is, without clearing the overridden rules or touching the
	 * key, so it should follow the last key setter, since any later key setter clears it again.
	 */
	public void setValidationRules(
		List<Row<YFS_Validation_Rule>> validationRules) {
		this.colValidationRules = validationRules;
	}
	public List<Row<YFS_Order_Approval_Rule>> getOverriddenRules() {
		return colOverriddenRules;
	}
	public void setOverriddenRules(List<Row<YFS_Order_Approval_Rule>> ret) {
		colOverriddenRules = ret;
	}
	
	/**
	 * sets validation rules to null
	 */
	public void clearValidationRules() {
	    colValidationRules = null;
	}
	
	/**
	 * sets overridden rules to null
	 */
	public void clearOverriddenRules() {
		colOverriddenRules = null;
	}
	
	/**
	 * sets validation and overridden rules to null
	 */
	public void clearAllRules() {
		clearValidationRules();
		clearOverriddenRules();
	}
	
	/**
	 * Folds the eleven key fields in order with multiplier 31, counting a null field as 0, with
	 * int overflow wrapping silently; with every field null the result is 31 to the power 11
	 * wrapped to int. The cached rule lists are left out, so loading rules never changes the hash,
	 * but changing a key field does, so a struct must not be mutated while it sits in a hash-based
	 * collection.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((oEvaluationDate == null) ? 0 : oEvaluationDate.hashCode());
		result = prime * result
				+ ((oPersonInfo == null) ? 0 : oPersonInfo.hashCode());
		result = prime * result
				+ ((oValidation == null) ? 0 : oValidation.hashCode());
		result = prime
				* result
				+ ((oValidationDomain == null) ? 0 : oValidationDomain
						.hashCode());
		result = prime * result + ((sChannel == null) ? 0 : sChannel.hashCode());
		result = prime * result + ((sDocType == null) ? 0 : sDocType.hashCode());
		result = prime * result + ((sLaneType == null) ? 0 : sLaneType.hashCode());
		result = prime * result
				+ ((sSellerOrgCode == null) ? 0 : sSellerOrgCode.hashCode());
		result = prime * result + ((sEntOrgCode == null) ? 0 : sEntOrgCode.hashCode());
		result = prime * result + ((sRuleID == null) ? 0 : sRuleID.hashCode());
		result = prime * result
				+ ((sStoreType == null) ? 0 : sStoreType.hashCode());
		return result;
	}
	/**
	 * Compares the same eleven fields as hashCode, treating two nulls as equal, so equal structs
	 * always hash alike. The instanceof test admits subclasses, and the cached rule lists play no
	 * part, so structs holding different rules can still be equal.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof YSCValidationStruct))
			return false;
		final YSCValidationStruct other = (YSCValidationStruct) obj;
		if (oEvaluationDate == null)
		{
			if (other.oEvaluationDate != null)
				return false;
		} 
		else if (!oEvaluationDate.equals(other.oEvaluationDate))
			return false;
		if (oPersonInfo == null)
		{
			if (other.oPersonInfo != null)
				return false;
		} 
		else if (!oPersonInfo.equals(other.oPersonInfo))
			return false;
		if (oValidation == null)
		{
			if (other.oValidation != null)
				return false;
		} 
		else if (!oValidation.equals(other.oValidation))
			return false;
		if (oValidationDomain == null)
		{
			if (other.oValidationDomain != null)
				return false;
		} 
		else if (!oValidationDomain.equals(other.oValidationDomain))
			return false;
		if (sChannel == null)
		{
			if (other.sChannel != null)
				return false;
		} 
		else if (!sChannel.equals(other.sChannel))
			return false;
		if (sDocType == null)
		{
			if (other.sDocType != null)
				return false;
		} 
		else if (!sDocType.equals(other.sDocType))
			return false;
		if (sLaneType == null)
		{
			if (other.sLaneType != null)
				return false;
		} 
		else if (!sLaneType.equals(other.sLaneType))
			return false;
		if (sSellerOrgCode == null)
		{
			if (other.sSellerOrgCode != null)
				return false;
		} 
		else if (!sSellerOrgCode.equals(other.sSellerOrgCode))
			return false;
		
		if (sEntOrgCode == null)
		{
			if (other.sEntOrgCode != null)
				return false;
		} 
		else if (!sEntOrgCode.equals(other.sEntOrgCode))
			return false;
		
		if (sRuleID == null)
		{
			if (other.sRuleID != null)
				return false;
		} 
		else if (!sRuleID.equals(other.sRuleID))
			return false;
		if (sStoreType == null)
		{
			if (other.sStoreType != null)
				return false;
		} 
		else if (!sStoreType.equals(other.sStoreType))
			return false;
		// Reached only when all eleven key fields match.
		return true;
	}
}
