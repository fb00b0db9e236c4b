/*
 * Routes getOrderLineList through the YCPBCApiSupport hooks without reshaping anything. callApi
 * creates a YFSApiImpl for each call, hands it the raw DOM from inXML, and wraps the Document it
 * gets back. The convert hooks echo their input, and getApiName reports the API these hooks cover.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * Compatibility wrapper for the getOrderLineList API; template, input and
 * output are passed through unchanged.
 */
public class YFSGetOrderLineList55sp2To70sp3 
    extends YCPBCApiSupport
{
  public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
       return prevTemplate;
    }
    public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
                                    YFCDocument modTemplateXML) {
          return apiOutXML;
       }
     public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
          return prevInXML;
       }
     /**
      * origInXML is ignored. When getOrderLineList yields null, null is returned directly instead
      * of a wrapped empty document.
      */
     public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
          Document ret = new YFSApiImpl().getOrderLineList(oCtx, inXML.getDocument());
         if (ret != null) return YFCDocument.getDocumentFor(ret);
         return null;
        }
    public String getApiName() {
          return "getOrderLineList";
       }

}
