/*
 * Reads and writes the requested, expected and actual dates of an additional-date record. readXML
 * puts a fixed low date into blank attributes before parsing, and getXML removes that low date
 * again on output.
 */
package com.pelmevel.ydm.customdb;

import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

public class YFS_Additional_DateImpl extends YFS_Additional_Date {
	public YFS_Additional_Date readXML(YFCElement element) {
		
		this.defaultDate(element, "RequestedDate");
		this.defaultDate(element, "ExpectedDate");
		this.defaultDate(element, "ActualDate");
		
		return super.readXML(element);
	}
	
	protected void defaultDate(YFCElement element, String attributeName) {
		// Only a void attribute is touched.
		if( YFCObject.isVoid(element.getAttribute(attributeName)) ) {
				
			// A new record always gets LOW_DATE. An existing record gets it only when the
			// attribute is present but empty, so an omitted attribute leaves the stored date
			// unchanged.
			if( isNewRecord() ) {
				element.setDateAttribute(attributeName, LOW_DATE);
			} else {
				if( element.hasAttribute(attributeName) ) {
					element.setDateAttribute(attributeName, LOW_DATE);
				}
			}
		}
	}
	
	protected static final YFCDate LOW_DATE = new YFCDate("19000101000000");

	/**
	 * The attribute is dropped when it is void or equals LOW_DATE, so output never shows the low
	 * date.
	 */
	protected void removeAttributeIfLowDate(YFCElement elem, String attributeName) {
		YFCDate oneDate = elem.getDateAttribute(attributeName);
		if( YFCObject.isVoid(oneDate) ) {
			elem.removeAttribute(attributeName);
		} else if(LOW_DATE.equals(oneDate) ) {
			elem.removeAttribute(attributeName);
		}
	}
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement elem = super.getXML(doc, template, elementName);
		removeAttributeIfLowDate(elem, "RequestedDate");
		removeAttributeIfLowDate(elem, "ExpectedDate");
		removeAttributeIfLowDate(elem, "ActualDate");
		
		return elem;
	}
}
