/*
 * Passes importOrder calls through the YCPBCApiSupport hooks. Each convert method returns the same
 * document it received. callApi builds a YFSApiImpl, runs importOrder on the DOM behind inXML, and
 * wraps the result when there is one. getApiName names the API.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * Compatibility wrapper for the importOrder API; template, input and output
 * are passed through unchanged.
 */
public class YFSImportOrder55sp2To70sp3 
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
      * origInXML is unused here. A null return from importOrder is propagated as null instead of
      * being wrapped.
      */
     public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
          Document ret = new YFSApiImpl().importOrder(oCtx, inXML.getDocument());
         if (ret != null) return YFCDocument.getDocumentFor(ret);
         return null;
        }
    public String getApiName() {
          return "importOrder";
       }

}
