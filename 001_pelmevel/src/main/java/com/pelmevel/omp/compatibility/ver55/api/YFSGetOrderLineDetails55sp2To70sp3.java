/*
 * Adapts getOrderLineDetails to the YCPBCApiSupport hooks. The three convert methods return the
 * document they receive. callApi runs the API on a new YFSApiImpl, using the DOM unwrapped from
 * inXML. getApiName supplies the name under which these hooks are registered.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * Compatibility wrapper for the getOrderLineDetails API; template, input and
 * output are passed through unchanged.
 */
public class YFSGetOrderLineDetails55sp2To70sp3 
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
      * Only inXML reaches the API and origInXML is not read. A null result is returned as null
      * rather than being passed to getDocumentFor.
      */
     public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
          Document ret = new YFSApiImpl().getOrderLineDetails(oCtx, inXML.getDocument());
         if (ret != null) return YFCDocument.getDocumentFor(ret);
         return null;
        }
    public String getApiName() {
          return "getOrderLineDetails";
       }

}
