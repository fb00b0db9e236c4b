/*
 * Adapts 5.0-format getShipmentList calls to the 7.0 API. convertInput hands the input root
 * element to YDMBCUtil and returns the same document. callApi passes it to the 5.5-to-7.0 wrapper
 * and wraps the reply. convertOutput trims that reply to the modified template, and
 * convertTemplate changes nothing.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMGetShipmentList55To70;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YDMGetShipmentList50To70 extends YCPBCApiSupport {
    public YDMGetShipmentList50To70() {}
    
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
        YDMGetShipmentList55To70 wrapper55 = new YDMGetShipmentList55To70();
        // The wrapper works on the raw DOM Document, so a null reply comes back as null instead of
        // being wrapped.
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
            YDMBCUtil oUtil = new YDMBCUtil(oCtx);
            // The util receives the root element itself, not a copy, and prevInXML is returned as
            // it is; a null input is returned as null.
            oUtil.convertShipmentLineFrom50To70(prevInXML.getDocumentElement(),true);
        }
        return prevInXML;
    }
    
    public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) 
    {
        trimOutputForTemplate(apiOutXML,modTemplateXML);
        return apiOutXML;
    }
    
    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) 
    {
        return prevTemplate;
    }   
    public String getApiName()
    {
        return "getShipmentList";
    }
}
