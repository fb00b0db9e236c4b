package com.pelmevel.vas.business.workorder;

import com.pelmevel.shared.dbclasses.YFS_Monitor_ConsolidationDBHome;
import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.vas.japi.ue.VASGetMonitoringCalendarForWorkOrderUE;
import com.pelmevel.vas.japi.ue.VASShouldWorkOrderMonitorAlertBeRaisedUE;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.ycp.monitor.YCPMonitorUEParams;
import com.pelmevel.ycp.monitor.YCPMonitorUserExitI;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Monitor user exit provider for work orders; both entry points take the work order from a
 * VASWorkOrderMonitorDataProvider.
 */
public class VASWorkOrderMonitorUserExitProvider implements YCPMonitorUserExitI
{
	/**
	*  Lets the shouldWorkOrderMonitorAlertBeRaised user exit decide whether the alert for the monitored
	*  work order is raised and when the next alert is due.
	*  
	*  @param ctx - YFS Context object. DocumentType and EnterpriseCode of the work order are set as user exit params.
	*  @param oEval - The Monitor Rule Evaluator object. The object has methods to get the evaluated monitor rule and 
	*                 the data provider.
	*  @param oUEParams - the default input/output parameter to the user exit. 
	*  @return the user exit params, updated by the user exit if one is configured
	*/
	public YCPMonitorUEParams invokeUserExit(YFSContext ctx, YCPMonitorRuleEvaluator oEval, YCPMonitorUEParams oUEParams)
	{
		// Only rules evaluated against a work order data provider are handled; any other provider
		// gets its params back unchanged.
		if ( !(oEval.getDataProvider() instanceof VASWorkOrderMonitorDataProvider) )
			return oUEParams;  //not a work order data provider, nothing to do
		
		//give access to the work order to the user exit
		VASWorkOrderMonitorDataProvider oDp = (VASWorkOrderMonitorDataProvider) oEval.getDataProvider();
		YFS_Work_Order oWorkOrder = oDp.getWorkOrder();
		
		// The user exit reads these params from the context, so they must be set before the user
		// exit is looked up and called.
		ctx.setUEParam("DocumentType", oWorkOrder.getDocument_Type());
		ctx.setUEParam("EnterpriseCode", oWorkOrder.getEnterprise_Code());
		
		VASShouldWorkOrderMonitorAlertBeRaisedUE ue = (VASShouldWorkOrderMonitorAlertBeRaisedUE) ctx.getUserExit("vas.ue.shouldWorkOrderMonitorAlertBeRaised.class");
		// With no user exit configured, the default NextAlertTs and RaiseAlert values are returned
		// as they came in.
		if (ue != null) {
			invokeUE( ctx,oEval,oUEParams,ue);
		}
		
		return oUEParams;
	}
	
	/**
	 * this method invokes the user exit vas.ue.shouldWorkOrderMonitorAlertBeRaised
	 * @param ctx
	 * @param oEval
	 * @param oUEParams
	 * @param oUE
	 */
	private void invokeUE(YFSContext ctx, YCPMonitorRuleEvaluator oEval, YCPMonitorUEParams oUEParams, VASShouldWorkOrderMonitorAlertBeRaisedUE oUE) {
		// The current defaults go in as attributes so the user exit can keep them or change them.
		YFCDocument oDoc = YFCDocument.createDocument("WorkOrderMonitor");
		YFCElement root = oDoc.getDocumentElement();
		root.setAttribute("NextAlertTs",  oUEParams.getNextAlertTs());
		root.setAttribute("RaiseAlert",  oUEParams.getRaiseAlert());
		
		//form the XML for the work order
		String sConsolidationKey = oEval.getMonitorRule().getMonitor_Consolidation_Key();
		YFS_Monitor_Consolidation oConsol  = YFS_Monitor_ConsolidationDBHome.getInstance().selectWithPK(ctx, sConsolidationKey);
		// Without a consolidation record the user exit is never called and oUEParams keeps its
		// defaults.
		if (oConsol == null)
			return;
		
		// The XML provider expects a list of evaluators; a single-item list gives one work order
		// with this one rule under it.
		List oAlerts = new ArrayList();
		oAlerts.add(oEval);

		VASWorkOrderMonitorXMLProvider oXmlProv = new VASWorkOrderMonitorXMLProvider();
		YFCNode eNode = oXmlProv.createMonitorAlertXML(ctx, oAlerts, oConsol);
		if (eNode != null) {
			// The alert XML belongs to another document and must be imported before it can be
			// appended here.
			YFCElement eChild = (YFCElement) oDoc.importNode(eNode, true);
			root.appendChild(eChild);
		}
		
		try {
			Document oOutDoc;
			oOutDoc = oUE.shouldWorkOrderMonitorAlertBeRaised(ctx, oDoc.getDocument());
			oDoc = YFCDocument.getDocumentFor(oOutDoc);
		} catch (YFSUserExitException ex) {
			// A user exit failure is rethrown unchecked, which aborts the monitor run rather than
			// falling back to the defaults.
			throw new YFCException(ex);
		}
		// The returned document replaces the input, so both values are read from the user exit's
		// output root; a missing attribute there overwrites the default.
		root = oDoc.getDocumentElement();
		oUEParams.setNextAlertTs(root.getYTimestampAttribute("NextAlertTs"));
		oUEParams.setRaiseAlert(root.getBooleanAttribute("RaiseAlert"));
	}// end of method
	
	/**
	*  Gets the monitoring calendar for the monitor rule from the getMonitoringCalendarForWorkOrder user exit.
	* 
	*  @param ctx - YFS Context object. DocumentType and EnterpriseCode of the work order are set as user exit params.
	*  @param oEval - The Monitor Rule Evaluator object. The object has methods to get the evaluated monitor rule and 
	*                 the data provider.
	*  @return - the monitoring calendar element returned by the user exit, or null if there is no user exit
	*            or it returns nothing.
	*/
	public YFCElement getMonitoringCalendar(YFSContext ctx, YCPMonitorRuleEvaluator oEval)
	{
		
		//give access to the work order to the user exit
		VASWorkOrderMonitorDataProvider oDp = (VASWorkOrderMonitorDataProvider) oEval.getDataProvider();
		YFS_Work_Order oWorkOrder = oDp.getWorkOrder();
		
		ctx.setUEParam("DocumentType", oWorkOrder.getDocument_Type());
		ctx.setUEParam("EnterpriseCode", oWorkOrder.getEnterprise_Code());
		
//		get UE for calendar
		VASGetMonitoringCalendarForWorkOrderUE ue = (VASGetMonitoringCalendarForWorkOrderUE) ctx.getUserExit("vas.ue.getMonitoringCalendarForWorkOrder.class");
		YFCDocument inXML;
		Document outDoc;
		if (ue != null) {
			inXML = formCalendarUEInput(ctx, oEval);
			try {
				outDoc = ue.getMonitoringCalendarForWorkOrder(ctx, inXML.getDocument());
				// A null reply means no calendar from the user exit, the same as having no user
				// exit.
				if (outDoc == null) 
					return null;
				return YFCDocument.getDocumentFor(outDoc).getDocumentElement();
			} catch (YFSUserExitException ex) {
				throw new YFCException(ex);
			}
		}
		return null;	
	}
	
	/**
	 * this method creates the input xml for the get monitoring calendar UE.
	 * @param ctx
	 * @param oEval
	 * @return the monitor rule document with the work order appended to it
	 */
	private YFCDocument formCalendarUEInput(YFSContext ctx, YCPMonitorRuleEvaluator oEval)
	{
		YFCDocument oTplDoc = YCPTemplateManager.getInstance().getUserExitTemplate(ctx, "vas.ue.getMonitoringCalendarForWorkOrder.class");
		YFCElement monRuleTemplate = null;
		YFCElement workOrderTpl = null;
		// A missing template or template root leaves both templates null, which getXML receives as
		// is.
		if (oTplDoc != null) {
			monRuleTemplate = oTplDoc.getDocumentElement();
			if (monRuleTemplate != null)
				workOrderTpl = monRuleTemplate.getFirstChildElement();
		}
		YFCDocument oUEDoc = YFCDocument.createDocument();
		YFCElement rootEle = oEval.getMonitorRule().getXML(oUEDoc, monRuleTemplate);
		VASWorkOrderMonitorDataProvider oDp = (VASWorkOrderMonitorDataProvider) oEval.getDataProvider();
		YFCElement workOrderElem = oDp.getWorkOrder().getXML(oUEDoc, workOrderTpl);
		// The monitor rule element is the root and the work order is appended under it.
		rootEle.appendChild(workOrderElem);
		oUEDoc.appendChild(rootEle);
		return oUEDoc;
	}
	
}// end of class
