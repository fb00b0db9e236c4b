package com.pelmevel.omp.business.order.monitor;

import com.pelmevel.shared.dbclasses.YFS_Monitor_ConsolidationDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.ycp.monitor.YCPMonitorUEParams;
import com.pelmevel.ycp.monitor.YCPMonitorUserExitI;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.yfs.japi.ue.YFSGetMonitoringCalendarForOrderUE;
import com.pelmevel.yfs.japi.ue.YFSShouldOrderMonitorAlertBeRaisedUE;
import com.pelmevel.yfs.util.YFSAPILiterals;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * This class implements the methods to invoke user exits for order monitoring
 *
 */
public class YFSOrderMonitorUserExitProvider implements YCPMonitorUserExitI, YFSAPILiterals {
	
	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.monitor.YCPMonitorUserExitI#invokeUserExit(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator, com.pelmevel.ycp.monitor.YCPMonitorUEParams)
	 */
	public YCPMonitorUEParams invokeUserExit(YFSContext ctx, YCPMonitorRuleEvaluator oEval,
			YCPMonitorUEParams oUEParams) {
		//if this is not an order monitor then we don't have anything special
		//to do here
		
		if (!(oEval.getDataProvider() instanceof YFSOrderMonitorDataProvider)) {
			// Non-order evaluators pass through with their parameters unchanged.
			return oUEParams;
		}
		YFSOrderMonitorDataProvider oDp = (YFSOrderMonitorDataProvider) oEval.getDataProvider();
		YFS_Order_Header oOrder = oDp.getReleaseStatus().getOrderHeader();
		
		//cache these values into the context so it's easier to fetch them if needed
		ctx.setUEParam("DocumentType", oOrder.getDocument_Type());
		ctx.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
		
		YFSShouldOrderMonitorAlertBeRaisedUE ue = (YFSShouldOrderMonitorAlertBeRaisedUE)ctx.getUserExit("yfs.ue.shouldOrderMonitorAlertBeRaised.class");
		// With no user exit configured, the computed NextAlertTs and RaiseAlert stay as they are.
		if (ue != null) {
			invokeUE(ctx, oEval, oUEParams, ue);
		}
		return oUEParams;
	}

	/**
	 * This api forms an intermediate xml to invoke user exit method for order
	 * monitoring
	 * 
	 * @param ctx
	 * @param oEval
	 * @param oUEParams
	 * @param oUE
	 */
	private void invokeUE(YFSContext ctx, YCPMonitorRuleEvaluator oEval,
			YCPMonitorUEParams oUEParams, YFSShouldOrderMonitorAlertBeRaisedUE oUE) {
		//build the input document here
		YFCDocument oDoc = YFCDocument.createDocument("OrderMonitor");
		YFCElement root = oDoc.getDocumentElement();
		//set the alert ts and raise alert values in the flag
		root.setAttribute("NextAlertTs", oUEParams.getNextAlertTs());
		root.setAttribute("RaiseAlert", oUEParams.getRaiseAlert());
		
		String sConsolidationKey = oEval.getMonitorRule().getMonitor_Consolidation_Key();
		YFS_Monitor_Consolidation oConsol = YFS_Monitor_ConsolidationDBHome.getInstance().selectWithPK(ctx, sConsolidationKey);
		// With no consolidation record, the user exit is skipped and the parameters stay
		// unchanged.
		if (oConsol == null)
			return;
		List oAlerts = new ArrayList();
		// Only this rule's evaluator is sent, never the whole consolidated set.
		oAlerts.add(oEval); // only the parent is needed
		//pluggable xml format
		YFSOrderMonitorXMLProvider oXmlProv = new YFSOrderMonitorXMLProvider();
		
		YFCElement eNode = oXmlProv.createMonitorAlertXML(ctx, oAlerts, oConsol);
		
		if (eNode != null) {
			YFCElement eChild= oDoc.importNode(eNode,true);
			root.appendChild(eChild);
		}
		
		//we can now check to see if this alert should really be marked or not here
		try {
			// The user exit can replace the document, so the root has to be read again from
			// whatever it returns.
			oDoc = YFCDocument.getDocumentFor(oUE.shouldOrderMonitorAlertBeRaised(ctx, oDoc.getDocument()));
		} catch (YFSUserExitException ex) {
			// A user-exit failure is wrapped and aborts monitoring of this order.
			throw new YFCException(ex);
		}

		root = oDoc.getDocumentElement();
		// Both values are taken from the returned XML, so a user exit that drops an attribute
		// changes the result.
		oUEParams.setNextAlertTs(root.getYTimestampAttribute("NextAlertTs"));
		oUEParams.setRaiseAlert(root.getBooleanAttribute("RaiseAlert"));
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.ycp.monitor.YCPMonitorUserExitI#getMonitoringCalendar(com.pelmevel.shared.ycp.YFSContext, com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator)
	 */
	public YFCElement getMonitoringCalendar(YFSContext ctx, YCPMonitorRuleEvaluator oEval) {
		// This method assumes an order data provider, unlike invokeUserExit. Any other provider
		// type throws ClassCastException.
		YFSOrderMonitorDataProvider oDp = (YFSOrderMonitorDataProvider) oEval.getDataProvider();
		YFS_Order_Header oOrder = oDp.getReleaseStatus().getOrderHeader();
		
		//cache these values into the context so it's easier to fetch them if needed
		ctx.setUEParam("DocumentType", oOrder.getDocument_Type());
		ctx.setUEParam("EnterpriseCode", oOrder.getEnterprise_Key());
		
		YFSGetMonitoringCalendarForOrderUE ue = (YFSGetMonitoringCalendarForOrderUE) ctx.getUserExit("yfs.ue.getMonitoringCalendarForOrder.class");
		
		if (ue != null) {
			YFCDocument inXML = formCalendarUEInput(ctx, oEval);
			try {
				Document outDoc = ue.getMonitoringCalendarForOrder(ctx, inXML.getDocument());
				// A null result, or a missing user exit, returns null and leaves the default
				// calendar choice to the caller.
				if (outDoc == null)
					return null;
				return YFCDocument.getDocumentFor(outDoc).getDocumentElement();
			} catch (YFSUserExitException ex) {
				throw new YFCException(ex);
			}			
		}		
		return null;
	}
	
	private YFCDocument formCalendarUEInput(YFSContext ctx, YCPMonitorRuleEvaluator oEval) {
		YFCDocument oTplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(ctx, "yfs.ue.getMonitoringCalendarForOrder.class");
		YFCElement monRuleTemplate = null;
		YFCElement orderReleaseStatusTpl = null;
		if (oTplDoc != null) {
			monRuleTemplate = oTplDoc.getDocumentElement();
			if (monRuleTemplate != null) {
				// The template's first child shapes the release-status element. Without a
				// template, both elements are built with a null template.
				orderReleaseStatusTpl = monRuleTemplate.getFirstChildElement();
			}
		}
		YFCDocument oUEDoc = YFCDocument.createDocument();
		YFCElement rootEle = oEval.getMonitorRule().getXML(oUEDoc, monRuleTemplate);
		YFSOrderMonitorDataProvider oDp = (YFSOrderMonitorDataProvider) oEval.getDataProvider();
		YFCElement orderStatEle = oDp.getReleaseStatus().getXML(oUEDoc,orderReleaseStatusTpl);
		// The release status is nested under the monitor-rule element, and that element becomes
		// the document root.
		rootEle.appendChild(orderStatEle);
		oUEDoc.appendChild(rootEle);
		return oUEDoc;
	}
}
