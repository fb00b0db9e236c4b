/*
 * Builds alert XML for shipment monitors. It starts from the SHIPMENT_MONITOR event XML for a
 * consolidation record, adds a Shipment element shaped by the SHIPMENT_MONITOR template for each
 * evaluator, and puts the evaluator's monitor rule element under that Shipment element. The user
 * exit provider calls it with a one-evaluator list.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorEventXMLFormatter;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.ycp.monitor.YCPMonitorXMLFormatter;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

public class YDMShipmentMonitorXMLProvider extends YCPMonitorEventXMLFormatter
    implements YCPMonitorXMLFormatter, YCPWorkFlowConsts {

  @Override
  public YFCElement createMonitorAlertXML(YFSContext ctx, List applicableAlerts, YFS_Monitor_Consolidation oConsol) {
    YFCDocument oDoc = null;
    YCPMonitorRuleEvaluator oEval = null;
    YFCElement template = null;
    YFCElement eShipmentTemplate = null;
    YFCElement eShipment = null;
    YFCDocument eTemplateDoc = null;

    YFCElement rootElement =
        getMonitorEventXML(ctx, oConsol, "SHIPMENT_MONITOR")
            .getDocumentElement();
    // A missing event root means no alert XML; the caller then sends the exit only the
    // ShipmentMonitor attributes.
    if (rootElement == null) {
      return null;
    }

    for (Iterator it = applicableAlerts.iterator(); it.hasNext();) {
      oEval = (YCPMonitorRuleEvaluator) it.next();
      YFS_Monitor_Rule oMonitorRule = oEval.getMonitorRule();
      YFS_Shipment oShipment =
          ((YDMShipmentMonitorDataProvider) oEval.getDataProvider())
              .getShipment();

      // The template is fetched on every pass of the loop. When it is missing, YCP0048 is thrown
      // carrying only the transaction id.
      eTemplateDoc =
          YCPTemplateManager.getInstance().getMonitorTemplate(ctx,
              "SHIPMENT_MONITOR", null);
      if (eTemplateDoc == null) {
        YFCException ex = new YFCException("YCP0048");
        ex.setAttribute("Tranid", "SHIPMENT_MONITOR");
        throw ex;
      }
      template = eTemplateDoc.getDocumentElement();
      eShipmentTemplate = template.getChildElement("Shipment");
      eShipment =
          doesShipmentAlreadyExist(rootElement, oShipment.getShipment_Key());

      YFCElement eMonRuleTemplate =
          getMonitorRuleTemplate(ctx, "SHIPMENT_MONITOR");
      YFCElement eMonRule =
          oMonitorRule.getXML(rootElement.getOwnerDocument(),
              eMonRuleTemplate);
      // CalendarException here comes from the evaluator's calendarException field, not from the
      // rule's age type. It is set when there is no rule template or the template asks for the
      // attribute.
      if (eMonRule != null) {
        if ((eMonRuleTemplate == null)
            || (eMonRuleTemplate.hasAttribute("CalendarException")))
          eMonRule.setAttribute("CalendarException",
              oEval.calendarException);
      }
      // Only the root's first Shipment child is compared by key. For example, with alerts for
      // shipment A then shipment B, B's key differs from A's, so B gets a new element. Rules for
      // the same shipment as that first child are appended under its existing element.
      if (eShipment == null) {
        eShipment =
            oShipment.getXML(rootElement.getOwnerDocument(),
                eShipmentTemplate);
        rootElement.appendChild(eShipment);
        eShipment.appendChild(eMonRule);
      } else {
        eShipment.appendChild(eMonRule);
      }
    }
    return rootElement;
  }

  private YFCElement doesShipmentAlreadyExist(YFCElement rootElement,
      String sShipmentKey) {
    YFCElement eShipment = null;
    String sKey = "";
    eShipment = rootElement.getChildElement("Shipment");
    if (eShipment != null) {
      sKey = eShipment.getAttribute("ShipmentKey");
      if (YFCUtils.equals(sKey, sShipmentKey)) {
        return eShipment;
      }
    }
    return null;
  }
}
