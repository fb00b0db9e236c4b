/*
 * Converts the data and template of a start-receipt event. convertData parses the incoming XML
 * string, has OMPBCUtil50 copy shipment attributes onto the root element, and returns the same
 * document serialized again. convertTemplate edits the template in place so it holds a child
 * element named by the shipment DB home's XML name.
 */
package com.pelmevel.omp.compatibility.ver50.events;

import com.pelmevel.omp.compatibility.ver50.api.OMPBCUtil50;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCEventSupport;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class OMPStartReceiptOnStartReceiptEvent55To50Impl implements YCPBCEventSupport {

  private static YFCLogCategory cat = YFCLogCategory
		  .instance(OMPStartReceiptOnStartReceiptEvent55To50Impl.class
				  .getName());

  /**
   * inData must be a String holding XML, or the cast throws. The root element is changed in place,
   * so inDoc.getString() at the end returns the document with the copied shipment attributes.
   */
  public Object convertData(YFSContext ctx, Object inData) {
    String sInXML = (String) inData;
    YFCDocument inDoc = YFCDocument.getDocumentFor(sInXML);
    if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
      cat.verbose(" The input XML to the event is " + inDoc.getString());
    }
    YFCElement inElem = inDoc.getDocumentElement();
    OMPBCUtil50 oUtil = new OMPBCUtil50(ctx);
    oUtil.copyShipmentAttributesToReceipt(inElem);
    if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
      cat.verbose(" The output XML from the event is " + inElem.getString());
    }
    return inDoc.getString();
  }

  /**
   * A null template is returned as null. Otherwise the same document object is changed and
   * returned, not a copy.
   */
  public YFCDocument convertTemplate(YFSContext ctx, YFCDocument prevTemplate) {
    if (prevTemplate != null) {
      YFCElement oReceiptTemplate = prevTemplate.getDocumentElement();
      
      // The presence check keeps repeated calls from adding a second shipment child. For example,
      // a template that already has that child is left as it is.
      if (oReceiptTemplate.getChildElement(YFS_ShipmentDBHome.getInstance().getXMLName()) == null) {
        oReceiptTemplate.createChild(YFS_ShipmentDBHome.getInstance().getXMLName());
      }

      if (cat.isVerboseEnabled() && cat.isVerboseEnabled()) {
        cat.verbose(" The template XML for the event is " + prevTemplate.getString());
      }
    }
    return prevTemplate;
  }
}
