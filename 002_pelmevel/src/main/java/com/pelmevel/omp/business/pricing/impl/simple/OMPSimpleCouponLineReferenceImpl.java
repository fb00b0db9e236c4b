/*
 * Copies a coupon line reference and writes it out as a Reference XML element. All six values are
 * taken from the source at construction. Validity, status message code and applied value can then
 * be changed through setters, while sequence, id and uniqueness have none.
 */
package com.pelmevel.omp.business.pricing.impl.simple;

import com.pelmevel.shared.omp.pricing.simple.OMPSimpleCouponLineReference;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPSimpleCouponLineReferenceImpl implements OMPSimpleCouponLineReference {

	public OMPSimpleCouponLineReferenceImpl(OMPSimpleCouponLineReference other) {
		this.refSeq = other.getReference_Sequence();
		this.refID = other.getReference_Id();
		this.isUnique = other.getIs_Unique();
		this.isValid = other.getIsValid();
		this.referenceStatusMsgCode = other. getReference_Status_Msg_Code();
		this.refApplied = other.getReference_Applied();
	}

	Long refSeq = null;
	public Long getReference_Sequence() {
		return refSeq;
	}
	
	String refID = null;
	public String getReference_Id() {
		return refID;
	}
	
	String isUnique = null;
	public String getIs_Unique() {
		return isUnique;
	}

	
	/**
	 * Defaults to true, but the constructor always overwrites it with the source's value.
	 */
	boolean isValid= true;
	public boolean getIsValid() {
		return isValid;
	}
	public void setIsValid(boolean isValid) {
		this.isValid = isValid;
	}


	String referenceStatusMsgCode = null;
	public void setReference_Status_Msg_Code(String referenceStatusMsgCode) {
		this.referenceStatusMsgCode = referenceStatusMsgCode;
	}


	public String getReference_Status_Msg_Code() {
		return referenceStatusMsgCode;
	}


	public void setReference_Applied(String refApplied) {
		this.refApplied = refApplied;
	}

	String refApplied = null;
	public String getReference_Applied() {
		return refApplied;
	}


	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement ret = doc.createElement("Reference");
		// A null template or one without attributes writes all six attributes; otherwise only
		// those named in the template are written. Example: a template carrying ReferenceId and
		// Valid produces a Reference element with just those two attributes.
		boolean includeAll = (null==template)?true:(!template.hasAttributes());
		
		if (includeAll || template.hasAttribute("IsUnique"))
			ret.setAttribute("IsUnique", getIs_Unique());		
		if (includeAll || template.hasAttribute("ReferenceId"))
			ret.setAttribute("ReferenceId", getReference_Id());
		if (includeAll || template.hasAttribute("ReferenceSequence"))
			ret.setAttribute("ReferenceSequence", getReference_Sequence() );
		// Valid is written from the boolean flag, while the other attributes come from String or
		// Long values.
		if (includeAll || template.hasAttribute("Valid"))
			ret.setAttribute("Valid", getIsValid() );
		if (includeAll || template.hasAttribute("ReferenceStatusMsgCode"))
			ret.setAttribute("ReferenceStatusMsgCode", getReference_Status_Msg_Code() );
		if (includeAll || template.hasAttribute("ReferenceApplied"))
			ret.setAttribute("ReferenceApplied", getReference_Applied() );			
		return ret;
	}

}
