package com.pelmevel.vas.customdb;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Audit_Detail;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;

/**
 * Overridden methods for YFS_Work_Order_Audit_Detail class
 */

public class YFS_Work_Order_Audit_DetailImpl extends YFS_Work_Order_Audit_Detail {

	
	/**
	 * Returns the XML representation of this YFS_Work_Order_Audit_Detail object
	 * <br> It overrides the YFS_Work_Order_Audit_Detail.getXML() method
	 * <br>It reads the date attributes as dateattributes instead to read them as string( default in YFC)
	 * 
	 * @param docParentDocument the parent document
	 * @param elePreDefinedTemplate this is the template
	 * 			if the template is not passed, you can make elePreDefinedTemplate = null and it will still work.
	 * @param sElementName the element name
	 */
	public YFCElement getXML(YFCDocument docParentDocument, YFCElement elePreDefinedTemplate, String sElementName) {
		YFCElement outElem = super.getXML(docParentDocument, elePreDefinedTemplate, sElementName);
		
		String sAttributeName = this.getAttribute_Name();
		
		boolean bDateTimeAttr = false;
		
		// The audited attribute name is looked up on the work order's attribute types, so the
		// audit row describes a work order field; YDate and YFCDate values are written as dates,
		// YTimestamp values as date-times.
		if (YFCObject.equals(YFS_Work_Order.getAttributeType(sAttributeName).getName(), YDate.class.getName()) 
			|| YFCObject.equals(YFS_Work_Order.getAttributeType(sAttributeName).getName(), YFCDate.class.getName()) ) {
			bDateTimeAttr = false;			
		} else if (YFCObject.equals(YFS_Work_Order.getAttributeType(sAttributeName).getName(), YTimestamp.class.getName())) {
			bDateTimeAttr = true;			
		} else {
			// not a date type attribute, nothing to convert
			return outElem;
		}	
		
		// Each value is rewritten only when it is present and either no template was given or the
		// template asks for it, so the template still limits the output.
		if( ( !YFCObject.isVoid(this.getOld_Value()) ) 
			&& ( YFCObject.isVoid(elePreDefinedTemplate) || elePreDefinedTemplate.hasAttribute("OldValue") ) ){			
			if (bDateTimeAttr) {
				// The stored string is parsed back into a YFCDate so the element carries a
				// formatted date-time instead of the raw audited text.
				outElem.setDateTimeAttribute("OldValue", new YFCDate(this.getOld_Value()));
			} else {
				outElem.setDateAttribute("OldValue", new YFCDate(this.getOld_Value()));
			}
		}

		if( ( !YFCObject.isVoid(this.getNew_Value()) ) 
			&& ( YFCObject.isVoid(elePreDefinedTemplate) || elePreDefinedTemplate.hasAttribute("NewValue") ) ){
			if (bDateTimeAttr) {
				outElem.setDateTimeAttribute("NewValue", new YFCDate(this.getNew_Value()));
			} else {
				outElem.setDateAttribute("NewValue", new YFCDate(this.getNew_Value()));
			}
		}
		
		return outElem;
	}
	
	

}
