/*
 * Carries requestCollection through the YCPBCApiSupport hooks unchanged. The convert methods
 * simply return their input documents. callApi invokes requestCollection on a new YFSApiImpl with
 * inXML's DOM and rewraps the non-null reply. getApiName gives the API name these hooks belong to.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * Compatibility wrapper for the requestCollection API; template, input and
 * output are passed through unchanged.
 */
public class YFSRequestCollection55sp2To70sp3 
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
      * origInXML is accepted but never used. A null Document from requestCollection is returned as
      * null, not wrapped by getDocumentFor.
      */
     public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
          Document ret = new YFSApiImpl().requestCollection(oCtx, inXML.getDocument());
         if (ret != null) return YFCDocument.getDocumentFor(ret);
         return null;
        }
    public String getApiName() {
          return "requestCollection";
       }

}
