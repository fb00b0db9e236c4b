/*
 * Builds the XML for real-time order monitor alerts, plus an order event document used for
 * auto-cancel. createMonitorAlertXML takes the root of the inherited monitor event XML and appends
 * the order header once, shaped by the ORDER_MONITOR_EX template. It then attaches each alert's
 * monitor rule under the matching OrderStatus element and finally drops OrderStatus elements that
 * received no rule. getAutoCancelEventDocument builds the order XML from an event template looked
 * up by transaction, event, enterprise and document type. Each template lookup throws a
 * YFCException when no template is found.
 */
package com.pelmevel.omp.business.order.monitor;

import com.pelmevel.shared.dbi.YFS_Monitor_Consolidation;
import com.pelmevel.shared.dbi.YFS_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.monitor.YCPMonitorEventXMLFormatter;
import com.pelmevel.ycp.monitor.YCPMonitorRuleEvaluator;
import com.pelmevel.ycp.monitor.YCPMonitorXMLFormatter;
import com.pelmevel.ycp.wf.util.YCPWorkFlowConsts;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/**
 *  Used by Monitors to get XML for Alerts for realtime
 *  
 */

public class YFSOrderMonitorXMLProvider extends YCPMonitorEventXMLFormatter 
implements YCPMonitorXMLFormatter, YCPWorkFlowConsts, OMPConstants, OMPLiterals, OMPErrorCodes
{

	/**
	 * Every entry in applicableAlerts must be a YCPMonitorRuleEvaluator whose data provider is a
	 * YFSOrderMonitorDataProvider, or the casts below fail. The order header is taken only from
	 * the first evaluator's release status; later evaluators contribute only monitor rules.
	 */
	public YFCElement createMonitorAlertXML(YFSContext ctx, List applicableAlerts, YFS_Monitor_Consolidation oConsol)
	{
		YFCDocument oDoc = null;
		YFCElement rootElement = getMonitorEventXML(ctx, oConsol, "ORDER_MONITOR_EX").getDocumentElement();
		YCPMonitorRuleEvaluator oEval = null;
		boolean appendOrderHeader = true;
		YFCElement template = null;
		YFCElement eOrderTemplate = null;
		YFCDocument eTemplateDoc =null; 

		// Return null if root node is null
		if (rootElement == null)
		{
			// A missing root means no alert is processed at all; when applicableAlerts is empty,
			// the root is returned with no Order element.
			return null;
		}

		for (Iterator it = applicableAlerts.iterator(); it.hasNext(); )
		{
			oEval = (YCPMonitorRuleEvaluator) it.next();
			YFS_Order_Release_Status oStatus = ((YFSOrderMonitorDataProvider)oEval.getDataProvider()).getReleaseStatus();
			// The flag makes sure only one Order element is appended, because the status lookup
			// below searches just the first Order child.
			if(appendOrderHeader){								
				eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(ctx,"ORDER_MONITOR_EX", oStatus.getOrderHeader().getOrderHeaderBufNoReferences(ctx));
				if(eTemplateDoc != null){
					 
					template = eTemplateDoc.getDocumentElement();
					eOrderTemplate = template.getChildElement("Order");
				}else{
					YFCException ex = new YFCException("YCP0048");
			        ex.setAttribute("Tranid","ORDER_MONITOR_EX");
			        ex.setAttribute("EnterpriseCode",oStatus.getOrderHeader().getEnterprise_Key());
			        ex.setAttribute("DocumentType",oStatus.getOrderHeader().getDocument_Type());
					throw ex;
				}				

				// The OrderStatus elements searched later exist only if the template's Order child
				// asks getXML to render them.
				rootElement.appendChild(oStatus.getOrderHeader().getXML(rootElement.getOwnerDocument(),eOrderTemplate));	
				appendOrderHeader=false;						
			}
			//Appends the monitor rule only to a release status element that already exists
			appendOrderReleaseStatusElement(ctx, rootElement, oStatus, oEval);
		}
		
		//Drops the order status elements that have no monitor rule
		removeOrderStatusNodes(rootElement);
		return rootElement;
	}
	
	//Appends the monitor rule to the release status element, but only in case that element exists
	private void appendOrderReleaseStatusElement(YFSContext ctx,
			YFCElement rootElement, YFS_Order_Release_Status oStatus,
			YCPMonitorRuleEvaluator oEval) {
		
		// The rule is attached only when the release status key is already in the rendered header;
		// an alert whose status was not rendered is dropped silently.
		YFS_Monitor_Rule oMonitorRule = oEval.getMonitorRule();		
		YFCElement eStatus=null;
		YFCElement eMonRuleTemplate = null;
		YFCElement eMonRule = null;
		//Checking if element already exists
		eStatus = doesOrderReleaseStatusElementAlreadyExist(rootElement,oStatus.getOrder_Release_Status_Key());
		if(eStatus!=null){
			eMonRuleTemplate = getMonitorRuleTemplate(ctx,"ORDER_MONITOR_EX");
			eMonRule = oMonitorRule.getXML(rootElement.getOwnerDocument(),eMonRuleTemplate);
			// CalendarException is written when there is no rule template or the template lists
			// that attribute, so a template that omits it suppresses the evaluator's value.
			if(eMonRule!=null && (eMonRuleTemplate==null ||eMonRuleTemplate.hasAttribute("CalendarException")) ){
				eMonRule.setAttribute("CalendarException",oEval.calendarException);
			}
			eStatus.appendChild(eMonRule);
		}				
	}
	
	/*
	** Checks if the OrderRelease Element Already exists
	** Assumes one header and one set of statuses in the Doc
	*/
	private YFCElement doesOrderReleaseStatusElementAlreadyExist(YFCElement rootElement, String sOrderReleaseStatusKey)
	{
			
		YFCElement eOrder = null;		
		YFCElement eOrderStatuses = null;		
		YFCElement eStatusElem = null;
		YFCNodeList eOrderStatusList=null;		
		
		// Only the first Order and its first OrderStatuses are searched, and the first child whose
		// OrderReleaseStatusKey matches is returned; null comes back if either container is
		// missing.
		eOrder = rootElement.getChildElement("Order");
		if(eOrder!=null){
			eOrderStatuses = eOrder.getChildElement("OrderStatuses");
			if(eOrderStatuses!=null){				
				for (Iterator i = eOrderStatuses.getChildren(); i.hasNext(); )
				{
					eStatusElem = (YFCElement) i.next();
					if(YFCUtils.equals(eStatusElem.getAttribute("OrderReleaseStatusKey"),sOrderReleaseStatusKey)){
						return eStatusElem;
					}					
				}				
			}
		}		
		return null;
	}
	
	//Removes the order status elements that have no monitor rule
	private void removeOrderStatusNodes(YFCElement rootElement)
	{
			
		YFCElement eOrder = null;		
		YFCElement eOrderStatuses = null;		
		YFCElement eStatusElem = null;
		YFCElement eMonitorRule = null;
		YFCNodeList eOrderStatusList=null;		
		
		// This runs after every alert is processed, so the statuses left behind are exactly those
		// that matched at least one alert.
		eOrder = rootElement.getChildElement("Order");
		if(eOrder!=null){
			eOrderStatuses = eOrder.getChildElement("OrderStatuses");
			if(eOrderStatuses!=null){				
				for (Iterator i = eOrderStatuses.getChildren(); i.hasNext(); )
				{
					eStatusElem = (YFCElement) i.next();
					eMonitorRule = eStatusElem.getChildElement("MonitorRule");
					//we should not render orderstatuses which doesnt have Monitor Rule
					if(eMonitorRule==null){
						eOrderStatuses.removeChild(eStatusElem);	
					}
								
				}				
			}
		}				
	}

	/**
	 * The template is found by transaction id, event id, and the order's enterprise key and
	 * document type; the result's root is the order XML shaped by the template's root element.
	 */
	public YFCDocument getAutoCancelEventDocument(YFSContext ctx, YFS_Order_Header oOrder,
	String sTranId, String sEventId)	
	{
		YFCDocument eDoc = YFCDocument.createDocument();
		
		YFCDocument sInTemplateXML = null;
		YFCDataBuf oBuf = new YFCDataBuf();
		oBuf.append("EnterpriseCode", oOrder.getEnterprise_Key());
		oBuf.append("DocumentType", oOrder.getDocument_Type());
		
		sInTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(ctx, sTranId, sEventId, oBuf);
		if(sInTemplateXML == null)
		{
			// YFS10429 carries the event and transaction ids used in the failed lookup.
			YFCException e = new YFCException("YFS10429");
			
			e.setAttribute("EventName",  		sEventId);	
			e.setAttribute("TransactionId",   	 	 sTranId);
			throw(e);
		}
		
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();
	
		eDoc.appendChild(oOrder.getXML(eDoc, templateRootNode));
		return eDoc;
	}
	
	/**
	 * The template is requested with an empty transaction id and no data buffer, so only the base
	 * name selects it; a missing template raises YCP0048.
	 */
	private YFCElement getMonitorEventTemplate(YFSContext ctx, String sBaseName)
	{
		YFCDocument eTemplateDoc = null;
		YFCElement eMonitorEvent = null;
		eTemplateDoc = YCPTemplateManager.getInstance().getMonitorTemplate(ctx,"",sBaseName,null);
		if(eTemplateDoc != null){
			eMonitorEvent = eTemplateDoc.getDocumentElement();
		}else{
			YFCException ex = new YFCException("YCP0048");
	        ex.setAttribute("Tranid",sBaseName);
			throw ex;
		}
		return eMonitorEvent;
	}

}
