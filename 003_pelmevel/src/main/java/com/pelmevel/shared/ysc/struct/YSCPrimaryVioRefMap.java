/*
 * Maps violation reference names to their values, keeping only primary references. Each
 * constructor fills the map from a different source: a collection already limited to primary
 * references, a collection filtered against a validation's primary reference names, or a violation
 * whose approval rule's validation supplies those names; the no-argument constructor leaves the
 * map empty.
 */
package com.pelmevel.shared.ysc.struct;

import com.pelmevel.shared.dbi.YFS_Transaction_Violation;
import com.pelmevel.shared.dbi.YFS_Transaction_Violation_Reference;
import com.pelmevel.shared.dbi.YFS_Validation;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class YSCPrimaryVioRefMap
	extends HashMap<String, String>
{
	private static final long serialVersionUID = 1L;
	private static final YFCLogCategory logger = YFCLogCategory.instance(YSCPrimaryVioRefMap.class);

	/**
	 * Copies every reference given without filtering; when a name repeats, the later value in
	 * iteration order overwrites the earlier one.
	 */
	public YSCPrimaryVioRefMap(Collection<YFS_Transaction_Violation_Reference> primaryReferences) {
		for (YFS_Transaction_Violation_Reference tvr : primaryReferences) {
			this.put(tvr.getReference_Name(), tvr.getReference_Value());
		}
	}
	
	public YSCPrimaryVioRefMap(YFS_Validation oValidation, Collection<YFS_Transaction_Violation_Reference> allReferences) {
		
		HashSet<String> primaryRefs = oValidation.getPrimaryReferenceNames();
		for (YFS_Transaction_Violation_Reference tvr : allReferences) {
			if (primaryRefs.contains(tvr.getReference_Name())) {
				this.put(tvr.getReference_Name(), tvr.getReference_Value());
			}
		}
		
	}
	
	/**
	 * Filters the same way as the two-argument constructor, but both the primary names and the
	 * references are reached through the violation itself.
	 */
	public YSCPrimaryVioRefMap(YFS_Transaction_Violation violation) {
		HashSet<String> primaryRefs = violation.getOrder_Approval_Rule().getValidation().getPrimaryReferenceNames();
		for (YFS_Transaction_Violation_Reference tvr : violation.getTransaction_Violation_ReferenceList()) {
			if (primaryRefs.contains(tvr.getReference_Name())) {
				this.put(tvr.getReference_Name(), tvr.getReference_Value());
			}
		}
	}

	public YSCPrimaryVioRefMap()
	{
		super();
	}

}
