/*
 * Makes an order date record store empty dates as a fixed low date and hide them again on output.
 * readXML fills blank date attributes with LOW_DATE before the base class reads the element, and
 * marks new records without an Action as creates. getXML strips that low date back out, and
 * getAuditXML turns changed fields into an OrderAuditDetail entry.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.manage.YFSManageOrderUtils;
import com.pelmevel.omp.util.OMPAPILiterals;
import com.pelmevel.shared.dbi.YFS_Order_Date;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

/**
 * Order Date
 * A table containing information about order dates
 * <br/>
 * Custom implementation for YFS Order Date
 */
public class YFS_Order_DateImpl extends YFS_Order_Date implements OMPAPILiterals
{
	/** pre-processing XML readings to default certain values if not defined. */
	public YFS_Order_Date readXML(YFCElement element)
	{
		// This must run before super.readXML so that the filled-in values are what the base class
		// reads.
		defaultDate(element,"RequestedDate");
		defaultDate(element,"ExpectedDate");
		defaultDate(element,"ActualDate");
		defaultDate(element,"CommittedDate");

		YFS_Order_Date old = super.readXML(element);

		// Only the element is updated here, because the base read has already happened.
		if (isNewRecord() && YFCCommon.isVoid(element.getAttribute("Action")))
			//A new record without an action is a create
			element.setAttribute("Action",YFSManageOrderUtils.YFS_ACTION_CREATE);
		return old;
	}
		
	protected void defaultDate(YFCElement element, String attributeName)
	{
		// For a new record, any empty date becomes LOW_DATE. On an update, only an attribute that
		// is present but empty, such as RequestedDate="", is set; an absent attribute is left
		// absent.
		if (YFCObject.isVoid(element.getAttribute(attributeName)))
		{
			if (isNewRecord())
			{
				element.setDateAttribute(attributeName, LOW_DATE);
			}
			else if (element.hasAttribute(attributeName))
			{
				//In update, if the XML shows the attribute and it is empty value, we set the value to low date.
				element.setDateAttribute(attributeName, LOW_DATE);
			}
		}
	}
	
	//Stored in place of an empty date; removed again when building the output XML
	protected static final YFCDate LOW_DATE = new YFCDate("19000101000000");
	/**
	 * Removes the attribute when it reads back void or equals LOW_DATE, so a stored 19000101000000
	 * never appears in the output.
	 */
	protected void removeAttributeIfLowDate(YFCElement elem, String attributeName)
	{
		YFCDate oneDate = elem.getDateAttribute(attributeName);
		if (YFCObject.isVoid(oneDate)) elem.removeAttribute(attributeName);
		else if (LOW_DATE.equals(oneDate)) elem.removeAttribute(attributeName);
	}	
	
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) 
	{
		YFCElement elem = super.getXML(doc,template,elementName);
		removeAttributeIfLowDate(elem,"RequestedDate");
		removeAttributeIfLowDate(elem,"ExpectedDate");
		removeAttributeIfLowDate(elem,"ActualDate");
		removeAttributeIfLowDate(elem,"CommittedDate");
		return elem;		
	}
	
	/**
	 * Builds one OrderAuditDetail with one Attribute per changed field, holding old and new values
	 * as strings and the record's DateTypeId, plus any hang-off table audits. The detail is
	 * appended to retVal only if at least one of these produced something.
	 */
	public void getAuditXML(YFCElement retVal,String sAuditType)
	{       
		YFCDocument doc=retVal.getOwnerDocument();
		YFCElement orderAuditDetail=doc.createElement("OrderAuditDetail");
		boolean bAudited=false;
		if(getChangedAttributes().length>0)
		{
			orderAuditDetail.setAttribute("Action",(String)this.getAttribute("Action"));
			orderAuditDetail.setAttribute("AuditType",sAuditType);
			YFCElement attributes=orderAuditDetail.createChild("Attributes");
			String propName="";
			YFCElement attribute=null;				
			String[] changedAttrs=getChangedAttributes();
			for(int i=0; i<changedAttrs.length; i++)
			{
				propName=changedAttrs[i];
				// Timestamps, user and program ids, the lock id, Action and the two parent keys
				// are skipped, so they are never audited.
				if(YFCUtils.equals(propName,"Createts") || YFCUtils.equals(propName,"Modifyts") || YFCUtils.equals(propName,"Createuserid") || YFCUtils.equals(propName,"Modifyuserid") || YFCUtils.equals(propName,"Createprogid") || YFCUtils.equals(propName,"Modifyprogid") || YFCUtils.equals(propName,"Lockid") || YFCUtils.equals(propName,"Action") || YFCUtils.equals(propName,"OrderLineKey") || YFCUtils.equals(propName,"OrderHeaderKey"))
				{
					continue;
				}
				attribute=attributes.createChild("Attribute");
				Object oldVal=getOldValue(propName);
				Object newVal=getValue(propName);
				attribute.setAttribute("Name",propName);
				attribute.setAttribute("DateTypeId",getDate_Type_Id());
				attribute.setAttribute("OldValue",YFCUtils.getStringValue(oldVal));                     
				attribute.setAttribute("NewValue",YFCUtils.getStringValue(newVal));
				attribute.setAttribute("ModificationType","CHANGE_ORDER_DATE");
				if (propName.startsWith("Extn_"))
				{
					attribute.setAttribute("Extended", "Y");
					propName=propName.substring(5);
				}				
				bAudited=true;
			}
		}
		boolean bHangoffAudited=getAuditForHangoffTables(orderAuditDetail,"OrderAuditDetail",false);
		if(bAudited || bHangoffAudited)
		{
			retVal.appendChild(orderAuditDetail);
		}                       

	}
}
