/*
 * Groups a signature policy, an approval group key and a list of approval plans, all set through
 * the constructor by way of the public setters.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Approval_Plan;

import java.util.ArrayList;
import java.util.List;

public class YSCApprovalPlanStruct {

	String sSignaturePolicy;
	String sApprGroupKey;
	/**
	 * The constructor always replaces the empty list set here, so a null list passed in leaves
	 * this field null; the setter keeps the caller's list reference.
	 */
	List<YFS_Approval_Plan> oApprPlanList = new ArrayList<YFS_Approval_Plan>(); 
	
	public YSCApprovalPlanStruct(String sSignaturePolicy, String sApprGroupKey, List<YFS_Approval_Plan> oApprPlanList) {
		// set the values in the constructor
		setSignaturePolicy(sSignaturePolicy);
		setApprovalGroupKey(sApprGroupKey);
		setApprovalPlanList(oApprPlanList);
	}
	
	public void setSignaturePolicy(String sSignaturePolicy) {
		this.sSignaturePolicy = sSignaturePolicy;
	}
	public String getSignaturePolicy() {
		return sSignaturePolicy;
	}
	
	public void setApprovalGroupKey(String sApprovalGroupKey) {
		this.sApprGroupKey = sApprovalGroupKey;
	}
	public String getApprovalGroupKey() {
		return sApprGroupKey;
	}
	
	public void setApprovalPlanList(List<YFS_Approval_Plan> oApprovalPlanList) {
		this.oApprPlanList = oApprovalPlanList;
	}
	public List<YFS_Approval_Plan> getApprovalPlanList() {
		return oApprPlanList;
	}
}
