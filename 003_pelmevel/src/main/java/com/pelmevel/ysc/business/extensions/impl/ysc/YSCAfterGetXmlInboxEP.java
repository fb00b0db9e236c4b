/*
 * Adds the bill-to customer of an inbox record to that record's generated XML, but only when the
 * output template asks for a Customer child. contribute unpacks the entity, document, template and
 * result element from the YFCEPGetXMLContent context and passes them to appendToGetXML.
 */
package com.pelmevel.ysc.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Inbox;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEPGetXMLContent;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class YSCAfterGetXmlInboxEP implements YCPExtension
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YSCAfterGetXmlInboxEP.class);

	public void contribute(YFSContext env, String extensionPoint, Object context)
	{
		YFCEPGetXMLContent obj = (YFCEPGetXMLContent) context;
        appendToGetXML(env,(YFS_Inbox)obj.entity,obj.doc,obj.template,obj.retVal);
	}
	
    private void appendToGetXML(YFSContext env,YFS_Inbox inbox,YFCDocument doc,YFCElement template, YFCElement retVal)
    {
    	// A null template, or one without Customer, skips the lookup entirely, and a null customer
    	// result appends nothing.
    	YFCElement tplCustomer=(template==null)?null:template.getChildElement("Customer");
    	if(tplCustomer!=null)
    	{
    	    cat.verbose("Getting BillTo Customer details");
    	    YFCElement customerElem=inbox.getBillToCustomerXML(env,doc,tplCustomer);
    	    if(customerElem!=null)
    	    {
    	    	retVal.appendChild(customerElem);
    	    }
    	}
    }    
}
