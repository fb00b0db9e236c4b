/*
 * Adds abstract operations on allowed values: computing a dated list with a loaded check,
 * resolving the allowed value for a context and transaction date, and validating an assigned
 * value, plus a pricing-rule eligibility flag.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCComputedAttributeAllowedValueStruct;
import com.pelmevel.yfc.util.YFCDate;

import java.util.List;

public abstract class YFS_Attribute extends com.pelmevel.shared.dbclasses.YFS_AttributeBase {

	public abstract List<YSCComputedAttributeAllowedValueStruct> getComputedAllowedValueList(
			YFCDate searchDate);

	public abstract boolean isComputedAllowedValueListLoaded();

	/**
	 * Shares its four parameters with the first getAttributeAllowedValue; the boxed Double and
	 * Long arguments may be null.
	 */
	public abstract boolean isAssignedValueValid(YFSContext cntx, String currentTransDate, Double assignedValueInNumber, Long dateTimeInMiliSeconds);

	public abstract YFS_Attr_Allowed_Value getAttributeAllowedValue(YFSContext cntx, String currentTransDate, Double assignedValueInNumber, Long dateTimeInMiliSeconds);
	
	public abstract boolean IsAttributeValidForPricingRule();
	
	/**
	 * Shorter overloads follow: a context with only the date string, and a validity check on a raw
	 * Object value.
	 */
	public abstract YFS_Attr_Allowed_Value getAttributeAllowedValue(YFSContext cntx, String currentTransDate);
	
	public abstract boolean isAssignedValueValid(YFSContext cntx, Object value);
	

}
