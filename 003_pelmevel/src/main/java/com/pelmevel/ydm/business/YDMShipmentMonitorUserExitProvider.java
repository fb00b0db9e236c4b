/*
 * Runs the two shipment monitor user exits for a rule evaluator. One may change whether and when
 * an alert is raised; the other may supply a monitoring calendar. Before each exit lookup, the
 * shipment's document type and enterprise code are stored as user exit parameters on the context.
 * Each exit is looked up by enterprise code and receives XML built from the shipment and rule. A
 * YFSUserExitException thrown by either exit is rethrown wrapped in YFCException.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Monitor_ConsolidationDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.ycp.monitor.YCPMonitorUEParams;
import com.pelmevel.ycp.monitor.YCPMonitorUserExitI;
import com.pelmevel.ydm.common.YDMAPILiterals;
import com.pelmevel.ydm.japi.ue.YDMGetMonitoringCalendarForShipmentUE;
import com.pelmevel.ydm.japi.ue.YDMShouldShipmentMonitorAlertBeRaisedUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class YDMShipmentMonitorUserExitProvider implements YCPMonitorUserExitI, YDMAPILiterals 
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMShipmentMonitorUserExitProvider.class.getName());

	public YCPMonitorUEParams invokeUserExit(YFSContext ctx, YCPMonitorRuleEvaluator oEval, YCPMonitorUEParams oUEParams)
	{
		// Monitors backed by any other data provider get their parameters back untouched.
		if(!(oEval.getDataProvider() instanceof YDMShipmentMonitorDataProvider))
			return oUEParams;
		YDMShipmentMonitorDataProvider oDp = (YDMShipmentMonitorDataProvider)oEval.getDataProvider();
		YFS_Shipment oShipment = oDp.getShipment();
		String eCode = "";
		eCode = YFCObject.isNull(oShipment) ? "" : oShipment.getEnterprise_Code();
		cat.debug((new StringBuilder()).append("YDMShouldShipmentMonitorAlertBeRaisedUE: Enterprise Code").append(eCode).toString());
		ctx.setUEParam("DocumentType", oShipment.getDocument_Type());
		ctx.setUEParam("EnterpriseCode", oShipment.getEnterprise_Code());
		YDMShouldShipmentMonitorAlertBeRaisedUE ue = (YDMShouldShipmentMonitorAlertBeRaisedUE)YFSUserExitHelper.getUserExit(ctx, eCode, "ydm.ue.shouldShipmentMonitorAlertBeRaised.class");
		// With no exit registered for the enterprise, the evaluator's own NextAlertTs and
		// RaiseAlert are returned as they are.
		if(ue != null)
			invokeUE(ctx, oEval, oUEParams, ue);
		return oUEParams;
	}

	/**
	 * The exit gets a ShipmentMonitor document carrying the current NextAlertTs and RaiseAlert,
	 * plus alert XML for this single evaluator. Both values are then read back from the exit's
	 * output into oUEParams, which the caller returns. If the rule's consolidation row is not
	 * found, the method returns before the exit runs and the parameters keep their values.
	 */
	private void invokeUE(YFSContext ctx, YCPMonitorRuleEvaluator oEval, YCPMonitorUEParams oUEParams, YDMShouldShipmentMonitorAlertBeRaisedUE oUE)
	{
		YFCDocument oDoc = YFCDocument.createDocument("ShipmentMonitor");
		YFCElement root = oDoc.getDocumentElement();
		root.setAttribute("NextAlertTs", oUEParams.getNextAlertTs());
		root.setAttribute("RaiseAlert", oUEParams.getRaiseAlert());
		String sConsolidationKey = oEval.getMonitorRule().getMonitor_Consolidation_Key();
		YFS_Monitor_Consolidation oConsol = YFS_Monitor_ConsolidationDBHome.getInstance().selectWithPK(ctx, sConsolidationKey);
		if(oConsol == null)
			return;
		List oAlerts = new ArrayList();
		oAlerts.add(oEval);
		YDMShipmentMonitorXMLProvider oXmlProv = new YDMShipmentMonitorXMLProvider();
		YFCNode eNode = oXmlProv.createMonitorAlertXML(ctx, oAlerts, oConsol);
		if(eNode != null)
		{
			// The alert node is built in another document by the XML provider, so it must be
			// imported before it can be appended here.
			YFCElement eChild = (YFCElement)oDoc.importNode(eNode, true);
			root.appendChild(eChild);
		}
		try
		{
			oDoc = YFCDocument.getDocumentFor(oUE.shouldShipmentMonitorAlertBeRaised(ctx, oDoc.getDocument()));
		}
		catch(YFSUserExitException ex)
		{
			throw new YFCException(ex);
		}
		// root has to be read again because oDoc now holds the exit's output document, not the
		// input.
		root = oDoc.getDocumentElement();
		oUEParams.setNextAlertTs(root.getYTimestampAttribute("NextAlertTs"));
		oUEParams.setRaiseAlert(root.getBooleanAttribute("RaiseAlert"));
	}

	/**
	 * The data provider must be a YDMShipmentMonitorDataProvider; unlike invokeUserExit, there is
	 * no check, and the cast throws for any other type. The result is null when no exit is
	 * registered or the exit returns no document; otherwise it is the root element of the exit's
	 * output.
	 */
	public YFCElement getMonitoringCalendar(YFSContext ctx, YCPMonitorRuleEvaluator oEval)
	{
		YDMShipmentMonitorDataProvider oDp = (YDMShipmentMonitorDataProvider)oEval.getDataProvider();
		YFS_Shipment oShipment = oDp.getShipment();
		ctx.setUEParam("DocumentType", oShipment.getDocument_Type());
		ctx.setUEParam("EnterpriseCode", oShipment.getEnterprise_Code());
        String eCode = null;
        if(!YFCObject.isNull(oShipment))
            eCode = oShipment.getEnterprise_Code();
        cat.debug((new StringBuilder()).append("YDMShouldShipmentMonitorAlertBeRaisedUE: Enterprise Code").append(eCode).toString());
		YDMGetMonitoringCalendarForShipmentUE ue = (YDMGetMonitoringCalendarForShipmentUE)YFSUserExitHelper.getUserExit(ctx, eCode, "ydm.ue.getMonitoringCalendarForShipment.class");
		if(ue != null)
		{
			YFCDocument inXML = formCalendarUEInput(ctx, oEval);
			try
			{
				Document outDoc = ue.getMonitoringCalendarForShipment(ctx, inXML.getDocument());
				return outDoc != null ? YFCDocument.getDocumentFor(outDoc).getDocumentElement() : null;
			}
			catch(YFSUserExitException ex)
			{
				throw new YFCException(ex);
			}
		} else
		{
			return null;
		}
	}

	/**
	 * The root of the user exit template shapes the monitor rule element, and its first child
	 * element shapes the nested Shipment element. Without a template, both are serialized with
	 * null templates. The result is a rule root with the shipment as its child.
	 */
	private YFCDocument formCalendarUEInput(YFSContext ctx, YCPMonitorRuleEvaluator oEval)
	{
		YFCDocument oTplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(ctx, "ydm.ue.getMonitoringCalendarForShipment.class");
		YFCElement monRuleTemplate = null;
		YFCElement shipmentTpl = null;
		if(oTplDoc != null)
		{
			monRuleTemplate = oTplDoc.getDocumentElement();
			if(monRuleTemplate != null)
				shipmentTpl = monRuleTemplate.getFirstChildElement();
		}
		YFCDocument oUEDoc = YFCDocument.createDocument();
		YFCElement rootEle = oEval.getMonitorRule().getXML(oUEDoc, monRuleTemplate);
		YDMShipmentMonitorDataProvider oDp = (YDMShipmentMonitorDataProvider)oEval.getDataProvider();
		YFCElement shipmentEle = oDp.getShipment().getXML(oUEDoc, shipmentTpl);
		rootEle.appendChild(shipmentEle);
		oUEDoc.appendChild(rootEle);
		return oUEDoc;
	}

}
