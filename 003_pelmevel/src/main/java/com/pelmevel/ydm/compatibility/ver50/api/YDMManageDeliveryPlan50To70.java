/*
 * Adapts 5.0-format manageDeliveryPlan calls to the 7.0 API. convertInput passes the input root
 * element to YDMBCUtil.putShipmentUniqueAttributesFor70 and returns the same document. callApi
 * forwards its DOM to the 5.5-to-7.0 wrapper. convertOutput only trims the reply to the modified
 * template, and convertTemplate returns the old template as given.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMManageDeliveryPlan55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YDMManageDeliveryPlan50To70 extends YCPBCApiSupport {
    public YDMManageDeliveryPlan50To70() {}
    
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
        YDMManageDeliveryPlan55To70 wrapper55 = new YDMManageDeliveryPlan55To70();
        // A null DOM reply from the wrapper is returned as null rather than wrapped in a
        // YFCDocument.
        Document oDoc = wrapper55.execute(oCtx, inXML.getDocument());
        
        if(oDoc != null )
        {
            return YFCDocument.getDocumentFor(oDoc);
        } else {
            return null;
        }
    }
    
    public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)     
    {
        if ( prevInXML != null )
        {           
        	YFCElement oShipmentElement = prevInXML.getDocumentElement();           
        	YDMBCUtil oUtil = new YDMBCUtil(oCtx);
        	// The util receives the root element itself, and prevInXML is returned afterwards;
        	// null input skips this and is returned as null.
        	oUtil.putShipmentUniqueAttributesFor70(oShipmentElement);
        }
        return prevInXML;
    }
    
    public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) 
    {
        // Trimming uses modTemplateXML rather than prevTemplateXML, and no other reshaping is done
        // on the reply.
        trimOutputForTemplate(apiOutXML,modTemplateXML);
        return apiOutXML;
    }
    
    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) 
    {
        return prevTemplate;
    }  
    
    public String getApiName()
    {
        return "manageDeliveryPlan";
    }
}
