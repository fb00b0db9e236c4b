/*
 * Bridges getPossibleSchedules through the YCPBCApiSupport hooks. Template, input and output hooks
 * each hand back what they are given. callApi does the real work by calling a new YFSApiImpl with
 * inXML's underlying DOM and wrapping the reply. getApiName returns the API name these hooks
 * serve.
 */
package com.pelmevel.omp.compatibility.ver55.api;

import com.pelmevel.omp.api.YFSApiImpl;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

/**
 * Compatibility wrapper for the getPossibleSchedules API; template, input and
 * output are passed through unchanged.
 */
public class YFSGetPossibleSchedules55sp2To70sp3 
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
      * The original input is not consulted, only inXML. If getPossibleSchedules returns null, the
      * caller receives null rather than a YFCDocument.
      */
     public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
          Document ret = new YFSApiImpl().getPossibleSchedules(oCtx, inXML.getDocument());
         if (ret != null) return YFCDocument.getDocumentFor(ret);
         return null;
        }
    public String getApiName() {
          return "getPossibleSchedules";
       }

}
