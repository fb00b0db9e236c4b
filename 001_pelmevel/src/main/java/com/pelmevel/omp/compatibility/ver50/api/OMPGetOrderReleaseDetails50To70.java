package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.omp.compatibility.ver55.api.OMPGetOrderReleaseDetails55To70;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.yfc.dom.YFCDocument;

/**
 * Pure pass-through for getOrderReleaseDetails; input, template and output are left as they are
 * and only the call goes through the 5.5 wrapper.
 */
public class OMPGetOrderReleaseDetails50To70 extends YCPBCApiSupport {

  @Override
  public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate) {
    return prevTemplate;
  }

  @Override
  public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML) {
    return prevInXML;
  }

  /**
   * For 5 5 compatibility conversion
   * 
   * @param oCtx YFS Context to invoke call from
   * @param inXML XML for the api
   * @param origInXML Original XML DOM before changes
   * @return Final output from API
   * 
   */
  @Override
  public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML, YFCDocument origInXML) {
    OMPGetOrderReleaseDetails55To70 api55 = new OMPGetOrderReleaseDetails55To70();
    // Unlike the receipt wrappers, a null result is not checked here before getDocumentFor.
    return YFCDocument.getDocumentFor(api55.execute(oCtx, inXML.getDocument()));
  }

  @Override
  public YFCDocument convertOutput(YFSContext oCtx, YFCDocument apiOutXML, YFCDocument prevTemplateXML,
      YFCDocument modTemplateXML) {
    return apiOutXML;
  }

  @Override
  public String getApiName() {
    return "getOrderReleaseDetails";
  }

}
