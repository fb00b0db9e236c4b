/*
 * Adds three abstract getXMLHierarchy overloads, each building a YFCElement from a YFCDocument and
 * an expression element.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public abstract class YFS_Answer_Option extends com.pelmevel.shared.dbclasses.YFS_Answer_OptionBase {

  public abstract YFCElement getXMLHierarchy(YFCDocument doc, YFCElement expressionElement);

  public abstract YFCElement getXMLHierarchy(YFCDocument doc, YFCElement expressionElement, String upsEntityName);

  /**
   * Widest overload; the other two take a leading subset of these arguments.
   */
  public abstract YFCElement getXMLHierarchy(YFCDocument doc, YFCElement expressionElement, String upsEntityName, int flags);

}
