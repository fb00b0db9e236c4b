/*
 * Carries a receipt XML document together with a root node name as one value. The setters store
 * the references given, and the getters return null until they are set.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.yfc.dom.YFCDocument;

public class OMPValidateChangeReceiptStruct
{
  private String rootNodeName;
  private YFCDocument receiptDocument;

  public String getRootNodeName()
  {
    return rootNodeName;
  }

  public void setRootNodeName(String rootNodeName)
  {
    this.rootNodeName = rootNodeName;
  }

  public YFCDocument getReceiptDocument()
  {
    return receiptDocument;
  }

  public void setReceiptDocument(YFCDocument receiptDocument)
  {
    this.receiptDocument = receiptDocument;
  }  
}
