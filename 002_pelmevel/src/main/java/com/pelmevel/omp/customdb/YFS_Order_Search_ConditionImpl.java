/*
 * Gives an order search condition record a readable string form, an audit entry for changed
 * attributes, and a gift flag that defaults to "N" when unset.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Search_Condition;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

public class YFS_Order_Search_ConditionImpl extends YFS_Order_Search_Condition {

	
	
	public String toString()
	{
	    StringBuffer sb = new StringBuffer();
	    sb.append ("OrderSearchCondition").append('[');
	    boolean bAdded = false;
	    for (String sAttr : getXMLAttributeNames())
	    {
	        if (bAdded)
	            sb.append(',');
	        // Housekeeping fields are left out of the string form.
	        if (!isHouseKeepingField(sAttr))
	        {
	            bAdded = true;
	            sb.append(sAttr).append(':').append(getAttrForXMLName(sAttr));
	        }
	    }
	    sb.append(']');
	         
	    return sb.toString();
	}
	
	
	public void getAuditXML(YFCElement retVal, String sAuditType)
	{
		YFCDocument doc = retVal.getOwnerDocument();
		// The audit element is built first but appended only when at least one attribute has
		// changed.
		YFCElement oSearchConditionElem = getMyAudit(doc, "OrderAuditDetail", "CHANGE_OSC", false);
		boolean bAudited = false;

		if (getChangedAttributes().length > 0)
			bAudited = true;

		if (bAudited)
			retVal.appendChild(oSearchConditionElem);
	}
	
	public String getIs_Gift(){
	    // An empty stored gift flag is reported as "N".
	    String sVal = super.getIs_Gift();
		if(YFCCommon.isVoid(sVal))
			return "N";
		else
			return sVal;
	}
}
