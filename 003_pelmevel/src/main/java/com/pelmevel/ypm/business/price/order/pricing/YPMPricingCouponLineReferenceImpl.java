/*
 * Holds one coupon reference read from and written to XML: a reference id, a sequence number,
 * uniqueness, validity, applied and status-message flags, plus a free-form map of named coupon
 * status attributes. Simple fields travel through the XML support base class by way of the
 * registered attribute map. The status attributes are handled here as CouponStatusAttribute child
 * elements, read after the base read and written after the base write.
 */
package com.pelmevel.ypm.business.price.order.pricing;

import com.pelmevel.shared.ypm.pricing.YPMPricingCouponLineReference;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.ypm.util.YPMXMLAwareSupport;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class YPMPricingCouponLineReferenceImpl extends YPMXMLAwareSupport implements
		YPMPricingCouponLineReference {

	/**
	 * Pairs XML attribute names with property names, and each value matches a getter/setter pair
	 * in this class, for example ReferenceId with setReference_Id. It is a shared static HashMap
	 * filled once at class load, so its iteration order is unspecified.
	 */
	private static Map<String, String> _attrMap;

	static {
		_attrMap = new HashMap<String, String>();
		_attrMap.put("IsUnique", "Is_Unique");
		_attrMap.put("ReferenceId", "Reference_Id");
		_attrMap.put("ReferenceSequence", "Reference_Sequence");
		_attrMap.put("Valid", "IsValid");
		_attrMap.put(
				"ReferenceStatusMsgCode",
						"Reference_Status_Msg_Code");
		_attrMap.put("ReferenceApplied", "Reference_Applied");
	}
	
	/**
	 * Builds a short label from id and sequence only, for example id "C1" and sequence 2 give "id:
	 * C1, seq: 2"; unset fields print as "null".
	 */
	@Override
	public String toString() {
		return "id: " + getReference_Id() + ", seq: " + getReference_Sequence();
	}

	@Override
	public Map<String, String> getRegisteredXMLAttributeMap() {
		return _attrMap;
	}
	
	private String isUnique = null;

	public void setIs_Unique(String isUnique) {
		this.isUnique = isUnique;
	}

	@Override
	public String getIs_Unique() {
		return isUnique;
	}

	private String referenceId = null;

	public void setReference_Id(String referenceId) {
		this.referenceId = referenceId;
	}

	@Override
	public String getReference_Id() {
		return referenceId;
	}

	/**
	 * Held as a Long, so it stays null until set rather than defaulting to zero.
	 */
	private Long referenceSequence = null;

	public void setReference_Sequence(Long referenceSequence) {
		this.referenceSequence = referenceSequence;
	}

	@Override
	public Long getReference_Sequence() {
		return referenceSequence;
	}

	/**
	 * Starts true, so a reference counts as valid until something calls setIsValid(false).
	 */
	private boolean isValid = true;

	@Override
	public boolean getIsValid() {
		return isValid;
	}

	@Override
	public void setIsValid(boolean value) {
		this.isValid = value;
	}

	private String referenceStatusMsgCode = null;

	@Override
	public void setReference_Status_Msg_Code(String value) {
		this.referenceStatusMsgCode = value;
	}

	public String getReference_Status_Msg_Code() {
		return this.referenceStatusMsgCode;
	}

	/**
	 * Maps each status attribute Name to its Value, and it starts as an empty map. The setter
	 * replaces the map object itself, so a map returned earlier by the getter no longer reflects
	 * later reads.
	 */
	private Map<String, Object> couponStatusAttributeMap = new HashMap<String, Object>();

	public Map<String, Object> getCoupon_Status_Attributes() {
		return couponStatusAttributeMap;
	}

	public void setCoupon_Status_Attributes(Map<String, Object> attributes) {
		couponStatusAttributeMap = attributes;
	}

	/**
	 * Base attributes are read first, then the CouponStatusAttribute children are merged into the
	 * current status map.
	 */
	@Override
	public void readXML(YFCElement element) {
		super.readXML(element);
		readCouponReferenceStatusAttributeList(element);
	}

	/**
	 * Uses "Reference" as the element name when the caller supplies none.
	 */
	@Override
	public YFCElement getXML(YFCDocument outDoc, YFCElement template) {
		return getXML(outDoc, template, "Reference");
	}

	@Override
	public YFCElement getXML(YFCDocument outDoc, YFCElement template,
			String elementName) {
		YFCElement outElem = super.getXML(outDoc, template, elementName);
		// Status attributes are added only after the base class has built outElem, because they
		// become child elements of it.
		getCouponReferenceStatusAttributesXML(template, outElem);
		return outElem;
	}

	private void getCouponReferenceStatusAttributesXML(YFCElement template,
			YFCElement outElem) {
		Map<String, Object> __tempMap = null;
		YFCElement __tempElement = null;
		Map.Entry<String, Object> __tempEntry = null;
		Iterator<Map.Entry<String, Object>> __tempIter = null;

		// A non-null template acts as a filter, and only its CouponStatusAttribute child decides
		// which attributes are emitted.
		__tempElement = (template == null ? null : template.getChildElement("CouponStatusAttribute"));
		// Emits nothing when the map is null, or when a template is given without a
		// CouponStatusAttribute child. With no template, every entry is written with both Name and
		// Value.
		if ((__tempMap = this.getCoupon_Status_Attributes()) != null
				&& (template == null || __tempElement != null)) {
			__tempIter = __tempMap.entrySet().iterator();
			while (__tempIter.hasNext()) {
				__tempEntry = __tempIter.next();
				YFCElement __tempElem = outElem
						.createChild("CouponStatusAttribute");

				if (template == null
						|| (__tempElement != null && __tempElement
								.hasAttribute("Name"))) {
					__tempElem.setAttribute("Name", __tempEntry.getKey());
				}
				// With a template child that has Name but not Value, each element gets only its
				// Name; an element is still created for every entry either way.
				if (template == null
						|| (__tempElement != null && __tempElement
								.hasAttribute("Value"))) {
					// Reuses the local map variable as a one-entry holder for setAttributes; the
					// loop keeps using its own iterator, so the status map itself is untouched.
					__tempMap = new HashMap<String, Object>();
					__tempMap.put("Value", __tempEntry.getValue());

					__tempElem.setAttributes(__tempMap);
					__tempMap = null;
				}
				outElem.appendChild(__tempElem);
			}
		}
	}

	private void readCouponReferenceStatusAttributeList(YFCElement lineElem) {
		Map<String, Object> __tempMap = null;
		YFCIterable<YFCElement> __tempItr;
		YFCElement __tempElem = null;
		String __tempName = null;
		String __tempStr = null;

		__tempItr = lineElem
				.getChildren("CouponStatusAttribute");
		while (__tempItr.hasNext()) {
			__tempElem = __tempItr.next();
			__tempName = __tempElem
					.getAttribute("Name");
			__tempStr = __tempElem
					.getAttribute("Value");

			// Children with a void Name are skipped, and their Value is dropped.
			if (!YFCObject.isVoid(__tempName)) {
				__tempMap = getCoupon_Status_Attributes();
				// If the current map is void by YFCObject.isVoid, a fresh HashMap is installed
				// through the setter before any entry is added.
				if (YFCObject.isVoid(__tempMap)) {
					__tempMap = new HashMap<String, Object>();
					setCoupon_Status_Attributes(__tempMap);
				}

				// A repeated Name overwrites the earlier entry, so the last child wins; for
				// example Name="X" twice with values 1 then 2 leaves X→2.
				__tempMap.put(__tempName, __tempStr);
			}
		}
	}

	/**
	 * Starts as "N" until the setter changes it.
	 */
	private String referenceApplied = "N";

	@Override
	public void setReference_Applied(String applied) {
		referenceApplied = applied;
	}

	@Override
	public String getReference_Applied() {
		return referenceApplied;
	}
}
