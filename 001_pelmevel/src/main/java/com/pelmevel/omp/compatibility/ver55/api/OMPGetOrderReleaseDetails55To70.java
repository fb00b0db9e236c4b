/*
 * Passes getOrderReleaseDetails calls straight through. Template, input and output are each
 * returned as the same object, unchanged. Only callApi does work: it runs
 * YFSApiImpl.getOrderReleaseDetails on the W3C document held by inXML.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class OMPGetOrderReleaseDetails55To70 extends YCPBCApiSupport {

    public YFCDocument convertTemplate(YFSContext oCtx,
                               YFCDocument prevTemplate) {
           return prevTemplate;
    }

    public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
           return prevInXML;
    }

    public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
           YFSApiImpl impl = new YFSApiImpl();
       Document oDoc = impl.getOrderReleaseDetails( oCtx, inXML.getDocument());

           // Only a non-null result is wrapped as a YFCDocument, so the caller gets null rather
           // than an empty document when the implementation returns nothing.
           if( oDoc != null )
       {
        return YFCDocument.getDocumentFor(oDoc);
       }
       else
       {
        return null;
       }
    }

    public YFCDocument convertOutput(YFSContext oCtx,
                               YFCDocument apiOutXML, YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
           return apiOutXML;
    }

    public String getApiName() {
           return "getOrderReleaseDetails";
    }
}
