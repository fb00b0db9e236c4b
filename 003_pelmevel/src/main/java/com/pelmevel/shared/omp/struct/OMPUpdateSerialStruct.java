/*
 * Pairs a serial-number XML element with the receipt line it belongs to, so both can be passed as
 * one value. Both fields start null, and the class only stores and returns them without checking
 * either.
 */
package com.pelmevel.shared.omp.struct;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.yfc.dom.YFCElement;

public class OMPUpdateSerialStruct
{
  private YFCElement oSeialElem;
  private YFS_Receipt_Line oReceiptLine;

  public YFCElement getSerialElement()
  {
    return oSeialElem;
  }

  public void setSerialElement(YFCElement serialElement)
  {
    this.oSeialElem = serialElement;
  }

  public YFS_Receipt_Line getReceiptLine()
  {
    return oReceiptLine;
  }

  public void setReceiptLine(YFS_Receipt_Line receiptLine)
  {
    this.oReceiptLine = receiptLine;
  }
}
