package com.pelmevel.ydm.compatibility.ver55.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ydm.api.YDMApiImpl;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * 
 *****************************************************************************
 * A class that allows service 70 to understand API calls from
 * version 55.
 *****************************************************************************
 * 
 */
public class YDMImportShipment55To70 extends YCPBCApiSupport {

    public YDMImportShipment55To70() {
        super();
    }

    /**
     * This is a convenience method that allows you to call the 7.0 API
     * 
     * @param oCtx
     * @param inXML
     * @param origInXML
     * @return
     */
    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
            YFCDocument origInXML) {
        // A new YDMApiImpl is built on every call, so no state is carried from one call to the
        // next.
        YDMApiImpl oImpl = new YDMApiImpl();
        // The input must not be null, since getDocument() is called on it directly. Only inXML
        // reaches the 7.0 API.
        Document oDoc = oImpl.importShipment(oCtx, inXML.getDocument());
        // A null result from the API is passed back as null rather than wrapped in an empty
        // YFCDocument, so callers must check for null.
        if (oDoc != null)
            return YFCDocument.getDocumentFor(oDoc);
        return null;
    }

    /**
     * This method allows you to convert the current(70) template to the
     * previous(55) or vice versa or do any other processing to the template
     * document to make it compliant to the system or to perform any additional
     * processing, if any.
     * 
     * @param oCtx
     * @param prevTemplate
     * @return
     */
    public YFCDocument convertTemplate(YFSContext oCtx,
            YFCDocument prevTemplate) {
        // The same template instance is returned unchanged. Any edit a caller makes to the result
        // also changes the template that was passed in.
        return prevTemplate;
    }

    /**
     * This method allows you to convert the previous(55) input xml to the
     * current(70) or vice versa or do any other processing to the input
     * document to make it compliant to the system or to perform any additional
     * processing, if any.
     * 
     * @param oCtx
     * @param prevInXML
     * @return
     */
    public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
        // The 5.5 input is handed on as is, so it must already match what the 7.0 API accepts.
        return prevInXML;
    }

    /**
     * This method allows you to convert the current(70) Api output to the
     * previous(55) or vice versa or do any other processing to the output
     * document to make it compliant to the system or to perform any additional
     * processing, if any.
     * 
     * @param oCtx
     * @param apiOutXML
     * @param prevTemplateXML
     * @param modTemplateXML
     * @return
     */
    public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
            YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
        // The 7.0 output is returned as is. Neither template argument is applied here.
        return apiOutXML;
    }

    /**
     * This method is used to identify the name of the API that is being
     * deprecated in this release and is being replaced by a similar API in
     * release 70.
     * 
     * VendorDevelopers have to implement this method to return the actual name
     * of the API.
     */
    public String getApiName() {
        // The 5.5 API name this adapter answers for. It must match the name the caller uses
        // exactly, including case.
        return "importShipment";
    }

}
