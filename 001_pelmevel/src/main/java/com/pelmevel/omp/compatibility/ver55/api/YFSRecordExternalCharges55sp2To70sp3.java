/*
 * Connects recordExternalCharges to the YCPBCApiSupport hooks. The input, template and output
 * hooks return their document argument as is. callApi sends the DOM unwrapped from inXML to a
 * newly created YFSApiImpl and turns its reply back into a YFCDocument. getApiName identifies the
 * API.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * Compatibility wrapper for the recordExternalCharges API; template, input and
 * output are passed through unchanged.
 */
public class YFSRecordExternalCharges55sp2To70sp3 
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
      * Only inXML is passed to the API; origInXML is left unread. When recordExternalCharges
      * yields null, this method yields null too rather than an empty wrapper.
      */
     public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
          Document ret = new YFSApiImpl().recordExternalCharges(oCtx, inXML.getDocument());
         if (ret != null) return YFCDocument.getDocumentFor(ret);
         return null;
        }
    public String getApiName() {
          return "recordExternalCharges";
       }

}
