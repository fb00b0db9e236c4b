/*
 * Adapts 5.0-format importShipment calls to the 7.0 API. convertInput hands the input root element
 * to YDMBCUtil, which turns shipment lines into container details, and then returns the same
 * document. callApi sends the document through the 5.5-to-7.0 wrapper. One YDMConvertShipmentForms
 * instance reshapes the output and converts the template.
 */
package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.compatibility.ver55.api.YDMImportShipment55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import org.w3c.dom.Document;

public class YDMImportShipment50To70 extends YCPBCApiSupport {
    
    /**
     * Created once in the constructor and shared by convertOutput and convertTemplate, so one
     * adapter instance uses the same converter for both steps.
     */
    private YDMConvertShipmentForms oConvertion = null;
    
    public YDMImportShipment50To70() {
        oConvertion = new YDMConvertShipmentForms();
    }
    
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
        YDMImportShipment55To70 wrapper55 = new YDMImportShipment55To70();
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
        // The root element of prevInXML is passed directly, and the same document is returned
        // afterwards; a null input skips the conversion and returns null.
        oUtil.convertShipmentLines50ToContainerDetails(oShipmentElement);
       }
       return prevInXML;
    }
    
    public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) 
    {
        // The result of getShipmentDetailsOutput is not kept. Only apiOutXML is trimmed against
        // modTemplateXML and returned.
        oConvertion.getShipmentDetailsOutput (oCtx,apiOutXML, prevTemplateXML,modTemplateXML);
        trimOutputForTemplate(apiOutXML,modTemplateXML);
        return apiOutXML;
    }
    
    public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) 
    {
        return  oConvertion.convertTemplate(oCtx,prevTemplate);
    }
    
    public String getApiName()
    {
        return "importShipment";
    }
}
