/*
 * Adapts changeOrder from the 5.0 sp2 format by passing input, template and output through
 * unchanged and delegating the call to the 5.5 sp2 to 7.0 sp3 converter.
 */
package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.YFSChangeOrder55sp2To70sp3;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

import org.w3c.dom.Document;

public class YFSChangeOrder50sp2To70sp3 extends YCPBCApiSupport {

  public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
    return prevTemplate;
  }

  public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML,
      YFCDocument prevTemplateXML, YFCDocument modTemplateXML) {
    return apiOutXML;
  }

  public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
    return prevInXML;
  }

  public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
      YFCDocument origInXML) {

    // A new converter is made for each call and given the unwrapped DOM; a null result is returned
    // as null.
    Document ret = new YFSChangeOrder55sp2To70sp3().execute(oCtx, inXML.getDocument());
    if (ret != null) {
      return YFCDocument.getDocumentFor(ret);
    }
    return null;
  }

  public String getApiName() {
    return "changeOrder";
  }
}
