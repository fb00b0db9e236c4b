package com.pelmevel.omp.compatibility.ver50.api;

import com.pelmevel.shared.dbclasses.YFS_Order_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.common.YCPDomUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helpers for order release templates and outputs: fills OrderClass on order lines when the
 * template asks for it, and removes OrderLineKey from the output when the template does not.
 */

public class OMPOrderReleaseHelper50 {
  /**
   * If the template asks for OrderLine/@OrderClass but not for OrderLine/@OrderLineKey, returns a
   * copy of the template that also requests OrderLineKey; otherwise returns the given document.
   */
  public static YFCDocument copyAndPrepareTemplate(YFCDocument doc) {
    // Null document, root or OrderLine template element all return the input as is.
    if (doc == null) return null;
    YFCElement root = doc.getDocumentElement();
    if (root == null) return doc;
    YFCElement eOrderLine = YCPDomUtils.getElementForPath("xml:/OrderRelease/OrderLine", root);
    if (eOrderLine == null) return doc;
    String sOrderClass = eOrderLine.getAttribute("OrderClass");
    String sOrderLineKey = eOrderLine.getAttribute("OrderLineKey");
    // A template needing OrderClass but not OrderLineKey gets OrderLineKey added, since
    // setOrderClass looks lines up by that key.
    if (sOrderClass != null && sOrderLineKey == null) {
      // The template is copied via a temporary element so the caller's document is left unchanged.
      YFCDocument newDoc = YFCDocument.createDocument();
      YFCElement tempElement = newDoc.createElement("Temp");
      tempElement.importNode(root);
      newDoc.appendChild(tempElement.getFirstChild());
      YFCElement newOrderLine = newDoc.getDocumentElement().getChildElement("OrderLine");
      // A single space marks the attribute as requested without a real value.
      newOrderLine.setAttribute("OrderLineKey", " "); // request OrderLineKey in the output
      return newDoc;
    }
    return doc;
  }

  /**
   * @param ctx object for DB interaction
   * @param apiOutXML xml doc which was returned by API
   * @param origTemplateXML OMP Version of openTemplateXML
   */
  public static void testAndSetOrderClass(YFSContext ctx, YFCDocument apiOutXML,
      YFCDocument origTemplateXML) {
    // Fills OrderClass if the caller's template asked for it, then removes OrderLineKey if the
    // template did not, undoing copyAndPrepareTemplate.
    if (origTemplateXML == null || apiOutXML == null) return;
    YFCElement root = apiOutXML.getDocumentElement();
    YFCElement tplRoot = origTemplateXML.getDocumentElement();

    if (root == null || tplRoot == null) return;

    // test for req for OrderClass
    if (YCPDomUtils.getAttributeFromPath(tplRoot, "xml:/OrderRelease/OrderLine/@OrderClass") != null) {
      setOrderClass(ctx, apiOutXML);
    }

    // Runs after setOrderClass because the lookup needs OrderLineKey still present.
    if (YCPDomUtils.getAttributeFromPath(tplRoot, "xml:/OrderRelease/OrderLine/@OrderLineKey") == null) {
      // remove OrderLineKey from output
      Iterator iter = getOrderLines(root);
      while (iter.hasNext()) {
        YFCElement eOrderLine = (YFCElement) iter.next();
        eOrderLine.removeAttribute("OrderLineKey");
      }
    }
  }

  public static void setOrderClass(YFSContext ctx, YFCDocument doc) {
    if (doc == null) return;
    YFCElement root = doc.getDocumentElement();
    if (root == null) return;
    // set orderClass
    Iterator iter = getOrderLines(root);
    while (iter.hasNext()) {
      YFCElement eOrderLine = (YFCElement) iter.next();
      // Lines that already have OrderClass or lack a key are skipped; a missing row leaves the
      // line unchanged.
      if (eOrderLine.hasAttribute("OrderClass")) continue; // already set
      String sOrderLineKey = eOrderLine.getAttribute("OrderLineKey");
      if (YFCCommon.isVoid(sOrderLineKey)) continue;
      YFS_Order_Line ol = YFS_Order_LineDBHome.getInstance().selectWithPK(ctx, sOrderLineKey);
      if (ol != null) {
        String sClass = ol.getOrder_Class();
        eOrderLine.setAttribute("OrderClass", sClass);
      }
    }
  }

  /**
   * Only direct OrderLine children of the root are collected; deeper elements are ignored.
   */
  private static Iterator getOrderLines(YFCElement eOrderRelease) {
    ArrayList ret = new ArrayList(10);
    Iterator iter = eOrderRelease.getChildren();
    while (iter.hasNext()) {
      YFCElement elem = (YFCElement) iter.next();
      if ("OrderLine".equals(elem.getTagName())) {
        ret.add(elem);
      }
    }
    return ret.iterator();
  }
}
