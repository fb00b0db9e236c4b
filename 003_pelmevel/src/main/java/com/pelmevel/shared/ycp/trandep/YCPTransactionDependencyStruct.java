/*
 * Holds one transaction dependency record. It has identifying strings plus two private nested
 * holders: one for the lines the dependency is enabled for, and one for what those lines depend
 * on, either another transaction or a date. Every accessor except the identifying ones reads or
 * writes a field of one holder, so the outer object is a thin façade over them. Integer codes
 * drive the boolean queries: dependency type 0 means a transaction dependency, 1 means a date
 * dependency, and date subtype 0 marks a milestone.
 */
package com.pelmevel.shared.ycp.trandep;

import java.util.List;

public class YCPTransactionDependencyStruct {

	private static class TDSDependentLinesStruct {
		private int EnableForItemType = 0;
		private String sEnableForItemGroupCode;
		private List colEnabledForData;
		private String sConditionKey;
	}

	private static class TDSDependentOnLinesStruct {
		private int DependencyType;
		private String sDependentOnTransactionKey;
		private String sDateTypeID;
		private int iDateSubType;
		/**
		 * NaN marks an offset that was never set; test for it with Double.isNaN, since NaN
		 * compares unequal to everything, itself included.
		 */
		private double dOffset = Double.NaN;
		private String sOffsetUOM;
		private boolean bDependentOnSelf = false;
		private boolean bBundleComponent = false;
		private boolean bBundleParent = false;
		private boolean bDependentOnAny = false;
		private int DependencyItemType = 0;
		private String sDependencyItemGroupCode;
		private List colDependentOnData;
	}

	private String sTransactionId;
	private String sTransactionKey;
	private String sEnterpriseCode;
	private String sID;
	private TDSDependentLinesStruct DependentLines;
	private TDSDependentOnLinesStruct DependentOnLines;

	public YCPTransactionDependencyStruct() {
		DependentLines = new TDSDependentLinesStruct();
		DependentOnLines = new TDSDependentOnLinesStruct();
	}

	/**
	 * The identifying strings are not copied and stay null, and the dependent-on values restart at
	 * their defaults (offset NaN, flags false, types 0). The enable-for holder is the same object
	 * as in oOther, so calling setEnableForItemType or any other enable-for setter on either
	 * instance changes both.
	 */
	public YCPTransactionDependencyStruct(YCPTransactionDependencyStruct oOther) {
		this.DependentLines = oOther.DependentLines;
		this.DependentOnLines = new TDSDependentOnLinesStruct();
	}

	public String getTransactionId() {
		return sTransactionId;
	}

	public void setTransactionId(String transactionId) {
		sTransactionId = transactionId;
	}

	public String getTransactionKey() {
		return sTransactionKey;
	}

	public void setTransactionKey(String transactionKey) {
		sTransactionKey = transactionKey;
	}

	public String getEnterpriseCode() {
		return sEnterpriseCode;
	}

	public void setEnterpriseCode(String enterpriseCode) {
		sEnterpriseCode = enterpriseCode;
	}

	public String getID() {
		return sID;
	}

	public void setID(String id) {
		sID = id;
	}

	/**
	 * True for a new instance as well, because iDateSubType starts at 0; setDateSubType("MS") also
	 * yields 0.
	 */
	public boolean isDependentOnMilestone() {
		return (DependentOnLines.iDateSubType == 0);
	}

	public int getEnableForItemType() {
		return DependentLines.EnableForItemType;
	}

	public void setEnableForItemType(int enableForType) {
		DependentLines.EnableForItemType = enableForType;
	}

	public String getEnableForItemGroupCode() {
		return DependentLines.sEnableForItemGroupCode;
	}

	public void setEnableForItemGroupCode(String enableForItemGroupCode) {
		DependentLines.sEnableForItemGroupCode = enableForItemGroupCode;
	}

	public List getEnabledForData() {
		return DependentLines.colEnabledForData;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through
	 * getEnabledForData.
	 */
	public void setEnabledForData(List colEnabledForData) {
		DependentLines.colEnabledForData = colEnabledForData;
	}

	public String getEnabledForConditionKey() {
		return DependentLines.sConditionKey;
	}

	public void setEnabledForConditionKey(String sEnabledForCondition) {
		DependentLines.sConditionKey = sEnabledForCondition;
	}

	public int getDependencyType() {
		return DependentOnLines.DependencyType;
	}

	/**
	 * DependencyType starts at 0, so an object whose type was never set reports a transaction
	 * dependency; values other than 0 and 1 make both this and isDependentOnDate return false.
	 */
	public boolean isDependentOnTransaction() {
		return (DependentOnLines.DependencyType == 0);
	}

	public boolean isDependentOnDate() {
		return (DependentOnLines.DependencyType == 1);
	}

	public void setDependencyType(int dependencyType) {
		DependentOnLines.DependencyType = dependencyType;
	}

	public String getDependentOnTransactionKey() {
		return DependentOnLines.sDependentOnTransactionKey;
	}

	public void setDependentOnTransactionKey(String dependentOnTransactionKey) {
		DependentOnLines.sDependentOnTransactionKey = dependentOnTransactionKey;
	}

	public boolean isDependentOnSelf() {
		return DependentOnLines.bDependentOnSelf;
	}

	public void setDependentOnSelf(boolean dependentOnSelf) {
		DependentOnLines.bDependentOnSelf = dependentOnSelf;
	}

	public boolean isBundleComponent() {
		return DependentOnLines.bBundleComponent;
	}

	public void setBundleComponent(boolean bundleComponent) {
		DependentOnLines.bBundleComponent = bundleComponent;
	}

	public boolean isBundleParent() {
		return DependentOnLines.bBundleParent;
	}

	public void setBundleParent(boolean bundleParent) {
		DependentOnLines.bBundleParent = bundleParent;
	}

	public int getDependencyItemType() {
		return DependentOnLines.DependencyItemType;
	}

	public void setDependencyItemType(int dependencyType) {
		DependentOnLines.DependencyItemType = dependencyType;
	}

	public String getDependencyItemGroupCode() {
		return DependentOnLines.sDependencyItemGroupCode;
	}

	public void setDependencyItemGroupCode(String dependencyItemGroupCode) {
		DependentOnLines.sDependencyItemGroupCode = dependencyItemGroupCode;
	}

	public List getDependentOnData() {
		return DependentOnLines.colDependentOnData;
	}

	public void setDependentOnData(List colDependentOnData) {
		DependentOnLines.colDependentOnData = colDependentOnData;
	}

	public double getOffset() {
		return DependentOnLines.dOffset;
	}

	public void setOffset(double offset) {
		DependentOnLines.dOffset = offset;
	}

	public String getDateType() {
		return DependentOnLines.sDateTypeID;
	}

	/**
	 * Stores the date type identifier that getDateType returns; it is kept apart from the subtype
	 * set through setDateSubType.
	 */
	public void setDateType(String milestone) {
		DependentOnLines.sDateTypeID = milestone;
	}

	public int getDateSubType() {
		return DependentOnLines.iDateSubType;
	}

	public void setDateSubType(int dateSubType) {
		DependentOnLines.iDateSubType = dateSubType;
	}

	/**
	 * Maps the text codes to integer subtypes: MS 0, EST 1, REQ 2, ACT 3, COM 4. Any other string,
	 * including null or lowercase "est", leaves the current subtype untouched, so "EST" followed
	 * by "XYZ" keeps 1.
	 */
	public void setDateSubType(String sDateSubType) {
		if ("MS".equals(sDateSubType)) {
			DependentOnLines.iDateSubType = 0;
		} else if ("EST".equals(sDateSubType)) {
			DependentOnLines.iDateSubType = 1;
		} else if ("REQ".equals(sDateSubType)) {
			DependentOnLines.iDateSubType = 2;
		} else if ("ACT".equals(sDateSubType)) {
			DependentOnLines.iDateSubType = 3;
		} else if ("COM".equals(sDateSubType)) {
			DependentOnLines.iDateSubType = 4;
		}
	}

	public String getOffsetUOM() {
		return DependentOnLines.sOffsetUOM;
	}

	public void setOffsetUOM(String offsetUOM) {
		DependentOnLines.sOffsetUOM = offsetUOM;
	}

	public boolean isDependentOnAny() {
		return DependentOnLines.bDependentOnAny;
	}

	public void setDependentOnAny(boolean dependentOnAny) {
		DependentOnLines.bDependentOnAny = dependentOnAny;
	}
}
