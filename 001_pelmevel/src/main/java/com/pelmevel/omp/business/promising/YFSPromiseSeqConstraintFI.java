/*
 * Holds one sequencing constraint between two promise lines, read from an element that carries
 * PreLineId, PostLineId and an optional TimeOffSetHours. readXML delegates to setAttribute, which
 * keeps the element itself and copies these values into fields. getXML later copies every
 * attribute of that kept element onto a new one, so an element must be read before output. The key
 * joins the trimmed parent and child ids and is cached on first use.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

public class YFSPromiseSeqConstraintFI
{
	private String key;
	private String parentLineId = "";
	private String childLineId  = "";
	private double timeOffsetHours = 0;

	
	private YFCElement elementLine = null;
	private YFSPromiseHeader promiseHeader  = null;

	public YFSPromiseSeqConstraintFI()
	{
		
	}

	public String getKey()
	{
		// The key is built once and then cached, so later changes to the line ids do not alter it;
		// for example, parent " 10 " and child "20" give "10::20".
		if (key == null)
			key = parentLineId.trim() + "::" + childLineId.trim();
		return key;
	}
	
	public String toString() {
		String x = " \n Parent Line Id : " + getParentLineId()
				+ " Child Line Id: " + getChildLineId();
		return x;
	}
	
	public YFCElement getXML(YFCDocument oDoc, YFCElement sTemplate)
	{
		return getXML(oDoc, sTemplate, "SequencingConstraint");
	}
	
	public YFCElement getXML(YFCDocument oDoc, YFCElement sTemplate, String sQualifiedName)
	{
		YFCElement retVal = oDoc.createElement(sQualifiedName);
        getMyXML(retVal, sTemplate );
        return retVal;

	}
	protected void getMyXML(YFCElement retVal, YFCElement sTemplate)
	{
		writeXML(retVal, null, sTemplate);
	}
	
	public void setAttribute(YFCElement element)
	{
		// The element is stored before validation, so an element that is rejected below still
		// remains as elementLine.
		setElementLine(element);
		if (element.hasAttribute("PreLineId"))
		{
			String value = element.getAttribute("PreLineId");
			value = value == null ? " " : value;
			this.setParentLineId(value);
		}
		
		if (element.hasAttribute("PostLineId"))
		{
			String value = element.getAttribute("PostLineId");
			value = value == null ? " " : value;
			this.setChildLineId(value);
		}
		
		// Both ids must be non-void after reading, else exception YFS10047 is thrown. Since the
		// fields start as "", an element missing either attribute fails here unless a setter
		// supplied the id earlier.
		if (YFCUtils.isVoid(getChildLineId()) ||
		    YFCUtils.isVoid(getParentLineId()) )
		{
			YFCException ex = new YFCException("YFS10047");
			throw ex;
		}
		
		// The offset is read only after the ids pass; when the attribute is absent, the previous
		// value stays, 0 by default.
		if (element.hasAttribute("TimeOffSetHours") )
		{
			double value = element.getDoubleAttribute("TimeOffSetHours");
			setTimeOffsetHours(value);
		} 
		
		
	}
	public void readXML(YFCElement element)
	{
		setAttribute(element);	
	}
	
	private void writeXML(YFCElement element, String sGroupName, YFCElement sTemplate)
	{
		// Output ignores the template and the object's fields: it copies all attributes of the
		// element last stored, so readXML or setElementLine must come first.
		element.setAttributes(getElementLine().getAttributes());
	}
	
	public YFSPromiseHeader getPromiseHeader() {
		return promiseHeader;
	}

	public double getTimeOffsetHours() {
		return timeOffsetHours;
	}

	public void setPromiseHeader(YFSPromiseHeader header) {
		promiseHeader = header;
	}

	public void setTimeOffsetHours(double hours) {
		timeOffsetHours = hours;
	}

	public YFCElement getElementLine() {
		return elementLine;
	}

	public void setElementLine(YFCElement element) {
		elementLine = element;
	}

	public String getChildLineId() {
		return childLineId;
	}

	public String getParentLineId() {
		return parentLineId;
	}

	public void setChildLineId(String lineId) {
		childLineId = lineId;
	}

	public void setParentLineId(String lineId) {
		parentLineId = lineId;
	}

}
